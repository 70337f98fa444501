/*
 * Wraps a list of inv records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class invs {
    public ArrayList<inv> inv;
}
