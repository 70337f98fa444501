/*
 * A flat record of one business order's public fields. It covers identity, location and dates,
 * vendor and business unit links, ship-to and bill-to addresses, amount, tax, discount and
 * fulfilment totals, contact names and a note. Every field is a String except totpayable, so
 * totals must be parsed before any arithmetic. Line items can sit in bol, bolineitems or bols, and
 * vendor contact maps in bovcms or bovendorcontactmaps. Nothing here ties these pairs together.
 */
package com.cyreto.webservices;

import com.cyreto.generalclasses.bol;

import java.util.ArrayList;

public class bo {
    public String boid;
    public String inventoryguid;
    public String buid;
    public String buname;
    public String ordertotal;
    public String odrno;
    public String location;
    public String orderon;
    public String boguid;
    public String activestatus;
    public String createdon;
    public String isorderclosed;
    public String reqdelon;
    public String vendorid;
    public String orderclosedon;
    public String totorderamt;
    public String disper;
    public String totsaltx;
    public String othtax;
    public String othtaxper;
    public String totservicetax;
    public String totsaltxper;
    public String currstatusid;
    public String servicetaxper;
    public String totservicetaxper;
    public String fulfillamt;
    public String invguid;
    public String shiptoaddrid;
    public String billtoaddrid;
    public String tottax;
    public String shiptoaddrguid;
    public String billtoaddrguid;
    public String orgid;
    public String currid;
    public String saltxper;
    public String totalpayableamt;
    public String orgguid;
    public String refnum;
    public String bu_billaddressguid;
    public String bu_shipaddressguid;
    public String buguid;
    public String countvendorcontact;
    public String vendorguid;
    public String usrboid;
    public String note;
    public String othtaxlbl;
    public String usrtyid;
    public String modifiedby;
    public String createdby;
    public String usrid;
    public String totdelfee;
    public String invnum;
    public String vendoraddress;
    public String modifiedon;
    public String totfulfillamt;
    public String priocode;
    public String totdisper;
    public String totdisamt;
    public String shiptoname;
    public String ddate;
    /**
     * This int defaults to 0, not null, unlike totalpayableamt. Nothing keeps the two in step.
     */
    public int totpayable;
    public String contactname;
    public String fname;
    public String lname;
    public String add1;
    public String city;
    public String add2;
    public String billtoname;
    public String estimatedamount;
    public ArrayList<bol> bol;
    /**
     * Typed as bovendorcontactmaps, not this package's bovcms class, even though the field is
     * named bovcms.
     */
    public bovendorcontactmaps bovcms;
    public bovendorcontactmaps bovendorcontactmaps;
    /**
     * Fully qualified because this package declares its own bolineitems class, and the bare name
     * would resolve to that class, since only bol is imported from com.cyreto.generalclasses.
     */
    public com.cyreto.generalclasses.bolineitems bolineitems;
    public com.cyreto.generalclasses.bolineitems bols;
}
