/*
 * Shows and edits the customer side of one sales order kept in the local database, chosen by the
 * _selSalesGuid extra, and drives saving, deleting and Dispatch & Close for that order. onCreate
 * binds the views, and setScreenData loads the order and its customer, with billing and shipping
 * addresses, through DBAdapter. The click handler then branches into save, delete, customer
 * removal, date picking and the dispatch checks. Saving always writes the SalesOrder row first; in
 * mode "1" with a network it then chains async tasks that upload linked business orders, download
 * them again, sync the sales order and download it back. Dispatch & Close checks the customer,
 * back orders and line items, saves, asks the server for the device sync prompt status and then
 * runs one of two dispatch chains. The tasks pass state through activity fields such as
 * mProgressDialog, arrayListInventoryItemsBOGuid, conflictIssueId and msgError, so they depend on
 * the order in which they run.
 */
package com.cyreto.goodsorder;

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
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.orderstatuslog;
import com.cyreto.webservices.statuslogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Implements View.OnClickListener so one handler serves every button, OnItemSelectedListener for
 * the ship type spinner, and CommonMethods.DialogClickListener so that a yes answer from a
 * CommonMethods dialog can rerun the Dispatch & Close handler.
 */
public class SalesCustomer extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, CommonMethods.DialogClickListener {

    private static final String TAG = "SalesCustomer";
    private TextView edttxt_customer_loc, spinner_req_del, billing_details_tv, shipping_details_tv;

    private EditText edttxt_cust_ins;
    private TextView tv_customer_loc;
    private TextView cust_name_details, custcode_details;
    private TextView mail_details, mobile_details, remove_tv;
    private TextView tab_info, tab_orderitems, tab_customer, btn_con_info, btn_bil_add,
            btn_ship_add, billing_name_tv, shipping_name_tv;

    private TextView btn_save_sale, btn_del, btn_dis_close;
    private ImageView im_calender_req_delivery;
    private Spinner spinner_ship_type;
    private TextView select_modify_tv;

    private ArrayAdapter<CharSequence> ship_type_adapter;
    private RelativeLayout info_layout, billing_layout, shipping_layout, layout_customer_loc;


    /**
     * _selSalesGuid is the order being edited, taken from the intent, and every query and update
     * in this class is keyed on it. sel_customer starts as the intent's customer GUID, falls back
     * to the order's stored CustomerGUID in setScreenData, and becomes the empty string after the
     * remove-customer dialog is confirmed.
     */
    private String _selSalesGuid, sel_customer;
    /**
     * Filled by setScreenData from the customer's shipping Address row. onItemSelected reuses both
     * values when Delivery is chosen, so they stay empty until a customer with a shipping address
     * has been loaded.
     */
    private String shippingName = "";
    private String shippingAdd = "";
    /**
     * mode comes from DBAdapter.getMode(); only the value "1" lets save, dispatch and delete reach
     * the server. systemUserID is loaded from preferences in setScreenData and passed to several
     * server calls.
     */
    private String mode = "0", systemUserID;
    /**
     * Assigned by checkAndGetCloseStatusForClose each time Dispatch & Close runs on an existing
     * order.
     */
    private String closeStatus = "";
    private String isPickupTrue = "";
    /**
     * Id given to the Activity's managed showDialog(int); onCreateDialog builds the date picker
     * when it sees this id.
     */
    static final int DELIVERY_DATE_DIALOG_ID = 2;

    /**
     * Parts of the last picked date exactly as the picker reports them; the month is zero-based,
     * and updateDeliveryDate adds one before formatting.
     */
    private int delivery_year;
    private int delivery_month;
    private int delivery_day;

    Menu menu;
    /**
     * Time-of-day text from CommonMethods that updateDeliveryDate appends to every picked date
     * before converting it for display.
     */
    private String time;
    private CommonMethods cm;
    private ArrayList<String> arrayListBillingShippingAddressGuid;
    /**
     * Business order GUIDs gathered by UploadPurchareOrderAsyncTaskClass and then read by
     * DownloadPurchaseOrderAsynTask and by BOIsSynced. The upload task clears the list before
     * filling it, so it only holds GUIDs for the current save.
     */
    ArrayList<String> arrayListInventoryItemsBOGuid = null;
    /**
     * Progress dialog shared between tasks: UploadPurchareOrderAsyncTaskClass shows it and
     * DownloadPurchaseOrderAsynTask dismisses it, so it stays on screen across both. The other
     * tasks use their own dialog fields.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Both are written by SyncSale from the server's message code and text. The dispatch tasks
     * test conflictIssueId for "701" or "702" to decide whether to send the dispatch, and put
     * msgError into the error text when they do not.
     */
    String conflictIssueId = null;
    String msgError = null;
    private String minDeliveryDate = "";
    /**
     * Holds the QuantityShipped value read during the first back-order check of Dispatch & Close.
     */
    private String orderQty = "";

    /**
     * Binds every view, reads the intent extras, registers the listeners and then calls
     * setScreenData, which needs both the bound views and the extras in place. When a connection
     * is present it also starts SyncErrorLogAsyncTaskClass on the thread pool executor, so
     * error-log syncing runs alongside this screen instead of waiting behind other tasks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_customer);
        setUpToolbar();

        // Adds this activity to the shared DataSetter.arrayListActivity list.
        DataSetter.arrayListActivity.add(this);
        setWindowCustomTitleBar();

        // Mode is read once here and read again when Dispatch & Close is pressed, so a later
        // change is seen by that handler.
        mode = DBAdapter.getMode();
        cm = new CommonMethods(SalesCustomer.this);
        time = cm.gettimeDeliveryTimeSalesNew();

        tab_info = (TextView) findViewById(R.id.tab_info);

        tab_orderitems = (TextView) findViewById(R.id.tab_orderitems);

        tab_customer = (TextView) findViewById(R.id.tab_customer);

        btn_con_info = (TextView) findViewById(R.id.btn_con_info);

        btn_bil_add = (TextView) findViewById(R.id.btn_bil_add);

        btn_ship_add = (TextView) findViewById(R.id.btn_ship_add);

        edttxt_customer_loc = (TextView) findViewById(R.id.edttxt_customer_loc);
        tv_customer_loc = (TextView) findViewById(R.id.tv_customer_loc);
        edttxt_cust_ins = (EditText) findViewById(R.id.edttxt_cust_ins);

        // Instructions start disabled and unfocusable; they become editable only when both extras
        // are present or when the remove-customer dialog is answered with its NO button.
        edttxt_cust_ins.setInputType(InputType.TYPE_CLASS_TEXT);
        edttxt_cust_ins.setEnabled(false);
        edttxt_cust_ins.setFocusableInTouchMode(false);
        btn_save_sale = (TextView) findViewById(R.id.btn_save_sale);

        btn_dis_close = (TextView) findViewById(R.id.btn_dis_close);

        btn_del = (TextView) findViewById(R.id.btn_del);

        im_calender_req_delivery = (ImageView) findViewById(R.id.im_calender_req_delivery);
        spinner_ship_type = (Spinner) findViewById(R.id.spinner_ship_type);
        spinner_req_del = (TextView) findViewById(R.id.spinner_req_del);
        select_modify_tv = (TextView) findViewById(R.id.select_modify_tv);
        remove_tv = (TextView) findViewById(R.id.remove_tv);

        info_layout = (RelativeLayout) findViewById(R.id.info_layout);
        billing_layout = (RelativeLayout) findViewById(R.id.billing_layout);
        shipping_layout = (RelativeLayout) findViewById(R.id.shipping_layout);

        layout_customer_loc = (RelativeLayout) findViewById(R.id.layout_customer_loc);

        // Contact info starts as the selected sub-tab; the click handler below keeps exactly one
        // of the three sub-tab buttons selected at a time.
        btn_con_info.setSelected(true);

        cust_name_details = (TextView) findViewById(R.id.cust_name_details);

        custcode_details = (TextView) findViewById(R.id.custcode_details);
        mail_details = (TextView) findViewById(R.id.mail_details);
        mobile_details = (TextView) findViewById(R.id.mobile_details);

        billing_name_tv = (TextView) findViewById(R.id.billing_name_tv);
        billing_details_tv = (TextView) findViewById(R.id.billing_details_tv);
        shipping_name_tv = (TextView) findViewById(R.id.shipping_name_tv);
        shipping_details_tv = (TextView) findViewById(R.id.shipping_details_tv);
        arrayListInventoryItemsBOGuid = new ArrayList<String>();

        // Both extras are optional. Without _selSalesGuid the order queries are given the quoted
        // text null and Dispatch & Close shows the save-first message instead of running.
        if (getIntent().hasExtra("_selSalesGuid"))
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");

        if (getIntent().hasExtra("sel_customer"))
            sel_customer = getIntent().getStringExtra("sel_customer");


        // Both extras present unlock the customer instructions; otherwise they stay disabled.
        if (getIntent().hasExtra("sel_customer") && getIntent().hasExtra("_selSalesGuid")) {
            edttxt_cust_ins.setInputType(InputType.TYPE_CLASS_TEXT);
            edttxt_cust_ins.setEnabled(true);
            edttxt_cust_ins.setFocusableInTouchMode(true);
        }
        // Marks the Customer tab as the current one among the order's three tabs.
        tab_customer.setSelected(true);

        // set ship type adapter
        ship_type_adapter = ArrayAdapter.createFromResource(
                this, R.array.ship_type_array, R.layout.spinner_text);
        ship_type_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_ship_type.setAdapter(ship_type_adapter);

        tab_info.setOnClickListener(this);
        tab_orderitems.setOnClickListener(this);
        btn_con_info.setOnClickListener(this);
        btn_bil_add.setOnClickListener(this);
        btn_ship_add.setOnClickListener(this);
        select_modify_tv.setOnClickListener(this);
        btn_save_sale.setOnClickListener(this);
        btn_dis_close.setOnClickListener(this);
        remove_tv.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        spinner_req_del.setOnClickListener(this);
        im_calender_req_delivery.setOnClickListener(this);
        spinner_ship_type.setOnItemSelectedListener(this);
        // Runs after every listener is registered and after both extras have been read, since it
        // reads _selSalesGuid and sel_customer.
        setScreenData();

        // Error-log syncing starts here only when NetInfo reports a connection; this method does
        // not start it otherwise.
        boolean isOnline = new NetInfo(SalesCustomer.this).isConnected();
        if (isOnline) {
            SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(SalesCustomer.this);
            syncErrorLogAsyncTaskClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        // Read at the end of setup from DBAdapter.getMinDeliveryDate().
        minDeliveryDate = DBAdapter.getMinDeliveryDate();
    }

    /**
     * Installs toolbar2 as the action bar only when the layout contains it. Both the Up arrow and
     * the navigation click lead to backClick, the same path as the hardware back key.
     */
    private void setUpToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);

        if (null != toolbar) {
            setSupportActionBar(toolbar);

            // Enable the Up button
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
     * Returns to the Sales list and finishes this screen, passing on the quicksale extra only when
     * this screen received it, so the list opens in the same state it was left in.
     */
    private void backClick() {
        Intent intent = new Intent(this, Sales.class);
        if (getIntent().hasExtra("quicksale"))
            intent.putExtra("quicksale", "quicksale");
        startActivity(intent);
        finish();
    }

    private void setWindowCustomTitleBar() {

        new Thread(null, new Runnable() {

            @Override
            public void run() {
                SalesCustomer.this.setTitle("Sales");
            }
        }, "CustomTileBackground").start();

    }

    /**
     * Single handler for every registered view; each block compares v with one field, so only the
     * block for the tapped view does anything. Navigation blocks start another activity and finish
     * this one without calling saveSalesCustomer, so edits not yet saved are not written to the
     * database.
     */
    @Override
    public void onClick(View v) {

        // Tab switches carry _selSalesGuid and, when present, quicksale so the target screen opens
        // the same order in the same mode.
        if (v.equals(tab_info)) {
            Intent intent = new Intent(this, SalesInfo.class);
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            if (getIntent().hasExtra("quicksale"))
                intent.putExtra("quicksale", "quicksale");
            startActivity(intent);
            finish();
        }

        if (v.equals(tab_orderitems)) {
            Intent intent = new Intent(this, SalesItems.class);
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            if (getIntent().hasExtra("quicksale"))
                intent.putExtra("quicksale", "quicksale");
            startActivity(intent);
            finish();
        }

        // Opens the customer picker for this order with a "sales_customer" extra of "true"; unlike
        // the tab switches it does not pass quicksale on.
        if (v.equals(select_modify_tv)) {
            Intent intent = new Intent(this, Customer.class);
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("sales_customer", "true");
            startActivity(intent);
            finish();
        }
        // The three sub-tab buttons act as one group: each selects itself, clears the other two
        // and makes only its own layout visible.
        if (v.equals(btn_con_info)) {
            btn_con_info.setSelected(true);
            btn_bil_add.setSelected(false);
            btn_ship_add.setSelected(false);
            info_layout.setVisibility(View.VISIBLE);
            billing_layout.setVisibility(View.GONE);
            shipping_layout.setVisibility(View.GONE);

        }
        if (v.equals(btn_bil_add)) {
            btn_con_info.setSelected(false);
            btn_bil_add.setSelected(true);
            btn_ship_add.setSelected(false);
            info_layout.setVisibility(View.GONE);
            billing_layout.setVisibility(View.VISIBLE);
            shipping_layout.setVisibility(View.GONE);
        }
        if (v.equals(btn_ship_add)) {
            btn_con_info.setSelected(false);
            btn_bil_add.setSelected(false);
            btn_ship_add.setSelected(true);
            info_layout.setVisibility(View.GONE);
            billing_layout.setVisibility(View.GONE);
            shipping_layout.setVisibility(View.VISIBLE);
        }

        if (v.equals(btn_save_sale)) {

            // Track save button click
            App.getInstance().trackEvent("SalesCustomer Save Event", "User clicked on Save Button", "Save");

            // The order row is written locally before any network check, so the local save stands
            // even when the upload chain is skipped or fails.
            saveSalesCustomer();
            // Only mode "1" tries the server. It needs NetInfo to report a connection and then
            // either isOnlineByWifi or, failing that, isOnlineByCareerWifi to return true before
            // UploadPurchareOrderAsyncTaskClass starts the upload chain. Connected with both
            // checks false gives only the sync_setting_wifi toast.
            if (mode.equalsIgnoreCase("1")) {
                boolean isOnline = new NetInfo(SalesCustomer.this).isConnected();
                if (isOnline) {
                    boolean isOnlineByWifi = new CommonMethods(
                            SalesCustomer.this).isOnlineByWifi();
                    if (isOnlineByWifi) {
                        new UploadPurchareOrderAsyncTaskClass().execute(new String[]{});
                    } else {
                        boolean isOnlinebycarrier = new CommonMethods(
                                SalesCustomer.this).isOnlineByCareerWifi();
                        if (isOnlinebycarrier) {
                            new UploadPurchareOrderAsyncTaskClass().execute(new String[]{});
                        } else {
                            Toast.makeText(
                                    SalesCustomer.this,
                                    getResources().getString(
                                            R.string.sync_setting_wifi),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Offline in mode "1" shows two toasts, no internet and then the saved
                    // message, because the local save above has already happened.
                    Toast.makeText(
                            SalesCustomer.this,
                            getResources().getString(
                                    R.string.internet_connection),
                            Toast.LENGTH_LONG).show();
                    Toast.makeText(SalesCustomer.this, getResources().getString(R.string.so_mod_save),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any mode other than "1" only confirms the local save.
                Toast.makeText(SalesCustomer.this, getResources().getString(R.string.so_mod_save),
                        Toast.LENGTH_SHORT).show();

            }
        }

        if (v.equals(btn_del)) {

            // Track delete button click
            App.getInstance().trackEvent("SalesCustomer Delete Event", "User clicked on Delete Button", "Delete");

            // Nothing happens when no order GUID came with the intent.
            if (_selSalesGuid != null) {
                int isDisplay = 0;
                int x = 0;
                // Looks for this order as active with SyncStatus '0'. The DownloadOn and
                // UploadedOn columns are read straight away, with no cursor move here.
                Cursor curdown = DBAdapter
                        .getAllRows(
                                "SalesOrder",
                                "SalesOrderGUID = "
                                        + sqlLiteral(_selSalesGuid)
                                        + " AND SyncStatus='0' AND ActiveStatus = '1' ");
                if (curdown != null && curdown.getCount() > 0) {
                    // Because && binds tighter than ||, this reads as (DownloadOn not null and not
                    // blank) or (UploadedOn not null and not blank); either timestamp sets x to 1.
                    if (curdown
                            .getString(
                                    curdown.getColumnIndex("DownloadOn"))
                            != null
                            && !curdown
                            .getString(
                                    curdown.getColumnIndex("DownloadOn"))
                            .equalsIgnoreCase("")
                            || curdown
                            .getString(
                                    curdown.getColumnIndex("UploadedOn"))
                            != null
                            && !curdown
                            .getString(
                                    curdown.getColumnIndex("UploadedOn"))
                            .equalsIgnoreCase("")) {
                        x = 1;
                    }

                    // Only an order never downloaded or uploaded may be deleted from the device alone
                    if (x == 0) {
                        isDisplay = 1;
                    }
                }

                if (curdown != null) {
                    curdown.close();
                }

                // isDisplay 0 covers an order with a timestamp set, an order with another
                // SyncStatus and no matching row at all; those get the Device & Server choice.
                // isDisplay 1 offers a device-only delete. Example: SyncStatus '0' with both
                // timestamps blank gives x 0, isDisplay 1 and the Device dialog.
                if (isDisplay == 0) {
                    deleteOptionsShow();
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            SalesCustomer.this);
                    alertDialogBuilder.setMessage("Delete Sales Order From")
                            .setCancelable(false)
                            .setPositiveButton("Device",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {

                                            // Marks the order and its lines inactive locally and
                                            // returns to the Sales list; nothing is sent to the
                                            // server on this path.
                                            deletefromDevice();
                                            startActivity(new Intent(SalesCustomer.this,
                                                    Sales.class));
                                            finish();
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {

                                            dialog.dismiss();

                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        }

        if (v.equals(btn_dis_close)) {

            String backOrderValue = "";

            // Mode is reread here because onYesClick can bring control back into this block after
            // the offline-mode dialog.
            mode = DBAdapter.getMode();

            // Track dispatch & close button click
            App.getInstance().trackEvent("SalesCustomer Dispatch & Close Event", "User clicked on Dispatch & Close Button", "Dispatch & Close");

            // Without an order GUID the save-first message is shown instead of any checks.
            if (_selSalesGuid != null) {
                Cursor cur = DBAdapter.getAllRows(
                        "SalesOrder", "SalesOrderGUID = "
                                + sqlLiteral(_selSalesGuid) + " AND ActiveStatus = '1' ");
                if (cur != null && cur.getCount() > 0) {

                    // Stored in the closeStatus field for this dispatch attempt.
                    closeStatus = checkAndGetCloseStatusForClose(cur);

                    String custGuid = cur.getString(cur.getColumnIndex("CustomerGUID"));
                    String curShipType = cur.getString(cur
                            .getColumnIndex("IsPickup"));
                    // A delivery order, IsPickup "0", needs a customer: a null, blank or zero
                    // customer GUID stops the flow here with a toast. Pickup orders may be
                    // dispatched without a customer.
                    if (((custGuid == null || custGuid.trim().equals("") || custGuid.trim()
                            .equals("00000000-0000-0000-0000-000000000000")))
                            && curShipType.equalsIgnoreCase("0")) {
                        Toast.makeText(this, "Please select customer if it is a delivery type shipment", Toast.LENGTH_SHORT).show();
                    } else {
                        // In any mode other than "1" every check below is skipped and the
                        // work_in_offline_mode dialog opens instead; a yes answer comes back
                        // through onYesClick.
                        if (mode.equalsIgnoreCase("1")) {

                            ContentValues cv = new ContentValues();
                            // First back-order check, on the raw active line-item rows;
                            // backOrderValue and orderQty keep what was read in the loop.
                            Cursor cur1 = DBAdapter
                                    .getAllRows(
                                            "SalesOrderLineItems",
                                            "SalesOrderGUID = "
                                                    + sqlLiteral(_selSalesGuid)
                                                    + " AND ActiveStatus = '1' ");
                            if (cur1 != null && cur1.getCount() > 0) {

                                for (int i = 0; i < cur1.getCount(); i++) {

                                    backOrderValue = cur1
                                            .getString(
                                                    cur1.getColumnIndex("QuantityBackOrdered"));
                                    orderQty = cur1
                                            .getString(
                                                    cur1.getColumnIndex("QuantityShipped"));
                                    cur.moveToNext();
                                }

                            }
                            if (cur1 != null) {
                                cur1.close();
                            }

                            // Any value other than null, blank, one of the listed zero spellings
                            // or the formatted zero from quantityDecimalFormator counts as an open
                            // back order and blocks dispatch. Example: "0.00" passes on to the
                            // second check, while "1.5" shows back_order_dispatch and stops.
                            if (backOrderValue != null
                                    && !backOrderValue.equals(new CommonMethods(this).quantityDecimalFormator("0"))
                                    && !backOrderValue.equals("") && !backOrderValue.equals("0")
                                    && !backOrderValue.equals("0.000000000") && !backOrderValue.equals("0.00")
                                    && !backOrderValue.equals("0.000") && !backOrderValue.equals("0.0000")
                                    && !backOrderValue.equals("0.0") && !backOrderValue.equals("0.00000")) {
                                Toast.makeText(this, getResources().getString(R.string.back_order_dispatch),
                                        Toast.LENGTH_LONG).show();

                            } else {
                                // Second check: reloads the lines through a join with Product,
                                // Category, StoredFile and the user-trans table, ordered by
                                // product name, and formats each QuantityBackOrdered with
                                // quantityDecimalFormator before comparing.
                                cur1 = null;
                                if (_selSalesGuid != null) {
                                    String queryAll = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,"
                                            + "sol.LineItemNumber, sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,"
                                            + "sol.SalesOrderLineItemUserTransGUID, sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,"
                                            + "sol.UnitGUID, sol.ConversionFactorFromTransUnitID, solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,"
                                            + "sol.DiscountPercentage, sol.RequestDeliveryOn, sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,"
                                            + "sol.QuantityCancelled, sol.ItemNote, sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,"
                                            + "sol.CreatedBy, sol.CreatedOn, sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, "
                                            + "sf.FileBinary, p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, "
                                            + "c.Name AS CategoryName, solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit "
                                            + "FROM SalesOrderLineItems sol "
                                            + "LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1 "
                                            + "LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1 "
                                            + "LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1 "
                                            + "LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1 "
                                            + "WHERE sol.SalesOrderGUID = " + sqlLiteral(_selSalesGuid) + " AND sol.ActiveStatus = '1' "
                                            + "order by p.Name ASC";
                                    cur1 = DBAdapter.query(queryAll, null);
                                }
                                if (cur1 != null && cur1.getCount() > 0) {

                                    // After this loop backOrderValue holds the formatted value of
                                    // the last row read, so that row alone decides the check
                                    // below.
                                    for (int i = 0; i < cur1.getCount(); i++) {
                                        new CommonMethods(this).quantityDecimalFormator(cur1.getString(cur1
                                                .getColumnIndex("QuantityBackOrdered")));
                                        backOrderValue = new CommonMethods(this).quantityDecimalFormator(cur1.getString(cur1
                                                .getColumnIndex("QuantityBackOrdered")));
                                        cur1.moveToNext();
                                    }
                                }
                                if (cur1 != null) {
                                    cur1.close();
                                }
                                new CommonMethods(this).quantityDecimalFormator("0");
                                if (backOrderValue != null
                                        && !backOrderValue.equals(new CommonMethods(this).quantityDecimalFormator("0"))
                                        && !backOrderValue.equals("") && !backOrderValue.equals("0")
                                        && !backOrderValue.equals("0.000000000") && !backOrderValue.equals("0.00")
                                        && !backOrderValue.equals("0.000") && !backOrderValue.equals("0.0000")
                                        && !backOrderValue.equals("0.0") && !backOrderValue.equals("0.00000")) {
                                    Toast.makeText(this, getResources().getString(R.string.back_order_dispatch),
                                            Toast.LENGTH_LONG).show();

                                } else {

                                    // Counts the active lines; an order with none gets
                                    // so_dispatch_close_without_lineitem instead of the confirm
                                    // dialog.
                                    String query = "Select count(*) as noOfRecords From SalesOrderLineItems"
                                            + " where SalesOrderGUID"
                                            + " = " + sqlLiteral(_selSalesGuid)
                                            + " AND ActiveStatus ='1' ";
                                    int noOfLineItem = cm.noOfRecord(query);
                                    if (_selSalesGuid != null
                                            && !_selSalesGuid.trim().equalsIgnoreCase("")
                                            && noOfLineItem > 0) {
                                        // Confirmation dialog built from alert_dialog_view with
                                        // the fixed title "GOIS" and the so_dis_close text; Cancel
                                        // closes it without any change.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SalesCustomer.this);
                                        LayoutInflater inflater = (LayoutInflater) SalesCustomer.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        final View layout = inflater.inflate(R.layout.alert_dialog_view,
                                                null);

                                        TextView title = (TextView) layout.findViewById(R.id.title);
                                        TextView message = (TextView) layout.findViewById(R.id.message);

                                        title.setText("GOIS");
                                        message.setText(getResources()
                                                .getString(R.string.so_dis_close));
                                        builder.setView(layout);
                                        builder.setCancelable(true)
                                                .setNegativeButton("Cancel",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int id) {
                                                                dialog.cancel();
                                                            }
                                                        })
                                                .setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int id) {
                                                                // Yes saves the screen again before any network
                                                                // work, so the rows synced afterwards hold the
                                                                // current customer, ship type, date and
                                                                // instructions.
                                                                dialog.cancel();

                                                                saveSalesCustomer();
                                                                boolean isOnline = new NetInfo(
                                                                        SalesCustomer.this).isConnected();

                                                                // Same connectivity gate as Save. When it passes,
                                                                // GetDeviceSyncPromptStatusAsyncTaskClass runs first
                                                                // and picks which of the two dispatch chains
                                                                // follows.
                                                                if (isOnline) {
                                                                    boolean isOnlineByWifi = new CommonMethods(
                                                                            SalesCustomer.this)
                                                                            .isOnlineByWifi();
                                                                    if (isOnlineByWifi) {
                                                                        new GetDeviceSyncPromptStatusAsyncTaskClass()
                                                                                .execute();
                                                                    } else {
                                                                        boolean isOnlinebycarrier = new CommonMethods(
                                                                                SalesCustomer.this)
                                                                                .isOnlineByCareerWifi();
                                                                        if (isOnlinebycarrier) {
                                                                            new GetDeviceSyncPromptStatusAsyncTaskClass()
                                                                                    .execute();
                                                                        } else {
                                                                            Toast.makeText(
                                                                                    SalesCustomer.this,
                                                                                    getResources()
                                                                                            .getString(
                                                                                                    R.string.sync_setting_wifi),
                                                                                    Toast.LENGTH_LONG)
                                                                                    .show();
                                                                        }
                                                                    }
                                                                } else {
                                                                    Toast.makeText(
                                                                            SalesCustomer.this,
                                                                            getResources()
                                                                                    .getString(
                                                                                            R.string.internet_connection),
                                                                            Toast.LENGTH_LONG).show();
                                                                }

                                                            }
                                                        });
                                        builder.create();
                                        builder.show();
                                    } else {
                                        showDialog(getResources().getString(
                                                R.string.so_dispatch_close_without_lineitem));
                                    }
                                }
                            }
                        } else {
                            cm
                                    .showDialogOnlineOfflineYesNo(
                                            getResources()
                                                    .getString(
                                                            R.string.work_in_offline_mode),
                                            "1");
                        }
                    }
                }
                if (cur != null) {
                    cur.close();
                }
            } else {
                // Shown through the private showDialog(String), a message dialog with only an OK
                // button.
                showDialog(getResources().getString(R.string.so_lineitemtab_click_without_posave));
            }
        }
        // The calendar icon and the date text open the same picker. This showDialog(int) is the
        // Activity's managed dialog call, not the private showDialog(String) overload.
        if (v.equals(im_calender_req_delivery)) {
            showDialog(DELIVERY_DATE_DIALOG_ID);
        }
        if (v.equals(spinner_req_del)) {
            showDialog(DELIVERY_DATE_DIALOG_ID);
        }
        // Removing the customer changes the screen only; the SalesOrder row changes on the next
        // save, which then stores sel_customer as the empty string and runs the branch with
        // address lookup.
        if (v.equals(remove_tv)) {
            if (cust_name_details.getText().toString().trim() != null
                    && !cust_name_details.getText().toString().trim().equals("")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SalesCustomer.this);
                LayoutInflater inflater = (LayoutInflater) SalesCustomer.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.alert_dialog_view, null);

                TextView title = (TextView) layout.findViewById(R.id.title);
                TextView message = (TextView) layout.findViewById(R.id.message);

                title.setText("GOIS");
                message.setText(getResources().getString(R.string.so_delete_custmor));
                builder.setView(layout);

                // The dialog's positive button is labelled NO and keeps the customer while
                // enabling the instruction field; the negative button labelled YES clears every
                // customer field, empties sel_customer and disables instructions again.
                builder.setCancelable(true)
                        .setPositiveButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        edttxt_cust_ins.setInputType(InputType.TYPE_CLASS_TEXT);
                                        edttxt_cust_ins.setEnabled(true);
                                        edttxt_cust_ins.setFocusableInTouchMode(true);
                                    }
                                })
                        .setNegativeButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        sel_customer = "";
                                        cust_name_details.setText("");
                                        mail_details.setText("");
                                        mobile_details.setText("");
                                        billing_name_tv.setText("");
                                        billing_details_tv.setText("");
                                        shipping_name_tv.setText("");
                                        shipping_details_tv.setText("");
                                        edttxt_customer_loc.setText("");
                                        edttxt_cust_ins.setText("");
                                        edttxt_cust_ins.setInputType(InputType.TYPE_CLASS_TEXT);
                                        edttxt_cust_ins.setEnabled(false);
                                        edttxt_cust_ins.setFocusableInTouchMode(false);

                                    }
                                });
                builder.create();
                builder.show();
            } else {

                // With no customer name shown, the instruction field is disabled and
                // so_blank_custmor is toasted; no dialog appears.
                edttxt_cust_ins.setInputType(InputType.TYPE_CLASS_TEXT);
                edttxt_cust_ins.setEnabled(false);
                edttxt_cust_ins.setFocusableInTouchMode(false);
                Toast.makeText(getBaseContext(),
                        getResources().getString(R.string.so_blank_custmor),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Offers only Device & Server or Cancel. Mode "1" with a connection and a true Wi-Fi or
     * carrier check starts DeleteSalesFromServerAsyncTaskClass; every other path toasts its reason
     * and returns to the Sales list without deleting anything locally.
     */
    private void deleteOptionsShow() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SalesCustomer.this);
        LayoutInflater inflater = (LayoutInflater) SalesCustomer.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view, null);

        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);

        title.setVisibility(View.GONE);
        message.setText("Delete Sales Order From ");
        builder.setView(layout);

        builder.setCancelable(false)
                .setNeutralButton("Device & Server",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (mode.equalsIgnoreCase("1")) {
                                    boolean isOnline = new NetInfo(
                                            SalesCustomer.this).isConnected();
                                    if (isOnline) {
                                        boolean isOnlineByWifi = cm
                                                .isOnlineByWifi();
                                        if (isOnlineByWifi) {
                                            new DeleteSalesFromServerAsyncTaskClass()
                                                    .execute(new String[]{});
                                        } else {
                                            boolean isOnlinebycarrier = cm
                                                    .isOnlineByCareerWifi();
                                            if (isOnlinebycarrier) {
                                                new DeleteSalesFromServerAsyncTaskClass()
                                                        .execute(new String[]{});
                                            } else {
                                                Toast.makeText(
                                                        SalesCustomer.this,
                                                        getResources()
                                                                .getString(
                                                                        R.string.sync_setting_wifi),
                                                        Toast.LENGTH_LONG).show();
                                                startActivity(new Intent(
                                                        SalesCustomer.this,
                                                        Sales.class));
                                                finish();

                                            }
                                        }
                                    } else {
                                        Toast.makeText(
                                                SalesCustomer.this,
                                                getResources()
                                                        .getString(
                                                                R.string.check_internate_sync_data_delete),
                                                Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(
                                                SalesCustomer.this,
                                                Sales.class));
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(
                                            SalesCustomer.this,
                                            getResources()
                                                    .getString(
                                                            R.string.sync_data_delete),
                                            Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(
                                            SalesCustomer.this, Sales.class));
                                    finish();
                                }

                            }
                        }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Adds one DeletedRecordLog row for this order with ObjectType "SalesOrder", SyncStatus "0"
     * and an id from getId("DeletedRecordLog"); ObjectID stays blank, so the order is identified
     * only by ObjectGUID.
     */
    protected void insertDeleteLogDetails() {
        ContentValues cv = new ContentValues();
        cv.put("DeletedRecordLogID", new CommonMethods(
                SalesCustomer.this).getId("DeletedRecordLog"));
        cv.put("ObjectID", "");
        cv.put("ObjectGUID", _selSalesGuid);
        cv.put("ObjectType", "SalesOrder");
        cv.put("DeletedOn", new CommonMethods(
                SalesCustomer.this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("IsError", "");
        cv.put("ErrorLogGUID", "");
        cv.put("Note", "Delete");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("DeletedRecordLog", cv);

    }

    /**
     * Soft delete: rows stay in the tables but their ActiveStatus becomes "0". For each active
     * line it deactivates the line's user-trans row and, when SaleUsingInventory is "1", hands the
     * shipped quantity back to inventory through modifyInvItmForSaleDelete. Only after the cursor
     * is closed are the lines and the order deactivated; the line update matches on order GUID
     * alone, so lines already inactive are included.
     */
    @SuppressWarnings("deprecation")
    private void deletefromDevice() {
        ContentValues vb = new ContentValues();
        vb.put("ActiveStatus", "0");

        String lineTransGUID = "";
        String invitemGUID = "";
        String qty = "";
        String fromInv = "";
        String _selSalesItemGuid = "";
        Cursor cur = DBAdapter
                .getAllRows("SalesOrderLineItems",
                        "SalesOrderGUID = " + sqlLiteral(_selSalesGuid)
                                + " AND ActiveStatus = '1' ");
        if (cur != null && cur.getCount() > 0) {

            for (int i = 0; i < cur.getCount(); i++) {
                lineTransGUID = cur
                        .getString(cur
                                .getColumnIndex("SalesOrderLineItemUserTransGUID"));
                fromInv = cur
                        .getString(cur
                                .getColumnIndex("SaleUsingInventory"));
                invitemGUID = cur
                        .getString(cur
                                .getColumnIndex("InventoryItemGUID"));
                _selSalesItemGuid = cur
                        .getString(cur
                                .getColumnIndex("SalesOrderLineItemGUID"));
                qty = cur
                        .getString(cur
                                .getColumnIndex("QuantityShipped"));
                DBAdapter.updateAllRow("SalesOrderLineItemUserTrans", vb,
                        "SalesOrderLineItemUserTransGUID = "
                                + sqlLiteral(lineTransGUID));

                // QuantityShipped, not QuantitySold, is the amount given back to inventory for
                // each line.
                if (fromInv.equalsIgnoreCase("1")) {
                    modifyInvItmForSaleDelete(qty, invitemGUID, _selSalesItemGuid);
                }

                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
        DBAdapter.updateAllRow("SalesOrderLineItems",
                vb, "SalesOrderGUID = "
                        + sqlLiteral(_selSalesGuid));

        DBAdapter.updateAllRow("SalesOrder", vb,
                "SalesOrderGUID = "
                        + sqlLiteral(_selSalesGuid));
    }

    /**
     * Takes qty back off the QuantitySold of the inventory used by one sales line. A line naming a
     * usable InventoryItemGUID adjusts that one item. Otherwise the quantity is spread over the
     * items listed for the line in the sales-inventory map, where list 0 of the result holds item
     * GUIDs and list 2 the map-row GUIDs, and the map row of each adjusted item is deleted.
     */
    @SuppressWarnings("deprecation")
    private void modifyInvItmForSaleDelete(String qty, String inv_itm_guid,
                                           String _selSalesItemGuid) {
        String oldSales = null, QuantityOnHand = "";
        int comparison;
        ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
        // Loaded up front even though only the map branch below uses it.
        arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(
                _selSalesGuid, _selSalesItemGuid);
        // A null, blank or zero InventoryItemGUID sends the line to the map branch instead.
        if (inv_itm_guid != null && !inv_itm_guid.equalsIgnoreCase("")
                && !inv_itm_guid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
            ContentValues cv = new ContentValues();
            Cursor cur = DBAdapter.getAllRows(
                    "InventoryItems",
                    "InventoryItemGUID = "
                            + sqlLiteral(inv_itm_guid) + " AND ActiveStatus = '1' ");
            if (cur != null && cur.getCount() > 0) {
                oldSales = cur.getString(cur
                        .getColumnIndex("QuantitySold"));

            }
            if (cur != null) {
                cur.close();
            }
            // Example: QuantitySold "10" with qty "3" becomes "7" through subDecimal. A blank
            // QuantitySold skips the subtraction and is written back as read.
            if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                oldSales = cm.subDecimal(oldSales, qty);
            }
            cv.put("QuantitySold", oldSales);

            cv.put("ModifiedOn",
                    cm.dateTimeToSave());
            cv.put("SyncStatus", "0");
            DBAdapter.updateAllRow("InventoryItems", cv,
                    "InventoryItemGUID = "
                            + sqlLiteral(inv_itm_guid));
        } else if (arrayListInvetoryItem != null
                && arrayListInvetoryItem.size() > 0) {
            // newSaleItem is the quantity still to be given back, and each item visited reduces
            // it. The compareTo results below are tested against exactly 1, 0 and -1.
            String newSaleItem = qty;
            for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
                Cursor cursorInventoryOnHand = DBAdapter
                        .getAllRows("InventoryItems",
                                "InventoryItemGUID = "
                                        + sqlLiteral(arrayListInvetoryItem.get(0).get(i)));
                if (cursorInventoryOnHand != null
                        && cursorInventoryOnHand.getCount() > 0) {
                    QuantityOnHand = cursorInventoryOnHand
                            .getString(cursorInventoryOnHand
                                    .getColumnIndex("QuantityOnHand"));
                    String soldQuantity = cursorInventoryOnHand.getString(cursorInventoryOnHand
                            .getColumnIndex("QuantitySold"));
                    // comparison is this item's on-hand quantity against the quantity still to be
                    // given back.
                    comparison = cm.decimalConvertor(QuantityOnHand).compareTo(
                            cm.decimalConvertor(newSaleItem));
                    // On hand above the remaining quantity: QuantitySold drops to zero when the
                    // remaining quantity covers it, otherwise by the remaining quantity, and the
                    // remaining quantity drops by the old QuantitySold or to zero. Example:
                    // remaining 5 and an item with 10 on hand, 3 sold gives newSold 0 and
                    // remaining 2; a next item with 8 on hand, 4 sold gives newSold 2 and
                    // remaining 0.
                    if (comparison == 1) {
                        String newSold;
                        if (soldQuantity != null
                                && !soldQuantity.trim().equalsIgnoreCase("")) {
                            String newSales;
                            if (cm.decimalConvertor(newSaleItem).compareTo(
                                    cm.decimalConvertor(soldQuantity)) == 1)
                                newSales = cm.subDecimal(newSaleItem, soldQuantity);
                            else
                                newSales = cm.subDecimal(soldQuantity, newSaleItem);

                            if (cm.decimalConvertor(newSaleItem).compareTo(
                                    cm.decimalConvertor(soldQuantity)) == 1
                                    || cm.decimalConvertor(newSaleItem).compareTo(
                                    cm.decimalConvertor(soldQuantity)) == 0)
                                newSold = cm.subDecimal(soldQuantity, soldQuantity);
                            else
                                newSold = cm.subDecimal(soldQuantity, newSaleItem);

                        } else {
                            newSold = oldSales;
                        }

                        ContentValues cv = new ContentValues();
                        cv.put("QuantitySold", newSold);
                        cv.put("ModifiedBy", systemUserID);
                        cv.put("ModifiedOn", cm.dateTimeToSave());
                        cv.put("SyncStatus", "0");
                        DBAdapter.updateAllRow(
                                "InventoryItems", cv,
                                "InventoryItemGUID = "
                                        + sqlLiteral(arrayListInvetoryItem.get(0).get(i)));
                        DBAdapter.deleteRow(
                                "SalesOrderLineItemInvItemMap",
                                "SalesOrderLineItemInvItemMapGUID="
                                        + sqlLiteral(arrayListInvetoryItem.get(2).get(i)));
                        if (cm.decimalConvertor(newSaleItem).compareTo(
                                cm.decimalConvertor(soldQuantity)) == 1)
                            newSaleItem = cm.subDecimal(newSaleItem, soldQuantity);
                        else
                            newSaleItem = cm.subDecimal(newSaleItem, newSaleItem);

                    } else {
                        // On hand at or below the remaining quantity: an item changes here only
                        // when its on-hand is at or below its QuantitySold. Example: remaining 5,
                        // on hand 2, sold 4 gives newSold 2 (4 minus 2) and, since 5 is above 4,
                        // remaining 1.
                        if (comparison == -1 || comparison == 0) {
                            int varforNewSales = cm.decimalConvertor(
                                    QuantityOnHand).compareTo(
                                    cm.decimalConvertor(soldQuantity));
                            if (varforNewSales == 0 || varforNewSales == -1) {
                                String newSold;
                                if (soldQuantity != null
                                        && !soldQuantity.trim().equalsIgnoreCase("")) {
                                    newSold = cm.subDecimal(soldQuantity,
                                            QuantityOnHand);
                                } else {
                                    newSold = oldSales;
                                }
                                ContentValues cv = new ContentValues();
                                cv.put("QuantitySold", newSold);
                                cv.put("ModifiedBy", systemUserID);
                                cv.put("ModifiedOn",
                                        cm.dateTimeToSave());
                                cv.put("SyncStatus", "0");
                                DBAdapter
                                        .updateAllRow(
                                                "InventoryItems",
                                                cv,
                                                "InventoryItemGUID = "
                                                        + sqlLiteral(arrayListInvetoryItem
                                                        .get(0).get(i)));
                                DBAdapter
                                        .deleteRow(
                                                "SalesOrderLineItemInvItemMap",
                                                "SalesOrderLineItemInvItemMapGUID="
                                                        + sqlLiteral(arrayListInvetoryItem
                                                        .get(2).get(i)));

                                if (cm.decimalConvertor(newSaleItem).compareTo(
                                        cm.decimalConvertor(soldQuantity)) == 1)
                                    newSaleItem = cm.subDecimal(newSaleItem,
                                            soldQuantity);
                                else
                                    newSaleItem = cm.subDecimal(soldQuantity,
                                            newSaleItem);

                            } else {
                                if (comparison == 1) {
                                    String newSold;
                                    if (soldQuantity != null
                                            && !soldQuantity.trim()
                                            .equalsIgnoreCase("")) {
                                        newSold = cm.subDecimal(QuantityOnHand,
                                                soldQuantity);
                                    } else {
                                        newSold = oldSales;
                                    }

                                    ContentValues cv = new ContentValues();
                                    cv.put("QuantitySold", QuantityOnHand);
                                    cv.put("ModifiedBy",
                                            systemUserID);
                                    cv.put("ModifiedOn",
                                            cm.dateTimeToSave());
                                    cv.put("SyncStatus", "0");
                                    DBAdapter
                                            .updateAllRow(
                                                    "InventoryItems",
                                                    cv,
                                                    "InventoryItemGUID = "
                                                            + sqlLiteral(arrayListInvetoryItem
                                                            .get(0).get(i)));
                                    DBAdapter
                                            .deleteRow(
                                                    "SalesOrderLineItemInvItemMap",
                                                    "SalesOrderLineItemInvItemMapGUID="
                                                            + sqlLiteral(arrayListInvetoryItem
                                                            .get(2).get(i)));

                                    if (cm.decimalConvertor(newSaleItem)
                                            .compareTo(
                                                    cm.decimalConvertor(newSold)) == 1)
                                        newSaleItem = cm.subDecimal(newSaleItem,
                                                newSold);
                                    else
                                        newSaleItem = cm.subDecimal(newSold,
                                                newSaleItem);
                                }

                            }

                        }
                    }
                }
                // Each item's cursor is closed inside the loop, so none stay open across
                // iterations.
                if (cursorInventoryOnHand != null
                        && !cursorInventoryOnHand.isClosed()) {
                    cursorInventoryOnHand.close();
                }
            }

        }

    }

    /**
     * Called by the Activity the first time showDialog(DELIVERY_DATE_DIALOG_ID) runs; the managed
     * dialog is kept and shown again later, so it opens on today or the date last left in it, not
     * on the date shown in spinner_req_del. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // get the current date
        Calendar calendar = Calendar.getInstance(Locale.US);
        // create a new DatePickerDialog with values you want to show
        switch (id) {
            case DELIVERY_DATE_DIALOG_ID:
                dialog = new CustomDatePickerDialog(SalesCustomer.this,
                        deliverydateListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;

        }
        return dialog;
    }

    /**
     * Stores the picked year, zero-based month and day in the delivery fields and refreshes the
     * displayed date from them.
     */
    private DatePickerDialog.OnDateSetListener deliverydateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear,
                              int dayOfMonth) {
            delivery_year = yr;
            delivery_month = monthOfYear;
            delivery_day = dayOfMonth;
            updateDeliveryDate();
        }
    };

    /**
     * Builds a "year-MM-dd " text plus the time field and shows it after
     * CommonMethods.dateTimeToUTC; it returns the text before that conversion.
     */
    private String updateDeliveryDate() {
        // The picker's month is zero-based, so monthOfYear 2 becomes 3 and is padded to "03"; day
        // 7 becomes "07" while day 12 stays "12".
        int mon = delivery_month + 1;

        String formattedMonth = "";
        String formattedDayOfMonth = "";
        if(mon < 10)
            formattedMonth = "0"+mon;
        else if(mon >= 10)
        {
            formattedMonth = ""+mon;
            Log.i("DatePicker", "formattedMonth***************"+formattedMonth);
        }

        if(delivery_day < 10)
            formattedDayOfMonth = "0"+delivery_day;
        else if(delivery_day >=10)
            formattedDayOfMonth = ""+delivery_day;

        String beforeFormatDate = delivery_year + "-" + formattedMonth + "-"
                + formattedDayOfMonth + " " + time;
        spinner_req_del.setText(new CommonMethods(
                SalesCustomer.this).dateTimeToUTC(beforeFormatDate));
        return beforeFormatDate;
    }

    /**
     * Returns "6" when the order's IsPickup is set to any non-blank value, whether "0" or not, and
     * "0" when IsPickup is null or blank. The cursor must already sit on the order row.
     */
    private String checkAndGetCloseStatusForClose(Cursor cur) {
        String closeStatus = "0";
        String shipType = cur.getString(cur
                .getColumnIndex("IsPickup"));

        String curStatusID = cur.getString(cur
                .getColumnIndex("CurrentOrderStatusID"));
        if (shipType != null && !shipType.trim().equalsIgnoreCase("")) {
            if (shipType.equalsIgnoreCase("0"))

                closeStatus = "6";
            else
                closeStatus = "6";
        }
        return closeStatus;
    }

    /**
     * Writes one TransactionLog row for a sales line. Lines sold from inventory get category "4",
     * type "2" and the before and after totals; other lines get type "3" with the inventory fields
     * blank. Both kinds record the shipped quantity, prices, unit, user, device id, a new random
     * TransLogGUID and SyncStatus "0".
     */
    @SuppressWarnings("deprecation")
    public void saveTransLog(String SalesitmGuid, String InvitmGuid,
                             String oldAvlQuantity, String newAvlQuantity) {
        // totalOnHandBefrTrans starts at "0" and totalOnHandAftrTrans starts empty; both are
        // summed with cm.addDecimal as the product's items are walked.
        String totalOnHandBefrTrans = "0", totalOnHandAftrTrans = "";
        Cursor cur = DBAdapter
                .getAllRows("SalesOrderLineItems",
                        "SalesOrderLineItemGUID = "
                                + sqlLiteral(SalesitmGuid) + " AND ActiveStatus = '1' ");
        String transLogGuid = UUID.randomUUID().toString();

        ContentValues cv = new ContentValues();
        cv.put("TransLogID", "0");
        cv.put("TransLogGUID", transLogGuid);
        if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null
                && cur.getString(
                cur.getColumnIndex("SaleUsingInventory"))
                .equals("1")) {

            // Walks every active inventory item of the line's product. The before total takes
            // oldAvlQuantity for the item InvitmGuid and stored QuantityOnHand for the rest; the
            // after total adds every stored QuantityOnHand. Example: another item with 4 on hand
            // and the target with 6 on hand and oldAvlQuantity 9 give before 0 + 4 + 9 = 13, while
            // after adds 4 and 6.
            Cursor curtotalOnHand = DBAdapter.getAllRows("InventoryItems",
                    "ProductGUID"
                            + " = "
                            + sqlLiteral(cur.getString(cur
                            .getColumnIndex("ProductGUID")))
                            + " AND ActiveStatus = '1' ");
            if (curtotalOnHand != null && curtotalOnHand.getCount() > 0) {
                for (int i = 0; i < curtotalOnHand.getCount(); i++) {
                    if (!curtotalOnHand.getString(
                            curtotalOnHand
                                    .getColumnIndex("InventoryItemGUID"))
                            .equalsIgnoreCase(InvitmGuid)) {
                        if (curtotalOnHand.getString(curtotalOnHand
                                .getColumnIndex("QuantityOnHand")) != null
                                && !curtotalOnHand
                                .getString(
                                        curtotalOnHand
                                                .getColumnIndex("QuantityOnHand"))
                                .trim().equalsIgnoreCase("")) {
                            totalOnHandBefrTrans = cm.addDecimal(
                                    totalOnHandBefrTrans, curtotalOnHand
                                            .getString(curtotalOnHand
                                                    .getColumnIndex("QuantityOnHand")));
                        }
                    } else {
                        totalOnHandBefrTrans = cm.addDecimal(
                                totalOnHandBefrTrans, oldAvlQuantity);
                    }
                    if (curtotalOnHand.getString(curtotalOnHand
                            .getColumnIndex("QuantityOnHand")) != null
                            && !curtotalOnHand
                            .getString(
                                    curtotalOnHand
                                            .getColumnIndex("QuantityOnHand"))
                            .trim().equalsIgnoreCase("")) {
                        totalOnHandAftrTrans = cm.addDecimal(
                                totalOnHandAftrTrans, curtotalOnHand
                                        .getString(curtotalOnHand
                                                .getColumnIndex("QuantityOnHand")));
                    }

                    curtotalOnHand.moveToNext();
                }

            }
            cv.put("TransCategoryID", "4");
            cv.put("TransType", "2");
            cv.put("TransActionType", "1");
            cv.put("IsTrackSaleByInventory", cur
                    .getString(cur
                            .getColumnIndex("SaleUsingInventory")));
            cv.put("InventoryGUID", cur
                    .getString(cur
                            .getColumnIndex("InventoryGUID")));
            cv.put("InventoryItemGUID", cur
                    .getString(cur
                            .getColumnIndex("InventoryItemGUID")));
            cv.put("AvailableQuantityBeforeTrans",
                    totalOnHandBefrTrans);
            cv.put("TransQuantity", cur
                    .getString(cur
                            .getColumnIndex("QuantityShipped")));
            cv.put("TotalQuantityAfterTrans", totalOnHandAftrTrans);

            cv.put("ItemAvlQtyBeforeTrans", oldAvlQuantity);
            cv.put("ItemAvlQtyAfterTrans", newAvlQuantity);

        } else {
            cv.put("TransType", "3");
            cv.put("TransActionType", "1");
            cv.put("IsTrackSaleByInventory", cur
                    .getString(cur
                            .getColumnIndex("SaleUsingInventory")));
            cv.put("InventoryItemGUID", "");
            cv.put("AvailableQuantityBeforeTrans", "");
            cv.put("TransQuantity", cur
                    .getString(cur
                            .getColumnIndex("QuantityShipped")));
            cv.put("TotalQuantityAfterTrans", "");
        }

        cv.put("ProductGUID", cur.getString(cur
                .getColumnIndex("ProductGUID")));
        cv.put("SalesOrderGUID", _selSalesGuid);
        cv.put("SalesOrderLineItemGUID", cur.getString(cur
                .getColumnIndex("SalesOrderLineItemGUID")));
        cv.put("UnitPurchasePrice", cur
                .getString(cur
                        .getColumnIndex("UnitPurchasePrice")));
        cv.put("UnitSalePrice", cur
                .getString(cur
                        .getColumnIndex("UnitSalePrice")));

        cv.put("UnitGUID", cur.getString(cur
                .getColumnIndex("UnitGUID")));
        cv.put("UnitID", "");
        cv.put("TransDate", cm.dateTimeToSave());
        cv.put("TransByUserID",
                PreferenceConnector.readString(SalesCustomer.this, "systemUserID",
                        ""));
        cv.put("TransLocationTypeID", "");
        cv.put("TransDeviceID", cm.getDeviceID());
        cv.put("TransDeviceTypeID", "2");
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("TransactionLog", cv);
    }

    /**
     * Fills the screen in two steps: the SalesOrder row sets ship type, requested delivery date,
     * instructions and, when no customer came with the intent, the customer; then the Customer row
     * and its bill and ship Address rows fill the contact and address views.
     */
    private void setScreenData() {
        systemUserID = PreferenceConnector.readString(SalesCustomer.this, "systemUserID",
                null);

        Cursor curSales = DBAdapter.getAllRows(
                "SalesOrder", "SalesOrderGUID = "
                        + sqlLiteral(_selSalesGuid) + " AND ActiveStatus = '1' ");
        if (curSales != null && curSales.getCount() > 0) {
            // The intent's customer wins; the stored CustomerGUID is used only when no
            // sel_customer extra was given.
            if (sel_customer == null)
                sel_customer = curSales
                        .getString(curSales
                                .getColumnIndex("CustomerGUID"));

            // IsPickup is parsed as an int and used directly as the spinner position. When it is
            // null or blank, DBAdapter.getShipmentType() decides: "Delivery" selects 0, "Pickup"
            // selects 1, and anything else leaves the spinner where it is.
            if (curSales
                    .getString(curSales
                            .getColumnIndex("IsPickup")) != null
                    && !curSales
                    .getString(curSales
                            .getColumnIndex("IsPickup"))
                    .equalsIgnoreCase("")) {
                spinner_ship_type.setSelection(Integer
                        .parseInt(curSales
                                .getString(curSales
                                        .getColumnIndex("IsPickup"))));
            } else {
                String selectedShipmentType = DBAdapter
                        .getShipmentType();

                if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Delivery")) {
                    spinner_ship_type.setSelection(0);
                } else if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Pickup")) {
                    spinner_ship_type.setSelection(1);
                }
            }

            // A null ExpectedDeliveryOn leaves the date text untouched; otherwise the stored value
            // is shown through showDateTimeSpecificTimeZoneMinDeliveryDateNew.
            if (curSales.getString(curSales.getColumnIndex("ExpectedDeliveryOn")) != null)
                spinner_req_del.setText(new CommonMethods(SalesCustomer.this)
                        .showDateTimeSpecificTimeZoneMinDeliveryDateNew
                                (curSales
                                        .getString(curSales
                                                .getColumnIndex("ExpectedDeliveryOn"))));

            edttxt_cust_ins.setText(curSales.getString(curSales.getColumnIndex("CustomerInstruction")));
        }
        if (curSales != null)
            curSales.close();

        // Customer details load only for a non-null GUID that is not the zero GUID.
        if (sel_customer != null
                && !sel_customer.equals("00000000-0000-0000-0000-000000000000")) {
            Cursor cur = DBAdapter.getAllRows("Customer",
                    "CustomerGUID = " + sqlLiteral(sel_customer) + " AND ActiveStatus = '1' ");
            if (cur != null && cur.getCount() > 0) {

                String billAddGuid = null, shipAddGuid = null;
                Cursor curBill = null, curShip = null;
                // The address GUID reads are wrapped so that a failure leaves them null, and the
                // matching address is then simply not loaded.
                try {
                    billAddGuid = cur.getString(cur
                            .getColumnIndex("Bill_AddressGUID"));
                    shipAddGuid = cur.getString(cur
                            .getColumnIndex("Ship_AddressGUID"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (billAddGuid != null)
                    curBill = DBAdapter.getAllRows("Address",
                            "AddressGUID = " + sqlLiteral(billAddGuid) + " AND ActiveStatus = '1' ");
                if (shipAddGuid != null)

                    curShip = DBAdapter.getAllRows("Address",
                            "AddressGUID = " + sqlLiteral(shipAddGuid) + " AND ActiveStatus = '1' ");

                if (cur.getString(cur.getColumnIndex("FullName")) != null)
                    cust_name_details.setText(cur.getString(cur
                            .getColumnIndex("FullName")));
                if (cur.getString(cur.getColumnIndex("Email")) != null)
                    mail_details.setText(cur.getString(cur
                            .getColumnIndex("Email")));
                if (cur.getString(cur.getColumnIndex("MobileNo")) != null)
                    mobile_details.setText(cur.getString(cur
                            .getColumnIndex("MobileNo")));

                // CustomerCode is read in its own try so a failure there does not stop the address
                // lookups below.
                try {
                    if (cur.getString(cur.getColumnIndex("CustomerCode")) != null)
                        custcode_details.setText(cur.getString(cur.getColumnIndex("CustomerCode")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (curBill != null && curBill.getCount() > 0) {
                    String billingName = "", billingAdd;

                    String billFirstName = curBill.getString(curBill.
                            getColumnIndex("FirstName"));
                    String billMiddleName = curBill.getString(curBill.
                            getColumnIndex("MiddleName"));
                    String billLastName = curBill.getString(curBill.
                            getColumnIndex("LastName"));

                    // Name parts are joined with single spaces, the middle name only when it is
                    // not blank. Example: first F, middle M, last L gives "F M L"; F with a blank
                    // middle and L gives "F L".
                    if (billMiddleName != null && !billMiddleName.trim().equals("")) {
                        if (billFirstName != null) {
                            billingName = billFirstName + " " + billMiddleName;
                        }
                        if (billLastName != null) {
                            billingName = billingName + " " + billLastName;
                        }
                    } else {
                        if (billFirstName != null) {
                            billingName = billFirstName;
                        }
                        if (billLastName != null) {
                            billingName = billingName + " " + billLastName;
                        }
                    }

                    // createAddr runs its own Address query by GUID, without the ActiveStatus
                    // filter applied to curBill.
                    billingAdd = createAddr(billAddGuid);
                    billing_name_tv.setText(billingName);
                    billing_details_tv.setText(billingAdd);

                }
                if (curBill != null)
                    curBill.close();
                if (curShip != null && curShip.getCount() > 0) {

                    String shipFirstName = curShip.getString(curShip.
                            getColumnIndex("FirstName"));
                    String shipMiddleName = curShip.getString(curShip.
                            getColumnIndex("MiddleName"));
                    String shipLastName = curShip.getString(curShip.
                            getColumnIndex("LastName"));

                    // Same joining as billing, but into the shippingName field so that
                    // onItemSelected can reuse it for Delivery.
                    if (shipMiddleName != null && !shipMiddleName.trim().equals("")) {
                        if (shipFirstName != null) {
                            shippingName = shipFirstName + " " + shipMiddleName;
                        }
                        if (shipLastName != null) {
                            shippingName = shippingName + " " + shipLastName;
                        }
                    } else {
                        if (shipFirstName != null) {
                            shippingName = shipFirstName;
                        }
                        if (shipLastName != null) {
                            shippingName = shippingName + " " + shipLastName;
                        }
                    }

                    shippingAdd = createAddr(shipAddGuid);
                    shipping_name_tv.setText(shippingName);
                    shipping_details_tv.setText(shippingAdd);

                    // When Pickup is already selected at this point, the location box shows the
                    // customer's shipping name and address.
                    if (spinner_ship_type.getSelectedItemPosition() == 1) {
                        edttxt_customer_loc.setText(shippingName + "\n" + shippingAdd);
                    }
                }
                if (curShip != null)
                    curShip.close();
            }

            if (cur != null)
                cur.close();

        }

    }

    /**
     * Writes the screen's customer, ship type position, requested delivery date through
     * saveDateTimeUTC and instructions to the SalesOrder row. With a non-null sel_customer it also
     * stores the BillTo and ShipTo address GUIDs from uploadSalesBillingShippingAddressGuid, index
     * 0 for billing and 1 for shipping. With null it writes CustomerGUID as null and leaves the
     * address columns as they were.
     */
    private void saveSalesCustomer() {

        // Recreated on every save, so the list holds only this save's address GUIDs.
        arrayListBillingShippingAddressGuid = new ArrayList<String>();
        if (sel_customer != null) {
            arrayListBillingShippingAddressGuid = cm.uploadSalesBillingShippingAddressGuid(sel_customer);

            ContentValues cv1 = new ContentValues();
            cv1.put("CustomerGUID", sel_customer);
            cv1.put("IsPickup", spinner_ship_type.getSelectedItemPosition());
            cv1.put("ExpectedDeliveryOn",
                    new CommonMethods(SalesCustomer.this)
                            .saveDateTimeUTC(spinner_req_del.getText().toString()));
            cv1.put("CustomerInstruction", edttxt_cust_ins.getText().toString());
            cv1.put("BillTo_AddressGUID", arrayListBillingShippingAddressGuid.get(0));
            cv1.put("ShipTo_AddressGUID", arrayListBillingShippingAddressGuid.get(1));

            DBAdapter.updateAllRow("SalesOrder", cv1,
                    "SalesOrderGUID = "
                            + sqlLiteral(_selSalesGuid));
        } else {
            ContentValues cv = new ContentValues();
            cv.put("CustomerGUID", sel_customer);
            cv.put("IsPickup",
                    spinner_ship_type.getSelectedItemPosition());
            cv.put("ExpectedDeliveryOn",
                    new CommonMethods(SalesCustomer.this)
                            .saveDateTimeUTC(spinner_req_del
                                    .getText().toString()));
            cv.put("CustomerInstruction", edttxt_cust_ins
                    .getText().toString());

            DBAdapter.updateAllRow("SalesOrder", cv,
                    "SalesOrderGUID = "
                            + sqlLiteral(_selSalesGuid));
        }
    }

    /**
     * Ship type changes only update the location box; the choice reaches the database on the next
     * save.
     */
    @Override
    public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
        if (adv.equals(spinner_ship_type)) {
            switch (position) {

                // Delivery shows the customer's shipping name and address kept by setScreenData;
                // they stay empty when no shipping address was loaded.
                case 0:
                    if (shippingAdd != null)
                        edttxt_customer_loc.setText(shippingName + "\n" + shippingAdd);
                    else
                        edttxt_customer_loc.setText(shippingName);

                    tv_customer_loc.setText("Delivery Location");
                    layout_customer_loc.setVisibility(View.VISIBLE);
                    break;
                // Pickup shows the name and ship address of the business unit returned by
                // DBAdapter.getBUGUID().
                case 1:

                    Cursor cur = DBAdapter.getAllRows("BusinessUnit",
                            "BusinessUnitGUID = " + sqlLiteral(DBAdapter.getBUGUID()));
                    if (cur != null && cur.getCount() > 0) {
                        if (createAddr(cur.getString(cur.getColumnIndex("Ship_AddressGUID"))) != null) {
                            edttxt_customer_loc.setText(
                                    cur.getString(
                                            cur.getColumnIndex("Name"))
                                            + "\n" + createAddr(cur.getString(
                                            cur.getColumnIndex("Ship_AddressGUID"))));
                        } else {
                            edttxt_customer_loc.setText(
                                    cur.getString(
                                            cur.getColumnIndex("Name")));
                        }
                    }
                    Log.e(" Billing Add", "Billing" + cur.getString(
                            cur.getColumnIndex("Ship_AddressGUID")));
                    Log.e("PickUp", "pickup:-" + cur.getString(cur.getColumnIndex("Name")) + "   " +
                            createAddr(cur.getString(cur.getColumnIndex("Ship_AddressGUID"))));
                    if (cur != null)
                        cur.close();

                    tv_customer_loc.setText("Pickup Location");
                    layout_customer_loc.setVisibility(View.VISIBLE);

                    break;
                // Any other position clears and hides the location box.
                default:
                    edttxt_customer_loc.setText("");
                    layout_customer_loc.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adv) {

    }

    /**
     * Builds a multi-line address from one Address row: Address1, Address2, City, state name,
     * country name, then phones, mobiles, fax and emails, each non-blank part on its own line.
     * State and country ids become names through DBAdapter. Returns "" when the GUID matches no
     * row. Example: Address1 "A", City "C" and everything else blank gives "A\nC".
     */
    private String createAddr(String addGuid) {
        String Add = "";
        Cursor cur = DBAdapter
                .getAllRows("Address", "AddressGUID = "
                        + sqlLiteral(addGuid));
        if (cur != null && cur.getCount() > 0) {
            String address11 = cur.getString(
                    cur.getColumnIndex("Address1"));
            if (address11 != null && !address11.trim().equals(""))
                Add = address11;

            String address21 = cur.getString(
                    cur.getColumnIndex("Address2"));
            // Address2 is prefixed with a newline in both branches, so with a blank Address1 the
            // text starts with a line break.
            if (address21 != null && !address21.trim().equals("")) {
                if (Add != null && !Add.trim().equalsIgnoreCase(""))
                    Add = Add + "\n" + address21;
                else
                    Add = Add + "\n" + address21;
            }

            String city = cur.getString(cur.getColumnIndex("City"));
            if (city != null && !city.trim().equals("")) {
                if (Add != null && !Add.trim().equalsIgnoreCase(""))
                    Add = Add + "\n" + city;
                else
                    Add = city;

            }

            // A state id with no name from DBAdapter.getStateName adds nothing.
            String state = cur.getString(cur.getColumnIndex("StateID"));
            if (state != null && !state.trim().equals("")) {
                state = DBAdapter.getStateName(state);
                if (state != null && !state.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + state;
                    else
                        Add = state;
                }
            }

            String country = cur.getString(cur.getColumnIndex("CountryID"));
            if (country != null && !country.trim().equals("")) {
                country = DBAdapter.getCountryName(country);
                if (country != null && !country.equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + country;
                    else
                        Add = country;
                }
            }

            // Contact lines are appended only when Address1 is not blank.
            if (address11 != null && !address11.trim().equals("")) {
                String phone1 = cur.getString(cur.getColumnIndex("Phone1"));
                if (phone1 != null && !phone1.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + phone1;
                    else
                        Add = phone1;
                }

                String phone2 = cur.getString(cur.getColumnIndex("Phone2"));
                if (phone2 != null && !phone2.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + phone2;
                    else
                        Add = phone2;

                }

                String mobile1 = cur.getString(cur.getColumnIndex("Mobile1"));
                if (mobile1 != null && !mobile1.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + mobile1;
                    else
                        Add = mobile1;

                }

                String mobile2 = cur.getString(cur.getColumnIndex("Mobile2"));
                if (mobile2 != null && !mobile2.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + mobile2;
                    else
                        Add = mobile2;
                }

                String fax = cur.getString(cur.getColumnIndex("Fax"));
                if (fax != null && !fax.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + fax;
                    else
                        Add = fax;

                }

                String email1 = cur.getString(cur.getColumnIndex("Email1"));
                if (email1 != null && !email1.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + email1;
                    else
                        Add = email1;

                }

                String email2 = cur.getString(cur.getColumnIndex("Email2"));
                if (email2 != null && !email2.trim().equals("")) {
                    if (Add != null && !Add.trim().equalsIgnoreCase(""))
                        Add = Add + "\n" + email2;
                    else
                        Add = email2;
                }
            }
        }

        if (cur != null) {
            cur.close();
        }
        return Add;
    }

    /**
     * Quotes a value as an SQL string literal: DatabaseUtils.sqlEscapeString wraps it in single
     * quotes and doubles any quote inside. A null turns into the text null through String.valueOf,
     * so a null GUID is compared against those four letters.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Shows msg in a dialog that cannot be cancelled, with only an OK button; it overloads the
     * Activity's showDialog(int), which the date picker uses.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesCustomer.this);
        LayoutInflater inflater = (LayoutInflater) SalesCustomer.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view, null);

        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);

        title.setVisibility(View.GONE);
        message.setText(msg);
        builder.setView(layout);

        builder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
        builder.create();
        builder.show();

    }

    /**
     * Back goes through backClick so the quicksale extra is kept. Every other key returns false
     * without calling super, so the Activity's own key handling is skipped for them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventHandled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            eventHandled = true;
        }
        return eventHandled;
    }

    /**
     * Shows the server's sync-status message. Yes starts SyncAllDispNCloseAsyncTaskClass, which
     * runs a full sync before dispatching; No closes the dialog and nothing is dispatched.
     */
    private void showDialogForDeviceSyncPromptStatus(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesCustomer.this);
        LayoutInflater inflater = (LayoutInflater) SalesCustomer.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view,
                null);

        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);

        title.setVisibility(View.GONE);
        message.setText(msg);
        builder.setView(layout);

        builder.setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                new SyncAllDispNCloseAsyncTaskClass().execute(new String[]{});
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.create();
        builder.show();
    }

    /**
     * Runs on a worker thread for both dispatch chains. It first pushes the dependencies of every
     * active line, products flagged by isProductSynced and inventory items reached directly or
     * through the map table, each uploaded and then downloaded again, and the order's customer.
     * Then it calls syncSales. The result holds the message and then the code, each added only
     * when non-null; the message code and text are also stored in conflictIssueId and msgError.
     */
    private ArrayList<String> SyncSale() {
        ArrayList<String> arrayListError = new ArrayList<String>();
        String Error1 = "", ErrorCode = "";

        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID"
                + " = " + sqlLiteral(_selSalesGuid) + " AND ActiveStatus='1'");
        if (cur != null && cur.getCount() > 0) {

            for (int i = 0; i < cur.getCount(); i++) {
                if (cur.getString(cur.getColumnIndex("ProductGUID")) != null &&
                        !cur.getString(cur.getColumnIndex("ProductGUID")).equalsIgnoreCase("")) {
                    if (cm.isProductSynced(cur.getString(cur.getColumnIndex("ProductGUID")))) {
                        cm.uploadProductBySyncStatus(systemUserID, cur.getString(cur.getColumnIndex("ProductGUID")));
                    }
                }
                if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null &&
                        cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {
                    if (cur.getString(cur.getColumnIndex("InventoryItemGUID")) != null
                            && !cur.getString(cur.getColumnIndex("InventoryItemGUID")).equalsIgnoreCase("")) {
                        ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
                        arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(cur.getString(cur
                                .getColumnIndex("InventoryItemGUID")));
                        for (int i1 = 0; i1 < arrayListInventoryItems.size(); i1++) {
                            cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SalesCustomer.this,
                                    "systemUserID", "0"), null, arrayListInventoryItems.get(i1));

                            cm.downloadInvItemByGuid(arrayListInventoryItems.get(i1));
                        }
                    } else {
                        ArrayList<ArrayList<String>> arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid,
                                cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
                        if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
                            for (int i1 = 0; i1 < arrayListInvetoryItem.get(0).size(); i1++) {
                                ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
                                arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i1));
                                for (int i11 = 0; i11 < arrayListInventoryItems.size(); i11++) {
                                    cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SalesCustomer.this,
                                            "systemUserID", "0"), null, arrayListInventoryItems.get(i11));

                                    cm.downloadInvItemByGuid(arrayListInventoryItems.get(i11));
                                }
                            }
                        }
                    }
                }
                cur.moveToNext();
            }
        }

        if (cur != null) {
            cur.close();
        }

        String custGuid = null;
        Cursor curso = DBAdapter.getAllRows(
                "SalesOrder",
                "SalesOrderGUID = "
                        + sqlLiteral(_selSalesGuid));
        if (curso != null && curso.getCount() > 0) {
            custGuid = curso
                    .getString(curso
                            .getColumnIndex("CustomerGUID"));
        }
        if (curso != null && !curso.isClosed()) {
            curso.close();
        }

        // The order's customer goes up before the order itself.
        if (custGuid != null) {
            cm.uploadUnSyncedCustomer(custGuid);
        }

        JsonResponse jsonResponseSales = new WebService(SalesCustomer.this)
                .syncSales(_selSalesGuid, PreferenceConnector.readString(SalesCustomer.this, "systemUserID", "0"));
        if (jsonResponseSales != null) {
            // Error handling before the final status is read: 550 renews the session once and
            // retries syncSales when still connected; 300 hard-deletes the order locally, runs
            // syncAll and prepares a rollback message.
            if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError
                    .equalsIgnoreCase("true")) {

                if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode != null) {
                    if (jsonResponseSales.ResponseCollection.Response
                            .get(0).ResStatus.Error.ErrCode
                            .equalsIgnoreCase("550")) {
                        if (new NetInfo(SalesCustomer.this).isConnected()) {
                            boolean isRenew = cm.RenewSession();
                            if (isRenew) {
                                jsonResponseSales = new WebService(SalesCustomer.this).syncSales(_selSalesGuid,
                                        PreferenceConnector.readString(SalesCustomer.this, "systemUserID", "0"));
                            }
                        }
                    } else if (jsonResponseSales.ResponseCollection.Response
                            .get(0).ResStatus.Error.ErrCode
                            .equalsIgnoreCase("300")) {
                        deletefromDeviceWhen300Case();
                        new CommonMethods(SalesCustomer.this).syncAll();
                        Error1 = jsonResponseSales.ResponseCollection.Response
                                .get(0).ResStatus.Error.ErrMsg
                                + " Recent changes of this Sales order will be rolled back.";
                    }
                }
            }
            // Reads the status of whichever response is current, which is the retried one after a
            // 550.
            ResStatus responseStatus = jsonResponseSales.ResponseCollection.Response
                    .get(0).ResStatus;
            if (responseStatus.IsError.equalsIgnoreCase("false")) {
                // A successful sync updates the local rows with updateSalesAfterSync. Message
                // codes other than 204, 701, 702 and 58 then also push the order status log when
                // isOrderstatusLogSynced is true, and each log GUID the server returns is marked
                // SyncStatus "1" locally.
                cm.updateSalesAfterSync(jsonResponseSales);
                try {
                    Error1 = responseStatus.Message.Text.toString();
                    ErrorCode = responseStatus.Message.Code.toString();
                    conflictIssueId = ErrorCode;
                    msgError = Error1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseStatus.Message.Code != null
                        && !responseStatus.Message.Code.equalsIgnoreCase("204")
                        && !responseStatus.Message.Code.equalsIgnoreCase("701")
                        && !responseStatus.Message.Code.equalsIgnoreCase("702")
                        && !responseStatus.Message.Code.equalsIgnoreCase("58")) {
                    if (cm.isOrderstatusLogSynced(_selSalesGuid)) {
                        JsonResponse jsonResponseOrderStatus = new WebService(SalesCustomer.this)
                                .syncOrderStatusLogByGUID(_selSalesGuid,
                                        PreferenceConnector.readString(SalesCustomer.this, "systemUserID", "0"));
                        if (jsonResponseOrderStatus != null
                                && jsonResponseOrderStatus.ResponseCollection.Response
                                .get(0).ResStatus.IsError
                                .equalsIgnoreCase("false")) {
                            orderstatuslog orderStatusResponse = jsonResponseOrderStatus.ResponseCollection.Response
                                    .get(0).ResData.orderstatuslog;
                            if (orderStatusResponse != null) {
                                ArrayList<statuslogs> statusLogsCollectionResponse = orderStatusResponse.statuslogs;
                                for (int i = 0; i < statusLogsCollectionResponse
                                        .size(); i++) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("SyncStatus",
                                            "1");
                                    DBAdapter
                                            .updateAllRow(
                                                    "OrderStatusLog",
                                                    cv,
                                                    "OrderStatusLogGUID = "
                                                            + sqlLiteral(statusLogsCollectionResponse
                                                            .get(i).oslguid));
                                }
                            }
                        }
                    }
                }
            } else {
                // On error the 300 rollback message is kept when it is already set; otherwise the
                // server's ErrMsg is used.
                try {
                    if ("".equals(Error1))
                        Error1 = responseStatus.Error.ErrMsg;
                    ErrorCode = responseStatus.Error.ErrCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (Error1 != null) {
            arrayListError.add(Error1);
        }
        if (ErrorCode != null) {
            arrayListError.add(ErrorCode);
        }
        return arrayListError;
    }

    /**
     * First step of dispatch: asks getDeviceSyncPromptStatus for the user. lastsyncstatus "0"
     * shows the server's message so the user can choose a full sync first; any other value goes
     * straight to DispNCloseAsyncTaskClass. When the call fails or returns no status, the progress
     * dialog closes and nothing further happens.
     */
    private class GetDeviceSyncPromptStatusAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = "";
        String lastsyncstatus = null, syncstatusmsg = null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(SalesCustomer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {

            JsonResponse jsonResponse = new WebService(SalesCustomer.this).getDeviceSyncPromptStatus(systemUserID);
            if (jsonResponse != null) {
                ResStatus resStatus = jsonResponse.ResponseCollection.Response
                        .get(0).ResStatus;
                if (resStatus.IsError.equalsIgnoreCase("true")) {
                    // A 550 renews the session and retries once; any other error code leaves both
                    // values null.
                    if (resStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                        boolean isRenew = new CommonMethods(
                                SalesCustomer.this).RenewSession();
                        if (isRenew) {
                            jsonResponse = new WebService(SalesCustomer.this).getDeviceSyncPromptStatus(systemUserID);
                            if (jsonResponse != null && "false".equalsIgnoreCase(jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError)
                                    && jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus != null) {
                                lastsyncstatus = jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus.lastsyncstatus;
                                syncstatusmsg = jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus.syncstatusmsg;
                            }
                        }
                    }
                } else {
                    ResData resData = jsonResponse.ResponseCollection.Response
                            .get(0).ResData;
                    if (resData.devicelastsyncstatus != null) {
                        lastsyncstatus = resData.devicelastsyncstatus.lastsyncstatus;
                        syncstatusmsg = resData.devicelastsyncstatus.syncstatusmsg;
                    }
                }
            }

            return true;
        }

        /**
         * Exceptions here are caught and dropped, so a failure ends the chain without a message.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                mProgressDialog.dismiss();

                if (lastsyncstatus != null) {
                    if (lastsyncstatus.equalsIgnoreCase("0")) {
                        showDialogForDeviceSyncPromptStatus(syncstatusmsg);
                    } else {
                        new DispNCloseAsyncTaskClass().execute(new String[]{});
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Syncs the order with SyncSale and, unless the resulting message code is 701 or 702, runs a
     * full syncAll; onPostExecute then hands the dispatch itself to
     * SyncAllDispNCloseConfilictAsyncTaskClass. On 701 or 702 nothing is dispatched: the error
     * dialog opens with a Sales intent and DownloadOrderAsynTask pulls the order back.
     */
    private class SyncAllDispNCloseAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = "";
        ResStatus resStatus;
        String msg;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(SalesCustomer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Syncing... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            SyncSale();
            if (!(("701").equalsIgnoreCase(conflictIssueId))
                    && !(("702").equalsIgnoreCase(conflictIssueId))) {
                new CommonMethods(SalesCustomer.this).syncAll();
            } else {
                if (msgError == null) {
                    msgError = "Please try again.";
                }
                // msgError falls back to "Please try again." when SyncSale got no message text.
                Error = "Unable to Dispatch Sales Order\n" + msgError;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                mProgressDialog.dismiss();
                Intent intent = new Intent(SalesCustomer.this, Sales.class);
                if (!(("701").equalsIgnoreCase(conflictIssueId))
                        && !(("702").equalsIgnoreCase(conflictIssueId))) {
                    // LastSyncDateTime is recorded only on the path that ran syncAll.
                    insertLastSyncDateTime();
                    new SyncAllDispNCloseConfilictAsyncTaskClass()
                            .execute(new String[]{});
                } else {
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(Error,
                                    SalesCustomer.this, intent);
                    new DownloadOrderAsynTask().execute(new String[]{});

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies UserSettings.transDate into the UserSettings row whose SettingKey is
     * LastSyncDateTime; the value is whatever that static field holds at this point.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", UserSettings.transDate);
        DBAdapter.updateAllRow("UserSettings", cv,
                "SettingKey = '"
                        + "LastSyncDateTime" + "'");
    }

    /**
     * Second half of the full-sync path: rechecks that the order still has active lines, sends
     * salesOrderDispatch with one session renewal on 550, and reports Error or the server message
     * through showDialogAfterSyncResponse with a Sales intent. A successful dispatch starts
     * DownloadDispatchedSalesOrderAsynTask.
     */
    private class SyncAllDispNCloseConfilictAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        String msg;
        ResStatus resStatus;
        private String Error = "";
        int noOfLineItem = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(SalesCustomer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String query = "Select count(*) as noOfRecords From SalesOrderLineItems"
                    + " where SalesOrderGUID"
                    + " = " + sqlLiteral(_selSalesGuid) + " AND ActiveStatus ='1' ";
            noOfLineItem = cm.noOfRecord(query);
            if (noOfLineItem > 0) {
                JsonResponse jsonResponse = new WebService(SalesCustomer.this)
                        .salesOrderDispatch(_selSalesGuid, systemUserID);
                if (jsonResponse != null) {
                    resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                    if (resStatus.IsError.equalsIgnoreCase("true")) {
                        if (resStatus.Error.ErrCode
                                .equalsIgnoreCase("550")) {
                            boolean isRenew = new CommonMethods(
                                    SalesCustomer.this).RenewSession();
                            if (isRenew) {
                                jsonResponse = new WebService(SalesCustomer.this)
                                        .salesOrderDispatch(_selSalesGuid,
                                                systemUserID);
                                if (jsonResponse != null) {
                                    resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                                    if (resStatus.IsError.equalsIgnoreCase("true"))
                                        Error = resStatus.Error.ErrMsg;
                                    else
                                        msg = resStatus.Message.Text;
                                }
                            }
                        } else {
                            Error = resStatus.Error.ErrMsg;
                        }
                    } else {
                        msg = resStatus.Message.Text;
                    }
                }
            } else {
                // With no active lines no request is sent; resStatus stays null and only this
                // message is prepared.
                Error = "Unable to Dispatch\n"
                        + getResources()
                        .getString(
                                R.string.so_dispatch_close_without_lineitem);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                mProgressDialog.dismiss();
                Intent intent = new Intent(SalesCustomer.this, Sales.class);
                if (noOfLineItem <= 0) {
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(Error,
                                    SalesCustomer.this, intent);
                }
                if (resStatus.IsError.equalsIgnoreCase("true")) {
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(Error,
                                    SalesCustomer.this, intent);
                } else {
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(msg, SalesCustomer.this,
                                    intent);
                    new DownloadDispatchedSalesOrderAsynTask()
                            .execute(new String[]{});
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Direct dispatch path, used when the device sync prompt status is not "0": SyncSale, then,
     * unless the code is 701 or 702, salesOrderDispatch with one session renewal on 550. Code 300
     * hard-deletes the order locally, runs syncAll and reports a rollback message.
     */
    private class DispNCloseAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = "";
        ResStatus resStatus;
        String msg = null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(SalesCustomer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            SyncSale();
            if (!(("701").equalsIgnoreCase(conflictIssueId))
                    && !(("702").equalsIgnoreCase(conflictIssueId))) {

                JsonResponse jsonResponse = new WebService(SalesCustomer.this)
                        .salesOrderDispatch(_selSalesGuid, systemUserID);
                if (jsonResponse != null) {
                    resStatus = jsonResponse.ResponseCollection.Response
                            .get(0).ResStatus;
                    if (resStatus.IsError.equalsIgnoreCase("true")) {
                        if (resStatus.Error.ErrCode
                                .equalsIgnoreCase("550")) {
                            boolean isRenew = new CommonMethods(
                                    SalesCustomer.this).RenewSession();
                            if (isRenew) {
                                jsonResponse = new WebService(SalesCustomer.this)
                                        .salesOrderDispatch(_selSalesGuid,
                                                systemUserID);
                                if (jsonResponse != null) {
                                    resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                                    if (resStatus.IsError.equalsIgnoreCase("true"))
                                        Error = resStatus.Error.ErrMsg;
                                    else
                                        msg = resStatus.Message.Text;
                                }
                            }
                        } else if (resStatus.Error.ErrCode
                                .equalsIgnoreCase("300")) {
                            deletefromDeviceWhen300Case();
                            new CommonMethods(SalesCustomer.this).syncAll();
                            Error = resStatus.Error.ErrMsg
                                    + " Recent changes of this Sales order will be rolled back.";
                        } else {
                            Error = resStatus.Error.ErrMsg;
                        }
                    } else {
                        msg = resStatus.Message.Text;
                    }
                }
            } else {
                if (msgError == null)
                    msgError = "Please try again.";
                Error = "Unable to Dispatch Sales Order\n" + msgError;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                mProgressDialog.dismiss();
                Intent intent = new Intent(SalesCustomer.this, Sales.class);
                // A 701 or 702 from SyncSale shows the error with a Sales intent and redownloads
                // the order; the status check below still runs afterwards inside the same try.
                if ("701".equalsIgnoreCase(conflictIssueId)
                        || ("702").equalsIgnoreCase(conflictIssueId)) {
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(Error,
                                    SalesCustomer.this, intent);
                    new DownloadOrderAsynTask().execute(new String[]{});
                }
                // A successful dispatch shows the server message and then downloads the dispatched
                // order again.
                if ("true".equalsIgnoreCase(resStatus.IsError)) {
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(Error,
                                    SalesCustomer.this, intent);
                } else {
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(msg, SalesCustomer.this,
                                    intent);
                    new DownloadDispatchedSalesOrderAsynTask()
                            .execute(new String[]{});
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Refreshes the local copy of this order after a sync. A row with SyncStatus '2' is looked for
     * first and one with '1' only when none is found; an active row is downloaded with its related
     * entities, through a different CommonMethods call for each status, while an inactive row has
     * its related entities deleted and inventory item data downloaded with "2". It then starts
     * error-log syncing when connected.
     */
    private class DownloadOrderAsynTask extends
            android.os.AsyncTask<String, Void, String> {
        public String Error = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String str1 = "Select * From SalesOrder"
                    + " Where SyncStatus"
                    + " ='2' And "
                    + "SalesOrderGUID="
                    + sqlLiteral(_selSalesGuid);
            Cursor cursor = DBAdapter.query(str1, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor
                            .getString(
                                    cursor.getColumnIndex("ActiveStatus"))
                            .equalsIgnoreCase("1")) {
                        Error = cm
                                .downloadSalesOrderAndRelatedEntities(_selSalesGuid);
                    } else {
                        cm.deleteSalesOrderReletedEntities(_selSalesGuid);
                        cm.downloadInventoryItemData(_selSalesGuid, "2");
                    }
                }

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            } else {
                String str11 = "Select * From SalesOrder"
                        + " Where SyncStatus"
                        + " ='1' And "
                        + "SalesOrderGUID="
                        + sqlLiteral(_selSalesGuid);
                Cursor cursor1 = DBAdapter.query(str11, null);
                if (cursor1 != null && cursor1.getCount() > 0) {
                    for (int i = 0; i < cursor1.getCount(); i++) {

                        if (cursor1
                                .getString(
                                        cursor1.getColumnIndex("ActiveStatus"))
                                .equalsIgnoreCase("1")) {
                            Error = cm.downloadSalesOrderAndRelatedEntitiesForSynced(_selSalesGuid);
                        } else {
                            cm.deleteSalesOrderReletedEntities(_selSalesGuid);
                            cm.downloadInventoryItemData(_selSalesGuid, "2");
                        }
                    }
                }
                if (cursor1 != null && !cursor1.isClosed()) {
                    cursor1.close();
                }
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            boolean isOnline = new NetInfo(SalesCustomer.this)
                    .isConnected();
            if (isOnline) {
                SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
                        SalesCustomer.this);
                syncErrorLogAsyncTaskClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Downloads this order and its related entities every time it runs, then starts error-log
     * syncing when connected; the returned error is not shown.
     */
    private class DownloadDispatchedSalesOrderAsynTask extends
            android.os.AsyncTask<String, Void, String> {
        public String Error = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            Error = cm
                    .downloadSalesOrderAndRelatedEntities(_selSalesGuid);
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            try {
                boolean isOnline = new NetInfo(SalesCustomer.this)
                        .isConnected();
                if (isOnline) {
                    SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
                            SalesCustomer.this);
                    syncErrorLogAsyncTaskClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Date picker that refuses past dates: moving to a day before today shows a toast and puts the
     * picker back on today.
     */
    private class CustomDatePickerDialog extends DatePickerDialog {
        private Context mContext;

        @SuppressWarnings("deprecation")
        public CustomDatePickerDialog(Context context,
                                      OnDateSetListener callBack, int year, int monthOfYear,
                                      int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            this.mContext = context;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // curCal is created first and dynCal keeps its own later time of day after set(year,
            // month, day), so picking today yields a dynCal slightly after curCal and is accepted;
            // only earlier days fall before it.
            Calendar curCal = Calendar.getInstance(TimeZone.getDefault(),
                    Locale.US);
            Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(),
                    Locale.US);
            dynCal.set(year, month, day);
            if (dynCal.before(curCal)) {
                Toast.makeText(
                        mContext,
                        "Requested Delivery Date should be current or future date.",
                        Toast.LENGTH_SHORT).show();

                updateDate(curCal.get(Calendar.YEAR),
                        curCal.get(Calendar.MONTH),
                        curCal.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Last step of the save chain, started by DownloadPurchaseOrderAsynTask when BOIsSynced
     * returns true. It repeats the dependency upload and syncSales call of SyncSale but keeps
     * Error and ErrorCode in its own fields; here the line query has no ActiveStatus filter, and
     * message code 58 does not stop the status-log push.
     */
    private class SyncSalesAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = null, ErrorCode = null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(SalesCustomer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {

            Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID"
                    + " = " + sqlLiteral(_selSalesGuid));
            if (cur != null && cur.getCount() > 0) {

                for (int i = 0; i < cur.getCount(); i++) {
                    if (cur.getString(cur.getColumnIndex("ProductGUID")) != null &&
                            !cur.getString(cur.getColumnIndex("ProductGUID")).equalsIgnoreCase("")) {
                        if (cm.isProductSynced(cur.getString(cur.getColumnIndex("ProductGUID")))) {
                            cm.uploadProductBySyncStatus(systemUserID, cur.getString(cur.getColumnIndex("ProductGUID")));
                        }
                    }
                    if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null &&
                            cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {
                        if (cur.getString(cur.getColumnIndex("InventoryItemGUID")) != null
                                && !cur.getString(cur.getColumnIndex("InventoryItemGUID")).equalsIgnoreCase("")) {
                            ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
                            arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(cur.getString(cur
                                    .getColumnIndex("InventoryItemGUID")));
                            for (int i1 = 0; i1 < arrayListInventoryItems.size(); i1++) {
                                cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SalesCustomer.this,
                                        "systemUserID", "0"), null, arrayListInventoryItems.get(i1));

                                cm.downloadInvItemByGuid(arrayListInventoryItems.get(i1));
                            }
                        } else {
                            ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
                            arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid,
                                    cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
                            if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
                                for (int i1 = 0; i1 < arrayListInvetoryItem.get(0).size(); i1++) {
                                    ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
                                    arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i1));
                                    for (int i11 = 0; i11 < arrayListInventoryItems.size(); i11++) {
                                        cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SalesCustomer.this,
                                                "systemUserID", "0"), null, arrayListInventoryItems.get(i11));

                                        cm.downloadInvItemByGuid(arrayListInventoryItems.get(i11));
                                    }
                                }
                            }
                        }
                    }
                    cur.moveToNext();
                }
            }

            if (cur != null) {
                cur.close();
            }

            String custGuid = null;
            Cursor curso = DBAdapter.getAllRows(
                    "SalesOrder",
                    "SalesOrderGUID = "
                            + sqlLiteral(_selSalesGuid));
            if (curso != null && curso.getCount() > 0) {
                custGuid = curso
                        .getString(curso
                                .getColumnIndex("CustomerGUID"));
            }
            if (curso != null && !curso.isClosed()) {
                curso.close();
            }

            if (custGuid != null) {
                cm.uploadUnSyncedCustomer(custGuid);
            }

            JsonResponse jsonResponseSales = new WebService(SalesCustomer.this)
                    .syncSales(_selSalesGuid, PreferenceConnector.readString(SalesCustomer.this, "systemUserID", "0"));
            if (jsonResponseSales != null) {
                if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError
                        .equalsIgnoreCase("true")) {

                    if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode != null) {
                        if (jsonResponseSales.ResponseCollection.Response
                                .get(0).ResStatus.Error.ErrCode
                                .equalsIgnoreCase("550")) {
                            if (new NetInfo(SalesCustomer.this).isConnected()) {
                                boolean isRenew = cm.RenewSession();
                                if (isRenew) {
                                    jsonResponseSales = new WebService(SalesCustomer.this).syncSales(_selSalesGuid,
                                            PreferenceConnector.readString(SalesCustomer.this, "systemUserID", "0"));
                                }
                            }
                        } else if (jsonResponseSales.ResponseCollection.Response
                                .get(0).ResStatus.Error.ErrCode
                                .equalsIgnoreCase("300")) {
                            deletefromDeviceWhen300Case();
                            new CommonMethods(SalesCustomer.this).syncAll();
                            Error = jsonResponseSales.ResponseCollection.Response
                                    .get(0).ResStatus.Error.ErrMsg
                                    + " Recent changes of this Sales order will be rolled back.";
                        }
                    }
                }
                ResStatus responseStatus = jsonResponseSales.ResponseCollection.Response
                        .get(0).ResStatus;
                if (responseStatus.IsError.equalsIgnoreCase("false")) {
                    cm.updateSalesAfterSync(jsonResponseSales);
                    Error = responseStatus.Message.Text.toString();
                    ErrorCode = responseStatus.Message.Code.toString();
                    if (responseStatus.Message.Code != null
                            && !responseStatus.Message.Code.equalsIgnoreCase("204")
                            && !responseStatus.Message.Code.equalsIgnoreCase("701")
                            && !responseStatus.Message.Code.equalsIgnoreCase("702")) {
                        if (cm.isOrderstatusLogSynced(_selSalesGuid)) {
                            JsonResponse jsonResponseOrderStatus = new WebService(SalesCustomer.this)
                                    .syncOrderStatusLogByGUID(_selSalesGuid,
                                    PreferenceConnector.readString(SalesCustomer.this, "systemUserID", "0"));
                            if (jsonResponseOrderStatus != null
                                    && jsonResponseOrderStatus.ResponseCollection.Response
                                    .get(0).ResStatus.IsError
                                    .equalsIgnoreCase("false")) {
                                orderstatuslog orderStatusResponse = jsonResponseOrderStatus.ResponseCollection.Response
                                        .get(0).ResData.orderstatuslog;
                                if (orderStatusResponse != null) {
                                    ArrayList<statuslogs> statusLogsCollectionResponse = orderStatusResponse.statuslogs;
                                    for (int i = 0; i < statusLogsCollectionResponse
                                            .size(); i++) {
                                        ContentValues cv = new ContentValues();
                                        cv.put("SyncStatus",
                                                "1");
                                        DBAdapter
                                                .updateAllRow(
                                                        "OrderStatusLog",
                                                        cv,
                                                        "OrderStatusLogGUID = "
                                                                + sqlLiteral(statusLogsCollectionResponse
                                                                .get(i).oslguid));
                                    }
                                }
                            }
                        }
                    }
                } else {

                    Error = responseStatus.Error.ErrMsg;
                    ErrorCode = responseStatus.Error.ErrCode;
                }
            }
            return true;
        }

        /**
         * Codes 702, 58 and 300 show the message with a Sales intent; other messages use the
         * overload without an intent, and no message at all shows "Sync failed !!!".
         * DownloadOrderAsynTask runs in every case.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            mProgressDialog.dismiss();
            if (Error != null) {
                if (ErrorCode != null
                        && (ErrorCode.equalsIgnoreCase("702")
                        || ErrorCode.equalsIgnoreCase("58")
                        || ErrorCode.equalsIgnoreCase("300"))) {
                    Intent intent = new Intent(SalesCustomer.this, Sales.class);
                    new CommonMethods(SalesCustomer.this)
                            .showDialogAfterSyncResponse(Error,
                                    SalesCustomer.this, intent);
                } else {
                    cm.showDialogAfterSyncResponse(Error, SalesCustomer.this);
                }
            } else {
                cm.showDialogAfterSyncResponse("Sync failed !!!",
                        SalesCustomer.this);
            }
            new DownloadOrderAsynTask().execute(new String[]{});
        }
    }

    /**
     * Second step of the save chain: refreshes each business order in
     * arrayListInventoryItemsBOGuid. Rows with SyncStatus '2' are downloaded with their vendor
     * when active, or have their line items, user-trans rows and vendor contact map deleted when
     * inactive; rows with SyncStatus '1' are downloaded by GUID together with their inventory item
     * data.
     */
    private class DownloadPurchaseOrderAsynTask extends
            android.os.AsyncTask<String, Void, String> {
        public String Error = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < arrayListInventoryItemsBOGuid.size(); i++) {
                String str = "Select * From BusinessOrder"
                        + " Where SyncStatus"
                        + " ='2' And "
                        + "BusinessOrderGUID="
                        + sqlLiteral(arrayListInventoryItemsBOGuid.get(i));
                Cursor cursor = DBAdapter.query(str, null);
                if (cursor != null && cursor.getCount() > 0) {

                    for (int m = 0; m < cursor.getCount(); m++) {
                        if (cursor
                                .getString(
                                        cursor.getColumnIndex("ActiveStatus"))
                                .equalsIgnoreCase("1")) {
                            Error = cm
                                    .downloadOrderAndRelatedEntitiesForSalesOrder(
                                            arrayListInventoryItemsBOGuid
                                                    .get(i),
                                            cursor.getString(cursor
                                                    .getColumnIndex("VendorGUID")));
                        } else {
                            RowData rowDataOrder = new RowData();
                            rowDataOrder = cm
                                    .getAllValuesFromBusinessOrderTable(arrayListInventoryItemsBOGuid
                                            .get(i));
                            ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<ArrayList<String>>();
                            arrayListAllValues = cm
                                    .getOrderLineItemGUID(arrayListInventoryItemsBOGuid
                                            .get(i));
                            ArrayList<String> arrayListLineItemGUID = arrayListAllValues
                                    .get(0);
                            ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues
                                    .get(1);
                            if (arrayListLineItemGUID != null
                                    && arrayListLineItemGUID.size() > 0) {
                                for (int i1 = 0; i1 < arrayListLineItemGUID.size(); i1++) {
                                    DBAdapter
                                            .deleteRow(
                                                    "BusinessOrderLineItems",
                                                    "BusinessOrderLineItemGUID"
                                                            + "= "
                                                            + sqlLiteral(arrayListLineItemGUID
                                                            .get(i1)));
                                }
                            }
                            if (arrayListLineItemTransGUID != null
                                    && arrayListLineItemTransGUID.size() > 0) {
                                for (int i1 = 0; i1 < arrayListLineItemTransGUID
                                        .size(); i1++) {
                                    DBAdapter
                                            .deleteRow(
                                                    "BusinessOrderLineItemUserTrans",
                                                    "BusinessOrderLineItemUserTransGUID"
                                                            + "= "
                                                            + sqlLiteral(arrayListLineItemTransGUID
                                                            .get(i1)));
                                }
                            }
                            // getmR1C21 supplies the vendor GUID whose contact map rows are
                            // deleted; a null or blank value skips that delete.
                            if (rowDataOrder.getmR1C21() != null
                                    && !rowDataOrder.getmR1C21().equalsIgnoreCase(
                                    "")) {
                                DBAdapter.deleteRow(
                                        "BusinessOrderVendorContactMap",
                                        "VendorGUID"
                                                + "= "
                                                + sqlLiteral(rowDataOrder.getmR1C21()));
                            }
                        }

                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                } else {
                    if (cursor != null)
                        cursor.close();
                    String str1 = "Select * From BusinessOrder"
                            + " Where SyncStatus"
                            + " ='1' And "
                            + "BusinessOrderGUID"
                            + "=" + sqlLiteral(arrayListInventoryItemsBOGuid.get(i));
                    Cursor cursor1 = DBAdapter.query(str1, null);
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        cm.downloadOrderByGUID(arrayListInventoryItemsBOGuid
                                .get(i));
                        cm.downloadInventoryItemData(
                                arrayListInventoryItemsBOGuid.get(i), "1");

                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }
                }

            }

            return Error;
        }

        /**
         * Dismisses the dialog opened by UploadPurchareOrderAsyncTaskClass, since this class has
         * no dialog field of its own. The order sync runs only when BOIsSynced returns true for
         * the collected list; otherwise a retry toast ends the chain.
         */
        @Override
        protected void onPostExecute(String Error) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            boolean result = cm
                    .BOIsSynced(arrayListInventoryItemsBOGuid);
            if (result) {
                new SyncSalesAsyncTaskClass().execute(new String[]{});
            } else {
                Toast.makeText(SalesCustomer.this, "Synced failed try again",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First step of the save chain: for each active line sold from inventory, finds its inventory
     * items directly or through the map table, collects their business order GUIDs in the shared
     * list, and uploads each collected order for which isBusinessOrderSynced returns true.
     * onPostExecute does not look at the returned error and always starts
     * DownloadPurchaseOrderAsynTask.
     */
    private class UploadPurchareOrderAsyncTaskClass extends
            android.os.AsyncTask<String, Void, String> {
        private String Error = null, ErrorCode = null;
        /**
         * Shadows the activity's systemUserID; doInBackground reloads it from preferences with
         * null as default.
         */
        String systemUserID = "";
        private ArrayList<String> arrayListError = null;

        @Override
        protected void onPreExecute() {
            // Uses the activity's mProgressDialog field, which DownloadPurchaseOrderAsynTask
            // dismisses later.
            mProgressDialog = new ProgressDialog(SalesCustomer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            systemUserID = PreferenceConnector.readString(SalesCustomer.this, "systemUserID", null);
            // Cleared first so GUIDs from an earlier save do not carry over into this chain.
            arrayListInventoryItemsBOGuid.clear();
            Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
                    "SalesOrderGUID = " + sqlLiteral(_selSalesGuid) + " AND ActiveStatus='1'");
            if (cur != null && cur.getCount() > 0) {

                for (int i = 0; i < cur.getCount(); i++) {
                    if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null &&
                            cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {
                        if (cur.getString(cur.getColumnIndex("InventoryItemGUID")) != null &&
                                !cur.getString(cur.getColumnIndex("InventoryItemGUID")).equalsIgnoreCase("")) {
                            ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
                            arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(cur.getString(cur
                                    .getColumnIndex("InventoryItemGUID")));
                            for (int i1 = 0; i1 < arrayListInventoryItems.size(); i1++) {
                                arrayListInventoryItemsBOGuid.addAll(cm
                                        .getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInventoryItems.get(i1)));

                                // The HashSet pass removes duplicate GUIDs after each addition,
                                // and the list then follows the HashSet's iteration order.
                                HashSet<String> hs = new HashSet<String>();
                                hs.addAll(arrayListInventoryItemsBOGuid);
                                arrayListInventoryItemsBOGuid.clear();
                                arrayListInventoryItemsBOGuid.addAll(hs);

                                // This loop walks the whole collected list after each addition, so
                                // an order already in the list is checked again on later passes.
                                for (int i11 = 0; i11 < arrayListInventoryItemsBOGuid.size(); i11++) {
                                    boolean isSynced = cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(i11));
                                    if (isSynced) {
                                        arrayListError = cm.uploadBussinessOrderByBussinessGUID(
                                                arrayListInventoryItemsBOGuid.get(i11), systemUserID);
                                        // Only the message and code of the last failing upload are
                                        // kept.
                                        if (arrayListError != null && arrayListError.size() > 0) {
                                            Error = arrayListError.get(0);
                                            ErrorCode = arrayListError.get(1);
                                        }
                                    }

                                }
                            }
                        } else {
                            ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
                            arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid,
                                    cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
                            if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
                                for (int i1 = 0; i1 < arrayListInvetoryItem.get(0).size(); i1++) {
                                    ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
                                    arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i1));
                                    for (int i11 = 0; i11 < arrayListInventoryItems.size(); i11++) {
                                        arrayListInventoryItemsBOGuid.addAll(cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInventoryItems.get(i11)));

                                        HashSet<String> hs = new HashSet<String>();
                                        hs.addAll(arrayListInventoryItemsBOGuid);
                                        arrayListInventoryItemsBOGuid.clear();
                                        arrayListInventoryItemsBOGuid.addAll(hs);

                                        for (int i111 = 0; i111 < arrayListInventoryItemsBOGuid.size(); i111++) {
                                            boolean isSynced = cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(i111));
                                            if (isSynced) {
                                                arrayListError = cm.uploadBussinessOrderByBussinessGUID(
                                                        arrayListInventoryItemsBOGuid.get(i111), systemUserID);
                                                if (arrayListError != null && arrayListError.size() > 0) {
                                                    Error = arrayListError.get(0);
                                                    ErrorCode = arrayListError.get(1);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                    cur.moveToNext();
                }
            }

            if (cur != null) {
                cur.close();
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            DownloadPurchaseOrderAsynTask downloadPurchaseOrderAsyncTaskClass = new DownloadPurchaseOrderAsynTask();
            downloadPurchaseOrderAsyncTaskClass.execute(new String[]{});
        }
    }

    /**
     * Deletes the order on the server and, when the server reports no error, soft-deletes it
     * locally with deletefromDevice from the worker thread.
     */
    private class DeleteSalesFromServerAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private JsonResponse jsonResponse = null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(SalesCustomer.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Deleting... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            // The session is renewed before the first delete request is sent.
            boolean isRenew = new CommonMethods(SalesCustomer.this)
                    .RenewSession();
            // On a 550 the session is renewed once more and the delete sent again.
            jsonResponse = CommonMethods.sendRenewing(() -> new WebService(SalesCustomer.this)
                    .deleteEntitiesFromServer("SalesOrder", "Delete",
                            PreferenceConnector.readString(SalesCustomer.this, "systemUserID",
                                    "0"), _selSalesGuid));
            if (jsonResponse != null) {
                if (jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError
                        .equalsIgnoreCase("false")) {
                    deletefromDevice();
                }
            }
            return true;
        }

        /**
         * Toasts the server message or error. An error containing "cannot be deleted" or with code
         * 333 redownloads the order. The screen returns to Sales only when a response arrived;
         * with none, the dialog closes and the screen stays open.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            mProgressDialog.dismiss();
            if (jsonResponse != null) {
                ResStatus resStatus = jsonResponse.ResponseCollection.Response
                        .get(0).ResStatus;
                if (resStatus.IsError.equalsIgnoreCase("false")) {
                    if (resStatus.Message.Text.toString() != null)
                        Toast.makeText(SalesCustomer.this,
                                resStatus.Message.Text.toString(),
                                Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(SalesCustomer.this,
                                "Sales order line items successfully deleted.",
                                Toast.LENGTH_LONG).show();
                } else {
                    if (resStatus.Error.ErrMsg != null) {
                        Toast.makeText(SalesCustomer.this,
                                resStatus.Error.ErrMsg, Toast.LENGTH_LONG)
                                .show();
                        if (resStatus.Error.ErrMsg
                                .contains("cannot be deleted")
                                || "333"
                                .equalsIgnoreCase(resStatus.Error.ErrCode)) {
                            new DownloadDispatchedSalesOrderAsynTask()
                                    .execute(new String[]{});
                        }

                    } else
                        Toast.makeText(SalesCustomer.this, "Sync Failed ",
                                Toast.LENGTH_LONG).show();
                }
                startActivity(new Intent(SalesCustomer.this, Sales.class));
                finish();
            }
        }

    }

    /**
     * Hard delete used when syncSales or dispatch returns 300: unlike deletefromDevice it removes
     * rows instead of deactivating them and leaves inventory quantities alone. It covers every
     * line of the order, whatever its ActiveStatus, deleting the user-trans row and matching
     * active map rows, and then the lines and the order.
     */
    private void deletefromDeviceWhen300Case() {
        String lineTransGUID = "";
        String invitemGUID = "";
        String _selSalesItemGuid = "";
        Cursor cur = DBAdapter.getAllRows(
                "SalesOrderLineItems",
                "SalesOrderGUID = "
                        + sqlLiteral(_selSalesGuid));
        if (cur != null && cur.getCount() > 0) {

            for (int i = 0; i < cur.getCount(); i++) {
                lineTransGUID = cur
                        .getString(cur
                                .getColumnIndex("SalesOrderLineItemUserTransGUID"));
                invitemGUID = cur
                        .getString(cur
                                .getColumnIndex("InventoryItemGUID"));
                _selSalesItemGuid = cur
                        .getString(cur
                                .getColumnIndex("SalesOrderLineItemGUID"));
                DBAdapter.deleteRow("SalesOrderLineItemUserTrans",
                        "SalesOrderLineItemUserTransGUID = "
                                + sqlLiteral(lineTransGUID));

                DBAdapter.deleteRow(
                        "SalesOrderLineItemInvItemMap",
                        "SalesOrderLineItemInvItemMapGUID="
                                + sqlLiteral(invitemGUID) + " AND "
                                + "SalesOrderGUID"
                                + "=" + sqlLiteral(_selSalesGuid) + " AND "
                                + "SalesOrderLineItemGUID"
                                + "= " + sqlLiteral(_selSalesItemGuid) + " AND "
                                + "ActiveStatus = '1'");
                cur.moveToNext();
            }
        }
        if (cur != null) {
            cur.close();
        }
        DBAdapter.deleteRow(
                "SalesOrderLineItems",
                "SalesOrderGUID = "
                        + sqlLiteral(_selSalesGuid));
        DBAdapter.deleteRow(
                "SalesOrder",
                "SalesOrderGUID = "
                        + sqlLiteral(_selSalesGuid));
    }

    /**
     * Shows or hides the help item; does nothing until onCreateOptionsMenu has stored the menu.
     */
    private void isMenuSalesCustomerHelpEnable(boolean enable) {
        if (menu != null) {
            MenuItem item_add = menu.findItem(R.id.action_help);
            if (item_add != null)
                item_add.setVisible(enable);
        }
    }

    /**
     * Keeps the menu for later visibility changes and shows the help item at once.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.help_menu, menu);
        isMenuSalesCustomerHelpEnable(true);
        return true;
    }

    /**
     * Home leads to backClick, the same path as the toolbar arrow and the back key; help opens
     * HelpDetails; any other item goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean eventHandled = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                backClick();
                break;
            case R.id.action_help:
                menuHelpSalesCustomer();
                break;
            default:
                eventHandled = super.onOptionsItemSelected(item);
        }
        return eventHandled;
    }

    /**
     * Opens help at the "AddEditSalesOrder" section.
     */
    private void menuHelpSalesCustomer() {
        Intent myIntent = new Intent(this, HelpDetails.class);
        myIntent.putExtra("SectionName", "AddEditSalesOrder");
        startActivity(myIntent);
    }

    /**
     * DialogClickListener callback: a yes answer performs a click on Dispatch & Close, whose
     * handler rereads the mode before running its checks again.
     */
    @Override
    public void onYesClick() {
        btn_dis_close.performClick();
    }

    /**
     * A no answer needs no action.
     */
    @Override
    public void onNoClick() {

    }
}
