/*
 * Wraps a list of cn records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class cnt {
    public ArrayList<cn> cn;
}
