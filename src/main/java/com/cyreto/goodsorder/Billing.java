/*
 * Edits the billing address of a customer and drives the save and delete flow for the whole
 * customer. Values are carried between this screen and the customer-detail and shipping screens
 * through static DataSetter fields: onPostExecute of LoadScreenAsyncTaskClass fills the form from
 * them, and setBillingData writes the form back before any tab switch or save. Saving inserts or
 * updates one Customer row and its billing and shipping Address rows, then, when mode is "1" and
 * Wi-Fi is up, runs syncCustomerItem and chains DownloadAsynTask. Deleting only sets ActiveStatus
 * to "0" on those three rows, and may also run deleteCustomerItem against the server or log the
 * GUIDs for later.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.address;
import com.cyreto.webservices.customer;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves as the click listener for both tabs and both buttons, and as the selection
 * listener for both spinners. Each callback tells its sources apart by comparing the view it
 * receives with the stored widget references.
 */
public class Billing extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	private static final String TAG = "Billing";
	private TextView tab_customer_details, tab_billing, tab_shipping, tv_save, tv_delete;
	/**
	 * Only deleteCustomerItem uses these two. Its onPreExecute fills systemUserID from the
	 * SystemUser table, and its doInBackground builds Error from server replies. syncCustomerItem
	 * declares its own fields with the same names, and those hide these.
	 */
	private String systemUserID,Error;
	private WebService webMethods = null;
	private EditText edt_address,edt_address2,edt_unitfn,edt_unitln,edt_unitmn,edt_city,edt_zip;
	private Spinner spinner_customer_country,spinner_customer_state;
	private ArrayList<String> m_countryList = null;
	private ArrayList<String> m_stateList = null;
	private String countrytext = "";
	private String stateText = "";
	private ArrayAdapter<String> adapterForSpinner_country, adapterFor_state;
	/**
	 * These hold display names as shown in the spinners. countryID and stateID hold the matching
	 * keys. onItemSelected keeps each pair in step through the name-to-ID lookups.
	 */
	private String selected_country = "", selected_state = "";
	private String countryID="",stateID="";
	/**
	 * In edit mode these come from the intent and the Customer row. For a new customer,
	 * insertCustomerInfo generates them. Every later update, delete and sync call on this screen
	 * keys its rows by these strings, so they must be set before any of those run.
	 */
	private String customerGuid,bill_AddressGuid,shippingGuid;
	private UUID customerGUID, billingGUID, shippingGUID;
	private RowData row;
	/**
	 * DBAdapter.getMode() is read once in onCreate. Only the value "1" lets save or delete reach
	 * the server; any other value keeps the work on the device.
	 */
	private String mode="0";
	private Menu menu;
	private Matcher emailMatcher;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
			  + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private Pattern emailPattern;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setUpToolbar runs right after super.onCreate. By then the inherited toolbar exists if
		// the base class created it, and the null check in setUpToolbar covers the case where it
		// did not.
		setUpToolbar();

		//hide the keyboard when the activity starts
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Adds this activity to the shared static list kept in DataSetter.
		DataSetter.arrayListActivity.add(Billing.this);

		row=new RowData();
		// The mode is read here once. A mode change made while this screen is open is not seen
		// until the screen is created again.
		mode=DBAdapter.getMode();
		
		webMethods = new WebService(Billing.this);
		emailPattern =  Pattern.compile(EMAIL_PATTERN);
		tab_customer_details = (TextView) findViewById(R.id.tab_customer_details);
		tab_customer_details.setOnClickListener(this);
		tab_billing = (TextView) findViewById(R.id.tab_billing);
		tab_billing.setSelected(true);
		tab_shipping = (TextView) findViewById(R.id.tab_shipping);
		tab_shipping.setOnClickListener(this);
		 setTitle("Add Customer Detail");

		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_address2 = (EditText) findViewById(R.id.edt_address2);
		edt_unitfn = (EditText) findViewById(R.id.edt_unitfn);
		edt_unitmn = (EditText) findViewById(R.id.edt_unitmn);
		edt_unitln = (EditText) findViewById(R.id.edt_unitln);
		edt_city = (EditText) findViewById(R.id.edt_city);
		edt_zip = (EditText) findViewById(R.id.edt_zip);

		spinner_customer_country = (Spinner) findViewById(R.id.spinner_customer_country);
		spinner_customer_state = (Spinner) findViewById(R.id.spinner_customer_state);
		tv_save = (TextView) findViewById(R.id.tv_save_billing);
		tv_delete = (TextView) findViewById(R.id.tv_delete_billing);
		tv_delete.setText("Cancel");

		tv_delete.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		String tab_content[][] = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" }
		};

		// Loading runs in the background and shows a non-cancelable progress dialog. Spinners and
		// text fields are only filled once the address GUIDs have been read.
		new LoadScreenAsyncTaskClass().execute();

		//If the Internet is available runs the SyncErrorLogAsyncTaskClass async task class.
		if(new NetInfo(Billing.this).isConnected()){
			new SyncErrorLogAsyncTaskClass(Billing.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept in a field, but nothing else in this class reads it.
		this.menu=menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_help:
				menuHelp();
				break;
			default:
				break;
		}
		// The help item starts HelpDetails with SectionName "AddEditCustomer", and the result is
		// still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	private void menuHelp() {
		Intent intent = new Intent(Billing.this, HelpDetails.class);
		intent.putExtra("SectionName", "AddEditCustomer");
		startActivity(intent);
	}

	private void setUpToolbar(){

		if( toolbar!= null ) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			// The toolbar's up arrow goes through backClick, so it forwards the same sale or
			// quick-sale extras as the Cancel button in add mode.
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
	 * Returns to the Customer list. If the intent has _selSalesGuid, it is forwarded with
	 * sales_customer "true"; otherwise quicksale is forwarded when present. The hardware back key
	 * in onKeyDown forwards only quicksale. finish() removes this screen so that repeated
	 * navigation does not stack copies.
	 */
	private void backClick() {
		Intent intentCustomer = new Intent(Billing.this,Customer.class);
		if(getIntent().hasExtra("_selSalesGuid")){
			intentCustomer.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
			intentCustomer.putExtra("sales_customer","true");

		}else if(getIntent().hasExtra("quicksale")){
			intentCustomer.putExtra("quicksale","quicksale");

		}
		startActivity(intentCustomer);
		finish();

	}
	private class LoadScreenAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {

		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(Billing.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			// The dialog cannot be dismissed, which keeps the user out of the form until
			// onPostExecute has set the fields and spinner adapters.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... url) {
			Cursor cursor;
			// Only edit mode reads the database. The row must match the GUID and be active. If no
			// such row exists, bill_AddressGuid and shippingGuid stay null, and later queries
			// built with sqlLiteral then compare against the text 'null'.
			if (getIntent().hasExtra("customerGUID")) {

				customerGuid = getIntent().getStringExtra("customerGUID");
				cursor = DBAdapter.getAllRows("Customer", "CustomerGUID="
						+ sqlLiteral(customerGuid) + " AND ActiveStatus = '1' ");

				if (cursor != null && cursor.getCount() > 0) {
					bill_AddressGuid = cursor.getString(cursor
							.getColumnIndex("Bill_AddressGUID"));
					shippingGuid = cursor.getString(cursor
							.getColumnIndex("Ship_AddressGUID"));
				}
				if (cursor != null) cursor.close();

			}

			return true;
		}

		protected void onPostExecute(Boolean result) {

			// This check covers the case where the dialog was never shown or has already gone, so
			// dismiss is only called on a visible dialog.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// Both branches fill the same fields from DataSetter. Edit mode also changes the title
			// and turns the Cancel button into Delete. The middle-name and last-name fields are
			// always cleared and are never written back.
			if (getIntent().hasExtra("customerGUID")) {
				 setTitle("Edit Customer");
				tv_delete.setText("Delete");
				edt_unitfn.setText(DataSetter.getmR1C6());
				edt_unitmn.setText("");
				edt_unitln.setText("");
				edt_address.setText(DataSetter.getmR1C5());
				edt_address2.setText(DataSetter.getmR1C21());
				edt_city.setText(DataSetter.getBillingCity());
				edt_zip.setText(DataSetter.getBillingZip());

			} else {
				edt_unitfn.setText(DataSetter.getmR1C6());
				edt_unitmn.setText("");
				edt_unitln.setText("");
				edt_address.setText(DataSetter.getmR1C5());
				edt_address2.setText(DataSetter.getmR1C21());
				edt_city.setText(DataSetter.getBillingCity());
				edt_zip.setText(DataSetter.getBillingZip());
				String city=DataSetter.getBillingCity();
				String zip=DataSetter.getBillingZip();
			}


			// Listeners are attached before the adapter is set. The country spinner's first
			// reported selection then runs onItemSelected, which builds and attaches the state
			// adapter.
			spinner_customer_country.setOnItemSelectedListener(Billing.this);
			spinner_customer_state.setOnItemSelectedListener(Billing.this);
			// The saved country ID comes from DataSetter (written by setBillingData) and is turned
			// into a display name. The display name is what the spinner list holds.
			countryID = DataSetter.getmR1C16();
			Log.i("Billing","countryID**** "+countryID);
			selected_country = getCountry(countryID);
			Log.i("Billing","selected_country**** "+selected_country);
			stateID = DataSetter.getmR1C17();
			selected_state = getState(stateID);
			Log.i("Billing", "selected_state ******" + selected_state);
			getCountryList();

			adapterForSpinner_country = new ArrayAdapter<String>(Billing.this,R.layout.spinner_order_text, m_countryList);
			adapterForSpinner_country.setDropDownViewResource(R.layout.simple_spinner_dropdown);
			spinner_customer_country.setAdapter(adapterForSpinner_country);
			// Index 0 is the "Select Country" placeholder, and -1 means the name is missing or
			// inactive. In both cases the default selection stays. Example: the list ["Select
			// Country", "Canada", "India"] with saved "India" gives 2, so India is preselected.
			int index = m_countryList.indexOf(selected_country);
			if(index>0){
				// Preselect the saved country
				spinner_customer_country.setSelection(index);
				tab_billing.setPressed(true);
			}

			// This fills m_stateList for the saved country ahead of time. The state spinner's
			// adapter itself is only attached in onItemSelected.
			if(countryID!=null){
				getStateList(countryID);
			}

		}
	}

	/**
	 * Replaces m_stateList with a fresh list: the "Select State" placeholder first, then each
	 * active state of the given country in name order. If reading fails part way, the error is
	 * logged and the list keeps the entries added so far.
	 */
	private void getStateList(String countryID){
		m_stateList = new ArrayList<String>();
		m_stateList.add("Select State");
		Cursor cur1;
		// A null country ID turns into the quoted text 'null' through sqlLiteral. No real ID is
		// expected to match that, so only the placeholder remains.
		cur1 = DBAdapter.getAllRows("State", "CountryID=" + sqlLiteral(countryID) + " AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if (cur1 != null && cur1.getCount() > 0) {
			try {
				for (int i = 0; i < cur1.getCount(); i++) {

					m_stateList.add(cur1.getString(cur1.getColumnIndex("StateName")));
					cur1.moveToNext();

				}

			} catch (Exception e) {
				Log.d("getData", e.getMessage());
			}
			cur1.close();
		}
	}
	/**
	 * Builds m_countryList in the same way: the "Select Country" placeholder at index 0, then each
	 * active country in name order. LoadScreenAsyncTaskClass relies on this placeholder position
	 * when it ignores index 0.
	 */
	public void getCountryList() {
		m_countryList = new ArrayList<String>();
		m_countryList.add("Select Country");
		Cursor cur1;
		cur1 = DBAdapter.getAllRows("Country", " ActiveStatus = '1' ORDER BY Name ASC ");
		if (cur1 != null && cur1.getCount() > 0) {
			try {

				for (int i = 0; i < cur1.getCount(); i++) {
					m_countryList.add(cur1.getString(cur1.getColumnIndex("Name")));
					cur1.moveToNext();
				}

			} catch (Exception e) {
				Log.d("getData", e.getMessage());
			}

			cur1.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(tab_customer_details)) {
			// The form is saved into DataSetter before leaving, because this screen is finished.
			// When it is opened again, it fills itself from DataSetter rather than from its own
			// state.
			setBillingData();
			Intent intent = new Intent(Billing.this, AddCustomer.class);
			// customerGUID is passed on only in edit mode, so the next tab stays in the same add
			// or edit mode. The sale and quick-sale extras are copied the same way.
			if (getIntent().hasExtra("customerGUID")) {
				intent.putExtra("customerGUID", customerGuid);
			}
			intent.putExtra("change", "change");
			if(getIntent().hasExtra("_selSalesGuid")){
				intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
				intent.putExtra("sales_customer","true");
			}
			if (getIntent().hasExtra("quicksale")) {
				intent.putExtra("quicksale", "quicksale");
			}
			startActivity(intent);
			finish();
		}
		if (v.equals(tab_shipping)) {
			setBillingData();
			Intent intent = new Intent(Billing.this, Shipping.class);
			if (getIntent().hasExtra("customerGUID")) {
				intent.putExtra("customerGUID", customerGuid);
				Log.e("Billing ", " customerGUID: " + customerGuid);
			}
			intent.putExtra("change", "change");
			if(getIntent().hasExtra("_selSalesGuid")){
				intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
				intent.putExtra("sales_customer","true");
			}
			if (getIntent().hasExtra("quicksale")) {
				intent.putExtra("quicksale", "quicksale");
			}
			startActivity(intent);
			finish();
		}
		// In edit mode this button deletes. In add mode it only cancels through backClick.
		if (v.equals(tv_delete)) {
			App.getInstance().trackEvent("AddCustomerBilling Cancel Event", "User clicked on Cancel Button", "Cancel");

			Cursor cur1;

			// A customer linked to any active SalesOrder is refused with a dialog, and nothing is
			// changed.
			if (getIntent().hasExtra("customerGUID")) {
					//Sales

					cur1 = DBAdapter.getAllRows("SalesOrder", "CustomerGUID="
							+ sqlLiteral(customerGuid) + " AND ActiveStatus = '1' ");
					if (cur1 != null && cur1.getCount() > 0) {
						showDialog("This Customer is in use and cannot be deleted.");
						cur1.close();
					} else{
						if (cur1 != null) cur1.close();
						// This second lookup finds the customer only if it is active and has
						// SyncStatus "0". If the lookup finds nothing, showDelete offers the
						// server option.
						Cursor cur_Down = DBAdapter.getAllRows("Customer", "CustomerGUID="
								+ sqlLiteral(customerGuid) + " AND SyncStatus='0' AND ActiveStatus = '1' ");

						//Downloaded records
						if(cur_Down!=null && cur_Down.getCount()>0) {
							String downloadedDate = cur_Down.getString(cur_Down.getColumnIndex("DownloadOn"));
							String uploadedDate = cur_Down.getString(cur_Down.getColumnIndex("UploadedOn"));
							// A non-empty DownloadOn or UploadedOn leads to showDelete, which
							// offers server deletion. A row with SyncStatus "0" and neither date
							// gets a dialog that offers only "Device".
							if ((downloadedDate != null && !downloadedDate.equalsIgnoreCase("")) ||
									(uploadedDate != null && !uploadedDate.equalsIgnoreCase(""))) {

								cur_Down.close();
								showDelete();
							}
							else{
								cur_Down.close();
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										this);

								// set alert dialog message
								alertDialogBuilder
										.setMessage("Delete Customer From")
										.setCancelable(false)
										.setPositiveButton("Device",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														ContentValues cv = new ContentValues();
														// Deletion is a soft delete: ActiveStatus "0" on the
														// customer and both addresses. Every read query in
														// this class filters on ActiveStatus '1', so the
														// rows disappear from these lookups.
														cv.put("ActiveStatus", "0");
														DBAdapter.updateAllRow("Customer", cv, "CustomerGUID="+sqlLiteral(customerGuid));
														DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(bill_AddressGuid));
														DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(shippingGuid));
														Intent intent = new Intent(Billing.this, Customer.class);
														if(getIntent().hasExtra("_selSalesGuid")){
															intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
															intent.putExtra("sales_customer","true");
														}
														startActivity(intent);
														finish();

													}
												})
										.setNegativeButton("Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														dialog.dismiss();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show alert
								alertDialog.show();

							}
						}
						else{
							if (cur_Down != null) cur_Down.close();
							showDelete();

						}

				}
			} else {
				backClick();
			}
		}
		// Save checks only the name and email held in DataSetter; it does not use the billing
		// fields for validation. Any failed check shows a dialog, and nothing is written.
		if (v.equals(tv_save)) {
			App.getInstance().trackEvent("AddCustomerBilling Save Event", "User clicked on Save Button", "Save");
			Log.e("email", "Billing " + DataSetter.getmR1C14());
			Log.e("Fname", "Billing " + DataSetter.getmR1C11());

			// mR1C11 is the value stored as FirstName and FullName by the insert and update
			// methods. An empty value blocks saving.
			if (DataSetter.getmR1C11() == null
					|| DataSetter.getmR1C11().equals("")) {
				showDialog("Enter Name on Customer Details");
			}
			else if (DataSetter.getmR1C14() == null
					|| DataSetter.getmR1C14().equals("") ||  emailValidate(DataSetter.getmR1C14())){

				if (getIntent().hasExtra("customerGUID")) {

					// setBillingData must come first, because updateCustomerInfo reads every value
					// from DataSetter and not from the fields on screen.
					setBillingData();
					updateCustomerInfo();

					// The local write has already been made. Server sync runs only in mode "1"
					// with a connection over Wi-Fi or carrier Wi-Fi. Otherwise a toast explains
					// why, and the screen returns to the Customer list right away. After a sync,
					// syncCustomerItem moves on by itself.
					if (mode.equalsIgnoreCase("1")) {
						if (new NetInfo(Billing.this).isConnected()) {

							if (new CommonMethods(Billing.this).isOnlineByWifi())
							{
								new syncCustomerItem().execute();

							}

							else if(new CommonMethods(Billing.this).isOnlineByCareerWifi()){
								new syncCustomerItem().execute();
							}
							else {
								Toast.makeText(Billing.this, getResources().getString(R.string.sync_setting_wifi),
										Toast.LENGTH_LONG).show();
								Intent intent = new Intent(Billing.this, Customer.class);
								if(getIntent().hasExtra("_selSalesGuid")){
									intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
									intent.putExtra("sales_customer","true");
								}
								startActivity(intent);
								finish();
							}
						} else {
							Toast.makeText(Billing.this,
									getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG)
									.show();
							Intent intent = new Intent(Billing.this, Customer.class);
							if(getIntent().hasExtra("_selSalesGuid")){
								intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
								intent.putExtra("sales_customer","true");
							}
							startActivity(intent);
							finish();
						}
					} else {
						Intent intent = new Intent(Billing.this, Customer.class);
						if(getIntent().hasExtra("_selSalesGuid")){
							intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
							intent.putExtra("sales_customer","true");
						}
						startActivity(intent);
						finish();
					}

				} else {

					setBillingData();
					// insertCustomerInfo assigns the three GUID fields. syncCustomerItem, started
					// below, sends exactly those rows.
					insertCustomerInfo();
					if (mode.equalsIgnoreCase("1")) {
						if (new NetInfo(Billing.this).isConnected()) {
							if (new CommonMethods(Billing.this).isOnlineByWifi())
							{
								new syncCustomerItem().execute();

							}
							else if(new CommonMethods(Billing.this).isOnlineByCareerWifi()){
								new syncCustomerItem().execute();
							}
							else {
								Toast.makeText(Billing.this, "Wifi is not available",
										Toast.LENGTH_LONG).show();
								Intent intent = new Intent(Billing.this, Customer.class);
								if(getIntent().hasExtra("_selSalesGuid")){
									intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
									intent.putExtra("sales_customer","true");
								}
								startActivity(intent);
								finish();
							}
						} else {
							Toast.makeText(Billing.this, "Internet is not available",
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent(Billing.this, Customer.class);
							if(getIntent().hasExtra("_selSalesGuid")){
								intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
								intent.putExtra("sales_customer","true");
							}
							startActivity(intent);
							finish();
						}
					} else {
						Intent intent = new Intent(Billing.this, Customer.class);
						if(getIntent().hasExtra("_selSalesGuid")){
							intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
							intent.putExtra("sales_customer","true");
						}
						startActivity(intent);
						finish();
					}
				}
			}
			else {
				showDialog(getResources().getString(R.string.Email_validation));
			}
		}

	}
	/**
	 * Copies the on-screen billing values into DataSetter. Country and state come from the ID
	 * fields kept by onItemSelected, not from the spinner text, so a placeholder pick stores a
	 * null ID.
	 */
	private void setBillingData() {

		DataSetter.setmR1C6(edt_unitfn.getText().toString().trim());
		DataSetter.setmR1C5(edt_address.getText().toString().trim());
		DataSetter.setmR1C16(countryID);
		DataSetter.setmR1C17(stateID);
		DataSetter.setmR1C21(edt_address2.getText().toString().trim());
		if(edt_city.getText().toString().trim()!=null){
			DataSetter.setBillingCity(edt_city.getText().toString().trim());
		}
		else{
			DataSetter.setBillingCity("");
		}
		if(edt_zip.getText().toString().trim()!=null){
			DataSetter.setBillingZip(edt_zip.getText().toString().trim());
		}
		else{
			DataSetter.setBillingZip("");
		}


	}
	/**
	 * Finds a country ID by its display name. Single quotes are doubled before the name is put
	 * into the SQL, so "Cote d'Ivoire" becomes 'Cote d''Ivoire'. Returns null when no active row
	 * matches, for example for the "Select Country" placeholder.
	 */
	private String getCountryID(String selected_country) {
		String countryId = null;
		if(selected_country!=null && selected_country.contains("'")){
			selected_country = selected_country.replace("'", "''");
		}
		Cursor cur = DBAdapter.getAllRows("Country", "Name='"
				+ selected_country + "' " + "AND ActiveStatus = '1' ORDER BY Name ASC ");
		if (cur != null && cur.getCount() > 0) {
			countryId = cur.getString(cur.getColumnIndex("CountryID"));
		}
		if (cur != null) cur.close();
		return countryId;
	}
	/**
	 * Matches on the state name alone across all countries, and takes the row the cursor is on.
	 * The same name under two countries therefore resolves to a single ID.
	 */
	private String getStateID(String selected_state) {
		String stateId =null;
		if(selected_state!=null && selected_state.contains("'")){
			selected_state = selected_state.replace("'", "''");
		}
		Cursor cur = DBAdapter.getAllRows("State", "StateName='"
				+ selected_state + "' " + "AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if (cur != null && cur.getCount() > 0) {
			stateId = cur.getString(cur.getColumnIndex("StateID"));
		}
		if (cur != null) cur.close();
		return stateId;
	}

	/**
	 * Reverse lookup from ID to name among active states. Returns null when nothing matches, which
	 * makes the later indexOf search return -1.
	 */
	private String getState(String StateID){
		String stateName = null;
		Cursor cur;

		cur = DBAdapter.getAllRows("State", "StateID="
				+ sqlLiteral(StateID) + " AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if (cur != null && cur.getCount() > 0) {
			stateName = cur.getString(cur.getColumnIndex("StateName"));
		}
		if (cur != null) cur.close();
		return stateName;
	}
	private String getCountry(String countryID){
		String countryName = null;
		Cursor cur;
		cur = DBAdapter.getAllRows("Country", "CountryID="
				+ sqlLiteral(countryID) + " " + "AND ActiveStatus = '1' ORDER BY Name ASC ");
		if (cur != null && cur.getCount() > 0) {
			countryName = cur.getString(cur.getColumnIndex("Name"));
		}
		if (cur != null) cur.close();
		return countryName;
	}
	/**
	 * A country pick resolves its ID and rebuilds the state list and adapter. It then tries to
	 * reselect the remembered state name in the new list, so a saved state shows again after
	 * loading.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {

		if (adv == spinner_customer_country) {

			selected_country = adv.getItemAtPosition(position).toString();
			countryID = getCountryID(selected_country);
			getStateList(countryID);
			adapterFor_state = new ArrayAdapter<String>(Billing.this,
					R.layout.spinner_order_text, m_stateList);
			adapterFor_state
					.setDropDownViewResource(R.layout.simple_spinner_dropdown);
			spinner_customer_state.setAdapter(adapterFor_state);
			if (selected_state != null) {
				int index_state = m_stateList.indexOf(selected_state);
				spinner_customer_state.setSelection(index_state);

			}
		}
		// A state pick resolves its ID by name. Picking the "Select State" placeholder leaves
		// stateID null.
		if (adv == spinner_customer_state) {
			selected_state = adv.getItemAtPosition(position).toString();
			stateID = getStateID(selected_state);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> advs) {

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Only the back key is handled and reported as consumed. Every other key returns false, so
		// the system processes it.
		boolean eventProcessed = true;
		switch (e.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:



				Intent intentCustomer = new Intent(Billing.this,Customer.class);
				if(getIntent().hasExtra("quicksale")){
					intentCustomer.putExtra("quicksale","quicksale");

				}
				startActivity(intentCustomer);
				finish();
				break;
			default:
				eventProcessed = false;
				break;
		}
		return eventProcessed;
	}


	/**
	 * A modal message with a single Ok button that closes it. Used for validation errors and the
	 * in-use refusal.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Billing.this);

		builder.setMessage(msg).setCancelable(false)

				.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();

		builder.show();
	}

	/**
	 * Offers three choices. "Device" deactivates the three rows locally. "Device & Server" also
	 * deactivates them locally, then either runs deleteCustomerItem or records each GUID with its
	 * table name through insertIntoDeleteRecordLogTable when the server cannot be reached.
	 * "Cancel" changes nothing.
	 */
	private void showDelete()
	{
		ContentValues cv = new ContentValues();
		cv.put("ActiveStatus", "0");

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set alert dialog message
		alertDialogBuilder
				.setMessage("Delete Customer From")
				.setCancelable(false)
				.setPositiveButton("Device",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								DBAdapter.updateAllRow("Customer", cv, "CustomerGUID="+sqlLiteral(customerGuid));
								DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(bill_AddressGuid));
								DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(shippingGuid));
								Intent intent = new Intent(Billing.this, Customer.class);
								if(getIntent().hasExtra("_selSalesGuid")){
									intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
									intent.putExtra("sales_customer","true");
								}
								startActivity(intent);
								finish();
							}
						})

				.setNeutralButton("Device & Server",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								DBAdapter.updateAllRow("Customer", cv, "CustomerGUID="+sqlLiteral(customerGuid));
								DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(bill_AddressGuid));
								DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(shippingGuid));

								// Apart from mode "1" with a connection over Wi-Fi or carrier
								// Wi-Fi, the three GUIDs are logged instead of being sent now.
								if(mode.equalsIgnoreCase("1"))
								{
									if(new NetInfo(Billing.this).isConnected())
									{
										if (new CommonMethods(Billing.this).isOnlineByWifi())
										{
											new deleteCustomerItem().execute();
										}
										else if(new CommonMethods(Billing.this).isOnlineByCareerWifi()){
											new deleteCustomerItem().execute();
										}
										else {
											Toast.makeText(Billing.this,getResources().getString(R.string.sync_setting_wifi),
													Toast.LENGTH_LONG).show();
											new CommonMethods(Billing.this)
													.insertIntoDeleteRecordLogTable(
															customerGuid, "Customer");

											new CommonMethods(Billing.this)
													.insertIntoDeleteRecordLogTable(
															bill_AddressGuid, "Address");

											new CommonMethods(Billing.this)
													.insertIntoDeleteRecordLogTable(
															shippingGuid, "Address");


										}
									}
									else
									{
										Toast.makeText(Billing.this,getResources().getString(R.string.internet_connection),
												Toast.LENGTH_LONG).show();
										new CommonMethods(Billing.this)
												.insertIntoDeleteRecordLogTable(
														customerGuid, "Customer");

										new CommonMethods(Billing.this)
												.insertIntoDeleteRecordLogTable(
														bill_AddressGuid, "Address");

										new CommonMethods(Billing.this)
												.insertIntoDeleteRecordLogTable(
														shippingGuid, "Address");
									}
								}
								else
								{
									Toast.makeText(Billing.this,getResources().getString(R.string.internet_connection),
											Toast.LENGTH_LONG).show();
									new CommonMethods(Billing.this)
											.insertIntoDeleteRecordLogTable(
													customerGuid, "Customer");

									new CommonMethods(Billing.this)
											.insertIntoDeleteRecordLogTable(
													bill_AddressGuid, "Address");

									new CommonMethods(Billing.this)
											.insertIntoDeleteRecordLogTable(
													shippingGuid, "Address");
								}

								// Navigation and finish() happen right after deleteCustomerItem
								// starts, so that task finishes after this screen has been closed.
								Intent intent = new Intent(Billing.this, Customer.class);
								if(getIntent().hasExtra("_selSalesGuid")){
									intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
									intent.putExtra("sales_customer","true");
								}
								startActivity(intent);
								finish();

							}
						})


				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();


	}
	/**
	 * Returns true only when the whole string matches EMAIL_PATTERN. The matcher is kept in the
	 * emailMatcher field.
	 */
	private boolean emailValidate(final String hex) {
		emailMatcher = emailPattern.matcher(hex);
		return emailMatcher.matches();

	}

	/**
	 * Turns a value into a quoted SQL string literal with inner quotes doubled. String.valueOf
	 * turns null into "null", so a null GUID becomes 'null' and not SQL NULL. Example: O'Brien
	 * becomes 'O''Brien'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private void setCustomerData() {

		DataSetter.setmR1C11(DataSetter.getmR1C11());
		DataSetter.setmR1C12(DataSetter.getmR1C12());
		DataSetter.setmR1C13(DataSetter.getmR1C13());
		DataSetter.setmR1C14(DataSetter.getmR1C14());
		DataSetter.setmR1C15(DataSetter.getmR1C15());


	}
	/**
	 * Rewrites the Customer row found by customerGuid. The single name value becomes both
	 * FirstName and FullName, MiddleName and LastName are blanked, and SyncStatus is set to "0".
	 * It then rewrites the billing Address (type "1") and the shipping Address (type "2") from
	 * their own DataSetter values.
	 */
	private void updateCustomerInfo() {

		ContentValues cv = new ContentValues();
		cv.put("CustomerID", "0");
		cv.put("FirstName", DataSetter.getmR1C11());
		cv.put("MiddleName", "");
		cv.put("LastName", "");
		cv.put("FullName", DataSetter.getmR1C11());
		cv.put("Email", DataSetter.getmR1C14());
		cv.put("MobileNo", DataSetter.getmR1C15());
		cv.put("Bill_AddressID", "0");
		cv.put("Ship_AddressID", "0");
		cv.put("ModifiedOn", new CommonMethods(Billing.this).dateTimeToSave());
		cv.put("BusinessUnitGUID",new CommonMethods(Billing.this).getBuGuid());
		cv.put("OrganizationGUID", new CommonMethods(Billing.this).getOrgGuid());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");

		DBAdapter.updateAllRow("Customer", cv, "CustomerGUID="+sqlLiteral(customerGuid));

//For Billing updation

		String createdOn = new CommonMethods(Billing.this).dateTimeToSave();

		updateAddress(bill_AddressGuid,DataSetter.getmR1C6(),DataSetter.getmR1C3(),DataSetter.getmR1C4(),
				DataSetter.getmR1C5(),DataSetter.getmR1C21(),DataSetter.getmR1C17(),
				DataSetter.getmR1C16(),DataSetter.getmR1C15(),DataSetter.getmR1C14(),
				DataSetter.getBillingCity(),DataSetter.getBillingZip(),
				createdOn, createdOn, createdOn,"1");
		//For Shipping updation

		updateAddress(shippingGuid,DataSetter.getmR1C7(),DataSetter.getmR1C8(),DataSetter.getmR1C9(),
				DataSetter.getmR1C10(),DataSetter.getmR1C22(),DataSetter.getmR1C19(),
				DataSetter.getmR1C18(),DataSetter.getmR1C15(),DataSetter.getmR1C14(),
				DataSetter.getShippingCity(),DataSetter.getShippingZip(),
				createdOn, createdOn, createdOn,"2");

	}


	/**
	 * Updates the Address row matched by addressGUID. It does not change AddressGUID or CreatedOn.
	 * It links the row to customerGuid with ObjectTypeID "5", turns a null city or zip into "",
	 * and blanks the phone, fax, second email and creator fields.
	 */
	private void updateAddress(String addressGUID, String fName,
							   String mName, String lName, String address, String address2,String stateID,String countryID,
							   String mobileNo, String emailID,String city,String zip,
							   String createdOn, String modifiedOn, String downloadedOn,String addressTypeID){
		ContentValues cv2 = new ContentValues();
		cv2.put("AddressID", "0");
		cv2.put("AddressTypeID",addressTypeID);
		cv2.put("ObjectID", "");
		cv2.put("ObjectGUID", customerGuid);
		cv2.put("ObjectTypeID", "5");
		cv2.put("FirstName", fName);
		cv2.put("MiddleName", mName);
		cv2.put("LastName", lName);
		cv2.put("Address1", address);
		cv2.put("Address2", address2);
		if(city != null) {
			cv2.put("City", city);
		} else {
			cv2.put("City", "");
		}
		cv2.put("StateID", stateID);
		cv2.put("CountryID", countryID);
		if(zip != null) {
			cv2.put("Zip", zip);
		} else {
			cv2.put("Zip", "");
		}
		cv2.put("Phone1", "");
		cv2.put("Phone2", "");
		cv2.put("Mobile1", mobileNo);
		cv2.put("Mobile2", "");
		cv2.put("Fax", "");
		cv2.put("Email1", emailID);
		cv2.put("Email2", "");
		cv2.put("IsDefault", "");
		cv2.put("CreatedBy", "");
		cv2.put("ModifiedBy", "");
		cv2.put("ModifiedOn", modifiedOn);
		cv2.put("SyncStatus", "0");
		cv2.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("Address", cv2, "AddressGUID="+sqlLiteral(addressGUID));

		Log.i("Database", "Inserted*******");
	}
	/**
	 * Creates three random UUIDs and stores them as strings in the fields before any insert.
	 * insertAddress reads customerGuid for ObjectGUID, and the sync and delete tasks read all
	 * three fields.
	 */
	private void insertCustomerInfo(){

		customerGUID = UUID.randomUUID();
		billingGUID = UUID.randomUUID();
		shippingGUID = UUID.randomUUID();

		bill_AddressGuid = billingGUID.toString();
		shippingGuid = shippingGUID.toString();
		customerGuid = customerGUID.toString();


		ContentValues cv = new ContentValues();
		cv.put("CustomerID", "0");
		cv.put("CustomerGUID",customerGUID.toString());
		cv.put("FirstName", DataSetter.getmR1C11());
		cv.put("MiddleName", "");
		cv.put("LastName", "");
		cv.put("FullName", DataSetter.getmR1C11());
		cv.put("Email",DataSetter.getmR1C14());
		cv.put("MobileNo",DataSetter.getmR1C15());
		cv.put("Bill_AddressGUID", billingGUID.toString());
		cv.put("Ship_AddressGUID", shippingGUID.toString());
		cv.put("Bill_AddressID", "0");
		cv.put("Ship_AddressID", "0");
		cv.put("CreatedOn", new CommonMethods(Billing.this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		cv.put("BusinessUnitGUID",new CommonMethods(Billing.this).getBuGuid());
		cv.put("OrganizationGUID", new CommonMethods(Billing.this).getOrgGuid());

		// The Customer row is written with both address GUIDs before the Address rows exist. The
		// two insertAddress calls that follow complete the link.
		DBAdapter.insertRow("Customer",  cv);

//For Billing insertion

		String createdOn = new CommonMethods(Billing.this).dateTimeToSave();

		insertAddress(billingGUID.toString(),DataSetter.getmR1C6(),DataSetter.getmR1C3(),DataSetter.getmR1C4(),
				DataSetter.getmR1C5(),DataSetter.getmR1C21(),DataSetter.getmR1C17(),
				DataSetter.getmR1C16(),DataSetter.getmR1C15(),DataSetter.getmR1C14(),
				DataSetter.getBillingCity(),DataSetter.getBillingZip(),
				createdOn, createdOn, createdOn,"1","5");
//For Shipping insertion

		insertAddress(shippingGUID.toString(),DataSetter.getmR1C7(),DataSetter.getmR1C8(),DataSetter.getmR1C9(),
				DataSetter.getmR1C10(),DataSetter.getmR1C22(),DataSetter.getmR1C19(),
				DataSetter.getmR1C18(),DataSetter.getmR1C15(),DataSetter.getmR1C14(),
				DataSetter.getShippingCity(),DataSetter.getShippingZip(),
				createdOn, createdOn, createdOn,"2","5");

	}
	/**
	 * Unlike updateAddress, this sets AddressGUID and CreatedOn, leaves AddressID empty, takes
	 * ObjectTypeID as a parameter and does not write ModifiedOn. Null city and zip are stored as
	 * "".
	 */
	private void insertAddress(String addressGUID, String fName,
							   String mName, String lName, String address, String address2,String stateID,String countryID,
							   String mobileNo, String emailID,String city,String zip,
							   String createdOn, String modifiedOn, String downloadedOn,String addressTypeID,String objectTypeID){
		ContentValues cv2 = new ContentValues();
		cv2.put("AddressID", "");
		cv2.put("AddressGUID", addressGUID);
		cv2.put("AddressTypeID", addressTypeID);
		cv2.put("ObjectID", "");
		cv2.put("ObjectGUID", customerGuid);
		cv2.put("ObjectTypeID", objectTypeID);
		cv2.put("FirstName", fName);
		cv2.put("MiddleName", mName);
		cv2.put("LastName", lName);
		cv2.put("Address1", address);
		cv2.put("Address2", address2);
		if(city != null) {
			cv2.put("City", city);
		} else {
			cv2.put("City", "");
		}
		cv2.put("StateID", stateID);
		cv2.put("CountryID", countryID);
		if(zip != null) {
			cv2.put("Zip", zip);
		} else {
			cv2.put("Zip", "");
		}
		cv2.put("Phone1", "");
		cv2.put("Phone2", "");
		cv2.put("Mobile1", mobileNo);
		cv2.put("Mobile2", "");
		cv2.put("Fax", "");
		cv2.put("Email1", emailID);
		cv2.put("Email2", "");
		cv2.put("IsDefault", "");
		cv2.put("CreatedBy", "");
		cv2.put("CreatedOn", createdOn);
		cv2.put("ModifiedBy", "");
		cv2.put("SyncStatus", "0");
		cv2.put("ActiveStatus", "1");
		DBAdapter.insertRow("Address",  cv2);
	}


	/**
	 * Sends the billing address, then the shipping address, then the customer to the server, and
	 * writes each successful reply back locally through CommonMethods. Only the billing call
	 * retries: after error code 550 it renews the session and tries once more.
	 */
	private class syncCustomerItem extends android.os.AsyncTask<String, Void, String> {

		public String Error;
		public String systemUserID = "";
		private CommonMethods cm;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(Billing.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			cm = new CommonMethods(Billing.this);
			// Takes SystemUserID from the first SystemUser row. If the table is empty, it stays ""
			// and the calls go out with an empty user ID.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur
						.getColumnIndex("SystemUserID"));
				cur.close();
			}

			JsonResponse syncBillAddressItemsResponse = webMethods.syncAddress(
					bill_AddressGuid, "", "", systemUserID);
			if (syncBillAddressItemsResponse != null) {
				// Code 550 leads to one RenewSession attempt, and the request is repeated only if
				// the renewal reports success.
				if (syncBillAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
					if (syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
						new CommonMethods(Billing.this);
						if (CommonMethods.RenewSession()) {
							syncBillAddressItemsResponse = webMethods
									.syncAddress(bill_AddressGuid, "", "",
											systemUserID);
						}
					}
				}
			}
			if (syncBillAddressItemsResponse != null) {
				ResStatus syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				// On success, the returned address object is passed to updateAddressAfterSync. On
				// error, nothing is written locally.
				if (syncBillAddressItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					ResData customerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResData;
					address address = customerResponseData.address;

					cm.updateAddressAfterSync(address);
				} else if (syncBillAddressItemsResponseStatus.Error.ErrCode != null
						&& !syncBillAddressItemsResponseStatus.Error.ErrCode
						.equalsIgnoreCase("0")) {

				}
			}


			JsonResponse syncShipAddressResponse = webMethods.syncAddress(
					shippingGuid, "", "", systemUserID);
			if (syncShipAddressResponse != null) {
				ResStatus syncShipAddressResponseStatus = syncShipAddressResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (syncShipAddressResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					ResData customerResponseData = syncShipAddressResponse.ResponseCollection.Response
							.get(0).ResData;
					address address = customerResponseData.address;

					cm.updateAddressAfterSync(address);
				} else if (syncShipAddressResponseStatus.Error.ErrCode != null
						&& !syncShipAddressResponseStatus.Error.ErrCode
						.equalsIgnoreCase("0")) {

				}
			}

			String fullname = edt_unitfn.getText().toString().trim() + " ";

			if (edt_unitmn.getText().toString().trim().length() > 0) {
				fullname = fullname + edt_unitmn.getText().toString().trim()
						+ " ";
			}

			fullname = fullname + edt_unitln.getText().toString().trim() + "";


			// After the customer call, this task's Error field holds the server's success message
			// text, or ErrMsg for a non-zero error code. It stays null when no response arrived.
			JsonResponse syncCustomerResponse = webMethods.syncCustomerItems(
					customerGuid, systemUserID);
			if (syncCustomerResponse != null) {
				ResStatus syncCustomerResponseStatus = syncCustomerResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (syncCustomerResponseStatus.IsError
						.equalsIgnoreCase("false")) {

					Error = syncCustomerResponseStatus.Message.Text
							.toString();
					ResData customerResponseData = syncCustomerResponse.ResponseCollection.Response
							.get(0).ResData;
					customer customerData = customerResponseData.customer;

					cm.updateCustomerAfterSync(customerData);
				} else if (syncCustomerResponseStatus.Error.ErrCode != null
						&& !syncCustomerResponseStatus.Error.ErrCode
						.equalsIgnoreCase("0")) {

					Error = syncCustomerResponseStatus.Error.ErrMsg.toString();

				}
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The Customer-list intent goes to showDialogAfterSyncResponse together with the
			// message, so navigation goes through that helper rather than a direct startActivity
			// here.
			Intent intent = new Intent(Billing.this, Customer.class);
			if(getIntent().hasExtra("_selSalesGuid")){
				intent.putExtra("_selSalesGuid",getIntent().getStringExtra("_selSalesGuid"));
				intent.putExtra("sales_customer","true");
			}
			if (Error != null) {
				cm.showDialogAfterSyncResponse(Error, Billing.this, intent);
			} else {
				cm.showDialogAfterSyncResponse(Error, Billing.this, intent);
			}
			// DownloadAsynTask starts only after the sync is finished, so it checks the customer
			// row as the sync left it.
			mProgressDialog.dismiss();
			new DownloadAsynTask().execute();

		}

	}

	/**
	 * After a sync, checks whether the customer row has SyncStatus "2". If that row is active, it
	 * fetches the customer by GUID through CommonMethods. Once done, it uploads the error log when
	 * a connection exists.
	 */
	private class DownloadAsynTask extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;
		private CommonMethods cm;

		@Override
		protected void onPreExecute() {
			cm = new CommonMethods(Billing.this);
		}

		@Override
		protected String doInBackground(String... params) {
			String ActiveStatus;

			// The query uses sqlLiteral and does not filter on ActiveStatus. ActiveStatus is
			// checked on the row itself, so an inactive customer is not downloaded.
			Cursor cursor = DBAdapter
					.query("Select * From Customer Where SyncStatus ='2' And CustomerGUID="
							+ sqlLiteral(customerGuid), null);

			if (cursor != null && cursor.getCount() > 0) {

				for (int i = 0; i < cursor.getCount(); i++) {
					ActiveStatus = cursor.getString(cursor
							.getColumnIndex("ActiveStatus"));

					if (ActiveStatus.equalsIgnoreCase("1")) {
						cm.downloadCustmorByGUID(customerGuid);

					}

				}
			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			if (new NetInfo(Billing.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(Billing.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	/**
	 * Asks the server to delete the customer, then the billing address, then the shipping address.
	 * The local soft delete has already happened, and it is reversed for the affected rows when
	 * the server answers with code "333".
	 */
	private class deleteCustomerItem extends android.os.AsyncTask<String, Void, String> {
		String errorCode = null,errorNew = null;
		ContentValues cv = new ContentValues();
		@Override
		protected void onPreExecute() {

			// This runs on the main thread and sets the outer systemUserID, which doInBackground
			// reads next.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur
						.getColumnIndex("SystemUserID"));
				cur.close();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			new CommonMethods(Billing.this);
			// The session is renewed every time before the three delete calls, whatever its
			// current state.
			CommonMethods.RenewSession();
			JsonResponse deleteCustomerAddressItemsResponse = webMethods
					.deleteCustomer(customerGuid, systemUserID);
			if (deleteCustomerAddressItemsResponse != null) {
				ResStatus deleteBillAddressItemsResponseStatus = deleteCustomerAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (deleteBillAddressItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					Error = deleteBillAddressItemsResponseStatus.Message.Text
							.toString();
				} else {
					// A "333" reply to the customer delete sets ActiveStatus back to "1" on the
					// customer and on both addresses. A "333" reply to an address delete restores
					// only that address.
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null && "333".equalsIgnoreCase(deleteBillAddressItemsResponseStatus.Error.ErrCode)) {
						errorCode = deleteBillAddressItemsResponseStatus.Error.ErrCode;
						errorNew = deleteBillAddressItemsResponseStatus.Error.ErrMsg.toString();
						cv.put("ActiveStatus", "1");
						DBAdapter.updateAllRow("Customer", cv, "CustomerGUID="+sqlLiteral(customerGuid));
						DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(bill_AddressGuid));
						DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(shippingGuid));
					}
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null
							&& !deleteBillAddressItemsResponseStatus.Error.ErrCode
							.equalsIgnoreCase("0")) {
						// Each success replaces Error with the server message. Each failure with a
						// non-zero code adds its ErrMsg to the text built so far.
						Error = Error
								+ deleteBillAddressItemsResponseStatus.Error.ErrMsg
								.toString();
					}
				}
			}


			JsonResponse deleteBillAddressItemsResponse = webMethods
					.deleteAddress(bill_AddressGuid, systemUserID);
			if (deleteBillAddressItemsResponse != null) {
				ResStatus deleteBillAddressItemsResponseStatus = deleteBillAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (deleteBillAddressItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					Error = deleteBillAddressItemsResponseStatus.Message.Text
							.toString();
				} else {
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null && "333".equalsIgnoreCase(deleteBillAddressItemsResponseStatus.Error.ErrCode)) {
						errorCode = deleteBillAddressItemsResponseStatus.Error.ErrCode;
						cv.put("ActiveStatus", "1");
						DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(bill_AddressGuid));
					}
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null
							&& !deleteBillAddressItemsResponseStatus.Error.ErrCode
							.equalsIgnoreCase("0")) {
						Error = Error
								+ deleteBillAddressItemsResponseStatus.Error.ErrMsg
								.toString();
					}
				}
			}

			JsonResponse deleteShipAddressItemsResponse = webMethods
					.deleteAddress(shippingGuid, systemUserID);
			if (deleteShipAddressItemsResponse != null) {
				ResStatus deleteShipAddressItemsResponseStatus = deleteShipAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (deleteShipAddressItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					Error = deleteShipAddressItemsResponseStatus.Message.Text
							.toString();
				} else {
					if (deleteShipAddressItemsResponseStatus.Error.ErrCode != null && "333".equalsIgnoreCase(deleteShipAddressItemsResponseStatus.Error.ErrCode)) {
						errorCode = deleteShipAddressItemsResponseStatus.Error.ErrCode;
						cv.put("ActiveStatus", "1");
						DBAdapter.updateAllRow("Address", cv, "AddressGUID="+sqlLiteral(shippingGuid));
					}
					if (deleteShipAddressItemsResponseStatus.Error.ErrCode != null
							&& !deleteShipAddressItemsResponseStatus.Error.ErrCode
							.equalsIgnoreCase("0")) {
						Error = Error
								+ deleteShipAddressItemsResponseStatus.Error.ErrMsg
								.toString();
					}
				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {

			// errorNew is set only by the customer delete response. errorCode ends as "333" if any
			// of the three replies used that code.
			if ("333".equalsIgnoreCase(errorCode))
				Toast.makeText(Billing.this, errorNew, Toast.LENGTH_LONG).show();
			if(new NetInfo(Billing.this).isConnected()){
				new SyncErrorLogAsyncTaskClass(Billing.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Resets the billing-checked flag held in DataSetter whenever this screen is destroyed,
		// including when it finishes to switch tabs.
		DataSetter.setIsBillingChecked(false);
	}
	@Override
	protected int getLayoutResource() {
		// Sets the inherited showbackIcon flag, then gives the base class the billing layout that
		// it inflates.
		showbackIcon = true;
		return R.layout.add_customer_billing;
	}
}
