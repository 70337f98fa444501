/*
 * Wraps a list of invitem records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class invitems {
    public ArrayList<invitem> invitem;
}
