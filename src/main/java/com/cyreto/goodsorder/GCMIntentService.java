/*
 * Handles Google Cloud Messaging callbacks delivered through GCMBaseIntentService. Each callback
 * passes a status text to CommonUtilities.displayMessage, and incoming messages and
 * deleted-message counts also post a notification that opens UserLogin. On registration, the id is
 * stored in regId and sendDeviceTokenId uploads it with the device id. If the server answers with
 * error code 550, the task renews the session and sends once more. webMethods and cm are service
 * fields that the task creates, and the outcome is logged.
 */
package com.cyreto.goodsorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.WebService;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    private WebService webMethods = null;
    private CommonMethods cm;
    /**
     * Set in onRegistered and read by sendDeviceTokenId in the background; an empty value means
     * there is nothing to upload.
     */
    private String regId ="";


    public GCMIntentService() {
        // The sender id goes to GCMBaseIntentService, which uses it for registration.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        CommonUtilities.displayMessage(context, "Your device registred with GCM");
        regId = registrationId;
        // Only a non-empty registration id starts the upload.
        if(regId != null && !regId.equals("")){
            new sendDeviceTokenId(context).execute();
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        Bundle extras = intent.getExtras();
        // The notification text comes from the "payload" extra of the incoming intent.
        String message = extras.getString("payload");
        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // The gcm_deleted string is formatted with total, the number of messages the server
        // dropped.
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
                errorId));
        // The superclass return value decides whether the GCM library retries.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {
        int icon = R.drawable.icon1;
        String title = context.getString(R.string.app_name);
        // Tapping the notification opens UserLogin. CLEAR_TOP together with SINGLE_TOP reuses an
        // instance already at the top instead of stacking a new one.
        Intent notificIntent = new Intent(context, UserLogin.class);
        notificIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent and refreshes its
        // extras each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker("")
                .setContentText(message);
        mBuilder.setContentIntent(contentIntent);
        // Uses the default sound and vibration, and auto-cancel removes the notification once it
        // is tapped.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // fixed id, so a newer notification replaces this one
        mNotificationManager.notify(1, mBuilder.build());

    }

    /**
     * Sends regId to the server off the main thread; the outcome text is derived from
     * devicetokenIdResponse in onPostExecute.
     */
    private class sendDeviceTokenId extends AsyncTask<String, Void, String> {
        JsonResponse devicetokenIdResponse = null;
        String Error = null;

        Context ctx = null;

        public sendDeviceTokenId(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            boolean isrenewSession = false;
            webMethods = new WebService(ctx);
            cm = new CommonMethods(ctx);
            if(regId != null && !regId.equals("")){
                // Sends the push token and the device id from CommonMethods, with fixed values for
                // the remaining arguments.
                devicetokenIdResponse = webMethods.sendDevicePushNotificationToken(regId, cm.getDeviceID(), "2", "", "", "", "");

                if(devicetokenIdResponse != null) {
                    // if session expired renew session and hit again
                    if (devicetokenIdResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")
                            && devicetokenIdResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                        // Renewal is tried only while online. If it fails, the first error
                        // response is kept and reported.
                        if (new NetInfo(ctx).isConnected()) {
                            isrenewSession = CommonMethods.RenewSession();
                            if (isrenewSession) {
                                devicetokenIdResponse = webMethods.sendDevicePushNotificationToken(regId, cm.getDeviceID(), "2", "", "", "", "");
                            }
                        }
                    }
                }
            }
            // Error is not set in the background, so the result passed on is null.
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null response leaves Error null, and the log line then shows "null".
            if(devicetokenIdResponse != null) {
                if (devicetokenIdResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                    if (devicetokenIdResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text != null) {
                        Error = devicetokenIdResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text;
                    } else {
                        Error = "DeviceTokenId successfully synchronized.";
                    }
                    // serviceHitCount is written as 2 only when the server reports success.
                    PreferenceConnector.writeInteger(ctx, "serviceHitCount",2);

                } else {
                    if (devicetokenIdResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg != null) {
                        Error = devicetokenIdResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
                    } else {
                        Error = "Some Error Occurred. Please Retry.";
                    }
                }
            }
            Log.d(TAG,"Msg: "+Error + " No Device token found....");

        }

    }
}
