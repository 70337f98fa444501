/*
 * One map entry that holds a cont value alongside its id, guid, status and sync fields.
 */
package com.cyreto.webservices;

public class Vcmap {
    public String vcmid;
    public String activestatus;
    public cont cont;
    public String vcmguid;
    public String ddate;
    public String udate;
    public String syncstatus;
    public String isconflict;
}
