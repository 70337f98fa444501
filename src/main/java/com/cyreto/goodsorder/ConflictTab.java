/*
 * Shows a paged list of local records whose SyncStatus is '2', the value the rows label
 * "Conflicted", for one kind of entity, and lets the user upload or download each row. The kind
 * comes from an intent extra: Product, Order, Inventory, Sale, catey, vendy or custy.
 * LoadScreenAsyncTaskClass runs getAllValuesFromTable in the background, using the shared offset
 * and NUM_ITEMS_PAGE, and works out pageCount; it then binds ProgressAdapter to arRowDatas. A row
 * button first copies that row's GUID into an activity field such as productGUID or sel_GUID, then
 * starts a task that reads the field, and then starts a reload. Download tasks compare the
 * server's modifiedon with the local ModifiedOn through cm.isDateBefore, and ask for confirmation
 * when it returns "1". The paging state (increment, offset, pageCount, prevVisibleItem,
 * isGoClicked) is shared by the buttons, the page-jump field and the load task.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.bol;
import com.cyreto.generalclasses.bolineitems;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.address;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolineitemusertrans;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.bos;
import com.cyreto.webservices.cat;
import com.cyreto.webservices.ct;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.customers;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.pd;
import com.cyreto.webservices.so;
import com.cyreto.webservices.sod;
import com.cyreto.webservices.sol;
import com.cyreto.webservices.solineitemusertrans;
import com.cyreto.webservices.solut;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vendors;

import java.io.File;
import java.util.ArrayList;

public class ConflictTab extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	Menu menu;
	ActionBar ab;
	/**
	 * Tag for the Log.i calls in this class; its text is "UnsyncedTab", so a log filter has to
	 * match that string rather than the class name.
	 */
	private static final String TAG = "UnsyncedTab";
	private TextView title, tab_all, tab_synced, tab_unsynced, tv_no_rec;
	private TextView tab_conflict;
	private TextView display_page_count;
	private TextView display_page_no;
	private ListView item_list;
	private EditText page_no;
	private TextView btn_prev;
	private TextView btn_next;
	private TextView btn_first;
	private TextView btn_last;
	/**
	 * Working list that getAllValuesFromTable appends to; the load task replaces it with a new
	 * list before each query, so rows from an earlier page never pile up.
	 */
	private ArrayList<RowData> arrayListRowData = null;
	/**
	 * The list the adapter shows; getView also reads priority codes from it by position, so it has
	 * to stay the same list the adapter was built with.
	 */
	private ArrayList<RowData> arRowDatas = null;
	/**
	 * Shared client, used by the product download and by the customer address sync; the other
	 * download tasks build their own WebService.
	 */
	private WebService webService;
	/**
	 * productGUID and the other GUID fields below are written by a row's click listener and read
	 * later by a background task, so each task works on whichever row was clicked most recently.
	 */
	private String productGUID = null;
	private String category_Guid = null;
	private String vendor_Guid = null;
	private String customer_Guid = null;
	/**
	 * Total number of matching rows, set by getAllValuesFromTable from the count query; the load
	 * task copies it into TOTAL_LIST_ITEMS.
	 */
	int count = 0;
	private CommonMethods cm;
	private TextView page_display;
	private ProgressBar titleProgressBar;

	/**
	 * increment is the 1-based current page, offset is the index of the first row passed to SQL
	 * LIMIT, and NUM_ITEMS_PAGE starts at 30 until onCreate overrides it for the chosen entity.
	 */
	public int increment = 1, offset = 0, TOTAL_LIST_ITEMS = 0,
			NUM_ITEMS_PAGE = 30;
	/**
	 * Number of pages, computed by the load task as the ceiling of TOTAL_LIST_ITEMS /
	 * NUM_ITEMS_PAGE; for example, 65 rows at 30 per page gives 3.
	 */
	private int pageCount;
	private LinearLayout linearlayout_pagination;
	private TextView title_left, title_right;
	private ProgressAdapter adapterOfList;
	/**
	 * businessOrderGUID is set by order rows and inventoryItemGUID by inventory rows;
	 * UploadInventoryAsyncTaskClass checks both, so a value left over from an earlier click still
	 * counts.
	 */
	private String businessOrderGUID, inventoryItemGUID;
	/**
	 * GUID of the sales order whose button was pressed last; both sales tasks read it.
	 */
	private String sel_GUID;

	/**
	 * Binds the views, sets the page size for the entity kind, wires the pagination controls and
	 * starts the first load; the tab for this screen is the only one that gets no click listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpToolbar();
		ab = getSupportActionBar();

		// Adds this activity to the static list that DataSetter keeps.
		DataSetter.arrayListActivity.add(this);

		tv_no_rec = (TextView) findViewById(R.id.tv_no_rec);
		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_synced = (TextView) findViewById(R.id.tab_synced);
		tab_unsynced = (TextView) findViewById(R.id.tab_unsynced);
		tab_conflict = (TextView) findViewById(R.id.tab_conflicted);
		// Marks the conflict tab as the current one; tapping it does nothing because no listener
		// is attached to it.
		tab_conflict.setSelected(true);
		// The caller supplies the toolbar title through the "title" extra; the sibling tabs pass
		// the same extra when they switch screens.
		setTitle(getIntent().getStringExtra("title"));

		tab_all.setOnClickListener(this);
		tab_synced.setOnClickListener(this);
		tab_unsynced.setOnClickListener(this);
		item_list = (ListView) findViewById(R.id.list_Product);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
		btn_prev = (TextView) findViewById(R.id.prev);
		btn_next = (TextView) findViewById(R.id.next);
		btn_first = (TextView) findViewById(R.id.first);
		btn_last = (TextView) findViewById(R.id.last);
		display_page_no = (TextView) findViewById(R.id.display_page_no);
		display_page_count = (TextView) findViewById(R.id.display_page_count);
		page_display = (TextView) findViewById(R.id.display_page);

		// to disable the softkeyboard for edit text in start-up
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		item_list.setOnScrollListener(this);

		// Handles the keyboard's Go action on the page-number field. The scroll tracker and offset
		// are set to zero first because performPageJump adds (page - 1) * NUM_ITEMS_PAGE to offset
		// rather than assigning it.
		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_GO) {
					prevVisibleItem = 0;
					offset = 0;

					// An empty field counts as invalid: the offset is put back to the start of the
					// current page (for example page 2 at 30 rows gives 30) and the field shows
					// the current page again.
					if (page_no.getText().toString().trim() == null
							|| page_no.getText().toString().trim().equals("")) {
						Toast.makeText(ConflictTab.this, getResources().getString(R.string.valid_page),
								Toast.LENGTH_LONG).show();
						offset = (increment - 1) * NUM_ITEMS_PAGE;
						page_no.setText("" + increment);
					} else {
						// Tells the Prev button to read the typed number instead of increment;
						// performPageJump sets it back to false once it accepts a page.
						isGoClicked = true;
						performPageJump();
					}

				}
				// Returning false leaves the event unconsumed, so the editor still does its
				// default handling of the action.
				return false;
			}
		});

		String[][] ss = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };

		cm = new CommonMethods(this);
		webService = new WebService(this);

		// Each entity extra that is present replaces the page size with a value from ReadWriteXml
		// for its key. The checks run in order, so if several extras were present the last match
		// (custy) would decide.
		if (getIntent().hasExtra("Product")) {

			NUM_ITEMS_PAGE = new ReadWriteXml()
					.getPageSize("4010");
		}
		if (getIntent().hasExtra("Order")) {

			NUM_ITEMS_PAGE = new ReadWriteXml()
					.getPageSize("3030");
		}
		if (getIntent().hasExtra("Sale")) {

			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("3010");
		}
		if (getIntent().hasExtra("Inventory")) {

			NUM_ITEMS_PAGE = new ReadWriteXml()
					.getPageSize("2020");
		}
		if (getIntent().hasExtra("catey")) {

			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1070");
		}
		if (getIntent().hasExtra("vendy")) {

			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1040");
		}
		if (getIntent().hasExtra("custy")) {

			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1060");
		}

		// First load; it uses increment 1 and offset 0 from the field initialisers.
		new LoadScreenAsyncTaskClass().execute();

	}

	/**
	 * Uses the toolbar field inherited from BaseActivity; the navigation arrow leads to the same
	 * place as the hardware back key.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = this.toolbar;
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
	 * Opens Sync and finishes this screen, so leaving always goes to Sync rather than to whatever
	 * activity lies beneath in the back stack.
	 */
	private void backClick() {
		startActivity(new Intent(ConflictTab.this, Sync.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; any other key returns false without reaching the
		// superclass, which leaves the event unconsumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;

		}
		return false;
	}

	/**
	 * The three tab branches open a sibling screen and finish this one. The four pagination
	 * branches change increment and offset and then start a new load task, since an AsyncTask
	 * instance can only run once.
	 */
	@Override
	public void onClick(View v) {

		// The tab branches copy over every entity extra found on the incoming intent together with
		// a matching title, so the next screen shows the same kind of entity.
		if (v.equals(tab_all)) {
			Intent intent = new Intent(this, SyncingListing.class);
			if (getIntent().hasExtra("Product")) {

				intent.putExtra("title", "Sync Product");
				intent.putExtra("Product", "Product");
			}
			if (getIntent().hasExtra("Order")) {

				intent.putExtra("title", "Sync Order");
				intent.putExtra("Order", "Order");
			}
			if (getIntent().hasExtra("Inventory")) {

				intent.putExtra("title", "Sync Inventory");
				intent.putExtra("Inventory", "Inventory");
			}
			if (getIntent().hasExtra("Sale")) {

				intent.putExtra("title", "Sync Sale");
				intent.putExtra("Sale", "Sale");
			}
			if (getIntent().hasExtra("catey")) {

				intent.putExtra("title", "Category");
				intent.putExtra("catey", "catey");
			}
			if (getIntent().hasExtra("vendy")) {

				intent.putExtra("title", "Vendor");
				intent.putExtra("vendy", "vendy");
			}
			if (getIntent().hasExtra("custy")) {

				intent.putExtra("title", "Customer");
				intent.putExtra("custy", "custy");
			}
			startActivity(intent);
			finish();
		}

		// Same forwarding as the All tab, but the target is SyncedTab.
		if (v.equals(tab_synced)) {
			Intent intent = new Intent(this, SyncedTab.class); 
			if (getIntent().hasExtra("Product")) {

				intent.putExtra("title", "Sync Product");
				intent.putExtra("Product", "Product");
			}
			if (getIntent().hasExtra("Order")) {

				intent.putExtra("title", "Sync Order");
				intent.putExtra("Order", "Order");
			}
			if (getIntent().hasExtra("Inventory")) {

				intent.putExtra("title", "Sync Inventory");
				intent.putExtra("Inventory", "Inventory");
			}
			if (getIntent().hasExtra("Sale")) {

				intent.putExtra("title", "Sync Sale");
				intent.putExtra("Sale", "Sale");
			}
			if (getIntent().hasExtra("catey")) {

				intent.putExtra("title", "Category");
				intent.putExtra("catey", "catey");
			}
			if (getIntent().hasExtra("vendy")) {

				intent.putExtra("title", "Vendor");
				intent.putExtra("vendy", "vendy");
			}
			if (getIntent().hasExtra("custy")) {

				intent.putExtra("title", "Customer");
				intent.putExtra("custy", "custy");
			}
			startActivity(intent);
			finish();
		}

		// Same forwarding again, with UnsyncedTab as the target.
		if (v.equals(tab_unsynced)) {
			Intent intent = new Intent(this, UnsyncedTab.class);
			if (getIntent().hasExtra("Product")) {

				intent.putExtra("title", "Sync Product");
				intent.putExtra("Product", "Product");
			}
			if (getIntent().hasExtra("Order")) {

				intent.putExtra("title", "Sync Order");
				intent.putExtra("Order", "Order");
			}
			if (getIntent().hasExtra("Inventory")) {

				intent.putExtra("title", "Sync Inventory");
				intent.putExtra("Inventory", "Inventory");
			}
			if (getIntent().hasExtra("Sale")) {

				intent.putExtra("title", "Sync Sale");
				intent.putExtra("Sale", "Sale");
			}
			if (getIntent().hasExtra("catey")) {

				intent.putExtra("title", "Category");
				intent.putExtra("catey", "catey");
			}
			if (getIntent().hasExtra("vendy")) {

				intent.putExtra("title", "Vendor");
				intent.putExtra("vendy", "vendy");
			}
			if (getIntent().hasExtra("custy")) {

				intent.putExtra("title", "Customer");
				intent.putExtra("custy", "custy");
			}
			startActivity(intent);
			finish();
		}

		// When the page field is empty, First only fills the current page back in and does not
		// reload; otherwise it goes to page 1 at offset 0.
		if (v == btn_first) {
			if (page_no.getText().toString().trim() == null
					|| page_no.getText().toString().trim().equals("")) {
				page_no.setText("" + increment);
			} else {
				prevVisibleItem = 0;
				increment = 1;
				offset = 0;

				new LoadScreenAsyncTaskClass().execute();

			}
		}

		// Prev starts from the typed page when Go was used, and from increment otherwise. For
		// example, with increment 3, offset 60 and 30 rows per page, it moves to page 2 and offset
		// 30.
		if (v == btn_prev) {
			prevVisibleItem = 0;
			if (page_no.getText().toString().trim() == null
					|| page_no.getText().toString().trim().equals("")) {
				page_no.setText("" + increment);
			} else {
				int checkpageNo = 0;
				if (isGoClicked) {
					checkpageNo = Integer.valueOf(page_no.getText().toString()
							.trim());
				} else {
					checkpageNo = increment;
				}
				if (checkpageNo <= increment) {
					if (checkpageNo >= 1) {
						increment = checkpageNo - 1;

					}

					// The offset moves back one whole page whenever the chosen page is not above
					// the current one, even when the page number itself is left as it is.
					offset -= NUM_ITEMS_PAGE;
				}

				new LoadScreenAsyncTaskClass().execute();

			}
		}

		// Next sets offset to zero first and then rebuilds it from the new page number. For
		// example, with 5 pages, increment 2 and "2" typed, increment becomes 3 and offset 2 * 30
		// = 60.
		if (v == btn_next) {
			prevVisibleItem = 0;
			offset = 0;
			if (page_no.getText().toString().trim() == null
					|| page_no.getText().toString().trim().equals("")) {

				page_no.setText("" + increment);
			} else {
				int checkpageNo = Integer.valueOf(page_no.getText().toString()
						.trim());
				// A typed page equal to the last page, or below the current one, is replaced by the
				// current page, so Next steps from where the list is rather than past the end.
				if (pageCount == checkpageNo || checkpageNo < increment) {
					checkpageNo = increment;
				}
				if (checkpageNo >= increment) {

					// The assignment inside the condition moves increment forward before the
					// comparison. Reaching the last page sets offset directly, for example (5 - 1)
					// * 30 = 120.
					if ((increment = checkpageNo + 1) == pageCount) {
						offset = (pageCount - 1) * NUM_ITEMS_PAGE;
					} else {
						offset += (increment - 1) * NUM_ITEMS_PAGE;
					}
				}
				new LoadScreenAsyncTaskClass().execute();

			}
		}

		// Last jumps straight to pageCount; for example, 5 pages of 30 rows puts offset at 120, so
		// the query returns rows 121 onward.
		if (v == btn_last) {
			if (page_no.getText().toString().trim() == null
					|| page_no.getText().toString().trim().equals("")) {
				page_no.setText("" + increment);
			} else {
				prevVisibleItem = 0;
				increment = pageCount;
				offset = (pageCount - 1) * NUM_ITEMS_PAGE;

				new LoadScreenAsyncTaskClass().execute();

			}
		}

	}

	/**
	 * Loads the current page behind a modal dialog: it queries and computes the page count in the
	 * background, then binds the list and paging labels on the UI thread. Each reload creates a
	 * new instance.
	 */
	private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {

		ProgressDialog mProgressDialog;
		private String Error = null;

		@Override
		protected void onPreExecute() {

			// The dialog cannot be cancelled, so the user cannot touch the list while the shared
			// fields are being rebuilt.
			mProgressDialog = new ProgressDialog(ConflictTab.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {

			// Both lists are replaced before the query because getAllValuesFromTable appends to
			// arrayListRowData; without this, rows from the previous page would remain.
			arrayListRowData = new ArrayList<RowData>();
			arRowDatas = new ArrayList<RowData>();

			try {
				arRowDatas = getAllValuesFromTable();
				// Ceiling division. For example, 65 rows at 30 per page gives 65 % 30 = 5, so val
				// becomes 1 and pageCount is 2 + 1 = 3. Exactly 60 rows gives 2 pages, and 0 rows
				// gives 0.
				TOTAL_LIST_ITEMS = count;
				int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
				val = val == 0 ? 0 : 1;
				pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			// True is returned on every path, so the UI step decides what to show from arRowDatas
			// alone.
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (Error != null && result == false) {
				Toast.makeText(ConflictTab.this, Error, Toast.LENGTH_LONG).show();
			}

			// A non-empty page shows the list and the paging bar, sets "Page n of m", and moves
			// the cursor to the end of the page number.
			if (arRowDatas != null && arRowDatas.size() > 0) {
				item_list.setVisibility(View.VISIBLE);
				linearlayout_pagination.setVisibility(View.VISIBLE);
				adapterOfList = new ProgressAdapter(ConflictTab.this,
						R.layout.list_sync_product, arRowDatas);

				item_list.setAdapter(adapterOfList);
				page_display.setText("Page ");
				page_no.setText("" + increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);
				int abc = 0;

				// The last row number is capped by the total. For example, offset 60, 30 per page
				// and 65 rows gives "61 to 65 out of 65"; offset 0 gives "1 to 30".
				abc = (TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE)) ? TOTAL_LIST_ITEMS
						: (offset + NUM_ITEMS_PAGE);

				display_page_count.setText("" + (offset + 1) + " to " + abc
						+ " out of " + TOTAL_LIST_ITEMS);
				// Updates the enabled state of the paging buttons from the increment and pageCount
				// just computed.
				CheckEnable();
			} else {
				tv_no_rec.setVisibility(View.VISIBLE);
				item_list.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
			}
			// The dialog is dismissed only after the adapter is bound, so the user never sees a
			// half-built page.
			mProgressDialog.dismiss();

			// After each reload, when the device is online, the error-log sync is started on the
			// thread-pool executor of com.cyreto.generalclasses.AsyncTask rather than through
			// execute().
			if (new NetInfo(ConflictTab.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(ConflictTab.this)
						.executeOnExecutor(
								com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR,
								new Boolean[] {});
			}

		}

	}

	/**
	 * Turns each RowData into a row of the layout for the current entity kind. Slot meanings
	 * (mR1C1 to mR1C10, m_ID) differ by kind and follow the filling order in
	 * getAllValuesFromTable.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;
		private Context ctx;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects2) {
			// The base class receives list_sync_product, but getView inflates its own layout and
			// never relies on the base class to create views.
			super(context, textViewResourceId, objects2);
			this.items = objects2;
			this.ctx = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new row view is inflated only when no recycled view is available. The entity extra
			// stays the same for the activity's lifetime, so recycled views always have the
			// matching layout.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (getIntent().hasExtra("Product")) {
					v = vi.inflate(R.layout.list_sync_product, null);
				}
				if (getIntent().hasExtra("Order")) {
					v = vi.inflate(R.layout.list_order_sync, null);
				}
				if (getIntent().hasExtra("Inventory")) {
					v = vi.inflate(R.layout.list_inventory_sync, null);
				}
				if (getIntent().hasExtra("Sale")) {
					v = vi.inflate(R.layout.list_sales_sync, null);
				}
				if (getIntent().hasExtra("catey")) {
					v = vi.inflate(R.layout.list_cate_sync, null);
				}
				if (getIntent().hasExtra("vendy")) {
					v = vi.inflate(R.layout.list_vendor_sync, null);
				}
				if (getIntent().hasExtra("custy")) {
					v = vi.inflate(R.layout.list_customer_sync, null);
				}
			}

			final RowData row = items.get(position);

			if (row != null) {
				// For products the slots hold Name, ProductNumber, PurchasePrice, SalePrice,
				// DefaultCategoryGUID, ModifiedOn, DownloadOn, SyncStatus, ProductGUID, and an
				// image path in that order.
				if (getIntent().hasExtra("Product")) {

					TextView tv_is_modified, tv_product = (TextView) v
							.findViewById(R.id.tv_product), tv_sku = (TextView) v
							.findViewById(R.id.tv_sku), tv_cat = (TextView) v
							.findViewById(R.id.tv_cat), tv_pp = (TextView) v
							.findViewById(R.id.tv_pp), tv_sp = (TextView) v
							.findViewById(R.id.tv_sp), tv_modified_on = (TextView) v
							.findViewById(R.id.tv_modified_on), tv_synced = (TextView) v
							.findViewById(R.id.tv_synced), tv_download_on = (TextView) v
							.findViewById(R.id.tv_download_on);
					tv_is_modified = (TextView) v
							.findViewById(R.id.tv_is_modified);
					ImageView img_product = (ImageView) v
							.findViewById(R.id.img_product);
					ImageView img_unit_pp = (ImageView) v
							.findViewById(R.id.img_unit_pp);
					ImageView img_unit_sp = (ImageView) v
							.findViewById(R.id.img_unit_sp);

					LinearLayout layout_download = (LinearLayout) v
							.findViewById(R.id.layout_download);
					LinearLayout layout_uplaod = (LinearLayout) v
							.findViewById(R.id.layout_upload);
					if (tv_product != null) {
						if (row.getmR1C1() != null)
							tv_product.setText(row.getmR1C1());
					}
					if (tv_sku != null) {
						tv_sku.setText("SKU#: " + row.getmR1C2());
					}
					if (tv_cat != null && row.getmR1C5() != null) {
						// The category slot holds a GUID, which CommonMethods turns into display
						// text; prices pass through priceDecimalFormator.
						tv_cat.setText(new CommonMethods(ConflictTab.this)
								.getProductDefaultCategory(row.getmR1C5()));
					}
					if (tv_pp != null && row.getmR1C3() != null) {
						tv_pp.setText(new CommonMethods(ConflictTab.this)
								.priceDecimalFormator(row.getmR1C3()));
					}
					if (tv_sp != null) {
						tv_sp.setText(new CommonMethods(ConflictTab.this)
								.priceDecimalFormator(row.getmR1C4()));
					}
					if (tv_modified_on != null) {
						tv_modified_on.setText(row.getmR1C6());
					}
					// "No" means ModifiedOn and DownloadOn are the exact same string; any
					// difference in text, including formatting, shows "Yes".
					if (tv_is_modified != null && row.getmR1C6() != null
							&& row.getmR1C7() != null) {
						if (row.getmR1C6().equals(row.getmR1C7()))
							tv_is_modified.setText("No");
						else
							tv_is_modified.setText("Yes");
					}
					if (tv_download_on != null) {
						tv_download_on.setText(row.getmR1C7());
					}
					// Only "2" changes the status label; any other value leaves the label's text
					// as it was.
					if (tv_synced != null && row.getmR1C8() != null) {
						if (row.getmR1C8().equals("2"))
							tv_synced.setText("Conflicted");
					}
					if (img_product != null) {
						// The image path slot is filled only when the stored file exists on disk,
						// so rows whose image is missing show the noimage drawable.
						if (row.getmR1C10() == null) {
							img_product.setImageResource(R.drawable.noimage);
						} else {
							Bitmap bmp = new CommonMethods(ConflictTab.this).setImage(row
									.getmR1C10());
							img_product.setImageBitmap(bmp);
						}
					}
					// Both price columns use the same currency bitmap; when CommonMethods returns
					// none, the icons are left alone.
					if (new CommonMethods(ConflictTab.this).getCurrencyImage() != null) {
						img_unit_sp.setImageBitmap(new CommonMethods(ConflictTab.this)
								.getCurrencyImage());
						img_unit_pp.setImageBitmap(new CommonMethods(ConflictTab.this)
								.getCurrencyImage());
					}

					// Upload is allowed over Wi-Fi or the carrier check only. The GUID is read
					// from the row at click time. The upload and reload tasks start back to back;
					// with the default serial executor the reload's background work runs after the
					// upload's.
					layout_uplaod.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							productGUID = row.getmR1C9();

							Log.i(TAG, "productGUID&&&" + productGUID);
							if (productGUID != null
									&& !productGUID.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {
										new UploadProduct().execute();

										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new UploadProduct().execute();
										new LoadScreenAsyncTaskClass()
												.execute();
									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}
						}
					});

					// Download follows the same connectivity rules, but starts
					// DownloadProductAsyncAction, which may ask for confirmation before it writes
					// anything.
					layout_download.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							productGUID = row.getmR1C9();

							if (productGUID != null
									&& !productGUID.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {

										new DownloadProductAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {

										new DownloadProductAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {

									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}
						}
					});

				}
				// For orders the slots hold BusinessOrderGUID, line-item count, OrderNumber,
				// PriorityCode, TotalOrderAmount, status text, ModifiedOn, OrderOn, SyncStatus and
				// VendorName in that order.
				if (getIntent().hasExtra("Order")) {
					TextView tv_is_modified, tv_order_no = (TextView) v
							.findViewById(R.id.tv_order_no), tv_tpp = (TextView) v
							.findViewById(R.id.tv_tpp), tv_vendor = (TextView) v
							.findViewById(R.id.tv_vendor), tv_items = (TextView) v
							.findViewById(R.id.tv_items), tv_order_on = (TextView) v
							.findViewById(R.id.tv_order_on), tv_status = (TextView) v
							.findViewById(R.id.tv_status), tv_modified = (TextView) v
							.findViewById(R.id.tv_modified), tv_sync_on = (TextView) v
							.findViewById(R.id.tv_sync_on), tv_is_sync = (TextView) v
							.findViewById(R.id.tv_is_sync);
					tv_is_modified = (TextView) v
							.findViewById(R.id.tv_is_modified);
					ImageView im_priority_icon = (ImageView) v
							.findViewById(R.id.im_priority_icon);
					ImageView img_tpp = (ImageView) v
							.findViewById(R.id.img_tpp);
					LinearLayout layout_download = (LinearLayout) v
							.findViewById(R.id.layout_download), layout_uplaod = (LinearLayout) v
							.findViewById(R.id.layout_uplaod);
					if (tv_order_no != null) {
						if (row.getmR1C3() != null)
							tv_order_no.setText(row.getmR1C3());
					}
					if (tv_tpp != null) {
						if (row.getmR1C5() != null)
							tv_tpp.setText(cm.priceDecimalFormator(row
									.getmR1C5()));
					}
					if (tv_vendor != null) {
						if (row.getmR1C10() != null)
							tv_vendor.setText(row.getmR1C10());
					}
					if (tv_items != null) {
						if (row.getmR1C2() != null)
							tv_items.setText(row.getmR1C2());
					}
					if (tv_order_on != null) {
						if (row.getmR1C8() != null)
							tv_order_on.setText(row.getmR1C8());
					}
					if (tv_status != null) {
						if (row.getmR1C6() != null)
							tv_status.setText(row.getmR1C6());
					}
					// Order rows show "Yes" when ModifiedOn differs as a string from OrderOn.
					if (tv_is_modified != null && row.getmR1C8() != null
							&& row.getmR1C7() != null) {
						if (row.getmR1C7().equals(row.getmR1C8()))
							tv_is_modified.setText("No");
						else
							tv_is_modified.setText("Yes");
					}
					if (tv_modified != null) {
						if (row.getmR1C7() != null)
							tv_modified.setText(row.getmR1C7());
					}
					if (tv_sync_on != null) {
						if (row.getmR1C8() != null)
							tv_sync_on.setText(row.getmR1C8());
					}
					if (tv_is_sync != null) {
						if (row.getmR1C9() != null)
							if (row.getmR1C9().equals("2"))
								tv_is_sync.setText("Conflicted");
					}
					// The priority code is parsed as an integer: 1 to 4 pick low, medium, high or
					// immediate drawables, and any other number paints the icon black. For
					// example, "3" gives high.
					if (im_priority_icon != null) {
						switch (Integer.parseInt(arRowDatas.get(position)
								.getmR1C4())) {
						case 1:
							im_priority_icon
									.setBackgroundResource(R.drawable.low_priority_color);
							break;
						case 2:
							im_priority_icon
									.setBackgroundResource(R.drawable.medium_priority_color);
							break;
						case 3:
							im_priority_icon
									.setBackgroundResource(R.drawable.high_priority_color);
							break;
						case 4:
							im_priority_icon
									.setBackgroundResource(R.drawable.immediate_priority_color);
							break;
						default:
							im_priority_icon.setBackgroundColor(Color.rgb(0, 0,
									0));
							break;
						}
					}
					if (new CommonMethods(ConflictTab.this).getCurrencyImage() != null) {
						img_tpp.setImageBitmap(new CommonMethods(ConflictTab.this)
								.getCurrencyImage());
					}
					// An order upload starts three tasks: the order upload, an inventory upload
					// that also uses businessOrderGUID, and a reload of the list.
					layout_uplaod.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							businessOrderGUID = row.getmR1C1();

							Log.i(TAG, "businessOrderGUID&&&"
									+ businessOrderGUID);

							if (businessOrderGUID != null
									&& !businessOrderGUID.equals("")) {
								if (new NetInfo(ConflictTab.this).isConnected()) {
									if (cm.isOnlineByWifi()) {

										new UploadPurchareOrder().execute();
										new UploadInventoryAsyncTaskClass()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {

										new UploadPurchareOrder().execute();
										new UploadInventoryAsyncTaskClass()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}

						}
					});
					// Order download reads BusinessOrderGUID from the first slot, the same slot
					// the upload uses.
					layout_download.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							businessOrderGUID = row.getmR1C1();
							if (businessOrderGUID != null
									&& !businessOrderGUID.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {
									if (cm.isOnlineByWifi()) {

										new DownloadOrderAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new DownloadOrderAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
				// For inventory, m_ID holds InventoryItemGUID; the slots hold ProductGUID, name,
				// number, QtyOnHand, QtyFulfilled, QtySold, QtySoldShipped, ModifiedOn, CreatedOn
				// and SyncStatus.
				if (getIntent().hasExtra("Inventory")) {
					TextView tv_is_modified, tv_prod = (TextView) v
							.findViewById(R.id.tv_prod), tv_sku = (TextView) v
							.findViewById(R.id.tv_sku), tv_qty_oh = (TextView) v
							.findViewById(R.id.tv_qty_oh), tv_qty_sold = (TextView) v
							.findViewById(R.id.tv_qty_sold);
					tv_is_modified = (TextView) v
							.findViewById(R.id.tv_is_modified);
					TextView tv_qty_booked = (TextView) v
							.findViewById(R.id.tv_qty_booked), tv_qty_pqoh = (TextView) v
							.findViewById(R.id.tv_qty_pqoh), tv_modified = (TextView) v
							.findViewById(R.id.tv_modified), tv_sync_on = (TextView) v
							.findViewById(R.id.tv_sync_on);
					TextView tv_is_sync = (TextView) v
							.findViewById(R.id.tv_is_sync);

					LinearLayout layout_download = (LinearLayout) v
							.findViewById(R.id.layout_download), layout_uplaod = (LinearLayout) v
							.findViewById(R.id.layout_uplaod);
					if (tv_prod != null) {
						if (row.getmR1C2() != null)
							tv_prod.setText(row.getmR1C2());
					}
					if (tv_sku != null) {
						if (row.getmR1C3() != null)
							tv_sku.setText(row.getmR1C3());
					}
					if (tv_qty_oh != null) {
						if (row.getmR1C4() != null)
							tv_qty_oh.setText(cm.quantityDecimalFormator(row
									.getmR1C4()));
					}
					// The sold column shows the seventh slot (QtySoldShipped); the booked and pqoh
					// columns both show the sixth slot (QtySold).
					if (tv_qty_sold != null) {
						if (row.getmR1C7() != null)
							tv_qty_sold.setText(cm.quantityDecimalFormator(row
									.getmR1C7()));
					}
					if (tv_qty_booked != null) {
						if (row.getmR1C6() != null)
							tv_qty_booked.setText(cm.quantityDecimalFormator(row
									.getmR1C6()));
					}
					if (tv_qty_pqoh != null) {
						if (row.getmR1C6() != null)
							tv_qty_pqoh.setText(cm.quantityDecimalFormator(row
									.getmR1C6()));
					}

					// Inventory rows compare ModifiedOn with CreatedOn as strings to decide "Yes"
					// or "No".
					if (tv_is_modified != null && row.getmR1C9() != null
							&& row.getmR1C8() != null) {
						if (row.getmR1C8().equals(row.getmR1C9()))
							tv_is_modified.setText("No");
						else
							tv_is_modified.setText("Yes");
					}
					if (tv_modified != null) {
						if (row.getmR1C8() != null)
							tv_modified.setText(row.getmR1C8());
					}
					if (tv_sync_on != null) {
						if (row.getmR1C9() != null)
							tv_sync_on.setText(row.getmR1C9());
					}
					if (tv_is_sync != null) {
						if (row.getmR1C10() != null)
							if (row.getmR1C10().equals("2"))
								tv_is_sync.setText("Conflicted");
					}
					// Inventory actions use m_ID rather than a numbered slot, since the first slot
					// holds the product GUID.
					layout_uplaod.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							inventoryItemGUID = row.getm_ID();

							if (inventoryItemGUID != null
									&& !inventoryItemGUID.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {
									if (cm.isOnlineByWifi()) {

										new UploadInventoryAsyncTaskClass()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new UploadInventoryAsyncTaskClass()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();
									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					});

					layout_download.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							inventoryItemGUID = row.getm_ID();

							if (inventoryItemGUID != null
									&& !inventoryItemGUID.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {
										new DownloadInventoryItemsAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new DownloadInventoryItemsAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {

									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}

						}
					});

				}
				// Sales slots mirror the order ones, except that the eighth holds CreatedOn and
				// the tenth the customer's FullName; status and sync date are set without a null
				// check.
				if (getIntent().hasExtra("Sale")) {
					TextView tv_is_modified, tv_order_no = (TextView) v
							.findViewById(R.id.tv_sale_order), tv_tsp = (TextView) v
							.findViewById(R.id.tv_tsp), tv_customer = (TextView) v
							.findViewById(R.id.tv_customer), tv_items = (TextView) v
							.findViewById(R.id.tv_items), tv_order_on = (TextView) v
							.findViewById(R.id.tv_order_on), tv_status = (TextView) v
							.findViewById(R.id.tv_status), tv_modified = (TextView) v
							.findViewById(R.id.tv_modified), tv_sync_on = (TextView) v
							.findViewById(R.id.tv_sync_on);
					tv_is_modified = (TextView) v
							.findViewById(R.id.tv_is_modified);
					TextView tv_is_sync = (TextView) v
							.findViewById(R.id.tv_is_sync);
					ImageView im_priority_icon = (ImageView) v
							.findViewById(R.id.im_priority_icon);
					ImageView img_tsp = (ImageView) v
							.findViewById(R.id.img_unit_tsp);

					LinearLayout layout_download = (LinearLayout) v
							.findViewById(R.id.layout_download), layout_uplaod = (LinearLayout) v
							.findViewById(R.id.layout_uplaod);
					if (tv_order_no != null) {
						if (row.getmR1C3() != null)
							tv_order_no.setText(row.getmR1C3());
					}
					if (tv_tsp != null) {
						if (row.getmR1C5() != null)
							tv_tsp.setText(cm.priceDecimalFormator(row
									.getmR1C5()));
					}
					if (tv_customer != null) {
						if (row.getmR1C10() != null)
							tv_customer.setText(row.getmR1C10());
					}
					if (tv_items != null) {
						if (row.getmR1C2() != null)
							tv_items.setText(row.getmR1C2());
					}
					if (tv_order_on != null) {
						if (row.getmR1C8() != null)
							tv_order_on.setText(row.getmR1C8());
					}
					if (tv_status != null) {

						tv_status.setText(row.getmR1C6());

					}
					if (tv_is_modified != null && row.getmR1C8() != null
							&& row.getmR1C7() != null) {
						if (row.getmR1C7().equals(row.getmR1C8()))
							tv_is_modified.setText("No");
						else
							tv_is_modified.setText("Yes");
					}
					if (tv_modified != null) {
						if (row.getmR1C7() != null)
							tv_modified.setText(row.getmR1C7());
					}

					if (tv_sync_on != null) {

						tv_sync_on.setText(row.getmR1C8());

					}
					if (tv_is_sync != null) {
						if (row.getmR1C9() != null)
							if (row.getmR1C9().equals("2"))
								tv_is_sync.setText("Conflicted");
					}
					if (im_priority_icon != null) {

						// Unlike the order branch, the priority code is checked for null here
						// before parsing, so a missing code leaves the icon unchanged.
						if (arRowDatas.get(position).getmR1C4() != null) {
							switch (Integer.parseInt(arRowDatas.get(position)
									.getmR1C4())) {
							case 1:
								im_priority_icon
										.setBackgroundResource(R.drawable.low_priority_color);
								break;
							case 2:
								im_priority_icon
										.setBackgroundResource(R.drawable.medium_priority_color);
								break;
							case 3:
								im_priority_icon
										.setBackgroundResource(R.drawable.high_priority_color);
								break;
							case 4:
								im_priority_icon
										.setBackgroundResource(R.drawable.immediate_priority_color);
								break;
							default:
								im_priority_icon.setBackgroundColor(Color.rgb(0,
										0, 0));
								break;
							}
						}
					}
					if (new CommonMethods(ConflictTab.this).getCurrencyImage() != null) {
						img_tsp.setImageBitmap(new CommonMethods(ConflictTab.this)
								.getCurrencyImage());
					}
					// Both sales buttons store the first slot (SalesOrderGUID) in sel_GUID, the
					// field that DownloadSalesAsyncAction and UploadSalesAsyncAction read.
					layout_download.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							sel_GUID = row.getmR1C1();

							if (sel_GUID != null && !sel_GUID.equals("")) {
								if (new NetInfo(ConflictTab.this).isConnected()) {
									if (cm.isOnlineByWifi()) {

										new DownloadSalesAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {

										new DownloadSalesAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					});
					layout_uplaod.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							sel_GUID = row.getmR1C1();

							if (sel_GUID != null && !sel_GUID.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {
										new UploadSalesAsyncAction().execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new UploadSalesAsyncAction().execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					});
				}
				// For categories, m_ID holds CategoryGUID and the slots hold Name, Description or
				// placeholder, CreatedOn, ModifiedOn, DownloadOn, ActiveStatus (seventh) and
				// SyncStatus (eighth).
				if (getIntent().hasExtra("catey")) {

					TextView cat_name = (TextView) v
							.findViewById(R.id.tv_cate_fruitname), cat_discrip = (TextView) v
							.findViewById(R.id.tv_cate_discrip), cat_modify = (TextView) v
							.findViewById(R.id.tv_cate_modified), cat_ismodify = (TextView) v
							.findViewById(R.id.tv_cate_is_modified), cat_download = (TextView) v
							.findViewById(R.id.tv_cate_sync_on), cat_is_sync = (TextView) v
							.findViewById(R.id.tv_cate_is_sync);
					LinearLayout cate_sync_download = (LinearLayout) v
							.findViewById(R.id.layout_cate_download), cate_sync_upload = (LinearLayout) v
							.findViewById(R.id.layout_cate_uplaod);

					Log.e("cate", "cate" + row.getmR1C1() + row.getmR1C2()
							+ row.getmR1C3() + row.getmR1C4() + row.getmR1C5()
							+ row.getmR1C8() + row.getmR1C7());

					if (row.getmR1C1() != null) {
						Log.v("name", "Cat:" + row.getmR1C1());
						cat_name.setText(" " + row.getmR1C1());
					}

					if (row.getmR1C2() != null) {
						cat_discrip.setText(" " + row.getmR1C2());
						Log.e("Dis:", "Cat:" + row.getmR1C2());
					}
					if (row.getmR1C3() != null) {
						cat_modify.setText(" " + row.getmR1C3());
						Log.v("Modi:", "Cat:" + row.getmR1C2());
					}
					// "No" means CreatedOn and ModifiedOn are the same string.
					if (row.getmR1C3() != null && row.getmR1C4() != null) {
						Log.e("Mod:", "Cat:" + row.getmR1C3() + row.getmR1C4());
						if (row.getmR1C3().equals(row.getmR1C4()))
							cat_ismodify.setText("No");
						else
							cat_ismodify.setText("Yes");
					}
					if (row.getmR1C5() != null) {
						cat_download.setText(" " + row.getmR1C5());
						Log.e("Down:", "Cat:" + row.getmR1C5());
					}
					// Sync status text: "0" gives No, "1" gives Yes, "2" gives Conflicted; other
					// values leave the label unchanged.
					if (row.getmR1C8() != null) {
						Log.v("Down:", "Cat:" + row.getmR1C6());
						if (row.getmR1C8().equals("0")) {
							cat_is_sync.setText("No");
						} else if (row.getmR1C8().equals("1")) {
							cat_is_sync.setText("Yes");
						} else if (row.getmR1C8().equals("2")) {
							cat_is_sync.setText("Conflicted");
						}
					}

					// Category download and upload both read m_ID at click time, so each button
					// acts on its own row even though the views are recycled.
					cate_sync_download.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							category_Guid = row.getm_ID();
							Log.d("cATE", "gUID: " + category_Guid);
							if (category_Guid != null
									&& !category_Guid.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {

										new DownloadCategoryAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {

										new DownloadCategoryAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();
									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {

									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}

						}
					});

					cate_sync_upload.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							category_Guid = row.getm_ID();
							Log.d("cATE", "gUID: " + category_Guid);
							if (category_Guid != null
									&& !category_Guid.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {
									if (cm.isOnlineByWifi()) {

										new UploadCategoryAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {

										new UploadCategoryAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();
									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {

									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}

						}
					});

				}
				// Vendor rows reuse the category variable names and slot layout, with
				// VendorCategoryName (or a placeholder) in the second slot.
				if (getIntent().hasExtra("vendy")) {

					TextView cat_name = (TextView) v
							.findViewById(R.id.tv_vende_vendorname), cat_discrip = (TextView) v
							.findViewById(R.id.tv_vende_vendcate), cat_modify = (TextView) v
							.findViewById(R.id.tv_vende_modified), cat_ismodify = (TextView) v
							.findViewById(R.id.tv_vende_is_modified), cat_download = (TextView) v
							.findViewById(R.id.tv_vende_sync_on), cat_is_sync = (TextView) v
							.findViewById(R.id.tv_vende_is_sync);
					LinearLayout vende_sync_download = (LinearLayout) v
							.findViewById(R.id.layout_vende_download), vende_sync_upload = (LinearLayout) v
							.findViewById(R.id.layout_vende_uplaod);

					Log.e("vendy", "vendy: " + row.getmR1C1() + row.getmR1C2()
							+ row.getmR1C3() + row.getmR1C4() + row.getmR1C5()
							+ row.getmR1C8() + row.getmR1C7());

					if (row.getmR1C1() != null) {
						cat_name.setText(" " + row.getmR1C1());
					}

					if (row.getmR1C2() != null) {
						cat_discrip.setText(" " + row.getmR1C2());
					}
					if (row.getmR1C3() != null) {
						cat_modify.setText(" " + row.getmR1C3());
					}
					if (row.getmR1C3() != null && row.getmR1C4() != null) {
						if (row.getmR1C3().equals(row.getmR1C4()))
							cat_ismodify.setText("No");
						else
							cat_ismodify.setText("Yes");
					}
					if (row.getmR1C5() != null) {
						cat_download.setText(" " + row.getmR1C5());
					}
					if (row.getmR1C8() != null) {
						if (row.getmR1C8().equals("0")) {
							cat_is_sync.setText("No");
						} else if (row.getmR1C8().equals("1")) {
							cat_is_sync.setText("Yes");
						} else if (row.getmR1C8().equals("2")) {
							cat_is_sync.setText("Conflicted");
						}
					}

					// Vendor actions follow the same checks as the other kinds, storing m_ID in
					// vendor_Guid for the download or upload task.
					vende_sync_download.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							vendor_Guid = row.getm_ID();
							Log.d("Vende", "gUID: " + vendor_Guid);
							if (vendor_Guid != null
									&& !vendor_Guid.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {
										new DownloadVendorAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new DownloadVendorAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();
									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {

									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}

						}
					});

					vende_sync_upload.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							vendor_Guid = row.getm_ID();
							Log.d("Vende", "gUID: " + vendor_Guid);
							if (vendor_Guid != null
									&& !vendor_Guid.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {
										new UploadVendorAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new UploadVendorAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();
									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {

									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}

						}
					});

				}
				// Customer rows use the same layout of slots, with Email in the second slot; the
				// download and upload buttons store m_ID in customer_Guid.
				if (getIntent().hasExtra("custy")) {

					TextView cat_name = (TextView) v
							.findViewById(R.id.tv_custy_customername), cat_discrip = (TextView) v
							.findViewById(R.id.tv_custy_email), cat_modify = (TextView) v
							.findViewById(R.id.tv_custy_modified), cat_ismodify = (TextView) v
							.findViewById(R.id.tv_custy_is_modified), cat_download = (TextView) v
							.findViewById(R.id.tv_custy_sync_on), cat_is_sync = (TextView) v
							.findViewById(R.id.tv_custy_is_sync);
					LinearLayout custy_sync_download = (LinearLayout) v
							.findViewById(R.id.layout_custy_download), custy_sync_upload = (LinearLayout) v
							.findViewById(R.id.layout_custy_uplaod);

					Log.e("custy", "custy: " + row.getmR1C1() + row.getmR1C2()
							+ row.getmR1C3() + row.getmR1C4() + row.getmR1C5()
							+ row.getmR1C8() + row.getmR1C7());

					if (row.getmR1C1() != null) {
						cat_name.setText(" " + row.getmR1C1());
					}

					if (row.getmR1C2() != null) {
						cat_discrip.setText(" " + row.getmR1C2());
					}
					if (row.getmR1C3() != null) {
						cat_modify.setText(" " + row.getmR1C3());
					}
					if (row.getmR1C3() != null && row.getmR1C4() != null) {
						if (row.getmR1C3().equals(row.getmR1C4()))
							cat_ismodify.setText("No");
						else
							cat_ismodify.setText("Yes");
					}
					if (row.getmR1C5() != null) {
						cat_download.setText(" " + row.getmR1C5());
					}
					if (row.getmR1C8() != null) {
						if (row.getmR1C8().equals("0")) {
							cat_is_sync.setText("No");
						} else if (row.getmR1C8().equals("1")) {
							cat_is_sync.setText("Yes");
						} else if (row.getmR1C8().equals("2")) {
							cat_is_sync.setText("Conflicted");
						}
					}

					custy_sync_download
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									customer_Guid = row.getm_ID();
									Log.d("custy", "gUID: " + customer_Guid);
									if (customer_Guid != null
											&& !customer_Guid.equals("")) {

										if (new NetInfo(ConflictTab.this)
												.isConnected()) {

											if (cm.isOnlineByWifi()) {
												new DownloadCustomerAsyncAction()
														.execute();
												new LoadScreenAsyncTaskClass()
														.execute();

											} else if (cm
													.isOnlineByCareerWifi()) {
												new DownloadCustomerAsyncAction()
														.execute();
												new LoadScreenAsyncTaskClass()
														.execute();
											} else {
												Toast.makeText(
														ConflictTab.this,
														"Wifi is not available",
														Toast.LENGTH_LONG)
														.show();
											}

										} else {

											Toast.makeText(
													ConflictTab.this,
													"Internet is not available",
													Toast.LENGTH_LONG).show();

										}
									}

								}
							});

					custy_sync_upload.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							customer_Guid = row.getm_ID();
							Log.d("custy", "gUID: " + customer_Guid);
							if (customer_Guid != null
									&& !customer_Guid.equals("")) {

								if (new NetInfo(ConflictTab.this).isConnected()) {

									if (cm.isOnlineByWifi()) {
										new UploadCustomerAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();

									} else if (cm.isOnlineByCareerWifi()) {
										new UploadCustomerAsyncAction()
												.execute();
										new LoadScreenAsyncTaskClass()
												.execute();
									} else {
										Toast.makeText(
												ConflictTab.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {

									Toast.makeText(
											ConflictTab.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();

								}
							}

						}
					});
				}
			}

			// If no entity extra matched while the view was being inflated, v stays null and the
			// row setup above is skipped.
			return v;
		}
	}

	/**
	 * Loads the current page of conflicted records for the selected tab and
	 * updates the total record count.
	 */
	private ArrayList<RowData> getAllValuesFromTable() {
		// The scroll tracker is reset on every load, so the first scroll on the new page is
		// compared against position 0.
		prevVisibleItem = 0;
		Cursor cur;
		String queryNoOfrecords = null;
		// SQLite "LIMIT a, b" skips a rows and returns b rows; for example, offset 60 with 30 per
		// page returns rows 61 to 90.
		String limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;
		if (getIntent().hasExtra("Product")) {

			cur = DBAdapter
					.query("Select * From Product Where ActiveStatus ='1' AND SyncStatus ='2'"
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Product Where ActiveStatus ='1' AND SyncStatus ='2'";
			// The loop reads a row before its first move, so it depends on the cursor from
			// DBAdapter being positioned on the first row already.
			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();

					rowData.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
					rowData.setmR1C2(cur.getString(cur
							.getColumnIndex("ProductNumber")));
					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("PurchasePrice")));
					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("SalePrice")));
					rowData.setmR1C5(cur.getString(cur
									.getColumnIndex("DefaultCategoryGUID")));
					rowData.setmR1C6(cur.getString(cur
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("DownloadOn")));
					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("SyncStatus")));
					rowData.setmR1C9(cur.getString(cur
							.getColumnIndex("ProductGUID")));

					// The product's image path comes from StoredFile, keyed by PrimaryImageGUID.
					// Errors in this lookup are printed and ignored, so one bad image does not
					// stop the rest of the page from loading.
					try {
						Cursor curImage = DBAdapter
								.getAllRows(
										"StoredFile",
										"StoredFileGUID='"
												+ cur.getString(cur
														.getColumnIndex("PrimaryImageGUID"))
												+ "'");

						if (curImage != null && curImage.getCount() > 0) {
							String url = curImage.getString(curImage
									.getColumnIndex("FileUrl"));

							
							if (url != null)
								if (new File(url).exists())
									rowData.setmR1C10(url);
							curImage.close();
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					arrayListRowData.add(rowData);
					cur.moveToNext();
					Log.i("Hell", "added product");
				}
				cur.close();
			}
		}

		if (getIntent().hasExtra("Order")) {
			cur = DBAdapter
					.query("Select BusinessOrderGUID ,VendorGUID ,OrderNumber ,PriorityCode ,CurrentOrderStatusID ,TotalOrderAmount ,ModifiedOn "
							+ " ,OrderOn, SyncStatus From BusinessOrder where ActiveStatus ='1'  AND SyncStatus ='2'"
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From BusinessOrder where ActiveStatus ='1'  AND SyncStatus ='2'";
			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("BusinessOrderGUID")));

					// The item count and the status text come from CommonMethods helpers, which
					// make further queries for each order row.
					int noOfitem = cm.getNoOfItemsOfBusinessOrder(cur.getString(cur
							.getColumnIndex("BusinessOrderGUID")));
					rowData.setmR1C2("" + noOfitem);
					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("OrderNumber")));
					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("PriorityCode")));
					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("TotalOrderAmount")));
					rowData.setmR1C6(cm.getStatusForPurchaseOrder(cur.getString(cur.getColumnIndex("CurrentOrderStatusID"))));
					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("OrderOn")));
					rowData.setmR1C9(cur.getString(cur
							.getColumnIndex("SyncStatus")));

					// The vendor name is looked up row by row from the Vendor table; when no
					// vendor matches, the tenth slot stays empty.
					Cursor curVendor = DBAdapter
							.getAllRows(
									"Vendor",
									"VendorGUID='"
											+ cur.getString(cur
													.getColumnIndex("VendorGUID"))
											+ "'");

					if (curVendor != null && curVendor.getCount() > 0) {
						rowData.setmR1C10(curVendor.getString(curVendor
								.getColumnIndex("VendorName")));
						curVendor.close();
					}
					arrayListRowData.add(rowData);
					cur.moveToNext();
				}
				cur.close();
			}
		}
		if (getIntent().hasExtra("Inventory")) {

			// Inventory rows join Product to InventoryItems on ProductGUID; only the inventory
			// side's ActiveStatus and SyncStatus are filtered.
			cur = DBAdapter
					.query("Select P.ProductGUID AS ProductGUID,P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,P.PrimaryImageGUID AS PrimaryImageGUID, "
							+ "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QtyOnHand,Iv.QuantityFulfilled AS QtyFulfilled,Iv.QuantitySold AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice ,"
							+ "Iv.CreatedOn AS CreatedOn, Iv.ModifiedOn AS ModifiedOn, Iv.SyncStatus AS SyncStatus"
							+ " From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus ='1'  AND Iv.SyncStatus ='2'"
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus ='1'  AND Iv.SyncStatus ='2'";
			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();
					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("InventoryItemGUID")));
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("ProductGUID")));
					rowData.setmR1C2(cur.getString(cur
							.getColumnIndex("ProductName")));
					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("Number")));

					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("QtyOnHand")));
					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("QtyFulfilled")));
					rowData.setmR1C6(cur.getString(cur
							.getColumnIndex("QtySold")));
					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("QtySoldShipped")));
					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C9(cur.getString(cur
							.getColumnIndex("CreatedOn")));
					rowData.setmR1C10(cur.getString(cur
									.getColumnIndex("SyncStatus")));

					arrayListRowData.add(rowData);
					cur.moveToNext();
				}
				cur.close();
			}
		}

		if (getIntent().hasExtra("Sale")) {
			cur = DBAdapter
					.query("Select SalesOrderGUID ,CustomerGUID ,OrderNumber ,PriorityCode ,CurrentOrderStatusID ,SaleOrderAmount,"
							+ "ModifiedOn ,CreatedOn ,SyncStatus From SalesOrder  where ActiveStatus ='1' AND SyncStatus ='2'"
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From SalesOrder  where ActiveStatus ='1' AND SyncStatus ='2'";
			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("SalesOrderGUID")));

					// As with orders, the item count and status text come from CommonMethods, and
					// the customer name is looked up separately for each row.
					int noOfitem = cm.getNoOfItemsForSales(cur.getString(cur
							.getColumnIndex("SalesOrderGUID")));
					rowData.setmR1C2("" + noOfitem);
					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("OrderNumber")));
					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("PriorityCode")));
					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("SaleOrderAmount")));
					rowData.setmR1C6(cm.getStatusForSalesOrder(cur.getString(cur.getColumnIndex("CurrentOrderStatusID"))));
					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("CreatedOn")));
					rowData.setmR1C9(cur.getString(cur
							.getColumnIndex("SyncStatus")));
					Cursor curVendor = DBAdapter
							.getAllRows(
									"Customer",
									"CustomerGUID='"
											+ cur.getString(cur
													.getColumnIndex("CustomerGUID"))
											+ "'");

					if (curVendor != null && curVendor.getCount() > 0) {
						rowData.setmR1C10(curVendor.getString(curVendor
								.getColumnIndex("FullName")));
						curVendor.close();
					}

					arrayListRowData.add(rowData);
					cur.moveToNext();
				}
				cur.close();
			}
		}

		if (getIntent().hasExtra("catey")) {
			cur = DBAdapter
					.query("Select cate.Name, cate.Description, cate.CategoryGUID, cate.CreatedOn, cate.ModifiedOn, cate.DownloadOn, cate.SyncStatus, cate.ActiveStatus From "
							+ "Category cate"
							+ " where cate.ActiveStatus ='1' AND cate.SyncStatus ='2'"
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Category cate where cate.ActiveStatus ='1' AND cate.SyncStatus ='2'";
			if (cur != null && cur.getCount() > 0) {
				Log.e("Care", "Count: " + cur.getCount());
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();
					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("CategoryGUID")));
					rowData.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
					// A null or empty description is replaced with a fixed sentence, so the column
					// is never blank.
					if (cur.getString(cur.getColumnIndex("Description")) != null
							&& !cur.getString(cur.getColumnIndex("Description"))
									.equals("")) {
						rowData.setmR1C2(cur.getString(cur
								.getColumnIndex("Description")));
					} else {
						rowData.setmR1C2("No description for this category");
					}
					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("CreatedOn")));
					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("DownloadOn")));
					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("SyncStatus")));
					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("ActiveStatus")));

					arrayListRowData.add(rowData);
					cur.moveToNext();
				}
				cur.close();
			}
		}

		if (getIntent().hasExtra("vendy")) {
			// The left join keeps vendors that have no category; for those the category name is
			// null and the placeholder text is used.
			cur = DBAdapter
					.query("Select vende.VendorName, vendecate.VendorCategoryName, vende.VendorGUID, vende.CreatedOn, vende.ModifiedOn, vende.DownloadOn, vende.SyncStatus, vende.ActiveStatus From "
							+ "Vendor vende left join VendorCategory vendecate on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID"
							+ " where vende.ActiveStatus = '1' AND vende.SyncStatus ='2' "
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Vendor vende left join VendorCategory vendecate on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID where vende.ActiveStatus = '1' AND vende.SyncStatus ='2'";
			if (cur != null && cur.getCount() > 0) {
				Log.e("Care", "Count: " + cur.getCount());
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();
					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("VendorGUID")));
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("VendorName")));
					if (cur.getString(cur.getColumnIndex("VendorCategoryName")) != null
							&& !cur.getString(
									cur.getColumnIndex("VendorCategoryName"))
									.equals("")) {
						rowData.setmR1C2(cur.getString(cur
								.getColumnIndex("VendorCategoryName")));
					} else {
						rowData.setmR1C2("No category for this vendor");
					}
					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("CreatedOn")));
					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("DownloadOn")));
					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("SyncStatus")));
					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("ActiveStatus")));
					arrayListRowData.add(rowData);
					cur.moveToNext();
				}
				cur.close();
			}
		}

		if (getIntent().hasExtra("custy")) {
			cur = DBAdapter
					.query("Select custy.FullName, custy.Email, custy.CustomerGUID, custy.CreatedOn, custy.ModifiedOn, custy.DownloadOn, custy.SyncStatus, custy.ActiveStatus From "
							+ "Customer custy"
							+ " where custy.ActiveStatus = '1' AND custy.SyncStatus ='2' "
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Customer custy where custy.ActiveStatus = '1' AND custy.SyncStatus ='2'";
			if (cur != null && cur.getCount() > 0) {
				Log.e("Care", "Count: " + cur.getCount());
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();
					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("CustomerGUID")));
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("FullName")));
					rowData.setmR1C2(cur.getString(cur.getColumnIndex("Email")));
					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("CreatedOn")));
					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("DownloadOn")));
					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("SyncStatus")));
					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("ActiveStatus")));

					arrayListRowData.add(rowData);
					cur.moveToNext();
				}
				cur.close();
			}
		}

		// The count query is built by the same branch as the page query, so the total matches the
		// filter; with no matching extra the total is 0.
		if (queryNoOfrecords != null) {
			count = new CommonMethods(this).noOfRecord(queryNoOfrecords);

		} else {
			count = 0;
		}

		return arrayListRowData;

	}

	/**
	 * Uploads one product: the system user ID is read on the UI thread before the task starts, the
	 * upload runs in the background, and the returned text is shown as a toast.
	 */
	private class UploadProduct extends AsyncTask<String, Void, String> {
		public String Error = null;
		public String systemUserID = "";
		public ProgressDialog m_ProgressDialog;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
			// Only the first SystemUser row is used; when the table is empty, systemUserID stays
			// an empty string.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
			}
			cur.close();

		}

		@Override
		protected String doInBackground(String... params) {
			// Without a product GUID no call is made and Error stays null.
			if (productGUID != null && !productGUID.equalsIgnoreCase("")) {
				Error = cm.uploadProductBySyncStatus(systemUserID, productGUID);
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			// Any exception raised while building or showing the toast is caught and printed.
			try {
				Toast.makeText(getApplicationContext(), Error,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Uploads the order in businessOrderGUID and shows the first string of the list that the
	 * upload helper returns.
	 */
	private class UploadPurchareOrder extends AsyncTask<String, Void, String> {
		public String Error = null;
		public String systemUserID = "";
		public ProgressDialog m_ProgressDialog;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
			}
			cur.close();

		}

		@Override
		protected String doInBackground(String... params) {
			Error = cm.uploadBussinessOrderByBussinessGUID(businessOrderGUID, systemUserID).get(0);

			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			try {
				Toast.makeText(getApplicationContext(), Error,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// for downlod the purchase order....
	private class DownloadOrderAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<bo> arrayListBussinessOrders = null;
		ArrayList<bol> arrayListboBolineitems = null;
		ArrayList<bolut> arrayListBolut = null;
		JsonResponse jsonResponseBusinesssOrder = null;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			jsonResponseBusinesssOrder = new WebService(ConflictTab.this)
					.getResponseDataByGUID(
							"BusinessOrder",
							"GetListByGUID",
							businessOrderGUID,
							PreferenceConnector.readString(ConflictTab.this,
									"tokenid", null),
							PreferenceConnector.readString(ConflictTab.this,
									"systemUserID", null));

			if (jsonResponseBusinesssOrder != null) {
				ResStatus syncBusinesssOrderResponseStatus = jsonResponseBusinesssOrder.ResponseCollection.Response
						.get(0).ResStatus;

				// When IsError is "false" and the message code is "405", the message text becomes
				// Error and no orders are kept. A real error keeps ErrMsg unless ErrCode is "0".
				if (syncBusinesssOrderResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					if ((syncBusinesssOrderResponseStatus.Message.Code
							.equalsIgnoreCase("405"))) {
						Error = syncBusinesssOrderResponseStatus.Message.Text;

					} else {

						bos bussinessOrders = jsonResponseBusinesssOrder.ResponseCollection.Response
								.get(0).ResData.bos;

						arrayListBussinessOrders = new ArrayList<bo>();
						arrayListBussinessOrders = bussinessOrders.bo;
					}
				} else {
					if (syncBusinesssOrderResponseStatus.Error.ErrCode != null) {
						if (!syncBusinesssOrderResponseStatus.Error.ErrCode
								.equalsIgnoreCase("0")) {
							Error = syncBusinesssOrderResponseStatus.Error.ErrMsg
									.toString();
						}
					}

				}
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();

			// Each server order is compared with the local ModifiedOn of businessOrderGUID; when
			// cm.isDateBefore returns "1", the user is asked first, otherwise the data is written
			// right away.
			if (arrayListBussinessOrders != null
					&& arrayListBussinessOrders.size() > 0) {

				try {

					arrayListboBolineitems = new ArrayList<bol>();
					arrayListBolut = new ArrayList<bolut>();

					for (int i = 0; i < arrayListBussinessOrders.size(); i++) {

						bolineitems bolineitemsrResponce =arrayListBussinessOrders.get(i).bolineitems;
						String dbModifiedonDate = getdbdateFromBOTable(businessOrderGUID);
						String modifiedon = arrayListBussinessOrders.get(i).modifiedon;

						Log.i(TAG, "dbDate&&&&&" + dbModifiedonDate);
						Log.i(TAG, "modifiedon&&&&&" + modifiedon);

						if ((cm.isDateBefore(modifiedon, dbModifiedonDate)
								.equalsIgnoreCase("1"))) {

							showDialogForPurchaseOrder(i,
									arrayListBussinessOrders,
									arrayListboBolineitems);
						} else {

							// The order header is written first, then each line item, then that
							// line item's bolut user-transaction records.
							cm.insertBusinessOrderDataFromServerResponse(arrayListBussinessOrders
									.get(i));
							if (bolineitemsrResponce != null) {
								arrayListboBolineitems = bolineitemsrResponce.bol;
								if (arrayListboBolineitems != null
										&& arrayListboBolineitems.size() > 0) {
									for (int j = 0; j < arrayListboBolineitems
											.size(); j++) {

										bolineitemusertrans bolineitemusertransResponce = arrayListboBolineitems
												.get(j).bolineitemusertrans;
										arrayListBolut = bolineitemusertransResponce.bolut;
										cm.insertBusinessOrderLineItemsDetailsFromServerResponse(
												arrayListboBolineitems.get(j),
												arrayListBussinessOrders.get(i).boguid,
												arrayListBussinessOrders.get(i).boid);

										if (arrayListBolut != null
												&& arrayListBolut.size() > 0) {
											for (int k = 0; k < arrayListBolut.size(); k++) {
												cm.insertBusinessOrderLineItemUserTransDetailsFromServerResponse(arrayListBolut
														.get(k));
												String text = jsonResponseBusinesssOrder.ResponseCollection.Response
														.get(0).ResStatus.Message.Text;
												Log.i(TAG, "" + text);

												// This toast sits inside the innermost loop, so it
												// appears once for each user-transaction record
												// written.
												Toast.makeText(
														ConflictTab.this,
														"Purchase Order downloaded successfully.",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Any non-empty Error from the background step is shown after the writes have been
			// attempted.
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "" + Error, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * The confirmation dialog cannot be dismissed by tapping outside it. Yes writes order i and
	 * each of its line items with their bolut lists; No closes without writing.
	 */
	private void showDialogForPurchaseOrder(
			final int i,
			final ArrayList<bo> arrayListBussinessOrders,
			final ArrayList<bol> arrayListboBolineitems) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ConflictTab.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText("You already have latest data. Do you still want to continue?");
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
								Log.i("UnsyncedTab",
										"arrayListBussinessOrders.size***********"
												+ arrayListBussinessOrders
														.size());
								cm.insertBusinessOrderDataFromServerResponse(arrayListBussinessOrders
										.get(i));

								if (arrayListboBolineitems != null
										&& arrayListboBolineitems.size() > 0) {
									for (int j = 0; j < arrayListboBolineitems
											.size(); j++) {
										bolineitemusertrans bolineitemusertransResponce = arrayListboBolineitems
												.get(j).bolineitemusertrans;

										cm.insertBusinessOrderLineItemsDetailsFromServerResponse(
												arrayListboBolineitems.get(j),
												arrayListBussinessOrders
														.get(i).boguid,
												arrayListBussinessOrders
														.get(i).boid);
										// The bolut list is checked for null and emptiness before
										// the loop, so line items with no user transactions are
										// skipped.
										if (bolineitemusertransResponce.bolut != null
												&& bolineitemusertransResponce.bolut
														.size() > 0) {
											for (int k = 0; k < bolineitemusertransResponce.bolut
													.size(); k++) {
												cm.insertBusinessOrderLineItemUserTransDetailsFromServerResponse(bolineitemusertransResponce.bolut
														.get(k));
											}
										}
									}
								}
								Toast.makeText(ConflictTab.this,
										"Purchase Order downloaded successfully.",
										Toast.LENGTH_LONG).show();

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();

	}

	/**
	 * Returns the local ModifiedOn for the order, or an empty string when no row matches; that
	 * result is passed straight to cm.isDateBefore.
	 */
	private String getdbdateFromBOTable(String businessOrderGUID) {

		Cursor cur;
		String dbdate = "";

		cur = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID = '"
				+ businessOrderGUID + "'");
		if (cur != null && cur.getCount() > 0) {
			dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
		}
		if (cur != null) {
			cur.close();
		}
		return dbdate;
	}

	// for downlod the Inventory items...
	private class DownloadInventoryItemsAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<invitem> arrayListInventoryItems = null;
		JsonResponse jsonResponseInventoryItems = null;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			jsonResponseInventoryItems = new WebService(ConflictTab.this)
					.getResponseDataByGUID(
							"InventoryItems",
							"GetListByGUID",
							inventoryItemGUID,
							PreferenceConnector.readString(ConflictTab.this,
									"tokenid", null),
							PreferenceConnector.readString(ConflictTab.this,
									"systemUserID", null));

			if (jsonResponseInventoryItems != null) {
				ResStatus syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response
						.get(0).ResStatus;

				if (syncInventoryItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {
					if ((syncInventoryItemsResponseStatus.Message.Code
							.equals("405"))) {

						Error = syncInventoryItemsResponseStatus.Message.Text;

					} else {
						arrayListInventoryItems = new ArrayList<invitem>();
						arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response
								.get(0).ResData.invitems.invitem;

					}
				} else {
					if (syncInventoryItemsResponseStatus.Error.ErrCode != null) {
						if (!syncInventoryItemsResponseStatus.Error.ErrCode
								.equalsIgnoreCase("0")) {
							Error = syncInventoryItemsResponseStatus.Error.ErrMsg
									.toString();
						}
					}

				}
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();

			if (arrayListInventoryItems != null
					&& arrayListInventoryItems.size() > 0) {

				try {
					for (int i = 0; i < arrayListInventoryItems.size(); i++) {
						String dbDate = getdbdateFromInventoryItemTable(inventoryItemGUID);
						String modifiedon = arrayListInventoryItems.get(i).modifiedon;

						// "1" from cm.isDateBefore sends the item to the confirmation dialog; any
						// other value writes it and shows a success toast.
						if ((cm.isDateBefore(modifiedon, dbDate)
								.equalsIgnoreCase("1"))) {

							showDialogForInvtoryItem(i,
									arrayListInventoryItems);
						} else {
							cm.getInventoryListDataFromServerResponse(arrayListInventoryItems
									.get(i));
							Toast.makeText(ConflictTab.this,
									"Inventory Item downloaded successfully!",
									Toast.LENGTH_LONG).show();

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "" + Error, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Yes writes item i of the given list and confirms with a toast; No only closes the dialog.
	 */
	private void showDialogForInvtoryItem(final int i,
			final ArrayList<invitem> arrayListInventoryItems) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ConflictTab.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText("You already have latest data. Do you still want to continue?");
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
								cm.getInventoryListDataFromServerResponse(arrayListInventoryItems
										.get(i));
								Toast.makeText(ConflictTab.this,
										"Inventory Item downloaded successfully!",
										Toast.LENGTH_LONG).show();

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();

	}

	/**
	 * Local ModifiedOn of the inventory item, or an empty string when it is not stored.
	 */
	private String getdbdateFromInventoryItemTable(String inventoryItemGUID) {

		Cursor cur;
		String dbdate = "";

		cur = DBAdapter.getAllRows("InventoryItems",
				"InventoryItemGUID = '" + inventoryItemGUID + "'");
		if (cur != null && cur.getCount() > 0) {
			dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
		}
		if (cur != null) {
			cur.close();
		}
		return dbdate;
	}

	// for download the product
	private class DownloadProductAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<pd> arrayListproduct = null;
		JsonResponse jsonResponseProduct = null;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			if(productGUID != null)
			{
				jsonResponseProduct = webService.getResponseDataByGUID(
						"Product", "GetListByGUID", productGUID,
						PreferenceConnector.readString(ConflictTab.this, "tokenid",
								null),
						PreferenceConnector.readString(ConflictTab.this,
								"systemUserID", null));

				if (jsonResponseProduct != null) {
					// an expired session is renewed once and the request retried
					if (jsonResponseProduct.ResponseCollection.Response.get(0).ResStatus.Message.Code
							.equals("550")) {
						if (CommonMethods.RenewSession()) {
							jsonResponseProduct = webService.getResponseDataByGUID(
									"Product", "GetListByGUID",
									productGUID,
									PreferenceConnector.readString(ConflictTab.this,
											"tokenid", null),
									PreferenceConnector.readString(ConflictTab.this,
											"systemUserID", null));
						}
					}
					// The status is read from the final response, after the retry if there was
					// one.
					ResStatus syncProductResponseStatus = jsonResponseProduct.ResponseCollection.Response
							.get(0).ResStatus;

					if (syncProductResponseStatus.IsError
							.equalsIgnoreCase("false")) {
						if ((syncProductResponseStatus.Message.Code
								.equals("405"))) {

							Error = syncProductResponseStatus.Message.Text;

						} else {
							arrayListproduct = new ArrayList<pd>();
							arrayListproduct = jsonResponseProduct.ResponseCollection.Response
									.get(0).ResData.pds.pd;
						}
					} else {
						if (syncProductResponseStatus.Error.ErrCode != null) {
							if (!syncProductResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
								Error = syncProductResponseStatus.Error.ErrMsg
										.toString();
							}
						}

					}

				}
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			// jsonResponseProduct is checked too because the write and the dialog use its
			// ResponseCollection rather than the parsed pd list.
			if (jsonResponseProduct != null && arrayListproduct != null
					&& arrayListproduct.size() > 0) {
				try {
						for (int i = 0; i < arrayListproduct.size(); i++) {
							String dbDate = getdbdateFromPrdoductTable(productGUID);
							String modifiedon = arrayListproduct.get(i).modifiedon;
							if ((cm.isDateBefore(modifiedon, dbDate)
									.equalsIgnoreCase("1"))) {
								showDialogForProduct(i,
										jsonResponseProduct.ResponseCollection);
							} else {
								cm.insertProductsDataByGUIDFromServerResponse(
										jsonResponseProduct.ResponseCollection, 0);
								Toast.makeText(ConflictTab.this,
										"Product downloaded successfully!",
										Toast.LENGTH_LONG).show();
	
							}
						}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(ConflictTab.this, "" + Error, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Yes passes the whole response collection with index 0 to the insert helper; No closes the
	 * dialog.
	 */
	private void showDialogForProduct(final int i, final ResponseCollection responseCollection) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ConflictTab.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText("You already have latest data. Do you still want to continue?");

		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
								cm.insertProductsDataByGUIDFromServerResponse(
										responseCollection, 0);
								Toast.makeText(ConflictTab.this,
										"Product downloaded successfully!",
										Toast.LENGTH_LONG).show();

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();

	}

	/**
	 * Local ModifiedOn of the product, or an empty string when it is not stored.
	 */
	private String getdbdateFromPrdoductTable(String productGUID) {

		Cursor cur;
		String dbdate = "";

		cur = DBAdapter.getAllRows("Product",
				"ProductGUID = '" + productGUID + "'");
		if (cur != null && cur.getCount() > 0) {
			dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
		}
		if (cur != null) {
			cur.close();
		}
		return dbdate;
	}

	/**
	 * Downloads one sales order keyed by sel_GUID. A "405" code or IsError "true" leaves the list
	 * null, so the UI step writes nothing.
	 */
	private class DownloadSalesAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<so> arrayListSalesOrder;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			JsonResponse jsonResponseSalesOrder = new WebService(
					ConflictTab.this).getResponseDataByGUID("SalesOrder",
					"GetListByGUID", sel_GUID, PreferenceConnector
							.readString(ConflictTab.this, "tokenid", null),
					PreferenceConnector.readString(ConflictTab.this,
							"systemUserID", null));

			if (jsonResponseSalesOrder != null
					&& !jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {

				ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

				String isErrorSalesOrder = responseCollectionSalesOrder.Response
						.get(0).ResStatus.IsError;
				String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
				if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
					sod sod = responseCollectionSalesOrder.Response
							.get(0).ResData.sod;
					arrayListSalesOrder = sod.so;
				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();
			// Declared final so that the dialog's listeners can use the same InsertData instance.
			final InsertData insertdata = new InsertData(ConflictTab.this);
			if (arrayListSalesOrder != null && arrayListSalesOrder.size() > 0) {

				for (int i = 0; i < arrayListSalesOrder.size(); i++) {
					String dbdate = "";
					Cursor cur;
					cur = DBAdapter
							.getAllRows("SalesOrder",
									"SalesOrderGUID = '"
											+ sel_GUID + "'");
					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null) {
						cur.close();
					}

					// The local ModifiedOn is read fresh for every server record. When it is
					// newer, Yes writes the first server record (index 0), its line items, and the
					// first user-transaction entry of each line item.
					if ((cm.isDateBefore(
							arrayListSalesOrder.get(i).modifiedon,
							dbdate).equalsIgnoreCase("1"))) {
						// show dialog
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ConflictTab.this);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(
								R.layout.alert_dialog_view, null);
						TextView title = (TextView) layout
								.findViewById(R.id.title);
						TextView message = (TextView) layout
								.findViewById(R.id.message);
						title.setVisibility(View.GONE);
						message.setText("You already have latest data. Do you still want to continue?");

						builder.setView(layout);
						builder.setCancelable(false)
								.setPositiveButton(
										"Yes",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												insertdata
														.getSalesOrderDataFromServerResponse(arrayListSalesOrder
																.get(0));
												if (arrayListSalesOrder.get(0).solineitems != null
														&& arrayListSalesOrder
																.get(0).solineitems.sol != null) {
													ArrayList<sol> arrayListSalesOrderLineItem = arrayListSalesOrder
															.get(0).solineitems.sol;

													if (arrayListSalesOrderLineItem != null
															&& arrayListSalesOrderLineItem
																	.size() > 0) {

														for (int j = 0; j < arrayListSalesOrderLineItem
																.size(); j++) {

															insertdata
																	.getSalesOrderLineItemsDataFromServerResponse(arrayListSalesOrderLineItem
																			.get(j));

															solineitemusertrans solineitemusertrans = arrayListSalesOrderLineItem
																	.get(j).solineitemusertrans;

															// The null-safe ternary lets line items that have no
															// user-transaction block pass through without an
															// exception.
															ArrayList<solut> solutArray = solineitemusertrans != null
																	? solineitemusertrans.solut : null;

															if (solineitemusertrans != null
																	&& solutArray != null
																	&& solutArray.size() > 0) {

																insertdata
																		.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray
																				.get(0));

															}
														}
													}
												}
												dialog.cancel();
												Toast.makeText(
														ConflictTab.this,
														"Sales downloaded Successfully.",
														Toast.LENGTH_LONG)
														.show();
											}
										})
								.setNegativeButton(
										"No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						builder.create();
						builder.show();

					} else {
						// Without a conflict, record i is written with its line items; only the
						// first solut entry of each line item is stored.
						insertdata
								.getSalesOrderDataFromServerResponse(arrayListSalesOrder
										.get(i));

						if (arrayListSalesOrder.get(i).solineitems != null
								&& arrayListSalesOrder.get(i).solineitems.sol != null) {
							ArrayList<sol> arrayListSalesOrderLineItem = arrayListSalesOrder
									.get(i).solineitems.sol;

							if (arrayListSalesOrderLineItem != null
									&& arrayListSalesOrderLineItem.size() > 0) {

								for (int j = 0; j < arrayListSalesOrderLineItem
										.size(); j++) {
									insertdata
											.getSalesOrderLineItemsDataFromServerResponse(arrayListSalesOrderLineItem
													.get(j));
									solineitemusertrans solineitemusertrans = arrayListSalesOrderLineItem
											.get(j).solineitemusertrans;

									ArrayList<solut> solutArray = solineitemusertrans != null
											? solineitemusertrans.solut : null;

									if (solineitemusertrans != null
											&& solutArray != null
											&& solutArray.size() > 0) {

										insertdata
												.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray
														.get(0));

									}
								}
							}

							Toast.makeText(ConflictTab.this,
									"Sales downloaded Successfully.",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			// The generic failure toast appears only when Error is non-empty; this class starts
			// Error as "".
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/******************************* for cate download ****************************************/

	private class DownloadCategoryAsyncAction extends
			AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<ct> arrayListCategory;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			JsonResponse jsonResponseSalesOrder = new WebService(
					ConflictTab.this).getResponseDataByGUID(
					"Category", "GetListByGUID", category_Guid,
					PreferenceConnector.readString(ConflictTab.this, "tokenid",
							null), PreferenceConnector.readString(
							ConflictTab.this, "systemUserID", null));

			if (jsonResponseSalesOrder != null
					&& !jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {

				ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

				String isErrorSalesOrder = responseCollectionSalesOrder.Response
						.get(0).ResStatus.IsError;
				String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
				if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
					cat cat = responseCollectionSalesOrder.Response
							.get(0).ResData.cat;
					arrayListCategory = cat.ct;
				}

			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();

			final InsertData insertdata = new InsertData(ConflictTab.this);
			if (arrayListCategory != null && arrayListCategory.size() > 0) {

				for (int i = 0; i < arrayListCategory.size(); i++) {
					String dbdate = "";
					Cursor cur;
					cur = DBAdapter.getAllRows("Category",
							"CategoryGUID = '" + category_Guid + "'");
					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null) {
						cur.close();
					}

					// When the local copy is newer, Yes writes the first server record; otherwise
					// record i is written with no further prompt.
					if ((cm.isDateBefore(arrayListCategory.get(i).modifiedon,
							dbdate).equalsIgnoreCase("1"))) {
						// show dialog
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ConflictTab.this);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(
								R.layout.alert_dialog_view, null);
						TextView title = (TextView) layout
								.findViewById(R.id.title);
						TextView message = (TextView) layout
								.findViewById(R.id.message);
						title.setVisibility(View.GONE);
						message.setText("You already have latest data. Do you still want to continue?");

						builder.setView(layout);
						builder.setCancelable(false)
								.setPositiveButton(
										"Yes",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												insertdata
														.getCategoryDataFromServer(arrayListCategory
																.get(0));
												dialog.cancel();
												Toast.makeText(
														ConflictTab.this,
														"Sales downloaded Successfully.",
														Toast.LENGTH_LONG)
														.show();
											}
										})
								.setNegativeButton(
										"No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						builder.create();
						builder.show();

					} else {
						insertdata
								.getCategoryDataFromServer(arrayListCategory
										.get(i));

					}
				}
			}
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Uploads the selected category through cm.syncAllCategory, using "0" as the user ID when none
	 * is stored, then toasts success while Error is empty.
	 */
	private class UploadCategoryAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			if (category_Guid != null) {
				cm.syncAllCategory(category_Guid,
						PreferenceConnector.readString(ConflictTab.this,
								"systemUserID", "0"));
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ConflictTab.this,
						"Category Synced Successully.", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Vendor download: fetches by vendor_Guid and writes through getVendorDataFromServerResponse,
	 * with the same date check and dialog as the other downloads.
	 */
	private class DownloadVendorAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<vendor> arrayListVendor;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			JsonResponse jsonResponseSalesOrder = new WebService(
					ConflictTab.this).getResponseDataByGUID("Vendor",
					"GetListByGUID", vendor_Guid,
					PreferenceConnector.readString(ConflictTab.this, "tokenid",
							null), PreferenceConnector.readString(
							ConflictTab.this, "systemUserID", null));

			if (jsonResponseSalesOrder != null
					&& !jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {

				ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

				String isErrorSalesOrder = responseCollectionSalesOrder.Response
						.get(0).ResStatus.IsError;
				String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
				if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
					vendors vendor = responseCollectionSalesOrder.Response
							.get(0).ResData.vendors;
					arrayListVendor = vendor.vendor;
				}

			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();

			final InsertData insertdata = new InsertData(ConflictTab.this);
			if (arrayListVendor != null && arrayListVendor.size() > 0) {

				for (int i = 0; i < arrayListVendor.size(); i++) {
					String dbdate = "";
					Cursor cur;
					cur = DBAdapter.getAllRows("Vendor",
							"VendorGUID = '" + vendor_Guid + "'");
					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null) {
						cur.close();
					}

					if ((cm.isDateBefore(arrayListVendor.get(i).modifiedon,
							dbdate).equalsIgnoreCase("1"))) {
						// show dialog
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ConflictTab.this);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(
								R.layout.alert_dialog_view, null);
						TextView title = (TextView) layout
								.findViewById(R.id.title);
						TextView message = (TextView) layout
								.findViewById(R.id.message);
						title.setVisibility(View.GONE);
						message.setText("You already have latest data. Do you still want to continue?");

						builder.setView(layout);
						builder.setCancelable(false)
								.setPositiveButton(
										"Yes",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												insertdata
														.getVendorDataFromServerResponse(arrayListVendor
																.get(0));
												dialog.cancel();
												Toast.makeText(
														ConflictTab.this,
														"Sales downloaded Successfully.",
														Toast.LENGTH_LONG)
														.show();
											}
										})
								.setNegativeButton(
										"No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						builder.create();
						builder.show();

					} else {
						insertdata.getVendorDataFromServerResponse(arrayListVendor
										.get(i));
					}
				}
			}
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Uploads the selected vendor through cm.uploadVendorByGUID; the toast depends only on Error,
	 * which the upload call does not change.
	 */
	private class UploadVendorAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			if (vendor_Guid != null) {
				cm.uploadVendorByGUID(PreferenceConnector.readString(
						ConflictTab.this, "systemUserID", "0"), vendor_Guid);
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();

			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ConflictTab.this, "Vendor Synced Successully.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Customer download: the 405 and IsError checks are nested here, but they give the same
	 * outcome as the other download tasks.
	 */
	private class DownloadCustomerAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<customer> arrayListCustomer;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			JsonResponse jsonResponseSalesOrder = new WebService(
					ConflictTab.this).getResponseDataByGUID(
					"Customer", "GetListByGUID",
					customer_Guid,
					PreferenceConnector.readString(ConflictTab.this, "tokenid",
							null), PreferenceConnector.readString(
							ConflictTab.this, "systemUserID", null));

			if (jsonResponseSalesOrder != null) {

				if (jsonResponseSalesOrder.ResponseCollection.Response
						.get(0).ResStatus.Message.Code
						.equals("405") == false) {

					ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

					String isErrorSalesOrder = responseCollectionSalesOrder.Response
							.get(0).ResStatus.IsError;
					String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
					if (!isErrorSalesOrder.equalsIgnoreCase("true")) {

						customers customers = responseCollectionSalesOrder.Response
								.get(0).ResData.customers;
						arrayListCustomer = customers.customer;
					}
				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();

			final InsertData insertdata = new InsertData(ConflictTab.this);
			if (arrayListCustomer != null && arrayListCustomer.size() > 0) {

				for (int i = 0; i < arrayListCustomer.size(); i++) {
					String dbdate = "";
					Cursor cur;
					cur = DBAdapter.getAllRows("Customer",
							"CustomerGUID = '" + customer_Guid + "'");
					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null) {
						cur.close();
					}

					// A newer local copy leads to the dialog, whose Yes writes the first server
					// customer; otherwise record i is written directly.
					if ((cm.isDateBefore(
							arrayListCustomer.get(i).modifiedon, dbdate)
							.equalsIgnoreCase("1"))) {
						// show dialog
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ConflictTab.this);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(
								R.layout.alert_dialog_view, null);
						TextView title = (TextView) layout
								.findViewById(R.id.title);
						TextView message = (TextView) layout
								.findViewById(R.id.message);
						title.setVisibility(View.GONE);
						message.setText("You already have latest data. Do you still want to continue?");

						builder.setView(layout);
						builder.setCancelable(false)
								.setPositiveButton(
										"Yes",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

												insertdata
														.getCustomerDataFromServerResponse(arrayListCustomer
																.get(0));
												dialog.cancel();
												Toast.makeText(
														ConflictTab.this,
														"Sales downloaded Successfully.",
														Toast.LENGTH_LONG)
														.show();
											}
										})
								.setNegativeButton(
										"No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						builder.create();
						builder.show();

					} else {

						insertdata
								.getCustomerDataFromServerResponse(arrayListCustomer.get(i));
					}
				}
			}
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Syncs the customer's billing and shipping addresses before the customer itself, so the
	 * customer upload runs after both address calls.
	 */
	private class UploadCustomerAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			String bill_AddressGuid = null;
			String shippingGuid = null;
			if (customer_Guid != null) {
				// The two address GUIDs come from the stored customer row; when it is missing they
				// stay null and are still passed to syncAddress.
				Cursor cur = DBAdapter.getAllRows("Customer",
						"CustomerGUID='" + customer_Guid + "'");

				if (cur != null && cur.getCount() > 0) {
					bill_AddressGuid = cur.getString(cur
							.getColumnIndex("Bill_AddressGUID"));
					shippingGuid = cur.getString(cur
							.getColumnIndex("Ship_AddressGUID"));
				}
				JsonResponse syncBillAddressItemsResponse = webService
						.syncAddress(bill_AddressGuid, "", "",
								PreferenceConnector.readString(
										ConflictTab.this, "systemUserID", "0"));

				if (syncBillAddressItemsResponse != null) {
					ResStatus syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResStatus;
					if (syncBillAddressItemsResponseStatus.IsError
							.equalsIgnoreCase("false")) {
						// Error collects the server message texts: the billing text first, then
						// the shipping text or error message appended, starting from "".
						Error = syncBillAddressItemsResponseStatus.Message.Text
								.toString();
						ResData customerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response
								.get(0).ResData;

						address address = customerResponseData.address;
						// A successful address response is written back locally through
						// cm.updateAddressAfterSync before the next address is sent.
						cm.updateAddressAfterSync(address);

					} else {
						if (syncBillAddressItemsResponseStatus.Error.ErrCode != null) {
							if (!syncBillAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
								Error = Error
										+ syncBillAddressItemsResponseStatus.Error.ErrMsg
												.toString();

							}
						}
					}
				}
				
				JsonResponse syncShipAddressResponse = webService.syncAddress(shippingGuid, "", "", PreferenceConnector.readString(ConflictTab.this, "systemUserID", "0"));
				
				if (syncShipAddressResponse != null) {
					ResStatus syncShipAddressResponseStatus = syncShipAddressResponse.ResponseCollection.Response.get(0).ResStatus;
					if (syncShipAddressResponseStatus.IsError.equalsIgnoreCase("false")) {
						Error = Error + syncShipAddressResponseStatus.Message.Text.toString();
						
						ResData customerResponseData = syncShipAddressResponse.ResponseCollection.Response.get(0).ResData;
						 
						address address = customerResponseData.address;
						
						cm.updateAddressAfterSync(address);
						

					} else {
						if (syncShipAddressResponseStatus.Error.ErrCode != null) {
							if (!syncShipAddressResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {
								Error = Error
										+ syncShipAddressResponseStatus.Error.ErrMsg
												.toString();

							}
						}
					}
				}

				// The customer upload runs whatever the results of the two address calls were.
				cm.uploadCustomerGuid(customer_Guid,
						PreferenceConnector.readString(ConflictTab.this,
								"systemUserID", "0"));
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();

			// Error holds the collected message texts, so a non-empty value leads to the success
			// toast and an empty one to the failure toast.
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Customer Synced Successully.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Uploads the selected sales order through cm.uploadSalesBySyncStatus; the toast depends only
	 * on Error, which the call leaves unchanged.
	 */
	private class UploadSalesAsyncAction extends AsyncTask<String, Void, String> {
		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			if (sel_GUID != null) {

				cm.uploadSalesBySyncStatus(PreferenceConnector.readString(
						ConflictTab.this, "systemUserID", "0"), sel_GUID);

			}

			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {

			m_ProgressDialog.dismiss();
			if (Error != null && Error.equalsIgnoreCase("") == false) {
				Toast.makeText(ConflictTab.this, "Error in syncing some data.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ConflictTab.this, "Sales Synced Successully.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Uploads inventory linked to an order, an item, or both, and shows the helper's returned
	 * text.
	 */
	private class UploadInventoryAsyncTaskClass extends AsyncTask<String, Void, String> {

		private String Error = null;
		public ProgressDialog m_ProgressDialog;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(ConflictTab.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... url) {
			// When both GUID fields are set, both uploads run and Error keeps the second result;
			// the fields are never cleared, so a value from an earlier click still counts.
			if (businessOrderGUID != null) {
				Error = cm.uploadAllInventoryBySyncStatus(
						PreferenceConnector.readString(ConflictTab.this,
								"systemUserID", "0"), businessOrderGUID, null);
			}
			if (inventoryItemGUID != null) {
				Error = cm.uploadAllInventoryBySyncStatus(
						PreferenceConnector.readString(ConflictTab.this,
								"systemUserID", "0"), null, inventoryItemGUID);

			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			try {
				Toast.makeText(getApplicationContext(), Error,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// ..................for performing the jump from any page ......

	int prevVisibleItem = 0;
	/**
	 * True after Go until performPageJump accepts the typed page; the Prev button reads it.
	 */
	boolean isGoClicked = false;

	/**
	 * Required by AbsListView.OnScrollListener; only onScroll does any work.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Callbacks where the first visible row has not changed are ignored. For example, moving
		// from 0 to 3 shows the paging bar, and moving from 3 back to 1 hides it.
		if (prevVisibleItem != firstVisibleItem) {

			if (prevVisibleItem < firstVisibleItem) {
				Log.i(TAG, "scrolling down...123");
				linearlayout_pagination.setVisibility(View.VISIBLE);
			} else {
				Log.i(TAG, "scrolling up...321");
				linearlayout_pagination.setVisibility(View.GONE);
			}
			prevVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * The first block disables everything when one page holds all rows; the later blocks then set
	 * the buttons again from increment. For example, page 3 of 3 disables Next and Last and
	 * enables Prev and First.
	 */
	private void CheckEnable() {
		if (TOTAL_LIST_ITEMS <= NUM_ITEMS_PAGE) {
			btn_next.setEnabled(false);
			btn_last.setEnabled(false);
			btn_prev.setEnabled(false);
			btn_first.setEnabled(false);
		}
		if (increment == pageCount) {
			btn_next.setEnabled(false);
			btn_last.setEnabled(false);
		} else {
			btn_next.setEnabled(true);
			btn_last.setEnabled(true);
		}
		if (increment == 1) {
			btn_prev.setEnabled(false);
			btn_first.setEnabled(false);
		} else {
			btn_first.setEnabled(true);
			btn_prev.setEnabled(true);
		}
	}

	/**
	 * Hides the keyboard and reads the typed page; a non-numeric entry falls back to the current
	 * page. Page 0 and pages beyond pageCount are rejected.
	 */
	private void performPageJump() {

		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);

		int checkpageNo = increment;
		try {
			checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (checkpageNo != 0 && checkpageNo <= pageCount) {
			// offset is added to rather than assigned, so the caller must have set it to zero
			// first. For example, typing 3 with 30 rows per page gives offset 60.
			if (checkpageNo >= increment) {
				increment = checkpageNo;
				offset += (checkpageNo - 1) * NUM_ITEMS_PAGE;
				
				new LoadScreenAsyncTaskClass().execute();

			}

			else if (checkpageNo <= increment) {
				if (checkpageNo >= 1) {
					increment = checkpageNo;

				}
				offset += (checkpageNo - 1) * NUM_ITEMS_PAGE;
				
				new LoadScreenAsyncTaskClass().execute();

			} else if (checkpageNo == 1) {
				increment = 1;
				offset = 0;
				
				new LoadScreenAsyncTaskClass().execute();

			} else {
				increment = pageCount;
				offset = (pageCount - 1) * NUM_ITEMS_PAGE;
				
				new LoadScreenAsyncTaskClass().execute();

			}
			// Cleared only after a page is accepted, so after an invalid entry the Prev button
			// still reads the typed number.
			isGoClicked = false;
		} else {
			// For an invalid page, the offset and the field are put back to the current page; for
			// example, page 2 at 30 rows gives offset 30.
			Toast.makeText(ConflictTab.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG)
					.show();
			offset = (increment - 1) * NUM_ITEMS_PAGE;
			page_no.setText("" + increment);
		}
	}

	/**
	 * Returns the sync_product layout and sets BaseActivity's showbackIcon flag to true.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.sync_product;
	}
}
