package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;

/**
 * Constants and helpers shared by the GCM code.
 */
public final class CommonUtilities {

    /**
     * Server URL where the device registration is sent, and the GCM sender id.
     */
    public static final String SERVER_URL = "http://10.0.2.2/gcm_server_php/register.php";
    
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "GoodsOrderInventory GCM";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.cyreto.goodsorder.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Every receiver registered for DISPLAY_MESSAGE_ACTION gets this broadcast and reads the
        // text from the EXTRA_MESSAGE extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
