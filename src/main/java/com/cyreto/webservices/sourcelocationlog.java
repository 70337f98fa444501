/*
 * Pairs from and to values (location name, inventory id, bu name, inv guid) with transqty,
 * qtybeforetrans and qtyaftertrans, all as String. Nothing here checks that the after quantity
 * matches the before quantity and the moved quantity.
 */
package com.cyreto.webservices;

public class sourcelocationlog {
    public String fromlocationname;
    public String frominventoryid;
    public String frombuname;
    public String frominvguid;
    public String toinvguid;
    public String note;

    public String tolocationname;
    public String toinventoryid;
    public String tobuname;
    public String transdate;
    public String transqty;
    public String qtybeforetrans;
    public String qtyaftertrans;
    public String transby;
}
