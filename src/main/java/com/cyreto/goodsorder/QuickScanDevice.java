/*
 * Shows products from the local database that match typed text, a scan from the N5 dock's reader
 * or a camera scan, either as a paged list or, when exactly one product matches, as a detail pane.
 * Each search runs LoadScreenAsyncTaskClass: its background step calls compareWithProductList to
 * fill _itemsList and the total count, and its UI step picks the empty view, the single-product
 * detail or the paged list. The paging buttons only change increment and offset before running it
 * again. From the detail pane, a horizontal strip loads products from the same category, and a
 * quick-action dialog passes the selected product to stock, order or label-print screens. Before
 * leaving, the current rows are copied into the static _storedItemsList, so reopening with a
 * QuickScanDevice position extra can rebuild the detail view. Label printing sends a barcode or a
 * downloaded template image to the N5 printer one copy at a time through delayed handlers, or to
 * the Android print framework.
 */
package com.cyreto.goodsorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.print.PrintHelper;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.n5ScannerLib.PrtBarcodeRequestEdited;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.N5Library;
import com.twotechnologies.n5library.N5ReadyListener;
import com.twotechnologies.n5library.client.BarcodeDataListener;
import com.twotechnologies.n5library.printer.Code128CodeSets;
import com.twotechnologies.n5library.printer.ImageAlignment;
import com.twotechnologies.n5library.printer.ImageScale;
import com.twotechnologies.n5library.printer.PrtActionRequest;
import com.twotechnologies.n5library.printer.PrtCompleteListener;
import com.twotechnologies.n5library.printer.PrtEOJListener;
import com.twotechnologies.n5library.printer.PrtFormatting;
import com.twotechnologies.n5library.printer.PrtGraphics;
import com.twotechnologies.n5library.printer.PrtSeekListener;
import com.twotechnologies.n5library.printer.PrtSeekRequest;
import com.twotechnologies.n5library.printer.PrtStatus;
import com.twotechnologies.n5library.printer.PrtStatusChangeListener;
import com.twotechnologies.n5library.printer.PrtTextStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the search icon, the paging buttons and the detail
 * buttons. It is also the scroll listener of the product ListView. Most state lives in fields
 * shared between the UI thread and the AsyncTasks below. Each task's background step writes them
 * and its onPostExecute reads them afterwards, an order AsyncTask keeps.
 */
public class QuickScanDevice extends AppCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = "QuickScanDevice";
    /**
     * Current search text or scanned code. An empty string lists every active, enabled product. It
     * is set by typing, the search icon, dock scanner broadcasts and camera scanner results.
     * AddProduct also receives it as barcode_obtained.
     */
    private String queryString = "";
    private EditText search_text;
    private ListView products_list;
    private EditText page_no;
    private TextView btn_first;
    private TextView btn_prev;
    private TextView btn_next;
    private TextView btn_last;
    private TextView page_display;
    private TextView display_page_no;
    private TextView display_page_count;
    private Menu menu;
    private LinearLayout show_pagination;
    private ImageView ProductImage_detail;
    private ImageView sales_price_img;
    private TextView productName_detail;
    private TextView sales_price_detail;
    private TextView minimum_qty_detail;
    private TextView avl_qty_detail;
    private TextView unit_name_detail;
    private TextView avl_unit_detail;
    private TextView sku_detail;
    private TextView category_name_detail;
    private TextView description_detail;
    private CheckBox published_cb;
    private CheckBox free_cb;
    private CheckBox saleable_cb;
    private Button view_detail_btn;
    private Button quick_action_btn;
    private TextView view_simillar_btn;
    private TextView scan_new_qsd_tv;
    private TextView add_product_qsd_tv;
    private TextView text_cp;
    private TextView compoiste_product_detail;
    private TextView comp_detail;
    private TableLayout rec_not_found;
    /**
     * Number of pages from the last load, computed in LoadScreenAsyncTaskClass as the ceiling of
     * TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE. It is 0 until the first load finishes, so the page-box
     * watcher rejects typed page numbers before then.
     */
    public int pageCount;
    /**
     * First visible row seen by onScroll at its previous call. It is reset to 0 before each load,
     * so the next scroll is compared against the top of the new page.
     */
    int prevVisibleItem = 0;
    private LinearLayout recycler_view_ll;
    private RecyclerView mRecyclerView;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    private ProgressAdapter m_adapter;
    private GestureDetectorCompat gestureDetectorCompat;
    private LinearLayout custom_field_linear_layout;
    boolean isScan = false;
    private Bitmap bmp;
    private NumberPicker aNumberPicker;
    private Button btnSeek;
    private Switch paperSwitch;
    /**
     * Delay in milliseconds before each copy's flush and between copies. printBillForN5Scan sets
     * it to 2000 for Cloud Template and to 1500 otherwise.
     */
    public long sleepTime;
    /**
     * Current page number, starting at 1, shown in page_no. Together with offset it decides which
     * LIMIT window compareWithProductList reads.
     */
    public int increment = 1;
    /**
     * Row offset used in the SQL LIMIT clause. First and Last set it to (page - 1) *
     * NUM_ITEMS_PAGE, e.g. 20 for page 3 of 10-row pages. Prev, Next and Go adjust it starting
     * from its current value.
     */
    public int offset = 0;
    /**
     * Count of all matching products from the count query, not the number of rows loaded. A value
     * of 0 shows the not-found table, and 1 opens the detail pane directly.
     */
    public int TOTAL_LIST_ITEMS = 0;
    /**
     * Page size. It stays 10 until onCreate replaces it with the stored page-size setting.
     */
    public int NUM_ITEMS_PAGE = 10;
    /**
     * When true, the next compareWithProductList call drops the LIMIT clause and loads every
     * match, then clears the flag. Only that one load is unpaged.
     */
    private boolean searching = false;
    /**
     * Set when a page number is entered with the Go action. Prev then takes the current page from
     * the page box instead of from increment. performPageJump clears it after an in-range jump.
     */
    boolean isGoClicked = false;
    /**
     * Rows of the current page or search, built by compareWithProductList. setProductDetail reads
     * the selected product from it. A tap in the similar-products strip replaces its content with
     * the strip's rows.
     */
    private ArrayList<RowData> _itemsList = null;
    /**
     * Up to 30 products for the similar-products strip, built by horizentalProductList. Its rows
     * use RowData's mR1C13 to mR1C28 and mR1C102 fields instead of the list fields.
     */
    private ArrayList<RowData> _itemsListHorizental = null;
    /**
     * SKU of the product in the detail pane. View Detail refuses to open while it is null.
     */
    private String pdno = null;
    /**
     * GUID of the product in the detail pane, set by setProductDetail. It is passed to every quick
     * action and used for the custom-field and category lookups.
     */
    private String _selProductGUID = null;
    /**
     * Default category GUID of the detail product. loadHorizentalListAsyncTask lists that
     * category, or only the product itself when the value is null or the all-zero GUID.
     */
    private String catGuids = null;
    /**
     * Last ProductType read from the Product table. The list adapter overwrites it while drawing
     * rows, so each quick action reads it again for the selected product before testing it.
     */
    private String productTypeValue = "";
    /**
     * Index of the selected row in the list that setProductDetail reads. It is passed on as the
     * QuickScanDevice extra, so this screen can reopen on the same product.
     */
    private int whichProduct = 0;
    private OkHttpClient client;
    public String productTypeValueQuickScan = "";
    public String pdnumber = "";
    public String valuePtype = "";
    private String imgFilePath = "";
    /**
     * Holds only the camera permission. Index 0 is the entry used everywhere in the class.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Remembers whether the camera permission has been requested before. getPermissionForCamera
     * uses it to tell a first request from an earlier refusal that now needs the settings page.
     */
    private SharedPreferences permissionStatus;
    /**
     * True while the user has been sent to the app settings page. onPostResume checks it, so
     * scanning starts once the permission is granted there.
     */
    private boolean sentToSettings = false;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;
    /**
     * Static, so it outlives this activity instance. It is filled from _itemsList before handing
     * over to another screen. setProductDetail reads it when the screen is reopened with a
     * QuickScanDevice extra and no search text.
     */
    public static ArrayList<RowData> _storedItemsList = null;
    private final int REQUEST_CODE = 1;
    private String role;
    private Toolbar toolbar;
    /**
     * Static state of the toolbar navigation button, either Back or Reset. It becomes Reset after
     * a load with search text, and backClick uses it to decide what to do.
     */
    static String titleLeft = null;
    /**
     * IsFreeProduct flag of the detail product, forwarded to AddInventory by the Add Stock action.
     */
    static String freeProduct = "0";
    /**
     * True when the detail pane shows a row from the similar-products strip. Strip rows and list
     * rows keep the same data in different RowData fields, so setProductDetail uses this flag to
     * pick which fields to read.
     */
    private static boolean isHorizentalPageClick = false;
    private TableLayout table_listview;
    private ScrollView scrollview_listdetail;
    /**
     * Published flag, saleable flag and available stock (held as text) of the detail product.
     * setProductDetail caches them and the quick actions check them.
     */
    private String isPublished;
    private String canSale;
    private String isInven;
    /**
     * Decided by the Sales Order action. When true, an order also needs stock that isZeroCheck
     * does not report as zero.
     */
    private boolean isSalesUsingInventory = false;
    /**
     * True when the detail pane was opened from a list of more than one product. Back then reloads
     * the list instead of leaving the screen.
     */
    private boolean isDetailPage = false;
    /**
     * Sort settings read in onCreate. Only ProductNumber or Product Number are recognised as
     * column, and only Ascending or ASC as direction; anything else sorts by Name or descending.
     * SortingOrder is only logged.
     */
    private String ColumnName;
    private String SortingDirection;
    private String SortingOrder;
    /**
     * Non-null only while a debounced search is pending. Cancelling the runnable and nulling this
     * field keeps at most one autoSearchRunnable queued.
     */
    private Handler autoSearchHandler = null;
    /**
     * Working mode from DBAdapter.getMode. Stock adjustment and transfer continue only when it is
     * "1"; otherwise they show the so_dispatch_close_offline message.
     */
    private String mode = "0";
    /**
     * Number of the label copy being printed, starting at 1. printBillForN5Scan prints while it is
     * not above the requested copies and resets it to 1 after the last copy.
     */
    private int breakHandlerFlag = 1;
    /**
     * Mirror of the paper switch in the label dialog, on by default. When on, each copy starts
     * with two blank lines and copies after the first are preceded by a forward seek. When off,
     * line spacing 3 is set instead of the blank lines.
     */
    private boolean paperSwitchBool;
    /**
     * Template image loaded by getBitmapFromURL. It is printed on the N5 printer or sent to the
     * Android print framework when Cloud Template is chosen. A failed download leaves its previous
     * value.
     */
    private Bitmap imgCloudTemplate;
    private String isSubUser;
    private String subUserId;
    /**
     * Receives scans from the N5 dock's barcode reader while the activity is started. The scanned
     * text arrives in the serial extra and becomes the search. The search runs unpaged because
     * callBarCodeScanner sets searching.
     */
    private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("serial");
            // Only queryString changes here. After the load, onPostExecute writes the value into
            // the search box.
            QuickScanDevice.this.queryString = data;
            QuickScanDevice.this.callBarCodeScanner();
        }
    };
    private Spinner spinner1;
    private Spinner spinner2;
    private Spinner spinner3;
    /**
     * End-of-job and print-complete broadcasts are only logged; nothing waits on them.
     */
    private PrtEOJListener prtEOJ = new PrtEOJListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("N5SimplePrint", "PrtEOJListener");
        }
    };
    private PrtCompleteListener prtComList = new PrtCompleteListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("N5SimplePrint", "PrtCompleteListener");
        }
    };
    /**
     * On each printer status change, an open cover or platen, overheating or a hardware fault
     * cancels the current print job.
     */
    private PrtStatusChangeListener prtStatusChangeListener = new PrtStatusChangeListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("N5SimplePrint", "PrtStatusChangeListener");
            if (PrtStatus.isCoverOpen() || PrtStatus.isPlatenOpen() || PrtStatus.isOverTemperature()
                    || PrtStatus.isHardwareFault()) {
                PrtActionRequest.cancelPrinting();
            }
        }
    };
    /**
     * One handler class serves both the ready and the not-ready broadcasts. It reports what
     * N5Information says at that moment, not which broadcast arrived.
     */
    private N5ReadyListener srvReady = new N5ReadyHandler(this, "com.twotechnologies.n5library.client.ACTION_N5_READY");
    private N5ReadyListener srvNotReady = new N5ReadyHandler(this, "com.twotechnologies.n5library.client.ACTION_N5_NOT_READY");
    /**
     * Seek results are received while the activity is started but are not acted on.
     */
    private PrtSeekListener prtSeekListener = new PrtSeekListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Used as the Seek button's click handler, and triggered from the print loop between copies.
     * It requests a forward seek from the N5 printer.
     */
    private View.OnClickListener SeekListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PrtSeekRequest.forwardSeek(255);
        }
    };
    // Runs the search shortly after the user stops typing.
    private Runnable autoSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing itself and nulling the handler marks that no search is pending any more, so
            // a later keystroke starts a fresh delay.
            if (QuickScanDevice.this.autoSearchHandler != null) {
                QuickScanDevice.this.autoSearchHandler.removeCallbacks(this);
            }
            QuickScanDevice.this.autoSearchHandler = null;
            // The text is read again when the runnable fires, so the search uses what the box
            // holds 800 ms after the last edit. Paging restarts at page 1, offset 0.
            QuickScanDevice.this.queryString = QuickScanDevice.this.search_text.getText().toString().trim();
            QuickScanDevice.this.increment = 1;
            QuickScanDevice.this.offset = 0;
            // An empty query keeps the paged load. Any text makes the next load return all matches
            // at once.
            if (QuickScanDevice.this.queryString == null || QuickScanDevice.this.queryString.length() <= 0 || QuickScanDevice.this.queryString.equalsIgnoreCase("")) {
                QuickScanDevice.this.searching = false;
            } else {
                QuickScanDevice.this.searching = true;
            }
            // performClick goes through onClick, which hides the keyboard, reads the text once
            // more and starts LoadScreenAsyncTaskClass.
            QuickScanDevice.this.search_id.performClick();
        }
    };
    /**
     * Search icon. Typed searches and the debounced search both end by clicking it, so they share
     * one load path.
     */
    private ImageView search_id;

    @Override
    protected void onStart() {
        // Any exception from N5Library.initialize is only printed, and the listeners are still
        // registered afterwards. On a phone without the dock they simply receive nothing.
        super.onStart();
        Log.d("N5SimplePrint", "onStart");
        try {
            N5Library.initialize(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.srvReady.startListening();
        this.srvNotReady.startListening();
        this.prtEOJ.startListening();
        this.prtComList.startListening();
        this.prtStatusChangeListener.startListening();
        this.prtSeekListener.startListening();
        this.barcodeDataComplete.startListening();
        // Manual scanning is requested on every start, after the barcode listener is registered,
        // so a scan result has a receiver.
        BarcodeManualControl.startScan();
    }


    @Override
    protected void onStop() {
        // Each of the seven listeners registered in onStart is unregistered here. Broadcasts are
        // therefore handled only while the activity is visible.
        super.onStop();
        Log.d("N5SimplePrint", "onStop");
        this.prtEOJ.stopListening();
        this.prtComList.stopListening();
        this.prtStatusChangeListener.stopListening();
        this.srvReady.stopListening();
        this.srvNotReady.stopListening();
        this.prtSeekListener.stopListening();
        this.barcodeDataComplete.stopListening();
    }

    /**
     * Runs a load for the scanned code with searching set, so all matches load without paging.
     * increment and offset keep their current values.
     */
    private void callBarCodeScanner() {
        this.searching = true;
        new LoadScreenAsyncTaskClass().execute(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quic_scank_device);
        setUpToolbar();
        // The keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // mode and role are read once, when the activity is created. Later changes in the database
        // show up only after the screen is created again.
        this.mode = DBAdapter.getMode();
        this.permissionStatus = getSharedPreferences("permissionStatus", 0);
        this.search_text = (EditText) findViewById(R.id.search_text);
        this.search_id = (ImageView) findViewById(R.id.image_search);
        this.products_list = (ListView) findViewById(R.id.products_list);
        this.rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
        this.show_pagination = (LinearLayout) findViewById(R.id.show_pagination);
        this.btn_prev = (TextView) findViewById(R.id.prev);
        this.btn_next = (TextView) findViewById(R.id.next);
        this.btn_first = (TextView) findViewById(R.id.first);
        this.btn_last = (TextView) findViewById(R.id.last);
        this.display_page_no = (TextView) findViewById(R.id.display_page_no);
        this.display_page_count = (TextView) findViewById(R.id.display_page_count);
        this.page_display = (TextView) findViewById(R.id.display_page);
        this.page_no = (EditText) findViewById(R.id.jump_onpage_edittext);
        this.table_listview = (TableLayout) findViewById(R.id.table_listview);
        this.scrollview_listdetail = (ScrollView) findViewById(R.id.scroll_detailview);
        this.ProductImage_detail = (ImageView) findViewById(R.id.product_image);
        this.sales_price_img = (ImageView) findViewById(R.id.sales_price_img);
        this.productName_detail = (TextView) findViewById(R.id.product_name_tv);
        this.sales_price_detail = (TextView) findViewById(R.id.sales_price_detail);
        this.custom_field_linear_layout = (LinearLayout) findViewById(R.id.custom_field_linear_layout);
        this.minimum_qty_detail = (TextView) findViewById(R.id.minimum_qty_detail);
        this.avl_qty_detail = (TextView) findViewById(R.id.avl_qty_detail);
        this.unit_name_detail = (TextView) findViewById(R.id.unit_name_detail);
        this.avl_unit_detail = (TextView) findViewById(R.id.avl_unit_detail);
        this.sku_detail = (TextView) findViewById(R.id.sku_detail);
        this.category_name_detail = (TextView) findViewById(R.id.category_name_detail);
        this.description_detail = (TextView) findViewById(R.id.description_detail);
        this.published_cb = (CheckBox) findViewById(R.id.published_cb);
        this.free_cb = (CheckBox) findViewById(R.id.free_cb);
        this.saleable_cb = (CheckBox) findViewById(R.id.saleable_cb);
        this.view_detail_btn = (Button) findViewById(R.id.view_detail_btn);
        this.quick_action_btn = (Button) findViewById(R.id.quick_action_btn);
        this.view_simillar_btn = (TextView) findViewById(R.id.view_simillar_product_btn);
        this.scan_new_qsd_tv = (TextView) findViewById(R.id.scan_new_qsd_tv);
        this.add_product_qsd_tv = (TextView) findViewById(R.id.add_product_qsd_tv);
        this.text_cp = (TextView) findViewById(R.id.text_cp);
        this.compoiste_product_detail = (TextView) findViewById(R.id.compoiste_product_detail);
        this.comp_detail = (TextView) findViewById(R.id.comp_detail);
        this.recycler_view_ll = (LinearLayout) findViewById(R.id.recycler_view_ll);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        this.mRecyclerView.setHasFixedSize(true);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        titleLeft = "Back";
        setResetAndBack(titleLeft);
        setTitle("Quick Scan Device");
        this.search_id.setOnClickListener(this);
        this.products_list.setOnScrollListener(this);
        this.btn_first.setOnClickListener(this);
        this.btn_last.setOnClickListener(this);
        this.btn_next.setOnClickListener(this);
        this.btn_prev.setOnClickListener(this);
        this.page_no.setOnClickListener(this);
        this.view_detail_btn.setOnClickListener(this);
        this.quick_action_btn.setOnClickListener(this);
        this.view_simillar_btn.setOnClickListener(this);
        this.scan_new_qsd_tv.setOnClickListener(this);
        this.add_product_qsd_tv.setOnClickListener(this);
        // Only the current row of SystemUserRole is read. With no rows, role stays null, and the
        // quick actions treat null like any role other than 7.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                this.role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
        // Page size and sort settings come from the stored display settings under this screen's
        // page key, read through ReadWriteXml. A null settings object keeps the default Name
        // ascending sort.
        this.NUM_ITEMS_PAGE = new ReadWriteXml().getPageSize("4010");
        new DisplaySettingXML();
        DisplaySettingXML displaySetting = new ReadWriteXml().readXmlSortingByPageID("4010");
        if (displaySetting != null) {
            this.ColumnName = displaySetting.getColumnName();
            this.SortingDirection = displaySetting.getSortingDirection();
            this.SortingOrder = displaySetting.getSortingOrder();
        }
        Log.i(TAG, "Xml SortingTags:-  ColumnName " + this.ColumnName + " SortingDirection " + this.SortingDirection + " SortingOrder " + this.SortingOrder);
        // Debounces typing. Each change cancels any pending search and schedules a new one 800 ms
        // later, so a burst of keystrokes runs a single search.
        this.search_text.addTextChangedListener(new TextWatcher() {
            private String beforeTextChange = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text before the edit is kept so afterTextChanged can skip edits that leave
                // it the same.
                this.beforeTextChange = s.toString();
                if (QuickScanDevice.this.autoSearchHandler != null) {
                    QuickScanDevice.this.autoSearchHandler.removeCallbacks(QuickScanDevice.this.autoSearchRunnable);
                }
                QuickScanDevice.this.autoSearchHandler = null;
            }

            public void afterTextChanged(Editable s) {
                // The comparison ignores case, so changing only letter case schedules nothing. For
                // example, replacing ABC with abc runs no search.
                if (!s.toString().equalsIgnoreCase(this.beforeTextChange)) {
                    this.beforeTextChange = s.toString();
                    QuickScanDevice.this.autoSearchHandler = new Handler();
                    QuickScanDevice.this.autoSearchHandler.postDelayed(QuickScanDevice.this.autoSearchRunnable, 800);
                }
            }
        });
        // Done or Enter runs the search at once, with the same page reset and searching rule as
        // autoSearchRunnable. Returning false reports the action as not consumed.
        this.search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A hardware Enter key also sends IME_ACTION_UNSPECIFIED.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                    QuickScanDevice.this.queryString = QuickScanDevice.this.search_text.getText().toString().trim();
                    QuickScanDevice.this.increment = 1;
                    QuickScanDevice.this.offset = 0;
                    if (QuickScanDevice.this.queryString == null || QuickScanDevice.this.queryString.length() <= 0 || QuickScanDevice.this.queryString.equalsIgnoreCase("")) {
                        QuickScanDevice.this.searching = false;
                    } else {
                        QuickScanDevice.this.searching = true;
                    }
                    QuickScanDevice.this.search_id.performClick();
                }
                return false;
            }
        });
        // Only IME action 2, EditorInfo.IME_ACTION_GO, jumps to the typed page. offset is zeroed
        // first because performPageJump adds the new page's start to it.
        this.page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != 2) {
                    return false;
                }
                if (QuickScanDevice.this.page_no.getText().toString().trim() != null && !QuickScanDevice.this.page_no.getText().toString().trim().equals("")) {
                    QuickScanDevice.this.prevVisibleItem = 0;
                    QuickScanDevice.this.offset = 0;
                    QuickScanDevice.this.isGoClicked = true;
                    QuickScanDevice.this.performPageJump();
                    return false;
                }
                // An empty page box gets a message and is refilled with the current page number.
                Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                QuickScanDevice.this.page_no.setText("" + QuickScanDevice.this.increment);
                return false;
            }
        });
        // Checks each edit of the page box against the page range. An empty box counts as page 1,
        // and 0 or a number above pageCount clears the box with a message. For example, with
        // pageCount 4, typing 7 is rejected and the box is emptied.
        this.page_no.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                QuickScanDevice.this.prevVisibleItem = 0;
                String sss = QuickScanDevice.this.page_no.getText().toString().trim();
                int checkpageNo = sss.equalsIgnoreCase("") ? 1 : Integer.valueOf(sss).intValue();
                if (checkpageNo == 0 || checkpageNo > QuickScanDevice.this.pageCount) {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    s.clear();
                    QuickScanDevice.this.page_no.setSelection(QuickScanDevice.this.page_no.getText().length());
                }
            }
        });
        // Taps in the similar-products strip go through a GestureDetector. Returning false from
        // onInterceptTouchEvent lets the RecyclerView keep handling scrolls itself.
        this.gestureDetectorCompat = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
        this.mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            public void onTouchEvent(RecyclerView rView, MotionEvent event) {
            }

            public boolean onInterceptTouchEvent(RecyclerView rView, MotionEvent event) {
                QuickScanDevice.this.gestureDetectorCompat.onTouchEvent(event);
                return false;
            }
        });
        // With a QuickScanDevice extra, the screen shows the detail of that position from
        // _storedItemsList without running a query. Otherwise it loads the first page of all
        // products.
        if (getIntent().hasExtra("QuickScanDevice")) {
            setResetAndBack(getTitleLeft());
            setProductDetail(getIntent().getIntExtra("QuickScanDevice", 0));
        } else {
            new LoadScreenAsyncTaskClass().execute(new String[0]);
        }
        initCustomField(this);
    }

    /**
     * Keeps a reference to the menu and inflates the scan option into it.
     */
    public boolean onCreateOptionsMenu(Menu menu2) {
        this.menu = menu2;
        getMenuInflater().inflate(R.menu.scan_menu, menu2);
        return true;
    }

    /**
     * Only the scan option is handled here; every item, including that one, still goes on to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.scan_option:
                menuScan();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks a scan source. From API 23 the camera permission flow runs first. Below that, when the
     * N5 service or platform is present, the user is told to press the dock button and the result
     * arrives through barcodeDataComplete. Only without them is the camera scanner started with
     * request code 1.
     */
    private void menuScan() {
        if (this.recycler_view_ll.isShown()) {
            this.recycler_view_ll.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getPermissionForCamera();
        } else if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
            Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(new Intent(this, BarcodeScanner.class), 1);
        }
    }

    /**
     * The toolbar's navigation button calls backClick, so it behaves like the hardware Back key
     * handled in onKeyDown.
     */
    private void setUpToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    QuickScanDevice.this.backClick();
                }
            });
        }
    }

    /**
     * Back has three outcomes, tested in order. With titleLeft Reset, it clears the search and
     * reloads the full list. On a detail pane opened from a multi-row list, it reloads the list.
     * Otherwise it returns to MainActivity and finishes this screen. Custom-field rows are removed
     * in every case.
     */
    private void backClick() {
        if (this.recycler_view_ll.isShown()) {
            this.recycler_view_ll.setVisibility(View.GONE);
        }
        if (titleLeft.equalsIgnoreCase("Reset")) {
            this.isDetailPage = false;
            if (this.scrollview_listdetail.isShown()) {
                this.scrollview_listdetail.setVisibility(View.GONE);
            }
            // Clearing the box also fires the search watcher. When the box held text, the watcher
            // schedules an empty-query search 800 ms later.
            this.search_text.setText(null);
            this.queryString = "";
            new LoadScreenAsyncTaskClass().execute(new String[0]);
            titleLeft = "Back";
            setResetAndBack(titleLeft);
        } else if (this.isDetailPage) {
            this.isDetailPage = false;
            // The static list is emptied before the reload; compareWithProductList then assigns a
            // new list to it.
            _storedItemsList.clear();
            new LoadScreenAsyncTaskClass().execute(new String[0]);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // Any activities above an existing MainActivity are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        this.custom_field_linear_layout.removeAllViews();
    }


    /**
     * Only changes the navigation icon. Text other than Back or Reset, compared ignoring case,
     * leaves the icon as it was. Callers set titleLeft themselves.
     */
    private void setResetAndBack(String titleLeft2) {
        if (titleLeft2.equalsIgnoreCase("Back")) {
            if (this.toolbar != null) {
                this.toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            }
        } else if (titleLeft2.equalsIgnoreCase("Reset") && this.toolbar != null) {
            this.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        }
    }

    @Override
    protected void onDestroy() {
        if (this.autoSearchHandler != null) {
            this.autoSearchHandler.removeCallbacks(this.autoSearchRunnable);
        }
        this.autoSearchHandler = null;
        super.onDestroy();
    }

    /**
     * Uses separate if blocks rather than else-if. Only one can match a given view, but each later
     * test still runs. Paging buttons only adjust increment and offset and start a reload;
     * onPostExecute rebuilds the list.
     */
    public void onClick(View v) {
        if (v.equals(this.search_id)) {
            if (this.recycler_view_ll.isShown()) {
                this.recycler_view_ll.setVisibility(View.GONE);
            }
            ((InputMethodManager) getBaseContext().getSystemService("input_method")).hideSoftInputFromWindow(this.search_text.getWindowToken(), 0);
            this.queryString = this.search_text.getText().toString().trim();
            new LoadScreenAsyncTaskClass().execute(new String[0]);
        }

        // View Detail needs a network connection and a SKU. It saves the current rows into
        // _storedItemsList, passes SKU, GUID and position to QuickScanDetail, and finishes this
        // screen.
        if (v == this.view_detail_btn) {
            App.getInstance().trackEvent("QuickScan ViewDetail Event", "User clicked on ViewDetail Button", "ViewDetail");
            if (this.recycler_view_ll.isShown()) {
                this.recycler_view_ll.setVisibility(View.GONE);
            }
            if (new NetInfo(this).isConnected()) {
                if (this.pdno == null) {
                    Toast.makeText(this, "No SKU, Something gone wrong", Toast.LENGTH_LONG).show();
                } else {
                    setResetAndBack(getTitleLeft());
                    _storedItemsList.clear();
                    _storedItemsList.addAll(this._itemsList);
                    Intent intent = new Intent(this, QuickScanDetail.class);
                    intent.putExtra("pdno", this.pdno);
                    intent.putExtra("pdguid", this._selProductGUID);
                    intent.putExtra("QuickScanDevice", this.whichProduct);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }
        }
        if (v == this.quick_action_btn) {
            App.getInstance().trackEvent("QuickScan Quick Actions Event", "User clicked on Quick Actions Button", "Quick Actions");
            if (this.recycler_view_ll.isShown()) {
                this.recycler_view_ll.setVisibility(View.GONE);
            }
            showActionDialog();
        }

        // The similar-products button toggles the strip. Each time the strip opens, it is reloaded
        // from the database.
        if (v == this.view_simillar_btn) {
            if (this.recycler_view_ll.isShown()) {
                this.recycler_view_ll.setVisibility(View.GONE);
            } else {
                this.recycler_view_ll.setVisibility(View.VISIBLE);
                // Scrolls the detail pane back to the top when the strip opens.
                this.scrollview_listdetail.fullScroll(View.FOCUS_UP);
                new loadHorizentalListAsyncTask().execute(new String[0]);
            }
        }
        // First: an empty page box is only refilled; otherwise page 1 at offset 0 is loaded.
        if (v == this.btn_first) {
            if (this.page_no.getText().toString().trim() == null || this.page_no.getText().toString().trim().equals("")) {
                this.page_no.setText("" + this.increment);
            } else {
                this.prevVisibleItem = 0;
                this.increment = 1;
                this.offset = 0;
                new LoadScreenAsyncTaskClass().execute(new String[0]);
            }
        }
        // Prev steps one page back. With 10-row pages, page 3 at offset 20 becomes increment 2 and
        // offset 10. After a Go jump, the typed page is the starting point. When that typed page
        // is above increment, nothing changes before the reload.
        if (v == this.btn_prev) {
            this.prevVisibleItem = 0;
            if (this.page_no.getText().toString().trim() == null || this.page_no.getText().toString().trim().equals("")) {
                this.page_no.setText("" + this.increment);
            } else {
                int checkpageNo = this.isGoClicked ? Integer.valueOf(this.page_no.getText().toString().trim()).intValue() : this.increment;
                if (checkpageNo <= this.increment) {
                    if (checkpageNo >= 1) {
                        this.increment = checkpageNo - 1;
                    }
                    this.offset -= this.NUM_ITEMS_PAGE;
                }
                new LoadScreenAsyncTaskClass().execute(new String[0]);
            }
        }
        // Next zeroes offset and rebuilds it from the new page number. For example, with 10-row
        // pages, pageCount 5 and both box and increment at 2, increment becomes 3 and offset 0 + 2
        // * 10 = 20. Reaching pageCount sets offset to that page's start directly.
        if (v == this.btn_next) {
            this.prevVisibleItem = 0;
            this.offset = 0;
            if (this.page_no.getText().toString().trim() == null || this.page_no.getText().toString().trim().equals("")) {
                this.page_no.setText("" + this.increment);
                return;
            }
            int checkpageNo2 = Integer.valueOf(this.page_no.getText().toString().trim()).intValue();
            // When the box already shows the last page, or a page below the current one, the
            // current page is used instead.
            if (this.pageCount == checkpageNo2 || checkpageNo2 < this.increment) {
                checkpageNo2 = this.increment;
            }
            // After the substitution above, checkpageNo2 is at least increment, so this block runs
            // on every Next click that gets this far.
            if (checkpageNo2 >= this.increment) {
                int i = checkpageNo2 + 1;
                this.increment = i;
                if (i == this.pageCount) {
                    this.offset = (this.pageCount - 1) * this.NUM_ITEMS_PAGE;
                } else {
                    this.offset += (this.increment - 1) * this.NUM_ITEMS_PAGE;
                }
            }
            new LoadScreenAsyncTaskClass().execute(new String[0]);
        }
        // Last jumps to page pageCount. For example, 23 matches with 10-row pages give pageCount 3
        // and offset 20.
        if (v == this.btn_last) {
            if (this.page_no.getText().toString().trim() == null || this.page_no.getText().toString().trim().equals("")) {
                this.page_no.setText("" + this.increment);
                return;
            }
            this.prevVisibleItem = 0;
            this.increment = this.pageCount;
            this.offset = (this.pageCount - 1) * this.NUM_ITEMS_PAGE;
            new LoadScreenAsyncTaskClass().execute(new String[0]);
        }
        // Scan New goes through the same scan-source choice as the menu option.
        if (v == this.scan_new_qsd_tv) {
            menuScan();
        }
        // Add Product passes the current query to AddProduct as barcode_obtained and finishes this
        // screen.
        if (v == this.add_product_qsd_tv) {
            Intent i = new Intent(this, AddProduct.class);
            i.putExtra("QuickScanDevice", "QuickScanDevice");
            i.putExtra("productAdd", "productAdd");
            i.putExtra("barcode_obtained", this.queryString);
            startActivity(i);
            finish();
        }
    }

    /**
     * KEYCODE_BACK (4) is consumed and sent to backClick. Every other key returns false without
     * calling the superclass, which reports it as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() != 4) {
            return false;
        }
        backClick();
        return true;
    }

    /**
     * Results come from two places. Returning from the app settings page
     * (REQUEST_PERMISSION_SETTING) restarts the scan flow if the camera permission was granted
     * there. Any other non-zero request that was not cancelled is a scanner result; its data
     * becomes the search and loads unpaged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(this, this.permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                this.sentToSettings = false;
                if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                    Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                } else {
                    startActivityForResult(new Intent(this, BarcodeScanner.class), 1);
                }
            }
        } else if (requestCode != 0 && resultCode != RESULT_CANCELED) {
            // The scanner returns the code as the intent's data string.
            this.queryString = intent.getDataString();
            this.searching = true;
            new LoadScreenAsyncTaskClass().execute(new String[0]);
        }
    }

    /**
     * Fills _itemsList with products whose name, SKU or active barcode contains searchString, and
     * gives _storedItemsList a new empty list. Returns the total match count from a separate count
     * query. With searching set, every match is loaded; otherwise only the LIMIT window, e.g.
     * offset 20 with 10-row pages gives LIMIT 20, 10. Runs on LoadScreenAsyncTaskClass's
     * background thread.
     */
    private int compareWithProductList(String searchString) {
        Cursor cur;
        String sortingParam;
        String sortedBy;
        this.prevVisibleItem = 0;
        int no_of_records = 0;
        Cursor cur2 = null;
        String limit = " LIMIT " + this.offset + ", " + this.NUM_ITEMS_PAGE;
        String sortingParam2 = "Name";
        String sortedBy2 = " ASC";
        // Doubling single quotes keeps the text inside the SQL string literals. For example, it's
        // becomes it''s.
        String s = searchString.replace("'", "''");
        // The same column and direction rules are used by horizentalProductList. Both the null and
        // the unrecognised cases fall back to Name and to ascending or descending as shown.
        if (this.ColumnName == null || !(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number"))) {
            sortingParam = sortingParam2;
        } else {
            sortingParam = " ProductNumber";
        }
        if (this.SortingDirection == null) {
            sortedBy = sortedBy2;
        } else if (this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")) {
            sortedBy = " ASC";
        } else {
            sortedBy = " DESC";
        }
        String query;
        String queryNoOfrecords;
        // Whitespace-only text counts as empty and lists every active, enabled product.
        if (s.toString().trim().length() <= 0 || s.toString().trim().equalsIgnoreCase("")) {
            query = "Select * FROM Product WHERE IsDisabled='0' AND ActiveStatus = '1' ORDER BY " + sortingParam + sortedBy;
            queryNoOfrecords = "Select count(*) as noOfRecords FROM Product WHERE IsDisabled='0' AND ActiveStatus = '1' ORDER BY Name ASC";
        } else {
            // Each % is prefixed with /, so the ESCAPE '/' clause makes it match a literal percent
            // sign. For example, 50% is searched as 50/%.
            String s1 = s.replace("%", "/%");
            // Matches a product when its name or SKU contains the text, or when it owns a barcode
            // row with EntityTypeID '1' and ActiveStatus 'true' containing it. Disabled and
            // inactive products are excluded in both branches.
            query = "SELECT * FROM Product P WHERE (P.Name LIKE '%" + s1 + "%' escape '/' OR P.ProductNumber Like '%" + s1 + "%' escape '/' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%" + s1 + "%' escape '/' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) AND P.IsDisabled='0' AND P.ActiveStatus ='1' ORDER BY " + sortingParam + sortedBy;
            queryNoOfrecords = "SELECT count(*) as noOfRecords FROM Product P WHERE (P.Name LIKE '%" + s1 + "%' escape '/' OR P.ProductNumber Like '%" + s1 + "%' escape '/' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%" + s1 + "%' escape '/' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) AND P.IsDisabled='0' AND P.ActiveStatus ='1' ORDER BY Name ASC";
        }
        if (query != null) {
            if (this.searching) {
                this.searching = false;
                cur = DBAdapter.query(query, null);
            } else {
                cur = DBAdapter.query(query + limit, null);
            }
            cur2 = cur;
        }
        if (queryNoOfrecords != null) {
            // The count uses the same filter without LIMIT, so TOTAL_LIST_ITEMS counts all matches
            // even when only one page is loaded.
            no_of_records = noOfRecord(queryNoOfrecords);
        }

        _storedItemsList = new ArrayList<>();
        this._itemsList = new ArrayList<>();
        // Each cursor row becomes one RowData. An exception on a row is printed and that row is
        // skipped, while the cursor still moves on.
        if (cur2 != null && cur2.getCount() > 0) {
            for (int i2 = 0; i2 < cur2.getCount(); i2++) {
                try {
                    RowData row = new RowData();
                    row.setm_ID(cur2.getString(cur2.getColumnIndex("ProductGUID")));
                    row.seturl(cur2.getString(cur2.getColumnIndex("PrimaryImageGUID")));
                    row.setmR1C1(cur2.getString(cur2.getColumnIndex("Name")));
                    row.setmR1C2(cur2.getString(cur2.getColumnIndex("PurchasePrice")));
                    row.setmR1C3(cur2.getString(cur2.getColumnIndex("SalePrice")));
                    row.setmR1C4(cur2.getString(cur2.getColumnIndex("ProductNumber")));
                    // Each row looks up its category name with its own query. The name is null
                    // when the category is missing or inactive.
                    row.setmR1C5(getCategoryName(cur2.getString(cur2.getColumnIndex("DefaultCategoryGUID"))));
                    row.setmR1C22(cur2.getString(cur2.getColumnIndex("DefaultCategoryGUID")));
                    row.setmR1C6(cur2.getString(cur2.getColumnIndex("IsFreeProduct")));
                    row.setmR1C7(cur2.getString(cur2.getColumnIndex("MinQtyForLowStock")));
                    row.setmR1C8(cur2.getString(cur2.getColumnIndex("UnitGUID")));
                    row.setmR1C9(cur2.getString(cur2.getColumnIndex("IsFreeProduct")));
                    row.setmR1C10(cur2.getString(cur2.getColumnIndex("IsPublished")));
                    row.setmR1C11(cur2.getString(cur2.getColumnIndex("CanSale")));
                    row.setmR1C12(cur2.getString(cur2.getColumnIndex("Description")));
                    cur2.getString(cur2.getColumnIndex("ProductType"));
                    row.setmR1C101(cur2.getString(cur2.getColumnIndex("ProductType")));
                    // A null, empty or all-zero image GUID skips the file lookup and leaves no
                    // bitmap, so the list shows the placeholder image.
                    if (!(row.geturl() == null || row.geturl().equals("00000000-0000-0000-0000-000000000000") || row.geturl().equals(""))) {
                        // The stored file must also belong to this product. A bitmap is decoded
                        // only when the file exists on the device, at thumbnail size through
                        // decodeFile.
                        Cursor curImg = DBAdapter.query("Select FileUrl from StoredFile where StoredFileGUID = '" + row.geturl() + "' AND FileObjectGUID= '" + row.getm_ID() + "' ", null);
                        if (curImg != null && curImg.getCount() > 0) {
                            String path = curImg.getString(curImg.getColumnIndex("FileUrl"));
                            if (path != null) {
                                File f = new File(path);
                                if (f.exists()) {
                                    row.setImgData(decodeFile(f));
                                }
                            }
                            curImg.moveToNext();
                        }
                        if (!(curImg == null || curImg.isClosed())) {
                            curImg.close();
                        }
                    }
                    this._itemsList.add(row);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cur2.moveToNext();
            }
        }
        if (!(cur2 == null || cur2.isClosed())) {
            cur2.close();
        }
        return no_of_records;
    }

    /**
     * Builds _itemsListHorizental with at most 30 active, enabled products, using the same sort
     * settings as the main list. catGuid is a category GUID or, when the detail product has no
     * usable category, the product's own GUID. The query branch is chosen from catGuids, the same
     * test loadHorizentalListAsyncTask uses to pick the argument.
     */
    private void horizentalProductList(String catGuid) {
        String sortingParam;
        String sortedBy;
        String limit = " LIMIT 0, 30";
        String sortingParam2 = "Name";
        String sortedBy2 = " ASC";
        if (this.ColumnName == null || !(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number"))) {
            sortingParam = sortingParam2;
        } else {
            sortingParam = " ProductNumber";
        }
        if (this.SortingDirection == null) {
            sortedBy = sortedBy2;
        } else if (this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")) {
            sortedBy = " ASC";
        } else {
            sortedBy = " DESC";
        }
        // Products of the same default category, or only the product itself when it has none.
        String query = (this.catGuids == null || "00000000-0000-0000-0000-000000000000".equals(this.catGuids)) ? "Select * FROM Product WHERE IsDisabled='0' AND ActiveStatus = '1' AND ProductGUID ='" + catGuid + "' ORDER BY " + sortingParam + sortedBy : "Select * FROM Product WHERE IsDisabled='0' AND ActiveStatus = '1' AND DefaultCategoryGUID ='" + catGuid + "' ORDER BY " + sortingParam + sortedBy;
        Cursor cur = DBAdapter.query(query + limit, null);
        this._itemsListHorizental = new ArrayList<>();
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                try {
                    RowData row = new RowData();
                    row.setmR1C13(cur.getString(cur.getColumnIndex("ProductGUID")));
                    row.setmR1C14(cur.getString(cur.getColumnIndex("PrimaryImageGUID")));
                    row.setmR1C15(cur.getString(cur.getColumnIndex("Name")));
                    row.setmR1C16(cur.getString(cur.getColumnIndex("SalePrice")));
                    row.setmR1C17(cur.getString(cur.getColumnIndex("ProductNumber")));
                    row.setmR1C18(cur.getString(cur.getColumnIndex("UnitGUID")));
                    row.setmR1C19(cur.getString(cur.getColumnIndex("PurchasePrice")));
                    row.setmR1C20(cur.getString(cur.getColumnIndex("SalePrice")));
                    row.setmR1C21(getCategoryName(cur.getString(cur.getColumnIndex("DefaultCategoryGUID"))));
                    row.setmR1C28(cur.getString(cur.getColumnIndex("DefaultCategoryGUID")));
                    row.setmR1C23(cur.getString(cur.getColumnIndex("IsFreeProduct")));
                    row.setmR1C24(cur.getString(cur.getColumnIndex("MinQtyForLowStock")));
                    row.setmR1C25(cur.getString(cur.getColumnIndex("IsPublished")));
                    row.setmR1C26(cur.getString(cur.getColumnIndex("CanSale")));
                    row.setmR1C27(cur.getString(cur.getColumnIndex("Description")));
                    cur.getString(cur.getColumnIndex("ProductType"));
                    row.setmR1C102(cur.getString(cur.getColumnIndex("ProductType")));
                    if (!(row.getmR1C14() == null || row.getmR1C14().equals("00000000-0000-0000-0000-000000000000") || row.getmR1C14().equals(""))) {
                        Cursor curImg = DBAdapter.query("Select FileUrl from StoredFile where StoredFileGUID = '" + row.getmR1C14() + "' AND FileObjectGUID= '" + row.getmR1C13() + "' ", null);
                        if (curImg != null && curImg.getCount() > 0) {
                            String path = curImg.getString(curImg.getColumnIndex("FileUrl"));
                            if (path != null) {
                                File f = new File(path);
                                if (f.exists()) {
                                    row.setImgDataHorizental(decodeFile(f));
                                }
                            }
                            curImg.moveToNext();
                        }
                        if (!(curImg == null || curImg.isClosed())) {
                            curImg.close();
                        }
                    }
                    this._itemsListHorizental.add(row);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cur.moveToNext();
            }
        }
        if (!(cur == null || cur.isClosed())) {
            cur.close();
        }
    }

    /**
     * Returns the Name of an active category with this GUID, read from the cursor's current row.
     * Returns null when nothing matches.
     */
    private String getCategoryName(String isdefaultCatGUID) {
        String categoryName = null;
        Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID = '" + isdefaultCatGUID + "' and ActiveStatus = '1' ");
        if (cur != null && cur.getCount() > 0) {
            categoryName = cur.getString(cur.getColumnIndex("Name"));
        }
        if (cur != null) {
            cur.close();
        }
        return categoryName;
    }

    /**
     * Decodes an image file in two passes: first only its bounds, then at a power-of-two sample
     * size, so large photos load as small thumbnails. Returns null when the file is missing,
     * cannot be decoded or an IOException occurs.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        if (f.exists()) {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream boundsStream = new FileInputStream(f);
                BitmapFactory.decodeStream(boundsStream, null, o);
                boundsStream.close();
                // Largest power-of-two sample size that keeps both sides at least 70 px.
                int scale = 1;
                // For a 500x300 image: 250 and 150 pass, then 125 and 75 pass, then 62 fails.
                // scale ends at 4 and the bitmap is about 125x75.
                while (o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70) {
                    scale *= 2;
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                FileInputStream imageStream = new FileInputStream(f);
                b = BitmapFactory.decodeStream(imageStream, null, o2);
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Reads noOfRecords from the count query's current row. Returns 0 when the cursor is null or
     * empty, or when the value is null.
     */
    private int noOfRecord(String query) {
        int no_of_records = 0;
        Cursor cursor = DBAdapter.query(query, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.getString(cursor.getColumnIndex("noOfRecords")) != null) {
            no_of_records = Integer.valueOf(cursor.getString(cursor.getColumnIndex("noOfRecords"))).intValue();
        }
        if (!(cursor == null || cursor.isClosed())) {
            cursor.close();
        }
        return no_of_records;
    }

    /**
     * Sets the paging buttons from the current page. Next and Last are off on the last page, First
     * and Prev are off on page 1. For example, page 2 of 3 enables all four, and a single page
     * disables all four.
     */
    private void CheckEnable() {
        if (this.TOTAL_LIST_ITEMS <= this.NUM_ITEMS_PAGE) {
            this.btn_next.setEnabled(false);
            this.btn_last.setEnabled(false);
            this.btn_prev.setEnabled(false);
            this.btn_first.setEnabled(false);
        }
        if (this.increment == this.pageCount) {
            this.btn_next.setEnabled(false);
            this.btn_last.setEnabled(false);
        } else {
            this.btn_next.setEnabled(true);
            this.btn_last.setEnabled(true);
        }
        if (this.increment == 1) {
            this.btn_prev.setEnabled(false);
            this.btn_first.setEnabled(false);
            return;
        }
        this.btn_first.setEnabled(true);
        this.btn_prev.setEnabled(true);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Shows the paging bar when the first visible row moves down and hides it when it moves up.
     * Calls with an unchanged first row do nothing.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.prevVisibleItem != firstVisibleItem) {
            if (this.prevVisibleItem < firstVisibleItem) {
                Log.i(TAG, "scrolling down...123");
                this.show_pagination.setVisibility(View.VISIBLE);
            } else {
                Log.i("a", "scrolling up...321");
                this.show_pagination.setVisibility(View.GONE);
            }
            this.prevVisibleItem = firstVisibleItem;
        }
    }

    /**
     * Fills the detail pane for one product and records it as the selection (pdno,
     * _selProductGUID, flags, stock, catGuids) for the quick actions and the similar-products
     * strip. The row comes from _itemsList, or from _storedItemsList when the screen was reopened
     * with a position extra and no search text. isHorizentalPageClick decides which RowData fields
     * are read. Custom-field rows are rebuilt at the end.
     */
    private void setProductDetail(int position) {
        RowData row;
        // With exactly one match there is no list to return to, so Back leaves the screen instead
        // of reloading.
        if (this.TOTAL_LIST_ITEMS == 1) {
            this.isDetailPage = false;
        } else {
            this.isDetailPage = true;
        }
        this.show_pagination.setVisibility(View.GONE);
        // When _itemsList has one row, index 0 is used whatever position was passed. A single
        // match from a scan therefore shows that row even if whichProduct still holds an older
        // index.
        if ((this.queryString != null && !this.queryString.equals("")) || !getIntent().hasExtra("QuickScanDevice") || _storedItemsList == null || _storedItemsList.size() <= 0) {
            int i = this._itemsList.size() == 1 ? 0 : position;
            row = this._itemsList.get(i);
        } else {
            try {
                row = _storedItemsList.get(position);
            } catch (Exception e) {
                row = null;
                e.printStackTrace();
            }
            // Afterwards _itemsList holds only the stored row. That one-row list is what the quick
            // actions copy back into _storedItemsList.
            this._itemsList = new ArrayList<>();
            this._itemsList.add(_storedItemsList.get(position));
        }
        // Strip rows keep their data in mR1C13 to mR1C28 and mR1C102; list rows use mR1C1 to
        // mR1C12 and mR1C101. The two branches fill the same views from these two field sets.
        if (isHorizentalPageClick) {
            this.productName_detail.setText(row.getmR1C15());
            try {
                if (row.getImgDataHorizental() != null) {
                    this.ProductImage_detail.setImageBitmap(row.getImgDataHorizental());
                } else {
                    this.ProductImage_detail.setImageResource(R.drawable.noimage);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Bitmap bmp2 = new CommonMethods(this).getCurrencyImage();
            if (bmp2 != null) {
                this.sales_price_img.setImageBitmap(bmp2);
            }
            this.sales_price_detail.setText(new CommonMethods(this).priceDecimalFormator(row.getmR1C16()));
            this.minimum_qty_detail.setText(new CommonMethods(this).withoutDecimalFormator(row.getmR1C24()));
            this.unit_name_detail.setText(getUnit(row.getmR1C18()));
            this.avl_unit_detail.setText(getUnit(row.getmR1C18()));
            this.sku_detail.setText(row.getmR1C17());
            try {
                // The product-type label appears only when the composite-product setting is "1".
                // Any exception in this block is printed, and the rest of the pane is still
                // filled.
                if (new CommonMethods(this).getCompositeProductSettings().equals("1")) {
                    this.text_cp.setVisibility(View.VISIBLE);
                    this.compoiste_product_detail.setVisibility(View.VISIBLE);
                    new CommonMethods(this).compositeButDoNotDeduct(this._selProductGUID);
                    if (new CommonMethods(this).compositeButDoNotDeduct(this._selProductGUID).equals(true)) {
                        Boolean value = new CommonMethods(this).compositeButDoNotDeduct(this._selProductGUID);
                        System.out.println(value);
                    }
                    Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + this._selProductGUID + "' AND ActiveStatus = '1' ");
                    if (cur != null && cur.getCount() > 0) {
                        for (int i2 = 0; i2 < cur.getCount(); i2++) {
                            this.productTypeValueQuickScan = cur.getString(cur.getColumnIndex("ProductType"));
                            this.pdnumber = cur.getString(cur.getColumnIndex("ProductNumber"));
                        }
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    // ProductType 1, 2 and 3 get their own labels. Any other value, including 4 or
                    // null text, falls to Non-Inventory Item, unless equals throws on a null type
                    // first.
                    this.valuePtype = row.getmR1C102();
                    if (this.valuePtype.equals("1")) {
                        this.compoiste_product_detail.setText("Item");
                    } else if (this.valuePtype.equals("2")) {
                        this.compoiste_product_detail.setText("Composite Product");
                    } else if (this.valuePtype.equals("3")) {
                        this.compoiste_product_detail.setText("Service Charge");
                    } else {
                        this.compoiste_product_detail.setText("Non-Inventory Item");
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.pdno = row.getmR1C17();
            freeProduct = row.getmR1C23();
            this._selProductGUID = row.getmR1C13();
            this.isPublished = row.getmR1C25();
            this.canSale = row.getmR1C26();
            // Available stock comes from the inventory tables through CommonMethods. A negative
            // whole number is shown as 0 in this branch. Text that parseInt cannot read stays as
            // it is, because the catch only prints.
            this.isInven = new CommonMethods(this).getAvailableQuantityFromInv(this._selProductGUID);
            try {
                if (this.isInven != null && Integer.parseInt(this.isInven) < 0) {
                    this.isInven = String.valueOf(0);
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // A null stock value is shown as 0.
            if (this.isInven != null) {
                this.avl_qty_detail.setText(new CommonMethods(this).quantityDecimalFormator(new CommonMethods(this).withoutDecimalFormator(this.isInven)));
            } else {
                this.avl_qty_detail.setText("0");
            }
            this.category_name_detail.setText(row.getmR1C21());
            // catGuids decides which category the similar-products strip lists when it is opened.
            this.catGuids = row.getmR1C28();
            this.description_detail.setText(row.getmR1C27());
            // Flags are stored as text. Only "1" checks a box; null or any other value clears it.
            if ("1".equalsIgnoreCase(row.getmR1C26())) {
                this.saleable_cb.setChecked(true);
            } else {
                this.saleable_cb.setChecked(false);
            }
            if ("1".equalsIgnoreCase(row.getmR1C23())) {
                this.free_cb.setChecked(true);
            } else {
                this.free_cb.setChecked(false);
            }
            if ("1".equalsIgnoreCase(row.getmR1C25())) {
                this.published_cb.setChecked(true);
            } else {
                this.published_cb.setChecked(false);
            }
        } else {
            this.productName_detail.setText(row.getmR1C1());
            try {
                if (row.getImgData() != null) {
                    this.ProductImage_detail.setImageBitmap(row.getImgData());
                } else {
                    this.ProductImage_detail.setImageResource(R.drawable.noimage);
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            Bitmap bmp22 = new CommonMethods(this).getCurrencyImage();
            if (bmp22 != null) {
                this.sales_price_img.setImageBitmap(bmp22);
            }
            this.sales_price_detail.setText(new CommonMethods(this).priceDecimalFormator(row.getmR1C3()));
            this.minimum_qty_detail.setText(new CommonMethods(this).withoutDecimalFormator(row.getmR1C7()));
            this.unit_name_detail.setText(getUnit(row.getmR1C8()));
            this.avl_unit_detail.setText(getUnit(row.getmR1C8()));
            this.sku_detail.setText(row.getmR1C4());
            try {
                if (new CommonMethods(this).getCompositeProductSettings().equals("1")) {
                    this.text_cp.setVisibility(View.VISIBLE);
                    this.compoiste_product_detail.setVisibility(View.VISIBLE);
                    row.getmR1C101();
                    Cursor cur2 = DBAdapter.getAllRows("Product", "ProductGUID = '" + this._selProductGUID + "' AND ActiveStatus = '1' ");
                    if (cur2 != null && cur2.getCount() > 0) {
                        for (int i3 = 0; i3 < cur2.getCount(); i3++) {
                            this.productTypeValueQuickScan = cur2.getString(cur2.getColumnIndex("ProductType"));
                            this.pdnumber = cur2.getString(cur2.getColumnIndex("ProductNumber"));
                        }
                    }
                    if (cur2 != null) {
                        cur2.close();
                    }
                    this.valuePtype = row.getmR1C101();
                    if (this.valuePtype.equals("1")) {
                        this.compoiste_product_detail.setText("Item");
                    } else if (this.valuePtype.equals("2")) {
                        this.compoiste_product_detail.setText("Composite Product");
                    } else if (this.valuePtype.equals("3")) {
                        this.compoiste_product_detail.setText("Service Charge");
                    } else {
                        this.compoiste_product_detail.setText("Non-Inventory Item");
                    }
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            this.pdno = row.getmR1C4();
            freeProduct = row.getmR1C9();
            this._selProductGUID = row.getm_ID();
            this.isPublished = row.getmR1C10();
            this.canSale = row.getmR1C11();
            this.isInven = new CommonMethods(this).getAvailableQuantityFromInv(this._selProductGUID);
            if (this.isInven != null) {
                this.avl_qty_detail.setText(new CommonMethods(this).quantityDecimalFormator(new CommonMethods(this).withoutDecimalFormator(this.isInven)));
            } else {
                this.avl_qty_detail.setText("0");
            }
            // The default category name set here is then replaced below by the comma-joined names
            // of every category the product is mapped to in ProductCategoryMap. With no mappings,
            // the field ends up empty.
            this.category_name_detail.setText(row.getmR1C5());
            ArrayList<String> allCategory = new ArrayList<>();
            Cursor allCategoryGuid = DBAdapter.query("Select cat.Name from Category as cat Inner Join ProductCategoryMap as PCM on cat.CategoryGUID = PCM.CategoryGUID WHERE  PCM.ProductGUID = '" + this._selProductGUID + "'", null);
            if (allCategoryGuid != null) {
                if (allCategoryGuid.getCount() > 0) {
                    int i4 = 0;
                    while (i4 < allCategoryGuid.getCount()) {
                        allCategory.add(allCategoryGuid.getString(0));
                        allCategoryGuid.moveToNext();
                        i4++;
                    }
                }
                allCategoryGuid.close();
            }
            System.out.println("4444444444444444444" + TextUtils.join(",", allCategory));
            this.category_name_detail.setText(TextUtils.join(", ", allCategory));
            this.catGuids = row.getmR1C22();
            this.description_detail.setText(row.getmR1C12());

            if ("1".equalsIgnoreCase(row.getmR1C11())) {
                this.saleable_cb.setChecked(true);
            } else {
                this.saleable_cb.setChecked(false);
            }
            if ("1".equalsIgnoreCase(row.getmR1C9())) {
                this.free_cb.setChecked(true);
            } else {
                this.free_cb.setChecked(false);
            }
            if ("1".equalsIgnoreCase(row.getmR1C10())) {
                this.published_cb.setChecked(true);
            } else {
                this.published_cb.setChecked(false);
            }
        }

        // Labels come from DBAdapter.getCustomFieldLabels as label-to-column pairs. Columns
        // cfTextBox1 to cfTextBox5 show their stored value; cfDropDown1 to cfDropDown5 show the
        // first entry returned for the stored value. Rows are added in HashMap iteration order,
        // which Java leaves undefined.
        String[] cfTextField = {"cfTextBox1", "cfTextBox2", "cfTextBox3", "cfTextBox4", "cfTextBox5"};
        String[] cfDropDown = {"cfDropDown1", "cfDropDown2", "cfDropDown3", "cfDropDown4", "cfDropDown5"};
        if (DBAdapter.checkCustomField()) {
            // Old rows are removed first, so switching products does not stack fields from the
            // previous one.
            if (this.custom_field_linear_layout.getChildCount() > 0) {
                this.custom_field_linear_layout.removeAllViews();
            }
            HashMap<String, String> hm = DBAdapter.getCustomFieldLabels();
            this.custom_field_linear_layout.setOrientation(LinearLayout.VERTICAL);
            for (Map.Entry<String, String> entry : hm.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (Arrays.asList(cfTextField).contains(value)) {
                    TextView textView = new TextView(this);
                    textView.setMaxLines(hm.size());
                    textView.setTextSize(11.0f);
                    textView.setTextColor(Color.parseColor("#806461"));
                    textView.setText(key + ": " + DBAdapter.getCUstomFieldValue(value, this._selProductGUID));
                    this.custom_field_linear_layout.addView(textView);
                } else if (Arrays.asList(cfDropDown).contains(value)) {
                    new ArrayList<>();
                    ArrayList<String> spinnerArray = DBAdapter.getCUstomFieldDropDownValue(value, key, DBAdapter.getCUstomFieldValue(value, this._selProductGUID));
                    TextView textView2 = new TextView(this);
                    textView2.setMaxLines(hm.size());
                    textView2.setTextSize(11.0f);
                    textView2.setTextColor(Color.parseColor("#806461"));
                    // An empty drop-down result shows the label with nothing after it.
                    if (spinnerArray.size() > 0) {
                        textView2.setText(key + ": " + spinnerArray.get(0));
                    } else {
                        textView2.setText(key + ": ");
                    }
                    this.custom_field_linear_layout.addView(textView2);
                }
            }
        }
    }

    /**
     * Returns the UnitFullName of an active unit. Returns null for a null id or when no active
     * unit matches.
     */
    private String getUnit(String unitid) {
        String unitName = null;
        if (unitid != null) {
            Cursor cur = DBAdapter.getAllRows("Unit", "UnitGUID = '" + unitid + "' and ActiveStatus = '1' ");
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
     * Builds the quick-action dialog for the product in the detail pane. Each action either shows
     * a message, or dismisses the dialog, copies _itemsList into _storedItemsList and opens its
     * screen with the product GUID. The target screen also gets whichProduct under the
     * QuickScanDevice key, the same key onCreate reads.
     */
    private void showActionDialog() {
        final Dialog dialog = new Dialog(this);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quick_action);
        TextView adjustStock = (TextView) dialog.findViewById(R.id.quick_action_adjust_stock_tv);
        TextView transferStock = (TextView) dialog.findViewById(R.id.quick_action_trasfer_stock_tv);
        TextView addStock = (TextView) dialog.findViewById(R.id.quick_action_add_stock_tv);
        TextView addPO = (TextView) dialog.findViewById(R.id.quick_action_po_tv);
        TextView addSO = (TextView) dialog.findViewById(R.id.quick_action_so_tv);
        TextView actionLabelPrint = (TextView) dialog.findViewById(R.id.quick_action_labelPrint);
        ImageView close_dialog = (ImageView) dialog.findViewById(R.id.quick_action_close_img);
        dialog.show();
        close_dialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Adjust Stock refuses a product when compositeButDoNotDeduct returns true, or when its
        // type is 3 or 4. Otherwise it needs a role other than 7, mode "1" and a network
        // connection; then StockAdjustmentDevice opens and this screen finishes.
        adjustStock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The type is read again because list drawing overwrites productTypeValue. If no
                // active row matches, the previous value is kept.
                Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + QuickScanDevice.this._selProductGUID + "' AND ActiveStatus = '1' ");
                if (cur != null && cur.getCount() > 0) {
                    for (int i = 0; i < cur.getCount(); i++) {
                        QuickScanDevice.this.productTypeValue = cur.getString(cur.getColumnIndex("ProductType"));
                    }
                }
                if (cur != null) {
                    cur.close();
                }
                new CommonMethods(QuickScanDevice.this).compositeButDoNotDeduct(QuickScanDevice.this._selProductGUID);
                if (new CommonMethods(QuickScanDevice.this).compositeButDoNotDeduct(QuickScanDevice.this._selProductGUID).equals(true)) {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.composite_product_adjust), Toast.LENGTH_LONG).show();
                    new Intent(QuickScanDevice.this, QuickScanDevice.class);
                } else if (QuickScanDevice.this.productTypeValue != null && QuickScanDevice.this.productTypeValue.equals("3")) {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.service_product_adjust), Toast.LENGTH_LONG).show();
                    new Intent(QuickScanDevice.this, QuickScanDevice.class);
                } else if (QuickScanDevice.this.productTypeValue == null || !QuickScanDevice.this.productTypeValue.equals("4")) {
                    // A null or empty role is handled like any role other than 7; both paths
                    // repeat the same mode and network checks.
                    if (QuickScanDevice.this.role == null || QuickScanDevice.this.role.equalsIgnoreCase("")) {
                        if (QuickScanDevice.this.mode.equalsIgnoreCase("1")) {
                            if (new NetInfo(QuickScanDevice.this).isConnected()) {
                                dialog.dismiss();
                                QuickScanDevice.this.setResetAndBack(QuickScanDevice.getTitleLeft());
                                QuickScanDevice._storedItemsList.clear();
                                QuickScanDevice._storedItemsList.addAll(QuickScanDevice.this._itemsList);
                                Intent intent = new Intent(QuickScanDevice.this, StockAdjustmentDevice.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("_selProductGUID", QuickScanDevice.this._selProductGUID);
                                intent.putExtra("QuickScanDevice", QuickScanDevice.this.whichProduct);
                                QuickScanDevice.this.startActivity(intent);
                                QuickScanDevice.this.finish();
                            } else {
                                Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.so_dispatch_close_offline), Toast.LENGTH_LONG).show();
                        }
                    } else if (QuickScanDevice.this.role.equals("7")) {
                        AlertDialog.Builder sessionLostBuilder = new AlertDialog.Builder(QuickScanDevice.this);
                        sessionLostBuilder.setMessage("You don't have the permission to perform this action.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        sessionLostBuilder.create().show();
                    } else if (QuickScanDevice.this.mode.equalsIgnoreCase("1")) {
                        if (new NetInfo(QuickScanDevice.this).isConnected()) {
                            dialog.dismiss();
                            QuickScanDevice.this.setResetAndBack(QuickScanDevice.getTitleLeft());
                            QuickScanDevice._storedItemsList.clear();
                            QuickScanDevice._storedItemsList.addAll(QuickScanDevice.this._itemsList);
                            Intent intent2 = new Intent(QuickScanDevice.this, StockAdjustmentDevice.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent2.putExtra("_selProductGUID", QuickScanDevice.this._selProductGUID);
                            intent2.putExtra("QuickScanDevice", QuickScanDevice.this.whichProduct);
                            QuickScanDevice.this.startActivity(intent2);
                            QuickScanDevice.this.finish();
                        } else {
                            Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.so_dispatch_close_offline), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.non_inventory_product_adjust), Toast.LENGTH_LONG).show();
                    new Intent(QuickScanDevice.this, QuickScanDevice.class);
                }
            }
        });
        // Transfer has no role check; like Adjust Stock, it reads the product type fresh from the
        // database.
        transferStock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A parameterised query reads only ProductType. The same refusals as Adjust Stock
                // follow; then mode "1" and a connection are required before StockTransferDevice
                // opens and this screen finishes.
                Cursor cur = DBAdapter.query("SELECT ProductType FROM Product WHERE ProductGUID = ? AND ActiveStatus = '1'", new String[]{QuickScanDevice.this._selProductGUID});
                if (cur != null && cur.getCount() > 0) {
                    QuickScanDevice.this.productTypeValue = cur.getString(cur.getColumnIndex("ProductType"));
                }
                if (cur != null) {
                    cur.close();
                }
                if (new CommonMethods(QuickScanDevice.this).compositeButDoNotDeduct(QuickScanDevice.this._selProductGUID).equals(true)) {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.composite_product_transfer), Toast.LENGTH_LONG).show();
                    new Intent(QuickScanDevice.this, QuickScanDevice.class);
                } else if (QuickScanDevice.this.productTypeValue != null && QuickScanDevice.this.productTypeValue.equals("3")) {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.service_product_transfer), Toast.LENGTH_LONG).show();
                    new Intent(QuickScanDevice.this, QuickScanDevice.class);
                } else if (QuickScanDevice.this.productTypeValue == null || !QuickScanDevice.this.productTypeValue.equals("4")) {
                    if (QuickScanDevice.this.mode.equalsIgnoreCase("1")) {
                        if (new NetInfo(QuickScanDevice.this).isConnected()) {
                            dialog.dismiss();
                            QuickScanDevice.this.setResetAndBack(QuickScanDevice.getTitleLeft());
                            QuickScanDevice._storedItemsList.clear();
                            QuickScanDevice._storedItemsList.addAll(QuickScanDevice.this._itemsList);
                            Intent intent = new Intent(QuickScanDevice.this, StockTransferDevice.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("_selProductGUID", QuickScanDevice.this._selProductGUID);
                            intent.putExtra("QuickScanDevice", QuickScanDevice.this.whichProduct);
                            QuickScanDevice.this.startActivity(intent);
                            QuickScanDevice.this.finish();
                        } else {
                            Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.so_dispatch_close_offline), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.non_inventory_product_transfer), Toast.LENGTH_LONG).show();
                    new Intent(QuickScanDevice.this, QuickScanDevice.class);
                }
            }
        });
        // Add Stock first checks the cached published and saleable flags; null or "0" refuses.
        // Once they pass, the dialog is dismissed and the rows are saved even if a later type
        // check refuses. AddInventory starts without finishing this screen and receives the
        // free-product flag.
        addStock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (QuickScanDevice.this.isPublished == null || "0".equals(QuickScanDevice.this.isPublished)) {
                    Toast.makeText(QuickScanDevice.this, "This product is not marked as published. You can not add it to a sales order", Toast.LENGTH_LONG).show();
                } else if (QuickScanDevice.this.canSale == null || "0".equals(QuickScanDevice.this.canSale)) {
                    Toast.makeText(QuickScanDevice.this, "This product is not marked as saleable. You can not add it to a sales order", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    QuickScanDevice.this.setResetAndBack(QuickScanDevice.getTitleLeft());
                    QuickScanDevice._storedItemsList.clear();
                    QuickScanDevice._storedItemsList.addAll(QuickScanDevice.this._itemsList);
                    Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + QuickScanDevice.this._selProductGUID + "' AND ActiveStatus = '1' ");
                    if (cur != null && cur.getCount() > 0) {
                        for (int i2 = 0; i2 < cur.getCount(); i2++) {
                            QuickScanDevice.this.productTypeValue = cur.getString(cur.getColumnIndex("ProductType"));
                        }
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    if (new CommonMethods(QuickScanDevice.this).compositeButDoNotDeduct(QuickScanDevice.this._selProductGUID).equals(true)) {
                        Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.composite_product), Toast.LENGTH_LONG).show();
                        new Intent(QuickScanDevice.this, QuickScanDevice.class);
                    } else if (QuickScanDevice.this.productTypeValue != null && QuickScanDevice.this.productTypeValue.equals("3")) {
                        Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.service_charge_product), Toast.LENGTH_LONG).show();
                        new Intent(QuickScanDevice.this, QuickScanDevice.class);
                    } else if (QuickScanDevice.this.productTypeValue == null || !QuickScanDevice.this.productTypeValue.equals("4")) {
                        if (QuickScanDevice.this.role == null || QuickScanDevice.this.role.equalsIgnoreCase("")) {
                            Intent i2 = new Intent(QuickScanDevice.this, AddInventory.class);
                            i2.putExtra("QuickScanDevice", QuickScanDevice.this.whichProduct);
                            i2.putExtra("_selProductGUID", QuickScanDevice.this._selProductGUID);
                            i2.putExtra("FreeProduct", QuickScanDevice.freeProduct);
                            QuickScanDevice.this.startActivity(i2);
                        } else if (QuickScanDevice.this.role.equals("7")) {
                            AlertDialog.Builder sessionLostBuilder = new AlertDialog.Builder(QuickScanDevice.this);
                            sessionLostBuilder.setMessage("You don't have the permission to perform this action.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            sessionLostBuilder.create().show();
                        } else {
                            Intent i3 = new Intent(QuickScanDevice.this, AddInventory.class);
                            i3.putExtra("QuickScanDevice", QuickScanDevice.this.whichProduct);
                            i3.putExtra("_selProductGUID", QuickScanDevice.this._selProductGUID);
                            i3.putExtra("FreeProduct", QuickScanDevice.freeProduct);
                            QuickScanDevice.this.startActivity(i3);
                        }
                    } else {
                        Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.non_inventory_product), Toast.LENGTH_LONG).show();
                        new Intent(QuickScanDevice.this, QuickScanDevice.class);
                    }
                }
            }
        });
        // Purchase Order accepts a null published flag, while "1" passes and any other value
        // refuses. Types 2, 3 and 4 are refused after the dialog is already dismissed. Only a
        // passing product saves the rows and opens QuickActionAddPurchageOrder, finishing this
        // screen.
        addPO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(QuickScanDevice.TAG, "isPublished " + QuickScanDevice.this.isPublished);
                if (QuickScanDevice.this.isPublished == null || "1".equals(QuickScanDevice.this.isPublished)) {
                    dialog.dismiss();
                    QuickScanDevice.this.setResetAndBack(QuickScanDevice.getTitleLeft());
                    Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + QuickScanDevice.this._selProductGUID + "' AND ActiveStatus = '1' ");
                    if (cur != null && cur.getCount() > 0) {
                        for (int i = 0; i < cur.getCount(); i++) {
                            QuickScanDevice.this.productTypeValue = cur.getString(cur.getColumnIndex("ProductType"));
                        }
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    if (QuickScanDevice.this.productTypeValue != null && QuickScanDevice.this.productTypeValue.equals("2")) {
                        Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.composite_product_sales), Toast.LENGTH_LONG).show();
                        new Intent(QuickScanDevice.this, QuickScanDevice.class);
                    } else if (QuickScanDevice.this.productTypeValue == null || !QuickScanDevice.this.productTypeValue.equals("3")) {
                        if (QuickScanDevice.this.productTypeValue == null || !QuickScanDevice.this.productTypeValue.equals("4")) {
                            QuickScanDevice._storedItemsList.clear();
                            QuickScanDevice._storedItemsList.addAll(QuickScanDevice.this._itemsList);
                            Intent i2 = new Intent(QuickScanDevice.this, QuickActionAddPurchageOrder.class);
                            i2.putExtra("QuickScanDevice", QuickScanDevice.this.whichProduct);
                            i2.putExtra("_selProductGUID", QuickScanDevice.this._selProductGUID);
                            QuickScanDevice.this.startActivity(i2);
                            QuickScanDevice.this.finish();
                        } else {
                            Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.non_inventory_product_purchase), Toast.LENGTH_LONG).show();
                            new Intent(QuickScanDevice.this, QuickScanDevice.class);
                        }
                    } else {
                        Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.getResources().getString(R.string.service_product_purchase), Toast.LENGTH_LONG).show();
                        new Intent(QuickScanDevice.this, QuickScanDevice.class);
                    }
                } else {
                    Toast.makeText(QuickScanDevice.this, "This product is not marked as published. You can not add it to a Purchase order", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Sales Order first decides whether stock matters. Type 3 or 4 never needs it. Otherwise
        // the sale option InventoryOnHand or InventoryItems requires it and Product does not. Any
        // other option keeps the last decision, which is false on first use.
        addSO.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(QuickScanDevice.TAG, "isPublished " + isPublished);
                Log.d(QuickScanDevice.TAG, "canSale " + canSale);
                Log.d(QuickScanDevice.TAG, "isInven " + isInven);
                Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '"+_selProductGUID+"' AND ActiveStatus = '1' ");
                if (cur1 != null && cur1.getCount() > 0) {
                    for (int i2 = 0; i2< cur1.getCount(); i2++) {
                        productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                    }

                }
                if (cur1 != null) {
                    cur1.close();
                }
                if(productTypeValue != null && (productTypeValue.equals("3") || productTypeValue.equals("4"))){
                    isSalesUsingInventory = false;
                }else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") ||
                        DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                    isSalesUsingInventory = true;
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                    isSalesUsingInventory = false;
                }

                // Refusals are tested in order: compositeButDoNotDeduct true, not published, not
                // saleable, then out of stock when stock is required.
                if(new CommonMethods(QuickScanDevice.this).compositeButDoNotDeduct(_selProductGUID).equals(true))
                {
                    Toast.makeText(QuickScanDevice.this, getResources().getString(R.string.composite_product_sales), Toast.LENGTH_LONG).show();
                    new Intent(QuickScanDevice.this, QuickScanDevice.class);
                }
                else{
                    if (isPublished == null || "0".equals(isPublished)) {
                        Toast.makeText(QuickScanDevice.this, "This product is not marked as published. You can not add it to a sales order",
                                Toast.LENGTH_LONG).show();
                    } else if (canSale == null || "0".equals(canSale)) {
                        Toast.makeText(QuickScanDevice.this, "This product is not marked as saleable. You can not add it to a sales order",
                                Toast.LENGTH_LONG).show();
                    } else if (isSalesUsingInventory) {
                        // A negative stock becomes "0.0" before the zero test. For example,
                        // isInven "-3" becomes "0.0", and the product is reported out of stock
                        // when isZeroCheck returns true for it.
                        try {
                            if (isInven != null) {
                                Double projectNegative = Double.parseDouble(isInven.toString());
                                if(projectNegative < 0){
                                    projectNegative = 0.0;
                                    isInven = String.valueOf(projectNegative);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // A null stock value is also reported as out of stock on this path.
                        if (isInven != null && !new CommonMethods(QuickScanDevice.this).isZeroCheck(isInven)) {

                            dialog.dismiss();
                            setResetAndBack(getTitleLeft());
                            _storedItemsList.clear();
                            _storedItemsList.addAll(_itemsList);
                            Intent i = new Intent(QuickScanDevice.this, QuickActionAddSalesOrder.class);
                            i.putExtra("QuickScanDevice", whichProduct);
                            i.putExtra("_selProductGUID", _selProductGUID);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(QuickScanDevice.this, "Product out of stock.", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        dialog.dismiss();
                        setResetAndBack(getTitleLeft());
                        _storedItemsList.clear();
                        _storedItemsList.addAll(_itemsList);
                        Intent i = new Intent(QuickScanDevice.this, QuickActionAddSalesOrder.class);
                        i.putExtra("QuickScanDevice", whichProduct);
                        i.putExtra("_selProductGUID", _selProductGUID);
                        startActivity(i);
                        finish();
                    }
                }
            }
        });
        // Label printing needs both the N5 platform and its service. An exception from the
        // N5Information calls is treated like a missing dock.
        actionLabelPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (N5Information.isPlatformAvailable() && N5Information.isServiceAvailable()) {
                        dialog.dismiss();
                        QuickScanDevice.this.showLabelPrintDialog();
                    } else {
                        Toast.makeText(QuickScanDevice.this, "Please connect your phone with N5Scan Devices.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(QuickScanDevice.this, "Please connect your phone with N5Scan Devices.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Static accessors for titleLeft, which is shared by every instance of this screen.
     */
    public static String getTitleLeft() {
        return titleLeft;
    }

    public static void setTitleLeft(String titleLeft2) {
        titleLeft = titleLeft2;
    }


    /**
     * Jumps to the page typed in page_no. The caller zeroes offset first, so offset becomes (page
     * - 1) * NUM_ITEMS_PAGE; page 4 of 10-row pages reads from row 30. Out-of-range input restores
     * the current page and its offset without loading. Any exception, such as text Integer.valueOf
     * cannot read, is printed and ignored.
     */
    private void performPageJump() {
        ((InputMethodManager) getBaseContext().getSystemService("input_method")).hideSoftInputFromWindow(this.page_no.getWindowToken(), 0);
        int increment2 = this.increment;
        try {
            if (this.page_no.getText().toString().trim() == null || this.page_no.getText().toString().trim().equals("")) {
                Toast.makeText(this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
                this.page_no.setText("" + this.increment);
            } else {
                int checkpageNo = Integer.valueOf(this.page_no.getText().toString().trim()).intValue();
                if (checkpageNo == 0 || checkpageNo > this.pageCount) {
                    Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    this.offset = (this.increment - 1) * this.NUM_ITEMS_PAGE;
                    this.page_no.setText("" + this.increment);
                } else {
                    if (checkpageNo < this.increment) {
                        if (checkpageNo <= this.increment) {
                            if (checkpageNo >= 1) {
                                this.increment = checkpageNo;
                            }
                            // For example, on page 5 with offset zeroed, typing 2 gives increment
                            // 2 and offset 10.
                            this.offset += (checkpageNo - 1) * this.NUM_ITEMS_PAGE;
                            new LoadScreenAsyncTaskClass().execute(new String[0]);
                        } else if (checkpageNo == 1) {
                            this.increment = 1;
                            this.offset = 0;
                            new LoadScreenAsyncTaskClass().execute(new String[0]);
                        } else {
                            this.increment = this.pageCount;
                            this.offset = (this.pageCount - 1) * this.NUM_ITEMS_PAGE;
                            new LoadScreenAsyncTaskClass().execute(new String[0]);
                        }
                    } else if (checkpageNo >= this.increment) {
                        this.increment = checkpageNo;
                        this.offset += (checkpageNo - 1) * this.NUM_ITEMS_PAGE;
                        new LoadScreenAsyncTaskClass().execute(new String[0]);
                    }
                    // Cleared only after an in-range jump. Out-of-range input keeps Prev reading
                    // the page box.
                    this.isGoClicked = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the label options: code type (Code 128, Code 39 or Cloud Template), paper size
     * (only 3 Inch), printer and 1 to 50 copies. The printer list has N5 Printer when the dock
     * answers, and Network Printer in every case. Choices are read from the spinners and picker
     * when Print is pressed.
     */
    public void showLabelPrintDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_label_print, null);
        dialogBuilder.setView(dialogView);
        this.spinner1 = (Spinner) dialogView.findViewById(R.id.spinner1);
        List<String> list1 = new ArrayList<>();
        list1.add("Code 128");
        list1.add("Code 39");
        list1.add("Cloud Template");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner1.setAdapter(dataAdapter1);
        this.spinner2 = (Spinner) dialogView.findViewById(R.id.spinner2);
        List<String> list2 = new ArrayList<>();
        list2.add("3 Inch");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner2.setAdapter(dataAdapter2);
        this.spinner3 = (Spinner) dialogView.findViewById(R.id.spinner3);
        List<String> list3 = new ArrayList<>();
        try {
            if (N5Information.isPlatformAvailable() && N5Information.isServiceAvailable()) {
                list3.add("N5 Printer");
            } else {
                Toast.makeText(this, "Dock is not connected with phone", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Please connect your phone with N5Scan Devices.", Toast.LENGTH_LONG).show();
        }
        list3.add("Network Printer");
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner3.setAdapter(dataAdapter3);
        this.aNumberPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker);
        this.aNumberPicker.setMaxValue(50);
        this.aNumberPicker.setMinValue(1);
        // The wheel wraps, so scrolling past 50 returns to 1.
        this.aNumberPicker.setWrapSelectorWheel(true);
        this.aNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        this.btnSeek = (Button) dialogView.findViewById(R.id.btnSeek);
        this.paperSwitch = (Switch) dialogView.findViewById(R.id.paperSwitch);
        // The switch starts on, and paperSwitchBool is set to match. The initial check happens
        // before the listener is attached, so the listener does not fire for it.
        this.paperSwitch.setChecked(true);
        this.paperSwitchBool = true;
        try {
            if (N5Information.isPlatformAvailable() && N5Information.isServiceAvailable()) {
                this.btnSeek.setVisibility(View.VISIBLE);
                this.paperSwitch.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "Dock is not connected with phone", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            Toast.makeText(this, "Please connect your phone with N5Scan Devices.", Toast.LENGTH_LONG).show();
        }
        this.paperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(14)
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) {
                    Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.paperSwitch.getTextOn().toString(), Toast.LENGTH_LONG).show();
                    QuickScanDevice.this.paperSwitchBool = true;
                    return;
                }
                Toast.makeText(QuickScanDevice.this, QuickScanDevice.this.paperSwitch.getTextOff().toString(), Toast.LENGTH_LONG).show();
                QuickScanDevice.this.paperSwitchBool = false;
            }
        });
        this.btnSeek.setOnClickListener(this.SeekListener);
        dialogBuilder.setTitle("Input For Label Print");
        dialogBuilder.setPositiveButton("Print", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Code 128 or Code 39 on the N5 printer need a SKU of at most 13 characters, and
                // Code 39 also needs isBarCodeValid to return false. For example, SKU ab-12
                // contains lower-case letters, so Code 39 is refused with a message while Code 128
                // prints it.
                if ((QuickScanDevice.this.spinner1.getSelectedItem().toString().equals("Code 128") || QuickScanDevice.this.spinner1.getSelectedItem().toString().equals("Code 39")) && QuickScanDevice.this.spinner3.getSelectedItem().toString().equals("N5 Printer")) {
                    if (QuickScanDevice.this.sku_detail.getText().toString().length() <= 13) {
                        if (!QuickScanDevice.isBarCodeValid(QuickScanDevice.this.sku_detail.getText().toString()) && QuickScanDevice.this.spinner1.getSelectedItem().toString().equals("Code 39")) {
                            QuickScanDevice.this.printBillForN5Scan(QuickScanDevice.this.spinner1.getSelectedItem().toString(), QuickScanDevice.this.spinner2.getSelectedItem().toString(), QuickScanDevice.this.aNumberPicker.getValue());
                        } else if (QuickScanDevice.this.spinner1.getSelectedItem().toString().equals("Code 128")) {
                            QuickScanDevice.this.printBillForN5Scan(QuickScanDevice.this.spinner1.getSelectedItem().toString(), QuickScanDevice.this.spinner2.getSelectedItem().toString(), QuickScanDevice.this.aNumberPicker.getValue());
                        } else {
                            Toast.makeText(QuickScanDevice.this, "Only sku A-Z,0-9, , -, ., $ / + % allowed...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(QuickScanDevice.this, "SKU must be less than equal to 13 characters, please select Cloud Template", Toast.LENGTH_LONG).show();
                    }
                } else if ((QuickScanDevice.this.spinner1.getSelectedItem().toString().equals("Code 128") || QuickScanDevice.this.spinner1.getSelectedItem().toString().equals("Code 39")) && QuickScanDevice.this.spinner3.getSelectedItem().toString().equals("Network Printer")) {
                    Toast.makeText(QuickScanDevice.this, "Please select cloud template and check your internet", Toast.LENGTH_LONG).show();
                } else if (QuickScanDevice.this.spinner1.getSelectedItem().toString().equals("Cloud Template") && new NetInfo(QuickScanDevice.this).isConnected()) {
                    // The template fetch runs in the background while the code below carries on;
                    // the N5 label prints once the template has loaded.
                    new LongOperation() {
                        // Runs on the UI thread after the template download. super dismisses the
                        // progress dialog; then the label prints on the N5 printer if that printer
                        // is chosen and a bitmap was obtained.
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            if (QuickScanDevice.this.spinner3.getSelectedItem().toString().equals("N5 Printer")) {
                                if (QuickScanDevice.this.imgCloudTemplate != null && !QuickScanDevice.this.imgCloudTemplate.equals("")) {
                                    QuickScanDevice.this.printBillForN5Scan(QuickScanDevice.this.spinner1.getSelectedItem().toString(), QuickScanDevice.this.spinner2.getSelectedItem().toString(), QuickScanDevice.this.aNumberPicker.getValue());
                                } else {
                                    Toast.makeText(QuickScanDevice.this, "Please check your internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }.execute(new String[0]);
                    try {
                        if (QuickScanDevice.this.spinner3.getSelectedItem().toString().equals("N5 Printer")) {
                            // the N5 label prints once the template has loaded
                        } else if (QuickScanDevice.this.spinner3.getSelectedItem().toString().equals("Network Printer")) {
                            try {
                                // The network path asks doBarCodeLabelPrintOnNetwork for a
                                // quantity of 1, whatever the copy picker shows.
                                QuickScanDevice.this.doBarCodeLabelPrintOnNetwork(1);
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            Toast.makeText(QuickScanDevice.this, "Please check your inputs", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                } else {
                    // Cloud Template without a connection ends here with a message.
                    Toast.makeText(QuickScanDevice.this, "Please check your internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Prints one label copy on the N5 printer and schedules the next. The printer is reset and the
     * content queued; a delayed runnable then flushes, seeks between copies when the paper switch
     * is on, and calls this method again after sleepTime. For example, copies 3 gives passes with
     * breakHandlerFlag 1, 2 and 3, and the flag returns to 1 after the third. With no N5 service
     * or platform it returns with a message.
     */
    @TargetApi(21)
    private void printBillForN5Scan(final String codeType, final String pageSize, final int copies) {
        System.out.println("pdfPath = " + codeType + "---" + pageSize + "-----" + copies);
        if (!N5Information.isServiceAvailable() || !N5Information.isPlatformAvailable()) {
            Toast.makeText(this, "Something went wrong......", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            PrtActionRequest.resetPrinter();
            PrtActionRequest.resetElapsedTime();
            PrtFormatting.setEmphasize(true);
            // Cloud Template waits 2 seconds; both barcode types wait 1.5 seconds.
            if (this.spinner1.getSelectedItem().toString().equals("Cloud Template")) {
                this.sleepTime = 2000;
            } else if (codeType.equals("Code 39")) {
                this.sleepTime = 1500;
            } else {
                this.sleepTime = 1500;
            }
            // With the switch on, two blank lines come before the label; with it off, line spacing
            // 3 is set instead.
            if (this.paperSwitchBool) {
                PrtTextStream.newlines(2);
            } else {
                PrtFormatting.setLineSpacing(3);
            }
            // The handler binds to the calling thread's looper. Every caller here is on the UI
            // thread, so the delayed steps run there too.
            Handler handler1 = new Handler();
            if (this.breakHandlerFlag <= copies) {
                // The template image is printed only when online and Cloud Template is chosen. It
                // is centred when the SKU has 5 to 15 characters and left-aligned otherwise.
                if (new NetInfo(this).isConnected() && this.spinner1.getSelectedItem().toString().equals("Cloud Template")) {
                    if (this.imgCloudTemplate != null && !this.imgCloudTemplate.equals("")) {
                        try {
                            if (this.sku_detail.getText().toString().length() <= 15 && this.sku_detail.getText().toString().length() >= 5) {
                                PrtGraphics.printImage(this.imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_CENTER);
                            } else {
                                PrtGraphics.printImage(this.imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_LEFT);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        new LongOperation().execute(new String[0]);
                        try {
                            if (this.sku_detail.getText().toString().length() <= 15 && this.sku_detail.getText().toString().length() >= 5) {
                                PrtGraphics.printImage(this.imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_CENTER);
                            } else {
                                PrtGraphics.printImage(this.imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_LEFT);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // The encoded value is the SKU text shown in the detail pane, not one read again
                // from the database.
                if (codeType.equals("Code 128")) {
                    PrtBarcodeRequestEdited.code128edit(this.sku_detail.getText().toString(), true, 80, Code128CodeSets.CODE128_CODESET_B);
                }
                if (codeType.equals("Code 39")) {
                    PrtBarcodeRequestEdited.code39edit(this.sku_detail.getText().toString(), true, 80);
                }
                // Each pass prints one copy and schedules the next until breakHandlerFlag reaches copies.
                handler1.postDelayed(new Runnable() {
                    public void run() {
                        // Between copies, with the paper switch on, the Seek button is clicked so
                        // SeekListener advances the paper.
                        if (QuickScanDevice.this.breakHandlerFlag > 1 && QuickScanDevice.this.paperSwitchBool) {
                            QuickScanDevice.this.btnSeek.performClick();
                        }
                        try {
                            PrtTextStream.flush();
                            PrtActionRequest.markEOJ();
                            PrtActionRequest.refreshStatus();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // After the last copy the counter returns to 1, ready for the next print
                        // request, and no further pass is scheduled.
                        if (QuickScanDevice.this.breakHandlerFlag == copies) {
                            QuickScanDevice.this.breakHandlerFlag = 1;
                            return;
                        }
                        QuickScanDevice.this.breakHandlerFlag = QuickScanDevice.this.breakHandlerFlag + 1;
                        // The next copy is queued after sleepTime (1.5 s or 2 s) without holding
                        // the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                QuickScanDevice.this.printBillForN5Scan(codeType, pageSize, copies);
                            }
                        }, QuickScanDevice.this.sleepTime);
                    }
                }, this.sleepTime);
            }
            // These run right after the runnable is posted, before it fires. Each pass therefore
            // also ends with its own form feed, flush and end-of-job mark.
            PrtTextStream.formfeed();
            PrtTextStream.flush();
            PrtActionRequest.markEOJ();
            PrtActionRequest.refreshStatus();
        } catch (IOException e2) {
            e2.printStackTrace();
            Toast.makeText(this, "Printing Failed....", Toast.LENGTH_LONG).show();
        }
    }


    private void initCustomField(Activity cThis) {
    }

    /**
     * Returns true when the text contains a lower-case ASCII letter or one of ! @ # ^ & * ( ) [ ]
     * { } ; : ?. For example, AB-12 gives false and ab-12 gives true. The label dialog prints Code
     * 39 only when this returns false.
     */
    public static boolean isBarCodeValid(String str) {
        return Pattern.compile("[a-z\\!\\@\\#\\^\\&\\*\\(\\)\\[\\]\\{\\}\\;\\:\\?]").matcher(new String(str)).find();
    }

    /**
     * Asks the barcode image service for a label image of the current SKU and stores the returned
     * FilePath in imgFilePath. The base address comes from the applied ServerSettings row; one of
     * two hosts is chosen by whether it contains a fixed fragment. Without an applied row, the
     * second host is used. Network and JSON errors are printed and leave imgFilePath unchanged.
     */
    private void getImageURL() {
        String OwnerID = new CommonMethods(this).systemUserId();
        String getUrlFromDB = "";
        Cursor curCustom = DBAdapter.getAllRows("ServerSettings", "IsApplied = '1'");
        if (curCustom != null && curCustom.getCount() > 0) {
            getUrlFromDB = curCustom.getString(curCustom.getColumnIndex("ServiceUrl")).replace("/handler.ashx", "");
        }
        if (curCustom != null) {
            curCustom.close();
        }
        // The SKU is URI-encoded, so spaces and symbols survive in the query string. The request
        // always asks for a 3 by 1 paper size.
        String URL = getUrlFromDB.contains("stag.example") ? "http://stagbarcode.example/Api/BarCode/BarCodeImageGenerator/?OwnerID=" + OwnerID + "&SKU=" + Uri.encode(this.sku_detail.getText().toString()) + "&EntityID=1&PaperWidth=3&PaperHeight=1&EntityType=Product" : "http://web1barcode.example/Api/BarCode/BarCodeImageGenerator/?OwnerID=" + OwnerID + "&SKU=" + Uri.encode(this.sku_detail.getText().toString()) + "&EntityID=1&PaperWidth=3&PaperHeight=1&EntityType=Product";
        this.client = new OkHttpClient();
        // execute blocks until the response arrives; this runs off the UI thread, so imgFilePath
        // is set before it returns.
        try {
            Response response = this.client.newCall(new Request.Builder().url(URL).build()).execute();
            JSONObject obj = new JSONObject(response.body().string());
            QuickScanDevice.this.imgFilePath = obj.getString("FilePath");
            System.out.println("response =++++++++ " + QuickScanDevice.this.imgFilePath);
        } catch (IOException ioe) {
            System.out.println("ioe.getMessage() = " + ioe.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads and decodes an image into imgCloudTemplate, after turning backslashes in the path
     * into forward slashes. An IOException is swallowed and leaves the previous bitmap. A stream
     * BitmapFactory cannot decode sets the field to null.
     */
    public void getBitmapFromURL(String src) {
        String s = src.replace("\\", "/");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(s).openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    this.imgCloudTemplate = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Sends imgCloudTemplate to the Android print framework quantity times. Each call is its own
     * print job, fitted to the page.
     */
    private void doBarCodeLabelPrintOnNetwork(int quantity) throws IOException {
        PrintHelper photoPrinter = new PrintHelper(this);
        // SCALE_MODE_FIT shrinks the whole bitmap onto the page without cropping.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        String image2File = "barcode20.png";
        InputStream image2Stream = getApplicationContext().getAssets().open(image2File);
        BitmapFactory.decodeStream(image2Stream);
        image2Stream.close();
        for (int i = 0; i < quantity; i++) {
            photoPrinter.printBitmap("droids.jpg - test print", this.imgCloudTemplate);
        }
    }

    /**
     * Without the permission there are three cases. If a rationale is due, a dialog explains and
     * then requests. If it was asked before and no rationale is due, the user is sent to the app
     * settings. Otherwise it is a first request. With the permission granted, scanning starts as
     * in menuScan.
     */
    public void getPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, this.permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissionsRequired[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(QuickScanDevice.this, QuickScanDevice.this.permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (this.permissionStatus.getBoolean(this.permissionsRequired[0], false)) {
                // Asked before and permanently denied: send the user to the app settings.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Need Camera Permissions");
                builder2.setMessage("This app needs  Camera  permissions.");
                builder2.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        QuickScanDevice.this.sentToSettings = true;
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", QuickScanDevice.this.getPackageName(), null);
                        intent.setData(uri);
                        QuickScanDevice.this.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(QuickScanDevice.this.getBaseContext(), "Go to Permissions to Grant Camera  ", Toast.LENGTH_LONG).show();
                    }
                });
                builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder2.show();
            } else {
                ActivityCompat.requestPermissions(this, this.permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }
            // The flag is written after any of the three cases. A later denial with no rationale
            // therefore takes the settings route.
            SharedPreferences.Editor editor = this.permissionStatus.edit();
            editor.putBoolean(this.permissionsRequired[0], true);
            editor.commit();
        } else if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
            Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(new Intent(this, BarcodeScanner.class), 1);
        }
    }

    /**
     * allgranted is true only when every result is granted and at least one result exists, so an
     * empty result array counts as denied. A denial with a rationale due offers to ask again;
     * otherwise only messages are shown.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allgranted = false;
                    break;
                }
                allgranted = true;
            }
            if (allgranted) {
                if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                    Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                } else {
                    startActivityForResult(new Intent(this, BarcodeScanner.class), 1);
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissionsRequired[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This app needs Camera permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(QuickScanDevice.this, QuickScanDevice.this.permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                Toast.makeText(getBaseContext(), "If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Completes the settings round trip. If the user granted the camera permission there, scanning
     * starts without another tap.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (this.sentToSettings && ActivityCompat.checkSelfPermission(this, this.permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
            this.sentToSettings = false;
            if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
            } else {
                startActivityForResult(new Intent(this, BarcodeScanner.class), 1);
            }
        }
    }

    /**
     * Loads the cloud label template in the background: getImageURL finds its path, then
     * getBitmapFromURL loads it into imgCloudTemplate. A progress dialog is shown before and
     * dismissed after. Subclasses that override onPostExecute must call super to dismiss it.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(QuickScanDevice.this);

        private LongOperation() {
        }

        @Override
        protected void onPreExecute() {
            this.pd.setTitle("Getting Url");
            this.pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                this.pd.setTitle("getting Image");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            QuickScanDevice.this.getImageURL();
            QuickScanDevice.this.getBitmapFromURL("http://" + QuickScanDevice.this.imgFilePath);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (this.pd.isShowing()) {
                this.pd.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Runs one product load. It hides the detail pane and blocks input with a progress dialog,
     * queries in the background, then picks the view on the UI thread. TOTAL_LIST_ITEMS, pageCount
     * and _itemsList are written in the background step and read only afterwards.
     */
    private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        private String Error = null;

        private LoadScreenAsyncTaskClass() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The detail pane is hidden before every load. It comes back only when the load finds
            // exactly one product or a row is tapped.
            QuickScanDevice.this.scrollview_listdetail.setVisibility(View.GONE);
            this.mProgressDialog = new ProgressDialog(QuickScanDevice.this);
            this.mProgressDialog.setTitle("Please wait...");
            this.mProgressDialog.setMessage("Loading... ");
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            int val;
            try {
                // pageCount is the ceiling of total / page size: 23 rows with 10 per page give 2 +
                // 1 = 3 pages, 20 rows give 2, and 0 rows give 0.
                QuickScanDevice.this.TOTAL_LIST_ITEMS = QuickScanDevice.this.compareWithProductList(QuickScanDevice.this.queryString);
                if (QuickScanDevice.this.TOTAL_LIST_ITEMS % QuickScanDevice.this.NUM_ITEMS_PAGE == 0) {
                    val = 0;
                } else {
                    val = 1;
                }
                QuickScanDevice.this.pageCount = (QuickScanDevice.this.TOTAL_LIST_ITEMS / QuickScanDevice.this.NUM_ITEMS_PAGE) + val;
                int i = (QuickScanDevice.this.TOTAL_LIST_ITEMS / QuickScanDevice.this.NUM_ITEMS_PAGE) + val;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
            // A new adapter over the freshly built _itemsList is created on every load; it is
            // attached only in the multi-row branch.
            QuickScanDevice.this.m_adapter = new ProgressAdapter(QuickScanDevice.this, R.layout.product_list, QuickScanDevice.this._itemsList);
            QuickScanDevice.this.m_adapter.notifyDataSetChanged();
            // After a load with search text, the navigation button becomes Reset and the text is
            // written back with the cursor at its end. The watcher schedules no search when the
            // written text equals the box's content, ignoring case.
            if (!(QuickScanDevice.this.queryString == null || QuickScanDevice.this.queryString.equals(""))) {
                QuickScanDevice.titleLeft = "Reset";
                QuickScanDevice.this.setResetAndBack(QuickScanDevice.titleLeft);
                QuickScanDevice.this.search_text.setText(QuickScanDevice.this.queryString);
                QuickScanDevice.this.search_text.requestFocus();
                QuickScanDevice.this.search_text.setSelection(QuickScanDevice.this.search_text.getText().length());
            }
            // Three outcomes: no match shows the not-found table, one match opens its detail, and
            // more matches show the paged list with its page label and buttons.
            if (QuickScanDevice.this.TOTAL_LIST_ITEMS == 0) {
                QuickScanDevice.this.table_listview.setVisibility(View.VISIBLE);
                QuickScanDevice.this.scrollview_listdetail.setVisibility(View.GONE);
                QuickScanDevice.this.products_list.setVisibility(View.GONE);
                QuickScanDevice.this.rec_not_found = (TableLayout) QuickScanDevice.this.findViewById(R.id.rec_not_found);
                QuickScanDevice.this.rec_not_found.setVisibility(View.VISIBLE);
                QuickScanDevice.this.show_pagination.setVisibility(View.GONE);
            } else if (QuickScanDevice.this.TOTAL_LIST_ITEMS == 1) {
                QuickScanDevice.this.table_listview.setVisibility(View.GONE);
                QuickScanDevice.this.scrollview_listdetail.setVisibility(View.VISIBLE);
                QuickScanDevice.isHorizentalPageClick = false;
                QuickScanDevice.this.setProductDetail(QuickScanDevice.this.whichProduct);
            } else {
                QuickScanDevice.isHorizentalPageClick = false;
                QuickScanDevice.this.table_listview.setVisibility(View.VISIBLE);
                QuickScanDevice.this.scrollview_listdetail.setVisibility(View.GONE);
                QuickScanDevice.this.products_list.setVisibility(View.VISIBLE);
                QuickScanDevice.this.products_list.setAdapter(QuickScanDevice.this.m_adapter);
                QuickScanDevice.this.findViewById(R.id.rec_not_found).setVisibility(View.GONE);
                QuickScanDevice.this.show_pagination.setVisibility(View.VISIBLE);
                QuickScanDevice.this.page_display.setText("Page ");
                QuickScanDevice.this.page_no.setText("" + QuickScanDevice.this.increment);
                QuickScanDevice.this.page_no.setSelection(QuickScanDevice.this.page_no.getText().length());
                QuickScanDevice.this.display_page_no.setText(" of " + QuickScanDevice.this.pageCount);
                // The last shown row is capped at the total. For example, offset 20, 10-row pages
                // and 23 matches give the label 21 to 23 out of 23.
                int abc = QuickScanDevice.this.TOTAL_LIST_ITEMS < QuickScanDevice.this.offset + QuickScanDevice.this.NUM_ITEMS_PAGE ? QuickScanDevice.this.TOTAL_LIST_ITEMS : QuickScanDevice.this.offset + QuickScanDevice.this.NUM_ITEMS_PAGE;
                QuickScanDevice.this.display_page_count.setText((QuickScanDevice.this.offset + 1) + " to " + abc + " out of " + QuickScanDevice.this.TOTAL_LIST_ITEMS);
                QuickScanDevice.this.CheckEnable();
            }
        }
    }

    /**
     * Binds strip rows, which keep their data in mR1C15 to mR1C18 and the horizontal image, to the
     * similar-product item layout. The currency image and unit name are looked up again on every
     * bind.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<RowData> items;
        private int itemLayout;

        public MyRecyclerViewAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            this.mContext = context;
            this.items = objects;
            this.itemLayout = textViewResourceId;
        }

        public int getItemCount() {
            return this.items.size();
        }

        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                if (this.items.get(position).getImgDataHorizental() != null) {
                    holder.simillar_product_image.setImageBitmap(this.items.get(position).getImgDataHorizental());
                } else {
                    holder.simillar_product_image.setImageResource(R.drawable.noimage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap bmp = new CommonMethods(QuickScanDevice.this).getCurrencyImage();
            if (bmp != null) {
                holder.sales_price_imageview.setImageBitmap(bmp);
            }
            holder.simillar_pname.setText(this.items.get(position).getmR1C15());
            holder.simillar_minimum_qty.setText("Unit: " + QuickScanDevice.this.getUnit(this.items.get(position).getmR1C18()));
            holder.simillar_sales_price.setText(new CommonMethods(QuickScanDevice.this).priceDecimalFormator(this.items.get(position).getmR1C16()));
            holder.simillar_sku.setText("SKU: " + this.items.get(position).getmR1C17());
        }

        @Override
        public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(this.mContext).inflate(this.itemLayout, null));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView minimu_qty_imageview;
            TextView simillar_minimum_qty;
            TextView simillar_pname;
            ImageView simillar_product_image;
            TextView simillar_sales_price;
            TextView simillar_sku;
            ImageView sales_price_imageview;

            public ViewHolder(View itemView) {
                super(itemView);
                this.simillar_product_image = (ImageView) itemView.findViewById(R.id.simillar_product_im);
                this.sales_price_imageview = (ImageView) itemView.findViewById(R.id.sales_price_imageview);
                this.minimu_qty_imageview = (ImageView) itemView.findViewById(R.id.minimu_qty_imageview);
                this.simillar_pname = (TextView) itemView.findViewById(R.id.simillar_pname_tv);
                this.simillar_minimum_qty = (TextView) itemView.findViewById(R.id.simillar_minimum_qty_tv);
                this.simillar_sales_price = (TextView) itemView.findViewById(R.id.simillar_sales_price_tv);
                this.simillar_sku = (TextView) itemView.findViewById(R.id.simillar_sku_tv);
            }
        }
    }

    /**
     * Loads the similar-products strip: products in the detail product's default category, or only
     * the product itself when that category is null or the all-zero GUID. The adapter is built in
     * the background and attached on the UI thread.
     */
    private class loadHorizentalListAsyncTask extends AsyncTask<String, String, String> {
        ProgressDialog mProgressDialog;
        private String Error = null;

        private loadHorizentalListAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mProgressDialog = new ProgressDialog(QuickScanDevice.this);
            this.mProgressDialog.setTitle("Please wait...");
            this.mProgressDialog.setMessage("Loading... ");
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (QuickScanDevice.this.catGuids == null || "00000000-0000-0000-0000-000000000000".equals(QuickScanDevice.this.catGuids)) {
                QuickScanDevice.this.horizentalProductList(QuickScanDevice.this._selProductGUID);
            } else {
                QuickScanDevice.this.horizentalProductList(QuickScanDevice.this.catGuids);
            }
            QuickScanDevice.this.myRecyclerViewAdapter = new MyRecyclerViewAdapter(QuickScanDevice.this, R.layout.similar_product_hl, QuickScanDevice.this._itemsListHorizental);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
            Log.e(QuickScanDevice.TAG, "Horizental list Size.." + QuickScanDevice.this._itemsListHorizental.size());
            QuickScanDevice.this.mRecyclerView.setAdapter(QuickScanDevice.this.myRecyclerViewAdapter);
        }
    }

    /**
     * Draws rows of _itemsList into the product list, reusing recycled row views. Each row shows
     * stock, unit, price, SKU, category, free and type icons. Tapping a row opens its detail, and
     * tapping its image opens OpenImage with the image GUID.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {
        private ArrayList<RowData> items;

        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // The row layout is inflated here rather than taken from the resource given to the
                // constructor.
                v = ((LayoutInflater) QuickScanDevice.this.getSystemService("layout_inflater")).inflate(R.layout.product_list_new, null);
            }
            final RowData row = this.items.get(position);
            if (row != null) {
                ImageView im_gois_logo = (ImageView) v.findViewById(R.id.im_gois_logo);
                TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
                TextView R1C3 = (TextView) v.findViewById(R.id.tv_tot_sp);
                TextView R1C4 = (TextView) v.findViewById(R.id.sku_num);
                TextView R1C5 = (TextView) v.findViewById(R.id.item_cat);
                ImageView im_currency_sp = (ImageView) v.findViewById(R.id.im_currency_sp);
                ImageView im_free_product = (ImageView) v.findViewById(R.id.product_free_img);
                TextView R1C6 = (TextView) v.findViewById(R.id.avl_qty_tv);
                TextView R1C7 = (TextView) v.findViewById(R.id.avl_qty_unit_tv);
                final ImageView cp_image = (ImageView) v.findViewById(R.id.cp_image);
                R1C5.setVisibility(View.INVISIBLE);
                try {
                    if (row.getImgData() != null) {
                        im_gois_logo.setImageBitmap(row.getImgData());
                    } else {
                        im_gois_logo.setImageResource(R.drawable.noimage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stock is fetched on every draw of a row; a null value shows 0.
                if (new CommonMethods(QuickScanDevice.this).getAvailableQuantityFromInv(row.getm_ID()) != null) {
                    R1C6.setText(" " + new CommonMethods(QuickScanDevice.this).quantityDecimalFormator(new CommonMethods(QuickScanDevice.this).getAvailableQuantityFromInv(row.getm_ID())));
                } else {
                    R1C6.setText(" 0");
                }
                R1C7.setText(" " + QuickScanDevice.this.getUnit(row.getmR1C8()));
                R1C1.setText(row.getmR1C1());
                Bitmap bmp = new CommonMethods(QuickScanDevice.this).getCurrencyImage();
                if (bmp != null) {
                    im_currency_sp.setImageBitmap(bmp);
                }
                R1C3.setText(new CommonMethods(QuickScanDevice.this).priceDecimalFormator(row.getmR1C3()));
                R1C4.setText(row.getmR1C4());
                if (row.getmR1C5() != null) {
                    R1C5.setVisibility(View.VISIBLE);
                    R1C5.setText(row.getmR1C5());
                } else {
                    R1C5.setVisibility(View.INVISIBLE);
                }
                // Only "1" and "0" change the free icon. Any other value leaves the icon as the
                // recycled view had it.
                if ("1".equals(row.getmR1C6())) {
                    im_free_product.setVisibility(View.VISIBLE);
                } else if ("0".equals(row.getmR1C6())) {
                    im_free_product.setVisibility(View.GONE);
                }
                try {
                    if (row.getm_ID() != null) {
                        // Reading the type writes the shared productTypeValue field. The quick
                        // actions read it again for their own product before testing it.
                        Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + row.getm_ID() + "' AND ActiveStatus = '1' ");
                        if (cur1 != null && cur1.getCount() > 0) {
                            for (int i1 = 0; i1 < cur1.getCount(); i1++) {
                                QuickScanDevice.this.productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                            }
                        }
                        if (cur1 != null) {
                            cur1.close();
                        }
                        if (QuickScanDevice.this.productTypeValue != null && QuickScanDevice.this.productTypeValue.equals("2")) {
                            cp_image.setImageResource(R.drawable.cp_icon);
                            cp_image.setVisibility(View.VISIBLE);
                        } else if (QuickScanDevice.this.productTypeValue != null && QuickScanDevice.this.productTypeValue.equals("3")) {
                            cp_image.setImageResource(R.drawable.servicecharge);
                            cp_image.setVisibility(View.VISIBLE);
                        } else if (QuickScanDevice.this.productTypeValue == null || !QuickScanDevice.this.productTypeValue.equals("4")) {
                            cp_image.setVisibility(View.GONE);
                        } else {
                            cp_image.setImageResource(R.drawable.noninventory);
                            cp_image.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                im_gois_logo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent i = new Intent(QuickScanDevice.this, OpenImage.class);
                        i.putExtra("product_image", row.geturl());
                        QuickScanDevice.this.startActivity(i);
                    }
                });
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        QuickScanDevice.this.table_listview.setVisibility(View.GONE);
                        QuickScanDevice.this.scrollview_listdetail.setVisibility(View.VISIBLE);
                        QuickScanDevice.isHorizentalPageClick = false;
                        // The tapped row's position becomes whichProduct, which setProductDetail
                        // uses to index _itemsList.
                        QuickScanDevice.this.whichProduct = position;
                        QuickScanDevice.this.setProductDetail(QuickScanDevice.this.whichProduct);
                    }
                });
            }
            return v;
        }
    }

    /**
     * Turns a confirmed single tap in the strip into a detail view. The strip flag is set,
     * _itemsList is replaced by the strip's rows, _storedItemsList is emptied, and the tapped
     * position is shown.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private RecyclerViewOnGestureListener() {
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            QuickScanDevice.isHorizentalPageClick = true;
            View view = QuickScanDevice.this.mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            int position = QuickScanDevice.this.mRecyclerView.getChildLayoutPosition(view);
            if (view != null) {
                QuickScanDevice.this._itemsList.clear();
                QuickScanDevice._storedItemsList.clear();
                QuickScanDevice.this._itemsList.addAll(QuickScanDevice.this._itemsListHorizental);
                QuickScanDevice.this.whichProduct = position;
                QuickScanDevice.this.setProductDetail(position);
            }
            return super.onSingleTapConfirmed(e);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Shows which N5 parts are available whenever a ready or not-ready broadcast arrives. It also
     * refreshes the printer status when the platform is available.
     */
    private class N5ReadyHandler extends N5ReadyListener {
        public N5ReadyHandler(Context context, String s) {
            super(context, s);
        }

        public void onReceive(Context context, Intent intent) {
            Log.d("N5SimplePrint", "N5ReadyHandler.onReceive");
            if (N5Information.isPlatformAvailable()) {
                Toast.makeText(QuickScanDevice.this, "Platform is available...", Toast.LENGTH_LONG).show();
                PrtActionRequest.refreshStatus();
            }
            if (N5Information.isServiceAvailable()) {
                Toast.makeText(QuickScanDevice.this, "Service is available...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
