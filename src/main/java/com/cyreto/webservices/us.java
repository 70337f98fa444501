/*
 * Holds one record of names, emails, role, pwd, pwdq, pwda, flags and package values, all as
 * String. PackagePrice is text, so arithmetic on it needs parsing. Flags such as isregd hold
 * whatever string a caller sets, not a boolean.
 */
package com.cyreto.webservices;

public class us {
    public String uguid;
    public String uid;
    public String fname;
    public String mname;
    public String lname;
    public String email;
    public String altemail;
    public String ddate;
    public String isbuowner;
    public String ownerid;
    public String rid;
    public String rname;
    public String isregd;
    public String isAccountVerified;
    public String HtmlCurrencyCode;
    public String lid;
    public String pwd;
    public String pwdq;
    public String pwda;
    public String isusrsettingscreated;
    public String createdon;
    public String modifiedon;
    public String activestatus;
    public String PackageName;
    public String PackageId;
    public String PackagePrice;
}
