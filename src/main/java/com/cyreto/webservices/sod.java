/*
 * Wraps a list of so records; the list stays null until set.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class sod {
    public ArrayList<so> so;
}
