/*
 * Wraps a list of cy records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class curr {
    public ArrayList<cy> cy;
}
