/*
 * Holds one record of id, name, desc, org and bu guids, and audit and sync values, all as String
 * with no logic.
 */
package com.cyreto.webservices;

public class vc {
    public String vcguid;
    public String vcid;
    public String vcname;
    public String desc;
    public String ddate;
    public String activestatus;
    public String createdon;
    public String modifiedon;
    public String orgguid;
    public String buguid;
    public String usertyid;
    public String userid;
    public String createdby;
    public String modifiedby;
    public String udate;
    public String syncstatus;
}
