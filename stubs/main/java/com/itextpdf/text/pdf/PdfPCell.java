/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCell (iText 5 is AGPL and not added): OpenPDF's PdfPCell.
 */
package com.itextpdf.text.pdf;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell() {
    }

    public PdfPCell(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
