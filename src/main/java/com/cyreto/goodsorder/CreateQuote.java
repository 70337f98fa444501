/*
 * Opens a server-supplied quote page inside a WebView, after first checking whether the device
 * should sync. onCreate reads the user's role from the local database into sub-user fields and
 * reads the edit-mode quote id. It then starts GetDeviceSyncPromptStatusAsyncTaskClass, which
 * either prompts for a sync or starts LoadWebURL directly. A confirmed sync runs
 * SyncAllDispNCloseAsyncTaskClass, which also ends in LoadWebURL, and LoadWebURL sends the shared
 * fields to the server and loads the returned URL. Closing through back or up asks for
 * confirmation, and on the new-quote path it also starts an inventory download that chains into a
 * deleted-list fetch.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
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
 * Registers itself as the click listener for the scan button and the WebView, but its onClick body
 * is empty, so those taps do nothing here.
 */
public class CreateQuote extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = "SalesQuotes";
    private ImageView scan_button;

    private WebView webview;
    String webUrl = null;
    /**
     * setPageId and opTypeId are sent unchanged as the page and operation identifiers in every
     * GetMobileWebPageURL request; nothing in this class reassigns them.
     */
    private String setPageId = "110";
    private String opTypeId = "1";
    /**
     * SalesQuotes and orderNumber both take the QuoteSalesIDList extra in edit mode and stay empty
     * otherwise; only SalesQuotes is sent to the server.
     */
    private String SalesQuotes = "";
    private String orderNumber = "";
    /**
     * pdguid keeps its empty value and isscan keeps "0" in this class, while pdno is filled from
     * the data string that onActivityResult receives.
     */
    private String pdguid = "";
    private String pdno = "";
    private String isscan = "0";
    /**
     * Both fields are derived from the role in onCreate; when no role row is found they stay null,
     * and null is what goes into the URL request.
     */
    private String isSubUser;
    private String subUserId;
    Toolbar toolbar;

    private String role;

    /**
     * Kept as a field so onActivityResult can read EDIT_MODE and QuoteSalesIDList again without
     * going back to the intent.
     */
    private Bundle extras;
    private String quoteId = "";
    private String pageName = null;
    private String pageId = null;
    private final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quote);
        setUpToolbar();
        this.setTitle("Create Quote");
        // Reads RoleID from the cursor's current row only; when the table is empty, role stays
        // null and the whole role mapping below is skipped.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }

        // Roles 1 and 2 count as main users with subUserId set to the role, and role 4 counts as a
        // main user with an empty id. Roles 3, 5, 6, 7 and 8 count as sub-users with subUserId set
        // to the role, and any other non-empty role counts as a sub-user with an empty id. For
        // example, role "6" gives isSubUser "true" and subUserId "6".
        if (role != null && !role.equalsIgnoreCase("")) {
            if (role.equals("1")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("2")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("3")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("4")) {
                isSubUser = "false";
                subUserId = "";
            } else if (role.equals("5")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("6")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("7")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("8")) {
                isSubUser = "true";
                subUserId = role;
            } else {
                isSubUser = "true";
                subUserId = "";
            }
        }

        // In edit mode a single extra, QuoteSalesIDList, fills all three quote fields; without
        // EDIT_MODE, SalesQuotes and quoteId are sent to the server as empty strings.
        extras = getIntent().getExtras();
        if (extras.getBoolean("EDIT_MODE") == true) {
            orderNumber = extras.getString("QuoteSalesIDList");
            SalesQuotes = extras.getString("QuoteSalesIDList");
            quoteId = extras.getString("QuoteSalesIDList");
        }
        // The scan button is looked up inside the toolbar, so setUpToolbar must already have
        // assigned the toolbar field before this line runs.
        scan_button = (ImageView) toolbar.findViewById(R.id.scan_button);
        scan_button.setVisibility(View.GONE);
        webview = (WebView) findViewById(R.id.webpage_wv);

        scan_button.setOnClickListener(this);
        webview.setOnClickListener(this);

        /*Start method for device sync prompt status*/
        new GetDeviceSyncPromptStatusAsyncTaskClass().execute();

    }

    /**
     * Makes toolbar2 the action bar and routes its up arrow to the same close confirmation as the
     * back key; if the layout has no such toolbar, nothing is set and the field stays null.
     */
    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /**
     * Shared by the toolbar up arrow so that it behaves exactly like the hardware back key.
     */
    private void backClick() {

        showDialogForWebPageClose();
    }

    /**
     * Only the back key is consumed and turned into the close confirmation. Every other key
     * returns false, which marks it as unhandled, and super is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // Checks which key was pressed
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                showDialogForWebPageClose();
                eventConsumed = true;
                break;
        }
        return eventConsumed;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Any non-zero request code with a non-cancelled result stores the returned data string in
     * pdno. In edit mode it also re-reads quoteId, then requests the page URL again so the server
     * receives the new pdno.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 0 && resultCode != RESULT_CANCELED) {
            pdno = intent.getDataString();
            if (extras.getBoolean("EDIT_MODE") == true) {
                quoteId = extras.getString("QuoteSalesIDList");
            }
            new LoadWebURL().execute();
        }
    }

    /**
     * Fetches the page URL in the background and loads it into the WebView on the UI thread. The
     * String result is always null, and the server response reaches onPostExecute through the
     * jsonResponseWebURL field instead.
     */
    private class LoadWebURL extends android.os.AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        JsonResponse jsonResponseWebURL = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            scan_button.setVisibility(View.GONE);
            mProgressDialog = new ProgressDialog(CreateQuote.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading page");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // This first lookup only logs the first default location; an exception, such as get(0)
            // on an empty list, is caught and printed.
            try {
                ArrayList<String> transUserDetailsList = new CommonMethods(CreateQuote.this)
                        .getDefaultLocationFromUsersettingTable();
                Log.d(TAG, "invguid" + transUserDetailsList.get(0).toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If there is no default location, the task returns before any request, so
            // jsonResponseWebURL stays null and onPostExecute only dismisses the dialog, leaving
            // the page unloaded.
            ArrayList<String> locationList = new CommonMethods(CreateQuote.this)
                    .getDefaultLocationFromUsersettingTable();
            if (locationList == null || locationList.isEmpty()) {
                return null;
            }

            // Sends the fixed page and operation ids, the first default location, pdguid, pdno,
            // the scan flag, the sub-user fields, both quote ids and the stored systemUserID.
            jsonResponseWebURL = new WebService(CreateQuote.this).getQuickScanResponseDataSalesQuotes("User",
                    "GetMobileWebPageURL", setPageId, opTypeId,
                    locationList.get(0).toString(),
                    pdguid, pdno, isscan, isSubUser,
                    subUserId, SalesQuotes, quoteId, PreferenceConnector.readString(CreateQuote.this,
                            "systemUserID", null));
            if (jsonResponseWebURL != null) {
                // Only the first entry of the response collection is checked for an error.
                String isErrorWebUrl = jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError;
                if (isErrorWebUrl.equalsIgnoreCase("true")) {
                    String ErrCode = jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode;
                    // Error code 550 triggers a session renewal followed by one identical request.
                    // If renewal fails, the error response is kept and onPostExecute shows its
                    // message.
                    if (ErrCode.equals("550")) {
                        boolean isRenew = new CommonMethods(CreateQuote.this).RenewSession();
                        if (isRenew) {
                            //Get WebUrl From Server
                            jsonResponseWebURL = new WebService(CreateQuote.this)
                                    .getQuickScanResponseDataSalesQuotes("User", "GetMobileWebPageURL",
                                            setPageId, opTypeId,
                                            new CommonMethods(CreateQuote.this)
                                                    .getDefaultLocationFromUsersettingTable().get(0).toString(),
                                            pdguid, pdno,
                                            isscan, isSubUser, subUserId, SalesQuotes, quoteId,
                                            PreferenceConnector.readString(CreateQuote.this,
                                                    "systemUserID", null));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog is dismissed first, so it closes whether the page loads, an
            // error is shown or nothing happens.
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            if (jsonResponseWebURL != null) {
                ResponseCollection responseCollectionWebURL = jsonResponseWebURL.ResponseCollection;
                String isErrorWebUrl = responseCollectionWebURL.Response.get(0).ResStatus.IsError;
                // Any IsError value other than a case-insensitive "false" goes to the error
                // branch.
                if ("false".equalsIgnoreCase(isErrorWebUrl)) {

                    // The page id and name are stored and logged, but only the URL is used to load
                    // the page.
                    Mobilewebpageinfo mobilewebpageinfo = responseCollectionWebURL.Response.get(0).ResData.mobilewebpageinfo;
                    if (mobilewebpageinfo != null) {
                        webUrl = mobilewebpageinfo.url;
                        pageId = mobilewebpageinfo.pageid;
                        pageName = mobilewebpageinfo.pagename;
                        Log.i(TAG, " webUrl " + webUrl);
                        Log.i(TAG, " pageId " + pageId + " pageName " + pageName);

                        if (webUrl != null) {
                            // The settings and both clients are applied before loadUrl, so
                            // JavaScript, DOM storage and automatic window opening are already in
                            // effect for the first request.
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
                            // myWebClient, not WebViewClients, is the client attached here, so it
                            // controls navigation and the progress bar.
                            webview.setWebViewClient(new myWebClient());
                            webview.setWebChromeClient(new myWebChromeClient());
                            webview.loadUrl(webUrl);
                        }
                    }
                } else {
                    // On a server error, its ErrMsg is shown in a dialog and the WebView is left
                    // unloaded.
                    String errorMsg = responseCollectionWebURL.Response.get(0).ResStatus.Error.ErrMsg;
                    CommonMethods commonMethods = new CommonMethods(CreateQuote.this);
                    commonMethods.showDialog(errorMsg);
                }
            }
        }
    }

    /**
     * Shows the progress bar while a page loads. Its shouldOverrideUrlLoading loads the URL itself
     * and then returns false.
     */
    public class WebViewClients extends WebViewClient {
        ProgressBar prbarDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar is looked up from the activity layout on every page start;
            // onPageFinished depends on this assignment having happened.
            prbarDialog = (ProgressBar) findViewById(R.id.progressdialog);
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
                scan_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs each JavaScript alert's URL and message, then leaves the handling of the alert to the
     * default WebChromeClient behaviour.
     */
    public class myWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            Log.i(TAG, "onJsAlert URL " + url + " Msg " + message);
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Client attached by LoadWebURL; it keeps every navigation in this WebView and shows the
     * progress bar during loads.
     */
    public class myWebClient extends WebViewClient {
        ProgressBar prbarDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            prbarDialog = (ProgressBar) findViewById(R.id.progressdialog);
            prbarDialog.setVisibility(View.VISIBLE);
        }

        /**
         * Loading the URL here and returning true keeps each link the page follows inside this
         * WebView instead of passing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Log.i("RedirectUrl", "RE-URL:-" + url);
            return true;
        }

        /**
         * The try block covers the case where prbarDialog was never assigned, which happens when a
         * finish callback arrives without an earlier onPageStarted.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                prbarDialog.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getIntent().hasExtra("videoPlay")) {
                scan_button.setVisibility(View.GONE);
            } else {
                scan_button.setVisibility(View.GONE);
            }
        }

        /**
         * Load errors are only logged; the user sees no message.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("MyApplication2", "Error Code: " + errorCode + " description " + description + " failingUrl " + failingUrl);
        }

        /**
         * Connectivity is checked on every resource the page requests, so while offline a long
         * toast is raised once for each such resource.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (new NetInfo(CreateQuote.this).isConnected() == false) {
                Toast.makeText(CreateQuote.this, CreateQuote.this.getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }
            Log.i("onLoadResource", "Load-URL:-" + url);
        }
    }

    /**
     * Shows the server's sync message with Yes and No buttons, and both buttons set WorkingMode to
     * "1". Yes runs a full sync, which then loads the page. No loads the page directly when a
     * default location can be read, and otherwise syncs first. The dialog cannot be cancelled, so
     * one of the two buttons must be chosen.
     */
    private void showDialogForDeviceSyncPromptStatus(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        // The title view is hidden so that only the message text is shown.
        title.setVisibility(View.GONE);
        message.setText(msg);
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Update working mode in local db
                        updateWorkingMode();
                        new SyncAllDispNCloseAsyncTaskClass().execute();

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                updateWorkingMode();
                // transDetailsList stays null when the location lookup throws, for example on an
                // empty list, and that case sends the user through a sync before the page loads.
                String transDetailsList = null;
                try {
                    ArrayList<String> transUserDetailsList = new CommonMethods(CreateQuote.this)
                            .getDefaultLocationFromUsersettingTable();
                    transDetailsList = transUserDetailsList.get(0).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (transDetailsList == null) {
                    new SyncAllDispNCloseAsyncTaskClass().execute();
                } else {
                    new LoadWebURL().execute();
                }
            }
        }).create();

        builder.show();
    }

    /**
     * Runs the full sync in the background, then records the sync time and loads the page.
     * doInBackground returns true in every case, so onPostExecute does not branch on the result.
     */
    private class SyncAllDispNCloseAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        String msg;
        ResStatus resStatus;
        private String Error = "";

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(CreateQuote.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Syncing data... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            new CommonMethods(CreateQuote.this).syncAll();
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
                // The sync time is stored before the page request starts; any exception in this
                // block is swallowed without a message.
                insertLastSyncDateTime();
                new LoadWebURL().execute();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies UserSettings.transDate into every UserSettings row whose key is LastSyncDateTime.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", UserSettings.transDate);
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
    }

    /**
     * Started from onCreate, this task decides whether to prompt for a sync before the page is
     * loaded. Its result is the server's last-sync status string, or null when no status could be
     * read.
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
            scan_button.setVisibility(View.GONE);
            mProgressDialog = new ProgressDialog(CreateQuote.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Checking Sync Status... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            // After a renewed retry the second response is parsed the same way as a first one.
            systemUserID = PreferenceConnector.readString(CreateQuote.this,
                    "systemUserID", null);
            // The stored systemUserID is passed as read from preferences and may be null.
            JsonResponse jsonResponse = new WebService(CreateQuote.this).getDeviceSyncPromptStatus(systemUserID);
            if (jsonResponse != null) {
                // Error code 550 renews the session and repeats the request once; resStatus is
                // replaced only when the repeated request returns a response.
                ResStatus resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                if (resStatus.IsError.equalsIgnoreCase("true")) {
                    String errCode = resStatus.Error.ErrCode;
                    if (errCode.equalsIgnoreCase("550")) {
                        boolean isRenew = new CommonMethods(CreateQuote.this).RenewSession();
                        if (isRenew) {
                            jsonResponse = new WebService(CreateQuote.this).getDeviceSyncPromptStatus(systemUserID);
                            if (jsonResponse != null) {
                                resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                            }
                        }
                    }
                }
                // Only a non-error response fills lastsyncstatus and syncstatusmsg. After a failed
                // renewal, or when the response has no devicelastsyncstatus block, both stay null.
                if (!resStatus.IsError.equalsIgnoreCase("true")) {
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

                // A status of "0" shows the sync prompt with the server's message. Any other
                // non-null status, such as "1", sets WorkingMode to "1" and loads the page. A null
                // status loads the page without changing WorkingMode.
                if (result != null) {
                    if (result.equalsIgnoreCase("0")) {
                        showDialogForDeviceSyncPromptStatus(syncstatusmsg);
                    } else {
                        updateWorkingMode();
                        new LoadWebURL().execute();
                    }
                } else {
                    new LoadWebURL().execute();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Asks for confirmation before leaving. Yes checks whether the intent carries a
     * QuoteSalesIDList extra rather than checking EDIT_MODE: with the extra it returns to
     * OpenSalesQuote, and without it it opens Quotes after starting the inventory download. No
     * only closes the dialog.
     */
    private void showDialogForWebPageClose() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText(getResources().getString(R.string.webpage_close));
        builder.setView(layout);
        builder.setCancelable(false);


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                //edit mode where->QuoteSalesID
                if (getIntent().hasExtra("QuoteSalesIDList")) {
                    Intent intent = new Intent(CreateQuote.this, OpenSalesQuote.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above the target if it is
                    // already in the back stack, and finish() then closes this screen.
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(CreateQuote.this, Quotes.class);
                    // The inventory download is started on THREAD_POOL_EXECUTOR just before Quotes
                    // is opened and this activity finishes.
                    new DownloadInventoryItemsGetlistTLAsync()
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).create();
        builder.show();
    }

    /**
     * Downloads the GetList_TL inventory list using the stored token and user id, and stores each
     * item and its transaction log rows in local storage. When it finishes it starts the
     * deleted-list fetch, whatever the outcome of the download. It extends the app's own AsyncTask
     * class, not android.os.AsyncTask.
     */
    private class DownloadInventoryItemsGetlistTLAsync extends AsyncTask<String, Void, String> {
        JsonResponse jsonResponseInventoryItems;
        ResStatus syncInventoryItemsResponseStatus;
        public String inventoryItemsList;
        public String Error = "";
        public String ErrCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResponseInventoryItems = new WebService(CreateQuote.this).getResponseData(
                    "InventoryItems",
                    "GetList_TL",
                    PreferenceConnector.readString(
                            CreateQuote.this,
                            "tokenid", null), PreferenceConnector
                            .readString(CreateQuote.this,
                                    "systemUserID", null),
                    0);

            // DownloadStatus from the paging block is read and logged but not used to decide
            // anything else.
            if (jsonResponseInventoryItems != null) {
                inventoryItemsList = jsonResponseInventoryItems.ResponseCollection.Response
                        .get(0).ResStatus.Paging.DownloadStatus;
                Log.i(TAG, "DownloadStatus " + inventoryItemsList);
                syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response
                        .get(0).ResStatus;
                // The same 550 pattern applies here: one session renewal followed by one repeated
                // request, with the status replaced only when a response comes back.
                if (syncInventoryItemsResponseStatus.IsError
                        .equalsIgnoreCase("true")) {
                    ErrCode = syncInventoryItemsResponseStatus.Error.ErrCode;
                    if (ErrCode.equalsIgnoreCase("550")) {
                        boolean isRenew = false;

                        isRenew = new CommonMethods(CreateQuote.this).RenewSession();

                        if (isRenew) {
                            jsonResponseInventoryItems = new WebService(
                                    CreateQuote.this).getResponseData(
                                    "InventoryItems",
                                    "GetList_TL",
                                    PreferenceConnector
                                            .readString(
                                                    CreateQuote.this,
                                                    "tokenid",
                                                    null),
                                    PreferenceConnector
                                            .readString(
                                                    CreateQuote.this,
                                                    "systemUserID",
                                                    null), 0);
                            if (jsonResponseInventoryItems != null) {
                                syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response
                                        .get(0).ResStatus;
                            }
                        }
                    }
                }
                // Items are stored only when IsError is "false" and the message code is not "405";
                // a 405 response records only its message text in Error.
                if (syncInventoryItemsResponseStatus.IsError
                        .equalsIgnoreCase("false")) {
                    if (syncInventoryItemsResponseStatus.Message.Code
                            .equals("405")) {
                        Error = syncInventoryItemsResponseStatus.Message.Text;
                    } else {

                        Error = syncInventoryItemsResponseStatus.Message.Text;
                        ArrayList<invitem> arrayListInventoryItems = new ArrayList<invitem>();
                        arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response
                                .get(0).ResData.invitems.invitem;

                        if (arrayListInventoryItems != null) {
                            if (arrayListInventoryItems.size() > 0) {
                                try {
                                    // One try block covers the whole item loop, so an exception
                                    // stops the remaining items while the items already processed
                                    // stay stored.
                                    for (int i = 0; i < arrayListInventoryItems
                                            .size(); i++) {
                                        new CommonMethods(CreateQuote.this)
                                                .getInventoryListDataFromServerResponse(arrayListInventoryItems
                                                        .get(i));
                                        transactions tnr = jsonResponseInventoryItems.ResponseCollection.Response
                                                .get(0).ResData.invitems.invitem
                                                .get(i).transactions;
                                        // An item without a transactions block has no log
                                        // entries to store.
                                        ArrayList<translog> translogList = tnr != null ? tnr.translog : null;
                                        if (translogList != null) {
                                            if (translogList.size() > 0) {
                                                InsertData insertdata = new InsertData(
                                                        CreateQuote.this);
                                                // Each log entry of the current item is passed on
                                                // its own to InsertData.
                                                for (int j = 0; j < translogList
                                                        .size(); j++) {
                                                    insertdata
                                                            .getTransLogDataFromServerResponse(translogList
                                                                    .get(j));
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The deleted-list fetch starts only after the inventory download has finished, so the
            // two never overlap.
            new getDeletedListAsyncTask().execute();
        }

    }

    /**
     * Calls getDeletedList on a background thread and has no UI callbacks, so the user gets no
     * feedback from it.
     */
    private class getDeletedListAsyncTask extends android.os.AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            new CommonMethods(CreateQuote.this).getDeletedList();
            return null;
        }
    }

    /**
     * Sets every UserSettings row keyed WorkingMode to "1". It is reached from both sync-prompt
     * buttons and from any sync status other than "0".
     */
    private void updateWorkingMode() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", "1");
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'WorkingMode'");

    }

}
