/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar (push registration). There is no Google
 * service here: the checks pass, register asks for nothing and so hands out no registration id
 * (GCMBaseIntentService.onRegistered runs only when a test delivers one), and the device is never
 * registered on the server.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
    }

    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    public static void onDestroy(Context context) {
    }
}
