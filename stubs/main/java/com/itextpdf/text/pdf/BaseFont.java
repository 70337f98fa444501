/*
 * Stand-in for iText 5's com.itextpdf.text.pdf.BaseFont (iText 5 is AGPL and not added): createFont hands on to
 * OpenPDF's BaseFont.createFont and holds the font it makes.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class BaseFont {
    public static final String HELVETICA_BOLD = com.lowagie.text.pdf.BaseFont.HELVETICA_BOLD;
    public static final String CP1252 = com.lowagie.text.pdf.BaseFont.CP1252;

    private final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
        try {
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
