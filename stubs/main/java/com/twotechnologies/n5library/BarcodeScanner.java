/*
 * Stand-in for the N5 handheld library's BarcodeScanner: BarcodeManualControl.startScan, which
 * on the device arms the dock scanner. There is no scanner here, so it does nothing; a code
 * reaches the app only when a test sends BarcodeDataListener.ACTION_BARCODE_DATA.
 */
package com.twotechnologies.n5library;

public class BarcodeScanner {
    public static class BarcodeManualControl {
        public static void startScan() {
        }
    }
}
