/*
 * Holds a list of addr entries, created empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class billingaddress {
    public ArrayList<addr> addr = new ArrayList<addr>() ;
}
