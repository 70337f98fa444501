/*
 * Links a line, by solid and solguid, to invitemid and invitemguid, with qtysold and qtyshipped
 * kept as text; plain fields only.
 */
package com.cyreto.webservices;

public class soliimap {
    public String solinvitemmapid;
    public String solid;
    public String solguid;

    public String invitemid;

    public String qtysold;

    public String qtyshipped;

    public String ddate;

    public String createdon;
    public String modifiedon;
    public String createdby;
    public String modifiedby;
    public String invitemguid;
    public String activestatus;
    public String solinvitemmapguid;
    public String soguid;
    public String soid;


}
