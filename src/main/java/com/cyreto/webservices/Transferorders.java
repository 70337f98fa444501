/*
 * One transfer order with its number, source and destination locations, note, option, status, line
 * count and dates, all kept as strings.
 */
package com.cyreto.webservices;

public class Transferorders {
    public String OrderNumber;
    public String SourceLocation;
    public String Note;
    public String CreatedOn;
    public String CreatedBy;
    public String TransferOrderID;
    public String DestinationLocation;
    public String TransferOptionID;
    public String NoOfLineItems;
    public String OrderStatus;
    public String TransferOn;
}
