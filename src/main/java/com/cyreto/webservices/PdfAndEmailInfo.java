/*
 * Holds one SalesorderPdfAndEmailInfos in the public field pdfandemailinfo.
 */
package com.cyreto.webservices;

public class PdfAndEmailInfo {

    public SalesorderPdfAndEmailInfos pdfandemailinfo;

}
