/*
 * Wraps a list of vcm records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class vendorcontactmaps {
    public ArrayList<vcm> vcm;
}
