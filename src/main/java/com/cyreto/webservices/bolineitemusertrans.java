/*
 * A list of bolut entries, created empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class bolineitemusertrans {
    public ArrayList<bolut> bolut = new ArrayList<bolut>();
}
