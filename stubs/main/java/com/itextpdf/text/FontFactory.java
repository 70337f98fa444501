/*
 * Stand-in for iText 5's com.itextpdf.text.FontFactory (iText 5 is AGPL and not added): hands on to OpenPDF's
 * FontFactory. A family it does not know (the app asks for "Calibri") prints in OpenPDF's default
 * font, Helvetica, at the size and style asked for.
 */
package com.itextpdf.text;

public class FontFactory {
    public static Font getFont(String family, float size, int style) {
        return new Font(com.lowagie.text.FontFactory.getFont(family, size, style));
    }
}
