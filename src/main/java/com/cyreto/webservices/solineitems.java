/*
 * Wraps a list of sol records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class solineitems {

    public ArrayList<sol> sol;
}
