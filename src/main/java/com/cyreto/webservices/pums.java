/*
 * Wraps a list of pum records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class pums {
    public ArrayList<pum> pum;
}
