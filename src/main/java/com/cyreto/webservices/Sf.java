/*
 * One record holding an image name, extension and URL, plus primary, conflict and sync fields. The
 * flags are strings, not booleans.
 */
package com.cyreto.webservices;

public class Sf {
    public String sfid;
    public String imgname;
    public String imgextn;
    public String imgurl;
    public String activestatus;
    public String isconflict;
    public String sfguid;
    public String ddate;
    public String udate;
    public String syncstatus;
    public String isprimary;
}
