/*
 * Wraps Org records in a list that starts empty rather than null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class Orgs {

    public ArrayList<Org> Org = new ArrayList<Org>();

}
