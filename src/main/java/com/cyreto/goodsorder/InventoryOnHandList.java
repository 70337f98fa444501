/*
 * Shows stock as a paged, searchable, filterable list: one aggregated row per product, or the
 * individual stock entries of one chosen product. onCreate reads the intent extras and starts
 * LoadScreenAsyncTaskClass. Its background step reads the page's display settings, then
 * getAllValuesFrominventoryTable picks one of four SQL builders, runs the list and count queries
 * on the local database and maps each row to a RowData for ProgressAdapter. The static increment
 * and offset, with pageCount and NUM_ITEMS_PAGE, drive the page buttons, the jump box and the
 * LIMIT clause. Search and filter state goes into the display-settings XML before a new search,
 * and row taps lead to details, editing, a sales line or a result for the caller.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Stock list screen with search, sort, filter and paging. Where the Back button leads and what is
 * loaded depend on the intent extras it was started with.
 *
 * Stock list screen with search, filter, sort, reset and paged loading through
 * LoadScreenAsyncTaskClass. Filter choices are kept in the display-settings XML under the Page
 * node whose PageID is xmlPageID.
 *
 * Lists inventory on hand, one page at a time, with a low-stock mode and a single-product entry
 * mode.
 *
 * Stock list screen. Its query text is built by queryforAvailableStock from the intent extras and
 * the control filter fields.
 *
 * Builds the SQLite queries behind a product stock list and reacts to clicks and list scrolling.
 * When non-null, controlType, controlId and controlValue take the place of the matching intent
 * extras in choosing the list mode.
 *
 * An inventory list with two modes. When isInventoryListing is false, it shows one row per
 * product. When it is true, it shows stock entries, optionally filtered by selectedProductGUID.
 * The launching intent's extras decide what a tap does.
 */
public class InventoryOnHandList  extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private static final String TAG = "InventoryOnHandList";

	/**
	 * Static, so the current page number is shared by every instance of this screen and survives
	 * finishing one and starting another; each new search or page jump resets it to 1.
	 *
	 * These are static, so the current page, offset and filter option are shared by every instance
	 * of this screen and outlive it. Every path that starts a new result set resets them.
	 *
     * Static, so the current page and offset are shared by every instance and outlive this screen;
     * setUpMenuOption resets them to page 1 and offset 0 for the sales entry points.
	 *
	 * Static, so the page number and offset are shared by all instances and survive reopening the
	 * screen.
	 */
	public static int increment = 1;
	/**
	 * Static like increment; reset to 0 whenever a new search or page jump starts.
	 *
     * Static, so the paging position is shared by every instance of this activity.
	 */
	public static int offset = 0;
	/**
	 * Read from the _selProductGUID extra only when a sale GUID is passed too, and overwritten
	 * with the tapped row's m_ID by the list's item click listener. When it is non-null,
	 * queryforAvailableStock and queryforAddSalesItemAvailableStock narrow their default and
	 * search queries to this one product; their filtered branches do not read it.
	 */
	private String _selProductGUID;
	/**
	 * GUID of the last tapped row, set first thing in the row click handler. backClick forwards it
	 * as _selInvItmGUID, and several click branches send it to AddInventory or
	 * AddSalesOrderLineItem or put it in the result intent.
	 */
	private String inventoryItemGUID;
	/**
	 * Raw value of the inventoryListing extra; it is handed on to AddInventory when an entry is
	 * opened for editing.
	 */
	private String inventoryListing;
	Menu menu;
	private String number;
	/**
	 * Number of pages for the current result, recomputed in doInBackground from count and
	 * NUM_ITEMS_PAGE. It bounds the page box watcher, performPageJump, btn_next and btn_last, and
	 * CheckEnable compares it with increment.
	 */
	public int pageCount;
	private String productParam;
	private String sortParam;
	private String qty_booked;
	private String qty_projected;
	private String qty_sold;

	private TextView title;
	private TextView title_left;
	private TextView title_right;
    /**
     * GUID of the sale order the list is picking stock for; empty unless the _selSalesGuid extra
     * was passed. A non-empty value makes getAllValuesFrominventoryTable look up the sale's
     * inventory, makes backClick finish on the default path, and is forwarded to every sales line
     * screen.
     */
    private String _selSalesGuid="";
    /**
     * False while one row per product is shown, true once the rows are the stock entries of
     * selectedProductGUID. Changing it and starting LoadScreenAsyncTaskClass again switches the
     * query builder, the LIMIT rule, the row layout and what a tap does, all within this same
     * activity.
     */
    private Boolean isInventoryListing = false;
    /**
     * Product whose stock entries are listed in entries mode. With no product,
     * queriesforAvailableStockEntries and queriesforAddSalesItemAvailableStockEntries leave their
     * default queries as empty strings, and getAllValuesFrominventoryTable then runs no list
     * query.
     */
    private String selectedProductGUID = null;
	/**
	 * One-shot flags for the stock-entries navigation flows. The first tap in such a flow drills
	 * into entries and clears the flag, so the following tap falls through to the sale option
	 * branches of the row click handler instead of drilling again.
	 */
	private Boolean quicksaleActivityStockEntriesNav = true;
	private Boolean oldSalesFilterEntriesNavigation = true;

	private LinearLayout linearlayout_pagination; 
	private TextView btn_prev;
	private TextView btn_next;
	private TextView btn_first;
	private TextView btn_last;
	private TextView display_page_no;
	private TextView display_page_count;
	/**
	 * Page-number box: the GO action jumps to the typed page through performPageJump, and a text
	 * watcher rejects numbers outside 1 to pageCount while typing.
	 */
	private EditText page_no;
	private TextView page_display;
	private RelativeLayout layout_searchbar;
	private RelativeLayout layout_filter_searchbar;
	private LinearLayout layout_filter_bar;
	private RelativeLayout layout_sorting;
	private RelativeLayout layout_filter;
	private RelativeLayout layout_help;
	private RelativeLayout layout_reset;
	private EditText search_text;

	private String url;
	public ReadWriteXml readWriteXml;
	private ListView inventory_list;
	private TableLayout rec_not_found;
	private TextView tv_record_not_found;

	private TextView tv_sorting;
	private TextView tv_filter;
	private TextView img_sorting;
	private TextView img_filter;
	private LinearLayout toolbar_id;
	private String role;

	/**
	 * Toggled by taps on layout_searchbar; decides whether the next tap shows or hides the filter
	 * search bar.
	 */
	private Boolean searchBarisVisible=false;
	/**
	 * Passed as the inventory extra to Sorting and Products, and its name doubles as the extra
	 * key.
	 */
	private String inventory="inventory";
	/**
	 * Current search text. It comes from the search box, the quicksaleActivitySearch extra, a
	 * returned activity result or a saved SearchBar node in the display settings. The query
	 * builders read this field directly for most LIKE patterns, while the searchString parameter
	 * only decides which variant is picked.
	 */
	private String queryString="" ;
	private String inventoryDetails="inventoryDetails";
	/**
	 * Filled by getAllValuesFrominventoryTable; the same list object is returned and stored in
	 * arRowDatas, which backs the adapter and is tested for emptiness in onPostExecute.
	 */
	private ArrayList<RowData> arrayListRowData = null;
    private ArrayList<RowData> arRowDatas = null;
	/**
	 * Set when a tap drills from products into stock entries; onPreExecute then changes the title
	 * to Available Stock Entries.
	 */
	boolean comingAgain = false;
	private String pageName=null;
	/**
	 * SaveFilter value from the display settings; "0" keeps onClick and onCreate from writing the
	 * search text and filter choice back to the XML. It holds the default until the first load has
	 * read the settings.
	 */
	private String savefilter="0";
	/**
	 * Filter loaded from the display settings: controlType is SimpleList or DatePicker, controlId
	 * names the SimpleList choice such as category, ZeroStockItems or Location, and controlValue
	 * carries a category name or an inventory GUID for the location filter.
	 */
	private String controlType=null;
	private String controlId=null;
	private String controlValue=null;
	/**
	 * Date range of a DatePicker filter. The builders expand it to 00:00:00 on the start day
	 * through 23:59:59.999 on the end day, so a single-day range covers that whole day.
	 */
	private String controlIdStartDate=null;
	private String controlValueStartDate=null;
	private String controlIdEndDate=null;
	private String controlValueEndDate=null;	
	/**
	 * Sort settings. doInBackground fills them from the display settings, and
	 * getAllValuesFrominventoryTable then replaces ColumnName and SortingDirection with the
	 * productParam and sortParam extras when both are present, so the extras win.
	 */
	private String ColumnName=null;
	private String SortingDirection=null;
	private String SortingOrder=null;
	private String pageIdInventoryOnHand = "2020";
	private String pageIdInventoryItems = "2030";
	/**
	 * Display-settings page whose Filter nodes are read and written. It starts as the product page
	 * 2020; doInBackground sets 2030 for entries flows and 10110 or 10100 for the two sale options
	 * before each load, and getAllValuesFrominventoryTable picks its builder from it.
	 */
	private String xmlPageID = "2020";
	private String dateascending_flag;
	private String datedescending_flag;
	private String namedescending_flag;
	private String nameascending_flag;
	private String isSubUser;
	private String subUserId;
	/**
	 * Static filter option loaded from the display settings. A filterOptionId of "1" keeps a
	 * search from being saved as a SearchBar node; the reset action sets it to "0" before
	 * restarting the screen.
	 */
	public static String filterOptionValue=null;
	public static String filterOptionId="1";
	private TextView tv_expiryDate;
	private TextView tv_invListing_lotNumber;
	/**
	 * Row count of the last count query, set by getAllValuesFrominventoryTable and copied into
	 * TOTAL_LIST_ITEMS for the page arithmetic.
	 */
	public int count = 0;
	/**
	 * Projected quantity for the row being bound: on hand minus the booked column, set to "0" when
	 * it parses as a negative whole number.
	 */
	String project=""; 
	int projectNegative=0;
	/**
	 * Mode from DBAdapter; "1" makes expiry dates go through
	 * CommonMethods.showDateSpecificTimeZoneExpDate before display, any other value shows the
	 * stored text.
	 */
	private String mode="0";
	private LinearLayout exp_date_layout;
	private ImageView search_id;
	/**
	 * Product type of the row last bound or tapped. It is a field shared by getView and the click
	 * handler, and is only overwritten when the Product lookup returns rows, so a value from an
	 * earlier lookup is kept otherwise.
	 */
	String productTypeValue=null;
	private ProgressBar titleProgressBar;
	private String qty_on_hand; 
	private String qty_fulfilled;
	/**
	 * Adapter created by doInBackground on each load. Before the first load ends it is null, which
	 * is why the clear call in onCreate sits inside a try block.
	 */
	private ProgressAdapter adapterOfInvnetoryList;
    private TextView tv_img_tv_reset;
    ActionBar ab;
	private String category;
	/**
	 * TOTAL_LIST_ITEMS is the record count of the current result, NUM_ITEMS_PAGE the page size
	 * (replaced by the display settings' page size on each load that finds settings), and
	 * prevVisibleItem the first visible row last seen by onScroll.
	 */
	public int TOTAL_LIST_ITEMS = 0;
	public int NUM_ITEMS_PAGE = 5;
	public int prevVisibleItem = 0;
	/**
	 * True for one load after a new non-empty search. getAllValuesFrominventoryTable then runs the
	 * list query without LIMIT, so every match appears on the first page, and sets it back to
	 * false.
	 */
	private boolean searching = false;
	/**
	 * Set when GO jumps to a page. While it is set, btn_prev steps back from the number typed in
	 * the box rather than from increment; performPageJump clears it after a valid jump.
	 */
	boolean isGoClicked = false;
	/**
	 * Handler holding the pending delayed search; null whenever no search is waiting.
	 */
	private Handler autoSearchHandler = null;
	/**
	 * Text passed in the quicksaleActivitySearch extra; quickSaleSearchProduct copies it into the
	 * search box.
	 */
	String quickSaleProductSearch=null;
	String quickSaleProductSearch1=null;

    // Runs the search once typing in the search box has paused.
    private Runnable autoSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy of this runnable so the search runs once, then drops
            // the handler so the text watcher creates a fresh one on the next edit.
            if(autoSearchHandler!=null) {
                autoSearchHandler.removeCallbacks(this);
            }
            autoSearchHandler = null;
            queryString = search_text.getText().toString().trim();
            // A new search restarts at page 1 with offset 0, since the old page position has no
            // meaning for a different result set.
            increment =1;
            offset =0;
            // Only non-empty text sets searching, which makes the next load skip the LIMIT clause;
            // clearing the box pages normally again.
            if(queryString !=null && queryString.length()>0 && !queryString.equalsIgnoreCase("")){
                searching= true;
            }else{
                searching= false;
            }
            // Reuses the search icon's click handling, so a delayed search updates the filter XML,
            // clears the adapter and reloads exactly as a tap on the icon does.
            search_id.performClick();
            }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setUpToolbar uses the toolbar field inherited from BaseActivity, which is read after
		// super.onCreate has run.
		setUpToolbar();
		ab = getSupportActionBar();

        // mode is read once here; getView consults it for every expiry date it formats.
        mode = DBAdapter.getMode();
		// Registers this activity in the shared DataSetter.arrayListActivity list.
		DataSetter.arrayListActivity.add(this);
		rec_not_found =(TableLayout)findViewById(R.id.rec_not_found);
		inventory_list = (ListView) findViewById(R.id.inventory_list);
		search_id = (ImageView) findViewById(R.id.image_search);
		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
		layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
		layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
        layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
        layout_help = (RelativeLayout) findViewById(R.id.layout_help);
        layout_reset = (RelativeLayout) findViewById(R.id.layout_reset);
		// The title extra is also reused by onPostExecute, which appends " (Filtered View)" to it
		// when a filter or search is active.
		setTitle(getIntent().getStringExtra("title"));

		search_text = (EditText) findViewById(R.id.search_text);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
        tv_sorting = (TextView) findViewById(R.id.tv_sorting);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        toolbar_id = (LinearLayout) findViewById(R.id.toolbar_id);
        tv_img_tv_reset =(TextView) findViewById(R.id.tv_img_tv_reset);
        tv_sorting.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        img_filter = (TextView) findViewById(R.id.img_filter);
        img_sorting = (TextView) findViewById(R.id.img_sorting);
        img_filter.setOnClickListener(this);
        img_sorting.setOnClickListener(this);
        linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
        btn_prev = (TextView) findViewById(R.id.prev);
        btn_next = (TextView) findViewById(R.id.next);
        btn_first = (TextView) findViewById(R.id.first);
        btn_last = (TextView) findViewById(R.id.last);
        display_page_no = (TextView) findViewById(R.id.display_page_no);
        display_page_count = (TextView) findViewById(R.id.display_page_count);
        page_display = (TextView) findViewById(R.id.display_page);

		if (getIntent().hasExtra("quicksaleActivitySearch")) {
			quickSaleProductSearch = getIntent().getStringExtra("quicksaleActivitySearch");
		}

        // Takes RoleID from the first SystemUserRole row. A role of "7" later gets a permission
        // dialog instead of the add menu action and instead of opening an entry in AddInventory.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if(curRole!= null){
            if(curRole.getCount()>0) {
                role =  curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
		// The product extra is only read together with a sale GUID; without one, _selProductGUID
		// stays null and the product list is not narrowed.
		if(getIntent().hasExtra("_selSalesGuid")){
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
			if(getIntent().hasExtra("_selProductGUID")){
				_selProductGUID = getIntent().getStringExtra("_selProductGUID");
			}
		}

		if(getIntent().hasExtra("oldSalesFilterEntriesNavigation")){
			String salesGuid = _selSalesGuid;
		}

		if(getIntent().hasExtra("inventoryListing")){
			inventoryListing = getIntent().getStringExtra("inventoryListing");
		}

        layout_searchbar.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
		inventory_list.setOnScrollListener(this);
		readWriteXml = new ReadWriteXml(); 
        // Debounces typing: every edit cancels the pending search, and an edit that really changed
        // the text schedules autoSearchRunnable 800 ms later, so a burst of keystrokes triggers
        // one load.
        search_text.addTextChangedListener(new TextWatcher() {

            private String beforeTextChange = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before the edit and cancels the waiting search, so only the last
                // edit of a burst survives.
                beforeTextChange = s.toString();
                if (autoSearchHandler != null) {
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison ignores case, so changing only letter case starts no new search.
                if (!s.toString().equalsIgnoreCase(beforeTextChange)) {
                    beforeTextChange = s.toString();
                    autoSearchHandler = new Handler();
                    autoSearchHandler.postDelayed(autoSearchRunnable, 800);
                }
            }
        });
		// Done or Enter searches at once instead of waiting for the 800 ms delay.
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
					queryString = search_text.getText().toString().trim();
					increment=1;
					offset=0;
					if(queryString!=null && queryString.length() > 0 && !queryString.equalsIgnoreCase("")){
						searching= true;
					}else{
						searching= false;
					}
					search_id.performClick();
				}
				// Returning false leaves the keyboard's own handling of the action in place.
				return false;
			}
		});
        layout_filter.setOnClickListener(this);
        layout_sorting.setOnClickListener(this);
		search_id.setOnClickListener(this);
		tv_img_tv_reset.setOnClickListener(this);
			String[][] loginArray1 = {{"DashBoard", "tab1", "Home","home"},
					{"Products", "tab2", "Products","product"},
					{"Orders", "tab3", "Orders","my_cart"},
					{null, "tab4", "Inventory", "inventory"},
					{"Sales", "tab5", "Sales","sales"}};
		// The stock entries mode and its product can be passed in directly, so the screen opens on
		// one product's entries.
		if(getIntent().hasExtra("isInventoryListing")) {
			isInventoryListing = getIntent().getBooleanExtra("isInventoryListing",false);
			selectedProductGUID = getIntent().getStringExtra("selectedProductGUID");
		}
		// A quick-sale search starts with the passed text. Any saved Filter node for the page is
		// deleted before the search is possibly written back.
		if(getIntent().hasExtra("quicksaleActivitySearch")){
			queryString = getIntent().getStringExtra("quicksaleActivitySearch");

			ReadWriteXml deletetag = new ReadWriteXml();
			deletetag.deleteOldTags("/" + "DisplaySettings" + "/Pages/Page[@PageID='"
					+ xmlPageID + "']/Filter");
			// The search is saved as a SearchBar node only when filterOptionId is not "1" and
			// savefilter is not "0". Both still hold their static or default values here, because
			// the display settings are read later in doInBackground.
			if (!filterOptionId.equalsIgnoreCase("1")) {
				if (!"0".equalsIgnoreCase(savefilter)) {
					if (queryString != null
							&& !queryString.equalsIgnoreCase("")) {


						ReadWriteXml read = new ReadWriteXml();
						read.writeNewNodes("/" + "DisplaySettings" + "/Pages/Page[@PageID='"
										+ xmlPageID + "']/Filter", "ControlType",
								"SearchBar", "ControlID", "SearchString",
								"ControlValue", queryString);
					}
				}
			}
			// On first creation the adapter has not been built yet, so the clear fails and the
			// catch absorbs it.
			try {
				adapterOfInvnetoryList.clear();
				adapterOfInvnetoryList.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
            search_text.selectAll();
			increment=1;
			offset=0;
			// Either branch starts the first load. The quick-sale branch resets paging first
			// because increment and offset are static and may still hold a page from an earlier
			// visit to this screen.
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}else {
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}
	
		inventory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {

				// Closes the options menu and records the tapped row's m_ID, which
				// getAllValuesFrominventoryTable filled from InventoryItemGUID.
				closeOptionsMenu();

				ProgressAdapter adapter = ((ProgressAdapter) parent.getAdapter());
				_selProductGUID = adapter.getItem(position).getm_ID();

			}
		});

		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// GO jumps to the typed page through performPageJump; an empty box gets a warning
				// and is refilled with the current page, and offset is rebuilt from it.
				if(actionId == EditorInfo.IME_ACTION_GO) {
					prevVisibleItem = 0;
					// Zeroed because performPageJump adds (page − 1) × page size to the current
					// offset. Example: page 3 with page size 5 gives 0 + 10 = 10.
					offset = 0;
					try {
						if ((page_no.getText().toString().trim() != null) && !(page_no.getText().toString().trim().equals(""))) {
							isGoClicked = true;
							performPageJump();
						}else {
							Toast.makeText(InventoryOnHandList.this,getResources().getString(R.string.valid_page),Toast.LENGTH_LONG).show();
							// Rebuilds the offset of the current page. Example: increment 3 and
							// page size 5 give offset 10, the first row of page 3.
							offset=(increment-1)*NUM_ITEMS_PAGE;
							page_no.setText(increment+"");

						}
					} catch (Exception ex) {
						ex.printStackTrace();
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
				// Checks every edit of the page box against pageCount and resets prevVisibleItem
				// so the next scroll is compared from row 0.
				prevVisibleItem = 0;
				int checkpageNo =0;
                String sss=page_no.getText().toString().trim();
                // An empty box counts as page 1, so deleting the number raises no warning while
                // the user retypes it.
                if(sss.equalsIgnoreCase("")){
                    checkpageNo = 1;
                }else{
                    checkpageNo = Integer.valueOf(sss);
                    // In entries mode a number above pageCount is replaced by 1 and written back
                    // into the box instead of being rejected.
                    if(isInventoryListing && checkpageNo>pageCount) {
                        checkpageNo=1;
                        page_no.setText(checkpageNo+"");
                    }
                }
				try {
					// Zero or a number past the last page shows the warning and empties the box.
					// Example: with pageCount 4, typing 7 clears it; the clear edits the text
					// again, the watcher sees an empty box, treats it as page 1 and accepts it.
					if(checkpageNo == 0 || checkpageNo > pageCount) {
						Toast.makeText(InventoryOnHandList.this,getResources().getString(R.string.valid_page),Toast.LENGTH_LONG).show();
						s.clear();
						page_no.setSelection(page_no.getText().length());

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// The quicksaleActivity extra reveals the search, sort, filter and help bars and puts the
		// quick-sale search text into the box.
		if(getIntent().hasExtra("quicksaleActivity")){
		    quickSaleSearchProduct();
        }
	}

    private void setUpToolbar(){
        final Toolbar toolbar = this.toolbar;
        // Sends the navigation icon to backClick, so it acts like the hardware Back key handled in
        // onKeyDown.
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
    private void backClick(){

        // Reports the back press as an analytics event through App before navigating.
        App.getInstance().trackEvent("Inventory Available Stock Back Event",
                "User clicked on Back Button", "Back");

        // Sale flow opened straight from a sale. Under the InventoryOnHand sale option Back
        // returns to SalesItems. Under InventoryItems, Back from stock entries first switches this
        // screen back to products in place, and only a Back from the product list returns to
        // SalesItems.
        if (getIntent().hasExtra("sales_flag") && !getIntent().hasExtra("sales_flag_filter1") && !getIntent().hasExtra("oldSalesFilterNav")) {
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                Intent intent = new Intent(InventoryOnHandList.this, SalesItems.class);
                intent.putExtra("_selSalesGuid", _selSalesGuid);
                startActivity(intent);
                finish();
            } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                if (isInventoryListing) {
                    isInventoryListing = false;
                    // Reloads this same activity in product mode instead of finishing it.
                    new LoadScreenAsyncTaskClass().execute(new String[0]);
                } else {
                    Intent intent = new Intent(InventoryOnHandList.this, SalesItems.class);
                    intent.putExtra("_selSalesGuid", _selSalesGuid);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (getIntent().hasExtra("oldSalesFilterNav")) {
            finish();
        } else if (getIntent().hasExtra("sales_flag_filter1")) {
            finish();
        } else if (getIntent().hasExtra("oldSalesFilterEntriesNavigation") || getIntent().hasExtra("quicksaleActivityStockEntriesNav") ||
                getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
            finish();
        } else if (getIntent().hasExtra("categoryInventory")) {
            finish();
        } else if (getIntent().hasExtra("quicksaleActivity1")||getIntent().hasExtra("quicksaleActivity1AvalStock")) {
            finish();
        } else {
            // Default path: with a sale attached the screen finishes; in entries mode a new
            // product-mode copy of this screen replaces it, carrying the entries navigation
            // extras; otherwise Back opens Inventory.
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                finish();
            } else if (isInventoryListing) {
                // A new instance is started rather than reloading in place, so the title, the
                // extras and the display-settings page are all chosen again by the new screen.
                Intent intent = new Intent(InventoryOnHandList.this, InventoryOnHandList.class);
                intent.putExtra("inventoryListing", "inventoryListing");
                intent.putExtra("title", "Select Available Stock");
                if(getIntent().hasExtra("onlyInventoryListing"))
                    intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
                if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                    intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                    // FLAG_ACTIVITY_FORWARD_RESULT hands this screen's result target to the new
                    // instance, so a selection made there still reaches the screen that asked for
                    // a result.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    if (getIntent().hasExtra("oldSalesFilterEntriesNavigationNew")) {
                        intent.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                        intent.putExtra("_selInvItmGUID", inventoryItemGUID);
                        intent.putExtra("_selSalesGuid", _selSalesGuid);
                    }
                }
                if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                    if (getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")) {
                        intent.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                    }
                }
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(InventoryOnHandList.this, Inventory.class);
                startActivity(intent);
                if(getIntent().hasExtra("onlyInventoryListing"))
                    intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
                finish();
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled child changes nothing; any other result uses the returned data string as
		// the new search query.
		if(requestCode!=0 && resultCode!=RESULT_CANCELED)
		{
			// Request code 0 is ignored as well. getDataString is the returned intent's data as
			// text; it becomes the search, paging restarts at page 1, and searching is set so this
			// load runs without LIMIT.
			queryString=(intent.getDataString());
			increment=1;
			offset=0;
			searching=true;
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}
		
	}
	
	@Override
	protected void onDestroy() {
        // Cancels a waiting delayed search so it cannot run after the activity is gone.
        if (autoSearchHandler!=null) {
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        }
        autoSearchHandler = null;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {

		// Search icon, also triggered by the delayed search and the keyboard action: hides the
		// keyboard, rewrites the page's Filter nodes, clears the adapter and reloads from page 1.
		if (v.equals(search_id)) {
			InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
			// The box text replaces queryString even when it is empty, which is how a cleared box
			// ends an earlier search.
			queryString = search_text.getText().toString().trim();

			// Filter state is written only when a filter control is set and savefilter is not "0".
			// Old Filter nodes are always cleared first; the query is written back only when it is
			// not empty.
			if (controlType != null && !"0".equalsIgnoreCase(savefilter)) {
				// SimpleList: when controlId or controlValue is missing, the old nodes are still
				// deleted and nothing replaces them, so the saved list choice is dropped.
				if (controlType.equalsIgnoreCase("SimpleList")) {
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
					if (controlId != null && controlValue != null) {
						if (queryString != null && !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SearchBar",
									"ControlID", "SearchString", "ControlValue", queryString);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SimpleList",
								"ControlID", controlId, "ControlValue", controlValue);
					}
				} else if (controlType.equalsIgnoreCase("DatePicker")) {
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
					// Both date IDs must be present. The search string, when not empty, is then
					// written together with the start and end DatePicker entries.
					if (controlIdStartDate != null && controlIdEndDate != null) {
						if (queryString != null && !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SearchBar",
									"ControlID", "SearchString", "ControlValue", queryString);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "DatePicker",
								"ControlID", controlIdStartDate, "ControlValue", controlValueStartDate);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "DatePicker",
								"ControlID", controlIdEndDate, "ControlValue", controlValueEndDate);
					}
				}
			} else {
				// Without a saved filter control the Filter nodes are deleted and the search alone
				// is rewritten, only when filterOptionId is not "1" and savefilter is not "0".
				new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
				if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
					if (queryString != null && !queryString.equalsIgnoreCase("")) {
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SearchBar",
								"ControlID", "SearchString", "ControlValue", queryString);
					}
				}
			}

			// The adapter is null until the first load ends; the catch absorbs that case, and the
			// null-checked block below repeats the clear.
			try {
				adapterOfInvnetoryList.clear();
				adapterOfInvnetoryList.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (adapterOfInvnetoryList != null) {
				adapterOfInvnetoryList.clear();
				adapterOfInvnetoryList.notifyDataSetChanged();
			}
			search_text.selectAll();
			increment = 1;
			offset = 0;
			// doInBackground ignores its parameters, so execute is called with none here.
			new LoadScreenAsyncTaskClass().execute();
		}

		// Filter: resets paging, since a new filter leads to a new result set, then opens
		// InventoryFilter with the page ID and current search. Navigation extras are copied
		// through, and in the forward-result flows FLAG_ACTIVITY_FORWARD_RESULT lets the filter
		// screen answer this screen's caller.
		if (v.equals(tv_filter) || v.equals(img_filter)) {
			increment = 1;
			offset = 0;
			Intent intent = new Intent(InventoryOnHandList.this, InventoryFilter.class);
			intent.putExtra("xmlPageID", xmlPageID);
			intent.putExtra("SearchString", queryString);
			if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
			}
			if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
			}
			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
				intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}
			if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
				intent.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}

			if (getIntent().hasExtra("onlyInventory")) {
				intent.putExtra("onlyInventory", "onlyInventory");
			}
			if (getIntent().hasExtra("onlyInventoryListing")) {
				intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
			}

			if (getIntent().hasExtra("oldSalesFilterNav")) {
				intent.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
			}
			if (getIntent().hasExtra("quicksaleActivity1")) {
				intent.putExtra("quicksaleActivity1", "quicksaleActivity1");
			}
			// A sale-started list passes sales_flag_filter1 instead of sales_flag; a list later
			// opened with that extra just finishes on Back.
			if (getIntent().hasExtra("sales_flag")) {
				intent.putExtra("sales_flag_filter1", "sales_flag_filter1");
			}

			// The first matching case tags the request as an entries listing (with the current
			// mode and product), a sale's stock list, or a category inventory list.
			if (getIntent().hasExtra("inventoryListing")) {
				intent.putExtra("isInventoryListing", isInventoryListing);
				intent.putExtra("selectedProductGUID", selectedProductGUID);
				intent.putExtra("inventoryListing", "inventoryListing");
				intent.putExtra("text", "Stock Filter");
				startActivity(intent);
			} else if ((_selSalesGuid != null) && (!(_selSalesGuid.equals("")))) {
				intent.putExtra("inventory", "inventory");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
				intent.putExtra("text", "Stock Filter");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
			} else {
				intent.putExtra("inventory", "inventory");
				intent.putExtra("categoryInventory", "categoryInventory");
				intent.putExtra("text", "Stock Filter");
				startActivity(intent);
			}
			// In these forward-result flows this screen finishes once the filter screen is
			// started, leaving the filter screen to answer the original caller.
			if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
				finish();
			}

			if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				finish();
			}

			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
				finish();
			}
			if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
				finish();
			}
		}
		// Sorting: opens Sorting with the entries state or the inventory tag and finishes. The
		// sort choice is read back in getAllValuesFrominventoryTable from the sortParam and
		// productParam extras of a later launch.
		if (v.equals(tv_sorting) || v.equals(img_sorting)) {
			Intent intent = new Intent(InventoryOnHandList.this, Sorting.class);
			if (getIntent().hasExtra("inventoryListing")) {
				intent.putExtra("inventoryListing", "inventoryListing");
				intent.putExtra("isInventoryListing", isInventoryListing);
				intent.putExtra("selectedProductGUID", selectedProductGUID);
			} else {
				intent.putExtra("inventory", inventory);
			}
			intent.putExtra("text", "Stock Sorting");
			startActivity(intent);
			finish();
		}
		if (v.equals(layout_searchbar)) {
			// Toggles the search bar. The filter bar is shown only for a sale-started list and is
			// not hidden again by this toggle.
			if (searchBarisVisible == false) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				if (getIntent().hasExtra("sales_flag")) {
					layout_filter_bar.setVisibility(View.VISIBLE);
				}
				searchBarisVisible = true;
			} else {
				layout_filter_searchbar.setVisibility(View.GONE);
				searchBarisVisible = false;
			}

		}
		if (v.equals(layout_help)) {
			App.getInstance().trackEvent("Inventory Available Stock Help Event", "User clicked on Help Button", "Help");
			Intent intent = new Intent(InventoryOnHandList.this, HelpDetails.class);
			// The help section follows the inventoryListing extra, not the current mode, so a list
			// that drilled into entries still shows the product-list help.
			if (getIntent().hasExtra("inventoryListing")) {
				intent.putExtra("SectionName", "AvailableStockEntries");
			} else {
				intent.putExtra("SectionName", "AvailableStock");
			}
			startActivity(intent);
		}
		if (v == tv_img_tv_reset) {
			// Reset: clears controlId, sets the static filterOptionId to "0", deletes the page's
			// saved Filter nodes and restarts this screen with only its base extras, so filters
			// carried as extras (category, zero, start and end, and others) are dropped as well.
			controlId = null;
			// filterOptionId is static, so "0" carries into the restarted screen until
			// doInBackground reads it again from the XML.
			filterOptionId = "0";
			new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");

			Intent intent = new Intent(InventoryOnHandList.this, InventoryOnHandList.class);
			// The page ID decides the title and base extras of the restarted screen: 2020 the
			// product list, 2030 the entries list, 10110 and 10100 the two sale lists with the
			// sale GUID.
			if ("2020".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Available Stock");
			}
			if ("2030".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("inventoryListing", "inventoryListing");
				intent.putExtra("title", "Select Available Stock");
			}
			if ("10110".equalsIgnoreCase(xmlPageID)) {
				// The two sale pages take their titles from the first and second entries of
				// array_salesoption_title.
				intent.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[0]);
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
			}
			if ("10100".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[1]);
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
			}

			if (getIntent().hasExtra("onlyInventoryListing")) {
				intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
			}
			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
				intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				if (getIntent().hasExtra("oldSalesFilterEntriesNavigationNew")) {
					intent.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
					intent.putExtra("_selSalesGuid", _selSalesGuid);
				}
			}
			if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
				intent.putExtra("entriesReset", "entriesReset");
				if (getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")) {
					intent.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
					intent.putExtra("_selSalesGuid", _selSalesGuid);
				}
			}
			if (getIntent().hasExtra("quicksaleActivity1AvalStock")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivity1AvalStock", "quicksaleActivity1AvalStock");
			}
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this
			// screen in the task before the restart is delivered.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Only the two entries flows finish this instance explicitly after the restart.
			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation") || getIntent().hasExtra("quicksaleActivityStockEntriesNav")
					|| getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				finish();
			}
		}
		//////////////////////////////////////// Pagination/////////////////////////////////////
		if (v == btn_first) {
			try {
				if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
					prevVisibleItem = 0;
					increment = 1;
					offset = 0;
					new LoadScreenAsyncTaskClass().execute();
				} else {
					page_no.setText("" + increment);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Previous page: steps back from the typed page after a GO jump, otherwise from increment,
		// and moves offset back one page. Example: page 3, offset 10, page size 5 gives increment
		// 2 and offset 5.
		if (v == btn_prev) {
			prevVisibleItem = 0;
			try {
					if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
						int checkpageNo = 0;
					if(isGoClicked){
						checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
					}else{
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

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Next page: offset is zeroed and rebuilt from the new page number. Example: on page 2
		// with page size 5, increment becomes 3 and offset 0 + 2 × 5 = 10, showing rows 11 to 15.
		if (v == btn_next) {
			prevVisibleItem = 0;
			offset = 0;
			try {
				if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
					int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
					// on the last page or a page below the current one, step on from the current page
					// instead of the typed one
					if (pageCount == checkpageNo || checkpageNo < increment) {
						checkpageNo = increment;
					}
					if (checkpageNo >= increment) {
						increment = checkpageNo + 1;
						 // Moving onto the last page computes its offset directly. Example:
						 // pageCount 4, page size 5, from page 3: increment 4 and offset (4 − 1) ×
						 // 5 = 15.
						 if (increment == pageCount) {
						 offset =(pageCount-1)* NUM_ITEMS_PAGE;
						 } else {
						 offset += (increment-1)* NUM_ITEMS_PAGE;
						 }
					}
					new LoadScreenAsyncTaskClass().execute();
				} else {
					page_no.setText("" + increment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Last page: offset is (pageCount − 1) × page size. Example: 23 records, page size 5,
		// pageCount 5, offset 20, showing rows 21 to 23.
		if (v == btn_last) {
			try {
				if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
					prevVisibleItem = 0;
					increment = pageCount;
					offset = (pageCount - 1) * NUM_ITEMS_PAGE;
					new LoadScreenAsyncTaskClass().execute();
				} else {
					page_no.setText("" + increment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
  
    /**
     * Builds the query pair for the current page ID and mode, runs the list query (with LIMIT
     * unless a fresh search) and the count query, and turns each row into a RowData. Under the
     * low-stock filter the rows are then rebuilt from separate queries. Sets count, which
     * doInBackground turns into pageCount; called from the background thread.
     */
    private ArrayList<RowData> getAllValuesFrominventoryTable(String Query) {
 	   String query = null,queryNoOfrecords=null;
 	   // Resetting prevVisibleItem makes the next scroll event compare from row 0, so scrolling
 	   // down after a load shows the pagination bar.
 	   prevVisibleItem=0;
 	   Cursor cursor=null;
 	   String selectedInventoryGUID = null;
 	  // SQLite LIMIT offset, count. Example: page 3 with page size 5 gives " LIMIT 10, 5".
 	  String limit=" LIMIT "+offset+", "+NUM_ITEMS_PAGE;
 		// inventory entries of one product always start at the first row
 		if(isInventoryListing){
 			limit=" LIMIT 0, "+NUM_ITEMS_PAGE;
 	   }
 		
 		// Defaults: order by product name, ascending.
 		String OrderByParam="Name";
		String OrderByValue=" ASC";
		
		// Single quotes in the search text are doubled before the builders use it.
		Query=Query.replace("'", "''");
		// The sale's inventory GUID limits the sales page queries to stock held in that inventory;
		// without a sale it stays null.
		if(_selSalesGuid!=null && !_selSalesGuid.equalsIgnoreCase(""))
				selectedInventoryGUID=new CommonMethods(this).getInventoryGUIDFromSaleOrder(_selSalesGuid);
	
		// Both sort extras are needed; together they replace the display-setting sort read in
		// doInBackground.
		if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("productParam")){
			SortingDirection = getIntent().getStringExtra("sortParam");
			ColumnName = getIntent().getStringExtra("productParam");
		}
	 
	 	 
	 	 	Log.i("InventoryOnHandList","Xml SortingTags:-  ColumnName "+ColumnName+" SortingDirection "+SortingDirection+ " SortingOrder "+SortingOrder);
	 	 	// Only "Product Number" maps to another column here; any other ColumnName keeps Name,
	 	 	// and the 10100 and 2030 pages also accept CreatedOn below.
	 	 	if(ColumnName!=null){
	 	 		if(ColumnName.equalsIgnoreCase("Product Number"))
	 	 	 	   OrderByParam="ProductNumber";
	 	 	}
	 	 	
	 	 	// Any direction other than Ascending or ASC sorts descending.
	 	 	if(SortingDirection!=null){
	 	 		if(SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC"))
	 	 	 	   OrderByValue=" ASC";
	 	 	 	else OrderByValue=" DESC";
	 	 	}
	 	 	
	 	// Page 10110 lists one row per product of the sale's inventory; without a sale inventory
	 	// no query is built and the list stays empty.
	 	if(xmlPageID.equalsIgnoreCase("10110")){
	 	
	 	 		if(selectedInventoryGUID!=null && !selectedInventoryGUID.equalsIgnoreCase("")){
	 	 			
	 	 			ArrayList<String> arrayListqueries=new ArrayList<String>();
	 		 		arrayListqueries=queryforAddSalesItemAvailableStock(selectedInventoryGUID,Query,OrderByParam,OrderByValue);
	 		 		if(arrayListqueries!=null && arrayListqueries.size()>0){
	 	 	       		query=arrayListqueries.get(0);
	 	 	       		queryNoOfrecords=arrayListqueries.get(1);
	 	 	       	}
	 	 	    }
		}else if(xmlPageID.equalsIgnoreCase("10100")){
			if(ColumnName!=null){
				if(ColumnName.equalsIgnoreCase("CreatedOn"))
						OrderByParam="CreatedOn";
			}
			
		 	 		if(selectedInventoryGUID!=null && !selectedInventoryGUID.equalsIgnoreCase("")){ 	 			
		 	 			if(isInventoryListing){ 	 			
		 	 				ArrayList<String> arrayListqueries=new ArrayList<String>();
			 		 		arrayListqueries=queriesforAddSalesItemAvailableStockEntries(selectedInventoryGUID,Query,OrderByParam,OrderByValue);
			 		 		if(arrayListqueries!=null && arrayListqueries.size()>0){
			 	 	       		query=arrayListqueries.get(0);
			 	 	       		queryNoOfrecords=arrayListqueries.get(1);
			 	 	       	}
		 	 				
		 	 			}else{
		 	 			ArrayList<String> arrayListqueries=new ArrayList<String>();
		 		 		arrayListqueries=queryforAddSalesItemAvailableStock(selectedInventoryGUID,Query,OrderByParam,OrderByValue);
		 		 		if(arrayListqueries!=null && arrayListqueries.size()>0){
		 	 	       		query=arrayListqueries.get(0);
		 	 	       		queryNoOfrecords=arrayListqueries.get(1);
		 	 	       	}
		 	 	    }
		 	 	    }
		}
		else if(xmlPageID.equalsIgnoreCase("2030")){
			if(ColumnName!=null){
				if(ColumnName.equalsIgnoreCase("CreatedOn"))
						OrderByParam="CreatedOn";
			}
			if(isInventoryListing){
  				 ArrayList<String> arrayListqueries=new ArrayList<String>();
					arrayListqueries=queriesforAvailableStockEntries(Query,OrderByParam,OrderByValue);					
					if(arrayListqueries!=null && arrayListqueries.size()>0){
	  	       		query=arrayListqueries.get(0);
	  	       		queryNoOfrecords=arrayListqueries.get(1);
	  	       		Log.i("InventoryOnHandList"," Query "+query);
	  	       		Log.i("InventoryOnHandList"," queryNoOfrecords "+queryNoOfrecords);
	  	       		
	  	       	}
			}else{
				  ArrayList<String> arrayListqueries=new ArrayList<String>();
					arrayListqueries=queryforAvailableStock(Query,OrderByParam,OrderByValue);
					if(arrayListqueries!=null && arrayListqueries.size()>0){
	  	       		query=arrayListqueries.get(0);
	  	       		queryNoOfrecords=arrayListqueries.get(1);
	  	       	}
			}
				
		}
		else{
	 		   ArrayList<String> arrayListqueries=new ArrayList<String>();
				arrayListqueries=queryforAvailableStock(Query,OrderByParam,OrderByValue);
				if(arrayListqueries!=null && arrayListqueries.size()>0){
	        		query=arrayListqueries.get(0);
	        		queryNoOfrecords=arrayListqueries.get(1);
	        	}
	 	 		
	 	}
	 	// A fresh search runs without LIMIT, so every match is loaded on one page; the flag is
	 	// consumed, so later page turns use LIMIT again.
	 	if(query!=null && !query.equalsIgnoreCase("")){
	 	
	 	if(searching){
		 		searching=false;
		        cursor = DBAdapter.query(query,null);	 		 
		      }
	 		 else{
	 			cursor = DBAdapter.query(query + limit,null);
	 		 }
	 	 
	 	}
	 	// count is the number of rows the count query returns (see noOfRecord), not the Count(*)
	 	// value in them; with no count query it is 0.
	 	if(queryNoOfrecords!=null && !queryNoOfrecords.equalsIgnoreCase(""))
	 		count=noOfRecord(queryNoOfrecords);
	 	else
	 		count=0;
 
		// The list is rebuilt on every call, and the task stores this same object in arRowDatas.
		arrayListRowData = new ArrayList<RowData>();
		RowData rowData;
		try {
					if (cursor != null) {
			            if (cursor.getCount() > 0) {
			            	
			                // Each pass reads the current row and moves on at the end, so the loop
			                // needs the cursor from DBAdapter.query to be positioned on its first
			                // row already.
			                for (int i = 0; i < cursor.getCount(); i++) {
			                	rowData = new RowData();
			                	
			                   rowData.setm_ID(cursor.getString (cursor.getColumnIndex("InventoryItemGUID")));
			                   rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("ProductName")));
			                   rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("Number")));
			                   
			                   // Marks the row high when quantity on hand is above
			                   // MinQtyForLowStock, low otherwise. BigDecimal.compareTo ignores
			                   // scale. Example: on hand 10.0 and minimum 10 compare as 0, so the
			                   // row is low.
			                   try{
				                       BigDecimal bigD1=new CommonMethods(this).decimalConvertor(cursor.getString(cursor
							          				.getColumnIndex("QtyOnHand")));
								       
								       BigDecimal bigD2=new CommonMethods(this).decimalConvertor(cursor.getString(cursor
							          				.getColumnIndex("MinQtyForLowStock")));
								       int nCompare;
								       nCompare = bigD1.compareTo(bigD2);
								       
									     if (nCompare > 0){
									    	   rowData.setmR1C13("high");
									        }
									        else{
									           rowData.setmR1C13("low");
									        }									       
			                   }catch(Exception e){
									e.printStackTrace();
								
								}
				                   // Category name is looked up per row from CategoryGUID; when no
				                   // category is found the text is set empty.
				                   Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID='"
				          				+ cursor.getString(cursor
				          				.getColumnIndex("CategoryGUID")) + "'");
				                
				  					if (cur != null && cur.getCount() > 0){
				  						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Name")));
				  					}else{
				  						rowData.setmR1C3("");
				  					}if(cur != null){
				  						cur.close();
				  					}
			                   
								rowData.setmR1C4(cursor.getString(cursor
				
				          				.getColumnIndex("QtyOnHand")));
								
								rowData.setmR1C5(cursor.getString(cursor
				          				.getColumnIndex("QtyFulfilled")));
					 			
									
								rowData.setmR1C6(cursor.getString(cursor
				          				.getColumnIndex("QtySold")));
								
							    // Unit name from CommonMethods, or an empty string when the lookup
							    // gives null; getView shows quantities only when this value is
							    // non-null.
							    String unitName=new CommonMethods(this).getUnitbyUnitGUID(cursor.getString(cursor.getColumnIndex("UnitGUID")));
								if(unitName!=null) rowData.setmR1C7(unitName);else rowData.setmR1C7("");
								
								rowData.setmR1C8(cursor.getString(cursor
				          				.getColumnIndex("QtySoldShipped")));
								
								cursor.getString(cursor
				          				.getColumnIndex("QtyOnHand"));
								
								cursor.getString(cursor
				          				.getColumnIndex("QtySoldShipped"));
								
								
								rowData.setmR1C14(cursor.getString(cursor
				       				.getColumnIndex("ProductGUID")));
								// Entries mode also reads the stock entry ID, both unit prices and
								// the primary image path stored in StoredFile.
								if(isInventoryListing){
									
									rowData.setInvItemId(cursor.getString(cursor
						          				.getColumnIndex("InventoryItemID")));
									
									rowData.setmR1C10(cursor.getString(cursor
						          				.getColumnIndex("UnitPurchasePrice")));
									
									rowData.setmR1C11(cursor.getString(cursor
						          				.getColumnIndex("UnitSalePrice")));
									
									rowData.setmR1C12(null);
									
									String imageGUID=cursor.getString(cursor
						          				.getColumnIndex("PrimaryImageGUID"));
									
									if(imageGUID!=null){
									Cursor cursor1=DBAdapter.getAllRows("StoredFile", "StoredFileGUID='"+imageGUID+"'");
											if(cursor1!=null && cursor1.getCount()>0){
												try{
													// url keeps the last image path read; the row gets
													// the same value for getView.
													url=cursor1.getString(cursor1.getColumnIndex("FileUrl"));
													
													rowData.setmR1C12(cursor1.getString(cursor1
								          				.getColumnIndex("FileUrl")));
												}catch(Exception e){
													e.printStackTrace();
												}
											}
											if(cursor1!=null){
												cursor1.close();
											}
									}
										}
								
										// Lot number and expiry date are looked up per stock
										// entry; a failed lookup leaves them unset without
										// dropping the row.
										try {
											rowData.setLotNumber(DBAdapter.getLotNumberByDB(cursor
													.getString(cursor
															.getColumnIndex("InventoryItemGUID"))));
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										

										try {
											rowData.setExpiryDate(DBAdapter.getExpiryDateByDB(cursor
													.getString(cursor
															.getColumnIndex("InventoryItemGUID"))));
										} catch (Exception e) {
											e.printStackTrace();
										}
										arrayListRowData.add(rowData);
			                    		// The cursor moves only after the row is complete and
			                    		// added.
			                    		cursor.moveToNext();
			                   }
			            }
			        }
					// The cursor is closed on both the normal path and the exception path below.
					if (cursor != null && !cursor.isClosed())
						cursor.close();
		} catch (Exception e){
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

					// low stock items replace the rows read above
					if(getIntent().hasExtra("low_stock")  || "LowStockItems".equalsIgnoreCase(controlId)){
						// Low stock means projected on hand, summed per product as on hand minus
						// sold, is at or below MinQtyForLowStock. Example: on hand 12, sold 5 and
						// minimum 8 give 7 ≤ 8, so the product is listed.
						String sql="SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber AS Number, pd.PurchasePrice as ProductPurchasePrice, pd.SalePrice AS ProductSalePrice,pd.ModifiedOn as ModifiedOn,max(pd.MinQtyForLowStock) as MinQtyForLowStock,  pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID,ii.UnitGUID AS UnitGUID,ii.InventoryGUID as InventoryGUID, ii.InventoryItemGUID AS InventoryItemGUID, sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, sum(ii.QuantitySoldShipped) AS QtySoldShipped,  SUM(ii.QuantitySold) AS QtySold,(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice FROM InventoryItems AS ii left join Product AS pd on ii.ProductGUID = pd.ProductGUID  COLLATE NOCASE and pd.ActiveStatus = 1  WHERE ii.ActiveStatus = 1 Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";
						 
						// This query has no LIMIT, so the low-stock rows are not paged; count
						// still comes from the count query run above.
						cursor=DBAdapter.query(sql,null);
						// Entries mode runs the same query limited to selectedProductGUID,
						// replacing the cursor just opened.
						if(isInventoryListing){
							sql="SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber AS Number, pd.PurchasePrice as ProductPurchasePrice, pd.SalePrice AS ProductSalePrice,pd.ModifiedOn as ModifiedOn,max(pd.MinQtyForLowStock) as MinQtyForLowStock,  pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID,ii.UnitGUID AS UnitGUID,ii.InventoryGUID as InventoryGUID, ii.InventoryItemGUID AS InventoryItemGUID, sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, sum(ii.QuantitySoldShipped) AS QtySoldShipped,  SUM(ii.QuantitySold) AS QtySold,(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice FROM InventoryItems AS ii left join Product AS pd on ii.ProductGUID = pd.ProductGUID  COLLATE NOCASE and pd.ActiveStatus = 1  WHERE pd.ProductGUID='"
									+ selectedProductGUID
									+ "' AND  ii.ActiveStatus = 1 Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";
							cursor=DBAdapter.query(sql,null);
						}
			 		  
				 		// With search text, the low-stock query is replaced by a name or number
				 		// search without a low-stock condition; the row loop below keeps only rows
				 		// at or under the minimum.
				 		if(queryString.length()>0){
				 		// Single quotes are doubled so the text stays inside the LIKE literals.
				 		String searchText=queryString.replace("'", "''");
				 		sql = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (P.Name Like '%"
				 				+ searchText + "%' OR P.ProductNumber Like '%" + searchText + "%') Group By Iv.ProductGUID";
				 				
				 		cursor=DBAdapter.query(sql,null);
				 		
				 		// Entries mode: one row per stock entry of selectedProductGUID that
				 		// matches the search.
				 		if(isInventoryListing){
				 			
				 			sql = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID='"
				 					+ selectedProductGUID
				 					+ "' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (P.Name Like '%"
				 					+ searchText + "%' OR P.ProductNumber Like '%" + searchText
				 					+ "%') Group By Iv.InventoryItemGUID";
							 		
				 			 cursor=DBAdapter.query(sql,null);
				 		}
				 		}
					
						Log.i("InventoryOnHandList", " GOIng Through Low stock........>>");
			            // The rows built from the main query are discarded here.
			            arrayListRowData = new ArrayList<RowData>();

			            if (cursor != null) {
			                if (cursor.getCount() > 0) {			                	
			                    for (int i = 0; i < cursor.getCount(); i++) {
			                    	rowData = new RowData();
			                    	
			                    	// Rows whose quantity on hand is above MinQtyForLowStock are
			                    	// skipped without being added. Example: on hand 12 and minimum
			                    	// 8 compare as 1, so that row is skipped.
			                    	if(getIntent().hasExtra("low_stock")  || "LowStockItems".equalsIgnoreCase(controlId)){
									   
				                       BigDecimal bigD1=(new CommonMethods(this)).decimalConvertor(cursor.getString(cursor
								          				.getColumnIndex("QtyOnHand")));
									       
									       BigDecimal bigD2=(new CommonMethods(this)).decimalConvertor(cursor.getString(cursor
								          				.getColumnIndex("MinQtyForLowStock")));
									       int nCompare;
									       nCompare = bigD1.compareTo(bigD2);
											     if (nCompare > 0){
											    	 // A skipped row still advances the cursor, and the
											    	 // counter advances with it, so each cursor row is
											    	 // visited once.
											    	 cursor.moveToNext();
											        }
											     else{
			                    	
			                    	 rowData.setm_ID(cursor.getString (cursor.getColumnIndex("InventoryItemGUID")));
			                                rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("ProductName")));
			                                rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("Number")));
			                                
			                                cursor.getString(cursor
						          				.getColumnIndex("ProductGUID"));
			           
			                                cursor.getString(cursor
						          				.getColumnIndex("ProductName"));
			                                
			                                cursor.getString(cursor
						          				.getColumnIndex("InventoryItemGUID"));
			                               
			                                
			                                rowData.setmR1C14(cursor.getString(cursor
						       				.getColumnIndex("ProductGUID")));
			                                
			                         	   Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID='"
					          				+ cursor.getString(cursor
					          				.getColumnIndex("CategoryGUID")) + "'");
			                         	   
			                         	   if (cur != null && cur.getCount() > 0){						                                		
			  									rowData.setmR1C3(cur.getString(cur.getColumnIndex("Name")));
			  								} else {
			  									rowData.setmR1C3(null);					  											    
			  								}
			                                
			                                if(cur != null)	cur.close();
			                                
			                                // Every row that gets this far is marked low.
			                                rowData.setmR1C13("low");
			                                rowData.setmR1C4(cursor.getString(cursor
					             				.getColumnIndex("QtyOnHand")));
			                                rowData.setmR1C5(cursor.getString(cursor
					             				.getColumnIndex("QtyFulfilled")));
			                                rowData.setmR1C6(cursor.getString(cursor
					          					.getColumnIndex("QtySold")));
			                                
			                                String  unitName=(new CommonMethods(this)).getUnitbyUnitGUID(cursor.getString(cursor
					          				.getColumnIndex("UnitGUID")));
			                                
			                                if(unitName!=null) rowData.setmR1C7(unitName);
			                                else rowData.setmR1C7("");
			                                
			                                rowData.setmR1C8(cursor.getString(cursor
						          				.getColumnIndex("QtySoldShipped")));
			                                
			                                // Entries mode adds prices and image. From the
			                                // low-stock query, UnitPurchasePrice and UnitSalePrice
			                                // are on-hand totals (quantity × unit price summed);
			                                // from the search query they are the entry's own unit
			                                // prices.
			                                if(isInventoryListing){
								            	   
								            	   rowData.setmR1C10(cursor.getString(cursor
										          				.getColumnIndex("UnitPurchasePrice")));
								            	  
								            	   
								            	   rowData.setmR1C11(cursor.getString(cursor
										          				.getColumnIndex("UnitSalePrice")));
								            	
								            		rowData.setmR1C12(null);
								            	   
								            	   String imageGUID=cursor.getString(cursor
											          				.getColumnIndex("PrimaryImageGUID"));
								            	   
								            	   	if(imageGUID!=null){
								            	   		
								            	   		Cursor cursor1=DBAdapter.getAllRows("StoredFile", "StoredFileGUID='"+imageGUID+"'");
																if(cursor1!=null && cursor1.getCount()>0){
																	url=cursor1.getString(cursor1.getColumnIndex("FileUrl"));			
																	rowData.setmR1C12(cursor1.getString(cursor1
								          				.getColumnIndex("FileUrl")));
																}
																if(cursor1!=null)
																	cursor1.close();
															}	
							            	   		}
			                            
			                            	try{
			            						rowData.setLotNumber(DBAdapter.getLotNumberByDB(cursor.getString(cursor
			                    				.getColumnIndex("InventoryItemGUID"))));
			            					}catch(Exception e){
			            						e.printStackTrace();
			            					}
			                            	
			                            	

			            					try{
			            						rowData.setExpiryDate(DBAdapter.getExpiryDateByDB(cursor.getString(cursor
			                    					.getColumnIndex("InventoryItemGUID"))));
			            					}catch(Exception e){
			            						e.printStackTrace();
			            					}
			            		
			            		
			                            arrayListRowData.add(rowData);
			                            cursor.moveToNext();
											     }
										}
			                        }
			                }
			            }
				if (cursor != null && !cursor.isClosed())
					cursor.close();
					}

		// Returns the list, which is never null when the method returns normally; it may be empty.
		return arrayListRowData;
	}
    
  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs backClick and is consumed; every other key returns false and is left to the
		// rest of the key handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			backClick();
			return true;
		
		default:
			return false;
	
		}
	}


	/**
	 * Builds the list query and the matching record-count query for the stock list,
	 * chosen by the selected product, the search text, the intent extras and the
	 * control filter values.
	 */
	private ArrayList<String> queryforAvailableStock(String searchString,
			String sortingParam, String sortedBy) {
		// Index 0 of the returned list will be the list query and index 1 the count query.
		ArrayList<String> arrayListquery = new ArrayList<>();



		String queryDefaultInventoryOnHand;
		String queryNoOfRecordDefaultInventoryOnHand;
		String querySearchStringDefaultInventoryOnHand;
		String queryNoOfRecordSearchStringDefaultInventoryOnHand;
		String query = null;
		String queryNoOfrecords = null;

		// Every value placed inside a SQL string literal has its single quotes doubled first.
		searchString = escapeSqlText(searchString);
		// The category, zero, non-zero, low-stock and location branches match on this escaped
		// queryString, while the default and product queries match on searchString; searchString's
		// length still decides which variant runs.
		String queryString = escapeSqlText(this.queryString);
		String selProductGUID = escapeSqlText(_selProductGUID);


		// With a product selected, the default and search queries are limited to that product and
		// grouped to one row per product.
		if (_selProductGUID != null) {

			// One row per product: quantities are summed over its active entries, while UnitGUID
			// and InventoryItemGUID come from one of the grouped entries.
			queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
					+ "P.Name AS ProductName,"
					+ "P.ProductNumber AS Number,"
					+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
					+ "P.DefaultCategoryGUID AS CategoryGUID,"
					+ "Iv.UnitGUID AS UnitGUID,"
					+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
					+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
					+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
					+ "SUM(Iv.QuantitySold) AS QtySold,"
					+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
					+ "From Product P "
					+ "Join InventoryItems Iv  "
					+ "where Iv.ProductGUID='" + selProductGUID + "' "
					+ "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
					+ "Group By Iv.ProductGUID " + "ORDER BY P." + sortingParam
					+ sortedBy;

			// Count(*) per product group; the caller counts returned rows, so this yields 1 when
			// the product has active entries and 0 otherwise.
			queryNoOfRecordDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
					+ "From Product P "
					+ "Join InventoryItems Iv  "
					+ "where Iv.ProductGUID='"
					+ selProductGUID
					+ "' "
					+ "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
					+ "Group By Iv.ProductGUID "
					+ "ORDER BY P.Name ASC";
			querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
					+ " P.Name AS ProductName,"
					+ "P.ProductNumber AS Number,"
					+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
					+ "P.DefaultCategoryGUID AS CategoryGUID,"
					+ "Iv.UnitGUID AS UnitGUID,"
					+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
					+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
					+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
					+ "SUM(Iv.QuantitySold) AS QtySold,"
					+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
					+ "From Product P  "
					+ "Join InventoryItems Iv  "
					+ "where P.ProductGUID='"
					+ selProductGUID
					+ "' "
					+ "AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
					+ "AND (P.Name Like '%"
					+ searchString
					+ "%' OR P.ProductNumber Like '%"
					+ searchString
					+ "%')"
					+ "Group By Iv.ProductGUID "
					+ "ORDER BY P."
					+ sortingParam
					+ sortedBy;
			// queryNoOfRecordSearchStringDefaultInventoryOnHand
			queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
					+ "From Product P  "
					+ "Join InventoryItems Iv  "
					+ "where P.ProductGUID='"
					+ selProductGUID
					+ "' "
					+ "AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
					+ "AND (P.Name Like '%"
					+ searchString
					+ "%' OR P.ProductNumber Like '%"
					+ searchString
					+ "%')"
					+ "Group By Iv.ProductGUID "
					+ "ORDER BY P."
					+ sortingParam
					+ sortedBy;

		} else {

			// With onlyInventory or onlyInventoryListing the list holds only products that have
			// active stock entries.
			if (getIntent().hasExtra("onlyInventory")
					||getIntent().hasExtra("onlyInventoryListing")) {

				queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
						+ "P.Name AS ProductName, "
						+ "P.Description AS Description, "
						+ "P.ProductNumber AS Number,"
						+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
						+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
						+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
						+ "SUM(Iv.QuantitySold) AS QtySold,"
						+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ "From Product P "
						+ "Join InventoryItems Iv  "
						+ "where P.ProductGUID=Iv.ProductGUID "
						+ " AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "ORDER BY P."
						+ sortingParam
						+ sortedBy;

			} else {
				// also lists active products of type 3 and 4 that have no inventory rows
				queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
						+ "P.Name AS ProductName, "
						+ "P.Description AS Description,"
						+ "P.ProductNumber AS Number,"
						+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
						+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
						+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
						+ "SUM(Iv.QuantitySold) AS QtySold,"
						+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ "From Product P "
						+ "Join InventoryItems Iv  "
						+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "UNION "
						+ "Select P.ProductGUID As ProductGUID,"
						+ "P.Name AS ProductName, "
						+ "P.Description AS Description,"
						+ "P.ProductNumber AS Number,"
						+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "'' AS UnitGUID,"
						+ "'' AS InventoryItemGUID,"
						+ "0 AS QtyOnHand,"
						+ "0 AS QtyFulfilled,"
						+ "0 AS QtySold,"
						+ "0 AS QtySoldShipped "
						+ "From Product P "
						+ "where P.ProductType in (3,4)"
						+ " AND P.ActiveStatus='1'"
						+ " ORDER BY P."
						+ sortingParam
						+ sortedBy;





			}

			if (getIntent().hasExtra("onlyInventory")
					||getIntent().hasExtra("onlyInventoryListing")) {

				queryNoOfRecordDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
						+ "From Product P "
						+ "Join InventoryItems Iv  "
						+ "where P.ProductGUID=Iv.ProductGUID "
						+ " AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "ORDER BY P.Name ASC";

			} else {
				// Counts one row per stocked product plus one per product of type 3 or 4, matching
				// the two halves of the list UNION. The second half sits in a subquery because
				// SQLite allows ORDER BY only at the end of a compound select.
				queryNoOfRecordDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
						+ " From Product P "
						+ "Join InventoryItems Iv where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "UNION ALL SELECT * FROM ("
						+ "Select Count(1) as noOfRecords "
						+ " From Product P "
						+ "where P.ProductType in (3,4) "
						+ "Group By P.ProductGUID "
						+ "ORDER BY P.Name ASC"
						+") AS TABLET";

			}

			// InventoryItems sale option in the quick-sale flows: the search is per stock entry,
			// grouped by InventoryItemGUID, and also matches description, lot number and barcode.
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
					&& (getIntent().hasExtra("quicksaleActivity1") || getIntent()
					.hasExtra("quicksaleActivityStockEntriesNav"))) {

				if (!getIntent().hasExtra("onlyInventory")
						&& !getIntent().hasExtra("onlyInventoryListing")) {

					// Barcode matches are products listed in Barcode rows whose UserBarcode
					// contains the text, with EntityTypeID '1' and ActiveStatus 'true'.
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%' "

							+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By Iv.InventoryItemGUID "
							+"UNION "
							+ "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "'' AS UnitGUID,"
							+ "'' AS InventoryItemGUID,"
							+ "0 AS QtyOnHand,"
							+ "0 AS QtyFulfilled,"
							+ "0 AS QtySold,"
							+ "0 AS QtySoldShipped "
							+ "From Product P"
							+ " where P.ProductType in (3,4)"
							+ " AND P.ActiveStatus='1'"
							+ " AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"

							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true'))"
							+ " ORDER BY P."
							+ sortingParam
							+ sortedBy;

				} else {
					// Same per-entry search without the zero-quantity half and without barcode
					// matching.
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%')"
							+ "Group By Iv.InventoryItemGUID " + "ORDER BY P."
							+ sortingParam + sortedBy;
				}
			}

			else{

				// Other flows: one row per product matched on name or number; barcodes and the
				// type 3 and 4 half are added unless the list is limited to stocked products.
				if (getIntent().hasExtra("onlyInventory")
						||getIntent().hasExtra("onlyInventoryListing")) {

					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%')"
							+ "Group By Iv.ProductGUID " + "ORDER BY P."
							+ sortingParam + sortedBy;
				}else {
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By Iv.ProductGUID UNION "
							+ "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "'' AS UnitGUID,"
							+ "'' AS InventoryItemGUID,"
							+ "0 AS QtyOnHand,"
							+ "0 AS QtyFulfilled,"
							+ "0 AS QtySold,"
							+ "0 AS QtySoldShipped "
							+ "From Product P"
							+ " where P.ProductType in (3,4)"
							+ " AND P.ActiveStatus='1'"
							+ " AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true'))"
							+ "  ORDER BY P." + sortingParam
							+ sortedBy;
				}
			}

			// In the InventoryOnHand quick-sale stock flow this replaces the search query just
			// built: one row per product, matching description and barcode too.
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")
					&& getIntent().hasExtra("quicksaleActivity1AvalStock")) {

				if (!getIntent().hasExtra("onlyInventory")
						&& !getIntent().hasExtra("onlyInventoryListing")) {

					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "
							+ "Group By Iv.ProductGUID "
					+"UNION "
					+ "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "'' AS UnitGUID,"
							+ "'' AS InventoryItemGUID,"
							+ "0 AS QtyOnHand,"
							+ "0 AS QtyFulfilled,"
							+ "0 AS QtySold,"
							+ "0 AS QtySoldShipped "
							+ "From Product P"
							+ " where P.ProductType in (3,4)"
							+ " AND P.ActiveStatus='1'"
							+ " AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"

							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;


				} else {
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' )"
							+ "Group By Iv.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;
				}

			}



			// queryNoOfRecordSearchStringDefaultInventoryOnHand
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
					&& (getIntent().hasExtra("quicksaleActivity1") || getIntent()
					.hasExtra("quicksaleActivityStockEntriesNav"))) {

				// The count queries follow the same cases, in the same order and with the same
				// grouping, as the search queries built above.
				if (!getIntent().hasExtra("onlyInventory")
						&& !getIntent().hasExtra("onlyInventoryListing")) {

					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
							+ " From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%'"

							+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "

					+"Group By Iv.InventoryItemGUID "
							+"UNION ALL SELECT * FROM ("
							+ "Select Count(1) as noOfRecords "
						+ " From Product P "
						+ "where P.ProductType in (3,4) AND P.ActiveStatus='1' "
						+ "AND (P.Name Like '%"
						+ searchString
						+ "%' OR P.ProductNumber Like '%"
						+ searchString
						+ "%' OR P.Description Like '%"
						+ searchString
						+ "%'"

											+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%'  and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
						+ "Group By P.ProductGUID "
						+ "ORDER BY P."
						+ sortingParam
						+ sortedBy
						+") AS TABLET ";


				} else {
					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+

							"Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%' )"
							+ "Group By Iv.InventoryItemGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;
				}

			}

		else{

				if (getIntent().hasExtra("onlyInventory")
						||getIntent().hasExtra("onlyInventoryListing")) {
					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%')"
							+ "Group By Iv.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;
				}else {
					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By Iv.ProductGUID "
							+"UNION ALL SELECT * FROM ("
							+ "Select Count(1) as noOfRecords "
							+ " From Product P "
							+ "where P.ProductType in (3,4) AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By P.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy
							+") AS TABLET ";

				}
			}


			// Same override as for the search query in the InventoryOnHand quick-sale stock flow.
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")
					&& getIntent().hasExtra("quicksaleActivity1AvalStock")) {

				if (getIntent().hasExtra("onlyInventory")
						||getIntent().hasExtra("onlyInventoryListing")) {

					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID"
							+ " AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%'  )"
							+ "Group By Iv.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;


				} else {

					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')  ) "
							+ "Group By Iv.ProductGUID "
							+"UNION ALL SELECT * FROM ("

							+ "Select Count(1) as noOfRecords "
							+ " From Product P "
							+ "where P.ProductType in (3,4) AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%'"


							+ "  OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "
							+ "Group By P.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy
							+") AS TABLET ";
				}
			}

		}

		// An explicit filter, from a SimpleList extra or the loaded control, replaces the default
		// queries. Branches are tried in the order category, zero, non-zero, low stock, location;
		// each matches on its extra or on controlId, and the first match wins.
		if (getIntent().hasExtra("SimpleList")
				|| (controlType != null && controlType
						.equalsIgnoreCase("SimpleList"))) {
			// category filter
			if (getIntent().hasExtra("category")
					|| (controlId != null && controlId
							.equalsIgnoreCase("category"))) {


				// A loaded controlValue takes precedence over the category extra.
				if (controlValue != null) {
					category = controlValue;
				} else {
					category = getIntent().getStringExtra("category");
				}
				// The category is matched by name through ProductCategoryMap, so a product mapped
				// to several categories is found under any of them.
				String categoryName = escapeSqlText(category);

				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					query = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
							+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
							+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
							+ "where C.Name = '"
							+ categoryName
							+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P."
							+ sortingParam
					+ sortedBy;

					queryNoOfrecords =  "Select Count(*) as noOfRecords "
					+ "From Product P "
					+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
					+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
					+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
					+ "where C.Name ='"
					+ categoryName
					+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
					+ "Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
							+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
							+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
							+ "where C.Name = '"
							+ categoryName
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords =  "Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
							+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
							+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
							+ "where C.Name ='"
							+ categoryName
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";
				}
			} else if (getIntent().hasExtra("zero")
					|| (controlId != null && controlId
							.equalsIgnoreCase("ZeroStockItems"))) {

				// Zero stock: products whose active entries sum to exactly 0 on hand.
				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							 + "Group By  Iv.ProductGUID "
					+"HAVING SUM(Iv.QuantityOnHand) = 0 "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
									+ "where P.ProductGUID=Iv.ProductGUID "
									+ " AND Iv.ActiveStatus='1' "
									+ "AND (P.Name Like '%"
									+ queryString
									+ "%' OR P.ProductNumber Like '%"
									+ queryString
									+ "%') "
									+ "Group By Iv.ProductGUID "
									+ "HAVING SUM(Iv.QuantityOnHand) = 0 "
									+"Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,"
							+ "P.ProductNumber AS Number,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ " HAVING SUM(Iv.QuantityOnHand) = 0 "
							+ "Order By P." + sortingParam + sortedBy;


					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "HAVING SUM(Iv.QuantityOnHand) = 0 "
							+ "Order By P.Name ASC";
				}
			} else if (getIntent().hasExtra("non_zero")
					|| (controlId != null && controlId
							.equalsIgnoreCase("NonZeroStockItems"))) {

				// Non-zero: products whose summed on-hand is above 0; inactive products are left
				// out as well.
				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,"
							+ "P.ProductNumber AS Number,"
							+ "P.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ,"
							+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,"
							+ "Iv.UnitSalePrice AS UnitSalePrice "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+"AND Iv.ActiveStatus='1' AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
					+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
					+ "Order By P." + sortingParam
					+ sortedBy;

					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1' AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "

					+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
									+ "Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock, "
							+ "P.DefaultCategoryGUID AS CategoryGUID, "
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID, "
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand , "
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled, "
							+ "SUM(Iv.QuantitySold) AS QtySold, "
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ,"
							+ "Iv.UnitPurchasePrice AS UnitPurchasePrice, "
							+ "Iv.UnitSalePrice AS UnitSalePrice "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1'  "
							+ "AND P.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "

							+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
					+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = " Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1'  AND P.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "

							+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
									+ "Order By P.Name ASC";
				}
			} else if (getIntent().hasExtra("low_stock")
					|| (controlId != null && controlId
							.equalsIgnoreCase("LowStockItems"))) {

				// The rows of these low-stock queries are replaced in
				// getAllValuesFrominventoryTable by its own low-stock queries, while count still
				// comes from the count query built here.
				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, "
							+ "pd.ProductNumber AS Number, "
							+ "pd.PurchasePrice as ProductPurchasePrice, "
							+ "pd.SalePrice AS ProductSalePrice,"
							+ "pd.ModifiedOn as ModifiedOn,"
							+ "max(pd.MinQtyForLowStock) as MinQtyForLowStock, "
							+ " pd.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "pd.DefaultCategoryGUID AS CategoryGUID,"
							+ "ii.UnitGUID AS UnitGUID,"
							+ "ii.InventoryGUID as InventoryGUID, "
							+ "ii.InventoryItemGUID AS InventoryItemGUID, "
							+ "sum(ii.QuantityOnHand) AS QtyOnHand,"
							+ "sum(ii.QuantityFulFilled) as QtyFulfilled, "
							+ "sum(ii.QuantitySoldShipped) AS QtySoldShipped, "
							+ " SUM(ii.QuantitySold) AS QtySold,"
							+ "(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, "
							+ "sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, "
							+ "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1 "
							+ "AND (pd.Name Like '%"
							+ queryString
							+ "%' OR Pd.ProductNumber Like '%"
							+ queryString
							+ "%')"
							+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
							+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) "
							+ "Order By pd."
							+ sortingParam
							+ sortedBy;


					queryNoOfrecords = "SELECT Count(*) as noOfRecords "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1 AND (pd.Name Like '%"
									+ queryString
									+ "%' OR Pd.ProductNumber Like '%"
									+ queryString
									+ "%')"
									+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
									+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";


				} else {
					query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, "
							+ "pd.ProductNumber AS Number, "
							+ "pd.PurchasePrice as ProductPurchasePrice, "
							+ "pd.SalePrice AS ProductSalePrice,"
							+ "pd.ModifiedOn as ModifiedOn,"
							+ "max(pd.MinQtyForLowStock) as MinQtyForLowStock, "
							+ " pd.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "pd.DefaultCategoryGUID AS CategoryGUID,"
							+ "ii.UnitGUID AS UnitGUID,"
							+ "ii.InventoryGUID as InventoryGUID, "
							+ "ii.InventoryItemGUID AS InventoryItemGUID, "

							+ "sum(ii.QuantityOnHand) AS QtyOnHand,"
							+ "sum(ii.QuantityFulFilled) as QtyFulfilled, "
							+ "sum(ii.QuantitySoldShipped) AS QtySoldShipped, "
							+ " SUM(ii.QuantitySold) AS QtySold,"
							+ "(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, "
							+ "sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, "
							+ "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1"
							+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
							+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) "
							+ "Order By pd." + sortingParam + sortedBy;

					queryNoOfrecords = "SELECT Count(*) as noOfRecords "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1"
							+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
									+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";
				}
			} else if (getIntent().hasExtra("location")
					|| (controlId != null && controlId
							.equalsIgnoreCase("Location"))) {

				String location;
				// Location filter: entries held in the chosen inventory, from the loaded
				// controlValue or the location extra.
				if (controlValue != null) {
					location = escapeSqlText(controlValue);
				} else {
					location = escapeSqlText(getIntent().getStringExtra("location"));
				}

				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  "
							+ "AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='"
							+ location
							+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P."
							+ sortingParam
							+ sortedBy;

					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
		+ " AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='" + location
							+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  "
							+ "AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='"
							+ location
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P."
							+ sortingParam
							+ sortedBy;

					queryNoOfrecords = "Select  Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  "
				+ "AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='"
							+ location
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";
				}

			} else if  (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
				searchString.replace("%","/%");
				query = querySearchStringDefaultInventoryOnHand;
				queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;

			} else {
				query = queryDefaultInventoryOnHand;
				queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
			}


		} else if (getIntent().hasExtra("DatePicker")
				|| (controlType != null && controlType
						.equalsIgnoreCase("DatePicker"))) {

			String start;
			String end;


			// Loaded control dates win over the start and end extras.
			if (controlValueStartDate != null && controlValueEndDate != null) {
				start = escapeSqlText(controlValueStartDate);
				end = escapeSqlText(controlValueEndDate);
			} else {
				start = escapeSqlText(getIntent().getStringExtra("start"));
				end = escapeSqlText(getIntent().getStringExtra("end"));
			}

			// Without both dates no query is built; the returned list is empty and the caller
			// loads no rows and a count of 0.
			if (start != null && end != null) {

				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999')) "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = "Select count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999')) "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";

				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999'))  "
							+ "Group By Iv.ProductGUID "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = "Select  count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999'))  "
							+ "Group By Iv.ProductGUID "

							+ "Order By P.Name ASC";
				}

			}
		} else {
			// No filter: the search query when there is search text, otherwise the default list.
			if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
				searchString.replace("%","/%");
				query = querySearchStringDefaultInventoryOnHand;
				queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
			} else {
				query = queryDefaultInventoryOnHand;
				queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
			}
		}



		// Each query is added only when non-null, so the list may hold two, one or no entries.
		if (query != null) {
			arrayListquery.add(query);
		}
		if (queryNoOfrecords != null) {
			arrayListquery.add(queryNoOfrecords);
		}

		return arrayListquery;

	}

	/**
	 * Doubles single quotes for use inside a SQL string literal; null stays null. Example: O'Brien
	 * becomes O''Brien.
	 */
	private static String escapeSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

    /**
     * Builds the list query and the matching record-count query for the stock entries of the
     * selected product, chosen by the intent extras or the current control settings.
     */
    private ArrayList<String> queriesforAvailableStockEntries(String searchString,String sortingParam,String sortedBy){

        ArrayList<String> arrayListquery = new ArrayList<String>();

        String query = null;
        String queryNoOfrecords = null;

        String queryDefaultInventoryOnHand = "";
        String queryNoOfRecordDefaultInventoryOnHand = "";

        String querySearchStringDefaultInventoryOnHand = "";
        String queryNoOfRecordSearchStringDefaultInventoryOnHand = "";

        // Single quotes are doubled so that typed search text cannot end the SQL string literals.
        String escapedQueryString = queryString == null ? null : queryString.replace("'", "''");
        String escapedSearchString = searchString == null ? null : searchString.replace("'", "''");

        // Default and search queries exist only with a product selected; otherwise they stay empty
        // strings and the caller runs no list query.
        if (selectedProductGUID != null){

            // One row per stock entry: quantities are the entry's own, not summed.
            queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                    "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                    "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                    "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                    ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                    "Iv.UnitSalePrice AS UnitSalePrice" +
                    "  FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    "AND Iv.ActiveStatus='1' " +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

            // Each group is one entry, so the number of returned rows is the number of entries.
            queryNoOfRecordDefaultInventoryOnHand = "Select " +
                    "Count(*) as noOfRecords " +
                    " FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    "AND Iv.ActiveStatus='1' " +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

            // The list query matches on queryString while its count query below matches on
            // searchString.
            querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                    "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                    "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                    "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                    "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                    ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                    "Iv.UnitSalePrice AS UnitSalePrice" +
                    " FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    " AND Iv.ActiveStatus='1' " +
                    "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

            queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select " +
                    "Count(*) as noOfRecords " +
                    " FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    "AND Iv.ActiveStatus='1' " +
                    "AND (P.Name Like '%" + escapedSearchString + "%' OR P.ProductNumber Like '%" + escapedSearchString + "%')" +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

        }

        // Filtered variants follow the same order as in queryforAvailableStock but stay per entry
        // and limited to selectedProductGUID.
        if (getIntent().hasExtra("SimpleList") || (controlType != null && controlType.equalsIgnoreCase("SimpleList"))) {

            if (getIntent().hasExtra("category") || (controlId != null && controlId.equalsIgnoreCase("category"))) {

                if (controlValue != null) {

                     category = controlValue;

                }else {

                     category = getIntent().getStringExtra("category");
                }

                // Here the category is matched on the product's default category, not through
                // ProductCategoryMap.
                String escapedCategory = category == null ? null : category.replace("'", "''");

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                            "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords" +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%')  " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;

                } else {

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                            "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Group By Iv.InventoryItemGUID " +
                                    "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select Count(*) as noOfRecords " +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;
                }

            }else if (getIntent().hasExtra("zero") || (controlId != null && controlId.equalsIgnoreCase("ZeroStockItems"))) {

                // Zero here tests each entry's own QuantityOnHand, not a product total.
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords " +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;
                }else{

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                            "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1' " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords" +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;
                }


            } else if (getIntent().hasExtra("non_zero") || (controlId != null && controlId.equalsIgnoreCase("NonZeroStockItems"))) {

                // Non-zero keeps entries whose QuantityOnHand is above zero.
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1'" +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select Count(*) as noOfRecords " +
                            "From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1'" +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%')  " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;

                }else{

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1' " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = " Select Count(*) as noOfRecords " +
                            "From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1'  " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;

                }


            } else if (getIntent().hasExtra("low_stock") ||
                    (controlId != null && controlId.equalsIgnoreCase("LowStockItems"))) {

                // Low stock is still aggregated per product, so this mode returns at most one row
                // for the selected product.
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber " +
                            "AS Number, " +
                            "pd.PurchasePrice as ProductPurchasePrice, " +
                            "pd.SalePrice AS ProductSalePrice," +
                            "pd.ModifiedOn as ModifiedOn," +
                            "max(pd.MinQtyForLowStock) as MinQtyForLowStock,  " +
                            "pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID," +
                            "ii.UnitGUID AS UnitGUID," +
                            "ii.InventoryItemID AS InventoryItemID," +
                            "ii.InventoryGUID as InventoryGUID, " +
                            "ii.InventoryItemGUID AS InventoryItemGUID," +
                            " sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, " +
                            "sum(ii.QuantitySoldShipped) AS QtySoldShipped, " +
                            " SUM(ii.QuantitySold) AS QtySold,(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as " +
                            "ProjectedOnHandInventory, sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, " +
                            "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice " +
                            "FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE " +
                            "and pd.ActiveStatus = 1 " +
                            " WHERE pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "AND (pd.Name Like '%" + escapedQueryString + "%' OR Pd.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) " +
                            "Order By pd."+sortingParam + sortedBy;

                    queryNoOfrecords = "SELECT Count(*) as noOfRecords FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE and pd.ActiveStatus = 1 " +
                            " WHERE pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "AND (pd.Name Like '%" + escapedQueryString + "%' OR Pd.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) ";

                }else{


                    query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber " +
                            "AS Number, " +
                            "pd.PurchasePrice as ProductPurchasePrice, " +
                            "pd.SalePrice AS ProductSalePrice," +
                            "pd.ModifiedOn as ModifiedOn," +
                            "max(pd.MinQtyForLowStock) as MinQtyForLowStock,  " +
                            "pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID," +
                            "ii.UnitGUID AS UnitGUID," +
                            "ii.InventoryGUID as InventoryGUID," +
                            "ii.InventoryItemID AS InventoryItemID, " +
                            "ii.InventoryItemGUID AS InventoryItemGUID," +
                            " sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, " +
                            "sum(ii.QuantitySoldShipped) AS QtySoldShipped, " +
                            " SUM(ii.QuantitySold) AS QtySold," +
                            "(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as " +
                            "ProjectedOnHandInventory, " +
                            "sum(ii.QuantityOnHand * ii.UnitPurchasePrice) " +
                            "as UnitPurchasePrice, " +
                            "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice " +
                            "FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE " +
                            "and pd.ActiveStatus = 1 " +
                            " WHERE  pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) " +
                            "Order By pd."+sortingParam + sortedBy;

                    queryNoOfrecords = "SELECT Count(*) as noOfRecords FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE " +
                            "and pd.ActiveStatus = 1 " +
                            " WHERE  pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) ";
                }

            } else if(getIntent().hasExtra("location") || (controlId != null &&
                    controlId.equalsIgnoreCase("Location"))) {

                String location;

                if (controlValue != null) {

                    location = controlValue;
                }else {

                    location = getIntent().getStringExtra("location");
                }
                // Escaped after the source is chosen, since either the control value or the extra
                // may contain quotes.
                location = location == null ? null : location.replace("'", "''");
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID," +
                            "Iv.InventoryItemID AS InventoryItemID," +
                            "Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            "JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy ;

                    queryNoOfrecords = "Select " +
                            " Count(*) as noOfRecords" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            "JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" +
                            escapedQueryString + "%')  " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy ;

                }else{

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number," +
                            "P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID," +
                            "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID," +
                            "Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand," +
                            "(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                           " From " +
                            "Product P " +
                            "Join InventoryItems Iv JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID " +
                            "='"+location+"' " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords " +
                            "From Product P " +
                            "Join InventoryItems Iv JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;

                }

            }else {

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");
                    query = querySearchStringDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
                } else {
                    query = queryDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
                }
            }
        }
        else if (getIntent().hasExtra("DatePicker") || (controlType != null && controlType.equalsIgnoreCase("DatePicker"))) {

            String start;
            String end;

            // Dates come from the loaded control when both are set, else from the start and end
            // extras; without both no query is built.
            if (controlValueStartDate != null && controlValueEndDate != null) {

                start = controlValueStartDate;
                end = controlValueEndDate;

            }else {

                start = getIntent().getStringExtra("start");
                end =  getIntent().getStringExtra("end");
            }

            if (start != null && end != null) {

                start = start.replace("'", "''");
                end = end.replace("'", "''");

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID," +
                            "Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS " +
                            "InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS " +
                            "QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999')) " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" +
                            escapedQueryString + "%') Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy  ;

                    queryNoOfrecords = "Select " +
                            "count(*) as noOfRecords " +
                            "From Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999')) " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" +
                            escapedQueryString + "%')  Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy ;

                } else {

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID," +
                            "Iv.InventoryItemID AS " + "InventoryItemID,Iv.InventoryItemGUID AS " +
                            "InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS " +
                            "QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From " +
                            "Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999'))  " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            " count(*) as noOfRecords " +
                            "From Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999')) " +
                            "Group By Iv.InventoryItemGUID Order By P."+sortingParam + sortedBy;

                }
            }
        }
        else {

            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                searchString.replace("%","/%");
                query = querySearchStringDefaultInventoryOnHand;
                queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
            } else {
                query = queryDefaultInventoryOnHand;
                queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
            }
        }

        // Index 0 is the list query and index 1 the count query when both were built.
        if (query != null) {

            arrayListquery.add(query);
        }
        if ((queryNoOfrecords != null)) {

            arrayListquery.add(queryNoOfrecords);
        }

        return arrayListquery;
    }

    /**
     * Builds the SQL query used to load available stock items and its record-count query,
     * choosing the variant from the current search text, intent extras and control settings.
     */
    private ArrayList<String> queryforAddSalesItemAvailableStock(String selectedInventoryGUID, String searchString, String sortingParam, String sortedBy) {
        ArrayList<String> arrayListquery = new ArrayList<String>();
        String query = null;
        String queryNoOfrecords = null;

        String queryDefaultInventoryOnHand = null;
        String queryNoOfRecordDefaultInventoryOnHand = null;
        String querySearchStringDefaultInventoryOnHand = null;
        String queryNoOfRecordSearchStringDefaultInventoryOnHand = null;

        // The sale's inventory GUID restricts every variant to stock entries held in that
        // inventory.
        selectedInventoryGUID = escapeSqlLiteral(selectedInventoryGUID);
        searchString = escapeSqlLiteral(searchString);
        String queryString = escapeSqlLiteral(this.queryString);
        String _selProductGUID = escapeSqlLiteral(this._selProductGUID);

        // With a product preselected, only that product's entries in the sale's inventory are
        // summed into one row.
        if (_selProductGUID != null) {
            queryDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND Iv.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + "Group By Iv.ProductGUID ORDER BY P." + sortingParam + sortedBy;
            queryNoOfRecordDefaultInventoryOnHand = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND Iv.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + "Group By Iv.ProductGUID ORDER BY P." + "Name" + " ASC";
            querySearchStringDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%' )" + "Group By Iv.ProductGUID ORDER BY P." + sortingParam + sortedBy;
            queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select " + "Count(*) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%')" + "Group By Iv.ProductGUID ORDER BY P." + sortingParam + sortedBy;

        } else {
            // Otherwise every saleable product stocked in the inventory, plus products of types 3
            // and 4 with zero quantities. Both halves also return PurchasePrice and SalePrice,
            // since UNION needs the same number of columns.
            queryDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID, " + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled, " + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped," + "P.PurchasePrice,P.SalePrice " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "Group By Iv.ProductGUID " + " " + "UNION " + "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "'' AS UnitGUID, " + "'' AS InventoryItemGUID," + "0 AS QtyOnHand," + "0 AS QtyFulfilled," + "0 AS QtySold, " + "0 AS QtySoldShipped, " + "P.PurchasePrice,P.SalePrice " + "From Product P " + "where P.ProductType in (3,4) ORDER BY P." + sortingParam + sortedBy;
            // Counts one row per stocked product group plus one per product of type 3 or 4.
            queryNoOfRecordDefaultInventoryOnHand = "Select " + "Count(1) as noOfRecords  " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + "Group By Iv.ProductGUID " + "UNION ALL " + "SELECT * FROM " + "(" + "Select " + "Count(1) as noOfRecords  " + "From Product P " + " " + "where P.ProductType in (3,4) Group By P.ProductGUID ORDER BY P." + "ProductID" + " ASC" + ")" + " AS TABLET";
            querySearchStringDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID, " + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand, " + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold, " + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%' )" + " Group By Iv.ProductGUID " + "UNION " + "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "'' AS UnitGUID, " + "'' AS InventoryItemGUID," + "0 AS QtyOnHand, " + "0 AS QtyFulfilled," + "0 AS QtySold, " + "0 AS QtySoldShipped " + "From Product P " + "where P.ProductType in (3,4) " + "AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%' )" + " " + " ORDER BY P." + sortingParam + sortedBy;
            queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select " + "Count(1) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv where Iv.InventoryGUID" + " ='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%')" + " Group By Iv.ProductGUID UNION ALL SELECT * FROM " + "(" + "Select " + "Count(1) as noOfRecords  " + "From Product P " + " " + "where P.ProductType in (3,4)" + " " + " AND P.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%'  " + " OR  P.ProductNumber Like '%" + searchString + "%')" + " Group By P.ProductGUID ORDER BY P." + sortingParam + sortedBy + " " + ")" + " AS TABLET ";
        }

        // The conditions are written negated. Not SimpleList and not DatePicker is the default or
        // search case; DatePicker is the date case. The SimpleList case nests category outermost,
        // then zero, non-zero, low stock and location, each else branch being the case its test
        // excluded.
        if (!getIntent().hasExtra("SimpleList") && (controlType == null || !controlType.equalsIgnoreCase("SimpleList"))) {
            if (!getIntent().hasExtra("DatePicker") && (controlType == null || !controlType.equalsIgnoreCase("DatePicker"))) {

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString = searchString.replace("%", "/%");
                    query = querySearchStringDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
                } else {
                    query = queryDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
                }
            } else {
                String start, end;
                if (controlValueStartDate != null && controlValueEndDate != null) {
                    start = controlValueStartDate;
                    end = controlValueEndDate;
                } else {
                    start = getIntent().getStringExtra("start");
                    end = getIntent().getStringExtra("end");
                }
                start = escapeSqlLiteral(start);
                end = escapeSqlLiteral(end);
                if (start != null && end != null) {
                    // Date variant: entries created from the start of the start day to the end of
                    // the end day.
                    if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                        // In this and the other non-default branches, the LIKE pattern comes from
                        // queryString, not the searchString argument. searchString only decides
                        // whether the filtered variant is chosen.
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999')) AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = "Select " + "count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999')) AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                    } else {
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999')) " + " Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = "Select " + " count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999'))" + " " + " Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                    }
                }
            }
        } else if (!getIntent().hasExtra("category") && (controlId == null || !controlId.equalsIgnoreCase("category"))) {
            if (!getIntent().hasExtra("zero") && (controlId == null || !controlId.equalsIgnoreCase("ZeroStockItems"))) {
                if (!getIntent().hasExtra("non_zero") && (controlId == null || !controlId.equalsIgnoreCase("NonZeroStockItems"))) {
                    if (!getIntent().hasExtra("low_stock") && (controlId == null || !controlId.equalsIgnoreCase("LowStockItems"))) {
                        if (!getIntent().hasExtra("location") && (controlId == null || !controlId.equalsIgnoreCase("Location"))) {
                            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {

                                searchString = searchString.replace("%", "/%");
                                query = querySearchStringDefaultInventoryOnHand;
                                queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
                            } else {
                                query = queryDefaultInventoryOnHand;
                                queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
                            }
                        } else {
                            // The location must also equal the entry's InventoryGUID, which is
                            // already fixed to the sale's inventory, so only a location equal to
                            // that inventory returns rows.
                            String location;
                            if (controlValue != null) {
                                location = controlValue;
                            } else {
                                location = getIntent().getStringExtra("location");
                            }
                            location = escapeSqlLiteral(location);
                            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                                searchString = searchString.replace("%", "/%");
                                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                                queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                            } else {
                                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                                queryNoOfrecords = "Select " + " Count(*) as noOfRecords " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                            }
                        }
                    } else {
                        // The rows of this low-stock variant are replaced in
                        // getAllValuesFrominventoryTable by its own low-stock queries.
                        if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                            searchString = searchString.replace("%", "/%");
                            query = "Select " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "(Iv.QuantityOnHand) AS QtyOnHand," + "(Iv.QuantityFulfilled) AS QtyFulfilled," + "(Iv.QuantitySold) AS QtySold," + "(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice," + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                            queryNoOfrecords = "Select " + "Count(*) as noOfRecords From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                        } else {
                            query = "Select " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "(Iv.QuantityOnHand) AS QtyOnHand," + "(Iv.QuantityFulfilled) AS QtyFulfilled," + "(Iv.QuantitySold) AS QtySold," + "(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice," + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                            queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + "Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                        }
                    }
                } else {
                    // Non-zero: summed on-hand above 0, active products only.
                    if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                        searchString = searchString.replace("%", "/%");
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice," + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + "AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + "AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.ActiveStatus" + "='" + 1 + "'" + " " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + "Name" + " ASC";
                    } else {
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock, " + "P.DefaultCategoryGUID AS CategoryGUID, " + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID, " + "SUM(Iv.QuantityOnHand) AS QtyOnHand , " + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled, " + "SUM(Iv.QuantitySold) AS QtySold, " + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice, " + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + "  " + "AND P.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = " Select " + "Count(*) as noOfRecords " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + " AND P.ActiveStatus" + "='" + 1 + "'" + " Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + "Name" + " ASC";
                    }
                }
            } else {
                // Zero: summed on-hand exactly 0.
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString = searchString.replace("%", "/%");
                    query = "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + " " + "Join InventoryItems Iv  where  Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By  Iv.ProductGUID " + "HAVING SUM(Iv.QuantityOnHand) = 0 Order By P." + sortingParam + sortedBy;
                    queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') " + "Group By Iv.ProductGUID " + "HAVING SUM(Iv.QuantityOnHand) = 0 " + "Order By P." + "Name" + " ASC";
                } else {
                    query = "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName,P.ProductNumber AS Number," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " " + "Group By Iv.ProductGUID  " + "HAVING SUM(Iv.QuantityOnHand) = 0 Order By P." + sortingParam + sortedBy;
                    queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + "AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " " + "Group By Iv.ProductGUID " + "HAVING SUM(Iv.QuantityOnHand) = 0 " + "Order By P." + "Name" + " ASC";
                }
            }
        } else {
            // The chosen category, from the loaded control or the extra, is stored in the category
            // field before escaping.
            if (controlValue != null) {
                this.category = controlValue;
            } else {
                this.category = getIntent().getStringExtra("category");
            }
            String category = escapeSqlLiteral(this.category);
            // With search text the category is matched on the product's default category; without
            // it, through ProductCategoryMap.
            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                searchString = searchString.replace("%", "/%");
                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join Category C Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND C.CategoryGUID" + "=P.DefaultCategoryGUID " + "AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join Category C Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND C.CategoryGUID" + "=P.DefaultCategoryGUID " + "AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + (" AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P.") + "Name" + " ASC";

            } else {
                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID, " + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand, " + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID " + "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID " + "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                System.out.println("testing");
            }
        }
        if (query != null) {
            arrayListquery.add(query);
        }
        if (queryNoOfrecords != null) {
            arrayListquery.add(queryNoOfrecords);
        }

        return arrayListquery;

    }

    /**
     * Same quote doubling as escapeSqlText: each single quote becomes two and null passes through.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
	

	// Builds the list query and the matching record-count query for the active filter.
	private ArrayList<String> queriesforAddSalesItemAvailableStockEntries(String selectedInventoryGUID, String searchString,String sortingParam,
			String sortedBy)
	{
		
		// Index 0 will hold the list query and index 1 the count query.
		ArrayList<String> arrayListquery= new ArrayList<String>();
		
		String query=null;
		String queryNoOfrecords = null;
		String queryDefaultInventoryOnHand = "";
		String queryNoOfRecordDefaultInventoryOnHand = "";
		String querySearchStringDefaultInventoryOnHand = ""; 
		String queryNoOfRecordSearchStringDefaultInventoryOnHand ="";
		String queryString = escapeSqlLiteral(this.queryString);
		String selectedProductGUID = escapeSqlLiteral(this.selectedProductGUID);
		selectedInventoryGUID = escapeSqlLiteral(selectedInventoryGUID);
		searchString = escapeSqlLiteral(searchString);


		// Default queries exist only with a product selected; with none they stay empty and the
		// caller runs no list query.
		if(selectedProductGUID!=null){
			queryDefaultInventoryOnHand="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
				+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
				+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;
			
			queryNoOfRecordDefaultInventoryOnHand="Select Count(*) as noOfRecords "
					+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
					+" AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;
			
			// The search query matches name and number on queryString and lot number on
			// searchString; its count query uses searchString for all three.
			querySearchStringDefaultInventoryOnHand="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
			+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
			+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%' OR Iv.LotNumber Like '%"+searchString+"%') Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;
			
			queryNoOfRecordSearchStringDefaultInventoryOnHand="Select Count(*) as noOfRecords "
					+"From Product P  Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
			+"AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+searchString+"%' OR P.ProductNumber Like '%"+searchString+"%' OR Iv.LotNumber Like '%"+searchString+"%')"
					+"Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;

		}
		
		// Same negated layout as queryforAddSalesItemAvailableStock: default or search, then date,
		// then the SimpleList choices nested category, zero, non-zero, low stock, location.
		if(!getIntent().hasExtra("SimpleList") && (controlType==null || !controlType.equalsIgnoreCase("SimpleList"))){
			if(!getIntent().hasExtra("DatePicker") && (controlType==null || !controlType.equalsIgnoreCase("DatePicker")))
			{
				if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

					searchString.replace("%", "/%");
					query=querySearchStringDefaultInventoryOnHand ;
					queryNoOfrecords =queryNoOfRecordSearchStringDefaultInventoryOnHand;
					
				}
				else {
					
					query =queryDefaultInventoryOnHand;
					queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
					
				}
			}
			else {
				String start, end;
				if (controlValueStartDate != null	&& controlValueEndDate != null) {
						start= controlValueStartDate;
						end = controlValueEndDate ;
					} else {
						start = getIntent().getStringExtra("start");
						end = getIntent().getStringExtra("end");
					}
					// Escaped after choosing between the control values and the extras.
					start = escapeSqlLiteral(start);
					end = escapeSqlLiteral(end);
				
					if (start != null
							&& end != null) {

				if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){
					query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
							+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
							+" AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					
					queryNoOfrecords="Select count(*) as noOfRecords "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
							+" AND Iv.ActiveStatus='1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
							+" AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				}
				else {
					query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						    	+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
								+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
				+"  Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				
				queryNoOfrecords="Select  count(*) as noOfRecords "
								+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
								+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
						+"  Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				}
					}
			}
		}
		else {
			if(!getIntent().hasExtra("category") && (controlId==null || !controlId.equalsIgnoreCase("category")))		
			{
				if(!getIntent().hasExtra("zero") && (controlId==null || !controlId.equalsIgnoreCase("ZeroStockItems")))
				{
					if(!getIntent().hasExtra("non_zero") && (controlId==null || !controlId.equalsIgnoreCase("NonZeroStockItems")))
					{
						if(!getIntent().hasExtra("low_stock") && (controlId==null || !controlId.equalsIgnoreCase("LowStockItems")))
						{
							
							if(!getIntent().hasExtra("location") && (controlId==null || !controlId.equalsIgnoreCase("Location")))
							{
								if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

									searchString.replace("%", "/%");
		  					

						query=querySearchStringDefaultInventoryOnHand ;
						queryNoOfrecords =queryNoOfRecordSearchStringDefaultInventoryOnHand;
					}
					else {
						
								query =queryDefaultInventoryOnHand;
								queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
						
					}
							}
							else
							{	
								String location;
								
								if(controlValue!=null){
									location=controlValue;
								}
								else {
									location=getIntent().getStringExtra("location");	
								}
								location = escapeSqlLiteral(location);
								
								if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){
									searchString.replace("%", "/%");
									query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
											+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
											+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%')"
								+" Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
							
							queryNoOfrecords="Select  Count(*) as noOfRecords "
									+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
									+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%')"
									+" Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
								}
								else {
									query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
											+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
											+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
									
									queryNoOfrecords="Select Count(*) as noOfRecords "
											+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
											+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
								}
							}
						}
						else {
							
							if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

								searchString.replace("%", "/%");
								// This low-stock variant is not limited to the selected product,
								// and its rows are replaced in getAllValuesFrominventoryTable.
								query="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,"
										+"Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,"
							+"(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
							queryNoOfrecords="Select Count(*) as noOfRecords "
									+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
									+"AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
								}
										else {
											
											query="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,"
						+"P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,"
						+"(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
											
											queryNoOfrecords="Select Count(*) as noOfRecords "
											+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
										}
						}
					}
					else {
						
						if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

							searchString.replace("%", "/%");
							query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
					+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0'"
					+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					
					queryNoOfrecords="Select Count(*) as noOfRecords "
									 +"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0'"
									 +" AND Iv.ActiveStatus='1'AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
						}
						else {
							
							query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
							queryNoOfrecords=" Select Count(*) as noOfRecords "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND  P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
						
						}
					}
				}
				else {
					
					if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

						searchString.replace("%", "/%");
						query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
				+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0"
				+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				
				queryNoOfrecords="Select Count(*) as noOfRecords "
								 +"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0"
								 +" AND Iv.ActiveStatus='1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
						}	
					else {
						
						query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
					+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0 AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					queryNoOfrecords="Select Count(*) as noOfRecords "
						+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0 AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				
					}
				}
			}
			else {
				// The category field keeps the raw value; it is escaped where it goes into the
				// SQL.
				if(controlValue!=null){
					category=controlValue;
				}
				else{
					category=getIntent().getStringExtra("category");
				}
				
				if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

					searchString.replace("%", "/%");
				query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						+"From Product P Join InventoryItems Iv JOIN Category C  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND C.CategoryGUID=P.DefaultCategoryGUID AND C.Name ='"+escapeSqlLiteral(category)+"'"
						+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				queryNoOfrecords="Select Count(*) as noOfRecords "
									  	+"From Product P Join InventoryItems Iv JOIN Category C  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND C.CategoryGUID=P.DefaultCategoryGUID AND C.Name ='"+escapeSqlLiteral(category)+"'"
							+" AND Iv.ActiveStatus='1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					}
				else {
					
					query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
							+"From Product P Join InventoryItems Iv JOIN Category C  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND C.Name ='"+escapeSqlLiteral(category)+"' AND Iv.ActiveStatus='1' "
							+"AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					
					queryNoOfrecords="Select Count(*) as noOfRecords "
							+"From Product P JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' "
							+"AND P.ProductGUID=Iv.ProductGUID AND C.Name ='"+escapeSqlLiteral(category)+"' AND Iv.ActiveStatus='1'  Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				}
			}
		}
		
		if(query!=null){
		
	    	arrayListquery.add(query);
		}
		if(queryNoOfrecords!=null)
		{
		
			arrayListquery.add(queryNoOfrecords);
		}
		return arrayListquery;
		
	}

    /**
     * Enables the page buttons from increment, pageCount and TOTAL_LIST_ITEMS; later checks
     * override earlier ones. Example: 12 records, page size 5: on page 3 of 3 Next and Last are
     * off, on page 1 First and Prev are off; with 5 or fewer records all four are off.
     */
    private void CheckEnable(){
        if(increment == pageCount){
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
        }
        else{
            btn_next.setEnabled(true);
            btn_last.setEnabled(true);
        }

        if(increment==1){
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
        }
        else{
            btn_first.setEnabled(true);
            btn_prev.setEnabled(true);
        }

        if(TOTAL_LIST_ITEMS<=NUM_ITEMS_PAGE){
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // Shows the pagination bar while scrolling down and hides it while scrolling up.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a change of first visible row counts. prevVisibleItem is reset to 0 by each load
        // and page action, so the first scroll down after a reload shows the bar.
        if(prevVisibleItem!=firstVisibleItem) {
            if (prevVisibleItem<firstVisibleItem) {
                Log.i("InventoryOnHandList", "scrolling down...123");
                linearlayout_pagination.setVisibility(View.VISIBLE);



            } else if (prevVisibleItem>firstVisibleItem) {
                Log.i("a", "scrolling up...321");
                linearlayout_pagination.setVisibility(View.GONE);


            }
            prevVisibleItem=firstVisibleItem;
        }
    }
    private void performPageJump(){
        // Hides the keyboard, then jumps to the typed page. The caller zeroes offset, so the new
        // offset is (page − 1) × page size. Example: page 4 with page size 5 gives offset 15.
        InputMethodManager imm = (InputMethodManager)getBaseContext().
                getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
        int  temp=increment;

        try{


            if((page_no.getText().toString().trim() != null) && (!page_no.getText().toString().trim().equals("")))
            {
                int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());

                // Accepts 1 to pageCount; anything else shows the warning and restores the current
                // page and its offset.
                if(checkpageNo != 0 && checkpageNo<=pageCount)
                {

                    // Whether the page is ahead of or behind the current one, increment becomes
                    // the typed page and offset grows by (page − 1) × page size.
                    if(checkpageNo>=increment){
                        increment=checkpageNo;
                        offset=offset+((checkpageNo-1)*NUM_ITEMS_PAGE);
                        new LoadScreenAsyncTaskClass().execute();

                    }
                    else if(checkpageNo<=increment) {

                        if(checkpageNo>=1){
                            increment=checkpageNo;
                        }
                        offset=offset+((checkpageNo-1)*NUM_ITEMS_PAGE);
                        new LoadScreenAsyncTaskClass().execute();
                    }
                    else if(checkpageNo == 1){
                        increment=1;
                        offset=0;
                        new LoadScreenAsyncTaskClass().execute();
                    }
                    else{
                        increment=pageCount;
                        offset=(pageCount-1)*NUM_ITEMS_PAGE;
                        new LoadScreenAsyncTaskClass().execute();


                    }
                    // Clears the GO marker, so Prev steps from increment again.
                    isGoClicked = false;

                }
                else
                {
                    Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    offset=(increment-1)*NUM_ITEMS_PAGE;
                    page_no.setText(""+increment+"");
                }
            }
            else
            {
                Toast.makeText(this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
                page_no.setText(""+increment+"");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs a count query and returns how many rows it produced, provided the first row's
     * noOfRecords is not null. The count queries group their rows, so the result is the number of
     * groups. Example: three products with 2, 1 and 4 entries give three rows and the method
     * returns 3.
     */
    public int noOfRecord(String query){
        int count=0;
        Cursor cr=null;
        Log.d("InvOnHand", "Query " + query);
        cr=DBAdapter.query(query, null);


        // If the query gave no cursor, the exception from this print is caught and the null check
        // below returns 0.
        try{

            cr.getCount();


            System.out.print(cr.getCount());

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if(cr != null && cr.getCount() > 0)
        {

            // Reads the first row without moving the cursor, so it needs the cursor positioned on
            // a row already.
            if(cr.getString(cr.getColumnIndex("noOfRecords")) != null)
            {
                count=cr.getCount();
            }

        }

        if(cr!=null)
            if(!cr.isClosed())
                cr.close();
        cr=null;
        return count;
    }

    @Override
    protected int getLayoutResource() {
        // Sets the inherited showbackIcon flag and returns inventory_screen as the layout.
        showbackIcon= true;
        return R.layout.inventory_screen;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        // Keeps the menu so setUpMenuOption and isMenuAddInventoryEnable can change its items
        // later.
        this.menu = menu1;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_menu1, menu1);
        setUpMenuOption();

        return true;
    }


    private void setUpMenuOption(){
        // In the sale flows the add item is hidden and paging reset to page 1; this runs after
        // onCreate has already started the first load.
        if(getIntent().hasExtra("sales_flag") || getIntent().hasExtra("salesline")){
            isMenuAddInventoryEnable(false);
            increment = 1;
            offset = 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.add:
                // The add item opens Products, except for role "7", which only gets a message
                // dialog.
                if (role != null && !role.equalsIgnoreCase("")) {
                    if (role.equals("7")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                InventoryOnHandList.this);
                        builder.setMessage(
                                "You don't have the permission to perform this action.")
                                .setCancelable(false)
                                .setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                            }

                                        });
                        AlertDialog alert = builder
                                .create();
                        alert.show();

                    } else {
                        menuAddInventory();

                    }
                } else {
                    menuAddInventory();
                }
                break;


            default:
                break;
        }
        // The result of super is returned for every item, including add.
        return super.onOptionsItemSelected(item);


    }


    private void menuAddInventory(){
        // Opens Products to add stock, carrying the inventoryListing extra through, and finishes
        // this screen.
        Intent intent = new Intent(this,Products.class);
        if(getIntent().hasExtra("inventoryListing"))
            intent.putExtra("inventoryListing", "inventoryListing");
        intent.putExtra("inventory", inventory);
        startActivity(intent);
        finish();
    }

    private void isMenuAddInventoryEnable(boolean state){
        // Does nothing before onCreateOptionsMenu has stored the menu or when the item is missing.
        if(menu != null){
            MenuItem  item_add = menu.findItem(R.id.add_product);
            if(item_add != null)
                item_add.setVisible(state);
        }
    }

    private void quickSaleSearchProduct(){

        // Shows the search, sort, filter and help bars. Setting the search text also fires the
        // text watcher, which schedules an automatic search 800 ms later.
        layout_sorting.setVisibility(View.VISIBLE);
        layout_filter.setVisibility(View.VISIBLE);
        layout_filter_bar.setVisibility(View.VISIBLE);
        layout_searchbar.setVisibility(View.VISIBLE);
        layout_help.setVisibility(View.VISIBLE);
        if(getIntent().hasExtra("quicksaleActivity")){
            search_text.setText(quickSaleProductSearch);
        }
        queryString = search_text.getText().toString().trim();


    }

	/**
	 * Binds RowData to list rows, using the product or the entries layout, and attaches the tap
	 * handler that decides what choosing a product or a stock entry does.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		/**
		 * The same list the ArrayAdapter holds; getView reads rows from it by position.
		 */
		private ArrayList<RowData> items;

		public ProgressAdapter(Context cont, int textviewid,
				ArrayList<RowData> objects) {
			super(cont, R.layout.list_inventory, objects);
			this.items = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v;
			ImageView img_product = null;
			ImageView img_low = null, im_curr_upp = null, im_curr_usp = null;
			// A fresh row view is inflated every time, since the layout depends on isInventoryListing.
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// list_inventorylisting is the entries layout with prices, image and stock ID;
			// list_inventory is the product layout.
			if (isInventoryListing) {
				v = vi.inflate(R.layout.list_inventorylisting, null);
			} else {
				v = vi.inflate(R.layout.list_inventory, null);
			}
			final RowData row = items.get(position);

			if (row != null) {
				TextView tv_product_name = (TextView) v
						.findViewById(R.id.tv_product_name);
				TextView tv_product_disc = (TextView) v
						.findViewById(R.id.tv_product_disc);
				TextView tv_product_number = (TextView) v
						.findViewById(R.id.tv_product_number);
				ImageView cp_image = (ImageView) v
						.findViewById(R.id.cp_image);

				// Quick-sale flows show lot and expiry fields, subject to the display settings.
				if ((getIntent().hasExtra("quicksaleActivity1") || getIntent()
						.hasExtra("quicksaleActivityStockEntriesNav"))) {
					TextView tv_lot_number = (TextView) v
							.findViewById(R.id.tv_lot_number);
					TextView expiry_date_text = (TextView) v
							.findViewById(R.id.expiry_date_text);
					try {
						// The lot number is shown when the setting is "true" or empty.
						if (new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("true")
								|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("")
								|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings() == null)
						{
							tv_lot_number.setVisibility(View.VISIBLE);
						}
						else
						{
							tv_lot_number.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Expiry shows only when enabled in the settings and the sale option is
						// InventoryItems.
						if (new CommonMethods(InventoryOnHandList.this).getExpiryDateSettings().equals("true")
								&& DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
						{
							expiry_date_text.setVisibility(View.VISIBLE);
						}
						else
						{
							expiry_date_text.setVisibility(View.GONE);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					try {
						if (row.getLotNumber() != null) {
							tv_lot_number.setText("LOT# " + row.getLotNumber());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Expiry text is set only for values not containing "53" under the
						// InventoryItems sale option; mode "1" converts it through the time-zone
						// helper.
						if (row.getExpiryDate() != null && !row.getExpiryDate().contains("53") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
						{
							String expValue = row.getExpiryDate();
							if (mode.equalsIgnoreCase("1")) {
								expiry_date_text.setText("Exp. :" + new CommonMethods(InventoryOnHandList.this).showDateSpecificTimeZoneExpDate(expValue));
							} else {
								expiry_date_text.setText("Exp. :" + row.getExpiryDate());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try
				{
					// These three are activity fields, not locals, and every getView call
					// overwrites them. Code outside this call reads the views of whichever row
					// was bound last, not necessarily the row that was tapped.
					tv_invListing_lotNumber = (TextView) v.findViewById(R.id.tv_invListing_lotNumber);
					tv_expiryDate = (TextView) v.findViewById(R.id.tv_expiryDate);
					exp_date_layout = (LinearLayout) v.findViewById(R.id.exp_date_layout);
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				TextView tv_category = (TextView) v
						.findViewById(R.id.tv_category);
				TextView tv_qty_fulfilled = (TextView) v
						.findViewById(R.id.tv_qty_fulfilled);
				TextView tv_qty_on_hand = (TextView) v
						.findViewById(R.id.tv_qty_on_hand);
				TextView tv_qty_sold = (TextView) v
						.findViewById(R.id.tv_qty_sold);

				TextView tv_qty_projected = (TextView) v
						.findViewById(R.id.tv_qty_projected);
				TextView tv_qty_booked = (TextView) v
						.findViewById(R.id.tv_qty_booked);
				TextView tv_upp = null, tv_usp = null;
				TextView tv_invItemId = null;

				// Entry-only views exist only in the entries layout; in the product layout they
				// stay null.
				if (isInventoryListing)
				{
					img_product = (ImageView) v.findViewById(R.id.img_product);
					img_low = (ImageView) v.findViewById(R.id.img_low);
					im_curr_upp = (ImageView) v.findViewById(R.id.im_curr_upp);
					im_curr_usp = (ImageView) v.findViewById(R.id.im_curr_usp);
					tv_upp = (TextView) v.findViewById(R.id.tv_upp);
					tv_usp = (TextView) v.findViewById(R.id.tv_usp);
					tv_invItemId = (TextView) v.findViewById(R.id.tv_invItem_id);
				}
				if (tv_product_disc != null && row.getProductDesc() != null) {
					System.out.println("row.getProductDesc() = " + row.getProductDesc());
					tv_product_disc.setText(row.getProductDesc());
				}
				if (tv_product_number != null)
					tv_product_number.setText("SKU: " + row.getmR1C2());
				if (tv_category != null && row.getmR1C3() != null)
					tv_category.setText("" + row.getmR1C3());

				try {
					// Quantities are shown only when a unit name is set;
					// getAllValuesFrominventoryTable stores "" rather than null when the unit
					// lookup fails.
					if (row.getmR1C7() != null) {

						if (row.getmR1C4() != null
								&& row.getmR1C4().length() > 0) {

							// The product type is read again for each row; types 3 and 4 show a
							// dash instead of quantities and get their own badge image.
							Cursor cur1 = DBAdapter.getAllRows("Product",
									"ProductGUID = '" + row.getmR1C14() + "' AND ActiveStatus = '1' ");
							if (cur1 != null && cur1.getCount() > 0) {
								for (int j = 0; j < cur1.getCount(); j++) {
									productTypeValue = cur1.getString(cur1
											.getColumnIndex("ProductType"));
								}
							}
							if (cur1 != null) {
								cur1.close();
							}
							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_on_hand
										.setText("Q H: -");
							} else {
								tv_qty_on_hand
										.setText("Q H: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C4()) + " " + row.getmR1C7());
							}
						}

						if (row.getmR1C5() != null
								&& row.getmR1C5().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_fulfilled
										.setText("Q F: -");
							} else {
								tv_qty_fulfilled
										.setText("Q F: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C5()) + " " + row.getmR1C7());
							}
						}

						if (tv_qty_sold != null && row.getmR1C8() != null
								&& row.getmR1C8().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_sold
										.setText("Q S: -");
							} else {
								tv_qty_sold
										.setText("Q S: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C8()) + " " + row.getmR1C7());
							}
						}
						try {
							if (productTypeValue != null
									&& productTypeValue.equals("3")) {
								cp_image.setImageResource(R.drawable.servicecharge);
								cp_image.setVisibility(View.VISIBLE);

							} else {
								if (productTypeValue != null
										&& productTypeValue.equals("4")) {
									cp_image.setImageResource(R.drawable.noninventory);
									cp_image.setVisibility(View.VISIBLE);

								} else {
									cp_image.setVisibility(View.GONE);

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {

							// Projected quantity = on hand minus the booked column (mR1C4 − mR1C6,
							// which holds QtySold) via subDecimal. Example: on hand 3 and booked 5
							// give −2, shown as 0.
							project = new CommonMethods(InventoryOnHandList.this).subDecimal(row.getmR1C4(), row.getmR1C6());
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							projectNegative = Integer.parseInt(project
									.toString());
							if (projectNegative < 0) {
								projectNegative = 0;
								project = String
										.valueOf(projectNegative);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						row.getmR1C6();
						row.getmR1C6().length();
						row.getmR1C2();

						try {
							String value = "";
							value = new CommonMethods(InventoryOnHandList.this)
									.quantityDecimalFormator(row
											.getmR1C6())
									+ " "
									+ row.getmR1C7();
							System.out.println(value);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Q B shows mR1C6, the QtySold column.
						if (tv_qty_booked != null
								&& row.getmR1C6() != null
								&& row.getmR1C6().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_booked
										.setText("Q B: -");
							} else {
								tv_qty_booked
										.setText("Q B: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C6()) + " " + row.getmR1C7());
							}
						}

						// P Q O H shows the projected quantity computed above.
						if (tv_qty_projected != null
								&& row.getmR1C6() != null
								&& row.getmR1C6().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_projected
										.setText("P Q O H: -");
							} else {
								tv_qty_projected
										.setText("P Q O H: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator("" + project) + " " + row.getmR1C7());
							}
						}

						Log.i("InventoryOnHandList",
								"row.getmR1C8()) ###"
										+ row.getmR1C6() + row.getmR1C7());
					}

					// Entries layout: stock ID, unit prices, product image, low badge and currency
					// icons.
					if (isInventoryListing)
					{
						if (tv_invItemId != null)
						{
							tv_invItemId.setText("Stock ID:" + row.getInvItemId());
						}

						if (img_low != null)
							img_low.setVisibility(View.GONE);

						if (tv_upp != null && row.getmR1C10() != null)
						{
							tv_upp.setText(new CommonMethods(InventoryOnHandList.this).priceDecimalFormator(row.getmR1C10()));
						}
						if (tv_usp != null && row.getmR1C11() != null)
						{
							tv_usp.setText(new CommonMethods(InventoryOnHandList.this).priceDecimalFormator(row.getmR1C11()));
						}

						if (img_product != null) {
							if (row.getmR1C12() != null)
							{
								Bitmap bmp = null;

								try {
									BitmapFactory.Options dbo = new BitmapFactory.Options();
									// The first decode reads only the image bounds, to size the
									// sample.
									dbo.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(row.getmR1C12(), dbo);

									// outWidth or outHeight is -1 when the file cannot be decoded
									// as an image; such a file is not decoded, bmp stays null and
									// the row shows noimage.
									if (dbo.outWidth != -1 && dbo.outHeight != -1) {
										int originalSize = (dbo.outHeight > dbo.outWidth) ? dbo.outHeight
												: dbo.outWidth;

										BitmapFactory.Options opts = new BitmapFactory.Options();

										// inSampleSize is the longer side divided by 32. Example:
										// a 1024-pixel side gives 32, a 32-pixel thumbnail; sides
										// under 32 give 0, which BitmapFactory treats like 1.
										opts.inSampleSize = originalSize / 32;
										bmp = BitmapFactory.decodeFile(row.getmR1C12(), opts);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// A decode failure is also written to the error log through
									// InsertData.
									InsertData insertData = new InsertData(InventoryOnHandList.this);
									insertData.insertErrorLog("InventoryOnHandList820", e.toString(), "ProgressAdapter()");
								}
								if (bmp != null)
								{
									img_product.setImageBitmap(bmp);
								} else {
									img_product.setImageResource(R.drawable.noimage);
								}

							}
							else
							{
								img_product.setImageResource(R.drawable.noimage);
							}
						}
						// The low badge follows the mark set in getAllValuesFrominventoryTable.
						if (row.getmR1C13() != null && row.getmR1C13().equalsIgnoreCase("low"))
							if (img_low != null)
								img_low.setVisibility(View.VISIBLE);

						// The currency icon from CommonMethods is placed next to both prices.
						Bitmap bmp = new CommonMethods(InventoryOnHandList.this).getCurrencyImage();
						if (bmp != null)
						{
							if (im_curr_upp != null)
								im_curr_upp.setImageBitmap(bmp);
							if (im_curr_usp != null)
								im_curr_usp.setImageBitmap(bmp);
						}
					}
					if (img_product != null) {
						// Tapping the image opens OpenImage with the stored file path.
						img_product.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent openImage = new Intent(InventoryOnHandList.this, OpenImage.class);
								openImage.putExtra("selecturl", row.getmR1C12());
								startActivity(openImage);
							}
						});
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					InsertData insertData = new InsertData(InventoryOnHandList.this);
					// A binding error is logged and the row is still returned with whatever was
					// set before it.
					insertData.insertErrorLog("InventoryOnHandList868", e.toString(), "ProgressAdapter()"
							);
				}

				if (tv_product_name != null) {
					try {
						tv_product_name.setText(row.getmR1C1());

						if (tv_invListing_lotNumber != null && row.getLotNumber() != null)
						{
							tv_invListing_lotNumber.setText("Lot#: " + row.getLotNumber());
							tv_invListing_lotNumber.setVisibility(View.VISIBLE);
						}

						try {
							if (row.getExpiryDate() != null && !row.getExpiryDate().contains("53") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
							{
								String exp_Date = row.getExpiryDate();
								String strRemove = "00:00:00";

								// Removes the midnight time part from the stored expiry text.
								exp_Date = exp_Date.replace(strRemove, "");

								if (mode.equalsIgnoreCase("1")) {

									tv_expiryDate.setText("Exp. Date : " + new CommonMethods(InventoryOnHandList.this).showDateSpecificTimeZoneExpDate(exp_Date));
								}
								else
								{
									tv_expiryDate.setText("Exp. Date : " + exp_Date);
								}
								tv_expiryDate.setVisibility(View.VISIBLE);

							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						try {
							if (new CommonMethods(InventoryOnHandList.this).getExpiryDateSettings().equals("true")
									&& DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
							{
								exp_date_layout.setVisibility(View.VISIBLE);
							}
							else
							{
								exp_date_layout.setVisibility(View.GONE);
							}
							if ((new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("true")
									|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("")
									|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings() == null)
									&& DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
							{
								tv_invListing_lotNumber.setVisibility(View.VISIBLE);
							}
							else
							{
								tv_invListing_lotNumber.setVisibility(View.GONE);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			// Each bound view gets a handler capturing its own row. The first matching case wins:
			// types 3 and 4, onlyInventory, onlyInventoryListing, the entries navigation flags,
			// plain inventory use, the InventoryOnHand sale option, then the InventoryItems sale
			// option.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stored in the activity field, so backClick can forward it later.
					inventoryItemGUID = row.getm_ID();

					String productGuid = row.getmR1C14();
					Cursor cur = null, cur1 = null;
					String sku = null;
					String selectedInventoryItemGUID = null;

					String unitName = row.getmR1C7();

					// Inventory of the sale, used to pick a stock entry under the InventoryOnHand
					// sale option.
					String selectedInventoryGUID = new CommonMethods(InventoryOnHandList.this)
							.getInventoryGUIDFromSaleOrder(_selSalesGuid);
					cur1 = DBAdapter.getAllRows("Product",
							"ProductGUID = '" + productGuid + "' AND ActiveStatus = '1' ");
					// Reads the product type and SKU from the active Product row.
					if (cur1 != null && cur1.getCount() > 0) {
						for (int j = 0; j < cur1.getCount(); j++) {
							productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
							sku = cur1.getString(cur1.getColumnIndex("ProductNumber"));
						}
					}
					if (cur1 != null) {
						cur1.close();
					}
					// Types 3 and 4 open a sales line for the product directly, or in a quick-sale
					// search go back to the caller with result code 20 under InventoryOnHand and
					// 19 otherwise.
					if (productTypeValue != null && (productTypeValue.equals("3") || productTypeValue.equals("4")) && !getIntent().hasExtra("quicksaleActivitySearch")) {
						Intent NewintentObj = new Intent(InventoryOnHandList.this, AddSalesOrderLineItem.class);
						NewintentObj.putExtra("_selProductGUID", productGuid);
						NewintentObj.putExtra("_selSalesGuid", _selSalesGuid);
						startActivity(NewintentObj);
					} else if (productTypeValue != null && (productTypeValue.equals("3") || productTypeValue.equals("4")) && getIntent().hasExtra("quicksaleActivitySearch")) {
						Intent intent1 = new Intent();
						intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						intent1.putExtra("_selProductGUID", productGuid);
						intent1.putExtra("_selProductSKU", sku);
						intent1.putExtra("productList", "productList");
						intent1.putExtra("checkFirstTime", "checkFirstTime");
						intent1.putExtra("productGuidNew123", productGuid);

						if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
								"InventoryOnHand")) {
							setResult(20, intent1);

						} else {
							setResult(19, intent1);
						}

						finish();
					} else if (getIntent().hasExtra("onlyInventory")) {
						Intent intent = new Intent(InventoryOnHandList.this,
								InventoryDetails.class);
						intent.putExtra("inventoryItemGUID", inventoryItemGUID);
						intent.putExtra("inventoryDetails", inventoryDetails);
						if (getIntent().hasExtra("onlyInventory")) {
							intent.putExtra("onlyInventory", "onlyInventory");
						}
						startActivity(intent);
						finish();
					} else if (getIntent().hasExtra("onlyInventoryListing")) {
						// onlyInventoryListing: a product row drills into its entries; an entry
						// row opens AddInventory for editing, except for role "7".
						if (isInventoryListing) {
							if (role != null && !role.equalsIgnoreCase("")) {
								if (role.equals("7")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											InventoryOnHandList.this);
									builder.setMessage(
											"You don't have the permission to perform this action.")
											.setCancelable(false)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int id) {

														}
													});
									AlertDialog alert = builder
											.create();
									alert.show();
								} else {
									Intent intent = new Intent(
											InventoryOnHandList.this,
											AddInventory.class);
									intent.putExtra("inventoryItemGUID",
											inventoryItemGUID);
									intent.putExtra("inventoryListing",
											inventoryListing);
									intent.putExtra("isInventoryListing",
											isInventoryListing);
									intent.putExtra("selectedProductGUID",
											row.getmR1C14());
									if (getIntent()
											.hasExtra("onlyInventoryListing")) {
										intent.putExtra("onlyInventoryListing",
												"onlyInventoryListing");
									}
									intent.putExtra(
											"LotNumber",
											row.getLotNumber());
									startActivity(intent);
								}

							} else {
								Intent intent = new Intent(
										InventoryOnHandList.this,
										AddInventory.class);
								intent.putExtra("inventoryItemGUID",
										inventoryItemGUID);
								intent.putExtra("inventoryListing",
										inventoryListing);
								intent.putExtra("isInventoryListing",
										isInventoryListing);
								intent.putExtra("selectedProductGUID",
										row.getmR1C14());
								if (getIntent()
										.hasExtra("onlyInventoryListing")) {
									intent.putExtra("onlyInventoryListing",
											"onlyInventoryListing");
								}
								intent.putExtra(
										"LotNumber",
										row.getLotNumber());
								startActivity(intent);
							}
						} else {
							// Drilling down reuses this activity: the entries flag and product are
							// set and the list reloads, with comingAgain retitling it.
							comingAgain = true;
							isInventoryListing = true;
							selectedProductGUID = row.getmR1C14();
							(new LoadScreenAsyncTaskClass()).execute();
						}
					} else if (getIntent().hasExtra("quicksaleActivityStockEntriesNav") && getIntent().hasExtra("quicksaleActivityStockEntriesNavNew") && quicksaleActivityStockEntriesNav) {
						// The first tap in these flows drills into entries; the flag is cleared so
						// the next tap, on an entry, reaches the sale option branches.
						comingAgain = true;
						isInventoryListing = true;
						selectedProductGUID = row.getmR1C14();
						(new LoadScreenAsyncTaskClass()).execute();
						quicksaleActivityStockEntriesNav = false;
					} else if (getIntent().hasExtra("oldSalesFilterEntriesNavigation") && getIntent().hasExtra("oldSalesFilterEntriesNavigationNew") && oldSalesFilterEntriesNavigation) {
						comingAgain = true;
						isInventoryListing = true;
						selectedProductGUID = row.getmR1C14();
						(new LoadScreenAsyncTaskClass()).execute();
						oldSalesFilterEntriesNavigation = false;
					} else if (!getIntent().hasExtra("sales_flag")
							&& !getIntent()
									.hasExtra("quicksaleActivity1")
							&& !getIntent().hasExtra("category")
							&& !getIntent().hasExtra("quicksaleActivity1AvalStock")
							&& !getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")
							&& !getIntent().hasExtra("quicksaleActivityStockEntriesNav")
							&& !getIntent().hasExtra("oldSalesFilterEntriesNavigation")
							&& !getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {

						// Plain inventory use: without inventoryListing or quicksaleActivity a tap
						// opens InventoryDetails; with inventoryListing it drills into entries or
						// edits an entry.
						if (!getIntent().hasExtra("inventoryListing") && !getIntent().hasExtra("quicksaleActivity")) {
							if (getIntent().hasExtra("quicksaleActivit")) {
								comingAgain = true;
								isInventoryListing = true;
								selectedProductGUID = row.getmR1C14();
								(new LoadScreenAsyncTaskClass()).execute();
							}

							else {

								Intent intent = new Intent(
										InventoryOnHandList.this,
										InventoryDetails.class);
								intent.putExtra("inventoryItemGUID",
										inventoryItemGUID);
								intent.putExtra("inventoryDetails",
										inventoryDetails);
								if (getIntent().hasExtra("onlyInventory")) {
									intent.putExtra("onlyInventory",
											"onlyInventory");
								}
								startActivity(intent);
								finish();

							}
						} else {

							if (isInventoryListing) {
								if (role != null && !role.equalsIgnoreCase("")) {
									if (role.equals("7")) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												InventoryOnHandList.this);
										builder.setMessage(
												"You don't have the permission to perform this action.")
												.setCancelable(false)
												.setPositiveButton(
														"OK",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {

															}
														});
										AlertDialog alert = builder
												.create();
										alert.show();
									} else {
										Intent intent = new Intent(
												InventoryOnHandList.this,
												AddInventory.class);
										intent.putExtra("inventoryItemGUID",
												inventoryItemGUID);
										intent.putExtra("inventoryListing",
												inventoryListing);
										intent.putExtra("isInventoryListing",
												isInventoryListing);
										intent.putExtra("selectedProductGUID",
												row.getmR1C14());
										if (getIntent()
												.hasExtra("onlyInventoryListing")) {
											intent.putExtra(
													"onlyInventoryListing",
													"onlyInventoryListing");
										}
										intent.putExtra(
												"LotNumber",
												row.getLotNumber());
										startActivity(intent);
									}

								} else {
									Intent intent = new Intent(
											InventoryOnHandList.this,
											AddInventory.class);
									intent.putExtra("inventoryItemGUID",
											inventoryItemGUID);
									intent.putExtra("inventoryListing",
											inventoryListing);
									intent.putExtra("isInventoryListing",
											isInventoryListing);
									intent.putExtra("selectedProductGUID",
											row.getmR1C14());
									if (getIntent()
											.hasExtra("onlyInventoryListing")) {
										intent.putExtra(
												"onlyInventoryListing",
												"onlyInventoryListing");
									}
									intent.putExtra(
											"LotNumber",
											row.getLotNumber());
									startActivity(intent);
								}
							} else {
								comingAgain = true;
								isInventoryListing = true;
								selectedProductGUID = row.getmR1C14();
								(new LoadScreenAsyncTaskClass()).execute();
							}

						}
					} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
							"InventoryOnHand")
							&& !getIntent().hasExtra("quicksaleActivity1AvalStock") && !getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {

						// Only the FIFO and LIFO rules pick a stock entry. Both take the first row
						// ordered by CreatedOn, oldest first for FIFO and newest first for
						// LIFO. Under any other rule cur stays null, and selectedInventoryItemGUID
						// stays null when it is forwarded.
						if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("FIFO")) {

							cur = DBAdapter
									.query(
											"Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,"
											+ "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QtyOnHand,"
											+ "Iv.QuantityFulfilled AS QtyFulfilled,Iv.QuantitySold AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped,"
											+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice"
											+ " From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"
											+ selectedInventoryGUID
											+ "' "
											+ "AND Iv.ProductGUID  = '" + productGuid + "' AND P.ProductGUID= Iv.ProductGUID "
											+ " AND Iv.ActiveStatus='1' AND P.CanSale = '1' ORDER BY Iv.CreatedOn ASC LIMIT 1 "
											, null);
						} else if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("LIFO")) {

							cur = DBAdapter
									.query(
											"Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,"
											+ "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QtyOnHand,"
											+ "Iv.QuantityFulfilled AS QtyFulfilled,Iv.QuantitySold AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped,"
											+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice"
											+ " From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"
											+ selectedInventoryGUID
											+ "' "
											+ "AND Iv.ProductGUID  = '" + productGuid + "' AND P.ProductGUID= Iv.ProductGUID "
											+ " AND Iv.ActiveStatus='1' AND P.CanSale = '1' ORDER BY Iv.CreatedOn DESC LIMIT 1 "
											, null);

						}

						if (cur != null && cur.getCount() > 0) {
							for (int j = 0; j < cur.getCount(); j++) {

								selectedInventoryItemGUID = cur.getString(cur
										.getColumnIndex("InventoryItemGUID"));
								cur.moveToNext();
							}
							if (cur != null && !cur.isClosed()) {
								cur.close();
							}
						}
						// Each sale branch refuses a composite product that
						// compositeButDoNotDeduct flags, showing a message instead of opening a
						// sales line.
						if (getIntent().hasExtra("sales_flag")) {

							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {
								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selInvItmGUID",
										selectedInventoryItemGUID);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);
								Log.d("InvOnHand ", "AddingSOLineItem: GUId >>"
										+ selectedInventoryItemGUID);
								startActivity(NewintentObj);
							}
						} else if (getIntent().hasExtra("_selSalesGuid")
								&& getIntent().hasExtra("category")
								&& !getIntent()
										.hasExtra("oldSalesFilterTotalStockNavigation")) {
							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {

								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selInvItmGUID",
										selectedInventoryItemGUID);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);
								NewintentObj.putExtra("salesCategory",
										"salesCategory");
								startActivity(NewintentObj);
							}
						} else if (getIntent().hasExtra("_selSalesGuid")
								&& !getIntent().hasExtra("category")
								&& !getIntent()
										.hasExtra("oldSalesFilterTotalStockNavigation")) {
							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {

								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selInvItmGUID",
										selectedInventoryItemGUID);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);
								startActivity(NewintentObj);
							}
						} else if (getIntent()
										.hasExtra("oldSalesFilterTotalStockNavigation")) {
							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {
								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);

								String selectProductGuid = null;
								if (selectedInventoryItemGUID != null
										&& !selectedInventoryItemGUID
												.equals("")) {
									NewintentObj.putExtra("_selInvItmGUID",
											selectedInventoryItemGUID);
								} else {

									// With no entry picked, the row's m_ID, its InventoryItemGUID,
									// is sent instead.
									selectProductGuid = row.getm_ID();
									NewintentObj.putExtra("_selInvItmGUID",
											selectProductGuid);
								}

								NewintentObj.putExtra("salesCategory",
										"salesCategory");
								NewintentObj
										.putExtra(
												"oldSalesFilterTotalStockNavigation",
												"oldSalesFilterTotalStockNavigation");
								// Forward result lets AddSalesOrderLineItem answer this screen's
								// caller; this screen then finishes.
								NewintentObj
										.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
								Log.d("InvOnHand ",
										"AddingSOLineItem: GUId >>"
												+ selectedInventoryItemGUID);
								startActivity(NewintentObj);
								finish();
							}
						}

					} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
							"InventoryItems")
							|| DBAdapter.getSaleOPtion().equalsIgnoreCase(
									"InventoryOnHand")) {
						// Outside the quick-sale flows: a product tap drills into entries, and an
						// entry tap adds a sales line for that exact entry.
						if (!getIntent()
								.hasExtra("quicksaleActivity1")
								&& !getIntent()
										.hasExtra("quicksaleActivity1AvalStock")
								&& !getIntent()
										.hasExtra("quicksaleActivityFilterNavAvalStock")
								&& !getIntent()
										.hasExtra("quicksaleActivityStockEntriesNav")) {
							if (getIntent().hasExtra("category")) {

							}

							if (isInventoryListing) {

								if (getIntent().hasExtra("sales_flag")) {

									Intent NewintentObj = new Intent(
											InventoryOnHandList.this,
											AddSalesOrderLineItem.class);
									if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
											.equals(true)) {
										Toast.makeText(
												InventoryOnHandList.this,
												getResources()
														.getString(R.string.composite_product_sales),
												Toast.LENGTH_LONG).show();
									} else {
										NewintentObj.putExtra("_selInvItmGUID",
												inventoryItemGUID);
										NewintentObj.putExtra("_selSalesGuid",
												_selSalesGuid);
										if (getIntent().hasExtra("category")) {
											NewintentObj.putExtra(
													"salesCategory",
													"salesCategory");
										}
										startActivity(NewintentObj);
									}

								} else if (getIntent()
										.hasExtra("_selSalesGuid")
										&& !getIntent()
												.hasExtra("oldSalesFilterEntriesNavigation")) {
									if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
											.equals(true)) {
										Toast.makeText(
												InventoryOnHandList.this,
												getResources()
														.getString(R.string.composite_product_sales),
												Toast.LENGTH_LONG).show();
									} else {
										Intent NewintentObj = new Intent(
												InventoryOnHandList.this,
												AddSalesOrderLineItem.class);
										NewintentObj.putExtra("_selInvItmGUID",
												inventoryItemGUID);
										NewintentObj.putExtra("_selSalesGuid",
												_selSalesGuid);
										if (getIntent().hasExtra("category")) {
											NewintentObj.putExtra(
													"salesCategory",
													"salesCategory");
										}
										startActivity(NewintentObj);
									}

								} else if (getIntent()
										.hasExtra("oldSalesFilterEntriesNavigation")) {

									if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
											.equals(true)) {
										Toast.makeText(
												InventoryOnHandList.this,
												getResources()
														.getString(R.string.composite_product_sales),
												Toast.LENGTH_LONG).show();
									} else {
										Intent NewintentObj = new Intent(
												InventoryOnHandList.this,
												AddSalesOrderLineItem.class);
										NewintentObj.putExtra("_selInvItmGUID",
												inventoryItemGUID);
										NewintentObj.putExtra("_selSalesGuid",
												_selSalesGuid);
										NewintentObj.putExtra("salesCategory",
												"salesCategory");
										NewintentObj
												.putExtra(
														"oldSalesFilterEntriesNavigation",
														"oldSalesFilterEntriesNavigation");
										NewintentObj
												.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
										startActivity(NewintentObj);
										finish();
									}
								}
							} else {
								// Product row: switches to entries and reloads; comingAgain is not
								// set here, so the title stays as it was.
								isInventoryListing = true;

								selectedProductGUID = row.getmR1C14();

								(new LoadScreenAsyncTaskClass()).execute();

							}
						} else {

							// Quick-sale flows: the flag is set before the check, so a tap returns
							// the tapped row as the chosen entry even from a product row.
							isInventoryListing = true;

							if (isInventoryListing) {
								if (getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")) {
									String test = "testing";
									System.out.println(test);
								}
								if (getIntent().hasExtra("quicksaleActivityCategory1")) {
									String test = "testing1";
									System.out.println(test);
								}
								if (getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")) {
									String test = "testing2";
									System.out.println(test);
								}

								if (!getIntent().hasExtra("sales_flag")
										&& !getIntent()
												.hasExtra("quicksaleActivity1")
										&& !getIntent()
												.hasExtra("quicksaleActivity1AvalStock")
										&& !getIntent()
												.hasExtra("quicksaleActivityFilterNavAvalStock")
										&& !getIntent()
												.hasExtra("quicksaleActivityStockEntriesNav")) {
									if (getIntent()
											.hasExtra("_selSalesGuid")) {
										Intent i = new Intent();

										if (getIntent()
												.hasExtra("quicksaleActivity1")
												|| getIntent()
														.hasExtra("quicksaleActivityStockEntriesNav")) {
											if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
													.equals(true)) {
												Toast.makeText(
														InventoryOnHandList.this,
														getResources()
																.getString(R.string.composite_product_sales),
														Toast.LENGTH_LONG)
														.show();
											} else {
												i.putExtra(
														"_selInvItmGUID",
														inventoryItemGUID);
												setResult(19, i);
											}
										} else if (getIntent()
												.hasExtra("quicksaleActivity1AvalStock")) {
											if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
													.equals(true)) {
												Toast.makeText(
														InventoryOnHandList.this,
														getResources()
																.getString(R.string.composite_product_sales),
														Toast.LENGTH_LONG)
														.show();
											} else {
												i.putExtra(
														"_selInvItmGUID",
														inventoryItemGUID);
												setResult(20, i);
											}
										}

										finish();
									}
								} else {
									// Returns the entry to the quick-sale caller: 19 for
									// quicksaleActivity1, stock entries navigation or the NavNew
									// case, 20 for the available-stock flows; composite products
									// get a message and no result.
									Intent i = new Intent();

									if ((getIntent()
											.hasExtra("quicksaleActivity1")
											|| getIntent()
													.hasExtra("quicksaleActivityStockEntriesNav"))
											&& !getIntent()
													.hasExtra("quicksaleActivityCategory1")) {
										if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
												.equals(true)) {
											Toast.makeText(
													InventoryOnHandList.this,
													getResources()
															.getString(R.string.composite_product_sales),
													Toast.LENGTH_LONG)
													.show();
										} else {
											i.putExtra(
													"_selInvItmGUID",
													inventoryItemGUID);
											setResult(19, i);
										}

									} else if (getIntent()
											.hasExtra("quicksaleActivity1AvalStock")
											|| getIntent()
													.hasExtra("quicksaleActivityFilterNavAvalStock")) {

										if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
												.equals(true)) {
											Toast.makeText(
													InventoryOnHandList.this,
													getResources()
															.getString(R.string.composite_product_sales),
													Toast.LENGTH_LONG)
													.show();
										} else {
											i.putExtra(
													"_selInvItmGUID",
													inventoryItemGUID);
											setResult(20, i);
										}

									} else if (getIntent()
											.hasExtra("quicksaleActivityStockEntriesNavNew")) {

										if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
												.equals(true)) {
											Toast.makeText(
													InventoryOnHandList.this,
													getResources()
															.getString(R.string.composite_product_sales),
													Toast.LENGTH_LONG)
													.show();
										} else {
											i.putExtra(
													"_selInvItmGUID",
													inventoryItemGUID);
											setResult(19, i);
										}

									}

									// Without quicksaleActivityCategory1 the screen finishes with
									// the result set above; with it, only the NavNew case
									// finishes, otherwise QuickSaleActivity is started for result
									// with the entry.
									if (!getIntent()
											.hasExtra("quicksaleActivityCategory1")) {
										finish();
									} else {
										if (getIntent()
												.hasExtra("quicksaleActivityStockEntriesNavNew")) {
											finish();
										} else {
											if (new CommonMethods(InventoryOnHandList.this).getCpStatus(
													productGuid).equals(
													true)) {
												Toast.makeText(
														InventoryOnHandList.this,
														getResources()
																.getString(
																		R.string.composite_product_sales),
														Toast.LENGTH_LONG)
														.show();
											} else {
												Intent ass = new Intent(
														InventoryOnHandList.this,
														QuickSaleActivity.class);

												ass.putExtra(
														"_selInvItmGUID",
														inventoryItemGUID);

												startActivityForResult(ass,
														19);
											}

										}
									}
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
	 * Loads one page: onPreExecute shows a blocking progress dialog, doInBackground reads the
	 * display settings and runs the queries, onPostExecute binds the adapter, title and paging
	 * bar.
	 */
	private class LoadScreenAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private String Error = null;

		@Override
		protected void onPreExecute() {
			// Entries title after a drill-down or an entries reset.
			if (comingAgain
					|| getIntent().hasExtra("entriesReset")) {
				setTitle("Available Stock Entries");
			}

			mProgressDialog = new ProgressDialog(InventoryOnHandList.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... url) {

			// Choose the display-setting page according to how this screen was opened
			if (!getIntent().hasExtra("sales_flag")
					&& !getIntent().hasExtra("category")
					|| getIntent().hasExtra("categoryInventory")) {
				// && binds tighter than ||, so this block runs when neither sales_flag nor
				// category is present, or whenever categoryInventory is. Inside, entries flows use
				// page 2030 and others 2020; sale flows use 10110 or 10100 by sale option.
				if (getIntent().hasExtra("inventoryListing")
						||getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")
						||getIntent().hasExtra("oldSalesFilterEntriesNavigationNew")) {
					xmlPageID = "2030";
				} else {
					xmlPageID = "2020";
				}
			} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
				xmlPageID = "10110";
			} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
				xmlPageID = "10100";
			}

			DisplaySettingXML readMDisplaySettingXml = new DisplaySettingXML();
			// When no settings come back, the fields below keep their current values.
			readMDisplaySettingXml = new ReadWriteXml().readXMLfromDisplaySetting(xmlPageID);

			ArrayList<ControlXML> listOfControlXML = new ArrayList<ControlXML>();

			if (readMDisplaySettingXml != null) {
				
				// These values replace the fields on each load that finds settings, including the
				// page size and sort fields.
				filterOptionId = readMDisplaySettingXml.getFilterOptionID();
				filterOptionValue = readMDisplaySettingXml.getFilterOptionValue();
				pageName = readMDisplaySettingXml.getPageName();
				savefilter = readMDisplaySettingXml.getSaveFilter();
				NUM_ITEMS_PAGE = readMDisplaySettingXml.getPageSize();
				ColumnName = readMDisplaySettingXml.getColumnName();
				SortingDirection = readMDisplaySettingXml.getSortingDirection();
				SortingOrder = readMDisplaySettingXml.getSortingOrder();

				listOfControlXML = readMDisplaySettingXml.getArrayListControlXML();

				// A SearchBar node restores queryString; SimpleList and DatePicker nodes set the
				// control fields read by the builders. Values already in the fields are kept when
				// no node replaces them.
				if (listOfControlXML != null && listOfControlXML.size() > 0) {
					for (int i = 0; i < listOfControlXML.size(); i++) {
						String controlTypeVar = null, ControlIdVar = null, ControlValueVar = null;
						controlTypeVar = listOfControlXML.get(i).getControlType();
						ControlIdVar = listOfControlXML.get(i).getControlID();
						ControlValueVar = listOfControlXML.get(i).getControlValue();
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
								if (ControlIdVar != null) {
									// Start and end dates are told apart by ControlID StartDate
									// and EndDate.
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
			
			Log.i("InventoryOnHandList","Xml Tags:-  pageName " + pageName
							+ " savefilter " + savefilter + " pageSize "
							+ NUM_ITEMS_PAGE);

			Log.i("InventoryOnHandList",
					"Xml FilterTags:-  controllType " + controlType
							+ " contollId " + controlId + " controllValue "
							+ controlValue);

			Log.i("InventoryOnHandList",
					"Xml FilterTags:-  controllType " + controlType
							+ " controlIdStartDate " + controlIdStartDate
							+ " controlValueStartDate " + controlValueStartDate
							+ " controlIdEndDate " + controlIdEndDate
							+ " controlValueEndDate " + controlValueEndDate);

			Log.i("InventoryOnHandList",
					"Xml FilterTags:-  filterOptionId " + filterOptionId
							+ " filterOptionValue " + filterOptionValue);

			Log.i("TAG", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection "
							+ SortingDirection + " SortingOrder " + SortingOrder);

			try {
				// Also sets count, which the page arithmetic below uses.
				arRowDatas = getAllValuesFrominventoryTable(queryString);
			} catch (Exception e) {
				e.printStackTrace();
			}
          int pages = 0;
			try {
				// Pages = records / page size, rounded up. Example: 23 records, page size 5: 23 %
				// 5 = 3, so one extra page and pageCount = 4 + 1 = 5; 20 records give exactly 4.
				TOTAL_LIST_ITEMS = count;
				pages = (TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE == 0) ? 0 : 1;
				pageCount = (TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE) + pages;
				pages =  (TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE) + pages;
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// A new adapter for each load; the list view receives it in onPostExecute only
				// when rows came back.
				adapterOfInvnetoryList = new ProgressAdapter(
						InventoryOnHandList.this, R.layout.list_inventory,
						arRowDatas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns true on every path; failures inside were only printed.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Error is shown only together with a false result.
			if (Error != null) {
				if (!result) {
					Toast.makeText(InventoryOnHandList.this, Error,
							Toast.LENGTH_LONG).show();
				}
			}

			// A loaded filter control marks the title as a filtered view and shows reset;
			// otherwise filter extras do the same.
			if (controlType != null || controlId != null) {
				setTitle(getIntent().getStringExtra("title")+ " (Filtered View)");
				layout_reset.setVisibility(View.VISIBLE);
				tv_img_tv_reset.setVisibility(View.VISIBLE);
			} else {
				if ((getIntent().hasExtra("start") && getIntent().hasExtra("end"))
						|| getIntent().hasExtra("non_zero")
						|| getIntent().hasExtra("low_stock")
						|| getIntent().hasExtra("zero")||getIntent().hasExtra("category")||getIntent().hasExtra("location")) {
					setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
					layout_reset.setVisibility(View.VISIBLE);
					tv_img_tv_reset.setVisibility(View.VISIBLE);
				} else {
					layout_reset.setVisibility(View.GONE);
					tv_img_tv_reset.setVisibility(View.GONE);
					setTitle(getIntent().getStringExtra("title"));
				}
			}

			// A non-empty search shows the search bar and text. The search that setText just
			// scheduled through the text watcher is cancelled, so restoring the text starts no
			// second load.
			if (queryString != null && !queryString.equals("")) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				search_text.setText(queryString);
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
				search_text.requestFocus();
				search_text.setSelection(search_text.getText().length());
				setTitle(getIntent().getStringExtra("title")+ " (Filtered View)");
				layout_reset.setVisibility(View.VISIBLE);
				tv_img_tv_reset.setVisibility(View.VISIBLE);
			}

			adapterOfInvnetoryList.notifyDataSetChanged();

			// The list and pagination bar are shown only when rows came back; otherwise the
			// not-found table replaces them.
			if (arRowDatas != null && arRowDatas.size() > 0) {

				rec_not_found.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.VISIBLE);
				inventory_list.setVisibility(View.VISIBLE);
				inventory_list.setAdapter(adapterOfInvnetoryList);

				page_display.setText(	  "Page ");
				page_no.setText(""+increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);

				int abc;

				// Last row number on this page: offset + page size, capped at the total. Example:
				// offset 20, page size 5, 23 records gives "21 to 23 out of 23".
				abc = TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE ? TOTAL_LIST_ITEMS	: offset + NUM_ITEMS_PAGE;
				display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);

				// Entries mode always loads from row 0, as its LIMIT ignores offset, so the range
				// starts at 1.
				if (isInventoryListing) {
					display_page_count.setText("1 to " + abc + " out of " + TOTAL_LIST_ITEMS);
				}
				CheckEnable();

			} else {
				rec_not_found.setVisibility(View.VISIBLE);
				inventory_list.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
			}
			mProgressDialog.dismiss();

			// Sends the stored error log in the background when the network is available.
			if (new NetInfo(InventoryOnHandList.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(InventoryOnHandList.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	}

}
