/*
 * Part of the stand-in for the app's web service (tests and the start command only): what the
 * server serves besides handler.ashx, under /files/: the help files, and the links it hands out
 * (order documents as PDF or HTML, the mobile web pages, product and category images, display
 * settings, account activation), and the signature images at the paths their records name. A link's content is made when it is fetched, from the records
 * held then.
 */
package com.cyreto.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Answers paths of four parts after splitting on "/": a help page, a signature PNG decoded from
 * the hex of any account's SignatureCaptures record, or what a registered link function makes from
 * the parsed query, all looked up under the server's lock. Anything else, or a null result, gives
 * 404 "Not found"; status follows content type, so text/plain content is 404 too. Helpers escape
 * HTML, build tables and write a one-page PDF whose cross-reference table holds each object's byte
 * offset.
 */
final class Files {
    static final class Content {
        final String type;
        final byte[] bytes;

        Content(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Content html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                    + escape(title) + "</h1>" + body + "</body></html>";
            return new Content("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Files() {
    }

    static void serve(WebServiceStandIn server, HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Content content = null;
        if (parts.length == 4) {
            synchronized (server) {
                if (parts[2].equals("help")) {
                    content = Content.html(parts[3], "<p>Help for " + escape(parts[3]) + ".</p>");
                } else if (parts[2].equals("signature")) {
                    for (Account account : server.accounts.values()) {
                        com.fasterxml.jackson.databind.node.ObjectNode signature = account.table("SignatureCaptures").get(parts[3].replace(".png", ""));
                        if (signature != null) content = new Content("image/png", Images.hex(Data.text(signature, "sgncapimage")));
                    }
                } else {
                    Function<Map<String, String>, Content> make = server.links.get(parts[3]);
                    String query = exchange.getRequestURI().getRawQuery();
                    if (make != null) content = make.apply(WebServiceStandIn.form(query == null ? "" : query));
                }
            }
        }
        if (content == null) content = new Content("text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().add("Content-Type", content.type);
        exchange.sendResponseHeaders(content.type.equals("text/plain") ? 404 : 200, content.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content.bytes);
        }
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An HTML table of rows, the first row its header. */
    static String table(List<String[]> rows) {
        StringBuilder html = new StringBuilder("<table border=\"1\">");
        for (int r = 0; r < rows.size(); r++) {
            html.append("<tr>");
            for (String cell : rows.get(r)) html.append(r == 0 ? "<th>" : "<td>").append(escape(cell)).append(r == 0 ? "</th>" : "</td>");
            html.append("</tr>");
        }
        return html.append("</table>").toString();
    }

    /** A one-page PDF showing the title and the lines as text. */
    static Content pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 800 Td (" + pdfText(title) + ") Tj /F1 10 Tf");
        for (String line : lines) text.append(" 0 -16 Td (").append(pdfText(line)).append(") Tj");
        text.append(" ET");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>");
        objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Content("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String pdfText(String text) {
        StringBuilder plain = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) plain.append(c < 32 || c > 126 ? '?' : c);
        return plain.toString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
