/*
 * Lists active customers a page at a time from the Customer table, filtered by a name search and
 * sorted by a column and direction taken from page 1060's display settings or from the Sorting
 * screen's extras. onCreate wires the views, reads the stored settings and calls loadList. Every
 * search, page button, page jump and filter reset changes queryString, offset or increment and
 * calls loadList again, which recounts, rebuilds the adapter and refreshes the pager. The caller's
 * extras decide where a tap and back lead.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.RowData;

import java.util.ArrayList;

/**
 * Customers - the customer list (search, sort, paging) the same way Vendors lists vendors.
 *
 * A tap opens the customer in AddCustomer; "+" adds one. Opened from a sales order
 * ("sales_customer" with "_selSalesGuid") a tap picks the order's customer in SalesCustomer;
 * opened from Quick Sales ("quicksale") a tap returns the customer GUID as the result data.
 */
public class Customer extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so the page position carries over into the next instance of this screen. Every path
	 * that starts a new search or goes to the first page resets them to 1 and 0.
	 */
	static int offset = 0, increment = 1;

	private TextView img_sorting, tv_sorting, btn_prev, btn_next, btn_first, btn_last, display_page_no, display_page_count, page_display, filter_Reset;
	private EditText page_no, search_text;
	private ImageView search_id;
	private RelativeLayout layout_sorting, layout_searchbar, layout_filter_searchbar, layout_filter, layout_help;
	private ListView customer_list;
	private LinearLayout linearlayout_pagination;
	private ArrayList<RowData> _itemsList = new ArrayList<RowData>();
	private String queryString = "";
	/**
	 * xmlPageID picks this screen's Page node in the display-settings XML; filterOptionId and
	 * savefilter come from that node and decide together whether a search is saved.
	 */
	private String xmlPageID = "1060", savefilter = "0", filterOptionId = "1", ColumnName = null, SortingDirection = null;
	private String selectedCustomerGuid = null;
	/**
	 * NUM_ITEMS_PAGE stays 5 unless the settings give a positive size; pageCount is recomputed by
	 * loadList and is never below 1.
	 */
	private int NUM_ITEMS_PAGE = 5, TOTAL_LIST_ITEMS = 0, pageCount = 1;
	/**
	 * Non-null only while a delayed search is pending; the runnable itself, new typing, onCreate
	 * and onDestroy all clear it.
	 */
	private Handler autoSearchHandler = null;
	private Runnable autoSearchRunnable = new Runnable() {
		@Override
		public void run() {
			autoSearchHandler = null;
			// Goes through onClick as a tap on the search icon, so typed and tapped searches share
			// one path.
			search_id.performClick();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backClick();
				}
			});
		}
		DataSetter.arrayListActivity.add(this);
		setTitle("Customers");
		customer_list = (ListView) findViewById(R.id.items_list);
		layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
		layout_filter.setVisibility(View.GONE);
		findViewById(R.id.layout_filter_bar).setVisibility(View.VISIBLE);
		filter_Reset = (TextView) findViewById(R.id.tv_img_tv_reset);
		layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
		img_sorting = (TextView) findViewById(R.id.img_sorting);
		tv_sorting = (TextView) findViewById(R.id.tv_sorting);
		search_id = (ImageView) findViewById(R.id.image_search);
		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
		layout_filter_searchbar.setVisibility(View.GONE);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		search_text = (EditText) findViewById(R.id.search_text);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
		btn_prev = (TextView) findViewById(R.id.prev);
		btn_next = (TextView) findViewById(R.id.next);
		btn_first = (TextView) findViewById(R.id.first);
		btn_last = (TextView) findViewById(R.id.last);
		display_page_no = (TextView) findViewById(R.id.display_page_no);
		display_page_count = (TextView) findViewById(R.id.display_page_count);
		page_display = (TextView) findViewById(R.id.display_page);

		search_text.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// A pending search is cancelled before each change, so a burst of typing ends in
				// one search only.
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
			}

			public void afterTextChanged(Editable s) {
				// The search runs once typing pauses for 800 ms.
				autoSearchHandler = new Handler();
				autoSearchHandler.postDelayed(autoSearchRunnable, 800);
			}
		});
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_ACTION_UNSPECIFIED is also the value reported for a plain Enter key, so both
				// Enter and Done search.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
					search_id.performClick();
				}
				// Returning false leaves the keyboard's own handling of the action in place.
				return false;
			}
		});
		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					performPageJump();
				}
				return false;
			}
		});

		filter_Reset.setOnClickListener(this);
		search_id.setOnClickListener(this);
		img_sorting.setOnClickListener(this);
		tv_sorting.setOnClickListener(this);
		layout_searchbar.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);

		// The order's current customer is marked in the list.
		if (getIntent().hasExtra("_selSalesGuid")) {
			// String.valueOf turns a null extra into the text "null", which matches no order, so
			// no customer is marked.
			Cursor cur = DBAdapter.query("SELECT CustomerGUID FROM SalesOrder WHERE SalesOrderGUID = ?",
					new String[]{String.valueOf(getIntent().getStringExtra("_selSalesGuid"))});
			if (cur != null && cur.getCount() > 0) {
				// The cursor is read without being moved, so DBAdapter.query must return it on its
				// first row; loadList relies on the same.
				selectedCustomerGuid = cur.getString(0);
			}
			if (cur != null) {
				cur.close();
			}
		}

		DisplaySettingXML displaySetting = new ReadWriteXml().readXMLfromDisplaySetting(xmlPageID);
		if (displaySetting != null) {
			filterOptionId = displaySetting.getFilterOptionID();
			savefilter = displaySetting.getSaveFilter();
			// A page size of 0 or less keeps the default, which also keeps loadList's division
			// from dividing by zero.
			if (displaySetting.getPageSize() > 0) {
				NUM_ITEMS_PAGE = displaySetting.getPageSize();
			}
			ColumnName = displaySetting.getColumnName();
			SortingDirection = displaySetting.getSortingDirection();
			if (displaySetting.getArrayListControlXML() != null) {
				for (int i = 0; i < displaySetting.getArrayListControlXML().size(); i++) {
					// setText fires the watcher, which schedules an auto search; it is cancelled
					// at once because loadList below already uses queryString.
					if ("SearchBar".equalsIgnoreCase(displaySetting.getArrayListControlXML().get(i).getControlType())) {
						queryString = displaySetting.getArrayListControlXML().get(i).getControlValue();
						search_text.setText(queryString);
						if (autoSearchHandler != null) {
							autoSearchHandler.removeCallbacks(autoSearchRunnable);
						}
						autoSearchHandler = null;
					}
				}
			}
		}
		// A sort chosen in Sorting overrides the stored one.
		if (getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")) {
			SortingDirection = getIntent().getStringExtra("sortParam");
			ColumnName = getIntent().getStringExtra("orderParam");
		}
		// offset and increment may still hold the page of an earlier instance; loadList resets
		// them if they fall past the end.
		loadList();
	}

	@Override
	protected int getLayoutResource() {
		// Also sets showbackIcon as a side effect of being asked for the layout.
		showbackIcon = true;
		return R.layout.layout_list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_menu1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.add) {
			App.getInstance().trackEvent("Customer Add Event", "User clicked on Add Button", "Add");
			Intent intent = new Intent(this, AddCustomer.class);
			intent.putExtra("addCustomer", "addCustomer");
			putContextExtras(intent);
			startActivity(intent);
			// This screen finishes, so coming back builds a new instance; the static paging fields
			// carry the page over.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The sales-order or quick-sale extras go on so the next screen keeps its context.
	 */
	private void putContextExtras(Intent intent) {
		if (getIntent().hasExtra("_selSalesGuid")) {
			intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
			intent.putExtra("sales_customer", "true");
		} else if (getIntent().hasExtra("quicksale")) {
			intent.putExtra("quicksale", "quicksale");
		}
	}

	/**
	 * Back returns to the order's customer tab, to Quick Sales (result 2, "Select": nothing
	 * picked), or to Manage.
	 */
	private void backClick() {
		if (getIntent().hasExtra("_selSalesGuid")) {
			Intent intent = new Intent(this, SalesCustomer.class);
			intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
			startActivity(intent);
			finish();
		} else if (getIntent().hasExtra("quicksale")) {
			Intent intent = new Intent();
			intent.setData(Uri.parse("Select"));
			setResult(2, intent);
			finish();
		} else {
			Intent intent = new Intent(this, Manage.class);
			// CLEAR_TOP closes any screens above an existing Manage in the task instead of
			// stacking a new one on them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		if (autoSearchHandler != null) {
			autoSearchHandler.removeCallbacks(autoSearchRunnable);
		}
		autoSearchHandler = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(layout_searchbar)) {
			layout_filter_searchbar.setVisibility(layout_filter_searchbar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		}
		if (v.equals(layout_help)) {
			Intent intent = new Intent(this, HelpDetails.class);
			intent.putExtra("SectionName", "Customers");
			startActivity(intent);
		}
		if (v.equals(search_id)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
			queryString = search_text.getText().toString().trim();
			// The search text is kept for this page when the display settings save filters.
			new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
			if (!"1".equalsIgnoreCase(filterOptionId) && !"0".equalsIgnoreCase(savefilter) && !queryString.equals(""))
				new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType",
						"SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
			// A new search always starts again at page 1.
			increment = 1;
			offset = 0;
			loadList();
		}
		if (v.equals(img_sorting) || v.equals(tv_sorting)) {
			Intent intent = new Intent(this, Sorting.class);
			intent.putExtra("Customer_sort", "Customer_sort");
			intent.putExtra("text", "Customer Sorting");
			if (getIntent().hasExtra("_selSalesGuid")) {
				intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
			} else if (getIntent().hasExtra("quicksale")) {
				intent.putExtra("quicksale", "quicksale");
				// FORWARD_RESULT passes the result Sorting sets on to whoever started this screen
				// for a result, since this screen finishes.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}
			startActivity(intent);
			finish();
		}
		// increment is the 1-based page and offset the index of its first row: page 3 at 5 a page
		// gives offset 10.
		if (v == btn_first) {
			increment = 1;
			offset = 0;
			loadList();
		}
		// The guards keep increment within 1 to pageCount even if a disabled button gets a click.
		if (v == btn_prev && increment > 1) {
			increment--;
			offset = (increment - 1) * NUM_ITEMS_PAGE;
			loadList();
		}
		if (v == btn_next && increment < pageCount) {
			increment++;
			offset = (increment - 1) * NUM_ITEMS_PAGE;
			loadList();
		}
		if (v == btn_last) {
			// With 12 customers at 5 a page, pageCount is 3 and offset becomes 10, showing rows 11
			// to 12.
			increment = pageCount;
			offset = (pageCount - 1) * NUM_ITEMS_PAGE;
			loadList();
		}
		if (v == filter_Reset) {
			new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
			queryString = "";
			search_text.setText("");
			increment = 1;
			offset = 0;
			loadList();
		}
	}

	private void performPageJump() {
		String typed = page_no.getText().toString().trim();
		// An empty field counts as page 0, which the range check then refuses.
		int checkpageNo = typed.equals("") ? 0 : Integer.valueOf(typed);
		if (checkpageNo < 1 || checkpageNo > pageCount) {
			Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
			// A refused number is replaced by the current page so the field matches the list.
			page_no.setText("" + increment);
		} else {
			increment = checkpageNo;
			offset = (checkpageNo - 1) * NUM_ITEMS_PAGE;
			loadList();
		}
	}

	/**
	 * Loads the current page of active customers whose name holds the search text, sorted by
	 * name when "Customer Name" is chosen, else newest first.
	 */
	private void loadList() {
		String where = " WHERE ActiveStatus = '1'";
		String[] args = null;
		if (queryString != null && !queryString.equals("")) {
			where += " AND FullName LIKE ?";
			// The search goes in as a bound argument wrapped in %, so it matches anywhere in
			// FullName and quotes need no escaping; a typed % or _ still acts as a LIKE wildcard.
			args = new String[]{"%" + queryString + "%"};
		}
		String sortingParam = " CreatedOn";
		// Only a CustomerName column sorts by FullName; any other column, or none, sorts by
		// CreatedOn.
		if (ColumnName != null && (ColumnName.equalsIgnoreCase("CustomerName") || ColumnName.equalsIgnoreCase("Customer Name"))) {
			sortingParam = " FullName";
		}
		// Only Ascending or ASC gives ASC; anything else, null included, gives DESC, so with no
		// settings the newest come first.
		String sortedBy = SortingDirection != null && (SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC")) ? " ASC" : " DESC";

		TOTAL_LIST_ITEMS = 0;
		// The count uses the same where clause and arguments as the page query, so the pager
		// matches the rows shown.
		Cursor curCount = DBAdapter.query("SELECT count(*) FROM Customer" + where, args);
		if (curCount != null && curCount.getCount() > 0) {
			TOTAL_LIST_ITEMS = curCount.getInt(0);
		}
		if (curCount != null) {
			curCount.close();
		}
		// Ceiling division: 12 customers at 5 a page give 3 pages.
		pageCount = Math.max(1, (TOTAL_LIST_ITEMS + NUM_ITEMS_PAGE - 1) / NUM_ITEMS_PAGE);
		// An offset past the end, as after a search shrinks the list, goes back to page 1; with 0
		// rows, offset 0 also resets, to the same values.
		if (offset >= TOTAL_LIST_ITEMS) {
			increment = 1;
			offset = 0;
		}

		_itemsList = new ArrayList<RowData>();
		Cursor cur = DBAdapter.query("SELECT CustomerGUID, FullName, Email, MobileNo, CustomerCode FROM Customer" + where
				+ " ORDER BY" + sortingParam + sortedBy + " LIMIT " + offset + ", " + NUM_ITEMS_PAGE, args);
		if (cur != null && cur.getCount() > 0) {
			do {
				RowData row = new RowData();
				// m_ID holds the GUID, R1C1 the name, R1C2 the email, R1C3 the mobile number and
				// R1C4 the code; the adapter reads them back by these slots.
				row.setm_ID(cur.getString(0));
				row.setmR1C1(cur.getString(1));
				row.setmR1C2(cur.getString(2));
				row.setmR1C3(cur.getString(3));
				row.setmR1C4(cur.getString(4));
				_itemsList.add(row);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}

		if (queryString != null && !queryString.equals("")) {
			// An active search shows the filter bar and its reset, and the title says the view is
			// filtered.
			layout_filter_searchbar.setVisibility(View.VISIBLE);
			filter_Reset.setVisibility(View.VISIBLE);
			setTitle("Customers (Filtered View)");
		} else {
			setTitle("Customers");
		}
		// A new adapter is built on every load, over the list just read.
		customer_list.setAdapter(new ProgressAdapter(this, R.layout.vendor_list, _itemsList));
		if (_itemsList.size() == 0) {
			customer_list.setVisibility(View.GONE);
			linearlayout_pagination.setVisibility(View.GONE);
			findViewById(R.id.rec_not_found).setVisibility(View.VISIBLE);
		} else {
			customer_list.setVisibility(View.VISIBLE);
			linearlayout_pagination.setVisibility(View.VISIBLE);
			findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			page_display.setText("Page ");
			page_no.setText("" + increment);
			display_page_no.setText(" of " + pageCount);
			// offset 10, page size 5 and 12 rows give "11 to 12 out of 12"; Math.min keeps the
			// upper end on the last row.
			display_page_count.setText((offset + 1) + " to " + Math.min(offset + NUM_ITEMS_PAGE, TOTAL_LIST_ITEMS) + " out of " + TOTAL_LIST_ITEMS);
			// The buttons are disabled at the ends of the range to match the guards in onClick.
			btn_first.setEnabled(increment > 1);
			btn_prev.setEnabled(increment > 1);
			btn_next.setEnabled(increment < pageCount);
			btn_last.setEnabled(increment < pageCount);
		}
	}

	/**
	 * Binds each row of the current page into a reused vendor_list view and sets its tap handler.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(Customer.this).inflate(R.layout.vendor_list, null);
			}
			// The tap handler is set again on every bind, so it always acts on the row now shown
			// in a reused view.
			final RowData row = items.get(position);
			((TextView) v.findViewById(R.id.vendor_name)).setText(row.getmR1C1());
			((TextView) v.findViewById(R.id.vendor_category)).setText(row.getmR1C2() != null ? row.getmR1C2() : "");
			((TextView) v.findViewById(R.id.vendor_count)).setText(row.getmR1C3() != null ? row.getmR1C3() : "");
			((TextView) v.findViewById(R.id.vendor_type)).setText(row.getmR1C4() != null ? "Code: " + row.getmR1C4() : "");
			// The order's current customer shows the selection icon in place of the status icon.
			boolean selected = selectedCustomerGuid != null && selectedCustomerGuid.equals(row.getm_ID());
			v.findViewById(R.id.icon_selection).setVisibility(selected ? View.VISIBLE : View.GONE);
			v.findViewById(R.id.icon_status).setVisibility(selected ? View.GONE : View.VISIBLE);

			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (getIntent().hasExtra("_selSalesGuid")) {
						Intent intent = new Intent(Customer.this, SalesCustomer.class);
						intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
						intent.putExtra("sel_customer", row.getm_ID());
						startActivity(intent);
						finish();
					} else if (getIntent().hasExtra("quicksale")) {
						Intent intent = new Intent();
						// The picked GUID travels as the result's data Uri under result code 2;
						// back sends "Select" the same way, so the caller tells a pick from a
						// cancel by that value.
						intent.setData(Uri.parse(row.getm_ID()));
						setResult(2, intent);
						finish();
					} else {
						Intent intent = new Intent(Customer.this, AddCustomer.class);
						intent.putExtra("customerGUID", row.getm_ID());
						startActivity(intent);
						finish();
					}
				}
			});
			return v;
		}
	}
}
