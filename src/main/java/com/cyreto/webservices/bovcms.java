/*
 * A list of bovcm links that is null until assigned. bo uses bovendorcontactmaps rather than this
 * type.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class bovcms {
    public ArrayList<bovcm> bovcm ;
}
