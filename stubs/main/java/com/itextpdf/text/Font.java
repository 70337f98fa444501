/*
 * Stand-in for iText 5's com.itextpdf.text.Font (iText 5 is AGPL and not added): OpenPDF's Font (with its style
 * constants NORMAL and BOLD), as FontFactory makes it.
 */
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {
    public Font(com.lowagie.text.Font font) {
        super(font);
    }
}
