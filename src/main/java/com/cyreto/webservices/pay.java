/*
 * Holds twenty-seven public string fields in two flat groups. Thirteen pay fields run from payid
 * to payactivestatus. Fourteen pem-prefixed fields follow, and they include their own pempayid and
 * pempayguid, so one object carries both groups side by side. Nothing here checks that pempayguid
 * matches payguid.
 */
package com.cyreto.webservices;

public class pay {
    public String payid;
    public String payguid;
    public String paytype;
    public String paydate;
    public String amt;
    public String refno;
    public String note;
    public String paymodby;
    public String paymodon;
    public String paycreby;
    public String paycreon;
    public String ddate;
    public String payactivestatus;
    public String pemid;
    public String pemguid;
    public String pementtypeid;
    public String pementid;
    public String pementguid;
    public String pempayid;
    public String pempayguid;
    public String pemamt;
    public String pemisfullpay;
    public String pemmodifiedby;
    public String pemmodifiedon;
    public String pemcreatedby;
    public String pemcreatedon;
    public String pemactivestatus;
}
