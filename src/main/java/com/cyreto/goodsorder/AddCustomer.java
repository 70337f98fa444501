/*
 * Creates or edits one customer plus its billing and shipping Address rows in the local database,
 * and syncs or deletes them on the server. LoadScreenAsyncTaskClass fills the form from the
 * Customer row when a customerGUID extra is present, and otherwise from DataSetter, whose static
 * values also hold the form while the Billing or Shipping screen is open. Save writes the three
 * rows, then in mode "1" with a connection runs syncCustomerItem, which starts DownloadAsynTask.
 * Delete marks the rows inactive, then calls the server through deleteCustomerItem or logs the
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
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
 * One onClick serves the two tabs, the save button and tv_delete, while the toolbar icon and the
 * back key both go through backClick; getLayoutResource at the end supplies the layout to
 * BaseActivity.
 */
public class AddCustomer extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AddCustomer.class.getSimpleName();
	/**
	 * tv_delete starts labelled Cancel and is relabelled Delete only after an existing customer
	 * loads; its click handler likewise branches on whether a customerGUID extra is present.
	 */
	private TextView tab_customer_details, tab_billing, tab_shipping,
			tv_save, tv_delete;
	/**
	 * Only edt_unitfn, edt_email and edt_mobile are written to the Customer row; the first-name
	 * field's text goes into both FirstName and FullName, and the middle and last name fields are
	 * only filled for display.
	 */
	private EditText edt_unitfn, edt_unitln, edt_unitmn, edt_email, edt_mobile;
	private WebService webMethods = null;
	/**
	 * Random UUIDs set only by insertCustomerInfo; their string forms are copied into
	 * customerGuid, bill_AddressGuid and shippingGuid, which the rest of the class uses.
	 */
	private UUID customerGUID, billingGUID, shippingGUID;
	/**
	 * customerGuid keys every Customer query and web call and comes from the customerGUID extra or
	 * a new UUID. systemUserID holds the SystemUserID of the first SystemUser row, or stays null
	 * when the table is empty. Error is written by deleteCustomerItem, whereas syncCustomerItem
	 * and DownloadAsynTask declare their own Error fields that hide this one.
	 */
	private String Error, customerGuid, systemUserID;
	/**
	 * GUIDs of the billing and shipping Address rows, read from the Customer row by the load task
	 * or generated on insert; they are the WHERE keys for address updates, soft deletes and the
	 * address web calls, so they must be set before any of those run.
	 */
	private String bill_AddressGuid, shippingGuid;
	/**
	 * Replaced in onCreate by DBAdapter.getMode(); only the value "1", compared ignoring case,
	 * enables the map-at spinner and any server call.
	 */
	private String mode = "0";
	private Menu menu;

	/**
	 * mapAtType stays null until a spinner adapter is built, and both save methods check it for
	 * null before reading the spinner's selection.
	 */
	private Spinner spinner_mapAt_type;
	/**
	 * Parallel lists: mapAtTypeId.get(i) is the id for the label at mapAtType.get(i), and the ids
	 * are always "1" then "2" whichever label comes first, so "1" selects the first listed label.
	 */
	private ArrayList<String> mapAtType, mapAtTypeId;
	private LinearLayout mapAt_Customer;

	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	/**
	 * Compiled once in onCreate and reused; emailMatcher is replaced on each emailValidate call.
	 */
	private Pattern emailPattern;
	private Matcher emailMatcher;

	/**
	 * Order matters: webMethods and the email pattern are ready before any click, the views are
	 * found before the mode check uses mapAt_Customer and the spinner, and the load task starts
	 * last because its onPostExecute writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webMethods = new WebService(this);
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		setUpToolbar();
		// Keeps the soft keyboard closed when the screen opens, although the form starts with
		// editable fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		DataSetter.arrayListActivity.add(this);

		edt_unitfn = (EditText) findViewById(R.id.edt_unitfn);
		edt_unitmn = (EditText) findViewById(R.id.edt_unitmn);
		edt_unitln = (EditText) findViewById(R.id.edt_unitln);
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
		tab_customer_details = (TextView) findViewById(R.id.tab_customer_details);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		// Default label for a new customer; LoadScreenAsyncTaskClass sets Delete when a
		// customerGUID extra is present.
		tv_delete.setText("Cancel");
		tv_delete.setOnClickListener(this);
		// Must be read before the block below, which decides from it whether the map-at row is
		// shown.
		mode = DBAdapter.getMode();
		tab_customer_details.setSelected(true);
		tab_billing = (TextView) findViewById(R.id.tab_billing);
		tab_billing.setOnClickListener(this);
		tab_shipping = (TextView) findViewById(R.id.tab_shipping);
		tab_shipping.setOnClickListener(this);
		spinner_mapAt_type = (Spinner) findViewById(R.id.spinner_mapAt_type);
		mapAt_Customer = (LinearLayout) findViewById(R.id.mapAt_Customer);
		setTitle("Add Customer Detail");
		tv_save.setOnClickListener(this);

		// In mode "1" the map-at row is shown and the spinner built only when a connection exists
		// and either the Wi-Fi or the carrier check passes; otherwise a toast explains why and the
		// row keeps the visibility set in the layout. In any other mode the row is hidden.
		if (mode.equalsIgnoreCase("1")) {
			if (new NetInfo(this).isConnected()) {
				if (new CommonMethods(this).isOnlineByWifi()) {
					mapAt_Customer.setVisibility(View.VISIBLE);
					setupVendorTypeSpinner();
				}
				else if (new CommonMethods(this).isOnlineByCareerWifi()) {
					mapAt_Customer.setVisibility(View.VISIBLE);
					setupVendorTypeSpinner();
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.sync_setting_wifi),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.internet_connection),
						Toast.LENGTH_LONG).show();
			}
		} else {
			mapAt_Customer.setVisibility(View.GONE);
		}
		// Reads SystemUserID without moving the cursor, so getAllRows must hand back a cursor
		// already on its first row; with no rows systemUserID stays null.
		Cursor cur = DBAdapter.getAllRows("SystemUser", null);
		if (cur != null && cur.getCount() > 0) {
			systemUserID = cur
					.getString(cur.getColumnIndex("SystemUserID"));
			cur.close();
		}
		// Started last because its onPostExecute writes into the edit fields, the spinner and
		// tv_delete found above.
		new LoadScreenAsyncTaskClass().execute();

		String[][] eventName = new String[][]{
				{"DashBoard", "tab1", "Home", "home"},
				{"Products", "tab2", "Products", "product"},
				{"Orders", "tab3", "Orders", "my_cart"},
				{"Inventory", "tab4", "Inventory", "inventory"},
				{"Sales", "tab5", "Sales", "sales"}
		};
	}

	/**
	 * Keeps a reference to the menu and inflates help_menu; returning true lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.help_menu, menu);

		return true;
	}

	/**
	 * Only action_help has an action here; every item, that one included, is still passed to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_help:
			menuHelp();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens HelpDetails for the AddEditCustomer section and carries the quicksale flag over when
	 * this screen was opened with it.
	 */
	private void menuHelp() {
		Intent intent = new Intent(this, HelpDetails.class);
		intent.putExtra("SectionName", "AddEditCustomer");
		if (getIntent().hasExtra("quicksale")) {
			intent.putExtra("quicksale", "quicksale");
		}
		startActivity(intent);
	}

	/**
	 * toolbar is inherited state from BaseActivity and may be null; when present, its navigation
	 * icon behaves like the back key, through backClick.
	 */
	private void setUpToolbar() {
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
	 * Returns to the Customer list with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
	 * _selSalesGuid wins over quicksale: when both extras are present only _selSalesGuid and
	 * sales_customer="true" are forwarded.
	 */
	private void backClick() {
		Intent intent = new Intent(AddCustomer.this, Customer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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

	/**
	 * Restores the form from what setCustomerData stored in DataSetter (mR1C11, mR1C14, mR1C15);
	 * used when the intent has the change extra, which this screen adds to the intents it sends to
	 * Billing and Shipping. Middle and last name are cleared because setCustomerData blanks their
	 * keys.
	 */
	private void setItemOnchange() {
		edt_unitfn.setText(DataSetter.getmR1C11());
		edt_unitmn.setText("");
		edt_unitln.setText("");
		edt_email.setText(DataSetter.getmR1C14());
		edt_mobile.setText(DataSetter.getmR1C15());
	}

	/**
	 * Views are compared one after another; each branch that opens another screen calls finish(),
	 * so leaving through a tab ends this activity and its onDestroy resets the billing-checked
	 * flag.
	 */
	@Override
	public void onClick(View v) {

		Intent intent;
		// setCustomerData runs first so the typed name, email and mobile survive in DataSetter
		// after finish(). customerGUID is forwarded only for an existing customer, using the value
		// the load task read, and the sales and quicksale extras follow the same precedence as
		// backClick.
		if (v.equals(tab_billing)) {
			setCustomerData();
			intent = new Intent(AddCustomer.this, Billing.class);
			if (getIntent().hasExtra("customerGUID"))
				intent.putExtra("customerGUID", customerGuid);

			if (getIntent().hasExtra("_selSalesGuid")) {
				intent.putExtra("_selSalesGuid",
						getIntent().getStringExtra("_selSalesGuid"));
				intent.putExtra("sales_customer", "true");
			} else if (getIntent().hasExtra("quicksale")) {
				intent.putExtra("quicksale", "quicksale");
			}
			intent.putExtra("change", "change");
			startActivity(intent);
			finish();
		}
		// Same hand-off as the billing tab, to the Shipping screen.
		if (v.equals(tab_shipping)) {
			setCustomerData();
			intent = new Intent(AddCustomer.this, Shipping.class);
			if (getIntent().hasExtra("customerGUID"))
				intent.putExtra("customerGUID", customerGuid);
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
		// For a new customer this acts as Cancel and goes back. For an existing one, an active
		// SalesOrder for the customer blocks deletion with a message. Otherwise the active
		// Customer row is looked up with SyncStatus '0': if found with DownloadOn or UploadedOn
		// non-empty, or not found at all, showDelete offers device and server deletion; if found
		// with both empty, only device deletion is offered. For example SyncStatus '0', DownloadOn
		// null and UploadedOn "" gives the device-only dialog.
		if (v.equals(tv_delete)) {
			App.getInstance().trackEvent("AddCustomerDetail Delete Event", "User clicked on Delete Button", "Delete");
			if (getIntent().hasExtra("customerGUID")) {
				// Any active SalesOrder row with this CustomerGUID is enough to refuse deletion.
				Cursor cur = DBAdapter.getAllRows("SalesOrder",
						"CustomerGUID=" + sqlLiteral(customerGuid)
								+ " AND ActiveStatus = '1' ");
				if (cur != null && cur.getCount() > 0) {
					showDialog(getResources().getString(
							R.string.customer_delete));
					cur.close();
				} else {
					if (cur != null) cur.close();
					Cursor curdown = DBAdapter.getAllRows("Customer",
							"CustomerGUID="
									+ sqlLiteral(customerGuid)
									+ " AND SyncStatus='0' AND ActiveStatus = '1' ");

					if (curdown != null && curdown.getCount() > 0) {

						// A null or empty string counts as unset for both columns; either one
						// being set sends the user to the full dialog.
						if ((curdown.getString(curdown
								.getColumnIndex("DownloadOn")) != null && !curdown
								.getString(curdown.getColumnIndex("DownloadOn"))
								.equalsIgnoreCase(""))
								|| (curdown.getString(curdown
										.getColumnIndex("UploadedOn")) != null && !curdown
										.getString(
												curdown.getColumnIndex("UploadedOn"))
										.equalsIgnoreCase(""))) {

							curdown.close();
							showDelete();
						} else {
							curdown.close();

							// Device-only dialog, offered when the row has no DownloadOn or
							// UploadedOn value; the server is not contacted.
							android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
									this);
							alertDialogBuilder
									.setMessage("Delete Customer From")
									.setCancelable(false)
									.setPositiveButton(
											"Device",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// Soft delete: ActiveStatus becomes "0" on the
													// Customer row and both Address rows, so the
													// ActiveStatus = '1' queries in this class skip them
													// afterwards. Unlike backClick, only _selSalesGuid
													// is forwarded, not quicksale.
													ContentValues cv = new ContentValues();
													cv.put("ActiveStatus", "0");

													DBAdapter.updateAllRow(
															"Customer",
															cv,
															"CustomerGUID="
																	+ sqlLiteral(customerGuid));
													DBAdapter.updateAllRow(
															"Address",
															cv,
															"AddressGUID="
																	+ sqlLiteral(bill_AddressGuid));
													DBAdapter.updateAllRow(
															"Address",
															cv,
															"AddressGUID="
																	+ sqlLiteral(shippingGuid));

													Intent intent = new Intent(
															AddCustomer.this,
															Customer.class);
													if (getIntent()
															.hasExtra(
																	"_selSalesGuid")) {
														intent.putExtra(
																"_selSalesGuid",
																getIntent()
																		.getStringExtra(
																				"_selSalesGuid"));
														intent.putExtra(
																"sales_customer",
																"true");
													}
													startActivity(intent);
													finish();

												}
												
											})

									.setNegativeButton(
											"Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.dismiss();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();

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
		// Checks run in order and stop at the first failure: a non-empty name is required, then an
		// email is checked only when one was typed. Once both pass, the presence of a customerGUID
		// extra chooses update over insert.
		if (v.equals(tv_save)) {
			App.getInstance().trackEvent("AddCustomerDetail Save Event", "User clicked on Save Button", "Save");
			Log.e("email", " " + edt_email.getText().toString().trim());
			if (edt_unitfn.getText().toString().trim().equals("")) {
				showDialog("Enter Name on Customer Details");
			}

			else if (!edt_email.getText().toString().trim().equals("")
					&& edt_email.getText().toString().trim() != null
					&& !emailValidate(edt_email.getText().toString().trim())) {
				// Reached only for a typed email that EMAIL_PATTERN rejects; an empty email is
				// accepted and stored as an empty string.
				showDialog(getResources().getString(R.string.Email_validation));
			}

			else if (getIntent().hasExtra("customerGUID")) {
				// Copies the form into DataSetter as the tab handlers do; updateCustomerInfo then
				// writes the Customer row from the form and both Address rows from DataSetter.
				setCustomerData();
				updateCustomerInfo();
				// The rows are already written locally with SyncStatus "0", so skipping the sync
				// still keeps the edit on the device. Only mode "1" with a connection and a Wi-Fi
				// or carrier pass starts syncCustomerItem, which navigates on its own; the offline
				// and no-Wi-Fi cases show a toast, and all other paths return straight to the
				// Customer list.
				if (mode.equalsIgnoreCase("1")) {
					if (new NetInfo(this).isConnected()) {
						if (new CommonMethods(this).isOnlineByWifi()) {

							new syncCustomerItem().execute();
						}
						else if (new CommonMethods(this).isOnlineByCareerWifi()) {

							new syncCustomerItem().execute();
						} else {
							Toast.makeText(
									this,
									getResources().getString(R.string.sync_setting_wifi),
									Toast.LENGTH_LONG).show();
							Intent intent1 = new Intent(this, Customer.class);
							if (getIntent().hasExtra("_selSalesGuid")) {
								intent1.putExtra("_selSalesGuid",
										getIntent().getStringExtra(
												"_selSalesGuid"));
								intent1.putExtra("sales_customer", "true");
							}
							startActivity(intent1);
							finish();
						}
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.internet_connection),
								Toast.LENGTH_LONG).show();
						Intent intent1 = new Intent(this, Customer.class);
						if (getIntent().hasExtra("_selSalesGuid")) {
							intent1.putExtra("_selSalesGuid",
									getIntent().getStringExtra("_selSalesGuid"));
							intent1.putExtra("sales_customer", "true");
						}
						startActivity(intent1);
						finish();
					}
				}

				else {
					Intent intent1 = new Intent(this, Customer.class);
					if (getIntent().hasExtra("_selSalesGuid")) {
						intent1.putExtra("_selSalesGuid",
								getIntent().getStringExtra("_selSalesGuid"));
						intent1.putExtra("sales_customer", "true");
					}
					startActivity(intent1);
					finish();
				}

			} else {
				// New GUIDs are made inside insertCustomerInfo, so the sync task started below
				// posts the rows just inserted; the routing afterwards matches the update branch.
				insertCustomerInfo();
				if (mode.equalsIgnoreCase("1")) {
					if (new NetInfo(this).isConnected()) {
						if (new CommonMethods(this).isOnlineByWifi()) {

							new syncCustomerItem().execute();
						}
						else if (new CommonMethods(this).isOnlineByCareerWifi()) {

							new syncCustomerItem().execute();
						} else {
							Toast.makeText(
									this,
									getResources().getString(R.string.sync_setting_wifi),
									Toast.LENGTH_LONG).show();
							Intent intent1 = new Intent(this, Customer.class);
							if (getIntent().hasExtra("_selSalesGuid")) {
								intent1.putExtra("_selSalesGuid",
										getIntent().getStringExtra(
												"_selSalesGuid"));
								intent1.putExtra("sales_customer", "true");
							}
							startActivity(intent1);
							finish();
						}
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.internet_connection),
								Toast.LENGTH_LONG).show();
						Intent intent1 = new Intent(this, Customer.class);
						if (getIntent().hasExtra("_selSalesGuid")) {
							intent1.putExtra("_selSalesGuid",
									getIntent().getStringExtra("_selSalesGuid"));
							intent1.putExtra("sales_customer", "true");
						}
						startActivity(intent1);
						finish();
					}
				}

				else {
					Intent intent1 = new Intent(this, Customer.class);
					if (getIntent().hasExtra("_selSalesGuid")) {
						intent1.putExtra("_selSalesGuid",
								getIntent().getStringExtra("_selSalesGuid"));
						intent1.putExtra("sales_customer", "true");
					}
					startActivity(intent1);
					finish();
				}
			}
		}

	}

	/**
	 * Three-way dialog. Device only soft-deletes the three rows locally. Device & Server
	 * soft-deletes them too, then in mode "1" with a connection and a Wi-Fi or carrier pass starts
	 * deleteCustomerItem; otherwise it records the customer GUID and both address GUIDs through
	 * insertIntoDeleteRecordLogTable. Both choices return to the Customer list at once, without
	 * waiting for any server call.
	 */
	private void showDelete() {

		// One final ContentValues captured by both button listeners, which is why it is declared
		// outside them.
		final ContentValues cv = new ContentValues();
		cv.put("ActiveStatus", "0");

		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
				this);
		alertDialogBuilder
				.setMessage("Delete Customer From")
				.setCancelable(false)
				.setPositiveButton("Device",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								DBAdapter.updateAllRow("Customer", cv,
										"CustomerGUID=" + sqlLiteral(customerGuid));

								DBAdapter.updateAllRow("Address", cv,
										"AddressGUID=" + sqlLiteral(bill_AddressGuid));
								DBAdapter.updateAllRow("Address", cv,
										"AddressGUID=" + sqlLiteral(shippingGuid));

								Intent intent = new Intent(AddCustomer.this,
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
						})
				.setNeutralButton("Device & Server",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								DBAdapter.updateAllRow("Customer", cv,
										"CustomerGUID=" + sqlLiteral(customerGuid));

								DBAdapter.updateAllRow("Address", cv,
										"AddressGUID=" + sqlLiteral(bill_AddressGuid));
								DBAdapter.updateAllRow("Address", cv,
										"AddressGUID=" + sqlLiteral(shippingGuid));

								// delete on the server as well, or log the deletion for a later sync

								if (mode.equalsIgnoreCase("1")) {

									// Server deletion needs a connection and then either the Wi-Fi
									// or the carrier check; failing either, the GUIDs are logged
									// instead.
									if (new NetInfo(AddCustomer.this)
											.isConnected()) {

										if (new CommonMethods(AddCustomer.this)
												.isOnlineByWifi()) {

											new deleteCustomerItem().execute();

										}
										else if (new CommonMethods(
												AddCustomer.this).isOnlineByCareerWifi()) {

											new deleteCustomerItem().execute();
										} else {
											Toast.makeText(
													AddCustomer.this,
													getResources().getString(R.string.sync_setting_wifi),
													Toast.LENGTH_LONG).show();

											// Three log entries, one per deactivated row, tagged
											// Customer, Address and Address to match their tables.
											new CommonMethods(AddCustomer.this)
													.insertIntoDeleteRecordLogTable(
															customerGuid, "Customer");
											new CommonMethods(AddCustomer.this)
													.insertIntoDeleteRecordLogTable(
															bill_AddressGuid,
															"Address");
											new CommonMethods(AddCustomer.this)
													.insertIntoDeleteRecordLogTable(
															shippingGuid, "Address");
										}
									} else {
										Toast.makeText(AddCustomer.this,
												getResources().getString(R.string.internet_connection),
												Toast.LENGTH_LONG).show();
										new CommonMethods(AddCustomer.this)
												.insertIntoDeleteRecordLogTable(
														customerGuid, "Customer");
										new CommonMethods(AddCustomer.this)
												.insertIntoDeleteRecordLogTable(
														bill_AddressGuid, "Address");
										new CommonMethods(AddCustomer.this)
												.insertIntoDeleteRecordLogTable(
														shippingGuid, "Address");
									}
								} else {
									// When mode is not "1" the connection is never checked, yet
									// the same internet_connection toast is shown and the GUIDs
									// are logged as in the offline case.
									Toast.makeText(AddCustomer.this,
											getResources().getString(R.string.internet_connection),
											Toast.LENGTH_LONG).show();
									new CommonMethods(AddCustomer.this)
											.insertIntoDeleteRecordLogTable(
													customerGuid, "Customer");
									new CommonMethods(AddCustomer.this)
											.insertIntoDeleteRecordLogTable(
													bill_AddressGuid, "Address");
									new CommonMethods(AddCustomer.this)
											.insertIntoDeleteRecordLogTable(
													shippingGuid, "Address");
								}
								// Navigation happens as soon as deleteCustomerItem is started, so
								// its result arrives after this screen has been finished.
								Intent intent = new Intent(AddCustomer.this,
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
						})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Updates the Customer row found by customerGuid and then both of its Address rows. MiddleName
	 * stores the spinner choice as a marker: "Business Unit" gives bulabel, "Organization" gives
	 * orglabel, and no adapter or any other item also gives bulabel. SyncStatus goes back to "0"
	 * and ModifiedOn is stamped, while CreatedOn and the address GUID columns keep their stored
	 * values.
	 */
	private void updateCustomerInfo() {
		ContentValues cv = new ContentValues();
		cv.put("CustomerID", "0");
		cv.put("FirstName", edt_unitfn.getText().toString().trim());
		// If reading the selection throws, the exception is printed and MiddleName is not put, so
		// that column keeps its stored value.
		try {
			if (mapAtType != null
					&& spinner_mapAt_type.getSelectedItem().equals(
							"Business Unit")) {
				cv.put("MiddleName", "bulabel");
			} else if (mapAtType != null
					&& spinner_mapAt_type.getSelectedItem().equals(
							"Organization")) {
				cv.put("MiddleName", "orglabel");
			} else {
				cv.put("MiddleName", "bulabel");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cv.put("LastName", "");
		cv.put("FullName", edt_unitfn.getText().toString().trim());
		cv.put("Email", edt_email.getText().toString().trim());
		cv.put("MobileNo", edt_mobile.getText().toString().trim());
		cv.put("Bill_AddressID", "0");
		cv.put("Ship_AddressID", "0");
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());

		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		// Business unit and organization GUIDs come from CommonMethods on each save, not from the
		// loaded row.
		cv.put("BusinessUnitGUID", new CommonMethods(this).getBuGuid());
		cv.put("OrganizationGUID", new CommonMethods(this).getOrgGuid());
		DBAdapter.updateAllRow("Customer", cv, "CustomerGUID="
				+ sqlLiteral(customerGuid));

		// One timestamp serves both address updates; updateAddress writes it only to ModifiedOn.
		String createdOn = new CommonMethods(this).dateTimeToSave();

		// Billing arguments come from the same DataSetter keys that setAllCustomerData fills from
		// the billing Address row (FirstName to mR1C6, MiddleName to mR1C3, LastName to mR1C4,
		// Address1 to mR1C5, Address2 to mR1C21, StateID to mR1C17, CountryID to mR1C16), so a
		// load followed by a save writes each column back in place; mobile and email come from
		// this form instead.
		updateAddress(
				bill_AddressGuid,
				DataSetter.getmR1C6(),
				DataSetter.getmR1C3(),
				DataSetter.getmR1C4(),
				DataSetter.getmR1C5(),
				DataSetter.getmR1C21(),
				DataSetter.getmR1C17(),
				DataSetter.getmR1C16(),
				edt_mobile.getText().toString().trim(),
				edt_email.getText().toString().trim(),
				DataSetter.getBillingCity(),
				DataSetter.getBillingZip(),
				createdOn,
				createdOn,
				createdOn,
				"1"

		);

		// Shipping uses the shipping keys (mR1C7 to mR1C10, mR1C22, mR1C19, mR1C18) and
		// AddressTypeID "2", against "1" for billing.
		updateAddress(
				shippingGuid,
				DataSetter.getmR1C7(),
				DataSetter.getmR1C8(),
				DataSetter.getmR1C9(),
				DataSetter.getmR1C10(),
				DataSetter.getmR1C22(),
				DataSetter.getmR1C19(),
				DataSetter.getmR1C18(),
				edt_mobile.getText().toString().trim(),
				edt_email.getText().toString().trim(),
				DataSetter.getShippingCity(),
				DataSetter.getShippingZip(),
				createdOn,
				createdOn,
				createdOn,
				"2"

		);
	}

	/**
	 * Makes three fresh GUIDs and stores their strings in the fields before any row is written,
	 * because insertAddress reads customerGuid for ObjectGUID and the sync and delete code later
	 * read all three. The Customer row links to its addresses through Bill_AddressGUID and
	 * Ship_AddressGUID; MiddleName follows the same marker rule as the update, without its
	 * try/catch.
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
		cv.put("CustomerGUID", customerGUID.toString());
		cv.put("FirstName", edt_unitfn.getText().toString().trim());
		if (mapAtType != null
				&& spinner_mapAt_type.getSelectedItem().equals("Business Unit")) {
			cv.put("MiddleName", "bulabel");
		} else if (mapAtType != null
				&& spinner_mapAt_type.getSelectedItem().equals("Organization")) {
			cv.put("MiddleName", "orglabel");
		} else {
			cv.put("MiddleName", "bulabel");
		}
		cv.put("LastName", "");
		cv.put("FullName", edt_unitfn.getText().toString().trim());
		cv.put("Email", edt_email.getText().toString().trim());
		cv.put("MobileNo", edt_mobile.getText().toString().trim());
		cv.put("Bill_AddressGUID", billingGUID.toString());
		cv.put("Ship_AddressGUID", shippingGUID.toString());
		cv.put("Bill_AddressID", "0");
		cv.put("Ship_AddressID", "0");
		// Only CreatedOn is set here; updateCustomerInfo writes ModifiedOn instead.
		cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		cv.put("BusinessUnitGUID", new CommonMethods(this).getBuGuid());
		cv.put("OrganizationGUID", new CommonMethods(this).getOrgGuid());
		DBAdapter.insertRow("Customer", cv);

		String createdOn = new CommonMethods(this).dateTimeToSave();

		// Billing row: AddressTypeID "1" and ObjectTypeID "5", the same value updateAddress
		// hard-codes, with fields from the billing DataSetter keys.
		insertAddress(
				billingGUID.toString(),
				DataSetter.getmR1C6(),
				DataSetter.getmR1C3(),
				DataSetter.getmR1C4(),
				DataSetter.getmR1C5(),
				DataSetter.getmR1C21(),
				DataSetter.getmR1C17(),
				DataSetter.getmR1C16(),
				edt_mobile.getText().toString().trim(),
				edt_email.getText().toString().trim(),
				DataSetter.getBillingCity(),
				DataSetter.getBillingZip(),
				createdOn,
				createdOn,
				createdOn,
				"1",
				"5"

		);

		// Shipping row: AddressTypeID "2", the same ObjectTypeID, and fields from the shipping
		// keys.
		insertAddress(
				shippingGUID.toString(),
				DataSetter.getmR1C7(),
				DataSetter.getmR1C8(),
				DataSetter.getmR1C9(),
				DataSetter.getmR1C10(),
				DataSetter.getmR1C22(),
				DataSetter.getmR1C19(),
				DataSetter.getmR1C18(),
				edt_mobile.getText().toString().trim(),
				edt_email.getText().toString().trim(),
				DataSetter.getShippingCity(),
				DataSetter.getShippingZip(),
				createdOn,
				createdOn,
				createdOn,
				"2",
				"5"

		);
	}

	/**
	 * Writes one Address row owned by the current customer: ObjectGUID is taken from the
	 * customerGuid field, not a parameter, so callers must set that field first. AddressID and
	 * ObjectID are empty strings, the phone, fax and second-email columns are empty, SyncStatus is
	 * "0" and ActiveStatus "1".
	 */
	private void insertAddress(String addressGUID, String fName, String mName,
							   String lName, String address, String address2, String stateID,
							   String countryID, String mobileNo, String emailID, String city,
							   String zip, String createdOn, String modifiedOn, String downloadedOn,
							   String addressTypeID, String objectTypeID) {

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
		// A null city or zip from DataSetter is stored as an empty string, so City and Zip are
		// never null in rows written by this method.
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
	 * Rewrites the columns of the Address row matching addressGUID, leaving AddressGUID and
	 * CreatedOn untouched because they are not in the values. AddressID becomes "0" and
	 * ObjectTypeID "5" whatever they were. When no row matches, for example because the GUID was
	 * null and sqlLiteral turned it into 'null', nothing is written and no row is added.
	 */
	private void updateAddress(String addressGUID, String fName, String mName,
							   String lName, String address, String address2, String stateID,
							   String countryID, String mobileNo, String emailID, String city,
							   String zip, String createdOn, String modifiedOn, String downloadedOn,
							   String addressTypeID) {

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
		DBAdapter.updateAllRow("Address", cv2, "AddressGUID="
				+ sqlLiteral(addressGUID));
		Log.i("Database", "Inserted*******");

	}

	/**
	 * Saves name, email and mobile into DataSetter (mR1C11, mR1C14, mR1C15) and blanks mR1C12 and
	 * mR1C13; setItemOnchange and the new-customer branch of the load task read the same three
	 * keys back.
	 */
	private void setCustomerData() {
		DataSetter.setmR1C11(edt_unitfn.getText().toString().trim()
				+ "");
		DataSetter.setmR1C12("");
		DataSetter.setmR1C13("");
		DataSetter.setmR1C14(edt_email.getText().toString().trim());
		DataSetter.setmR1C15(edt_mobile.getText().toString().trim());
	}

	/**
	 * Called when an existing customer is opened without the change extra: it stores the form like
	 * setCustomerData, then copies both Address rows into DataSetter, which is where
	 * updateCustomerInfo later reads the address fields from. A missing or inactive address row
	 * leaves its DataSetter keys as they were. Each cursor is read without moving it, relying on
	 * getAllRows returning it on its first row.
	 */
	private void setAllCustomerData() {
		DataSetter.setmR1C11(edt_unitfn.getText().toString().trim()
				+ "");
		DataSetter.setmR1C12("");
		DataSetter.setmR1C13("");
		DataSetter.setmR1C14(edt_email.getText().toString().trim());
		DataSetter.setmR1C15(edt_mobile.getText().toString().trim());

		Cursor cur1 = DBAdapter.getAllRows("Address", "AddressGUID="
				+ sqlLiteral(bill_AddressGuid) + " AND ActiveStatus = '1' ");
		if (cur1 != null && cur1.getCount() > 0) {
			DataSetter.setmR1C6(cur1.getString(cur1
					.getColumnIndex("FirstName")));
			DataSetter.setmR1C3(cur1
					.getString(cur1.getColumnIndex("MiddleName")));
			DataSetter.setmR1C4(cur1.getString(cur1.getColumnIndex("LastName")));
			DataSetter.setmR1C5(cur1.getString(cur1.getColumnIndex("Address1")));
			DataSetter.setmR1C17(cur1.getString(cur1.getColumnIndex("StateID")));
			DataSetter.setmR1C16(cur1.getString(cur1
					.getColumnIndex("CountryID")));
			DataSetter.setmR1C21(cur1
					.getString(cur1.getColumnIndex("Address2")));
			DataSetter.setBillingCity(cur1.getString(cur1.getColumnIndex("City")));
			DataSetter.setBillingZip(cur1.getString(cur1.getColumnIndex("Zip")));
			cur1.close();
		}
		Cursor cur2 = DBAdapter.getAllRows("Address", "AddressGUID="
				+ sqlLiteral(shippingGuid) + " AND ActiveStatus = '1' ");
		if (cur2 != null && cur2.getCount() > 0) {
			DataSetter.setmR1C7(cur2.getString(cur2
					.getColumnIndex("FirstName")));
			DataSetter.setmR1C8(cur2
					.getString(cur2.getColumnIndex("MiddleName")));
			DataSetter.setmR1C9(cur2.getString(cur2.getColumnIndex("LastName")));
			DataSetter.setmR1C10(cur2.getString(cur2.getColumnIndex("Address1")));
			DataSetter.setmR1C19(cur2.getString(cur2
					.getColumnIndex("StateID")));
			DataSetter.setmR1C18(cur2.getString(cur2
					.getColumnIndex("CountryID")));
			DataSetter.setmR1C22(cur2
					.getString(cur2.getColumnIndex("Address2")));
			DataSetter.setShippingCity(cur2.getString(cur2.getColumnIndex("City")));
			DataSetter.setShippingZip(cur2.getString(cur2.getColumnIndex("Zip")));
			cur2.close();
		}
	}

	/**
	 * Modal message with a single Ok button; setCancelable(false) means back or an outside tap
	 * cannot dismiss it.
	 */
	private void showDialog(final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}

	/**
	 * Validate Email with regular expression
	 * 
	 * @param email
	 * @return true for Valid Email and false for Invalid Email
	 */
	private boolean emailValidate(String email) {
		emailMatcher = emailPattern.matcher(email);
		return emailMatcher.matches();
	}

	/**
	 * Quotes a value for a WHERE clause: single quotes are doubled and the result wrapped, so
	 * O'Neil becomes 'O''Neil'. String.valueOf turns a null GUID into the text null, giving
	 * 'null', which a UUID string never equals.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Any key press is consumed only for the back key, which returns to the customer list.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys return false without calling super.onKeyDown.
		boolean override = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			override = true;
		}
		return override;
	}

	/**
	 * Runs whenever this screen ends, including the finish() after opening Billing or Shipping, so
	 * the shared billing-checked flag is cleared each time.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataSetter.setIsBillingChecked(false);
	}

	/**
	 * BaseActivity hook: sets its showbackIcon field and returns the add_edit_customer layout.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.add_edit_customer;
	}

	/**
	 * Pushes the saved rows to the server in a fixed order: billing address, shipping address,
	 * then the customer. Each successful reply is written back through
	 * CommonMethods.updateAddressAfterSync or updateCustomerAfterSync. The returned text starts as
	 * "Sync Failed!!!" and changes only with the customer call: its Message.Text on success, or
	 * its ErrMsg on an error whose code is not "0"; address errors leave it unchanged. A progress
	 * dialog that cannot be cancelled covers the work.
	 */
	private class syncCustomerItem extends AsyncTask<String, Void, String> {
		ProgressDialog mProgressDialog;
		/**
		 * These fields hide the activity's systemUserID and Error inside this task.
		 */
		public String systemUserID = "";
		public String Error = "Sync Failed!!!";
		private CommonMethods cm;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddCustomer.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			cm = new CommonMethods(AddCustomer.this);

			// Reads the current system user again on the background thread, into this task's own
			// field.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur
						.getColumnIndex("SystemUserID"));
				cur.close();
			}

			// sync Bill address
			JsonResponse syncBillAddressItemsResponse = webMethods
					.syncAddress(bill_AddressGuid, "", "", systemUserID);
			// When the first billing reply is an error with ErrCode 550, RenewSession is called
			// and, if it returns true, the billing address is sent once more; the shipping and
			// customer calls get no such retry. Each reply is read through Response.get(0), so it
			// must hold at least one entry.
			if (syncBillAddressItemsResponse != null
					&& syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResStatus.IsError.equalsIgnoreCase("true")
					&& syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
				new CommonMethods(AddCustomer.this);
				if (CommonMethods.RenewSession()) {

					syncBillAddressItemsResponse = webMethods.syncAddress(
							bill_AddressGuid, "", "", systemUserID);
				}

			}

			// A null reply changes nothing locally, and an error reply leaves the local address as
			// it is.
			if (syncBillAddressItemsResponse != null) {
				ResStatus syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;

				if (syncBillAddressItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {

					ResData customerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResData;
					address address = customerResponseData.address;
					cm.updateAddressAfterSync(address);

				} else {
					if (syncBillAddressItemsResponseStatus.Error.ErrCode != null
							&& !syncBillAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {

						String errorMessage = Error
								+ syncBillAddressItemsResponseStatus.Error.ErrMsg
										.toString();
					}
				}
			}

			// sync Shipping Address
			JsonResponse syncShipAddressResponse = webMethods.syncAddress(
					shippingGuid, "", "", systemUserID);
			// Shipping address: same reply handling as billing, with no 550 retry.
			if (syncShipAddressResponse != null) {
				ResStatus syncShipAddressResponseStatus = syncShipAddressResponse.ResponseCollection.Response
						.get(0).ResStatus;

				if (syncShipAddressResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					ResData customerResponseData = syncShipAddressResponse.ResponseCollection.Response
							.get(0).ResData;
					address address = customerResponseData.address;
					cm.updateAddressAfterSync(address);

				} else {
					if (syncShipAddressResponseStatus.Error.ErrCode != null
							&& !syncShipAddressResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
						String errorMessage = Error
								+ syncShipAddressResponseStatus.Error.ErrMsg
										.toString();
					}
				}
			}

			// sync from mobile to server
			String fullName = edt_unitfn.getText().toString().trim() + " ";

			if (edt_unitmn.getText().toString().trim().length() > 0) {
				fullName += edt_unitmn.getText().toString().trim() + " ";
			}
			fullName += edt_unitln.getText().toString().trim();
			JsonResponse syncCustomerResponse = webMethods.syncCustomerItems(
					customerGuid, systemUserID);
			if (syncCustomerResponse != null) {
				ResStatus syncCustomerResponseStatus = syncCustomerResponse.ResponseCollection.Response
						.get(0).ResStatus;

				// Success replaces the default text with the server's message, which onPostExecute
				// then shows.
				if (syncCustomerResponseStatus.IsError.equalsIgnoreCase("false")) {

					Error = syncCustomerResponseStatus.Message.Text.toString();

					ResData customerResponseData = syncCustomerResponse.ResponseCollection.Response
							.get(0).ResData;
					customer customerData = customerResponseData.customer;
					cm.updateCustomerAfterSync(customerData);

				} else {
					if (syncCustomerResponseStatus.Error.ErrCode != null
							&& !syncCustomerResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
						Error = syncCustomerResponseStatus.Error.ErrMsg
								.toString();
					}
				}

			}
			return Error;
		}

		/**
		 * Hands the Customer-list intent, with the sales extras, to showDialogAfterSyncResponse
		 * together with this task's Error text. It then closes the progress dialog and starts
		 * DownloadAsynTask for this customer and, when online, the error-log sync.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Intent intent = new Intent(AddCustomer.this, Customer.class);
			if (getIntent().hasExtra("_selSalesGuid")) {
				intent.putExtra("_selSalesGuid",
						getIntent().getStringExtra("_selSalesGuid"));
				intent.putExtra("sales_customer", "true");
			}
			if (Error != null) {
				cm.showDialogAfterSyncResponse(Error, AddCustomer.this, intent);
			} else {
				cm.showDialogAfterSyncResponse(Error, AddCustomer.this, intent);
			}
			mProgressDialog.dismiss();

			new DownloadAsynTask().execute();

			// The error-log task runs only when a connection is present, on the
			// THREAD_POOL_EXECUTOR of the project's own AsyncTask class.
			if (new NetInfo(AddCustomer.this).isConnected()) {

				new SyncErrorLogAsyncTaskClass(AddCustomer.this)
						.executeOnExecutor(
								com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR,
								new Boolean[] {});
			}
		}

	}

	/**
	 * Renews the session, then asks the server to delete the customer, the billing address and the
	 * shipping address, in that order. A reply with ErrCode 333 rolls the local soft delete back:
	 * for the customer call all three rows get ActiveStatus "1" again, for an address call only
	 * that address. Success sets the activity's Error to the reply text, and any error code other
	 * than "0" appends ErrMsg to it. onPostExecute shows a toast when any call returned 333 and,
	 * when online, starts the error-log sync.
	 */
	private class deleteCustomerItem extends AsyncTask<String, Void, String> {
		String errorCode = null;
		String errorNew = null;

		/**
		 * Reused for every rollback; putting ActiveStatus again overwrites the same key.
		 */
		ContentValues cv = new ContentValues();

		@Override
		protected void onPreExecute() {

			// Refreshes the activity's systemUserID on the UI thread before the web calls read it.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur
						.getColumnIndex("SystemUserID"));
				cur.close();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// Delete Customer.

			new CommonMethods(AddCustomer.this);
			// Renewed before every delete run, whereas the sync task renews only after a 550
			// reply.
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
					// ErrCode 333 on the customer call: the customer and both addresses are made
					// active again locally, and the code and message are kept for onPostExecute.
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null
							&& deleteBillAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("333")) {

						errorCode = deleteBillAddressItemsResponseStatus.Error.ErrCode;
						errorNew = deleteBillAddressItemsResponseStatus.Error.ErrMsg
								.toString();

						// Active status 1
						cv.put("ActiveStatus", "1");
						DBAdapter.updateAllRow("Customer", cv,
								"CustomerGUID=" + sqlLiteral(customerGuid));
						DBAdapter.updateAllRow("Address", cv, "AddressGUID="
								+ sqlLiteral(bill_AddressGuid));
						DBAdapter.updateAllRow("Address", cv, "AddressGUID="
								+ sqlLiteral(shippingGuid));

					}
					// Not an else: a 333 reply also reaches this check and has its ErrMsg appended
					// to Error.
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null
							&& !deleteBillAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
						Error = Error
								+ deleteBillAddressItemsResponseStatus.Error.ErrMsg
										.toString();
					}
				}
			}

			// Delete bill address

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
					// 333 on the billing address restores only that row and sets errorCode;
					// errorNew is not taken from this reply.
					if (deleteBillAddressItemsResponseStatus.Error.ErrCode != null
							&& deleteBillAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("333")) {

						errorCode = deleteBillAddressItemsResponseStatus.Error.ErrCode;

						cv.put("ActiveStatus", "1");

						DBAdapter.updateAllRow("Address", cv,
								"AddressGUID=" + sqlLiteral(bill_AddressGuid));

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

			// Delete Shipping address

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
							&& deleteShipAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("333")) {

						errorCode = deleteShipAddressItemsResponseStatus.Error.ErrCode;

						cv.put("ActiveStatus", "1");

						DBAdapter.updateAllRow("Address", cv,
								"AddressGUID=" + sqlLiteral(shippingGuid));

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

			// The toast is triggered by errorCode, which any of the three calls can set, and shows
			// errorNew, the customer call's ErrMsg.
			if ("333".equalsIgnoreCase(errorCode)) {

				Toast.makeText(AddCustomer.this, errorNew, Toast.LENGTH_LONG)
						.show();
			}
			if (new NetInfo(AddCustomer.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(AddCustomer.this)
						.executeOnExecutor(
								com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR,
								new Boolean[] {});
			}

		}
	}

	/**
	 * Started after a sync: looks up this customer with SyncStatus '2' and, when that row is
	 * active, calls CommonMethods.downloadCustmorByGUID for it. cm is created in onPreExecute so
	 * it exists before the background work reads it.
	 */
	private class DownloadAsynTask extends AsyncTask<String, Void, String> {
		public String Error = null;
		private CommonMethods cm;

		@Override
		protected void onPreExecute() {

			cm = new CommonMethods(AddCustomer.this);
		}

		@Override
		protected String doInBackground(String... params) {
			Cursor cursor = DBAdapter.query("Select * From Customer Where "
					+ "SyncStatus ='2' And CustomerGUID=" + sqlLiteral(customerGuid),
					null);
			if (cursor != null && cursor.getCount() > 0) {

				for (int i = 0; i < cursor.getCount(); i++) {
					if(cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")){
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
		protected void onPostExecute(String sucessMsg) {

		}

	}

	/**
	 * Fills the form. The background step clears DataSetter for the addCustomer extra and, for a
	 * customerGUID extra, reads the active Customer row into this task's fields and the two
	 * address GUIDs into the activity. onPostExecute, on the UI thread, closes the progress
	 * dialog, writes those values into the views, builds the spinner, sets the title and the
	 * Delete label, and refreshes DataSetter. Without a customerGUID the fields come from
	 * DataSetter alone.
	 */
	private class LoadScreenAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		/**
		 * Stay null when no active Customer row matches; onPostExecute turns null into empty text
		 * for the fields it checks.
		 */
		String FulName = null, FirstName = null, MiddleName = null,
				LastName = null, Email = null, MobileNo = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddCustomer.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		protected Boolean doInBackground(String... url) {
			// The DataSetter keys this screen uses are emptied and the billing-checked flag
			// cleared, so a new customer does not inherit values left by an earlier one.
			if (getIntent().hasExtra("addCustomer")) {
				DataSetter.setmR1C11("");
				DataSetter.setmR1C12("");
				DataSetter.setmR1C13("");
				DataSetter.setmR1C14("");
				DataSetter.setmR1C15("");
				DataSetter.setmR1C6("");
				DataSetter.setmR1C3("");
				DataSetter.setmR1C4("");
				DataSetter.setmR1C5("");
				DataSetter.setmR1C17("");
				DataSetter.setmR1C16("");
				DataSetter.setmR1C21("");
				DataSetter.setmR1C7("");
				DataSetter.setmR1C8("");
				DataSetter.setmR1C9("");
				DataSetter.setmR1C10("");
				DataSetter.setmR1C19("");
				DataSetter.setmR1C18("");
				DataSetter.setmR1C22("");
				DataSetter.setBillingCity("");
				DataSetter.setBillingZip("");
				DataSetter.setShippingCity("");
				DataSetter.setShippingZip("");
				DataSetter.setIsBillingChecked(false);
			}

			// Sets customerGuid before anything that uses it; a missing or inactive row leaves the
			// address GUIDs as they were.
			if (getIntent().hasExtra("customerGUID")) {
				customerGuid = getIntent().getStringExtra("customerGUID");
				Cursor cursor = DBAdapter.getAllRows("Customer",
						"CustomerGUID=" + sqlLiteral(customerGuid)
								+ " AND ActiveStatus = '1' ");
				if (cursor != null && cursor.getCount() > 0) {

					FulName = cursor.getString(cursor
							.getColumnIndex("FullName"));
					FirstName = cursor.getString(cursor
							.getColumnIndex("FirstName"));
					MiddleName = cursor.getString(cursor
							.getColumnIndex("MiddleName"));
					LastName = cursor.getString(cursor
							.getColumnIndex("LastName"));
					Email = cursor.getString(cursor.getColumnIndex("Email"));
					MobileNo = cursor
							.getString(cursor.getColumnIndex("MobileNo"));
					// These two GUIDs are what the update, delete and sync paths use to reach the
					// Address rows.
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
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (getIntent().hasExtra("customerGUID")) {
				// The name field shows FullName, the column both save paths fill from this same
				// field.
				if (FulName != null) {
					edt_unitfn.setText(FulName);
				} else {
					edt_unitfn.setText("");
				}
				// MiddleName holds the map-at marker bulabel or orglabel, so that marker text is
				// what this field displays.
				if (MiddleName != null) {
					edt_unitmn.setText(MiddleName);
				} else {
					edt_unitmn.setText("");
				}

				// The marker decides the spinner order: orglabel lists Organization first,
				// anything else Business Unit first. The selection is the index of
				// DataSetter.getmR1C5() in mapAtTypeId, so with orglabel and "1" the first item,
				// Organization, is chosen and a later save writes orglabel again; a value other
				// than "1" or "2" gives index -1.
				if (MiddleName != null && MiddleName.equals("bulabel")) {
					mapAtType = new ArrayList<String>();
					mapAtType.add("Business Unit");
					mapAtType.add("Organization");

					mapAtTypeId = new ArrayList<String>();
					mapAtTypeId.add("1");
					mapAtTypeId.add("2");

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							AddCustomer.this, R.layout.spinner_order_text,
							mapAtType);

					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (spinner_mapAt_type != null) {
						spinner_mapAt_type.setAdapter(dataAdapter);
					}
					if (DataSetter.getmR1C5() != null) {
						spinner_mapAt_type.setSelection(mapAtTypeId
								.indexOf(DataSetter.getmR1C5()));
					}
				} else if (MiddleName != null
						&& MiddleName.equals("orglabel")) {
					mapAtType = new ArrayList<String>();
					mapAtType.add("Organization");
					mapAtType.add("Business Unit");

					mapAtTypeId = new ArrayList<String>();
					mapAtTypeId.add("1");
					mapAtTypeId.add("2");

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							AddCustomer.this, R.layout.spinner_order_text,
							mapAtType);

					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (spinner_mapAt_type != null) {
						spinner_mapAt_type.setAdapter(dataAdapter);
					}
					if (DataSetter.getmR1C5() != null) {
						spinner_mapAt_type.setSelection(mapAtTypeId
								.indexOf(DataSetter.getmR1C5()));
					}
				} else {
					mapAtType = new ArrayList<String>();
					mapAtType.add("Business Unit");
					mapAtType.add("Organization");

					mapAtTypeId = new ArrayList<String>();
					mapAtTypeId.add("1");
					mapAtTypeId.add("2");

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							AddCustomer.this, R.layout.spinner_order_text,
							mapAtType);

					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (spinner_mapAt_type != null) {
						spinner_mapAt_type.setAdapter(dataAdapter);
					}
					if (DataSetter.getmR1C5() != null) {
						spinner_mapAt_type.setSelection(mapAtTypeId
								.indexOf(DataSetter.getmR1C5()));
					}
				}

				edt_unitln.setText(LastName);
				if (Email != null) {
					edt_email.setText(Email);
				} else {
					edt_email.setText("");
				}
				if (MobileNo != null) {
					edt_mobile.setText(MobileNo);
				} else {
					edt_mobile.setText("");
				}
				setTitle("Edit Customer");
				// With the change extra the form is restored from DataSetter, overriding the
				// values just loaded; otherwise DataSetter is refreshed from the database, both
				// addresses included.
				if (getIntent().hasExtra("change")) {
					setItemOnchange();
				} else {

					setAllCustomerData();
				}

				// Edit mode: tv_delete now deletes instead of cancelling.
				tv_delete.setText("Delete");

			} else {
				// New customer: fields come from DataSetter, which the addCustomer extra has just
				// blanked or a visit to a tab has filled.
				edt_unitfn.setText(DataSetter.getmR1C11());
				edt_unitmn.setText("");
				edt_unitln.setText("");
				edt_email.setText(DataSetter.getmR1C14());
				edt_mobile.setText(DataSetter.getmR1C15());
			}
		}
	}

	// get vendor type
	private void setupVendorTypeSpinner() {

		// Default list for mode "1": Business Unit first, ids "1" and "2"; the load task replaces
		// this adapter when an existing customer is opened.
		mapAtType = new ArrayList<String>();
		mapAtType.add("Business Unit");
		mapAtType.add("Organization");

		mapAtTypeId = new ArrayList<String>();
		mapAtTypeId.add("1");
		mapAtTypeId.add("2");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddCustomer.this,
				R.layout.spinner_order_text, mapAtType);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (spinner_mapAt_type != null) {
			spinner_mapAt_type.setAdapter(dataAdapter);
		}
		// Same selection rule as the load task, the position of DataSetter.getmR1C5() in
		// mapAtTypeId, so "2" selects Organization here.
		if (DataSetter.getmR1C5() != null) {
			spinner_mapAt_type.setSelection(mapAtTypeId.indexOf(DataSetter
					.getmR1C5()));
		}

	}

}
