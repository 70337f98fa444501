/*
 * Wraps a list of sgn records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class sign {
    public ArrayList<sgn> sgn;
}
