/*
 * Wraps a list of ut records that starts empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class uts {
    public ArrayList<ut> ut = new ArrayList<>();
}
