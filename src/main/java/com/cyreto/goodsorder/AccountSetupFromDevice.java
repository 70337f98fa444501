/*
 * Runs an account-setup screen where the user names an organization, business unit and location,
 * and picks unit, currency, time zone, sale option, shipment type and working mode. The choices
 * are kept in the static getters and setters of DataSetterForSystemUser and DataSetter, so they
 * outlive this activity while another screen is open; onCreate then reloads them into the views
 * when the launching intent carries FromCurrency, FromAccount, FromTimeZone or Account_unit, and
 * fills defaults otherwise. Saving checks the three names, posts the settings through WebService
 * in saveAccountSetting, then DownloadingSetting pulls five server lists into the local database,
 * updates UserSettings and opens UserSettings. SystemUser and SystemUserRole rows are inserted on
 * each resume and deleted on pause or stop, unless startActivityCalled marks a move to another
 * screen.
 */
package com.cyreto.goodsorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DataSetterForSystemUser;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.es;
import com.cyreto.webservices.inv;
import com.cyreto.webservices.invs;
import com.cyreto.webservices.ues;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * The activity is its own click and spinner listener: every clickable view goes to the single
 * onClick, which tells them apart by comparing the view reference.
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "InflateParams", "DefaultLocale" })
public class AccountSetupFromDevice extends AppCompatActivity implements OnClickListener, OnItemSelectedListener {
	EditText organisation_etv, businessunit_etv, location_etv;
	Spinner spinner_select_shipment_type;
	TextView nextButton, select_currency_tv, select_timezone_tv,view_user_profile,package_name,package_price,primary_email,user_name;
	TextView tv_img_help, tv_help, select_unit_tv, select_sale_option_tv;
	ToggleButton toggle_mode;
	private RelativeLayout select_unit_rl, select_sale_option_rl, select_currency_rl, select_timezone_rl, layout_help;

	private ArrayAdapter<CharSequence> adapter_shipment_type;

	private WebService webMethods = null;
	private CommonMethods cm;

	private ProgressDialog m_ProgressDialog = null;

	public String fName ="";
	public String emailId ="";
	public String lname ="";
	private ImageView imgAccountStatus;

	private String currencyCode;

	// Starting values only: onCreate always runs defaultScreenData or getScreenData, and both
	// overwrite these names, units, currency and time zone from the edit texts or the shared
	// holder.
	String orgname = "My Organization";
	String buName = "My Business Unit";
	String locName = "My Location";
	String selectedShipmentType = null;
	String workingMode = "0";
	String unitDisplay = null;
	String unitId = "6";
	String unittypeId = "2";
	String currencyDisplay = null;
	String currencyId = "1";
	String timeZoneDisplay = null;
	String timeZoneId = "15";
	String salesoptionDisplay = null;
	// Sent to the server as the stock adjustment rule; stays empty until getScreenData copies it
	// from DataSetter.getmR1C16.
	String stockadjustment = "";
	String toggleDisplay = null;
	Boolean toggleSelected = false;
	// Set just before any startActivity call; onPause and onStop leave the SystemUser rows in
	// place while it is true, and onResume clears it again.
	private boolean startActivityCalled = false;
	// Static, so the time zone names and ids passed in the intent stay reachable after this
	// activity finishes.
	public static ArrayList<String> toSetTimeZone, toSetTimeZoneId;
	Menu menu;
	ActionBar ab;

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_setting);

		setUpToolbar();

		webMethods = new WebService(getApplicationContext());
		cm = new CommonMethods(this);
		// Finding all the views
		organisation_etv = (EditText) findViewById(R.id.organisation_etv);
		businessunit_etv = (EditText) findViewById(R.id.businessunit_etv);
		location_etv = (EditText) findViewById(R.id.location_etv);
		nextButton = (TextView) findViewById(R.id.nextButton);
		select_currency_tv = (TextView) findViewById(R.id.select_currency_tv);
		select_timezone_tv = (TextView) findViewById(R.id.select_timezone_tv);
		select_unit_tv = (TextView) findViewById(R.id.select_unit_tv);
		select_sale_option_tv = (TextView) findViewById(R.id.select_sale_option_tv);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);

		tv_help = (TextView) findViewById(R.id.tv_help_account_setup);
		tv_img_help = (TextView) findViewById(R.id.tv_img_help_account_setup);
		select_unit_rl = (RelativeLayout) findViewById(R.id.select_unit_rl);
		select_currency_rl = (RelativeLayout) findViewById(R.id.select_currency_rl);
		select_timezone_rl = (RelativeLayout) findViewById(R.id.select_timezone_rl);

		select_sale_option_rl = (RelativeLayout) findViewById(R.id.select_sale_option_rl);

		toggle_mode = (ToggleButton) findViewById(R.id.toggle_mode);
		spinner_select_shipment_type = (Spinner) findViewById(R.id.spinner_select_shipment_type);

		view_user_profile = (TextView) findViewById(R.id.view_user_profile);
		package_name = (TextView) findViewById(R.id.package_name);
		package_price = (TextView) findViewById(R.id.package_price);
		primary_email = (TextView) findViewById(R.id.primary_email);
		user_name = (TextView) findViewById(R.id.user_name);
		imgAccountStatus = (ImageView) findViewById(R.id.img_account_status);
		select_currency_tv.setOnClickListener(this);
		view_user_profile.setOnClickListener(this);
		select_currency_rl.setOnClickListener(this);
		select_timezone_tv.setOnClickListener(this);
		select_timezone_rl.setOnClickListener(this);
		select_unit_tv.setOnClickListener(this);
		select_unit_rl.setOnClickListener(this);
		select_sale_option_tv.setOnClickListener(this);
		select_sale_option_rl.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		tv_help.setOnClickListener(this);
		tv_img_help.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The stored verification flag only chooses which status icon is shown; it defaults to
		// false, giving the error icon.
		boolean isAcctVerified = PreferenceConnector.readBoolean(AccountSetupFromDevice.this, "isAccountVerified", false);

		if(isAcctVerified){
			imgAccountStatus.setImageResource(R.drawable.verfiedtick);

		}else{
			imgAccountStatus.setImageResource(R.drawable.errormsg);

		}


		spinner_select_shipment_type.setOnItemSelectedListener((OnItemSelectedListener) this);

		if (PreferenceConnector.readString(AccountSetupFromDevice.this, "firstTimeSettings", "true").equals("true")) {

		}
		setTitle("Settings");
		// Shipment type adapter
		adapter_shipment_type = ArrayAdapter.createFromResource(this, R.array.ship_type_array, R.layout.spinner_text);
		adapter_shipment_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_select_shipment_type.setAdapter(adapter_shipment_type);

		// The toggle is set before its listener is attached, so restoring its starting state does
		// not start a session renewal.
		if (DataSetterForSystemUser.getToggleButton().equalsIgnoreCase("false"))
			toggle_mode.setChecked(false);
		else
			toggle_mode.setChecked(true);

		toggle_mode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only switching on is handled here; switching off changes neither workingMode nor
				// the holder, and saveSettings reads isChecked directly anyway.
				if (isChecked == true) {


					NetInfo netInfo = new NetInfo(AccountSetupFromDevice.this);
					if (netInfo.isConnected()) {
						new renewSession().execute();
						workingMode = "1";
						DataSetterForSystemUser.setToggleButton("true");
					} else {
						// Unchecking fires this listener again with isChecked false, which falls
						// through, so there is no loop.
						toggle_mode.setChecked(false);
						workingMode = "0";
						DataSetterForSystemUser.setToggleButton("false");
						CommonMethods cm = new CommonMethods(AccountSetupFromDevice.this);
						cm.showDialog(getString(R.string.check_internate));

					}
				}
			}
		});

		toSetTimeZone = new ArrayList<String>();
		toSetTimeZoneId = new ArrayList<String>();
		// Both lists come from the intent together; the names go to DataSetter.setImageArrayList,
		// which the time zone click later searches by the displayed text.
		if (getIntent().hasExtra("TimeZoneList")) {
			toSetTimeZone.addAll(getIntent().getStringArrayListExtra("TimeZoneList"));
			toSetTimeZoneId.addAll(getIntent().getStringArrayListExtra("TimeZoneListID"));
			DataSetter.setImageArrayList(toSetTimeZone);
			DataSetter.setArrayListSelectedCategoryGUID(toSetTimeZoneId);
		}
		// Getting The Screen Data
		if (getIntent().hasExtra("FromCurrency")) {
			setScreenData();
			getScreenData();
		}
		if (getIntent().hasExtra("FromAccount")) {
			setScreenData();
			getScreenData();
		}
		if (getIntent().hasExtra("FromTimeZone")) {
			setScreenData();
			getScreenData();
		}
		// Getting value of different units by Selecting from the list
		if (getIntent().hasExtra("Account_unit")) {
			// Returning from the unit picker; the chosen name and type come from the intent, while
			// the unit id is taken from DataSetter.
			unitDisplay = getIntent().getStringExtra("selectedUnit");
			unittypeId = getIntent().getStringExtra("selectedUnitType");

			if (unitDisplay != null && !unitDisplay.equals("")) {
				unittypeId = "" + unittypeId;
				// The value from getmR1C13 is treated as a UnitGUID; for example, if it matches a
				// Unit row whose UnitID is 4, unitId becomes "4", otherwise the GUID text itself
				// stays as unitId.
				unitId = "" + DataSetter.getmR1C13();
				Cursor unitCur = DBAdapter.getAllRows("Unit", "UnitGUID='" + unitId + "'");
				if (unitCur != null && unitCur.getCount() > 0) {
					unitId = unitCur.getString(unitCur.getColumnIndex("UnitID"));
					unitCur.close();
				}
			}

			// Written to the holder before setScreenData, so its non-empty branches keep these
			// values and getScreenData then shows them.
			DataSetterForSystemUser.setUnitDisplay(unitDisplay);
			DataSetterForSystemUser.setUnittypeId(unittypeId);
			DataSetterForSystemUser.setUnitId(unitId);
			setScreenData();
			getScreenData();
		}
		// Only a launch without any of the four return extras gets fresh defaults.
		if (!(getIntent().hasExtra("FromCurrency")) && !(getIntent().hasExtra("FromAccount"))
				&& !(getIntent().hasExtra("FromTimeZone")) && !(getIntent().hasExtra("Account_unit"))) {
			defaultScreenData();
		}

		setTextForAccountsetup();

	}


	// Fills the header from the holder; the price is the currency text and the price joined with
	// no separator, so "$" and "9.99" show "$9.99", and a null or empty last name becomes a single
	// space, giving "Welcome Ann  ".
	private void setTextForAccountsetup() {


		package_name.setText(DataSetterForSystemUser.getPkgName());

		package_price.setText(DataSetterForSystemUser.getPkgCurrency() + DataSetterForSystemUser.getPkgPrice());

		fName = DataSetterForSystemUser.getuR1C8();
		lname = DataSetterForSystemUser.getuR1C10();
		if(lname ==null || lname.equals("")){
			lname = " ";
		}


		emailId = DataSetterForSystemUser.getuR1C11();
		user_name.setText("Welcome "+fName+" "+lname);
		primary_email.setText("Primary Email ID: "+emailId);

	}

	// The toolbar becomes the action bar only when the layout contains toolbar2; otherwise the
	// default action bar, if any, stays.
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);


		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

	}

	@Override
	public void onClick(View v) {

		// Each navigation branch first copies the three trimmed names into the holder, so
		// setScreenData keeps them rather than the older values, then marks startActivityCalled so
		// pausing keeps the user rows, and finishes with CLEAR_TOP.
		if (v == select_sale_option_rl || v == select_sale_option_tv) {
			DataSetterForSystemUser.setOrgName(organisation_etv.getText().toString().trim());
			DataSetterForSystemUser.setBuName(businessunit_etv.getText().toString().trim());
			DataSetterForSystemUser.setLocname(location_etv.getText().toString().trim());
			setScreenData();
			startActivityCalled = true;
			Intent i = new Intent(AccountSetupFromDevice.this, SaleOption.class);
			i.putExtra("FromAccount", "true");
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		if (v == select_timezone_rl || v == select_timezone_tv) {
			DataSetterForSystemUser.setOrgName(organisation_etv.getText().toString().trim());
			DataSetterForSystemUser.setBuName(businessunit_etv.getText().toString().trim());
			DataSetterForSystemUser.setLocname(location_etv.getText().toString().trim());
			setScreenData();
			startActivityCalled = true;
			Intent i = new Intent(AccountSetupFromDevice.this, TimeZoneOption.class);
			i.putExtra("AccountSetupFromdevice", "AccountSetupFromdevice");
			// The stored time zone id is the position of the shown text in the list from the
			// intent; with names ["A","B","C"] and "B" shown it stores "1", and "-1" when the text
			// is not found.
			int TimezoneId = (DataSetter.getImageArrayList()).indexOf(select_timezone_tv.getText().toString());
			DataSetterForSystemUser.setTimeZoneId("" + TimezoneId);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		if (v == select_currency_rl || v == select_currency_tv) {
			DataSetterForSystemUser.setOrgName(organisation_etv.getText().toString().trim());
			DataSetterForSystemUser.setBuName(businessunit_etv.getText().toString().trim());
			DataSetterForSystemUser.setLocname(location_etv.getText().toString().trim());
			setScreenData();
			startActivityCalled = true;
			Intent i = new Intent(AccountSetupFromDevice.this, CurrencySelection.class);
			i.putExtra("AccountSetupFromdevice", "AccountSetupFromdevice");
			DataSetterForSystemUser.setCurrencyDisplay(select_currency_tv.getText().toString());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		if (v == select_unit_rl || v == select_unit_tv) {
			DataSetterForSystemUser.setOrgName(organisation_etv.getText().toString().trim());
			DataSetterForSystemUser.setBuName(businessunit_etv.getText().toString().trim());
			DataSetterForSystemUser.setLocname(location_etv.getText().toString().trim());
			setScreenData();
			startActivityCalled = true;
			Intent i = new Intent(AccountSetupFromDevice.this, UnitSelection.class);
			i.putExtra("Account_unit", "Account_unit");
			// Only the exact text "Metric" sends unit type "1"; any other text, including a custom
			// name, is sent as English with type "2".
			if (select_unit_tv.getText().toString().trim() != null
					&& select_unit_tv.getText().toString().trim().equals("Metric")) {
				i.putExtra("unitName", "Metric");
				i.putExtra("unitType", "1");
			} else {

				i.putExtra("unitName", "English");
				i.putExtra("unitType", "2");

			}
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		// Help opens on top without finish, so coming back resumes this instance, and onResume
		// re-inserts the user rows and resets the flag.
		if (v == tv_help || v == tv_img_help) {
			DataSetterForSystemUser.setOrgName(organisation_etv.getText().toString().trim());
			DataSetterForSystemUser.setBuName(businessunit_etv.getText().toString().trim());
			DataSetterForSystemUser.setLocname(location_etv.getText().toString().trim());
			setScreenData();
			startActivityCalled = true;
			Intent intent = new Intent(AccountSetupFromDevice.this, HelpDetails.class);
			intent.putExtra("SectionName", "GeneralSettings");
			startActivity(intent);

		}

		// The profile screen is opened without saving the edit texts to the holder, since this
		// activity stays alive underneath.
		if (v == view_user_profile) {
			startActivityCalled = true;
			Intent intent = new Intent(AccountSetupFromDevice.this, UserProfile.class);
			intent.putExtra("accountSetUpFromdevice", "accountSetUpFromdevice");
			startActivity(intent);

		}

		if (v == nextButton) {
			menuSaveSetUp();
		}

	}

	// Keeps the chosen text, which setScreenData compares with "Delivery" and "Pickup" on its next
	// run.
	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {

		if (adv == spinner_select_shipment_type) {
			selectedShipmentType = adv.getItemAtPosition(position).toString();

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// The back key is reported as handled without calling super, so the default back handling that
	// would close the screen is skipped; other keys return false.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (PreferenceConnector.readString(AccountSetupFromDevice.this, "firstTimeSettings", "true").equals("true")) {

			}
			handled = true;
		}
		return handled;
	}

	// Shows a single OK message in the shared alert layout with its title hidden; a null message
	// leaves the layout's own text.
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		if (msg != null)
			message.setText(msg);
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	// This Method Will Show the Dialog For The Account Setup
	private void showDialogforAccountSetup(String Error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);

		message.setText(Error);
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
				NetInfo netInfo = new NetInfo(AccountSetupFromDevice.this);
				if (netInfo.isConnected()) {
					new saveAccountSetting().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else
					Toast.makeText(AccountSetupFromDevice.this,
							AccountSetupFromDevice.this.getResources().getString(R.string.check_internate),
							Toast.LENGTH_LONG).show();


			}
		}).setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Posts the current settings to the server; its result is read only in onPostExecute, where
	// success chains into DownloadingSetting.
	private class saveAccountSetting extends AsyncTask<String, Void, String> {
		String Error = null;
		JsonResponse accountSavingResponse = null;

		/**
		 * The dialog goes into the shared m_ProgressDialog field, which DownloadingSetting later
		 * replaces with its own.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			m_ProgressDialog = new ProgressDialog(AccountSetupFromDevice.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("Account setUp",
					" On save Method " + PreferenceConnector.readString(AccountSetupFromDevice.this, "systemUserID", "0")
							+ " Org: " + organisation_etv.getText().toString().trim() + " BU: "
							+ businessunit_etv.getText().toString() + " Loc: " + location_etv.getText().toString().trim()
							+ " CurrencyId: " + currencyId + " unittypeid: " + unittypeId + " unitid: " + unitId
							+ " timezoneid: " + timeZoneId + " selcetedSaleOption: " + salesoptionDisplay
							+ " stockadjustrule: " + stockadjustment + "shipment_type: "
							+ spinner_select_shipment_type.getSelectedItem().toString());

			accountSavingResponse = webMethods.syncedAccountSettingFromDevice(
					PreferenceConnector.readString(AccountSetupFromDevice.this, "systemUserID", "0"),
					organisation_etv.getText().toString().trim(), businessunit_etv.getText().toString(),
					location_etv.getText().toString().trim(), "" + currencyId, unittypeId, unitId, "" + timeZoneId,
					salesoptionDisplay, stockadjustment, spinner_select_shipment_type.getSelectedItem().toString());

			// Only the first response entry is checked; an error code "550" triggers one session
			// renewal and, if CommonMethods.RenewSession returns true, one repeat of the same
			// request, whose result replaces the first.
			if (accountSavingResponse != null && accountSavingResponse.ResponseCollection.Response.get(0).ResStatus
					.IsError.equalsIgnoreCase("true")
					&& accountSavingResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
				NetInfo netInfo = new NetInfo(AccountSetupFromDevice.this);
				if (netInfo.isConnected()) {

					if (CommonMethods.RenewSession()) {
						accountSavingResponse = webMethods.syncedAccountSettingFromDevice(
								PreferenceConnector.readString(AccountSetupFromDevice.this, "systemUserID", "0"),
								organisation_etv.getText().toString().trim(), businessunit_etv.getText().toString(),
								location_etv.getText().toString().trim(), "" + currencyId, unittypeId, unitId,
								"" + timeZoneId, salesoptionDisplay, stockadjustment,
								spinner_select_shipment_type.getSelectedItem().toString());
					}
				} else
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(AccountSetupFromDevice.this,
									AccountSetupFromDevice.this.getResources().getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}
					});
			}

			// Error is still null here; it is only assigned in onPostExecute, so result is unused.
			return Error;
		}

		/**
		 * A null response leaves nothing but the dismissed dialog; IsError "false" starts the
		 * download, any other value shows the retry dialog with the server message or a fixed
		 * fallback.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}


			if (accountSavingResponse != null) {
				if (accountSavingResponse.ResponseCollection.Response.get(0).ResStatus.IsError
						.equalsIgnoreCase("false")) {

					// The download starts before the success text is chosen; that text is kept in
					// Error but not displayed.
					new DownloadingSetting().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					if (accountSavingResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text != null) {
						Error = accountSavingResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text;
					} else {
						Error = "Settings successfully synchronized.";
					}
				} else {
					if (accountSavingResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg != null) {

						Error = accountSavingResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						showDialogforAccountSetup(Error);

					} else {
						Error = "Some Error Occurred. Please Retry.";
						showDialogforAccountSetup(Error);
					}

				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private class DownloadingSetting extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			m_ProgressDialog = new ProgressDialog(AccountSetupFromDevice.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {

			int index = 0;
			String tokenID = PreferenceConnector.readString(AccountSetupFromDevice.this, "tokenid", "0");
			String uid = PreferenceConnector.readString(AccountSetupFromDevice.this, "systemUserID", "0");

			JsonResponse jsonResponseAll = null;

			// One GetList call with index 0 asks for five lists; the response entries are read by
			// position, 0 to 4, in the same order as these names.
			jsonResponseAll = webMethods.getResponseAllData("GetList", tokenID, uid, index, "Organization",
					"BusinessUnit", "Unit", "User", "Inventory");

			ResponseCollection responseCollectionOrg = null;
			ResponseCollection responseCollectionBuUnit = null;
			ResponseCollection responseCollectionUnit = null;
			ResponseCollection responseCollectionSetting = null;

			ResponseCollection responseCollectionInventory = null;

			if (jsonResponseAll != null && jsonResponseAll.ResponseCollection.Response.get(0).ResStatus.IsError
					.equalsIgnoreCase("false")) {

				// A message code of "405" on an entry skips that list; otherwise the whole
				// collection is handed to the CommonMethods parser along with the entry's
				// position.
				if (!(jsonResponseAll.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))) {
					responseCollectionOrg = jsonResponseAll.ResponseCollection;
					cm.getOrgDataFromServerResponse(responseCollectionOrg, 0);
				}
				if (!(jsonResponseAll.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405"))) {
					responseCollectionBuUnit = jsonResponseAll.ResponseCollection;
					cm.getBuUnitDataFromServerResponse(responseCollectionBuUnit, 1);
				}
				if (!(jsonResponseAll.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405"))) {
					responseCollectionUnit = jsonResponseAll.ResponseCollection;
					// The Unit table is emptied before the server units are parsed, so it holds
					// only the downloaded rows afterwards.
					DBAdapter.deleteRow("Unit", null);
					cm.getUnitDataFromServerResponse(responseCollectionUnit, 2);
				}
				if (!(jsonResponseAll.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405"))) {
					responseCollectionSetting = jsonResponseAll.ResponseCollection;
					String isErrorSetting = responseCollectionSetting.Response.get(3).ResStatus.IsError;
					String settingErrMsg = responseCollectionSetting.Response.get(3).ResStatus.Error.ErrMsg;
					String transTime = jsonResponseAll.ResponseCollection.Response.get(3).ResStatus.TransTime;
					// The entry at position 3 carries settings entries; each is handed to
					// insertSettingsDataFromServerResponse only when its IsError is not "true".
					if (!isErrorSetting.equalsIgnoreCase("true")) {
						ues userEntryList = responseCollectionSetting.Response.get(3).ResData.ues;
						ArrayList<es> userSettings = userEntryList.es;
						if (userSettings != null && userSettings.size() > 0) {
							for (int i = 0; i < userSettings.size(); i++) {
								cm.insertSettingsDataFromServerResponse(userSettings.get(i));
							}
						}
					}

					// The transaction time is stored even when the settings entry reported an
					// error, as long as its code was not "405".
					insertLastSyncDateTime(transTime);
				}

				if (!(jsonResponseAll.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405"))) {
					responseCollectionInventory = jsonResponseAll.ResponseCollection;
					String isErrorInventory = responseCollectionInventory.Response.get(4).ResStatus.IsError;
					String inventoryErrMsg = responseCollectionInventory.Response.get(4).ResStatus.Error.ErrMsg;
					if (!isErrorInventory.equalsIgnoreCase("true")) {

						// Each inventory entry is passed to InsertData one at a time; a null or
						// empty list inserts nothing.
						invs inventories = responseCollectionInventory.Response.get(4).ResData.invs;
						ArrayList<inv> arrayListInventory = inventories.inv;
						if (arrayListInventory != null && arrayListInventory.size() > 0) {

							InsertData insertdata = new InsertData(AccountSetupFromDevice.this);
							for (int i = 0; i < arrayListInventory.size(); i++) {
								insertdata.getInventoryDataFromServerResponse(arrayListInventory.get(i));

							}
						}
					}

				}

				// Save the symbol urls found on disk into the Currency table
				cm.insertDeviceSymbolUrlIntoCurrency();

			}
			// Always true; onPostExecute does not look at the result.
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}
			// Order matters here. The user rows are inserted before saveSettings reads the
			// downloaded tables. startActivityCalled is set before finish() so onPause does not
			// delete the rows just written. firstTimeSettings stays "true", so that the first save
			// of UserSettings downloads the account's database, as after UserLogin.
			PreferenceConnector.writeString(AccountSetupFromDevice.this, "networkSetting", "byWifi");
			getDataForSystemUser();
			saveSettings();
			startActivityCalled = true;
			Intent intent = new Intent(AccountSetupFromDevice.this, UserSettings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}

	// Builds one SystemUser row from holder getters uR1C1 to uR1C17 in column order, and one
	// SystemUserRole row; called from onResume and after the download.
	private void getDataForSystemUser() {
		ContentValues cv = new ContentValues();
		cv.put("SystemUserID", DataSetterForSystemUser.getuR1C1());
		cv.put("SystemUserGUID", DataSetterForSystemUser.getuR1C2());
		cv.put("LoginID", DataSetterForSystemUser.getuR1C3());
		cv.put("Password", DataSetterForSystemUser.getuR1C4());
		cv.put("SecurityQuestion", DataSetterForSystemUser.getuR1C5());
		cv.put("SecurityAnswer", DataSetterForSystemUser.getuR1C6());
		cv.put("IsBusinessOwner", DataSetterForSystemUser.getuR1C7());
		cv.put("FirstName", DataSetterForSystemUser.getuR1C8());
		cv.put("MiddleName", DataSetterForSystemUser.getuR1C9());
		cv.put("LastName", DataSetterForSystemUser.getuR1C10());
		cv.put("PrimaryEmailID", DataSetterForSystemUser.getuR1C11());
		cv.put("AlternateEmailID", DataSetterForSystemUser.getuR1C12());
		cv.put("IsRegistered", DataSetterForSystemUser.getuR1C13());
		cv.put("CreatedOn", DataSetterForSystemUser.getuR1C14());
		cv.put("ModifiedOn", DataSetterForSystemUser.getuR1C15());
		cv.put("ActiveStatus", DataSetterForSystemUser.getuR1C16());
		cv.put("DownloadOn", DataSetterForSystemUser.getuR1C17());

		DBAdapter.insertRow("SystemUser", cv);

		// The same uR1C18 value fills both SystemUserRoleID and RoleID, and the role row repeats
		// the user's id, GUID and active status.
		ContentValues roleValues = new ContentValues();
		roleValues.put("SystemUserRoleID", DataSetterForSystemUser.getuR1C18());
		roleValues.put("SystemUserID", DataSetterForSystemUser.getuR1C1());
		roleValues.put("SystemUserGUID", DataSetterForSystemUser.getuR1C2());
		roleValues.put("RoleID", DataSetterForSystemUser.getuR1C18());
		roleValues.put("ActiveStatus", DataSetterForSystemUser.getuR1C16());
		DBAdapter.insertRow("SystemUserRole", roleValues);

	}

	// Copies ids from the downloaded tables into UserSettings rows matched by SettingKey; each
	// cursor is read as getAllRows returns it, and an empty value leaves that setting untouched.
	private void saveSettings() {
		String selectedOrgID = "", selectedBusinessID = "", selectedOrgGUID = "", selectedBusinessGUID = "";
		String locationGUID = "";
		Cursor orgCur = DBAdapter.getAllRows("Organization", null);

		if (orgCur != null && orgCur.getCount() > 0) {
			selectedOrgID = orgCur.getString(orgCur.getColumnIndex("OrganizationID"));
			selectedOrgGUID = orgCur.getString(orgCur.getColumnIndex("OrganizationGUID"));
			orgCur.close();
		}
		Cursor buCur = DBAdapter.getAllRows("BusinessUnit", null);
		if (buCur != null && buCur.getCount() > 0) {
			selectedBusinessID = buCur.getString(buCur.getColumnIndex("BusinessUnitID"));
			selectedBusinessGUID = buCur.getString(buCur.getColumnIndex("BusinessUnitGUID"));
			buCur.close();
		}
		Cursor invCur = DBAdapter.getAllRows("Inventory", null);
		if (invCur != null && invCur.getCount() > 0) {
			locationGUID = invCur.getString(invCur.getColumnIndex("InventoryGUID"));
			invCur.close();
		}

		ContentValues cv = new ContentValues();
		cv.clear();

		// Set Organization ID to table UserSettings

		if (selectedOrgID != null && !selectedOrgID.equals("")) {
			cv.put("SettingValue", selectedOrgID);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'OrganizationID'");
			cv.clear();
		}

		if (selectedOrgGUID != null && !selectedOrgGUID.equals("")) {
			cv.put("SettingValue", selectedOrgGUID);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'OrganizationGUID'");
			cv.clear();
		}

		// Set Business Unit ID to table UserSettings

		if (selectedBusinessID != null && !selectedBusinessID.equals("")) {
			cv.put("SettingValue", selectedBusinessID);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'BusinessUnitID'");
			cv.clear();
		}

		if (selectedBusinessGUID != null && !selectedBusinessGUID.equals("")) {
			cv.put("SettingValue", selectedBusinessGUID);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'BusinessUnitGUID'");
			cv.clear();
		}

		// WorkingMode is always written, "1" when the toggle is on and "0" when off.
		if (toggle_mode.isChecked()) {
			cv.put("SettingValue", "1");
		} else {
			cv.put("SettingValue", "0");
		}
		DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'WorkingMode'");
		cv.clear();

		// Set default location GUID to table UserSettings

		if (locationGUID != null && !locationGUID.equalsIgnoreCase("")) {
			cv.put("SettingValue", locationGUID);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'DefaultLocationGUID'");
			cv.clear();
		}
	}

	// Fixed OK dialog with the no-connection text, shown when save is pressed offline.
	private void connectivityProblemDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(getString(R.string.check_internate));
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Derives the default currency from the holder's country code; for example "US" gives ISO code
	// "USD", whose Currency row supplies Name and CurrencyID, while a null code, null cursor or no
	// matching row gives "US Dollar" with id "1".
	private void setCurrencyData() {
		String countryCode = DataSetterForSystemUser.getCountryCode();
		if (countryCode != null) {
			Locale defaultLocale = new Locale("", countryCode);
			Currency currency = Currency.getInstance(defaultLocale);
			String currencyCode = currency.getCurrencyCode();
			Cursor cur = DBAdapter.getRow("Currency", "ISOCurrencyCode = '" + currencyCode + "'", null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					currencyDisplay = cur.getString(cur.getColumnIndex("Name"));
					currencyId = cur.getString(cur.getColumnIndex("CurrencyID"));

				} else {
					currencyDisplay = "US Dollar";
					currencyId = "1";
				}
				cur.close();
			} else {
				currencyDisplay = "US Dollar";
				currencyId = "1";
			}
		} else {
			currencyDisplay = "US Dollar";
			currencyId = "1";
		}
	}

	// Fills the screen and the holder with starting values for a fresh launch; names come from
	// whatever the edit texts hold at this point, and the unit is always English with ids "6" and
	// "2".
	public void defaultScreenData() {
		orgname = organisation_etv.getText().toString().trim();
		buName = businessunit_etv.getText().toString().trim();
		locName = location_etv.getText().toString().trim();
		unitDisplay = "English";
		unitId = "6";
		unittypeId = "2";
		setCurrencyData();
		// Time zone comes from the holder; only a null id falls back to the Eastern display text
		// and id "15".
		timeZoneDisplay = DataSetterForSystemUser.getTimeZoneDisplay();
		timeZoneId = DataSetterForSystemUser.getTimeZoneId();
		if (timeZoneId == null) {
			timeZoneDisplay = "(UTC-05:00) Eastern Time (US & Canada)";
			timeZoneId = "15";
		}
		if (DataSetterForSystemUser.getToggleButton() != null
				&& DataSetterForSystemUser.getToggleButton().equalsIgnoreCase("true"))
			toggleSelected = true;
		else
			toggleSelected = false;
		salesoptionDisplay = "InventoryOnHand";
		stockadjustment = "FIFO";
		organisation_etv.setText(orgname);
		businessunit_etv.setText(buName);
		location_etv.setText(locName);
		select_unit_tv.setText(unitDisplay);
		select_currency_tv.setText(currencyDisplay);
		select_timezone_tv.setText(timeZoneDisplay);
		toggle_mode.setChecked(toggleSelected);
		// The sale option title index and DataSetter.setR1C0 use the same 0, 1, 2 order that
		// setScreenData maps back to InventoryOnHand, InventoryItems and Product.
		if (salesoptionDisplay.equalsIgnoreCase("InventoryOnHand")) {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[0]);
			DataSetterForSystemUser.setSalesoption("InventoryOnHand");
			DataSetter.setR1C0(0);
		} else if (salesoptionDisplay.equalsIgnoreCase("InventoryItems")) {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[1]);
			DataSetterForSystemUser.setSalesoption("InventoryItems");
			DataSetter.setR1C0(1);
		} else if (salesoptionDisplay.equalsIgnoreCase("Product")) {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[2]);
			DataSetterForSystemUser.setSalesoption("Product");
			DataSetter.setR1C0(2);
		} else {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[0]);
			DataSetterForSystemUser.setSalesoption("InventoryOnHand");
			DataSetter.setR1C0(0);

		}
		// For Shipment type spinner
		if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Delivery")) {
			spinner_select_shipment_type.setSelection(0);
			DataSetterForSystemUser.setShipmentType(selectedShipmentType);
		} else if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Pickup")) {
			spinner_select_shipment_type.setSelection(1);
			DataSetterForSystemUser.setShipmentType(selectedShipmentType);
		} else {
			spinner_select_shipment_type.setSelection(0);
			DataSetterForSystemUser.setShipmentType("Delivery");
		}

		// Store the screen data
		DataSetterForSystemUser.setOrgName(orgname);
		DataSetterForSystemUser.setBuName(buName);
		DataSetterForSystemUser.setLocname(locName);
		DataSetterForSystemUser.setUnitDisplay(unitDisplay);
		DataSetterForSystemUser.setUnitId(unitId);
		DataSetterForSystemUser.setUnittypeId(unittypeId);
		DataSetterForSystemUser.setCurrencyDisplay(currencyDisplay);
		DataSetterForSystemUser.setCurrencyId("" + currencyId);
		DataSetterForSystemUser.setTimeZoneDisplay(timeZoneDisplay);
		DataSetterForSystemUser.setTimeZoneId(timeZoneId);
		// The first entry of array_adjust_rule is stored here and read back by getScreenData as
		// stockadjustment.
		DataSetter.setmR1C16(getResources().getStringArray(R.array.array_adjust_rule)[0]);
	}

	// Reverse of setScreenData: copies every holder value into the fields and views.
	public void getScreenData() {
		orgname = DataSetterForSystemUser.getOrgName();
		buName = DataSetterForSystemUser.getBuName();
		locName = DataSetterForSystemUser.getLocname();
		unitDisplay = DataSetterForSystemUser.getUnitDisplay();
		unitId = DataSetterForSystemUser.getUnitId();
		unittypeId = DataSetterForSystemUser.getUnittypeId();
		currencyDisplay = DataSetterForSystemUser.getCurrencyDisplay();
		currencyId = DataSetterForSystemUser.getCurrencyId();
		timeZoneDisplay = DataSetterForSystemUser.getTimeZoneDisplay();
		timeZoneId = DataSetterForSystemUser.getTimeZoneId();
		// A null, empty or non-"true" toggle value all mean off.
		toggleDisplay = DataSetterForSystemUser.getToggleButton();
		if (toggleDisplay != null && !toggleDisplay.equals(""))
			if (toggleDisplay.equalsIgnoreCase("true"))
				toggleSelected = true;
			else
				toggleSelected = false;
		else
			toggleSelected = false;
		salesoptionDisplay = DataSetterForSystemUser.getSalesoption();
		stockadjustment = DataSetter.getmR1C16();
		selectedShipmentType = DataSetterForSystemUser.getShipmentType();
		organisation_etv.setText(orgname);
		businessunit_etv.setText(buName);
		location_etv.setText(locName);
		select_unit_tv.setText(unitDisplay);
		select_currency_tv.setText(currencyDisplay);
		select_timezone_tv.setText(timeZoneDisplay);
		toggle_mode.setChecked(toggleSelected);
		// Unknown sale option text shows the first title, as with InventoryOnHand.
		if (salesoptionDisplay.equalsIgnoreCase("InventoryOnHand")) {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[0]);
		} else if (salesoptionDisplay.equalsIgnoreCase("InventoryItems")) {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[1]);
		} else if (salesoptionDisplay.equalsIgnoreCase("Product")) {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[2]);
		} else {
			select_sale_option_tv.setText(getResources().getStringArray(R.array.array_salesoption_title)[0]);
		}
		// For Shipment type spinner
		if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Delivery")) {
			spinner_select_shipment_type.setSelection(0);
		} else if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Pickup")) {
			spinner_select_shipment_type.setSelection(1);
		}

	}

	// Fills holder entries that are null or empty from the views or fields and leaves filled ones
	// as they are; the else branches write back the same value.
	public void setScreenData() {
		if ((DataSetterForSystemUser.getOrgName() == null || DataSetterForSystemUser.getOrgName().equals(""))) {
			DataSetterForSystemUser.setOrgName(organisation_etv.getText().toString().trim());
		} else {
			DataSetterForSystemUser.setOrgName(DataSetterForSystemUser.getOrgName());
		}
		if (DataSetterForSystemUser.getBuName() == null || DataSetterForSystemUser.getBuName().equals("")) {
			DataSetterForSystemUser.setBuName(businessunit_etv.getText().toString().trim());
		} else {
			DataSetterForSystemUser.setBuName(DataSetterForSystemUser.getBuName());
		}
		if (DataSetterForSystemUser.getLocname() == null || DataSetterForSystemUser.getLocname().equals("")) {
			DataSetterForSystemUser.setLocname(location_etv.getText().toString().trim());
		} else {
			DataSetterForSystemUser.setLocname(DataSetterForSystemUser.getLocname());
		}

		if (DataSetterForSystemUser.getUnitDisplay() == null || DataSetterForSystemUser.getUnitDisplay().equals("")) {
			DataSetterForSystemUser.setUnitDisplay(unitDisplay);
		} else {
			DataSetterForSystemUser.setUnitDisplay(DataSetterForSystemUser.getUnitDisplay());
		}
		if (DataSetterForSystemUser.getUnitId() == null || DataSetterForSystemUser.getUnitId().equals("")) {
			DataSetterForSystemUser.setUnitId(unitId);
		} else {
			DataSetterForSystemUser.setUnitId(DataSetterForSystemUser.getUnitId());
		}
		if (DataSetterForSystemUser.getUnittypeId() == null || DataSetterForSystemUser.getUnittypeId().equals("")) {
			DataSetterForSystemUser.setUnittypeId(unittypeId);
		} else {
			DataSetterForSystemUser.setUnittypeId(DataSetterForSystemUser.getUnittypeId());
		}
		if (DataSetterForSystemUser.getCurrencyDisplay() == null
				|| DataSetterForSystemUser.getCurrencyDisplay().equals("")) {
			DataSetterForSystemUser.setCurrencyDisplay(currencyDisplay);
		} else {
			DataSetterForSystemUser.setCurrencyDisplay(DataSetterForSystemUser.getCurrencyDisplay());
		}
		if (DataSetterForSystemUser.getCurrencyId() == null || DataSetterForSystemUser.getCurrencyId().equals("")) {
			DataSetterForSystemUser.setCurrencyId("" + currencyId);
		} else {
			DataSetterForSystemUser.setCurrencyId(DataSetterForSystemUser.getCurrencyId());
		}
		if (DataSetterForSystemUser.getTimeZoneDisplay() == null
				|| DataSetterForSystemUser.getTimeZoneDisplay().equals("")) {
			DataSetterForSystemUser.setTimeZoneDisplay(timeZoneDisplay);
		} else {
			DataSetterForSystemUser.setTimeZoneDisplay(DataSetterForSystemUser.getTimeZoneDisplay());
		}
		// For the time zone id only "0" counts as unset, and then the field's value is used.
		if (DataSetterForSystemUser.getTimeZoneId().equalsIgnoreCase("0")) {
			DataSetterForSystemUser.setTimeZoneId(timeZoneId);
		} else {
			DataSetterForSystemUser.setTimeZoneId("" + DataSetterForSystemUser.getTimeZoneId());
		}

		// Maps R1C0 0, 1, 2 to the sale option text; any other value leaves salesoptionDisplay and
		// the holder as they were.
		if (DataSetter.getR1C0() == 0) {
			salesoptionDisplay = "InventoryOnHand";
			DataSetterForSystemUser.setSalesoption("InventoryOnHand");
		} else if (DataSetter.getR1C0() == 1) {
			salesoptionDisplay = "InventoryItems";
			DataSetterForSystemUser.setSalesoption("InventoryItems");
		} else if (DataSetter.getR1C0() == 2) {
			salesoptionDisplay = "Product";
			DataSetterForSystemUser.setSalesoption("Product");
		}
		// Set the data of shipment type spinner
		if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Delivery")) {
			spinner_select_shipment_type.setSelection(0);
			DataSetterForSystemUser.setShipmentType(selectedShipmentType);
		} else if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Pickup")) {
			spinner_select_shipment_type.setSelection(1);
			DataSetterForSystemUser.setShipmentType(selectedShipmentType);
		}

		// Normalizes the toggle entry: anything but exactly "true", including "TRUE" or null, is
		// rewritten as "false".
		if (DataSetterForSystemUser.getToggleButton() != null
				&& DataSetterForSystemUser.getToggleButton().equals("true")) {
			toggleSelected = true;
			DataSetterForSystemUser.setToggleButton("true");
		} else {
			toggleSelected = false;
			DataSetterForSystemUser.setToggleButton("false");
		}

	}

	// Stores the server transaction time in the LastSyncDateTime row of UserSettings, updating
	// every row with that key.
	private void insertLastSyncDateTime(String transDate) {
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", transDate);
		Log.d("UserSetting2", "Transdate2: " + transDate);
		DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
	}

	// Only keeps a reference to the menu and inflates nothing; returning true still lets the menu
	// be shown.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		return true;
	}

	// The save action does the same as the next button; all items still go to super afterwards.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.action_save:
			menuSaveSetUp();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	// Validation runs in order, organization, business unit, location; the first empty name shows
	// its message and takes focus, and the save task starts only when all three are filled and the
	// device is online.
	private void menuSaveSetUp() {

		// The event is sent before validation, so it is recorded even when a name is missing.
		App.getInstance().trackEvent("AccountSetupFromDevice Event", "User clicked on Save Button", "Save");

		if (organisation_etv.getText().toString().trim().equals("")
				|| organisation_etv.getText().toString().trim() == null) {
			showDialog("Please enter Organization name");
			organisation_etv.requestFocus();
		} else if (businessunit_etv.getText().toString().trim().equals("")
				|| businessunit_etv.getText().toString().trim() == null) {
			showDialog("Please enter Business Unit name");
			businessunit_etv.requestFocus();
		} else if (location_etv.getText().toString().trim().equals("")
				|| location_etv.getText().toString().trim() == null) {
			showDialog("Please enter Location name");
			location_etv.requestFocus();
		} else {
			NetInfo netInfo = new NetInfo(AccountSetupFromDevice.this);
			if (!netInfo.isConnected())
				connectivityProblemDialog();
			else {
				new saveAccountSetting().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

	}

	// Uses the platform AsyncTask, started with execute(), unlike the other two tasks, which run
	// on the thread pool executor.
	private class renewSession extends android.os.AsyncTask<String, Void, String> {
		public String Error;

		/**
		 * The ONLINE message appears before the renewal starts and whatever it returns.
		 */
		protected void onPreExecute() {
			AlertDialog.Builder builder = new AlertDialog.Builder(AccountSetupFromDevice.this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.alert_dialog_view, null);
			TextView title = (TextView) layout.findViewById(R.id.title);
			TextView message = (TextView) layout.findViewById(R.id.message);
			title.setVisibility(View.GONE);
			message.setText("Now Working-Mode is ONLINE");
			builder.setView(layout);
			builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The renewal's result is not used, and null is returned.
			CommonMethods cm = new CommonMethods(AccountSetupFromDevice.this);
			boolean isJsonResponse = cm.RenewSession();
			return Error;
		}

		protected void onPostExecute(String result) {
		}
	}

	// A null where clause removes every row from both tables, not only the current user's.
	private void deleteDataForSystemUser() {
		DBAdapter.deleteRow("SystemUser", null);
		DBAdapter.deleteRow("SystemUserRole", null);
	}

	// Re-inserts the user rows each time the screen comes to the front and clears the navigation
	// flag, pairing with the deletes in onPause and onStop.
	@Override
	protected void onResume() {
		super.onResume();
		startActivityCalled = false;
		getDataForSystemUser();

	}

	// Leaving without a startActivity call from this screen, such as going home, removes the user
	// rows inserted in onResume.
	@Override
	protected void onPause() {
		super.onPause();
		if (!startActivityCalled)
			deleteDataForSystemUser();

	}

	// Repeats the onPause check, so the rows are also removed when the screen stops without a
	// navigation.
	@Override
	protected void onStop() {
		super.onStop();
		if (!startActivityCalled)
			deleteDataForSystemUser();
	}
}
