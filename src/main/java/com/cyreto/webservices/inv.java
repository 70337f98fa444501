/*
 * Holds twelve public string fields: ids and GUIDs, uinvid, name, description, created and
 * modified fields, ddate and activestatus. It has no methods.
 */
package com.cyreto.webservices;

public class inv {
    public String invid;
    public String invguid;
    public String orgguid;
    public String buguid;
    public String uinvid;
    public String name;
    public String description;
    public String createdon;
    public String createdby;
    public String modifiedon;
    public String ddate;
    public String activestatus;
}
