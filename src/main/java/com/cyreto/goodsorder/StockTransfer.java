/*
 * Shows a server-provided inventory web page (stock transfer or adjustment) in a WebView for the
 * logged-in user. onCreate reads intent extras to choose the operation type, page id and product
 * GUID. For the low_stock and inventory extras it requests the page URL at once; otherwise it
 * first asks the server whether the device must sync, which can lead to a Yes/No prompt and a full
 * sync before the page loads. The URL comes from a GetMobileWebPageURL request that needs a
 * default location and is retried once after a 550 session renewal. Pressing back asks to close,
 * then returns to the calling screen and, for product and inventory flows, refreshes local
 * inventory items and then the deleted list.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;

/**
 * Drives the screen from onCreate through chained async tasks, and writes WorkingMode and
 * LastSyncDateTime into the local UserSettings table on the way.
 */
public class StockTransfer extends Activity {

    /**
     * Filled from the page info in a successful URL response and used only for logging.
     */
    private String pageName;
    /**
     * Activity-level dialog used only by LoadWebURL; the sync tasks declare their own field of the
     * same name, so dismissing one never touches the other.
     */
    ProgressDialog mProgressDialog;

    private WebView webview;
    /**
     * Stays null until a successful response gives a URL, and LoadWebURL loads the WebView only
     * when it is non-null.
     */
    private String webUrl = null;
    /**
     * Default page id, overwritten by the pageid returned with the page info.
     */
    private String pageId = "101";

    private String TAG = "StockTransfer";

    /**
     * Set only when the StockTransfer or StockAdjustment extra is present; it is sent with the URL
     * request and handed back to the product screen on close.
     */
    String productguid;
    /**
     * Operation type sent as the fourth request argument: "1" by default and for
     * InvStockAdjustment, "2" for InvStockTransfer.
     */
    String opTypeId = "1";
    /**
     * Page id sent with the URL request; onCreate replaces the "101" default with the caller's
     * PageId or pageid extra.
     */
    String setPageId = "101";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this order cannot be swapped.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.stock_transfer_webpage);

        webview = (WebView) findViewById(R.id.stovktransfer_webview);

        DBAdapter.getQuantityDecimalScale();

        // InvStockAdjustment is checked after this, so when both extras are present opTypeId ends
        // as "1".
        if (getIntent().hasExtra("InvStockTransfer")) {
            opTypeId = "2";
        }

        if (getIntent().hasExtra("InvStockAdjustment")) {
            opTypeId = "1";
        }

        // Example: extras InvStockTransfer, StockTransfer and PageId "105" give opTypeId "2",
        // setPageId "105" and the passed product GUID, and the page request later carries all
        // three.
        if (getIntent().hasExtra("StockTransfer")) {
            productguid = getIntent().getStringExtra("_selProductGUID");
            // getStringExtra gives null when "PageId" is missing, and that null replaces the "101"
            // default.
            setPageId = getIntent().getStringExtra("PageId");
        }

        if (getIntent().hasExtra("StockAdjustment")) {
            productguid = getIntent().getStringExtra("_selProductGUID");
            setPageId = getIntent().getStringExtra("PageId");
        }

        // These two entry points read "pageid" in lower case and go straight to the page request,
        // skipping the sync-status check and leaving WorkingMode unchanged.
        if (getIntent().hasExtra("low_stock")) {
            setPageId = getIntent().getStringExtra("pageid");
            new LoadWebURL().execute();
        } else if (getIntent().hasExtra("inventory")) {
            setPageId = getIntent().getStringExtra("pageid");
            new LoadWebURL().execute();
        } else {
            // Call for device sync prompt status WorkingMode = 1 or 0
            new GetDeviceSyncPromptStatusAsyncTaskClass().execute();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only opens the close prompt, so the activity finishes only through
        // that prompt's Yes button; other keys return false as unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showDialogForWebPageClose();
            return true;
        }
        return false;
    }

    /**
     * Runs the network request on the calling thread with a fixed page "101", operation "1" and
     * empty location and product, then copies url, pageid and pagename into the fields when the
     * response has no error.
     */
    private void getMobileWebPageURL() {

        JsonResponse jsonResponseWebURL = new WebService(this).getMobileWebPageResponseData("User", "GetMobileWebPageURL", "101", "1", "", "", PreferenceConnector.readString(this, "systemUserID", null));

        ResponseCollection responseCollectionWebURL;

        // Error code 550 triggers CommonMethods.RenewSession and, if that succeeds, the same
        // request once more.
        if (jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {

            String errCodeWebURL = jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode;

            if (errCodeWebURL.equals("550")) {
                new CommonMethods(this);
                if (CommonMethods.RenewSession()) {
                    new WebService(this).getMobileWebPageResponseData("User", "GetMobileWebPageURL", "101", "1", "", "", PreferenceConnector.readString(this, "systemUserID", null));
                }
            }

        } else {
            String isError;
            responseCollectionWebURL = jsonResponseWebURL.ResponseCollection;
            isError = responseCollectionWebURL.Response.get(0).ResStatus.IsError;
            if ("false".equalsIgnoreCase(isError)) {
                Mobilewebpageinfo mobilewebpageinfo = responseCollectionWebURL.Response.get(0).ResData.mobilewebpageinfo;

                // Fields stay as they were when the response carries no page info.
                if (mobilewebpageinfo != null) {
                    webUrl = mobilewebpageinfo.url;
                    pageId = mobilewebpageinfo.pageid;
                    pageName = mobilewebpageinfo.pagename;
                }
            }
        }

    }

    /**
     * Builds a non-cancelable prompt from the shared alert_dialog_view layout with its title
     * hidden, so the user must pick Yes or No. Both buttons set WorkingMode to 1 first; Yes always
     * runs a full sync before loading, while No syncs only when no default location is stored.
     */
    private void showDialogForDeviceSyncPromptStatus(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(StockTransfer.this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText(msg);

        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();

                                // set workingmode =1, then sync all data and load the web page
                                updateWorkingMode();

                                new SyncAllDispNCloseAsyncTaskClass()
                                        .execute();

                            }

                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // set workingmode =1
                        updateWorkingMode();
                        String defaultLocation = null;

                        try {

                            // get(0) throws when the location list is empty; the catch leaves
                            // defaultLocation null, which then takes the sync branch below.
                            defaultLocation = new CommonMethods(StockTransfer.this)
                                    .getDefaultLocationFromUsersettingTable().get(0)
                                    .toString();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Without a default location a sync is needed before loading the web page
                        if (defaultLocation == null || defaultLocation.equals("")) {
                            new SyncAllDispNCloseAsyncTaskClass()
                                    .execute();

                        } else {
                            new LoadWebURL().execute();
                        }
                    }
                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies UserSettings.transDate into the LastSyncDateTime row; it runs after syncAll in the
     * sync task, which reads the value once syncAll has finished.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();

        cv.put("SettingValue", UserSettings.transDate);

        // update
        DBAdapter.updateAllRow("UserSettings", cv,
                "SettingKey = 'LastSyncDateTime'");

    }

    /**
     * Marks WorkingMode as "1" in UserSettings; each sync-check path that reaches the page load
     * calls it first, whether or not a sync runs.
     */
    private void updateWorkingMode() {
        ContentValues cv = new ContentValues();

        cv.put("SettingValue", "1");

        // update

        DBAdapter.updateAllRow("UserSettings", cv,
                "SettingKey = 'WorkingMode'");

    }

    /**
     * Shows a blocking progress dialog, runs CommonMethods.syncAll off the main thread, then
     * records the sync time and starts LoadWebURL, so the page is requested only after the sync.
     */
    private class SyncAllDispNCloseAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {

        ProgressDialog mProgressDialog;
        private String Error = "";
        ResStatus resStatus;
        String msg;

        @Override
        protected void onPreExecute() {
            // Dialog is non-cancelable, so the user cannot leave the screen while the sync runs.
            mProgressDialog = new ProgressDialog(StockTransfer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Syncing data... ");
            mProgressDialog.setCancelable(false);

            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... url) {
            new CommonMethods(StockTransfer.this).syncAll();
            // The result is always true and onPostExecute ignores it, so the page load follows the
            // sync whatever syncAll did.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // Sync time is written before the page request starts so the stored value already
                // reflects this sync.
                insertLastSyncDateTime();

                new LoadWebURL().execute();

            } catch (Exception e) {

            }

        }
    }

    /**
     * Asks the server for this device's last sync status for the stored systemUserID and returns
     * lastsyncstatus; onPostExecute shows a sync prompt for "0" and otherwise marks WorkingMode
     * and loads the page.
     */
    private class GetDeviceSyncPromptStatusAsyncTaskClass extends
            android.os.AsyncTask<String, Void, String> {

        ProgressDialog mProgressDialog;
        private String Error = "";
        String lastsyncstatus = null, syncstatusmsg = null, systemUserID = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(StockTransfer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Checking Sync Status... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(final String... url) {

            systemUserID = PreferenceConnector.readString(StockTransfer.this,
                    "systemUserID", null);
            // Runs on a background thread, so the WebService call does not block the UI while the
            // non-cancelable dialog is shown.
            JsonResponse jsonResponse = new WebService(StockTransfer.this)
                    .getDeviceSyncPromptStatus(systemUserID);
            ResStatus resStatus;

            // Read response from jsonObject
            if (jsonResponse != null) {
                resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                // Only error code 550 is retried, after RenewSession succeeds; every other error
                // leaves both results null.
                if ((resStatus.IsError.equalsIgnoreCase("true"))) {
                    String ErrCode = resStatus.Error.ErrCode;
                    // 550: session expired
                    if (ErrCode.equalsIgnoreCase("550")) {
                        new CommonMethods(StockTransfer.this);
                        if (CommonMethods.RenewSession()) {
                            jsonResponse = new WebService(StockTransfer.this)
                                    .getDeviceSyncPromptStatus(systemUserID);
                            // The retried response is used only when it is non-null, not an error
                            // and carries devicelastsyncstatus; otherwise the task returns null.
                            if (jsonResponse != null && "false".equalsIgnoreCase(jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError)
                                    && jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus != null) {
                                lastsyncstatus = jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus.lastsyncstatus;
                                syncstatusmsg = jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus.syncstatusmsg;
                            }
                        }
                    }
                } else {
                    ResData resData;

                    // read sync status from response

                    resData = jsonResponse.ResponseCollection.Response.get(0).ResData;

                    // syncstatusmsg is kept as a field because onPostExecute needs it for the
                    // prompt text alongside the returned status.
                    if (resData.devicelastsyncstatus != null) {
                        lastsyncstatus = resData.devicelastsyncstatus.lastsyncstatus;
                        syncstatusmsg = resData.devicelastsyncstatus.syncstatusmsg;
                    }
                }

            }
            // Stays null when the response is null, when an error came back (after a 550, when
            // the renewal or its retry fails), or when devicelastsyncstatus is absent.
            return lastsyncstatus;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // A null status only dismisses the dialog: no prompt is shown and no page is
                // requested, leaving the WebView empty.
                if (result != null) {
                    // show popup for sync requirement if 0
                    if (result.equalsIgnoreCase("0")) {
                        showDialogForDeviceSyncPromptStatus(syncstatusmsg);
                    } else {
                        // set workingmode =1
                        updateWorkingMode();
                        // call load webpage
                        new LoadWebURL().execute();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps navigation inside this WebView, shows progressBar1 while a page loads and warns about
     * lost connectivity as resources load.
     */
    public class myWebClient extends WebViewClient {

        ProgressDialog prDialog;
        ProgressBar prbarDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The bar is looked up on each page start, and onPageFinished hides the same
            // reference.
            prbarDialog = (ProgressBar) findViewById(R.id.progressBar1);
            prbarDialog.setVisibility(View.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open in this same WebView rather than an external browser; each redirect URL
            // is logged.
            view.loadUrl(url);

            Log.i("RedirectUrl", "RE-URL:-" + url);

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // prbarDialog is set in onPageStarted, which runs before a page finishes loading.
            prbarDialog.setVisibility(View.GONE);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // Load errors are only logged; the page keeps whatever the WebView shows for the
            // failure.
            Log.d("MyApplication2", "Error Code: " + errorCode + " description " + description + " failingUrl " + failingUrl);

        }

        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);

            // Runs for every resource the page loads, so while offline one toast appears per
            // resource request.
            NetInfo info = new NetInfo(StockTransfer.this);
            if (!info.isConnected()) {
                Toast.makeText(StockTransfer.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }

            Log.i("onLoadResource", "Load-URL:-" + url);
        }

    }

    /**
     * Requests the page URL for the current page id, operation type, default location and, for
     * product and low-stock entries, the product GUID. doInBackground stores the response in
     * jsonResponseWebURL rather than returning it, and onPostExecute either loads the URL or shows
     * the server error in the WebView.
     */
    private class LoadWebURL extends android.os.AsyncTask<String, Void, String> {

        JsonResponse jsonResponseWebURL = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity's mProgressDialog field, so a later LoadWebURL run replaces the
            // reference held by an earlier one.
            mProgressDialog = new ProgressDialog(StockTransfer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(final String... params) {

            // Without a default location no request is sent.
            String defaultLocation = null;
            try {
                defaultLocation = new CommonMethods(StockTransfer.this)
                        .getDefaultLocationFromUsersettingTable().get(0)
                        .toString();

                Log.d(TAG, "invguid" + defaultLocation);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only null stops the request here; an empty location string still goes to the server,
            // unlike the No-button check which also treats "" as missing.
            if (defaultLocation == null) {
                return null;
            }

            // Product pages pass the selected product GUID
            if (getIntent().hasExtra("StockTransfer") || getIntent().hasExtra("StockAdjustment") || getIntent().hasExtra("low_stock")) {
                // The location is read again for the request, so it goes through the same user
                // settings lookup as the check above.
                jsonResponseWebURL = new WebService(
                        StockTransfer.this).getMobileWebPageResponseData("User",
                        "GetMobileWebPageURL", setPageId, opTypeId,
                        new CommonMethods(StockTransfer.this).getDefaultLocationFromUsersettingTable().get(0).toString(),
                        productguid, PreferenceConnector.readString(StockTransfer.this, "systemUserID", null));

                // Error code 550 renews the session and, on success, repeats the identical
                // request; the retried response replaces the first one for onPostExecute.
                if (jsonResponseWebURL != null && jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                    String errCodeWebURL = jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode;
                    if (errCodeWebURL.equals("550")) {
                        new CommonMethods(StockTransfer.this);
                        if (CommonMethods.RenewSession()) {
                            jsonResponseWebURL = new WebService(
                                    StockTransfer.this).getMobileWebPageResponseData("User",
                                    "GetMobileWebPageURL", setPageId, opTypeId,
                                    new CommonMethods(StockTransfer.this).getDefaultLocationFromUsersettingTable().get(0).toString(),
                                    productguid, PreferenceConnector.readString(StockTransfer.this, "systemUserID", null));
                        }
                    }
                }

            } else {
                // Other entries send an empty product GUID with the same page id, operation type
                // and location.
                jsonResponseWebURL = new WebService(
                        StockTransfer.this).getMobileWebPageResponseData("User",
                        "GetMobileWebPageURL", setPageId, opTypeId,
                        new CommonMethods(StockTransfer.this).getDefaultLocationFromUsersettingTable().get(0).toString(),
                        "", PreferenceConnector.readString(StockTransfer.this, "systemUserID", null));

                if (jsonResponseWebURL != null && jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                    String errCodeWebURL = jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode;
                    if (errCodeWebURL.equals("550")) {
                        new CommonMethods(StockTransfer.this);
                        if (CommonMethods.RenewSession()) {
                            jsonResponseWebURL = new WebService(
                                    StockTransfer.this).getMobileWebPageResponseData("User",
                                    "GetMobileWebPageURL", setPageId, opTypeId,
                                    new CommonMethods(StockTransfer.this).getDefaultLocationFromUsersettingTable().get(0).toString(),
                                    "", PreferenceConnector.readString(StockTransfer.this, "systemUserID", null));
                        }
                    }
                }
            }

            // The return value is unused; onPostExecute reads the response from the
            // jsonResponseWebURL field.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);


            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // A null response, including the early return for a missing location, only dismisses
            // the dialog and leaves the WebView empty.
            if (jsonResponseWebURL != null) {
                ResponseCollection responseCollectionWebURL;

                String isError;
                responseCollectionWebURL = jsonResponseWebURL.ResponseCollection;
                isError = responseCollectionWebURL.Response.get(0).ResStatus.IsError;
                if ("false".equalsIgnoreCase(isError)) {
                    Mobilewebpageinfo mobilewebpageinfo = responseCollectionWebURL.Response.get(0).ResData.mobilewebpageinfo;

                    if (mobilewebpageinfo != null) {
                        webUrl = mobilewebpageinfo.url;
                        pageId = mobilewebpageinfo.pageid;
                        pageName = mobilewebpageinfo.pagename;

                        Log.i(TAG, " webUrl " + webUrl);
                        Log.i(TAG, " pageId " + pageId + " pageName " + pageName);

                        //load URL in webview
                        if (webUrl != null) {
                            // Settings are applied each time a URL arrives, just before loadUrl,
                            // and include JavaScript, DOM storage and the default cache mode.
                            WebSettings webSettings = webview.getSettings();
                            webSettings.setLoadsImagesAutomatically(true);
                            //enables JavaScript
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.supportMultipleWindows();
                            webSettings.setDomStorageEnabled(true);
                            webSettings.setPluginState(WebSettings.PluginState.ON);
                            webSettings.setDatabaseEnabled(false);
                            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
                            webSettings.setLoadWithOverviewMode(true);

                            // New clients are attached on every load, so progress, redirect and
                            // connectivity handling come from myWebClient and alert logging from
                            // myWebChromeClient.
                            webview.setWebViewClient(new myWebClient());
                            webview.setWebChromeClient(new myWebChromeClient());

                            webview.loadUrl(webUrl);
                        }
                    }
                } else {
                    // On a server error the message is toasted and also rendered as HTML-escaped
                    // text, so markup in it is shown literally; String.valueOf turns a null
                    // message into the text "null".
                    String errMsgWebURL = responseCollectionWebURL.Response.get(0).ResStatus.Error.ErrMsg;

                    Toast.makeText(StockTransfer.this, errMsgWebURL, Toast.LENGTH_LONG).show();

                    webview.loadData("<h3><font color=color>" + TextUtils.htmlEncode(String.valueOf(errMsgWebURL)) + "</font></h3><br/>", "text/html", "utf-8");
                }
            }

        }
    }

    /**
     * Downloads the inventory item list with translogs for the stored token and user, writes each
     * item and each of its translog entries into the local database, then starts the deleted-list
     * task. It extends the project's own AsyncTask class and is started with its
     * THREAD_POOL_EXECUTOR just before the activity finishes, so it runs with this activity as its
     * context.
     */
    private class DownloadInventoryItemsGetlistTLAsync extends AsyncTask<String, Void, String> {
        public String Error = "", ErrCode = "";
        public String inventoryItemsList;

        JsonResponse jsonResponseInventoryItems;
        ResStatus syncInventoryItemsResponseStatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {

            jsonResponseInventoryItems = new WebService(StockTransfer.this).getResponseData("InventoryItems", "GetList_TL", PreferenceConnector.readString(StockTransfer.this, "tokenid", null), PreferenceConnector.readString(StockTransfer.this, "systemUserID", null), 0);

            if (jsonResponseInventoryItems != null) {
                // DownloadStatus from the paging block is read only for the log line.
                inventoryItemsList = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus.Paging.DownloadStatus;
                Log.i(TAG, "DownloadStatus " + inventoryItemsList);

                syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;

                // On error code 550 the session is renewed and the request repeated once; the
                // status below is taken from the retried response when one arrives.
                if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("true")) {
                    ErrCode = syncInventoryItemsResponseStatus.Error.ErrCode;

                    if (ErrCode.equalsIgnoreCase("550")) {

                        new CommonMethods(StockTransfer.this);
                        if (CommonMethods.RenewSession()) {

                            jsonResponseInventoryItems = new WebService(StockTransfer.this).getResponseData("InventoryItems", "GetList_TL", PreferenceConnector.readString(StockTransfer.this, "tokenid", null), PreferenceConnector.readString(StockTransfer.this, "systemUserID", null), 0);

                            if (jsonResponseInventoryItems != null) {
                                syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;
                            }
                        }
                    }
                }

                // Items are stored only when the final status is not an error; a non-550 error
                // skips storing but still leads to the deleted-list task.
                if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
                    // Message code "405" keeps only the message text in Error and stores no items.
                    if (syncInventoryItemsResponseStatus.Message.Code.equals("405")) {
                        Error = syncInventoryItemsResponseStatus.Message.Text;

                    } else {
                        Error = syncInventoryItemsResponseStatus.Message.Text;

                        //item array list to hold received item list
                        ArrayList<invitem> arrayListInventoryItems = new ArrayList<invitem>();

                        //read item array list from response
                        arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem;
                        if (arrayListInventoryItems != null && arrayListInventoryItems.size() > 0) {

                            try {
                                // Each item is written through CommonMethods, then its translog
                                // entries through one InsertData per item; an exception in any
                                // step stops the remaining items, while those already written
                                // stay.
                                for (int i = 0; i < arrayListInventoryItems.size(); i++) {

                                    //pass invitem object to localDB
                                    new CommonMethods(StockTransfer.this).getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));

                                    transactions transaction2 = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem.get(i).transactions;
                                    ArrayList<translog> arrayListTransactionLog = transaction2.translog;

                                    if (arrayListTransactionLog != null && arrayListTransactionLog.size() > 0) {

                                        InsertData insertdata = new InsertData(StockTransfer.this);

                                        for (int j = 0; j < arrayListTransactionLog.size(); j++) {

                                            insertdata.getTransLogDataFromServerResponse(arrayListTransactionLog.get(j));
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
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // Chained here so the deleted list is fetched only after the item download has
            // finished.
            new getDeletedListAsyncTask().execute();
        }
    }


    /**
     * Runs CommonMethods.getDeletedList on a background thread; it is started only from the
     * inventory item download's onPostExecute.
     */
    private class getDeletedListAsyncTask extends android.os.AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(final String... params) {

            new CommonMethods(StockTransfer.this).getDeletedList();

            return null;
        }
    }

    /**
     * Logs JavaScript alerts from the page and then leaves them to the default WebChromeClient
     * handling.
     */
    public class myWebChromeClient extends WebChromeClient
    {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsAlert URL " + url + " Msg " + message);

            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Non-cancelable confirmation, so Yes navigates away and finishes the activity while No only
     * closes the prompt. The target depends on the entry extras: product entries go back to
     * QuickScanDevice or AddProduct with the product GUID, low_stock and inventory go to Reports,
     * and everything else goes to Inventory.
     */
    private void showDialogForWebPageClose() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(StockTransfer.this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText(getResources().getString(R.string.webpage_close));

        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                        // go back to the screen that opened this page
                        Intent gotINVScreen;
                        if (getIntent().hasExtra("StockTransfer") || getIntent().hasExtra("StockAdjustment")) {
                            // The QuickScanDevice int extra is passed through unchanged,
                            // defaulting to 0 when missing.
                            if (getIntent().hasExtra("QuickScanDevice")) {
                                gotINVScreen = new Intent(StockTransfer.this,
                                        QuickScanDevice.class);
                                gotINVScreen.putExtra("QuickScanDevice", getIntent().getIntExtra("QuickScanDevice", 0));
                            } else {
                                gotINVScreen = new Intent(StockTransfer.this,
                                        AddProduct.class);
                            }
                            gotINVScreen.putExtra("flag_product_details", true);
                            gotINVScreen.putExtra("_selProductGUID", productguid);
                            gotINVScreen.putExtra("first_time", true);
                            // Product and default entries refresh the local inventory before
                            // leaving, while the Reports branch starts no download.
                            new DownloadInventoryItemsGetlistTLAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (getIntent().hasExtra("low_stock") || getIntent().hasExtra("inventory")) {
                            gotINVScreen = new Intent(StockTransfer.this,
                                    Reports.class);
                        } else {
                            gotINVScreen = new Intent(StockTransfer.this,
                                    Inventory.class);
                            new DownloadInventoryItemsGetlistTLAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // CLEAR_TOP reuses an existing instance of the target screen in the task
                        // and removes the activities above it, so backing out does not return to
                        // this page.
                        gotINVScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(gotINVScreen);
                        StockTransfer.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
