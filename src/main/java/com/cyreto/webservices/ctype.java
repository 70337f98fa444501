/*
 * Holds fourteen public string fields. The last three are udate, syncstatus and isconflict, the
 * same sync fields category and payment carry. It has no methods.
 */
package com.cyreto.webservices;

public class ctype {
    public String ctid;
    public String ctguid;
    public String ctname;
    public String desc;
    public String orgguid;
    public String buguid;
    public String userid;
    public String createdon;
    public String modifiedon;
    public String ddate;
    public String activestatus;
    public String udate;
    public String syncstatus;
    public String isconflict;
}
