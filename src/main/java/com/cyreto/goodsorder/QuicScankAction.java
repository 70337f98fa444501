/*
 * Activity that shows a server-provided web page for a scanned item, or a video URL passed in the
 * intent, in a WebView. A plain start first asks the server for the device's sync status and may
 * offer a full sync. A QuickScanDevice start goes straight to the page request, and a videoPlay
 * start only loads the passed URL. Each page request runs LoadWebURL, which sends the shared
 * fields setPageId, opTypeId, pdguid, pdno and isscan plus the default location, and turns the
 * answer into a WebView load. A scanned value reaches pdno either from the dock listener, which is
 * active between onStart and onStop, or from the camera BarcodeScanner activity through
 * onActivityResult. Leaving by the back key asks for confirmation, then returns to QuickScanDevice
 * or starts an inventory download and opens MainActivity.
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

@SuppressWarnings({"deprecation", "unused"})
public class QuicScankAction extends Activity implements View.OnClickListener {

	private static String TAG = "QuicScankAction";
	private ImageView  scan_button;
	private WebView webview;
	
	String webUrl = null;
	// Request parameters sent by LoadWebURL; setPageId changes from "107" to "108" on a
	// QuickScanDevice start, and opTypeId keeps "1".
	private String setPageId = "107", opTypeId = "1";
	// pdguid is set only from the QuickScanDevice intent, and pdno holds the passed or last
	// scanned value. isscan becomes "1" on a scan or QuickScan start and is not set back to "0",
	// so later page loads in this instance keep sending "1".
	private String pdguid = "" ,pdno = "",isscan = "0";
	// Filled from the server's page info in LoadWebURL.onPostExecute, where both values are only
	// logged.
	private String pageName = null,pageId = null;
	// Request code for the camera BarcodeScanner activity; its results reach the last branch of
	// onActivityResult.
	private final int REQUEST_CODE = 1;
	
	// Passed to requestPermissions and matched again in onRequestPermissionsResult.
	private static final int PERMISSION_CALLBACK_CONSTANT = 100;
	public static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;
    // Request code for the app-details settings screen, checked first in onActivityResult.
    private static final int REQUEST_PERMISSION_SETTING = 101;
	
	// Private preferences that record, with the permission name as key, whether the camera
	// permission was asked for before; getPermissionForCamera uses this to tell a first request
	// from a permanent denial.
	private SharedPreferences permissionStatus;

	// Holds the one permission this screen needs; the code below reads it as index 0.
	String[] permissionsRequired = new String[] {Manifest.permission.CAMERA};
	// Set when the user is sent to app settings so the return is rechecked; cleared in
	// onActivityResult or onPostResume.
	private boolean sentToSettings = false;
	
	// Sets up the views and the permission preferences, then lets the intent extras decide what
	// loads. The video branch needs both the videoPlay extra and a non-null url, otherwise the
	// WebView stays empty.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quicscankaction);
		scan_button = (ImageView) findViewById(R.id.scan_button);
		
		webview = (WebView)findViewById(R.id.webpage_wv);
		scan_button.setOnClickListener(this);
		webview.setOnClickListener(this);
		permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);
		
		// On a video start the scan button stays hidden, and WebViewClients keeps it hidden after
		// each page finishes.
		if (getIntent().hasExtra("videoPlay")) {
			scan_button.setVisibility(View.GONE);
			webUrl = getIntent().getStringExtra("url");
			if (webUrl != null) {
				scan_button.setVisibility(View.GONE);
				//for Video load
				WebSettings settings = webview.getSettings();	
				settings.setLoadsImagesAutomatically(true);
				settings.setJavaScriptEnabled(true);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.supportMultipleWindows();
				settings.setDomStorageEnabled(true);
				settings.setPluginState(WebSettings.PluginState.ON);
				settings.setDatabaseEnabled(false);
				// The server page below uses LOAD_NO_CACHE instead.
				settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				settings.setLoadWithOverviewMode(true);
				webview.setWebViewClient(new  WebViewClients());
				// Rewrites the app-scheme YouTube prefix to its web form so the WebView can load
				// it; a URL without that prefix passes through unchanged.
				webview.loadUrl(webUrl.replace("vnd.youtube://", "http://www.youtube.com/v/"));
				Log.e(TAG, " URL " + webUrl.replace("vnd.youtube://", "http://www.youtube.com/v/"));
			}
		}
			
		
		// QuickScan entry skips the sync-status check and loads the page at once, using the passed
		// pdno and pdguid. Every other entry but videoPlay runs the sync-status check first.
		if(getIntent().hasExtra("QuickScanDevice")){
			pdno =getIntent().getStringExtra("pdno");
			isscan = "1";
			setPageId = "108"; //For QuickScan
			pdguid = getIntent().getStringExtra("pdguid");
			new LoadWebURL().execute();
		}
		else if (!getIntent().hasExtra("videoPlay")) {
			/**
			 *  For Sync Device Status 
			 */
			new GetDeviceSyncPromptStatusAsyncTaskClass().execute();
		}
	}

// Pairs with onStop: the dock listener is registered only while the activity is started, so dock
// scans made while it is stopped do not reach this screen.
@Override
protected void onStart() {
	    super.onStart();
	    Log.d("N5SimplePrint", "onStart");
	    barcodeDataComplete.startListening();	
	    BarcodeManualControl.startScan();
	   
}

@Override
protected void onStop() {
    super.onStop();
    Log.d("N5SimplePrint", "onStop");
    barcodeDataComplete.stopListening();
}


// Called from the dock listener after pdno is set; marks the request as a scan and reloads the
// page for it.
private void callBarCodeScanner()
    {
		isscan = "1";
		new LoadWebURL().execute();
    }
// Receives dock scans. The serial extra replaces pdno, and a missing extra makes it null. Each
// scan starts a new LoadWebURL.
private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this){

	@Override
	public void onReceive(Context context, Intent intent) {
	  pdno=  intent.getStringExtra("serial");
        callBarCodeScanner();
		
	}

};


	// Only the scan button acts. On API 23 and above the runtime permission flow decides first;
	// below that, permissions are granted at install, so the scanner choice runs directly.
	@Override
	public void onClick(View v) {
		if(v == scan_button){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				getPermissionForCamera();
			}
			else{
				try {
					 // With neither the N5 service nor the platform present, the camera scanner
					 // activity opens. When either is present the user is told to press the dock
					 // button, whose scans arrive through barcodeDataComplete. If the N5 checks
					 // throw, the camera scanner opens instead. The same choice is repeated in
					 // getPermissionForCamera, onRequestPermissionsResult, onActivityResult and
					 // onPostResume.
					 if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
					Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
					startActivityForResult(in,REQUEST_CODE);
					 }
					 else
					{
					Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
					}
					}catch (Exception ex) {
					ex.printStackTrace();
					Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
					startActivityForResult(in,REQUEST_CODE);
					}
			}
			
		}
		if(v == webview)
		{
			
		}
	}
	
	// Consumes the back key. A video start returns to HelpVideo and closes; any other start asks
	// for confirmation first.
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ret = true;
			if (getIntent().hasExtra("videoPlay")) {
				startActivity(new Intent(QuicScankAction.this, HelpVideo.class));				
				finish();
			}else{
			showDialogForWebPageClose();
			}
		} 
		return ret; 
	}
	
	/**
	 * Get Result from Scan Intent
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Return from app settings: if the permission is now granted, sentToSettings is cleared
		// before the scanner opens. onActivityResult runs before onResume, so clearing it here
		// keeps onPostResume from opening the scanner a second time.
		if(requestCode==REQUEST_PERMISSION_SETTING){
			if(ActivityCompat.checkSelfPermission(QuicScankAction.this,permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED){
				sentToSettings = false;
				try {
					 if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
				Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
				startActivityForResult(in,REQUEST_CODE);
					 }
					 else
					{
					Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
					}
					}catch (Exception ex) {
					ex.printStackTrace();
					Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
					startActivityForResult(in,REQUEST_CODE);
					}
		} 
	}
		else if (requestCode == 0 || resultCode == RESULT_CANCELED) {
			// A cancelled camera scan leaves pdno and the current page unchanged.
			return; // ABORT: We can't continue with no data...
		}
		else{
			// Any other non-cancelled result, such as the camera scanner returning under
			// REQUEST_CODE 1, carries the scanned value as the intent's data string; it replaces
			// pdno and reloads the page.
			pdno = intent.getDataString();
			isscan = "1";
			new LoadWebURL().execute();
		}
		
	}

	/**
	 * To Show Dialog for Sync Device with server or Not 
	 * */
	private void showDialogForDeviceSyncPromptStatus(String msg) { 
		// Shown only when the server reports lastsyncstatus "0", with its syncstatusmsg as text.
		// The dialog cannot be cancelled, so the user must pick a button, and each button starts
		// either a sync or a page load.
		final AlertDialog.Builder builder = new AlertDialog.Builder(QuicScankAction.this);

		View layout= ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				   R.layout.alert_dialog_view,
				   null);
		
		TextView title = (TextView) layout.findViewById(R.id.title);		
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);	
		message.setText(msg);
		builder.setView(layout);
		builder.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// Sync first; SyncAllDispNCloseAsyncTaskClass requests the page itself when it
				// finishes.
				new SyncAllDispNCloseAsyncTaskClass().execute();
				
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {				
				dialog.cancel();
				// Load the page directly when a default location is set, otherwise sync first
				String location = null;
				// Any failure reading the setting, such as an empty list, leaves location null and
				// sends this choice to the sync path, the same as an empty string.
				try {
					location = new CommonMethods(QuicScankAction.this).getDefaultLocationFromUsersettingTable().get(0).toString();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if(location!=null && !location.equals("")){
					new LoadWebURL().execute();
				}else{
				new SyncAllDispNCloseAsyncTaskClass().execute();
				}
			}
		});

		AlertDialog alertDialogAndMessage = builder.create();
		alertDialogAndMessage.show();
	}


	/**
	 * To sync all data
	 * */
	private class SyncAllDispNCloseAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {

		ProgressDialog mProgressDialog;
		String msg;
		ResStatus resStatus;
		private String Error = "";

		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(QuicScankAction.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Syncing data... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		/**
		 * Runs the full sync on the background thread. The result is always true, so onPostExecute
		 * does not branch on it.
		 */
		@Override
		protected Boolean doInBackground(String... url) {
			new CommonMethods(QuicScankAction.this).syncAll();
			return true;

		}

		/**
		 * Runs on the UI thread after the sync: closes the dialog, records the sync time, then
		 * requests the page. If either earlier step throws, the catch ends the method and the page
		 * request is not started.
		 */
		protected void onPostExecute(Boolean result) {
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				insertLastSyncDateTime();

				new LoadWebURL().execute();
			} catch (Exception e) {}
		}
	}
	
	// Insert last sync date time into user settings table
	private void insertLastSyncDateTime() {
		// Stores UserSettings.transDate as the value of the setting whose key is LastSyncDateTime;
		// the where clause limits the update to that key.
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", UserSettings.transDate);
		DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
	}
	
	/**
	 * show alert dialog for finishing  webpage activity
	 *
	 */
	private void showDialogForWebPageClose() { 
		// Confirms leaving the page; No only closes the dialog and the page stays.
		final AlertDialog.Builder builder = new AlertDialog.Builder(QuicScankAction.this);

		View layout= ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				   R.layout.alert_dialog_view,
				   null);
		
		TextView title = (TextView) layout.findViewById(R.id.title);		
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);	
		message.setText(getResources().getString(R.string.webpage_close));
		builder.setView(layout);
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				// QuickScan starts return to QuickScanDevice and pass on the same extra, read as
				// an int with 0 as default. CLEAR_TOP brings an existing QuickScanDevice to the
				// front and removes the activities above it.
				if(getIntent().hasExtra("QuickScanDevice")){
					
					Intent intent = new Intent(QuicScankAction.this, QuickScanDevice.class);
					intent.putExtra("QuickScanDevice",getIntent().getIntExtra("QuickScanDevice",0));
					intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					Intent intent = new Intent(QuicScankAction.this, MainActivity.class);
					// The inventory download starts before leaving and runs on the thread pool, so
					// it continues after this activity finishes; when done it chains the
					// deleted-list fetch.
					new DownloadInventoryItemsGetlistTLAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				// Both paths finish this activity after starting the next one.
				finish();
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {				
				dialog.cancel();
			}
		});

		AlertDialog alertDialogAndMessage = builder.create();
		alertDialogAndMessage.show();
	}
	
	
	// Asks for or explains the camera permission, then opens a scanner once it is held. If a
	// rationale is due, the user has denied before, so the system prompt can be shown again. If no
	// rationale is due but the stored asked flag is set, the system will not prompt again, so the
	// user is sent to app settings. If neither holds, this is a first request.
	public void getPermissionForCamera(){
		
		if(ActivityCompat.checkSelfPermission(QuicScankAction.this,permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED){
			
			if(ActivityCompat.shouldShowRequestPermissionRationale(QuicScankAction.this, permissionsRequired[0])){ //first denial
				
				AlertDialog.Builder builder = new AlertDialog.Builder(QuicScankAction.this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(QuicScankAction.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
				
			} else if (permissionStatus.getBoolean(permissionsRequired[0],false)) { //another denial
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(QuicScankAction.this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs  Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Lets the return from settings be rechecked in onActivityResult or
                        // onPostResume.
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
				
			}else{ //first time when permission is required
				ActivityCompat.requestPermissions(QuicScankAction.this,permissionsRequired,PERMISSION_CALLBACK_CONSTANT);//request permission ,handled in onRequestPermissionsResult()
			}
			
			// Written after every not-granted branch, even when a dialog is cancelled, so from
			// then on a missing rationale is read as a permanent denial.
			SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0],true); //mark permission as asked
            editor.commit();
		}
		else{  //To call scanner if permission already granted
			 
			
			 try {
				
				 if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
			Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
			startActivityForResult(in,REQUEST_CODE);
				 }
				 else
				 {
				Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
				 }
				}catch (Exception ex) {
				ex.printStackTrace();
				Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
				startActivityForResult(in,REQUEST_CODE);
				}
		}
		

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode==PERMISSION_CALLBACK_CONSTANT){
			
			 // Starts false, so an empty grantResults, as when the request is interrupted, counts
			 // as denied. Any single denial ends the loop with false: [GRANTED] gives true,
			 // [DENIED] gives false.
			 boolean allgranted = false;
			 
			 for(int i=0;i<grantResults.length;i++){
				 if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
					 allgranted = true;
						 }
				 else{
					 allgranted = false;
					 break;
					 
				 }
				}
			
		if (allgranted) { 
			// Permission granted, open the scanner
			
			try {
				
				 if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
			Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
			startActivityForResult(in,REQUEST_CODE);
			
				 }
				 else{
				Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
				 }
				}catch (Exception ex) {
				ex.printStackTrace();
				Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
				startActivityForResult(in,REQUEST_CODE);
				}
		} 
		else {
			
			// A rationale is due after this denial, so the user is offered another request now.
			// Otherwise the denial is permanent and only toasts are shown.
			if(ActivityCompat.shouldShowRequestPermissionRationale(QuicScankAction.this, permissionsRequired[0])){
				//not granted so showing alert dialog to grant permission
				
				AlertDialog.Builder builder = new AlertDialog.Builder(QuicScankAction.this);
                builder.setMessage("This app needs Camera permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(QuicScankAction.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
			 
			}else {
				Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
				
				Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
				    		}
			
		    }
		}
		
	}
	
	@Override
	protected void onPostResume() {
		
		super.onPostResume();
		// Set only when the user was sent to app settings. The permission is checked again on the
		// first resume after that.
		if(sentToSettings){
			sentToSettings = false;
			// When the permission is now held, the usual scanner choice runs. When it is still
			// denied nothing is shown, and the flag stays cleared until the user is sent to
			// settings again.
			if (ActivityCompat.checkSelfPermission(QuicScankAction.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
				//Got Permission
				
				try {
					 if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
				Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
				startActivityForResult(in,REQUEST_CODE);
					 }
					 else
					{
					Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
					}
					}catch (Exception ex) {
					ex.printStackTrace();
					Intent in = new Intent(QuicScankAction.this, BarcodeScanner.class);
					startActivityForResult(in,REQUEST_CODE);
					}
			}
		}
	
	}// onPostResume() ends


	/****************  Load web view as per data or page ***********/
	private class LoadWebURL extends android.os.AsyncTask<String, Void, String> {

		ProgressDialog mProgressDialog;
		/**
		 * Filled in doInBackground and read in onPostExecute; it stays null when the location is
		 * missing or the web service returns null.
		 */
		JsonResponse jsonResponseWebURL = null;
		/**
		 * Set when the default-location list is empty, so onPostExecute can say why nothing
		 * loaded.
		 */
		boolean locationMissing = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The scan button stays hidden until myWebClient.onPageFinished shows it again, so the
			// button cannot start a camera scan while the page is being fetched.
			scan_button.setVisibility(View.GONE);
			mProgressDialog = new ProgressDialog(QuicScankAction.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading page");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();


		}

		@Override
		protected String doInBackground(String... params) {
			try {
			// Debug log only; a failure here is printed, and the lookup is repeated below.
			Log.d(TAG, "invguid" + new CommonMethods(QuicScankAction.this).getDefaultLocationFromUsersettingTable().get(0).toString());
			
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// The default location is the first entry of the user settings table. An empty table
			// stops the task here, and onPostExecute reports the missing location.
			String location;
			try {
				location = new CommonMethods(QuicScankAction.this).getDefaultLocationFromUsersettingTable().get(0).toString();
			} catch (IndexOutOfBoundsException ex) {
				locationMissing = true;
				return null;
			}
			// Sends page id, operation type, location, pdguid, pdno, isscan and the stored
			// systemUserID. The answer must contain at least one Response element, since get(0)
			// reads the first.
			jsonResponseWebURL = new WebService(QuicScankAction.this).getQuickScanResponseData("User", "GetMobileWebPageURL",setPageId,opTypeId,location,pdguid,pdno,isscan,PreferenceConnector.readString(QuicScankAction.this,"systemUserID", null));
			if (jsonResponseWebURL != null) {
				if (jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
					// Error code 550 calls RenewSession. Only if that returns true is the request
					// sent once more, with a fresh location lookup, and that second answer
					// replaces the first whatever its status.
					if (jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equals("550")) {
						if(new CommonMethods(QuicScankAction.this).RenewSession()) {
							//Refresh token successfully updated for invalid token
							jsonResponseWebURL = new WebService(QuicScankAction.this).getQuickScanResponseData("User", "GetMobileWebPageURL",setPageId,opTypeId,new CommonMethods(QuicScankAction.this).getDefaultLocationFromUsersettingTable().get(0).toString(),pdguid,pdno,isscan,PreferenceConnector.readString(QuicScankAction.this,"systemUserID", null));
						}		
					}
				} 
			}
			// The outcome travels in the fields, not in the return value.
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// With a missing location, jsonResponseWebURL is still null, so this dialog is the
			// only outcome.
			if (locationMissing) {
				new CommonMethods(QuicScankAction.this).showDialog("No default location is set.");
			}
			if (jsonResponseWebURL != null) {
				ResponseCollection responseCollectionWebURL = jsonResponseWebURL.ResponseCollection;
				String isErrorWebUrl = jsonResponseWebURL.ResponseCollection.Response.get(0).ResStatus.IsError;
				// Only an IsError of "false" loads a page; any other value shows the server's
				// ErrMsg. With "false" but no mobilewebpageinfo or no url, nothing loads and the
				// scan button stays hidden.
				if ("false".equalsIgnoreCase(isErrorWebUrl)) {
					Mobilewebpageinfo mobilewebpageinfo = responseCollectionWebURL.Response.get(0).ResData.mobilewebpageinfo;
					
					if (mobilewebpageinfo != null) {
						// webUrl is shared with the video start; here each server answer
						// overwrites it.
						webUrl = mobilewebpageinfo.url;
						pageId = mobilewebpageinfo.pageid;
						pageName = mobilewebpageinfo.pagename;
						
						Log.i(TAG, " webUrl "+webUrl);
						Log.i(TAG," pageId "+pageId+" pageName "+pageName);
						if (webUrl != null ) {
							WebSettings settings = webview.getSettings();		    	
						    settings.setLoadsImagesAutomatically(true);
						    settings.setJavaScriptEnabled(true);
						    settings.setJavaScriptCanOpenWindowsAutomatically(true);
						    settings.supportMultipleWindows();
						    settings.setDomStorageEnabled(true);
						    settings.setPluginState(WebSettings.PluginState.ON);
						    settings.setDatabaseEnabled(false);
						    // LOAD_NO_CACHE makes each load go to the network rather than the
						    // cache, so each request shows the current server content.
						    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
						    settings.setLoadWithOverviewMode(true);
						    
						    // myWebClient toggles the progress bar and shows the scan button after
						    // each page; myWebChromeClient logs JavaScript alerts.
						    webview.setWebViewClient(new myWebClient());
						    webview.setWebChromeClient(new myWebChromeClient());
						    webview.loadUrl(webUrl);
						}
					}
				} else {
					String errorMsg = responseCollectionWebURL.Response.get(0).ResStatus.Error.ErrMsg;
					new CommonMethods(QuicScankAction.this).showDialog(errorMsg);
				}
			}
		}
	}

	/**************** WebView Client for video page ***********/
	public class WebViewClients extends WebViewClient {

		/**
		 * Set in onPageStarted and used again in onPageFinished.
		 */
		ProgressBar prbarDialog;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			prbarDialog = (ProgressBar) findViewById(R.id.progressdialog);
			prbarDialog.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the new URL in this same view and returns false, so links stay inside the
			// WebView instead of opening another app.
			view.loadUrl(url);
			Log.i("RedirectUrl", "RE-URL:-" + url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			prbarDialog.setVisibility(View.GONE);

			// On a video start the scan button stays hidden; otherwise each finished page shows
			// it.
			if(getIntent().hasExtra("videoPlay")){
				scan_button.setVisibility(View.GONE);
			}else{
			scan_button.setVisibility(View.VISIBLE);
			}
		}
	}

	// JavaScript alerts are logged, then handled by the default WebChromeClient behavior.
	public class myWebChromeClient extends WebChromeClient  {
		
		@Override
		public boolean onJsAlert(WebView view, String url, String msg, JsResult result) {
			//Method of WebChromeClient class for JavaScript  Alert show
			Log.i(TAG, "onJsAlert URL "+url + " Msg " + msg);
			return super.onJsAlert(view, url, msg, result);
		}
		
	}

	/**************** WebView Client ***********/
	public class myWebClient extends WebViewClient {

		ProgressBar prbarDialog;

		

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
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
			try {
				// The progress bar is hidden inside a try, so a finish callback without a start
				// before it still reaches the scan button update below.
				prbarDialog.setVisibility(View.GONE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if(getIntent().hasExtra("videoPlay")){
				scan_button.setVisibility(View.GONE);
			}else{
			scan_button.setVisibility(View.VISIBLE);
			}
			
		}

		@Override
		public void onReceivedError(WebView view , int errorCode,
				String description, String failingUrl) {
			// Load errors are only logged; no dialog or retry follows.
			Log.d("MyApplication2", "Error Code: "+ errorCode +" description "+description+" failingUrl "+failingUrl);
		}
		

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			// Checked for every resource the page requests, so while offline one toast appears for
			// each resource.
			if(!new NetInfo(QuicScankAction.this).isConnected()){
				Toast.makeText(QuicScankAction.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
			Log.i("onLoadResource", "Load-URL:-" + url);
		}

		
		
	}


 /**********************Get Deleted List AsyncTask*********************************/	
	private class getDeletedListAsyncTask extends
	android.os.AsyncTask<String, Void, String> {

/**
 * Runs getDeletedList off the UI thread; it is started only from the inventory download's
 * onPostExecute, so it always follows that download.
 */
@Override
protected String doInBackground(String... params) {
	CommonMethods commonMethods = new CommonMethods(QuicScankAction.this);
	commonMethods.getDeletedList();
	
	return null;
}
}
 /**********************Get Deleted List AsyncTask*********************************/	
	


 /**********Inventory List returned by server ****************************************/
 
	private class DownloadInventoryItemsGetlistTLAsync extends AsyncTask<String, Void, String> {

		

		JsonResponse jsonResponseInventoryItems;
		/**
		 * Holds the first answer's Paging.DownloadStatus, which is only logged.
		 */
		public String inventoryItemsList;

		ResStatus syncInventoryItemsResponseStatus;
		public String Error = "", ErrCode ="";

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			//   getting InventoryItems  from server 
			jsonResponseInventoryItems = new WebService(QuicScankAction.this).getResponseData("InventoryItems", "GetList_TL",PreferenceConnector.readString(QuicScankAction.this,"tokenid", null) ,PreferenceConnector.readString(QuicScankAction.this,"systemUserID", null), 0);		
			// Paging is read before IsError is checked, so the first Response must carry a Paging
			// block even when it reports an error.
			if (jsonResponseInventoryItems != null) {
				inventoryItemsList = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus.Paging.DownloadStatus;
				Log.i(TAG, "DownloadStatus " + inventoryItemsList);

				syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;
				if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("true")) {
					ErrCode  = syncInventoryItemsResponseStatus.Error.ErrCode;
					// On 550, a successful RenewSession repeats the request once, reading tokenid
					// from preferences again. If the retry returns null, the first error status is
					// kept and nothing is stored.
					if(ErrCode.equalsIgnoreCase("550") ) {

					if(new CommonMethods(QuicScankAction.this).RenewSession()) {
						//Refresh token succesfully updated for invalid token
						jsonResponseInventoryItems = new WebService(QuicScankAction.this).getResponseData("InventoryItems", "GetList_TL",PreferenceConnector.readString(QuicScankAction.this,"tokenid", null) ,PreferenceConnector.readString(QuicScankAction.this,"systemUserID", null), 0);		
						if (jsonResponseInventoryItems != null) {
							syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;
						}
					}

					}
				}

				// Only a successful status stores data. Message code "405" keeps just the message
				// text. Any other code stores each invitem through CommonMethods, then that item's
				// translog rows through InsertData.
				if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("false")) {

					if (syncInventoryItemsResponseStatus.Message.Code.equals("405")) {
						Error = syncInventoryItemsResponseStatus.Message.Text;
					} else {
						Error = syncInventoryItemsResponseStatus.Message.Text;

						ArrayList<invitem> arrayListInventoryItems = new ArrayList<invitem>();
						arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem;

						if (arrayListInventoryItems != null) {
							if (arrayListInventoryItems.size() > 0) {

								// One try wraps the whole loop, so an exception on any item stops
								// the items after it.
								try {

									for (int i = 0; i < arrayListInventoryItems.size(); i++) {
										CommonMethods commonMethods = new CommonMethods(QuicScankAction.this);
										commonMethods.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));

										// The same item as arrayListInventoryItems.get(i), since
										// both come from the same response list; an item with no
										// transactions throws here and the catch ends the loop.
										transactions lstTranactions = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem.get(i).transactions;
										ArrayList<translog> arrayListTransactionLog = lstTranactions.translog;

										if (arrayListTransactionLog != null) {
											if (arrayListTransactionLog.size() > 0) {
												InsertData insertdata = new InsertData(QuicScankAction.this);
												for (int j = 0; j < arrayListTransactionLog.size(); j++) {
													insertdata.getTransLogDataFromServerResponse(arrayListTransactionLog.get(j));
												}
											} // if (arrayListTransactionLog.size() > 0)
										} // if (arrayListTransactionLog != null)

									} 

								} catch (Exception e) {
									e.printStackTrace();
								} 
							} // if (arrayListInventoryItems.size() > 0)
						} // if (arrayListInventoryItems != null)

					}
				} // if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("false"))
			} // if (jsonResponseInventoryItems != null)


			return null;	
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Chains the deleted-list fetch after this download, whatever the download's outcome.
			new getDeletedListAsyncTask().execute();

	}
	}
	 /**********Inventory List returned by server ****************************************/

	/**
	 * To Get Device Sync Prompt Status for showing prompt to user.      
	 */
	private class GetDeviceSyncPromptStatusAsyncTaskClass extends android.os.AsyncTask<String, Void, String> {
		ProgressDialog mProgressDialog;
		private String Error = "";
		/**
		 * The server's devicelastsyncstatus values. They stay null with no answer, an error
		 * without a successful renewal, or no status block.
		 */
		String lastsyncstatus = null;
		String syncstatusmsg = null;
		String systemUserID = null;

		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the scan button; it reappears only after a page finishes loading.
			scan_button.setVisibility(View.GONE);
			mProgressDialog = new ProgressDialog(QuicScankAction.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Checking Sync Status... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... url) {	
			systemUserID =PreferenceConnector.readString(QuicScankAction.this,"systemUserID",null);
			JsonResponse jsonResponse = new WebService(QuicScankAction.this).getDeviceSyncPromptStatus(systemUserID);
			
			if (jsonResponse != null) {
				ResStatus resStatus  = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
				// On error 550 with a successful RenewSession, the request is repeated once, and
				// its status is read only if that retry reports no error. Other errors leave both
				// values null.
				if (resStatus.IsError.equalsIgnoreCase("true")) { if (resStatus.Error.ErrCode.equalsIgnoreCase("550")) {
					if(new CommonMethods(QuicScankAction.this).RenewSession()) {
						//Refresh token successfully updated for invalid token
					jsonResponse = new WebService(QuicScankAction.this).getDeviceSyncPromptStatus(systemUserID);
					if (jsonResponse != null && !jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
						ResData resData = jsonResponse.ResponseCollection.Response.get(0).ResData;
						if(resData.devicelastsyncstatus!=null){
							lastsyncstatus = resData.devicelastsyncstatus.lastsyncstatus;
							syncstatusmsg = resData.devicelastsyncstatus.syncstatusmsg;
						}
					}

					}
				}
			}
			else {
				// The first answer has no error, so the status is read from it directly.
				ResData resData = jsonResponse.ResponseCollection.Response.get(0).ResData;
				
				if(resData.devicelastsyncstatus!=null){
					 lastsyncstatus = resData.devicelastsyncstatus.lastsyncstatus;
					 syncstatusmsg = resData.devicelastsyncstatus.syncstatusmsg;

				
				}		
			}
		}
			// Returned so onPostExecute can choose between the sync prompt and the page load.
			return lastsyncstatus;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (result !=null) {
					
					// "0" shows the sync prompt with the server's message; any other value, or
					// null, loads the page directly. For example, lastsyncstatus "1" skips the
					// dialog.
					if(result.equalsIgnoreCase("0")){
						
						showDialogForDeviceSyncPromptStatus(syncstatusmsg);
					}
					else{
						new LoadWebURL().execute();
					}
				} else{

					new LoadWebURL().execute();
				}
			} catch (Exception e) {}
		}

	}
	
}
