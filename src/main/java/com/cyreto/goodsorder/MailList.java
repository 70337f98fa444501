package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.RowData;
import java.util.ArrayList;

/**
 * Implements the click and scroll listeners itself, so one onClick and the scroll callbacks serve
 * every button, the search icon and the product list.
 */
public class MailList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	
	/**
	 * Static, so the selected filter option is shared by every instance of this screen and
	 * outlives any single one.
	 */
	static String filterOptionId = "1";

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
	private String searchString = "";
	private TextView tv_total_incl, tv_total_excl;
	ActionBar ab;
	/******** XML PARSING VARIABLES ******************/
	String netProfitAmt = "0";
	String profitExclTax = "0";
	String netProfitLossPercent = "0";
	String ProfitExclTaxPercent = "0";
	String pageName = null;
	String savefilter = "0";
	String pageSize = null;

	String controlType = null;
	String controlId = null;
	String controlValue = null;

	String controlIdStartDate = null;
	String controlValueStartDate = null;

	String controlIdEndDate = null;
	String controlValueEndDate = null;

	String ColumnName = null;
	String SortingDirection = null;
	String SortingOrder = null;
	int count = 0;
	private String unit;
	String xmlPageID = "5010";
	private boolean isRightClick = false;
	/**
	 * Current page number, counted from 1: a new search, a restart or an empty page jump puts it
	 * back to 1.
	 */
	int increment = 1;
	int offset = 0;
	public int TOTAL_LIST_ITEMS = 0;
	/**
	 * Rows per page, used together with the total row count to work out pageCount.
	 */
	public int NUM_ITEMS_PAGE = 5;
	private int pageCount;
	private boolean searching = false;
	boolean isGoClicked = false;
	private String andQuery = null;
	private String startDate = null, endDate  = null;
	int prevVisibleItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpToolbar();

		ab = getSupportActionBar();

		// Registers this activity in DataSetter's shared activity list.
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

		setTitle(getIntent().getStringExtra("title"));

		search_text = (TextView) findViewById(R.id.search_text);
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
		products_list.setOnScrollListener(this);

		// Auto search: run the search once typing has paused for a moment.
		search_text.addTextChangedListener(new TextWatcher() {

			private String beforeTextChange = "";

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				beforeTextChange = s.toString();
				// Any edit cancels the search waiting from the previous keystroke, so only the
				// last pause in typing starts a search.
				if (autoSearchHandler != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
				}
				autoSearchHandler = null;
			}

			public void afterTextChanged(Editable s) {
				// The comparison ignores case, so a change that only flips letter case never
				// schedules a search.
				if (!s.toString().equalsIgnoreCase(beforeTextChange)) {
					beforeTextChange = s.toString();
					autoSearchHandler = new Handler();
					// Waits 800 ms after the last change before running autoSearchRunnable.
					autoSearchHandler.postDelayed(autoSearchRunnable, 800);
				}
			}
		});

		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// IME_NULL covers the hardware Enter key, and IME_ACTION_DONE covers the soft
				// keyboard's Done key.
				if (((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_DONE))) {
					search_id.performClick();
					increment = 1;
					offset = 0;
					searchString = search_text.getText().toString().trim();
					// A query that is only whitespace trims to empty and counts as "not
					// searching".
					if (searchString != null && searchString.length() > 0
							&& !searchString.equalsIgnoreCase("")) {
						searching = true;
					} else {
						searching = false;
					}
				}
				// Returning false leaves the event unconsumed, so the keyboard's default action
				// still runs.
				return false;
			}
		});

		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					// A page jump starts the list view from its first row.
					prevVisibleItem = 0 ; 
					offset = 0;
					// With an empty field, the page number is not jumped to. The field is reset to
					// the current page instead.
					if (!page_no.getText().toString().trim().equals("")
							&& page_no.getText().toString().trim() != null) {
						isGoClicked = true;
						performPageJump();
					} else {
						Toast.makeText(MailList.this,
								getResources().getString(R.string.valid_page),
								Toast.LENGTH_LONG).show();
						page_no.setText("" + increment);
					}
				}

				return false;
			}
		});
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
				
				// An empty field counts as page 1, so clearing the text while typing raises no
				// warning.
				if(pageText.equalsIgnoreCase("")){
					checkpageNo=1;
				}else{
					checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				}
				
				
				// Page 0 or any number past pageCount gets a warning and clears the field. The
				// user can never leave an out-of-range page typed in.
				if (checkpageNo == 0 || checkpageNo > pageCount) {
					Toast.makeText(MailList.this,
							getResources().getString(R.string.valid_page),
							Toast.LENGTH_LONG).show();
					s.clear();
					page_no.setSelection(page_no.getText().length());
				}

			}
		});



		search_id.setOnClickListener(this);

		// The intent extras pick which tools are live. Only "profit_loss" keeps the summary view
		// visible and clickable, and the other three hide it. The checks do not exclude one
		// another, so an intent carrying several extras runs every matching block.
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
		new LoadScreenAsyncTaskClass().execute();

	}

	private Handler autoSearchHandler = null;

	private Runnable autoSearchRunnable = new Runnable() {

		public void run() {

			// Drops the handler reference, so the next keystroke starts a fresh delay and never
			// cancels a search that has already run.
			if (autoSearchHandler != null) {
				autoSearchHandler.removeCallbacks(this);
			}
			autoSearchHandler = null;
			// Fires the search icon's click handler, then returns paging to page 1 with offset 0
			// and records whether a query is active.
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

	private void setUpToolbar() {
		// toolbar may be null when the layout has none. The back arrow is then never set up.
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
	 * CLEAR_TOP brings an existing Reports screen forward and removes the activities above it.
	 * This screen then finishes, so it is not left on the back stack.
	 */
	private void backClick(){
				Intent intent = new Intent(MailList.this, Reports.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			
	}

}
