/*
 * Wraps a list of Features objects in the public field features.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class PackageFeature {

    public ArrayList<Features> features;

}
