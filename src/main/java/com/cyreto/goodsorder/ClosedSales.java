/*
 * Shows the closed, active sales orders stored in the local SQLite database one page at a time,
 * with search, filter, sort and paging controls. Every reload runs LoadScreenAsyncTaskClass: in
 * the background it reads the saved display settings for page ID 3020 into fields, then
 * getAllValuesFromOrderTable builds a count query and a LIMIT-ed row query and turns the rows into
 * RowData, and pageCount is derived from the count. Back on the main thread the task binds a new
 * AdapterOfOrderList and the pager labels. Paging state lives in the static fields increment
 * (1-based current page) and offset (index of the first row), which each button handler sets
 * before it starts a new load. Filter and sort choices come from the saved XML settings or from
 * extras on the starting intent.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The activity is its own click listener for the search, filter, sort, help, reset and pager
 * views, and the list's scroll listener. onClick compares the clicked view against each field in
 * turn, so a single click runs every branch that matches.
 */
public class ClosedSales extends AppCompatActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * A new adapter is built on each load that returns rows.
	 */
	private AdapterOfOrderList adapterOfOrderList;
	private ArrayList<RowData> arrayListRowData = null;
	/**
	 * Holds the rows of the latest load, assigned on the background thread. The adapter is built
	 * with this same list, so the adapter's own list and this field index identically until the
	 * next load replaces both.
	 */
	private ArrayList<RowData> arRowDatas = null;
	/**
	 * Kept from onCreateOptionsMenu.
	 */
	private Menu menu;
	private CommonMethods commonMethods;
	private RelativeLayout layout_searchbar, layout_filter_searchbar, layout_help;
	private LinearLayout linearlayout_pagination, layout_filter_bar;
	private TextView tv_filter, tv_sorting, img_filter, img_sorting,
			text_summary, tv_record_not_found, btn_prev, btn_next, btn_first,
			btn_last, page_display, display_page_no, display_page_count,
			filter_Reset;
	private ImageView search_id;
	private EditText search_text, page_no;
	/**
	 * Overwritten from the saved settings on each load. The search branch of onClick saves the
	 * search text on its own only when this is not "1".
	 */
	static String filterOptionId = "1";
	static String filterOptionValue = null;
	private ListView ordered_items;
	/**
	 * Equals TOTAL_LIST_ITEMS divided by NUM_ITEMS_PAGE, rounded up, and is recomputed after every
	 * load. It is 0 before the first load finishes and when nothing matches.
	 */
	private int pageCount;
	/**
	 * Search text matched against OrderNumber. It is set from the search box when a search runs,
	 * or from a SearchBar control in the saved settings. An empty value means no search condition
	 * is added.
	 */
	private String queryString = "";

	String pageName = null;
	/**
	 * A value of "0" stops the search branch of onClick from writing anything back to the Filter
	 * node; the node is still deleted.
	 */
	String savefilter = "0";
	String pageSize = null;

	/**
	 * Filled from SimpleList and DatePicker controls in the saved settings. A non-null controlType
	 * or controlId switches the title to the filtered view.
	 */
	String controlType = null;
	String controlId = null;
	String controlValue = null;
	/**
	 * Only filled for DatePicker controls whose ID is StartDate or EndDate.
	 */
	String controlIdStartDate = null;
	String controlValueStartDate = null;
	String controlIdEndDate = null;
	String controlValueEndDate = null;

	/**
	 * Sort settings read from the saved settings. getAllValuesFromOrderTable overwrites ColumnName
	 * and SortingDirection when the intent carries sortParam and orderParam.
	 */
	String ColumnName = null;
	String SortingDirection = null;
	String SortingOrder = null;

	/**
	 * Total number of matching orders, set by getAllValuesFromOrderTable and copied into
	 * TOTAL_LIST_ITEMS.
	 */
	int count = 0;

	/**
	 * Key used to read the display settings, and passed on to SalesFilter. Queries are only built
	 * when it equals "3020", the same ID written into every XPath in this class.
	 */
	String xmlPageID = "3020";

	/**
	 * Static, so the values are shared by all instances and survive restarts of this screen inside
	 * one process. Example: page 3 with 5 rows per page gives offset 10. The filter and search
	 * handlers reset both values to page 1 and offset 0.
	 */
	public static int increment = 1, offset = 0;
	/**
	 * NUM_ITEMS_PAGE starts at 5 and is replaced by the saved page size whenever settings are
	 * found. TOTAL_LIST_ITEMS is copied from count after each load.
	 */
	public int TOTAL_LIST_ITEMS = 0, NUM_ITEMS_PAGE = 5;
	private static final String TAG = "ClosedSales";

	/**
	 * Set before loads started by a search and cleared when the query runs. Both query paths use
	 * the same LIMIT.
	 */
	private boolean searching = false;
	/**
	 * Becomes true once GO is pressed in the page box, which makes Prev read its page from the box
	 * instead of from increment. performPageJump clears it after a valid jump.
	 */
	boolean isGoClicked = false;
	/**
	 * Non-null only while an auto search is waiting to run.
	 */
	private Handler autoSearchHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.closed_sales);

		setUpToolbar();

		// Adds this instance to the activity list held by DataSetter.
		DataSetter.arrayListActivity.add(ClosedSales.this);

		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
		layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
		// The filter bar starts hidden and is toggled by tapping the search bar.
		layout_filter_bar.setVisibility(View.GONE);
		tv_record_not_found = (TextView) findViewById(R.id.tv_record_not_found);
		search_id = (ImageView) findViewById(R.id.image_search);
		search_text = (EditText) findViewById(R.id.search_text);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
		ordered_items = (ListView) findViewById(R.id.ordered_items);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);
		setTitle("Closed Sales");
		tv_sorting = (TextView) findViewById(R.id.tv_sorting);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		tv_sorting.setOnClickListener(this);
		tv_filter.setOnClickListener(this);
		img_filter = (TextView) findViewById(R.id.img_filter);
		img_sorting = (TextView) findViewById(R.id.img_sorting);
		img_filter.setOnClickListener(this);
		img_sorting.setOnClickListener(this);

		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);

		filter_Reset = (TextView) findViewById(R.id.tv_img_tv_reset);

		text_summary = (TextView) findViewById(R.id.textView_summary);

		/* BUTTONs FOR PAGINATION */
		btn_prev = (TextView) findViewById(R.id.prev);

		btn_next = (TextView) findViewById(R.id.next);

		btn_first = (TextView) findViewById(R.id.first);

		btn_last = (TextView) findViewById(R.id.last);

		display_page_no = (TextView) findViewById(R.id.display_page_no);

		display_page_count = (TextView) findViewById(R.id.display_page_count);

		page_display = (TextView) findViewById(R.id.display_page);

		text_summary.setVisibility(View.GONE);
		filter_Reset.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		ordered_items.setOnScrollListener(this);
		layout_searchbar.setOnClickListener(this);
		search_id.setOnClickListener(this);

		// for auto searching
		search_text.addTextChangedListener(new TextWatcher() {
			// Text as it was before the current edit. It is compared case-insensitively, so an
			// edit that only changes letter case does not start a search.
			private String beforeTextChange = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Each edit cancels any pending search. afterTextChanged posts a fresh one, so the
				// 800 ms delay restarts with every keystroke.
				this.beforeTextChange = s.toString();
				if (autoSearchHandler != null)
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				autoSearchHandler = null;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing three characters quickly cancels and reposts the runnable twice.
				// Only the last post runs, 800 ms after the final keystroke.
				if (!s.toString().equalsIgnoreCase(this.beforeTextChange)) {
					this.beforeTextChange = s.toString();
					autoSearchHandler = new Handler();
					autoSearchHandler.postDelayed(autoSearchRunnable, 800);
				}

			}
		});

		// for on editor action
		search_text
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// IME_NULL is the Enter key of a hardware keyboard. Both actions go back
						// to page 1 and simulate a tap on the search icon, so onClick does the
						// work. Returning false keeps the default editor handling.
						if ((actionId == EditorInfo.IME_NULL)
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							increment = 1;
							offset = 0;
							searching = true;
							search_id.performClick();
						}
						return false;
					}
				});

		// page jump
		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// offset is zeroed first because performPageJump adds (page - 1) * NUM_ITEMS_PAGE
				// to it.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					offset = 0;

					isGoClicked = true;
					performPageJump();
				}
				return false;
			}
		});

		// page jump listener
		page_no.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int checkpageNo;
				// Resets the scroll baseline, so the next scroll event is compared from the top of
				// the list.
				prevVisibleItem = 0;
				String sss = page_no.getText().toString().trim();
				// An empty box counts as page 1, so clearing the box does not raise the warning.
				if (sss.equalsIgnoreCase("")) {
					checkpageNo = 1;
				} else {
					checkpageNo = Integer.valueOf(page_no.getText().toString()
							.trim());
				}

				// A typed 0 or a number above pageCount shows the warning and clears the box.
				// Clearing fires this watcher again with empty text, which counts as page 1 and
				// stops there. pageCount is 0 until the first load ends, so any number typed
				// before then is rejected.
				if (checkpageNo == 0) {

					Toast.makeText(ClosedSales.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					s.clear();
					page_no.setSelection(page_no.getText().length());

				} else if (checkpageNo > pageCount) {

					Toast.makeText(ClosedSales.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					s.clear();
					page_no.setSelection(page_no.getText().length());
				}
			}

		});

		arrayListRowData = new ArrayList<RowData>();
		// Created before the first load starts, because the background query code calls it.
		commonMethods = new CommonMethods(ClosedSales.this);

		// First load, built from the saved settings and the intent extras.
		new LoadScreenAsyncTaskClass().execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu so it can be reached later.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.mail_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.mail:

			// isMailRightClick only becomes true after a load that returns at least one row, so
			// Mail does nothing until then.
			if (isMailRightClick)
				menuMail();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens MailReports for the closed-sales report type, clears the activities above it and
	 * finishes this screen.
	 */
	private void menuMail() {
		Intent intent = new Intent(ClosedSales.this, MailReports.class);
		intent.putExtra("closedSales", "closedSales");
		intent.putExtra("reportType", "closeso");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	/**
	 * Without the toolbar view no support action bar is set and there is no up button.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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
	 * Started from a quick sale: returns result code 4 with data "closeSale" to the caller.
	 * Otherwise: reopens Reports with CLEAR_TOP. In both cases this screen finishes.
	 */
	private void backClick() {
		if (getIntent().hasExtra("quicksale")) {
			Intent intent = new Intent(ClosedSales.this,
					QuickSaleActivity.class);
			intent.setData(Uri.parse("closeSale"));
			setResult(4, intent);
			finish();
		} else {
			Intent intent = new Intent(ClosedSales.this, Reports.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Drops a pending auto search so it cannot click the views of a destroyed activity.
		if (autoSearchHandler != null)
			autoSearchHandler.removeCallbacks(autoSearchRunnable);
		autoSearchHandler = null;
		super.onDestroy();
	}

	/**
	 * Makes the same choice as backClick for the hardware back key; here the Reports intent is
	 * built from the application context.
	 */
	private void back_click() {
		if (getIntent().hasExtra("quicksale")) {
			Intent intent = new Intent(ClosedSales.this,
					QuickSaleActivity.class);
			intent.setData(Uri.parse("closeSale"));
			setResult(4, intent);
			finish();
		} else {
			Intent intent = new Intent(getApplicationContext(), Reports.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so back_click decides where to go. Other keys return
		// false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back_click();
			return true;
		}
		return false;

	}

	@Override
	public void onClick(View v) {

		// Tapping the search bar shows or hides the filter search bar and the filter bar together.
		if (v.equals(layout_searchbar))
			if (layout_filter_searchbar.getVisibility() == View.GONE) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				layout_filter_bar.setVisibility(View.VISIBLE);
			} else {
				layout_filter_searchbar.setVisibility(View.GONE);
				layout_filter_bar.setVisibility(View.GONE);
			}
		// Opens SalesFilter with the current search text and page ID, after resetting paging so
		// the next load starts on page 1. This screen finishes.
		if (v.equals(tv_filter) || v.equals(img_filter)) {
			increment = 1;
			offset = 0;
			Intent intent = new Intent(ClosedSales.this, SalesFilter.class);
			intent.putExtra("text", "Filter");
			intent.putExtra("closedSales", "closedSales");
			intent.putExtra("SearchString", queryString);
			intent.putExtra("xmlPageID", xmlPageID);

			startActivity(intent);
			finish();
		}

		// Opens Sorting and finishes this screen. Paging is not reset here.
		if (v.equals(tv_sorting) || v.equals(img_sorting)) {

			Intent intent = new Intent(ClosedSales.this, Sorting.class);
			intent.putExtra("closedSales", "closedSales");
			intent.putExtra("text", "Sorting");
			startActivity(intent);
			finish();
		}

		if (v.equals(search_id)) {

			// Hides the keyboard before the reload.
			InputMethodManager imm = (InputMethodManager) getBaseContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);

			queryString = search_text.getText().toString().trim();

			// A savefilter of "0" means nothing is persisted. Otherwise the saved Filter node is
			// deleted first so entries don't pile up. It is then rewritten with the search text
			// and the active control when the control ids are known; the text only when it is
			// non-empty.
			if (controlType != null && !"0".equalsIgnoreCase(savefilter)) {
				if (controlType.equalsIgnoreCase("SimpleList")) {
					new ReadWriteXml()
							.deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter");
					if (controlId != null && controlValue != null) {
						if (queryString != null
								&& !queryString.equalsIgnoreCase(""))
							new ReadWriteXml()
									.writeNewNodes(
											"/DisplaySettings/Pages/Page[@PageID='3020']/Filter",
											"ControlType", "SearchBar",
											"ControlID", "SearchString",
											"ControlValue", queryString);

						new ReadWriteXml()
								.writeNewNodes(
										"/DisplaySettings/Pages/Page[@PageID='3020']/Filter",
										"ControlType", "SimpleList",
										"ControlID", controlId,
										"ControlValue", controlValue);
					}
				} else if (controlType.equalsIgnoreCase("DatePicker")) {
					new ReadWriteXml()
							.deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter");
					if (controlIdStartDate != null
							&& controlIdEndDate != null) {
						if (queryString != null
								&& !queryString.equalsIgnoreCase(""))
							new ReadWriteXml()
									.writeNewNodes(
											"/DisplaySettings/Pages/Page[@PageID='3020']/Filter",
											"ControlType", "SearchBar",
											"ControlID", "SearchString",
											"ControlValue", queryString);

						new ReadWriteXml()
								.writeNewNodes(
										"/DisplaySettings/Pages/Page[@PageID='3020']/Filter",
										"ControlType", "DatePicker",
										"ControlID", controlIdStartDate,
										"ControlValue",
										controlValueStartDate);

						new ReadWriteXml()
								.writeNewNodes(
										"/DisplaySettings/Pages/Page[@PageID='3020']/Filter",
										"ControlType", "DatePicker",
										"ControlID", controlIdEndDate,
										"ControlValue", controlValueEndDate);
					}
				}

			} else {
				// With no saved control type, or with savefilter "0", the Filter node is always
				// deleted. The search text is then saved alone only when the extra conditions
				// below hold. doInBackground only overwrites queryString when a SearchBar control
				// is found, so this search still applies to the load below even when nothing was
				// saved.
				new ReadWriteXml()
						.deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter");
				if (!filterOptionId.equalsIgnoreCase("1")
						&& !"0".equalsIgnoreCase(savefilter)
						&& queryString != null
						&& !queryString.equalsIgnoreCase("")) {
					new ReadWriteXml()
							.writeNewNodes(
									"/DisplaySettings/Pages/Page[@PageID='3020']/Filter",
									"ControlType", "SearchBar", "ControlID",
									"SearchString", "ControlValue", queryString);
				}
			}

			// A new search always starts again from page 1.
			increment = 1;
			offset = 0;
			searching = true;
			new LoadScreenAsyncTaskClass().execute();
		}
		if (v.equals(layout_help)) {
			Intent intent = new Intent(this, HelpDetails.class);
			intent.putExtra("SectionName", "ClosedSalesOrders");
			startActivity(intent);
		}
		// Deletes the saved filter and starts this activity again with CLEAR_TOP. The new intent
		// carries no filter extras, so the restarted screen falls back to the saved settings,
		// which now have no Filter node.
		if (v == filter_Reset) {
			new ReadWriteXml()
					.deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter");
			Intent intent = new Intent(this, ClosedSales.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}

		/* PERFORM ALL PAGINATION OPERATOINS HERE */
		if (v == btn_first) {
			increment = 1;
			offset = 0;

			new LoadScreenAsyncTaskClass().execute();

		}

		// Uses the page typed in the box when GO was pressed, and the current page otherwise.
		// Example: on page 3 with 5 rows per page, offset is 10; checkpageNo is 3, increment
		// becomes 2 and offset 5, so rows 6 to 10 load. An empty box is only refilled with the
		// current page and nothing loads.
		if (v == btn_prev) {
			prevVisibleItem = 0;
			/* Decrements the the values */
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				int checkpageNo;
				if (isGoClicked) {
					checkpageNo = Integer
							.valueOf(page_no.getText().toString().trim());
				} else {
					checkpageNo = increment;
				}

				if (checkpageNo <= increment) {
					if (checkpageNo >= 1) {
						increment = checkpageNo - 1;
					}
					offset -= NUM_ITEMS_PAGE;
				}
				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}

		}

		// offset is rebuilt from 0, and the box value is raised to at least the current page.
		// Example: box 2, 5 rows per page, 4 pages: increment becomes 3 and offset 10, so rows 11
		// to 15 load. Since offset starts at 0, both branches give (increment - 1) *
		// NUM_ITEMS_PAGE.
		if (v == btn_next) {
			prevVisibleItem = 0;
			/* Increment the value by no of items per page */
			offset = 0;
			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {

				int checkpageNo = Integer.valueOf(page_no.getText().toString()
						.trim());
				if (checkpageNo < increment) {
					checkpageNo = increment;
				}
				if (checkpageNo >= increment) {
					increment = checkpageNo + 1;
					if (increment == pageCount) {
						offset = (pageCount - 1) * NUM_ITEMS_PAGE;
					} else {
						offset += ((increment - 1) * NUM_ITEMS_PAGE);
					}
				}
				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}

		}

		// Example: 23 records at 5 per page give pageCount 5, so offset 20 shows rows 21 to 23.
		if (v == btn_last) {
			/* Last page logic */
			increment = pageCount;
			offset = (pageCount - 1) * NUM_ITEMS_PAGE;

			new LoadScreenAsyncTaskClass().execute();

		}

	}

	/*
	 * Function which read all values from database and store in the arraylist.
	 */
	private ArrayList<RowData> getAllValuesFromOrderTable() {
		// Runs on the load task's background thread. It picks the sort column and direction,
		// builds a count query and a row query from the search text plus at most one filter, runs
		// both, and maps each row into a RowData, with one customer lookup, one line-item lookup
		// and one item count per order.
		prevVisibleItem = 0;
		// This local list shadows the field of the same name. The returned list becomes
		// arRowDatas.
		ArrayList<RowData> arrayListRowData = new ArrayList<RowData>();

		String query = null;
		Cursor cursor;

		String queryNoOfrecords = null;

		/* limiting the offset values */

		String limit = " LIMIT " + (offset) + ", " + NUM_ITEMS_PAGE;

		// Default order is newest closed first. Only OrderNumber, which maps to SalesOrderID, and
		// ClosedDate are recognized; any other column name keeps ClosedOn.
		String SortingParam = "ClosedOn";
		String sortedBy = " DESC";

		if (ColumnName != null) {
			if (ColumnName.equalsIgnoreCase("OrderNumber")) {
				SortingParam = "SalesOrderID";
			}
			if (ColumnName.equalsIgnoreCase("ClosedDate")) {
				SortingParam = "ClosedOn";
			}
		}

		// Sort extras on the intent override the saved settings and are written back into the
		// fields. The display forms with spaces are also accepted.
		if (getIntent().hasExtra("sortParam")
				&& getIntent().hasExtra("orderParam")) {
			SortingDirection = getIntent().getStringExtra("sortParam");
			ColumnName = getIntent().getStringExtra("orderParam");
			if (ColumnName != null) {
				if (ColumnName.equalsIgnoreCase("OrderNumber")
						|| ColumnName.equalsIgnoreCase("Order Number")) {
					SortingParam = "SalesOrderID";
				}
				if (ColumnName.equalsIgnoreCase("ClosedDate")
						|| ColumnName.equalsIgnoreCase("Closed Date")) {
					SortingParam = "ClosedOn";
				}
			}

		}

		// Any direction other than Ascending or ASC sorts descending.
		if (SortingDirection != null) {
			if (SortingDirection.equalsIgnoreCase("Ascending")
					|| SortingDirection.equalsIgnoreCase("ASC")) {
				sortedBy = " ASC";
			} else {
				sortedBy = " DESC";
			}
		}

		// With any other page ID, query and queryNoOfrecords stay null, so count is 0 and the list
		// comes back empty.
		if ("3020".equalsIgnoreCase(xmlPageID)) {
			// quotes doubled so the search text stays a SQL literal
			String searchText = queryString != null ? queryString.replace("'",
					"''") : null;
			// The base query ends inside its WHERE clause, so each filter appended later must
			// start with AND, and the order clause with ORDER BY.
			String queryDefaultClosedSales = "Select SO.CurrencyID, SO.SalesOrderGUID, SO.UserSalesOrderID, SO.OrganizationGUID, SO.BusinessUnitGUID, "
					+ "SO.OwnerUserID, SO.OrderNumber, SO.PriorityCode, SO.CurrentOrderStatusID, SO.DiscountPercentage, SO.TotalDeliveryFee, SO.TotalSalesTax, "
					+ " SO.TotalTax, SO.ExpectedDeliveryOn, "
					+ " SO.CreatedOn, SO.ClosedOn, SO.ModifiedOn, SO.CreatedOn, SO.ModifiedOn, SO.SyncStatus, SO.SaleOrderAmount, SO.TotalAmountPayable, SO.CustomerGUID from SalesOrder SO "
					+ "WHERE SO.IsClosed = '1' AND SO.ActiveStatus = '1' ";
			// The count repeats the row query's WHERE conditions without ORDER BY or LIMIT, so
			// pageCount counts every match, not just one page.
			String queryNoOfRecordDefaultClosedSales = "SELECT count(*) as noOfRecords from SalesOrder SO WHERE SO.IsClosed = '1' AND SO.ActiveStatus = '1' ";

			// The search matches the text anywhere in OrderNumber through LIKE '%text%'. Example:
			// "12" matches an order number containing "120".
			String querySearchStringDefaultClosedSales = "Select SO.CurrencyID, SO.SalesOrderGUID, SO.UserSalesOrderID, SO.OrganizationGUID, SO.BusinessUnitGUID, "
					+ "SO.OwnerUserID, SO.OrderNumber, SO.PriorityCode, SO.CurrentOrderStatusID, SO.DiscountPercentage, SO.TotalDeliveryFee, SO.TotalSalesTax, "
					+ " SO.TotalTax, SO.ExpectedDeliveryOn, "
					+ " SO.CreatedOn, SO.ClosedOn, SO.ModifiedOn, SO.CreatedOn, SO.ModifiedOn, SO.SyncStatus, SO.SaleOrderAmount, SO.TotalAmountPayable, SO.CustomerGUID from SalesOrder SO "
					+ "WHERE (SO.OrderNumber Like '%"
					+ searchText
					+ "%') AND SO.IsClosed = '1' AND SO.ActiveStatus = '1' ";
			String queryNoOfRecordSearchStringDefaultClosedSales = "SELECT count(*) as noOfRecords from SalesOrder SO WHERE (SO.OrderNumber Like '%"
					+ searchText + "%') AND SO.IsClosed = '1' AND SO.ActiveStatus = '1' ";

			// Filter precedence: a SimpleList from the intent or the settings is checked first,
			// then DatePicker, then no filter. Within SimpleList the order is priority, customer,
			// location, then unfiltered.
			if (getIntent().hasExtra("SimpleList")
					|| (controlType != null && controlType
							.equalsIgnoreCase("SimpleList"))) {
				if (getIntent().hasExtra("priority")
						|| "Priority".equalsIgnoreCase(controlId)) {

					String priority;
					// A saved controlValue wins over the intent extra for priority and customer.
					// For location the intent extra wins.
					if (controlValue != null) {
						priority = controlValue;
					} else {
						priority = getIntent().getStringExtra("priority");
					}

					// Priority names map to codes 1 to 4. Any other value is used as given, so a
					// saved "3" passes through unchanged. Example: "High" becomes
					// PriorityCode='3'.
					if ("Low".equalsIgnoreCase(priority)) {
						priority = "1";
					} else if ("Medium".equalsIgnoreCase(priority)) {
						priority = "2";
					} else if ("High".equalsIgnoreCase(priority)) {
						priority = "3";
					} else if ("Immediate".equalsIgnoreCase(priority)) {
						priority = "4";
					}
					priority = priority != null ? priority.replace("'", "''")
							: null;

					// A non-empty search text selects the search variant of both queries.
					if (queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {
						query = querySearchStringDefaultClosedSales
								+ " AND SO.PriorityCode='" + priority
								+ "' ORDER BY SO." + SortingParam.trim() + ""
								+ sortedBy + "";
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedSales
								+ " AND SO.PriorityCode='" + priority + "'";
					} else {
						query = queryDefaultClosedSales
								+ " AND SO.PriorityCode='" + priority
								+ "' ORDER BY SO." + SortingParam.trim() + ""
								+ sortedBy + "";
						queryNoOfrecords = queryNoOfRecordDefaultClosedSales
								+ " AND SO.PriorityCode='" + priority + "'";
					}
				} else if (getIntent().hasExtra("customer")
						|| "Customer".equalsIgnoreCase(controlId)) {
					String customerGUID;
					if (controlValue != null) {
						customerGUID = controlValue;
					} else {
						customerGUID = getIntent().getStringExtra("customer");
					}

					// A null customer GUID leaves both queries null, so the list is empty and the
					// count is 0. The location branch does the same.
					if (customerGUID != null) {
						customerGUID = customerGUID.replace("'", "''");

						if (queryString.length() > 0
								&& !queryString.equalsIgnoreCase("")) {
							query = querySearchStringDefaultClosedSales
									+ " AND SO.CustomerGUID='" + customerGUID
									+ "' ORDER BY SO." + SortingParam.trim()
									+ "" + sortedBy + "";
							queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedSales
									+ " AND SO.CustomerGUID='" + customerGUID
									+ "'";
						} else {
							query = queryDefaultClosedSales
									+ " AND SO.CustomerGUID='" + customerGUID
									+ "' ORDER BY SO." + SortingParam.trim()
									+ "" + sortedBy + "";
							queryNoOfrecords = queryNoOfRecordDefaultClosedSales
									+ " AND SO.CustomerGUID='" + customerGUID
									+ "'";
						}
					}

				} else if (getIntent().hasExtra("location")
						|| "Location".equalsIgnoreCase(controlId)) {
					String locationGUID;
					if (getIntent().hasExtra("location")) {
						locationGUID = getIntent().getStringExtra("location");
					} else {
						locationGUID = controlValue;
					}

					if (locationGUID != null) {
						locationGUID = locationGUID.replace("'", "''");

						if (queryString.length() > 0
								&& !queryString.equalsIgnoreCase("")) {
							// The location filter compares against InventoryGUID.
							query = querySearchStringDefaultClosedSales
									+ " AND SO.InventoryGUID='" + locationGUID
									+ "' ORDER BY SO." + SortingParam.trim()
									+ "" + sortedBy + "";
							queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedSales
									+ " AND SO.InventoryGUID='" + locationGUID
									+ "'";
						} else {
							query = queryDefaultClosedSales
									+ " AND SO.InventoryGUID='" + locationGUID
									+ "' ORDER BY SO." + SortingParam.trim()
									+ "" + sortedBy + "";
							queryNoOfrecords = queryNoOfRecordDefaultClosedSales
									+ " AND SO.InventoryGUID='" + locationGUID
									+ "'";
						}
					}
				} else {
					// A SimpleList with an unrecognized control ID only applies the search text.
					if (queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {

						query = querySearchStringDefaultClosedSales
								+ " ORDER BY SO." + SortingParam.trim() + ""
								+ sortedBy + "";
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedSales;
					} else {
						query = queryDefaultClosedSales + " ORDER BY SO."
								+ SortingParam.trim() + "" + sortedBy + "";
						queryNoOfrecords = queryNoOfRecordDefaultClosedSales;

					}

				}
			} else if (getIntent().hasExtra("DatePicker")
					|| "DatePicker".equalsIgnoreCase(controlType)) {

				String start;
				String end;
				// Saved dates are used only when both are present. Otherwise the start and end
				// extras of the intent are used.
				if (controlValueStartDate != null && controlValueEndDate != null) {
					start = controlValueStartDate;
					end = controlValueEndDate;
				} else {
					start = getIntent().getStringExtra("start");
					end = getIntent().getStringExtra("end");
				}

				// Each date gets " 00:00:00" on the start and " 23:59:59.999" on the end, so both
				// boundary days are fully included. The range is compared against SaleOn, not
				// ClosedOn. If either date is missing, both queries stay null.
				if (start != null && end != null) {
					start = start.replace("'", "''");
					end = end.replace("'", "''");
					if (queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {
						query = querySearchStringDefaultClosedSales
								+ " AND (SO.SaleOn >= strftime('%Y-%m-%d %H:%M:%S'"
								+ ", '"
								+ start
								+ " 00:00:00')"
								+ " AND SO.SaleOn <= strftime('%Y-%m-%d %H:%M:%f'"
								+ ", '"
								+ end
								+ " 23:59:59.999') ) ORDER BY SO."
								+ SortingParam.trim() + "" + sortedBy + "";
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedSales
								+ " AND (SO.SaleOn >= strftime('%Y-%m-%d %H:%M:%S'"
								+ ", '"
								+ start
								+ " 00:00:00')"
								+ " AND SO.SaleOn <= strftime('%Y-%m-%d %H:%M:%f'"
								+ ", '" + end + " 23:59:59.999') ) ";
					} else {

						query = queryDefaultClosedSales
								+ " AND (SO.SaleOn >= strftime('%Y-%m-%d %H:%M:%S'"
								+ ", '"
								+ start
								+ " 00:00:00')"
								+ " AND SO.SaleOn <= strftime('%Y-%m-%d %H:%M:%f'"
								+ ", '"
								+ end
								+ " 23:59:59.999') ) ORDER BY SO."
								+ SortingParam.trim() + "" + sortedBy + "";
						queryNoOfrecords = queryNoOfRecordDefaultClosedSales
								+ " AND (SO.SaleOn >= strftime('%Y-%m-%d %H:%M:%S'"
								+ ", '"
								+ start
								+ " 00:00:00')"
								+ " AND SO.SaleOn <= strftime('%Y-%m-%d %H:%M:%f'"
								+ ", '" + end + " 23:59:59.999') ) ";

					}
				}

			} else {
				if (queryString.length() > 0
						&& !queryString.equalsIgnoreCase("")) {

					query = querySearchStringDefaultClosedSales
							+ " ORDER BY SO." + SortingParam.trim() + ""
							+ sortedBy + "";
					queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedSales;
				} else {
					query = queryDefaultClosedSales + " ORDER BY SO."
							+ SortingParam.trim() + "" + sortedBy + "";
					queryNoOfrecords = queryNoOfRecordDefaultClosedSales;

				}
			}

		}

		// With no count query, count is 0, which also makes pageCount 0.
		if (queryNoOfrecords != null) {
			count = commonMethods.noOfRecord(queryNoOfrecords);
		} else {
			count = 0;
		}

		// The query uses SQLite's "LIMIT offset, count" form. With offset 10 and 5 per page, rows
		// 11 to 15 come back. A load started by a search clears the flag and is limited the
		// same way.
		if (query != null) {
			if (searching) {
				searching = false;
				cursor = DBAdapter.query(query + limit, null);
			} else {
				cursor = DBAdapter.query(query + limit, null);
			}
			Log.d(TAG, " query " + query);
		} else {
			cursor = null;
		}

		// The do-while reads before its first moveToNext, so it relies on DBAdapter.query
		// returning a cursor that is already on its first row.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				do {
					RowData rowData = new RowData();

					// Column slots read by the adapter: mR1C2 GUID, mR1C7 order number, mR1C8
					// priority code, mR1C9 status, mR1C14 item count, mR1C17 ClosedOn, mR1C22
					// customer name, mR1C200 amount payable.
					rowData.setmR1C1(cursor.getString(cursor
							.getColumnIndex("CurrencyID")));
					rowData.setmR1C2(cursor.getString(cursor
							.getColumnIndex("SalesOrderGUID")));
					rowData.setmR1C3(cursor.getString(cursor
							.getColumnIndex("UserSalesOrderID")));
					rowData.setmR1C4(cursor.getString(cursor
							.getColumnIndex("OrganizationGUID")));
					rowData.setmR1C5(cursor.getString(cursor
							.getColumnIndex("BusinessUnitGUID")));
					rowData.setmR1C6(cursor.getString(cursor
							.getColumnIndex("OwnerUserID")));

					rowData.setmR1C7(cursor.getString(cursor
							.getColumnIndex("OrderNumber")));
					rowData.setmR1C8(cursor.getString(cursor
							.getColumnIndex("PriorityCode")));
					rowData.setmR1C9(cursor.getString(cursor
							.getColumnIndex("CurrentOrderStatusID")));
					rowData.setmR1C10(cursor.getString(cursor
							.getColumnIndex("DiscountPercentage")));

					rowData.setmR1C11(cursor.getString(cursor
							.getColumnIndex("TotalDeliveryFee")));
					rowData.setmR1C12(cursor.getString(cursor
							.getColumnIndex("TotalSalesTax")));
					rowData.setmR1C13(cursor.getString(cursor
							.getColumnIndex("TotalTax")));

					int fs;

					try {

						// Only the first active line item of the order is checked for back-ordered
						// quantity. If it is above 0, the item count comes from
						// getNoOfItemsForClosedSalesNew and the GUID is added to boOrderGuids. Any
						// exception here, for example a quantity that is not a number, falls back
						// to the plain item count.
						String codition = "SalesOrderGUID = '"
								+ cursor.getString(cursor
										.getColumnIndex("SalesOrderGUID"))
								+ "'  AND ActiveStatus = '1' ";
						Cursor cursor11 = DBAdapter.getAllRows(
								"SalesOrderLineItems", codition);
						double backOrder = 0;
						String QuantityBackOrdered = null;
						if (cursor11 != null) {
							if (cursor11.getCount() > 0) {
								QuantityBackOrdered = cursor11
										.getString(cursor11
												.getColumnIndex("QuantityBackOrdered"));
							} else {
								backOrder = 0.0;
							}
						}
						if (cursor11 != null)
							cursor11.close();
						if (QuantityBackOrdered != null)
							backOrder = Double.parseDouble(QuantityBackOrdered);

						if (backOrder > 0.0) {
							fs = commonMethods.getNoOfItemsForClosedSalesNew(cursor
									.getString(cursor
											.getColumnIndex("SalesOrderGUID")));
							// checkBo is one field for the whole activity, so each row's click
							// handler checks its own order in boOrderGuids.
							checkBo = true;
							boOrderGuids.add(cursor.getString(cursor
									.getColumnIndex("SalesOrderGUID")));
						} else {
							fs = commonMethods
									.getNoOfItemsForClosedSales(cursor
											.getString(cursor
													.getColumnIndex("SalesOrderGUID")));
						}
					} catch (Exception ex) {
						fs = commonMethods.getNoOfItemsForClosedSales(cursor
								.getString(cursor
										.getColumnIndex("SalesOrderGUID")));
						ex.printStackTrace();
					}

					// The item count is stored as text.
					rowData.setmR1C14("" + fs);

					rowData.setmR1C15(cursor.getString(cursor
							.getColumnIndex("CreatedOn")));

					rowData.setmR1C16(cursor.getString(cursor
							.getColumnIndex("ExpectedDeliveryOn")));

					rowData.setmR1C17(cursor.getString(cursor
							.getColumnIndex("ClosedOn")));

					// mR1C15 and mR1C18 both take CreatedOn.
					rowData.setmR1C18(cursor.getString(cursor
							.getColumnIndex("CreatedOn")));
					rowData.setmR1C19(cursor.getString(cursor
							.getColumnIndex("ModifiedOn")));
					rowData.setmR1C20(cursor.getString(cursor
							.getColumnIndex("SyncStatus")));
					rowData.setmR1C200(cursor.getString(cursor
							.getColumnIndex("TotalAmountPayable")));
					
					// The formatted amount is only set when SaleOrderAmount is not null.
					if (cursor.getString(cursor
							.getColumnIndex("SaleOrderAmount")) != null) {
						rowData.setmR1C21(new CommonMethods(ClosedSales.this)
								.priceDecimalFormator(cursor.getString(cursor
										.getColumnIndex("SaleOrderAmount"))));
					}
					String customerGUID = cursor.getString(cursor
							.getColumnIndex("CustomerGUID"));
					// One Customer query per row; an empty string comes back when there is no
					// match.
					rowData.setmR1C22(getCusomerName(customerGUID));

					arrayListRowData.add(rowData);

				} while (cursor.moveToNext());
			}

		}
		// The line-item and customer cursors are closed inside the loop; this closes the main
		// cursor.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return arrayListRowData;
	}

	private String getCusomerName(String customerGuid) {

		// Stays empty when the GUID is null, when no active customer matches, or when reading
		// FullName fails.
		String cust_name = "";
		if (customerGuid != null) {
			Cursor cursor = DBAdapter.getAllRows(
					"Customer",
					"CustomerGUID = '" + customerGuid
							+ "' AND ActiveStatus = '1' ");

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					try {
						cust_name = cursor.getString(cursor
								.getColumnIndex("FullName"));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return cust_name;
	}

	/*
	 * Adapter class which is used to show all the values from the arraylist and
	 * show in the UI
	 */
	public class AdapterOfOrderList extends ArrayAdapter<RowData> {

		/**
		 * Replaced by the list passed to the constructor.
		 */
		private ArrayList<RowData> aRowDatas = new ArrayList<RowData>();
		private LayoutInflater mInflater;
		private Context context;
		/**
		 * Shared field, reassigned on every getView call.
		 */
		ViewHolderClass holder;

		public class ViewHolderClass {

			private TextView tv_orderno_value, tv_price, tv_item_value,
					tv_orderdate_value, tv_status_value, tv_customer_name;
			private ImageView im_curricon, im_priority_icon;
		}

		public AdapterOfOrderList(Context ctx, int txtViewResourceId,
				ArrayList<RowData> objects) {
			// The list is also handed to ArrayAdapter, while getCount reads it through aRowDatas.
			super(ctx, txtViewResourceId, objects);
			context = ctx;
			aRowDatas = objects;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count comes from the list passed in, so there is one row per loaded order.
			return aRowDatas.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View rowView, ViewGroup parent) {
			// A new row view is inflated on every call, so the holder is built fresh each time
			// rather than taken from a recycled view.
			rowView = mInflater.inflate(R.layout.closed_salesdetails_list, null);
			holder = new ViewHolderClass();

			holder.tv_orderno_value = (TextView) rowView
					.findViewById(R.id.tv_orderno_value);

			holder.tv_price = (TextView) rowView.findViewById(R.id.tv_price);

			holder.tv_item_value = (TextView) rowView
					.findViewById(R.id.tv_item_value);
			holder.tv_orderdate_value = (TextView) rowView
					.findViewById(R.id.tv_orderdate_value);
			holder.tv_status_value = (TextView) rowView
					.findViewById(R.id.tv_status_value);
			holder.tv_customer_name = (TextView) rowView
					.findViewById(R.id.tv_customer_name);
			holder.im_priority_icon = (ImageView) rowView
					.findViewById(R.id.im_priority_icon);
			holder.im_curricon = (ImageView) rowView
					.findViewById(R.id.im_curricon);

			// The tag is set and read back, which yields the same holder.
			rowView.setTag(holder);
			holder = (ViewHolderClass) rowView.getTag();

			try {
				if (aRowDatas.size() > 0) {

					// The order number is read from aRowDatas and the other fields from
					// arRowDatas; onPostExecute passes the same list for both.
					if (aRowDatas.get(position).getmR1C7() != null) {
						holder.tv_orderno_value.setText(aRowDatas
								.get(position).getmR1C7());
					}

					if (arRowDatas.get(position).getmR1C200() != null) {
						// The price shown is the formatted TotalAmountPayable, not
						// SaleOrderAmount.
						holder.tv_price.setText(commonMethods
								.priceDecimalFormator(arRowDatas.get(position)
										.getmR1C200()));
					}

					if (arRowDatas.get(position).getmR1C14() != null) {
						holder.tv_item_value.setText(arRowDatas.get(position)
								.getmR1C14());
					}

					// The date column shows ClosedOn converted by showDateSpecificTimeZone.
					if (arRowDatas.get(position).getmR1C17() != null) {
						holder.tv_orderdate_value.setText(new CommonMethods(
								ClosedSales.this).showDateSpecificTimeZone(
								arRowDatas.get(position).getmR1C17()));
					}
					// Status 6 shows Dispatched, 8 shows Voided, and any other non-null status
					// shows Cancelled.
					if (arRowDatas.get(position).getmR1C9() != null) {
						if (arRowDatas.get(position).getmR1C9() != null
								&& arRowDatas.get(position).getmR1C9()
										.equalsIgnoreCase("6")) {
							holder.tv_status_value.setText("Dispatched");
						} else if (arRowDatas.get(position).getmR1C9() != null
								&& arRowDatas.get(position).getmR1C9()
										.equalsIgnoreCase("8")) {
							holder.tv_status_value.setText("Voided");
						} else {
							holder.tv_status_value.setText("Cancelled");
						}
					}

					if (arRowDatas.get(position).getmR1C22() != null) {
						holder.tv_customer_name.setText(arRowDatas
								.get(position).getmR1C22());
					}

					if (arRowDatas.get(position).getmR1C8() != null) {

						// Codes 1 to 4 pick a priority drawable and any other number paints black.
						// A non-numeric code throws here, and the catch below then skips the rest
						// of that row's binding.
						switch (Integer.parseInt(arRowDatas.get(position)
								.getmR1C8())) {
						case 1:
							holder.im_priority_icon
									.setBackgroundResource(R.drawable.low_priority_color);
							break;
						case 2:
							holder.im_priority_icon
									.setBackgroundResource(R.drawable.medium_priority_color);
							break;
						case 3:
							holder.im_priority_icon
									.setBackgroundResource(R.drawable.high_priority_color);
							break;
						case 4:
							holder.im_priority_icon
									.setBackgroundResource(R.drawable.immediate_priority_color);
							break;
						default:
							holder.im_priority_icon.setBackgroundColor(Color
									.rgb(0, 0, 0));
							break;

						}

					}

				}
			} catch (Exception e) {
				// On any failure the row is still returned with its currency icon and click
				// handler; only the remaining labels stay unset.
				e.printStackTrace();
			}

			// The currency image is set for every row, outside the try.
			holder.im_curricon.setImageBitmap(new CommonMethods(ClosedSales.this)
					.getCurrencyImage());

			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens SalesItems for this order. quicksale is passed on when this screen has
					// it, and boTrue when the order was recorded as back-ordered. This screen then
					// finishes.
					String SalesOrderGUID = arRowDatas.get(position).getmR1C2();
					Log.i("CSOL", "SGUID: " + SalesOrderGUID);

					if (SalesOrderGUID != null) {

						Intent intent = new Intent(ClosedSales.this,
								SalesItems.class);

						intent.putExtra("SalesOrderGUID", SalesOrderGUID);
						if (getIntent().hasExtra("quicksale")) {
							intent.putExtra("quicksale", "quicksale");
						}
						intent.putExtra("CloseSalesOrders",
								"CloseSalesOrders");
						if (boOrderGuids.contains(SalesOrderGUID)) {
							intent.putExtra("boTrue", "boTrue");
						}
						startActivity(intent);
						finish();
					}
				}
			});

			return rowView;
		}

	}

	private void CheckEnable() {
		// All four buttons are disabled when every row fits on one page. The next two blocks then
		// set them again from the page position: with 4 records at 5 per page, pageCount and
		// increment are both 1, so all stay disabled; on page 2 of 3 all four are enabled.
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
	 * First visible row index seen by the last onScroll call. Loads and page actions reset it to
	 * 0.
	 */
	int prevVisibleItem = 0;
	// for scroll listener
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scrolling down shows the pager and scrolling up hides it. Nothing changes until the
		// first visible row moves.
		if (prevVisibleItem != firstVisibleItem) {
			if (prevVisibleItem < firstVisibleItem) {
				Log.i("Vendors", "scrolling down...123");
				linearlayout_pagination.setVisibility(View.VISIBLE);
			} else {
				Log.i("Vendors", "scrolling up...321");
				linearlayout_pagination.setVisibility(View.GONE);
			}
			prevVisibleItem = firstVisibleItem;
		}
	}

	private void performPageJump() {
		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before the jump.
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);

		int checkpageNo;
		int increment = ClosedSales.increment;
		try {

			if (page_no.getText().toString().trim() != null
					&& !page_no.getText().toString().trim().equals("")) {
				checkpageNo = Integer.valueOf(page_no.getText().toString()
						.trim());
				// An invalid page shows a message, restores offset from the current page and puts
				// the current page back in the box.
				if (checkpageNo == 0 || checkpageNo > pageCount) {
					Toast.makeText(ClosedSales.this, "Page No. is  not valid",
							Toast.LENGTH_LONG).show();
					offset = (ClosedSales.increment - 1) * NUM_ITEMS_PAGE;
					page_no.setText("" + ClosedSales.increment);
				} else {
					// Both of the first two branches set increment to the typed page and add (page
					// - 1) * NUM_ITEMS_PAGE to offset, which the GO listener zeroed. Example: page
					// 4 at 5 per page gives offset 15, so rows 16 to 20 load.
					if (checkpageNo >= ClosedSales.increment) {
						ClosedSales.increment = checkpageNo;
						offset += ((checkpageNo - 1) * NUM_ITEMS_PAGE);

						new LoadScreenAsyncTaskClass().execute();
					} else if (checkpageNo <= ClosedSales.increment) {
						if (checkpageNo >= 1) {
							ClosedSales.increment = checkpageNo;
						}
						offset += ((checkpageNo - 1) * NUM_ITEMS_PAGE);
						new LoadScreenAsyncTaskClass().execute();
					} else if (checkpageNo == 1) {
						ClosedSales.increment = 1;
						offset = 0;
						new LoadScreenAsyncTaskClass().execute();
					} else {
						ClosedSales.increment = pageCount;
						offset = (pageCount - 1) * NUM_ITEMS_PAGE;
						new LoadScreenAsyncTaskClass().execute();
					}

					// isGoClicked is cleared only after a valid page; after a rejected one, Prev
					// still reads the box.
					isGoClicked = false;
				}
			} else {
				// An empty box is rejected the same way as an out-of-range page.
				Toast.makeText(ClosedSales.this, "Page No. is  not valid",
						Toast.LENGTH_LONG).show();
				offset = (ClosedSales.increment - 1) * NUM_ITEMS_PAGE;
				page_no.setText("" + ClosedSales.increment);
			}

		} catch (Exception exc) {
			// A non-numeric box value ends up here and nothing loads.
			exc.printStackTrace();
		}
	}

	private Runnable autoSearchRunnable = new Runnable() {

		@Override
		public void run() {
			// now throw an autosearch
			if (autoSearchHandler != null)
				autoSearchHandler.removeCallbacks(this);
			// Cleared so onDestroy and the search TextWatcher see no pending search.
			autoSearchHandler = null;
			// These repeat what the search branch of onClick sets; they come before performClick,
			// which starts the load.
			increment = 1;
			offset = 0;
			searching = true;
			search_id.performClick();
		}
	};
	/**
	 * Set true only by a load that returned rows; it stays true after a later load comes back
	 * empty.
	 */
	private boolean isMailRightClick = false;
	Boolean checkBo = false;
	/**
	 * GUIDs of orders whose first line item has back-ordered quantity. It only grows across loads,
	 * and row clicks check it to decide on the boTrue extra.
	 */
	private HashSet<String> boOrderGuids = new HashSet<String>();

	/**
	 * Each reload runs a new instance. Settings reading and queries happen off the main thread,
	 * and all view updates wait for onPostExecute.
	 */
	private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
		private String Error = null;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			// Create a progress dialog
			mProgressDialog = new ProgressDialog(ClosedSales.this);
			// Set progress dialog title
			mProgressDialog.setTitle("Please wait...");
			// Set progress dialog message
			mProgressDialog.setMessage("Loading... ");
			// The non-cancellable dialog blocks input until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			DisplaySettingXML displaySettingXML = new DisplaySettingXML();
			// When no settings come back, the fields keep their earlier values, so paging uses the
			// default of 5 rows per page.
			displaySettingXML = new ReadWriteXml()
					.readXMLfromDisplaySetting(xmlPageID);

			ArrayList<ControlXML> arrayListControlXML = new ArrayList<ControlXML>();
			if (displaySettingXML != null) {
				filterOptionId = displaySettingXML.getFilterOptionID();
				filterOptionValue = displaySettingXML.getFilterOptionValue();
				pageName = displaySettingXML.getPageName();
				savefilter = displaySettingXML.getSaveFilter();
				NUM_ITEMS_PAGE = displaySettingXML.getPageSize();

				ColumnName = displaySettingXML.getColumnName();
				SortingDirection = displaySettingXML.getSortingDirection();
				SortingOrder = displaySettingXML.getSortingOrder();
				arrayListControlXML = displaySettingXML
						.getArrayListControlXML();
				if (arrayListControlXML != null
						&& arrayListControlXML.size() > 0) {
					// Controls later in the list overwrite earlier ones of the same type. A
					// SimpleList read after a DatePicker sets controlType to SimpleList while the
					// date fields stay set.
					for (int index = 0; index < arrayListControlXML.size(); index++) {
						String controlTypeVar = arrayListControlXML.get(index)
								.getControlType();
						String ControlIdVar = arrayListControlXML.get(index)
								.getControlID();
						String ControlValueVar = arrayListControlXML
								.get(index).getControlValue();

						if (controlTypeVar != null) {
							if (controlTypeVar.equalsIgnoreCase("SearchBar")) {
								// The control fields are only ever set here, never cleared, so a
								// value read by an earlier load stays in force for this instance.
								queryString = ControlValueVar;
							}

							if (controlTypeVar.equalsIgnoreCase("SimpleList")) {
								controlType = controlTypeVar;
								controlId = ControlIdVar;
								controlValue = ControlValueVar;
							}

							if (controlTypeVar.equalsIgnoreCase("DatePicker")) {
								controlType = controlTypeVar;
								if (ControlIdVar != null) {
									if (ControlIdVar
											.equalsIgnoreCase("StartDate")) {
										controlIdStartDate = ControlIdVar;
										controlValueStartDate = ControlValueVar;
									}
									if (ControlIdVar
											.equalsIgnoreCase("EndDate")) {
										controlIdEndDate = ControlIdVar;
										controlValueEndDate = ControlValueVar;
									}
								}
							}

						}

					}
				}
			}

			Log.i("ClosedSales", "Xml Tags:-  pageName " + pageName
					+ " savefilter " + savefilter + " pageSize " + NUM_ITEMS_PAGE
					+ " queryString " + queryString);

			Log.i("ClosedSales", "Xml FilterTags:-  controllType " + controlType
					+ " contollId " + controlId + " controllValue "
					+ controlValue);

			Log.i("ClosedSales", "Xml FilterTags:-  controllType " + controlType
					+ " controlIdStartDate " + controlIdStartDate
					+ " controlValueStartDate " + controlValueStartDate
					+ " controlIdEndDate " + controlIdEndDate
					+ " controlValueEndDate " + controlValueEndDate);

			Log.i("ClosedSales", "Xml FilterOption:-  filterOptionId " + filterOptionId
					+ " filterOptionValue " + filterOptionValue);

			Log.i("ClosedSales", "Xml SortingTags:-  ColumnName " + ColumnName
					+ " SortingDirection " + SortingDirection
					+ " SortingOrder " + SortingOrder);

			arRowDatas = new ArrayList<RowData>();
			/*
			 * get all the closed sales orders and store them in the arraylist
			 */
			arRowDatas = getAllValuesFromOrderTable();

			// pageCount is a rounded-up division: 23 records at 5 per page give 23 % 5 = 3, so val
			// is 1 and the result is 4 + 1 = 5 pages; 20 records give exactly 4.
			TOTAL_LIST_ITEMS = count;

			int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
			val = val == 0 ? 0 : 1;
			pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Error != null) {
				if (result == false) {
					Toast.makeText(ClosedSales.this, Error, Toast.LENGTH_LONG)
							.show();
				}
			}

			// Titled as filtered when a saved control exists or when the intent carries start and
			// end together, priority, customer or location.
			if (controlType != null || controlId != null) {
				setTitle("Closed Sales (Filtered View)");
				filter_Reset.setVisibility(View.VISIBLE);

			} else {
				if (getIntent().hasExtra("start")
						&& getIntent().hasExtra("end")
						|| getIntent().hasExtra("priority")
						|| getIntent().hasExtra("customer")
						|| getIntent().hasExtra("location")) {
					setTitle("Closed Sales (Filtered View)");
					filter_Reset.setVisibility(View.VISIBLE);
				} else {
					setTitle("Closed Sales");
					filter_Reset.setVisibility(View.GONE);
				}

			}

			if (queryString != null && !queryString.equals("")) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				// setText fires the search TextWatcher, which posts an auto search. The pending
				// callback is removed right away so restoring the saved text does not start
				// another load.
				search_text.setText(queryString);
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
				search_text.requestFocus();
				search_text.setSelection(search_text.getText().length());
				setTitle("Closed Sales (Filtered View)");
				filter_Reset.setVisibility(View.VISIBLE);
			}
			if (arRowDatas != null && arRowDatas.size() > 0) {

				linearlayout_pagination.setVisibility(View.VISIBLE);
				ordered_items.setVisibility(View.VISIBLE);

				tv_record_not_found.setVisibility(View.GONE);
				// The adapter is built on the freshly loaded list each time.
				adapterOfOrderList = new AdapterOfOrderList(ClosedSales.this,
						R.layout.closed_salesdetails_list, arRowDatas);
				adapterOfOrderList.notifyDataSetChanged();
				ordered_items.setAdapter(adapterOfOrderList);

				isMailRightClick = true;
				page_display.setText("Page ");
				page_no.setText(increment + "");
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);
				int abc;
				// The last row number is capped at the total. Example: offset 20, 5 per page and
				// 23 records show "21 to 23 out of 23".
				if (TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE)) {
					abc = TOTAL_LIST_ITEMS;
				} else {
					abc = offset + NUM_ITEMS_PAGE;
				}

				display_page_count.setText((offset + 1) + " to " + (abc)
						+ " out of " + TOTAL_LIST_ITEMS);

				// Runs after pageCount and increment are set for this load.
				CheckEnable();

			} else {
				// With no rows the pager hides and the not-found message shows; the page labels
				// keep their previous text.
				ordered_items.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
				tv_record_not_found.setVisibility(View.VISIBLE);
			}
			// Close progress dialog
			mProgressDialog.dismiss();

			// After each load, when the device is connected, SyncErrorLogAsyncTaskClass is started
			// on the thread pool executor of the app's own AsyncTask class.
			if (new NetInfo(ClosedSales.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(ClosedSales.this)
						.executeOnExecutor(
								com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR,
								new Boolean[0]);
			}
		}

	}
}
