/*
 * Holds a single PackageFeature in a public field of the same name.
 */
package com.cyreto.webservices;

public class PackageFeatures {

    public PackageFeature PackageFeature;

}
