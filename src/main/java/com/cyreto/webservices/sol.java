/*
 * Holds one line-level record as public String fields plus two nested containers, with no logic of
 * its own. Quantities and prices are text, so comparing qtysold with qtyship or multiplying
 * unitsaleprice by a quantity needs parsing by the caller. Both nested references start null.
 */
package com.cyreto.webservices;

public class sol {
    public String usolid;
    public String prodno;
    public String isclose;
    public String itemnote;
    public String qtysold;
    public String qtyship;
    public String qtycancel;
    public String dispercent;
    public String disamt;
    public String unitpurprice;
    public String totpurprice;
    public String unitsaleprice;
    public String totsaleprice;
    public String ddate;
    public String curritmordrstatusid;
    public String currid;
    public String unitguid;
    public String prodguid;
    public String soguid;
    public String modifiedon;
    public String modifiedby;
    public String createdon;
    public String createdby;
    public String activestatus;
    public String salesoptionid;
    public String solid;
    public String shiptoaddrguid;
    public String solguid;
    public String invguid;
    public String saleinventory;
    public String ordrshipdate;
    public String reqdelon;
    public String invitemguid;
    public String iscompositeproduct;
    public String compositeproductid;
    public String compositeproductparentid;
    public String transunitid;
    public String transunitguid;
    public String confactfromtransunitid;
    public String qtybackorder;
    public String solutid;
    public String solutguid;
    /**
     * This reference and the list inside it may each be null, so check both before iterating.
     */
    public solinvitemsmaps solinvitemsmaps;
    public solineitemusertrans solineitemusertrans; // Nullable
}
