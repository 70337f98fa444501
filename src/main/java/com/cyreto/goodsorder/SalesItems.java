/*
 * Lists the line items of one sales order from the local database and routes the user to add,
 * edit, scan, filter, sort or search them. onCreate reads the order GUID and the filter or sort
 * extras from the launching Intent. LoadScreenAsyncTaskClass then runs getAllValues off the main
 * thread to build RowData rows, which AdapterOfItemList draws. Scans arrive from the N5 dock
 * listener or from the BarcodeScanner activity result; both match the code against
 * Product.ProductNumber and branch on the sale option the load task stores. Closing helpers update
 * order, line, inventory and log rows through DBAdapter, and a background task pushes them through
 * WebService.
 */
package com.cyreto.goodsorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.WebService;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Registers itself as the click listener for every tappable view and as the list's item listener.
 * onClick therefore identifies the source by comparing the view with each stored field, and
 * onItemClick indexes into arRowDatas by list position.
 */
public class SalesItems extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Preferences file named "permissionStatus" that remembers, under the camera permission name,
     * whether the runtime request has been made. getPermissionForCamera sets it after a request,
     * so a later denial leads to the app-settings dialog instead of another system prompt.
     */
    private SharedPreferences permissionStatus;
    private TextView tab_info,tab_orderitems,tab_customer,scan;
    private TextView img_filter,tv_filter,tv_sorting,img_sorting;
    /**
     * Rows currently shown. Each load replaces the whole list and hands the same list object to
     * the adapter, so a position in onItemClick maps to the row the adapter drew there.
     */
    private ArrayList<RowData> arRowDatas = null;
    private ListView sales_item_list;
    private CommonMethods cm;
    private EditText search_text;
    private TableLayout rec_not_found;
    private RelativeLayout layout_filter_searchbar, layout_expandable,title_right_layout_help;
    private LinearLayout layout_filter_bar, linear_search, linear_addorder, layout_tab;
    private ImageView search_id,im_scan;
    /**
     * GUID of the order whose lines are listed, taken from the "_selSalesGuid" extra in onCreate.
     * It stays empty when the extra is absent, and every query, sync and child Intent in this
     * class passes it on.
     */
    private String _selSalesGuid = "";
    /**
     * Value of DBAdapter.getMode(). The adapter formats expiry dates through the time-zone helper
     * only when it equals "1".
     */
    private String mode="0";
    /**
     * Order number read from the SalesOrder row in onCreate and shown in the add-product
     * confirmation toast; null when no row matches the GUID.
     */
    private String OrderNumber=null;
    /**
     * Shared by both scan paths and holds the ProductType read for the scanned product; "2" adds
     * the "compositeProduct" extra. Being a field, it keeps the previous scan's value when the
     * next lookup finds no active row.
     */
    private String productTypeValue="";
    Menu menu;
    /**
     * queryString is the quote-doubled search text set in onClick. getAllValues treats an empty
     * value as no search, and a value containing "%" as needing escape handling. closeStatus is
     * the status ID that closeSales and the OrderStatusLog insert write.
     */
    private String queryString="",closeStatus="";
    public static final int  MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;
    private UUID new_saleOrder_uuid;
    /**
     * Request code for the BarcodeScanner activity. onActivityResult treats any nonzero code other
     * than REQUEST_PERMISSION_SETTING with a non-cancelled result as a scan, so it relies on this
     * being the only other code used.
     */
    private final int REQUEST_CODE = 1;
    private AdapterOfItemList adapterOfItemList;
    /**
     * Text of the most recent scan, set by the dock listener or by onActivityResult before the SKU
     * lookup. The add-product dialog passes it on as the new product's code.
     */
    private String barcode_obtained="";
    /**
     * Sale option read from DBAdapter.getSaleOPtion() inside the load task. "InventoryItems" and
     * "InventoryOnHand" send scans to inventory screens. Any other value takes the direct
     * line-item path, including the initial empty string before the first load completes.
     */
    private String selcetedSaleOption="";
    /**
     * Non-null only while a delayed search is pending. Both the text watcher and the runnable
     * reset it to null, so a fresh Handler is created for the next pause in typing.
     */
    private Handler autoSearchHandler=null;
    private String productParam;
    public String lotNumberFlag="";
    private String sortParam;
    private String backOrderValue="";
    /**
     * SalesOptionID of the order, read in onCreate. The add button compares it as text with
     * productListValue, allAvailableStockValue and individualStockEntriesValue.
     */
    private String salesOptionIDValue=null;
    private String _selInvItmGUID;
    public String expiryDateFlag="";
    public String salesOrderLineItemId=null;
    /**
     * Maps a line item GUID to its numeric SalesOrderLineItemID for composite parent lines,
     * meaning IsCompositeProduct "1" with CompositeProductID "0". getAllValues fills it on each
     * load, and a row's composite icon reads it to open the sub-product list for that parent.
     */
    private final HashMap<String,String> compositeLineItemIds = new HashMap<String,String>();
    /**
     * Request code passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app-details settings screen; onActivityResult rechecks the camera grant
     * when it returns.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Only the camera is requested, so index 0 is read wherever the code checks or explains a
     * permission.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};
    /**
     * Set when the user is sent to the settings screen; onPostResume then starts a scan once the
     * camera grant is present.
     */
    private boolean sentToSettings=false;
    /**
     * Text forms of the SalesOptionID values the add button routes on. 1 opens Products, 2 opens
     * InventoryOnHandList with title index 0, and 3 opens it with title index 1. String.valueOf
     * turns them into "1", "2" and "3" to match the text read from the order row.
     */
    int productList = 1;
    String productListValue = String.valueOf(productList);
    int individualStockEntries = 3;
    String individualStockEntriesValue = String.valueOf(individualStockEntries);
    int allAvailableStock = 2;
    String allAvailableStockValue = String.valueOf(allAvailableStock);

    /**
     * Receives barcode events from the N5 library; the Intent's "serial" extra holds the scanned
     * text. It is registered in onStart and unregistered in onStop, so dock scans are handled only
     * while this screen is visible.
     */
    private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this) {
        @Override public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("serial");
            barcode_obtained=data;
            callBarCodeScanner();
        }
    };

    // Runs the search a short while after the user stops typing
    private Runnable autoSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // The handler field is cleared before the click so that afterTextChanged creates a new
            // Handler next time. performClick goes through the search branch of onClick, which
            // quotes the text and starts the load task.
            if(autoSearchHandler!=null){
                autoSearchHandler.removeCallbacks(this);
            }
            autoSearchHandler=null;
            search_id.performClick();
        }
    };

    @Override
    protected void onStart() {
        // On every start, not only the first, the listener is registered and then the N5 scanner
        // is asked to start scanning.
        super.onStart();
        Log.d("N5SimplePrint", "onStart");
        barcodeDataComplete.startListening();
        BarcodeManualControl.startScan();
    }

    @Override
    protected void onStop() {
        // Pairs with startListening in onStart; scans made while another screen is on top are not
        // delivered to this one.
        super.onStop();
        Log.d("N5SimplePrint", "onStop");
        barcodeDataComplete.stopListening();
    }

    /**
     * Handles a dock scan held in barcode_obtained. The code is matched to a Product by
     * ProductNumber. In an inventory sale option the product must also have an InventoryItems row;
     * otherwise the user is offered to add inventory or a product. In any other option, a
     * published, saleable, enabled product opens AddSalesOrderLineItem directly. onActivityResult
     * repeats this branching for camera scans, so a change here belongs there too.
     */
    private void callBarCodeScanner() {
        Toast.makeText(this, "Bar code event complete", Toast.LENGTH_SHORT).show();

        // An empty string means no product has this ProductNumber, which is why the branches below
        // test for "" rather than null.
        String pGUid=checkSkuExistence(barcode_obtained);
        if(selcetedSaleOption!=null) {
            // Inventory sale options need an inventory entry before the product can be sold. The
            // inventory lookup therefore decides between listing the product's stock and offering
            // to create inventory.
            if (selcetedSaleOption.equalsIgnoreCase("InventoryItems") || selcetedSaleOption.equalsIgnoreCase("InventoryOnHand")) {
                if (!pGUid.equalsIgnoreCase("")) {
                    String invItmGUID=checkProductExistenceInInventory(pGUid);
                    if(!invItmGUID.equalsIgnoreCase("")) {
                        Intent i = new Intent(this, InventoryOnHandList.class);

                        // The title index and DataSetter.setR1C0 get the same value: 0 for
                        // "InventoryOnHand" and 1 for "InventoryItems". Example: option
                        // "InventoryItems" takes the second entry of array_salesoption_title and
                        // calls setR1C0(1).
                        if(selcetedSaleOption!=null){
                            String s = getResources().getStringArray(R.array.array_salesoption_title)[0];
                            String s1 = getResources().getStringArray(R.array.array_salesoption_title)[1];
                            if (selcetedSaleOption.equalsIgnoreCase("InventoryOnHand")) {
                                i.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[0]);
                                DataSetter.setR1C0(0);
                            }
                            else if (selcetedSaleOption.equalsIgnoreCase("InventoryItems")) {
                                i.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[1]);
                                DataSetter.setR1C0(1);
                            }
                        }

                        // The inventory list receives both the order GUID and the scanned product
                        // GUID. This screen finishes, so backing out of the inventory list does
                        // not return to this instance.
                        i.putExtra("sales_flag", "sales_flag");
                        i.putExtra("_selSalesGuid", _selSalesGuid);
                        i.putExtra("_selProductGUID", pGUid);
                        startActivity(i);
                        finish();
                    } else {
                        // The product exists but has no inventory entry. Inventory is offered only
                        // when IsPublished is "1", CanSale is "1" and IsDisabled is "0"; a product
                        // failing any of these gets a toast instead.
                        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid +"'");
                        if(cur!=null) {
                            if (cur.getCount() > 0) {
                                if(cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("CanSale")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("IsDisabled")).equalsIgnoreCase("0")) {
                                    if (cur != null) {
                                        cur.close();
                                    }
                                    showDialogToAddInventory(pGUid);
                                } else {
                                    Toast.makeText(SalesItems.this, "Product already exists. Please enable, make it publish and 'isSaleable' before selling.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // Covers the paths that did not close the cursor earlier: no matching row,
                        // or a product failing the checks.
                        if(cur!=null){
                            cur.close();
                        }
                    }
                } else{
                    // No product carries this code, so the user is asked whether to create one
                    // with the scanned text as its code.
                    showDialogToAddProduct(barcode_obtained);
                }
            } else {
                // Direct-sale path. The same three flags gate the product, and a product that
                // passes opens the line-item editor for this order.
                if (!pGUid.equalsIgnoreCase("")) {
                    // Looks the product up by GUID without an ActiveStatus filter, so the three
                    // flags alone decide whether it may be sold.
                    Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid+"'");
                    if(cur!=null) {
                        if (cur.getCount() > 0) {
                            if(cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("CanSale")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("IsDisabled")).equalsIgnoreCase("0")) {
                                if (cur != null) {
                                    cur.close();
                                }
                                Intent i = new Intent(this, AddSalesOrderLineItem.class);
                                i.putExtra("_selProductGUID", pGUid);
                                i.putExtra("_selSalesGuid", _selSalesGuid);
                                i.putExtra("edit_mode1", "edit_mode1");
                                // A second query, limited to active rows, supplies ProductType.
                                // "2" marks the product as composite for the editor through the
                                // "compositeProduct" extra.
                                Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid + "' AND ActiveStatus = '1' ");
                                if (cur1 != null && cur1.getCount() > 0) {
                                    for (int i1 = 0; i1 < cur1.getCount(); i1++) {
                                        productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                                    }
                                }

                                if (cur1 != null) {
                                    cur1.close();
                                }
                                if (productTypeValue != null) {
                                    if (productTypeValue.equals("2")) {
                                        i.putExtra("compositeProduct", "compositeProduct");
                                    }
                                }
                                // This screen finishes after starting the editor, so returning
                                // from the editor does not come back to this instance.
                                startActivity(i);
                                finish();
                            }
                            else{
                                // Picks the message from the first failing flag, checked in the
                                // order IsPublished, CanSale, then IsDisabled.
                                if(!cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1")){
                                    Toast.makeText(SalesItems.this, "Product already exists. Please publish it before ordering.", Toast.LENGTH_LONG).show();
                                }
                                else if(!cur.getString(cur.getColumnIndex("CanSale")).equalsIgnoreCase("1")){
                                    Toast.makeText(SalesItems.this, "Product already exists. Please publish it before ordering.", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(SalesItems.this, "Product already exists. Please enable, make it publish and 'isSaleable' before selling.", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }
                    if(cur!=null){
                        cur.close();
                    }

                } else {
                    showDialogToAddProduct(barcode_obtained);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters here. Views are looked up before listeners are attached.
        // Intent extras are read before the SalesOrder lookup that uses _selSalesGuid. The load
        // task starts last, once the list, the empty-state table and the order details are in
        // place.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sales_items);
        setUpToolbar();
        // Adds this activity to the static list DataSetter.arrayListActivity, which outlives this
        // screen.
        DataSetter.arrayListActivity.add(this);
        new_saleOrder_uuid = UUID.randomUUID();
        // Read once per creation; the adapter consults it for every row's expiry date.
        mode= DBAdapter.getMode();
        cm=new CommonMethods(this);
        tab_info=(TextView) findViewById(R.id.tab_info);
        tab_orderitems=(TextView) findViewById(R.id.tab_orderitems);
        tab_customer=(TextView) findViewById(R.id.tab_customer);
        layout_filter_searchbar=(RelativeLayout)findViewById(R.id.layout_filter_searchbar);
        layout_filter_bar=(LinearLayout)findViewById(R.id.layout_filter_bar);
        linear_search=(LinearLayout)findViewById(R.id.linear_search);
        layout_tab=(LinearLayout)findViewById(R.id.layout_tab);
        layout_expandable=(RelativeLayout) findViewById(R.id.layout_expandable);
        search_id=(ImageView)findViewById(R.id.image_search);
        search_text=(EditText)findViewById(R.id.search_text);
        linear_addorder=(LinearLayout)findViewById(R.id.linear_addorder);
        sales_item_list=(ListView)findViewById(R.id.sales_item_list);
        rec_not_found=(TableLayout)findViewById(R.id.rec_not_found);
        scan=(TextView) findViewById(R.id.scan);
        im_scan=(ImageView) findViewById(R.id.im_scan);
        // Private preferences file that holds only the camera-request flag read by
        // getPermissionForCamera.
        permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);
        tv_sorting=(TextView)findViewById(R.id.tv_sorting);
        tv_filter=(TextView)findViewById(R.id.tv_filter);
        // Sub-product mode is titled "CP Line Items"; every other mode gets "Sales" here, and
        // closed-order mode replaces it further down.
        if (getIntent().hasExtra("cpSubProduct")) {
            setTitle("CP Line Items");
        }else {
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                setTitle("Sales");
            } else {
                setTitle("Sales");
            }
        }

        // The text label and the icon of both the sort and filter controls are wired to the same
        // handler blocks in onClick.
        tv_sorting.setOnClickListener(this);
        tv_filter.setOnClickListener(this);

        img_filter=(TextView) findViewById(R.id.img_filter);
        img_sorting=(TextView) findViewById(R.id.img_sorting);

        img_filter.setOnClickListener(this);
        img_sorting.setOnClickListener(this);

        // Debounces search. Each change cancels any pending run and schedules autoSearchRunnable
        // 800 ms later. Example: typing "abc" quickly schedules and cancels twice, and only the
        // run 800 ms after "c" performs the search.
        search_text.addTextChangedListener(new TextWatcher() {
            private String beforeTextChange="";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the text before the edit and cancels any pending search, so only the
                // last edit in a burst schedules one.
                beforeTextChange=s.toString();
                if(autoSearchHandler!=null){
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler=null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison ignores case, so an edit that only changes letter case, or that
                // sets the same text again, schedules nothing.
                if(!s.toString().equalsIgnoreCase(beforeTextChange)) {
                    beforeTextChange=s.toString();
                    autoSearchHandler=new Handler();
                    autoSearchHandler.postDelayed(autoSearchRunnable, 800);
                }
            }
        });

        // These extras decide which query getAllValues runs and where backClick and the tabs
        // navigate. getAllValues reads productParam and sortParam from the Intent again.
        if(getIntent().hasExtra("_selSalesGuid")){
            _selSalesGuid=getIntent().getStringExtra("_selSalesGuid");
        }
        if(getIntent().hasExtra("productParam")){
            productParam=getIntent().getStringExtra("productParam");
        }
        if(getIntent().hasExtra("sortParam")){
            sortParam=getIntent().getStringExtra("sortParam");
        }
        // Closed-order mode: the list is read-only and titled "Closed Sales", and the tabs and the
        // filter and search bar are hidden. getAllValues reads this mode's order GUID directly
        // from the "SalesOrderGUID" extra rather than from _selSalesGuid.
        if(getIntent().hasExtra("CloseSalesOrders")){
            String ClosedSalesOrderGuid=getIntent().getStringExtra("SalesOrderGUID");
            Log.i("CSOGuid ","SOGUId in LineItem "+ClosedSalesOrderGuid);
            setTitle("Closed Sales");
            isMenuAddSalesEnable(false);
            layout_tab.setVisibility(View.GONE);
            layout_expandable.setVisibility(View.GONE);
        }
        // Sub-product mode also hides the tabs and the filter bar. The else branch shows them
        // again only outside closed-order mode, so the hiding done above is kept.
        if (getIntent().hasExtra("cpSubProduct")) {
            layout_tab.setVisibility(View.GONE);
            layout_expandable.setVisibility(View.GONE);
        }else {
            if(!getIntent().hasExtra("CloseSalesOrders")) {
            layout_tab.setVisibility(View.VISIBLE);
                layout_expandable.setVisibility(View.VISIBLE);
            }
        }
        // Marks the items tab as the selected one among the three tabs.
        tab_orderitems.setSelected(true);

        // Every tappable view shares onClick, which tells them apart by identity.
        search_id.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        linear_addorder.setOnClickListener(this);
        tab_info.setOnClickListener(this);
        tab_customer.setOnClickListener(this);
        sales_item_list.setOnItemClickListener(this);
        scan.setOnClickListener(this);
        im_scan.setOnClickListener(this);

        // Loads the order's number and SalesOptionID. When no row matches, both keep their
        // defaults of null.
        Cursor curSOID = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + _selSalesGuid +"'");
        if(curSOID!=null) {
            if (curSOID.getCount() > 0) {
                OrderNumber = curSOID.getString(curSOID.getColumnIndex("OrderNumber"));
                salesOptionIDValue=curSOID.getString(curSOID.getColumnIndex("SalesOptionID"));

            }
        }
        if(curSOID!=null){
            curSOID.close();
        }
        // First load of the list. The search branch of onClick is the only other place in this
        // class that starts the load task.
        new LoadScreenAsyncTaskClass().execute();

        // When the device is online, a separate task pushes the error log. Any exception from the
        // connectivity check or from starting the task is printed and ignored.
        try {
            if (new NetInfo(this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    private void setUpToolbar() {
        // Uses toolbar2 as the action bar when the layout has it. The navigation icon calls
        // backClick, the same routing as the hardware back key and the home menu item.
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
     * Chooses where back goes from the launching extras, in this order. Closed-order mode returns
     * to ClosedSales. The stock-entries and sub-product modes just finish, revealing the screen
     * beneath. Otherwise Sales is opened. FLAG_ACTIVITY_CLEAR_TOP closes any screens above an
     * existing ClosedSales or Sales in the task. The "quicksale" extra is carried over to
     * whichever screen is opened.
     */
    private void backClick(){
        if(getIntent().hasExtra("CloseSalesOrders")){
            Intent intent=new Intent(SalesItems.this,ClosedSales.class);

            if(getIntent().hasExtra("quicksale")){
                intent.putExtra("quicksale","quicksale");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else if(getIntent().hasExtra("oldSalesFilterEntriesNavigation")){
            finish();
        }
        else if (getIntent().hasExtra("cpSubProduct")) {
            finish();
        }else {
            Intent intent=new Intent(SalesItems.this,Sales.class);

            if(getIntent().hasExtra("quicksale")){
                intent.putExtra("quicksale","quicksale");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending search so the runnable cannot click a view of this activity after it
        // is destroyed.
        if(autoSearchHandler!=null){
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        }
        autoSearchHandler=null;
        super.onDestroy();
    }

    /**
     * Sets the same titles that onCreate picks, from a new thread named "CustomTileBackground".
     */
    private void setWindowCustomTitleBar() {
        new Thread(null, new Runnable() {
            public void run() {
                if (getIntent().hasExtra("cpSubProduct")) {
                    setTitle("CP Line Items");
                }else {
                    if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                        setTitle("Sales");
                    } else {
                        setTitle("Sales");
                    }
                }
            }
        }, "CustomTileBackground").start();
    }

    /**
     * Builds the rows for the list and runs on the load task's background thread. Closed-order
     * mode reads the lines of the "SalesOrderGUID" extra. Otherwise queryString selects one of
     * three query families: no search, search containing "%", and plain search. Within each family
     * the extras are tested in the order "all", "category", "start" with "end", then
     * "productParam" with "sortParam", and the family's default query comes last. Each result row
     * is copied into a RowData and kept or dropped by the composite rules at the end.
     */
    private ArrayList<RowData> getAllValues() {
        ArrayList<RowData> arrayListRowData = new ArrayList<RowData>();
        Cursor cur = null;
        String queryAll="";
        // In closed-order mode, the "boTrue" extra lists every active line of the order; without
        // it, only lines with IsClosed '1' are listed.
        if(getIntent().hasExtra("CloseSalesOrders")){
            if(getIntent().hasExtra("boTrue")){
                // LEFT JOINs keep a line item even when its product, category, image or user-trans
                // row is missing or inactive; the joined columns then come back null. Joins
                // compare upper() of both GUIDs, so differences in letter case do not break
                // matching. The QtyInSelUnit, UPPInSelUnit and USPInSelUnit aliases come from the
                // user-trans row and are the quantity and unit prices the list shows.
                queryAll = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                        + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                        + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                        + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                        + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                        + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                        + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                        + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                        + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                        + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                        + " FROM SalesOrderLineItems sol"
                        + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                        + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                        + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                        + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                        + " WHERE sol.SalesOrderGUID = '" + getIntent().getStringExtra("SalesOrderGUID") + "'  AND sol.ActiveStatus = '1' ";
            }else{
                queryAll = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                        + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                        + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                        + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                        + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                        + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                        + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                        + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                        + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                        + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                        + " FROM SalesOrderLineItems sol"
                        + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                        + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                        + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                        + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                        + " WHERE sol.SalesOrderGUID = '" + getIntent().getStringExtra("SalesOrderGUID")
                        + "' AND sol.IsClosed = '1' AND sol.ActiveStatus = '1' ";
            }
            // Closed-order queries ignore the search text and the filter and sort extras.
            cur = DBAdapter.query(queryAll, null);
        } else{
            if (_selSalesGuid != null) {
                // No search text: the unfiltered family. It first inspects the order's line items
                // to decide whether the composite columns are selected.
                if(queryString.length()==0){
                    String compositeProductParentID = null,compositeProductID = null,isCompositeProduct = null;
                    try {
                        // Reads the composite columns from the cursor's current line item only. An
                        // exception here leaves all three null, which selects the first query
                        // below.
                        Cursor cur12=DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '"+_selSalesGuid+"'");
                        if(cur12!=null){
                            if(cur12.getCount()>0){
                                String SalesOrderLineItemID=cur12.getString(cur12.getColumnIndex("SalesOrderLineItemID"));
                                compositeProductParentID=cur12.getString(cur12.getColumnIndex("CompositeProductParentID"));
                                compositeProductID=cur12.getString(cur12.getColumnIndex("CompositeProductID"));
                                isCompositeProduct = cur12.getString(cur12.getColumnIndex("IsCompositeProduct"));
                            }
                        }
                        if(cur12!=null){
                            cur12.close();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    // The first query runs when the probed line has all three composite values
                    // null, or all three equal to "0". It does not select
                    // CompositeProductParentID, CompositeProductID or IsCompositeProduct; the
                    // second query does. The condition groups as (all null) OR (all "0"), because
                    // && binds tighter than ||.
                    if(compositeProductParentID==null && compositeProductID==null && isCompositeProduct==null || "0".equals(compositeProductParentID) && "0".equals(compositeProductID) && "0".equals(isCompositeProduct)) {
                        queryAll = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                + " FROM SalesOrderLineItems sol"
                                + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1'  order by p.Name ASC";
                    }else{
                        queryAll = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                + " FROM SalesOrderLineItems sol"
                                + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1'  order by p.Name ASC";
                    }

                    // Only the first extra that is present applies, so "category" takes priority
                    // over a date range, and a date range over a sort.
                    if (getIntent().hasExtra("all")) {
                        cur = DBAdapter.query(queryAll, null);
                    } else if (getIntent().hasExtra("category")) {
                        // The category filter matches the product's DefaultCategoryGUID exactly,
                        // without the upper() comparison used in the joins.
                        String queryCategory = "SELECT sol.SalesOrderLineItemID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                + " FROM SalesOrderLineItems sol"
                                + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND p.DefaultCategoryGUID='" + getIntent().getStringExtra("category") + "' AND sol.ActiveStatus = '1'";
                        cur = DBAdapter.query(queryCategory, null);

                    } else if (getIntent().hasExtra("start") && getIntent().hasExtra("end")) {
                        // Date range: a line qualifies when CreatedOn lies from start 00:00:00
                        // through end 23:59:59.999, or DownLoadOn from start 00:00:00 through end
                        // 23:59:59. Both bounds append fixed times to the "start" and "end"
                        // extras, so those extras are expected as date-only text, which strftime
                        // reformats for the text comparison.
                        String start = getIntent().getStringExtra("start");
                        String end = getIntent().getStringExtra("end");
                        String queryDate = "SELECT sol.SalesOrderLineItemID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                + " FROM SalesOrderLineItems sol"
                                + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND ((sol.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND sol.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999') ) OR (sol.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND sol.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '" + end + " 23:59:59'))) AND sol.ActiveStatus = '1'";
                        cur = DBAdapter.query(queryDate, null);
                    } else if (getIntent().hasExtra("productParam") && getIntent().hasExtra("sortParam")) {
                        productParam = getIntent().getStringExtra("productParam");
                        sortParam = getIntent().getStringExtra("sortParam");
                        String querysort = null;
                        if (productParam.equals("Product Name") && sortParam.equals("Ascending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.Name ASC";

                        } else if (productParam.equals("Product Name") && sortParam.equals("Descending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.Name DESC";

                        } else if (("Product Number".equalsIgnoreCase(productParam) || productParam.equals("SKU Number")) && sortParam.equals("Ascending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.ProductNumber ASC";

                        } else if ("Product Number".equalsIgnoreCase(productParam) || (productParam.equals("SKU Number") && sortParam.equals("Descending"))) {
                            querysort = "SELECT sol.SalesOrderLineItemID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.ProductNumber DESC";

                        }
                        cur = DBAdapter.query(querysort, null);
                    } else {
                        cur = DBAdapter.query(queryAll, null);
                    }
                } else if (queryString.contains("%")) {
                    queryString = queryString.replace("%", "/%");
                    // All queries in this family match the text anywhere in the product name or
                    // product number, and none of them selects the composite columns. The
                    // composite handling below therefore finds no composite values for these rows.
                    queryAll = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                            + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                            + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                            + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                            + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                            + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                            + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                            + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                            + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                            + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                            + " FROM SalesOrderLineItems sol"
                            + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                            + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                            + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                            + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                            + " WHERE (P.Name LIKE '%" + queryString + "%' escape '/' OR P.ProductNumber Like '%" + queryString + "%' escape '/') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1'";
                    // Same priority of extras as the unfiltered family, applied on top of the text
                    // match.
                    if (getIntent().hasExtra("all")) {
                        cur = DBAdapter.query(queryAll, null);
                    } else if (getIntent().hasExtra("category")) {
                        String queryCategory = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                + " FROM SalesOrderLineItems sol"
                                + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                + " WHERE (P.Name LIKE '%" + queryString + "%' escape '/' OR P.ProductNumber Like '%" + queryString + "%' escape '/') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND p.DefaultCategoryGUID='" + getIntent().getStringExtra("category") + "' AND sol.ActiveStatus = '1'";
                        cur = DBAdapter.query(queryCategory, null);
                    } else if (getIntent().hasExtra("start") && getIntent().hasExtra("end")) {
                        String start = getIntent().getStringExtra("start");
                        String end = getIntent().getStringExtra("end");
                        String queryDate =
                                "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                        + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                        + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                        + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                        + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                        + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                        + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                        + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                        + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                        + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                        + " FROM SalesOrderLineItems sol"
                                        + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                        + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                        + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                        + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                        + " WHERE (P.Name LIKE '%" + queryString + "%' escape '/' OR P.ProductNumber Like '%" + queryString + "%' escape '/') AND sol.SalesOrderGUID = '" + _selSalesGuid
                                        + "' AND ((sol.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND sol.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end
                                        + " 23:59:59.999') ) OR (sol.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND sol.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
                                        + end + " 23:59:59'))) AND sol.ActiveStatus = '1'";
                        cur = DBAdapter.query(queryDate, null);
                    } else if (getIntent().hasExtra("productParam") && getIntent().hasExtra("sortParam")) {
                        productParam = getIntent().getStringExtra("productParam");
                        sortParam = getIntent().getStringExtra("sortParam");
                        String querysort = null;
                        if (productParam.equals("Product Name") && sortParam.equals("Ascending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' escape '/' OR P.ProductNumber Like '%" + queryString + "%' escape '/') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.Name ASC";
                        } else if (productParam.equals("Product Name") && sortParam.equals("Descending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' escape '/' OR P.ProductNumber Like '%" + queryString + "%' escape '/') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1'  ORDER BY p.Name DESC";
                        } else if (("Product Number".equalsIgnoreCase(productParam) || productParam.equals("SKU Number")) && sortParam.equals("Ascending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' escape '/' OR P.ProductNumber Like '%" + queryString + "%' escape '/') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.ProductNumber ASC";

                        } else if ("Product Number".equalsIgnoreCase(productParam) || (productParam.equals("SKU Number") && sortParam.equals("Descending"))) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' escape '/' OR P.ProductNumber Like '%" + queryString + "%' escape '/') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.ProductNumber DESC";

                        }
                        cur = DBAdapter.query(querysort, null);
                    } else {
                        cur = DBAdapter.query(queryAll, null);
                    }
                } else {
                    queryAll = "SELECT sol.SalesOrderLineItemID,sol.CompositeProductParentID, sol.CompositeProductID, sol.IsCompositeProduct, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                            + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                            + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                            + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                            + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                            + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                            + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                            + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                            + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                            + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                            + " FROM SalesOrderLineItems sol"
                            + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                            + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                            + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                            + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                            + " WHERE (P.Name LIKE '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ";
                    // Same priority of extras as the other families: "all", "category", date
                    // range, sort, then the default.
                    if (getIntent().hasExtra("all")) {
                        cur = DBAdapter.query(queryAll, null);

                    } else if (getIntent().hasExtra("category")) {
                        String queryCategory = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                + " FROM SalesOrderLineItems sol"
                                + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                + " WHERE (P.Name LIKE '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND p.DefaultCategoryGUID='" + getIntent().getStringExtra("category") + "' AND sol.ActiveStatus = '1' ";
                        cur = DBAdapter.query(queryCategory, null);
                    } else if (getIntent().hasExtra("start") && getIntent().hasExtra("end")) {
                        String start = getIntent().getStringExtra("start");
                        String end = getIntent().getStringExtra("end");

                        String queryDate =
                                "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                        + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                        + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                        + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                        + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                        + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                        + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                        + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                        + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                        + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                        + " FROM SalesOrderLineItems sol"
                                        + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                        + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                        + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                        + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                        + " WHERE (P.Name LIKE '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') AND sol.SalesOrderGUID = '" + _selSalesGuid
                                        + "' AND ((sol.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND sol.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end
                                        + " 23:59:59.999') ) OR (sol.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND sol.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '"
                                        + end + " 23:59:59'))) AND sol.ActiveStatus = '1' ";
                        cur = DBAdapter.query(queryDate, null);
                    } else if (getIntent().hasExtra("productParam") && getIntent().hasExtra("sortParam")) {
                        productParam = getIntent().getStringExtra("productParam");
                        sortParam = getIntent().getStringExtra("sortParam");
                        String querysort = null;
                        if (productParam.equals("Product Name") && sortParam.equals("Ascending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.Name ASC";

                        } else if (productParam.equals("Product Name") && sortParam.equals("Descending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.Name DESC";

                        } else if (("Product Number".equalsIgnoreCase(productParam) || productParam.equals("SKU Number")) && sortParam.equals("Ascending")) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.ProductNumber ASC";

                        } else if ("Product Number".equalsIgnoreCase(productParam) || (productParam.equals("SKU Number") && sortParam.equals("Descending"))) {
                            querysort = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, "
                                    + "sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, "
                                    + "sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, "
                                    + "solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, "
                                    + "sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, "
                                    + "sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, "
                                    + "sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, "
                                    + "sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, "
                                    + "p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, "
                                    + "solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit"
                                    + " FROM SalesOrderLineItems sol"
                                    + " LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1"
                                    + " LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1"
                                    + " LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1"
                                    + " LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1"
                                    + " WHERE (P.Name LIKE '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') AND sol.SalesOrderGUID = '" + _selSalesGuid + "' AND sol.ActiveStatus = '1' ORDER BY p.ProductNumber DESC";
                        }
                        cur = DBAdapter.query(querysort, null);
                    } else {
                        cur = DBAdapter.query(queryAll, null);
                    }
                }
            }
        }
        // Copies each result row into a RowData. Display values are formatted here, once per load,
        // with CommonMethods formatters: quantities from QtyInSelUnit and QuantityBackOrdered, and
        // prices from UPPInSelUnit, USPInSelUnit and TotalSalesPrice.
        if (cur != null) {
            if (cur.getCount() > 0) {
                for (int i = 0; i < cur.getCount(); i++) {
                    RowData rowData=new RowData();
                    // Column mapping the adapter relies on: ProductName to mR1C1, the line GUID to
                    // m_ID, quantity to mR1C2, back-order quantity to mR1C2119, TransUnitGUID to
                    // mR1C3, unit purchase and sale prices to mR1C4 and mR1C5, ProductNumber to
                    // mR1C6, total to mR1C7, ProductGUID to mR1C8, SaleUsingInventory to mR1C9 and
                    // ItemNote to mR1C10.
                    rowData.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
                    System.out.println("rowData.getmR1C1() =++++++++++++ "+ cur.getString(cur.getColumnIndex("InventoryItemGUID")));
                    rowData.setm_ID(cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
                    rowData.setmR1C2(new CommonMethods(this).quantityDecimalFormator(cur.getString(cur.getColumnIndex("QtyInSelUnit"))));
                    String qtyVal1 = new CommonMethods(this).quantityDecimalFormator(cur.getString(cur.getColumnIndex("QtyInSelUnit")));
                    String qtyVal = new CommonMethods(this).quantityDecimalFormator(cur.getString(cur.getColumnIndex("QuantityBackOrdered")));
                    rowData.setmR1C2119(new CommonMethods(this).quantityDecimalFormator(cur.getString(cur.getColumnIndex("QuantityBackOrdered"))));
                    rowData.setmR1C3(cur.getString(cur.getColumnIndex("TransUnitGUID")));
                    String UnitPurchasePrice=new CommonMethods(this).priceDecimalFormator(cur.getString(cur.getColumnIndex("UPPInSelUnit")));
                    rowData.setmR1C4(UnitPurchasePrice);
                    String UnitSalePrice=new CommonMethods(this).priceDecimalFormator(cur.getString(cur.getColumnIndex("USPInSelUnit")));
                    rowData.setmR1C5(UnitSalePrice);
                    String skuNumber=cur.getString(cur.getColumnIndex("ProductNumber"));
                    rowData.setmR1C6(cur.getString(cur.getColumnIndex("ProductNumber")));
                    // Both the lot-number and the expiry-date slots hold the InventoryItemGUID.
                    // The adapter resolves each to its display value through
                    // DBAdapter.getLotNumberByDB and getExpiryDateByDB.
                    String lotNumber=cur.getString(cur.getColumnIndex("InventoryItemGUID"));
                    rowData.setLotNumber(cur.getString(cur.getColumnIndex("InventoryItemGUID")));
                    String totalSalePrice=new CommonMethods(this).priceDecimalFormator(cur.getString(cur.getColumnIndex("TotalSalesPrice")));
                    rowData.setmR1C7(totalSalePrice);
                    rowData.setmR1C8(cur.getString(cur.getColumnIndex("ProductGUID")));
                    rowData.setmR1C9(cur.getString(cur.getColumnIndex("SaleUsingInventory")));
                    rowData.setExpiryDate(cur.getString(cur.getColumnIndex("InventoryItemGUID")));

                    rowData.setmR1C10(cur.getString(cur.getColumnIndex("ItemNote")));
                    // Composite values are read only when their columns are non-null. If the
                    // selected query lacks these columns, the exception from the reads is caught
                    // and the remaining values stay null.
                    String compositeProductParentID=null,compositeProductID=null,isCompositeProduct=null;
                    try {
                        if (cur.getString(cur.getColumnIndex("CompositeProductParentID")) != null) {
                            compositeProductParentID=cur.getString(cur.getColumnIndex("CompositeProductParentID"));
                            rowData.setmR1C812(cur.getString(cur.getColumnIndex("CompositeProductParentID")));
                        }
                        if (cur.getString(cur.getColumnIndex("CompositeProductID")) != null) {
                            compositeProductID=cur.getString(cur.getColumnIndex("CompositeProductID"));
                            rowData.setmR1C813(cur.getString(cur.getColumnIndex("CompositeProductID")));
                        }
                        if (cur.getString(cur.getColumnIndex("IsCompositeProduct")) != null) {
                            isCompositeProduct=cur.getString(cur.getColumnIndex("IsCompositeProduct"));
                            rowData.setmR1C814(cur.getString(cur.getColumnIndex("IsCompositeProduct")));
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }

                    // A composite parent is a line with IsCompositeProduct "1" and
                    // CompositeProductID "0". Its numeric SalesOrderLineItemID goes into
                    // salesOrderLineItemId and into compositeLineItemIds under the line GUID, so
                    // each parent's icon can later open its own children. A null value makes the
                    // test throw, and the catch ignores it.
                    try {
                        if(isCompositeProduct.equals("1") && compositeProductID.equals("0")){
                            salesOrderLineItemId=String.valueOf(cur.getInt(cur.getColumnIndex("SalesOrderLineItemID")));
                            compositeLineItemIds.put(rowData.getm_ID(), salesOrderLineItemId);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // Sub-product mode keeps only the children of one parent: a row stays when its
                    // CompositeProductID equals the parent's SalesOrderLineItemID. Example: the
                    // extra "42" keeps rows whose CompositeProductID is "42". When the extra is
                    // present it overrides the field on every row; without it, the field holds the
                    // last parent ID recorded in this pass.
                    if (getIntent().hasExtra("cpSubProduct")) {

                        if (getIntent().hasExtra("cpSubProductsalesOrderLineItemId")) {
                            System.out.println(salesOrderLineItemId);
                            salesOrderLineItemId=getIntent().getStringExtra("cpSubProductsalesOrderLineItemId");
                        }

                        try {
                            if (salesOrderLineItemId.equals(compositeProductID)) {
                                arrayListRowData.add(rowData);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    } else {
                        try {
                            // Main-list rule: a row is kept when it is a composite line
                            // (IsCompositeProduct not "0") or has no parent (CompositeProductID
                            // null or "0"). Example: a parent (1, 0) and a plain line (0, 0) are
                            // kept, while a child (0, 42) is hidden and reached through its
                            // parent's icon. A null isCompositeProduct makes the test throw, and
                            // the catch adds the row, so rows read without composite columns are
                            // always listed.
                            if (!isCompositeProduct.equals("0") || compositeProductID==null || compositeProductID.equals("0")) {
                                arrayListRowData.add(rowData);
                            }
                        }catch (Exception ex){
                            arrayListRowData.add(rowData);
                            ex.printStackTrace();
                        }
                    }

                    // Advances to the next row; the loop runs getCount times and reads rows in
                    // cursor order.
                    cur.moveToNext();
                }
            }
        }
        if(cur!=null){
            cur.close();
        }
        // Returns an empty list, never null, when nothing matches or no query ran.
        return arrayListRowData;
    }


    @Override
    public void onClick(View v) {
        // Each block below tests a different view, so at most one block acts per click. Opening
        // the search bar clears the text. If the field held text, the watcher then schedules a
        // search with an empty query, which reloads the full list.
        if(v.equals(linear_search)){
            if(layout_filter_searchbar.getVisibility()== View.GONE) {
                layout_filter_searchbar.setVisibility(View.VISIBLE);
                layout_filter_bar.setVisibility(View.VISIBLE);
                search_text.setText("");
            }
            else {
                layout_filter_bar.setVisibility(View.GONE);
                layout_filter_searchbar.setVisibility(View.GONE);
            }
        }
        // Opens the sorting screen for this order and finishes this one; the order GUID travels in
        // "_selSalesGuid".
        if ((v.equals(tv_sorting))||(v.equals(img_sorting))) {
            Intent intent = new Intent(SalesItems.this, Sorting.class);
            intent.putExtra("SalesItems_flag", "SalesItems_flag");
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("text", "Sorting");
            startActivity(intent);
            finish();
        }
        // Opens the filter screen and passes the current "category" extra as "categoryValue".
        // Unlike sorting, this screen stays open beneath it.
        if((v.equals(tv_filter)) || (v.equals(img_filter)))
        {
            Intent intent = new Intent(SalesItems.this,ProductFilter.class);
            intent.putExtra("SalesItems_flag", "SalesItems_flag");
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("categoryValue",getIntent().getStringExtra("category"));
            intent.putExtra("text","Filter");
            startActivity(intent);
        }
        // Runs a search: hides the keyboard, stores the trimmed text and reloads. Both branches
        // select all the text and start the load task; empty text gives the unfiltered query
        // family.
        if(v.equals(search_id)){
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
            // Quotes are doubled because the text is placed inside SQL string literals
            queryString=search_text.getText().toString().trim().replace("'", "''");
            if (!queryString.equals("")){
                search_text.selectAll();
                new LoadScreenAsyncTaskClass().execute();
            }else{
                search_text.selectAll();
                new LoadScreenAsyncTaskClass().execute();
            }
        }
        // With oldSalesFilterEntriesNavigation present, finish is requested first and SalesInfo is
        // still started. In every case this screen finishes after launching SalesInfo with
        // CLEAR_TOP.
        if (v.equals(tab_info)) {
            if(getIntent().hasExtra("oldSalesFilterEntriesNavigation")){
                finish();
            }
            Intent i = new Intent(this, SalesInfo.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("_selSalesGuid", _selSalesGuid);
            startActivity(i);
            finish();
        }

        // Customer tab: opens SalesCustomer for the same order and finishes this screen.
        if (v.equals(tab_customer)) {
            Intent i = new Intent(this, SalesCustomer.class);
            i.putExtra("_selSalesGuid", _selSalesGuid);
            startActivity(i);
            finish();
        }

        // Add button: routes by the order's SalesOptionID text. "2" opens the on-hand stock list,
        // "3" the individual entries list and "1" the product list; each passes the order GUID,
        // and this screen stays open. Any other SalesOptionID does nothing.
        if (v.equals(linear_addorder)) {
            App.getInstance().trackEvent("SalesItems Add Event","User clicked on Add Button","Add");
            if(selcetedSaleOption!=null) {
                if(salesOptionIDValue.equals(allAvailableStockValue)){
                    // If starting the stock list throws, the exception is printed and this screen
                    // finishes.
                    try {
                        Intent i = new Intent(this, InventoryOnHandList.class);
                        String s = getResources().getStringArray(R.array.array_salesoption_title)[0];
                        i.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[0]);
                        DataSetter.setR1C0(0);
                        i.putExtra("sales_flag", "sales_flag");
                        i.putExtra("_selSalesGuid", _selSalesGuid);
                        // FLAG_ACTIVITY_FORWARD_RESULT makes a result the started screen returns
                        // go to whoever started this screen for a result.
                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        i.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
                        i.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                        Log.d("salesOption", "Type: " + _selSalesGuid);
                        startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        finish();
                    }
                }
                else if(salesOptionIDValue.equals(individualStockEntriesValue)){
                    Intent i = new Intent(this, InventoryOnHandList.class);
                    String s = getResources().getStringArray(R.array.array_salesoption_title)[1];
                    i.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[1]);
                    DataSetter.setR1C0(1);
                    i.putExtra("sales_flag", "sales_flag");
                    i.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
                    i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    i.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                    i.putExtra("_selSalesGuid", _selSalesGuid);
                    startActivity(i);
                }
                else if(salesOptionIDValue.equals(productListValue)){
                    Intent intent = new Intent(this, Products.class);
                    intent.putExtra("sales_flag", "sales_flag");
                    intent.putExtra("_selSalesGuid", _selSalesGuid);
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    intent.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
                    intent.putExtra("salesItems", "salesItems");

                    startActivity(intent);
                }
            }
        }

        // Scan button: from API 23 the runtime camera permission is checked first. Below that, the
        // camera scanner opens only when neither the N5 service nor the N5 platform is available.
        // With either present, the user is told to press the dock button, whose result arrives
        // through barcodeDataComplete. If the N5 checks throw, the camera scanner opens.
        if((v.equals(im_scan)) || (v.equals(scan))) {
            if (Build.VERSION.SDK_INT >= 23) {
                getPermissionForCamera();
            }
            else {
                try {
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    } else {
                        Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adv, View v, int position, long id) {
        // Closed-order lists are read-only, so a tap only logs.
        if (getIntent().hasExtra("CloseSalesOrders")) {
            Log.i("ListClick ", " Do Nothing: ");
        } else {
            // Opens the line-item editor for the tapped row. The row's GUID and ProductGUID are
            // looked up by list position, which works because the adapter draws arRowDatas in the
            // same order.
            String _selSalesItemGuid = arRowDatas.get(position).getm_ID();
            Intent intent = new Intent(this, AddSalesOrderLineItem.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("_selSalesItemGuid", _selSalesItemGuid);
            intent.putExtra("editModeSalesItems","editModeSalesItems");
            intent.putExtra("edit_mode1", "edit_mode1");
            String rowDataVal = arRowDatas.get(position).getLotNumber();
            System.out.println("111111111111111111111111111111111111111 "+ arRowDatas.get(position).getLotNumber());
            intent.putExtra("_selSalesGuid",_selSalesGuid);
            intent.putExtra("ProductGUID", arRowDatas.get(position).getmR1C8());

            String productTypeValue = null;
            // Reads ProductType of the active product; "2" adds the "compositeProduct" extra. In
            // sub-product mode, the "cpSubProduct" extra is passed on as well.
            Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + arRowDatas.get(position).getmR1C8() + "' AND ActiveStatus = '1' ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int i1 = 0; i1 < cur1.getCount(); i1++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }

            if (cur1 != null) {
                cur1.close();
            }
            if (productTypeValue != null) {
                if (productTypeValue.equals("2")) {
                    intent.putExtra("compositeProduct", "compositeProduct");
                }
            }
            if (getIntent().hasExtra("cpSubProduct")) {
                intent.putExtra("cpSubProduct", "cpSubProduct");
            }

            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returning from the app settings screen: if the camera is now granted, the scan starts as
        // in onClick, choosing the camera scanner or the dock prompt by N5 availability.
        if (requestCode == REQUEST_PERMISSION_SETTING ) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                try {
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    } else {
                        Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }

            }
        }
        else if (requestCode != 0 && resultCode != RESULT_CANCELED)
        {

            // Camera scan result: the scanned code is the result Intent's data string. From here
            // the branching mirrors callBarCodeScanner. Inventory options need an inventory entry;
            // other options open the line-item editor for a published, saleable, enabled product;
            // an unknown code offers to create a product.
            barcode_obtained= intent.getDataString();
            String pGUid=checkSkuExistence(barcode_obtained);
            if(selcetedSaleOption!=null) {
                if (selcetedSaleOption.equalsIgnoreCase("InventoryItems") || selcetedSaleOption.equalsIgnoreCase("InventoryOnHand")) {
                    if (!pGUid.equalsIgnoreCase("")) {
                        String invItmGUID=checkProductExistenceInInventory(pGUid);
                        if(!invItmGUID.equalsIgnoreCase("")) {
                            Intent i = new Intent(this, InventoryOnHandList.class);

                            if(selcetedSaleOption!=null){
                                if (selcetedSaleOption.equalsIgnoreCase("InventoryOnHand")) {
                                    i.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[0]);
                                    DataSetter.setR1C0(0);
                                }
                                else if (selcetedSaleOption.equalsIgnoreCase("InventoryItems")) {
                                    i.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[1]);
                                    DataSetter.setR1C0(1);
                                }
                            }

                            i.putExtra("sales_flag", "sales_flag");
                            i.putExtra("_selSalesGuid", _selSalesGuid);
                            i.putExtra("_selProductGUID", pGUid);
                            startActivity(i);
                            finish();
                        } else {
                            // The product is known but has no inventory; the same three flags gate
                            // the offer to create inventory.
                            Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid +"'");
                            if(cur!=null) {
                                if (cur.getCount() > 0) {
                                    if(cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("CanSale")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("IsDisabled")).equalsIgnoreCase("0")) {
                                        if (cur != null) {
                                            cur.close();
                                        }
                                        showDialogToAddInventory(pGUid);
                                    } else {
                                        Toast.makeText(SalesItems.this, "Product already exists. Please enable, make it publish and 'isSaleable' before selling.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            if(cur!=null){
                                cur.close();
                            }
                        }
                    } else{
                        showDialogToAddProduct(barcode_obtained);
                    }
                } else {
                    if (!pGUid.equalsIgnoreCase("")) {
                        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid+"'");
                        if(cur!=null) {
                            if (cur.getCount() > 0) {
                                if(cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("CanSale")).equalsIgnoreCase("1") && cur.getString(cur.getColumnIndex("IsDisabled")).equalsIgnoreCase("0")) {
                                    if (cur != null) {
                                        cur.close();
                                    }
                                    Intent i = new Intent(this, AddSalesOrderLineItem.class);
                                    i.putExtra("_selProductGUID", pGUid);
                                    i.putExtra("_selSalesGuid", _selSalesGuid);
                                    i.putExtra("edit_mode1", "edit_mode1");
                                    Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + pGUid + "' AND ActiveStatus = '1' ");
                                    if (cur1 != null && cur1.getCount() > 0) {
                                        for (int i1 = 0; i1 < cur1.getCount(); i1++) {
                                            productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                                        }
                                    }

                                    if (cur1 != null) {
                                        cur1.close();
                                    }
                                    // ProductType "2" marks a composite product for the editor.
                                    if (productTypeValue != null) {
                                        if (productTypeValue.equals("2")) {
                                            i.putExtra("compositeProduct", "compositeProduct");
                                        }
                                    }
                                    startActivity(i);
                                    finish();
                                }
                                else{
                                    if(!cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1")){
                                        Toast.makeText(SalesItems.this, "Product already exists. Please publish it before ordering.", Toast.LENGTH_LONG).show();
                                    }
                                    else if(!cur.getString(cur.getColumnIndex("CanSale")).equalsIgnoreCase("1")){
                                        Toast.makeText(SalesItems.this, "Product already exists. Please publish it before ordering.", Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        Toast.makeText(SalesItems.this, "Product already exists. Please enable, make it publish and 'isSaleable' before selling.", Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                        }
                        if(cur!=null){
                            cur.close();
                        }

                    } else {
                        showDialogToAddProduct(barcode_obtained);
                    }
                }
            }

        }
    }

    /**
     * Matches the scanned text exactly against Product.ProductNumber and returns the ProductGUID
     * of the cursor's row, or "" when no row matches. Inactive and disabled products match too;
     * the callers check the flags afterwards.
     */
    private String checkSkuExistence(String sku){
        String productGUID="";

        Cursor cur_product = DBAdapter.getAllRows("Product", "ProductNumber ='" + sku + "'");
        if (cur_product != null && cur_product.getCount() > 0) {
            productGUID = cur_product.getString(cur_product.getColumnIndex("ProductGUID"));
        }

        if(cur_product!=null){
            cur_product.close();
        }

        return productGUID;
    }

    /**
     * Returns the InventoryItemGUID of an InventoryItems row for the product, or "" when it has
     * none; callers test only whether the result is empty.
     */
    private String checkProductExistenceInInventory(String scannedProductGUID) {
        String invItmGUID="";

        Cursor cur_invItm = DBAdapter.getAllRows("InventoryItems", "ProductGUID ='" + scannedProductGUID+ "'");
        if (cur_invItm != null && cur_invItm.getCount() > 0) {
            invItmGUID = cur_invItm.getString(cur_invItm.getColumnIndex("InventoryItemGUID"));
        }

        if(cur_invItm!=null){
            cur_invItm.close();
        }

        return invItmGUID;

    }

    /**
     * Confirmation dialog that cannot be cancelled. Yes shows the order number, opens AddProduct
     * with the order GUID and the scanned code, and finishes this screen. No only closes the
     * dialog.
     */
    private void showDialogToAddProduct(String skuCode){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("This product is not available in your product list, would you like to add this product in the product list?");
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        Toast.makeText(SalesItems.this, "Your SO  Number("+OrderNumber+") have been saved", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(SalesItems.this, AddProduct.class);
                        i.putExtra("_selSalesGuid", _selSalesGuid);
                        i.putExtra("barcode_obtained", skuCode);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Confirmation for a known product that has no inventory. Yes re-reads the product and opens
     * AddInventory for this order only when IsPublished is "1"; otherwise a toast asks for
     * publishing first.
     */
    private void showDialogToAddInventory(final String ProdGuid){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("Scanned SKU does not match with existing Inventory.Do you want to add new Inventory first?");
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + ProdGuid+"'");
                        if(cur!=null) {
                            if (cur.getCount() > 0) {
                                if(cur.getString(cur.getColumnIndex("IsPublished")).equalsIgnoreCase("1")) {
                                    if (cur != null) {
                                        cur.close();
                                    }
                                    Intent i = new Intent(SalesItems.this, AddInventory.class);
                                    i.putExtra("_selSalesGuid", _selSalesGuid);
                                    i.putExtra("_selProductGUID", ProdGuid);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Toast.makeText(SalesItems.this, "Please publish product before adding it to Inventory.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        if(cur!=null){
                            cur.close();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        builder.show();
    }


    /**
     * Uploads this order's data in sequence on a background thread: the sales order, its status
     * log, the inventory item of each line sold from inventory, and each transaction log row of
     * the order. Every call passes the stored "systemUserID" preference, with "0" as the default.
     * Each call's result replaces syncType, and doInBackground returns true whatever the calls
     * return.
     */
    private class SyncSalesANDInventoryAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean>  {

        private String Error = null;

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Boolean doInBackground(String... url)
        {
            com.cyreto.webservices.JsonResponse syncType = null;

            syncType=new WebService(SalesItems.this).syncSales(_selSalesGuid, PreferenceConnector.readString(SalesItems.this, "systemUserID", "0"));
            syncType=new WebService(SalesItems.this).syncOrderStatusLogByGUID(_selSalesGuid, PreferenceConnector.readString(SalesItems.this, "systemUserID", "0"));

            // Only lines with SaleUsingInventory "1" have an inventory item to upload; the GUID
            // comes from the line's InventoryItemGUID.
            Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + _selSalesGuid+"'");
            if(cur!=null) {
                if (cur.getCount() > 0) {
                    for (int i = 0; i < cur.getCount(); i++) {
                        if(cur.getString(cur.getColumnIndex("SaleUsingInventory"))!=null && cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {
                            syncType = new WebService(SalesItems.this).syncInventoryItemsByGUID(cur.getString(cur.getColumnIndex("InventoryItemGUID")), PreferenceConnector.readString(SalesItems.this, "systemUserID", "0"));
                        }
                        cur.moveToNext();
                    }
                }
            }
            if(cur!= null){
                cur.close();
            }

            // Each TransactionLog row recorded for the order is uploaded separately by its
            // TransLogGUID.
            Cursor curtransLog = DBAdapter.getAllRows("TransactionLog", "SalesOrderGUID = '" + _selSalesGuid+"'");
            if(curtransLog!=null) {
                if (curtransLog.getCount() > 0) {
                    for (int i = 0; i < curtransLog.getCount(); i++) {
                        syncType = new WebService(SalesItems.this).syncTransactionLogByGUID(curtransLog.getString(curtransLog.getColumnIndex("TransLogGUID")), PreferenceConnector.readString(SalesItems.this, "systemUserID", "0"));
                        curtransLog.moveToNext();
                    }
                }
            }
            if(curtransLog!= null){
                curtransLog.close();
            }

            return true;
        }
        @Override
        protected void onPostExecute(Boolean result)
        {
            try {
                // After the uploads, the error log is pushed when the device is online; exceptions
                // here are printed and ignored.
                if (new NetInfo(SalesItems.this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(SalesItems.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the rows off the main thread behind a progress dialog that blocks input, then shows
     * either the list or the empty-state table.
     */
    private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {

        private String Error = null;
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute()
        {
            // The user cannot dismiss the dialog; onPostExecute dismisses it. If show throws, the
            // exception is printed and the load continues.
            mProgressDialog = new ProgressDialog(SalesItems.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            try{
                mProgressDialog.show();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... url)
        {
            // The sale option is read here, on the background thread, before the rows are built.
            // It stays in selcetedSaleOption for the scan and add handlers.
            selcetedSaleOption= DBAdapter.getSaleOPtion();
            arRowDatas = new ArrayList<RowData>();
            arRowDatas.clear();
            // getAllValues returns a new list, which replaces the one created just above.
            arRowDatas = getAllValues();

            return true;
        }
        @Override
        protected void onPostExecute(Boolean result)
        {
            if (Error != null)
                if (!result)
                    Toast.makeText(SalesItems.this, Error,
                            Toast.LENGTH_LONG).show();

            // The list is shown only if at least one row has a usable product name: not null, not
            // empty, and not equal to the fixed GUID text in the test. Otherwise the empty-state
            // table is shown, including when rows exist but none qualifies.
            if(arRowDatas!=null) {
                if (arRowDatas.size()>0)
                {
                    boolean hasValidRow=false;
                    for(int i=0;i<arRowDatas.size();i++)
                    {
                        String pName =arRowDatas.get(i).getmR1C1();

                        if(pName!=null && !pName.equalsIgnoreCase("") && !pName.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                            hasValidRow=true;
                        }
                    }
                    if(hasValidRow) {
                        sales_item_list.setVisibility(View.VISIBLE);
                        rec_not_found.setVisibility(View.GONE);
                        // A new adapter is built on each load over the same list object held in
                        // arRowDatas, so positions in onItemClick match what is drawn.
                        adapterOfItemList = new AdapterOfItemList(SalesItems.this, arRowDatas);
                        adapterOfItemList.notifyDataSetChanged();
                        sales_item_list.setAdapter(adapterOfItemList);
                    }
                    else{
                        sales_item_list.setVisibility(View.GONE);
                        rec_not_found.setVisibility(View.VISIBLE);
                    }

                }else {
                    sales_item_list.setVisibility(View.GONE);
                    rec_not_found.setVisibility(View.VISIBLE);
                }

            }else {
                sales_item_list.setVisibility(View.GONE);
                rec_not_found.setVisibility(View.VISIBLE);

            }

            // The dialog is dismissed after the views are updated; then the error log is pushed
            // when online.
            mProgressDialog.dismiss();
            try {
                if (new NetInfo(SalesItems.this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(SalesItems.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one OrderStatusLog row for this order, with OrderTypeID "2" and OrderStatusID from
     * closeStatus, and dates from CommonMethods.dateTimeToSave. Nothing is written when the
     * SalesOrder row does not exist. A new random GUID identifies the row, while OrderStatusLogID
     * "0" and SyncStatus "0" are set the way the other inserts in this class set them.
     */
    private void checkInsertOrderStatusLogForCloseSale() {

        Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + _selSalesGuid+"'");
        if(cur!=null){
            if(cur.getCount()>0){
                ContentValues cv = new ContentValues();
                cv.put("OrderStatusLogID", "0");
                cv.put("OrderStatusLogGUID", UUID.randomUUID().toString());
                cv.put("OrderGUID", _selSalesGuid);
                cv.put("OrderTypeID", "2");
                cv.put("OrderStatusID", closeStatus);
                cv.put("StatusDate", cm.dateTimeToSave());
                cv.put("Comment", "");
                cv.put("ModifiedOn", cm.dateTimeToSave());
                cv.put("DownloadOn", "");
                cv.put("SyncStatus", "0");
                cv.put("ActiveStatus", "1");

                DBAdapter.insertRow("OrderStatusLog", cv);
            }
        }
        if(cur!=null){
            cur.close();
        }
    }

    /**
     * Marks the order closed and ships every line in full. The order row gets closeStatus,
     * IsClosed "1" and ClosedOn, and each line's QuantityShipped is set to its QuantitySold. Lines
     * sold from inventory also reduce their inventory item and log the change; other lines are
     * only logged. Each line's user-trans row gets QuantityShipped equal to that row's own
     * QuantitySold.
     */
    private void closeSales() {

        ContentValues cv = new ContentValues();
        cv.put("CurrentOrderStatusID", closeStatus);
        cv.put("IsClosed", "1");
        // ClosedOn and ModifiedOn each come from a separate dateTimeToSave call.
        cv.put("ClosedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("ModifiedBy", PreferenceConnector.readString(this, "systemUserID", "0"));
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");

        DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = '" + _selSalesGuid+"'");

        // Iterates every line item of the order; no ActiveStatus filter is applied.
        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + _selSalesGuid+"'");
        if(cur!=null) {
            if (cur.getCount() > 0) {
                for (int i = 0; i < cur.getCount(); i++) {
                    String qty=cur.getString(cur.getColumnIndex("QuantitySold"));
                    ContentValues cv1 = new ContentValues();
                    cv1.put("CurrentItemOrderStatusID", closeStatus);
                    cv1.put("QuantityShipped", qty);
                    cv1.put("ModifiedBy", PreferenceConnector.readString(this, "systemUserID", "0"));
                    cv1.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
                    cv1.put("SyncStatus", "0");
                    // This update must come before the logging below, because saveTransLog
                    // re-reads the line and records its QuantityShipped as the transaction
                    // quantity.
                    DBAdapter.updateAllRow("SalesOrderLineItems", cv1, "SalesOrderLineItemGUID = '" + cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")) + "'");

                    if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null && cur.getString(cur.getColumnIndex("SaleUsingInventory")).equals("1")) {
                        ModifyInventoryOnSalesClose(cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")), cur.getString(cur.getColumnIndex("InventoryItemGUID")), qty);
                        // _selInvItmGUID keeps the inventory item of the last inventory line
                        // processed.
                        _selInvItmGUID = cur.getString(cur.getColumnIndex("InventoryItemGUID"));
                    } else {
                        // Lines not sold from inventory are logged with an empty inventory GUID
                        // and empty quantities.
                        saveTransLog(cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")), "", "", "");
                    }

                    // The user-trans row is the one behind the QtyInSelUnit shown in the list;
                    // shipping in full copies its own QuantitySold into QuantityShipped.
                    Cursor CurTrans = DBAdapter.getAllRows("SalesOrderLineItemUserTrans", "SalesOrderLineItemUserTransGUID = '" + cur.getString(cur.getColumnIndex("SalesOrderLineItemUserTransGUID")) + "'");
                    if(CurTrans!=null) {
                        if (CurTrans.getCount() > 0) {
                            String qtyTrans = CurTrans.getString(CurTrans.getColumnIndex("QuantitySold"));
                            ContentValues cv2 = new ContentValues();
                            cv2.put("QuantityShipped", qtyTrans);
                            cv2.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
                            cv2.put("SyncStatus", "0");

                            DBAdapter.updateAllRow("SalesOrderLineItemUserTrans", cv2, "SalesOrderLineItemUserTransGUID = '" + cur.getString(cur.getColumnIndex("SalesOrderLineItemUserTransGUID")) + "'");

                        }
                    }

                    if(CurTrans!=null){
                        CurTrans.close();
                    }
                    cur.moveToNext();
                }
            }
        }
        if(cur!= null){
            cur.close();
        }
    }

    /**
     * Moves the shipped quantity out of an inventory item's sold and on-hand totals into its
     * shipped total, then logs the before and after on-hand values. Example: QuantitySoldShipped
     * 2, QuantitySold 5, QuantityOnHand 10 and 3 shipped give 5, 2 and 7. Arithmetic uses
     * CommonMethods.addDecimal and subDecimal on the text values. Nothing happens when the item
     * row is missing.
     */
    private void ModifyInventoryOnSalesClose(String salesItmGuid, String invItmGuid, String QtyShipped){

        Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + invItmGuid+"'");
        String newShipped="",newSalesNotShipped="",newQtyOnHand="";

        if(cur!=null) {
            if (cur.getCount() > 0) {
                String oldShipped=cur.getString(cur.getColumnIndex("QuantitySoldShipped"));
                String oldSalesNotShipped=cur.getString(cur.getColumnIndex("QuantitySold"));
                String OldQtyOnHand=cur.getString(cur.getColumnIndex("QuantityOnHand"));

                // A blank old shipped total becomes the shipped quantity itself. A blank sold or
                // on-hand value is written back as an empty string, because the new values start
                // as "".
                if(oldShipped!=null && !oldShipped.trim().equalsIgnoreCase("")){
                    newShipped=cm.addDecimal(oldShipped, QtyShipped);
                }else{
                    newShipped=QtyShipped;
                }
                if(oldSalesNotShipped!=null && !oldSalesNotShipped.trim().equalsIgnoreCase("")){
                    newSalesNotShipped=cm.subDecimal(oldSalesNotShipped, QtyShipped);
                }
                if(OldQtyOnHand!=null && !OldQtyOnHand.trim().equalsIgnoreCase("")){
                    newQtyOnHand=cm.subDecimal(OldQtyOnHand, QtyShipped);
                }

                ContentValues cv1 = new ContentValues();
                cv1.put("QuantitySold", newSalesNotShipped);
                cv1.put("QuantitySoldShipped", newShipped);
                cv1.put("QuantityOnHand", newQtyOnHand);
                cv1.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
                cv1.put("SyncStatus", "0");

                DBAdapter.updateAllRow("InventoryItems", cv1, "InventoryItemGUID = '" + invItmGuid+"'");

                // Called after the update, so saveTransLog finds the reduced on-hand value in the
                // table and uses OldQtyOnHand for this item instead.
                saveTransLog(salesItmGuid, invItmGuid, OldQtyOnHand, newQtyOnHand);

            }
        }
    }


    /**
     * Inserts one TransactionLog row for a sales line, with TransType "3" and TransActionType "1".
     * For inventory lines it records the product's on-hand total across its inventory items before
     * the transaction, the line's QuantityShipped, and the item's own before and after quantities.
     * Other lines leave the inventory fields empty. Prices, unit and product come from the line
     * row; user, device and time come from preferences and CommonMethods.
     */
    public void saveTransLog(String SalesitmGuid, String InvitmGuid, String oldAvlQuantity, String newAvlQuantity) {
        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = '" + SalesitmGuid+"'");
        String totalOnHandBefrTrans="0",totalOnHandAftrTrans="";

        // Each call creates a new row with a random GUID and TransLogID "0".
        String transLogGuid = UUID.randomUUID().toString();
        ContentValues cv = new ContentValues();
        cv.put("TransLogID", "0");
        cv.put("TransLogGUID", transLogGuid);
        cv.put("TransType", "3");

        // The branch follows the line's stored SaleUsingInventory, not whether an inventory GUID
        // was passed in.
        if(cur.getString(cur.getColumnIndex("SaleUsingInventory"))!=null && cur.getString(cur.getColumnIndex("SaleUsingInventory")).equals("1")){

            // Sums QuantityOnHand over every inventory item of the product. For the item being
            // sold, the table already holds the reduced value, so oldAvlQuantity is added instead.
            // Example: this item was 10 (now 7) and another item holds 5, giving a before-total of
            // 15. Blank quantities on other items are skipped.
            Cursor curtotalOnHand = DBAdapter.getAllRows("InventoryItems", "ProductGUID = '" + cur.getString(cur.getColumnIndex("ProductGUID"))+"'");//get all Inventory entries
            if(curtotalOnHand!=null) {
                if (curtotalOnHand.getCount() > 0) {
                    for (int i = 0; i < curtotalOnHand.getCount(); i++) {
                        if(!curtotalOnHand.getString(curtotalOnHand.getColumnIndex("InventoryItemGUID")).equalsIgnoreCase(InvitmGuid)){
                            if(curtotalOnHand.getString(curtotalOnHand.getColumnIndex("QuantityOnHand"))!=null && !curtotalOnHand.getString(curtotalOnHand.getColumnIndex("QuantityOnHand")).trim().equalsIgnoreCase("")){
                                totalOnHandBefrTrans=cm.addDecimal(totalOnHandBefrTrans,curtotalOnHand.getString(curtotalOnHand.getColumnIndex("QuantityOnHand")));
                            }
                        } else{
                            totalOnHandBefrTrans=cm.addDecimal(totalOnHandBefrTrans,oldAvlQuantity);
                        }
                        if(curtotalOnHand.getString(curtotalOnHand.getColumnIndex("QuantityOnHand"))!=null && !curtotalOnHand.getString(curtotalOnHand.getColumnIndex("QuantityOnHand")).trim().equalsIgnoreCase("")){
                            totalOnHandAftrTrans=cm.addDecimal(totalOnHandBefrTrans,curtotalOnHand.getString(curtotalOnHand.getColumnIndex("QuantityOnHand")));
                        }
                        curtotalOnHand.moveToNext();
                    }
                }
            }

            cv.put("TransActionType","1");
            cv.put("IsTrackSaleByInventory", cur.getString(cur.getColumnIndex("SaleUsingInventory")));
            cv.put("InventoryItemGUID", cur.getString(cur.getColumnIndex("InventoryItemGUID")));
            cv.put("AvailableQuantityBeforeTrans", totalOnHandBefrTrans);
            cv.put("TransQuantity", cur.getString(cur.getColumnIndex("QuantityShipped")));
            cv.put("TotalQuantityAfterTrans", totalOnHandAftrTrans);
            cv.put("ItemAvlQtyBeforeTrans", oldAvlQuantity);
            cv.put("ItemAvlQtyAfterTrans", newAvlQuantity);

        }else{
            cv.put("TransActionType","1");
            cv.put("IsTrackSaleByInventory", cur.getString(cur.getColumnIndex("SaleUsingInventory")));
            cv.put("InventoryItemGUID", "");
            cv.put("AvailableQuantityBeforeTrans", "");
            cv.put("TransQuantity", cur.getString(cur.getColumnIndex("QuantityShipped")));
            cv.put("TotalQuantityAfterTrans","");
        }


        // These fields are written for every line, whether or not it was sold from inventory.
        cv.put("ProductGUID", cur.getString(cur.getColumnIndex("ProductGUID")));
        cv.put("SalesOrderGUID", _selSalesGuid);
        cv.put("SalesOrderLineItemGUID", cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
        cv.put("UnitPurchasePrice", cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
        cv.put("UnitSalePrice", cur.getString(cur.getColumnIndex("UnitSalePrice")));
        cv.put("UnitGUID", cur.getString(cur.getColumnIndex("UnitGUID")));
        cv.put("UnitID", "");

        cv.put("TransDate", cm.dateTimeToSave());
        // TransByUserID defaults to "" when the preference is missing, while the other writes in
        // this class default to "0".
        cv.put("TransByUserID", PreferenceConnector.readString(this, "systemUserID", ""));
        cv.put("TransLocationTypeID", "");
        cv.put("TransDeviceID", cm.getDeviceID());
        cv.put("TransDeviceTypeID", "2");

        cv.put("DownloadOn","");
        cv.put("SyncStatus","0");
        cv.put("ActiveStatus","1");

        DBAdapter.insertRow("TransactionLog", cv);
    }


    /**
     * Chooses the close status from a SalesOrder row. A non-blank IsPickup gives "5" when it is
     * "0" and "7" otherwise. With IsPickup blank, CurrentOrderStatusID "3", "4" or "5" gives "5",
     * and "6" or "7" gives "7"; any other case returns "0". Example: IsPickup null and status "4"
     * return "5". The cursor must sit on the order row and include both columns.
     */
    private String checkAndGetCloseStatusForClose(Cursor cur) {
        String closeStatus="0";
        String shipType=cur.getString(cur.getColumnIndex("IsPickup"));
        String currentStatus=cur.getString(cur.getColumnIndex("CurrentOrderStatusID"));
        if(shipType!=null && !shipType.trim().equalsIgnoreCase("")){
            if(shipType.equalsIgnoreCase("0")){
                closeStatus="5";
            }else{
                closeStatus="7";
            }
        }else{
            if(currentStatus.equalsIgnoreCase("3") || currentStatus.equalsIgnoreCase("4") ||currentStatus.equalsIgnoreCase("5")){
                closeStatus="5";
            }else if(currentStatus.equalsIgnoreCase("6") || currentStatus.equalsIgnoreCase("7")){
                closeStatus="7";
            }
        }

        return closeStatus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            ret = true;
        }
        return ret;
    }

    /**
     * Shows or hides the help item; does nothing until onCreateOptionsMenu has stored the menu.
     */
    private void isMenuAddSalesEnable(boolean flag) {
        if(menu!=null){
            MenuItem item_add=menu.findItem(R.id.action_help);
            if(item_add!=null){
                item_add.setVisible(flag);
            }}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu so isMenuAddSalesEnable can toggle the help item later; the item is made
        // visible each time the menu is created.
        this.menu=menu;
        getMenuInflater().inflate(R.menu.help_menu, menu);
        isMenuAddSalesEnable(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item and the help item are handled here; any other item goes to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                backClick();
                break;
            case R.id.action_help:
                menuHelpSales();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Opens help at the "AddEditSalesOrder" section.
     */
    private void menuHelpSales() {
        Intent intent = new Intent(this,HelpDetails.class);
        intent.putExtra("SectionName","AddEditSalesOrder");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // allgranted ends true only when every result is granted. An empty result array, which the
        // platform returns when the request is interrupted, leaves it false.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            // Granted: the scan starts the same way as in onClick. Denied with a rationale
            // available: a dialog offers to ask again. Denied without a rationale, for example
            // after the user chose not to be asked again: only toasts are shown.
            if (allgranted) {
                try {
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    }
                    else
                    {
                        Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This app needs Camera permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(SalesItems.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                Toast.makeText(getBaseContext(),"If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission",Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(getBaseContext(),"Unable to get Permission",Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(),"If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Gets the camera permission, then starts a scan. Without the grant there are three routes: a
     * rationale dialog that asks again, a dialog that opens the app's settings page when a request
     * was made before, or a direct system request. Example: on the first call there is no
     * rationale and the flag is false, so the system dialog appears and the flag is set. If the
     * user then blocks further prompts, the next call finds no rationale and the flag true, and
     * offers the settings page.
     */
    public void getPermissionForCamera(){
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(SalesItems.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs  Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Marks that the settings page was opened, so onPostResume can start the
                        // scan once the user returns with the grant. The settings result also
                        // comes back to onActivityResult under REQUEST_PERMISSION_SETTING.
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
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }
            // The flag is stored after whichever of the three routes ran, so any later call
            // without a grant and without a rationale goes to the settings dialog.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            // Already granted: the camera scanner opens unless the N5 service or platform is
            // present, in which case the user is told to use the dock button.
            try {
                if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }
                else
                {
                    Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                }
            }catch (Exception e)
            {
                Intent in = new Intent(this, BarcodeScanner.class);
                startActivityForResult(in, REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // When the user returns from the settings page with the camera granted, the scan starts
        // here, with the same N5 check as the other entry points.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                try {
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    }
                    else
                    {
                        Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }
            }
        }
    }


    /**
     * Draws one sales line per row from the RowData list. getView inflates a new layout on every
     * call and ignores the recycled view, so each row's listeners and images start fresh. Each
     * time a row is drawn it also queries the database for product type, lot number, expiry date,
     * category and image.
     */
    public class AdapterOfItemList extends BaseAdapter {

        private Context context;
        ViewHolderClass holder;
        private LayoutInflater mInflater;
        private ArrayList<RowData> aRowDatas = new ArrayList<RowData>();
        /**
         * Keeps the caller's list object rather than a copy, so it draws exactly the list held in
         * arRowDatas when the adapter was built.
         */
        public AdapterOfItemList(Context context,ArrayList<RowData> aRowDatas){
            this.context=context;
            this.aRowDatas = aRowDatas;
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return aRowDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row; onItemClick reads arRowDatas
            // directly instead of calling this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // The recycled view is not reused. The holder is created, tagged and read back on the
            // same new view, so it carries nothing between calls.
            view=mInflater.inflate(R.layout.list_sales_line_item_list, null);
            holder=new ViewHolderClass();

            holder.tv_item_name=(TextView)view.findViewById(R.id.tv_item_name);
            holder.tv_expiry_date=(TextView)view.findViewById(R.id.tv_expiry_date);
            holder.tv_qty=(TextView)view.findViewById(R.id.tv_qty);
            holder.tv_sku=(TextView)view.findViewById(R.id.tv_sku);
            holder.tv_tot_total=(TextView)view.findViewById(R.id.tv_tot_total);
            holder.tv_tot_pp=(TextView)view.findViewById(R.id.tv_tot_pp);
            holder.tv_tot_sp=(TextView)view.findViewById(R.id.tv_tot_sp);
            holder.tv_category=(TextView)view.findViewById(R.id.tv_category);
            holder.tv_lotNumber=(TextView)view.findViewById(R.id.tv_listSalesLineItemList_LotNumber);
            holder.tv_back_order_label=(TextView)view.findViewById(R.id.tv_back_order_label);
            holder.tv_so_item_note_text=(TextView)view.findViewById(R.id.tv_so_item_note_text);

            holder.im_currency_pp=(ImageView) view.findViewById(R.id.im_currency_pp);
            holder.im_currency_sp=(ImageView) view.findViewById(R.id.im_currency_sp);
            holder.im_tot_total=(ImageView) view.findViewById(R.id.im_tot_total);
            holder.img_product=(ImageView) view.findViewById(R.id.img_product);
            holder.inv_trak=(ImageView) view.findViewById(R.id.inv_trak);
            holder.cp_icon=(ImageView) view.findViewById(R.id.cp_icon);
            // The expiry text starts visible only when the expiry setting is "true" and the sale
            // option is "InventoryItems"; the expiry block below may still hide it.
            if(new CommonMethods(SalesItems.this).getExpiryDateSettings().equals("true") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
                holder.tv_expiry_date.setVisibility(View.VISIBLE);
            else
                holder.tv_expiry_date.setVisibility(View.GONE);

            view.setTag(holder);

            holder=(ViewHolderClass)view.getTag();
            // Each text is set only when its row value is non-null; otherwise the layout's default
            // text remains.
            if(aRowDatas.get(position).getmR1C1()!=null) {
                holder.tv_item_name.setText(aRowDatas.get(position).getmR1C1());
            }

            // The quantity is followed by the unit name looked up from the row's TransUnitGUID,
            // giving text like "Qty: " plus quantity plus the unit name.
            if(aRowDatas.get(position).getmR1C2()!=null) {
                String qunitguid=new CommonMethods(SalesItems.this).getUnitbyUnitGUID(aRowDatas.get(position).getmR1C3());
                holder.tv_qty.setText("Qty: "+aRowDatas.get(position).getmR1C2() +" " + qunitguid);
            }

            if(aRowDatas.get(position).getmR1C4()!=null) {
                holder.tv_tot_pp.setText(aRowDatas.get(position).getmR1C4());
            }
            if(aRowDatas.get(position).getmR1C5()!=null) {
                holder.tv_tot_sp.setText(aRowDatas.get(position).getmR1C5());
            }
            if(aRowDatas.get(position).getmR1C6()!=null) {
                holder.tv_sku.setText("SKU: "+aRowDatas.get(position).getmR1C6());
            }

            // Back-order label: hidden in the "Product" sale option and when the back-order
            // setting is not "1". Otherwise it is shown as "( BO: n)" only when the back-order
            // value is non-empty and not "0.000000000"; if not, it keeps its layout visibility.
            // Any exception hides it.
            try {
                if(!DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                    if(new CommonMethods(SalesItems.this).getBackOrderSettings().equals("1")) {
                        if (aRowDatas.get(position).getmR1C2119() != null && !aRowDatas.get(position).getmR1C2119().equals("0.000000000") && !aRowDatas.get(position).getmR1C2119().equals("")) {
                            holder.tv_back_order_label.setVisibility(View.VISIBLE);
                        if (aRowDatas.get(position).getmR1C2119() != null)
                                holder.tv_back_order_label.setText("( BO: " + aRowDatas.get(position).getmR1C2119()+")");
                        }
                    } else {
                        holder.tv_back_order_label.setVisibility(View.GONE);
                    }
                }else {
                    holder.tv_back_order_label.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                holder.tv_back_order_label.setVisibility(View.GONE);
            }

            // Lot number: shown only when the lot-display setting is "true" or empty,
            // DBAdapter.getLotNumberByDB finds a lot for the row's InventoryItemGUID, and the sale
            // option is "InventoryItems". lotNumberFlag ends up holding the lot of the last row
            // drawn.
            if (aRowDatas.get(position).getLotNumber() != null){
                if(new CommonMethods(SalesItems.this).getLotNumberDisplaySettings().equals("true") || new CommonMethods(SalesItems.this).getLotNumberDisplaySettings().equals("") || new CommonMethods(SalesItems.this).getLotNumberDisplaySettings()==null){
                    if (!(DBAdapter.getLotNumberByDB(aRowDatas.get(position).getLotNumber()) == null)) {
                        if(new CommonMethods(SalesItems.this).getLotNumberDisplaySettings().equals("true") || new CommonMethods(SalesItems.this).getLotNumberDisplaySettings().equals("") || new CommonMethods(SalesItems.this).getLotNumberDisplaySettings()==null) {
                            if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")){
                                holder.tv_lotNumber.setVisibility(View.VISIBLE);}
                            else{
                                holder.tv_lotNumber.setVisibility(View.GONE);
                            }

                        holder.tv_lotNumber.setText("Lot# : " + DBAdapter.getLotNumberByDB(aRowDatas.get(position).getLotNumber()));
                        lotNumberFlag=DBAdapter.getLotNumberByDB(aRowDatas.get(position).getLotNumber());
                        }
                    }else {
                        holder.tv_lotNumber.setVisibility(View.GONE);
                    }
                    System.out.println("2222222222222222222222222222222222222222222222222 "+ aRowDatas.get(position).getLotNumber());
                }else {
                    holder.tv_lotNumber.setVisibility(View.GONE);
                }
            }else {
                holder.tv_lotNumber.setVisibility(View.GONE);
            }

            // Expiry date: resolved from the row's InventoryItemGUID. In mode "1" the value goes
            // through CommonMethods.showDateSpecificTimeZoneExpDate, falling back to the raw text
            // if that throws. expiryDateFlag keeps the value of the last row drawn.
            if(aRowDatas.get(position).getExpiryDate()!=null){
                if(DBAdapter.getExpiryDateByDB(aRowDatas.get(position).getExpiryDate())!=null && !DBAdapter.getExpiryDateByDB(aRowDatas.get(position).getExpiryDate()).contains("53") && !DBAdapter.getExpiryDateByDB(aRowDatas.get(position).getExpiryDate()).equals("")){
                    if(new CommonMethods(SalesItems.this).getExpiryDateSettings().equals("true") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                        holder.tv_expiry_date.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.tv_expiry_date.setVisibility(View.GONE);
                    }

                    String expValue = DBAdapter.getExpiryDateByDB(aRowDatas.get(position).getExpiryDate());
                    // Removes the midnight time text. Example: a value ending in " 00:00:00" keeps
                    // only its date part followed by a space.
                    if(expValue.contains("00:00:00")){
                        expValue=expValue.replace("00:00:00","");
                    }
                    try {
                        if (mode.equalsIgnoreCase("1"))
                            holder.tv_expiry_date.setText("Exp. : " + cm.showDateSpecificTimeZoneExpDate(expValue));
                        else
                            holder.tv_expiry_date.setText("Exp. : " + expValue);
                    }catch(Exception ex){
                        holder.tv_expiry_date.setText("Exp. : " + expValue);
                        ex.printStackTrace();
                    }
                    expiryDateFlag=DBAdapter.getExpiryDateByDB(aRowDatas.get(position).getExpiryDate());
                }else {
                    holder.tv_expiry_date.setVisibility(View.GONE);
                }
            }
            // The total is the line's TotalSalesPrice, already formatted by priceDecimalFormator
            // in getAllValues.
            if(aRowDatas.get(position).getmR1C7()!=null) {
                holder.tv_tot_total.setText(aRowDatas.get(position).getmR1C7());
            }

            // Inventory tag icon: pink when the line is not sold from inventory ("0") and blue
            // when it is ("1"); other values keep the layout's image.
            if(aRowDatas.get(position).getmR1C9()!=null) {
                if(aRowDatas.get(position).getmR1C9().equalsIgnoreCase("0")){
                    holder.inv_trak.setImageResource(R.drawable.tag_pink);
                }else if(aRowDatas.get(position).getmR1C9().equalsIgnoreCase("1")){
                    holder.inv_trak.setImageResource(R.drawable.tag_blue);
                }
            }

            String sku=aRowDatas.get(position).getmR1C6();
            String productGuid = aRowDatas.get(position).getmR1C8();
          // Looks up ProductType of the active product; "2" shows the composite icon.
          if(aRowDatas.get(position).getmR1C8()!=null)
          {
              String productTypeValue = null;
              Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + aRowDatas.get(position).getmR1C8() + "' AND ActiveStatus = '1' ");
              if (cur1 != null && cur1.getCount() > 0) {
                  for (int i = 0; i < cur1.getCount(); i++) {
                      String productName = cur1.getString(cur1.getColumnIndex("Name"));
                      productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                  }
              }

              if (cur1 != null) {
                  cur1.close();
              }
              if (productTypeValue != null) {
                  if (productTypeValue.equals("2")) {
                      holder.cp_icon.setImageResource(R.drawable.cp_icon);
                  }
              }
          }

            // compositeButDoNotDeduct returns a Boolean that is compared with equals(true). When
            // it is true, tapping the icon opens another SalesItems in sub-product mode for the
            // same order.
            if (new CommonMethods(SalesItems.this).compositeButDoNotDeduct(aRowDatas.get(position).getmR1C8()).equals(true)) {
                holder.cp_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SalesItems.this, SalesItems.class);
                        intent.putExtra("cpSubProduct", "cpSubProduct");
                        intent.putExtra("_selSalesGuid", _selSalesGuid);
                        // The lookup uses the row's line GUID, so only rows recorded as composite
                        // parents in getAllValues pass an ID; other rows open the sub-product list
                        // without one.
                        String rowLineItemId = compositeLineItemIds.get(aRowDatas.get(position).getm_ID());
                        if(rowLineItemId!=null) {
                            intent.putExtra("cpSubProductsalesOrderLineItemId",rowLineItemId);
                        }
                        startActivity(intent);
                    }
                });
            }

            // The item note appears only when non-empty; otherwise its view keeps the layout's
            // visibility.
            if( aRowDatas.get(position).getmR1C10()!=null && !aRowDatas.get(position).getmR1C10().equals("")){
                holder.tv_so_item_note_text.setVisibility(View.VISIBLE);
                holder.tv_so_item_note_text.setText(aRowDatas.get(position).getmR1C10());

            }

            // The same currency bitmap goes on the purchase, sale and total price icons; when none
            // is available, the layout images stay.
            Bitmap bmp = new CommonMethods(SalesItems.this).getCurrencyImage();
            if (bmp!=null) {

                holder.im_currency_pp.setImageBitmap(bmp);
                holder.im_currency_sp.setImageBitmap(bmp);
                holder.im_tot_total.setImageBitmap(bmp);

            }

          // The product image falls back to the noimage drawable, and the category line is hidden
          // when the product has no default category name.
          if(aRowDatas.get(position).getmR1C8()!=null)
          {
              String proGuid=aRowDatas.get(position).getmR1C8();

              Bitmap b = new CommonMethods(SalesItems.this).getProductImage(proGuid);
              if (b != null) {
                  holder.img_product.setImageBitmap(b);
              }else {
                  holder.img_product.setImageResource(R.drawable.noimage);
              }

              String Pcategory=new CommonMethods(SalesItems.this).getProductDefaultCategory(proGuid);
              if(Pcategory!=null && !Pcategory.trim().equalsIgnoreCase(""))
                  holder.tv_category.setText("Category: "+Pcategory);
              else{
                  holder.tv_category.setVisibility(View.GONE);
              }
          }
            return view;
        }

        /**
         * Holds the row's views between lookup and binding within a single getView call.
         */
        public class ViewHolderClass
        {
            private ImageView im_currency_pp;
            private ImageView im_currency_sp;
            private ImageView im_tot_total;
            private ImageView img_product;
            private ImageView inv_trak,cp_icon;
            private TextView tv_category,tv_expiry_date,tv_so_item_note_text;
            private TextView tv_item_name;
            private TextView tv_qty,tv_back_order_label;
            private TextView tv_sku;
            private TextView tv_tot_total;
            private TextView tv_tot_pp;
            private TextView tv_tot_sp,tv_lotNumber;
        }
    }
}
