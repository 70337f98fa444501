/*
 * Holds a country's name, dial_code and code as public strings, with no logic.
 */
package com.cyreto.webservices;

public class Country {

    public String name;
    public String dial_code;
    public String code;

}
