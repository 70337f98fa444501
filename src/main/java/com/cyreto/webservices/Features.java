/*
 * Holds a feature's name and combined package description as public strings.
 */
package com.cyreto.webservices;

public class Features {

    public String PakageFeatureCombineDescription;
    public String FeatureName;

}
