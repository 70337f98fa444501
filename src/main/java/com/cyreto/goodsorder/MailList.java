/*
 * Reads report rows from the local SQLite store and shows them one page at a time, with search,
 * filter, sort, jump-to-page and mail actions around the list. onCreate wires the views and starts
 * LoadScreenAsyncTaskClass. Its doInBackground loads the page's saved display settings into
 * fields, calls getAllValuesFrominventoryTable to build and run the SQL, and works out pageCount.
 * onPostExecute then binds a ProgressAdapter and refreshes the pager text and buttons. The pager
 * buttons, the page field and the search controls change increment, offset and searchString and
 * run the task again, while filter, sort, reset and mail open other screens. Every load reads the
 * fields the handlers last wrote, so a handler must set both increment and offset before it starts
 * a new task.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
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
import android.widget.TableLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the click and scroll listeners itself, so one onClick and the scroll callbacks serve
 * every button, the search icon and the product list.
 *
 * Paged report list. Intent extras "all_trans", "profit_loss", "low_stock" or "inventory" pick the
 * report, and xmlPageID picks its Filter node in the display-settings XML.
 *
 * Activity that turns one report type into rows: low stock, all transactions, inventory or profit
 * and loss. The report is picked by intent extras, or by the controlType, controlId and
 * controlValue fields. Rows are read from SQLite one page at a time and collected into RowData
 * objects.
 */
public class MailList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	
	/**
	 * Static, so the selected filter option is shared by every instance of this screen and
	 * outlives any single one.
	 *
	 * Static, so this value is shared by every instance. A reset sets it to "0" for later screens
	 * too.
	 */
	static String filterOptionId = "1";

	/**
	 * Copied from the loaded display settings together with filterOptionId, and static like it, so
	 * the last value read is visible to every instance of this screen; here it is only written to
	 * the log.
	 */
	static String filterOptionValue = null;
	private final static String TAG = "MailList";
	private RelativeLayout layout_help;
	private ImageView image_search, img_tot_incl, img_tot_excl;
	private ListView products_list;
	private TableLayout rec_not_found;
	private ArrayList<RowData> arrayListRowData = null;
	private ArrayList<RowData> arRowDatas = null;

	private TextView display_page_count, display_page_no, btn_prev, btn_next,
			btn_last, btn_first, img_filter, img_sorting;
	private TextView reset_filter;
	private LinearLayout toolbar_id;
	private EditText page_no;
	private TextView page_display;
	private TextView tv_img_help, tv_help;
	private TextView tv_filter, tv_sorting, tv_summary;
	private TextView search_text;
	private ImageView search_id;
	private LinearLayout search_bar;
	Menu menu;
	private ProgressDialog m_ProgressDialog = null;
	private ProgressAdapter adapterOfInvnetoryList;
	private LinearLayout linearlayout_pagination, layout_total;
	private RelativeLayout layout_sorting, layout_filter, layout_searchbar,
			layout_filter_searchbar, layout_search_order;
	private boolean allow = false;
	/**
	 * Current search text. Loads take it from a SearchBar control in the saved Filter node, and
	 * the search box handlers take it from the text field. getAllValuesFrominventoryTable doubles
	 * its single quotes and puts it into LIKE patterns. It starts as an empty string rather than
	 * null because the query code calls length() on it.
	 */
	private String searchString = "";
	private TextView tv_total_incl, tv_total_excl;
	ActionBar ab;
	/******** XML PARSING VARIABLES ******************/
	String netProfitAmt = "0";
	String profitExclTax = "0";
	String netProfitLossPercent = "0";
	String ProfitExclTaxPercent = "0";
	String pageName = null;
	/**
	 * SaveFilter value from the display settings. When it is "0", the search handler in onClick
	 * does not write the search text back into the page's Filter node.
	 */
	String savefilter = "0";
	String pageSize = null;

	/**
	 * Set, together with controlId and controlValue, from a SimpleList control in the saved Filter
	 * node. controlType also becomes "DatePicker" when a date control is loaded.
	 * getAllValuesFrominventoryTable treats these values like the matching intent extras, and a
	 * non-null value makes onPostExecute show the filtered title. Reset clears controlType and
	 * controlId only.
	 */
	String controlType = null;
	String controlId = null;
	String controlValue = null;

	/**
	 * Filled from DatePicker controls whose ControlID is StartDate or EndDate. The date branches
	 * of every report use these values instead of the intent's start and end extras, but only when
	 * both values are set.
	 */
	String controlIdStartDate = null;
	String controlValueStartDate = null;

	String controlIdEndDate = null;
	String controlValueEndDate = null;

	String ColumnName = null;
	String SortingDirection = null;
	String SortingOrder = null;
	/**
	 * Row total found by the last count query, or 0 when no query was chosen for the current
	 * filter. doInBackground copies it into TOTAL_LIST_ITEMS before it works out the page count.
	 */
	int count = 0;
	private String unit;
	/**
	 * Display-settings page id. doInBackground overwrites it from the report extra: all_trans
	 * gives 5010, low_stock 5040, inventory 5070 and profit_loss 5020. Each query block builds SQL
	 * only when the id matches its own report.
	 */
	String xmlPageID = "5010";
	/**
	 * Becomes true once a load returns at least one row, and until then the mail menu item does
	 * nothing. A later empty load does not set it back to false.
	 */
	private boolean isRightClick = false;
	/**
	 * Current page number, counted from 1: a new search, a restart or an empty page jump puts it
	 * back to 1.
	 *
	 * increment is the 1-based page shown, and offset is the index of its first row: (increment -
	 * 1) * NUM_ITEMS_PAGE.
	 */
	int increment = 1;
	/**
	 * Index of the first row on the shown page, placed into " LIMIT offset, NUM_ITEMS_PAGE". With
	 * 5 rows per page, page 3 starts at offset 10.
	 */
	int offset = 0;
	// Initially offset will be 0
	public int TOTAL_LIST_ITEMS = 0;
	/**
	 * Rows per page, used together with the total row count to work out pageCount.
	 *
	 * The page size, used as the second part of LIMIT. At 5, each page holds up to 5 rows.
	 */
	//number of records on each page
	public int NUM_ITEMS_PAGE = 5;
	/**
	 * Number of pages needed for TOTAL_LIST_ITEMS, rounded up in doInBackground. It is 0 until the
	 * first load ends and stays 0 when nothing matched, which makes the page field reject every
	 * number.
	 */
	private int pageCount;
	/**
	 * Set by the search icon. Only the low-stock branch reads it: that branch runs its query
	 * without LIMIT and clears the flag at once, so the next page change loads a single page
	 * again.
	 */
	private boolean searching = false;
	/**
	 * True from pressing Go in the page field until performPageJump accepts the number. While it
	 * is true, btn_prev counts back from the number in the page field instead of from increment.
	 */
	boolean isGoClicked = false;
	/**
	 * WHERE and ORDER BY tail of the last period-filtered profit and loss query. menuMailReports
	 * passes it to MailReports along with startDate and endDate.
	 */
	private String andQuery = null;
	/**
	 * Period bounds of the last profit and loss query, also passed to MailReports. They stay null
	 * for the other reports and for a profit and loss load with no period filter.
	 */
	private String startDate = null, endDate  = null;
	/**
	 * First visible row index seen by the last onScroll call. Handlers that load a new page reset
	 * it to 0, so the next scroll direction is measured from the top of the new list.
	 */
	int prevVisibleItem = 0;

	/**
	 * Looks up the views, attaches the listeners and starts the first load. The listener sets
	 * depend on the report extra, so a report opened without one of the four extras gets no
	 * filter, sort or search-bar listeners. The search view is wired for every report.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpToolbar();

		ab = getSupportActionBar();

		// Adds this activity to the static list held by DataSetter before any view setup.
		DataSetter.arrayListActivity.add(this);

		layout_total = (LinearLayout) findViewById(R.id.layout_total);

		layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
		layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_search_order = (RelativeLayout) findViewById(R.id.layout_search_order);
		layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
		tv_total_incl = (TextView) findViewById(R.id.tv_total_incl);
		tv_total_excl = (TextView) findViewById(R.id.tv_total_excl);
		img_tot_excl = (ImageView) findViewById(R.id.img_tot_excl);
		img_tot_incl = (ImageView) findViewById(R.id.img_tot_incl);

		products_list = (ListView) findViewById(R.id.products_list);
		rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);

		image_search = (ImageView) findViewById(R.id.image_search);

		toolbar_id = (LinearLayout) findViewById(R.id.toolbar_id);

		// Sets the title from the intent. onPostExecute sets it again after each load and adds "
		// (Filtered View)" when a filter or a search is active.
		setTitle(getIntent().getStringExtra("title"));

		search_text = (TextView) findViewById(R.id.search_text);
		// search_id is looked up with the same id as image_search, so both fields hold one view. A
		// tap on it runs both the search_id block and the image_search block in onClick.
		search_id = (ImageView) findViewById(R.id.image_search);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
		tv_summary = (TextView) findViewById(R.id.textView_summary);
		tv_sorting = (TextView) findViewById(R.id.tv_sorting);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_img_help = (TextView) findViewById(R.id.tv_img_help);
		tv_help.setOnClickListener(this);
		tv_img_help.setOnClickListener(this);
		layout_help.setOnClickListener(this);

		img_filter = (TextView) findViewById(R.id.img_filter);
		img_sorting = (TextView) findViewById(R.id.img_sorting);

		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);

		reset_filter = (TextView) findViewById(R.id.tv_img_tv_reset);
		btn_prev = (TextView) findViewById(R.id.prev);
		btn_next = (TextView) findViewById(R.id.next);
		btn_first = (TextView) findViewById(R.id.first);
		btn_last = (TextView) findViewById(R.id.last);
		display_page_no = (TextView) findViewById(R.id.display_page_no);
		display_page_count = (TextView) findViewById(R.id.display_page_count);
		page_display = (TextView) findViewById(R.id.display_page);

		reset_filter.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		// The list's scroll callbacks drive onScroll, which shows or hides the pagination bar.
		products_list.setOnScrollListener(this);

		// Auto search: run the search once typing has paused for a moment.
		search_text.addTextChangedListener(new TextWatcher() {

			// Holds the text as it was before the current edit. afterTextChanged compares it
			// without regard to case, so changing only the case, such as "abc" to "ABC", does not
			// schedule a search.
			private String beforeTextChange = "";

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Cancels any pending auto-search before each edit. If "a", "b" and "c" are typed
				// less than 800 ms apart, only the last one stays scheduled, 800 ms after the
				// final key.
				beforeTextChange = s.toString();
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
			}

			public void afterTextChanged(Editable s) {
				if (!s.toString().equalsIgnoreCase(beforeTextChange)) {
					beforeTextChange = s.toString();
					// A new Handler is made on the UI thread for each real change.
					// autoSearchRunnable then runs on that thread and clears autoSearchHandler
					// itself.
					autoSearchHandler = new Handler();
					autoSearchHandler.postDelayed(autoSearchRunnable, 800);
				}
			}
		});

		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// IME_NULL is the action id a hardware Enter key sends. performClick runs onClick
				// for the search view at once, which rewrites the Filter node and starts a load.
				// The paging fields and the searching flag are then set here as well. Returning
				// false leaves the event to the default handling.
				if (((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_DONE))) {
					search_id.performClick();
					increment = 1;
					offset = 0;
					searchString = search_text.getText().toString().trim();
					// searching is set only when the trimmed text is non-empty. Blank input turns
					// it off.
					if (searchString != null && searchString.length() > 0
							&& !searchString.equalsIgnoreCase("")) {
						searching = true;
					} else {
						searching = false;
					}
				}
				return false;
			}
		});

		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Go sets offset to 0 first because performPageJump adds the new page's start to
				// offset rather than assigning it. With 5 rows per page, page 4 gives 0 + 15 = 15.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					prevVisibleItem = 0 ; 
					offset = 0;
					// With empty text, Go shows the invalid-page toast, rebuilds offset for the
					// page still shown and writes that page number back into the field.
					if (!page_no.getText().toString().trim().equals("")
							&& page_no.getText().toString().trim() != null) {
						isGoClicked = true;
						performPageJump();
					} else {
						Toast.makeText(MailList.this,
								getResources().getString(R.string.valid_page),
								Toast.LENGTH_LONG).show();
						offset = (increment-1)*NUM_ITEMS_PAGE;
						page_no.setText("" + increment);
					}
				}

				return false;
			}
		});
// Checks each edit of the page field against pageCount. Empty text counts as page 1 and passes, so
// the number can be deleted and retyped. 0 or a number above pageCount shows the toast and clears
// the field. Clearing calls this watcher again with empty text, which passes, so the calls stop
// there. The field must hold only digits, because Integer.valueOf throws NumberFormatException for
// anything else.
page_no.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				prevVisibleItem = 0 ;
				
				String pageText = page_no.getText().toString().trim();
				int  checkpageNo ; 
				
				if(pageText.equalsIgnoreCase("")){
					checkpageNo=1;
				}else{
					checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				}
				
				
				// Before the first load ends, and when nothing matched, pageCount is 0, so every
				// non-empty number is rejected. onPostExecute writes increment into this field
				// only after pageCount has been set, so that write passes the check.
				if (checkpageNo == 0 || checkpageNo > pageCount) {
					Toast.makeText(MailList.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					s.clear();
					page_no.setSelection(page_no.getText().length());
				}

			}
		});



		// The search view gets its click listener for every report. The report blocks below set it
		// again through image_search.
		search_id.setOnClickListener(this);

		// The four report blocks differ only in how they treat tv_summary: profit and loss makes
		// it clickable, and the others hide it. If more than one report extra is present, every
		// matching block runs.
		if (getIntent().hasExtra("profit_loss")) {
			increment = 1;
			offset = 0;
			layout_search_order.setVisibility(View.VISIBLE);

			layout_searchbar.setOnClickListener(this);
			image_search.setOnClickListener(this);
			img_filter.setOnClickListener(this);
			img_sorting.setOnClickListener(this);
			tv_sorting.setOnClickListener(this);
			tv_summary.setOnClickListener(this);
			tv_filter.setOnClickListener(this);

		}
		if (getIntent().hasExtra("all_trans")) {
			increment = 1;
			offset = 0;
			layout_search_order.setVisibility(View.VISIBLE);
			layout_searchbar.setOnClickListener(this);
			image_search.setOnClickListener(this);
			img_filter.setOnClickListener(this);
			img_sorting.setOnClickListener(this);
			tv_sorting.setOnClickListener(this);
			tv_summary.setVisibility(View.GONE);
			tv_filter.setOnClickListener(this);
		}
		if (getIntent().hasExtra("low_stock")) {
			increment = 1;
			offset = 0;
			layout_search_order.setVisibility(View.VISIBLE);
			layout_searchbar.setOnClickListener(this);
			image_search.setOnClickListener(this);
			img_filter.setOnClickListener(this);
			img_sorting.setOnClickListener(this);
			tv_sorting.setOnClickListener(this);
			tv_summary.setVisibility(View.GONE);
			tv_filter.setOnClickListener(this);
		}
		if (getIntent().hasExtra("inventory")) {
			increment = 1;
			offset = 0;
			layout_search_order.setVisibility(View.VISIBLE);
			layout_searchbar.setOnClickListener(this);
			image_search.setOnClickListener(this);
			img_filter.setOnClickListener(this);
			img_sorting.setOnClickListener(this);
			tv_sorting.setOnClickListener(this);
			tv_summary.setVisibility(View.GONE);
			tv_filter.setOnClickListener(this);
		}

		String menuArray[][] = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };
		// First load. It reads the saved Filter node, so a screen that is started again comes back
		// with its saved search and filter controls.
		new LoadScreenAsyncTaskClass().execute();

	}

	/**
	 * Pending auto-search timer, null when none is scheduled. The text watcher,
	 * autoSearchRunnable, onPostExecute and onDestroy each cancel it before setting it to null.
	 */
	private Handler autoSearchHandler = null;

	/**
	 * Runs 800 ms after typing stops and does the same as the keyboard Done action: it clicks the
	 * search view, goes to page 1 and sets searching from the trimmed text.
	 */
	private Runnable autoSearchRunnable = new Runnable() {

		public void run() {

			if (autoSearchHandler != null) {
				autoSearchHandler.removeCallbacks(this);
			}
			autoSearchHandler = null;
			search_id.performClick();
			increment = 1;
			offset = 0;
			searchString = search_text.getText().toString().trim();
			if (searchString != null && searchString.length() > 0
					&& !searchString.equalsIgnoreCase("")) {
				searching = true;
			} else {
				searching = false;
			}
		}
	};

	/**
	 * toolbar is inherited from BaseActivity and may be null, so it is checked first. Its back
	 * arrow goes to Reports, the same way as the hardware back key.
	 */
	private void setUpToolbar() {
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
	 * With FLAG_ACTIVITY_CLEAR_TOP, a Reports screen already in the task is brought forward and
	 * the screens above it are closed. This screen then finishes.
	 */
	private void backClick(){
				Intent intent = new Intent(MailList.this, Reports.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			
	}
	
	 /**
	  * Cancels a pending auto-search so the runnable cannot click views after the screen is gone.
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
	 * One handler serves every registered view. The blocks are separate ifs rather than else-ifs,
	 * so a view that equals two fields runs both. search_id and image_search are the same view, so
	 * a search tap first rewrites the saved Filter node and then, in the image_search block,
	 * starts a load that reads that node back. The search_id block must stay above the
	 * image_search block.
	 */
	@Override
    public void onClick(View v) {
		// The search-bar row shows or hides the search field's container.
		if (v.equals(layout_searchbar)) {
			if (layout_filter_searchbar.getVisibility() == View.GONE) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
			} else {
				layout_filter_searchbar.setVisibility(View.GONE);
			}
		}
		
		
		// Hides the keyboard and reads the trimmed text. The saved Filter node is then rebuilt so
		// the search text is kept across the reload and later visits.
		if (v.equals(search_id)) {
			increment = 1;
			offset = 0;
			InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
	        searchString = search_text.getText().toString().trim();
	        
	        // When a SimpleList or DatePicker filter is loaded and saving is allowed, the node is
	        // deleted and rewritten with the search text plus the filter's own controls. When the
	        // search text is empty, nothing is written back after the delete.
	        if(controlType != null && !"0".equalsIgnoreCase(savefilter)) {

				if("5010".equalsIgnoreCase(xmlPageID)
						|| "5040".equalsIgnoreCase(xmlPageID)
						|| "5070".equalsIgnoreCase(xmlPageID)
						|| "5020".equalsIgnoreCase(xmlPageID)) {

					if(controlType.equalsIgnoreCase("SimpleList")){
						// For a SimpleList filter, both nodes are written only when controlId and
						// controlValue are both set. Otherwise only the delete happens.
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
						if(searchString  != null && !searchString .equalsIgnoreCase("")) {
							if(controlId != null && controlValue != null) {

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", searchString);

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "SimpleList", "ControlID", controlId, "ControlValue", controlValue);
							}
							
						}
					} else if(controlType.equalsIgnoreCase("DatePicker")) {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
						if(searchString  != null && !searchString .equalsIgnoreCase("")) {
							// Both date nodes are written only when both ControlIDs were loaded.
							// The date values themselves are not checked for null here.
							if(controlIdStartDate != null && controlIdEndDate != null) {

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", searchString);

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "DatePicker", "ControlID", controlIdStartDate, "ControlValue", controlValueStartDate);

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "DatePicker", "ControlID", controlIdEndDate, "ControlValue", controlValueEndDate);
							}

						}
					}
				}
			} else {

				 // With no filter control loaded, or with SaveFilter "0", only the transaction,
				 // low-stock and inventory pages rebuild the node, and profit and loss keeps its
				 // node unchanged. A SearchBar node is written only when filterOptionId is not
				 // "1", SaveFilter is not "0" and there is search text.
				 if("5010".equalsIgnoreCase(xmlPageID)
							|| "5040".equalsIgnoreCase(xmlPageID)
							|| "5070".equalsIgnoreCase(xmlPageID)) {
					
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
					if(!filterOptionId.equalsIgnoreCase("1")) {
					if (!"0".equalsIgnoreCase(savefilter)) {
						if(searchString  != null && !searchString .equalsIgnoreCase("")) {
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
									"ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", searchString);
						}
					}
					}
				}
			}
		}
		
		// Opens the filter screen for this report, passing the current search text and page id,
		// then finishes this screen.
		if (v.equals(tv_filter) || v.equals(img_filter)) {
			increment = 1;
			offset = 0;
			if (getIntent().hasExtra("all_trans")) {
				Intent intent = new Intent(MailList.this, AllTransLogFilter.class);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("profit_loss")) {
				Intent intent = new Intent(MailList.this, MailListFilter.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
				intent.putExtra("text", "Profit/Loss Filter");
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("low_stock")) {
                Intent intent = new Intent(MailList.this, LowStockFilter.class);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (getIntent().hasExtra("inventory")) {
                Intent intent = new Intent(MailList.this, InventoryReportFilter.class);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
		}
		
		// Opens Sorting with a report marker extra. The inventory report sends its marker under
		// the key "invReport" rather than "inventory". getAllValuesFrominventoryTable reads
		// sortParam and orderParam extras when they are present.
		if (v.equals(tv_sorting)|| v.equals(img_sorting)) {
			if (getIntent().hasExtra("profit_loss")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("profit_loss", "profit_loss");
				intent.putExtra("text", "Profit/Loss Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("all_trans")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("all_trans", "all_trans");
				intent.putExtra("text", "All Transactions Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("low_stock")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("low_stock", "low_stock");
				intent.putExtra("text", "Low Stock Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("inventory")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("invReport", "invReport");
				intent.putExtra("text", "Inventory Report Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		
		// Starts the reload for a search. searching = true makes the low-stock query return every
		// match in one list, while the other reports still load one page. The reset link is shown
		// even when the search text is empty.
		if (v.equals(image_search)) {
			reset_filter.setVisibility(View.VISIBLE);
			increment = 1;
			offset = 0;
			searching = true;
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}
		
		// Opens the help section for this report. If several report extras are present, the last
		// matching putExtra wins.
		if (v.equals(layout_help) || v.equals(tv_help)
				|| v.equals(tv_img_help)) {
			Intent intent = new Intent(MailList.this, HelpDetails.class);
			if (getIntent().hasExtra("profit_loss")) {
				intent.putExtra("SectionName", "ProfitAndLoss");
			}
			if (getIntent().hasExtra("all_trans")) {
				intent.putExtra("SectionName", "AllTransactions");
			}
			if (getIntent().hasExtra("low_stock")) {
				intent.putExtra("SectionName", "LowStockReport");
			}
			if (getIntent().hasExtra("inventory")) {
				intent.putExtra("SectionName", "InventoryReports");
			}
			startActivity(intent);
		}
		
		// Opens the profit and loss summary with the same period extras this screen was given.
		// start and end are copied only as a pair. Unlike the filter and sort paths, this screen
		// is not finished.
		if (v.equals(tv_summary)) {
			Intent intent = new Intent(MailList.this, ProfitLossSummary.class);
			if (getIntent().hasExtra("today")) {
				intent.putExtra("today", "today");
			}
			if (getIntent().hasExtra("week")) {
				intent.putExtra("week", "week");
			}
			if (getIntent().hasExtra("month")) {
				intent.putExtra("month", "month");
			}
			if (getIntent().hasExtra("year")) {
				intent.putExtra("year", "year");
			}
			if (getIntent().hasExtra("start") && getIntent().hasExtra("end")) {
				intent.putExtra("start", getIntent().getStringExtra("start"));
				intent.putExtra("end", getIntent().getStringExtra("end"));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		// Clears controlType and controlId, sets the shared filterOptionId to "0" and deletes the
		// saved Filter node. It then opens this screen again with only the title and the report
		// marker, so no filter extras reach the new load. controlValue and the date fields are
		// left unchanged in this instance.
		if(v == reset_filter) {
			controlType = null;
			controlId = null;
			filterOptionId = "0";
			
			new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
			
			Intent intent = new Intent(MailList.this, MailList.class);
			if("5010".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "All Transactions");
				intent.putExtra("all_trans", "all_trans");
			} 
			if("5040".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Low Stock Report");
				intent.putExtra("low_stock", "low_stock");
			} 
			if("5070".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Inventory Report");
				intent.putExtra("inventory", "inventory");
			}
			if("5020".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Profit & Loss");
				intent.putExtra("profit_loss", "profit_loss");
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		// With an empty page field, only the current page number is written back and nothing
		// loads. Otherwise the list goes to page 1 at row 0.
		if (v == btn_first) {
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				prevVisibleItem = 0;
				increment = 1;
				offset = 0;
				new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
		
		// Moves back one page. checkpageNo is the page field's number while isGoClicked is set,
		// and increment otherwise. With 5 rows per page on page 3 (offset 10), increment becomes 2
		// and offset 5. A field number above increment changes neither value, but the page still
		// reloads.
		if (v == btn_prev) {
			prevVisibleItem = 0;
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				int checkpageNo = increment;
				if(isGoClicked) {
					checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				}
			if (checkpageNo <= increment) {
				if (checkpageNo >= 1)
					increment = checkpageNo - 1;
				offset -= NUM_ITEMS_PAGE;
			}
			new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
		
		// Moves forward one page and rebuilds offset from zero. With 5 rows per page on page 2 of
		// 4, checkpageNo is 2, increment becomes 3 and offset 0 + 10 = 10.
		if (v == btn_next) {
			prevVisibleItem = 0;
			offset = 0;
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				// Non-empty page_no text must parse as an integer here. If it equals pageCount,
				// or is below the current page, the current page is used instead.
				int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				if(pageCount == checkpageNo || checkpageNo < increment) {
					checkpageNo = increment;
				}
			if (checkpageNo >= increment) {
				increment = checkpageNo + 1;
				// The last-page case sets offset directly as (pageCount - 1) * NUM_ITEMS_PAGE.
				// Because offset was set to zero above, the other case gives (increment - 1) *
				// NUM_ITEMS_PAGE as well.
				if (increment == pageCount)
					offset = (pageCount - 1) * NUM_ITEMS_PAGE;
				else
					offset += (increment - 1) * NUM_ITEMS_PAGE;
			}
			new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
		 
		// Jumps to the last page. With 23 rows and 5 per page, pageCount is 5 and offset 20, which
		// shows rows 21 to 23.
		if (v == btn_last) {
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				prevVisibleItem = 0;
				increment = pageCount;
				offset = (pageCount - 1) * NUM_ITEMS_PAGE;
				new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
	}

	/**
	 * Supplies the mail_list layout and sets the inherited showbackIcon flag true before
	 * returning.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.mail_list;
	}

	// Builds the rows for the current report type: picks a query, counts the matches and
	// copies one page of results into RowData objects.
	private ArrayList<RowData> getAllValuesFrominventoryTable() {
		// Resets the scroll tracker, then runs the branch for each report extra present. Each
		// branch works out its sort column and direction from the loaded settings and lets the
		// sortParam and orderParam extras override them. It then picks a row query and a count
		// query by filter and search text, stores the count and appends one page of rows. The
		// result is the shared list that onPreExecute created.
		prevVisibleItem = 0;
		if(getIntent().hasExtra("low_stock")){
			String paramsInsert = null;
			String queryNoProducts = null;
			String limitLowStock= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			// The default order is newest product first. ColumnName from the display settings can
			// switch it to product name or product number, and any other value keeps CreatedOn.
			String orderByLowStock = "CreatedOn";
			String orderDirectionLowStock = "DESC";
			if(this.ColumnName!=null){
				if(this.ColumnName.equalsIgnoreCase("ProductName")){
					orderByLowStock="Name";
				}
				if(this.ColumnName.equalsIgnoreCase("ProductNumber")){
					orderByLowStock="ProductNumber";
				}
			}
			// The sort extras are written into SortingDirection and ColumnName, so on this screen
			// they win on every later load. Here "Product Name" and "Product Number" with a space
			// are accepted too.
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("ProductName") || this.ColumnName.equalsIgnoreCase("Product Name") ){
						orderByLowStock="Name";
					}
					if(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number") ){
						orderByLowStock="ProductNumber";
					}
				}
			}
			// Only "Ascending" or "ASC" give ASC. Any other non-null value gives DESC, and null
			// keeps the default DESC.
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionLowStock="ASC";
				}else{
					orderDirectionLowStock="DESC";
				}
			}
			// SQL is built only for page 5040, which doInBackground sets for low_stock. With any
			// other id both queries stay null, count is 0 and no rows load.
			if ("5040".equalsIgnoreCase(xmlPageID)){
				// Each row is one active inventory item of an active product whose minimum stock
				// level is above its quantity on hand. A minimum of 10 with 4 on hand gives 6 > 0
				// and is listed, while 10 on hand gives 0 and is not. The category join is LEFT,
				// so products without a category still appear, with a null Category.
				String paramsLowStockDefault = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
						+ "LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID "
						+ "WHERE P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";

				String paramsNoPrductsLowStockDefault=   "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
						+ "LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID "
						+ "WHERE P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";


				// The search matches the text anywhere in the product name or the product number.
				// Single quotes in the text are doubled so they stay inside the SQL string
				// literal.
				String paramsSearchLowStockDefault =  "Select Distinct  P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' "
						+ "OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";


				String paramsNoPrductsSearchLowStockDefault =  "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' "
						+ "OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";


				// These two queries end with " AND " and are completed below with an IsDisabled
				// test, GROUP BY and ORDER BY.
				String paramsALLLowStockDefault =   "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where Iv.ActiveStatus='1' "
						+ "AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND ";

				String paramsNoPrductsALLLowStockDefault =   "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where Iv.ActiveStatus='1' "
						+ "AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND ";

				String paramsALLSearchLowStockDefault =  "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) "
						+ "AND ";

				String paramsNoPrductsALLSearchLowStockDefault =  "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) "
						+ "AND ";
				// The filter comes either from intent extras (SimpleList plus active, inactive,
				// location or category) or from the loaded SimpleList control's value. The checks
				// are tried in the order shown, and the first match wins.
				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					// The Active and Inactive filters differ only in the value of P.IsDisabled,
					// '0' or '1'.
					if(getIntent().hasExtra("active") ||(controlValue!=null&&controlValue.equalsIgnoreCase("Active"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsALLSearchLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLSearchLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}else{
							paramsInsert = paramsALLLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}
					}else if(getIntent().hasExtra("inactive") || (controlValue!=null&&controlValue.equalsIgnoreCase("Inactive"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsALLSearchLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLSearchLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}else{
							paramsInsert = paramsALLLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}
					}else if(getIntent().hasExtra("location") || (controlValue!=null&&controlValue.equalsIgnoreCase("Location"))){
						String locationGUID =null;
						if(getIntent().hasExtra("location")){
							locationGUID =getIntent().getStringExtra("location");
						}else{
							locationGUID =controlValue;
						}
						locationGUID = escapeQuotes(locationGUID);
						if(locationGUID!=null){
							if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
								searchString = searchString.replace("%", "/%");
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped"
										+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID "
										+ "JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
								queryNoProducts = "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";
							}else{
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped"
										+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID "
										+ "JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
								queryNoProducts = "Select count(*) as noOfRecords From Product P Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							}
						}
					}else if(getIntent().hasExtra("category") || (controlValue!=null&&controlValue.equalsIgnoreCase("Category"))){
						String CategoryGUID =null;
						if(controlValue!=null){
							CategoryGUID =controlValue;
						}else{
							CategoryGUID =getIntent().getStringExtra("inventoryCategory");
						}
						CategoryGUID = escapeQuotes(CategoryGUID);

						String paramsCategoryLowStockDefault ="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv JOIN Category C where P.ProductGUID=Iv.ProductGUID AND C.CategoryGUID=P.DefaultCategoryGUID ";
						String paramsNoPrductsCategoryLowStockDefault =   "Select count(*) as noOfRecords From Product P Join InventoryItems Iv JOIN Category C where P.ProductGUID=Iv.ProductGUID AND C.CategoryGUID=P.DefaultCategoryGUID ";
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsCategoryLowStockDefault+"AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts =   paramsNoPrductsCategoryLowStockDefault+"AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";
						}else{
							paramsInsert =paramsCategoryLowStockDefault+"AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsCategoryLowStockDefault+"AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC";
						}
					}else{
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchLowStockDefault;
							queryNoProducts = paramsNoPrductsSearchLowStockDefault;
						}else{
							paramsInsert = paramsLowStockDefault;
							queryNoProducts =  paramsNoPrductsLowStockDefault;
						}
					}
				}
				else if(getIntent().hasExtra("DatePicker") || (controlType!=null&&controlType.equalsIgnoreCase("DatePicker"))){

					String startDate = null;
					String endDate = null;
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Order By P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts= "Select count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) ";
						}else{
							// Without search text this row query has no GROUP BY or ORDER BY, so
							// the sort settings do not apply to it.
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) ";
							queryNoProducts= "Select count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) ";
						}
					}
				}else {
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchLowStockDefault;
						queryNoProducts = paramsNoPrductsSearchLowStockDefault;
					}else{
						paramsInsert = paramsLowStockDefault;
						queryNoProducts =  paramsNoPrductsLowStockDefault;
					}
				}
			}

			// The count comes from CommonMethods.noOfRecord run on the count query. doInBackground
			// works out pageCount from it.
			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			if(paramsInsert!=null){
				// a search run loads every match at once, otherwise one page is loaded
				if(searching){
					// The flag is cleared before the query runs, so the next page change adds
					// LIMIT again.
					searching = false;
					cur = DBAdapter.query(paramsInsert, null);
				}else
					cur = DBAdapter.query(paramsInsert+limitLowStock, null);
			}
			// Each row is read before moveToNext, so the cursor must already be on its first row
			// when DBAdapter.query returns it. The loop runs getCount() times and makes one
			// RowData per row.
			if (cur!=null) {
				if (cur.getCount()>0) {
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						allow=true;
						// Looks up the unit name for each row from its UnitGUID and adds a leading
						// space so it can follow a quantity.
						unit= " "+new CommonMethods(this).getUnitbyUnitGUID(cur.getString(cur.getColumnIndex("UnitGUID")));
						// Low-stock fields: C1 name, C2 product number, C3 category, C4 on hand,
						// C5 fulfilled, C6 sold, C7 sold and shipped, C8 unit. ProgressAdapter
						// shows C6 as "Q B", C7 as "Q S", and C4 minus C7 as the projected
						// quantity.
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						rowData.setmR1C2(cur.getString(cur.getColumnIndex("Number")));
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Category")));
						rowData.setmR1C4(cur.getString(cur.getColumnIndex("QtyOnHand")));
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("QtyFulfilled")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("QtySold")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("QtySoldShipped")));
						rowData.setmR1C8(unit);
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}

			if(cur!=null)
				cur.close();
		}
		// All-transactions block. The default order is by product name, descending. Only a
		// ProductNumber setting changes the column, and its leading space is removed by trim()
		// when the ORDER BY is built.
		if(getIntent().hasExtra("all_trans")){
			String paramsInsert = null;
			String queryNoProducts = null;
			String limitAllTrans= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			String orderByAllTrans = "Name";
			String orderDirectionAllTrans = "DESC";
			if(this.ColumnName!=null && this.ColumnName.equalsIgnoreCase("ProductNumber")){
				orderByAllTrans=" ProductNumber";
			}
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number") ){
						orderByAllTrans=" ProductNumber";
					}
				}
			}
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionAllTrans="ASC";
				}else{
					orderDirectionAllTrans="DESC";
				}
			}
			// SQL is built only for page 5010.
			if (xmlPageID.equalsIgnoreCase("5010")){
				// Each row is one active transaction of an active product at an active location.
				// The location join is written as LEFT, but the WHERE test on inv.ActiveStatus
				// keeps only rows that found an active location.
				String paramsAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ "From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";

				String paramsNoPrductsAllTransactionsDefault =   "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";

				// The search variant always sorts by product name ascending, whatever the sort
				// settings are.
				String paramsSearchStringAllTransactionsDefault =  "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
						+ "From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID"
						+ " where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P.Name ASC ";

				String paramsNoPrductsSearchStringAllTransactionsDefault =  "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID"
						+ " where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";

				// The InOut and AddedModified base queries end in " AND " or " where ". They are
				// completed below with a single TransType or TransActionType test.
				String paramsInOutAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";
				String paramsNoPrductsInOutAllTransactionsDefault = "SELECT count(*) as noOfRecords From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";

				String paramsInOutSearchStringAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";
				String paramsNoPrductsInOutSearchStringAllTransactionsDefault = "SELECT count(*) as noOfRecords From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";

				String paramsAddedModifiedAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where ";
				String paramsNoPrductsAddedModifiedAllTransactionsDefault = "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where ";

				String paramsSearchStringAddedModifiedAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";
				String paramsNoPrductsSearchStringAddedModifiedAllTransactionsDefault = "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";

				// Sub-filters: "Inventory In" is TransType 1, "Inventory Out" TransType 2, "Direct
				// Sale" TransType 3, "Added" TransActionType '1' and "Modified" TransActionType
				// '2'. The location filter here is matched on controlId rather than controlValue.
				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					if(getIntent().hasExtra("invin") || (controlValue!=null&&controlValue.equalsIgnoreCase("Inventory In"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsInOutSearchStringAllTransactionsDefault+" Tl.TransType =1  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutSearchStringAllTransactionsDefault+" Tl.TransType =1 ";
						}else{
							paramsInsert = paramsInOutAllTransactionsDefault+" Tl.TransType =1  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutAllTransactionsDefault+" Tl.TransType =1 ";
						}
					}else if(getIntent().hasExtra("invout") || (controlValue!=null&&controlValue.equalsIgnoreCase("Inventory Out"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsInOutSearchStringAllTransactionsDefault+" Tl.TransType =2  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutSearchStringAllTransactionsDefault+" Tl.TransType =2 ";
						}else{
							paramsInsert = paramsInOutAllTransactionsDefault+" Tl.TransType =2  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutAllTransactionsDefault+" Tl.TransType =2 ";
						}
					}else if(getIntent().hasExtra("directSale") || (controlValue!=null&&controlValue.equalsIgnoreCase("Direct Sale"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							String paramsSearchStringAllTransactionsDirectSale = "Select DISTINCT P.Name As ProductName ,soli.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
									+ "From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3 "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							paramsInsert = paramsSearchStringAllTransactionsDirectSale;
							queryNoProducts = "Select count(*) as noOfRecords From TransactionLog Tl  Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3 "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}else{
							String paramsAllTransactionsDirectSale =   "Select DISTINCT P.Name As ProductName ,soli.InventoryGUID AS InventoryGUID,Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate From TransactionLog Tl "
									+ "Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3  and soli.SaleUsingInventory = '0' "
									+ " AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							paramsInsert = paramsAllTransactionsDirectSale;
							queryNoProducts = "Select DISTINCT count(*) as noOfRecords From TransactionLog Tl Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3  and soli.SaleUsingInventory = '0' "
									+ " AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}
					}
					else if(getIntent().hasExtra("added") || (controlValue!=null&&controlValue.equalsIgnoreCase("Added"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1' ";
						}else{
							paramsInsert = paramsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1' ";
						}
					}
					else if(getIntent().hasExtra("modified") || (controlValue!=null&&controlValue.equalsIgnoreCase("Modified"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2' ";
						}else{
							paramsInsert = paramsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2' ";
						}
					}
					else if(getIntent().hasExtra("location") || (controlId!=null&&controlId.equalsIgnoreCase("Location"))){
						// Location works as in the low-stock block: the intent extra wins over
						// controlValue, and a null GUID leaves both queries null.
						String LocationGUID =null;
						if(getIntent().hasExtra("location")){
							LocationGUID =getIntent().getStringExtra("location");
						}else{
							LocationGUID =controlValue;
						}
						LocationGUID = escapeQuotes(LocationGUID);
						if(LocationGUID!=null){
							if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
								searchString = searchString.replace("%", "/%");
								// Here the search test sits in the location join's ON clause
								// rather than in WHERE.
								paramsInsert = "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
										+ "From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') where Tl.InventoryGUID= '"+LocationGUID+"' AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
								queryNoProducts=   "Select count(*) as noOfRecords From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') where Tl.InventoryGUID= '"+LocationGUID+"' AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'";
							}else{
								paramsInsert = "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
										+ "From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where Tl.InventoryGUID= '"+LocationGUID+"' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
								queryNoProducts=   "Select count(*) as noOfRecords From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where Tl.InventoryGUID= '"+LocationGUID+"' ";
							}
						}
					}
					else{
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringAllTransactionsDefault;
							queryNoProducts = paramsNoPrductsSearchStringAllTransactionsDefault;
						}else{
							paramsInsert = paramsAllTransactionsDefault;
							queryNoProducts = paramsNoPrductsAllTransactionsDefault;
						}
					}
				}
				else if(getIntent().hasExtra("DatePicker") || (controlType!=null&&controlType.equalsIgnoreCase("DatePicker"))){
					String startDate = null;
					String endDate = null;
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							paramsInsert="Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate, p.CreatedOn AS CreatedOn, p.DownloadOn AS DownloadOn  "
									+ "From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' Order By P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts= "Select count(*) as noOfRecords From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}
						else{
							paramsInsert="Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate, p.CreatedOn AS CreatedOn, p.DownloadOn AS DownloadOn  "
									+ "From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' Order By P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts= "Select count(*) as noOfRecords From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) "
									+ "AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}
					}
				}else	{
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchStringAllTransactionsDefault;
						queryNoProducts = paramsNoPrductsSearchStringAllTransactionsDefault;
					}else{
						paramsInsert = paramsAllTransactionsDefault;
						queryNoProducts = paramsNoPrductsAllTransactionsDefault;
					}
				}
			}

			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			// Unlike the low-stock block, this block always adds LIMIT, so the searching flag has
			// no effect on it.
			if(paramsInsert!=null)
				cur = DBAdapter.query(paramsInsert+limitAllTrans, null);
			if (cur!=null) {
				if (cur.getCount()>0) {
					allow=true;
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						String TransType="";
						String TransAction="";
						cur.getString(cur.getColumnIndex("TotalQuantityAfterTrans"));
						// TransType codes become labels: 1 gives "In", 2 "Out" and 3 "Direct
						// Sale". Any other code leaves the label empty, and ProgressAdapter shows
						// an empty label in orange.
						if(cur.getString(cur.getColumnIndex("TransType")).equals("1")){
							TransType = "In";
						}
						else if(cur.getString(cur.getColumnIndex("TransType")).equals("2")){
							TransType = "Out";
							new CommonMethods(this).subDecimal(cur.getString(cur.getColumnIndex("AvailableQuantityBeforeTrans")),cur.getString(cur.getColumnIndex("TransQuantity")));
						}
						else if(cur.getString(cur.getColumnIndex("TransType")).equals("3")){
							TransType = "Direct Sale";
						}
						// TransActionType codes become labels: null gives "Sale", 3 "Purchase", 4
						// "Sales", 1 "Stock Adjustment" and 2 "Stock Transfer". Any other code
						// gives an empty string.
						if(cur.getString(cur.getColumnIndex("TransActionType"))==null){
							TransAction="Sale";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("3")){
							TransAction="Purchase";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("4")){
							TransAction="Sales";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("1")){
							TransAction="Stock Adjustment";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("2")){
							TransAction="Stock Transfer";
						}
						unit= " "+new CommonMethods(this).getUnitbyUnitGUID(cur.getString(cur.getColumnIndex("UnitGUID")));
						// All-transactions fields: C1 name, C2 action label, C3 product number, C4
						// In/Out label, C5 and C6 unit purchase and unit sale price, C7 quantity
						// before, C8 quantity moved, C9 quantity after, C10 unit, C11 the raw
						// TransDate. The location goes into its own field.
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						rowData.setmR1C2(TransAction);
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Number")));
						rowData.setmR1C4(TransType);
						rowData.setTransLocation(cur.getString(cur.getColumnIndex("Location")));
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("UnitSalePrice")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("AvailableQuantityBeforeTrans")));
						rowData.setmR1C8(cur.getString(cur.getColumnIndex("TransQuantity")));
						rowData.setmR1C9(cur.getString(cur.getColumnIndex("TotalQuantityAfterTrans")));
						rowData.setmR1C10(unit);
						rowData.setmR1C11(cur.getString(cur.getColumnIndex("TransDate")));
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}
			if(cur!=null)
				cur.close();
		}
		// Inventory block. It works out the sort column and direction the same way as the
		// low-stock block.
		if(getIntent().hasExtra("inventory")){
			String paramsInsert = null;
			String queryNoProducts = null;
			String limitInventory= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			String orderByInventory = "CreatedOn";
			String orderDirectionInventory = "DESC";
			if(this.ColumnName!=null){
				if(this.ColumnName.equalsIgnoreCase("ProductName")){
					orderByInventory="Name";
				}
				if(this.ColumnName.equalsIgnoreCase("ProductNumber")){
					orderByInventory="ProductNumber";
				}
			}
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("ProductName") || this.ColumnName.equalsIgnoreCase("Product Name") ){
						orderByInventory="Name";
					}
					if(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number") ){
						orderByInventory="ProductNumber";
					}
				}
			}
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionInventory="ASC";
				}else{
					orderDirectionInventory="DESC";
				}
			}
			// SQL is built only for page 5070.
			if (xmlPageID.equalsIgnoreCase("5070")){
				// Each row is one active inventory item of an active product, with no stock-level
				// test.
				String paramsInventoryDefault =   "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
						+ "AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
				String paramsNoPrductsInventoryDefault =   "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv "
						+ " where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' ";

				String paramsSearchStringInventoryDefault =  "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
						+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
				String paramsNoPrductsSearchStringInventoryDefault = "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv "
						+ " where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' ";


				// Only a location filter narrows this report. Any other SimpleList value uses the
				// default queries.
				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					if(getIntent().hasExtra("location") || (controlId!=null&&controlId.equalsIgnoreCase("Location"))){
						String locationGUID = null;
						if(getIntent().hasExtra("location")){
							locationGUID =getIntent().getStringExtra("location");
						}else{
							locationGUID =controlValue;
						}
						locationGUID = escapeQuotes(locationGUID);
						if(locationGUID!=null){
							if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
								searchString = searchString.replace("%", "/%");
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped, "
										+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' "
										+ "AND P.ActiveStatus = '1' AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
								queryNoProducts =   "Select count(*) as noOfRecords From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1'"
										+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') ";
							}else{
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped, "
										+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' "
										+ "AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
								queryNoProducts =   "Select count(*) as noOfRecords From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' ";
							}

						}
					}else{
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringInventoryDefault;
							queryNoProducts = paramsNoPrductsSearchStringInventoryDefault;
						}else{
							paramsInsert = paramsInventoryDefault;
							queryNoProducts = paramsNoPrductsInventoryDefault;
						}
					}
				}

				else if(getIntent().hasExtra("DatePicker") || (controlType!=null&&controlType.equalsIgnoreCase("DatePicker"))){
					String startDate = null;
					String endDate = null;
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' and ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+"') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+"') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+"') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" '))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') Group By Iv.InventoryItemGUID Order By P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
							queryNoProducts= "Select count(*) as noOfRecords From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((Tl.TransDate >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND Tl.TransDate <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (Tl.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND Tl.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";

						}else{
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' and ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+"') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+"') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+"') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" '))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') Group By Iv.InventoryItemGUID Order By P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
							queryNoProducts= "Select count(*) as noOfRecords From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' and ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+"') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+"') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+"') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" '))) ";
						}
					}
				}else{
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchStringInventoryDefault;
						queryNoProducts = paramsNoPrductsSearchStringInventoryDefault;
					}else{
						paramsInsert = paramsInventoryDefault;
						queryNoProducts = paramsNoPrductsInventoryDefault;
					}
				}
			}

			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			if(paramsInsert!=null)
				cur = DBAdapter.query(paramsInsert+limitInventory, null);
			if (cur!=null) {
				if (cur.getCount()>0) {
					allow=true;
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						// For each row, CommonMethods.multiplyDecimal is applied to each unit
						// price and QtyOnHand to give the stock's total purchase value and total
						// sale value.
						String totalPurchase = new CommonMethods(this).multiplyDecimal(cur.getString(cur.getColumnIndex("UnitPurchasePrice")),cur.getString(cur.getColumnIndex("QtyOnHand")));
						String totalSale = new CommonMethods(this).multiplyDecimal(cur.getString(cur.getColumnIndex("UnitSalePrice")),cur.getString(cur.getColumnIndex("QtyOnHand")));
						unit= " "+new CommonMethods(this).getUnitbyUnitGUID(cur.getString(cur.getColumnIndex("UnitGUID")));
						// Inventory fields: C1 name, C3 product number, C4 unit, C5 unit purchase
						// price, C6 unit sale price, C7 on hand, C8 and C9 the two totals. C2 is
						// not set.
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Number")));
						rowData.setmR1C4(unit);
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("UnitSalePrice")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("QtyOnHand")));
						rowData.setmR1C8(totalPurchase);
						rowData.setmR1C9(totalSale);
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}
			if(cur!=null)
				cur.close();
		}
		// Profit and loss block. The default order is newest order first. OrderNumber is cast to
		// decimal so order numbers sort by value: 9 comes before 10, where text order would put
		// "10" first.
		if(getIntent().hasExtra("profit_loss")){
			String paramsInsert = null;
			String queryNoProducts = null;
			String limitProfitLoss= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			String orderByProfitLoss = "so.CreatedOn";
			String orderDirectionProfitLoss = "DESC";
			if(this.ColumnName!=null){
				if(this.ColumnName.equalsIgnoreCase("OrderNumber")){
					orderByProfitLoss="cast(so.OrderNumber as decimal)";
				}
				if(this.ColumnName.equalsIgnoreCase("ClosedDate")){
					orderByProfitLoss="so.ClosedOn";
				}
			}
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("OrderNumber") || this.ColumnName.equalsIgnoreCase("Order Number") ){
						orderByProfitLoss="cast(so.OrderNumber as decimal)";
					}
					if(this.ColumnName.equalsIgnoreCase("ClosedDate") || this.ColumnName.equalsIgnoreCase("Closed Date") ){
						orderByProfitLoss="so.ClosedOn";
					}
				}
			}
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionProfitLoss="ASC";
				}else{
					orderDirectionProfitLoss="DESC";
				}
			}
			// SQL is built only for page 5020.
			if("5020".equalsIgnoreCase(xmlPageID)){

				// Each row is one active, closed order whose CurrentOrderStatusID is not 4. Line
				// totals come from subqueries over that order's active line items, matched on
				// upper-cased GUIDs so letter case does not matter. NetProfitAmt is
				// TotalAmountPayable minus the purchase total, and NetProfitLossPercent is that
				// amount over the purchase total times 100, rounded to 2 places: payable 120 with
				// purchase 100 gives 20 and 20.0. ProfitExclTax also subtracts TotalTax and
				// TotalDeliveryFee: with tax 10 and delivery 5 it is 5, or 5.0 percent.
				String paramsProfitLossDefault = "SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],"
						+ "so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,"
						+ "c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
				String paramsNoPrductsProfitLossDefault = "SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) "
						+ "from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],"
						+ "so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,"
						+ "c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				// The search variant matches the text anywhere in OrderNumber. Unlike the default
				// query, it does not test CurrentOrderStatusID.
				String paramsSearchStringProfitLossDefault  ="SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])"
						+ " AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND so.[ActiveStatus] = 1 AND so.IsClosed=1 ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
				String paramsNoPrductsSearchStringProfitLossDefault  = "SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.SalesOrderGUID)) AS ProfitExclTaxPercent,so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND so.[ActiveStatus] = 1 AND so.IsClosed=1 ";


				// The period base queries stop after the WHERE clause. Each period branch appends
				// its own ClosedOn range and ORDER BY.
				String paramsProfitLossTodayWeekMonthYearDefault ="SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				String paramsNoPrductsProfitLossTodayWeekMonthYearDefault ="SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from  SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				String paramsSearchStringProfitLossTodayWeekMonthYearDefault ="SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				String paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault ="SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				// Period filters come from the today, week, month or year extras, or from the
				// loaded SimpleList control's controlId ("Today", "This Week", "This Month", "This
				// Year"), not from its controlValue. Each period also stores its range in
				// startDate and endDate and its WHERE tail in andQuery for the mail screen.
				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					if(getIntent().hasExtra("today") || "Today".equalsIgnoreCase(controlId) ){
						// Formats today's local date as yyyy-MM-dd, passes it through
						// CommonMethods.getUTCDate and widens it to 00:00:00 and 23:59:59 for the
						// ClosedOn range.
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						String today1 =  new CommonMethods(this).getUTCDate(currentDateandTime)+ " 00:00:00";
						String today2 =  new CommonMethods(this).getUTCDate(currentDateandTime)+ " 23:59:59";
						Log.i("Today"
								,  " today "+currentDateandTime+"today1 "+today1+" today2 "+today2);
						this.startDate = today1;
						this.endDate = today2;
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}

					}
					else if(getIntent().hasExtra("week") || "This Week".equalsIgnoreCase(controlId)){
						// The week runs from the date returned by getFirstDateOfWeek at 00:00:00
						// to today's converted date at 23:59:59.
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						currentDateandTime = new CommonMethods(this).getUTCDate(currentDateandTime)+ " 23:59:59";
						String currentDateandTimemonth;
						if((c.get(Calendar.MONTH) + 1) < 10){
							currentDateandTimemonth = c.get(Calendar.YEAR)+"-0"+(c.get(Calendar.MONTH) + 1);
						}else {
							currentDateandTimemonth = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1);
						}
						String week = getFirstDateOfWeek();
						Log.e("Week", " week "+week+" today "+currentDateandTime);
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							this.startDate = week;
							this.endDate = currentDateandTime;
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							this.startDate = week;
							this.endDate = currentDateandTime;
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
						Log.e("Week", " Query "+paramsInsert);
					}
					else if(getIntent().hasExtra("month") || "This Month".equalsIgnoreCase(controlId)){
						// The month runs from the first day of the current month. The month number
						// is padded to two digits: Calendar months count from 0, so index 2 plus 1
						// gives "-03". The end is the current date and time after
						// CommonMethods.filterDateTimeSpecificTimeZone.
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						currentDateandTime = new CommonMethods(this).filterDateTimeSpecificTimeZone(currentDateandTime+" "+new CommonMethods(this).gettime());
						String month;
						if((c.get(Calendar.MONTH) + 1) < 10){
							month = c.get(Calendar.YEAR)+"-0"+(c.get(Calendar.MONTH) + 1);
						}
						else{
							month = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1);
						}
						month = month + "-01";
						this.startDate = month;
						this.endDate = currentDateandTime;
						Log.e("Month",
								" month "+month+" today "+currentDateandTime);
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+"AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+"AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
						Log.e("Month", " Query "+paramsInsert);
					}else if(getIntent().hasExtra("year") || "This Year".equalsIgnoreCase(controlId) ){
						// The year runs from the first of January of the current year to the
						// converted current date and time.
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						currentDateandTime = new CommonMethods(this).filterDateTimeSpecificTimeZone(currentDateandTime+" "+new CommonMethods(this).gettime());
						String year = c.get(Calendar.YEAR)+"-01-01";
						this.startDate = year;
						this.endDate = currentDateandTime;
						Log.i("Year"
								,  " Year "+year+" today "+currentDateandTime);
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+c.get(Calendar.YEAR)+"-01-01 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery= " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery= " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
						Log.e("Year", " Query "+paramsInsert);
					}else{
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringProfitLossDefault;
							queryNoProducts = paramsNoPrductsSearchStringProfitLossDefault;
						}else{
							paramsInsert = paramsProfitLossDefault;
							queryNoProducts = paramsNoPrductsProfitLossDefault;
						}
					}
				}
				else if(getIntent().hasExtra("DatePicker") || "DatePicker".equalsIgnoreCase(controlType)){
					// Custom range. The raw dates are stored for the mail screen before their
					// quotes are doubled, and the query covers whole days on ClosedOn, from
					// 00:00:00 to 23:59:59.999. If a date is missing, the queries stay null and
					// the list is empty.
					String startDate = null;
					String endDate = null;
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					this.startDate = startDate;
					this.endDate = endDate;
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999')))";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert = paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999')))";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
					}
				}
				else{
					// With no filter, the default or search queries apply, and andQuery, startDate
					// and endDate keep whatever an earlier load set.
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchStringProfitLossDefault;
						queryNoProducts = paramsNoPrductsSearchStringProfitLossDefault;
					}else{
						paramsInsert = paramsProfitLossDefault;
						queryNoProducts = paramsNoPrductsProfitLossDefault;
					}
				}
			}

			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			if(paramsInsert!=null)
				cur = DBAdapter.query(paramsInsert+limitProfitLoss, null);
			if (cur!=null) {
				if (cur.getCount()>0) {
					allow=true;
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						// Profit and loss fields: C1 order number, C2 net profit, C3 its percent,
						// C4 profit excluding tax and delivery, C5 its percent, C6 purchase total,
						// C7 sales total, C8 ClosedOn, C9 TotalTax, C10 TotalDiscountAmount.
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("OrderNumber")));
						rowData.setmR1C2(cur.getString(cur.getColumnIndex("NetProfitAmt")));
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("NetProfitLossPercent")));
						rowData.setmR1C4(cur.getString(cur.getColumnIndex("ProfitExclTax")));
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("ProfitExclTaxPercent")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("TotalPurchasePriceAllItems")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("TotalSalesPriceAllItems")));
						rowData.setmR1C8(cur.getString(cur.getColumnIndex("ClosedOn")));
						rowData.setmR1C9(cur.getString(cur.getColumnIndex("TotalTax")));
						rowData.setmR1C10(cur.getString(cur.getColumnIndex("TotalDiscountAmount")));
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}
			if(cur!=null)
				cur.close();
		}
		// Returns the field itself. onPreExecute creates a new list before each load, so rows from
		// an earlier page are never carried over.
		return arrayListRowData;
	}

	// Doubles single quotes so a value can be placed inside a quoted SQLite literal.
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Back returns to Reports, like the toolbar arrow. Other keys return false without calling
	 * super, so this method does no default key handling for them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = new Intent(MailList.this, Reports.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		
		return false;
	}

	/**
	 * Enables the pager buttons from increment and pageCount. The first test turns all four off
	 * when everything fits on one page, but the tests after it set each button again. With 3 rows
	 * and 5 per page, pageCount and increment are both 1, so next and last stay off through the
	 * second test, and prev and first through the third.
	 */
	private void CheckEnable()
	{

		if(TOTAL_LIST_ITEMS<=NUM_ITEMS_PAGE){
			btn_next.setEnabled(false);
			btn_last.setEnabled(false);
			btn_prev.setEnabled(false);
			btn_first.setEnabled(false);
		}

		if (increment == pageCount) {
			btn_next.setEnabled(false);
			btn_last.setEnabled(false);
		}
		else {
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
	 * Required by OnScrollListener. Changes of scroll state are not used.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}



	/**
	 * Shows the pagination bar when the first visible row index grows, that is, when scrolling
	 * down, and hides it when the index shrinks. The index is stored so each call compares against
	 * the one before.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (prevVisibleItem != firstVisibleItem) {
			if (prevVisibleItem < firstVisibleItem) {
				Log.i("Vendors", "scrolling down...123");
				linearlayout_pagination.setVisibility(View.VISIBLE);
			}
			else {
				Log.i("Vendors", "scrolling up...321");
				linearlayout_pagination.setVisibility(View.GONE);
			}
			prevVisibleItem = firstVisibleItem;
		}	
	}

	/**
	 * Loads the page typed in the page field. The local increment keeps the page shown before the
	 * jump, and it is used to restore the field and offset when the number is rejected. offset is
	 * added to rather than set, so callers set it to 0 first, as the Go handler does: page 4 with
	 * 5 rows per page gives offset 15.
	 */
	private void performPageJump() {
		InputMethodManager imm = 
				(InputMethodManager) getBaseContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
		int increment = this.increment;
		try {
			if(((page_no.getText().toString().trim() != null)&&(page_no.getText().toString().trim().equals("")!=true))){
				int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				// Accepted numbers run from 1 to pageCount. Any accepted number, forward or back,
				// becomes increment and sets offset the same way.
				if((checkpageNo != 0)&&(checkpageNo<=pageCount)){
					if(checkpageNo>=this.increment){
						this.increment = checkpageNo;
						offset += (checkpageNo-1)*NUM_ITEMS_PAGE;
						new LoadScreenAsyncTaskClass().execute();
					}
					else
					{
						if(checkpageNo<=this.increment)
						{
							if(checkpageNo >=1) this.increment = checkpageNo;
						offset += (checkpageNo-1)*NUM_ITEMS_PAGE;
						new LoadScreenAsyncTaskClass().execute();
						}
						else
						{
							if(checkpageNo==1)
							{
								this.increment = 1;
								offset = 0;
								new LoadScreenAsyncTaskClass().execute();
							}
							else
							{
								this.increment = pageCount;
								offset = pageCount*NUM_ITEMS_PAGE-NUM_ITEMS_PAGE;
								new LoadScreenAsyncTaskClass().execute();
							}
						}
					}
					// Cleared only after an accepted number. A rejected number leaves isGoClicked
					// set.
					isGoClicked = false;
				}
				else
				{
					// For a rejected number: a toast, offset rebuilt for the page still shown, and
					// that page number written back into the field.
					Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
					offset = (increment-1)*NUM_ITEMS_PAGE;
					page_no.setText(increment + "");
				}
			}
			else
			{
				Toast.makeText(this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
				page_no.setText(increment + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get total number of records depending on query.
	 * 
	 * @param sqlQuery
	 *            String.
	 * @return total number of records.
	 */
	public int noOfRecord(String sqlQuery)
	{
		// Returns the number of rows the query yields, not the number stored in its noOfRecords
		// column. The column is read only to check that it is not null. A count query grouped into
		// three groups returns 3. The cursor is closed before the method returns.
		int noOfRecords = 0;
		Cursor cursor = DBAdapter.query(sqlQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if(cursor.getString(cursor.getColumnIndex("noOfRecords"))!=null){
			noOfRecords =  cursor.getCount();
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return noOfRecords;
	}

	/**
	 * Returns the date of the most recent Sunday, today included, as yyyy-MM-dd. Date.getDay
	 * counts from 0 for Sunday to 6 for Saturday, and the US first day of the week is
	 * Calendar.SUNDAY, which is 1, so startDay equals getDay. On a Wednesday getDay is 3, so three
	 * days are taken off. Date.setDate rolls back into the previous month when the day number
	 * drops to zero or below.
	 */
	private String getFirstDateOfWeek() {
	    Calendar cal = Calendar.getInstance(Locale.US);
	    Date d = Calendar.getInstance(Locale.US).getTime();
	    int currDay = d.getDay();
	    int startDay = currDay - cal.getFirstDayOfWeek() + 1;
	    d.setDate(d.getDate()-startDay);
	    cal = Calendar.getInstance(Locale.US);
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	    return dateFormat.format(d);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Keeps the menu and inflates mail_menu into it. Returning true shows the menu.
		this.menu=menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mail_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// The mail item opens MailReports only after a load has returned rows. Every item then
		// passes on to super.
		switch (id) {
		case R.id.mail:
			if(isRightClick)
			{
				menuMailReports();
			}

			break;

		default:

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Passes the report type, title and report marker to MailReports. For profit and loss it also
	 * passes the period bounds and andQuery from the last load, which are null if no period filter
	 * has run. This screen then finishes.
	 */
	private void menuMailReports()
	{
		Log.i("Time", "*******"+new CommonMethods(this).getTimeZone());
		Intent intent = new Intent(MailList.this,MailReports.class);
		if (getIntent().hasExtra("low_stock"))
		{	
			intent.putExtra("title","Low Stock Report");
			intent.putExtra("low_stock","low_stock");
			intent.putExtra("reportType", "lowstock");
		} 

		if (getIntent().hasExtra("all_trans"))
		{	
			intent.putExtra("title","All Transaction Report");
			intent.putExtra("all_trans","all_trans");
			intent.putExtra("reportType", "transaction");
		}
		if (getIntent().hasExtra("inventory"))
		{	
			intent.putExtra("title","Inventory Report");
			intent.putExtra("inventory","inventory");
			intent.putExtra("reportType", "inventory");
		}
		if (getIntent().hasExtra("profit_loss"))
		{	
			intent.putExtra("title","Profit Loss Report");
			intent.putExtra("profit_loss","profit_loss");
			intent.putExtra("reportType", "ProfitLoss");
			intent.putExtra("startDate", startDate);
			intent.putExtra("endDate", endDate);
			intent.putExtra("andQuery", andQuery);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Holds the views found once per inflated row and kept in the row's tag. Only the fields used
	 * by the current report's layout are filled, and the rest stay null.
	 */
	class ViewHolder
	{
		TextView last_row;
		TextView tv_product_name;
		TextView tv_product_number;
		TextView tv_modified;
		TextView tv_category;
		TextView tv_sku;
		TextView tv_productname;
		TextView tv_inv_type;
		TextView tv_qty_avail;
		TextView tv_qty_on_hand;
		TextView tv_qty_booked;
		TextView tv_qty_current;
		TextView tv_qty_fulfilled;
		TextView tv_qty_projected;
		TextView tv_qty_transaction;
		TextView tv_loc;
		TextView tv_qty_sold;
		TextView tv_tax_excl;
		TextView tv_tax_excl_percent;
		TextView tv_tax_incl;
		TextView tv_tax_incl_percent;
		TextView tv_transaction_date;
		LinearLayout layout_last;
		TextView last_column;
		ImageView im_currency_tax_excl, 
		im_currency_tax_incl,im_currency_tot_disc,
		im_currency_tot_tax;
		ImageView im_currency_tsp;
		ImageView im_currency_usp;
		ImageView im_currency_tpp;
		ImageView im_currency_upp;
		TextView tv_tot_tax;
		TextView tv_tot_disc;
		TextView tv_tsp;
		TextView tv_tpp;
		TextView tv_usp;
		TextView tv_upp;
		TextView tv_order_closedon;
	}

	/*
	 * List adapter that fills each row's views from RowData; the row layout
	 * depends on which report the intent asks for.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> { // Adapter
		// class

		private ArrayList<RowData> items;
		private Context ctx;
		private LayoutInflater vi;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			// items is the same list handed to ArrayAdapter, so getView reads the same rows the
			// adapter counts.
			this.items = objects;
			ctx = context;
			vi = (LayoutInflater) MailList.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Inflates a row layout chosen by the report extra: all transactions, inventory, profit
		 * and loss, or list_inventory for anything else, low stock included. It then fills the row
		 * from the RowData at this position. A recycled convertView keeps its holder, and the
		 * holder matches because one adapter only ever serves one report.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;

			if (convertView == null) {
				holder = new ViewHolder();
				if (getIntent().hasExtra("all_trans")) {
					v = vi.inflate(R.layout.all_transactions_report, null);
					v.setPadding(5, 0, 5, 0);

					// all transactions report start

					holder.tv_loc = (TextView) v
							.findViewById(R.id.tv_all_trans_loc_value);
					holder.tv_productname = (TextView) v
							.findViewById(R.id.tv_all_trans_pl_value);
					holder.tv_sku = (TextView) v
							.findViewById(R.id.tv_all_trans_skuno_value);
					holder.tv_modified = (TextView) v
							.findViewById(R.id.tv_all_trans_saletype);
					holder.tv_inv_type = (TextView) v
							.findViewById(R.id.tv_all_trans_stock);
					holder.tv_qty_avail = (TextView) v
							.findViewById(R.id.tv_all_trans_qbt_value);
					holder.tv_qty_transaction = (TextView) v
							.findViewById(R.id.tv_all_trans_transqty_value);
					holder.tv_qty_current = (TextView) v
							.findViewById(R.id.tv_all_trans_qat_value);
					holder.tv_transaction_date = (TextView) v
							.findViewById(R.id.tv_all_trans_transon_date);

					// all transactions report end
				}

				else if (getIntent().hasExtra("inventory")) {
					v = vi.inflate(R.layout.list_inventory_report, null);
					v.setPadding(5, 5, 5, 5);

					holder.tv_product_name = (TextView) v
							.findViewById(R.id.tv_product_name);
					holder.tv_inv_type = (TextView) v
							.findViewById(R.id.tv_inv_type);
					holder.tv_sku = (TextView) v.findViewById(R.id.tv_sku);
					holder.tv_upp = (TextView) v.findViewById(R.id.tv_upp);
					holder.tv_usp = (TextView) v.findViewById(R.id.tv_usp);
					holder.tv_tpp = (TextView) v.findViewById(R.id.tv_tpp);
					holder.tv_tsp = (TextView) v.findViewById(R.id.tv_tsp);
					holder.tv_qty_avail = (TextView) v
							.findViewById(R.id.tv_qty_avl);

					holder.im_currency_upp = (ImageView) v
							.findViewById(R.id.im_currency_upp);
					holder.im_currency_usp = (ImageView) v
							.findViewById(R.id.im_currency_usp);
					holder.im_currency_tpp = (ImageView) v
							.findViewById(R.id.im_currency_tpp);
					holder.im_currency_tsp = (ImageView) v
							.findViewById(R.id.im_currency_tsp);
				}

				else if (getIntent().hasExtra("profit_loss")) {
					v = vi.inflate(R.layout.list_profit_loss, null);
					v.setPadding(5, 5, 5, 5);

					holder.tv_product_name = (TextView) v
							.findViewById(R.id.tv_product_name);
					holder.tv_tot_disc = (TextView) v
							.findViewById(R.id.tv_tot_disc);
					holder.tv_tot_tax = (TextView) v
							.findViewById(R.id.tv_tot_tax);
					holder.tv_tpp = (TextView) v.findViewById(R.id.tv_tpp);
					holder.tv_tsp = (TextView) v.findViewById(R.id.tv_tsp);

					holder.im_currency_tax_incl = (ImageView) v
							.findViewById(R.id.im_currency_tax_incl);
					holder.im_currency_tax_excl = (ImageView) v
							.findViewById(R.id.im_currency_tax_excl);
					holder.im_currency_tpp = (ImageView) v
							.findViewById(R.id.im_currency_tpp);
					holder.im_currency_tsp = (ImageView) v
							.findViewById(R.id.im_currency_tsp);
					holder.im_currency_tot_tax = (ImageView) v
							.findViewById(R.id.im_currency_tot_tax);
					holder.im_currency_tot_disc = (ImageView) v
							.findViewById(R.id.im_currency_tot_disc);

					holder.tv_order_closedon = (TextView) v
							.findViewById(R.id.tv_order_closedon);
					holder.tv_tax_excl = (TextView) v
							.findViewById(R.id.tv_tax_excl);
					holder.tv_tax_incl = (TextView) v
							.findViewById(R.id.tv_tax_incl);

					holder.tv_tax_incl_percent = (TextView) v
							.findViewById(R.id.tv_tax_incl_percent);
					holder.tv_tax_excl_percent = (TextView) v
							.findViewById(R.id.tv_tax_excl_percent);
				}

				else {
					v = vi.inflate(R.layout.list_inventory, null);

					holder.tv_product_name = (TextView) v
							.findViewById(R.id.tv_product_name);
					holder.tv_category = (TextView) v
							.findViewById(R.id.tv_category);
					holder.tv_product_number = (TextView) v
							.findViewById(R.id.tv_product_number);
					holder.tv_qty_fulfilled = (TextView) v
							.findViewById(R.id.tv_qty_fulfilled);
					holder.tv_qty_on_hand = (TextView) v
							.findViewById(R.id.tv_qty_on_hand);
					holder.tv_qty_booked = (TextView) v
							.findViewById(R.id.tv_qty_booked);
					holder.tv_qty_projected = (TextView) v
							.findViewById(R.id.tv_qty_projected);
					holder.tv_qty_sold = (TextView) v
							.findViewById(R.id.tv_qty_sold);
					holder.last_column = (TextView) v
							.findViewById(R.id.last_column);
					holder.last_row = (TextView) v.findViewById(R.id.last_row);
					holder.layout_last = (LinearLayout) v
							.findViewById(R.id.layout_last);
				}

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			RowData p = items.get(position);
			if (p != null) {
				// Low stock. The projected quantity is subDecimal of on hand (C4) and sold and
				// shipped (C7). Each quantity is shown with its unit, and falls back to "0.0" when
				// missing.
				if (getIntent().hasExtra("low_stock")) {
					String pqoh = null; // projected quantity on hand
					if (p.getmR1C4() != null && p.getmR1C7() != null)
						pqoh = new CommonMethods(MailList.this).subDecimal(
								p.getmR1C4(), p.getmR1C7());
					if (holder.tv_product_name != null)
						holder.tv_product_name.setText(p.getmR1C1() + "");

					// The category is set to empty text when it is null, so a recycled row does
					// not keep the previous row's category.
					if (holder.tv_category != null && p.getmR1C3() != null)
						holder.tv_category.setText(p.getmR1C3() + "");
					else
						holder.tv_category.setText("");

					if (holder.tv_product_number != null && p.getmR1C2() != null)
						holder.tv_product_number.setText("SKU: "
								+ p.getmR1C2());

					if (holder.tv_qty_fulfilled != null && p.getmR1C5() != null)
						holder.tv_qty_fulfilled.setText("Q F: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C5()))
								+ " " + p.getmR1C8());
					else
						holder.tv_qty_fulfilled.setText("Q F: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_on_hand != null && p.getmR1C4() != null)
						holder.tv_qty_on_hand.setText("Q H:"
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C4()))
								+ " " + p.getmR1C8());
					else
						holder.tv_qty_on_hand.setText("Q H: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_booked != null && p.getmR1C6() != null)
						holder.tv_qty_booked.setText("Q B: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C6()))
								+ " " + p.getmR1C8());
					else
						holder.tv_qty_booked.setText("Q B: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_projected != null && pqoh != null)
						holder.tv_qty_projected.setText("P Q O H: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(pqoh)) + " "
								+ p.getmR1C8());
					else
						holder.tv_qty_projected.setText("P Q O H: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_sold != null && p.getmR1C7() != null)
						holder.tv_qty_sold
								.setText("Q S: "
										+ (new CommonMethods(MailList.this)
												.quantityDecimalFormator(p
														.getmR1C7())) + " "
										+ p.getmR1C8());
					else
						holder.tv_qty_sold.setText("Q S: 0.0 "
								+ p.getmR1C8());
				} else if (getIntent().hasExtra("inventory")) {
					// Inventory. The currency bitmap is fetched for every row and set on the four
					// icons only when one exists. Prices and totals go through
					// priceDecimalFormator, and quantities through quantityDecimalFormator.
					Bitmap bmp = new CommonMethods(MailList.this)
							.getCurrencyImage();
					if (bmp != null) {
						holder.im_currency_usp.setImageBitmap(bmp);
						holder.im_currency_upp.setImageBitmap(bmp);
						holder.im_currency_tpp.setImageBitmap(bmp);
						holder.im_currency_tsp.setImageBitmap(bmp);
					}

					if (holder.tv_product_name != null)
						holder.tv_product_name.setText(p.getmR1C1() + "");

					if (holder.tv_sku != null && p.getmR1C3() != null)
						holder.tv_sku.setText("SKU: " + p.getmR1C3());

					if (holder.tv_upp != null && p.getmR1C5() != null)
						holder.tv_upp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C5()))
										+ "");

					if (holder.tv_usp != null && p.getmR1C6() != null)
						holder.tv_usp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C6()))
										+ "");

					if (holder.tv_tpp != null && p.getmR1C8() != null)
						holder.tv_tpp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C8()))
										+ "");

					if (holder.tv_tsp != null && p.getmR1C9() != null)
						holder.tv_tsp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C9()))
										+ "");

					// Available quantity shows on hand (C7) followed by the unit (C4).
					if (holder.tv_qty_avail != null && p.getmR1C7() != null)
						holder.tv_qty_avail.setText("Avl. Qty.: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C7()))
								+ " " + p.getmR1C4());

				} else if (getIntent().hasExtra("all_trans")) {
					// all transactions report start

					if (holder.tv_loc != null)
						holder.tv_loc.setText(p.getTransLocation());

					if (holder.tv_productname != null) {
						holder.tv_productname.setText(p.getmR1C1());
					}

					if (holder.tv_inv_type != null && p.getmR1C2() != null)
						holder.tv_inv_type.setText(p.getmR1C2());

					if (holder.tv_sku != null && p.getmR1C3() != null)
						holder.tv_sku.setText(p.getmR1C3());

					// In is shown in dark green and Out in red. Direct Sale and an empty label are
					// shown in orange.
					if (holder.tv_modified != null && p.getmR1C4() != null) {
						if (p.getmR1C4().equals("In"))
							holder.tv_modified.setTextColor(MailList.this
									.getResources()
									.getColor(R.color.dark_green));
						else if (p.getmR1C4().equals("Out"))
							holder.tv_modified.setTextColor(MailList.this
									.getResources().getColor(R.color.red));
						else
							holder.tv_modified.setTextColor(MailList.this
									.getResources().getColor(R.color.orange));

						holder.tv_modified.setText(p.getmR1C4());
					}

					if (holder.tv_qty_avail != null && p.getmR1C7() != null)
						holder.tv_qty_avail
								.setText((new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C7()))
										+ " " + p.getmR1C10());

					if (holder.tv_qty_transaction != null
							&& p.getmR1C8() != null)
						holder.tv_qty_transaction
								.setText((new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C8()))
										+ " " + p.getmR1C10());

					if (holder.tv_qty_current != null && p.getmR1C9() != null)
						holder.tv_qty_current
								.setText((new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C9()))
										+ " " + p.getmR1C10());

					// TransDate is shown through showDateTimeSpecificTimeZone.
					if (holder.tv_transaction_date != null
							&& p.getmR1C11() != null) {
						holder.tv_transaction_date
								.setText((new CommonMethods(MailList.this))
										.showDateTimeSpecificTimeZone(p
												.getmR1C11()));
					}

					// all transactions report end
				} else if (getIntent().hasExtra("profit_loss")) {
					// Profit and loss. Net profit (C2) fills tax_incl, and profit excluding tax
					// (C4) fills tax_excl. Each shows its percent in brackets, such as " ( 20.0 %
					// )", and shows "0" when the amount is missing.
					Bitmap bmp = new CommonMethods(MailList.this)
							.getCurrencyImage();
					if (bmp != null) {
						holder.im_currency_tax_incl.setImageBitmap(bmp);
						holder.im_currency_tax_excl.setImageBitmap(bmp);
						holder.im_currency_tpp.setImageBitmap(bmp);
						holder.im_currency_tsp.setImageBitmap(bmp);
						holder.im_currency_tot_disc.setImageBitmap(bmp);
						holder.im_currency_tot_tax.setImageBitmap(bmp);
					}

					if (holder.tv_product_name != null)
						holder.tv_product_name
								.setText("SO No: " + p.getmR1C1());

					if (holder.tv_tpp != null && p.getmR1C6() != null)
						holder.tv_tpp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C6()))
										+ "");
					else
						holder.tv_tpp.setText("0");

					if (holder.tv_tsp != null && p.getmR1C7() != null)
						holder.tv_tsp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C7()))
										+ "");
					else
						holder.tv_tsp.setText("0");

					if (holder.tv_tot_tax != null && p.getmR1C9() != null)
						holder.tv_tot_tax
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C9()))
										+ "");
					else
						holder.tv_tot_tax.setText("0");

					if (holder.tv_tot_disc != null && p.getmR1C10() != null)
						holder.tv_tot_disc
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C10()))
										+ "");
					else
						holder.tv_tot_disc.setText("0");

					if (holder.tv_tax_incl != null && p.getmR1C2() != null) {
						String dis = "0";
						if (p.getmR1C3() != null)
							dis = p.getmR1C3();
						holder.tv_tax_incl_percent.setText(" ( " + dis + " % )");

						holder.tv_tax_incl
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C2()))
										+ "");
						// A negative amount turns red by comparing the formatted text with "0".
						// '-' sorts before '0', so "-12.50" compares below "0" and "12.50" does
						// not.
						if ((new CommonMethods(MailList.this)
								.priceDecimalFormator(p.getmR1C2()))
								.compareTo("0") < 0)
							holder.tv_tax_incl.setTextColor(Color.RED);
						else
							holder.tv_tax_incl.setTextColor(MailList.this
									.getResources()
									.getColor(R.color.dark_green));
					} else {
						// With no amount the text is "0" in dark green, and the percent is still
						// shown in brackets.
						String dis1 = "0";
						if (p.getmR1C3() != null)
							dis1 = p.getmR1C3();
						holder.tv_tax_incl_percent.setText(" ( " + dis1
								+ " % )");

						holder.tv_tax_incl.setText("0");
						holder.tv_tax_incl.setTextColor(MailList.this
								.getResources().getColor(R.color.dark_green));
					}

					if (holder.tv_tax_excl != null && p.getmR1C4() != null) {
						String dis = "0";
						if (p.getmR1C5() != null)
							dis = p.getmR1C5();
						holder.tv_tax_excl_percent.setText(" ( " + dis + " % )");

						holder.tv_tax_excl
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C4()))
										+ "");
						if ((new CommonMethods(MailList.this)
								.priceDecimalFormator(p.getmR1C4()))
								.compareTo("0") < 0)
							holder.tv_tax_excl.setTextColor(Color.RED);
						else
							holder.tv_tax_excl.setTextColor(MailList.this
									.getResources()
									.getColor(R.color.dark_green));
					} else {
						String dis1 = "0";
						if (p.getmR1C5() != null)
							dis1 = p.getmR1C5();
						holder.tv_tax_excl_percent.setText(" ( " + dis1
								+ " % )");

						holder.tv_tax_excl.setText("0");
						holder.tv_tax_excl.setTextColor(MailList.this
								.getResources().getColor(R.color.dark_green));
					}

					// ClosedOn is shown through showDateSpecificTimeZone with a "Closed On: "
					// prefix.
					if (holder.tv_order_closedon != null
							&& p.getmR1C8() != null)
						holder.tv_order_closedon
								.setText("Closed On: "
										+ (new CommonMethods(MailList.this))
												.showDateSpecificTimeZone(p
														.getmR1C8()));
				}

			}

			// Gives each row an empty click handler, so tapping a row does nothing.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return v;
		}

	}

	/**
	 * Runs one load. onPreExecute shows a blocking dialog and starts a new row list.
	 * doInBackground reads the settings and runs the queries off the UI thread. onPostExecute
	 * binds the rows and updates the pager. Each page change starts a new instance.
	 */
	private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean>
	{
		ProgressDialog mProgressDialog;
		private String Error = null;

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(MailList.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			// A new list for each load. getAllValuesFrominventoryTable appends to it and returns
			// it.
			arrayListRowData = new ArrayList<RowData>();

		}

		@Override
		protected Boolean doInBackground(String... url)
		{
			// Sets the page id from the report extra. With more than one report extra, the last
			// matching test wins.
			if (getIntent().hasExtra("all_trans"))
			{
				xmlPageID = "5010";
			}
			if (getIntent().hasExtra("low_stock"))
			{
				xmlPageID = "5040";
			}
			
			if (getIntent().hasExtra("inventory"))
			{
				xmlPageID = "5070";
			}
			if (getIntent().hasExtra("profit_loss"))
			{
				xmlPageID = "5020";
			}

			DisplaySettingXML xmlObj = new DisplaySettingXML();

			ReadWriteXml rw_Xml = new ReadWriteXml();
			// A null result leaves every settings field at the value it had before.
			xmlObj = rw_Xml.readXMLfromDisplaySetting(xmlPageID);
			ArrayList<ControlXML> objListControlXML = new ArrayList<ControlXML>();

			if (xmlObj != null)
			{
				// filterOptionId is static, so the value read here is visible to every instance of
				// this screen.
				filterOptionId = xmlObj.getFilterOptionID();
				filterOptionValue = xmlObj.getFilterOptionValue();
				pageName = xmlObj.getPageName();
				savefilter = xmlObj.getSaveFilter();
				// Page size from the settings. It must be above 0, because the page count below
				// divides by it, and int division by zero throws ArithmeticException.
				NUM_ITEMS_PAGE = xmlObj.getPageSize();
				// ColumnName and SortingDirection feed the sort resolution in
				// getAllValuesFrominventoryTable, where sort extras can override them.
				ColumnName = xmlObj.getColumnName();
				SortingDirection = xmlObj.getSortingDirection();
				SortingOrder = xmlObj.getSortingOrder();
				objListControlXML = xmlObj.getArrayListControlXML();

				if (objListControlXML != null && objListControlXML.size() > 0)
				{
					// Copies control nodes into fields: SearchBar into searchString, SimpleList
					// into the three control fields, and DatePicker into the start or end pair
					// chosen by its ControlID. Fields are only set here, never cleared, so a value
					// read on an earlier load stays when the node no longer holds it.
					for (int i = 0; i < objListControlXML.size(); i++)
					{
						String controlTypeVar = objListControlXML.get(i).getControlType();
						String ControlIdVar = objListControlXML.get(i).getControlID();
						String ControlValueVar = objListControlXML.get(i).getControlValue();
						if (controlTypeVar != null)
						{
							if (controlTypeVar.equalsIgnoreCase("SearchBar"))
							{
								searchString = ControlValueVar;
							}
							if (controlTypeVar.equalsIgnoreCase("SimpleList"))
							{
								controlType = controlTypeVar;
								controlId = ControlIdVar;
								controlValue = ControlValueVar;
							}
							if (controlTypeVar.equalsIgnoreCase("DatePicker"))
							{
								controlType = controlTypeVar;
								if (ControlIdVar != null)
								{
									if (ControlIdVar.equalsIgnoreCase("StartDate"))
									{
										controlIdStartDate = ControlIdVar;
										controlValueStartDate = ControlValueVar;
									}

									if (ControlIdVar.equalsIgnoreCase("EndDate"))
									{
										controlIdEndDate = ControlIdVar;
										controlValueEndDate = ControlValueVar;
									}
								}
							}
						}

					}
				}
			}

			Log.i("MailList","Xml Tags:-  pageName " + pageName + " savefilter " + savefilter + " pageSize " + NUM_ITEMS_PAGE + " queryString " + searchString);
			Log.i("MailList","Xml FilterTags:-  controllType " + controlType + " contollId " + controlId + " controllValue " + controlValue);
			Log.i("MailList","Xml FilterTags:-  controllType " + controlType + " controlIdStartDate " + controlIdStartDate
							+ " controlValueStartDate " + controlValueStartDate + " controlIdEndDate " + controlIdEndDate
							+ " controlValueEndDate " + controlValueEndDate);
			Log.i("MailList","Xml FilterOption:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
			Log.i("MailList","Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);

			// get the all invnetory list
			arRowDatas = getAllValuesFrominventoryTable();

			TOTAL_LIST_ITEMS = count;

			// number of pages, rounding up for a partly filled last page
			int mod = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
			// pageCount rounds up. 23 rows at 5 per page give 23 / 5 = 4, plus 1 for the 3 rows
			// left over, so 5 pages. 20 rows give 4 pages and 0 rows give 0.
			if (mod == 0)
			{
				mod = 0;
			}
			else
			{
				mod = 1;
			}
			pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + mod;
			return true;
		}

		/**
		 * Runs on the UI thread. It sets the title, restores the search field, and shows either
		 * the list with its pager text or the not-found table.
		 */
		@Override
		protected void onPostExecute(Boolean result)
		{
			int abc;
			if (Error != null)
			{
				if (!result)
				{
					// show error message now
					Toast.makeText(MailList.this, Error, Toast.LENGTH_LONG).show();
				}
			}
			
			// Shows the filtered title and the reset link when a loaded control is set or any
			// filter extra is present. Otherwise it shows the plain title and hides the reset
			// link.
			if (controlType == null && controlId == null)
			{
				if ((getIntent().hasExtra("start") && getIntent().hasExtra("end")) || getIntent().hasExtra("active") || getIntent().hasExtra("inactive") || getIntent().hasExtra("category")
								|| getIntent().hasExtra("invin") || getIntent().hasExtra("invout") || getIntent().hasExtra("directSale") || getIntent().hasExtra("added") || getIntent().hasExtra("modified")
								|| getIntent().hasExtra("today") || getIntent().hasExtra("week") || getIntent().hasExtra("month") || getIntent().hasExtra("year") || getIntent().hasExtra("location")
								|| getIntent().hasExtra("SimpleList"))
				{

					setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
					reset_filter.setVisibility(View.VISIBLE);
				}
				else
				{

					setTitle(getIntent().getStringExtra("title"));
					reset_filter.setVisibility(View.GONE);
				}

			}
			else
			{

				setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
				reset_filter.setVisibility(View.VISIBLE);
			}


			// Writing the saved search text into the field fires the text watcher, which schedules
			// an auto-search. That search is cancelled right after, so restoring the text does not
			// start another load.
			if (searchString != null && !searchString.equals(""))
			{
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				search_text.setText(searchString);
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
				search_text.requestFocus(View.FOCUS_RIGHT);
				setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
				reset_filter.setVisibility(View.VISIBLE);
			}

			if (arRowDatas != null && arRowDatas.size() > 0)
			{
				isRightClick = true;
				rec_not_found.setVisibility(View.GONE);
				products_list.setVisibility(View.VISIBLE);
				linearlayout_pagination.setVisibility(View.VISIBLE);

				// Creates a new adapter for each load over this page's rows.
				adapterOfInvnetoryList = new ProgressAdapter(MailList.this, R.layout.list_inventory, arRowDatas);
				products_list.setAdapter(adapterOfInvnetoryList);

				page_display.setText("Page ");
				// Writing increment into the page field passes through the page-field watcher,
				// which checks it against the pageCount just computed.
				page_no.setText("" + increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);

				// abc is the number of the last row on the page. With offset 20, 5 rows per page
				// and 23 rows in all, abc is 23 and the line reads "21 to 23 out of 23".
				if (TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE))
				{
					abc = TOTAL_LIST_ITEMS;
				}
				else
				{
					abc = (offset + NUM_ITEMS_PAGE);
				}

				display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);

				CheckEnable();

			}
			else
			{
				// With no rows, the list and the pager are hidden. isRightClick keeps any earlier
				// true value.
				rec_not_found.setVisibility(View.VISIBLE);
				products_list.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
			}
			// After the dialog closes, if the device is connected, SyncErrorLogAsyncTaskClass is
			// started on the thread pool of com.cyreto.generalclasses.AsyncTask.
			mProgressDialog.dismiss();
			NetInfo net = new NetInfo(MailList.this);
			if (net.isConnected())
			{
				SyncErrorLogAsyncTaskClass handelerThread = new SyncErrorLogAsyncTaskClass(MailList.this);
				handelerThread.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
			}

		}

	}

}
