/*
 * Wraps a list of df records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class dfs {
    public ArrayList<df> df;
}
