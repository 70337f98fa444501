/*
 * Wraps a list of vc records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class vendorcategory {
    public ArrayList<vc> vc;
}
