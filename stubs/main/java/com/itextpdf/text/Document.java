/*
 * Stand-in for iText 5's com.itextpdf.text.Document (iText 5 is AGPL and not added): OpenPDF's Document, which
 * writes the real PDF. add reports OpenPDF's failures as iText's DocumentException.
 */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return super.add(element);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
