/*
 * Holds one record of ids, dates and status flags as String, with no logic.
 */
package com.cyreto.webservices;

public class statuslogs {
    public String oslguid;
    public String oslid;
    public String ddate;
    public String udate;
    public String activestatus;
    public String syncstatus;
}
