/*
 * Stand-in for the N5 handheld library's N5ReadyListener: receives the action it is made with
 * (the app passes ACTION_N5_READY or ACTION_N5_NOT_READY). N5Library.initialize sends
 * ACTION_N5_READY when N5Information reports the service available; nothing sends NOT_READY.
 */
package com.twotechnologies.n5library;

import android.content.Context;

public abstract class N5ReadyListener extends N5Listener {
    public static final String ACTION_N5_READY = "com.twotechnologies.n5library.client.ACTION_N5_READY";

    public N5ReadyListener(Context context, String action) {
        super(context, action);
    }
}
