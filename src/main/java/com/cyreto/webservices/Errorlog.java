/*
 * Holds public string fields for one error log entry, including elid, elguid, ddate, udate and
 * status flags.
 */
package com.cyreto.webservices;

public class Errorlog {
	
    public String ddate;
    public String elid;    
    public String udate;
    public String activestatus;
    public String isconflict;
    public String syncstatus;
    public String elguid;

}
