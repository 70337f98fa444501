/*
 * Holds an id, a frequency in minutes, start and end times and one field per weekday, all as
 * String. Callers parse them, and nothing here checks their format.
 */
package com.cyreto.webservices;

public class syncsettings {
    public String AutoSyncID;
    public String FrequencyInMinutes;
    public String StartTime;
    public String EndTime;
    public String Monday;
    public String Tuesday;
    public String Wednesday;
    public String Thursday;
    public String Friday;
    public String Saturday;
    public String Sunday;
    public String ddate;
}
