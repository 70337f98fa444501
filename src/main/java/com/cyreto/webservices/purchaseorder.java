/*
 * Holds only ddate, a single public string field, and nothing else.
 */
package com.cyreto.webservices;

public class purchaseorder {
    public String ddate;
}
