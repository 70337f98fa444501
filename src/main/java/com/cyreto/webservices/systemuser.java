/*
 * Holds one record of loginid, pwd, dates and sync and status flags as String fields, with no
 * validation.
 */
package com.cyreto.webservices;

public class systemuser {
    public String uid;
    public String uguid;
    public String loginid;
    public String pwd;
    public String ddate;
    public String isconflict;
    public String udate;
    public String syncstatus;
    public String activestatus;
}
