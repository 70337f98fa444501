/*
 * Lets the user add or edit a vendor category in the local "VendorCategory" table, and delete it
 * either from the device only or from both the device and the server. onCreate reads the vendor
 * and category GUIDs from the launching intent; a category GUID switches the screen to edit mode,
 * and LoadScreenAsyncTaskClass then fills the fields from the stored row. Save writes the row
 * through insertIntoVendorCategory with SyncStatus "0". When mode is "1" and Wi‑Fi or carrier
 * Wi‑Fi is up, it then uploads the row with syncVendorCategory before going back to the calling
 * screen. The vendorCategoryGUID field links all of these paths: insert assigns it on the first
 * save, and the upload and delete tasks read it afterwards.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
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
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.vc;

import java.util.UUID;

/**
 * Screen for one vendor category. The tv_delete button acts as Cancel in add mode and as Delete in
 * edit mode.
 */
public class AddVendorCategory extends AppCompatActivity implements View.OnClickListener {
	private EditText et_cateogry_name, et_description;
	private TextView tv_save, tv_delete;
	/**
	 * A null vendorCategoryGUID means add mode, and insertIntoVendorCategory replaces it with a
	 * new UUID. The two vendor GUIDs come from the intent and are handed back to whichever screen
	 * this activity returns to.
	 */
	private String vendorCategoryGUID = null, _selVendorGUID, _selVendorAddrGUID;
	private WebService webMethods = null;
	private static final String TAG = "AddVendorCategory";
	/**
	 * Only the value "1" allows server upload and server delete; any other value keeps every
	 * change local.
	 */
	private String mode ="0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_vendor_category);
		setUpToolbar();

		DataSetter.arrayListActivity.add(this);

		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_delete = (TextView) findViewById(R.id.tv_delete);

		et_cateogry_name = (EditText) findViewById(R.id.et_cateogry_name);
		et_description = (EditText) findViewById(R.id.et_description);
		// mode is read again after a DBAdapter is constructed, so onClick and showDelete use the
		// later value.
		mode=DBAdapter.getMode();
		webMethods = new WebService(this);
		// Add mode keeps the label "Cancel". The edit branch below renames it to "Delete", and
		// onClick treats the button as delete only when the intent carries vendorCategoryGUID.
		tv_delete.setText("Cancel");
		

		tv_delete.setOnClickListener(this);
		
		new DBAdapter(this);
		mode=DBAdapter.getMode();
		tv_delete.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		if (getIntent().hasExtra("_selVendorGUID")) {
			_selVendorGUID = getIntent().getStringExtra("_selVendorGUID");
		}
		if (getIntent().hasExtra("_selVendorAddrGUID")) {
			_selVendorAddrGUID = getIntent().getStringExtra("_selVendorAddrGUID");
		}

		if (getIntent().hasExtra("vendorCategoryGUID")) {
			vendorCategoryGUID = getIntent().getStringExtra("vendorCategoryGUID");
			setTitle("Edit Vendor Category");
			tv_delete.setText("Delete");
		} else {
			setTitle("Add Vendor Category");
		}

		// Only edit mode loads an existing row; add mode starts with empty fields.
		if (vendorCategoryGUID != null) {
			new LoadScreenAsyncTaskClass().execute();
		}

		// When the network is connected, the error-log sync task is started on the
		// THREAD_POOL_EXECUTOR of the project's AsyncTask class.
		if (new NetInfo(AddVendorCategory.this).isConnected()) {
			new SyncErrorLogAsyncTaskClass(AddVendorCategory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Toolbar up-navigation goes through backClick, the same path as the hardware back key in
	 * onKeyDown.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					backClick();
				}
			});
		}
	}

	/**
	 * Picks the return screen from the "list" extra. With it, the user goes back to
	 * VendorCategory; without it, to ManageVendorDetails with a "change" extra and any vendor
	 * GUIDs that were supplied. arrayListOrderValue is forwarded unchanged in both cases, and
	 * CLEAR_TOP reuses an existing instance of the target in the back stack.
	 */
	private void backClick(){
		if(getIntent().hasExtra("list")){
			Intent intent = new Intent(AddVendorCategory.this, VendorCategory.class);
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			if(getIntent().hasExtra("arrayListOrderValue")){
				intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
			}
			startActivity(intent);
			finish();
		} else{
			Intent i=new Intent(AddVendorCategory.this,ManageVendorDetails.class);
			i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
			if(getIntent().hasExtra("_selVendorAddrGUID")){
				i.putExtra("_selVendorAddrGUID",_selVendorAddrGUID);
			}
			i.putExtra("change", "change");
			if(getIntent().hasExtra("_selVendorGUID")){
				i.putExtra("_selVendorGUID", _selVendorGUID);
			}
			if(getIntent().hasExtra("arrayListOrderValue")){
				i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
			}
			startActivity(i);
			finish();
		}
	}

	/**
	 * Save writes the local row first, before any connectivity check. A failed or skipped upload
	 * therefore still leaves the record on the device with SyncStatus "0".
	 */
	public void onClick(View v) {

		if (v == tv_save) {	
			App.getInstance().trackEvent("AddVendorCategory Save Event", "User clicked on Save Button", "Save");
			// A name of only spaces, such as "   ", trims to "" and only shows the prompt dialog;
			// nothing is written.
			if (!(et_cateogry_name.getText().toString().trim().equals(""))) {	
				insertIntoVendorCategory();
				if (mode.equalsIgnoreCase("1")) {
					if (new NetInfo(AddVendorCategory.this).isConnected()) {
						// Wi‑Fi and carrier Wi‑Fi both start the same upload. Any other connection
						// type shows the sync_setting_wifi message and returns without uploading.
						if (new CommonMethods(AddVendorCategory.this).isOnlineByWifi()) {
							new syncVendorCategory().execute();
						} else if (new CommonMethods(AddVendorCategory.this).isOnlineByCareerWifi()) {
							new syncVendorCategory().execute();
						} else {
							Toast.makeText(AddVendorCategory.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
							// Same destination rules as backClick, except that _selVendorGUID is
							// put unconditionally afterwards, so it is present even when it is
							// null.
							Intent i;
							if(getIntent().hasExtra("list")){
								i = new Intent(this, VendorCategory.class);
							} else{
								i = new Intent(this, ManageVendorDetails.class);
								if(getIntent().hasExtra("_selVendorAddrGUID")){
									i.putExtra("_selVendorAddrGUID",_selVendorAddrGUID);
								}
								i.putExtra("change", "change");
								if(getIntent().hasExtra("_selVendorGUID")){
									i.putExtra("_selVendorGUID", _selVendorGUID);
								}
							}
							i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("_selVendorGUID", _selVendorGUID);
							if(getIntent().hasExtra("arrayListOrderValue")){
								i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
							}
							startActivity(i);
							finish();
						} 
					} else {
						Toast.makeText(AddVendorCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
						// No network: the row stays local with SyncStatus "0", and the user is
						// told and returned to the calling screen.
						Intent i;
						if(getIntent().hasExtra("list")){
							i = new Intent(this, VendorCategory.class);
						} else{
							i = new Intent(AddVendorCategory.this, ManageVendorDetails.class);
							if(getIntent().hasExtra("_selVendorAddrGUID")){
								i.putExtra("_selVendorAddrGUID",_selVendorAddrGUID);
							}
							i.putExtra("change", "change");
							if(getIntent().hasExtra("_selVendorGUID")){
								i.putExtra("_selVendorGUID", _selVendorGUID);
							}
						}
						i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("_selVendorGUID", _selVendorGUID);
						if(getIntent().hasExtra("arrayListOrderValue")){
							i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
						}
						startActivity(i);
						finish();

					}
				}
				else
				{
					// Mode other than "1": no upload is attempted, and navigation follows the same
					// rules as the offline branch.
					Intent i;
					if(getIntent().hasExtra("list")){
						i = new Intent(this, VendorCategory.class);
					} else{
						i = new Intent(AddVendorCategory.this,ManageVendorDetails.class);
						if(getIntent().hasExtra("_selVendorAddrGUID")){
							i.putExtra("_selVendorAddrGUID",_selVendorAddrGUID);
						}
						i.putExtra("change", "change");
						if(getIntent().hasExtra("_selVendorGUID")){
							i.putExtra("_selVendorGUID", _selVendorGUID);
						}
					}
					i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("_selVendorGUID", _selVendorGUID);
					if(getIntent().hasExtra("arrayListOrderValue")){
						i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
					}
					startActivity(i);
					finish();
				}
			} else {
				showDialog("Please enter Vendor Category Name");
			}
		}
		if (v == tv_delete) {
			App.getInstance().trackEvent("AddVendorCategory Cancel Event", "User clicked on Cancel Button", "Cancel");
			// Without a category GUID in the intent there is nothing to delete, so the button
			// simply goes back.
			if (getIntent().hasExtra("vendorCategoryGUID")) {
				
				// Refuses the delete while any active Vendor row still references this category.
				Cursor cur = DBAdapter.getAllRows("Vendor", "VendorCategoryGUID='" + vendorCategoryGUID+"' AND ActiveStatus = '1' ");
				if (cur!=null && cur.getCount() > 0) {
					showDialog("This Vendor Category is in use and cannot be deleted.");
					cur.close();

				} else {
					if (cur != null) {
						cur.close();
					}

					// Looks for an unsynced copy of the row. If that copy has a non-empty
					// DownloadOn or UploadedOn, it has been to the server before, so showDelete
					// offers a server delete too. If it has neither, only a device delete is
					// offered. When no unsynced row is found, showDelete is used as well.
					Cursor curdown = DBAdapter.getAllRows("VendorCategory", "VendorCategoryGUID = '" + vendorCategoryGUID + "' AND SyncStatus='0'");

					if (curdown != null && curdown.getCount() > 0) {
						if ((curdown.getString(curdown.getColumnIndex("DownloadOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase("")) 
								|| (curdown.getString(curdown.getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase(""))) {
							curdown.close();
							showDelete();
						} else {
							curdown.close();
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									this);
							alertDialogBuilder
							.setMessage("Delete Vendor Category From")
							.setCancelable(false)
							.setPositiveButton("Device",
									new DialogInterface.OnClickListener() {
								// Device-only delete removes the local row and always returns to
								// the VendorCategory list, whatever the "list" extra says.
								public void onClick(
										DialogInterface dialog,
										int id) {
									// if this button is
									// clicked, close
									// current activity

									DBAdapter.deleteRow("VendorCategory", "VendorCategoryGUID = '" + vendorCategoryGUID + "'");
									Intent i = new Intent(AddVendorCategory.this,VendorCategory.class);
									i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("_selVendorGUID", _selVendorGUID);
									if(getIntent().hasExtra("arrayListOrderValue")){
										i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
									}
									startActivity(i);
									finish();
								}
							})

							.setNegativeButton("Cancel",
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
						if (curdown != null) {
							curdown.close();
						}
						showDelete();
					}
				}
			} else {
				backClick();
			}
		}

	}

	/**
	 * Asks where to delete. "Device" removes only the local row. "Device & Server" also tries the
	 * server, and "Cancel" leaves everything unchanged. Both delete buttons finish the activity on
	 * the VendorCategory list.
	 */
	private void showDelete() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		alertDialogBuilder
		.setMessage("Delete Vendor Category From")
		.setCancelable(false)
		.setPositiveButton("Device",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				// if this button is clicked, close
				// current activity
				DBAdapter.deleteRow("VendorCategory", "VendorCategoryGUID = '" + vendorCategoryGUID + "'");
				Intent i = new Intent(AddVendorCategory.this,VendorCategory.class);
				i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("_selVendorGUID", _selVendorGUID);
				if(getIntent().hasExtra("arrayListOrderValue")){
					i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
				}
				startActivity(i);
				finish();
			}
		})
		.setNeutralButton("Device & Server",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				// if this button is clicked, close
				// current activity
				DBAdapter.deleteRow("VendorCategory", "VendorCategoryGUID = '" + vendorCategoryGUID + "'");

				// The local row is already gone at this point. When the server cannot be reached,
				// or mode is not "1", the GUID and table name are written with
				// insertIntoDeleteRecordLogTable instead.
				if (mode.equalsIgnoreCase("1")) {
					if (new NetInfo(AddVendorCategory.this).isConnected()) {
						if (new CommonMethods(AddVendorCategory.this).isOnlineByWifi()) {
							// The delete task runs asynchronously, while the activity finishes
							// right after starting it. deleteVendorCategoryItem writes the delete
							// log itself if the server call does not confirm the delete.
							new deleteVendorCategoryItem().execute();
						} else if (new CommonMethods(AddVendorCategory.this).isOnlineByCareerWifi()) {
							new deleteVendorCategoryItem().execute();
						}else {
							Toast.makeText(AddVendorCategory.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
							new CommonMethods(AddVendorCategory.this).insertIntoDeleteRecordLogTable(vendorCategoryGUID, "VendorCategory") ;
						} 
					} else
					{
						Toast.makeText(AddVendorCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
						new CommonMethods(AddVendorCategory.this).insertIntoDeleteRecordLogTable(vendorCategoryGUID, "VendorCategory") ;
					}
				}
				else
				{
					Toast.makeText(AddVendorCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
					new CommonMethods(AddVendorCategory.this).insertIntoDeleteRecordLogTable(vendorCategoryGUID, "VendorCategory") ;
				}
				Intent i = new Intent(AddVendorCategory.this,VendorCategory.class);
				i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("_selVendorGUID", _selVendorGUID);
				if(getIntent().hasExtra("arrayListOrderValue")){
					i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
				}
				startActivity(i);
				finish();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				dialog.dismiss();
			}
		});


		AlertDialog alertDialog = alertDialogBuilder
				.create();

		alertDialog.show();
	}

	/**
	 * Updates the row when a GUID already exists, and otherwise inserts a new one. An update
	 * changes only the name, the description, ModifiedOn and ModifiedBy, and sets SyncStatus back
	 * to "0". An insert also sets VendorCategoryID "0", the organization and business-unit GUIDs,
	 * the owner and creator, and ActiveStatus "1".
	 */
	public void insertIntoVendorCategory() {

		if (vendorCategoryGUID != null) {
			ContentValues cv = new ContentValues();

			cv.put("VendorCategoryGUID", vendorCategoryGUID);
			cv.put("VendorCategoryName", et_cateogry_name.getText()
					.toString().trim());
			cv.put("Description", et_description.getText().toString()
					.trim());
			cv.put("ModifiedOn", new CommonMethods(AddVendorCategory.this).dateTimeToSave());
			cv.put("ModifiedBy", PreferenceConnector.readString(
					AddVendorCategory.this, "systemUserID", null));
			cv.put("SyncStatus", "0");

			DBAdapter.updateAllRow("VendorCategory", cv,
					"VendorCategoryGUID = '" + vendorCategoryGUID + "'");
		} else {
			// The new GUID is kept in the field, so a syncVendorCategory started right after this
			// save uploads the row under the same GUID.
			vendorCategoryGUID = UUID.randomUUID().toString();

			ContentValues cv = new ContentValues();
			cv.put("VendorCategoryID", "0");
			cv.put("VendorCategoryGUID", vendorCategoryGUID);
			cv.put("VendorCategoryName", et_cateogry_name.getText()
					.toString().trim());
			cv.put("Description", et_description.getText().toString()
					.trim());
			cv.put("OrganizationGUID", DBAdapter.getORGGUID());
			cv.put("BusinessUnitGUID", DBAdapter.getBUGUID());
			cv.put("OwnerUserID", PreferenceConnector.readString(
					AddVendorCategory.this, "systemUserID", null));
			cv.put("CreatedOn", new CommonMethods(AddVendorCategory.this).dateTimeToSave());
			cv.put("CreatedBy", PreferenceConnector.readString(
					AddVendorCategory.this, "systemUserID", null));
			cv.put("SyncStatus", "0");
			cv.put("ActiveStatus", "1");
			DBAdapter.insertRow("VendorCategory", cv);
		}
	}

	/**
	 * Shows msg in the alert_dialog_view layout with a single OK button. The dialog cannot be
	 * dismissed by tapping outside or by pressing back.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = li.inflate(R.layout.alert_dialog_view, null);

		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(msg);
		builder.setView(layout);

		builder.setCancelable(false).setPositiveButton(
				"OK",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}

				}

				).create();

		builder.show();

	}

	/**
	 * Back is handled by backClick and consumed. Every other key returns false without calling the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			result = true;
		}
		return result;
	}

	/**
	 * Reads the name and description on a background thread, then writes them into the fields in
	 * onPostExecute on the UI thread. A progress dialog that cannot be cancelled blocks input
	 * meanwhile.
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private String Error = null;
		private String vendorCategoryName, vendorCategoryDesc;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddVendorCategory.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Signing in...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			Cursor cur = DBAdapter.getAllRows("VendorCategory",
					"VendorCategoryGUID = '" + vendorCategoryGUID + "'");

			// If no row matches, both values stay null, and the fields are set with null in
			// onPostExecute.
			if (cur!=null && cur.getCount() > 0) {
				vendorCategoryName = cur.getString(cur
						.getColumnIndex("VendorCategoryName"));
				vendorCategoryDesc = cur.getString(cur
						.getColumnIndex("Description"));
			}
			if (cur != null) {
				cur.close();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Error != null && !result) {
				Toast.makeText(AddVendorCategory.this, Error, Toast.LENGTH_LONG)
				.show();
			}
			et_cateogry_name.setText(vendorCategoryName);
			et_description.setText(vendorCategoryDesc);

			mProgressDialog.dismiss();

		}
	}

	// Upload

	private class syncVendorCategory extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;
		public String systemUserID = "";
		ProgressDialog mProgressDialog;
		CommonMethods cm;
		public String categoryName;
		public String description;

		/**
		 * Reads the field text and SystemUserID on the UI thread before doInBackground runs, so
		 * the background call uses copies taken at the moment of the save.
		 */
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddVendorCategory.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

			cm = new CommonMethods(AddVendorCategory.this);
			categoryName = et_cateogry_name.getText().toString().trim();
			description = et_description.getText().toString().trim();

			// SystemUserID is taken from the SystemUser table. It stays "" when the table is
			// empty.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);

			if (cur!=null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur
						.getColumnIndex("SystemUserID"));
			}
			cur.close();
		}

		@Override
		protected String doInBackground(String... params) {
			// Uploads the category. If the first response is an error with code "550", the session
			// is renewed and the upload is retried once, but only if RenewSession returns true.
			JsonResponse syncVendorCategoryResponse = new WebService(AddVendorCategory.this)
					.syncVendorCategory(vendorCategoryGUID, categoryName,
							description, systemUserID);
			if (syncVendorCategoryResponse != null) {
				if (syncVendorCategoryResponse.ResponseCollection.Response
						.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
					if (syncVendorCategoryResponse.ResponseCollection.Response
							.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
						new CommonMethods(AddVendorCategory.this);
						if (CommonMethods.RenewSession()){
							syncVendorCategoryResponse = new WebService(AddVendorCategory.this)
							.syncVendorCategory(vendorCategoryGUID, categoryName,
									description, systemUserID);
						}
					}
				}
			}

			// On success, the server's message text becomes the result, and the returned vc data
			// is passed to updateVendorCategoryAfterSync to update the local row. On error, ErrMsg
			// becomes the result. A null response leaves Error null.
			if (syncVendorCategoryResponse != null) {
				ResStatus syncVendorCategoryResponseStatus = syncVendorCategoryResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (syncVendorCategoryResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					Error = syncVendorCategoryResponseStatus.Message.Text
							.toString();
					ResData VendorCategoryResponseData = syncVendorCategoryResponse.ResponseCollection.Response
							.get(0).ResData;
					vc VendorCategorypData = VendorCategoryResponseData.vc;
					cm.updateVendorCategoryAfterSync(VendorCategorypData);
				} else {
					Error = syncVendorCategoryResponseStatus.Error.ErrMsg
							.toString();
				}
			}
			return Error;
		}

		/**
		 * Dismisses the progress dialog, returns using the same destination rules as the save
		 * path, shows the result text as a toast and then starts the error-log sync if the network
		 * is up.
		 */
		@Override
		protected void onPostExecute(String Error) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			try{
				Intent i;
				if(getIntent().hasExtra("list")){
					i = new Intent(AddVendorCategory.this, VendorCategory.class);
				} else{
					i = new Intent(AddVendorCategory.this, ManageVendorDetails.class);
					if(getIntent().hasExtra("_selVendorAddrGUID")){
						i.putExtra("_selVendorAddrGUID",_selVendorAddrGUID);
					}
					i.putExtra("change", "change");
					if(getIntent().hasExtra("_selVendorGUID")){
						i.putExtra("_selVendorGUID", _selVendorGUID);
					}
				}
				i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("_selVendorGUID", _selVendorGUID);
				if(getIntent().hasExtra("arrayListOrderValue")){
					i.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
				}
				startActivity(i);
				finish();
				Toast.makeText(AddVendorCategory.this, Error,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e){
				e.printStackTrace();
			}

			if (new NetInfo(AddVendorCategory.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(AddVendorCategory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	}

	// Delete

	private class deleteVendorCategoryItem extends android.os.AsyncTask<String, Void, String> {
		/**
		 * Error holds the server message, and deleted records whether the server confirmed the
		 * delete. onPostExecute reads deleted to decide whether to log.
		 */
		public String Error;
		private boolean deleted = false;
		public String systemUserID = "";

		/**
		 * SystemUserID stays "" when the SystemUser table has no rows.
		 */
		protected void onPreExecute() {

			Cursor cur = DBAdapter
					.getAllRows("SystemUser", null);
			if (cur!=null && cur.getCount() > 0) {
				systemUserID = cur
						.getString(cur.getColumnIndex("SystemUserID"));
				cur.close();

			}
		};

		@Override
		protected String doInBackground(String... arg0) {

			new CommonMethods(AddVendorCategory.this);
			// The session is renewed before every delete request, whereas the upload renews only
			// after a "550" error.
			CommonMethods.RenewSession();
			JsonResponse deleteVendorCategoryItemsResponse = webMethods.deleteVendorCategory(vendorCategoryGUID, systemUserID);
			if (deleteVendorCategoryItemsResponse != null) {
				ResStatus deleteVendorCategoryItemsResponseStatus = deleteVendorCategoryItemsResponse.ResponseCollection.Response.get(0).ResStatus;
				if (deleteVendorCategoryItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
					Error = deleteVendorCategoryItemsResponseStatus.Message.Text.toString();
					deleted = true;

				} else {
					// An error whose code is null or "0" leaves Error unset, and deleted stays
					// false.
					if (deleteVendorCategoryItemsResponseStatus.Error.ErrCode != null
							&& !deleteVendorCategoryItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
						Error = deleteVendorCategoryItemsResponseStatus.Error.ErrMsg.toString();
					}
				}

			}

			return Error;
		}

		/**
		 * Any outcome except a confirmed server delete records the GUID with
		 * insertIntoDeleteRecordLogTable. This covers a null response and every server error.
		 */
		@Override
		protected void onPostExecute(String Error) {
			if (!deleted) {
				new CommonMethods(AddVendorCategory.this).insertIntoDeleteRecordLogTable(vendorCategoryGUID, "VendorCategory");
			}
		}
	}

}
