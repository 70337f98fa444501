/*
 * Lists open sales orders from the local database a page at a time, with a search box, saved
 * filters and sorting, and sends a tapped order to an edit screen. LoadScreenAsyncTaskClass does
 * each load. In the background it reads the page's display settings (filter controls, sort column
 * and direction, page size), builds and runs the list and count queries in
 * getAllValuesFromOrderTable, and computes pageCount. Its post-execute step then sets the title
 * mode, binds a new AdapterOfOrderList and fills in the paging bar. The paging buttons, the
 * page-number box and the search handlers share the static increment (current 1-based page) and
 * offset (row offset for LIMIT), and they set these before starting a load. Typing in the search
 * box starts a search 800 ms after the last edit, by clicking the search icon.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import java.util.Set;

/**
 * The activity is its own click, item-click and scroll listener. onClick tells the sources apart
 * by comparing the view against the fields bound in onCreate.
 */
public class Sales extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private RelativeLayout layout_searchbar, layout_help, layout_filter_searchbar;
	private LinearLayout layout_filter_bar, linearlayout_pagination;
	private EditText search_text, page_no;
	private ImageView search_id;
	/**
	 * Text views used as buttons. The paging views are enabled and disabled by CheckEnable after
	 * each load.
	 */
	private TextView tv_filter, img_filter, tv_sorting, img_sorting, btn_prev,
			btn_next, btn_first, btn_last, page_display, display_page_no,
			display_page_count, tv_record_not_found;
	private TextView title, title_left, title_right;
	private ListView ordered_items;
	private AdapterOfOrderList adapterOfOrderList;
	/**
	 * Rows of the page on screen. doInBackground replaces this list on each load, and onItemClick
	 * and the adapter read it by list position.
	 */
	private ArrayList<RowData> arRowDatas = null;
	/**
	 * Trimmed search text. The search handlers set it from the box, and doInBackground sets it
	 * from a saved SearchBar control. The query builder escapes a local copy, so this field keeps
	 * the text as typed.
	 */
	private String queryString = "";
	/**
	 * Copied from the display-settings XML in doInBackground. When savefilter is "0", filters are
	 * not written back. controlType is set to "SimpleList" or "DatePicker" once a saved filter
	 * control is read, and nothing here sets it back to null.
	 */
	String pageName = null, savefilter = "0",pageSize = null,controlType = null, controlId = null, controlValue = null, ColumnName = null, SortingDirection = null, SortingOrder = null, controlIdStartDate = null,
			controlValueStartDate = null, controlIdEndDate = null, controlValueEndDate = null;
	/**
	 * Ceiling of TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE. For example 23 rows with page size 5 gives 4 +
	 * 1 = 5 pages.
	 */
	public int pageCount;
	/**
	 * These are static, so their values carry over to a new instance of this activity in the same
	 * process. The filter, first-page and search paths set them back to 1 and 0 before loading.
	 */
	public static int increment = 1, offset = 0;
	/**
	 * Static filter option read from the XML. backClick tests it against "1" to choose between a
	 * plain restart and deleting the saved Filter node.
	 */
	static String filterOptionId = "1", filterOptionValue = null;

	/**
	 * Total number of matching records, set by getAllValuesFromOrderTable from its count query and
	 * copied into TOTAL_LIST_ITEMS.
	 */
	int count = 0;
	/**
	 * Page key passed to the XML reader and to SalesFilter. The XPath strings below use the same
	 * literal, and only this value makes getAllValuesFromOrderTable build any query.
	 */
	String xmlPageID = "3010";
	private CommonMethods commonMethods;
	/**
	 * Scratch values written while onItemClick scans an order's lines. productType keeps the type
	 * of the last product read.
	 */
	private String backOrderValue = "", productType = "", productGUID = "";
	/**
	 * NUM_ITEMS_PAGE starts at 5 until the XML page size replaces it. It is also the LIMIT row
	 * count and the step used in every offset calculation.
	 */
	public int TOTAL_LIST_ITEMS = 0, NUM_ITEMS_PAGE = 5;
	/**
	 * Set true when a search with non-empty text is started. The next query then runs once without
	 * LIMIT and sets the flag back to false.
	 */
	private boolean searching = false;
	/**
	 * Set when a page number is submitted with Go. btn_prev then takes its base page from the box
	 * instead of increment, and a valid jump in performPageJump clears it.
	 */
	boolean isGoClicked = false;
	
	/**
	 * Null whenever no automatic search is waiting to run.
	 */
	private Handler autoSearchHandler = null;

	ActionBar ab;
	/**
	 * Decide what the toolbar navigation button does. With openDrawer it toggles the drawer. In a
	 * filtered view, isBackClick makes it call backClick instead.
	 */
	private boolean isBackClick = false, openDrawer = false;

	/**
	 * Taken from CommonMethods.UserId() and concatenated into the permission-limited queries as a
	 * number.
	 */
	public int userID = 0;
	/**
	 * Runs when typing pauses. It removes itself and drops the handler so a later edit starts a
	 * new delay. queryString is read from the text box, and the paging reset and the searching
	 * flag are applied before the search click starts the load.
	 */
	private Runnable autoSearchRunnable = new Runnable() {

		public void run() {
			if (autoSearchHandler != null) {
				autoSearchHandler.removeCallbacks(this);
			}
			autoSearchHandler = null;
			queryString = search_text.getText().toString().trim();
			increment = 1;
			offset = 0;
			if (queryString != null && queryString.length() > 0 && !queryString.equalsIgnoreCase("")) {
				searching = true;
			} else {
				searching = false;
			}
			// Clicking the search icon runs the same onClick path as a tap, which rewrites the
			// saved Filter node and starts the load.
			search_id.performClick();
		}
	};

	Menu menu;
	/**
	 * Binds views and listeners and starts the first load. The title and drawer mode set here are
	 * only the starting state, because onPostExecute sets them again for the filter in effect.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setUpToolbar();
		
		ab = getSupportActionBar();
		// Activity Stack
		DataSetter.arrayListActivity.add(Sales.this);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);
		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
		layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
		tv_record_not_found = (TextView) findViewById(R.id.tv_record_not_found);
		search_id = (ImageView) findViewById(R.id.image_search);
		search_text = (EditText) findViewById(R.id.search_text);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
		ordered_items = (ListView) findViewById(R.id.ordered_items);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		img_filter = (TextView) findViewById(R.id.img_filter);
		tv_sorting = (TextView) findViewById(R.id.tv_sorting);
		img_sorting = (TextView) findViewById(R.id.img_sorting);
		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
		btn_prev = (TextView) findViewById(R.id.prev);
		btn_next = (TextView) findViewById(R.id.next);
		btn_first = (TextView) findViewById(R.id.first);
		btn_last = (TextView) findViewById(R.id.last);
		display_page_no = (TextView) findViewById(R.id.display_page_no);
		display_page_count = (TextView) findViewById(R.id.display_page_count);
		page_display = (TextView) findViewById(R.id.display_page);
		
		setTitle("Sales Order");
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_menu2);
		// Until a load shows a filtered view, the navigation button opens and closes the drawer.
		openDrawer = true;
		isBackClick = false;
		
		layout_searchbar.setOnClickListener(this);
		search_id.setOnClickListener(this);
		tv_filter.setOnClickListener(this);
		img_filter.setOnClickListener(this);
		tv_sorting.setOnClickListener(this);
		img_sorting.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		ordered_items.setOnItemClickListener(this);
		ordered_items.setOnScrollListener(this);
		commonMethods = new CommonMethods(this);
		// Read once here, and used in every permission-limited query built for this instance.
		userID = commonMethods.UserId();

		search_text.addTextChangedListener(new TextWatcher() {
			private String beforeTextChange = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any pending search is cancelled on each keystroke, so only the last pause in
				// typing starts a search.
				beforeTextChange = s.toString();
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// search automatically once typing pauses
				if (!s.toString().equalsIgnoreCase(beforeTextChange)) {
					beforeTextChange = s.toString();
					autoSearchHandler = new Handler();
					// A new Handler is created for each pause and bound to the calling (UI)
					// thread. The runnable clears it when it fires.
					autoSearchHandler.postDelayed(autoSearchRunnable, 800);
				}
			}
		});

		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME_NULL covers Enter from a hardware keyboard, and IME_ACTION_DONE covers the
				// soft keyboard's done key. Returning false leaves the event unconsumed, so the
				// editor's own handling still runs.
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					queryString = search_text.getText().toString().trim();
					increment = 1;
					offset = 0;
					if (queryString != null && queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {
						searching = true;
					} else {
						searching = false;
					}
					search_id.performClick();
				}
				return false;
			}
		});

		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent event) {
				// offset is zeroed here because performPageJump adds the new page's start to
				// offset instead of setting it. Jumping to page 3 with size 5 gives 0 + 2 * 5 =
				// 10.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					prevVisibleItem = 0;
					offset = 0;
					if (page_no.getText().toString().trim() != null
							&& !(page_no.getText().toString().trim()
									.equals(""))) {
						// isGoClicked makes a later Previous tap start from the number typed here.
						isGoClicked = true;
						performPageJump();
					} else {
						Toast.makeText(Sales.this,
								getResources().getString(R.string.valid_page),
								Toast.LENGTH_LONG).show();
						// An empty box restores the current page. Page 2 with size 5 gives offset
						// 5, and the box shows 2 again.
						offset = (increment - 1) * NUM_ITEMS_PAGE;
						page_no.setText("" + increment);
					}
				}
				return false;
			}
		});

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
				// Checks the box on every edit. Empty text counts as page 1, and 0 or a number
				// above pageCount shows a toast and clears the box. The clear runs this watcher
				// again with empty text, which maps to page 1 and passes, so it does not repeat.
				prevVisibleItem = 0;
				int checkpageNo;
				String sss = page_no.getText().toString().trim();
				if (sss.equalsIgnoreCase("")) {
					checkpageNo = 1;
				} else {
					checkpageNo = Integer.valueOf(sss);
				}
				if (checkpageNo == 0 || checkpageNo > pageCount) {
					Toast.makeText(Sales.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					s.clear();
					// Keeps the cursor at the end of the box after the clear.
					page_no.setSelection(page_no.getText().length());
				}
			}
		});
		String ss[][] = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ null, "tab5", "Sales", "sales" }, };
		// Loading runs off the UI thread. The settings, sort and filters are read there before the
		// rows.
		new LoadScreenAsyncTaskClass().execute();
	}

	/**
	 * Navigation clicks toggle the left drawer while openDrawer is true. Otherwise they call
	 * backClick only when isBackClick is set, and do nothing when neither flag is set.
	 */
	private void setUpToolbar() {
		final Toolbar toolbar = this.toolbar;
        final DrawerLayout drawer = drawerLayout;
        if (toolbar != null) {
               toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
               toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Log.d("cek", "home selected");
                         if(openDrawer){
                             if (drawer.isDrawerOpen(Gravity.LEFT)) {
                                 drawer.closeDrawer(Gravity.LEFT);
                             }
                             else {
                                 drawer.openDrawer(Gravity.LEFT);
                             }
                         }else{
                             if(isBackClick) {
                                 backClick();
                             }
                         }
                     }
               });
        }
    }

	 /**
	  * Restarts this activity with CLEAR_TOP and finishes this instance, keeping the quicksale
	  * extra so the back key goes to the same place afterwards. When filterOptionId is "1" it only
	  * sets that static to "0". Otherwise it deletes the saved Filter node first, so the next load
	  * reads no filter controls from the XML.
	  */
	 private void backClick() {
			if(filterOptionId.equalsIgnoreCase("1")){
				filterOptionId = "0";
				Intent intent = new Intent(Sales.this, Sales.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(getIntent().hasExtra("quicksale"))
					intent.putExtra("quicksale","quicksale");
				startActivity(intent);
				finish();
			}
			else{
				new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
				Intent intent = new Intent(Sales.this, Sales.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(getIntent().hasExtra("quicksale"))
					intent.putExtra("quicksale","quicksale");
				startActivity(intent);
				finish();
			}
		}

	@Override
	protected int getLayoutResource() {
		// Sets the inherited showbackIcon flag as a side effect, then returns the layout inflated
		// for this screen.
		showbackIcon = true;
		return R.layout.sales;
	}

	@Override
	protected void onDestroy() {
		// Removes any pending search so the runnable cannot click the search icon of a destroyed
		// activity.
		if (autoSearchHandler != null) {
			autoSearchHandler.removeCallbacks(autoSearchRunnable);
		}
		autoSearchHandler = null;
		super.onDestroy();
	}

	/**
	 * Opens the quick-sale screen without flags when that extra is present. Otherwise it opens
	 * MainActivity with CLEAR_TOP. Either way this instance finishes.
	 */
	private void back_click() {
		if (getIntent().hasExtra("quicksale")) {
			Intent intent = new Intent(Sales.this, QuickSaleActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Back returns to the quick-sale screen when this list was opened with the quicksale extra,
	 * and to MainActivity otherwise. Only back is reported as handled; other keys go to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back_click();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The search bar header toggles the input row. Opening it refills the box with the last
		// query and asks for the soft keyboard.
		if (v.equals(layout_searchbar)) {
			if (layout_filter_searchbar.getVisibility() == View.GONE) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				if (queryString != null && !queryString.equals("")) {
					search_text.setText(queryString);
				} else {
					search_text.setText("");
				}
				search_text.setFocusableInTouchMode(true);
				search_text.setFocusable(true);
				search_text.setClickable(true);
				search_text.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_text, 2);
			} else {
				layout_filter_searchbar.setVisibility(View.GONE);
			}
		}
		// Opens the help screen for the sales order section.
		if (v.equals(layout_help)) 
		{
			Intent intent  = new Intent(this,HelpDetails.class);
			intent.putExtra("SectionName", "SalesOrder");
			startActivity(intent);
		}
		// Hides the keyboard and reads the box again, because this path is also reached from the
		// editor action and from the pause timer.
		if (v.equals(search_id)) {
			InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
			queryString = search_text.getText().toString().trim();

			// A saved filter is rewritten only when a filter control is active and the settings
			// allow saving (savefilter other than "0"). The old Filter node is always deleted
			// first. The control values are written back when set, and the query only when it is
			// not empty; the in-memory control fields remain set.
			if (controlType != null && !"0".equalsIgnoreCase(savefilter)) {
				if (controlType.equalsIgnoreCase("SimpleList")) {
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
					if (controlId != null && controlValue != null) {
						if (queryString != null && !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar",  "ControlID", "SearchString", "ControlValue", queryString);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList",  "ControlID", controlId, "ControlValue",controlValue);
					}
				} 
				else if (controlType.equalsIgnoreCase("DatePicker")) 
				{	
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
					if (controlIdStartDate != null && controlIdEndDate != null) {
						if (queryString != null &&  !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker", "ControlID", controlIdStartDate, "ControlValue", controlValueStartDate);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker", "ControlID", controlIdEndDate,"ControlValue", controlValueEndDate);
					}
				}
			} 
			else 
			{
				// With no filter control or with saving off, the old Filter node is deleted. The
				// search text is written back only when filterOptionId is not "1", saving is on
				// and the text is not empty.
				new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
				if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter) && queryString != null && !queryString.equalsIgnoreCase("")) 
				{
					new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
				}
			}
			try {
				if (adapterOfOrderList != null) {
					// Clearing the adapter also empties the list it was built on, so old rows
					// disappear while the progress dialog is up.
					adapterOfOrderList.clear();
					adapterOfOrderList.notifyDataSetChanged();
				}
				search_text.selectAll();
				// A new search always starts from page 1.
				increment = 1;
				offset = 0;
				new LoadScreenAsyncTaskClass().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Paging is reset before leaving, and SalesFilter receives the page key and the current
		// search text. This activity finishes, so the filtered list is a new instance.
		if (v.equals(tv_filter) || v.equals(img_filter)) {
			increment = 1;
			offset = 0;
			Intent intent = new Intent(this, SalesFilter.class);
			intent.putExtra("text", "Sales Filter");
			intent.putExtra("xmlPageID", xmlPageID);
			intent.putExtra("SearchString", queryString);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// Opens the sorting screen with a "sales" marker and finishes this instance.
		if (v.equals(tv_sorting) || v.equals(img_sorting)) {
			Intent intent = new Intent(this, Sorting.class);
			intent.putExtra("sales", "sales");
			intent.putExtra("text", "Sales Sorting");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		// Works only when the page box holds text. An empty box is refilled with the current page
		// and nothing loads.
		if (v == btn_first)
		{
			if (page_no.getText().toString().trim() != null
					&& !(page_no.getText().toString().trim().equals(""))) {
				prevVisibleItem = 0;
				increment = 1;
				offset = 0;
				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}
		}
		// The base page is the number in the box after a Go, otherwise increment. When base is at
		// most increment, increment becomes base minus 1 and offset moves back one page. For
		// example, page 3 at offset 10 with size 5 and no Go becomes page 2 at offset 5. A base
		// above increment changes nothing and the same page reloads.
		if (v == btn_prev) {
			prevVisibleItem = 0;
			if (page_no.getText().toString().trim() != null
					&& !(page_no.getText().toString().trim().equals(""))) {
				int checkpageNo;
				if (isGoClicked) {
					checkpageNo = Integer.valueOf(page_no.getText().toString()
							.trim());
				} else {
					checkpageNo = increment;
				}
				if (checkpageNo <= increment) {
					if (checkpageNo >= 1)
						increment = checkpageNo - 1;
					offset = offset - NUM_ITEMS_PAGE;
				}
				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}
		}
		if (v == btn_next) {
			prevVisibleItem = 0;
			// offset is rebuilt from the new page number below, so it starts from zero here.
			offset = 0;
			if (page_no.getText().toString().trim() != null
					&& !(page_no.getText().toString().trim().equals(""))) {
				int checkpageNo;
				checkpageNo = Integer.valueOf(page_no.getText().toString()
						.trim());
				// When the page box already shows the last page number, or a page below the current
				// one, the current page is used as the base instead. The step below then works from
				// increment.
				if (pageCount == checkpageNo || checkpageNo < increment) {
					checkpageNo = increment;
				}
				// From page 2 of 5 with size 5, increment becomes 3 and offset 0 + 2 * 5 = 10.
				// From page 4, increment reaches pageCount 5 and offset becomes (5 - 1) * 5 = 20.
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
		// Jumps to pageCount. With 5 pages of size 5 the offset is 20, so LIMIT reads rows 21 to
		// 25.
		if (v == btn_last) {
			if (page_no.getText().toString().trim() != null
					&& !(page_no.getText().toString().trim().equals(""))) {
				prevVisibleItem = 0;
				increment = pageCount;
				offset = (pageCount - 1) * NUM_ITEMS_PAGE;
				new LoadScreenAsyncTaskClass().execute();
			} else {
				page_no.setText("" + increment);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adv, View v, int position, long id) {
		// Column 2 of the row holds SalesOrderGUID, set in getAllValuesFromOrderTable.
		String _selSalesGuid = arRowDatas.get(position).getmR1C2();
		Cursor cur = null;
		int count = 0,count1 =0;
		if (_selSalesGuid != null)
			cur = DBAdapter.query("SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,"
					+ "sol.LineItemNumber, sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,"
					+ "sol.SalesOrderLineItemUserTransGUID, sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,"
					+ "sol.UnitGUID, sol.ConversionFactorFromTransUnitID, solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, "
					+ "sol.TotalPurchasePrice, sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,"
					+ "sol.DiscountPercentage, sol.RequestDeliveryOn, sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,"
					+ "sol.QuantityCancelled, sol.ItemNote, sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,"
					+ "sol.CreatedBy, sol.CreatedOn, sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn,"
					+ " sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, p.Name AS ProductName, p.ProductGUID AS ProductGUID,"
					+ " p.ProductNumber, p.Description, c.Name AS CategoryName,"
					+ " solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
					+ " FROM SalesOrderLineItems sol"
					+ " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
					+ " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
					+ " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
					+ " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) "
					+ "AND solut.ActiveStatus = 1 WHERE sol.SalesOrderGUID = ?"
					+ " AND sol.ActiveStatus = '1' order by p.Name ASC", new String[] { _selSalesGuid });
			if (cur != null && cur.getCount() > 0) 
			{
				for (int i = 0; i < cur.getCount(); i++) 
				{
					String qntyBackOrder = new CommonMethods(this).quantityDecimalFormator(cur.getString(cur.getColumnIndex("QuantityBackOrdered")));
					backOrderValue = new CommonMethods(this).quantityDecimalFormator(cur.getString(cur.getColumnIndex("QuantityBackOrdered")));
					productGUID = cur.getString(cur.getColumnIndex("ProductGUID"));
					// Zero can come back as "", "0" or the formatter's own rendering of "0", and
					// all three count as no back order.
					if(backOrderValue!=null&& !backOrderValue.equals(new CommonMethods(this).quantityDecimalFormator("0")) && !backOrderValue.equals("") && !backOrderValue.equals("0"))
						count++;
					Cursor cur1 = null;
					try 
					{
						// sqlEscapeString turns the GUID into a quoted SQL literal before it is
						// concatenated into the condition.
						cur1 = DBAdapter.getAllRows("Product","ProductGUID = " + DatabaseUtils.sqlEscapeString(productGUID) + " AND ActiveStatus = '1' ");
						if(cur1 != null && cur1.getCount() > 0) 
						{
							for(int i1 = 0; i1 < cur1.getCount(); i1++)
							{
								productType = cur1.getString(cur1.getColumnIndex("ProductType"));
								if(productType.equals("2"))
									count1++;
								// Each product cursor is walked row by row and closed in finally,
								// even when a read throws.
								cur1.moveToNext();
							}
						}
					} 
					catch (Exception ex) 
					{
						ex.printStackTrace();
					}
					finally
					{
						if(cur1 != null)
							cur1.close();
					}
					cur.moveToNext();
				}
			}
			// Closing Cursor object
			if (cur != null)
				cur.close();
			System.out.println(count);
		// isSalesLineItemDifferent is true when no product GUID repeats among the lines, or when
		// the order has no lines.
		if(isSalesLineItemDifferent(_selSalesGuid)&& count==0&& count1==0)
		{
			try {
				// productType holds the type of the last product read in this scan, or the value
				// from an earlier tap when no line was read.
				if(!productType.equals("2")){
				String msg = "Open Sales Order from";
				showDialogToOpenEditsales(msg,_selSalesGuid);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				String msg = "Open Sales Order from";
				showDialogToOpenEditsales(msg,_selSalesGuid);
			}
			
		} else {
			// SalesInfo receives the order GUID, and the quicksale extra is passed on when
			// present.
			Intent intent  = new Intent(this,SalesInfo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("_selSalesGuid", _selSalesGuid);
			if(getIntent().hasExtra("quicksale"))
				intent.putExtra("quicksale","quicksale");
			startActivity(intent);
			finish();
		}
	}

	// Orders list appeared on UI
	private ArrayList<RowData> getAllValuesFromOrderTable() 
	{
		// Builds a list query and a count query from the sort, search text, permission and filter,
		// runs the count into the field count, then maps each returned row into RowData. It runs
		// from doInBackground on a worker thread. prevVisibleItem is reset so the first scroll on
		// the new page counts as moving down.
		prevVisibleItem=0;
		ArrayList<RowData> arrayListRowData = new ArrayList<RowData>();
		String  query = null, queryNoOfrecords = null;
		// SQLite's "LIMIT offset, count" form. An offset of 10 with size 5 returns rows 11 to 15
		// of the sorted result.
		String limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;
		// With no sort setting, orders are listed newest sale first.
		String sortingParam = " so.SaleOn";
		String sortedBy = " DESC";

		// The search text is concatenated into the LIKE clauses, so single quotes are doubled.
		// The doubled form is kept in a local copy, so the field keeps the typed text.
		String queryString = this.queryString.replace("'", "''");
		if(ColumnName != null)
		{
			if (ColumnName.equalsIgnoreCase("OrderNumber"))
				sortingParam = " so.SalesOrderID";
			if (ColumnName.equalsIgnoreCase("OrderDate"))
				sortingParam = " so.SaleOn";
			if (ColumnName.equalsIgnoreCase("CustomerName"))
				sortingParam = " cus.FullName";
		}
		// Intent extras from the sorting screen take precedence over the XML sort and overwrite
		// both fields. Labels with a space, such as "Order Number", are accepted here.
		if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")) 
		{
			SortingDirection =  getIntent().getStringExtra("sortParam");
			ColumnName =  getIntent().getStringExtra("orderParam");
			if(ColumnName != null)
			{
				if(ColumnName.equalsIgnoreCase("OrderNumber") || ColumnName.equalsIgnoreCase("Order Number"))
					sortingParam = " so.SalesOrderID";
				if(ColumnName.equalsIgnoreCase("OrderDate") || ColumnName.equalsIgnoreCase("Order Date"))
					sortingParam = " so.SaleOn";
				if(ColumnName.equalsIgnoreCase("CustomerName") || ColumnName.equalsIgnoreCase("Customer Name"))
					sortingParam = " cus.FullName";
			}
		}
		if(SortingDirection != null)
		{
			// Any direction other than "Ascending" or "ASC" sorts descending.
			if(SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC"))
				sortedBy = " ASC";
			else
				sortedBy = " DESC";
		}
		// For any other page key, query and queryNoOfrecords stay null, so count is 0 and the list
		// is empty.
		if(xmlPageID.equalsIgnoreCase("3010"))
		{
			String queryNoOfRecordSearchStringDefaultSales,queryNoOfRecordDefaultSales,queryDefaultSales,querySearchStringDefaultSales;
			int salesPermissionRecords = 10080,salesPermissionRecordsName = 14;
			// The permission is checked for the role of the current system user, using the two
			// numbers as they are given.
			boolean salesPermission=commonMethods.accessPermission(salesPermissionRecords,salesPermissionRecordsName,commonMethods.getRoleIdFromSystemUserRoleV2(commonMethods.systemUserId()));
			// with this permission only orders created by or assigned to the user are listed
			if(salesPermission){
				// userID is concatenated as a number, so only orders the user created, or whose
				// sales person is linked to that user, match.
				queryDefaultSales = "SELECT so.CurrencyID, so.SalesOrderGUID, so.UserSalesOrderID, so.OrganizationGUID, so.BusinessUnitGUID,so.OwnerUserID, so.OrderNumber,so.PriorityCode, so.CurrentOrderStatusID, so.DiscountPercentage, so.TotalDeliveryFee, so.TotalSalesTax, so.TotalTax, so.SalesOrderGUID, so.CreatedOn, so.ExpectedDeliveryOn, so.ClosedOn, so.SaleOn, so.ModifiedOn, so.SyncStatus, so.TotalAmountPayable, so.CustomerGUID FROM SalesOrder so LEFT JOIN Customer cus on so.CustomerGUID = cus.CustomerGUID Left Join SalesPersons sp on sp.SalesPersonID = so.SalesPersonID"
						+ " WHERE so.IsClosed != '1' AND so.ActiveStatus = '1' AND so.CurrentOrderStatusID != '4' AND (so.CreatedBy =  "+userID+" or sp.SystemUserID = "+userID + " ) ";

				queryNoOfRecordDefaultSales = "SELECT count(*) as noOfRecords FROM SalesOrder so "
						+ "Left Join SalesPersons sp on sp.SalesPersonID = so.SalesPersonID "
						+ " WHERE so.IsClosed != '1' AND so.ActiveStatus = '1' AND so.CurrentOrderStatusID != '4'"
						+ "AND (so.CreatedBy =  "+userID+" or sp.SystemUserID = "+userID + " ) "
						+ " ORDER BY so.ModifiedOn DESC, so.SaleOn DESC";

				querySearchStringDefaultSales = "SELECT so.CurrencyID, so.SalesOrderGUID, so.UserSalesOrderID, so.OrganizationGUID, so.BusinessUnitGUID, so.OwnerUserID, so.OrderNumber, so.PriorityCode, so.CurrentOrderStatusID, so.DiscountPercentage, so.TotalDeliveryFee, so.TotalSalesTax, so.TotalTax, so.SalesOrderGUID, so.CreatedOn, so.ExpectedDeliveryOn, so.ClosedOn, so.SaleOn, so.ModifiedOn, so.SyncStatus, so.TotalAmountPayable, so.CustomerGUID FROM SalesOrder so LEFT JOIN Customer cus on so.CustomerGUID = cus.CustomerGUID"
						+ " LEFT JOIN SalesPersons sp on sp.SalesPersonID = so.SalesPersonID"
						+ " WHERE (so.OrderNumber Like '%"+queryString+"%') AND so.IsClosed != '1' AND so.ActiveStatus = '1' AND so.CurrentOrderStatusID != '4'" 
						+ "AND (so.CreatedBy =  "+userID+" or sp.SystemUserID = "+userID + " )  ";

				queryNoOfRecordSearchStringDefaultSales = "SELECT count(*) as noOfRecords FROM SalesOrder so "
						+ " Left Join SalesPersons sp on sp.SalesPersonID = so.SalesPersonID "
						+ " WHERE (so.OrderNumber Like '%"+queryString+"%') AND so.IsClosed != '1' AND so.ActiveStatus = '1' AND so.CurrentOrderStatusID != '4'" +
						" AND (so.CreatedBy =  "+userID+" or sp.SystemUserID = "+userID + " ) "
						+ "ORDER BY so.ModifiedOn DESC, so.SaleOn DESC";
			}else{
			// Without the permission, no SalesPersons join is made and every open, active,
			// non-status-4 order is listed.
			queryDefaultSales = "SELECT so.CurrencyID, so.SalesOrderGUID, so.UserSalesOrderID, so.OrganizationGUID, so.BusinessUnitGUID, so.OwnerUserID, so.OrderNumber,so.PriorityCode, so.CurrentOrderStatusID, so.DiscountPercentage, so.TotalDeliveryFee, so.TotalSalesTax, so.TotalTax, so.SalesOrderGUID, so.CreatedOn, so.ExpectedDeliveryOn, so.ClosedOn, so.SaleOn, so.ModifiedOn, so.SyncStatus, so.TotalAmountPayable, so.CustomerGUID FROM SalesOrder so LEFT JOIN Customer cus on so.CustomerGUID = cus.CustomerGUID WHERE so.IsClosed != '1' AND so.ActiveStatus = '1' AND so.CurrentOrderStatusID != '4' ";

			queryNoOfRecordDefaultSales = "SELECT count(*) as noOfRecords FROM SalesOrder WHERE IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ORDER BY ModifiedOn DESC, SaleOn DESC";

			querySearchStringDefaultSales = "SELECT so.CurrencyID, so.SalesOrderGUID, so.UserSalesOrderID, so.OrganizationGUID, so.BusinessUnitGUID, so.OwnerUserID, so.OrderNumber,so.PriorityCode, so.CurrentOrderStatusID, so.DiscountPercentage, so.TotalDeliveryFee, so.TotalSalesTax, so.TotalTax, so.SalesOrderGUID, so.CreatedOn, so.ExpectedDeliveryOn, so.ClosedOn, so.SaleOn, so.ModifiedOn, so.SyncStatus, so.TotalAmountPayable, so.CustomerGUID FROM SalesOrder so LEFT JOIN Customer cus on so.CustomerGUID = cus.CustomerGUID WHERE (so.OrderNumber Like '%"+queryString+"%') AND so.IsClosed != '1' AND so.ActiveStatus = '1' AND so.CurrentOrderStatusID != '4' ";

			queryNoOfRecordSearchStringDefaultSales = "SELECT count(*) as noOfRecords FROM SalesOrder WHERE (OrderNumber Like '%"+queryString+"%') AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ORDER BY ModifiedOn DESC, SaleOn DESC";
			}
			// Each SimpleList branch reads its intent extra first and falls back to the saved
			// control value. The extra is tested before controlId, so an extra wins over a saved
			// control of another kind.
			if (getIntent().hasExtra("SimpleList") || (controlType != null && controlType.equalsIgnoreCase("SimpleList")))
			{
				if (getIntent().hasExtra("priority") || (controlId != null && controlId.equalsIgnoreCase("priority"))) 
				{
					String Priority;
					if(getIntent().hasExtra("priority"))
						Priority = getIntent().getStringExtra("priority");
					else
						Priority = controlValue;
					// Priority labels become codes, for example "High" becomes "3". Any other text
					// is compared to PriorityCode unchanged.
					if(Priority.equalsIgnoreCase("Low"))
						Priority = "1";
					else if(Priority.equalsIgnoreCase("Medium"))
						Priority = "2";
					else if(Priority.equalsIgnoreCase("High"))
						Priority = "3";
					else if(Priority.equalsIgnoreCase("Immediate"))
						Priority = "4";

					if(queryString.length() > 0 && !queryString.equalsIgnoreCase(""))
					{
						// The replacement changes only strings built after this line, which here
						// is the count query. querySearchStringDefaultSales was already built from
						// the earlier text.
						queryString=queryString.replace("%", "/%");
						query = querySearchStringDefaultSales
								+ " AND so.PriorityCode=" + DatabaseUtils.sqlEscapeString(Priority) + " ORDER BY " + sortingParam + sortedBy
								+ "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE PriorityCode=" + DatabaseUtils.sqlEscapeString(Priority) + " AND (OrderNumber Like '%"+queryString+"%') AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
					} 
					else 
					{
						query = queryDefaultSales
								+ " AND so.PriorityCode=" + DatabaseUtils.sqlEscapeString(Priority) + " ORDER BY " + sortingParam + sortedBy
								+ "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE PriorityCode=" + DatabaseUtils.sqlEscapeString(Priority) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
					}
				}
				else if (getIntent().hasExtra("status")	|| (controlId != null&& controlId.equalsIgnoreCase("SalesOrderStatus")))
				{
					String orderStatus;
					if(getIntent().hasExtra("status"))
						orderStatus = getIntent().getStringExtra("status");
					else
						orderStatus = controlValue;
					// Status labels become codes, for example "In Progress" becomes "2". The base
					// queries exclude status '4', so "Cancelled" matches no rows.
					if(orderStatus.equalsIgnoreCase("New Order"))
						orderStatus = "1";
					else if(orderStatus.equalsIgnoreCase("In Progress"))
						orderStatus = "2";
					else if(orderStatus.equalsIgnoreCase("Order is Ready"))
						orderStatus = "3";
					else if(orderStatus.equalsIgnoreCase("Cancelled"))
						orderStatus = "4";

					if(queryString.length() > 0 && !queryString.equalsIgnoreCase(""))
					{
						queryString=queryString.replace("%", "/%");
						query = querySearchStringDefaultSales
								+ " AND so.CurrentOrderStatusID=" + DatabaseUtils.sqlEscapeString(orderStatus) + " ORDER BY " + sortingParam
								+ sortedBy + "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE CurrentOrderStatusID=" + DatabaseUtils.sqlEscapeString(orderStatus) + " AND (OrderNumber Like '%"+queryString+"%') AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
					}
					else
					{
						query = queryDefaultSales
								+ " AND so.CurrentOrderStatusID=" + DatabaseUtils.sqlEscapeString(orderStatus) + " ORDER BY " + sortingParam
								+ sortedBy + "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE CurrentOrderStatusID=" + DatabaseUtils.sqlEscapeString(orderStatus) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
					}
				}
				else if (getIntent().hasExtra("customer") || (controlId!= null && controlId.equalsIgnoreCase("Customer"))) 
				{
					String customerGUID;
					if(getIntent().hasExtra("customer"))
						customerGUID = getIntent().getStringExtra("customer");
					else
						customerGUID = controlValue;
					// A null customer value leaves query null, so the list is empty and the count
					// is 0.
					if(customerGUID != null)
					{
						if (queryString.length() > 0&& !queryString.equalsIgnoreCase("")) 
						{
							queryString=queryString.replace("%", "/%");
							query = querySearchStringDefaultSales
									+ " AND so.CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerGUID) + " ORDER BY "
									+ sortingParam + sortedBy + "";
							queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE (OrderNumber Like '%"+queryString+"%') AND CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerGUID) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
						} 
						else 
						{
							query = queryDefaultSales
									+ " AND so.CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerGUID) + " ORDER BY "
									+ sortingParam + sortedBy + "";
							queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerGUID) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
						}
					}
				}
				else if (getIntent().hasExtra("customercode")|| (controlId != null && controlId.equalsIgnoreCase("Customer Code"))) 
				{
					String customerNo;
					if(getIntent().hasExtra("customercode"))
						customerNo = getIntent().getStringExtra("customercode");
					else
						customerNo = controlValue;
					if(customerNo != null)
					{
						if ((queryString.length() > 0) && (!queryString.equalsIgnoreCase( ""))) 
						{
							queryString=queryString.replace("%", "/%");
							query = querySearchStringDefaultSales
									+ " AND so.CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerNo) + " ORDER BY "
									+ sortingParam + sortedBy + "";
							queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE (OrderNumber Like '%"+queryString+"%') AND CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerNo) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
						} 
						else 
						{
							query = queryDefaultSales
									+ " AND so.CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerNo) + " ORDER BY "
									+ sortingParam + sortedBy + "";
							queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE CustomerGUID=" + DatabaseUtils.sqlEscapeString(customerNo) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
						}
					}
				}
				else if (getIntent().hasExtra("location")|| (controlId != null&& controlId.equalsIgnoreCase("Location"))) 
				{
					String locationGUID;
					if(getIntent().hasExtra("location"))
						locationGUID = getIntent().getStringExtra("location");
					else
						locationGUID = controlValue;
					if(locationGUID != null)
					{
						if ((queryString.length() > 0)&& (!queryString.equalsIgnoreCase(""))) 
						{
							queryString=queryString.replace("%", "/%");
							query = querySearchStringDefaultSales
									+ " AND  so.InventoryGUID=" + DatabaseUtils.sqlEscapeString(locationGUID) + " ORDER BY "
									+ sortingParam + sortedBy + "";
							queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE (OrderNumber Like '%"+queryString+"%') " + " AND  InventoryGUID=" + DatabaseUtils.sqlEscapeString(locationGUID) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
						} 
						else 
						{
							query = queryDefaultSales
									+ " AND so.InventoryGUID=" + DatabaseUtils.sqlEscapeString(locationGUID) + " ORDER BY "
									+ sortingParam + sortedBy + "";
							queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE InventoryGUID=" + DatabaseUtils.sqlEscapeString(locationGUID) + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' ";
						}
					}
				} 
				else 
				{
					// A SimpleList with an unknown control id falls back to the plain search or
					// default query.
					if (queryString.length() > 0	&& !queryString.equalsIgnoreCase("")) 
					{
						queryString=queryString.replace("%", "/%");
						query = querySearchStringDefaultSales
								+ " ORDER BY " + sortingParam + sortedBy + "";
						queryNoOfrecords = queryNoOfRecordSearchStringDefaultSales;
					} 
					else 
					{
						query = queryDefaultSales + " ORDER BY " + sortingParam + sortedBy + "";
						queryNoOfrecords = queryNoOfRecordDefaultSales;
					}
				}
			} 
			else if (getIntent().hasExtra("DatePicker")|| (controlType != null && controlType.equalsIgnoreCase("DatePicker")))
			{
				String start, end;
				// Saved dates are used only when both are present. Otherwise both come from the
				// intent, and if either is missing, query stays null and the list is empty.
				if(controlValueStartDate != null && controlValueEndDate != null)
				{
					start = controlValueStartDate;
					end = controlValueEndDate;
				}
				else
				{
					start = getIntent().getStringExtra("start");
					end = getIntent().getStringExtra("end");
				}
				if(start != null && end != null)
				{
					if(queryString.length() > 0	&& !queryString.equalsIgnoreCase(""))
					{
						queryString=queryString.replace("%", "/%");
						query = querySearchStringDefaultSales
								+ " AND (so.SaleOn >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(start + " 00:00:00") + ") AND so.SaleOn <= strftime('%Y-%m-%d %H:%M:%f', " + DatabaseUtils.sqlEscapeString(end + " 23:59:59.999") + ") ) ORDER BY " + sortingParam
								+ sortedBy + "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE (OrderNumber Like '%"+queryString+"%') " + " AND IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' AND (SaleOn >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(start + " 00:00:00") + ") AND SaleOn <= strftime('%Y-%m-%d %H:%M:%f', " + DatabaseUtils.sqlEscapeString(end + " 23:59:59.999") + ") ) ";
					} 
					else
					{
						query = queryDefaultSales
								+ " AND (so.SaleOn >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(start + " 00:00:00") + ") AND so.SaleOn <= strftime('%Y-%m-%d %H:%M:%f', " + DatabaseUtils.sqlEscapeString(end + " 23:59:59.999") + ") ) ORDER BY " + sortingParam + sortedBy + "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM SalesOrder WHERE IsClosed != '1' AND ActiveStatus = '1' AND CurrentOrderStatusID != '4' AND (SaleOn >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(start + " 00:00:00") + ") AND SaleOn <= strftime('%Y-%m-%d %H:%M:%f', " + DatabaseUtils.sqlEscapeString(end + " 23:59:59.999") + ") ) ";
					}
				}
			} 
			else
			{
				if (queryString.length() > 0 && !queryString.equalsIgnoreCase("")) 
				{
					queryString=queryString.replace("%", "/%");
					query = querySearchStringDefaultSales 
							+ " ORDER BY "+ sortingParam + sortedBy + "";
					queryNoOfrecords = queryNoOfRecordSearchStringDefaultSales;
				} 
				else 
				{
					query = queryDefaultSales + " ORDER BY "+ sortingParam + sortedBy + "";
					queryNoOfrecords = queryNoOfRecordDefaultSales;
				}
			}
			// with this permission the count is taken over the listed orders, so it keeps to the user's own
			if (salesPermission && query != null)
				queryNoOfrecords = "SELECT count(*) as noOfRecords FROM (" + query + ")";
		}
		// commonMethods.noOfRecord runs the count query and its result becomes the total shown in
		// the paging bar.
		if(queryNoOfrecords != null)
			count = commonMethods.noOfRecord(queryNoOfrecords);
		else
			count = 0;
		Cursor cursor = null;
		if (query != null)
		{
			// a fresh search loads all matches without paging
			if (searching) 
			{
				// Setting the flag back to false makes the next load, such as one started by a
				// page button, use LIMIT again.
				searching = !searching;
				cursor = DBAdapter.query(query, null);
			} 
			else 
			{
				cursor = DBAdapter.query(query + limit, null);
			}
		}
		// Each row keeps the same field layout: C2 is the GUID used by onItemClick, C14 is the
		// line count from getNoOfItemsForSales, C21 is the formatted total or "0.00" and C22 is
		// the customer name.
		if (cursor != null && cursor.getCount() > 0) 
		{
			do 
			{
				RowData rowData = new RowData();
				rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("CurrencyID")));
				rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("SalesOrderGUID")));
				rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("UserSalesOrderID")));
				rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("OrganizationGUID")));
				rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("BusinessUnitGUID")));
				rowData.setmR1C6(cursor.getString(cursor.getColumnIndex("OwnerUserID")));
				rowData.setmR1C7(cursor.getString(cursor.getColumnIndex("OrderNumber")));
				rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("PriorityCode")));
				rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("CurrentOrderStatusID")));
				rowData.setmR1C10(cursor.getString(cursor.getColumnIndex("DiscountPercentage")));
				rowData.setmR1C11(cursor.getString(cursor.getColumnIndex("TotalDeliveryFee")));
				rowData.setmR1C12(cursor.getString(cursor.getColumnIndex("TotalSalesTax")));
				rowData.setmR1C13(cursor.getString(cursor.getColumnIndex("TotalTax")));
				// One extra query per order counts its line items.
				int noOfitem=commonMethods.getNoOfItemsForSales(cursor.getString(cursor.getColumnIndex("SalesOrderGUID")));
				rowData.setmR1C14(""+noOfitem);
				rowData.setmR1C15(cursor.getString(cursor.getColumnIndex("SaleOn")));
				rowData.setmR1C16(cursor.getString(cursor.getColumnIndex("ExpectedDeliveryOn")));
				rowData.setmR1C17(cursor.getString(cursor.getColumnIndex("ClosedOn")));
				rowData.setmR1C18(cursor.getString(cursor.getColumnIndex("CreatedOn")));
				rowData.setmR1C19(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
				rowData.setmR1C20(cursor.getString(cursor.getColumnIndex("SyncStatus")));
				if (cursor.getString(cursor.getColumnIndex("TotalAmountPayable")) != null) {
					rowData.setmR1C21(new CommonMethods(this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("TotalAmountPayable"))));
				} else {
					rowData.setmR1C21("0.00");
				}
				// Looks up the customer name separately for each row, giving an empty string when
				// the GUID is null or unmatched.
				rowData.setmR1C22(getCusomerName(cursor.getString(cursor.getColumnIndex("CustomerGUID"))));
				arrayListRowData.add(rowData);
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			// The cursor is closed here whether or not any rows were read.
			if (!cursor.isClosed())
				cursor.close();
		}
		return arrayListRowData;
	}

	/**
	 * Maps a 1-based status id to an entry of the sale status array. For example "2" gives the
	 * second entry, and ids above 4 give "N/A". An index error is caught, and "N/A" is returned.
	 */
	private String getStatus(String statusId) 
	{
		String status = "N/A";
		Integer statusid = Integer.valueOf(statusId);

		if (statusid <= 4) 
		{
			try {
				String saleNewArray[] = getResources().getStringArray(
						R.array.sale_new_status_array);
				status = saleNewArray[Integer.parseInt(statusId) - 1];
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	/**
	 * Returns the SymbolUrl of the matching currency row, or an empty string when none matches.
	 */
	private String getCurrencyImageByCurrencyID(
			String currencyId) 
	{
		String CurrencyImage = "";
		String Query = "Select SymbolUrl From Currency Where CurrencyID=?";
		Cursor cur = DBAdapter.query(Query, new String[] { currencyId });
		if (cur != null && cur.getCount() > 0) 
		{

			CurrencyImage = cur.getString(cur.getColumnIndex("SymbolUrl"));
		}
		return CurrencyImage;
	}

	/**
	 * Returns FullName from the first matching customer row. It gives an empty string for a null
	 * GUID, no row or a failed read, and closes the cursor in each case.
	 */
	private String getCusomerName(String itemGuid) 
	{
		String cust_name = "";
		if (itemGuid != null)
		{
			Cursor cur = DBAdapter.getAllRows("Customer", "CustomerGUID = " + DatabaseUtils.sqlEscapeString(itemGuid));
			if (cur != null && cur.getCount() > 0) 
			{
				try 
				{
					cust_name = cur.getString(cur.getColumnIndex("FullName"));
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			if (cur != null) {
				cur.close();
			}
		}
		return cust_name;
	}

	/**
	 * Binds the order rows to list items. onPostExecute builds it with arRowDatas, so aRowDatas
	 * and arRowDatas name the same list, and clear() empties both.
	 */
	public class AdapterOfOrderList extends ArrayAdapter<RowData> {
		ViewHolderClass holder;
		private Context context;
		private ArrayList<RowData> aRowDatas = new ArrayList<RowData>();
		private LayoutInflater mInflater;

		public AdapterOfOrderList(Context context, int textViewResourceId,
				ArrayList<RowData> aRowDatas) {
			super(context, textViewResourceId, aRowDatas);
			this.context = context;
			this.aRowDatas = aRowDatas;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return aRowDatas.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view and does not reuse convertView.
			View view = mInflater.inflate(R.layout.salesdetails_list, null);
			holder = new ViewHolderClass();
			holder.tv_orderno_value = (TextView) view.findViewById(R.id.tv_orderno_value);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.tv_item_value = (TextView) view.findViewById(R.id.tv_item_value);
			holder.tv_orderdate_value = (TextView) view.findViewById(R.id.tv_orderdate_value);
			holder.tv_status_value = (TextView) view.findViewById(R.id.tv_status_value);
			holder.tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
			holder.im_priority_icon = (ImageView) view.findViewById(R.id.im_priority_icon);
			holder.im_curricon = (ImageView) view.findViewById(R.id.im_curricon);
			view.setTag(holder);
			holder = (ViewHolderClass) view.getTag();
			try {
				if(aRowDatas.get(position).getmR1C7()!=null)
					holder.tv_orderno_value.setText(aRowDatas.get(position).getmR1C7());
				if (arRowDatas.get(position).getmR1C21() == null&& arRowDatas.get(position).getmR1C21().equalsIgnoreCase(""))
					holder.tv_price.setText("0.00");
				else
					holder.tv_price.setText(arRowDatas.get(position).getmR1C21());
				if (arRowDatas.get(position).getmR1C14() != null)
					holder.tv_item_value.setText(arRowDatas.get(position).getmR1C14());
				if (arRowDatas.get(position).getmR1C15() != null)
					holder.tv_orderdate_value.setText(new CommonMethods(Sales.this).showDateTimeSpecificTimeZone(arRowDatas.get(position).getmR1C15()));
				if (arRowDatas.get(position).getmR1C9() != null)
					holder.tv_status_value.setText(getStatus(arRowDatas.get(position).getmR1C9()));
				if (arRowDatas.get(position).getmR1C22() != null)
					holder.tv_customer_name.setText(arRowDatas.get(position).getmR1C22());
				// Priority codes 1 to 4 choose a colour drawable, and any other number paints the
				// icon black. A non-numeric code throws, and the outer catch then skips the
				// currency icon below.
				if (arRowDatas.get(position).getmR1C8() != null) {
					switch (Integer.parseInt(arRowDatas.get(position).getmR1C8())) 
					{
						case 1:
							holder.im_priority_icon.setBackgroundResource(R.drawable.low_priority_color);
							break;
						case 2:
							holder.im_priority_icon.setBackgroundResource(R.drawable.medium_priority_color);
							break;
						case 3:
							holder.im_priority_icon.setBackgroundResource(R.drawable.high_priority_color);
							break;
						case 4:
							holder.im_priority_icon.setBackgroundResource(R.drawable.immediate_priority_color);
							break;
						default:
							holder.im_priority_icon.setBackgroundColor(Color.rgb(0, 0, 0));
							break;
					}
				}
				// Uses the currency icon supplied by CommonMethods, the same for every row.
				holder.im_curricon.setImageBitmap(new CommonMethods(Sales.this).getCurrencyImage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
		public class ViewHolderClass {
			private TextView tv_orderno_value, tv_price, tv_item_value,	tv_orderdate_value, tv_status_value, tv_customer_name;
			private ImageView im_priority_icon, im_curricon;
		}
	}

	/**
	 * Runs one load. A non-cancelable progress dialog stays up while the settings and rows are
	 * read in the background. onPostExecute then sets the title mode, list and paging bar, and
	 * starts the error-log sync.
	 */
	private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
		private String Error = null;
		ProgressDialog mProgressDialog;
		ArrayList<RowData> sort = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(Sales.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			String ControlTypeValue = null, ControlIdValue = null, ControlValueValue = null;

			/**** get xml data *****/
			DisplaySettingXML displaySettingXML = new DisplaySettingXML();
			// If the reader returns null, every setting keeps its value from the previous load.
			displaySettingXML = new ReadWriteXml().readXMLfromDisplaySetting(xmlPageID);
			ArrayList<ControlXML> arrayListControlXML = new ArrayList<ControlXML>();
			if (displaySettingXML != null) {
				filterOptionId = displaySettingXML.getFilterOptionID();
				filterOptionValue = displaySettingXML.getFilterOptionValue();
				pageName = displaySettingXML.getPageName();
				savefilter = displaySettingXML.getSaveFilter();
				// The page size from the XML replaces NUM_ITEMS_PAGE before the query runs, so
				// LIMIT and pageCount use the new size.
				NUM_ITEMS_PAGE = displaySettingXML.getPageSize();
				ColumnName = displaySettingXML.getColumnName();
				SortingDirection = displaySettingXML.getSortingDirection();
				SortingOrder = displaySettingXML.getSortingOrder();
				arrayListControlXML = displaySettingXML.getArrayListControlXML();
				if (arrayListControlXML != null
						&& arrayListControlXML.size() > 0) {
					// When several controls share a type, the last one read wins. The search click
					// rewrites the Filter node before starting this task, so a SearchBar value
					// read here, when present, is the text just saved.
					for (int i = 0; i < arrayListControlXML.size(); i++) {
						ControlTypeValue = arrayListControlXML.get(i)
								.getControlType();
						ControlIdValue = arrayListControlXML.get(i)
								.getControlID();
						ControlValueValue = arrayListControlXML.get(i)
								.getControlValue();
						if (ControlTypeValue != null) {
							if (ControlTypeValue.equalsIgnoreCase("SearchBar")) {
								queryString = ControlValueValue;
							}
							if (ControlTypeValue.equalsIgnoreCase("SimpleList")) {
								Sales.this.controlType = ControlTypeValue;
								Sales.this.controlId = ControlIdValue;
								Sales.this.controlValue = ControlValueValue;
							}
							if (ControlTypeValue.equalsIgnoreCase("DatePicker")) {
								Sales.this.controlType = ControlTypeValue;
								if (ControlIdValue != null) {
									if (ControlIdValue
											.equalsIgnoreCase("StartDate")) {
										controlIdStartDate = ControlIdValue;
										controlValueStartDate = ControlValueValue;
									}
									if (ControlIdValue
											.equalsIgnoreCase("EndDate")) {
										controlIdEndDate = ControlIdValue;
										controlValueEndDate = ControlValueValue;
									}
								}
							}
							
						}
					}
				}
			}
			Log.i("SalesListing", "Xml Tags:-  pageName " + pageName
					+ " savefilter " + savefilter + " pageSize " + NUM_ITEMS_PAGE
					+ " queryString " + queryString);
			Log.i("SalesListing", "Xml FilterTags:-  controllType "
					+ controlType + " contollId " + controlId
					+ " controllValue " + controlValue);
			Log.i("SalesListing", "Xml FilterTags:-  controllType "
					+ controlType + " controlIdStartDate "
					+ controlIdStartDate + " controlValueStartDate "
					+ controlValueStartDate + " controlIdEndDate "
					+ controlIdEndDate + " controlValueEndDate "
					+ controlValueEndDate);
			Log.i("SalesListing", "Xml FilterTags:-  filterOptionId "
					+ filterOptionId + " filterOptionValue "
					+ filterOptionValue);
			Log.i("SalesListing", "Xml SortingTags:-  ColumnName " + ColumnName
					+ " SortingDirection " + SortingDirection
					+ " SortingOrder " + SortingOrder);
			arRowDatas = new ArrayList<RowData>();
			// The query runs on this worker thread and also sets count, which becomes
			// TOTAL_LIST_ITEMS.
			arRowDatas = getAllValuesFromOrderTable();
			TOTAL_LIST_ITEMS = count;
			// val rounds the page count up. For example 10 rows of size 5 gives 2 pages, and 11
			// rows gives 3.
			int val = (TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE == 0) ? 0 : 1;
			pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
			return true;
		}

		protected void onPostExecute(Boolean result) {
			if (Error != null) {
				if (!result) {
					Toast.makeText(Sales.this, Error, Toast.LENGTH_LONG).show();
				}
			}

			// A saved filter control switches to the filtered title and the revert icon. The
			// navigation button then calls backClick instead of opening the drawer.
			if (controlType != null || controlId != null) {
				setTitle("Sales Order (Filtered View )");
				isBackClick = true;
				ab.setDisplayHomeAsUpEnabled(true);
				ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_revert);
				openDrawer = false;
			} else {
				// && binds tighter than ||, so start and end must both be present, while any one
				// of the other extras is enough.
				if(getIntent().hasExtra("start") && getIntent().hasExtra("end") || getIntent().hasExtra("priority") || getIntent().hasExtra("status") || getIntent().hasExtra("customer") ||
						getIntent().hasExtra("location") || getIntent().hasExtra("customercode")) {
					setTitle("Sales Order (Filtered View )");
					isBackClick = true;
					ab.setDisplayHomeAsUpEnabled(true);
					ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_revert);
					openDrawer = false;
				} else {
					setTitle("Sales Order");
					isBackClick = false;
					ab.setDisplayHomeAsUpEnabled(true);
					ab.setHomeAsUpIndicator(R.drawable.ic_menu2);
					openDrawer = true;
				}
			}
			
			// A non-empty search also counts as a filtered view and reopens the search row with
			// the text and the cursor at the end.
			if (queryString != null && !queryString.equals("")) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				search_text.setText(queryString);
				search_text.requestFocus();
				search_text.setSelection(search_text.getText().length());
				setTitle("Sales Order (Filtered View )");
				isBackClick = true;
				ab.setDisplayHomeAsUpEnabled(true);
				ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_revert);
				openDrawer = false;
			}

			if (arRowDatas != null && arRowDatas.size() > 0) {
				// A new adapter is built on every load, with the freshly queried list.
				adapterOfOrderList = new AdapterOfOrderList(Sales.this,
						R.layout.salesdetails_list, arRowDatas);
				ordered_items.setAdapter(adapterOfOrderList);
				ordered_items.setVisibility(View.VISIBLE);
				tv_record_not_found.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.VISIBLE);
				page_display.setText("Page ");
				page_no.setText("" + increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);
				int abc;
				// The upper bound stops at the total. With 23 rows, offset 20 and size 5, the bar
				// shows "21 to 23 out of 23".
				if (TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE) {
					abc = TOTAL_LIST_ITEMS;
				} else {
					abc = offset + NUM_ITEMS_PAGE;
				}
				display_page_count.setText(offset + 1 + " to " + abc
						+ " out of " + TOTAL_LIST_ITEMS);
				CheckEnable();
			} else {
				
				// With no rows, the list and paging bar are hidden and the empty message is shown.
				ordered_items.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
				tv_record_not_found.setVisibility(View.VISIBLE);
			}
			mProgressDialog.dismiss();
			// When a network connection is present, error-log sync starts on the thread pool of
			// the app's own AsyncTask class.
			if (new NetInfo(Sales.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(Sales.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * The later checks decide the final state. With one page, increment and pageCount are both 1,
	 * so all four buttons end up disabled. On page 2 of 3, all four are enabled.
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
	 * Index of the first visible row at the last scroll callback. Each new load resets it to 0.
	 */
	int prevVisibleItem = 0;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// show the pagination bar when scrolling down, hide it when scrolling up
		if(prevVisibleItem != firstVisibleItem)
		{
		    // Only changes of the first visible row count, so small movements within a row leave
		    // the bar as it is.
		    if(prevVisibleItem < firstVisibleItem){
		        Log.i("Sales", "scrolling down...123");
		        linearlayout_pagination.setVisibility(View.VISIBLE);
		    }else{
		        Log.i("Sales", "scrolling up...321");
		        linearlayout_pagination.setVisibility(View.GONE);
		    }
		    prevVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * Checks the typed page and loads it. offset is added to rather than set, so callers zero it
	 * first. With offset 0, page 4 and size 5 gives offset 15. A page of 0 or above pageCount
	 * shows a toast and restores the current page and its offset.
	 */
	private void performPageJump() {
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
		int checkpageNo;
		int inc = increment;
		try {
			if (page_no.getText().toString().trim() != null
					&& !(page_no.getText().toString().trim().equals(""))) {
				checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				if (checkpageNo == 0 || checkpageNo > pageCount) {
					Toast.makeText(Sales.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					offset = (increment - 1) * NUM_ITEMS_PAGE;
					page_no.setText("" + increment);
				} else {
					if (checkpageNo >= increment) {
						increment = checkpageNo;
						offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);
						new LoadScreenAsyncTaskClass().execute();
					} else if (checkpageNo <= increment) {
						if (checkpageNo >= 1)
							increment = checkpageNo;
						offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);
						new LoadScreenAsyncTaskClass().execute();
					} else {
						if (checkpageNo == 1) {
							increment = 1;
							offset = 0;
							new LoadScreenAsyncTaskClass().execute();
						} else {
							increment = pageCount;
							offset = (pageCount - 1) * NUM_ITEMS_PAGE;
							new LoadScreenAsyncTaskClass().execute();
						}
					}
					// A valid jump clears the Go flag, so Previous goes back to using increment.
					isGoClicked = false;
				}
			} else {
				Toast.makeText(Sales.this, "Page No. is  not valid",
						Toast.LENGTH_LONG).show();
				page_no.setText("" + increment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a dialog that cannot be dismissed with back or by tapping outside, and offers the
	 * tapped order in two screens. Quick Sales opens QuickSaleActivity with the GUID and
	 * sales_listing set. Regular Sales opens SalesInfo as onItemClick does, and Close only
	 * dismisses.
	 */
	public void showDialogToOpenEditsales(String msg,String salesOrderGuid){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Sales.this);
		// set dialog message
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.alert_dialog_view,null);
		TextView title = (TextView)layout.findViewById(R.id.title);
		TextView message = (TextView)layout.findViewById(R.id.message);
		title.setText("GOIS");
		message.setText(msg);
		alertDialogBuilder.setView(layout);
		alertDialogBuilder.setCancelable(false).setPositiveButton("Quick Sales",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent intent = new Intent(Sales.this, QuickSaleActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("salesOrderGuid", salesOrderGuid);
						intent.putExtra("sales_listing", true);
						startActivity(intent);
						finish();
					}
				}).setNeutralButton("Regular Sales", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent intent  = new Intent(Sales.this,SalesInfo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("_selSalesGuid", salesOrderGuid);
						if(getIntent().hasExtra("quicksale"))
							intent.putExtra("quicksale","quicksale");
						startActivity(intent);
						finish();
					}
				}).setNegativeButton("Close",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.dismiss();
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * Collects the product GUIDs of the order's active lines and compares their count with the
	 * number of distinct values. For example products A, B, A give 3 against 2, so the result is
	 * false. An order with no lines gives true.
	 */
	private boolean isSalesLineItemDifferent(String salesOrderGuid){
		ArrayList<String> arrayListProductGuid = new ArrayList<String>();
		ArrayList<String> arrayListUniqueProductGuid = new ArrayList<String>();
		String query = "SalesOrderGUID = " + DatabaseUtils.sqlEscapeString(salesOrderGuid) + " AND ActiveStatus = '1'";
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", query );
		if(cur != null && cur.getCount() > 0)
		{
			for (int j = 0; j < cur.getCount(); j++)
			{
				arrayListProductGuid.add(cur.getString(cur.getColumnIndex("ProductGUID")));
				cur.moveToNext();
			}
		}
		if (cur != null) {
			if (!cur.isClosed()) {
				cur.close();
			}
		}
		boolean isDifferent;
		Set<String> set = new HashSet<String>();
		if(arrayListProductGuid != null && arrayListProductGuid.size() > 0){
			set.addAll(arrayListProductGuid);
			arrayListUniqueProductGuid.addAll(set);
			if(arrayListProductGuid.size() == arrayListUniqueProductGuid.size()){
				isDifferent = true;
			}else{
				isDifferent = false;
			}
		}
		else{
			isDifferent = true;
		}
		return isDifferent;
	}
	
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu1) {
            // Keeps the inflated menu and shows the add action from add_menu1.
            this.menu = menu1;
            getMenuInflater().inflate(R.menu.add_menu1, menu1);
            return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {

	        // Handle item selection
	         int id = item.getItemId();
	        switch (id) {
	        // The home item runs backClick, which always restarts this list.
	        case android.R.id.home:
	             backClick();
	              break;
	        case R.id.add:
	        	menuAddSales();
	              break;
	        default:
	              break;
	        }
	        // The item is always passed on to the superclass after it is handled here.
	        return super.onOptionsItemSelected(item);
	  }

	  private void menuAddSales() {
			// Logs an analytics event through the App instance, then opens SalesInfo with no order
			// GUID and finishes this instance.
			App.getInstance().trackEvent("Sales Add Event", "User clicked on Sales Button", "Sales");
			Intent intent = new Intent(Sales.this, SalesInfo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
}
