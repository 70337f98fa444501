/*
 * Shows the line items of one business order as a list and lets the user add, edit, fulfil,
 * search, filter and sort them, or add a product by scanning its barcode. LoadScreenAsyncTaskClass
 * builds an SQL query from the intent extras and the current search text on a background thread,
 * then hands the rows to AdapterOfOrderList, which looks up each row's product, image and category
 * as it draws it. Barcodes arrive either from the dock scanner listener or as a result from the
 * camera BarcodeScanner activity. Both paths look up the code as a ProductNumber and then open
 * AddLineItemActivity or offer to add a new product. The selected row position is kept in
 * DataSetter, and arrayListOrderValue is forwarded to every screen opened from here. With the
 * ClosedOrders extra the tabs, radio buttons and help item are hidden, and the query also returns
 * fulfilled lines.
 */
package com.cyreto.goodsorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;

import java.util.ArrayList;

public class AddOrderLineItems extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout layout_tab, layout_filter_bar;
    private RelativeLayout layout_expandable, layout_filter_searchbar;
    private ListView business_order_lineitem_list;
    private TextView tab_info, scan, fulfill, searching, tv_sorting, tv_filter, tv_add_line;
    private TableLayout rec_not_found;
    private AdapterOfOrderList adapterOfOrderList;
    /**
     * businessOrderGUID is first taken from index 7 of arrayListOrderValue in onCreate and then
     * replaced by the businessOrderGUID extra when that extra is present. orderNo is the
     * OrderNumber read for that GUID from BusinessOrder, and it is only used in the toast shown
     * when a scanned product is to be added.
     */
    private String businessOrderGUID = null, orderNo = null;
    /**
     * Order values received in the intent. They are passed unchanged to every screen opened from
     * here, so that screen can come back to the same order. Index 7 is read as the order GUID.
     */
    private ArrayList<String> arrayListOrderValue = null;
    /**
     * Rows currently shown in the list. Each load replaces the list on the background thread.
     * onItemClick indexes it by list position, so it has to stay in step with the adapter's data.
     */
    private ArrayList<RowData> arRowDatas = null;
    /**
     * GUID of the line item picked with a row's radio button. getView sets it when it redraws the
     * row whose position DataSetter remembers, and the checked-change listener sets it when the
     * user checks a row. It stays null until one of these runs, and the fulfil button checks for
     * that null.
     */
    private String fulfilBussinessOrderLineItem = null;
    /**
     * Request code for the camera BarcodeScanner activity. onActivityResult treats any non-zero
     * request other than REQUEST_PERMISSION_SETTING as a scan, and this value is one such request.
     */
    private final int REQUEST_CODE = 1;
    private ImageView button_add_line, im_fulfill, im_scan, im_search;
    /**
     * Last code read by the dock listener or returned by the camera scanner. Both paths store it
     * here before calling checkSkuExistence, which reads it from this field.
     */
    private String barcode_obtained = "";
    public CommonMethods commonMethods;
    /**
     * productParam and sortParam hold the sort choice passed back from the Sorting screen.
     * productTypeValue holds the ProductType of the last scanned product number. queryString is
     * the trimmed search text, and an empty string means no search is applied.
     */
    private String productParam, sortParam, productTypeValue = "", queryString = "";
    /**
     * Non-null only while a delayed search is pending. It is kept so that the next keystroke, the
     * runnable itself or onDestroy can cancel the pending callback.
     */
    private Handler autoSearchHandler = null;
    private ImageView search_id;
    private EditText search_text;
    /**
     * Set once a load finishes with a non-empty search. While it is set, the toolbar's back arrow
     * clears the search instead of leaving the screen.
     */
    private boolean isReset = false;
    /**
     * Contact name received from the caller. It is passed back to AddOrderInfo only when it is
     * non-empty.
     */
    public String vendorAssociatedContactName = null;
    private TextView img_filter, img_sorting;
    public final static int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;
    Toolbar toolbar;
    /**
     * Single permission asked for before opening the camera scanner. Every permission check in
     * this class reads index 0.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};
    /**
     * Private preferences file in which getPermissionForCamera records, under the permission's
     * name, that the camera permission has already been requested.
     */
    private SharedPreferences permissionStatus;
    private final static String TAG = "AddOrderLineItems";
    private boolean sentToSettings = false;
    Menu menu;
    /**
     * Request code used for runtime permission requests. onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code used when the app's system settings page is opened. When that page returns,
     * onActivityResult re-checks the camera permission.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    // Receives barcodes read by the dock scanner.
    private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this) {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The dock reader delivers the code in the "serial" extra. It is stored in the shared
            // field because callBarCodeScanner and checkSkuExistence take it from there.
            String data = intent.getStringExtra("serial");
            barcode_obtained = data;
            callBarCodeScanner();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("N5SimplePrint", "onStart");
        // The listener is registered here and unregistered in onStop, so dock scans only reach
        // this activity while it is visible. startScan then arms the dock reader.
        barcodeDataComplete.startListening();
        BarcodeManualControl.startScan();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("N5SimplePrint", "onStop");
        // Pairs with startListening in onStart, so no broadcast reaches a stopped activity.
        barcodeDataComplete.stopListening();
    }

    private void callBarCodeScanner() {
        //Check whether SKU exist in Product table
        String pGUid = checkSkuExistence(barcode_obtained);
        // checkSkuExistence returns an empty string when no Product row has this number. In that
        // case the user is asked whether to add the product.
        if (!pGUid.equalsIgnoreCase("")) {
            // Fetches the full Product row so its publish and disable flags can be checked before
            // ordering.
            Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid + "'");
            if (cur != null && cur.getCount() > 0) {

                // Only a product whose IsPublished is "1" and whose IsDisabled is "0" may be
                // ordered. Any other combination leaves the user here with a toast.
                if (cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("IsDisabled")).equalsIgnoreCase("0")) {
                    if (cur != null) {
                        cur.close(); //Closing the cursor.
                    }
                    // Opens the line item editor preselected with the scanned product, and ends
                    // this screen so the editor replaces it.
                    Intent i = new Intent(this, AddLineItemActivity.class);
                    i.putExtra("_selProductGUID", pGUid);
                    i.putExtra("arrayListOrderValue", arrayListOrderValue);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(AddOrderLineItems.this, "Product already exists. Please enable and publish it before ordering.", Toast.LENGTH_LONG).show();
                }
            }
            // Closes the cursor on the paths that did not close it inside the branch: the flag
            // check failing, or the query returning no row.
            if (cur != null) {
                cur.close(); //Closing the cursor.
            }

            //show dialog to add product in product list
        } else {
            showDialogToAddProduct(barcode_obtained);
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setUpToolbar and the findViewById calls below, because they look up
        // views in this layout.
        setContentView(R.layout.business_order_line);

        /**storing instance of this activity in static variables**/
        DataSetter.arrayListActivity.add(this);
        setUpToolbar();

        // Keeps the soft keyboard closed when the screen opens, even though the search field can
        // take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
        layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
        layout_tab = (LinearLayout) findViewById(R.id.layout_tab);
        layout_expandable = (RelativeLayout) findViewById(R.id.layout_expandable);
        business_order_lineitem_list = (ListView) findViewById(R.id.business_order_lineitem_list);
        tab_info = (TextView) findViewById(R.id.tab_info);
        rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
        scan = (TextView) findViewById(R.id.scan);
        im_scan = (ImageView) findViewById(R.id.im_scan);
        search_id = (ImageView) findViewById(R.id.image_search);
        search_text = (EditText) findViewById(R.id.search_text);
        // Preferences read and written by getPermissionForCamera to tell a first camera request
        // apart from one the user has already refused.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        //listener on search bar
        search_text.addTextChangedListener(new TextWatcher() {
            // Text before the current edit. afterTextChanged compares against it, so edits that
            // leave the text the same schedule no search.
            private String beforeTextChange = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every keystroke cancels a search still waiting from the previous keystroke. A
                // run of fast typing therefore ends in only one search.
                beforeTextChange = s.toString();
                if (autoSearchHandler != null) {
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler = null;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The comparison ignores case, so changing only the letter case of the text starts
                // no new search. It also stops onPostExecute's setText of the same query from
                // starting another load.
                if (!s.toString().equalsIgnoreCase(beforeTextChange)) {
                    beforeTextChange = s.toString();
                    autoSearchHandler = new Handler();
                    // Waits 800 ms of quiet before searching. For example, typing "ab" with 300 ms
                    // between keys cancels the search for "a" and runs only the search for "ab",
                    // 800 ms after the "b".
                    autoSearchHandler.postDelayed(autoSearchRunnable, 800);

                }

            }
        });


        //set search action listener
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                // A hardware Enter key reports IME_ACTION_UNSPECIFIED and the soft keyboard's Done
                // key reports IME_ACTION_DONE. Both run the same search as the search icon.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || // hard key board controlled
                        actionId == EditorInfo.IME_ACTION_DONE // Soft Keyboard controlled
                ) {
                    search_id.performClick();
                }
                // Returning false lets the framework still do its default handling for the action.
                return false;
            }
        });

        // fulfil and add line image views
        im_fulfill = (ImageView) findViewById(R.id.im_fulfil);
        button_add_line = (ImageView) findViewById(R.id.button_add_line);
        im_search = (ImageView) findViewById(R.id.im_search);

        // fulfil and add line text views
        searching = (TextView) findViewById(R.id.searching);
        fulfill = (TextView) findViewById(R.id.fulfill);
        tv_add_line = (TextView) findViewById(R.id.tv_add_line);
        tv_sorting = (TextView) findViewById(R.id.tv_sorting);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_sorting.setOnClickListener(this);
        tv_filter.setOnClickListener(this);

        img_filter = (TextView) findViewById(R.id.img_filter);
        img_sorting = (TextView) findViewById(R.id.img_sorting);
        img_filter.setOnClickListener(this);
        img_sorting.setOnClickListener(this);
        fulfill.setOnClickListener(this);
        tv_add_line.setOnClickListener(this);
        searching.setOnClickListener(this);


        im_fulfill.setOnClickListener(this);
        button_add_line.setOnClickListener(this);
        im_search.setOnClickListener(this);

        // Marks the line items tab as the current one in the tab strip.
        findViewById(R.id.tab_lineitems).setSelected(true);
        // The filter bar starts hidden. The searching and im_search views show and hide it
        // together with the search bar.
        layout_filter_bar.setVisibility(View.GONE);
        tab_info.setOnClickListener(this);
        search_id.setOnClickListener(this);
        /** new object of common method class **/
        commonMethods = new CommonMethods(AddOrderLineItems.this);


        // receiving the sort and filter parameters from the sorting and filter screens
        if (getIntent().hasExtra("productParam")) {
            // Sort choice passed back from the Sorting screen. The query builder reads these
            // extras again itself when it picks an ORDER BY.
            productParam = getIntent().getStringExtra("productParam");
        }
        if (getIntent().hasExtra("sortParam")) {
            sortParam = getIntent().getStringExtra("sortParam");
        }

        // Closed-order mode. The tabs and expandable area are hidden, and the query later uses the
        // BusinessGUID extra instead of businessOrderGUID.
        if (getIntent().hasExtra("ClosedOrders")) {
            String BusinessGuid = getIntent().getStringExtra("BusinessGUID");

            Log.i("AOLI:", " CSO: in AOLI" + BusinessGuid);
            layout_tab.setVisibility(View.GONE);
            layout_expandable.setVisibility(View.GONE);
            setTitle("Closed Orders");
        }

        if (getIntent().hasExtra("vendorAssociatedContactName")) {
            vendorAssociatedContactName = getIntent().getStringExtra("vendorAssociatedContactName");
        }


        if (getIntent().hasExtra("arrayListOrderValue")) {
            arrayListOrderValue = new ArrayList<String>();
            arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
            // Index 7 of the order values holds the order's GUID. The businessOrderGUID extra
            // below overrides it when both are present.
            if (arrayListOrderValue.get(7) != null) {
                businessOrderGUID = arrayListOrderValue.get(7);
            }

            if (DataSetter.getmR1C17() != null) {
                // DataSetter holds a mode string shared between screens. "EditOrder" gives the
                // Edit Order title, and any other non-null value gives Add Order.
                if (DataSetter.getmR1C17().equalsIgnoreCase("EditOrder")) {
                    setTitle("Edit Order");
                } else {
                    setTitle("Add Order");
                }
            }

            // Rows can only be opened for editing when order values were passed, because the
            // editor needs them.
            business_order_lineitem_list.setOnItemClickListener(AddOrderLineItems.this);
        }

        scan.setOnClickListener(this);
        im_scan.setOnClickListener(this);


        if (getIntent().hasExtra("businessOrderGUID")) {
            businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
        }

        // Looks up the order number shown in the toast when the user adds a scanned product. The
        // GUID is quote-escaped because it is placed inside an SQL string literal.
        Cursor curPOID = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID = '" + escapeQuotes(businessOrderGUID) + "'");
        if (curPOID != null && curPOID.getCount() > 0) {
            orderNo = curPOID.getString(curPOID.getColumnIndex("OrderNumber"));
        }
        if (curPOID != null) {
            curPOID.close();
        }
        // The first load of the list. It runs after businessOrderGUID has its final value, because
        // doInBackground reads that field.
        new LoadScreenAsyncTaskClass().execute();

        /* Sending error logs to the server */
        NetInfo netInfo = new NetInfo(this);
        // Uploads any stored error logs on the thread pool executor, but only when NetInfo reports
        // a connection.
        if (netInfo.isConnected()) {
            new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so isMenuHelpEnable can find the help item. setUpMenuOption must run
        // after inflate, otherwise findItem returns nothing.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.help_menu, menu);
        setUpMenuOption();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Help is the only item handled here. Every item, including help, still goes on to the
            // superclass.
            case R.id.action_help:
                menuhelp();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    //set up menu item for help
    private void setUpMenuOption() {
        // The help item is hidden in closed-order mode and shown otherwise.
        if (getIntent().hasExtra("ClosedOrders")) {
            isMenuHelpEnable(false);
        } else {
            isMenuHelpEnable(true);
        }
    }

    // shows or hides the help menu item
    private void isMenuHelpEnable(boolean Page) {
        // Does nothing until onCreateOptionsMenu has stored the menu, or when the menu has no help
        // item.
        if (menu != null) {
            MenuItem help = menu.findItem(R.id.action_help);
            if (help != null) {
                help.setVisible(Page);
            }
        }
    }

    /*
      method to direct to help section
     */
    private void menuhelp() {
        Intent intent = new Intent(AddOrderLineItems.this,
                HelpDetails.class);
        // SectionName tells HelpDetails which help section to open.
        intent.putExtra("SectionName", "AddEditPurchaseOrder");
        startActivity(intent);
    }


    //set up toolbar
    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        // The toolbar is optional in the layout. Without it there is no up arrow, and only the
        // hardware back key reaches backClick.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The up arrow routes through backClick, so it behaves the same as the hardware back
            // key handled in onKeyDown.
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


    private void backClick() {
        // While a search is shown, back first clears the text and queryString and reloads the full
        // list. Then it swaps the revert icon back to the normal back arrow.
        if (isReset) {
            search_text.setText(null);
            queryString = "";
            new LoadScreenAsyncTaskClass().execute();
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        } else {
            if (getIntent().hasExtra("ClosedOrders")) {
                Intent intent = new Intent(this, ClosedOrders.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // Clears the remembered radio selection before leaving, so no row is checked when
                // an order list is shown again.
                DataSetter.setR1C1(-1);
                Intent intent = new Intent(this, Orders.class);
                // CLEAR_TOP returns to an existing Orders screen on the back stack if there is
                // one, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending delayed search so the runnable cannot run against a destroyed
        // activity.
        if (autoSearchHandler != null)
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        autoSearchHandler = null;
        super.onDestroy();
    }

    /** Runnable to perform actual search **/
    private Runnable autoSearchRunnable = new Runnable() {

        @Override
        public void run() {
            // Clears the handler reference before searching, so the handler field is non-null only
            // while a search is still waiting.
            if (autoSearchHandler != null) {
                autoSearchHandler.removeCallbacks(this);
            }
            autoSearchHandler = null;
            // Runs the search through the search icon's click handler, so typed, Done-key and icon
            // searches share one code path.
            search_id.performClick();

        }
    };


    @Override
    public void onClick(View v) {
        //tab_info
        if (v.equals(tab_info)) {

            // Switches to the order information tab. The order values are passed along and this
            // screen is finished so that the two tabs replace each other.
            Intent intent = new Intent(this, AddOrderInfo.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);

            if (vendorAssociatedContactName != null && !vendorAssociatedContactName.equals("")) {
                intent.putExtra("vendorAssociatedContactName", vendorAssociatedContactName);
            }
            // FORWARD_RESULT passes the responsibility for returning a result on to AddOrderInfo.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
        //button_add_line & tv_add_line
        if (v.equals(button_add_line) || v.equals(tv_add_line)) {

            String orderline = "orderline";
            Intent intent = new Intent(this, Products.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The orderline extra tells Products it was opened to add a line to this order.
            intent.putExtra("orderline", orderline);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            startActivity(intent);
        }


        if (v.equals(searching) || v.equals(im_search)) {

            // Toggles the search bar and the filter bar together, using the search bar's
            // visibility as the current state.
            if (layout_filter_searchbar.getVisibility() == View.GONE) {

                layout_filter_searchbar.setVisibility(View.VISIBLE);
                layout_filter_bar.setVisibility(View.VISIBLE);
            } else {
                layout_filter_searchbar.setVisibility(View.GONE);
                layout_filter_bar.setVisibility(View.GONE);
            }
        }

        if (v.equals(fulfill) || v.equals(im_fulfill)) {
            App.getInstance().trackEvent("AddOrderLineItems Fulfill Event", "User clicked on Fulfill Button", "Fulfill");

            // A row must have been selected with its radio button first. Otherwise only an
            // information dialog is shown.
            if (fulfilBussinessOrderLineItem != null) {
                showDialog(getString(R.string.po_lineitem_fullfilled_after_select));

            } else {
                showDialogForNotselected(getString(R.string.po_lineitem_fullfilled_without_select));

            }
        }

        if (v.equals(im_scan) || v.equals(scan)) {
            App.getInstance().trackEvent("AddOrderLineItems Scan Event", "User clicked on Scan Button", "Scan");



            // From API 23 the camera permission is granted at runtime, so it is checked first.
            // Older versions go straight to choosing a scanner.
            if (Build.VERSION.SDK_INT >= 23) {
                getPermissionForCamera();
            } else {
                try {

                    // When N5Information reports neither the service nor the platform, the camera
                    // scanner is opened for a result. Otherwise the user is told to use the dock
                    // button, whose reads arrive through barcodeDataComplete.
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    } else {
                        Toast.makeText(AddOrderLineItems.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    // If the availability check throws, the camera scanner is used.
                    ex.printStackTrace();
                    Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }
            }

        }

        if (v.equals(search_id)) {

            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the list reloads.
            imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
            // Both branches reload the list. An empty query gives the unfiltered list, and
            // non-empty text filters by product name or number.
            queryString = search_text.getText().toString().trim();
            if (!queryString.equals("")) {

                search_text.selectAll();
                new LoadScreenAsyncTaskClass().execute();
            } else {
                search_text.selectAll();
                new LoadScreenAsyncTaskClass().execute();
            }
        }

        if (v.equals(tv_sorting) || v.equals(img_sorting)) {
            Intent intent = new Intent(this, Sorting.class);
            // The AddOrderLineItems extra tells the Sorting screen which screen to return its
            // choice to.
            intent.putExtra("AddOrderLineItems", "AddOrderLineItems");
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            intent.putExtra("text", "Sorting");
            startActivity(intent);
        }


        if (v.equals(tv_filter) || v.equals(img_filter)) {

            Intent intent = new Intent(this, ProductFilter.class);
            // The filter screen gets the same marker and order values, so it can come back to this
            // order with its filter extras.
            intent.putExtra("AddOrderLineItems", "AddOrderLineItems");
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            intent.putExtra("text", "Filter");
            startActivity(intent);
        }


    }

    // Doubles single quotes so a value can be placed inside an SQL string literal.
    private static String escapeQuotes(String value) {
        // Doubles each single quote, so O'Neil becomes O''Neil inside a quoted SQL literal. A null
        // input returns null.
        return value == null ? null : value.replace("'", "''");
    }

    private ArrayList<String> getAllValuesFromProductTableByProductGUID(final String productGUID) {

        // Always returns exactly four entries in this order: name, product number, primary image
        // GUID and default category GUID. The adapter reads them by index 0 to 3.
        ArrayList<String> arrayListRowData = new ArrayList<String>();
        String name = "";
        String ProductNo = "";
        String imageGUID = "";
        String categoryGUID = "";
        // The GUID is placed between single quotes without escaping.
        String condition = "ProductGUID = " + "'" + productGUID + "'";
        Cursor cursor = DBAdapter.getAllRows("Product", condition);
        if (cursor != null && cursor.getCount() > 0) {
            // If several rows matched, each pass overwrites the values, so the row read last is
            // the one kept.
            do {

                name = cursor.getString(cursor.getColumnIndex("Name"));
                ProductNo = cursor.getString(cursor.getColumnIndex("ProductNumber"));
                imageGUID = cursor.getString(cursor.getColumnIndex("PrimaryImageGUID"));
                categoryGUID = cursor.getString(cursor.getColumnIndex("DefaultCategoryGUID"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // When no product matches, the four entries stay empty strings rather than being left out,
        // so the adapter's index reads stay in range.
        arrayListRowData.add(name);
        arrayListRowData.add(ProductNo);
        arrayListRowData.add(imageGUID);
        arrayListRowData.add(categoryGUID);
        return arrayListRowData;

    }

    // Builds the line item query for the current order, search text, filter and sort, and reads the rows.
    private ArrayList<RowData> getAllValuesFromBusinessOrderLineItemByBusinessGUID(final String BusinessGUID) {


        ArrayList<RowData> arrayListRowData = new ArrayList<RowData>();
        String query = null;
        // Used only by the "all" filter. The other branches either add their own ORDER BY or set
        // none.
        String sortedBy = " ORDER BY bolitem.CreatedOn";
        // Closed orders read the BusinessGUID extra instead of the argument. They also omit the
        // IsFulfilled filter, so fulfilled lines are listed too.
        if (getIntent().hasExtra("ClosedOrders")) {
            String stringExtra = escapeQuotes(getIntent().getStringExtra("BusinessGUID"));
            Log.i("CSO", "QGUID: " + stringExtra);
            query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                    + "where boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                    + "AND bolitem.BusinessOrderGUID='" + stringExtra + "' AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ";


            Log.i("CSO", "QRY:Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                    + "where boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                    + "AND bolitem.BusinessOrderGUID='" + stringExtra + "' AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'");
        } else {


            // Without search text the filter extras decide the query. Every open-order branch
            // keeps only lines whose IsFulfilled is '0' and rows whose two ActiveStatus values are
            // '1'.
            if (queryString.length() == 0) {
                // The "all" extra lists every open line of the order, oldest created first.
                if (getIntent().hasExtra("all")) {
                    query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                            + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                            + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "' AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' " + sortedBy;
                } else if (getIntent().hasExtra("category")) {
                    // Joins Product to keep only lines whose product's DefaultCategoryGUID matches
                    // the category extra.
                    query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                            + "join Product p "
                            + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                            + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                            + "AND p.ProductGUID=bolitem.ProductGUID"
                            + "  AND p.DefaultCategoryGUID='" + escapeQuotes(getIntent().getStringExtra("category")) + "' AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ";
                } else if (getIntent().hasExtra("start") && getIntent().hasExtra("end")) {
                    // Date filter. A line passes if its CreatedOn falls between start at 00:00:00
                    // and end at 23:59:59.999, or if its DownLoadOn falls in the same days up to
                    // 23:59:59. For example, equal start and end days give that single whole day.
                    String start = escapeQuotes(getIntent().getStringExtra("start"));
                    String end = escapeQuotes(getIntent().getStringExtra("end"));
                    query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                            + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                            + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "' AND "
                            + "((bolitem.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND bolitem.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999') ) OR "
                            + "(bolitem.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND bolitem.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '" + end + " 23:59:59'))) AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ";
                } else if (getIntent().hasExtra("productParam") && getIntent().hasExtra("sortParam")) {
                    // Ascending or Descending sort by p.Name or p.ProductNumber, chosen from the
                    // productParam and sortParam strings that Sorting passed back.
                    productParam = getIntent().getStringExtra("productParam");
                    sortParam = getIntent().getStringExtra("sortParam");
                    if (productParam.equals("Product Name") && sortParam.equals("Ascending")) {
                        query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + "AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ORDER BY p.Name ASC";
                    } else if (productParam.equals("Product Name") && sortParam.equals("Descending")) {
                        query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + "AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ORDER BY p.Name DESC";
                    } else if (productParam.equals("Product Number") && sortParam.equals("Ascending")) {
                        query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + "AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'  ORDER BY p.ProductNumber ASC";
                    } else if (productParam.equals("Product Number") && sortParam.equals("Descending")) {
                        query = "Select bolitem.ProductGUID as ProductGUID, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + "AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ORDER BY p.ProductNumber DESC";
                    }

                } else {
                    // This default query is the only one that selects OrderItemNote. The row
                    // reader below copes with the other queries lacking that column.
                    query = "Select bolitem.ProductGUID as ProductGUID, bolitem.OrderItemNote as OrderItemNote, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                            + "where bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                            + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "' AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'";

                }
            } else {
                // A typed percent sign would act as a LIKE wildcard, so it is prefixed with '/'
                // and the patterns declare escape '/'. For example, "50%" becomes "50/%" and
                // matches names or numbers that contain the literal "50%".
                if (queryString.contains("%")) {
                    queryString = queryString.replace("%", "/%");
                    // The escaped text is wrapped in % on both sides, so the search matches
                    // anywhere in p.Name or p.ProductNumber.
                    String likeText = escapeQuotes(queryString);
                    if (getIntent().hasExtra("all")) {
                        query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where (P.Name Like '%" + likeText + "%' escape '/' OR P.ProductNumber Like '%" + likeText + "%' escape '/') "
                                + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'";

                    } else if (getIntent().hasExtra("category")) {
                        query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where (P.Name Like '%" + likeText + "%' escape '/' OR P.ProductNumber Like '%" + likeText + "%' escape '/') "
                                + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + " AND p.ProductGUID=bolitem.ProductGUID AND p.DefaultCategoryGUID='"
                                + escapeQuotes(getIntent().getStringExtra("category")) + "' AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'";

                    } else if (getIntent().hasExtra("productParam") && getIntent().hasExtra("sortParam")) {
                        productParam = getIntent().getStringExtra("productParam");
                        sortParam = getIntent().getStringExtra("sortParam");
                        if (productParam.equals("Product Name") && sortParam.equals("Ascending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' escape '/' OR P.ProductNumber Like '%" + likeText + "%' escape '/') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'"
                                    + " ORDER BY p.Name ASC";

                        } else if (productParam.equals("Product Name") && sortParam.equals("Descending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' escape '/' OR P.ProductNumber Like '%" + likeText + "%' escape '/') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ORDER BY p.Name DESC";

                        } else if (productParam.equals("SKU Number") && sortParam.equals("Ascending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' escape '/' OR P.ProductNumber Like '%" + likeText + "%' escape '/') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'"
                                    + " ORDER BY p.ProductNumber ASC";

                        } else if (productParam.equals("SKU Number") && sortParam.equals("Descending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' escape '/' OR P.ProductNumber Like '%" + likeText + "%' escape '/') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'"
                                    + " ORDER BY p.ProductNumber DESC";
                        }

                    } else {
                        query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where (P.Name Like '%" + likeText + "%' escape '/' OR P.ProductNumber Like '%" + likeText + "%' escape '/') "
                                + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ";

                    }

                } else {
                    // Without a percent sign no LIKE escape is declared. The same filter and sort
                    // branches follow, with the search condition added.
                    String likeText = escapeQuotes(queryString);
                    if (getIntent().hasExtra("all")) {
                        query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where (P.Name Like '%" + likeText + "%' OR P.ProductNumber Like '%" + likeText + "%') "
                                + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1' ";

                    } else if (getIntent().hasExtra("category")) {
                        query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where (P.Name Like '%" + likeText + "%' OR P.ProductNumber Like '%" + likeText + "%') "
                                + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + " AND p.ProductGUID=bolitem.ProductGUID AND p.DefaultCategoryGUID='"
                                + escapeQuotes(getIntent().getStringExtra("category")) + "' AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'";

                    } else if (getIntent().hasExtra("productParam") && getIntent().hasExtra("sortParam")) {
                        productParam = getIntent().getStringExtra("productParam");
                        sortParam = getIntent().getStringExtra("sortParam");
                        if (productParam.equals("Product Name") && sortParam.equals("Ascending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' OR P.ProductNumber Like '%" + likeText + "%') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'"
                                    + " ORDER BY p.Name ASC";

                        } else if (productParam.equals("Product Name") && sortParam.equals("Descending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' OR P.ProductNumber Like '%" + likeText + "%') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'"
                                    + " ORDER BY p.Name DESC";

                        } else if (productParam.equals("SKU Number") && sortParam.equals("Ascending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' OR P.ProductNumber Like '%" + likeText + "%') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'"
                                    + " ORDER BY p.ProductNumber ASC";

                        } else if (productParam.equals("SKU Number") && sortParam.equals("Descending")) {
                            query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                    + "join Product p "
                                    + "where (P.Name Like '%" + likeText + "%' OR P.ProductNumber Like '%" + likeText + "%') "
                                    + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                    + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                    + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'"
                                    + " ORDER BY p.ProductNumber DESC";

                        }
                    } else {
                        query = "Select bolitem.ProductGUID as ProductGUID,p.Name As Name, bolitem.CurrentItemOrderStatusID as CurrentItemOrderStatusID, boltran.QuantityOrdered as QuantityOrdered,boltran.UnitPurchasePriceOnOrder as UnitPurchasePriceOnOrder,boltran.TotalPurchasePriceOnOrder as TotalPurchasePriceOnOrder,boltran.TransUnitGUID as TransUnitGUID,boltran.QuantityFulfilled as QuantityFulfilled,boltran.UnitPurchasePriceOnFulfill as UnitPurchasePriceOnFulfill,boltran.TotalPurchasePriceOnFulfill as TotalPurchasePriceOnFulfill,bolitem.BusinessOrderLineItemGUID as BusinessOrderLineItemGUID,bolitem.CurrencyID as CurrencyID from BusinessOrderLineItemUserTrans  boltran join BusinessOrderLineItems bolitem "
                                + "join Product p "
                                + "where (P.Name Like '%" + likeText + "%' OR P.ProductNumber Like '%" + likeText + "%') "
                                + " AND bolitem.IsFulfilled='0' AND boltran.BusinessOrderLineItemUserTransGUID = bolitem.BusinessOrderLineItemUserTransGUID "
                                + "AND bolitem.BusinessOrderGUID='" + BusinessGUID + "'"
                                + " AND p.ProductGUID=bolitem.ProductGUID AND boltran.ActiveStatus = '1' AND bolitem.ActiveStatus = '1'";

                    }
                }
            }
        }

        // Runs whichever query was chosen. Only the columns read below need to exist in its
        // result.
        Cursor cursor = DBAdapter.query(query, null);

        if (cursor != null && cursor.getCount() > 0) {

            do {

                // Maps result columns into RowData slots: 1 product GUID, 2 status, 3 ordered
                // quantity, 4 and 5 unit and total order price, 7 unit GUID, 8 currency, 9 line
                // item GUID, 10 to 12 fulfilled quantity and prices, 13 note. The adapter and
                // onItemClick read these same slots.
                RowData rowData = new RowData();
                rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("ProductGUID")));
                rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("CurrentItemOrderStatusID")));
                rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("QuantityOrdered")));
                rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnOrder")));
                rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder")));
                rowData.setmR1C7(cursor.getString(cursor.getColumnIndex("TransUnitGUID")));
                rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("CurrencyID")));
                rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("BusinessOrderLineItemGUID")));
                rowData.setmR1C10(cursor.getString(cursor.getColumnIndex("QuantityFulfilled")));
                rowData.setmR1C11(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnFulfill")));
                rowData.setmR1C12(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnFulfill")));
                // OrderItemNote is selected only by the default query. For the others the read is
                // wrapped, so any exception from the missing column leaves the note unset instead
                // of stopping the load.
                try {
                    rowData.setmR1C13(cursor.getString(cursor.getColumnIndex("OrderItemNote")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                arrayListRowData.add(rowData);
            } while (cursor.moveToNext());

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayListRowData;
    }

    @Override
    public void onItemClick(AdapterView<?> adv, View v, int position, long id) {
        // Position indexes arRowDatas directly, which works because the adapter shows that same
        // list in the same order.
        String businessOrderLineItemGUID = arRowDatas.get(position).getmR1C9();
        String fulfilledQuantity = arRowDatas.get(position).getmR1C10();
        // A line can be edited only when its fulfilled quantity is zero, null or empty. Any
        // fulfilled amount blocks editing and shows a message instead.
        if (commonMethods.isZeroCheck(fulfilledQuantity) || fulfilledQuantity == null || fulfilledQuantity.equals("")) {

            Intent intent = new Intent(this, AddLineItemActivity.class);
            // CLEAR_TOP makes the editor reuse an existing instance on the back stack instead of
            // stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("businessOrderLineItemGUID", businessOrderLineItemGUID);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            startActivity(intent);
        } else {

            Toast.makeText(this, getString(R.string.po_lineitem_partially_fullfilled), Toast.LENGTH_LONG).show();
        }
    }

    private String getImageUrlFromStroredFile(String storedFileGUID, String ProductGUID) {
        String ImageUrl = null;
        // Needs both the stored file GUID and the owning product GUID to match. Returns null when
        // no row matches, and the adapter then leaves the image unset.
        Cursor cur = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = '" + storedFileGUID + "' AND FileObjectGUID= '" + ProductGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            ImageUrl = cur.getString(cur.getColumnIndex("FileUrl"));
        }
        cur.close(); //Closing the cursor.

        return ImageUrl;
    }

    private String getCategoryNameFromCategoryTable(String CategoryGUID) {
        // Returns an empty string when the category is not found, so the category label shows
        // blank.
        String CategoryName = "";
        Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID = '" + CategoryGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            CategoryName = cur.getString(cur.getColumnIndex("Name"));
        }
        cur.close(); //Closing the cursor.

        return CategoryName;
    }

    //Method: Responsible to dialog for fulfill
    private void showDialog(String msg) {

        // Confirms the fulfilment of the selected line. Ok opens the fulfilment screen for that
        // line and order and ends this screen, and Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                Intent intent = new Intent(AddOrderLineItems.this, FulFillLineItemDetailActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Passes the line item chosen with the radio button, the order
                                // GUID and the order values, so the fulfilment screen can come
                                // back to this order.
                                intent.putExtra("bussinessLineItemGuid", fulfilBussinessOrderLineItem);
                                intent.putExtra("businessOrderGUID", businessOrderGUID);
                                intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                                startActivity(intent);
                                finish();
                            }
                        }).create();

        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });

        builder.show();
    }


    //Method: Responsible to dialog for while not selecting a product in list_view
    private void showDialogForNotselected(String msg) {

        // Used when fulfil is pressed before any row is chosen. The dialog only explains and then
        // closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();

                            }
                        }).create();
        builder.show();
    }


    //Method: AsyncTask to retrieve all data from database and set to adapter
    private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
        /**
         * Loads the line items off the main thread while a progress dialog that cannot be
         * cancelled blocks the screen.
         */
        ProgressDialog mProgressDialog;
        private String Error = null;

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(AddOrderLineItems.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }


        @Override
        protected Boolean doInBackground(final String... url) {


            // Starts from an empty list, so the screen shows "not found" when neither branch below
            // runs.
            arRowDatas = new ArrayList<>();
            if (businessOrderGUID != null) {
                // The GUID is quote-escaped because the query builder places it inside SQL string
                // literals.
                arRowDatas = getAllValuesFromBusinessOrderLineItemByBusinessGUID(escapeQuotes(businessOrderGUID));

            } else if (getIntent().hasExtra("ClosedOrders")) {
                arRowDatas = getAllValuesFromBusinessOrderLineItemByBusinessGUID(escapeQuotes(businessOrderGUID));
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean result) {
            if (Error != null) {
                if (!result)
                    Toast.makeText(AddOrderLineItems.this,
                            Error, Toast.LENGTH_LONG).show();

            }
            // After a search, the back arrow becomes a revert icon and isReset makes the next back
            // press clear the search. The query is written back into the field with the cursor
            // placed at its end.
            if (queryString != null && !queryString.equals("")) {
                toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
                isReset = true;
                search_text.setText(queryString);
                search_text.requestFocus();
                search_text.setSelection(search_text.getText().length()); //set cursor to end of the text.
            }
            // An empty result hides the list and shows the "not found" table instead.
            if (arRowDatas != null && arRowDatas.size() > 0) {
                business_order_lineitem_list.setVisibility(View.VISIBLE);
                rec_not_found.setVisibility(View.GONE);
            } else {
                business_order_lineitem_list.setVisibility(View.GONE);
                rec_not_found.setVisibility(View.VISIBLE);

            }
            // A new adapter is attached only for a non-empty result. On an empty result the
            // previous adapter stays attached, but the list is hidden.
            if (arRowDatas != null && arRowDatas.size() > 0) {
                adapterOfOrderList = new AdapterOfOrderList(AddOrderLineItems.this, arRowDatas);
                business_order_lineitem_list.setAdapter(adapterOfOrderList);

            }

            // Dismissed last, after the list and views have been updated.
            mProgressDialog.dismiss();

        }
    }



    //Method: Show alert dialog to add product.
    private void showDialogToAddProduct(final String skuCode) {

        // Offers to create a product for a scanned code that matches no ProductNumber.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("This product is not available in your product list, would you like to add this product in the product list?");
        builder.setView(layout);

        builder.setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();

                                // Yes opens AddProduct with the scanned code as barcode_obtained
                                // and the order values, then finishes this screen.
                                Toast.makeText(AddOrderLineItems.this, "Your PO  Number(" + orderNo + ") have been saved", Toast.LENGTH_LONG).show();
                                Intent i = new Intent(AddOrderLineItems.this, AddProduct.class);
                                i.putExtra("arrayListOrderValue", arrayListOrderValue);
                                i.putExtra("barcode_obtained", skuCode);
                                startActivity(i);
                                finish(); //Destroying the initial activity.
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel(); //Dismissing the dialog.
            }
        }).create();

        builder.show();
    }
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back goes through backClick, the same path as the toolbar arrow, and is consumed. Any
        // other key returns false without being passed on.
        boolean b = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            b = true;
        }
        return b;
    }

    public void getPermissionForCamera() {
        // When the camera permission is missing, one of three paths is taken: a rationale dialog,
        // a dialog that sends the user to settings, or a plain request.
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0])
                != PackageManager.PERMISSION_GRANTED) {
            // The system asks for a rationale after the user has refused once without blocking
            // further prompts. Grant in this dialog repeats the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionsRequired[0])) {
                //Show Information about why you need the permission

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddOrderLineItems.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs  Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Opens this app's details page in system settings. onActivityResult
                        // re-checks the permission when the page returns under
                        // REQUEST_PERMISSION_SETTING.
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Camera  ", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

            // Records that the permission has been asked for, after any of the three paths above.
            // On a later call where it is still denied and the system shows no rationale, which
            // happens after prompts are blocked, this flag selects the settings dialog over a
            // request that would return at once.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            //You already have the permission, just go ahead.
            try {
                // With the permission already granted, the same scanner choice runs as on older
                // Android versions: the camera scanner unless the dock service or platform is
                // present.
                if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                    Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                } else {
                    Toast.makeText(AddOrderLineItems.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                startActivityForResult(in, REQUEST_CODE);
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CALLBACK_CONSTANT:

                // Starts false, so an empty grantResults, which is returned when the request is
                // interrupted, counts as denied. For example, a result of only GRANTED gives true,
                // and GRANTED then DENIED gives false.
                boolean allgranted = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allgranted = true;
                    } else {
                        allgranted = false;
                        break;
                    }
                }

                // Once granted, the same scanner choice runs as in onClick.
                if (allgranted) {
                    try {
                        if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                            Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                            startActivityForResult(in, REQUEST_CODE);
                        } else {
                            Toast.makeText(AddOrderLineItems.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {

                    // Denied while the system still allows asking. Grant repeats the request, and
                    // the toast also points to the settings route.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("This app needs Camera permissions.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(AddOrderLineItems.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                    Toast.makeText(getBaseContext(), "If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
                } else {
                    // Denied with no rationale, which happens after prompts are blocked. Only
                    // messages are shown, and no request is made.
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                    Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Returning from the settings page only proceeds when the permission is now granted.
        // Otherwise nothing happens.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission

                try {
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    } else {
                        Toast.makeText(AddOrderLineItems.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent in = new Intent(AddOrderLineItems.this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }
            }
        } else if (requestCode != 0 && resultCode != RESULT_CANCELED) {
            // Any request other than the settings return, with a result that is not cancelled, is
            // taken as a scan, so backing out of the scanner does nothing. The scanned text
            // arrives as the result intent's data string.
            barcode_obtained = intent.getDataString();
            //Check whether SKU exist in Product table
            String pGUid = checkSkuExistence(barcode_obtained);

            // Reads the ProductType of the product with this number into productTypeValue before
            // checkSkuExistence's result is used.
            Cursor cur1 = DBAdapter.getAllRows("Product", "ProductNumber = '" + escapeQuotes(barcode_obtained) + "'  ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int i = 0; i < cur1.getCount(); i++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }
            if (cur1 != null) {
                cur1.close();
            }

            // This check runs before the existence check. A ProductType of "2" with a
            // DoNotDeductSettings value other than "3" stops the scan with the
            // composite_product_sales message.
            if (productTypeValue != null && productTypeValue.equals("2") && !commonMethods.getDoNotDeductSettings().equals("3")) {
                Toast.makeText(this, getResources().getString(R.string.composite_product_sales), Toast.LENGTH_LONG).show();

            } else if (!pGUid.equalsIgnoreCase("")) {
                // From here on the flow matches callBarCodeScanner: open the editor for a
                // published, enabled product, show a message for any other product, or offer to
                // add the number as a new product.
                Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid + "'");
                if (cur != null && cur.getCount() > 0) {

                    if (cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("IsDisabled")).equalsIgnoreCase("0")) {
                        if (cur != null) {
                            cur.close(); //Closing the cursor.
                        }
                        Intent i = new Intent(this, AddLineItemActivity.class);
                        i.putExtra("_selProductGUID", pGUid);
                        i.putExtra("arrayListOrderValue", arrayListOrderValue);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(AddOrderLineItems.this, "Product already exists. Please enable and publish it before ordering.", Toast.LENGTH_LONG).show();
                    }
                }
                if (cur != null) {
                    cur.close(); //Closing the cursor.
                }

                //show dialog to add product in product list
            } else {
                showDialogToAddProduct(barcode_obtained);

            }
        }


    }

    //Check for SKU existence in Database
    private String checkSkuExistence(String sku) {


        // Returns the ProductGUID of the Product whose ProductNumber equals the scanned code, or
        // an empty string when none matches. The callers test for that empty string.
        Cursor cur_product = DBAdapter.getAllRows("Product", "ProductNumber ='" + escapeQuotes(barcode_obtained) + "'");
        String productGUID;
        if (cur_product != null && cur_product.getCount() > 0) {
            productGUID = cur_product.getString(cur_product.getColumnIndex("ProductGUID"));
        } else {
            productGUID = "";
        }
        if (cur_product != null) {
            cur_product.close();
        }

        return productGUID;


    }


    // Adapter showing the line items of the order.
    public class AdapterOfOrderList extends BaseAdapter {

        /**
         * Renders each RowData as a line item card. Every row is drawn with further database reads
         * for its product, image and category.
         */
        private LayoutInflater mInflater;
        private Context context;
        private ArrayList<RowData> aRowDatas = new ArrayList<>();
        /**
         * Holds the latest product lookup from getView, with four entries: name, number, image
         * GUID and category GUID.
         */
        private ArrayList<String> arrayListValueFromProduct = new ArrayList<>();
        ViewHolderClass holder;

        public AdapterOfOrderList(final Context context, final ArrayList<RowData> aRowDatas) {
            this.context = context;
            // Stores the given list itself, so the adapter shows the same list as arRowDatas.
            this.aRowDatas = aRowDatas;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return aRowDatas.size();//returns total item in the list
        }

        @Override
        public Object getItem(final int position) {
            // Returns the position instead of a RowData. Row data is reached through the list by
            // position.
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view;


            // A new row view is inflated on every call and convertView is not reused, so each row
            // is fully rebuilt from its RowData.
            view = mInflater.inflate(R.layout.business_order_lineitems_list, null);

            //Setting up the references of the views.
            holder = new ViewHolderClass();
            holder.product_name = (TextView) view.findViewById(R.id.product_name);
            holder.tv_upp_value = (TextView) view.findViewById(R.id.tv_upp_value);
            holder.tv_quantity_value = (TextView) view.findViewById(R.id.tv_quantity_value);
            holder.tv_totalpurchageprice = (TextView) view.findViewById(R.id.tv_totalpurchageprice);
            holder.tv_fulfilled_value = (TextView) view.findViewById(R.id.tv_fulfilled_value);
            holder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            holder.po_item_note = (TextView) view.findViewById(R.id.po_item_note);
            holder.po_item_note_text = (TextView) view.findViewById(R.id.po_item_note_text);
            holder.tv_unit1 = (TextView) view.findViewById(R.id.tv_unit1);
            holder.tv_sku = (TextView) view.findViewById(R.id.tv_sku);
            holder.tv_category = (TextView) view.findViewById(R.id.tv_category);
            holder.tv_tfp = (TextView) view.findViewById(R.id.tv_tfp);
            holder.tv_ufp = (TextView) view.findViewById(R.id.tv_ufp);
            holder.iv_upp = (ImageView) view.findViewById(R.id.iv_upp);
            holder.iv_totalpurchageprice = (ImageView) view.findViewById(R.id.iv_totalpurchageprice);
            holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            holder.iv_ufp = (ImageView) view.findViewById(R.id.iv_ufp);
            holder.iv_tfp = (ImageView) view.findViewById(R.id.iv_tfp);

            holder.cb_select = (RadioButton) view.findViewById(R.id.cb_select);
            view.setTag(holder);
            holder = (ViewHolderClass) view.getTag();
            //set visibility of radio button
            if (getIntent().hasExtra("ClosedOrders")) {

                // In closed-order mode no row can be chosen for fulfilment, so the radio button is
                // hidden.
                holder.cb_select.setVisibility(View.GONE);

            } else {
                holder.cb_select.setVisibility(View.VISIBLE);
            }


            if (aRowDatas.get(position).getmR1C3() != null) {
                // Labels O.Qty. and F.Qty. mark the ordered and fulfilled quantities, formatted by
                // commonMethods.
                holder.tv_quantity_value.setText("O.Qty.: " + commonMethods.quantityDecimalFormator(aRowDatas.get(position).getmR1C3()));
            }

            if (aRowDatas.get(position).getmR1C10() != null) {
                holder.tv_fulfilled_value.setText("F.Qty.: " + commonMethods.quantityDecimalFormator(aRowDatas.get(position).getmR1C10()));
            }
            if (aRowDatas.get(position).getmR1C7() != null) {
                // Converts the row's unit GUID into a unit name and shows it on both unit labels.
                String unitName =
                        new CommonMethods(AddOrderLineItems.this).getUnitbyUnitGUID(aRowDatas.get(position).getmR1C7());
                holder.tv_unit.setText(unitName);
                holder.tv_unit1.setText(unitName);
            }

            // A note is shown only when one was read, which happens only with the default query.
            if (aRowDatas.get(position).getmR1C13() != null && !aRowDatas.get(position).getmR1C13().equals("")) {
                String po_item_note = aRowDatas.get(position).getmR1C13();
                holder.po_item_note.setText(aRowDatas.get(position).getmR1C13());
            }

            if (aRowDatas.get(position).getmR1C11() != null) {

                holder.tv_ufp.setText(commonMethods.priceDecimalFormator(aRowDatas.get(position).getmR1C11()));
            }

            if (aRowDatas.get(position).getmR1C12() != null) {

                holder.tv_tfp.setText(commonMethods.priceDecimalFormator(aRowDatas.get(position).getmR1C12()));
            }

            if (aRowDatas.get(position).getmR1C5() != null) {

                holder.tv_totalpurchageprice.setText(commonMethods.priceDecimalFormator(aRowDatas.get(position).getmR1C5()));

            }

            if (aRowDatas.get(position).getmR1C4() != null) {
                // Commas are removed before formatting, so "1,250.00" is passed to
                // priceDecimalFormator as "1250.00".
                holder.tv_upp_value.setText(commonMethods.priceDecimalFormator(aRowDatas.get(position).getmR1C4().replace(",", "")));
            }

            if (aRowDatas.get(position).getmR1C1() != null) {
                String productGUID = aRowDatas.get(position).getmR1C1();
                // Looks up the product's name, number, image GUID and category GUID for this row,
                // and the views below read them by index.
                arrayListValueFromProduct = getAllValuesFromProductTableByProductGUID(productGUID);
            }

            if (arrayListValueFromProduct != null) {
                holder.product_name.setText(arrayListValueFromProduct.get(0));
                holder.tv_sku.setText(arrayListValueFromProduct.get(1));

                // The image is looked up by the product's primary image GUID together with the
                // row's product GUID. The image is set only when a URL is found.
                String imageURl = getImageUrlFromStroredFile(arrayListValueFromProduct.get(2), aRowDatas.get(position).getmR1C1());
                if (imageURl != null) {

                    holder.img_icon.setImageBitmap(commonMethods.setImage(imageURl));
                }
                holder.tv_category.setText(getCategoryNameFromCategoryTable(arrayListValueFromProduct.get(3)));
            }

            //currency images
            if (aRowDatas.get(position).getmR1C8() != null) {
                // All four price icons show the same currency image. They are set only when the
                // row has a CurrencyID.
                holder.iv_upp.setImageBitmap(commonMethods.getCurrencyImage());
                holder.iv_ufp.setImageBitmap(commonMethods.getCurrencyImage());
                holder.iv_tfp.setImageBitmap(commonMethods.getCurrencyImage());
                holder.iv_totalpurchageprice.setImageBitmap(commonMethods.getCurrencyImage());
            }

            //Marking the selected line item
            if (DataSetter.getR1C1() == position) {
                // The row whose position matches the selection saved in DataSetter is drawn
                // checked, and its line item GUID is restored as the fulfilment target after each
                // reload.
                holder.cb_select.setChecked(true);
                fulfilBussinessOrderLineItem = aRowDatas.get(position).getmR1C9();
            } else {
                holder.cb_select.setChecked(false);
            }
            // Drawing a checked row above runs before this listener is attached, so that
            // setChecked does not start another reload.
            holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Saves the chosen position and line item, then reloads the list so every
                        // other row is redrawn unchecked. A RadioButton in a list does not uncheck
                        // the others by itself.
                        DataSetter.setR1C1(position);
                        fulfilBussinessOrderLineItem = aRowDatas.get(position).getmR1C9();
                        new LoadScreenAsyncTaskClass().execute();

                    }
                }
            });

            return view;
        }

        //Inner class to keep reference of the views fetched from the layout file.
        public class ViewHolderClass {
            /**
             * Holds the views of one row. getView builds a new holder for every row, together with
             * a freshly inflated view.
             */
            private TextView product_name, tv_upp_value, tv_quantity_value, tv_totalpurchageprice, tv_fulfilled_value, tv_unit, tv_unit1,
                    tv_sku, tv_category, tv_tfp, tv_ufp, po_item_note, po_item_note_text;
            private ImageView iv_upp, iv_totalpurchageprice, img_icon, iv_ufp, iv_tfp;
            private RadioButton cb_select;
        }
    }


}
