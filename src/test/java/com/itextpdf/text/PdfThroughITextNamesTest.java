/*
 * Builds a one-page PDF in memory through the com.itextpdf.text classes, then reads it back with
 * OpenPDF's reader to check that the text and both images are in it. png supplies blank images of
 * a chosen size for Image.getInstance. A second test feeds bytes that form no image and expects
 * BadElementException or IOException.
 */
package com.itextpdf.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** A PDF built through the iText names, as the purchase-order and invoice PDFs are, is a real PDF. */
public class PdfThroughITextNamesTest {
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A black RGB image encoded as PNG; only its pixel size matters to the layout.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void tablesParagraphsAndImagesParseBack() throws Exception {
        Font bold = FontFactory.getFont("Calibri", 11, Font.BOLD);
        Font normal = FontFactory.getFont("Calibri", 9, Font.NORMAL);
        BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, pdf);
        document.open();
        writer.getDirectContent();
        document.setPageSize(PageSize.A4);

        Image currency = Image.getInstance(png(40, 40));
        // 25 percent of 40 pixels draws the icon 10 units wide, small enough to sit inline in the
        // total's text.
        currency.scalePercent(25f);
        currency.setAlignment(Image.MIDDLE);
        // Two columns in the ratio 2.5 to 1 across the full width; the first row repeats as a
        // header on any further page.
        PdfPTable table = new PdfPTable(new float[]{2.5f, 1f});
        table.setWidthPercentage(100);
        table.setHeaderRows(1);
        PdfPCell heading = new PdfPCell(new Phrase("Order Number", bold));
        heading.setBackgroundColor(BaseColor.LIGHT_GRAY);
        heading.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(heading);
        table.addCell("PO-1042");
        PdfPCell total = new PdfPCell();
        Paragraph paragraph = new Paragraph(new Phrase("Order Total(", normal));
        paragraph.add(new Chunk(currency, 0, 0));
        paragraph.add(new Phrase(")", normal));
        paragraph.setAlignment(Element.ALIGN_RIGHT);
        total.addElement(paragraph);
        // Spans both columns, so the table closes on a complete row.
        total.setColspan(2);
        total.setBorder(0);
        table.addCell(total);
        table.completeRow();
        document.add(table);
        document.add(new Paragraph("Order Note: deliver by noon"));

        Image page = Image.getInstance(png(1046, 300));
        // Scales the image to the text width. With A4's 595-point width and 36-point side margins,
        // (595 - 72) / 1046 * 100 = 50 percent, so it draws 523 by 150 and fits on the page.
        page.scalePercent((document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin()) / page.getWidth() * 100);
        page.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);
        document.add(page);
        document.close();

        PdfReader reader = new PdfReader(pdf.toByteArray());
        // Everything fits on one page, and the two XObjects in that page's resources are the two
        // images.
        assertEquals(1, reader.getNumberOfPages());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        for (String expected : new String[]{"Order Number", "PO-1042", "Order Total(", "Order Note: deliver by noon"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
        assertEquals(2, reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size());
    }

    @Test
    public void unreadableImageBytesThrowWhatTheAppCatches() {
        try {
            // These eight bytes match no image format, so getInstance must throw.
            Image.getInstance(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
            fail("not an image");
        } catch (BadElementException | IOException expected) {
            // InvoiceActivity and PreviewPDF catch these and go on without the image
        }
    }
}
