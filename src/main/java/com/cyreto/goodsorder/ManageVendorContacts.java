/*
 * Lists the active contacts of one vendor and sends a tapped contact either back to the caller as
 * a pick or into the contact editor. onCreate reads the intent extras into the vendor GUID fields,
 * hides the tab bar and add bar in pick modes, then starts LoadScreenAsyncTaskClass. That task's
 * background step runs compareWithList against the database and keeps the rows in arRowDatas; its
 * UI step binds them to a ProgressAdapter or shows the not-found table. The toolbar arrow and the
 * hardware back key both go through backClick, which picks a destination from the extra that
 * launched the screen.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.RowData;

import java.util.ArrayList;

public class ManageVendorContacts extends BaseActivity implements OnClickListener {
	private static final String TAG = "ManageVendorContacts";
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Replaced by compareWithList, so the list handed to m_adapter in onCreate is not the list
	 * shown on screen.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ProgressAdapter adapterOfVendorContactList;
	private ProgressAdapter m_adapter;
	private Runnable viewItemList;

	private String queryString = "";
	/**
	 * The address and vendor GUIDs come from the extras and are passed on to the sibling tabs and
	 * the editor; _selContactGUID is set only when a row is tapped.
	 */
	private String _selVendorAddrGUID = "", _selContactGUID, _selVendorGUID = "";
	private TextView tab_details, tab_address, tab_contact;
	private ListView items_list;
	private TableLayout rec_not_found;
	private RelativeLayout layout_tab;
	private LinearLayout linearlayout_tab;

	private TextView add_contact_txt;
	private ImageView add_img;
	private LinearLayout layout_add_contact;
	Menu menu;
	ActionBar ab;
	private String vendorContactName = "";
	/**
	 * Reset and counted in compareWithList, and it counts only the rows that were added without an
	 * exception.
	 */
	private int totalRecordsInForm = 0;
	private ArrayList<RowData> arrayListRowData = null;
	private ArrayList<RowData> arRowDatas = null;
	private LinearLayout toolbar_id;
	private ArrayList<String> arrayListOrderValue = null;
	private RelativeLayout title_right_layout_help;

	private TextView title;
	private TextView title_left;
	private TextView title_right;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);

		String[][] totalOption = new String[][] { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" }, { "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" }, { "Sales", "tab5", "Sales", "sales" } };

		
		_itemsList = new ArrayList<RowData>();
		m_adapter = new ProgressAdapter(ManageVendorContacts.this, R.layout.product_list, _itemsList);
		tab_details = (TextView) findViewById(R.id.tab_details);
		tab_address = (TextView) findViewById(R.id.tab_address);
		tab_contact = (TextView) findViewById(R.id.tab_contact);
		add_img = (ImageView) findViewById(R.id.add_img);
		add_contact_txt = (TextView) findViewById(R.id.add_contact_txt);

		items_list = (ListView) findViewById(R.id.items_list);
		rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
		layout_tab = (RelativeLayout) findViewById(R.id.layout_tab);
		layout_add_contact = (LinearLayout) findViewById(R.id.layout_add_contact);
		setTitle("Vendor Contacts");
		tab_contact.setSelected(true);
		tab_contact.setVisibility(View.VISIBLE);

		tab_details.setOnClickListener(this);
		tab_address.setOnClickListener(this);
		add_contact_txt.setOnClickListener(this);
		add_img.setOnClickListener(this);
		

		// A non-empty address GUID switches the title from "Vendor Contacts" to "Edit Vendor".
		if (getIntent().hasExtra("_selVendorAddrGUID")) {
			_selVendorAddrGUID = getIntent().getStringExtra("_selVendorAddrGUID");
			if (_selVendorAddrGUID != null && !_selVendorAddrGUID.equals("")) {
				setTitle("Edit Vendor");
			}
			findViewById(R.id.tab_contact).setVisibility(View.VISIBLE);
		}
		if (getIntent().hasExtra("_selVendorGUID")) {
			_selVendorGUID = getIntent().getStringExtra("_selVendorGUID");
		}
		// Order-flow pick mode. The tabs and the add bar are hidden, and the vendor GUID is taken
		// from index 6 of the order values. For a list of 3 entries, get(6) throws; the catch
		// keeps the GUID read earlier.
		if (getIntent().hasExtra("arrayListOrderValue")) {
			arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
			layout_tab.setVisibility(View.GONE);
			layout_add_contact.setVisibility(View.GONE);
			try {
				if (arrayListOrderValue != null && arrayListOrderValue.size() > 0)
					_selVendorGUID = arrayListOrderValue.get(6);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// Checked last, so a vendorguid extra overrides any GUID set by the earlier extras, and it
		// also turns on pick mode.
		if (getIntent().hasExtra("vendorguid")) {
			layout_tab.setVisibility(View.GONE);
			layout_add_contact.setVisibility(View.GONE);
			_selVendorGUID = getIntent().getStringExtra("vendorguid");
		}
		
		// Started only after every extra has been read, because compareWithList queries with
		// _selVendorGUID.
		new LoadScreenAsyncTaskClass().execute();

	}
	
	private void setUpToolbar(){
		
		// When toolbar is null no arrow is wired, and only the hardware back key reaches
		// backClick.
		if(toolbar!=null){
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			toolbar.setNavigationOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Log.d("cek", "home selected");
					backClick();
				}
				
			});
		}
	}
	
	/**
	 * The three cases are checked in order. From the order flow, AddOrderInfo is reopened with
	 * CLEAR_TOP, flagVendor and the order values. For quickpurchaseCount, the screen returns
	 * result code 8 with the name "Select" and no ContactGUID. In every other case it opens the
	 * Vendors list.
	 */
	private void backClick() {
		if (getIntent().hasExtra("arrayListOrderValue")) {
			Intent i = new Intent(ManageVendorContacts.this, AddOrderInfo.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("flagVendor", true);
			i.putExtra("arrayListOrderValue", arrayListOrderValue);
			startActivity(i);
			finish();
		} else if (getIntent().hasExtra("quickpurchaseCount")) {
			layout_tab.setVisibility(View.GONE);
			layout_add_contact.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.putExtra("vendorContactName", "Select");
			setResult(8, intent);
			finish();
		} else {
			Intent i = new Intent(ManageVendorContacts.this, Vendors.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Each tab and the add button start a sibling screen with both GUIDs and finish this one, so
	 * the back stack holds a single vendor screen.
	 */
	public void onClick(View v) {

		// Open the respective screen for the clicked tab.
		if (v.equals(tab_details)) {
			Intent intent = new Intent(ManageVendorContacts.this, ManageVendorDetails.class);
			intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			intent.putExtra("change", "change");
			startActivity(intent);
			finish();
		}
		if (v.equals(tab_address)) {
			Intent intent = new Intent(ManageVendorContacts.this, ManageVendorAddress.class);
			intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			intent.putExtra("change", "change");
			startActivity(intent);
			finish();
		}
		// On clicking Add Contact Button, open up AddVendorContact
		// activity.
		if (v.equals(add_contact_txt) || v.equals(add_img)) {
			App.getInstance().trackEvent("ManageVendorContacts Add Contact Event",
					"User clicked on Add Contact Button", "Add Contact");
			Intent intent = new Intent(ManageVendorContacts.this, AddVendorContact.class);
			intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
			intent.putExtra("_selVendorGUID", _selVendorGUID);
			startActivity(intent);
			finish();
		}
	}

	// Load the active contacts of the selected vendor from the database.
	private ArrayList<RowData> compareWithList() {
		Cursor CV;
		Cursor cur1;
		int i;
		RowData row;
		totalRecordsInForm = 0;
		// The join condition is in the WHERE clause. Both the contact and its vendor mapping must
		// have ActiveStatus '1', and the vendor GUID is escaped with sqlEscapeString.
		CV = DBAdapter.query("SELECT " + "c.ContactGUID AS ContactGUID, " + "c.ContactName AS ContactName, "
				+ "c.Phone1 AS Phone1, " + "c.Email1 AS Email1," + "c.ContactTypeGUID AS ContactTypeGUID,"
				+ "c.Mobile1 AS Mobile1" + " FROM Contact c JOIN VendorContactMap v " + " WHERE "
				+ "c.ContactGUID = v.ContactGUID" + " AND v.VendorGUID = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(_selVendorGUID))
				+ " AND c.ActiveStatus = '1'" + " AND v.ActiveStatus = '1'", null);

		_itemsList = new ArrayList<RowData>();
		if (CV != null && CV.getCount() > 0) {
			for (i = 0; i < CV.getCount(); i++) {
				try {
					row = new RowData();
					cur1 = DBAdapter.getAllRows("ContactType",
							"ContactTypeGUID=" + DatabaseUtils.sqlEscapeString(
									String.valueOf(CV.getString(CV.getColumnIndex("ContactTypeGUID")))));
					// The finally block closes the type cursor even when reading the type name
					// throws.
					if (cur1 != null) {
						try {
							if (cur1.getCount() > 0) {
								row.setmR1C5(cur1.getString(cur1.getColumnIndex("ContactTypeName")));
							}
						} finally {
							cur1.close();
						}
					}
					row.setm_ID(CV.getString(CV.getColumnIndex("ContactGUID")));
					row.setmR1C1(CV.getString(CV.getColumnIndex("ContactName")));
					row.setmR1C2(CV.getString(CV.getColumnIndex("Phone1")));
					row.setmR1C3(CV.getString(CV.getColumnIndex("Email1")));
					row.setmR1C4(CV.getString(CV.getColumnIndex("Mobile1")));

					_itemsList.add(row);
					totalRecordsInForm++;
				} catch (Exception e) {
					if (e.getMessage() != null)
						Log.d("getData", e.getMessage());
					InsertData insertData = new InsertData(ManageVendorContacts.this);
					insertData.insertErrorLog("ManageVendorContacts419", e.toString(), "compareWithList()");
				}
				// This sits outside the try, so a row that throws still moves the cursor forward.
				CV.moveToNext();
			}
		}
		CV.close();
		return _itemsList;
	}

	/**
	 * Back is consumed and sent to backClick; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return false;
	}

	@Override
	protected int getLayoutResource() {
		// Sets the inherited showbackIcon flag while returning the layout for this screen.
		showbackIcon = true;
		return R.layout.vendor_contacts;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_help:
			menuHelpVendor();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void menuHelpVendor() {
		Intent intent = new Intent(ManageVendorContacts.this, HelpDetails.class);
		// Section key that HelpDetails receives. This activity stays on the stack beneath it.
		intent.putExtra("SectionName", "AddEditVendor");
		startActivity(intent);

	}

	/** ProgressAdapter extends ArrayAdapter **/
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		/**
		 * The list the adapter was built with; getView reads each row from it by position.
		 */
		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Views are reused. The contact type, mobile and email are reset to empty on null; the
			// name keeps whatever the view last held.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.manage_vendor_contact_list, null);
			}
			final RowData row = items.get(position);
			if (row != null) {

				final TextView item_name = (TextView) v.findViewById(R.id.item_name);
				TextView tv_contact_type = (TextView) v.findViewById(R.id.tv_contact_type);
				TextView email = (TextView) v.findViewById(R.id.email);
				TextView mobile = (TextView) v.findViewById(R.id.mobile);

				if (row.getmR1C1() != null) {
					item_name.setText(row.getmR1C1());
				}
				if (row.getmR1C5() != null) {
					tv_contact_type.setText(row.getmR1C5());
				} else {
					tv_contact_type.setText("");
				}
				if (row.getmR1C4() != null) {
					mobile.setText("Mobile: " + row.getmR1C4());
				} else {
					mobile.setText("");
				}

				if (row.getmR1C3() != null) {
					email.setText("Email: " + row.getmR1C3());
				} else {
					email.setText("");
				}

				// A tap on the name always returns the pick (code 8) with the text shown, in every
				// mode. A tap elsewhere on the row depends on the mode.
				item_name.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						System.out.println("item_name.getText().toString() = " + item_name.getText().toString());
						_selContactGUID = row.getm_ID();
						System.out.println("_selVendorAddrGUID = " + row.getm_ID());
						vendorContactName = item_name.getText().toString();
						Intent intent = new Intent();
						intent.putExtra("vendorContactName", item_name.getText().toString());
						intent.putExtra("ContactGUID", _selContactGUID);
						setResult(8, intent);
						finish();
					}
				});
			}
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same two extras that turn on pick mode in onCreate. Pick mode returns
					// the row's name and GUID; otherwise AddVendorContact opens for editing with
					// the edit_contact and first flags.
					if (getIntent().hasExtra("arrayListOrderValue") || getIntent().hasExtra("vendorguid")) {
						_selContactGUID = row.getm_ID();
						System.out.println("_selVendorAddrGUID = " + row.getm_ID());
						vendorContactName = row.getmR1C1();
						Intent intent = new Intent();
						intent.putExtra("vendorContactName", row.getmR1C1());
						intent.putExtra("ContactGUID", _selContactGUID);
						setResult(8, intent);
						finish();

					} else {
						_selContactGUID = row.getm_ID();
						Intent i = new Intent(ManageVendorContacts.this, AddVendorContact.class);
						String s1 = _selContactGUID;
						String s2 = _selVendorGUID;
						i.putExtra("_selContactGUID", _selContactGUID);
						i.putExtra("_selVendorGUID", _selVendorGUID);
						 i.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
						i.putExtra("edit_contact", "edit_contact");
						i.putExtra("first", "first");
						startActivity(i);
						finish();

					}
				}

			});
			return v;
		}

	}

	/** LoadScreenAsyncTaskClass extends AsyncTask **/
	private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		// this exception will capture the errors and publish in onPostExecute
		private String Error = null;

		protected void onPreExecute() {
			// Start Progress Dialog (Message)
			mProgressDialog = new ProgressDialog(ManageVendorContacts.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			// A non-cancelable dialog blocks input until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		// Call after onPreExecute method
		protected Boolean doInBackground(final String... args) {
			// Load the contacts of the selected vendor.
			arRowDatas = compareWithList();
			return true;
		}

		// Show the loaded records or the not-found message
		protected void onPostExecute(Boolean result) {
			// Task Completed.
			if ((Error != null) && !result) {
				Toast.makeText(ManageVendorContacts.this, Error, Toast.LENGTH_LONG).show();
			}
			// A null or empty result hides the list and shows rec_not_found.
			if (arRowDatas != null && arRowDatas.size() > 0) {
				rec_not_found.setVisibility(View.GONE);
				items_list.setVisibility(View.VISIBLE);
				adapterOfVendorContactList = new ProgressAdapter(ManageVendorContacts.this,
						R.layout.manage_vendor_contact_list, arRowDatas);
				items_list.setAdapter(adapterOfVendorContactList);
			} else {
				rec_not_found.setVisibility(View.VISIBLE);
				items_list.setVisibility(View.GONE);
			}
			mProgressDialog.dismiss();
		}
	}
}
