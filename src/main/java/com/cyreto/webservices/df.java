/*
 * Holds six public strings, including entname, type and value.
 */
package com.cyreto.webservices;

public class df {
    public String dfsid;
    public String entname;
    public String type;
    public String value;
    public String ddate;
    public String activestatus;
}
