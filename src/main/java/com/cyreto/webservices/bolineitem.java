/*
 * One line item reference with ids, guids and a user-transaction id and guid, plus active status
 * and sync fields as strings.
 */
package com.cyreto.webservices;

public class bolineitem {
    public String bolid;
    public String activestatus;
    public String bolutid;
    public String bolutguid;
    public String ddate;
    public String bolguid;
    public String udate;
    public String syncstatus;
    public String usrbolid;
}
