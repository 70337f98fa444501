/*
 * Wraps a list of customer records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class customers {
    public ArrayList<customer> customer;
}
