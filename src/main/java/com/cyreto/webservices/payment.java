/*
 * Holds seven strings: payid, payguid and the same sync fields category has.
 */
package com.cyreto.webservices;

public class payment {
    public String payid;
    public String payguid;
    public String ddate;
    public String udate;
    public String syncstatus;
    public String isconflict;
    public String activestatus;
}
