/*
 * Stand-in for iText 5's com.itextpdf.text.BadElementException (iText 5 is AGPL and not added): thrown by
 * Image.getInstance when OpenPDF cannot read the image.
 */
package com.itextpdf.text;

public class BadElementException extends DocumentException {
    public BadElementException(Exception cause) {
        super(cause);
    }
}
