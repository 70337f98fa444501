/*
 * Stand-in for the N5 handheld library (com.twotechnologies.n5library): not a class of that
 * library, the base of the stand-in's listeners. Each listener is a BroadcastReceiver for one
 * action: startListening registers it on the Context it was made with, stopListening unregisters
 * it. The stand-in's printer (PrtActionRequest) sends those actions; a test sends the scanner's.
 */
package com.twotechnologies.n5library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public abstract class N5Listener extends BroadcastReceiver {
    private final Context context;
    private final String action;
    private boolean listening;

    protected N5Listener(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    public void startListening() {
        if (listening) {
            return;
        }
        IntentFilter filter = new IntentFilter(action);
        // The N5 service is another app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        listening = true;
    }

    public void stopListening() {
        if (listening) {
            context.unregisterReceiver(this);
            listening = false;
        }
    }
}
