/*
 * Stand-in for iText 5's com.itextpdf.text.DocumentException (iText 5 is AGPL and not added): OpenPDF's
 * DocumentException under iText's name. It is unchecked, as OpenPDF's; Document.add and the
 * other stand-ins turn OpenPDF's into this one, so the app's catch clauses take them.
 */
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception cause) {
        super(cause);
    }
}
