/*
 * Holds one organisation record as public strings: names, IDs and GUIDs for itself and its parent,
 * address IDs, image URLs, sync settings, dates and status flags, with every value kept as a
 * String.
 */
package com.cyreto.webservices;

public class Org {

    public String allowsync;
    public String userid;
    public String ddate;
    public String isregd;
    public String orgname;
    public String shipaddrid;
    public String orgdesc;
    public String usertypeid;
    public String logoimgurl;
    public String orgguid;
    public String minsyncinterval;
    public String modifiedon;
    public String parentorgguid;
    public String activestatus;
    public String orgid;
    public String billaddrid;
    public String parentorgid;
    public String createdon;
    public String picimgurl;

}
