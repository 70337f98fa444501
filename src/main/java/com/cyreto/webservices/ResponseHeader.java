/*
 * Header strings for a ResponseCollection. CmdCount is text, not a number.
 */
package com.cyreto.webservices;

public class ResponseHeader {
    public String SessionID;
    public String WorkingMode;
    public String ReqFmt;
    public String ResFmt;
    public String ServiceLogID;
    public String CmdCount;
}
