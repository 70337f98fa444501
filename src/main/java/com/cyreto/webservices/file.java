/*
 * Holds six public strings: sfid, filename, desc, fileurl, ddate and activestatus.
 */
package com.cyreto.webservices;

public class file {
    public String sfid;
    public String filename;
    public String desc;
    public String fileurl;
    public String ddate;
    public String activestatus;
}
