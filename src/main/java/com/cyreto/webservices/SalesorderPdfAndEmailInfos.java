/*
 * Holds mail recipients, sender and subject, plus PDF and HTML URLs for a sales order, with
 * template ids and default templates nested.
 */
package com.cyreto.webservices;

public class SalesorderPdfAndEmailInfos {
   public String mailTo;
   public String mailCC;
   public String mailFrom;
   public String mailSubject;
   public String salesorderpdfurl;
   public String SalesOrderHtmlURL;
   public Salesordertemplateid salesordertemplateid;
   public SalesordertemplateidDefaults salesordertemplateiddefault;
}
