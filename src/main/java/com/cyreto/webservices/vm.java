/*
 * Holds vcm, vid and contact ids with their guids, plus date and status, as String. It repeats
 * part of vcm without vcm's nested contact and vm parts.
 */
package com.cyreto.webservices;

public class vm {
    public String vcmguid;
    public String vcmid;
    public String vguid;
    public String vid;
    public String contactguid;
    public String contactid;
    public String ddate;
    public String activestatus;
}
