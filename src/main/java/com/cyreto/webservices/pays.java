/*
 * Wraps a list of pay records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class pays {
    public ArrayList<pay> pay;
}
