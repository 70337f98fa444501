/*
 * Links boguid, vguid and contactguid under its own id and guid, with active status and sync
 * fields.
 */
package com.cyreto.webservices;

public class bovcm {
    public String bovcmguid;
    public String activestatus;
    public String bovcmid;
    public String boguid;
    public String vguid;
    public String contactguid;
    public String ddate;
    public String udate;
    public String syncstatus;
}
