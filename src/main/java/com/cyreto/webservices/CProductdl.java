/*
 * Holds a list of cpd entries in a public field, which stays null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class CProductdl {
    public ArrayList<cpd> cpd;
}
