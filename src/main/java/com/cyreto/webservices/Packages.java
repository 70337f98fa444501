/*
 * Wraps a list of Package objects in the public field pkg.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class Packages {

    public ArrayList<Package> pkg;

}
