/*
 * Stand-in for iText 5's com.itextpdf.text.PageSize (iText 5 is AGPL and not added): the page size the app uses,
 * OpenPDF's A4.
 */
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

public class PageSize {
    public static final Rectangle A4 = com.lowagie.text.PageSize.A4;
}
