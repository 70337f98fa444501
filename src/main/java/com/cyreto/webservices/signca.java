/*
 * Holds a list of sgncap entries, null until a caller assigns it.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class signca {
    public ArrayList<sgncap> sgncap;
}
