/*
 * Declares no members of its own, so everything comes from bovcms.
 */
package com.cyreto.webservices;

public class bovendorcontactmaps extends bovcms {
}
