/*
 * Holds one row of ids, offset, utcoffset and names as String values that nothing here converts.
 */
package com.cyreto.webservices;

public class timezone {
    public String rowno;
    public String tzid;
    public String offset;
    public String tzname;
    public String tzdisplay;
    public String iphonetz;
    public String androidtz;
    public String utcoffset;
}
