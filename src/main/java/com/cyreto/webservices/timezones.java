/*
 * Wraps a list of timezone records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class timezones {
    public ArrayList<timezone> timezone;
}
