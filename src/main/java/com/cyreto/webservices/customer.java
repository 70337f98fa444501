/*
 * Holds twenty-one public string fields plus two billingaddress objects. shippingaddress reuses
 * the billingaddress type, so both addresses have the same shape. The address GUIDs and ids sit as
 * separate strings beside those objects, and nothing here keeps them in step.
 */
package com.cyreto.webservices;

public class customer {
    public String cid;
    public String cguid;
    public String fname;
    public String mname;
    public String lname;
    public String fullname;
    public String email;
    public String mobno;
    public String billaddguid;
    public String shipaddguid;
    public String billaddid;
    public String shipaddid;
    public String createdon;
    public String modifiedon;
    public String ddate;
    public String buguid;
    public String orgguid;
    public String custcode;
    public String udate;
    public String syncstatus;
    public String isconflict;
    public billingaddress billingaddress;
    public billingaddress shippingaddress;
}
