/*
 * Holds one record of sf-prefixed String fields plus loc and isdefault; sflength is text, not a
 * number.
 */
package com.cyreto.webservices;

public class url {
    public String sflength;
    public String sfname;
    public String sfmime;
    public String sfextn;
    public String sfguid;
    public String sfdesc;
    public String sfctypeid;
    public String sfid;
    public String sfactivestatus;
    public String loc;
    public String isdefault;
}
