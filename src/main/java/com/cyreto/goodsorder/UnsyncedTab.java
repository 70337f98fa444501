/*
 * Lists the local records of one kind (products, purchase orders, inventory items, sales orders,
 * categories, vendors or customers) that are active and still have SyncStatus '0', one page at a
 * time, and lets the user push a row to the server or pull the server copy back. Which kind is
 * shown depends on which intent extra is present, and that same check is repeated for the page
 * size, the SQL query, the row layout, the row bindings and the extras passed on when switching
 * tabs. LoadScreenAsyncTaskClass is the refresh path: it builds fresh lists, calls
 * getAllValuesFromTable with the current offset, works out the page count and installs a new
 * ProgressAdapter. A row's upload or download button stores that row's GUID in a shared field and
 * then starts a worker task that reads the field, followed by a reload. Download tasks compare the
 * server's modifiedon with the local ModifiedOn and ask before writing when cm.isDateBefore
 * returns "1".
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.bol;
import com.cyreto.generalclasses.bolineitems;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.address;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolineitemusertrans;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.bos;
import com.cyreto.webservices.cat;
import com.cyreto.webservices.ct;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.customers;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.pd;
import com.cyreto.webservices.so;
import com.cyreto.webservices.sod;
import com.cyreto.webservices.sol;
import com.cyreto.webservices.solineitemusertrans;
import com.cyreto.webservices.solut;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vendors;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity itself receives the tab and pager clicks in onClick and the list's scroll events in
 * onScroll. The tabs and the pager buttons therefore share one dispatch method, which tells them
 * apart by comparing the clicked view against the stored view fields.
 */
public class UnsyncedTab extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = "UnsyncedTab";
    private TextView tab_all, tab_synced, tab_conflict, tab_unsynced;
    private ListView item_list;
    /**
     * Filled by getAllValuesFromTable, which only appends to it. LoadScreenAsyncTaskClass
     * therefore replaces it with an empty list before every query; otherwise the rows of the
     * previous page would stay in front of the new ones.
     */
    private ArrayList<RowData> arrayListRowData = null;
    /**
     * Receives the list returned by getAllValuesFromTable, which is the same object as
     * arrayListRowData, and is handed to the adapter. The order and sales bindings also read the
     * priority code from it by position.
     */
    private ArrayList<RowData> arRowDatas = null;
    private ProgressAdapter adapterOfList;
    /**
     * Each of these GUID fields is written by a row's click listener just before its task starts.
     * The task reads the field rather than a parameter, so a later click on another row replaces
     * the value for any task that has not yet read it.
     */
    private String productGUID = null, category_Guid = null, vendor_Guid = null, customer_Guid = null;
    private CommonMethods cm;
    private WebService webService;
    /**
     * businessOrderGUID is also read by UploadInventoryAsyncTaskClass and stays set after an order
     * action, so it is still non-null for later inventory uploads from this screen. sel_GUID
     * carries the sales order GUID for both sales tasks.
     */
    private String businessOrderGUID, sel_GUID;
    private String inventoryItemGUID;
    private TextView tv_no_rec;

    private LinearLayout linearlayout_pagination;
    /**
     * Total number of matching rows from the count query, which has no LIMIT.
     * getAllValuesFromTable sets it and the load task copies it into TOTAL_LIST_ITEMS.
     */
    int count = 0;
    /**
     * increment is the 1-based number of the page shown, and offset is the number of rows the
     * LIMIT clause skips; they correspond as offset = (increment - 1) * NUM_ITEMS_PAGE, so page 3
     * at 30 rows a page has offset 60. NUM_ITEMS_PAGE starts at 30 and onCreate may replace it
     * from the page-size settings.
     */
    public int increment = 1, offset = 0, TOTAL_LIST_ITEMS = 0, NUM_ITEMS_PAGE = 30;
    private TextView btn_next, btn_prev, btn_first, btn_last, display_page_no, display_page_count, page_display;
    private EditText page_no;
    /**
     * Set when the page field is submitted with the Go action and cleared after an accepted jump.
     * While it is set, the previous-page button takes the number typed in the field as the current
     * page instead of increment.
     */
    boolean isGoClicked = false;
    /**
     * Number of pages, computed by the load task as the ceiling of TOTAL_LIST_ITEMS /
     * NUM_ITEMS_PAGE. The next, last and jump handlers use it as the upper bound.
     */
    private int pageCount;
    /**
     * Index of the first visible list row as last seen by onScroll. It is reset to 0 before each
     * reload, so the first scroll on a new page is compared against the top.
     */
    int prevVisibleItem = 0;

    ActionBar ab;
    Menu menu;
    private TextView title;
    private ProgressBar titleProgressBar;
    private TextView title_left;
    private TextView title_right;


    /**
     * Finds the views and wires the tab, pager and page-field listeners. It then chooses the page
     * size for the kind named in the intent and starts the first load on page 1 at offset 0. When
     * online, it also starts the error-log sync.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolbar();
        ab = getSupportActionBar();
        DataSetter.arrayListActivity.add(this);
        tv_no_rec = (TextView) findViewById(R.id.tv_no_rec);
        tab_all = (TextView) findViewById(R.id.tab_all);

        tab_synced = (TextView) findViewById(R.id.tab_synced);
        tab_unsynced = (TextView) findViewById(R.id.tab_unsynced);
        // This screen is the unsynced tab, so that tab is marked selected and gets no click
        // listener; only the other three tabs navigate.
        tab_unsynced.setSelected(true);
        tab_conflict = (TextView) findViewById(R.id.tab_conflicted);
        // The title comes from the "title" extra. This file's own tab handlers set the same extra
        // when they open the sibling screens.
        setTitle(getIntent().getStringExtra("title"));

        tab_all.setOnClickListener(this);

        tab_synced.setOnClickListener(this);

        tab_conflict.setOnClickListener(this);
        item_list = (ListView) findViewById(R.id.list_Product);
        page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
        linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
        btn_prev = (TextView) findViewById(R.id.prev);
        btn_next = (TextView) findViewById(R.id.next);
        btn_first = (TextView) findViewById(R.id.first);
        btn_last = (TextView) findViewById(R.id.last);
        display_page_no = (TextView) findViewById(R.id.display_page_no);
        display_page_count = (TextView) findViewById(R.id.display_page_count);
        page_display = (TextView) findViewById(R.id.display_page);
        // The window opens with the soft keyboard hidden, even though the page-number field can
        // take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        item_list.setOnScrollListener(this);
        // Pressing Go in the page field jumps to the typed page; other editor actions fall through
        // to the final return.
        page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // offset is cleared first because performPageJump adds (page - 1) *
                    // NUM_ITEMS_PAGE to whatever offset holds. Typing 4 at 30 rows a page then
                    // gives offset 90, not 90 on top of the old value.
                    prevVisibleItem = 0;
                    offset = 0;
                    // trim() never returns null, so only the emptiness test decides this branch.
                    if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                        isGoClicked = true;
                        performPageJump();
                    } else {
                        // An empty field shows the invalid-page message and puts offset and the
                        // field text back to the current page. On page 3 at 30 rows a page, that
                        // means offset 60 and text "3".
                        Toast.makeText(UnsyncedTab.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                        offset = (increment - 1) * NUM_ITEMS_PAGE;
                        page_no.setText("" + increment);
                    }

                }
                // Returning false reports the action as not consumed, so the editor's default
                // handling still runs.
                return false;
            }
        });

        String[][] ss = {{"DashBoard", "tab1", "Home", "home"}, {"Products", "tab2", "Products", "product"}, {"Orders", "tab3", "Orders", "my_cart"}, {"Inventory", "tab4", "Inventory", "inventory"}, {"Sales", "tab5", "Sales", "sales"}};

        cm = new CommonMethods(UnsyncedTab.this);
        webService = new WebService(UnsyncedTab.this);

        // Each kind reads its page size from ReadWriteXml under its own code string. The checks
        // are independent, so if more than one kind extra were present, the last matching one
        // would set the size.
        if (getIntent().hasExtra("Product")) {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("4010");
        }
        if (getIntent().hasExtra("Order")) {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("3030");
        }
        if (getIntent().hasExtra("Sale")) {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("3010");
        }
        if (getIntent().hasExtra("Inventory")) {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("2020");
        }
        if (getIntent().hasExtra("catey")) {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1070");
        }
        if (getIntent().hasExtra("vendy")) {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1040");
        }
        if (getIntent().hasExtra("custy")) {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1060");
        }

        // The first load uses the starting values: page 1 and offset 0.
        new LoadScreenAsyncTaskClass().execute();

        // The error-log task is started only when NetInfo reports a connection, on the thread pool
        // executor of the app's own AsyncTask class. Any exception from the check or the start is
        // printed, and the screen carries on.
        try {
            if (new NetInfo(this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(UnsyncedTab.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the inherited toolbar exists. Its navigation icon leads to backClick, the
     * same path as the hardware back key.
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
     * Back opens the Sync screen and finishes this one, instead of returning to whatever screen
     * started this activity.
     */
    private void backClick() {
        startActivity(new Intent(UnsyncedTab.this, Sync.class));
        finish();
    }

    /**
     * Also sets the inherited showbackIcon flag before handing the sync_product layout to
     * BaseActivity.
     */
    @Override
    protected int getLayoutResource() {
        showbackIcon = true;
        return R.layout.sync_product;
    }

    /**
     * Tab views reopen the same kind on a sibling screen and finish this one. Pager buttons change
     * increment and offset and then reload. The pager buttons act only when the page field is
     * non-empty; an empty field is refilled with the current page number and nothing reloads.
     */
    @Override
    public void onClick(View v) {

        // Each tab handler copies the kind extra with the same value and sets a matching title.
        // The sibling screen can then pick the same table, page size and layout.
        if (v.equals(tab_all)) {

            Intent i = new Intent(UnsyncedTab.this, SyncingListing.class);
            if (getIntent().hasExtra("Product")) {
                i.putExtra("title", "Sync Product");
                i.putExtra("Product", "Product");
            }
            if (getIntent().hasExtra("Order")) {
                i.putExtra("title", "Sync Order");
                i.putExtra("Order", "Order");
            }
            if (getIntent().hasExtra("Inventory")) {
                i.putExtra("title", "Sync Inventory");
                i.putExtra("Inventory", "Inventory");
            }
            if (getIntent().hasExtra("Sale")) {
                i.putExtra("title", "Sync Sale");
                i.putExtra("Sale", "Sale");
            }
            if (getIntent().hasExtra("catey")) {
                i.putExtra("title", "Category");
                i.putExtra("catey", "catey");
            }
            if (getIntent().hasExtra("vendy")) {
                i.putExtra("title", "Vendor");
                i.putExtra("vendy", "vendy");
            }
            if (getIntent().hasExtra("custy")) {
                i.putExtra("title", "Customer");
                i.putExtra("custy", "custy");
            }
            startActivity(i);
            // Finishing here means switching tabs does not leave this screen on the back stack.
            finish();
        }


        // Same extras as the block above, targeting SyncedTab.
        if (v.equals(tab_synced)) {

            Intent i = new Intent(UnsyncedTab.this, SyncedTab.class);
            if (getIntent().hasExtra("Product")) {
                i.putExtra("title", "Sync Product");
                i.putExtra("Product", "Product");
            }
            if (getIntent().hasExtra("Order")) {
                i.putExtra("title", "Sync Order");
                i.putExtra("Order", "Order");
            }
            if (getIntent().hasExtra("Inventory")) {
                i.putExtra("title", "Sync Inventory");
                i.putExtra("Inventory", "Inventory");
            }
            if (getIntent().hasExtra("Sale")) {
                i.putExtra("title", "Sync Sale");
                i.putExtra("Sale", "Sale");
            }
            if (getIntent().hasExtra("catey")) {
                i.putExtra("title", "Category");
                i.putExtra("catey", "catey");
            }
            if (getIntent().hasExtra("vendy")) {
                i.putExtra("title", "Vendor");
                i.putExtra("vendy", "vendy");
            }
            if (getIntent().hasExtra("custy")) {
                i.putExtra("title", "Customer");
                i.putExtra("custy", "custy");
            }
            startActivity(i);
            finish();
        }


        // Same extras again, targeting ConflictTab.
        if (v.equals(tab_conflict)) {

            Intent i = new Intent(UnsyncedTab.this, ConflictTab.class);
            if (getIntent().hasExtra("Product")) {
                i.putExtra("title", "Sync Product");
                i.putExtra("Product", "Product");
            }
            if (getIntent().hasExtra("Order")) {
                i.putExtra("title", "Sync Order");
                i.putExtra("Order", "Order");
            }
            if (getIntent().hasExtra("Inventory")) {
                i.putExtra("title", "Sync Inventory");
                i.putExtra("Inventory", "Inventory");
            }
            if (getIntent().hasExtra("Sale")) {
                i.putExtra("title", "Sync Sale");
                i.putExtra("Sale", "Sale");
            }
            if (getIntent().hasExtra("catey")) {
                i.putExtra("title", "Category");
                i.putExtra("catey", "catey");
            }
            if (getIntent().hasExtra("vendy")) {
                i.putExtra("title", "Vendor");
                i.putExtra("vendy", "vendy");
            }
            if (getIntent().hasExtra("custy")) {
                i.putExtra("title", "Customer");
                i.putExtra("custy", "custy");
            }
            startActivity(i);
            finish();
        }

        // First page resets the page number, offset and scroll tracking to their starting values
        // before reloading.
        if (v == btn_first) {
            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                prevVisibleItem = 0;
                increment = 1;
                offset = 0;
                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }
        }
        // The base page is the typed number when the field was submitted with Go, and increment
        // otherwise. From page 3 at 30 rows a page without Go: 3 <= 3, so increment becomes 2 and
        // offset drops from 60 to 30. A typed number above increment leaves both unchanged and
        // just reloads the same page.
        if (v == btn_prev) {
            prevVisibleItem = 0;
            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                int checkpageNo = isGoClicked ? Integer.valueOf(page_no.getText().toString().trim()) : increment;
                if (checkpageNo <= increment) {
                    if (checkpageNo >= 1)
                        increment = checkpageNo - 1;
                    offset -= NUM_ITEMS_PAGE;
                }
                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }
        }
        // offset is cleared and then rebuilt from the new page number, so the += below acts as
        // plain assignment. With 5 pages at 30 rows a page, field "2" and increment 2: increment
        // becomes 3 and offset 60. From page 4, increment becomes 5, which equals pageCount, so
        // offset is set to (5 - 1) * 30 = 120.
        if (v == btn_next) {
            prevVisibleItem = 0;
            offset = 0;
            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                // When the field already shows the last page, or a page below the current one, the
                // base falls back to increment.
                if (pageCount == checkpageNo || checkpageNo < increment) {
                    checkpageNo = increment;
                }
                if (checkpageNo >= increment) {
                    increment = checkpageNo + 1;
                    if (increment == pageCount) {
                        offset = (pageCount - 1) * NUM_ITEMS_PAGE;
                    } else {
                        offset += (increment - 1) * NUM_ITEMS_PAGE;
                    }
                }
                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }
        }

        // Last page: with 95 rows at 30 a page, pageCount is 4, so increment becomes 4 and offset
        // 90.
        if (v == btn_last) {
            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                prevVisibleItem = 0;
                increment = pageCount;
                offset = (pageCount - 1) * NUM_ITEMS_PAGE;
                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }
        }
    }

    /**
     * Runs on the load task's worker thread. For the kind in the intent, it selects one page of
     * active, unsynced rows with LIMIT offset, NUM_ITEMS_PAGE and copies the columns the adapter
     * needs into RowData slots, appending them to arrayListRowData. It also builds a matching
     * count query without LIMIT. Slot meanings differ per kind and must stay in step with
     * ProgressAdapter.getView. It returns arrayListRowData itself and sets count as a side effect.
     */
    private ArrayList<RowData> getAllValuesFromTable() {
        Cursor cursor;
        // Resets scroll tracking so the reloaded page is compared from the top position.
        prevVisibleItem = 0;
        String queryNoOfrecords = null;
        // SQLite's "LIMIT a, b" form skips a rows and returns at most b. With offset 60 and 30
        // rows a page, rows 61 to 90 of the filtered set come back.
        String limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;
        if (getIntent().hasExtra("Product")) {
            // ActiveStatus and SyncStatus are compared against the text values '1' and '0'; the
            // count query repeats the same WHERE clause so the page count matches the rows this
            // query can reach.
            cursor = DBAdapter.query("Select * From Product Where " + "ActiveStatus ='1'"
                    + " AND " + "SyncStatus ='0'" + limit, null);
            queryNoOfrecords = "SELECT count(*) as noOfRecords From Product Where " + "ActiveStatus ='1'"
                    + " AND " + "SyncStatus ='0'";
            // The loop reads the current row before calling moveToNext, so the cursor from
            // DBAdapter must already be on its first row. A null or empty cursor adds nothing.
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {

                    // Product slots: mR1C1 name, mR1C2 product number, mR1C3 purchase price, mR1C4
                    // sale price, mR1C5 default category GUID, mR1C6 ModifiedOn, mR1C7 DownloadOn,
                    // mR1C8 SyncStatus, mR1C9 ProductGUID (read by the row buttons), mR1C10 image
                    // path.
                    RowData r = new RowData();
                    r.setmR1C1(cursor.getString(cursor.getColumnIndex("Name")));
                    r.setmR1C2(cursor.getString(cursor.getColumnIndex("ProductNumber")));
                    r.setmR1C3(cursor.getString(cursor.getColumnIndex("PurchasePrice")));
                    r.setmR1C4(cursor.getString(cursor.getColumnIndex("SalePrice")));
                    r.setmR1C5(cursor.getString(cursor.getColumnIndex("DefaultCategoryGUID")));
                    r.setmR1C6(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    r.setmR1C7(cursor.getString(cursor.getColumnIndex("DownloadOn")));
                    r.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    r.setmR1C9(cursor.getString(cursor.getColumnIndex("ProductGUID")));

                    try {

                        // The primary image's StoredFile row supplies a path, which is kept only
                        // if the file exists on disk; otherwise mR1C10 stays null and the adapter
                        // shows the placeholder image. Errors here, including OutOfMemoryError,
                        // are printed and the product is still added.
                        Cursor cur = DBAdapter.getAllRows("StoredFile", "StoredFileGUID='" + cursor.getString(cursor.getColumnIndex("PrimaryImageGUID")) + "'");
                        if (cur != null && cur.getCount() > 0) {
                            String url = cur.getString(cur.getColumnIndex("FileUrl"));
                            if (url != null && new File(url).exists())
                                r.setmR1C10(url);
                            cur.close();
                        }

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    arrayListRowData.add(r);
                    cursor.moveToNext();
                    Log.i("Hell", "added product");
                }
                cursor.close();
            }
        }
        // Order branch: reads the BusinessOrder columns, counts the order's items through
        // CommonMethods and looks up the vendor name with a second query.
        if (getIntent().hasExtra("Order")) {
            cursor = DBAdapter.query("Select " + "BusinessOrderGUID "
                    + "," + "VendorGUID " + "," + "OrderNumber " + "," + "PriorityCode "
                    + "," + "CurrentOrderStatusID " + "," + "TotalOrderAmount " + ","
                    + "ModifiedOn " + " " + "," + "OrderOn" + ", " + "SyncStatus"
                    + " From BusinessOrder where " + " " + "ActiveStatus ='1'" + " "
                    + " AND " + "SyncStatus ='0'" + limit, null);
            queryNoOfrecords = "SELECT count(*) as noOfRecords From BusinessOrder where " + " " + "ActiveStatus ='1'" + " "
                    + " AND " + "SyncStatus ='0'";
            if (cursor != null && cursor.getCount() > 0) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData r = new RowData();
                    // Order slots: mR1C1 BusinessOrderGUID (read by the row buttons), mR1C2 item
                    // count, mR1C3 order number, mR1C4 priority code, mR1C5 total amount, mR1C6
                    // status text derived from the status ID, mR1C7 ModifiedOn, mR1C8 OrderOn,
                    // mR1C9 SyncStatus, mR1C10 vendor name.
                    r.setmR1C1(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
                    int noOfitem = cm.getNoOfItemsOfBusinessOrder(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
                    r.setmR1C2(noOfitem + "");
                    r.setmR1C3(cursor.getString(cursor.getColumnIndex("OrderNumber")));
                    r.setmR1C4(cursor.getString(cursor.getColumnIndex("PriorityCode")));
                    r.setmR1C5(cursor.getString(cursor.getColumnIndex("TotalOrderAmount")));
                    r.setmR1C6(cm.getStatusForPurchaseOrder(cursor.getString(cursor.getColumnIndex("CurrentOrderStatusID"))));
                    r.setmR1C7(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    r.setmR1C8(cursor.getString(cursor.getColumnIndex("OrderOn")));
                    r.setmR1C9(cursor.getString(cursor.getColumnIndex("SyncStatus")));

                    // Without a matching Vendor row, mR1C10 stays null and the row's vendor text
                    // is left unset.
                    Cursor cur = DBAdapter.getAllRows("Vendor", "VendorGUID='" + cursor.getString(cursor.getColumnIndex("VendorGUID")) + "'");

                    if (cur != null && cur.getCount() > 0) {

                        r.setmR1C10(cur.getString(cur.getColumnIndex("VendorName")));
                        cur.close();
                    }

                    arrayListRowData.add(r);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        if (getIntent().hasExtra("Inventory")) {
            // Inventory branch: product and inventory-item columns are joined on ProductGUID in
            // the WHERE clause. The active and unsynced filters apply to the inventory item, not
            // the product.
            cursor = DBAdapter.query("Select P.ProductGUID AS ProductGUID,"
                    + "P.Name AS ProductName," + "P.ProductNumber AS Number,"
                    + "P.DefaultCategoryGUID AS CategoryGUID,"
                    + "P.PrimaryImageGUID AS PrimaryImageGUID," + " "
                    + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID,"
                    + "Iv.QuantityOnHand AS QtyOnHand,"
                    + "Iv.QuantityFulfilled AS QtyFulfilled,"
                    + "Iv.QuantitySold AS QtySold,"
                    + "(Iv.QuantitySoldShipped) AS QtySoldShipped,"
                    + "Iv.UnitPurchasePrice AS UnitPurchasePrice,"
                    + "Iv.UnitSalePrice AS UnitSalePrice ,"

                    + "Iv.CreatedOn AS CreatedOn, "
                    + "Iv.ModifiedOn AS ModifiedOn, "
                    + "Iv.SyncStatus AS SyncStatus"
                    + " From Product P Join InventoryItems Iv "
                    + " where P.ProductGUID=Iv.ProductGUID " + " AND "
                    + "Iv.ActiveStatus" + " =" + "'1'" + " " + " AND " + "Iv.SyncStatus"
                    + " =" + "'0'" + limit, null);
            queryNoOfrecords = "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv "
                    + " where P.ProductGUID=Iv.ProductGUID " + " AND "
                    + "Iv.ActiveStatus" + " =" + "'1'" + " " + " AND " + "Iv.SyncStatus"
                    + " =" + "'0'";
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData r = new RowData();
                    // Inventory slots: m_ID InventoryItemGUID (read by the row buttons), mR1C1
                    // ProductGUID, mR1C2 product name, mR1C3 product number, mR1C4 on hand, mR1C5
                    // fulfilled, mR1C6 sold, mR1C7 sold-and-shipped, mR1C8 ModifiedOn, mR1C9
                    // CreatedOn, mR1C10 SyncStatus.
                    r.setm_ID(cursor.getString(cursor.getColumnIndex("InventoryItemGUID")));
                    r.setmR1C1(cursor.getString(cursor.getColumnIndex("ProductGUID")));
                    r.setmR1C2(cursor.getString(cursor.getColumnIndex("ProductName")));
                    r.setmR1C3(cursor.getString(cursor.getColumnIndex("Number")));
                    r.setmR1C4(cursor.getString(cursor.getColumnIndex("QtyOnHand")));
                    r.setmR1C5(cursor.getString(cursor.getColumnIndex("QtyFulfilled")));
                    r.setmR1C6(cursor.getString(cursor.getColumnIndex("QtySold")));
                    r.setmR1C7(cursor.getString(cursor.getColumnIndex("QtySoldShipped")));
                    r.setmR1C8(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    r.setmR1C9(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    r.setmR1C10(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    arrayListRowData.add(r);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        if (getIntent().hasExtra("Sale")) {
            // Sales branch: slots follow the order layout. The item count comes from
            // getNoOfItemsForSales and the status text from getStatusForSalesOrder. mR1C8 holds
            // CreatedOn, and mR1C10 holds the customer's FullName.
            cursor = DBAdapter.query("Select SalesOrderGUID" + " ,CustomerGUID"
                    + " ," + "OrderNumber " + " ," + "PriorityCode "
                    + " ," + "CurrentOrderStatusID " + " ," + "SaleOrderAmount"
                    + "," + "ModifiedOn" + " ," + "CreatedOn" + " ," + "SyncStatus"
                    + " From SalesOrder " + " where " + "ActiveStatus" + " ="
                    + "'1'" + " AND " + "SyncStatus" + " =" + "'0'" + limit, null);
            queryNoOfrecords = "SELECT count(*) as noOfRecords From SalesOrder " + " where " + "ActiveStatus" + " ="
                    + "'1'" + " AND " + "SyncStatus" + " =" + "'0'";
            if (cursor != null && cursor.getCount() > 0) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData r = new RowData();
                    r.setmR1C1(cursor.getString(cursor.getColumnIndex("SalesOrderGUID")));
                    int noOfitem = cm.getNoOfItemsForSales(cursor.getString(cursor.getColumnIndex("SalesOrderGUID")));
                    r.setmR1C2(noOfitem + "");
                    r.setmR1C3(cursor.getString(cursor.getColumnIndex("OrderNumber")));
                    r.setmR1C4(cursor.getString(cursor.getColumnIndex("PriorityCode")));
                    r.setmR1C5(cursor.getString(cursor.getColumnIndex("SaleOrderAmount")));
                    r.setmR1C6(cm.getStatusForSalesOrder(cursor.getString(cursor.getColumnIndex("CurrentOrderStatusID"))));
                    r.setmR1C7(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    r.setmR1C8(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    r.setmR1C9(cursor.getString(cursor.getColumnIndex("SyncStatus")));


                    Cursor cur = DBAdapter.getAllRows("Customer", "CustomerGUID='" + cursor.getString(cursor.getColumnIndex("CustomerGUID")) + "'");

                    if (cur != null && cur.getCount() > 0) {

                        r.setmR1C10(cur.getString(cur.getColumnIndex("FullName")));
                        cur.close();
                    }

                    arrayListRowData.add(r);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }

        if (getIntent().hasExtra("catey")) {
            // Category slots: m_ID CategoryGUID, mR1C1 name, mR1C2 description, mR1C3 CreatedOn,
            // mR1C4 ModifiedOn, mR1C5 DownloadOn, mR1C7 ActiveStatus, mR1C8 SyncStatus; mR1C6 is
            // not filled.
            cursor = DBAdapter.query("Select cate.Name, cate.Description, cate.CategoryGUID, cate.CreatedOn, cate.ModifiedOn, cate.DownloadOn, cate.SyncStatus, cate.ActiveStatus From Category cate "
                    + "where cate.ActiveStatus" + " =" + "'1'" + " AND " + "cate.SyncStatus"
                    + " =" + "'0'" + limit, null);

            queryNoOfrecords = "SELECT count(*) as noOfRecords From Category cate "
                    + "where cate.ActiveStatus" + " =" + "'1'" + " AND " + "cate.SyncStatus"
                    + " =" + "'0'";
            if (cursor != null && cursor.getCount() > 0) {
                Log.e("Care", "Count: " + cursor.getCount());
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData r = new RowData();

                    r.setm_ID(cursor.getString(cursor.getColumnIndex("CategoryGUID")));
                    r.setmR1C1(cursor.getString(cursor.getColumnIndex("Name")));
                    // A null or empty description is replaced with a fixed sentence, so the row
                    // never shows a blank description.
                    if (cursor.getString(cursor.getColumnIndex("Description")) != null && ((!cursor.getString(cursor.getColumnIndex("Description")).equals("")))) {
                        r.setmR1C2(cursor.getString(cursor.getColumnIndex("Description")));
                    } else {
                        r.setmR1C2("No description for this category");
                    }

                    r.setmR1C3(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    r.setmR1C4(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    r.setmR1C5(cursor.getString(cursor.getColumnIndex("DownloadOn")));
                    r.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    r.setmR1C7(cursor.getString(cursor.getColumnIndex("ActiveStatus")));
                    arrayListRowData.add(r);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }

        if (getIntent().hasExtra("vendy")) {

            // The left join keeps vendors that have no category; their null category name is
            // replaced with a fixed sentence in mR1C2. The other slots follow the category layout,
            // with VendorGUID in m_ID.
            cursor = DBAdapter.query("Select vende.VendorName, vendecate.VendorCategoryName, vende.VendorGUID, vende.CreatedOn, vende.ModifiedOn, vende.DownloadOn, vende.SyncStatus, vende.ActiveStatus From Vendor vende "
                    + "left join VendorCategory vendecate on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID "
                    + "where vende.ActiveStatus" + " =" + " '1'" + " AND " + "vende.SyncStatus"
                    + " =" + "'0' " + limit, null);

            queryNoOfrecords = "SELECT count(*) as noOfRecords From Vendor vende "
                    + "left join VendorCategory vendecate on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID "
                    + "where vende.ActiveStatus" + " =" + " '1'" + " AND " + "vende.SyncStatus"
                    + " =" + "'0' ";

            if (cursor != null && cursor.getCount() > 0) {
                Log.e("Care", "Count: " + cursor.getCount());
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData r = new RowData();

                    r.setm_ID(cursor.getString(cursor.getColumnIndex("VendorGUID")));
                    r.setmR1C1(cursor.getString(cursor.getColumnIndex("VendorName")));
                    if (cursor.getString(cursor.getColumnIndex("VendorCategoryName")) != null && ((!cursor.getString(cursor.getColumnIndex("VendorCategoryName")).equals("")))) {
                        r.setmR1C2(cursor.getString(cursor.getColumnIndex("VendorCategoryName")));
                    } else {
                        r.setmR1C2("No category for this vendor");
                    }

                    r.setmR1C3(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    r.setmR1C4(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    r.setmR1C5(cursor.getString(cursor.getColumnIndex("DownloadOn")));
                    r.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    r.setmR1C7(cursor.getString(cursor.getColumnIndex("ActiveStatus")));
                    arrayListRowData.add(r);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }

        if (getIntent().hasExtra("custy")) {
            // Customer slots follow the category layout, with CustomerGUID in m_ID, the full name
            // in mR1C1 and the email in mR1C2 without a placeholder.
            cursor = DBAdapter.query("Select custy.FullName, custy.Email, custy.CustomerGUID, custy.CreatedOn, custy.ModifiedOn, custy.DownloadOn, custy.SyncStatus, custy.ActiveStatus From Customer custy "
                    + "where custy.ActiveStatus" + " =" + " '1'" + " AND " + "custy.SyncStatus"
                    + " =" + "'0' " + limit, null);

            queryNoOfrecords = "SELECT count(*) as noOfRecords From Customer custy "
                    + "where custy.ActiveStatus" + " =" + " '1'" + " AND " + "custy.SyncStatus"
                    + " =" + "'0'";
            if (cursor != null && cursor.getCount() > 0) {
                Log.e("Care", "Count: " + cursor.getCount());
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData r = new RowData();

                    r.setm_ID(cursor.getString(cursor.getColumnIndex("CustomerGUID")));
                    r.setmR1C1(cursor.getString(cursor.getColumnIndex("FullName")));
                    r.setmR1C2(cursor.getString(cursor.getColumnIndex("Email")));
                    r.setmR1C3(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    r.setmR1C4(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    r.setmR1C5(cursor.getString(cursor.getColumnIndex("DownloadOn")));
                    r.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    r.setmR1C7(cursor.getString(cursor.getColumnIndex("ActiveStatus")));
                    arrayListRowData.add(r);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        // The count query runs through a new CommonMethods. If no kind extra matched, there is no
        // query and count becomes 0, and the empty list is shown by the load task as no records.
        if (queryNoOfrecords != null)
            count = new CommonMethods(UnsyncedTab.this).noOfRecord(queryNoOfrecords);
        else
            count = 0;
        return arrayListRowData;
    }

    /**
     * ArrayAdapter over arRowDatas. Its getView picks the kind's row layout, fills it from the
     * RowData slots set in getAllValuesFromTable and attaches the row's upload and download
     * listeners.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {
        /**
         * The same list object the adapter was built with; getView reads rows from it by position.
         */
        private ArrayList<RowData> items;
        private Context ctx;

        public ProgressAdapter(Context context, int listLayout, ArrayList<RowData> objects) {
            super(context, listLayout, objects);

            this.items = objects;
            ctx = context;

        }

        /**
         * Recycled views are reused as they are, which works because the layout choice depends
         * only on the intent and so never changes within one screen. Each branch sets its
         * listeners again on every call, so a recycled view acts on the row it currently shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (getIntent().hasExtra("Product")) {
                    // Inflated without a parent, so the layout parameters on the row XML's root
                    // are not resolved against the ListView.
                    convertView = vi.inflate(R.layout.list_sync_product, null);
                }
                if (getIntent().hasExtra("Order")) {
                    convertView = vi.inflate(R.layout.list_order_sync, null);
                }
                if (getIntent().hasExtra("Inventory")) {
                    convertView = vi.inflate(R.layout.list_inventory_sync, null);
                }
                if (getIntent().hasExtra("Sale")) {
                    convertView = vi.inflate(R.layout.list_sales_sync, null);
                }
                if (getIntent().hasExtra("catey")) {
                    convertView = vi.inflate(R.layout.list_cate_sync, null);
                }
                if (getIntent().hasExtra("vendy")) {
                    convertView = vi.inflate(R.layout.list_vendor_sync, null);
                }
                if (getIntent().hasExtra("custy")) {
                    convertView = vi.inflate(R.layout.list_customer_sync, null);
                }
            }
            final RowData row = items.get(position);

            if (row != null) {
                // Fetching the views from the row layout
                if (getIntent().hasExtra("Product")) {
                    ImageView img_product = (ImageView) convertView.findViewById(R.id.img_product);
                    ImageView img_unit_pp = (ImageView) convertView.findViewById(R.id.img_unit_pp);
                    ImageView img_unit_sp = (ImageView) convertView.findViewById(R.id.img_unit_sp);
                    TextView tv_product = (TextView) convertView.findViewById(R.id.tv_product);
                    TextView tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
                    TextView tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
                    TextView tv_pp = (TextView) convertView.findViewById(R.id.tv_pp);
                    TextView tv_sp = (TextView) convertView.findViewById(R.id.tv_sp);
                    TextView tv_modified_on = (TextView) convertView.findViewById(R.id.tv_modified_on);
                    TextView tv_is_modified = (TextView) convertView.findViewById(R.id.tv_is_modified);
                    TextView tv_download_on = (TextView) convertView.findViewById(R.id.tv_download_on);
                    TextView tv_synced = (TextView) convertView.findViewById(R.id.tv_synced);
                    LinearLayout layout_download = (LinearLayout) convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout) convertView.findViewById(R.id.layout_upload);


                    // Product binding reads the slots listed in getAllValuesFromTable. Prices go
                    // through priceDecimalFormator, and the category GUID in mR1C5 is turned into
                    // display text by getProductDefaultCategory.
                    if (tv_product != null) {
                        if (row.getmR1C1() != null)
                            tv_product.setText(row.getmR1C1());
                    }
                    if (tv_sku != null)
                        tv_sku.setText("SKU#: " + row.getmR1C2());
                    if (tv_cat != null) {
                        if (row.getmR1C5() != null)
                            tv_cat.setText(new CommonMethods(UnsyncedTab.this).getProductDefaultCategory(row.getmR1C5()));
                    }
                    if (tv_pp != null) {
                        if (row.getmR1C3() != null)
                            tv_pp.setText(new CommonMethods(UnsyncedTab.this).priceDecimalFormator(row.getmR1C3()));
                    }
                    if (tv_sp != null)
                        tv_sp.setText(new CommonMethods(UnsyncedTab.this).priceDecimalFormator(row.getmR1C4()));
                    if (tv_modified_on != null)
                        tv_modified_on.setText(row.getmR1C6());
                    // Modified shows "No" when ModifiedOn and DownloadOn hold the same text and
                    // "Yes" otherwise. When either is null, the view is not written.
                    if (tv_is_modified != null) {
                        if (row.getmR1C6() != null && row.getmR1C7() != null) {
                            if (row.getmR1C6().equals(row.getmR1C7())) {
                                tv_is_modified.setText("No");
                            } else {
                                tv_is_modified.setText("Yes");
                            }
                        }

                    }

                    if (tv_download_on != null)
                        tv_download_on.setText(row.getmR1C7());

                    if (tv_synced != null) {

                        // The list only holds rows whose SyncStatus is '0', so this writes "Not
                        // synced".
                        if (row.getmR1C8().equals("0")) {
                            tv_synced.setText("Not synced");
                        }


                    }

                    // A null image path shows the noimage drawable; otherwise
                    // CommonMethods.setImage loads a bitmap from the stored path.
                    if (img_product != null) {
                        if (row.getmR1C10() == null) {
                            img_product.setImageResource(R.drawable.noimage);
                        } else {
                            Bitmap bmp = new CommonMethods(UnsyncedTab.this).setImage(row.getmR1C10());
                            img_product.setImageBitmap(bmp);

                        }

                    }

                    // getCurrencyImage is called once for the test and again for each image view.
                    // When it returns null, both currency icons keep the images from the layout.
                    if (new CommonMethods(UnsyncedTab.this).getCurrencyImage() != null) {
                        img_unit_sp.setImageBitmap(new CommonMethods(UnsyncedTab.this).getCurrencyImage());
                        img_unit_pp.setImageBitmap(new CommonMethods(UnsyncedTab.this).getCurrencyImage());
                    }

                    // The row is captured as final, so the listener uploads the product it was
                    // bound with. Network checks run in order: any connection, then
                    // isOnlineByWifi, then isOnlineByCareerWifi. Failing the first shows "Internet
                    // is not available", and failing both Wi-Fi checks shows "Wifi is not
                    // available".
                    layout_uplaod.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            productGUID = row.getmR1C9();
                            Log.i("UnsyncedTab", "productGUID&&&" + productGUID);

                            if (productGUID != null && !productGUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        // Both tasks use android.os.AsyncTask.execute, which runs
                                        // background work one task at a time in submission order.
                                        // The reload's query therefore runs after the upload's
                                        // background step returns.
                                        new UploadProduct().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new UploadProduct().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    // Download sets the same productGUID field and queues
                    // DownloadProductAsyncAction before a reload, under the same network checks.
                    layout_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            productGUID = row.getmR1C9();
                            if (productGUID != null && !productGUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {

                                        new DownloadProductAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new DownloadProductAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                }
                // Order binding: each text view is written only when both the view and its slot
                // are non-null.
                if (getIntent().hasExtra("Order")) {
                    ImageView im_priority_icon = (ImageView) convertView.findViewById(R.id.im_priority_icon);
                    ImageView img_tpp = (ImageView) convertView.findViewById(R.id.img_tpp);
                    TextView tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
                    TextView tv_tpp = (TextView) convertView.findViewById(R.id.tv_tpp);
                    TextView tv_vendor = (TextView) convertView.findViewById(R.id.tv_vendor);
                    TextView tv_items = (TextView) convertView.findViewById(R.id.tv_items);
                    TextView tv_order_on = (TextView) convertView.findViewById(R.id.tv_order_on);
                    TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                    TextView tv_modified = (TextView) convertView.findViewById(R.id.tv_modified);
                    TextView tv_is_modified = (TextView) convertView.findViewById(R.id.tv_is_modified);
                    TextView tv_sync_on = (TextView) convertView.findViewById(R.id.tv_sync_on);
                    TextView tv_is_sync = (TextView) convertView.findViewById(R.id.tv_is_sync);
                    LinearLayout layout_download = (LinearLayout) convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout) convertView.findViewById(R.id.layout_uplaod);

                    if (tv_order_no != null)
                        if (row.getmR1C3() != null)
                            tv_order_no.setText(row.getmR1C3());
                    if (tv_tpp != null)
                        if (row.getmR1C5() != null)
                            tv_tpp.setText(((cm.priceDecimalFormator(row.getmR1C5()))));
                    if (tv_vendor != null)
                        if (row.getmR1C10() != null)
                            tv_vendor.setText(row.getmR1C10());
                    if (tv_items != null)
                        if (row.getmR1C2() != null)
                            tv_items.setText(row.getmR1C2());
                    if (tv_order_on != null)
                        if (row.getmR1C8() != null)
                            tv_order_on.setText((row.getmR1C8()));
                    if (tv_status != null)
                        if (row.getmR1C6() != null)
                            tv_status.setText(row.getmR1C6());
                    // For orders, Modified compares ModifiedOn (mR1C7) with OrderOn (mR1C8).
                    if (tv_is_modified != null) {
                        if (row.getmR1C8() != null && row.getmR1C7() != null) {
                            if (row.getmR1C7().equals(row.getmR1C8())) {
                                tv_is_modified.setText("No");
                            } else {
                                tv_is_modified.setText("Yes");
                            }
                        }

                    }
                    if (tv_modified != null)
                        if (row.getmR1C7() != null)
                            tv_modified.setText((row.getmR1C7()));
                    if (tv_sync_on != null)
                        if (row.getmR1C8() != null)
                            tv_sync_on.setText((row.getmR1C8()));
                    // mR1C9 holds SyncStatus: "0" shows "No" and any other value "Yes".
                    if (tv_is_sync != null) {
                        if (row.getmR1C9() != null) {
                            if (row.getmR1C9().equals("0")) {
                                tv_is_sync.setText("No");
                            } else {
                                tv_is_sync.setText("Yes");
                            }
                        }
                    }


                    // The priority code is read from arRowDatas, which is the same list as items,
                    // and parsed to an int. Values 1 to 4 select the low, medium, high and
                    // immediate drawables; any other number gives a black background.
                    if (im_priority_icon != null) {
                        switch (Integer.parseInt(arRowDatas.get(position).getmR1C4())) {
                            case 1:
                                im_priority_icon.setBackgroundResource(R.drawable.low_priority_color);
                                break;
                            case 2:
                                im_priority_icon.setBackgroundResource(R.drawable.medium_priority_color);
                                break;
                            case 3:
                                im_priority_icon.setBackgroundResource(R.drawable.high_priority_color);
                                break;
                            case 4:
                                im_priority_icon.setBackgroundResource(R.drawable.immediate_priority_color);
                                break;
                            default:
                                im_priority_icon.setBackgroundColor(Color.rgb(0, 0, 0));
                                break;
                        }
                    }

                    if (new CommonMethods(UnsyncedTab.this).getCurrencyImage() != null) {
                        img_tpp.setImageBitmap(new CommonMethods(UnsyncedTab.this).getCurrencyImage());
                    }

                    // Order upload queues three tasks: the purchase order upload, then
                    // UploadInventoryAsyncTaskClass, which finds businessOrderGUID set and uploads
                    // that order's inventory, then the reload.
                    layout_uplaod.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            businessOrderGUID = row.getmR1C1();
                            Log.i("UnsyncedTab", "businessOrderGUID&&&" + businessOrderGUID);
                            if (businessOrderGUID != null && !businessOrderGUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new UploadPurchareOrder().execute();
                                        new UploadInventoryAsyncTaskClass().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new UploadPurchareOrder().execute();
                                            new UploadInventoryAsyncTaskClass().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    layout_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            businessOrderGUID = row.getmR1C1();
                            if (businessOrderGUID != null && !businessOrderGUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {

                                        new DownloadOrderAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {

                                            new DownloadOrderAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });
                }

                // Inventory binding: quantities go through quantityDecimalFormator. The sold view
                // shows mR1C7 (sold and shipped), while both the booked and pqoh views show mR1C6
                // (sold).
                if (getIntent().hasExtra("Inventory")) {

                    TextView tv_prod = (TextView) convertView.findViewById(R.id.tv_prod);
                    TextView tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
                    TextView tv_qty_oh = (TextView) convertView.findViewById(R.id.tv_qty_oh);
                    TextView tv_qty_sold = (TextView) convertView.findViewById(R.id.tv_qty_sold);
                    TextView tv_qty_booked = (TextView) convertView.findViewById(R.id.tv_qty_booked);
                    TextView tv_qty_pqoh = (TextView) convertView.findViewById(R.id.tv_qty_pqoh);
                    TextView tv_modified = (TextView) convertView.findViewById(R.id.tv_modified);
                    TextView tv_is_modified = (TextView) convertView.findViewById(R.id.tv_is_modified);
                    TextView tv_sync_on = (TextView) convertView.findViewById(R.id.tv_sync_on);
                    TextView tv_is_sync = (TextView) convertView.findViewById(R.id.tv_is_sync);
                    LinearLayout layout_download = (LinearLayout) convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout) convertView.findViewById(R.id.layout_uplaod);

                    if (tv_prod != null)
                        if (row.getmR1C2() != null)
                            tv_prod.setText(row.getmR1C2());
                    if (tv_sku != null)
                        if (row.getmR1C3() != null)
                            tv_sku.setText((row.getmR1C3()));
                    if (tv_qty_oh != null)
                        if (row.getmR1C4() != null)
                            tv_qty_oh.setText(((cm.quantityDecimalFormator(row.getmR1C4()))));
                    if (tv_qty_sold != null)
                        if (row.getmR1C7() != null)
                            tv_qty_sold.setText(((cm.quantityDecimalFormator(row.getmR1C7()))));
                    if (tv_qty_booked != null)
                        if (row.getmR1C6() != null)
                            tv_qty_booked.setText((cm.quantityDecimalFormator(row.getmR1C6())));
                    if (tv_qty_pqoh != null)
                        if (row.getmR1C6() != null)
                            tv_qty_pqoh.setText((cm.quantityDecimalFormator(row.getmR1C6())));
                    // For inventory, Modified compares ModifiedOn (mR1C8) with CreatedOn (mR1C9),
                    // and mR1C10 supplies SyncStatus for the synced text.
                    if (tv_is_modified != null) {
                        if (row.getmR1C9() != null && row.getmR1C8() != null) {
                            if (row.getmR1C8().equals(row.getmR1C9())) {
                                tv_is_modified.setText("No");
                            } else {
                                tv_is_modified.setText("Yes");
                            }
                        }

                    }
                    if (tv_modified != null)
                        if (row.getmR1C8() != null)
                            tv_modified.setText((row.getmR1C8()));
                    if (tv_sync_on != null)
                        if (row.getmR1C9() != null)
                            tv_sync_on.setText((row.getmR1C9()));

                    if (tv_is_sync != null) {
                        if (row.getmR1C10() != null) {
                            if (row.getmR1C10().equals("0")) {
                                tv_is_sync.setText("No");
                            } else {
                                tv_is_sync.setText("Yes");
                            }
                        }
                    }


                    // Inventory buttons take the InventoryItemGUID from m_ID. Upload hands it to
                    // UploadInventoryAsyncTaskClass and download to
                    // DownloadInventoryItemsAsyncAction.
                    layout_uplaod.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            inventoryItemGUID = row.getm_ID();
                            if (inventoryItemGUID != null && !inventoryItemGUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new UploadInventoryAsyncTaskClass().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new UploadInventoryAsyncTaskClass().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    layout_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            inventoryItemGUID = row.getm_ID();
                            if (inventoryItemGUID != null && !inventoryItemGUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {

                                        new DownloadInventoryItemsAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {

                                            new DownloadInventoryItemsAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });
                }

                // Sales binding follows the order pattern with the customer name in place of the
                // vendor. Here the priority code is null-checked before parsing, while the status
                // and sync-on views are written without a slot check.
                if (getIntent().hasExtra("Sale")) {

                    ImageView im_priority_icon = (ImageView) convertView.findViewById(R.id.im_priority_icon);
                    ImageView img_tsp = (ImageView) convertView.findViewById(R.id.img_unit_tsp);
                    TextView tv_order_no = (TextView) convertView.findViewById(R.id.tv_sale_order);
                    TextView tv_tsp = (TextView) convertView.findViewById(R.id.tv_tsp);
                    TextView tv_customer = (TextView) convertView.findViewById(R.id.tv_customer);
                    TextView tv_items = (TextView) convertView.findViewById(R.id.tv_items);
                    TextView tv_order_on = (TextView) convertView.findViewById(R.id.tv_order_on);
                    TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                    TextView tv_modified = (TextView) convertView.findViewById(R.id.tv_modified);
                    TextView tv_is_modified = (TextView) convertView.findViewById(R.id.tv_is_modified);
                    TextView tv_sync_on = (TextView) convertView.findViewById(R.id.tv_sync_on);
                    TextView tv_is_sync = (TextView) convertView.findViewById(R.id.tv_is_sync);
                    LinearLayout layout_download = (LinearLayout) convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout) convertView.findViewById(R.id.layout_uplaod);
                    if (tv_order_no != null)
                        if (row.getmR1C3() != null)
                            tv_order_no.setText((row.getmR1C3()));
                    if (tv_tsp != null)
                        if (row.getmR1C5() != null)
                            tv_tsp.setText(((cm.priceDecimalFormator(row.getmR1C5()))));
                    if (tv_customer != null)
                        if (row.getmR1C10() != null)
                            tv_customer.setText((row.getmR1C10()));
                    if (tv_items != null)
                        if (row.getmR1C2() != null)
                            tv_items.setText((row.getmR1C2()));
                    if (tv_order_on != null)
                        if (row.getmR1C8() != null)
                            tv_order_on.setText((row.getmR1C8()));
                    if (tv_status != null)
                        tv_status.setText(row.getmR1C6());
                    if (tv_is_modified != null) {
                        if (row.getmR1C8() != null && row.getmR1C7() != null) {
                            if (row.getmR1C7().equals(row.getmR1C8())) {
                                tv_is_modified.setText("No");
                            } else {
                                tv_is_modified.setText("Yes");
                            }
                        }

                    }
                    if (tv_modified != null)
                        if (row.getmR1C7() != null)
                            tv_modified.setText((row.getmR1C7()));
                    if (tv_sync_on != null)
                        tv_sync_on.setText((row.getmR1C8()));

                    if (tv_is_sync != null) {
                        if (row.getmR1C9() != null) {
                            if (row.getmR1C9().equals("0")) {
                                tv_is_sync.setText("No");
                            } else {
                                tv_is_sync.setText("Yes");
                            }
                        }
                    }

                    if (im_priority_icon != null) {
                        if (arRowDatas.get(position).getmR1C4() != null) {
                            switch (Integer.parseInt(arRowDatas.get(position).getmR1C4())) {
                                case 1:
                                    im_priority_icon.setBackgroundResource(R.drawable.low_priority_color);
                                    break;
                                case 2:
                                    im_priority_icon.setBackgroundResource(R.drawable.medium_priority_color);
                                    break;
                                case 3:
                                    im_priority_icon.setBackgroundResource(R.drawable.high_priority_color);
                                    break;
                                case 4:
                                    im_priority_icon.setBackgroundResource(R.drawable.immediate_priority_color);
                                    break;
                                default:
                                    im_priority_icon.setBackgroundColor(Color.rgb(0, 0, 0));
                                    break;
                            }
                        }

                    }
                    if (new CommonMethods(UnsyncedTab.this).getCurrencyImage() != null) {
                        img_tsp.setImageBitmap(new CommonMethods(UnsyncedTab.this).getCurrencyImage());
                    }
                    // Both sales buttons put the SalesOrderGUID from mR1C1 into sel_GUID, which
                    // DownloadSalesAsyncAction and UploadSalesAsyncAction read when they run.
                    layout_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sel_GUID = row.getmR1C1();
                            if (sel_GUID != null && !sel_GUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {

                                        new DownloadSalesAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {

                                            new DownloadSalesAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    layout_uplaod.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sel_GUID = row.getmR1C1();
                            if (sel_GUID != null && !sel_GUID.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new UploadSalesAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new UploadSalesAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });
                }

                // Category binding: the "modified" view shows mR1C3 (CreatedOn), and Modified
                // compares mR1C3 with mR1C4 (ModifiedOn). The sync-on view shows mR1C5
                // (DownloadOn), and each text gets a leading space.
                if (getIntent().hasExtra("catey")) {
                    TextView cat_name = (TextView) convertView.findViewById(R.id.tv_cate_fruitname);
                    TextView cat_discrip = (TextView) convertView.findViewById(R.id.tv_cate_discrip);
                    TextView cat_modify = (TextView) convertView.findViewById(R.id.tv_cate_modified);
                    TextView cat_ismodify = (TextView) convertView.findViewById(R.id.tv_cate_is_modified);
                    TextView cat_download = (TextView) convertView.findViewById(R.id.tv_cate_sync_on);
                    TextView cat_is_sync = (TextView) convertView.findViewById(R.id.tv_cate_is_sync);
                    LinearLayout cate_sync_download = (LinearLayout) convertView.findViewById(R.id.layout_cate_download);
                    LinearLayout cate_sync_upload = (LinearLayout) convertView.findViewById(R.id.layout_cate_uplaod);

                    Log.e("cate", "cate" + row.getmR1C1() + row.getmR1C2() + row.getmR1C3() + row.getmR1C4() + row.getmR1C5() + row.getmR1C8() + row.getmR1C7());

                    if (row.getmR1C1() != null) {
                        Log.v("name", "Cat:" + row.getmR1C1());
                        cat_name.setText(" " + row.getmR1C1());
                    }
                    if (row.getmR1C2() != null) {
                        cat_discrip.setText(" " + row.getmR1C2());
                        Log.e("Dis:", "Cat:" + row.getmR1C2());
                    }
                    if (row.getmR1C3() != null) {
                        cat_modify.setText(" " + row.getmR1C3());
                        Log.v("Modi:", "Cat:" + row.getmR1C2());
                    }
                    if (row.getmR1C3() != null && row.getmR1C4() != null) {
                        Log.e("Mod:", "Cat:" + row.getmR1C3() + row.getmR1C4());
                        if (row.getmR1C3().equals(row.getmR1C4())) {
                            cat_ismodify.setText("No");
                        } else {
                            cat_ismodify.setText("Yes");
                        }
                    }
                    if (row.getmR1C5() != null) {
                        cat_download.setText(" " + row.getmR1C5());
                        Log.e("Down:", "Cat:" + row.getmR1C5());
                    }
                    // SyncStatus "0", "1" and "2" map to No, Yes and Conflicted; any other value
                    // leaves the view unchanged.
                    if (row.getmR1C8() != null) {
                        Log.v("Down:", "Cat:" + row.getmR1C6());
                        if (row.getmR1C8().equals("0")) {
                            cat_is_sync.setText("No");
                        } else if (row.getmR1C8().equals("1")) {
                            cat_is_sync.setText("Yes");
                        } else if (row.getmR1C8().equals("2")) {
                            cat_is_sync.setText("Conflicted");
                        }
                    }


                    // Category buttons put the CategoryGUID from m_ID into category_Guid for the
                    // download and upload tasks, under the same network checks as the other kinds.
                    cate_sync_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            category_Guid = row.getm_ID();

                            Log.d("cATE", "gUID: " + category_Guid);

                            if (category_Guid != null && !category_Guid.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new DownloadCategoryAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new DownloadCategoryAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    cate_sync_upload.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            category_Guid = row.getm_ID();

                            Log.d("cATE", "gUID: " + category_Guid);

                            if (category_Guid != null && !category_Guid.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new UploadCategoryAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new UploadCategoryAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });
                }

                // Vendor binding reuses the category pattern and variable names with the vendor
                // row's views. mR1C2 holds the category name or its placeholder, and vendor_Guid
                // carries the GUID to the tasks.
                if (getIntent().hasExtra("vendy")) {
                    TextView cat_name = (TextView) convertView.findViewById(R.id.tv_vende_vendorname);
                    TextView cat_discrip = (TextView) convertView.findViewById(R.id.tv_vende_vendcate);
                    TextView cat_modify = (TextView) convertView.findViewById(R.id.tv_vende_modified);
                    TextView cat_ismodify = (TextView) convertView.findViewById(R.id.tv_vende_is_modified);
                    TextView cat_download = (TextView) convertView.findViewById(R.id.tv_vende_sync_on);
                    TextView cat_is_sync = (TextView) convertView.findViewById(R.id.tv_vende_is_sync);
                    LinearLayout vende_sync_download = (LinearLayout) convertView.findViewById(R.id.layout_vende_download);
                    LinearLayout vende_sync_upload = (LinearLayout) convertView.findViewById(R.id.layout_vende_uplaod);

                    Log.e("vendy", "vendy: " + row.getmR1C1() + row.getmR1C2() + row.getmR1C3() + row.getmR1C4() + row.getmR1C5() + row.getmR1C8() + row.getmR1C7());

                    if (row.getmR1C1() != null) {
                        cat_name.setText(" " + row.getmR1C1());
                    }
                    if (row.getmR1C2() != null) {
                        cat_discrip.setText(" " + row.getmR1C2());
                    }
                    if (row.getmR1C3() != null) {
                        cat_modify.setText(" " + row.getmR1C3());
                    }
                    if (row.getmR1C3() != null && row.getmR1C4() != null) {
                        if (row.getmR1C3().equals(row.getmR1C4())) {
                            cat_ismodify.setText("No");
                        } else {
                            cat_ismodify.setText("Yes");
                        }
                    }
                    if (row.getmR1C5() != null) {
                        cat_download.setText(" " + row.getmR1C5());
                    }
                    if (row.getmR1C8() != null) {
                        if (row.getmR1C8().equals("0")) {
                            cat_is_sync.setText("No");
                        } else if (row.getmR1C8().equals("1")) {
                            cat_is_sync.setText("Yes");
                        } else if (row.getmR1C8().equals("2")) {
                            cat_is_sync.setText("Conflicted");
                        }
                    }


                    vende_sync_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            vendor_Guid = row.getm_ID();

                            Log.d("Vende", "gUID: " + vendor_Guid);

                            if (vendor_Guid != null && !vendor_Guid.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new DownloadVendorAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new DownloadVendorAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    vende_sync_upload.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            vendor_Guid = row.getm_ID();

                            Log.d("Vende", "gUID: " + vendor_Guid);

                            if (vendor_Guid != null && !vendor_Guid.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new UploadVendorAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new UploadVendorAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });
                }

                // Customer binding follows the same pattern, with the email in the second view;
                // customer_Guid carries the GUID to the tasks.
                if (getIntent().hasExtra("custy")) {
                    TextView cat_name = (TextView) convertView.findViewById(R.id.tv_custy_customername);
                    TextView cat_discrip = (TextView) convertView.findViewById(R.id.tv_custy_email);
                    TextView cat_modify = (TextView) convertView.findViewById(R.id.tv_custy_modified);
                    TextView cat_ismodify = (TextView) convertView.findViewById(R.id.tv_custy_is_modified);
                    TextView cat_download = (TextView) convertView.findViewById(R.id.tv_custy_sync_on);
                    TextView cat_is_sync = (TextView) convertView.findViewById(R.id.tv_custy_is_sync);
                    LinearLayout custy_sync_download = (LinearLayout) convertView.findViewById(R.id.layout_custy_download);
                    LinearLayout custy_sync_upload = (LinearLayout) convertView.findViewById(R.id.layout_custy_uplaod);

                    Log.e("custy", "custy: " + row.getmR1C1() + row.getmR1C2() + row.getmR1C3() + row.getmR1C4() + row.getmR1C5() + row.getmR1C8() + row.getmR1C7());

                    if (row.getmR1C1() != null) {
                        cat_name.setText(" " + row.getmR1C1());
                    }
                    if (row.getmR1C2() != null) {
                        cat_discrip.setText(" " + row.getmR1C2());
                    }
                    if (row.getmR1C3() != null) {
                        cat_modify.setText(" " + row.getmR1C3());
                    }
                    if (row.getmR1C3() != null && row.getmR1C4() != null) {
                        if (row.getmR1C3().equals(row.getmR1C4())) {
                            cat_ismodify.setText("No");
                        } else {
                            cat_ismodify.setText("Yes");
                        }
                    }
                    if (row.getmR1C5() != null) {
                        cat_download.setText(" " + row.getmR1C5());
                    }
                    if (row.getmR1C8() != null) {
                        if (row.getmR1C8().equals("0")) {
                            cat_is_sync.setText("No");
                        } else if (row.getmR1C8().equals("1")) {
                            cat_is_sync.setText("Yes");
                        } else if (row.getmR1C8().equals("2")) {
                            cat_is_sync.setText("Conflicted");
                        }
                    }

                    custy_sync_download.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            customer_Guid = row.getm_ID();

                            Log.d("custy", "gUID: " + customer_Guid);

                            if (customer_Guid != null && !customer_Guid.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new DownloadCustomerAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new DownloadCustomerAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    custy_sync_upload.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            customer_Guid = row.getm_ID();

                            Log.d("custy", "gUID: " + customer_Guid);

                            if (customer_Guid != null && !customer_Guid.equals("")) {
                                if (new NetInfo(UnsyncedTab.this).isConnected()) {
                                    if (cm.isOnlineByWifi()) {
                                        new UploadCustomerAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    } else {
                                        if (cm.isOnlineByCareerWifi()) {
                                            new UploadCustomerAsyncAction().execute();
                                            new LoadScreenAsyncTaskClass().execute();
                                        } else {
                                            Toast.makeText(UnsyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(UnsyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });
                }
            }

            return convertView;
        }


    }

    /**
     * Fetches one product from the web service by productGUID, renewing the session and retrying
     * once when the status code is "550". On the main thread it writes the result to the database,
     * asking first when isDateBefore returns "1". The returned Error carries the server's message
     * or error text, or stays empty.
     */
    private class DownloadProductAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        /**
         * Set only when the server reported no error and the code is not "405"; onPostExecute
         * writes nothing while it is null or empty.
         */
        ArrayList<pd> arrayListproduct = null;
        JsonResponse jsonResponseProduct = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // productGUID is read when the background step starts, so it holds the GUID of the
            // most recent click.
            if (productGUID != null) {
                // The token and system user id come from preferences; the same call is repeated
                // after a renewal.
                jsonResponseProduct = webService.getResponseDataByGUID("Product", "GetListByGUID", productGUID, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
                if (jsonResponseProduct != null) {

                    // Session expired: renew and retry once
                    if (jsonResponseProduct.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("550")) {
                        // After RenewSession succeeds, the response is replaced by a fresh call.
                        // If renewal fails, the "550" response goes through the checks below like
                        // any other response.
                        if (CommonMethods.RenewSession())
                            jsonResponseProduct = webService.getResponseDataByGUID("Product", "GetListByGUID", productGUID, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
                    }

                    ResStatus syncProductResponseStatus = jsonResponseProduct.ResponseCollection.Response.get(0).ResStatus;
                    // IsError is text compared without regard to case; any value other than
                    // "false" goes to the error branch.
                    if (syncProductResponseStatus.IsError.equalsIgnoreCase("false")) {
                        // No Error at server
                        if (syncProductResponseStatus.Message.Code.equals("405")) {
                            // Nodata for the product
                            Error = syncProductResponseStatus.Message.Text;

                        } else {
                            arrayListproduct = new ArrayList<pd>();
                            // The pd list taken from ResData.pds replaces the empty list created
                            // on the line above.
                            arrayListproduct = jsonResponseProduct.ResponseCollection.Response.get(0).ResData.pds.pd;
                        }

                    } else {
                        // Error at server
                        if (syncProductResponseStatus.Error.ErrCode != null && !syncProductResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                            // Show server error message
                            Error = syncProductResponseStatus.Error.ErrMsg.toString();
                        }
                    }
                }

            }

            // An empty string means there is no message; a non-empty one is shown as a toast after
            // the writes.
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            // Everything below, including the database writes, runs on the main thread once the
            // dialog is dismissed.
            m_ProgressDialog.dismiss();

            if (jsonResponseProduct != null) {

                if (arrayListproduct != null && arrayListproduct.size() > 0) {
                    try {
                        for (int i = 0; i < arrayListproduct.size(); i++) {
                            // The local ModifiedOn is re-read for productGUID on each pass and is
                            // empty when no local row exists.
                            String dbDate = getdbdateFromPrdoductTable(productGUID);
                            String modifiedon = arrayListproduct.get(i).modifiedon;

                            // cm.isDateBefore receives the server's modifiedon and the local
                            // value. Only the result "1" opens the confirmation dialog; any other
                            // result writes the response straight away.
                            if (cm.isDateBefore(modifiedon, dbDate).equalsIgnoreCase("1")) {
                                showDialogForProduct(i, jsonResponseProduct.ResponseCollection);
                            } else {
                                // The whole response collection is written with the second
                                // argument 0, not only element i.
                                cm.insertProductsDataByGUIDFromServerResponse(jsonResponseProduct.ResponseCollection, 0);
                                Toast.makeText(UnsyncedTab.this, "Product downloaded successfully!", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "" + Error, Toast.LENGTH_LONG).show();

            }
        }

    }


    /**
     * Returns the ModifiedOn text of the first Product row with this GUID, or an empty string when
     * there is none. The cursor is closed in both cases and, as in the list queries, must already
     * sit on its first row.
     */
    private String getdbdateFromPrdoductTable(String productGUID) {
        String dbdate = "";
        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID" + " = '" + productGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
        }
        if (cur != null) {
            cur.close();
        }
        return dbdate;

    }

    /**
     * Non-cancelable yes/no dialog on the shared alert layout with its title hidden. Yes writes
     * the captured response collection as the direct path does and shows the success toast; No
     * only closes.
     */
    private void showDialogForProduct(int i, final ResponseCollection responseCollection) {

        AlertDialog.Builder ad = new AlertDialog.Builder(UnsyncedTab.this);
        LayoutInflater inflater = (LayoutInflater) UnsyncedTab.this.getSystemService(UnsyncedTab.this.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("You already have latest data. Do you still want to continue?");
        ad.setView(layout);
        ad.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        cm.insertProductsDataByGUIDFromServerResponse(responseCollection, 0);
                        Toast.makeText(UnsyncedTab.this, "Product downloaded successfully!", Toast.LENGTH_LONG).show();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                }).create();
        ad.show();
    }

    /**
     * Fetches by businessOrderGUID, without the session renewal used for products. onPostExecute
     * writes each returned bo element through insertBusinessOrderDataFromServerResponse, then its
     * bol entries and their bolut entries, asking first when isDateBefore returns "1".
     */
    private class DownloadOrderAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<bo> arrayListBussinessOrders = null;
        ArrayList<bol> arrayListboBolineitems = null;
        ArrayList<bolut> arrayListBolut = null;
        JsonResponse jsonResponseBusinesssOrder = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            jsonResponseBusinesssOrder = new WebService(UnsyncedTab.this).getResponseDataByGUID("BusinessOrder", "GetListByGUID", businessOrderGUID, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
            if (jsonResponseBusinesssOrder != null) {

                ResStatus syncBusinesssOrderResponseStatus = jsonResponseBusinesssOrder.ResponseCollection.Response.get(0).ResStatus;
                if (syncBusinesssOrderResponseStatus.IsError.equalsIgnoreCase("false")) {
                    // No Error at server
                    if (syncBusinesssOrderResponseStatus.Message.Code.equalsIgnoreCase("405")) {
                        // No data for the order
                        Error = syncBusinesssOrderResponseStatus.Message.Text;

                    } else {
                        bos businessOrders = jsonResponseBusinesssOrder.ResponseCollection.Response.get(0).ResData.bos;
                        arrayListBussinessOrders = new ArrayList<bo>();
                        arrayListBussinessOrders = businessOrders.bo;
                    }

                } else {
                    // Error at server
                    if (syncBusinesssOrderResponseStatus.Error.ErrCode != null && !syncBusinesssOrderResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                        // Show server error message
                        Error = syncBusinesssOrderResponseStatus.Error.ErrMsg.toString();
                    }
                }
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();

            if (arrayListBussinessOrders != null && arrayListBussinessOrders.size() > 0) {
                try {

                    // These lists start empty on each run. The dialog path below receives
                    // arrayListboBolineitems as it stands at that moment: empty for the first
                    // element, or the bol list of the previously written element after that.
                    arrayListboBolineitems = new ArrayList<bol>();
                    arrayListBolut = new ArrayList<bolut>();
                    for (int i = 0; i < arrayListBussinessOrders.size(); i++) {
                        bolineitems bolineitemsrResponce = null;
                        // When bolineitems is null, only the header is written for this element.
                        bolineitemsrResponce = arrayListBussinessOrders.get(i).bolineitems;
                        // The local ModifiedOn is looked up by businessOrderGUID, the GUID that
                        // was requested.
                        String dbDate = getdbdateFromBOTable(businessOrderGUID);
                        String modifiedon = arrayListBussinessOrders.get(i).modifiedon;
                        if (cm.isDateBefore(modifiedon, dbDate).equalsIgnoreCase("1")) {
                            showDialogForPurchaseOrder(i, arrayListBussinessOrders, arrayListboBolineitems);
                        } else {
                            // The header is written first. Then each bol entry is written with the
                            // parent's boguid and boid, followed by that entry's bolut rows.
                            cm.insertBusinessOrderDataFromServerResponse(arrayListBussinessOrders.get(i));
                            if (bolineitemsrResponce != null) {
                                arrayListboBolineitems = bolineitemsrResponce.bol;
                                if (arrayListboBolineitems != null && arrayListboBolineitems.size() > 0) {
                                    for (int j = 0; j < arrayListboBolineitems.size(); j++) {
                                        bolineitemusertrans bolineitemusertransResponce = null;
                                        bolineitemusertransResponce = arrayListboBolineitems.get(j).bolineitemusertrans;
                                        arrayListBolut = bolineitemusertransResponce.bolut;
                                        cm.insertBusinessOrderLineItemsDetailsFromServerResponse(arrayListboBolineitems.get(j), arrayListBussinessOrders.get(i).boguid, arrayListBussinessOrders.get(i).boid);
                                        if (arrayListBolut != null && arrayListBolut.size() > 0) {
                                            for (int k = 0; k < arrayListBolut.size(); k++) {
                                                cm.insertBusinessOrderLineItemUserTransDetailsFromServerResponse(arrayListBolut.get(k));
                                                String text = jsonResponseBusinesssOrder.ResponseCollection.Response.get(0).ResStatus.Message.Text;
                                                Log.i("UnsyncedTab", text + "");
                                                // The success toast sits inside the innermost loop,
                                                // so it appears once per bolut row and not at all
                                                // when there are none.
                                                Toast.makeText(UnsyncedTab.this, "Purchase Order downloaded successfully.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "" + Error, Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Yes writes element i, then every bol entry in the passed list with its bolut rows, then
     * shows one success toast; No only closes. Both lists are captured by reference.
     */
    private void showDialogForPurchaseOrder(int i, final ArrayList<bo> arrayListBussinessOrders, final ArrayList<bol> arrayListboBolineitems) {

        AlertDialog.Builder ad = new AlertDialog.Builder(UnsyncedTab.this);
        LayoutInflater inflater = (LayoutInflater) UnsyncedTab.this.getSystemService(UnsyncedTab.this.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("You already have latest data. Do you still want to continue?");
        ad.setView(layout);
        ad.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Log.i(TAG, "arrayListBussinessOrders.size***********" + arrayListBussinessOrders.size());
                        // i is read inside the listener; Java allows this because the parameter is
                        // never reassigned.
                        cm.insertBusinessOrderDataFromServerResponse(arrayListBussinessOrders.get(i));
                        if (arrayListboBolineitems != null && arrayListboBolineitems.size() > 0) {

                            for (int j = 0; j < arrayListboBolineitems.size(); j++) {
                                bolineitemusertrans bolineitemusertransResponce = null;
                                bolineitemusertransResponce = arrayListboBolineitems.get(j).bolineitemusertrans;
                                cm.insertBusinessOrderLineItemsDetailsFromServerResponse(arrayListboBolineitems.get(j), arrayListBussinessOrders.get(i).boguid, arrayListBussinessOrders.get(i).boid);
                                if (bolineitemusertransResponce.bolut != null && bolineitemusertransResponce.bolut.size() > 0) {
                                    for (int k = 0; k < bolineitemusertransResponce.bolut.size(); k++) {
                                        cm.insertBusinessOrderLineItemUserTransDetailsFromServerResponse(bolineitemusertransResponce.bolut.get(k));
                                    }
                                }
                            }

                        }

                        Toast.makeText(UnsyncedTab.this, "Purchase Order downloaded successfully.", Toast.LENGTH_LONG).show();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                }).create();
        ad.show();
    }

    /**
     * Same lookup as the product helper, against BusinessOrder by BusinessOrderGUID.
     */
    private String getdbdateFromBOTable(String businessOrderGUID) {
        String dbdate = "";
        Cursor cur = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID" + " = '" + businessOrderGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
        }
        if (cur != null) {
            cur.close();
        }
        return dbdate;
    }

    /**
     * Fetches by inventoryItemGUID and writes each returned invitem through
     * getInventoryListDataFromServerResponse, asking first when isDateBefore returns "1". No
     * session renewal is attempted here.
     */
    private class DownloadInventoryItemsAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<invitem> arrayListInventoryItems = null;
        JsonResponse jsonResponseInventoryItems = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            jsonResponseInventoryItems = new WebService(UnsyncedTab.this).getResponseDataByGUID("InventoryItems", "GetListByGUID", inventoryItemGUID, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
            if (jsonResponseInventoryItems != null) {

                ResStatus syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;
                if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
                    // No Error at server
                    if (syncInventoryItemsResponseStatus.Message.Code.equals("405")) {
                        // No data for the inventory item
                        Error = syncInventoryItemsResponseStatus.Message.Text;

                    } else {
                        arrayListInventoryItems = new ArrayList<invitem>();
                        arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem;
                    }

                } else {
                    // Error at server
                    if (syncInventoryItemsResponseStatus.Error.ErrCode != null && !syncInventoryItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                        // Show server error message
                        Error = syncInventoryItemsResponseStatus.Error.ErrMsg.toString();
                    }
                }
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();

            if (arrayListInventoryItems != null && arrayListInventoryItems.size() > 0) {
                try {
                    for (int i = 0; i < arrayListInventoryItems.size(); i++) {
                        // The local date is re-read for the same inventoryItemGUID on each pass
                        // and is empty when the item is not stored locally.
                        String dbDate = getdbdateFromInventoryItemTable(inventoryItemGUID);
                        String modifiedon = arrayListInventoryItems.get(i).modifiedon;
                        if (cm.isDateBefore(modifiedon, dbDate).equalsIgnoreCase("1")) {
                            showDialogForInvtoryItem(i, arrayListInventoryItems);
                        } else {
                            cm.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));
                            Toast.makeText(UnsyncedTab.this, "Inventory Item downloaded successfully!", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "" + Error, Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Yes writes the invitem at index i of the captured list and shows the success toast; No only
     * closes.
     */
    private void showDialogForInvtoryItem(int i, final ArrayList<invitem> arrayListInventoryItems) {

        AlertDialog.Builder ad = new AlertDialog.Builder(UnsyncedTab.this);
        LayoutInflater inflater = (LayoutInflater) UnsyncedTab.this.getSystemService(UnsyncedTab.this.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("You already have latest data. Do you still want to continue?");
        ad.setView(layout);
        ad.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        cm.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));

                        Toast.makeText(UnsyncedTab.this, "Inventory Item downloaded successfully!", Toast.LENGTH_LONG).show();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                }).create();
        ad.show();
    }

    /**
     * Same lookup as the other date helpers, against InventoryItems.
     */
    private String getdbdateFromInventoryItemTable(String inventoryItemGUID) {
        String dbdate = "";
        Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID" + " = '" + inventoryItemGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
        }
        if (cur != null) {
            cur.close();
        }
        return dbdate;
    }

    /**
     * Uploads the product named by productGUID. Whatever string uploadProductBySyncStatus returns
     * is shown as a short toast.
     */
    private class UploadProduct extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            // The system user id comes from the first SystemUser row, read on the main thread
            // before the background step starts.
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();
        }

        @Override
        protected String doInBackground(String... params) {
            // With no product GUID, the upload is skipped and Error stays null.
            if (productGUID != null && !productGUID.equalsIgnoreCase(""))
                Error = cm.uploadProductBySyncStatus(systemUserID, productGUID);
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            m_ProgressDialog.dismiss();
            try {
                // The toast is wrapped so that any exception from it is only printed.
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uploads the purchase order named by businessOrderGUID, using the user id from the SystemUser
     * table. The result is shown as a short toast.
     */
    private class UploadPurchareOrder extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();
        }

        @Override
        protected String doInBackground(String... params) {
            // The first string in the list returned by uploadBussinessOrderByBussinessGUID becomes
            // the toast text.
            Error = cm.uploadBussinessOrderByBussinessGUID(businessOrderGUID, systemUserID).get(0);
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            m_ProgressDialog.dismiss();
            try {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uploads inventory using the system user id from preferences, which defaults to "0". It runs
     * one upload per non-null GUID field, the order-based call first.
     */
    private class UploadInventoryAsyncTaskClass extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {

            // When both GUID fields are set, both calls run and the item-based result replaces the
            // order-based one as the toast text.
            if (businessOrderGUID != null)
                Error = cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", "0"), businessOrderGUID, null);
            if (inventoryItemGUID != null)
                Error = cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", "0"), null, inventoryItemGUID);

            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            m_ProgressDialog.dismiss();
            try {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches by sel_GUID and writes with InsertData: each so element, then its sol line items,
     * then for each line item the first solut entry. When isDateBefore returns "1", the write
     * waits for the user's Yes.
     */
    private class DownloadSalesAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<so> arrayListSalesOrder;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            JsonResponse jsonResponseSalesOrder = new WebService(UnsyncedTab.this).getResponseDataByGUID("SalesOrder", "GetListByGUID", sel_GUID, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
            if (jsonResponseSalesOrder != null) {
                // A "405" code leaves the list null, and so does IsError "true"; in both cases
                // nothing is written.
                if (!jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {

                    ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

                    String isErrorSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                    String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                    if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
                        sod salesOrderDocument = responseCollectionSalesOrder.Response.get(0).ResData.sod;
                        arrayListSalesOrder = salesOrderDocument.so;

                    }
                }


            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();

            InsertData insertdata = new InsertData(UnsyncedTab.this);

            if (arrayListSalesOrder != null && arrayListSalesOrder.size() > 0) {

                for (int i = 0; i < arrayListSalesOrder.size(); i++) {

                    String dbdate = "";
                    // Local ModifiedOn of the requested sales order; it is empty when the order is
                    // not stored locally.
                    Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID" + " = '" + sel_GUID + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));

                    }
                    if (cur != null) {
                        cur.close();
                    }


                    if (cm.isDateBefore(arrayListSalesOrder.get(i).modifiedon, dbdate).equalsIgnoreCase("1")) {

                        AlertDialog.Builder ad = new AlertDialog.Builder(UnsyncedTab.this);
                        LayoutInflater inflater = (LayoutInflater) UnsyncedTab.this.getSystemService(UnsyncedTab.this.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        ad.setView(layout);
                        ad.setCancelable(false);
                        // The Yes path writes the first so element, its sol items and each item's
                        // first solut entry, then closes the dialog and shows the toast.
                        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        insertdata.getSalesOrderDataFromServerResponse(arrayListSalesOrder.get(0));
                                        if (arrayListSalesOrder.get(0).solineitems != null && arrayListSalesOrder.get(0).solineitems.sol != null) {
                                            ArrayList<sol> arrayListSalesOrderLineItem = arrayListSalesOrder.get(0).solineitems.sol;

                                            if (arrayListSalesOrderLineItem != null && arrayListSalesOrderLineItem.size() > 0) {
                                                for (int j = 0; j < arrayListSalesOrderLineItem.size(); j++) {
                                                    insertdata.getSalesOrderLineItemsDataFromServerResponse(arrayListSalesOrderLineItem.get(j));

                                                    solineitemusertrans solineitemusertrans = arrayListSalesOrderLineItem.get(j).solineitemusertrans;
                                                    ArrayList<solut> solutArray = solineitemusertrans != null ? solineitemusertrans.solut : null;
                                                    if (solineitemusertrans != null && solutArray != null && solutArray.size() > 0) {
                                                        insertdata.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray.get(0));
                                                    }
                                                }

                                            }

                                        }

                                        dialog.cancel();
                                        Toast.makeText(UnsyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();
                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }
                                }).create();
                        ad.show();
                    } else {
                        // The direct path writes element i the same way; its toast appears only
                        // when the element has sol line items.
                        insertdata.getSalesOrderDataFromServerResponse(arrayListSalesOrder.get(i));

                        if (arrayListSalesOrder.get(i).solineitems != null && arrayListSalesOrder.get(i).solineitems.sol != null) {
                            ArrayList<sol> arrayListSalesOrderLineItem = arrayListSalesOrder.get(i).solineitems.sol;

                            if (arrayListSalesOrderLineItem != null && arrayListSalesOrderLineItem.size() > 0) {
                                for (int j = 0; j < arrayListSalesOrderLineItem.size(); j++) {
                                    insertdata.getSalesOrderLineItemsDataFromServerResponse(arrayListSalesOrderLineItem.get(j));

                                    solineitemusertrans solineitemusertrans = arrayListSalesOrderLineItem.get(j).solineitemusertrans;
                                    ArrayList<solut> solutArray = solineitemusertrans != null ? solineitemusertrans.solut : null;
                                    if (solineitemusertrans != null && solutArray != null && solutArray.size() > 0) {
                                        insertdata.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray.get(0));
                                    }
                                }

                            }

                            Toast.makeText(UnsyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();


            }
        }
    }

    /**
     * Uploads the sales order named by sel_GUID through uploadSalesBySyncStatus, using the
     * preference user id. onPostExecute picks the error or the success toast from the task's Error
     * field.
     */
    private class UploadSalesAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            if (sel_GUID != null)
                cm.uploadSalesBySyncStatus(PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", "0"), sel_GUID);
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();


            } else
                Toast.makeText(UnsyncedTab.this, "Sales Synced Successully.", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Category counterpart of the sales download. It fetches by category_Guid and writes each ct
     * element with getCategoryDataFromServer, asking first when isDateBefore returns "1". The Yes
     * path writes the first element of the list.
     */
    private class DownloadCategoryAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<ct> arrayListCategory;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            JsonResponse jsonResponseSalesOrder = new WebService(UnsyncedTab.this).getResponseDataByGUID("Category", "GetListByGUID", category_Guid, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
            if (jsonResponseSalesOrder != null) {
                if (!jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {

                    ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

                    String isErrorSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                    String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                    if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
                        cat categories = responseCollectionSalesOrder.Response.get(0).ResData.cat;
                        arrayListCategory = categories.ct;

                    }
                }


            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();

            InsertData insertdata = new InsertData(UnsyncedTab.this);

            if (arrayListCategory != null && arrayListCategory.size() > 0) {

                for (int i = 0; i < arrayListCategory.size(); i++) {

                    String dbdate = "";
                    Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID" + " = '" + category_Guid + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));

                    }
                    if (cur != null) {
                        cur.close();
                    }


                    if (cm.isDateBefore(arrayListCategory.get(i).modifiedon, dbdate).equalsIgnoreCase("1")) {

                        AlertDialog.Builder ad = new AlertDialog.Builder(UnsyncedTab.this);
                        LayoutInflater inflater = (LayoutInflater) UnsyncedTab.this.getSystemService(UnsyncedTab.this.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        ad.setView(layout);
                        ad.setCancelable(false);
                        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        insertdata.getCategoryDataFromServer(arrayListCategory.get(0));
                                        dialog.cancel();
                                        Toast.makeText(UnsyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();
                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }
                                }).create();
                        ad.show();
                    } else {
                        insertdata.getCategoryDataFromServer(arrayListCategory.get(i));

                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();


            }
        }
    }

    /**
     * Vendor counterpart: fetches by vendor_Guid and writes through
     * getVendorDataFromServerResponse. It follows the same dialog rule, and the Yes path writes
     * the first element.
     */
    private class DownloadVendorAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<vendor> arrayListVendor;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            JsonResponse jsonResponseSalesOrder = new WebService(UnsyncedTab.this).getResponseDataByGUID("Vendor", "GetListByGUID", vendor_Guid, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
            if (jsonResponseSalesOrder != null) {
                if (!jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {

                    ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

                    String isErrorSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                    String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                    if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
                        vendors vndrs = responseCollectionSalesOrder.Response.get(0).ResData.vendors;
                        arrayListVendor = vndrs.vendor;

                    }
                }


            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();

            InsertData insertdata = new InsertData(UnsyncedTab.this);

            if (arrayListVendor != null && arrayListVendor.size() > 0) {

                for (int i = 0; i < arrayListVendor.size(); i++) {

                    String dbdate = "";
                    Cursor cur = DBAdapter.getAllRows("Vendor", "VendorGUID" + " = '" + vendor_Guid + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));

                    }
                    if (cur != null) {
                        cur.close();
                    }


                    if (cm.isDateBefore(arrayListVendor.get(i).modifiedon, dbdate).equalsIgnoreCase("1")) {

                        AlertDialog.Builder ad = new AlertDialog.Builder(UnsyncedTab.this);
                        LayoutInflater inflater = (LayoutInflater) UnsyncedTab.this.getSystemService(UnsyncedTab.this.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        ad.setView(layout);
                        ad.setCancelable(false);
                        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        insertdata.getVendorDataFromServerResponse(arrayListVendor.get(0));
                                        dialog.cancel();
                                        Toast.makeText(UnsyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();
                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }
                                }).create();
                        ad.show();
                    } else {
                        insertdata.getVendorDataFromServerResponse(arrayListVendor.get(i));

                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();


            }
        }
    }

    /**
     * Customer counterpart: fetches by customer_Guid and writes through
     * getCustomerDataFromServerResponse. It follows the same dialog rule, and the Yes path writes
     * the first element.
     */
    private class DownloadCustomerAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<customer> arrayListCustomer;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            JsonResponse jsonResponseSalesOrder = new WebService(UnsyncedTab.this).getResponseDataByGUID("Customer", "GetListByGUID", customer_Guid, PreferenceConnector.readString(UnsyncedTab.this, "tokenid", null), PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", null));
            if (jsonResponseSalesOrder != null) {
                if (!jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {

                    ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;

                    String isErrorSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                    String s = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                    if (!isErrorSalesOrder.equalsIgnoreCase("true")) {
                        customers cuss = responseCollectionSalesOrder.Response.get(0).ResData.customers;
                        arrayListCustomer = cuss.customer;

                    }
                }


            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();

            InsertData insertdata = new InsertData(UnsyncedTab.this);

            if (arrayListCustomer != null && arrayListCustomer.size() > 0) {

                for (int i = 0; i < arrayListCustomer.size(); i++) {

                    String dbdate = "";
                    Cursor cur = DBAdapter.getAllRows("Customer", "CustomerGUID" + " = '" + customer_Guid + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));

                    }
                    if (cur != null) {
                        cur.close();
                    }


                    if (cm.isDateBefore(arrayListCustomer.get(i).modifiedon, dbdate).equalsIgnoreCase("1")) {

                        AlertDialog.Builder ad = new AlertDialog.Builder(UnsyncedTab.this);
                        LayoutInflater inflater = (LayoutInflater) UnsyncedTab.this.getSystemService(UnsyncedTab.this.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        ad.setView(layout);
                        ad.setCancelable(false);
                        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        insertdata.getCustomerDataFromServerResponse(arrayListCustomer.get(0));
                                        dialog.cancel();
                                        Toast.makeText(UnsyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();
                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }
                                }).create();
                        ad.show();
                    } else {
                        insertdata.getCustomerDataFromServerResponse(arrayListCustomer.get(i));

                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();


            }
        }
    }


    /**
     * Sends the category named by category_Guid through cm.syncAllCategory with the preference
     * user id, which defaults to "0".
     */
    private class UploadCategoryAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (category_Guid != null){

                cm.syncAllCategory(category_Guid,PreferenceConnector.readString(UnsyncedTab.this,"systemUserID","0"));

            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();


            } else
                Toast.makeText(UnsyncedTab.this, "Category Synced Successully.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the vendor named by vendor_Guid through cm.uploadVendorByGUID with the preference user
     * id.
     */
    private class UploadVendorAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (vendor_Guid != null){

                cm.uploadVendorByGUID(PreferenceConnector.readString(UnsyncedTab.this,"systemUserID","0"),vendor_Guid);
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();


            } else
                Toast.makeText(UnsyncedTab.this, "Vendor Synced Successully.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Syncs the customer's billing address, then the shipping address, then the customer record.
     * An address response without error updates the local address row and appends the server's
     * message to Error. An error response appends the server's error text when its code is set and
     * is not "0".
     */
    private class UploadCustomerAsyncAction extends android.os.AsyncTask<String, Void, String> {

        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UnsyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (customer_Guid != null){

                String bill_AddressGuid = null, shippingGuid = null;

                // The address GUIDs come from the local Customer row; when there is no row, they
                // stay null and are still passed to syncAddress.
                Cursor cursor = DBAdapter.getAllRows("Customer", "CustomerGUID" + "=" + "'" + customer_Guid + "'");
                if (cursor != null && cursor.getCount() > 0) {
                    bill_AddressGuid = cursor.getString(cursor.getColumnIndex("Bill_AddressGUID"));
                    shippingGuid = cursor.getString(cursor.getColumnIndex("Ship_AddressGUID"));
                }

                // syncAddress gets the address GUID, two empty strings and the preference user id.
                // A null response skips that address without touching Error.
                JsonResponse billingAddressResponse = webService.syncAddress(bill_AddressGuid, "", "", PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", "0"));
                if (billingAddressResponse != null) {
                    ResStatus syncBillAddressItemsResponseStatus = billingAddressResponse.ResponseCollection.Response.get(0).ResStatus;
                    if (syncBillAddressItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
                        // No Error at server
                        // Only message For Successfully Sync
                        Error = syncBillAddressItemsResponseStatus.Message.Text.toString();
                        ResData customerResponseData = billingAddressResponse.ResponseCollection.Response.get(0).ResData;
                        address address = customerResponseData.address;
                        cm.updateAddressAfterSync(address);
                    } else {
                        // Error at server
                        if (syncBillAddressItemsResponseStatus.Error.ErrCode != null && !syncBillAddressItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0"))
                            // Show server error message
                            Error += syncBillAddressItemsResponseStatus.Error.ErrMsg.toString();
                    }
                }

                JsonResponse shipmentAddressResponse = webService.syncAddress(shippingGuid, "", "", PreferenceConnector.readString(UnsyncedTab.this, "systemUserID", "0"));
                if (shipmentAddressResponse != null) {
                    ResStatus syncShipAddressResponseStatus = shipmentAddressResponse.ResponseCollection.Response.get(0).ResStatus;
                    if (syncShipAddressResponseStatus.IsError.equalsIgnoreCase("false")) {
                        // No Error at server
                        // Only message For Successfully Sync
                        Error += syncShipAddressResponseStatus.Message.Text.toString();
                        ResData customerResponseData = shipmentAddressResponse.ResponseCollection.Response.get(0).ResData;
                        address address = customerResponseData.address;
                        cm.updateAddressAfterSync(address);
                    } else {
                        // Error at server
                        if (syncShipAddressResponseStatus.Error.ErrCode != null && !syncShipAddressResponseStatus.Error.ErrCode.equalsIgnoreCase("0"))
                            // Show server error message
                            Error += syncShipAddressResponseStatus.Error.ErrMsg.toString();
                    }
                }




                // The customer upload runs after both address calls, whatever their outcome.
                cm.uploadCustomerGuid(customer_Guid,PreferenceConnector.readString(UnsyncedTab.this,"systemUserID","0"));
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            // Here a non-empty Error, which the success paths fill with server message text,
            // selects the "Customer Synced" toast; an empty Error selects the error toast.
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(UnsyncedTab.this, "Customer Synced Successully.", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(UnsyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Refresh path started by onCreate, the pager handlers and the row actions. The background
     * step re-runs the page query and works out the page count. The main-thread step rebuilds the
     * adapter and pager text, or shows the no-records view.
     */
    private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(UnsyncedTab.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            // Fresh lists are needed because getAllValuesFromTable appends into arrayListRowData.
            arrayListRowData = new ArrayList<RowData>();
            arRowDatas = new ArrayList<RowData>();

            try {

                arRowDatas = getAllValuesFromTable();
                // count was set by getAllValuesFromTable from the count query, so this is the full
                // total, not the size of the page.
                TOTAL_LIST_ITEMS = count;
                // The page count is the ceiling of total / page size. With 95 rows at 30 a page,
                // 95 / 30 = 3 plus 1 for the remainder 5, giving 4 pages; 90 rows gives exactly 3,
                // and 0 rows gives 0.
                int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
                val = val == 0 ? 0 : 1;
                pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Error != null && !result) {

                Toast.makeText(UnsyncedTab.this, Error, Toast.LENGTH_LONG).show();
            }
            // A new adapter is created on each load rather than updating the old one. The page
            // field is refreshed from increment, with the cursor placed after its text.
            if (arRowDatas != null && arRowDatas.size() > 0) {
                item_list.setVisibility(View.VISIBLE);
                linearlayout_pagination.setVisibility(View.VISIBLE);
                adapterOfList = new ProgressAdapter(UnsyncedTab.this, R.layout.list_sync_product, arRowDatas);
                item_list.setAdapter(adapterOfList);
                page_display.setText("Page ");
                page_no.setText("" + increment);
                page_no.setSelection(page_no.getText().length());
                display_page_no.setText(" of " + pageCount);
                // Last row number on the page, capped at the total. With 95 rows, offset 90 and 30
                // a page, min(95, 120) = 95, so the label reads "91 to 95 out of 95".
                int abc = TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE) ? TOTAL_LIST_ITEMS : (offset + NUM_ITEMS_PAGE);
                display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
                CheckEnable();

            } else {
                // With no rows, both the list and the pager bar are hidden and the no-records text
                // is shown.
                tv_no_rec.setVisibility(View.VISIBLE);
                item_list.setVisibility(View.GONE);
                linearlayout_pagination.setVisibility(View.GONE);
            }

            // The loading dialog is dismissed last, after the list or the empty view is in place.
            mProgressDialog.dismiss();
        }

    }

    /**
     * Back goes through backClick and reports the key as handled; other keys return false without
     * calling the superclass method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Shows the pager bar when the first visible row index grows (scrolling down) and hides it
     * when the index shrinks; calls with an unchanged index do nothing. Going from 0 to 3 shows
     * it, then going from 3 to 1 hides it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (prevVisibleItem != firstVisibleItem) {
            if (prevVisibleItem < firstVisibleItem) {
                Log.i("UnsyncedTab", "scrolling down...123");
                linearlayout_pagination.setVisibility(View.VISIBLE);

            } else {
                Log.i("UnsyncedTab", "scrolling up...321");
                linearlayout_pagination.setVisibility(View.GONE);
            }
            prevVisibleItem = firstVisibleItem;
        }

    }

    /**
     * Sets the pager buttons from the current page. The first block switches all four off when
     * everything fits on one page, and the later blocks then set each pair from increment. With 20
     * rows at 30 a page, pageCount and increment are both 1, so all four stay off; on page 2 of 4,
     * all four are on.
     */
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

    /**
     * Jumps to the page typed in the field after hiding the keyboard; text that does not parse
     * leaves the current page as the target. The page offset is added to the current offset, so
     * callers clear offset first. Typing 3 at 30 rows a page from offset 0 gives increment 3 and
     * offset 60.
     */
    private void performPageJump() {
        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
        int checkpageNo = increment;
        try {
            checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Page 0 and pages above pageCount are rejected. An accepted page is handled by the first
        // two branches, which between them cover every number.
        if (checkpageNo != 0 && checkpageNo <= pageCount) {
            if (checkpageNo >= increment) {
                increment = checkpageNo;
                offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);
                new LoadScreenAsyncTaskClass().execute();
            } else if (checkpageNo <= increment) {
                increment = checkpageNo >= 1 ? checkpageNo : increment;
                offset = offset + ((checkpageNo - 1) * NUM_ITEMS_PAGE);
                new LoadScreenAsyncTaskClass().execute();
            } else if (checkpageNo == 1) {
                increment = 1;
                offset = 0;
                new LoadScreenAsyncTaskClass().execute();
            } else {
                increment = pageCount;
                offset = (pageCount - 1) * NUM_ITEMS_PAGE;
                new LoadScreenAsyncTaskClass().execute();
            }
            // Cleared after an accepted jump, so the previous-page button goes back to using
            // increment as its base.
            isGoClicked = false;
        } else {
            // A rejected page shows the message and puts offset and the field back to the current
            // page, for example offset 30 and text "2" on page 2 at 30 rows a page.
            Toast.makeText(UnsyncedTab.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
            offset = (increment - 1) * NUM_ITEMS_PAGE;
            page_no.setText("" + increment);
        }
    }


}
