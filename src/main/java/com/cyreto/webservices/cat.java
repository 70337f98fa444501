/*
 * Wraps a list of ct records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class cat {
    public ArrayList<ct> ct;
}
