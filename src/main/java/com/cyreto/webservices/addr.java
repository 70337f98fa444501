/*
 * An address row with the same string fields as ad, plus a nested list of ad entries.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class addr {
    public String addrid;
    public String createdby;
    public String createdon;
    public String activestatus;
    public String addrobjtypeid;
    public String addrobjid;
    public String addrguid;
    public String addr1;
    public String addr2;
    public String email1;
    public String email2;
    public String city;
    public String countryid;
    public String addrtypeid;
    public String zip;
    public String fname;
    public String modifiedon;
    public String modifiedby;
    public String ddate;
    public String addrobjguid;
    public String lname;
    public String mobile1;
    public String mname;
    public String phone1;
    public String mobile2;
    public String statename;
    public String phone2;
    public String stateid;
    public String fax;
    /**
     * Starts as an empty list, not null, so it can be iterated or appended to at once. Its entries
     * repeat this class's own fields, which gives one level of nested addresses.
     */
    public ArrayList<ad> ad = new ArrayList<ad>();
}
