/*
 * Holds a from unit and a to unit, by id and guid, with conversionfactor as text that callers
 * parse before use. The empty constructor adds nothing beyond the default.
 */
package com.cyreto.webservices;

public class uc {

    public String ucguid;

    public String ucid;

    public String isSsystemdefined;


    public String fromunitid;

    public String tounitid;

    public String conversionfactor;

    public String Notes;

    public String ddate;

    public String createdon;

    public String modifiedon;

    public String activestatus;

    public String fromunitguid;

    public String tounitguid;

    public uc() {
    }
}
