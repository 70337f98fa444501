/*
 * Wraps a list of ctype records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class cts {
    public ArrayList<ctype> ctype;
}
