/*
 * Stand-in for iText 5's com.itextpdf.text.Phrase (iText 5 is AGPL and not added): OpenPDF's Phrase.
 */
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {
    public Phrase(String text) {
        super(text);
    }

    public Phrase(String text, com.lowagie.text.Font font) {
        super(text, font);
    }
}
