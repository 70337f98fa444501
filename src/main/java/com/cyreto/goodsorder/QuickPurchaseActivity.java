package com.cyreto.goodsorder;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.BaseFont;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.adapter.SpinnerAdapter;
import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.QuickPurchaseItem;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.bo;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;
import java.util.ArrayList;

/**
 * Screen for creating and editing quick purchase orders.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {

    private static final String TAG = "OrderInfo";

    /**
     * The camera scanner in onPostResume is also started with request code 1.
     */
    private final int REQUEST_CODE = 1;

    private final int REQUEST_CODE_VENDORS = 2;

    private final int REQUEST_CODE_VENDORS_TWO = 7;

    private final int REQUEST_CODE_CLOSE_ORDERS = 4;

    private final int REQUEST_CODE_VENDORS_COUNT = 8;

    private final int REQUEST_CODE_RECEIPT_SAVED = 6;

    private final int REQUEST_CODE_INVOICES = 5;

    private final int REQUEST_CODE_PRODUCT = 9;

    private static final int PERMISSION_CALLBACK_CONSTANT = 100;

    private static final int REQUEST_PERMISSION_SETTING = 101;

    public static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;

    public static String format = "";

    public static Context contextToFinish = null;

    /**
     * In FontFactory.getFont(name, size, style), style 1 is bold and 0 is normal.
     */
    private static Font catFont = FontFactory.getFont("Calibri", 11.0F, 1);
    private static Font catFontTen = FontFactory.getFont("Calibri", 10.0F, 1);
    private static Font catFontNormal = FontFactory.getFont("Calibri", 10.0F, 0);
    private static Font catFontNormalNine = FontFactory.getFont("Calibri", 9.0F, 0);

    private BaseFont bfBold;

    String fileName;

    private FragmentManager fm;

    private Context ctx = null;

    private String orgGuid, buGuid, systemUserID, invoicePath;

    private CommonMethods commonMethods = null;

    private String mode = "0";

    private RecyclerView.LayoutManager mLayoutManager;

    LinearLayout linearlayout_search;

    private TextView tv_order_info_customer_select;
    TextView btn_back_order;
    private TextView et_customer_qp;
    TextView tab_item;
    TextView tab_add_info;
    TextView tab_info;

    private TextView tv_user;

    Toolbar toolbar;
    ArrayList<RowData> staticArrayList;

    LinearLayout ll_quick_purchase_order_info;
    LinearLayout linar_layout_bottom_discount_taxes;

    LinearLayout linar_layout_bottom_taxes;
    TableRow table_row_taxes;

    public String updateOrderTime1 = null;
    public String orderDateTime = null;
    public String deliveryDateTime = null;

    String fulfilledQuantity = "";

    private String closePurchase = null;

    private ArrayList<String> arrayListOrderValue = null;
    private ArrayList<String> arrayListstatus = null;


    private WebService webMethods = null;
    private String OrderValue = "0";

    private String vendorguid = null;

    private String newPurchaseOrderGuid = null;

    private String tatalTaxAmount = "0";

    private boolean isSaveNewBtnClick = false;

    ArrayList<QuickPurchaseItem> arrayQuickItem;

    private boolean isButtonEditPartialFulfill = true;

    private boolean isCancelBtnClick = false;

    private String newPurchaseOrderLineItemGuid = null;

    private ArrayAdapter<String> adapterLocation;

    private ArrayAdapter<CharSequence> adapterPrior;
    private ArrayAdapter<String> adapterStatus;

    private ArrayList<ArrayList<String>> arrayListlocation;

    private ArrayList<String> arrayListLocationGUID;
    private ArrayList<String> arrayListLocationName;

    private int selectedLocationPosition = 0;
    private int selectedPriorityPosition = 0;

    private String purchaseOrderId = "0";
    /**
     * Checked before every PDF generation.
     */
    private String fileType = "pdf";


    private boolean isPurchaseEdit = false;

    private int select_stat, select_prior;

    private String currOrderStatusId = "1";

    private String fulfillAllmessage = "Do you want to fulfill this order?";

    private String defaultLocationGUID;

    private String defaultLocationName;
    private boolean isFulfillAll = false;

    /**
     * Line-item quantities last seen for statuses 5 and 4. A change between resumes triggers PDF
     * regeneration.
     */
    private int mPartialFulfillQty = 0;
    private int mFulfillQty = 0;

    private String poGuidforPdf = null;

    private String productSku = null;

    private boolean isAutosearchPguid = false;

    private String businessOrderGUIDFromOrder = null;

    private String productTypeValue = "";

    private RecyclerView recyclerView_quick_purchase;

    private TextView tv_subtotal_value;
    private TextView tv_total_value;
    private TextView tv_tax_value;
    private TextView tv_save_new_quickpurchase;
    private TextView tv_save_quickpurchase;
    private TextView tv_fulfill_all_quickpurchase;
    private TextView tv_receipt_quickpurchase;
    private TextView tv_cancel_quiclpurchase;


    private EditText et_order_note;
    private EditText et_order_note_qp;

    private ImageView im_calender_orderDate;
    private EditText et_other_tax_label;
    private EditText et_other_tax_per;
    private EditText et_purchase_tax_per;
    private EditText et_service_tax_per;
    private EditText et_overall_disc_per;

    private EditText Ref_value;

    private EditText Invoice_value;


    private EditText et_other_tax_amt;
    private EditText et_purchase_tax_amt;
    private EditText et_service_tax_amt;
    private EditText et_overall_disc_amt;

    private TextView et_order_date;

    private TextView et_delivery_date_qp;

    private ImageView im_calender_pickup_dilivery;
    public ImageView im_calender_time_qp;
    private ImageView im_calender_one_time_qp;

    private EditText et_shipping_charge_amt;

    private TextView tv_estimated_value;

    private ImageView im_scanner;

    private SearchView searchView;

    private ImageView iv_subtotal_currency;
    private ImageView iv_total_currency;
    private ImageView iv_tax_currency;
    private ImageView iv_estimated_curreny;
    private ImageView iv_tax_amount_currency;

    private ImageView iv_shipping_currency;

    private TextView associated_contact;

    private String ordersDate;


    private String otherT_labl;
    private String salesT_per;
    private String serviceT_per;
    private String overAllDis_per;
    private String otherT_per;

    private String total_Amt;
    private String ship_charge;

    private Button btn_save_taxes, btn_cancel_taxes;

    private QuickPurchaseAdapter quickpurchaseAdapter;

    private String refValue;

    private String invoiceNo;

    private String contactGUIDFromManageVContacts;

    private SharedPreferences permissionStatus;

    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};

    private boolean sentToSettings = false;

    Boolean openAdapter = true;

    private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this)
    {

        // Scanned data arrives in the "serial" extra. It is stored before the search opens,
        // because callBarCodeScanner reads the field.
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("serial");
            barcode_obtained = data;
            callBarCodeScanner();
        }
    };

    private String barcode_obtained;

    private Handler autoSearchHandler = null;

    private String autoSearchString = "";

    // Opens the product search with the text typed so far.
    private Runnable autoSearchRunnable = new Runnable() {
        // Clears any pending copy of itself and drops the handler, so the next typed text
        // schedules a fresh search.
        @Override
        public void run() {
            if (autoSearchHandler != null) {
                autoSearchHandler.removeCallbacks(this);
            }
            autoSearchHandler = null;
            Intent productScreen = new Intent(QuickPurchaseActivity.this, Products.class);
            productScreen.putExtra("QuickPurchaseProductSearch", autoSearchString);
            productScreen.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
            // Only the typed-search path sends this filter extra. The barcode path does not.
            productScreen.putExtra("quickPurchaseActivityFilterNew", "quickPurchaseActivityFilterNew");
            startActivityForResult(productScreen, REQUEST_CODE_PRODUCT);
        }
    };

    int count = 1;

    DatePickerDialog.OnDateSetListener orderDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateOrderDate(year, monthOfYear, dayOfMonth);
        }
    };

    TimePickerDialog.OnTimeSetListener orderTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateOrderTime(hourOfDay, minute);
        }
    };

    DatePickerDialog.OnDateSetListener deliveyDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDeliveryDate(year, monthOfYear, dayOfMonth);
        }
    };

    TimePickerDialog.OnTimeSetListener deliveryTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateDeliveryTime(hourOfDay, minute);
        }
    };

    @Override
    protected void onStart()
    {
        super.onStart();

        Log.d("N5SimplePrint", "onStart");

        // Set up the broadcast receiver for barcode scans
        barcodeDataComplete.startListening();

        // Instruct the hardware to start scanning the barcode
        BarcodeManualControl.startScan();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        Log.d("N5SimplePrint", "onStop");

        // Shut the broadcast receiver listener off
        barcodeDataComplete.stopListening();
    }


    /**
     * Opens the product search with the last scanned serial. The result comes back under
     * REQUEST_CODE_PRODUCT, the same code as typed searches.
     */
    private void callBarCodeScanner() {
        Intent productScreen = new Intent(QuickPurchaseActivity.this,Products.class);
        productScreen.putExtra("QuickPurchaseProductSearch", barcode_obtained);
        productScreen.putExtra("quickPurchaseActivity","quickPurchaseActivity");
        startActivityForResult(productScreen,REQUEST_CODE_PRODUCT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_purchase);

        ctx = this;
        // Set to this instance on every create.
        contextToFinish = this;

        commonMethods = new CommonMethods(ctx);

        systemUserID = PreferenceConnector.readString(ctx, "systemUserID", null);

        mode = DBAdapter.getMode();

        webMethods = new WebService(this);

        staticArrayList = new ArrayList<RowData>();

        arrayQuickItem = new ArrayList<QuickPurchaseItem>();
        toolbar = (Toolbar) findViewById(R.id.quick_purchase_toolbar);
        setSupportActionBar(toolbar);

        permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);

        initToolbar();

        initRegisterIds();

        onClickListners();

        setupSearchView();

        orgGuid = DBAdapter.getORGGUID();
        buGuid = DBAdapter.getBUGUID();

        // With systemUserID u1, org o1 and BU b1 this gives invoicePathNew + "u1/o1/b1/" +
        // invoiceFolder + "/".
        invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + orgGuid + "/" + buGuid + "/" + CommonMethods.invoiceFolder + "/";

        // Expected order of the values is discount, purchase tax, service tax, other tax. Reading
        // indexes 1 to 3 needs at least four comma-separated values.
        String[] arrayTaxPercentes = commonMethods.getPurchaseOrderTaxesFromSettingTable("PurchaseOrderDiscountAndTaxRates").split(",");

        if (arrayTaxPercentes != null && arrayTaxPercentes.length > 0) {

            overAllDis_per = arrayTaxPercentes[0];
            salesT_per = arrayTaxPercentes[1];
            serviceT_per = arrayTaxPercentes[2];
            otherT_per = arrayTaxPercentes[3];
        }

        // Fields start read-only while the tax and discount percentages start editable.
        isEnable(false);
        isEnableTaxPercentage(true);

        if (getIntent().hasExtra("purchase_listing")) {
            // Defaults to false when the extra is absent, which selects the new-order load path
            // below.
            isPurchaseEdit = getIntent().getBooleanExtra("purchase_listing", false);
        }

        // Generate the PDF for an order passed in by its GUID.
        if (getIntent().hasExtra("poGuidForPdf")) {
            poGuidforPdf = getIntent().getStringExtra("poGuidForPdf");

            //to create PDF
            if ("pdf".equalsIgnoreCase(fileType)) {
                String personName = "It is a pleasure doing business with you!";
                generatePDF(personName, poGuidforPdf);
            }
        }

        if (isPurchaseEdit) {
            if (getIntent().hasExtra("businessOrderGUID")) {
                // The vendor GUID is looked up from the stored order before the edit load task
                // starts.
                newPurchaseOrderGuid = getIntent().getStringExtra("businessOrderGUID");
                vendorguid = getVendorGUIDFromOrderTable(newPurchaseOrderGuid);
            }

            new LoadAddInfoAsyncTaskFromEdit().execute();

        } else {
            new LoadAddInfoAsyncTask().execute();

        }

        if (mPartialFulfillQty == 0) {
            // This is the baseline that onPostResume compares against. Outside edit mode
            // newPurchaseOrderGuid is still null here, so the query is bound to the text 'null'.
            mPartialFulfillQty = countLineItemByCurOrderStatusId(newPurchaseOrderGuid, 5); // Partially fulfilled items.
        }

        if (mFulfillQty == 0) {
            mFulfillQty = countLineItemByCurOrderStatusId(newPurchaseOrderGuid, 4); // Fulfilled items.
        }

        searchView.setFocusableInTouchMode(true);
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(false);
        searchView.setClickable(true);
        searchView.requestFocus();

        // Rewrites the shipping amount in the price decimal format used by the other amount
        // fields.
        et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(et_shipping_charge_amt.getText().toString().trim()));
    }


    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        // The title is hidden so the spinner added below takes its place in the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        listSpinerItem = new ArrayList<>();

        String listItem[] = getResources().getStringArray(R.array.quick_purchase_spinner_item);
        for (int i = 0; i < listItem.length; i++)
            listSpinerItem.add(listItem[i]);

        View spinnerContainer = LayoutInflater.from(this).inflate(R.layout.toolbar_spinner, toolbar, false);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        toolbar.addView(spinnerContainer, lp);

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this);
        spinnerAdapter.addItems(listSpinerItem);
        spinner = (Spinner) spinnerContainer.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(spinnerAdapter);
    }

    Spinner spinner;
    ArrayList<String> listSpinerItem;

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar spinner returns to its first entry every time the screen resumes.
        spinner.setSelection(0);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        String tempOrderStatus = "";


        // This branch runs after the user has been sent to the app settings for the camera
        // permission. With the permission granted, the camera scanner is opened only when neither
        // the N5 service nor the N5 platform is available. Otherwise the dock's hardware scan
        // button is used.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                try {
                    if (!N5Information.isServiceAvailable() && !N5Information.isPlatformAvailable()) {
                        Intent in = new Intent(this, BarcodeScanner.class);
                        startActivityForResult(in, 1);

                    } else {
                        Toast.makeText(this, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Intent in = new Intent(this, BarcodeScanner.class);
                    startActivityForResult(in, 1);

                }

            }

        } else {


            if (arrayQuickItem != null) {


                for (int i = 0; i < arrayQuickItem.size(); i++) {
//update the status in the list every time on resuming activity
                    String curOrder = cureentOrderStatus(newPurchaseOrderGuid, arrayQuickItem.get(i).getBusinessOrderLineItemGUID());
                    arrayQuickItem.get(i).setLineitemfulfil(curOrder);
                    // Status 4 means fulfilled and 5 means partially fulfilled. Either one, on any
                    // line, marks the whole order as partially fulfilled.
                    if (curOrder != null && (curOrder.equals("5") || curOrder.equals("4"))) {
                        tempOrderStatus = "5";  // at least one line item is fulfilled or partially fulfilled
                    }
                }


                bo bo1 = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
                OrderValue = bo1.odrno;
                if (tempOrderStatus != null && tempOrderStatus.equals("5")) {
                    tab_info.setText("Order No. " + OrderValue + " " + "Partially Fulfilled");
                    // Once any line is fulfilled, the discount and tax percentages stay locked for
                    // the rest of this screen's life.
                    isEnableTaxPercentage(false); //disabling the editing of the discount and taxes column

                }

                // Totals and taxes are recomputed from the stored order record each time the
                // screen comes back.
                if (bo1 != null) {
                    TaxCalculationAndUpdate(bo1);

                }

                if (quickpurchaseAdapter != null) {
                    quickpurchaseAdapter.notifyDataSetChanged();
                }

            }

            // Regenerate the PDF when the fulfilled quantities have changed.
            int partialFulfillQty = countLineItemByCurOrderStatusId(newPurchaseOrderGuid, 5);
            int fulfillQty = countLineItemByCurOrderStatusId(newPurchaseOrderGuid, 4);

            if (partialFulfillQty != mPartialFulfillQty) {
                mPartialFulfillQty = partialFulfillQty;

                if ("pdf".equalsIgnoreCase(fileType)) {
                    String personName = "It is a pleasure doing business with you!";
                    generatePDF(personName, newPurchaseOrderGuid);
                }

            } else if (fulfillQty != mFulfillQty) {
                mFulfillQty = fulfillQty;

                if ("pdf".equalsIgnoreCase(fileType)) {
                    String personName = "It is a pleasure doing business with you!";
                    generatePDF(personName, newPurchaseOrderGuid);
                }
            }
        }
    }

    /**
     * Returns "" when the cursor is null or no active line item matches both GUIDs. Callers
     * compare the result against "4" and "5".
     */
    private String cureentOrderStatus(String newPurchaseOrderGuid, String newPurchaseOrderLineItemGuid) {
        String currOrderStatusID = "";

        Cursor cur = DBAdapter.query("Select CurrentItemOrderStatusID From BusinessOrderLineItems where BusinessOrderGUID = "
                + sqlLiteral(newPurchaseOrderGuid) + " And BusinessOrderLineItemGUID = " + sqlLiteral(newPurchaseOrderLineItemGuid) + " AND ActiveStatus = 1", null);
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                currOrderStatusID = cur.getString(cur.getColumnIndex("CurrentItemOrderStatusID"));
            }
        }

        return currOrderStatusID;
    }

    /**
     * The result is a QuantityFulfilled value taken from a matching active row, not a number of
     * rows. It stays 0 when the cursor is null or the query returns nothing.
     */
    private int countLineItemByCurOrderStatusId(String newPurchaseOrderGuid, int orderStatusId) {
        int qty = 0;

        Cursor cur = DBAdapter.query("Select QuantityFulfilled From BusinessOrderLineItems where BusinessOrderGUID = "
                + sqlLiteral(newPurchaseOrderGuid) + " AND CurrentItemOrderStatusID = " + orderStatusId + " AND ActiveStatus = 1", null);

        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                qty = cur.getInt(cur.getColumnIndex("QuantityFulfilled"));

            }
        }

        return qty;
    }

    private static String sqlLiteral(String value) {
        // Wraps the value in single quotes and doubles any quote inside it, so ab'c becomes
        // 'ab''c'. A null GUID turns into the text 'null' through String.valueOf.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
