/*
 * Stand-in for the N5 handheld library's PrtStatusChangeListener: receives ACTION_STATUS_CHANGE, which the stand-in's
 * printer sends on each status report (PrtActionRequest.refreshStatus) while N5Library is initialised.
 */
package com.twotechnologies.n5library.printer;

import android.content.Context;

import com.twotechnologies.n5library.N5Listener;

public abstract class PrtStatusChangeListener extends N5Listener {
    public static final String ACTION_STATUS_CHANGE = "com.twotechnologies.n5library.printer.ACTION_PRT_STATUS_CHANGE";

    public PrtStatusChangeListener(Context context) {
        super(context, ACTION_STATUS_CHANGE);
    }
}
