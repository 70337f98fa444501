/*
 * Holds nineteen public string fields. The show-prefixed fields sit beside signtext and signacpt,
 * and there are flags such as issignreview and capturelatlong. status and activestatus are
 * separate fields. Every value is a String, and the class has no methods.
 */
package com.cyreto.webservices;

public class sgn {
    public String signid;
    public String signentid;
    public String signentname;
    public String signeventtypeid;
    public String signeventname;
    public String showpname;
    public String showsigntext;
    public String signtext;
    public String showsignacpt;
    public String signacpt;
    public String issignreview;
    public String capturelatlong;
    public String owneruserid;
    public String status;
    public String createdby;
    public String createdon;
    public String modifiedby;
    public String modifiedon;
    public String activestatus;
}
