/*
 * Shows a product's detail page in a WebView after a quick scan. When the intent carries the
 * "QuickScanDevice" extra, onCreate reads the product number and GUID, switches to page id 108 and
 * scan flag "1", then reads the default location. If no location is found,
 * SyncAllDispNCloseAsyncTaskClass syncs, records the sync time and then starts LoadWebURL;
 * otherwise LoadWebURL starts at once. LoadWebURL asks the web service for the page URL, renews
 * the session and retries once on error 550, then configures the WebView and loads the returned
 * URL through myWebClient and myWebChromeClient. Both the Back key and the toolbar's up arrow
 * return to QuickScanDevice.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Mobilewebpageinfo;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

public class QuickScanDetail extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = "QuickScanDetail";
    String webUrl = null;
    private WebView webview;
    /**
     * Page id sent in the URL request; onCreate sets it to "108" in the only branch that starts
     * LoadWebURL, so "107" is not sent from this class.
     */
    private String setPageId = "107";
    private String opTypeId = "1";
    private String pdguid = "";
    private String pdno = "";
    /**
     * Scan flag sent with the request, set to "1" together with the page id when the scan extra is
     * present.
     */
    private String isscan = "0";

    /**
     * Filled from the web service response in LoadWebURL.onPostExecute and only logged there.
     */
    private String pageName = null;
    private String pageId = null;
    /**
     * Default location read in onCreate; it stays null when the location lookup throws, which
     * sends onCreate down the sync-first path.
     */
    private String locationInv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_scan_detail);

        setUpToolbar();
        setTitle("Product Detail");
        webview = (WebView) findViewById(R.id.webView_quick_scan_detail);
        // Without the scan extra nothing is requested and only a static "Record not found" message
        // is shown.
        if (getIntent().hasExtra("QuickScanDevice")){
            pdno = getIntent().getStringExtra("pdno");
            isscan = "1";
            setPageId = "108";
            pdguid = getIntent().getStringExtra("pdguid");
            try {
                // get(0) on an empty list throws, and so does toString on a null first entry; both
                // are caught, leaving locationInv null.
                locationInv = new CommonMethods(this).getDefaultLocationFromUsersettingTable().get(0).toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // No default location yet: sync first, then load the page
            if (locationInv == null) {
                new SyncAllDispNCloseAsyncTaskClass().execute();
            }
            else {
                new LoadWebURL().execute();
            }
        }else {
            webview.loadData("<h3><font color=color>Record not found.</font></h3><br/>", "text/html", "utf-8");
        }
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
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
     * Returns to QuickScanDevice, passing the scan extra back as an int that defaults to 0.
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing QuickScanDevice in the task,
     * and finish closes this screen.
     */
    private void backClick(){
        Intent intent = new Intent(QuickScanDetail.this, QuickScanDevice.class);
        intent.putExtra("QuickScanDevice", getIntent().getIntExtra("QuickScanDevice",0));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Writes UserSettings.transDate into the UserSettings row whose SettingKey is
     * LastSyncDateTime. It is called after a sync and before the page load.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", UserSettings.transDate);
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Consumes only the Back key; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           // Back takes the same route as the toolbar's up arrow.
           backClick();
           return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Shows the progress bar when a page starts and hides it when the page finishes. It shows a
     * toast for each resource loaded while the device is offline.
     */
    public class myWebClient extends WebViewClient {
        ProgressBar prbarDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is looked up on each page start, so prbarDialog stays null until the first
            // onPageStarted.
            prbarDialog = (ProgressBar) findViewById(R.id.progressdialog);
            prbarDialog.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the new URL in this same WebView, so navigation stays inside the activity.
            view.loadUrl(url);
            Log.i("RedirectUrl", "RE-URL:-" + url);
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // The try covers an onPageFinished call that arrives before any onPageStarted,
                // when prbarDialog is still null.
                prbarDialog.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("MyApplication2", "Error Code: "+errorCode+" description "+description+" failingUrl "+failingUrl);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // The check runs for every resource, so one offline page load can show several toasts.
            boolean isNetConnected = (new NetInfo(QuickScanDetail.this)).isConnected();
            if (isNetConnected == false) {
                Toast.makeText(QuickScanDetail.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }
            Log.i("onLoadResource", "Load-URL:-" + url);

        }

    }

    /**
     * Logs JavaScript alerts, then lets the default handling show them.
     */
    public class myWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsAlert URL " + url + " Msg " + message);
            return super.onJsAlert(view, url, message, result);
        }
    }


    /**
     * Fetches the page URL in the background and loads it on the UI thread. The response travels
     * from doInBackground to onPostExecute through jsonResponseWebURL; the String result is not
     * used.
     */
    private class LoadWebURL extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        JsonResponse jsonResponseWebURL = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(QuickScanDetail.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading page");
            // The dialog cannot be dismissed by the user; onPostExecute closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Logging only; an empty location list throws here, and the exception is caught.
                Log.d(TAG,"invguid" +new CommonMethods(QuickScanDetail.this).getDefaultLocationFromUsersettingTable().get(0).toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // With no default location the task returns while jsonResponseWebURL is still null, so
            // onPostExecute only closes the dialog.
            if (new CommonMethods(QuickScanDetail.this).getDefaultLocationFromUsersettingTable().isEmpty()) {
                return null;
            }
            // Arguments, in order: service group, method, page id, operation type, first default
            // location, product GUID, product number, scan flag and the stored system user id.
            jsonResponseWebURL = new WebService(QuickScanDetail.this).getQuickScanResponseData("User", "GetMobileWebPageURL", setPageId, opTypeId , new CommonMethods(QuickScanDetail.this).getDefaultLocationFromUsersettingTable().get(0).toString(), pdguid ,pdno , isscan, PreferenceConnector.readString(QuickScanDetail.this, "systemUserID", null));
            // Error 550: session expired, renew and retry once
            if ((jsonResponseWebURL != null) && (jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) && (jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equals("550"))) {
                if (new CommonMethods(QuickScanDetail.this).RenewSession() == true) {
                    // A failed renewal keeps the first error response, so onPostExecute shows its
                    // error message.
                    jsonResponseWebURL = new WebService(QuickScanDetail.this).getQuickScanResponseData("User", "GetMobileWebPageURL", setPageId, opTypeId , new CommonMethods(QuickScanDetail.this).getDefaultLocationFromUsersettingTable().get(0).toString(), pdguid ,pdno , isscan, PreferenceConnector.readString(QuickScanDetail.this, "systemUserID", null));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed first, so it goes away on every path, including a null
            // response.
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
            }
            if (jsonResponseWebURL != null) {
                ResponseCollection responseCollectionWebURL = jsonResponseWebURL.ResponseCollection;
                String isErrorWebUrl = responseCollectionWebURL.Response.get(0).ResStatus.IsError;
                // Only the first Response entry is checked. Any IsError value other than "false"
                // (case ignored) shows that entry's ErrMsg in a dialog.
                if ("false".equalsIgnoreCase(isErrorWebUrl)) {
                    Mobilewebpageinfo mobilewebpageinfo = responseCollectionWebURL.Response.get(0).ResData.mobilewebpageinfo;

                    // A success without page info, or with a null url, leaves the WebView
                    // unchanged.
                    if (mobilewebpageinfo != null) {
                        webUrl = mobilewebpageinfo.url;
                        pageId = mobilewebpageinfo.pageid;
                        pageName = mobilewebpageinfo.pagename;
                        Log.i(TAG, " webUrl " + webUrl);
                        Log.i(TAG, " pageId " + pageId + " pageName " + pageName);

                        if (webUrl != null) {
                            WebSettings webSettings = webview.getSettings();
                            webSettings.setLoadsImagesAutomatically(true);
                            // JavaScript and DOM storage are turned on for the page. LOAD_NO_CACHE
                            // makes each load fetch from the network instead of the cache.
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.supportMultipleWindows();
                            webSettings.setDomStorageEnabled(true);
                            webSettings.setPluginState(WebSettings.PluginState.ON);
                            webSettings.setDatabaseEnabled(false);
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            webSettings.setLoadWithOverviewMode(true);


                            // The clients are attached before loadUrl, so the first page load
                            // already drives the progress bar and the offline toast.
                            webview.setWebViewClient(new myWebClient());
                            webview.setWebChromeClient(new myWebChromeClient());
                            webview.loadUrl(webUrl);
                        }
                    }
                } else {
                    String errorMsg = responseCollectionWebURL.Response.get(0).ResStatus.Error.ErrMsg;
                    new CommonMethods(QuickScanDetail.this).showDialog(errorMsg);
                }
            }

        }
    }

    /**
     * Runs the full sync in the background, then on the UI thread closes the dialog, records the
     * sync time and starts LoadWebURL. doInBackground returns true whatever the sync does.
     */
    private class SyncAllDispNCloseAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        ResStatus resStatus;
        String msg;
        private String Error="";
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(QuickScanDetail.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Syncing data... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            new CommonMethods(QuickScanDetail.this).syncAll();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Any exception in these steps is caught and dropped; if an earlier step throws, the
            // page load does not start.
            try{
                if ((mProgressDialog!= null) && (mProgressDialog.isShowing())){
                    mProgressDialog.dismiss();
                }
                // The sync time is written before the page request starts.
                insertLastSyncDateTime();
                new LoadWebURL().execute();
            } catch (Exception e) {}
        }
    }
}
