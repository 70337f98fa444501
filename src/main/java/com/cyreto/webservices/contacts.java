/*
 * Wraps a list of contact records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class contacts {
    public ArrayList<contact> contact;
}
