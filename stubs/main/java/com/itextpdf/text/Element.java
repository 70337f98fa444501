/*
 * Stand-in for iText 5's com.itextpdf.text.Element (iText 5 is AGPL and not added): OpenPDF's Element, for its
 * alignment constants.
 */
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
