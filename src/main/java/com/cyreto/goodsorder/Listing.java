/*
 * Shows a pick list of organizations, business units or inventory locations from the local
 * database, chosen by which intent extra started it. onCreate reads the GUID to tick from the
 * UserSettings table and starts a background thread. That thread runs getItemList, which fills
 * _itemsList with one query and hands the result to returnRes on the UI thread. A tap stores the
 * chosen GUID and name in static DataSetter slots, reopens UserSettings with the same flag and
 * finishes. Back and up reopen UserSettings without storing anything.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.RowData;

import java.util.ArrayList;

public class Listing extends AppCompatActivity implements View.OnClickListener {

	private ListView products_list;
	private ProgressAdapter m_adapter;
	private ArrayList<RowData> _itemsList = null;
	private String _selItem, _selItemID;
	/**
	 * The flag fields hold the raw extra strings. condition is the UserSettings filter set in
	 * onCreate, and defaultGUID is the GUID whose row gets the check mark.
	 */
	private String oragnization_flag, business_flag, condition, currency_flag, unit_flag, location_flag, defaultGUID;
	private ProgressDialog m_ProgressDialog = null;
	private String selectedOrg, selectedFromList;
	private String selectedOrgGUID;
	private String selectedBusiness, selectedBusinessGUID;
	private String selectedLocationGUID, selectedLocationName;
	private ThreadGroup tg;
	private TableLayout rec_not_found;
	/**
	 * Incremented once per row a loader adds; returnRes tests this count, not the list size, to
	 * choose between the list and the not-found view.
	 */
	private int totalRecordsInForm = 0;
	private Runnable viewItemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_layout);

		setUpToolbar();

		DataSetter.arrayListActivity.add(this);
		products_list = (ListView) findViewById(R.id.products_list);

		// The extras are checked in this order, so if several are present the later one's
		// condition and title win. The location branch sets no condition.
		if (getIntent().hasExtra("oragnization_flag")) {
			oragnization_flag = getIntent().getStringExtra("oragnization_flag");
			condition = "SettingKey='OrganizationGUID'";
			setTitle(getString(R.string.select_org));
		}
		if (getIntent().hasExtra("business_flag")) {
			business_flag = getIntent().getStringExtra("business_flag");
			condition = "SettingKey='BusinessUnitGUID'";
			setTitle(getString(R.string.select_bus));
		}
		if (getIntent().hasExtra("location_flag")) {
			location_flag = getIntent().getStringExtra("location_flag");
			setTitle(getString(R.string.select_loc));
		}

		// The SettingValue on the cursor's current row becomes defaultGUID, used by getView until
		// a DataSetter slot overrides it.
		Cursor cur = DBAdapter.getAllRows("UserSettings", condition);
		if (cur != null && cur.getCount() > 0) {
			defaultGUID = cur.getString(cur.getColumnIndex("SettingValue"));
		}
		if (cur != null)
			cur.close();
		_itemsList = new ArrayList<RowData>();
		// The adapter keeps the initial empty list as its backing list. The loaders later assign
		// new lists to _itemsList, so returnRes must copy rows into the adapter with add.
		m_adapter = new ProgressAdapter(this, R.layout.list_layout, _itemsList);
		viewItemList = new Runnable() {
			@Override
			public void run() {
				// Only OutOfMemoryError is caught here, and only its message is logged; other
				// throwables end the thread.
				try {
					getItemList();
				} catch (OutOfMemoryError e) {
					if (e.getMessage() != null)
						Log.d("ProductListing", e.getMessage());
				}
			}
		};
		// The database is read off the main thread; getItemList posts back with runOnUiThread.
		Thread m_Thread = new Thread(null, viewItemList, "viewItemList");
		m_Thread.start();

		products_list.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();
				_selItem = adapter.getItem(position).getmR1C1();
				_selItemID = adapter.getItem(position).getm_ID();
				
				Log.i("Listing", "Item##" + _selItem);
					// These fields are set only when the extra's value is "true". The DataSetter
					// writes below depend only on the extra being present.
					if (oragnization_flag != null && oragnization_flag.equalsIgnoreCase("true")) {
						selectedOrg = _selItem;
						selectedOrgGUID = _selItemID;
					}
					
					if (business_flag != null && business_flag.equalsIgnoreCase("true")) {
						selectedBusiness = _selItem;
						selectedBusinessGUID = _selItemID;
						
					}
					
					if (location_flag != null && location_flag.equalsIgnoreCase("true")) {
						selectedLocationName = _selItem;
						selectedLocationGUID = _selItemID;
					}
				
				Intent userSettingsIntent = new Intent(Listing.this, UserSettings.class);
				// getBUData and getLocationData filter by these slots. So picking an organization
				// clears the stored business unit (C5, C6) and location (C14), and picking a
				// business unit clears the location.
				if (getIntent().hasExtra("oragnization_flag")) {
					DataSetter.setmR1C3(selectedOrgGUID);
					DataSetter.setmR1C4(selectedOrg);
					DataSetter.setmR1C5("");
					DataSetter.setmR1C6("");
					DataSetter.setmR1C14("");
					userSettingsIntent.putExtra("oragnization_flag", "true");
				}
				if (getIntent().hasExtra("business_flag")) {
					DataSetter.setmR1C5(selectedBusinessGUID);
					DataSetter.setmR1C6(selectedBusiness);
					DataSetter.setmR1C14("");
					userSettingsIntent.putExtra("business_flag", "true");
				}
				if (getIntent().hasExtra("location_flag")) {
					DataSetter.setmR1C14(selectedLocationGUID);
					DataSetter.setmR1C15(selectedLocationName);
					userSettingsIntent.putExtra("location_flag", "true");
				}
				// finish drops this list, so Back from UserSettings does not return here.
				startActivity(userSettingsIntent);
				finish();
			}
		});

	}

	/**
	 * Picks one loader by which flag is non-null: organization first, then business, else
	 * location. Business units need an organization GUID in C3, and locations need both C3 and C5.
	 * If one is missing, nothing is loaded, totalRecordsInForm stays 0 and the not-found view is
	 * shown.
	 */
	private void getItemList() {
		if (oragnization_flag != null) {
			getOrgData();
		} else if (business_flag != null) {
			if (DataSetter.getmR1C3() != null && !DataSetter.getmR1C3().equalsIgnoreCase("")) {
				getBUData();
			}
		} else {
			if (DataSetter.getmR1C3() != null && !DataSetter.getmR1C3().equalsIgnoreCase("") && DataSetter.getmR1C5() != null
					&& !DataSetter.getmR1C5().equalsIgnoreCase("")) {
				getLocationData(DataSetter.getmR1C3(), DataSetter.getmR1C5());
			}
		}
		// Views may only be changed on the main thread, so the list refresh is posted there.
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			// The adapter is cleared and refilled only when rows were loaded. With an empty
			// result, earlier adapter contents stay, but the count check below hides the list.
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++) {
					m_adapter.add(_itemsList.get(i));
				}
			}
			m_adapter.notifyDataSetChanged();
			products_list.setFocusable(true);
			products_list.setFocusableInTouchMode(true);

			// For example, three organization rows give totalRecordsInForm 3, so the list is shown
			// with the adapter attached. Zero rows swap in rec_not_found.
			if (totalRecordsInForm == 0) {
				products_list.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			} else {
				products_list.setVisibility(View.VISIBLE);
				products_list.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}

		}
	};

	private void getOrgData() {
		// The loop runs getCount times and reads the cursor's current row. A row that throws is
		// skipped, but moveToNext still runs so later reads stay in step.
		_itemsList = new ArrayList<RowData>();
		Cursor cur = DBAdapter.getAllRows("Organization", null);
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					RowData row = new RowData();
					row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
					row.setm_ID(cur.getString(cur.getColumnIndex("OrganizationGUID")));

					_itemsList.add(row);
					totalRecordsInForm++;
					cur.moveToNext();
				} catch (Exception e) {
					e.printStackTrace();
					cur.moveToNext();
				}
			}
		}
		try {
			if (cur != null) {
				cur.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void getBUData() {
		_itemsList = new ArrayList<RowData>();
		// The filter is built by concatenating the stored organization GUID into the condition
		// string.
		Cursor cur = DBAdapter.getAllRows("BusinessUnit", "OrganizationGUID = '" + DataSetter.getmR1C3() + "'");
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					RowData row = new RowData();
					row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
					row.setm_ID(cur.getString(cur.getColumnIndex("BusinessUnitGUID")));

					_itemsList.add(row);
					totalRecordsInForm++;
					cur.moveToNext();
				} catch (Exception e) {
					e.printStackTrace();
					cur.moveToNext();
				}
			}
		}
		try {
			if (cur != null) {
				cur.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void getLocationData(String orgGUID, String busiUnitGUID) {
		_itemsList = new ArrayList<RowData>();
		// Locations are Inventory rows matching both stored GUIDs; each row's InventoryGUID
		// becomes its ID.
		Cursor cur = DBAdapter.getAllRows("Inventory", "OrganizationGUID = '" + orgGUID + "' AND " + "BusinessUnitGUID='" + busiUnitGUID
				+ "'");
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				try {
					RowData row = new RowData();
					row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryGUID")));

					_itemsList.add(row);
					totalRecordsInForm++;
					cur.moveToNext();
				} catch (Exception e) {
					e.printStackTrace();
					cur.moveToNext();
				}
			}
		}
		try {
			if (cur != null) {
				cur.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Renders each RowData with the listing_product layout, reusing convertView when the list
	 * supplies one. items is the same list the adapter's add appends to, so positions line up.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		private Context ctx;
		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			ctx = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.listing_product, null);
			}

			RowData row = items.get(position);
			if (row != null) {
				TextView itemName = (TextView) convertView.findViewById(R.id.item_name);
				ImageView cur_img = (ImageView) convertView.findViewById(R.id.cur_img);
				ImageView im_unit_checked = (ImageView) convertView.findViewById(R.id.im_unit_checked);

				// The tick is hidden first because a recycled view may still show it from its
				// previous row.
				im_unit_checked.setVisibility(View.GONE);

				// Rows without an ID are shown as bold, centered headers
				if (row.getm_ID() == null) {
					itemName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					itemName.setTextSize((float) 12.9);
					itemName.setPadding(0, 7, 0, 7);
					itemName.setTypeface(Typeface.DEFAULT_BOLD);
				}
				if (cur_img != null) {

					// The image visibility starts from currency_flag, but a non-null mR1C2 then
					// decides it. mR1C2 is decoded as a file path, and the image is hidden if
					// decoding yields no bitmap.
					if (currency_flag != null && currency_flag.equalsIgnoreCase("true")) {

						cur_img.setVisibility(View.VISIBLE);
					} else {
						cur_img.setVisibility(View.GONE);
					}

					if (row.getmR1C2() != null) {
						try {
							cur_img.setVisibility(View.VISIBLE);
							Bitmap bmp = BitmapFactory.decodeFile(row.getmR1C2());
							if (bmp != null)
								cur_img.setImageBitmap(bmp);
							else {
								cur_img.setImageResource(0);
								cur_img.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							cur_img.setImageBitmap(null);
							e.printStackTrace();
						}
					} else {
						cur_img.setImageResource(0);
						cur_img.setVisibility(View.GONE);
					}
				}
				if (itemName != null) {
					itemName.setText(row.getmR1C1());
				}

				// A DataSetter slot for the active flag, when non-null, replaces the value read in
				// onCreate. A choice already made in this session therefore outranks the stored
				// setting.
				if (getIntent().hasExtra("business_flag")) {
					if (DataSetter.getmR1C5() != null) {
						defaultGUID = DataSetter.getmR1C5();
					}
				}
				if (getIntent().hasExtra("oragnization_flag")) {
					if (DataSetter.getmR1C3() != null) {
						defaultGUID = DataSetter.getmR1C3();
					}
				}
				if (getIntent().hasExtra("location_flag")) {
					if (DataSetter.getmR1C14() != null) {
						defaultGUID = DataSetter.getmR1C14();
					}
				}

				// Mark the currently selected entry
				if (row.getm_ID() != null && row.getm_ID().equals(defaultGUID)) {
					im_unit_checked.setVisibility(View.VISIBLE);
				}

			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through backClick and returns true, which consumes the event. Other keys
		// return false without calling super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return false;
	}

	private void setUpToolbar() {
		// toolbar2 becomes the action bar with an up arrow; onOptionsItemSelected handles that
		// arrow as home.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items, so the menu is empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			backClick();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	private void backClick() {
		// Reopens UserSettings with the same flag but leaves DataSetter untouched, so the previous
		// choice stays. finish removes this screen.
		Intent intent = new Intent(Listing.this, UserSettings.class);
		if (getIntent().hasExtra("oragnization_flag")) {
			intent.putExtra("oragnization_flag", "true");
		}
		if (getIntent().hasExtra("business_flag")) {
			intent.putExtra("business_flag", "true");
		}
		if (getIntent().hasExtra("location_flag")) {
			intent.putExtra("location_flag", "true");
		}
		startActivity(intent);
		finish();
	}
}
