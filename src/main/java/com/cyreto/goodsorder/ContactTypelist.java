/*
 * Shows the active contact types from the local ContactType table in a list and sends the user on
 * to AddContactType or back to AddVendorContact. onCreate reads the caller's extras and starts
 * LoadScreenAsyncTaskClass. Its background step fills the shared row list through
 * getContactTypeTable. Its post step then either binds ProgressAdapter or shows the empty-state
 * table, and starts an error-log sync when the device is online. The back arrow, back key, row tap
 * and add menu item each forward the caller's contact and mapping GUIDs in the next Intent and
 * then finish this activity.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class ContactTypelist extends BaseActivity implements
		OnClickListener {

    private static final String TAG = "ContactTypelist";
    /**
     * Rows build up in this list across calls to getContactTypeTable; it is created once in
     * onCreate, and the adapter is handed this same instance.
     */
    private ArrayList<RowData> arrayListRowData = null;
	ActionBar ab;
	private TableLayout rec_not_found;
	private ListView contact_list;
	/**
	 * contactTypeGuid holds the GUID of the last tapped row; edit_contact keeps the caller's
	 * edit_contact extra, read in onCreate.
	 */
	private String contactTypeGuid, edit_contact;
	/**
	 * Refreshed from the launching Intent's extras just before each navigation, and left null when
	 * the extra is absent.
	 */
	private String _selcontactGuid, _selcontactMapGuid;
	private ArrayList<RowData> arRowDatas = null;
	private ProgressAdapter adapterOfInvnetoryList;
	/**
	 * Stays empty unless the launching Intent carries an addContactType extra.
	 */
	private String addContactType = "";
	private RelativeLayout layout_searchbar;
	Menu menu;
	private RelativeLayout layout_sorting,
			layout_filter_searchbar, layout_filter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setUpToolbar();
        ab = getSupportActionBar();
		// Registers this activity in the shared DataSetter activity list.
		DataSetter.arrayListActivity.add(this);
		rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
		contact_list = (ListView) findViewById(R.id.contact_list);
		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
        setTitle("Contact Type");
		arrayListRowData = new ArrayList<RowData>();

		if (getIntent().hasExtra("addContactType")) {
			addContactType = getIntent().getStringExtra("addContactType");
		}

		if (getIntent().hasExtra("edit_contact")) {
			edit_contact = getIntent().getStringExtra("edit_contact");
			Log.i(TAG, "edit_contact %%%%%%%%" + edit_contact);
		}

		String menuData[][] = {
				{ null, "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };
		// Loading runs off the UI thread; the views found above must already be assigned because
		// onPostExecute toggles them.
		new LoadScreenAsyncTaskClass().execute();
	}

    private void setUpToolbar() {
        // When toolbar is null, no navigation icon or handler is installed, and only the back key
        // leads back.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /**
     * Starts AddVendorContact instead of popping the stack, passing the addContactType marker, the
     * caller's contact and mapping GUIDs, and the edit_contact marker when the caller sent one.
     */
    private void backClick() {
        Intent intent = new Intent(ContactTypelist.this,
                AddVendorContact.class);
        intent.putExtra("addContactType", "addContactType");
        if (getIntent().hasExtra("_selcontactMapGuid")) {
            _selcontactMapGuid = getIntent().getStringExtra(
                    "_selcontactMapGuid");
        }
        if (getIntent().hasExtra("_selcontactGuid")) {
            _selcontactGuid = getIntent().getStringExtra(
                    "_selcontactGuid");
        }
        // Here the contact GUID is written under the key _selContactGUID, which is spelled
        // differently from the _selcontactGuid key read from the incoming Intent.
        intent.putExtra("_selContactGUID", _selcontactGuid);
        intent.putExtra("_selcontactMapGuid", _selcontactMapGuid);
        if (getIntent().hasExtra("edit_contact")) {
            intent.putExtra("edit_contact", "edit_contact");
        }
        startActivity(intent);
        // finish removes this screen so it is not left beneath AddVendorContact on the back stack.
        finish();
    }

    @Override
	public void onClick(View clickedView) {
	}

	/**
	 * Runs on the background thread and reads only rows whose ActiveStatus is '1'. It maps
	 * ContactTypeGUID, ContactTypeName and Description into m_ID, R1C1 and R1C2, appends them to
	 * arrayListRowData and returns that list. A null or empty cursor leaves the list unchanged.
	 */
	private ArrayList<RowData> getContactTypeTable() {
		Cursor DBcursor = DBAdapter
				.query("Select * From ContactType where ActiveStatus = '1' ",
						null);

		if (DBcursor != null && (DBcursor.getCount() > 0)) {
			// Loops getCount times, reading the current row and then advancing with moveToNext.
			for (int i = 0; i < DBcursor.getCount(); i++) {
				RowData rowdata = new RowData();
				rowdata.setm_ID(DBcursor.getString(DBcursor
						.getColumnIndex("ContactTypeGUID")));
				rowdata.setmR1C1(DBcursor.getString(DBcursor
						.getColumnIndex("ContactTypeName")));
				rowdata.setmR1C2(DBcursor.getString(DBcursor
						.getColumnIndex("Description")));
				arrayListRowData.add(rowdata);
				DBcursor.moveToNext();
			}
		}
		if (DBcursor != null) {
			DBcursor.close();
		}
		return arrayListRowData;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to backClick and consumed by returning true; every other key returns
        // false and is reported as unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
		}

		return false;
	}

    @Override
    protected int getLayoutResource() {
        // As a side effect, sets BaseActivity's showbackIcon flag before the layout is returned.
        showbackIcon = true;
        return R.layout.contact_type;
    }

    /**
     * Binds each RowData to a vendor_list row showing name and description, and makes the whole
     * row open AddContactType for that type.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;
		private Context ctx;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects)

		{
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.ctx = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates only when the ListView supplies no recycled view; recycled rows are rebound
			// below.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				v = vi.inflate(R.layout.vendor_list, null);
			}

			final RowData rowData = items.get(position);

			if (rowData != null) {
				TextView tv_product_name = (TextView) v
						.findViewById(R.id.vendor_name);

				TextView tv_product_number = (TextView) v
						.findViewById(R.id.vendor_category);

				if (tv_product_name != null) {
					tv_product_name.setText(rowData.getmR1C1());
				}
				if (tv_product_number != null) {
					// A null description is set to "" so a recycled row does not keep the previous
					// row's text.
					if (rowData.getmR1C2() != null) {
						tv_product_number.setText(rowData.getmR1C2());
					} else {
						tv_product_number.setText("");
					}
				}
			}

			// A fresh listener is attached on every bind, so a recycled view captures the rowData
			// of its current position.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Example: tapping a row whose m_ID is G sends contactTypeGuid=G to
					// AddContactType, together with the addContactType and contactTypeList
					// markers.
					contactTypeGuid = rowData.getm_ID();
					Intent i = new Intent(ctx, AddContactType.class);
					i.putExtra("contactTypeGuid", contactTypeGuid);
					i.putExtra("addContactType", "addContactType");
					i.putExtra("contactTypeList", "contactTypeList");
					if (getIntent().hasExtra("_selcontactMapGuid")) {
						_selcontactMapGuid = getIntent()
								.getStringExtra("_selcontactMapGuid");
					}
					if (getIntent().hasExtra("_selcontactGuid")) {
						_selcontactGuid = getIntent().getStringExtra(
								"_selcontactGuid");
					}
					i.putExtra("_selcontactGuid", _selcontactGuid);
					i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
					if (getIntent().hasExtra("edit_contact")) {
						i.putExtra("edit_contact", "edit_contact");
					}
					startActivity(i);
					finish();
				}
			});

			return v;
		}

	}

	private class LoadScreenAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		private String Error = null;

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ContactTypelist.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			// The dialog cannot be cancelled, which blocks input until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {

			// Writes the shared arRowDatas field, which onPostExecute reads on the UI thread after
			// this returns.
			arRowDatas = getContactTypeTable();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if ((Error != null) && !result) {
				Toast.makeText(ContactTypelist.this, Error, Toast.LENGTH_LONG)
						.show();
			}

			// A non-empty list hides rec_not_found and binds the adapter; a null or empty list
			// shows rec_not_found and hides the ListView.
			if (arRowDatas != null && arRowDatas.size() > 0) {
				rec_not_found.setVisibility(View.GONE);
				contact_list.setVisibility(View.VISIBLE);
				adapterOfInvnetoryList = new ProgressAdapter(
						ContactTypelist.this, R.layout.list_inventory,
						arRowDatas);
				contact_list.setAdapter(adapterOfInvnetoryList);
			} else {
				rec_not_found.setVisibility(View.VISIBLE);
				contact_list.setVisibility(View.GONE);
			}

			mProgressDialog.dismiss();
			// The error-log sync starts only when NetInfo reports a connection, and runs on the
			// THREAD_POOL_EXECUTOR of com.cyreto.generalclasses.AsyncTask.
			if (new NetInfo(ContactTypelist.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(ContactTypelist.this)
						.executeOnExecutor(
								com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the inflated menu in the menu field.
		this.menu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add_menu1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.add:
			menuAddContactType();
			break;
		default:
			break;
		}
		// After the add item is handled, the call still passes on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens AddContactType with no contactTypeGuid, so the next screen receives only the markers
	 * and the forwarded GUIDs.
	 */
	private void menuAddContactType() {
		Intent intent;
		intent = new Intent(this, AddContactType.class);
		intent.putExtra("addContactType", "addContactType");
		intent.putExtra("contactTypeList", "contactTypeList");
		if (getIntent().hasExtra("_selcontactMapGuid")) {
			_selcontactMapGuid = getIntent().getStringExtra(
					"_selcontactMapGuid");
		}
		if (getIntent().hasExtra("_selcontactGuid")) {
			_selcontactGuid = getIntent().getStringExtra("_selcontactGuid");
		}
		intent.putExtra("_selcontactGuid", _selcontactGuid);
		intent.putExtra("_selcontactMapGuid", _selcontactMapGuid);
		if (getIntent().hasExtra("edit_contact")) {
			// Unlike the other navigations, this one passes the stored edit_contact value rather
			// than the literal string "edit_contact".
			intent.putExtra("edit_contact", edit_contact);
		}
		startActivity(intent);
		finish();
	}
}
