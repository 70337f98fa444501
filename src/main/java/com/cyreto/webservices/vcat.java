/*
 * Holds one record's guid, id, dates, and sync and status values as String.
 */
package com.cyreto.webservices;

public class vcat {
    public String vcguid;
    public String vcid;
    public String syncstatus;
    public String ddate;
    public String isconflict;
    public String udate;
    public String activestatus;
}
