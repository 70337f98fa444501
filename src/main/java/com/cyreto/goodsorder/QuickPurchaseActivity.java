package com.cyreto.goodsorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.QuickPurchaseTimePickerFragment;
import com.cyreto.generalclasses.QuickSaleDatePickerFragment;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.bol;
import com.cyreto.webservices.BusinessOrder;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Screen for creating and editing quick purchase orders.
 *
 * Class to show quick purchase product order of item list.
 *
 * Screen for building a quick purchase order. All clicks go through the single onClick dispatcher,
 * and results from the child screens come back through onActivityResult under the request codes 1,
 * 2, 4, 7, 8, 9 and 101.
 *
 * Screen that builds a business order PDF. generatePDF reads the order by GUID and lays it out as
 * a column of tables: date, heading, order facts, addresses, line items, then a note and totals
 * block.
 *
 * Quick purchase order screen. It recomputes the subtotal and taxes whenever the line-item adapter
 * reports a change.
 *
 * Screen for creating or editing a quick purchase order and its items. The first save inserts the
 * order and its lines, and later saves update them in place.
 *
 * This activity is the quick purchase screen. The helpers below close a purchase order by
 * fulfilling each line item, logging stock and status, and then offering a receipt or email.
 *
 * Screen for a quick purchase order. It lists the order's items in a RecyclerView and receives
 * item changes from the adapter through OnDataChangeListener.
 *
 * Screen for building a quick purchase order. It acts as the adapter's OnDataChangeListener so
 * item changes can reach the activity.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {

    private static final String TAG = "OrderInfo";

    /**
     * Request code for the camera scanner activity. onActivityResult matches the literal 1 and
     * reads the scanned code from the result's data string.
     */
    private final int REQUEST_CODE = 1;

    /**
     * Request code used by the toolbar spinner's vendor entry. The result's data string becomes
     * vendorguid and the header is reloaded by LoadAddInfoAsyncTask.
     */
    private final int REQUEST_CODE_VENDORS = 2;

    /**
     * Request code for picking a vendor from the order info tab. Before the header reload, the
     * result branch snapshots the typed dates, invoice and reference number so they survive it.
     */
    private final int REQUEST_CODE_VENDORS_TWO = 7;

    /**
     * Request code for the closed orders screen. Its result only stores the returned data string
     * in closePurchase and resets the toolbar spinner.
     */
    private final int REQUEST_CODE_CLOSE_ORDERS = 4;

    /**
     * Request code for the vendor contact picker. The result carries "ContactGUID" and
     * "vendorContactName", which fill contactGUIDFromManageVContacts and the contact label.
     */
    private final int REQUEST_CODE_VENDORS_COUNT = 8;

    /**
     * Request code used when FileGenerationAsynctask opens InvoiceActivity. Results under this
     * code match no branch of onActivityResult and change nothing.
     */
    private final int REQUEST_CODE_RECEIPT_SAVED = 6;

    /**
     * Request code for the saved receipts listing opened from the toolbar spinner. Results under
     * this code match no branch of onActivityResult and change nothing.
     */
    private final int REQUEST_CODE_INVOICES = 5;

    /**
     * Request code for the Products screen. The result extra "_selProductSKU" is looked up again
     * by LoadQuickSearchInfoAsyncTask, which adds the product to the list.
     */
    private final int REQUEST_CODE_PRODUCT = 9;

    /**
     * Request code passed to every ActivityCompat.requestPermissions call here;
     * onRequestPermissionsResult reacts only to this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;

    /**
     * Request code for the app details settings screen. On return, onActivityResult checks the
     * camera permission again and starts a scanner if it is now granted.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    public static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;

    public static String format = "";

    /**
     * Static, so it keeps pointing at the most recently created instance of this screen, assigned
     * in onCreate, even after that instance finishes.
     */
    public static Context contextToFinish = null;

    /**
     * In FontFactory.getFont(name, size, style), style 1 is bold and 0 is normal.
     *
     * Static, so these fonts are built once when the class loads and shared by every PDF this
     * screen produces.
     */
    private static Font catFont = FontFactory.getFont("Calibri", 11.0F, 1);
    /**
     * Bold 10 pt, used for the "Bill To:" and "Ship To:" headings of the address table.
     */
    private static Font catFontTen = FontFactory.getFont("Calibri", 10.0F, 1);
    /**
     * Normal 10 pt, used for the date stamp, the order number and the business unit and status
     * row.
     */
    private static Font catFontNormal = FontFactory.getFont("Calibri", 10.0F, 0);
    /**
     * Normal 9 pt, used for the address text, the line item table and every row of the totals
     * block.
     */
    private static Font catFontNormalNine = FontFactory.getFont("Calibri", 9.0F, 0);

    /**
     * Helvetica bold with the CP1252 encoding, recreated by initializeFonts each time a PDF is
     * built.
     */
    private BaseFont bfBold;

    /**
     * PDF name of the form "businessorder" + OrderValue + ".pdf"; rebuilt after each save and
     * fulfill only to show the full path in a toast.
     */
    String fileName;

    /**
     * Fragment manager reused by the four date and time picker methods; refreshed from
     * getSupportFragmentManager on every call.
     */
    private FragmentManager fm;

    /**
     * This activity, set first in onCreate; dialogs, toasts and CommonMethods are all built from
     * it.
     */
    private Context ctx = null;

    /**
     * Part of the folder chain created under CommonMethods.invoicePathNew before each PDF is
     * written.
     *
     * Folder the PDF file itself is written into.
     */
    private String orgGuid, buGuid, systemUserID, invoicePath;

    /**
     * Shared helper for database reads, decimal string arithmetic, date formatting and uploads.
     * Created in onCreate, so every method that touches it must run after that.
     */
    private CommonMethods commonMethods = null;

    /**
     * Working mode from DBAdapter.getMode(). Only the value "1" makes save, fulfill, delete and
     * receipt talk to the server; any other value keeps work on the device.
     */
    private String mode = "0";

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Search row with the SearchView; shown on the item tab and hidden on the additional info tab.
     */
    LinearLayout linearlayout_search;

    /**
     * Vendor name on the info tab; tapping it opens the vendor picker under request code 7 with
     * the current vendorguid.
     */
    private TextView tv_order_info_customer_select;
    /**
     * Declared as TextView but bound to a Button; Button extends TextView, so the cast holds. Its
     * click simply performs a click on the item tab.
     */
    TextView btn_back_order;
    /**
     * Vendor name on the item tab; tapping it opens the same vendor picker as the info tab label.
     */
    private TextView et_customer_qp;
    /**
     * Item tab; selecting it shows the search row and the totals bar and hides the info panel.
     */
    TextView tab_item;
    /**
     * Additional info tab; selecting it shows the order info panel and hides the search row and
     * both totals bars.
     */
    TextView tab_add_info;
    // widgets
    TextView tab_info;

    /**
     * Shows the signed-in user's full name built by getUserName.
     */
    private TextView tv_user;

    Toolbar toolbar;
    ArrayList<RowData> staticArrayList;

    /**
     * Panel with vendor, dates, location, priority, invoice and reference fields, shown only while
     * the info tab is selected.
     */
    LinearLayout ll_quick_purchase_order_info;
    /**
     * Editable discount and tax panel; tapping table_row_taxes opens it, and the save or cancel
     * taxes buttons close it again.
     */
    LinearLayout linar_layout_bottom_discount_taxes;

    /**
     * Read-only totals bar shown on the item tab; it swaps places with the discount and tax panel.
     */
    LinearLayout linar_layout_bottom_taxes;
    /**
     * Tapping this row swaps the totals bar for the discount and tax panel.
     */
    TableRow table_row_taxes;

    /**
     * Last picked time as "HH:mm:00"; both the order time and the delivery time handlers write it,
     * so it holds whichever was picked last.
     */
    public String updateOrderTime1 = null;
    /**
     * Order date and time as "yyyy-MM-dd HH:mm:ss". updateOrderTime cuts it at the first space, so
     * it must already hold a date part before a time is picked.
     */
    public String orderDateTime = null;
    /**
     * Requested delivery date and time in the same "yyyy-MM-dd HH:mm:ss" form; updateDeliveryTime
     * also cuts it at the first space.
     */
    public String deliveryDateTime = null;

    /**
     * QuantityFulfilled of the last unfulfilled active line read back from the database. Any
     * nonzero value turns off line editing and lets the Save button skip validation.
     */
    String fulfilledQuantity = "";

    /**
     * Data string returned by the closed orders screen; stored only.
     */
    private String closePurchase = null;

    private ArrayList<String> arrayListOrderValue = null;
    private ArrayList<String> arrayListstatus = null;


    /**
     * Web service helper built with this activity in onCreate.
     */
    private WebService webMethods = null;
    /**
     * Order number of the current order. It is refreshed from BusinessOrder.OrderNumber at many
     * points, names the PDF file and fills the BusinessOrderID column of newly inserted line
     * items.
     */
    private String OrderValue = "0";

    /**
     * Vendor of the order. It comes from the vendor pickers or the stored order, is written on
     * every save and gates the vendor contact map updates.
     */
    private String vendorguid = null;

    /**
     * GUID of the order. It stays null until the first save; saveNewPurchase inserts while it is
     * null and updates afterwards, and sets it at its very end.
     */
    private String newPurchaseOrderGuid = null;

    /**
     * Sum of sales, service and other tax from the last taxAmountCalculationUpdate run, shown in
     * the tax total.
     */
    private String tatalTaxAmount = "0";

    /**
     * True when the save was started by the New button or by the cancel confirmation. After a
     * normal save, onPostExecute clears it and restarts the screen empty.
     */
    private boolean isSaveNewBtnClick = false;

    /**
     * Line items of the screen, newest first because both the search path and the edit loader
     * insert at index 0. The adapter receives this same list object.
     */
    ArrayList<QuickPurchaseItem> arrayQuickItem;

    //to enable the edit button
    private boolean isButtonEditPartialFulfill = true;

    /**
     * Set by the cancel confirmation; the save task then calls cancelOrder right after saving.
     */
    private boolean isCancelBtnClick = false;

    /**
     * GUID of the last line item inserted by this screen instance. The server delete and the
     * carrier-network receipt path both require it to be set.
     */
    private String newPurchaseOrderLineItemGuid = null;

    private ArrayAdapter<String> adapterLocation;

    /**
     * Priority names from R.array.priority_array; spinner position p is stored as PriorityCode p +
     * 1.
     */
    private ArrayAdapter<CharSequence> adapterPrior;
    private ArrayAdapter<String> adapterStatus;

    /**
     * Location data as two parallel lists: index 0 holds names and index 1 holds GUIDs.
     */
    private ArrayList<ArrayList<String>> arrayListlocation;

    /**
     * Location GUIDs in the same order as the location spinner, so a spinner position maps
     * straight to the GUID saved as InventoryGUID.
     */
    private ArrayList<String> arrayListLocationGUID;
    private ArrayList<String> arrayListLocationName;

    // variables
    private int selectedLocationPosition = 0;
    /**
     * Last picked priority position, restored by LoadAddInfoAsyncTask after a vendor change
     * reloads the header.
     */
    private int selectedPriorityPosition = 0;

    /**
     * Order number for a new order from getOrderValue, or the stored number when editing. The
     * first insert writes it to BusinessOrderID, DeviceOrderNumber and OrderNumber.
     */
    private String purchaseOrderId = "0";
    /**
     * Only the value "pdf" is ever checked; every PDF generation branch tests it first.
     */
    private String fileType = "pdf";


    /**
     * True when the screen was opened from the purchase listing with the "purchase_listing" extra;
     * it picks the load task and how the status label is chosen after a save.
     */
    private boolean isPurchaseEdit = false;

    /**
     * select_prior holds the priority spinner position when Fulfill All starts;
     * updateBusinessOrderForFulfill stores it plus one as PriorityCode.
     */
    private int select_stat, select_prior;

    /**
     * Status of the loaded order, "1" until an order is loaded. onDataChanged recalculates taxes
     * only for "4" or "5".
     */
    private String currOrderStatusId = "1";

    /**
     * Question shown in the Fulfill All confirmation dialog.
     */
    private String fulfillAllmessage = "Do you want to fulfill this order?";

    /**
     * Default location GUID from the user settings, preselected on the location spinner for a new
     * order.
     */
    private String defaultLocationGUID;

    private String defaultLocationName;
    /**
     * Set by the Fulfill All button. It makes the save task skip the PDF and chain
     * fulfillAllPurchaseOrder, and makes the fulfill updates overwrite fulfilled totals instead of
     * adding to them.
     */
    private boolean isFulfillAll = false;

    /**
     * QuantityFulfilled last read for lines with status 5; onPostResume compares a fresh read with
     * it to decide whether to rebuild the PDF.
     */
    private int mPartialFulfillQty = 0;
    /**
     * Same as mPartialFulfillQty but for lines with status 4.
     */
    private int mFulfillQty = 0;

    /**
     * Order GUID from the "poGuidForPdf" extra; when present, onCreate builds that order's PDF
     * straight away.
     */
    private String poGuidforPdf = null;

    /**
     * Product number returned by the Products screen. The Fulfill All click reads its ProductType
     * before validating.
     */
    private String productSku = null;

    /**
     * Set when isProductAvilable finds a product; onPostExecute of the search task then clears the
     * search box, stores the query as a suggestion and resets the flag.
     */
    private boolean isAutosearchPguid = false;

    private String businessOrderGUIDFromOrder = null;

    /**
     * ProductType of the scanned or picked product. Type "2" is refused on a scan unless
     * getDoNotDeductSettings returns "3".
     */
    private String productTypeValue = "";

    private RecyclerView recyclerView_quick_purchase;

    /**
     * Subtotal text. saveNewPurchase stores this displayed text as TotalOrderAmount, so it has to
     * stay a plain decimal.
     */
    private TextView tv_subtotal_value;
    private TextView tv_total_value;
    private TextView tv_tax_value;
    private TextView tv_save_new_quickpurchase;
    private TextView tv_save_quickpurchase;
    private TextView tv_fulfill_all_quickpurchase;
    private TextView tv_receipt_quickpurchase;
    private TextView tv_cancel_quiclpurchase;


    /**
     * Bound to the same view id as et_order_note_qp, so both fields point at one EditText.
     */
    private EditText et_order_note;
    /**
     * Order note; its trimmed text is saved as OrderNote on the order and as OrderItemNote on each
     * line item.
     */
    private EditText et_order_note_qp;

    private ImageView im_calender_orderDate;
    /**
     * Label of the other tax, written from the stored order and saved as OtherTaxLabel.
     */
    private EditText et_other_tax_label;
    private EditText et_other_tax_per;
    private EditText et_purchase_tax_per;
    private EditText et_service_tax_per;
    /**
     * Overall discount percentage; CustomTextWatcher clears it whenever a value of 100 or more is
     * typed.
     */
    private EditText et_overall_disc_per;

    /**
     * Reference number, saved as Ref_Num on first insert and at fulfill.
     */
    private EditText Ref_value;

    /**
     * Invoice number, saved as Invoice_Num on first insert and at fulfill.
     */
    private EditText Invoice_value;


    /**
     * The four amount boxes are kept disabled by isEnable(false); their text is saved as OtherTax,
     * TotalSalesTax, TotalServiceTax and TotalDiscountAmount.
     */
    private EditText et_other_tax_amt;
    private EditText et_purchase_tax_amt;
    private EditText et_service_tax_amt;
    private EditText et_overall_disc_amt;

    /**
     * Order date shown through dateTimeToUTC; saveDateTimeUTC turns the shown text back into the
     * stored form on save.
     */
    private TextView et_order_date;

    /**
     * Requested delivery date, cleared whenever the order date changes or the picked value is
     * earlier than the order date.
     */
    private TextView et_delivery_date_qp;

    private ImageView im_calender_pickup_dilivery;
    public ImageView im_calender_time_qp;
    private ImageView im_calender_one_time_qp;

    /**
     * Shipping charge, formatted with priceDecimalFormator and saved as TotalDeliveryFee.
     */
    private EditText et_shipping_charge_amt;

    /**
     * Estimated total; taxAmountCalculationUpdate and TaxCalculationAndUpdate keep it equal to the
     * payable total shown.
     */
    private TextView tv_estimated_value;

    /**
     * Scanner icon; on API 23 and above it first runs the camera permission flow.
     */
    private ImageView im_scanner;

    private SearchView searchView;

    private ImageView iv_subtotal_currency;
    private ImageView iv_total_currency;
    private ImageView iv_tax_currency;
    private ImageView iv_estimated_curreny;
    private ImageView iv_tax_amount_currency;

    private ImageView iv_shipping_currency;

    /**
     * Shows the vendor's active contact count, or the name of the contact picked in the contact
     * screen.
     */
    private TextView associated_contact;

    /**
     * Order and delivery dates captured when a vendor is picked under request code 7;
     * LoadAddInfoAsyncTask puts them back instead of resetting both dates to now.
     */
    private String deliveryDate,ordersDate;


    /**
     * Tax rates as percentage strings. They start from the settings in onCreate, are replaced by
     * the stored order's rates in TaxCalculationAndUpdate and by the typed values in
     * saveTemporaryTax.
     */
    private String otherT_labl;
    private String salesT_per;
    private String serviceT_per;
    private String overAllDis_per;
    private String otherT_per;

    /**
     * Current subtotal as a decimal string; the base of every tax calculation.
     */
    private String total_Amt;
    /**
     * Shipping charge taken from the stored order, set only for status "4" or "5";
     * taxAmountCalculationUpdate adds it when not null.
     */
    private String ship_charge;

    private Button btn_save_taxes, btn_cancel_taxes;

    private QuickPurchaseAdapter quickpurchaseAdapter;

    private String refValue;

    private String invoiceNo;

    /**
     * Contact picked in the vendor contact screen. On first insert it is mapped to the order; on
     * later saves a set value forces the order's contact map to be rebuilt around it.
     */
    private String contactGUIDFromManageVContacts;

    /**
     * Preferences file "permissionStatus"; a true value under the camera permission name records
     * that the permission was asked for before.
     */
    private SharedPreferences permissionStatus;

    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA};

    /**
     * Set when the user is sent to the app settings screen; while true, onPostResume retries the
     * scanner instead of refreshing the line statuses.
     */
    private boolean sentToSettings = false;

    Boolean openAdapter = true;

    /**
     * Hardware barcode receiver, listening only between onStart and onStop.
     */
    private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this)
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each scan arrives in the "serial" extra and goes straight to the Products screen,
            // skipping the local lookup used for camera scans.
            String data = intent.getStringExtra("serial");
            barcode_obtained = data;
            callBarCodeScanner();
        }
    };

    private String barcode_obtained;

    /**
     * Handler of the pending debounced search, or null when no search is waiting.
     */
    private Handler autoSearchHandler = null;

    /**
     * Latest query text; read by autoSearchRunnable when it fires and by the search task when
     * saving suggestions.
     */
    private String autoSearchString = "";

    // Opens the product search with the text typed so far.
    private Runnable autoSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this runnable and marks that no search is pending, so
            // the next keystroke schedules a fresh one.
            if (autoSearchHandler != null) {
                autoSearchHandler.removeCallbacks(this);
            }
            autoSearchHandler = null;
            // The "quickPurchaseActivityFilterNew" extra is sent only on this typed-search path;
            // the result comes back under request code 9.
            Intent productScreen = new Intent(QuickPurchaseActivity.this, Products.class);
            productScreen.putExtra("QuickPurchaseProductSearch", autoSearchString);
            productScreen.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
            productScreen.putExtra("quickPurchaseActivityFilterNew", "quickPurchaseActivityFilterNew");
            startActivityForResult(productScreen, REQUEST_CODE_PRODUCT);
        }
    };

    /**
     * Counts calls to onNewIntent; only even counts handle a search intent. isProductAvilable
     * resets it to 1 after each lookup.
     */
    int count = 1;

    /**
     * Date picked in the order date dialog; updateOrderDate keeps the current time of day.
     */
    DatePickerDialog.OnDateSetListener orderDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateOrderDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Time picked in the order time dialog, merged into orderDateTime.
     */
    TimePickerDialog.OnTimeSetListener orderTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateOrderTime(hourOfDay, minute);
        }
    };

    /**
     * Date picked in the delivery date dialog, checked against the order date.
     */
    DatePickerDialog.OnDateSetListener deliveyDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDeliveryDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Time picked in the delivery time dialog, merged into deliveryDateTime and checked again.
     */
    TimePickerDialog.OnTimeSetListener deliveryTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateDeliveryTime(hourOfDay, minute);
        }
    };

    /**
     * Each time the screen becomes visible it starts listening and asks the hardware for a scan,
     * so a scanner trigger works without tapping the icon.
     */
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

    /**
     * Listening stops when the screen is hidden, so scans are not delivered to a screen in the
     * background.
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        Log.d("N5SimplePrint", "onStop");

        // Shut the broadcast receiver listener off
        barcodeDataComplete.stopListening();
    }


    /**
     * Hardware scans take this path: the code goes to the Products screen as search text, and the
     * pick returns under request code 9.
     */
    private void callBarCodeScanner() {
        Intent productScreen = new Intent(QuickPurchaseActivity.this,Products.class);
        productScreen.putExtra("QuickPurchaseProductSearch", barcode_obtained);
        productScreen.putExtra("quickPurchaseActivity","quickPurchaseActivity");
        startActivityForResult(productScreen,REQUEST_CODE_PRODUCT);
    }


    /**
     * The order of steps matters: views are bound before listeners and the search view are set up,
     * commonMethods exists before any helper call, and invoicePath is built only after the
     * organization and business unit GUIDs are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_purchase);

        ctx = this;
        contextToFinish = this;

        commonMethods = new CommonMethods(ctx);

        // User id saved at sign-in; it is part of every PDF folder path and every CreatedBy and
        // ModifiedBy value.
        systemUserID = PreferenceConnector.readString(ctx, "systemUserID", null);

        mode = DBAdapter.getMode();

        webMethods = new WebService(this);

        staticArrayList = new ArrayList<RowData>();

        arrayQuickItem = new ArrayList<QuickPurchaseItem>();
        toolbar = (Toolbar) findViewById(R.id.quick_purchase_toolbar);
        setSupportActionBar(toolbar);

        permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);

        // initToolbar creates the spinner that onClickListners then wires, and initRegisterIds
        // binds the views onClickListners needs, so these three calls keep this order.
        initToolbar();

        initRegisterIds();

        onClickListners();

        setupSearchView();

        orgGuid = DBAdapter.getORGGUID();
        buGuid = DBAdapter.getBUGUID();

        // Example: systemUserID "42", orgGuid "A" and buGuid "B" give invoicePathNew + "42/A/B/" +
        // invoiceFolder + "/".
        invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + orgGuid + "/" + buGuid + "/" + CommonMethods.invoiceFolder + "/";

        // The setting must hold at least four comma-separated values, in the order discount, sales
        // tax, service tax, other tax; for example "5,8,2,0" gives 5, 8, 2 and 0 percent.
        String[] arrayTaxPercentes = commonMethods.getPurchaseOrderTaxesFromSettingTable("PurchaseOrderDiscountAndTaxRates").split(",");

        if (arrayTaxPercentes != null && arrayTaxPercentes.length > 0) {

            overAllDis_per = arrayTaxPercentes[0];
            salesT_per = arrayTaxPercentes[1];
            serviceT_per = arrayTaxPercentes[2];
            otherT_per = arrayTaxPercentes[3];
        }

        // The amount boxes stay read-only and only the percentage boxes are editable until an
        // order with fulfilled lines locks them as well.
        isEnable(false);
        isEnableTaxPercentage(true);

        // The extra is present only when opening an existing order from the listing; back_click
        // also uses its presence to just finish.
        if (getIntent().hasExtra("purchase_listing")) {
            isPurchaseEdit = getIntent().getBooleanExtra("purchase_listing", false);
        }

        // Generate the PDF for an order passed in by its GUID.
        if (getIntent().hasExtra("poGuidForPdf")) {
            poGuidforPdf = getIntent().getStringExtra("poGuidForPdf");

            //to create PDF
            if ("pdf".equalsIgnoreCase(fileType)) {
                // Closing line printed under the totals of every PDF built here.
                String personName = "It is a pleasure doing business with you!";
                generatePDF(personName, poGuidforPdf);
            }
        }

        // Editing loads the stored order and its lines into arrayQuickItem; a new order only loads
        // locations, user name and the next order number.
        if (isPurchaseEdit) {
            if (getIntent().hasExtra("businessOrderGUID")) {
                newPurchaseOrderGuid = getIntent().getStringExtra("businessOrderGUID");
                // The stored vendor is read now so
                // getUpdateBusinessOrderContactMapFromVendorContactMap can later tell whether it
                // changed.
                vendorguid = getVendorGUIDFromOrderTable(newPurchaseOrderGuid);
            }

            new LoadAddInfoAsyncTaskFromEdit().execute();

        } else {
            new LoadAddInfoAsyncTask().execute();

        }

        // For a new order newPurchaseOrderGuid is null; sqlLiteral turns it into the literal
        // 'null', which matches no order, so both counts start at 0.
        if (mPartialFulfillQty == 0) {
            mPartialFulfillQty = countLineItemByCurOrderStatusId(newPurchaseOrderGuid, 5); // Partially fulfilled items.
        }

        if (mFulfillQty == 0) {
            mFulfillQty = countLineItemByCurOrderStatusId(newPurchaseOrderGuid, 4); // Fulfilled items.
        }

        // Keeps the search box expanded and focused so typing or a keyboard-wedge scanner feeds it
        // straight away.
        searchView.setFocusableInTouchMode(true);
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(false);
        searchView.setClickable(true);
        searchView.requestFocus();

        // Normalizes whatever the shipping box holds into the price format.
        et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(et_shipping_charge_amt.getText().toString().trim()));
    }


    /**
     * Puts a spinner into the toolbar; position 0 is the resting entry and positions 1 to 4 open
     * other screens, as wired in onClickListners.
     */
    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        listSpinerItem = new ArrayList<>();

        // Entries come from R.array.quick_purchase_spinner_item and are copied into listSpinerItem
        // for the custom SpinnerAdapter.
        String listItem[] = getResources().getStringArray(R.array.quick_purchase_spinner_item);
        for (int i = 0; i < listItem.length; i++)
            listSpinerItem.add(listItem[i]);

        // The spinner layout is inflated into the toolbar with MATCH_PARENT width and height.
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

    /**
     * A Spinner reports only changes of selection, so going back to position 0 lets the same menu
     * entry fire again after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        spinner.setSelection(0);
    }

    /**
     * Two paths: after a trip to the settings screen it retries the scanner, otherwise it
     * refreshes the line statuses and totals and rebuilds the PDF if fulfilled quantities changed.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        String tempOrderStatus = "";


        // Reached after the user was sent to the settings screen; the scanner starts only if the
        // camera permission is now granted.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Without the N5 service or platform the camera scanner activity opens; with
                    // either, the user is asked to press the dock scan button. Any exception from
                    // the checks also falls back to the camera scanner.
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


            // Line statuses are reread from the database on each resume, because lines may have
            // been fulfilled on another screen.
            if (arrayQuickItem != null) {


                for (int i = 0; i < arrayQuickItem.size(); i++) {
//update the status in the list every time on resuming activity
                    String curOrder = cureentOrderStatus(newPurchaseOrderGuid, arrayQuickItem.get(i).getBusinessOrderLineItemGUID());
                    // The refreshed status feeds isProductAvilable, which stops raising the
                    // quantity of lines with status "4" or "5".
                    arrayQuickItem.get(i).setLineitemfulfil(curOrder);
                    // A single line with status "5" or "4" is enough to mark the whole order as
                    // partially fulfilled here.
                    if (curOrder != null && (curOrder.equals("5") || curOrder.equals("4"))) {
                        tempOrderStatus = "5";  // at least one line item is fulfilled or partially fulfilled
                    }
                }


                // The order is reloaded from the database so OrderValue and the totals reflect any
                // change made elsewhere.
                bo bo1 = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
                OrderValue = bo1.odrno;
                // Once any line is fulfilled, the label shows "Partially Fulfilled" and the
                // percentage boxes are locked.
                if (tempOrderStatus != null && tempOrderStatus.equals("5")) {
                    tab_info.setText("Order No. " + OrderValue + " " + "Partially Fulfilled");
                    isEnableTaxPercentage(false); //disabling the editing of the discount and taxes column

                }

                // Writes the stored or zeroed totals into the totals bar and the tax boxes
                // according to the order status.
                if (bo1 != null) {
                    TaxCalculationAndUpdate(bo1);

                }

                if (quickpurchaseAdapter != null) {
                    quickpurchaseAdapter.notifyDataSetChanged();
                }

            }

            // Regenerate the PDF when the fulfilled quantities have changed.
            int partialFulfillQty = countLineItemByCurOrderStatusId(newPurchaseOrderGuid, 5);
            // Example: mPartialFulfillQty 0 and a fresh read of 3 rebuilds the PDF and stores 3.
            // Because of else-if, at most one rebuild happens per resume, and a partial change is
            // checked first.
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
     * Returns the CurrentItemOrderStatusID of one active line of the order, or "" when no active
     * row matches.
     */
    private String cureentOrderStatus(String newPurchaseOrderGuid, String newPurchaseOrderLineItemGuid) {
        String currOrderStatusID = "";

        // Both GUIDs go through sqlLiteral, so a quote in either becomes a doubled quote inside
        // the SQL literal.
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
     * The result is a QuantityFulfilled value read from the matching active lines, truncated to
     * int, not a count of rows; it is 0 when no line matches.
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

    /**
     * String.valueOf turns null into "null", and sqlEscapeString wraps the text in single quotes
     * while doubling inner quotes; for example ab'c becomes 'ab''c'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    private Spinner spinner_purchase_location, spinner_purchase_priority;

    /**
     * Binds every view field; onClickListners, isEnable and the search setup all need these
     * references, so this runs first.
     */
    private void initRegisterIds() {

        tab_info = (TextView) findViewById(R.id.tab_info_qp);
        tab_item = (TextView) findViewById(R.id.tab_item_detail);
        tab_add_info = (TextView) findViewById(R.id.tab_order_detail);
        table_row_taxes = (TableRow) findViewById(R.id.table_row_taxes_qp);
        linar_layout_bottom_discount_taxes = (LinearLayout) findViewById(R.id.linar_layout_bottom_discount_taxes_qp);
        ll_quick_purchase_order_info = (LinearLayout) findViewById(R.id.ll_quick_purchase_order_info_qp);
        linar_layout_bottom_taxes = (LinearLayout) findViewById(R.id.linar_layout_bottom_taxes_qp);
        linearlayout_search = (LinearLayout) findViewById(R.id.linearlayout_search_qp);
        // The view is a Button assigned to a TextView field; Button extends TextView, so the cast
        // is valid.
        btn_back_order = (Button) findViewById(R.id.btn_back_order_qp);
        recyclerView_quick_purchase = (RecyclerView) findViewById(R.id.recycleview_quick_sale_qp);
        im_scanner = (ImageView) findViewById(R.id.im_scanner_qp);
        et_customer_qp = (TextView) findViewById(R.id.et_customer_qp);
        tv_order_info_customer_select = (TextView) findViewById(R.id.tv_order_info_customer_select_qp);
        Invoice_value = (EditText) findViewById(R.id.Invoice_value);
        Ref_value = (EditText) findViewById(R.id.Ref_value);
        associated_contact = (TextView) findViewById(R.id.associated_contact);
        spinner_purchase_location = (Spinner) findViewById(R.id.spinner_purchase_location_qp);
        spinner_purchase_priority = (Spinner) findViewById(R.id.spinner_purchase_priority_qp);
        et_delivery_date_qp = (TextView) findViewById(R.id.et_delivery_date_qp);
        et_order_date = (TextView) findViewById(R.id.et_order_date_qp);
        im_calender_pickup_dilivery = (ImageView) findViewById(R.id.im_calender_one_qp);
        im_calender_one_time_qp = (ImageView) findViewById(R.id.im_calender_one_time_qp);
        im_calender_orderDate = (ImageView) findViewById(R.id.im_calender_qp);
        tv_user = (TextView) findViewById(R.id.tv_user_qp);
        iv_subtotal_currency = (ImageView) findViewById(R.id.iv_subtotal_currency_qp);
        iv_tax_currency = (ImageView) findViewById(R.id.iv_tax_currency_qp);
        iv_total_currency = (ImageView) findViewById(R.id.iv_total_currency_qp);
        im_calender_time_qp = (ImageView) findViewById(R.id.im_calender_time_qp);
        iv_estimated_curreny = (ImageView) findViewById(R.id.iv_estimated_curreny_qp);
        tv_subtotal_value = (TextView) findViewById(R.id.tv_subtotal_value_qp);
        tv_tax_value = (TextView) findViewById(R.id.tv_tax_value_qp);
        tv_total_value = (TextView) findViewById(R.id.tv_total_value_qp);
        tv_estimated_value = (TextView) findViewById(R.id.tv_estimate_value_qp);
        // et_order_note_qp and et_order_note (bound below) both use R.id.et_order_note_qp, so they
        // are the same view.
        et_order_note_qp = (EditText) findViewById(R.id.et_order_note_qp);
        et_overall_disc_per = (EditText) findViewById(R.id.et_overall_disc_per_qp);
        et_overall_disc_amt = (EditText) findViewById(R.id.et_overall_disc_amt_qp);
        et_purchase_tax_per = (EditText) findViewById(R.id.et_purchase_tax_per_qp);
        et_purchase_tax_amt = (EditText) findViewById(R.id.et_purchase_tax_amt_qp);
        et_service_tax_per = (EditText) findViewById(R.id.et_service_tax_per_qp);
        et_service_tax_amt = (EditText) findViewById(R.id.et_service_tax_amt_qp);
        et_other_tax_per = (EditText) findViewById(R.id.et_other_tax_per_qp);
        et_other_tax_amt = (EditText) findViewById(R.id.et_other_tax_amt_qp);
        et_shipping_charge_amt = (EditText) findViewById(R.id.et_shipping_charge_amt_qp);
        et_other_tax_label = (EditText) findViewById(R.id.et_other_tax_label_qp);
        iv_tax_amount_currency = (ImageView) findViewById(R.id.iv_tax_amount_currency_qp);
        iv_shipping_currency = (ImageView) findViewById(R.id.iv_shipping_currency_qp);
        btn_cancel_taxes = (Button) findViewById(R.id.btn_cancel_taxes_qp);
        btn_save_taxes = (Button) findViewById(R.id.btn_save_taxes_qp);

        tv_save_quickpurchase = (TextView) findViewById(R.id.tv_save_quickpurchase_qp);
        tv_save_new_quickpurchase = (TextView) findViewById(R.id.tv_save_new_quickpurchase_qp);
        tv_cancel_quiclpurchase = (TextView) findViewById(R.id.tv_cancel_quickpurchase_qp);
        tv_receipt_quickpurchase = (TextView) findViewById(R.id.tv_receipt_quickpurchase_qp);
        tv_fulfill_all_quickpurchase = (TextView) findViewById(R.id.tv_fulfill_all_quickpurchase_qp);
        et_order_note = (EditText) findViewById(R.id.et_order_note_qp);

        //Default selection of Item tab
        tab_info.setSelected(false);
        // The item tab starts selected, matching the visible search row and totals bar.
        tab_item.setSelected(true);

        //setting up recyclerview
        recyclerView_quick_purchase.setHasFixedSize(true);
        // Vertical list; setHasFixedSize tells the RecyclerView that item changes do not resize
        // it.
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView_quick_purchase.setLayoutManager(mLayoutManager);

    }

    /**
     * Wires the toolbar, the three spinners, every clickable view and the discount watcher; every
     * view click lands in onClick(View).
     */
    private void onClickListners() {

        // The toolbar arrow behaves exactly like the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_click();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getAdapter().getItem(position);
                // Position 0 has no case, so the resting entry and resets via setSelection(0) do
                // nothing.
                switch (position) {
                    case 1:
                        // Leaving for open orders asks for confirmation first, because unsaved
                        // lines are lost.
                        QuickPurchaseDialog();
                        break;

                    //Selection of Closed Orders
                    case 2:

                        Intent in = new Intent(QuickPurchaseActivity.this, ClosedOrders.class);
                        in.putExtra("quickpurchase", "quickpurchase");
                        // Closed orders open under request code 4; the extra marks the caller as
                        // this screen.
                        startActivityForResult(in, 4);

                        break;

                    case 3:
                        Intent in1 = new Intent(QuickPurchaseActivity.this, Vendors.class);
                        in1.putExtra("quickpurchaseback", "quickpurchaseback");
                        // Vendors open under request code 2; the extra tells that screen to return
                        // here.
                        startActivityForResult(in1, 2);

                        break;

                    //Selection of Receipt
                    case 4:

                        // Saved receipts of the current order open under request code 5;
                        // newPurchaseOrderGuid may still be null for an unsaved order.
                        Intent in2 = new Intent(QuickPurchaseActivity.this, ReceiptsListingPO.class);
                        in2.putExtra("issavedreceipt", true);
                        in2.putExtra("quickpurchase", "quickpurchase");
                        in2.putExtra("QuickPurchase", "QuickPurchase");
                        in2.putExtra("newPurchaseOrderGuid", newPurchaseOrderGuid);

                        startActivityForResult(in2, 5);

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Also fires when the adapter or a selection is set from code, not only on a user pick.
        spinner_purchase_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLocationPosition = position;

                // For an unsaved order the helper returns three empty strings, so OrderValue
                // becomes "" and the status check below fails.
                ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);

                OrderValue = arrayListOrderValue.get(1);

                // An order with status "5" keeps its location; the spinner is disabled as soon as
                // any selection event fires.
                if (arrayListOrderValue.get(2).equalsIgnoreCase("5")) {
                    spinner_purchase_location.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_purchase_priority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPriorityPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These views all share onClick(View), which compares the view against each field in turn.
        table_row_taxes.setOnClickListener(this);
        tab_add_info.setOnClickListener(this);
        tab_item.setOnClickListener(this);
        et_customer_qp.setOnClickListener(this);
        tv_order_info_customer_select.setOnClickListener(this);
        associated_contact.setOnClickListener(this);
        et_delivery_date_qp.setOnClickListener(this);
        im_calender_pickup_dilivery.setOnClickListener(this);
        et_order_date.setOnClickListener(this);
        im_calender_orderDate.setOnClickListener(this);
        btn_back_order.setOnClickListener(this);
        btn_cancel_taxes.setOnClickListener(this);
        btn_save_taxes.setOnClickListener(this);
        im_scanner.setOnClickListener(this);
        im_calender_time_qp.setOnClickListener(this);
        im_calender_one_time_qp.setOnClickListener(this);

        // Only the overall discount box gets a watcher; the other percentage boxes accept any
        // value.
        et_overall_disc_per
                .addTextChangedListener(new CustomTextWatcher(et_overall_disc_per));
        tv_save_quickpurchase.setOnClickListener(this);
        tv_save_new_quickpurchase.setOnClickListener(this);
        tv_cancel_quiclpurchase.setOnClickListener(this);
        tv_receipt_quickpurchase.setOnClickListener(this);
        tv_fulfill_all_quickpurchase.setOnClickListener(this);

    }


    /**
     * Links the search view to this activity's searchable configuration, so a submitted query is
     * delivered as an ACTION_SEARCH intent to onNewIntent.
     */
    private void setupSearchView() {

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) findViewById(R.id.searchview_qp);
        SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(info);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the search view perform its default submit, which sends the
                // search intent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.e("OrderInfo", "onQueryTextChange(" + s + ")");
                autoSearchString = s;
                // An empty query schedules nothing and leaves any search already queued in place.
                if (autoSearchString != null && !autoSearchString.equals("")) {
                    // Debounce: each keystroke cancels the queued search and queues a new one 800
                    // ms later. Typing "ab" then "abc" within 800 ms searches only "abc".
                    if (autoSearchHandler != null) {
                        autoSearchHandler.removeCallbacks(autoSearchRunnable);
                    }
                    autoSearchHandler = null;
                    autoSearchHandler = new Handler();
                    // debounce: run the search once typing pauses
                    autoSearchHandler.postDelayed(autoSearchRunnable, 800);
                }
                // Returning true marks the text change as handled.
                return true;
            }
        });
    }


    //on search perform this method call
    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent, so later getIntent calls see this one.
        setIntent(intent);
        count++;
        Log.e("Count is ", "" + count);
        // Example: count is 1, this search raises it to 2 and is handled; a further search without
        // a lookup in between makes 3 and is ignored until isProductAvilable resets count to 1.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && count % 2 == 0) {
            // Focus is taken away while the Products screen runs; the search task's onPostExecute
            // makes the view focusable again.
            searchView.setFocusable(false);
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Clearing the action keeps a redelivered copy of this intent from being handled as a
            // search again.
            intent.setAction("");
            //save in database
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(QuickPurchaseActivity.this,
                    "com.cyreto.database.QuickPurchaseSuggestionProvider", 1);
            // The query is saved as a suggestion and the history is cleared right after the
            // Products screen starts, so the suggestion list ends empty.
            suggestions.saveRecentQuery(query, null);
            Intent detailscreen = new Intent(QuickPurchaseActivity.this, Products.class);
            detailscreen.putExtra("QuickPurchaseProductSearch", query);
            detailscreen.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
            startActivityForResult(detailscreen, 9);
            suggestions.clearHistory();
        }
    }


    /**
     * This method is used to check if product contains in database or not
     */

    public String isProductAvilable(String searchString) {
        // Returns null when a product was added or its quantity raised, otherwise the message to
        // show. It also sets isAutosearchPguid on a hit and resets count to 1.
        String Error = null;
        String productName = "", productGuid = "", productNumber = "",
                unitGuid = "", purchasePrice = "", salesPrice = "",
                isDisable = "", isPublished = "", activeStatus = "";

        // New lines start in the product's default unit, so both conversion factors are "1".
        String conversionFactor = "1";
        String transUnitGuid = "";
        String ConversionFactorFromTransUnitID = "1";

        String currenyID = DBAdapter.getCurrencyId();
        String totalPurchasePrice = "";
        // Single quotes are doubled for the SQL literals below; for example O'Neil becomes
        // O''Neil.
        searchString = searchString.replace("'", "''");

        // In SQL, AND binds tighter than OR, so the status filters apply only to the Name
        // comparison; a ProductNumber match comes back whatever its flags, and the Java checks
        // below tell disabled and unpublished rows apart.
        Cursor cur_product = DBAdapter
                .query("SELECT Name,ProductGUID,UnitGUID,ProductNumber,PurchasePrice,SalePrice," +
                        "IsPublished,IsDisabled,ActiveStatus FROM Product WHERE ProductNumber ='"
                        + searchString
                        + "' or Name = '"
                        + searchString
                        + "' AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus='1'", null);

        // The suffix LIKE search runs only when the exact query returned no cursor at all; an
        // empty cursor goes straight to the not-found message.
        if (cur_product == null) {
            cur_product = DBAdapter
                    .query("SELECT Name,ProductGUID,UnitGUID,ProductNumber,PurchasePrice," +
                            "SalePrice,IsPublished,IsDisabled,ActiveStatus FROM Product WHERE" +
                            " (Name LIKE '%" + searchString
                            + "' OR ProductNumber LIKE '%" + searchString
                            + "') AND IsDisabled='0' AND " +
                            "IsPublished='1' AND ActiveStatus='1'", null);
        }
        // Only the current row of the cursor is read, so the first match wins when several
        // products share the number or name.
        if (cur_product != null && 0 < cur_product.getCount()) {
            if (cur_product.getString(
                    cur_product.getColumnIndex("IsDisabled")).equalsIgnoreCase("0") && cur_product.getString(cur_product.getColumnIndex("IsPublished")).equalsIgnoreCase("1")) {
                productName = cur_product.getString(cur_product
                        .getColumnIndex("Name"));
                productNumber = cur_product.getString(cur_product
                        .getColumnIndex("ProductNumber"));
                isDisable = cur_product
                        .getString(cur_product
                                .getColumnIndex("IsDisabled"));
                isPublished = cur_product
                        .getString(cur_product
                                .getColumnIndex("IsPublished"));
                activeStatus = cur_product.getString(cur_product.getColumnIndex("ActiveStatus"));
                productGuid = cur_product.getString(cur_product
                        .getColumnIndex("ProductGUID"));
                unitGuid = cur_product.getString(cur_product
                        .getColumnIndex("UnitGUID"));
                // The transaction unit is set to the default unit, which sends saveNewPurchaseItem
                // down its same-unit branch.
                transUnitGuid = cur_product.getString(cur_product
                        .getColumnIndex("UnitGUID"));
                // The price is reformatted with withoutDecimalFormator before it is stored on the
                // item and used in totals.
                purchasePrice = commonMethods.withoutDecimalFormator(cur_product
                        .getString(cur_product
                                .getColumnIndex("PurchasePrice")));
                salesPrice = cur_product
                        .getString(cur_product
                                .getColumnIndex("SalePrice"));

                // A new line holds one unit, so its total equals the unit purchase price.
                totalPurchasePrice = commonMethods.multiplyDecimal("1", purchasePrice);

                isAutosearchPguid = true;

            } else if (cur_product
                    .getString(
                            cur_product
                                    .getColumnIndex("IsDisabled"))
                    .equalsIgnoreCase("1")) {
                // Disabled products are refused with their own message; it is shown as a toast
                // instead of opening the Products screen.
                Error = getString(R.string.product_enable);
            } else if (cur_product
                    .getString(
                            cur_product
                                    .getColumnIndex("IsPublished"))
                    .equalsIgnoreCase("0")) {
                Error = getString(R.string.product_publish);
            }
        } else {
            // onPostExecute compares the result with this exact string to decide whether to open
            // the Products screen with the query.
            Error = getString(R.string.product_not_found);
        }

        if (cur_product != null) {
            cur_product.close();
        }

        // A line is added or changed only when there is no error and name, price and number are
        // all non-empty.
        if (Error == null && productName != null && purchasePrice != null && productNumber != null && !productName.equalsIgnoreCase("") && !purchasePrice.equalsIgnoreCase("") && !productNumber.equalsIgnoreCase("")) {

            boolean containOneTime = false;

            // A product already in the list gets its quantity raised instead of a second line.
            for (int i = 0; i < arrayQuickItem.size(); i++) {
                if (arrayQuickItem.get(i).getProductGuid().contains(productGuid)) {
                    containOneTime = true;

                    String updatedUPP = arrayQuickItem.get(i).getPurchasePrice();
                    // The stored quantity must be whole-number text; Integer.valueOf throws on a
                    // value such as "2.5".
                    int qty = Integer.valueOf(arrayQuickItem.get(i).getLineItemQty());

                    // Lines with status "4" or "5" keep their quantity; every other line,
                    // including one with no status, gains one. Example: quantity 2 at price 10
                    // becomes 3 with total 30.
                    if (arrayQuickItem.get(i).getLineitemfulfil() != null && !arrayQuickItem.get(i).getLineitemfulfil().equalsIgnoreCase("")) {
                        if (!arrayQuickItem.get(i).getLineitemfulfil().equalsIgnoreCase("4") && !arrayQuickItem.get(i).getLineitemfulfil().equalsIgnoreCase("5")) {
                            qty++;
                        }
                    } else {
                        qty++;
                    }

                    arrayQuickItem.get(i).setLineItemQty(qty + "");
                    arrayQuickItem.get(i).setTotalPurchasePrice(commonMethods.multiplyDecimal(qty + "", updatedUPP));
                }
            }
            if (!containOneTime) {

                // Each new line gets its own GUID now, so saves can tell existing lines from new
                // ones by it.
                String businessOrderLineItemGUID = UUID.randomUUID()
                        .toString();

                QuickPurchaseItem quickitem = new QuickPurchaseItem();
                quickitem.setLineItemQty("1");
                quickitem.setProductName(productName);
                quickitem.setProductNumber(productNumber);
                quickitem.setIsDisable(isDisable);
                quickitem.setIsPublished(isPublished);
                quickitem.setActiveStatus(activeStatus);
                quickitem.setProductGuid(productGuid);
                quickitem.setUnitGuid(unitGuid);
                quickitem.setTransUnitGuid(transUnitGuid);
                quickitem.setConversionFactor(conversionFactor);
                quickitem.setPurchasePrice(purchasePrice);
                quickitem.setSalesPrice(salesPrice);
                quickitem.setTotalPurchasePrice(totalPurchasePrice);
                quickitem.setConversionFactorFromTransUnitID(ConversionFactorFromTransUnitID);
                quickitem.setCurrenyID(currenyID);
                quickitem.setBusinessOrderLineItemGUID(businessOrderLineItemGUID);
                quickitem.setNewBusinessOrderGuid(newPurchaseOrderGuid);
                // An empty status marks a line that has not been fulfilled.
                quickitem.setLineitemfulfil("");

                // New lines go to the top of the list.
                arrayQuickItem.add(0, quickitem);
            }
        }

        // Resetting to 1 makes the next search intent raise count to 2, which onNewIntent handles.
        count = 1;
        return Error;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A backed-out child screen (RESULT_CANCELED) changes nothing. The branches below read
        // the intent without null checks and depend on this early return.
        if (requestCode == 0 || resultCode == RESULT_CANCELED) {
            return;
        }
        // Camera scanner result: the scanned code is in the intent's data string.
        if (requestCode == 1) {

            barcode_obtained = intent.getDataString();

            // The code is matched against ProductNumber, and the last matching row sets
            // productTypeValue.
            Cursor cur1 = DBAdapter.getAllRows("Product", "ProductNumber = " + DatabaseUtils.sqlEscapeString(String.valueOf(barcode_obtained)) + "  ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int j = 0; j < cur1.getCount(); j++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }
            if (cur1 != null) {
                cur1.close();
            }
            // Products of type "2" cannot be added by scanning unless getDoNotDeductSettings
            // returns "3"; everything else is looked up and added.
            if (productTypeValue != null && productTypeValue.equals("2") && !commonMethods.getDoNotDeductSettings().equals("3")) {
                Toast.makeText(QuickPurchaseActivity.this, getResources().getString(R.string.composite_product_sales), Toast.LENGTH_LONG).show();
            } else {
                new LoadQuickSearchInfoAsyncTask().execute(barcode_obtained);
            }

        } else if (requestCode == 2) {
            // A vendor picked from the toolbar menu replaces the vendor and reloads the header
            // without snapshotting the dates.
            vendorguid = intent.getDataString();
            Log.e("vendorguid", vendorguid + "");
            spinner.setSelection(0);
            new LoadAddInfoAsyncTask().execute();
        }else if (requestCode == 4) {
            closePurchase = intent.getDataString();
            Log.e("closePurchase", closePurchase + "");
            spinner.setSelection(0);
        }
        else if (requestCode == 7) {
            // The shown dates and the invoice and reference text are captured before the reload,
            // so LoadAddInfoAsyncTask can restore the dates instead of resetting them to now.
            vendorguid = intent.getDataString();
            Log.e("vendorguid", vendorguid + "");
            ordersDate = et_order_date.getText().toString();
            deliveryDate = et_delivery_date_qp.getText().toString();
            invoiceNo = Invoice_value.getText().toString();
            refValue = Ref_value.getText().toString();
            new LoadAddInfoAsyncTask().execute();
        }
        else if(requestCode == 9){
            // The picked product's number is looked up and added like a typed search.
            productSku = intent.getStringExtra("_selProductSKU");
            new LoadQuickSearchInfoAsyncTask().execute(productSku);

        }
        else if (requestCode == 8) {
            // The picked contact is remembered for the next save, and its name replaces the
            // contact count label.
            contactGUIDFromManageVContacts = intent.getStringExtra("ContactGUID");
            associated_contact.setText(intent.getStringExtra("vendorContactName"));
        }
        else if(requestCode == REQUEST_PERMISSION_SETTING){
            // After returning from the settings screen, the scanner starts only if the camera
            // permission was granted there.
            if (ActivityCompat.checkSelfPermission(QuickPurchaseActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                try {
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(QuickPurchaseActivity.this, "Please press dock scan button.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                        startActivityForResult(in, 1);
                    }
                } catch (Exception e) {
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);
                }
            }
        }

    }
    /**
     * Proceed opens open orders with CLEAR_TOP and finishes this screen; Cancel only resets the
     * toolbar spinner so the entry can be chosen again.
     */
    public void QuickPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("Moving to open orders page you will lose all unsaved data ");
        builder.setView(layout);
        builder
                .setCancelable(false)
                .setNeutralButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(QuickPurchaseActivity.this, Orders.class);
                        intent.putExtra("quickpurchase", "quickpurchase");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        spinner.setSelection(0);
                    }
                })
                .create();
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quick_purchase, menu);
        return true;
    }

    /**
     * Save, New, Cancel, Fulfill All and Receipts call performClick on the matching bottom
     * buttons, so the menu and the buttons share one code path in onClick.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.quick_purchase_discard:
                deletePurchaseOrder();
                break;
            case R.id.quick_purchase_save:
                tv_save_quickpurchase.performClick();
                break;
            case R.id.quick_purchase_new:
                tv_save_new_quickpurchase.performClick();
                break;
            case R.id.quick_purchase_add:
                // The first read defaults to "false", so the confirmation shows until the user
                // ticks its checkbox; with "true" stored, the screen restarts empty right away.
                if (isPOLineItemAdded()) {
                    if (PreferenceConnector.readString(ctx, "quickPurchaseCreatePurchasePopup", "false").equalsIgnoreCase("false")) {
                        newPurchaseOrderCreate();
                    } else {
                        finish();
                        Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.quick_purchase_cancel:
                tv_cancel_quiclpurchase.performClick();
                break;
            case R.id.quick_purchase_fulfill_All:
                tv_fulfill_all_quickpurchase.performClick();
                break;
            case R.id.quick_purchase_receipts:
                tv_receipt_quickpurchase.performClick();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tax row swaps the totals bar for the editable discount and tax panel.
        if (v == table_row_taxes) {
            linar_layout_bottom_taxes.setVisibility(View.GONE);
            linar_layout_bottom_discount_taxes.setVisibility(View.VISIBLE);
        }

        if (v == tab_add_info) {
            ll_quick_purchase_order_info.setVisibility(View.VISIBLE);
            linearlayout_search.setVisibility(View.GONE);
            linar_layout_bottom_taxes.setVisibility(View.GONE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);

            tab_info.setSelected(false);
            tab_item.setSelected(false);
            tab_add_info.setSelected(true);

            // The keyboard is hidden when switching to the info tab so it does not cover the
            // panel.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Both vendor labels open the vendor picker under request code 7 with the current vendor.
        if (v == et_customer_qp || v == tv_order_info_customer_select) {
            Intent in = new Intent(QuickPurchaseActivity.this, Vendors.class);
            in.putExtra("vendorguid",vendorguid);
            in.putExtra("quickpurchase","quickpurchase");
            startActivityForResult(in, 7);
        }
        if (v == associated_contact) {
            // The contact picker needs a chosen vendor; with none set, or the all-zero GUID, a
            // message is shown instead.
            if (vendorguid != null && !vendorguid.equalsIgnoreCase("") && !vendorguid.equals("00000000-0000-0000-0000-000000000000")){
                Intent intent = new Intent(QuickPurchaseActivity.this, ManageVendorContacts.class);
                intent.putExtra("vendorguid",vendorguid);
                intent.putExtra("quickpurchaseCount","quickpurchaseCount");
                startActivityForResult(intent,8);
            }else{
                showDialogforTab(getString(R.string.po_vendor_contact_click_without_posave));
            }
        }

        if (v == tab_item) {
            // Hide the keyboard if a view has focus
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            ll_quick_purchase_order_info.setVisibility(View.GONE);
            linar_layout_bottom_taxes.setVisibility(View.VISIBLE);
            linearlayout_search.setVisibility(View.VISIBLE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);
            tab_info.setSelected(false);
            tab_item.setSelected(true);
            tab_add_info.setSelected(false);
        }
        // The delivery date opens from its text or its calendar icon; the time has its own icon.
        if (v == et_delivery_date_qp || v == im_calender_pickup_dilivery) {
            showDeliveyDatePicker();
        }
        if (v == im_calender_one_time_qp ) {
            showDeliveryTimePicker();
        }
        if (v == et_order_date || v == im_calender_orderDate) {
            showOrderDatePicker();
        }
        if (v == im_calender_time_qp ) {
            showOrderTimePicker();
        }
        if (v == btn_back_order) {
            tab_item.performClick();
        }
        // Cancelling the tax panel puts the last kept percentages back into the boxes without
        // saving.
        if (v == btn_cancel_taxes) {
            linar_layout_bottom_taxes.setVisibility(View.VISIBLE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);
            BusinessOrder businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
            resetTaxesToDeafult(businessOrder);
        }
        // Keeping the tax panel copies the typed percentages into the rate fields; they reach the
        // database on the next save, which reads the boxes.
        if (v == btn_save_taxes) {
            linar_layout_bottom_taxes.setVisibility(View.VISIBLE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);
            BusinessOrder businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
            saveTemporaryTax(businessOrder);
        }

        if (v == im_scanner) {
            // From API 23 the camera permission is requested at runtime; older versions go
            // straight to the scanner choice.
            if(Build.VERSION.SDK_INT >= 23){
                getPermissionForCamera();

            }else{
                try {

                    // Without the N5 service or platform the camera scanner opens under request
                    // code 1; with either, the user presses the dock scan button. An exception
                    // from the checks also opens the camera scanner.
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(QuickPurchaseActivity.this, "Please press dock scan button.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                        startActivityForResult(in, 1);
                    }
                } catch (Exception e) {
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);

                }
            }

        }

        if (v == tv_save_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase Save Event", "User clicked on Save Button", "Save");

                try {
                    ArrayList<RowData> arrayListRowDataForAllLineItemsForSalesOrder = new ArrayList<>();
                    // Only active, unfulfilled lines of the saved order are read; after the loop
                    // fulfilledQuantity holds the last line's QuantityFulfilled, and any exception
                    // is ignored.
                    arrayListRowDataForAllLineItemsForSalesOrder = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);
                    if (arrayListRowDataForAllLineItemsForSalesOrder != null && arrayListRowDataForAllLineItemsForSalesOrder.size() > 0) {
                        if (arrayListRowDataForAllLineItemsForSalesOrder != null && arrayListRowDataForAllLineItemsForSalesOrder.size() > 0) {
                            for (int i = 0; i < arrayListRowDataForAllLineItemsForSalesOrder.size(); i++) {

                                RowData rowDataForLineItemObj = arrayListRowDataForAllLineItemsForSalesOrder.get(i);
                                fulfilledQuantity = getFullQty(rowDataForLineItemObj);

                            }
                        }
                    }

                } catch (Exception e) {

                }
            // An order whose last unfulfilled line already has a fulfilled quantity saves without
            // checkValidation; for example "2.00" saves at once, while "0" or "" needs a valid
            // form.
            if (!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity!=null && !fulfilledQuantity.equals("")) {
                isSaveNewBtnClick = false;
                new AsyncTaskSaveClass().execute();
            } else {
                if (checkValidation()) {
                    isSaveNewBtnClick = false;
                    new AsyncTaskSaveClass().execute();
                }
            }
        }

        if (v == tv_save_new_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase New Event", "User clicked on New Button", "New");

            // New always validates first; after saving, the task restarts the screen empty.
            if (checkValidation()) {
                isSaveNewBtnClick = true;
                new AsyncTaskSaveClass().execute();
            }
        }

        if (v == tv_cancel_quiclpurchase){
            App.getInstance().trackEvent("QuickPurchase Cancel Event", "User clicked on Cancel Button", "Cancel");

            // Cancelling needs at least one line; the order's stored number and status are read to
            // decide what is allowed.
            if(arrayQuickItem!=null  && arrayQuickItem.size()>0) {
                ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);

                OrderValue = arrayListOrderValue.get(1);
                String OrderStatus = arrayListOrderValue.get(2);

                // Orders with status "5" cannot be cancelled; a new instance of this screen is
                // started on top.
                if (OrderStatus.equalsIgnoreCase("5")) {
                    Toast.makeText(ctx, getResources().getString(R.string.po_not_cancel), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                }else if(newPurchaseOrderGuid != null){
                    cancelPurchaseOrderPopUp();
                }else{
                    if(arrayQuickItem!=null && arrayQuickItem.size()>0){
                        Toast.makeText(ctx, getResources().getString(R.string.quick_sale_cancel_before_save), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
                    }
                }

            }else{
                Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
            }

        }

        if (v == tv_receipt_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase Receipt Event", "User clicked on Receipt Button", "Receipt");


            // Receipts need mode "1" and a network connection; otherwise a message is shown, and
            // when offline the screen restarts.
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(ctx).isConnected()) {

                    // On Wi-Fi the order only has to be saved; on a carrier connection a line item
                    // saved by this screen instance is also required.
                    if (commonMethods.isOnlineByWifi()) {
                        if (checkValidation()) {
                            if(newPurchaseOrderGuid !=null){
                                isSaveNewBtnClick = false;
                                String msg = "Would you like to?";
                                showDialogToOpenMailFeature(msg);
                            }else{
                                Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
                            }

                        }
                    }else{//For Wifi Or Mobile Data
                        if (commonMethods.isOnlineByCareerWifi()) {
                            if (checkValidation()) {
                                if(newPurchaseOrderGuid !=null && newPurchaseOrderLineItemGuid !=null){
                                    isSaveNewBtnClick = false;
                                    String msg = "Would you like to?";
                                    showDialogToOpenMailFeature(msg);
                                }else{
                                    Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
                                }
                            }
                        }else { // For Off line
                            // Neither Wi-Fi nor carrier data passes, so the screen restarts after
                            // the message.
                            Toast.makeText(ctx, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                            finish();
                            startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                        }
                    }
                } else {
                    Toast.makeText(ctx, getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
                    finish();
                    startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                }
            } else {
                Toast.makeText(ctx, getResources().getString(R.string.so_dispatch_close_offline), Toast.LENGTH_LONG).show();
            }
        }
        if (v == tv_fulfill_all_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase Fulfill All Event", "User clicked on Fulfill All Button", "Fulfill All");

            // productSku is the product last returned by the Products screen; its ProductType is
            // read here into productTypeValue.
            Cursor cur1 = DBAdapter.getAllRows("Product", "ProductNumber = " + DatabaseUtils.sqlEscapeString(String.valueOf(productSku)) + "  ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int j = 0; j < cur1.getCount(); j++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }
            if (cur1 != null) {
                cur1.close();
            }

            // Fulfill All only confirms here; the save and the fulfilment start from the dialog's
            // YES button.
            if (checkValidation()) {

                isFulfillAll = true;
                showDialogFulfillAll();

            }
        }
    }

    /**
     * Returns whether the sales order has at least one active line item.
     */
    private boolean isLineItemAvailable(String salesOrderGuid) {
        boolean result = false;
        // Looks in the SalesOrderLineItems table; one active row is enough for true.
        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
                "SalesOrderGUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(salesOrderGuid)) + " AND ActiveStatus = '1'");
        if (cur != null) {
            if (cur.getCount() > 0) {
                result = true;
            }
            cur.close();
        }
        return result;
    }

    // Builds the PDF of the given purchase order and writes it to the invoice path.
    public void generatePDF(String personName,String newPurchaseOrderGuid) {
        // The date stamp is the time the PDF is built, formatted in English as "MMM d, yyyy hh:mm
        // a", which uses a 12-hour clock with AM or PM.
        Date today = new Date();
        SimpleDateFormat simpDate;
        simpDate = new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.ENGLISH);
        String dateTime = simpDate.format(today);

        // Every value in the PDF comes from the stored order, not from the screen, so unsaved
        // edits do not appear in it.
        bo businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
        String buWithLocation = businessOrder.buname + ", " + businessOrder.location;
        String orderStat = orderStatus(businessOrder);
        String orderPriority = priorityCodes(businessOrder);

        // A missing last name becomes a single space, so the "Order By" cell never shows "null".
        if(businessOrder.lname==null || businessOrder.lname.equals("")){
            businessOrder.lname = " ";
        }

        String flname = businessOrder.fname+" "+businessOrder.lname;
        ArrayList<bol> arrayListBol = new ArrayList<>();
        if(businessOrder.bol!=null && businessOrder.bol.size() >0) {
            arrayListBol = businessOrder.bol;
        }

        Document document = new Document();
        try {
            // Each level of the user, organization, business unit and invoice folder chain is
            // created when missing, using the order's own orgid and buid.
            File dirUser = new File(CommonMethods.invoicePathNew+systemUserID+"/");
            if(!dirUser.exists()){
                dirUser.mkdirs();
            }
            File dirOrg = new File(CommonMethods.invoicePathNew+systemUserID+"/"+businessOrder.orgid+"/");
            if(!dirOrg.exists()){
                dirOrg.mkdirs();
            }
            File dirBu = new File(CommonMethods.invoicePathNew+systemUserID+"/"+businessOrder.orgid+"/"+businessOrder.buid+"/");
            if(!dirBu.exists()){
                dirBu.mkdirs();
            }
            File dirInvoice = new File(CommonMethods.invoicePathNew+systemUserID+"/"+businessOrder.orgid+"/"+businessOrder.buid+"/"+CommonMethods.invoiceFolder+"/");
            if(!dirInvoice.exists()){
                dirInvoice.mkdirs();
            }


            // The file goes into invoicePath from onCreate and is named from the order number; for
            // example odrno "PO12" gives businessorderPO12.pdf, and an existing file of that name
            // is overwritten.
            File outputFile = new File(invoicePath, "businessorder" + businessOrder.odrno + ".pdf");

            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputFile));

            document.open();
            writer.getDirectContent();

            initializeFonts();

            document.setPageSize(PageSize.A4);


            // The currency symbol bitmap is turned into a PNG image scaled to 25 percent and
            // reused inside every money heading.
            Bitmap bmp = commonMethods.getCurrencyImage();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image imageCurrency = Image.getInstance(stream.toByteArray());
            imageCurrency.scalePercent(25f);
            imageCurrency.setAlignment(Image.MIDDLE);

            // One full-width, borderless cell holds the date stamp aligned right.
            float[] columnWidthOrderDate = new float[]{1f};
            PdfPTable tableOrderDate = new PdfPTable(columnWidthOrderDate);
            tableOrderDate.setWidthPercentage(100);

            String strDate = "Date: " + dateTime;

            PdfPCell date = new PdfPCell();
            Paragraph dpara = new Paragraph();
            dpara.add(new Phrase(strDate, catFontNormal));
            dpara.setAlignment(Element.ALIGN_RIGHT);

            date.addElement(dpara);
            date.setHorizontalAlignment(Element.ALIGN_RIGHT);
            date.setBorder(0);
            tableOrderDate.addCell(date);
            tableOrderDate.completeRow();
            document.add(tableOrderDate);


            // Three columns in the ratio 2.5 : 1 : 0.5 hold the organization, a label and a value.
            float[] columnWidthOrderDetail1 = new float[]{2.5f, 1f, 0.5f};
            PdfPTable tableOrderDetail1 = new PdfPTable(columnWidthOrderDetail1);
            tableOrderDetail1.setWidthPercentage(100);

            PdfPCell cell2 = new PdfPCell();
            Paragraph para = new Paragraph();
            para.add(new Phrase(businessOrder.orgguid, catFont));
            para.setAlignment(Element.ALIGN_LEFT);
            cell2.addElement(para);
            cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell2.setBorder(0);
            tableOrderDetail1.addCell(cell2);

            PdfPCell cell21 = new PdfPCell();
            Paragraph para1 = new Paragraph();
            para1.add(new Phrase("Order Number", catFontNormal));
            para1.setAlignment(Element.ALIGN_LEFT);
            cell21.addElement(para1);
            cell21.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell21.setBorder(0);
            tableOrderDetail1.addCell(cell21);

            PdfPCell cell22 = new PdfPCell();
            Paragraph para2 = new Paragraph();
            para2.add(new Phrase(businessOrder.odrno, catFontNormal));
            para2.setAlignment(Element.ALIGN_RIGHT);
            cell22.addElement(para2);
            cell22.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell22.setBorder(0);
            tableOrderDetail1.addCell(cell22);
            tableOrderDetail1.completeRow();

            PdfPCell cell11 = new PdfPCell();
            Paragraph p1 = new Paragraph();
            p1.add(new Phrase(buWithLocation, catFontNormal));
            p1.setAlignment(Element.ALIGN_LEFT);
            cell11.addElement(p1);
            cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell11.setBorder(0);
            tableOrderDetail1.addCell(cell11);
            // Statuses "4" and "5" show "Total Payable" with the estimated amount; any other
            // status shows its status name.
            if (businessOrder.currstatusid.equalsIgnoreCase("4") || businessOrder.currstatusid.equalsIgnoreCase("5") ) {
                PdfPCell cell12 = new PdfPCell();
                Paragraph p11 = new Paragraph();
                p11.add(new Phrase("Total Payable(", catFontNormal));
                p11.add(new Chunk(imageCurrency, 0, 0));
                p11.add(new Phrase(")", catFontNormal));
                p11.setAlignment(Element.ALIGN_LEFT);
                cell12.addElement(p11);
                cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell12.setBorder(0);
                tableOrderDetail1.addCell(cell12);

                PdfPCell cell13 = new PdfPCell();
                Paragraph p12 = new Paragraph();
                p12.add(new Phrase(businessOrder.estimatedamount, catFontNormal));
                p12.setAlignment(Element.ALIGN_RIGHT);
                cell13.addElement(p12);
                cell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell13.setBorder(0);
                tableOrderDetail1.addCell(cell13);
                tableOrderDetail1.completeRow();
            } else {
                PdfPCell cell12 = new PdfPCell();
                Paragraph p11 = new Paragraph();
                p11.add(new Phrase("Status", catFontNormal));
                p11.setAlignment(Element.ALIGN_LEFT);
                cell12.addElement(p11);
                cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell12.setBorder(0);
                tableOrderDetail1.addCell(cell12);

                PdfPCell cell13 = new PdfPCell();
                Paragraph p12 = new Paragraph();
                p12.add(new Phrase(orderStat, catFontNormal));
                p12.setAlignment(Element.ALIGN_RIGHT);
                cell13.addElement(p12);
                cell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell13.setBorder(0);
                tableOrderDetail1.addCell(cell13);
                tableOrderDetail1.completeRow();
            }
            //blank space
            Paragraph pblank = new Paragraph();
            // Empty borderless cell spanning all three columns with a fixed height of 18, used as
            // vertical spacing.
            pblank.add(new Phrase(""));
            PdfPCell cell12 = new PdfPCell();
            cell12.addElement(pblank);
            cell12.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell12.setColspan(3);
            cell12.setFixedHeight(18);
            cell12.setBorder(0);
            tableOrderDetail1.addCell(cell12);
            tableOrderDetail1.completeRow();

            document.add(tableOrderDetail1);

            // Four columns: order by, priority, order date and expected delivery date, with grey
            // headings.
            float[] columnWidthOrderDetail = new float[]{2f, 1f, 2f,2f};
            PdfPTable tableOrderDetail = new PdfPTable(columnWidthOrderDetail);
            tableOrderDetail.setWidthPercentage(100);

            PdfPCell cell7 = new PdfPCell();
            Paragraph pby = new Paragraph();
            pby.add(new Phrase("Order By"));
            pby.setAlignment(Element.ALIGN_LEFT);
            cell7.addElement(pby);
            cell7.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell7.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell7);

            PdfPCell cell9 = new PdfPCell();
            Paragraph pby1 = new Paragraph();
            pby1.add(new Phrase("Priority"));
            pby1.setAlignment(Element.ALIGN_LEFT);
            cell9.addElement(pby1);
            cell9.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell9.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell9);

            PdfPCell cell13 = new PdfPCell();
            Paragraph pby2 = new Paragraph();
            pby2.add(new Phrase("Order Date"));
            pby2.setAlignment(Element.ALIGN_LEFT);
            cell13.addElement(pby2);
            cell13.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell13.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell13);

            PdfPCell cell15 = new PdfPCell();
            Paragraph pby3 = new Paragraph();
            pby3.add(new Phrase("Exp. Delivery Date"));
            pby3.setAlignment(Element.ALIGN_LEFT);
            cell15.addElement(pby3);
            cell15.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell15.setBackgroundColor(BaseColor.LIGHT_GRAY);
            tableOrderDetail.addCell(cell15);

            tableOrderDetail.completeRow();

            // column 1
            tableOrderDetail.addCell(flname);

            // column 2
            tableOrderDetail.addCell(orderPriority);

            // column 3
            tableOrderDetail.addCell(commonMethods.showDateTimeSpecificTimeZone(businessOrder.orderon));

            // column4
            tableOrderDetail.addCell(commonMethods.showDateTimeSpecificTimeZone(businessOrder.reqdelon));

            //blank space
            Paragraph p2blank = new Paragraph();
            // Spacer of height 18 spanning all four columns.
            p2blank.add(new Phrase(""));
            PdfPCell cell17 = new PdfPCell();
            cell17.addElement(p2blank);
            cell17.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell17.setColspan(4);
            cell17.setFixedHeight(18);
            cell17.setBorder(0);
            tableOrderDetail.addCell(cell17);
            tableOrderDetail.completeRow();

            document.add(tableOrderDetail);

            // Bill To and Ship To boxes with a narrow borderless gap column between them.
            float[] columnVendorShipOrderDetail = new float[]{2.3f, 0.4f, 2.3f};
            PdfPTable tableVendorShipOrderDetail = new PdfPTable(columnVendorShipOrderDetail);
            tableVendorShipOrderDetail.setWidthPercentage(100);

            PdfPCell cellOrderDetail1 = new PdfPCell();
            Paragraph blanks = new Paragraph();
            PdfPCell cellOrderDetail = new PdfPCell(new Phrase("Bill To:", catFontTen));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            cellOrderDetail = new PdfPCell(new Phrase(""));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellOrderDetail.setBorder(0);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            cellOrderDetail = new PdfPCell(new Phrase("Ship To:", catFontTen));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            tableVendorShipOrderDetail.completeRow();

            String vendoraddress = "";
            if(businessOrder.vendoraddress!=null) {
                vendoraddress = businessOrder.vendoraddress;
            }

            String billingAddress = "";
            if(businessOrder.bu_billaddressguid != null) {
                billingAddress = businessOrder.bu_billaddressguid;
            }

            // The bill-to box shows the business unit name followed by the bu_billaddressguid
            // text, or nothing when that is null.
            cellOrderDetail = new PdfPCell(new Phrase(businessOrder.buname+",\n"+billingAddress,  catFontNormalNine));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            String shippingAddress = "";
            if(businessOrder.bu_shipaddressguid != null) {
                shippingAddress = businessOrder.bu_shipaddressguid;
            }
            cellOrderDetail = new PdfPCell(new Phrase("" ));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellOrderDetail.setBorder(0);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);

            cellOrderDetail = new PdfPCell(new Phrase(businessOrder.buname+",\n"+shippingAddress,  catFontNormalNine));
            cellOrderDetail.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableVendorShipOrderDetail.addCell(cellOrderDetail);
            tableVendorShipOrderDetail.completeRow();

            //blank space
            cellOrderDetail1 = new PdfPCell();
            blanks.add(new Phrase(""));
            cellOrderDetail1.addElement(blanks);
            cellOrderDetail1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellOrderDetail1.setColspan(3);
            cellOrderDetail1.setFixedHeight(20);
            cellOrderDetail1.setBorder(0);
            tableVendorShipOrderDetail.addCell(cellOrderDetail1);
            tableVendorShipOrderDetail.completeRow();

            document.add(tableVendorShipOrderDetail);

            //Line Item List Table
            float[] columnWidths = new float[]{1.5f, 2f, 3f, 2f, 2f, 2f, 2f};
            // Seven columns for serial number, SKU, name, unit price, ordered, fulfilled and
            // total.
            PdfPTable table = new PdfPTable(columnWidths);
            table.setWidthPercentage(100);

            //blank space
            PdfPCell cell_list = new PdfPCell(new Phrase(""));
            // Borderless empty cell spanning six of the seven columns; completeRow fills the rest
            // of the row.
            cell_list.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_list.setColspan(6);
            cell_list.setBorder(0);
            table.addCell(cell_list);
            table.completeRow();

            PdfPCell cell_list1 = new PdfPCell();
            Paragraph sno = new Paragraph(new Phrase("S.No ",  catFontNormalNine));
            sno.setAlignment(Element.ALIGN_CENTER);
            cell_list1.addElement(sno);
            cell_list1.setFixedHeight(18f);
            cell_list1.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list1);


            PdfPCell cell_list2 = new PdfPCell();
            Paragraph sku = new Paragraph(new Phrase("SKU ",  catFontNormalNine));
            sku.setAlignment(Element.ALIGN_CENTER);
            cell_list2.addElement(sku);
            cell_list2.setFixedHeight(18f);
            cell_list2.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list2);


            PdfPCell cell_list3 = new PdfPCell();
            Paragraph item = new Paragraph(new Phrase("Item Name. ",  catFontNormalNine));
            item.setAlignment(Element.ALIGN_CENTER);
            cell_list3.addElement(item);
            cell_list3.setFixedHeight(18f);
            cell_list3.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list3);

            PdfPCell cell_list4 = new PdfPCell();
            Paragraph upp = new Paragraph(new Phrase("UPP(",  catFontNormalNine));
            upp.add(new Chunk(imageCurrency, 0, 0));
            upp.add(new Phrase(")",  catFontNormalNine));
            upp.setAlignment(Element.ALIGN_CENTER);
            cell_list4.addElement(upp);
            cell_list4.setFixedHeight(18f);
            cell_list4.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell_list4);

            PdfPCell cell_list5 = new PdfPCell();
            Paragraph qty = new Paragraph(new Phrase("Qty. Ordered ",  catFontNormalNine));
            qty.setAlignment(Element.ALIGN_CENTER);
            cell_list5.addElement(qty);
            cell_list5.setFixedHeight(18f);
            cell_list5.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list5);

            PdfPCell cell_list6 = new PdfPCell();
            Paragraph qtyFulfilled = new Paragraph(new Phrase("Qty. Fulfilled", catFontNormalNine));
            qtyFulfilled.setAlignment(Element.ALIGN_CENTER);
            cell_list6.addElement(qtyFulfilled);
            cell_list6.setFixedHeight(18f);
            cell_list6.setHorizontalAlignment(Element.ALIGN_BOTTOM);
            table.addCell(cell_list6);

            PdfPCell cell_list7 = new PdfPCell();
            Paragraph tot = new Paragraph(new Phrase("Total (", catFontNormalNine));
            tot.add(new Chunk(imageCurrency, 0, 0));
            tot.add(new Phrase(")",  catFontNormalNine));
            tot.setAlignment(Element.ALIGN_CENTER);
            cell_list7.addElement(tot);
            cell_list7.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell_list7.setFixedHeight(18f);
            table.addCell(cell_list7);

            table.completeRow();
            table.setHeaderRows(1);

            // One row per stored line item, numbered from 1; quantities carry the unit name, for
            // example " 5 Box".
            if (arrayListBol != null && arrayListBol.size() > 0) {
                for (int i = 0; i < arrayListBol.size(); i++) {
                    Paragraph p = new Paragraph();
                    p.add(new Phrase(String.valueOf(i + 1),  catFontNormalNine));
                    p.setAlignment(Element.ALIGN_CENTER);
                    PdfPCell cell_list8 = new PdfPCell();
                    cell_list8.addElement(p);
                    cell_list8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell_list8);

                    Paragraph p2 = new Paragraph();
                    p2.add(new Phrase(arrayListBol.get(i).productNumber, catFontNormalNine));
                    p2.setAlignment(Element.ALIGN_LEFT);
                    PdfPCell cell_list9 = new PdfPCell();
                    cell_list9.addElement(p2);
                    cell_list9.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list9);

                    Paragraph p3 = new Paragraph();
                    p3.add(new Phrase(arrayListBol.get(i).productName, catFontNormalNine));
                    p3.setAlignment(Element.ALIGN_LEFT);
                    PdfPCell cell_list10 = new PdfPCell();
                    cell_list10.addElement(p3);
                    cell_list10.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list10);

                    Paragraph p4 = new Paragraph();
                    p4.add(new Phrase(" " + arrayListBol.get(i).unitpurpriceonodr, catFontNormalNine));
                    p4.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list11 = new PdfPCell();
                    cell_list11.addElement(p4);
                    cell_list11.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list11);

                    Paragraph p5 = new Paragraph();
                    p5.add(new Phrase(" " + arrayListBol.get(i).qtyorder + " " + arrayListBol.get(i).unitName, catFontNormalNine));
                    p5.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list12 = new PdfPCell();
                    cell_list12.addElement(p5);
                    cell_list12.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list12);

                    Paragraph p6 = new Paragraph();
                    p6.add(new Phrase(" " + arrayListBol.get(i).qtyfulfill + " " + arrayListBol.get(i).unitName, catFontNormalNine));
                    p6.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list13 = new PdfPCell();
                    cell_list13.addElement(p6);
                    cell_list13.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list13);

                    Paragraph p7 = new Paragraph();
                    p7.add(new Phrase(" " + arrayListBol.get(i).totpurpriceonodr,  catFontNormalNine));
                    p7.setAlignment(Element.ALIGN_RIGHT);
                    PdfPCell cell_list14 = new PdfPCell();
                    cell_list14.addElement(p7);
                    cell_list14.setVerticalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell_list14);
                }

            }

            //blank space
            Paragraph blank1 = new Paragraph();
            // Spacer of height 20 spanning all seven columns after the last line item.
            blank1.add(new Phrase(""));
            PdfPCell cell_list8 = new PdfPCell();
            cell_list8.addElement(blank1);
            cell_list8.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_list8.setColspan(7);
            cell_list8.setFixedHeight(20);
            cell_list8.setBorder(0);
            table.addCell(cell_list8);
            table.completeRow();

            table.setFooterRows(1);
            document.add(table);

            // The note cell spans seven rows on the left while the right-hand columns hold the
            // totals, one per row.
            float[] columnWidth = new float[]{2.5f, 0.3f, 1f, 1.2f};
            PdfPTable table1 = new PdfPTable(columnWidth);
            table1.setWidthPercentage(100);
            String note = "";
            if (businessOrder.note != null) {
                note = businessOrder.note;
            } else {
                // Text used when the order has no note.
                note = "No specific order note has been provided for this order from your side";
            }
            PdfPCell cell_list9 = new PdfPCell(new Phrase("Order Note:\n\n" + note,  catFontNormalNine));
            cell_list9.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_list9.setRowspan(7);
            table1.addCell(cell_list9);

            PdfPCell cell_list10 = new PdfPCell(new Phrase(""));
            cell_list10.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell_list10.setBorder(0);
            table1.addCell(cell_list10);

            PdfPCell cell_list11 = new PdfPCell();
            Paragraph stot = new Paragraph(new Phrase("Sub Total(",  catFontNormalNine));
            stot.add(new Chunk(imageCurrency, 0, 0));
            stot.add(new Phrase(")",  catFontNormalNine));
            stot.setAlignment(Element.ALIGN_RIGHT);
            cell_list11.addElement(stot);
            cell_list11.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell_list11);


            Paragraph p = new Paragraph();
            p.add(new Phrase(businessOrder.totorderamt,  catFontNormalNine));
            p.setAlignment(Element.ALIGN_RIGHT);
            PdfPCell cell_list12 = new PdfPCell();
            cell_list12.addElement(p);
            cell_list12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table1.addCell(cell_list12);
            table1.completeRow();

            // Orders not in status "4" or "5" print zero discount and tax amounts and use
            // totfulfillamt as the order total.
            if (!businessOrder.currstatusid.equalsIgnoreCase("4") && !businessOrder.currstatusid.equalsIgnoreCase("5")) {
                PdfPCell cell_list13 = new PdfPCell(new Phrase(""));
                cell_list13.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list13.setBorder(0);
                table1.addCell(cell_list13);

                PdfPCell cell_list14 = new PdfPCell();
                Paragraph dis = new Paragraph(new Phrase("Discount[0.00]",  catFontNormalNine));
                dis.add(new Phrase("(",  catFontNormalNine));
                dis.add(new Chunk(imageCurrency, 0, 0));
                dis.add(new Phrase(")",  catFontNormalNine));
                dis.setAlignment(Element.ALIGN_RIGHT);
                cell_list14.addElement(dis);
                cell_list14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list14);

                Paragraph p2 = new Paragraph();
                p2.add(new Phrase( "0.00", catFontNormalNine));
                p2.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list15 = new PdfPCell();
                cell_list15.addElement(p2);
                cell_list15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list15);
                table1.completeRow();

                PdfPCell cell_list16 = new PdfPCell(new Phrase(""));
                cell_list16.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list16.setBorder(0);
                table1.addCell(cell_list16);
                PdfPCell cell_list17 = new PdfPCell();
                Paragraph stx = new Paragraph(new Phrase("Sales Tax[0.00]",  catFontNormalNine));
                stx.add(new Phrase("(",  catFontNormalNine));
                stx.add(new Chunk(imageCurrency, 0, 0));
                stx.add(new Phrase(")",  catFontNormalNine));
                stx.setAlignment(Element.ALIGN_RIGHT);
                cell_list17.addElement(stx);
                cell_list17.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list17);

                Paragraph p3 = new Paragraph();
                p3.add(new Phrase( "0.00",  catFontNormalNine));
                p3.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list18 = new PdfPCell();
                cell_list18.addElement(p3);
                cell_list18.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list18);
                table1.completeRow();

                PdfPCell cell_list19 = new PdfPCell(new Phrase(""));
                cell_list19.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list19.setBorder(0);
                table1.addCell(cell_list19);
                PdfPCell cell_list20 = new PdfPCell();
                Paragraph sertx = new Paragraph(new Phrase("Service Tax[0.00]",  catFontNormalNine));
                sertx.add(new Phrase("(",  catFontNormalNine));
                sertx.add(new Chunk(imageCurrency, 0, 0));
                sertx.add(new Phrase(")",  catFontNormalNine));
                sertx.setAlignment(Element.ALIGN_RIGHT);
                cell_list20.addElement(sertx);
                cell_list20.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list20);

                Paragraph p4 = new Paragraph();
                p4.add(new Phrase("0.00",  catFontNormalNine));
                p4.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list21 = new PdfPCell();
                cell_list21.addElement(p4);
                cell_list21.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list21);
                table1.completeRow();

                PdfPCell cell_list22 = new PdfPCell(new Phrase(""));
                cell_list22.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list22.setBorder(0);
                table1.addCell(cell_list22);

                PdfPCell cell_list23 = new PdfPCell();
                Paragraph othtx = new Paragraph(new Phrase("Other Tax[0.00]",  catFontNormalNine));
                othtx.add(new Phrase("(",  catFontNormalNine));
                othtx.add(new Chunk(imageCurrency, 0, 0));
                othtx.add(new Phrase(")", catFontNormalNine));
                othtx.setAlignment(Element.ALIGN_RIGHT);
                cell_list23.addElement(othtx);
                cell_list23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list23);

                Paragraph p5 = new Paragraph();
                p5.add(new Phrase("0.00",  catFontNormalNine));
                p5.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list24 = new PdfPCell();
                cell_list24.addElement(p5);
                cell_list24.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list24);
                table1.completeRow();

                PdfPCell cell_list25 = new PdfPCell(new Phrase(""));
                cell_list25.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list25.setBorder(0);
                table1.addCell(cell_list25);

                PdfPCell cell_list26 = new PdfPCell();
                Paragraph ship = new Paragraph(new Phrase("Shipping(",  catFontNormalNine));
                ship.add(new Chunk(imageCurrency, 0, 0));
                ship.add(new Phrase(")", catFontNormalNine));
                ship.setAlignment(Element.ALIGN_RIGHT);
                cell_list26.addElement(ship);
                cell_list26.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list26);
                // In this branch the stored fee is never printed: the text is "0.0" without a fee
                // and "0.00" with one.
                String shipping = "0.0";
                if(businessOrder.totdelfee != null && !businessOrder.totdelfee.equalsIgnoreCase("")) {
                    shipping = "0.00";
                }
                Paragraph p6 = new Paragraph();
                p6.add(new Phrase(shipping,  catFontNormalNine));
                p6.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list27 = new PdfPCell();
                cell_list27.addElement(p6);
                cell_list27.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list27);
                table1.completeRow();

                PdfPCell cell_list28 = new PdfPCell(new Phrase(""));
                cell_list28.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list28.setBorder(0);
                table1.addCell(cell_list28);

                PdfPCell cell_list29 = new PdfPCell();
                Paragraph ototal = new Paragraph(new Phrase("Order Total(",  catFontNormalNine));
                ototal.add(new Chunk(imageCurrency, 0, 0));
                ototal.add(new Phrase(")",  catFontNormalNine));
                ototal.setAlignment(Element.ALIGN_RIGHT);
                cell_list29.addElement(ototal);
                cell_list29.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list29);

                Paragraph p7 = new Paragraph();
                p7.add(new Phrase(businessOrder.totfulfillamt,  catFontNormalNine));
                p7.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list30 = new PdfPCell();
                cell_list30.addElement(p7);
                cell_list30.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list30);
                table1.completeRow();

            } else {
                PdfPCell cell_list13 = new PdfPCell(new Phrase(""));
                cell_list13.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list13.setBorder(0);
                table1.addCell(cell_list13);

                PdfPCell cell_list14 = new PdfPCell();
                Paragraph dis = new Paragraph(new Phrase("Discount[",  catFontNormalNine));
                dis.add(new Phrase(businessOrder.totdisper,  catFontNormalNine));
                dis.add(new Phrase(" %]",  catFontNormalNine));
                dis.add(new Phrase("(",  catFontNormalNine));
                dis.add(new Chunk(imageCurrency, 0, 0));
                dis.add(new Phrase(")",  catFontNormalNine));
                dis.setAlignment(Element.ALIGN_RIGHT);
                cell_list14.addElement(dis);
                cell_list14.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list14);

                Paragraph p2 = new Paragraph();
                p2.add(new Phrase(businessOrder.totdisamt,  catFontNormalNine));
                p2.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list15 = new PdfPCell();
                cell_list15.addElement(p2);
                cell_list15.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list15);
                table1.completeRow();

                PdfPCell cell_list16 = new PdfPCell(new Phrase(""));
                cell_list16.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list16.setBorder(0);
                table1.addCell(cell_list16);

                PdfPCell cell_list17 = new PdfPCell();
                Paragraph stx = new Paragraph(new Phrase("Sales Tax[", catFontNormalNine));
                stx.add(new Phrase(businessOrder.totsaltxper, catFontNormalNine));
                stx.add(new Phrase(" %]",  catFontNormalNine));
                stx.add(new Phrase("(",  catFontNormalNine));
                stx.add(new Chunk(imageCurrency, 0, 0));
                stx.add(new Phrase(")",  catFontNormalNine));
                stx.setAlignment(Element.ALIGN_RIGHT);
                cell_list17.addElement(stx);
                cell_list17.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list17);

                Paragraph p3 = new Paragraph();
                p3.add(new Phrase(businessOrder.totsaltx,  catFontNormalNine));
                p3.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list18 = new PdfPCell();
                cell_list18.addElement(p3);
                cell_list18.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list18);
                table1.completeRow();

                PdfPCell cell_list19 = new PdfPCell(new Phrase(""));
                cell_list19.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list19.setBorder(0);
                table1.addCell(cell_list19);
                PdfPCell cell_list20 = new PdfPCell();
                Paragraph sertx = new Paragraph(new Phrase("Service Tax[",  catFontNormalNine));
                sertx.add(new Phrase(businessOrder.totservicetaxper,  catFontNormalNine));
                sertx.add(new Phrase(" %]",  catFontNormalNine));
                sertx.add(new Phrase("(",  catFontNormalNine));
                sertx.add(new Chunk(imageCurrency, 0, 0));
                sertx.add(new Phrase(")",  catFontNormalNine));
                sertx.setAlignment(Element.ALIGN_RIGHT);
                cell_list20.addElement(sertx);
                cell_list20.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list20);

                Paragraph p4 = new Paragraph();
                p4.add(new Phrase(businessOrder.totservicetax,  catFontNormalNine));
                p4.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list21 = new PdfPCell();
                cell_list21.addElement(p4);
                cell_list21.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list21);
                table1.completeRow();

                PdfPCell cell_list22 = new PdfPCell(new Phrase(""));
                cell_list22.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list22.setBorder(0);
                table1.addCell(cell_list22);

                PdfPCell cell_list23 = new PdfPCell();
                Paragraph othtx = new Paragraph(new Phrase("Other Tax[",  catFontNormalNine));
                othtx.add(new Phrase(businessOrder.othtaxper,  catFontNormalNine));
                othtx.add(new Phrase(" %]",  catFontNormalNine));
                othtx.add(new Phrase("(",  catFontNormalNine));
                othtx.add(new Chunk(imageCurrency, 0, 0));
                othtx.add(new Phrase(")",  catFontNormalNine));
                othtx.setAlignment(Element.ALIGN_RIGHT);
                cell_list23.addElement(othtx);
                cell_list23.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list23);

                Paragraph p5 = new Paragraph();
                p5.add(new Phrase( businessOrder.othtax,  catFontNormalNine));
                p5.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list24 = new PdfPCell();
                cell_list24.addElement(p5);
                cell_list24.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list24);
                table1.completeRow();

                PdfPCell cell_list25 = new PdfPCell(new Phrase(""));
                cell_list25.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list25.setBorder(0);
                table1.addCell(cell_list25);

                PdfPCell cell_list26 = new PdfPCell();
                Paragraph ship = new Paragraph(new Phrase("Shipping(",  catFontNormalNine));
                ship.add(new Chunk(imageCurrency, 0, 0));
                ship.add(new Phrase(")",  catFontNormalNine));
                ship.setAlignment(Element.ALIGN_RIGHT);
                cell_list26.addElement(ship);
                cell_list26.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list26);

                // Fulfilled and partially fulfilled orders print the stored delivery fee, or "0.0"
                // when it is missing or empty.
                String shipping = "0.0";
                if(businessOrder.totdelfee != null && !businessOrder.totdelfee.equalsIgnoreCase("")) {
                    shipping = businessOrder.totdelfee;
                }

                Paragraph p6 = new Paragraph();
                p6.add(new Phrase(shipping,  catFontNormalNine));
                p6.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list27 = new PdfPCell();
                cell_list27.addElement(p6);
                cell_list27.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list27);
                table1.completeRow();

                PdfPCell cell_list28 = new PdfPCell(new Phrase(""));
                cell_list28.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_list28.setBorder(0);
                table1.addCell(cell_list28);

                PdfPCell cell_list29 = new PdfPCell();
                Paragraph ototal = new Paragraph(new Phrase("Order Total(",  catFontNormalNine));
                ototal.add(new Chunk(imageCurrency, 0, 0));
                ototal.add(new Phrase(")",  catFontNormalNine));
                ototal.setAlignment(Element.ALIGN_RIGHT);
                cell_list29.addElement(ototal);
                cell_list29.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list29);

                Paragraph p7 = new Paragraph();
                p7.add(new Phrase(businessOrder.estimatedamount,  catFontNormalNine));
                p7.setAlignment(Element.ALIGN_RIGHT);
                PdfPCell cell_list30 = new PdfPCell();
                cell_list30.addElement(p7);
                cell_list30.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell_list30);
                table1.completeRow();
            }

            table1.setFooterRows(2);
            document.add(table1);
            table1.setSplitLate(false);


            // The closing line passed in by the caller is printed below the totals.
            Paragraph paragraph1 = new Paragraph();
            paragraph1.add(new Paragraph(personName, catFont));
            document.add(paragraph1);
            document.newPage();

            document.close();
        } catch (Exception e) {

            // Any failure is only printed; callers get no sign that the PDF was not written.
            e.printStackTrace();
        }

    }

    /**
     * Only statuses "1", "2", "3" and "6" have names here; any other value gives "".
     */
    private String orderStatus(bo businessOrder) {
        String orderStatus = "";
        if (businessOrder.currstatusid.equalsIgnoreCase("1")) {
            orderStatus = "New Order";
        } else if (businessOrder.currstatusid.equalsIgnoreCase("2")) {
            orderStatus = "Review";
        } else if (businessOrder.currstatusid.equalsIgnoreCase("3")) {
            orderStatus = "Sent to Vendor";
        } else if (businessOrder.currstatusid.equalsIgnoreCase("6")) {
            orderStatus = "Cancelled";
        }
        return orderStatus;
    }

    /**
     * Priority codes "1" to "4" map to Low, Medium, High and Immediate; any other code gives "".
     */
    private String priorityCodes(bo businessOrder) {
        String orderpriority = "";
        if (businessOrder.priocode.equalsIgnoreCase("1")) {
            orderpriority = "Low";
        } else if (businessOrder.priocode.equalsIgnoreCase("2")) {
            orderpriority = "Medium";
        } else if (businessOrder.priocode.equalsIgnoreCase("3")) {
            orderpriority = "High";
        } else if (businessOrder.priocode.equalsIgnoreCase("4")) {
            orderpriority = "Immediate";
        }
        return orderpriority;
    }

    /**
     * Builds the Helvetica bold base font; both possible exceptions are only printed.
     */
    private void initializeFonts() {
        try {
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Saved orders with status "5" cannot be deleted. Device-only orders are deleted locally after
     * confirmation, other orders get the device and server option, and unsaved lines are simply
     * dropped.
     */
    private void deletePurchaseOrder() {
        if (newPurchaseOrderGuid != null && !newPurchaseOrderGuid.equalsIgnoreCase("")) {
            ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
            OrderValue = arrayListOrderValue.get(1);
            String OrderStatus = arrayListOrderValue.get(2);
            String currentStatusId = commonMethods.getCurrentStatusId(businessOrderGUIDFromOrder);
            //OrderStatus : 5 =cannot be deleted order
            if (OrderStatus.equalsIgnoreCase("5") || currentStatusId.equalsIgnoreCase("5")) {
                //Toast Message
                Toast.makeText(ctx, getResources().getString(R.string.po_not_delete), Toast.LENGTH_LONG).show();
                // After the message a new instance of this screen is started on top.
                startActivity(new Intent(ctx, QuickPurchaseActivity.class));
            } else {
                // Looks for the active order with SyncStatus "0", meaning it has local changes.
                Cursor curdown = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID" + "= " + "'" + newPurchaseOrderGuid + "'" + " AND "
                        + "SyncStatus" + "=" + "'" + "0" + "'" + " AND " + "ActiveStatus" + " = '1' ");
                if (curdown != null && curdown.getCount() > 0) {
                    // A DownloadOn or UploadedOn value means the server knows the order, so the
                    // server delete options are shown.
                    if ((curdown.getString(curdown.getColumnIndex("DownloadOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase(""))
                            || (curdown.getString(curdown.getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase(""))) {
                        deleteOptionsShow();
                    } else {
                        // No server record, so only a device delete is offered.
                        curdown.close();
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("Delete Purchase Order From ");
                        alertDialogBuilder.setView(layout);
                        alertDialogBuilder.setCancelable(false).setPositiveButton("Device", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The PDF goes first: deletePDFFromLocal finds the file name
                                // through the active order row, which deletefromDevice then
                                // deactivates.
                                deletePDFFromLocal();
                                deletefromDevice();
                                finish();
                                startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } else {
                    // Orders with no unsynced active row also get the device and server options.
                    deleteOptionsShow();
                }
            }
        } else {
            // An unsaved order has nothing stored; with lines present the user confirms dropping
            // them.
            if(isPOLineItemAdded()){
                deleteBeforesavingPopUp();
            }
        }
    }

    /**
     * Nothing is in the database yet, so Proceed only restarts the screen empty and the in-memory
     * lines are lost.
     */
    private void deleteBeforesavingPopUp() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setText(getResources().getString(R.string.gois));
        message.setText(getResources().getString(R.string.quicksale_delete_order));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
                Intent i = new Intent(ctx, QuickPurchaseActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private String BusinessOrderLineItemUserTransGuid() {
        String businessOrderLineItemUserTransGUID = "";
        Cursor cur_BusinessOrderLineItemUserTransGUID = DBAdapter.query("SELECT "
                + "BusinessOrderLineItemUserTransGUID" +
                " FROM " + "BusinessOrderLineItems", null);

        if (cur_BusinessOrderLineItemUserTransGUID != null && !cur_BusinessOrderLineItemUserTransGUID.equals("")) {
            businessOrderLineItemUserTransGUID = cur_BusinessOrderLineItemUserTransGUID.getString(cur_BusinessOrderLineItemUserTransGUID.getColumnIndex("BusinessOrderLineItemUserTransGUID"));
        }
        if (cur_BusinessOrderLineItemUserTransGUID != null) {
            cur_BusinessOrderLineItemUserTransGUID.close();
        }
        return businessOrderLineItemUserTransGUID;
    }

    /**
     * Soft delete: the order, its lines, their transaction rows and, with a vendor set, its
     * contact map rows all get ActiveStatus 0 instead of being removed.
     */
    private void deletefromDevice() {
        ContentValues cv = new ContentValues();
        cv.put("ActiveStatus", "0");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + "= " + "'" + newPurchaseOrderGuid + "'");
        // getOrderLineItemGUID returns two lists: index 0 holds line item GUIDs and index 1 holds
        // their transaction row GUIDs.
        ArrayList<ArrayList<String>> arrayListAllValues = commonMethods.getOrderLineItemGUID(newPurchaseOrderGuid);
        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);

        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItems",
                        cv, "BusinessOrderLineItemGUID" + "= " + "'" + arrayListLineItemGUID.get(i) + "'");
            }
        }

        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemTransGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans",
                        cv, "BusinessOrderLineItemUserTransGUID" + "= " + "'" + arrayListLineItemTransGUID.get(i) + "'");
            }
        }
        // The order's vendor contact map is only touched when a vendor GUID is set.
        if (vendorguid != null && !vendorguid.equalsIgnoreCase("")) {
            DBAdapter.updateAllRow("BusinessOrderVendorContactMap",
                    cv, "BusinessOrderGUID = ?", new String[] {newPurchaseOrderGuid});
        }
    }

    /**
     * Only "Device & Server" and "Cancel" are offered. The server path needs mode "1" and a Wi-Fi
     * or carrier connection and runs the deleteOrder task.
     */
    private void deleteOptionsShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("Delete Purchase Order From ");
        builder.setView(layout);
        builder.setCancelable(false).setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (mode.equalsIgnoreCase("1")) {
                    NetInfo ni = new NetInfo(ctx);

                    if (ni.isConnected() == true) {
                        if (commonMethods.isOnlineByWifi()) {
                            new deleteOrder().execute();
                        } else {
                            if (commonMethods.isOnlineByCareerWifi()) {
                                new deleteOrder().execute();
                            } else {
                                Toast.makeText(ctx, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                finish();
                                startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                            }
                        }
                    } else {
                        Toast.makeText(ctx, getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
                        finish();
                        startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                    }
                } else {
                    // Outside mode "1" nothing is deleted; the screen restarts with a message.
                    finish();
                    Toast.makeText(ctx, getResources().getString(R.string.sync_data_delete), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create();
        builder.show();
    }

    /**
     * Same soft delete as deletefromDevice, run by deleteOrder after the server answered with a
     * code other than "333".
     */
    private void deleteDeviceServer() {
        ContentValues cv = new ContentValues();
        cv.put("ActiveStatus", "0");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + "= " + "'" + newPurchaseOrderGuid + "'");
        ArrayList<ArrayList<String>> arrayListAllValues = commonMethods.getOrderLineItemGUID(newPurchaseOrderGuid);
        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);

        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItems",
                        cv, "BusinessOrderLineItemGUID" + "= " + "'" + arrayListLineItemGUID.get(i) + "'");
            }

        }

        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemTransGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans",
                        cv, "BusinessOrderLineItemUserTransGUID" + "= " + "'" + arrayListLineItemTransGUID.get(i) + "'");
            }
        }

        if (vendorguid != null && !vendorguid.equalsIgnoreCase("")) {
            DBAdapter.updateAllRow("BusinessOrderVendorContactMap",
                    cv, "BusinessOrderGUID" + "= " + "'" + newPurchaseOrderGuid + "'");
        }
    }

    private void updateBusinessOrdeForDelete(String businessOrderGUIDFromLineItem, String businessOrderLineItemGUID) {

        // total order amount
        String totalOrderAmount = getTotalOrderAmountByBussinessOrderGUIDForDelete(businessOrderGUIDFromLineItem, businessOrderLineItemGUID);

        String totalOrderAmount1 = commonMethods.withoutDecimalFormator(totalOrderAmount);
        Log.i("OrderInfo", "totalOrderAmount##########" + totalOrderAmount1);

        ContentValues cv = new ContentValues();
        cv.put("TotalOrderAmount", totalOrderAmount1);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + " = " + "'" + businessOrderGUIDFromLineItem + "'");

    }

    private String getTotalOrderAmountByBussinessOrderGUIDForDelete(String businessOrderGUID, String businessOrderLineItemGUID) {
        String totalOrderAmount = "";
        Cursor cursor = DBAdapter.query("Select SUM( " + "TotalPurchasePriceOnOrder" + " ) As " +
                "TotalPurchasePriceOnOrder" + "  FROM " + "BusinessOrderLineItems" + " where " +
                "BusinessOrderGUID" + " = " + "'" + businessOrderGUID + "'" + " AND " +
                "BusinessOrderLineItemGUID" + " <> " + "'" + businessOrderLineItemGUID + "'" + " and " +
                "ActiveStatus" + " = 1 ", null);
        if (cursor != null && cursor.getCount() > 0) {
            totalOrderAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder"));
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Log.d("method", " Methods: " + totalOrderAmount);
        return totalOrderAmount;

    }

    /**
     * True when at least one line exists; otherwise it shows the no-line-item message and returns
     * false.
     */
    private boolean isPOLineItemAdded() {
        boolean isValid = false;
        if (arrayQuickItem != null && arrayQuickItem.size() > 0) {
            isValid = true;
        } else {
            Toast.makeText(ctx, getResources().getString(R.string.quick_purchase_save_without_lineitem), Toast.LENGTH_LONG).show();
        }

        return isValid;
    }

    /**
     * Ticking the checkbox stores "true", so the menu's add action restarts the screen without
     * asking next time; unticking stores "false" and keeps the dialog. The box starts ticked when
     * nothing is stored.
     */
    private void newPurchaseOrderCreate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view_quicksale_plusicon, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.cb_selcet);

        title.setText("GOIS");
        message.setText(getResources().getString(R.string.quick_sale_plucicon_msg));

        builder.setView(layout);
        if ((PreferenceConnector.readString(ctx, "quickPurchaseCreatePurchasePopup", "true")).equalsIgnoreCase("true")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        builder.setCancelable(true).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (checkBox.isChecked()) {
                    PreferenceConnector.writeString(ctx, "quickPurchaseCreatePurchasePopup", "true");
                } else {
                    PreferenceConnector.writeString(ctx, "quickPurchaseCreatePurchasePopup", "false");
                }
                finish();
                Intent i = new Intent(ctx, QuickPurchaseActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }).create();
        builder.show();

    }

    /**
     * Proceed sets both flags and saves. The task calls cancelOrder after saving, and because
     * onPostExecute checks isSaveNewBtnClick first, the screen restarts as after New.
     */
    private void cancelPurchaseOrderPopUp() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setText(getResources().getString(R.string.gois));
        message.setText(getResources().getString(R.string.quicksale_cancel_order));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                isSaveNewBtnClick = true;
                isCancelBtnClick = true;
                new AsyncTaskSaveClass().execute();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * A new picker fragment is shown each time, with deliveyDate as the callback.
     */
    private void showDeliveyDatePicker() {
        fm = getSupportFragmentManager();
        QuickSaleDatePickerFragment qspa = new QuickSaleDatePickerFragment();
        qspa.setCallBack(deliveyDate);
        qspa.show(fm, "DeliveyDatePicker");
    }

    private void showDeliveryTimePicker() {
        fm = getSupportFragmentManager();
        QuickPurchaseTimePickerFragment tp = new QuickPurchaseTimePickerFragment();
        tp.setCallBack(deliveryTime);
        tp.show(fm, "DeliveryTimePicker");

    }

    /**
     * The order date picker reuses the tag "DeliveyDatePicker"; only the callback differs from the
     * delivery picker.
     */
    private void showOrderDatePicker() {
        fm = getSupportFragmentManager();
        QuickSaleDatePickerFragment qspa = new QuickSaleDatePickerFragment();
        qspa.setCallBack(orderDate);
        qspa.show(fm, "DeliveyDatePicker");
    }

    /**
     * The order time picker reuses the tag "DeliveryTimePicker"; its callback is orderTime.
     */
    public void showOrderTimePicker() {
        fm = getSupportFragmentManager();
        QuickPurchaseTimePickerFragment tpq = new QuickPurchaseTimePickerFragment();
        tpq.setCallBack(orderTime);
        tpq.show(fm, "DeliveryTimePicker");
    }

    /**
     * Builds "yyyy-MM-dd " plus the current time; monthOfYear is zero-based, so month index 2
     * becomes "03" and day 5 becomes "05".
     */
    public String updateOrderDate(int year, int monthOfYear, int dayOfMonth) {
        String time = commonMethods.gettime();
        String formattedMonth = "";
        String formattedDayOfMonth = "";
        int mon = monthOfYear + 1;
        if (mon < 10) {
            formattedMonth = "0" + mon;
        } else if (mon >= 10) {
            formattedMonth = "" + mon;
        }

        if (dayOfMonth < 10) {
            formattedDayOfMonth = "0" + dayOfMonth;
        } else if (dayOfMonth >= 10) {
            formattedDayOfMonth = "" + dayOfMonth;
        }
        orderDateTime = year + "-" + formattedMonth + "-" + formattedDayOfMonth + " " + time;
        // The text is shown through dateTimeToUTC; saveDateTimeUTC reverses it when the order is
        // saved.
        et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

        // Changing the order date clears the delivery date, so checkValidation blocks the save
        // until a new delivery date is picked.
        et_delivery_date_qp.setText("");
        return orderDateTime;
    }

    /**
     * Example: hour 9 and minute 5 give "09:05:00", which replaces everything after the first
     * space of orderDateTime.
     */
    public String updateOrderTime(int hourOfDay, int minute) {
        String hd = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hd = "0" + hd;
        }
        String min = String.valueOf(minute);
        if (minute < 10) {
            min = "0" + min;
        }
        updateOrderTime1 = hd + ":" + min + ":00";
        // orderDateTime must already hold a space, which LoadAddInfoAsyncTask or
        // setReordsPurchaseToUI provide; otherwise indexOf returns -1 and substring throws.
        orderDateTime = orderDateTime.substring(0, orderDateTime.indexOf(" ")) + " " + updateOrderTime1;

        et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));
        return updateOrderTime1;
    }
    /******************
     *
     *
     * RequestDeliveryOn Date update
     */
    private String updateDeliveryDate( int year, int monthOfYear, int dayOfMonth) {
        // Same date building as updateOrderDate, with the current time of day appended.
        String time = commonMethods.gettime();
        String formattedMonth = ""  ,formattedDayOfMonth = "" ;
        int  mon = monthOfYear + 1;
        if (mon < 10) {
            formattedMonth = "0" + mon;
        } else if (mon >= 10) {
            formattedMonth = "" + mon;
        }
        if (dayOfMonth < 10) {
            formattedDayOfMonth = "0" + dayOfMonth;
        } else if (dayOfMonth >= 10) {
            formattedDayOfMonth = "" + dayOfMonth;
        }

        deliveryDateTime= year +"-"+ formattedMonth + "-" +  formattedDayOfMonth+" "+ time;
        String s = year +"-"+ formattedMonth + "-" +  formattedDayOfMonth;

        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date dDate = sdf.parse(deliveryDateTime);
            // The order date is read back from its displayed text through saveDateTimeUTC, so both
            // values are compared in the same "yyyy-MM-dd HH:mm:ss" form.
            Date sDate = sdf.parse(commonMethods.saveDateTimeUTC(et_order_date.getText().toString()));
            // A delivery earlier than the order is refused and the field cleared; an equal time is
            // accepted.
            if(dDate.before(sDate))
            {
                et_delivery_date_qp.setText("");
                Toast.makeText(ctx, "Requested Delivery Date should be greater than Ordered Date.",
                        Toast.LENGTH_SHORT).show();
            } else {
                et_delivery_date_qp.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(deliveryDateTime));
            }
        }
        catch (Exception e)
        {
            // A parse failure is only printed and the delivery field keeps its previous text.
            e.printStackTrace();
        }

        return deliveryDateTime;

    }
    /***************************
     *
     *
     * Update RequestDeliveryOn DateTime
     */
    public String updateDeliveryTime( int hourOfDay, int minute) {
        // Writes updateOrderTime1 too, so it then holds the delivery time rather than the order
        // time.
        String hd = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hd = "0" + hd;
        }

        String min = String.valueOf(minute);
        if (minute < 10) {
            min = "0" + min;
        }

        updateOrderTime1 = hd + ":" + min + ":" + "00";

        // deliveryDateTime must already hold a date part with a space, or substring throws.
        deliveryDateTime = deliveryDateTime.substring(0, deliveryDateTime.indexOf(" ")) + " " +
                updateOrderTime1;

        // The new value is shown first and then checked against the order date; an earlier time
        // clears it again.
        et_delivery_date_qp.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(deliveryDateTime));

        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date dDate = sdf.parse(deliveryDateTime);
            Date sDate = sdf.parse(commonMethods.saveDateTimeUTC(et_order_date.getText().toString()));
            if(dDate.before(sDate))
            {
                et_delivery_date_qp.setText("");
                Toast.makeText(ctx, "Requested Delivery Date should be greater than Ordered Date.",
                        Toast.LENGTH_SHORT).show();
            } else {
                et_delivery_date_qp.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(deliveryDateTime));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return updateOrderTime1;
    }
    /**
     * Show Popup Alert Dialog
     */
    private void showDialogforTab(String msg) {
        // Plain message dialog whose only button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create();

        builder.show();
    }
    /**
     * Called by the adapter when the line items change
     * @param items . updated array
     * @param position. updated one position
     * @return always null
     */
    @Override
    public ArrayList<QuickPurchaseItem> onDataChanged(ArrayList<QuickPurchaseItem> items, int position) {
        // The adapter passes its full list after every edit; the subtotal is rebuilt from all line
        // totals.
        Log.e("Quic Purchase item " , "" +items);
        Log.e("Quic Purchase position " , "" +position);
        // Example: line totals "30.00" and "12.50" give "42.50" through the decimal string helper.
        String totalPay = "0";
        for (int i = 0 ;i<items.size();i++)
        {
            totalPay = commonMethods.addDecimal(totalPay, items.get(i).getTotalPurchasePrice());
        }

        tv_subtotal_value.setText(commonMethods.priceDecimalFormator(totalPay));
        if (totalPay != null)
        {
            // The new subtotal becomes the base for later tax calculations.
            total_Amt = totalPay;
        }
        // Only fulfilled or partially fulfilled orders recompute tax and payable totals here;
        // other orders keep their zeroed totals.
        if (currOrderStatusId.equalsIgnoreCase("4") || currOrderStatusId.equalsIgnoreCase("5") ) {
            taxAmountCalculationUpdate();
        }
        // Copies the changed item into arrayQuickItem when the position exists there.
        if (arrayQuickItem.size()>position)
        {
            arrayQuickItem.set(position, items.get(position));
        }
        // The return value is always null.
        return null;
    }
    /****
     *
     * Sets the stored tax percentages into the tax Edittext boxes
     */
    private void taxPercentageDefaultSetToEdittext(){

        // Rate fields that are still null leave their box as it is.
        if(overAllDis_per != null){
            et_overall_disc_per.setText(overAllDis_per);	}
        if(salesT_per != null){
            et_purchase_tax_per.setText(salesT_per);}
        if(serviceT_per != null){
            et_service_tax_per.setText(serviceT_per);}
        if(otherT_per != null){
            et_other_tax_per.setText(otherT_per);}
    }

    /**
     * Joins first, middle and last name with single spaces, using "" for missing parts, so a
     * missing middle name gives "Ann  Lee" with two spaces. It returns null when no user row is
     * found.
     */
    private String getUserName() {
        String UserName = null;
        String fName = "" , mName = "" , lName = "";
        Cursor cursor = DBAdapter.query("Select FirstName,MiddleName,LastName From SystemUser where SystemUserID = '"+systemUserID+"'", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getString(cursor.getColumnIndex("FirstName")) != null)
                fName = cursor.getString(cursor.getColumnIndex("FirstName"));
            if (cursor.getString(cursor.getColumnIndex("MiddleName")) != null)
                mName = cursor.getString(cursor.getColumnIndex("MiddleName"));
            if (cursor.getString(cursor.getColumnIndex("LastName")) != null)
                lName = cursor.getString(cursor.getColumnIndex("LastName"));
            UserName = fName +" " + mName +" " +lName;
        }
        if(cursor!= null && !cursor.isClosed()){
            cursor.close();
        }
        return UserName;
    }

    /**
     * Active contacts of the vendor, counted in SQL and returned as text; "0" only when no cursor
     * comes back.
     */
    private String getCountVendorContactFromVendorContactMap(String vendorGUID){
        String countVendorContact = "0";
        Cursor curCont = DBAdapter.query("Select Count(VendorGUID) AS NoOfCont From VendorContactMap Where VendorGUID ='"+vendorGUID+"' AND ActiveStatus = '1'", null);
        if (curCont != null && curCont.getCount() > 0) {
            countVendorContact = curCont.getString(curCont.getColumnIndex("NoOfCont"));
            curCont.close();
        }
        return countVendorContact;
    }

    /*****
     *
     * Get the value of VendorName From Vendor Table
     */
    private String getVendorName(String vendorGuid) {
        // Falls back to "Select " with a trailing space when the vendor is missing or inactive.
        String vendorName = "Select ";
        Cursor cur = DBAdapter.query("Select VendorName From Vendor where VendorGUID = '"+ vendorGuid+"' AND ActiveStatus = '1' ", null);
        if (cur != null && cur.getCount() > 0) {
            if (cur.getString(cur.getColumnIndex("VendorName")) != null) {
                vendorName = cur.getString(cur.getColumnIndex("VendorName"));
            }
        }
        if (cur != null) {
            cur.close();
        }
        return vendorName;
    }
    /*****
     *
     * Build the next order number from the order prefix setting and the highest BusinessOrderID
     */
    private String getOrderValue() {
        // Examples: prefix "PO" and highest id 41 give "PO42"; no prefix gives "42"; prefix with
        // an empty table gives "PO0"; neither gives "1"; an id that is not a whole number gives
        // "0".
        String order_no = null;
        String orderNoPrefix = null;
        Cursor cursor;
        try {
            cursor = DBAdapter.query("SELECT SettingValue FROM UserSettings Where SettingKey ='BusinessOrderPrefix' ",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several prefix rows exist, the last one read wins.
                do {
                    orderNoPrefix = cursor.getString(cursor.getColumnIndex("SettingValue"));
                } while (cursor.moveToNext());
            }
            if(cursor!= null && !cursor.isClosed()){
                cursor.close();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        Cursor cur = DBAdapter.query("SELECT Max(BusinessOrderID) AS MaxOrderNo FROM BusinessOrder ", null);
        if (cur != null && cur.getCount() > 0) {
            try
            {
                String maxOrderNo = cur.getString(cur.getColumnIndex("MaxOrderNo"));
                if(maxOrderNo != null && !maxOrderNo.equalsIgnoreCase("") && orderNoPrefix != null)
                {
                    order_no = orderNoPrefix+(Integer.parseInt(maxOrderNo)+1);
                }
                else if(maxOrderNo != null && !maxOrderNo.equalsIgnoreCase(""))
                {
                    order_no = (Integer.parseInt(maxOrderNo) + 1)+"";
                }
                else if(orderNoPrefix != null)
                {
                    order_no = orderNoPrefix+"0";
                }
                else
                {
                    order_no="1";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cur != null) {
            cur.close();
        }
        if (order_no == null)
            order_no = "0";
        return order_no;
    }

    /**
     *
     * Tax amount calculation from the stored percentages and write the calculated values to TextView
     */
    private void taxAmountCalculationUpdate(){
        /*****
         *
         * total discount
         * */
        String total_disc = commonMethods.getPercentageAmount(overAllDis_per, total_Amt);
        // Example: total_Amt 100 with overAllDis_per 10 gives total_disc 10 and amtAftDis 90;
        // every tax below is taken on the 90.
        String amtAftDis = commonMethods.subDecimal(total_Amt, total_disc);
        /*****
         *
         * total sales tax amount calculation
         * */

        String total_salesTax = commonMethods.getPercentageAmount(salesT_per, amtAftDis);
        /*****
         *
         * total service tax amount calculation
         * */
        String total_serviceTax = commonMethods.getPercentageAmount(serviceT_per, amtAftDis);
        /*****
         *
         * total other tax amount calculation
         * */
        String total_otherTax = commonMethods.getPercentageAmount(otherT_per, amtAftDis);
        /*****
         *
         * total tax and amount payable with delivery charges
         * */
        String total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
        // Continuing the example: sales 5, service 2 and other 0 percent on 90 give 4.5 + 1.8 + 0
        // = 6.3, and ship_charge 5 makes the payable 90 + 6.3 + 5 = 101.3; a null ship_charge
        // leaves the fee out.
        String total_delivery= ship_charge;
        String total_amtPayable;
        if(total_delivery != null ){
            total_amtPayable = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), total_delivery);}
        else{
            total_amtPayable = commonMethods.addDecimal(amtAftDis, total_Tax);	}
        // Holds the same sum as total_Tax and is shown as the tax total.
        tatalTaxAmount = commonMethods.addDecimal(
                commonMethods.addDecimal(total_salesTax,total_serviceTax), total_otherTax);

        tv_total_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        tv_estimated_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(total_delivery));
        // The other-tax label box is refreshed from otherT_labl, which TaxCalculationAndUpdate
        // sets.
        et_other_tax_label.setText(otherT_labl);

        if(tatalTaxAmount!= null)
        {
            tv_tax_value.setText(tatalTaxAmount);
        }

        if (commonMethods.isZeroCheck(total_Amt))
        {
            isEnable(false);
        }
        else
        {
            isEnable(false);
        }
    }
    /**
     *
     * Tax amount calculation on the fulfilled amount and write the calculated values to TextView
     */
    private void taxAmountCalculationUpdateFromEditAndFulfill(bo businessOrder){
        /*****
         *
         * total discount
         * */

        String total_disc = commonMethods.getPercentageAmount(overAllDis_per, businessOrder.totfulfillamt);
        String amtAftDis = commonMethods.subDecimal(businessOrder.totfulfillamt, total_disc);

        /*****
         *
         * total sales tax amount calculation
         * */

        String total_salesTax = commonMethods.getPercentageAmount(salesT_per, amtAftDis);

        /*****
         *
         * total service tax amount calculation
         * */
        String total_serviceTax = commonMethods.getPercentageAmount(serviceT_per, amtAftDis);

        /*****
         *
         * total other tax amount calculation
         * */
        String total_otherTax = commonMethods.getPercentageAmount(otherT_per, amtAftDis);

        /*****
         *
         * total tax and amount payable with delivery charges
         * */
        String total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
        String total_delivery= ship_charge;
        String total_amtPayable;
        if(total_delivery != null ){
            total_amtPayable = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), total_delivery);}
        else{
            total_amtPayable = commonMethods.addDecimal(amtAftDis, total_Tax);	}
        tatalTaxAmount = commonMethods.addDecimal(
                commonMethods.addDecimal(total_salesTax,total_serviceTax), total_otherTax);

        tv_total_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        tv_estimated_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(total_delivery));
        et_other_tax_label.setText(otherT_labl);

        if(tatalTaxAmount!= null)
        {
            tv_tax_value.setText(tatalTaxAmount);
        }

        if (commonMethods.isZeroCheck(businessOrder.totfulfillamt))
        {
            isEnable(false);
        }
        else
        {
            isEnable(false);
        }
    }
    /**
     *
     * Enable Or Disable Tax Amount Edittexts*/
    private void isEnable(boolean isEnable){
        // The discount, purchase tax, service tax and other tax amount boxes are enabled or
        // disabled together.
        et_overall_disc_amt.setEnabled(isEnable);
        et_purchase_tax_amt.setEnabled(isEnable);
        et_service_tax_amt.setEnabled(isEnable);
        et_other_tax_amt.setEnabled(isEnable);
    }
    /**
     *
     * Enable Or Disable Tax Percentage  Edittexts*/
    private void isEnableTaxPercentage(boolean isEnable){
        // The four percentage boxes are enabled or disabled together; they are locked once an
        // order is partially fulfilled.
        et_overall_disc_per.setEnabled(isEnable);
        et_purchase_tax_per.setEnabled(isEnable);
        et_service_tax_per.setEnabled(isEnable);
        et_other_tax_per.setEnabled(isEnable);
    }
    /**
     *
     * Reset Taxes to Default
     * */
    private void resetTaxesToDeafult(bo businessOrder){
        // Only the percentage boxes are reset from the kept rate fields; the amounts and totals
        // stay as shown.
        taxPercentageDefaultSetToEdittext();
    }
    /**
     *
     * Save it as Temporary Value of TAx
     *
     * */
    private void saveTemporaryTax(bo businessOrder){
        // Known status: the typed rates go into the fields and onto the passed order object, which
        // is not saved here. Unknown status: only the fields change.
        if(businessOrder.currstatusid != null && !businessOrder.currstatusid.equalsIgnoreCase("")){
            overAllDis_per = et_overall_disc_per.getText().toString().trim();
            businessOrder.totdisper = overAllDis_per;
            salesT_per = et_purchase_tax_per.getText().toString().trim();
            businessOrder.totsaltxper = salesT_per;
            serviceT_per = et_service_tax_per.getText().toString().trim();
            businessOrder.totservicetax = serviceT_per;
            otherT_per = et_other_tax_per.getText().toString().trim();
            businessOrder.othtaxper = otherT_per;
            if ( !businessOrder.currstatusid.equalsIgnoreCase("4" )  && businessOrder.currstatusid.equalsIgnoreCase("5"))
            {
            }
        }else{
            overAllDis_per = et_overall_disc_per.getText().toString().trim();
            salesT_per = et_purchase_tax_per.getText().toString().trim();
            serviceT_per = et_service_tax_per.getText().toString().trim();
            otherT_per = et_other_tax_per.getText().toString().trim();
        }
    }
    /**
     *
     * Recalculate the totals from the percentages entered in the tax boxes
     */
    private void setTotalPayable(){

        // when overall discount ,sales tax,service tax and other tax percentage is entered manually
        String discountAmt;
        if(!commonMethods.isZeroCheck(et_overall_disc_per.getText().toString()))
        {
            discountAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_overall_disc_per.getText().toString(), total_Amt), "100");
        }
        else
        {
            discountAmt = "0";
        }

        String salesTaxAmt;
        if(!commonMethods.isZeroCheck(et_purchase_tax_per.getText().toString()))
        {
            salesTaxAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_purchase_tax_per.getText().toString(), commonMethods.subDecimal(total_Amt,discountAmt)), "100");
        }
        else
        {
            salesTaxAmt = "0";
        }

        String serviceTaxAmt;
        if(!commonMethods.isZeroCheck(et_service_tax_per.getText().toString()))
        {
            serviceTaxAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_service_tax_per.getText().toString(), commonMethods.subDecimal(total_Amt,discountAmt)), "100");
        }
        else
        {
            serviceTaxAmt = "0";
        }

        String otherTaxAmt;
        if(!commonMethods.isZeroCheck(et_other_tax_per.getText().toString()))
        {
            otherTaxAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_other_tax_per.getText().toString(), commonMethods.subDecimal(total_Amt,discountAmt)), "100");
        }
        else
        {
            otherTaxAmt = "0";
        }

        String shippingAmt = et_shipping_charge_amt.getText().toString().trim();
        String PayableAmt  =  commonMethods.addDecimal(
                commonMethods.subDecimal(total_Amt, discountAmt),
                commonMethods.addDecimal(commonMethods.addDecimal(commonMethods.addDecimal(salesTaxAmt, serviceTaxAmt), otherTaxAmt), shippingAmt)) ;
        String totalTax=commonMethods.addDecimal(commonMethods.addDecimal(salesTaxAmt, serviceTaxAmt), otherTaxAmt);

        tv_total_value.setText(commonMethods.priceDecimalFormator(PayableAmt));
        tv_estimated_value.setText(commonMethods.priceDecimalFormator(PayableAmt));
        tv_tax_value.setText(totalTax);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back_click. Other keys get the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Back is consumed here, so the default back handling never runs for this screen.
            back_click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /********
     *
     *
     * while pressing the back button. Goes to MainActivity
     */
    private void back_click()
    {
        // Opened from the listing, the screen just finishes and returns there; otherwise
        // MainActivity is brought forward with CLEAR_TOP and this screen finishes.
        if(getIntent().hasExtra("purchase_listing"))
        {
            finish();
        }
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Validates the line items and dates before saving
     */
    private boolean checkValidation()
    {
        // Because arrayQty and arrayUPP keep growing, each pass sees the flags of every item so
        // far; one bad quantity or price anywhere makes the result false, and a toast may show on
        // each pass.
        boolean isValid = false;
        ArrayList<String> arrayQty = new ArrayList<String>();
        ArrayList<String> arrayUPP = new ArrayList<String>();

        if (isPOLineItem())
        {
            for(int i =0 ;i<arrayQuickItem.size();i++) {
                // Quantities "", null and zero are rejected; for quantities "2" and "0" the second
                // pass finds "false" and reports the blank quantity message.
                if(arrayQuickItem.get(i).getLineItemQty() != null && !arrayQuickItem.get(i).getLineItemQty().equalsIgnoreCase("") && ! commonMethods.isZeroCheck(arrayQuickItem.get(i).getLineItemQty())){
                    arrayQty.add("true");
                }
                else
                {
                    arrayQty.add("false");
                }
                // Price "" or "." is rejected; "0" passes.
                if (arrayQuickItem.get(i).getPurchasePrice() != null && !arrayQuickItem.get(i).getPurchasePrice().equalsIgnoreCase("")
                        && !arrayQuickItem.get(i).getPurchasePrice().equalsIgnoreCase("."))
                {
                    arrayUPP.add("true");
                }
                else
                {
                    arrayUPP.add("false");
                }
                if (arrayQty.contains("false")){
                    isValid = false;
                    Toast.makeText(ctx, getResources().getString(R.string.po_lineitem_blank_quantity), Toast.LENGTH_LONG).show();
                }
                else if (arrayUPP.contains("false"))
                {
                    isValid = false;
                    Toast.makeText(ctx, getResources().getString(R.string.blank_purchase_price), Toast.LENGTH_LONG).show();
                }
                else if(  et_delivery_date_qp.getText().toString().trim()!= null && !et_delivery_date_qp.getText().toString().trim().equalsIgnoreCase("")){
                    if(et_order_date.getText().toString().trim()!= null && !et_order_date.getText().toString().trim().equalsIgnoreCase(""))
                        isValid = true;
                    else{
                        isValid = false;
                    }
                }else {
                    isValid = false;
                    Toast.makeText(ctx, getResources().getString(R.string.select_delivery_date), Toast.LENGTH_LONG).show();
                }
            }
        }
        return  isValid;
    }
    /****
     *
     * Check that the order has line items
     *
     * */
    private boolean isPOLineItem(){
        // Same check as isPOLineItemAdded: true with at least one line, otherwise a message and
        // false.
        boolean isValid;
        if(arrayQuickItem != null && arrayQuickItem.size()>0){
            isValid = true;
        }else {
            isValid = false;
            Toast.makeText(ctx, getResources().getString(R.string.quick_purchase_save_without_lineitem), Toast.LENGTH_LONG).show();
        }
        return isValid;
    }
    /****
     *
     * Cancel and close the order
     *
     * */
    private void cancelOrder(){
        // Marks the saved order as status "6", closed now, while saving the location, priority,
        // note, vendor and both dates once more.
        String closedOrder = "1";
        String orderNote = et_order_note_qp.getText().toString().trim();
        String delivery_date = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        String order_date = commonMethods.saveDateTimeUTC(et_order_date.getText().toString().trim());

        int selectedLocationPosition = spinner_purchase_location.getSelectedItemPosition();
        // The spinner position must be a valid index into the loaded location GUIDs.
        String selectedLocationGUID = arrayListLocationGUID.get(selectedLocationPosition);

        // Spinner positions are zero-based while priority codes start at 1, hence the plus one.
        int selectedPriority = spinner_purchase_priority.getSelectedItemPosition()+1;
        ContentValues cv = new ContentValues();
        cv.put("InventoryGUID", selectedLocationGUID);
        cv.put("PriorityCode", selectedPriority);
        cv.put("CurrentOrderStatusID", "6");
        cv.put("OrderNote", orderNote);
        cv.put("VendorGUID", vendorguid);
        cv.put("OrderOn", order_date);
        cv.put("RequestDeliveryOn", delivery_date);
        cv.put("IsOrderClosed", closedOrder);
        if (closedOrder.equalsIgnoreCase("1")) {
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        }

        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        if(newPurchaseOrderGuid != null)
            DBAdapter.updateAllRow("BusinessOrder", cv,"BusinessOrderGUID = '"+newPurchaseOrderGuid+"'");

    }


    /**
     * Always returns exactly three entries, [BusinessOrderID, OrderNumber, CurrentOrderStatusID],
     * each "" when no active row exists, so callers can read indexes 1 and 2 directly.
     */
    private ArrayList<String> getvaluesFromBusOrderTable(String businessOrderGUID) {
        ArrayList<String> arrayListGetValuesFromBusOrderTable = new ArrayList<String>();
        String codition = "", businessOrderId = "", orderNumber = "", orderStatus = "";
        codition = "BusinessOrderGUID = '" + businessOrderGUID + "' AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("BusinessOrder", codition);
        if (cursor != null && cursor.getCount() > 0)
            do {
                businessOrderId = cursor.getString(cursor.getColumnIndex("BusinessOrderID"));
                orderNumber = cursor.getString(cursor.getColumnIndex("OrderNumber"));
                orderStatus = cursor.getString(cursor.getColumnIndex("CurrentOrderStatusID"));
            } while (cursor.moveToNext());
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        arrayListGetValuesFromBusOrderTable.add(businessOrderId);
        arrayListGetValuesFromBusOrderTable.add(orderNumber);
        arrayListGetValuesFromBusOrderTable.add(orderStatus);
        return arrayListGetValuesFromBusOrderTable;
    }

    //----this method is for saving whole purcahse order and its respective item--------
    private void saveNewPurchase() {
        // closedOrder is "0", so the OrderClosedOn branches below do not run and IsOrderClosed is
        // stored as "0".
        ArrayList<String> arrayListGotValuesFromBUs = new ArrayList<String>();
        String closedOrder = "0";
        String orguid = DBAdapter.getORGGUID();
        String buguid = DBAdapter.getBUGUID();
        String currenyID = DBAdapter.getCurrencyId();
        String orderNote = et_order_note_qp.getText().toString().trim();
        // Both dates go from their displayed form back to the stored form.
        String delivery_date = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        String order_date = commonMethods.saveDateTimeUTC(et_order_date.getText().toString().trim());
        String subtotal = tv_subtotal_value.getText().toString().trim();
        String invoiceNo = Invoice_value.getText().toString().trim();
        refValue = Ref_value.getText().toString().trim();
        // The business unit supplies five values: bill address GUID, ship address GUID, contact
        // name, bill address ID and ship address ID, in that order.
        ArrayList<String> arrayListAddressValue = getAddressGUIDFromBU(buguid);
        String businessOrderGUID;
        // A new order gets a random GUID here; later saves reuse the stored one.
        if (newPurchaseOrderGuid == null) {
            UUID strBusinessOrderGUID = UUID.randomUUID();
            businessOrderGUID = strBusinessOrderGUID.toString();
        } else {
            businessOrderGUID = newPurchaseOrderGuid;
        }
        int selectedLocationPosition = spinner_purchase_location.getSelectedItemPosition();
        String selectedLocationGUID = arrayListLocationGUID.get(selectedLocationPosition);
        int selectedPriority = spinner_purchase_priority.getSelectedItemPosition() + 1;
        ContentValues cv = new ContentValues();
        // Identity, ownership, invoice and reference columns are written only on the first insert.
        if(newPurchaseOrderGuid==null){
            cv.put("BusinessOrderID", purchaseOrderId);
            cv.put("BusinessOrderGUID", businessOrderGUID);
            cv.put("UserBusinessOrderID", "0");
            cv.put("OrganizationGUID", orguid);
            cv.put("BusinessUnitGUID", buguid);
            cv.put("OwnerUserID", systemUserID);
            cv.put("Invoice_Num", invoiceNo);
            cv.put("Ref_Num", refValue);
            cv.put("DeviceOrderNumber", purchaseOrderId);
            cv.put("OrderNumber", purchaseOrderId);
            Log.i("OrderInfo", "dateTimeToSave&&&&&&"+commonMethods.dateTimeToSave() );
            if (closedOrder.equalsIgnoreCase("1")) {
                cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
            }
            cv.put("CreatedBy", systemUserID);
            cv.put("CreatedOn", commonMethods.dateTimeToSave());
        }
        // The status comes from isOpenPurchase: stored "1" and new orders become "2", and other
        // statuses are kept.
        cv.put("CurrentOrderStatusID", isOpenPurchase(newPurchaseOrderGuid));
        cv.put("CurrencyID", currenyID);
        cv.put("DiscountPercentage", et_overall_disc_per.getText().toString().trim());
        cv.put("SalesTaxPercentage", et_purchase_tax_per.getText().toString().trim());
        cv.put("ServiceTaxPercentage", et_service_tax_per.getText().toString().trim());
        cv.put("OtherTaxPercentage", et_other_tax_per.getText().toString().trim());
        cv.put("BillTo_AddressID", arrayListAddressValue.get(3));
        cv.put("ShipTo_AddressID", arrayListAddressValue.get(4));
        cv.put("BillTo_AddressGUID", arrayListAddressValue.get(0));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        cv.put("TotalOrderAmount", subtotal);
        cv.put("InventoryGUID", selectedLocationGUID);
        cv.put("PriorityCode", selectedPriority);
        cv.put("OrderNote", orderNote);
        cv.put("VendorGUID", vendorguid);
        Log.i("OrderInfo", "OrderDate B4**********"+order_date);
        cv.put("OrderOn", order_date);
        cv.put("RequestDeliveryOn", delivery_date);
        cv.put("IsOrderClosed", closedOrder);
        cv.put("DiscountPercentage", et_overall_disc_per.getText().toString().trim());
        cv.put("SalesTaxPercentage", et_purchase_tax_per.getText().toString().trim());
        cv.put("ServiceTaxPercentage", et_service_tax_per.getText().toString().trim());
        cv.put("OtherTaxPercentage", et_other_tax_per.getText().toString().trim());
        cv.put("TotalDiscountAmount", et_overall_disc_amt.getText().toString().trim());
        cv.put("TotalSalesTax", et_purchase_tax_amt.getText().toString().trim());
        cv.put("TotalServiceTax", et_service_tax_amt.getText().toString().trim());
        cv.put("OtherTax", et_other_tax_amt.getText().toString().trim());
        cv.put("OtherTaxLabel", et_other_tax_label.getText().toString().trim());
        cv.put("TotalDeliveryFee", et_shipping_charge_amt.getText().toString().trim());
        cv.put("TotalTax", tv_tax_value.getText().toString().trim());
        if (closedOrder.equalsIgnoreCase("1")) {
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        }
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        // The first save inserts the order and maps the picked contact; later saves update it and
        // bring the contact map in line. An OrderStatusLog row is added after every save, not only
        // the first.
        if (newPurchaseOrderGuid == null) {
            DBAdapter.insertRow("BusinessOrder", cv);
            commonMethods.insertIntoBusinessOrderVendorContactMap(contactGUIDFromManageVContacts, vendorguid, businessOrderGUID);
            ArrayList<String> arrayListvaluesFromVendorContactMap = new ArrayList<String>();
            arrayListvaluesFromVendorContactMap  = commonMethods.getvaluesFromVendorContactMap(vendorguid);
        } else {
            DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = '" + newPurchaseOrderGuid + "'");
            getUpdateBusinessOrderContactMapFromVendorContactMap(newPurchaseOrderGuid);
        }

        //---check and insert at orderStatusLog
        checkInsertOrderStatusLogForAddPurchase(businessOrderGUID);

        // A new order inserts every in-memory line.
        if (newPurchaseOrderGuid == null) {
            if (arrayQuickItem != null && arrayQuickItem.size() > 0)
                for (int i1 = 0; i1 < arrayQuickItem.size(); i1++) {
                    saveNewPurchaseItem(businessOrderGUID, arrayQuickItem.get(i1), arrayListAddressValue);
                }
        } else {
            // An existing order updates lines already stored and inserts the ones added since the
            // last save, matching them by line GUID.
            if (arrayQuickItem != null && arrayQuickItem.size() > 0)
                for (int i1 = 0; i1 < arrayQuickItem.size(); i1++) {
                    Cursor cur = DBAdapter.getAllRows("BusinessOrderLineItems", "BusinessOrderGUID = '" + newPurchaseOrderGuid + "'" + " AND " + "BusinessOrderLineItemGUID = '" + arrayQuickItem.get(i1).getBusinessOrderLineItemGUID() + "' AND ActiveStatus = '1'");
                    if (cur != null && cur.getCount() > 0) {
                        for (int j = 0; j < cur.getCount(); j++) {
                            updatentoBusinessOrderLineItemUserTrans(cur.getString(cur.getColumnIndex("BusinessOrderLineItemUserTransGUID")), arrayQuickItem.get(i1));
                            updateOrderLineItem(cur.getString(cur.getColumnIndex("BusinessOrderLineItemUserTransGUID")), arrayQuickItem.get(i1), arrayListAddressValue, cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID")));
                            // The cursor moves on after each row, so every matching row is
                            // updated.
                            cur.moveToNext();
                        }
                    } else
                        saveNewPurchaseItem(businessOrderGUID, arrayQuickItem.get(i1), arrayListAddressValue);
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }
        }
        // Set only after all lines are written, so a first save uses the insert branch throughout.
        newPurchaseOrderGuid = businessOrderGUID;
    }


    /**
     * Inserts a transaction row in the entered unit, then the line item in the default unit,
     * linking the line to the transaction row's GUID.
     */
    private void saveNewPurchaseItem(String purchaseOrderGuid, QuickPurchaseItem quickRowData, ArrayList<String> arrayListAddressValue) {
        String ordersNote = et_order_note_qp.getText().toString().trim();
        String deliveryDate = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        Invoice_value.getText().toString().trim();
        refValue = Ref_value.getText().toString().trim();

        String purchaseOrderLineItemGUID = quickRowData.getBusinessOrderLineItemGUID();
        String selectedUnitGUID = quickRowData.getTransUnitGuid();

        String defUnitGuid = quickRowData.getUnitGuid();
        String defaultconversionFactor = quickRowData.getConversionFactor();

        String unitPurchagePrice = "";
        String totalPurchagePrice = "";
        String qunatityBydefaultUnit = "";

        // Example: quantity 3, factor "1" and price 10 give a quantity of 3, a price of 10 and a
        // total of 30 for the transaction row.
        String new_qty = commonMethods.multiplyDecimal(quickRowData.getLineItemQty().trim(), quickRowData.getConversionFactor());
        String uppInDefUnit = commonMethods.divideDecimal(quickRowData.getPurchasePrice().trim(), quickRowData.getConversionFactor());
        String totalPurchasePrice = commonMethods.multiplyDecimal(new_qty, uppInDefUnit);

        String newBusinessOrderLineItemUserTransGUID = insertIntoBusinessOrderLineItemUserTrans(quickRowData, totalPurchasePrice);
        if (defaultconversionFactor != null) {
            Log.i("OrderInfo", "defaultconversionFactorBeforeSave&&&&&"+ defaultconversionFactor);
            Log.i("OrderInfo", "defUnitGuid&&&&&"+ defUnitGuid);

            // Same unit: factor "1", and price and total as shown. Otherwise, for 2 boxes at
            // factor 12 and price 24, the line stores unit price 2, quantity 24 and total 48.
            if (selectedUnitGUID.equalsIgnoreCase(defUnitGuid)) {
                defaultconversionFactor = "1";
                unitPurchagePrice = quickRowData.getPurchasePrice().trim();
                totalPurchagePrice = quickRowData.getTotalPurchasePrice().trim().replace(",", "");
                qunatityBydefaultUnit = commonMethods.multiplyDecimal(quickRowData.getLineItemQty(), defaultconversionFactor);
            } else {
                unitPurchagePrice = commonMethods.divideDecimal(quickRowData.getPurchasePrice().trim(), defaultconversionFactor);
                Log.i("OrderInfo", "unitPurchagePriceByDefaultUnit%%%%%%%%%%%%%"+ unitPurchagePrice);
                qunatityBydefaultUnit = commonMethods.multiplyDecimal(quickRowData.getLineItemQty().trim(), defaultconversionFactor);
                totalPurchagePrice = commonMethods.multiplyDecimal(unitPurchagePrice, qunatityBydefaultUnit);

            }
        }

        ContentValues cv = new ContentValues();
        cv.put("BusinessOrderLineItemID", "0");
        cv.put("BusinessOrderLineItemGUID", purchaseOrderLineItemGUID);
        cv.put("BusinessOrderLineItemUserTransID", "0");
        cv.put("BusinessOrderLineItemUserTransGUID", newBusinessOrderLineItemUserTransGUID);
        cv.put("UserBusinessOrderLineItemID", "0");
        // BusinessOrderID is taken from OrderValue as it stands when the save runs.
        cv.put("BusinessOrderID", OrderValue);
        cv.put("BusinessOrderGUID", purchaseOrderGuid);
        cv.put("ProductGUID", quickRowData.getProductGuid());
        cv.put("TransUnitGUID", quickRowData.getTransUnitGuid());
        cv.put("ConversionFactorFromTransUnitID", quickRowData.getConversionFactorFromTransUnitID());
        cv.put("UnitGUID", quickRowData.getUnitGuid());
        cv.put("CurrencyID", quickRowData.getCurrenyID());
        String currentItemOrderStatusID = quickRowData.getCurrentItemOrderStatusID();
        cv.put("CurrentItemOrderStatusID", currentItemOrderStatusID);
        cv.put("QuantityOrdered", qunatityBydefaultUnit);
        // Fulfilment columns start at zero and are filled later by the Fulfill All task.
        cv.put("QuantityFulfilled", "0.00");
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("IsFulfilled", "0");
        cv.put("UnitPurchasePriceOnOrder", unitPurchagePrice);
        cv.put("UnitPurchasePriceOnFulfill", "0.00");
        cv.put("TotalPurchasePriceOnOrder", totalPurchagePrice.replace(",", ""));
        cv.put("TotalPurchasePriceOnFulfill", "0.00");
        cv.put("OrderItemNote", ordersNote);
        cv.put("ShipTo_ContactName", arrayListAddressValue.get(2));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("BusinessOrderLineItems", cv);
        // Remembered so the server delete and the carrier-network receipt check know a line was
        // stored.
        newPurchaseOrderLineItemGuid = purchaseOrderLineItemGUID;

    }

    /**
     * The transaction row keeps the quantity and unit price as entered in the transaction unit;
     * commas are stripped from the total.
     */
    private String insertIntoBusinessOrderLineItemUserTrans(QuickPurchaseItem quickRowData, String totalPurchasePrice) {
        String purchaseItemGUID = UUID.randomUUID().toString();

        ContentValues cv = new ContentValues();
        cv.put("BusinessOrderLineItemUserTransGUID", purchaseItemGUID);
        cv.put("TransUnitGUID", quickRowData.getTransUnitGuid());
        cv.put("QuantityOrdered", quickRowData.getLineItemQty());
        cv.put("QuantityFulfilled", "0.00");
        cv.put("UnitPurchasePriceOnFulfill", "0.00");
        cv.put("UnitPurchasePriceOnOrder", quickRowData.getPurchasePrice());
        cv.put("TotalPurchasePriceOnOrder", totalPurchasePrice.replace(",", ""));
        cv.put("TotalPurchasePriceOnFulfill", "0.00");
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("BusinessOrderLineItemUserTrans", cv);
        return purchaseItemGUID;
    }


    /**
     * Runs after the order row is written, so isOpenPurchase reads the stored status; a new order
     * logs "2".
     */
    private void checkInsertOrderStatusLogForAddPurchase(String businessOrderGUID) {

        UUID uuidorderStatusLogGUID = UUID.randomUUID();
        String orderStatusLogGUID = uuidorderStatusLogGUID.toString();
        // Insert into OrderStatusLog Table

        ContentValues cvStatus = new ContentValues();
        cvStatus.put("OrderStatusLogID", "0");
        cvStatus.put("OrderStatusLogGUID", orderStatusLogGUID);
        cvStatus.put("OrderGUID", businessOrderGUID);
        cvStatus.put("OrderTypeID", "1");
        cvStatus.put("OrderStatusID", isOpenPurchase(businessOrderGUID));
        cvStatus.put("StatusDate", commonMethods.dateTimeToSave());
        cvStatus.put("SyncStatus", "0");
        cvStatus.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cvStatus);
    }

    /**
     * The total is quantity times unit price with commas removed; for example 4 at 2.50 gives
     * 10.00.
     */
    private void updatentoBusinessOrderLineItemUserTrans(String businessOrderLineItemUserTrans, QuickPurchaseItem arrayQuickItem) {
        String quntity = arrayQuickItem.getLineItemQty().trim();
        String unitPurchasePrice = arrayQuickItem.getPurchasePrice().trim();
        String totalPurchasePrice = commonMethods.multiplyDecimal(quntity, unitPurchasePrice);

        ContentValues cv = new ContentValues();
        cv.put("TransUnitGUID", arrayQuickItem.getTransUnitGuid());
        cv.put("QuantityOrdered", quntity);
        cv.put("UnitPurchasePriceOnOrder", unitPurchasePrice);
        cv.put("TotalPurchasePriceOnOrder", totalPurchasePrice.replace(",", ""));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");

        DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv, "BusinessOrderLineItemUserTransGUID = '" + businessOrderLineItemUserTrans + "'");
    }

    /**
     * Uses the same unit conversion as saveNewPurchaseItem and leaves fulfilled quantities and
     * creation columns unchanged.
     */
    private void updateOrderLineItem(String businessOrderLineItemUserTrans, QuickPurchaseItem arrayQuickItem, ArrayList<String> arrayListAddressValue, String businessOrderLineItemGuid) {
        String deliveryDate = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        String ordersNote = et_order_note_qp.getText().toString().trim();

        String selectedUnitGUID = arrayQuickItem.getTransUnitGuid();

        String defUnitGuid = arrayQuickItem.getUnitGuid();
        Invoice_value.getText().toString().trim();

        String defaultconversionFactor = arrayQuickItem.getConversionFactor();
        String unitPurchagePrice = "";
        String totalPurchagePrice = "";
        String qunatityBydefaultUnit = "";
        if (defaultconversionFactor != null) {
            Log.i("OrderInfo", "defaultconversionFactorBeforeSave&&&&&" + defaultconversionFactor);
            Log.i("OrderInfo", "defUnitGuid&&&&&" + defUnitGuid);


            if (selectedUnitGUID.equalsIgnoreCase(defUnitGuid)) {
                defaultconversionFactor = "1";
                unitPurchagePrice = arrayQuickItem.getPurchasePrice().trim();
                totalPurchagePrice = arrayQuickItem.getTotalPurchasePrice().trim().replace(",", "");
                qunatityBydefaultUnit = commonMethods.multiplyDecimal(arrayQuickItem.getLineItemQty(), defaultconversionFactor);
            } else {
                unitPurchagePrice = commonMethods.divideDecimal(arrayQuickItem.getPurchasePrice().trim(), defaultconversionFactor);
                Log.i("OrderInfo", "unitPurchagePriceByDefaultUnit%%%%%%%%%%%%%" + unitPurchagePrice);

                qunatityBydefaultUnit = commonMethods.multiplyDecimal(arrayQuickItem.getLineItemQty().trim(), defaultconversionFactor);
                totalPurchagePrice = commonMethods.multiplyDecimal(unitPurchagePrice, qunatityBydefaultUnit);

            }
        }

        ContentValues cv = new ContentValues();
        cv.put("TransUnitGUID", arrayQuickItem.getTransUnitGuid());
        cv.put("ConversionFactorFromTransUnitID", defaultconversionFactor);
        String currentItemOrderStatusID = arrayQuickItem.getCurrentItemOrderStatusID();
        cv.put("CurrentItemOrderStatusID", currentItemOrderStatusID);
        cv.put("QuantityOrdered", qunatityBydefaultUnit);
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("IsFulfilled", "0");
        cv.put("UnitPurchasePriceOnOrder", unitPurchagePrice);
        cv.put("TotalPurchasePriceOnOrder",totalPurchagePrice.replace(",", ""));
        cv.put("OrderItemNote", ordersNote);
        cv.put("ShipTo_ContactName", arrayListAddressValue.get(2));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        DBAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID = '" + businessOrderLineItemGuid + "'");
    }


    private String getTotalOrderAmountByBussinessOrderGUID(String businessOrderGUID) {
        String totalOrderAmount = "";
        Cursor cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnOrder ) As TotalPurchasePriceOnOrder  FROM BusinessOrderLineItems where BusinessOrderGUID = '" + businessOrderGUID + "' and ActiveStatus = '1' ", null);
        if (cursor != null && cursor.getCount() > 0)
            totalOrderAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder"));
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return totalOrderAmount;
    }


    /**
     * Brings BusinessOrderVendorContactMap for this order in line with the picked contact or the
     * active contacts in VendorContactMap. Nothing happens when either the vendorguid field or the order's stored
     * vendor is null. Vendors are compared case-insensitively.
     */
    private void getUpdateBusinessOrderContactMapFromVendorContactMap(String newBusinessOrderGuid) {
        // Does nothing unless both the current vendor and the stored vendor are known.
        ContentValues vc = new ContentValues();
        // Used only by the vendor-changed or contact-picked branch. Those rows are set to ActiveStatus 0 rather than
        // deleted, so the active-only reads below no longer see them.
        vc.put("ActiveStatus", "0");
        String vendorGUIDFromBO = getVendorGUIDFromOrderTable(newBusinessOrderGuid);
        if (vendorguid != null && vendorGUIDFromBO != null) {
            if (!vendorGUIDFromBO.equalsIgnoreCase(vendorguid)
                    || (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals(""))) {
                // Vendor changed or a contact picked: deactivate the old contact map and map the
                // picked contact or copy the new vendor's contacts
                DBAdapter.updateAllRow("BusinessOrderVendorContactMap", vc, "BusinessOrderGUID='" + newBusinessOrderGuid + "'");

                ArrayList<String> arrayListValuesFromBOVendorContactMap = new ArrayList<>();

                arrayListValuesFromBOVendorContactMap = commonMethods.getvaluesFromVendorContactMap(vendorguid);

                // A picked contact replaces the whole map with that single contact; otherwise all
                // of the vendor's active contacts are copied.
                if (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals("")) {
                    commonMethods.insertIntoBusinessOrderVendorContactMap(contactGUIDFromManageVContacts, vendorguid, newBusinessOrderGuid);
                } else if (arrayListValuesFromBOVendorContactMap != null && arrayListValuesFromBOVendorContactMap.size() > 0) {
                    for (int i = 0; i < arrayListValuesFromBOVendorContactMap.size(); i++) {
                        commonMethods.insertIntoBusinessOrderVendorContactMap(arrayListValuesFromBOVendorContactMap.get(i).toString(), vendorguid, newBusinessOrderGuid);
                    }
                }

            } else {
                // Same vendor: sync the order's contact map with the vendor's current contacts
                ArrayList<String> arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                ArrayList<String> arrayListContactFromVendorContactMap = new ArrayList<>();
                // Both sides are read for the stored vendor: the order's active mapped contacts
                // and the vendor's active contacts.
                arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(newBusinessOrderGuid, vendorGUIDFromBO);


                arrayListContactFromVendorContactMap = getArrayCountVendorContactFromVendorContactMap(vendorGUIDFromBO);

                if (arrayListContactFromVendorContactMap != null && arrayListContactFromVendorContactMap.size() > 0) {
                    if (arrayListContactFromBusinessOrderVendorContactMap != null && arrayListContactFromBusinessOrderVendorContactMap.size() > 0) {
                        // Example: vendor contacts {A, B, C} and order map {A, D}: B and C are
                        // added, the map is read again as {A, D, B, C}, and D is removed.
                        if (arrayListContactFromVendorContactMap.size() >= arrayListContactFromBusinessOrderVendorContactMap.size()) {

                            for (int i = 0; i < arrayListContactFromVendorContactMap.size(); i++) {

                                if (!arrayListContactFromBusinessOrderVendorContactMap.contains(arrayListContactFromVendorContactMap.get(i))) {

                                    commonMethods.insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i), vendorguid, newBusinessOrderGuid);
                                }

                            }

                            arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                            arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(newBusinessOrderGuid, vendorGUIDFromBO);

                            if (arrayListContactFromBusinessOrderVendorContactMap != null) {
                                for (int j = 0; j < arrayListContactFromBusinessOrderVendorContactMap.size(); j++) {

                                    if (!arrayListContactFromVendorContactMap.contains(arrayListContactFromBusinessOrderVendorContactMap.get(j))) {
                                        DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID='" + newBusinessOrderGuid + "' AND ContactGUID = '" + arrayListContactFromBusinessOrderVendorContactMap.get(j) + "'");

                                    }

                                }
                            }


                        } else {


                            // Here the order has more mapped contacts than the vendor, and the
                            // loop checks only as many vendor contacts as fit both lists before
                            // the same removal pass.
                            for (int i = 0; i < arrayListContactFromBusinessOrderVendorContactMap.size(); i++) {
                                if (arrayListContactFromVendorContactMap.size() > i) {
                                    if (!arrayListContactFromBusinessOrderVendorContactMap.contains(arrayListContactFromVendorContactMap.get(i))) {

                                        commonMethods.insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i), vendorguid, newBusinessOrderGuid);
                                    }
                                }
                            }

                            arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                            arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(newBusinessOrderGuid, vendorGUIDFromBO);

                            if (arrayListContactFromBusinessOrderVendorContactMap != null) {
                                for (int j = 0; j < arrayListContactFromBusinessOrderVendorContactMap.size(); j++) {


                                    if (!arrayListContactFromVendorContactMap.contains(arrayListContactFromBusinessOrderVendorContactMap.get(j))) {
                                        DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID='" + newBusinessOrderGuid + "' AND ContactGUID = '" + arrayListContactFromBusinessOrderVendorContactMap.get(j) + "'");

                                    }


                                }
                            }

                        }

                    } else {
                        // An order with no mapped contacts gets every active contact of its
                        // vendor.
                        for (int i = 0; i < arrayListContactFromVendorContactMap.size(); i++) {

                            commonMethods.insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i), vendorguid, newBusinessOrderGuid);
                        }

                    }

                } else {
                    // A vendor with no active contacts leaves the order with none; these rows are
                    // removed, not deactivated.
                    DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID='" + newBusinessOrderGuid + "'");
                }


            }
        }
    }

    /**
     * Returns the vendor of the active order, or null when there is none.
     */
    private String getVendorGUIDFromOrderTable(String businessOrderGUID) {
        String VendorGUID = null;
        String codition = "BusinessOrderGUID ='" + businessOrderGUID + "' AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.getAllRows("BusinessOrder", codition);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                VendorGUID = cursor.getString(cursor.getColumnIndex("VendorGUID"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return VendorGUID;
    }

    /**
     * Active contacts mapped to this order for the given vendor, in cursor order.
     */
    private ArrayList<String> getArrayVendorContactFromBusinessOrderVendorContactMap(String businessOrderGUID, String vendorGUID) {

        String strGetAllRowsQuery = "Select ContactGUID From BusinessOrderVendorContactMap where BusinessOrderGUID = '" + businessOrderGUID + "' AND VendorGUID = '" + vendorGUID + "' AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.query(strGetAllRowsQuery, null);
        ArrayList<String> arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            do {
                String contact = cursor.getString(cursor.getColumnIndex("ContactGUID"));

                arrayListContactFromBusinessOrderVendorContactMap.add(contact);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayListContactFromBusinessOrderVendorContactMap;
    }


    /**
     * Active contacts of the vendor itself; compared with the order's map during syncing.
     */
    private ArrayList<String> getArrayCountVendorContactFromVendorContactMap(String vendorGUID) {
        /***********************VendorContactMap ******************************************/
        String strGetAllRowsQuery1 = "Select ContactGUID From VendorContactMap where VendorGUID = '" + vendorGUID + "' AND ActiveStatus = '1' ";
        Cursor cursor1 = DBAdapter.query(strGetAllRowsQuery1, null);
        ArrayList<String> arrayListContactFromVendorContactMap = new ArrayList<>();
        if (cursor1 != null && cursor1.getCount() > 0) {
            do {
                String contact = cursor1.getString(cursor1.getColumnIndex("ContactGUID"));

                arrayListContactFromVendorContactMap.add(contact);
            } while (cursor1.moveToNext());
        }
        if (cursor1 != null && !cursor1.isClosed()) {
            cursor1.close();
        }
        return arrayListContactFromVendorContactMap;
    }


    /**
     * Always returns five entries in the order bill GUID, ship GUID, name, bill address ID and
     * ship address ID, with "" when a value was not found.
     */
    public ArrayList<String> getAddressGUIDFromBU(String businessUnitGUID) {
        ArrayList<String> arrayListaddresGUID = new ArrayList<>();
        String billAddressGUID = "", shipAddressGUID = "", billAddressID = "", shipAddressID = "", shipContactName = "";
        Cursor cur1 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID = '" + businessUnitGUID + "' AND ActiveStatus = '1' ");
        if (cur1 != null && cur1.getCount() > 0) {
            billAddressGUID = cur1.getString(cur1.getColumnIndex("Bill_AddressGUID"));
            shipAddressGUID = cur1.getString(cur1.getColumnIndex("Ship_AddressGUID"));
            shipContactName = cur1.getString(cur1.getColumnIndex("Name"));
            // The bill address ID comes from AddressTypeID '1' and the ship address ID from '2'.
            Cursor cursorForBillAddress = DBAdapter.query("Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='1' AND AddressGUID='" + billAddressGUID + "' AND ActiveStatus = '1' ", null);
            if (cursorForBillAddress != null && cursorForBillAddress.getCount() > 0)
                billAddressID = cursorForBillAddress.getString(cursorForBillAddress.getColumnIndex("AddressID"));
            Cursor cursorShipAddress = DBAdapter.query("Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='2' AND AddressGUID='" + shipAddressGUID + "' AND ActiveStatus = '1' ", null);
            if (cursorShipAddress != null && cursorShipAddress.getCount() > 0)
                shipAddressID = cursorShipAddress.getString(cursorShipAddress.getColumnIndex("AddressID"));
            cursorForBillAddress.close();
            cursorShipAddress.close();
        }

        cur1.close();
        arrayListaddresGUID.add(billAddressGUID);
        arrayListaddresGUID.add(shipAddressGUID);
        arrayListaddresGUID.add(shipContactName);
        arrayListaddresGUID.add(billAddressID);
        arrayListaddresGUID.add(shipAddressID);
        return arrayListaddresGUID;
    }


    /**
     * Rebuilds the path from the current user, organization, business unit and stored order
     * number; it must run while the order row is still active, or the number reads as "".
     */
    private void deletePDFFromLocal() {
        String systemUserID = commonMethods.systemUserId();
        String orgGuid = DBAdapter.getORGGUID();
        String buGuid = DBAdapter.getBUGUID();
        ArrayList<String> arrayListValuesFromBO = new ArrayList<>();
        arrayListValuesFromBO = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
        OrderValue = arrayListValuesFromBO.get(1);
        String invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + orgGuid + "/" + buGuid + "/" + CommonMethods.invoiceFolder + "/businessorder" + OrderValue + ".pdf";
        final File f = new File(invoicePath);
        // deletes the order's invoice PDF if it exists
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Called by the save task before the PDF is rebuilt, so the previous file with the same order
     * number is removed first.
     */
    private void deleteOfflinePdf() {
        String systemUserID = commonMethods.systemUserId();
        String orgGuid = DBAdapter.getORGGUID();
        String buGuid = DBAdapter.getBUGUID();
        ArrayList<String> arrayListValuesFromBO = new ArrayList<>();
        arrayListValuesFromBO = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
        OrderValue = arrayListValuesFromBO.get(1);

        String invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + orgGuid + "/" + buGuid + "/" + CommonMethods.invoiceFolder + "/businessorder" + OrderValue + ".pdf";
        final File f = new File(invoicePath);
        // deletes the order's invoice PDF if it exists
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Runs on the UI thread after LoadAddInfoAsyncTaskFromEdit has built the adapters and filled
     * arrayQuickItem.
     */
    private void setReordsPurchaseToUI(bo businessOrder) {

        /**************************Order number and status**********************************/
        currOrderStatusId = businessOrder.currstatusid;

        // Status "4" has no label here; status "5" also locks the percentage boxes.
        if (currOrderStatusId.equalsIgnoreCase("1")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " New Order");
        } else if (currOrderStatusId.equalsIgnoreCase("2")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " In Review");
        } else if (currOrderStatusId.equalsIgnoreCase("3")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " Sent to Vendor");
        } else if (currOrderStatusId.equalsIgnoreCase("6")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " Cancelled");
        } else if (currOrderStatusId.equals("5")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " Partially Fulfilled");
            isEnableTaxPercentage(false);
        }
        // OrderValue comes from the stored order for later messages and file names.
        OrderValue = businessOrder.odrno;

        /*************************************************************************************/


        /*********************************Customer Select**************************************/
        if (businessOrder.vendorguid != null && !businessOrder.vendorguid.equals("00000000-0000-0000-0000-000000000000")) {
            // The contact label shows the vendor's number of active contacts.
            String vendorsName = getVendorName(businessOrder.vendorguid);
            String countVendorContact = getCountVendorContactFromVendorContactMap(businessOrder.vendorguid);

            if (vendorsName != null && !vendorsName.equalsIgnoreCase("")) {
                et_customer_qp.setText(vendorsName);
                tv_order_info_customer_select.setText(vendorsName);
            }
            if (countVendorContact != null) {
                associated_contact.setText(countVendorContact);
            }
            vendorguid = businessOrder.vendorguid;
        } else {
            et_customer_qp.setText("Select");
            tv_order_info_customer_select.setText("Select");
            associated_contact.setText("Select");
        }
        /******************************************************************************************/


        iv_shipping_currency.setImageBitmap(commonMethods.getCurrencyImage());
        // The same currency bitmap is set on every money label.
        iv_tax_amount_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_subtotal_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_tax_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_total_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_estimated_curreny.setImageBitmap(commonMethods.getCurrencyImage());

        if (businessOrder.note != null) {
            et_order_note.setText(businessOrder.note);
        }
        if (businessOrder.totorderamt != null) {
            tv_subtotal_value.setText(commonMethods.priceDecimalFormator(businessOrder.totorderamt));
        }

        if (businessOrder.invnum != null) {
            Invoice_value.setText(businessOrder.invnum);
        }
        if (businessOrder.refnum != null) {
            Ref_value.setText(businessOrder.refnum);
        }


        if (businessOrder.orderon != null) {
            // The stored dates are converted with getDateTime before display.
            orderDateTime = commonMethods.getDateTime(businessOrder.orderon);
        }
        et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

        if (businessOrder.reqdelon != null) {
            deliveryDateTime = commonMethods.getDateTime(businessOrder.reqdelon);
        }

        final CommonMethods vendorDatamapClass= new CommonMethods(this);
        String deliveryDateTimeString = vendorDatamapClass.showDateTimeSpecificTimeZone(deliveryDateTime);
        et_delivery_date_qp.setText(deliveryDateTimeString);
        // The second setText replaces the first, so the delivery field ends up showing the
        // dateTimeToUTC form.
        et_delivery_date_qp.setText(commonMethods.dateTimeToUTC(deliveryDateTime));

        adapterLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_purchase_location.setAdapter(adapterLocation);
        spinner_purchase_location.bringToFront();
        if (businessOrder.inventoryguid != null) {
            // Selects the stored location by GUID among the loaded locations.
            spinner_purchase_location.setSelection(arrayListLocationGUID.indexOf(businessOrder.inventoryguid));
        }



        adapterPrior.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_purchase_priority.setAdapter(adapterPrior);
        spinner_purchase_priority.bringToFront();
        if (businessOrder.priocode != null) {
            // Priority codes start at 1, so code "3" selects spinner position 2.
            spinner_purchase_priority.setSelection(Integer.valueOf(businessOrder.priocode) -1);
        }


        String userName = getUserName();
        if (userName != null)
            tv_user.setText(userName);

            // Fills the tax boxes and totals according to the stored status.
            TaxCalculationAndUpdate(businessOrder);

        ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
        arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);

        if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {
            for (int i = 0; i < arrayListRowDatasOfLineItem.size(); i++) {
                // After the loop fulfilledQuantity holds the last unfulfilled line's
                // QuantityFulfilled.
                fulfilledQuantity = getFullQty(arrayListRowDatasOfLineItem.get(i));
            }
        }

        // Line items already partly fulfilled cannot be edited
        if (!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity != null && !fulfilledQuantity.equals("")) {
            // Once lines are partly fulfilled, the adapter is built with editing turned off.
            isButtonEditPartialFulfill = false;
        }
        // The adapter gets the same list object, so later changes to arrayQuickItem are visible to
        // it.
        quickpurchaseAdapter = new QuickPurchaseAdapter(this, this, R.layout.quick_purchase_list_item, arrayQuickItem, isButtonEditPartialFulfill);
        recyclerView_quick_purchase.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView_quick_purchase.setLayoutManager(mLayoutManager);
        recyclerView_quick_purchase.setAdapter(quickpurchaseAdapter);
        recyclerView_quick_purchase.setItemAnimator(new DefaultItemAnimator());
        quickpurchaseAdapter.setOnDataChangeListener(this);

        // The location can be changed only while the order has lines.
        if (arrayQuickItem.size() > 0) {
            spinner_purchase_location.setEnabled(true);
        } else {
            spinner_purchase_location.setEnabled(false);
        }

    }

	// Statuses "4" and "5" show the stored totals; any other status resets the amounts to zero.
	private void TaxCalculationAndUpdate(bo objBusOrder) {
        // An order without a status changes nothing on screen.
        String currStatus = objBusOrder.currstatusid;

        if(currStatus == null || currStatus.equalsIgnoreCase("")) {
            return;
        }

        // Fulfilled or partially fulfilled orders show their stored amounts and also copy the
        // stored rates, shipping charge and other-tax label into the fields.
        if(currStatus.equalsIgnoreCase("4")
                || currStatus.equalsIgnoreCase("5")) {

            if(objBusOrder.tottax != null) {
                tv_tax_value.setText(commonMethods.priceDecimalFormator(objBusOrder.tottax));
            }
            if(objBusOrder.totfulfillamt != null) {
                tv_total_value.setText(commonMethods.priceDecimalFormator(objBusOrder.totfulfillamt));
                tv_estimated_value.setText(commonMethods.priceDecimalFormator(objBusOrder.estimatedamount));
            }
            if(objBusOrder.totservicetaxper != null) {
                et_service_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper));
                serviceT_per = commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper);
            }
            if(objBusOrder.totservicetax != null) {
                et_service_tax_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.totservicetax));
            }
            if(objBusOrder.totsaltxper != null) {
                et_purchase_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper));
                salesT_per = commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper);
            }
            if(objBusOrder.totsaltx != null) {
                et_purchase_tax_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.totsaltx));
            }
            if(objBusOrder.totdisper != null) {
                et_overall_disc_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totdisper));
                overAllDis_per = commonMethods.withoutDecimalFormator(objBusOrder.totdisper);
            }
            if(objBusOrder.totdisamt != null) {
                et_overall_disc_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.totdisamt));
            }
            if(objBusOrder.othtaxper != null) {
                et_other_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.othtaxper));
                otherT_per = commonMethods.withoutDecimalFormator(objBusOrder.othtaxper);
            }
            if(objBusOrder.othtax != null) {
                et_other_tax_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.othtax));
            }
            if(objBusOrder.totdelfee != null) {
                et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(objBusOrder.totdelfee));
                // ship_charge is set only here, so only orders in status "4" or "5" add a shipping
                // charge in taxAmountCalculationUpdate.
                ship_charge = commonMethods.withoutDecimalFormator(objBusOrder.totdelfee);
            }
            if(objBusOrder.othtaxlbl != null) {
                et_other_tax_label.setText(objBusOrder.othtaxlbl);
                otherT_labl = objBusOrder.othtaxlbl;
            }
        } else {

            // Other statuses keep the stored percentages but zero every amount, both on the passed
            // object and on screen.
            if(objBusOrder.totservicetaxper != null) {
                et_service_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper));
                serviceT_per = commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper);
            }

            if(objBusOrder.totsaltxper != null) {
                et_purchase_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper));
                salesT_per = commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper);
            }

            if(objBusOrder.totdisper != null) {
                et_overall_disc_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totdisper));
                overAllDis_per = commonMethods.withoutDecimalFormator(objBusOrder.totdisper);
            }

            if(objBusOrder.othtaxper != null) {
                et_other_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.othtaxper));
                otherT_per = commonMethods.withoutDecimalFormator(objBusOrder.othtaxper);
            }

            objBusOrder.tottax = "0.00";
            tv_tax_value.setText(objBusOrder.tottax);

            objBusOrder.totfulfillamt = "0.00";
            tv_total_value.setText(commonMethods.priceDecimalFormator(objBusOrder.totfulfillamt));
            tv_estimated_value.setText(commonMethods.priceDecimalFormator(objBusOrder.totfulfillamt));

            objBusOrder.totservicetax = "0.00";
            et_service_tax_amt.setText(objBusOrder.totservicetax);

            objBusOrder.totsaltx = "0.00";
            et_purchase_tax_amt.setText(objBusOrder.totsaltx);

            objBusOrder.totdisamt = "0.00";
            et_overall_disc_amt.setText(objBusOrder.totdisamt);

            objBusOrder.othtax = "0.00";
            et_other_tax_amt.setText(objBusOrder.othtax);

            objBusOrder.totdelfee = "0.00";
            et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(objBusOrder.totdelfee));

            // The other-tax label box also gets the text "0.00".
            objBusOrder.othtaxlbl = "0.00";
            et_other_tax_label.setText(objBusOrder.othtaxlbl);
        }
    }

	// Maps the stored order status to the status kept on save; "1" (or no status) becomes "2".
	private String isOpenPurchase(String businessOrderGuid) {
        // Stored "1" and "2" map to "2" and other known statuses are kept. When not editing, an
        // order with no stored status also gets "2"; an unknown status gives null.
        String orderOpenStatus = null;
        if(isPurchaseEdit) {
            String curOrder = curOrderStatus(businessOrderGuid);
            if(curOrder.equalsIgnoreCase("1")) {
                orderOpenStatus = "2";
            } else if(curOrder.equalsIgnoreCase("2")) {
                orderOpenStatus = "2";
            } else if(curOrder.equalsIgnoreCase("3")) {
                orderOpenStatus = "3";
            } else if(curOrder.equalsIgnoreCase("6")) {
                orderOpenStatus = "6";
            } else if(curOrder.equalsIgnoreCase("4")) {
                orderOpenStatus = "4";
            } else if(curOrder.equalsIgnoreCase("5")) {
                orderOpenStatus = "5";
            }
        } else {
            String curOrder = curOrderStatus(businessOrderGuid);
            if(curOrder!=null && !curOrder.equalsIgnoreCase("")) {
                if(curOrder.equalsIgnoreCase("1")) {
                    orderOpenStatus = "2";
                } else if(curOrder.equalsIgnoreCase("2")) {
                    orderOpenStatus = "2";
                } else if(curOrder.equalsIgnoreCase("3")) {
                    orderOpenStatus = "3";
                } else if(curOrder.equalsIgnoreCase("6")) {
                    orderOpenStatus = "6";
                } else if(curOrder.equalsIgnoreCase("4")) {
                    orderOpenStatus = "4";
                } else if(curOrder.equalsIgnoreCase("5")) {
                    orderOpenStatus = "5";
                }
            } else {
                orderOpenStatus = "2";
            }
        }

        return orderOpenStatus;
    }

	/**
	 * Reads the status whatever the ActiveStatus, and returns "1" when the order row is missing or
	 * its status is null.
	 */
	private String curOrderStatus(String businessOrderGuid) {
        String curOrder = null;
        Cursor cur = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID = '" + businessOrderGuid + "'");
        if (cur != null && cur.getCount() > 0) {
            curOrder = cur.getString(cur.getColumnIndex("CurrentOrderStatusID"));
        }

        if (cur != null) {
            cur.close();
        }

        if(curOrder == null) {
            curOrder = "1";
        }

        return curOrder;
    }

	/**
	 * Needs a saved order, both dates and at least one unfulfilled active line before the fulfil
	 * task starts; each missing piece gets its own dialog.
	 */
	public void fulfillAllPurchaseOrder() {
        if (currOrderStatusId != null && !currOrderStatusId.equalsIgnoreCase("")) {
            if (currOrderStatusId.equalsIgnoreCase("1")) {
                select_stat = 1;
            } else if (currOrderStatusId.equalsIgnoreCase("2")) {
                select_stat = 2;
            } else if (currOrderStatusId.equalsIgnoreCase("3")) {
                select_stat = 3;
            } else if (currOrderStatusId.equalsIgnoreCase("6")) {
                select_stat = 6;
            }
        }

        // The priority position is kept so updateBusinessOrderForFulfill can store it.
        select_prior = spinner_purchase_priority.getSelectedItemPosition();
        if (newPurchaseOrderGuid != null && !newPurchaseOrderGuid.equalsIgnoreCase("")) {
            if (et_order_date.getText().toString().trim() != null && !et_order_date.getText().toString().trim().equalsIgnoreCase("")
                    && et_delivery_date_qp.getText().toString().trim() != null && !et_delivery_date_qp.getText().toString().trim().equalsIgnoreCase("")) {

                ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
                arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);
                if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {
                    new FulfillAllPurchareOrderAsyncTaskClass().execute();
                } else {
                    showDialogforTab(getString(R.string.po_fullfill_without_lineitem_save));
                }
            } else if (et_order_date.getText().toString().trim() != null && !et_order_date.getText().toString().trim().equalsIgnoreCase("")) {
                if (et_delivery_date_qp.getText().toString().trim() == null || et_delivery_date_qp.getText().toString().trim().equalsIgnoreCase("")) {
                    showDialogforTab("Please Select Requested Delivey Date");
                }
            } else {
                showDialogforTab("Please Select Order Date");
            }
        } else {
            showDialogforTab(getString(R.string.po_save_fullfill));
        }
    }

	/**
	 * Only active lines not yet fulfilled (IsFulfilled '0') are returned. In each RowData, C1 is
	 * the line GUID, C3 the order, C4 the product, C6 the conversion factor, C7 the unit, C10 the
	 * ordered and C12 the fulfilled quantity, C16 the unit price, C19 the fulfilled total and C23
	 * the transaction row.
	 */
	public ArrayList<RowData> getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(String BusinessOrderGUID) {
        ArrayList<RowData> arrayListRowData = new ArrayList<>();
        String condition = "BusinessOrderGUID = '" + BusinessOrderGUID + "' AND IsFulfilled = '0' AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("BusinessOrderLineItems", condition);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                RowData rowData = new RowData();
                rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("BusinessOrderLineItemGUID")));
                rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("UserBusinessOrderLineItemID")));
                rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
                rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("ProductGUID")));
                rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("TransUnitGUID")));
                rowData.setmR1C6(cursor.getString(cursor.getColumnIndex("ConversionFactorFromTransUnitID")));
                rowData.setmR1C7(cursor.getString(cursor.getColumnIndex("UnitGUID")));
                rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("CurrencyID")));
                rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("CurrentItemOrderStatusID")));
                rowData.setmR1C10(cursor.getString(cursor.getColumnIndex("QuantityOrdered")));
                rowData.setmR1C11(cursor.getString(cursor.getColumnIndex("QuantityCancelled")));
                rowData.setmR1C12(cursor.getString(cursor.getColumnIndex("QuantityFulfilled")));
                rowData.setmR1C13(cursor.getString(cursor.getColumnIndex("RequestDeliveryOn")));
                rowData.setmR1C14(cursor.getString(cursor.getColumnIndex("IsFulfilled")));
                rowData.setmR1C15(cursor.getString(cursor.getColumnIndex("OrderFulfilledOn")));
                rowData.setmR1C16(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnOrder")));
                rowData.setmR1C17(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnFulfill")));
                rowData.setmR1C18(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder")));
                rowData.setmR1C19(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnFulfill")));
                rowData.setmR1C20(cursor.getString(cursor.getColumnIndex("OrderItemNote")));
                rowData.setmR1C21(cursor.getString(cursor.getColumnIndex("ShipTo_ContactName")));
                rowData.setmR1C22(cursor.getString(cursor.getColumnIndex("ShipTo_AddressGUID")));
                rowData.setmR1C23(cursor.getString(cursor.getColumnIndex("BusinessOrderLineItemUserTransGUID")));
                arrayListRowData.add(rowData);
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return arrayListRowData;
    }

	/**
	 * YES validates again and saves with isFulfillAll set; the save task then calls
	 * fulfillAllPurchaseOrder, so the fulfilment always works on freshly saved rows.
	 */
	private void showDialogFulfillAll() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuickPurchaseActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view,null);
        TextView title = (TextView)layout.findViewById(R.id.title);
        TextView message = (TextView)layout.findViewById(R.id.message);
        title.setText("Order");
        title.setTextColor(Color.rgb(32, 32, 32));
        message.setTextColor(Color.rgb(32, 32, 32));
        message.setText(fulfillAllmessage);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false).setNegativeButton("NO",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						dialog.dismiss();
                        if (checkValidation()) {
                            isFulfillAll = true;
                            new AsyncTaskSaveClass().execute();
                        }
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Returns name, number, image, sale price and category of the active product; C4, the sale
	 * price, becomes UnitSalePrice in inventory and the transaction log.
	 */
	private RowData getValuesFromProductByProductGUID(String productGUID) {
		RowData rowData = new RowData();
		String condition = "ProductGUID = '" + productGUID + "' AND ActiveStatus = '1' ";

		Cursor cursor = DBAdapter.getAllRows("Product", condition);
		if (cursor != null && cursor.getCount() > 0) {
			do {
				rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("Name")));
				rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("ProductNumber")));
				rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("PrimaryImageGUID")));
				rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("SalePrice")));
				rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("DefaultCategoryGUID")));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return rowData;
	}

    /**
     * Adds an inventory row for the remaining quantity; example: ordered 10 with 4 fulfilled gives
     * 6 on hand. A negative remainder becomes 0 when getPOFulfillGreaterThanOrderedQty returns
     * "1".
     */
    private void insertIntoInventoryItemsForFulfill(RowData rowDataForLineItem, RowData rowDataForProduct) {
		String qunatityOrdered = rowDataForLineItem.getmR1C10();
		String quantityFulfilled = rowDataForLineItem.getmR1C12();
		String fulfillqty;
		// Any non-null fulfilled quantity goes through the subtraction; only null takes the whole
		// ordered quantity.
		if (quantityFulfilled != null && (!commonMethods.isZeroCheck(quantityFulfilled) || !quantityFulfilled.equals(""))) {
			String s = commonMethods.subDecimal(qunatityOrdered, quantityFulfilled);
			try {
				if (Float.parseFloat(s) < 0 && commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1")) {
					fulfillqty = "0";
				} else {
					fulfillqty = commonMethods.subDecimal(qunatityOrdered,quantityFulfilled);
				}
			} catch (Exception ex) {
				fulfillqty = "0";
				ex.printStackTrace();
			}
		} else {
			fulfillqty = rowDataForLineItem.getmR1C10();
		}

		ContentValues cv = new ContentValues();
		UUID InventoryItemGUID = UUID.randomUUID();
        String newInventoryItemGUID = InventoryItemGUID.toString();
		// The inventory comes from the order's stored location.
		String inventoryGUID = commonMethods.getInventoryGUID(newPurchaseOrderGuid);
		cv.put("InventoryItemID", "0");
		cv.put("InventoryItemGUID", newInventoryItemGUID);
		cv.put("InventoryGUID", inventoryGUID);
		cv.put("BusinessOrderGUID", rowDataForLineItem.getmR1C3());
		cv.put("BusinessOrderLineItemGUID", rowDataForLineItem.getmR1C1());
		cv.put("ProductGUID", rowDataForLineItem.getmR1C4());
		cv.put("QuantityFulfilled", fulfillqty);
		cv.put("QuantitySold", "0");
		cv.put("QuantitySoldShipped", "0");
		cv.put("QuantityOnHand", fulfillqty);
		cv.put("UnitGUID", rowDataForLineItem.getmR1C7());
		cv.put("UnitPurchasePrice", rowDataForLineItem.getmR1C16());
		cv.put("UnitSalePrice", rowDataForProduct.getmR1C4());
		cv.put("CreatedOn", commonMethods.dateTimeToSave());
		cv.put("CreatedBy", systemUserID);
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", commonMethods.dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("InventoryItems", cv);
		// Each inventory row gets a matching TransactionLog row with the new inventory item GUID.
		insertIntoTransactionLogForFulfill(newInventoryItemGUID, rowDataForLineItem,rowDataForProduct);
	}

    /*
     * this method for insert the values on to the transaction log table for
     * fulfill
     */
    private void insertIntoTransactionLogForFulfill(String inventoryItemGUID, RowData rowDataForLineItem,
                                                    RowData rowDataForProduct) {

        // Logs the quantity added. Example: ordered 10 with 4 fulfilled gives 6; a helper figure
        // of 50 available stores 44 as before the transaction and 50 as after it.
        ContentValues cv = new ContentValues();
        String transLogGuid;
        UUID transLogGUID = UUID.randomUUID();
        transLogGuid = transLogGUID.toString();
        String AvailableQty = new CommonMethods(QuickPurchaseActivity.this)
                .getAvailableQty(rowDataForLineItem.getmR1C4());
        String xyz = commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12());

        String fulfilledQty = "", AvailableQty2 = "", tempAvailableQty2 = "", totQty = "";
        float checkNegativexyz = 0;
        try {

            checkNegativexyz = Float.parseFloat(xyz);
            if ((checkNegativexyz < 0)
                    && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
                // An over-fulfilled line adds 0 when getPOFulfillGreaterThanOrderedQty returns
                // "1".
                xyz = "0.0";
            } else {
                xyz = commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12());
            }

        } catch (Exception ex) {
            xyz = "0";
            ex.printStackTrace();
        }


        AvailableQty = new CommonMethods(QuickPurchaseActivity.this).subDecimal(AvailableQty, xyz);
        AvailableQty2 = rowDataForLineItem.getmR1C10();
        fulfilledQty = rowDataForLineItem.getmR1C12();
        tempAvailableQty2 = commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12());
        totQty = commonMethods.addDecimal(tempAvailableQty2, AvailableQty);

        String totalqty = totQty;
        if ((checkNegativexyz < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            totalqty = new CommonMethods(QuickPurchaseActivity.this).addDecimal("0.0", AvailableQty);
        } else {
            totalqty = new CommonMethods(QuickPurchaseActivity.this)
                    .addDecimal(commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                            rowDataForLineItem.getmR1C12()), AvailableQty);
        }
        cv.put("TransLogID", "0");
        cv.put("TransLogGUID", transLogGuid);
        cv.put("TransType", "1");
        cv.put("TransCategoryID", "3");
        cv.put("TransActionType", "1");
        cv.put("IsTrackSaleByInventory", "0");
        cv.put("InventoryItemGUID", inventoryItemGUID);
        cv.put("ProductGUID", rowDataForLineItem.getmR1C4());
        cv.put("BusinessOrderGUID", rowDataForLineItem.getmR1C3());
        cv.put("BusinessOrderLineItemGUID", rowDataForLineItem.getmR1C1());
        cv.put("InventoryGUID", commonMethods.getInventoryGUID(rowDataForLineItem.getmR1C3()));
        cv.put("AvailableQuantityBeforeTrans", AvailableQty);


        if ((checkNegativexyz < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            cv.put("TransQuantity", "0.0");
        } else {
            cv.put("TransQuantity", commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                    rowDataForLineItem.getmR1C12()));
        }

        cv.put("TotalQuantityAfterTrans", totalqty);

        cv.put("UnitPurchasePrice", rowDataForLineItem.getmR1C16());
        cv.put("UnitSalePrice", rowDataForProduct.getmR1C4());
        cv.put("UnitGUID", rowDataForLineItem.getmR1C7());
        cv.put("TransDate", commonMethods.dateTimeToSave());
        cv.put("TransByUserID", systemUserID);
        cv.put("TransLocationTypeID", "");
        cv.put("TransDeviceID", commonMethods.getDeviceID());
        cv.put("TransDeviceTypeID", "2");
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("TransactionLog", cv);
    }

    /*
     * this method for update the values on to the
     * BusinessOrderLineItemUserTrans table fulfill
     */
    private void updateIntoBusinessOrderLineItemUserTransForFulfill(RowData rowDataForLineItem) {
        // The transaction row works in the transaction unit. Example: factor 12, ordered 24 and
        // fulfilled 0 give 2 units at price 2 × 12 = 24, so 48 in all.
        String totalFulfillquantity = "";
        String totalquntityFulfilledForTransTable = "", unitPurchasePriceForTransTable = "",
                fulfillPriceForTransTable = "",
                totalfulfillPriceForTransTable = "";
        String totalFulfillPurchasePrice = "0.0";
        if ((Float.parseFloat(commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                rowDataForLineItem.getmR1C12())) < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(), "0.0");

        } else {
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(),
                    commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        }
        totalquntityFulfilledForTransTable = commonMethods.divideDecimal(totalFulfillquantity,
                rowDataForLineItem.getmR1C6());
        unitPurchasePriceForTransTable = commonMethods.multiplyDecimal(rowDataForLineItem.getmR1C16(),
                rowDataForLineItem.getmR1C6());
        fulfillPriceForTransTable = commonMethods.multiplyDecimal(unitPurchasePriceForTransTable,
                totalquntityFulfilledForTransTable);
        if (fulfillPriceForTransTable != null && rowDataForLineItem.getmR1C19().replace(",", "") != null) {
            totalfulfillPriceForTransTable = commonMethods
                    .multiplyDecimal(rowDataForLineItem.getmR1C19().replace(",", ""), rowDataForLineItem.getmR1C6());
            // Fulfill All overwrites the fulfilled total; any other caller adds the previous total
            // times the factor.
            if (isFulfillAll) {
                totalFulfillPurchasePrice = fulfillPriceForTransTable;
            } else {
                totalFulfillPurchasePrice = commonMethods.addDecimal(fulfillPriceForTransTable,
                        totalfulfillPriceForTransTable);
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("QuantityFulfilled", totalquntityFulfilledForTransTable);
        cv.put("UnitPurchasePriceOnFulfill", unitPurchasePriceForTransTable);
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPurchasePrice.replace(",", ""));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv,
                "BusinessOrderLineItemUserTransGUID = '" + rowDataForLineItem.getmR1C23()
                        + "'");

    }

    /*
     * this method for update the values on to the BusinessOrderLineItems
     * table fulfill
     */
    private void updateOrderLineItemForFulfill(RowData rowDataForLineItem) {
        // Marks the line fulfilled with status "4". Example: ordered 10, fulfilled 4 and unit
        // price 2.5 give quantity 10 and a fulfilled price of 25.
        ContentValues cv = new ContentValues();
        String totalFulfillquantity = "";
        String fulfillPrice = "", totalFulfillPrice = "";
        if ((Float.parseFloat(commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                rowDataForLineItem.getmR1C12())) < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(), "0.0");

        } else {
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(),
                    commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        }

        fulfillPrice = commonMethods.multiplyDecimal(rowDataForLineItem.getmR1C16(), totalFulfillquantity);
        if (isFulfillAll) {
            totalFulfillPrice = fulfillPrice;

        } else {
            totalFulfillPrice = commonMethods.addDecimal(fulfillPrice,
                    rowDataForLineItem.getmR1C19().replace(",", ""));
        }
        cv.put("CurrentItemOrderStatusID", "4");
        cv.put("QuantityFulfilled", totalFulfillquantity);
        cv.put("IsFulfilled", "1");
        cv.put("OrderFulfilledOn", commonMethods.dateTimeToSave());
        cv.put("UnitPurchasePriceOnFulfill", rowDataForLineItem.getmR1C16());
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPrice);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrderLineItems", cv,
                "BusinessOrderLineItemGUID = '" + rowDataForLineItem.getmR1C1() + "'");
    }

    /*
     * this method update the record on BusinessOrder table for fulfill
     */
    private void updateBusinessOrderForFulfill(String businessOrderGUID) {
        // Recomputes order totals from the summed fulfilled line prices using the stored rates;
        // RowData C14 is used as the discount rate and C28 to C30 as sales, service and other tax
        // rates. Example: 200 with 10 percent discount and 5 percent sales tax gives 180 + 9 =
        // 189.
        String orderNote = et_order_note.getText().toString().trim();
        String totalFulfilledAmount;
        ordersDate = commonMethods.saveDateTimeUTC(et_order_date.getText().toString().trim());
        deliveryDate = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        invoiceNo = Invoice_value.getText().toString();
        refValue = Ref_value.getText().toString();
        String total_disc, total_salesTax, total_serviceTax, total_otherTax, total_Tax, amtAftDis;
        String FulfilledAmount = getTotalFulfilledAmountByBussinessOrderGUID(businessOrderGUID);
        RowData rowDataforBusinessOrderProduct = new RowData();
        RowData rowDataforOrderTable = commonMethods.getAllValuesFromBusinessOrderTable(businessOrderGUID);
        total_disc = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C14(), FulfilledAmount);
        amtAftDis = commonMethods.subDecimal(FulfilledAmount, total_disc);
        total_salesTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C28(), amtAftDis);
        total_serviceTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C29(), amtAftDis);
        total_otherTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C30(), amtAftDis);
        total_Tax = commonMethods.addDecimal(
                (commonMethods.addDecimal(total_salesTax, total_serviceTax)), total_otherTax);
        totalFulfilledAmount = commonMethods.addDecimal(amtAftDis, total_Tax);
        Log.i("OrderInfo", "totalFulfilledAmount##########" + totalFulfilledAmount);

        if (total_disc.equalsIgnoreCase("0") || total_salesTax.equalsIgnoreCase("0")
                || total_serviceTax.equalsIgnoreCase("0") || total_otherTax.equalsIgnoreCase("0")) {
            total_disc = "0.0";
            total_salesTax = "0.0";
            total_serviceTax = "0.0";
            total_otherTax = "0.0";
        }

        ContentValues cv = new ContentValues();

        cv.put("InventoryGUID", commonMethods.getInventoryGUID(businessOrderGUID));
        // Spinner positions are zero-based, priority codes one-based.
        cv.put("PriorityCode", select_prior + 1);
        // The order is closed with status "4", stamped with the close time, and a status log row
        // is added.
        cv.put("CurrentOrderStatusID", "4");
        cv.put("IsOrderClosed", "1");
        cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        cv.put("OrderNote", orderNote);
        cv.put("FulfilledAmount", FulfilledAmount);
        cv.put("TotalFulfilledAmount", totalFulfilledAmount);
        cv.put("TotalDiscountAmount", total_disc);
        cv.put("TotalServiceTax", total_serviceTax);
        cv.put("TotalSalesTax", total_salesTax);
        cv.put("OtherTax", total_otherTax);
        cv.put("TotalTax", total_Tax);
        cv.put("VendorGUID", vendorguid);
        cv.put("OrderOn", ordersDate);
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("Invoice_Num", invoiceNo);
        cv.put("Ref_Num", refValue);

        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = '" + businessOrderGUID + "'");

        insertOrderStatusLog("4");

    }

    /*
     * this method used to track the status on Order Status Log table after
     * fullfill
     */
    private void insertOrderStatusLog(String orderStatusID) {
        // Logs against newPurchaseOrderGuid, not against a passed GUID.
        UUID uuidorderStatusLogGUID = UUID.randomUUID();
        String orderStatusLogGUID = uuidorderStatusLogGUID.toString();
        ContentValues cvStatus = new ContentValues();
        cvStatus.put("OrderStatusLogID", "0");
        cvStatus.put("OrderStatusLogGUID", orderStatusLogGUID);
        cvStatus.put("OrderGUID", newPurchaseOrderGuid);
        cvStatus.put("OrderTypeID", "1");
        cvStatus.put("OrderStatusID", orderStatusID);
        cvStatus.put("StatusDate", commonMethods.dateTimeToSave());
        cvStatus.put("SyncStatus", "0");
        cvStatus.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cvStatus);
    }

    /*
     * this method used to get the records on Database for particular
     * transaction TotalFulfilledAmount
     */
    private String getTotalFulfilledAmountByBussinessOrderGUID(String businessOrderGUID) {

        // Sums TotalPurchasePriceOnFulfill over every line of the order, whatever its
        // ActiveStatus.
        String totalFulfilledAmount = "0.0";
        Cursor cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnFulfill ) As TotalPurchasePriceOnFulfill "
                + " FROM BusinessOrderLineItems where BusinessOrderGUID = '" + businessOrderGUID + "'", null);
        if (cursor != null && cursor.getCount() > 0) {
            totalFulfilledAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnFulfill"));
        }
        if (cursor != null && !cursor.isClosed()) {

            cursor.close();
        }
        return totalFulfilledAmount;
    }

    /**
     * function is use to open alert dialog for view pdf and send mail.
     */

    public void showDialogToOpenMailFeature(String msg) {
        // Also sets the activity title. The buttons open PreviewPDF or SendEmail with the order
        // GUID, or just close.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuickPurchaseActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setText("GOIS");
        setTitle("GOIS");
        message.setText(msg);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Generate Receipt", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(QuickPurchaseActivity.this, PreviewPDF.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("newPurchaseOrderGuid", newPurchaseOrderGuid);
                        intent.putExtra("QuickPurchase", "QuickPurchase");
                        startActivity(intent);
                    }
                }).setNeutralButton("Send Email", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(QuickPurchaseActivity.this, SendEmail.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("QuickPurchase", "QuickPurchase");
                intent.putExtra("newPurchaseOrderGuid", newPurchaseOrderGuid);
                startActivity(intent);
            }
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * function to perfect decimal.
     *
     * @param str              string value
     * @param MAX_BEFORE_POINT chain limit
     * @param MAX_DECIMAL      decimal limit
     * @return string value
     */
    public String PerfectDecimal(String str, int MAX_BEFORE_POINT, int MAX_DECIMAL) {
        // Keeps at most MAX_BEFORE_POINT digits before the point and MAX_DECIMAL after it,
        // stopping at the first digit over either limit. With limits 5 and 2: "123.456" gives
        // "123.45", ".5" gives "0.5" and "123456" gives "12345". The input must not be empty.
        if (str.charAt(0) == '.')
            str = "0" + str;
        int max = str.length();

        String rFinal = "";
        boolean after = false;
        int up = 0, decimal = 0;
        char t;
        for (int i = 0; i < max; i++) {
            t = str.charAt(i);
            if (t != '.' && after == false) {
                up++;
                if (up > MAX_BEFORE_POINT)
                    return rFinal;

            } else if (t == '.')
                after = true;

            else {
                decimal++;
                if (decimal > MAX_DECIMAL)
                    return rFinal;
            }
            rFinal = rFinal + t;
        }
        return rFinal;
    }

    /**
     * Not granted: a rationale dialog, the settings screen if asked before, or a plain request.
     * Granted: the N5 dock prompt or the camera scanner.
     */
    public void getPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this,
                permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionsRequired[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera  permissions.");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(QuickPurchaseActivity.this, permissionsRequired,
                                        PERMISSION_CALLBACK_CONSTANT);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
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
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                sentToSettings = true;
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                Toast.makeText(getBaseContext(),
                                        "Go to Permissions to Grant Camera  ",
                                        Toast.LENGTH_LONG).show();
                            }

                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, permissionsRequired,
                        PERMISSION_CALLBACK_CONSTANT);
            }
            // Records after every request path that the permission has been asked for, which
            // steers the next denial to the settings branch.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            try {
                if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                    Toast.makeText(this,
                            "Please press dock scan button.",
                            Toast.LENGTH_LONG).show();
                } else {
                    //you have permission go ahead
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);
                }
            } catch (Exception e1) {
                //you have permission go ahead
                Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                startActivityForResult(in, 1);
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_CALLBACK_CONSTANT is the request code used by every requestPermissions call
        // in this class.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            // Every result must be granted; an empty result array, as on a cancelled request,
            // counts as denied.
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
                try {
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(this,
                                "Please press dock scan button.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        //you have permission go ahead
                        Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                        startActivityForResult(in, 1);
                    }
                } catch (Exception e1) {
                    //you have permission go ahead
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);
                }


            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionsRequired[0])) {
                // Denied but still askable: the dialog offers to request again and a toast
                // explains the manual route.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This app needs Camera permissions.");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(QuickPurchaseActivity.this, permissionsRequired,
                                        PERMISSION_CALLBACK_CONSTANT);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();

                Toast.makeText(getBaseContext(),
                        "If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission",
                        Toast.LENGTH_LONG).show();
            } else {
                //permission denied
                Toast.makeText(getBaseContext(), "Unable to get Permission",
                        Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(),
                        "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the line's QuantityFulfilled (column C12).
     */
    private String getFullQty(RowData rowDataForLineItem){
        String fulfilledQuantity = rowDataForLineItem.getmR1C12();
        return fulfilledQuantity;
    }

    /**
     * Writes inventory, transaction log, transaction row, line and order updates for every
     * unfulfilled line, uploads in mode "1", rebuilds the PDF, then reports and restarts or syncs.
     */
    private class FulfillAllPurchareOrderAsyncTaskClass extends AsyncTask<String, Void, String> {

        ProgressDialog m_ProgressDialog;
        String Error = null;
        String errorCode = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {

            ArrayList<String> arr = new ArrayList<String>();

            // The lines are read again on this worker thread, so only lines still unfulfilled
            // after the save are processed.
            ArrayList<RowData> arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);

            if(arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0){

                if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {

                    // updateBusinessOrderForFulfill runs inside the loop, so the order totals are
                    // recomputed and a status "4" log row is added once per line.
                    for (int i = 0; i < arrayListRowDatasOfLineItem.size(); i++) {

                        RowData rowDatasFromProduct = getValuesFromProductByProductGUID(arrayListRowDatasOfLineItem.get(i).getmR1C4());

                        //When Fulfill All Is Clicked, Insert data into InventoryItems
                        insertIntoInventoryItemsForFulfill(arrayListRowDatasOfLineItem.get(i),rowDatasFromProduct);
                        //When Fulfill All Is Clicked, Update BusinessOrderLineItem User Trans
                        updateIntoBusinessOrderLineItemUserTransForFulfill(arrayListRowDatasOfLineItem.get(i));
                        //When Fulfill All is Clicked, Update the BusinessOrderLineItem
                        updateOrderLineItemForFulfill(arrayListRowDatasOfLineItem.get(i));
                        //When Fulfill All Is Clicked, Update the BusinessOrder
                        updateBusinessOrderForFulfill(newPurchaseOrderGuid);
                    }
                }
            }

            // Upload happens only in mode "1" and on Wi-Fi or carrier data; otherwise Error holds
            // the matching message.
            if(mode.equalsIgnoreCase("1")){

                if(new NetInfo(QuickPurchaseActivity.this).isConnected())
                {
                    if(commonMethods.isOnlineByWifi()){

                        ArrayList<String> arrayListError = new ArrayList<>();

                        arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid, systemUserID);

                        if(arrayListError != null){
                            Error = arrayListError.get(0);
                            errorCode = arrayListError.get(1);

                        }
                    }
                    else if (commonMethods.isOnlineByCareerWifi()) {

                        ArrayList<String> arrayListError = new ArrayList<>();

                        arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid,systemUserID);

                        if (arrayListError != null) {
                            Error = arrayListError.get(0);
                            errorCode = arrayListError.get(1);
                        }
                    }
                    else {
                        Error = getResources().getString(R.string.sync_setting_wifi);
                    }
                }
                else {
                    Error = getResources().getString(R.string.internet_connection);
                }
            }
            // The PDF is rebuilt after fulfilment and upload, so it shows the fulfilled totals.
            if ("pdf".equalsIgnoreCase(fileType)) {
                String personName = "It is a pleasure doing business with you!";
                generatePDF(personName, newPurchaseOrderGuid);
            }

            return Error;
        }

        /**
         * Mode "1": an upload error, with rollback first for code "310", or a null error leads to
         * a sync dialog. Other modes restart the screen.
         */
        @Override
        protected void onPostExecute(String Result) {

            if (m_ProgressDialog != null) {
                m_ProgressDialog.dismiss();
            }
            if(mode.equalsIgnoreCase("1")){

                if (Error != null) {

                    if (errorCode != null && errorCode.equals("310")) {
                        commonMethods.purchaseOrderFulfillRollback(QuickPurchaseActivity.this.newPurchaseOrderGuid);
                    }

                    Intent intent = new Intent(QuickPurchaseActivity.this, QuickPurchaseActivity.class);

                    commonMethods.showDialogAfterSyncResponse(Error, QuickPurchaseActivity.this, intent);
                }
                else {

                    Intent intent = new Intent(QuickPurchaseActivity.this, QuickPurchaseActivity.class);
                    commonMethods.showDialogAfterSyncResponse("Sync failed ", QuickPurchaseActivity.this, intent);
                }
            } else {
                finish();

                Intent intent = new Intent(QuickPurchaseActivity.this, QuickPurchaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // Refreshes the order from the server when its row is marked SyncStatus "2".
            DownloadOrderAsynTask  downloadOrderAsynTask = new DownloadOrderAsynTask();
            downloadOrderAsynTask.execute();

            // The error log is synced on the thread pool executor only when a network is present.
            if (new NetInfo(QuickPurchaseActivity.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(QuickPurchaseActivity.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // OrderValue may still hold the number from before fulfilment; the toast shows the
            // resulting path.
            fileName = "businessorder" + OrderValue + ".pdf";
            String invoiceFilePath = invoicePath + fileName;
            Toast.makeText(ctx," " +invoiceFilePath,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Loads an existing order: the background step builds location and priority adapters, reads
     * the order and fills arrayQuickItem; onPostExecute hands everything to setReordsPurchaseToUI.
     */
    private class LoadAddInfoAsyncTaskFromEdit extends AsyncTask<String, Void, String> {

        ProgressDialog mProgressDialog;
        private String Error = null;
        bo businessOrder = null;
        String tpp =null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            arrayListlocation = new ArrayList<ArrayList<String>>();
            arrayListlocation = commonMethods.getLocationData();

            if (arrayListlocation != null && arrayListlocation.size() > 0) {

                arrayListLocationName = new ArrayList<String>();
                arrayListLocationGUID = new ArrayList<String>();

                arrayListLocationName = arrayListlocation.get(0);
                arrayListLocationGUID = arrayListlocation.get(1);

            }
            adapterPrior = ArrayAdapter.createFromResource(QuickPurchaseActivity.this,
                    R.array.priority_array, R.layout.spinner_order_text);

            adapterStatus = new ArrayAdapter<String>(QuickPurchaseActivity.this,R.layout.spinner_order_text,arrayListstatus);

            if (arrayListLocationName != null) {

                adapterLocation = new ArrayAdapter<String>(QuickPurchaseActivity.this,
                        R.layout.spinner_order_text, arrayListLocationName);

            }
            businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
            // For an existing order the stored number stands in for a newly computed one.
            purchaseOrderId = businessOrder.odrno;

            ArrayList<QuickPurchaseItem> arr = new ArrayList<>();

            ArrayList<bol> arrayListbol = businessOrder.bol;

            // Each stored line becomes an item inserted at index 0, so the stored order is
            // reversed: [a, b] becomes [b, a].
            if (arrayListbol != null && arrayListbol.size() > 0) {
                for (int i = 0; i < arrayListbol.size(); i++) {
                    QuickPurchaseItem quickitem = new QuickPurchaseItem();
                    String boliGuid = arrayListbol.get(i).bolguid;
                    String upp = arrayListbol.get(i).unitpurpriceonodr;
                    String unitGuid = arrayListbol.get(i).unitguid;
                    String transUnitGuid = arrayListbol.get(i).transUnitGUID;
                    String conversionFactorFromTransUnitID = arrayListbol.get(i).confactfromtransunitid;
                    String qtyOrder = arrayListbol.get(i).qtyorder;
                    String tpp = arrayListbol.get(i).totpurpriceonodr;
                    String curOrderStatusId = arrayListbol.get(i).curritmodrstatusid;

                    quickitem.setBusinessOrderLineItemGUID(boliGuid);
                    // Quantity, price and total are reformatted with withoutDecimalFormator before
                    // display.
                    quickitem.setLineItemQty(commonMethods.withoutDecimalFormator(qtyOrder));
                    quickitem.setPurchasePrice(commonMethods.withoutDecimalFormator(upp));
                    quickitem.setTotalPurchasePrice(commonMethods.withoutDecimalFormator(tpp));
                    quickitem.setProductName(arrayListbol.get(i).productName);
                    quickitem.setProductNumber(arrayListbol.get(i).productNumber);
                    quickitem.setProductGuid(arrayListbol.get(i).prodguid);
                    quickitem.setUnitguid(unitGuid);
                    quickitem.setNewPurchaseGuid(newPurchaseOrderGuid);
                    quickitem.setNewBusinessOrderGuid(newPurchaseOrderGuid);
                    quickitem.setTransUnitGuid(transUnitGuid);
                    quickitem.setConversionFactor(conversionFactorFromTransUnitID);
                    // The line status keeps isProductAvilable from raising the quantity of
                    // fulfilled lines.
                    quickitem.setLineitemfulfil(curOrderStatusId);
                    arrayQuickItem.add(0, quickitem);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            // The dialog is dismissed before the UI is filled; setReordsPurchaseToUI also builds
            // the adapter.
            setReordsPurchaseToUI(businessOrder);
        }
    }
    /**
     * For an order row with SyncStatus "2": an active order is downloaded again with its entities;
     * an inactive one has its lines, transaction rows and vendor contact map rows removed.
     */
    private class DownloadOrderAsynTask extends AsyncTask<String, Void, String> {


        public String Error = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            String whereClausePurchase = "Select * From BusinessOrder" + " Where SyncStatus ='2'" + " And BusinessOrderGUID='" + newPurchaseOrderGuid + "'";
            Cursor cursorPurchase = DBAdapter.query(whereClausePurchase, null);

            if (cursorPurchase != null && cursorPurchase.getCount() > 0) {

                for (int i = 0; i < cursorPurchase.getCount(); i++) {

                    String status = cursorPurchase.getString(cursorPurchase.getColumnIndex("ActiveStatus"));

                    if (status.equalsIgnoreCase("1")) {

                        Error = commonMethods.downloadOrderAndRelatedEntities(newPurchaseOrderGuid, cursorPurchase.getString(cursorPurchase.getColumnIndex("VendorGUID")));
                    } else {
                        RowData rowDataOrder = new RowData();

                        rowDataOrder = commonMethods.getAllValuesFromBusinessOrderTable(newPurchaseOrderGuid);

                        ArrayList<String> arrayListLineItemGUID;
                        ArrayList<String> arrayListLineItemTransGUID;
                        ArrayList<ArrayList<String>> arrayListAllValues = commonMethods.getOrderLineItemGUID(newPurchaseOrderGuid);

                        arrayListLineItemGUID = arrayListAllValues.get(0);
                        arrayListLineItemTransGUID = arrayListAllValues.get(1);

                        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {

                            for (int j = 0; j < arrayListLineItemGUID.size(); j++) {
                                DBAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderLineItemGUID= '" + arrayListLineItemGUID.get(j) + "'");

                            }
                        }
                        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {

                            for (int k = 0; k < arrayListLineItemTransGUID.size(); k++) {

                                DBAdapter.deleteRow("BusinessOrderLineItemUserTrans", "BusinessOrderLineItemUserTransGUID= '" + arrayListLineItemTransGUID.get(k) + "'");

                            }
                        }
                        if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {

                            DBAdapter.deleteRow("BusinessOrderVendorContactMap", "VendorGUID= '" + rowDataOrder.getmR1C21() + "'");

                        }
                    }
                }
            }
            if (cursorPurchase != null && !cursorPurchase.isClosed()) {
                cursorPurchase.close();
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
        }
    }
    /**
     * Saves the order, optionally cancels it, uploads it in mode "1", then refreshes the order
     * value and the PDF.
     *
     * Handles the save result. onPostExecute picks the messages, updates the status label,
     * rebuilds the list and recalculates totals from the flags that doInBackground leaves behind.
     */
    private class AsyncTaskSaveClass extends AsyncTask<String, Void, String> {

        /**
         * isSyncSettingWifi means connected but neither Wi-Fi nor carrier data passed;
         * isInternetConnection means no network at all.
         */
        private ProgressDialog m_ProgressDialog1;
        private boolean isSyncSettingWifi = false, isInternetConnection = false;
        private ArrayList<String> arrayListBOErrors, arrayListPurchaseErrors, arrayListBOGGUIDFromInventoryItem = null;
        /**
         * Filled from the upload result: index 0 is the message, 1 the code and 2 an error flag,
         * where "false" leads to the success messages.
         */
        private String errorCodeBO, errorBO, errorCodePurchase, errorPurchase, isError = null;
        private String OrderStatus = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(ctx);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setMessage("Please wait...");
            m_ProgressDialog1.show();

        }

        /**
         * Steps in order: save, cancel if asked, upload in mode "1", delete the old PDF, read
         * number and status, and rebuild the PDF unless fulfilling.
         */
        @Override
        protected String doInBackground(String... params) {


            // Saving comes first so cancelOrder updates a row that exists and newPurchaseOrderGuid
            // is set for the upload.
            saveNewPurchase();
            if (isCancelBtnClick) {
                cancelOrder();
            }
            arrayListPurchaseErrors = new ArrayList<String>();

            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(QuickPurchaseActivity.this).isConnected()) {

                    if (commonMethods.isOnlineByWifi()) {
                        arrayListPurchaseErrors = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid, systemUserID);
                    } else if (commonMethods.isOnlineByCareerWifi()) {
                        arrayListPurchaseErrors = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid, systemUserID);
                    } else {
                        isSyncSettingWifi = true;
                    }
                } else {
                    isInternetConnection = true;
                }

                try {
                    // A result list shorter than three entries throws and is only printed.
                    if (arrayListPurchaseErrors != null && arrayListPurchaseErrors.size() > 0) {
                        errorPurchase = arrayListPurchaseErrors.get(0);
                        errorCodePurchase = arrayListPurchaseErrors.get(1);
                        isError = arrayListPurchaseErrors.get(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                isSyncSettingWifi = false;
                isInternetConnection = false;
            }

            // The old file is removed before the order number is reread and the PDF rebuilt under
            // that number.
            deleteOfflinePdf();

            ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
            OrderValue = arrayListOrderValue.get(1);
            OrderStatus = arrayListOrderValue.get(2);
            // Fulfill All skips the PDF here, because the fulfil task rebuilds it after
            // fulfilling.
            if (!isFulfillAll)
            {
                if ("pdf".equalsIgnoreCase(fileType))
                {
                    String personName = "It is a pleasure doing business with you!";
                    generatePDF(personName, newPurchaseOrderGuid);
                }
            }
            return errorPurchase;

        }

        @Override
        protected void onPostExecute(String result1) {
            if (m_ProgressDialog1 != null) {
                m_ProgressDialog1.dismiss();
            }
            // The Fulfill All path only shows toasts and never restarts, so
            // fulfillAllPurchaseOrder can still run at the end of this method.
            if (isFulfillAll) {
                if (mode.equalsIgnoreCase("1")) {
                    if (isSyncSettingWifi) {
                        Toast.makeText(ctx, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                        }


                    } else if (isInternetConnection) {
                        Toast.makeText(ctx, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), Toast.LENGTH_LONG).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                        }

                    } else {

                        // Error flag "false" shows the saved message, prefixed by any server
                        // message, and starts a download of the order.
                        if (isError != null && isError.equalsIgnoreCase("false")) {
                            if (errorPurchase != null) {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                                }

                            }
                            new DownloadOrderAsynTask().execute();
                        } else {


                            if (errorPurchase != null) {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), Toast.LENGTH_LONG).show();
                                }
                            }

                        }

                    }
                } else {
                    // Outside mode "1" the flags are cleared; a cancel shows the cancelled message
                    // and a plain save the saved message.
                    if (isSaveNewBtnClick) {
                        isSaveNewBtnClick = false;
                    } else if (isCancelBtnClick) {
                        isCancelBtnClick = false;
                        Toast.makeText(ctx, getResources().getString(R.string.po_cancelled_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                    }

                }
            } else {
                // A normal save: a New click restarts the screen empty, any other save stays on
                // the order.
                if (mode.equalsIgnoreCase("1")) {
                    if (isSyncSettingWifi) {
                        Toast.makeText(ctx, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                            finish();
                            Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }


                    } else if (isInternetConnection) {
                        Toast.makeText(ctx, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), Toast.LENGTH_LONG).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                            finish();
                            Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    } else {
                        // Dialogs given the intent restart the screen when closed; the ones
                        // without it leave the user on the saved order.
                        final Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                        if (isError != null && isError.equalsIgnoreCase("false")) {
                            if (errorPurchase != null) {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this, intent);
                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this);
                                }
                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this, intent);
                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this);
                                }
                            }
                            new DownloadOrderAsynTask().execute();

                        } else {

                            if (errorPurchase != null) {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this, intent);
                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this);
                                }
                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this, intent);

                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this);
                                }
                            }

                        }

                    }
                } else {
                    // Outside mode "1": New restarts the screen, a cancel shows the cancelled
                    // message and a plain save the saved message.
                    if (isSaveNewBtnClick) {
                        isSaveNewBtnClick = false;
                        finish();
                        Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (isCancelBtnClick) {
                        isCancelBtnClick = false;
                        Toast.makeText(ctx, getResources().getString(R.string.po_cancelled_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), Toast.LENGTH_LONG).show();
                    }

                }
            }
            // When editing, the label uses the status loaded at open, so a loaded "1" shows "In
            // Review", matching the "2" that isOpenPurchase stores.
            if (isPurchaseEdit) {
                if (currOrderStatusId.equalsIgnoreCase("1")) {
                    tab_info.setText("Order No. " + OrderValue + " In Review");
                } else if (currOrderStatusId.equalsIgnoreCase("2")) {
                    tab_info.setText("Order No. " + OrderValue + " In Review");
                } else if (currOrderStatusId.equalsIgnoreCase("3")) {
                    tab_info.setText("Order No. " + OrderValue + " Sent to Vendor");
                } else if (currOrderStatusId.equalsIgnoreCase("6")) {
                    tab_info.setText("Order No. " + OrderValue + " Cancelled");
                }

            } else {
                // A new order uses the status just read back; status "4" keeps the old label and
                // an empty status shows "In Review".
                if (OrderStatus != null && !OrderStatus.equalsIgnoreCase("")) {
                    if (OrderStatus.equalsIgnoreCase("1"))
                        tab_info.setText("Order No. " + OrderValue + " In Review");
                    else if (OrderStatus.equalsIgnoreCase("2"))
                        tab_info.setText("Order No. " + OrderValue + " In Review");
                    else if (OrderStatus.equalsIgnoreCase("3"))
                        tab_info.setText("Order No. " + OrderValue + " Sent to Vendor");
                    else if (OrderStatus.equalsIgnoreCase("6"))
                        tab_info.setText("Order No. " + OrderValue + " Cancelled");
                    else if (OrderStatus.equalsIgnoreCase("5"))
                        tab_info.setText("Order No. " + OrderValue + " Partially Fulfilled");
                } else {
                    tab_info.setText("Order No. " + OrderValue + " In Review");
                }
            }
            // Every item now carries the saved order GUID.
            for (int i = 0; i < arrayQuickItem.size(); i++) {
                QuickPurchaseItem item = arrayQuickItem.get(i);
                item.setNewBusinessOrderGuid(newPurchaseOrderGuid);
            }
            // Before fulfilment the subtotal is rebuilt from the lines, the tax total reset to
            // 0.00 and the totals recomputed from the default rates.
            if (isFulfillAll) {
                taxPercentageDefaultSetToEdittext();
                String totalPay = "0";
                for (int i = 0; i < arrayQuickItem.size(); i++) {
                    totalPay = commonMethods.addDecimal(totalPay, arrayQuickItem.get(i).getTotalPurchasePrice());
                }
                tv_subtotal_value.setText(commonMethods.priceDecimalFormator(totalPay));

                tv_tax_value.setText("0.00");

                if (totalPay != null)
                    total_Amt = totalPay;

                taxAmountCalculationUpdate();
                if (commonMethods.isZeroCheck(total_Amt)) {
                    isEnable(false);
                } else
                    isEnable(false);
            }
            ArrayList<RowData> arrayRowDatasOfLineItem = new ArrayList<>();
            // After the loop fulfilledQuantity holds the last unfulfilled line's
            // QuantityFulfilled.
            arrayRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);
            if (arrayRowDatasOfLineItem != null && arrayRowDatasOfLineItem.size() > 0) {


                if (arrayRowDatasOfLineItem != null && arrayRowDatasOfLineItem.size() > 0) {
                    for (int i = 0; i < arrayRowDatasOfLineItem.size(); i++) {

                        fulfilledQuantity = getFullQty(arrayRowDatasOfLineItem.get(i));


                    }
                }
            }

            // Nonzero fulfilled quantity turns editing off in the adapter built next.
            if (!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity != null && !fulfilledQuantity.equals("")) {
                isButtonEditPartialFulfill = false;
            }


            // A new adapter is built so the edit flag is applied.
            quickpurchaseAdapter = new QuickPurchaseAdapter(QuickPurchaseActivity.this, QuickPurchaseActivity.this, R.layout.quick_purchase_list_item, arrayQuickItem, isButtonEditPartialFulfill);
            recyclerView_quick_purchase.setAdapter(quickpurchaseAdapter);
            recyclerView_quick_purchase.setItemAnimator(new DefaultItemAnimator());
            quickpurchaseAdapter.notifyDataSetChanged();
            quickpurchaseAdapter.setOnDataChangeListener(QuickPurchaseActivity.this);

            // Plain saves show the PDF path; Fulfill All shows it after fulfilment.
            if (!isFulfillAll) {
                fileName = "businessorder" + OrderValue + ".pdf";
                String invoiceFilePath = invoicePath + fileName;
                Toast.makeText(ctx, " " + invoiceFilePath, Toast.LENGTH_LONG).show();
            }
            // The save is done, so fulfilment now runs on the stored lines.
            if (isFulfillAll) {
                fulfillAllPurchaseOrder();

            }

        }

    }

    /**
     * Checks only the overall discount box, and only while it has focus, so text set from code is
     * never rejected.
     */
    private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;
        private double perOverAll;
        private double perSalesTax;
        private double perServiceTax;
        private double perOtherTax;

        private double amtOverAll = 0;
        private double amtSalesTax = 0;
        private double amtServiceTax = 0;
        private double amtOtherTax = 0;
        private double amtShipCharge = 0;
        private double totalCurrent = 0;
        private double totalPay = 0;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().trim();

            // Empty text or a lone "." counts as 0, which passes the check.
            if (text.equals("") || text.equals(".")) {
                text = "0";

            }

            switch (mEditText.getId()) {
                case R.id.et_overall_disc_per_qp:
                    if (et_overall_disc_per.isFocused()) {

                        String ss = commonMethods.quantityDecimalFormator(text);
                        String hh = commonMethods.quantityDecimalFormator("100");
                        BigDecimal ss1 = commonMethods.decimalConvertor(ss);
                        BigDecimal hh1 = commonMethods.decimalConvertor(hh);


                        // Values must be below 100: "99.5" passes, while "100" compares equal and
                        // is cleared with an error.
                        if (!text.equals("") && hh1.compareTo(ss1) > 0) {

                        } else {
                            et_overall_disc_per.setError("Value should be less than 100");
                            // Clearing triggers this watcher again with "", which counts as 0 and
                            // passes, so it does not loop.
                            et_overall_disc_per.getText().clear();

                            et_overall_disc_per.setSelection(et_overall_disc_per.getText().length());
                        }

                    }

                    break;


            }
        }

        public void afterTextChanged(Editable s) {

        }

    }


    /*
    Searches for the product entered in the quick purchase search.
    If the product is not found, the search string is passed to the Products activity.
    */

    private class LoadQuickSearchInfoAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Looks up the typed, scanned or picked product in the background, then refreshes totals
         * and rebuilds the list.
         */
        ProgressDialog mProgressDialog;
        private String Error = null;
        String query=null;


        /*
         Show a ProgressDialog while the product is looked up
        */
        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /*
         Look up the product in the background.
        */

        @Override
        protected Boolean doInBackground(String... args) {



            query = args[0];
            // Adds the product or raises its quantity, returning null or an error message.
            Error = isProductAvilable(query);



            // The result is always true; the outcome travels in Error.
            return true;
        }

        /*
             Dismiss the ProgressDialog; on error either display the message
             or, if the product was not found, move to the Products activity with the search string.
		*/

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();

                // After a hit the query is saved as a suggestion and the box is cleared; the
                // history is then cleared at once.
                if(isAutosearchPguid)
                {




                    Log.e("AutoSearch", "AutoSearch started");
                    Log.e("AutoSearch", "AutoSearch " + autoSearchString);
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(QuickPurchaseActivity.this,
                            "com.cyreto.database.QuickPurchaseSuggestionProvider", 1);
                    suggestions.saveRecentQuery(autoSearchString, null);
                    searchView.setQuery("", false);
                    isAutosearchPguid=false;
                    suggestions.clearHistory();
                }
                // Restores focus that onNewIntent took away when it opened the Products screen.
                if (!searchView.isFocusable())
                    searchView.setFocusable(true);
                 // Not found opens the Products screen with the query under request code 9; any
                 // other message is shown as a toast.
                 if (Error != null) {
                    if (Error
                            .equalsIgnoreCase(getString(R.string.product_not_found))) {
                        Intent productScreen = new Intent(
                                QuickPurchaseActivity.this,
                                Products.class);
                        productScreen.putExtra(
                                "QuickPurchaseProductSearch",
                                query);
                        productScreen.putExtra(
                                "quickPurchaseActivity",
                                "quickPurchaseActivity");
                        startActivityForResult(
                                productScreen,
                                9);

                    } else {
                        Toast.makeText(QuickPurchaseActivity.this, ""
                                + Error, Toast.LENGTH_LONG).show();

                    }
                }
            // Example: line totals 30 and 12.5 give a subtotal of 42.50; tax and totals show 0.00
            // until a recalculation.
            String subTotalAmount="0";
            for (int i=0;i<arrayQuickItem.size();i++){
                subTotalAmount =commonMethods.addDecimal(subTotalAmount,arrayQuickItem.get(i).getTotalPurchasePrice());
            }
            tv_subtotal_value.setText(commonMethods.priceDecimalFormator(subTotalAmount));
               tv_tax_value.setText("0.00");

               if(subTotalAmount!= null)
                total_Amt = subTotalAmount;


                tv_total_value.setText("0.00");
                tv_estimated_value.setText("0.00");
            if(commonMethods.isZeroCheck(total_Amt))
                isEnable(false);
            else
                isEnable(false);

            ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
            // After the loop fulfilledQuantity holds the last unfulfilled line's
            // QuantityFulfilled.
            arrayListRowDatasOfLineItem =  getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);//Get All Data from BusinessOrderLineItem Table

            if(arrayListRowDatasOfLineItem!=null && arrayListRowDatasOfLineItem.size()>0)
                if(arrayListRowDatasOfLineItem!=null && arrayListRowDatasOfLineItem.size()>0)
                    for(int i=0;i<arrayListRowDatasOfLineItem.size();i++)
                        fulfilledQuantity = getFullQty(arrayListRowDatasOfLineItem.get(i));

            if(!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity!=null && !fulfilledQuantity.equals("")) {
                isButtonEditPartialFulfill = false;

            }
            // A new adapter is built on every search so the edit flag and list changes are
            // applied.
            quickpurchaseAdapter = new QuickPurchaseAdapter(QuickPurchaseActivity.this,QuickPurchaseActivity.this,R.layout.quick_purchase_list_item,arrayQuickItem,isButtonEditPartialFulfill);
            recyclerView_quick_purchase.setAdapter(quickpurchaseAdapter);
            recyclerView_quick_purchase.setItemAnimator(new DefaultItemAnimator());

            quickpurchaseAdapter.setOnDataChangeListener(QuickPurchaseActivity.this);
                // The location spinner is enabled only while the order has lines.
                if(arrayQuickItem.size()>0)
                    spinner_purchase_location.setEnabled(true);
                else
                    spinner_purchase_location.setEnabled(false);

        }

    }



    /**
     * Loads the header for a new order, and again after a vendor change: vendor name, locations,
     * priorities, default location, user name and the next order number.
     */
    private class LoadAddInfoAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = null;
        String vendorName="",userName="";

        /*
       Show a ProgressDialog while the order data is loaded
      */
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /*
         *	 Load vendor, locations, user and order number in the background.
         */

        @SuppressWarnings("deprecation")
        @Override
        protected Boolean doInBackground(String... args) {

            // The vendor name is read only for a set vendor that is not the all-zero GUID;
            // otherwise it stays "".
            if(vendorguid!=null  &&  !vendorguid.equals("00000000-0000-0000-0000-000000000000")){
                vendorName = getVendorName(vendorguid);}

            arrayListlocation = new ArrayList<>();
            arrayListlocation = commonMethods.getLocationData();
            if(arrayListlocation!=null && arrayListlocation.size()>0) {
                arrayListLocationName = new ArrayList<>();
                arrayListLocationGUID=new ArrayList<>();
                arrayListLocationName = arrayListlocation.get(0);
                arrayListLocationGUID=arrayListlocation.get(1);
            }

            adapterPrior = ArrayAdapter
                    .createFromResource(QuickPurchaseActivity.this,
                            R.array.priority_array,
                            R.layout.spinner_order_text);
            adapterStatus = new ArrayAdapter<>(QuickPurchaseActivity.this,
                    R.layout.spinner_order_text, arrayListstatus);
            if(arrayListLocationName!=null)
                adapterLocation = new ArrayAdapter<>(QuickPurchaseActivity.this,
                    R.layout.spinner_order_text, arrayListLocationName);
            ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<>();
            // The first entry is the default location GUID and the second its name.
            arrayListDefaultLocationGUID = commonMethods.getDefaultLocationFromUsersettingTable();
            if(arrayListDefaultLocationGUID!=null && arrayListDefaultLocationGUID.size()>0){
                defaultLocationGUID = arrayListDefaultLocationGUID.get(0);

                defaultLocationName = arrayListDefaultLocationGUID.get(1);
            }

            userName = getUserName();
            // The next order number is computed on every load, including reloads after a vendor
            // change.
            purchaseOrderId =  getOrderValue();

            return true;
        }

        /*
         *	Display any error message, fill in the order header
         *	and dismiss the progressdialog
		 */
        @Override
        protected void onPostExecute(Boolean result) {
            if (Error != null && !result)
                Toast.makeText(QuickPurchaseActivity.this, Error, Toast.LENGTH_LONG)
                        .show();
            if(vendorName!=null){
                et_customer_qp.setText(vendorName);
                tv_order_info_customer_select.setText(vendorName);
            }
            if (userName!=null)
                tv_user.setText(userName);

            // Both dates start at the current time.
            orderDateTime = commonMethods.getDateTime();
            et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

            deliveryDateTime = commonMethods.getDateTime();
            et_delivery_date_qp.setText(commonMethods.dateTimeToUTC(deliveryDateTime));

            adapterPrior.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_purchase_priority.setAdapter(adapterPrior);
            spinner_purchase_priority.bringToFront();
            // With a vendor set, the previous spinner positions and the snapshot dates come back.
            // The snapshot fields come from the request code 7 branch; the code 2 branch does not
            // set them.
            if(vendorguid!=null && !vendorguid.equals("00000000-0000-0000-0000-000000000000")) {
                spinner_purchase_priority.setSelection(selectedPriorityPosition);
                spinner_purchase_location.setSelection(selectedLocationPosition);

                orderDateTime = ordersDate;
                et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

                deliveryDateTime = deliveryDate;
                et_delivery_date_qp.setText(commonMethods.dateTimeToUTC(deliveryDateTime));

                String associatecontact= getCountVendorContactFromVendorContactMap(vendorguid);
                tab_info.setText("Order No. " + OrderValue + " In Review");
                if(associatecontact!=null)
                    associated_contact.setText(associatecontact);

            }

            iv_shipping_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_tax_amount_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_subtotal_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_tax_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_total_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_estimated_curreny.setImageBitmap(commonMethods.getCurrencyImage());
            // The percentage boxes get the rate fields, which onCreate filled from the settings.
            taxPercentageDefaultSetToEdittext();
            spinner.setSelection(0);
            if(arrayListLocationName!=null) {
                adapterLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_purchase_location.setAdapter(adapterLocation);
                spinner_purchase_location.bringToFront();
            }
            // A saved order keeps its number with "In Review"; an unsaved one shows the computed
            // number with "New Order".
            if(newPurchaseOrderGuid!=null)
                tab_info.setText("Order No. "+ OrderValue +" In Review");
            else
                tab_info.setText("Order No. "+purchaseOrderId+" New Order");
            // Preselects the default location; indexOf gives -1 when it is not in the loaded list.
            if(arrayListLocationGUID!=null)
                spinner_purchase_location.setSelection(arrayListLocationGUID.indexOf(defaultLocationGUID));


           mProgressDialog.dismiss();
        }
    }


    /**
     * Runs after a "333" answer to a server delete and downloads the order again; the result is
     * only logged.
     */
    public class  downloadDeleteConfilictOrderAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog m_ProgressDialog1;

        public String Error = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            m_ProgressDialog1 = new ProgressDialog(QuickPurchaseActivity.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setTitle("Please wait");
            m_ProgressDialog1.setMessage("updating Order...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... args) {

            Error = commonMethods.downloadOrderAndRelatedEntities(newPurchaseOrderGuid, "");
            return Error;
        }
        /**
         * After completing the background task
         * dismiss the dialog and log the result
         * */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (m_ProgressDialog1 != null)
                m_ProgressDialog1.dismiss();
            Log.i("OrderInfo", " " + result);


        }
    }
    /**
     * Rebuilds the PDF in the background, then shows the path and opens InvoiceActivity with the
     * file name under request code 6.
     */
    public class FileGenerationAsynctask extends com.cyreto.generalclasses.AsyncTask<String, Void, String> {
        ProgressDialog myProgressDialog ;
        Bitmap screen;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            myProgressDialog = ProgressDialog.show(ctx, "Creating file", "wait...", true);

        }
        @Override
        protected String doInBackground(String... args) {
            if ("pdf".equalsIgnoreCase(fileType)) {
                String personName = "It is a pleasure doing business with you!";
                generatePDF(personName,newPurchaseOrderGuid);
            }
               return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // dismiss the progress dialog
            myProgressDialog.dismiss();
            // The order number is read again from the database so the file name matches the PDF
            // just built.
            ArrayList<String> arrayListOrderValues = new ArrayList<>();
            arrayListOrderValues = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
            OrderValue = arrayListOrderValues.get(1);
            String fileName = "businessorder"+ OrderValue+".pdf";
            String invoiceFilePath = invoicePath + fileName;
            Toast.makeText(ctx, " " + invoiceFilePath, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(QuickPurchaseActivity.this, InvoiceActivity.class);
            intent.putExtra("fileName", fileName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("issavedreceipt",true);
            intent.putExtra("quick_purchase_receipt","quick_purchase_receipt");
            startActivityForResult(intent, 6);
        }
    }


    /**
     * Deletes the order on the server, and locally when the server answers with any code except
     * "333".
     */
    private class deleteOrder extends AsyncTask<String, Void, String> {
        ProgressDialog m_ProgressDialog1;
        public String Error = null;
        public String errorCode =null;
        public ArrayList<String> arrayListError = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(QuickPurchaseActivity.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setTitle("Please wait");
            m_ProgressDialog1.setMessage("deleting Order...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... param) {
            arrayListError = new ArrayList<>();
            // The server is called only when this screen instance has stored a line item;
            // otherwise Error stays null.
            if (newPurchaseOrderLineItemGuid != null && newPurchaseOrderLineItemGuid.length() > 0) {
                arrayListError = commonMethods.deleteFromService("BusinessOrder", "Delete", systemUserID, newPurchaseOrderGuid);
                if (arrayListError != null && arrayListError.size() > 0) {
                    Error = arrayListError.get(0);
                    errorCode = arrayListError.get(1);
                    // "333" is a conflict: keep the local data and download the order again
                    if (errorCode != null && !errorCode.equalsIgnoreCase("333")) {
                        // The PDF goes before the soft delete, while the order row is still active
                        // and its number can be read.
                        deletePDFFromLocal();
                        deleteDeviceServer();
                    }

                }
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            if (m_ProgressDialog1 != null)
                m_ProgressDialog1.dismiss();
            {
                // Any server message is shown; code "404" also restarts the screen. No message at
                // all reports a failed sync.
                if (Error != null) {
                    Toast.makeText(QuickPurchaseActivity.this, Error, Toast.LENGTH_LONG)
                            .show();
                    if("404".equalsIgnoreCase(errorCode)){
                        finish();
                        Intent i = new Intent(ctx, QuickPurchaseActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }
                }else {
                    Toast.makeText(QuickPurchaseActivity.this, "Sync Failed ", Toast.LENGTH_LONG).show();
                }
                if (errorCode != null && !errorCode.equalsIgnoreCase("333")) {

                }
                // A "333" answer downloads the order again instead of deleting anything locally.
                if ("333".equalsIgnoreCase(errorCode)) {
                    new downloadDeleteConfilictOrderAsyncTask().execute();
                }
            }
        }
    }
}
