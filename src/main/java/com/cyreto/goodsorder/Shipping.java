/*
 * Shipping-address step of a customer form whose customer, billing and shipping tabs share their
 * values through static DataSetter fields, so each tab copies its inputs there before handing off
 * to another. A background load reads the customer's billing and shipping address GUIDs when a
 * customerGUID extra is present, then fills the inputs and spinners from DataSetter. Save checks
 * the name and email held in DataSetter, writes one Customer row and two Address rows locally, and
 * in online mode with a suitable connection pushes them to the web service. Delete marks the rows
 * inactive and can also ask the server to delete them.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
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
 * Acts as the click listener for the tabs, buttons and checkbox, and as the item listener for both
 * spinners. The per-screen state lives in fields, which the inner AsyncTask classes read and write
 * directly.
 */
public class Shipping extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private static final String TAG = "Shipping";
	private TextView tab_customer_details, tab_billing, tab_shipping, tv_save,
			tv_delete;
	private EditText edt_unitfn, edt_unitmn, edt_unitln, edt_address,
			edt_address2, edt_city, edt_zip;
	private Spinner spinner_customer_country, spinner_customer_state;
	private ArrayList<String> billDetails = null;
	private WebService webMethods = null;
	private ArrayList<String> m_countryList = null;
	private ArrayList<String> m_stateList = null;
	private ArrayAdapter<String> adapterForSpinner_country,adapterFor_state;
	private String countrytext = "", stateText = "";
	/**
	 * selected_country and selected_state hold the display names picked in the spinners. countryID
	 * and stateID hold the IDs looked up from those names, and setShippingData stores these IDs
	 * rather than the spinner text.
	 */
	private String selected_country = "", selected_state = "";
	private String countryID = "", stateID = "";
	/**
	 * Read once in onCreate. Save and delete compare it with equalsIgnoreCase("1"), so any other
	 * value, including null handling done upstream, takes the local-only path.
	 */
	private String mode = "0";// 1-online mode 0- offline mode
	private CheckBox checkBox_same_as_billing;
	/**
	 * Kept equal to DataSetter.getBillingChecked() after every change of the checkbox state.
	 */
	private boolean isCheckBoxOn = false;
	/**
	 * deleteCustomerItem has no field of its own with this name, so its messages are written here
	 * on the activity.
	 */
	private String Error;
	/**
	 * deleteCustomerItem fills this activity-level value in its onPreExecute; syncCustomerItem
	 * uses its own field with the same name.
	 */
	private String systemUserID;
	/**
	 * These UUIDs are set only by insertCustomerInfo. All queries and web calls use the string
	 * copies declared just below.
	 */
	private UUID customerGUID,billingGUID, shippingGUID;
	private String customerGuid;
	/**
	 * Filled from the Customer row by LoadScreenAsyncTaskClass when editing, or generated by
	 * insertCustomerInfo for a new customer. They stay null until one of these runs.
	 */
	private String bill_AddressGuid,shippingGuid;
	private static final String EMAIL_PATTERN= "^[_A-Za-z0-9-]+(\\." + "[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private Pattern emailPattern;
    /**
     * Replaced on each emailValidate call; it carries no state between checks.
     */
    private Matcher emailMatcher;
    private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Relies on the toolbar field from BaseActivity and does nothing when that field is null.
		setUpToolbar();
		// Keeps the soft keyboard closed when the screen opens, even though several EditTexts can
		// take focus.
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DataSetter.arrayListActivity.add(this);
		billDetails = new ArrayList<String>();
		// The mode is fixed for the life of this screen; a change made elsewhere is not seen until
		// the activity is recreated.
		mode = DBAdapter.getMode();

		webMethods = new WebService(this);

		// Compiled once here and reused by every emailValidate call.
		emailPattern= Pattern.compile(EMAIL_PATTERN);

		tab_customer_details = (TextView) findViewById(R.id.tab_customer_details);
		tab_customer_details.setOnClickListener(this);

		tab_billing = (TextView) findViewById(R.id.tab_billing);
		tab_billing.setOnClickListener(this);

		tab_shipping = (TextView) findViewById(R.id.tab_shipping);
		// Marks this tab as the current one. It gets no click listener, so tapping it does
		// nothing.
		tab_shipping.setSelected(true);

		checkBox_same_as_billing = (CheckBox) findViewById(R.id.checkBox_same_as_billing);

		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_address2 = (EditText) findViewById(R.id.edt_address2);
		edt_unitfn = (EditText) findViewById(R.id.edt_unitfn);
		edt_unitmn = (EditText) findViewById(R.id.edt_unitmn);
		edt_unitln = (EditText) findViewById(R.id.edt_unitln);
		edt_city = (EditText) findViewById(R.id.edt_city);
		edt_zip = (EditText) findViewById(R.id.edt_zip);

		setTitle("Add Customer Detail");
		spinner_customer_country = (Spinner) findViewById(R.id.spinner_customer_country);
		spinner_customer_state = (Spinner) findViewById(R.id.spinner_customer_state);
		tv_save = (TextView) findViewById(R.id.tv_save_shipping);
		tv_delete = (TextView) findViewById(R.id.tv_delete_shipping);
		// Starts as Cancel. LoadScreenAsyncTaskClass relabels it Delete when editing an existing
		// customer, and the same click branch handles both cases.
		tv_delete.setText("Cancel");
		tv_delete.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		checkBox_same_as_billing.setOnClickListener(this);
		// Adds 10 dp of left padding, converted to pixels and rounded. For example, at density 2.0
		// this gives (int)(20.0 + 0.5) = 20 px on top of the existing padding.
		float scale = getResources().getDisplayMetrics().density;
		checkBox_same_as_billing.setPadding(
				checkBox_same_as_billing.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
				checkBox_same_as_billing.getPaddingTop(),
				checkBox_same_as_billing.getPaddingRight(),
				checkBox_same_as_billing.getPaddingBottom());
		final String[][] tabName={{"DashBoard", "tab1", "Home", "home"},
	 			{"Products", "tab2", "Products", "product"},
	 			{"Orders", "tab3", "Orders", "my_cart"},
	 			{"Inventory", "tab4", "Inventory", "inventory"},
	 			{"Sales", "tab5", "Sales", "sales"}};
		// Runs asynchronously, so the checkbox setup below happens before its onPostExecute fills
		// the fields and attaches the spinner listeners.
		new LoadScreenAsyncTaskClass().execute();
		try {
			// The error-log upload starts only when connected. Any exception from the check or the
			// start is printed and ignored, so the screen still opens.
			if (new NetInfo(this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Restores the "same as billing" state from the shared flag. Both branches keep the
		// checkbox and the enabled state of the shipping inputs in step with that flag.
		isCheckBoxOn = DataSetter.getBillingChecked();
		if (isCheckBoxOn) {
			checkBox_same_as_billing.setChecked(true);
			isCheckedBilling(isCheckBoxOn);
		} else {
			checkBox_same_as_billing.setChecked(false);
			isCheckedBilling(isCheckBoxOn);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	/**
	 * Only the help item has an action here. Every selection is still passed to the superclass,
	 * whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_help:
			menuHelp();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the help screen for the add/edit customer section and forwards the quicksale marker if
	 * this screen received it.
	 */
	private void menuHelp() {
		Intent menuHelpIntent = new Intent(Shipping.this, HelpDetails.class);
		menuHelpIntent.putExtra("SectionName", "AddEditCustomer");
		if (getIntent().hasExtra("quicksale")) {
			menuHelpIntent.putExtra("quicksale", "quicksale");
		}
		startActivity(menuHelpIntent);

	}

	/**
	 * The toolbar's navigation icon acts like the back flow in backClick.
	 */
	private void setUpToolbar(){
        if(toolbar!=null){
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
	 * Returns to the customer list. When both extras are present, the sales GUID (with the
	 * sales_customer flag) wins over quicksale. finish() removes this screen from the back stack.
	 */
	private void backClick(){
	 	Intent tab1=new Intent(this,Customer.class);
		if(getIntent().hasExtra("_selSalesGuid"))
		{
			tab1.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
			tab1.putExtra("sales_customer", "true");
		}
		else if(getIntent().hasExtra("quicksale"))
		{
			tab1.putExtra("quicksale", "quicksale");
		}
		startActivity(tab1);
	 	finish();
	 }

	/**
	 * Dispatches by comparing v with each view. The checks are not chained with else, but each
	 * view is distinct, so only one branch runs.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		if (v.equals(tab_customer_details)) {
			// Copies the shipping inputs into DataSetter before leaving, so the values survive
			// when the other tab opens. The GUID passed on is the field filled by the load task,
			// not the raw extra.
			setShippingData();
			intent = new Intent(this, AddCustomer.class);
			if (getIntent().hasExtra("customerGUID")) {
				intent.putExtra("customerGUID", customerGuid);
			}
			intent.putExtra("change", "change");
			if (getIntent().hasExtra("_selSalesGuid")) {
				intent.putExtra("_selSalesGuid",
						getIntent().getStringExtra("_selSalesGuid"));
				intent.putExtra("sales_customer", "true");
			} else if (getIntent().hasExtra("quicksale")) {
				intent.putExtra("quicksale", "quicksale");
			}

			startActivity(intent);
			finish();
		}
		if (v.equals(tab_billing)) {
			// Same hand-off as for the customer tab: save the inputs to DataSetter first, then
			// open Billing with the same extras.
			setShippingData();
			intent = new Intent(this, Billing.class);
			if (getIntent().hasExtra("customerGUID")) {
				intent.putExtra("customerGUID", customerGuid);
			}
			intent.putExtra("change", "change");
			if (getIntent().hasExtra("_selSalesGuid")) {
				intent.putExtra("_selSalesGuid",
						getIntent().getStringExtra("_selSalesGuid"));
				intent.putExtra("sales_customer", "true");
			} else if (getIntent().hasExtra("quicksale")) {
				intent.putExtra("quicksale", "quicksale");
			}
			startActivity(intent);
			finish();
		}
		// Without a customerGUID extra there is nothing stored yet, so the button acts as Cancel
		// through backClick.
		if (v.equals(tv_delete)) {
			App.getInstance().trackEvent("AddCustomerShipping Delete Event",
					"User clicked on Delete Button", "Delete");
			if (getIntent().hasExtra("customerGUID")) {
				// A customer referenced by any active SalesOrder row is blocked from deletion.
				Cursor cur = DBAdapter.getAllRows("SalesOrder",
						"CustomerGUID='" + escapeQuotes(customerGuid)
								+ "' AND ActiveStatus = '1' ");
				if (cur != null && cur.getCount() > 0) {
					showDialog("This Customer is in use and cannot be deleted.");
					cur.close();
				} else {
					if (cur != null) cur.close();
					// Looks for an active Customer row that still has SyncStatus '0'. If none is
					// found, the general delete dialog with the server option is shown.
					Cursor curdown = DBAdapter
							.getAllRows(
									"Customer",
									"CustomerGUID='"
											+ escapeQuotes(customerGuid)
											+ "' AND SyncStatus='0' AND ActiveStatus = '1' ");
					if (curdown != null && curdown.getCount() > 0) {

						// The && parts bind tighter than ||, so this is true when DownloadOn is
						// non-empty or UploadedOn is non-empty. In that case the record has a
						// server timestamp, and the dialog with the server option is offered.
						if (curdown.getString(curdown
								.getColumnIndex("DownloadOn")) != null
								&& !curdown
										.getString(
												curdown.getColumnIndex("DownloadOn"))
										.equalsIgnoreCase("")
								|| curdown.getString(curdown
										.getColumnIndex("UploadedOn")) != null
								&& !curdown
										.getString(
												curdown.getColumnIndex("UploadedOn"))
										.equalsIgnoreCase("")) {
							curdown.close();
							showDelete();
						} else {
							curdown.close();
							// When neither timestamp is set, the row has never been exchanged with
							// the server, so only a device-only delete is offered.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									this);
							alertDialogBuilder.setMessage(
									"Delete Customer From").setCancelable(
									false);

							alertDialogBuilder.setPositiveButton("Device",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Soft delete: ActiveStatus becomes '0' on the customer
										// and on both of its address rows. No server call is made
										// and no delete log entry is written.
										ContentValues cv = new ContentValues();
										cv.put("ActiveStatus", "0");
										DBAdapter.updateAllRow("Customer", cv,
												"CustomerGUID='" + escapeQuotes(customerGuid)
														+ "'");
										DBAdapter.updateAllRow("Address", cv,
												"AddressGUID='" + bill_AddressGuid
														+ "'");
										DBAdapter.updateAllRow("Address", cv,
												"AddressGUID='" + shippingGuid + "'");

										Intent intent = new Intent(
												Shipping.this, Customer.class);
										if (getIntent().hasExtra(
												"_selSalesGuid")) {
											intent.putExtra(
													"_selSalesGuid",
													getIntent()
															.getStringExtra(
																	"_selSalesGuid"));
											intent.putExtra("sales_customer",
													"true");
										}
										startActivity(intent);
										finish();

									}
								});

							alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.dismiss();
								}
							});

							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();

						}

					} else {
						if (curdown != null) curdown.close();
						showDelete();
					}
				}

			} else {
				backClick();
			}
		}
		// Validation uses the name (mR1C11) and email (mR1C14) that the customer tab stored in
		// DataSetter. An empty email passes; a non-empty one must fully match EMAIL_PATTERN.
		if (v.equals(tv_save)) {

			App.getInstance().trackEvent(
					"AddCustomerShipping Save Event",
					"User clicked on Save Button", "Save");
			Log.e("email", "Shipping " + DataSetter.getmR1C14());
			Log.e("Fname", "Shipping " + DataSetter.getmR1C11());

			if (DataSetter.getmR1C11() == null
					|| DataSetter.getmR1C11().equals("")) {
				showDialog("Enter Name on Customer Details");
			} else if (DataSetter.getmR1C14() != null
					&& !DataSetter.getmR1C14().equals("")
					&& !emailValidate(DataSetter.getmR1C14())) {
				showDialog(getResources().getString(R.string.Email_validation));
			} else {

				if (getIntent().hasExtra("customerGUID")) {
					// setShippingData must run before updateCustomerInfo, because the update reads
					// the shipping values from DataSetter rather than from the views.
					setShippingData();
					updateCustomerInfo();
					// The server sync runs only in online mode, when connected, and when either
					// CommonMethods connection check passes. syncCustomerItem then handles the
					// navigation. Every other path has already saved locally with SyncStatus '0'
					// and returns to the list at once.
					if (mode.equalsIgnoreCase("1")) {// Online Mode
						if (new NetInfo(Shipping.this).isConnected()) {

							if (new CommonMethods(Shipping.this)
									.isOnlineByWifi()) {
								new syncCustomerItem().execute();
							} else if (new CommonMethods(Shipping.this)
									.isOnlineByCareerWifi()) {
								new syncCustomerItem().execute();
							} else {

								// The connection does not meet the sync setting. The local update
								// is kept, and only the upload is skipped.
								Toast.makeText(
										Shipping.this,
										getResources().getString(
												R.string.sync_setting_wifi),
										Toast.LENGTH_LONG).show();
								intent = new Intent(Shipping.this,
										Customer.class);
								if (getIntent().hasExtra("_selSalesGuid")) {
									intent.putExtra("_selSalesGuid",
											getIntent().getStringExtra(
													"_selSalesGuid"));
									intent.putExtra("sales_customer", "true");
								}
								startActivity(intent);
								finish();
							}
						} else {
							Toast.makeText(Shipping.this,
									getResources().getString(R.string.internet_connection),
									Toast.LENGTH_LONG).show();
							intent = new Intent(Shipping.this, Customer.class);
							if (getIntent().hasExtra("_selSalesGuid")) {
								intent.putExtra(
										"_selSalesGuid",
										getIntent().getStringExtra(
												"_selSalesGuid"));
								intent.putExtra("sales_customer", "true");
							}
							startActivity(intent);
							finish();
						}
					} else {
						intent = new Intent(Shipping.this, Customer.class);
						if (getIntent().hasExtra("_selSalesGuid")) {
							intent.putExtra("_selSalesGuid", getIntent()
									.getStringExtra("_selSalesGuid"));
							intent.putExtra("sales_customer", "true");
						}
						startActivity(intent);
						finish();
					}
				} else {
					// insert new customer
					setShippingData();
					// Generates new GUIDs and inserts the Customer row and both Address rows. The
					// online and offline branches below then behave as in the edit path.
					insertCustomerInfo();
					if (mode.equalsIgnoreCase("1")) {// Online Mode
						if (new NetInfo(this).isConnected()) {
							if (new CommonMethods(Shipping.this)
									.isOnlineByWifi()) {
								new syncCustomerItem().execute();
							} else if (new CommonMethods(Shipping.this).isOnlineByCareerWifi()) {
								new syncCustomerItem().execute();
							} else {

								Toast.makeText(Shipping.this,
										getResources().getString(R.string.sync_setting_wifi),
										Toast.LENGTH_LONG).show();
								intent = new Intent(Shipping.this,
										Customer.class);
								if (getIntent().hasExtra("_selSalesGuid")) {
									intent.putExtra("_selSalesGuid", getIntent()
											.getStringExtra("_selSalesGuid"));
									intent.putExtra("sales_customer", "true");
								}
								startActivity(intent);
								finish();
							}

						} else {

							Toast.makeText(Shipping.this,
									getResources().getString(R.string.internet_connection),
									Toast.LENGTH_LONG).show();
							intent = new Intent(Shipping.this, Customer.class);
							if (getIntent().hasExtra("_selSalesGuid")) {
								intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
								intent.putExtra("sales_customer", "true");
							}
							startActivity(intent);
							finish();
						}
					} else {
						intent = new Intent(Shipping.this, Customer.class);
						if (getIntent().hasExtra("_selSalesGuid")) {
							intent.putExtra("_selSalesGuid", getIntent()
									.getStringExtra("_selSalesGuid"));
							intent.putExtra("sales_customer", "true");
						}
						startActivity(intent);
						finish();
					}
				}
			}
		}
		// Checking copies the billing values into the shipping slots: mR1C6→7, 5→10, 21→22, 16→18
		// (country), 17→19 (state), plus city and zip. Middle and last name (mR1C8, mR1C9) are not
		// copied.
		if (v.equals(checkBox_same_as_billing)) {
			if (checkBox_same_as_billing.isChecked()) {
				DataSetter.setIsBillingChecked(true);
				isCheckBoxOn = DataSetter.getBillingChecked();
				isCheckedBilling(isCheckBoxOn);

				DataSetter.setmR1C7(DataSetter.getmR1C6());
				DataSetter.setmR1C10(DataSetter.getmR1C5());
				DataSetter.setmR1C22(DataSetter.getmR1C21());
				DataSetter.setmR1C18(DataSetter.getmR1C16());
				DataSetter.setmR1C19(DataSetter.getmR1C17());
				DataSetter.setShippingCity(DataSetter.getBillingCity());
				DataSetter.setShippingZip(DataSetter.getBillingZip());

				edt_unitfn.setText(DataSetter.getmR1C7());
				edt_address.setText(DataSetter.getmR1C10());
				edt_address2.setText(DataSetter.getmR1C22());
				edt_city.setText(DataSetter.getShippingCity());
				edt_zip.setText(DataSetter.getShippingZip());

				stateID = DataSetter.getmR1C19();
				countryID = DataSetter.getmR1C18();

				// selected_state is assigned before the country is selected. That way, when
				// onItemSelected rebuilds the state list for the new country, it can reselect this
				// state.
				selected_country = getCountry(countryID);
				selected_state = getState(stateID);
				if (selected_country != null) {
					spinner_customer_country.setSelection(m_countryList
							.indexOf(selected_country));
				}
				if (selected_state != null) {
					spinner_customer_state.setSelection(m_stateList
							.indexOf(selected_state));
				}

			} else {

				// Unchecking clears every shipping slot that checking had filled, then re-enables
				// the inputs.
				DataSetter.setIsBillingChecked(false);
				isCheckBoxOn = DataSetter.getBillingChecked();
				isCheckedBilling(isCheckBoxOn);

				DataSetter.setmR1C7("");
				DataSetter.setmR1C10("");
				DataSetter.setmR1C22("");
				DataSetter.setmR1C18("");
				DataSetter.setmR1C19("");
				DataSetter.setShippingCity("");
				DataSetter.setShippingZip("");

				edt_unitfn.setText(DataSetter.getmR1C7());
				edt_address.setText(DataSetter.getmR1C10());
				edt_address2.setText(DataSetter.getmR1C22());
				edt_city.setText(DataSetter.getShippingCity());
				edt_zip.setText(DataSetter.getShippingZip());

				stateID = DataSetter.getmR1C19();
				countryID = DataSetter.getmR1C18();

				selected_country = getCountry(countryID);
				selected_state = getState(stateID);

				// When the lookups of the now-empty IDs find no active row, both spinners go back
				// to their placeholder entries.
				if (selected_country == null) {
					spinner_customer_country.setSelection(m_countryList
							.indexOf("Select Country"));
				}
				if (selected_state == null) {
					spinner_customer_state.setSelection(m_stateList
							.indexOf("Select State"));
				}

			}
		}
	}

	/**
	 * Copies the inputs into DataSetter: first, middle and last name to mR1C7–9, address lines to
	 * mR1C10 and mR1C22, and the looked-up IDs to mR1C18 (country) and mR1C19 (state). If a
	 * spinner's ID lookup found nothing, null is stored.
	 */
	private void setShippingData() {
		DataSetter.setmR1C7(edt_unitfn.getText().toString().trim());
		DataSetter.setmR1C8(edt_unitmn.getText().toString().trim());
		DataSetter.setmR1C9(edt_unitln.getText().toString().trim());
		DataSetter.setmR1C10(edt_address.getText().toString().trim());
		DataSetter.setmR1C22(edt_address2.getText().toString().trim());
		DataSetter.setmR1C18(countryID);
		DataSetter.setmR1C19(stateID);
		if (edt_city.getText().toString().trim() != null) {
			DataSetter.setShippingCity(edt_city.getText().toString().trim());
		} else {
			DataSetter.setShippingCity("");
		}
		if (edt_zip.getText().toString().trim() != null) {
			DataSetter.setShippingZip(edt_zip.getText().toString().trim());
		} else {
			DataSetter.setShippingZip("");
		}
	}

	/**
	 * Builds the state names for one country, with "Select State" at index 0 and the active states
	 * sorted by name after it. For example, a country with 3 states gives a list of size 4. On an
	 * exception, the partial list is kept and the error is logged. The caller attaches the
	 * adapter.
	 */
	private void getStateList(String countryID) {
		m_stateList = new ArrayList<String>();
		m_stateList.add("Select State");
		// The ID goes into the SQL text without quote escaping.
		Cursor cur1 = DBAdapter.getAllRows("State", "CountryID='" + countryID
				+ "' AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if (cur1 != null && cur1.getCount() > 0) {
			try {
				for (int i = 0; i < cur1.getCount(); i++) {
					m_stateList.add(cur1.getString(cur1
							.getColumnIndex("StateName")));
					cur1.moveToNext();
				}
			} catch (Exception e) {
				Log.d("getData", e.getMessage());
			}
			cur1.close();
		}
		// Keeps the shipping tab shown as pressed after the list is rebuilt.
		tab_shipping.setPressed(true);
	}

	/**
	 * Same pattern as getStateList: the "Select Country" placeholder comes first, followed by the
	 * active countries sorted by Name.
	 */
	public void getCountryList() {
		m_countryList = new ArrayList<String>();
		m_countryList.add("Select Country");
		Cursor cur1 = DBAdapter.getAllRows("Country", " ActiveStatus = '1' "
				+ "ORDER BY Name ASC ");
		if (cur1 != null && cur1.getCount() > 0) {
			try {
				for (int i = 0; i < cur1.getCount(); i++) {
					m_countryList.add(cur1.getString(cur1
							.getColumnIndex("Name")));
					cur1.moveToNext();
				}
			} catch (Exception e) {
				Log.d("getData", e.getMessage());
			}
			cur1.close();

		}
	}

	/**
	 * Doubles single quotes so that a name containing an apostrophe stays inside the SQL literal.
	 * Returns the first matching active row's CountryID, or null when none matches, which is what
	 * the placeholder entry normally yields.
	 */
	private String getCountryID(String selected_country) {
		String countryId = null;

		if (selected_country != null && selected_country.contains("'")) {
			selected_country = selected_country.replace("'", "''");
		}

		Cursor cur = DBAdapter.getAllRows("Country", "Name='"
				+ selected_country + "' AND ActiveStatus = '1' ORDER BY Name ASC ");
		if (cur != null && cur.getCount() > 0) {
			countryId = cur.getString(cur.getColumnIndex("CountryID"));
		}
		if (cur != null) cur.close();
		return countryId;
	}

	/**
	 * Name-to-ID lookup for states, with the same quote doubling and the same null result when
	 * there is no match.
	 */
	private String getStateID(String selected_state) {
		String stateId = null;
		if (selected_state != null && selected_state.contains("'")) {
			selected_state = selected_state.replace("'", "''");
		}

		Cursor cur = DBAdapter.getAllRows("State", "StateName='"
				+ selected_state + "' AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if (cur != null && cur.getCount() > 0) {
			stateId = cur.getString(cur.getColumnIndex("StateID"));
		}
		if (cur != null) cur.close();
		return stateId;
	}

	/**
	 * Reverse of getStateID. Returns the active state's name for an ID, or null.
	 */
	private String getState(String stateID) {

		String stateName = null;
		Cursor cur = DBAdapter.getAllRows("State", "StateID='" + stateID
				+ "' AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if (cur != null && cur.getCount() > 0) {
			stateName = cur.getString(cur.getColumnIndex("StateName"));
		}
		if (cur != null) cur.close();
		return stateName;
	}

	/**
	 * Returns the active country's Name for an ID, or null; the local variable name is reused from
	 * getState.
	 */
	private String getCountry(String countryID) {
		String stateName = null;
		Cursor cur = DBAdapter.getAllRows("Country", "CountryID='" + countryID
				+ "' AND ActiveStatus = '1' ORDER BY Name ASC ");
		if (cur != null && cur.getCount() > 0) {
			stateName = cur.getString(cur.getColumnIndex("Name"));
		}
		if (cur != null) cur.close();
		return stateName;

	}

	/**
	 * A country change recomputes countryID and rebuilds the state adapter, which resets the state
	 * spinner. It then tries to restore the remembered selected_state. A state change only
	 * refreshes stateID from the chosen name.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
		if (adv == spinner_customer_country) {
			selected_country = adv.getItemAtPosition(position).toString();
			countryID = getCountryID(selected_country);
			getStateList(countryID);
			adapterFor_state = new ArrayAdapter<String>(this, R.layout.spinner_order_text, m_stateList);
		 	adapterFor_state.setDropDownViewResource(R.layout.simple_spinner_dropdown);
		 	spinner_customer_state.setAdapter(adapterFor_state);
			Log.i("Billing", countryID + "********" + selected_country);
			if (selected_state != null) {
				spinner_customer_state.setSelection(m_stateList
						.indexOf(selected_state));
			}
		}

		if (adv == spinner_customer_state) {
			selected_state = adv.getItemAtPosition(position).toString();
			stateID = getStateID(selected_state);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> advs) {

	}

	/**
	 * Back goes to the customer list. Unlike backClick, only the quicksale marker is forwarded.
	 * Other keys return false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Shipping.this, Customer.class);
			if (getIntent().hasExtra("quicksale")) {
				intent.putExtra("quicksale", "quicksale");
			}
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Uploads the billing address, then the shipping address, then the customer, each identified
	 * by its GUID. Successful responses are written back through CommonMethods. The collected
	 * message is shown with a return to the customer list, and DownloadAsynTask follows.
	 */
	private class syncCustomerItem extends android.os.AsyncTask<String, Void, String> {
		public String Error;
		private CommonMethods cm;
		ProgressDialog mProgressDialog;
		public String systemUserID = "";

		@Override
		protected void onPreExecute() {
			// Non-cancelable, so the user cannot act on the form while the uploads run.
			mProgressDialog = new ProgressDialog(Shipping.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			cm = new CommonMethods(Shipping.this);
			// Takes SystemUserID from the first SystemUser row. If the table is empty, the field
			// keeps its empty default.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
				cur.close();
			}

			// Customer Address Bill Data
			JsonResponse syncBillAddressItemsResponse = webMethods
					.syncAddress(bill_AddressGuid, "", "", systemUserID);
			// Error code 550 on the billing call triggers one session renewal and, if RenewSession
			// returns true, one retry. The shipping and customer calls are not retried. Each
			// response check reads element 0 of Response, so the service must always return at
			// least one entry.
			if (syncBillAddressItemsResponse != null
					&& syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResStatus.IsError
							.equalsIgnoreCase("true")
					&& syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
				new CommonMethods(Shipping.this);
				if (CommonMethods.RenewSession()) {
					syncBillAddressItemsResponse = webMethods.syncAddress(
							bill_AddressGuid, "", "", systemUserID);
				}
			}
			if (syncBillAddressItemsResponse != null) {
				ResStatus syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (syncBillAddressItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					ResData customerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResData;
					address address = customerResponseData.address;
					cm.updateAddressAfterSync(address);
				} else if (syncBillAddressItemsResponseStatus.Error.ErrCode != null
						&& !syncBillAddressItemsResponseStatus.Error.ErrCode
								.equalsIgnoreCase("0")) {
					// Address failures with a non-zero code append their messages. A null Error is
					// treated as empty so the first message does not start with "null".
					Error = (Error == null ? "" : Error)
							+ syncBillAddressItemsResponseStatus.Error.ErrMsg
									.toString();
				}
			}
			// Customer Address Ship Data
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
					Error = (Error == null ? "" : Error)
							+ syncShipAddressResponseStatus.Error.ErrMsg
									.toString();
				}
			}
			String fullName = edt_unitfn.getText().toString().trim() + " ";

			if (edt_unitmn.getText().toString().trim().length() > 0) {
				fullName += edt_unitmn.getText().toString().trim() + " ";
			}
			fullName += edt_unitln.getText().toString().trim();

			// Customer Items
			JsonResponse syncCustomerResponse = webMethods
					.syncCustomerItems(customerGuid, systemUserID);
			if (syncCustomerResponse != null) {
				ResStatus syncCustomerResponseStatus = syncCustomerResponse.ResponseCollection.Response
						.get(0).ResStatus;
				// The customer result replaces whatever the address calls accumulated: the success
				// message on success, or its own error message on failure.
				if (syncCustomerResponseStatus.IsError.equalsIgnoreCase("false")) {
					Error = syncCustomerResponseStatus.Message.Text.toString();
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
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			Intent intent = new Intent(Shipping.this, Customer.class);
			if (getIntent().hasExtra("_selSalesGuid")) {
				intent.putExtra("_selSalesGuid", getIntent().getStringExtra(
						"_selSalesGuid"));
				intent.putExtra("sales_customer", "true");
			}
			// The message, null or not, and the back-to-list intent go to CommonMethods to show
			// the outcome.
			if (Error != null) {
				cm.showDialogAfterSyncResponse(Error, Shipping.this, intent);
			} else {
				cm.showDialogAfterSyncResponse(Error, Shipping.this, intent);
			}
			mProgressDialog.dismiss();
			// Starts the post-sync download check after the progress dialog closes.
			DownloadAsynTask dwldData = new DownloadAsynTask();
			dwldData.execute();
		}

	}

	/**
	 * Message box with a single Ok button. It is non-cancelable, so it can only be closed with
	 * that button.
	 */
	private void showDialog(final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}



	/**
	 * Offers three choices. Device marks the rows inactive locally. Device & Server does the same
	 * and then deletes on the server, or logs the GUIDs for later when that is not possible.
	 * Cancel leaves everything unchanged.
	 */
	private void showDelete(){
		final ContentValues cv = new ContentValues();
		cv.put("ActiveStatus", "0");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage("Delete Customer From").setCancelable(false);
		alertDialogBuilder.setPositiveButton("Device", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				DBAdapter.updateAllRow("Customer", cv, "CustomerGUID='" + escapeQuotes(customerGuid) + "'");
				DBAdapter.updateAllRow("Address", cv, "AddressGUID='"+ bill_AddressGuid + "'");
				DBAdapter.updateAllRow("Address", cv, "AddressGUID='"+ shippingGuid + "'");

				Intent intent = new Intent(Shipping.this, Customer.class);
				if (getIntent().hasExtra("_selSalesGuid")) {
					intent.putExtra("_selSalesGuid", getIntent()
								.getStringExtra("_selSalesGuid"));
					intent.putExtra("sales_customer", "true");
				}
				startActivity(intent);
				finish();
			}
		});
		// After the local soft delete, the server delete runs only under the same conditions as
		// sync on save: online mode, connected, and a passing connection check. Otherwise each of
		// the three GUIDs is written with its table name to the delete-record log.
		alertDialogBuilder.setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					DBAdapter.updateAllRow("Customer", cv, "CustomerGUID='" + escapeQuotes(customerGuid) + "'");
					DBAdapter.updateAllRow("Address", cv, "AddressGUID='"+ bill_AddressGuid + "'");
					DBAdapter.updateAllRow("Address", cv, "AddressGUID='"+ shippingGuid + "'");

					if (mode.equalsIgnoreCase("1")) {
					if (new NetInfo(Shipping.this).isConnected()) {
						if (new CommonMethods(Shipping.this).isOnlineByWifi()) {
								new deleteCustomerItem().execute();
							} else if (new CommonMethods(Shipping.this).isOnlineByCareerWifi()) {
								new deleteCustomerItem().execute();
							} else {
								Toast.makeText(Shipping.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
								new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(customerGuid, "Customer");
								new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(bill_AddressGuid, "Address");
								new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(shippingGuid, "Address");
							}
						} else {
							Toast.makeText(Shipping.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
							new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(customerGuid, "Customer");
							new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(bill_AddressGuid, "Address");
							new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(shippingGuid, "Address");
						}
					} else {
						// Offline mode shows the internet-connection message too, and it records
						// the deletes in the log the same way.
						Toast.makeText(Shipping.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
						new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(customerGuid, "Customer");
						new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(bill_AddressGuid, "Address");
						new CommonMethods(Shipping.this).insertIntoDeleteRecordLogTable(shippingGuid, "Address");
					}
						// Navigation happens right away, without waiting for deleteCustomerItem to
						// finish.
						Intent intent = new Intent(Shipping.this, Customer.class);
						if (getIntent().hasExtra("_selSalesGuid")) {
						intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
						intent.putExtra("sales_customer", "true");
					}
						startActivity(intent);
						finish();
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Uses matches(), so the whole string must fit the pattern; a valid address inside longer text
	 * fails.
	 */
	private boolean emailValidate(String hex) {
		emailMatcher = emailPattern.matcher(hex);
		return emailMatcher.matches();
	}

	/**
	 * Doubles each single quote so the value fits inside a quoted SQL literal; for example, O'Neil
	 * becomes O''Neil. String.valueOf turns null into the text "null". Only customerGuid goes
	 * through this; the address GUIDs are concatenated as they are.
	 */
	private static String escapeQuotes(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	private void setCustomerData() {
		DataSetter.setmR1C11(DataSetter.getmR1C11());
		DataSetter.setmR1C12(DataSetter.getmR1C12());
		DataSetter.setmR1C13(DataSetter.getmR1C13());
		DataSetter.setmR1C14(DataSetter.getmR1C14());
		DataSetter.setmR1C15(DataSetter.getmR1C15());
	}

	/**
	 * Runs after a sync. If the customer row has SyncStatus '2' and is still active, it downloads
	 * the customer by GUID through CommonMethods, then starts the error-log upload when connected.
	 */
	private class DownloadAsynTask extends android.os.AsyncTask<String, Void, String> {
        private CommonMethods cm;
        public String Error = null;

        @Override
        protected void onPreExecute() {
            cm = new CommonMethods(Shipping.this);
        }

        @Override
        protected String doInBackground(String... params) {

            // customerGuid is escaped before it goes into the raw query.
            String query = "Select * From " + "Customer Where SyncStatus ='2' And CustomerGUID='" + escapeQuotes(customerGuid) + "'";
            Cursor cursor = DBAdapter.query(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.getString(cursor.getColumnIndex("ActiveStatus"))
                            .equalsIgnoreCase("1")) {
                        cm.downloadCustmorByGUID(customerGuid);
                    }
                }
            }
            // Closes the cursor only when it is still open, so a cursor that is already closed
            // causes no second close.
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return Error;
        }

        @Override
        protected void onPostExecute(final String Error) {
            try {
                if (new NetInfo(Shipping.this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(Shipping.this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	protected void onDestroy() {
		// Resets the shared checkbox flag each time this activity is destroyed, including after
		// finish() when switching to another tab.
		super.onDestroy();
		DataSetter.setIsBillingChecked(false);
	}

	/**
	 * Treats null values as "" and compares trimmed billing and shipping pairs: first name, both
	 * address lines, country, state, city and zip. For example, a billing zip of "12345 " equals a
	 * shipping zip of "12345". When all seven pairs match, including when both sides are empty,
	 * the box is checked and the inputs are locked; otherwise it is unchecked.
	 */
	private void isCheckedBillingShippingAddressSame() {
		String billing_unitfn = "", billing_address = "", billing_address2 = "", billing_countryID = "", billing_stateID = "", billing_edt_city = "", billing_edt_zip = "", shipping_unitfn = "", shipping_address = "", shipping_address2 = "", shipping_countryID = "", shipping_stateID = "", shipping_edt_city = "", shipping_edt_zip = "";
		if (DataSetter.getmR1C6() != null) {
			billing_unitfn = DataSetter.getmR1C6();
		}
		if (DataSetter.getmR1C5() != null) {
			billing_address = DataSetter.getmR1C5();
		}
		if (DataSetter.getmR1C21() != null) {
			billing_address2 = DataSetter.getmR1C21();
		}
		if (DataSetter.getmR1C16() != null) {
			billing_countryID = DataSetter.getmR1C16();
		}
		if (DataSetter.getmR1C17() != null) {
			billing_stateID = DataSetter.getmR1C17();
		}
		if (DataSetter.getBillingCity() != null) {
			billing_edt_city = DataSetter.getBillingCity();
		}
		if (DataSetter.getBillingZip() != null) {
			billing_edt_zip = DataSetter.getBillingZip();
		}

		if (DataSetter.getmR1C7() != null) {
			shipping_unitfn = DataSetter.getmR1C7();
		}
		if (DataSetter.getmR1C10() != null) {
			shipping_address = DataSetter.getmR1C10();
		}
		if (DataSetter.getmR1C22() != null) {
			shipping_address2 = DataSetter.getmR1C22();
		}
		if (DataSetter.getmR1C18() != null) {
			shipping_countryID = DataSetter.getmR1C18();
		}
		if (DataSetter.getmR1C19() != null) {
			shipping_stateID = DataSetter.getmR1C19();
		}
		if (DataSetter.getShippingCity() != null) {
			shipping_edt_city = DataSetter.getShippingCity();
		}
		if (DataSetter.getShippingZip() != null) {
			shipping_edt_zip = DataSetter.getShippingZip();
		}
		DataSetter.setIsBillingChecked(true);
		if (billing_unitfn.trim().equals(shipping_unitfn.trim())
				&& billing_address.trim().equals(shipping_address.trim())
				&& billing_address2.trim().equals(shipping_address2.trim())
				&& billing_countryID.trim().equals(shipping_countryID.trim())
				&& billing_stateID.trim().equals(shipping_stateID.trim())
				&& billing_edt_city.trim().equals(shipping_edt_city.trim())
				&& billing_edt_zip.trim().equals(shipping_edt_zip.trim())) {
			DataSetter.setIsBillingChecked(true);
			checkBox_same_as_billing.setChecked(DataSetter.getBillingChecked());
			isCheckBoxOn = DataSetter.getBillingChecked();
			isCheckedBilling(isCheckBoxOn);

		} else {

			DataSetter.setIsBillingChecked(false);
			checkBox_same_as_billing.setChecked(DataSetter.getBillingChecked());
			isCheckBoxOn = DataSetter.getBillingChecked();
			isCheckedBilling(isCheckBoxOn);

		}

	}

	/**
	 * The parameter shadows the field. Only the five fields that checking copies, plus both
	 * spinners, are toggled; the middle and last name inputs stay editable.
	 */
	private void isCheckedBilling(boolean isCheckBoxOn) {
		if (isCheckBoxOn) {
			edt_unitfn.setEnabled(false);
			edt_address.setEnabled(false);
			edt_address2.setEnabled(false);
			edt_city.setEnabled(false);
			edt_zip.setEnabled(false);
			spinner_customer_country.setEnabled(false);
			spinner_customer_state.setEnabled(false);
		} else {
			edt_unitfn.setEnabled(true);
			edt_address.setEnabled(true);
			edt_address2.setEnabled(true);
			edt_city.setEnabled(true);
			edt_zip.setEnabled(true);
			spinner_customer_country.setEnabled(true);
			spinner_customer_state.setEnabled(true);
		}
	}

	/**
	 * Rewrites the existing Customer row. FirstName and FullName both take mR1C11, MiddleName and
	 * LastName are blanked, and SyncStatus '0' marks the row for upload. Both Address rows are
	 * then rewritten, with type "1" for billing and "2" for shipping.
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
		cv.put("ModifiedOn", new CommonMethods(Shipping.this).dateTimeToSave());
		cv.put("BusinessUnitGUID", new CommonMethods(Shipping.this).getBuGuid());
		cv.put("OrganizationGUID", new CommonMethods(Shipping.this).getOrgGuid());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("Customer", cv, "CustomerGUID='" + escapeQuotes(customerGuid) + "'");

		String createdOn = new CommonMethods(Shipping.this).dateTimeToSave();
		// Billing uses first name mR1C6, middle mR1C3, last mR1C4, lines mR1C5 and mR1C21, state
		// mR1C17 and country mR1C16. The mobile and email come from the customer tab for both
		// addresses.
		updateAddress(bill_AddressGuid, DataSetter.getmR1C6(),
				DataSetter.getmR1C3(), DataSetter.getmR1C4(),
				DataSetter.getmR1C5(), DataSetter.getmR1C21(),
				DataSetter.getmR1C17(), DataSetter.getmR1C16(),
				DataSetter.getmR1C15(), DataSetter.getmR1C14(),
				DataSetter.getBillingCity(), DataSetter.getBillingZip(),
				createdOn, createdOn, createdOn, "1");
		updateAddress(shippingGuid, DataSetter.getmR1C7(),
				DataSetter.getmR1C8(), DataSetter.getmR1C9(),
				DataSetter.getmR1C10(), DataSetter.getmR1C22(),
				DataSetter.getmR1C19(), DataSetter.getmR1C18(),
				DataSetter.getmR1C15(), DataSetter.getmR1C14(),
				DataSetter.getShippingCity(), DataSetter.getShippingZip(),
				createdOn, createdOn, createdOn, "2");

	}

	/**
	 * Rewrites one Address row, matched by its GUID, and links it to customerGuid with
	 * ObjectTypeID "5". A null city or zip is stored as "". Only ModifiedOn is written as a
	 * timestamp, and SyncStatus '0' marks the row for upload.
	 */
	private void updateAddress(String addressGUID, String fName, String mName,
			String lName, String address, String address2, String stateID,
			String countryID, String mobileNo, String emailID, String city,
			String zip, String createdOn, String modifiedOn,
			String downloadedOn, String addressTypeID) {
		ContentValues cv2 = new ContentValues();
		cv2.put("AddressID", "0");
		cv2.put("AddressTypeID", addressTypeID);
		cv2.put("ObjectID", "");
		cv2.put("ObjectGUID", customerGuid);
		cv2.put("ObjectTypeID", "5");
		cv2.put("FirstName", fName);
		cv2.put("MiddleName", mName);
		cv2.put("LastName", lName);
		cv2.put("Address1", address);
		cv2.put("Address2", address2);
		if (city != null) {
			cv2.put("City", city);
		} else {
			cv2.put("City", "");
		}
		cv2.put("StateID", stateID);
		cv2.put("CountryID", countryID);
		if (zip != null) {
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
		DBAdapter.updateAllRow("Address", cv2, "AddressGUID='" + addressGUID + "'");
		Log.i("Database", "Inserted*******");
	}

	/**
	 * Fresh random GUIDs are stored in the string fields first. insertAddress reads customerGuid
	 * for ObjectGUID, and the later sync, delete and download steps use these same fields.
	 */
	private void insertCustomerInfo() {
		customerGUID = UUID.randomUUID();
		billingGUID = UUID.randomUUID();
		shippingGUID = UUID.randomUUID();
		bill_AddressGuid = billingGUID.toString();
		shippingGuid = shippingGUID.toString();
		customerGuid = customerGUID.toString();

		ContentValues cv = new ContentValues();
		cv.put("CustomerID", "0");
		cv.put("CustomerGUID", String.valueOf(customerGUID));
		cv.put("FirstName", DataSetter.getmR1C11());
		cv.put("MiddleName", "");
		cv.put("LastName", "");
		cv.put("FullName", DataSetter.getmR1C11());
		cv.put("Email", DataSetter.getmR1C14());
		cv.put("MobileNo", DataSetter.getmR1C15());
		// The Customer row refers to both addresses by GUID; their numeric IDs start at "0".
		cv.put("Bill_AddressGUID", String.valueOf(billingGUID));
		cv.put("Ship_AddressGUID", String.valueOf(shippingGUID));
		cv.put("Bill_AddressID", "0");
		cv.put("Ship_AddressID", "0");
		cv.put("CreatedOn", new CommonMethods(Shipping.this).dateTimeToSave());
		cv.put("BusinessUnitGUID", new CommonMethods(Shipping.this).getBuGuid());
		cv.put("OrganizationGUID", new CommonMethods(Shipping.this).getOrgGuid());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Customer", cv);
		// Address Insert Data
		String createdOn = new CommonMethods(Shipping.this).dateTimeToSave();
		insertAddress(String.valueOf(billingGUID), DataSetter.getmR1C6(),
				DataSetter.getmR1C3(), DataSetter.getmR1C4(),
				DataSetter.getmR1C5(), DataSetter.getmR1C21(),
				DataSetter.getmR1C17(), DataSetter.getmR1C16(),
				DataSetter.getmR1C15(), DataSetter.getmR1C14(),
				DataSetter.getBillingCity(), DataSetter.getBillingZip(),
				createdOn, createdOn, createdOn, "1", "5");
		insertAddress(String.valueOf(shippingGUID), DataSetter.getmR1C7(),
				DataSetter.getmR1C8(), DataSetter.getmR1C9(),
				DataSetter.getmR1C10(), DataSetter.getmR1C22(),
				DataSetter.getmR1C19(), DataSetter.getmR1C18(),
				DataSetter.getmR1C15(), DataSetter.getmR1C14(),
				DataSetter.getShippingCity(), DataSetter.getShippingZip(),
				createdOn, createdOn, createdOn, "2", "5");
	}

	/**
	 * Insert counterpart of updateAddress. It also sets AddressGUID, CreatedOn and the object type
	 * passed in, and leaves AddressID empty.
	 */
	private void insertAddress(String addressGUID, String fName, String mName,
			String lName, String address, String address2, String stateID,
			String countryID, String mobileNo, String emailID, String city,
			String zip, String createdOn, String modifiedOn,
			String downloadedOn, String addressTypeID, String objectTypeID) {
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
		if (city != null) {
			cv2.put("City", city);
		} else {
			cv2.put("City", "");
		}
		cv2.put("StateID", stateID);
		cv2.put("CountryID", countryID);
		if (zip != null) {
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
		DBAdapter.insertRow("Address", cv2);

	}

	/**
	 * Renews the session, then asks the server to delete the customer, the billing address and the
	 * shipping address, in that order. Error code "333" reactivates the affected local rows
	 * (ActiveStatus '1') and is reported by a toast. Every non-zero code appends its message to
	 * the activity's Error field.
	 */
	private class deleteCustomerItem extends android.os.AsyncTask<String, Void, String> {
		String errorCode = null;
		String errorNew = null;
		/**
		 * One ContentValues object is shared by all three reactivation branches, and it always
		 * holds ActiveStatus '1'.
		 */
		ContentValues cv = new ContentValues();
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and stores the first SystemUser row's ID in the activity field
			// used by the delete calls.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
				cur.close();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			new CommonMethods(Shipping.this);
			CommonMethods.RenewSession();
			// Delete customer
			JsonResponse deleteCustomerAddressItemsResponse = webMethods
					.deleteCustomer(customerGuid, systemUserID);
			if (deleteCustomerAddressItemsResponse != null) {
				ResStatus deleteBillAddressItemsResponseStatus = deleteCustomerAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				// A success replaces the accumulated Error with the server's message text.
				if (deleteBillAddressItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
						Error = deleteBillAddressItemsResponseStatus.Message.Text.toString();
				} else {
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null
							&& "333"
									.equalsIgnoreCase(deleteBillAddressItemsResponseStatus.Error.ErrCode)) {
						errorCode = deleteBillAddressItemsResponseStatus.Error.ErrCode;
						errorNew = deleteBillAddressItemsResponseStatus.Error.ErrMsg
								.toString();
						cv.put("ActiveStatus", "1");
						DBAdapter.updateAllRow("Customer", cv, "CustomerGUID='"
								+ escapeQuotes(customerGuid) + "'");
						DBAdapter.updateAllRow("Address", cv, "AddressGUID='"
								+ bill_AddressGuid + "'");
						DBAdapter
								.updateAllRow("Address", cv, "AddressGUID='"
										+ shippingGuid + "'");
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
			// Bill Address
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
					// On "333" from an address call, only that address row is restored.
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null
							&& "333"
									.equalsIgnoreCase(deleteBillAddressItemsResponseStatus.Error.ErrCode)) {
						errorCode = deleteBillAddressItemsResponseStatus.Error.ErrCode;
						cv.put("ActiveStatus", "1");
						DBAdapter.updateAllRow("Address", cv, "AddressGUID='"
								+ bill_AddressGuid + "'");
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
			// Shipping Address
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
					if (deleteShipAddressItemsResponseStatus.Error.ErrCode != null
							&& "333"
									.equalsIgnoreCase(deleteShipAddressItemsResponseStatus.Error.ErrCode)) {
						errorCode = deleteShipAddressItemsResponseStatus.Error.ErrCode;
						cv.put("ActiveStatus", "1");
						DBAdapter.updateAllRow("Address", cv, "AddressGUID='"
								+ shippingGuid + "'");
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
			// Only a "333" result is shown to the user. The returned Error string is not displayed
			// here.
			if ("333".equalsIgnoreCase(errorCode)) {
				Toast.makeText(Shipping.this, errorNew, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Sets BaseActivity's showbackIcon flag and supplies this screen's layout.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon=true;
		return R.layout.add_customer_shipping;
	}

	/**
	 * Loads the address GUIDs in the background, then fills the form from DataSetter and sets up
	 * the spinners on the UI thread. Spinner setup waits until the lists are built.
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean>{
	 	ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(Shipping.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {

			// Without the extra, customerGuid and the address GUIDs stay null until
			// insertCustomerInfo runs on save.
			if (getIntent().hasExtra("customerGUID")) {
				customerGuid = getIntent().getStringExtra("customerGUID");
				Cursor cur = DBAdapter.getAllRows("Customer", "CustomerGUID='"
						+ escapeQuotes(customerGuid) + "' AND ActiveStatus = '1' ");
				if (cur != null && cur.getCount() > 0) {
					bill_AddressGuid = cur.getString(cur
							.getColumnIndex("Bill_AddressGUID"));
					shippingGuid = cur.getString(cur
							.getColumnIndex("Ship_AddressGUID"));
				}
				if (cur != null) cur.close();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
			// Edit mode retitles the screen, turns Cancel into Delete, and decides the checkbox by
			// comparing the billing and shipping values. Middle and last name are always cleared
			// here in both modes.
			if (getIntent().hasExtra("customerGUID")) {
				setTitle("Edit Customer");
				tv_delete.setText("Delete");
				edt_unitfn
						.setText(DataSetter.getmR1C7());
				edt_unitmn.setText("");
				edt_unitln.setText("");
				edt_address
						.setText(DataSetter.getmR1C10());
				edt_address2.setText(DataSetter.getmR1C22());
				edt_city.setText(DataSetter.getShippingCity());
				edt_zip.setText(DataSetter.getShippingZip());

				isCheckedBillingShippingAddressSame();
			}else {
				edt_unitfn.setText(DataSetter.getmR1C7());
				edt_unitmn.setText("");
				edt_unitln.setText("");
				edt_address.setText(DataSetter.getmR1C10());
				edt_address2.setText(DataSetter.getmR1C22());
				edt_city.setText(DataSetter.getShippingCity());
				edt_zip.setText(DataSetter.getShippingZip());

				String ShippingCity=DataSetter.getShippingCity();
				String ShippingZip=DataSetter.getShippingZip();

			}

			// The listeners are attached before the adapter is set, so the selection made below
			// reaches onItemSelected, which builds the state spinner's adapter.
			spinner_customer_country.setOnItemSelectedListener(Shipping.this);
			spinner_customer_state.setOnItemSelectedListener(Shipping.this);

				countryID = DataSetter.getmR1C18();
				Log.i("Shipping", "countryID**** "+countryID);
				selected_country = getCountry(countryID);
				Log.i("Shipping", "selected_country**** "+selected_country);

				stateID = DataSetter.getmR1C19();
				selected_state = getState(stateID);
				Log.i("Shipping", "selected_state ******"+selected_state);

				getCountryList();

				adapterForSpinner_country = new ArrayAdapter<String>(Shipping.this,
						R.layout.spinner_order_text, m_countryList);
				adapterForSpinner_country
						.setDropDownViewResource(R.layout.simple_spinner_dropdown);
				spinner_customer_country.setAdapter(adapterForSpinner_country);
				// position > 0 skips both the placeholder at index 0 and -1 (name not in the
				// list). For example, a null selected_country leaves the spinner on its default
				// entry.
				int position = m_countryList.indexOf(selected_country);
				if (position > 0) {
					spinner_customer_country.setSelection(position);
				}
				// Builds the state list for a known country. The state adapter itself is set by
				// onItemSelected when the country selection arrives.
				if (countryID != null) {
					getStateList(countryID);
				}
		}
	}

}
