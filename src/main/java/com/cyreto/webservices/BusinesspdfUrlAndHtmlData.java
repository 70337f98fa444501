/*
 * Wraps a single PdfUrlAndHtml in a public field, which stays null until assigned.
 */
package com.cyreto.webservices;

public class BusinesspdfUrlAndHtmlData {
    public PdfUrlAndHtml pdfUrlAndHtmlData;
}
