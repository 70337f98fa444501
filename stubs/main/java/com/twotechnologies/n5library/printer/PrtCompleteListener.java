/*
 * Stand-in for the N5 handheld library's PrtCompleteListener: receives ACTION_COMPLETE, which the stand-in's
 * printer sends on each finished job (PrtActionRequest.markEOJ) while N5Library is initialised.
 */
package com.twotechnologies.n5library.printer;

import android.content.Context;

import com.twotechnologies.n5library.N5Listener;

public abstract class PrtCompleteListener extends N5Listener {
    public static final String ACTION_COMPLETE = "com.twotechnologies.n5library.printer.ACTION_PRT_COMPLETE";

    public PrtCompleteListener(Context context) {
        super(context, ACTION_COMPLETE);
    }
}
