/*
 * Builds and saves a sales order on one screen. The lines are kept in arrayListLineItems, a
 * RowData list shared by the add paths, the adapter, the totals and the save. Every way of adding
 * a product ends in addLine, which checks the product and its stock and then either merges into an
 * existing line or puts a new line at the top. calculateTotals recomputes the totals from the
 * lines and the five rate fields after each change. AsyncTaskSaveClass saves locally, uploads in
 * online mode, then writes the receipt. newSalesOrderGuid, set on the first save, unlocks receipts
 * and payments and makes later saves update instead of insert.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.adapter.QuickSaleAdapter;
import com.cyreto.adapter.SpinnerAdapter;
import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.database.QuickSaleSuggestionProvider;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.orderstatuslog;
import com.cyreto.webservices.statuslogs;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.twotechnologies.n5library.N5Information;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Quick Sales: a whole sales order on one screen, the sales twin of QuickPurchaseActivity.
 *
 * Products come in by search, by scan, or from the product and stock lists (results 7, 19 and
 * 20); QuickSaleAdapter edits their quantity, price and discount and reports each change back
 * through OnDataChangeListener. Save writes the SalesOrder with its status log, lines, user-trans
 * rows and the stock they take (FIFO or LIFO over the stock entries), uploads it in online mode
 * and writes the PDF receipt Salesorder&lt;OrderNumber&gt;.pdf. The toolbar spinner leads to the
 * open and closed orders, the customers and the saved and server receipts; Payments opens
 * PaymentDetails for the saved order.
 */
public class QuickSaleActivity extends AppCompatActivity implements View.OnClickListener, QuickSaleAdapter.OnDataChangeListener {

    private static final String TAG = "QuickSaleActivity";

    /**
     * Request code for the camera barcode scanner. onActivityResult treats the scanner's data
     * string as an exact product number or name.
     */
    private final int REQUEST_CODE = 1;

    private final int REQUEST_CODE_CUSTOMER = 2;

    /**
     * onActivityResult has no branch for codes 4, 5 or 6. Returning from those screens only
     * refreshes the list and the totals.
     */
    private final int REQUEST_CODE_CLOSE_ORDERS = 4;

    private final int REQUEST_CODE_RECEIPTS = 5;

    private final int REQUEST_CODE_RECEIPT_SAVED = 6;

    private final int REQUEST_CODE_PRODUCT = 7;

    /**
     * Codes 19 and 20 both come back from InventoryOnHandList. With 19 the line sells from the
     * picked stock entry and takes that entry's location. With 20 it sells the product from the
     * pooled stock of the current location.
     */
    private final int REQUEST_CODE_STOCK_ENTRY = 19;

    private final int REQUEST_CODE_AVAILABLE_STOCK = 20;

    private static final String ZERO_GUID = "00000000-0000-0000-0000-000000000000";

    /**
     * In FontFactory.getFont(name, size, style), style 1 is bold and 0 is normal.
     */
    private static Font catFont = FontFactory.getFont("Calibri", 11.0F, 1);
    /**
     * Used for body text. catFont is used for headings and the Total Payable label.
     */
    private static Font catFontNormal = FontFactory.getFont("Calibri", 10.0F, 0);

    private Context ctx = null;

    private CommonMethods commonMethods = null;

    /**
     * "1" is treated as online mode throughout. Only then does a save upload the order, and only
     * then do Generate Receipt and Send Email proceed. The value is read from DBAdapter.getMode in
     * onCreate.
     */
    private String mode = "0";

    /**
     * Built once in onCreate from the user, organization and business unit, so each account's
     * receipts go to a separate folder.
     */
    private String systemUserID, invoicePath;

    /**
     * Null until the sale is saved for the first time.
     */
    private String newSalesOrderGuid = null;

    /**
     * Null until a customer is picked or a saved order is loaded. saveNewSales writes it as it
     * stands, and syncAllEntites uploads a customer only when it is non-null.
     */
    private String customerGuid = null;

    /**
     * The location (InventoryGUID) that stock is counted at and taken from. It starts as the
     * user's default location and is replaced by a loaded order's location or by a picked stock
     * entry's location. It is written to the order only when the order is first inserted.
     */
    private String locationGuid = "";

    /**
     * The order number shown in the tab and used in the receipt file name. It is set when an order
     * is loaded and refreshed by updateSalesTable after each save.
     */
    private String OrderValue = "";

    /**
     * Set from the save button that was tapped. onPostExecute reads it to decide whether the
     * result dialog opens a fresh QuickSaleActivity.
     */
    private boolean isSaveNewBtnClick = false;

    /**
     * The lines, newest first. RowData slots used here: m_ID product GUID, C1 quantity, C2 unit
     * sale price, C3 discount %, C4 line total, C5 name, C7 unit, C8 purchase price, C9 discount
     * amount, C10 "1" when the line takes stock, C11 quantity as last saved, C12 line GUID once
     * saved, C14 quantity available to the line, IntItemGuid picked stock entry.
     */
    private ArrayList<RowData> arrayListLineItems;

    private QuickSaleAdapter quickSaleAdapter;

    Toolbar toolbar;
    Spinner spinner;
    ArrayList<String> listSpinerItem;

    private RecyclerView recyclerView_quick_sale;
    private SearchView searchView;
    private ImageView im_scanner;
    private TextView tab_info, et_customer_qs;
    private TextView tv_subtotal_value, tv_tax_value, tv_total_value;
    private EditText et_overall_disc_per, et_sales_tax_per, et_service_tax_per, et_other_tax_per, et_shipping_charge_amt;
    private TextView tv_save_quicksale, tv_save_new_quicksale, tv_receipt_quicksale, tv_payment_quicksale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_sale);

        ctx = this;
        commonMethods = new CommonMethods(ctx);
        systemUserID = PreferenceConnector.readString(ctx, "systemUserID", null);
        mode = DBAdapter.getMode();
        invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + DBAdapter.getORGGUID() + "/" + DBAdapter.getBUGUID() + "/" + CommonMethods.invoiceFolder + "/";
        arrayListLineItems = new ArrayList<RowData>();

        toolbar = (Toolbar) findViewById(R.id.quick_sale_toolbar);
        setSupportActionBar(toolbar);
        initToolbar();
        initRegisterIds();
        onClickListners();

        // The setting holds discount, sales tax, service tax and other tax, comma-separated.
        String[] arrayTaxPercentes = commonMethods.getPurchaseOrderTaxesFromSettingTable("SalesOrderDiscountAndTaxRates").split(",");
        // With fewer than four values, all four fields keep their layout defaults. Values after
        // the fourth are ignored.
        if (arrayTaxPercentes.length > 3) {
            et_overall_disc_per.setText(arrayTaxPercentes[0]);
            et_sales_tax_per.setText(arrayTaxPercentes[1]);
            et_service_tax_per.setText(arrayTaxPercentes[2]);
            et_other_tax_per.setText(arrayTaxPercentes[3]);
        }

        ArrayList<String> arrayListDefaultLocation = commonMethods.getDefaultLocationFromUsersettingTable();
        // Only the first entry is used. With no default location, locationGuid stays the empty
        // string.
        if (arrayListDefaultLocation != null && arrayListDefaultLocation.size() > 0) {
            locationGuid = arrayListDefaultLocation.get(0);
        }

        // Sales ("Quick Sales"), PaymentDetails and the receipt screens reopen a saved order.
        if (getIntent().getBooleanExtra("sales_listing", false) && getIntent().hasExtra("salesOrderGuid")) {
            newSalesOrderGuid = getIntent().getStringExtra("salesOrderGuid");
            // The order is loaded before the adapter is built below, so the adapter starts with
            // the saved lines and their rates already in the fields.
            loadSalesOrder(newSalesOrderGuid);
        }

        // The adapter edits the same list object that the add paths, the totals and the save read.
        // The list must therefore never be replaced; loadSalesOrder clears and refills it instead.
        quickSaleAdapter = new QuickSaleAdapter(this, this, R.layout.quick_sale_list_item, arrayListLineItems);
        quickSaleAdapter.setOnDataChangeListener(this);
        recyclerView_quick_sale.setAdapter(quickSaleAdapter);

        // A stock entry picked in InventoryOnHandList comes in as an extra.
        if (getIntent().hasExtra("_selInvItmGUID")) {
            // Passing true sells from this exact entry and moves the sale to that entry's
            // location. The returned message is not shown on this path.
            addStockEntry(getIntent().getStringExtra("_selInvItmGUID"), true);
        }
        // Run last so the shown totals include the loaded lines and any added stock entry.
        setTotals();
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        // The title is hidden so the spinner added below takes its place in the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        listSpinerItem = new ArrayList<>();
        String listItem[] = getResources().getStringArray(R.array.quick_sale_spinner_item);
        for (int i = 0; i < listItem.length; i++)
            listSpinerItem.add(listItem[i]);

        // Inflated with attachToRoot false, then added with MATCH_PARENT params so the spinner
        // fills the space the hidden title leaves.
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

    private void initRegisterIds() {
        tab_info = (TextView) findViewById(R.id.tab_info_qs);
        et_customer_qs = (TextView) findViewById(R.id.et_customer_qs);
        searchView = (SearchView) findViewById(R.id.searchview_qs);
        im_scanner = (ImageView) findViewById(R.id.im_scanner_qs);
        recyclerView_quick_sale = (RecyclerView) findViewById(R.id.recycleview_quick_sale_qs);
        tv_subtotal_value = (TextView) findViewById(R.id.tv_subtotal_value_qs);
        tv_tax_value = (TextView) findViewById(R.id.tv_tax_value_qs);
        tv_total_value = (TextView) findViewById(R.id.tv_total_value_qs);
        et_overall_disc_per = (EditText) findViewById(R.id.et_overall_disc_per_qs);
        et_sales_tax_per = (EditText) findViewById(R.id.et_sales_tax_per_qs);
        et_service_tax_per = (EditText) findViewById(R.id.et_service_tax_per_qs);
        et_other_tax_per = (EditText) findViewById(R.id.et_other_tax_per_qs);
        et_shipping_charge_amt = (EditText) findViewById(R.id.et_shipping_charge_amt_qs);
        tv_save_quicksale = (TextView) findViewById(R.id.tv_save_quicksale_qs);
        tv_save_new_quicksale = (TextView) findViewById(R.id.tv_save_new_quicksale_qs);
        tv_receipt_quicksale = (TextView) findViewById(R.id.tv_receipt_quicksale_qs);
        tv_payment_quicksale = (TextView) findViewById(R.id.tv_payment_quicksale_qs);

        // A RecyclerView lays out no rows until it has a layout manager; a vertical linear list is
        // used here.
        recyclerView_quick_sale.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onClickListners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_click();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is this screen, so the first selection callback does nothing. The
                // request codes must match those checked in onActivityResult.
                switch (position) {
                    // Open orders goes through a confirmation because that path finishes this
                    // screen and drops unsaved lines. The other entries start their screen for a
                    // result and keep this one underneath.
                    case 1:
                        QuickSaleDialog();
                        break;
                    case 2:
                        Intent in = new Intent(QuickSaleActivity.this, ClosedSales.class);
                        in.putExtra("quicksale", "quicksale");
                        startActivityForResult(in, REQUEST_CODE_CLOSE_ORDERS);
                        break;
                    case 3:
                        Intent in1 = new Intent(QuickSaleActivity.this, Customer.class);
                        in1.putExtra("quicksale", "quicksale");
                        startActivityForResult(in1, REQUEST_CODE_CUSTOMER);
                        break;
                    case 4:
                        Intent in2 = new Intent(QuickSaleActivity.this, InvoiceActivity.class);
                        in2.putExtra("issavedinvoice", true);
                        in2.putExtra("quicksale", "quicksale");
                        startActivityForResult(in2, REQUEST_CODE_RECEIPT_SAVED);
                        break;
                    case 5:
                        Intent in3 = new Intent(QuickSaleActivity.this, ReceiptsListingSO.class);
                        in3.putExtra("QuickSale", "QuickSale");
                        // This may still be null when nothing has been saved yet.
                        in3.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                        startActivityForResult(in3, REQUEST_CODE_RECEIPTS);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(QuickSaleActivity.this,
                        QuickSaleSuggestionProvider.AUTHORITY, QuickSaleSuggestionProvider.MODE);
                // The submitted text is stored as a recent query for QuickSaleSuggestionProvider
                // before the search runs.
                suggestions.saveRecentQuery(query, null);
                searchProduct(query);
                // Clearing with submit set to false empties the box for the next scan or search
                // without firing another submit.
                searchView.setQuery("", false);
                // Returning true marks the submit as handled, so SearchView does not start its own
                // search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone searches nothing; only a submit does.
                return false;
            }
        });

        // One watcher serves all five rate fields. Any edit, including the setText calls in
        // onCreate and loadSalesOrder that run after it is attached, recomputes the shown totals.
        TextWatcher taxWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTotals();
            }
        };
        et_overall_disc_per.addTextChangedListener(taxWatcher);
        et_sales_tax_per.addTextChangedListener(taxWatcher);
        et_service_tax_per.addTextChangedListener(taxWatcher);
        et_other_tax_per.addTextChangedListener(taxWatcher);
        et_shipping_charge_amt.addTextChangedListener(taxWatcher);

        et_customer_qs.setOnClickListener(this);
        im_scanner.setOnClickListener(this);
        tv_save_quicksale.setOnClickListener(this);
        tv_save_new_quicksale.setOnClickListener(this);
        tv_receipt_quicksale.setOnClickListener(this);
        tv_payment_quicksale.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar spinner returns to its first entry every time the screen resumes.
        spinner.setSelection(0);
    }

    /**
     * A confirmation before moving to the open orders. Cancel puts the spinner back on its first
     * entry.
     */
    public void QuickSaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View layout = LayoutInflater.from(ctx).inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("Moving to open orders page you will lose all unsaved data ");
        builder.setView(layout);
        // Not cancelable, so Back and outside taps cannot dismiss it. Only Proceed or Cancel
        // closes it, and Cancel is the path that resets the spinner.
        builder.setCancelable(false)
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(QuickSaleActivity.this, Sales.class);
                        intent.putExtra("quicksale", "quicksale");
                        startActivity(intent);
                        // finish() drops this screen and its unsaved lines, which the dialog warns
                        // of.
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        spinner.setSelection(0);
                    }
                });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if that compares by identity against a registered view, so a
        // tap runs only its own branch.
        if (v == et_customer_qs) {
            Intent in = new Intent(QuickSaleActivity.this, Customer.class);
            in.putExtra("quicksale", "quicksale");
            startActivityForResult(in, REQUEST_CODE_CUSTOMER);
        }
        if (v == im_scanner) {
            // On an N5 dock the dock's scan button is used; elsewhere the camera scanner opens.
            try {
                if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                    Toast.makeText(ctx, "Please press dock scan button.", Toast.LENGTH_LONG).show();
                } else {
                    startActivityForResult(new Intent(ctx, BarcodeScanner.class), REQUEST_CODE);
                }
            } catch (Exception e) {
                startActivityForResult(new Intent(ctx, BarcodeScanner.class), REQUEST_CODE);
            }
        }
        if (v == tv_save_quicksale || v == tv_save_new_quicksale) {
            App.getInstance().trackEvent("QuickSale Save Event", "User clicked on Save Button", "Save");
            // Validation runs on the UI thread, and the task starts only for a sale that passes
            // it.
            if (checkValidation()) {
                isSaveNewBtnClick = v == tv_save_new_quicksale;
                // Each valid tap starts a new task. The non-cancelable progress dialog shown in
                // onPreExecute covers the screen while it runs.
                new AsyncTaskSaveClass().execute();
            }
        }
        if (v == tv_receipt_quicksale) {
            // Every receipt path queries by newSalesOrderGuid, so receipts need an order that has
            // been saved at least once.
            if (newSalesOrderGuid == null) {
                Toast.makeText(ctx, getResources().getString(R.string.so_receipt_click_without_posave), Toast.LENGTH_LONG).show();
            } else {
                showDialogToOpenMailFeature("Would you like to?");
            }
        }
        if (v == tv_payment_quicksale) {
            if (newSalesOrderGuid == null) {
                Toast.makeText(ctx, getResources().getString(R.string.so_receipt_click_without_posave), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(QuickSaleActivity.this, PaymentDetails.class);
                intent.putExtra("PaymentDetails", "PaymentDetails");
                intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                // The due amount comes from the database, not the screen, so unsaved edits are not
                // counted. For example, a saved payable of 94.50 with 40 paid sends 54.5 as a
                // float.
                intent.putExtra("dueAmt", Float.parseFloat(getDueAmount()));
                startActivity(intent);
                // This screen finishes, so leaving PaymentDetails does not return to this
                // instance.
                finish();
            }
        }
    }

    /**
     * Generate Receipt and Send Email use the server's templates, so they need online mode and a
     * connection; View Receipt writes and shows the PDF on the device.
     */
    public void showDialogToOpenMailFeature(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuickSaleActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setText("GOIS");
        message.setText(msg);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(true)
                .setPositiveButton("Generate Receipt", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openOnlineReceipt(PreviewPDF.class);
                    }
                }).setNeutralButton("Send Email", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openOnlineReceipt(SendEmail.class);
                    }
                }).setNegativeButton("View Receipt", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new FileGenerationAsynctask().execute();
                    }
                });
        alertDialogBuilder.create().show();
    }

    private void openOnlineReceipt(Class<?> target) {
        // Both checks are needed. Offline mode, or online mode without a connection, shows the
        // offline message instead.
        if (mode.equalsIgnoreCase("1") && new NetInfo(ctx).isConnected()) {
            Intent intent = new Intent(QuickSaleActivity.this, target);
            // If the target screen is already in the stack, CLEAR_TOP brings it forward and
            // removes the screens above it rather than stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("QuickSale", "QuickSale");
            intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
            startActivity(intent);
        } else {
            Toast.makeText(ctx, getResources().getString(R.string.so_dispatch_close_offline), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A backed-out child screen changes nothing.
        if (resultCode == RESULT_CANCELED || intent == null) {
            return;
        }
        String Error = null;
        // The scanned text is looked up like an exact search. Unlike searchProduct, a miss only
        // shows a toast and never opens a list.
        if (requestCode == REQUEST_CODE) {
            Error = isProductAvilable(intent.getDataString());
        } else if (requestCode == REQUEST_CODE_CUSTOMER) {
            // A missing data string or one equal to "Select" keeps the current customer.
            if (intent.getDataString() != null && !intent.getDataString().equals("Select")) {
                customerGuid = intent.getDataString();
                et_customer_qs.setText(getCustomerName(customerGuid));
            }
        } else if (requestCode == REQUEST_CODE_PRODUCT) {
            Error = addLine(intent.getStringExtra("_selProductGUID"), null);
        } else if (requestCode == REQUEST_CODE_STOCK_ENTRY || requestCode == REQUEST_CODE_AVAILABLE_STOCK) {
            // InventoryOnHandList answers 19 for a stock entry and 20 for the product's available
            // stock; services and non-stock products come back by product GUID.
            if (intent.hasExtra("_selInvItmGUID")) {
                Error = addStockEntry(intent.getStringExtra("_selInvItmGUID"), requestCode == REQUEST_CODE_STOCK_ENTRY);
            } else {
                Error = addLine(intent.getStringExtra("_selProductGUID"), null);
            }
        }
        if (Error != null) {
            Toast.makeText(ctx, Error, Toast.LENGTH_LONG).show();
        }
        // Every handled result ends here. addLine may have merged into an existing row or added
        // one at the top, so the whole list is refreshed.
        quickSaleAdapter.notifyDataSetChanged();
        setTotals();
    }

    /**
     * An exact SKU or name adds the product at once; anything else opens the product list (or
     * the stock list when sales take stock) with the text as its search.
     */
    private void searchProduct(String query) {
        String Error = isProductAvilable(query);
        // Only a not-found result opens a list. Other messages, such as a disabled product or too
        // little stock, are shown as a toast and stop there.
        if (Error != null && Error.equalsIgnoreCase(getString(R.string.product_not_found))) {
            Intent productScreen;
            // The sale option picks the list. "Product" opens Products for result 7.
            // "InventoryItems" opens the stock list for result 19, selling a picked entry. Any
            // other value opens the stock list for result 20, selling from the location's stock.
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                productScreen = new Intent(ctx, Products.class);
                productScreen.putExtra("ProductSearch", query);
                productScreen.putExtra("quicksaleActivity", "quicksaleActivity");
                startActivityForResult(productScreen, REQUEST_CODE_PRODUCT);
            } else {
                productScreen = new Intent(ctx, InventoryOnHandList.class);
                productScreen.putExtra("quicksaleActivitySearch", query);
                if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                    productScreen.putExtra("quicksaleActivity1", "quicksaleActivity1");
                } else {
                    productScreen.putExtra("quicksaleActivity1AvalStock", "quicksaleActivity1AvalStock");
                }
                startActivityForResult(productScreen, DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") ? REQUEST_CODE_STOCK_ENTRY : REQUEST_CODE_AVAILABLE_STOCK);
            }
        } else if (Error != null) {
            Toast.makeText(ctx, Error, Toast.LENGTH_LONG).show();
        }
        quickSaleAdapter.notifyDataSetChanged();
        setTotals();
    }

    /**
     * Adds the product whose number or name is exactly the search text. Returns null when it was
     * added, else the message to show.
     */
    public String isProductAvilable(String searchString) {
        String productGuid = null;
        // String.valueOf keeps a null search out of the selection arguments, which Android's
        // SQLite binding rejects; a null search looks for the text "null" instead.
        Cursor cur = DBAdapter.query("SELECT ProductGUID FROM Product WHERE (ProductNumber = ? OR Name = ?) AND ActiveStatus = '1'",
                new String[]{String.valueOf(searchString), String.valueOf(searchString)});
        if (cur != null && cur.getCount() > 0) {
            // When several active products match, the first row the query returns is used.
            productGuid = cur.getString(0);
        }
        if (cur != null) {
            cur.close();
        }
        if (productGuid == null) {
            return getString(R.string.product_not_found);
        }
        return addLine(productGuid, null);
    }

    /**
     * Adds the stock entry as a line. A picked entry is sold from that entry; "available stock"
     * sells the entry's product from the stock of the location.
     */
    private String addStockEntry(String inventoryItemGuid, boolean fromThisEntry) {
        String productGuid = null;
        // Column 1 is the entry's InventoryGUID, which is its location.
        Cursor cur = DBAdapter.query("SELECT ProductGUID, InventoryGUID FROM InventoryItems WHERE InventoryItemGUID = ?",
                new String[]{String.valueOf(inventoryItemGuid)});
        if (cur != null && cur.getCount() > 0) {
            productGuid = cur.getString(0);
            // Only a picked entry moves the sale's location. For available stock the current
            // location is kept, and availableQuantity counts stock there.
            if (fromThisEntry) {
                locationGuid = cur.getString(1);
            }
        }
        if (cur != null) {
            cur.close();
        }
        if (productGuid == null) {
            return getString(R.string.product_not_found);
        }
        // A picked entry passes its GUID, so addLine reads the available quantity and price from
        // that entry. Null makes addLine sum the location's stock instead.
        return addLine(productGuid, fromThisEntry ? inventoryItemGuid : null);
    }

    /**
     * Adds one of the product to the sale, or one more to its line when it is already there.
     * Returns null when added, else the message to show: the product is disabled, unpublished,
     * composite, or there is not enough stock for one more.
     */
    private String addLine(String productGuid, String inventoryItemGuid) {
        // The product's details are read into a new row before the merge check below. When the
        // product merges into an existing line, this row is dropped.
        Cursor cur = DBAdapter.query("SELECT Name, ProductNumber, UnitGUID, PurchasePrice, SalePrice, ProductType, IsDisabled, IsPublished, Description"
                + " FROM Product WHERE ProductGUID = ? AND ActiveStatus = '1'", new String[]{String.valueOf(productGuid)});
        if (cur == null || cur.getCount() == 0) {
            if (cur != null) {
                cur.close();
            }
            return getString(R.string.product_not_found);
        }
        RowData row = new RowData();
        row.setm_ID(productGuid);
        row.setmR1C5(cur.getString(cur.getColumnIndex("Name")));
        row.setmR1C99(cur.getString(cur.getColumnIndex("ProductNumber")));
        row.setmR1C7(cur.getString(cur.getColumnIndex("UnitGUID")));
        row.setmR1C8(commonMethods.withoutDecimalFormator(cur.getString(cur.getColumnIndex("PurchasePrice"))));
        row.setmR1C2(commonMethods.withoutDecimalFormator(cur.getString(cur.getColumnIndex("SalePrice"))));
        row.setmR1C199(cur.getString(cur.getColumnIndex("Description")));
        String productType = cur.getString(cur.getColumnIndex("ProductType"));
        String isDisabled = cur.getString(cur.getColumnIndex("IsDisabled"));
        String isPublished = cur.getString(cur.getColumnIndex("IsPublished"));
        cur.close();

        // The checks run in this order: disabled, unpublished, composite. The first one that fails
        // supplies the message, and nothing is added.
        if ("1".equals(isDisabled)) {
            return getString(R.string.product_enable);
        }
        if ("0".equals(isPublished)) {
            return getString(R.string.product_publish);
        }
        if (commonMethods.getCpStatus(productGuid)) {
            return getString(R.string.composite_product_sales);
        }

        // Services and non-stock products (types 3 and 4) never take stock, and neither does the
        // "Product" sale option.
        boolean fromInventory = !"3".equals(productType) && !"4".equals(productType)
                && !DBAdapter.getSaleOPtion().equalsIgnoreCase("Product");
        row.setmR1C10(fromInventory ? "1" : "0");
        row.setmR1CIntItemGuid(inventoryItemGuid);
        if (fromInventory) {
            String available;
            // For a picked entry, the available quantity is that entry's on hand less sold, and a
            // non-empty entry price replaces the product's sale price. The lot number and expiry
            // date go to C179 and C189. A missing or inactive entry leaves the available quantity
            // at 0, which the check below refuses.
            if (inventoryItemGuid != null) {
                available = "0";
                Cursor curItem = DBAdapter.query("SELECT QuantityOnHand, QuantitySold, UnitSalePrice, LotNumber, ItemExpiryDate FROM InventoryItems"
                        + " WHERE InventoryItemGUID = ? AND ActiveStatus = '1'", new String[]{inventoryItemGuid});
                if (curItem != null && curItem.getCount() > 0) {
                    available = commonMethods.subDecimal(curItem.getString(0), curItem.getString(1));
                    if (curItem.getString(2) != null && !curItem.getString(2).equals("")) {
                        row.setmR1C2(commonMethods.withoutDecimalFormator(curItem.getString(2)));
                    }
                    row.setmR1C179(curItem.getString(3));
                    row.setmR1C189(curItem.getString(4));
                }
                if (curItem != null) {
                    curItem.close();
                }
            } else {
                available = availableQuantity(productGuid);
            }
            // C14 caps the line's quantity; the merge below compares against it.
            row.setmR1C14(available);
        }

        // A line matches when both the product and the picked entry match. String.valueOf makes
        // null equal null, so two location-stock adds of one product merge into one line. The same
        // product taken from two different entries stays on two lines.
        for (int i = 0; i < arrayListLineItems.size(); i++) {
            RowData line = arrayListLineItems.get(i);
            if (productGuid.equals(line.getm_ID()) && String.valueOf(inventoryItemGuid).equals(String.valueOf(line.getmR1CIntItemGuid()))) {
                String qty = commonMethods.addDecimal(line.getmR1C1(), "1");
                // Stock check on merge. For example, C14 = 3 with quantity 3 gives 4, which is
                // above 3, so the message names 3. Non-stock lines have no C14 and so have no cap.
                if (line.getmR1C14() != null && commonMethods.decimalConvertor(qty).compareTo(commonMethods.decimalConvertor(line.getmR1C14())) > 0) {
                    return getString(R.string.quick_so_line_item_quantity_current_quantity, line.getmR1C14());
                }
                line.setmR1C1(qty);
                setLineTotal(line);
                return null;
            }
        }
        // A new stock line needs at least 1 available. For example, 0.5 available is refused even
        // though part of a unit is on hand.
        if (fromInventory && commonMethods.decimalConvertor(row.getmR1C14()).compareTo(BigDecimal.ONE) < 0) {
            return getString(R.string.quick_so_line_item_quantity_current_quantity, commonMethods.withoutDecimalFormator(row.getmR1C14()));
        }
        row.setmR1C1("1");
        // A new line starts at quantity 1 with no line discount.
        row.setmR1C3("0");
        setLineTotal(row);
        // The latest product heads the list.
        arrayListLineItems.add(0, row);
        return null;
    }

    /**
     * Available at the sale's location: on hand less sold over the product's active stock entries.
     */
    private String availableQuantity(String productGuid) {
        String available = "0";
        Cursor cur = DBAdapter.query("SELECT SUM(QuantityOnHand), SUM(QuantitySold) FROM InventoryItems"
                + " WHERE InventoryGUID = ? AND ProductGUID = ? AND ActiveStatus = '1'", new String[]{locationGuid, productGuid});
        // SUM over no rows returns one row holding null, hence the null check; with no stock the
        // result stays "0". For example, entries with 10 on hand and 4 sold, and 5 on hand and 5
        // sold, give 15 − 9 = 6.
        if (cur != null && cur.getCount() > 0 && cur.getString(0) != null) {
            available = commonMethods.subDecimal(cur.getString(0), cur.getString(1));
        }
        if (cur != null) {
            cur.close();
        }
        return available;
    }

    /**
     * Line total the way QuickSaleAdapter computes it: quantity times price, less disc% of that.
     */
    private void setLineTotal(RowData row) {
        // For example, 3 × 20.00 = 60.00. A 10% line discount puts 6.00 in C9 and 54.00 in C4.
        String gross = commonMethods.multiplyDecimal(row.getmR1C1(), row.getmR1C2());
        String disAmt = commonMethods.getPercentageAmount(row.getmR1C3(), gross);
        row.setmR1C9(disAmt);
        row.setmR1C4(commonMethods.subDecimal(gross, disAmt));
    }

    private String getCustomerName(String customerGUID) {
        // "Select" is returned when the customer is missing, inactive or has no name.
        String name = "Select";
        Cursor cur = DBAdapter.query("SELECT FullName FROM Customer WHERE CustomerGUID = ? AND ActiveStatus = '1'", new String[]{String.valueOf(customerGUID)});
        if (cur != null && cur.getCount() > 0 && cur.getString(0) != null) {
            name = cur.getString(0);
        }
        if (cur != null) {
            cur.close();
        }
        return name;
    }

    /**
     * Called by the adapter when a line changes or is removed.
     */
    @Override
    public ArrayList<RowData> onDataChanged(ArrayList<RowData> rowDataList, int position) {
        setTotals();
        // The adapter gets null back; this class never hands it a replacement list.
        return null;
    }

    /**
     * The discount comes off the subtotal first; each tax is taken on the discounted amount and
     * the shipping charge is added last. For example, 100 with 10% discount and 5% sales tax gives
     * 90 + 4.50 = 94.50.
     */
    private String[] calculateTotals() {
        // The results come back in a fixed order that setTotals and saveNewSales read by index: 0
        // subtotal, 1 discount, 2 to 4 the three taxes, 5 total tax, 6 shipping as typed, 7
        // payable.
        String subTotal = "0";
        for (int i = 0; i < arrayListLineItems.size(); i++) {
            // The subtotal sums each line's C4, which already has the line discount taken off. An
            // order discount therefore applies on top of line discounts.
            subTotal = commonMethods.addDecimal(subTotal, arrayListLineItems.get(i).getmR1C4());
        }
        String discount = commonMethods.getPercentageAmount(et_overall_disc_per.getText().toString().trim(), subTotal);
        String amtAftDis = commonMethods.subDecimal(subTotal, discount);
        String salesTax = commonMethods.getPercentageAmount(et_sales_tax_per.getText().toString().trim(), amtAftDis);
        String serviceTax = commonMethods.getPercentageAmount(et_service_tax_per.getText().toString().trim(), amtAftDis);
        String otherTax = commonMethods.getPercentageAmount(et_other_tax_per.getText().toString().trim(), amtAftDis);
        String totalTax = commonMethods.addDecimal(commonMethods.addDecimal(salesTax, serviceTax), otherTax);
        String shipping = et_shipping_charge_amt.getText().toString().trim();
        String payable = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, totalTax), shipping);
        return new String[]{subTotal, discount, salesTax, serviceTax, otherTax, totalTax, shipping, payable};
    }

    private void setTotals() {
        String[] totals = calculateTotals();
        // Only the subtotal, total tax and payable are shown. The discount and the three separate
        // taxes feed the sum only.
        tv_subtotal_value.setText(commonMethods.priceDecimalFormator(totals[0]));
        tv_tax_value.setText(commonMethods.priceDecimalFormator(totals[5]));
        tv_total_value.setText(commonMethods.priceDecimalFormator(totals[7]));
    }

    /**
     * Total payable of the saved order less the payments recorded against it.
     */
    private String getDueAmount() {
        // TotalAmountPayable was written by updateSalesTable on the last save.
        String payable = DBAdapter.getDBSingleField("SalesOrder", "SalesOrderGUID = " + sqlLiteral(newSalesOrderGuid), "TotalAmountPayable");
        String paid = "0";
        // Payments are linked to the order through PaymentEntityMap rows whose EntityGUID is the
        // order. A payment counts only when both it and its map row are active.
        Cursor cur = DBAdapter.query("SELECT SUM(P.Amount) FROM Payment P JOIN PaymentEntityMap M ON M.PaymentGUID = P.PaymentGUID"
                + " WHERE M.EntityGUID = ? AND P.ActiveStatus = '1' AND M.ActiveStatus = '1'", new String[]{newSalesOrderGuid});
        if (cur != null && cur.getCount() > 0 && cur.getString(0) != null) {
            // With no payments SUM returns null and paid stays "0", so the due amount equals the
            // payable.
            paid = cur.getString(0);
        }
        if (cur != null) {
            cur.close();
        }
        return commonMethods.subDecimal(payable, paid);
    }

    /**
     * A sale needs at least one line, and every line a quantity above zero and a price.
     */
    private boolean checkValidation() {
        if (arrayListLineItems.size() == 0) {
            Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
            return false;
        }
        for (int i = 0; i < arrayListLineItems.size(); i++) {
            RowData row = arrayListLineItems.get(i);
            // A quantity of only "." or one that isZeroCheck reports as zero is refused, just like
            // a blank one.
            if (row.getmR1C1() == null || row.getmR1C1().trim().equals("") || row.getmR1C1().trim().equals(".") || commonMethods.isZeroCheck(row.getmR1C1())) {
                Toast.makeText(ctx, getResources().getString(R.string.po_lineitem_blank_quantity), Toast.LENGTH_LONG).show();
                return false;
            }
            // A zero price is allowed; only a blank price or "." is refused.
            if (row.getmR1C2() == null || row.getmR1C2().trim().equals("") || row.getmR1C2().trim().equals(".")) {
                Toast.makeText(ctx, getResources().getString(R.string.blank_sales_price), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    private static String sqlLiteral(String value) {
        // Quotes and escapes a value for the raw where-strings that getDBSingleField, updateAllRow
        // and deleteRow take. String.valueOf turns null into the quoted text 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Fills the screen from a saved order: its customer, rates and active lines.
     */
    private void loadSalesOrder(String salesOrderGuid) {
        // Only the first row is used. An unknown GUID leaves the fields, the customer and
        // OrderValue unchanged, but the line list below is still cleared.
        Cursor cur = DBAdapter.query("SELECT * FROM SalesOrder WHERE SalesOrderGUID = ?", new String[]{String.valueOf(salesOrderGuid)});
        if (cur != null && cur.getCount() > 0) {
            OrderValue = cur.getString(cur.getColumnIndex("OrderNumber"));
            customerGuid = cur.getString(cur.getColumnIndex("CustomerGUID"));
            // A null order location keeps the default location.
            if (cur.getString(cur.getColumnIndex("InventoryGUID")) != null) {
                locationGuid = cur.getString(cur.getColumnIndex("InventoryGUID"));
            }
            et_overall_disc_per.setText(commonMethods.withoutDecimalFormator(cur.getString(cur.getColumnIndex("DiscountPercentage"))));
            et_sales_tax_per.setText(commonMethods.withoutDecimalFormator(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage"))));
            et_service_tax_per.setText(commonMethods.withoutDecimalFormator(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage"))));
            et_other_tax_per.setText(commonMethods.withoutDecimalFormator(cur.getString(cur.getColumnIndex("OtherTaxPercentage"))));
            et_shipping_charge_amt.setText(commonMethods.withoutDecimalFormator(cur.getString(cur.getColumnIndex("TotalDeliveryFee"))));
            tab_info.setText("Order No. " + OrderValue);
        }
        if (cur != null) {
            cur.close();
        }
        if (customerGuid != null && !customerGuid.equals(ZERO_GUID)) {
            et_customer_qs.setText(getCustomerName(customerGuid));
        }

        // Clearing first makes a reload replace the lines rather than add to them.
        arrayListLineItems.clear();
        // The LEFT JOIN keeps a line whose product row is missing; that line's name and number
        // come back null.
        Cursor curLine = DBAdapter.query("SELECT L.*, P.Name AS ProductName, P.ProductNumber AS Number, P.Description AS ProductDescription"
                + " FROM SalesOrderLineItems L LEFT JOIN Product P ON P.ProductGUID = L.ProductGUID"
                + " WHERE L.SalesOrderGUID = ? AND L.ActiveStatus = '1'", new String[]{String.valueOf(salesOrderGuid)});
        if (curLine != null && curLine.getCount() > 0) {
            do {
                RowData row = new RowData();
                row.setm_ID(curLine.getString(curLine.getColumnIndex("ProductGUID")));
                row.setmR1C1(commonMethods.withoutDecimalFormator(curLine.getString(curLine.getColumnIndex("QuantitySold"))));
                row.setmR1C2(commonMethods.withoutDecimalFormator(curLine.getString(curLine.getColumnIndex("UnitSalePrice"))));
                row.setmR1C3(commonMethods.withoutDecimalFormator(curLine.getString(curLine.getColumnIndex("DiscountPercentage"))));
                row.setmR1C4(commonMethods.withoutDecimalFormator(curLine.getString(curLine.getColumnIndex("TotalSalesPrice"))));
                row.setmR1C5(curLine.getString(curLine.getColumnIndex("ProductName")));
                row.setmR1C99(curLine.getString(curLine.getColumnIndex("Number")));
                row.setmR1C7(curLine.getString(curLine.getColumnIndex("UnitGUID")));
                row.setmR1C8(curLine.getString(curLine.getColumnIndex("UnitPurchasePrice")));
                row.setmR1C9(curLine.getString(curLine.getColumnIndex("DiscountAmount")));
                row.setmR1C10(curLine.getString(curLine.getColumnIndex("SaleUsingInventory")));
                // C12 marks the row as saved, so saveNewSales updates this line instead of
                // inserting a copy.
                row.setmR1C12(curLine.getString(curLine.getColumnIndex("SalesOrderLineItemGUID")));
                row.setmR1C13(salesOrderGuid);
                row.setmR1C199(curLine.getString(curLine.getColumnIndex("ProductDescription")));
                row.setmR1C2119(curLine.getString(curLine.getColumnIndex("ItemNote")));
                String inventoryItemGuid = curLine.getString(curLine.getColumnIndex("InventoryItemGUID"));
                if (inventoryItemGuid != null && !inventoryItemGuid.equals("") && !inventoryItemGuid.equals(ZERO_GUID)) {
                    row.setmR1CIntItemGuid(inventoryItemGuid);
                }
                // What this line already holds is free again for the line itself.
                if ("1".equals(row.getmR1C10())) {
                    // For example, an entry with 10 on hand and 7 sold, where this line sold 2,
                    // gives 3 + 2 = 5, so the line can still be raised to 5.
                    String available = row.getmR1CIntItemGuid() != null
                            ? commonMethods.subDecimal(DBAdapter.getDBSingleField("InventoryItems", "InventoryItemGUID = " + sqlLiteral(inventoryItemGuid), "QuantityOnHand"),
                            DBAdapter.getDBSingleField("InventoryItems", "InventoryItemGUID = " + sqlLiteral(inventoryItemGuid), "QuantitySold"))
                            : availableQuantity(row.getm_ID());
                    row.setmR1C14(commonMethods.addDecimal(available, row.getmR1C1()));
                }
                // Kept to tell on save whether the quantity changed.
                row.setmR1C11(row.getmR1C1());
                arrayListLineItems.add(row);
            } while (curLine.moveToNext());
        }
        if (curLine != null) {
            curLine.close();
        }
    }

    /**
     * Inserts the order on the first save and updates it afterwards; then inserts the new lines,
     * updates the changed ones and writes the totals.
     */
    private void saveNewSales() {
        // From the screen totals only the shipping charge is used here. The stored totals are
        // recomputed from the saved lines by updateSalesTable at the end.
        String[] totals = calculateTotals();
        ContentValues cv = new ContentValues();
        cv.put("CustomerGUID", customerGuid);
        cv.put("DiscountPercentage", et_overall_disc_per.getText().toString().trim());
        cv.put("TotalSalesTaxPercentage", et_sales_tax_per.getText().toString().trim());
        cv.put("TotalServiceTaxPercentage", et_service_tax_per.getText().toString().trim());
        cv.put("OtherTaxPercentage", et_other_tax_per.getText().toString().trim());
        cv.put("TotalDeliveryFee", commonMethods.withoutDecimalFormator(totals[6]));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        // On the first save the order gets a new GUID and the next local ID, which also serves as
        // the order number and the device order number. The once-only fields, including the
        // location, are written here. Later saves update only the shared fields above, so the
        // stored location stays as first saved.
        if (newSalesOrderGuid == null) {
            String salesOrderGUID = UUID.randomUUID().toString();
            String SalesOrderId = getCurrentSalesOrderId();
            cv.put("SalesOrderID", SalesOrderId);
            cv.put("SalesOrderGUID", salesOrderGUID);
            cv.put("UserSalesOrderID", "0");
            cv.put("OrderNumber", SalesOrderId);
            cv.put("DeviceOrderNumber", SalesOrderId);
            cv.put("CurrentOrderStatusID", "1");
            cv.put("OrganizationGUID", DBAdapter.getORGGUID());
            cv.put("BusinessUnitGUID", DBAdapter.getBUGUID());
            cv.put("OwnerUserID", systemUserID);
            cv.put("InventoryGUID", locationGuid);
            cv.put("PriorityCode", "1");
            cv.put("SaleOn", commonMethods.dateTimeToSave());
            cv.put("CurrencyID", DBAdapter.getCurrencyId());
            cv.put("OtherTaxLabel", "0");
            cv.put("IsPickup", DBAdapter.getShipmentType().equals("Pickup") ? "1" : "0");
            cv.put("ActualDeliveryOn", commonMethods.dateTimeToSave());
            cv.put("ExpectedDeliveryOn", commonMethods.dateTimeToSave());
            cv.put("IsClosed", "0");
            cv.put("CreatedBy", systemUserID);
            cv.put("CreatedOn", commonMethods.dateTimeToSave());
            cv.put("ActiveStatus", "1");
            DBAdapter.insertRow("SalesOrder", cv);
            // Set only after the insert, so the next save takes the update branch for this same
            // row.
            newSalesOrderGuid = salesOrderGUID;
            // The status log row is written on insert only, with the same status 1 as
            // CurrentOrderStatusID.
            insertOrderStatusLog(salesOrderGUID);
        } else {
            DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = " + sqlLiteral(newSalesOrderGuid));
        }

        for (int i = 0; i < arrayListLineItems.size(); i++) {
            RowData row = arrayListLineItems.get(i);
            // A line is updated only when it has a GUID and the adapter reports it saved under
            // this order. Otherwise it is inserted with new GUIDs.
            if (row.getmR1C12() != null && quickSaleAdapter.isLineItemSaved(newSalesOrderGuid, row.getmR1C12())) {
                updateSalesItem(row);
            } else {
                saveNewSalesItem(newSalesOrderGuid, row);
            }
        }
        // The order totals are written last so they sum the lines just written.
        updateSalesTable(newSalesOrderGuid);
    }

    private void insertOrderStatusLog(String salesOrderGUID) {
        ContentValues cv = new ContentValues();
        cv.put("OrderStatusLogID", "0");
        cv.put("OrderStatusLogGUID", UUID.randomUUID().toString());
        cv.put("OrderGUID", salesOrderGUID);
        cv.put("OrderTypeID", "2");
        cv.put("OrderStatusID", "1");
        cv.put("StatusDate", commonMethods.dateTimeToSave());
        cv.put("Comment", "");
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cv);
    }

    /**
     * The line and its user-trans row, both in the product's own unit, then the stock it takes.
     */
    private void saveNewSalesItem(String salesOrderGUID, RowData row) {
        String salesLineItemGUID = UUID.randomUUID().toString();
        String userTransGUID = UUID.randomUUID().toString();
        // An empty string, not null, is stored as InventoryItemGUID when the line has no picked
        // entry.
        String inventoryItemGuid = row.getmR1CIntItemGuid() != null ? row.getmR1CIntItemGuid() : "";
        // For example, 3 at a purchase price of 12.00 gives a TotalPurchasePrice of 36.00.
        String totalPurchasePrice = commonMethods.multiplyDecimal(row.getmR1C1(), row.getmR1C8());

        // Both rows share the user-trans GUID made above; the line points at its user-trans row
        // through SalesOrderLineItemUserTransGUID.
        ContentValues cvTrans = lineValues(row, totalPurchasePrice);
        cvTrans.put("SalesOrderLineItemUserTransID", "0");
        cvTrans.put("SalesOrderLineItemUserTransGUID", userTransGUID);
        cvTrans.put("TransUnitGUID", row.getmR1C7());
        cvTrans.put("QuantityCancelled", "0");
        cvTrans.put("CreatedOn", commonMethods.dateTimeToSave());
        cvTrans.put("ActiveStatus", "1");
        DBAdapter.insertRow("SalesOrderLineItemUserTrans", cvTrans);

        ContentValues cv = lineItemValues(row, totalPurchasePrice);
        cv.put("SalesOrderLineItemID", "0");
        cv.put("SalesOrderLineItemGUID", salesLineItemGUID);
        cv.put("UserSalesOrderLineItemID", "0");
        cv.put("SalesOrderGUID", salesOrderGUID);
        cv.put("InventoryGUID", locationGuid);
        cv.put("InventoryItemGUID", inventoryItemGuid);
        cv.put("ProductGUID", row.getm_ID());
        cv.put("SaleUsingInventory", row.getmR1C10());
        cv.put("SalesOrderLineItemUserTransID", "0");
        cv.put("SalesOrderLineItemUserTransGUID", userTransGUID);
        cv.put("CurrentItemOrderStatusID", "1");
        cv.put("IsClosed", "0");
        cv.put("UnitGUID", row.getmR1C7());
        // The line unit and the trans unit are both the product's unit, so the conversion factor
        // is 1.
        cv.put("ConversionFactorFromTransUnitID", "1");
        cv.put("TransUnitGUID", row.getmR1C7());
        cv.put("CurrencyID", DBAdapter.getCurrencyId());
        cv.put("RequestDeliveryOn", commonMethods.dateTimeToSave());
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("DownloadOn", "");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("SalesOrderLineItems", cv);

        // With C12 set, the next save finds the line saved and updates it instead of inserting
        // again.
        row.setmR1C12(salesLineItemGUID);
        row.setmR1C13(salesOrderGUID);
        if ("1".equals(row.getmR1C10())) {
            // Only lines with C10 = "1" take stock.
            allocateStock(salesOrderGUID, salesLineItemGUID, row, row.getmR1C1());
        }
        // C11 records the saved quantity, so a later save can tell whether stock must move again.
        row.setmR1C11(row.getmR1C1());
    }

    /**
     * The columns a line and its user-trans row share.
     */
    private ContentValues lineValues(RowData row, String totalPurchasePrice) {
        ContentValues cv = new ContentValues();
        cv.put("QuantitySold", row.getmR1C1());
        // The shipped quantity is set to the sold quantity, and nothing is back-ordered.
        cv.put("QuantityShipped", row.getmR1C1());
        cv.put("QuantityBackOrdered", "0");
        cv.put("UnitPurchasePrice", row.getmR1C8());
        cv.put("TotalPurchasePrice", totalPurchasePrice);
        cv.put("UnitSalePrice", row.getmR1C2());
        cv.put("TotalSalesPrice", row.getmR1C4());
        cv.put("DiscountAmount", row.getmR1C9());
        cv.put("DiscountPercentage", row.getmR1C3());
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        return cv;
    }

    /**
     * The line's own columns besides those it shares with its user-trans row.
     */
    private ContentValues lineItemValues(RowData row, String totalPurchasePrice) {
        ContentValues cv = lineValues(row, totalPurchasePrice);
        // mTT1, when set, takes priority over the note read at load time in C2119.
        cv.put("ItemNote", row.getmTT1() != null ? row.getmTT1() : row.getmR1C2119());
        cv.put("ModifiedBy", systemUserID);
        return cv;
    }

    /**
     * A saved line takes its new price, discount and quantity; a new quantity gives back the stock
     * the old one took and takes stock again.
     */
    private void updateSalesItem(RowData row) {
        String totalPurchasePrice = commonMethods.multiplyDecimal(row.getmR1C1(), row.getmR1C8());
        DBAdapter.updateAllRow("SalesOrderLineItems", lineItemValues(row, totalPurchasePrice), "SalesOrderLineItemGUID = " + sqlLiteral(row.getmR1C12()));
        // The user-trans row is found through the GUID stored on the line, then updated with the
        // same shared values.
        String userTransGUID = DBAdapter.getDBSingleField("SalesOrderLineItems", "SalesOrderLineItemGUID = " + sqlLiteral(row.getmR1C12()), "SalesOrderLineItemUserTransGUID");
        DBAdapter.updateAllRow("SalesOrderLineItemUserTrans", lineValues(row, totalPurchasePrice), "SalesOrderLineItemUserTransGUID = " + sqlLiteral(userTransGUID));

        // Stock moves only for stock lines whose quantity differs from the last saved one. The
        // comparison is by decimal value, so 2 and 2.00 count as equal. For example, saved 2 and
        // now 5 releases 2, then allocates 5.
        if ("1".equals(row.getmR1C10()) && row.getmR1C11() != null
                && commonMethods.decimalConvertor(row.getmR1C11()).compareTo(commonMethods.decimalConvertor(row.getmR1C1())) != 0) {
            releaseStock(row.getmR1C12(), row.getmR1CIntItemGuid(), row.getmR1C11());
            allocateStock(newSalesOrderGuid, row.getmR1C12(), row, row.getmR1C1());
        }
        row.setmR1C11(row.getmR1C1());
    }

    /**
     * Takes qty from stock. A line sold from a picked entry takes it from that entry. Otherwise
     * the product's active entries at the location are used in order, oldest first under FIFO and
     * newest first under LIFO, each up to what it has left; under any other rule no entry changes.
     * Each entry used gets a map row holding its new total sold, as the other sales screens do.
     */
    private void allocateStock(String salesOrderGUID, String salesLineItemGUID, RowData row, String qty) {
        if (row.getmR1CIntItemGuid() != null) {
            // For example, an entry with 4 sold and a qty of 3 gets a QuantitySold of 7, and that
            // 7 goes into both the entry and the map row.
            String oldSold = DBAdapter.getDBSingleField("InventoryItems", "InventoryItemGUID = " + sqlLiteral(row.getmR1CIntItemGuid()), "QuantitySold");
            String newSold = commonMethods.addDecimal(oldSold, qty);
            updateQuantitySold(row.getmR1CIntItemGuid(), newSold);
            commonMethods.insertIntoSalesOrderLineItemInvItemMap(row.getmR1CIntItemGuid(), salesLineItemGUID, salesOrderGUID, newSold, "0");
            return;
        }
        String order;
        if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("FIFO")) {
            order = "ASC";
        } else if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("LIFO")) {
            order = "DESC";
        } else {
            return;
        }
        Cursor cur = DBAdapter.query("SELECT InventoryItemGUID, QuantityOnHand, QuantitySold FROM InventoryItems"
                + " WHERE InventoryGUID = ? AND ProductGUID = ? AND ActiveStatus = '1' ORDER BY CreatedOn " + order,
                new String[]{locationGuid, row.getm_ID()});
        String remaining = qty;
        if (cur != null && cur.getCount() > 0) {
            do {
                // Entries with nothing free are skipped. For example, under FIFO a qty of 5 over
                // free amounts of 2 and then 10 takes 2 from the first and 3 from the second; the
                // loop stops once the remaining amount reaches 0.
                String free = commonMethods.subDecimal(cur.getString(1), cur.getString(2));
                if (commonMethods.decimalConvertor(free).signum() > 0) {
                    // Takes the smaller of what is free and what is still to take.
                    String take = commonMethods.decimalConvertor(free).compareTo(commonMethods.decimalConvertor(remaining)) < 0 ? free : remaining;
                    String newSold = commonMethods.addDecimal(cur.getString(2), take);
                    updateQuantitySold(cur.getString(0), newSold);
                    commonMethods.insertIntoSalesOrderLineItemInvItemMap(cur.getString(0), salesLineItemGUID, salesOrderGUID, newSold, "0");
                    remaining = commonMethods.subDecimal(remaining, take);
                }
            } while (commonMethods.decimalConvertor(remaining).signum() > 0 && cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * Gives qty back to the entries the line took it from, the last-used entry first, each at most
     * the sold figure its map row holds (what the entry had sold once the line took from it), and
     * drops the line's map rows.
     */
    private void releaseStock(String salesLineItemGUID, String inventoryItemGuid, String qty) {
        // A picked entry gets the whole qty back in one step.
        if (inventoryItemGuid != null) {
            String oldSold = DBAdapter.getDBSingleField("InventoryItems", "InventoryItemGUID = " + sqlLiteral(inventoryItemGuid), "QuantitySold");
            updateQuantitySold(inventoryItemGuid, commonMethods.subDecimal(oldSold, qty));
        } else {
            // min(M.QuantitySold, I.QuantitySold) caps each entry's return at both its recorded
            // and its current sold figure, so no entry's QuantitySold drops below zero here.
            // Ordering by rowid DESC walks the map rows newest first.
            Cursor cur = DBAdapter.query("SELECT M.InventoryItemGUID, I.QuantitySold, min(M.QuantitySold, I.QuantitySold) FROM SalesOrderLineItemInvItemMap M"
                    + " JOIN InventoryItems I ON I.InventoryItemGUID = M.InventoryItemGUID"
                    + " WHERE M.SalesOrderLineItemGUID = ? ORDER BY M.rowid DESC", new String[]{salesLineItemGUID});
            String remaining = qty;
            if (cur != null && cur.getCount() > 0) {
                do {
                    String sold = cur.getString(1);
                    String held = cur.getString(2);
                    // For example, releasing 5 over map rows holding 3 (newest) and 9 gives back 3
                    // from the newest and 2 from the next.
                    String give = commonMethods.decimalConvertor(held).compareTo(commonMethods.decimalConvertor(remaining)) < 0 ? held : remaining;
                    updateQuantitySold(cur.getString(0), commonMethods.subDecimal(sold, give));
                    remaining = commonMethods.subDecimal(remaining, give);
                } while (commonMethods.decimalConvertor(remaining).signum() > 0 && cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        }
        // The map rows are deleted after the walk, so allocateStock can write fresh ones for the
        // new quantity.
        DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderLineItemGUID = " + sqlLiteral(salesLineItemGUID));
    }

    private void updateQuantitySold(String inventoryItemGuid, String quantitySold) {
        ContentValues cv = new ContentValues();
        cv.put("QuantitySold", quantitySold);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        // "0" is the SyncStatus that the upload path later sets to "1", so the changed entry is
        // picked up for upload.
        cv.put("SyncStatus", "0");
        DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = " + sqlLiteral(inventoryItemGuid));
    }

    /**
     * Order totals from its active lines, with the order's own rates.
     */
    private void updateSalesTable(String salesOrderGUID) {
        // Totals come from the stored lines rather than the screen list, so they match what was
        // saved.
        String salesAmt = "0";
        Cursor curLine = DBAdapter.query("SELECT TotalSalesPrice FROM SalesOrderLineItems WHERE SalesOrderGUID = ? AND ActiveStatus = '1'",
                new String[]{salesOrderGUID});
        if (curLine != null && curLine.getCount() > 0) {
            do {
                salesAmt = commonMethods.addDecimal(salesAmt, curLine.getString(0));
            } while (curLine.moveToNext());
        }
        if (curLine != null) {
            curLine.close();
        }
        ContentValues cv = new ContentValues();
        cv.put("SaleOrderAmount", salesAmt);
        // The rates are read back from the order row that saveNewSales just wrote.
        Cursor cur = DBAdapter.query("SELECT * FROM SalesOrder WHERE SalesOrderGUID = ?", new String[]{salesOrderGUID});
        if (cur != null && cur.getCount() > 0) {
            String total_disc = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
            String amtAftDis = commonMethods.subDecimal(salesAmt, total_disc);
            String total_salesTax = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
            String total_serviceTax = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
            String total_otherTax = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);
            String total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
            cv.put("TotalDiscountAmount", total_disc);
            cv.put("TotalSalesTax", total_salesTax);
            cv.put("TotalServiceTax", total_serviceTax);
            cv.put("OtherTax", total_otherTax);
            cv.put("TotalTax", total_Tax);
            // Same steps as calculateTotals. For example, lines of 200 with a 5% discount give 10
            // off and 190 after discount; 8% sales tax adds 15.20 and shipping of 5 makes 210.20.
            cv.put("TotalAmountPayable", commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), cur.getString(cur.getColumnIndex("TotalDeliveryFee"))));
            // OrderValue is refreshed so the tab and the receipt name use the stored number.
            OrderValue = cur.getString(cur.getColumnIndex("OrderNumber"));
        }
        if (cur != null) {
            cur.close();
        }
        DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = " + sqlLiteral(salesOrderGUID));
    }

    /**
     * The largest SalesOrderID plus one, or "1".
     */
    private String getCurrentSalesOrderId() {
        String sales_order_id = "1";
        // The maximum is taken over every row of SalesOrder, with no filter.
        Cursor cur = DBAdapter.query("SELECT Max(SalesOrderID) AS MaxSalesNo FROM SalesOrder", null);
        if (cur != null && cur.getCount() > 0) {
            try {
                if (cur.getString(0) != null && !cur.getString(0).equals("")) {
                    // For example, a max of 41 gives "42". A non-numeric max falls into the catch
                    // and keeps "1".
                    sales_order_id = "" + (Integer.parseInt(cur.getString(0)) + 1);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (cur != null) {
            cur.close();
        }
        return sales_order_id;
    }

    /**
     * Uploads what the order rests on before the order: the purchase orders and stock entries its
     * lines took stock from, or their products, and its customer. Returns error text, error code
     * and IsError of the order's upload.
     */
    private ArrayList<String> syncAllEntites() {
        Cursor cur = DBAdapter.query("SELECT SalesOrderLineItemGUID, ProductGUID, SaleUsingInventory FROM SalesOrderLineItems"
                + " WHERE SalesOrderGUID = ? AND ActiveStatus = '1'", new String[]{newSalesOrderGuid});
        // Each active line is handled by kind. A stock line uploads the business orders behind
        // each entry it mapped to, then that entry. A non-stock line uploads its product.
        if (cur != null && cur.getCount() > 0) {
            do {
                if ("1".equals(cur.getString(2))) {
                    ArrayList<ArrayList<String>> arrayListInvetoryItem = commonMethods.getDataFromSalesInventoryItemMapTable(newSalesOrderGuid, cur.getString(0));
                    // get(0) of the map data holds the mapped stock entry GUIDs; a null result
                    // skips the loop.
                    for (int i = 0; arrayListInvetoryItem != null && i < arrayListInvetoryItem.get(0).size(); i++) {
                        String inventoryItemGuid = arrayListInvetoryItem.get(0).get(i);
                        ArrayList<String> arrayListBOGuid = commonMethods.getArrayListForBOguidFromInventoryItemsForSalesOrder(inventoryItemGuid);
                        for (int k = 0; k < arrayListBOGuid.size(); k++) {
                            if (commonMethods.isBusinessOrderSynced(arrayListBOGuid.get(k))) {
                                commonMethods.uploadBussinessOrderByBussinessGUID(arrayListBOGuid.get(k), systemUserID);
                            }
                        }
                        commonMethods.uploadAllInventoryBySyncStatus(systemUserID, null, inventoryItemGuid);
                    }
                } else if (commonMethods.isProductSynced(cur.getString(1))) {
                    commonMethods.uploadProductBySyncStatus(systemUserID, cur.getString(1));
                }
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
        // The customer is uploaded only when one is set.
        if (customerGuid != null) {
            commonMethods.uploadUnSyncedCustomer(customerGuid);
        }
        // The order goes last, after everything above.
        return syncSalesOrderNOrderSatatus();
    }

    /**
     * Uploads the order (SalesOrder.Save_V5) and then its status log.
     */
    private ArrayList<String> syncSalesOrderNOrderSatatus() {
        ArrayList<String> arrayListError = new ArrayList<String>();
        String error = null, errorCode = null, isError = null;
        try {
            JsonResponse jsonResponseSales = new WebService(this).syncSalesForQuickSales(newSalesOrderGuid, systemUserID);
            // 550: the session expired; it is renewed and the upload sent once more.
            if (jsonResponseSales != null && jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")
                    && "550".equalsIgnoreCase(jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode)
                    && CommonMethods.RenewSession()) {
                jsonResponseSales = new WebService(this).syncSalesForQuickSales(newSalesOrderGuid, systemUserID);
            }
            if (jsonResponseSales != null) {
                // IsError is compared as text, and "false" means success.
                isError = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError;
                if (isError.equalsIgnoreCase("false")) {
                    // On success, any server message text and code are still returned in the error
                    // slots, and onPostExecute shows that text in place of the saved message.
                    if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message != null) {
                        if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text != null) {
                            error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text;
                        }
                        errorCode = String.valueOf(jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Code);
                    }
                    // The server response is applied to the local rows before the status log is
                    // sent.
                    commonMethods.updateSalesAfterSync(jsonResponseSales);
                    if (commonMethods.isOrderstatusLogSynced(newSalesOrderGuid)) {
                        JsonResponse jsonResponseOrderStatus = new WebService(this).syncOrderStatusLogByGUID(newSalesOrderGuid, systemUserID);
                        if (jsonResponseOrderStatus != null && jsonResponseOrderStatus.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                            orderstatuslog orderStatusResponse = jsonResponseOrderStatus.ResponseCollection.Response.get(0).ResData.orderstatuslog;
                            if (orderStatusResponse != null && orderStatusResponse.statuslogs != null) {
                                // Each status log the server returns is marked SyncStatus "1" by
                                // its GUID.
                                for (statuslogs statusLog : orderStatusResponse.statuslogs) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("SyncStatus", "1");
                                    DBAdapter.updateAllRow("OrderStatusLog", cv, "OrderStatusLogGUID = " + sqlLiteral(statusLog.oslguid));
                                }
                            }
                        }
                    }
                } else {
                    // On failure, the server's message and code are returned and logged under
                    // SalesOrder.Save_V5.
                    error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
                    errorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode;
                    new InsertData(this).insertErrorLog(TAG + "syncSales", error, "SalesOrder.Save_V5");
                }
            }
        } catch (Exception e) {
            // An exception is logged, and the list returns whatever was set before it. isError may
            // stay null, which onPostExecute treats as a failed upload.
            e.printStackTrace();
            new InsertData(this).insertErrorLog(TAG + "syncSales", e.toString(), "syncSalesOrderNOrderSatatus");
        }
        // Fixed order: 0 error text, 1 error code, 2 IsError. AsyncTaskSaveClass reads slots 0 and
        // 2.
        arrayListError.add(error);
        arrayListError.add(errorCode);
        arrayListError.add(isError);
        return arrayListError;
    }

    // Builds the sales receipt PDF of the given order in the invoice folder.
    public void generatePDF(String personName) {
        // With no saved order, no file is written.
        if (newSalesOrderGuid == null) {
            return;
        }
        // The LEFT JOIN keeps an order without a customer, whose name then prints as empty.
        Cursor cur = DBAdapter.query("SELECT S.*, C.FullName AS CustomerName FROM SalesOrder S LEFT JOIN Customer C ON C.CustomerGUID = S.CustomerGUID"
                + " WHERE S.SalesOrderGUID = ?", new String[]{newSalesOrderGuid});
        if (cur == null || cur.getCount() == 0) {
            if (cur != null) {
                cur.close();
            }
            return;
        }
        String orderNumber = cur.getString(cur.getColumnIndex("OrderNumber"));
        String customerName = cur.getString(cur.getColumnIndex("CustomerName"));
        // The totals come from the stored order, so the receipt shows the last save and not
        // unsaved edits.
        String[][] totals = {
                {"Subtotal", cur.getString(cur.getColumnIndex("SaleOrderAmount"))},
                {"Discount", cur.getString(cur.getColumnIndex("TotalDiscountAmount"))},
                {"Sales Tax", cur.getString(cur.getColumnIndex("TotalSalesTax"))},
                {"Service Tax", cur.getString(cur.getColumnIndex("TotalServiceTax"))},
                {"Other Tax", cur.getString(cur.getColumnIndex("OtherTax"))},
                {"Shipping", cur.getString(cur.getColumnIndex("TotalDeliveryFee"))},
                {"Total Payable", cur.getString(cur.getColumnIndex("TotalAmountPayable"))}};
        String saleOn = cur.getString(cur.getColumnIndex("SaleOn"));
        cur.close();

        Document document = new Document();
        document.setPageSize(PageSize.A4);
        try {
            File dirInvoice = new File(invoicePath);
            if (!dirInvoice.exists()) {
                dirInvoice.mkdirs();
            }
            // Regenerating the same order overwrites its earlier file.
            File outputFile = new File(invoicePath, "Salesorder" + orderNumber + ".pdf");
            PdfWriter.getInstance(document, new FileOutputStream(outputFile));
            document.open();

            // The header date is when the PDF is written; the order date below is the order's
            // SaleOn.
            Paragraph date = new Paragraph(new Phrase("Date: " + new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.ENGLISH).format(new Date()), catFontNormal));
            date.setAlignment(Element.ALIGN_RIGHT);
            document.add(date);
            document.add(new Paragraph(new Phrase("Sales Receipt", catFont)));
            document.add(new Paragraph(new Phrase("Order Number: " + orderNumber, catFontNormal)));
            document.add(new Paragraph(new Phrase("Order Date: " + commonMethods.showDateTimeSpecificTimeZone(saleOn), catFontNormal)));
            document.add(new Paragraph(new Phrase("Customer: " + (customerName != null ? customerName : ""), catFontNormal)));
            document.add(new Paragraph(" "));

            // A currency image, where one is set, sits after the amount headings.
            Image imageCurrency = null;
            Bitmap bmp = commonMethods.getCurrencyImage();
            if (bmp != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // The bitmap is re-encoded as PNG because iText's Image.getInstance takes encoded
                // image bytes.
                imageCurrency = Image.getInstance(stream.toByteArray());
                imageCurrency.scalePercent(25f);
            }

            // Relative column widths. For example, the item column gets 3 of 7.5 parts, which is
            // 40% of the table width.
            PdfPTable tableItems = new PdfPTable(new float[]{3f, 1f, 1.2f, 1f, 1.3f});
            tableItems.setWidthPercentage(100);
            String[] headings = {"Item", "Qty", "Price", "Disc %", "Amount"};
            for (String heading : headings) {
                Phrase phrase = new Phrase(heading, catFont);
                if (imageCurrency != null && (heading.equals("Price") || heading.equals("Amount"))) {
                    phrase.add(new Chunk(imageCurrency, 0, 0));
                }
                tableItems.addCell(new PdfPCell(phrase));
            }
            Cursor curLine = DBAdapter.query("SELECT P.Name, P.ProductNumber, L.QuantitySold, L.UnitSalePrice, L.DiscountPercentage, L.TotalSalesPrice"
                    + " FROM SalesOrderLineItems L LEFT JOIN Product P ON P.ProductGUID = L.ProductGUID"
                    + " WHERE L.SalesOrderGUID = ? AND L.ActiveStatus = '1'", new String[]{newSalesOrderGuid});
            if (curLine != null && curLine.getCount() > 0) {
                do {
                    // Each line adds five cells in heading order, so the table fills row by row.
                    tableItems.addCell(new Phrase(curLine.getString(0) + " (" + curLine.getString(1) + ")", catFontNormal));
                    tableItems.addCell(new Phrase(commonMethods.quantityDecimalFormator(curLine.getString(2)), catFontNormal));
                    tableItems.addCell(new Phrase(commonMethods.priceDecimalFormator(curLine.getString(3)), catFontNormal));
                    tableItems.addCell(new Phrase(commonMethods.withoutDecimalFormator(curLine.getString(4)), catFontNormal));
                    tableItems.addCell(new Phrase(commonMethods.priceDecimalFormator(curLine.getString(5)), catFontNormal));
                } while (curLine.moveToNext());
            }
            if (curLine != null) {
                curLine.close();
            }
            document.add(tableItems);
            document.add(new Paragraph(" "));

            PdfPTable tableTotals = new PdfPTable(new float[]{3f, 1.3f});
            tableTotals.setWidthPercentage(50);
            tableTotals.setHorizontalAlignment(Element.ALIGN_RIGHT);
            for (String[] total : totals) {
                // Total Payable is bold, and the other labels are normal.
                tableTotals.addCell(new Phrase(total[0], total[0].equals("Total Payable") ? catFont : catFontNormal));
                PdfPCell amount = new PdfPCell(new Phrase(commonMethods.priceDecimalFormator(total[1]), catFontNormal));
                amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                tableTotals.addCell(amount);
            }
            document.add(tableTotals);
            document.add(new Paragraph(" "));
            document.add(new Paragraph(new Phrase(personName, catFontNormal)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally flushes the document, but only if open() was reached.
            if (document.isOpen()) {
                document.close();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back_click();
            return true;
        }
        // Other keys fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes to the dashboard, clearing the screens above it.
     */
    private void back_click() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Saves the sale, uploads it in online mode and writes its receipt.
     */
    private class AsyncTaskSaveClass extends AsyncTask<String, Void, String> {

        private ProgressDialog m_ProgressDialog1;
        private boolean isSyncSettingWifi = false, isInternetConnection = false;
        /**
         * errorSales and isError stay null unless an upload ran. onPostExecute picks its message
         * from these two and the two flags.
         */
        private String errorSales, isError = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(ctx);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setMessage("Please wait...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The local save always runs first, in every mode; the upload below only adds to it.
            saveNewSales();
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(QuickSaleActivity.this).isConnected()) {
                    // Uploads only when isOnlineByWifi or isOnlineByCareerWifi holds. Otherwise it
                    // sets isSyncSettingWifi and skips the upload.
                    if (commonMethods.isOnlineByWifi() || commonMethods.isOnlineByCareerWifi()) {
                        ArrayList<String> arrayListSalesErrors = syncAllEntites();
                        errorSales = arrayListSalesErrors.get(0);
                        isError = arrayListSalesErrors.get(2);
                    } else {
                        isSyncSettingWifi = true;
                    }
                } else {
                    isInternetConnection = true;
                }
            }
            // The receipt is written after the upload, so it reflects whatever
            // updateSalesAfterSync wrote back.
            generatePDF("It is a pleasure doing business with you!");
            return errorSales;
        }

        @Override
        protected void onPostExecute(String result) {
            if (m_ProgressDialog1 != null) {
                m_ProgressDialog1.dismiss();
            }
            // OrderValue was refreshed by updateSalesTable, so the tab shows the saved order's
            // number.
            tab_info.setText("Order No. " + OrderValue);
            String message;
            // The checks run in this order: upload blocked by the Wi-Fi setting, then no
            // connection, then a failed or missing upload result. Only a successful upload, or
            // offline mode, reaches the saved message.
            if (mode.equalsIgnoreCase("1") && isSyncSettingWifi) {
                message = getResources().getString(R.string.sync_setting_wifi) + " " + getResources().getString(R.string.so_add_save)
                        + getResources().getString(R.string.so_order_number_created, OrderValue);
            } else if (mode.equalsIgnoreCase("1") && isInternetConnection) {
                message = getResources().getString(R.string.internet_connection) + " " + getResources().getString(R.string.so_sync_failed, OrderValue);
            } else if (mode.equalsIgnoreCase("1") && (isError == null || !isError.equalsIgnoreCase("false"))) {
                message = (errorSales != null ? errorSales : "") + getResources().getString(R.string.so_sync_failed, OrderValue);
            } else {
                message = (errorSales != null ? errorSales : getResources().getString(R.string.so_add_save))
                        + getResources().getString(R.string.so_order_number_created, OrderValue);
                if (mode.equalsIgnoreCase("1")) {
                    // The refresh download starts only after a successful online upload.
                    new DownloadOrderAsynTask().execute(newSalesOrderGuid);
                }
            }
            // Save and New starts a fresh screen after the message; Save keeps the sale on screen.
            if (isSaveNewBtnClick) {
                commonMethods.showDialogAfterSyncResponseForQuickSale(message, QuickSaleActivity.this, new Intent(QuickSaleActivity.this, QuickSaleActivity.class));
            } else {
                commonMethods.showDialogAfterSyncResponseForQuickSale(message, QuickSaleActivity.this);
            }
        }
    }

    /**
     * Refreshes the local copy of an uploaded order, then sends the error log.
     */
    private class DownloadOrderAsynTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String Error = null;
            // Downloads only when the order is marked SyncStatus "1" and is still active.
            Cursor cursor = DBAdapter.query("SELECT ActiveStatus FROM SalesOrder WHERE SyncStatus = '1' AND SalesOrderGUID = ?", new String[]{params[0]});
            if (cursor != null && cursor.getCount() > 0 && "1".equals(cursor.getString(0))) {
                Error = commonMethods.downloadSalesOrderAndRelatedEntitiesForSynced(params[0]);
            }
            if (cursor != null) {
                cursor.close();
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            // The error log is sent whenever a connection exists, whether or not a download ran.
            if (new NetInfo(ctx).isConnected()) {
                new SyncErrorLogAsyncTaskClass(ctx).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Writes the receipt and opens it in InvoiceActivity.
     */
    public class FileGenerationAsynctask extends com.cyreto.generalclasses.AsyncTask<String, Void, String> {
        ProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = ProgressDialog.show(ctx, "Creating file", "wait...", true);
        }

        @Override
        protected String doInBackground(String... args) {
            // The receipt is rewritten from the stored order each time it is opened.
            generatePDF("It is a pleasure doing business with you!");
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            myProgressDialog.dismiss();
            Intent intent = new Intent(QuickSaleActivity.this, InvoiceActivity.class);
            // Must match generatePDF's file name, Salesorder plus the order number; OrderValue
            // holds that number after a load or a save.
            intent.putExtra("fileName", "Salesorder" + OrderValue + ".pdf");
            intent.putExtra("issavedinvoice", true);
            intent.putExtra("quicksale", "quicksale");
            // Started with REQUEST_CODE_RECEIPT_SAVED, which onActivityResult acts on only by
            // refreshing the list and totals.
            startActivityForResult(intent, REQUEST_CODE_RECEIPT_SAVED);
        }
    }
}
