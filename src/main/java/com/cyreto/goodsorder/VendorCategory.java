/*
 * Lists the active vendor categories and lets the user search them by name. onCreate builds an
 * adapter and starts a background thread running viewItemList. That thread calls
 * compareWithVendorCateogoryList, which queries the VendorCategory table into _itemsList and
 * totalRecordsInForm, then posts returnRes to the UI thread. returnRes fills the adapter,
 * dismisses the progress dialog, and switches between the list and the not-found view. Search and
 * reset change queryString and rerun the same runnable. Tapping a row or the Add menu opens
 * AddVendorCategory, and back returns to ManageVendorDetails with the vendor GUIDs it was given.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class VendorCategory extends BaseActivity implements View.OnClickListener{

	LinearLayout toolbar_id;

	/**
	 * Set from the tapped row in ProgressAdapter and sent to AddVendorCategory as
	 * vendorCategoryGUID.
	 */
	private String _selVendorCatGUID;
	/**
	 * Copied from the intent in onCreate only when the extra exists; backClick passes it on under
	 * the same condition.
	 */
	private String _selVendorAddrGUID;
	private String _selVendorGUID;

	private ListView vendor_list;

	private RelativeLayout layout_filter;
	private RelativeLayout layout_sorting;
	private RelativeLayout layout_searchbar;
	private RelativeLayout layout_filter_searchbar;
	private RelativeLayout layout_help;

	LinearLayout layout_filter_bar;
	private TextView tv_reset;
	private ImageView search_id;
	private EditText search_text;
	private TableLayout rec_not_found;
	private RelativeLayout layout_remove;

	private ProgressAdapter m_adapter;
	/**
	 * Written by the worker thread in compareWithVendorCateogoryList and read on the UI thread by
	 * returnRes after runOnUiThread; that hand-off is what orders the write before the read.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Current search text; an empty string applies no name filter, because LIKE '%%' matches every
	 * name.
	 */
	private String queryString = "";
	/**
	 * Count of rows read by the last query; returnRes uses it, not the adapter size, to choose
	 * between the list and rec_not_found.
	 */
	private int totalRecordsInForm = 0;
	public String TAG = "VendorCategory.java";
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpToolbar();

		DataSetter.arrayListActivity.add(this);

		toolbar_id = (LinearLayout)findViewById(R.id.toolbar_id);

		vendor_list = (ListView) findViewById(R.id.items_list);

		layout_filter = (RelativeLayout)findViewById(R.id.layout_filter);

		layout_sorting = (RelativeLayout)findViewById(R.id.layout_sorting);
		tv_reset = (TextView) findViewById(R.id.tv_img_tv_reset);
		search_id = (ImageView)findViewById(R.id.image_search);
		layout_searchbar = (RelativeLayout)findViewById(R.id.layout_searchbar);
		layout_filter_searchbar = (RelativeLayout)findViewById(R.id.layout_filter_searchbar);
		layout_help = (RelativeLayout)findViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);
		layout_filter_searchbar.setVisibility(View.GONE);
		search_text = (EditText)findViewById(R.id.search_text);
		layout_filter_bar = (LinearLayout)findViewById(R.id.layout_filter_bar);
		layout_filter_bar.setVisibility(View.GONE);
		// Keeps the soft keyboard hidden when the screen opens, even though the search field
		// exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {
				// The keyboard's done key, or an unspecified editor action, triggers the same code
				// as tapping the search icon; returning false leaves the default editor handling
				// in place.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					search_id.performClick();
				}
				return false;
			}
		});


		if(getIntent().hasExtra("_selVendorGUID")){
			_selVendorGUID =getIntent().getStringExtra("_selVendorGUID");
		}

		if(getIntent().hasExtra("_selVendorAddrGUID")){
			_selVendorAddrGUID =getIntent().getStringExtra("_selVendorAddrGUID");
		}

		search_id.setOnClickListener(this);
		layout_filter.setOnClickListener(this);
		layout_filter_searchbar.setOnClickListener(this);
		layout_sorting.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		layout_searchbar.setOnClickListener(this);

		_itemsList = new ArrayList<RowData>();
		// ArrayAdapter keeps the list it is given as its data. compareWithVendorCateogoryList
		// later assigns a new list to _itemsList, so the shown rows change only through the clear
		// and add calls in returnRes.
		m_adapter = new ProgressAdapter(VendorCategory.this, R.layout.product_list, _itemsList);
		vendor_list.setAdapter(m_adapter);
		// Wraps the query so failures on the worker thread are logged with TAG plus a marker and
		// the progress dialog is closed. For an OutOfMemoryError, both steps happen only when the
		// error has a message.
		viewItemList = new Runnable(){
			public void run(){
				try{
					getItemList(queryString);
				}catch(OutOfMemoryError e){
					if(e.getMessage()!=null){
						Log.d("List", e.getMessage());
						dismissProgress();
						InsertData insertData = new InsertData(
								VendorCategory.this);
						insertData.insertErrorLog(TAG + "122", e.toString(), "getItemList()");
					}



				}catch(Exception e){
					if(e.getMessage()!=null){
						Log.d("List", e.getMessage());
					}
					dismissProgress();
					InsertData insertData = new InsertData(
							VendorCategory.this);
					insertData.insertErrorLog(TAG + "129", e.toString(), "getItemList()");
				}


			}
		};
		Thread thread =  new Thread(null, viewItemList, "ProductListBackground");
		thread.start();
		// The dialog is shown after the thread starts. That is still in time, because returnRes
		// and dismissProgress are posted to the UI thread and cannot run until onCreate returns.
		m_ProgressDialog = ProgressDialog.show(VendorCategory.this,"Please wait...", "Retrieving items.", true);

		// Row taps are handled by the click listener each row view gets in
		// ProgressAdapter.getView; this list-level listener does nothing.
		vendor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

			}
		});

		setTitle("Vendor Category");

		String Menutab[][] = {
				{ "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" }
		};

		NetInfo isConnected = new NetInfo(this);

		if (isConnected.isConnected()) {
			new SyncErrorLogAsyncTaskClass(this)
			.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,
					new Boolean[] {});
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_menu1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.add:
			menuAddVendorCategory();

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


	private void menuAddVendorCategory() {

		App.getInstance().trackEvent("VendorCategory Add Event", "User clicked on Add Button", "Add");

		// Opens AddVendorCategory with the vendor GUID and the "list" marker, and forwards
		// arrayListOrderValue when this screen received it. This screen then finishes.
		Intent iaddvendorcateory = new Intent(VendorCategory.this, AddVendorCategory.class);
		iaddvendorcateory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		iaddvendorcateory.putExtra("_selVendorGUID", _selVendorGUID);
		iaddvendorcateory.putExtra("list",	"list");

		if(getIntent().hasExtra("arrayListOrderValue")){
			iaddvendorcateory.putExtra("arrayListOrderValue",	getIntent().getStringArrayListExtra("arrayListOrderValue"));
		}
		iaddvendorcateory.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iaddvendorcateory);
		finish();
	}

	private void setUpToolbar(){

		if(toolbar!=null)
		{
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


	private void backClick() {

		// Returns to ManageVendorDetails with "change" always set. The vendor GUID, the address
		// GUID and arrayListOrderValue are forwarded only when this screen's intent carried them.
		Intent i = new Intent(VendorCategory.this, ManageVendorDetails.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(getIntent().hasExtra("_selVendorAddrGUID")){
			i.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
		}
		i.putExtra("change", "change");
		if(getIntent().hasExtra("_selVendorGUID")){
			i.putExtra("_selVendorGUID", _selVendorGUID);
		}

		if(getIntent().hasExtra("arrayListOrderValue")){
			i.putExtra("arrayListOrderValue",	getIntent().getStringArrayListExtra("arrayListOrderValue"));
		}
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {

		// The search bar entry toggles the filter search bar between GONE and VISIBLE.
		if(v.equals(layout_searchbar)){
			if(layout_filter_searchbar.getVisibility() == View.GONE)
			{
				layout_filter_searchbar.setVisibility(View.VISIBLE);
			}
			else{
				layout_filter_searchbar.setVisibility(View.GONE);
			}
		}

		if(v.equals(search_id)){
			// Search hides the keyboard, trims the text into queryString and clears the adapter so
			// old rows vanish before the reload. It reuses the m_ProgressDialog from onCreate.
			// Non-empty text is also selected, so the next typing replaces it.
			InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
			queryString = search_text.getText().toString().trim();
			if (!queryString.equals("")) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				search_text.selectAll();
				m_ProgressDialog.show();
				Thread thread =  new Thread(null, viewItemList, "ProductListBackground");
				thread.start();
			} else {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();

				m_ProgressDialog.show();
				Thread thread =  new Thread(null, viewItemList, "ProductListBackground");
				thread.start();
			}
		}

		// Sorting and filter only show a toast.
		if(v.equals(layout_sorting)){
			Toast.makeText(getApplicationContext(), "Sorting",Toast.LENGTH_SHORT).show();
		}

		if(v.equals(layout_filter)){
			Toast.makeText(getApplicationContext(), "Filter",Toast.LENGTH_SHORT).show();
		}	
		if(v.equals(layout_help))
		{
			Intent i =new Intent(VendorCategory.this, HelpDetails.class);
			i.putExtra("SectionName", "AddEditVendor");
			startActivity(i);
		}
		if(v.equals(tv_reset)){
			// Reset empties queryString and the field, then reloads with a new progress dialog;
			// the empty query brings back every active category.
			queryString = "";
			search_text.setText(queryString);
			m_ProgressDialog = ProgressDialog.show(VendorCategory.this,
					"Please wait...", "Retrieving items.", true);

			Thread thread =  new Thread(null, viewItemList, "ProductListBackground");
			thread.start();
	}
	}

	private Runnable viewItemList;
	/**
	 * Runs on the UI thread after a query. The adapter is refilled only when rows were found.
	 * Example: a search for "ab" that matches 2 rows clears the adapter, adds both, shows the
	 * list, and shows the reset link because queryString is not empty. A search with no match
	 * instead hides the list and shows rec_not_found.
	 */
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++)
					m_adapter.add(_itemsList.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();

			if(totalRecordsInForm == 0)
			{
				vendor_list.setVisibility(View.GONE);
				rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			}
			else
			{
				vendor_list.setVisibility(View.VISIBLE);
				vendor_list.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}

			if (queryString == null || queryString.equals("")) {
				tv_reset.setVisibility(View.GONE);
			} else {
				tv_reset.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * Called on the worker thread: the query runs there and only the UI update is posted with
	 * runOnUiThread.
	 */
	private void getItemList(String queryString) {

			compareWithVendorCateogoryList(queryString);
			runOnUiThread(returnRes);
		
	}

	/**
	 * Called from the worker thread's catch blocks, so the dismissal is posted to the UI thread,
	 * where dialogs must be handled.
	 */
	private void dismissProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_ProgressDialog != null) {
					m_ProgressDialog.dismiss();
				}
			}
		});
	}

	private void compareWithVendorCateogoryList(String queryString) {
		totalRecordsInForm = 0;
		Cursor cur = null;
		// cocheck karateristik(search) spesial karakter
		String deskripsi = queryString.replace("'", "''");
		// A % in the search is matched literally: each % becomes /% and '/' is declared the escape
		// character. Example: 10%off gives LIKE '%10/%off%' escape '/'. Both branches keep only
		// rows with ActiveStatus '1'.
		if (deskripsi.contains("%")) {
			cur = DBAdapter
					.query("SELECT * FROM VendorCategory "
							+ "WHERE VendorCategoryName LIKE '%"
							+ deskripsi.replace("%", "/%")
							+ "%' escape '/' AND ActiveStatus = '1' ", null);
		} else {

			cur = DBAdapter.query("SELECT * FROM VendorCategory "
					+ "WHERE VendorCategoryName LIKE '%"
					+ deskripsi
					+ "%' AND ActiveStatus = '1' ", null);
		}

		RowData p_rowData;
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				// Reads cur.getCount() rows, one per pass, mapping the GUID to m_ID, the name to
				// mR1C1 and the description to mR1C2. totalRecordsInForm counts only rows added
				// without error.
				for (int i = 0; i < cur.getCount(); i++) {
					try{
						p_rowData = new RowData();

						p_rowData.setm_ID(cur.getString(cur.getColumnIndex("VendorCategoryGUID")));

						p_rowData.setmR1C1(cur.getString(cur.getColumnIndex("VendorCategoryName")));

						// A null Description is stored as an empty string, so the row's second
						// text is never null.
						if (cur.getString(cur.getColumnIndex("Description")) != null)
						{
							p_rowData.setmR1C2(cur.getString(cur.getColumnIndex("Description")));
						}
						else
						{
							p_rowData.setmR1C2("");
						}

						_itemsList.add(p_rowData);
						totalRecordsInForm++;


					}catch(Exception e){
						// A failing row is skipped after its error is logged, and when online the
						// error log sync is started; the remaining rows are still read.
						if(e.getMessage()!=null){
							Log.d("getData", e.getMessage());
							InsertData insertData = new InsertData(
									VendorCategory.this);
							insertData.insertErrorLog(TAG + "296", e.toString(), "compareWithVendorCateogoryList()");

							NetInfo isConnected = new NetInfo(this);

							if (isConnected.isConnected()) {
								new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
										new Boolean[] {});
							}
						}
					}
					// Placed outside the try, so the cursor advances even when a row threw.
					cur.moveToNext();
				}

			}
			cur.close();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			backClick();
			handled = true;
		}
		return handled;

	}

	public void killMyApplication() {

		// Sends SIGNAL_KILL to this app's own process id, then calls killProcess on the same id.
		android.os.Process.sendSignal(android.os.Process.myPid(),
				android.os.Process.SIGNAL_KILL);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private class ProgressAdapter extends ArrayAdapter<RowData> {

		/**
		 * The same list object passed to super, so the adapter's clear and add calls change what
		 * getView reads here.
		 */
		private ArrayList<RowData> items;
		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View layout = convertView;

			// Reuses the recycled row view when given one; otherwise it inflates
			// R.layout.vendor_list, not the resource id passed to the constructor.
			if (layout == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = vi.inflate(R.layout.vendor_list, null);
			}

			final RowData row = items.get(position);

			if (row != null) {

				TextView vendor_name = (TextView)layout.findViewById(R.id.vendor_name);
				TextView vendor_category = (TextView)layout.findViewById(R.id.vendor_category);

				if (row.getmR1C1() != null) {
					vendor_name.setText(row.getmR1C1());	
				}

				if (row.getmR1C2() != null) {
					vendor_category.setText(row.getmR1C2());
				}

			}layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					_selVendorCatGUID=row.getm_ID();
					// Unlike the Add menu, this also passes the tapped category's
					// vendorCategoryGUID; arrayListOrderValue is not forwarded.
					Intent i=new Intent(VendorCategory.this, AddVendorCategory.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("_selVendorGUID", _selVendorGUID);
					i.putExtra("list", "list");
					i.putExtra("vendorCategoryGUID", _selVendorCatGUID);
					startActivity(i);
					finish();

				}	
			});
			return layout;
		}
	}
	@Override
	protected int getLayoutResource() {
		// Besides giving the list layout, this sets the inherited showbackIcon flag to true.
		showbackIcon = true;
		return R.layout.layout_list;
	}

}
