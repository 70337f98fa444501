/*
 * Stand-in for iText 5's com.itextpdf.text.Chunk (iText 5 is AGPL and not added): OpenPDF's Chunk, here an image
 * placed inline in the text.
 */
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {
    public Chunk(com.lowagie.text.Image image, float offsetX, float offsetY) {
        super(image, offsetX, offsetY);
    }
}
