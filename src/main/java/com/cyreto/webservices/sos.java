/*
 * Wraps a list of so records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class sos {
    public ArrayList<so> so;
}
