/*
 * Stand-in for the N5 handheld library's Code128CodeSets: the code set the app passes for a
 * Code 128 barcode. getValue gives the byte that PrtBarcodeRequestEdited puts before the data; the
 * stand-in uses the set's letter ('B'), the device's own value not being known here.
 */
package com.twotechnologies.n5library.printer;

public enum Code128CodeSets {
    CODE128_CODESET_B('B');

    private final byte value;

    Code128CodeSets(char value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
