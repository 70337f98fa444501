/*
 * Holds one product record: string fields such as pid, pguid and syncstatus, plus nested pucs,
 * pcms, cats and pums objects.
 */
package com.cyreto.webservices;

public class Product {

    public String activestatus;
    public pucs pucs;
    public String usrpid;
    public String ddate;
    public pcms pcms;
    public cats cats;
    public pums pums;
    public String isconflict;
    public String pguid;
    public String syncstatus;
    public String pid;
    public String sfs;

}
