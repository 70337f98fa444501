/*
 * Wraps a list of file records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class sysfiles {
    public ArrayList<file> file;
}
