/*
 * Wraps a list of translog records that starts empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class transactions {
    public ArrayList<translog> translog = new ArrayList<>();
}
