/*
 * Holds one record of String fields; seq is text, so string order puts "10" before "2" unless it
 * is parsed first.
 */
package com.cyreto.webservices;

public class st {

    public String cid;

    public String ddate;

    public String sname;

    public String ccode;

    public String sdesc;

    public String sid;

    public String scode;

    public String seq;

    public String issysdefine;

}
