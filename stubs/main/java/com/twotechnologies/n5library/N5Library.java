/*
 * Stand-in for the N5 handheld library's N5Library: initialize keeps the application Context, so
 * that the stand-in's printer can send its broadcasts to the app's listeners, and announces
 * ACTION_N5_READY when N5Information reports the service available; close forgets the Context.
 * It connects to no device.
 */
package com.twotechnologies.n5library;

import android.content.Context;
import android.content.Intent;

public class N5Library {
    private static Context context;

    public static void initialize(Context context) {
        N5Library.context = context.getApplicationContext();
        if (N5Information.isServiceAvailable()) {
            send(N5ReadyListener.ACTION_N5_READY);
        }
    }

    public static void close() {
        context = null;
    }

    /** The stand-in's own: sends an action to the app's listeners while the library is initialised. */
    public static void send(String action) {
        if (context != null) {
            context.sendBroadcast(new Intent(action));
        }
    }
}
