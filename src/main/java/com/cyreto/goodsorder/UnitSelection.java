/*
 * An activity for choosing the English or Metric unit system and a default unit, opened either
 * from account setup (the intent has "Account_unit" or "Unit") or from user settings. onCreate
 * works out the starting choice from intent extras or DataSetter values, marks one of the two
 * check images and shows a unit's full name from the Unit table. In the account-setup flow,
 * tapping a check image switches the system and resets the shown unit to an "Each" unit found by
 * name. Tapping the default-unit row opens UnitDisplay, and back navigation returns to
 * AccountSetupFromDevice or UserSettings; both finish this screen.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class UnitSelection extends AppCompatActivity implements View.OnClickListener {
	private ImageView check_english, check_metric;
	private RelativeLayout default_unit_select_row;
	private TextView default_unit_spinner;
	private ArrayList<String> mArrayList;
	private ArrayAdapter<String> dataAdapter;
	/**
	 * selectedUnitType pairs with selectedUnit as "1" for Metric and "2" for English, as onClick
	 * sets them.
	 */
	private String selectedUnit, selectedUnitType, selectedUnitGUID;
	private String unitid, selectedCurrencyGUID, selectedBusinessGUID, selectedOrgGUID,
			selectedCurrency, selectedBusiness, selectedOrg;
	private String selectedFromList, ownerUserGroupTypeID = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unit_selection);
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);
		check_english = (ImageView) findViewById(R.id.check_english);
		check_metric = (ImageView) findViewById(R.id.check_metric);
		default_unit_select_row = (RelativeLayout) findViewById(R.id.default_unit_select_row);
		default_unit_spinner = (TextView) findViewById(R.id.default_unit_spinner);
		mArrayList = new ArrayList<String>();
		dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setTitle(getString(R.string.select_unit));
		default_unit_select_row.setOnClickListener(this);
		// Defaults are English, type "2", with the unit GUID taken from DataSetter.getmR1C13; the
		// branches below may replace each of them.
		selectedUnit = "English";
		selectedUnitType = "2";
		selectedUnitGUID = DataSetter.getmR1C13();

		// Only this branch and the "Unit" branch attach click listeners to the check images, so
		// the system cannot be toggled here when the screen is opened from settings.
		if (getIntent().hasExtra("Account_unit")) {

			check_english.setOnClickListener(this);
			check_metric.setOnClickListener(this);
			selectedUnit = getIntent().getStringExtra("unitName");
			selectedUnitType = getIntent().getStringExtra("unitType");
			String unitguid;
			// Both systems start with the unit named Each(ea), whose full name is shown.
			if (selectedUnit.equals("English")) {
				unitguid = getUnitGuid("Each(ea)");
				default_unit_spinner.setText(getUnitName(unitguid));
			} else {
				unitguid = getUnitGuid("Each(ea)");
				default_unit_spinner.setText(getUnitName(unitguid));

			}
			// A non-empty GUID from DataSetter is kept; otherwise the Each(ea) GUID becomes the
			// selected one.
			if (selectedUnitGUID == null || selectedUnitGUID.equalsIgnoreCase("")) {
				selectedUnitGUID = unitguid;
			}
		} else {
			// Stored DataSetter values replace the defaults only when non-null, and type "1"
			// forces Metric whatever the name says: getmR1C10 "English" with getmR1C9 "1" ends as
			// Metric.
			if (DataSetter.getmR1C10() != null) {
				selectedUnit = DataSetter.getmR1C10();
			}
			if (DataSetter.getmR1C9() != null) {
				selectedUnitType = DataSetter.getmR1C9();
			}
			if (selectedUnitType.equals("1")) {
				selectedUnit = "Metric";
			}
		}

		// These extras are the same keys this screen puts on the UnitDisplay intent, and they
		// override the system chosen above.
		if (getIntent().hasExtra("Unit")) {
			check_english.setOnClickListener(this);
			check_metric.setOnClickListener(this);
			selectedUnit = getIntent().getStringExtra("Unit");
			selectedUnitType = getIntent().getStringExtra("unitType");
			default_unit_spinner.setText(getIntent().getStringExtra(
					"SelectedUnitDisplay"));
		}

		// Any value other than "Metric" (ignoring case), null included, marks English.
		if (selectedUnit != null && selectedUnit.equalsIgnoreCase("Metric")) {
			check_metric.setBackgroundResource(R.drawable.check_btn_img_clicked);
			check_english
					.setBackgroundResource(R.drawable.check_btn_img_unclicked);
		} else {
			check_english.setBackgroundResource(R.drawable.check_btn_img_clicked);
			check_metric
					.setBackgroundResource(R.drawable.check_btn_img_unclicked);
		}

		// If selectedUnitGUID matches a Unit row, its full name replaces any label set from the
		// extras above; the cursor is closed either way.
		Cursor cur = DBAdapter.getAllRows("Unit", "UnitGUID = '"
				+ selectedUnitGUID + "'");

		if (cur != null && cur.getCount() > 0) {
			default_unit_spinner.setText(cur.getString(cur
					.getColumnIndex("UnitFullName")));
		}
		if (cur != null) {
			cur.close();
		}
		// Failures while starting the error-log sync are only printed, so the screen still opens
		// offline or on error.
		try {
			NetInfo netInfo = new NetInfo(this);
			if (netInfo.isConnected()) {
				new SyncErrorLogAsyncTaskClass(UnitSelection.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Each check image sets the system and its type code, and swaps the two check backgrounds
		// so exactly one looks clicked.
		if (v.equals(check_metric)) {
			check_metric.setBackgroundResource(R.drawable.check_btn_img_clicked);
			check_english
					.setBackgroundResource(R.drawable.check_btn_img_unclicked);
			selectedUnit = "Metric";
			selectedUnitType = "1";
			ownerUserGroupTypeID = "1";
			if (getIntent().hasExtra("Account_unit")
					|| getIntent().hasExtra("Unit")) {
				// If no unit is named Each(ea), the lookup falls back to Each(each); if both miss,
				// the label is set from a null name.
				String unitguid = getUnitGuid("Each(ea)");
				if (unitguid == null) {
					unitguid = getUnitGuid("Each(each)");
				}
				// The lookup that finds a row also stores its GUID through DataSetter, so that
				// GUID is the one left there.
				default_unit_spinner.setText(getUnitName(unitguid));
			}
		}

		if (v.equals(check_english)) {
			check_english
					.setBackgroundResource(R.drawable.check_btn_img_clicked);
			check_metric
					.setBackgroundResource(R.drawable.check_btn_img_unclicked);
			selectedUnit = "English";
			selectedUnitType = "2";
			ownerUserGroupTypeID = "2";
			if (getIntent().hasExtra("Account_unit")
					|| getIntent().hasExtra("Unit")) {
				String unitguid = getUnitGuid("Each(ea)");
				if (unitguid == null) {
					unitguid = getUnitGuid("Each(each)");
				}
				default_unit_spinner.setText(getUnitName(unitguid));
			}
		}
		// From account setup, the current system, type and displayed label go to UnitDisplay; from
		// settings only unit_flag is passed. Finishing keeps this screen off the back stack.
		if (v.equals(default_unit_select_row)) {
			Intent intent;
			if (getIntent().hasExtra("Account_unit")
					|| getIntent().hasExtra("Unit")) {
				intent = new Intent(this, UnitDisplay.class);
				Log.i("UnitSelection",
						"selectedUnitType @@@@@@@ " + selectedUnitType);
				Log.i("UnitSelection", "selectedUnit ##### " + selectedUnit);
				Log.i("UnitSelection", "Unit !!!!! " + selectedUnit);
				intent.putExtra("Account_unit", "Account_unit");
				intent.putExtra("unitType", selectedUnitType);
				intent.putExtra("Unit", selectedUnit);

				intent.putExtra("SelectedUnitDisplay", default_unit_spinner
						.getText().toString());

				startActivity(intent);
				finish();

			} else {
				intent = new Intent(this, UnitDisplay.class);
				intent.putExtra("unit_flag", true);

				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to backClick; other keys return false without
		// reaching the superclass handler.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return false;
	}

	/**
	 * Returns the UnitGUID of the row the cursor is on for that UnitName, or null when there is
	 * none; only when a row is found does it also store the GUID through DataSetter.setmR1C13.
	 */
	public String getUnitGuid(String unitNames) {
		String unitguid = null;
		Cursor curUnitGuid = DBAdapter.getAllRows("Unit", "UnitName = '"
				+ unitNames + "'");

		if (curUnitGuid != null && curUnitGuid.getCount() > 0) {

			unitguid = curUnitGuid.getString(curUnitGuid
					.getColumnIndex("UnitGUID"));
			DataSetter.setmR1C13(unitguid);
		}
		if (curUnitGuid != null) {
			curUnitGuid.close();
		}

		return unitguid;

	}

	/**
	 * Returns the UnitFullName for a GUID, or null when no row matches.
	 */
	public String getUnitName(String unitguid) {
		String unitName = null;
		Cursor curUnitGuid = DBAdapter.getAllRows("Unit", "UnitGUID = '"
				+ unitguid + "'");

		if (curUnitGuid != null && curUnitGuid.getCount() > 0) {

			unitName = curUnitGuid.getString(curUnitGuid
					.getColumnIndex("UnitFullName"));
		}
		if (curUnitGuid != null) {
			curUnitGuid.close();
		}

		return unitName;

	}

	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	/**
	 * No menu is inflated, so the toolbar shows only the up arrow handled below.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				backClick();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Account setup gets the current system and type back (with Account_unit as a boolean here);
	 * settings gets only unit_flag.
	 */
	private void backClick() {
		Intent i;
		if (getIntent().hasExtra("Account_unit")
				|| getIntent().hasExtra("Unit")) {
			i = new Intent(this, AccountSetupFromDevice.class);
			i.putExtra("Account_unit", true);
			i.putExtra("selectedUnit", selectedUnit);
			i.putExtra("selectedUnitType", selectedUnitType);
		} else {
			i = new Intent(this, UserSettings.class);
			i.putExtra("unit_flag", true);
		}
		startActivity(i);
		finish();
	}
}
