/*
 * Wraps a list of pd records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class pds {
    public ArrayList<pd> pd;
}
