/*
 * Holds one record of ids, names, and org and bu references as String. usertypeid and utypeid are
 * separate fields, as are uid and userid, so filling one leaves the other null.
 */
package com.cyreto.webservices;

public class ut {
    public String uguid;
    public String uid;
    public String uname;
    public String ufullname;
    public String usertypeid;
    public String userid;
    public String isdefault;
    public String ddate;
    public String activestatus;
    public String orgguid;
    public String orgid;
    public String buguid;
    public String buid;
    public String sysdefined;
    public String modifiedby;
    public String modifiedon;
    public String desc;
    public String utypeid;
}
