/*
 * Wraps a list of vendor records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class vendors {
    public ArrayList<vendor> vendor;
}
