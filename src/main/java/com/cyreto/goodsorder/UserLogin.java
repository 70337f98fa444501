/*
 * Runs the sign-in screen of the order app. It restores remembered credentials, builds a portrait
 * or landscape layout, and on Login checks the typed ID and AES-encrypted password against the
 * local SystemUser table, or against the server through one of two background tasks. A server
 * login blocks its worker thread on the activity's monitor while the UI thread asks, when a
 * different user's data is stored, whether to keep, back up or wipe it. That choice, held in
 * proceed, decides whether the task only refreshes the session token or also stores the user and
 * downloads organization, unit, settings, inventory and permission data, before the UI thread
 * routes to UserSettings, MainActivity or account setup. Other tasks send activation links,
 * request instant discounts, download time zones and HTML files, and upload unsynced local
 * records.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DataSetterForSystemUser;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.bol;
import com.cyreto.webservices.EncryptorHelper;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.ResponseHeader;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.address;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.ct;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.inv;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.invs;
import com.cyreto.webservices.pd;
import com.cyreto.webservices.so;
import com.cyreto.webservices.sysfiles;
import com.cyreto.webservices.timezone;
import com.cyreto.webservices.ues;
import com.cyreto.webservices.us;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vendors;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One onClick serves every clickable widget; it tells them apart by comparing the clicked view
 * with the bound fields.
 */
public class UserLogin extends Activity implements View.OnClickListener {
	static final String TAG = "UserLogin";
	/**
	 * These view fields are rebound by setfindViewById after each setContentView, so they always
	 * point into the layout currently shown.
	 */
	private TextView tv, new_user_textview, login_button, checked,
			forgot_password, instant_discount_submit;
	private ImageView login_setting_img;
	private EditText userid_edittext, pass_edittext, instant_discount_email;
	/**
	 * Created in onCreate with the activity context, but setfindViewById also replaces it with one
	 * built on the application context, so after a rotation the application-context instance is in
	 * use.
	 */
	private WebService webMethods = null;
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Holds the text "true" or "false", not a boolean. The checkbox flips it, saveLoginInfo
	 * persists it, and readLoginInfo restores it.
	 */
	private String RememberMeChecked = "false";
	private String temp_userid, temp_pass;
	private PackageInfo pInfo;
	private String version;
	/**
	 * These fields are written by the login tasks on their background thread and read afterwards
	 * in onPostExecute and the response helpers. isErrorAuthenticate starts as "", so
	 * equalsIgnoreCase("false") fails until a server response has been parsed.
	 */
	private String isErrorAuthenticate = "", errorMsgAuthenticate = "",
			MsgAuthenticate = "", pass, tokenID = "", uid = "", rid = "";
	private CommonMethods cm;
	private WebView webview;
	private ResponseCollection responseCollection;
	/**
	 * proceed carries the popup choice from the UI thread to the waiting login task: "" (default),
	 * "no", "yesButNotDownload" or "backup". userId is the trimmed login text captured in a task's
	 * onPreExecute, and SendRegistrationLink reuses it later.
	 */
	private String proceed = "", userId;
	/**
	 * Carry the typed ID and password across layout rebuilds and out of readLoginInfo;
	 * setfindViewById copies them back into the new EditTexts.
	 */
	private String userText = "", passText = "";
	private RelativeLayout remember_layout;

	private static final long ONE_SECOND = 1000;
	private static final long TWENTY_SECONDS = 1 * ONE_SECOND;
	AlarmManager am;
	PendingIntent pi;
	BroadcastReceiver br;
	/**
	 * Created in onCreate; showPopup builds its own InsertData instead of using this one.
	 */
	private InsertData insertData = null;

	/**
	 * roleTypeForUser is filled from the first SystemUserRole row in onCreate; ownerid is set from
	 * the authentication response in getDataFromAuthenticationResponse.
	 */
	String roleTypeForUser="";
	String ownerid = "";
	String ownID = "";
	String webUrl = null;
	String serviceUrl = "";
	boolean condition = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must run before the layout is built, because setfindViewById fills the ID and password
		// fields from userText and passText.
		readLoginInfo();

		try {
			//set system user role
			Cursor curRole  = DBAdapter.getAllRows("SystemUserRole", null);
			// A null cursor or an empty table leaves roleTypeForUser as "".
			if(curRole != null){
				if(curRole.getCount() > 0){
					roleTypeForUser  = curRole.getString(curRole.getColumnIndex("RoleID"));
				}
				curRole.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		// Picks the layout for the orientation in effect at creation; onConfigurationChanged
		// repeats this for later changes.
		Configuration newConfig = getResources().getConfiguration();
		updateLayoutOnOrientaionChanged(newConfig);
		// Registers this activity in the shared list that onKeyDown finishes in reverse order when
		// back is pressed.
		DataSetter.arrayListActivity.add(this);
		webMethods = new WebService(this);
		insertData = new InsertData(this);


		// Create a pattern to validate emails
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		// setfindViewById already wrote "Version null" because version was unset at that point, so
		// the label is written again once the package version is known.
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
			int versionCode = pInfo.versionCode;
			Log.e("version", "version: " + version + " " + versionCode);
			tv.setText("Version " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest permissions was properly set
			GCMRegistrar.checkManifest(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Paired with unregisterReceiver in onDestroy; the action string must match the one the
		// push code broadcasts.
		registerReceiver(mHandleMessageReceiver,
				new IntentFilter("com.cyreto.goodsorder.DISPLAY_MESSAGE"));

		// Register with GCM unless already registered
		if (!GCMRegistrar.isRegisteredOnServer(this)
				&& (PreferenceConnector.readInteger(this, "serviceHitCount", 1) < 2)) {
			// Every value this file writes to serviceHitCount is 0 or 1, and the read defaults to
			// 1, so all of them pass the < 2 test and the server-registration flag decides whether
			// registration runs.
			GCMRegistrar.register(getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
		} else {

			Log.d(TAG, "Already registered!!!" + GCMRegistrar.isRegisteredOnServer(this));

		}

		// When the launching intent carries a "text" extra, it is shown with the "title" extra in
		// a plain OK dialog.
		if (getIntent().hasExtra("text")) {
			alert(getIntent().getStringExtra("text"), getIntent().getStringExtra("title"));
		}



	}

	// Receives pushed messages and logs them
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Reads the "message" extra. getExtras() is dereferenced directly, so the broadcast is
			// expected to carry extras.
			String newMessage = intent.getExtras().getString("message");

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			Log.d(TAG, " " + newMessage);

			WakeLocker.release();
		}
	};

	/**
	 * Must be called right after setContentView, since findViewById only resolves ids in the
	 * current layout. It also rebuilds the helpers, restores typed text and the version label, and
	 * repaints the checkbox from RememberMeChecked.
	 */
	private void setfindViewById() {
		tv = (TextView) findViewById(R.id.tv_version_name);

		new_user_textview = (TextView) findViewById(R.id.new_user_textview);
		login_button = (TextView) findViewById(R.id.login_button);
		userid_edittext = (EditText) findViewById(R.id.userid_edittext);
		pass_edittext = (EditText) findViewById(R.id.pass_edittext);
		checked = (TextView) findViewById(R.id.checked);
		login_setting_img = (ImageView) findViewById(R.id.login_setting_img);
		forgot_password = (TextView) findViewById(R.id.forgot_password_textview);
		remember_layout = (RelativeLayout) findViewById(R.id.remember_layout);
		instant_discount_submit = (TextView) findViewById(R.id.instant_discount_submit);
		instant_discount_email = (EditText) findViewById(R.id.instant_discount_email);

		webMethods = new WebService(getApplicationContext());
		cm = new CommonMethods(this);

		userid_edittext.setText(userText);
		pass_edittext.setText(passText);

		tv.setText("Version " + version);

		login_button.setOnClickListener(this);
		new_user_textview.setOnClickListener(this);
		checked.setOnClickListener(this);
		remember_layout.setOnClickListener(this);
		login_setting_img.setOnClickListener(this);
		forgot_password.setOnClickListener(this);
		instant_discount_submit.setOnClickListener(this);
		// Repaints the checkbox to match the string flag, so a rebuilt layout keeps the Remember
		// Me state.
		if (RememberMeChecked.equalsIgnoreCase("true"))
			checked.setBackgroundResource(R.drawable.checked_box);
		else
			checked.setBackgroundResource(R.drawable.uncheck_box);

	}

	/**
	 * The checks below are independent if blocks rather than an else chain. Only one can match a
	 * given view, but each navigation branch still finishes this activity itself.
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(forgot_password)) {
			App.getInstance().trackEvent("UserLogin Forgot Password Event",
					"User clicked on Forgot Password Button", "Forgot Password");
			startActivity(new Intent(UserLogin.this, UserForgetPass.class));
			// Finishing removes the login screen, so the next screen does not return to it on
			// back.
			finish();
		}

		if (v.equals(new_user_textview)) {
			App.getInstance().trackEvent("UserLogin New User Event",
					"User clicked on New User Button", "New User");
			startActivity(new Intent(UserLogin.this, NewSignUp.class));
			finish();
		}

		if (v.equals(login_setting_img)) {

			startActivity(new Intent(UserLogin.this, ServerSettings.class));
			finish();
		}

		// Flips the flag and its drawable: "false" becomes "true" with the checked image, and
		// anything else becomes "false" with the unchecked image.
		if (v.equals(remember_layout) || v.equals(checked)) {
			if (RememberMeChecked.equalsIgnoreCase("true")) {
				checked.setBackgroundResource(R.drawable.uncheck_box);
				RememberMeChecked = "false";
			} else {
				checked.setBackgroundResource(R.drawable.checked_box);
				RememberMeChecked = "true";
			}
		}

		if (v.equals(login_button)) {
			App.getInstance().trackEvent("UserLogin Login Event",
					"User clicked on Login Button", "Login");

			// Runs before validation, so the current field values and Remember Me flag are stored
			// even when the attempt is rejected for an empty field.
			saveLoginInfo();
			// The ID is trimmed before the emptiness test but the password is not, so a password
			// made only of spaces passes this check.
			if (userid_edittext.getText().toString().trim().equals("")) {
				showLoginValidationDialog(getString(R.string.login_id));
			} else if (pass_edittext.getText().toString().equals("")) {
				showLoginValidationDialog(getString(R.string.login_password));
			} else {

				// Defaults to "0" when UserSettings has no WorkingMode row; only "1" selects the
				// online path.
				String isOnline = "0";
				Cursor curSettings = DBAdapter.getAllRows(
						"UserSettings",
						"SettingKey = 'WorkingMode'");

				if (curSettings != null) {
					if (curSettings.getCount() > 0) {
						isOnline = curSettings
								.getString(curSettings
										.getColumnIndex("SettingValue"));
					}
				}
				if (curSettings != null) {
					curSettings.close();
				}

				// Online mode with a network goes straight to the server; online mode without a
				// network, and any offline mode, try the local SystemUser table first.
				if (isOnline.equals("1")) {
					if ((new NetInfo(this)).isConnected()) {
						new LoginAsyncAction().execute();

					} else {
						// Local fallback: the typed password is encrypted the same way the stored
						// one is compared, and single quotes in the ID are doubled for the SQL
						// literal, e.g. O'Neil becomes O''Neil.
						String PasswordData = saveEncryptedPassword(pass_edittext
								.getText().toString());
						Cursor cur = DBAdapter.getAllRows(
								"SystemUser",

								"(PrimaryEmailID = '"
										+ userid_edittext.getText().toString().replace("'", "''")
										+ "' Or LoginID = '"
										+ userid_edittext.getText().toString().replace("'", "''")
										+ "') And Password = '" + PasswordData + "'");
						if (cur != null) {
							if (cur.getCount() > 0) {
								cur.close();
								// A local match counts as a login, so the LastLoginDate setting is
								// refreshed before routing.
								insertLoginDate();
								// firstTimeSettings defaults to "true" when never written, so the
								// first local login on a device goes to UserSettings.
								if (PreferenceConnector.readString(
										UserLogin.this, "firstTimeSettings",
										"true").equals("true")) {
									Intent intent = new Intent(UserLogin.this,
											UserSettings.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								} else {
									// MainActivity is opened only when the saved organization,
									// business unit and default location all exist locally;
									// otherwise the user is sent back to UserSettings to pick
									// them.
									if (isOrgBuLocation()) {
										Intent intent = new Intent(
												UserLogin.this,
												MainActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
										cm.deletingFilterSetting();
									} else {
										Intent intent = new Intent(
												UserLogin.this,
												UserSettings.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									}
								}
							} else {
								// No local match. If any SystemUser row exists, a user is stored
								// on this device, so the dialog offers a retry or a server login.
								// With no stored user, the first login has to go through the
								// server.
								if (cur != null) {
									cur.close();
								}
								Cursor cur1 = DBAdapter.getAllRows(
										"SystemUser", null);
								if (cur1 != null) {
									if (cur1.getCount() > 0) {
										cur1.close();
										showUserLoginThroughServerDialog();

									} else {
										if (cur1 != null) {
											cur1.close();
										}
										// login through server
										if ((new NetInfo(this)).isConnected()) {
											new FirstLoginAsyncAction()
													.execute();
										} else {
											showLoginValidationDialog(getString(R.string.check_internate));
										}

									}

								} else {
									if (cur1 != null) {
										cur1.close();
									}
									// login through server
									if ((new NetInfo(this)).isConnected()) {
										new FirstLoginAsyncAction().execute();

									} else {
										showLoginValidationDialog(getString(R.string.check_internate));
									}
								}
							}
						} else {
							// A null cursor is handled like no match and takes the same
							// stored-user check.
							Cursor cur1 = DBAdapter.getAllRows(
									"SystemUser", null);
							if (cur1 != null) {
								if (cur1.getCount() > 0) {
									cur1.close();
									showUserLoginThroughServerDialog();

								} else {
									if (cur1 != null) {
										cur1.close();
									}
									// login through server
									if ((new NetInfo(this)).isConnected()) {
										new FirstLoginAsyncAction().execute();

									} else {
										showLoginValidationDialog(getString(R.string.check_internate));
									}

								}

							} else {
								if (cur1 != null) {
									cur1.close();
								}
								// login through server
								if ((new NetInfo(this)).isConnected()) {
									new FirstLoginAsyncAction().execute();

								} else {
									showLoginValidationDialog(getString(R.string.check_internate));
								}
							}
						}
					}

				} else {
					// The offline-mode check matches the online fallback, except that the email
					// comparison uses the trimmed ID while the LoginID comparison uses the raw
					// text.
					String PasswordData = saveEncryptedPassword(pass_edittext
							.getText().toString());
					Cursor cur = DBAdapter.getAllRows(
							"SystemUser",

							"(PrimaryEmailID = '"
									+ userid_edittext.getText().toString()
											.trim().replace("'", "''")
									+ "' Or LoginID = '"
									+ userid_edittext.getText().toString().replace("'", "''")
									+ "') And Password = '" + PasswordData + "'");
					if (cur != null) {
						if (cur.getCount() > 0) {
							cur.close();
							insertLoginDate();
							if (PreferenceConnector.readString(
									UserLogin.this, "firstTimeSettings", "true")
									.equals("true")) {
								Intent intent = new Intent(UserLogin.this,
										UserSettings.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} else {
								if (isOrgBuLocation()) {
									Intent intent = new Intent(UserLogin.this,
											MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									cm.deletingFilterSetting();
								} else {
									Intent intent = new Intent(UserLogin.this,
											UserSettings.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							}
							// A single finish covers whichever of the three screens was started
							// above.
							finish();
						} else {
							if (cur != null) {
								cur.close();
							}
							Cursor cur1 = DBAdapter.getAllRows(
									"SystemUser", null);
							if (cur1 != null) {
								if (cur1.getCount() > 0) {
									cur1.close();
									showUserLoginThroughServerDialog();

								} else {
									if (cur1 != null) {
										cur1.close();
									}
									// login through server
									if ((new NetInfo(this)).isConnected()) {
										new FirstLoginAsyncAction().execute();

									} else {
										showLoginValidationDialog(getString(R.string.check_internate));
									}
								}

							} else {
								if (cur1 != null) {
									cur1.close();
								}
								// login through server
								if ((new NetInfo(this)).isConnected()) {
									new FirstLoginAsyncAction().execute();

								} else {
									showLoginValidationDialog(getString(R.string.check_internate));
								}
							}
						}
					} else {
						Cursor cur1 = DBAdapter.getAllRows(
								"SystemUser", null);
						if (cur1 != null) {
							if (cur1.getCount() > 0) {
								cur1.close();
								showUserLoginThroughServerDialog();

							} else {
								if (cur1 != null) {
									cur1.close();
								}
								// login through server
								if ((new NetInfo(this)).isConnected()) {
									new FirstLoginAsyncAction().execute();

								} else {
									showLoginValidationDialog(getString(R.string.check_internate));
								}

							}

						} else {
							if (cur1 != null) {
								cur1.close();
							}
							// login through server
							if ((new NetInfo(this)).isConnected()) {
								new FirstLoginAsyncAction().execute();
							} else {
								showLoginValidationDialog(getString(R.string.check_internate));
							}
						}
					}
				}
			}
		}

		// The instant-discount form sends a request only when the email is non-blank, matches
		// EMAIL_PATTERN, and a network is available; each failure keeps focus on the email field
		// or shows a toast.
		if (v.equals(instant_discount_submit)) {

			if (instant_discount_email.getText().toString().trim().equals("")) {
				showDialog(getString(R.string.blank_email_id));
				instant_discount_email.requestFocus();
			} else if (instant_discount_email.getText().toString().trim() != null) {
				if (!emailValidate(instant_discount_email.getText().toString()
						.trim())) {
					showDialog(getString(R.string.Email_validation));
					instant_discount_email.requestFocus();
				} else {
					if ((new NetInfo(this)).isConnected()) {
						new InstantDiscountSubmitAsyncAction().execute();
					} else {
						Toast.makeText(UserLogin.this,
								getString(R.string.check_internate),
								Toast.LENGTH_LONG).show();
					}
				}
			}

		}

	}

	/**
	 * On OK the dialog finishes this activity and restarts it with the same intent. The screen
	 * comes back as a new instance with fresh fields, re-reading the saved login values.
	 */
	private void showMessageDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								UserLogin.this.finish();
								UserLogin.this
										.startActivity(getIntent());
							}

						}).create();
		builder.show();
	}

	/**
	 * Reads the email on whatever thread calls it and returns null when the web call throws;
	 * InstantDiscountSubmitAsyncAction treats null as no response.
	 */
	private JsonResponse submitCoupounCodeToServer() {

		JsonResponse jsonResponse = null;
		try {

			String emailId = instant_discount_email.getText().toString().trim();

			jsonResponse = webMethods.queryInstantCoupounDiscount(emailId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/**
	 * A non-cancelable single-OK message box that, unlike showMessageDialog, leaves the activity
	 * running.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}

						}).create();
		builder.show();
	}

	/**
	 * emailPattern is compiled in onCreate, and emailMatcher is reused as a field by each
	 * validation.
	 */
	private Pattern emailPattern;
	private Matcher emailMatcher;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	/**
	 * Requires onCreate to have compiled emailPattern; the whole string must match, not just a
	 * prefix.
	 */
	private boolean emailValidate(final String hex) {

		emailMatcher = emailPattern.matcher(hex);
		return emailMatcher.matches();

	}

	/**
	 * The typed text is copied out first, because the re-inflated layout creates new EditTexts
	 * that setfindViewById fills from userText and passText.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		userText = userid_edittext.getText().toString();
		passText = pass_edittext.getText().toString();
		updateLayoutOnOrientaionChanged(newConfig);
		// Each configuration change adds this activity to the shared list again, so the list can
		// hold it more than once; onKeyDown then calls finish on it once per entry.
		DataSetter.arrayListActivity.add(this);

	}

	/**
	 * Chooses user_login_land for landscape and user_login_potrait otherwise. Exceptions are only
	 * logged, so a failure can leave some view fields bound to the old layout.
	 */
	public void updateLayoutOnOrientaionChanged(Configuration newConfig) {
		try {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setContentView(R.layout.user_login_land);
				setfindViewById();
			} else {
				setContentView(R.layout.user_login_potrait);
				setfindViewById();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Used when account setup is done. It stores the session token, writes the authenticated user
	 * and role into SystemUser and SystemUserRole, reports the login, and returns the user's
	 * isusrsettingscreated value, or null when the login failed.
	 */
	private String getDataFromAuthenticationResponse(
			ResponseCollection responseCollection) {

		// Only the first response of the collection is read. The session ID is saved as tokenid
		// before the error check, so it is stored even for a failed login.
		ResponseHeader responseHeader = responseCollection.ResponseHeader;
		Response response = responseCollection.Response.get(0);
		tokenID = responseHeader.SessionID;
		PreferenceConnector.writeString(this, "tokenid", tokenID);

		String isSetUpDone = null;
		// isErrorAuthenticate was set by the calling task from this same response; only a
		// successful login writes rows.
		if (isErrorAuthenticate.equalsIgnoreCase("false")) {
			us us = response.ResData.us;
			// Setting the uid, rid and ownerid fields here is required: the download calls that
			// follow read tokenID and uid from the fields.
			uid = us.uid;
			rid = us.rid;
			ownerid=us.ownerid;
			PreferenceConnector.writeString(this, "systemUserID", uid);
			ContentValues cv = new ContentValues();
			cv.put("SystemUserID", us.uid);
			cv.put("SystemUserGUID", us.uguid);
			cv.put("LoginID", us.lid);
			cv.put("Password", us.pwd);
			cv.put("SecurityQuestion", us.pwdq);
			cv.put("SecurityAnswer", us.pwda);
			cv.put("IsBusinessOwner", us.isbuowner);
			cv.put("FirstName", us.fname);
			cv.put("MiddleName", us.mname);
			cv.put("LastName", us.lname);
			cv.put("PrimaryEmailID", us.email);
			cv.put("AlternateEmailID", us.altemail);
			cv.put("IsRegistered", us.isregd);
			cv.put("CreatedOn", us.createdon);
			cv.put("ModifiedOn", us.modifiedon);
			cv.put("ActiveStatus", us.activestatus);
			cv.put("DownloadOn", us.ddate);
			DBAdapter.insertRow("SystemUser", cv);

			ContentValues cv1 = new ContentValues();
			// The server role id fills both SystemUserRoleID and RoleID of the local role row.
			cv1.put("SystemUserRoleID", us.rid);
			cv1.put("SystemUserID", us.uid);
			cv1.put("SystemUserGUID", us.uguid);
			cv1.put("RoleID", us.rid);
			cv1.put("ActiveStatus", us.activestatus);
			DBAdapter.insertRow("SystemUserRole", cv1);

			isSetUpDone = us.isusrsettingscreated;

			// Sends the user id, login id and email to the tracker only after the rows are
			// written.
			trackEventLoginForMAT(us.uid, us.lid, us.email);

		}
		return isSetUpDone;
	}

	/**
	 * Runs before the setup check and mirrors the user data into the static
	 * DataSetterForSystemUser holder instead of the database. Any exception is swallowed and null
	 * is returned, and callers treat null as setup done, so the full download still runs.
	 */
	private String getIsSetUpDoneFromAuthenticationResponse(
			ResponseCollection responseCollection) {

		ResponseHeader responseHeader = responseCollection.ResponseHeader;
		Response response = responseCollection.Response.get(0);
		String isSetUpDone = null;
		tokenID = responseHeader.SessionID;
		PreferenceConnector.writeString(UserLogin.this, "tokenid", tokenID);
		try {
			if (isErrorAuthenticate.equalsIgnoreCase("false")) {

				us us = response.ResData.us;
				uid = us.uid;

				PreferenceConnector.writeString(UserLogin.this,
						"systemUserID", uid);
				// Setter numbers follow the SystemUser column order used in
				// getDataFromAuthenticationResponse, with the role id as the eighteenth value.
				DataSetterForSystemUser.setuR1C1(us.uid);
				DataSetterForSystemUser.setuR1C2(us.uguid);
				DataSetterForSystemUser.setuR1C3(us.lid);
				DataSetterForSystemUser.setuR1C4(us.pwd);
				DataSetterForSystemUser.setuR1C5(us.pwdq);
				DataSetterForSystemUser.setuR1C6(us.pwda);
				DataSetterForSystemUser.setuR1C7(us.isbuowner);
				DataSetterForSystemUser.setuR1C8(us.fname);
				DataSetterForSystemUser.setuR1C9(us.mname);
				DataSetterForSystemUser.setuR1C10(us.lname);
				DataSetterForSystemUser.setuR1C11(us.email);
				DataSetterForSystemUser.setuR1C12(us.altemail);
				DataSetterForSystemUser.setuR1C13(us.isregd);
				DataSetterForSystemUser.setuR1C14(us.createdon);
				DataSetterForSystemUser.setuR1C15(us.modifiedon);
				DataSetterForSystemUser.setuR1C16(us.activestatus);
				DataSetterForSystemUser.setuR1C17(us.ddate);
				DataSetterForSystemUser.setuR1C18(us.rid);

				isSetUpDone = us.isusrsettingscreated;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSetUpDone;
	}

	/**
	 * The try block covers the case where the receiver is no longer registered, so the exception
	 * does not stop super.onDestroy from running.
	 */
	@Override
	protected void onDestroy() {
		// Unregister the message receiver and release GCM

		try {
			// Resets the counter that gates GCM registration in onCreate.
			PreferenceConnector.writeInteger(this, "serviceHitCount", 1);
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(getApplicationContext());
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();

	}

	/**
	 * Called from a login task's background thread. It posts the popup to the UI thread and then
	 * waits on this activity's monitor. Because the method holds the monitor until wait() releases
	 * it, the UI thread's letUsNotify cannot run notify before the wait starts, so the wake-up
	 * cannot be missed.
	 */
	public synchronized void showPopup() {
		runOnUiThread(new ErrorPopUp(responseCollection));
		try {
			Log.i("----Thread----", "Wait");
			// An interruption is recorded in the error log table under the tag "UserLogin1351",
			// and the task then continues with whatever proceed currently holds.
			wait();
		} catch (InterruptedException e) {

			try {
				InsertData insertData = new InsertData(this);
				insertData.insertErrorLog("UserLogin1351", e.toString(),
						"showPopup()");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * Carries the response collection to the UI thread so the popup can run there while the worker
	 * waits.
	 */
	public class ErrorPopUp implements Runnable {
		ResponseCollection responseCollection;

		public ErrorPopUp(ResponseCollection responseCollection) {
			this.responseCollection = responseCollection;
		}

		@Override
		public void run() {
			showErrorPopUp(responseCollection);
		}
	}

	/**
	 * Decides proceed for the waiting login task. When the stored LoginID equals the typed ID, the
	 * stored password is replaced and no download is needed. When a different user is stored, a
	 * three-way dialog appears. With no stored user, the task is woken with proceed unchanged.
	 * Every path ends in letUsNotify.
	 */
	private void showErrorPopUp(ResponseCollection responseCollection) {

		Cursor cur = DBAdapter
				.getAllRows("SystemUser", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				String emailaddress = cur
						.getString(cur
								.getColumnIndex("PrimaryEmailID"));
				String loginId = cur
						.getString(cur
								.getColumnIndex("LoginID"));
				// Compares the first stored user's LoginID, ignoring case, with the trimmed typed
				// ID. A typed email that is not also the LoginID counts as a different user.
				if (loginId.equalsIgnoreCase(userId)) {
					cur.close();
					
					// Stores the newly typed password in encrypted form, so the next offline login
					// with it matches locally.
					String passwordData = saveEncryptedPassword(pass);
					DBAdapter
							.executeQuery("UPDATE SystemUser SET Password = '"
									+ passwordData
									+ "' WHERE (PrimaryEmailID = '"
									+ userId.replace("'", "''")
									+ "' Or LoginID = '"
									+ userid_edittext.getText().toString().replace("'", "''")
									+ "')");
					// The task then only refreshes its session token, and onPostExecute routes the
					// user without downloading anything.
					proceed = "yesButNotDownload";
					letUsNotify();
				} else {
					cur.close();
					// The three buttons choose "backup" (upload, then wipe inside the task), wipe
					// immediately on the UI thread, or "no" to abandon the login.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(
							R.layout.alert_dialog_view, null);

					TextView title = (TextView) layout.findViewById(R.id.title);

					TextView message = (TextView) layout
							.findViewById(R.id.message);
					title.setVisibility(View.GONE);
					message.setText(getString(R.string.another_user));
					builder.setView(layout);
					builder.setCancelable(false)
							.setPositiveButton("Yes\n& Backup First",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The upload and wipe for this choice run later in the
											// login task's background thread, not here.
											proceed = "backup";
											letUsNotify();
										}

									})
							.setNeutralButton("\nYes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Wipes tables, files and settings right here on the
											// UI thread, resets the first-time flag, and leaves
											// proceed unchanged. With proceed still "", the woken
											// task goes on to store the new user and download its
											// data.
											try {
												new CommonMethods(UserLogin.this)
														.deleteDisplaySettingFileFromEverywhere();
												PreferenceConnector
														.writeInteger(
																UserLogin.this,
																"serviceHitCount",
																0);
												DBAdapter.deleteTables();
												new CommonMethods(UserLogin.this)
														.deleteFileOfSdCard();
												new CommonMethods(UserLogin.this)
														.resetSettingsTable();
												cm.insertDeviceSymbolUrlIntoCurrency();
												PreferenceConnector.writeString(
														UserLogin.this,
														"firstTimeSettings",
														"true");
											} catch (Exception e) {
												e.printStackTrace();
											}
											letUsNotify();
										}
									})
							.setNegativeButton("\nNo",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											// The task skips all storage and downloads, and
											// onPostExecute resets proceed to "" for the next
											// attempt.
											proceed = "no";
											letUsNotify();
										}

									}).create();
					builder.show();
				}
			} else {
				// An empty or missing SystemUser table means no one is stored, so the task
				// continues with proceed unchanged and runs the full download.
				letUsNotify();
			}
		} else {
			letUsNotify();
		}
	}

	/**
	 * Must be synchronized because notify() needs this activity's monitor; it wakes the login task
	 * blocked in showPopup. Exceptions are ignored.
	 */
	public synchronized void letUsNotify() {
		try {
			Log.i("===Thread===", "notify");
			notify();
		} catch (Exception e) {
		}
	}

	/**
	 * Restores credentials only when the remembered flag is "true", the saved ID is not blank and
	 * the saved password is not empty. saveLoginInfo writes all three keys together, so once the
	 * flag exists the other two keys do too.
	 */
	private void readLoginInfo() {
		if (PreferenceConnector.readString(this, "remembermechecked", "").equals(
				"true")) {
			if (!PreferenceConnector.readString(this, "loginid", null).trim().equals("")) {
				if (!PreferenceConnector.readString(this, "pass", null).equals("")) {
					temp_userid = PreferenceConnector.readString(this, "loginid", null);
					userText = temp_userid;
					temp_pass = PreferenceConnector.readString(this, "pass", null);
					passText = temp_pass;
					RememberMeChecked = PreferenceConnector.readString(this, "remembermechecked", null);
				}
			}
		}
	}

	/**
	 * Writes the ID, password and flag on every login attempt whether or not Remember Me is on;
	 * readLoginInfo decides from the flag whether to restore them.
	 */
	public void saveLoginInfo() {
		if (userid_edittext.getText().toString().trim() != null) {
			PreferenceConnector.writeString(this, "loginid",
					userid_edittext.getText().toString());
		}
		if (pass_edittext.getText().toString() != null) {
			PreferenceConnector.writeString(this, "pass",
					pass_edittext.getText().toString());
		}
		if (RememberMeChecked != null) {
			PreferenceConnector.writeString(this, "remembermechecked",
					RememberMeChecked);
		}
	}

	/**
	 * Updates only the existing LastLoginDate row of UserSettings with the time string from
	 * CommonMethods.dateTimeToSave; this method inserts nothing.
	 */
	private void insertLoginDate() {
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", new CommonMethods(this).dateTimeToSave());
		DBAdapter.updateAllRow("UserSettings", cv,
				"SettingKey = 'LastLoginDate'");
	}

	/**
	 * Server login used when no matching local user exists or the user picks login through server.
	 * Unlike LoginAsyncAction, it seeds currency data first, splits the downloads into two GetList
	 * calls, and also fetches device auto-sync settings.
	 */
	private class FirstLoginAsyncAction extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;
		public String errCode = null;
		String settingCheckUp = null;

		ProgressDialog m_ProgressDialogFL = null;

		@Override
		protected void onPreExecute() {
			// Reads the fields on the UI thread into activity fields that doInBackground and
			// showErrorPopUp use later.
			userId = userid_edittext.getText().toString().trim();
			pass = pass_edittext.getText().toString();

			m_ProgressDialogFL = new ProgressDialog(UserLogin.this);
			m_ProgressDialogFL.setCancelable(false);
			m_ProgressDialogFL.setMessage("Please wait...");
			// show() is wrapped because it throws if the window is no longer valid; the task still
			// runs without the dialog.
			try {
				m_ProgressDialogFL.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {

			// Seeds the currency table before authentication; the wipe paths below repeat this
			// after clearing the tables.
			cm.insertDeviceSymbolUrlIntoCurrency();

			// The server receives the same encrypted, hex and URL-encoded form that local checks
			// use.
			String PasswordData = saveEncryptedPassword(pass);

			JsonResponse jsonResponse = webMethods.authenticateUser(userId,
					PasswordData);

			if (jsonResponse != null) {
				responseCollection = jsonResponse.ResponseCollection;
				// Response 0 carries the authentication status; a null IsError here would throw on
				// the background thread.
				isErrorAuthenticate = responseCollection.Response.get(0).ResStatus.IsError;
				if (isErrorAuthenticate.equalsIgnoreCase("true")) {
					errorMsgAuthenticate = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					errCode = responseCollection.Response.get(0).ResStatus.Error.ErrCode;
					Error=errorMsgAuthenticate;

				} else {
					// Sets both verification prefs from the server value when one is sent: "true"
					// in any case gives true, and any other text gives false. With no value,
					// isAccountVerified becomes false while isAccountVerifiedDashboard becomes
					// true.
					String isAcctVerified = responseCollection.Response
							.get(0).ResData.us.isAccountVerified;

					if (!(isAcctVerified == null || isAcctVerified
							.equals(""))) {

						PreferenceConnector
								.writeBoolean(
										UserLogin.this,
										"isAccountVerified",
										Boolean.valueOf(isAcctVerified));

						PreferenceConnector
								.writeBoolean(
										UserLogin.this,
										"isAccountVerifiedDashboard",
										Boolean.valueOf(isAcctVerified));

					} else {
						PreferenceConnector.writeBoolean(UserLogin.this,
								"isAccountVerified", false);
						PreferenceConnector.writeBoolean(UserLogin.this,
								"isAccountVerifiedDashboard", true);
					}
					// Pricing data is kept in activity fields and handed to the account-setup
					// screen by GetTimeZonesList.
					pricingid=responseCollection.Response.get(0).ResData.us.PackageId;
					pricingname=responseCollection.Response.get(0).ResData.us.PackageName;
					pricingprice=responseCollection.Response.get(0).ResData.us.PackagePrice;
					pricingCurrencyCode = responseCollection.Response.get(0).ResData.us.HtmlCurrencyCode;
					// Decodes HTML entities in the currency code. A doubly escaped value such as
					// "&amp;euro;" first becomes "&euro;" and then the euro sign; a singly escaped
					// one is decoded directly.
					if (pricingCurrencyCode != null) {
						if (pricingCurrencyCode.contains("&amp;")) {
							pricingCurrencyCode = String.valueOf(Html
									.fromHtml(pricingCurrencyCode
											.replace("&amp;", "&")));
						} else {
							pricingCurrencyCode = String.valueOf(Html
									.fromHtml(pricingCurrencyCode));
						}
					}



					// On success, Error holds the server message (or a fixed success text), so a
					// non-null result from this task means a response was processed, not that the
					// login failed.
					MsgAuthenticate = responseCollection.Response.get(0).ResStatus.Message.Text;
					if (MsgAuthenticate != null) {
						Error = MsgAuthenticate;
					} else {
						Error = "Login Successful.";
					}
					// Blocks this background thread until the UI thread's popup sets proceed and
					// calls letUsNotify.
					showPopup();

					if (!proceed.equalsIgnoreCase("no")) {
						if (proceed.equalsIgnoreCase("yesButNotDownload")) {
							// For the same stored user, only the new session token is saved;
							// stored data is left as it is.
							tokenID = responseCollection.ResponseHeader.SessionID;
							PreferenceConnector.writeString(UserLogin.this,
									"tokenid", tokenID);
						} else {
							if (proceed.equalsIgnoreCase("backup")) {
								ArrayList<String> arrayListError = new ArrayList<String>();
								// Uploads pending local changes before the wipe below, so the
								// previous user's data reaches the server first.
								arrayListError = cm.uploadAll();
								Log.i("UserLogin", "arrayListError+++"
										+ arrayListError.toString());
								try {
									PreferenceConnector.writeInteger(
											UserLogin.this, "serviceHitCount", 0);

									new CommonMethods(UserLogin.this)
											.deleteDisplaySettingFileFromEverywhere();

									DBAdapter.deleteTables();
									new CommonMethods(UserLogin.this)
											.deleteFileOfSdCard();
									new CommonMethods(UserLogin.this)
											.resetSettingsTable();
									cm.insertDeviceSymbolUrlIntoCurrency();
									PreferenceConnector.writeString(
											UserLogin.this, "firstTimeSettings",
											"true");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// A setup value of "false" skips every download, and onPostExecute
							// then shows the account-not-set-up dialog.
							settingCheckUp = getIsSetUpDoneFromAuthenticationResponse(responseCollection);
							if (settingCheckUp != null
									&& settingCheckUp.equals("false")) {
								Log.i("Account SetUp ",
										" Not Done... So Aborting Organization and related download..");

							} else {

								// Offset added to response positions. Responses come back in the
								// order the entity names are passed: 0 Organization, 1
								// BusinessUnit, 2 Unit, 3 User, 4 Inventory, 5 SignatureSettings.
								int downloadIndex = 0;
								// Writes the user rows and sets the tokenID and uid fields that
								// the GetList request below needs.
								getDataFromAuthenticationResponse(responseCollection);

								int index = 0;
								JsonResponse jsonResponseAll = webMethods.getResponseAllData(
												"GetList",
												tokenID, uid, index, "Organization",
												"BusinessUnit", "Unit", "User", "Inventory", "SignatureSettings");
								if (jsonResponseAll != null) {
									// The first response's error flag gates the whole batch; a
									// failed Organization entry means nothing in this batch is
									// stored.
									if (jsonResponseAll.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
										// Message code "405" marks an entry to skip; other codes
										// are parsed and stored.
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 0).ResStatus.Message.Code.equals("405")) {

											ResponseCollection responseCollectionOrg = jsonResponseAll.ResponseCollection;
											cm.getOrgDataFromServerResponse(responseCollectionOrg, downloadIndex + 0);
										}

										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 1).ResStatus.Message.Code.equals("405")) {

											ResponseCollection responseCollectionBuUnit = jsonResponseAll.ResponseCollection;
											cm.getBuUnitDataFromServerResponse(responseCollectionBuUnit, downloadIndex + 1);
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 2).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionUnit = jsonResponseAll.ResponseCollection;
											cm.getUnitDataFromServerResponse(responseCollectionUnit, downloadIndex + 2);
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 3).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionSetting = jsonResponseAll.ResponseCollection;
											// The User entry carries user settings, whose es list
											// is inserted one setting at a time.
											String isErrorSetting = responseCollectionSetting.Response.get(3).ResStatus.IsError;
											String errorSetting = responseCollectionSetting.Response.get(3).ResStatus.Error.ErrMsg;
											if (!isErrorSetting.equalsIgnoreCase("true")) {

												ues ues = responseCollectionSetting.Response.get(3).ResData.ues;
												ArrayList<es> arrayListes = ues.es;
												if (arrayListes != null && arrayListes.size() > 0) {
													for (int i = 0; i < arrayListes.size(); i++)
														cm.insertSettingsDataFromServerResponse(arrayListes.get(i));
												}

											}
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 4).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionInventory = jsonResponseAll.ResponseCollection;
											String isErrorInventory = responseCollectionInventory.Response.get(4).ResStatus.IsError;
											String errorInventory = responseCollectionInventory.Response.get(4).ResStatus.Error.ErrMsg;
											if (!isErrorInventory.equalsIgnoreCase("true")) {

												invs invs = responseCollectionInventory.Response.get(4).ResData.invs;
												ArrayList<inv> arrayListInventory = invs.inv;
												if (arrayListInventory != null && arrayListInventory.size() > 0) {
													InsertData insertdata = new InsertData(UserLogin.this);
													// Each inventory record is stored through a single
													// InsertData instance created for this batch.
													for (int i = 0; i < arrayListInventory.size(); i++)
														insertdata
																.getInventoryDataFromServerResponse(arrayListInventory.get(i));
												}

											}
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 5).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionSignSettings = jsonResponseAll.ResponseCollection;
											// The position is the literal 5 rather than
											// downloadIndex + 5; the two agree while downloadIndex
											// is 0.
											cm.getSignSettingsDataFromServerResponse(responseCollectionSignSettings, 5);
										}

									}
								}

								// A second request fetches role and permission data. Only
								// positions 0 to 3 (SystemUserRoleV2, RoleDetails, RoleTypes,
								// PermissionObjects) are read here.
								JsonResponse jsonResponseAllNew = webMethods.getResponseAllDataNew("GetList_TL", tokenID, uid, index, "SystemUserRoleV2", "RoleDetails", "RoleTypes", "PermissionObjects", "PermissionObjectTypes", "PermissionTypes");
								if (jsonResponseAllNew != null) {
									// Parsing failures in this batch are caught so they cannot
									// abort the login.
									try{
										if (jsonResponseAllNew.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
											if (!jsonResponseAllNew.ResponseCollection.Response.get(downloadIndex + 0).ResStatus.Message.Code.equals("405")) {

												ResponseCollection responseCollectionSystemUserRoleV2 = jsonResponseAllNew.ResponseCollection;
												cm.getSystemUserRoleV2DataFromServerResponse(responseCollectionSystemUserRoleV2, downloadIndex + 0);
											}

											if (!jsonResponseAllNew.ResponseCollection.Response.get(downloadIndex + 1).ResStatus.Message.Code.equals("405")) {

												ResponseCollection responseCollectionRoleDetails = jsonResponseAllNew.ResponseCollection;
												cm.getRoleDetailsDataFromServerResponse(responseCollectionRoleDetails, downloadIndex + 1);
											}
											if (!jsonResponseAllNew.ResponseCollection.Response.get(downloadIndex + 2).ResStatus.Message.Code.equals("405")) {
												ResponseCollection responseCollectionRoleTypes = jsonResponseAllNew.ResponseCollection;
												cm.getRoleTypesDataFromServerResponse(responseCollectionRoleTypes, downloadIndex + 2);
											}
											if (!jsonResponseAllNew.ResponseCollection.Response.get(downloadIndex + 3).ResStatus.Message.Code.equals("405")) {
												ResponseCollection responseCollectionPermissionObjects = jsonResponseAllNew.ResponseCollection;
												cm.getPermissionObjectsDataFromServerResponse(responseCollectionPermissionObjects, downloadIndex + 3);
											}
										}
									}catch(Exception e){
										e.printStackTrace();
									}

								}

								try {
									// Device auto-sync settings are downloaded only when the local
									// auto-sync setting is "1".
									if (new CommonMethods(UserLogin.this)
											.getAutoSyncSettings().equals("1")) {
										JsonResponse jsonResponseAllAutoSync = webMethods.getResponseAllDataAutoSync(
														"GetAutoSyncSettingsForDevice",
														tokenID, uid, index, "User");
										if (jsonResponseAllAutoSync != null) {
											if (jsonResponseAllAutoSync.ResponseCollection.Response.get(0).ResStatus.IsError
													.equalsIgnoreCase("false")) {

												if (!jsonResponseAllAutoSync.ResponseCollection.Response
														.get(downloadIndex + 0).ResStatus.Message.Code
														.equals("405")) {

													ResponseCollection responseCollectionAutoSyncSettingsForDevice = jsonResponseAllAutoSync.ResponseCollection;
													cm.getAutoSyncSettingsForDeviceDataFromServerResponse(
																			responseCollectionAutoSyncSettingsForDevice,
																			downloadIndex + 0);
												}
											}
										}

									} else if (!new CommonMethods(UserLogin.this)
											.getAutoSyncSettings().equals("")) {
										new CommonMethods(UserLogin.this)
												.getAutoSyncSettings();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						}

					}

				}
			} else {
				// A null response (no reply or a failed call) produces this message, and
				// isErrorAuthenticate keeps its earlier value.
				Error = "Error in Authentication";

			}
			return Error;

		}

		@Override
		protected void onPostExecute(String Error) {
			if (m_ProgressDialogFL != null){
				if(m_ProgressDialogFL.isShowing()){
					m_ProgressDialogFL.dismiss();
				}
			}

			m_ProgressDialogFL.dismiss();

			// A null Error means the server reported an error without a message, which gets only a
			// generic toast.
			if (Error != null) {
				if (proceed.equalsIgnoreCase("no")) {
					// "no" abandons this attempt, and clearing proceed lets the next attempt start
					// from the default.
					proceed = "";
				} else if (proceed.equalsIgnoreCase("yesButNotDownload")) {
					// Same routing as a local login: UserSettings the first time or when org,
					// business unit or location are missing, otherwise MainActivity.
					insertLoginDate();
					if (PreferenceConnector.readString(UserLogin.this,
							"firstTimeSettings", "true").equals("true")) {
						Intent intent = new Intent(UserLogin.this,
								UserSettings.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						if (isOrgBuLocation()) {
							Intent intent = new Intent(UserLogin.this,
									MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							cm.deletingFilterSetting();
						} else {
							Intent intent = new Intent(UserLogin.this,
									UserSettings.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
					finish();
				} else {
					// A successful login with setup not done asks whether to set up the account
					// now; otherwise it records the login date, sets networkSetting to byWifi and
					// opens UserSettings.
					if (isErrorAuthenticate.equalsIgnoreCase("false")) {
						if (settingCheckUp != null
								&& settingCheckUp.equals("false")) {
							showUserAccountNotSetupDialog();

						} else {
							insertLoginDate();
							PreferenceConnector.writeString(UserLogin.this,
									"networkSetting", "byWifi");
							startActivity(new Intent(UserLogin.this,
									UserSettings.class));
							finish();
						}

					} else if (isErrorAuthenticate != null && errCode!= null) {
						if (isErrorAuthenticate.equalsIgnoreCase("true")) {
							// Error code "221" is answered with the dialog that offers to resend
							// the activation link; other errors show the message and restart the
							// screen on OK.
							if(errCode.equals("221")){
								showUserLoginNotActivatedDialog();
							}else{
								showMessageDialog(Error);
							}

						}

					} else {
						// Reached when the flag is not "false" and no error code was parsed, as
						// after a null response with the flag still "".
						Toast.makeText(UserLogin.this, "Error in Login",
								Toast.LENGTH_LONG).show();
					}

				}
			} else {
				Toast.makeText(UserLogin.this, "Error in Login",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Server login used in online mode when a network is available. It follows
	 * FirstLoginAsyncAction but seeds currency data only on the download path and fetches all
	 * twelve entity lists in one request.
	 */
	private class LoginAsyncAction extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;
		public String errCode=null;
		String settingCheckUp = null;
		ProgressDialog m_ProgressDialog2 = null;

		@Override
		protected void onPreExecute() {
			userId = userid_edittext.getText().toString().trim();
			pass = pass_edittext.getText().toString();

			m_ProgressDialog2 = new ProgressDialog(UserLogin.this);
			m_ProgressDialog2.setCancelable(false);
			m_ProgressDialog2.setMessage("Please wait...");
			// Unlike the first-login task, show() is not wrapped in a try.
			m_ProgressDialog2.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String PasswordData = saveEncryptedPassword(pass);
			JsonResponse jsonResponse = webMethods.authenticateUser(userId,
					PasswordData);
			if (jsonResponse != null) {
				responseCollection = jsonResponse.ResponseCollection;
				isErrorAuthenticate = responseCollection.Response.get(0).ResStatus.IsError;
				// The message text is read before the error check, so the server must send a
				// Message object even with an error.
				MsgAuthenticate = responseCollection.Response.get(0).ResStatus.Message.Text;
				if (isErrorAuthenticate.equalsIgnoreCase("true")) {
					errorMsgAuthenticate = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					errCode = responseCollection.Response.get(0).ResStatus.Error.ErrCode;
					Error=errorMsgAuthenticate;

				} else {
					String isAcctVerified = responseCollection.Response
							.get(0).ResData.us.isAccountVerified;

					if (!(isAcctVerified == null || isAcctVerified
							.equals(""))) {

						PreferenceConnector
								.writeBoolean(
										UserLogin.this,
										"isAccountVerified",
										Boolean.valueOf(isAcctVerified));

						PreferenceConnector
								.writeBoolean(
										UserLogin.this,
										"isAccountVerifiedDashboard",
										Boolean.valueOf(isAcctVerified));

					} else {
						PreferenceConnector.writeBoolean(UserLogin.this,
								"isAccountVerified", false);
						PreferenceConnector.writeBoolean(UserLogin.this,
								"isAccountVerifiedDashboard", true);
					}

					pricingid=responseCollection.Response.get(0).ResData.us.PackageId;
					pricingname=responseCollection.Response.get(0).ResData.us.PackageName;
					pricingprice=responseCollection.Response.get(0).ResData.us.PackagePrice;
					pricingCurrencyCode = responseCollection.Response.get(0).ResData.us.HtmlCurrencyCode;
					if (pricingCurrencyCode != null) {
						if (pricingCurrencyCode.contains("&amp;")) {
							pricingCurrencyCode = String.valueOf(Html
									.fromHtml(pricingCurrencyCode
											.replace("&amp;", "&")));
						} else {
							pricingCurrencyCode = String.valueOf(Html
									.fromHtml(pricingCurrencyCode));
						}
					}


					// Fallback success text, without the trailing period used by the first-login
					// task.
					if(MsgAuthenticate != null){
						Error = MsgAuthenticate;
					}else{
						Error = "Login Successful";
					}


					// Waits here for the popup choice exactly as the first-login task does.
					showPopup();

					if (!proceed.equalsIgnoreCase("no")) {
						if (proceed.equalsIgnoreCase("yesButNotDownload")) {
							tokenID = responseCollection.ResponseHeader.SessionID;
							PreferenceConnector.writeString(UserLogin.this,
									"tokenid", tokenID);
						} else {

							if (proceed.equalsIgnoreCase("backup")) {
								// The upload result is discarded, and this wipe does not reseed
								// currency data; that happens on the download path below.
								cm.uploadAll();
								try {
									PreferenceConnector.writeInteger(
											UserLogin.this, "serviceHitCount", 0);

									new CommonMethods(UserLogin.this)
											.deleteDisplaySettingFileFromEverywhere();

									DBAdapter.deleteTables();
									new CommonMethods(UserLogin.this)
											.deleteFileOfSdCard();
									new CommonMethods(UserLogin.this)
											.resetSettingsTable();
									PreferenceConnector.writeString(
											UserLogin.this, "firstTimeSettings",
											"true");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							settingCheckUp = getIsSetUpDoneFromAuthenticationResponse(responseCollection);
							if (settingCheckUp != null
									&& settingCheckUp.equals("false")) {
								Log.i("Account SetUp ",
										" Not Done... So Aborting Organization and related download..");

							} else {
								// Stores the user first because the request below reads the
								// tokenID and uid fields this call sets.
								getDataFromAuthenticationResponse(responseCollection);

								int downloadIndex = 0;

								int index = 0;

								cm.insertDeviceSymbolUrlIntoCurrency();
								// One request for twelve entities; positions 0 to 9 are read below
								// in the order of these names, and positions 10 and 11 are not
								// read here.
								JsonResponse jsonResponseAll = webMethods.getResponseAllData(
												"GetList", tokenID,
												uid, index, "Organization",
												"BusinessUnit", "Unit",
												"User", "Inventory",
												"SignatureSettings", "SystemUserRoleV2",
											    "RoleDetails", "RoleTypes",
											    "PermissionObjects", "PermissionObjectTypes", "PermissionTypes");

								if (jsonResponseAll != null) {
									if (jsonResponseAll.ResponseCollection.Response
											.get(0).ResStatus.IsError
											.equalsIgnoreCase("false")) {
										if (!jsonResponseAll.ResponseCollection.Response
												.get(downloadIndex + 0).ResStatus.Message.Code
												.equals("405")) {
											ResponseCollection responseCollectionOrg = jsonResponseAll.ResponseCollection;
											cm.getOrgDataFromServerResponse(
													responseCollectionOrg, downloadIndex + 0);
										}

										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 1).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionBuUnit = jsonResponseAll.ResponseCollection;
											cm.getBuUnitDataFromServerResponse(responseCollectionBuUnit, downloadIndex + 1);
										}

										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 2).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionUnit = jsonResponseAll.ResponseCollection;
											cm.getUnitDataFromServerResponse(responseCollectionUnit, downloadIndex + 2);
										}

										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 3).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionSetting = jsonResponseAll.ResponseCollection;
											String isErrorSetting = responseCollectionSetting.Response.get(3).ResStatus.IsError;
											String errorSetting = responseCollectionSetting.Response.get(3).ResStatus.Error.ErrMsg;
											if (!isErrorSetting.equalsIgnoreCase("true")) {

												ues ues = responseCollectionSetting.Response.get(3).ResData.ues;
												ArrayList<es> arrayListes = ues.es;
												if (arrayListes != null && arrayListes.size() > 0) {
													for (int i = 0; i < arrayListes.size(); i++)
														cm.insertSettingsDataFromServerResponse(arrayListes.get(i));
												}

											}
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 4).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionInventory = jsonResponseAll.ResponseCollection;
											String isErrorInventory = responseCollectionInventory.Response.get(4).ResStatus.IsError;
											String errorInventory = responseCollectionInventory.Response.get(4).ResStatus.Error.ErrMsg;
											if (!isErrorInventory.equalsIgnoreCase("true")) {
												invs invs = responseCollectionInventory.Response.get(4).ResData.invs;
												ArrayList<inv> arrayListInventory = invs.inv;
												if (arrayListInventory != null && arrayListInventory.size() > 0) {
													InsertData insertdata = new InsertData(UserLogin.this);
													for (int i = 0; i < arrayListInventory.size(); i++)
														insertdata.getInventoryDataFromServerResponse(arrayListInventory.get(i));
												}
											}
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 5).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionSignSettings = jsonResponseAll.ResponseCollection;
											cm.getSignSettingsDataFromServerResponse(responseCollectionSignSettings, 5);
										}
										
										// Positions 6 to 9 hold the role and permission data that
										// the first-login task fetches in its second request.
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 6).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollectionSystemUserRoleV2 = jsonResponseAll.ResponseCollection;
											cm.getSystemUserRoleV2DataFromServerResponse(responseCollectionSystemUserRoleV2, downloadIndex + 6);
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 7).ResStatus.Message.Code.equals("405")) {
											cm.getRoleDetailsDataFromServerResponse(jsonResponseAll.ResponseCollection, downloadIndex + 7);
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 8).ResStatus.Message.Code.equals("405")) {
											cm.getRoleTypesDataFromServerResponse(jsonResponseAll.ResponseCollection, downloadIndex + 8);
										}
										if (!jsonResponseAll.ResponseCollection.Response.get(downloadIndex + 9).ResStatus.Message.Code.equals("405")) {
											cm.getPermissionObjectsDataFromServerResponse(jsonResponseAll.ResponseCollection, downloadIndex + 9);
										}
									}
								}

							}
						}
					}

				}
			} else {
				Error = "Error in Authentication";
			}
			return Error;

		}

		@Override
		protected void onPostExecute(String Error) {
			// The dialog is dismissed before routing, so the dialogs shown next are not hidden
			// behind it.
			if (m_ProgressDialog2 != null)
				m_ProgressDialog2.dismiss();

			if (Error != null) {
				if (proceed.equalsIgnoreCase("no")) {
					proceed = "";
				} else if (proceed.equalsIgnoreCase("yesButNotDownload")) {
					insertLoginDate();
					if (PreferenceConnector.readString(UserLogin.this,
							"firstTimeSettings", "true").equals("true")) {
						Intent intent = new Intent(UserLogin.this,
								UserSettings.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else {
						if (isOrgBuLocation()) {
							Intent intent = new Intent(UserLogin.this,
									MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							cm.deletingFilterSetting();
							finish();
						} else {
							Intent intent = new Intent(UserLogin.this,
									UserSettings.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				} else {
					if (isErrorAuthenticate.equalsIgnoreCase("false")) {
						if (settingCheckUp != null
								&& settingCheckUp.equals("false")) {
							showUserAccountNotSetupDialog();

						} else {
							// Success path: records the login date, sets networkSetting to byWifi
							// and clears the task above UserSettings.
							insertLoginDate();
							PreferenceConnector.writeString(UserLogin.this,
									"networkSetting", "byWifi");
							Intent intent = new Intent(UserLogin.this,
									UserSettings.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}

					} else if (isErrorAuthenticate != null && errCode != null) {
						if (isErrorAuthenticate.equalsIgnoreCase("true")) {
							if(errCode.equals("221")){
								showUserLoginNotActivatedDialog();
							}else{
								showMessageDialog(Error);
							}
						}
					} else {
						Toast.makeText(UserLogin.this, "Error in Login",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(UserLogin.this, "Error in Login",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Uploads every active local record with SyncStatus '0' — categories, contact types, vendor
	 * categories, vendors, customers with their addresses, products, business orders, inventory
	 * items and sales orders — then opens Sync. A record the server marks SyncStatus '2' is
	 * downloaded again when active, or deleted locally for orders when inactive.
	 */
	private class UploadAllData extends
			AsyncTask<String, Void, String> {

		public String Error = null;
		public ProgressDialog m_ProgressDialog = null;
		public String systemUserID = "";

		ArrayList<pd> arrayListproduct = null;
		JsonResponse jsonResponseProduct = null;
		ArrayList<bo> arrayListBussinessOrders = null;
		JsonResponse jsonResponseBusinesssOrder = null;
		ArrayList<bol> arrayListboBolineitems = null;
		ArrayList<bolut> arrayListBolut = null;
		JsonResponse jsonResponseInventoryItems = null;
		ArrayList<invitem> arrayListInventoryItems = null;
		ArrayList<so> arrayListSalesOrder = null;
		ArrayList<ct> arrayListCategory = null;
		ArrayList<vendor> arrayListVendor = null;
		ArrayList<customer> arrayListCustomer = null;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(UserLogin.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Uploading Data... ");
			m_ProgressDialog.show();

			// The first SystemUser row supplies the user ID passed to several upload calls.
			Cursor cur = DBAdapter
					.getAllRows("SystemUser", null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					systemUserID = cur
							.getString(cur
									.getColumnIndex("SystemUserID"));
				}

			}
			cur.close();
		}

		@Override
		protected String doInBackground(String... params) {

			// Sync Display Settings XML File
			if (getFilterSetting() != null && getFilterSetting().size() > 0) {
				// The XML file is uploaded only when the filter option ID is "3" and its value is
				// "Across Sessions"; other combinations are just logged.
				if ((getFilterSetting().get(0))
						.equalsIgnoreCase("3")
						&& getFilterSetting()
								.get(1)
								.equalsIgnoreCase(
										"Across Sessions")) {

					cm.uploadDisplaysettingXmlFile("10", systemUserID);

				} else {
					Log.i("UserLogin", " FilterOptionId " + getFilterSetting().get(0) +
							" And FilterOption: " + getFilterSetting().get(1) + ": " +
							"So not Syncing Display setting xml");
				}
			}

			Cursor cursor = DBAdapter
					.query("Select CategoryGUID,SyncStatus From Category  where ActiveStatus ='1' AND SyncStatus ='0'",
							null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					Log.e("Care", "Count: " + cursor.getCount());
					// Walks every category row with SyncStatus '0', uploading each by GUID.
					for (int i = 0; i < cursor.getCount(); i++) {
						RowData rowData = new RowData();

						rowData.setm_ID(cursor.getString(cursor
								.getColumnIndex("CategoryGUID")));
						rowData.setmR1C8(cursor.getString(cursor
								.getColumnIndex("SyncStatus")));

						Error = cm
								.syncAllCategory(
										rowData.getm_ID(),
										PreferenceConnector.readString(UserLogin.this,
												"systemUserID", "0"));

						Log.i("Upload", "Category Uploded:" + Error);
						// The cursor advances before the follow-up query; the GUID was already
						// copied into rowData, so the check below still refers to this category.
						cursor.moveToNext();

						// After the upload, a row with SyncStatus '2' that is still active is
						// refreshed from the server by GUID.
						Cursor cursor1 = DBAdapter
								.query("Select * From Category Where SyncStatus ='2' And CategoryGUID='"
										+ rowData.getm_ID() + "'", null);
						if (cursor1 != null) {
							if (cursor1.getCount() > 0) {
								for (int i11 = 0; i11 < cursor1.getCount(); i11++) {
									if (cursor1
											.getString(cursor1
													.getColumnIndex("ActiveStatus"))
											.equalsIgnoreCase("1")) {
										Error = cm.downloadCategoryByGUID(rowData
												.getm_ID());
									}
									cursor1.moveToNext();
								}
							}
						}
						if (cursor1 != null && !cursor1.isClosed()) {
							cursor1.close();
						}
					}
					cursor.close();
				}

			}

			// Contact types and vendor categories are uploaded before vendors and customers, then
			// their full server lists are downloaded.
			cm.uploadAllContactType(systemUserID);
			cm.downloadContactTypeGetList();
			cm.UploadAllVendorCategory(systemUserID);
			cm.downloadVendorCategoryGetList();

			// Joins each unsynced active vendor with its category name.
			cursor = DBAdapter
					.query("Select vende.VendorName, vendecate.VendorCategoryName, vende.VendorGUID, vende.CreatedOn, vende.ModifiedOn, vende.DownloadOn, vende.SyncStatus, vende.ActiveStatus From Vendor vende left join VendorCategory vendecate on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID where vende.ActiveStatus = '1' AND vende.SyncStatus ='0' ",
							null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {

					for (int i = 0; i < cursor.getCount(); i++) {
						RowData rowData = new RowData();
						rowData.setm_ID(cursor.getString(cursor
								.getColumnIndex("VendorGUID")));
						rowData.setmR1C8(cursor
								.getString(cursor.getColumnIndex("SyncStatus")));

						Error = cm.uploadVendorByGUID(PreferenceConnector
								.readString(UserLogin.this, "systemUserID",
										"0"), rowData.getm_ID());

						Log.i("Upload", "Vendor Uploded:" + Error);

						// After upload, the vendor is fetched back by GUID, and the returned list
						// is written to the local tables.
						JsonResponse jsonResponseSalesOrder = new WebService(
								UserLogin.this).getResponseDataByGUID(
								"Vendor","GetListByGUID",
								rowData.getm_ID(),
								PreferenceConnector.readString(UserLogin.this,
										"tokenid", null),
								PreferenceConnector.readString(UserLogin.this,
										"systemUserID", null));

						if (jsonResponseSalesOrder != null) {
							// Code "405" puts the server's message text in Error and stores
							// nothing for this vendor.
							if(jsonResponseSalesOrder.ResponseCollection.Response.get(0)
									.ResStatus.Message.Code.equals("405")){
								Error=jsonResponseSalesOrder.ResponseCollection.Response.get(0)
										.ResStatus.Message.Text;

							}else{
								ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;
								String isErrorSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
								String errorSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;

								if (isErrorSalesOrder.equalsIgnoreCase("true")) {
									Error=errorSalesOrder;
								} else {
									vendors vendor = responseCollectionSalesOrder.Response.get(0).ResData.vendors;
									arrayListVendor = vendor.vendor;

								}
							}

						}

						InsertData insertdata = new InsertData(UserLogin.this);
						if (arrayListVendor != null
								&& arrayListVendor.size() > 0) {
							for (int j = 0; j < arrayListVendor.size(); j++) {

								insertdata
										.getVendorDataFromServerResponse(arrayListVendor.get(j));
							}
						}
						cursor.moveToNext();
					}
					cursor.close();

				}
			}

			cursor = DBAdapter
					.query("Select custy.FullName, custy.Email, custy.CustomerGUID, custy.CreatedOn, custy.ModifiedOn, custy.DownloadOn, custy.SyncStatus, custy.ActiveStatus From Customer custy where custy.ActiveStatus = '1' AND custy.SyncStatus ='0' ",
							null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {

					for (int i = 0; i < cursor.getCount(); i++) {
						RowData rowData = new RowData();
						rowData.setm_ID(cursor.getString(cursor
								.getColumnIndex("CustomerGUID")));
						rowData.setmR1C8(cursor
								.getString(cursor.getColumnIndex("SyncStatus")));

						String bill_AddressGuid = null;
						String shippingGuid = null;

						// The customer row supplies the GUIDs of its billing and shipping
						// addresses, which are synced before the customer itself.
						Cursor curAddress = DBAdapter.getAllRows(
										"Customer",
										"CustomerGUID='"
												+ rowData.getm_ID()
												+ "'");

						if (curAddress != null) {
							if (curAddress.getCount() > 0) {
								bill_AddressGuid = curAddress
										.getString(curAddress
												.getColumnIndex("Bill_AddressGUID"));
								shippingGuid = curAddress
										.getString(curAddress
												.getColumnIndex("Ship_AddressGUID"));
							}
						}
						if (curAddress != null
								&& !curAddress.isClosed()) {
							curAddress.close();
						}

						// The billing address sync overwrites Error with its message; the shipping
						// result and the customer upload follow it.
						JsonResponse syncBillAddressItemsResponse = webMethods.syncAddress(bill_AddressGuid, "", "", PreferenceConnector.readString(UserLogin.this, "systemUserID", "0"));
						if (syncBillAddressItemsResponse != null) {
							ResStatus syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response.get(0).ResStatus;

							if ((syncBillAddressItemsResponseStatus.IsError.equalsIgnoreCase("false"))) {
								Error = syncBillAddressItemsResponseStatus.Message.Text.toString();
								ResData customerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response.get(0).ResData;
								address address = customerResponseData.address;
								// The address returned by the server replaces the local copy.
								cm.updateAddressAfterSync(address);
							} else {
								// log Error
								if (syncBillAddressItemsResponseStatus.Error.ErrCode != null && !syncBillAddressItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
									Error = Error + syncBillAddressItemsResponseStatus.Error.ErrMsg.toString();
								}
							}
						}

						JsonResponse syncShipAddressResponse = webMethods.syncAddress(shippingGuid, "", "", PreferenceConnector.readString(UserLogin.this, "systemUserID", "0"));
						if (syncShipAddressResponse != null) {
							ResStatus syncShipAddressResponseStatus = syncShipAddressResponse.ResponseCollection.Response.get(0).ResStatus;

							if ((syncShipAddressResponseStatus.IsError.equalsIgnoreCase("false"))) {
								Error = Error + syncShipAddressResponseStatus.Message.Text.toString();
								ResData customerResponseData = syncShipAddressResponse.ResponseCollection.Response.get(0).ResData;
								address address = customerResponseData.address;
								cm.updateAddressAfterSync(address);
							} else {
								// log Error
								if (syncShipAddressResponseStatus.Error.ErrCode != null && !syncShipAddressResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
									Error = Error + syncShipAddressResponseStatus.Error.ErrMsg.toString();
								}
							}
						}

						// The customer upload result replaces the address messages collected in
						// Error.
						Error = cm.uploadCustomerGuid(rowData
								.getm_ID(), PreferenceConnector
								.readString(UserLogin.this, "systemUserID",
										"0"));

						Log.i("Upload", "Customer Uploded:" + Error);

						Cursor cursor1 = DBAdapter
								.query("Select * From Customer Where SyncStatus ='2' And CustomerGUID='"
										+ rowData.getm_ID() + "'", null);
						if (cursor1 != null) {
							if (cursor1.getCount() > 0) {
								for (int i11 = 0; i11 < cursor1
										.getCount(); i11++) {
									if (cursor1
											.getString(
													cursor1.getColumnIndex("ActiveStatus"))
											.equalsIgnoreCase("1")) {

										cm.downloadCustmorByGUID(rowData
												.getm_ID());
									}
									cursor1.moveToNext();
								}
							}
						}
						if (cursor1 != null && !cursor1.isClosed()) {
							cursor1.close();
						}

						cursor.moveToNext();
					}
					cursor.close();
				}

			}

			// Each active unsynced product is uploaded by its GUID; active products with
			// SyncStatus '2' are then downloaded again with their related entities.
			cursor = DBAdapter.query("Select * From Product Where ActiveStatus ='1' AND SyncStatus ='0'", null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					for (int i = 0; i < cursor.getCount(); i++) {
						RowData rowData = new RowData();
						rowData.setmR1C8(cursor
								.getString(cursor
										.getColumnIndex("SyncStatus")));
						rowData.setmR1C9(cursor.getString(cursor
								.getColumnIndex("ProductGUID")));

						String url = "";
						// Looks up the product's primary image URL in StoredFile and keeps it in
						// rowData.
						Cursor curImage = DBAdapter
								.getAllRows(
										"StoredFile",
										"StoredFileGUID='"
												+ cursor.getString(cursor
														.getColumnIndex("PrimaryImageGUID"))
												+ "'");
						if (curImage != null) {
							if (curImage.getCount() > 0) {
								url = curImage
										.getString(curImage
												.getColumnIndex("FileUrl"));
								rowData.setmR1C10(url);
								curImage.close();
							}
						}

						Error = cm.uploadProductBySyncStatus(systemUserID, rowData.getmR1C9());

						Log.i("Upload", " Product Uploded:" + Error);

						Cursor cursor1 = DBAdapter
								.query("Select * From Product Where SyncStatus ='2' And ProductGUID='"
										+ rowData.getmR1C9()
										+ "'", null);
						if (cursor1 != null) {
							if (cursor1.getCount() > 0) {
								for (int i11 = 0; i11 < cursor1
										.getCount(); i11++) {
									if (cursor1
											.getString(cursor1.getColumnIndex("ActiveStatus"))
											.equalsIgnoreCase(
													"1")) {
										Error = cm.downloadProductAndRelatedEntities(rowData.getmR1C9());
									}
									cursor1.moveToNext();
								}
							}
						}
						if (cursor1 != null && !cursor1.isClosed()) {
							cursor1.close();
						}

						cursor.moveToNext();
					}
				}
			}

			// The product cursor is closed after the loop, unlike the category and vendor cursors
			// that are closed inside their count check.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			Log.i("Download", "Product Download:" + Error);

			cursor = DBAdapter.query("Select BusinessOrderGUID From BusinessOrder where ActiveStatus ='1'  AND SyncStatus ='0'", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					for (int i1 = 0; i1 < cursor.getCount(); i1++) {
						RowData rowData = new RowData();
						rowData.setmR1C1(cursor
								.getString(cursor
										.getColumnIndex("BusinessOrderGUID")));

						// The order is uploaded first, then its inventory entries, passing the
						// order GUID and no item GUID.
						cm.uploadBussinessOrderByBussinessGUID(
								rowData.getmR1C1(),
								systemUserID);
						Error = cm.uploadAllInventoryBySyncStatus(PreferenceConnector
								.readString(UserLogin.this, "systemUserID", "0"),
								rowData.getmR1C1(),
								null);

						Log.i("Upload", "BusinessOrder Uploded:" + Error);

						Cursor cursor1 = DBAdapter
								.query("Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID='"+rowData.getmR1C1()+"'"
										, null);
						if (cursor1 != null) {
							if (cursor1.getCount() > 0) {
								for (int i11 = 0; i11 < cursor1
										.getCount(); i11++) {
									if (cursor1
											.getString(
													cursor1.getColumnIndex("ActiveStatus"))
											.equalsIgnoreCase("1"))
									{
										// An active order returned with SyncStatus '2' is
										// downloaded again together with its related entities.
										Error = cm.downloadOrderAndRelatedEntities(rowData.getmR1C1(),cursor.getString(cursor.getColumnIndex("VendorGUID")));
									}
									else
									{
										// An inactive one is removed locally: its line items, the
										// line-item user transactions, and the VendorContactMap
										// rows for the vendor GUID from getmR1C21().
										RowData rowDataOrder  = new RowData();
										rowDataOrder =cm.getAllValuesFromBusinessOrderTable(rowData.getmR1C1());
										ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<ArrayList<String>>();
										arrayListAllValues= cm.getOrderLineItemGUID(rowData.getmR1C1());
										ArrayList<String> arrayListLineItemGUID=arrayListAllValues.get(0);
										ArrayList<String> arrayListLineItemTransGUID=arrayListAllValues.get(1);

										if(arrayListLineItemGUID !=null){
											if(arrayListLineItemGUID.size() > 0){
												for (int i111 = 0; i111 < arrayListLineItemGUID
														.size(); i111++) {

													DBAdapter.deleteRow("BusinessOrderLineItems","BusinessOrderLineItemGUID= '"+arrayListLineItemGUID.get(i111)+"'");
												}
											}
										}
										if(arrayListLineItemTransGUID !=null){
											if(arrayListLineItemTransGUID.size() > 0){
												for (int i111 = 0; i111 < arrayListLineItemTransGUID
														.size(); i111++) {

													DBAdapter.deleteRow("BusinessOrderLineItemUserTrans","BusinessOrderLineItemUserTransGUID= '"+arrayListLineItemTransGUID.get(i111)+"'");
												}
											}
										}
										if(rowDataOrder.getmR1C21() !=null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")){
											DBAdapter.deleteRow("VendorContactMap", "VendorGUID= '"+rowDataOrder.getmR1C21()+"'");
										}
									}
								}
								cursor1.moveToNext();
							}
						}
						if (cursor1 != null && !cursor1.isClosed()) {
							cursor1.close();
						}

						Log.i("Download", "BusinessOrder download:" + Error);

						cursor.moveToNext();

					}
					cursor.close();
				}
			}

			cursor = DBAdapter
					.query("Select InventoryItemGUID From InventoryItems where ActiveStatus ='1'  AND SyncStatus ='0'", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					for (int i1 = 0; i1 < cursor.getCount(); i1++) {

						// Stand-alone inventory items use the opposite argument pattern from
						// orders: no order GUID, only the item GUID.
						Error = cm
								.uploadAllInventoryBySyncStatus(
										PreferenceConnector
												.readString(UserLogin.this,
														"systemUserID", "0"),
										null,
										cursor.getString(cursor
												.getColumnIndex("InventoryItemGUID")));

						Log.i("Upload", "Inventory Uploded:" + Error);

						cursor.moveToNext();

					}
					cursor.close();
				}

			}

			cursor = DBAdapter
					.query("Select SalesOrderGUID From SalesOrder  where ActiveStatus ='1' AND SyncStatus ='0'", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					for (int i1 = 0; i1 < cursor.getCount(); i1++) {
						RowData rowData = new RowData();
						rowData.setmR1C1(cursor
								.getString(cursor
										.getColumnIndex("SalesOrderGUID")));

						// Sales orders follow the same upload-then-recheck flow, downloading again
						// when active or deleting related entities when inactive.
						Error = cm
								.uploadSalesBySyncStatus(
										PreferenceConnector
												.readString(UserLogin.this,
														"systemUserID", "0"),
										rowData.getmR1C1());

						Log.i("Upload", "SalesOrder Uploded:" + Error);

						cursor.moveToNext();

						Cursor cursor1 = DBAdapter
								.query("Select * From SalesOrder Where SyncStatus ='2' And SalesOrderGUID='"
										+ rowData.getmR1C1() + "'",
										null);
						if (cursor1 != null) {
							if (cursor1.getCount() > 0) {
								for (int i11 = 0; i11 < cursor1
										.getCount(); i11++) {

									if (cursor1
											.getString(
													cursor1.getColumnIndex("ActiveStatus"))
											.equalsIgnoreCase(
													"1")) {
										Error = cm
												.downloadSalesOrderAndRelatedEntities(rowData
														.getmR1C1());
									} else {

										cm.deleteSalesOrderReletedEntities(rowData
												.getmR1C1());
									}
								}
								cursor1.moveToNext();
							}
						}
						if (cursor1 != null && !cursor1.isClosed()) {
							cursor1.close();
						}

						Log.i("Download", "SalesOrder download:" + Error);

					}
					cursor.close();
				}
			}

			// Returns only the last status message; onPostExecute ignores it.
			return Error;

		}

		@Override
		protected void onPostExecute(String abcd) {
			m_ProgressDialog.dismiss();
			try {
				Error="Entities uploaded successfully.";

				Toast.makeText(getApplicationContext(), Error,
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(UserLogin.this.getBaseContext(), Sync.class));
				UserLogin.this.finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if ((new NetInfo(UserLogin.this)).isConnected()) {
					// The error-log sync runs on the thread-pool executor, so it can run alongside
					// other tasks.
					new SyncErrorLogAsyncTaskClass(UserLogin.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the instant-discount email to the server and shows the result: a success message
	 * restarts the screen on OK, and failures go to the shared CommonMethods dialog.
	 */
	private class InstantDiscountSubmitAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public String Error = null;
		public String isError = null;
		public String text = null;
		public String uid = null;

		ProgressDialog m_ProgressDialog1 = null;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog1 = new ProgressDialog(UserLogin.this);
			m_ProgressDialog1.setCancelable(false);
			m_ProgressDialog1.setMessage("Please wait..");
			m_ProgressDialog1.show();

		}

		@Override
		protected String doInBackground(String... params) {
			JsonResponse jsonResponse = submitCoupounCodeToServer();
			if (jsonResponse != null) {
				ResponseCollection responseCollection = jsonResponse.ResponseCollection;
				ArrayList<Response> response = responseCollection.Response;
				ResStatus responseStatus = response.get(0).ResStatus;
				isError = responseStatus.IsError;
				text = response.get(0).ResStatus.Message.Text;
				// Error falls back to a generic retry text when the server flags an error without
				// a message.
				if (isError.equalsIgnoreCase("true")) {
					String ErrorMsg = responseStatus.Error.ErrMsg;
					if (ErrorMsg != null) {
						Error = ErrorMsg;
					} else {
						Error = "Error occurred, Please retry";
					}
				} else {

					Error = text;
				}
			}
			return Error;

		}

		@Override
		protected void onPostExecute(String Error) {
			m_ProgressDialog1.dismiss();
			// A null isError (no response) also takes the else branch, passing a null message to
			// the CommonMethods dialog.
			if (isError != null && isError.equalsIgnoreCase("false")) {
				showMessageDialog(Error);
			} else {

				(new CommonMethods(UserLogin.this)).showDialogAfterSyncResponse(Error,
						UserLogin.this);
			}
		}
	}

	/**
	 * Back finishes every tracked activity from last to first, clears the shared list and ends the
	 * process with System.exit(0).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean win = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			win = true;
			if (DataSetter.arrayListActivity != null
					&& DataSetter.arrayListActivity.size() > 0) {
				// Walking backwards keeps the indexes valid while entries are removed.
				for (int i = DataSetter.arrayListActivity.size() - 1; i >= 0; i--) {
					((Activity) DataSetter.arrayListActivity.get(i)).finish();
					DataSetter.arrayListActivity.remove(i);
				}
				// The shared list is left null; the process exits right after this.
				DataSetter.arrayListActivity = null;
			}
			finish();
			System.exit(0);

		}
		// Returns true only for back, so other keys are reported as not handled.
		return win;
	}

	/**
	 * Sends a POST with no body and collects the reply in 1024-byte reads. Any exception is
	 * swallowed and the text gathered so far, possibly "", is returned, which the caller treats as
	 * no data.
	 */
	private String makeHttpCall(String url) {
		StringBuilder sb = new StringBuilder();

		InputStream is = null;
		try {
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.connect();

			is = con.getInputStream();

			byte[] b = new byte[1024];
			while (is.read(b) != -1)
				sb.append(new String(b));

			con.disconnect();
		} catch (Exception e) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();

	}

	/**
	 * Asks the server to resend the account-activation email for userId. A session error code
	 * "550" triggers one session renewal and one retry.
	 */
	public class SendRegistrationLink extends
			android.os.AsyncTask<String, Void, String> {
		String isError = null;
		String errorCode = null;
		String ErrorMsg = null;

		ProgressDialog m_ProgressDialog3 = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			m_ProgressDialog3 = new ProgressDialog(UserLogin.this);
			m_ProgressDialog3.setCancelable(false);
			m_ProgressDialog3.setMessage("Please wait...");
			m_ProgressDialog3.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// userId holds the ID captured by the login task that reported the account as not
			// activated.
			JsonResponse registrationEmailResponse = webMethods
					.sendAuthenticationlinkAgain(userId);

			if (registrationEmailResponse != null) {
				responseCollection = registrationEmailResponse.ResponseCollection;

				if (responseCollection.Response.get(0).ResStatus.IsError
						.equalsIgnoreCase("true")
						&& responseCollection.Response.get(0).ResStatus.Error.ErrCode
								.equalsIgnoreCase("550")) {
					new CommonMethods(UserLogin.this);
					// The request is repeated only when RenewSession reports success; otherwise
					// the first error response is used.
					if (CommonMethods.RenewSession()) {
						registrationEmailResponse = webMethods
								.sendAuthenticationlinkAgain(userId);
						if (registrationEmailResponse != null) {
							responseCollection = registrationEmailResponse.ResponseCollection;
						}
					}
				}

				// Status comes from the first response of whichever attempt ran last.
				isError = responseCollection.Response.get(0).ResStatus.IsError;

				if (isError != null && isError.equals("false")) {
					ErrorMsg = responseCollection.Response.get(0).ResStatus.Message.Text;
				} else {
					ErrorMsg = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					errorCode = responseCollection.Response.get(0).ResStatus.Error.ErrCode;
				}

			}
			return ErrorMsg;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (m_ProgressDialog3 != null && m_ProgressDialog3.isShowing())
				m_ProgressDialog3.dismiss();

			// Success gives a toast; any failure offers a retry dialog.
			if (isError != null && isError.equals("false")) {
				Toast.makeText(UserLogin.this, "Activation link sent to your registered Email. To activate your account please click on the link sent to your email.",
						Toast.LENGTH_LONG).show();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(UserLogin.this);
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = layoutInflater.inflate(
						R.layout.alert_dialog_view, null);

				TextView title = (TextView) layout.findViewById(R.id.title);

				TextView message = (TextView) layout
						.findViewById(R.id.message);
				title.setVisibility(View.GONE);
				message.setText("Some Error Occurred. Please Retry");
				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										// A new task instance is created, because an AsyncTask can
										// only be executed once.
										new UserLogin.SendRegistrationLink().execute();
									}

								})
						.setCancelable(false)
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}

								}).create();
				builder.show();


			}
		}
	}

	/**
	 * Shown for login error code "221". Send starts SendRegistrationLink when a network is
	 * available; Cancel only closes the dialog.
	 */
	public void showUserLoginNotActivatedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.alert_dialog_view, null);

		TextView title = (TextView) layout.findViewById(R.id.title);

		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(getResources().getString(R.string.user_not_activated));
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Send",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();


								if ((new NetInfo(UserLogin.this)).isConnected()) {
									new UserLogin.SendRegistrationLink().execute();
								} else {
									Toast.makeText(
											UserLogin.this,
											getResources().getString(
													R.string.check_internate),
											Toast.LENGTH_LONG).show();
								}
							}
						}).setCancelable(false)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();


							}
						}).create();
		builder.show();
	}

	/**
	 * On OK this records the login date, sets networkSetting to byWifi, opens UserSettings and
	 * closes the login screen.
	 */
	public void showUserLoginSuccessfulDialog(String Error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.alert_dialog_view, null);

		TextView title = (TextView) layout.findViewById(R.id.title);

		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(Error);
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						insertLoginDate();

						PreferenceConnector.writeString(UserLogin.this,
								"networkSetting", "byWifi");
						startActivity(new Intent(UserLogin.this,
								UserSettings.class));
						finish();
					}
				}).create();
		builder.show();
	}

	/**
	 * Shown when the server says user settings are not created. Yes downloads time zones and HTML
	 * files when online; No sets firstTimeSettings to "true" so the next login starts at
	 * UserSettings.
	 */
	public void showUserAccountNotSetupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.alert_dialog_view, null);

		TextView title = (TextView) layout.findViewById(R.id.title);

		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(getResources().getString(
				R.string.user_account_not_setup));
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								if ((new NetInfo(UserLogin.this)).isConnected()) {
									// Both tasks are started together; GetTimeZonesList opens the
									// account-setup screen when it finishes.
									new UserLogin.GetTimeZonesList().execute();
									new UserLogin.SyncMiscAsyncTaskClass().execute();
								} else {
									Toast.makeText(
											UserLogin.this,
											getResources().getString(
													R.string.check_internate),
											Toast.LENGTH_LONG).show();
								}
							}
						}).setCancelable(false)
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								PreferenceConnector.writeString(UserLogin.this,
										"firstTimeSettings", "true");
							}
						}).create();
		builder.show();
	}

	/**
	 * A plain OK dialog used for empty-field and no-network messages during login.
	 */
	public void showLoginValidationDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.alert_dialog_view, null);

		TextView title = (TextView) layout.findViewById(R.id.title);

		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(msg);
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				}).create();
		builder.show();
	}

	/**
	 * Shown when no local user matches but a user is stored. Try Again only closes the dialog; the
	 * server option runs FirstLoginAsyncAction, whose popup handles any clash with stored data.
	 */
	public void showUserLoginThroughServerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.alert_dialog_view, null);

		TextView title = (TextView) layout.findViewById(R.id.title);

		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(getString(R.string.invalid_credential));
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Try\nAgain",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						})
				.setNegativeButton("Login\nthrough Server",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// login through server
								if ((new NetInfo(UserLogin.this)).isConnected()) {
									new FirstLoginAsyncAction().execute();
								} else {
									showLoginValidationDialog(getString(R.string.check_internate));
								}

							}
						}).create();
		builder.show();
	}

	/**
	 * Filled from the authentication response by both login tasks and handed to the account-setup
	 * screen in GetTimeZonesList.onPostExecute.
	 */
	private String pricingid;
	private String pricingname;
	private String pricingprice;
	private String pricingCurrencyCode;

	/**
	 * Encrypts with AES through EncryptorHelper using a fixed key string, converts the result to
	 * hex and URL-encodes it as UTF-8. Both the server call and the local Password comparisons use
	 * this output, and any exception leaves the result as "".
	 */
	public String saveEncryptedPassword(String password) {
		String PasswordData = "";
		String encKeyPass = "YOUR_PASSWORD_KEY";
		try {
			PasswordData = URLEncoder.encode(
					EncryptorHelper.stringToHex(EncryptorHelper
							.AESEncryptString(password, encKeyPass)), "UTF-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PasswordData;
	}

	// True when the selected organization, business unit and default location all exist locally
	private Boolean isOrgBuLocation() {
		Boolean isAvailable = false;
		String queryORG = "SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN Organization O WHERE US.SettingKey = 'OrganizationGUID' And US.SettingValue = O.OrganizationGUID";
		String queryBU = "SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN BusinessUnit O WHERE US.SettingKey = 'BusinessUnitGUID' And US.SettingValue = O.BusinessUnitGUID";
		String queryLocation = "SELECT US.SettingKey as SettingKey, US.SettingValue as SettingValue, inv.InventoryGUID asInventoryGUID ,inv.Name as Name FROM UserSettings US JOIN Inventory inv  WHERE US.SettingKey = 'DefaultLocationGUID' And US.SettingValue = inv.InventoryGUID";
		// Each query joins the saved setting to its table by GUID, so a setting that points at a
		// row not stored locally returns no rows.
		Cursor cur = DBAdapter.query(queryORG, null);
		Cursor cur2 = DBAdapter.query(queryBU, null);
		Cursor cur1 = DBAdapter.query(queryLocation, null);
		// All three cursors must be non-null and non-empty; a single missing organization,
		// business unit or location makes the result false.
		if ((cur != null && cur.getCount() > 0)
				&& (cur2 != null && cur2.getCount() > 0)
				&& (cur1 != null && cur1.getCount() > 0)) {
			isAvailable = true;
		} else {
			isAvailable = false;
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		if (cur1 != null && !cur1.isClosed()) {
			cur1.close();
		}
		if (cur2 != null && !cur2.isClosed()) {
			cur2.close();
		}
		return isAvailable;
	}

	/**
	 * Shows the push text and title passed to onCreate in a cancelable OK dialog and logs the
	 * message.
	 */
	void alert(String message, String title) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle(title);
		bld.setMessage(message);
		bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		bld.create().show();
		Log.d(TAG, "Showing Notification msg:- " + message);
	}

	/**
	 * Downloads the server's time-zone list and the full unit list, looks up the country code from
	 * the device's IP, and on success opens AccountSetupFromDevice with the time-zone names and
	 * IDs.
	 */
	public class GetTimeZonesList extends
			android.os.AsyncTask<String, Void, String> {
		String isError = null;
		String errorCode = null;
		String ErrorMsg = null;
		ArrayList<timezone> timezoneParameter = null;
		ArrayList<ArrayList<String>> arrayListTimeZone = null;
		ArrayList<String> timeToDisplay = null;
		ArrayList<String> timeToDisplayID = null;
		String tzID = null;

		ProgressDialog m_ProgressDialog4 = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				// read the device's default timezone
				TimeZone tz = TimeZone.getDefault();
				// The device zone ID is captured on the UI thread and matched against the server's
				// androidtz values in the background.
				tzID = tz.getID();
				timezoneParameter = new ArrayList<timezone>();
				timeToDisplay = new ArrayList<String>();
				arrayListTimeZone = new ArrayList<ArrayList<String>>();
				timeToDisplayID = new ArrayList<String>();
				m_ProgressDialog4 = new ProgressDialog(UserLogin.this);
				m_ProgressDialog4.setCancelable(false);
				m_ProgressDialog4.setMessage("Please wait...");
				m_ProgressDialog4.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {

			JsonResponse timeZonesListResponse = webMethods
					.downloadTimezoneList(PreferenceConnector.readString(
							UserLogin.this, "systemUserID", "0"),
							"User",
							"GetTimeZonesList");
			if (timeZonesListResponse != null) {

				responseCollection = timeZonesListResponse.ResponseCollection;

				// Session error "550" triggers one renewal and one retry of the time-zone request.
				if (responseCollection.Response.get(0).ResStatus.IsError
						.equalsIgnoreCase("true")
						&& responseCollection.Response.get(0).ResStatus.Error.ErrCode
								.equalsIgnoreCase("550")) {
					new CommonMethods(UserLogin.this);
					if (CommonMethods.RenewSession()) {
						timeZonesListResponse = webMethods.downloadTimezoneList(
								PreferenceConnector.readString(UserLogin.this,
										"systemUserID", "0"),
								"User",
								"GetTimeZonesList");
						if (timeZonesListResponse != null) {
							responseCollection = timeZonesListResponse.ResponseCollection;
						}
					}
				}

				isError = responseCollection.Response.get(0).ResStatus.IsError;

				if (isError != null && isError.equals("false")) {
					ErrorMsg = responseCollection.Response.get(0).ResStatus.Message.Text;
					timezoneParameter = responseCollection.Response.get(0).ResData.timezones.timezone;

					if (timezoneParameter != null
							&& timezoneParameter.size() > 0) {

						for (int i = 0; i < timezoneParameter.size(); i++) {
							// Names and IDs are appended at the same index, so the two lists stay
							// parallel for the setup screen.
							timeToDisplay.add(timezoneParameter.get(i).tzdisplay);
							timeToDisplayID.add(timezoneParameter.get(i).tzid);
							String androidTZ = timezoneParameter.get(i).androidtz;

							// An entry whose androidtz equals the device ID, e.g. "Europe/Berlin"
							// on both sides, becomes the default time zone in
							// DataSetterForSystemUser.
							if (androidTZ != null && androidTZ.equals(tzID)) {
								DataSetterForSystemUser
										.setTimeZoneId(timezoneParameter.get(i).tzid);
								DataSetterForSystemUser
										.setTimeZoneDisplay(timezoneParameter
												.get(i).tzdisplay);
							}
						}

					}

					arrayListTimeZone.add(timeToDisplayID);
					arrayListTimeZone.add(timeToDisplay);
					Log.e("Total Time", " to display:-" + timeToDisplay.size());
				} else {
					ErrorMsg = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					errorCode = responseCollection.Response.get(0).ResStatus.Error.ErrCode;
					Log.i("TimeZineDownload ", "Error-" + ErrorMsg + errorCode);
				}
			}

			// The same download call with "Unit" and "GetFullList" fetches every unit, which is
			// stored from response 0.
			JsonResponse UnitListResponse = webMethods
					.downloadTimezoneList(PreferenceConnector.readString(
							UserLogin.this, "systemUserID", "0"),
							"Unit",
							"GetFullList");

			if (UnitListResponse != null) {
				responseCollection = UnitListResponse.ResponseCollection;
				cm.getUnitDataFromServerResponse(responseCollection, 0);
			}


			try {
				if ((new NetInfo(UserLogin.this)).isConnected()) {
					// Reads countryCode from the JSON returned by the IP lookup service. Any
					// failure, including an empty or malformed reply, is ignored and leaves the
					// country code unset.
					String ipInfoJson = makeHttpCall("http://ip-api.com/json/");
					if (ipInfoJson != null && !ipInfoJson.equals("")) {
						JSONObject json = new JSONObject(ipInfoJson);
						String countryCode = json.getString("countryCode");
						DataSetterForSystemUser.setCountryCode(countryCode);
					}
				}
			} catch (Exception e){

			}

			// Returns the time-zone message; onPostExecute decides from isError instead, which
			// only the time-zone request sets.
			return ErrorMsg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (m_ProgressDialog4 != null && m_ProgressDialog4.isShowing()) {
				m_ProgressDialog4.dismiss();
			}

			if (isError != null && isError.equals("false")) {
				// Before opening setup, pushes the toggle state, a zeroed DataSetter value and the
				// package pricing into the static holders the setup screen reads.
				DataSetterForSystemUser.setToggleButton("true");
				DataSetter.setR1C0(0);
				DataSetterForSystemUser.setPkgId(pricingid);
				DataSetterForSystemUser.setPkgName(pricingname);
				DataSetterForSystemUser.setPkgPrice(pricingprice);
				DataSetterForSystemUser.setPkgCurrency(pricingCurrencyCode);

				Intent intent = new Intent(UserLogin.this,AccountSetupFromDevice.class);
				intent.putStringArrayListExtra("TimeZoneList", timeToDisplay);
				intent.putStringArrayListExtra("TimeZoneListID",
						timeToDisplayID);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(UserLogin.this);
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = layoutInflater.inflate(
						R.layout.alert_dialog_view, null);

				TextView title = (TextView) layout.findViewById(R.id.title);

				TextView message = (TextView) layout
						.findViewById(R.id.message);
				title.setVisibility(View.GONE);
				message.setText("Some Error Occurred. Please Retry");
				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										// Retrying creates a fresh task, because a finished
										// AsyncTask cannot run again.
										new GetTimeZonesList().execute();
									}

								})
						.setCancelable(false)
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}

								}).create();
				builder.show();



			}

		}

	}

	/**
	 * Downloads the list of common HTML system files and stores each one through its own
	 * DownloadHtmlFiles task.
	 */
	private class SyncMiscAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {

		private String Error = null;
		String isErrorTransactionLog =null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... url) {

			int index = 0;

			// The request uses the token and user ID saved in preferences by the login flow.
			JsonResponse jsonResponseHtmlList = webMethods.getResponseData("SystemFile", "GetCommonHtmlList",
					PreferenceConnector
							.readString(UserLogin.this, "tokenid", null),
					PreferenceConnector
							.readString(UserLogin.this, "systemUserID",
									null),index);
			if(jsonResponseHtmlList != null){
				// Code "405" leaves isErrorTransactionLog null, so nothing is stored and no retry
				// happens.
				if (!jsonResponseHtmlList.ResponseCollection.Response.get(0)
						.ResStatus.Message.Code.equals("405")) {
					ResponseCollection responseCollectionHtmlList = jsonResponseHtmlList.ResponseCollection;
					isErrorTransactionLog = responseCollectionHtmlList.Response
							.get(0).ResStatus.IsError;
					String errorHtmlList = responseCollectionHtmlList.Response
							.get(0).ResStatus.Error.ErrMsg;
					if (!isErrorTransactionLog
							.equalsIgnoreCase("true")) {
						sysfiles sysfiles = responseCollectionHtmlList.Response
								.get(0).ResData.sysfiles;
						ArrayList<file> arrayListHtmlList = sysfiles.file;
						if (arrayListHtmlList != null
								&& arrayListHtmlList.size() > 0) {
							InsertData insertdata = new InsertData(
									UserLogin.this);
							for (int i = 0; i < arrayListHtmlList.size(); i++) {
								// One task per file, each handed the shared InsertData and its
								// position in the list.
								new DownloadHtmlFiles(insertdata, i,
										arrayListHtmlList.size())
										.execute(arrayListHtmlList.get(i));
							}
						}
					}
				}
			}
			return true;
		}


		@Override
		protected void onPostExecute(Boolean result) {
			// When the server flags an error, a new instance repeats the request, and it keeps
			// repeating as long as errors are reported.
			if(isErrorTransactionLog != null && isErrorTransactionLog.equalsIgnoreCase("true")){
				new SyncMiscAsyncTaskClass().execute();

			}

		}

	}

	/**
	 * Stores one file's details on a background thread; the constructor's index and size are kept
	 * but not read in these methods.
	 */
	private class DownloadHtmlFiles extends AsyncTask<file, Void, String> {

		private InsertData insertdata = null;
		private int currentIndex;
		private int totalSize;

		public DownloadHtmlFiles(InsertData insertdata, int currentIndex,
								 int totalSize) {
			this.insertdata = insertdata;
			this.currentIndex = currentIndex;
			this.totalSize = totalSize;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(file... params) {

			insertdata.insertSystemFileDetails(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(String Error) {
		}
	}

	/**
	 * Sets the user's email, name and ID on the MobileAppTracker singleton before the "login"
	 * event is measured, so the event carries them.
	 */
	public void trackEventLoginForMAT(String userId, String userName, String userEmail){

		MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();

		// Set the user's email
		mobileAppTracker.setUserEmail(userEmail);
		// Set the user's name
		mobileAppTracker.setUserName(userName);
		// Set the user's ID
		mobileAppTracker.setUserId(userId);

		mobileAppTracker.measureEvent("login");
	}

	/**
	 * Reads the first active AutoSyncSettings row and checks whether today is an enabled day and
	 * the current time is inside the configured window; when both hold it only prints a log line.
	 */
	private void doAutoSync(){
		String autoSyncDay = "";
		String sunday="";
		String monday="";
		String tuesday="";
		String wednesday="";
		String thursday="";
		String friday="";
		String saturday="";
		String startTime="";
		String endTime="";
		String sFrequencyInMinutes="";

		// Without an active row the fields stay "", the day check fails, and parsing "" as a time
		// throws ParseException, which is caught below.
		Cursor cur = DBAdapter.getAllRows("AutoSyncSettings", "ActiveStatus = '1'");
		if(cur != null){
			if(cur.getCount() > 0){
				sunday = cur.getString(cur.getColumnIndex("Sunday"));
				monday = cur.getString(cur.getColumnIndex("Monday"));
				tuesday = cur.getString(cur.getColumnIndex("Tuesday"));
				wednesday = cur.getString(cur.getColumnIndex("Wednesday"));
				thursday = cur.getString(cur.getColumnIndex("Thursday"));
				friday = cur.getString(cur.getColumnIndex("Friday"));
				saturday = cur.getString(cur.getColumnIndex("Saturday"));
				startTime = cur.getString(cur.getColumnIndex("StartTime"));
				endTime = cur.getString(cur.getColumnIndex("EndTime"));
				sFrequencyInMinutes = cur.getString(cur.getColumnIndex("FrequencyInMinutes"));
			}
		}
		if(cur != null){
			cur.close();
		}
		cm.showDateTimeSpecificTimeZone();

		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		Date d = new Date();
		// "EEEE" formats the full weekday name, which is compared with the English names below.
		String dayOfTheWeek = sdf.format(d);
		// A day's column must hold "1"; for example, on a Tuesday only tuesday equals "1" sets
		// autoSyncDay.
		if(dayOfTheWeek.equals("Sunday") && sunday.equals("1")){
			autoSyncDay = "1";
		}else if(dayOfTheWeek.equals("Monday") && monday.equals("1")){
			autoSyncDay = "1";
		}else if(dayOfTheWeek.equals("Tuesday") && tuesday.equals("1")){
			autoSyncDay = "1";
		}else if(dayOfTheWeek.equals("Wednesday") && wednesday.equals("1")){
			autoSyncDay = "1";
		}else if(dayOfTheWeek.equals("Thursday") && thursday.equals("1")){
			autoSyncDay = "1";
		}else if(dayOfTheWeek.equals("Friday") && friday.equals("1")){
			autoSyncDay = "1";
		}else if(dayOfTheWeek.equals("Saturday") && saturday.equals("1")){
			autoSyncDay = "1";
		}


		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
		final String currentTime = mdformat.format(calendar.getTime());

		String string1 = startTime;
		try {
			// All three times are parsed as bare HH:mm:ss on the same base date. End and now are
			// then moved forward one day, while start is not.
			Date time1 = new SimpleDateFormat("HH:mm:ss").parse(string1);
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(time1);

			String string2 = endTime;
			Date time2 = new SimpleDateFormat("HH:mm:ss").parse(string2);
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(time2);
			calendar2.add(Calendar.DATE, 1);

			String someRandomTime = currentTime;
			Date d1 = new SimpleDateFormat("HH:mm:ss").parse(someRandomTime);
			Calendar calendar3 = Calendar.getInstance();
			calendar3.setTime(d1);
			calendar3.add(Calendar.DATE, 1);

			Date x = calendar3.getTime();
			// With start 09:00:00, end 17:00:00 and now 10:00:00, x falls after the start and
			// before the shifted end, so the test passes; at 18:00:00, x falls after the shifted
			// end, so it fails.
			if (x.after(calendar1.getTime()) && x.before(calendar2.getTime())) {
				// current time lies between the configured start and end time
				if(autoSyncDay.equals("1")){
					System.out.println("testing autoSync");
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers a receiver for the wakeywakey action that shows a toast and calls autoSyncMethod,
	 * and keeps a PendingIntent for that broadcast and the AlarmManager in the pi and am fields.
	 */
	private void setup(){
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				Toast.makeText(c, "AutoSync1 Enable!", Toast.LENGTH_LONG).show();
				autoSyncMethod();
			}
		};
		registerReceiver(br, new IntentFilter("com.cyreto.goodsorder.wakeywakey"));

		// Request code 0 and flags 0 are used for the broadcast PendingIntent built from the
		// wakeywakey action.
		pi = PendingIntent.getBroadcast(this, 0, new Intent("com.cyreto.goodsorder.wakeywakey"), 0);

		am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
	}

	private void autoSyncMethod(){
		System.out.println("testing autoSync started");
	}

	/**
	 * Reads nodes under /DisplaySettings/FilterOption through ReadWriteXml and returns [ID, Value]
	 * from the child elements with those names (compared ignoring case), or null unless both are
	 * found.
	 */
	public ArrayList<String> getFilterSetting() {
		ArrayList<String> resultArrayList = null;
		String filterOptionId = null;
		String filterOptionValue = null;

		String tagName = "/DisplaySettings/FilterOption";
		NodeList nodeList = (new ReadWriteXml()).readPageByPageId(tagName);
		// A null node list skips the loop. If several nodes share a name, the last one's value
		// wins.
		for (int i = 0; nodeList != null && i < nodeList.getLength(); i++) {
			Node nod = nodeList.item(i);
			if (nod.getNodeType() == Node.ELEMENT_NODE) {
				try {
					// extracting value from XML
					if (nodeList.item(i).getNodeName()
							.equalsIgnoreCase("ID")) {

						// Elements with no text child throw when read; the catch logs it and
						// leaves that value unset.
						filterOptionId = nod.getFirstChild().getNodeValue();
					}
					if (nodeList.item(i).getNodeName()
							.equalsIgnoreCase("Value")) {
						filterOptionValue = nod.getFirstChild().getNodeValue();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		Log.i(TAG, "Xml FilterTags:- " + " filterOptionId " + filterOptionId
				+ " filterOptionValue " + filterOptionValue);

		// Both values must be present; for example, ID "3" and Value "Across Sessions" yield ["3",
		// "Across Sessions"], the pair UploadAllData tests for.
		if (filterOptionId != null && filterOptionValue != null) {
			resultArrayList = new ArrayList<String>();
			resultArrayList.add(filterOptionId);
			resultArrayList.add(filterOptionValue);
		}

		return resultArrayList;
	}

}
