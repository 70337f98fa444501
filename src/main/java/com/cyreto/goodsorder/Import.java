/*
 * Lets the user pick an import source, either a file on external storage or the internet with a
 * download key, and installs a chosen database file. Intent extras drive the screen: path and
 * fullpath carry the picked file, and csvopen switches to CSV mode, which shows the CSV check rows
 * and changes the title. onClick toggles the shared Checked/flag_check pair, switches the visible
 * source panel, opens OpenSDcard, and on upload copies fullpath over the app's database, reopens
 * it and returns to MainActivity. A background thread looks up the title bar views, and returnres
 * then fills them on the UI thread.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class Import extends Activity implements View.OnClickListener {

	private TextView	title;

	private TextView	title_left;
	private TextView	title_right;

	private ProgressBar	titleProgressBar;
	private LinearLayout layout_button_server;
	private ListView	modeList;
	private Button		button_open_card;
	private Button		button_internet;
	private Button		button_upload;
	private EditText	edittxt_path;
	private EditText	edittxt_downloadkey;
	private static final String	TAG			= "Import";
	private String				Error		= null;

	private LinearLayout		layout_button_sdcard, layout_sdcard,
			layout_webserver, layout_csv_webservice, layout_csv_sdcard;
	private ImageView			radioButton_internet, radioButton_file;
	private ArrayAdapter<String>adapterForSpinner_category, adapterForSpinner_units;
	// variables Declaration
	private String	Checked					= "false";
	/**
	 * flag_check mirrors Checked as a boolean. Every branch of onClick that changes one sets the
	 * other, and flag_check is the value forwarded to OpenSDcard as flag_checked.
	 */
	private boolean	flag_check				= false;
	private ProgressDialog	m_ProgressDialog= null;

	private ImageView	im_check_card, im_check_webservice;

	/**
	 * path is only shown in edittxt_path; fullpath is the file that the upload branch actually
	 * reads.
	 */
	private String		path, csvopen;
	private String		csvext;
	private String		fullpath;

	/**
	 * Resolved when the activity object is constructed, before onCreate runs.
	 */
	File				homeDir = Environment.getExternalStorageDirectory();
	String				path2 = homeDir.getAbsolutePath();

	String				rowID;
	String				rowPath;
	String				write_path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_function);
		// Registers this activity in the shared activity list kept by DataSetter.
		DataSetter.arrayListActivity.add(this);
		// Starts the thread that looks up the title views; it depends on setContentView above
		// having already inflated them.
		setWindowCustomTitleBar();

		radioButton_file = (ImageView) findViewById(R.id.radioButton_file);
		radioButton_internet = (ImageView) findViewById(R.id.radioButton_internet);

		/*
		 * Register button click events
		 */

		write_path = Environment.getExternalStorageDirectory().toString() + "/";

		layout_button_server = (LinearLayout) findViewById(R.id.layout_button_server);
		layout_button_server.setOnClickListener(this);
		layout_button_sdcard = (LinearLayout) findViewById(R.id.layout_button_sdcard);
		layout_button_sdcard.setOnClickListener(this);

		layout_webserver = (LinearLayout) findViewById(R.id.layout_webserver);
		layout_sdcard = (LinearLayout) findViewById(R.id.layout_sdcard);

		layout_csv_webservice = (LinearLayout) findViewById(R.id.layout_csv_webservice);
		layout_csv_webservice.setOnClickListener(this);

		layout_csv_sdcard = (LinearLayout) findViewById(R.id.layout_csv_sdcard);
		layout_csv_sdcard.setOnClickListener(this);

		button_open_card = (Button) findViewById(R.id.button_open_card);
		button_upload = (Button) findViewById(R.id.button_upload);
		button_internet = (Button) findViewById(R.id.button_internet);

		im_check_card = (ImageView) findViewById(R.id.im_check_card);
		im_check_webservice = (ImageView) findViewById(R.id.im_check_webservice);

		im_check_card.setOnClickListener(this);
		im_check_webservice.setOnClickListener(this);

		button_upload.setOnClickListener(this);
		button_open_card.setOnClickListener(this);
		button_internet.setOnClickListener(this);
		radioButton_file.setOnClickListener(this);
		radioButton_internet.setOnClickListener(this);

		edittxt_path = (EditText) findViewById(R.id.edittxt_path);

		edittxt_downloadkey = (EditText) findViewById(R.id.edittxt_downloadkey);

		// getting the data file from SDcard path by using intent.
		if (getIntent().hasExtra("path")) {

			path = getIntent().getStringExtra("path");
			edittxt_path.setText(path);
		}
		// getting fullpath to find files to read.
		if (getIntent().hasExtra("fullpath")) {
			// fullpath is the only value the upload branch of onClick reads, and while it stays
			// null the upload button has no effect.
			fullpath = getIntent().getStringExtra("fullpath");
			String[] ext = path.split(".");
			if (path.endsWith("csv")) {
			}
		}

		// Checked still holds its initial "false" at this point, so both boxes start unchecked.
		if (Checked.equalsIgnoreCase("true")) {
			im_check_webservice.setBackgroundResource(R.drawable.checked_box);
			im_check_card.setBackgroundResource(R.drawable.checked_box);
		} else {
			im_check_webservice.setBackgroundResource(R.drawable.uncheck_box);
			im_check_card.setBackgroundResource(R.drawable.uncheck_box);
		}

		/*
		 * Creating Tab Bars
		 */

		if (getIntent().hasExtra("csvopen")) {
			// In CSV mode the tabs are built in the same way, and the SD card CSV check row is
			// shown at once because the SD card panel is not hidden on entry.
			csvopen = getIntent().getStringExtra("csvopen");
			String[][] totalOption = {
					{ null, "tab1", "Home", "home" },
					{ "Products", "tab2", "Products", "product" },
					{ "Orders", "tab3", "Orders", "my_cart" },
					{ "Inventory", "tab4", "Inventory", "inventory" },
					{ "Sales", "tab5", "Sales", "sales" } };

			Toolbar tb = new Toolbar(Import.this);
			tb.createTabs(totalOption);

			layout_csv_sdcard.setVisibility(View.VISIBLE);

		} else {
			String[][] totalOption = {
					{ null, "tab1", "Home", "home" },
					{ "Products", "tab2", "Products", "product" },
					{ "Orders", "tab3", "Orders", "my_cart" },
					{ "Inventory", "tab4", "Inventory", "inventory" },
					{ "Sales", "tab5", "Sales", "sales" } };

			Toolbar tb = new Toolbar(Import.this);
			tb.createTabs(totalOption);
		}

		/*
		 * Checking the internet availability
		 */
		NetInfo netprbcheck = new NetInfo(this);
		// When connected, SyncErrorLogAsyncTaskClass is started on AsyncTask.THREAD_POOL_EXECUTOR;
		// when offline it is skipped.
		Boolean internt = netprbcheck.isConnected();
		if (internt) {
			SyncErrorLogAsyncTaskClass logservice = new SyncErrorLogAsyncTaskClass(this);
			logservice.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onClick(View v) {

		// the method for validation file and set click event for CSV
		if (v.equals(layout_csv_webservice) || v.equals(im_check_webservice)) {
			// The webservice box and the card box share the one Checked flag, so each click flips
			// that flag but repaints only the clicked box's image.
			if (Checked.equalsIgnoreCase("true")) {
				im_check_webservice
						.setBackgroundResource(R.drawable.uncheck_box);
				Checked = "false";
				flag_check = false;
			} else {

				im_check_webservice.setBackgroundResource(R.drawable.checked_box);
				Checked = "true";
				flag_check = true;
			}

		}

		if (v.equals(layout_csv_sdcard) || v.equals(im_check_card)) {
			if (Checked.equalsIgnoreCase("true")) {
				im_check_card.setBackgroundResource(R.drawable.uncheck_box);
				Checked = "false";
				flag_check = false;

			} else {
				im_check_card.setBackgroundResource(R.drawable.checked_box);
				Checked = "true";
				flag_check = true;
			}

		}

		// Each Browse tap is reported through trackEvent. In CSV mode the current csvopen and
		// flag_check values are forwarded and CLEAR_TOP is set; otherwise OpenSDcard starts with
		// no extras.
		if (v.equals(button_open_card)) {
			App.getInstance().trackEvent("Import Browse Event",
					"User clicked on Browse Button", "Browse");

			Intent intent = new Intent(Import.this, OpenSDcard.class);
			// sending the intent to get the csv data.
			if (getIntent().hasExtra("csvopen")) {
				csvopen = getIntent().getStringExtra("csvopen");
				intent.putExtra("csvopen", csvopen);
				intent.putExtra("flag_checked", flag_check);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(intent);

		}
		// Switching source resets Checked, flag_check and the other box's image.
		if (v.equals(layout_button_server) || v.equals(radioButton_internet)) {
			radioButton_internet
					.setBackgroundResource(R.drawable.check_btn_img_clicked);
			radioButton_file
					.setBackgroundResource(R.drawable.check_btn_img_unclicked);

			im_check_card.setBackgroundResource(R.drawable.uncheck_box);

			layout_webserver.setVisibility(View.VISIBLE);
			layout_sdcard.setVisibility(View.GONE);
			Checked = "false";
			flag_check = false;

			// for csv
			if (getIntent().hasExtra("csvopen")) {
				// In CSV mode the webservice check row is made visible when the internet source is
				// chosen.
				layout_csv_webservice.setVisibility(View.VISIBLE);

			}

		}
		if (v.equals(layout_button_sdcard) || v.equals(radioButton_file)) {
			radioButton_internet
					.setBackgroundResource(R.drawable.check_btn_img_unclicked);
			radioButton_file
					.setBackgroundResource(R.drawable.check_btn_img_clicked);

			im_check_webservice.setBackgroundResource(R.drawable.uncheck_box);

			layout_webserver.setVisibility(View.GONE);
			layout_sdcard.setVisibility(View.VISIBLE);
			Checked = "false";
			flag_check = false;
			if (getIntent().hasExtra("csvopen")) {
				// In CSV mode the SD card check row is made visible when the file source is
				// chosen.
				layout_csv_sdcard.setVisibility(View.VISIBLE);
			}

		}
		// Upload with a picked .db: the file takes the place of the app's database, which is then
		// opened again, and the app goes on with it from the dashboard.
		if (v.equals(button_upload) && fullpath != null && !getIntent().hasExtra("csvopen")) {
			// DBAdapter.close is static, so it closes the app-wide connection before the file
			// beneath it is replaced.
			DBAdapter.close();
			DBAdapter db = new DBAdapter(getApplicationContext());
			File dbFile = new File(DBAdapter.DB_PATH + DBAdapter.DATABASE_NAME);
			// The data is copied to a .tmp sibling and then renamed over the database, so a failed
			// copy leaves the existing database file as it was.
			File tmpFile = new File(dbFile.getPath() + ".tmp");
			try {
				copyFile(new FileInputStream(fullpath), new FileOutputStream(tmpFile));
				// renameTo reports failure by returning false rather than throwing, so the false
				// result is turned into an IOException to reach the same cleanup path.
				if (!tmpFile.renameTo(dbFile)) {
					throw new IOException("Could not replace database file");
				}
			} catch (IOException e) {
				e.printStackTrace();
				// On failure the partial temp file is removed and the original database is
				// reopened before returning, so the app keeps a usable connection.
				tmpFile.delete();
				db.open();
				Toast.makeText(this, "Could not import the database file", Toast.LENGTH_LONG).show();
				return;
			}
			// Reopens the connection on the replaced file before MainActivity starts with
			// CLEAR_TOP, and this screen finishes.
			db.open();
			Intent intent = new Intent(Import.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		if (v.equals(button_internet)) {

			String emailid = "";

			// The offline dialog only informs the user; execution continues to the email lookup,
			// and internet is tested again further down.
			Boolean internet = isInternetAvailable(Import.this);

			if (!internet) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,
						null);

				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout
						.findViewById(R.id.message);

				title.setVisibility(View.GONE);
				Error = "Internet connection not available";
				message.setText(Error);

				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).create();

				builder.show();
			}

			// Looks up the Emailid column of the Users row with UserID '1'. With a null or empty
			// cursor, emailid keeps its empty initial value.
			Cursor cur = DBAdapter.getAllRows("Users", "UserID ='1'");
			if (cur != null && (cur.getCount() > 0)) {
				emailid = cur.getString(cur.getColumnIndex("Emailid"));
			}
			if (cur != null) {
				cur.close();
			}

			// When the stored email contains "@good", a non-cancelable dialog asks the user to
			// update the profile.
			if (emailid.contains("@good")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,
						null);

				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout
						.findViewById(R.id.message);

				title.setVisibility(View.GONE);
				Error = "Update your profile to access this feature ";
				message.setText(Error);

				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								}).create();

				builder.show();
			}

			// Every condition must hold, together with a live connection, before the inner check
			// on the csvopen extra is reached.
			if ((edittxt_downloadkey.getText().toString()) != null
					&& !(emailid.contains("@goods"))
					&& !(emailid.equals(""))
					&& !(edittxt_downloadkey.getText().toString().equals(""))) {
				if (internet) {
					if (!getIntent().hasExtra("csvopen")) {

					}
				}
			}
		}

	}

	private void setWindowCustomTitleBar() {
		// The view lookups and listener setup run on this named thread, and the text and
		// visibility changes are posted back through runOnUiThread.
		new Thread(null, new Runnable() {
			public void run() {

				try {
					title = (TextView) findViewById(R.id.title);

					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);

					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					// Both branches start Utility with CLEAR_TOP and finish, so the title Back
					// behaves the same in and out of CSV mode.
					title_left.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							if (getIntent().hasExtra("csvopen")) {
								Intent intent = new Intent(Import.this,
										Utility.class);

								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(Import.this,
										Utility.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								startActivity(intent);
								finish();

							}

						}
					});

					title_right.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

						}
					});

				} catch (Exception e) {
					// The error is written to the database only when the progress bar had been
					// found before the exception.
					if (titleProgressBar != null) {
						titleProgressBar.setVisibility(View.GONE);
						InsertData dbb = new InsertData(Import.this);
						dbb.insertErrorLog("Import570", e.toString(),
								"setWindowCustomTitleBar()");
					}
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				// This is posted whether or not the setup above succeeded.
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}

	/**
	 * Sets the Back label, chooses the CSV or database title from the csvopen extra, clears the
	 * right-hand background and hides the progress bar.
	 */
	private Runnable	returnres	= new Runnable() {

										public void run() {
											title_left.setText("Back");

											if (getIntent().hasExtra("csvopen")) {
												title.setText("Browse CSV File");
											} else {
												title.setText("Browse Database");

											}
											title_right
													.setBackgroundDrawable(null);
											titleProgressBar
													.setVisibility(View.GONE);

										}

									};

	/****
	 * Copy File from one place to another
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void copyFile(FileInputStream in, FileOutputStream out)
			throws IOException {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = in.getChannel();
			outChannel = out.getChannel();
			// Requests a single transfer of the input channel's full size, starting at offset 0,
			// into the output channel.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			// If closing the input channel throws, the output channel is closed before the error
			// is rethrown; on the normal path both channels are closed in turn.
			if (inChannel != null) {
				try {
					inChannel.close();
				} catch (Throwable e) {
					if (outChannel != null) {
						outChannel.close();
					}
					throw e;
				}
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	private String checkDatabase() {
		return null;
	}

	private void updateDatabase(String Name, String StartDate, String ID,
			String Expdate, String active, String noOfItems) {
	}

	/**
	 * Returns true when Wi-Fi or mobile reports CONNECTED. Because && binds tighter than ||, each
	 * network's null check guards only its own state test. Any other state, such as CONNECTING, or
	 * a missing ConnectivityManager, yields false.
	 */
	public boolean isInternetAvailable(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connec != null) {
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
					&& connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState() == NetworkInfo.State.CONNECTED
					|| connec
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& connec
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
							.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else if (connec
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& connec
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
							.getState() == NetworkInfo.State.DISCONNECTED
					|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
					&& connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
							.getState() == NetworkInfo.State.DISCONNECTED) {
				return false;
			}
		} else {
			Log.i("Imoprt", "ConnectivityManager connec is null coming ");
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean kp = false;
		// The hardware back key leads to MainActivity, while the title bar Back leads to Utility;
		// other keys return false and are not consumed.
		if ((event.getKeyCode()) == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(Import.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			kp = true;
		}
		return kp;
	}

}
