/*
 * Shows the vendor details form (name, description, type and category) for a new or an existing
 * vendor, and lets the user save, delete, or move to the address, contacts and category screens.
 * Form state is shared with those sibling screens through static DataSetter slots. mR1C3 to mR1C8
 * hold the detail fields and mR1C9 to mR1C20 hold the address fields. setDatatoDataSet fills the
 * slots before leaving, and setScreenItem reads them back when the intent carries "change". Saving
 * writes an Address row and then a Vendor row, both with SyncStatus '0'; in mode "1" on Wi-Fi or
 * carrier Wi-Fi it then uploads the vendor. Deleting sets ActiveStatus '0' on the vendor, its
 * address and its contact links, and can also delete them on the server or queue DeletedRecordLog
 * rows.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.UUID;

public class ManageVendorDetails extends BaseActivity implements
		View.OnClickListener {

	private TextView tab_details, tab_address, tab_contact, tv_save,
			edttxt_organisation, edttxt_business_unit, tv_delete,
			edttxt_vendor_name;

	private ImageView im_vendor_list, im_vendor_add;

	private RelativeLayout layout_organisation, layout_business_unit;

	private EditText edttxt_vendor_description, edttxt_vendor_type;

	private Spinner spinner_vendor_category, spinner_vendor_type;

	/**
	 * Used by the delete tasks from their background threads to call the server's delete services.
	 */
	private WebService webMethods = null;

	private CommonMethods cm;

	/**
	 * Filled from cm.systemUserId(); written into CreatedBy and ModifiedBy and passed to every web
	 * call, while OwnerUserID is read from preferences instead.
	 */
	public String systemUserID;

	/**
	 * An empty _selVendorGUID means the form holds a new vendor. saveVendorData replaces it with
	 * the inserted GUID. _selVendorAddrGUID comes from the intent, or from the vendor row in
	 * setScreenData, and saveVendorAddress sets it after an insert.
	 */
	private String _selVendorGUID = "", _selVendorAddrGUID = "";
	/**
	 * Parallel lists: spinner position 0 is "Individual" with id "1", and position 1 is "Company"
	 * with id "2".
	 */
	private ArrayList<String> vendorType, vendorTypeId;

	/**
	 * Category GUIDs, offset by one from the category spinner positions because position 0 is the
	 * "Select Category" entry; stays null until setVendorCategorySpinnerData runs.
	 */
	private ArrayList<String> listID = null;
	/**
	 * _selcontactGuid and _selcontactMapGuid hold the contact pair being processed by the delete
	 * loops. addNew is "addNew" only when no vendor GUID was supplied, and it is forwarded to the
	 * address and contacts screens.
	 */
	private String vendorCategoryID, _selcontactGuid, _selcontactMapGuid,
			addNew;

	/**
	 * GUID of the chosen vendor category, or "" when the first spinner entry or nothing is
	 * selected; stored in the Vendor row's VendorCategoryGUID column.
	 */
	private String SelectedVendorCategorGUID;

	private static final String TAG = "ManageVendorDetails";
	/**
	 * Read from DBAdapter.getMode(); only the value "1" allows server upload and server delete.
	 */
	private String mode = "0";

	Menu menu;

	/**
	 * The views are looked up before setScreenItem or setScreenData runs, because both methods
	 * write into the views and into the spinners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);
		cm = new CommonMethods(this);
		mode = DBAdapter.getMode();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		layout_organisation = (RelativeLayout) findViewById(R.id.layout_organisation);
		layout_business_unit = (RelativeLayout) findViewById(R.id.layout_business_unit);
		// The organisation and business unit rows stay hidden, but setScreenData still fills their
		// text views and setDatatoDataSet copies them into DataSetter.
		layout_business_unit.setVisibility(View.GONE);
		layout_organisation.setVisibility(View.GONE);
		webMethods = new WebService(this);

		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setText("Delete");
		systemUserID = cm.systemUserId();
		// This address GUID may be replaced in setScreenData by the VendorAddressGUID stored on
		// the vendor row.
		if (getIntent().hasExtra("_selVendorAddrGUID")) {
			_selVendorAddrGUID = getIntent().getStringExtra("_selVendorAddrGUID");
		}

		if (getIntent().hasExtra("_selVendorGUID")) {
			_selVendorGUID = getIntent().getStringExtra("_selVendorGUID");

			// The contacts tab is made visible only when a non-empty vendor GUID arrives with the
			// intent.
			if (!_selVendorGUID.equals(""))
				findViewById(R.id.tab_contact).setVisibility(View.VISIBLE);
		}
		// With no vendor GUID the screen is creating a vendor: addNew tells the address and
		// contacts screens so, and the delete button becomes a Cancel that only returns to the
		// vendor list.
		if (_selVendorGUID.equals("")) {
			addNew = "addNew";
			tv_delete.setText("Cancel");
		}
		// The "new" extra clears every DataSetter slot, so values left by an earlier vendor do not
		// appear in this form.
		if (getIntent().hasExtra("new"))
			resetDataSetter();

		setTitle("Add Vendor");

		im_vendor_list = (ImageView) findViewById(R.id.im_vendor_list);
		im_vendor_add = (ImageView) findViewById(R.id.im_vendor_add);

		tab_details = (TextView) findViewById(R.id.tab_details);
		tab_address = (TextView) findViewById(R.id.tab_address);
		tab_contact = (TextView) findViewById(R.id.tab_contact);
		tv_save = (TextView) findViewById(R.id.tv_save);

		edttxt_organisation = (TextView) findViewById(R.id.edttxt_organisation);
		edttxt_vendor_name = (TextView) findViewById(R.id.edttxt_vendor_name);
		edttxt_business_unit = (TextView) findViewById(R.id.edttxt_business_unit);
		spinner_vendor_category = (Spinner) findViewById(R.id.spinner_vendor_category);
		spinner_vendor_type = (Spinner) findViewById(R.id.spinner_vendor_type);
		edttxt_vendor_type = (EditText) findViewById(R.id.edttxt_vendor_type);
		edttxt_vendor_description = (EditText) findViewById(R.id.edttxt_vendor_description);

		tab_details.setSelected(true);

		// A "change" extra means the user is coming back from a sibling screen. The form is
		// restored from DataSetter rather than reloaded from the database, so unsaved edits made
		// before leaving are kept.
		if (getIntent().hasExtra("change")) {
			String strchange = getIntent().getStringExtra("change");
			Log.i("manage Address", "+++++++++++++++++" + strchange);
			setScreenItem();
		} else
			setScreenData();

		tab_address.setOnClickListener(this);
		tab_contact.setOnClickListener(this);

		im_vendor_list.setOnClickListener(this);
		im_vendor_add.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		tv_delete.setOnClickListener(this);

		spinner_vendor_category
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						// Spinner position p maps to listID.get(p - 1). For example, with
						// categories A and B, position 2 gives B's GUID, and position 0 (the
						// "Select Category" entry) clears the selection. The title starts as "Add
						// Vendor" and switches to "Edit Vendor" here.
						if (pos > 0) {
							SelectedVendorCategorGUID = listID.get(pos - 1);
							setTitle("Edit Vendor");
							Log.i("SelectedVendorCategorGUID",
									"SelectedVendorCategorGUID..t..................."
											+ SelectedVendorCategorGUID);
						} else {
							SelectedVendorCategorGUID = "";
							Log.i("SelectedVendorCategorGUID 0",
									"SelectedVendorCategorGUID........................."
											+ SelectedVendorCategorGUID);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						SelectedVendorCategorGUID = "";
						Log.i("SelectedVendorCategorGUID 0000",
								"SelectedVendorCategorGUID........................."
										+ SelectedVendorCategorGUID);
					}
				});
		int position = listID.indexOf(SelectedVendorCategorGUID);
		if (position != 0) {
			spinner_vendor_category.setSelection(position + 1);
		}

		String[][] ss = {
				{ "DashBoard", "tab1", "Home", "home" }, // DashBoard
				{ "Products", "tab2", "Products", "product" }, // Product
				{ "Orders", "tab3", "Orders", "my_cart" }, // Orders
				{ "Inventory", "tab4", "Inventory", "inventory" }, // Inventory
				{ "Sales", "tab5", "Sales", "sales" }

		};

		// When a network is connected, the error-log sync task is started on the thread pool
		// executor and is not waited for.
		NetInfo eview = new NetInfo(this);
		if (eview.isConnected()) {

			SyncErrorLogAsyncTaskClass sysnControllerClass = new SyncErrorLogAsyncTaskClass(
					this);
			sysnControllerClass
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	/**
	 * Only the help item is handled; every item, including help, is still passed to the
	 * superclass.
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
	 * Opens the help screen with the section key "AddEditVendor".
	 */
	private void menuHelp() {
		Intent intent = new Intent(this, HelpDetails.class);
		intent.putExtra("SectionName", "AddEditVendor");
		startActivity(intent);
	}

	/**
	 * When the toolbar exists, its navigation arrow behaves like the back key: both go through
	 * backClick.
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
	 * Discards the shared form state and returns to the vendor list. CLEAR_TOP brings an existing
	 * list instance forward, and arrayListOrderValue is passed along when this screen received it.
	 */
	private void backClick() {
		resetDataSetter();
		Intent i = new Intent(ManageVendorDetails.this, Vendors.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (getIntent().hasExtra("arrayListOrderValue")) {
			i.putExtra("arrayListOrderValue", getIntent()
					.getStringArrayListExtra("arrayListOrderValue"));
		}
		startActivity(i);
		finish();
	}

	/**
	 * Builds the two-entry type spinner and selects the entry whose id equals
	 * DataSetter.getmR1C5(). For example, "2" gives index 1, "Company". A value not in the list,
	 * such as "" after a reset, leaves position 0 selected.
	 */
	private void setupVendorTypeSpinner() {
		vendorType = new ArrayList<String>();
		vendorType.add("Individual");
		vendorType.add("Company");

		vendorTypeId = new ArrayList<String>();
		vendorTypeId.add("1");
		vendorTypeId.add("2");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_order_text, vendorType);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (spinner_vendor_type != null) {
			spinner_vendor_type.setAdapter(dataAdapter);
		}
		if (DataSetter.getmR1C5() != null
				&& vendorTypeId.indexOf(DataSetter.getmR1C5()) >= 0)
			spinner_vendor_type.setSelection(vendorTypeId.indexOf(DataSetter
					.getmR1C5()));
	}

	/**
	 * Restores the form from DataSetter after a sibling screen. The vendor type text field
	 * receives the stored type id, not its label. The category GUID must be set before
	 * setVendorCategorySpinnerData, because that method picks the spinner position by matching it.
	 */
	private void setScreenItem() {
		setupVendorTypeSpinner();

		edttxt_vendor_type.setText(DataSetter.getmR1C5());
		edttxt_vendor_name.setText(DataSetter.getmR1C7());
		edttxt_vendor_description.setText(DataSetter.getmR1C6());
		SelectedVendorCategorGUID = DataSetter.getmR1C8();

		setVendorCategorySpinnerData();
	}

	/**
	 * Supplies this screen's layout to the base activity and sets showbackIcon before returning.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.vendors_details;
	}

	/**
	 * The clicked view is compared with each control in turn, and each matching branch runs on its
	 * own.
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(tv_save)) {
			App.getInstance().trackEvent(
					"ManageVendorDetails Save Event",
					"User clicked on Save Button",
					"Save");
			// Saving goes ahead only when the trimmed vendor name is not blank; otherwise a dialog
			// asks for a name.
			if (edttxt_vendor_name.getText().toString().trim() != null
					&& !edttxt_vendor_name.getText().toString().trim()
							.equals("")) {
				Log.i("Address", DataSetter.getmR1C9() + " "
						+ DataSetter.getmR1C11());
				// Null first or last names become "" so the address row gets empty strings in
				// these two columns.
				if (DataSetter.getmR1C9() == null) {
					DataSetter.setmR1C9("");
				}

				if (DataSetter.getmR1C11() == null) {
					DataSetter.setmR1C11("");
				}

				// Both GUIDs are created first so that a new address can point at the new vendor.
				// For a new vendor, the address row gets ObjectGUID equal to vendorGUID, and the
				// vendor row gets VendorGUID equal to vendorGUID plus VendorAddressGUID equal to
				// the new address GUID.
				UUID vendorAddrGUID = UUID.randomUUID();
				UUID vendorGUID = UUID.randomUUID();
				// The address is written before the vendor, because saveVendorAddress sets
				// _selVendorAddrGUID and the vendor write then stores it in VendorAddressGUID. An
				// existing vendor with no address gets a new address linked to its existing GUID.
				if (_selVendorAddrGUID != null
						&& !_selVendorAddrGUID.equalsIgnoreCase(""))
					updateVendorAddress();
				else
					saveVendorAddress(vendorAddrGUID.toString(),
							_selVendorGUID != null && !_selVendorGUID.equalsIgnoreCase("")
									? _selVendorGUID : vendorGUID.toString());

				// After saveVendorData, _selVendorGUID holds the new GUID, which syncVendorItem
				// then uploads.
				if (_selVendorGUID != null
						&& !_selVendorGUID.equalsIgnoreCase(""))
					updateVendor();
				else
					saveVendorData(vendorAddrGUID.toString(),
							vendorGUID.toString());

				// In mode "1", the upload runs only over Wi-Fi or carrier Wi-Fi, and the sync task
				// handles the move to the vendor list. Otherwise a toast explains why, and the
				// screen returns to the list with the rows saved locally. Outside mode "1" it
				// returns straight away.
				if (mode
						.equalsIgnoreCase("1")) {
					if (new NetInfo(this).isConnected()) {
						if (new CommonMethods(this).isOnlineByWifi()) {
							new syncVendorItem().execute();
						} else if (new CommonMethods(this)
								.isOnlineByCareerWifi()) {
							new syncVendorItem().execute();
						} else {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.sync_setting_wifi),
									Toast.LENGTH_LONG).show();
							resetDataSetter();
							Intent intent = new Intent(ManageVendorDetails.this,
									Vendors.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (getIntent().hasExtra("arrayListOrderValue")) {
								intent.putExtra(
										"arrayListOrderValue",
										getIntent()
												.getStringArrayListExtra(
														"arrayListOrderValue"));
							}
							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.internet_connection),
								Toast.LENGTH_LONG).show();
						resetDataSetter();
						Intent intent = new Intent(ManageVendorDetails.this,
								Vendors.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (getIntent().hasExtra("arrayListOrderValue")) {
							intent.putExtra(
									"arrayListOrderValue",
									getIntent()
											.getStringArrayListExtra(
													"arrayListOrderValue"));
						}
						startActivity(intent);
						finish();
					}
				} else {
					resetDataSetter();
					Intent intent = new Intent(ManageVendorDetails.this,
							Vendors.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (getIntent().hasExtra("arrayListOrderValue")) {
						intent.putExtra(
								"arrayListOrderValue",
								getIntent().getStringArrayListExtra(
										"arrayListOrderValue"));
					}
					startActivity(intent);
					finish();
				}
			} else
				showDialog("Please enter Vendor Name ");

		}
		// Before switching tabs, the current fields are copied into DataSetter, because this
		// activity finishes and the values would otherwise be lost. Both GUIDs travel with the
		// intent so the address screen can pass them back.
		if (v.equals(tab_address)) {
			setDatatoDataSet();
			Intent intent = new Intent(ManageVendorDetails.this,
					ManageVendorAddress.class);
			if (addNew != null && addNew.equalsIgnoreCase("addNew"))
				intent.putExtra("addNew", addNew);
			intent.putExtra("change", "change");
			intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			if (getIntent().hasExtra("arrayListOrderValue")) {
				intent.putExtra("arrayListOrderValue", getIntent()
						.getStringArrayListExtra("arrayListOrderValue"));
			}
			startActivity(intent);
			finish();

		}

		// Opens the category list with the form parked in DataSetter, so the form can be restored
		// when the user returns.
		if (v.equals(im_vendor_list)) {
			setDatatoDataSet();
			Intent intent = new Intent(ManageVendorDetails.this,
					VendorCategory.class);
			intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (getIntent().hasExtra("arrayListOrderValue")) {
				intent.putExtra("arrayListOrderValue", getIntent()
						.getStringArrayListExtra("arrayListOrderValue"));
			}
			startActivity(intent);
			finish();

		}

		// Opens the add-category screen, saving the form to DataSetter first for the same reason
		// as the category list.
		if (v.equals(im_vendor_add)) {
			setDatatoDataSet();
			Intent intent = new Intent(ManageVendorDetails.this,
					AddVendorCategory.class);
			intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (getIntent().hasExtra("arrayListOrderValue")) {
				intent.putExtra("arrayListOrderValue", getIntent()
						.getStringArrayListExtra("arrayListOrderValue"));
			}
			startActivity(intent);
			finish();

		}

		// Unlike the address tab, the contacts intent carries neither "change" nor
		// arrayListOrderValue.
		if (v.equals(tab_contact)) {
			setDatatoDataSet();
			Intent intent = new Intent(ManageVendorDetails.this,
					ManageVendorContacts.class);
			if (addNew != null && addNew.equalsIgnoreCase("addNew"))
				intent.putExtra("addNew", addNew);
			intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			startActivity(intent);
			finish();
		}

		// For a vendor that was never saved there is nothing to delete, so the button only returns
		// to the list.
		if (v.equals(tv_delete)) {
			App.getInstance().trackEvent(
					"ManageVendorDetails Delete Event",
					"User clicked on Delete Button",
					"Delete");
			if (_selVendorGUID.equals("")) {
				Intent intent = new Intent(ManageVendorDetails.this,
						Vendors.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (getIntent().hasExtra("arrayListOrderValue")) {
					intent.putExtra("arrayListOrderValue", getIntent()
							.getStringArrayListExtra("arrayListOrderValue"));
				}
				startActivity(intent);
				finish();

			} else {
				// A vendor referenced by any active BusinessOrder row is not deleted; a message is
				// shown instead.
				Cursor cur1 = DBAdapter
						.getAllRows(
								"BusinessOrder",
								"VendorGUID="
										+ sqlString(_selVendorGUID)
										+ " AND ActiveStatus = '1' ");
				if (cur1.getCount() > 0 && cur1 != null) {
					showDialog(getResources().getString(
							R.string.vendore_delete1));
					cur1.close();
				} else {
					if (cur1 != null)
						cur1.close();
					final ContentValues convalue = new ContentValues();
					convalue.put("ActiveStatus", "0");
					// This looks for the vendor row with SyncStatus '0'. If it has a non-empty
					// DownloadOn or UploadedOn, showDelete offers a server delete. If both are
					// empty, only a device delete is offered. If no such row exists, showDelete is
					// used.
					Cursor curdown = DBAdapter.getAllRows("Vendor",
							"VendorGUID=" + sqlString(_selVendorGUID) + " AND SyncStatus='0'");
					if (curdown != null && curdown.getCount() > 0) {
						if ((curdown.getString(curdown
								.getColumnIndex("DownloadOn")) != null && !curdown
								.getString(curdown
										.getColumnIndex("DownloadOn"))
								.equalsIgnoreCase(""))
								|| (curdown.getString(curdown
										.getColumnIndex("UploadedOn")) != null && !curdown
										.getString(curdown
												.getColumnIndex("UploadedOn"))
										.equalsIgnoreCase(""))) {
							curdown.close();
							showDelete();
						} else {
							curdown.close();
							// This device-only dialog deactivates only the active contact maps,
							// whereas showDelete takes every map for the vendor.
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									this);
							alertDialogBuilder
									.setMessage("Delete Vendor From")
									.setCancelable(false)
									.setPositiveButton(
											"Device",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													Cursor cur = DBAdapter
															.getAllRows(
																	"VendorContactMap",
																	"VendorGUID="
																			+ sqlString(_selVendorGUID)
																			+ " AND ActiveStatus = '1' ");
													if (cur != null
															&& cur.getCount() > 0) {
														// Walks the cursor one row at a time, setting
														// ActiveStatus '0' on each contact and its link row;
														// rows are updated, not removed.
														for (int cnt = 0; cnt < cur
																.getCount(); cnt++) {
															_selcontactGuid = cur
																	.getString(cur
																			.getColumnIndex("ContactGUID"));
															_selcontactMapGuid = cur
																	.getString(cur
																			.getColumnIndex("VendorContactMapGUID"));
															DBAdapter
																	.updateAllRow(
																			"Contact",
																			convalue,
																			"ContactGUID="
																					+ sqlString(_selcontactGuid));
															DBAdapter
																	.updateAllRow(
																			"VendorContactMap",
																			convalue,
																			"VendorContactMapGUID="
																					+ sqlString(_selcontactMapGuid));
															cur.moveToNext();
														}
														cur.close();
													}

													DBAdapter.updateAllRow(
															"Vendor",
															convalue,
															"VendorGUID="
																	+ sqlString(_selVendorGUID));

													// The address is deactivated by the GUID held in
													// _selVendorAddrGUID, which setScreenData may have
													// taken from the vendor row.
													DBAdapter.updateAllRow(
															"Address",
															convalue,
															"AddressGUID="
																	+ sqlString(_selVendorAddrGUID));
													finish();
													Intent intent = new Intent(
															ManageVendorDetails.this,
															Vendors.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													if (getIntent()
															.hasExtra(
																	"arrayListOrderValue")) {
														intent.putExtra(
																"arrayListOrderValue",
																getIntent()
																		.getStringArrayListExtra(
																				"arrayListOrderValue"));
													}
													startActivity(intent);
												}
											}).setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {

													dialog.dismiss();

												}
											});
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show alert
							alertDialog.show();
						}

					} else {
						if (curdown != null)
							curdown.close();
						showDelete();
					}

				}
			}

		}
	}

	/**
	 * Asks where to delete the vendor. "Device" only deactivates the rows locally. "Device &
	 * Server" also deletes each contact pair, the vendor and the address on the server, or queues
	 * delete-log rows when no upload is possible. "Cancel" just closes the dialog.
	 */
	private void showDelete() {
		final ContentValues convalue = new ContentValues();
		convalue.put("ActiveStatus", "0");

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage("Delete Vendor From")
				.setCancelable(false)
				.setPositiveButton("Device",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// All link rows for the vendor are selected here, whatever their
								// ActiveStatus.
								Cursor cur = DBAdapter.getAllRows(
										"VendorContactMap", "VendorGUID=" + sqlString(_selVendorGUID));
								if (cur != null && cur.getCount() > 0) {
									for (int cnt = 0; cnt < cur.getCount(); cnt++) {
										_selcontactGuid = cur.getString(cur
												.getColumnIndex("ContactGUID"));
										_selcontactMapGuid = cur.getString(cur
												.getColumnIndex("VendorContactMapGUID"));
										DBAdapter.updateAllRow("Contact",
												convalue, "ContactGUID="
														+ sqlString(_selcontactGuid));
										DBAdapter.updateAllRow(
												"VendorContactMap", convalue,
												"VendorContactMapGUID="
														+ sqlString(_selcontactMapGuid));
										cur.moveToNext();
									}
									cur.close();
								}

								DBAdapter.updateAllRow("Vendor", convalue,
										"VendorGUID=" + sqlString(_selVendorGUID));

								DBAdapter
										.updateAllRow("Address", convalue,
												"AddressGUID="
														+ sqlString(_selVendorAddrGUID));
								resetDataSetter();
								finish();
								Intent intent = new Intent(ManageVendorDetails.this,
										Vendors.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if (getIntent()
										.hasExtra("arrayListOrderValue")) {
									intent.putExtra(
											"arrayListOrderValue",
											getIntent()
													.getStringArrayListExtra(
															"arrayListOrderValue"));
								}
								startActivity(intent);

							}
						})
				.setNeutralButton("Device & Server",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Cursor cur = DBAdapter.getAllRows(
										"VendorContactMap", "VendorGUID=" + sqlString(_selVendorGUID));
								if (cur != null && cur.getCount() > 0) {
									for (int cnt = 0; cnt < cur.getCount(); cnt++) {
										_selcontactGuid = cur.getString(cur
												.getColumnIndex("ContactGUID"));
										_selcontactMapGuid = cur.getString(cur
												.getColumnIndex("VendorContactMapGUID"));
										DBAdapter.updateAllRow("Contact",
												convalue, "ContactGUID="
														+ sqlString(_selcontactGuid));
										DBAdapter.updateAllRow(
												"VendorContactMap", convalue,
												"VendorContactMapGUID="
														+ sqlString(_selcontactMapGuid));
										// Runs once for each contact pair. In mode "1" on Wi-Fi or
										// carrier Wi-Fi it starts a server delete for the current
										// pair; otherwise it queues log rows for the pair.
										insertContactIntoDeleteLog();
										cur.moveToNext();
									}
									cur.close();
								}

								DBAdapter.updateAllRow("Vendor", convalue,
										"VendorGUID=" + sqlString(_selVendorGUID));

								DBAdapter
										.updateAllRow("Address", convalue,
												"AddressGUID="
														+ sqlString(_selVendorAddrGUID));

								// The vendor and address are deleted on the server only in mode
								// "1" with Wi-Fi or carrier Wi-Fi. In every other case, one
								// "Vendor" and one "Address" row are written through
								// insertIntoDeleteRecordLogTable.
								if (mode
										.equalsIgnoreCase("1")) {
									if (new NetInfo(ManageVendorDetails.this).isConnected()) {
										if (new CommonMethods(
												ManageVendorDetails.this)
												.isOnlineByWifi()) {
											new deleteVendorItem().execute();
										} else if (new CommonMethods(
												ManageVendorDetails.this)
												.isOnlineByCareerWifi()) {
											new deleteVendorItem().execute();

										} else {
											Toast.makeText(
													ManageVendorDetails.this,
													getResources()
															.getString(
																	R.string.sync_setting_wifi),
													Toast.LENGTH_LONG).show();

											new CommonMethods(
													ManageVendorDetails.this)
													.insertIntoDeleteRecordLogTable(
															_selVendorGUID,
															"Vendor");
											new CommonMethods(
													ManageVendorDetails.this)
													.insertIntoDeleteRecordLogTable(
															_selVendorAddrGUID,
															"Address");

										}
									} else {
										Toast.makeText(
												ManageVendorDetails.this,
												getResources()
														.getString(
																R.string.internet_connection),
												Toast.LENGTH_LONG).show();
										new CommonMethods(
												ManageVendorDetails.this)
												.insertIntoDeleteRecordLogTable(
														_selVendorGUID,
														"Vendor");
										new CommonMethods(
												ManageVendorDetails.this)
												.insertIntoDeleteRecordLogTable(
														_selVendorAddrGUID,
														"Address");
									}
								} else {
									// Outside mode "1", the internet-connection message is shown
									// and both records go to the delete log.
									Toast.makeText(
											ManageVendorDetails.this,
											getResources()
													.getString(
															R.string.internet_connection),
											Toast.LENGTH_LONG).show();
									new CommonMethods(ManageVendorDetails.this)
											.insertIntoDeleteRecordLogTable(
													_selVendorGUID,
													"Vendor");
									new CommonMethods(ManageVendorDetails.this)
											.insertIntoDeleteRecordLogTable(
													_selVendorAddrGUID,
													"Address");
								}

								// The vendor list is opened right after deleteVendorItem starts
								// and without waiting for it, so that task's toast and error-log
								// sync can happen after the list appears.
								resetDataSetter();
								Intent intent = new Intent(ManageVendorDetails.this,
										Vendors.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if (getIntent()
										.hasExtra("arrayListOrderValue")) {
									intent.putExtra(
											"arrayListOrderValue",
											getIntent()
													.getStringArrayListExtra(
															"arrayListOrderValue"));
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

		// show alert
		alertDialog.show();
	}
	/**
	 * Deactivates the current contact pair again, which is harmless after the caller's update. In
	 * mode "1" on Wi-Fi or carrier Wi-Fi it deletes the pair on the server. Otherwise it writes two
	 * DeletedRecordLog rows with SyncStatus '0', one for the Contact and one for the VendorContactMap.
	 */
	private void insertContactIntoDeleteLog() {
		final ContentValues convalue = new ContentValues();
		convalue.put("ActiveStatus", "0");
		DBAdapter.updateAllRow("Contact", convalue, "ContactGUID="
				+ sqlString(_selcontactGuid));
		DBAdapter.updateAllRow("VendorContactMap", convalue,
				"VendorContactMapGUID=" + sqlString(_selcontactMapGuid));
		if (mode.equalsIgnoreCase("1") && new NetInfo(this).isConnected()
				&& (new CommonMethods(this).isOnlineByWifi() || new CommonMethods(this).isOnlineByCareerWifi())) {
			new deleteContactItem().execute();
		} else {
			ContentValues cv = new ContentValues();
			// Each log row takes a fresh id from getId("DeletedRecordLog"). ObjectID is left
			// empty, and the record is identified by ObjectGUID and ObjectType.
			cv.put("DeletedRecordLogID",
					new CommonMethods(this)
							.getId("DeletedRecordLog"));
			cv.put("ObjectID", "");
			cv.put("ObjectGUID", _selcontactGuid);
			cv.put("ObjectType", "Contact");
			cv.put("DeletedOn", new CommonMethods(this).dateTimeToSave());
			cv.put("SyncStatus", "0");
			cv.put("IsError", "");
			cv.put("ErrorLogGUID", "");
			cv.put("Note", "Delete");
			cv.put("ActiveStatus", "1");
			DBAdapter.insertRow("DeletedRecordLog", cv);

			ContentValues cv1 = new ContentValues();
			cv1.put("DeletedRecordLogID",
					new CommonMethods(this)
							.getId("DeletedRecordLog"));
			cv1.put("ObjectID", "");
			cv1.put("ObjectGUID", _selcontactMapGuid);
			cv1.put("ObjectType", "VendorContactMap");
			cv1.put("DeletedOn", new CommonMethods(this).dateTimeToSave());
			cv1.put("SyncStatus", "0");
			cv1.put("IsError", "");
			cv1.put("ErrorLogGUID", "");
			cv1.put("Note", "Delete");
			cv1.put("ActiveStatus", "1");
			DBAdapter.insertRow("DeletedRecordLog", cv1);
		}
	}
	/**
	 * Fills the form from the database: the organisation and business unit names, then, for an
	 * existing vendor, its row and its address. The address values go into DataSetter so the
	 * address tab can show them, and the category spinner is filled last.
	 */
	private void setScreenData() {
		setupVendorTypeSpinner();
		Cursor curOrg = DBAdapter.getAllRows("Organization",
				"OrganizationGUID = '" + DBAdapter.getORGGUID() + "'");
		Cursor curBu = DBAdapter.getAllRows("BusinessUnit",
				"BusinessUnitGUID = '" + DBAdapter.getBUGUID() + "'");

		if (curOrg != null && curOrg.getCount() > 0) {

			edttxt_organisation.setText(curOrg.getString(curOrg
					.getColumnIndex("Name")));
			curOrg.close();
		}

		if (curBu != null && curBu.getCount() > 0) {

			edttxt_business_unit.setText(curBu.getString(curBu
					.getColumnIndex("Name")));
			curBu.close();
		}
		// Only a saved vendor has a row to read; a new vendor keeps the empty fields.
		if (!_selVendorGUID.equalsIgnoreCase("")) {
			Cursor cur = DBAdapter.getAllRows("Vendor", "VendorGUID = "
					+ sqlString(_selVendorGUID));
			if (cur != null && cur.getCount() > 0) {
				edttxt_vendor_type.setText(cur.getString(cur
						.getColumnIndex("VendorType")));
				// VendorType is stored as the type id, and indexOf turns it into a spinner
				// position; for example, "1" gives position 0, "Individual".
				spinner_vendor_type
						.setSelection(vendorTypeId.indexOf(cur.getString(cur
								.getColumnIndex("VendorType"))));
				edttxt_vendor_name.setText(cur.getString(cur
						.getColumnIndex("VendorName")));
				edttxt_vendor_description.setText(cur.getString(cur
						.getColumnIndex("Description")));
				SelectedVendorCategorGUID = cur.getString(cur
						.getColumnIndex("VendorCategoryGUID"));
				// The vendor's stored VendorAddressGUID replaces any address GUID passed in the
				// intent.
				_selVendorAddrGUID = cur.getString(cur
						.getColumnIndex("VendorAddressGUID"));
				cur.close();
			}
			if (_selVendorAddrGUID != null
					&& !_selVendorAddrGUID.equalsIgnoreCase("")) {
				Cursor cur1 = DBAdapter.getAllRows("Address", "AddressGUID = "
						+ sqlString(_selVendorAddrGUID));
				if (cur1 != null && cur1.getCount() > 0) {

					// Slot mapping for the address fields: C9 FirstName, C10 MiddleName, C11
					// LastName, C12 Address1, C13 Address2, C14 City, C15 Zip, C16 Phone1, C17
					// Mobile1, C18 Email1, C19 StateID, C20 CountryID. The save and update methods
					// read them back with the same mapping.
					DataSetter.setmR1C9(cur1.getString(cur1
							.getColumnIndex("FirstName")));
					DataSetter.setmR1C10(cur1.getString(cur1
							.getColumnIndex("MiddleName")));
					DataSetter.setmR1C11(cur1.getString(cur1
							.getColumnIndex("LastName")));
					DataSetter.setmR1C12(cur1.getString(cur1
							.getColumnIndex("Address1")));
					DataSetter.setmR1C13(cur1.getString(cur1
							.getColumnIndex("Address2")));
					DataSetter.setmR1C14(cur1.getString(cur1
							.getColumnIndex("City")));
					DataSetter.setmR1C15(cur1.getString(cur1
							.getColumnIndex("Zip")));
					DataSetter.setmR1C16(cur1.getString(cur1
							.getColumnIndex("Phone1")));
					DataSetter.setmR1C17(cur1.getString(cur1
							.getColumnIndex("Mobile1")));
					DataSetter.setmR1C18(cur1.getString(cur1
							.getColumnIndex("Email1")));
					DataSetter.setmR1C19(cur1.getString(cur1
							.getColumnIndex("StateID")));
					DataSetter.setmR1C20(cur1.getString(cur1
							.getColumnIndex("CountryID")));
					cur1.close();
				}
			}
		}
		setVendorCategorySpinnerData();
	}

	/**
	 * Builds the category spinner from the active categories, with "Select Category" at position
	 * 0. It selects the entry whose GUID matches SelectedVendorCategorGUID. For example, with
	 * categories A (gA) and B (gB) and gB selected, the list is "Select Category", A, B, and the
	 * match at i = 2 sets sel to "2". With no match, position 0 is selected.
	 */
	private void setVendorCategorySpinnerData() {
		String sel = "0";
		Cursor curVendorCategory = DBAdapter.getAllRows("VendorCategory",
				"ActiveStatus = '1' ");

		ArrayList<String> list = new ArrayList<String>();
		// listID is rebuilt on every call, so the selection listener always indexes the list that
		// matches the current adapter.
		listID = new ArrayList<String>();

		list.add("Select Category");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_order_text);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Names and GUIDs are appended together, keeping list index i in step with listID index i
		// - 1.
		if (curVendorCategory != null && curVendorCategory.getCount() > 0) {
			for (int i = 0; i < curVendorCategory.getCount(); i++) {
				list.add(curVendorCategory.getString(curVendorCategory
						.getColumnIndex("VendorCategoryName")));
				listID.add(curVendorCategory.getString(curVendorCategory
						.getColumnIndex("VendorCategoryGUID")));
				curVendorCategory.moveToNext();
			}

		}

		if (curVendorCategory != null && !curVendorCategory.isClosed()) {
			curVendorCategory.close();
		}

		for (int i = 0; i < list.size(); i++) {

			dataAdapter.add(list.get(i));
			if (i > 0 && listID.get(i - 1).equals(SelectedVendorCategorGUID)) {
				sel = Integer.toString(i);
			}
		}

		spinner_vendor_category.setAdapter(dataAdapter);
		spinner_vendor_category.setSelection(Integer.parseInt(sel));

	}

	/**
	 * Copies the form into DataSetter slots 3 to 8 before another screen opens. For a saved vendor
	 * outside the "change" flow, slots 9 to 20 are reloaded from its Address row, or blanked when
	 * it has none. In the "change" flow they are left alone, since they already hold the address
	 * tab's values. For a new vendor they are blanked unless "change" is present.
	 */
	private void setDatatoDataSet() {
		if (!_selVendorGUID.equalsIgnoreCase("")) {
			DataSetter.setmR1C3(edttxt_organisation.getText().toString().trim());
			DataSetter.setmR1C4(edttxt_business_unit.getText().toString()
					.trim());
			// The type id comes from the selected spinner position: position 0 gives "1" and
			// position 1 gives "2".
			DataSetter.setmR1C5(vendorTypeId.get(spinner_vendor_type
					.getSelectedItemPosition()));
			DataSetter.setmR1C6(edttxt_vendor_description.getText().toString()
					.trim());
			DataSetter.setmR1C7(edttxt_vendor_name.getText().toString().trim());
			DataSetter.setmR1C8(SelectedVendorCategorGUID);
			if (!getIntent().hasExtra("change")) {
				Cursor cur = DBAdapter.getAllRows("Address", "AddressGUID = "
						+ sqlString(_selVendorAddrGUID));
				if (cur != null && cur.getCount() > 0) {
					DataSetter.setmR1C9(cur.getString(cur
							.getColumnIndex("FirstName")));
					DataSetter.setmR1C10(cur.getString(cur
							.getColumnIndex("MiddleName")));
					DataSetter.setmR1C11(cur.getString(cur
							.getColumnIndex("LastName")));
					DataSetter.setmR1C12(cur.getString(cur
							.getColumnIndex("Address1")));
					DataSetter.setmR1C13(cur.getString(cur
							.getColumnIndex("Address2")));
					DataSetter.setmR1C14(cur.getString(cur
							.getColumnIndex("City")));
					DataSetter.setmR1C15(cur.getString(cur.getColumnIndex("Zip")));
					DataSetter.setmR1C16(cur.getString(cur
							.getColumnIndex("Phone1")));
					DataSetter.setmR1C17(cur.getString(cur
							.getColumnIndex("Mobile1")));
					DataSetter.setmR1C18(cur.getString(cur
							.getColumnIndex("Email1")));
					DataSetter.setmR1C19(cur.getString(cur
							.getColumnIndex("StateID")));
					DataSetter.setmR1C20(cur.getString(cur
							.getColumnIndex("CountryID")));
					cur.close();
				} else {
					DataSetter.setmR1C9("");
					DataSetter.setmR1C10("");
					DataSetter.setmR1C11("");
					DataSetter.setmR1C12("");
					DataSetter.setmR1C13("");
					DataSetter.setmR1C14("");
					DataSetter.setmR1C15("");
					DataSetter.setmR1C16("");
					DataSetter.setmR1C17("");
					DataSetter.setmR1C18("");
					DataSetter.setmR1C19("");
					DataSetter.setmR1C20("");

				}
				if (cur != null)
					cur.close();
			}

		} else {
			DataSetter.setmR1C3(edttxt_organisation.getText().toString().trim());
			DataSetter.setmR1C4(edttxt_business_unit.getText().toString()
					.trim());
			// The vendor type id ("1" or "2"), as for an existing vendor.
			DataSetter.setmR1C5(vendorTypeId.get(spinner_vendor_type
					.getSelectedItemPosition()));
			DataSetter.setmR1C6(edttxt_vendor_description.getText().toString()
					.trim());
			DataSetter.setmR1C7(edttxt_vendor_name.getText().toString().trim());
			DataSetter.setmR1C8(SelectedVendorCategorGUID);

			if (!getIntent().hasExtra("change")) {
				DataSetter.setmR1C9("");
				DataSetter.setmR1C10("");
				DataSetter.setmR1C11("");
				DataSetter.setmR1C12("");
				DataSetter.setmR1C13("");
				DataSetter.setmR1C14("");
				DataSetter.setmR1C15("");
				DataSetter.setmR1C16("");
				DataSetter.setmR1C17("");
				DataSetter.setmR1C18("");
				DataSetter.setmR1C19("");
				DataSetter.setmR1C20("");
			}
		}
	}

	/**
	 * Inserts a new Address row built from DataSetter slots 9 to 20 and linked to the vendor
	 * through ObjectGUID. The ID columns are written as "0" and the type columns get fixed codes.
	 * It then records the new GUID in _selVendorAddrGUID so the vendor write that follows can
	 * reference it.
	 */
	private void saveVendorAddress(String vendorAddrGUID, String vendorGUID) {
		ContentValues cv = new ContentValues();
		cv.put("AddressID", "0");
		cv.put("AddressGUID", vendorAddrGUID.toString());
		cv.put("ObjectID", "0");
		cv.put("ObjectGUID", vendorGUID.toString());
		cv.put("CreatedOn", cm.dateTimeToSave());
		cv.put("CreatedBy", systemUserID);
		cv.put("AddressTypeID", "3");
		cv.put("ObjectTypeID", "4");
		cv.put("FirstName", DataSetter.getmR1C9());
		cv.put("MiddleName", DataSetter.getmR1C10());
		cv.put("LastName", DataSetter.getmR1C11());
		cv.put("Address1", DataSetter.getmR1C12());
		cv.put("Address2", DataSetter.getmR1C13());
		cv.put("City", DataSetter.getmR1C14());
		cv.put("StateID", DataSetter.getmR1C19());
		cv.put("CountryID", DataSetter.getmR1C20());
		cv.put("Zip", DataSetter.getmR1C15());
		cv.put("Phone1", DataSetter.getmR1C16());
		cv.put("Mobile1", DataSetter.getmR1C17());
		cv.put("Email1", DataSetter.getmR1C18());
		cv.put("IsDefault", "0");
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Address", cv);
		_selVendorAddrGUID = vendorAddrGUID.toString();
	}

	/**
	 * Inserts the Vendor row from the form, tied to the current organisation and business unit.
	 * OwnerUserID is read from the "systemUserID" preference, or null when absent. Afterwards
	 * _selVendorGUID holds the new GUID, so the upload task sends this vendor.
	 */
	private void saveVendorData(String vendorAddrGUID, String vendorGUID) {
		ContentValues cv1 = new ContentValues();
		cv1.put("VendorID", "0");
		cv1.put("VendorGUID", vendorGUID);
		cv1.put("VendorName",
				edttxt_vendor_name.getText().toString().trim());
		cv1.put("Description", edttxt_vendor_description.getText().toString()
				.trim());
		cv1.put("OrganizationGUID", DBAdapter.getORGGUID());
		cv1.put("BusinessUnitGUID", DBAdapter.getBUGUID());
		cv1.put("OwnerUserID",
				PreferenceConnector.readString(this, "systemUserID", null));

		// VendorAddressGUID is written only when an address GUID is known; saveVendorAddress,
		// which runs first on save, sets it.
		if (_selVendorAddrGUID != null
				&& !_selVendorAddrGUID.equalsIgnoreCase(""))
			cv1.put("VendorAddressGUID", _selVendorAddrGUID);
		cv1.put("CreatedOn", cm.dateTimeToSave());
		cv1.put("VendorCategoryGUID", SelectedVendorCategorGUID);
		cv1.put("VendorType", vendorTypeId.get(spinner_vendor_type
				.getSelectedItemPosition()));
		cv1.put("ModifiedOn", cm.dateTimeToSave());
		cv1.put("SyncStatus", "0");
		cv1.put("ActiveStatus", "1");
		DBAdapter.insertRow("Vendor", cv1);
		_selVendorGUID = vendorGUID;
	}

	/**
	 * Rewrites every address column except the creation fields. It also points ObjectGUID at the
	 * current vendor and sets SyncStatus back to '0', the same value new rows receive.
	 */
	private void updateVendorAddress() {
		ContentValues cv = new ContentValues();
		cv.put("ObjectGUID", _selVendorGUID);
		cv.put("AddressTypeID", "3");
		cv.put("ObjectTypeID", "4");
		cv.put("FirstName", DataSetter.getmR1C9());
		cv.put("MiddleName", DataSetter.getmR1C10());
		cv.put("LastName", DataSetter.getmR1C11());
		cv.put("Address1", DataSetter.getmR1C12());
		cv.put("Address2", DataSetter.getmR1C13());
		cv.put("City", DataSetter.getmR1C14());
		cv.put("StateID", DataSetter.getmR1C19());
		cv.put("CountryID", DataSetter.getmR1C20());
		cv.put("Zip", DataSetter.getmR1C15());
		cv.put("Phone1", DataSetter.getmR1C16());
		cv.put("Mobile1", DataSetter.getmR1C17());
		cv.put("Email1", DataSetter.getmR1C18());
		cv.put("IsDefault", "0");
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("Address", cv, "AddressGUID="
				+ sqlString(_selVendorAddrGUID));
	}

	/**
	 * Updates the vendor's editable columns and its owner, organisation and business unit.
	 * VendorAddressGUID is always written, and SyncStatus is set back to '0'.
	 */
	private void updateVendor() {
		ContentValues cv1 = new ContentValues();

		cv1.put("VendorName",
				edttxt_vendor_name.getText().toString().trim());
		cv1.put("Description", edttxt_vendor_description.getText().toString()
				.trim());
		cv1.put("OrganizationGUID", DBAdapter.getORGGUID());
		cv1.put("BusinessUnitGUID", DBAdapter.getBUGUID());
		cv1.put("OwnerUserID",
				PreferenceConnector.readString(this, "systemUserID", null));

		cv1.put("VendorAddressGUID", _selVendorAddrGUID);
		cv1.put("VendorCategoryGUID", SelectedVendorCategorGUID);
		cv1.put("VendorType", vendorTypeId.get(spinner_vendor_type
				.getSelectedItemPosition()));
		cv1.put("ModifiedOn", cm.dateTimeToSave());
		cv1.put("SyncStatus", "0");
		cv1.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("Vendor", cv1, "VendorGUID="
				+ sqlString(_selVendorGUID));
	}

	/**
	 * Calls cm.vendorConfilictDownload for the current vendor GUID on a background thread,
	 * returning its Error field.
	 */
	private class DownloadAsynTask extends android.os.AsyncTask<String, Void, String> {
		protected void onPreExecute() {

		}

		public String Error = null;

		protected String doInBackground(String... file_url) {
			cm.vendorConfilictDownload(_selVendorGUID);

			return Error;
		}

		protected void onPostExecute(String Error) {
		}

	}

	/**
	 * Shows a message in the custom alert layout with the title hidden. It cannot be dismissed
	 * with the back key, only with its single OK button; a null message leaves the layout's own
	 * text.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);

		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);

		title.setVisibility(View.GONE);

		if (msg != null) {
			message.setText(msg);
		}

		builder.setView(layout);

		builder.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create();

		builder.show();
	}

	/**
	 * The back key is routed through backClick. Other keys return false without reaching the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackProcessed = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			isBackProcessed = true;
		}
		return isBackProcessed;
	}

	/**
	 * Blanks every shared form slot from 3 to 20, covering both the detail and the address fields.
	 */
	private void resetDataSetter() {
		DataSetter.setmR1C3("");
		DataSetter.setmR1C4("");
		DataSetter.setmR1C5("");
		DataSetter.setmR1C6("");
		DataSetter.setmR1C7("");
		DataSetter.setmR1C8("");

		DataSetter.setmR1C9("");
		DataSetter.setmR1C10("");
		DataSetter.setmR1C11("");
		DataSetter.setmR1C12("");
		DataSetter.setmR1C13("");
		DataSetter.setmR1C14("");
		DataSetter.setmR1C15("");
		DataSetter.setmR1C16("");
		DataSetter.setmR1C17("");
		DataSetter.setmR1C18("");
		DataSetter.setmR1C19("");
		DataSetter.setmR1C20("");
	}

	/**
	 * Looks up a StateID in the State table by StateName, returning null when no row matches.
	 */
	private String getVendorCategoryID(String selected_state) {
		String stateId = null;
		Cursor cur = DBAdapter.getAllRows("State", "StateName="
				+ sqlString(selected_state));
		if (cur != null && cur.getCount() > 0) {
			stateId = cur.getString(cur.getColumnIndex("StateID"));
			cur.close();
		}
		return stateId;
	}

	/**
	 * Quotes a value for a SQL where clause; DatabaseUtils.sqlEscapeString doubles embedded single
	 * quotes, so O'Brien becomes 'O''Brien'. A null becomes the quoted text 'null', which matches
	 * only a column holding that text, not SQL NULL.
	 */
	private static String sqlString(String value) {
		return value == null ? "'null'" : DatabaseUtils.sqlEscapeString(value);
	}


	/**
	 * Deletes one contact pair on the server from a background thread: first the contact, then its
	 * vendor link.
	 */
	private class deleteContactItem extends
			android.os.AsyncTask<String, Void, String> {

		String errorCode, errorNew;
		// The contact pair is copied when the task is created, because the shared fields move on
		// to the next pair before the task runs.
		String contactGuid = _selcontactGuid, contactMapGuid = _selcontactMapGuid;
		ContentValues convalue = new ContentValues();
		private String Error;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			// Only the first Response's status is read. When IsError is "false", Error becomes the
			// server message. Otherwise, error code 333 reactivates the local contact, and any
			// code other than "0" appends its message to Error.
			JsonResponse deleteContactItemsResponse = webMethods.deleteContact(
					systemUserID, contactGuid);

			if (deleteContactItemsResponse != null) {
				ResStatus deleteContactItemsResponseStatus = deleteContactItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (deleteContactItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					Error = deleteContactItemsResponseStatus.Message.Text
							.toString();

				} else {
					// Error code 333: reactivate the local record and keep the message for the user
					if (deleteContactItemsResponseStatus.Error.ErrCode != null
							&& "333"
									.equalsIgnoreCase(deleteContactItemsResponseStatus.Error.ErrCode)) {
						convalue.put("ActiveStatus", "1");
						errorCode = deleteContactItemsResponseStatus.Error.ErrCode;
						errorNew = deleteContactItemsResponseStatus.Error.ErrMsg
								.toString();
						DBAdapter.updateAllRow("Contact", convalue,
								"ContactGUID=" + sqlString(contactGuid));
					}
					if (deleteContactItemsResponseStatus.Error.ErrCode != null
							&& !deleteContactItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
						Error = Error
								+ deleteContactItemsResponseStatus.Error.ErrMsg
										.toString();
					}
				}
			}
			JsonResponse deleteVendorContactMapResponse = webMethods
					.deleteVendorContactMap(contactMapGuid, systemUserID);
			// The link response is examined only when IsError is not "false"; on success, Error
			// keeps the value from the contact step.
			if (deleteVendorContactMapResponse != null) {
				ResStatus deleteVendorContactMapResponseStatus = deleteVendorContactMapResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (!deleteVendorContactMapResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					// Error code 333: reactivate the local record and keep the message for the user
					if (deleteVendorContactMapResponseStatus.Error.ErrCode != null
							&& "333"
									.equalsIgnoreCase(deleteVendorContactMapResponseStatus.Error.ErrCode)) {
						convalue.put("ActiveStatus", "1");
						errorCode = deleteVendorContactMapResponseStatus.Error.ErrCode;
						errorNew = deleteVendorContactMapResponseStatus.Error.ErrMsg
								.toString();
						DBAdapter.updateAllRow("VendorContactMap", convalue,
								"VendorContactMapGUID=" + sqlString(contactMapGuid));
					}
					if (deleteVendorContactMapResponseStatus.Error.ErrCode != null
							&& !deleteVendorContactMapResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
						Error = Error
								+ deleteVendorContactMapResponseStatus.Error.ErrMsg
										.toString();
					}
				}
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			// A toast appears only for code 333, showing the last 333 message received; then the
			// error-log sync starts if a network is connected.
			if ("333".equals(errorCode))
				Toast.makeText(ManageVendorDetails.this, errorNew,
						Toast.LENGTH_LONG).show();

			NetInfo eview = new NetInfo(ManageVendorDetails.this);
			if (eview.isConnected()) {

				SyncErrorLogAsyncTaskClass sysnControllerClass = new SyncErrorLogAsyncTaskClass(
						ManageVendorDetails.this);
				sysnControllerClass
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}

		}

	}

	/**
	 * Deletes the current vendor and then its address on the server from a background thread,
	 * renewing the session first. Responses follow the same rules as the contact task: code 333
	 * reactivates the local Vendor or Address row.
	 */
	private class deleteVendorItem extends
			android.os.AsyncTask<String, Void, String> {
		public String Error;
		String errorCode, errorNew;
		ContentValues convalue = new ContentValues();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			new CommonMethods(ManageVendorDetails.this);
			CommonMethods.RenewSession();
			JsonResponse deleteVendorItemsResponse = webMethods.deleteVendor(
					_selVendorGUID, systemUserID);

			if (deleteVendorItemsResponse != null) {
				ResStatus deleteVendorItemsResponseStatus = deleteVendorItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;

				if (deleteVendorItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					Error = deleteVendorItemsResponseStatus.Message.Text
							.toString();

				} else {
					// Error code 333: reactivate the local record and keep the message for the user
					if (deleteVendorItemsResponseStatus.Error.ErrCode != null
							&& "333"
									.equalsIgnoreCase(deleteVendorItemsResponseStatus.Error.ErrCode)) {
						convalue.put("ActiveStatus", "1");
						errorNew = deleteVendorItemsResponseStatus.Error.ErrMsg
								.toString();
						errorCode = deleteVendorItemsResponseStatus.Error.ErrCode;
						DBAdapter.updateAllRow("Vendor", convalue,
								"VendorGUID=" + sqlString(_selVendorGUID));
					}
					if (deleteVendorItemsResponseStatus.Error.ErrCode != null
							&& !deleteVendorItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
						Error = Error
								+ deleteVendorItemsResponseStatus.Error.ErrMsg
										.toString();
					}
				}
			}
			JsonResponse deleteVendorAddressItemsResponse = webMethods
					.deleteAddress(_selVendorAddrGUID, systemUserID);

			if (deleteVendorAddressItemsResponse != null) {
				ResStatus deleteVendorAddressItemsResponseStatus = deleteVendorAddressItemsResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (deleteVendorAddressItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					Error = deleteVendorAddressItemsResponseStatus.Message.Text
							.toString();

				} else {
					// Error code 333: reactivate the local record and keep the message for the user
					if (deleteVendorAddressItemsResponseStatus.Error.ErrCode != null
							&& "333"
									.equalsIgnoreCase(deleteVendorAddressItemsResponseStatus.Error.ErrCode)) {
						convalue.put("ActiveStatus", "1");
						errorNew = deleteVendorAddressItemsResponseStatus.Error.ErrMsg
								.toString();
						errorCode = deleteVendorAddressItemsResponseStatus.Error.ErrCode;
						DBAdapter.updateAllRow("Address", convalue,
								"AddressGUID=" + sqlString(_selVendorAddrGUID));
					}
					if (deleteVendorAddressItemsResponseStatus.Error.ErrCode != null
							&& !deleteVendorAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
						Error = Error
								+ deleteVendorAddressItemsResponseStatus.Error.ErrMsg
										.toString();
					}
				}
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			// As in the contact task, only a 333 code produces a toast, followed by an error-log
			// sync when connected.
			if ("333".equals(errorCode))
				Toast.makeText(ManageVendorDetails.this, errorNew,
						Toast.LENGTH_LONG).show();

			NetInfo eview = new NetInfo(ManageVendorDetails.this);
			if (eview.isConnected()) {

				SyncErrorLogAsyncTaskClass sysnControllerClass = new SyncErrorLogAsyncTaskClass(
						ManageVendorDetails.this);
				sysnControllerClass
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}

		}

	}

	/**
	 * Uploads the saved vendor behind a modal progress dialog, then lets
	 * cm.showDialogAfterSyncResponse report the result with an intent for the vendor list.
	 */
	private class syncVendorItem extends
			android.os.AsyncTask<String, Void, String> {
		public String Error;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ManageVendorDetails.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// saveVendorData or the incoming intent has set this GUID before the task starts, so a
			// new vendor is uploaded under its fresh GUID.
			if (_selVendorGUID != null) {
				Error = cm.uploadVendorByGUID(systemUserID,
						_selVendorGUID);
				Log.d("Vendor " , "Detail: " + Error );
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Intent intent = new Intent(ManageVendorDetails.this, Vendors.class);
				if (getIntent().hasExtra("arrayListOrderValue")) {
					intent.putExtra("arrayListOrderValue", getIntent()
							.getStringArrayListExtra("arrayListOrderValue"));
				}
				// Both branches pass the same arguments, so showDialogAfterSyncResponse receives
				// null and non-null results alike.
				if (Error != null) {
					cm.showDialogAfterSyncResponse(
							Error,
							ManageVendorDetails.this, intent);
				} else {
					cm.showDialogAfterSyncResponse(
							Error,
							ManageVendorDetails.this, intent);
				}
				// The progress dialog is dismissed after the result dialog is requested; any
				// exception in this block is only printed.
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
