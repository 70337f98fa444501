package com.cyreto.webservices;

/**
 * SalesOrder.Save_V4's answer: the saved order's server id, sync state and dates.
 */
public class salesorder {
    public String soid;
    public String soguid;
    public String ddate;
    public String udate;
    public String syncstatus;
    public String isconflict;
    public String activestatus;
}
