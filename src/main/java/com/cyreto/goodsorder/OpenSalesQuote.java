/*
 * Lists open sales quotes fetched from a web service, ten per page, with a live text filter and
 * page controls. onCreate reads the user's role from the local SystemUserRole table to choose the
 * sub-user parameters, then starts OpenSalesQuoteAction, which fills a set of index-aligned
 * parallel lists, one entry per quote in each. loadList copies one page's slice into a new
 * adapter, taking it from either the full lists or the filtered search lists as ifSearched
 * selects, and keeps that page's quote IDs so a tap can open CreateQuote in edit mode. The
 * zero-based page index lives in the static increment field, which the buttons, the page field and
 * the filter all share.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Quotesales;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets Open Sales Quote Details
 */

@SuppressWarnings("rawtypes")
public class OpenSalesQuote extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private ListView open_quote_list;
    /**
     * Full result lists, filled in parallel by OpenSalesQuoteAction: index i in each list belongs
     * to the same quote, so every add, clear or read must touch all the lists used together, or
     * rows will show fields from different quotes.
     */
    private List<String> OrderNumberList, SourceLocationList, CreatedByList,
            NoOfLineItemsList, CustomerNameList, CurrencyList, NoteList,
            CreatedOnList, TransferTypeList, TrackingOnItemCount,
            TrackingOffItemCount, ModifiedByName, OrderStatusList,
            TransferOptionIDList, rowno, CreatedByID, OrderStatusId,
            Organization, BusinessUnit, SourceLocationId, DestinationLocationId,
            CurrentOrderStatusID, IsTransferred, TransferOrderID, TransferOn,
            ModifiedBy, ModifiedOn, CreatedBy, usrid, PriorityText,
            QuoteSalesIDList;

    /**
     * Filtered copies of the full lists, rebuilt on each text change and kept index-aligned the
     * same way; loadList reads these instead of the full lists while ifSearched is true.
     */
    private List<String> searchOrderNumberList, searchSourceLocationList,
            searchCreatedByList, searchNoOfLineItemsList,
            searchCustomerNameList, searchCurrencyList, searchNoteList,
            searchCreatedOnList, searchOrderStatusList,
            searchTransferOptionIDList, childSourceLocationList,
            childOrderNumberList, childCreatedByList, childNoOfLineItemsList,
            childCustomerNameList, childCurrencyList, childNoteList,
            childCreatedOnList, childTransferTypeList, childOrderStatusList,
            searchQuoteSalesIDList;

    private OpenSalesQuoteListAdapter openListAdapter;
    /**
     * Quote IDs for the rows on the current page only, in adapter order, so a list position maps
     * straight to its ID; loadList replaces it on every page change.
     */
    private List<String> pageQuoteSalesIDList = new ArrayList<>();
    private String manageorderpagestatus;
    private ImageView search_id;
    private EditText search_text;
    private RelativeLayout layout_searchbar, layout_help, layout_search_order;

    private LinearLayout linearlayout_pagination, show_pagination,
            search_bar;
    private TextView btn_prev, btn_next, btn_last, btn_first,
            display_page_no, display_page_count, page_display;
    private EditText page_no;
    private ArrayList<RowData> _itemsList = null;
    private ProgressDialog m_ProgressDialog = null;
    private CommonMethods cm;
    /**
     * Zero-based index of the page on screen, kept between 0 and pageCount - 1 by the navigation
     * handlers. Because it is static, it is shared by every instance of this activity.
     */
    public static int increment = 0;
    /**
     * Static start offset that onPostExecute uses to build the range label; in the shown code it
     * is only ever set to 0.
     */
    public static int offset = 0;
    int prevVisibleItem = 0;
    /**
     * TOTAL_LIST_ITEMS is the size of whichever list is being paged, full or filtered, and
     * pageCount is that size divided by NUM_ITEMS_PAGE, rounded up.
     */
    public int TOTAL_LIST_ITEMS = 0, pageCount;
    public int NUM_ITEMS_PAGE = 10;
    private boolean searching = false;
    boolean isGoClicked = false;
    private Handler autoSearchHandler = null;
    private TableLayout rec_not_found;
    Menu menu;
    private String transferNote, numberofItems, orderNumber, transferType, status,
            currency, customerName, createdBy, transferOptionID, orderOn,sourceLocation;
    private WebService webMethods = null;
    /**
     * Counts the records parsed in doInBackground and becomes TOTAL_LIST_ITEMS in onPostExecute.
     */
    private int totalRecordsInForm = 0;
    int pageIndex = 0;
    int pageSize = 0;
    int rowCount = 0;
    int downloadStatus = 0;
    int totalRowCount = 0;
    int pageFixedRow = 10;
    /**
     * RoleID read from SystemUserRole. onCreate derives isSubUser and subUserId from it, and both
     * are passed to getopenSalesQuotes; if no role row exists, all three stay null.
     */
    private String role;
    private String subUserId;
    private String isSubUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the views and listeners, maps the stored role to the request parameters, and
        // starts the download only when a network connection is reported. Offline, just a toast
        // appears and the lists stay null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_sales_quote);
        setUpToolbar();
        setTitle("Open Sales Quote");

        cm = new CommonMethods(this);
        webMethods = new WebService(this);

        open_quote_list = (ListView) findViewById(R.id.open_quote_list);
        search_id = (ImageView) findViewById(R.id.image_search);
        layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
        layout_search_order = (RelativeLayout) findViewById(R.id.layout_search_order);
        linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
        show_pagination = (LinearLayout) findViewById(R.id.show_pagination);
        btn_prev = (TextView) findViewById(R.id.prev);
        btn_next = (TextView) findViewById(R.id.next);
        btn_first = (TextView) findViewById(R.id.first);
        btn_last = (TextView) findViewById(R.id.last);
        display_page_no = (TextView) findViewById(R.id.display_page_no);
        display_page_count = (TextView) findViewById(R.id.display_page_count);
        page_display = (TextView) findViewById(R.id.display_page);
        page_no = (EditText) findViewById(R.id.jump_onpage_edittext);

        search_bar = (LinearLayout) findViewById(R.id.search_bar);
        search_text = (EditText) findViewById(R.id.search_text);

        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        page_no.setOnClickListener(this);


        // RoleID is read only when the table has at least one row; the cursor is closed either
        // way.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
        // Map the user's role to the sub-user parameters sent to the web service
        if (role != null && !role.equalsIgnoreCase("")) {
            // Roles 1 and 2 send "false" with the role as subUserId, role 4 sends "false" with an
            // empty ID, roles 3 and 5 to 8 send "true" with the role, and any other value sends
            // "true" with an empty ID.
            if (role.equals("1")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("2")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("3")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("4")) {
                isSubUser = "false";
                subUserId = "";
            } else if (role.equals("5")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("6")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("7")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("8")) {
                isSubUser = "true";
                subUserId = role;
            } else {
                isSubUser = "true";
                subUserId = "";
            }
        }

        NetInfo net = new NetInfo(this);
        if (net.isConnected()) {
            new OpenSalesQuoteAction().execute();
        } else {
            Toast.makeText(OpenSalesQuote.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
        }


        // The position is an index within the current page's adapter, which matches
        // pageQuoteSalesIDList because loadList builds both together; the chosen ID opens
        // CreateQuote in edit mode.
        open_quote_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                closeOptionsMenu();
                Intent intent = new Intent(OpenSalesQuote.this, CreateQuote.class);
                intent.putExtra("EDIT_MODE", true);
                intent.putExtra("QuoteSalesIDList", pageQuoteSalesIDList.get(position));
                startActivity(intent);
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {

            private String beforeTextChange = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Any pending autoSearchRunnable is cancelled before each edit, so a delayed
                // search cannot fire for text that has since changed.
                beforeTextChange = s.toString();
                if (autoSearchHandler != null)
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                autoSearchHandler = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // OrderNumberList stays null when no download was started, as when offline, and
                // the search lists are also created only in onPreExecute, so filtering is skipped
                // until then.
                if (OrderNumberList == null) {
                    return;
                }
                searchOrderNumberList.clear();
                searchQuoteSalesIDList.clear();
                searchSourceLocationList.clear();
                searchCustomerNameList.clear();
                searchCreatedOnList.clear();
                searchNoOfLineItemsList.clear();
                searchOrderStatusList.clear();
                searchNoteList.clear();
                searchTransferOptionIDList.clear();
                searchCreatedByList.clear();
                searchCurrencyList.clear();

                // Case-insensitive substring match on order number, note, creator and customer
                // name; null or empty fields become "" so they match only an empty search. An
                // empty search text matches every row, so clearing the field shows all rows
                // through the search lists.
                for (int i = 0; i < OrderNumberList.size(); i++) {
                    String orderNumberStr = OrderNumberList.get(i).toLowerCase();
                    String searchTxt = s.toString().toLowerCase();
                    String notesStr = "";
                    String createdByStr = "";
                    String customerNameStr = "";
                    try {
                        if ((NoteList.get(i) != null) && (!NoteList.get(i).equals(""))) {
                            notesStr = NoteList.get(i).toLowerCase();
                        }
                        if ((CreatedByList.get(i) != null) && (!CreatedByList.get(i).equals(""))) {
                            createdByStr = CreatedByList.get(i).toLowerCase();
                        }
                        if ((CustomerNameList.get(i) != null) && (!CustomerNameList.get(i).equals(""))) {
                            customerNameStr = CustomerNameList.get(i).toLowerCase();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean match = orderNumberStr.contains(searchTxt) || notesStr.contains(searchTxt) || createdByStr.contains(searchTxt) ||
                            customerNameStr.contains(searchTxt);

                    if (match) {
                        searchOrderNumberList.add(OrderNumberList.get(i));
                        searchSourceLocationList.add(SourceLocationList.get(i));
                        searchCreatedByList.add(CreatedByList.get(i));
                        searchCustomerNameList.add(CustomerNameList.get(i));
                        searchCreatedOnList.add(CreatedOnList.get(i));
                        searchNoOfLineItemsList.add(NoOfLineItemsList.get(i));
                        searchCurrencyList.add(CurrencyList.get(i));
                        searchOrderStatusList.add(OrderStatusList.get(i));
                        searchNoteList.add(NoteList.get(i));
                        searchTransferOptionIDList.add(TransferOptionIDList.get(i));
                        searchQuoteSalesIDList.add(QuoteSalesIDList.get(i));
                    }
                }
                // When nothing matches, a toast appears and the full list is shown again from
                // page one.
                if (searchOrderNumberList.size() > 0) {
                    ifSearched = true;
                    TOTAL_LIST_ITEMS = searchOrderNumberList.size();
                } else {
                    Toast.makeText(OpenSalesQuote.this, "No Records Found for " + s.toString() + " !!!", Toast.LENGTH_SHORT).show();
                    ifSearched = false;
                    TOTAL_LIST_ITEMS = OrderNumberList.size();
                }
                // Example: 23 matches gives 23 % 10 = 3, so pageCount = 2 + 1 = 3; exactly 20
                // matches gives 2. The filter always restarts at page 0.
                final int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
                pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + (val == 0 ? 0 : 1);
                increment = 0;
                loadList(0);
            }
        });
        page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action is handled; returning false lets the keyboard's default
                // handling continue.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // Empty or non-numeric input becomes 0 and is rejected with the check below.
                    // Accepted values run from 1 to pageCount.
                    int sss;
                    try {
                        sss = page_no.getText().toString().trim().equals("") ? 0 : Integer.parseInt(page_no.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        sss = 0;
                    }
                    if ((sss <= 0) || (sss > pageCount) || (page_no.getText().toString().trim().equals(""))) {
                        Toast.makeText(OpenSalesQuote.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    } else {
                        // The field is one-based but increment is zero-based, so entering 3 loads
                        // page index 2, which is rows 20 to 29.
                        increment = sss - 1;
                        loadList(sss - 1);
                    }
                }
                return false;
            }
        });
        search_id.setOnClickListener(this);
    }

    /**
     * Wires the toolbar's up arrow to backClick, and only when the layout contains toolbar2.
     */
    private void setUpToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null){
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

    private void backClick(){
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing Quotes activity forward and removes
        // activities above it; this activity then finishes itself.
        Intent intent = new Intent(OpenSalesQuote.this, Quotes.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed and returns true; every other key returns false so the
        // system handles it.
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();

            backClick();
            result = true;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Pending search callbacks are removed so the runnable cannot click views after the
        // activity is destroyed.
        if (autoSearchHandler != null)
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        autoSearchHandler = null;
        super.onDestroy();
    }

    /**
     * Clears its own handler reference, triggers the search icon's click listener, which is this
     * activity's onClick, and then sets increment to 1 and offset to 0.
     */
    private Runnable autoSearchRunnable = new Runnable() {

        @Override
        public void run() {
            if (autoSearchHandler != null)
                autoSearchHandler.removeCallbacks(this);
            autoSearchHandler = null;
            search_id.performClick();
            increment = 1;
            offset = 0;
        }
    };

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity, adjusts increment, and reloads that
        // page. Previous stops at 0 and next stops at pageCount - 1, so at either end the same
        // page is just reloaded.
        if (v == btn_first) {
            increment = 0;
            System.out.println("increment = " + increment);
            loadList(increment);
        }
        if (v == btn_prev) {
            if (increment > 0) {
                increment--;
            }
            System.out.println("increment = " + increment);

            loadList(increment);
        }
        if (v == btn_next) {
            System.out.println("v = " + v);
            if (increment < pageCount - 1) {
                increment++;
            }
            loadList(increment);
            System.out.println("increment = " + increment);
        }
        if (v == btn_last) {
            // Last jumps to the final page index; with 23 rows, pageCount is 3 and increment
            // becomes 2, which shows rows 21 to 23.
            increment = (pageCount - 1);
            System.out.println("increment = " + increment);

            loadList(increment);
        }
    }

    /**
     * Background fetch of open quotes: onPreExecute creates fresh lists and shows a progress
     * dialog, doInBackground calls the service and fills the full lists, and onPostExecute sets
     * the paging totals and shows the first page or the empty or error state. A null result means
     * success; otherwise it holds the message to show.
     */
    public class OpenSalesQuoteAction extends AsyncTask<String, Void, String> {
        String errorMsg = null;
        private ProgressDialog m_ProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so every list exists before a
            // filter or the parser touches it; a new run starts from empty lists.
            OrderNumberList = new ArrayList<String>();
            searchOrderNumberList = new ArrayList<String>();

            QuoteSalesIDList = new ArrayList<String>();
            searchQuoteSalesIDList = new ArrayList<String>();

            SourceLocationList = new ArrayList<String>();
            searchSourceLocationList = new ArrayList<String>();

            CreatedByList = new ArrayList<String>();
            searchCreatedByList = new ArrayList<String>();

            CurrencyList = new ArrayList<String>();
            searchCurrencyList = new ArrayList<String>();

            NoOfLineItemsList = new ArrayList<String>();
            searchNoOfLineItemsList = new ArrayList<String>();

            CustomerNameList = new ArrayList<String>();
            searchCustomerNameList = new ArrayList<String>();

            NoteList = new ArrayList<String>();
            searchNoteList = new ArrayList<String>();

            CreatedOnList = new ArrayList<String>();
            searchCreatedOnList = new ArrayList<String>();

            TransferTypeList = new ArrayList<String>();

            OrderStatusList = new ArrayList<String>();
            searchOrderStatusList = new ArrayList<String>();

            TransferOptionIDList = new ArrayList<String>();
            searchTransferOptionIDList = new ArrayList<String>();
            // The page only requests quotes with the "Open" status, passed as the first service
            // argument.
            manageorderpagestatus = "Open";

            prevVisibleItem = 0;

            try {

                m_ProgressDialog = new ProgressDialog(OpenSalesQuote.this);
                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it.
                m_ProgressDialog.setCancelable(false);
                m_ProgressDialog.setMessage("Please wait...");
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressWarnings("null")
        @Override
        protected String doInBackground(String... params) {
            boolean isJsonResponse;

            JsonResponse openquoteResponse = webMethods.getopenSalesQuotes(manageorderpagestatus,isSubUser,subUserId,null);

            if (openquoteResponse != null) {
                // Only the first Response entry's status is checked.
                ResStatus openQuotesResponseStatus = openquoteResponse.ResponseCollection.Response.get(0).ResStatus;
                // Error code 550: session expired, renew it and retry once
                if (openQuotesResponseStatus.IsError.equalsIgnoreCase("true")
                        && openQuotesResponseStatus.Error.ErrCode.equals("550")
                        && (new NetInfo(OpenSalesQuote.this).isConnected())){
                    CommonMethods cm = new CommonMethods(OpenSalesQuote.this);
                    isJsonResponse = cm.RenewSession();
                    if (isJsonResponse) {
                        // The request is repeated just once and only if RenewSession reports
                        // success; any error in the second reply falls through to the error branch
                        // below.
                        openquoteResponse = webMethods.getopenSalesQuotes(manageorderpagestatus,isSubUser,subUserId,null);
                    }
                }
            }

            if (openquoteResponse != null) {
                ResponseCollection responseCollection = openquoteResponse.ResponseCollection;

                String isError = responseCollection.Response.get(0).ResStatus.IsError;
                // The rows are parsed only when IsError is exactly "false"; any other value,
                // including null, takes the service's ErrMsg as the result.
                if (isError != null && isError.equals("false")) {
                    errorMsg = null;
                    ArrayList<Quotesales> quotesales = null;
                    try {
                        // A missing ResData or quotesale object raises an exception here, which
                        // leaves quotesales null, so it is handled like an empty reply.
                        quotesales = responseCollection.Response.get(0).ResData.quotesale.quotesales;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (quotesales != null && quotesales.size() > 0) {
                        for (int i = 0; i < quotesales.size(); i++) {
                            Quotesales resValues = quotesales.get(i);
                            totalRecordsInForm++;
                            orderNumber = resValues.OrderNumber;
                            OrderNumberList.add(orderNumber);

                            QuoteSalesIDList.add(resValues.QuoteSalesID);

                            // Despite the list names, SourceLocationList holds the QuoteOn
                            // timestamp, OrderStatusList holds TotalAmountPayable and
                            // TransferOptionIDList holds ConvertedSalesOrderID; the adapter
                            // receives them in those slots.
                            sourceLocation = resValues.QuoteOn;
                            CommonMethods cm = new CommonMethods(OpenSalesQuote.this);
                            // Both timestamps pass through showDateTimeSpecificTimeZone before
                            // storage, so the lists hold display strings rather than raw service
                            // values.
                            String srcLoc = cm.showDateTimeSpecificTimeZone(sourceLocation);
                            SourceLocationList.add(srcLoc);
                            createdBy = resValues.CreatedBy;
                            CreatedByList.add(createdBy);
                            numberofItems = resValues.NoOfLineItems;
                            NoOfLineItemsList.add(numberofItems);
                            customerName = resValues.CustomerName;
                            CustomerNameList.add(customerName);
                            currency = resValues.HtmlCurrencyCode;
                            CurrencyList.add(currency);
                            transferNote = resValues.Note;
                            NoteList.add(transferNote);
                            status = resValues.TotalAmountPayable;
                            OrderStatusList.add(status);
                            orderOn = resValues.CreatedOn;
                            String crtOn = new CommonMethods(OpenSalesQuote.this).showDateTimeSpecificTimeZone(orderOn);
                            CreatedOnList.add(crtOn);
                            transferOptionID = resValues.ConvertedSalesOrderID;
                            TransferOptionIDList.add(transferOptionID);

                        }
                        System.out.println("values" + OrderNumberList + SourceLocationList + NoOfLineItemsList + CustomerNameList + NoteList+OrderStatusList+CreatedOnList);
                    }else {
                        totalRecordsInForm = 0;
                    }
                } else {
                    errorMsg = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
                }
            } else {
                // A null response, even after the renewal attempt, is reported with the
                // connectivity message.
                errorMsg = getString(R.string.check_internate);
            }
            return errorMsg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Example: 7 records gives 7 % 10 = 7, so pageCount = 0 + 1 = 1; 0 records gives 0
            // pages.
            TOTAL_LIST_ITEMS = totalRecordsInForm;
            final int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
            pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + (val == 0 ? 0 : 1);
            if (m_ProgressDialog != null) {
                if (m_ProgressDialog.isShowing()) {
                    m_ProgressDialog.dismiss();
                }
            }
            // An error shows a dialog and leaves the list and pager unchanged.
            if (result != null) {
                CommonMethods cm = new CommonMethods(OpenSalesQuote.this);
                cm.showDialog(result);
            } else {
                // With no records the list and pager are hidden and the not-found table is shown.
                if (totalRecordsInForm == 0) {
                    open_quote_list.setVisibility(View.GONE);
                    rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
                    rec_not_found.setVisibility(View.VISIBLE);
                    show_pagination.setVisibility(View.GONE);
                } else {
                    open_quote_list.setVisibility(View.VISIBLE);
                    increment = 0;
                    loadList(0);
                    findViewById(R.id.rec_not_found).setVisibility(View.GONE);
                    show_pagination.setVisibility(View.VISIBLE);
                    page_display.setText("Page ");
                    page_no.setText("" + (increment + 1));
                    page_no.setSelection(page_no.getText().length());
                    display_page_no.setText(" of " + pageCount);
                    int abc;
                    // The upper end of the range is capped at the total: with offset 0 and 7
                    // records the label reads "1 to 7 out of 7", and with 23 it reads "1 to 10 out
                    // of 23".
                    if (TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE)) {
                        abc = TOTAL_LIST_ITEMS;// Set Maximum Range to Size of the
                        // Array
                    } else {
                        abc = offset + NUM_ITEMS_PAGE;
                    }
                    display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
                    CheckEnable();
                }
            }
        }
    }

    /**
     * Chooses the source loadList pages from: true after a filter finds matches, false after a
     * filter finds none.
     */
    boolean ifSearched = false;

    /**
     * The scroll callbacks are empty; paging comes only from the buttons and the page field.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * Empty; taps on the list go to the anonymous listener set in onCreate.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long arg3) {
    }

    private void CheckEnable() {

    }

    /**
     * Builds page number, counted from zero, from rows number * 10 up to number * 10 + 9 and skips
     * any index past the end. Example: page 2 of 23 rows copies indexes 20 to 22, so counter is 3
     * and the label reads "21 to 23 out of 23".
     */
    private void loadList(int number) {
        int start = number * NUM_ITEMS_PAGE;
        int counter = 0;
        ArrayList<String> childOrderNumberList = new ArrayList<>();
        ArrayList<String> childSourceLocationList = new ArrayList<>();
        ArrayList<String> childCreatedByList = new ArrayList<>();
        ArrayList<String> childNoOfLineItemsList = new ArrayList<>();
        ArrayList<String> childNoteList = new ArrayList<>();
        ArrayList<String> childCreatedOnList = new ArrayList<>();
        ArrayList<String> childOrderStatusList = new ArrayList<>();
        ArrayList<String> childTransferOptionIDList = new ArrayList<>();
        ArrayList<String> childCustomerNameList = new ArrayList<>();
        ArrayList<String> childCurrencyList = new ArrayList<>();
        ArrayList<String> childQuoteSalesIDList = new ArrayList<>();
        childOrderNumberList.clear();
        childSourceLocationList.clear();
        childCreatedByList.clear();
        childNoOfLineItemsList.clear();
        childCustomerNameList.clear();
        childNoteList.clear();
        childCurrencyList.clear();
        childCreatedOnList.clear();
        childOrderStatusList.clear();
        childTransferOptionIDList.clear();

        // The filtered branch reports the search list's size as the total, while the other branch
        // uses TOTAL_LIST_ITEMS.
        if (ifSearched) {
            start = number * NUM_ITEMS_PAGE;
            for (int i = start; i < NUM_ITEMS_PAGE + start; i++) {
                // Skip indexes past the end of the list
                if (i < searchOrderNumberList.size()) {
                    childOrderNumberList.add(searchOrderNumberList.get(i));
                    childSourceLocationList.add(searchSourceLocationList.get(i));
                    childCreatedByList.add(searchCreatedByList.get(i));
                    childNoOfLineItemsList.add(searchNoOfLineItemsList.get(i));
                    childCustomerNameList.add(searchCustomerNameList.get(i));
                    childCurrencyList.add(searchCurrencyList.get(i));
                    childNoteList.add(searchNoteList.get(i));
                    childCreatedOnList.add(searchCreatedOnList.get(i));
                    childOrderStatusList.add(searchOrderStatusList.get(i));
                    childTransferOptionIDList.add(searchTransferOptionIDList.get(i));
                    childQuoteSalesIDList.add(searchQuoteSalesIDList.get(i));
                    counter++;
                }
            }
            page_display.setText("Page ");
            page_no.setText("" + (number + 1));
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            display_page_count.setText((start + 1) + " to " + (start + counter) + " out of " + searchOrderNumberList.size());
        } else {

            System.out.println("childOrderStatusList = " + childOrderStatusList);

            start = number * NUM_ITEMS_PAGE;
            for (int i = start; i < NUM_ITEMS_PAGE + start; i++) {
                // Skip indexes past the end of the list
                if (i < OrderNumberList.size()) {
                    childOrderNumberList.add(OrderNumberList.get(i));
                    childSourceLocationList.add(SourceLocationList.get(i));
                    childCreatedByList.add(CreatedByList.get(i));
                    childNoOfLineItemsList.add(NoOfLineItemsList.get(i));
                    childCustomerNameList.add(CustomerNameList.get(i));
                    childNoteList.add(NoteList.get(i));
                    childCurrencyList.add(CurrencyList.get(i));
                    childCreatedOnList.add(CreatedOnList.get(i));
                    childOrderStatusList.add(OrderStatusList.get(i));
                    childTransferOptionIDList.add(TransferOptionIDList.get(i));
                    childQuoteSalesIDList.add(QuoteSalesIDList.get(i));
                    counter++;
                }
            }
            page_display.setText("Page ");
            page_no.setText("" + (number + 1));
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            display_page_count.setText((start + 1) + " to " + (start + counter) + " out of " + TOTAL_LIST_ITEMS);
        }
        System.out.println("childOrderNumberList ============================ " + childOrderNumberList);
        // The adapter gets every page list except the quote IDs, which are kept apart in
        // pageQuoteSalesIDList for the item click handler.
        openListAdapter = new OpenSalesQuoteListAdapter(OpenSalesQuote.this, childOrderNumberList, childSourceLocationList,
                childCreatedByList,childNoOfLineItemsList, childCustomerNameList, childNoteList, childCreatedOnList, childOrderStatusList,
                childTransferOptionIDList, childCurrencyList);
        pageQuoteSalesIDList = childQuoteSalesIDList;
        // A new adapter is set on each call, so the list always shows just the current page's
        // slice.
        open_quote_list.setAdapter(openListAdapter);
        openListAdapter.notifyDataSetChanged();
    }
}
