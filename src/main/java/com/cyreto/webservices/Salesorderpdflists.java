/*
 * Identifies one sales order PDF by GUID, order number, file name and URL.
 */
package com.cyreto.webservices;

public class Salesorderpdflists {
    public String SalesOrderGUID;
    public String SalesOrderNumber;
    public String SalesFileName;
    public String SalesOrderPdfURL;
}
