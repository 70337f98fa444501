/*
 * One per-unit transaction row for a line item. It holds the unit id and guid, quantities ordered,
 * fulfilled and cancelled, and unit and total purchase prices both on order and on fulfilment,
 * with audit fields. All values are strings, so arithmetic needs parsing first.
 */
package com.cyreto.webservices;

public class bolut {
    public String bolutguid;
    public String bolutid;
    public String transunitpurpriceonodr;
    public String transtotpurpriceonodr;
    public String transqtyfulfilled;
    public String transmodifiedon;
    public String transtotpurpriceonful;
    public String transcreatedon;
    public String ddate;
    public String transqtycancelled;
    public String transqtyordered;
    public String transcreatedby;
    public String transunitpurpriceonful;
    public String transmodifiedby;
    public String transunitid;
    public String transActiveStatus;
    public String transunitguid;
}
