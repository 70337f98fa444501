/*
 * Wraps one PdfUrlHtmlData value, and ResData exposes it for sales orders.
 */
package com.cyreto.webservices;

public class SalespdfUrlAndHtmlData {
    public PdfUrlHtmlData pdfUrlAndHtmlData;
}
