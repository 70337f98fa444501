/*
 * Hosts a server-supplied web page for creating or editing a transfer order and feeds barcode
 * scans into that page's request. On create, a background check of the device's last sync status
 * either prompts the user to sync or goes straight to LoadWebURL. LoadWebURL asks the web service
 * for a page URL built from the default location, the scanned value (pdno), the isscan flag and
 * the transfer order id, then loads the returned URL into the WebView. Scans come from the dock
 * listener or from the camera scanner activity; both store the value in pdno, set isscan to 1 and
 * run LoadWebURL again, so those fields are the state the scan paths share with the page request.
 * Closing asks for confirmation and returns to the order list, or to bulk transfer after starting
 * a background inventory download.
 */
package com.cyreto.goodsorder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Mobilewebpageinfo;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.transactions;
import com.cyreto.webservices.translog;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;

import java.util.ArrayList;

/**
 * Each sync step and each scan ends in a new LoadWebURL run, which rebuilds the page request from
 * the fields below at the moment it runs on its worker thread.
 */
public class CreateTransferOrder extends AppCompatActivity implements View.OnClickListener {

    private ImageView scan_button;
    private WebView webview;
    private Bundle extras;
    /**
     * Log tag shared by the page loader, the web clients and the inventory download task.
     */
    private static String TAG = "QuicScankAction";
    String webUrl = null;
    /**
     * Page id and operation type are sent with every GetMobileWebPageURL request; nothing in this
     * class changes them.
     */
    private String setPageId = "109";
    private String opTypeId = "1";
    /**
     * Empty for a new order; onCreate fills it from the TransferOrderList extra only when
     * EDIT_MODE is true, and every page request sends it.
     */
    private String transferOrderId = "";
    /**
     * Sent with every page request; nothing in this class assigns it, so it stays empty.
     */
    private String pdguid = "";
    /**
     * Last scanned value, written by the dock listener or by a scanner activity result and read by
     * LoadWebURL.
     */
    private String pdno = "";
    /**
     * Sent as 0 until the first scan sets it to 1; nothing in this class sets it back, so all
     * later page loads carry 1.
     */
    private String isscan = "0";
    /**
     * pageName and pageId are filled from the page info of the last successful response and are
     * only logged.
     */
    private String pageName = null;
    private String pageId = null;

    /**
     * Request code for ActivityCompat.requestPermissions; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app settings screen; onActivityResult uses it to tell a return from
     * settings apart from a scanner result.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Request code passed with every BarcodeScanner launch.
     */
    private final int REQUEST_CODE = 1;
    public static final int  MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;

    /**
     * Only the camera permission is requested, so index 0 is used throughout.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};
    /**
     * Preferences file whose boolean, keyed by the permission name, records that the camera
     * permission has been asked for before; getPermissionForCamera reads it to choose the settings
     * route.
     */
    private SharedPreferences permissionStatus;
    /**
     * Set just before opening the app settings screen; whichever of onActivityResult or
     * onPostResume sees it first clears it and rechecks the permission.
     */
    private boolean sentToSettings = false;

    /**
     * Assigned in setUpToolbar; onCreate looks up the scan button inside it, so setUpToolbar must
     * run before that lookup.
     */
    Toolbar toolbar;


    /*
    * Start listening for dock barcode data and start the scanner
    * */
    @Override
    protected void onStart() {
        // Listening starts here and stops in onStop, so dock scans reach this screen only while it
        // is visible; startScan asks the dock scanner to begin scanning on each start.
        super.onStart();
        Log.d("N5SimplePrint", "onStart");
        barcodeDataComplete.startListening();
        BarcodeManualControl.startScan();
    }

    /*
    * Stop listening for dock barcode data
    * */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("N5SimplePrint", "onStop");
        barcodeDataComplete.stopListening();

    }

    /*
    * Listener For Bar code scan
    * */
    private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(CreateTransferOrder.this) {
        @Override
        public void onReceive(Context context, Intent barcodeData) {

            // The dock sends the scanned text in the serial extra; it replaces any earlier pdno
            // before the page is requested again.
            String temp =barcodeData.getStringExtra("serial");
            pdno = temp;
            callBarCodeScanner();
        }
    };

    private void callBarCodeScanner() {
        // The flag is set before the task starts so that the worker thread reads 1 together with
        // the new pdno.
        isscan = "1";
        new LoadWebURL().execute();
    }


    /**
     * Sets up the screen and then starts the sync status check; the web page itself loads only
     * after that check, or a dialog it opens, has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_transfer_order);

        setUpToolbar();
        setTitle("Create Transfer Order");

        // The launching intent must carry extras; getExtras returns null otherwise and the next
        // line would throw.
        extras = getIntent().getExtras();

        // A missing EDIT_MODE reads as false, so a new order keeps an empty transferOrderId.
        if (extras.getBoolean("EDIT_MODE")) {
            transferOrderId = extras.getString("TransferOrderList");
        }
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // The scan button sits in the toolbar layout, so toolbar must already be set by
        // setUpToolbar.
        scan_button = toolbar.findViewById(R.id.scan_button);
        scan_button.setVisibility(View.VISIBLE);

        webview = findViewById(R.id.webpage_wv);

        scan_button.setOnClickListener(this);
        webview.setOnClickListener(this);

        new GetDeviceSyncPromptStatusAsyncTaskClass().execute();

    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar2);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar back arrow goes through the same close confirmation as the hardware back
            // key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    private void backClick() {
        showDialogForWebPageClose();
    }

    @Override
    public void onClick(View v) {
        // On API 23 and later the permission flow decides what to launch; earlier versions grant
        // the camera at install time, so the scanner choice runs directly.
        if (v == scan_button) {

            if (Build.VERSION.SDK_INT >= 23) {
                getPermissionForCamera();
            }
            else{
                try {
                    // When the N5 dock service or platform is present, scans arrive through
                    // barcodeDataComplete rather than the camera, so the user is only told to
                    // press the dock button; if the check throws, the camera scanner opens as a
                    // fallback. The same choice is repeated after each permission grant below.
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }
            }
        }

        if (v == webview) {
        }
    }

    /**
     * Ask for confirmation before closing the page when the back key is pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed, opening the close confirmation instead of finishing;
        // other keys return false without calling super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            showDialogForWebPageClose();
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Return from the app settings screen. Clearing the flag here, before the resume callbacks
        // run, keeps onPostResume from opening the scanner a second time.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            sentToSettings = false;
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                try {
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(this,"Please press dock scan button.",Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in,REQUEST_CODE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent in = new  Intent(this, BarcodeScanner.class);
                    startActivityForResult(in,REQUEST_CODE);
                }
            }
        } else {
            // A scan the user backs out of returns here without touching pdno or reloading the
            // page. REQUEST_CODE is 1, so the requestCode test never matches for the scanner.
            if (requestCode == 0 || resultCode == RESULT_CANCELED) {
                // do nothing--exit the method

            } else {
                // A successful scanner result carries the scanned value as the result Intent's
                // data string; it becomes pdno and the page is requested again with isscan set to
                // 1.
                pdno = data.getDataString();

                isscan = "1";
                new LoadWebURL().execute();
            }
        }
    }


    /**
     * Asks the server whether this device should be prompted to sync; the status string it returns
     * picks the next step in onPostExecute.
     */
    private class GetDeviceSyncPromptStatusAsyncTaskClass extends android.os.AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        private String Error = "";
        String lastsyncstatus = null;
        String syncstatusmsg = null;
        String systemUserID = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden while the check runs; it reappears only when a page finishes loading in
            // myWebClient.
            scan_button.setVisibility(View.GONE);
            mProgressDialog = new ProgressDialog(CreateTransferOrder.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Checking Sync Status... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The stored systemUserID, or null if none was saved, is passed straight to the
            // service.
            systemUserID = PreferenceConnector.readString(CreateTransferOrder.this, "systemUserID", null);
            JsonResponse jsonResponse = new WebService(CreateTransferOrder.this).getDeviceSyncPromptStatus(systemUserID);

            // A null response, an error other than 550, or data without devicelastsyncstatus all
            // leave lastsyncstatus null.
            if (jsonResponse != null) {
                ResStatus resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;

                if (resStatus.IsError.equalsIgnoreCase("true")) {
                    // Code 550 triggers a session renewal; if renewal fails, the status stays
                    // null.
                    if (resStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                        boolean sessionRestore = new CommonMethods(CreateTransferOrder.this).RenewSession();

                        // After a 550 the request is repeated once with the renewed session and its
                        // status is read the same way as the first response.
                        if (sessionRestore) {
                            JsonResponse retryResponse = new WebService(CreateTransferOrder.this).getDeviceSyncPromptStatus(systemUserID);
                            if (retryResponse != null && "false".equalsIgnoreCase(retryResponse.ResponseCollection.Response.get(0).ResStatus.IsError)) {
                                ResData retryData = retryResponse.ResponseCollection.Response.get(0).ResData;
                                if (retryData.devicelastsyncstatus != null) {
                                    lastsyncstatus = retryData.devicelastsyncstatus.lastsyncstatus;
                                    syncstatusmsg = retryData.devicelastsyncstatus.syncstatusmsg;
                                }
                            }
                        }
                    }
                } else {
                    ResData resData = jsonResponse.ResponseCollection.Response.get(0).ResData;

                    if (resData.devicelastsyncstatus != null) {
                        lastsyncstatus = resData.devicelastsyncstatus.lastsyncstatus;
                        syncstatusmsg = resData.devicelastsyncstatus.syncstatusmsg;
                    }
                }
            }

            return lastsyncstatus;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

                // Worked cases: "0" opens the sync prompt with the server's message; "1" or any
                // other value marks working mode and loads the page; null loads the page without
                // touching working mode.
                if (s != null) {
                    if (s.equalsIgnoreCase("0")) {
                        showDialogForDeviceSyncPromptStatus(syncstatusmsg);
                    }
                    else {
                        updateWorkingMode();
                        new LoadWebURL().execute();
                    }
                } else {
                    new LoadWebURL().execute();
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * alert-dialog for synchronize process
     */
    private void showDialogForDeviceSyncPromptStatus(String msg) {
        // Both buttons set working mode first. Yes always syncs before loading, while No syncs
        // only when no default location can be read.
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateTransferOrder.this);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view,
                null);

        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);

        title.setVisibility(View.GONE);
        message.setText(msg);
        builder.setView(layout);

        // The dialog cannot be dismissed without a button, so one of the two buttons must be
        // chosen before the page loads.
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        updateWorkingMode();
                        new SyncAllDispNCloseAsyncTaskClass().execute();
                    } // end onClick(...) ;
                });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                updateWorkingMode();
                String defaultLocation = null;
                try {
                    // Same lookup LoadWebURL makes; an empty settings list or a null first entry
                    // throws and leaves defaultLocation null.
                    defaultLocation = new CommonMethods(CreateTransferOrder.this).getDefaultLocationFromUsersettingTable().get(0).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (defaultLocation == null) {
                    new SyncAllDispNCloseAsyncTaskClass().execute();
                } else {
                    new LoadWebURL().execute();
                }
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * AsyncTask for sync all data with web-server
     */
    private class SyncAllDispNCloseAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        String msg;
        private String Error = "";
        ResStatus resStatus;


        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(CreateTransferOrder.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Syncing data... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // syncAll runs on the worker thread and its outcome is not checked, so the result is
            // always true and the stamp and page load follow in every case.
            new CommonMethods(CreateTransferOrder.this).syncAll();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

                // Records UserSettings.transDate as the last sync time before the page is
                // requested again.
                insertLastSyncDateTime();

                new LoadWebURL().execute();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Update the last sync date & time in user settings table
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", UserSettings.transDate);
        // Only the row whose SettingKey is LastSyncDateTime is targeted; the value is whatever the
        // static UserSettings.transDate holds at this moment.
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
    }





    /**
     * Close confirmation shared by the toolbar arrow and the back key; No leaves the screen as it
     * is.
     */
    private void showDialogForWebPageClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view,
                null);

        TextView title = layout.findViewById(R.id.title);
        TextView message = layout.findViewById(R.id.message);

        title.setVisibility(View.GONE);
        message.setText(getResources().getString(R.string.webpage_close));
        builder.setView(layout);

        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The mere presence of the TransferOrderList extra, not EDIT_MODE, picks the
                // order-list route; CLEAR_TOP brings back an OpenTransferOrder already in the task
                // instead of stacking a new one.
                if (getIntent().hasExtra("TransferOrderList")) {
                    Intent intent = new Intent(CreateTransferOrder.this, OpenTransferOrder.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(CreateTransferOrder.this, BulkTransfer.class);
                    // The inventory download starts on the shared thread pool before this activity
                    // finishes, and its chained deleted-list task starts once the download
                    // completes.
                    new DownloadInventoryItemsGetlistTLAsync().executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Update working mode to 1
     */
    private void updateWorkingMode() {
        // Called whenever the sync check returns a non-null status, and by both sync dialog
        // buttons, before any sync or page load runs.
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", "1");
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'WorkingMode'");
    }


    /* Fetches the mobile web page URL and loads it into the web view */
    private class LoadWebURL extends android.os.AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        /**
         * doInBackground always returns null, so this field, not the task result, carries the
         * response from the worker thread to onPostExecute.
         */
        JsonResponse jsonResponseWebURL = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept hidden until onPageFinished, so no scan can start while a request is pending;
            // if no page loads, it stays hidden.
            scan_button.setVisibility(View.GONE);
            mProgressDialog = new ProgressDialog(CreateTransferOrder.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading page");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected String doInBackground(String... strings) {
            String defaultLocation = null;
            try {
                // It is guarded so a missing location does not throw here.
                defaultLocation = new CommonMethods(CreateTransferOrder.this).getDefaultLocationFromUsersettingTable().get(0).toString();
                Log.d(TAG,"invguid"+defaultLocation);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Without a default location row no request is sent. That is why the sync dialog's
            // "No" path syncs first when no location is found.
            if (defaultLocation == null) {
                return null;
            }
            // The service takes page id, operation type, location, pdguid, pdno, isscan, order id
            // and user id in this order. Example: the first load of a new order sends an empty
            // pdno, isscan 0 and an empty order id.
            jsonResponseWebURL = new WebService(CreateTransferOrder.this).getQuickScanResponseData("User", "GetMobileWebPageURL",setPageId,opTypeId,defaultLocation
            ,pdguid,pdno,isscan,transferOrderId, PreferenceConnector.readString(CreateTransferOrder.this, "systemUserID", null));

            if (jsonResponseWebURL != null) {

                if (jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                    // Only the text 550 triggers renewal; the retry response replaces the first
                    // one, and onPostExecute judges its status.
                    if (jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equals("550")) {
                        boolean sessionRestore = new CommonMethods(CreateTransferOrder.this).RenewSession();

                        if (sessionRestore) {
                            jsonResponseWebURL = new WebService(CreateTransferOrder.this).getQuickScanResponseData("User", "GetMobileWebPageURL",setPageId,opTypeId,new CommonMethods(CreateTransferOrder.this).getDefaultLocationFromUsersettingTable().get(0).toString()
                                    ,pdguid,pdno,isscan,transferOrderId, PreferenceConnector.readString(CreateTransferOrder.this, "systemUserID", null));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            // A null response, including the no-location case, leaves the screen unchanged apart
            // from the dismissed progress dialog.
            if (jsonResponseWebURL != null) {
                ResponseCollection responseCollectionWebURL = jsonResponseWebURL.ResponseCollection;
                String isErrorWebUrl = responseCollectionWebURL.Response.get(0).ResStatus.IsError;

                if ("false".equalsIgnoreCase(isErrorWebUrl)) {

                    Mobilewebpageinfo mobilewebpageinfo = responseCollectionWebURL.Response.get(0).ResData.mobilewebpageinfo;

                    // A success without mobilewebpageinfo, or with a null url, also loads nothing.
                    if (mobilewebpageinfo != null) {
                        webUrl = mobilewebpageinfo.url;
                        pageId = mobilewebpageinfo.pageid;
                        pageName = mobilewebpageinfo.pagename;
                        Log.i(TAG, " webUrl " + webUrl);
                        Log.i(TAG, " pageId " + pageId + " pageName "+pageName);
                        if (webUrl != null) {

                            // Settings and clients are applied again on every successful response,
                            // so each load runs with the same configuration.
                            WebSettings settings = webview.getSettings();
                            settings.setLoadsImagesAutomatically(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setJavaScriptCanOpenWindowsAutomatically(true);
                            settings.supportMultipleWindows();
                            settings.setDomStorageEnabled(true);
                            settings.setPluginState(WebSettings.PluginState.ON);
                            settings.setDatabaseEnabled(false);
                            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                            settings.setLoadWithOverviewMode(true);

                            // A fresh myWebClient per load means its progress bar reference starts
                            // null each time.
                            webview.setWebViewClient(new CreateTransferOrder.myWebClient());
                            webview.setWebChromeClient(new myWebChromeClient());
                            webview.loadUrl(webUrl);
                        }
                    }
                } else {
                    // The server's error text is shown as it is; when a renewal retry also failed,
                    // the retry's message is the one shown.
                    String errorMsg = responseCollectionWebURL.Response.get(0).ResStatus.Error.ErrMsg;
                    new CommonMethods(CreateTransferOrder.this).showDialog(errorMsg);
                }
            }
        }
    }



    /**
     * Shows a progress bar while a page loads, keeps navigation inside the WebView and brings the
     * scan button back when a page finishes.
     */
    public class myWebClient extends WebViewClient

    {

        ProgressBar prbarDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


            // Looked up on each page start; onPageFinished relies on this having run first on the
            // same client.
            prbarDialog = (ProgressBar) CreateTransferOrder.this.findViewById(R.id.progressdialog);
            prbarDialog.setVisibility(View.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Redirects are loaded in this same WebView, so navigation stays on this screen.
            view.loadUrl(url);
            Log.i("RedirectUrl", "RE-URL:-" + url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Guarded because prbarDialog is still null if no onPageStarted has run on this
                // client.
                prbarDialog.setVisibility(View.GONE);
            } catch (Exception exp) {
                exp.printStackTrace();
            }

            // The videoPlay extra keeps the scan button hidden even after a page finishes.
            if (getIntent().hasExtra("videoPlay")) {
                scan_button.setVisibility(View.GONE);
            } else {
                scan_button.setVisibility(View.VISIBLE);
            }

        }

        /**
         * This older callback form only logs the failure; nothing is shown to the user.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("MyApplication2", "Error Code: " + errorCode + " description " + description + " failingUrl " + failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Checked for every resource the page loads, so one page load while offline can raise
            // a toast for each resource.
            boolean isConnected = new NetInfo(CreateTransferOrder.this).isConnected();
            if (!isConnected) {
                Toast.makeText(CreateTransferOrder.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }
            Log.i("onLoadResource", "Load-URL:-" + url);
        }
    }

    /**
     * Logs each JavaScript alert, then leaves the dialog to the default handling.
     */
    public class myWebChromeClient extends WebChromeClient
    {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            Log.i(TAG, "onJsAlert URL " + url + " Msg " + message);

            return super.onJsAlert(view, url, message, result);
        }

    }



    /**
     * Same progress bar and scan button handling as myWebClient, but here onPageFinished has no
     * guard around the progress bar.
     */
    public class WebViewClients extends WebViewClient

    {
        ProgressBar prbarDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


            prbarDialog = (ProgressBar) CreateTransferOrder.this.findViewById(R.id.progressdialog);
            prbarDialog.setVisibility(View.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.i("RedirectUrl", "RE-URL:-" + url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            prbarDialog.setVisibility(View.GONE);

            if (getIntent().hasExtra("videoPlay")) {
                scan_button.setVisibility(View.GONE);
            } else {
                scan_button.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Runs CommonMethods.getDeletedList off the main thread; it is started only when the inventory
     * download finishes.
     */
    private class getDeletedListAsyncTask extends android.os.AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            CommonMethods method = new CommonMethods(CreateTransferOrder.this);
            method.getDeletedList();
            return null;
        }
    }

    /**
     * Downloads the transfer inventory item list and stores each item and its transaction log rows
     * locally. It extends the app's own AsyncTask class, whose THREAD_POOL_EXECUTOR the close
     * dialog uses to start it.
     */
    private class DownloadInventoryItemsGetlistTLAsync extends AsyncTask<String, Void, String> {

        public String inventoryItemsList;
        JsonResponse jsonResponseInventoryItems;
        ResStatus syncInventoryItemsResponseStatus;
        public String Error = "";
        public String ErrCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The token and user id come from stored preferences; the trailing 0 is passed as it
            // is.
            jsonResponseInventoryItems =  new WebService(CreateTransferOrder.this).getResponseData("InventoryItems", "GetList_TL", PreferenceConnector.readString(CreateTransferOrder.this, "tokenid", null), PreferenceConnector.readString(CreateTransferOrder.this, "systemUserID", null), 0);
            if (jsonResponseInventoryItems != null) {
                // The paging DownloadStatus is read only for logging.
                inventoryItemsList = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus.Paging.DownloadStatus;
                Log.i(TAG, "DownloadStatus " + inventoryItemsList);
                syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;

                if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("true")) {
                    ErrCode = syncInventoryItemsResponseStatus.Error.ErrCode;

                    // On 550 the session is renewed and the call repeated once; a null retry ends
                    // the task with nothing stored, though onPostExecute still starts the
                    // deleted-list task.
                    if (ErrCode.equalsIgnoreCase("550")) {

                        boolean sessionRestore = new CommonMethods(CreateTransferOrder.this).RenewSession();

                        if (sessionRestore) {
                            jsonResponseInventoryItems =  new WebService(CreateTransferOrder.this).getResponseData("InventoryItems", "GetList_TL", PreferenceConnector.readString(CreateTransferOrder.this, "tokenid", null), PreferenceConnector.readString(CreateTransferOrder.this, "systemUserID", null), 0);
                            if (jsonResponseInventoryItems == null) {
                                return null;
                            }
                            syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;
                        }
                    }
                }

                // With message code 405 only the message text is kept and nothing is inserted; any
                // other code keeps the text and stores the items.
                if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("false")) {

                    if (syncInventoryItemsResponseStatus.Message.Code.equals("405")) {
                        Error = syncInventoryItemsResponseStatus.Message.Text;
                    } else {
                        Error = syncInventoryItemsResponseStatus.Message.Text;
                        ArrayList<invitem> arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem;

                        if (arrayListInventoryItems != null) {
                            if (arrayListInventoryItems.size() > 0) {



                                // One try wraps the whole loop, so an exception on any item also
                                // stops every item after it.
                                try {
                                    for (int itemIndex = 0; itemIndex < arrayListInventoryItems.size(); itemIndex++) {
                                        //---- Insert Inventory Items Data---
                                        CommonMethods cmonMethods = new CommonMethods(CreateTransferOrder.this);
                                        cmonMethods.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(itemIndex));


                                        // Each item's transaction logs are inserted right after
                                        // that item; for three items the order is item 1, its
                                        // logs, item 2, its logs, item 3, its logs.
                                        transactions transaction = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem.get(itemIndex).transactions;

                                        //---- Insert Inventory Item's Trans Log Data---

                                        ArrayList<translog> arrayListTransactionLog = transaction.translog;

                                        if (arrayListTransactionLog != null) {
                                            if (arrayListTransactionLog.size() > 0) {
                                                InsertData insertdata = new InsertData(CreateTransferOrder.this);
                                                for (int logIndex = 0; logIndex < arrayListTransactionLog.size(); logIndex++) {
                                                    //---- Insert Trans Log Data---
                                                    insertdata.getTransLogDataFromServerResponse(arrayListTransactionLog.get(logIndex));
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }

                    }
                }


            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The deleted-list pass follows whether or not any items were stored.
            new getDeletedListAsyncTask().execute();
        }
    }

    /**
     * Three routes when the camera is not granted. On the first tap the rationale is false and the
     * preference unset, so the system prompt appears; after a plain denial the rationale is true
     * and an explanation dialog offers Grant; after a denial with don't ask again the rationale is
     * false but the preference is true, so the user is sent to app settings.
     */
    public void getPermissionForCamera(){
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera " +" permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(CreateTransferOrder.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs  Camera " +" permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Camera  ", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

            // Recorded after every route, so from the second request on, a false rationale leads
            // to the settings route.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            //You already have the permission, just go ahead.
            try {
                if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                    Toast.makeText(this,"Please press dock scan button.",Toast.LENGTH_LONG).show();
                } else {
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in,REQUEST_CODE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Intent in = new Intent(this, BarcodeScanner.class);
                startActivityForResult(in,REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // allgranted starts false, so an empty grantResults from an interrupted request counts as
        // denied; the first denied entry stops the loop.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                try {
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(this,"Please press dock scan button.",Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in,REQUEST_CODE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in,REQUEST_CODE);
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                // Denied but still askable: the dialog offers another request, and a toast points
                // to granting it manually in settings.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This app needs Camera " +"permissions.");

                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(CreateTransferOrder.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

                Toast.makeText(getBaseContext(), "If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();

            } else {
                // Denied with no rationale to show: only toasts appear, and nothing more happens
                // until the next tap on the scan button.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Covers a return from settings when onActivityResult has not already cleared the flag;
        // since onActivityResult runs before the resume callbacks, only one of the two opens the
        // scanner.
        if (sentToSettings) {
            sentToSettings = false;
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                try {
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(this,"Please press dock scan button.",Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in,REQUEST_CODE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in,REQUEST_CODE);
                }

            }
        }
    }
}
