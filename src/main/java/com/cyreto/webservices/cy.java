/*
 * Holds twelve public string fields, including isocode, htmlcode and symbolurl. seq is a String
 * rather than a number.
 */
package com.cyreto.webservices;

public class cy {
    public String currid;
    public String name;
    public String isocode;
    public String htmlcode;
    public String desc;
    public String symbolext;
    public String storagetypeid;
    public String seq;
    public String modifiedon;
    public String ddate;
    public String activestatus;
    public String symbolurl;
}
