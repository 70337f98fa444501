/*
 * Status part of one Response. IsError, TransTime and RowCount are strings, so callers compare or
 * parse text.
 */
package com.cyreto.webservices;

public class ResStatus {
    public String Method;
    public String IsError;
    public String TransTime;
    public String Target;
    public String DebugNote;
    public Paging Paging;
    public String RowCount;
    public Error Error;
    public Message Message;
}
