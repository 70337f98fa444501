/*
 * Holds a sales order PDF URL, plus mail subject, sender, recipient and CC, as strings.
 */
package com.cyreto.webservices;

public class PdfAndEmailInfoSales {

    public String mailSubject;
    public String mailTo;
    public String salesorderpdfurl;
    public String mailFrom;
    public String mailCC;

}
