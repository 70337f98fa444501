/*
 * Edits the address part of a vendor, one of three tab screens (details, address, contacts) that
 * hand one in-progress vendor to each other through the static DataSetter slots: fields are loaded
 * from those slots on arrival and written back to them before any tab switch or save. Country and
 * state spinners show names from the local Country and State tables, and small lookup queries
 * translate names to IDs and back. Save inserts or updates the Address and Vendor rows locally
 * first, then in mode "1" with a wifi or carrier-wifi connection uploads the vendor in a
 * background task; every other outcome returns to the Vendors list. Delete never removes rows: it
 * sets ActiveStatus to "0" on the vendor, its address, its contacts and contact maps, then either
 * calls the server delete or records the GUIDs in the delete log.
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
import android.support.v7.widget.Toolbar;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity for the vendor address form; it listens for clicks on its tabs and buttons and for
 * selections on both spinners, dispatching on the view or adapter that fired.
 */
public class ManageVendorAddress extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {	

	private static final String TAG = "ManageVendorAddress";
	/**
	 * Client for the server calls, used only by the deleteVendorItem task.
	 */
	private WebService webMethods = null;
	private TextView tab_details,tab_address,tab_contact;
	private EditText edttxt_first, edttxt_middle, edttxt_last, edttxt_addr1, edttxt_addr2, edttxt_city,
	edttxt_zip, edttxt_phone, edttxt_mobile, edttxt_email;
	private Spinner spinner_country,spinner_state;
	private TextView tv_save,tv_delete;
	private ArrayAdapter<String> adapterForSpinner_country;
	private ArrayAdapter<String> adapterFor_state;
	/**
	 * An empty GUID means that record does not exist yet, so save inserts instead of updating;
	 * mode comes from DBAdapter.getMode() and only "1" enables server sync and server delete.
	 */
	private String _selVendorAddrGUID="",_selVendorGUID="",mode="0";
	private ArrayList<String> m_countryList = null;
	private ArrayList<String> m_stateList = null;
	
	/**
	 * The selected_* fields hold the names shown in the spinners, while countryID and stateID hold
	 * the IDs written to the Address row; each ID is set together with its name in onItemSelected.
	 */
	private String countrytext="",stateText="",selected_country = "",
			selected_state = "",countryID="",stateID="";
	
	/**
	 * Scratch values overwritten on every pass of the contact loops in the delete handlers.
	 */
	private String _selcontactGuid,_selcontactMapGuid;
	private String addNew;
	
	private CommonMethods cm;
	Menu menu;

	
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private Pattern emailPattern;
	private Matcher emailMatcher;
	public String systemUserID;
	private String customerGuid;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters below: the intent extras and DataSetter values are read before the
		// spinners are filled, and getCountryList must run before the country adapter is built
		// because m_countryList is null until then.
		super.onCreate(savedInstanceState);
		
		setUpToolbar();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Adds this activity to a shared static list held by DataSetter.
		DataSetter.arrayListActivity.add(this);
		mode=DBAdapter.getMode();
		cm = new CommonMethods(this);
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		webMethods = new WebService(this);

		tab_details = (TextView)findViewById(R.id.tab_details);
		tab_address = (TextView)findViewById(R.id.tab_address);
		tab_contact = (TextView)findViewById(R.id.tab_contact);
		
		edttxt_first = (EditText)findViewById(R.id.edttxt_first);
		edttxt_middle = (EditText)findViewById(R.id.edttxt_middle);
		edttxt_last = (EditText)findViewById(R.id.edttxt_last);
		edttxt_addr1 = (EditText)findViewById(R.id.edttxt_addr1);
		edttxt_addr2 = (EditText)findViewById(R.id.edttxt_addr2);
		spinner_country = (Spinner)findViewById(R.id.spinner_country);
		spinner_state = (Spinner)findViewById(R.id.spinner_state);
		edttxt_city = (EditText)findViewById(R.id.edttxt_city);
		edttxt_zip = (EditText)findViewById(R.id.edttxt_zip);
		edttxt_phone = (EditText)findViewById(R.id.edttxt_phone);
		edttxt_mobile = (EditText)findViewById(R.id.edttxt_mobile);
		edttxt_email = (EditText)findViewById(R.id.edttxt_email);
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_delete = (TextView)findViewById(R.id.tv_delete);
		
		tab_details.setOnClickListener(this);

		// Default label for a new vendor; it becomes "Delete" only when a non-empty address GUID
		// arrives in the intent.
		tv_delete.setText("Cancel");
		setTitle("Add Vendor");
		tab_address.setSelected(true);

		spinner_country.setOnItemSelectedListener(this);
		spinner_state.setOnItemSelectedListener(this);
		
		tv_save.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

		systemUserID = cm.systemUserId();

		// A non-empty address GUID means an existing address: with an "addNew" extra the form is
		// filled from DataSetter, otherwise the screen becomes "Edit Vendor" and the contacts tab
		// is shown and made clickable.
		if (getIntent().hasExtra("_selVendorAddrGUID")) {

			_selVendorAddrGUID = getIntent().getStringExtra("_selVendorAddrGUID");
			if(_selVendorAddrGUID!=null && !_selVendorAddrGUID.equals("")) {
				tv_delete.setText("Delete");
				if (getIntent().hasExtra("addNew")) {
					addNew = getIntent().getStringExtra("addNew");
					setScreenData();
				} else {
					setTitle("Edit Vendor");
					tab_contact.setVisibility(View.VISIBLE);
					tab_contact.setOnClickListener(this);
				}
			}
		}
		if (getIntent().hasExtra("_selVendorGUID")) {
			_selVendorGUID = getIntent().getStringExtra("_selVendorGUID");            
		}
				
		// Index 0 of the list is the "Select Country" placeholder, followed by active country
		// names in ascending order.
		getCountryList();
		adapterForSpinner_country = new ArrayAdapter<String>(this, R.layout.spinner_order_text, m_countryList);
		adapterForSpinner_country.setDropDownViewResource(R.layout.simple_spinner_dropdown);
		spinner_country.setAdapter(adapterForSpinner_country);

		// "change" marks a return from another tab of this form; its value is only logged, and the
		// fields are restored from the DataSetter slots.
		if (getIntent().hasExtra("change")) {

			String strchange = getIntent().getStringExtra("change");
			Log.i("manage Address","+++++++++++++++++"+strchange );
			setScreenItem();

		}
	
		int position = m_countryList.indexOf(selected_country);
		if (position != 0) {
			spinner_country.setSelection(position);
		}
		// Preloads the states for the stored country; the state spinner's adapter itself is only
		// attached in onItemSelected when the country spinner reports a selection.
		if(countryID != null){
			
			getStateList(countryID);
			
			
		}
		
		String[][] ss = {{"DashBoard","tab1","Home","home"}, {"Products","tab2","Products","product"}, {"Orders","tab3","Orders","my_cart"},{"Inventory","tab4","Inventory","inventory"},{"Sales","tab5","Sales","sales"}};
		
		// When online, the error-log sync task is started on the thread pool executor so it can
		// run alongside other tasks.
		if(new NetInfo(this).isConnected()){
			new SyncErrorLogAsyncTaskClass(ManageVendorAddress.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);	
			
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so the menu can be reached later; the help menu has a single action handled below.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}
	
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
	 * Opens the help screen at the "AddEditVendor" section.
	 */
	private void menuHelp() {
		Intent i = new Intent(ManageVendorAddress.this,HelpDetails.class);
		i.putExtra("SectionName", "AddEditVendor");
		startActivity(i);
	}

	/**
	 * The toolbar comes from BaseActivity and can be null; the navigation icon is routed to
	 * backClick so it behaves like the hardware back key.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = this.toolbar;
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
	 * Returns to the Vendors list with CLEAR_TOP and finishes this screen, forwarding the
	 * "arrayListOrderValue" list when it arrived so the list screen gets it back; nothing on the
	 * form is saved.
	 */
	private void backClick() {
		Intent intent = new Intent(ManageVendorAddress.this, Vendors.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(getIntent().hasExtra("arrayListOrderValue")){
			intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Restores the form from DataSetter: slots mR1C9 to mR1C18 fill the text fields, mR1C20 holds
	 * the country ID and mR1C19 the state ID. The IDs are turned into names because the spinners
	 * select by name; an ID with no active row gives a null name.
	 */
	private void setScreenItem() {
		edttxt_first.setText(DataSetter.getmR1C9());
		edttxt_middle.setText(DataSetter.getmR1C10());
		edttxt_last.setText(DataSetter.getmR1C11());
		edttxt_addr1.setText(DataSetter.getmR1C12());
		edttxt_addr2.setText(DataSetter.getmR1C13());
		edttxt_city.setText(DataSetter.getmR1C14());
		edttxt_zip.setText(DataSetter.getmR1C15());
		edttxt_phone.setText(DataSetter.getmR1C16());
		edttxt_mobile.setText(DataSetter.getmR1C17());
		edttxt_email.setText(DataSetter.getmR1C18());

		countryID=DataSetter.getmR1C20();
		
		selected_country=getCountry(countryID);
		
		stateID=DataSetter.getmR1C19();
		
		selected_state=getState(stateID);
		
	}

	/**
	 * Each branch compares the clicked view by identity; only one view matches, so exactly one
	 * branch runs per click.
	 */
	@Override
	public void onClick(View v) {

		if(v.equals(tv_delete)){
			
			App.getInstance().trackEvent("ManageVendorAddress Delete Event", "User clicked on Delete Button", "Delete");

			// No address GUID means nothing has been saved yet, so the button is "Cancel" and just
			// goes back to the list.
			if(_selVendorAddrGUID.equals("")) {
				Intent intent=new Intent(ManageVendorAddress.this,Vendors.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(getIntent().hasExtra("arrayListOrderValue")){
					intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
				}
				startActivity(intent);
				finish();
			} else{

				// Any BusinessOrder row that references this vendor blocks the delete outright.
				Cursor cur1=DBAdapter.getAllRows("BusinessOrder", "VendorGUID="+sqlLiteral(_selVendorGUID));

				if(cur1.getCount()>0 && cur1!=null){

					showDialog("This Vendor is in use and cannot be deleted");
					cur1.close();
				} else{
					cur1.close();
					Cursor curdown=DBAdapter.getAllRows("Vendor", "VendorGUID="+ sqlLiteral(_selVendorGUID) +" AND SyncStatus='0'");
					if(curdown!=null && curdown.getCount()>0){
						// a vendor already exchanged with the server may also be deleted there
						if((curdown.getString(curdown.getColumnIndex("DownloadOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase("")) ||	
								( curdown.getString(curdown.getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase("")))
						{
							// The vendor has been exchanged with the server, so the dialog also
							// offers "Device & Server".
							curdown.close();
							showDelete();
						} else {
							// The vendor has never been exchanged with the server, so only a
							// device delete is offered.
							curdown.close();
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

							// set alert_dialog dialog message
							alertDialogBuilder
									.setMessage("Delete Vendor From")
									.setCancelable(false)
									.setPositiveButton("Device",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													// Deletion here is a soft delete: every matching row
													// keeps its data and only ActiveStatus is set to
													// "0".
													ContentValues cv = new ContentValues ();
													cv.put("ActiveStatus","0");

													// Only contact maps that are still active are
													// visited here, while showDelete visits every map of
													// the vendor.
													Cursor cur=DBAdapter.getAllRows("VendorContactMap", "VendorGUID="+ sqlLiteral(_selVendorGUID)  + " AND ActiveStatus = '1' ");

													if(cur!=null && cur.getCount() >0){

														// Each pass deactivates one contact and its map row;
														// the loop reads the cursor's current row and then
														// advances it.
														for(int cnt=0;cnt<cur.getCount();cnt++){
															_selcontactGuid=cur.getString(cur.getColumnIndex("ContactGUID"));
															_selcontactMapGuid=cur.getString(cur.getColumnIndex("VendorContactMapGUID"));
															DBAdapter.updateAllRow("Contact", cv, "ContactGUID="+ sqlLiteral(_selcontactGuid));
															DBAdapter.updateAllRow("VendorContactMap", cv, "VendorContactMapGUID="+ sqlLiteral(_selcontactMapGuid));
															cur.moveToNext();
														}
														cur.close();
													}
													// The vendor and its address are deactivated last,
													// after their contacts.
													DBAdapter.updateAllRow("Vendor", cv, "VendorGUID="+ sqlLiteral(_selVendorGUID));
													DBAdapter.updateAllRow("Address", cv, "AddressGUID="+ sqlLiteral(_selVendorAddrGUID));

													Intent intent=new Intent(ManageVendorAddress.this,Vendors.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													if(getIntent().hasExtra("arrayListOrderValue")){
														intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
													}
													startActivity(intent);
													finish();
												}
											}).setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													// if this button is clicked, just close
													// the dialog box and do nothing
													dialog.dismiss();
												}
											});

							// create alert_dialog dialog
							AlertDialog alertDialog = alertDialogBuilder.create();

							// show it
							alertDialog.show();
						}
					} else {
						// No row matched (the vendor has SyncStatus other than "0" or the cursor
						// is null), so the dialog with the server option is shown.
						if(curdown!=null){
							curdown.close();
						}
						showDelete();
					}
				}
			}
		}

		if(v.equals(tv_save)){
			
			App.getInstance().trackEvent("ManageVendorAddress Save Event", "User clicked on Save Button", "Save");

			// Copies the form into DataSetter first, because the checks below read the shared
			// slots rather than the fields.
			setDatatoDataSet();
			// mR1C7 is not written by this screen, so an empty value there blocks the save until
			// it is filled elsewhere.
			if(DataSetter.getmR1C7().equals("")) {
				showDialog("Please Enter Vendor's Name");
			} else  {
				// Email is optional: it is validated only when the field is not empty.
				if(edttxt_email.getText().length() > 0 && !(emailValidate(edttxt_email.getText().toString()))) {
					showDialog("Please enter Valid Email");
				} else {
					
					// Null and empty names both become "", so later code that reads these slots
					// gets a string.
					if(DataSetter.getmR1C9() == null || DataSetter.getmR1C9().equals("")){
						DataSetter.setmR1C9("");
					}
					if(DataSetter.getmR1C11() == null || DataSetter.getmR1C11().equals("")){
						DataSetter.setmR1C11("");
					}
					// The local save happens before any network check, so the vendor is stored on
					// the device even when the upload never runs.
					saveVendor();
					// The upload runs only in mode "1", when connected and on wifi or carrier
					// wifi; syncVendorItem then returns to the list itself, while every other path
					// here returns to the list right away.
					if (mode.equalsIgnoreCase("1")) {
						if(new NetInfo(this).isConnected()){
							if(new CommonMethods(ManageVendorAddress.this).isOnlineByWifi()){
								new syncVendorItem().execute();
							}else if(new CommonMethods(ManageVendorAddress.this).isOnlineByCareerWifi()){
								new syncVendorItem().execute();
							}else{
								Toast.makeText(ManageVendorAddress.this,
										getResources().getString(R.string.sync_setting_wifi),
										Toast.LENGTH_LONG).show();
								Intent intent=new Intent(ManageVendorAddress.this,Vendors.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if(getIntent().hasExtra("arrayListOrderValue")){
									intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
								}
								startActivity(intent);
								finish();
							}

						}else{
							Toast.makeText(this,
									getResources().getString(R.string.internet_connection),
									Toast.LENGTH_LONG).show();
							Intent intent=new Intent(ManageVendorAddress.this,Vendors.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if(getIntent().hasExtra("arrayListOrderValue")){
								intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
							}
							startActivity(intent);
							finish();	
						}

					} else {
						Intent intent=new Intent(ManageVendorAddress.this,Vendors.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						if(getIntent().hasExtra("arrayListOrderValue")){
							intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
						}
						startActivity(intent);
						finish();
					}
				}
			}
		}

		if(v.equals(tab_details)){

			// Saves the typed values so the details screen and a later return to this tab see
			// them.
			setDatatoDataSet();

			// The GUIDs are forwarded only when they came in the intent, and "change" is the same
			// flag this screen checks in onCreate to restore the form.
			Intent vendor = new Intent(ManageVendorAddress.this, ManageVendorDetails.class);
			if(getIntent().hasExtra("_selVendorAddrGUID")) {
				vendor.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			}
			vendor.putExtra("change", "change");
			if(getIntent().hasExtra("_selVendorGUID")) {
				vendor.putExtra("_selVendorGUID", _selVendorGUID);
			}
			if(getIntent().hasExtra("arrayListOrderValue")){
				vendor.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
			}
			startActivity(vendor);
			finish();
		}
		
		if(v.equals(tab_contact)){

			// Same handoff as the details tab; this intent does not carry "arrayListOrderValue".
			setDatatoDataSet();

			Intent contact = new Intent(ManageVendorAddress.this, ManageVendorContacts.class);
			contact.putExtra("change", "change");
			if(getIntent().hasExtra("_selVendorAddrGUID")) {
				contact.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			}
			if(getIntent().hasExtra("_selVendorGUID")) {
				contact.putExtra("_selVendorGUID", _selVendorGUID);
			}
			startActivity(contact);
			finish();
		}
	}

	/**
	 * Shows a three-way choice: device only, device and server, or cancel. Both delete buttons
	 * share one ContentValues that sets ActiveStatus to "0".
	 */
	private void showDelete() {
		final ContentValues cv = new ContentValues ();
		cv.put("ActiveStatus","0");

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set alert_dialog dialog message

		alertDialogBuilder
				.setMessage("Delete Vendor From")
				.setCancelable(false)
				.setPositiveButton("Device",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Unlike the handler in onClick, this query does not filter on
								// ActiveStatus, so inactive maps and their contacts are set to "0"
								// again.
								Cursor cur=DBAdapter.getAllRows("VendorContactMap", "VendorGUID="+ sqlLiteral(_selVendorGUID));

								if(cur!=null && cur.getCount() >0) {
									for(int cnt=0;cnt<cur.getCount();cnt++){
										_selcontactGuid=cur.getString(cur.getColumnIndex("ContactGUID"));
										_selcontactMapGuid=cur.getString(cur.getColumnIndex("VendorContactMapGUID"));
										DBAdapter.updateAllRow("Contact", cv, "ContactGUID="+ sqlLiteral(_selcontactGuid));
										DBAdapter.updateAllRow("VendorContactMap", cv, "VendorContactMapGUID="+ sqlLiteral(_selcontactMapGuid));
										cur.moveToNext();
									}
									cur.close();
								}
								DBAdapter.updateAllRow("Vendor", cv, "VendorGUID="+ sqlLiteral(_selVendorGUID));
								DBAdapter.updateAllRow("Address", cv, "AddressGUID="+ sqlLiteral(_selVendorAddrGUID));

								Intent intent=new Intent(ManageVendorAddress.this,Vendors.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if(getIntent().hasExtra("arrayListOrderValue")){
									intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
								}
								startActivity(intent);
								finish();

							}
						}).setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						// The GUIDs are kept so they can be written to the delete log when the
						// server cannot be reached.
						ArrayList<String> contactGuids = new ArrayList<String>();
						ArrayList<String> contactMapGuids = new ArrayList<String>();
						Cursor cur=DBAdapter.getAllRows("VendorContactMap", "VendorGUID="+ sqlLiteral(_selVendorGUID));

						if(cur!=null && cur.getCount() >0) {
							for(int cnt=0;cnt<cur.getCount();cnt++){
								_selcontactGuid=cur.getString(cur.getColumnIndex("ContactGUID"));
								_selcontactMapGuid=cur.getString(cur.getColumnIndex("VendorContactMapGUID"));
								contactGuids.add(_selcontactGuid);
								contactMapGuids.add(_selcontactMapGuid);
								DBAdapter.updateAllRow("Contact", cv, "ContactGUID="+ sqlLiteral(_selcontactGuid));
								DBAdapter.updateAllRow("VendorContactMap", cv, "VendorContactMapGUID="+ sqlLiteral(_selcontactMapGuid));
								cur.moveToNext();
							}
							cur.close();
						}
						DBAdapter.updateAllRow("Vendor", cv, "VendorGUID="+ sqlLiteral(_selVendorGUID));
						DBAdapter.updateAllRow("Address", cv, "AddressGUID="+ sqlLiteral(_selVendorAddrGUID));

						// The server delete runs only in mode "1" with a connection over wifi or
						// carrier wifi. Every other path writes the vendor, address and every
						// contact and map GUID read by the loop to the delete log instead.
						if (mode.equalsIgnoreCase("1")) {
							if(new NetInfo(ManageVendorAddress.this).isConnected()){
								if(new CommonMethods(ManageVendorAddress.this).isOnlineByWifi()){
									// deleteVendorItem deactivates the vendor and address again in
									// onPreExecute, then asks the server to delete both.
									new deleteVendorItem().execute();
								}else if(new CommonMethods(ManageVendorAddress.this).isOnlineByCareerWifi()){
									new deleteVendorItem().execute();
								}else{
									Toast.makeText(ManageVendorAddress.this,
											getResources().getString(R.string.sync_setting_wifi),
											Toast.LENGTH_LONG).show();
									new CommonMethods(ManageVendorAddress.this).insertIntoDeleteRecordLogTable(_selVendorGUID, "Vendor");
									new CommonMethods(ManageVendorAddress.this).insertIntoDeleteRecordLogTable(_selVendorAddrGUID, "Address");
									logContactDeletes(contactGuids, contactMapGuids);
								}
							}else{
								Toast.makeText(ManageVendorAddress.this,
										getResources().getString(R.string.internet_connection),
										Toast.LENGTH_LONG).show();
								new CommonMethods(ManageVendorAddress.this).insertIntoDeleteRecordLogTable(_selVendorGUID, "Vendor");
								new CommonMethods(ManageVendorAddress.this).insertIntoDeleteRecordLogTable(_selVendorAddrGUID, "Address");
								logContactDeletes(contactGuids, contactMapGuids);
							}

						}else{
							Toast.makeText(ManageVendorAddress.this,
									getResources().getString(R.string.internet_connection),
									Toast.LENGTH_LONG).show();
							new CommonMethods(ManageVendorAddress.this).insertIntoDeleteRecordLogTable(_selVendorGUID, "Vendor");
							new CommonMethods(ManageVendorAddress.this).insertIntoDeleteRecordLogTable(_selVendorAddrGUID, "Address");
							logContactDeletes(contactGuids, contactMapGuids);
						}

						// Navigation does not wait for the background delete, so this screen
						// closes while the server call may still be running.
						Intent intent=new Intent(ManageVendorAddress.this, Vendors.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if(getIntent().hasExtra("arrayListOrderValue")){
							intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
						}
						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.dismiss();
							}
						});

		// create alert_dialog dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Writes one delete-log entry per GUID, contacts first and then contact maps; empty lists log
	 * nothing, and a GUID listed twice is logged twice.
	 */
	private void logContactDeletes(ArrayList<String> contactGuids, ArrayList<String> contactMapGuids) {
		CommonMethods methods = new CommonMethods(ManageVendorAddress.this);
		for (String guid : contactGuids) {
			methods.insertIntoDeleteRecordLogTable(guid, "Contact");
		}
		for (String guid : contactMapGuids) {
			methods.insertIntoDeleteRecordLogTable(guid, "VendorContactMap");
		}
	}

	/**
	 * Stores the trimmed field values in the shared DataSetter slots. The state and country slots
	 * get IDs looked up by name, so a placeholder such as "Select Country", which has no table
	 * row, stores null.
	 */
	private void setDatatoDataSet() {

		Log.i("Manage vendor Address", "******************"+edttxt_first.getText().toString().trim() );
		DataSetter.setmR1C9(edttxt_first.getText().toString().trim());
		Log.i("Manage vendor Address", "++++++++++++++"+DataSetter.getmR1C9() );
		DataSetter.setmR1C10(edttxt_middle.getText().toString().trim());
		DataSetter.setmR1C11(edttxt_last.getText().toString().trim());
		DataSetter.setmR1C12(edttxt_addr1.getText().toString().trim());
		DataSetter.setmR1C13(edttxt_addr2.getText().toString().trim());
		DataSetter.setmR1C14(edttxt_city.getText().toString().trim());
		DataSetter.setmR1C15(edttxt_zip.getText().toString().trim());
		DataSetter.setmR1C16(edttxt_phone.getText().toString().trim());
		DataSetter.setmR1C17(edttxt_mobile.getText().toString().trim());
		DataSetter.setmR1C18(edttxt_email.getText().toString().trim());
		DataSetter.setmR1C19(getStateID(selected_state));
		DataSetter.setmR1C20(getCountryID(selected_country));

	}

	/**
	 * Same restore as setScreenItem, guarded by a non-empty address GUID, which the only caller
	 * has already checked.
	 */
	private void setScreenData() {

		if(!_selVendorAddrGUID.equalsIgnoreCase("")){

			edttxt_first.setText(DataSetter.getmR1C9());
			edttxt_middle.setText(DataSetter.getmR1C10());
			edttxt_last.setText(DataSetter.getmR1C11());
			edttxt_addr1.setText(DataSetter.getmR1C12());
			edttxt_addr2.setText(DataSetter.getmR1C13());
			edttxt_city.setText(DataSetter.getmR1C14());
			edttxt_zip.setText(DataSetter.getmR1C15());
			edttxt_phone.setText(DataSetter.getmR1C16());
			edttxt_mobile.setText(DataSetter.getmR1C17());
			edttxt_email.setText(DataSetter.getmR1C18());
			countryID=DataSetter.getmR1C20();

			selected_country=getCountry(countryID);
			stateID=DataSetter.getmR1C19();

			selected_state=getState(stateID);
			
		}
	}

	/**
	 * Both UUIDs are made on every call but used only in the insert branches. The address is saved
	 * first so that _selVendorAddrGUID is set before the vendor row reads it. For a new vendor and
	 * new address, the address gets ObjectGUID = new vendor GUID and the vendor gets
	 * VendorAddressGUID = new address GUID, so each points to the other. For an existing vendor
	 * with a new address, the address points at _selVendorGUID and updateVendorData writes the
	 * just-set address GUID.
	 */
	private void saveVendor() {
		UUID vendorGUID = UUID.randomUUID();
		UUID vendorAddrGUID = UUID.randomUUID();
		if(_selVendorAddrGUID != null && !_selVendorAddrGUID.equalsIgnoreCase("")){
			updateVendorAddress();
		}else{
			saveVendorAddress(vendorAddrGUID.toString(),(_selVendorGUID != null && !_selVendorGUID.equalsIgnoreCase("")) ? _selVendorGUID : vendorGUID.toString());
		}

		if(_selVendorGUID != null && !_selVendorGUID.equalsIgnoreCase("")){
			updateVendorData();
		} else {
			saveVendorData(vendorAddrGUID.toString(),vendorGUID.toString());
		}



	}

	/**
	 * The address is written with fixed type values ("3" and "4") and SyncStatus "0", the same
	 * value the delete branch filters on. StateID and CountryID come from the spinner fields, not
	 * from DataSetter.
	 */
	private void saveVendorAddress(String vendorAddrGUID,String vendorGUID) {
		ContentValues cv=new ContentValues();

		cv.put("AddressID", "0");
		cv.put("AddressGUID", vendorAddrGUID.toString());
		cv.put("AddressTypeID", "3");
		cv.put("ObjectID", "0");
		cv.put("ObjectGUID", vendorGUID.toString());
		cv.put("ObjectTypeID", "4");
		cv.put("FirstName", edttxt_first.getText().toString().trim());
		cv.put("MiddleName", edttxt_middle.getText().toString().trim());
		cv.put("LastName", edttxt_last.getText().toString().trim());
		cv.put("Address1", edttxt_addr1.getText().toString().trim());
		cv.put("Address2", edttxt_addr2.getText().toString().trim());
		cv.put("City", edttxt_city.getText().toString().trim());
		cv.put("StateID", stateID);
		cv.put("CountryID", countryID);
		cv.put("Zip", edttxt_zip.getText().toString().trim());
		cv.put("Phone1", edttxt_phone.getText().toString().trim());
		cv.put("Mobile1", edttxt_mobile.getText().toString().trim());
		cv.put("Email1", edttxt_email.getText().toString().trim());
		cv.put("IsDefault", "0");
		cv.put("CreatedBy",systemUserID);
		cv.put("CreatedOn", cm.dateTimeToSave());
		cv.put("SyncStatus","0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Address", cv);	
		// Remembering the GUID makes a later save on this screen update this row instead of
		// inserting another.
		_selVendorAddrGUID=vendorAddrGUID.toString();
	}

	/**
	 * AddressID and AddressGUID are added only when an active row exists; the update itself
	 * matches on AddressGUID alone, so an inactive row is still updated and set back to
	 * ActiveStatus "1".
	 */
	private void updateVendorAddress() {
		ContentValues cv=new ContentValues();
		Cursor cur=DBAdapter.getAllRows("Address", "AddressGUID = "+sqlLiteral(_selVendorAddrGUID) + " AND ActiveStatus = '1' ");
		if(cur != null && cur.getCount() > 0){
			cv.put("AddressID", cur.getString(cur.getColumnIndex("AddressID")));
			cv.put("AddressGUID", _selVendorAddrGUID);
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		cv.put("AddressTypeID", "3");
		cv.put("ObjectGUID", _selVendorGUID);
		cv.put("ObjectTypeID", "4");
		cv.put("FirstName", edttxt_first.getText().toString().trim());
		cv.put("MiddleName", edttxt_middle.getText().toString().trim());
		cv.put("LastName", edttxt_last.getText().toString().trim());
		cv.put("Address1", edttxt_addr1.getText().toString().trim());
		cv.put("Address2", edttxt_addr2.getText().toString().trim());
		cv.put("City", edttxt_city.getText().toString().trim());
		cv.put("StateID", stateID);
		cv.put("CountryID", countryID);
		cv.put("Zip", edttxt_zip.getText().toString().trim());
		cv.put("Phone1", edttxt_phone.getText().toString().trim());
		cv.put("Mobile1", edttxt_mobile.getText().toString().trim());
		cv.put("Email1", edttxt_email.getText().toString().trim());
		cv.put("IsDefault", "0");
		cv.put("ModifiedBy",systemUserID);
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus","0");
		cv.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("Address",cv,"AddressGUID = " +sqlLiteral(_selVendorAddrGUID));
	}

	/**
	 * Vendor fields come from DataSetter slots mR1C5 to mR1C8, which this screen does not write,
	 * together with the organization and business unit GUIDs from DBAdapter.
	 */
	private void saveVendorData(String vendorAddrGUID,String vendorGUID) {
		ContentValues cv1 = new ContentValues();

		cv1.put("VendorID", "0");
		cv1.put("VendorGUID", vendorGUID.toString());
		cv1.put("VendorName", DataSetter.getmR1C7());
		cv1.put("Description", DataSetter.getmR1C6());
		cv1.put("OrganizationGUID", DBAdapter.getORGGUID());
		cv1.put("BusinessUnitGUID", DBAdapter.getBUGUID());
		cv1.put("OwnerUserID", systemUserID);
		cv1.put("VendorAddressGUID", vendorAddrGUID.toString());
		cv1.put("CreatedOn", cm.dateTimeToSave());
		cv1.put("VendorCategoryGUID", DataSetter.getmR1C8());
		cv1.put("VendorType", DataSetter.getmR1C5());
		cv1.put("SyncStatus","0");
		cv1.put("ActiveStatus", "1");
		DBAdapter.insertRow("Vendor", cv1);	
		// Stored so that the sync task and later saves use this vendor.
		_selVendorGUID=vendorGUID.toString();
	}

	/**
	 * Same pattern as updateVendorAddress: the existing VendorID is kept when a row is found, and
	 * the update matches on VendorGUID and reactivates the row.
	 */
	private void updateVendorData() {
		ContentValues cv1 = new ContentValues();
		Cursor cur = DBAdapter.getAllRows("Vendor", "VendorGUID = "+sqlLiteral(_selVendorGUID));
		if(cur != null && cur.getCount() > 0){
			cv1.put("VendorID", cur.getString(cur.getColumnIndex("VendorID")));
			cv1.put("VendorGUID", _selVendorGUID);
		}
		if(cur !=null && !cur.isClosed()){
			cur.close();
		}
		cv1.put("VendorName", DataSetter.getmR1C7());
		cv1.put("Description", DataSetter.getmR1C6());
		cv1.put("OrganizationGUID", DBAdapter.getORGGUID());
		cv1.put("BusinessUnitGUID", DBAdapter.getBUGUID());
		cv1.put("OwnerUserID", systemUserID);
		cv1.put("VendorAddressGUID", _selVendorAddrGUID);
		cv1.put("ModifiedOn", cm.dateTimeToSave());
		cv1.put("VendorCategoryGUID", DataSetter.getmR1C8());
		cv1.put("VendorType", DataSetter.getmR1C5());
		cv1.put("SyncStatus","0");
		cv1.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("Vendor", cv1, "VendorGUID = "+sqlLiteral(_selVendorGUID));
	}

	/**
	 * Shows a message with an OK button in the app's alert layout with its title hidden; a null
	 * message leaves the layout's own text in place.
	 */
	private void showDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(ManageVendorAddress.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	 * Rebuilds the country list from scratch: the placeholder at index 0, then active names in
	 * ascending order. If reading fails partway, the error is logged and the names read so far are
	 * kept.
	 */
	public void getCountryList() {

		m_countryList = new ArrayList<String>();
		m_countryList.add("Select Country");
		Cursor cur1 = DBAdapter.getAllRows("Country",  "ActiveStatus = '1' ORDER BY Name ASC");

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

	/**
	 * Rebuilds the state list for one country ID with a "Select State" placeholder at index 0. A
	 * null ID becomes the quoted text 'null' through sqlLiteral, so no real country matches and
	 * only the placeholder remains.
	 */
	private void getStateList(String countryID) {
		m_stateList = new ArrayList<String>();
		m_stateList.add("Select State");
		Cursor cur1 = DBAdapter.getAllRows("State", "CountryID="+sqlLiteral(countryID)+" AND ActiveStatus ='1' ORDER BY StateName ASC ");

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

	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {

		// Every country selection, including the one made when the adapter is first attached,
		// rebuilds the state list and replaces the state adapter. It then tries to reselect the
		// remembered state by name so a restored form keeps its state.
		if(adv == spinner_country){
			selected_country = adv.getItemAtPosition(position) .toString();
			countryID=getCountryID(selected_country);
			getStateList(countryID);
			adapterFor_state = new ArrayAdapter<String>(ManageVendorAddress.this, R.layout.spinner_order_text, m_stateList);
			adapterFor_state.setDropDownViewResource(R.layout.simple_spinner_dropdown);
			spinner_state.setAdapter(adapterFor_state);
			Log.i("Billing",countryID+"********"+selected_country);
			if (selected_state != null) {
				spinner_state.setSelection(m_stateList.indexOf( selected_state));
			}

		}
		// The state name and its ID are kept in step here so that save and setDatatoDataSet see
		// the current choice.
		if(adv == spinner_state){
			selected_state=adv.getItemAtPosition(position).toString();
			stateID = getStateID(selected_state);
		}		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Returns the ID of the first active country with this exact name, or null when none matches
	 * (for example "Select Country").
	 */
	private String getCountryID(String selected_country) {

		String countryId = null;
		Cursor cur = DBAdapter.getAllRows("Country", "Name="+sqlLiteral(selected_country)
				+" AND ActiveStatus = '1' ORDER BY Name ASC");
		if(cur != null && cur.getCount() > 0)
		{
			countryId = cur.getString(cur.getColumnIndex("CountryID"));
			cur.close();
		} else if (cur != null) {
			cur.close();
		}
		return countryId;
	}

	/**
	 * The name is not filtered by country, so when two countries have a state with the same name,
	 * whichever matching row the cursor is on is used.
	 */
	private String getStateID(String selected_state) {
		String stateId = null;
		Cursor cur = DBAdapter.getAllRows("State", "StateName="+sqlLiteral(selected_state)+" AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if(cur != null && cur.getCount() > 0)
		{
			stateId = cur.getString(cur.getColumnIndex("StateID"));
			cur.close();
		} else if (cur != null) {
			cur.close();
		}
		return stateId;
	}

	/**
	 * Reverse of getStateID: turns a stored state ID into the name the spinner shows, or null if
	 * no active row matches.
	 */
	private String getState(String StateID) {
		String stateName = null;

		Cursor cur = DBAdapter.getAllRows("State", "StateID="+ sqlLiteral(StateID)+" AND ActiveStatus ='1' ORDER BY StateName ASC ");
		if(cur != null && cur.getCount() > 0)
		{
			stateName = cur.getString(cur.getColumnIndex("StateName"));
			cur.close();
		} else if (cur != null) {
			cur.close();
		}
		return stateName;
	}

	/**
	 * Reverse of getCountryID for restoring the form; null when the ID has no active row.
	 */
	private String getCountry(String countryID) {
		String countryName = null;
		Cursor cur = DBAdapter.getAllRows("Country", "CountryID="+sqlLiteral(countryID)+" AND ActiveStatus = '1' ORDER BY Name ASC");
		if(cur != null && cur.getCount() > 0)
		{
			countryName = cur.getString(cur.getColumnIndex("Name"));
			cur.close();
		} else if (cur != null) {
			cur.close();
		}
		return countryName;
	}

	/**
	 * matches() requires the whole string to fit EMAIL_PATTERN, so leading or trailing text fails
	 * the check.
	 */
	private boolean emailValidate(String email) {
		emailMatcher = emailPattern.matcher(email);
		return emailMatcher.matches();
	}

	/**
	 * Turns a value into a quoted SQL string literal: String.valueOf turns null into "null", and
	 * sqlEscapeString wraps the value in single quotes and doubles any quote inside, so O'Neil
	 * becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and handled like the toolbar arrow; every other key returns false
		// without calling the superclass.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			backClick();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	protected int getLayoutResource() {
		// Sets the inherited showbackIcon flag as a side effect of being asked for the layout.
		showbackIcon = true;
		return R.layout.vendor_address;
	}

	/**
	 * Deletes the vendor and then its address on the server. Each response's first ResStatus is
	 * checked: a non-error response puts its message in Error, error code "333" reactivates that
	 * local row and keeps its message for a toast, and any non-zero code appends its message to
	 * Error.
	 */
	private class deleteVendorItem extends android.os.AsyncTask<String, Void, String>{
		String errorCode;
		public String systemUserID = "";
		String errorNew;
		public String Error;
		@Override
		protected void onPreExecute() {
			// Replaces the activity's shared cm field; systemUserID here is this task's own field,
			// separate from the activity's.
			cm = new CommonMethods(ManageVendorAddress.this);
			systemUserID = cm.systemUserId();

			// Deactivates on the main thread before the network calls, so the local rows are
			// already inactive while the server is asked.
			ContentValues cv = new ContentValues();
			cv.put("ActiveStatus","0");
			DBAdapter.updateAllRow("Vendor", cv, "VendorGUID="+ sqlLiteral(_selVendorGUID));
			DBAdapter.updateAllRow("Address", cv, "AddressGUID="+ sqlLiteral(_selVendorAddrGUID));

		}

		@Override
		protected String doInBackground(String... params) {
			ContentValues convalue = new ContentValues();
			// The session is renewed before the two server calls.
			CommonMethods.RenewSession();
			JsonResponse deleteVendorItemsResponse =webMethods.deleteVendor(_selVendorGUID, systemUserID);

			if(deleteVendorItemsResponse != null) {
				ResStatus deleteVendorItemsResponseStatus = deleteVendorItemsResponse.ResponseCollection.Response.get(0).ResStatus;
				if(deleteVendorItemsResponseStatus.IsError.equalsIgnoreCase("false")){
					Error  = deleteVendorItemsResponseStatus.Message.Text.toString(); 
				}
				else{
					// error code 333: the server refused the delete, so the vendor is reactivated locally
					if ((deleteVendorItemsResponseStatus.Error.ErrCode != null) && "333".equalsIgnoreCase(deleteVendorItemsResponseStatus.Error.ErrCode)) {
						convalue.put("ActiveStatus", "1");
						errorNew = deleteVendorItemsResponseStatus.Error.ErrMsg.toString();
						errorCode = deleteVendorItemsResponseStatus.Error.ErrCode;

						DBAdapter.updateAllRow("Vendor", convalue, "VendorGUID="+ sqlLiteral(_selVendorGUID));

					}
					if ((deleteVendorItemsResponseStatus.Error.ErrCode != null) && (!deleteVendorItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0"))){
						Error = Error+deleteVendorItemsResponseStatus.Error.ErrMsg.toString();
					}
				}
			}

			// The address delete is attempted whatever the vendor delete returned; a "333" here
			// overwrites errorNew and errorCode, so only the later message is shown.
			JsonResponse deleteVendorAddressItemsResponse = webMethods.deleteAddress(_selVendorAddrGUID, systemUserID);
			if(deleteVendorAddressItemsResponse != null) {
				ResStatus deleteVendorAddressItemsResponseStatus = deleteVendorAddressItemsResponse.ResponseCollection.Response.get(0).ResStatus;
				if(deleteVendorAddressItemsResponseStatus.IsError.equalsIgnoreCase("false")){
					Error = deleteVendorAddressItemsResponseStatus.Message.Text.toString(); 
				}
				else{
					if ((deleteVendorAddressItemsResponseStatus.Error.ErrCode != null) && "333".equalsIgnoreCase(deleteVendorAddressItemsResponseStatus.Error.ErrCode)) {
						convalue.put("ActiveStatus", "1");
						errorNew = deleteVendorAddressItemsResponseStatus.Error.ErrMsg.toString();
						errorCode = deleteVendorAddressItemsResponseStatus.Error.ErrCode;

						DBAdapter.updateAllRow("Address", convalue, "AddressGUID="+ sqlLiteral(_selVendorAddrGUID));

					}
					if ((deleteVendorAddressItemsResponseStatus.Error.ErrCode != null) && (!deleteVendorAddressItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0"))){
						Error = Error+deleteVendorAddressItemsResponseStatus.Error.ErrMsg.toString();
					}
				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a "333" response shows feedback; the returned Error text is not displayed.
			if("333".equals(errorCode)){
				Toast.makeText(ManageVendorAddress.this, errorNew, Toast.LENGTH_LONG).show();
			}

		}

	}
	
	/**
	 * Uploads the saved vendor while a non-cancelable progress dialog is shown, then hands the
	 * result and a return-to-Vendors intent to showDialogAfterSyncResponse.
	 */
	private class syncVendorItem extends android.os.AsyncTask<String, Void, String> {

		public String Error;
		public String systemUserID = "";
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			cm = new CommonMethods(ManageVendorAddress.this);
			systemUserID = cm.systemUserId();
			mProgressDialog = new ProgressDialog(ManageVendorAddress.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// saveVendor has always set _selVendorGUID before this task starts.
			if (_selVendorGUID != null) {
				Error = cm.uploadVendorByGUID(systemUserID, _selVendorGUID);
				Log.d("Vendor ", "Address: "+Error);
			}
			
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result); 

			Intent intent = new Intent(ManageVendorAddress.this, Vendors.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(getIntent().hasExtra("arrayListOrderValue")){
				intent.putExtra("arrayListOrderValue", getIntent().getStringArrayListExtra("arrayListOrderValue"));
			}
			if (Error != null) {
				cm.showDialogAfterSyncResponse(Error, ManageVendorAddress.this,intent);

			} else {
				cm.showDialogAfterSyncResponse(Error, ManageVendorAddress.this,intent);
			}
			// The progress dialog closes after the result dialog is requested, and the error-log
			// sync starts again if still online.
			mProgressDialog.dismiss();

			if(new NetInfo(ManageVendorAddress.this).isConnected()){
				new SyncErrorLogAsyncTaskClass(ManageVendorAddress.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);	
				
			}
		}
	}
	
	/**
	 * Runs vendorConfilictDownload for the current vendor GUID on a background thread; Error is
	 * never assigned, so the result is always null.
	 */
	private class DownloadAsynTask extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... paramStr) {

			cm.vendorConfilictDownload(_selVendorGUID);

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}
}
