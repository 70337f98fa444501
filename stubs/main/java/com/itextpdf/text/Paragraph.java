/*
 * Stand-in for iText 5's com.itextpdf.text.Paragraph (iText 5 is AGPL and not added): OpenPDF's Paragraph.
 */
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph() {
    }

    public Paragraph(String text) {
        super(text);
    }

    public Paragraph(String text, com.lowagie.text.Font font) {
        super(text, font);
    }

    public Paragraph(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
