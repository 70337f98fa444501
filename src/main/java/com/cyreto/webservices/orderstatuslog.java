/*
 * Wraps a list of statuslogs objects in one field named statuslogs.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class orderstatuslog {
    public ArrayList<statuslogs> statuslogs;
}
