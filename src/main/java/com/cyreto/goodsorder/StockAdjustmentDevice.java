/*
 * Lists the active stock items of one product, ten rows per page, filtered by a location spinner
 * and an item-ID search and ordered by a column and direction passed in by intent. onCreate binds
 * the views and starts AsyncTaskFirstTimeLoadingClass, which loads the product header and location
 * lists, fills the spinner and then starts AsyncTaskLoadingClass. Every reload runs
 * AsyncTaskLoadingClass, which turns the shared fields increment, offset, searchString and the
 * sort settings into SQL, fetches the page and the total, and refreshes the pager labels and
 * buttons. Tapping a row hands its item details to the apply screen; back and sorting open other
 * activities and finish this one.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;

import java.util.ArrayList;

public class StockAdjustmentDevice extends AppCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = StockAdjustmentDevice.class.getSimpleName();
    private RecyclerView recycleview_stock_adjustment;
    private AdapterRecycleView adapterRecycleView;
    private LinearLayout linearlayout_pagination,show_pagination;
    private Spinner spinner_location;
    private TextView btn_first, btn_prev, btn_next, btn_last, display_page_no, display_page_count, page_display, tv_product_name, tv_product_sku, tv_product_category, tv_sorting,tv_record_not_found;
    private EditText page_no,search_text;
    private ImageView iv_prroductView,search_id;
    /**
     * Current page number, 1-based. The pager handlers change it before starting a load, and
     * onPostExecute writes it back into page_no.
     */
    public int increment = 1;
    public int pageCount;
    /**
     * Row offset used in the LIMIT clause. It must stay equal to (increment - 1) * NUM_ITEMS_PAGE
     * for the label "x to y out of z" to match the page shown, e.g. page 3 gives offset 20.
     */
    public int offset = 0;
    /**
     * Total number of matching items, recomputed on every load by getNoOfRecord and used for
     * pageCount and the range label.
     */
    public int TOTAL_LIST_ITEMS = 0;
    /**
     * Page size: the row count in the LIMIT clause and the divisor for pageCount and offsets.
     */
    public int NUM_ITEMS_PAGE = 10;
    /**
     * Sort column label and direction. They are set once by the first-time load from the
     * "productParam" and "sortParam" extras, or default to InventoryItemID ascending, and are
     * mapped to SQL on each load.
     */
    private String ColumnName = null;
    private String SortingDirection = null;
    private String SortingOrder = null;
    /**
     * Last searched item-ID text, exactly as typed. An empty string means no search filter; the
     * loader escapes it only for the length of its queries.
     */
    private String searchString = "";
    /**
     * Set when the user presses GO in the page box. While it is true, the previous button reads
     * the target page from page_no instead of increment; performPageJump clears it after a valid
     * jump.
     */
    boolean isGoClicked = false;
    /**
     * Index of the first visible row last seen by onScroll. Each page change resets it to 0 so
     * that scroll direction is measured from the top of the new page.
     */
    private int prevVisibleItem = 0;
    private String productName = null;
    private String categoryName = null;
    private String productNumber = null;
    private String ImageUrl = null;
    /**
     * Holds two parallel lists from CommonMethods: index 0 holds location names and index 1 holds
     * their GUIDs. The spinner position indexes both.
     */
    private ArrayList<ArrayList<String>> arrayListLocation;
    private ArrayList<String> arrayListLocationName, arrayListLocationGuid;
    private CommonMethods commonMethods;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * The product and location GUIDs come from intent extras or the default location and scope
     * every query; sortByParam and ColumnParam hold the raw sort extras until the first-time load
     * copies them.
     */
    private String selectedProductGuid, selectedLocationName, selectedLocationGuid,sortByParam,ColumnParam;
    /**
     * Rows of the page on screen. Row taps read the item details back from this list by position.
     */
    private ArrayList<RowData> arrayListRowData;
    /**
     * Turns raw touches on the list into single-tap events, which are handled by
     * RecyclerViewOnGestureListener.
     */
    private GestureDetectorCompat gestureDetectorCompat ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_adjustment_device);

        setUpToolbar();
        // Keeps the keyboard closed when the screen opens, so neither the search box nor the page
        // box takes it on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
        recycleview_stock_adjustment = (RecyclerView) findViewById(R.id.recycleview_stock_adjustment);
        spinner_location = (Spinner) findViewById(R.id.spinner_location);
        show_pagination = (LinearLayout) findViewById(R.id.show_pagination);
        btn_prev = (TextView) findViewById(R.id.prev);
        btn_next = (TextView) findViewById(R.id.next);
        btn_first = (TextView) findViewById(R.id.first);
        btn_last = (TextView) findViewById(R.id.last);
        display_page_no = (TextView) findViewById(R.id.display_page_no);
        display_page_count = (TextView) findViewById(R.id.display_page_count);
        page_display = (TextView) findViewById(R.id.display_page);
        page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_sku = (TextView) findViewById(R.id.tv_product_sku);
        tv_product_category = (TextView) findViewById(R.id.tv_product_category);
        iv_prroductView = (ImageView) findViewById(R.id.iv_prroductView);
        tv_sorting = (TextView) findViewById(R.id.tv_sorting);
        search_id = (ImageView) findViewById(R.id.image_search);
        search_text = (EditText) findViewById(R.id.search_text);
        tv_record_not_found= (TextView) findViewById(R.id.tv_record_not_found);



        // The resource hint set a few lines below replaces this text.
        search_text.setHint("Enter ID number");
        linearlayout_pagination.setVisibility(View.VISIBLE);
        setTitle("Stock Adjustment");
        search_text.setHint(getResources().getString(R.string.searchtext_adjust_stock));


        commonMethods = new CommonMethods(this);

        // Rows have a fixed layout and stack vertically; one page of ten is shown at a time, so no
        // endless scrolling is set up here.
        recycleview_stock_adjustment.setHasFixedSize(true);
        recycleview_stock_adjustment.setLayoutManager(new LinearLayoutManager(this));
        recycleview_stock_adjustment.setItemAnimator(new DefaultItemAnimator());


        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        page_no.setOnClickListener(this);
        tv_sorting.setOnClickListener(this);
        search_id.setOnClickListener(this);




        // Each extra is optional. Missing ones leave the field null, and the first-time load then
        // falls back to defaults for sorting and location.
        if (getIntent().hasExtra("_selProductGUID")) {
            selectedProductGuid = getIntent().getStringExtra("_selProductGUID");
            Log.i(TAG, "selectedProductGuid>>>>>>>>>>>> " + selectedProductGuid);
        }
        if (getIntent().hasExtra("sortParam")) {
            sortByParam = getIntent().getStringExtra("sortParam");
        }
        if (getIntent().hasExtra("productParam")) {
            ColumnParam = getIntent().getStringExtra("productParam");
        }
        if (getIntent().hasExtra("selectedLocationGuid")) {
            selectedLocationGuid = getIntent().getStringExtra("selectedLocationGuid");
            Log.i(TAG, "selectedLocationGuid>>>>>>>>>>>> " + selectedLocationGuid);
        }


        gestureDetectorCompat = new GestureDetectorCompat(StockAdjustmentDevice.this,new RecyclerViewOnGestureListener());

        // The touch listener only feeds events to the gesture detector. Returning false lets
        // RecyclerView keep handling scrolls and flings itself.
        recycleview_stock_adjustment.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rView, MotionEvent event) {
                gestureDetectorCompat.onTouchEvent(event);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rView, MotionEvent event) {
            }
        });
        // GO in the page box jumps to the typed page. An empty box only shows a toast and restores
        // the current page number.
        page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    // Reset so the pagination-bar scroll logic starts over for the new page.
                    prevVisibleItem = 0;
                    if ((page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")))
                    {
                        Toast.makeText(StockAdjustmentDevice.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                        page_no.setText("" + increment);
                    }
                    else
                    {
                        isGoClicked = true;
                        // performPageJump adds (page - 1) * NUM_ITEMS_PAGE to offset, so offset
                        // must be zero first; e.g. page 4 then gives 0 + 3 * 10 = 30.
                        offset = 0;
                        performPageJump();
                    }
                }
                return false;
            }
        });

        page_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Checks each edit of the page box against the known page range. This also runs when
            // onPostExecute writes increment into the box.
            @Override
            public void afterTextChanged(Editable s) {
                prevVisibleItem = 0;
                int checkpageNo = 0;
                String sss = page_no.getText().toString().trim();
                // An empty box counts as page 1, so clearing the box below is accepted instead of
                // raising a second toast whenever pageCount is at least 1.
                if (sss.equalsIgnoreCase("")) {
                    checkpageNo = 1;
                } else {
                    checkpageNo = Integer.valueOf(sss);
                }
                // Page 0 and pages above pageCount are refused: a toast is shown and the text is
                // cleared, e.g. typing 7 with 5 pages.
                if (checkpageNo == 0 || checkpageNo > pageCount) {
                    Toast.makeText(StockAdjustmentDevice.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    s.clear();

                    page_no.setSelection(page_no.getText().length());
                }
            }
        });


        //Set on Done key listener in edit text
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // performClick runs the search_id branch of onClick, which reads searchString,
                // resets the pager and starts the load.
                search_id.performClick();
                increment = 1;
                offset = 0;
                return true;
            }
        });

        // All data loading starts here. The first-time task starts the first page load itself once
        // the spinner is set up.
        new AsyncTaskFirstTimeLoadingClass().execute();

    }

    /**
     * Uses the toolbar, when the layout has one, as the action bar. Its Up arrow goes through
     * backClick like the hardware back key.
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
     * Returns to QuickScanDevice and passes back the same "QuickScanDevice" int extra this screen
     * received (0 if absent). CLEAR_TOP plus finish removes this screen from the back stack.
     */
    private void backClick() {

            Intent intent = new Intent(this, QuickScanDevice.class);
            int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
            intent.putExtra("QuickScanDevice", whichProduct);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        
    }

    @Override
    public void onClick(View v) {
        // First page: an empty page box is refilled with the current page only. Otherwise the
        // pager resets to page 1, offset 0.
        if (v == btn_first) {
            if ((page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals(""))) {
                page_no.setText("" + increment);
            } else {
                prevVisibleItem = 0;
                increment = 1;
                offset = 0;
                new AsyncTaskLoadingClass().execute();
            }
        }
        // Previous page. With GO pressed the start page is the typed number, else increment; the
        // page steps down by one and offset by one page.
        if (v == btn_prev) {
            prevVisibleItem = 0;
            if ((page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals(""))) {
                page_no.setText("" + increment);
            } else {

                int checkpageNo = 0;
                if (isGoClicked) {
                    checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                } else {
                    checkpageNo = increment;
                }
                // Example: increment 3, offset 20 gives increment 2 and offset 10. The step is
                // taken only when the start page is not after the current one, and offset is moved
                // relative to its old value.
                if (checkpageNo <= increment) {
                    if (checkpageNo >= 1) {
                        increment = checkpageNo - 1;
                    }
                    offset -= NUM_ITEMS_PAGE;
                }

                new AsyncTaskLoadingClass().execute();
            }

        }

        // Next page. offset is zeroed first so it can be rebuilt from the new page number instead
        // of being added to the old offset.
        if (v == btn_next) {
            prevVisibleItem = 0;
            offset = 0;
            if ((page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals(""))) {
                page_no.setText("" + increment);
            } else {
                int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                // When page_no shows the last page or a page below the current one, the step is
                // taken from increment instead.
                if (pageCount == checkpageNo || checkpageNo < increment) {
                    checkpageNo = increment;
                }
                // Example: page 2 of 5 gives increment 3 and offset 0 + 2 * 10 = 20, rows 21 to
                // 30. When the new page is the last one, offset is set directly to (pageCount - 1)
                // * 10.
                if (checkpageNo >= increment) {

                    increment = checkpageNo + 1;
                    if (increment == pageCount) {
                        offset = ((pageCount - 1) * NUM_ITEMS_PAGE);
                    } else {
                        offset = offset + (increment - 1) * NUM_ITEMS_PAGE;
                    }
                }

                new AsyncTaskLoadingClass().execute();

            }

        }

        // Last page: increment becomes pageCount and offset the start of that page, e.g. 5 pages
        // of 10 gives offset 40.
        if (v == btn_last) {
            if ((page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals(""))) {
                page_no.setText("" + increment);
            } else {
                prevVisibleItem = 0;
                increment = pageCount;
                offset = ((pageCount - 1) * NUM_ITEMS_PAGE);
                new AsyncTaskLoadingClass().execute();
            }
        }
        // Opens the sorting screen with the current product and location GUIDs. These are the same
        // extra keys onCreate reads when this screen is started again, and this screen finishes.
        if (v == tv_sorting) {
            Intent intent = new Intent(this, Sorting.class);
            intent.putExtra("stockAdjustmentDevice", "stockAdjustmentDevice");
            intent.putExtra("text", "Stock Adjustment Sorting ");
            intent.putExtra("selectedLocationGuid", selectedLocationGuid);
            intent.putExtra("_selProductGUID", selectedProductGuid);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }

        // Search: hides the keyboard, stores the trimmed text and reloads from page 1. selectAll
        // keeps the text marked so the next typing replaces it.
        if (v.equals(search_id)) {
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
            searchString = search_text.getText().toString().trim();
            search_text.selectAll();
            increment = 1;
            offset = 0;
            new AsyncTaskLoadingClass().execute();

        }

    }

    /**
     * Back goes through backClick instead of the default finish. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One-time setup load: product header, sort settings, location list and selected location, run
     * off the UI thread behind a modal progress dialog.
     */
    private class AsyncTaskFirstTimeLoadingClass extends AsyncTask<String, Void, String> {
        private ProgressDialog mProgressDialog;
        private ArrayList<String> arrayListProductDetails;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(StockAdjustmentDevice.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Always gets four entries (name, category, number, image GUID), with empty strings if
            // the product is not found.
            arrayListProductDetails = getDataFromProductTable(selectedProductGuid);
            // Both sort extras must be present to be used; if either is missing the sort falls
            // back to InventoryItemID ascending.
            if (getIntent().hasExtra("productParam") && getIntent().hasExtra("sortParam")) {

                ColumnName = ColumnParam;
                SortingDirection = sortByParam;

            } else {
                ColumnName = "InventoryItemID";
                SortingDirection = "ASC";
            }
            // The empty list is replaced at once by the CommonMethods result. arrayListLocation
            // stays null or empty if no locations come back, which leaves the name and GUID lists
            // unset.
            arrayListLocation = new ArrayList<>();
            arrayListLocation = commonMethods.getLocationDataForStockAdjustment();
            if (arrayListLocation != null && arrayListLocation.size() > 0) {
                arrayListLocationName =  arrayListLocation.get(0);
                arrayListLocationGuid =  arrayListLocation.get(1);
            }
            // The adapter is only built here. It is attached to the spinner in onPostExecute, on
            // the UI thread.
            arrayAdapter = new ArrayAdapter<String>(StockAdjustmentDevice.this, R.layout.spinner_order_text, arrayListLocationName);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A location passed by intent is used as given, and its display name is looked up at
            // the GUID's index in the parallel lists.
            if(getIntent().hasExtra("selectedLocationGuid")){
                selectedLocationName = arrayListLocationName.get(arrayListLocationGuid.indexOf(selectedLocationGuid));
            }
            else {
                // Without a location extra, the user's default location is used. The list is read
                // as GUID at index 0 and name at index 1; if it is empty, both stay null.
                ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<>();
                arrayListDefaultLocationGUID = commonMethods.getDefaultLocationFromUsersettingTable();
                if (arrayListDefaultLocationGUID != null && arrayListDefaultLocationGUID.size() > 0) {
                    selectedLocationGuid = arrayListDefaultLocationGUID.get(0);
                    selectedLocationName = arrayListDefaultLocationGUID.get(1);

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before the views are filled; the load below opens its own
            // dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
            // Header order matches getDataFromProductTable: index 0 name, 1 category, 2 product
            // number, 3 primary image GUID.
            if (arrayListProductDetails != null && arrayListProductDetails.size() > 0) {
                tv_product_name.setText(arrayListProductDetails.get(0));
                tv_product_category.setText(arrayListProductDetails.get(1));
                tv_product_sku.setText(arrayListProductDetails.get(2));
                // The image GUID and product GUID pick one StoredFile row. When no row matches,
                // the placeholder drawable is shown.
                ImageUrl = getImageUrlFromStroredFile(arrayListProductDetails.get(3), selectedProductGuid);
                if (ImageUrl != null) {
                    iv_prroductView.setImageBitmap(commonMethods.setImage(ImageUrl));
                } else {
                    iv_prroductView.setImageResource(R.drawable.noimage);
                }
            }

            spinner_location.setAdapter(arrayAdapter);

            // Selects the spinner entry by GUID index so the spinner shows the location that the
            // first page load will query.
            if(arrayListLocationGuid != null && selectedLocationGuid != null){
                spinner_location.setSelection(arrayListLocationGuid.indexOf(selectedLocationGuid));
            }

            // The listener is attached after the initial selection is made.
            spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes both parallel lists. A new location reloads
                    // from page 1.
                    selectedLocationGuid = arrayListLocationGuid.get(position);
                    selectedLocationName = arrayListLocationName.get(position);
                    increment = 1;
                    offset = 0;
                    new AsyncTaskLoadingClass().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The first page load starts only after the location GUID and name are set, because
            // the queries need them.
            new AsyncTaskLoadingClass().execute();

        }
    }

    /**
     * Loads one page of stock rows and the total count for the current location, search and sort,
     * then rebuilds the adapter and pager state. Every page change, search and location change
     * runs a new instance.
     */
    private class AsyncTaskLoadingClass extends AsyncTask<String, Void, String> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(StockAdjustmentDevice.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // SQLite "LIMIT offset, count" form; e.g. offset 20 gives " LIMIT 20, 10", rows 21 to
            // 30.
            String limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;

            // Defaults, used when ColumnName is null or is not one of the four known labels: item
            // ID ascending.
            String sortingParam="InventoryItemID";
            String sortedBy=" ASC";

            // Quotes are doubled so the search text can sit inside the '...' literal of the LIKE
            // clause. The typed text is put back after the queries.
            String typedSearchString = searchString;
            searchString = typedSearchString.replace("'", "''");

            // Maps the sort label from the sorting screen to an SQL expression; "Net Qty
            // Available" sorts by on-hand minus sold, computed in SQL.
            if (ColumnName != null) {

                if (ColumnName.equalsIgnoreCase("ID")) {

                    sortingParam= "Iv.InventoryItemID";
                } else if (ColumnName.equalsIgnoreCase("Net Qty Available")) {

                    sortingParam= "(Iv.QuantityOnHand -Iv.QuantitySold )";

                } else if (ColumnName.equalsIgnoreCase("Date Added")) {

                    sortingParam= "Iv.CreatedOn";

                } else if (ColumnName.equalsIgnoreCase("Date Modified")) {

                    sortingParam= "Iv.ModifiedOn";
                }
            }

            // "Ascending" or "ASC" in any case gives ASC; any other non-null value gives DESC.
            if (SortingDirection != null) {

                if (SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC")) {

                    sortedBy= " ASC";
                } else {

                    sortedBy= " DESC";
                }
            }
            // The query helpers may rewrite the searchString field, so it is set again to the
            // escaped text before the count and put back to the typed text after, so each run
            // starts from what the user typed.
            arrayListRowData = getRecordsFromInventoryItem(selectedProductGuid, selectedLocationGuid, selectedLocationName, sortingParam, sortedBy, limit);
            searchString = typedSearchString.replace("'", "''");
            TOTAL_LIST_ITEMS = getNoOfRecord(selectedProductGuid, selectedLocationGuid);
            searchString = typedSearchString;
            // Rounds up: 23 items gives 23 / 10 = 2 plus 1 for the remainder 3, so 3 pages; 20
            // gives 2; 0 gives 0.
            int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
            val = val == 0 ? 0 : 1;
            pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

            // Built in the background but attached to the RecyclerView only in onPostExecute, on
            // the UI thread.
            adapterRecycleView = new AdapterRecycleView(StockAdjustmentDevice.this, arrayListRowData);

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
            // An empty page hides the list and the pager and shows the not-found text; the pager
            // labels then keep their old values.
            if (arrayListRowData != null && arrayListRowData.size() > 0) {
                tv_record_not_found.setVisibility(View.GONE);
                linearlayout_pagination.setVisibility(View.VISIBLE);
                recycleview_stock_adjustment.setVisibility(View.VISIBLE);
                recycleview_stock_adjustment.setAdapter(adapterRecycleView);
                page_display.setText("Page ");
                page_no.setText("" + increment);
                page_no.setSelection(page_no.getText().length());
                display_page_no.setText(" of " + pageCount);
                // The end of the range is capped at the total: offset 20, total 23 gives "21 to 23
                // out of 23".
                int abc = TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE) ? TOTAL_LIST_ITEMS : (offset + NUM_ITEMS_PAGE);
                display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
                CheckEnable();
            }
            else{
                tv_record_not_found.setVisibility(View.VISIBLE);
                linearlayout_pagination.setVisibility(View.GONE);
                recycleview_stock_adjustment.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds the stock rows of one page to list items. The list is the one passed in when the load
     * task built the adapter.
     */
    public class AdapterRecycleView extends RecyclerView.Adapter<ViewHolder> {


        public Context context;
        public ArrayList<RowData> arrayListDatas;

        public AdapterRecycleView(Context context, ArrayList<RowData> arrayListDatas) {

            this.context = context;
            this.arrayListDatas = arrayListDatas;
        }

        @Override
        public int getItemCount() {
            return arrayListDatas.size();
        }

        /**
         * Fills each field only when its RowData value is non-null. The same unit name is shown
         * next to all five quantity and price fields.
         */
        @Override
        public void onBindViewHolder(ViewHolder vh, int position) {

            // Reads the currency image again for every bound row and puts it next to both price
            // values.
            Bitmap bmp = new CommonMethods(StockAdjustmentDevice.this).getCurrencyImage();
            if (bmp != null) {
                vh.iv_spp_currecy.setImageBitmap(bmp);
                vh.iv_upp_currecy.setImageBitmap(bmp);
            }
            String unitName = arrayListDatas.get(position).getmR1C4();

            if (unitName != null) {
                vh.tv_qty_stock_unit.setText(unitName);
                vh.tv_qty_booked_unit.setText(unitName);
                vh.tv_net_available_unit.setText(unitName);
                vh.tv_spp_value_unit.setText(unitName);
                vh.tv_upp_value_unit.setText(unitName);
            }
            if (arrayListDatas.get(position).getm_ID() != null) {
                // Field mapping is set in getRecordsFromInventoryItem: C1 on hand, C2 location, C3
                // sold, C4 unit, C5 net, C6 purchase price, C7 sale price, C8 created date.
                vh.tv_product_id.setText("ID: " + arrayListDatas.get(position).getm_ID());
            }
            if (arrayListDatas.get(position).getmR1C1() != null) {
                arrayListDatas.get(position).getmR1C1();
                vh.tv_qty_stock_value.setText(arrayListDatas.get(position).getmR1C1());
            }

            if (arrayListDatas.get(position).getmR1C2() != null) {
                vh.tv_location.setText(arrayListDatas.get(position).getmR1C2());
            }
            if (arrayListDatas.get(position).getmR1C3() != null) {
                vh.tv_qty_booked_value.setText(arrayListDatas.get(position).getmR1C3());
            }

            // Net available (on hand minus sold) is never shown below zero: -2.5 is shown as
            // "0.0". Text that does not parse stays 0.0 in the check and is shown unchanged.
            if (arrayListDatas.get(position).getmR1C5() != null) {
                String backNegative = null;
                try {
                     backNegative = arrayListDatas.get(position).getmR1C5();
                } catch (Exception ex) {
                      backNegative = arrayListDatas.get(position).getmR1C5().toString();
                    ex.printStackTrace();
                }
                double projectNegative = 0.0;
                try {
                    projectNegative = Double.parseDouble(backNegative.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (projectNegative < 0.0) {
                    projectNegative = 0.0;
                    backNegative = String.valueOf(projectNegative);
                    vh.tv_net_available_value.setText(backNegative);
                } else {
                    vh.tv_net_available_value.setText(arrayListDatas.get(position).getmR1C5());
                }
            }

            if (arrayListDatas.get(position).getmR1C6() != null) {
                vh.tv_upp_value.setText(arrayListDatas.get(position).getmR1C6());
            }
            if (arrayListDatas.get(position).getmR1C7() != null) {
                vh.tv_spp_value.setText(arrayListDatas.get(position).getmR1C7());
            }
            if (arrayListDatas.get(position).getmR1C8() != null) {
                vh.tv_date_added.setText(arrayListDatas.get(position).getmR1C8());

            }

        }


        /**
         * Each row inflates stock_adjustment_device_listitem into the list without attaching it;
         * ViewHolder looks up its views once.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup vg, int ViewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.stock_adjustment_device_listitem, vg, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;

        }


    }

    /**
     * Caches the views of one list item so that binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_product_id,tv_qty_stock_value,tv_qty_stock_unit,tv_location,tv_qty_booked_value,tv_qty_booked_unit,tv_net_available_value,tv_net_available_unit,tv_upp_value,tv_upp_value_unit,tv_spp_value,tv_spp_value_unit,tv_date_added;
        public ImageView iv_upp_currecy,iv_spp_currecy;
        public ViewHolder(View itemView) {

            super(itemView);

             tv_product_id = (TextView) itemView.findViewById(R.id.tv_product_id);
             tv_qty_stock_value = (TextView) itemView.findViewById(R.id.tv_qty_stock_value);
             tv_qty_stock_unit = (TextView) itemView.findViewById(R.id.tv_qty_stock_unit);
             tv_location = (TextView) itemView.findViewById(R.id.tv_location);
             tv_qty_booked_value = (TextView) itemView.findViewById(R.id.tv_qty_booked_value);
             tv_qty_booked_unit = (TextView) itemView.findViewById(R.id.tv_qty_booked_unit);
             tv_net_available_value = (TextView) itemView.findViewById(R.id.tv_net_available_value);
             tv_net_available_unit = (TextView) itemView.findViewById(R.id.tv_net_available_unit);
             tv_upp_value = (TextView) itemView.findViewById(R.id.tv_upp_value);
             tv_upp_value_unit = (TextView) itemView.findViewById(R.id.tv_upp_value_unit);
             tv_spp_value = (TextView) itemView.findViewById(R.id.tv_spp_value);
             tv_spp_value_unit = (TextView) itemView.findViewById(R.id.tv_spp_value_unit);
             tv_date_added = (TextView) itemView.findViewById(R.id.tv_date_added);
             iv_upp_currecy = (ImageView) itemView.findViewById(R.id.iv_upp_currecy);
             iv_spp_currecy = (ImageView) itemView.findViewById(R.id.iv_spp_currecy);

        }
    }

    /**
     * Turns a confirmed single tap on a row into navigation to the stock adjustment apply screen
     * for that item.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // A tap outside any row, such as empty space below the last row, gives null and does
            // nothing.
            View view = recycleview_stock_adjustment.findChildViewUnder(e.getX(), e.getY());

            if (view !=null){
                // The layout position indexes arrayListRowData, the list the current adapter was
                // built from in the same load.
                int position = recycleview_stock_adjustment.getChildLayoutPosition(view);
                String inventoryItemGuid=arrayListRowData.get(position).getmR1C9();
                String inventoryItemId = arrayListRowData.get(position).getm_ID();
                String netAvalableQuantity = arrayListRowData.get(position).getmR1C10();
                String unitName =  arrayListRowData.get(position).getmR1C4();

                // Passes the item GUID and ID, the unformatted net quantity (C10), the unit name
                // and the product GUID, plus the "QuickScanDevice" extra so the apply screen can
                // return the user to the scan flow; this screen then finishes.
                Intent intent = new Intent(StockAdjustmentDevice.this,QuickActionStockAdjustmentApplyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
                intent.putExtra("QuickScanDevice", whichProduct);
                intent.putExtra("_selProductGUID", selectedProductGuid);
                intent.putExtra("inventoryItemGuid",inventoryItemGuid);
                intent.putExtra("inventoryItemId",inventoryItemId);
                intent.putExtra("netAvalableQuantity",netAvalableQuantity);
                intent.putExtra("unitName",unitName);

                startActivity(intent);
                finish();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    /**
     * Builds one of four queries: one location or all (the GUID "AllLocations"), each with or
     * without an item-ID LIKE search. It then maps each result row to RowData, adding location and
     * unit names from extra lookups.
     */
    private ArrayList<RowData> getRecordsFromInventoryItem(String selectedProductGUID, String selectedInventoryGUID, String selectedInventoryName, String sortingParam,String sortedBy,String limit) {
        ArrayList<RowData> arrayListRowdata = new ArrayList<>();
        // Quotes are doubled so the GUIDs can sit inside '...' literals; the search text is
        // escaped by the caller.
        selectedProductGUID = escapeQuotes(selectedProductGUID);
        selectedInventoryGUID = escapeQuotes(selectedInventoryGUID);

        String queryInventoryItem = "Select Iv.InventoryItemID as InventoryItemID,Iv.InventoryGUID as InventoryGUID, P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice , Iv.CreatedOn as CreatedOn From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID ORDER BY "+sortingParam+" "+sortedBy+"";
        String querySearchInventoryItem = "Select Iv.InventoryItemID as InventoryItemID,Iv.InventoryGUID as InventoryGUID, P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice , Iv.CreatedOn as CreatedOn From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.InventoryItemID Like '%" + searchString + "%' ) Group By Iv.InventoryItemGUID ORDER BY "+sortingParam+" "+sortedBy+"";

        String queryInventoryItemAllLocations = "Select Iv.InventoryItemID as InventoryItemID, Iv.InventoryGUID as InventoryGUID,P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice , Iv.CreatedOn as CreatedOn From Product P Join InventoryItems Iv  where P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID ORDER BY "+sortingParam+" "+sortedBy+"";
        String querySearchInventoryItemAllLocations = "Select Iv.InventoryItemID as InventoryItemID, Iv.InventoryGUID as InventoryGUID, P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice , Iv.CreatedOn as CreatedOn From Product P Join InventoryItems Iv  where P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.InventoryItemID Like '%" + searchString + "%' ) Group By Iv.InventoryItemGUID ORDER BY "+sortingParam+" "+sortedBy+"";

        // All four query texts are fully built above, with the search text in them, before one is
        // chosen here.
        String query = null ;
        if (selectedInventoryGUID.equalsIgnoreCase("AllLocations")) {
            if (searchString.length()>0 && !searchString.equalsIgnoreCase("")){
                searchString = searchString.replace("%", "/%");
                query = querySearchInventoryItemAllLocations;
            }
            else{
                query = queryInventoryItemAllLocations;
            }
        } else {
            if (searchString.length()>0 && !searchString.equalsIgnoreCase("")){
                searchString = searchString.replace("%", "/%");
                query = querySearchInventoryItem;
            }
            else{
                query = queryInventoryItem;
            }
        }

        // The LIMIT part is appended last, after ORDER BY, so the page is cut from the sorted
        // result.
        Cursor cursorInventoryItem = DBAdapter.query(query + limit, null);

        // The loop reads before it moves, so it expects the cursor to start on its first row; it
        // moves once per row.
        if (cursorInventoryItem != null && cursorInventoryItem.getCount() > 0) {
            for (int i = 0; i < cursorInventoryItem.getCount(); i++) {
                RowData rowData = new RowData();
                // Each row needs its own lookup of location name and GUID by the row's
                // InventoryGUID, so an "AllLocations" page shows the real location of each item.
                ArrayList<String> arrayListLocation = getLocationByGUID(cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("InventoryGUID")));
                String LocationName = arrayListLocation.get(0);
                String LocationGuid = arrayListLocation.get(1);

                rowData.setm_ID(cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("InventoryItemID")));

                String qtyOnHand=cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("QtyOnHand"));

                // Quantities and prices are formatted for display; the raw on-hand and sold
                // strings are kept to compute the net value.
                rowData.setmR1C1(commonMethods.quantityDecimalFormator(qtyOnHand));
                new CommonMethods(this).getAvailableQuantityFromInv(selectedProductGuid);

                rowData.setmR1C2(LocationName);

                String qtySold=cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("QtySold"));
                rowData.setmR1C3(commonMethods.quantityDecimalFormator(qtySold));

                String unitGUID = cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("UnitGUID"));
                rowData.setmR1C4(getUnit(unitGUID));

                // Net available is on hand minus sold. The formatted value is shown in the list
                // (C5) and the raw value is passed on when a row is tapped (C10).
                String netAvailable=commonMethods.subDecimal(qtyOnHand,qtySold);
                rowData.setmR1C5(commonMethods.quantityDecimalFormator(netAvailable));
                rowData.setmR1C6(commonMethods.quantityDecimalFormator(cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("UnitPurchasePrice"))));
                rowData.setmR1C7(commonMethods.quantityDecimalFormator(cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("UnitSalePrice"))));
                rowData.setmR1C8(cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("CreatedOn")));
                rowData.setmR1C9(cursorInventoryItem.getString(cursorInventoryItem.getColumnIndex("InventoryItemGUID")));
                rowData.setmR1C10(netAvailable);
                rowData.setmR1C11(LocationGuid);

                arrayListRowdata.add(rowData);

                cursorInventoryItem.moveToNext();
            }
        }
        if (cursorInventoryItem != null && !cursorInventoryItem.isClosed()){
            cursorInventoryItem.close();
        }

        return arrayListRowdata;
    }

    /**
     * Counts matching items for the pager with the same four-way query choice as
     * getRecordsFromInventoryItem, but without LIMIT.
     */
    public int getNoOfRecord(String selectedProductGUID, String selectedInventoryGUID) {
        int noOfRecords = 0;
        selectedProductGUID = escapeQuotes(selectedProductGUID);
        selectedInventoryGUID = escapeQuotes(selectedInventoryGUID);

        String queryNoOfRecordInventoryItem = "Select Count(*) as noOfRecords From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+ selectedInventoryGUID+"' AND P.ProductGUID='" + selectedProductGUID + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID";

        String queryNoOfRecordInventoryItemForSearch = "Select Count(*) as noOfRecords From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+ selectedInventoryGUID+"' AND P.ProductGUID='" + selectedProductGUID + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND (Iv.InventoryItemID Like '%" + searchString + "%' ) Group By Iv.InventoryItemGUID";

        String queryNoOfRecordInventoryItemAllLocations = "Select Count(*) as noOfRecords From Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID";
        String queryNoOfRecordInventoryItemAllLocationsForSearch = "Select Count(*) as noOfRecords From Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND (Iv.InventoryItemID Like '%" + searchString + "%' ) Group By Iv.InventoryItemGUID";

        String query = null ;
        if (selectedInventoryGUID.equalsIgnoreCase("AllLocations")) {
            if (searchString.length()>0 && !searchString.equalsIgnoreCase("")){
                searchString = searchString.replace("%", "/%");
                query = queryNoOfRecordInventoryItemAllLocationsForSearch;
            }
            else{
                query = queryNoOfRecordInventoryItemAllLocations;
            }
        } else {
            if (searchString.length()>0 && !searchString.equalsIgnoreCase("")){
                searchString = searchString.replace("%", "/%");
                query = queryNoOfRecordInventoryItemForSearch;
            }
            else{
                query = queryNoOfRecordInventoryItem;
            }
        }

        Cursor cursor = DBAdapter.query(query, null);

        // The queries group by InventoryItemGUID, so the cursor has one row per item and the row
        // count is the item total; e.g. 23 items give 23 rows, each with a Count(*) of its group.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.getString(cursor.getColumnIndex("noOfRecords")) != null) {
                noOfRecords = cursor.getCount();
            }
        }

        if (cursor != null && !cursor.isClosed()){
            cursor.close();
        }

        return noOfRecords;
    }

    /**
     * Returns the full name of the first active Unit row with this GUID, or null when the GUID is
     * null or no row matches.
     */
    private String getUnit(String unitid) {
        String unitName = null;

        if (unitid != null) {
            Cursor cur = DBAdapter.getAllRows("Unit", "UnitGUID = '" + escapeQuotes(unitid) + "' and ActiveStatus = '1' ");
            if (cur != null && cur.getCount() > 0) {
                unitName = cur.getString(cur.getColumnIndex("UnitFullName"));
            }
            if (cur != null) {
                cur.close();
            }
        }
        return unitName;
    }

    /**
     * Jumps to the page typed in page_no. It sets increment to that page and offset to offset +
     * (page - 1) * NUM_ITEMS_PAGE, so callers zero offset first.
     */
    private void performPageJump() {
        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);

        int increment = this.increment;

        int checkpageNo = 0;
        try {
            // An empty box shows a toast and puts the current page back. Non-numeric text throws
            // inside the try and is only logged.
            if (!(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals(""))) {
                checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                // Out-of-range pages keep the current page: offset is rebuilt from increment and
                // the box shows increment again, e.g. typing 9 with 5 pages.
                if (checkpageNo == 0 || checkpageNo > pageCount) {
                    Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    offset = (this.increment - 1) * NUM_ITEMS_PAGE;
                    page_no.setText("" + this.increment);
                } else {
                    // Forward jump, e.g. from page 2 to 4 with offset 0 gives increment 4 and
                    // offset 30.
                    if (checkpageNo >= this.increment) {

                        this.increment = checkpageNo;
                        offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);
                        new AsyncTaskLoadingClass().execute();
                    } else if (checkpageNo <= this.increment) {
                        if (checkpageNo >= 1) {

                            this.increment = checkpageNo;
                        }
                        offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);

                        new AsyncTaskLoadingClass().execute();
                    } else {
                        if (checkpageNo == 1) {
                            this.increment = 1;
                            offset = 0;
                            new AsyncTaskLoadingClass().execute();
                        } else {
                            this.increment = pageCount;
                            offset = ((pageCount - 1) * NUM_ITEMS_PAGE);
                            new AsyncTaskLoadingClass().execute();
                        }
                    }
                    // After a valid jump the previous button goes back to stepping from increment.
                    isGoClicked = false;
                }
            } else {
                Toast.makeText(this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
                page_no.setText("" + this.increment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Shows the pagination bar while the first visible row index grows (scrolling down) and hides
     * it when the index shrinks; equal indices change nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (prevVisibleItem != firstVisibleItem) {
            if (prevVisibleItem < firstVisibleItem) {
                linearlayout_pagination.setVisibility(View.VISIBLE);
            } else {
                linearlayout_pagination.setVisibility(View.GONE);
            }
            prevVisibleItem = firstVisibleItem;
        }
    }

    /**
     * Sets the four pager buttons from the current page. Examples: on page 1 of 3 only next and
     * last are enabled; with one page, increment 1 equals pageCount 1, so all four are off.
     */
    private void CheckEnable() {
        // With one page or less all buttons are turned off here; the checks below then set next
        // and last from pageCount and first and prev from page 1.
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
     * Reads name, category name, product number and primary image GUID of the product from the
     * first matching row. Missing values stay empty strings, so the list always has four entries.
     */
    private ArrayList<String> getDataFromProductTable(String _selProductGUID){
        ArrayList<String> arrayListproductValue = new ArrayList<>();
        String name="";
        String categoryName="";
        String productNo="";
        String primaryImageGUID="";

        Cursor cur = DBAdapter.getAllRows("Product","ProductGUID='"+escapeQuotes(_selProductGUID)+"'");
        if(cur != null && cur.getCount() > 0){

            name = cur.getString(cur.getColumnIndex("Name"));
            // The category name comes from a second lookup by the product's default category GUID.
            categoryName =  getcategory(cur.getString(cur.getColumnIndex("DefaultCategoryGUID")));
            productNo =  cur.getString(cur.getColumnIndex("ProductNumber"));
            primaryImageGUID =  cur.getString(cur.getColumnIndex("PrimaryImageGUID"));
        }
        if (cur != null) {
            cur.close();
        }
        arrayListproductValue.add(name);
        arrayListproductValue.add(categoryName);
        arrayListproductValue.add(productNo);
        arrayListproductValue.add(primaryImageGUID);
        return arrayListproductValue;
    }



    /**
     * Returns the name of the first Category row with this GUID, or an empty string when no row
     * matches.
     */
    private  String getcategory(String categoryGUID){
        String categoryName="";
        Cursor cur2 = DBAdapter.getAllRows("Category","CategoryGUID='"+escapeQuotes(categoryGUID)+"'");
        if(cur2 != null && cur2.getCount() > 0){
            categoryName  = cur2.getString(cur2.getColumnIndex("Name"));
        }
        if (cur2 != null) {
            cur2.close();
        }
        return categoryName;
    }

    /**
     * Finds the stored file row that matches both the image GUID and the product GUID and returns
     * its FileUrl, or null when there is none.
     */
    private String  getImageUrlFromStroredFile(String storedFileUrl,String ProductGUID) {

        String ImageUrl = null;
        Cursor cur = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = '" + escapeQuotes(storedFileUrl) + "' AND FileObjectGUID= '" + escapeQuotes(ProductGUID) + "'");
        if (cur != null && cur.getCount() > 0) {
            ImageUrl = cur.getString(cur.getColumnIndex("FileUrl"));
        }
        cur.close();
        return ImageUrl;
    }

    /**
     * Returns [name, GUID] of the location with this GUID, or an empty list when no Inventory row
     * matches.
     */
    public ArrayList<String> getLocationByGUID(String locationGUID) {
        ArrayList<String> _itemsList = new ArrayList<>();

        String name="";
        String SelectedLocationGUID="";

        Cursor cur = DBAdapter.query("Select InventoryGUID,Name from Inventory where InventoryGUID = '" + escapeQuotes(locationGUID) + "'", null);

        if (cur != null && cur.getCount() > 0) {
            // With several matching rows the last one read wins, since each pass overwrites name
            // and GUID.
            for (int i = 0; i < cur.getCount(); i++) {
                try {
                    name = cur.getString(cur.getColumnIndex("Name"));
                    SelectedLocationGUID = cur.getString(cur.getColumnIndex("InventoryGUID"));
                    cur.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            _itemsList.add(name );
            _itemsList.add( SelectedLocationGUID);
        }
        if (cur != null && !cur.isClosed()){
            cur.close();
        }
        return _itemsList;
    }

    /**
     * Doubles single quotes for use inside an SQL '...' literal: a'b becomes a''b. A null value
     * becomes the text "null" through String.valueOf.
     */
    private static String escapeQuotes(String value) {
        return String.valueOf(value).replace("'", "''");
    }


}
