/*
 * A list of syncsettings entries, created empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class autosyncsettings {
    public ArrayList<syncsettings> syncsettings = new ArrayList<syncsettings>();
}
