package com.cyreto.goodsorder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.RowData;
import java.util.ArrayList;

/**
 * Stock list screen with search, sort, filter and paging. Where the Back button leads and what is
 * loaded depend on the intent extras it was started with.
 */
public class InventoryOnHandList  extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private static final String TAG = "InventoryOnHandList";

	/**
	 * Static, so the current page number is shared by every instance of this screen and survives
	 * finishing one and starting another; each new search or page jump resets it to 1.
	 */
	public static int increment = 1;
	/**
	 * Static like increment; reset to 0 whenever a new search or page jump starts.
	 */
	public static int offset = 0;
	private String _selProductGUID;
	private String inventoryItemGUID;
	private String inventoryListing;
	Menu menu;
	private String number;
	public int pageCount;
	private String productParam;
	private String sortParam;
	private String qty_booked;
	private String qty_projected;
	private String qty_sold;

	private TextView title;
	private TextView title_left;
	private TextView title_right;
    private String _selSalesGuid="";
    private Boolean isInventoryListing = false;
    private String selectedProductGUID = null;
	private Boolean quicksaleActivityStockEntriesNav = true;
	private Boolean oldSalesFilterEntriesNavigation = true;

	private LinearLayout linearlayout_pagination; 
	private TextView btn_prev;
	private TextView btn_next;
	private TextView btn_first;
	private TextView btn_last;
	private TextView display_page_no;
	private TextView display_page_count;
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

	private Boolean searchBarisVisible=false;
	private String inventory="inventory";
	private String queryString="" ;
	private String inventoryDetails="inventoryDetails";
	private ArrayList<RowData> arrayListRowData = null;
    private ArrayList<RowData> arRowDatas = null;
	boolean comingAgain = false;
	private String pageName=null;
	private String savefilter="0";
	private String controlType=null;
	private String controlId=null;
	private String controlValue=null;
	private String controlIdStartDate=null;
	private String controlValueStartDate=null;
	private String controlIdEndDate=null;
	private String controlValueEndDate=null;	
	private String ColumnName=null;
	private String SortingDirection=null;
	private String SortingOrder=null;
	private String pageIdInventoryOnHand = "2020";
	private String pageIdInventoryItems = "2030";
	private String xmlPageID = "2020";
	private String dateascending_flag;
	private String datedescending_flag;
	private String namedescending_flag;
	private String nameascending_flag;
	private String isSubUser;
	private String subUserId;
	/**
	 * Static filter selection shared by all instances of this screen.
	 */
	public static String filterOptionValue=null;
	public static String filterOptionId="1";
	private TextView tv_expiryDate;
	private TextView tv_invListing_lotNumber;
	public int count = 0;
	String project=""; 
	int projectNegative=0;
	private String mode="0";
	private LinearLayout exp_date_layout;
	private ImageView search_id;
	String productTypeValue=null;
	private ProgressBar titleProgressBar;
	private String qty_on_hand; 
	private String qty_fulfilled;
	private ProgressAdapter adapterOfInvnetoryList;
    private TextView tv_img_tv_reset;
    ActionBar ab;
	private String category;
	public int TOTAL_LIST_ITEMS = 0;
	public int NUM_ITEMS_PAGE = 5;
	public int prevVisibleItem = 0;
	private boolean searching = false;
	boolean isGoClicked = false;
	private Handler autoSearchHandler = null;
	String quickSaleProductSearch=null;
	String quickSaleProductSearch1=null;

    // Runs the search once typing in the search box has paused.
    private Runnable autoSearchRunnable = new Runnable() {
        @Override
        public void run() {
            if(autoSearchHandler!=null) {
                autoSearchHandler.removeCallbacks(this);
            }
            autoSearchHandler = null;
            search_id.performClick();
            increment =1;
            offset =0;
            // searching is true only for a non-empty query, so clearing the box and waiting brings
            // back the unfiltered list.
            if(queryString !=null && queryString.length()>0 && !queryString.equalsIgnoreCase("")){
                searching= true;
            }else{
                searching= false;
            }
            }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpToolbar();
		ab = getSupportActionBar();

        mode = DBAdapter.getMode();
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

        // role stays null when the SystemUserRole table has no rows.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if(curRole!= null){
            if(curRole.getCount()>0) {
                role =  curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
		// A product GUID is read only when a sale GUID was also passed.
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
        search_text.addTextChangedListener(new TextWatcher() {

            private String beforeTextChange = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextChange = s.toString();
                if (autoSearchHandler != null) {
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a real change re-arms the timer. The check ignores case, so changing "abc"
                // to "ABC" starts no search.
                if (!s.toString().equalsIgnoreCase(beforeTextChange)) {
                    beforeTextChange = s.toString();
                    autoSearchHandler = new Handler();
                    autoSearchHandler.postDelayed(autoSearchRunnable, 800);
                }
            }
        });
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

				// IME_NULL covers the Enter key of a hardware keyboard as well as the Done action.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
					search_id.performClick();
					increment=1;
					offset=0;
					if(queryString!=null && queryString.length() > 0 && !queryString.equalsIgnoreCase("")){
						searching= true;
					}else{
						searching= false;
					}
				}
				// Returning false leaves the event unconsumed, so the default editor action still
				// runs.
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
		// In listing mode the screen shows the stock entries of selectedProductGUID rather than
		// the product list.
		if(getIntent().hasExtra("isInventoryListing")) {
			isInventoryListing = getIntent().getBooleanExtra("isInventoryListing",false);
			selectedProductGUID = getIntent().getStringExtra("selectedProductGUID");
		}
		if(getIntent().hasExtra("quicksaleActivitySearch")){
			queryString = getIntent().getStringExtra("quicksaleActivitySearch");

			ReadWriteXml deletetag = new ReadWriteXml();
			// The stored filter for the page whose PageID equals xmlPageID is dropped on every
			// quick-sale search, e.g. /DisplaySettings/Pages/Page[@PageID='2020']/Filter.
			deletetag.deleteOldTags("/" + "DisplaySettings" + "/Pages/Page[@PageID='"
					+ xmlPageID + "']/Filter");
			// A new search-bar filter is written only when filterOptionId is not "1", savefilter
			// is not "0" and the query is non-empty.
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
			// Wrapped so an exception while clearing the adapter cannot stop the reload below.
			try {
				adapterOfInvnetoryList.clear();
				adapterOfInvnetoryList.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
            search_text.selectAll();
			increment=1;
			offset=0;
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}else {
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}
	
		inventory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {

				// Tapping a row only records its product GUID.
				closeOptionsMenu();

				ProgressAdapter adapter = ((ProgressAdapter) parent.getAdapter());
				_selProductGUID = adapter.getItem(position).getm_ID();

			}
		});

		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Jumping pages always starts from the top of the list and from offset 0.
				if(actionId == EditorInfo.IME_ACTION_GO) {
					prevVisibleItem = 0;
					offset = 0;
					try {
						if ((page_no.getText().toString().trim() != null) && !(page_no.getText().toString().trim().equals(""))) {
							isGoClicked = true;
							performPageJump();
						}else {
							Toast.makeText(InventoryOnHandList.this,getResources().getString(R.string.valid_page),Toast.LENGTH_LONG).show();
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

			// An empty field counts as page 1. With pageCount 4, typing 7 shows a toast and clears
			// the field; in inventory-listing mode the field is set to 1 instead. Both setText and
			// clear run this watcher again with the new text.
			@Override
			public void afterTextChanged(Editable s) {
				prevVisibleItem = 0;
				int checkpageNo =0;
                String sss=page_no.getText().toString().trim();
                if(sss.equalsIgnoreCase("")){
                    checkpageNo = 1;
                }else{
                    checkpageNo = Integer.valueOf(sss);
                    if(isInventoryListing && checkpageNo>pageCount) {
                        checkpageNo=1;
                        page_no.setText(checkpageNo+"");
                    }
                }
				try {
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
		if(getIntent().hasExtra("quicksaleActivity")){
		    quickSaleSearchProduct();
        }
	}

    /**
     * Toolbar navigation goes through backClick, so it follows the same extra-based routing as the
     * rest of the screen.
     */
    private void setUpToolbar(){
        final Toolbar toolbar = this.toolbar;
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

        App.getInstance().trackEvent("Inventory Available Stock Back Event",
                "User clicked on Back Button", "Back");

        // The branches are checked in order and only the first match runs, so the sales_flag case
        // applies only when neither sales-filter extra is present.
        if (getIntent().hasExtra("sales_flag") && !getIntent().hasExtra("sales_flag_filter1") && !getIntent().hasExtra("oldSalesFilterNav")) {
            // Any sale option other than the two tested here leaves this screen open.
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                Intent intent = new Intent(InventoryOnHandList.this, SalesItems.class);
                intent.putExtra("_selSalesGuid", _selSalesGuid);
                startActivity(intent);
                finish();
            } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                // In item mode, Back from a stock listing reloads the item list in place instead
                // of leaving.
                if (isInventoryListing) {
                    isInventoryListing = false;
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
            // A sale in progress means this screen was opened on top of the sale, so finishing it
            // returns there.
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                finish();
            } else if (isInventoryListing) {
                Intent intent = new Intent(InventoryOnHandList.this, InventoryOnHandList.class);
                intent.putExtra("inventoryListing", "inventoryListing");
                intent.putExtra("title", "Select Available Stock");
                if(getIntent().hasExtra("onlyInventoryListing"))
                    intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
                if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                    intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                    // FLAG_ACTIVITY_FORWARD_RESULT passes the new screen's result back to this
                    // screen's caller, which is needed because this screen finishes right after.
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
		// RESULT_CANCELED is 0, so a cancelled child changes nothing; a non-zero result uses the
		// returned data string as the new search query.
		if(requestCode!=0 && resultCode!=0)
		{
			queryString=(intent.getDataString());
			increment=1;
			offset=0;
			searching=true;
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}
		
	}
	
	@Override
	protected void onDestroy() {
        // Drops any pending debounced search so it cannot click views of a destroyed activity.
        if (autoSearchHandler!=null) {
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        }
        autoSearchHandler = null;
		super.onDestroy();
	}

}
