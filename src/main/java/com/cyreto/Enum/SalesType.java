/*
 * Enumerates the two sales kinds, each carrying a fixed integer code: QUICKSALES is 1 and OLDSALES
 * is 2.
 */
package com.cyreto.Enum;

public enum SalesType {

    QUICKSALES(1),

    OLDSALES(2);

    private int numVal;

    SalesType(int numVal) {
        this.numVal = numVal;

    }


    public int getNumVal() {
        return numVal;
    }
}
