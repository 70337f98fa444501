/*
 * Groups a translog list that starts empty with one source log and one destination log, which both
 * start null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class translogs {
    public ArrayList<translog> translog = new ArrayList<>();
    public sourcelocationlog sourcelocationlog;
    public destinationlocationlog destinationlocationlog;
}
