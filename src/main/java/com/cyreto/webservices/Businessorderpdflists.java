/*
 * Holds one business order's file name, GUID, number and PDF URL in public fields.
 */
package com.cyreto.webservices;

public class Businessorderpdflists {
    public String BusinessOrderFileName;
    public String BusinessOrderGUID;
    public String BusinessOrderNumber;
    public String BusinessOrderPdfURL;
}
