/*
 * Shows the open purchase orders from the local database as a paged list that can be searched,
 * filtered and sorted, and sends taps on a row or toolbar control to the edit, quick-purchase,
 * filter, sorting and help screens. Each load runs LoadScreenAsyncTaskClass. It first reads the
 * saved display settings for page 3030 (page size, sorting, saved search text and filter controls)
 * into fields. Then getAllValuesFromOrderTable builds a row query and a count query from those
 * fields and the intent extras, and onPostExecute binds the rows and the pagination bar. The
 * static increment and offset, set by the buttons, the page box and the search actions before each
 * load, choose which page is fetched.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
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
 * Activity that owns the order list, its search bar and its pagination controls; it is the click,
 * row-click and scroll listener for its own views.
 */
public class Orders extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private static final String TAG = "Orders";
	private ImageView search_id;
	private EditText search_text;
	/**
	 * Current search text; it is set from the search box or restored from a SearchBar entry in the
	 * display settings, and it is matched against OrderNumber (and OrderNote when the user is not
	 * restricted to their own orders).
	 */
	private String queryString = "";
	/**
	 * Rows of the page currently shown; it is replaced on every load and read by onItemClick and
	 * by the adapter.
	 */
	private ArrayList<RowData> arRowDatas = null;
	private TextView tv_sorting, tv_filter;
	private ListView ordered_items;
	private RelativeLayout layout_searchbar, layout_sorting, layout_filter, layout_help,
	layout_filter_searchbar;
	private TextView img_filter, img_sorting, tv_record_not_found;
	public CommonMethods commonMethods;
	private AdapterOfOrderList adapterOfOrderList;
	private LinearLayout 	linearlayout_pagination,  layout_filter_bar;
	private TextView btn_prev ,btn_next,btn_first,btn_last,display_page_no,display_page_count,page_display;
	private EditText page_no ;
	/**
	 * Number of pages, derived in doInBackground from the count query and the page size.
	 */
	public int pageCount;
	/**
	 * Static, so these values outlive the activity; "1" is the starting value, and backClick and
	 * the search action branch on whether it still equals "1" before rewriting or clearing the
	 * saved Filter node.
	 */
	static String filterOptionId = "1", filterOptionValue = null;
	public ReadWriteXml readWriteXml;
	/**
	 * savefilter comes from the display settings; "0" means search text and filters are not
	 * written back to the Filter node when a search runs.
	 */
	private String pageName = null, savefilter = "0";
	/**
	 * Active SimpleList filter, restored from the saved Filter node; controlId selects which
	 * column the filter applies to and controlValue holds the chosen value.
	 */
	private String controlType = null, controlId = null, controlValue = null;
	/**
	 * Saved DatePicker filter bounds, restored from entries whose ControlID is StartDate or
	 * EndDate.
	 */
	private String controlIdStartDate = null, controlValueStartDate = null, controlIdEndDate = null, controlValueEndDate = null;
	
	/**
	 * Sorting column and direction from the display settings; intent extras from the sorting
	 * screen can override them in getAllValuesFromOrderTable.
	 */
	private String ColumnName = null,SortingDirection = null, SortingOrder = null; 
	/**
	 * Key of this page in the display settings XML; the Filter XPath strings below carry the same
	 * value inline.
	 */
	private String xmlPageID = "3030";
	/**
	 * Total matching rows returned by the last count query.
	 */
	int count = 0;
	public int TOTAL_LIST_ITEMS = 0;
	/**
	 * Rows per page; 5 until doInBackground replaces it with the saved page size.
	 */
	public int NUM_ITEMS_PAGE = 5;
	/**
	 * Static paging state shared by every Orders instance: increment is the 1-based page number
	 * and offset the first row index passed to LIMIT. For example, page 3 with 5 rows per page
	 * gives offset 10.
	 */
	public static int increment = 1, offset = 0;
	/**
	 * When true, the next load runs the row query without LIMIT, so every matching row is listed;
	 * getAllValuesFromOrderTable clears it after one use.
	 */
	private boolean indegenious =false ;
	/**
	 * Set when a page number was submitted with Go; the previous-page button then reads the typed
	 * number instead of increment.
	 */
	boolean isGoClicked = false ;
	/**
	 * Non-null only while a delayed auto search is pending; removing its callbacks cancels that
	 * search.
	 */
	private Handler autoSearchHandler = null;
	/**
	 * isBackClick and openDrawer decide what the toolbar navigation icon does: toggle the drawer,
	 * or go back through backClick.
	 */
	private boolean isBackClick = false;
	private boolean openDrawer = false;
	ActionBar ab ;
	Menu menu;
	/**
	 * Id of the logged-in user, used to restrict the queries to orders this user created when
	 * permission limits them.
	 */
	public int userID = 0 ;
	
	 /**
	  * Delayed search fired 800 ms after the last edit of the search box. It clears the pending
	  * handler, resets to page 1, marks non-empty text for an unlimited load, and then reuses the
	  * search icon's click path so the saving and reloading logic runs once.
	  */
	 private Runnable autoSearchRunnable = new Runnable() {
			public void run() {
				if(autoSearchHandler !=null ){
					autoSearchHandler.removeCallbacks(this);
				}
				autoSearchHandler = null ;
				increment = 1;
		     	offset =0;
				queryString = search_text.getText().toString().trim();
				if(queryString != null && queryString.length()>0 && !queryString.equalsIgnoreCase("")){
					indegenious = true;	
				}else{
					indegenious = false;	
				}
				search_id.performClick();
			}
		};
	/**
	 * Looks up every view and attaches the listeners, chooses the home icon from the launch
	 * extras, and starts the first load. When a network connection is available, it also starts
	 * the error-log sync on the thread pool.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setUpToolbar();
		ab = getSupportActionBar();
		// Registers this activity in the shared list kept by DataSetter.
		DataSetter.arrayListActivity.add(this);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);
		layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
		tv_record_not_found = (TextView) findViewById(R.id.tv_record_not_found);
		layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
		layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
		layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
		// The filter bar starts hidden and is shown together with the search bar when the search
		// area is tapped.
		layout_filter_bar.setVisibility(View.GONE);

		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
		btn_prev=(TextView) findViewById(R.id.prev);
		btn_next=(TextView) findViewById(R.id.next);
		btn_first=(TextView) findViewById(R.id.first);
		btn_last=(TextView) findViewById(R.id.last);
		display_page_no = (TextView)findViewById(R.id.display_page_no);
		display_page_count = (TextView)findViewById(R.id.display_page_count);
		
		page_display = (TextView)findViewById(R.id.display_page);
	
	
		// Page 1 is shown first, so going back a page starts disabled.
		btn_prev.setEnabled(false);
	
		tv_sorting = (TextView) findViewById(R.id.tv_sorting);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		tv_sorting.setOnClickListener(this);

		tv_filter.setOnClickListener(this);
		img_filter = (TextView) findViewById(R.id.img_filter);
		img_sorting = (TextView) findViewById(R.id.img_sorting);
		
		img_filter.setOnClickListener(this);
		img_sorting.setOnClickListener(this);
		ordered_items = (ListView) findViewById(R.id.ordered_items);
		search_id = (ImageView) findViewById(R.id.image_search);
		search_text = (EditText) findViewById(R.id.search_text);
		page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
		// Debounces typing: each change cancels any pending search, and a new one is scheduled
		// only when the text really changed, ignoring case.
		search_text.addTextChangedListener(new TextWatcher() {
         
            private String beforeTextChange = "";
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Remembers the old text so afterTextChanged can tell a real edit from a change
				// that leaves the text the same.
				beforeTextChange = s.toString();
					if(autoSearchHandler !=null ){
						autoSearchHandler.removeCallbacks(autoSearchRunnable);
					}
					autoSearchHandler = null ;
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// equalsIgnoreCase means a change of letter case alone does not start a search.
				if(!s.toString().equalsIgnoreCase(beforeTextChange)){
					beforeTextChange = s.toString();	
					autoSearchHandler = new Handler();
					autoSearchHandler.postDelayed(autoSearchRunnable, 800); // 0.8 second delay
				}
			}
        });
		 // Pressing Enter or Done searches at once, doing the same steps as autoSearchRunnable
		 // without waiting for the delay.
		 search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		        @Override   
		        public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
		            if (actionId == EditorInfo.IME_NULL  
		                    || actionId == EditorInfo.IME_ACTION_DONE) {
				     	increment = 1;
				     	offset =0;
						queryString = search_text.getText().toString().trim();
						if(queryString != null && queryString.length()>0 && !queryString.equalsIgnoreCase("")){
							indegenious = true;	
						}else{
							indegenious = false;	
						}
		            	search_id.performClick();
		            }   
		            
		            return false;   
		        } 
		    });
		 // Go on the page-number box jumps to the typed page; an empty box shows a warning and
		 // puts the current page back.
		 page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 if (actionId == EditorInfo.IME_ACTION_GO) 
					{
					 prevVisibleItem = 0 ;
					
					 // performPageJump adds to offset, so it is zeroed first to make the jump
					 // absolute.
					 offset = 0 ;
		                if(page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
		                    isGoClicked = true ;
		                	performPageJump();
	                    	} 	
		                else
						{
							 
							Toast.makeText(Orders.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
			         		 // Rebuilds offset from the current page, e.g. page 2 with 5 rows per
			         		 // page gives 5.
			         		 offset = (increment - 1) * NUM_ITEMS_PAGE;
			         		 page_no.setText("" + increment);
						}}
				return false;
			}
		});
		 // Rejects typed page numbers outside 1..pageCount by clearing the box; an empty box
		 // counts as page 1 and passes.
		 page_no.addTextChangedListener(new TextWatcher() {
		      
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				prevVisibleItem = 0 ;
			    String sss = (page_no.getText().toString().trim());
			    int checkpageNo  = 1;
			    if(!(sss.equalsIgnoreCase("")))
			    {
			    	checkpageNo = Integer.valueOf(sss);
			    }
			
				// With pageCount 3, typing 0 or 4 shows the warning and empties the field.
				if(checkpageNo == 0 || checkpageNo > pageCount)
				{
					  Toast.makeText(Orders.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
						 
					  s.clear();
					  
					  page_no.setSelection(page_no.getText().length());
				}
				 
				
			}
		});
		layout_filter.setOnClickListener(this);
		layout_sorting.setOnClickListener(this);
		setTitle("Purchase Orders");
	
		layout_searchbar.setOnClickListener(this);
		search_id.setOnClickListener(this);
		new ArrayList<RowData>();
		commonMethods = new CommonMethods(this);
		userID = commonMethods.UserId();
		readWriteXml = new ReadWriteXml();
		// Opened from inventory, the home icon goes back; otherwise it opens the navigation
		// drawer.
		if (getIntent().hasExtra("inventory")) {
			isBackClick = true;
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
			openDrawer = false;
		} else {
			isBackClick = false;
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeAsUpIndicator(R.drawable.ic_menu2);
			openDrawer = true;
		}
		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
	
		ordered_items.setOnItemClickListener(this);
		
		ordered_items.setOnScrollListener(this);
		
		String menuItems[][] = { { "DashBoard", "tab1", "Home",	"home" },
				{ "Products", "tab2", "Products", "product" },
				{ null, "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };
		// First load: reads the display settings, then fills the list on the main thread when
		// done.
		LoadScreenAsyncTaskClass loadScreenAsyncTaskClass = new LoadScreenAsyncTaskClass();
		loadScreenAsyncTaskClass.execute();

		if (new NetInfo(Orders.this).isConnected()) {
			new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
		}
	}

	/**
	 * Uses the toolbar and drawerLayout inherited from BaseActivity; the navigation click reads
	 * openDrawer and isBackClick at click time, so later updates in onPostExecute change its
	 * behavior.
	 */
	private void setUpToolbar()
  	{

		Toolbar toolbar = this.toolbar;
		final DrawerLayout drawer = drawerLayout;

		if (toolbar != null){

			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("cek", "home selected");
					if(openDrawer){
						if (drawer.isDrawerOpen(Gravity.LEFT)) {
							drawer.closeDrawer(Gravity.LEFT);
						} else {
							drawer.openDrawer(Gravity.LEFT);
						}
					} else{
						if(isBackClick){
							backClick();
						}
					}
				}
			});
		}
	}

	/**
	 * Leaves the list in a way that depends on how the screen was reached: back to Inventory, or a
	 * reload of this screen. When filterOptionId is not "1", the saved Filter node is removed
	 * before the reload, so the restarted screen comes up without its filter. CLEAR_TOP plus
	 * finish avoids stacking another copy of this activity.
	 */
	private void backClick(){
		if (getIntent().hasExtra("inventory")) {
			Intent intent  = new Intent(this,Inventory.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (filterOptionId.equalsIgnoreCase("1")) {
			// The static value is set to "0" before restarting, so the next backClick on the new
			// instance takes the branch that clears the saved filter.
			filterOptionId = "0";
			Intent intent  = new Intent(this,Orders.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if(getIntent().hasExtra("ReceiveDelivery")){
			finish();
		}else {
			filterOptionId = "0";
			new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
			Intent intent  = new Intent(this,Orders.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected int getLayoutResource() {
		// Sets the inherited showbackIcon flag before handing BaseActivity the layout to inflate.
		showbackIcon = true;
		return R.layout.business_order;
	}
	
	

	/**
	 * Cancels a pending auto search, so the runnable does not click views of a destroyed activity.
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
	 * One handler for all clickable views; each block tests which view was clicked, and several
	 * blocks change the static page state and start a load.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(layout_searchbar)) {
			// Toggles the search and filter bars together; on opening, focus and the soft keyboard
			// go to the search box.
			if (layout_filter_searchbar.getVisibility() == View.GONE) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				layout_filter_bar.setVisibility(View.VISIBLE);
				search_text.setFocusableInTouchMode(true);
				search_text.setFocusable(true);
				search_text.setClickable(true);
				search_text.requestFocus();
				
				
				InputMethodManager imm = (InputMethodManager)this.getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_text, InputMethodManager.SHOW_FORCED);
			} else {
				layout_filter_searchbar.setVisibility(View.GONE);
				layout_filter_bar.setVisibility(View.GONE);
			}
		}
		// Opening the filter screen resets paging and passes the current search and page id along;
		// this screen finishes, so it is rebuilt when the filter screen returns.
		if (v.equals(tv_filter) || v.equals(img_filter)) {
			increment = 1;
			offset = 0;
			Intent intent = new Intent(this, OrderFilter.class);
			intent.putExtra("SearchString", queryString);
			intent.putExtra("xmlPageID", xmlPageID);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			finish();
		}
		// The sorting screen is told it serves orders; this screen finishes and is restarted from
		// there.
		if (v.equals(tv_sorting) || v.equals(img_sorting)) {
			Intent intent = new Intent(this, Sorting.class);
			intent.putExtra("text", "Order Sorting");
			intent.putExtra("order", "order");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		if (v.equals(layout_help)) {
			Intent intent = new Intent(this, HelpDetails.class);
			intent.putExtra("SectionName", "PurchaseOrders");
			startActivity(intent);
		}
		
		// Runs a search. It hides the keyboard, saves the search text and active filter to the
		// display settings when saving is on, and then reloads from page 1. The auto search, the
		// editor action and a tap on the icon all end here.
		if(v.equals(search_id)){
			InputMethodManager imm = (InputMethodManager)getBaseContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
			queryString = search_text.getText().toString().trim();
			// With saving enabled and a filter active, the Filter node is rewritten as the search
			// text plus that filter. The search text is written only when it is non-empty.
			if(controlType != null && !"0".equalsIgnoreCase(savefilter)){
				if (controlType.equalsIgnoreCase("SimpleList")) {
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
					if (controlId != null && controlValue != null) {
						if (queryString != null && !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", controlId, "ControlValue", controlValue);
					}
				}
				else if(controlType.equalsIgnoreCase("DatePicker")){
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
					if (controlIdStartDate != null && controlIdEndDate != null) {
						if (queryString != null && !queryString.equalsIgnoreCase(""))
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", controlIdStartDate, "ControlValue", controlValueStartDate);
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", controlIdEndDate, "ControlValue", controlValueEndDate);
					}
				}
			}
			else{
				// Without an active filter, or with saving off, the old Filter node is removed;
				// the search text is written back alone only when saving is on, filterOptionId is
				// not "1", and the text is non-empty.
				new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
				if(!filterOptionId.equalsIgnoreCase("1"))
				       {
					       if(!"0".equalsIgnoreCase(savefilter))
					       {
					    	   if(queryString != null &&  !queryString.equalsIgnoreCase(""))
					    	   {
					    		   new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);	   
					    	   }
					       }
				       }
			}
		  
			increment = 1;
			offset =0;
			new LoadScreenAsyncTaskClass().execute();
		}
		
		// An empty page box is refilled with the current page instead of loading, which keeps the
		// box and increment in step.
		if (v == btn_first) {
			if(page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
				prevVisibleItem = 0;
				increment = 1;
				offset =0;
				new LoadScreenAsyncTaskClass().execute();
		
			}
			else{
				page_no.setText("" + increment);
			}
		}
		
		// Goes one page back by moving offset back one page size, e.g. from page 3 with offset 10
		// and page size 5 to page 2 with offset 5. After a Go jump, the typed number is used as
		// the starting page instead of increment.
		if (v == btn_prev) {
			prevVisibleItem = 0 ;
			if(page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
				int checkpageNo;
				if(isGoClicked)
				{
					checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				}
				else
				{ 	checkpageNo = increment; } 	
				if(checkpageNo <= increment)
				{
					if(checkpageNo >= 1)
					{
						increment = checkpageNo - 1;
					}
					offset = offset - NUM_ITEMS_PAGE;}	
					
				new LoadScreenAsyncTaskClass().execute();
			}
			else{
				page_no.setText("" + increment);
			}
		
		}
		
		// Goes one page forward. offset is zeroed, then set from the new page number: with
		// increment 2, pageCount 5 and page size 5, the page becomes 3 and offset (3-1)*5 = 10.
		// Reaching the last page sets offset to (pageCount-1)*page size.
		if (v == btn_next) {
			prevVisibleItem = 0 ;
			offset =0;
			if(page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
				int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				// When the typed page already equals the last page, or is below the current page,
				// the current page is used instead, so a stale number in the field cannot push past
				// the end or land on the wrong rows.
				if(pageCount == checkpageNo || checkpageNo < increment)
				{
					checkpageNo = increment;
				}
		
				if(checkpageNo >= increment)
				{
					increment = checkpageNo + 1;	
					// If the new page is the last one, offset is computed directly from pageCount.
					if (increment == pageCount) {
						offset = (pageCount - 1) * NUM_ITEMS_PAGE;
					}
					else{
						offset += ( (increment - 1) * NUM_ITEMS_PAGE);
					}
				}	
				new LoadScreenAsyncTaskClass().execute();
			}
			else{
				page_no.setText("" + increment);
			}
		
		}
		
		// Jumps to the last page, e.g. pageCount 3 and page size 5 give offset 10.
		if (v == btn_last) {
			if(page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
				prevVisibleItem = 0;
				increment = pageCount;
				offset = (pageCount - 1) * NUM_ITEMS_PAGE;
				new LoadScreenAsyncTaskClass().execute();
			}
			else{
				page_no.setText("" + increment);
			}
			
		}
		
		

	}
	
  /**
   * Opens the tapped order. When every active line item of the order has its own product, or there
   * are none, a dialog offers quick or regular purchase; otherwise the regular edit screen opens
   * directly.
   */
  @Override
  public void onItemClick(AdapterView<?> adv, View v, int position, long id) {
      String businessOrderGUID = arRowDatas.get(position).getmR1C2();
      if (isBusinessLineItemDifferent(businessOrderGUID)) {
          String msg = "Open Purchase Order from";
          showDialogToOpenEditpurchase(msg, businessOrderGUID);
      } else {
          Log.i(TAG, "businessOrderGUID******" + businessOrderGUID);
          Intent intent = new Intent(Orders.this, AddOrderInfo.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("businessOrderGUID", businessOrderGUID);
          intent.putExtra("EditOrder", "EditOrder");
          startActivity(intent);
          finish();
      }

  }
  

  /**
   * First visible row seen by onScroll; it is reset to 0 whenever a new page loads, so scroll
   * direction is judged from the top again.
   */
  int prevVisibleItem = 0;
  /**
   * Builds and runs the query for the current page and fills RowData objects. The sort column and
   * direction come from the display settings and can be overridden by intent extras. The filter
   * comes from the intent extras or from the restored SimpleList or DatePicker controls, and the
   * search text from queryString. It also sets count from a matching count query. It runs on the
   * AsyncTask worker thread, and each row triggers two more lookups: item count and vendor name.
   */
  private ArrayList<RowData> getAllValuesFromOrderTable() {
	  prevVisibleItem = 0 ;
		ArrayList<RowData> arrayListRowData = new ArrayList<RowData>();
		Cursor cur = null;
		String queryNoOfrecords = null;
		String query = null, vendorName;
		// SQLite "LIMIT offset, count" form, e.g. offset 10 with page size 5 gives rows 11 to 15.
		String limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;
		// Defaults to newest first when no sort column or direction is set.
		String sortingParam = " bo.CreatedOn";
		String sortedBy = " DESC";
		
		// Single quotes are doubled so the search text can sit inside the '...' literals the
		// queries below are built from. The doubled form is kept in a local copy, so the field
		// keeps the typed text.
		String queryString = this.queryString.replace("'", "''");

		// Maps the saved sort column name to its SQL column; unknown names keep the CreatedOn
		// default.
		if (ColumnName != null) {
			if (ColumnName.equalsIgnoreCase("OrderNumber"))
				sortingParam = " bo.BusinessOrderID";
			if (ColumnName.equalsIgnoreCase("OrderDate"))
				sortingParam = " bo.CreatedOn";
			if (ColumnName.equalsIgnoreCase("VendorName"))
				sortingParam = " v.VendorName";
		}

		// Extras from the sorting screen win over the saved settings and also accept names with a
		// space, such as "Order Number".
		if (getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")) {
			SortingDirection = getIntent().getStringExtra("sortParam");
			ColumnName = getIntent().getStringExtra("orderParam");
			if (ColumnName != null) {
				if (ColumnName.equalsIgnoreCase("OrderNumber") || ColumnName.equalsIgnoreCase("Order Number"))
					sortingParam = " bo.BusinessOrderID";
				if (ColumnName.equalsIgnoreCase("OrderDate") || ColumnName.equalsIgnoreCase("Order Date"))
					sortingParam = " bo.CreatedOn";
				if (ColumnName.equalsIgnoreCase("VendorName") || ColumnName.equalsIgnoreCase("Vendor Name"))
					sortingParam = " v.VendorName";
			}
		}

		// Anything other than Ascending or ASC sorts descending.
		if (SortingDirection != null) {
			if (SortingDirection.equalsIgnoreCase("Ascending") || 
					SortingDirection.equalsIgnoreCase("ASC")) {
				sortedBy = " ASC";
			} else {
				sortedBy = " DESC";
			}
		}

		if (xmlPageID.equalsIgnoreCase("3030")) {
			String queryDefaultOrder;
			String queryNoOfRecordDefaultOrder;

			String querySearchStringDefaultOrder;
			String queryNoOfRecordSearchStringDefaultOrder;
			int purchasePermissionRecords=10090;
			int purchasePermissionRecordsName=14;
			// When commonMethods.accessPermission grants the check for the current user's role,
			// the default and search row queries only list orders created by userID, and search
			// matches OrderNumber only. Otherwise orders of every creator are listed, and search
			// matches OrderNumber or OrderNote. All variants skip closed, inactive and status-4
			// orders.
			if(commonMethods.accessPermission(purchasePermissionRecords,purchasePermissionRecordsName,
					commonMethods.getRoleIdFromSystemUserRoleV2(commonMethods.systemUserId()))){
				queryDefaultOrder = "SELECT bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, " +
						"bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, " +
						"bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, " +
						"bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, " +
						"bo.TotalOrderAmount, bo.OrderNote " +
						"FROM BusinessOrder bo " +
						"left JOIN Vendor v on bo.VendorGUID = v.VendorGUID " +
						"WHERE bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.CreatedBy =  " + userID+ " AND bo.CurrentOrderStatusID <> '4' " +
					"ORDER BY " + sortingParam + sortedBy + "";
	
					queryNoOfRecordDefaultOrder = "SELECT count(*) as noOfRecords FROM BusinessOrder WHERE " +
					"IsOrderClosed = '0' AND ActiveStatus = '1' AND CreatedBy =  " + userID+
					" AND CurrentOrderStatusID <> '4' ORDER BY ModifiedOn DESC, CreatedOn DESC ";
	
					querySearchStringDefaultOrder = "SELECT bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, " +
							"bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, " +
							"bo.DiscountPercentage, " +
							" bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, " +
							"bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, " +
							"bo.TotalOrderAmount, bo.OrderNote " +
							"FROM BusinessOrder bo " +
							"left JOIN Vendor v on bo.VendorGUID = v.VendorGUID " +
							"WHERE (bo.OrderNumber Like '%" + queryString + "%')" +
							" AND bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.CurrentOrderStatusID <> '4' AND bo.CreatedBy =  " +userID
							+" ORDER BY " +sortingParam + sortedBy + "";
					
					queryNoOfRecordSearchStringDefaultOrder = "SELECT count(*) as noOfRecords FROM BusinessOrder WHERE " +
							"(OrderNumber Like '%" + queryString + "%') AND IsOrderClosed = '0' AND ActiveStatus = '1' AND " +
							"CurrentOrderStatusID <> '4' ORDER BY ModifiedOn DESC, CreatedOn DESC ";
					
			}else{
				
				queryDefaultOrder = "SELECT bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, " +
						"bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, " +
						"bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, " +
						"bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, " +
						"bo.TotalOrderAmount, bo.OrderNote " +
						"FROM BusinessOrder bo " +
						"left JOIN Vendor v on bo.VendorGUID = v.VendorGUID " +
						"WHERE bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.CurrentOrderStatusID <> '4' " +
					"ORDER BY " + sortingParam + sortedBy + "";
	
					queryNoOfRecordDefaultOrder = "SELECT count(*) as noOfRecords FROM BusinessOrder WHERE " +
					"IsOrderClosed = '0' AND ActiveStatus = '1' AND CurrentOrderStatusID <> '4' ORDER BY " +
							"ModifiedOn DESC, CreatedOn DESC ";
	
					querySearchStringDefaultOrder = "SELECT bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, " +
							"bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, " +
							"bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, " +
							"bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, " +
							"bo.TotalOrderAmount, bo.OrderNote " +
							"FROM BusinessOrder bo " +
							"left JOIN Vendor v on bo.VendorGUID = v.VendorGUID " +
							"WHERE (bo.OrderNumber Like '%" + queryString + "%' OR bo.OrderNote Like '%" + queryString+ "%' ) " +
									"AND bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.CurrentOrderStatusID <> '4' " +
									"ORDER BY " +sortingParam + sortedBy + "";
					
					queryNoOfRecordSearchStringDefaultOrder = "SELECT count(*) as noOfRecords FROM BusinessOrder WHERE " +
							"(OrderNumber Like '%" + queryString + "%' OR OrderNote Like '%" + queryString+ "%')  AND IsOrderClosed = '0' AND " +
							"ActiveStatus = '1' AND CurrentOrderStatusID <> '4' ORDER BY ModifiedOn DESC, CreatedOn DESC ";
	
			}
			// A SimpleList filter may come from the filter screen's extras or from the saved
			// control; the extra is checked first in each branch below, so a fresh selection wins
			// over the saved one.
			if (getIntent().hasExtra("SimpleList")
					|| (controlType != null && controlType
							.equalsIgnoreCase("SimpleList"))) {

				if (getIntent().hasExtra("priority")
						|| (controlId != null && controlId
								.equalsIgnoreCase("priority"))) {
					String priority;
					if (getIntent().hasExtra("priority")) {
						priority = getIntent().getStringExtra("priority");
					} else {
						priority = controlValue;
					}
					// Quotes are doubled before the value is placed inside a SQL string literal.
					priority = priority.replace("'", "''");

					// Maps a priority label to its stored PriorityCode, case-insensitively; any
					// other value is used unchanged.
					if (priority.equalsIgnoreCase("Low")) {
						priority = "1";
					} else if (priority.equalsIgnoreCase("Medium")) {
						priority = "2";
					} else if (priority.equalsIgnoreCase("High")) {
						priority = "3";
					} else if (priority.equalsIgnoreCase("Immediate")) {
						priority = "4";
					}

					if (queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {
						queryString = queryString.replace("%", "/%");
						query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
								+ "FROM BusinessOrder bo "
								+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID "
								+ "WHERE (bo.OrderNumber Like '%"
								+ queryString
								+ "%' ) AND  bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.PriorityCode='"
								+ priority + "'  AND bo.CurrentOrderStatusID <> '4' ORDER BY "
								+ sortingParam + sortedBy + "";

						queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE (OrderNumber Like '%"
								+ queryString
								+ "%' ) AND  IsOrderClosed = '0' AND ActiveStatus = '1' AND PriorityCode='"
								+ priority + "'  AND CurrentOrderStatusID <> '4' ";
					} else {
						query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
								+ "FROM BusinessOrder bo "
								+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID "
								+ "WHERE bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.PriorityCode='"
								+ priority + "'  AND bo.CurrentOrderStatusID <> '4' ORDER BY "
								+ sortingParam + sortedBy + "";

						queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE IsOrderClosed = '0' AND ActiveStatus = '1' AND PriorityCode='"
								+ priority + "'  AND CurrentOrderStatusID <> '4' ";
					}// end of queryString.length()

				} else if (getIntent().hasExtra("status")
						|| (controlId != null && controlId
								.equalsIgnoreCase("PurchaseOrderStatus"))) { // For Order Status

					String status;
					if (getIntent().hasExtra("status")) {
						status = getIntent().getStringExtra("status");
					} else {
						status = controlValue;
					}
					status = status.replace("'", "''");

					// Maps a status label to CurrentOrderStatusID; the match is case-sensitive,
					// and other values pass through unchanged. Here the status-4 exclusion is
					// replaced by the exact status match.
					if (status.equals("New Order")) {
						status = "1";
					} else if (status.equals("Review")) {
						status = "2";
					} else if (status.equals("Sent to Vendor")) {
						status = "3";
					} else if (status.equals("Partially Fulfilled")) {
						status = "5";
					}

					if (queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {
						queryString = queryString.replace("%", "/%");
						query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
								+ "FROM BusinessOrder bo "
								+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID "
								+ "WHERE (bo.OrderNumber Like '%"
								+ queryString
								+ "%' ) AND  bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND  bo.CurrentOrderStatusID='"
								+ status + "' ORDER BY "
								+ sortingParam + sortedBy + "";

						queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE (OrderNumber Like '%"
								+ queryString
								+ "%' ) AND  IsOrderClosed = '0' AND ActiveStatus = '1' AND  CurrentOrderStatusID='"
								+ status + "' ";
					} else {
						query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
								+ "FROM BusinessOrder bo "
								+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID "
								+ "WHERE bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.CurrentOrderStatusID='"
								+ status + "' ORDER BY "
								+ sortingParam + sortedBy + "";

						queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE IsOrderClosed = '0' AND ActiveStatus = '1' AND CurrentOrderStatusID='"
								+ status + "' ";
					}// end of queryString.length()

				} else if (getIntent().hasExtra("vendors")
						|| (controlId != null && controlId
								.equalsIgnoreCase("Vendor"))) { // For Vendor

					String vendorGUID;
					if (getIntent().hasExtra("vendors")) {
						vendorGUID = getIntent().getStringExtra("vendors");
					} else {
						vendorGUID = controlValue;
					}

					// With no vendor GUID, query stays null, so the page loads empty and count is
					// 0.
					if (vendorGUID != null) {
						vendorGUID = vendorGUID.replace("'", "''");

						if (queryString.length() > 0
								&& !queryString.equalsIgnoreCase("")) {

							queryString = queryString.replace("%", "/%");
							query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
									+ "FROM BusinessOrder bo "
									+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID "
									+ "WHERE (bo.OrderNumber Like '%"
									+ queryString
									+ "%' ) AND  bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.VendorGUID='"
									+ vendorGUID + "'  AND bo.CurrentOrderStatusID <> '4' ORDER BY "
									+ sortingParam + sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE (OrderNumber Like '%"
									+ queryString
									+ "%' ) AND  IsOrderClosed = '0' AND ActiveStatus = '1' AND VendorGUID='"
									+ vendorGUID + "'  AND CurrentOrderStatusID <> '4' ";
						} else {
							query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
									+ "FROM BusinessOrder bo "
									+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID "
									+ "WHERE bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.VendorGUID='"
									+ vendorGUID + "'  AND bo.CurrentOrderStatusID <> '4' ORDER BY "
									+ sortingParam + sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE IsOrderClosed = '0' AND ActiveStatus = '1' AND VendorGUID='"
									+ vendorGUID + "'  AND CurrentOrderStatusID <> '4' ";
						}// end of queryString.length()

					} // end of vendorGUID != null

				} else if (getIntent().hasExtra("location")
						|| (controlId != null && controlId
								.equalsIgnoreCase("Location"))) { // For Location

					String locationGUID;
					if (getIntent().hasExtra("location")) {
						locationGUID = getIntent().getStringExtra("location");
					} else {
						locationGUID = controlValue;
					}

					// Location filters on the order's InventoryGUID; with no GUID the page loads
					// empty.
					if (locationGUID != null) {
						locationGUID = locationGUID.replace("'", "''");

						if (queryString.length() > 0
								&& !queryString.equalsIgnoreCase("")) {

							queryString = queryString.replace("%", "/%");
							query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
									+ "FROM BusinessOrder bo "
									+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID  "
									+ "WHERE (bo.OrderNumber Like '%"
									+ queryString
									+ "%' ) AND  bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.InventoryGUID='"
									+ locationGUID + "'  AND bo.CurrentOrderStatusID <> '4' ORDER BY "
									+ sortingParam	+ sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE (OrderNumber Like '%"
									+ queryString
									+ "%' ) AND  IsOrderClosed = '0' AND ActiveStatus = '1' AND InventoryGUID='"
									+ locationGUID + "'  AND CurrentOrderStatusID <> '4' ";
						} else {
							query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote "
									+ "FROM BusinessOrder bo "
									+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID "
									+ "WHERE bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.InventoryGUID='"
									+ locationGUID + "'  AND bo.CurrentOrderStatusID <> '4' ORDER BY "
									+ sortingParam + sortedBy + "";

							queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE IsOrderClosed = '0' AND ActiveStatus = '1' AND InventoryGUID='"
									+ locationGUID + "'  AND CurrentOrderStatusID <> '4'";
						}// end of queryString.length()

					} // end of locationGUID != null

				} else {
					if (queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {
						queryString = queryString.replace("%", "/%");
						query = querySearchStringDefaultOrder;

						queryNoOfrecords = queryNoOfRecordSearchStringDefaultOrder;
					} else {
						query = queryDefaultOrder;
						queryNoOfrecords = queryNoOfRecordDefaultOrder;
					}

				}

			} else if (getIntent().hasExtra("DatePicker")
					|| (controlType != null && controlType
							.equalsIgnoreCase("DatePicker"))) { // for date
																// picker

				String start, end;
				// Saved date bounds take precedence over start and end extras; both must be
				// present or no query is built.
				if (controlValueStartDate != null && controlValueEndDate != null) {
					start = controlValueStartDate;
					end = controlValueEndDate;
				} else {
					start = getIntent().getStringExtra("start");
					end = getIntent().getStringExtra("end");
				}
				if (start != null && end != null) {
					start = start.replace("'", "''");
					end = end.replace("'", "''");
					if (queryString.length() > 0
							&& !queryString.equalsIgnoreCase("")) {
						queryString = queryString.replace("%", "/%");
						// An order matches when its CreatedOn or its DownLoadOn lies between the
						// start day at 00:00:00 and the end day at 23:59:59. Here the LIKE
						// declares '/' as its escape character.
						query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote FROM BusinessOrder bo "
								+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID  "
								+ "WHERE ((bo.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
								+ start
								+ " 00:00:00') "
								+ "AND bo.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
								+ end
								+ " 23:59:59.999') ) "
								+ "OR (bo.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
								+ start
								+ " 00:00:00') "
								+ "AND bo.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
								+ end
								+ " 23:59:59'))) "
								+ "AND (bo.OrderNumber LIKE '%"
								+ queryString
								+ "%' escape '/') "
								+ "AND bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.CurrentOrderStatusID <> '4' "
								+ "ORDER BY " + sortingParam + sortedBy + "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE "
								+ "((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
								+ start
								+ " 00:00:00') "
								+ "AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
								+ end
								+ " 23:59:59.999') ) "
								+ "OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
								+ start
								+ " 00:00:00') "
								+ "AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
								+ end
								+ " 23:59:59'))) "
								+ "AND (OrderNumber LIKE '%"
								+ queryString
								+ "%' escape '/') "
								+ "AND IsOrderClosed = '0' AND ActiveStatus = '1' AND CurrentOrderStatusID <> '4'";

					} else {
						query = "Select bo.CurrencyID, bo.BusinessOrderGUID, bo.UserBusinessOrderID, bo.OrganizationGUID, bo.BusinessUnitGUID, bo.OwnerUserID, bo.OrderNumber, bo.PriorityCode, bo.CurrentOrderStatusID, bo.DiscountPercentage, bo.TotalDeliveryFee, bo.TotalSalesTax, bo.TotalTax, bo.VendorGUID, bo.OrderOn, bo.RequestDeliveryOn, bo.OrderClosedOn, bo.CreatedOn, bo.ModifiedOn, bo.SyncStatus, bo.TotalOrderAmount, bo.OrderNote FROM BusinessOrder bo "
								+ "left JOIN Vendor v on bo.VendorGUID = v.VendorGUID  "
								+ "WHERE ((bo.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
								+ start
								+ " 00:00:00') "
								+ "AND bo.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
								+ end
								+ " 23:59:59.999') ) "
								+ "OR (bo.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
								+ start
								+ " 00:00:00') "
								+ "AND bo.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
								+ end
								+ " 23:59:59'))) "
								+ "AND  bo.IsOrderClosed = '0' AND bo.ActiveStatus = '1' AND bo.CurrentOrderStatusID <> '4' "
								+ "ORDER BY " + sortingParam + sortedBy + "";
						queryNoOfrecords = "Select count(*) as noOfRecords FROM BusinessOrder WHERE "
								+ "((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
								+ start
								+ " 00:00:00') "
								+ "AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
								+ end
								+ " 23:59:59.999') ) "
								+ "OR (DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','"
								+ start
								+ " 00:00:00') "
								+ "AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
								+ end
								+ " 23:59:59'))) "
								+ "AND  IsOrderClosed = '0' AND ActiveStatus = '1' AND CurrentOrderStatusID <> '4'";

					}// end of if(queryString.length() > 0 &&
						// !queryString.equalsIgnoreCase("")){
				} // end of if(start != null && end != null){
			} else {
				if (queryString.length() > 0
						&& !queryString.equalsIgnoreCase("")) {
					queryString = queryString.replace("%", "/%");
					query = querySearchStringDefaultOrder;
					queryNoOfrecords = queryNoOfRecordSearchStringDefaultOrder;
				} else {
					query = queryDefaultOrder;
					queryNoOfrecords = queryNoOfRecordDefaultOrder;
				}
			}

		} // end of if (xmlPageID.equalsIgnoreCase("3030")) {

		// count drives TOTAL_LIST_ITEMS and pageCount in doInBackground; it is 0 when no count
		// query was built.
		if (queryNoOfrecords != null) {
			count = commonMethods.noOfRecord(queryNoOfrecords);
		} else {
			count = 0;
		}

		if (query != null) {
			// Search loads flagged through indegenious list every match at once; the flag is
			// cleared here, so later page loads apply LIMIT again.
			if(indegenious)
			{
				indegenious  = false ;
				 cur = DBAdapter.query(query, null);
			}
			else
			{
				 cur = DBAdapter.query(query + limit, null);
			}
			
		}
		// Copies each row into a RowData: mR1C2 holds the order GUID used by onItemClick, mR1C14
		// the vendor name, mR1C22 the item count, and mR1C35 the note.
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			do {

				RowData rowData = new RowData();
				rowData.setmR1C1(cur.getString(cur.getColumnIndex("CurrencyID")));
			
				rowData.setmR1C2(cur.getString(cur.getColumnIndex("BusinessOrderGUID")));
				//Number of items in Business Order
				int noOfitem = commonMethods.getNoOfItemsOfBusinessOrder(cur.getString(cur.getColumnIndex("BusinessOrderGUID")));
				rowData.setmR1C22(noOfitem+"");
				
				cur.getString(cur.getColumnIndex("OrderNote"));
				rowData.setmR1C35(cur.getString(cur.getColumnIndex("OrderNote")));
				rowData.setmR1C3(cur.getString(cur.getColumnIndex("UserBusinessOrderID")));
				rowData.setmR1C4(cur.getString(cur.getColumnIndex("OrganizationGUID")));
				rowData.setmR1C5(cur.getString(cur.getColumnIndex("BusinessUnitGUID")));
				rowData.setmR1C6(cur.getString(cur.getColumnIndex("OwnerUserID")));
				rowData.setmR1C7(cur.getString(cur.getColumnIndex("OrderNumber")));
				rowData.setmR1C8(cur.getString(cur.getColumnIndex("PriorityCode")));
				rowData.setmR1C9(cur.getString(cur.getColumnIndex("CurrentOrderStatusID")));
				rowData.setmR1C10(cur.getString(cur.getColumnIndex("DiscountPercentage")));
				rowData.setmR1C11(cur.getString(cur.getColumnIndex("TotalDeliveryFee")));
				rowData.setmR1C12(cur.getString(cur.getColumnIndex("TotalSalesTax")));
				rowData.setmR1C13(cur.getString(cur.getColumnIndex("TotalTax")));
				// The vendor name is fetched per row from its GUID rather than from the joined
				// Vendor table.
				vendorName = getVendorNameByVendorGUID(cur.getString(cur.getColumnIndex("VendorGUID")));
				rowData.setmR1C14(vendorName);
				rowData.setmR1C15(cur.getString(cur.getColumnIndex("OrderOn")));
				rowData.setmR1C16(cur.getString(cur.getColumnIndex("RequestDeliveryOn")));
				rowData.setmR1C17(cur.getString(cur.getColumnIndex("OrderClosedOn")));
				rowData.setmR1C18(cur.getString(cur.getColumnIndex("CreatedOn")));
				rowData.setmR1C19(cur.getString(cur.getColumnIndex("ModifiedOn")));
				rowData.setmR1C20(cur.getString(cur.getColumnIndex("SyncStatus")));
				rowData.setmR1C21(cur.getString(cur.getColumnIndex("TotalOrderAmount")));
				

				arrayListRowData.add(rowData);

				cur.moveToNext();
			} while (!cur.isAfterLast());
		}

		// The cursor is closed whether or not any rows were read.
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return arrayListRowData;

	}

	/**
	 * Returns the VendorName of the last matching Vendor row, or "" when none matches.
	 */
	private String getVendorNameByVendorGUID(String vendorGUID) {
		String vendorName = "";
		String codition = "VendorGUID = \'" + vendorGUID + "\'";
		Cursor cur = DBAdapter.getAllRows("Vendor", codition);
		if (cur != null && cur.getCount() > 0) {

			do {
				vendorName = cur.getString(cur.getColumnIndex("VendorName"));
			} while (cur.moveToNext());
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return vendorName;
	}

	/**
	 * Converts a 1-based status code to its label in status_order_listing_array: "3" gives index
	 * 2. Non-numeric codes or codes outside the array give "N/A".
	 */
	private String getStatus(String statusCode) {
		String status = "N/A";
		try {
			String[] statusArray = getResources().getStringArray(R.array.status_order_listing_array);
			status = statusArray[Integer.parseInt(statusCode) - 1];
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Hardware back goes to Inventory or QuickPurchaseActivity when the screen was opened from
	 * there, and otherwise to MainActivity; it consumes only the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (getIntent().hasExtra("inventory")) {
				Intent intent = new Intent(this, Inventory.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("quickpurchase")) {
				Intent intent = new Intent(this, QuickPurchaseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * List adapter over one page of RowData. It is built in onPostExecute from arRowDatas, so the
	 * outer field and aRowDatas hold the same rows.
	 */
	public class AdapterOfOrderList extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<RowData> aRowDatas = new ArrayList<RowData>();

		public AdapterOfOrderList(Context context, ArrayList<RowData> aRowDatas) {
			this.aRowDatas = aRowDatas;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return aRowDatas.size();
		}

		/**
		 * getItem returns the position itself; callers read rows from arRowDatas by position
		 * instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row view on every call, ignoring convertView, and fills it from the row
		 * at position. Missing price and vendor show "0.00" and "N/A"; other missing values leave
		 * the layout defaults.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
		
			convertView = mInflater.inflate(R.layout.orderdetails_list, null);

			holder = new ViewHolderClass();
			holder.tv_orderno_value = (TextView) convertView.findViewById(R.id.tv_orderno_value);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_vendor_value = (TextView) convertView.findViewById(R.id.tv_vendor_value);
			holder.tv_orderdate_value = (TextView) convertView.findViewById(R.id.tv_orderdate_value);
			holder.tv_status_value = (TextView) convertView.findViewById(R.id.tv_status_value);
			holder.tv_items_count = (TextView) convertView.findViewById(R.id.tv_items_count);
			holder.im_priority_icon = (ImageView) convertView.findViewById(R.id.im_priority_icon);
			holder.im_curricon = (ImageView) convertView.findViewById(R.id.im_curricon);
			holder.tv_order_note_value = (TextView) convertView.findViewById(R.id.tv_order_note_value);
			convertView.setTag(holder);

			holder = (ViewHolderClass) convertView.getTag();

			// Any failure while filling a row, such as a non-numeric priority code, is caught and
			// printed; fields already set stay as they are.
			try {
			
				/* Check that the value is available or not for
				   Order No */
				if (aRowDatas.get(position).getmR1C7() != null) {
					holder.tv_orderno_value.setText(aRowDatas.get(position).getmR1C7());	
				}
				/* Check that the value is available or not for 
				    Order Note */
				if (aRowDatas.get(position).getmR1C35() != null) {
					holder.tv_order_note_value.setText(arRowDatas.get(position).getmR1C35());
				}
				/* Check that the value is available or not for 
				   Total Order Amount */
				if (arRowDatas.get(position).getmR1C21() != null) {
					// The amount is formatted by commonMethods.priceDecimalFormator before
					// display.
					holder.tv_price.setText(commonMethods.priceDecimalFormator(arRowDatas.get(position).getmR1C21()));	
				} else {
					holder.tv_price.setText("0.00");
				}
				/* Check that the value is available or not for 
				   Vendor Name*/
				if (arRowDatas.get(position).getmR1C14() != null) {
					holder.tv_vendor_value.setText(arRowDatas.get(position).getmR1C14());
				} else {
					holder.tv_vendor_value.setText("N/A");
				}

				/* Check that the value is available or not for 
				   Order Date */
				if (arRowDatas.get(position).getmR1C15() != null) {
					// The order date is converted for display by
					// commonMethods.showDateTimeSpecificTimeZone.
					holder.tv_orderdate_value.setText(commonMethods.showDateTimeSpecificTimeZone(arRowDatas.get(position).getmR1C15()));
				}
				/* Check that the value is available or not for 
                   Order Status */
				if (arRowDatas.get(position).getmR1C9() != null) {
					holder.tv_status_value.setText(getStatus(arRowDatas.get(position).getmR1C9()));
				}
				/* Check that the value is available or not for 
				   Order Items Count */
				if (arRowDatas.get(position).getmR1C22() != null) {
					holder.tv_items_count.setText(arRowDatas.get(position).getmR1C22());
				}
				/* Check that the value is available or not for 
                   Order Priority*/
				if (arRowDatas.get(position).getmR1C8() != null) {
					// Priority codes 1 to 4 pick a colored drawable; any other number paints the
					// icon black.
					int priority_icon = Integer.parseInt(arRowDatas.get(position).getmR1C8());
					switch (priority_icon) {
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
						holder.im_priority_icon.setBackgroundColor(Color.rgb(0,
								0, 0));
					}
				}
				/* Check that the value is available or not for 
                   Currency Image*/
				if (arRowDatas.get(position).getmR1C1() != null) {
					// A non-null currency id shows the currency image from a new CommonMethods
					// instance.
					holder.im_curricon.setImageBitmap(new CommonMethods(Orders.this).getCurrencyImage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Holder shared by the adapter; each getView call replaces it, since views are not reused.
		 */
		ViewHolderClass holder;

		/**
		 * Row view references found once per inflated row and stored as the view's tag.
		 */
		public class ViewHolderClass {
			private TextView  tv_orderno_value, tv_vendor_value, tv_status_value,
			tv_orderdate_value, tv_price, tv_items_count, tv_order_note_value;
			private ImageView im_priority_icon, im_curricon;

		}
	}

	/*
	 * Asynctask : loads the display settings and the order list
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
		/**
		 * Modal progress dialog shown from onPreExecute until onPostExecute has bound the results.
		 */
		ProgressDialog mProgressDialog;
		/**
		 * Shown in onPostExecute only together with a false result.
		 */
		private String Error = null;

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(Orders.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Boolean doInBackground(final String... url) {
			new DisplaySettingXML();
			DisplaySettingXML displaySetting = readWriteXml
					.readXMLfromDisplaySetting(xmlPageID);
			new ArrayList<ControlXML>();
			if (displaySetting != null) {

				// The saved settings overwrite the filter option, save flag, page size and sorting
				// fields on every load.
				filterOptionId = displaySetting.getFilterOptionID();
				filterOptionValue = displaySetting.getFilterOptionValue();
				pageName = displaySetting.getPageName();
				savefilter = displaySetting.getSaveFilter();
				NUM_ITEMS_PAGE = displaySetting.getPageSize();
				
			    ColumnName = displaySetting.getColumnName();
		    	SortingDirection = displaySetting.getSortingDirection();
		    	SortingOrder = displaySetting.getSortingOrder();
		    	ArrayList<ControlXML> arrayListControlXML = displaySetting
						.getArrayListControlXML();

				// Restores the saved controls: a SearchBar entry becomes the search text, a
				// SimpleList entry the single list filter, and DatePicker entries the start and
				// end dates.
				if (arrayListControlXML != null && arrayListControlXML.size() > 0) {
					for (int i = 0; i < arrayListControlXML.size(); i++) {
						String controlTypeVar = arrayListControlXML.get(i)
								.getControlType();
						String ControlIdVar = arrayListControlXML.get(i)
								.getControlID();
						String ControlValueVar = arrayListControlXML.get(i)
								.getControlValue();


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
			Log.i(TAG, "Xml Tags:-  " + "pageName " + pageName
					+ " savefilter " + savefilter + " pageSize "	+ NUM_ITEMS_PAGE	+ " queryString " + queryString);
			Log.i(TAG, "Xml FilterTags:-  " + "controllType " + controlType
					+ " contollId " + controlId + " controllValue " + controlValue);
			
			Log.i(TAG, "Xml FilterTags:-  " + "controllType " + controlType
					+ " controlIdStartDate " + controlIdStartDate + " controlValueStartDate " + controlValueStartDate+" controlIdEndDate " + controlIdEndDate
					+ " controlValueEndDate " + controlValueEndDate );
			Log.i(TAG, "Xml FilterTags:-  " + "filterOptionId " + filterOptionId
					+ " filterOptionValue " + filterOptionValue);
	
			Log.i("TAG", "Xml SortingTags:-  " + "ColumnName " + ColumnName
					+ " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);
	
			// The new list is assigned on the worker thread; onPostExecute reads it after the task
			// completes.
			arRowDatas = new ArrayList<RowData>();
			arRowDatas  = getAllValuesFromOrderTable();
			TOTAL_LIST_ITEMS = count;
			// Rounds pages up: 12 rows at 5 per page gives 12/5 = 2 plus 1 for the remainder, so 3
			// pages; 10 rows gives exactly 2.
			int val = (TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE);
			val = val == 0 ? 0 : 1;
			pageCount = ((TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE) + val);
			return true;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Boolean success) {

			
			if (Error != null && !success) {
				Toast.makeText(Orders.this, Error, Toast.LENGTH_LONG).show();
			}
			
			// With no saved filter control, extras from the filter screen or a ReceiveDelivery
			// launch still switch the home icon to back; only a plain launch keeps the drawer.
			if ((controlType == null && controlId == null)) {

				if (getIntent().hasExtra("start")
						&& getIntent().hasExtra("end")
						|| getIntent().hasExtra("priority")
						|| getIntent().hasExtra("status")
						|| getIntent().hasExtra("vendors")
						|| getIntent().hasExtra("location")) {
					setTitle("PurchaseOrder (Filtered View)");
					isBackClick = true;
					ab.setDisplayHomeAsUpEnabled(true);
					ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_revert);
					openDrawer = false;
				} else if(getIntent().hasExtra("ReceiveDelivery")){
					isBackClick = true;
					ab.setDisplayHomeAsUpEnabled(true);
					ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
					openDrawer = false;
				} else {
					setTitle("Purchase Order");
					ab.setDisplayHomeAsUpEnabled(true);
					ab.setHomeAsUpIndicator(R.drawable.ic_menu2);
					openDrawer = true;
				}


			} else {
				setTitle("PurchaseOrder (Filtered View)");
				isBackClick = true;
				ab.setDisplayHomeAsUpEnabled(true);
				ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_revert);
			
				openDrawer = false;
			}
			
			// Setting the text fires the search watcher, which posts a delayed search; that
			// callback is removed right after, so restoring the text does not start another load.
			if (queryString != null && !queryString.equals("")) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				search_text.setText(queryString);
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
				search_text.requestFocus();
				search_text.setSelection(search_text.getText().length());
				setTitle("PurchaseOrder (Filtered View)");
				isBackClick = true;
				ab.setDisplayHomeAsUpEnabled(true);
				ab.setHomeAsUpIndicator(android.R.drawable.ic_menu_revert);
				openDrawer = false;
			} 

			// Binds the page and fills the "Page n of m" and range labels.
			if(arRowDatas != null &&  arRowDatas.size()>0){
				
				linearlayout_pagination.setVisibility(View.VISIBLE);
				ordered_items.setVisibility(View.VISIBLE);
				tv_record_not_found.setVisibility(View.GONE);
				adapterOfOrderList = new AdapterOfOrderList(Orders.this,arRowDatas);
				adapterOfOrderList.notifyDataSetChanged();
				ordered_items.setAdapter(adapterOfOrderList);
				page_display.setText("Page ");
				page_no.setText("" + increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);
				int abc ;
				// The last row shown is capped at the total, e.g. offset 10, page size 5 and 12
				// rows give "11 to 12 out of 12".
				if( TOTAL_LIST_ITEMS< (offset + NUM_ITEMS_PAGE) )
				{
					abc =TOTAL_LIST_ITEMS;
				}
				else
				{
					abc = offset+NUM_ITEMS_PAGE;
				}

				
				
				 display_page_count.setText((offset +1) + " to " +abc + " out of "+ TOTAL_LIST_ITEMS  );
				
				CheckEnable();
			}else{
				ordered_items.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
				tv_record_not_found.setVisibility(View.VISIBLE);
				
			}
			
			 mProgressDialog.dismiss();

		}
	
	}// end of LoadScreenAsyncTaskClass
	
	// Enable the button according to the total present record and selected no of record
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
	
	/*   Method For scroling done for pagination option*/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
	}

	/**
	 * Shows the pagination bar when the list scrolls down and hides it when it scrolls up,
	 * comparing the first visible row with the last one seen.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	
			
		if (prevVisibleItem != firstVisibleItem) {
			if (prevVisibleItem < firstVisibleItem) {
				Log.i(TAG, "scrolling down...123");
				linearlayout_pagination.setVisibility(View.VISIBLE);
			}

			else {
				Log.i(TAG, "scrolling up...321");
				linearlayout_pagination.setVisibility(View.GONE);

			}

			prevVisibleItem = firstVisibleItem;

		}

	
	}
	
	/*   Method For jump to page option*/

	private void performPageJump() {
		InputMethodManager imm = (InputMethodManager)this.getBaseContext().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
		int num = increment ;
		try{	
				if(page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
					int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
					if(checkpageNo != 0 && ( checkpageNo <= pageCount))
					{
				
						if(checkpageNo >= num)
						{		
							increment = checkpageNo;
						
							offset +=( (checkpageNo - 1) * NUM_ITEMS_PAGE);
							new LoadScreenAsyncTaskClass().execute();
						}
						else if(checkpageNo <= num)
						{
							if(checkpageNo >= 1)
							{
								increment = checkpageNo;
							}
							offset +=( (checkpageNo - 1) * NUM_ITEMS_PAGE);
							new LoadScreenAsyncTaskClass().execute();
						}
						else
						{
							if(checkpageNo == 1)
							{
								increment = 1;
								offset = 0 ;
								new LoadScreenAsyncTaskClass().execute();
							}
							else
							{
								increment = pageCount;
								offset = (pageCount - 1 ) * NUM_ITEMS_PAGE;
								new LoadScreenAsyncTaskClass().execute();
							}
						}
						isGoClicked = false;
					}
					else
					{
						 
						Toast.makeText(Orders.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
		         		 // Restores offset and the box from the unchanged current page after an
		         		 // invalid entry.
		         		 offset = (increment - 1) * NUM_ITEMS_PAGE;
		         		 page_no.setText("" + increment);
				
					}	
						 
					
			    }
			    else
			    {
			    	Toast.makeText(Orders.this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
			    	page_no.setText("" + increment);
			    }
		} 
		catch(Exception e)
		{
			 e.printStackTrace();
			
		}

	}
	
	/**
	 * Returns true when the order has no active line items or every active line item has a
	 * distinct ProductGUID. For example, products A, B, A give 3 items but 2 unique ones, so the
	 * result is false.
	 */
	private boolean isBusinessLineItemDifferent(String businessOrderGuid){
		boolean isDifferent ;
		ArrayList<String> arrayListProductGuid = new ArrayList<String>();
		ArrayList<String> arrayListUniqueProductGuid = new ArrayList<String>();
		Cursor cur = DBAdapter.getAllRows("BusinessOrderLineItems", "BusinessOrderGUID" + " = " + "\'" + businessOrderGuid + "\'" + " AND " + "ActiveStatus" + " = " + "\'" + "1" + "\'");
		if (cur != null && cur.getCount() > 0) {
			// Reads one ProductGUID per row by index, stepping the cursor after each read.
			for(int j= 0; j< cur.getCount(); j++){
				arrayListProductGuid.add(cur.getString(cur.getColumnIndex("ProductGUID")));
				cur.moveToNext();
			}
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		// The set removes duplicate products; comparing its size with the full list shows whether
		// any product repeats.
		Set<String> set = new HashSet<String>();
		if(arrayListProductGuid!= null && arrayListProductGuid.size() >0){
			set.addAll(arrayListProductGuid);
			arrayListUniqueProductGuid.addAll(set);
			if(arrayListProductGuid.size() == arrayListUniqueProductGuid.size()){
				isDifferent = true;
			}
			else{
				isDifferent = false;
			}
			
		}
		else{
			isDifferent = true;
		}
		return isDifferent;
	}
	
	/**
	 * Shows a non-cancelable dialog with the given message. Quick Purchase opens
	 * QuickPurchaseActivity for the order and keeps this screen; Regular Purchase opens the edit
	 * screen and finishes this one; Close only dismisses the dialog.
	 */
	public void showDialogToOpenEditpurchase(String msg, final String businessOrderGUID) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Orders.this);
		View layout ;

		// Chooses a different dialog layout on Android M and later than on earlier versions.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			 layout = getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
		}else{
			 layout = getLayoutInflater().inflate(R.layout.alert_dialog_view_new, null);
		}

		TextView title = (TextView) layout.findViewById(R.id.title);  
		TextView message = (TextView) layout.findViewById(R.id.message); 
		title.setText("Purchase Order"); 
		Orders.this.setTitle("Purchase Order");
		message.setText(msg);
		
		alertDialogBuilder.setView(layout);
		alertDialogBuilder.setCancelable(false)
		.setPositiveButton("Quick Purchase", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
				Intent intent = new Intent(Orders.this, QuickPurchaseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intent.putExtra("businessOrderGUID", businessOrderGUID);
				 intent.putExtra("purchase_listing", true);
				startActivity(intent);
			}		
		})
		.setNeutralButton("Regular Purchase", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int id) {
	            dialog.dismiss();
	            Log.i(TAG, "businessOrderGUID******" + businessOrderGUID);
	            Intent intent = new Intent(Orders.this, AddOrderInfo.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            intent.putExtra("businessOrderGUID", businessOrderGUID);
	            intent.putExtra("EditOrder", "EditOrder");
	            startActivity(intent);
	            finish();
			}
		})
		.setNegativeButton("Close", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog,int id) {
				dialog.dismiss();
			}
		});
		
		//create the alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


////////////////////////////////////Menu/////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.menu = menu;
		
			getMenuInflater().inflate(R.menu.add_menu1, menu);
		
		return true;
	}
	/**
	 * The home item goes through backClick and the add item starts a new order; every item is
	 * still passed on to the superclass.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

    // Handle presses on the action bar items
	int id = item.getItemId();

      switch (id){
      case android.R.id.home:backClick();break;
      case R.id.add:menuAddOrder();break;
      default:break;

    }
    return super.onOptionsItemSelected(item);
}

	/**
	 * Records an analytics event through the App singleton, then opens AddOrderInfo in add mode
	 * and finishes this screen.
	 */
	private void menuAddOrder(){
		App.getInstance().trackEvent("Add Order Event",
				"User clicked on Add Order Button", "Add Order");
		Intent intent = new Intent(this, AddOrderInfo.class);
		intent.putExtra("AddOrder", "AddOrder");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
