/*
 * Shows a paged, searchable list of rows from the local Product table and sends a tapped row to
 * the screen that fits the flow that opened it: plain listing, order line, sales order, inventory,
 * quick sale or quick purchase, each signalled by intent extras. Every load goes through
 * LoadScreenAsyncTaskClass. Its doInBackground picks a display-settings page id from the extras,
 * reads that page's saved filter, sort and page size into fields, and calls
 * compareWithProductList, which builds a row query and a count query, fills _itemsList and returns
 * the total count. onPostExecute then sets the title, navigation icon and menu items, binds a new
 * ProgressAdapter and refreshes the pager. The static offset and increment hold the row offset and
 * 1-based page number, so every pager, search or scan action sets them before starting a load, and
 * a true searching flag makes the next load skip the LIMIT once.
 */
package com.cyreto.goodsorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements OnClickListener so one onClick serves the search, scan, sort, filter, help and four
 * pager controls, and OnScrollListener so the pager bar shows or hides with the scroll direction.
 * Search text reaches queryString from the search box after an 800 ms pause, from saved XML
 * settings, from a dock scanner broadcast, from the camera scanner result or from the quick sale
 * and quick purchase extras.
 */
public class Products extends BaseActivity implements OnClickListener,
		OnScrollListener {
	private static final String TAG = "Products";
	ActionBar ab;
	/**
	 * Used in setUpMenuOption to read the system user role; the other helper calls in this class
	 * build their own CommonMethods each time.
	 */
	private CommonMethods cm;
	private SimpleDateFormat sdf1;
	/**
	 * Holds the ProductType string read by the last Product lookup in getView or in a row click. A
	 * lookup that finds no row leaves it unchanged, so the value can come from an earlier row. The
	 * code treats "2", "3" and "4" as composite, service charge and non-inventory products, for
	 * both the row icon and the cannot-be-edited dialogs.
	 */
	private String productTypeValue = null;
	private String currentDate;
	private String flag_addProduct = "false";
	public static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;

	private LinearLayout toolbar_id;
	private ListView products_list;
	private LinearLayout search_bar;// Search bar
	private LinearLayout linearlayout_pagination;
	private RelativeLayout layout_search_order;
	private RelativeLayout layout_filter;
	private RelativeLayout layout_help;
	private RelativeLayout layout_sorting;
	private RelativeLayout layout_searchbar;
	private EditText search_text;
	private ImageView search_id;

	/**
	 * Rows of the current page. compareWithProductList replaces it with a new list on every load,
	 * and onPostExecute hands that list to a new ProgressAdapter, so an adapter never sees rows
	 * from two loads.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ProgressAdapter m_adapter;
	private ProgressDialog m_ProgressDialog = null;
	private LinearLayout layout_filter_bar;
	private TableLayout rec_not_found;
	/**
	 * Rows per page. It starts at 5 and is replaced by the saved page size each time
	 * doInBackground finds display settings for the page. It is the divisor for the page count and
	 * the step for offset in every pager action.
	 */
	public int NUM_ITEMS_PAGE = 5;
	/**
	 * Counts rows actually added to _itemsList during the last load. Zero makes onPostExecute show
	 * the not-found table and hide the pager, whatever the count query returned.
	 */
	private int totalRecordsInForm = 0;
	/**
	 * Current search text fed to compareWithProductList. It is written by the search box, by a
	 * saved SearchBar control in the display settings, by either scanner and by the quick sale or
	 * quick purchase extras; an empty string selects the unfiltered default queries.
	 */
	private String queryString = "";
	/**
	 * GUID of the row last tapped; the row click handler sets it before any lookup and passes it
	 * to the next screen as _selProductGUID.
	 */
	private String _selProductGUID;
	/**
	 * Stays empty unless the launching intent carried an "orderline" extra; the row click handler
	 * compares it with "orderline" to pick the order-line branch, and the final type check uses it
	 * too.
	 */
	private String orderline = "";
	private String _selSalesGuid = "";
	private String name, category, inventory, dateascending_flag;
	private String number;
	private String datedescending_flag;
	private String nameascending_flag;
	private String namedescending_flag;
	private String businessOrderGUID;
	private String productParam;
	private String sortParam;
	private ArrayList<String> arrayListOrderValue = null;

	private String fulfillbusinessOrderGUID = null;

	// XML Variables.
	private String pageName = null;
	/**
	 * Static, so it is shared by every Products instance. doInBackground copies the saved filter
	 * option into it; the search click stores the search text only when it is not "1", and the
	 * reset paths in menuAddResetProduct and backClick set it to "0".
	 */
	public static String filterOptionId = "1";
	public static String filterOptionValue = null;
	/**
	 * Saved-filter flag from the display settings. When it is "0" the search click clears the
	 * page's saved Filter node and writes nothing back, so neither the search text nor a filter is
	 * remembered for the next load.
	 */
	private String savefilter = "0";
	private String pageSize = null;
	/**
	 * Filter control type from the saved settings, "SimpleList" or "DatePicker". While it is null,
	 * compareWithProductList decides the filter from intent extras of the same names, and
	 * onPostExecute only calls the view filtered when such an extra or a search term exists.
	 */
	private String controlType = null;
	/**
	 * For a SimpleList filter this names the option, such as "All", "inactive" or "Category",
	 * whose query compareWithProductList builds, and controlValue holds the category name. Reading
	 * a DatePicker control sets both to null.
	 */
	public String controlId = null;
	public String controlValue = null;
	/**
	 * Start and end ids and values come from saved DatePicker controls whose id is "StartDate" or
	 * "EndDate". The values are spliced, with quotes doubled, into the date-range queries, and the
	 * search click writes them back as two separate nodes.
	 */
	public String controlIdStartDate = null;
	public String controlValueStartDate = null;
	public String controlIdEndDate = null;
	public String controlValueEndDate = null;
	private String ColumnName = null;
	private String SortingDirection = null;
	private String SortingOrder = null;
	private final int REQUEST_CODE = 1;
	private TextView tv_img_scan_product;
	/**
	 * Page id used both for the XML node path of the saved filter and to choose the query family.
	 * doInBackground sets it from the extras before each load: "10090" for order lines, "10080"
	 * for sales orders, "10020" for inventory and "4010" otherwise.
	 */
	private String xmlPageID = "4010";
	/**
	 * Set by the hardware back key just before backClick, so backClick can tell it from the
	 * toolbar arrow. On a filtered plain listing it makes back go to MainActivity, where the arrow
	 * would reload the list without the filter.
	 */
	boolean isbackButtonPressed = false;

	private TextView tv_sorting, tv_filter, btn_first, btn_last, btn_prev,
			btn_next;
	private TextView img_filter, img_sorting;
	private EditText page_no;
	private TextView display_page_no;
	private TextView display_page_count;
	Menu menu;
	/**
	 * First visible list position last seen by onScroll, compared with the new one to tell
	 * scrolling down from scrolling up. Loads and pager actions set it to 0 so the first scroll
	 * after a reload counts from the top.
	 */
	int prevVisibleItem = 0;
	// scan variables
	boolean isScan = false;
	/**
	 * Total matching rows reported by the count query, not the number of rows on this page;
	 * pageCount, CheckEnable and the "x to y out of n" text are all derived from it.
	 */
	public int TOTAL_LIST_ITEMS = 0;
	public int pageCount;
	private TextView page_display;
	private LinearLayout show_pagination;
	/**
	 * Row offset used in the SQL LIMIT clause. Being static, it survives into a new Products
	 * instance started from this one, which is why search, scan, filter and the first-page action
	 * set it to 0 before loading.
	 */
	public static int offset = 0;
	/**
	 * Current 1-based page number, static like offset. page_no shows it after each load and
	 * CheckEnable compares it with pageCount; the pager actions recompute offset from it.
	 */
	public static int increment = 1;
	/**
	 * One-shot flag. When true, the next compareWithProductList runs the row query without LIMIT
	 * and clears it, so a search or scan shows every match in one list while the following load is
	 * paged again.
	 */
	private boolean searching = false;
	boolean isGoClicked = false;
	/**
	 * Non-null only while a debounced search is pending. The text watcher, autoSearchRunnable,
	 * onPostExecute and onDestroy remove autoSearchRunnable from it and then set it to null, so at
	 * most one search is ever scheduled.
	 */
	private Handler autoSearchHandler = null;
	/**
	 * Set by onPostExecute when the plain listing shows a filtered view. With it, the back key
	 * goes through backClick, which can clear the saved 4010 filter and reload the list.
	 */
	boolean isReset = false;
	/**
	 * Set when the screen was opened from another flow, when a toolbar exists, or when
	 * onPostExecute keeps the arrow for a flow. onKeyDown then sends the back key to backClick
	 * instead of straight to MainActivity.
	 */
	boolean isBackButtonPressed = false;
	String quickSaleProductSearch = null;
	String quickPurchaseProductSearch = null;
	/**
	 * Read at click time by the toolbar navigation listener: true toggles the drawer, false calls
	 * backClick. onCreate, onPostExecute and toShowBackAndResetButton change it as the screen
	 * switches between top-level and filtered or flow mode.
	 */
	private boolean openDrawer = false;
	String[] permissionsRequired = new String[] { Manifest.permission.CAMERA };
	/**
	 * Private preferences that store, per permission name, whether a request has already been
	 * made. getPermissionForCamera uses this to tell a first request from a later one that the
	 * system no longer explains.
	 */
	private SharedPreferences permissionStatus;
	/**
	 * True once the user was sent to the app settings screen to grant the camera; onPostResume
	 * then checks the permission again and starts a scan when it is granted.
	 */
	private boolean sentToSettings = false;

	/**
	 * Starts listening for dock scanner broadcasts and starts a manual scan each time the screen
	 * becomes visible; onStop stops listening, so the two calls are paired with the visible
	 * lifetime of the screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("N5SimplePrint", "onStart");
		this.barcodeDataComplete.startListening();
		BarcodeManualControl.startScan();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("N5SimplePrint", "onStop");
		this.barcodeDataComplete.stopListening();
	}

	/**
	 * Receives scan results from the dock scanner. The scanned text comes in the "serial" extra
	 * and replaces queryString, then callBarCodeScanner runs a full search for it.
	 */
	private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(
			Products.this) {
		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("serial");
			queryString = data;
			callBarCodeScanner();
		}
	};

	/**
	 * Starts an unpaged search for the scanned text from page 1. Setting searching makes
	 * compareWithProductList drop the LIMIT for this one load, and offset 0 with increment 1 makes
	 * the pager text start at row 1.
	 */
	private void callBarCodeScanner() {
		Toast.makeText(this, "Bar code event complete", Toast.LENGTH_SHORT).show();
		increment = 1;
		offset = 0;
		searching = true;
		new LoadScreenAsyncTaskClass().execute();
	}

	/**
	 * Reads the launching flow from the intent extras, binds views and listeners, and starts the
	 * first load. Most other methods test the same extras again, so the intent, not a field, is
	 * the record of which flow this screen serves.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpToolbar();
		// Adds this activity to the shared activity list held by DataSetter.
		DataSetter.arrayListActivity.add(this);
		cm = new CommonMethods(Products.this);
		ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
		// Scan
		permissionStatus = getSharedPreferences("permissionStatus",
				MODE_PRIVATE);
		tv_img_scan_product = (TextView) findViewById(R.id.tv_img_scan_product);
		// The yyyy-MM-dd pattern matches strftime('%Y-%m-%d', PublishedDate), so the inventory
		// queries can compare the two strings directly; Locale.US keeps the digits in ASCII
		// whatever the device locale is.
		sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		currentDate = sdf1.format(new Date());
		setTitle("Products");
		if (getIntent().hasExtra("quicksaleActivity")) {
			quickSaleProductSearch = getIntent().getStringExtra("ProductSearch");
		}

		// Quick purchase opened for a category does not take a search term, so only the plain
		// quick purchase entry reads one.
		if (getIntent().hasExtra("quickPurchaseActivity")) {
			if (!getIntent().hasExtra("quickPurchaseActivityCategory")) {
				quickPurchaseProductSearch = getIntent().getStringExtra(
						"QuickPurchaseProductSearch");
			}
		}

		// Any of these extras means the list was opened from another screen: the navigation icon
		// becomes a back arrow and a tap runs backClick. Without them this is the top-level
		// listing, and the menu icon opens the drawer.
		if (getIntent().hasExtra("inventoryMain")
				|| getIntent().hasExtra("inventory")
				|| getIntent().hasExtra("orderline")
				|| getIntent().hasExtra("arrayListProductGUID")
				|| getIntent().hasExtra("sales_flag")) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
			isBackButtonPressed = true;
			openDrawer = false;
		} else {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeAsUpIndicator(R.drawable.ic_menu2);
			openDrawer = true;
		}
		if (getIntent().hasExtra("orderline")) {
			orderline = getIntent().getStringExtra("orderline");

		}
		// The order value list travels with the order-line flow and is handed on to Sorting,
		// ProductFilter, AddLineItemActivity and AddOrderLineItems so that flow can continue after
		// the pick.
		if (getIntent().hasExtra("orderline")) {
			arrayListOrderValue = getIntent().getStringArrayListExtra(
					"arrayListOrderValue");
		}
		if (getIntent().hasExtra("businessOrderGUID")) {
			businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
		}
		if (getIntent().hasExtra("_selSalesGuid")) {
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		}
		toolbar_id = (LinearLayout) findViewById(R.id.toolbar_id);
		products_list = (ListView) findViewById(R.id.products_list);
		layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
		search_id = (ImageView) findViewById(R.id.image_search);
		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_search_order = (RelativeLayout) findViewById(R.id.layout_search_order);
		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
		show_pagination = (LinearLayout) this
				.findViewById(R.id.show_pagination);
		btn_prev = (TextView) findViewById(R.id.prev);
		btn_next = (TextView) findViewById(R.id.next);
		btn_first = (TextView) findViewById(R.id.first);
		btn_last = (TextView) findViewById(R.id.last);
		display_page_no = (TextView) findViewById(R.id.display_page_no);
		display_page_count = (TextView) findViewById(R.id.display_page_count);
		page_display = (TextView) findViewById(R.id.display_page);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
		tv_sorting = (TextView) findViewById(R.id.tv_sorting);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		tv_sorting.setOnClickListener(this);
		tv_filter.setOnClickListener(this);

		tv_img_scan_product.setOnClickListener((OnClickListener) this);

		img_filter = (TextView) findViewById(R.id.img_filter);
		img_sorting = (TextView) findViewById(R.id.img_sorting);
		img_filter.setOnClickListener((OnClickListener) this);
		img_sorting.setOnClickListener((OnClickListener) this);

		products_list.setOnScrollListener(this);
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		page_no.setOnClickListener(this);
		layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
		search_bar = (LinearLayout) findViewById(R.id.search_bar);
		// The search bar and filter bar start hidden; the search toggle, a non-empty query after a
		// load, or the quick sale and quick purchase entries show them.
		search_bar.setVisibility(View.GONE);

		layout_filter_bar.setVisibility(View.GONE);
		layout_help.setOnClickListener(this);

		if (getIntent().hasExtra("FulFillbusinessOrderGUID")) {
			fulfillbusinessOrderGUID = getIntent().getStringExtra(
					"FulFillbusinessOrderGUID");
		}
		// Keeps the keyboard hidden on entry even though search_text is on screen; the keyboard is
		// shown only when the user opens the search bar.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		search_text = (EditText) findViewById(R.id.search_text);
		// Debounced auto search. Each edit cancels the pending run in beforeTextChanged, and
		// afterTextChanged schedules a new one 800 ms later, so only the last edit of a burst
		// searches. For example, three letters typed within 800 ms start one search, 800 ms after
		// the third letter.
		search_text.addTextChangedListener(new TextWatcher() {
			private String beforeTextChange = "";

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextChange = s.toString();

				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
			}

			public void afterTextChanged(Editable s) {
				// The comparison ignores case, so a change such as "abc" to "ABC" schedules no
				// search; only a real change of text does.
				if (!s.toString().equalsIgnoreCase(beforeTextChange)) {
					beforeTextChange = s.toString();
					autoSearchHandler = new Handler();
					autoSearchHandler.postDelayed(autoSearchRunnable, 800);
				}
			}
		});
		// Done or an unspecified action searches from page 1 by clicking the search icon, which
		// goes through the same saving and loading path as a tap. Returning false lets the
		// keyboard's own handling of the action still run.
		search_text.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:
				case EditorInfo.IME_ACTION_DONE:
					if (!isScan)
						queryString = search_text.getText().toString().trim();
					increment = 1;
					offset = 0;
					// searching is true only for a non-empty query, so an empty search box reloads
					// the normal paged list instead of an unpaged one.
					if ((queryString != null && queryString.length() > 0)
							&& (!queryString.equalsIgnoreCase(""))) {
						searching = true;
					} else
						searching = false;
					search_id.performClick();
					break;
				default:
					break;
				}
				return false;
			}
		});

		// Go on the page box jumps to the typed page. prevVisibleItem and offset are zeroed first
		// because performPageJump adds the new page's offset to the current one.
		page_no.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					if (page_no.getText().toString().trim() != null
							&& !page_no.getText().toString().trim().equals("")) {
						prevVisibleItem = 0;
						offset = 0;
						isGoClicked = true;
						performPageJump();
					} else {
						Toast.makeText(
								Products.this,
								getResources().getString(R.string.valid_page),
								Toast.LENGTH_LONG).show();
						// Puts the current page back in the box and sets the offset for it: with
						// increment 3 and 5 rows per page the offset becomes 10.
						offset = (increment - 1) * NUM_ITEMS_PAGE;
						page_no.setText("" + increment);
					}
				}
				return false;
			}

		});
		// Checks the page box as the user types. An empty box counts as page 1, so it is accepted;
		// 0 or a number above pageCount shows a toast and clears the box. With 4 pages, typing 5
		// clears it, while 4 is kept.
		page_no.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				prevVisibleItem = 0;

				String sss = page_no.getText().toString().trim();
				int checkpageNo;
				if (sss.equalsIgnoreCase("")) {
					checkpageNo = 1;
				} else {
					checkpageNo = Integer.valueOf(sss);
				}
				if (checkpageNo == 0 || checkpageNo > pageCount) {
					Toast.makeText(
							Products.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					s.clear();
					page_no.setSelection(page_no.getText().length());
				}

			}
		});

		// In the sales and order-line flows the filter and sorting containers lose their click
		// listeners; the text and icon views inside them keep the listeners set above.
		if (getIntent().hasExtra("sales_flag")
				|| getIntent().hasExtra("salesline")
				|| getIntent().hasExtra("orderline")) {
			layout_filter.setOnClickListener(null);
			layout_sorting.setOnClickListener(null);
		}
		search_id.setOnClickListener((OnClickListener) this);
		layout_searchbar.setOnClickListener((OnClickListener) this);
		// First load; it runs with whatever queryString holds when doInBackground reads it, and a
		// saved SearchBar control may replace that text.
		new LoadScreenAsyncTaskClass().execute();
		tg = new ThreadGroup("CustomThreads");
		// Row taps are handled by the click listener that getView sets on each row view; this
		// listener only closes the options menu.
		products_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, android.view.View v,
					int position, long id) {
				closeOptionsMenu();
			}
		});
		// In these flows the pager is visible from the start; otherwise onPostExecute shows it
		// once rows exist.
		if (getIntent().hasExtra("inventoryMain")
				|| getIntent().hasExtra("inventory")
				|| getIntent().hasExtra("orderline")
				|| getIntent().hasExtra("sales_flag")) {
			show_pagination.setVisibility(View.VISIBLE);
		}

		if (getIntent().hasExtra("quicksaleActivity")) {
			quickSaleSearchProduct();
		}

		if (getIntent().hasExtra("quickPurchaseActivity")) {
			if (!getIntent().hasExtra("quickPurchaseActivityCategory")) {
				quickSaleSearchProduct();
			}

		}

	}

	/**
	 * Shows the search, filter, scan and help controls and fills the search box with the term
	 * passed by quick sale or quick purchase. Setting the text fires the search_text watcher,
	 * which schedules the debounced search 800 ms later; queryString is also set directly for any
	 * load that reads it sooner.
	 */
	private void quickSaleSearchProduct() {
		search_bar.setVisibility(View.VISIBLE);
		layout_sorting.setVisibility(View.VISIBLE);
		layout_filter.setVisibility(View.VISIBLE);
		layout_filter_bar.setVisibility(View.VISIBLE);
		layout_searchbar.setVisibility(View.VISIBLE);
		tv_img_scan_product.setVisibility(View.VISIBLE);
		layout_help.setVisibility(View.VISIBLE);
		if (getIntent().hasExtra("quicksaleActivity")) {
			search_text.setText(quickSaleProductSearch);
		}

		if (getIntent().hasExtra("quickPurchaseActivity")) {
			if (!getIntent().hasExtra("quickPurchaseActivityCategory")) {
				search_text.setText(quickPurchaseProductSearch);
			}

		}

		queryString = search_text.getText().toString().trim();
	}

	/**
	 * Uses the toolbar and drawer layout provided by BaseActivity. The navigation listener reads
	 * openDrawer each time it fires, so later changes of mode in onCreate or onPostExecute change
	 * what a tap does without registering a new listener.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = this.toolbar;
		final DrawerLayout drawer = drawerLayout;
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			isBackButtonPressed = true;
			toolbar.setNavigationOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("cek", "home selected");
					if (openDrawer) {
						if (drawer.isDrawerOpen(Gravity.LEFT)) {
							drawer.closeDrawer(Gravity.LEFT);
						} else {
							drawer.openDrawer(Gravity.LEFT);
						}
					} else {
						backClick();
					}
				}
			});
		}

	}

	/**
	 * Gives BaseActivity the layout for this screen and sets its showbackIcon flag.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.productlist_layout;
	}

	/**
	 * Each control is checked with its own if, not else-if, so every branch test runs on every
	 * click and the one whose view matches acts. The pager branches compare views with ==, the
	 * others with equals, which for views is the same identity test.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		// Toggles the search and filter bars together. On open it makes the box focusable, focuses
		// it and forces the keyboard up, since onCreate keeps the keyboard hidden.
		if (v.equals(layout_searchbar)) {
			if (search_bar.getVisibility() == View.GONE) {
				search_bar.setVisibility(View.VISIBLE);
				layout_filter_bar.setVisibility(View.VISIBLE);
				search_text.setFocusableInTouchMode(true);
				search_text.setFocusable(true);
				search_text.setClickable(true);
				search_text.requestFocus();
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_text, InputMethodManager.SHOW_FORCED);
			} else {
				search_bar.setVisibility(View.GONE);
				layout_filter_bar.setVisibility(View.GONE);
			}
		}
		// Search: hides the keyboard, takes the box text unless a scan set queryString, updates
		// the saved Filter node for this page, then reloads from page 1.
		if (v.equals(search_id)) {
			InputMethodManager imm = (InputMethodManager) getBaseContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
			if (!isScan) {
				queryString = search_text.getText().toString().trim();
			}
			// With a saved filter control and saving turned on, the search text is stored next to
			// the filter control, so doInBackground restores both on the next load of this page.
			if ((controlType != null)
					&& !("0".equalsIgnoreCase(savefilter))) {
				if ((controlType.equalsIgnoreCase("SimpleList"))) {
					String path = "/DisplaySettings/Pages/Page[@PageID='"
							+ xmlPageID
							+ "']/Filter";
					// The page's saved Filter node is cleared before writing, so it holds only the
					// current search and filter. The search text is written back only when it is
					// not empty.
					new ReadWriteXml().deleteOldTags(path);
					if (controlId != null && controlValue != null) {
						if (queryString != null && !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes(path,
									"ControlType", "SearchBar",
									"ControlID", "SearchString",
									"ControlValue", queryString);

						new ReadWriteXml().writeNewNodes(path,
								"ControlType", "SimpleList",
								"ControlID", controlId,
								"ControlValue", controlValue);
					}
				} else if ((controlType.equalsIgnoreCase("DatePicker"))) {
					// For a date filter both ends of the range are written as separate DatePicker
					// nodes, keyed by their StartDate and EndDate ids, after the optional search
					// text.
					String path = "/DisplaySettings/Pages/Page[@PageID='"
							+ xmlPageID
							+ "']/Filter";
					new ReadWriteXml().deleteOldTags(path);
					if (controlIdStartDate != null
							&& controlIdEndDate != null) {
						if (queryString != null && !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes(path,
									"ControlType", "SearchBar", "ControlID",
									"SearchString", "ControlValue", queryString);

						new ReadWriteXml().writeNewNodes(path,
								"ControlType", "DatePicker", "ControlID",
								controlIdStartDate, "ControlValue",
								controlValueStartDate);

						new ReadWriteXml().writeNewNodes(path,
								"ControlType", "DatePicker", "ControlID",
								controlIdEndDate, "ControlValue",
								controlValueEndDate);
					}
				}
			} else {
				// Write Search value for Filter
				String path = "/DisplaySettings/Pages/Page[@PageID='" + xmlPageID
						+ "']/Filter";
				new ReadWriteXml().deleteOldTags(path);
				// Without a saved control the node is cleared and only the search text is stored,
				// and only when the filter option is not "1", saving is on and the text is
				// non-empty; otherwise the cleared node means the next load starts without a saved
				// search.
				if (filterOptionId.equalsIgnoreCase("1") == false
						&& "0".equalsIgnoreCase(savefilter) == false
						&& (queryString != null && !queryString.equalsIgnoreCase(""))) {
					new ReadWriteXml().writeNewNodes(path,
							"ControlType", "SearchBar", "ControlID",
							"SearchString", "ControlValue", queryString);
				}
			}
			// Every search starts from page 1 at row 0.
			increment = 1;
			offset = 0;
			new LoadScreenAsyncTaskClass().execute();

		}
		// Scan: on Android 6.0 and later the camera permission is checked first, and
		// getPermissionForCamera starts the scan once it is held. Below that version the scan
		// starts directly.
		if (v.equals(tv_img_scan_product)) {
			App.getInstance().trackEvent("Product Scan Event",
					"User clicked on Scan Button", "Scan");

			// get Scan Permission
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getPermissionForCamera();

			} else {
				isScan = true;

				try {
					// When the dock scanner service or platform is present, the user is told to
					// press the dock button and the result arrives through barcodeDataComplete.
					// Otherwise, or when the check throws, the camera scanner activity starts with
					// request code 1 and its result comes to onActivityResult.
					if (N5Information.isServiceAvailable()
							|| N5Information.isPlatformAvailable()) {
						Toast.makeText(Products.this,
								"Please press dock scan button.",
								Toast.LENGTH_LONG).show();
					} else {
						Intent in = new Intent(Products.this,
								BarcodeScanner.class);
						startActivityForResult(in, 1);
					}

				} catch (Exception e) {
					Intent in = new Intent(Products.this, BarcodeScanner.class);
					startActivityForResult(in, 1);
				}
			}
		}
		// Sorting selection
		if (v.equals(tv_sorting) || v.equals(img_sorting)) {
			// Sorting opens the Sorting screen with extras naming the current flow, so the list
			// can be shown again in the same flow, and this screen finishes.
			Intent intent = new Intent(this, Sorting.class);
			if (getIntent().hasExtra("orderline")) {
				intent.putExtra("text", "Sorting");
				intent.putExtra("orderline", orderline);
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);

			} else if (getIntent().hasExtra("sales_flag")) {
				intent.putExtra("text", "Sorting");
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
			}

			else if (getIntent().hasExtra("inventoryMain")
					|| getIntent().hasExtra("inventoryListing")
					|| getIntent().hasExtra("inventory")) {
				if (getIntent().hasExtra("inventoryMain")) {
					intent.putExtra("productinventoryMain", "productinventoryMain");
				}
				if (getIntent().hasExtra("inventoryListing")) {
					intent.putExtra("productinventoryListing",
							"productinventoryListing");
				}
				if (getIntent().hasExtra("inventory")) {
					intent.putExtra("productinventory", "productinventory");
				}
				intent.putExtra("text", "Sorting");

			} else {
				intent.putExtra("text", "Product Sorting");
				intent.putExtra("Products", "ProductListing");
				intent.removeExtra("sales");
			}
			startActivity(intent);
			this.finish();
		}
		// Filter selection
		if (v.equals(tv_filter) || v.equals(img_filter)) {
			// Filter goes to page 1 and passes the page id and current search text to
			// ProductFilter. In the order-line flow this screen stays open underneath; in every
			// other flow it finishes.
			increment = 1;
			offset = 0;
			Intent intent = new Intent(this, ProductFilter.class);
			intent.putExtra("text", "Product Filter");
			intent.putExtra("xmlPageID", xmlPageID);
			if (getIntent().hasExtra("quickPurchaseActivityFilterNew")) {

				intent.putExtra("quickPurchaseActivityFilterNew",
						"quickPurchaseActivityFilterNew");
			}
			if (getIntent().hasExtra("quicksaleActivityFilterNav")) {

				intent.putExtra("quicksaleActivityFilterNav",
						"quicksaleActivityFilterNav");
				// FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to ProductFilter,
				// so a product picked further on can be returned to quick sale.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}
			if (getIntent().hasExtra("orderline")) {
				intent.putExtra("text", "Filter");
				intent.putExtra("orderline", orderline);
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);

			} else if (getIntent().hasExtra("sales_flag")) {
				intent.putExtra("text", "Filter");
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
			}

			else if (getIntent().hasExtra("inventoryMain")
					|| getIntent().hasExtra("inventoryListing")
					|| getIntent().hasExtra("inventory")) {
				intent.putExtra("text", "Filter");
				if (getIntent().hasExtra("inventoryMain")) {
					intent.putExtra("inventoryMain", "inventoryMain");
				}
				if (getIntent().hasExtra("inventoryListing")) {
					intent.putExtra("inventoryListing", "inventoryListing");
				}
				if (getIntent().hasExtra("inventory")) {
					intent.putExtra("inventory", "inventory");
				}

			} else {
				intent.putExtra("text", "Filter");
				if (getIntent().hasExtra("quickPurchaseActivity")) {
					intent.putExtra("quickPurchaseActivity",
							"quickPurchaseActivity");
					intent.putExtra("quickPurchaseActivityCategory",
							"quickPurchaseActivityCategory");
					// Quick purchase gets the same result forwarding, together with the category
					// extra.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}

			}

			intent.putExtra("SearchString", queryString);
			startActivity(intent);
			if (!getIntent().hasExtra("orderline")) {
				this.finish();
			}
		}

		// Opens help for the Products section and records the help event.
		if (v.equals(layout_help)) {
			App.getInstance().trackEvent("Product Help Event",
					"User clicked on Help Button", "Help");
			Intent intent = new Intent(this, HelpDetails.class);
			intent.putExtra("SectionName", "Products");
			startActivity(intent);
		}

		// First page: page 1 at row 0. An empty page box only gets the current page number back,
		// without a load.
		if (v == btn_first) {// First onClick
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				prevVisibleItem = 0;
				increment = 1;
				offset = 0;

				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}
		}

		// Previous page. Unless Go was used, the current page is the starting point: with
		// increment 3, offset 10 and 5 rows per page, the new page is 2 and offset 5. After Go,
		// the typed number is used when it is not above the current page.
		if (v == btn_prev) {
			prevVisibleItem = 0;

			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				int checkpageNo;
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
					offset = offset - NUM_ITEMS_PAGE;

				}
				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}

		}

		// Next page. offset is zeroed and rebuilt from the page number: with page box 2, increment
		// 2, pageCount 5 and 5 rows per page, increment becomes 3 and offset 10. When the new page
		// equals pageCount the last page's offset is set directly, e.g. 15 for page 4 of 4.
		if (v == btn_next) {// Next onClick
			prevVisibleItem = 0;
			offset = 0;
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				int checkpageNo = Integer.valueOf(page_no.getText().toString()
						.trim());
				// When page_no already shows the last page number, or a page below the current
				// one, the current increment is compared instead of the typed value.
				if (pageCount == checkpageNo || checkpageNo < increment) {
					checkpageNo = increment;
				}

				if (checkpageNo >= increment) {
					increment = checkpageNo + 1;
					if (increment == pageCount) {
						offset = ((pageCount - 1) * NUM_ITEMS_PAGE);
					} else {
						offset += ((increment - 1) * NUM_ITEMS_PAGE);
					}

				}
				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}

		}

		// Last page: with 23 rows and 5 per page, pageCount is 5, so increment becomes 5 and
		// offset 20.
		if (v == btn_last) {// Last onClick
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				prevVisibleItem = 0;
				increment = pageCount;
				offset = (increment - 1) * NUM_ITEMS_PAGE;

				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}

		}

	}

	/**
	 * Runs the debounced search. The handler reference is cleared first so no later cancel targets
	 * a run that already fired; the rest matches the keyboard Done path and ends in the search
	 * icon's click.
	 */
	private Runnable autoSearchRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoSearchHandler != null) {
				autoSearchHandler.removeCallbacks(this);
			}
			autoSearchHandler = null;
			if (!isScan)
				queryString = search_text.getText().toString().trim();
			increment = 1;
			offset = 0;
			if ((queryString != null && queryString.length() > 0)
					&& (!queryString.equalsIgnoreCase(""))) {
				searching = true;
			} else
				searching = false;
			search_id.performClick();
		}
	};

	/**
	 * Switches the navigation icon to the back arrow for the quick flows or the revert icon
	 * otherwise, and sets openDrawer false so a toolbar tap calls backClick.
	 */
	private void toShowBackAndResetButton() {
		openDrawer = false;
		if (getIntent().hasExtra("quicksaleActivity")
				|| getIntent().hasExtra("quickPurchaseActivity")) {
			ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
		} else {
			ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_revert);
		}
	}

	/**
	 * Removes a pending auto search so it cannot fire and click views after the screen is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (autoSearchHandler != null) {
			autoSearchHandler.removeCallbacks(autoSearchRunnable);
		}
		autoSearchHandler = null;
		super.onDestroy();
	}

	/**
	 * Builds the row query and the count query for the current xmlPageID, filter, sort and search
	 * text, runs them and rebuilds _itemsList with one RowData per row. It returns the total match
	 * count from the count query, which doInBackground turns into pageCount. A null query leaves
	 * the list empty and a null count query gives 0.
	 */
	private int compareWithProductList(String searchString) {
		prevVisibleItem = 0;
		// Sort choices passed back by the Sorting screen in the intent win over the saved column
		// and direction read by doInBackground.
		if (getIntent().hasExtra("sortParam")
				&& getIntent().hasExtra("productParam")) {

			SortingDirection = getIntent().getStringExtra("sortParam");
			ColumnName = getIntent().getStringExtra("productParam");
		}
		Log.i(TAG, "Xml SortingTags:-  ColumnName " + ColumnName
				+ " SortingDirection " + SortingDirection + " SortingOrder "
				+ SortingOrder);
		totalRecordsInForm = 0;
		String query = null;
		String queryNoOfrecords = null;

		// SQLite "LIMIT offset, count" form: offset 10 with 5 per page returns the 11th to 15th
		// rows of the sorted result.
		String limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;

		// Default sort is Name ascending. Only ProductNumber is taken as another column, and any
		// saved direction other than Ascending or ASC sorts descending, so these fixed values are
		// the only SQL text that comes from the sort settings.
		String sortingParam = "Name";
		String sortedBy = " ASC";
		// Doubles single quotes so the text can sit inside '...' literals: a search for 5' cable
		// becomes 5'' cable and still matches rows containing the single quote.
		searchString = searchString.replace("'", "''");

		if (xmlPageID != null) {
			if (ColumnName != null
					&& (ColumnName.equalsIgnoreCase("ProductNumber") || ColumnName
							.equalsIgnoreCase("Product Number"))) {
				sortingParam = " ProductNumber";
			}

			if (SortingDirection != null) {
				if ((SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection
						.equalsIgnoreCase("ASC"))) {
					sortedBy = " ASC";
				} else {
					sortedBy = " DESC";
				}
			}
			// Page 4010 serves the plain listing and the quick sale and quick purchase pickers.
			// Each variant has a row query sorted by the chosen column and a count query; the
			// count queries keep ORDER BY Name ASC because order does not change a count.
			if (xmlPageID.equalsIgnoreCase("4010")) {
				// Quick purchase by category lists products without applying any search text.
				if (getIntent().hasExtra("quickPurchaseActivityCategory")) {
					searchString = "";
				}
				String queryDefaultProduct = "SELECT * FROM Product "
						+ "WHERE IsDisabled='0' and ActiveStatus = '1' "
						+ "ORDER BY " + sortingParam + "" + sortedBy + "";

				String queryNoOfRecordDefaultProduct = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE IsDisabled='0' and ActiveStatus = '1' "
						+ "ORDER BY Name ASC ";

				// Quick sale's default query already applies the search text, matching Name,
				// ProductNumber or Description, so an empty term gives '%%', which matches every
				// non-null value.
				if (getIntent().hasExtra("quicksaleActivity")) {
					queryDefaultProduct = "SELECT * FROM Product P "
							+ "WHERE IsDisabled='0' and ActiveStatus = '1' "
							+ "AND (P.Name Like '%" + searchString + "%' "
							+ "OR P.ProductNumber Like '%" + searchString
							+ "%' OR P.Description Like '%" + searchString
							+ "%') " + "ORDER BY " + sortingParam + ""
							+ sortedBy + "";

					queryNoOfRecordDefaultProduct = "SELECT count(*) as noOfRecords FROM Product P "
							+ "WHERE IsDisabled='0' and ActiveStatus = '1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' "
							+ "OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%') "
							+ "ORDER BY Name ASC ";

				}
				if (getIntent().hasExtra("quickPurchaseActivity")) {

					queryDefaultProduct = "SELECT * FROM Product "
							+ "WHERE IsDisabled='0'  and ActiveStatus = '1' "
							+ "ORDER BY " + sortingParam + "" + sortedBy + "";

					queryNoOfRecordDefaultProduct = "SELECT count(*) as noOfRecords FROM Product "
							+ "WHERE IsDisabled='0'  and ActiveStatus = '1' "
							+ "ORDER BY Name ASC ";

				}

				// Search variants match Name or ProductNumber containing the term. ESCAPE '/'
				// makes a "/%" pair in the term stand for a literal percent sign.
				String querySearchStringDefaultProduct = "SELECT * FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' escape '/' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%' escape '/')  AND IsDisabled='0' and ActiveStatus = '1' "
						+ "ORDER BY " + sortingParam + "" + sortedBy + "";

				String queryNoOfRecordSearchStringDefaultProduct = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' escape '/' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%' escape '/')  AND IsDisabled='0' and ActiveStatus = '1' "
						+ "ORDER BY Name ASC ";

				// Quick sale search also matches Description and any product whose active barcode
				// text contains the term, through the Barcode table rows with EntityTypeID '1'.
				if (getIntent().hasExtra("quicksaleActivity")) {
					querySearchStringDefaultProduct = "SELECT * FROM Product P "
							+ "WHERE (P.Name LIKE '%"
							+ searchString
							+ "%' escape '/' OR P.ProductNumber Like "
							+ "'%"
							+ searchString
							+ "%' escape '/' OR P.Description Like '%"
							+ searchString
							+ "%' escape '/'"
							+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"
							+ searchString
							+ "%' escape '/' and b.EntityTypeID = '1' and b.ActiveStatus ='true'))  AND P.IsDisabled='0' and P.ActiveStatus = '1' "
							+ "ORDER BY " + sortingParam + "" + sortedBy + "";

					queryNoOfRecordSearchStringDefaultProduct = "SELECT count(*) as noOfRecords FROM Product P "
							+ "WHERE (P.Name LIKE '%"
							+ searchString
							+ "%' escape '/' OR P.ProductNumber Like "
							+ "'%"
							+ searchString
							+ "%' escape '/' OR P.Description Like '%"
							+ searchString
							+ "%' escape '/'"
							+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"
							+ searchString
							+ "%' escape '/' and b.EntityTypeID = '1' and b.ActiveStatus ='true'))  AND P.IsDisabled='0' and P.ActiveStatus = '1' "
							+ "ORDER BY P.Name ASC ";
				}

				if (getIntent().hasExtra("quickPurchaseActivity")) {
					querySearchStringDefaultProduct = "SELECT * FROM Product "
							+ "WHERE (Name LIKE '%"
							+ searchString
							+ "%' escape '/' OR ProductNumber Like "
							+ "'%"
							+ searchString
							+ "%' escape '/')  AND IsDisabled='0'  and ActiveStatus = '1' "
							+ "ORDER BY " + sortingParam + "" + sortedBy + "";

					queryNoOfRecordSearchStringDefaultProduct = "SELECT count(*) as noOfRecords FROM Product "
							+ "WHERE (Name LIKE '%"
							+ searchString
							+ "%' escape '/' OR ProductNumber Like "
							+ "'%"
							+ searchString
							+ "%' escape '/')  AND IsDisabled='0'  and ActiveStatus = '1' "
							+ "ORDER BY Name ASC ";
				}

				// Inactive means IsDisabled='1' while ActiveStatus is still '1'.
				String queryInActiveProduct = "SELECT * FROM Product "
						+ "WHERE IsDisabled='1' and ActiveStatus = '1' " + ""
						+ "ORDER BY " + sortingParam + "" + sortedBy + "";
				String queryNoOfRecordInActiveProduct = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE IsDisabled='1' and ActiveStatus = '1' "
						+ "ORDER BY Name ASC ";

				String querySearchStringInActiveProduct = "SELECT * FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' escape '/' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%' escape '/')  AND IsDisabled='1' and ActiveStatus = '1' "
						+ "ORDER BY " + sortingParam + "" + sortedBy + "";

				String queryNoOfRecordSearchStringInActiveProduct = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' escape '/' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%' escape '/')  AND IsDisabled='1' and ActiveStatus = '1' "
						+ "ORDER BY Name ASC";

				// Filter choice: a SimpleList option, a DatePicker range, or neither. Each test
				// accepts either an intent extra of that name or the saved controlType, so the
				// filter can come from the launching intent or from the saved settings.
				if (getIntent().hasExtra("SimpleList")
						|| (controlType != null && controlType
								.equalsIgnoreCase("SimpleList"))) {
					// The "All" option drops the IsDisabled condition, so disabled products are
					// listed too; without search text it lists every active product.
					if (getIntent().hasExtra("all")
							|| (controlId != null && controlId
									.equalsIgnoreCase("All"))) {

						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {

							// '/' is the ESCAPE character in these LIKE clauses, so "10%" becomes
							// "10/%" and matches a literal percent sign. The search strings
							// assembled above this point were built from the term as it was before
							// this replacement.
							searchString = searchString.replace("%", "/%");
							query = "SELECT * FROM Product "
									+ "WHERE (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') AND ActiveStatus ='1' "
									+ "ORDER BY " + sortingParam + ""
									+ sortedBy + "";

							queryNoOfrecords = "SELECT count(*) as noOfRecords FROM Product "
									+ "WHERE (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') AND ActiveStatus ='1' "
									+ "ORDER BY Name ASC";

						} else {

							query = "Select * FROM Product "

									+ "WHERE ActiveStatus = '1' "
									+ "ORDER BY " + sortingParam + ""
									+ sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product "
									+ "WHERE ActiveStatus = '1' "
									+ "ORDER BY Name ASC";
						}
					} else if (getIntent().hasExtra("inactive")
							|| (controlId != null && controlId
									.equalsIgnoreCase("inactive"))) {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString.replace("%", "/%");
							query = querySearchStringInActiveProduct;
							queryNoOfrecords = queryNoOfRecordSearchStringInActiveProduct;
						} else {
							query = queryInActiveProduct;
							queryNoOfrecords = queryNoOfRecordInActiveProduct;
						}

					} else if (getIntent().hasExtra("category")
							|| (controlId != null && controlId
									.equalsIgnoreCase("category"))) {
						// A saved category value wins over the "category" extra; escapeLiteral
						// doubles its quotes because it is spliced into C.NAME ='...'.
						if (controlValue != null) {
							category = controlValue;
						} else {
							category = getIntent().getStringExtra("category");
						}
						category = escapeLiteral(category);
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString = searchString.replace("%", "/%");
							// The category filter joins products to ProductCategoryMap and
							// Category and matches the category name exactly. The columns are
							// listed with aliases because the row builder reads them by name.
							query = "Select P."
									+ "Name AS Name,P.ProductID AS ProductID,P.UserProductID AS UserProductID,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "

									+ "P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct,P.IsDisabled AS IsDisabled From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "Order By P."
									+ sortingParam
									+ sortedBy + "";
							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/')  ORDER BY P.Name ASC";

						} else {

							query = "Select P." +

							"Name AS Name,P.ProductID AS ProductID,P.UserProductID AS UserProductID,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "
									+

									"P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct,P.IsDisabled AS IsDisabled From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "Order By P."
									+ sortingParam
									+ sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "ORDER BY P.Name ASC";

						}

					} else {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString.replace("%", "/%");
							query = querySearchStringDefaultProduct;
							queryNoOfrecords = queryNoOfRecordSearchStringDefaultProduct;
						} else {
							query = queryDefaultProduct;
							queryNoOfrecords = queryNoOfRecordDefaultProduct;
						}
					}
				} else if (getIntent().hasExtra("DatePicker")
						|| (controlType != null && controlType
								.equalsIgnoreCase("DatePicker"))) {
					// Date filter: a product matches when CreatedOn or DownLoadOn falls in the
					// range, from 00:00:00 on the start day to 23:59:59 on the end day
					// (23:59:59.999 for CreatedOn), and it must also be published. When either
					// date is null no query is set, so the list is empty and the count is 0.
					String start, end;
					if (controlValueStartDate != null
							&& controlValueEndDate != null) {
						start = controlValueStartDate;
						end = controlValueEndDate;
					} else {
						start = getIntent().getStringExtra("start");
						end = getIntent().getStringExtra("end");
					}
					start = escapeLiteral(start);
					end = escapeLiteral(end);
					if (start != null && end != null) {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus = '1' "
									+ "Order By " + sortingParam + "" + sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus = '1' ORDER BY Name ASC";

						} else {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1' "
									+ "AND ActiveStatus = '1' Order By "
									+ sortingParam
									+ sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1' "
									+ "AND ActiveStatus = '1' ORDER BY Name ASC ";

						}

					}
				} else {
					// No filter: the search or default query prepared above for this page.
					if ((searchString.length() > 0)
							&& !(searchString.equalsIgnoreCase(""))) {
						searchString.replace("%", "/%");
						query = querySearchStringDefaultProduct;
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultProduct;
					} else {
						query = queryDefaultProduct;
						queryNoOfrecords = queryNoOfRecordDefaultProduct;
					}
				}

			}

			else if (xmlPageID.equalsIgnoreCase("10090")) {
				// Page 10090 serves the order-line flow. Its category queries require published
				// products, and it has no inactive listing.
				String queryDefaultOrder = "Select * FROM Product WHERE IsDisabled='0'   AND  ActiveStatus = '1' "
						+ "ORDER BY "
						+ sortingParam + "" + sortedBy + "";

				String queryNoOfRecordDefaultOrder = "Select count(*) as noOfRecords FROM Product WHERE IsDisabled='0' "
						+ "AND IsPublished='1'  AND ActiveStatus = '1' "
						+ "ORDER BY Name ASC";

				String querySearchStringDefaultOrder = "SELECT * FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%') AND IsDisabled='0' AND IsPublished='1'   AND ActiveStatus='1' "
						+ "ORDER BY " + sortingParam + "" + sortedBy + "";

				String queryNoOfRecordSearchStringDefaultOrder = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%') AND IsDisabled='0'   AND IsPublished='1'  "
						+ "AND ActiveStatus='1' ORDER BY Name ASC";

				if (getIntent().hasExtra("SimpleList")
						|| (controlType != null && controlType
								.equalsIgnoreCase("SimpleList"))) {

					// The inactive option is not offered for order lines: both queries stay null,
					// giving an empty list and a count of 0.
					if (controlId != null
							&& controlId.equalsIgnoreCase("inactive")) {
						query = null;
						queryNoOfrecords = null;
					} else if (getIntent().hasExtra("orderlineCategory")
							|| (controlId != null && controlId
									.equalsIgnoreCase("Category"))) {
						// The category comes from the saved value or, failing that, the
						// "orderlineCategory" extra.
						if (controlValue != null) {
							category = controlValue;
						} else {
							category = getIntent().getStringExtra(
									"orderlineCategory");
						}
						category = escapeLiteral(category);
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString = searchString.replace("%", "/%");
							query = "Select P."
									+ "Name AS Name,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "
									+

									"P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND IsPublished='1' "
									+ "AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "Order By P."
									+ sortingParam
									+ sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND IsPublished='1' "
									+ "AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "Order By P.Name ASC";

						} else {

							query = "Select P."
									+ "Name AS Name,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "
									+

									"P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND P.IsPublished='1' "
									+ "Order By P."
									+ sortingParam
									+ sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND P.IsPublished='1' "
									+ "ORDER BY P.Name ASC";

						}

					} else {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString.replace("%", "/%");
							query = querySearchStringDefaultOrder;
							queryNoOfrecords = queryNoOfRecordSearchStringDefaultOrder;
						} else {
							query = queryDefaultOrder;
							queryNoOfrecords = queryNoOfRecordDefaultOrder;
						}
					}
				} else if (getIntent().hasExtra("DatePicker")
						|| (controlType != null && controlType
								.equalsIgnoreCase("DatePicker"))) {
					String start, end;
					if (controlValueStartDate != null
							&& controlValueEndDate != null) {
						start = controlValueStartDate;
						end = controlValueEndDate;
					} else {
						start = getIntent().getStringExtra("start");
						end = getIntent().getStringExtra("end");
					}
					start = escapeLiteral(start);
					end = escapeLiteral(end);
					if (start != null && end != null) {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus = '1' "
									+ "Order By " + sortingParam + "" + sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus = '1' ORDER BY Name ASC";

						} else {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1' "
									+ "AND ActiveStatus = '1' Order By "
									+ sortingParam
									+ sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1' "
									+ "AND ActiveStatus = '1' ORDER BY Name ASC ";

						}

					}
				} else {
					if ((searchString.length() > 0)
							&& !(searchString.equalsIgnoreCase(""))) {
						searchString.replace("%", "/%");
						query = querySearchStringDefaultOrder;
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultOrder;
					} else {
						query = queryDefaultOrder;
						queryNoOfrecords = queryNoOfRecordDefaultOrder;
					}
				}
			}

			else if (xmlPageID.equalsIgnoreCase("10080")) {
				// Page 10080 serves the sales-order flow; every query here adds CanSale = '1' to
				// the published, enabled and active conditions.
				String queryDefaultSalesOrder = "Select * FROM Product WHERE IsDisabled='0' AND IsPublished='1' AND CanSale = '1' AND ActiveStatus = '1' "
						+ "ORDER BY "
						+ sortingParam + "" + sortedBy + "";

				String queryNoOfRecordDefaultSalesOrder = "Select count(*) as noOfRecords FROM Product WHERE IsDisabled='0' "
						+ "AND IsPublished='1'"
						+ "AND CanSale = '1' AND ActiveStatus = '1' "
						+ "ORDER BY Name ASC";

				String querySearchStringDefaultSalesOrder = "SELECT * FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%') AND IsDisabled='0' AND IsPublished='1' "
						+ "AND CanSale = '1' AND ActiveStatus='1' "
						+ "ORDER BY " + sortingParam + "" + sortedBy + "";

				String queryNoOfRecordSearchStringDefaultSalesOrder = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%') AND IsDisabled='0' AND IsPublished='1'"
						+ "AND CanSale = '1' AND ActiveStatus='1' "
						+ "ORDER BY Name ASC";

				if (getIntent().hasExtra("SimpleList")
						|| (controlType != null && controlType
								.equalsIgnoreCase("SimpleList"))) {
					// Inactive products, asked for by the "salesInActive" extra or the saved
					// option, give an empty list.
					if (getIntent().hasExtra("salesInActive")
							|| (controlId != null && controlId
									.equalsIgnoreCase("inactive"))) {
						query = null;
						queryNoOfrecords = null;
					} else if (getIntent().hasExtra("salesCategory")
							|| (controlId != null && controlId
									.equalsIgnoreCase("Category"))) {
						if (controlValue != null) {
							category = controlValue;
						} else {
							category = getIntent().getStringExtra(
									"salesCategory");
						}
						category = escapeLiteral(category);
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString = searchString.replace("%", "/%");

							query = "Select P."
									+ "Name AS Name,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "
									+

									"P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND IsPublished='1' "
									+ "AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND P.CanSale = '1' "
									+ "Order By P."
									+ sortingParam
									+ sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND IsPublished='1' "
									+ "AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND P.CanSale = '1' "
									+ "Order By P.Name ASC";

						} else {

							query = "Select P." +

							"Name AS Name,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "
									+

									"P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND P.IsPublished='1' "
									+ "AND P.CanSale = '1' "
									+ "Order By P."
									+ sortingParam
									+ sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND P.IsPublished='1' "
									+ "AND P.CanSale = '1' "
									+ "ORDER BY P.Name ASC";

						}

					} else {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString.replace("%", "/%");
							query = querySearchStringDefaultSalesOrder;
							queryNoOfrecords = queryNoOfRecordSearchStringDefaultSalesOrder;
						} else {
							query = queryDefaultSalesOrder;
							queryNoOfrecords = queryNoOfRecordDefaultSalesOrder;
						}
					}
				} else if (getIntent().hasExtra("DatePicker")
						|| (controlType != null && controlType
								.equalsIgnoreCase("DatePicker"))) {
					String start, end;
					if (controlValueStartDate != null
							&& controlValueEndDate != null) {
						start = controlValueStartDate;
						end = controlValueEndDate;
					} else {
						start = getIntent().getStringExtra("start");
						end = getIntent().getStringExtra("end");
					}
					start = escapeLiteral(start);
					end = escapeLiteral(end);
					if (start != null && end != null) {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1'"
									+ "AND CanSale = '1' AND ActiveStatus = '1' "
									+ "Order By " + sortingParam + "" + sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1'AND CanSale = '1' AND ActiveStatus = '1' ORDER BY Name ASC";

						} else {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1' "
									+ "AND CanSale = '1' "
									+ "AND ActiveStatus = '1' Order By "
									+ sortingParam
									+ sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1'"
									+ "AND CanSale = '1' AND ActiveStatus = '1' ORDER BY Name ASC ";

						}

					}
				} else {
					if ((searchString.length() > 0)
							&& !(searchString.equalsIgnoreCase(""))) {
						searchString.replace("%", "/%");
						query = querySearchStringDefaultSalesOrder;
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultSalesOrder;
					} else {
						query = queryDefaultSalesOrder;
						queryNoOfrecords = queryNoOfRecordDefaultSalesOrder;
					}
				}

			}

			else if (xmlPageID.equalsIgnoreCase("10020")) {
				// Inventory
				String queryDefaultinventory = "Select * FROM Product WHERE IsDisabled='0' "
						+ "AND IsPublished='1' AND ActiveStatus = '1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate
						+ "' "

						+ "ORDER BY "
						+ sortingParam + "" + sortedBy + "";

				// Page 10020 serves the inventory flows; every query also requires PublishedDate
				// on or before today, compared as yyyy-MM-dd strings against currentDate.
				String queryNoOfRecordDefaultinventory = "Select count(*) as noOfRecords FROM Product WHERE IsDisabled='0' "
						+ "AND IsPublished='1' AND ActiveStatus = '1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate + "'" + " ORDER BY Name ASC";

				String querySearchStringDefaultinventory = "SELECT * FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%') AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus='1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate + "'" + " ORDER BY "
						+ sortingParam
						+ "" + sortedBy + "";

				String queryNoOfRecordSearchStringDefaultinventory = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%') AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus='1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate + "'" + " ORDER BY Name ASC";

				String queryInActiveProduct = "SELECT * FROM Product "
						+ "WHERE IsDisabled='1' and IsPublished='1' and ActiveStatus = '1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate + "'" + " ORDER BY "
						+ sortingParam
						+ "" + sortedBy + "";
				String queryNoOfRecordInActiveProduct = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE IsDisabled='1' and IsPublished='1' and ActiveStatus = '1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate + "'" + " ORDER BY Name ASC ";

				String querySearchStringInActiveProduct = "SELECT * FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' escape '/' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%' escape '/')  AND IsDisabled='1' and IsPublished='1' and ActiveStatus = '1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate + "'" + " ORDER BY "
						+ sortingParam
						+ "" + sortedBy + "";

				String queryNoOfRecordSearchStringInActiveProduct = "SELECT count(*) as noOfRecords FROM Product "
						+ "WHERE (Name LIKE '%"
						+ searchString
						+ "%' escape '/' OR ProductNumber Like "
						+ "'%"
						+ searchString
						+ "%' escape '/')  AND IsDisabled='1' and IsPublished='1' "
						+ "and ActiveStatus = '1' "
						+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
						+ "'"
						+ currentDate + "'" + " ORDER BY Name ASC";

				if (getIntent().hasExtra("SimpleList")
						|| (controlType != null && controlType
								.equalsIgnoreCase("SimpleList"))) {
					// The inventory inactive view lists disabled products that are still published
					// and already past their publish date.
					if (getIntent().hasExtra("inventoryInActive")
							|| (controlId != null && controlId
									.equalsIgnoreCase("inactive"))) {

						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString.replace("%", "/%");
							query = querySearchStringInActiveProduct;
							queryNoOfrecords = queryNoOfRecordSearchStringInActiveProduct;
						} else {
							query = queryInActiveProduct;
							queryNoOfrecords = queryNoOfRecordInActiveProduct;
						}

					} else if (getIntent().hasExtra("inventoryCategory")
							|| (controlId != null && controlId
									.equalsIgnoreCase("Category"))) {
						if (controlValue != null) {
							category = controlValue;
						} else {
							category = getIntent().getStringExtra(
									"inventoryCategory");
						}
						category = escapeLiteral(category);
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							searchString = searchString.replace("%", "/%");
							query = "Select P."
									+ "Name AS Name,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "
									+

									"P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND IsPublished='1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ currentDate
									+ "'"
									+ " AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "Order By P."
									+ sortingParam
									+ sortedBy
									+ "";
							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND IsPublished='1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ currentDate
									+ "'"
									+ " AND (P.Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR P.ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "Order By P.Name ASC";

						} else {

							query = "Select P." +

							"Name AS Name,P.ProductGUID AS ProductGUID,"
									+ "P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS DefaultCategoryGUID, "
									+

									"P.PurchasePrice AS PurchasePrice,P.SalePrice,P.ProductNumber AS ProductNumber, P.IsFreeProduct AS IsFreeProduct From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND P.IsPublished='1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ (currentDate)
									+ "'"
									+ " Order By P."
									+ sortingParam
									+ sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords From Product P "
									+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
									+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
									+ "WHERE C.NAME ='"
									+ category
									+ "' AND P.IsDisabled='0' and P.ActiveStatus = '1' "
									+ "AND P.IsPublished='1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ (currentDate)
									+ "'"
									+ " ORDER BY P.Name ASC";

						}

					} else {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {

							searchString.replace("%", "/%");
							query = querySearchStringDefaultinventory;
							queryNoOfrecords = queryNoOfRecordSearchStringDefaultinventory;
						} else {

							query = queryDefaultinventory;
							queryNoOfrecords = queryNoOfRecordDefaultinventory;
						}
					}
				} else if (getIntent().hasExtra("DatePicker")
						|| (controlType != null && controlType
								.equalsIgnoreCase("DatePicker"))) {
					String start, end;
					if (controlValueStartDate != null
							&& controlValueEndDate != null) {
						start = controlValueStartDate;
						end = controlValueEndDate;
					} else {
						start = getIntent().getStringExtra("start");
						end = getIntent().getStringExtra("end");
					}
					start = escapeLiteral(start);
					end = escapeLiteral(end);
					if (start != null && end != null) {
						if ((searchString.length() > 0)
								&& !(searchString.equalsIgnoreCase(""))) {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1' "
									+ "AND ActiveStatus = '1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ currentDate
									+ "'"
									+ " Order By "
									+ sortingParam
									+ sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND (Name LIKE '%"
									+ searchString
									+ "%' escape '/' OR ProductNumber Like "
									+ "'%"
									+ searchString
									+ "%' escape '/') "
									+ "AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus = '1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ currentDate
									+ "'"
									+ " ORDER BY Name ASC";

						} else {
							query = "Select * FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1' "
									+ "AND ActiveStatus = '1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ currentDate
									+ "'"
									+ " Order By "
									+ sortingParam
									+ sortedBy
									+ "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
									+ start
									+ " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
									+ end
									+ " 23:59:59.999') ) OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
									+ start
									+ " 00:00:00')"
									+ " AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
									+ end
									+ " 23:59:59'))) "
									+ "AND  IsDisabled='0'  AND IsPublished='1' "
									+ "AND ActiveStatus = '1' "
									+ "AND strftime('%Y-%m-%d', PublishedDate) <= "
									+ "'"
									+ currentDate
									+ "'"
									+ " ORDER BY Name ASC ";

						}

					}
				} else {
					if ((searchString.length() > 0)
							&& !(searchString.equalsIgnoreCase(""))) {
						searchString.replace("%", "/%");
						query = querySearchStringDefaultinventory;
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultinventory;
					} else {
						query = queryDefaultinventory;
						queryNoOfrecords = queryNoOfRecordDefaultinventory;
					}
				}
			}
		}

		// The row query runs without LIMIT only when searching is set, and the flag is cleared
		// here so the following load is paged again.
		Cursor cur = null;
		int count;
		if (query != null) {
			if (searching) {
				searching = false;
				cur = DBAdapter.query(query, null);
			} else {
				cur = DBAdapter.query(query + limit, null);
			}
		}

		// No of records
		if (queryNoOfrecords != null) {
			// The count comes from its own query, so pageCount reflects all matches, not just the
			// rows fetched for this page.
			count = noOfRecord(queryNoOfrecords);
		} else {
			count = 0;
		}
		// Builds one RowData per row. When a read in the outer block throws, the outer catch skips
		// that row while the cursor still advances to the next one.
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int rowIndex = 0; rowIndex < cur.getCount(); rowIndex++) {
					try {
						RowData row = new RowData();
						// R1C1 to R1C6 hold name, purchase price, sale price, product number,
						// category name and free flag, matching the TextViews getView fills from
						// them.
						row.setm_ID(cur.getString(cur.getColumnIndex("ProductGUID")));
						row.seturl(cur.getString(cur.getColumnIndex("PrimaryImageGUID")));
						row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
						row.setmR1C2(cur.getString(cur.getColumnIndex("PurchasePrice")));
						row.setmR1C3(cur.getString(cur.getColumnIndex("SalePrice")));
						row.setmR1C4(cur.getString(cur.getColumnIndex("ProductNumber")));
						// The category name comes from one extra Category lookup per row, keyed by
						// DefaultCategoryGUID; null hides the label in the adapter.
						row.setmR1C5(getCategoryName(cur.getString(cur.getColumnIndex("DefaultCategoryGUID"))));
						row.setmR1C6(cur.getString(cur.getColumnIndex("IsFreeProduct")));

						// These three reads are guarded on their own so the row is still added
						// when one fails; the category queries of pages 10090, 10080 and 10020 do
						// not select ProductID, UserProductID or IsDisabled.
						try {
							row.setmR1C7(cur.getString(cur.getColumnIndex("IsDisabled")));
							row.setPid(cur.getString(cur.getColumnIndex("ProductID")));
							row.setUPid(cur.getString(cur.getColumnIndex("UserProductID")));
							Log.e(TAG, "PID " +cur.getString(cur.getColumnIndex("ProductID")));
							Log.e(TAG, "UPID " +cur.getString(cur.getColumnIndex("UserProductID")));
							Log.e(TAG, "IsFreeProduct " +cur.getString(cur.getColumnIndex("IsFreeProduct")));
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The image is looked up only for an image GUID that is set and is not one
						// of the excluded values; the StoredFile row must belong to this product,
						// and the file must exist on disk before decodeFile downsamples it.
						if (row.geturl() != null
								&& !row.geturl().equals("00000000-0000-0000-0000-000000000000")
								&& !row.geturl().equals("")) {
							Cursor curImg = DBAdapter.query("Select FileUrl from StoredFile where StoredFileGUID = '"
									+ row.geturl() + "' AND FileObjectGUID= '" + row.getm_ID() + "' ", null);
							if (curImg != null) {
								if (curImg.getCount() > 0) {
									// Only the first matching StoredFile row is used, and the
									// cursor is closed afterwards.
									String fileUrl = curImg.getString(curImg.getColumnIndex("FileUrl"));
									if (fileUrl != null && new File(fileUrl).exists()) {
										row.setImgData(decodeFile(new File(fileUrl)));
									}
									curImg.moveToNext();
								}
							}
							if (curImg != null) {
								if (!curImg.isClosed()) {
									curImg.close();
								}
							}
						}
						// totalRecordsInForm counts only rows that made it into the list, and it
						// decides between the list and the not-found view.
						_itemsList.add(row);
						totalRecordsInForm++;

					} catch (Exception e) {
						e.printStackTrace();
					}
					cur.moveToNext();
				}
			}
		}
		if (cur != null) {
			if (!cur.isClosed()) {
				cur.close();
			}
		}
		return count;
	}

	/**
	 * Returns the name of the active category with the given GUID, or null when no row matches.
	 * The cursor is closed in both cases.
	 */
	private String getCategoryName(String isdefaultCatGUID) {
		String categoryName = null;
		Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID = '" + isdefaultCatGUID + "' and ActiveStatus = '1' ");
		if (cur != null && cur.getCount() > 0) {
			categoryName = cur.getString(cur.getColumnIndex("Name"));
		}
		if (cur != null) {
			cur.close();
		}
		return categoryName;
	}

	/**
	 * Doubles single quotes for SQL string literals and passes null through, so a missing filter
	 * value stays null and the callers' null checks still apply.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Binds RowData to the product_list row layout and owns the row tap, which reads the intent
	 * extras to pick the next screen.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;
		private boolean showDisabledPopup = false;

		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		/**
		 * Reuses convertView when given. Because views are recycled, each visibility that depends
		 * on the row is set again on every call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.product_list, null);
			}
			final RowData row = items.get(position);
			if (row != null) {

				ImageView im_gois_logo = (ImageView) v.findViewById(R.id.im_gois_logo);
				// Column Name
				TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
				// Column Purchase Price
				TextView R1C2 = (TextView) v.findViewById(R.id.tv_tot_pp);
				// Column Sales Price
				TextView R1C3 = (TextView) v.findViewById(R.id.tv_tot_sp);
				// Column Product Number
				TextView R1C4 = (TextView) v.findViewById(R.id.sku_num);
				// Column Default Category
				TextView R1C5 = (TextView) v.findViewById(R.id.item_cat);
				// Column Product ID
				TextView Pid = (TextView) v.findViewById(R.id.pid);
				// Currency images
				ImageView im_currency_pp = (ImageView) v.findViewById(R.id.im_currency_pp);
				ImageView im_currency_sp = (ImageView) v.findViewById(R.id.im_currency_sp);
				// Free Product
				ImageView im_free_product = (ImageView) v.findViewById(R.id.product_free_img);
				ImageView cp_image = (ImageView) v.findViewById(R.id.cp_image);
				R1C5.setVisibility(View.GONE);
				// A row without a decoded image shows the noimage drawable; a failure while
				// setting the bitmap is logged through InsertData with the tag Products886.
				try {
					// Image
					if (row.getImgData() != null) {
						im_gois_logo.setImageBitmap(row.getImgData());
					} else {
						im_gois_logo.setImageResource(R.drawable.noimage);
					}
				} catch (Exception e) {
					e.printStackTrace();
					{
						InsertData insertData = new InsertData(Products.this);
						insertData.insertErrorLog("Products886",
								e.toString(),
								"ProgressAdapter()");
					}
				}
				// Name
				R1C1.setText(row.getmR1C1());
				// The currency bitmap is fetched for each row and set on both price icons; both
				// prices are formatted by priceDecimalFormator.
				Bitmap bmp = new CommonMethods(Products.this).getCurrencyImage();
				if (bmp != null) {
					im_currency_sp.setImageBitmap(bmp);
					im_currency_pp.setImageBitmap(bmp);
				}
				R1C2.setText(new CommonMethods(Products.this).priceDecimalFormator(row.getmR1C2()));
				R1C3.setText(new CommonMethods(Products.this).priceDecimalFormator(row.getmR1C3()));
				// Product Image Icon For Composite and Service charge and NonInventory

				try {
					// Looks up ProductType for this row to pick the icon: "2" composite, "3"
					// service charge, "4" non-inventory, anything else hides it.
					if (row.getm_ID() != null) {
						Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + row.getm_ID() + "' AND ActiveStatus = '1' ");
						if (cur1 != null && cur1.getCount() > 0) {
							for (int i = 0; i < cur1.getCount(); i++) {
								productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
							}
						}
						if (cur1 != null) {
							cur1.close();
						}

						if (productTypeValue != null && productTypeValue.equals("2")) {
							cp_image.setImageResource(R.drawable.cp_icon);
							cp_image.setVisibility(View.VISIBLE);

						} else if (productTypeValue != null && productTypeValue.equals("3")) {
							cp_image.setImageResource(R.drawable.servicecharge);
							cp_image.setVisibility(View.VISIBLE);

						} else if (productTypeValue != null && productTypeValue.equals("4")) {
							cp_image.setImageResource(R.drawable.noninventory);
							cp_image.setVisibility(View.VISIBLE);

						} else {
							cp_image.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Product Number
				R1C4.setText(row.getmR1C4());
				Pid.setText(row.getUPid());
				// A null category hides the label. After it, a free flag of "1" shows the free
				// marker and "0" hides it, and any other value leaves the recycled view as it was.
				if (row.getmR1C5() != null) {
					R1C5.setVisibility(View.VISIBLE);
					R1C5.setText(row.getmR1C5());
				} else {
					R1C5.setVisibility(View.GONE);
				}
				// Free product marker
				if ("1".equals(row.getmR1C6())) {
					im_free_product.setVisibility(View.VISIBLE);
				} else if ("0".equals(row.getmR1C6())) {
					im_free_product.setVisibility(View.GONE);
				}

				// Tapping the image opens OpenImage with the row's image GUID.
				im_gois_logo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Products.this, OpenImage.class);
						intent.putExtra("product_image", row.geturl());
						startActivity(intent);
					}
				});
			}

			// Row tap: the intent extras decide the flow. Quick sale and quick purchase return the
			// product to the caller through setResult and finish; the order-line, inventory, sales
			// and plain listing flows build an intent that is started at the end, unless a
			// disabled or type check shows a dialog instead.
			v.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					_selProductGUID = row.getm_ID();
					Intent intent = null;
					String sku = row.getmR1C4();
					row.getmR1C5();
					String IsDisabled = row.getmR1C7();

					if (getIntent().hasExtra("quicksaleActivity")
							|| getIntent().hasExtra("quicksaleActivityFilterNav")) {
						Cursor cur1 = DBAdapter.getAllRows("Product",
								"ProductGUID = '"
										+ _selProductGUID
										+ "' AND ActiveStatus = '1' ");
						if (cur1 != null) {
							if (cur1.getCount() > 0) {
								for (int i = 0; i < cur1.getCount(); i++) {
									productTypeValue = cur1.getString(cur1
											.getColumnIndex("ProductType"));
								}
							}
						}
						if (cur1 != null) {
							cur1.close();
						}

						// A product for which getCpStatus is true is refused for quick sale: a
						// toast, then finish with no result set.
						if (new CommonMethods(Products.this).getCpStatus(
								_selProductGUID).equals(true)) {
							Toast.makeText(
									Products.this,
									getResources().getString(
											R.string.composite_product_sales),
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							// Result code 7 returns the pick to quick sale with the GUID and SKU.
							// The filter-navigation variant adds its extra so the caller can tell
							// which path the pick came from.
							if (!getIntent().hasExtra(
									"quicksaleActivityFilterNavNew")) {
								Intent intent2 = new Intent(Products.this,
										QuickSaleActivity.class);
								intent2.putExtra("_selProductGUID",
										_selProductGUID);
								intent2.putExtra("_selProductSKU", sku);
								intent2.putExtra("productList", "productList");
								intent2.putExtra("checkFirstTime",
										"checkFirstTime");

								setResult(7, intent2);
								finish();
							} else {
								Intent intent2 = new Intent(Products.this,
										QuickSaleActivity.class);

								intent2.putExtra("_selProductGUID",
										_selProductGUID);
								intent2.putExtra("_selProductSKU", sku);
								intent2.putExtra("productList", "productList");
								intent2.putExtra("checkFirstTime",
										"checkFirstTime");
								intent2.putExtra("quicksaleActivityFilterNav",
										"quicksaleActivityFilterNav");
								setResult(7, intent2);
								finish();
							}
						}
					} else {
						if (getIntent().hasExtra("quickPurchaseActivity")
								|| getIntent().hasExtra(
										"quickPurchaseActivityCategory")) {
							Cursor cur1 = DBAdapter.getAllRows("Product",
									"ProductGUID = '"
											+ _selProductGUID
											+ "' AND ActiveStatus = '1' ");
							if (cur1 != null) {
								if (cur1.getCount() > 0) {
									for (int i = 0; i < cur1.getCount(); i++) {
										productTypeValue = cur1.getString(cur1
												.getColumnIndex("ProductType"));
									}
								}
							}
							if (cur1 != null) {
								cur1.close();
							}
							// Quick purchase refuses products for which compositeButDoNotDeduct is
							// true; others return the GUID and SKU with result code 9.
							if (new CommonMethods(Products.this)
									.compositeButDoNotDeduct(_selProductGUID)
									.equals(true)) {
								Toast.makeText(
										Products.this,
										getResources()
												.getString(
														R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
								finish();
							} else {
								if (!getIntent().hasExtra(
										"quickPurchaseActivityCategory")) {
									Intent intent3 = new Intent(
											Products.this,
											QuickPurchaseActivity.class);
									intent3.putExtra("_selProductGUID",
											_selProductGUID);
									intent3.putExtra("_selProductSKU", sku);
									setResult(9, intent3);
									finish();
								} else {
									Intent intent3 = new Intent(
											Products.this,
											QuickPurchaseActivity.class);
									intent3.putExtra("_selProductGUID",
											_selProductGUID);
									intent3.putExtra("_selProductSKU", sku);
									intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent3.putExtra(
											"quickPurchaseActivityCategory",
											"quickPurchaseActivityCategory");
									intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									setResult(9, intent3);
									finish();
								}
							}
						} else {
							// Order line: a product refused by compositeButDoNotDeduct leads to
							// the inventory listing of Products; any other product goes to
							// AddLineItemActivity with the order values.
							if (orderline.equals("orderline")) {
								showDisabledPopup = false;
								Cursor cur1 = DBAdapter.getAllRows("Product",
										"ProductGUID = '"
												+ _selProductGUID
												+ "' AND ActiveStatus = '1' ");
								if (cur1 != null) {
									if (cur1.getCount() > 0) {
										for (int i = 0; i < cur1.getCount(); i++) {
											productTypeValue = cur1
													.getString(cur1
															.getColumnIndex("ProductType"));
										}
									}
								}
								if (cur1 != null) {
									cur1.close();
								}
								if (new CommonMethods(Products.this)
										.compositeButDoNotDeduct(
												_selProductGUID).equals(true)) {
									Toast.makeText(
											Products.this,
											getResources()
													.getString(
															R.string.composite_product_sales),
											Toast.LENGTH_LONG).show();

									intent = new Intent(Products.this,
											Products.class);
									intent.putExtra("inventoryMain",
											"inventoryMain");
									intent.putExtra("_selProductGUID",
											_selProductGUID);
									intent.putExtra("FreeProduct",
											row.getmR1C6());

								} else {
									intent = new Intent(Products.this,
											AddLineItemActivity.class);
									intent.putExtra("_selProductGUID",
											_selProductGUID);
									intent.putExtra("arrayListOrderValue",
											arrayListOrderValue);
								}

							} else if (getIntent().hasExtra("inventory")) {

								// Inventory: a product refused by compositeButDoNotDeduct, or of
								// type "3" or "4", is sent to the inventory listing with a toast;
								// only other products reach AddInventory, with the listing or main
								// extra passed on.
								showDisabledPopup = false;
								inventory = getIntent().getStringExtra(
										"inventory");
								Cursor cur1 = DBAdapter.getAllRows("Product",
										"ProductGUID = '"
												+ _selProductGUID
												+ "' AND ActiveStatus = '1' ");
								if (cur1 != null) {
									if (cur1.getCount() > 0) {
										for (int i = 0; i < cur1.getCount(); i++) {
											productTypeValue = cur1
													.getString(cur1
															.getColumnIndex("ProductType"));
										}
									}
								}
								if (cur1 != null) {
									cur1.close();
								}
								new CommonMethods(Products.this)
										.compositeButDoNotDeduct(_selProductGUID);
								if (new CommonMethods(Products.this)
										.compositeButDoNotDeduct(_selProductGUID)
										.equals(true)) {
									Boolean value = new CommonMethods(
											Products.this)
											.compositeButDoNotDeduct(_selProductGUID);
									System.out.println(value);
								}
								if (new CommonMethods(Products.this)
										.compositeButDoNotDeduct(_selProductGUID)
										.equals(true)) {
									Toast.makeText(
											Products.this,
											getResources()
													.getString(
															R.string.composite_product),
											Toast.LENGTH_LONG).show();

									intent = new Intent(Products.this,
											Products.class);
									intent.putExtra("inventoryMain",
											"inventoryMain");
									intent.putExtra("_selProductGUID",
											_selProductGUID);
									intent.putExtra("FreeProduct",
											row.getmR1C6());

								} else {

									if (productTypeValue != null && productTypeValue.equals("3")) {
										Toast.makeText(
												Products.this,
												getResources()
														.getString(
																R.string.service_charge_product),
												Toast.LENGTH_LONG).show();

										intent = new Intent(
												Products.this,
												Products.class);
										intent.putExtra("inventoryMain",
												"inventoryMain");
										intent.putExtra("_selProductGUID",
												_selProductGUID);
										intent.putExtra("FreeProduct",
												row.getmR1C6());
									} else if (productTypeValue != null && productTypeValue.equals("4")) {

										Toast.makeText(
												Products.this,
												getResources()
														.getString(
																R.string.non_inventory_product),
												Toast.LENGTH_LONG).show();

										intent = new Intent(
												Products.this,
												Products.class);
										intent.putExtra("inventoryMain",
												"inventoryMain");
										intent.putExtra("_selProductGUID",
												_selProductGUID);
										intent.putExtra("FreeProduct",
												row.getmR1C6());
									} else {
										intent = new Intent(Products.this,
												AddInventory.class);
										if (getIntent()
												.hasExtra("inventoryListing")) {
											intent.putExtra(
													"inventoryListing",
													"inventoryListing");
										} else if (getIntent().hasExtra(
												"inventoryMain")) {
											intent.putExtra("inventoryMain",
													"inventoryMain");
										}
										intent.putExtra("_selProductGUID",
												_selProductGUID);
										intent.putExtra("inventory", inventory);
										intent.putExtra("FreeProduct",
												row.getmR1C6());
									}
								}

							} else if (getIntent().hasExtra("inventoryMain")) {

								// inventoryMain: the same routing as the inventory flow, but here
								// an IsDisabled value of "1" replaces the navigation with the
								// disabled-product dialog at the end.
								Cursor cur1 = DBAdapter.getAllRows("Product",
										"ProductGUID = '"
												+ _selProductGUID
												+ "' AND ActiveStatus = '1' ");
								if (cur1 != null) {
									if (cur1.getCount() > 0) {
										for (int i = 0; i < cur1.getCount(); i++) {
											productTypeValue = cur1
													.getString(cur1
															.getColumnIndex("ProductType"));
										}
									}
								}
								if (cur1 != null) {
									cur1.close();
								}

								if (new CommonMethods(Products.this)
										.compositeButDoNotDeduct(
												_selProductGUID).equals(true)) {
									Toast.makeText(
											Products.this,
											getResources()
													.getString(
															R.string.composite_product),
											Toast.LENGTH_LONG).show();

									if (IsDisabled.equals("1")) {
										showDisabledPopup = true;
									} else {
										showDisabledPopup = false;
									}
									intent = new Intent(Products.this,
											Products.class);
									intent.putExtra("inventoryMain",
											"inventoryMain");
									intent.putExtra("_selProductGUID",
											_selProductGUID);
									intent.putExtra("FreeProduct",
											row.getmR1C6());
								} else {

									if (productTypeValue != null && productTypeValue.equals("3")) {
										Toast.makeText(
												Products.this,
												getResources()
														.getString(
																R.string.service_charge_product),
												Toast.LENGTH_LONG).show();

										if (IsDisabled.equals("1")) {
											showDisabledPopup = true;
										} else {
											showDisabledPopup = false;
										}
										intent = new Intent(
												Products.this,
												Products.class);
										intent.putExtra("inventoryMain",
												"inventoryMain");
										intent.putExtra("_selProductGUID",
												_selProductGUID);
										intent.putExtra("FreeProduct",
												row.getmR1C6());
									} else if (productTypeValue != null && productTypeValue.equals("4")) {
										Toast.makeText(
												Products.this,
												getResources()
														.getString(
																R.string.non_inventory_product),
												Toast.LENGTH_LONG).show();

										if (IsDisabled.equals("1")) {
											showDisabledPopup = true;
										} else {
											showDisabledPopup = false;
										}
										intent = new Intent(
												Products.this,
												Products.class);
										intent.putExtra("inventoryMain",
												"inventoryMain");
										intent.putExtra("_selProductGUID",
												_selProductGUID);
										intent.putExtra("FreeProduct",
												row.getmR1C6());
									} else {

										intent = new Intent(Products.this,
												AddInventory.class);
										intent.putExtra("inventoryMain",
												"inventoryMain");
										intent.putExtra("_selProductGUID",
												_selProductGUID);
										intent.putExtra("FreeProduct",
												row.getmR1C6());
										try {
											if (IsDisabled.equals("1")) {
												showDisabledPopup = true;
											} else {
												showDisabledPopup = false;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} else if (getIntent().hasExtra("sales_flag")) {

								// Sales order: the type lookup here does not filter on
								// ActiveStatus. Products refused by compositeButDoNotDeduct go to
								// the inventory listing; others open AddSalesOrderLineItem with
								// the sales order GUID and, when present, the category extra.
								showDisabledPopup = false;
								Cursor cur1 = DBAdapter.getAllRows("Product",
										"ProductGUID = '"
												+ _selProductGUID + "'  ");

								if (cur1 != null) {

									if (cur1.getCount() > 0) {
										for (int i = 0; i < cur1.getCount(); i++) {
											productTypeValue = cur1
													.getString(cur1
															.getColumnIndex("ProductType"));
										}
									}
								}
								if (cur1 != null) {
									cur1.close();
								}

								if (new CommonMethods(Products.this)
										.compositeButDoNotDeduct(
												_selProductGUID).equals(true)) {
									Toast.makeText(
											Products.this,
											getResources()
													.getString(
															R.string.composite_product_sales),
											Toast.LENGTH_LONG).show();

									intent = new Intent(Products.this,
											Products.class);
									intent.putExtra("inventoryMain",
											"inventoryMain");
									intent.putExtra("_selProductGUID",
											_selProductGUID);
									intent.putExtra("FreeProduct",
											row.getmR1C6());

								} else {

									intent = new Intent(Products.this,
											AddSalesOrderLineItem.class);
									intent.putExtra("_selProductGUID",
											_selProductGUID);
									intent.putExtra("_selSalesGuid",
											_selSalesGuid);

									if (getIntent().hasExtra("salesCategory")) {
										intent.putExtra("salesCategory",
												"salesCategory");
									}

								}

							} else if (orderline != null) {
								// orderline is "" unless an order-line caller set it, so this is
								// the plain listing branch. It opens the product's details, whose
								// Edit opens AddProduct in details mode, or shows the disabled
								// dialog when "orderlineInActive" is present.
								if (getIntent().hasExtra("orderlineInActive")) {
									showDisabledPopup = true;
								} else {
									showDisabledPopup = false;
									intent = new Intent(Products.this,
											ProductDetails.class);
									intent.putExtra("flag_product_details", true);
									intent.putExtra("_selProductGUID",
											_selProductGUID);
									intent.putExtra("first_time", true);
								}
							}

							// Final step for the flows that build an intent. ProductType is read
							// once more; unless the flow is order line, inventoryMain or sales,
							// types "2", "3" and "4" show a cannot-be-edited dialog instead of
							// starting the intent. This covers the plain listing and the inventory
							// extra flow.
							if (showDisabledPopup) {
								new CommonMethods(Products.this)
										.showDialog("Disabled product cannot be added.");
							} else {
								Cursor cur1 = DBAdapter.getAllRows(
										"Product",
										"ProductGUID = '"
												+ _selProductGUID
												+ "' AND ActiveStatus = '1' ");
								if (cur1 != null) {
									if (cur1.getCount() > 0) {
										for (int i = 0; i < cur1.getCount(); i++) {
											productTypeValue = cur1.getString(
													cur1.getColumnIndex("ProductType"));
										}
									}
								}
								if (cur1 != null) {
									cur1.close();
								}
								if (productTypeValue != null
										&& (productTypeValue.equals("2")
										|| productTypeValue.equals("3")
										|| productTypeValue.equals("4"))
										&& ((!getIntent().hasExtra(
										"inventoryMain")
										&& !getIntent().hasExtra(
										"sales_flag")) && !orderline
										.equals("orderline"))) {

									if (productTypeValue.equals("2")) {
										new CommonMethods(Products.this)
												.showDialog(
														"Composite product cannot be edited");
									} else if (productTypeValue.equals("3")) {
										new CommonMethods(Products.this)
												.showDialog(
														"Service charge product cannot be edited");
									} else if (productTypeValue.equals("4")) {
										new CommonMethods(Products.this)
												.showDialog(
														"Non-Inventory product cannot be edited");
									}

								} else {
									startActivity(intent);
								}
							}
						}
					}
				}
			});

			return v;
		}
	}

	/**
	 * Loads one page: settings and queries run in doInBackground off the main thread, then
	 * onPostExecute updates the title, menu, list and pager on it. Each action that changes the
	 * list starts a new instance.
	 */
	private class LoadScreenAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private String Error = null;
		ArrayList<RowData> sort = null;

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled, so the user waits for the load;
			// onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(Products.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			prevVisibleItem = 0;
		}

		@Override
		protected Boolean doInBackground(String... url) {
			// The page id follows the same priority the sorting and filter screens use: order
			// line, then sales, then inventory, else the plain listing.
			if (getIntent().hasExtra("orderline")) {
				xmlPageID = "10090";
			} else if (getIntent().hasExtra("sales_flag")) {
				xmlPageID = "10080";
			} else if (getIntent().hasExtra("inventoryMain")
					|| getIntent().hasExtra("inventoryListing")
					|| getIntent().hasExtra("inventory")) {
				xmlPageID = "10020";
			} else {
				xmlPageID = "4010";
			}

			DisplaySettingXML displaySetting = new DisplaySettingXML();
			ReadWriteXml xmlDocument = new ReadWriteXml();
			// Reads the saved settings for the page. Fields are only written when settings exist,
			// so without them the values from the previous load stay in place.
			displaySetting = xmlDocument.readXMLfromDisplaySetting(xmlPageID);
			ArrayList<ControlXML> aControls = new ArrayList<ControlXML>();
			if (displaySetting != null) {
				filterOptionId = displaySetting.getFilterOptionID();
				filterOptionValue = displaySetting.getFilterOptionValue();
				pageName = displaySetting.getPageName();
				savefilter = displaySetting.getSaveFilter();
				NUM_ITEMS_PAGE = displaySetting.getPageSize();

				ColumnName = displaySetting.getColumnName();
				SortingDirection = displaySetting.getSortingDirection();
				SortingOrder = displaySetting.getSortingOrder();

				aControls = displaySetting.getArrayListControlXML();
				String controlTypeVar;
				String ControlIdVar;
				String ControlValueVar;
				// Walks the saved controls in order, so later ones win: a SearchBar sets
				// queryString, a SimpleList sets the type, id and value, and a DatePicker clears
				// controlId and controlValue and stores the StartDate or EndDate id and value.
				if (aControls != null && aControls.size() > 0) {
					for (int i = 0; i < aControls.size(); i++) {
						controlTypeVar = aControls.get(i).getControlType();
						ControlIdVar = aControls.get(i).getControlID();
						ControlValueVar = aControls.get(i).getControlValue();
						if (controlTypeVar != null) {
							if (controlTypeVar.equalsIgnoreCase("SearchBar")) {
								queryString = ControlValueVar;
							}

							if (controlTypeVar.equalsIgnoreCase("SimpleList")) {
								controlType = controlTypeVar;
								controlId = ControlIdVar;
								controlValue = ControlValueVar;
							}

							if (controlTypeVar.equalsIgnoreCase("DatePicker")) {
								controlType = controlTypeVar;
								controlId = null;
								controlValue = null;
								if (ControlIdVar != null) {
									if (ControlIdVar.equalsIgnoreCase("StartDate")) {
										controlIdStartDate = ControlIdVar;
										controlValueStartDate = ControlValueVar;
									}
									if (ControlIdVar.equalsIgnoreCase("EndDate")) {
										controlIdEndDate = ControlIdVar;
										controlValueEndDate = ControlValueVar;
									}
								}
							}
						}
					}
				}
			}
			Log.i(TAG, "Xml Tags:-  pageName " + pageName + " savefilter "
					+ savefilter + " pageSize " + NUM_ITEMS_PAGE);
			Log.i(TAG, "Xml FilterTags:-  controllType " + controlType
					+ " contollId " + controlId + " controllValue "
					+ controlValue);

			Log.i(TAG, "Xml FilterTags:-  filterOptionId " + filterOptionId
					+ " filterOptionValue " + filterOptionValue);

			Log.i("TAG", "Xml SortingTags:-  ColumnName " + ColumnName
					+ " SortingDirection " + SortingDirection + " SortingOrder "
					+ SortingOrder);
			try {
				int remainder, fullPages;
				// The page count rounds up: 23 rows with 5 per page gives 4 full pages plus a
				// remainder of 1, so 5 pages; 20 rows gives exactly 4; 0 rows gives 0.
				TOTAL_LIST_ITEMS = compareWithProductList(queryString);

				// calculate the total pages.
				remainder = (TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE) == 0 ? 0 : 1;
				pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + remainder;

				fullPages = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE;
				int pageTotal = fullPages + remainder;
			} catch (OutOfMemoryError e) {
				// An out-of-memory error is logged through InsertData with the tag Products397;
				// the task still returns true and shows whatever was built.
				e.printStackTrace();
				{
					InsertData insertData = new InsertData(Products.this);
					insertData.insertErrorLog("Products397", e.toString(),
							"LoadScreenAsyncTaskClass()");
				}
				return true;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if ((Error != null) && (result == false)) {
				Toast.makeText(Products.this, Error, Toast.LENGTH_LONG).show();
			}

			// A non-empty query reopens the search bar with its text. Setting the text fires the
			// watcher and schedules an auto search, so the pending run is removed right after to
			// avoid loading the same query twice.
			if (queryString != null && !queryString.equals("")) {
				search_bar.setVisibility(View.VISIBLE);
				layout_filter_bar.setVisibility(View.VISIBLE);
				search_text.setText(queryString);
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
				search_text.requestFocus();
				search_text.setSelection(search_text.getText().length());
			}

			// Title and navigation: the list counts as filtered when a saved control exists, a
			// filter extra is present or the query is non-empty. A filtered plain listing gets
			// isReset and the revert icon, so back can clear the filter; in the other flows the
			// arrow stays, Add Product is hidden and Reset is shown.
			if (controlType == null && controlId == null) {
				if (getIntent().hasExtra("SimpleList")
						|| getIntent().hasExtra("DatePicker")) {
					if (!getIntent().hasExtra("orderline")
							&& !getIntent().hasExtra("sales_flag")
							&& !getIntent().hasExtra("inventoryMain")
							&& !getIntent().hasExtra("inventoryListing")
							&& !getIntent().hasExtra("inventory")
							&& !getIntent().hasExtra("quicksaleActivity")
							&& !getIntent().hasExtra("quickPurchaseActivity")) {
						setTitle("Products (Filtered View)");
						isReset = true;
						ab.setDisplayHomeAsUpEnabled(true);
						openDrawer = false;
						toShowBackAndResetButton();
					} else {
						Log.i(TAG,
								"  Coming from orderline or sales_flag or inventoryMain or inventoryListing or  inventory, QuickSale and QuickPurchase");
						setTitle("Products (Filtered View)");
						ab.setDisplayHomeAsUpEnabled(true);
						ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
						isBackButtonPressed = true;
						openDrawer = false;
						isMenuAddProductEnable(false);
						isMenuResetEnable(true);
					}
				} else {
					if (queryString != null && !queryString.equals("")) {
						if (!getIntent().hasExtra("orderline")
								&& !getIntent().hasExtra("sales_flag")
								&& !getIntent().hasExtra("inventoryMain")
								&& !getIntent().hasExtra("inventoryListing")
								&& !getIntent().hasExtra("inventory")
								&& !getIntent().hasExtra("quicksaleActivity")
								&& !getIntent().hasExtra("quickPurchaseActivity")) {
							setTitle("Products (Filtered View)");
							isReset = true;
							ab.setDisplayHomeAsUpEnabled(true);
							openDrawer = false;
							toShowBackAndResetButton();
						} else {
							Log.i(TAG,
									"  Coming from orderline or sales_flag or inventoryMain or inventoryListing or  inventory, QuickSale and QuickPurchase");
							setTitle("Products (Filtered View)");
							ab.setDisplayHomeAsUpEnabled(true);
							ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
							isBackButtonPressed = true;
							openDrawer = false;
							isMenuAddProductEnable(false);
							isMenuResetEnable(true);
						}
					} else {
						setTitle("Products");
						if (!getIntent().hasExtra("orderline")
								&& !getIntent().hasExtra("sales_flag")
								&& !getIntent().hasExtra("inventoryMain")
								&& !getIntent().hasExtra("inventoryListing")
								&& !getIntent().hasExtra("inventory")
								&& !getIntent().hasExtra("quicksaleActivity")
								&& !getIntent().hasExtra("quickPurchaseActivity")) {
							ab.setDisplayHomeAsUpEnabled(true);
							ab.setHomeAsUpIndicator(R.drawable.ic_menu2);
							openDrawer = true;
						} else {
							Log.i(TAG,
									"  Coming from orderline or sales_flag or inventoryMain or inventoryListing or  inventory, QuickSale and QuickPurchase");
							ab.setDisplayHomeAsUpEnabled(true);
							ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
							isBackButtonPressed = true;
							openDrawer = false;
						}
					}
				}
			} else {
				if (!getIntent().hasExtra("orderline")
						&& !getIntent().hasExtra("sales_flag")
						&& !getIntent().hasExtra("inventoryMain")
						&& !getIntent().hasExtra("inventoryListing")
						&& !getIntent().hasExtra("inventory")
						&& !getIntent().hasExtra("quicksaleActivity")
						&& !getIntent().hasExtra("quickPurchaseActivity")) {
					setTitle("Products (Filtered View)");
					isReset = true;
					ab.setDisplayHomeAsUpEnabled(true);
					openDrawer = false;
					toShowBackAndResetButton();
				} else {
					Log.i(TAG,
							"  Coming from orderline or sales_flag or inventoryMain or inventoryListing or  inventory, QuickSale and QuickPurchase");
					setTitle("Products (Filtered View)");
					isMenuAddProductEnable(false);
					isMenuResetEnable(true);
				}
			}

			// A new adapter is made for each load over the list just built.
			m_adapter = new ProgressAdapter(Products.this,
					R.layout.product_list, _itemsList);
			m_adapter.notifyDataSetChanged();
			// Empty page: hide the list and pager and show the not-found table.
			if (totalRecordsInForm == 0) {
				products_list.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
				show_pagination.setVisibility(View.GONE);
			} else {
				products_list.setVisibility(View.VISIBLE);

				products_list.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

				show_pagination.setVisibility(View.VISIBLE);
				page_display.setText("Page ");
				page_no.setText("" + increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);
				// Last row number shown: with 23 rows, offset 20 and 5 per page it is min(23, 25)
				// = 23, so the text reads "21 to 23 out of 23".
				int abc = TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE) ? TOTAL_LIST_ITEMS
						: (offset + NUM_ITEMS_PAGE);
				display_page_count.setText((offset + 1) + " to " + abc
						+ " out of " + TOTAL_LIST_ITEMS);
				CheckEnable();
			}

			if (mProgressDialog != null || mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// When a connection is available, the error-log sync runs on the thread pool executor
			// after each load.
			if (new NetInfo(Products.this).isConnected()) {
				SyncErrorLogAsyncTaskClass errorLog = new SyncErrorLogAsyncTaskClass(
						Products.this);
				errorLog.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	}

	/**
	 * Back key: on the top-level unfiltered listing it goes to MainActivity directly. When the
	 * view is filtered or opened from another flow it marks the hardware back in
	 * isbackButtonPressed and uses backClick. Other keys return false without being handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& !isReset && !isBackButtonPressed) {
			startActivity(new Intent(this, MainActivity.class));
			this.finish();
			result = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isReset) {
			isbackButtonPressed = true;
			backClick();
			result = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& isBackButtonPressed) {
			isbackButtonPressed = true;
			backClick();
			result = true;
		}
		return result;
	}

	/**
	 * Sends SIGNAL_KILL to this app's own process, then asks for the same process to be killed.
	 */
	public void killMyApplication() {
		android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private ThreadGroup tg;

	/**
	 * Decodes the stream twice: first only the bounds, to size inSampleSize, then the pixels with
	 * that sample size. The stream has to deliver the data again for the second decode.
	 */
	private Bitmap decodeSampledBitmapFromStream(InputStream ins,
			int reqWidth, int reqHeight) {
		Log.i("ins", "ins not null");

		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(ins, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(ins, null, options);
	}

	/**
	 * The sample size comes from the shorter side: for a 400 by 300 image and a 100 by 100
	 * request, width is larger, so it is round(300 / 100) = 3. Images within the request keep 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}

	/**
	 * Downsamples a stored image for a list thumbnail. The first pass reads only the size; the
	 * scale doubles while both sides divided by twice the scale are at least 70. For 640 by 480
	 * the scale goes 1, 2, 4 and stops at 80 by 60, so the image decodes at 160 by 120. An
	 * IOException leaves the result null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		if (f.exists()) {
			int IMAGE_MAX_SIZE = 70;
			try {

				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;

				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int scale = 1;
				while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE
						&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
					scale *= 2;
				}
				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;

				fis = new FileInputStream(f);
				b = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return b;

	}

	/**
	 * Enables the pager buttons from increment and pageCount: on page 5 of 5, Next and Last are
	 * off and First and Prev on; on page 1, First and Prev are off. A single page turns all four
	 * off.
	 */
	private void CheckEnable() {
		if ((TOTAL_LIST_ITEMS <= ((NUM_ITEMS_PAGE)))) {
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Scrolling down shows the pager and scrolling up hides it; a callback with the same first
	 * visible item changes nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (prevVisibleItem != firstVisibleItem) {
			if (prevVisibleItem < firstVisibleItem) {
				Log.i(TAG, "scrolling down...123");
				show_pagination.setVisibility(View.VISIBLE);
			} else {
				Log.i("a", "scrolling up...321");
				show_pagination.setVisibility(View.GONE);
			}
			prevVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * Runs a count query and returns its noOfRecords column as an int, or 0 when there is no
	 * cursor, no row or a null value.
	 */
	private int noOfRecord(String query) {
		int noOfRecords = 0;
		Cursor cursor = DBAdapter.query(query, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.getString(cursor.getColumnIndex("noOfRecords")) != null) {
					noOfRecords = Integer.valueOf(cursor
							.getString(cursor.getColumnIndex("noOfRecords")));
				}
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return noOfRecords;
	}

	/**
	 * Jumps to the typed page. The local increment keeps the page shown before the jump, for
	 * putting it back on invalid input. The Go handler has zeroed offset first, so with 5 per
	 * page, page 3 gives offset 0 + 2 * 5 = 10.
	 */
	private void performPageJump() {
		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
		int increment = Products.increment;
		try {
			int tempOffset;
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				int checkpageNo = Integer.valueOf(page_no.getText().toString()
						.trim());
				// Check for invalid page no
				if ((checkpageNo == 0 || checkpageNo > pageCount)) {
					// 0 or a page beyond pageCount puts the current page and its offset back.
					Toast.makeText(Products.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					offset = (increment - 1) * NUM_ITEMS_PAGE;
					page_no.setText("" + increment);
				} else {
					if (checkpageNo >= Products.increment) {
						Products.increment = checkpageNo;
						tempOffset = offset;
						offset = tempOffset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);
						new LoadScreenAsyncTaskClass().execute();

					} else if (checkpageNo <= Products.increment) {
						if (checkpageNo >= 1) {
							Products.increment = checkpageNo;
						}
						tempOffset = offset;
						offset = tempOffset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);
						new LoadScreenAsyncTaskClass().execute();

					} else if (checkpageNo == 1) {
						Products.increment = 1;
						offset = 0;
						new LoadScreenAsyncTaskClass().execute();

					} else {
						Products.increment = pageCount;
						offset = ((pageCount - 1) * NUM_ITEMS_PAGE);
						new LoadScreenAsyncTaskClass().execute();
					}
					isGoClicked = false;
				}
			} else {
				Toast.makeText(Products.this, "Page No. is  not valid",
						Toast.LENGTH_LONG).show();
				page_no.setText("" + increment);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the menu so isMenuAddProductEnable and isMenuResetEnable can change it later; before
	 * the menu exists those calls do nothing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.add_menu, menu);
		setUpMenuOption();
		return true;
	}

	/**
	 * Add Product and Reset share one handler, which reads the extras: in a flow it resets the
	 * filter, on the plain listing it opens AddProduct.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			backClick();
			break;
		case R.id.add_product:
			menuAddResetProduct();
			break;
		case R.id.reset:
			menuAddResetProduct();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void isMenuAddProductEnable(boolean bol) {
		if (menu != null) {
			MenuItem item_add = menu.findItem(R.id.add_product);
			if (item_add != null) {
				item_add.setVisible(bol);
			}
		}
	}

	private void isMenuResetEnable(boolean bol) {
		if (menu != null) {
			MenuItem reset = menu.findItem(R.id.reset);
			if (reset != null) {
				reset.setVisible(bol);
			}
		}
	}

	/**
	 * Hides Add and Reset in the inventory, order-line, sales and product-GUID-list flows, and for
	 * the user role "7" returned by CommonMethods.
	 */
	private void setUpMenuOption() {
		if (getIntent().hasExtra("inventoryMain")
				|| getIntent().hasExtra("inventory")
				|| getIntent().hasExtra("orderline")
				|| getIntent().hasExtra("arrayListProductGUID")) {
			isMenuAddProductEnable(false);
			isMenuResetEnable(false);
		}

		if (getIntent().hasExtra("sales_flag")
				|| getIntent().hasExtra("salesline")) {
			isMenuAddProductEnable(false);
			isMenuResetEnable(false);
		}

		if (getIntent().hasExtra("orderline")) {
			isMenuAddProductEnable(false);
			isMenuResetEnable(false);
		}

		if ((cm.getSystemUserRole().equals("7"))) {
			isMenuAddProductEnable(false);
			isMenuResetEnable(false);
		}
	}

	/**
	 * In a flow, clears the saved Filter of the matching page and reopens Products with the flow's
	 * extras, so the list reloads without filters; on the plain listing it opens AddProduct. Quick
	 * purchase clears page 10090 and quick sale page 10080. The add-product event is recorded in
	 * every case.
	 */
	private void menuAddResetProduct() {
		App.getInstance().trackEvent("Add Product Event",
				"User clicked on Add Product Button", "Add Product");
		Intent intent;
		if (getIntent().hasExtra("orderline")) {
			// This is reset from orderline
			filterOptionId = "0";
			String path = "/DisplaySettings/Pages/Page[@PageID='" + 10090
					+ "']/Filter";
			new ReadWriteXml().deleteOldTags(path);
			intent = new Intent(Products.this, Products.class);
			intent.putExtra("orderline", orderline);
			intent.putExtra("arrayListOrderValue", arrayListOrderValue);
		} else if (getIntent().hasExtra("sales_flag")) {
			// This is reset from Sales order
			filterOptionId = "0";
			String path = "/DisplaySettings/Pages/Page[@PageID='" + 10080
					+ "']/Filter";
			new ReadWriteXml().deleteOldTags(path);
			intent = new Intent(Products.this, Products.class);
			intent.putExtra("sales_flag", "sales_flag");
			intent.putExtra("_selSalesGuid", _selSalesGuid);
		} else if (getIntent().hasExtra("inventoryMain")
				|| getIntent().hasExtra("inventoryListing")
				|| getIntent().hasExtra("inventory")) {
			// This is reset from Inventory
			filterOptionId = "0";
			String path = "/DisplaySettings/Pages/Page[@PageID='" + 10020
					+ "']/Filter";
			new ReadWriteXml().deleteOldTags(path);
			intent = new Intent(Products.this, Products.class);
			if (getIntent().hasExtra("inventoryMain")) {
				intent.putExtra("inventoryMain", "inventoryMain");
			} else if (getIntent().hasExtra("inventory")) {
				intent.putExtra("inventory", "inventory");
			} else {
				intent.putExtra("inventoryListing", "inventoryListing");
			}
		} else if (getIntent().hasExtra("quickPurchaseActivity")
				|| getIntent().hasExtra("quickPurchaseActivityCategory")) {

			filterOptionId = "0";
			String path = "/DisplaySettings/Pages/Page[@PageID='" + 10090
					+ "']/Filter";
			new ReadWriteXml().deleteOldTags(path);
			intent = new Intent(Products.this, Products.class);
			if (getIntent().hasExtra("quickPurchaseActivity")) {
				intent.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
			}
			if (getIntent().hasExtra("quickPurchaseActivityCategory")) {
				intent.putExtra("quickPurchaseActivityCategory",
						"quickPurchaseActivityCategory");
			}

			intent.putExtra("arrayListOrderValue", arrayListOrderValue);

		} else if (getIntent().hasExtra("quicksaleActivity")
				|| getIntent().hasExtra("quicksaleActivityFilterNav")) {

			filterOptionId = "0";
			String path = "/DisplaySettings/Pages/Page[@PageID='" + 10080
					+ "']/Filter";
			new ReadWriteXml().deleteOldTags(path);
			intent = new Intent(Products.this, Products.class);
			if (getIntent().hasExtra("quicksaleActivity")) {
				intent.putExtra("quicksaleActivity", "quicksaleActivity");
			}
			if (getIntent().hasExtra("quicksaleActivityFilterNav")) {
				intent.putExtra("quicksaleActivityFilterNav",
						"quicksaleActivityFilterNav");
			}

			intent.putExtra("_selSalesGuid", _selSalesGuid);

		} else {
			intent = new Intent(Products.this, AddProduct.class);
			intent.putExtra("productAdd", "productAdd");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		this.finish();
	}

	/**
	 * Back navigation by flow: quick sale, quick purchase and the inactive order-line view just
	 * finish, returning to the screen that opened them; the other flows start their parent screen
	 * and finish.
	 */
	private void backClick() {

		if (getIntent().hasExtra("quicksaleActivity")
				|| getIntent().hasExtra("quicksaleActivityFilterNav")) {
			finish();
		} else {
			if (getIntent().hasExtra("orderlineInActive")) {
				finish();
			} else {
				if (getIntent().hasExtra("quickPurchaseActivity")
						|| getIntent()
								.hasExtra("quickPurchaseActivityCategory")) {

					finish();
				} else {
					Intent intent;
					if (getIntent().hasExtra("inventory")) {
						intent = new Intent(Products.this,
								InventoryOnHandList.class);
						if (getIntent().hasExtra("inventoryListing")) {
							intent.putExtra("inventoryListing",
									"inventoryListing");
							intent.putExtra("title", "Available Stock Entries");
						} else {
							intent.putExtra("title", "Available Stock");
						}
					} else if (getIntent().hasExtra("arrayListProductGUID")) {
						intent = new Intent(Products.this, AddOrderInfo.class);
					} else if (getIntent().hasExtra("sales_flag")) {
						intent = new Intent(Products.this, SalesItems.class);
						intent.putExtra("_selSalesGuid", _selSalesGuid);
					} else if (getIntent().hasExtra("orderline")
							&& !getIntent().hasExtra("orderlineInActive")) {
						intent = new Intent(Products.this,
								AddOrderLineItems.class);
						intent.putExtra("arrayListOrderValue",
								arrayListOrderValue);
					} else if (getIntent().hasExtra("inventoryMain")) {
						intent = new Intent(Products.this, Inventory.class);
					} else {
						// On the plain listing, a filtered view left by the toolbar arrow clears
						// the saved 4010 filter and reloads, while the hardware back key, which
						// sets isbackButtonPressed first, goes to MainActivity and clears that
						// flag.
						if (isReset && !isbackButtonPressed) {
							filterOptionId = "0";
							String path = "/DisplaySettings/Pages/Page[@PageID='"
									+ 4010 + "']/Filter";
							new ReadWriteXml().deleteOldTags(path);
							intent = new Intent(Products.this, Products.class);
						} else {
							isbackButtonPressed = false;
							intent = new Intent(Products.this, MainActivity.class);
						}
					}
					startActivity(intent);
					this.finish();
				}
			}
		}
	}

	/**
	 * Requests the camera permission on Android 6.0 and later when it is missing, under request
	 * code MY_PERMISSIONS_REQUEST_ACCESS_CAMERA; both branches make the same request.
	 */
	private void getPermissionForCamera1() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						MY_PERMISSIONS_REQUEST_ACCESS_CAMERA);
			} else {
				ActivityCompat
						.requestPermissions(
								this,
								new String[]{Manifest.permission.CAMERA},
								MY_PERMISSIONS_REQUEST_ACCESS_CAMERA);
			}

		}
	}

	/**
	 * Request code for the permission prompts handled by onRequestPermissionsResult; the next
	 * constant is the request code for the app settings screen handled by onActivityResult.
	 */
	private static final int PERMISSION_CALLBACK_CONSTANT = 100;
	private static final int REQUEST_PERMISSION_SETTING = 101;

	/**
	 * Starts a scan once the camera permission is held. If it is not held: with a rationale to
	 * show, a dialog explains and its Grant asks again; if a request was made before and no
	 * rationale is shown, a dialog offers the app settings screen; otherwise it asks directly.
	 * After any of these the preference marks the permission as asked, so the settings case can be
	 * reached on a later tap.
	 */
	public void getPermissionForCamera() {

		if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0])
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					permissionsRequired[0])) {
				//Show Information about why you need the permission
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Need Camera Permissions");
				builder.setMessage("This app needs Camera  permissions.");
				builder.setPositiveButton("Grant",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								ActivityCompat
										.requestPermissions(
												Products.this,
												permissionsRequired,
												PERMISSION_CALLBACK_CONSTANT);
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						});
				builder.show();
			} else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
				//Previously Permission Request was cancelled with 'Dont Ask Again',
				// Redirect to Settings after showing Information about why you need the permission
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Need Camera Permissions");
				builder.setMessage("This app needs  Camera  permissions.");
				builder.setPositiveButton("Grant",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								sentToSettings = true;
								Intent intent = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package",
										getPackageName(), null);
								intent.setData(uri);
								startActivityForResult(intent,
										REQUEST_PERMISSION_SETTING);
								Toast.makeText(getBaseContext(),
										"Go to Permissions to Grant Camera  "
										, Toast.LENGTH_LONG)
										.show();
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						});
				builder.show();
			} else {
				//just request the permission
				ActivityCompat.requestPermissions(this, permissionsRequired,
						PERMISSION_CALLBACK_CONSTANT);
			}

			SharedPreferences.Editor editor = permissionStatus.edit();
			editor.putBoolean(permissionsRequired[0], true);
			editor.commit();

		} else {
			//You already have the permission, just go ahead.
			isScan = true;
			try {
				if (N5Information.isServiceAvailable()
						|| N5Information.isPlatformAvailable()) {
					Toast.makeText(Products.this,
							"Please press dock scan button.",
							Toast.LENGTH_LONG).show();
				} else {
					Intent in = new Intent(Products.this,
							BarcodeScanner.class);
					startActivityForResult(in, 1);
				}

			} catch (Exception e) {
				Intent in = new Intent(Products.this, BarcodeScanner.class);
				startActivityForResult(in, 1);
			}
		}
	}

	/**
	 * allgranted is true only when every result is granted; an empty result array leaves it false.
	 * Granted starts a scan; a denial with a rationale offers to ask again; otherwise toasts
	 * explain how to grant it in settings.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
			//check if all permissions are granted
			boolean allgranted = false;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					allgranted = true;
				} else {
					allgranted = false;
					break;
				}

			}

			if (allgranted) {
				isScan = true;
				try {
					if (N5Information.isServiceAvailable()
							|| N5Information.isPlatformAvailable()) {
						Toast.makeText(Products.this,
								"Please press dock scan button.",
								Toast.LENGTH_LONG).show();
					} else {
						Intent in = new Intent(Products.this,
								BarcodeScanner.class);
						startActivityForResult(in, 1);
					}

				} catch (Exception e) {
					Intent in = new Intent(Products.this, BarcodeScanner.class);
					startActivityForResult(in, 1);
				}
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, permissionsRequired[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("This app needs Camera permissions.");
				builder.setPositiveButton("Grant",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								ActivityCompat
										.requestPermissions(
												Products.this,
												permissionsRequired,
												PERMISSION_CALLBACK_CONSTANT);
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						});
				builder.show();
				Toast.makeText(getBaseContext(),
						"If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getBaseContext(), "Unable to get Permission",
						Toast.LENGTH_LONG).show();
				Toast.makeText(getBaseContext(),
						"If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returning from the app settings screen checks the camera permission again and starts a scan
	 * when it is granted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PERMISSION_SETTING) {
			if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0])
					== PackageManager.PERMISSION_GRANTED) {
				isScan = true;
				try {
					if (N5Information.isServiceAvailable()
							|| N5Information.isPlatformAvailable()) {
						Toast.makeText(Products.this,
								"Please press dock scan button.",
								Toast.LENGTH_LONG).show();
					} else {
						Intent in = new Intent(Products.this,
								BarcodeScanner.class);
						startActivityForResult(in, 1);
					}

				} catch (Exception e) {
					Intent in = new Intent(Products.this, BarcodeScanner.class);
					startActivityForResult(in, 1);
				}
			}
		} else {
			// Request code 1 is the camera scanner. A cancelled scan returns RESULT_CANCELED
			// and is ignored. The scanned text arrives as the result's data string and starts a
			// full, unpaged search from page 1.
			if (requestCode != 0 && resultCode != RESULT_CANCELED) {
				queryString = data.getDataString();
				increment = 1;
				offset = 0;
				searching = true;
				new LoadScreenAsyncTaskClass().execute();

			}
		}
	}

	/**
	 * After the user was sent to settings, each resume checks the permission again and starts a
	 * scan when it is granted.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (sentToSettings) {
			if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0])
					== PackageManager.PERMISSION_GRANTED) {
				isScan = true;
				try {
					if (N5Information.isServiceAvailable()
							|| N5Information.isPlatformAvailable()) {
						Toast.makeText(Products.this,
								"Please press dock scan button.",
								Toast.LENGTH_LONG).show();
					} else {
						Intent in = new Intent(Products.this,
								BarcodeScanner.class);
						startActivityForResult(in, 1);
					}

				} catch (Exception e) {
					Intent in = new Intent(Products.this, BarcodeScanner.class);
					startActivityForResult(in, 1);
				}
			}
		}
	}
}
