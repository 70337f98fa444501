/*
 * Wraps a list of st records that starts empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class sts {
    public ArrayList<st> st = new ArrayList<>();
}
