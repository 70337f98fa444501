/*
 * A list of bolineitem entries that is null until assigned. It is a different type from
 * com.cyreto.generalclasses.bolineitems.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class bolineitems {
    public ArrayList<bolineitem> bolineitem ;
}
