/*
 * Holds a business order's HTML URL and PDF URL as public strings.
 */
package com.cyreto.webservices;

public class PdfUrlAndHtml {

    public String BusinessOrderHtmlURL;
    public String BusinessOrderPdfURL;

}
