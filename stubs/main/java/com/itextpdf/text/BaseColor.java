/*
 * Stand-in for iText 5's com.itextpdf.text.BaseColor (iText 5 is AGPL and not added): a java.awt.Color, the type
 * OpenPDF takes for colours, with the constant the app uses.
 */
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor extends Color {
    public static final BaseColor LIGHT_GRAY = new BaseColor(192, 192, 192);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
