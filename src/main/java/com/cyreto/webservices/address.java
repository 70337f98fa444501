/*
 * Holds an id, a guid, status and sync fields, and a list of addr entries that stays null until
 * assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class address {
    public String aid;
    public String aguid;
    public String activestatus;
    public String ddate;
    public String udate;
    public String syncstatus;
    public ArrayList<addr> addr ;

}
