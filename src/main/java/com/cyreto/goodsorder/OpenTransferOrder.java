/*
 * Shows the open transfer orders fetched from the server as a paged list of ten rows, with a
 * filter on order number and a link from each row to the order editor. onCreate reads the user's
 * role from the local SystemUserRole table to choose the sub-user fields, then, when a network is
 * available, runs OpenTransferOrderAction. That task resets the per-field lists, fills them from
 * the web service reply and sets the page count. loadList then copies one page slice, from either
 * the full lists or the filtered search lists, into a new adapter and updates the pagination
 * labels. The per-field lists must stay the same length and order, because every screen step reads
 * them by one shared index, and the static increment carries the current page between the buttons,
 * the page box and the search.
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

/*
@Page_Description : Displays the list of open transfer orders from the server.
 */

public class OpenTransferOrder extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Per-field lists of the full server result, read in parallel: entry i of each list that
     * OpenTransferOrderAction fills belongs to the same order, so any change must add or remove at
     * every one of those lists together.
     */
    private List<String> OrderNumberList, TransferOrderList, CreatedByList, NoOfLineItemsList, DestinationLocationList, NoteList, CreatedOnList, TransferTypeList, SourceLocationList, OrderStatusList, TransferOptionIDList;
    private List<String> BusinessUnit, Organization, CreatedByID, CreatedBy, OrderStatusId, SourceLocationId, DestinationLocationId, ModifiedOn, ModifiedBy, ModifiedByName, IsTransferred, TransferOrderID;
    private List<String> PriorityText, CurrentOrderStatusID, rowno, usrid;
    private List<String> childCreatedByList, childNoOfLineItemsList, childDestinationLocationList, childNoteList, childCreatedOnList, childTransferTypeList, childSourceLocationList, childOrderStatusList;
    private List<String> childOrderNumberList;
    private OpenTransferOrderAdapter m_adapter;
    private ArrayList<RowData> _itemsList = null;
    private ProgressDialog m_ProgressDialog = null;
    private CommonMethods cm;
    private OpenTransferOrderListAdapter openListAdapter;
    /**
     * Transfer order ids of the rows now on screen, in display order; loadList replaces it on
     * every page change so that a row tap at position pos maps to the order shown in that row.
     */
    private List<String> pageTransferOrderList = new ArrayList<>();
    private ListView open_transfer_list;
    /**
     * Scratch fields that doInBackground overwrites for each order while copying its values into
     * the lists.
     */
    private String orderNumber, sourceLocation, createdBy, destinationLocation, transferNote, status, orderOn, transferOptionID, numberofItems;
    private TextView btn_prev, btn_next, page_display, btn_first, btn_last, display_page_no, display_page_count;
    private EditText page_no;
    int prevVisibleItem = 0;
    /**
     * NUM_ITEMS_PAGE is the page size used by every slice and page count; TOTAL_LIST_ITEMS and
     * pageCount describe whichever list is being paged, the full result after a load or the
     * matches after a search.
     */
    public int TOTAL_LIST_ITEMS, pageCount, NUM_ITEMS_PAGE = 10;
    private boolean searching = false;
    boolean isGoClicked = false;
    private Handler autoSearchHandler = null;
    private TableLayout rec_not_found;
    private LinearLayout search_bar, linearlayout_pagination, show_pagination;
    private RelativeLayout layout_search_order, layout_searchbar;
    private ImageView search_id;
    private RelativeLayout layout_help;
    private EditText search_text;
    private WebService webMethods = null;
    Menu menu;
    /**
     * Count of orders in the server reply, raised by one per order in doInBackground;
     * onPostExecute copies it into TOTAL_LIST_ITEMS and uses 0 to show the no-records table.
     */
    private int totalRecordsInForm = 0;
    /**
     * Status filter sent to the web service; onPreExecute sets it to Open before each request.
     */
    private String manageorderpagestatus;
    /**
     * Sent with each request together with subUserId; both stay null when no role is stored,
     * because onCreate sets them only for a non-empty role.
     */
    private String isSubUser;
    private String subUserId;
    private String role;
    int pageIndex = 0, pageSize = 0, rowCount = 0, downloadStatus = 0, totalRowCount = 0;
    int pageFixedRow = 10;
    /**
     * Becomes true once the search box yields at least one match, and no code here sets it back to
     * false, so from then on loadList pages the search lists instead of the full ones.
     */
    boolean ifSearched = false;
    /**
     * Filtered copies of the full lists, rebuilt on each search-box change; entry i of each
     * belongs to the same matching order.
     */
    private List<String> searchOrderNumberList, searchSourceLocationList, searchCreatedByList, searchNoOfLineItemsList, searchDestinationLocationList, searchNoteList, searchCreatedOnList, searchOrderStatusList, searchTransferOptionIDList, searchTransferOrderList;
    /**
     * increment is the zero-based index of the page on screen, and offset feeds the "x to y"
     * label. Both are static, so they are shared by every instance of this screen; a load starts
     * again at the first page.
     */
    public static int increment = 0, offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_transfer_order);
        // Must follow setContentView, since the toolbar view is looked up in that layout.
        setUpToolbar();
        setTitle("Open Transfer Order");
        cm = new CommonMethods(OpenTransferOrder.this);
        // Kept as a field so the background task can make its requests through the same instance.
        webMethods = new WebService(OpenTransferOrder.this);
        open_transfer_list = (ListView) findViewById(R.id.open_transfer_list);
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

        // The four navigation buttons and the page box share the activity's onClick; a click on
        // the page box matches no branch there, and jumping is done through its editor action
        // instead.
        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        page_no.setOnClickListener(this);

        // RoleID is read from the cursor only when the SystemUserRole query returns at least one
        // row; otherwise role stays null and the sub-user fields are not set.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
        // A null or empty role skips the whole mapping below.
        if (role != null && !role.equalsIgnoreCase("")) {

            // Roles 1 and 2 are sent as not sub-users, as on the transferred orders screen, and
            // roles 3, 5, 6, 7 and 8 as sub-users, each with the role itself as subUserId. Role 4
            // is sent as not a sub-user with an empty id. Any other role is sent as a sub-user
            // with an empty id.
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


        // Offline, the task is not started and only a toast is shown, so the list stays empty for
        // the life of this screen.
        NetInfo ni = new NetInfo(this);
        if (ni.isConnected()) {
            new OpenTransferOrderAction().execute();
        } else {
            Toast.makeText(OpenTransferOrder.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
        }
        /*
        @Page_Description : Move to Order detailed page with respect to the particular order.
        */
        open_transfer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Closes any open options menu before the editor opens.
                OpenTransferOrder.this.closeOptionsMenu();
                Intent i = new Intent(OpenTransferOrder.this, CreateTransferOrder.class);
                i.putExtra("EDIT_MODE", true);
                // pos is a position within the current page, and pageTransferOrderList holds that
                // page's ids, so the tapped order's id is sent with EDIT_MODE true to
                // CreateTransferOrder.
                i.putExtra("TransferOrderList", pageTransferOrderList.get(pos));
                startActivity(i);
            }
        });

        /*
        @Page_Description : here, implementing TextWatcher to edit the text in search bar and search respective data.
         */
        search_text.addTextChangedListener(new TextWatcher() {

            private String beforeTextChange = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Each keystroke cancels any pending auto search and drops the handler before the
                // text changes.
                beforeTextChange = s.toString();
                if (autoSearchHandler != null) {
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This needs the lists created in OpenTransferOrderAction.onPreExecute, which runs
                // synchronously inside execute() in onCreate; opened offline, there are none.
                if (OrderNumberList == null) {
                    return;
                }
                // The search lists are cleared and rebuilt from the full lists on every change, so
                // each query filters all loaded orders, not the previous matches.
                searchOrderNumberList.clear();
                searchTransferOrderList.clear();
                searchSourceLocationList.clear();
                searchDestinationLocationList.clear();
                searchCreatedByList.clear();
                searchCreatedOnList.clear();
                searchNoOfLineItemsList.clear();
                searchOrderStatusList.clear();
                searchNoteList.clear();
                searchTransferOptionIDList.clear();

                // Case-insensitive substring match on order number only; an empty query matches
                // every order, so clearing the box with 23 loaded orders gives 23 matches and 3
                // pages.
                for (int i = 0; i < OrderNumberList.size(); i++) {
                    String s1 = OrderNumberList.get(i).toLowerCase();
                    String s2 = s.toString().toLowerCase();
                    if (s1.contains(s2)) {
                        searchOrderNumberList.add(OrderNumberList.get(i));
                        // Each matching index copies all ten fields, which keeps the search lists
                        // aligned with one another.
                        searchSourceLocationList.add(SourceLocationList.get(i));
                        searchCreatedByList.add(CreatedByList.get(i));
                        searchDestinationLocationList.add(DestinationLocationList.get(i));
                        searchCreatedOnList.add(CreatedOnList.get(i));
                        searchNoOfLineItemsList.add(NoOfLineItemsList.get(i));
                        searchOrderStatusList.add(OrderStatusList.get(i));
                        searchNoteList.add(NoteList.get(i));
                        searchTransferOptionIDList.add(TransferOptionIDList.get(i));
                        searchTransferOrderList.add(TransferOrderList.get(i));
                    }

                }
                // When nothing matches, the list is not reloaded and pageCount and ifSearched keep
                // their earlier values; only a toast names the query.
                if (searchOrderNumberList.size() > 0) {
                    ifSearched = true;
                    TOTAL_LIST_ITEMS = searchOrderNumberList.size();
                    // Page count rounds up: 23 matches give 23 / 10 = 2 plus 1 for the remainder
                    // 3, so 3 pages, while 20 matches give exactly 2.
                    int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
                    val = val == 0 ? 0 : 1;
                    pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

                    // A new search always starts on its first page.
                    increment = 0;
                    loadList(0);
                } else {
                    Toast.makeText(OpenTransferOrder.this, "No Records Found for " + s.toString() + " !!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        /** Text change listener end **/

        /**
         * Editor action listener to jump to the entered page number
         */
        page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String pageText = page_no.getText().toString().trim();
                    int sss;
                    try {
                        sss = pageText.equals("") ? 0 : Integer.parseInt(pageText);
                    } catch (NumberFormatException e) {
                        sss = 0;
                    }
                    // Only whole page numbers from 1 to pageCount are accepted. Empty or
                    // non-numeric text counts as 0 and is rejected. The typed one-based number
                    // becomes the zero-based increment.
                    if (sss > 0 && sss <= pageCount && !page_no.getText().toString().trim().equals("")) {
                        increment = sss - 1;
                        loadList(sss - 1);
                    } else {
                        Toast.makeText(OpenTransferOrder.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the action unconsumed, so the platform's default handling
                // for it still runs.
                return false;
            }
        });
        // The search icon also goes to onClick, where none of the branches match it.
        search_id.setOnClickListener(this);

    }

    /*
    @Page_Description : Set up Toolbar with back navigation.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        // Toolbar setup is skipped when the layout has no toolbar2 view.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The navigation arrow takes the same route as the hardware back key, through
            // backClick.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("cek", "home selected");
                    backClick();

                }
            });
        }
    }

    /*
    @Page_Description : Move to Bulk Transfer page while clicking on Home icon.
     */
    private void backClick() {
        Intent intent = new Intent(OpenTransferOrder.this, BulkTransfer.class);
        // With CLEAR_TOP, an existing BulkTransfer in the task is brought forward and the
        // activities above it are removed, rather than a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Removes this screen as well, so back from BulkTransfer does not return here.
        finish();
    }

    /*
    @Page_Description : Cancel the pending auto search when destroying the page.
     */
    @Override
    protected void onDestroy() {
        // Removes a pending auto search so that its click cannot run against this finished
        // activity.
        if (autoSearchHandler != null) {
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        }
        autoSearchHandler = null;
        super.onDestroy();
    }

    /*
    @Page_Description : Move to Bulk Transfer page while clicking on back button.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {

        boolean rValue = false;
        // Reads the key from the event rather than the keycode parameter; for a key-down callback
        // both carry the same code.
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes this screen, then starts BulkTransfer through backClick, and
                // returning true consumes the key; only the back key is consumed here.
                OpenTransferOrder.this.finish();
                rValue = true;
                backClick();
                break;
            default:
                rValue = false;
                break;
        }

        return rValue;
    }

    /**
     * Clears its handler, triggers the search icon's click, and then sets increment to 1 and
     * offset to 0, so later paging and the count label start from those values.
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

    /*
    @Page_Description : Implementing button clicks to load the list according to the page numbers.
     */
    @Override
    public void onClick(View v) {
        // Each button moves the static increment and reloads that page; prev stops at 0 and next
        // at pageCount - 1, so with 3 pages, next from index 2 stays on 2 and reloads it.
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
            // Last jumps to the zero-based index pageCount - 1; for example, 3 pages give
            // increment 2, which shows rows 21 onward.
            increment = pageCount - 1;
            System.out.println("increment = " + increment);
            loadList(increment);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * The scroll callbacks and this item callback are required by the implemented interfaces and
     * do nothing; row taps are handled by the listener set in onCreate.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

    }

    private void CheckEnable() {
    }

    /*
    @Page_Description : Loading the list for the given page number.
     */
    private void loadList(int number) {
        // Counts the rows actually copied, which is below NUM_ITEMS_PAGE only on a last, partial
        // page.
        int valCounter = 0;
        ArrayList<String> childOrderNumberList;
        ArrayList<String> childSourceLocationList;
        ArrayList<String> childCreatedByList;
        ArrayList<String> childNoOfLineItemsList;
        ArrayList<String> childDestinationLocationList;
        ArrayList<String> childNoteList;
        ArrayList<String> childCreatedOnList;
        ArrayList<String> childOrderStatusList;
        ArrayList<String> childTransferOptionIDList;
        ArrayList<String> childTransferOrderList;

        // New lists are built on every call, so the adapter of the previous page keeps its own
        // data.
        childOrderNumberList = new ArrayList<>();
        childSourceLocationList = new ArrayList<>();
        childCreatedByList = new ArrayList<>();
        childNoOfLineItemsList = new ArrayList<>();
        childDestinationLocationList = new ArrayList<>();
        childNoteList = new ArrayList<>();
        childCreatedOnList = new ArrayList<>();
        childOrderStatusList = new ArrayList<>();
        childTransferOptionIDList = new ArrayList<>();
        childTransferOrderList = new ArrayList<>();
        childOrderNumberList.clear();
        childSourceLocationList.clear();
        childCreatedByList.clear();
        childNoOfLineItemsList.clear();
        childDestinationLocationList.clear();
        childNoteList.clear();
        childCreatedOnList.clear();
        childOrderStatusList.clear();
        childTransferOptionIDList.clear();
        // The source is the filtered lists once a search has matched, else the full server lists.
        if (ifSearched) {
            // number is zero-based: number 2 gives start 20 and tries indexes 20 to 29, and the
            // size check skips any past the end of the list.
            int start = number * NUM_ITEMS_PAGE;
            for (int i = start; i < start + (NUM_ITEMS_PAGE); i++) {
                if (i < searchOrderNumberList.size()) {
                    childOrderNumberList.add(searchOrderNumberList.get(i));
                    childSourceLocationList.add(searchSourceLocationList.get(i));
                    childCreatedByList.add(searchCreatedByList.get(i));
                    childNoOfLineItemsList.add(searchNoOfLineItemsList.get(i));
                    childDestinationLocationList.add(searchDestinationLocationList.get(i));
                    childNoteList.add(searchNoteList.get(i));
                    childCreatedOnList.add(searchCreatedOnList.get(i));
                    childOrderStatusList.add(searchOrderStatusList.get(i));
                    childTransferOptionIDList.add(searchTransferOptionIDList.get(i));
                    childTransferOrderList.add(searchTransferOrderList.get(i));
                    valCounter++;
                }
            }
            page_display.setText("Page ");
            // The box shows the one-based page number, with the cursor placed after it so that
            // typing continues at the end.
            page_no.setText(number + 1 + "");
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            // The count label uses one-based rows: with 23 matches, page index 2 reads 21 to 23
            // out of 23.
            display_page_count.setText((start + 1) + " to " + (start + valCounter) + " out of " + searchOrderNumberList.size());
        } else {
            System.out.println("childOrderStatusList = " + childOrderStatusList);
            int start = number * NUM_ITEMS_PAGE;
            for (int i = start; i < start + (NUM_ITEMS_PAGE); i++) {
                if (i < OrderNumberList.size()) {
                    childOrderNumberList.add(OrderNumberList.get(i));
                    childSourceLocationList.add(SourceLocationList.get(i));
                    childCreatedByList.add(CreatedByList.get(i));
                    childNoOfLineItemsList.add(NoOfLineItemsList.get(i));
                    childDestinationLocationList.add(DestinationLocationList.get(i));
                    childNoteList.add(NoteList.get(i));
                    childCreatedOnList.add(CreatedOnList.get(i));
                    childOrderStatusList.add(OrderStatusList.get(i));
                    childTransferOptionIDList.add(TransferOptionIDList.get(i));
                    childTransferOrderList.add(TransferOrderList.get(i));
                    valCounter++;
                }
            }
            page_display.setText("Page ");
            page_no.setText(number + 1 + "");
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            // TOTAL_LIST_ITEMS equals the size of OrderNumberList here, since this branch runs
            // only while no search has matched, when it still holds the loaded count.
            display_page_count.setText((start + 1) + " to " + (start + valCounter) + " out of " + TOTAL_LIST_ITEMS);
        }


        System.out.println("childOrderNumberList ============================ " + childOrderNumberList);
        // The adapter gets nine lists, while the transfer order ids go to pageTransferOrderList,
        // which the row click reads by position.
        openListAdapter = new OpenTransferOrderListAdapter(OpenTransferOrder.this, childOrderNumberList, childSourceLocationList, childCreatedByList, childNoOfLineItemsList, childDestinationLocationList, childNoteList, childCreatedOnList, childOrderStatusList, childTransferOptionIDList);
        pageTransferOrderList = childTransferOrderList;
        // Setting a new adapter redraws the list from its first row.
        open_transfer_list.setAdapter(openListAdapter);
        openListAdapter.notifyDataSetChanged();
    }

    /*
    @Page_Description : Fetches the open transfer orders from the server and fills the lists.
     */
    public class OpenTransferOrderAction extends AsyncTask<String, Void, String> {
        /**
         * Dialog belonging to this task; it shadows the activity field of the same name, and only
         * this one is shown and dismissed.
         */
        private ProgressDialog m_ProgressDialog = null;

        /**
         * Result handed to onPostExecute: null on success, otherwise the message to show.
         */
        String errorMsg = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Every list is replaced with a new empty one before the request, so a run never
            // appends to an earlier result; these steps run on the UI thread inside execute,
            // before doInBackground starts.
            OpenTransferOrder.this.OrderNumberList = new ArrayList<String>();
            OpenTransferOrder.this.searchOrderNumberList = new ArrayList<String>();
            OpenTransferOrder.this.TransferOrderList = new ArrayList<String>();
            OpenTransferOrder.this.searchTransferOrderList = new ArrayList<String>();
            OpenTransferOrder.this.SourceLocationList = new ArrayList<String>();
            OpenTransferOrder.this.searchSourceLocationList = new ArrayList<String>();
            OpenTransferOrder.this.CreatedByList = new ArrayList<String>();
            OpenTransferOrder.this.searchCreatedByList = new ArrayList<String>();
            OpenTransferOrder.this.NoOfLineItemsList = new ArrayList<String>();
            OpenTransferOrder.this.searchNoOfLineItemsList = new ArrayList<String>();
            OpenTransferOrder.this.DestinationLocationList = new ArrayList<String>();
            OpenTransferOrder.this.searchDestinationLocationList = new ArrayList<String>();
            OpenTransferOrder.this.NoteList = new ArrayList<String>();
            OpenTransferOrder.this.searchNoteList = new ArrayList<String>();
            OpenTransferOrder.this.CreatedOnList = new ArrayList<String>();
            OpenTransferOrder.this.searchCreatedOnList = new ArrayList<String>();
            OpenTransferOrder.this.TransferTypeList = new ArrayList<String>();
            OpenTransferOrder.this.OrderStatusList = new ArrayList<String>();
            OpenTransferOrder.this.searchOrderStatusList = new ArrayList<String>();
            OpenTransferOrder.this.TransferOptionIDList = new ArrayList<String>();
            OpenTransferOrder.this.searchTransferOptionIDList = new ArrayList<String>();
            manageorderpagestatus = "Open";
            prevVisibleItem = 0;
            try {
                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it; if it fails to show, the exception is only printed and the fetch still goes
                // ahead.
                m_ProgressDialog = new ProgressDialog(OpenTransferOrder.this);
                m_ProgressDialog.setCancelable(false);
                m_ProgressDialog.setMessage("Please wait...");
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... values) {

            // Runs on a worker thread; the request carries the Open status and the sub-user fields
            // chosen from the role in onCreate.
            JsonResponse hr = webMethods.getopenTransferOrder(manageorderpagestatus, isSubUser, subUserId, null);
            if (hr != null) {
                ResStatus rts = hr.ResponseCollection.Response.get(0).ResStatus;
                if (rts.IsError.equalsIgnoreCase("true")) {
                    // Error code 550 leads, when online, to one session renewal and, if that
                    // succeeds, one repeat of the same request; any other error falls through to
                    // the error text below.
                    if (rts.Error.ErrCode.equals("550")) {
                        NetInfo ni = new NetInfo(OpenTransferOrder.this);
                        if (ni.isConnected()) {
                            new CommonMethods(OpenTransferOrder.this);
                            // The renewal result alone decides whether the request is repeated; a
                            // failed renewal keeps the first error reply.
                            boolean isJsonResponse = CommonMethods.RenewSession();
                            if (isJsonResponse) {
                                hr = webMethods.getopenTransferOrder(manageorderpagestatus, isSubUser, subUserId, null);
                            }
                        }
                    }
                }
            }
            // The reply, first or repeated, is read only from its first Response entry.
            if (hr != null) {
                ResponseCollection responseCollection = hr.ResponseCollection;
                String isError = responseCollection.Response.get(0).ResStatus.IsError;
                // Only an IsError of exactly false counts as success; null or any other value
                // takes the error message from the reply.
                if (isError != null && isError.equals("false")) {
                    errorMsg = null;

                    ArrayList<Transferorders> transorder = null;
                    // A reply without the nested order list throws here, and the exception is
                    // caught, leaving transorder null and treated as empty.
                    try {
                        transorder = hr.ResponseCollection.Response.get(0).ResData.transferorder.transorders;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (transorder != null && transorder.size() > 0) {
                        // Each order is appended to every full list at the same index, which keeps
                        // them aligned; the scratch fields only pass the values through.
                        for (int i = 0; i < transorder.size(); i++) {
                            Transferorders transorders = transorder.get(i);
                            totalRecordsInForm = totalRecordsInForm + 1;
                            orderNumber = transorders.OrderNumber;
                            OpenTransferOrder.this.OrderNumberList.add(orderNumber);
                            OpenTransferOrder.this.TransferOrderList.add(transorders.TransferOrderID);
                            sourceLocation = transorders.SourceLocation;
                            OpenTransferOrder.this.SourceLocationList.add(sourceLocation);
                            createdBy = transorders.CreatedBy;
                            OpenTransferOrder.this.CreatedByList.add(createdBy);
                            numberofItems = transorders.NoOfLineItems;
                            OpenTransferOrder.this.NoOfLineItemsList.add(numberofItems);
                            destinationLocation = transorders.DestinationLocation;
                            OpenTransferOrder.this.DestinationLocationList.add(destinationLocation);
                            transferNote = transorders.Note;
                            OpenTransferOrder.this.NoteList.add(transferNote);
                            status = transorders.OrderStatus;
                            OpenTransferOrder.this.OrderStatusList.add(status);
                            orderOn = transorders.CreatedOn;
                            OpenTransferOrder.this.CreatedOnList.add(orderOn);
                            transferOptionID = transorders.TransferOptionID;
                            OpenTransferOrder.this.TransferOptionIDList.add(transferOptionID);
                        }
                        System.out.println("values" + OrderNumberList + SourceLocationList + NoOfLineItemsList + DestinationLocationList + NoteList + OrderStatusList + CreatedOnList);
                    } else {
                        // An empty or missing order list sets the count to 0, which onPostExecute
                        // turns into the no-records table.
                        totalRecordsInForm = 0;
                    }

                } else {
                    errorMsg = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
                }
            } else {
                // A null reply, including after the retry path, becomes the no-connection message.
                errorMsg = OpenTransferOrder.this.getString(R.string.check_internate);
            }
            return errorMsg;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            int val;
            // Runs on the UI thread. The page count rounds up as in the search: 10 orders give 1
            // page, 11 give 2, and 0 give 0.
            TOTAL_LIST_ITEMS = totalRecordsInForm;
            val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
            val = val == 0 ? 0 : 1;
            pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;


            // The dialog is dismissed before any result is shown, so an error dialog is not hidden
            // behind it.
            if (m_ProgressDialog != null) {
                if (m_ProgressDialog.isShowing()) {
                    m_ProgressDialog.dismiss();
                }
            }
            // Any error shows a dialog and leaves the list, labels and pagination as they were.
            if (result != null) {
                CommonMethods cm = new CommonMethods(OpenTransferOrder.this);
                cm.showDialog(result);
            } else {
                // No orders hides the list and the pagination and shows the no-records table,
                // which is looked up only on this path.
                if (totalRecordsInForm == 0) {
                    open_transfer_list.setVisibility(View.GONE);
                    rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
                    rec_not_found.setVisibility(View.VISIBLE);
                    show_pagination.setVisibility(View.GONE);
                } else {
                    open_transfer_list.setVisibility(View.VISIBLE);
                    // A successful load always restarts at page index 0 and fills the first page.
                    increment = 0;
                    loadList(0);
                    findViewById(R.id.rec_not_found).setVisibility(View.GONE);
                    show_pagination.setVisibility(View.VISIBLE);
                    // These labels repeat what loadList just set, using the static offset: with
                    // offset 0, 23 orders read 1 to 10 out of 23, and 7 orders read 1 to 7 out of
                    // 7.
                    page_display.setText("Page ");
                    page_no.setText(increment + 1 + "");
                    page_no.setSelection(page_no.getText().length());
                    display_page_no.setText(" of " + pageCount);
                    int abc;
                    if (TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE) {
                        abc = TOTAL_LIST_ITEMS;
                    } else {
                        abc = offset + NUM_ITEMS_PAGE;
                    }
                    display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
                    CheckEnable();
                }

            }

        }
    }

    /*
    @Page_Description : set up the respective rows to the List.
     */
    private class OpenTransferOrderAdapter extends ArrayAdapter<RowData> {
        /**
         * Row adapter over RowData items; it reuses a recycled row view when one is passed in,
         * else it inflates open_transfer_list.
         */
        private ArrayList<RowData> items;
        private boolean showDisabledPopup = false;

        /**
         * items keeps the same list that is passed to the super constructor, so getView reads the
         * rows the adapter was built with.
         */
        public OpenTransferOrderAdapter(Context context, int textViewResourceId,
                                        ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A null convertView means the list has no recycled row to offer, so a new view is
            // inflated without a parent.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.open_transfer_list, null);
            }
            RowData row = items.get(position);
            if (row != null) {
                TextView oT = (TextView) v.findViewById(R.id.order_open_transfer);
                TextView oN = (TextView) v.findViewById(R.id.order_number_open_transfer);
                TextView sL = (TextView) v.findViewById(R.id.sl_open_transfer);
                TextView sN = (TextView) v.findViewById(R.id.sl_name_open_transfer);
                TextView iT = (TextView) v.findViewById(R.id.items_open_transfer);
                TextView iN = (TextView) v.findViewById(R.id.item_number_open_transfer);
                TextView dL = (TextView) v.findViewById(R.id.dl_open_transfer);
                TextView dN = (TextView) v.findViewById(R.id.dl_name_open_transfer);
                TextView tN = (TextView) v.findViewById(R.id.transfer_note_open_transfer);
                TextView tNam = (TextView) v.findViewById(R.id.transfer_noteName_open_transfer);
                TextView oO = (TextView) v.findViewById(R.id.order_on_open_transfer);
                TextView oD = (TextView) v.findViewById(R.id.order_date_open_transfer);
                TextView sT = (TextView) v.findViewById(R.id.status_open_transfer);
                TextView sTT = (TextView) v.findViewById(R.id.status_type_open_transfer);
            }
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            return v;
        }
    }


}
