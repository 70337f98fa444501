/*
 * Declares BusinessOrder as a subclass of bo that adds no members.
 */
package com.cyreto.webservices;

public class BusinessOrder extends bo {
}
