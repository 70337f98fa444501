/*
 * Wraps a list of us records that starts empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class uss {
    public ArrayList<us> us = new ArrayList<>();
}
