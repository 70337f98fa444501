/*
 * Wraps a list of soliimap records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class solinvitemsmaps {
    public ArrayList<soliimap> soliimap;
}
