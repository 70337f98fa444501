/*
 * Runs the product form screen, which creates a product or edits an existing one in the local
 * database. Depending on the stored mode and the network, it then uploads the product. It also
 * deletes products, scans SKUs and prints barcode labels through the docked N5 printer or the
 * system print service. Before handing off to the category, unit or image pickers, setDataTo
 * copies every form value into static DataSetter slots, and setScreenData reads them back when a
 * picker restarts the screen with a return extra. Saving runs SaveProductAsyncTaskClass, whose
 * background step calls insertToProducts or updateproduct; its onPostExecute may start
 * syncProduct, which then starts DownloadProductAsynTask. Printer and dock listeners are
 * registered in onStart and released in onStop.
 */
package com.cyreto.goodsorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.n5ScannerLib.PrtBarcodeRequestEdited;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AddProduct}  Entity -- Product
 */
public class AddProduct extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;
    /**
     * Request code passed to requestPermissions for the camera; onRequestPermissionsResult ignores
     * any result that carries a different code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code used when the app details settings page is opened; onActivityResult checks it
     * first so that a return from settings is not treated as a scanner result.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final String TAG = "AddProduct";
    /**
     * Set when the starting intent carries QuickScanDevice. Because it is static, one value is
     * shared by every instance, so it survives the finish and restart that the picker screens
     * cause. Each exit path that opens QuickScanDevice resets it to false.
     */
    private static boolean quickscan = false;
    /**
     * Copied into the ProductType column by insertToProducts and updateproduct, and into
     * syncProduct.product_type. It is public static, so one value is shared across all instances
     * of this screen.
     */
    public static String productTypeValue="1";
    private EditText edttxt_min_qty, edttxt_disabled;
    private TextView edttxt_publish;
    private EditText edttxt_product, edttxt_pp, edttxt_sp, edttxt_desc;
    private EditText edttxt_sku;
    private TextView edttxt_category, edttxt_unit;
    /**
     * Delay in milliseconds set by printBillForN5Scan: 2000 for Cloud Template labels and 1500 for
     * barcode labels. The same value is the postDelayed delay and the Thread.sleep pause before
     * the next copy.
     */
    public long sleepTime;
    private WebService webMethods = null;
    private String currentDate;
    private Bitmap imgCloudTemplate;
    private ActionBar ab;
    private TextView tv_imagecount, tv_save_product, tv_add_image, tv_delete, txtLabelPrint;
    private Bitmap bmp;
    private ImageView im_curr_sp, im_curr_pp, im_calender, im_scanner, im_thmbnail, img_setting;
    static final int DATE_DIALOG_ID = 1;
    private SimpleDateFormat sdf1;
    private CheckBox chkbox_free, chkbox_saleable, chkbox_disabled, chkbox_publish;
    private Switch paperSwitch;
    private RelativeLayout layout_status, layout_setting;
    private NumberPicker aNumberPicker;
    private Button btnSeek;
    Menu menu;
    RowData row;
    private int date_picker_day;
    private int date_picker_month;
    private int date_picker_year;
    private String mode = "0";
    /**
     * The flag strings hold "1" or "0", mirror the checkboxes and are written as they are into the
     * IsDisabled, CanSale and IsPublished columns. isdefaultCatGUID is the default category GUID,
     * and publishDate is the value written to PublishedDate.
     */
    private String unitid, isdefaultCatGUID = "", disabled = "0", canSale = "0", isPublished = "0", publishDate = "";
    private String isFree = "0";
    /**
     * tv_unit holds the unit name restored from DataSetter. getUnit looks the unit up by this name
     * and, when an active unit matches, replaces unitid with that unit's GUID.
     */
    private String currencyId, url, tv_unit,shippingtype="";
    /**
     * Unit GUID read from the Product row before updateproduct writes the new one; if it differs
     * from unitid, the product's unit map is rebuilt.
     */
    private String olderUnit;
    private UUID productUnitMapGUID, productUnitConversionGUID;
    /**
     * A new value is generated for each StoredFile row inserted, so after a save it holds the GUID
     * of the last image written.
     */
    private UUID storedFileGUID;
    /**
     * Request code for the BarcodeScanner activity; its result arrives in onActivityResult.
     */
    private final int REQUEST_CODE = 1;
    private Spinner spinner1, spinner2, spinner3;
    /**
     * Generated in SaveProductAsyncTaskClass for a new product; insertToProducts uses it as the
     * ProductGUID and copies it into _selProductGUID.
     */
    private UUID uuid;
    private CommonMethods commonMethods = null;
    // flag to check activity to be from items details page
    private boolean flag_product_details = false;
    /**
     * visible records whether the settings panel is expanded. paperSwitchBool mirrors the paper
     * switch in the label dialog. It decides between feeding two newlines and setting line spacing
     * 3, and whether a seek runs between copies.
     */
    private boolean visible = false, paperSwitchBool;
    /**
     * GUIDs of the categories chosen for the product. It is filled from ProductCategoryMap in edit
     * mode, or from the intent and DataSetter after the category picker, and is reconciled against
     * the stored links on save.
     */
    private ArrayList<String> arrayListSelectedCategoryGUID = null;
    /**
     * GUID of the product being edited. For a new product insertToProducts sets it, so the sync
     * and download tasks that run after saving address the new row.
     */
    private String _selProductGUID;
    /**
     * Set only when the screen is opened from a sales flow. A non-empty value keeps the scanner
     * button from opening a scanner. Together with selcetedSaleOption, it picks one of the
     * navigation branches after an offline save.
     */
    private String _selSalesGuid, selcetedSaleOption = null;
    /**
     * Working lists for the unit map. unitmapGUID collects every unit reachable through active
     * UnitConversion rows, and fromUnit records the units whose conversions were already read.
     * tempUnit joins the expanded GUIDs, placing a quote, a comma and a quote between them.
     */
    private ArrayList<String> unitmapGUID;
    private ArrayList<String> fromUnit;
    private String tempUnit;
    private LinearLayout rel_bottom_stocktransfer;
    private TextView stock_adjustment_tv, stock_transfer_tv;
    /**
     * Starts empty, so the SKU prefill in onCreate only happens when a scan or an intent extra
     * supplied a value.
     */
    private String barcode_obtained = "";
    /**
     * Non-null only when the screen was opened from order line items. Back navigation then returns
     * to AddOrderLineItems with this list, and an offline save opens the next screen without the
     * clear-top flag.
     */
    private ArrayList<String> arrayListOrderValue = null;
    /**
     * Paths of all product images; the entry that equals url is saved as the default image, and
     * setNoOfImage counts the entries beyond the first.
     */
    private ArrayList<String> imageArraylist = null;
    private ArrayList<String> databaseSelectedImage = null;
    private OkHttpClient client;
    /**
     * Time of the last accepted tap on the cancel or delete button, taken from
     * SystemClock.elapsedRealtime; taps less than 1000 ms after it are ignored.
     */
    private long mLastClickTime = 0;
    /**
     * One-based number of the label copy that printBillForN5Scan is printing; it returns to 1
     * after the last copy so the next print job starts over.
     */
    private int breakHandlerFlag = 1;
    /**
     * FilePath from the barcode image generator's reply, written by getImageURL and read by
     * LongOperation.
     */
    private String imgFilePath = "";
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};
    /**
     * Preferences file named "permissionStatus". The key named after the camera permission is set
     * to true once the permission has been requested, and getPermissionForCamera uses it to choose
     * the route to the settings page.
     */
    private SharedPreferences permissionStatus;
    /**
     * Set when the user is sent to the app settings page; onPostResume then checks the camera
     * permission again.
     */
    private boolean sentToSettings = false;
    /**
     * Set by updateproduct when a stored image is missing from the current list; syncProduct then
     * asks the server to delete the product's images before it uploads.
     */
    private boolean imageRemoved = false;

    /**
     * Receives barcode data from the dock scanner. The "serial" extra replaces barcode_obtained
     * and is copied into the SKU field. It receives only between onStart and onStop.
     */
    private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("serial");
            barcode_obtained=data;
            callBarCodeScanner();
        }
    };

    /**
     * The printer end-of-job and completion callbacks only log; they are registered in onStart and
     * released in onStop together with the other listeners.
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
     * Cancels the running print job as soon as a status change reports an open cover, an open
     * platen, over-temperature or a hardware fault.
     */
    private PrtStatusChangeListener prtStatusChangeListener = new PrtStatusChangeListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("N5SimplePrint", "PrtStatusChangeListener");
            if (PrtStatus.isCoverOpen() || PrtStatus.isPlatenOpen() || PrtStatus.isOverTemperature() || PrtStatus.isHardwareFault()) {
                PrtActionRequest.cancelPrinting();
            }
        }
    };

    /**
     * Two handlers of the same class, one for the ready action and one for the not-ready action;
     * both run the same availability check and status refresh.
     */
    private N5ReadyListener srvReady = new N5ReadyHandler(this, "com.twotechnologies.n5library.client.ACTION_N5_READY");
    private N5ReadyListener srvNotReady = new N5ReadyHandler(this, "com.twotechnologies.n5library.client.ACTION_N5_NOT_READY");

    private PrtSeekListener prtSeekListener = new PrtSeekListener(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Click handler for the seek button in the label dialog. printBillForN5Scan also triggers it
     * through performClick between copies when the paper switch is on.
     */
    private View.OnClickListener SeekListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PrtSeekRequest.forwardSeek(255);
        }
    };

    /**
     * Initializes the N5 library and then registers every listener. An exception from initialize
     * is only printed, so the listeners are still registered. startScan is called after
     * barcodeDataComplete has started listening.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("N5SimplePrint", "onStart");

        try {
            N5Library.initialize(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        srvReady.startListening();
        srvNotReady.startListening();

        prtEOJ.startListening();
        prtComList.startListening();
        prtStatusChangeListener.startListening();

        prtSeekListener.startListening();

        barcodeDataComplete.startListening();
        BarcodeManualControl.startScan();
    }

    /**
     * Releases each listener that onStart registered and then closes the library, so no hardware
     * callbacks arrive while the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("N5SimplePrint", "onStop");
        prtEOJ.stopListening();
        prtComList.stopListening();
        prtStatusChangeListener.stopListening();

        srvReady.stopListening();
        srvNotReady.stopListening();
        prtSeekListener.stopListening();

        barcodeDataComplete.stopListening();
        N5Library.close();
    }

    /**
     * Writes the latest dock scan into the SKU field. Unlike the camera scanner result in
     * onActivityResult, no duplicate lookup runs here; a duplicate SKU is rejected later by the
     * save validation.
     */
    private void callBarCodeScanner() {
        edttxt_sku.setText(barcode_obtained);
    }

    /**
     * Feeds the printer forward through PrtSeekRequest with the value 208.
     */
    private void seekListener() {
        PrtSeekRequest.forwardSeek(208);
    }

    /**
     * Builds the form and then applies the intent extras in a fixed order: flow markers (order,
     * sales, categories, edit mode), picker return values that restore the form through
     * setScreenData, the stored product on the first edit entry, and finally the unit, barcode and
     * publish overrides. Later steps overwrite values that earlier ones set, so reordering them
     * changes what the form shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpToolbar();
        // ADD TO ACTIVITY ARRAY FOR BACK BUTTON PRESS ACTION
        DataSetter.arrayListActivity.add(AddProduct.this);

        // Keep the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);

        arrayListSelectedCategoryGUID = new ArrayList<String>();

        imageArraylist = new ArrayList<String>();

        // Locale.US keeps the digits in ASCII form; currentDate, formatted as yyyy-MM-dd, becomes
        // the publish date in the order and sales flows.
        sdf1 = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);

        Date now = new Date();
        currentDate = sdf1.format(now);
        webMethods = new WebService(this);
        // Currency icon shown next to both price fields when CommonMethods returns one.
        bmp = new CommonMethods(this).getCurrencyImage();
        // Mode "1" selects the save, delete and stock paths that use the network; any other value
        // keeps those paths local.
        mode = DBAdapter.getMode();
        unitmapGUID = new ArrayList<String>();
        fromUnit = new ArrayList<String>();

        permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);

        chkbox_free = findViewById(R.id.chkbox_free);
        chkbox_free.setOnCheckedChangeListener(this);

        chkbox_saleable = findViewById(R.id.chkbox_saleable);
        chkbox_saleable.setOnCheckedChangeListener(this);

        chkbox_publish = findViewById(R.id.chkbox_publish);

        chkbox_disabled = findViewById(R.id.chkbox_disabled);
        chkbox_disabled.setOnCheckedChangeListener(this);

        img_setting = findViewById(R.id.img_setting);
        tv_imagecount = findViewById(R.id.tv_imagecount);
        im_calender = findViewById(R.id.im_calender);
        tv_add_image = findViewById(R.id.tv_add_image);
        im_scanner = findViewById(R.id.im_scanner);
        tv_add_image.setOnClickListener(this);
        layout_setting = findViewById(R.id.layout_setting);
        layout_setting.setOnClickListener(this);
        layout_status = findViewById(R.id.layout_status);
        im_thmbnail = findViewById(R.id.im_thmbnail);
        im_curr_sp = findViewById(R.id.im_curr_sp);
        im_curr_pp = findViewById(R.id.im_curr_pp);

        edttxt_product = findViewById(R.id.edttxt_product);
        edttxt_sku = findViewById(R.id.edttxt_sku);
        edttxt_category = findViewById(R.id.edttxt_category);
        edttxt_pp = findViewById(R.id.edttxt_pp);
        edttxt_sp = findViewById(R.id.edttxt_sp);
        edttxt_unit = findViewById(R.id.edttxt_unit);
        edttxt_desc = findViewById(R.id.edttxt_desc);
        edttxt_publish = findViewById(R.id.edttxt_publish);
        edttxt_disabled = findViewById(R.id.edttxt_disabled);
        edttxt_min_qty = findViewById(R.id.edttxt_min_qty);
        rel_bottom_stocktransfer = findViewById(R.id.rel_bottom_stocktransfer);
        stock_transfer_tv = findViewById(R.id.stock_transfer_tv);
        stock_adjustment_tv = findViewById(R.id.stock_adjustment_tv);
        txtLabelPrint = findViewById(R.id.editProduct_labelPrint);
        // When the quantity decimal scale is 0, the minimum quantity field accepts whole numbers
        // only.
        int qtyDecimalValue = DBAdapter.getQuantityDecimalScale();
        if (qtyDecimalValue == 0)
            edttxt_min_qty.setInputType(InputType.TYPE_CLASS_NUMBER);

        tv_save_product = findViewById(R.id.tv_save_product);
        tv_delete = findViewById(R.id.tv_delete);
        // The button reads Cancel for a new product and is relabeled Delete further down in edit
        // mode.
        tv_delete.setText("Cancel");
        tv_delete.setOnClickListener(this);


        if (bmp != null) {
            im_curr_sp.setImageBitmap(bmp);
            im_curr_pp.setImageBitmap(bmp);
        }

        setTitle("Add Product");

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);


        edttxt_category.setText("Select Category");
        tv_save_product.setOnClickListener(this);
        im_calender.setOnClickListener(this);

        stock_adjustment_tv.setOnClickListener(this);
        stock_transfer_tv.setOnClickListener(this);
        txtLabelPrint.setOnClickListener(this);
        im_thmbnail.setBackgroundResource(R.drawable.noimage);
        tv_imagecount.setText("(" + 0 + ") more available");

        commonMethods = new CommonMethods(AddProduct.this);
        // currencyId goes into the CurrencyID column of the saved product.
        Cursor cursor = DBAdapter.getAllRows("UserSettings", "SettingKey= 'CurrencyID'");
        if (cursor != null && cursor.getCount() > 0) {
            currencyId = cursor.getString(cursor.getColumnIndex("SettingValue"));
            cursor.close();
        }

        // Preselects the default unit from UserSettings; a unit from the intent or from the stored
        // product replaces it later in onCreate.
        Cursor curs = DBAdapter.getAllRows("UserSettings", "SettingKey= 'DefaultUnitGUID'");
        if (curs != null && curs.getCount() > 0) {
            unitid = (curs.getString(curs.getColumnIndex("SettingValue")));
            edttxt_unit.setText(DBAdapter.getDefaultUnit(unitid));
        }
        if (curs != null) {
            curs.close();
        }

        // Opened from an order: the product starts published with today's date, and the disabled
        // checkbox is locked.
        if (getIntent().hasExtra("arrayListOrderValue") && getIntent().getSerializableExtra("arrayListOrderValue") != null) {
            arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");

            im_calender.setVisibility(View.VISIBLE);
            edttxt_publish.setVisibility(View.VISIBLE);
            chkbox_publish.setChecked(true);
            edttxt_publish.setText(currentDate);
            isPublished = "1";
            publishDate = currentDate;

            chkbox_disabled.setEnabled(false);
        }

        // Opened from a sales flow: besides starting published with today's date, the product is
        // forced saleable, and both the saleable and disabled checkboxes are locked. The sale
        // option read here decides the navigation after an offline save.
        if (getIntent().hasExtra("_selSalesGuid") && getIntent().getStringExtra("_selSalesGuid") != null && !getIntent().getStringExtra("_selSalesGuid").equalsIgnoreCase("")) {
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");

            im_calender.setVisibility(View.VISIBLE);
            edttxt_publish.setVisibility(View.VISIBLE);
            chkbox_publish.setChecked(true);
            edttxt_publish.setText(currentDate);
            isPublished = "1";
            publishDate = currentDate;

            chkbox_saleable.setChecked(true);
            chkbox_saleable.setEnabled(false);

            chkbox_disabled.setEnabled(false);

            selcetedSaleOption = DBAdapter.getSaleOPtion();
        }

        // A category selection returned from the picker is also mirrored into DataSetter, so a
        // later setScreenData keeps it.
        if (getIntent().hasExtra("arrayListSelectedCategoryGUID") && getIntent().getSerializableExtra("arrayListSelectedCategoryGUID") != null) {
            arrayListSelectedCategoryGUID = getIntent().getStringArrayListExtra("arrayListSelectedCategoryGUID");
            DataSetter.setArrayListSelectedCategoryGUID(arrayListSelectedCategoryGUID);
        }

        // Edit mode relabels the screen and shows the stock transfer bar. isMenuSaveEnable acts
        // only once the menu field is set; onCreateOptionsMenu shows the save item in any case.
        if (getIntent().hasExtra("flag_product_details")) {
            tv_delete.setOnClickListener(this);
            flag_product_details = getIntent().getBooleanExtra("flag_product_details", false);
            if (flag_product_details) {
                setTitle("Edit Product");
                tv_delete.setText("Delete");
                rel_bottom_stocktransfer.setVisibility(View.VISIBLE);
            }
            isMenuSaveEnable(true);
        }
        if (getIntent().hasExtra("_selProductGUID")) {
            _selProductGUID = getIntent().getStringExtra("_selProductGUID");
        }
        Cursor cursor2 = DBAdapter.getAllRows("UserSettings", "SettingKey= 'CurrencyID'");
        if (cursor2 != null && cursor2.getCount() > 0) {
            currencyId = cursor2.getString(cursor2.getColumnIndex("SettingValue"));
            cursor2.close();
        }

        //***Unit Return
        if (getIntent().hasExtra("unitid")) {
            // Return from UnitDisplay: setScreenData restores the rest of the form from
            // DataSetter. Each return extra below also calls setScreenData, so when several are
            // present the same restore runs once per extra.
            unitid = getIntent().getStringExtra("unitid");
            setScreenData();
        }

        //***Category Return
        if (getIntent().hasExtra("isdefaultCatGUID")) {
            // Return from the category picker; the chosen default category is stored in DataSetter
            // before the restore, so setScreenData reads it back.
            isdefaultCatGUID = getIntent().getStringExtra("isdefaultCatGUID");
            DataSetter.setisdefaultCatGUID(isdefaultCatGUID);
            setScreenData();
        }

        //***Image Return(Thumbnail)
        if (getIntent().hasExtra("url")) {
            // Return from the image screens; url is the image chosen as the thumbnail and default
            // image.
            url = getIntent().getStringExtra("url");
            DataSetter.setmR1C12(url);
            setScreenData();
        }

        //***array list
        if (getIntent().hasExtra("imageArraylist")) {
            imageArraylist = getIntent().getStringArrayListExtra("imageArraylist");
            DataSetter.setImageArrayList(imageArraylist);
            setScreenData();
        }

        if (getIntent().hasExtra("QuickScanDevice")) {
            quickscan = true;
            Log.e(TAG, " QuickScanDevice " + quickscan);
        }

        // The stored product is loaded only when first_time comes with edit mode. The picker
        // screens restart this screen without first_time, so the DataSetter values they restored
        // are not overwritten by the database row.
        if (getIntent().hasExtra("flag_product_details") && getIntent().hasExtra("first_time")) {
            flag_product_details = getIntent().getBooleanExtra("flag_product_details", false);
            if (flag_product_details) {
                // Cursor for getting product details
                if (getIntent().hasExtra("_selProductGUID")) {
                    _selProductGUID = getIntent().getStringExtra("_selProductGUID");
                    // Only an active product is read; if none matches, the form keeps its
                    // defaults, but the image query further down still runs.
                    Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID='" + sqlText(_selProductGUID) + "' and ActiveStatus = '1' ");

                    if (cur != null && cur.getCount() > 0) {
                        edttxt_product.setText((cur.getString(cur.getColumnIndex("Name"))));
                        edttxt_desc.setText(cur.getString(cur.getColumnIndex("Description")));
                        // Prices are formatted with priceDecimalFormator and the minimum quantity
                        // with quantityDecimalFormator, both from CommonMethods.
                        edttxt_pp.setText(commonMethods.priceDecimalFormator(cur.getString(cur.getColumnIndex("PurchasePrice"))));
                        edttxt_sp.setText(commonMethods.priceDecimalFormator(cur.getString(cur.getColumnIndex("SalePrice"))));
                        unitid = cur.getString(cur.getColumnIndex("UnitGUID"));
                        edttxt_sku.setText(cur.getString(cur.getColumnIndex("ProductNumber")));
                        isdefaultCatGUID = (cur.getString(cur.getColumnIndex("DefaultCategoryGUID")));
                        edttxt_disabled.setText(cur.getString(cur.getColumnIndex("DisabledReason")));
                        edttxt_min_qty.setText(commonMethods.quantityDecimalFormator(cur.getString(cur.getColumnIndex("MinQtyForLowStock"))));

                        if ((cur.getString(cur.getColumnIndex("IsDisabled"))).equalsIgnoreCase("1")) {

                            chkbox_disabled.setChecked(true);
                            disabled = "1";
                        }

                        if (cur.getString(cur.getColumnIndex("CanSale")) != null && (cur.getString(cur.getColumnIndex("CanSale"))).equalsIgnoreCase("1")) {

                            chkbox_saleable.setChecked(true);
                            canSale = "1";
                        }

                        // A free product gets sale price "0" and a locked sale price field, which
                        // matches the save rule that a free product's sale price must be "0".
                        if ((cur.getString(cur.getColumnIndex("IsFreeProduct"))).equalsIgnoreCase("1")) {

                            chkbox_free.setChecked(true);
                            isFree = "1";
                            edttxt_sp.setClickable(false);
                            edttxt_sp.setEnabled(false);
                            edttxt_sp.setText("0");
                        }

                        // An already published product keeps its date: the date is shown in the
                        // configured time zone, and the checkbox and calendar stop responding to
                        // taps. Unless setScreenData already attached it, the checked-change
                        // listener is attached only in the else branch. So setChecked(true) here
                        // does not run onCheckedChanged, which would replace publishDate with the
                        // current time.
                        if ((cur.getString(cur.getColumnIndex("IsPublished"))).equalsIgnoreCase("1")) {
                            isPublished = "1";
                            chkbox_publish.setChecked(true);
                            im_calender.setVisibility(View.VISIBLE);
                            edttxt_publish.setVisibility(View.VISIBLE);

                            publishDate = (cur.getString(cur.getColumnIndex("PublishedDate")));

                            im_calender.setClickable(false);
                            chkbox_publish.setClickable(false);
                            edttxt_publish.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(publishDate));

                        } else {
                            chkbox_publish.setOnCheckedChangeListener(this);
                        }

                        // TO GET PRODUCT CATEGORY TABLE MAP
                        Cursor curProCat = DBAdapter.getAllRows("ProductCategoryMap",
                                "ProductGUID='" + sqlText(_selProductGUID) + "'");

                        // Loads the stored category GUIDs into the selection list; updateproduct
                        // later compares that list with ProductCategoryMap.
                        if (curProCat != null && curProCat.getCount() > 0) {
                            for (int x = 0; x < curProCat.getCount(); x++) {
                                arrayListSelectedCategoryGUID.add(curProCat.getString(curProCat
                                        .getColumnIndex("CategoryGUID")));
                                curProCat.moveToNext();
                            }
                        }
                        if (curProCat != null) {
                            curProCat.close();
                        }


                        // Shows the names of the default category and of the stored unit.
                        getCategory();
                        getUnit();
                        // get image
                        Cursor cur3 = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = '" + sqlText(cur.getString(cur.getColumnIndex("PrimaryImageGUID"))) + "'");
                        // The primary image is found through PrimaryImageGUID. Its FileUrl becomes
                        // url, so it is shown as the thumbnail and stays the default image on the
                        // next save.
                        cur3.getCount();
                        if (cur3 != null && cur3.getCount() > 0) {
                            url = (cur3.getString(cur3.getColumnIndex("FileUrl")));
                            setImage(cur3.getString(cur3.getColumnIndex("FileUrl")));
                        }
                        if (cur3 != null)
                            cur3.close();
                        else
                            setImage(null);
                        cur.close();
                    }
                    im_thmbnail.setOnClickListener(this);

                }
                // get Multiple Images
                Cursor cur4 = DBAdapter.getAllRows("StoredFile", "FileObjectGUID = '" + sqlText(_selProductGUID) + "' AND ActiveStatus = '1' ");
                // Collects the FileUrl of every active stored image of the product; updateproduct
                // later treats this list as the wanted set of images.
                if (cur4 != null && cur4.getCount() > 0) {
                    for (int i = 0; i < cur4.getCount(); i++) {
                        imageArraylist.add(cur4.getString(cur4.getColumnIndex("FileUrl")));
                        cur4.moveToNext();
                    }
                }
                if (cur4 != null)
                    cur4.close();

                setNoOfImage();
            }

        }

        // Runs after setScreenData, whose getUnit may set unitid back to the unit whose name was
        // saved in DataSetter. Example: with Box saved and Piece chosen in UnitDisplay, getUnit
        // ends on Box, and this step sets Piece again.
        if (getIntent().hasExtra("unitid")) {
            unitid = getIntent().getStringExtra("unitid");
            Cursor cur = DBAdapter.getAllRows("Unit", "UnitGUID = '" + sqlText(unitid) + "'");
            if (cur != null && cur.getCount() > 0) {
                edttxt_unit.setText(cur.getString(cur.getColumnIndex("UnitFullName")));
                cur.close();
            }
        }

        // Barcode passed in by the launching screen; a non-empty value fills the SKU field just
        // below.
        if (getIntent().hasExtra("barcode_obtained")) {
            barcode_obtained = (getIntent().getStringExtra("barcode_obtained"));
        }

        if (!barcode_obtained.equals("")) {
            edttxt_sku.setText(barcode_obtained);
        }

        edttxt_unit.setOnClickListener(this);
        edttxt_category.setOnClickListener(this);
        im_scanner.setOnClickListener(this);

        // Keeps the sale price field locked whenever the restored or stored product is free.
        if (isFree.equalsIgnoreCase("1")) {
            edttxt_sp.setClickable(false);
            edttxt_sp.setEnabled(false);
        }

        // A new product starts published now and saleable. The listener is attached before
        // setChecked, so onCheckedChanged also runs if the box was unchecked. canSale is set
        // directly because the saleable listener fires only on a real change of state.
        if (getIntent().hasExtra("productAdd")) {

            // check checkBox if value is 1
            chkbox_publish.setOnCheckedChangeListener(this);

            isPublished = "1";
            chkbox_publish.setChecked(true);
            im_calender.setVisibility(View.VISIBLE);
            edttxt_publish.setVisibility(View.VISIBLE);
            // get current date time with `shared preference time zone format`

            edttxt_publish.setText(new CommonMethods(this).showDateTimeSpecificTimeZone());
            // get  date time in UTC

            publishDate = new CommonMethods(this).saveDateTimeUTC(edttxt_publish.getText().toString());

            chkbox_publish.setClickable(true);
            chkbox_saleable.setChecked(true);

            canSale = "1";

        } else {
            // check checkBox if value is 1
            if (!chkbox_publish.isChecked())
                chkbox_publish.setOnCheckedChangeListener(this);
        }

        // When online, pending error log rows are sent in the background on the thread pool.
        if (new NetInfo(this).isConnected()) {
            new SyncErrorLogAsyncTaskClass(AddProduct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
        }
    }

    /*Default Options Menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a reference to the menu so that isMenuSaveEnable can toggle the save item later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.save_menu, menu);
        isMenuSaveEnable(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The menu save item runs the same validation and save as the on-screen save button.
            case R.id.action_save:
                tv_save_product.performClick();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /*Show/Hide Save Button*/
    private void isMenuSaveEnable(boolean isVisible) {
        // Does nothing until onCreateOptionsMenu has stored the menu, or when the menu has no save
        // item.
        if (menu != null) {
            MenuItem reset = menu.findItem(R.id.action_save);
            if (reset != null) {
                reset.setVisible(isVisible);
            }
        }
    }

    /**
     * Uses the toolbar field inherited from BaseActivity; the navigation arrow runs backClick,
     * which picks the return screen from the intent extras.
     */
    private void setUpToolbar() {
        Toolbar toolbar = this.toolbar;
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
     * Besides naming the layout, sets showbackIcon in the base class.
     */
    @Override
    protected int getLayoutResource() {
        showbackIcon = true;
        return R.layout.add_products;
    }

    /**
     * Copies the form and flags into DataSetter before the screen finishes for a picker. Slots:
     * mR1C3 name, mR1C4 SKU, mR1C5 purchase price, mR1C6 sale price, mR1C8 description, mR1C10
     * unit name, mR1C12 default image URL, mR1C15 minimum quantity, mR1C7 disabled, mR1C9 canSale,
     * mR1C13 isFree, mR1C14 isPublished, mR1C16 publishDate, mR1C17 disabled reason. setScreenData
     * reads the same slots.
     */
    private void setDataTo() {

        DataSetter.setmR1C3(edttxt_product.getText().toString().trim());
        DataSetter.setmR1C4(edttxt_sku.getText().toString().trim());
        DataSetter.setmR1C5(edttxt_pp.getText().toString());
        DataSetter.setmR1C6(edttxt_sp.getText().toString());
        DataSetter.setmR1C8(edttxt_desc.getText().toString());
        DataSetter.setmR1C10(edttxt_unit.getText().toString());
        DataSetter.setImageArrayList(imageArraylist);
        DataSetter.setmR1C12(url);

        DataSetter.setmR1C15(edttxt_min_qty.getText().toString().trim());

        DataSetter.setisdefaultCatGUID(isdefaultCatGUID);
        DataSetter.setArrayListSelectedCategoryGUID(arrayListSelectedCategoryGUID);

        DataSetter.setmR1C7(disabled);
        DataSetter.setmR1C9(canSale);
        DataSetter.setmR1C13(isFree);
        DataSetter.setmR1C14(isPublished);
        DataSetter.setmR1C16(publishDate);
        DataSetter.setmR1C17(edttxt_disabled.getText().toString().trim());
    }

    /**
     * Restores the form from the slots that setDataTo wrote. Unit, category, thumbnail and image
     * count are redrawn before the flag strings are read, so the checkboxes are set last. The
     * canSale and isFree slots must hold non-null strings, because equalsIgnoreCase is called on
     * the value itself.
     */
    private void setScreenData() {
        // Clears the noimage background set in onCreate before setImage redraws the thumbnail.
        im_thmbnail.setBackgroundDrawable(null);
        edttxt_product.setText(DataSetter.getmR1C3());
        edttxt_sku.setText(DataSetter.getmR1C4());
        edttxt_pp.setText(DataSetter.getmR1C5());
        edttxt_sp.setText(DataSetter.getmR1C6());
        edttxt_desc.setText(DataSetter.getmR1C8());
        tv_unit = DataSetter.getmR1C10();
        edttxt_min_qty.setText(DataSetter.getmR1C15());
        imageArraylist = DataSetter.getImageArrayList();
        url = DataSetter.getmR1C12();
        arrayListSelectedCategoryGUID = DataSetter.getArrayListSelectedCategoryGUID();
        isdefaultCatGUID = DataSetter.getisdefaultCatGUID();
        getUnit();
        getCategory();
        setImage(url);
        setNoOfImage();
        disabled = DataSetter.getmR1C7();
        canSale = DataSetter.getmR1C9();
        isFree = DataSetter.getmR1C13();
        isPublished = DataSetter.getmR1C14();
        publishDate = DataSetter.getmR1C16();
        try {
            // Comparing with the constant first copes with a null disabled slot; the try block
            // catches any failure while filling the reason field.
            if ("1".equalsIgnoreCase(disabled)) {
                chkbox_disabled.setChecked(true);
                edttxt_disabled.setVisibility(View.VISIBLE);
                edttxt_disabled.setText((DataSetter.getmR1C17()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (canSale.equalsIgnoreCase("1")) {

            chkbox_saleable.setChecked(true);
        }
        if (isFree.equalsIgnoreCase("1")) {

            chkbox_free.setChecked(true);
        }

        // In the add flow the listener is attached first. So setChecked(true) on an unchecked box
        // runs onCheckedChanged, which stamps publishDate with the current time before the text
        // below is written.
        if (getIntent().hasExtra("productAdd")) {
            // check checkBox if value is 1
            chkbox_publish.setOnCheckedChangeListener(this);

            if (isPublished.equalsIgnoreCase("1")) {
                im_calender.setVisibility(View.VISIBLE);
                edttxt_publish.setVisibility(View.VISIBLE);
                chkbox_publish.setChecked(true);
                // With both the add extra and edit mode, the calendar is locked but the checkbox
                // stays tappable; without the add extra, the branch below locks both in edit mode.
                if (flag_product_details) {
                    im_calender.setClickable(false);
                    chkbox_publish.setClickable(true);
                }
                edttxt_publish.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(publishDate));
            } else {

                // check checkBox if value is 1
                chkbox_publish.setOnCheckedChangeListener(this);

                chkbox_publish.setChecked(false);
                isPublished = "0";
                im_calender.setVisibility(View.GONE);
                edttxt_publish.setVisibility(View.GONE);
            }

        } else {
            if (isPublished.equalsIgnoreCase("1")) {
                im_calender.setVisibility(View.VISIBLE);
                edttxt_publish.setVisibility(View.VISIBLE);
                chkbox_publish.setChecked(true);
                if (flag_product_details) {
                    im_calender.setClickable(false);
                    chkbox_publish.setClickable(false);
                }
                edttxt_publish.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(publishDate));
            }
        }
    }

    /**
     * Resolves the unit in two steps: first by unitid, then by the saved name in tv_unit. When
     * both match, the name lookup wins and replaces unitid. Inactive units are not shown.
     */
    private void getUnit() {
        if (unitid != null) {
            Cursor cur = DBAdapter.getAllRows("Unit", "UnitGUID = '" + sqlText(unitid) + "' and ActiveStatus = '1' ");
            if (cur != null && cur.getCount() > 0) {
                edttxt_unit.setText(cur.getString(cur.getColumnIndex("UnitFullName")));
                cur.close();
            }
        }
        if (tv_unit != null) {
            Cursor cur2 = DBAdapter.getAllRows("Unit", "UnitFullName='" + sqlText(tv_unit) + "' and ActiveStatus = '1' ");

            if (cur2 != null && cur2.getCount() > 0) {
                edttxt_unit.setText(tv_unit);
                unitid = (cur2.getString(cur2.getColumnIndex("UnitGUID")));
                cur2.close();
            }
        }
    }

    /**
     * Shows the default category's name. If the GUID matches no active category, the field keeps
     * its current text, such as "Select Category".
     */
    private void getCategory() {
        Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID = '" + sqlText(isdefaultCatGUID) + "' and ActiveStatus = '1' ");
        if (cur != null && cur.getCount() > 0) {
            edttxt_category.setText(cur.getString(cur.getColumnIndex("Name")));
        }
        if (cur != null) {
            cur.close();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(tv_save_product)) {
            App.getInstance().trackEvent("Add Product Save Event", "User clicked on Save Button", "Save");

            // Validation runs in this order and stops at the first failure: name, SKU, duplicate
            // SKU, purchase price, sale price, unit. A lone "." counts as an empty price.
            if (edttxt_product.getText().toString().trim().equals("")) {
                showDialog(getResources().getString(R.string.blank_product_name));
            } else if (edttxt_sku.getText().toString().trim().equals("")) {
                showDialog(getResources().getString(R.string.blank_product_sku));
            } else if (!checkSKUwithCurrent() && checkSku()) {
                // Reached when the SKU differs from this product's stored SKU and some active
                // product already uses it. Example: editing a product stored with "ab12" and
                // keeping "AB12" passes, because checkSKUwithCurrent ignores case. For a new
                // product no stored row matches, so any active product with that SKU blocks the
                // save.
                showDialog(getResources().getString(R.string.sku_validation));
            } else if (edttxt_pp.getText().toString().trim().equals("") || edttxt_pp.getText().toString().trim().equals(".")) {
                showDialog(getResources().getString(R.string.blank_purchase_price));

            } else if (edttxt_sp.getText().toString().trim().equals("") || edttxt_sp.getText().toString().trim().equals(".")) {
                showDialog(getResources().getString(R.string.blank_sales_price));

            } else if (edttxt_unit.getText().toString().trim().equals("")) {
                showDialog(getResources().getString(R.string.blank_unit));
            } else {
                // A free product saves only when the sale price text is exactly "0"; "0.00" or
                // "00" shows the dialog instead.
                if (chkbox_free.isChecked()) {
                    edttxt_pp.getText().toString().trim();
                    String sp = edttxt_sp.getText().toString().trim();
                    if (!sp.equalsIgnoreCase("0")) {
                        showDialog("Product is Free.Set Sale Price to 0");
                    } else {
                        // An empty minimum quantity is saved as 0.
                        if (edttxt_min_qty.getText().toString().trim().equals("") || edttxt_min_qty.getText() == null) {
                            edttxt_min_qty.setText("0");
                        }
                        new SaveProductAsyncTaskClass().execute();
                    }
                } else {
                    if (edttxt_min_qty.getText().toString().trim().equals("") || edttxt_min_qty.getText() == null) {
                        edttxt_min_qty.setText("0");
                    }
                    new SaveProductAsyncTaskClass().execute();
                }
            }
        }
        if (v.equals(im_scanner)) {
            // From API level 23 the camera permission is checked first, and getPermissionForCamera
            // opens the scanner once it is granted; older versions open the scanner directly.
            if (Build.VERSION.SDK_INT >= 23) {
                getPermissionForCamera();
            }else{
            // No scanner opens in a sales flow. The camera scanner opens only when neither the N5
            // service nor the platform is available; otherwise scans come from the dock button
            // through barcodeDataComplete.
            if (_selSalesGuid == null || _selSalesGuid.equalsIgnoreCase("")) {
                // check if service available
                if(!N5Information.isServiceAvailable()&&!N5Information.isPlatformAvailable()) {
                    Intent in = new Intent(AddProduct.this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                }else{
                    Toast.makeText(AddProduct.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                }
            }}
        }

        if (v.equals(im_calender)) {
            // Opens the managed dialog that onCreateDialog builds. This int overload belongs to
            // Activity, unlike the String overload defined further down.
            showDialog(DATE_DIALOG_ID);
        }

        // The form is parked in DataSetter first, because this screen finishes and
        // ProductCategoryList starts it again with the chosen categories. The flow extras are
        // passed along so the restarted screen keeps its mode and return path.
        if (v.equals(edttxt_category)) {

            // put values to data setter class
            setDataTo();
            Intent intent = (new Intent(AddProduct.this, ProductCategoryList.class));
            if (arrayListSelectedCategoryGUID != null)
                intent.putStringArrayListExtra("arrayListSelectedCategoryGUID", arrayListSelectedCategoryGUID);
            intent.putExtra("isdefaultCatGUID", isdefaultCatGUID);

            // Pass edit product guid when in Edit mode
            intent.putExtra("_selProductGUID", _selProductGUID);

            // Pass sales guid when calling from Sales Item
            intent.putExtra("_selSalesGuid", _selSalesGuid);

            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            if (getIntent().hasExtra("flag_product_details"))
                intent.putExtra("flag_product_details", flag_product_details);

            if (getIntent().hasExtra("productAdd"))
                intent.putExtra("productAdd", "productAdd");

            startActivity(intent);
            finish();
        }

        if (v.equals(edttxt_unit)) {
            // In edit mode the unit cannot change once any active line item in business orders,
            // sales orders or inventory uses the product; x counts the matching rows across the
            // three tables.
            if (flag_product_details) {
                int x = 0;

                // check if product guid is used in Business/Inventory/Sales Order Line items and let user know that unit cannot be changed
                Cursor cur = DBAdapter.query("Select ProductGUID From  BusinessOrderLineItems WHERE  ProductGUID= '" + sqlText(_selProductGUID) + "' and ActiveStatus = '1' ", null);

                if (cur != null) {
                    if (cur.getCount() > 0) {
                        for (int j = 0; j < cur.getCount(); j++) {
                            x++;
                            cur.moveToNext();
                        }
                    }
                    if (cur != null)
                        cur.close();
                }

                cur = DBAdapter.query("Select ProductGUID From SalesOrderLineItems WHERE ProductGUID='" + sqlText(_selProductGUID) + "' and ActiveStatus = '1' ", null);

                if (cur != null) {
                    if (cur.getCount() > 0) {
                        for (int j = 0; j < cur.getCount(); j++) {
                            x++;
                            cur.moveToNext();

                        }
                    }
                    if (cur != null)
                        cur.close();
                }

                cur = DBAdapter.query("Select ProductGUID  FROM  InventoryItems Where  ProductGUID='" + sqlText(_selProductGUID) + "' and ActiveStatus = '1'", null);

                if (cur != null) {
                    if (cur.getCount() > 0) {
                        for (int j = 0; j < cur.getCount(); j++) {
                            x++;
                            cur.moveToNext();
                        }
                    }
                    if (cur != null)
                        cur.close();
                }
                // With no usage, UnitDisplay opens on top of this screen without finishing it,
                // while the new-product branch below does finish it.
                if (x > 0) {
                    showDialog(getResources().getString(R.string.product_unit_change));
                } else {
                    // put values to data setter class
                    setDataTo();
                    Intent intent = new Intent(AddProduct.this, UnitDisplay.class);
                    intent.putExtra("_selProductGUID", _selProductGUID);
                    intent.putExtra("flag_product_details", flag_product_details);
                    intent.putExtra("unitid", unitid);

                    if (getIntent().hasExtra("productAdd"))
                        intent.putExtra("productAdd", "productAdd");

                    startActivity(intent);
                }

            } else {

                // put values to data setter class
                setDataTo();
                Intent intent = new Intent(AddProduct.this, UnitDisplay.class);
                intent.putExtra("_selProductGUID", _selProductGUID);
                intent.putExtra("flag_product_details", flag_product_details);

                intent.putExtra("unitid", unitid);

                intent.putExtra("_selSalesGuid", _selSalesGuid);
                intent.putExtra("arrayListOrderValue", arrayListOrderValue);

                if (getIntent().hasExtra("productAdd"))
                    intent.putExtra("productAdd", "productAdd");

                startActivity(intent);
                finish();
            }
        }

        // Same hand-off as for the category picker: the form is parked, and SelectedImageList
        // receives the image list and the current default image URL.
        if (v.equals(tv_add_image)) {

            // put values to data setter class
            setDataTo();
            Intent intent = (new Intent(AddProduct.this, SelectedImageList.class));
            intent.putExtra("imageArraylist", imageArraylist);
            if (getIntent().hasExtra("flag_product_details"))
                intent.putExtra("flag_product_details", flag_product_details);

            intent.putExtra("_selProductGUID", _selProductGUID);
            intent.putExtra("url", url);

            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);

            if (getIntent().hasExtra("productAdd"))
                intent.putExtra("productAdd", "productAdd");
            startActivity(intent);
            finish();
        }
        if (v.equals(tv_delete)) {
            App.getInstance().trackEvent("Add Product Cancel Event", "User clicked on Cancel Button", "Cancel");

            // A second tap within 1000 ms of the last accepted one is ignored; for example, taps
            // at 5000 ms and 5400 ms act only once.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Deletes in edit mode; for a new product the button acts as Cancel and runs
            // backClick.
            if (flag_product_details) {

                String s1 = ("Select * FROM  BusinessOrderLineItems Bl  JOIN SalesOrderLineItems Sl JOIN InventoryItems Iv  WHERE Sl.ProductGUID='" + _selProductGUID
                        + "' OR Bl.ProductGUID='" + _selProductGUID + "' OR Iv.ProductGUID='" + _selProductGUID + "' and ActiveStatus = '1'");

                boolean check = false;
                String condition = "ProductGUID='" + sqlText(_selProductGUID) + "' and ActiveStatus = '1'";


                // An active row for the product in business order lines, sales order lines or
                // inventory blocks the deletion.
                Cursor cur1 = DBAdapter.getAllRows("BusinessOrderLineItems", condition);
                if (cur1 != null && cur1.getCount() > 0) {
                    check = true;
                    cur1.close();
                }

                Cursor cur2 = DBAdapter.getAllRows("SalesOrderLineItems", condition);
                if (cur2 != null && cur2.getCount() > 0) {
                    check=true;
                    cur2.close();
                }
                Cursor cur3 = DBAdapter.getAllRows("InventoryItems", condition);
                if (cur3 != null && cur3.getCount() > 0) {
                    check=true;
                    cur3.close();
                }

                if (check) {
                    showDialog(getResources().getString(R.string.delete_used_product));
                } else {
                    // check if product was downloaded from server, if so then delete prompt for delete form device or server
                    Cursor curdown = DBAdapter.getAllRows("Product", "ProductGUID='" + sqlText(_selProductGUID) + "' AND SyncStatus='0' and ActiveStatus = '1'");
                    // A locally changed product (SyncStatus '0') with a DownloadOn or UploadedOn
                    // value gets the dialog that also offers server deletion. One with neither
                    // value gets a device-only dialog. If no row with SyncStatus '0' is found, the
                    // full dialog is shown.
                    if (curdown != null && curdown.getCount() > 0) {
                        if ((curdown.getString(curdown.getColumnIndex("DownloadOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase("")) ||
                                (curdown.getString(curdown.getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase(""))) {
                            curdown.close();
                            showDelete();
                        } else {
                            curdown.close();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("Delete Product From")
                                    .setCancelable(false)
                                    .setPositiveButton("Device", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            // The deletion is soft: ActiveStatus becomes "0" on
                                            // the product and on its files, unit maps and category
                                            // maps.
                                            ContentValues cv = new ContentValues();
                                            cv.put("ActiveStatus", "0");
                                            DBAdapter.updateAllRow("Product", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");
                                            DBAdapter.updateAllRow("StoredFile", cv, "FileObjectGUID='" + sqlText(_selProductGUID) + "'");
                                            DBAdapter.updateAllRow("ProductUnitMap", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");
                                            DBAdapter.updateAllRow("ProductCategoryMap", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");

                                            // Clears the DataSetter slots so that the next add
                                            // screen starts blank.
                                            resetData();

                                            Intent intent = new Intent(AddProduct.this, Products.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })

                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, just close
                                            // the dialog box and do nothing
                                            dialog.dismiss();
                                        }
                                    });

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // show it
                            alertDialog.show();
                        }
                    } else {
                        if (curdown != null)
                            curdown.close();
                        showDelete();
                    }
                }
            } else {
                backClick();
            }
        }
        if (v.equals(layout_setting)) {
            // Toggles the settings panel and swaps the plus and minus icons to match.
            if (!visible) {
                layout_status.setVisibility(View.VISIBLE);
                img_setting.setBackgroundResource(R.drawable.minus_icon);
                visible = true;
            } else {
                layout_status.setVisibility(View.GONE);
                img_setting.setBackgroundResource(R.drawable.add_icon);
                visible = false;
            }
        }
        if (v == stock_transfer_tv) {
            // In mode "1" the stock screen needs a connection and opens at once. Otherwise
            // showDialogYesNo asks about working offline, carrying the same product GUID and page
            // extras.
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(this).isConnected()) {
                    Intent intent = new Intent(AddProduct.this, StockTransfer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("_selProductGUID", _selProductGUID);
                    intent.putExtra("StockTransfer", "stocktransfer");
                    intent.putExtra("PageId","103");
                    startActivity(intent);
                    this.finish();
                } else Toast.makeText(this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(AddProduct.this, StockTransfer.class);
                new CommonMethods(AddProduct.this).showDialogYesNo(getResources().getString(R.string.work_in_offline_mode), AddProduct.this, intent, "_selProductGUID", _selProductGUID,"StockTransfer", "stocktransfer","PageId","103");
            }
        }
        if (v == stock_adjustment_tv) {
            // Same routing as stock transfer, with the StockAdjustment extra and the page value
            // 102.
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(this).isConnected()) {
                    Intent intent = new Intent(AddProduct.this, StockTransfer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("_selProductGUID", _selProductGUID);
                    intent.putExtra("StockAdjustment", "stockadjustment");
                    intent.putExtra("PageId","102");
                    startActivity(intent);
                    this.finish();
                } else Toast.makeText(this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(AddProduct.this, StockTransfer.class);
                new CommonMethods(AddProduct.this).showDialogYesNo(getResources().getString(R.string.work_in_offline_mode), AddProduct.this, intent, "_selProductGUID", _selProductGUID, "StockAdjustment","StockAdjustment","PageId","102");
            }
        }

        if (v == txtLabelPrint) {
            showLabelPrintDialog();
        }
    }

    /**
     * Offers deletion from the device only, or from the device and the server; both first soft
     * delete the local rows. The server request runs only in mode "1" with a connection for which
     * isOnlineByWifi or isOnlineByCareerWifi is true. In every other case the GUID is recorded
     * through insertIntoDeleteRecordLogTable.
     */
    private void showDelete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Delete Product From")
                .setCancelable(false)
                .setPositiveButton("Device", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        ContentValues cv = new ContentValues();
                        cv.put("ActiveStatus", "0");
                        DBAdapter.updateAllRow("Product", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");
                        DBAdapter.updateAllRow("StoredFile", cv, "FileObjectGUID='" + sqlText(_selProductGUID) + "'");
                        DBAdapter.updateAllRow("ProductUnitMap", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");
                        DBAdapter.updateAllRow("ProductCategoryMap", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");

                        resetData();

                        Intent intent = new Intent(AddProduct.this, Products.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        ContentValues cv = new ContentValues();
                        cv.put("ActiveStatus", "0");
                        DBAdapter.updateAllRow("Product", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");
                        DBAdapter.updateAllRow("StoredFile", cv, "FileObjectGUID='" + sqlText(_selProductGUID) + "'");
                        DBAdapter.updateAllRow("ProductUnitMap", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");
                        DBAdapter.updateAllRow("ProductCategoryMap", cv, "ProductGUID='" + sqlText(_selProductGUID) + "'");

                        if (mode.equalsIgnoreCase("1")) {
                            if (new NetInfo(AddProduct.this).isConnected()) {
                                if (new CommonMethods(AddProduct.this).isOnlineByWifi()) {
                                    new deleteProduct().execute();
                                } else if (new CommonMethods(AddProduct.this).isOnlineByCareerWifi()) {
                                    new deleteProduct().execute();
                                } else {
                                    new CommonMethods(AddProduct.this).insertIntoDeleteRecordLogTable(_selProductGUID, "Product");
                                }
                            } else {

                                Toast.makeText(AddProduct.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                new CommonMethods(AddProduct.this).insertIntoDeleteRecordLogTable(_selProductGUID, "Product");

                            }
                        } else {
                            new CommonMethods(AddProduct.this).insertIntoDeleteRecordLogTable(_selProductGUID, "Product");
                        }

                        resetData();

                        Intent intent = new Intent(AddProduct.this, Products.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Returns true only when the stored active product with _selProductGUID has a SKU equal,
     * ignoring case, to the trimmed field text. It returns false when no row matches, as for a new
     * product whose GUID is still null.
     */
    private boolean checkSKUwithCurrent() {
        boolean matched = false;

        Cursor CurrentProSku = DBAdapter.getAllRows("Product",
                "ProductGUID = '" + sqlText(_selProductGUID) + "' and ActiveStatus = '1' ");
        if (CurrentProSku != null && CurrentProSku.getCount() > 0) {

            if (CurrentProSku.getString(CurrentProSku.getColumnIndex("ProductNumber")).equalsIgnoreCase(edttxt_sku.getText().toString().trim())) {
                matched = true;
            } else {
                matched = false;
            }
        }
        if (CurrentProSku != null)
            CurrentProSku.close();

        return matched;
    }

    /**
     * Blanks the DataSetter string slots used by the form, so a later setScreenData starts from
     * empty values.
     */
    private void resetData() {

        // delete From data setter class
        DataSetter.setmR1C3("");
        DataSetter.setmR1C4("");
        DataSetter.setmR1C5("");
        DataSetter.setmR1C6("");
        DataSetter.setmR1C8("");
        DataSetter.setmR1C10("");
        DataSetter.setmR1C11("");
        DataSetter.setmR1C12("");
        DataSetter.setmR1C15("");
        DataSetter.setisdefaultCatGUID("");
        DataSetter.setmR1C7("");
        DataSetter.setmR1C9("");
        DataSetter.setmR1C13("");
        DataSetter.setmR1C14("");
        DataSetter.setmR1C16("");
    }

    private boolean checkSku() {
        // True when any active product has exactly the trimmed SKU as its ProductNumber, including
        // the product being edited; the save check pairs it with checkSKUwithCurrent so that an
        // unchanged SKU is allowed.
        boolean x = false;
        // quotes in the SKU are doubled so they stay inside the SQL literal
        Cursor cursr = DBAdapter.getAllRows("Product", "ProductNumber='" + edttxt_sku.getText().toString().trim().replace("'", "''") + "' and ActiveStatus = '1'");
        if (cursr != null && cursr.getCount() > 0) {
            x = true;
        }
        if (cursr != null) {
            cursr.close();
        }

        return x;
    }

    // doubles quotes so the value stays inside a quoted SQL literal
    private static String sqlText(String value) {
        // A null value stays null, and string concatenation then writes the text null into the
        // condition. Example: Kid's Shoe becomes Kid''s Shoe.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Saves on a background thread: updateproduct for an edited product, or insertToProducts under
     * a fresh GUID for a new one. doInBackground always returns true, so onPostExecute does not
     * depend on the result.
     */
    private class SaveProductAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog blocks input until the local write finishes.
            mProgressDialog = new ProgressDialog(AddProduct.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            if (flag_product_details) {
                updateproduct();
            } else {
                uuid = UUID.randomUUID();
                insertToProducts();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // In mode "1", with a connection that passes isOnlineByWifi or isOnlineByCareerWifi,
            // syncProduct uploads and navigates afterwards. A connection that passes neither only
            // gets a toast, and the screen stays open. Without a connection the user is told and
            // taken to QuickScanDevice or Products.
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(AddProduct.this).isConnected()) {
                    if (new CommonMethods(AddProduct.this).isOnlineByWifi()) {
                        new syncProduct().execute();
                    } else if (new CommonMethods(AddProduct.this).isOnlineByCareerWifi()) {
                        new syncProduct().execute();
                    } else {
                        Toast.makeText(AddProduct.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(AddProduct.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                    Intent intent;
                    if (quickscan) {
                        quickscan = false;
                        intent = new Intent(AddProduct.this, QuickScanDevice.class);
                    } else {
                        intent = new Intent(AddProduct.this, Products.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Outside mode "1" the save stays local: a toast, cleared DataSetter slots, then
                // QuickScanDevice or Products. The three branches differ only in that the last one
                // adds the clear-top flag.
                if (flag_product_details) {
                    Toast.makeText(AddProduct.this, getResources().getString(R.string.product_modified), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AddProduct.this, getResources().getString(R.string.product_add), Toast.LENGTH_LONG).show();
                }
                resetData();
                if (arrayListOrderValue != null) {
                    Intent intent;
                    if (quickscan) {
                        quickscan = false;
                        intent = new Intent(AddProduct.this, QuickScanDevice.class);
                    } else {
                        intent = new Intent(AddProduct.this, Products.class);
                    }
                    startActivity(intent);
                    finish();
                } else if (_selSalesGuid != null && selcetedSaleOption != null) {
                    Intent intent;
                    if (quickscan) {
                        quickscan = false;
                        intent = new Intent(AddProduct.this, QuickScanDevice.class);
                    } else {
                        intent = new Intent(AddProduct.this, Products.class);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent;
                    if (quickscan) {
                        quickscan = false;
                        intent = new Intent(AddProduct.this, QuickScanDevice.class);
                    } else {
                        intent = new Intent(AddProduct.this, Products.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Asks the server to delete the product for the stored system user. onPostExecute does not use
     * the returned string; it only pushes the error log when online.
     */
    private class deleteProduct extends android.os.AsyncTask<String, Void, String> {
        public String Error;
        public String systemUserID = "";

        @Override
        protected void onPreExecute() {
            // Reads the system user on the UI thread before the request starts.
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
                cur.close();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {


            JsonResponse deleteProductResponse = webMethods.deleteProduct(_selProductGUID, systemUserID);
            if (deleteProductResponse != null) {
                ResStatus deleteProductResponseStatus = deleteProductResponse.ResponseCollection.Response.get(0).ResStatus;
                // An error response with code "550" leads, when connected, to RenewSession and a
                // single retry of the same request.
                if (deleteProductResponseStatus.IsError.equalsIgnoreCase("true") && deleteProductResponseStatus.Error.ErrCode.equals("550")) {

                    if (new NetInfo(AddProduct.this).isConnected()) {
                        // Renew Session
                        CommonMethods cm=new CommonMethods(AddProduct.this);
                        boolean isJsonResponse = cm.RenewSession();
                        if (isJsonResponse) {
                            deleteProductResponse = webMethods.deleteProduct(_selProductGUID, systemUserID);
                        }
                    }
                }
            }
            // On success Error takes the response message; on a failure with a non-zero code the
            // error message is appended to Error.
            if (deleteProductResponse != null) {

                ResStatus deleteProductResponse_Status = deleteProductResponse.ResponseCollection.Response.get(0).ResStatus;

                if (deleteProductResponse_Status.IsError.equalsIgnoreCase("false")) {
                    Error = deleteProductResponse_Status.Message.Text.toString();

                } else if (deleteProductResponse_Status.Error.ErrCode != null && !deleteProductResponse_Status.Error.ErrCode.equalsIgnoreCase("0")) {
                    Error = Error + deleteProductResponse_Status.Error.ErrMsg.toString();

                }
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String parm) {
            if (new NetInfo(AddProduct.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddProduct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
            }


        }
    }

    /**
     * Writes the edited form onto the existing Product row with SyncStatus "0", rebuilds the unit
     * map if the unit changed, then reconciles stored images and category links with the current
     * lists. Image and category failures are caught separately and written to the ErrorLog table,
     * so a failure in one does not stop the other.
     */
    private void updateproduct() {
        String modifiedby = "", systemuserID = "", firstName = "";

        String condition = null;

        ContentValues cv;
        // olderUnit must come from the row before the update below overwrites UnitGUID, because
        // the unit map comparison depends on it.
        Cursor curchk = DBAdapter.getAllRows("Product", "ProductGUID= '" + sqlText(_selProductGUID) + "' and ActiveStatus = '1'");

        if (curchk != null && curchk.getCount() > 0) {
            olderUnit = curchk.getString(curchk.getColumnIndex("UnitGUID"));
            curchk.close();
        }
        if (getIntent().hasExtra("primaryimageid"))
            getIntent().getStringExtra("primaryimageid");
        Cursor cursor2 = DBAdapter.getAllRows("SystemUser", null);
        if (cursor2 != null && cursor2.getCount() > 0) {
            systemuserID = cursor2.getString(cursor2.getColumnIndex("SystemUserID"));
            firstName = cursor2.getString(cursor2.getColumnIndex("FirstName"));

            cursor2.close();
        }
        condition = "ProductGUID= '" + sqlText(_selProductGUID) + "'";
        // Insert All data in Product
        cv = new ContentValues();
        cv.put("OwnerUserID", systemuserID);
        cv.put("Name", edttxt_product.getText().toString().trim());
        cv.put("Description", edttxt_desc.getText().toString());
        cv.put("ProductNumber", edttxt_sku.getText().toString().trim());
        cv.put("NewTagPrice", edttxt_sp.getText().toString());
        cv.put("IsFreeProduct", isFree);
        cv.put("PurchasePrice", edttxt_pp.getText().toString());
        cv.put("SalePrice", edttxt_sp.getText().toString());
        cv.put("NewSalePrice", edttxt_sp.getText().toString());
        cv.put("CurrencyID", currencyId);
        cv.put("UnitGUID", unitid);
        cv.put("MinQtyForLowStock", edttxt_min_qty.getText().toString().trim());
        //check for published in as this will not change for edit requirement.
        Cursor curPub = DBAdapter.getAllRows("Product", condition + " AND IsPublished='1' ");
        // A product that is already published keeps its IsPublished and PublishedDate; only an
        // unpublished product takes these values from the form.
        if (curPub != null && curPub.getCount() > 0) {
            curPub.close();
        } else {
            cv.put("IsPublished", isPublished);
            cv.put("PublishedDate", publishDate);
        }
        cv.put("DefaultCategoryGUID", isdefaultCatGUID);

        cv.put("CanSale", canSale);
        cv.put("IsDisabled", disabled);
        cv.put("DisabledReason", edttxt_disabled.getText().toString().trim());
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        // SyncStatus "0" marks the row as changed locally, the same value that the delete flow
        // looks for.
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", 1);
        cv.put("ProductType",productTypeValue);

        DBAdapter.updateAllRow("Product", cv, condition);

        // A changed unit replaces the unit map: the old ProductUnitMap and ProductUnitConversion
        // rows are deleted, and a row is inserted for each unit reachable through active
        // UnitConversion rows.
        if (!olderUnit.equals(unitid)) {
            // delete products that is already added and insert new one
            DBAdapter.deleteRow("ProductUnitMap", "ProductGUID= '" + sqlText(_selProductGUID) + "'");
            // Delete From product conversion
            DBAdapter.deleteRow("ProductUnitConversion", "ProductGUID= '" + sqlText(_selProductGUID) + "'");
            unitmapGUID.add(unitid);
            getFrom(unitid);
            getTo(unitid);
            fromUnit.add(unitid);
            tempUnit = unitid;

            // unitmapGUID grows while this loop runs, because getUnitMap appends newly found
            // units. size() is read on every pass, so the search continues until no new unit
            // appears. Example: with conversions Box to Pack and Pack to Piece and unit Box, the
            // list starts as Box, Pack and ends as Box, Pack, Piece.
            for (int i = 0; i < unitmapGUID.size(); i++) {
                getUnitMap(unitmapGUID.get(i));
            }

            for (int i = 0; i < unitmapGUID.size(); i++) {
                productUnitMapGUID = UUID.randomUUID();

                ContentValues cv3 = new ContentValues();
                cv3.put("ProductUnitMapID", "0");
                cv3.put("ProductUnitMapGUID", productUnitMapGUID.toString());
                cv3.put("ProductGUID", _selProductGUID);
                cv3.put("UnitGUID", unitmapGUID.get(i));
                cv3.put("IsEnabled", "1");
                // unitid is added to the list first, so on a fresh list the chosen unit alone
                // becomes the default purchase and sale unit.
                if (i == 0) {
                    cv3.put("IsDefaultPurchaseUnit", "1");
                    cv3.put("IsDefaultSaleUnit", "1");
                } else {
                    cv3.put("IsDefaultPurchaseUnit", "0");
                    cv3.put("IsDefaultSaleUnit", "0");
                }
                cv3.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
                cv3.put("SyncStatus", "0");
                cv3.put("ActiveStatus", "1");


                DBAdapter.insertRow("ProductUnitMap", cv3);

            }
        }

        //***get previous  images list from db
        try {
            ArrayList<String> arrayListdatabaseSelectedImage = new ArrayList<String>();

            arrayListdatabaseSelectedImage = getStoredImage(_selProductGUID);
            // A stored image left out of the list is removed on the server too: the upload deletes
            // the product's images there and sends the remaining ones again.
            if (imageArraylist == null ? !arrayListdatabaseSelectedImage.isEmpty() : !imageArraylist.containsAll(arrayListdatabaseSelectedImage)) {
                imageRemoved = true;
                ContentValues cvImages = new ContentValues();
                cvImages.put("SyncStatus", "0");
                DBAdapter.updateAllRow("StoredFile", cvImages, "FileObjectGUID = ?", new String[]{_selProductGUID});
            }
            // Images are matched by FileUrl. Paths not yet stored are inserted through
            // storedFileImageSave, and stored paths no longer in the list are deleted after the
            // stored list is reloaded; both size branches reach the same result. Example: stored
            // a, b, c with list a, d inserts d and then deletes b and c, leaving a and d.
            if (imageArraylist != null && imageArraylist.size() > 0) {
                if (arrayListdatabaseSelectedImage != null && arrayListdatabaseSelectedImage.size() > 0) {
                    if (imageArraylist.size() >= arrayListdatabaseSelectedImage.size()) {
                        for (int i = 0; i < imageArraylist.size(); i++) {
                            if (!arrayListdatabaseSelectedImage.contains(imageArraylist.get(i))) {
                                storedFileImageSave(_selProductGUID, imageArraylist.get(i), url, firstName);
                            }
                        }

                        arrayListdatabaseSelectedImage = new ArrayList<String>();
                        arrayListdatabaseSelectedImage = getStoredImage(_selProductGUID);
                        if (arrayListdatabaseSelectedImage != null) {
                            try {
                                for (int j = 0; j < arrayListdatabaseSelectedImage.size(); j++) {
                                    if (!imageArraylist.contains(arrayListdatabaseSelectedImage.get(j))) {
                                        DBAdapter.deleteRow("StoredFile", "FileObjectGUID ='" + sqlText(_selProductGUID) + "' AND FileUrl='" + sqlText(arrayListdatabaseSelectedImage.get(j)) + "'");
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        for (int i = 0; i < arrayListdatabaseSelectedImage.size(); i++) {
                            // The index guard stops at the end of the shorter current list, so
                            // every entry in it is still checked.
                            if (imageArraylist.size() > i && !arrayListdatabaseSelectedImage.contains(imageArraylist.get(i))) {
                                storedFileImageSave(_selProductGUID, imageArraylist.get(i), url, firstName);
                            }
                        }

                        arrayListdatabaseSelectedImage = new ArrayList<String>();
                        arrayListdatabaseSelectedImage = getStoredImage(_selProductGUID);
                        if (arrayListdatabaseSelectedImage != null) {
                            for (int j = 0; j < arrayListdatabaseSelectedImage.size(); j++) {
                                if (!imageArraylist.contains(arrayListdatabaseSelectedImage.get(j))) {
                                    DBAdapter.deleteRow("StoredFile", "FileObjectGUID ='" + sqlText(_selProductGUID) + "' AND FileUrl='" + sqlText(arrayListdatabaseSelectedImage.get(j)) + "'");
                                }
                            }
                        }

                    }
                } else {
                    for (int i = 0; i < imageArraylist.size(); i++) {
                        storedFileImageSave(_selProductGUID, imageArraylist.get(i), url, firstName);
                    }
                }
            } else {
                // An empty or null list removes every stored image of the product.
                if (arrayListdatabaseSelectedImage != null && arrayListdatabaseSelectedImage.size() > 0) {
                    for (int i = 0; i < arrayListdatabaseSelectedImage.size(); i++) {
                        DBAdapter.deleteRow("StoredFile", "FileObjectGUID ='" + sqlText(_selProductGUID) + "' AND FileUrl='" + sqlText(arrayListdatabaseSelectedImage.get(i)) + "'");
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();

            // insert into ErrorLog Table
            InsertData insertData = new InsertData(this);
            insertData.insertErrorLog("AddProduct1248", "" + ex.toString(), "updateproduct()");

            if (new NetInfo(this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddProduct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
            }
        }


        //***get productCategory Map Details from db
        try {

            ArrayList<String> arrayListCategoryGUID = new ArrayList<String>();
            arrayListCategoryGUID = getProductCategoryMap(_selProductGUID);
            // Categories are reconciled the same way: categoryMapSave updates or inserts a link
            // for every selected category, refreshing IsDefault, and links to unselected
            // categories are then deleted. An empty selection deletes every link.
            if (arrayListSelectedCategoryGUID != null && arrayListSelectedCategoryGUID.size() > 0) {
                if (arrayListCategoryGUID != null && arrayListCategoryGUID.size() > 0) {
                    if (arrayListSelectedCategoryGUID.size() >= arrayListCategoryGUID.size()) {
                        for (int i = 0; i < arrayListSelectedCategoryGUID.size(); i++) {
                            categoryMapSave(arrayListSelectedCategoryGUID.get(i), isdefaultCatGUID);
                        }

                        arrayListCategoryGUID = new ArrayList<String>();
                        arrayListCategoryGUID = getProductCategoryMap(_selProductGUID);

                        if (arrayListCategoryGUID != null) {
                            for (int j = 0; j < arrayListCategoryGUID.size(); j++) {
                                if (!arrayListSelectedCategoryGUID.contains(arrayListCategoryGUID.get(j))) {
                                    DBAdapter.deleteRow("ProductCategoryMap", "ProductGUID ='" + sqlText(_selProductGUID) + "' AND CategoryGUID='" + sqlText(arrayListCategoryGUID.get(j)) + "'");
                                }
                            }
                        }

                    } else {
                        for (int i = 0; i < arrayListSelectedCategoryGUID.size(); i++) {
                            categoryMapSave(arrayListSelectedCategoryGUID.get(i), isdefaultCatGUID);
                        }

                        arrayListCategoryGUID = new ArrayList<String>();
                        arrayListCategoryGUID = getProductCategoryMap(_selProductGUID);
                        if (arrayListCategoryGUID != null) {
                            for (int j = 0; j < arrayListCategoryGUID.size(); j++) {
                                if (!arrayListSelectedCategoryGUID.contains(arrayListCategoryGUID.get(j))) {
                                    DBAdapter.deleteRow("ProductCategoryMap", "ProductGUID ='" + sqlText(_selProductGUID) + "' AND CategoryGUID='" + sqlText(arrayListCategoryGUID.get(j)) + "'");
                                }
                            }
                        }

                    }
                } else {
                    for (int i = 0; i < arrayListSelectedCategoryGUID.size(); i++) {
                        categoryMapSave(arrayListSelectedCategoryGUID.get(i), isdefaultCatGUID);
                    }
                }
            } else {
                if (arrayListCategoryGUID != null && arrayListCategoryGUID.size() > 0) {
                    for (int i = 0; i < arrayListCategoryGUID.size(); i++) {
                        DBAdapter.deleteRow("ProductCategoryMap", "ProductGUID ='" + sqlText(_selProductGUID) + "' AND CategoryGUID='" + sqlText(arrayListCategoryGUID.get(i)) + "'");
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();

            // insert into ErrorLog Table
            InsertData insertData = new InsertData(this);
            insertData.insertErrorLog("AddProduct1316", "" + ex.toString(), "updateproduct()");

            if (new NetInfo(this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddProduct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
            }
        }
    }

    /**
     * Inserts a StoredFile row for a local image. When the path equals the default image URL,
     * ignoring case, the row gets IsDefault "1" and the product's PrimaryImageGUID. Example:
     * "/pics/shoe.jpg" gives FileName "shoe.jpg", FileExt ".jpg" and MimeType "jpg". A path
     * without a dot uses the whole path as the extension.
     */
    private void storedFileImageSave(String productGuid, String imageUrl, String defaultImageUrl, String firstName) {

        String act;
        String storagetype, storedfiletypeid, mime, syncStatus, sequence, extension, filepath, defaultImageUrlGUID = null;
        byte[] s = null;
        String isdefault;
        String[] ext = imageUrl.split("\\.");
        String[] name = imageUrl.split("\\/");

        storagetype = "1";
        storedfiletypeid = "1";
        syncStatus = "0";
        sequence = "0";
        act = "1";

        extension = ext[(ext.length) - 1];
        mime = ext[(ext.length) - 1];

        String filename = name[(name.length) - 1];
        filepath = imageUrl;

        isdefault = "0";

        // File.length() returns 0 for a missing file, so ContentLength is then 0.
        File file = new File(imageUrl);
        storedFileGUID = java.util.UUID.randomUUID();
        // size of the file in bytes
        long fileSize = file.length();
        filepath = imageUrl;
        //If it is default image then specific field will be populated
        if (imageUrl.equalsIgnoreCase(defaultImageUrl)) {
            defaultImageUrlGUID = storedFileGUID.toString();
            isdefault = "1";
        }

        if (filepath != null) {
            // The file's bytes are read through WebService.getFileToByte into FileBinary;
            // syncProduct reads them back when the path can no longer be read.
            s = new WebService(AddProduct.this).getFileToByte(filepath);
        }

        // StoredFileID comes from CommonMethods.getId for the StoredFile table.
        String storedFileID = new CommonMethods(this).getId("StoredFile");
        // Insert All data in Stored Files
        ContentValues cv2 = new ContentValues();

        cv2.put("StoredFileID", storedFileID);
        cv2.put("StoredFileGUID", storedFileGUID.toString());
        cv2.put("FileObjectID", productGuid);
        cv2.put("FileObjectGUID", productGuid);
        cv2.put("StroredFileTypeID", storedfiletypeid);
        cv2.put("FileName", filename);
        cv2.put("StorageType", storagetype);
        cv2.put("FileExt", "." + extension);
        cv2.put("FileUrl", filepath);
        cv2.put("FileBinary", s);
        cv2.put("MimeType", mime);
        cv2.put("ContentLength", fileSize);
        cv2.put("Sequence", sequence);
        cv2.put("IsDefault", isdefault);
        cv2.put("AddedOn", new CommonMethods(this).dateTimeToSave());
        cv2.put("AddedBy", firstName);
        cv2.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        cv2.put("SyncStatus", syncStatus);
        cv2.put("ActiveStatus", act);

        DBAdapter.insertRow("StoredFile", cv2);

        // Update Product Table with Primary Image GUID
        if (defaultImageUrlGUID != null) {
            ContentValues cv1 = new ContentValues();
            cv1.put("PrimaryImageGUID", defaultImageUrlGUID);


            DBAdapter.updateAllRow("Product", cv1, "ProductGUID= '" + sqlText(productGuid) + "'");

        }

    }

    /**
     * Links the product in _selProductGUID to one category, so _selProductGUID must already hold
     * the product's GUID; insertToProducts sets it before calling here. IsDefault is "1" when the
     * category equals the default, ignoring case.
     */
    private void categoryMapSave(String catgoryGUID, String isdefaultCatGUID2) {

        String isdefault = "0";
        //Check if is Default Category
        if (catgoryGUID.equalsIgnoreCase(isdefaultCatGUID2)) {
            isdefault = "1";
        }

        String productCategoryMapGUID = UUID.randomUUID().toString();
        ContentValues cv = new ContentValues();
        cv.put("ProductCategoryMapID", "0");
        cv.put("ProductCategoryMapGUID", productCategoryMapGUID);
        cv.put("CategoryGUID", catgoryGUID);
        cv.put("ProductGUID", _selProductGUID);
        cv.put("IsDefault", isdefault);
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        // check if row exist

        Cursor curProCat = DBAdapter.getAllRows("ProductCategoryMap",
                "ProductGUID='" + sqlText(_selProductGUID) + "' AND CategoryGUID='" + sqlText(catgoryGUID) + "' AND ActiveStatus='1'");

        String categoryGuidExist = null;
        if (curProCat != null && curProCat.getCount() > 0) {
            categoryGuidExist = curProCat.getString(curProCat
                    .getColumnIndex("CategoryGUID"));
            curProCat.moveToNext();
        }
        if (curProCat != null)
            curProCat.close();

        // An existing active link is updated in place, which also gives it the fresh
        // ProductCategoryMapGUID built above; otherwise a new row is inserted.
        if (categoryGuidExist != null) {
            DBAdapter.updateAllRow("ProductCategoryMap", cv, "ProductGUID='" + sqlText(_selProductGUID) + "' AND CategoryGUID='" + sqlText(catgoryGUID) + "' AND ActiveStatus='1'");
        } else {
            // else insert into table
            DBAdapter.insertRow("ProductCategoryMap", cv);
        }

    }

    /**
     * Uploads the saved product. onPreExecute captures the form text and system user on the UI
     * thread, doInBackground restores image files, drops removed images on the server and uploads,
     * and onPostExecute reports the outcome and starts DownloadProductAsynTask.
     */
    private class syncProduct extends android.os.AsyncTask<String, Void, String> {
        public String product_name, sku, purchase_price, sale_price, product_description,product_type;
        public String systemUserID = "";
        private CommonMethods cm;
        public String Error = null;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            cm = new CommonMethods(AddProduct.this);
            product_name = edttxt_product.getText().toString().trim();
            sku = edttxt_sku.getText().toString().trim();
            purchase_price = edttxt_pp.getText().toString().trim();
            sale_price = edttxt_sp.getText().toString().trim();
            product_description = edttxt_desc.getText().toString().trim();
            product_type=productTypeValue;
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();

            mProgressDialog = new ProgressDialog(AddProduct.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Update the binary field of the product images in DB
            Cursor curImg = DBAdapter.getAllRows("StoredFile", "FileObjectGUID = '" + sqlText(_selProductGUID) + "'");
            // For each stored image whose FileUrl cannot be read as a file but which has stored
            // bytes, the bytes are written to the gallery under its FileName, and FileUrl is set
            // to that name.
            if (curImg != null && curImg.getCount() > 0) {
                for (int i = 0; i < curImg.getCount(); i++) {
                    //Check File url whether it is path from Server in case of the File is exist in path then update
                    //Binary field in db, other wise update file to the Gallery
                    if (cm.getByteFromPathFile(curImg.getString(curImg.getColumnIndex("FileUrl"))) == null) {
                        byte[] s = curImg.getBlob(curImg.getColumnIndex("FileBinary"));
                        if (s != null) {
                            cm.SaveImageInGallery(curImg.getString(curImg.getColumnIndex("FileName")), "", s);
                            ContentValues cv1 = new ContentValues();
                            cv1.put("FileUrl", curImg.getString(curImg.getColumnIndex("FileName")));
                            cv1.put("FileBinary", s);
                            DBAdapter.updateAllRow("StoredFile", cv1, "StoredFileGUID = '" + sqlText(curImg.getString(curImg.getColumnIndex("StoredFileGUID"))) + "'");
                        }

                    }
                    curImg.moveToNext();
                }
                curImg.close();
            }
            if (imageRemoved)
                new WebService(AddProduct.this).deleteProductImage(_selProductGUID, systemUserID);
            // Error receives the string returned by uploadProductBySyncStatus.
            Error = cm.uploadProductBySyncStatus(systemUserID, _selProductGUID);
            return Error;
        }

        @Override
        protected void onPostExecute(String abdc) {
            try {
                Intent intent = null;
                // The return screen is chosen first and passed to showDialogAfterSyncResponse
                // together with the message.
                if (quickscan) {
                    intent = new Intent(AddProduct.this, QuickScanDevice.class);
                    quickscan = false;
                } else {
                    intent = new Intent(AddProduct.this, Products.class);
                }
                // A non-empty returned string is shown as it is; a null or empty one shows the
                // fixed text "Sync Failed!!!".
                if (Error != null && !Error.equalsIgnoreCase("")) {
                    cm.showDialogAfterSyncResponse(Error, AddProduct.this, intent);
                    Log.e(TAG, "Error:" + Error);
                } else {
                    cm.showDialogAfterSyncResponse("Sync Failed!!!", AddProduct.this, intent);
                }

                if (mProgressDialog != null && mProgressDialog.isShowing()) {

                    mProgressDialog.dismiss();
                }
                // The download task starts whatever the upload returned.
                DownloadProductAsynTask downloadTask = new DownloadProductAsynTask();
                downloadTask.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
                // insert into ErrorLog Table
                InsertData insertData = new InsertData(AddProduct.this);
                insertData.insertErrorLog("AddProduct1746", "" + ex.toString(), "syncProduct AsyncTaskClass");

                if (new NetInfo(AddProduct.this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(AddProduct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
                }

            }


        }
    }

    /**
     * Fetches the product and its related entities from the server when its row has SyncStatus '2'
     * and ActiveStatus "1". The returned error is not shown; onPostExecute only pushes the error
     * log when online.
     */
    private class DownloadProductAsynTask extends android.os.AsyncTask<String, Void, String> {
        public String Error = null;
        private CommonMethods cm;

        @Override
        protected void onPreExecute() {
            cm = new CommonMethods(AddProduct.this);
        }

        @Override
        protected String doInBackground(String... params) {

            Cursor cursor = DBAdapter.query("Select * From Product Where SyncStatus ='2' And ProductGUID='" + sqlText(_selProductGUID) + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                        Error = cm.downloadProductAndRelatedEntities(_selProductGUID);
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            if (new NetInfo(AddProduct.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddProduct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
            }
        }
    }

    /**
     * Shows msg in a dialog that can only be closed with Ok. This String overload is separate from
     * Activity.showDialog(int), which opens the date picker.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

        builder1
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        }).create();
        builder1.show();

    }

    /**
     * Inserts a new Product row under uuid, then its unit map, image rows and category links.
     * _selProductGUID is set first because categoryMapSave and the later sync and download tasks
     * read it.
     */
    private void insertToProducts() {

        String organizationGUID = "";
        String systemuserID = "", firstName = "";
        String productnumberlabel = "SKU", Quantityonhand = "", primary_image_guid = "";
        String newbarcodeno = "", originalbarcodeno = "", ispublishedmarketplace = "", marketplacepublisheddate = "", shippingmethodtype = "";
        String paymentmethodtype = "", upchargenote = "", upchargeenddate = "", upchargestartdate = "", upchargepercentage = "";
        String isupchangeactive = "", newsaleprice = "", syncStatus = "0", act = "1", isstockitem = "";

        // get Random String for GUID
        _selProductGUID = uuid.toString();


        if (getIntent().hasExtra("primaryimageGuid"))
            getIntent().getStringExtra("primaryimageGuid");

        // get default Organization GUID
        Cursor cursor = DBAdapter.getAllRows("UserSettings", "SettingKey = 'OrganizationGUID'");
        if (cursor != null && cursor.getCount() > 0) {
            organizationGUID = cursor.getString(cursor.getColumnIndex("SettingValue"));
            cursor.close();
        }

        // get business Unit GUID
        Cursor cursor1 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'BusinessUnitGUID'");
        if (cursor1 != null && cursor1.getCount() > 0) {
            cursor1.getString(cursor1.getColumnIndex("SettingValue"));
            cursor1.close();
        }
        // get the system user
        Cursor cursor2 = DBAdapter.getAllRows("SystemUSer", null);
        if (cursor2 != null && cursor2.getCount() > 0) {
            systemuserID = cursor2.getString(cursor2.getColumnIndex("SystemUserID"));
            firstName = cursor2.getString(cursor2.getColumnIndex("FirstName"));
            cursor2.close();
        }

        // Insert All data in Product
        ContentValues cv = new ContentValues();
        // ProductID and UserProductID are each the current maximum plus one. The tag price and
        // sale price columns take the sale price, and many columns this screen does not edit are
        // stored as empty strings.
        cv.put("ProductID", getOrderValue());
        cv.put("ProductGUID", uuid.toString());
        cv.put("UserProductID", getUserProductId());
        cv.put("OrganizationGUID", organizationGUID);
        cv.put("OwnerUserID", systemuserID);
        cv.put("Name", edttxt_product.getText().toString().trim());
        cv.put("Description", edttxt_desc.getText().toString().trim());
        cv.put("ProductNumber", edttxt_sku.getText().toString().trim());
        cv.put("ProductNumberLabel", productnumberlabel);
        cv.put("OriginalBarcodeNo", originalbarcodeno);
        cv.put("NewBarcodeNo", newbarcodeno);
        cv.put("OriginalTagPrice", edttxt_sp.getText().toString().trim());
        cv.put("NewTagPrice", edttxt_sp.getText().toString().trim());
        cv.put("IsFreeProduct", isFree);
        cv.put("PurchasePrice", edttxt_pp.getText().toString().trim());
        cv.put("SalePrice", edttxt_sp.getText().toString().trim());
        cv.put("NewSalePrice", newsaleprice);
        cv.put("IsUpchargeActive", isupchangeactive);
        cv.put("UpchargePercentage", upchargepercentage);
        cv.put("UpchargeNote", upchargenote);
        cv.put("UpchargeStartDate", upchargestartdate);
        cv.put("UpchargeEndDate", upchargeenddate);
        cv.put("CurrencyID", currencyId);
        cv.put("ShippingMethodType", shippingmethodtype);
        cv.put("PaymentMethodType", paymentmethodtype);
        cv.put("UnitGUID", unitid);
        cv.put("IsStockItem", isstockitem);
        cv.put("MinQtyForLowStock", edttxt_min_qty.getText().toString().trim());
        cv.put("QuantityOnHand", Quantityonhand);
        cv.put("IsPublished", isPublished);
        cv.put("PublishedDate", publishDate);
        cv.put("IsPublishedForMarketPlace", ispublishedmarketplace);
        cv.put("MarketPlacePublishedDate", marketplacepublisheddate);
        cv.put("PrimaryImageGUID", primary_image_guid);
        cv.put("DefaultCategoryGUID", isdefaultCatGUID);

        cv.put("CanSale", canSale);
        cv.put("IsDisabled", disabled);
        cv.put("ProductType",productTypeValue);
        cv.put("DisabledReason", edttxt_disabled.getText().toString().trim());
        cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", syncStatus);
        cv.put("ActiveStatus", act);

        DBAdapter.insertRow("Product", cv);

        //unit map
        unitmapGUID.add(unitid);
        getFrom(unitid);
        getTo(unitid);
        fromUnit.add(unitid);
        tempUnit = unitid;

        // getUnitMap appends units while this loop runs, so every unit reachable through active
        // conversions is mapped; unitid, added first, becomes the only default on a fresh list.
        for (int i = 0; i < unitmapGUID.size(); i++) {
            getUnitMap(unitmapGUID.get(i));
        }

        for (int i = 0; i < unitmapGUID.size(); i++) {
            productUnitMapGUID = UUID.randomUUID();

            ContentValues cv3 = new ContentValues();
            cv3.put("ProductUnitMapID", "0");
            cv3.put("ProductUnitMapGUID", productUnitMapGUID.toString());
            cv3.put("ProductGUID", _selProductGUID);
            cv3.put("UnitGUID", unitmapGUID.get(i));
            cv3.put("IsEnabled", "1");
            if (i == 0) {
                cv3.put("IsDefaultPurchaseUnit", "1");
                cv3.put("IsDefaultSaleUnit", "1");
            } else {
                cv3.put("IsDefaultPurchaseUnit", "0");
                cv3.put("IsDefaultSaleUnit", "0");
            }
            cv3.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
            cv3.put("SyncStatus", syncStatus);
            cv3.put("ActiveStatus", act);


            DBAdapter.insertRow("ProductUnitMap", cv3);

        }


        // get Primary Image GUID
        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + uuid.toString() + "'");
        if (cur != null && cur.getCount() > 0) {
            String primaryimageGuid = null;
            String productGuid = cur.getString(cur
                    .getColumnIndex("ProductGUID"));

            String fileobjectid = "0";
            String storedfileid = "1";
            String storagetype = "1";
            String storedfiletypeid = "1";
            syncStatus = "0";
            String sequence = "0";
            byte[] s = null;

            ContentValues cv1 = new ContentValues();
            // Each image path gets a StoredFile row with StoredFileID "1" and FileObjectID "0";
            // the one equal to url, ignoring case, gets IsDefault "1".
            if (imageArraylist != null) {
                for (int n = 0; n < imageArraylist.size(); n++) {
                    String isdefault = "0";
                    String[] ext = imageArraylist.get(n).split("\\.");
                    String[] name = imageArraylist.get(n).split("\\/");

                    String extension = ext[(ext.length) - 1];
                    String mime = ext[(ext.length) - 1];

                    String filename = name[(name.length) - 1];
                    String filepath = imageArraylist.get(n);


                    if (filepath != null) {
                        s = new WebService(AddProduct.this).getFileToByte(filepath);
                    }

                    // getting Stored file Guid
                    storedFileGUID = UUID.randomUUID();
                    File file = new File(imageArraylist.get(n));
                    // size of the file in bytes
                    long fileSize = file.length();
                    act = "1";

                    if (imageArraylist.get(n).equalsIgnoreCase(url)) {
                        storedFileGUID.toString();
                        isdefault = "1";
                    }

                    // Insert All data in Stored Files

                    ContentValues cv2 = new ContentValues();

                    cv2.put("StoredFileID", storedfileid);
                    cv2.put("StoredFileGUID", storedFileGUID.toString());
                    cv2.put("FileObjectID", fileobjectid);
                    cv2.put("FileObjectGUID", productGuid);
                    cv2.put("StroredFileTypeID", storedfiletypeid);
                    cv2.put("FileName", filename);
                    cv2.put("StorageType", storagetype);
                    cv2.put("FileExt", "." + extension);
                    cv2.put("FileUrl", filepath);
                    cv2.put("FileBinary", s);
                    cv2.put("MimeType", mime);
                    cv2.put("ContentLength", fileSize);
                    cv2.put("Sequence", sequence);
                    cv2.put("IsDefault", isdefault);
                    cv2.put("AddedOn", new CommonMethods(this).dateTimeToSave());
                    cv2.put("AddedBy", firstName);
                    cv2.put("SyncStatus", syncStatus);
                    cv2.put("ActiveStatus", act);
                    DBAdapter.insertRow("StoredFile", cv2);

                }

            }

            // get default image guid
            String conditions = "FileObjectGUID='" + productGuid + "' AND IsDefault= '1'";

            // The product's PrimaryImageGUID is then taken from the first IsDefault row found for
            // it; with no default image it stays empty.
            Cursor Cur1 = DBAdapter.getAllRows("StoredFile", conditions);
            if (Cur1 != null && Cur1.getCount() > 0) {
                primaryimageGuid = Cur1.getString(Cur1.getColumnIndex("StoredFileGUID"));
                cv1.put("PrimaryImageGUID", primaryimageGuid);
                String condition = "ProductGUID= '" + productGuid + "'";
                DBAdapter.updateAllRow("Product", cv1, condition);

            }
            Cur1.close();
        }
        cur.close();

        // Categories are linked last, after _selProductGUID has been set.
        if (arrayListSelectedCategoryGUID != null) {
            for (int i = 0; i < arrayListSelectedCategoryGUID.size(); i++) {
                categoryMapSave(arrayListSelectedCategoryGUID.get(i), isdefaultCatGUID);
            }
        }

    }

    /**
     * Next ProductID, computed as MAX(ProductID) plus one. Example: a maximum of "41" gives "42",
     * and an empty table returns NULL and gives "1". Text that does not parse as an int, including
     * a value above the int range, is caught and leaves "1".
     */
    private String getOrderValue() {
        String productId = "1";
        Cursor cur = DBAdapter.query("SELECT Max(ProductID) AS MaxOrderNo FROM Product ", null);
        if (cur != null && cur.getCount() > 0) {
            try {
                String maxOrderNo = cur.getString(cur.getColumnIndex("MaxOrderNo"));
                if (maxOrderNo != null && !maxOrderNo.equalsIgnoreCase("")) {
                    productId = String.valueOf(Integer.parseInt(maxOrderNo) + 1);
                } else
                    productId = String.valueOf(1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cur != null)
            cur.close();

        return productId;
    }

    /**
     * Same computation as getOrderValue, applied to UserProductID.
     */
    private String getUserProductId() {
        String userproductId = "1";
        Cursor cur = DBAdapter.query("SELECT Max(UserProductID) AS MaxOrderNo FROM Product ", null);
        if (cur != null && cur.getCount() > 0) {
            try {
                String maxOrderNo = cur.getString(cur.getColumnIndex("MaxOrderNo"));
                if (maxOrderNo != null && !maxOrderNo.equalsIgnoreCase("")) {
                    userproductId = String.valueOf(Integer.parseInt(maxOrderNo) + 1);
                } else
                    userproductId = String.valueOf(1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cur != null)
            cur.close();

        return userproductId;
    }

    /**
     * Shows a reduced copy of the image at url2 as the thumbnail. A first pass reads only the
     * size, and -1 means the file could not be decoded, so the thumbnail stays unchanged.
     * inSampleSize is the longer side divided by 32, rounded down to a power of two by the
     * decoder: 3000 by 2000 gives 93, decoded as 64, about 47 by 31 pixels. Sides under 32 give 0,
     * decoded at full size.
     */
    private void setImage(String url2) {
        if (url2 != null) {
            Bitmap bmp = null;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url2, bounds);
                if ((bounds.outWidth == -1) || (bounds.outHeight == -1))
                    return;

                int i = bounds.outHeight > bounds.outWidth ? bounds.outHeight
                        : bounds.outWidth;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = (i / 32);

                bmp = BitmapFactory.decodeFile(url2, opts);
            } catch (Exception e) {
                e.printStackTrace();

                // insert into ErrorLog Table
                InsertData insertData = new InsertData(this);
                insertData.insertErrorLog("AddProduct1797", "" + e.toString(), "setImage()");

                if (new NetInfo(this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(AddProduct.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
                }
            }
            if (bmp != null)
                im_thmbnail.setImageBitmap(bmp);

        } else {
            im_thmbnail.setBackgroundResource(R.drawable.noimage);
        }
    }

    /**
     * Shows how many images exist beyond one; for example, four images give "(3) more available",
     * and no images give "(0)".
     */
    private void setNoOfImage() {
        if (imageArraylist != null && imageArraylist.size() > 0) {
            tv_imagecount.setText("(" + (imageArraylist.size() - 1) + ") more available");
        } else {
            tv_imagecount.setText("(" + 0 + ") more available");
        }
    }

    /**
     * Builds the publish date picker, starting at today, for DATE_DIALOG_ID; any other id gets
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        DatePickerDialog dialog;

        switch (id) {
            case DATE_DIALOG_ID:

                // Added Custom DatePicker Dialog to restrict date selection as current date
                dialog = new CustomDatePickerDialog(this, dateListener, Calendar
                        .getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                break;

            default:
                dialog = null;
                break;
        }
        return dialog;

    }

    /**
     * Turns the picked date plus the current clock time into "yyyy-MM-dd HH:mm:ss", padding single
     * digits with 0 and adding 1 to the zero-based month. Example: monthOfYear 2 and day 5 give
     * "-03-05", and 9 h 7 min 4 s give "09:07:04". The text goes through dateTimeToUTC into the
     * field, and the field text through saveDateTimeUTC into publishDate.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear,
                              int dayOfMonth) {

            date_picker_year = yr;
            date_picker_month = monthOfYear;
            date_picker_day = dayOfMonth;

            String string_date_value = "";
            Calendar cal1 = Calendar.getInstance();
            //To correct the month by adding 1
            if (date_picker_month + 1 < 10) {

                if (date_picker_day < 10) {
                    string_date_value = date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day;
                } else {
                    string_date_value = date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day;
                }
            } else {

                if (date_picker_day < 10) {

                    string_date_value = date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day;
                } else {

                    string_date_value = date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day;
                }
            }
            String hour = cal1.get(Calendar.HOUR_OF_DAY) + "";
            String minutes = cal1.get(Calendar.MINUTE) + "";
            String seconds = cal1.get(Calendar.SECOND) + "";


            if (cal1.get(Calendar.HOUR_OF_DAY) < 10) {

                hour = "0" + cal1.get(Calendar.HOUR_OF_DAY);

            }
            if (cal1.get(Calendar.MINUTE) < 10) {

                minutes = "0" + cal1.get(Calendar.MINUTE);
            }
            if (cal1.get(Calendar.SECOND) < 10) {

                seconds = "0" + cal1.get(Calendar.SECOND);
            }
            // selected date with the current time

            string_date_value = string_date_value + " " + hour + ":" + minutes + ":" + seconds;

            edttxt_publish.setText(new CommonMethods(AddProduct.this).dateTimeToUTC(string_date_value));
            publishDate = new CommonMethods(AddProduct.this).saveDateTimeUTC(edttxt_publish.getText().toString());

        }
    };

    /**
     * Keeps the flag strings in step with the checkboxes; the save methods write the strings, not
     * the checkbox states.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.equals(chkbox_disabled)) {
            if (isChecked) {
                disabled = "1";
                edttxt_disabled.setVisibility(View.VISIBLE);
            } else {
                disabled = "0";
                edttxt_disabled.setVisibility(View.GONE);
            }
        }

        // A free product gets sale price "0" and a locked price field; unchecking unlocks the
        // field but leaves the "0" in place.
        if (buttonView.equals(chkbox_free)) {

            if (isChecked) {
                isFree = "1";
                edttxt_sp.setClickable(false);
                edttxt_sp.setEnabled(false);
                edttxt_sp.setText("0");
            } else {
                isFree = "0";
                edttxt_sp.setClickable(true);
                edttxt_sp.setEnabled(true);
            }

        }

        if (buttonView.equals(chkbox_saleable)) {
            if (isChecked) {
                // setChecked with the state the box already has does not notify listeners again,
                // so this call does not recurse.
                chkbox_saleable.setChecked(true);
                canSale = "1";
            } else {
                chkbox_saleable.setChecked(false);
                canSale = "0";
            }

        }
        // Checking publish stamps the current time. Outside the add flow the box then stops
        // responding to taps, so a publish made there cannot be undone on this screen.
        if (buttonView.equals(chkbox_publish)) {
            if (isChecked) {
                isPublished = "1";
                chkbox_publish.setChecked(true);
                im_calender.setVisibility(View.VISIBLE);
                edttxt_publish.setVisibility(View.VISIBLE);
                edttxt_publish.setText(new CommonMethods(this).showDateTimeSpecificTimeZone());
                // get UTC date time
                publishDate = new CommonMethods(this).saveDateTimeUTC(edttxt_publish.getText().toString());
                //set clickable to true before add product only.

                if (getIntent().hasExtra("productAdd")) {
                    chkbox_publish.setClickable(true);
                } else {
                    chkbox_publish.setClickable(false);
                }

            } else {

                // check checkBox if value is 1
                chkbox_publish.setOnCheckedChangeListener(this);

                chkbox_publish.setChecked(false);
                isPublished = "0";
                im_calender.setVisibility(View.GONE);
                edttxt_publish.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Handles the hardware back key in this order: order flow, edit mode, the backbutton extra,
     * sales flow, otherwise just close. Unlike backClick, it has no quick scan branch and never
     * opens Products. The back key is consumed; every other key returns false without calling the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (arrayListOrderValue != null) {
                Intent intent = new Intent(AddProduct.this, AddOrderLineItems.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                startActivity(intent);
                finish();
            } else if (getIntent().hasExtra("flag_product_details")) {
                resetData();

                finish();
            } else if (getIntent().hasExtra("backbutton")) {

                resetData();

                finish();

            } else if (getIntent().hasExtra("_selSalesGuid")) {
                Intent i = new Intent(AddProduct.this, SalesItems.class);
                i.putExtra("_selSalesGuid", _selSalesGuid);
                startActivity(i);
                finish();
            } else {

                resetData();

                finish();
            }
            result = true;

        }

        return result;
    }

    /**
     * Date picker that jumps back to today when an earlier day is chosen.
     */
    public class CustomDatePickerDialog extends DatePickerDialog {
        private Context mContext;


        public CustomDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year,
                                      int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            this.mContext = context;


        }


        /**
         * curCal is created before dynCal, and set(year, month, day) keeps dynCal's time of day.
         * So picking today is never before now, and only an earlier day triggers the toast and the
         * reset.
         */
        @Override
        public void onDateChanged(DatePicker view, int year, int month,
                                  int day) {

            Calendar curCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            dynCal.set(year, month, day);

            if (dynCal.before(curCal)) {
                Toast.makeText(mContext, "Requested Publish Date should be current or future date.", Toast.LENGTH_SHORT).show();
                updateDate(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));
            }

        }


    }

    /**
     * Expands a unit once: its direct conversions in both directions are queued, and it is
     * recorded in fromUnit. Example: tempUnit "A" becomes "A','B" after unit B is expanded.
     */
    private void getUnitMap(String unitid) {
        if (!fromUnit.contains(unitid)) {
            // get by from unit
            getFrom(unitid);
            // get by to unit
            getTo(unitid);
            fromUnit.add(unitid);
            tempUnit = tempUnit + "','" + unitid;
        }
    }

    /**
     * Queues every unit that the given unit converts to, skipping units already queued.
     */
    private void getFrom(String unitid) {

        Cursor cur = DBAdapter.getAllRows("UnitConversion",
                "FromUnitGUID='" + sqlText(unitid) + "' AND ActiveStatus=1");
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                // add to unit map guid
                if (!unitmapGUID.contains(cur.getString(cur.getColumnIndex("ToUnitGUID")))) {
                    // The contains check keeps unitmapGUID free of duplicates, so the map loops
                    // insert one ProductUnitMap row per unit.
                    unitmapGUID.add(cur.getString(cur.getColumnIndex("ToUnitGUID")));
                }
                cur.moveToNext();
            }
            cur.close();
        }
    }


    /**
     * Queues every unit that converts to the given unit, skipping units already queued.
     */
    private void getTo(String unitid) {

        Cursor cur1 = DBAdapter.getAllRows("UnitConversion",
                "ToUnitGUID='" + sqlText(unitid) + "' AND ActiveStatus=1");
        if (cur1 != null && cur1.getCount() > 0) {
            for (int i = 0; i < cur1.getCount(); i++) {
                // add to unit map guid
                if (!unitmapGUID.contains(cur1.getString(cur1.getColumnIndex("FromUnitGUID")))) {
                    unitmapGUID.add(cur1.getString(cur1.getColumnIndex("FromUnitGUID")));
                    Log.i("UnitMap", "*****" + unitid);
                }
                cur1.moveToNext();
            }
            cur1.close();
        }
    }


    /**
     * Shows a progress dialog while the label image is fetched: first the FilePath from
     * getImageURL, then the bitmap into imgCloudTemplate. The label dialog subclasses it to print
     * in onPostExecute, so overrides must call super to dismiss the dialog.
     */
    private class LongOperation extends android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(AddProduct.this);
            pd.setTitle("Getting Url");
            pd.setMessage("Loading... ");
            pd.setCancelable(false);
            pd.show();
        }


        /**
         * getImageURL waits for the reply and fills imgFilePath. The path is checked now and again
         * after a second request, and the bitmap is fetched only when a path is present.
         */
        @Override
        protected Boolean doInBackground(String... url) {
            getImageURL();
            if (imgFilePath != null && !imgFilePath.equals("")) {
                getBitmapFromURL("http://" + imgFilePath);
            } else {
                getImageURL();
                if (imgFilePath != null && !imgFilePath.equals("")) {
                    getBitmapFromURL("http://" + imgFilePath);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

    }

    /**
     * A return from the settings page opens the scanner if the camera is now granted, except in a
     * sales flow. Otherwise a non-cancelled result is taken as a scan, and the scanned text fills
     * the SKU field unless any product, active or not, already has it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // On return from the app settings page, the scanner opens if the camera was granted there.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(AddProduct.this, permissionsRequired[0])
                    == PackageManager.PERMISSION_GRANTED) {
                if (_selSalesGuid == null || _selSalesGuid.equalsIgnoreCase("")) {
                    // check if service available
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(AddProduct.this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    } else {
                        Toast.makeText(AddProduct.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if ((requestCode != RESULT_CANCELED && resultCode != RESULT_CANCELED)) {
            // requestCode is never 0 for the requests started here, so in practice only resultCode
            // decides whether this branch runs.
            barcode_obtained = intent.getDataString();

            // quotes in the scanned code are doubled so they stay inside the SQL literal
            String skuValue = barcode_obtained != null ? barcode_obtained.replace("'", "''") : null;
            Cursor cur_product = DBAdapter.getAllRows("Product", "ProductNumber ='" + skuValue + "'");
            if (cur_product != null && cur_product.getCount() > 0) {
                showDialog("SKU already exists. Try adding different Product.");
            } else {
                edttxt_sku.setText(barcode_obtained);
            }
            if (cur_product != null)
                cur_product.close();
        }
    }

    //***Get productCategory Map Details from db
    private ArrayList<String> getProductCategoryMap(String _selProductGUID) {
        // GUIDs of the product's active category links, in cursor order; the list is empty when
        // there are none.
        ArrayList<String> arrayListCategoryGUID = new ArrayList<String>();
        Cursor curProCat = DBAdapter.getAllRows("ProductCategoryMap", "ProductGUID='" + sqlText(_selProductGUID) + "' AND ActiveStatus='1'");
        if (curProCat != null && curProCat.getCount() > 0) {
            for (int x = 0; x < curProCat.getCount(); x++) {
                arrayListCategoryGUID.add(curProCat.getString(curProCat
                        .getColumnIndex("CategoryGUID")));
                curProCat.moveToNext();
            }
        }
        if (curProCat != null && !curProCat.isClosed()) {
            curProCat.close();
        }
        return arrayListCategoryGUID;
    }

    //***Get stored Image image from db
    private ArrayList<String> getStoredImage(String productGUID) {
        // FileUrl of every active StoredFile row of the product; the list is empty when there are
        // none.
        ArrayList<String> databaseSelectedImage = new ArrayList<String>();
        Cursor curIMG = DBAdapter.getAllRows("StoredFile", "FileObjectGUID = '" + sqlText(productGUID) + "' AND ActiveStatus='1'");

        if (curIMG != null && curIMG.getCount() > 0) {

            for (int i = 0; i < curIMG.getCount(); i++) {
                databaseSelectedImage.add(curIMG.getString(curIMG.getColumnIndex("FileUrl")));
                curIMG.moveToNext();
            }
        }
        if (curIMG != null)
            curIMG.close();


        return databaseSelectedImage;
    }

    // Counts the order and inventory tables in which the product is used
    private int isProductBeingUsed() {

        // Each table adds at most 1, however many rows match, so the result runs from 0 to 3; for
        // example, two sales lines and one inventory row give 2.
        int x = 0;

        // check if product guid is used in Business/Inventory/Sales Order Line items
        Cursor cur = DBAdapter.query("Select ProductGUID From  BusinessOrderLineItems WHERE  ProductGUID= '" + sqlText(_selProductGUID) + "' and ActiveStatus = '1' ", null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                x++;
            }
            cur.close();
        }

        cur = DBAdapter.query("Select ProductGUID From SalesOrderLineItems WHERE ProductGUID='" + sqlText(_selProductGUID) + "' and ActiveStatus = '1' ", null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                x++;
            }
            cur.close();
        }

        cur = DBAdapter.query("Select ProductGUID  FROM  InventoryItems Where  ProductGUID='" + sqlText(_selProductGUID) + "' and ActiveStatus = '1'", null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                x++;
            }
            cur.close();
        }

        return x;
    }

    // Logic For Back Keys
    private void backClick() {
        // Chooses the return screen in this order: order line items, quick scan, edit mode
        // (Products only with flag_product_detailsNew), sales items unless backbutton is set,
        // otherwise Products. DataSetter is cleared only on the edit and default paths.
        App.getInstance().trackEvent("Add Product Back Event", "User clicked on Back Button", "Back");

        if (arrayListOrderValue != null) {
            Intent intent = new Intent(AddProduct.this, AddOrderLineItems.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            startActivity(intent);
            finish();
        }  else if (quickscan) {
            Intent i = new Intent(AddProduct.this, QuickScanDevice.class);
            startActivity(i);
            finish();
            quickscan=false;

        } else if (getIntent().hasExtra("flag_product_details")) {
            resetData();

            if (getIntent().hasExtra("flag_product_detailsNew")) {
                Intent intent = new Intent(AddProduct.this, Products.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();

        } else if (!getIntent().hasExtra("backbutton") && getIntent().hasExtra("_selSalesGuid")) {
            Intent i = new Intent(AddProduct.this, SalesItems.class);
            i.putExtra("_selSalesGuid", _selSalesGuid);
            startActivity(i);
            finish();
        } else {

            resetData();

            Intent intent = new Intent(AddProduct.this, Products.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * When the user comes back from the settings page, opens the scanner if the camera is now
     * granted, except in a sales flow.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(AddProduct.this, permissionsRequired[0])
                    == PackageManager.PERMISSION_GRANTED) {
                if (_selSalesGuid == null || _selSalesGuid.equalsIgnoreCase("")) {
                    // check if service available
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(AddProduct.this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    } else {
                        Toast.makeText(AddProduct.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Builds the label print dialog: label type, a single paper size, printer, and 1 to 50 copies.
     * "N5 Printer" is offered, and the seek button and paper switch are shown, only when both the
     * N5 platform and service are available; "Network Printer" is always offered.
     */
    public void showLabelPrintDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_label_print, null);
        dialogBuilder.setView(dialogView);

        spinner1 = (Spinner) dialogView.findViewById(R.id.spinner1);
        List<String> list1 = new ArrayList<String>();
        list1.add("Code 128");
        list1.add("Code 39");
        list1.add("Cloud Template");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter1);

        spinner2 = (Spinner) dialogView.findViewById(R.id.spinner2);
        List<String> list2 = new ArrayList<String>();
        list2.add("3 Inch");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter2);

        spinner3 = (Spinner) dialogView.findViewById(R.id.spinner3);
        List<String> list3 = new ArrayList<String>();
        try {
            if (N5Information.isPlatformAvailable() && N5Information.isServiceAvailable()) {
                list3.add("N5 Printer");
            } else {
                Toast.makeText(AddProduct.this, "Dock is not connected with phone", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AddProduct.this, "Please connect your phone with N5Scan Devices.", Toast.LENGTH_LONG).show();
        }
        list3.add("Network Printer");
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(dataAdapter3);

        aNumberPicker = (NumberPicker) dialogView.findViewById(R.id.numberPicker);
        aNumberPicker.setMaxValue(50);
        aNumberPicker.setMinValue(1);
        aNumberPicker.setWrapSelectorWheel(true);
        aNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });

        btnSeek = (Button) dialogView.findViewById(R.id.btnSeek);
        paperSwitch = (Switch) dialogView.findViewById(R.id.paperSwitch);
        // The switch starts on, matching paperSwitchBool, and its listener keeps the two in step.
        paperSwitch.setChecked(true);
        paperSwitchBool = true;

        try {
            if (N5Information.isPlatformAvailable() && N5Information.isServiceAvailable()) {
                btnSeek.setVisibility(View.VISIBLE);
                paperSwitch.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(AddProduct.this, "Dock is not connected with phone", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(AddProduct.this, "Please connect your phone with N5Scan Devices.", Toast.LENGTH_LONG).show();
        }

        paperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) {
                    Toast.makeText(AddProduct.this, paperSwitch.getTextOn().toString(), Toast.LENGTH_LONG).show();
                    paperSwitchBool = true;
                } else {
                    Toast.makeText(AddProduct.this, paperSwitch.getTextOff().toString(), Toast.LENGTH_LONG).show();
                    paperSwitchBool = false;
                }
            }
        });

        btnSeek.setOnClickListener(SeekListener);

        dialogBuilder.setTitle("Input For Label Print");

        dialogBuilder.setPositiveButton("Print", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Barcode labels print only on the N5 printer and only for SKUs of up to 13
                // characters. Code 39 also rejects SKUs that isBarCodeValid flags, while Code 128
                // accepts any characters. Example: "ABC-123" prints in both, "abc" only as Code
                // 128.
                if (spinner1.getSelectedItem().toString().equals("Code 128") || spinner1.getSelectedItem().toString().equals("Code 39")) {
                    if (spinner3.getSelectedItem().toString().equals("N5 Printer")) {
                        // Code 39 does not support space, and more than 13 characters
                        if (edttxt_sku.getText().toString().length() <= 13) {

                            if (!isBarCodeValid(edttxt_sku.getText().toString()) && spinner1.getSelectedItem().toString().equals("Code 39")) {
                                printBillForN5Scan(spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString(), aNumberPicker.getValue());
                            } else if (spinner1.getSelectedItem().toString().equals("Code 128")) {
                                printBillForN5Scan(spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString(), aNumberPicker.getValue());
                            } else {
                                Toast.makeText(AddProduct.this, "Only sku A-Z,0-9, , -, ., $ / + % allowed...", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AddProduct.this, "SKU must be less than equal to 13 characters, please select Cloud Template", Toast.LENGTH_LONG).show();
                        }
                    } else if (spinner3.getSelectedItem().toString().equals("Network Printer")) {
                        Toast.makeText(AddProduct.this, "Please select cloud template and check your internet", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddProduct.this, "Please check your internet", Toast.LENGTH_SHORT).show();
                    }
                } else if (spinner1.getSelectedItem().toString().equals("Cloud Template") && new NetInfo(AddProduct.this).isConnected()) {
                    // Cloud Template labels need a connection. For the N5 printer the label is
                    // printed from onPostExecute, after LongOperation has loaded imgCloudTemplate.
                    new LongOperation() {
                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            if (spinner3.getSelectedItem().toString().equals("N5 Printer")) {
                                if (imgCloudTemplate != null && !imgCloudTemplate.equals("")) {
                                    printBillForN5Scan(spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString(), aNumberPicker.getValue());
                                } else {
                                    Toast.makeText(AddProduct.this, "Please check your internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }.execute();
                    try {
                        if (spinner3.getSelectedItem().toString().equals("N5 Printer")) {
                            // the N5 label prints once the template has loaded
                        } else if (spinner3.getSelectedItem().toString().equals("Network Printer")) {
                            try {
                                doBarCodeLabelPrintOnNetwork(1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(AddProduct.this, "Please check your inputs", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(AddProduct.this, "Please check your internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }

        });
        AlertDialog b = dialogBuilder.create();
        b.show();

    }

    /**
     * Prints one label copy on the N5 printer and schedules the next. Each call resets the
     * printer, prints the template or barcode, then posts a runnable after sleepTime that flushes,
     * marks end of job, and until breakHandlerFlag reaches copies increments it, sleeps and calls
     * this method again. Example: copies 3 run with the flag at 1, 2, 3; runnables after copies 2
     * and 3 seek if the switch is on, and the last resets it to 1.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void printBillForN5Scan(String codeType, String pageSize, int copies) {
        System.out.println("pdfPath = " + codeType + "---" + pageSize + "-----" + copies);

        if (N5Information.isServiceAvailable() && N5Information.isPlatformAvailable()) {

            try {
                PrtActionRequest.resetPrinter();
                PrtActionRequest.resetElapsedTime();
                PrtFormatting.setEmphasize(true);
                if (spinner1.getSelectedItem().toString().equals("Cloud Template")) {
                    sleepTime = 2000;
                } else if (codeType.equals("Code 39")) {
                    sleepTime = 1500L;
                } else {
                    sleepTime = 1500;
                }
                // With the paper switch on, two blank lines are fed first; otherwise line spacing
                // 3 is set.
                if (paperSwitchBool) {
                    PrtTextStream.newlines(2);
                } else {
                    PrtFormatting.setLineSpacing(3);
                }

                // The Handler is bound to the looper of the calling thread, so the runnable and
                // its Thread.sleep run on that thread.
                Handler handler1 = new Handler();
                if (breakHandlerFlag <= copies) {
                    if (new NetInfo(this).isConnected())
                        if (spinner1.getSelectedItem().toString().equals("Cloud Template")) {

                            if (imgCloudTemplate != null && !imgCloudTemplate.equals("")) {
                                // SKUs of 5 to 15 characters get a centered template image;
                                // shorter or longer ones are left aligned.
                                if (edttxt_sku.getText().toString().length() <= 15 && edttxt_sku.getText().toString().length() >= 5) {
                                    PrtGraphics.printImage(imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_CENTER);
                                } else {
                                    PrtGraphics.printImage(imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_LEFT);
                                }
                            } else {
                                new LongOperation().execute();
                                try {
                                    if (edttxt_sku.getText().toString().length() <= 15 && edttxt_sku.getText().toString().length() >= 5) {
                                        PrtGraphics.printImage(imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_CENTER);
                                    } else {
                                        PrtGraphics.printImage(imgCloudTemplate, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_LEFT);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    if (codeType.equals("Code 128")) {
                        // The SKU is printed as Code 128 with code set B, or as Code 39, through
                        // the helpers in PrtBarcodeRequestEdited.
                        PrtBarcodeRequestEdited.code128edit(edttxt_sku.getText().toString(), true, 80, Code128CodeSets.CODE128_CODESET_B);
                    }
                    if (codeType.equals("Code 39")) {
                        PrtBarcodeRequestEdited.code39edit(edttxt_sku.getText().toString(), true, 80);
                    }
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (breakHandlerFlag > 1) {
                                if (paperSwitchBool) {
                                    btnSeek.performClick();
                                }
                            }

                            try {
                                PrtTextStream.flush();
                                PrtActionRequest.markEOJ();
                                PrtActionRequest.refreshStatus();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (breakHandlerFlag == copies) {
                                breakHandlerFlag = 1;
                            } else {
                                breakHandlerFlag++;
                                try {
                                    Thread.sleep(sleepTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                printBillForN5Scan(codeType, pageSize, copies);
                            }
                        }
                    }, sleepTime);
                }

                // These steps run at once in every call, independent of the delayed runnable.
                PrtTextStream.formfeed();
                PrtTextStream.flush();
                PrtActionRequest.markEOJ();
                PrtActionRequest.refreshStatus();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(AddProduct.this, "Printing Failed....", Toast.LENGTH_LONG).show();

            }
        } else {
            // When the service or the platform is unavailable, nothing is printed.
            Toast.makeText(AddProduct.this, "Something went wrong......", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends imgCloudTemplate to the system print service quantity times, scaled to fit the page.
     */
    private void doBarCodeLabelPrintOnNetwork(int quantity) throws IOException {
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);

        String image2File = "barcode20.png";
        InputStream image2Stream = getApplicationContext().getAssets().open(image2File);
        BitmapFactory.decodeStream(image2Stream);
        //Print the requested number of copies.
        for (int i = 0; i < quantity; i++) {
            photoPrinter.printBitmap("droids.jpg - test print", imgCloudTemplate);
        }

    }

    /**
     * Requests a label image for the current SKU from the barcode image generator. The
     * ServerSettings row with IsApplied '1' decides which of the two generator hosts is used. The
     * reply's FilePath is stored in imgFilePath before this returns, and a failed call leaves it
     * unchanged.
     */
    private void getImageURL() {

        // OwnerID comes from commonMethods.systemUserId, so commonMethods must already be set,
        // which onCreate does.
        String OwnerID = commonMethods.systemUserId();
        // get url from db where condition is apply
        String getUrlFromDB = "";
        Cursor curCustom = DBAdapter.getAllRows("ServerSettings", "IsApplied = '1'");
        if (curCustom != null && curCustom.getCount() > 0) {

            getUrlFromDB = (curCustom.getString(curCustom.getColumnIndex("ServiceUrl")));
            // The applied ServiceUrl, with "/handler.ashx" removed, only chooses between the two
            // generator hosts below.
            getUrlFromDB = getUrlFromDB.replace("/handler.ashx", "");
        }
        if (curCustom != null)
            curCustom.close();
        String URL;
        if (getUrlFromDB.contains("staging.example")) {
            // Uri.encode percent-encodes the SKU, so "A B/1" is sent as "A%20B%2F1".
            URL = "http://barcode-staging.example" + "/Api/BarCode/BarCodeImageGenerator/?OwnerID=" + OwnerID + "&SKU=" + Uri.encode(edttxt_sku.getText().toString()) + "&EntityID=1&PaperWidth=3&PaperHeight=1&EntityType=Product";
        } else {
            URL = "http://barcode.example" + "/Api/BarCode/BarCodeImageGenerator/?OwnerID=" + OwnerID + "&SKU=" + Uri.encode(edttxt_sku.getText().toString()) + "&EntityID=1&PaperWidth=3&PaperHeight=1&EntityType=Product";
        }
        // A new client is built for each request. execute() blocks until the reply arrives, so the
        // caller runs this method from LongOperation's background step.
        client = new OkHttpClient();

        Request request = new Request.Builder().url(URL).build();
        try {
            Response response = client.newCall(request).execute();
            JSONObject obj = new JSONObject(response.body().string());
            imgFilePath = obj.getString("FilePath");
            System.out.println("response =++++++++ " + imgFilePath);
        } catch (IOException ioe) {
            System.out.println("ioe.getMessage() = " + ioe.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void getBitmapFromURL(String src) {
        // Backslashes are replaced first, so "files\a.png" becomes "files/a.png". imgCloudTemplate
        // receives whatever decodeStream returns, which is null for data it cannot decode; an
        // IOException leaves the previous bitmap in place.
        String s = src.replace("\\", "/");
        try {
            URL url = new URL(s);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    imgCloudTemplate = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
                System.out.print(imgCloudTemplate);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {

        }
    }

    /**
     * Returns true when the text contains a lowercase ASCII letter or one of the listed symbols;
     * the label dialog treats true as unfit for Code 39. Example: "ABC-12" gives false, and "Abc"
     * gives true.
     */
    public static boolean isBarCodeValid(String str) {
        String regex1 = "[a-z\\!\\@\\#\\^\\&\\*\\(\\)\\[\\]\\{\\}\\;\\:\\?]";
        Pattern pattern1 = Pattern.compile(regex1);
        Matcher matchers1 = pattern1.matcher(new String(str));
        return matchers1.find();
    }

    /**
     * Opens the camera scanner once the camera permission is held. Without it, there are three
     * cases: a rationale dialog when Android asks for one; the settings page when the permission
     * was requested before and no rationale is offered; otherwise a plain request. Example: the
     * first tap requests and records the request, and after "Don't ask again" the next tap leads
     * to settings.
     */
    public void getPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(AddProduct.this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddProduct.this, permissionsRequired[0])) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(AddProduct.this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddProduct.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                //previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(AddProduct.this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs  Camera  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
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
                ActivityCompat.requestPermissions(AddProduct.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

            // The request is recorded in every branch taken while the permission is missing, so
            // later taps without a rationale take the settings route.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            //You already have the permission, just go ahead.
            if (_selSalesGuid == null || _selSalesGuid.equalsIgnoreCase("")) {
                // check if service available
                if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                    Intent in = new Intent(AddProduct.this, BarcodeScanner.class);
                    startActivityForResult(in, REQUEST_CODE);
                } else {
                    Toast.makeText(AddProduct.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                }
            }


        }


    }


    /**
     * The scanner opens only if every entry in grantResults is granted; an empty array leaves
     * allgranted false. A refusal then shows the rationale dialog again when Android offers one,
     * and otherwise only toasts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

            if (allgranted) {
                if (_selSalesGuid == null || _selSalesGuid.equalsIgnoreCase("")) {
                    // check if service available
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(AddProduct.this, BarcodeScanner.class);
                        startActivityForResult(in, REQUEST_CODE);
                    } else {
                        Toast.makeText(AddProduct.this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(AddProduct.this, permissionsRequired[0])) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AddProduct.this);
                builder.setMessage("This app needs Camera permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddProduct.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the ready and not-ready broadcasts. It reports whether the platform and the service
     * are available, and refreshes the printer status when the platform is.
     */
    private class N5ReadyHandler extends N5ReadyListener {
        public N5ReadyHandler(Context context, String s) {
            super(context, s);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("N5SimplePrint", "N5ReadyHandler.onReceive");
            if (N5Information.isPlatformAvailable()) {
                Toast.makeText(AddProduct.this, "Platform is available...", Toast.LENGTH_LONG).show();
                PrtActionRequest.refreshStatus();
            }
            if (N5Information.isServiceAvailable()) {
                Toast.makeText(AddProduct.this, "Service is available...", Toast.LENGTH_LONG).show();
            }
        }
    }
}
