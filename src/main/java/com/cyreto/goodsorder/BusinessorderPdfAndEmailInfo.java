/*
 * Plain holder for a business order's PDF and HTML URLs, its template ids and its mail fields.
 */
package com.cyreto.goodsorder;

public class BusinessorderPdfAndEmailInfo {

    public String  BusinessOrderPdfURL ;
    public String  BusinessOrderHtmlURL;
    public Businesstemplateid BusinessOrdertemplateid;
    public Businesstemplateiddefault BusinessOrdertemplateiddefault;
    public  String  mailTo;
    public  String  mailCC;
    public  String  mailSubject;
    public  String  mailFrom;
}
