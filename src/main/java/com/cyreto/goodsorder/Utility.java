/*
 * Exports the local GoodsOrder database from an activity screen, either to the server or by email,
 * and opens the Import screen for a database or a CSV file. The destination radio rows set the
 * shared server and email flags, and the export button checks connectivity and, in email mode, the
 * comma-separated addresses before starting saveDatabase. That task asks the web service for FTP
 * details, connects and logs in, enters or creates the remote folder, zips the database into the
 * cache directory under a timestamped name, uploads it and disconnects. It then calls
 * saveDatabaseItems or mailDatabase depending on server, deletes the zip, and shows the outcome.
 * errorCode persists between runs, so a "550" result makes the next run renew the session first.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility extends BaseActivity implements View.OnClickListener{
	/**
	 * Used as both the extra key and its value when opening Import in CSV mode.
	 */
	private String csvopen = "csvopen";

	private static final int SYNC_EXPORT = 1;

	private static final String TAG = "Utility";
	private TextView tv_save_product;
	private ImageView img_server,img_email;
	private LinearLayout layout_server,layout_email;
	private EditText edt_txt_emailid;
	/**
	 * Last error code from a save or mail response; "550" makes onPostExecute show the retry toast
	 * and makes the next onPreExecute renew the session and reset it to "0".
	 */
	private String errorCode = "0";
	/**
	 * Exactly one is true at a time, as set by onClick; server starts true to match the checked
	 * server image set in onCreate, and doInBackground reads only server to pick the web call.
	 */
	private boolean server = true, email = false;

	private WebService webMethods = null;

	private ProgressDialog mSyncProgressDialog;

	/**
	 * One client instance is reused by every export run, which connects at the start and
	 * disconnects before the web call.
	 */
	private final FTPClient mClient = new FTPClient();
	private String mUser = "";
	private String mPassword = "";
	private String mHost = "";
	/**
	 * Standard FTP control port, passed to connect together with the host taken from the web
	 * service.
	 */
	private int mPort = 21;
	private String mFTPCurDir = "GOIS_ExportZipFile/";
	private String FTP_ROOT_PATH = "";
	private File sdCard = Environment.getExternalStorageDirectory();
	private String baseFolder = sdCard.getAbsolutePath();

	private Matcher emailMatcher;
	private Pattern emailPattern;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	private RelativeLayout layout_database;
	private RelativeLayout layout_product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpToolbar();
		// Compiled here because emailValidate uses emailPattern and must not run before onCreate.
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		DataSetter.arrayListActivity.add(this);

		webMethods = new WebService(Utility.this);
		tv_save_product = (TextView)findViewById(R.id.tv_save_product);


		img_server = (ImageView)findViewById(R.id.img_server);
		img_email = (ImageView)findViewById(R.id.img_email);
		// Server is the default destination, so its image starts checked.
		img_server.setBackgroundResource(R.drawable.check_btn_img_clicked);

		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		layout_server = (LinearLayout) findViewById(R.id.layout_server);

		layout_email.setOnClickListener(this);
		layout_server.setOnClickListener(this);

		edt_txt_emailid = (EditText)findViewById(R.id.edt_txt_emailid);

		setTitle("Export Database");
		tv_save_product.setOnClickListener(this);
		layout_database = (RelativeLayout) findViewById(R.id.layout_database);
		layout_product = (RelativeLayout) findViewById(R.id.layout_product);
		layout_database.setOnClickListener(this);
		layout_product.setOnClickListener(this);

		String[][] ss={{"DashBoard","tab1","Home","home"},
				{"Products","tab2","Products","product"},
				{"Orders","tab3","Orders","my_cart"},
				{"Inventory","tab4","Inventory","inventory"},
				{"Sales","tab5","Sales","sales"}};

		NetInfo netInfo = new NetInfo(this);
		// Error-log syncing starts on the thread pool only when NetInfo reports a connection.
		if(netInfo.isConnected()){
			new SyncErrorLogAsyncTaskClass(Utility.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void setUpToolbar() {
		Toolbar toolbar = this.toolbar;
		// The inherited toolbar can be null, in which case no navigation icon is set.
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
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
	 * CLEAR_TOP brings an existing UtilityMain forward and drops the activities above it; finish
	 * removes this screen too, matching the hardware back key in onKeyDown.
	 */
	private void backClick(){
		Intent k = new Intent(Utility.this, UtilityMain.class);
		k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(k);
		finish();
	}

	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.export_database;
	}

	/**
	 * One listener serves every clickable view; each branch compares the view by equals, so only
	 * the matching block acts.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(layout_email)){
			img_email.setBackgroundResource(R.drawable.check_btn_img_clicked);
			img_server.setBackgroundResource(R.drawable.check_btn_img_unclicked);
			edt_txt_emailid.setVisibility(View.VISIBLE);

			email = true;
			server = false;
		}

		if(v.equals(layout_server)){
			img_server.setBackgroundResource(R.drawable.check_btn_img_clicked);	
			img_email.setBackgroundResource(R.drawable.check_btn_img_unclicked);
			edt_txt_emailid.setVisibility(View.GONE);

			server = true;
			email = false;

		}

		// Import browses for a database, or with the csvopen extra for a CSV file
		if(v.equals(layout_database)){
			startActivity(new Intent(Utility.this, Import.class));
		}
		if(v.equals(layout_product)){
			startActivity(new Intent(Utility.this, Import.class).putExtra(csvopen, csvopen));
		}

		// Export runs only after the connectivity check passes; in email mode the addresses must
		// also pass, while server mode starts the task directly.
		if(v.equals(tv_save_product)){
			App.getInstance().trackEvent("Utility Database Export's Export Event", "User clicked on Export Button", "Export");
			Boolean internet = isInternetAvailable(Utility.this);
			if (internet == false){

				AlertDialog.Builder builder = new AlertDialog.Builder(Utility.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view, null);
				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout.findViewById(R.id.message);
				title.setVisibility(View.GONE);
				String Error = getResources().getString(R.string.check_internate);
				message.setText(Error);
				builder.setView(layout);
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();

				builder.show();
			}
			else if(email){
				String[] emailsize = edt_txt_emailid.getText().toString().trim().split(",");
				boolean validEmail = false;

				// The blank check uses the untrimmed text, so whitespace-only input reaches the
				// loop instead: "   " trims to "", split gives [""], and emailValidate("") fails
				// with the validation dialog.
				if(edt_txt_emailid.getText().toString().equals("")){

					showDialogText(getResources().getString(R.string.blank_email_id));

				}
				else  if(edt_txt_emailid.getText().toString().trim() != null && emailsize.length >0) {

					for(int i = 0;i<emailsize.length; i++){
						if (!emailValidate(emailsize[i])) {

							showDialogText(getResources().getString(R.string.Email_validation));
							validEmail = false;

							Log.i("Email", "If");
							break;
						}
						else{
							validEmail = true;

							Log.i("Email", "else");
						}
					}
					if(validEmail){

						Log.i("Email", "valid");				
						new saveDatabase().execute();
					}
					else{
						Log.i("Email", " Not Valid :");
					}
				}	

			}

			else{
				new saveDatabase().execute();
			}
		}
	}
	/**
	 * Non-cancelable dialog built from the shared alert_dialog_view layout with its title hidden;
	 * OK just closes it.
	 */
	private void showDialogText(String text){
		AlertDialog.Builder builder = new AlertDialog.Builder(Utility.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(text);
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			} 
		}).create();

		builder.show();
	}
	/**
	 * Returns true only when Wi-Fi or mobile network info exists and is CONNECTED (the && pairs
	 * bind before ||); a null manager or any other state leaves false, since the DISCONNECTED
	 * branch sets nothing.
	 */
	public boolean isInternetAvailable(Context context)	{
		boolean isConnected = false;

		ConnectivityManager connec =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connec == null) {
			Log.i("Imoprt", "ConnectivityManager connec is null coming ");
		}
		else if ( connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ||   
				connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
				connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ) {

			isConnected = true;
		} 
		else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&  
				connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) 
				.getState() == NetworkInfo.State.DISCONNECTED || 
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && 
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) 
				.getState() == NetworkInfo.State.DISCONNECTED
				) {
		} 

		return isConnected;
	}
	/**
	 * matches() requires the whole string to fit the pattern; the matcher is kept in a field and
	 * replaced on each call.
	 */
	private boolean emailValidate(final String emailAddress){

		emailMatcher = emailPattern.matcher(emailAddress);
		return emailMatcher.matches();

	}
	/**
	 * Only transferred reacts; the other callbacks leave the dialog alone.
	 */
	public class MyTransferListener implements FTPDataTransferListener {

		/**
		 * Called each time a data block is transferred; posts a message to the
		 * handler so the progress dialog is advanced on the UI thread.
		 */
		public void transferred(int length) {
			progressHandler.sendMessage(progressHandler.obtainMessage());
		}

		public void started() {
		}

		public void completed() {
		}

		@Override
		public void aborted() {
		}

		@Override
		public void failed() {
		}

	}
	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity and
	 * handleMessage runs there; mSyncProgressDialog must already exist, which onPreExecute
	 * ensures.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mSyncProgressDialog.incrementProgressBy(1);
		}
	};
	/**
	 * Returns the server's message text for the toast; failed marks a missing FTP response or a
	 * failed upload so onPostExecute shows the retry toast instead.
	 */
	private class saveDatabase extends android.os.AsyncTask<String, Void, String>{
		public String Error = null;
		public String path,user,pwd,folder,fileName,itemnote,qtyfulfill,sku,unitpurprice,unitsaleprice,mailCC;
		public String systemUserID = "";
		private boolean failed = false;
		@Override
		protected void onPreExecute() {
			// SystemUserID is read from the cursor's current row only when rows exist; otherwise
			// systemUserID stays empty and is still sent to both web calls.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if(cur!= null && cur.getCount() > 0){
				systemUserID=cur.getString(cur.getColumnIndex("SystemUserID"));
			}
			if(cur != null){
				cur.close();
			}
			mSyncProgressDialog = new ProgressDialog(Utility.this);
			mSyncProgressDialog.setCancelable(false);
			mSyncProgressDialog.setMessage("Please wait...");
			mSyncProgressDialog.show();
			// A "550" left by the previous run renews the session before retrying; resetting to
			// "0" keeps this run's result from being judged by the old code.
			if(errorCode.equals("550")){
				CommonMethods commonMethods = new CommonMethods(Utility.this);
				commonMethods.RenewSession();
				errorCode = "0";
			}
		}

		@Override
		protected String doInBackground(String... params) {
			CommonMethods commonMethods = new CommonMethods(Utility.this);
			// The session is renewed on every run here, in addition to the 550 case in
			// onPreExecute.
			commonMethods.RenewSession();
			// The raw field text is captured as the mail recipients and used only in the email
			// branch.
			mailCC = edt_txt_emailid.getText().toString();
			JsonResponse getFtpResponse = webMethods.getFtpDetails(DBAdapter.getORGGUID(), DBAdapter.getBUGUID(), "GoodsOrder", "Save", "GoodsOrder", "", ".db", "dburl",systemUserID);

			if(getFtpResponse != null){
				@SuppressWarnings("unused")
				ResStatus status = getFtpResponse.ResponseCollection.Response.get(0).ResStatus;
				ResData getFtpResponseData = getFtpResponse.ResponseCollection.Response.get(0).ResData;
				path=getFtpResponseData.ftpdetails.path;
				path=path.replace("ftp://", "");
				user=getFtpResponseData.ftpdetails.user;
				pwd=getFtpResponseData.ftpdetails.pwd;
				folder=getFtpResponseData.ftpdetails.folder;
			}
			else{
				// Without FTP details nothing is zipped or uploaded; onPostExecute sees failed and
				// asks the user to try again.
				failed = true;
				return null;
			}
			// Connect and login failures are only logged, so the task keeps going and such
			// failures surface as an upload exception that leaves uploaded false.
			try {
				mClient.connect(path,mPort);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FTPIllegalReplyException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			}
			try {
				mClient.login(user,pwd);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FTPIllegalReplyException e) {
				e.printStackTrace();

			} catch (FTPException e) {
				e.printStackTrace();

			}
			mClient.setType(FTPClient.TYPE_BINARY);
			try {
				mClient.changeDirectory(folder);
			} catch (Exception e1) {
				// Remote folder missing: create it, then enter it
				try {
					mClient.createDirectory(folder);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
				} catch (FTPException e) {
					e.printStackTrace();
				}
				try {
					mClient.changeDirectory(folder);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
				} catch (FTPException e) {
					e.printStackTrace();
				}
			}
			// Seventeen digits of month, day, year, hours, minutes, seconds and milliseconds, so
			// names look like "GoodsOrder" + 17 digits + ".zip" and repeated exports get distinct
			// names.
			SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmssSSS",Locale.US);
			String currentDateandTime = sdf.format(new Date());
			fileName =  "GoodsOrder" + currentDateandTime + ".zip";
			Log.i("Utility " ,"Database Filename:-"+fileName);

			// The zip lives in the app cache; the same fileName is later sent to the web service
			// so it can find the uploaded copy.
			String zipName = new File(getCacheDir(), fileName).getAbsolutePath();
			String zipFile = DBAdapter.DB_PATH + "GoodsOrder"+".db";

			com.cyreto.generalclasses.Compress c = new com.cyreto.generalclasses.Compress(new String[]{zipFile}, zipName);
			c.zip();
			File f = new File(zipName);

			boolean uploaded = false;
			try {
				// Uploads into the current remote directory, which is folder after the change
				// above, under the zip's own file name.
				mClient.upload(f);
				uploaded = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FTPIllegalReplyException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			} catch (FTPDataTransferException e) {
				e.printStackTrace();
			} catch (FTPAbortedException e) {
				e.printStackTrace();
			}
			try {
				if(mClient.isConnected()){
					// false closes the connection without sending the QUIT command; any exception
					// here is swallowed so the result depends only on uploaded.
					mClient.disconnect(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On upload failure the local zip is removed and no web call is made.
			if(!uploaded){
				failed = true;
				new File(zipName).delete();
				return null;
			}

			if(server){
				JsonResponse saveDatabaseResponse =  webMethods.saveDatabaseItems(DBAdapter.getORGGUID(), DBAdapter.getBUGUID(), fileName,"Save","GoodsOrder"+".db",systemUserID,"ExportDatabase");
				if(saveDatabaseResponse != null){
					ResStatus saveDatabaseResponseStatus = saveDatabaseResponse.ResponseCollection.Response.get(0).ResStatus;
					// IsError "false" means success and the message text becomes the toast;
					// otherwise the error code and message are kept and written to the local error
					// log, and any exception leaves Error null.
					if(saveDatabaseResponseStatus.IsError.equalsIgnoreCase("false")){
						Error = saveDatabaseResponseStatus.Message.Text.toString();
					}

					else{
						try {
							if (saveDatabaseResponseStatus.Error.ErrCode != null) {
								errorCode = saveDatabaseResponseStatus.Error.ErrCode;
								Error = saveDatabaseResponseStatus.Error.ErrMsg.toString();
								InsertData insertData = new InsertData(Utility.this);
								insertData.insertErrorLog("Utility563",Error,"DeviceDatabaseBackup.ExportDatabase");
							}
						}
						catch (Exception e){
							e.printStackTrace();
						}

					}
				}
			}
			else{
				JsonResponse saveDatabaseResponse =  webMethods.mailDatabase(DBAdapter.getORGGUID(), DBAdapter.getBUGUID(), fileName,mailCC,"","","Export Database",systemUserID);
				if(saveDatabaseResponse != null){
					ResStatus saveDatabaseResponseStatus = saveDatabaseResponse.ResponseCollection.Response.get(0).ResStatus;
					if(saveDatabaseResponseStatus.IsError.equalsIgnoreCase("false")){
						Error = saveDatabaseResponseStatus.Message.Text.toString();
					}
					else if (saveDatabaseResponseStatus.Error.ErrCode != null  && !saveDatabaseResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
						errorCode = saveDatabaseResponseStatus.Error.ErrCode;
						Error = saveDatabaseResponseStatus.Error.ErrMsg.toString();

						InsertData insertData = new InsertData(Utility.this);
						insertData.insertErrorLog("Utility563",Error,"DeviceDatabaseBackup.Email");
					}
				}
			}
			// The zip is deleted after either web call, whatever its outcome.
			File fileToDelete = new File(zipName);
			fileToDelete.delete();
			return Error;
		}
		@Override
		protected void onPostExecute(String Error) {
			if(mSyncProgressDialog != null){
				mSyncProgressDialog.dismiss();
			}
			if(errorCode.equals("550") || failed){
				Toast.makeText(Utility.this, "Please Try Again", Toast.LENGTH_SHORT).show();
			}
			else{
				try{
					Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
					Intent k = new Intent(Utility.this, MainActivity.class);
					startActivity(k);
					finish();
					NetInfo netInfo = new NetInfo(Utility.this);
					if(netInfo.isConnected()){
						new SyncErrorLogAsyncTaskClass(Utility.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent k = new Intent(Utility.this, UtilityMain.class);
			k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(k);
			finish();
			handled = true;
		}
		return handled;
	}
}
