/*
 * Wraps a list of Errorlog entries in the public field errorlog.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class Errorlogs {

    public ArrayList<Errorlog> errorlog;

}
