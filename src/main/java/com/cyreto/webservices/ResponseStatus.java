/*
 * Status strings with code and message text. Unlike ResStatus, it has no paging, row count or
 * nested objects.
 */
package com.cyreto.webservices;

public class ResponseStatus {
    public String Method;
    public String IsError;
    public String TransTime;
    public String Code;
    public String Msg;
    public String InrMsg;
    public String Target;
    public String DebugNote;
}
