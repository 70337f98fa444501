/*
 * Holds ten public string fields. isenabled, isdefaultpurunit and isdefaultsaleunit are Strings,
 * not booleans, so their values must be compared as text.
 */
package com.cyreto.webservices;

public class pum {
    public String pumid;
    public String pumguid;
    public String pguid;
    public String uguid;
    public String isenabled;
    public String isdefaultpurunit;
    public String isdefaultsaleunit;
    public String createdon;
    public String modifiedon;
    public String activestatus;
}
