/*
 * Holds the SalectedPdfURL and SalectedHtmlURL values as public strings.
 */
package com.cyreto.webservices;

public class PdfUrlHtmlData {

    public String SalectedPdfURL;
    public String SalectedHtmlURL;

}
