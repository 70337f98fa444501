/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfPTable (iText 5 is AGPL and not added): OpenPDF's PdfPTable.
 */
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(float[] relativeWidths) {
        super(relativeWidths);
    }
}
