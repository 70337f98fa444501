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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.cyreto.webservices.bovcm;
import com.cyreto.webservices.bovendorcontactmaps;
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
 * Activity for the Synced tab of the sync screens; it also acts as the click listener for tabs and
 * pager buttons and as the scroll listener of the list, so onClick and onScroll here receive
 * events from several views.
 */
public class SyncedTab extends BaseActivity implements OnClickListener, OnScrollListener {
    private TextView tab_all;
    private TextView tab_synced;
    private TextView tab_unsynced;
    private TextView tab_conflict;
    /**
     * Message view made visible by the loader when the page query returns no rows; the list and
     * pager are hidden at the same time.
     */
    private TextView tv_no_rec;
    /**
     * Rows are appended to this list by getAllValuesFromTable, and the loader swaps in a fresh
     * empty list before each fill, so a page never carries rows over from the one before.
     */
    private ArrayList<RowData> arrayListRowData = null;
    /**
     * Product GUID of the row whose upload or download area was tapped; UploadProduct and
     * DownloadProductAsyncAction read it on their background threads, so the most recent tap
     * decides which product they handle.
     */
    private String productGUID = null;
    ActionBar ab;
    Menu menu;
    /**
     * Adapter rebuilt by the loader after every successful page load and attached to item_list.
     */
    private ProgressAdapter adapterOfList;
    /**
     * Created in onCreate before the first load, because getAllValuesFromTable uses it for order
     * item counts and status texts and the tasks and adapter use it for uploads, inserts and
     * formatting.
     */
    private CommonMethods cm;
    /**
     * Category GUID set by a catey row's upload or download tap and read by the category tasks in
     * the background.
     */
    private String category_Guid = null;
    /**
     * Vendor GUID set by a vendy row's upload or download tap and read by the vendor tasks in the
     * background.
     */
    private String vendor_Guid = null;
    /**
     * Customer GUID set by a custy row's upload or download tap; the customer upload task also
     * uses it to look up the billing and shipping address GUIDs.
     */
    private String customer_Guid = null;
    /**
     * Total number of rows matching the current kind's filter, written at the end of
     * getAllValuesFromTable from the count query and copied into TOTAL_LIST_ITEMS by the loader.
     */
    int count = 0;
    private static final String TAG = "SyncedTab";
    /**
     * Created in onCreate and used by the product download and the customer address uploads; the
     * other download tasks build their own WebService instance.
     */
    private WebService webService;
    /**
     * Inventory item GUID set by the Inventory row buttons; it stays null until such a button is
     * pressed, and UploadInventoryAsyncTaskClass uploads by this GUID whenever it is not null.
     */
    private String inventoryItemGUID;
    private ProgressBar titleProgressBar;
    /**
     * 1-based number of the page on screen, starting at 1; pager handlers change it before a load,
     * the loader writes it into the page field, and CheckEnable compares it with pageCount and 1.
     */
    public int increment = 1;
    /**
     * Index of the first row the page query returns; for page p it should equal (p - 1) *
     * NUM_ITEMS_PAGE, e.g. page 3 with 30 rows per page gives 60.
     */
    public int offset = 0;
    /**
     * Total row count for the current filter, taken from count after each load and used for the
     * page count and the "x to y out of z" text.
     */
    public int TOTAL_LIST_ITEMS = 0;
    /**
     * Rows per page; starts at 30 and is replaced in onCreate by the page size read for the record
     * kind, before the first load uses it.
     */
    public int NUM_ITEMS_PAGE = 30;
    /**
     * Number of pages, computed by the loader as TOTAL_LIST_ITEMS divided by NUM_ITEMS_PAGE
     * rounded up; it is 0 when there are no rows.
     */
    private int pageCount;
    private EditText page_no;
    /**
     * Set to true when a page number is submitted with the Go key and back to false at the end of
     * a jump that passed validation; while true, the previous button steps back from the typed
     * page number.
     */
    boolean isGoClicked = false;
    /**
     * Purchase order GUID set by the Order row buttons and read by the order upload and download
     * tasks, and by UploadInventoryAsyncTaskClass, in the background.
     */
    private String businessOrderGUID;
    private TextView btn_first;
    private TextView btn_last;
    private TextView btn_next;
    private TextView btn_prev;
    private LinearLayout linearlayout_pagination;
    private TextView display_page_no;
    private TextView display_page_count;
    private ListView item_list;
    private TextView page_display;
    /**
     * Sales order GUID set by the Sale row buttons and read by DownloadSalesAsyncAction and
     * UploadSalesAsyncAction.
     */
    private String sel_GUID;
    private TextView title;
    private TextView title_left;
    private TextView title_right;
    /**
     * Index of the first visible list row at the previous scroll callback; reset to 0 on each page
     * change so onScroll compares the next scroll with the top of the new page.
     */
    int prevVisibleItem=0;


    /**
     * Sets up the toolbar, tabs, pager controls and page size for the record kind named by the
     * intent extras, starts the first page load, and starts the sync error log task when the
     * device is connected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setUpToolbar works on the inherited toolbar field and does nothing when it is null, so
        // the screen still opens without a toolbar.
        setUpToolbar();

        ab =   getSupportActionBar();

        // Registers this activity in the shared DataSetter.arrayListActivity list.
        DataSetter.arrayListActivity.add(this);
        tv_no_rec=(TextView) findViewById(R.id.tv_no_rec);
        tab_all=(TextView) findViewById(R.id.tab_all);
        tab_synced=(TextView) findViewById(R.id.tab_synced);
        tab_unsynced=(TextView) findViewById(R.id.tab_unsynced);
        // The Synced tab is marked selected and gets no click listener, so tapping the tab already
        // shown does nothing.
        tab_synced.setSelected(true);
        tab_conflict=(TextView) findViewById(R.id.tab_conflicted);
        tab_unsynced.setOnClickListener(this);

        // The screen title comes from the "title" extra the caller passed; the tab handlers pass
        // it on to the screen they open.
        setTitle(getIntent().getStringExtra("title"));
        tab_all.setOnClickListener(this);
        tab_conflict.setOnClickListener(this);
        item_list=(ListView) findViewById(R.id.list_Product);
        arrayListRowData = new ArrayList<RowData>();
        //pagination
        page_no=(EditText) findViewById(R.id.jump_onpage_edittext);
        linearlayout_pagination=(LinearLayout) findViewById(R.id.linearlayout_pagination);
        btn_prev = (TextView) findViewById(R.id.prev);
        btn_next = (TextView) findViewById(R.id.next);
        btn_first = (TextView) findViewById(R.id.first);
        btn_last = (TextView) findViewById(R.id.last);
        display_page_no=(TextView) findViewById(R.id.display_page_no);
        display_page_count=(TextView) findViewById(R.id.display_page_count);
        page_display=(TextView) findViewById(R.id.display_page);

        // Keeps the soft keyboard hidden when the screen opens, even though the page number field
        // is an EditText.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        // The activity itself receives scroll events so it can show or hide the pagination bar.
        item_list.setOnScrollListener(this);

        // Handles the Go key on the page number field; other editor actions fall through to the
        // final return false.
        page_no.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    // Both values are reset before the jump because performPageJump adds (page -
                    // 1) * NUM_ITEMS_PAGE to offset; without the reset, jumping from page 2 to
                    // page 3 with 30 rows per page would give 30 + 60 = 90 instead of 60.
                    prevVisibleItem=0;
                    offset = 0;

                    // An empty field loads nothing: offset is rebuilt from the page still shown
                    // and the field is refilled, e.g. increment 2 with 30 rows per page gives
                    // offset 30 and the text "2".
                    if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                        Toast.makeText(SyncedTab.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                        offset = (increment - 1) * NUM_ITEMS_PAGE;
                        page_no.setText("" + increment);
                        return false;
                    }
                    // Marks that the field holds a typed page so the previous button uses it as
                    // its base.
                    isGoClicked = true;
                    performPageJump();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });

        String aryName[][]={
                {"DashBoard","tab1","Home","home"},
                {"Products","tab2","Products","product"},
                {"Orders","tab3","Orders","my_cart"},
                {"Inventory","tab4","Inventory","inventory"},
                {"Sales","tab5","Sales","sales"}};

        // Shared helper for counts, status texts, uploads and formatting; created before the first
        // load, which depends on it.
        cm=new CommonMethods(this);

        webService = new WebService(SyncedTab.this);
        // Each kind key reads its own page size from ReadWriteXml; the checks are independent, so
        // when several extras are present the last matching one (custy) decides NUM_ITEMS_PAGE.
        // This must happen before the load starts, because both the LIMIT clause and the page math
        // use the value.
        if(getIntent().hasExtra("Product"))
        {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("4010");
        }
        if(getIntent().hasExtra("Order"))
        {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("3030");
        }
        if(getIntent().hasExtra("Sale"))
        {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("3010");
        }
        if(getIntent().hasExtra("Inventory"))
        {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("2020");
        }
        if(getIntent().hasExtra("catey"))
        {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1070");
        }
        if(getIntent().hasExtra("vendy"))
        {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1040");
        }
        if(getIntent().hasExtra("custy"))
        {
            NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("1060");
        }


        // First page load; increment is 1 and offset 0 at this point, so the first NUM_ITEMS_PAGE
        // rows are shown.
        new LoadScreenAsyncTaskClass().execute();

        // The error log upload starts only when NetInfo reports a connection and runs on a
        // thread-pool executor; any exception from the check or the start is printed and ignored,
        // so the screen still opens.
        try {
            NetInfo info = new NetInfo(SyncedTab.this);
            if (info.isConnected()) {
                new SyncErrorLogAsyncTaskClass(SyncedTab.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the toolbar navigation icon and routes its clicks to backClick, the same path the
     * hardware back key takes in onKeyDown.
     */
    private void setUpToolbar() {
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
     * Always opens the Sync screen and finishes this activity, so leaving this tab leads to Sync
     * no matter which screen opened it.
     */
    private void backClick(){
        Intent i = new Intent(SyncedTab.this,Sync.class);
        startActivity(i);
        finish();
    }
    /**
     * Handles the three other tab labels and the four pager buttons; each check is a separate if,
     * and a view matches at most one of them.
     */
    @Override
    public void onClick(View v) {

        if(v.equals(tab_all)){
            // Opens SyncingListing with the same kind extra and a matching title, then finishes
            // this tab so tab switches replace the screen instead of stacking.
            Intent i = new Intent(this,SyncingListing.class);
            if(getIntent().hasExtra("Product"))
            {
                i.putExtra("title", "Sync Product");
                i.putExtra("Product", "Product");
            }
            if(getIntent().hasExtra("Order"))
            {
                i.putExtra("title", "Sync Order");
                i.putExtra("Order", "Order");
            }
            if(getIntent().hasExtra("Inventory"))
            {
                i.putExtra("title", "Sync Inventory");
                i.putExtra("Inventory", "Inventory");
            }

            if(getIntent().hasExtra("Sale"))
            {
                i.putExtra("title", "Sync Sale");
                i.putExtra("Sale", "Sale");
            }

            if(getIntent().hasExtra("catey"))
            {
                i.putExtra("title", "Category");
                i.putExtra("catey", "catey");
            }
            if(getIntent().hasExtra("vendy"))
            {
                i.putExtra("title", "Vendor");
                i.putExtra("vendy", "vendy");
            }
            if(getIntent().hasExtra("custy"))
            {
                i.putExtra("title", "Customer");
                i.putExtra("custy", "custy");
            }

            startActivity(i);
            finish();
        }
        // Opens UnsyncedTab with the same kind extra and title as the all-records tab does, and
        // finishes this tab.
        if(v.equals(tab_unsynced)){
            Intent i = new Intent(this,UnsyncedTab.class);
            if(getIntent().hasExtra("Product"))
            {
                i.putExtra("title", "Sync Product");
                i.putExtra("Product", "Product");
            }
            if(getIntent().hasExtra("Order"))
            {
                i.putExtra("title", "Sync Order");
                i.putExtra("Order", "Order");
            }
            if(getIntent().hasExtra("Inventory"))
            {
                i.putExtra("title", "Sync Inventory");
                i.putExtra("Inventory", "Inventory");
            }
            if(getIntent().hasExtra("Sale"))
            {
                i.putExtra("title", "Sync Sale");
                i.putExtra("Sale", "Sale");
            }

            if(getIntent().hasExtra("catey"))
            {
                i.putExtra("title", "Category");
                i.putExtra("catey", "catey");
            }
            if(getIntent().hasExtra("vendy"))
            {
                i.putExtra("title", "Vendor");
                i.putExtra("vendy", "vendy");
            }
            if(getIntent().hasExtra("custy"))
            {
                i.putExtra("title", "Customer");
                i.putExtra("custy", "custy");
            }

            startActivity(i);
            finish();
        }

        // Opens ConflictTab with the same kind extra and title, and finishes this tab.
        if(v.equals(tab_conflict)){
            Intent i = new Intent(this,ConflictTab.class);
            if(getIntent().hasExtra("Product"))
            {
                i.putExtra("title", "Sync Product");
                i.putExtra("Product", "Product");
            }
            if(getIntent().hasExtra("Order"))
            {
                i.putExtra("title", "Sync Order");
                i.putExtra("Order", "Order");
            }
            if(getIntent().hasExtra("Inventory"))
            {
                i.putExtra("title", "Sync Inventory");
                i.putExtra("Inventory", "Inventory");
            }
            if(getIntent().hasExtra("Sale"))
            {
                i.putExtra("title", "Sync Sale");
                i.putExtra("Sale", "Sale");
            }

            if(getIntent().hasExtra("catey"))
            {
                i.putExtra("title", "Category");
                i.putExtra("catey", "catey");
            }
            if(getIntent().hasExtra("vendy"))
            {
                i.putExtra("title", "Vendor");
                i.putExtra("vendy", "vendy");
            }
            if(getIntent().hasExtra("custy"))
            {
                i.putExtra("title", "Customer");
                i.putExtra("custy", "custy");
            }

            startActivity(i);
            finish();
        }
//pagination

        if(v == btn_first)
        {

            // An empty page field blocks every pager button: the field is refilled with the
            // current page and no load starts.
            if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                page_no.setText("" + increment);
                return;
            }

            // First page is page 1 with offset 0, whatever page is shown now.
            prevVisibleItem=0;
            increment = 1;
            offset = 0;

            new LoadScreenAsyncTaskClass().execute();
        }

        // Previous page; prevVisibleItem is reset even when the empty field check below returns
        // early.
        if(v == btn_prev)
        {
            prevVisibleItem=0;
            if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                page_no.setText("" + increment);
                return;
            }

            int checkpageNo = 0;
            // After a page jump, the previous button starts from the entered page number.
            if (isGoClicked) {
                checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
            } else {
                checkpageNo = increment;
            }

            // The step happens only when the base page is not above the current one. Example: page
            // 3 shown with 30 rows per page and offset 60 gives increment 2 and offset 30.
            if (checkpageNo <= increment) {
                if (checkpageNo >= 1) {
                    increment = checkpageNo -1;
                }
                // offset moves back one page from its current value rather than being rebuilt from
                // increment, so it stays correct only while offset matches the page shown.
                offset -= NUM_ITEMS_PAGE;
            }

            new LoadScreenAsyncTaskClass().execute();
        }

        if(v == btn_next)
        {
            // offset starts from 0 here because the next page's offset is rebuilt from the new
            // increment, never stepped from the old value.
            prevVisibleItem=0;
            offset = 0;

            if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                page_no.setText("" + increment);
                return;
            }
            // The page number typed in or shown in the field is the base for the step, not
            // increment. When the field already shows the last page number, or a page below the
            // current one, increment is used instead.
            int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
            if (pageCount == checkpageNo || checkpageNo < increment) {
                checkpageNo = increment;
            }


            // Example with pageCount 3 and 30 rows per page: the field shows "1", so increment
            // becomes 2 and offset 0 + (2 - 1) * 30 = 30.
            if (checkpageNo >= increment) {
                increment = checkpageNo+1;

                // Stepping onto the last page sets offset from pageCount; from page 2 of 3 with 30
                // rows per page, increment becomes 3 and offset (3 - 1) * 30 = 60.
                if(increment == pageCount)
                {
                    offset = (pageCount-1)*NUM_ITEMS_PAGE;
                }
                else
                {
                    offset += (increment-1)*NUM_ITEMS_PAGE;
                }
            }


            new LoadScreenAsyncTaskClass().execute();
        }

        // Last page: with pageCount 3 and 30 rows per page, increment becomes 3 and offset 60, so
        // the query returns rows 61 onward.
        if(v == btn_last)
        {

            if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                page_no.setText("" + increment);
                return;
            }
            prevVisibleItem=0;
            increment = pageCount;
            offset = (pageCount-1)*NUM_ITEMS_PAGE;


            new LoadScreenAsyncTaskClass().execute();
        }
    }

    /**
     * Runs the page query and the count query for whichever kind extras are present, turns each
     * row into a RowData, and sets count to the total matching rows; called on the loader's
     * background thread.
     */
    private ArrayList<RowData> getAllValuesFromTable()
    {

        prevVisibleItem=0;
        Cursor mCursor = null;
        // SQLite's "LIMIT offset, count" form; offset 30 with 30 rows per page gives " LIMIT 30,
        // 30", i.e. rows 31 to 60. Only the page queries get it; the count queries run without it.
        String limit = " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
        String queryNoOfrecords=null;

        // Product rows: active and synced products; each extra has its own independent branch, so
        // several extras would append rows from several tables and leave count from the last
        // matching branch.
        if(getIntent().hasExtra("Product")){

            mCursor = DBAdapter.query("Select * From Product Where ActiveStatus ='1' AND SyncStatus = '1'"+limit, null);
            // Same WHERE clause as the page query without the limit; it runs once after all
            // branches, when count is set.
            queryNoOfrecords="SELECT count(*) as noOfRecords From Product Where ActiveStatus ='1' AND SyncStatus = '1' ";
            if(mCursor!=null && mCursor.getCount()>0){
                // The loop reads the cursor's current row and then calls moveToNext, so it runs
                // exactly getCount() times over the page's rows.
                for(int i=0; i<mCursor.getCount();i++){
                    RowData rowData=new RowData();
                    // Slots used by the adapter: C1 name, C2 product number, C3 purchase price, C4
                    // sale price, C5 default category GUID, C6 ModifiedOn, C7 DownloadOn, C8
                    // SyncStatus and C9 ProductGUID, which the row's upload and download taps
                    // read.
                    rowData.setmR1C1(mCursor.getString(mCursor.getColumnIndex("Name")));
                    rowData.setmR1C2(mCursor.getString(mCursor.getColumnIndex("ProductNumber")));
                    rowData.setmR1C3(mCursor.getString(mCursor.getColumnIndex("PurchasePrice")));
                    rowData.setmR1C4(mCursor.getString(mCursor.getColumnIndex("SalePrice")));
                    rowData.setmR1C5(mCursor.getString(mCursor.getColumnIndex("DefaultCategoryGUID")));
                    rowData.setmR1C6(mCursor.getString(mCursor.getColumnIndex("ModifiedOn")));
                    rowData.setmR1C7(mCursor.getString(mCursor.getColumnIndex("DownloadOn")));
                    rowData.setmR1C8(mCursor.getString(mCursor.getColumnIndex("SyncStatus")));
                    rowData.setmR1C9(mCursor.getString(mCursor.getColumnIndex("ProductGUID")));
                    try {
                        // The product's image is looked up in StoredFile by its PrimaryImageGUID;
                        // the GUID is placed into the WHERE text as a quoted string.
                        Cursor curImage = DBAdapter.getAllRows("StoredFile", "StoredFileGUID='" + mCursor.getString(mCursor.getColumnIndex("PrimaryImageGUID")) + "'");
                        if (curImage != null && curImage.getCount() > 0) {
                            String url = curImage.getString(curImage.getColumnIndex("FileUrl"));
                            // Only a FileUrl that exists on disk is stored in C10; otherwise C10
                            // stays null and the adapter shows the noimage drawable.
                            if (url != null) {
                                File file = new File(url);
                                boolean exists = file.exists();
                                if (exists) {
                                    rowData.setmR1C10(url);
                                }
                            }
                            // The image cursor is closed only when it returned at least one row.
                            curImage.close();
                        }
                    }catch (OutOfMemoryError e)
                    {
                        // An error during the image lookup, out-of-memory included, is printed and
                        // the row is still added without an image.
                        e.printStackTrace();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    arrayListRowData.add(rowData);
                    mCursor.moveToNext();
                    Log.i("Hell","added product");}

                // The page cursor is closed after all rows are copied.
                if (mCursor !=null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }
        }
        // Purchase orders: active and synced rows of BusinessOrder; C1 holds BusinessOrderGUID,
        // which the row's upload and download taps read.
        if(getIntent().hasExtra("Order")){

            mCursor = DBAdapter.query("Select BusinessOrderGUID ,VendorGUID ,OrderNumber ,PriorityCode ,CurrentOrderStatusID ,TotalOrderAmount ,ModifiedOn  ,OrderOn, SyncStatus From BusinessOrder where ActiveStatus ='1'  AND SyncStatus ='1'"+limit,null );
            queryNoOfrecords="SELECT count(*) as noOfRecords From BusinessOrder where ActiveStatus ='1'  AND SyncStatus ='1' ";
            if(mCursor!=null && mCursor.getCount()>0){

                for(int i=0; i<mCursor.getCount();i++){
                    RowData rowData=new RowData();
                    rowData.setmR1C1(mCursor.getString(mCursor.getColumnIndex("BusinessOrderGUID")));
                    // Item count comes from CommonMethods for this order GUID and is stored as
                    // text in C2.
                    int noOfitem = cm.getNoOfItemsOfBusinessOrder(mCursor.getString(mCursor.getColumnIndex("BusinessOrderGUID")));
                    rowData.setmR1C2(""+noOfitem);
                    rowData.setmR1C3(mCursor.getString(mCursor.getColumnIndex("OrderNumber")));
                    rowData.setmR1C4(mCursor.getString(mCursor.getColumnIndex("PriorityCode")));
                    rowData.setmR1C5( mCursor.getString(mCursor.getColumnIndex("TotalOrderAmount")));
                    // C6 holds the status text CommonMethods maps from CurrentOrderStatusID, not
                    // the raw id.
                    rowData.setmR1C6(cm.getStatusForPurchaseOrder(mCursor.getString(mCursor.getColumnIndex("CurrentOrderStatusID"))));
                    rowData.setmR1C7(mCursor.getString(mCursor.getColumnIndex("ModifiedOn")));
                    rowData.setmR1C8(mCursor.getString(mCursor.getColumnIndex("OrderOn")));
                    rowData.setmR1C9(mCursor.getString(mCursor.getColumnIndex("SyncStatus")));

                    // C10 gets the vendor's name from the Vendor table; when no vendor row
                    // matches, C10 stays null and the adapter leaves the vendor text unset.
                    Cursor curVendor=DBAdapter.getAllRows("Vendor", "VendorGUID='"+mCursor.getString(mCursor.getColumnIndex("VendorGUID"))+"'");

                    if(curVendor!=null && curVendor.getCount()>0){

                        rowData.setmR1C10(curVendor.getString(curVendor.getColumnIndex("VendorName")));
                        curVendor.close();
                    }

                    arrayListRowData.add(rowData);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }
        // Inventory items joined with their product; only the InventoryItems row must be active
        // and synced. Column aliases such as ProductName and QtyOnHand are the names read below.
        if(getIntent().hasExtra("Inventory")){
            mCursor=DBAdapter.query("Select P.ProductGUID AS ProductGUID,P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,P.PrimaryImageGUID AS PrimaryImageGUID, Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QtyOnHand,Iv.QuantityFulfilled AS QtyFulfilled,Iv.QuantitySold AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice ,Iv.CreatedOn AS CreatedOn, Iv.ModifiedOn AS ModifiedOn, Iv.SyncStatus AS SyncStatus From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus ='1'  AND Iv.SyncStatus ='1'"+limit, null );
            queryNoOfrecords="SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus ='1'  AND Iv.SyncStatus ='1'";
            if(mCursor!=null && mCursor.getCount()>0){
                for(int i=0; i<mCursor.getCount();i++){
                    RowData rowData=new RowData();
                    // m_ID holds InventoryItemGUID, which the row's upload and download taps read;
                    // C1 holds the product GUID and C2 to C7 the product name, number and the four
                    // quantities.
                    rowData.setm_ID(mCursor.getString(mCursor.getColumnIndex("InventoryItemGUID")));
                    rowData.setmR1C1(mCursor.getString(mCursor.getColumnIndex("ProductGUID")));
                    rowData.setmR1C2(mCursor.getString(mCursor.getColumnIndex("ProductName")));
                    rowData.setmR1C3(mCursor.getString(mCursor.getColumnIndex("Number")));
                    rowData.setmR1C4(mCursor.getString(mCursor.getColumnIndex("QtyOnHand")));
                    rowData.setmR1C5(mCursor.getString(mCursor.getColumnIndex("QtyFulfilled")));
                    rowData.setmR1C6(mCursor.getString(mCursor.getColumnIndex("QtySold")));
                    rowData.setmR1C7(mCursor.getString(mCursor.getColumnIndex("QtySoldShipped")));
                    rowData.setmR1C8(mCursor.getString(mCursor.getColumnIndex("ModifiedOn")));
                    rowData.setmR1C9(mCursor.getString(mCursor.getColumnIndex("CreatedOn")));
                    rowData.setmR1C10(mCursor.getString(mCursor.getColumnIndex("SyncStatus")));
                    arrayListRowData.add(rowData);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }
        // Sales orders: active and synced rows of SalesOrder, laid out like purchase orders with
        // C1 holding SalesOrderGUID.
        if(getIntent().hasExtra("Sale")){
            mCursor=DBAdapter.query("Select SalesOrderGUID ,CustomerGUID ,OrderNumber ,PriorityCode ,CurrentOrderStatusID ,SaleOrderAmount,ModifiedOn ,CreatedOn ,SyncStatus From SalesOrder  where ActiveStatus ='1' AND SyncStatus ='1'"+limit, null );
            queryNoOfrecords="SELECT count(*) as noOfRecords From SalesOrder  where ActiveStatus ='1' AND SyncStatus ='1'";
            if(mCursor!=null && mCursor.getCount()>0){
                for(int i=0; i<mCursor.getCount();i++){
                    RowData rowData=new RowData();
                    rowData.setmR1C1(mCursor.getString(mCursor.getColumnIndex("SalesOrderGUID")));
                    // Line item count for this sales order from CommonMethods, stored as text in
                    // C2.
                    int noOfitem = cm.getNoOfItemsForSales(mCursor.getString(mCursor.getColumnIndex("SalesOrderGUID")));
                    rowData.setmR1C2(""+noOfitem);
                    rowData.setmR1C3(mCursor.getString(mCursor.getColumnIndex("OrderNumber")));
                    rowData.setmR1C4(mCursor.getString(mCursor.getColumnIndex("PriorityCode")));
                    rowData.setmR1C5( mCursor.getString(mCursor.getColumnIndex("SaleOrderAmount")));
                    // C6 holds the status text CommonMethods maps for a sales order status id.
                    rowData.setmR1C6(cm.getStatusForSalesOrder(mCursor.getString(mCursor.getColumnIndex("CurrentOrderStatusID"))));
                    rowData.setmR1C7(mCursor.getString(mCursor.getColumnIndex("ModifiedOn")));
                    rowData.setmR1C8(mCursor.getString(mCursor.getColumnIndex("CreatedOn")));
                    rowData.setmR1C9(mCursor.getString(mCursor.getColumnIndex("SyncStatus")));

                    // C10 gets the customer's FullName; it stays null when no Customer row
                    // matches.
                    Cursor curVendor=DBAdapter.getAllRows("Customer", "CustomerGUID='"+mCursor.getString(mCursor.getColumnIndex("CustomerGUID"))+"'");

                    if(curVendor!=null && curVendor.getCount()>0){
                        rowData.setmR1C10(curVendor.getString(curVendor.getColumnIndex("FullName")));
                        curVendor.close();
                    }
                    arrayListRowData.add(rowData);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }

        // Categories: m_ID holds CategoryGUID for the row buttons.
        if(getIntent().hasExtra("catey")){
            mCursor=DBAdapter.query("Select cate.Name, cate.Description, cate.CreatedOn, cate.CategoryGUID, cate.ModifiedOn, " +
                    "cate.DownloadOn, cate.SyncStatus, cate.ActiveStatus From Category cate where cate.ActiveStatus ='1' AND cate.SyncStatus ='1'"+limit, null );
            queryNoOfrecords="SELECT count(*) as noOfRecords From Category cate where cate.ActiveStatus ='1' AND cate.SyncStatus ='1'";
            if(mCursor!=null && mCursor.getCount()>0){
                Log.e("Care", "Count: "+mCursor.getCount());
                for(int i=0; i<mCursor.getCount();i++){
                    RowData rowData=new RowData();
                    rowData.setm_ID(mCursor.getString(mCursor.getColumnIndex("CategoryGUID")));
                    rowData.setmR1C1(mCursor.getString(mCursor.getColumnIndex("Name")));
                    // A null or empty description is replaced by a fixed text so the description
                    // line is never blank.
                    if(mCursor.getString(mCursor.getColumnIndex("Description"))==null|| mCursor.getString(mCursor.getColumnIndex("Description")).equals("")){
                        rowData.setmR1C2("No description for this category");
                    }else{
                        rowData.setmR1C2(mCursor.getString(mCursor.getColumnIndex("Description")));
                    }
                    rowData.setmR1C3(mCursor.getString(mCursor.getColumnIndex("CreatedOn")));
                    rowData.setmR1C4(mCursor.getString(mCursor.getColumnIndex("ModifiedOn")));
                    rowData.setmR1C5(mCursor.getString(mCursor.getColumnIndex("DownloadOn")));
                    // SyncStatus goes into C8 and ActiveStatus into C7, with C6 left unset; the
                    // adapter reads C8 for the sync label and compares C3 with C4 for the modified
                    // flag.
                    rowData.setmR1C8(mCursor.getString(mCursor.getColumnIndex("SyncStatus")));
                    rowData.setmR1C7(mCursor.getString(mCursor.getColumnIndex("ActiveStatus")));
                    arrayListRowData.add(rowData);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }

        // Vendors: the left join keeps vendors without a category, whose VendorCategoryName is
        // null and gets the fixed fallback text.
        if(getIntent().hasExtra("vendy")){
            mCursor=DBAdapter.query("Select vende.VendorName, vendecate.VendorCategoryName, vende.VendorGUID, vende.CreatedOn, vende.ModifiedOn, vende.DownloadOn, " +
                    "vende.SyncStatus, vende.ActiveStatus From Vendor vende left join VendorCategory vendecate on vendecate.VendorCategoryGUID = " +
                    "vende.VendorCategoryGUID where vende.ActiveStatus = '1' AND vende.SyncStatus ='1' "+limit, null );
            queryNoOfrecords="SELECT count(*) as noOfRecords From Vendor vende left join VendorCategory vendecate on vendecate.VendorCategoryGUID = " +
                    "vende.VendorCategoryGUID where vende.ActiveStatus = '1' AND vende.SyncStatus ='1'";
            if(mCursor!=null && mCursor.getCount()>0){
                Log.e("Care", "Count: "+mCursor.getCount());
                for(int i=0; i<mCursor.getCount();i++){
                    RowData rowData=new RowData();
                    // Same slot layout as categories, with m_ID holding VendorGUID and C2 the
                    // category name.
                    rowData.setm_ID(mCursor.getString(mCursor.getColumnIndex("VendorGUID")));
                    rowData.setmR1C1(mCursor.getString(mCursor.getColumnIndex("VendorName")));
                    if(mCursor.getString(mCursor.getColumnIndex("VendorCategoryName"))==null|| mCursor.getString(mCursor.getColumnIndex("VendorCategoryName")).equals("")){
                        rowData.setmR1C2("No category for this vendor");
                    }else{
                        rowData.setmR1C2(mCursor.getString(mCursor.getColumnIndex("VendorCategoryName")));
                    }
                    rowData.setmR1C3(mCursor.getString(mCursor.getColumnIndex("CreatedOn")));
                    rowData.setmR1C4(mCursor.getString(mCursor.getColumnIndex("ModifiedOn")));
                    rowData.setmR1C5(mCursor.getString(mCursor.getColumnIndex("DownloadOn")));
                    rowData.setmR1C8(mCursor.getString(mCursor.getColumnIndex("SyncStatus")));
                    rowData.setmR1C7(mCursor.getString(mCursor.getColumnIndex("ActiveStatus")));
                    arrayListRowData.add(rowData);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }

        // Customers: m_ID holds CustomerGUID, C2 the email; the slot layout otherwise matches
        // categories and vendors.
        if(getIntent().hasExtra("custy")){
            mCursor=DBAdapter.query("Select custy.FullName, custy.Email, custy.CustomerGUID, custy.CreatedOn, custy.ModifiedOn, custy.DownloadOn, " +
                    "custy.SyncStatus, custy.ActiveStatus From Customer custy where custy.ActiveStatus = '1' AND custy.SyncStatus ='1' "+limit, null );
            queryNoOfrecords="SELECT count(*) as noOfRecords From Customer custy where custy.ActiveStatus = '1' AND custy.SyncStatus ='1'";
            if(mCursor!=null && mCursor.getCount()>0){
                Log.e("Care", "Count: "+mCursor.getCount());
                for(int i=0; i<mCursor.getCount();i++){
                    RowData rowData=new RowData();
                    rowData.setm_ID(mCursor.getString(mCursor.getColumnIndex("CustomerGUID")));
                    rowData.setmR1C1(mCursor.getString(mCursor.getColumnIndex("FullName")));
                    rowData.setmR1C2(mCursor.getString(mCursor.getColumnIndex("Email")));
                    rowData.setmR1C3(mCursor.getString(mCursor.getColumnIndex("CreatedOn")));
                    rowData.setmR1C4(mCursor.getString(mCursor.getColumnIndex("ModifiedOn")));
                    rowData.setmR1C5(mCursor.getString(mCursor.getColumnIndex("DownloadOn")));
                    rowData.setmR1C8(mCursor.getString(mCursor.getColumnIndex("SyncStatus")));
                    rowData.setmR1C7(mCursor.getString(mCursor.getColumnIndex("ActiveStatus")));
                    arrayListRowData.add(rowData);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }



        // The total comes from the count query of the last matching branch; with no kind extra,
        // count is 0, which gives pageCount 0 and the no-records message.
        if(queryNoOfrecords!=null){
            count = new CommonMethods(this).noOfRecord(queryNoOfrecords);
        }else{
            count = 0;
        }
        // Returns the same list that arrayListRowData refers to; the loader stores it as
        // arRowDatas for the adapter.
        return arrayListRowData;
    }


    /**
     * Asks before writing purchase order i over newer local data; Yes writes the order, then each
     * given line item with the order's boguid and boid, then each of that item's user
     * transactions. No closes the dialog and writes nothing.
     */
    private void showDialogForPurchaseOrder(final int i, final ArrayList<bo> arrayListBussinessOrders, final ArrayList<bol> arrayListboBolineitems){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = ((LayoutInflater) SyncedTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("You already have latest data. Do you still want to continue?");
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Log.i("SyncedTab", "arrayListBussinessOrders.size***********"+arrayListBussinessOrders.size());
                        // Order header is written before its line items, and each line item before
                        // its user transactions.
                        cm.insertBusinessOrderDataFromServerResponse(arrayListBussinessOrders.get(i));
                        if(arrayListboBolineitems !=null && arrayListboBolineitems.size()>0){
                            for(int j=0; j<arrayListboBolineitems.size();j++) {
                                bolineitemusertrans bolineitemusertransResponce = arrayListboBolineitems.get(j).bolineitemusertrans;
                                cm.insertBusinessOrderLineItemsDetailsFromServerResponse(arrayListboBolineitems.get(j), arrayListBussinessOrders.get(i).boguid, arrayListBussinessOrders.get(i).boid);
                                if (bolineitemusertransResponce.bolut != null && bolineitemusertransResponce.bolut.size() > 0) {
                                    for (int k = 0; k < bolineitemusertransResponce.bolut.size(); k++) {
                                        cm.insertBusinessOrderLineItemUserTransDetailsFromServerResponse(bolineitemusertransResponce.bolut.get(k));
                                    }
                                }
                            }
                        }
                        Toast.makeText(SyncedTab.this, "Purchase Order downloaded successfully.", Toast.LENGTH_LONG).show();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        builder.show();
    }

    /**
     * Returns the local ModifiedOn of the purchase order, or "" when no row matches; the cursor is
     * closed in both cases. The download compares it with the server's modifiedon.
     */
    private String getdbdateFromBOTable(String BusinessOrderGUID) {
        String dbdate = "";
        Cursor cur = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID = '" + BusinessOrderGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
        }
        if (cur != null) {
            cur.close();
        }
        return dbdate;
    }

    /**
     * Asks before writing inventory item i over newer local data; Yes writes it through
     * getInventoryListDataFromServerResponse and shows a toast, No writes nothing.
     */
    private void showDialogForInvtoryItem(final int i, final ArrayList<invitem> arrayListInventoryItems){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = ((LayoutInflater) SyncedTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("You already have latest data. Do you still want to continue?");
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        cm.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));
                        Toast.makeText(SyncedTab.this, "Inventory Item downloaded successfully!", Toast.LENGTH_LONG).show();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        builder.show();
    }

    /**
     * Returns the local ModifiedOn of the inventory item, or "" when no row matches, closing the
     * cursor either way.
     */
    private String getdbdateFromInventoryItemTable(String InventoryItemGUID) {
        String dbdate = "";
        Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + InventoryItemGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
        }
        if (cur != null) {
            cur.close();
        }
        return dbdate;
    }

    /**
     * Returns the local ModifiedOn of the product, or "" when no row matches, closing the cursor
     * either way.
     */
    private String getdbdateFromPrdoductTable(String ProductGUID) {
        String dbdate = "";
        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + ProductGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
        }
        if (cur != null) {
            cur.close();
        }
        return dbdate;
    }

    /**
     * Asks before writing the downloaded product over newer local data; Yes writes the whole
     * response collection with index 0, No writes nothing.
     */
    private void showDialogForProduct(final int i, final ResponseCollection responseCollection){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = ((LayoutInflater) SyncedTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("You already have latest data. Do you still want to continue?");
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        cm.insertProductsDataByGUIDFromServerResponse(responseCollection, 0);
                        Toast.makeText(SyncedTab.this, "Product downloaded successfully!", Toast.LENGTH_LONG).show();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        builder.show();
    }


    /**
     * Fetches the product named by productGUID from the web service in the background, then on the
     * UI thread writes each returned product or asks first when the local copy is newer.
     */
    private class DownloadProductAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        ArrayList<pd> arrayListproduct=null;
        JsonResponse jsonResponseProduct=null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // With no product GUID no request is made and Error stays "", so nothing is shown
            // afterwards.
            if (productGUID != null)
            {

                jsonResponseProduct = webService.getResponseDataByGUID("Product", "GetListByGUID", productGUID,
                        PreferenceConnector.readString(SyncedTab.this, "tokenid", null),
                        PreferenceConnector.readString(SyncedTab.this, "systemUserID", null));
                if (jsonResponseProduct != null) {
                    // A response code of "550" triggers CommonMethods.RenewSession and, when that
                    // returns true, one repeat of the same request with the token and user id read
                    // again from preferences.
                    if(jsonResponseProduct.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("550")){
                        if(CommonMethods.RenewSession()){
                            jsonResponseProduct = webService.getResponseDataByGUID("Product", "GetListByGUID", productGUID,
                                    PreferenceConnector.readString(SyncedTab.this, "tokenid", null),
                                    PreferenceConnector.readString(SyncedTab.this, "systemUserID", null));
                        }
                    }
                    // Status is read from the response kept after any retry.
                    ResStatus syncProductResponseStatus = jsonResponseProduct.ResponseCollection.Response.get(0).ResStatus;
                    if (syncProductResponseStatus.IsError.equalsIgnoreCase("false")) {
                        // A "405" code on a non-error response leaves no product list and puts the
                        // message text in Error, which onPostExecute shows as a toast.
                        if(syncProductResponseStatus.Message.Code.equals("405"))
                        {
                            Error = syncProductResponseStatus.Message.Text;
                        }
                        else{
                            arrayListproduct = new ArrayList<>();
                            arrayListproduct = jsonResponseProduct.ResponseCollection.Response.get(0).ResData.pds.pd;
                        }
                    } else {
                        // On an error response the message is kept only when ErrCode is set and
                        // not "0".
                        if (syncProductResponseStatus.Error.ErrCode != null && !syncProductResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                            Error = syncProductResponseStatus.Error.ErrMsg.toString();
                        }
                    }
                }
            }
            return Error;
        }
        /**
         * Runs on the UI thread, so the database writes and dialogs below happen there.
         */
        protected void onPostExecute(final String Error) {

            m_ProgressDialog.dismiss();
            if (jsonResponseProduct != null) {
                if (arrayListproduct != null && arrayListproduct.size() > 0) {
                    try {
                        for (int i = 0; i < arrayListproduct.size(); i++) {
                            // Each returned product is compared with the local ModifiedOn of
                            // productGUID; isDateBefore gets the server date first and the local
                            // date second.
                            String dbDate = getdbdateFromPrdoductTable(productGUID);
                            String modifiedon = arrayListproduct.get(i).modifiedon;
                            String returnVal = cm.isDateBefore(modifiedon, dbDate);
                            // Any result other than "1" writes the server data straight away; "1"
                            // opens the confirmation dialog instead.
                            if (!returnVal.equalsIgnoreCase("1")) {
                                cm.insertProductsDataByGUIDFromServerResponse(jsonResponseProduct.ResponseCollection, 0);
                                Toast.makeText(SyncedTab.this, "Product downloaded successfully!", Toast.LENGTH_LONG).show();
                            } else {
                                showDialogForProduct(i, jsonResponseProduct.ResponseCollection);
                            }
                        }
                    } catch (Exception e) {
                        // An exception while writing stops the loop, so products after it in the
                        // list are skipped; it is printed, not shown.
                        e.printStackTrace();
                    }
                }
            }
            // The web service message or error text, if any, is shown after the product handling.
            if (Error != null && !Error.equalsIgnoreCase(""))
                Toast.makeText(SyncedTab.this, ""+Error, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uploads the product named by productGUID and shows the returned message.
     */
    private class UploadProduct extends  android.os.AsyncTask<String, Void,String>
    {

        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            // The user id comes from the first row of the SystemUser table, read on the UI thread
            // before the upload; it stays "" when the table is empty.
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if(cur!=null && cur.getCount()>0){
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();
        }

        @Override
        protected String doInBackground(String... params) {
            // A null or empty GUID skips the upload and Error stays null.
            if(productGUID!=null)
            {
                if(!productGUID.equalsIgnoreCase("")) {
                    Error = cm.uploadProductBySyncStatus(systemUserID, productGUID);
                }
            }
            return Error;

        }

        protected void onPostExecute(final String Error) {
            m_ProgressDialog.dismiss();
            try {
                // Shows whatever text the upload returned; an exception from building or showing
                // the toast is printed instead of thrown.
                Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Fetches the category named by category_Guid and, on the UI thread, writes each returned
     * category or asks first when the local copy is newer.
     */
    private class DownloadCategoryAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<ct> arrayListCategory;
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JsonResponse jsonResponseSalesOrder = new WebService(SyncedTab.this).getResponseDataByGUID("Category", "GetListByGUID", category_Guid,
                    PreferenceConnector.readString(SyncedTab.this, "tokenid",null),
                    PreferenceConnector.readString(SyncedTab.this, "systemUserID",null));
            // A null response or a "405" code leaves arrayListCategory null, so nothing is
            // written.
            if(jsonResponseSalesOrder!=null && !jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")){
                ResponseCollection responseCollectionSalesOrder =  jsonResponseSalesOrder.ResponseCollection;
                String isErrorSalesOrder =  responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                String errMsg =  responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                // The category list is taken only when IsError is not "true"; errMsg is read but
                // not used.
                if(!isErrorSalesOrder.equalsIgnoreCase("true")){
                    cat categories = responseCollectionSalesOrder.Response.get(0).ResData.cat;
                    arrayListCategory=categories.ct;
                }
            }


            return Error;
        }
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            // Category rows are written through InsertData on the UI thread.
            InsertData insertdata = new InsertData(SyncedTab.this);
            if (arrayListCategory != null && arrayListCategory.size() > 0) {
                for (int i = 0; i < arrayListCategory.size(); i++)
                {

                    String dbdate = "";
                    // Local ModifiedOn of the tapped category, or "" when it has no row.
                    Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID = '" + category_Guid + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    // isDateBefore gets the server date first and the local date second; "1" leads
                    // to the confirmation dialog.
                    String returnVal = cm.isDateBefore(arrayListCategory.get(i).modifiedon, dbdate);
                    if (!returnVal.equalsIgnoreCase("1")) {
                        insertdata.getCategoryDataFromServer(arrayListCategory.get(i));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SyncedTab.this);
                        View layout = ((LayoutInflater) SyncedTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        builder.setView(layout);
                        builder.setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Yes writes the first category of the response, whichever
                                        // loop pass opened the dialog.
                                        insertdata.getCategoryDataFromServer(arrayListCategory.get(0));
                                        dialog.cancel();
                                        Toast.makeText(SyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();
                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        builder.show();
                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }

        }

    }






    /**
     * Uploads the category named by category_Guid through CommonMethods.syncAllCategory and then
     * shows a result toast.
     */
    private class UploadCategoryAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (category_Guid != null) {

                // The user id falls back to "0" when the preference is missing.
                cm.syncAllCategory(category_Guid, PreferenceConnector.readString(SyncedTab.this, "systemUserID","0"));
            }
            return Error;
        }
        protected void onPostExecute(final String Error) {


            m_ProgressDialog.dismiss();
            if(Error!=null && !Error.equalsIgnoreCase(""))
            {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }else
            {
                Toast.makeText(SyncedTab.this, "Category Synced Successully.", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Same flow as the category download for the vendor named by vendor_Guid, using the vendors
     * list of the response.
     */
    private class DownloadVendorAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<vendor> arrayListVendor;
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JsonResponse jsonResponseSalesOrder = new WebService(SyncedTab.this).getResponseDataByGUID("Vendor", "GetListByGUID", vendor_Guid,
                    PreferenceConnector.readString(SyncedTab.this, "tokenid",null),
                    PreferenceConnector.readString(SyncedTab.this, "systemUserID",null));
            // A null response or a "405" code leaves arrayListVendor null, so nothing is written.
            if(jsonResponseSalesOrder!=null && !jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")){
                ResponseCollection responseCollectionSalesOrder =  jsonResponseSalesOrder.ResponseCollection;
                String isErrorSalesOrder =  responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                String errMsg =  responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                if(!isErrorSalesOrder.equalsIgnoreCase("true")){
                    vendors vendor = responseCollectionSalesOrder.Response.get(0).ResData.vendors;
                    arrayListVendor=vendor.vendor;
                }
            }


            return Error;
        }
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            InsertData insertdata = new InsertData(SyncedTab.this);
            if (arrayListVendor != null && arrayListVendor.size() > 0) {
                for (int i = 0; i < arrayListVendor.size(); i++)
                {
                    String dbdate = "";
                    // Local ModifiedOn of the tapped vendor, or "" when it has no row.
                    Cursor cur = DBAdapter.getAllRows("Vendor", "VendorGUID = '" + vendor_Guid + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    // "1" from isDateBefore opens the confirmation dialog; any other value writes
                    // the vendor straight away.
                    String returnVal = cm.isDateBefore(arrayListVendor.get(i).modifiedon, dbdate);
                    if (!returnVal.equalsIgnoreCase("1")) {
                        insertdata.getVendorDataFromServerResponse(arrayListVendor.get(i));
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(SyncedTab.this);
                        View layout = ((LayoutInflater) SyncedTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        builder.setView(layout);
                        builder.setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Yes writes the first vendor of the response.
                                        insertdata.getVendorDataFromServerResponse(arrayListVendor.get(0));

                                        dialog.cancel();
                                        Toast.makeText(SyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();

                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        builder.show();

                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase(""))
            {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Uploads the vendor named by vendor_Guid through CommonMethods.uploadVendorByGUID and then
     * shows a result toast.
     */
    private class UploadVendorAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (vendor_Guid != null) {

                // The user id falls back to "0" when the preference is missing.
                cm.uploadVendorByGUID(PreferenceConnector.readString(SyncedTab.this, "systemUserID","0"), vendor_Guid);
            }
            return Error;
        }
        protected void onPostExecute(final String Error) {


            m_ProgressDialog.dismiss();
            if(Error!=null && !Error.equalsIgnoreCase(""))
            {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }else
            {
                Toast.makeText(SyncedTab.this, "Vendor Synced Successully.", Toast.LENGTH_LONG).show();
            }

        }
    }



    /**
     * Same flow as the category download for the customer named by customer_Guid, using the
     * customers list of the response.
     */
    private class DownloadCustomerAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        ArrayList<customer> arrayListCustomer;
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JsonResponse jsonResponseSalesOrder = new WebService(SyncedTab.this).getResponseDataByGUID("Customer", "GetListByGUID", customer_Guid,
                    PreferenceConnector.readString(SyncedTab.this, "tokenid",null),
                    PreferenceConnector.readString(SyncedTab.this, "systemUserID",null));
            // A null response or a "405" code leaves arrayListCustomer null, so nothing is
            // written.
            if(jsonResponseSalesOrder!=null && !jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")){
                ResponseCollection responseCollectionSalesOrder =  jsonResponseSalesOrder.ResponseCollection;
                String isErrorSalesOrder =  responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                String errMsg =  responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                if(!isErrorSalesOrder.equalsIgnoreCase("true")){
                    customers customer = responseCollectionSalesOrder.Response.get(0).ResData.customers;
                    arrayListCustomer=customer.customer;
                }
            }

            return Error;
        }
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            InsertData insertdata = new InsertData(SyncedTab.this);
            if (arrayListCustomer != null && arrayListCustomer.size()>0) {
                for (int i = 0; i < arrayListCustomer.size(); i++)
                {
                    String dbdate = "";
                    // Local ModifiedOn of the tapped customer, or "" when it has no row.
                    Cursor cur = DBAdapter.getAllRows("Customer", "CustomerGUID = '" + customer_Guid + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    // "1" from isDateBefore opens the confirmation dialog; any other value writes
                    // the customer straight away.
                    String returnVal = cm.isDateBefore(arrayListCustomer.get(i).modifiedon, dbdate);
                    if (!returnVal.equalsIgnoreCase("1")) {
                        insertdata.getCustomerDataFromServerResponse(arrayListCustomer.get(i));
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(SyncedTab.this);
                        View layout = ((LayoutInflater) SyncedTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        builder.setView(layout);
                        builder.setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Yes writes the first customer of the response.
                                        insertdata.getCustomerDataFromServerResponse(arrayListCustomer.get(0));
                                        dialog.cancel();
                                        Toast.makeText(SyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();

                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        builder.show();

                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Uploads the customer's billing address, then its shipping address, then the customer row,
     * collecting the address messages into Error.
     */
    private class UploadCustomerAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String Bill_AddressGuid = null;
            String Ship_AddressGuid = null;

            if (customer_Guid != null) {
                // Address GUIDs come from the local Customer row; they stay null when no row
                // matches and are still passed to syncAddress.
                Cursor cursor = DBAdapter.getAllRows("Customer", "CustomerGUID='" + customer_Guid + "'");
                if (cursor != null && cursor.getCount() > 0) {
                    Bill_AddressGuid = cursor.getString(cursor.getColumnIndex("Bill_AddressGUID"));
                    Ship_AddressGuid = cursor.getString(cursor.getColumnIndex("Ship_AddressGUID"));

                }
                //************************UPLOAD Bill ADDRESS************************************
                JsonResponse syncBillAddressItemsResponse = webService.syncAddress(Bill_AddressGuid, "", "",
                        PreferenceConnector.readString(SyncedTab.this, "systemUserID", "0"));
                // On success Error is set to the billing message text and the local address is
                // updated from the returned address; on an error response with a set, non-zero
                // ErrCode the error text is appended instead.
                if (syncBillAddressItemsResponse != null) {
                    ResStatus syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response.get(0).ResStatus;
                    if (syncBillAddressItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
                        Error = syncBillAddressItemsResponseStatus.Message.Text.toString();
                        ResData customerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response.get(0).ResData;
                        address address = customerResponseData.address;
                        cm.updateAddressAfterSync(address);
                    } else {
                        if (syncBillAddressItemsResponseStatus.Error.ErrCode != null && !syncBillAddressItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                            Error = Error + syncBillAddressItemsResponseStatus.Error.ErrMsg.toString();
                        }
                    }
                }
                // *********************UPLOAD Ship ADDRESS******************************
                JsonResponse syncShipAddressResponse = webService.syncAddress(Ship_AddressGuid, "", "",
                        PreferenceConnector.readString(SyncedTab.this, "systemUserID", "0"));
                // The shipping address is handled the same way, with its message text appended
                // after the billing result.
                if (syncShipAddressResponse != null) {
                    ResStatus syncShipAddressResponseStatus = syncShipAddressResponse.ResponseCollection.Response.get(0).ResStatus;
                    if (syncShipAddressResponseStatus.IsError.equalsIgnoreCase("false")) {
                        Error = Error+syncShipAddressResponseStatus.Message.Text.toString();
                        ResData customerResponseData = syncShipAddressResponse.ResponseCollection.Response.get(0).ResData;
                        address address = customerResponseData.address;
                        cm.updateAddressAfterSync(address);
                    } else {
                        if (syncShipAddressResponseStatus.Error.ErrCode != null && !syncShipAddressResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                            Error = Error + syncShipAddressResponseStatus.Error.ErrMsg.toString();
                        }
                    }
                }

                //************************UPLOAD CUSTOMER****************************
                cm.uploadCustomerGuid(customer_Guid, PreferenceConnector.readString(SyncedTab.this, "systemUserID", "0"));

            }
            // Error holds only the joined address message texts; the customer upload's own result
            // is not part of it.
            return Error;
        }
        protected void onPostExecute(final String Error) {


            m_ProgressDialog.dismiss();
            // A non-empty Error leads to the "Customer Synced" toast and an empty one to the error
            // toast.
            if(Error!=null && !Error.equalsIgnoreCase(""))
            {
                Toast.makeText(SyncedTab.this, "Customer Synced Successully.", Toast.LENGTH_LONG).show();
            }else
            {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }

        }
    }






    /**
     * Fetches the sales order named by sel_GUID and writes each returned order with its line
     * items, or asks first when the local copy is newer.
     */
    private class DownloadSalesAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        ArrayList<so> arrayListSalesOrder;
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            JsonResponse jsonResponseSalesOrder = new WebService(SyncedTab.this).getResponseDataByGUID("SalesOrder", "GetListByGUID", sel_GUID,
                    PreferenceConnector.readString(SyncedTab.this, "tokenid",null),
                    PreferenceConnector.readString(SyncedTab.this, "systemUserID",null));
            // A null response or a "405" code leaves arrayListSalesOrder null, so nothing is
            // written.
            if(jsonResponseSalesOrder!=null && !jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")){
                ResponseCollection responseCollectionSalesOrder =  jsonResponseSalesOrder.ResponseCollection;
                String isErrorSalesOrder =  responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                String errMsg =  responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                if(!isErrorSalesOrder.equalsIgnoreCase("true")){
                    sod salesOrderDocument = responseCollectionSalesOrder.Response.get(0).ResData.sod;
                    arrayListSalesOrder=salesOrderDocument.so;}
            }


            return Error;
        }
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            InsertData insertdata = new InsertData(SyncedTab.this);
            if (arrayListSalesOrder != null && arrayListSalesOrder.size()>0) {
                for (int i = 0; i < arrayListSalesOrder.size(); i++) {
                    String dbdate = "";
                    // Local ModifiedOn of the tapped sales order, or "" when it has no row.
                    Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + sel_GUID + "'");
                    if (cur != null && cur.getCount() > 0) {
                        dbdate = cur.getString(cur.getColumnIndex("ModifiedOn"));
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    String returnVal = cm.isDateBefore(arrayListSalesOrder.get(i).modifiedon, dbdate);
                    if (!returnVal.equalsIgnoreCase("1")) {
                        // The order is written first, then each line item, and for each line item
                        // only the first user transaction, when it has any.
                        insertdata.getSalesOrderDataFromServerResponse(arrayListSalesOrder.get(i));
                        if (arrayListSalesOrder.get(i).solineitems != null && arrayListSalesOrder.get(i).solineitems.sol != null) {
                            ArrayList<sol> Arrayliteminventory = arrayListSalesOrder.get(i).solineitems.sol;
                            if (Arrayliteminventory != null && Arrayliteminventory.size() > 0) {
                                for (int j = 0; j < Arrayliteminventory.size(); j++) {
                                    insertdata.getSalesOrderLineItemsDataFromServerResponse(Arrayliteminventory.get(j));

                                    solineitemusertrans lineItemUserTrans = Arrayliteminventory.get(j).solineitemusertrans;
                                    ArrayList<solut> ArrayLineItemUserTrans = lineItemUserTrans != null ? lineItemUserTrans.solut : null;
                                    if (lineItemUserTrans != null) {
                                        if (ArrayLineItemUserTrans != null && ArrayLineItemUserTrans.size() > 0) {
                                            insertdata.getSalesOrderLineItemUserTransDataFromServerResponse(ArrayLineItemUserTrans.get(0));
                                        }
                                    }

                                }
                                // The success toast appears once per order, and only when the
                                // order has at least one line item.
                                Toast.makeText(SyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();


                            }
                        }
                    } else {


                        AlertDialog.Builder builder = new AlertDialog.Builder(SyncedTab.this);
                        LayoutInflater inflater = (LayoutInflater) SyncedTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("You already have latest data. Do you still want to continue?");
                        builder.setView(layout);
                        builder.setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        // Yes writes the first sales order of the response with
                                        // its line items and each item's first user transaction,
                                        // the same steps as the direct path.
                                        insertdata.getSalesOrderDataFromServerResponse(arrayListSalesOrder.get(0));
                                        if (arrayListSalesOrder.get(0).solineitems != null && arrayListSalesOrder.get(0).solineitems.sol != null) {
                                            ArrayList<sol> Arrayliteminventory = arrayListSalesOrder.get(0).solineitems.sol;
                                            if (Arrayliteminventory != null && Arrayliteminventory.size() > 0) {
                                                for (int j = 0; j < Arrayliteminventory.size(); j++) {
                                                    insertdata.getSalesOrderLineItemsDataFromServerResponse(Arrayliteminventory.get(j));

                                                    solineitemusertrans lineItemUserTrans = Arrayliteminventory.get(j).solineitemusertrans;
                                                    ArrayList<solut> ArrayLineItemUserTrans = lineItemUserTrans != null ? lineItemUserTrans.solut : null;
                                                    if (lineItemUserTrans != null) {
                                                        if (ArrayLineItemUserTrans != null && ArrayLineItemUserTrans.size() > 0) {
                                                            insertdata.getSalesOrderLineItemUserTransDataFromServerResponse(ArrayLineItemUserTrans.get(0));
                                                        }
                                                    }

                                                }
                                            }
                                        }

                                        dialog.cancel();
                                        Toast.makeText(SyncedTab.this, "Sales downloaded Successfully.", Toast.LENGTH_LONG).show();

                                    }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        builder.show();

                    }
                }
            }
            if (Error != null && !Error.equalsIgnoreCase("")) {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Uploads the sales order named by sel_GUID through CommonMethods.uploadSalesBySyncStatus and
     * then shows a result toast.
     */
    private class UploadSalesAsyncAction extends android.os.AsyncTask<String, Void,String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (sel_GUID!=null){

                // The user id falls back to "0" when the preference is missing.
                cm.uploadSalesBySyncStatus(PreferenceConnector.readString(SyncedTab.this, "systemUserID","0"), sel_GUID);

            }
            return Error;
        }
        protected void onPostExecute(final String Error) {


            m_ProgressDialog.dismiss();
            if(Error!=null && !Error.equalsIgnoreCase(""))
            {
                Toast.makeText(SyncedTab.this, "Error in syncing some data.", Toast.LENGTH_LONG).show();
            }else
            {
                Toast.makeText(SyncedTab.this, "Sales Synced Successully.", Toast.LENGTH_LONG).show();
            }

        }
    }




    /**
     * Fetches the inventory item named by inventoryItemGUID and writes each returned item, or asks
     * first when the local copy is newer.
     */
    private class DownloadInventoryItemsAsyncAction extends android.os.AsyncTask<String, Void,String>
    {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        ArrayList<invitem> arrayListInventoryItems=null;
        JsonResponse jsonResponseInventoryItems=null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResponseInventoryItems = new WebService(SyncedTab.this).getResponseDataByGUID("InventoryItems", "GetListByGUID", inventoryItemGUID,
                    PreferenceConnector.readString(SyncedTab.this, "tokenid",null),
                    PreferenceConnector.readString(SyncedTab.this, "systemUserID",null));
            if(jsonResponseInventoryItems!=null){
                ResStatus syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResStatus;
                if (syncInventoryItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
                    // A "405" code on a non-error response leaves no item list and puts the
                    // message text in Error for the final toast.
                    if(syncInventoryItemsResponseStatus.Message.Code.equals("405")){
                        Error=syncInventoryItemsResponseStatus.Message.Text;
                    }
                    else{
                        arrayListInventoryItems = new ArrayList<invitem>();
                        arrayListInventoryItems = jsonResponseInventoryItems.ResponseCollection.Response.get(0).ResData.invitems.invitem;
                    }
                } else {
                    // On an error response the message is kept only when ErrCode is set and not
                    // "0".
                    if (syncInventoryItemsResponseStatus.Error.ErrCode != null && !syncInventoryItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                        Error = syncInventoryItemsResponseStatus.Error.ErrMsg.toString();
                    }
                }
            }
            return Error;
        }

        protected void onPostExecute(final String Error) {

            m_ProgressDialog.dismiss();
            if (arrayListInventoryItems != null && arrayListInventoryItems.size()>0) {
                try {
                    for (int i = 0; i < arrayListInventoryItems.size(); i++) {
                        // Each returned item is compared with the local ModifiedOn of
                        // inventoryItemGUID; "1" from isDateBefore opens the dialog for item i.
                        String dbDate=getdbdateFromInventoryItemTable(inventoryItemGUID);
                        String modifiedon = arrayListInventoryItems.get(i).modifiedon;
                        String returnVal = cm.isDateBefore(modifiedon, dbDate);
                        if (!returnVal.equalsIgnoreCase("1")) {
                            cm.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));
                            Toast.makeText(SyncedTab.this, "Inventory Item downloaded successfully!", Toast.LENGTH_LONG).show();
                        } else {
                            showDialogForInvtoryItem(i, arrayListInventoryItems);
                        }
                    }
                } catch (Exception e) {
                    // An exception while writing stops the loop for the remaining items and is
                    // printed.
                    e.printStackTrace();
                }
            }
            if (Error != null && !Error.equalsIgnoreCase(""))
                Toast.makeText(SyncedTab.this, ""+Error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the purchase order named by businessOrderGUID and writes each returned order with
     * its line items, their user transactions and its vendor contact maps, or asks first when the
     * local copy is newer.
     */
    private class DownloadOrderAsyncAction extends android.os.AsyncTask<String, Void,String>
    {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        ArrayList<bo> arrayListBussinessOrders=null;
        ArrayList<bol> arrayListboBolineitems = null;
        ArrayList<bolut> arrayListBolut =null;
        JsonResponse jsonResponseBusinesssOrder = null;
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            jsonResponseBusinesssOrder = new WebService(SyncedTab.this).getResponseDataByGUID("BusinessOrder", "GetListByGUID", businessOrderGUID,
                    PreferenceConnector.readString(SyncedTab.this, "tokenid",null),
                    PreferenceConnector.readString(SyncedTab.this, "systemUserID",null));
            if(jsonResponseBusinesssOrder!=null){
                ResStatus syncBusinesssOrderResponseStatus = jsonResponseBusinesssOrder.ResponseCollection.Response.get(0).ResStatus;
                if (syncBusinesssOrderResponseStatus.IsError.equalsIgnoreCase("false")) {
                    // The "405" check here ignores case; its message text goes into Error for the
                    // final toast.
                    if(syncBusinesssOrderResponseStatus.Message.Code.equalsIgnoreCase("405")){
                        Error=syncBusinesssOrderResponseStatus.Message.Text;
                    }
                    else{
                        bos bussinessOrders = jsonResponseBusinesssOrder.ResponseCollection.Response.get(0).ResData.bos;
                        arrayListBussinessOrders = new ArrayList<bo>();
                        arrayListBussinessOrders = bussinessOrders.bo;
                    }
                }
                else{
                    if (syncBusinesssOrderResponseStatus.Error.ErrCode != null && !syncBusinesssOrderResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                        Error = syncBusinesssOrderResponseStatus.Error.ErrMsg.toString();
                    }
                }

            }
            return Error;
        }
        protected void onPostExecute(final String Error) {

            m_ProgressDialog.dismiss();
            if (arrayListBussinessOrders != null && arrayListBussinessOrders.size()>0) {
                try {
                    // Fresh lists before the loop; each order's data replaces them as it is read.
                    arrayListboBolineitems = new ArrayList<bol>();
                    arrayListBolut = new ArrayList<bolut>();
                    ArrayList<bovcm> arrayListbovcm = new ArrayList<bovcm>();
                    for (int i = 0; i < arrayListBussinessOrders.size(); i++) {

                        bolineitems bolineitemsrResponce = arrayListBussinessOrders.get(i).bolineitems;
                        // Local ModifiedOn of businessOrderGUID; isDateBefore gets the server date
                        // first and the local date second.
                        String dbDate=getdbdateFromBOTable(businessOrderGUID);
                        String modifiedon = arrayListBussinessOrders.get(i).modifiedon;
                        String returnVal = cm.isDateBefore(modifiedon, dbDate);
                        if(!returnVal.equalsIgnoreCase("1")){
                            cm.insertBusinessOrderDataFromServerResponse(arrayListBussinessOrders.get(i));
                            if(bolineitemsrResponce!=null){
                                arrayListboBolineitems = bolineitemsrResponce.bol;
                                if(arrayListboBolineitems !=null && arrayListboBolineitems.size()>0) {
                                    for (int j = 0; j < arrayListboBolineitems.size(); j++) {

                                        bolineitemusertrans bolineitemusertransResponce = arrayListboBolineitems.get(j).bolineitemusertrans;
                                        // The user transactions are taken from the line item
                                        // before the line item is written, and written after it; a
                                        // line item without a bolineitemusertrans object would
                                        // throw here and end the loop through the catch.
                                        arrayListBolut = bolineitemusertransResponce.bolut;
                                        // Each line item is stored with the boguid and boid of its
                                        // order.
                                        cm.insertBusinessOrderLineItemsDetailsFromServerResponse(arrayListboBolineitems.get(j), arrayListBussinessOrders.get(i).boguid, arrayListBussinessOrders.get(i).boid);
                                        if (arrayListBolut != null && arrayListBolut.size() > 0) {
                                            for (int k = 0; k < arrayListBolut.size(); k++) {
                                                cm.insertBusinessOrderLineItemUserTransDetailsFromServerResponse(arrayListBolut.get(k));
                                                String text = jsonResponseBusinesssOrder.ResponseCollection.Response.get(0).ResStatus.Message.Text;
                                                Log.i("SyncedTab", ""+text);
                                            }
                                        }

                                    }
                                }
                            }
                            // Vendor contact maps are written only on the direct path; the
                            // confirmation dialog does not write them.
                            bovendorcontactmaps bovendorcontactmapsResponceData=arrayListBussinessOrders.get(i).bovendorcontactmaps;
                            if(bovendorcontactmapsResponceData!=null){
                                arrayListbovcm=bovendorcontactmapsResponceData.bovcm;
                                if(arrayListbovcm!=null && arrayListbovcm.size()>0){
                                    for(int j=0; j<arrayListbovcm.size(); j++){
                                        cm.insertIntoBusinessOrderVendorContactMapForDownload(arrayListbovcm.get(j));
                                    }
                                }
                            }
                            Toast.makeText(SyncedTab.this, "Purchase Order downloaded successfully.", Toast.LENGTH_LONG).show();
                        }
                        else{
                            // The dialog gets the order index and the line item list held at this
                            // point.
                            showDialogForPurchaseOrder(i, arrayListBussinessOrders, arrayListboBolineitems);
                        }

                    }
                } catch (Exception e) {
                    // An exception while writing stops the loop for the remaining orders and is
                    // printed.
                    e.printStackTrace();
                }
            }
            if (Error != null && !Error.equalsIgnoreCase(""))
                Toast.makeText(SyncedTab.this, ""+Error, Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Uploads inventory for the purchase order in businessOrderGUID and for the item in
     * inventoryItemGUID, each only when set, and shows the returned message.
     */
    private class UploadInventoryAsyncTaskClass extends android.os.AsyncTask<String, Void,String> {

        public ProgressDialog m_ProgressDialog;
        private String Error = null;
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url)
        {
            // Upload by order when the order GUID is set and not empty.
            if(businessOrderGUID!=null)
            {
                if(!businessOrderGUID.equalsIgnoreCase("")) {
                    Error = cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SyncedTab.this, "systemUserID","0"), businessOrderGUID, null);
                }
            }
            // Upload by item when the item GUID is set; when both GUIDs are set, this result
            // replaces the order's in Error.
            if(inventoryItemGUID!=null){
                Error = cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SyncedTab.this, "systemUserID","0"), null, inventoryItemGUID);
            }
            return Error;

        }

        protected void onPostExecute(final String Error) {
            m_ProgressDialog.dismiss();
            try {
                // Shows the returned text; an exception from the toast is printed instead of
                // thrown.
                Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uploads the purchase order named by businessOrderGUID and shows the first message of the
     * returned list.
     */
    private class UploadPurchareOrder extends  android.os.AsyncTask<String, Void,String>
    {

        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";
        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(SyncedTab.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            // User id from the first SystemUser row, read on the UI thread; "" when the table is
            // empty.
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if(cur!=null && cur.getCount()>0){
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first element of the returned list is used as the message.
            Error = cm.uploadBussinessOrderByBussinessGUID(businessOrderGUID, systemUserID).get(0);
            return Error;

        }

        protected void onPostExecute(final String Error) {
            m_ProgressDialog.dismiss();
            try {
                Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The back key goes to the Sync screen the same way the toolbar icon does; other keys return
     * false, so this screen handles none of them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return false;
    }

    /**
     * Builds each row's view for the current record kind, fills it from the RowData slots and
     * wires the row's upload and download areas to the tasks.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {
        private ArrayList<RowData> items;
        private Context ctx;
        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.ctx = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A layout is inflated only when no recycled view is given; reuse works because the
            // record kind stays fixed for the life of the activity.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if(getIntent().hasExtra("Product")) {
                    convertView = vi.inflate(R.layout.list_sync_product, null);
                }
                if(getIntent().hasExtra("Order")) {
                    convertView = vi.inflate(R.layout.list_order_sync, null);
                }
                if(getIntent().hasExtra("Inventory")) {
                    convertView = vi.inflate(R.layout.list_inventory_sync, null);
                }
                if(getIntent().hasExtra("Sale")) {
                    convertView = vi.inflate(R.layout.list_sales_sync, null);
                }

                // Category sync
                if(getIntent().hasExtra("catey")) {
                    convertView = vi.inflate(R.layout.list_cate_sync, null);
                }

                //vendor sync
                if(getIntent().hasExtra("vendy")) {
                    convertView = vi.inflate(R.layout.list_vendor_sync, null);
                }

                //Customer Sync
                if(getIntent().hasExtra("custy")) {
                    convertView = vi.inflate(R.layout.list_customer_sync, null);
                }
            }

            // Row from the list the adapter was built with, which is the same list as arRowDatas.
            final RowData row = items.get(position);

            if (row != null) {
                if(getIntent().hasExtra("Product")) {

                    final ImageView img_product = (ImageView) convertView.findViewById(R.id.img_product);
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

                    LinearLayout layout_download = (LinearLayout)convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout)convertView.findViewById(R.id.layout_upload);
                    if (tv_product != null) {
                        if (row.getmR1C1() != null)
                            tv_product.setText(row.getmR1C1());
                    }
                    if (tv_sku != null) {
                        // SKU is shown with a fixed prefix.
                        tv_sku.setText("SKU#: " + row.getmR1C2());
                    }
                    if (tv_cat != null) {
                        // The category name is looked up from the product's default category GUID
                        // in C5.
                        if(row.getmR1C5()!=null)
                            tv_cat.setText(new CommonMethods(SyncedTab.this).getProductDefaultCategory(row.getmR1C5()));
                    }
                    if (tv_pp != null) {
                        if (row.getmR1C3() != null)
                            tv_pp.setText(new CommonMethods(SyncedTab.this).priceDecimalFormator(row.getmR1C3()));
                    }
                    if (tv_sp != null) {
                        tv_sp.setText(new CommonMethods(SyncedTab.this).priceDecimalFormator(row.getmR1C4()));
                    }
                    if (tv_modified_on != null) {
                        tv_modified_on.setText(new CommonMethods(SyncedTab.this).showDateTimeSpecificTimeZone(row.getmR1C6()));
                    }
                    if (tv_is_modified != null) {
                        // A product counts as modified when its ModifiedOn text differs from its
                        // DownloadOn text; equal strings show "No".
                        if(row.getmR1C6()!=null && row.getmR1C7()!=null) {
                            if (row.getmR1C6().equals(row.getmR1C7()))
                                tv_is_modified.setText("No");
                            else
                                tv_is_modified.setText("Yes");
                        }
                    }
                    if (tv_download_on != null) {
                        String downloadDate=row.getmR1C7();
                        System.out.println(downloadDate);
                        tv_download_on.setText(new CommonMethods(SyncedTab.this).showDateTimeSpecificTimeZone(row.getmR1C7()));
                    }
                    if (tv_synced != null) {
                        // The label is set only for SyncStatus "1", the only value the page query
                        // returns.
                        if(row.getmR1C8().equals("1"))
                            tv_synced.setText("Synced");
                    }

                    if (img_product != null) {
                        // Null C10 means no image file was found, so the placeholder is used;
                        // otherwise the bitmap is built from the stored path.
                        if (row.getmR1C10() == null)
                            img_product.setImageResource(R.drawable.noimage);
                        else
                        {
                            Bitmap bmp=new CommonMethods(SyncedTab.this).setImage(row.getmR1C10());
                            img_product.setImageBitmap(bmp);
                        }

                    }

                    // The currency image is set on both price icons only when CommonMethods
                    // provides one.
                    if(new CommonMethods(SyncedTab.this).getCurrencyImage()!=null) {
                        img_unit_sp.setImageBitmap(new CommonMethods(SyncedTab.this).getCurrencyImage());
                        img_unit_pp.setImageBitmap(new CommonMethods(SyncedTab.this).getCurrencyImage());
                    }


                    // Upload stores the row's ProductGUID in productGUID and starts UploadProduct
                    // only for a non-empty GUID.
                    layout_uplaod.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            productGUID=row.getmR1C9();
                            Log.i("SyncedTab", "productGUID&&&" + productGUID);
                            if (productGUID!=null && !productGUID.equals("")){
                                new UploadProduct().execute();
                            }
                        }
                    });
                    // Download stores the row's ProductGUID and starts DownloadProductAsyncAction
                    // only for a non-empty GUID.
                    layout_download.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            productGUID=row.getmR1C9();
                            if (productGUID!=null && !productGUID.equals("")){
                                new DownloadProductAsyncAction().execute();
                            }
                        }
                    });
                }

                if(getIntent().hasExtra("Order")) {
                    final ImageView im_priority_icon=(ImageView) convertView.findViewById(R.id.im_priority_icon);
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
                    LinearLayout layout_download = (LinearLayout)convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout)convertView.findViewById(R.id.layout_uplaod);

                    if (tv_order_no != null) {
                        if (row.getmR1C3() != null)
                            tv_order_no.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C3()));
                    }
                    if (tv_tpp != null) {
                        if (row.getmR1C5() != null)
                            tv_tpp.setText(cm.priceDecimalFormator(row.getmR1C5()));
                    }
                    if (tv_vendor != null) {
                        if (row.getmR1C10() != null)
                            tv_vendor.setText(row.getmR1C10());
                    }
                    if (tv_items != null) {
                        if (row.getmR1C2() != null)
                            tv_items.setText(row.getmR1C2());
                    }
                    if (tv_order_on != null) {
                        if (row.getmR1C8() != null)
                            tv_order_on.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C8()));
                    }
                    if (tv_status != null) {
                        if (row.getmR1C6() != null)
                            tv_status.setText(row.getmR1C6());
                    }
                    if (tv_is_modified != null) {
                        // A purchase order counts as modified when its ModifiedOn (C7) differs
                        // from its OrderOn (C8).
                        if(row.getmR1C8()!=null && row.getmR1C7()!=null) {
                            if (row.getmR1C7().equals(row.getmR1C8()))
                                tv_is_modified.setText("No");
                            else
                                tv_is_modified.setText("Yes");
                        }
                    }
                    if (tv_modified != null) {
                        if (row.getmR1C7() != null)
                            tv_modified.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C7()));
                    }
                    if (tv_sync_on != null) {
                        if (row.getmR1C8() != null)
                            tv_sync_on.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C8()));
                    }
                    if (tv_is_sync != null) {
                        // SyncStatus "0" shows "No" and any other value "Yes".
                        if (row.getmR1C9() != null) {
                            if (row.getmR1C9().equals("0"))
                                tv_is_sync.setText("No");
                            else
                                tv_is_sync.setText("Yes");
                        }
                    }
                    if (im_priority_icon != null) {

                        // Priority code 1 to 4 picks the low, medium, high or immediate drawable;
                        // any other number gives a black background.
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

                    if(new CommonMethods(SyncedTab.this).getCurrencyImage() != null)
                    {
                        img_tpp.setImageBitmap(new CommonMethods(SyncedTab.this).getCurrencyImage());
                    }

                    // Upload stores the order GUID and starts the purchase order upload and then
                    // the inventory upload; with execute both run on android.os.AsyncTask's
                    // default serial executor, one after the other, and both read
                    // businessOrderGUID when they run.
                    layout_uplaod.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            businessOrderGUID=row.getmR1C1();
                            Log.i("SyncedTab", "businessOrderGUID&&&" + businessOrderGUID);
                            if (businessOrderGUID!=null && !businessOrderGUID.equals("")){

                                //uploadpurchaseorder
                                new UploadPurchareOrder().execute();

                                //uploadinventoryitem
                                new UploadInventoryAsyncTaskClass().execute();
                            }
                        }
                    });

                    // Download stores the order GUID and starts DownloadOrderAsyncAction only for
                    // a non-empty GUID.
                    layout_download.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            businessOrderGUID=row.getmR1C1();
                            if (businessOrderGUID!=null && !businessOrderGUID.equals("")){

                                new DownloadOrderAsyncAction().execute();
                            }
                        }
                    });
                }



                if(getIntent().hasExtra("Inventory")) {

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

                    LinearLayout layout_download = (LinearLayout)convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout)convertView.findViewById(R.id.layout_uplaod);

                    // Inventory slots: C2 product name, C3 number, C4 QtyOnHand, C6 QtySold, C7
                    // QtySoldShipped, C8 ModifiedOn, C9 CreatedOn, C10 SyncStatus.
                    if (tv_prod != null) {
                        if (row.getmR1C2() != null)
                            tv_prod.setText(row.getmR1C2());
                    }
                    if (tv_sku != null) {
                        if (row.getmR1C3() != null)
                            tv_sku.setText(row.getmR1C3());
                    }
                    if (tv_qty_oh != null) {
                        if (row.getmR1C4() != null)
                            tv_qty_oh.setText(new CommonMethods(SyncedTab.this).quantityDecimalFormator(row.getmR1C4()));
                    }
                    if (tv_qty_sold != null) {
                        // tv_qty_sold shows QtySoldShipped, while tv_qty_booked and tv_qty_pqoh
                        // both show QtySold; quantities go through quantityDecimalFormator.
                        if (row.getmR1C7() != null)
                            tv_qty_sold.setText(new CommonMethods(SyncedTab.this).quantityDecimalFormator(row.getmR1C7()));
                    }
                    if (tv_qty_booked != null) {
                        if (row.getmR1C6() != null)
                            tv_qty_booked.setText(new CommonMethods(SyncedTab.this).quantityDecimalFormator(row.getmR1C6()));
                    }
                    if (tv_qty_pqoh != null) {
                        if (row.getmR1C6() != null)
                            tv_qty_pqoh.setText(new CommonMethods(SyncedTab.this).quantityDecimalFormator(row.getmR1C6()));
                    }
                    if (tv_is_modified != null) {
                        // An inventory item counts as modified when its ModifiedOn differs from
                        // its CreatedOn.
                        if(row.getmR1C9()!=null && row.getmR1C8()!=null) {
                            if (row.getmR1C8().equals(row.getmR1C9()))
                                tv_is_modified.setText("No");
                            else
                                tv_is_modified.setText("Yes");
                        }
                    }
                    if (tv_modified != null) {
                        if (row.getmR1C8() != null)
                            tv_modified.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C8()));
                    }
                    if (tv_sync_on != null) {
                        if (row.getmR1C9() != null)
                            tv_sync_on.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C9()));
                    }
                    if (tv_is_sync != null) {
                        if (row.getmR1C10() != null) {
                            if (row.getmR1C10().equals("0"))
                                tv_is_sync.setText("No");
                            else
                                tv_is_sync.setText("Yes");
                        }
                    }

                    // Upload stores the row's InventoryItemGUID and starts
                    // UploadInventoryAsyncTaskClass only for a non-empty GUID.
                    layout_uplaod.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inventoryItemGUID=row.getm_ID();
                            if (inventoryItemGUID!=null && !inventoryItemGUID.equals("")){

                                new UploadInventoryAsyncTaskClass().execute();

                            }
                        }
                    });

                    // Download stores the row's InventoryItemGUID and starts
                    // DownloadInventoryItemsAsyncAction only for a non-empty GUID.
                    layout_download.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            inventoryItemGUID=row.getm_ID();
                            if (inventoryItemGUID!=null && !inventoryItemGUID.equals("")){

                                new DownloadInventoryItemsAsyncAction().execute();
                            }
                        }
                    });

                }

                if(getIntent().hasExtra("Sale")) {
                    final ImageView im_priority_icon=(ImageView) convertView.findViewById(R.id.im_priority_icon);
                    ImageView img_tsp = (ImageView) convertView.findViewById(R.id.img_unit_tsp);
                    // Sales rows use the same slot layout as purchase orders, with C10 holding the
                    // customer's name.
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

                    LinearLayout layout_download = (LinearLayout)convertView.findViewById(R.id.layout_download);
                    LinearLayout layout_uplaod = (LinearLayout)convertView.findViewById(R.id.layout_uplaod);

                    if (tv_order_no != null) {
                        if (row.getmR1C3() != null)
                            tv_order_no.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C3()));
                    }
                    if (tv_tsp != null) {
                        if (row.getmR1C5() != null)
                            tv_tsp.setText(cm.priceDecimalFormator(row.getmR1C5()));
                    }
                    if (tv_customer != null) {
                        if (row.getmR1C10() != null)
                            tv_customer.setText(row.getmR1C10());
                    }
                    if (tv_items != null) {
                        if (row.getmR1C2() != null)
                            tv_items.setText(row.getmR1C2());
                    }
                    if (tv_order_on != null) {
                        if (row.getmR1C8() != null)
                            tv_order_on.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C8()));
                    }
                    if (tv_status != null) {
                        tv_status.setText(row.getmR1C6());
                    }
                    if (tv_is_modified != null) {
                        // A sales order counts as modified when its ModifiedOn (C7) differs from
                        // its CreatedOn (C8).
                        if(row.getmR1C8()!=null && row.getmR1C7()!=null) {
                            if (row.getmR1C7().equals(row.getmR1C8()))
                                tv_is_modified.setText("No");
                            else
                                tv_is_modified.setText("Yes");
                        }
                    }
                    if (tv_modified != null) {
                        if (row.getmR1C7() != null)
                            tv_modified.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C7()));
                    }
                    if (tv_sync_on != null) {
                        tv_sync_on.setText(cm.showDateTimeSpecificTimeZone(row.getmR1C8()));
                    }
                    if (tv_is_sync != null) {
                        if (row.getmR1C9() != null) {
                            if (row.getmR1C9().equals("0"))
                                tv_is_sync.setText("No");
                            else
                                tv_is_sync.setText("Yes");
                        }
                    }
                    if (im_priority_icon != null) {

                        // Same priority mapping as purchase orders: 1 to 4 pick a drawable, any
                        // other number a black background.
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

                    if(new CommonMethods(SyncedTab.this).getCurrencyImage() != null)
                    {
                        img_tsp.setImageBitmap(new CommonMethods(SyncedTab.this).getCurrencyImage());
                    }
                    // Download stores the row's SalesOrderGUID in sel_GUID and starts
                    // DownloadSalesAsyncAction only for a non-empty GUID.
                    layout_download.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sel_GUID=row.getmR1C1();
                            if (sel_GUID!=null && !sel_GUID.equals("")){

                                new DownloadSalesAsyncAction().execute();
                            }
                        }
                    });

                    // Upload stores the same GUID and starts UploadSalesAsyncAction only for a
                    // non-empty GUID.
                    layout_uplaod.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sel_GUID=row.getmR1C1();
                            if (sel_GUID!=null && !sel_GUID.equals("")){
                                new UploadSalesAsyncAction().execute();
                            }
                        }
                    });
                }

                /**
                 * Category Sync
                 **/
                if(getIntent().hasExtra("catey")){

                    // Category rows: C1 name, C2 description, C3 CreatedOn shown as the modified
                    // date, C5 DownloadOn shown as the sync date, C8 SyncStatus.
                    TextView cat_name = (TextView) convertView.findViewById(R.id.tv_cate_fruitname);
                    TextView cat_discrip = (TextView) convertView.findViewById(R.id.tv_cate_discrip);
                    TextView cat_modify = (TextView) convertView.findViewById(R.id.tv_cate_modified);
                    TextView cat_ismodify = (TextView) convertView.findViewById(R.id.tv_cate_is_modified);
                    TextView cat_download = (TextView) convertView.findViewById(R.id.tv_cate_sync_on);
                    TextView cat_is_sync = (TextView) convertView.findViewById(R.id.tv_cate_is_sync);

                    LinearLayout cate_sync_download = (LinearLayout)convertView.findViewById(R.id.layout_cate_download);
                    LinearLayout cate_sync_upload = (LinearLayout)convertView.findViewById(R.id.layout_cate_uplaod);

                    Log.e("cate", "cate"+row.getmR1C1()+row.getmR1C2()+
                            row.getmR1C3()+row.getmR1C4()+
                            row.getmR1C5()+ row.getmR1C8()+
                            row.getmR1C7());


                    if (row.getmR1C1() != null) {
                        Log.v("name", "Cat:"+row.getmR1C1());
                        cat_name.setText(" "+row.getmR1C1());
                    }



                    if (row.getmR1C2() != null) {
                        cat_discrip.setText(" "+row.getmR1C2());
                        Log.e("Dis:", "Cat:"+row.getmR1C2());
                    }



                    if (row.getmR1C3() != null) {
                        cat_modify.setText(" "+cm.showDateTimeSpecificTimeZone(row.getmR1C3()));
                        Log.v("Modi:", "Cat:"+row.getmR1C2());
                    }

                    // A category counts as modified when its CreatedOn (C3) differs from its
                    // ModifiedOn (C4).
                    if (row.getmR1C3() != null && row.getmR1C4()!=null) {
                        Log.e("Mod:", "Cat:"+row.getmR1C3()+row.getmR1C4());
                        if (row.getmR1C3().equals(row.getmR1C4())) {
                            cat_ismodify.setText("No");
                        } else {
                            cat_ismodify.setText("Yes");
                        }
                    }

                    if (row.getmR1C5() != null) {
                        cat_download.setText(" "+cm.showDateTimeSpecificTimeZone(row.getmR1C5()));
                        Log.e("Down:", "Cat:"+row.getmR1C5());
                    }

                    // SyncStatus "0", "1" and "2" map to No, Yes and Conflicted; any other value
                    // leaves the label's earlier text, which in a recycled view may come from
                    // another row.
                    if (row.getmR1C8() != null) {
                        Log.v("Down:", "Cat:"+row.getmR1C6());
                        if (row.getmR1C8().equals("0")) {
                            cat_is_sync.setText("No");
                        } else if (row.getmR1C8().equals("1")) {
                            cat_is_sync.setText("Yes");
                        } else if (row.getmR1C8().equals("2")) {
                            cat_is_sync.setText("Conflicted");
                        }
                    }

                    // Download runs only for a non-empty GUID, a connection reported by NetInfo,
                    // and one of the two CommonMethods online checks passing.
                    cate_sync_download.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            category_Guid=row.getm_ID();
                            Log.d("cATE", "gUID: "+ category_Guid);
                            if (category_Guid!=null && !category_Guid.equals("")){
                                NetInfo netInfo = new NetInfo(SyncedTab.this);
                                if(netInfo.isConnected()){
                                    // When both online checks fail, the "Wifi is not available"
                                    // toast is shown and nothing starts.
                                    if(cm.isOnlineByWifi()){
                                        new DownloadCategoryAsyncAction().execute();
                                        // A page reload is queued right after the download task.
                                        new LoadScreenAsyncTaskClass().execute();
                                    }else if(cm.isOnlineByCareerWifi()){
                                        new DownloadCategoryAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }
                                    else{

                                        Toast.makeText(SyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(SyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    // Upload is gated by the same GUID and connectivity checks as download and is
                    // also followed by a page reload.
                    cate_sync_upload.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            category_Guid =row.getm_ID();
                            Log.d("cATE", "gUID: "+ category_Guid);
                            if (category_Guid!=null && !category_Guid.equals("")){
                                NetInfo netInfo = new NetInfo(SyncedTab.this);
                                if(netInfo.isConnected()){
                                    if(cm.isOnlineByWifi()){
                                        new UploadCategoryAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }else if(cm.isOnlineByCareerWifi()){
                                        new UploadCategoryAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }
                                    else{

                                        Toast.makeText(SyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(SyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }

                /**
                 * Vendor Sync
                 **/
                if(getIntent().hasExtra("vendy")){

                    // Vendor rows reuse the category layout of slots: C1 name, C2 category name,
                    // C3 and C4 dates compared for the modified flag, C5 sync date, C8 SyncStatus.
                    TextView cat_name = (TextView) convertView.findViewById(R.id.tv_vende_vendorname);
                    TextView cat_discrip = (TextView) convertView.findViewById(R.id.tv_vende_vendcate);
                    TextView cat_modify = (TextView) convertView.findViewById(R.id.tv_vende_modified);
                    TextView cat_ismodify = (TextView) convertView.findViewById(R.id.tv_vende_is_modified);
                    TextView cat_download = (TextView) convertView.findViewById(R.id.tv_vende_sync_on);
                    TextView cat_is_sync = (TextView) convertView.findViewById(R.id.tv_vende_is_sync);

                    LinearLayout vende_sync_download = (LinearLayout)convertView.findViewById(R.id.layout_vende_download);
                    LinearLayout vende_sync_upload = (LinearLayout)convertView.findViewById(R.id.layout_vende_uplaod);

                    Log.e("vendy", "vendy: "+row.getmR1C1()+row.getmR1C2()+
                            row.getmR1C3()+row.getmR1C4()+
                            row.getmR1C5()+ row.getmR1C8()+
                            row.getmR1C7());


                    if (row.getmR1C1() != null) {
                        cat_name.setText(" "+row.getmR1C1());
                    }

                    if (row.getmR1C2() != null) {
                        cat_discrip.setText(" "+row.getmR1C2());
                    }

                    if (row.getmR1C3() != null) {
                        cat_modify.setText(" "+cm.showDateTimeSpecificTimeZone(row.getmR1C3()));
                    }

                    if (row.getmR1C3() != null && row.getmR1C4()!=null) {
                        if (row.getmR1C3().equals(row.getmR1C4())) {
                            cat_ismodify.setText("No");
                        } else {
                            cat_ismodify.setText("Yes");
                        }
                    }

                    if (row.getmR1C5() != null) {
                        cat_download.setText(" "+cm.showDateTimeSpecificTimeZone(row.getmR1C5()));
                    }

                    // SyncStatus "0", "1" and "2" map to No, Yes and Conflicted; any other value
                    // leaves the label unchanged.
                    if (row.getmR1C8() != null) {
                        if (row.getmR1C8().equals("0")) {
                            cat_is_sync.setText("No");
                        } else if (row.getmR1C8().equals("1")) {
                            cat_is_sync.setText("Yes");
                        } else if (row.getmR1C8().equals("2")) {
                            cat_is_sync.setText("Conflicted");
                        }
                    }

                    // Download runs only for a non-empty vendor GUID and when the connectivity
                    // checks pass, followed by a page reload.
                    vende_sync_download.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vendor_Guid=row.getm_ID();
                            Log.d("Vende", "gUID: "+ vendor_Guid);
                            if (vendor_Guid!=null && !vendor_Guid.equals("")){
                                NetInfo netInfo = new NetInfo(SyncedTab.this);
                                if(netInfo.isConnected()){
                                    if(cm.isOnlineByWifi()){
                                        new DownloadVendorAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }else if(cm.isOnlineByCareerWifi()){
                                        new DownloadVendorAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }
                                    else{

                                        Toast.makeText(SyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(SyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    // Upload uses the same checks and is also followed by a page reload.
                    vende_sync_upload.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            vendor_Guid =row.getm_ID();
                            Log.d("Vende", "gUID: "+ vendor_Guid);
                            if (vendor_Guid!=null && !vendor_Guid.equals("")){
                                NetInfo netInfo = new NetInfo(SyncedTab.this);
                                if(netInfo.isConnected()){
                                    if(cm.isOnlineByWifi()){
                                        new UploadVendorAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }else if(cm.isOnlineByCareerWifi()){
                                        new UploadVendorAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }
                                    else{

                                        Toast.makeText(SyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(SyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }

                /**
                 * Customer Sync
                 **/
                if(getIntent().hasExtra("custy")){

                    // Customer rows reuse the same slot layout, with C2 holding the email.
                    TextView cat_name = (TextView) convertView.findViewById(R.id.tv_custy_customername);
                    TextView cat_discrip = (TextView) convertView.findViewById(R.id.tv_custy_email);
                    TextView cat_modify = (TextView) convertView.findViewById(R.id.tv_custy_modified);
                    TextView cat_ismodify = (TextView) convertView.findViewById(R.id.tv_custy_is_modified);
                    TextView cat_download = (TextView) convertView.findViewById(R.id.tv_custy_sync_on);
                    TextView cat_is_sync = (TextView) convertView.findViewById(R.id.tv_custy_is_sync);

                    LinearLayout custy_sync_download = (LinearLayout)convertView.findViewById(R.id.layout_custy_download);
                    LinearLayout custy_sync_upload = (LinearLayout)convertView.findViewById(R.id.layout_custy_uplaod);

                    Log.e("custy", "custy: "+row.getmR1C1()+row.getmR1C2()+
                            row.getmR1C3()+row.getmR1C4()+
                            row.getmR1C5()+ row.getmR1C8()+
                            row.getmR1C7());


                    if (row.getmR1C1() != null) {
                        cat_name.setText(" "+row.getmR1C1());
                    }

                    if (row.getmR1C2() != null) {
                        cat_discrip.setText(" "+row.getmR1C2());
                    }

                    if (row.getmR1C3() != null) {
                        cat_modify.setText(" "+cm.showDateTimeSpecificTimeZone(row.getmR1C3()));
                    }

                    if (row.getmR1C3() != null && row.getmR1C4()!=null) {
                        if (row.getmR1C3().equals(row.getmR1C4())) {
                            cat_ismodify.setText("No");
                        } else {
                            cat_ismodify.setText("Yes");
                        }
                    }

                    if (row.getmR1C5() != null) {
                        cat_download.setText(" "+cm.showDateTimeSpecificTimeZone(row.getmR1C5()));
                    }

                    // SyncStatus "0", "1" and "2" map to No, Yes and Conflicted; any other value
                    // leaves the label unchanged.
                    if (row.getmR1C8() != null) {
                        if (row.getmR1C8().equals("0")) {
                            cat_is_sync.setText("No");
                        } else if (row.getmR1C8().equals("1")) {
                            cat_is_sync.setText("Yes");
                        } else if (row.getmR1C8().equals("2")) {
                            cat_is_sync.setText("Conflicted");
                        }
                    }

                    // Download runs only for a non-empty customer GUID and when the connectivity
                    // checks pass, followed by a page reload.
                    custy_sync_download.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customer_Guid=row.getm_ID();
                            Log.d("custy", "gUID: "+ customer_Guid);
                            if (customer_Guid!=null && !customer_Guid.equals("")){
                                NetInfo netInfo = new NetInfo(SyncedTab.this);
                                if(netInfo.isConnected()){
                                    if(cm.isOnlineByWifi()){
                                        new DownloadCustomerAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }else if(cm.isOnlineByCareerWifi()){
                                        new DownloadCustomerAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }
                                    else{

                                        Toast.makeText(SyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(SyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

                    // Upload uses the same checks and is also followed by a page reload.
                    custy_sync_upload.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            customer_Guid =row.getm_ID();
                            Log.d("custy", "gUID: "+ customer_Guid);
                            if (customer_Guid!=null && !customer_Guid.equals("")){
                                NetInfo netInfo = new NetInfo(SyncedTab.this);
                                if(netInfo.isConnected()){
                                    if(cm.isOnlineByWifi()){
                                        new UploadCustomerAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }else if(cm.isOnlineByCareerWifi()){
                                        new UploadCustomerAsyncAction().execute();
                                        new LoadScreenAsyncTaskClass().execute();
                                    }
                                    else{

                                        Toast.makeText(SyncedTab.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(SyncedTab.this, "Internet is not available", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
            // When no kind extra is present, no layout is inflated and the row is not filled.
            return convertView;
        }
    }

    /**
     * Rows of the page on screen; the loader sets it and the adapter's priority icons read from
     * it.
     */
    private ArrayList<RowData> arRowDatas=null;

    /**
     * Loads the current page in the background, works out the page count, and on the UI thread
     * shows the rows with the pager or the no-records message.
     */
    private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {

        ProgressDialog mProgressDialog;
        private String Error = null;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(SyncedTab.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(String... url) {
            // Both lists start empty so getAllValuesFromTable appends only the new page's rows.
            arrayListRowData = new ArrayList<RowData>();
            arRowDatas=new ArrayList<RowData>();

            try {

                    arRowDatas = getAllValuesFromTable();

                    // Page count is the total divided by the page size, rounded up: 65 rows with
                    // 30 per page gives 65 % 30 = 5, so one extra page, and 65 / 30 + 1 = 3 pages.
                    TOTAL_LIST_ITEMS = count;
                    int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
                    val = val == 0 ? 0 : 1;
                    pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

            }
            catch (OutOfMemoryError e)
            {
                // Any error while loading, out-of-memory included, is printed, and the rows
                // gathered so far are still shown.
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            if (Error != null && !result) {

                Toast.makeText(SyncedTab.this, Error, Toast.LENGTH_LONG).show();
            }

            // The list and pager are shown only when the page has at least one row.
            if (arRowDatas != null && arRowDatas.size() > 0)
            {
                item_list.setVisibility(View.VISIBLE);
                linearlayout_pagination.setVisibility(View.VISIBLE);
                // The layout id given here is passed to ArrayAdapter only; getView inflates the
                // layout for the record kind itself.
                adapterOfList =new ProgressAdapter(SyncedTab.this, R.layout.list_sync_product, arRowDatas);
                item_list.setAdapter(adapterOfList);
                page_display.setText("Page ");
                // The field shows the page number with the cursor placed after it.
                page_no.setText("" + increment);
                page_no.setSelection(page_no.getText().length());
                display_page_no.setText(" of " + pageCount);
                // Last row number on the page, capped by the total: offset 60 with 30 per page and
                // 65 rows gives min(65, 90) = 65, so the text reads "61 to 65 out of 65".
                int abc = TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE) ? TOTAL_LIST_ITEMS : (offset + NUM_ITEMS_PAGE);
                display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
                CheckEnable();
            }
            else
            {
                // Empty page: the message appears and the list and pager are hidden.
                tv_no_rec.setVisibility(View.VISIBLE);
                item_list.setVisibility(View.GONE);
                linearlayout_pagination.setVisibility(View.GONE);
            }



            // The progress dialog is dismissed only after the views are updated.
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    /**
     * Shows the pagination bar when the first visible row index grows and hides it when it
     * shrinks; scroll calls that leave the first visible row unchanged do nothing.
     */
    @Override

    public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if(prevVisibleItem!=firstVisibleItem)
        {
            if(prevVisibleItem<firstVisibleItem)
            {
                // Show the pagination bar when scrolling down

                Log.i("SyncedTab","scrolling down...123");
                linearlayout_pagination.setVisibility(View.VISIBLE);
            }

            else
            {
                // Hide the pagination bar when scrolling up

                Log.i("SyncedTab","scrolling up...321");
                linearlayout_pagination.setVisibility(View.GONE);
            }

            // Stored only when the index changed, so the next call compares with the last change.
            prevVisibleItem=firstVisibleItem;
        }



    }

    /**
     * Sets the inherited showbackIcon flag and returns the sync_product layout, the layout holding
     * the views onCreate looks up.
     */
    @Override
    protected int getLayoutResource() {
        showbackIcon = true;
        return R.layout.sync_product;
    }

    /**
     * Enables or disables the four pager buttons from increment, pageCount and the total; it is
     * called only after a page with rows has loaded.
     */
    private void CheckEnable() {

        // Disable all navigation buttons when everything fits on one page
        if (TOTAL_LIST_ITEMS <= NUM_ITEMS_PAGE)
        {
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);

        }

        // Next and last are off on the last page; e.g. page 3 of 3. With a single page this also
        // keeps them off after the block above.
        if (increment == pageCount)
        {
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
        } else
        {
            btn_next.setEnabled(true);
            btn_last.setEnabled(true);
        }

        // First and previous are off on page 1 and on for any later page.
        if (increment == 1)
        {
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
        }
        else
        {
            btn_first.setEnabled(true);
            btn_prev.setEnabled(true);
        }


    }

    /**
     * Validates the typed page number and loads that page, relying on the Go handler having reset
     * offset to 0 before the call.
     */
    private void performPageJump()
    {
        // Hides the keyboard before the page loads.
        InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(SyncedTab.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);


        // The current page is the fallback when the text is not a number, so a non-numeric entry
        // reloads the page on screen.
        int checkpageNo = increment;

        try
        {
            checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }


        // Page 0 or a page above pageCount shows a toast, rebuilds offset from the page still
        // shown and refills the field without loading; e.g. typing 5 with 3 pages keeps the
        // current page.
        if (checkpageNo == 0 || checkpageNo > pageCount)
        {
            Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
            offset = (increment - 1) * NUM_ITEMS_PAGE;
            page_no.setText("" + increment);
            return;
        }

        // Example with 30 rows per page: typing 3 while on page 1 sets increment 3 and offset 0 +
        // 2 * 30 = 60.
        if (checkpageNo >= increment)
        {
            increment = checkpageNo;
            offset += (checkpageNo - 1) * NUM_ITEMS_PAGE;
            new LoadScreenAsyncTaskClass().execute();
        }

        else if (checkpageNo <= increment)
        {
            // A lower page also rebuilds offset from the typed number: typing 2 while on page 3
            // gives increment 2 and offset 30.
            if (checkpageNo >= 1) {
                increment = checkpageNo;
            }
            offset += (checkpageNo - 1) * NUM_ITEMS_PAGE;
            new LoadScreenAsyncTaskClass().execute();
        }

        else if (checkpageNo == 1)
        {
            increment = 1;
            offset = 0;
            new LoadScreenAsyncTaskClass().execute();
        }
        else
        {
            increment = pageCount;
            offset = (pageCount-1)*NUM_ITEMS_PAGE;

            new LoadScreenAsyncTaskClass().execute();
        }

        // Cleared after the load starts so the previous button goes back to using increment; the
        // early return on an invalid page leaves it set.
        isGoClicked = false;


    }

}
