/*
 * Holds seven public string fields and nothing else, and each starts null.
 */
package com.cyreto.webservices;

public class cn {
    public String cid;
    public String cname;
    public String cdesc;
    public String ccode;
    public String defcurrid;
    public String modifiedon;
    public String activestatus;
}
