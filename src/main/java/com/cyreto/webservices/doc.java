/*
 * Declares an empty class with no fields or methods at all.
 */
package com.cyreto.webservices;

public class doc {
}
