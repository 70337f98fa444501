/*
 * One address row with object type and id links, two address lines, city, state, zip, country,
 * name parts, phones, mobiles, emails, fax and audit strings. Its fields match addr's exactly,
 * except that ad nests nothing, while addr also carries a list of ad.
 */
package com.cyreto.webservices;

public class ad {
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
}
