/*
 * Wraps a list of uc records that starts empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class ucs {
    public ArrayList<uc> uc = new ArrayList<>();
}
