/*
 * Stand-in for the N5 handheld library's client.BarcodeDataListener: receives
 * ACTION_BARCODE_DATA, whose "serial" extra holds the scanned code, as the app reads it. Nothing
 * here scans: a test hands a code in by sending that broadcast.
 */
package com.twotechnologies.n5library.client;

import android.content.Context;

import com.twotechnologies.n5library.N5Listener;

public abstract class BarcodeDataListener extends N5Listener {
    public static final String ACTION_BARCODE_DATA = "com.twotechnologies.n5library.client.ACTION_BARCODE_DATA";

    public BarcodeDataListener(Context context) {
        super(context, ACTION_BARCODE_DATA);
    }
}
