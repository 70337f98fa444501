/*
 * Wraps a list of pcm records in one field that starts null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class pcms {
    public ArrayList<pcm> pcm;
}
