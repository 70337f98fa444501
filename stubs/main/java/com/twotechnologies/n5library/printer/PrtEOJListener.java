/*
 * Stand-in for the N5 handheld library's PrtEOJListener: receives ACTION_EOJ, which the stand-in's
 * printer sends on each end-of-job mark (PrtActionRequest.markEOJ) while N5Library is initialised.
 */
package com.twotechnologies.n5library.printer;

import android.content.Context;

import com.twotechnologies.n5library.N5Listener;

public abstract class PrtEOJListener extends N5Listener {
    public static final String ACTION_EOJ = "com.twotechnologies.n5library.printer.ACTION_PRT_EOJ";

    public PrtEOJListener(Context context) {
        super(context, ACTION_EOJ);
    }
}
