/*
 * Holds the same two sales codes, 1 and 2, as plain int constants.
 */
package com.cyreto.Utils;

public class SaleType {
    public static final int QuickSales = 1;
    public static final int OldSales = 2;
}
