/*
 * Holds sixteen public string fields: ids and GUIDs, parent and user ids, address GUIDs, contact
 * fields, created and modified fields, ddate and activestatus. It has no methods.
 */
package com.cyreto.webservices;

public class bu {
    public String buid;
    public String buguid;
    public String name;
    public String desc;
    public String orgguid;
    public String parentbuid;
    public String userid;
    public String billtoaddrguid;
    public String shiptoaddrguid;
    public String weburl;
    public String emailid;
    public String currid;
    public String createdon;
    public String modifiedon;
    public String ddate;
    public String activestatus;
}
