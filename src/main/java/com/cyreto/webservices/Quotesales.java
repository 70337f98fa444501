/*
 * A plain record of public String fields for one sales quote, with no behaviour. Amounts, flags
 * such as IsClosed and IsConverted, dates and counts are all text and start as null. Its field
 * list is identical to QuotesalesClosed's.
 */
package com.cyreto.webservices;

public class Quotesales {
    public String ConvertedSalesOrderID;
    public String CreatedBy;
    public String CreatedOn;
    public String CustomerId;
    public String CustomerInstruction;
    public String CustomerName;
    public String HtmlCurrencyCode;
    public String IsClosed;
    public String IsConverted;
    public String Location;
    public String LocationId;
    public String Note;
    public String QuoteOn;
    public String OrderNumber;
    public String QuoteSalesID;
    public String rowno;
    public String TotalAmountPayable;
    public String BusinessUnit;
    public String Organization;
    public String ModifiedBy;
    public String ModifiedOn;
    public String ModifiedByName;
    public String NoOfLineItems;

}
