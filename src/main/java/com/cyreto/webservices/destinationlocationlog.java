/*
 * Declares no members of its own; everything comes from sourcelocationlog.
 */
package com.cyreto.webservices;

public class destinationlocationlog extends sourcelocationlog {
}
