/*
 * Wraps a list of bu records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class bus {
    public ArrayList<bu> bu;
}
