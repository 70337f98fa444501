/*
 * Holds storage status, a message and megabytes used as text, plus sync, conflict and two date
 * strings.
 */
package com.cyreto.webservices;

public class Storagedetails {
    public String storagestatus;
    public String message;
    public String megabytesused;
    public String syncstatus;
    public String isconflict;
    public String ddate;
    public String udate;
}
