/*
 * Stand-in for iText 5's com.itextpdf.text.Image (iText 5 is AGPL and not added): a copy of the image OpenPDF
 * reads from the bytes (JPEG, PNG, GIF, BMP...), with OpenPDF's alignment constants. A failed
 * read throws BadElementException or IOException, as iText's does.
 */
package com.itextpdf.text;

import java.io.IOException;
import java.net.MalformedURLException;

public class Image extends com.lowagie.text.Image {
    /** Public, as OpenPDF copies an image (Chunk, cells) through its class's copy constructor. */
    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] bytes) throws BadElementException, MalformedURLException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(bytes));
        } catch (com.lowagie.text.DocumentException e) {
            throw new BadElementException(e);
        }
    }
}
