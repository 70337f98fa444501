/*
 * Lists the locally stored records of one entity kind, one page at a time from the SQLite tables,
 * and lets the user send a single record to the server or fetch it back by GUID. Which Intent
 * extra is present picks the kind: Product, Order, Inventory, Sale, catey, vendy or custy.
 * LoadScreenAsyncTaskClass calls getAllValuesFromTable on a background thread with a LIMIT built
 * from offset and NUM_ITEMS_PAGE, then binds the returned RowData list to ProgressAdapter and
 * updates the page summary. The paging buttons, the page field and performPageJump change
 * increment and offset and start a new load. A row's upload or download area writes that row's
 * GUID into a shared field that the matching AsyncTask reads, then starts a list reload; download
 * tasks compare the server's modifiedon with the local ModifiedOn through cm.isDateBefore and ask
 * before overwriting when it answers "1".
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
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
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
import com.cyreto.webservices.bovcm;
import com.cyreto.webservices.bovendorcontactmaps;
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

/**
 * Acts as its own OnClickListener for the three navigating tabs and the four paging buttons, and
 * as the list's item-click and scroll listener. Per-row upload and download actions are wired
 * separately by ProgressAdapter.getView on each row's layouts.
 */
public class SyncingListing extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnScrollListener {

	private static final String TAG = "SyncingListing";
	/**
	 * Tab views open the sibling tab screens, the btn_* views drive paging, and page_display,
	 * display_page_no and display_page_count form the page summary that
	 * LoadScreenAsyncTaskClass.onPostExecute rewrites after a load that returned rows.
	 */
	private TextView tab_all, tab_synced, tab_unsynced, tab_conflict, title,
			btn_prev, btn_next, btn_last, btn_first, page_display,
			display_page_count, display_page_no, title_left, title_right;
	private ListView item_list;
	/**
	 * Accumulator that getAllValuesFromTable appends to. doInBackground replaces it with a new
	 * empty list before each load, so it is non-null when that method runs and a page does not
	 * carry rows over from the previous one.
	 */
	private ArrayList<RowData> arrayListRowData = null;
	/**
	 * The list handed to ProgressAdapter, assigned from getAllValuesFromTable's return value,
	 * which is the same list object as arrayListRowData. getView reads priority codes from it by
	 * position, so it has to stay the list the current adapter was built from.
	 */
	private ArrayList<RowData> arRowDatas = null;
	private ProgressAdapter adapterOfList;
	/**
	 * Paging bar: made visible after a load that returned rows, hidden when the page is empty, and
	 * shown or hidden by onScroll as the user scrolls down or up.
	 */
	private LinearLayout linearlayout_pagination;
	/**
	 * One CommonMethods instance used both for formatting and lookups in getView and for the
	 * upload calls made inside doInBackground of the upload tasks.
	 */
	private CommonMethods cm;
	/**
	 * Created once in onCreate. DownloadProductAsyncAction and UploadCustomerAsyncAction use it,
	 * while the other download tasks construct their own WebService.
	 */
	private WebService webService;
	/**
	 * Argument channel between the row click handlers and the AsyncTasks: a handler stores the
	 * row's m_ID here and the task reads it later, in doInBackground or onPostExecute. Nothing in
	 * this class resets these fields, so a value set by an earlier click stays in place.
	 * UploadInventoryAsyncTaskClass checks both businessOrderGUID and inventoryItemGUID and acts
	 * on whichever are non-null.
	 */
	private String businessOrderGUID = null, inventoryItemGUID = null,
			productGUID = null, category_Guid = null, vendor_Guid = null,
			customer_Guid = null;
	/**
	 * GUID of the sales order chosen in a Sale row, read by both DownloadSalesAsyncAction and
	 * UploadSalesAsyncAction.
	 */
	private String sel_GUID;
	private ProgressBar titleProgressBar;
	/**
	 * Page field. It is set to increment after a load that returned rows. Go and Next read it as
	 * the target page, First and Last only check that it is non-empty, and Prev reads it when
	 * isGoClicked is set.
	 */
	private EditText page_no;
	private TextView tv_no_rec;
	ActionBar ab;

	/**
	 * Total number of active records for the current entity, written at the end of
	 * getAllValuesFromTable from a separate COUNT query, so it covers all pages rather than the
	 * current one.
	 */
	int count = 0;
	/**
	 * Current page number, starting at 1, shown in page_no and compared with pageCount by
	 * CheckEnable.
	 */
	public int increment = 1;
	/**
	 * Zero-based index of the first row to fetch, used as the first number of the LIMIT clause.
	 * First, Last, Next and performPageJump set it from a page number as (page - 1) *
	 * NUM_ITEMS_PAGE, so page 3 with 30 rows per page gives 60. Prev instead subtracts
	 * NUM_ITEMS_PAGE from its current value.
	 */
	public int offset = 0;
	/**
	 * Copy of count taken in doInBackground. It feeds pageCount, the "x to y out of total" summary
	 * and CheckEnable.
	 */
	public int TOTAL_LIST_ITEMS = 0;
	/**
	 * Rows per page. It starts at 30 and onCreate replaces it with ReadWriteXml.getPageSize for
	 * the entity kind. It divides TOTAL_LIST_ITEMS in doInBackground, so a page size of 0 would
	 * throw there.
	 */
	public int NUM_ITEMS_PAGE = 30;
	/**
	 * Set when Go is pressed with a non-empty page field and cleared by performPageJump once the
	 * page is accepted. While it is set, Prev takes its starting page from the field instead of
	 * from increment.
	 */
	boolean isGoClicked = false;
	/**
	 * Number of pages: TOTAL_LIST_ITEMS divided by NUM_ITEMS_PAGE, rounded up, and 0 when there
	 * are no records.
	 */
	private int pageCount;
	/**
	 * The firstVisibleItem seen by the previous onScroll call. Page changes and loads reset it to
	 * 0, so the next scroll is measured from the top of the new page.
	 */
	int prevVisibleItem = 0;
	Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The findViewById calls below need the views to exist once super.onCreate returns.
		super.onCreate(savedInstanceState);

		setUpToolbar();
		ab = getSupportActionBar();
		// Adds this activity to DataSetter's static arrayListActivity.
		DataSetter.arrayListActivity.add(this);

		cm = new CommonMethods(this);

		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_synced = (TextView) findViewById(R.id.tab_synced);
		tab_unsynced = (TextView) findViewById(R.id.tab_unsynced);
		tab_conflict = (TextView) findViewById(R.id.tab_conflicted);
		tv_no_rec = (TextView) findViewById(R.id.tv_no_rec);
		// tab_all is marked as the current tab and gets no click listener; only the other three
		// tabs navigate.
		tab_all.setSelected(true);
		setTitle(getIntent().getStringExtra("title"));
		tab_synced.setOnClickListener(this);
		tab_unsynced.setOnClickListener(this);
		tab_conflict.setOnClickListener(this);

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

		// Keeps the soft keyboard hidden when the screen opens, even though page_no is an
		// EditText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);

		// Go handler. prevVisibleItem and offset are zeroed first because performPageJump adds
		// (page - 1) * NUM_ITEMS_PAGE to offset, so starting from 0 yields the absolute position.
		// For example, typing 4 with 30 rows per page ends at offset 90.
		page_no.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Go action is handled. The method returns false in every case, so the
				// editor event is not consumed.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					prevVisibleItem = 0;
					offset = 0;

					if (page_no.getText().toString().trim() != null
							&& !page_no.getText().toString().trim().equals("")) {
						isGoClicked = true;
						performPageJump();
					} else {
						// Empty field: shows the valid_page message and restores both offset and
						// the field from the current page. With increment 2 and 30 rows per page
						// this gives offset 30 and the text "2".
						Toast.makeText(
								SyncingListing.this,
								getResources().getString(
										R.string.valid_page),
								Toast.LENGTH_LONG).show();
						offset = (increment - 1) * NUM_ITEMS_PAGE;
						page_no.setText("" + increment);
					}
				}
				return false;
			}
		});

		String s[][] = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };

		webService = new WebService(this);

		item_list.setOnItemClickListener(this);
		item_list.setOnScrollListener(this);

		// The page size follows the entity extra. The extras are checked in sequence, so if more
		// than one were present the last matching check would win. The keys are passed to
		// ReadWriteXml.getPageSize as they are.
		if (getIntent().hasExtra("Product")) {
			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("4010");
		}

		if (getIntent().hasExtra("Order")) {
			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("3030");
		}

		if (getIntent().hasExtra("Sale")) {
			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("3010");
		}

		if (getIntent().hasExtra("Inventory")) {
			NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("2020");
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

		// First load: increment is 1 and offset is 0 from the field initialisers, so it fetches
		// page 1.
		LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
		loadscreen.execute();

		// When connected, starts SyncErrorLogAsyncTaskClass on the thread-pool executor of the
		// app's own AsyncTask class. Any exception from this step is printed and the screen
		// carries on.
		try {
			NetInfo netInfo = new NetInfo(this);

			if (netInfo.isConnected()) {
				SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
						this);
				syncErrorLogAsyncTaskClass.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the toolbar inherited from BaseActivity. When it is present, its navigation icon routes
	 * to backClick, the same path the hardware back key takes.
	 */
	private void setUpToolbar() {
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
	 * Opens the Sync screen and finishes this one, which removes this list from the back stack.
	 */
	private void backClick() {
		startActivity(new Intent(this, Sync.class));
		this.finish();
	}

	/**
	 * Dispatches with independent if blocks. A tab click restarts the sibling tab screen with the
	 * same entity extra and a title, then finishes this one. A paging button adjusts increment and
	 * offset and starts a new LoadScreenAsyncTaskClass.
	 */
	@Override
	public void onClick(View v) {

		// Forwards whichever entity extra this screen was opened with, as the same name-value
		// pair, plus a matching title to SyncedTab, then finishes so the tab screens replace one
		// another.
		if (v.equals(tab_synced)) {
			Intent i = new Intent(SyncingListing.this, SyncedTab.class);

			if (getIntent().hasExtra("Product")) {
				i.putExtra("title", "Sync Product");
				i.putExtra("Product", "Product");
			}

			if (getIntent().hasExtra("Order")) {
				i.putExtra("title", "Sync Order");
				i.putExtra("Order", "Order");
			}

			if (getIntent().hasExtra("Inventory")) {
				i.putExtra("title", "Sync Inventory");
				i.putExtra("Inventory", "Inventory");
			}

			if (getIntent().hasExtra("Sale")) {
				i.putExtra("title", "Sync Sale");
				i.putExtra("Sale", "Sale");
			}

			if (getIntent().hasExtra("catey")) {
				i.putExtra("title", "Category");
				i.putExtra("catey", "catey");
			}

			if (getIntent().hasExtra("vendy")) {
				i.putExtra("title", "Vendor");
				i.putExtra("vendy", "vendy");
			}

			if (getIntent().hasExtra("custy")) {
				i.putExtra("title", "Customer");
				i.putExtra("custy", "custy");
			}

			startActivity(i);
			finish();
		}

		// Same forwarding of the entity extra and title, to UnsyncedTab.
		if (v.equals(tab_unsynced)) {
			Intent i = new Intent(SyncingListing.this, UnsyncedTab.class);

			if (getIntent().hasExtra("Product")) {
				i.putExtra("title", "Sync Product");
				i.putExtra("Product", "Product");
			}

			if (getIntent().hasExtra("Order")) {
				i.putExtra("title", "Sync Order");
				i.putExtra("Order", "Order");
			}

			if (getIntent().hasExtra("Inventory")) {
				i.putExtra("title", "Sync Inventory");
				i.putExtra("Inventory", "Inventory");
			}

			if (getIntent().hasExtra("Sale")) {
				i.putExtra("title", "Sync Sale");
				i.putExtra("Sale", "Sale");
			}

			if (getIntent().hasExtra("catey")) {
				i.putExtra("title", "Category");
				i.putExtra("catey", "catey");
			}

			if (getIntent().hasExtra("vendy")) {
				i.putExtra("title", "Vendor");
				i.putExtra("vendy", "vendy");
			}

			if (getIntent().hasExtra("custy")) {
				i.putExtra("title", "Customer");
				i.putExtra("custy", "custy");
			}

			startActivity(i);
			finish();
		}

		// Same forwarding of the entity extra and title, to ConflictTab.
		if (v.equals(tab_conflict)) {
			Intent i = new Intent(SyncingListing.this, ConflictTab.class);

			if (getIntent().hasExtra("Product")) {
				i.putExtra("title", "Sync Product");
				i.putExtra("Product", "Product");
			}

			if (getIntent().hasExtra("Order")) {
				i.putExtra("title", "Sync Order");
				i.putExtra("Order", "Order");
			}

			if (getIntent().hasExtra("Inventory")) {
				i.putExtra("title", "Sync Inventory");
				i.putExtra("Inventory", "Inventory");
			}

			if (getIntent().hasExtra("Sale")) {
				i.putExtra("title", "Sync Sale");
				i.putExtra("Sale", "Sale");
			}

			if (getIntent().hasExtra("catey")) {
				i.putExtra("title", "Category");
				i.putExtra("catey", "catey");
			}

			if (getIntent().hasExtra("vendy")) {
				i.putExtra("title", "Vendor");
				i.putExtra("vendy", "vendy");
			}

			if (getIntent().hasExtra("custy")) {
				i.putExtra("title", "Customer");
				i.putExtra("custy", "custy");
			}

			startActivity(i);
			finish();
		}

		// First page. It only acts when the field holds text; an empty field is just refilled with
		// the current page number.
		if (v == btn_first) {
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				prevVisibleItem = 0;
				increment = 1;
				offset = 0;
				LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
				loadscreen.execute();
			} else {
				page_no.setText("" + increment);
			}
		}

		// Previous page. Traced without Go: increment 3, offset 60 and 30 per page give
		// checkpageNo 3, so increment becomes 2 and offset 30. On page 1, CheckEnable has already
		// disabled this button after the last load.
		if (v == btn_prev) {
			prevVisibleItem = 0;

			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				int checkpageNo = 0;
				// After Go, the typed page is the starting point; otherwise the current page is.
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
					// offset moves back one page from its current value rather than being
					// recomputed. It therefore lands on the right rows only while offset matched
					// increment before the click.
					offset = offset - NUM_ITEMS_PAGE;
				}

				LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
				loadscreen.execute();
			} else {
				page_no.setText("" + increment);
			}
		}

		// Next page. offset is zeroed so the later assignment gives (increment - 1) *
		// NUM_ITEMS_PAGE. Traced: field "2", increment 2 and pageCount 5 keep checkpageNo at 2, so
		// increment becomes 3 and offset 0 + 2 * 30 = 60.
		if (v == btn_next) {
			prevVisibleItem = 0;
			offset = 0;

			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				int checkpageNo = Integer.valueOf(page_no.getText().toString()
						.trim());
				// When the field already shows the last page number, or a page below the current
				// one, the step is taken from the current page instead of the typed value.
				if (pageCount == checkpageNo || checkpageNo < increment)
					checkpageNo = increment;
				if (checkpageNo >= increment) {
					increment = checkpageNo + 1;
					// Moving onto the last page sets offset directly; pageCount 5 with 30 per page
					// gives 120.
					if (increment == pageCount) {
						offset = (pageCount - 1) * NUM_ITEMS_PAGE;
					} else {
						offset = offset + ((increment - 1) * NUM_ITEMS_PAGE);
					}
				}

				LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
				loadscreen.execute();
			} else {
				page_no.setText("" + increment);
			}
		}

		// Last page: increment becomes pageCount and offset points at that page's first row, so 5
		// pages of 30 give offset 120.
		if (v == btn_last) {
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				prevVisibleItem = 0;
				increment = pageCount;
				offset = (pageCount - 1) * NUM_ITEMS_PAGE;

				LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
				loadscreen.execute();
			} else {
				page_no.setText("" + increment);
			}
		}
	}

	/**
	 * Runs on the LoadScreenAsyncTaskClass background thread and appends one RowData per fetched
	 * row to arrayListRowData, which the caller must have created. Each entity branch stores
	 * different columns in the mR1C1 to mR1C10 slots, and ProgressAdapter.getView reads them back
	 * by the same slot numbers, so a change on one side needs the matching change on the other. It
	 * also sets count from a COUNT query with the same filter, or to 0 when no entity extra
	 * matched.
	 */
	private ArrayList<RowData> getAllValuesFromTable() {
		Cursor cur = null;
		prevVisibleItem = 0;
		String queryNoOfrecords = null;

		String limit = null;
		// Uses SQLite's "LIMIT offset, count" form: offset 60 with 30 per page gives " LIMIT 60,
		// 30", which returns rows 61 to 90. The leading space lets it be appended directly after
		// the WHERE clause.
		limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;

		// Product slots: C1 Name, C2 ProductNumber, C3 PurchasePrice, C4 SalePrice, C5
		// DefaultCategoryGUID, C6 ModifiedOn, C7 DownloadOn, C8 SyncStatus, C9 ProductGUID again,
		// and C10 the local image path when the file exists.
		if (getIntent().hasExtra("Product")) {
			cur = DBAdapter
					.query("Select  ProductGUID, Name, ProductNumber, PurchasePrice, SalePrice, DefaultCategoryGUID, ModifiedOn, DownloadOn,SyncStatus, ProductGUID, PrimaryImageGUID From Product  Where ActiveStatus ='1' "
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords FROM  Product WHERE ActiveStatus = '1' ";
			if (cur != null && cur.getCount() > 0) {
				// The loop reads columns before its first moveToNext, so it relies on the cursor
				// from DBAdapter.query already being positioned on the first row.
				for (int i = 0; i < cur.getCount(); i++) {
					RowData rowData = new RowData();
					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("ProductGUID")));
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("Name")));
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

					// Resolve the primary image path, only kept if the file exists locally
					try {
						// Looks up the product's primary image in StoredFile. C10 is set only when
						// a FileUrl is non-null and names an existing file; if several rows match,
						// the last such one wins. Leaving C10 null makes getView show the noimage
						// drawable.
						Cursor curImage = DBAdapter
								.query("Select FileUrl from StoredFile where StoredFileGUID ='"
										+ cur.getString(cur
												.getColumnIndex("PrimaryImageGUID"))
										+ "' AND ActiveStatus = '1' ", null);
						if (curImage != null && curImage.getCount() > 0) {
							for (int imageIndex = 0; imageIndex < curImage
									.getCount(); imageIndex++) {
								String url = curImage.getString(curImage
										.getColumnIndex("FileUrl"));

								if (url != null) {
									File imageFile = new File(url);

									if (imageFile.exists()) {
										rowData.setmR1C10(url);
									}
								}
								curImage.moveToNext();
							}
						}
						if (curImage != null && !curImage.isClosed()) {
							curImage.close();
						}

					} catch (OutOfMemoryError e) {
						// Exceptions and OutOfMemoryError from the image lookup are printed and
						// swallowed, so the row is still added without an image.
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					arrayListRowData.add(rowData);
					cur.moveToNext();
					Log.i("Hell", "added product");
				}
			}

			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
		}

		// Order slots: C1 BusinessOrderGUID, C2 line item count from cm, C3 OrderNumber, C4
		// PriorityCode, C5 TotalOrderAmount, C6 status text, C7 ModifiedOn, C8 OrderOn, C9
		// SyncStatus, C10 vendor name.
		if (getIntent().hasExtra("Order")) {
			cur = DBAdapter
					.query("Select BusinessOrderGUID ,VendorGUID ,OrderNumber ,PriorityCode ,CurrentOrderStatusID ,TotalOrderAmount ,ModifiedOn  ,OrderOn, SyncStatus From BusinessOrder where  ActiveStatus ='1' "
							+ limit, null);

			queryNoOfrecords = "SELECT count(*) as noOfRecords FROM  BusinessOrder WHERE ActiveStatus = '1' ";
			if (cur != null && cur.getCount() > 0) {

				for (int i = 0; i < cur.getCount(); i++) {

					RowData rowData = new RowData();

					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("BusinessOrderGUID")));
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("BusinessOrderGUID")));

					int noOfitem = cm.getNoOfItemsOfBusinessOrder(cur
							.getString(cur
									.getColumnIndex("BusinessOrderGUID")));
					rowData.setmR1C2("" + noOfitem);

					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("OrderNumber")));

					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("PriorityCode")));

					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("TotalOrderAmount")));

					// The stored CurrentOrderStatusID is turned into display text here, so the row
					// holds the text rather than the id.
					rowData.setmR1C6(cm.getStatusForPurchaseOrder(cur
							.getString(cur
									.getColumnIndex("CurrentOrderStatusID"))));

					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("ModifiedOn")));

					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("OrderOn")));

					rowData.setmR1C9(cur.getString(cur
							.getColumnIndex("SyncStatus")));

					// Looks up the vendor name for each row. When no Vendor row matches, C10 stays
					// null and getView leaves tv_vendor untouched.
					Cursor curVendor = DBAdapter.getAllRows(
							"Vendor", "VendorGUID"
									+ "='"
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

		// Inventory slots: m_ID InventoryItemGUID, C1 ProductGUID, C2 product name, C3 number, C4
		// QtyOnHand, C5 QtyFulfilled, C6 QtySold, C7 QtySoldShipped, C8 ModifiedOn, C9 CreatedOn,
		// C10 SyncStatus.
		if (getIntent().hasExtra("Inventory")) {
			cur = DBAdapter
					.query("Select P.ProductGUID AS ProductGUID,P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,P.PrimaryImageGUID AS PrimaryImageGUID, Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QtyOnHand,Iv.QuantityFulfilled AS QtyFulfilled,Iv.QuantitySold AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice ,Iv.CreatedOn AS CreatedOn, Iv.ModifiedOn AS ModifiedOn, Iv.SyncStatus AS SyncStatus From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus ='1' "
							+ limit, null);
			// The count repeats the page query's join and filter, so pageCount matches the rows
			// that can actually be paged.
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus ='1' ";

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

		// Sale slots follow the order layout, with three differences: C6 is status text from
		// getStatusForSalesOrder, C8 is CreatedOn instead of OrderOn, and C10 is the customer's
		// FullName.
		if (getIntent().hasExtra("Sale")) {
			cur = DBAdapter
					.query("Select SalesOrderGUID ,CustomerGUID ,OrderNumber ,PriorityCode ,CurrentOrderStatusID ,TotalAmountPayable,ModifiedOn ,CreatedOn ,SyncStatus From SalesOrder  where ActiveStatus ='1' "
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords FROM SalesOrder  where ActiveStatus ='1' ";

			if (cur != null && cur.getCount() > 0) {

				for (int i = 0; i < cur.getCount(); i++) {

					RowData rowData = new RowData();

					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("SalesOrderGUID")));
					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("SalesOrderGUID")));

					int noOfitem = cm.getNoOfItemsForSales(cur.getString(cur
							.getColumnIndex("SalesOrderGUID")));
					rowData.setmR1C2("" + noOfitem);

					rowData.setmR1C3(cur.getString(cur
							.getColumnIndex("OrderNumber")));

					rowData.setmR1C4(cur.getString(cur
							.getColumnIndex("PriorityCode")));

					rowData.setmR1C5(cur.getString(cur
							.getColumnIndex("TotalAmountPayable")));

					rowData.setmR1C6(cm.getStatusForSalesOrder(cur
							.getString(cur
									.getColumnIndex("CurrentOrderStatusID"))));

					rowData.setmR1C7(cur.getString(cur
							.getColumnIndex("ModifiedOn")));

					rowData.setmR1C8(cur.getString(cur
							.getColumnIndex("CreatedOn")));

					rowData.setmR1C9(cur.getString(cur
							.getColumnIndex("SyncStatus")));

					// Looks up the customer for the sale, held in a variable named curVendor.
					// FullName is copied only when a row is found.
					Cursor curVendor = DBAdapter.getAllRows(
							"Customer", "CustomerGUID"
									+ "='"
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

		// Category slots: C1 Name, C2 Description or a fixed fallback, C3 CreatedOn, C4
		// ModifiedOn, C5 DownloadOn, C7 ActiveStatus, C8 SyncStatus. C6 is not filled.
		if (getIntent().hasExtra("catey")) {
			cur = DBAdapter
					.query("Select cate.Name, cate.Description, cate.CategoryGUID, cate.CreatedOn, cate.ModifiedOn, cate.DownloadOn, cate.SyncStatus, cate.ActiveStatus From Category cate where cate.ActiveStatus ='1' "
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Category cate where cate.ActiveStatus ='1' ";

			if (cur != null && cur.getCount() > 0) {
				Log.e("Care", "Count: " + cur.getCount());
				for (int i = 0; i < cur.getCount(); i++) {

					RowData rowData = new RowData();

					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("CategoryGUID")));

					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("Name")));

					// Null and empty descriptions both get the fallback text, so the category row
					// always has text in C2.
					if (cur.getString(
							cur.getColumnIndex("Description")) != null
							&& !cur.getString(
									cur.getColumnIndex("Description"))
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

		// The left join keeps vendors that have no VendorCategory row; their VendorCategoryName is
		// null and gets the fallback text below. This query ends without a trailing space, and the
		// leading space in limit keeps the SQL valid.
		if (getIntent().hasExtra("vendy")) {
			cur = DBAdapter
					.query("Select vende.VendorName, vendecate.VendorCategoryName, vende.VendorGUID, vende.CreatedOn, vende.ModifiedOn, vende.DownloadOn, vende.SyncStatus, vende.ActiveStatus From Vendor vende left join VendorCategory vendecate on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID where vende.ActiveStatus = '1'"
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Vendor vende left join VendorCategory vendecate on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID where vende.ActiveStatus = '1' ";

			if (cur != null && cur.getCount() > 0) {
				Log.e("Care", "Count: " + cur.getCount());
				for (int i = 0; i < cur.getCount(); i++) {

					RowData rowData = new RowData();

					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("VendorGUID")));

					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("VendorName")));

					if (cur.getString(cur
							.getColumnIndex("VendorCategoryName")) != null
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

		// Customer rows use the same slot numbers as categories and vendors, with C1 FullName and
		// C2 Email.
		if (getIntent().hasExtra("custy")) {
			cur = DBAdapter
					.query("Select custy.FullName, custy.Email, custy.CustomerGUID, custy.CreatedOn, custy.ModifiedOn, custy.DownloadOn, custy.SyncStatus, custy.ActiveStatus From Customer custy where custy.ActiveStatus = '1' "
							+ limit, null);
			queryNoOfrecords = "SELECT count(*) as noOfRecords From Customer custy where custy.ActiveStatus = '1' ";

			if (cur != null && cur.getCount() > 0) {
				Log.e("Care", "Count: " + cur.getCount());
				for (int i = 0; i < cur.getCount(); i++) {

					RowData rowData = new RowData();

					rowData.setm_ID(cur.getString(cur
							.getColumnIndex("CustomerGUID")));

					rowData.setmR1C1(cur.getString(cur
							.getColumnIndex("FullName")));

					rowData.setmR1C2(cur.getString(cur
							.getColumnIndex("Email")));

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

		// Counted through a fresh CommonMethods instance. queryNoOfrecords stays null when no
		// entity extra matched.
		if (queryNoOfrecords != null) {
			count = new CommonMethods(this).noOfRecord(queryNoOfrecords);
		} else {
			count = 0;
		}

		return arrayListRowData;
	}

	/**
	 * The back key goes to the Sync screen through backClick and is consumed; other keys return
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return false;
	}

	/**
	 * Loads one page. onPreExecute shows a non-cancelable progress dialog on the UI thread, and
	 * doInBackground queries the database and computes pageCount. onPostExecute then binds the
	 * adapter, page summary and button states before dismissing the dialog.
	 */
	private class LoadScreenAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;

		private String Error = null;

		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SyncingListing.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		/**
		 * Fresh lists are created first because getAllValuesFromTable appends to arrayListRowData.
		 */
		protected Boolean doInBackground(final String... url) {

			arrayListRowData = new ArrayList<RowData>();
			arRowDatas = new ArrayList<RowData>();

			try {

				arRowDatas = getAllValuesFromTable();

				TOTAL_LIST_ITEMS = count;
				// Ceiling division. 65 records at 30 per page leave remainder 5, so val is 1 and
				// pageCount is 2 + 1 = 3. 60 records give exactly 2, and 0 records give 0.
				int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
				val = val == 0 ? 0 : 1;
				pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			return true;

		}

		protected void onPostExecute(Boolean result) {
			if (Error != null && !result) {
				Toast.makeText(SyncingListing.this, Error, Toast.LENGTH_LONG)
						.show();
			}

			// A page with rows fills the list and summary; an empty page hides the list and the
			// paging bar and shows tv_no_rec instead.
			if (arRowDatas != null && arRowDatas.size() > 0) {
				item_list.setVisibility(View.VISIBLE);
				linearlayout_pagination.setVisibility(View.VISIBLE);

				adapterOfList = new ProgressAdapter(SyncingListing.this,
						R.layout.list_sync_product, arRowDatas);
				item_list.setAdapter(adapterOfList);

				page_display.setText("Page ");
				page_no.setText("" + increment);
				page_no.setSelection(page_no.getText().length());

				display_page_no.setText(" of " + pageCount);

				// abc is the number of the last row shown. With offset 60, 30 per page and 65
				// records it is 65 because 65 < 90, so the summary reads "61 to 65 out of 65".
				// With 100 records it reads "61 to 90 out of 100".
				int abc = TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE ? TOTAL_LIST_ITEMS
						: (offset) + NUM_ITEMS_PAGE;

				display_page_count.setText((offset + 1) + " to " + abc
						+ " out of " + TOTAL_LIST_ITEMS);

				// CheckEnable runs here, after increment and pageCount have been updated for this
				// load.
				CheckEnable();
			} else {
				tv_no_rec.setVisibility(View.VISIBLE);
				item_list.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
			}
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Row adapter whose getView picks the layout and bindings by the entity extra and reuses
	 * convertView when one is given. getView inflates its own per-entity layouts, so the layout id
	 * handed to super does not decide the row view.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;
		private Context ctx;

		public ProgressAdapter(Context context, int listLayout,
				ArrayList<RowData> objects) {
			super(context, listLayout, objects);
			this.items = objects;
			this.ctx = context;
		}

		/**
		 * Views are inflated only when convertView is null. That works because a list holds one
		 * entity kind, so recycled views already have the right layout. Listeners are reattached
		 * on each bind, so a recycled view's upload and download areas act on the row it now
		 * shows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (getIntent().hasExtra("Product")) {
					view = vi.inflate(R.layout.list_sync_product, null);
				}

				if (getIntent().hasExtra("Order")) {
					view = vi.inflate(R.layout.list_order_sync, null);
				}

				if (getIntent().hasExtra("Inventory")) {
					view = vi.inflate(R.layout.list_inventory_sync, null);
				}

				if (getIntent().hasExtra("Sale")) {
					view = vi.inflate(R.layout.list_sales_sync, null);
				}

				if (getIntent().hasExtra("catey")) {
					view = vi.inflate(R.layout.list_cate_sync, null);
				}

				if (getIntent().hasExtra("vendy")) {
					view = vi.inflate(R.layout.list_vendor_sync, null);
				}

				if (getIntent().hasExtra("custy")) {
					view = vi.inflate(R.layout.list_customer_sync, null);
				}

			}

			// row is read from the adapter's own list. The priority icon code below reads the same
			// position from arRowDatas.
			final RowData row = items.get(position);
			if (row != null) {

				if (getIntent().hasExtra("Product")) {
					ImageView img_product, img_unit_pp, img_unit_sp;

					TextView tv_product, tv_sku, tv_cat, tv_pp, tv_sp, tv_modified_on, tv_is_modified, tv_download_on, tv_synced;

					LinearLayout layout_download, layout_uplaod;

					img_product = (ImageView) view
							.findViewById(R.id.img_product);
					img_unit_pp = (ImageView) view
							.findViewById(R.id.img_unit_pp);
					img_unit_sp = (ImageView) view
							.findViewById(R.id.img_unit_sp);

					tv_product = (TextView) view.findViewById(R.id.tv_product);
					tv_sku = (TextView) view.findViewById(R.id.tv_sku);
					tv_cat = (TextView) view.findViewById(R.id.tv_cat);
					tv_pp = (TextView) view.findViewById(R.id.tv_pp);
					tv_sp = (TextView) view.findViewById(R.id.tv_sp);
					tv_modified_on = (TextView) view
							.findViewById(R.id.tv_modified_on);
					tv_is_modified = (TextView) view
							.findViewById(R.id.tv_is_modified);
					tv_download_on = (TextView) view
							.findViewById(R.id.tv_download_on);
					tv_synced = (TextView) view.findViewById(R.id.tv_synced);

					layout_download = (LinearLayout) view
							.findViewById(R.id.layout_download);
					layout_uplaod = (LinearLayout) view
							.findViewById(R.id.layout_upload);

					// The null checks on the views let the product layout leave out any of these
					// ids.
					if (tv_product != null && row.getmR1C1() != null) {
						tv_product.setText(row.getmR1C1());
					}
					if (tv_sku != null) {
						tv_sku.setText("SKU#: " + row.getmR1C2());
					}
					// C5 holds DefaultCategoryGUID; the category name shown comes from
					// cm.getProductDefaultCategory.
					if (tv_cat != null && row.getmR1C5() != null) {
						tv_cat.setText(cm.getProductDefaultCategory(row
								.getmR1C5()));
					}
					if (tv_pp != null && row.getmR1C3() != null) {
						tv_pp.setText(cm.priceDecimalFormator(row.getmR1C3()));
					}
					if (tv_sp != null) {
						tv_sp.setText(cm.priceDecimalFormator(row.getmR1C4()));
					}
					if (tv_modified_on != null) {
						tv_modified_on.setText(cm
								.showDateTimeSpecificTimeZone(row.getmR1C6()));
					}
					// The Modified flag compares the raw ModifiedOn and DownloadOn strings from
					// the database, before any time-zone formatting. Identical text shows No; any
					// difference shows Yes.
					if (tv_is_modified != null && row.getmR1C6() != null
							&& row.getmR1C7() != null) {
						if (row.getmR1C6().equals(row.getmR1C7())) {
							tv_is_modified.setText("No");
						} else {
							tv_is_modified.setText("Yes");
						}
					}
					if (tv_download_on != null) {
						tv_download_on.setText(cm
								.showDateTimeSpecificTimeZone(row.getmR1C7()));
					}
					// SyncStatus codes: "0" Not Synced, "1" Synced, "2" Conflicted.
					if (tv_synced != null) {
						if (row.getmR1C8().equals("0")) {
							tv_synced.setText("Not Synced");
						} else if (row.getmR1C8().equals("1")) {
							tv_synced.setText("Synced");
						} else if (row.getmR1C8().equals("2")) {
							tv_synced.setText("Conflicted");
						}
					}

					// The file is checked again because it may have been removed after the page
					// was loaded; a missing file shows the noimage placeholder.
					if (img_product != null) {
						if (row.getmR1C10() == null) {
							img_product.setImageResource(R.drawable.noimage);
						} else {
							File imageFile = new File(row.getmR1C10());

							if (imageFile.exists()) {
								Bitmap bmp = cm.setImage(row.getmR1C10());
								img_product.setImageBitmap(bmp);
							} else {
								img_product.setImageResource(R.drawable.noimage);
							}
						}
					}

					// The same currency bitmap is used for both the purchase and sale price icons
					// when cm supplies one.
					if (cm.getCurrencyImage() != null) {
						img_unit_sp.setImageBitmap(cm.getCurrencyImage());
						img_unit_pp.setImageBitmap(cm.getCurrencyImage());
					}

					// Upload: the row's GUID goes into productGUID for UploadProduct. The task
					// needs a connection reported by NetInfo and then isOnlineByWifi or
					// isOnlineByCareerWifi; otherwise a toast names the check that failed. Both
					// network branches start the same two tasks.
					layout_uplaod.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							productGUID = row.getm_ID();
							Log.i("SyncingListing", "productGUID&&&"
									+ productGUID);
							if (productGUID != null
									&& !productGUID.equals("")) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {
										UploadProduct uploadprod = new UploadProduct();
										uploadprod.execute();

										// The reload is started after the upload. With
										// AsyncTask.execute both go to the default serial
										// executor, so the reload's query runs after the upload's
										// doInBackground returns.
										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {
										UploadProduct uploadprod = new UploadProduct();
										uploadprod.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});

					// Download: stores the GUID in productGUID for DownloadProductAsyncAction,
					// applies the same connectivity checks as the upload, and queues a reload
					// behind it.
					layout_download.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							productGUID = row.getm_ID();
							if (productGUID != null
									&& !productGUID.equals("")) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										DownloadProductAsyncAction downloadProd = new DownloadProductAsyncAction();
										downloadProd.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										DownloadProductAsyncAction downloadProd = new DownloadProductAsyncAction();
										downloadProd.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}

				// Order rows show C3 order number, C5 total, C10 vendor, C2 item count, C8
				// OrderOn, C6 status text, C7 ModifiedOn and C9 SyncStatus.
				if (getIntent().hasExtra("Order")) {

					ImageView im_priority_icon, img_tpp;
					TextView tv_order_no, tv_tpp, tv_vendor, tv_items,
							tv_order_on, tv_status, tv_modified, tv_is_modified,
							tv_sync_on, tv_is_sync;

					LinearLayout layout_download, layout_uplaod;

					im_priority_icon = (ImageView) view
							.findViewById(R.id.im_priority_icon);
					img_tpp = (ImageView) view.findViewById(R.id.img_tpp);

					tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
					tv_tpp = (TextView) view.findViewById(R.id.tv_tpp);
					tv_vendor = (TextView) view.findViewById(R.id.tv_vendor);
					tv_items = (TextView) view.findViewById(R.id.tv_items);
					tv_order_on = (TextView) view
							.findViewById(R.id.tv_order_on);
					tv_status = (TextView) view.findViewById(R.id.tv_status);
					tv_modified = (TextView) view
							.findViewById(R.id.tv_modified);
					tv_is_modified = (TextView) view
							.findViewById(R.id.tv_is_modified);
					tv_sync_on = (TextView) view.findViewById(R.id.tv_sync_on);
					tv_is_sync = (TextView) view.findViewById(R.id.tv_is_sync);

					layout_download = (LinearLayout) view
							.findViewById(R.id.layout_download);
					layout_uplaod = (LinearLayout) view
							.findViewById(R.id.layout_uplaod);

					if (tv_order_no != null && row.getmR1C3() != null) {
						tv_order_no.setText(row.getmR1C3());
					}
					if (tv_tpp != null && row.getmR1C5() != null) {
						tv_tpp.setText(cm.priceDecimalFormator(row.getmR1C5()));
					}
					if (tv_vendor != null && row.getmR1C10() != null) {
						tv_vendor.setText(row.getmR1C10());
					}
					if (tv_items != null && row.getmR1C2() != null) {
						tv_items.setText(row.getmR1C2());
					}
					if (tv_order_on != null && row.getmR1C8() != null) {
						tv_order_on.setText(cm
								.showDateTimeSpecificTimeZone(row.getmR1C8()));
					}
					if (tv_status != null && row.getmR1C6() != null) {
						tv_status.setText(row.getmR1C6());
					}
					// The Modified flag compares ModifiedOn (C7) with OrderOn (C8) as raw strings.
					// tv_sync_on also shows OrderOn.
					if (tv_is_modified != null && row.getmR1C8() != null
							&& row.getmR1C7() != null) {
						if (row.getmR1C7().equals(row.getmR1C8())) {
							tv_is_modified.setText("No");
						} else {
							tv_is_modified.setText("Yes");
						}
					}
					if (tv_modified != null && row.getmR1C7() != null) {
						tv_modified.setText(cm
								.showDateTimeSpecificTimeZone(row.getmR1C7()));
					}
					if (tv_sync_on != null && row.getmR1C8() != null) {
						tv_sync_on.setText(cm.showDateTimeSpecificTimeZone(row
								.getmR1C8()));
					}
					if (tv_is_sync != null && row.getmR1C9() != null) {
						if (row.getmR1C9().equals("0")) {
							tv_is_sync.setText("Not Synced");
						} else if (row.getmR1C9().equals("1")) {
							tv_is_sync.setText("Synced");
						} else if (row.getmR1C9().equals("2")) {
							tv_is_sync.setText("Conflicted");
						}
					}
					// Priority codes: 1 low, 2 medium, 3 high, 4 immediate
					if (im_priority_icon != null
							&& arRowDatas.get(position).getmR1C4() != null) {
						// PriorityCode must parse as an integer here; values outside 1 to 4 fall
						// through to a black background.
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

					if (cm.getCurrencyImage() != null) {
						img_tpp.setImageBitmap(cm.getCurrencyImage());
					}

					// An order upload stores businessOrderGUID and starts UploadPurchareOrder,
					// then UploadInventoryAsyncTaskClass, which reads the same businessOrderGUID,
					// then a reload. The three run in that order on the serial executor.
					layout_uplaod.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							businessOrderGUID = row.getm_ID();
							Log.i("SyncingListing", "businessOrderGUID&&&"
									+ businessOrderGUID);
							if (businessOrderGUID != null
									&& !businessOrderGUID.equals("")) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {
										UploadPurchareOrder uploadPOrder = new UploadPurchareOrder();
										uploadPOrder.execute();

										UploadInventoryAsyncTaskClass uploadInvent = new UploadInventoryAsyncTaskClass();
										uploadInvent.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {
										UploadPurchareOrder uploadPOrder = new UploadPurchareOrder();
										uploadPOrder.execute();

										UploadInventoryAsyncTaskClass uploadInvent = new UploadInventoryAsyncTaskClass();
										uploadInvent.execute();
										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();

									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});

					// Order download stores businessOrderGUID for DownloadOrderAsyncAction and
					// queues a reload behind it.
					layout_download.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							businessOrderGUID = row.getm_ID();
							if (businessOrderGUID != null
									&& !businessOrderGUID.equals("")) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										DownloadOrderAsyncAction downLoadOrder = new DownloadOrderAsyncAction();
										downLoadOrder.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										DownloadOrderAsyncAction downLoadOrder = new DownloadOrderAsyncAction();
										downLoadOrder.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}

				// Inventory rows show C2 product name, C3 number and C4 on hand. C7 (sold-shipped)
				// goes to tv_qty_sold and C6 (sold) to tv_qty_booked. C8 ModifiedOn, C9 CreatedOn
				// and C10 SyncStatus fill the rest.
				if (getIntent().hasExtra("Inventory")) {
					TextView tv_prod, tv_sku, tv_qty_oh, tv_qty_sold,
							tv_qty_booked, tv_qty_pqoh, tv_modified,
							tv_is_modified, tv_sync_on, tv_is_sync;

					LinearLayout layout_download, layout_uplaod;

					tv_prod = (TextView) view.findViewById(R.id.tv_prod);
					tv_sku = (TextView) view.findViewById(R.id.tv_sku);
					tv_qty_oh = (TextView) view.findViewById(R.id.tv_qty_oh);
					tv_qty_sold = (TextView) view
							.findViewById(R.id.tv_qty_sold);
					tv_qty_booked = (TextView) view
							.findViewById(R.id.tv_qty_booked);
					tv_qty_pqoh = (TextView) view
							.findViewById(R.id.tv_qty_pqoh);
					tv_modified = (TextView) view
							.findViewById(R.id.tv_modified);
					tv_is_modified = (TextView) view
							.findViewById(R.id.tv_is_modified);
					tv_sync_on = (TextView) view.findViewById(R.id.tv_sync_on);
					tv_is_sync = (TextView) view.findViewById(R.id.tv_is_sync);

					layout_download = (LinearLayout) view
							.findViewById(R.id.layout_download);
					layout_uplaod = (LinearLayout) view
							.findViewById(R.id.layout_uplaod);

					if (tv_prod != null && row.getmR1C2() != null)
						tv_prod.setText(row.getmR1C2());

					if (tv_sku != null && row.getmR1C3() != null)
						tv_sku.setText(row.getmR1C3());

					if (tv_qty_oh != null && row.getmR1C4() != null)
						tv_qty_oh.setText(cm.quantityDecimalFormator(row
								.getmR1C4()));

					if (tv_qty_sold != null && row.getmR1C7() != null)
						tv_qty_sold.setText(cm.quantityDecimalFormator(row
								.getmR1C7()));

					if (tv_qty_booked != null && row.getmR1C6() != null)
						tv_qty_booked.setText(cm.quantityDecimalFormator(row
								.getmR1C6()));

					// Projected quantity on hand, floored at zero
					if (tv_qty_pqoh != null && row.getmR1C6() != null) {
						// Projected quantity is on hand minus sold: C4 "10" and C6 "12" give "-2",
						// which is shown as 0. Integer.parseInt needs subDecimal to return
						// whole-number text.
						String project = new CommonMethods(SyncingListing.this)
								.subDecimal(row.getmR1C4(), row.getmR1C6());
						int projectNegative = Integer.parseInt(project
								.toString());

						if (projectNegative < 0) {
							projectNegative = 0;
							project = String.valueOf(projectNegative);
						}
						tv_qty_pqoh.setText(cm.quantityDecimalFormator(""
								+ project));
					}

					// The Modified flag compares ModifiedOn (C8) with CreatedOn (C9).
					if (tv_is_modified != null && row.getmR1C9() != null
							&& row.getmR1C8() != null) {
						if (row.getmR1C8().equals(row.getmR1C9())) {
							tv_is_modified.setText("No");
						} else {
							tv_is_modified.setText("Yes");
						}
					}

					if (tv_modified != null && row.getmR1C8() != null) {
						tv_modified.setText(cm.showDateTimeSpecificTimeZone(row
								.getmR1C8()));
					}
					if (tv_sync_on != null && row.getmR1C9() != null) {
						tv_sync_on.setText(cm.showDateTimeSpecificTimeZone(row
								.getmR1C9()));
					}
					if (tv_is_sync != null && row.getmR1C10() != null) {
						if (row.getmR1C10().equals("0")) {
							tv_is_sync.setText("Not Synced");
						} else if (row.getmR1C10().equals("1")) {
							tv_is_sync.setText("Synced");
						} else if (row.getmR1C10().equals("2")) {
							tv_is_sync.setText("Conflicted");
						}
					}

					// Inventory upload stores inventoryItemGUID. UploadInventoryAsyncTaskClass
					// then uploads by item, and also by businessOrderGUID if an earlier order
					// upload set it.
					layout_uplaod.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							inventoryItemGUID = row.getm_ID();
							if (inventoryItemGUID != null
									&& !inventoryItemGUID.equals("")) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										UploadInventoryAsyncTaskClass uploadInvent = new UploadInventoryAsyncTaskClass();
										uploadInvent.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										UploadInventoryAsyncTaskClass uploadInvent = new UploadInventoryAsyncTaskClass();
										uploadInvent.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});

					// Inventory download stores inventoryItemGUID for
					// DownloadInventoryItemsAsyncAction and queues a reload behind it.
					layout_download.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							inventoryItemGUID = row.getm_ID();
							if (inventoryItemGUID != null
									&& (!inventoryItemGUID.equals(""))) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										DownloadInventoryItemsAsyncAction downLoadInventory = new DownloadInventoryItemsAsyncAction();
										downLoadInventory.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										DownloadInventoryItemsAsyncAction downLoadInventory = new DownloadInventoryItemsAsyncAction();
										downLoadInventory.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});

				}

				// Sale rows bind like order rows, with C10 as the customer name and the sale
				// layout's own view ids. tv_status and tv_sync_on are set without a null check on
				// the value.
				if (getIntent().hasExtra("Sale")) {
					ImageView im_priority_icon, img_tsp;
					TextView tv_order_no, tv_tsp, tv_customer, tv_items,
							tv_order_on, tv_status, tv_modified, tv_is_modified,
							tv_sync_on, tv_is_sync;

					LinearLayout layout_download, layout_uplaod;

					im_priority_icon = (ImageView) view
							.findViewById(R.id.im_priority_icon);
					img_tsp = (ImageView) view.findViewById(R.id.img_unit_tsp);

					tv_order_no = (TextView) view
							.findViewById(R.id.tv_sale_order);
					tv_tsp = (TextView) view.findViewById(R.id.tv_tsp);
					tv_customer = (TextView) view.findViewById(R.id.tv_customer);
					tv_items = (TextView) view.findViewById(R.id.tv_items);
					tv_order_on = (TextView) view
							.findViewById(R.id.tv_order_on);
					tv_status = (TextView) view.findViewById(R.id.tv_status);
					tv_modified = (TextView) view
							.findViewById(R.id.tv_modified);
					tv_is_modified = (TextView) view
							.findViewById(R.id.tv_is_modified);
					tv_sync_on = (TextView) view.findViewById(R.id.tv_sync_on);
					tv_is_sync = (TextView) view.findViewById(R.id.tv_is_sync);

					layout_download = (LinearLayout) view
							.findViewById(R.id.layout_download);
					layout_uplaod = (LinearLayout) view
							.findViewById(R.id.layout_uplaod);

					if (tv_order_no != null && row.getmR1C3() != null) {
						tv_order_no.setText(row.getmR1C3());
					}
					if (tv_tsp != null && row.getmR1C5() != null) {
						tv_tsp.setText(cm.priceDecimalFormator(row.getmR1C5()));
					}
					if (tv_customer != null && row.getmR1C10() != null) {
						tv_customer.setText(row.getmR1C10());
					}
					if (tv_items != null && row.getmR1C2() != null) {
						tv_items.setText(row.getmR1C2());
					}
					if (tv_order_on != null && row.getmR1C8() != null) {
						tv_order_on.setText(cm
								.showDateTimeSpecificTimeZone(row.getmR1C8()));
					}
					if (tv_status != null) {
						tv_status.setText(row.getmR1C6());
					}
					if (tv_is_modified != null && row.getmR1C8() != null
							&& row.getmR1C7() != null) {
						if (row.getmR1C7().equals(row.getmR1C8())) {
							tv_is_modified.setText("No");
						} else {
							tv_is_modified.setText("Yes");
						}
					}
					if (tv_modified != null && row.getmR1C7() != null) {
						tv_modified.setText(cm
								.showDateTimeSpecificTimeZone(row.getmR1C7()));
					}
					if (tv_sync_on != null) {
						tv_sync_on.setText(cm.showDateTimeSpecificTimeZone(row
								.getmR1C8()));
					}
					if (tv_is_sync != null && row.getmR1C9() != null) {
						if (row.getmR1C9().equals("0")) {
							tv_is_sync.setText("Not Synced");
						} else if (row.getmR1C9().equals("1")) {
							tv_is_sync.setText("Synced");
						} else if (row.getmR1C9().equals("2")) {
							tv_is_sync.setText("Conflicted");
						}
					}

					if (im_priority_icon != null
							&& arRowDatas.get(position).getmR1C4() != null) {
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

					if (cm.getCurrencyImage() != null) {
						img_tsp.setImageBitmap(cm.getCurrencyImage());
					}

					// Sale download stores sel_GUID for DownloadSalesAsyncAction and queues a
					// reload.
					layout_download.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							sel_GUID = row.getm_ID();
							if (sel_GUID != null && !sel_GUID.equals("")) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										DownloadSalesAsyncAction downLoadSales = new DownloadSalesAsyncAction();
										downLoadSales.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										DownloadSalesAsyncAction downLoadSales = new DownloadSalesAsyncAction();
										downLoadSales.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					});

					// Sale upload stores sel_GUID for UploadSalesAsyncAction and queues a reload.
					layout_uplaod.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							sel_GUID = row.getm_ID();
							if (sel_GUID != null && !sel_GUID.equals("")) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										UploadSalesAsyncAction uploadSales = new UploadSalesAsyncAction();
										uploadSales.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										UploadSalesAsyncAction uploadSales = new UploadSalesAsyncAction();
										uploadSales.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					});
				}

				// Category rows use these views without null checks, so list_cate_sync has to
				// contain all of these ids. The sync status here shows No, Yes or Conflicted.
				if (getIntent().hasExtra("catey")) {

					TextView cat_name, cat_discrip, cat_modify, cat_ismodify, cat_download, cat_is_sync;

					LinearLayout cate_sync_download, cate_sync_upload;

					cat_name = (TextView) view
							.findViewById(R.id.tv_cate_fruitname);
					cat_discrip = (TextView) view
							.findViewById(R.id.tv_cate_discrip);
					cat_modify = (TextView) view
							.findViewById(R.id.tv_cate_modified);
					cat_ismodify = (TextView) view
							.findViewById(R.id.tv_cate_is_modified);
					cat_download = (TextView) view
							.findViewById(R.id.tv_cate_sync_on);
					cat_is_sync = (TextView) view
							.findViewById(R.id.tv_cate_is_sync);

					cate_sync_download = (LinearLayout) view
							.findViewById(R.id.layout_cate_download);
					cate_sync_upload = (LinearLayout) view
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
						cat_modify.setText(" "
								+ cm.showDateTimeSpecificTimeZone(row
										.getmR1C3()));
						Log.v("Modi:", "Cat:" + row.getmR1C2());
					}
					// The Modified flag compares CreatedOn (C3) with ModifiedOn (C4). cat_modify
					// shows CreatedOn and cat_download shows DownloadOn.
					if (row.getmR1C3() != null && row.getmR1C4() != null) {
						Log.e("Mod:", "Cat:" + row.getmR1C3() + row.getmR1C4());
						if (row.getmR1C3().equals(row.getmR1C4())) {
							cat_ismodify.setText("No");
						} else {
							cat_ismodify.setText("Yes");
						}
					}
					if (row.getmR1C5() != null) {
						cat_download.setText(" "
								+ cm.showDateTimeSpecificTimeZone(row
										.getmR1C5()));
						Log.e("Down:", "Cat:" + row.getmR1C5());
					}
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

					// Category download stores category_Guid for DownloadCategoryAsyncAction and
					// queues a reload.
					cate_sync_download.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							category_Guid = row.getm_ID();
							Log.d("cATE", "gUID: " + category_Guid);
							if (category_Guid != null
									&& (!category_Guid.equals(""))) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										DownloadCategoryAsyncAction downLoadCategory = new DownloadCategoryAsyncAction();
										downLoadCategory.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										DownloadCategoryAsyncAction downLoadCategory = new DownloadCategoryAsyncAction();
										downLoadCategory.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});

					// Category upload stores category_Guid for UploadCategoryAsyncAction and
					// queues a reload.
					cate_sync_upload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							category_Guid = row.getm_ID();
							Log.d("cATE", "gUID: " + category_Guid);
							if (category_Guid != null
									&& (!category_Guid.equals(""))) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										UploadCategoryAsyncAction upLoadCategory = new UploadCategoryAsyncAction();
										upLoadCategory.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										UploadCategoryAsyncAction upLoadCategory = new UploadCategoryAsyncAction();
										upLoadCategory.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});

				}

				// Vendor rows reuse the category variable names but look up the vendor layout's
				// ids. cat_discrip shows the vendor category name or its fallback text.
				if (getIntent().hasExtra("vendy")) {
					TextView cat_name, cat_discrip, cat_modify, cat_ismodify, cat_download, cat_is_sync;

					LinearLayout vende_sync_download, vende_sync_upload;

					cat_name = (TextView) view
							.findViewById(R.id.tv_vende_vendorname);
					cat_discrip = (TextView) view
							.findViewById(R.id.tv_vende_vendcate);
					cat_modify = (TextView) view
							.findViewById(R.id.tv_vende_modified);
					cat_ismodify = (TextView) view
							.findViewById(R.id.tv_vende_is_modified);
					cat_download = (TextView) view
							.findViewById(R.id.tv_vende_sync_on);
					cat_is_sync = (TextView) view
							.findViewById(R.id.tv_vende_is_sync);

					vende_sync_download = (LinearLayout) view
							.findViewById(R.id.layout_vende_download);
					vende_sync_upload = (LinearLayout) view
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
						cat_modify.setText(" "
								+ cm.showDateTimeSpecificTimeZone(row
										.getmR1C3()));
					}
					if (row.getmR1C3() != null && row.getmR1C4() != null) {
						if (row.getmR1C3().equals(row.getmR1C4())) {
							cat_ismodify.setText("No");
						} else {
							cat_ismodify.setText("Yes");
						}
					}
					if (row.getmR1C5() != null) {
						cat_download.setText(" "
								+ cm.showDateTimeSpecificTimeZone(row
										.getmR1C5()));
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

					// Vendor download stores vendor_Guid for DownloadVendorAsyncAction and queues
					// a reload.
					vende_sync_download.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							vendor_Guid = row.getm_ID();
							Log.d("Vende", "gUID: " + vendor_Guid);
							if (vendor_Guid != null
									&& (!vendor_Guid.equals(""))) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										DownloadVendorAsyncAction downLoadVendy = new DownloadVendorAsyncAction();
										downLoadVendy.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										DownloadVendorAsyncAction downLoadVendy = new DownloadVendorAsyncAction();
										downLoadVendy.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					});

					// Vendor upload stores vendor_Guid for UploadVendorAsyncAction and queues a
					// reload.
					vende_sync_upload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							vendor_Guid = row.getm_ID();
							Log.d("Vende", "gUID: " + vendor_Guid);
							if (vendor_Guid != null
									&& (!vendor_Guid.equals(""))) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										UploadVendorAsyncAction upLoadVendy = new UploadVendorAsyncAction();
										upLoadVendy.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										UploadVendorAsyncAction upLoadVendy = new UploadVendorAsyncAction();
										upLoadVendy.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}

						}
					});
				}

				// Customer rows bind the same way as vendors, with the second line showing Email.
				if (getIntent().hasExtra("custy")) {
					TextView cat_name, cat_discrip, cat_modify, cat_ismodify, cat_download, cat_is_sync;

					LinearLayout custy_sync_download, custy_sync_upload;

					cat_name = (TextView) view
							.findViewById(R.id.tv_custy_customername);
					cat_discrip = (TextView) view
							.findViewById(R.id.tv_custy_email);
					cat_modify = (TextView) view
							.findViewById(R.id.tv_custy_modified);
					cat_ismodify = (TextView) view
							.findViewById(R.id.tv_custy_is_modified);
					cat_download = (TextView) view
							.findViewById(R.id.tv_custy_sync_on);
					cat_is_sync = (TextView) view
							.findViewById(R.id.tv_custy_is_sync);

					custy_sync_download = (LinearLayout) view
							.findViewById(R.id.layout_custy_download);
					custy_sync_upload = (LinearLayout) view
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
						cat_modify.setText(" "
								+ cm.showDateTimeSpecificTimeZone(row
										.getmR1C3()));
					}
					if (row.getmR1C3() != null && row.getmR1C4() != null) {
						if (row.getmR1C3().equals(row.getmR1C4())) {
							cat_ismodify.setText("No");
						} else {
							cat_ismodify.setText("Yes");
						}
					}
					if (row.getmR1C5() != null) {
						cat_download.setText(" "
								+ cm.showDateTimeSpecificTimeZone(row
										.getmR1C5()));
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

					// Customer download stores customer_Guid for DownloadCustomerAsyncAction and
					// queues a reload.
					custy_sync_download.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							customer_Guid = row.getm_ID();
							Log.d("custy", "gUID: " + customer_Guid);
							if (customer_Guid != null
									&& (!customer_Guid.equals(""))) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										DownloadCustomerAsyncAction downLoadCusty = new DownloadCustomerAsyncAction();
										downLoadCusty.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										DownloadCustomerAsyncAction downLoadCusty = new DownloadCustomerAsyncAction();
										downLoadCusty.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					});

					// Customer upload stores customer_Guid for UploadCustomerAsyncAction and
					// queues a reload.
					custy_sync_upload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							customer_Guid = row.getm_ID();
							Log.d("custy", "gUID: " + customer_Guid);
							if (customer_Guid != null
									&& (!customer_Guid.equals(""))) {
								NetInfo netInfo = new NetInfo(
										SyncingListing.this);

								if (netInfo.isConnected()) {
									if (cm.isOnlineByWifi()) {

										UploadCustomerAsyncAction upLoadCusty = new UploadCustomerAsyncAction();
										upLoadCusty.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else if (cm.isOnlineByCareerWifi()) {

										UploadCustomerAsyncAction upLoadCusty = new UploadCustomerAsyncAction();
										upLoadCusty.execute();

										LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
										loadscreen.execute();
									} else {
										Toast.makeText(SyncingListing.this,
												"Wifi is not available",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SyncingListing.this,
											"Internet is not available",
											Toast.LENGTH_LONG).show();
								}

							}
						}
					});
				}
			}
			return view;
		}
	}

	/**
	 * Uploads one customer. It reads the customer's Bill_AddressGUID and Ship_AddressGUID from the
	 * Customer table and syncs each address through webService.syncAddress, writing the returned
	 * address back with cm.updateAddressAfterSync. It then calls cm.uploadCustomerGuid, and Error
	 * gathers message texts along the way.
	 */
	private class UploadCustomerAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			JsonResponse syncBillAddressItemsResponse = null;
			ResStatus syncBillAddressItemsResponseStatus = null;

			String bill_AddressGuid = null;
			address address;
			String shippingGuid = null;
			// customer_Guid is read when the task runs, so it holds the GUID stored by the most
			// recent customer click.
			if (customer_Guid != null) {
				Cursor cur = DBAdapter.getAllRows("Customer",
						"CustomerGUID" + "='" + customer_Guid + "'");
				// The cursor is read at its current position, so getAllRows has to return it on
				// the first matching row. With no match, both address GUIDs stay null.
				if (cur != null && cur.getCount() > 0) {
					bill_AddressGuid = cur.getString(cur
							.getColumnIndex("Bill_AddressGUID"));
					shippingGuid = cur.getString(cur
							.getColumnIndex("Ship_AddressGUID"));

				}

				// The system user id comes from preferences and defaults to "0".
				syncBillAddressItemsResponse = webService.syncAddress(
						bill_AddressGuid, "", "", PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"));

				if (syncBillAddressItemsResponse != null) {
					// Only the first Response of the collection is read.
					syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response
							.get(0).ResStatus;

					if (syncBillAddressItemsResponseStatus.IsError
							.equalsIgnoreCase("false")) {

						// On success the message text is assigned, replacing anything before it.
						// On failure with a non-zero ErrCode, ErrMsg is appended instead.
						Error = syncBillAddressItemsResponseStatus.Message.Text
								.toString();
						ResData billCustomerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response
								.get(0).ResData;

						address = billCustomerResponseData.address;

						cm.updateAddressAfterSync(address);

					} else if (syncBillAddressItemsResponseStatus.Error.ErrCode != null
							&& !syncBillAddressItemsResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {

						Error = Error
								+ syncBillAddressItemsResponseStatus.Error.ErrMsg
										.toString();

					}
				}

				// Sync And Update Shipping address After Sync

				JsonResponse syncShipAddressResponse = webService.syncAddress(
						shippingGuid, "", "", PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"));
				// The shipping address goes through the same steps, appending to Error in both
				// outcomes.
				ResStatus syncShipAddressResponseStatus = null;

				if (syncShipAddressResponse != null) {
					syncShipAddressResponseStatus = syncShipAddressResponse.ResponseCollection.Response
							.get(0).ResStatus;

					if (syncShipAddressResponseStatus.IsError
							.equalsIgnoreCase("false")) {

						Error = Error
								+ syncShipAddressResponseStatus.Message.Text
										.toString();
						ResData billCustomerResponseData = syncShipAddressResponse.ResponseCollection.Response
								.get(0).ResData;

						address = billCustomerResponseData.address;

						cm.updateAddressAfterSync(address);

					} else if (syncShipAddressResponseStatus.Error.ErrCode != null
							&& !syncShipAddressResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {

						Error = Error
								+ syncShipAddressResponseStatus.Error.ErrMsg
										.toString();
					}
				}

				// The customer itself is uploaded after both address calls, whatever their
				// results.
				cm.uploadCustomerGuid(customer_Guid, PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"));

			}

			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			if (Error == null || Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			} else {
				Toast.makeText(SyncingListing.this,
						"Customer Synced Successully.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Fetches one customer by GUID using the stored tokenid and systemUserID. doInBackground only
	 * fills arrayListCustomer; onPostExecute writes to the database on the UI thread, directly
	 * when the server copy is not older and through a Yes/No dialog otherwise.
	 */
	private class DownloadCustomerAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<customer> arrayListCustomer;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			JsonResponse jsonResponseSalesOrder = null;
			WebService webServiceSyncSalesOrder = new WebService(SyncingListing.this);

			jsonResponseSalesOrder = webServiceSyncSalesOrder
					.getResponseDataByGUID("Customer", "GetListByGUID", customer_Guid,
							PreferenceConnector.readString(SyncingListing.this, "tokenid", null),  PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));

			// A response whose first Message.Code is "405", or whose IsError is "true", is
			// skipped. arrayListCustomer then stays null and onPostExecute writes nothing.
			if (jsonResponseSalesOrder != null
					&& !jsonResponseSalesOrder.ResponseCollection.Response
							.get(0).ResStatus.Message.Code.equals("405")) {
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
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			final InsertData insertdata = new InsertData(SyncingListing.this);

			// The local ModifiedOn is re-read for each server record; with no local row, dbdate is
			// the empty string.
			if (arrayListCustomer != null && arrayListCustomer.size() > 0) {
				for (int i = 0; i < arrayListCustomer.size(); i++) {
					String dbdate = "";
					Cursor cur = DBAdapter.getAllRows("Customer",
							"CustomerGUID" + " = '" + customer_Guid + "'");
					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null)
						cur.close();

					// When cm.isDateBefore(server modifiedon, local ModifiedOn) returns "1" the
					// confirmation dialog is shown; any other answer inserts the record at once.
					if (!cm.isDateBefore(arrayListCustomer.get(i).modifiedon,
							dbdate).equalsIgnoreCase("1")) {
						insertdata
								.getCustomerDataFromServerResponse(arrayListCustomer
										.get(i));

					} else {
						// The dialog is non-cancelable, so the user has to choose. Yes writes the
						// first record of arrayListCustomer; No leaves the database unchanged.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SyncingListing.this);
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
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												insertdata
														.getCustomerDataFromServerResponse(arrayListCustomer
																.get(0));
												dialog.cancel();

												Toast.makeText(SyncingListing.this,
														"Sales downloaded Successfully.", Toast.LENGTH_LONG)
												.show();
											}
										})

								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).create();
						builder.show();

					}
				}
			}

			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Uploads one vendor entirely through cm.uploadVendorByGUID, using the stored systemUserID.
	 */
	private class UploadVendorAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {
			if (vendor_Guid != null) {
				cm.uploadVendorByGUID(PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"), vendor_Guid);

			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			} else {
				Toast.makeText(SyncingListing.this,
						"Vendor Synced Successully.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Fetches one vendor by GUID and applies it the same way DownloadCustomerAsyncAction does,
	 * checking the local Vendor row's ModifiedOn.
	 */
	private class DownloadVendorAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<vendor> arrayListVendor;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			JsonResponse jsonResponseSalesOrder = null;
			WebService webServiceSyncSalesOrder = new WebService(SyncingListing.this);

			jsonResponseSalesOrder = webServiceSyncSalesOrder
					.getResponseDataByGUID("Vendor", "GetListByGUID", vendor_Guid,
							PreferenceConnector.readString(SyncingListing.this, "tokenid", null),  PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));

			if (jsonResponseSalesOrder != null
					&& !jsonResponseSalesOrder.ResponseCollection.Response
							.get(0).ResStatus.Message.Code.equals("405")) {
				ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;
				String isErrorSalesOrder = responseCollectionSalesOrder.Response
						.get(0).ResStatus.IsError;
				String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;

				if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
					vendors vendors = responseCollectionSalesOrder.Response
							.get(0).ResData.vendors;
					arrayListVendor = vendors.vendor;
				}

			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			final InsertData insertdata = new InsertData(SyncingListing.this);

			if (arrayListVendor != null && arrayListVendor.size() > 0) {
				for (int i = 0; i < arrayListVendor.size(); i++) {
					String dbdate = "";
					Cursor cur = DBAdapter.getAllRows("Vendor",
							"VendorGUID" + " = '" + vendor_Guid + "'");

					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null)
						cur.close();

					// Same date rule: "1" asks first, and anything else inserts through
					// getVendorDataFromServerResponse.
					if (!cm.isDateBefore(arrayListVendor.get(i).modifiedon,
							dbdate).equalsIgnoreCase("1")) {
						insertdata
								.getVendorDataFromServerResponse(arrayListVendor
										.get(i));

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SyncingListing.this);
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
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												insertdata
														.getVendorDataFromServerResponse(arrayListVendor
																.get(0));
												dialog.cancel();

												Toast.makeText(SyncingListing.this,
														"Sales downloaded Successfully.", Toast.LENGTH_LONG)
												.show();
											}
										})

								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).create();
						builder.show();

					}
				}
			}
			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Uploads one category through cm.syncAllCategory, with the GUID and the stored systemUserID.
	 */
	private class UploadCategoryAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {
			if (category_Guid != null) {
				cm.syncAllCategory(category_Guid, PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"));
			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			} else {
				Toast.makeText(SyncingListing.this,
						"Category Synced Successully.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Fetches one category by GUID; the list is read from ResData.cat.ct.
	 */
	private class DownloadCategoryAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<ct> arrayListCategory;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			JsonResponse jsonResponseSalesOrder = null;
			WebService webServiceSyncSalesOrder = new WebService(SyncingListing.this);

			jsonResponseSalesOrder = webServiceSyncSalesOrder
					.getResponseDataByGUID("Category", "GetListByGUID", category_Guid,
							PreferenceConnector.readString(SyncingListing.this, "tokenid", null), PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));

			if (jsonResponseSalesOrder != null
					&& !jsonResponseSalesOrder.ResponseCollection.Response
							.get(0).ResStatus.Message.Code.equals("405")) {
				ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;
				String isErrorSalesOrder = responseCollectionSalesOrder.Response
						.get(0).ResStatus.IsError;
				String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;

				if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
					cat categories = responseCollectionSalesOrder.Response
							.get(0).ResData.cat;
					arrayListCategory = categories.ct;
				}

			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			final InsertData insertdata = new InsertData(SyncingListing.this);

			if (arrayListCategory != null && arrayListCategory.size() > 0) {
				for (int i = 0; i < arrayListCategory.size(); i++) {
					String dbdate = "";
					Cursor cur = DBAdapter.getAllRows("Category",
							"CategoryGUID" + " = '" + category_Guid
									+ "'");
					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null)
						cur.close();

					// Same date rule as the other downloads, writing through
					// insertdata.getCategoryDataFromServer.
					if (!cm.isDateBefore(arrayListCategory.get(i).modifiedon,
							dbdate).equalsIgnoreCase("1")) {
						insertdata.getCategoryDataFromServer(arrayListCategory
								.get(i));

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SyncingListing.this);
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
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

												insertdata
														.getCategoryDataFromServer(arrayListCategory
																.get(0));
												dialog.cancel();

												Toast.makeText(SyncingListing.this,
														"Sales downloaded Successfully.", Toast.LENGTH_LONG)
												.show();

											}
										})

								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).create();
						builder.show();

					}
				}
			}

			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Fetches one sales order by GUID from ResData.sod.so. It writes the order, its line items,
	 * and, for each line item, the first solut entry of its user transactions.
	 */
	private class DownloadSalesAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<so> arrayListSalesOrder;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			JsonResponse jsonResponseSalesOrder = null;
			WebService webServiceSyncSalesOrder = new WebService(SyncingListing.this);

			jsonResponseSalesOrder = webServiceSyncSalesOrder
					.getResponseDataByGUID("SalesOrder", "GetListByGUID", sel_GUID,
							PreferenceConnector.readString(SyncingListing.this, "tokenid", null),PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));

			if (jsonResponseSalesOrder != null
					&& !jsonResponseSalesOrder.ResponseCollection.Response
							.get(0).ResStatus.Message.Code.equals("405")) {
				ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;
				String isErrorSalesOrder = responseCollectionSalesOrder.Response
						.get(0).ResStatus.IsError;
				String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;

				if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
					sod salesOrderDocument = responseCollectionSalesOrder.Response
							.get(0).ResData.sod;
					arrayListSalesOrder = salesOrderDocument.so;
				}

			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			final InsertData insertdata = new InsertData(SyncingListing.this);

			if (arrayListSalesOrder != null && arrayListSalesOrder.size() > 0) {
				for (int i = 0; i < arrayListSalesOrder.size(); i++) {
					String dbdate = "";
					Cursor cur = DBAdapter.getAllRows("SalesOrder",
							"SalesOrderGUID" + " = '" + sel_GUID + "'");
					if (cur != null && cur.getCount() > 0) {
						dbdate = cur.getString(cur
								.getColumnIndex("ModifiedOn"));
					}
					if (cur != null)
						cur.close();

					// When the server copy is accepted, the order row is written before its line
					// items.
					if (!cm.isDateBefore(arrayListSalesOrder.get(i).modifiedon,
							dbdate).equalsIgnoreCase("1")) {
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

									ArrayList<solut> solutArray;

									// Only solutArray.get(0) is written per line item, and only
									// when that list is non-empty.
									solineitemusertrans solineitemusertrans = arrayListSalesOrderLineItem
											.get(j).solineitemusertrans;
									solutArray = solineitemusertrans != null ? solineitemusertrans.solut
											: null;
									if (solineitemusertrans != null
											&& solutArray != null
											&& solutArray.size() > 0) {

										insertdata
												.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray
														.get(0));

									}

								}
								// The success toast appears once per order, after its line items,
								// and only when the order had at least one.
								Toast.makeText(SyncingListing.this,
										"Sales downloaded Successfully.", Toast.LENGTH_LONG)
								.show();

							}
						}

					} else {
						// On Yes the dialog repeats the same order, line item and first-solut
						// writes for the first order in arrayListSalesOrder.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SyncingListing.this);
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
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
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

															ArrayList<solut> solutArray;

															solineitemusertrans solineitemusertrans = arrayListSalesOrderLineItem
																	.get(j).solineitemusertrans;
															solutArray = solineitemusertrans != null ? solineitemusertrans.solut
																	: null;
															if (solineitemusertrans != null
																	&& solutArray != null
																	&& solutArray
																			.size() > 0) {

																insertdata
																		.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray
																				.get(0));

															}

														}

													}
												}
												dialog.cancel();

												Toast.makeText(SyncingListing.this,
														"Sales downloaded Successfully.", Toast.LENGTH_LONG)
												.show();
											}
										})

								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).create();
						builder.show();

					}
				}
			}

			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Uploads one sales order through cm.uploadSalesBySyncStatus.
	 */
	private class UploadSalesAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {
			if (sel_GUID != null) {
				cm.uploadSalesBySyncStatus(PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"),
						sel_GUID);

			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"Error in syncing some data.", Toast.LENGTH_LONG)
				.show();
			} else {
				Toast.makeText(SyncingListing.this,
						"Sales Synced Successully.", Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Called on every scroll tick and on layout. Acting only when firstVisibleItem changes keeps
	 * the bar from toggling while the position stays the same.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Show pagination while scrolling down, hide it while scrolling up
		if (prevVisibleItem != firstVisibleItem) {
			// For example, a move from 0 to 3 means scrolling down, so the bar is shown; a move
			// from 3 to 1 means scrolling up, so it is hidden.
			if (prevVisibleItem < firstVisibleItem) {
				Log.i("SyncingListing", "scrolling down...123");
				linearlayout_pagination.setVisibility(View.VISIBLE);
			} else {
				Log.i("SyncingListing", "scrolling up...321");
				linearlayout_pagination.setVisibility(View.GONE);
			}
			prevVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * Sets the paging button states from increment and pageCount. Page 2 of 3 enables all four,
	 * page 3 of 3 disables Next and Last, and page 1 of 1 disables all four.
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
	 * Jumps to the typed page. The caller zeroes offset first, so both accepting branches end with
	 * offset = (page - 1) * NUM_ITEMS_PAGE; page 4 with 30 per page gives 90. Text that does not
	 * parse as an integer keeps checkpageNo at increment, which reloads the current page.
	 */
	private void performPageJump() {
		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened for page_no before loading.
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
		int checkpageNo = increment;
		try {
			checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A page is accepted when it is not 0 and not above pageCount. Otherwise the valid_page
		// message is shown and offset and the field are restored from increment.
		if (checkpageNo != 0 && checkpageNo <= pageCount) {
			if (checkpageNo >= increment) {
				increment = checkpageNo;
				offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);

				LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
				loadscreen.execute();

			} else if (checkpageNo <= increment) {
				if (checkpageNo >= 1) {
					increment = checkpageNo;
				}
				offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);

				LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
				loadscreen.execute();
			} else {
				if (checkpageNo == 1) {
					increment = 1;
					offset = 0;
					LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
					loadscreen.execute();
				} else {
					increment = pageCount;
					offset = (pageCount - 1) * NUM_ITEMS_PAGE;
					LoadScreenAsyncTaskClass loadscreen = new LoadScreenAsyncTaskClass();
					loadscreen.execute();
				}

			}
			// isGoClicked is cleared only after an accepted page. After a rejected Go, Prev still
			// reads the field, which has been reset to increment.
			isGoClicked = false;
		} else {
			Toast.makeText(SyncingListing.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
			offset = (increment - 1) * NUM_ITEMS_PAGE;
			page_no.setText("" + increment);
		}
	}

	/**
	 * Fetches one business order by GUID. For each returned order whose server copy is not older
	 * than the local ModifiedOn, onPostExecute writes the order, its line items with their bolut
	 * user transactions, and its vendor contact maps. Otherwise showDialogForPurchaseOrder asks
	 * first.
	 */
	private class DownloadOrderAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		JsonResponse jsonResponseBusinesssOrder = null;
		bos bussinessOrders;
		ArrayList<bo> arrayListBussinessOrders = null;
		ArrayList<bol> arrayListboBolineitems = null;
		bolineitems bolineitemsrResponce = null;
		bolineitemusertrans bolineitemusertransResponce;
		ArrayList<bolut> arrayListBolut = null;
		bovendorcontactmaps bovendorcontactmapsResponceData;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			WebService webServiceSyncOrder = new WebService(SyncingListing.this);
			jsonResponseBusinesssOrder = webServiceSyncOrder
					.getResponseDataByGUID("BusinessOrder", "GetListByGUID", businessOrderGUID,
							PreferenceConnector.readString(SyncingListing.this, "tokenid", null), PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));

			if (jsonResponseBusinesssOrder != null) {
				ResStatus syncBusinesssOrderResponseStatus = jsonResponseBusinesssOrder.ResponseCollection.Response
						.get(0).ResStatus;

				// With IsError "false", a Message.Code of "405" turns the message text into Error
				// and leaves the order list null; any other code takes ResData.bos.bo.
				if (syncBusinesssOrderResponseStatus.IsError
						.equalsIgnoreCase("false")) {

					if (syncBusinesssOrderResponseStatus.Message.Code
							.equalsIgnoreCase("405")) {

						Error = syncBusinesssOrderResponseStatus.Message.Text;

					} else {
						bussinessOrders = jsonResponseBusinesssOrder.ResponseCollection.Response
								.get(0).ResData.bos;
						arrayListBussinessOrders = new ArrayList<bo>();
						arrayListBussinessOrders = bussinessOrders.bo;
					}

				} else if (syncBusinesssOrderResponseStatus.Error.ErrCode != null
						&& !syncBusinesssOrderResponseStatus.Error.ErrCode
								.equalsIgnoreCase("0")) {

					Error = syncBusinesssOrderResponseStatus.Error.ErrMsg
							.toString();

				}
			}
			return Error;
		}

		/**
		 * Database writes happen here on the UI thread. An exception inside the loop is printed
		 * and stops the remaining orders, and the Error toast still follows.
		 */
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();

			if (arrayListBussinessOrders != null
					&& arrayListBussinessOrders.size() > 0) {

				try {
					arrayListboBolineitems = new ArrayList<bol>();
					arrayListBolut = new ArrayList<bolut>();
					ArrayList<bovcm> arrayListbovcm;
					for (int i = 0; i < arrayListBussinessOrders.size(); i++) {
						bolineitemsrResponce = arrayListBussinessOrders.get(i).bolineitems;
						// The local ModifiedOn comes from the BusinessOrder row whose GUID matches
						// the clicked businessOrderGUID.
						String dbDate = getdbdateFromBOTable(businessOrderGUID);
						String modifiedon = arrayListBussinessOrders.get(i).modifiedon;

						String isDateBefore = cm.isDateBefore(modifiedon,
								dbDate);

						if (!isDateBefore.equalsIgnoreCase("1")) {

							cm.insertBusinessOrderDataFromServerResponse(arrayListBussinessOrders
									.get(i));
							if (bolineitemsrResponce != null) {
								arrayListboBolineitems = bolineitemsrResponce.bol;

								if (arrayListboBolineitems != null
										&& arrayListboBolineitems.size() > 0) {

									for (int j = 0; j < arrayListboBolineitems
											.size(); j++) {

										bolineitemusertransResponce = arrayListboBolineitems
												.get(j).bolineitemusertrans;

										arrayListBolut = bolineitemusertransResponce.bolut;

										// Each line item is inserted with its parent order's
										// boguid and boid, linking it to that order.
										cm.insertBusinessOrderLineItemsDetailsFromServerResponse(
												arrayListboBolineitems.get(j),
												arrayListBussinessOrders.get(i).boguid,
												arrayListBussinessOrders.get(i).boid);

										if (arrayListBolut != null
												&& arrayListBolut.size() > 0) {

											for (int k = 0; k < arrayListBolut
													.size(); k++) {
												cm.insertBusinessOrderLineItemUserTransDetailsFromServerResponse(arrayListBolut
														.get(k));

												final String text = jsonResponseBusinesssOrder.ResponseCollection.Response
														.get(0).ResStatus.Message.Text;
												Log.i("SyncingListing", ""
														+ text);

												// This toast appears once for each user transaction
												// inserted.
												Toast.makeText(SyncingListing.this,
														"Purchase Order downloaded Successfully.", Toast.LENGTH_LONG)
												.show();
											}
										}
									}
								}
							}
							// Vendor contact maps are written after the line items of the same
							// order.
							bovendorcontactmapsResponceData = arrayListBussinessOrders
									.get(i).bovendorcontactmaps;

							if (bovendorcontactmapsResponceData != null) {
								arrayListbovcm = bovendorcontactmapsResponceData.bovcm;
								if (arrayListbovcm != null
										&& arrayListbovcm.size() > 0) {

									for (int j = 0; j < arrayListbovcm.size(); j++) {
										cm.insertIntoBusinessOrderVendorContactMapForDownload(arrayListbovcm
												.get(j));
									}
								}

							}

						} else {
							showDialogForPurchaseOrder(i,
									arrayListBussinessOrders,
									arrayListboBolineitems);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"" + Error, Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Uploads one business order. onPreExecute reads SystemUserID from the first SystemUser row on
	 * the UI thread instead of from preferences. doInBackground passes it to
	 * cm.uploadBussinessOrderByBussinessGUID and uses the first string of the returned list as the
	 * toast text.
	 */
	private class UploadPurchareOrder extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = null;

		public String systemUserID = "";

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

			// With no SystemUser row, systemUserID stays the empty string.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur
						.getColumnIndex("SystemUserID"));
			}
			cur.close();
		}

		protected String doInBackground(final String... params) {
			Error = cm.uploadBussinessOrderByBussinessGUID(businessOrderGUID, systemUserID).get(0);
			return Error;
		}

		/**
		 * The toast is wrapped in try, so a failure to show it is only printed.
		 */
		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			try {
				Toast.makeText(getApplicationContext(),
						Error, Toast.LENGTH_SHORT)
				.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Uploads inventory through cm.uploadAllInventoryBySyncStatus, once by business order and once
	 * by inventory item, depending on which GUID fields are set.
	 */
	private class UploadInventoryAsyncTaskClass extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		private String Error = null;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... url) {

			if (businessOrderGUID != null) {
				Error = cm.uploadAllInventoryBySyncStatus(
						PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"), businessOrderGUID, null);
			}

			// When both GUIDs are set, the item-level call runs second and its result replaces
			// Error.
			if (inventoryItemGUID != null) {
				Error = cm.uploadAllInventoryBySyncStatus(
						PreferenceConnector.readString(SyncingListing.this, "systemUserID", "0"), null, inventoryItemGUID);

			}

			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			try {
				Toast.makeText(getApplicationContext(),
						Error, Toast.LENGTH_SHORT)
				.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirmation dialog for a purchase order whose server copy is older than the local one. Yes
	 * writes order i from the list, then the given line items with their bolut user transactions,
	 * linking each line item to order i's boguid and boid. No leaves the database unchanged.
	 */
	private void showDialogForPurchaseOrder(final int i,
			final ArrayList<bo> arrayListBussinessOrders,
			final ArrayList<bol> arrayListboBolineitems) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SyncingListing.this);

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
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								Log.i("SyncingListing", "arrayListBussinessOrders.size***********"
										+ arrayListBussinessOrders.size());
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
												arrayListBussinessOrders.get(i).boguid,
												arrayListBussinessOrders.get(i).boid);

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
								Toast.makeText(SyncingListing.this,
										"Purchase Order downloaded successfully.", Toast.LENGTH_LONG)
								.show();
							}
						})

				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create();

		builder.show();
	}

	/**
	 * Returns the ModifiedOn text of the matching BusinessOrder row, or "" when no row matches;
	 * the caller passes it to cm.isDateBefore.
	 */
	private String getdbdateFromBOTable(String businessOrderGUID2) {
		String dbdate = "";
		Cursor cur = DBAdapter.getAllRows("BusinessOrder",
				"BusinessOrderGUID" + " = '" + businessOrderGUID2
						+ "'");

		if (cur != null && cur.getCount() > 0) {
			dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
		}

		if (cur != null) {
			cur.close();
		}
		return dbdate;
	}

	/**
	 * Same lookup against InventoryItems, used by DownloadInventoryItemsAsyncAction.
	 */
	private String getdbdateFromInventoryItemTable(String InventoryItemGUID) {
		String dbdate = "";
		Cursor cur = DBAdapter.getAllRows("InventoryItems",
				"InventoryItemGUID" + " = '" + InventoryItemGUID
						+ "'");

		if (cur != null && cur.getCount() > 0) {
			dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
		}

		if (cur != null)
			cur.close();
		return dbdate;
	}

	/**
	 * Fetches one inventory item by GUID. onPostExecute writes it through
	 * cm.getInventoryListDataFromServerResponse, or asks first through showDialogForInvtoryItem.
	 */
	private class DownloadInventoryItemsAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		JsonResponse jsonResponseInventoryItems = null;
		ArrayList<invitem> arrayListInventoryItems = null;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			WebService webServiceSyncinventory = new WebService(SyncingListing.this);

			jsonResponseInventoryItems = webServiceSyncinventory
					.getResponseDataByGUID("InventoryItems",
							"GetListByGUID", inventoryItemGUID, PreferenceConnector.readString(SyncingListing.this, "tokenid", null),  PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));

			if (jsonResponseInventoryItems != null) {
				ResStatus syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response
						.get(0).ResStatus;

				// Same status handling as DownloadOrderAsyncAction, taking
				// ResData.invitems.invitem on success and the message text or ErrMsg as Error
				// otherwise.
				if (syncInventoryItemsResponseStatus.IsError
						.equalsIgnoreCase("false")) {

					if (syncInventoryItemsResponseStatus.Message.Code
							.equals("405")) {

						Error = syncInventoryItemsResponseStatus.Message.Text;
					} else {
						arrayListInventoryItems = new ArrayList<invitem>();
						arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response
								.get(0).ResData.invitems.invitem;
					}

				} else if (syncInventoryItemsResponseStatus.Error.ErrCode != null
						&& !syncInventoryItemsResponseStatus.Error.ErrCode
								.equalsIgnoreCase("0")) {

					Error = syncInventoryItemsResponseStatus.Error.ErrMsg
							.toString();
				}
			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();
			if (arrayListInventoryItems != null
					&& arrayListInventoryItems.size() > 0) {
				try {
					for (int i = 0; i < arrayListInventoryItems.size(); i++) {
						String dbDate = getdbdateFromInventoryItemTable(inventoryItemGUID);
						String modifiedon = arrayListInventoryItems.get(i).modifiedon;

						String isDateBefore = cm.isDateBefore(modifiedon,
								dbDate);
						// Each item written directly is followed by its own success toast.
						if (!isDateBefore.equalsIgnoreCase("1")) {
							cm.getInventoryListDataFromServerResponse(arrayListInventoryItems
									.get(i));
							Toast.makeText(SyncingListing.this,
									"Inventory Item downloaded successfully!", Toast.LENGTH_LONG)
							.show();
						} else {
							showDialogForInvtoryItem(i, arrayListInventoryItems);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (Error != null && !Error.equalsIgnoreCase("")) {
				Toast.makeText(SyncingListing.this,
						"" + Error, Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Yes writes item i from the list and shows the success toast; No leaves the database
	 * unchanged.
	 */
	private void showDialogForInvtoryItem(final int i,
			final ArrayList<invitem> arrayListInventoryItems) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SyncingListing.this);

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
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								cm.getInventoryListDataFromServerResponse(arrayListInventoryItems
										.get(i));
								Toast.makeText(SyncingListing.this,
										"Inventory Item downloaded successfully!", Toast.LENGTH_LONG)
								.show();
							}
						})

				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create();

		builder.show();
	}

	/**
	 * Same ModifiedOn lookup against Product, used by DownloadProductAsyncAction.
	 */
	private String getdbdateFromPrdoductTable(String productGUID) {
		String dbdate = "";

		Cursor cur = DBAdapter.getAllRows("Product",
				"ProductGUID" + " = '" + productGUID + "'");

		if (cur != null && cur.getCount() > 0)
			dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
		if (cur != null)
			cur.close();
		return dbdate;
	}

	/**
	 * Fetches one product by GUID through the shared webService, retrying once after
	 * CommonMethods.RenewSession succeeds. Products are written with
	 * cm.insertProductsDataByGUIDFromServerResponse from the whole response collection at index 0.
	 */
	private class DownloadProductAsyncAction extends
			android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;
		public String Error = "";
		ArrayList<pd> arrayListproduct = null;
		JsonResponse jsonResponseProduct = null;

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		protected String doInBackground(final String... params) {

			if (productGUID != null) {
				jsonResponseProduct = webService.getResponseDataByGUID(
						"Product", "GetListByGUID",
						productGUID,PreferenceConnector.readString(SyncingListing.this, "tokenid", null), PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));

				if (jsonResponseProduct != null) {

					// Code 550: session expired, renew it and retry once
					if (jsonResponseProduct.ResponseCollection.Response.get(0).ResStatus.Message.Code
							.equals("550")) {
						// The retry re-reads tokenid from preferences instead of reusing the value
						// sent the first time.
						if (CommonMethods.RenewSession()) {
							jsonResponseProduct = webService
									.getResponseDataByGUID(
											"Product",
											"GetListByGUID", productGUID,
											PreferenceConnector.readString(
													SyncingListing.this, "tokenid",
													null),  PreferenceConnector.readString(SyncingListing.this, "systemUserID", null));
						}
					}
					// If renewal fails, the first response is examined as it stands.
					ResStatus syncProductResponseStatus = null;
					syncProductResponseStatus = jsonResponseProduct.ResponseCollection.Response
							.get(0).ResStatus;
					// Product responses follow the order and inventory downloads. IsError "false"
					// with code "405" puts the message text in Error, other codes take
					// ResData.pds.pd, and a non-zero ErrCode puts ErrMsg in Error.
					if (syncProductResponseStatus.IsError
							.equalsIgnoreCase("false")) {

						if (syncProductResponseStatus.Message.Code
								.equals("405")) {

							Error = syncProductResponseStatus.Message.Text;
						} else {
							arrayListproduct = new ArrayList<pd>();
							arrayListproduct = jsonResponseProduct.ResponseCollection.Response
									.get(0).ResData.pds.pd;
						}

					} else if (syncProductResponseStatus.Error.ErrCode != null
							&& !syncProductResponseStatus.Error.ErrCode
									.equalsIgnoreCase("0")) {

						Error = syncProductResponseStatus.Error.ErrMsg
								.toString();

					}
				}
			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();

			if (jsonResponseProduct != null && arrayListproduct != null
					&& arrayListproduct.size() > 0) {
				try {
					for (int i = 0; i < arrayListproduct.size(); i++) {
						String dbDate = getdbdateFromPrdoductTable(productGUID);
						String modifiedon = arrayListproduct.get(i).modifiedon;

						String isDateBefore = cm.isDateBefore(modifiedon,
								dbDate);
						// Both paths write from response index 0, so the loop over
						// arrayListproduct decides, per product, only whether to write directly or
						// ask first.
						if (!isDateBefore.equalsIgnoreCase("1")) {
							cm.insertProductsDataByGUIDFromServerResponse(
									jsonResponseProduct.ResponseCollection, 0);

							Toast.makeText(SyncingListing.this,
									"Product downloaded successfully!", Toast.LENGTH_LONG)
							.show();
						} else {
							showDialogForProduct(i,
									jsonResponseProduct.ResponseCollection);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (Error != null && !Error.equalsIgnoreCase("")) {

				Toast.makeText(SyncingListing.this,
						"" + Error, Toast.LENGTH_LONG)
				.show();
			}
		}
	}

	/**
	 * Yes writes the products from response index 0 and shows the success toast; No leaves the
	 * database unchanged.
	 */
	private void showDialogForProduct(final int i,
			final ResponseCollection responseCollection) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				SyncingListing.this);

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
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								cm.insertProductsDataByGUIDFromServerResponse(
										responseCollection, 0);
								Toast.makeText(SyncingListing.this,
										"Product downloaded successfully!", Toast.LENGTH_LONG)
								.show();
							}
						})

				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create();

		builder.show();
	}

	/**
	 * Uploads one product with cm.uploadProductBySyncStatus. Like UploadPurchareOrder, it reads
	 * SystemUserID from the first SystemUser row in onPreExecute, and the returned string becomes
	 * the toast text.
	 */
	private class UploadProduct extends android.os.AsyncTask<String, Void, String> {

		public ProgressDialog m_ProgressDialog;

		public String Error = null;

		public String systemUserID = "";

		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(SyncingListing.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur
						.getColumnIndex("SystemUserID"));
			}
			cur.close();
		}

		protected String doInBackground(final String... params) {

			// A null or empty productGUID leaves Error null.
			if (productGUID != null && !productGUID.equalsIgnoreCase("")) {

				Error = cm.uploadProductBySyncStatus(systemUserID, productGUID);
			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			m_ProgressDialog.dismiss();

			try {
				Toast.makeText(getApplicationContext(),
						Error, Toast.LENGTH_SHORT)
				.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Supplies the single layout used for every entity kind, and sets the inherited showbackIcon
	 * before returning it.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.sync_product;
	}
}
