/*
 * Lists active vendors from the local database one page at a time, with search, sorting and page
 * controls, and sends a tapped vendor back to whichever screen opened this one. Every load goes
 * through LoadScreenAsyncTaskClass. Its onPreExecute installs an empty ProgressAdapter and shows a
 * progress dialog. Its doInBackground reads the page's display settings (page size, sort column
 * and direction, saved search text) and calls compareWithVendorList, and its onPostExecute fills
 * the adapter and the pagination labels. The page position lives in the static fields increment
 * and offset, which the click handlers set before they start a new load. Intent extras choose the
 * mode: arrayListOrderValue means order selection, and quickpurchase returns a result.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

/**
 * Vendors - display the vendors
 *
 */
public class Vendors extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener{
	private TextView img_sorting,tv_sorting,btn_prev,btn_next,btn_first,btn_last,display_page_no,display_page_count,page_display,filter_Reset;
	private EditText page_no;
	/**
	 * Rows from the latest load. onPreExecute replaces this with a new empty list, and
	 * compareWithVendorList replaces it again. onPostExecute then copies its rows into m_adapter
	 * one by one.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ProgressAdapter m_adapter;
	private Runnable viewItemList;
	private ProgressDialog m_ProgressDialog = null;
	private ImageView search_id;
	private EditText search_text;
	private RelativeLayout layout_help,layout_sorting,layout_filter,layout_searchbar,layout_filter_searchbar,layout_remove;
	/**
	 * Trimmed search text used as the VendorName filter. A search click sets it from the search
	 * box, and each load overwrites it only when the display settings hold a saved SearchBar
	 * control.
	 */
	private String queryString="";
	private ListView vendor_list;
	private TableLayout rec_not_found;
	/**
	 * Number of rows added for the current page. A load that leaves this at zero hides the list
	 * and shows the not-found table.
	 */
	private int totalRecordsInForm = 0;
	/**
	 * Order values passed in from the order screen
	 */
	private  ArrayList<String> arrayListOrderValue = null; 
	public String TAG = "Vendors.java";
	/**
	 * Total number of pages. doInBackground computes it as count divided by NUM_ITEMS_PAGE,
	 * rounded up.
	 */
	private int pageCount;
	/**
	 * These are filled from the display settings on each load. When savefilter is "0", a search
	 * click does not save the search text into the page's Filter node.
	 */
	String pageName = null, savefilter = "0", pageSize = null,controlType = null,
			controlId = null,controlValue = null,controlIdStartDate = null,
			controlValueStartDate = null,controlIdEndDate = null,controlValueEndDate = null,
			ColumnName = null, SortingDirection = null, SortingOrder = null;
		/**
		 * Number of matching active vendors across all pages, not just the current one. After each
		 * load it is copied into TOTAL_LIST_ITEMS.
		 */
		int count = 0;
		/**
		 * Static, so the value read by one Vendors instance carries over to the next. A
		 * filterOptionId of "1" keeps search text out of the saved filter.
		 */
		static String filterOptionId = "1", filterOptionValue = null;
		/**
		 * "1040" is the default. The arrayListOrderValue extra switches it to "10010", which
		 * selects a different display-settings page and a different Sorting extra.
		 */
		String xmlPageID = "1040", vendorguid = null;
		public int TOTAL_LIST_ITEMS = 0;
		/**
		 * Page size, starting at 5. Each load replaces it with the page size from the display
		 * settings when they exist.
		 */
		public int NUM_ITEMS_PAGE = 5;
		/**
		 * Static, so a new Vendors instance starts from whatever page the last one left unless a
		 * handler resets them. offset is the first row index used in the LIMIT clause, and
		 * increment is the 1-based page number shown in page_no.
		 */
		static int offset = 0,increment = 1;
		/**
		 * When true, the next load runs the page query without LIMIT, so every match arrives on
		 * one page. compareWithVendorList sets it back to false as soon as it is used.
		 */
		private boolean searching=false;
		/**
		 * Set by the Go action so that btn_prev reads the typed page number instead of increment.
		 * performPageJump clears it.
		 */
		boolean isGoClicked = false;		
		/**
		 * Non-null only while an auto-search is waiting to run.
		 */
		private Handler autoSearchHandler = null;
	    /**
	     * Runs 800 ms after the last edit to the search box. performClick runs onClick
	     * synchronously, so queryString is already read from the box and a load has started before
	     * searching is set from it.
	     */
	    private Runnable autoSearchRunnable = new Runnable() {
	        @Override
	        public void run() {
	            if(autoSearchHandler != null) {
	                autoSearchHandler.removeCallbacks(this);
	            }
	            // Nulling the handler tells the TextWatcher and onPostExecute that no auto-search
	            // is pending any more.
	            autoSearchHandler = null;
	            search_id.performClick();
	            increment = 1;
				offset = 0;
				if (queryString != null && queryString.length() > 0 && !queryString.equalsIgnoreCase("")) 
					searching=true;	
				else 
					searching=false;
	        }
	    };
	/** Options menu */
	Menu menu;
	LinearLayout linearlayout_pagination;
	LinearLayout layout_filter_bar;
	/**
	 * First visible list position last seen by onScroll. Each page change resets it to 0, so the
	 * next scroll is compared against the top of the list.
	 */
	int prevVisibleItem = 0;
	/**
	 * Sets up the views and listeners and loads the vendor list
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //ToolBar Start
		setUpToolbar();
		//Called and Store the Instance of the Activity.
		DataSetter.arrayListActivity.add(this);
		layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
		layout_filter_bar.setVisibility(View.VISIBLE);
		vendor_list = (ListView) findViewById(R.id.items_list);
		// Referencing and initialising variable with XML file
		layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
		layout_filter.setVisibility(View.GONE);
		filter_Reset = (TextView)findViewById(R.id.tv_img_tv_reset);
		layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
		img_sorting = (TextView) findViewById(R.id.img_sorting);
		tv_sorting = (TextView) findViewById(R.id.tv_sorting);
		search_id = (ImageView) findViewById(R.id.image_search);
		layout_searchbar = (RelativeLayout)findViewById(R.id.layout_searchbar);
		layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
		layout_filter_searchbar.setVisibility(View.GONE);
		search_text = (EditText) findViewById(R.id.search_text);
		page_no = (EditText)findViewById(R.id.jump_onpage_edittext);
		layout_help = (RelativeLayout)findViewById(R.id.layout_help);		
		linearlayout_pagination = (LinearLayout)findViewById(R.id.linearlayout_pagination);
		btn_prev = (TextView)findViewById(R.id.prev);
		btn_next = (TextView)findViewById(R.id.next);
		btn_first = (TextView)findViewById(R.id.first);
		btn_last = (TextView)findViewById(R.id.last);
		display_page_no = (TextView)findViewById(R.id.display_page_no);
		display_page_count = (TextView)findViewById(R.id.display_page_count);
		page_display = (TextView)findViewById(R.id.display_page);
		layout_help.setOnClickListener(this);
		// Keeps the keyboard hidden when the screen opens, even if the search box takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setTitle("Vendors");

		// Debounces typing. beforeTextChanged cancels any pending auto-search, and
		// afterTextChanged posts a new one 800 ms later only when the text differs, ignoring case,
		// from the text before the edit. Example: typing "a" and then "ab" within 800 ms cancels
		// the first post, so only one search runs, for "ab". A change that only alters case, such
		// as "ab" to "AB", posts nothing.
		search_text.addTextChangedListener(new TextWatcher(){
			private String beforeTextChange = "";
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextChange = s.toString();
				if(autoSearchHandler != null) {
	                autoSearchHandler.removeCallbacks(autoSearchRunnable);
	            }
	            autoSearchHandler = null;
			}

			public void afterTextChanged(Editable s) {
				if(!s.toString().equalsIgnoreCase(beforeTextChange)) {
					beforeTextChange = s.toString();
					autoSearchHandler = new Handler();
					autoSearchHandler.postDelayed(autoSearchRunnable,800);
				}
			}
		});
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				 // Keyboards send IME_ACTION_UNSPECIFIED for a plain Enter key, so both Enter and
				 // Done run the search.
				 if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE){
					search_id.performClick();					
					increment = 1;
					offset = 0;
					if (queryString != null
							&& queryString.length() > 0 
							&& !queryString.equalsIgnoreCase("")) {
						searching=true;
					} else {
						searching=false;
					}
												}
				// Returning false lets the default editor-action handling go on after the search.
				return false;
			}
		});
		// Go action on the page box. offset is zeroed first because performPageJump adds to offset
		// instead of assigning it.
		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_GO){
					prevVisibleItem=0;
					offset =0;
					if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
						isGoClicked = true;
						performPageJump();
					}
					else{
						Toast.makeText(Vendors.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
						// Restores offset from the current page. Example: increment 3 with 5 rows
						// per page gives offset 10.
						offset = (increment-1)*NUM_ITEMS_PAGE;
						page_no.setText(""+increment);
					}	
				}
				return false;
			}
		});
		// Checks each edit of the page box. An empty box counts as page 1, so it raises no toast.
		// A value of 0 or one above pageCount shows a toast and clears the box. Example: with
		// pageCount 4, typing 7 clears it. The clear fires this watcher again with an empty box,
		// which passes, so the check does not loop.
		page_no.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				prevVisibleItem=0;
				int checkpageNo;
				String sss=page_no.getText().toString().trim();
				if("".equalsIgnoreCase(sss))
				{	
				 checkpageNo = 1;
				}else
				checkpageNo = Integer.valueOf(sss);
				if(checkpageNo == 0 || checkpageNo > pageCount){
					Toast.makeText(Vendors.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
					s.clear();
					page_no.setSelection(page_no.getText().length());
			}
		}
		});

		if(filter_Reset !=null)
			filter_Reset.setOnClickListener(this);
		search_id.setOnClickListener(this);
		img_sorting.setOnClickListener(this);
		tv_sorting.setOnClickListener(this);
		layout_searchbar.setOnClickListener(this);
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		// The scroll listener shows or hides the pagination bar; see onScroll.
		vendor_list.setOnScrollListener(this);
		/**
		 * If in case call from quick purchase then set the extra
		 */
		if(getIntent().hasExtra("vendorguid"))
			vendorguid = getIntent().getStringExtra("vendorguid");
		// This extra puts the screen in order-selection mode. Display settings and sorting use
		// page ID 10010, a row tap writes the vendor GUID into index 6 of the list, and back
		// returns to AddOrderInfo.
		if(getIntent().hasExtra("arrayListOrderValue")){
			arrayListOrderValue = new ArrayList<String>();
			arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
			xmlPageID = "10010";
	    }
		else
		{
			String tab[][] = { { "DashBoard", "tab1", "Home", "home" },
					{ "Products", "tab2", "Products", "product" },
					{ "Orders", "tab3", "Orders", "my_cart" },
					{ "Inventory", "tab4", "Inventory", "inventory" },
					{ "Sales", "tab5", "Sales", "sales" } };
	    }

		// First load of the list. increment and offset are not reset here, so they keep their
		// static values from any earlier instance.
		new LoadScreenAsyncTaskClass().execute();
		//Sync Errorlog to server
	    if(new NetInfo(Vendors.this).isConnected()){
	    	SyncErrorLogAsyncTaskClass asyncTaskClass = new SyncErrorLogAsyncTaskClass(Vendors.this);
			asyncTaskClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_menu1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the add item is handled here; every item still goes on to super.
		int id = item.getItemId();		
		switch (id) {
		case R.id.add:		
			menuAddVendor();
			break;			
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Menu add Vendor method
	 */
	private void menuAddVendor(){
		App.getInstance().trackEvent("Vendor Add Event", "User clicked on Add Button", "Add");
		// Opens the vendor details screen in new-vendor mode. The order list is forwarded so that
		// order mode is not lost, and finish removes this screen.
		Intent intent=new Intent(this,ManageVendorDetails.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("new", "new");		
		if(getIntent().hasExtra("arrayListOrderValue")){
			intent.putExtra("arrayListOrderValue", arrayListOrderValue);
		}
		startActivity(intent);
		finish();
	}
	
	 /**
     * Sets the toolbar's back icon and its click handler.
     */
    private void setUpToolbar() {
        // toolbar comes from BaseActivity and may be null, so the back icon is set only when it
        // exists.
        if (toolbar != null) {   
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Log.d("cek","home selected");
                	backClick();
                }

            });
        }
    }

	/**
	 * Handles going back: returns a result to the quick purchase caller,
	 * or goes back to the order screen or the Manage screen
	 */
	private void backClick() {		
		// Quick purchase callers get result code 2, with the vendorguid extra as the data URI, or
		// "Select" when that extra was absent. A row tap returns code 7 instead, so the caller can
		// tell a selection from a plain back.
		if(getIntent().hasExtra("quickpurchaseback") || getIntent().hasExtra("quickpurchase")){
		    Intent intent=new Intent();
		    if(vendorguid != null)
		    	intent.setData(Uri.parse(vendorguid));
		    else
		    	intent.setData(Uri.parse("Select"));
			setResult(2, intent);
		    finish();
		}else if(arrayListOrderValue != null && arrayListOrderValue.size() > 0){
			Intent intent=new Intent(this,AddOrderInfo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("flagVendor", true);			
			intent.putExtra("arrayListOrderValue", arrayListOrderValue);
			startActivity(intent);
			finish();
		} else {
			Intent	i = new Intent(this,Manage.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// _selVendorGUID holds the ID of the last tapped row and is null if no row was tapped.
			i.putExtra("_selVendorGUID",_selVendorGUID);
			startActivity(i);
			finish(); 
		}
	}
	private String _selVendorGUID;
	@Override
	protected void onDestroy() {
        // Cancels a pending auto-search so its runnable cannot call performClick after the
        // activity is destroyed.
        if(autoSearchHandler != null) {
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        }
        autoSearchHandler = null;
        super.onDestroy();
	}
	/**
	 *OnClick and Click Items Listener Method
	 */
	@Override
	public void onClick(View v) {

		// Each branch is a separate if, so every check is evaluated for any click; only the branch
		// matching v does anything.
		if(v.equals(layout_searchbar))
		{
			if(layout_filter_searchbar.getVisibility()==View.GONE)
			{
				layout_filter_searchbar.setVisibility(View.VISIBLE);
			}
			else
			{
				layout_filter_searchbar.setVisibility(View.GONE);
			}
		}
		if (v.equals(layout_help)) {
			Intent intent = new Intent(this, HelpDetails.class);
			intent.putExtra("SectionName", "Vendors");
			startActivity(intent);
		}
		// Search: hides the keyboard, reads the trimmed text, and always deletes the page's saved
		// Filter node first. A SearchBar node is written back only when the filter option is not
		// "1", savefilter is not "0" and the text is non-empty. When nothing is written,
		// doInBackground keeps queryString as typed, because it only overwrites it from a saved
		// SearchBar control. An empty search therefore clears both the saved filter and the text
		// filter, and the load restarts from page 1.
		if(v.equals(search_id)){
				InputMethodManager imm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
				queryString=search_text.getText().toString().trim();
				new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+xmlPageID+"']/Filter");
				if(!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter)) && queryString != null && !queryString.equalsIgnoreCase(""))
					new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+xmlPageID+"']/Filter", "ControlType", 
							"SearchBar", "ControlID", "SearchString", "ControlValue", queryString);	
				increment = 1;
				offset = 0;
				new LoadScreenAsyncTaskClass().execute();
		}

		// Opens Sorting with the extra key for the current mode and finishes this screen.
		// compareWithVendorList reads the sortParam and orderParam extras from the intent that
		// starts this screen.
		if (v.equals(img_sorting) || v.equals(tv_sorting)) {
			Intent intent = new Intent(this, Sorting.class);
			if("10010".equals(xmlPageID)){
				intent.putExtra("Vendors_sort_po", "Vendors_sort_po");
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);
		    }
			else
				intent.putExtra("Vendors_sort", "Vendors_sort");
			intent.putExtra("text", "Vendor Sorting");
			startActivity(intent);
			finish();
		}
		if (v.equals(layout_filter)) {	
			Toast.makeText(getApplicationContext(), "Filter", Toast.LENGTH_SHORT).show();

		}
		// Each paging button acts only when the page box is non-empty; otherwise it just refills
		// the box with the current page.
		if(v==btn_first){
			if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
				prevVisibleItem=0;
				increment = 1;
				offset = 0;
				new LoadScreenAsyncTaskClass().execute();
			}
			else{
				page_no.setText(""+increment);
			}
		}
		// Steps back one page. Example: with increment 3, offset 10 and 5 rows per page, and Go
		// not used, checkpageNo is 3, so increment becomes 2 and offset 5, and rows 6 to 10 load.
		// When Go was used, the typed page decides instead. A typed page above increment leaves
		// both values unchanged and simply reloads.
		if(v == btn_prev){
			prevVisibleItem=0;
			if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
				int checkpageNo;
				if(isGoClicked)
				checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				else
				checkpageNo = increment;
				if(checkpageNo <= increment){
					if(checkpageNo >= 1){
						increment = checkpageNo-1;
					}
					offset -= NUM_ITEMS_PAGE;
				}			
				new LoadScreenAsyncTaskClass().execute();
			}
			else{
				page_no.setText(""+increment);
			}
		}
		if(v == btn_next){
			prevVisibleItem=0;
			offset =0;
			if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
					int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
					// When the box already shows the last page, or a page below the current one,
					// the current page is used instead of the typed value.
					if(pageCount == checkpageNo || checkpageNo < increment)
						checkpageNo = increment;
					// Example with 20 rows, 5 per page and pageCount 4: from page 2, increment
					// becomes 3 and offset becomes 0 + 2×5 = 10. From page 3, increment becomes 4,
					// which equals pageCount, so offset is set to 15.
					if(checkpageNo >= increment){
						increment = checkpageNo +1;
			            if(increment == pageCount ){
							offset = (pageCount-1)*NUM_ITEMS_PAGE;
			            }else{
			            	offset += (increment-1)*NUM_ITEMS_PAGE;
		            }
				}				
				new LoadScreenAsyncTaskClass().execute();
			}
			else{
				page_no.setText(""+increment);
			}
		}
		// Example: 23 rows at 5 per page give pageCount 5, so offset becomes 20 and the last page
		// shows rows 21 to 23.
		if(v == btn_last){
			if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
				prevVisibleItem=0;
				increment = pageCount;
				offset = (pageCount-1)*NUM_ITEMS_PAGE;
				new LoadScreenAsyncTaskClass().execute();
			}
			else{
				page_no.setText(""+increment);
			}
		}
		// Deletes the saved filter for this page and restarts Vendors with CLEAR_TOP. The new
		// intent carries no extras, so the restarted screen uses page ID 1040.
		if(v == filter_Reset){
			ReadWriteXml writeXml = new ReadWriteXml();
			writeXml.deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+xmlPageID+"']/Filter");
			Intent intent=new Intent(this,Vendors.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);		
		}
	}

	/**
	 * Loads the current page of active vendors, filtered by the search text and sorted
	 * @param queryString search text
	 * @return the vendor rows
	 */
	private ArrayList<RowData> compareWithVendorList(String queryString) {
		// Builds two SQL queries from the sort settings and the search text: a count of all
		// matching active vendors, and the page query. Each returned row then runs two more
		// queries, one for its category name and one for its contact count. Runs on the background
		// thread from doInBackground.
		totalRecordsInForm = 0;
		prevVisibleItem=0;
		Cursor cur = null,curC = null,curCont = null;
		String queryNoOfrecords = null,query = null;
		// SQLite reads "LIMIT a, b" as skip a rows and return b. Example: offset 10 with 5 per
		// page gives " LIMIT 10, 5", which returns rows 11 to 15.
		String limitParam = " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
		String sortingParam = " CreatedOn";
		String sortedBy = " DESC";
		// Doubles single quotes so the search text stays inside the SQL string literal. Example:
		// O'Neil becomes O''Neil.
		String s = queryString.replace("'", "''");
		/**
		 * Runs in respect to Sorting that is select in Sorting Activity routes to this Activity
		 * Simple add the extra in the intent to know which is to be click
		 */
		if(ColumnName != null){
			if (ColumnName.equalsIgnoreCase("VendorName")) {
				sortingParam = " VendorName";
			}
			if (ColumnName.equalsIgnoreCase("Category")) {
				sortingParam = " VendorCategoryName";
			}
			if (ColumnName.equalsIgnoreCase("Type")) {
				sortingParam = " VendorType";
			}
		}
		
		// Sort extras on the starting intent override the display settings. This mapping also
		// accepts "Vendor Name".
		if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
			SortingDirection = getIntent().getStringExtra("sortParam");
			ColumnName = getIntent().getStringExtra("orderParam");
			if(ColumnName != null){
				if (ColumnName.equalsIgnoreCase("VendorName") || ColumnName.equalsIgnoreCase("Vendor Name")) {
					sortingParam = " VendorName";
				}
				if (ColumnName.equalsIgnoreCase("Category")) {
					sortingParam = " VendorCategoryName";
				}
				if (ColumnName.equalsIgnoreCase("Type")) {
					sortingParam = " VendorType";
				}
			}
		}
		
		// "Ascending" or "ASC" in any case gives ASC, and any other value gives DESC. A null
		// direction keeps the DESC default.
		if(SortingDirection != null){
			if (SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC")) {
				sortedBy = " ASC";
			}else{
				sortedBy = " DESC";
			}
		}
		
		// Only these two page IDs build queries. With any other ID, query and queryNoOfrecords
		// stay null, count becomes 0 and the list is empty.
		if(xmlPageID.equalsIgnoreCase("1040") || xmlPageID.equalsIgnoreCase("10010") ){
			String queryDefaultVendor = "SELECT * FROM Vendor"
					+" WHERE ActiveStatus = '1'"
					+ " ORDER BY "+sortingParam+""+ sortedBy;
			String queryNoOfRecordDefaultVendor = "SELECT count(*) as noOfRecords FROM Vendor"
					+ " WHERE ActiveStatus = '1'"
					+ " ORDER BY CreatedOn DESC ";
			String querySearchStringDefaultVendor = "SELECT * FROM Vendor"
					+" WHERE VendorName"
					+" LIKE '%"+s+"%' AND ActiveStatus = '1'"
					+ " ORDER BY "+sortingParam+""+sortedBy;
			String queryNoOfRecordSearchStringDefaultVendor = "SELECT count(*) as noOfRecords FROM Vendor"
					+ " WHERE VendorName LIKE '%"+s+"%'"
					+ " AND ActiveStatus = '1' ORDER BY VendorName ASC ";
			if(s.length() > 0 && !s.equalsIgnoreCase("")){
				// Only the Category branch uses s1. Here / and % are escaped with /, to match the
				// ESCAPE '/' clause. Example: "50%" becomes "50/%", which matches a literal
				// percent sign.
				String s1 = s.replace("/", "//").replace("%", "/%");
				if("Category".equalsIgnoreCase(ColumnName)){
					query = "SELECT *, (select VendorCategoryName from VendorCategory where VendorCategoryGUID ="
							+ " Vendor.VendorCategoryGUID) as VendorCategoryName FROM Vendor"
							+" WHERE VendorName"
							+" LIKE '%"+s1+"%' ESCAPE '/' AND ActiveStatus = '1'"
							+ " ORDER BY "+sortingParam+""+sortedBy+"";
					queryNoOfrecords = "SELECT count(*) as noOfRecords FROM Vendor"
							+ " WHERE VendorName LIKE '%"+s1+"%' ESCAPE '/'"
							+ " AND ActiveStatus = '1'";
				}else{
					query = querySearchStringDefaultVendor;
					queryNoOfrecords = queryNoOfRecordSearchStringDefaultVendor;
				}
			}else{
				if("Category".equalsIgnoreCase(ColumnName)){
					// Without a search, the Category sort orders by the correlated category-name
					// subquery and ignores sortingParam.
					query = "Select *, (select VendorCategoryName from VendorCategory where " +
							"VendorCategoryGUID = v.VendorCategoryGUID) as VendorCategoryName From " +
							"Vendor v where v.ActiveStatus = '1' ORDER BY (select VendorCategoryName from VendorCategory where " +
							"VendorCategoryGUID = v.VendorCategoryGUID) "+sortedBy;
					queryNoOfrecords = queryNoOfRecordDefaultVendor;
				}else{
					query = queryDefaultVendor;
					queryNoOfrecords = queryNoOfRecordDefaultVendor;
				}
			}
			
		}
		if(queryNoOfrecords != null)
			count = new CommonMethods(this).noOfRecord(queryNoOfrecords);
		else
			count = 0;
		if(query != null){
			// A search returns every match on one page. The flag is cleared here, so the next load
			// uses LIMIT again.
			if(searching){
				searching=false;
				cur = DBAdapter.query(query,null);
			}else{
				cur = DBAdapter.query(query+limitParam,null);
			}
		}
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if(cur.getCount() > 0){
				// Each pass reads the current row and then moves on. The loop therefore expects
				// cur to start on its first row.
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("VendorGUID")));
						row.setmR1C1(cur.getString(cur.getColumnIndex("VendorName")));
						row.setmR1C4(cur.getString(cur.getColumnIndex("VendorType")));
						// Category name, or an empty string when no active category matches the
						// row's VendorCategoryGUID.
						curC = DBAdapter.getAllRows("VendorCategory", "VendorCategoryGUID = '"+cur.getString(cur.getColumnIndex("VendorCategoryGUID"))+"' AND ActiveStatus = '1'");
						if(curC != null && curC.getCount() > 0){
							row.setmR1C2(curC.getString(curC.getColumnIndex("VendorCategoryName")));
							curC.close();
						}else
							row.setmR1C2("");
						// Number of active contact mappings for this vendor, stored as a string.
						curCont = DBAdapter.query("Select Count(VendorGUID) AS NoOfCont From VendorContactMap Where VendorGUID ='"+cur.getString(cur.getColumnIndex("VendorGUID"))+"' AND ActiveStatus = '1'", null);
						if(curCont != null && curCont.getCount() > 0){
							row.setmR1C3(curCont.getString(curCont.getColumnIndex("NoOfCont")));
							curCont.close();
						}else
							row.setmR1C3("");
						_itemsList.add(row);

						/** Counts the records to be displayed */
						totalRecordsInForm++;
					} catch (Exception e) 
					{
						// A row that throws is logged and skipped. The loop still reaches
						// moveToNext, so the other rows load.
						e.printStackTrace();
						if (e.getMessage() != null) {
							InsertData insertData = new InsertData(Vendors.this);
							insertData.insertErrorLog(TAG + "351", e.toString(), "compareWithVendorList()");
						}

					} finally {
						if(curC != null && !curC.isClosed())
							curC.close();
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
		
		return _itemsList;
	}
	/**
	 * Back key is handled like the toolbar's back icon
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled like the toolbar icon. Any other key returns false without
		// calling super.
		boolean _flag = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			_flag = true;
			backClick();		  
		}
		return _flag;
	}

	/**
	 * Kills the process
	 */
	public void killMyApplication() {

		// Either call ends the process, so nothing after this point runs.
		android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Check the enable of the custom pagination 
	 */
	private void CheckEnable() {
		// Example: 12 rows at 5 per page give pageCount 3. On page 2 all four buttons are enabled;
		// on page 3 next and last are disabled. With 5 rows or fewer, pageCount is 1 and increment
		// is 1, so all four end up disabled.
		if(TOTAL_LIST_ITEMS <= NUM_ITEMS_PAGE){
			btn_next.setEnabled(false);
			btn_last.setEnabled(false);
			btn_prev.setEnabled(false);
			btn_first.setEnabled(false);
		}
		if(increment==pageCount){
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
	}	
	
	/**
	 * Listener when the scroll state changes in the list view
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Shows the pagination bar when scrolling down and hides it when scrolling up
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	// Shows the pagination bar when the first visible row moves down the list, and hides it when
	// it moves up. Because loads reset prevVisibleItem to 0, the first downward scroll after a
	// load shows the bar.
	if( prevVisibleItem != firstVisibleItem)
	{
		 if(prevVisibleItem<firstVisibleItem) 
         {
             Log.i(TAG, "scrolling down...123");
            	 linearlayout_pagination.setVisibility(View.VISIBLE);
         } 
         else
         {
             Log.i(TAG, "scrolling up...321");
            	 linearlayout_pagination.setVisibility(View.GONE);
         }
		prevVisibleItem=firstVisibleItem;
	}
	}
	
	/**
	 * Jumps to the typed page. Callers must zero offset first, because the branches add (page − 1)
	 * × page size to it. Example: from page 1 with 5 per page, typing 3 gives increment 3 and
	 * offset 10. A page of 0 or above pageCount shows a toast, and the box and offset return to
	 * the current page.
	 */
	private void performPageJump() {
		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);		
		int checkpageNo,tempIncrement = increment;
		try {
			if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
				checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				if(checkpageNo == 0 || checkpageNo > pageCount){
					Toast.makeText(Vendors.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
					offset = (increment-1)*NUM_ITEMS_PAGE;
					page_no.setText(""+increment);
				}
				else if(checkpageNo >= increment){
					increment = checkpageNo;
					offset += (checkpageNo -1)*NUM_ITEMS_PAGE;
					new LoadScreenAsyncTaskClass().execute();
					}
				else if(checkpageNo <=  increment){
					if(checkpageNo >= 1){
						increment = checkpageNo;
					}
					offset += (checkpageNo -1)*NUM_ITEMS_PAGE;
					new LoadScreenAsyncTaskClass().execute();
				}
				else if(checkpageNo == 1){
					increment = 1;
					offset = 0;
					new LoadScreenAsyncTaskClass().execute();
				}
				else{
					increment = pageCount;
					offset = (pageCount-1)*NUM_ITEMS_PAGE;
					new LoadScreenAsyncTaskClass().execute();
				}
				isGoClicked = false;
			}
			else{
				Toast.makeText(Vendors.this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
				page_no.setText(""+increment);	
			}
			
		} catch (Exception e) 
		{
			
			e.printStackTrace();
		}
		
	}
	/**
	 * Public way to reload the current page with the current increment and offset.
	 */
	public void refershAsynctask(){
		new LoadScreenAsyncTaskClass().execute();
	}

	/**
	 * Shows the back icon and returns the list layout
	 */
	@Override
	protected int getLayoutResource() {
		// showbackIcon comes from BaseActivity. The returned layout supplies every view that
		// onCreate looks up.
		showbackIcon = true;
		return R.layout.layout_list;
	}

	/**
	 * AsyncTask used to Define Slow I/O Tasks in the Background Thread
	 * 
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
		ArrayList<RowData> sort=null;
		/**
		 * Method Defined Ahead of Task Execution
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			// An empty adapter is attached before the dialog appears, so the list shows nothing
			// during loading. The item click listener does nothing; taps are handled by each row's
			// own listener in getView.
			_itemsList = new ArrayList<RowData>();
			m_adapter = new ProgressAdapter(Vendors.this,
					R.layout.product_list, _itemsList);
			vendor_list.setAdapter(m_adapter);
			m_ProgressDialog = ProgressDialog.show(Vendors.this,
					"Please wait...", "Retrieving items.", true);
			vendor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View v,
						int position, long id) {				
				}
			});
		}

		/**
		 * Method Defines the Functionality of Task to be Executed on a Background Thread
		 */
		@Override
		protected Boolean doInBackground(String... url) {
			new DisplaySettingXML();
			// When display settings exist, they replace the filter, page size and sort fields on
			// each load. When they are null, the previous values stay.
			DisplaySettingXML displaySetting = new ReadWriteXml().readXMLfromDisplaySetting(xmlPageID);
			ArrayList<ControlXML> arrayListControlXML = new ArrayList<ControlXML>();
			if(displaySetting != null){
				 filterOptionId = displaySetting.getFilterOptionID();
				 filterOptionValue = displaySetting.getFilterOptionValue();
				 pageName = displaySetting.getPageName();
				 savefilter = displaySetting.getSaveFilter();
				 NUM_ITEMS_PAGE = displaySetting.getPageSize();
				 ColumnName = displaySetting.getColumnName();
				 SortingDirection = displaySetting.getSortingDirection();
				 SortingOrder = displaySetting.getSortingOrder();
				 arrayListControlXML = displaySetting.getArrayListControlXML();
				 /**
				  * Retrieves the filter tags the get the data of filter from the xml file
				  */
				 if(arrayListControlXML != null){
					 if(arrayListControlXML.size() > 0){
						 for(int i = 0;i < arrayListControlXML.size(); i++){
							 String controlTypeVar = arrayListControlXML.get(i).getControlType();
							 String ControlIdVar = arrayListControlXML.get(i).getControlID();
							 String ControlValueVar = arrayListControlXML.get(i).getControlValue();
							 // SearchBar sets queryString. SimpleList and DatePicker values are
							 // stored in the control fields, which the log calls below print.
							 if(controlTypeVar != null){
								 if(controlTypeVar.equalsIgnoreCase("SearchBar"))
									queryString = ControlValueVar;
								 if(controlTypeVar.equalsIgnoreCase("SimpleList")){
									 controlType = controlTypeVar;
									 controlId = ControlIdVar;
									 controlValue = ControlValueVar;
								 }
								 if(controlTypeVar.equalsIgnoreCase("DatePicker")){
									 controlType = controlTypeVar;
									 if(ControlIdVar != null){
										 if(ControlIdVar.equalsIgnoreCase("StartDate")){
											 controlIdStartDate = ControlIdVar;
											 controlValueStartDate = ControlValueVar;
										 }if(ControlIdVar.equalsIgnoreCase("EndDate")){
											 controlIdEndDate = ControlIdVar;
											 controlValueEndDate = ControlValueVar;
										 }
									 }
								 }
							 }
						 }
					 }
				 }
				 
			}
			Log.i(TAG,"Xml Tags:- "+" pageName " +pageName+ " savefilter "+savefilter+" pageSize "+NUM_ITEMS_PAGE+" queryString "+queryString);
			Log.i(TAG,"Xml FilterTags:- "+" controllType " +controlType+ " contollId "+controlId+" controllValue "+controlValue);
			Log.i(TAG,"Xml FilterTags:- "+" controllType " +controlType+ " controlIdStartDate "+controlIdStartDate+" controlValueStartDate "+controlValueStartDate+
				" controlIdEndDate "+controlIdEndDate+" controlValueEndDate "+controlValueEndDate);	
			Log.i(TAG,"Xml FilterOption:- "+" filterOptionId " +filterOptionId+ " filterOptionValue "+filterOptionValue);	
			Log.i(TAG,"Xml SortingTags:- "+" ColumnName " +ColumnName+ " SortingDirection "+SortingDirection+" SortingOrder "+SortingOrder);	
			// Example: 23 rows at 5 per page leave a remainder of 3, so val is 1 and pageCount is
			// 4 + 1 = 5. With 20 rows the remainder is 0, so pageCount is 4.
			_itemsList = compareWithVendorList(queryString);
			TOTAL_LIST_ITEMS = count;
			int val = TOTAL_LIST_ITEMS%NUM_ITEMS_PAGE;
		    val = val==0?0:1;
		    pageCount = TOTAL_LIST_ITEMS/NUM_ITEMS_PAGE+val;
			return true;

		}

		/**
		 * Method execute after method doInBackground is Executed 
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			
			// Restores the search UI when a search is active, whether typed or saved. setText
			// fires the search TextWatcher, so the pending auto-search is cancelled right after
			// it.
			if (queryString != null && !queryString.equals("")) {				
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				search_text.setText(queryString);
				if(autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
				search_text.requestFocus();
				search_text.setSelection(search_text.getText().length());
				filter_Reset.setVisibility(View.VISIBLE);
				setTitle("Vendors (Filtered View)");
									
			}			
			// doInBackground reassigned _itemsList, so the adapter, which still holds the list
			// from onPreExecute, receives the rows through add.
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++){
					m_adapter.add(_itemsList.get(i));
				}
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			// A page with no rows hides both the list and the pagination bar and shows the
			// not-found table.
			if (totalRecordsInForm == 0) {
				vendor_list.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			} else {	
				linearlayout_pagination.setVisibility(View.VISIBLE);
				vendor_list.setVisibility(View.VISIBLE);
				vendor_list.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);	
				page_display.setText("Page ");
				page_no.setText(""+increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of "+pageCount);
				// abc is the number of the last row shown. Example: offset 20, 5 per page and 23
				// rows display "21 to 23 out of 23".
				int abc;
				if(TOTAL_LIST_ITEMS <offset+NUM_ITEMS_PAGE)
					abc = TOTAL_LIST_ITEMS;
				else
					abc = offset+NUM_ITEMS_PAGE;
				display_page_count.setText( (offset+1)+" to "+abc +" out of "+TOTAL_LIST_ITEMS);
				CheckEnable();			
			}
		}
	}

	/**
	 * Custom list view adapter to display the list view items
	 * 
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		/**
		 * items is the same list passed to the ArrayAdapter constructor, so add and clear on the
		 * adapter also change items.
		 */
		private ArrayList<RowData> items;
		Context ctx;
		ImageView icon_selection;
		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			items = objects;	
			ctx =context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row view when there is one; otherwise it inflates the vendor_list
			// layout.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.vendor_list, null);
			}
			final RowData row = items.get(position);
			if (row != null) {
				TextView R1C1 = (TextView) v.findViewById(R.id.vendor_name);
				TextView R1C2 = (TextView) v.findViewById(R.id.vendor_category);
				TextView R1C3 = (TextView) v.findViewById(R.id.vendor_count);
				TextView R1C4 = (TextView) v.findViewById(R.id.vendor_type);
				icon_selection = (ImageView) v.findViewById(R.id.icon_selection);
				ImageView icon_status = (ImageView) v.findViewById(R.id.icon_status);
			
				 if (row.getmR1C1() != null)
					R1C1.setText(row.getmR1C1());
				 if (row.getmR1C2() != null)
					R1C2.setText(row.getmR1C2());
				 if (row.getmR1C3() != null)
					R1C3.setText("Contacts: "+row.getmR1C3());
				 // Type code "1" shows Individual and "2" shows Company. Any other value or null
				 // leaves "Type: " alone.
				 R1C4.setText("Type: ");
				 if (row.getmR1C4() != null){
					 if(row.getmR1C4().equals("1"))
						R1C4.setText("Type: Individual ");
					 else if(row.getmR1C4().equals("2"))
						R1C4.setText("Type: Company");
				 }
				 // In order mode, the check icon marks the row whose ID equals index 6 of the
				 // order list. The vendorguid block below runs afterwards and overrides both icons
				 // when vendorguid is non-empty.
				 if(arrayListOrderValue != null && arrayListOrderValue.size() > 0){
					 if(arrayListOrderValue.get(6).equalsIgnoreCase(row.getm_ID()))
						 icon_selection.setVisibility(View.VISIBLE);
					 else
						 icon_selection.setVisibility(View.GONE);
					 icon_status.setVisibility(View.GONE);
				 }
				 else{
					 icon_status.setVisibility(View.VISIBLE);
				 }
				
				 if(vendorguid != null && !vendorguid.equals("")){
					 if(vendorguid.equals(row.getm_ID()))
						 icon_selection.setVisibility(View.VISIBLE);
					 else
						 icon_selection.setVisibility(View.GONE);
					 icon_status.setVisibility(View.GONE);
				 }
				 else if(arrayListOrderValue == null || arrayListOrderValue.size() == 0){
					 icon_status.setVisibility(View.VISIBLE);
				 }
			}
			// Order mode: tapping the vendor already chosen clears index 6 and reopens Vendors
			// with the updated list, while any other vendor is stored at index 6 and AddOrderInfo
			// opens. Quick purchase returns result code 7 with the GUID as the data URI. In any
			// other mode, the vendor's details screen opens.
			v.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
			    	 _selVendorGUID=row.getm_ID();
					if(arrayListOrderValue != null && arrayListOrderValue.size() > 0){
						
							if(arrayListOrderValue.get(6).equalsIgnoreCase(_selVendorGUID)){
							arrayListOrderValue.set(6, "");
							Intent intent=new Intent(Vendors.this,Vendors.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flagVendor", true);
							intent.putExtra("arrayListOrderValue", arrayListOrderValue);
							startActivity(intent);
							finish();
						}else{
							arrayListOrderValue.set(6, _selVendorGUID);
							Intent intent=new Intent(Vendors.this,AddOrderInfo.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flagVendor", true);
							intent.putExtra("arrayListOrderValue", arrayListOrderValue);
							startActivity(intent);
							finish();
						}
					}else if(getIntent().hasExtra("quickpurchase")){
						vendorguid = "";
						Intent intent=new Intent();
						intent.setData(Uri.parse(_selVendorGUID));
						setResult(7, intent);
						finish();
					}else{
						Intent	i = new Intent(Vendors.this,ManageVendorDetails.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("_selVendorGUID",_selVendorGUID);
						startActivity(i);
						finish();
					}
				}
			});
			
			return v;
		}

	}
	
}
