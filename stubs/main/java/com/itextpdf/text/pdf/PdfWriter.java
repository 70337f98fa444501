/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfWriter (iText 5 is AGPL and not added): getInstance binds an
 * OpenPDF PdfWriter to the document, which then writes the PDF to the stream.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;

import java.io.OutputStream;

public class PdfWriter {
    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream out) throws DocumentException {
        try {
            return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, out));
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public PdfContentByte getDirectContent() {
        return writer.getDirectContent();
    }
}
