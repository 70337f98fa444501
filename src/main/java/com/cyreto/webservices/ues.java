/*
 * Wraps a list of es records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class ues {
    public ArrayList<es> es;
}
