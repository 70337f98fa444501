/*
 * Holds seventeen public string fields, including seq and issysdefine. Every value, numbers
 * included, is a String, so code that compares or sorts them has to parse them first.
 */
package com.cyreto.webservices;

public class ct {
    public String cid;
    public String cguid;
    public String orgguid;
    public String buguid;
    public String usrid;
    public String cname;
    public String desc;
    public String clbl;
    public String imgextn;
    public String storagety;
    public String seq;
    public String issysdefine;
    public String createdon;
    public String modifiedon;
    public String ddate;
    public String activestatus;
    public String imgurl;
}
