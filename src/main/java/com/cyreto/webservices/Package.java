/*
 * Holds a package's ID, name, price, currency code, description and its PackageFeatures.
 */
package com.cyreto.webservices;

public class Package {

    public String PackageName;
    public String PackagePrice;
    public String HtmlCurrencyCode;
    public PackageFeatures PackageFeatures;
    public String PackageDescription;
    public String PackageID;

}
