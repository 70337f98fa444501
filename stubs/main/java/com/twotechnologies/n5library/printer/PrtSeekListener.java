/*
 * Stand-in for the N5 handheld library's PrtSeekListener: receives ACTION_SEEK, which the stand-in's
 * printer sends on each finished seek (PrtSeekRequest.forwardSeek) while N5Library is initialised.
 */
package com.twotechnologies.n5library.printer;

import android.content.Context;

import com.twotechnologies.n5library.N5Listener;

public abstract class PrtSeekListener extends N5Listener {
    public static final String ACTION_SEEK = "com.twotechnologies.n5library.printer.ACTION_PRT_SEEK";

    public PrtSeekListener(Context context) {
        super(context, ACTION_SEEK);
    }
}
