/*
 * Holds seven public strings: cid, cguid, ddate, udate, syncstatus, isconflict and activestatus.
 */
package com.cyreto.webservices;

public class category {
    public String cid;
    public String cguid;
    public String ddate;
    public String udate;
    public String syncstatus;
    public String isconflict;
    public String activestatus;
}
