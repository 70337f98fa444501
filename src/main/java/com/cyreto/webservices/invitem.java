/*
 * Holds twenty-one public string fields plus one transactions object; the quantity and unit price
 * fields are among the strings. Because quantities and prices are Strings, a qtyonhand of "12"
 * must be parsed before any arithmetic. The transactions field starts null, and nothing here sets
 * it.
 */
package com.cyreto.webservices;

public class invitem {
    public String invitemid;
    public String invitemguid;
    public String invguid;
    public String boguid;
    public String bolguid;
    public String pguid;
    public String qtyfulfill;
    public String qtysold;
    public String qtysoldshipped;
    public String qtyonhand;
    public String unitguid;
    public String unitpurprice;
    public String unitsaleprice;
    public String manufacturedate;
    public String itemexpirydate;
    public String itemnote;
    public String createdon;
    public String modifiedon;
    public String ddate;
    public String activestatus;
    public String lotno;
    public transactions transactions;
}
