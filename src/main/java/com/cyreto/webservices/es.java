/*
 * Holds one settkey and settval pair with notes, modifiedon and activestatus.
 */
package com.cyreto.webservices;

public class es {
    public String settkey;
    public String settval;
    public String notes;
    public String modifiedon;
    public String activestatus;
}
