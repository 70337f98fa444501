/*
 * Holds one record with avlqtybeforetrans, transqty and totalqtyaftertrans as text, plus the guids
 * it refers to. Nothing here ties the total after to the before and moved quantities, so any such
 * relation depends on the code that fills the record. transtype and transactiontype are separate
 * fields, and so are invguid and frominvguid.
 */
package com.cyreto.webservices;

public class translog {
    public String translogid;
    public String productguid;
    public String unitguid;
    public String unitpurprice;
    public String unitsaleprice;
    public String avlqtybeforetrans;
    public String transqty;
    public String totalqtyaftertrans;
    public String invguid;
    public String boguid;
    public String bolguid;
    public String transdate;
    public String transtype;
    public String transcatid;
    public String transloctypeid;
    public String transbyuserid;
    public String transdeviceid;
    public String translogguid;
    public String salesorderguid;
    public String transdevicetypeid;
    public String udate;
    public String ddate;
    public String issalebyinventory;
    public String invitemguid;
    public String solguid;
    public String transactiontype;
    public String unitid;
    public String frominvguid;

}
