/*
 * Wraps a list of Country objects in the public field country.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class CountryList {

    public ArrayList<Country> country;

}
