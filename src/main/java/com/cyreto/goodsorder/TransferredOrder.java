/*
 * Shows the transferred orders fetched from a web service, ten per page, with a filter on order
 * number. onCreate wires the views, maps the stored user role to the sub-user flag and id sent
 * with the request, and starts TransferredOrderAction when the device is online. That task
 * rebuilds one string list per order field, with the same index meaning the same order in every
 * list, fills them in doInBackground, then computes the page count and shows the first page.
 * loadList copies one page of rows, from either the full lists or the filtered search lists, into
 * a new TransferredOrderListAdapter. The paging buttons, the page box and the search box all set
 * the static increment and pageCount and then call loadList.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.Transferorders;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the four paging buttons, the page box and the search
 * icon, but onClick reacts only to the paging buttons; the item-click and scroll callbacks it
 * implements have empty bodies.
 */
public class TransferredOrder extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
    private ArrayList<RowData> _itemsList = null;
    private TransferredOrderAdapter m_adapter;
    private TransferredOrderListAdapter transferredListAdapter;
    private ProgressDialog m_ProgressDialog = null;

    private TextView btn_prev, btn_next, btn_first, btn_last, page_display, display_page_no, display_page_count;
    private LinearLayout show_pagination;
    private LinearLayout linearlayout_pagination;
    private RelativeLayout layout_searchbar, layout_search_order, layout_help;
    private TableLayout rec_not_found;
    int prevVisibleItem = 0;

    int pageSize = 0;
    /**
     * Number of rows being paged: set to the fetched record count in onPostExecute and to the
     * match count after a search that finds rows; pageCount is derived from it.
     */
    public int TOTAL_LIST_ITEMS = 0;
    /**
     * Page size used both by loadList to cut a page out of the lists and by the page-count
     * rounding.
     */
    public int NUM_ITEMS_PAGE = 10;
    private EditText page_no, search_text;
    private ListView transferred_list;
    Menu menu;
    private CommonMethods cm;

    /**
     * Static, so the current page and offset are shared by every instance of this screen; a load
     * starts again at the first page. increment is the zero-based page index that loadList, the
     * paging buttons and the page box all work from.
     */
    public static int increment = 0, offset = 0;
    /**
     * Ceiling of TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE, for example 23 rows give 3 pages; it is the
     * upper bound for next, last and the page box, and stays 0 until the task or a search sets it.
     */
    public int pageCount = 0;

    private LinearLayout search_bar;
    private ImageView search_id;
    private boolean searching = false;
    boolean isGoClicked = false;
    /**
     * Stays null unless autoSearchRunnable is posted on a handler; beforeTextChanged, onDestroy
     * and the runnable itself remove any pending callback and null the field again.
     */
    private Handler autoSearchHandler = null;
    /**
     * The full-result lists are parallel: doInBackground appends one entry per order to each, so
     * index i in every list describes the same order, and loadList and the filter read them by
     * that shared index.
     */
    private List<String> OrderNumberList, SourceLocationList, CreatedByList, DestinationLocationList, NoteList, childCreatedByList, NoOfStocksList;
    private List<String> CreatedOnID, IsTransferred, CreatedByID, BusinessUnit, Organization, ModifiedBy, ModifiedByName, ModifiedOn, OrderStatusId, PriorityText, CurrentOrderStatusID, TransferOrderID, SourceLocationId, DestinationLocationId;
    private List<String> CreatedOnList, TransferOnList, NoOfLineItemsList, OrderStatusList,TransferOptionIDList;
    /**
     * Filtered copies of the full lists, holding only the rows whose order number matched the
     * search text, kept parallel by the same index rule.
     */
    private List<String> searchOrderNumberList, searchSourceLocationList, searchCreatedByList, searchDestinationLocationList, searchNoteList, searchCreatedOnList, searchTransferOnList, searchNoOfLineItemsList, searchOrderStatusList,searchTransferOptionIDList;
    private List<String> rowno, usrid, TrackingOnItemCount, TrackingOffItemCount, TransferTypeList, searchNoOfStocksList;
    private List<String> childCreatedOnList, childNoOfLineItemsList;
    private String orderNumber, createdBy, destinationLocation, transferNote, numberofItems, transferOn, createdOn, status, sourceLocation, transferType, numberofStocks, manageorderpagestatus, transferOptionID;
    private String subUserId, isSubUser, role;

    private int totalRecordsInForm = 0;
    private WebService webMethods = null;
    /**
     * Makes loadList read the search lists instead of the full lists; it is set only when a filter
     * finds matches, so once true it stays true for this instance.
     */
    boolean ifSearched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferred_order);

        /* -- set toolbar -- */
        setUpToolbar();
        setTitle(("Transferred Order"));

        cm = new CommonMethods(this);
        webMethods = new WebService(this);
        transferred_list = (ListView)findViewById(R.id.transferred_list);
        search_id = (ImageView)findViewById(R.id.image_search);
        layout_searchbar = (RelativeLayout)findViewById(R.id.layout_searchbar);
        layout_search_order = (RelativeLayout)findViewById(R.id.layout_search_order);

        linearlayout_pagination = (LinearLayout)findViewById(R.id.linearlayout_pagination);
        show_pagination = (LinearLayout)findViewById(R.id.show_pagination);
        btn_prev = (TextView)findViewById(R.id.prev);
        btn_next = (TextView)findViewById(R.id.next);
        btn_first = (TextView)findViewById(R.id.first);
        btn_last = (TextView)findViewById(R.id.last);
        display_page_no = (TextView)findViewById(R.id.display_page_no);
        display_page_count = (TextView)findViewById(R.id.display_page_count);
        page_display = (TextView)findViewById(R.id.display_page);
        page_no = (EditText)findViewById(R.id.jump_onpage_edittext);
        search_bar = (LinearLayout)findViewById(R.id.search_bar);
        search_text = (EditText)findViewById(R.id.search_text);

        btn_first.setOnClickListener((View.OnClickListener) this);
        btn_last.setOnClickListener((View.OnClickListener) this);
        btn_next.setOnClickListener((View.OnClickListener) this);
        btn_prev.setOnClickListener((View.OnClickListener) this);
        page_no.setOnClickListener((View.OnClickListener) this);

        // The role comes from the RoleID column of the SystemUserRole table, read only when the
        // cursor has rows; the cursor is closed whether or not it had any.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null)
        {
            if (curRole.getCount() > 0)
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            curRole.close();
        }
        // Roles 1 and 2 send isSubUser "false" with the role as subUserId, role 4 sends "false"
        // with an empty id, roles 3, 5, 6, 7 and 8 send "true" with the role, and any other
        // non-empty role sends "true" with an empty id; with no role both fields stay null and go
        // to the web call that way.
        if(role!=null && !role.equalsIgnoreCase(""))
        {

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
        // Offline, the task is not started, so the order lists stay null and the search box does
        // nothing.
        if (new NetInfo(this).isConnected())
        {
            new TransferredOrderAction().execute();
        }
        else
        {
            Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
        }


        // Tapping a row only closes the options menu.
        transferred_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                closeOptionsMenu();
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            private String beforeTextChange = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels any pending autoSearchRunnable before the text changes.
                beforeTextChange = s.toString();

                if (autoSearchHandler != null) {
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lists are created in the task's onPreExecute, so text typed before the task
                // has started is ignored.
                if (OrderNumberList == null) {
                    return;
                }
                // The search lists are emptied first so each text change filters from the full
                // lists afresh rather than narrowing the previous result.
                try {
                    searchOrderNumberList.clear();
                    searchSourceLocationList.clear();
                    searchDestinationLocationList.clear();
                    searchCreatedByList.clear();
                    searchCreatedOnList.clear();
                    searchNoOfLineItemsList.clear();
                    searchOrderStatusList.clear();
                    searchNoteList.clear();
                    searchTransferOptionIDList.clear();
                    searchTransferOnList.clear();
                    searchNoOfStocksList.clear();



                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Case-insensitive substring match on the order number only; an empty text is
                // contained in every string, so clearing the box puts every row back into the
                // search lists.
                for (int i = 0; i < OrderNumberList.size(); i++) {

                    String s1 = OrderNumberList.get(i);
                    s1 = s1.toLowerCase();
                    String s2=s.toString();
                    s2 = s2.toLowerCase();

                    if (s1.contains(s2)) {

                        searchOrderNumberList.add(OrderNumberList.get(i));
                        searchSourceLocationList.add(SourceLocationList.get(i));
                        searchCreatedByList.add(CreatedByList.get(i));
                        searchDestinationLocationList.add(DestinationLocationList.get(i));
                        searchCreatedOnList.add(CreatedOnList.get(i));
                        searchNoOfLineItemsList.add(NoOfLineItemsList.get(i));
                        searchOrderStatusList.add(OrderStatusList.get(i));
                        searchNoteList.add(NoteList.get(i));
                        searchTransferOptionIDList.add(TransferOptionIDList.get(i));
                        searchTransferOnList.add(TransferOnList.get(i));
                        searchNoOfStocksList.add(NoOfStocksList.get(i));

                    }


                }
                // On matches the paging switches to the search lists and restarts at page one; for
                // example 23 matches give 23 % 10 = 3, so val becomes 1 and pageCount = 2 + 1 = 3.
                if (searchOrderNumberList.size() > 0)
                {
                    ifSearched = true;
                    TOTAL_LIST_ITEMS = searchOrderNumberList.size();
                    int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
                    val = val == 0 ? 0 : 1;
                    pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
                    increment = 0;
                    loadList(0);

                }
                else
                {
                    // With no matches only a toast is shown; ifSearched, pageCount and the
                    // displayed page are left as they were, while the search lists are now empty.
                    Toast.makeText(TransferredOrder.this, "No Records Found for " +s + " !!!", Toast.LENGTH_SHORT).show();

                }


            }
        });


        page_no.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                // Only the IME "Go" action jumps; an empty box counts as page 0 and is rejected
                // like any number outside 1 to pageCount.
                if (actionId == EditorInfo.IME_ACTION_GO){
                    String pageText = page_no.getText().toString().trim();
                    int sss = pageText.equals("") ? 0 : Integer.parseInt(pageText);
                    if (sss == 0 || sss > pageCount || page_no.getText().toString().trim().equals("")){
                        Toast.makeText(TransferredOrder.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    }else{
                        // The box shows pages from 1 but increment is zero-based, so typing 3 sets
                        // increment to 2 and loads the rows from index 20.
                        increment = sss - 1;
                        loadList(Integer.parseInt(page_no.getText().toString())-1);
                        System.out.println("sss");
                    }
                }
                // Returning false lets the keyboard go on with its default handling of the action.
                return false;
            }});


        search_id.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each button moves the zero-based increment and reloads that page; prev stops at 0 and
        // next stops at pageCount - 1, so with 3 pages pressing next on the last page reloads page
        // 3 again.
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
            // Last jumps straight to the final zero-based page, pageCount - 1.
            increment = pageCount - 1;
            System.out.println("increment = " + increment);
            loadList(increment);

        }

    }


    /**
     * The toolbar back arrow is only wired when the layout has the toolbar2 view.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            //show back button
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
     * Returns to BulkTransfer with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
     * existing BulkTransfer instance, and finishes this screen.
     */
    private void backClick() {

        Intent intent = new Intent(this, BulkTransfer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDownReturned = false;
        // Back is consumed here and routed through backClick; any other key returns false without
        // calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            backClick();
            isKeyDownReturned = true;
        }
        return isKeyDownReturned;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending search callback so it cannot run after the activity is gone.
        if (autoSearchHandler != null) {
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        }
        autoSearchHandler = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Row adapter for the transferred_list layout; it inflates a new row only when no recycled
     * view is passed in and otherwise reuses convertView.
     */
    private class TransferredOrderAdapter extends ArrayAdapter<RowData> {

        private ArrayList<RowData> items;
        private boolean showDisabledPopup = false;

        public TransferredOrderAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.transferred_list, null);
            }


            // Reads the row by position from the list handed to the constructor.
            RowData row = items.get(position);

            if(row != null) {
                TextView order = (TextView)view.findViewById(R.id.order_transferred);
                TextView order_number=(TextView)view.findViewById(R.id.order_number_transferred);
                TextView sl = (TextView)view.findViewById(R.id.sl_transferred);
                TextView sl_name = (TextView)view.findViewById(R.id.sl_name_transferred);
                TextView items = (TextView)view.findViewById(R.id.items_transferred);
                TextView item_number=(TextView)view.findViewById(R.id.item_number_transferred);
                TextView dl = (TextView)view.findViewById(R.id.dl_transferred);
                TextView dl_name = (TextView)view.findViewById(R.id.dl_name_transferred);
                TextView toNote = (TextView)view.findViewById(R.id.transfer_note_transferred);
                TextView toNoteName = (TextView)view.findViewById(R.id.transfer_noteName_transferred);
                TextView on = (TextView)view.findViewById(R.id.order_on_transferred);
                TextView order_date=(TextView)view.findViewById(R.id.order_date_transferred);
                TextView status = (TextView)view.findViewById(R.id.status_transferred);
                TextView status_type = (TextView)view.findViewById(R.id.status_type_transferred);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            return view;
        }
    }


    private void CheckEnable()
    {

    }
    /**
     * When run, removes itself from the handler, clears the handler, triggers the search icon's
     * click, then sets increment to 1 and offset to 0.
     */
    private Runnable autoSearchRunnable = new Runnable() {
        @Override
        public void run() {

            if (autoSearchHandler != null) {
                autoSearchHandler.removeCallbacks(this);

            }

            autoSearchHandler = null;

            search_id.performClick();
            increment = 1;

            offset = 0;


        }
    };

    /**
     * Builds the page with zero-based index number: it copies up to NUM_ITEMS_PAGE rows from the
     * chosen set of parallel lists into fresh lists, updates the paging labels and replaces the
     * list adapter.
     */
    private void loadList(int number) {

        ArrayList<String> child_OrderNumberList = new ArrayList<String>();
        ArrayList<String> child_SourceLocationList = new ArrayList<String>();
        ArrayList<String> child__NoOfLineItemsListList = new ArrayList<String>();
        ArrayList<String> child_DestinationLocationList = new ArrayList<String>();
        ArrayList<String> child_CreatedByList = new ArrayList<String>();
        ArrayList<String> child_NoteList = new ArrayList<String>();
        ArrayList<String> child_CreatedOnList = new ArrayList<String>();
        ArrayList<String> childOrderStatusList = new ArrayList<String>();
        ArrayList<String> childTransferOptionIDList=new ArrayList<String>();
        ArrayList<String> childNoOfStocksList = new ArrayList<String>();
        ArrayList<String> child_TransferOnList = new ArrayList<String>();


        int valCounter = 0;
        child_OrderNumberList.clear();
        child_SourceLocationList.clear();
        child__NoOfLineItemsListList.clear();
        child_CreatedByList.clear();
        child_DestinationLocationList.clear();
        child_NoteList.clear();
        child_CreatedOnList.clear();
        childOrderStatusList.clear();
        childTransferOptionIDList.clear();
        childNoOfStocksList.clear();
        child_TransferOnList.clear();

        System.out.println("childOrderStatusList = " + childOrderStatusList);

        // ifSearched picks the filtered lists, otherwise the full lists; both branches slice and
        // label the page the same way.
        if (ifSearched) {

            // Indexes past the end are skipped, so a short last page is allowed: with 23 rows and
            // number 2, start is 20, rows 20 to 22 are copied, valCounter is 3 and the label reads
            // "21 to 23 out of 23".
            int start = number * NUM_ITEMS_PAGE;
            for (int i = start; i < (start) + NUM_ITEMS_PAGE; i++) {
                if (i < searchOrderNumberList.size()) {
                    child_OrderNumberList.add(searchOrderNumberList.get(i));
                    child_SourceLocationList.add(searchSourceLocationList.get(i));
                    child__NoOfLineItemsListList.add(searchNoOfLineItemsList.get(i));
                    child_DestinationLocationList.add(searchDestinationLocationList.get(i));
                    child_NoteList.add(searchNoteList.get(i));
                    child_CreatedOnList.add(searchCreatedOnList.get(i));
                    child_CreatedByList.add(searchCreatedByList.get(i));
                    childOrderStatusList.add(searchOrderStatusList.get(i));
                    childTransferOptionIDList.add(searchTransferOptionIDList.get(i));
                    child_TransferOnList.add((searchTransferOnList.get(i)));
                    childNoOfStocksList.add(searchNoOfStocksList.get(i));
                    valCounter++;

                }
            }

            // The page box shows number + 1 and the cursor is moved to the end of that text.
            page_display.setText("Page ");
            page_no.setText("" + (number + 1));
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            display_page_count
                    .setText(((start) + 1) + " to "
                            + ((start) + valCounter) + " out of "
                            + searchOrderNumberList.size());
        } else {
            // In the unfiltered branch the "out of" total is TOTAL_LIST_ITEMS rather than the list
            // size.
            System.out.println("childOrderStatusList = " + childOrderStatusList);
            int start = number * NUM_ITEMS_PAGE;
            for (int i = start; i < (start) + NUM_ITEMS_PAGE; i++) {
                if (i < OrderNumberList.size()) {
                    child_OrderNumberList.add(OrderNumberList.get(i));
                    child_SourceLocationList.add(SourceLocationList.get(i));
                    child_CreatedByList.add(CreatedByList.get(i));
                    child__NoOfLineItemsListList.add(NoOfLineItemsList.get(i));
                    child_DestinationLocationList.add(DestinationLocationList.get(i));
                    child_NoteList.add(NoteList.get(i));
                    child_CreatedOnList.add(CreatedOnList.get(i));
                    childOrderStatusList.add(OrderStatusList.get(i));
                    childTransferOptionIDList.add(TransferOptionIDList.get(i));
                    child_TransferOnList.add((TransferOnList.get(i)));
                    childNoOfStocksList.add(NoOfStocksList.get(i));
                    valCounter++;

                }
            }

            page_display.setText("Page ");
            page_no.setText("" + (number + 1));
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            display_page_count
                    .setText(((start) + 1) + " to "
                            + ((start) + valCounter) + " out of "
                            + TOTAL_LIST_ITEMS);
        }

        // A new adapter is created on every call, so the list shows exactly this page's rows.
        transferredListAdapter = new TransferredOrderListAdapter(TransferredOrder.this, child_OrderNumberList, child_SourceLocationList, child__NoOfLineItemsListList, child_CreatedByList,
                child_CreatedOnList, childNoOfStocksList, child_DestinationLocationList, child_NoteList,child_TransferOnList,childOrderStatusList,childTransferOptionIDList);
        transferred_list.setAdapter(transferredListAdapter);
        transferredListAdapter.notifyDataSetChanged();



    }

    /**
     * Loads the transferred orders in the background: onPreExecute resets the lists and shows a
     * progress dialog, doInBackground calls the web service and fills the lists, and onPostExecute
     * sizes the paging and shows page one or the empty view; the returned string is an error
     * message, or null on success.
     */
    public class TransferredOrderAction extends AsyncTask<String, Void, String> {

        String errorMsg = null;
        private ProgressDialog m_ProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh lists for both the full and the search sets replace any from an earlier run,
            // so stale rows are not mixed with the new response.
            OrderNumberList = new ArrayList<String>();
            searchOrderNumberList = new ArrayList<String>();
            SourceLocationList = new ArrayList<String>();
            searchSourceLocationList = new ArrayList<String>();
            NoOfStocksList = new ArrayList<String>();
            searchNoOfStocksList = new ArrayList<String>();
            NoOfLineItemsList = new ArrayList<String>();
            searchNoOfLineItemsList = new ArrayList<String>();
            DestinationLocationList = new ArrayList<String>();
            searchDestinationLocationList = new ArrayList<String>();
            NoteList = new ArrayList<String>();
            searchNoteList = new ArrayList<String>();
            TransferOnList = new ArrayList<String>();
            searchTransferOnList = new ArrayList<String>();
            CreatedByList = new ArrayList<String>();
            searchCreatedByList = new ArrayList<String>();
            CreatedOnList = new ArrayList<String>();
            searchCreatedOnList = new ArrayList<String>();
            TransferTypeList = new ArrayList<String>();
            OrderStatusList=new ArrayList<String>();
            searchOrderStatusList = new ArrayList<String>();
            TransferOptionIDList=new ArrayList<String>();
            searchTransferOptionIDList=new ArrayList<String>();
            // The status sent to the web service, which asks for orders in the Transferred state.
            manageorderpagestatus = "Transferred";
            prevVisibleItem = 0;
            try {
                m_ProgressDialog = new ProgressDialog(TransferredOrder.this);
                // The dialog cannot be cancelled by the user; only onPostExecute dismisses it.
                m_ProgressDialog.setCancelable(false);
                m_ProgressDialog.setMessage("Please wait...");
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... params) {


            boolean isJsonResponse = true;

            // The last argument is passed as null; the sub-user flag and id come from the role
            // mapping in onCreate.
            JsonResponse transferredOrder = webMethods.getTransferredOrder(manageorderpagestatus, isSubUser, subUserId, null);



            if (transferredOrder != null) {
                // Only the first Response entry of the collection is read, both here and when the
                // result is parsed below.
                ResStatus transferredResponseStatus = transferredOrder.ResponseCollection.Response.get(0).ResStatus;

                if (transferredResponseStatus.IsError.equalsIgnoreCase("true")) {

                    // For this one error code, while online, the session is renewed through
                    // CommonMethods and the request is sent once more only if the renewal returns
                    // true.
                    if (transferredResponseStatus.Error.ErrCode.equals("550")) {

                        if (new NetInfo(TransferredOrder.this).isConnected()) {

                            CommonMethods cm = new CommonMethods(TransferredOrder.this);
                            isJsonResponse = cm.RenewSession();
                            // Session renewed, call the requested api again

                            if (isJsonResponse) {

                                transferredOrder = webMethods.getTransferredOrder(manageorderpagestatus, isSubUser, subUserId, null);

                            }
                        }

                    }
                }
            }

            // A null response, whether from the first call or the retry, ends as the connectivity
            // message.
            if (transferredOrder != null) {
                ResponseCollection responseCollection = transferredOrder.ResponseCollection;
                String isError = responseCollection.Response.get(0).ResStatus.IsError;

                if (isError != null && isError.equals("false")) {

                    errorMsg = null;
                    ArrayList<Transferorders> transorder = null;
                    try {
                        // A missing data node is caught and logged, leaving transorder null, which
                        // is then treated like an empty result.
                        transorder = responseCollection.Response.get(0).ResData.transferorder.transorders;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (transorder != null && transorder.size() > 0) {
                        for (int i = 0; i < transorder.size(); i++) {
                            Transferorders transorders = transorder.get(i);
                            // Counts every order appended to the lists; onPostExecute uses this
                            // count as the total for paging.
                            totalRecordsInForm++;



                            orderNumber = transorders.OrderNumber;
                            OrderNumberList.add(orderNumber);

                            sourceLocation = transorders.SourceLocation;
                            SourceLocationList.add(sourceLocation);

                            // NoOfStocksList and NoOfLineItemsList are both filled from the
                            // order's NoOfLineItems value.
                            numberofStocks = transorders.NoOfLineItems;
                            NoOfStocksList.add(numberofStocks);

                            destinationLocation = transorders.DestinationLocation;
                            DestinationLocationList.add(destinationLocation);

                            transferNote = transorders.Note;
                            NoteList.add(transferNote);

                            numberofItems = transorders.NoOfLineItems;
                            NoOfLineItemsList.add(numberofItems);

                            createdBy = transorders.CreatedBy;
                            CreatedByList.add(createdBy);

                            status = transorders.OrderStatus;
                            OrderStatusList.add(status);

                            transferOn = transorders.TransferOn;
                            TransferOnList.add(transferOn);

                            createdOn = transorders.CreatedOn;
                            CreatedOnList.add(createdOn);

                            transferOptionID=transorders.TransferOptionID;
                            TransferOptionIDList.add(transferOptionID);


                        }
                    } else {
                        // An empty or missing order list sets the count to zero, which makes
                        // onPostExecute show the not-found view.
                        totalRecordsInForm = 0;
                    }

                } else {
                    // A server-reported error returns its message, which onPostExecute shows in a
                    // dialog.
                    errorMsg = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
                }

            } else {
                // A null response returns the connectivity message, so onPostExecute shows the
                // error dialog instead of the empty view.
                errorMsg = getString(R.string.check_internate);
            }
            return errorMsg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread; the page count is computed before the dialog is dismissed,
            // with the same ceiling rounding as the search filter.
            TOTAL_LIST_ITEMS = totalRecordsInForm;
            int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
            val = val == 0 ? 0 : 1;
            pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
            if ((m_ProgressDialog != null) && m_ProgressDialog.isShowing()) {
                m_ProgressDialog.dismiss();
            }

            // A non-null result means an error; a dialog shows it and the list and pagination are
            // left untouched.
            if (result != null)
            {
                CommonMethods cm = new CommonMethods(TransferredOrder.this);
                cm.showDialog(result);
            }
            else {

                // No records hides the list and pagination and shows the rec_not_found table
                // instead.
                if (totalRecordsInForm == 0) {
                    transferred_list.setVisibility(View.GONE);

                    rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
                    rec_not_found.setVisibility(View.VISIBLE);
                    show_pagination.setVisibility(View.GONE);

                } else {
                    transferred_list.setVisibility(View.VISIBLE);
                    // Starts at page one; loadList(0) fills the list and labels, and the lines
                    // below set the labels again.
                    increment = 0;
                    loadList(0);
                    findViewById(R.id.rec_not_found).setVisibility(View.GONE);
                    show_pagination.setVisibility(View.VISIBLE);

                    page_display.setText("Page ");
                    page_no.setText("" + (increment + 1));
                    page_no.setSelection(page_no.getText().length());
                    display_page_no.setText(" of " + pageCount);
                    int abc;
                    // The end of the shown range is offset + NUM_ITEMS_PAGE capped at the total;
                    // with offset 0 and 23 rows it is 10, with 7 rows it is 7.
                    if (TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE)
                        abc = TOTAL_LIST_ITEMS;
                    else
                        abc = offset + NUM_ITEMS_PAGE;

                    // Overwrites the label that loadList set, using the static offset; with offset
                    // 0 and 23 rows it reads "1 to 10 out of 23".
                    display_page_count.setText((offset + 1) + " to " + abc
                            + " out of " + TOTAL_LIST_ITEMS);
                    CheckEnable();
                }

            }
        }

    }
}
