package com.cyreto.goodsorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.cyreto.webservices.WebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * One instance serves as the click listener for every clickable view, and onClick checks the
 * clicked view against each widget field in a chain of separate if blocks rather than else-if.
 * Only one block does work per click, because a view matches only one widget.
 */
public class AddOrderInfo extends AppCompatActivity implements View.OnClickListener {
    /**
     * These ids go to showDialog in onClick, and onCreateDialog switches on them to choose the
     * listener. Order dates go to dateListener and delivery dates to deliverydateListener.
     */
    static final int DATE_DIALOG_ID = 1, DELIVERY_DATE_DIALOG_ID = 2;
    /**
     * Public and static, so code outside this class can reach the most recent instance. onCreate
     * assigns it, and nothing in this class clears it.
     */
    public static Context contextToFinish = null;
    private static final String TAG = "AddOrderInfo";
    /**
     * Passed to startActivityForResult when the vendor contacts screen opens, and matched again in
     * onActivityResult so only that screen's result is read as a picked contact.
     */
    private final int REQUEST_CODE_VENDORS_COUNT = 8;
    /**
     * Filled from the intent, from a contact picked in onActivityResult, or by
     * getAssociatedVendorcontactName. It is shown in tv_vendor_contact in preference to the
     * contact count, and it is forwarded to AddOrderLineItems whenever it is non-empty.
     */
    public String vendorAssociatedContactName = null;
    /**
     * Filled on the background thread by LoadScreenAsyncTaskClass from the stored BusinessOrder
     * row and read in its onPostExecute. For a new order it stays an empty RowData, so every
     * getter it is checked with returns what an unfilled RowData holds.
     */
    public RowData rowData = null;
    /**
     * orderDate and deliveryDate hold the values written to OrderOn and RequestDeliveryOn. The
     * date pickers and new-order defaults put them through saveDateTimeUTC; for an existing order
     * they come straight from the row. systemUserID is read from preferences in the load task and
     * written as the creating or modifying user.
     */
    private String orderDate, deliveryDate, businessOrderGUID = null, orderId = null, orderNo = null, selectedLocationGUID, invoiceNewField = null, refNewField = null, OrderNote = null, systemUserID;
    /**
     * select_stat and select_prior are spinner positions; the stored codes are these positions
     * plus one. The delivery_* and date_picker_* fields carry the picked date from the listeners
     * into updateDeliveryDate and updateDate. positionForStatus is set by the load task for an
     * existing order.
     */
    private int select_stat, select_prior, delivery_year, delivery_month, delivery_day, date_picker_year, date_picker_month, date_picker_day, positionForStatus;
    private CommonMethods commonMethods;
    private boolean isAfterDate = false;
    /**
     * When the screen is reopened from the intent list, statusCode and priorityCode hold spinner
     * positions as strings, because setValuesInArray wrote positions and not stored codes.
     * onPostExecute passes them straight to setSelection.
     */
    private String priorityCode, statusCode, countVendorContact, vendorGUID = null;
    /**
     * time is taken once in onCreate and appended to every picked date, so a picked order or
     * delivery date carries the time the screen was opened rather than midnight.
     */
    private String time, fulfillAllmessage = "Do you want to fulfill this order?", businessOrderGUIDFromOrder = null;
    private String orderIdFromOrder = null;
    private String orderNoFromOrder = null;
    /**
     * Two entries from getOrderValue: index 0 is the order number shown on a new order, and index
     * 1 is the numeric order id.
     */
    private ArrayList<String> OrderValue;
    private ArrayList<String> arrayListLocationName;
    private ArrayList<String> arrayListLocationGUID;
    /**
     * Index 0 holds location names for the spinner and index 1 holds the matching GUIDs in the
     * same order, so a spinner position indexes both lists.
     */
    private ArrayList<ArrayList<String>> arrayListlocation;
    private ArrayAdapter<String> adapterLocation, adapterStatus;
    private ArrayAdapter<CharSequence> adapterPrior;
    /**
     * Starts with four statuses whose positions 0 to 2 store as codes 1 to 3, while Cancelled at
     * position 3 is stored as 6. The load task replaces it with the single entry "Partially
     * Fulfilled" when the stored status is 5.
     */
    private ArrayList<String> arrayListstatus = null;
    /**
     * The GUID and name of the default location from the user settings. The GUID preselects the
     * location spinner for a new order.
     */
    private String defaultLocationGUID;
    private String defaultLocationName;


    private ImageView im_calender, im_calender_delivery;
    private TextView edttxt_order_date, edttxt_delivery_date, tv_vendor_contact, tv_save_order, tv_receipts, edttxt_vendor, tv_fulfill_order_line_item, tv_delete, tab_info, tab_lineitems, tv_disc_tax;
    private TextView edttxt_order_number;
    private Spinner spinner_priority, spinner_order_status, spinner_order_location;
    private EditText edttxt_note, value_invoice_new, value_ref_newpo;
    /**
     * When either flag is true, the load task fills the fields from the intent list instead of the
     * database, so edits not yet saved survive a trip to another screen. A save clears both flags.
     */
    private boolean flagFullfill = false;
    private boolean flagVendor = false;
    /**
     * Twelve positional entries passed to other screens and read back in onCreate: id, number,
     * status position, priority position, order date, delivery date, vendor GUID, order GUID,
     * note, location GUID, invoice and reference.
     */
    private ArrayList<String> arrayListOrderValue = null;
    private Context ctx = null;
    private Menu menu;
    private WebService webMethods = null;
    /**
     * "1" selects service mode, in which save, fulfil-all, delete and receipts go to the web
     * service. Any other value keeps those actions on the device.
     */
    private String mode = "0";
    private String editOrder, addOrder;
    /**
     * contactGUIDFromManageVContacts is set only by onActivityResult. When it is non-empty, insert
     * and update write a single map row for that contact instead of mapping every contact of the
     * vendor.
     */
    private String contactGUIDFromManageVContacts, businessOrderVendorContactMapGUID;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_order_info);
        setUpToolbar();
        DataSetter.arrayListActivity.add(this);
        // Keeps the soft keyboard closed when the screen opens, since the first fields are
        // tap-to-pick dates and spinners.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tab_info = (TextView) findViewById(R.id.tab_info);
        // Marks the info tab as the current tab. insert and update set it again after saving.
        tab_info.setSelected(true);
        tab_lineitems = (TextView) findViewById(R.id.tab_lineitems);
        edttxt_order_date = (TextView) findViewById(R.id.edttxt_order_date);
        edttxt_order_number = (TextView) findViewById(R.id.edttxt_order_number);
        edttxt_vendor = (TextView) findViewById(R.id.edttxt_vendor);
        tv_save_order = (TextView) findViewById(R.id.tv_save_order);
        tv_receipts = (TextView) findViewById(R.id.tv_receipts);
        tv_fulfill_order_line_item = (TextView) findViewById(R.id.tv_fulfill_order_line_item);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_disc_tax = (TextView) findViewById(R.id.tv_disc_tax);
        edttxt_delivery_date = (TextView) findViewById(R.id.edttxt_delivery_date);
        tv_vendor_contact = (TextView) findViewById(R.id.tv_vendor_contact);
        edttxt_note = (EditText) findViewById(R.id.edttxt_note);
        value_ref_newpo = (EditText) findViewById(R.id.value_ref_newpo);
        value_invoice_new = (EditText) findViewById(R.id.value_invoice_new);
        spinner_priority = (Spinner) findViewById(R.id.spinner_priority);
        spinner_order_status = (Spinner) findViewById(R.id.spinner_order_status);
        spinner_order_location = (Spinner) findViewById(R.id.spinner_order_location);
        im_calender = (ImageView) findViewById(R.id.im_calender);
        im_calender_delivery = (ImageView) findViewById(R.id.im_calender_delivery);
        arrayListOrderValue = new ArrayList<String>();
        arrayListstatus = new ArrayList<String>();
        // The order of these four entries defines the spinner positions that save maps to status
        // codes (position + 1, except Cancelled → 6), and that the load task maps back, so
        // reordering them changes the stored codes.
        arrayListstatus.add("New Order");
        arrayListstatus.add("Review");
        arrayListstatus.add("Sent to Vendor");
        arrayListstatus.add("Cancelled");
        OrderValue = new ArrayList<String>();
        webMethods = new WebService(this);
        // mode is read once here. Every later branch on service mode uses this copy, so a mode
        // change while the screen is open has no effect until it is recreated.
        mode = DBAdapter.getMode();
        commonMethods = new CommonMethods(this);
        ctx = this;
        contextToFinish = this;
        if (getIntent().hasExtra("businessOrderGUID")) {
            // An explicit order GUID means an existing order is being opened. An
            // arrayListOrderValue extra read further down overwrites it with its index 7.
            businessOrderGUIDFromOrder = getIntent().getStringExtra("businessOrderGUID");

            Log.i(TAG, "businessOrderGUIDFromOrder******" + businessOrderGUIDFromOrder);
        }
        if (getIntent().hasExtra("AddOrder")) {
            addOrder = getIntent().getStringExtra("AddOrder");
            // The value of the AddOrder extra is stored through DataSetter.setmR1C17 and read back
            // below to choose the title. Because EditOrder is checked after AddOrder, its value
            // wins when both extras are present.
            DataSetter.setmR1C17(addOrder);
            Log.i(TAG, "businessOrderGUIDFromOrder******" + businessOrderGUIDFromOrder);
        }
        if (getIntent().hasExtra("vendorAssociatedContactName")) {
            vendorAssociatedContactName = getIntent().getStringExtra("vendorAssociatedContactName");
        }
        if (getIntent().hasExtra("EditOrder")) {
            editOrder = getIntent().getStringExtra("EditOrder");
            DataSetter.setmR1C17(editOrder);
            Log.i(TAG, "editOrder******" + editOrder);
        }
        // Decodes the positional list written by setValuesInArray. A list shorter than twelve
        // entries throws inside the try, which keeps the fields assigned before the missing index
        // and leaves the rest as they were.
        if (getIntent().hasExtra("arrayListOrderValue")) {
            arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
            try {
                orderId = arrayListOrderValue.get(0);
                orderNo = arrayListOrderValue.get(1);
                statusCode = arrayListOrderValue.get(2);
                priorityCode = arrayListOrderValue.get(3);
                orderDate = arrayListOrderValue.get(4);
                deliveryDate = arrayListOrderValue.get(5);
                vendorGUID = arrayListOrderValue.get(6);
                businessOrderGUIDFromOrder = arrayListOrderValue.get(7);
                OrderNote = arrayListOrderValue.get(8);
                selectedLocationGUID = arrayListOrderValue.get(9);
                invoiceNewField = arrayListOrderValue.get(10);
                refNewField = arrayListOrderValue.get(11);
                Log.i(TAG, "orderDate**************" + orderDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getIntent().hasExtra("flagFullfill")) {
            flagFullfill = getIntent().getBooleanExtra("flagFullfill", false);
            Log.i(TAG, "flagFullfill******" + flagFullfill);
        }
        if (getIntent().hasExtra("flagVendor")) {
            flagVendor = getIntent().getBooleanExtra("flagVendor", false);
            Log.i(TAG, "flagVendor******" + flagVendor);
        }
        // The title becomes "Edit Order" only when the stored value equals "EditOrder" ignoring
        // case. Any other value, or none, gives "Add Order" and relabels the delete button as
        // Cancel.
        if (DataSetter.getmR1C17() != null) {
            if (DataSetter.getmR1C17().equalsIgnoreCase("EditOrder")) {
                setTitle("Edit Order");
            } else {
                setTitle("Add Order");
                tv_delete.setText("Cancel");
            }
        } else {
            setTitle("Add Order");
            tv_delete.setText("Cancel");
        }
        // All of these views route to onClick. Each branch there guards its own preconditions,
        // such as a saved order GUID or filled dates.
        tv_save_order.setOnClickListener(this);
        tv_receipts.setOnClickListener(this);
        im_calender.setOnClickListener(this);
        im_calender_delivery.setOnClickListener(this);
        edttxt_vendor.setOnClickListener(this);
        tab_lineitems.setOnClickListener(this);
        tv_fulfill_order_line_item.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_disc_tax.setOnClickListener(this);
        edttxt_order_date.setOnClickListener(this);
        edttxt_delivery_date.setOnClickListener(this);
        tv_vendor_contact.setOnClickListener(this);
        // Taken once per screen opening and appended by updateDate and updateDeliveryDate to the
        // picked day.
        time = commonMethods.gettime();
        String businessOrderGUID = this.businessOrderGUID;
        businessOrderGUIDFromOrder = businessOrderGUIDFromOrder;
        String contactGUIDNew1 = "";
        Cursor cursor;
        // Looks up the contact mapped to this order. With several active map rows, the last value
        // read is the one kept in contactGUIDNew1.
        cursor = DBAdapter
                .query("Select * From BusinessOrderVendorContactMap Where ActiveStatus ='1' And BusinessOrderGUID="
                        + sqlLiteral(businessOrderGUIDFromOrder), null);
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                contactGUIDNew1 = cursor.getString(cursor
                        .getColumnIndex("ContactGUID"));

            }
        }
        if (cursor != null && (!cursor.isClosed())) {
            cursor.close();
        }
        // contactGUIDNew1 starts as an empty string rather than null, so this block also runs when
        // the order has no active map row. The contact query then filters on that value.
        if (contactGUIDNew1 != null) {
            Cursor cursor1 = DBAdapter.query(
                    "Select * From Contact Where ActiveStatus ='1' And BusinessOrderGUID="
                            + sqlLiteral(businessOrderGUIDFromOrder) + " And ContactGUID=" + sqlLiteral(contactGUIDNew1), null);
            if (cursor1 != null && cursor1.getCount() > 0) {
                for (int i = 0; i < cursor1.getCount(); i++) {
                    contactGUIDNew1 = cursor1.getString(cursor1.getColumnIndex("ContactGUID"));
                    cursor1.getString(cursor1.getColumnIndex("FirstName"));
                    cursor1.getString(cursor1.getColumnIndex("MiddleName"));
                    cursor1.getString(cursor1.getColumnIndex("LastName"));
                    System.out.println(contactGUIDNew1);
                }

            }
            if (cursor1 != null && (!cursor1.isClosed())) {
                cursor1.close();
            }
            // Both helpers read vendorGUID, which at this point is set only when the intent list
            // supplied index 6. Without it, the second helper still reads the map, but it skips
            // the contact lookup.
            getVendorAssociatedName();
            getAssociatedVendorcontactName();
        }
        if (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals("")) {
            getVendorAssociatedName();
            getAssociatedVendorcontactName();
        }
        // The spinners have no adapters until this task's onPostExecute runs, so no code may read
        // spinner selections before it finishes.
        new LoadScreenAsyncTaskClass().execute();//asyncTask class to load the screen
        // Starts an upload of pending error log rows on the thread pool when a network is present.
        // The same call is repeated after loading, fulfilling and uploading.
        if (new NetInfo(this).isConnected()) {
            new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Receives the contact picked on the vendor contacts screen
     * and shows its name in the vendor contact field.
     */

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Handles a returned result only when neither code equals RESULT_CANCELED. A back press
        // from the contacts screen therefore leaves the current contact text untouched.
        if (requestCode != Activity.RESULT_CANCELED
                && resultCode != Activity.RESULT_CANCELED) {


            if (requestCode == REQUEST_CODE_VENDORS_COUNT) {

                // Keeps the picked contact GUID so the next save writes a map row for this contact
                // alone, replacing the rows for all of the vendor's contacts.
                contactGUIDFromManageVContacts = data
                        .getStringExtra("ContactGUID");

                vendorAssociatedContactName = data
                        .getStringExtra("vendorContactName");

                // Shows the picked name at once, before any save, replacing the contact count that
                // the load task may have shown.
                tv_vendor_contact.setText(data.getStringExtra("vendorContactName"));

            }
        }
    }

    private void setUpToolbar() {

        // Without toolbar2 in the layout, the screen has no support action bar, and the home
        // button in onOptionsItemSelected is never shown.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Shared by the back key and the toolbar home button. It clears back to an existing Orders
     * screen and finishes this one without saving any edits.
     */
    private void backClick() {

        App.getInstance().trackEvent("Add Order Back Event", "User clicked on Back Button", "Back");
        Intent intent = new Intent(this, Orders.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    // called on click of all TextView and ImageView
    @Override
    public void onClick(View v) {
        if (v.equals(tab_lineitems)) {
            // The line items screen needs a saved order GUID. For an unsaved new order, a dialog
            // asks the user to save first.
            if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {

                // Puts -1 into DataSetter's R1C1 slot before opening AddOrderLineItems.
                // screenNavigation and the upload task do the same before they open that screen.
                DataSetter.setR1C1(-1);
                // Rebuilds arrayListOrderValue from the current widgets, so the line items screen
                // receives unsaved header edits and can hand them back later.
                setValuesInArray();
                Intent intent = new Intent(this, AddOrderLineItems.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                if (vendorAssociatedContactName != null && !vendorAssociatedContactName.equals("")) {
                    intent.putExtra("vendorAssociatedContactName", vendorAssociatedContactName);
                }
                // FORWARD_RESULT passes any result request this activity received on to
                // AddOrderLineItems, since this activity finishes straight after.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();

            } else {
                showDialogforTab(getString(R.string.po_lineitemtab_click_without_posave));
            }
        }
        if (v.equals(tv_save_order)) {
            App.getInstance().trackEvent("Add Order Save Event", "User clicked on Save Button", "Save");
            // The positions are read before insert or update, because both methods build
            // PriorityCode and CurrentOrderStatusID from these two fields.
            select_prior = spinner_priority.getSelectedItemPosition();
            select_stat = spinner_order_status.getSelectedItemPosition();

            // Both save paths have the same shape: validate that both date fields have text, write
            // the row, then upload in service mode or navigate. A missing date shows a dialog and
            // writes nothing.
            if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {//existing order: the GUID came from the parent activity
                // will update order and insert order vendor contact map and order status log entry
                if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")
                        && edttxt_delivery_date.getText().toString().trim() != null && !edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {


                    // The local update always happens before any upload attempt. When the upload
                    // is skipped for lack of a network, the order is still saved on the device.
                    updateBusinessOrder();
                    // if existing order and service mode , direct sync the data on click of save
                    if (mode.equalsIgnoreCase("1")) {
                        //Disable save button to prevent muliple click
                        tv_save_order.setEnabled(false);
                        if (new NetInfo(AddOrderInfo.this).isConnected()) {
                            // Wi-Fi and the carrier connection both start the same upload task.
                            // With neither, the user is told about the sync setting, and the
                            // screen moves on as for an offline save.
                            if (commonMethods.isOnlineByWifi()) {
                                new UploadPurchareOrderAsyncTaskClass().execute();
                            } else if (commonMethods.isOnlineByCareerWifi()) {
                                new UploadPurchareOrderAsyncTaskClass().execute();

                            } else {
                                Toast.makeText(AddOrderInfo.this,
                                        getResources().getString(R.string.sync_setting_wifi),
                                        Toast.LENGTH_LONG).show();
                                screenNavigation();
                            }

                        } else {
                            Toast.makeText(AddOrderInfo.this,
                                    getResources().getString(R.string.internet_connection),
                                    Toast.LENGTH_LONG).show();
                            screenNavigation();
                            Toast.makeText(AddOrderInfo.this, getString(R.string.po_mod_save), Toast.LENGTH_LONG).show();
                        }
                        // no direct sync if mode is offline
                    } else {

                        screenNavigation();
                        Toast.makeText(AddOrderInfo.this, getString(R.string.po_mod_save), Toast.LENGTH_LONG).show();
                    }
                } else if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")) {

                    // dialog msg to enter the requested delivery date
                    if (edttxt_delivery_date.getText().toString().trim() == null || edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {

                        showDialogforTab("Please Select Requested Delivey Date");
                    }
                } else {
                    // dialog msg to enter the order date
                    showDialogforTab("Please Select Order Date");
                }
            } else {

                // insert new order
                if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")
                        && edttxt_delivery_date.getText().toString().trim() != null && !edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {


                    //save  button in case of new Order screen
                    insertintoBusinessOrder();
                    // if Add order and service mode , direct sync the data on click of save
                    if (mode.equalsIgnoreCase("1")) {
                        if (new NetInfo(AddOrderInfo.this).isConnected()) {
                            if (commonMethods.isOnlineByWifi()) {
                                new UploadPurchareOrderAsyncTaskClass().execute();
                            } else if (commonMethods.isOnlineByCareerWifi()) {
                                new UploadPurchareOrderAsyncTaskClass().execute();

                            } else {
                                Toast.makeText(AddOrderInfo.this,
                                        getResources().getString(R.string.sync_setting_wifi),
                                        Toast.LENGTH_LONG).show();
                                screenNavigation();
                            }

                        } else {
                            Toast.makeText(AddOrderInfo.this,
                                    getResources().getString(R.string.internet_connection),
                                    Toast.LENGTH_LONG).show();
                            screenNavigation();
                            Toast.makeText(AddOrderInfo.this, getString(R.string.po_save), Toast.LENGTH_LONG).show();
                        }
                        // no direct sync if mode is offline
                    } else {

                        screenNavigation();
                        Toast.makeText(AddOrderInfo.this, getString(R.string.po_save), Toast.LENGTH_LONG).show();
                    }
                } else if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")) {

                    // dialog msg to enter the requested delivery date
                    if (edttxt_delivery_date.getText().toString().trim() == null || edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {

                        showDialogforTab("Please Select Requested Delivey Date");
                    }
                } else {
                    // dialog msg to enter the order date
                    showDialogforTab("Please Select Order Date");
                }
            }
            // Once a save has been attempted, any later screen reload reads from the database
            // instead of from intent values.
            flagFullfill = false;

            flagVendor = false;

        }
        // on click of Calender_imageView & orderDate_editText show the dialog(DataPicker) for orderDate
        if (v.equals(im_calender) || v.equals(edttxt_order_date)) {
            // The first showDialog for an id calls onCreateDialog, and Activity keeps that dialog
            // for later calls. The picker therefore reopens on the last date chosen.
            showDialog(DATE_DIALOG_ID);
        }
        // on click of Calender_imageView & deliveryDate_editText show the dialog(DataPicker) for deliveryDate
        if (v.equals(im_calender_delivery) || v.equals(edttxt_delivery_date)) {
            showDialog(DELIVERY_DATE_DIALOG_ID);
        }

        if (v.equals(edttxt_vendor)) {
            // Choosing a vendor needs a saved order. The current header values travel in the
            // intent, and this screen finishes, so it has to be reopened to come back.
            if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {

                setValuesInArray();
                Intent intent = new Intent(this, Vendors.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                startActivity(intent);
                finish();

            } else {

                showDialogforTab(getString(R.string.po_vendor_click_without_posave));

            }
        }
        if (v == tv_vendor_contact) {
            // Runs before the vendor check and turns a null vendorGUID into an empty string. The
            // empty string then fails the check below just as null would.
            setValuesInArray();
            Log.i(TAG, "vendorGUID#######" + vendorGUID);
            // The contacts screen opens only for a vendor GUID that is non-null, non-empty and not
            // the all-zero GUID string. Any other value shows the save-first dialog.
            if (vendorGUID != null && !vendorGUID.equalsIgnoreCase("") && !vendorGUID.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {

                Intent intent = new Intent(this, ManageVendorContacts.class);
                intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opened for a result with REQUEST_CODE_VENDORS_COUNT, so the picked contact comes
                // back through onActivityResult without this screen finishing.
                startActivityForResult(intent, REQUEST_CODE_VENDORS_COUNT);


            } else {

                showDialogforTab(getString(R.string.po_vendor_contact_click_without_posave));

            }
        }
        if (v == tv_fulfill_order_line_item) {

            App.getInstance().trackEvent("Add Order Fulfill All Event", "User clicked on Fulfill All Button", "Fulfill All");
            select_prior = spinner_priority.getSelectedItemPosition();
            select_stat = spinner_order_status.getSelectedItemPosition();
            // Fulfil-all needs a saved order, both dates, and at least one active line item with
            // IsFulfilled '0'. Each missing condition shows its own dialog instead of the
            // confirmation.
            if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {


                if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")
                        && edttxt_delivery_date.getText().toString().trim() != null && !edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {


                    ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
                    // The list is fetched here only to test that it is non-empty. The fulfil task
                    // fetches it again on its own thread.
                    arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(businessOrderGUIDFromOrder);
                    if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {

                        showDialogFulfillAll();
                    } else {
                        showDialogforTab(getString(R.string.po_fullfill_without_lineitem_save));
                    }

                } else if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")) {

                    // dialog msg to enter the requested delivery date
                    if (edttxt_delivery_date.getText().toString().trim() == null || edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {

                        showDialogforTab("Please Select Requested Delivey Date");
                    }

                } else {

                    // dialog msg to enter the order date
                    showDialogforTab("Please Select Order Date");

                }
            } else {
                showDialogforTab(getString(R.string.po_save_fullfill));
            }

        }
        if (v == tv_delete) {
            App.getInstance().trackEvent("Add Order Cancel Event", "User clicked on Cancel Button", "Cancel");
            if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {

                // Status code "5" is the code that updateBusinessOrder stores for "Partially
                // Fulfilled". Such an order cannot be deleted from this screen.
                String partiallyFulfilled = commonMethods.getCurrentStatusId(businessOrderGUIDFromOrder);
                if (partiallyFulfilled.equalsIgnoreCase("5")) {
                    Toast.makeText(this, getString(R.string.po_partially_fulfilled_delete), Toast.LENGTH_SHORT).show();
                } else {
                    // Looks for an active, not-yet-synced row of this order. A DownloadOn or
                    // UploadedOn value means the server has a copy, so the device-and-server
                    // dialog is shown; otherwise the order is offered for deletion from the device
                    // only.
                    Cursor curdown = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID= " + sqlLiteral(businessOrderGUIDFromOrder) + " AND SyncStatus='0' AND ActiveStatus = '1' ");
                    if (curdown != null && curdown.getCount() > 0) {
                        if ((curdown.getString(curdown
                                .getColumnIndex("DownloadOn")) != null && !curdown.getString(curdown
                                .getColumnIndex("DownloadOn")).equalsIgnoreCase(""))
                                || (curdown.getString(curdown
                                .getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown
                                .getColumnIndex("UploadedOn")).equalsIgnoreCase(""))) {
                            showDelete();
                        } else {
                            curdown.close();
                            showDialogDeleteFromDeviceOnly();
                        }
                    } else {
                        // No active row with SyncStatus '0' matched, which includes rows already
                        // synced, so the device-and-server path is offered.
                        showDelete();
                    }
                }
            } else {
                // A new order that was never saved has nothing to delete, so Cancel simply returns
                // to the order list.
                Intent intent = new Intent(this, Orders.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
        if (v == tv_disc_tax) {
            // The list is rebuilt before the GUID check, so the discount and tax screen receives
            // the current header values along with the order GUID.
            setValuesInArray();
            if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {

                Intent intent = new Intent(this, FullFillDiscountTaxesActivity.class);
                intent.putExtra("bussinessOrderGUID", businessOrderGUIDFromOrder);
                intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                showDialogforTab(getString(R.string.po_discount_tax_click_without_posave));
            }
        }
        if (v == tv_receipts) {
            // Receipts work only in service mode with a network on Wi-Fi or the carrier
            // connection. Both connection branches run identical checks: saved order, both dates,
            // then at least one open line item.
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(ctx).isConnected()) {
                    if (commonMethods.isOnlineByWifi()) {
                        select_prior = spinner_priority.getSelectedItemPosition();
                        select_stat = spinner_order_status.getSelectedItemPosition();
                        if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {


                            if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")
                                    && edttxt_delivery_date.getText().toString().trim() != null && !edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {


                                ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
                                arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(businessOrderGUIDFromOrder);
                                if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {
                                    String msg = "Would you like to?";
                                    // For the three choices offered by this dialog, see
                                    // showDialogToOpenMailFeature.
                                    showDialogToOpenMailFeature(msg);//offer receipt preview or email
                                } else {
                                    showDialogforTab(getString(R.string.po_receipt_save));
                                }

                            } else if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")) {

                                // dialog msg to enter the requested delivery date
                                if (edttxt_delivery_date.getText().toString().trim() == null || edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {

                                    showDialogforTab("Please Select Requested Delivey Date");
                                }

                            } else {

                                // dialog msg to enter the order date
                                showDialogforTab("Please Select Order Date");

                            }
                        } else {
                            showDialogforTab(getString(R.string.po_receipt));
                        }

                    } else if (commonMethods.isOnlineByCareerWifi()) {
                        select_prior = spinner_priority.getSelectedItemPosition();
                        select_stat = spinner_order_status.getSelectedItemPosition();
                        if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {


                            if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")
                                    && edttxt_delivery_date.getText().toString().trim() != null && !edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {


                                ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
                                arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(businessOrderGUIDFromOrder);
                                if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {
                                    String msg = "Would you like to?";

                                    showDialogToOpenMailFeature(msg);//offer receipt preview or email
                                } else {
                                    showDialogforTab(getString(R.string.po_receipt_save));
                                }

                            } else if (edttxt_order_date.getText().toString().trim() != null && !edttxt_order_date.getText().toString().trim().equalsIgnoreCase("")) {

                                // dialog msg to enter the requested delivery date
                                if (edttxt_delivery_date.getText().toString().trim() == null || edttxt_delivery_date.getText().toString().trim().equalsIgnoreCase("")) {

                                    showDialogforTab("Please Select Requested Delivey Date");
                                }

                            } else {

                                // dialog msg to enter the order date
                                showDialogforTab("Please Select Order Date");

                            }
                        } else {
                            showDialogforTab(getString(R.string.po_receipt));
                        }
                    } else

                    {
                        Toast.makeText(ctx,
                                getResources().getString(
                                        R.string.sync_setting_wifi), Toast.LENGTH_LONG)
                                .show();
                        // Without a usable connection, the screen finishes and starts again with
                        // the order GUID added to the original intent. Edits that were not saved
                        // are lost, and the load task reads the stored row.
                        finish();
                        startActivity(getIntent().putExtra("businessOrderGUID", businessOrderGUIDFromOrder));
                    }
                } else

                {
                    Toast.makeText(ctx,
                            getResources().getString(
                                    R.string.check_internate_sync_data_delete),
                            Toast.LENGTH_LONG).show();
                    finish();
                    startActivity(getIntent().putExtra("businessOrderGUID", businessOrderGUIDFromOrder));
                }
            } else {
                // Outside service mode, receipts are not offered at all. Only a toast is shown and
                // the screen stays open.
                Toast.makeText(
                        ctx,
                        getResources().getString(
                                R.string.so_dispatch_close_offline),
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Reads the contacts mapped to the current vendor and their contact types;
     * the values read are not kept.
     */

    private void getVendorAssociatedName() {
        if (vendorGUID != null && !vendorGUID.equals("")) {
            // Joins Contact to VendorContactMap on ContactGUID for the current vendor, keeping
            // only active rows on both sides. The method runs only when vendorGUID is non-empty.
            Cursor cur = DBAdapter.query("SELECT c.ContactGUID AS ContactGUID, c.ContactName AS ContactName, c.Phone1 AS Phone1,"
                    + " c.Email1 AS Email1,c.ContactTypeGUID AS ContactTypeGUID,c.Mobile1 AS Mobile1 "
                    + "FROM Contact c JOIN VendorContactMap v  WHERE c.ContactGUID = v.ContactGUID AND "
                    + "v.VendorGUID = " + sqlLiteral(vendorGUID) + " AND "
                    + "c.ActiveStatus = '1' AND v.ActiveStatus = '1'", null);
            if (cur != null && cur.getCount() > 0) {
                for (int i = 0; i < cur.getCount(); i++) {
                    try {
                        // For each contact, its ContactType row is looked up by the contact's type
                        // GUID. Only that inner cursor is closed inside the loop.
                        Cursor cur1 = DBAdapter.getAllRows("ContactType", "ContactTypeGUID="
                                + sqlLiteral(cur.getString(cur
                                .getColumnIndex("ContactTypeGUID"))));
                        if (cur1 != null && cur1.getCount() > 0) {
                            cur1.getString(cur1
                                    .getColumnIndex("ContactTypeName"));
                            cur1.close();
                        }

                        cur
                                .getString(cur.getColumnIndex("ContactName"));
                        cur.getString(cur.getColumnIndex("ContactGUID"));

                    } catch (Exception e) {
                        // A failure on one contact is logged to the error log table through
                        // InsertData, and the loop continues with the next row.
                        if (e.getMessage() != null)
                            Log.d("getData", e.getMessage());
                        InsertData insertData = new InsertData(this);
                        insertData.insertErrorLog("AddOrderInfo419", e.toString(), "compareWithList()");
                    }
                    cur.moveToNext();

                }
            }
            cur.close();

        }
    }

    /**
     * 1) initialize vendor contact GUID using business order GUID
     * 2) vendor contact name using vendor contact GUID
     * 3) Create readable contact name from first,middle and last name
     */

    private void getAssociatedVendorcontactName() {
        // Stays null when the order has no active map row, and sqlLiteral then turns it into the
        // quoted text 'null' for the contact query.
        String ContactSelectedGUID = null;
        Cursor cur1 = DBAdapter.query("SELECT BusinessOrderVendorContactMapID, BusinessOrderVendorContactMapGUID,"
                + " BusinessOrderGUID, VendorGUID, ContactGUID, DownloadOn, UploadedOn, SyncStatus, ActiveStatus "
                + " FROM BusinessOrderVendorContactMap WHERE BusinessOrderGUID = "
                + sqlLiteral(businessOrderGUIDFromOrder) + " COLLATE NOCASE AND ActiveStatus = 1  ", null);
        if (cur1 != null && cur1.getCount() > 0) {
            for (int i = 0; i < cur1.getCount(); i++) {
                // With several active map rows, each pass overwrites the GUID, so the contact in
                // the last row read is the one named.
                ContactSelectedGUID = cur1.getString(cur1.getColumnIndex("ContactGUID"));
                System.out.println(ContactSelectedGUID);
                cur1.moveToNext();
            }
        }
        cur1.close();
        if (vendorGUID != null && !vendorGUID.equals("")) {
            Cursor cur = DBAdapter.query("SELECT ContactID, ContactGUID, OrganizationGUID, BusinessUnitGUID,"
                    + " OwnerUserID, ContactTypeGUID, FirstName, MiddleName, LastName, ContactName, Description,"
                    + " JobTitle, Phone1, Phone1Ext, Phone2, Phone2Ext, Mobile1, Mobile2, Fax, Email1, Email2,"
                    + " CreatedOn, ModifiedOn, DownloadedOn,SyncStatus, UploadedOn, ActiveStatus FROM Contact where ContactGUID"
                    + " = " + sqlLiteral(ContactSelectedGUID) + " COLLATE NOCASE ", null);
            if (cur != null && cur.getCount() > 0) {
                for (int i = 0; i < cur.getCount(); i++) {
                    // Null name parts count as empty. The parts are joined with no separator:
                    // FirstName "Ann", MiddleName null and LastName "Lee" give "AnnLee".
                    String ContactName1 = "", ContactName2 = "", ContactName3 = "";
                    if (cur.getString(cur.getColumnIndex("FirstName")) != null) {
                        ContactName1 = cur.getString(cur.getColumnIndex("FirstName"));
                    }
                    if (cur.getString(cur.getColumnIndex("MiddleName")) != null) {
                        ContactName2 = cur.getString(cur.getColumnIndex("MiddleName"));
                    }
                    if (cur.getString(cur.getColumnIndex("LastName")) != null) {
                        ContactName3 = cur.getString(cur.getColumnIndex("LastName"));
                    }
                    String vendorAssConName = ContactName1 + ContactName2 + ContactName3;
                    // An empty result leaves any earlier vendorAssociatedContactName in place,
                    // such as one passed in the intent.
                    if (vendorAssConName != null && !vendorAssConName.equals("")) {
                        vendorAssociatedContactName = vendorAssConName;
                    }
                    System.out.println(vendorAssConName);

                    cur.moveToNext();

                }
            }
            cur.close();

        }

    }

    /**
     * 1) if the selected status is "Cancelled" then move to orders screen
     * 2) else navigate to AddOrderLineItems screen
     */

    private void screenNavigation() {

        // The status is read from the spinner's selected text, not its position. A cancelled order
        // goes back to the list, while any other status goes to the line items screen.
        if (((String) spinner_order_status.getSelectedItem()).equalsIgnoreCase("Cancelled")) {
            Intent intent = new Intent(this, Orders.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {
            DataSetter.setR1C1(-1);
            setValuesInArray();
            Intent intent = new Intent(this, AddOrderLineItems.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            if (vendorAssociatedContactName != null && !vendorAssociatedContactName.equals("")) {
                intent.putExtra("vendorAssociatedContactName", vendorAssociatedContactName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 1) Read data from all text fields
     * 2) Generate businessOrderGUID
     * 3) BillTo ,ShipTo Address GUID,Bill To  AddressID Ship to AddressID from AddressID Table using
     * BUTable
     * Bill_AddressGUID, Ship_AddressGUID in BU
     * 4) Insert Values in BusinessOrder
     * 5) Now Insert values in OrderStatusLog
     * using insertOrderStatusLog method
     */

    private void insertintoBusinessOrder() {

        // This local list shadows the OrderValue field, so the numbers computed at save time do
        // not change the field used at load.
        ArrayList<String> OrderValue = new ArrayList<>();
        String overAllTaxPerc = null;
        String saleTaxPerc = null;
        String servicetaxPerc;
        String otherTaxPerc = null;
        //note, invoice and reference number from text fields
        String orderNote = edttxt_note.getText().toString().trim();
        // These locals shadow the fields of the same names. The values typed here are written to
        // the row, but the fields keep their earlier values.
        String invoiceNewField = value_invoice_new.getText().toString().trim();
        String refNewField = value_ref_newpo.getText().toString().trim();
        String closedOrder = "0";
        Log.i(TAG, "orderDate^^^^^^&&&&&&" + orderDate);
        // Values for currencyID
        String currenyID = DBAdapter.getCurrencyId();
        // A fresh GUID is made on every call. A second tap on save still updates the same order,
        // because businessOrderGUIDFromOrder is set at the end of this method and routes the next
        // save to updateBusinessOrder.
        UUID strBusinessOrderGUID = UUID.randomUUID();
        businessOrderGUID = strBusinessOrderGUID.toString();
        Log.i(TAG, "businessOrderGUID***************" + businessOrderGUID);
        Log.i(TAG, "vendorGUID***************" + vendorGUID);
        String orguid = DBAdapter.getORGGUID();
        String buguid = DBAdapter.getBUGUID(); //get value from database of service company
        ArrayList<String> arrayListAddressValue = getAddressGUIDFromBU(buguid);
        String orderNo = edttxt_order_number.getText().toString().trim();
        String statusCode;
        statusCode = (String) spinner_order_status.getSelectedItem();
        // Cancelled sits at position 3, and select_stat is forced to 5 so that the stored
        // CurrentOrderStatusID becomes 6. The order is also stored as closed with a close time.
        if (statusCode.equalsIgnoreCase("Cancelled")) {
            select_stat = 5;
            closedOrder = "1";
        }
        int selectedLocationPosition = spinner_order_location.getSelectedItemPosition();
        // Needs a selected location: with no adapter or an empty list, the spinner reports
        // position -1, and the get call throws.
        String selectedLocationGUID = arrayListLocationGUID.get(selectedLocationPosition);

        //get orderID and OrderNO using OrderValue Method
        OrderValue = getOrderValue();
        String TaxePercentes = commonMethods.getPurchaseOrderTaxesFromSettingTable("PurchaseOrderDiscountAndTaxRates");
        // The setting must hold at least four comma-separated parts, in the order discount, sales,
        // service and other. For example "5,8,2,1" stores 5 as DiscountPercentage and 1 as
        // OtherTaxPercentage, and fewer parts throw ArrayIndexOutOfBoundsException.
        String[] arrayTaxPercentes = TaxePercentes.split(",");
        if (arrayTaxPercentes != null && arrayTaxPercentes.length > 0) {
            overAllTaxPerc = arrayTaxPercentes[0];
            saleTaxPerc = arrayTaxPercentes[1];
            otherTaxPerc = arrayTaxPercentes[3];

        }
        servicetaxPerc = arrayTaxPercentes[2];

        ContentValues cv = new ContentValues(); // save values in table
        cv.put("BusinessOrderID", OrderValue.get(1));
        cv.put("BusinessOrderGUID", businessOrderGUID);
        cv.put("UserBusinessOrderID", "0");
        cv.put("OrganizationGUID", orguid);
        cv.put("BusinessUnitGUID", buguid);
        cv.put("InventoryGUID", selectedLocationGUID);
        cv.put("OwnerUserID", systemUserID);
        cv.put("DeviceOrderNumber", orderNo);
        cv.put("OrderNumber", orderNo);
        // Stored priority is the spinner position plus one, so the first priority entry is stored
        // as 1.
        cv.put("PriorityCode", select_prior + 1);
        cv.put("CurrentOrderStatusID", select_stat + 1);
        cv.put("OrderNote", orderNote);
        cv.put("Invoice_Num", invoiceNewField);
        cv.put("Ref_Num", refNewField);
        cv.put("CurrencyID", currenyID);
        cv.put("DiscountPercentage", overAllTaxPerc);
        cv.put("SalesTaxPercentage", saleTaxPerc);
        cv.put("ServiceTaxPercentage", servicetaxPerc);
        cv.put("OtherTaxPercentage", otherTaxPerc);
        cv.put("VendorGUID", vendorGUID);

        // getAddressGUIDFromBU returns bill GUID, ship GUID, bill id and ship id in that order, so
        // the indexes here pair the ids at 2 and 3 with the GUIDs at 0 and 1.
        cv.put("BillTo_AddressID", arrayListAddressValue.get(2));
        cv.put("ShipTo_AddressID", arrayListAddressValue.get(3));
        cv.put("BillTo_AddressGUID", arrayListAddressValue.get(0));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        Log.i(TAG, "OrderDate B4**********" + orderDate);
        // orderDate and deliveryDate are the converted values set by the pickers or by the
        // new-order defaults, not the displayed text.
        cv.put("OrderOn", orderDate);
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("IsOrderClosed", closedOrder);
        Log.i(TAG, "dateTimeToSave&&&&&&" + commonMethods.dateTimeToSave());
        if (closedOrder.equalsIgnoreCase("1")) {
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());  //cancelled order
        }
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        // The inserts and updates built for saving and fulfilling all put SyncStatus '0'.
        // DownloadOrderAsynTask, for its part, only acts on rows with SyncStatus '2'.
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("BusinessOrder", cv);
        //To check order is related to existing one or new order
        businessOrderGUIDFromOrder = businessOrderGUID;
        // Insert Values in OrderStatusLog.
        insertOrderStatusLog(String.valueOf(select_stat + 1));
        tab_info.setSelected(true);
        // save values into BusinessOrderVendorContactMap on the basis of vendor GUID
        ArrayList<String> arrayListValuesFromBOVendorContactMap = new ArrayList<>();
        arrayListValuesFromBOVendorContactMap = commonMethods.getvaluesFromVendorContactMap(vendorGUID);
        // A contact picked on the contacts screen is mapped alone. Otherwise every contact that
        // getvaluesFromVendorContactMap returns for the vendor is mapped, and with neither no map
        // row is written.
        if (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals("")) {
            commonMethods.
                    insertIntoBusinessOrderVendorContactMap(contactGUIDFromManageVContacts, vendorGUID, businessOrderGUIDFromOrder);
        } else if (arrayListValuesFromBOVendorContactMap != null && arrayListValuesFromBOVendorContactMap.size() > 0) {
            for (int i = 0; i < arrayListValuesFromBOVendorContactMap.size(); i++) {
                commonMethods.
                        insertIntoBusinessOrderVendorContactMap(arrayListValuesFromBOVendorContactMap.get(i).toString(), vendorGUID, businessOrderGUIDFromOrder);
            }
        }

    }

    /**
     * 1) Create ContentValues
     * 2) insert values into OrderStatusLog
     */

    private void insertOrderStatusLog(String orderStatusID) {

        // Each status change gets a new log GUID. OrderStatusLogID is sent as "0", and OrderTypeID
        // "1" is written for every row made here.
        UUID uuidorderStatusLogGUID = UUID.randomUUID();
        String orderStatusLogGUID = uuidorderStatusLogGUID.toString();
        ContentValues cvStatus = new ContentValues();
        cvStatus.put("OrderStatusLogID", "0");
        cvStatus.put("OrderStatusLogGUID", orderStatusLogGUID);
        // Uses businessOrderGUIDFromOrder, so callers must set that field before logging.
        // insertintoBusinessOrder does so right before its call.
        cvStatus.put("OrderGUID", businessOrderGUIDFromOrder);
        cvStatus.put("OrderTypeID", "1");
        cvStatus.put("OrderStatusID", orderStatusID);
        cvStatus.put("StatusDate", commonMethods.dateTimeToSave());
        cvStatus.put("SyncStatus", "0");
        cvStatus.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cvStatus);
    }

    /**
     * 1) get note, invoice and reference number from text fields and status, priority from spinners
     * 2) "Partially Fulfilled" keeps status 5, "Cancelled" sets status 6 and closes the order
     * 3) update BusinessOrder
     * 4) insert OrderStatusLog when the status changed
     * 5) bring BusinessOrderVendorContactMap in line with the picked contact or the vendor's contacts
     */

    private void updateBusinessOrder() {
        String closedOrder = "0";
        //note, invoice and reference number from text fields
        String orderNote = edttxt_note.getText().toString().trim();
        String invoiceNewField = value_invoice_new.getText().toString().trim();
        String refNewField = value_ref_newpo.getText().toString().trim();
        String statusCode;
        statusCode = (String) spinner_order_status.getSelectedItem();
        // An order loaded with status 5 shows a one-entry list, so its only position, 0, would
        // otherwise store as 1. select_stat 4 keeps the stored code at 5.
        if (statusCode.equalsIgnoreCase("Partially Fulfilled")) {
            select_stat = 4;
        } else if (statusCode.equalsIgnoreCase("Cancelled")) {
            select_stat = 5;
            closedOrder = "1";
        }
        Log.i(TAG, "businessOrderGUIDFromOrder***************" + businessOrderGUIDFromOrder);
        Log.i(TAG, "vendorGUID***************" + vendorGUID);
        int selectedLocationPosition = spinner_order_location.getSelectedItemPosition();
        // Same precondition as on insert: the location spinner must have a selection for the GUID
        // lookup to succeed.
        String selectedLocationGUID = arrayListLocationGUID.get(selectedLocationPosition);
        ContentValues cv = new ContentValues(); // save values in table
        cv.put("InventoryGUID", selectedLocationGUID);
        cv.put("PriorityCode", select_prior + 1);
        cv.put("CurrentOrderStatusID", select_stat + 1);
        cv.put("OrderNote", orderNote);
        cv.put("Invoice_Num", invoiceNewField);
        cv.put("Ref_Num", refNewField);
        cv.put("VendorGUID", vendorGUID);
        // These are the field values, which for an existing order were loaded from the row and are
        // replaced only when a picker is used.
        cv.put("OrderOn", orderDate);
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("IsOrderClosed", closedOrder);
        if (closedOrder.equalsIgnoreCase("1")) {
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        }
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        // The stored vendor is read before the update below overwrites VendorGUID. Comparing after
        // the update would always find the vendor unchanged.
        String vendorGUIDFromBO = getVendorGUIDFromOrderTable(businessOrderGUIDFromOrder);
        // update row
        if (businessOrderGUIDFromOrder != null) {
            DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = "
                    + sqlLiteral(businessOrderGUIDFromOrder));
        }
        // positionForStatus is the value the load task left after mapping the stored status to a
        // spinner index. A log row is written whenever select_stat + 1 differs from it.
        if (select_stat + 1 != positionForStatus) {
            // insert the order status log table
            insertOrderStatusLog(String.valueOf(select_stat + 1));

        }
        ContentValues vc = new ContentValues();
        vc.put("ActiveStatus", "0");
        // With a null vendorGUID, the order's contact map is left exactly as it was.
        if (vendorGUID != null) {
            if (!vendorGUID.equalsIgnoreCase(vendorGUIDFromBO)
                    || (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals(""))) {
                // When the vendor differs or a contact was picked, the order's existing map rows
                // are kept but set to ActiveStatus 0 before the picked contact or the new
                // vendor's contacts are added.
                DBAdapter.updateAllRow("BusinessOrderVendorContactMap", vc, "BusinessOrderGUID="
                        + sqlLiteral(businessOrderGUIDFromOrder));
                ArrayList<String> arrayListValuesFromBOVendorContactMap = new ArrayList<>();
                arrayListValuesFromBOVendorContactMap = commonMethods.getvaluesFromVendorContactMap(vendorGUID);
                if (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals("")) {
                    commonMethods.
                            insertIntoBusinessOrderVendorContactMap(contactGUIDFromManageVContacts, vendorGUID, businessOrderGUIDFromOrder);
                } else if (arrayListValuesFromBOVendorContactMap != null && arrayListValuesFromBOVendorContactMap.size() > 0) {
                    for (int i = 0; i < arrayListValuesFromBOVendorContactMap.size(); i++) {
                        commonMethods.
                                insertIntoBusinessOrderVendorContactMap(arrayListValuesFromBOVendorContactMap.get(i).toString(), vendorGUID, businessOrderGUIDFromOrder);
                    }
                }
            } else {
                // With the vendor unchanged and no contact picked, the order's map is brought in
                // line with VendorContactMap. Missing contacts are inserted, then rows whose
                // contact is no longer listed for the vendor are deleted outright rather than
                // deactivated.
                ArrayList<String> arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                // In this branch the stored vendor and vendorGUID match ignoring case. Both lists
                // hold only active rows, so map rows deactivated by an earlier vendor change play
                // no part here.
                arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(businessOrderGUIDFromOrder, vendorGUIDFromBO);
                ArrayList<String> arrayListContactFromVendorContactMap = new ArrayList<>();
                arrayListContactFromVendorContactMap = getArrayCountVendorContactFromVendorContactMap(vendorGUIDFromBO);
                if (arrayListContactFromVendorContactMap != null && arrayListContactFromVendorContactMap.size() > 0) {
                    if (arrayListContactFromBusinessOrderVendorContactMap != null && arrayListContactFromBusinessOrderVendorContactMap.size() > 0) {
                        // First missing vendor contacts are added, then the map is read again and
                        // any contact the vendor no longer lists is deleted. Example: vendor
                        // {A,B,C}, map {A,D}: B and C are inserted, the re-read gives {A,D,B,C},
                        // and D is deleted, leaving {A,B,C}.
                        if (arrayListContactFromVendorContactMap.size() >= arrayListContactFromBusinessOrderVendorContactMap.size()) {
                            // add vendor contacts missing from the order's contact map
                            for (int i = 0; i < arrayListContactFromVendorContactMap.size(); i++) {
                                if (!(arrayListContactFromBusinessOrderVendorContactMap.
                                        contains(arrayListContactFromVendorContactMap.get(i)))) {
                                    commonMethods.
                                            insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i),
                                                    vendorGUID, businessOrderGUIDFromOrder);
                                }
                            }
                            arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                            arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(businessOrderGUIDFromOrder, vendorGUIDFromBO);
                            if (arrayListContactFromBusinessOrderVendorContactMap != null) {
                                for (int j = 0; j < arrayListContactFromBusinessOrderVendorContactMap.size(); j++) {
                                    if (!(arrayListContactFromVendorContactMap.
                                            contains(arrayListContactFromBusinessOrderVendorContactMap.get(j)))) {
                                        DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID="
                                                + sqlLiteral(businessOrderGUIDFromOrder) + " AND " + "ContactGUID" + " = "
                                                + sqlLiteral(arrayListContactFromBusinessOrderVendorContactMap.get(j)));
                                    }

                                }
                            }
                        } else {
                            // add vendor contacts missing from the order's contact map
                            for (int i = 0; i < arrayListContactFromBusinessOrderVendorContactMap.size(); i++) {
                                // Here the map is longer than the vendor list, so the index loop
                                // runs over the map's length and skips indexes past the vendor
                                // list. For example, vendor {A} with map {A,B,C} inserts nothing,
                                // and the re-read then deletes B and C.
                                if (arrayListContactFromVendorContactMap.size() > i) {
                                    if (!(arrayListContactFromBusinessOrderVendorContactMap.

                                            contains(arrayListContactFromVendorContactMap.get(i)))) {
                                        commonMethods.
                                                insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i),
                                                        vendorGUID, businessOrderGUIDFromOrder);
                                    }
                                }
                            }
                            ArrayList<String> arrayListContactFromBusinessOrderVendorContactMap1 = new ArrayList<String>();
                            arrayListContactFromBusinessOrderVendorContactMap1 = getArrayVendorContactFromBusinessOrderVendorContactMap(businessOrderGUIDFromOrder, vendorGUIDFromBO);
                            if (arrayListContactFromBusinessOrderVendorContactMap1 != null) {
                                for (int j = 0; j < arrayListContactFromBusinessOrderVendorContactMap1.size(); j++) {
                                    if (!(arrayListContactFromVendorContactMap.
                                            contains(arrayListContactFromBusinessOrderVendorContactMap1.get(j)))) {
                                        DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID="
                                                + sqlLiteral(businessOrderGUIDFromOrder) + " AND " + "ContactGUID" + " = "
                                                + sqlLiteral(arrayListContactFromBusinessOrderVendorContactMap1.get(j)));
                                    }

                                }
                            }

                        }
                    } else {
                        // The order has no active map rows, so every contact the vendor lists is
                        // inserted.
                        for (int i = 0; i < arrayListContactFromVendorContactMap.size(); i++) {
                            commonMethods.
                                    insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i),
                                            vendorGUID, businessOrderGUIDFromOrder);
                        }
                    }
                } else {
                    // vendor has no contacts: remove the order's contact map
                    DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID="
                            + sqlLiteral(businessOrderGUIDFromOrder));
                }
            }
        } // Close Vendor GUID Null Check

        tab_info.setSelected(true);
    }

    /**
     * 1) get VendorGUID from businessOrder table
     */

    private String getVendorGUIDFromOrderTable(String businessOrderGUID) {
        // Returns null when no active order row exists. With several matching rows, the last one
        // read wins.
        String VendorGUID = null;
        String codition = "BusinessOrderGUID =" + sqlLiteral(businessOrderGUID) + " AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("BusinessOrder", codition);

        if (cursor != null && cursor.getCount() > 0) {

            do {

                VendorGUID = cursor.getString(cursor
                        .getColumnIndex("VendorGUID"));
            } while (cursor.moveToNext());
        }
        //Close the cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return VendorGUID;
    }

    /**
     * 1) get All values from businessOrder table on the basis of businessOrderGUID
     */

    private RowData getAllValuesFromOrderTable(String businessOrderGUID) {
        // Slots hold BusinessOrder columns: C7 order number, C8 priority code, C9 status code, C14
        // vendor, C15 and C16 dates, C22 note, C31 location, C35 invoice and C36 reference, which
        // are the ones the load task reads. With no row the RowData stays empty.
        RowData rowData = new RowData();

        String codition = "BusinessOrderGUID =" + sqlLiteral(businessOrderGUID) + " AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("BusinessOrder", codition);

        if (cursor != null && cursor.getCount() > 0) {

            do {
                rowData.setmR1C1(cursor.getString(cursor
                        .getColumnIndex("CurrencyID")));

                rowData.setmR1C2(cursor.getString(cursor
                        .getColumnIndex("BusinessOrderID")));

                rowData.setmR1C3(cursor.getString(cursor
                        .getColumnIndex("UserBusinessOrderID")));

                rowData.setmR1C4(cursor.getString(cursor
                        .getColumnIndex("OrganizationGUID")));

                rowData.setmR1C5(cursor.getString(cursor
                        .getColumnIndex("BusinessUnitGUID")));

                rowData.setmR1C6(cursor.getString(cursor
                        .getColumnIndex("OwnerUserID")));

                rowData.setmR1C7(cursor.getString(cursor
                        .getColumnIndex("OrderNumber")));

                rowData.setmR1C8(cursor.getString(cursor
                        .getColumnIndex("PriorityCode")));

                rowData.setmR1C9(cursor.getString(cursor
                        .getColumnIndex("CurrentOrderStatusID")));

                rowData.setmR1C10(cursor.getString(cursor
                        .getColumnIndex("DiscountPercentage")));

                rowData.setmR1C11(cursor.getString(cursor
                        .getColumnIndex("TotalDeliveryFee")));

                rowData.setmR1C12(cursor.getString(cursor
                        .getColumnIndex("TotalSalesTax")));

                rowData.setmR1C13(cursor.getString(cursor
                        .getColumnIndex("TotalTax")));

                rowData.setmR1C14(cursor.getString(cursor
                        .getColumnIndex("VendorGUID")));

                rowData.setmR1C15(cursor.getString(cursor
                        .getColumnIndex("OrderOn")));                          //order date

                rowData.setmR1C16(cursor.getString(cursor
                        .getColumnIndex("RequestDeliveryOn")));                //delivery date

                rowData.setmR1C17(cursor.getString(cursor
                        .getColumnIndex("OrderClosedOn")));

                rowData.setmR1C18(cursor.getString(cursor
                        .getColumnIndex("CreatedOn")));

                rowData.setmR1C19(cursor.getString(cursor
                        .getColumnIndex("ModifiedOn")));

                rowData.setmR1C20(cursor.getString(cursor
                        .getColumnIndex("SyncStatus")));

                rowData.setmR1C21(cursor.getString(cursor
                        .getColumnIndex("TotalOrderAmount")));

                rowData.setmR1C22(cursor.getString(cursor
                        .getColumnIndex("OrderNote")));

                rowData.setmR1C23(cursor.getString(cursor
                        .getColumnIndex("TotalDiscountAmount")));

                rowData.setmR1C24(cursor.getString(cursor
                        .getColumnIndex("TotalServiceTax")));

                rowData.setmR1C25(cursor.getString(cursor
                        .getColumnIndex("OtherTax")));

                rowData.setmR1C26(cursor.getString(cursor
                        .getColumnIndex("OtherTaxLabel")));

                rowData.setmR1C27(cursor.getString(cursor
                        .getColumnIndex("ModifiedBy")));

                rowData.setmR1C28(cursor.getString(cursor
                        .getColumnIndex("SalesTaxPercentage")));

                rowData.setmR1C29(cursor.getString(cursor
                        .getColumnIndex("ServiceTaxPercentage")));

                rowData.setmR1C30(cursor.getString(cursor
                        .getColumnIndex("OtherTaxPercentage")));

                rowData.setmR1C31(cursor.getString(cursor
                        .getColumnIndex("InventoryGUID")));

                rowData.setmR1C35(cursor.getString(cursor
                        .getColumnIndex("Invoice_Num")));

                rowData.setmR1C36(cursor.getString(cursor
                        .getColumnIndex("Ref_Num")));
            } while (cursor.moveToNext());
        }
        //Close the cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return rowData;
    }

    /**
     * 1) get Month + 1
     * 2) format Day and Month as two digit
     * 3) show the selected order date using dateTimeToUTC method of CommonMethods
     * 4) Convert the local date to UTC date
     * using CommonMethods class
     * saveDateTimeUTC()
     * 5) clear the delivery date
     *
     * @return orderDate means selected order date
     */

    private String updateDate() {

        // DatePicker months run 0 to 11, so one is added. Month index 8 becomes 9, which is
        // written as "09", and day 12 stays "12".
        int mon = date_picker_month + 1;
        String formattedMonth = "";
        String formattedDayOfMonth = "";

        if (mon < 10) {
            formattedMonth = "0" + mon;
        } else if (mon >= 10) {
            formattedMonth = "" + mon;
            Log.i("DatePicker", "formattedMonth***************" + formattedMonth);
        }

        if (date_picker_day < 10) {
            formattedDayOfMonth = "0" + date_picker_day;
        } else if (date_picker_day >= 10) {
            formattedDayOfMonth = "" + date_picker_day;
        }
        String beforeFormatDate = date_picker_year + "-" + formattedMonth + "-" + formattedDayOfMonth + " " + time;
        // The picked day plus the screen-open time goes through dateTimeToUTC for display. The
        // stored orderDate is then derived from that displayed text through saveDateTimeUTC, not
        // from the raw picker values.
        edttxt_order_date.setText(commonMethods.dateTimeToUTC(beforeFormatDate));
        orderDate = commonMethods.saveDateTimeUTC(edttxt_order_date.getText().toString());
        // The delivery date is cleared whenever the order date changes, so a delivery date checked
        // against the old order date cannot remain.
        edttxt_delivery_date.setText((""));
        deliveryDate = null;

        return orderDate;
    }

    /**
     * 1) get Month + 1
     * 2) format Day and Month as two digit
     * 3) create a String as selected delivery date to display on screen
     * 4) reject a delivery date before the order date
     * 5) Convert Local date to UTC date
     * using CommonMethods class
     * saveDateTimeUTC()
     *
     * @return deliveryDate means selected delivery date as String
     */

    private String updateDeliveryDate() {

        // Same zero-based month and two-digit padding as updateDate: month index 0 and day 5 give
        // "01" and "05".
        int mon = delivery_month + 1;
        String formattedMonth = "";
        String formattedDayOfMonth = "";
        if (mon < 10) {
            formattedMonth = "0" + mon;
        } else if (mon >= 10) {
            formattedMonth = "" + mon;
            Log.i("DatePicker", "formattedMonth***************" + formattedMonth);
        }

        if (delivery_day < 10) {
            formattedDayOfMonth = "0" + delivery_day;
        } else if (delivery_day >= 10) {
            formattedDayOfMonth = "" + delivery_day;
        }

        String beforeFormatDate = delivery_year + "-" + formattedMonth + "-" + formattedDayOfMonth + " " + time;


        Date orderedDate = null, requestedDeliverydate = null;
        // Sets the process-wide default locale to US, which affects every later default-locale
        // formatting in the app, not only this screen.
        Locale.setDefault(Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            if (orderDate != null)
                orderedDate = commonMethods.saveDateTimeUTCReturnDate(orderDate);
            if (beforeFormatDate != null)
                requestedDeliverydate = commonMethods.saveDateTimeUTCReturnDate(beforeFormatDate);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // A delivery strictly before the order date is rejected and cleared, while the same
        // instant is accepted. If either date could not be parsed or no order date exists, the
        // picked date is accepted unchecked.
        if (orderedDate != null && requestedDeliverydate != null) {
            if (requestedDeliverydate.before(orderedDate)) {

                Toast.makeText(this, getString(R.string.po_requested_delivery_date), Toast.LENGTH_SHORT).show();

                edttxt_delivery_date.setText((""));
                deliveryDate = null;
                Log.i(TAG, orderedDate + "**********" + requestedDeliverydate);
            } else {

                edttxt_delivery_date.setText(commonMethods.dateTimeToUTC(beforeFormatDate));
                deliveryDate = commonMethods.saveDateTimeUTC(edttxt_delivery_date.getText().toString());
            }
        } else {

            edttxt_delivery_date.setText(commonMethods.dateTimeToUTC(beforeFormatDate));
            deliveryDate = commonMethods.saveDateTimeUTC(edttxt_delivery_date.getText().toString());
        }
        return deliveryDate;
    }

    // on click of calender show the DataPicker dialog for orderDate and deliveryDate
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both pickers start on today's date. Because Activity keeps a created dialog for each id,
        // later openings show the date last picked rather than today.
        DatePickerDialog _date = null;
        switch (id) {
            case DATE_DIALOG_ID:
                _date = new DatePickerDialog(this, dateListener, Calendar
                        .getInstance().get(Calendar.YEAR), Calendar.getInstance()
                        .get(Calendar.MONTH), Calendar.getInstance().get(
                        Calendar.DAY_OF_MONTH));
                break;
            case DELIVERY_DATE_DIALOG_ID:
                _date = new DatePickerDialog(this, deliverydateListener, Calendar
                        .getInstance().get(Calendar.YEAR), Calendar.getInstance()
                        .get(Calendar.MONTH), Calendar.getInstance().get(
                        Calendar.DAY_OF_MONTH));
                break;

        }
        return _date;
    }

    /**
     * 1) set selected date as deliveryDate
     * 2) set the selected delivery date to textView
     * by updateDeliveryDate() method
     */

    private DatePickerDialog.OnDateSetListener deliverydateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear,
                              int dayOfMonth) {
            // The three fields are stored first, because updateDeliveryDate reads them rather than
            // taking parameters.
            delivery_year = yr;
            delivery_month = monthOfYear;
            delivery_day = dayOfMonth;

            updateDeliveryDate();
        }
    };
    /**
     * 1) set selected date as orderDate
     * 2) set the selected orderdate to textField
     * by updateDate() method
     */

    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear,
                              int dayOfMonth) {
            // updateDate reads these three fields and returns the converted date. That date is
            // stored again in orderDate, which updateDate has already set, and isAfterDate is
            // raised.
            date_picker_year = yr;
            date_picker_month = monthOfYear;
            date_picker_day = dayOfMonth;
            orderDate = updateDate();
            isAfterDate = true;
        }
    };

    /**
     * 1) get all values from vendor where vendor GUID
     * 2) check vendor GUID in vendor table
     * 3) get vendor name from the last row
     * 4) close cursor if it is not null
     * 5) return selected vendor name
     */

    private String getVendorNameByVendorGUID(String vendorGUID) {
        // Returns an empty string when no active vendor matches, and the callers then keep the
        // vendor field's current text.
        String vendorName = "";
        String codition = "VendorGUID = " + sqlLiteral(vendorGUID) + " AND ActiveStatus = '1' AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("Vendor", codition);

        if (cursor != null && cursor.getCount() > 0) {

            do {
                vendorName = cursor.getString(cursor
                        .getColumnIndex("VendorName"));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return vendorName;
    }

    /**
     * 1)initialize countVendorContact variable
     * 2) now get count of ContactGUID from VendorContactMap table where vendorGUID
     * 3) close cursor if it is not null
     * 4) return countVendorContact
     */

    private String getCountVendorContactFromVendorContactMap(String vendorGUID) {
        String countVendorContact = "";

        // COUNT returns one row even when nothing matches, so the result is "0" rather than empty
        // for a vendor with no active contacts.
        Cursor cursor = DBAdapter.query("Select Count(ContactGUID) AS countVendorContact From VendorContactMap where VendorGUID = " + sqlLiteral(vendorGUID) + " AND " + "ActiveStatus" + " = '1' ", null);
        if (cursor != null && cursor.getCount() > 0) {

            do {
                countVendorContact = cursor.getString(cursor
                        .getColumnIndex("countVendorContact"));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return countVendorContact;
    }

    /**
     * 1)initialize countVendorContact variable
     * 2)get count of vendor contact GUID from BusinessOrderVendorContactMap table with vendorGUID and businessOrderGUID
     * 3) return countVendorContact
     */

    private String getCountVendorContactFromBusinessOrderVendorContactMap(String businessOrderGUID, String vendorGUID) {

        String countVendorContact = "";

        // The count is limited to rows for this order and vendor with ActiveStatus '1'. The load
        // task stores it in countVendorContact, and its onPostExecute replaces it with the
        // vendor-wide count for an existing order.
        Cursor cursor = DBAdapter.query("Select Count(ContactGUID) AS countVendorContact From BusinessOrderVendorContactMap where BusinessOrderGUID = " + sqlLiteral(businessOrderGUID) + " AND " + "VendorGUID" + " = " + sqlLiteral(vendorGUID) + " AND " + "ActiveStatus" + " = '1' ", null);
        if (cursor != null && cursor.getCount() > 0) {

            do {
                countVendorContact = cursor.getString(cursor
                        .getColumnIndex("countVendorContact"));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return countVendorContact;
    }

    /**
     * this method is used to get contact list of vendor
     * from BusinessOrderVendorContactMap using vendor GUID and business OrderGUID
     */

    private ArrayList<String> getArrayVendorContactFromBusinessOrderVendorContactMap(String businessOrderGUID, String vendorGUID) {

        ArrayList<String> arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<String>();

        // Only active rows for both this order and this vendor are listed. updateBusinessOrder
        // compares the result with the vendor's contact list to decide which map rows to add or
        // delete.
        Cursor cursor = DBAdapter.query("Select ContactGUID From BusinessOrderVendorContactMap where BusinessOrderGUID = " + sqlLiteral(businessOrderGUID) + " AND " + "VendorGUID" + " = " + sqlLiteral(vendorGUID) + " AND " + "ActiveStatus" + " = '1' ", null);
        if (cursor != null && cursor.getCount() > 0) {

            do {
                String contact;
                contact = cursor.getString(cursor
                        .getColumnIndex("ContactGUID"));
                arrayListContactFromBusinessOrderVendorContactMap.add(contact);


            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayListContactFromBusinessOrderVendorContactMap;
    }

    /**
     * this method is used to get contactGUID from Vendor Contact Map
     * i.e. all contacts of a vendor
     */

    private ArrayList<String> getArrayCountVendorContactFromVendorContactMap(String vendorGUID) {

        ArrayList<String> arrayListContactFromVendorContactMap = new ArrayList<String>();

        // The vendor's active contacts. updateBusinessOrder uses this list as the target that the
        // order's map is brought in line with.
        Cursor cursor = DBAdapter.query("Select ContactGUID From VendorContactMap where VendorGUID = " + sqlLiteral(vendorGUID) + " AND " + "ActiveStatus" + " = '1' ", null);
        if (cursor != null && cursor.getCount() > 0) {

            do {
                String contact;
                contact = cursor.getString(cursor
                        .getColumnIndex("ContactGUID"));
                arrayListContactFromVendorContactMap.add(contact);


            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayListContactFromVendorContactMap;
    }

    /**
     * this method is used to get businessOrderID and OrderNumber  from Order table
     */

    private ArrayList<String> getvaluesFromBusOrderTable(String businessOrderGUID) {
        // Always returns two entries, id then number, which are empty strings when no active order
        // row matches. The load task copies them into orderId and orderNo only when they are not
        // null.
        ArrayList<String> arrayListGetValuesFromBusOrderTable = new ArrayList<String>();
        String businessOrderId = "", orderNumber = "";
        String codition = "BusinessOrderGUID" + " = " + sqlLiteral(businessOrderGUID) + " AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("BusinessOrder", codition);

        if (cursor != null && cursor.getCount() > 0) {

            do {
                businessOrderId = cursor
                        .getString(cursor.getColumnIndex("BusinessOrderID"));
                orderNumber = cursor.getString(cursor.
                        getColumnIndex("OrderNumber"));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        arrayListGetValuesFromBusOrderTable.add(businessOrderId);
        arrayListGetValuesFromBusOrderTable.add(orderNumber);

        return arrayListGetValuesFromBusOrderTable;
    }

    /**
     * 1) set orderID,statusCode,priorityCode,orderDate,deliveryDate,orderNoteVendorGUID,businessOrderGUID
     * use while sending values to other screens
     */

    private void setValuesInArray() {

        // The id slot always carries "0". The twelve add calls below must keep this order, because
        // onCreate reads the list back by index.
        orderId = "0";
        String orderNo = edttxt_order_number.getText().toString().trim();
        select_stat = spinner_order_status.getSelectedItemPosition();
        select_prior = spinner_priority.getSelectedItemPosition();

        String orderNote = edttxt_note.getText().toString().trim();
        String invoiceNewField = value_invoice_new.getText().toString().trim();
        String refNewField = value_ref_newpo.getText().toString().trim();
        int selectedLocationPosition = spinner_order_location.getSelectedItemPosition();
        selectedLocationGUID = arrayListLocationGUID.get(selectedLocationPosition);
        arrayListOrderValue = new ArrayList<String>();
        // adding order values in the form of list in order to pass these list to another class
        arrayListOrderValue.add(orderId);
        if (orderNo != null) {
            arrayListOrderValue.add(orderNo);
        } else {
            orderNo = "";
            arrayListOrderValue.add(orderNo);
        }

        // Positions rather than stored codes are passed. When the screen reopens with a flag set,
        // the load task hands them straight to setSelection.
        arrayListOrderValue.add(String.valueOf(select_stat));
        arrayListOrderValue.add(String.valueOf(select_prior));
        Log.i(TAG, "deliveryDate----------" + deliveryDate);
        Log.i(TAG, "orderDate&&&&&&&&&&&&&" + orderDate);
        if (orderDate != null) {
            arrayListOrderValue.add(orderDate);
            Log.i(TAG, "orderDate##############" + orderDate);
        } else {
            // Null dates, vendor and order GUID are replaced with empty strings in the fields
            // themselves, not only in the list. Later checks that test for empty therefore still
            // see them as absent.
            orderDate = "";
            arrayListOrderValue.add(orderDate);
        }
        if (deliveryDate != null) {
            arrayListOrderValue.add(deliveryDate);
            Log.i(TAG, "deliveryDate##############" + deliveryDate);
        } else {
            deliveryDate = "";
            arrayListOrderValue.add(deliveryDate);
        }
        if (vendorGUID != null) {
            arrayListOrderValue.add(vendorGUID);
        } else {
            vendorGUID = "";
            arrayListOrderValue.add(vendorGUID);
        }

        if (businessOrderGUIDFromOrder != null) {
            arrayListOrderValue.add(businessOrderGUIDFromOrder);
        } else {
            businessOrderGUIDFromOrder = "";
            arrayListOrderValue.add(businessOrderGUIDFromOrder);
        }
        if (orderNote == null) {
            orderNote = "";
        }
        arrayListOrderValue.add(orderNote);
        arrayListOrderValue.add(selectedLocationGUID);
        if (invoiceNewField == null) {
            invoiceNewField = "";
        }
        arrayListOrderValue.add(invoiceNewField);
        if (refNewField == null) {
            refNewField = "";
        }

        arrayListOrderValue.add(refNewField);
    }

    /**
     * get Default Currency ID from UserSettings by SettingKey
     * initialize buCurrent variable
     * get value of currency id from the first row
     * close the cursor if found
     * return currency id as buCurrent
     */

    public String getCurrencyId() {
        // Takes SettingValue from the first matching UserSettings row and closes the cursor only
        // when a row was found. The result is an empty string when none exists.
        String buCurrent = "";
        Cursor cur2 = null;
        cur2 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'CurrencyID'");
        if (cur2 != null && cur2.getCount() > 0) {
            buCurrent = cur2.getString(cur2
                    .getColumnIndex("SettingValue"));
            cur2.close();
        }
        return buCurrent;
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so O'Brien
     * becomes 'O''Brien'. String.valueOf turns a null into the text null, which is matched as a
     * string and not as SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * this method is used to show alert msg
     * in case of net connectivity problem
     * or in case of when user does not press save button on PO screen
     * and move on Tabs
     */

    private void showDialogforTab(String msg) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        // The dialog cannot be cancelled by touching outside it, so OK is the only way to close
        // it.
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    @SuppressWarnings("unused") final
                                    DialogInterface dialog,
                                    @SuppressWarnings("unused") final int id) {
                                dialog.cancel();
                            }
                        })
                .create();
        builder.show();
    }

    /**
     * 1) get all values from businessUnit where businessUnitGUID
     * 2) get billAddressGUID,shipAddressGUID from businessUnit
     * 3) get BillAddressID using in addressTable billAddressGUID
     * 4) get ShipAddressID using in addressTable shipAddressGUID
     * 5) close mulitple cursors
     * 6) add values of billAddressGUID,shipAddressGUID,BillAddressID,ShipAddressID in list
     * 7) return arrayListAddressValueGUID
     */

    public ArrayList<String> getAddressGUIDFromBU(String businessUnitGUID) {

        ArrayList<String> arrayListaddresGUID = new ArrayList<>();
        String billAddressGUID = "", shipAddressGUID = "", billAddressID = "", shipAddressID = "";
        // Only the first BusinessUnit row is read. Each address id is looked up under the same
        // ObjectTypeID, with AddressTypeID 1 for the bill GUID and 2 for the ship GUID, and any
        // missing value stays an empty string.
        Cursor cur1 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID" + " = " + sqlLiteral(businessUnitGUID) + " AND ActiveStatus = '1' ");
        if (cur1 != null && cur1.getCount() > 0) {
            billAddressGUID = cur1.getString(cur1
                    .getColumnIndex("Bill_AddressGUID"));
            shipAddressGUID = cur1.getString(cur1
                    .getColumnIndex("Ship_AddressGUID"));


            String queryForBillAddress = "Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='1' AND AddressGUID="
                    + sqlLiteral(billAddressGUID) + " AND ActiveStatus = '1' ";

            Cursor cursorForBillAddress = DBAdapter.query(queryForBillAddress, null);
            if (cursorForBillAddress != null && cursorForBillAddress.getCount() > 0) {
                billAddressID = cursorForBillAddress.getString(cursorForBillAddress.
                        getColumnIndex("AddressID"));

            }

            String queryShipAddress = "Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='2' AND AddressGUID="
                    + sqlLiteral(shipAddressGUID) + " AND ActiveStatus = '1' ";
            Cursor cursorShipAddress = DBAdapter.query(queryShipAddress, null);
            if (cursorShipAddress != null && cursorShipAddress.getCount() > 0) {
                shipAddressID = cursorShipAddress.getString(cursorShipAddress.
                        getColumnIndex("AddressID"));

            }
            cursorForBillAddress.close();
            cursorShipAddress.close();
        }
        cur1.close();
        // The list order is bill GUID, ship GUID, bill id, ship id. insertintoBusinessOrder
        // depends on these indexes.
        arrayListaddresGUID.add(billAddressGUID);
        arrayListaddresGUID.add(shipAddressGUID);
        arrayListaddresGUID.add(billAddressID);
        arrayListaddresGUID.add(shipAddressID);

        return arrayListaddresGUID;


    }


    /**
     * Builds the next order number (with the configured prefix) and the next
     * order id from the highest BusinessOrderID.
     */
    private ArrayList<String> getOrderValue() {
        ArrayList<String> OrderValue = new ArrayList<>();
        String order_no = null, orderID = null;
        String orderNoPrefix = null;
        Cursor cursor = null;
        try {
            // The prefix comes from the BusinessOrderPrefix user setting. With several rows the
            // last one wins, and a query error leaves it null.
            cursor = DBAdapter.query("SELECT SettingValue FROM UserSettings Where SettingKey ='BusinessOrderPrefix' ", null);
            if (cursor != null && cursor.getCount() > 0) {

                do {
                    orderNoPrefix = cursor.getString(cursor
                            .getColumnIndex("SettingValue"));

                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        cursor = null;
        cursor = DBAdapter.query("SELECT Max(BusinessOrderID) AS MaxOrderNo FROM BusinessOrder", null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                String maxOrderNo = cursor.getString(cursor.getColumnIndex("MaxOrderNo"));

                // With prefix "P" and a highest id of 41, the result is order number "P42" and id
                // "42". With no orders yet and a prefix, the number is "P0" and the id "1"; with
                // neither, both are "1".
                if (maxOrderNo != null && !maxOrderNo.equalsIgnoreCase("")
                        && orderNoPrefix != null) {
                    order_no = orderNoPrefix
                            + (Integer.parseInt(maxOrderNo) + 1);
                } else if (maxOrderNo != null
                        && !maxOrderNo.equalsIgnoreCase("")) {
                    order_no = (Integer.parseInt(maxOrderNo) + 1) + "";
                } else if (orderNoPrefix != null) {
                    order_no = orderNoPrefix + "0";
                } else {
                    order_no = "1";
                }
                if (maxOrderNo != null) {
                    orderID = (Integer.parseInt(maxOrderNo) + 1) + "";
                } else {
                    orderID = "1";
                }


            } catch (NumberFormatException E) {

                // A highest id that does not parse as an integer is swallowed here. The defaults
                // below then give "0" for any value not set yet.
                E.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (cursor != null) {
            cursor.close();
        }

        if (order_no == null) {
            order_no = "0";
        }
        if (orderID == null) {
            orderID = "0";
        }

        OrderValue.add(order_no);
        OrderValue.add(orderID);
        return OrderValue;
    }

    /**
     * 1) get orderNote,invoiceNewField,refNewField from TextFields
     * 2) get the total fulfilled amount of the line items
     * 3) compute discount and taxes on it
     * 4) mark the order fulfilled and closed with SyncStatus 0 in Order Table
     */

    private void updateBusinessOrderForFulfill(String businessOrderGUID) {
        String orderNote = edttxt_note.getText().toString().trim();
        String invoiceNewField = value_invoice_new.getText().toString().trim();
        String refNewField = value_ref_newpo.getText().toString().trim();
        // The sum covers the TotalPurchasePriceOnFulfill of every line of the order. Because the
        // fulfil task calls this method after each line, each call includes the lines updated so
        // far.
        String FulfilledAmount = getTotalFulfilledAmountByBussinessOrderGUID(businessOrderGUID);
        String total_disc, total_salesTax, total_serviceTax, total_otherTax, total_Tax, amtAftDis;
        String totalFulfilledAmount;
        RowData rowDataforOrderTable = new RowData();
        rowDataforOrderTable = commonMethods.getAllValuesFromBusinessOrderTable(businessOrderGUID);
        total_disc = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C14(), FulfilledAmount);
        // The discount comes off first. The three taxes are percentages of the amount after
        // discount and are then added back, with the shipping fee, as on the fulfil screen.
        // Example: 100 fulfilled with 10, 5, 2 and 1 percent and no shipping gives discount 10,
        // base 90, taxes 4.5 + 1.8 + 0.9 = 7.2, total 97.2.
        amtAftDis = commonMethods.subDecimal(FulfilledAmount, total_disc);
        total_salesTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C28(), amtAftDis);
        total_serviceTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C29(), amtAftDis);
        total_otherTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C30(), amtAftDis);
        total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
        totalFulfilledAmount = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), rowDataforOrderTable.getmR1C15());
        Log.i(TAG, "totalFulfilledAmount##########" + totalFulfilledAmount);
        // When all four amounts are "0", they are stored as "0.0".
        if (total_disc.equalsIgnoreCase("0") && total_salesTax.equalsIgnoreCase("0")
                && total_serviceTax.equalsIgnoreCase("0") && total_otherTax.equalsIgnoreCase("0")) {
            total_disc = "0.0";
            total_salesTax = "0.0";
            total_serviceTax = "0.0";
            total_otherTax = "0.0";
        }
        ContentValues cv = new ContentValues(); // save values in table
        cv.put("InventoryGUID", commonMethods.getInventoryGUID(businessOrderGUID));
        cv.put("PriorityCode", select_prior + 1);
        // The order becomes status 4 and closed, with a close time. A status log row for 4 is
        // added at the end of every call, so an order with two open lines gets two such rows.
        cv.put("CurrentOrderStatusID", "4");
        cv.put("IsOrderClosed", "1");
        cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        cv.put("OrderNote", orderNote);
        cv.put("Invoice_Num", invoiceNewField);
        cv.put("Ref_Num", refNewField);
        cv.put("FulfilledAmount", FulfilledAmount);
        cv.put("TotalFulfilledAmount", totalFulfilledAmount);
        cv.put("TotalDiscountAmount", total_disc);
        cv.put("TotalServiceTax", total_serviceTax);
        cv.put("TotalSalesTax", total_salesTax);
        cv.put("OtherTax", total_otherTax);
        cv.put("TotalTax", total_Tax);
        cv.put("VendorGUID", vendorGUID);
        cv.put("OrderOn", orderDate);
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID"
                + " = " + sqlLiteral(businessOrderGUID));
        // insert into BOStatuslog table
        insertOrderStatusLog("4");
    }

    /**
     * 1) calculate all values for totalfulfill quantity,unit purchse price on fullfil and total puchase price on fullfill
     * 2) set all values in contentValues with SyncStatus 0
     * 3) update BusinessOrderLineItems table
     */

    private void updateOrderLineItemForFulfill(RowData rowDataForLineItem) {
        ContentValues cv = new ContentValues();
        // Stored quantity is the already fulfilled amount plus what remains, which equals the
        // quantity ordered: ordered 10 with 4 fulfilled gives 4 + 6 = 10. Slots come from
        // getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID: C10 ordered, C12 fulfilled and
        // C16 unit price on order.
        String totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12()
                , commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        String fulfillPriceFromLineTable = commonMethods.multiplyDecimal(rowDataForLineItem.getmR1C16()
                , commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        // The order-time unit price times the quantity left is added to the
        // TotalPurchasePriceOnFulfill already on the row, with commas removed. Example: 2.5 x 6 =
        // 15, plus an existing 10, gives 25.
        String totalFulfillPrice = commonMethods.addDecimal(fulfillPriceFromLineTable, rowDataForLineItem.getmR1C19().replace(",", ""));
        // Status 4 and IsFulfilled 1 take the line out of the open-line query, so a repeated
        // fulfil-all skips it.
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
        // The row is matched on the line item GUID kept in slot C1.
        DBAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID"
                + " = " + sqlLiteral(rowDataForLineItem.getmR1C1()));

    }

    /**
     * 1) calculate all values for totalfulfill quantity,unit purchse price on fullfil and total puchase price on fullfil
     * in transaction units
     * 2) set values in contentValues with SyncStatus 0
     * 3) update BusinessOrderLineItemUserTrans table
     */

    private void updateIntoBusinessOrderLineItemUserTransForFulfill(RowData rowDataForLineItem) {
        String totalfulfillPriceForTransTable;
        String totalFulfillPurchasePrice = "0.0";
        String totalFulfillquantityFromLineTable = commonMethods.addDecimal(rowDataForLineItem.getmR1C12()
                , commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        // Quantities and prices are converted into trans units with the factor in slot C6. Ordered
        // 24 with factor 12 gives 2 trans units, and a unit price of 0.5 gives a trans unit price
        // of 6.
        String totalquntityFulfilledForTransTable = commonMethods.divideDecimal(totalFulfillquantityFromLineTable, rowDataForLineItem.getmR1C6());
        String unitPurchasePriceForTransTable = commonMethods.multiplyDecimal(rowDataForLineItem.getmR1C16(), rowDataForLineItem.getmR1C6());
        String fulfillPriceForTransTable;
        // When the division yields null, the stored trans quantity is "0.0", and the price is
        // computed from that zero quantity.
        if (totalquntityFulfilledForTransTable == null) {
            totalquntityFulfilledForTransTable = "0.0";
            fulfillPriceForTransTable = commonMethods.multiplyDecimal(unitPurchasePriceForTransTable, totalquntityFulfilledForTransTable);
        } else {
            fulfillPriceForTransTable = commonMethods.multiplyDecimal(unitPurchasePriceForTransTable
                    , commonMethods.divideDecimal(commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()), rowDataForLineItem.getmR1C6()));

        }
        if (fulfillPriceForTransTable != null && rowDataForLineItem.getmR1C19().replace(",", "") != null) {
            // The existing line total is added as it is. The trans total is unit trans price x
            // trans quantity left + existing total. Example with factor 12: 6.0 x 1 + 6 = 12.
            totalfulfillPriceForTransTable = rowDataForLineItem.getmR1C19().replace(",", "");
            totalFulfillPurchasePrice = commonMethods.addDecimal(fulfillPriceForTransTable, totalfulfillPriceForTransTable);
        }


        ContentValues cv = new ContentValues();
        cv.put("QuantityFulfilled", totalquntityFulfilledForTransTable);
        cv.put("UnitPurchasePriceOnFulfill", unitPurchasePriceForTransTable);
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPurchasePrice.replace(",", ""));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        // The trans row is matched on the GUID kept in slot C23 of the line item RowData.
        DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv, "BusinessOrderLineItemUserTransGUID"
                + " = " + sqlLiteral(rowDataForLineItem.getmR1C23()));

    }

    /**
     * 1) the fulfilled quantity is quantity ordered minus quantity already fulfilled,
     * or the quantity ordered when nothing is fulfilled yet
     * 2) set all values in contentValues with SyncStatus 0
     * 3) insert in InventoryItem Table
     * 4) call insertIntoTransactionLogForFulfill method to insert in TransactionLog Table
     * with the inventory item guid generated here
     */

    private void insertIntoInventoryItemsForFulfill(RowData rowDataForLineItem, RowData rowDataForProduct) {
        String qunatityOrdered = rowDataForLineItem.getmR1C10();
        String quantityFulfilled = rowDataForLineItem.getmR1C12();
        String fulfillqty;
        if (quantityFulfilled != null && (!commonMethods.isZeroCheck(quantityFulfilled) || !quantityFulfilled.equals(""))) {
            fulfillqty = commonMethods.subDecimal(qunatityOrdered, quantityFulfilled);
        } else {
            fulfillqty = rowDataForLineItem.getmR1C10();
        }

        ContentValues cv = new ContentValues();
        UUID InventoryItemGUID = UUID.randomUUID();
        String newInventoryItemGUID = InventoryItemGUID.toString();
        // The location comes from the saved order, not from the spinner. Unsaved location changes
        // therefore do not affect where fulfilled stock is recorded.
        String inventoryGUID = commonMethods.getInventoryGUID(businessOrderGUIDFromOrder);
        cv.put("InventoryItemID", "0");
        cv.put("InventoryItemGUID", newInventoryItemGUID);
        cv.put("InventoryGUID", inventoryGUID);
        cv.put("BusinessOrderGUID", rowDataForLineItem.getmR1C3());
        cv.put("BusinessOrderLineItemGUID", rowDataForLineItem.getmR1C1());
        cv.put("ProductGUID", rowDataForLineItem.getmR1C4());
        cv.put("QuantityFulfilled", fulfillqty);
        cv.put("QuantitySold", "0");
        cv.put("QuantitySoldShipped", "0");
        // The new stock row starts with its whole fulfilled quantity on hand and nothing sold. The
        // sale price is copied from the product's SalePrice, which sits in slot C4 of the product
        // RowData.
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
        //insert into TransactionLog Table
        insertIntoTransactionLogForFulfill(newInventoryItemGUID, rowDataForLineItem, rowDataForProduct);
    }

    /**
     * 1) get the current available quantity of the product from CommonMethods.getAvailableQty()
     * 2) available quantity before trans = available quantity - (quantity ordered - quantity fulfilled)
     * 3) total quantity after trans = (quantity ordered - quantity fulfilled) + available quantity before trans
     * 4) generate a random TransactionLog GUID
     * 5) insert all values in TransactionLog Table
     */

    private void insertIntoTransactionLogForFulfill(String inventoryItemGUID, RowData rowDataForLineItem, RowData rowDataForProduct) {

        ContentValues cv = new ContentValues(); // save values in table
        UUID transLogGUID = UUID.randomUUID();
        String transLogGuid = transLogGUID.toString();
        // The available quantity is read after the InventoryItems row has been inserted. The
        // quantity left to fulfil is then subtracted to give the before figure: available 15 with
        // 6 left gives before 9 and after 15.
        String availableQuantityBeforeTrans = new CommonMethods(this).getAvailableQty(rowDataForLineItem.getmR1C4());
        String xyz = commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12());
        availableQuantityBeforeTrans = new CommonMethods(this).subDecimal(availableQuantityBeforeTrans, xyz);
        String totalQuantityAfterTrans = new CommonMethods(this).addDecimal(
                commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()), availableQuantityBeforeTrans);

        cv.put("TransLogID", "0");
        cv.put("TransLogGUID", transLogGuid);
        // These type, category, action and device type codes are written unchanged for every
        // fulfil made here, and TransLocationTypeID is left empty.
        cv.put("TransType", "1");
        cv.put("TransCategoryID", "3");
        cv.put("TransActionType", "1");
        cv.put("IsTrackSaleByInventory", "0");
        cv.put("InventoryItemGUID", inventoryItemGUID);
        cv.put("ProductGUID", rowDataForLineItem.getmR1C4());
        cv.put("BusinessOrderGUID", rowDataForLineItem.getmR1C3());
        cv.put("BusinessOrderLineItemGUID", rowDataForLineItem.getmR1C1());
        cv.put("InventoryGUID", commonMethods.getInventoryGUID(rowDataForLineItem.getmR1C3()));
        cv.put("AvailableQuantityBeforeTrans", availableQuantityBeforeTrans);
        cv.put("TransQuantity", commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        cv.put("TotalQuantityAfterTrans", totalQuantityAfterTrans);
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

    /**
     * returns the sum of TotalPurchasePriceOnFulfill over the line items of the order
     */

    private String getTotalFulfilledAmountByBussinessOrderGUID(String businessOrderGUID) {
        // The "0.0" default survives only when no cursor or row comes back. SUM over zero lines
        // yields NULL, in which case null is returned.
        String totalFulfilledAmount = "0.0";

        Cursor cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnFulfill )"
                + " As TotalPurchasePriceOnFulfill " + " FROM BusinessOrderLineItems where BusinessOrderGUID = " + sqlLiteral(businessOrderGUID), null);
        if (cursor != null && cursor.getCount() > 0) {

            totalFulfilledAmount = cursor.getString(cursor
                    .getColumnIndex("TotalPurchasePriceOnFulfill"));

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return totalFulfilledAmount;

    }

    /**
     * this method is used to get all not yet fulfilled line items
     * of the order from BusinessOrderLineItems using businessOrderGUID
     */

    public ArrayList<RowData> getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(String BusinessOrderGUID) {
        ArrayList<RowData> arrayListRowData = new ArrayList<>();

        // Only active lines with IsFulfilled '0' are returned. The same list gates fulfil-all and
        // receipts and drives the fulfil loop.
        String condition = "BusinessOrderGUID" + " = " + sqlLiteral(BusinessOrderGUID) + " AND "
                + "IsFulfilled" + " = '0' AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.getAllRows("BusinessOrderLineItems", condition);

        if (cursor != null && cursor.getCount() > 0) {

            do {
                // Slot map used by the fulfil helpers: C1 line GUID, C3 order GUID, C4 product, C6
                // conversion factor, C7 unit, C10 ordered, C12 fulfilled, C16 unit price on order,
                // C19 total on fulfil and C23 user trans GUID.
                RowData rowData1 = new RowData();
                rowData1.setmR1C1(cursor.getString(cursor
                        .getColumnIndex("BusinessOrderLineItemGUID")));
                rowData1.setmR1C2(cursor.getString(cursor
                        .getColumnIndex("UserBusinessOrderLineItemID")));
                rowData1.setmR1C3(cursor.getString(cursor
                        .getColumnIndex("BusinessOrderGUID")));
                rowData1.setmR1C4(cursor.getString(cursor
                        .getColumnIndex("ProductGUID")));
                rowData1.setmR1C5(cursor.getString(cursor
                        .getColumnIndex("TransUnitGUID")));
                rowData1.setmR1C6(cursor.getString(cursor
                        .getColumnIndex("ConversionFactorFromTransUnitID")));
                rowData1.setmR1C7(cursor.getString(cursor
                        .getColumnIndex("UnitGUID")));
                rowData1.setmR1C8(cursor.getString(cursor
                        .getColumnIndex("CurrencyID")));
                rowData1.setmR1C9(cursor.getString(cursor
                        .getColumnIndex("CurrentItemOrderStatusID")));
                rowData1.setmR1C10(cursor.getString(cursor
                        .getColumnIndex("QuantityOrdered")));
                rowData1.setmR1C11(cursor.getString(cursor
                        .getColumnIndex("QuantityCancelled")));
                rowData1.setmR1C12(cursor.getString(cursor
                        .getColumnIndex("QuantityFulfilled")));
                rowData1.setmR1C13(cursor.getString(cursor
                        .getColumnIndex("RequestDeliveryOn")));
                rowData1.setmR1C14(cursor.getString(cursor
                        .getColumnIndex("IsFulfilled")));
                rowData1.setmR1C15(cursor.getString(cursor
                        .getColumnIndex("OrderFulfilledOn")));
                rowData1.setmR1C16(cursor.getString(cursor
                        .getColumnIndex("UnitPurchasePriceOnOrder")));
                rowData1.setmR1C17(cursor.getString(cursor
                        .getColumnIndex("UnitPurchasePriceOnFulfill")));
                rowData1.setmR1C18(cursor.getString(cursor
                        .getColumnIndex("TotalPurchasePriceOnOrder")));
                rowData1.setmR1C19(cursor.getString(cursor
                        .getColumnIndex("TotalPurchasePriceOnFulfill")));
                rowData1.setmR1C20(cursor.getString(cursor
                        .getColumnIndex("OrderItemNote")));
                rowData1.setmR1C21(cursor.getString(cursor
                        .getColumnIndex("ShipTo_ContactName")));
                rowData1.setmR1C22(cursor.getString(cursor
                        .getColumnIndex("ShipTo_AddressGUID")));
                rowData1.setmR1C23(cursor.getString(cursor
                        .getColumnIndex("BusinessOrderLineItemUserTransGUID")));

                arrayListRowData.add(rowData1);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return arrayListRowData;
    }

    /**
     * this method is used to get all values from PRODUCT Table using ProductGUID
     * of a line item
     */

    private RowData getValuesFromProductByProductGUID(String productGUID) {
        // Returns an empty RowData when the product is missing or inactive. With several rows, the
        // last one read fills the slots.
        RowData rowData1 = new RowData();
        String condition = "ProductGUID = " + sqlLiteral(productGUID) + " AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("Product", condition);

        if (cursor != null && cursor.getCount() > 0) {

            do {
                rowData1.setmR1C1(cursor.getString(cursor
                        .getColumnIndex("Name")));
                rowData1.setmR1C2(cursor.getString(cursor
                        .getColumnIndex("ProductNumber")));
                rowData1.setmR1C3(cursor.getString(cursor
                        .getColumnIndex("PrimaryImageGUID")));
                rowData1.setmR1C4(cursor.getString(cursor
                        .getColumnIndex("SalePrice")));
                rowData1.setmR1C5(cursor.getString(cursor
                        .getColumnIndex("DefaultCategoryGUID")));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return rowData1;
    }

    /**
     * this method is used to show alert msg
     * in case of delete button press on edit Order screen;
     * in service mode with a connection it starts the deleteOrder task
     * to delete the order from the service,
     * otherwise it shows a message and goes back to the orders screen.
     * on click of cancel button just dismisses the dialog
     */

    private void showDelete() {

        android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setMessage("Delete Order From").setCancelable(
                false).setNeutralButton("Device & Server",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // In service mode with a usable connection, deleteOrder asks the service
                        // first. Without a connection the user is sent back to the list and
                        // nothing is changed locally.
                        if (mode.equalsIgnoreCase("1")) {// service mode
                            if (new NetInfo(AddOrderInfo.this).isConnected()) {
                                if (commonMethods.isOnlineByWifi()) {
                                    new deleteOrder().execute();
                                } else if (commonMethods.isOnlineByCareerWifi()) {
                                    new deleteOrder().execute();

                                } else {
                                    Toast.makeText(
                                            AddOrderInfo.this,
                                            getResources().getString(
                                                    R.string.sync_setting_wifi),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {

                                Toast.makeText(
                                        AddOrderInfo.this,
                                        getResources().getString(
                                                R.string.check_internate_sync_data_delete),
                                        Toast.LENGTH_LONG).show();

                                Intent intent =
                                        new Intent(AddOrderInfo.this, Orders.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }

                        } else { // offline mode

                            // Outside service mode, this button only shows a message and returns
                            // to the list, and nothing is marked inactive.
                            Toast.makeText(
                                    AddOrderInfo.this,
                                    getResources().getString(R.string.sync_data_delete),
                                    Toast.LENGTH_LONG).show();


                            Intent intent =
                                    new Intent(AddOrderInfo.this, Orders.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        }
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
     * Marks the order, its line items, their user trans rows and
     * the order's vendor contact map inactive in the local database.
     */
    private void deleteDeviceServer() {
        // Nothing is removed. Each affected row has only ActiveStatus set to '0', so the queries
        // here that filter on ActiveStatus '1' no longer see it.
        ContentValues cv = new ContentValues();
        cv.put("ActiveStatus", "0");
        // deleting the row
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + "= "
                + sqlLiteral(businessOrderGUIDFromOrder));
        ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<>();
        // getOrderLineItemGUID returns two lists: index 0 holds line item GUIDs and index 1 holds
        // user trans GUIDs. Each list is walked to deactivate its rows one by one.
        arrayListAllValues = commonMethods.getOrderLineItemGUID(businessOrderGUIDFromOrder);
        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItems", cv,
                        "BusinessOrderLineItemGUID" + "= "
                                + sqlLiteral(arrayListLineItemGUID.get(i)));
            }
        }
        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemTransGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv,
                        "BusinessOrderLineItemUserTransGUID" + "= "
                                + sqlLiteral(arrayListLineItemTransGUID.get(i)));
            }
        }
        // update row in businessOrderVendorContactMap
        if (vendorGUID != null && !vendorGUID.equalsIgnoreCase("")) {
            DBAdapter.updateAllRow("BusinessOrderVendorContactMap", cv,
                    "BusinessOrderGUID" + "= "
                            + sqlLiteral(businessOrderGUIDFromOrder));
        }
    }

    /**
     * this method is used to show alert msg
     * in case of delete button press for an order that exists only on the device;
     * on click of "Device" it marks the order, its line items and user trans rows inactive
     * and also the order's vendor contact map rows, then goes back to the orders screen.
     * on click of cancel button just dismisses the dialog
     */

    private void showDialogDeleteFromDeviceOnly() {
        android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // set dialog message
        alertDialogBuilder.setMessage("Delete Order From").setCancelable(
                false).
                setPositiveButton("Device", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same soft delete as deleteDeviceServer, run on the UI thread. The
                        // contact map update passes the GUID as a bound argument instead of an
                        // escaped literal.
                        ContentValues cv = new ContentValues();
                        cv.put("ActiveStatus", "0");
                        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + "= "
                                + sqlLiteral(businessOrderGUIDFromOrder));
                        ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<>();
                        arrayListAllValues = commonMethods.getOrderLineItemGUID(businessOrderGUIDFromOrder);
                        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
                        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
                        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
                            for (int i = 0; i < arrayListLineItemGUID.size(); i++) {
                                DBAdapter.updateAllRow("BusinessOrderLineItems", cv,
                                        "BusinessOrderLineItemGUID" + "= "
                                                + sqlLiteral(arrayListLineItemGUID.get(i)));
                            }
                        }
                        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
                            for (int i = 0; i < arrayListLineItemTransGUID.size(); i++) {
                                DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv,
                                        "BusinessOrderLineItemUserTransGUID" + "= "
                                                + sqlLiteral(arrayListLineItemTransGUID.get(i)));
                            }
                        }
                        if (vendorGUID != null && !vendorGUID.equalsIgnoreCase("")) {
                            DBAdapter.updateAllRow("BusinessOrderVendorContactMap", cv,
                                    "BusinessOrderGUID = ?", new String[] {businessOrderGUIDFromOrder});
                        }
                        Intent intent = new Intent(AddOrderInfo.this, Orders.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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
     * handles the back key by going back to the orders screen;
     * other keys are not handled
     */


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. For any other key the method returns false without
        // calling the superclass, so the activity does no default handling of it.
        boolean isBackDown = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            isBackDown = true;
        }
        return isBackDown;
    }


    /**
     * this method asks for confirmation to fulfill the whole order
     * and on YES starts FulfillAllPurchareOrderAsyncTaskClass
     */

    private void showDialogFulfillAll() {

        android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // Cancelling is not possible by touching outside. NO only dismisses the dialog, and YES
        // starts the fulfil task.
        alertDialogBuilder.setTitle("Order").setMessage(fulfillAllmessage);
        alertDialogBuilder.setCancelable(false).setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            @SuppressWarnings("unused")
                            final DialogInterface dialog,
                            @SuppressWarnings("unused")
                            final int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                new FulfillAllPurchareOrderAsyncTaskClass().execute();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in a field when it is inflated, but nothing else in this class reads
        // that field.
        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        boolean b = true;
        switch (id) {

            case R.id.action_help:

                menuHelpOrder();
                break;
            // The toolbar's up arrow behaves exactly like the back key, returning to Orders
            // without saving.
            case android.R.id.home:
                backClick();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    private void menuHelpOrder() {
        App.getInstance().trackEvent("Add Order Help Event", "User clicked on Help Button", "Help");
        Intent intent = new Intent(this, HelpDetails.class);
        // The SectionName extra selects which help content HelpDetails shows.
        intent.putExtra("SectionName", "AddEditPurchaseOrder");
        startActivity(intent);
    }

    /**
     * This class is an asynctask class to load screen
     */
    private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
        /**
         * The progress dialog cannot be cancelled, so the user cannot touch widgets before the
         * adapters are set in onPostExecute.
         */
        ProgressDialog mProgressDialog;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(AddOrderInfo.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(String... url) {
            //get the userGuid from shared prefrence
            systemUserID = PreferenceConnector.readString(AddOrderInfo.this, "systemUserID", null);
            rowData = new RowData();
            // For a saved order, this reads the header row, its id and number, and its contact
            // count. A stored status of 5 shrinks the status list to "Partially Fulfilled" before
            // the adapter is built from it.
            if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {
                rowData = getAllValuesFromOrderTable(businessOrderGUIDFromOrder);
                Log.i(TAG, "getAllValuesFromOrderTable**************" + rowData.getmR1C2());
                // get bid and orderNo
                ArrayList<String> arrayListValues = getvaluesFromBusOrderTable(businessOrderGUIDFromOrder);
                orderIdFromOrder = arrayListValues.get(0);
                orderNoFromOrder = arrayListValues.get(1);
                Log.i(TAG, "orderNoFromOrder****" + orderNoFromOrder);
                if (orderIdFromOrder != null) {
                    orderId = orderIdFromOrder;
                }
                if (orderNoFromOrder != null) {
                    orderNo = orderNoFromOrder;
                }
                if (rowData.getmR1C9() != null) {
                    if (Integer.valueOf(rowData.getmR1C9()) == 5) {
                        arrayListstatus = new ArrayList<>();
                        arrayListstatus.add("Partially Fulfilled");
                    }
                }
                countVendorContact = getCountVendorContactFromBusinessOrderVendorContactMap(businessOrderGUIDFromOrder, rowData.getmR1C14());
            }
            // When no location data comes back, the name and GUID lists are left as they were,
            // which can be null, and the location adapter is not built.
            arrayListlocation = new ArrayList<ArrayList<String>>();
            arrayListlocation = commonMethods.getLocationData();
            if (arrayListlocation != null && arrayListlocation.size() > 0) {
                arrayListLocationName = new ArrayList<String>();
                arrayListLocationGUID = new ArrayList<String>();
                arrayListLocationName = arrayListlocation.get(0);
                arrayListLocationGUID = arrayListlocation.get(1);
            }
            adapterPrior = ArrayAdapter.createFromResource(AddOrderInfo.this,
                    R.array.priority_array, R.layout.spinner_order_text);

            // The adapter wraps whatever arrayListstatus holds at this point, so the status-5
            // replacement above must happen first.
            adapterStatus = new ArrayAdapter<String>(AddOrderInfo.this,
                    R.layout.spinner_order_text, arrayListstatus);

            if (arrayListLocationName != null) {
                adapterLocation = new ArrayAdapter<String>(AddOrderInfo.this,
                        R.layout.spinner_order_text, arrayListLocationName);
            }

            // Reads the default location from the user settings. Index 0 is its GUID and index 1
            // its name.
            ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<>();
            arrayListDefaultLocationGUID = commonMethods.getDefaultLocationFromUsersettingTable();
            if (arrayListDefaultLocationGUID != null && arrayListDefaultLocationGUID.size() > 0) {
                defaultLocationGUID = arrayListDefaultLocationGUID.get(0);
                defaultLocationName = arrayListDefaultLocationGUID.get(1);

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Error != null) {
                if (!result) {
                    Toast.makeText(AddOrderInfo.this, Error, Toast.LENGTH_LONG)
                            .show();
                }
            }


            adapterPrior
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_priority.setAdapter(adapterPrior);

            adapterStatus
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_order_status.setAdapter(adapterStatus);

            if (arrayListLocationName != null) {
                adapterLocation
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_order_location.setAdapter(adapterLocation);
            }

            // A partially fulfilled order keeps its stock location, so the location spinner is
            // disabled.
            if (rowData.getmR1C9() != null && rowData.getmR1C9().equalsIgnoreCase("5")) {
                //location can't be changed for a partially fulfilled order
                spinner_order_location.setEnabled(false);
            }
            // coming back from fulfill or vendor selection:
            // the order values come from the intent
            if (flagFullfill || flagVendor) {

                edttxt_order_number.setText(orderNo);
                // get and set order date
                if (orderDate != null && !orderDate.equalsIgnoreCase("")) {
                    edttxt_order_date.setText(new CommonMethods(AddOrderInfo.this).showDateTimeSpecificTimeZone(orderDate));
                }
                // get and set delivery date
                if (deliveryDate != null && !deliveryDate.equalsIgnoreCase("")) {
                    edttxt_delivery_date.setText(new CommonMethods(AddOrderInfo.this).showDateTimeSpecificTimeZone(deliveryDate));
                }
                if (vendorGUID != null && !vendorGUID.equalsIgnoreCase("")) {
                    Log.i(TAG, "vendorGUID******" + vendorGUID);
                    //get vendor name from vendor GUID
                    String vendorname = getVendorNameByVendorGUID(vendorGUID);
                    Log.i(TAG, "vendorname******" + vendorname);
                    if (vendorname != null && !vendorname.equalsIgnoreCase("")) {
                        edttxt_vendor.setText(vendorname);
                    }
                    String countVendorContact = getCountVendorContactFromVendorContactMap(vendorGUID);
                    if (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals("")) {
                        getVendorAssociatedName();
                        getAssociatedVendorcontactName();
                    }
                    if (vendorAssociatedContactName != null && !vendorAssociatedContactName.equals("")) {

                        tv_vendor_contact.setText(vendorAssociatedContactName);

                    } else {
                        if (countVendorContact != null) {
                            tv_vendor_contact.setText(countVendorContact);

                        }
                    }
                }
                edttxt_note.setText(OrderNote);
                value_ref_newpo.setText(refNewField);
                value_invoice_new.setText(invoiceNewField);
                Log.i(TAG, "statusCode---------" + statusCode);
                try {
                    // The positions saved by setValuesInArray are restored directly. A bad value
                    // or a location not in the list is recorded in the error log, and the
                    // remaining selections are skipped.
                    spinner_order_status.setSelection(Integer.valueOf(statusCode));
                    spinner_priority.setSelection(Integer.valueOf(priorityCode));
                    spinner_order_location.setSelection(arrayListLocationGUID.indexOf(selectedLocationGUID));
                } catch (Exception e) {
                    InsertData insertData = new InsertData(AddOrderInfo.this);
                    insertData.insertErrorLog("AddOrderInfo928", e.toString(), "LoadScreenAsyncTaskClass");
                    e.printStackTrace();
                }
            } else {
                if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {

                    // The dates are taken as stored and only converted for display, so saving
                    // unchanged dates writes back the stored values.
                    orderDate = rowData.getmR1C15();
                    deliveryDate = rowData.getmR1C16();
                    // Set Order Number in order number text field
                    edttxt_order_number.setText(rowData.getmR1C7());
                    //Set Order Date
                    // dates are kept in UTC and only converted for display
                    if (orderDate != null && !orderDate.equalsIgnoreCase("")) {
                        edttxt_order_date.setText(new CommonMethods(AddOrderInfo.this).showDateTimeSpecificTimeZone(orderDate));
                    }
                    //Set Delivery Date
                    if (deliveryDate != null && !deliveryDate.equalsIgnoreCase("")) {
                        edttxt_delivery_date.setText(new CommonMethods(AddOrderInfo.this).showDateTimeSpecificTimeZone(deliveryDate));
                    }
                    // Set Vendor name from VendorTable &
                    // its count from VendorContactMap
                    vendorGUID = rowData.getmR1C14();
                    if (vendorGUID != null && !vendorGUID.equalsIgnoreCase("")) {

                        String vendornameFromBusTabale = getVendorNameByVendorGUID(vendorGUID);

                        if (vendornameFromBusTabale != null && !vendornameFromBusTabale.equalsIgnoreCase("")) {
                            edttxt_vendor.setText(vendornameFromBusTabale);
                        }

                        String countVendorContactFromVendorContactMap = getCountVendorContactFromVendorContactMap(vendorGUID);
                        countVendorContact = countVendorContactFromVendorContactMap;
                        if (contactGUIDFromManageVContacts != null && !contactGUIDFromManageVContacts.equals("")) {
                            getVendorAssociatedName();
                            getAssociatedVendorcontactName();
                        }
                        if (vendorAssociatedContactName != null && !vendorAssociatedContactName.equals("")) {

                            tv_vendor_contact.setText(vendorAssociatedContactName);

                        } else {
                            if (countVendorContact != null) {
                                tv_vendor_contact.setText(countVendorContactFromVendorContactMap);

                            }
                        }

                    }
                    //Set Status
                    Log.i(TAG, "adapterStatus.getPosition(rowData.getmR1C9()---------"
                            + rowData.getmR1C9());
                    try {
                        // A stored status that does not parse as an integer is printed and leaves
                        // positionForStatus as it was.
                        positionForStatus = Integer.valueOf(rowData.getmR1C9());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    System.out.println(positionForStatus);

                    // decreasing status so that can match with list item in spinner
                    if (positionForStatus != 5) {
                        if (positionForStatus == 6) {
                            positionForStatus = 3;
                        } else if (positionForStatus != 4) {
                            if (positionForStatus <= 3) {
                                positionForStatus = positionForStatus - 1;
                            }
                        }
                    }
                    if (positionForStatus != 0) {
                        if (positionForStatus < 4) {
                            Log.i(TAG, "position >>>>>>>>>>>>>>>>>>>" + positionForStatus);
                            spinner_order_status.setSelection(positionForStatus);
                        }
                    }


                    //Set Priority
                    Log.i(TAG, "adapterStatus.getPosition(rowData.getmR1C8()---------"
                            + rowData.getmR1C8());
                    // Priority code 3 gives position 2. Position 0 relies on the default
                    // selection, and positions of 4 or more are ignored.
                    int priorityPosition = Integer.valueOf(rowData.getmR1C8()) - 1;
                    if (priorityPosition != 0) {
                        if (priorityPosition < 4) {
                            spinner_priority.setSelection(priorityPosition);
                        }
                    }

                    //Set Order Notes
                    edttxt_note.setText(rowData.getmR1C22());

                    //Set invoice and ref number
                    value_invoice_new.setText(rowData.getmR1C35());
                    value_ref_newpo.setText(rowData.getmR1C36());

                    //Set Locations
                    if (arrayListLocationGUID != null) {
                        // indexOf returns -1 for a location that is not in the list.
                        spinner_order_location.setSelection(arrayListLocationGUID.indexOf(rowData.getmR1C31()));
                    }

                } else {
                    // Set the device generated businessOrderId
                    OrderValue = getOrderValue();
                    edttxt_order_number.setText(OrderValue.get(0));
                    // in case of Add Order set the currentDateTime
                    edttxt_order_date.setText(commonMethods.showDateTimeSpecificTimeZone());
                    orderDate = commonMethods.saveDateTimeUTC(edttxt_order_date.getText().toString());
                    edttxt_delivery_date.setText(commonMethods.showDateTimeSpecificTimeZone());
                    deliveryDate = commonMethods.saveDateTimeUTC(edttxt_delivery_date.getText().toString());
                    if (arrayListLocationGUID != null) {
                        // Preselects the default location from the user settings.
                        spinner_order_location.setSelection(arrayListLocationGUID.indexOf(defaultLocationGUID));
                    }
                    Log.i(TAG, "edttxt_order_date: " + orderDate);
                    Log.i(TAG, "edttxt_delivery_date: " + deliveryDate);
                }
            }

            // this is used to dismiss the progress dialog
            mProgressDialog.dismiss();
            // upload pending error logs when online
            if (new NetInfo(AddOrderInfo.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddOrderInfo.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }


    // Shows a toast with the selected spinner item
    public class MyOnItemSelectedListener implements
            AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // Shows a toast naming the chosen item, or saying nothing is chosen. It works only on
            // a spinner whose listener has been set to an instance of this class.
            Toast.makeText(AddOrderInfo.this,
                    "You have selected " + parent.getItemAtPosition(pos).toString(),
                    Toast.LENGTH_SHORT).show();
        }

        public void onNothingSelected(AdapterView<?> parent) {
            Toast.makeText(AddOrderInfo.this, "You haven't selected any thing",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * downloads the order and its related entities again after a delete conflict
     */
    public class downloadDeleteConfilictOrderAsyncTask extends
            android.os.AsyncTask<String, Void, String> {

        public String Error = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Passes an empty vendor GUID, unlike DownloadOrderAsynTask, which passes the stored
            // vendor GUID.
            Error = commonMethods.downloadOrderAndRelatedEntities(businessOrderGUIDFromOrder, "");
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i(TAG, " " + result);

        }

    }

    /**
     * this class is an asynctask class to delete order from service
     */
    private class deleteOrder extends android.os.AsyncTask<String, Void, String> {
        ProgressDialog m_ProgressDialog1;
        public String Error, errorCode = null;
        public ArrayList<String> arrayListError = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(AddOrderInfo.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setTitle("Please wait");
            m_ProgressDialog1.setMessage("Deleting Order...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            arrayListError = new ArrayList<String>();
            // Index 0 of the result is the message shown to the user, and index 1 is the error
            // code. A list with fewer than two entries throws here.
            arrayListError = commonMethods.deleteFromService("BusinessOrder", "Delete", systemUserID, businessOrderGUIDFromOrder);
            if (arrayListError != null && arrayListError.size() > 0) {
                Error = arrayListError.get(0);
                errorCode = arrayListError.get(1);
                //for the errorcode other than 333
                // need to update the local db
                if (errorCode != null && !errorCode.equalsIgnoreCase("333")) {
                    deleteDeviceServer();
                }

            }
            return Error;
        }

        @Override
        protected void onPostExecute(String parm) {

            if (m_ProgressDialog1 != null) {
                m_ProgressDialog1.dismiss();
            }
            if (Error != null) {
                Toast.makeText(AddOrderInfo.this, Error, Toast.LENGTH_LONG)
                        .show();
            } else {
                // Without a message from the service, the user sees "Sync Failed", and the screen
                // still returns to the order list.
                Toast.makeText(AddOrderInfo.this, "Sync Failed ", Toast.LENGTH_LONG)
                        .show();
            }
            //navigation
            Intent intent = new Intent(AddOrderInfo.this, Orders.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // for the conflict need to download the row from serivce and replace the local row
            if ("333".equalsIgnoreCase(errorCode)) {
                new downloadDeleteConfilictOrderAsyncTask().execute();
            }

        }

    }

    private class FulfillAllPurchareOrderAsyncTaskClass extends android.os.AsyncTask<String, Void, String> {
        ProgressDialog m_ProgressDialog;
        String Error = null, errorCode = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(AddOrderInfo.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
            // The open lines are fetched again here, on the background thread. For each line, the
            // inventory item, user trans row, line item and order header are written in that
            // order.
            arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(businessOrderGUIDFromOrder);
            if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {

                if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {
                    for (int i = 0; i < arrayListRowDatasOfLineItem.size(); i++) {
                        RowData rowDatasFromProduct;
                        rowDatasFromProduct = getValuesFromProductByProductGUID(arrayListRowDatasOfLineItem.get(i).getmR1C4());
                        insertIntoInventoryItemsForFulfill(arrayListRowDatasOfLineItem.get(i), rowDatasFromProduct);//insert in InventoryItems
                        updateIntoBusinessOrderLineItemUserTransForFulfill(arrayListRowDatasOfLineItem.get(i));
                        updateOrderLineItemForFulfill(arrayListRowDatasOfLineItem.get(i));
                        updateBusinessOrderForFulfill(businessOrderGUIDFromOrder);
                    }
                }
            }
            // mode[0 --> offline,1 --> service mode]
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(AddOrderInfo.this).isConnected()) {
                    if (commonMethods.isOnlineByWifi()) {
                        //to upload the order to service its line items and its shipping contact
                        ArrayList<String> arrayListError = new ArrayList<>();//error message and error code
                        arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(businessOrderGUIDFromOrder, systemUserID);
                        if (arrayListError != null) {
                            Error = arrayListError.get(0);
                            errorCode = arrayListError.get(1);
                        }

                    } else if (commonMethods.isOnlineByCareerWifi()) {
                        //to upload the order to service its line items and its shipping contact
                        ArrayList<String> arrayListError = new ArrayList<>();//error message and error code
                        arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(businessOrderGUIDFromOrder, systemUserID);
                        if (arrayListError != null) {
                            Error = arrayListError.get(0);
                            errorCode = arrayListError.get(1);
                        }

                    } else {
                        Error = getResources().getString(R.string.sync_setting_wifi);
                    }
                } else {
                    Error = getResources().getString(R.string.internet_connection);
                }

            }


            return Error;
        }

        @Override
        protected void onPostExecute(String Result) {
            if (m_ProgressDialog != null) {
                m_ProgressDialog.dismiss();
            }
            if (mode.equalsIgnoreCase("1")) {

                if (Error != null) {
                    // Error code "310" makes purchaseOrderFulfillRollback run for this order.
                    // Whatever the code, the response dialog is shown with an intent for Orders.
                    if (errorCode != null && errorCode.equals("310")) {
                        commonMethods.purchaseOrderFulfillRollback(businessOrderGUIDFromOrder);
                    }

                    Intent intent = new Intent(AddOrderInfo.this, Orders.class);
                    commonMethods.showDialogAfterSyncResponse(Error, AddOrderInfo.this, intent);//show dialog on Error
                } else {
                    Intent intent = new Intent(AddOrderInfo.this, Orders.class);
                    commonMethods.showDialogAfterSyncResponse("Sync failed ", AddOrderInfo.this, intent);//show dialog on Error
                }
            } else {
                Intent intent = new Intent(AddOrderInfo.this, Orders.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            // DownloadOrderAsynTask runs after every fulfil, whatever the mode. It changes rows
            // only when the order row has SyncStatus '2'.
            new DownloadOrderAsynTask().execute();
            if (new NetInfo(AddOrderInfo.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddOrderInfo.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

        }
    }

    /**
     * this class is an asynctask class to upload order to the service
     */
    private class UploadPurchareOrderAsyncTaskClass extends android.os.AsyncTask<String, Void, String> {
        ProgressDialog m_ProgressDialog1;

        private String Error = null, ErrorCode = null;
        private ArrayList<String> arrayListError = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(AddOrderInfo.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setMessage("Please wait...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... url) {
            arrayListError = new ArrayList<String>();

            // Runs for both new and existing orders, because the save paths set
            // businessOrderGUIDFromOrder before this task starts.
            arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(businessOrderGUIDFromOrder, systemUserID);

            if (arrayListError != null && arrayListError.size() > 0) {
                Error = arrayListError.get(0);
                ErrorCode = arrayListError.get(1);

            }


            return Error;
        }


        @Override
        protected void onPostExecute(String Error) {

            if (m_ProgressDialog1 != null) {
                m_ProgressDialog1.dismiss();
            }
            if (Error != null) {
                // Codes "702" and "58" always lead back to the order list. Otherwise a cancelled
                // order also goes to the list, and any other status goes on to the line items
                // screen.
                if (ErrorCode != null && (ErrorCode.equalsIgnoreCase("702") || ErrorCode.equalsIgnoreCase("58"))) {
                    Intent intent;
                    intent = new Intent(AddOrderInfo.this, Orders.class);
                    commonMethods.showDialogAfterSyncResponse(Error, AddOrderInfo.this, intent);
                } else {
                    if (((String) spinner_order_status.getSelectedItem()).equalsIgnoreCase("Cancelled")) {

                        Intent intent = new Intent(AddOrderInfo.this, Orders.class);
                        commonMethods.showDialogAfterSyncResponse(Error, AddOrderInfo.this, intent);// show dialog either  network connectivity or error
                    } else {
                        // With no order GUID the intent stays null, and
                        // showDialogAfterSyncResponse receives null; any exception it throws is
                        // caught below.
                        Intent intent = null;

                        if (businessOrderGUIDFromOrder != null && !businessOrderGUIDFromOrder.equalsIgnoreCase("")) {

                            DataSetter.setR1C1(-1);
                            setValuesInArray();
                            intent = new Intent(AddOrderInfo.this, AddOrderLineItems.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                            if (vendorAssociatedContactName != null && !vendorAssociatedContactName.equals("")) {
                                intent.putExtra("vendorAssociatedContactName", vendorAssociatedContactName);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                        }
                        try {
                            commonMethods.showDialogAfterSyncResponse(Error, AddOrderInfo.this, intent);// show dialog either  network connectivity or error
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Enables save again after a failed upload on the line items route,
                        // undoing the disable done in onClick.
                        tv_save_order.setEnabled(true);
                    }
                }
                new DownloadOrderAsynTask().execute();
                // upload pending error logs when online
                if (new NetInfo(AddOrderInfo.this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(AddOrderInfo.this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }
        }
    }

    public void showDialogToOpenMailFeature(String msg) {
        android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams")
        View dialogLayout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView view1 = (TextView) dialogLayout.findViewById(R.id.title);//custom title
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);// for msg
        message.setText(msg);
        alertDialogBuilder.setView(dialogLayout);
        // Generate Receipt and Send Email both pass the order GUID and the OldPurchase marker to
        // their screens without finishing this one. Close only dismisses the dialog.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Generate Receipt",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(AddOrderInfo.this, PreviewPDF.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Copies the order GUID into businessOrderGUID before using it. That field
                        // otherwise holds only the GUID made by the last insert.
                        businessOrderGUID = businessOrderGUIDFromOrder;
                        intent.putExtra("businessOrderGUID", businessOrderGUID);
                        intent.putExtra("OldPurchase", "OldPurchase");
                        startActivity(intent);

                    }
                }).setNeutralButton("Send Email", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(AddOrderInfo.this, SendEmail.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("OldPurchase", "OldPurchase");
                businessOrderGUID = businessOrderGUIDFromOrder;
                intent.putExtra("businessOrderGUID", businessOrderGUID);
                startActivity(intent);


            }
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * for an order in conflict (SyncStatus 2): downloads it again with its related entities
     * when it is active, otherwise removes its local line items, user trans rows
     * and vendor contact map rows
     */
    private class DownloadOrderAsynTask extends android.os.AsyncTask<String, Void, String> {
        public String Error = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Acts only when the order row has SyncStatus '2'. An active row is downloaded again
            // with its stored vendor; an inactive one has its line items, user trans rows and
            // matching contact map rows deleted outright.
            Cursor cursor = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID=" + sqlLiteral(businessOrderGUIDFromOrder), null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                        Error = commonMethods.downloadOrderAndRelatedEntities(businessOrderGUIDFromOrder, cursor.getString(cursor.getColumnIndex("VendorGUID")));
                    } else {
                        RowData rowDataOrder = new RowData();
                        rowDataOrder = commonMethods.getAllValuesFromBusinessOrderTable(businessOrderGUIDFromOrder);
                        ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<>();
                        arrayListAllValues = commonMethods.getOrderLineItemGUID(businessOrderGUIDFromOrder);
                        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
                        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
                        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
                            for (int i1 = 0; i1 < arrayListLineItemGUID.size(); i1++) {
                                DBAdapter.deleteRow("BusinessOrderLineItems",
                                        "BusinessOrderLineItemGUID" + "= "
                                                + sqlLiteral(arrayListLineItemGUID.get(i1)));
                            }
                        }
                        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
                            for (int i1 = 0; i1 < arrayListLineItemTransGUID.size(); i1++) {
                                DBAdapter.deleteRow("BusinessOrderLineItemUserTrans",
                                        "BusinessOrderLineItemUserTransGUID" + "= "
                                                + sqlLiteral(arrayListLineItemTransGUID.get(i1)));
                            }
                        }
                        // Contact map rows are deleted by the vendor GUID that
                        // getAllValuesFromBusinessOrderTable puts in slot C21, not by order GUID,
                        // so every map row with that vendor is removed.
                        if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {
                            DBAdapter.deleteRow("BusinessOrderVendorContactMap",
                                    "VendorGUID= " + sqlLiteral(rowDataOrder.getmR1C21()));
                        }
                    }
                }
            }
            //Close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            // The download's result is ignored. Only a pending error log upload starts, and only
            // when a network is present.
            if (new NetInfo(AddOrderInfo.this).isConnected()) {
                SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(AddOrderInfo.this);
                syncErrorLogAsyncTaskClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }

}
