package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.WebService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * The activity is its own View.OnClickListener, so the date row, the date text and both action
 * buttons share one onClick that tells them apart by comparing view references. Nearly all working
 * values live in fields: the load task fills them, onClick derives the default-unit figures from
 * them, and the insert and update methods read them later, sometimes from inside dialog callbacks
 * that run after onClick has returned.
 */
public class FulFillLineItemDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FulFillLineItemDetailActivity";
    ActionBar ab;
    private TextView tv_product;
    private TextView tv_sku;
    private TextView tv_category;
    private TextView tv_quantity;
    private TextView tv_qty_unit;
    private EditText tv_unitpp;
    private EditText tv_unitsp;
    private TextView tv_tffp;
    private EditText tv_fulfill_qty;
    private TextView tv_Order_no;
    private TextView tv_fulfill_order;
    private TextView tv_fulfill_close_line_item;
    private TextView tv_date_fulfilled;
    private TextView tv_remaining_qty;
    private LinearLayout linearlayout_date_fulfilled;
    /**
     * Key of the line item being fulfilled, taken from the bussinessLineItemGuid extra. While it
     * is null the load task fetches nothing and onPostExecute leaves the product, price and
     * quantity views unset, and the write methods would look up the text 'null' through
     * sqlLiteral.
     */
    private String bussinessLineItemGUID = null;
    private String CategoryGUID = null;
    private String ImageUrl = null;
    private String CategoryName = null;
    /**
     * Line-item row from commonMethods, read by position: C1 is written as the line-item GUID into
     * the transaction log, C3 is the order GUID, C4 the product, C5 the transaction unit, C6 the
     * conversion factor, C7 the default unit, C14 the fulfilled flag and C23 the GUID of the
     * per-user transaction row.
     */
    private RowData rowData;
    private RowData rowDataForProduct = null;
    private ImageView img_icon, img_curr_unitpp, img_curr_unitsp, img_curr_tffp;
    private String orderNo = null;
    private String totalPurchagePrice = null;
    private String bussinessOrderGUID = null;
    /**
     * Cumulative fulfilled quantity and ordered quantity, both in the default unit. They are
     * rebuilt on every click that passes the date check, and onClick compares them to set
     * quantityComparison.
     */
    private BigDecimal FulfilledQunt = null;
    private BigDecimal OrderedQuant = null;
    /**
     * The ordered quantity and the newly entered quantity, each multiplied by converstionfactor.
     * The fulfilled one is what the new inventory item and its transaction log record as the
     * quantity received.
     */
    private String qunatityOrderedBydefaultUnit = null;
    private String qunatityFulfilledBydefaultUnit = null;
    private String fulfilledPriceOnOrderBydefaultUnit = null;
    /**
     * Per-user transaction row, in the transaction unit: C1 unit GUID, C2 ordered quantity, C3
     * quantity already fulfilled, C4 unit purchase price and C7 purchase price already fulfilled.
     */
    private RowData rowDataOfTransTable = null;
    private String businessOrderLineItemUserTransGUID = null;
    private String defUnitGUID = null;
    private String TransUnitGUID = null;
    /**
     * Factor from the line item that turns transaction-unit values into default-unit ones.
     * Quantities are multiplied by it and unit prices divided by it, so with a factor of 12 a
     * quantity of 2 becomes 24 and a unit price of 60 becomes 5. When it is null, onClick computes
     * none of the default-unit fields.
     */
    private String converstionfactor = null;
    /**
     * Purchase price of this fulfillment plus the price fulfilled earlier, written to the line
     * item as TotalPurchasePriceOnFulfill and later summed per order by
     * getTotalFulfilledAmountByBussinessOrderGUID.
     */
    private String totalFulfillPrice = null;
    private String unitPurchagePrice = null;
    private String unitSalePrice = null;
    /**
     * Fulfill date that onClick compares with orderOnDate and that the line-item updates store as
     * OrderFulfilledOn. At load time it is the saved form of the current date and time;
     * updateDeliveryDate overwrites it with the picked date joined to the time field.
     */
    private String orderFulfillDate = null;
    private String orderOnDate = null;
    private String isFulfill = null;
    private String currentOrderStatusId = null;
    private String TotalDisAmount = "0";
    private String productGUID = null;
    public CommonMethods commonMethods = null;
    /**
     * Quantity already fulfilled on this line item before this screen, in the transaction unit. A
     * value that is null, empty or zero counts as nothing fulfilled yet, which keeps both price
     * fields editable.
     */
    private String fulfilledQuantityOnOrder = null;
    private String fulfilledPriceOnOrderFromTrans = null;
    private WebService webMethods = null;
    /**
     * Value from DBAdapter.getMode(). Only "1" makes the write paths try an upload; any other
     * value navigates away straight after the local writes.
     */
    private String mode = "0";
    /**
     * GUID of the inventory item inserted by the latest write; it is passed on so the transaction
     * log row points at that item.
     */
    private String newInventoryItemGUID = null;
    private String transLogGuid = null;
    /**
     * Previously fulfilled quantity plus the newly entered one, in the default unit. For example,
     * 12 already fulfilled plus 24 entered gives 36. It is stored as QuantityFulfilled on the line
     * item.
     */
    private String totalFulfillquantity = null;
    private String fulfilledQuantityOnOrderFromTransBydefaultUnitt = null;
    private String fulfilledPriceOnOrderFromTransBydefaultUnitt = null;
    private String msgFulfill = "";
    private String msgFulfillClose = "";
    /**
     * Non-null when the screen was opened with the quick_purchase extra. After the writes it
     * selects QuickPurchaseActivity rather than Orders as the next screen, and it decides whether
     * the old quick purchase screen is finished first.
     */
    private String quickPurchase = null;
    private String curOrderStatusId = "";
    private String systemUserID;
    /**
     * Set by the Fulfill and Close button and never reset here, so syncPurchareOrder can tell the
     * close path from the plain fulfill path when choosing the next screen.
     */
    private boolean isFullfillClose = false;
    /**
     * Result of FulfilledQunt.compareTo(OrderedQuant): -1 when under, 0 when exactly at, and 1
     * when over the ordered quantity. Because it is an int field, when either operand is null the
     * value from the previous click stays in use, or 0 on the first click.
     */
    private int quantityComparison;
    private String msgGreaterFulfill = "";
    private boolean valuePOFulfillGreaterThanOrderedQty;
    /**
     * Becomes true only after the user confirms an over-fulfillment. Together with the
     * over-fulfill setting, it makes the line-item updates mark the item fulfilled even though the
     * cumulative quantity differs from the ordered one.
     */
    private Boolean checkGreaterFulfilledQty = false;
    /**
     * ProductType of the active product, read just before the over-fulfillment question on the
     * partly-fulfilled status "5" path. The Yes handler there skips the inventory insert for types
     * "3" and "4".
     */
    private String productTypeValue = null;
    private TextView title_right;
    private TextView title_left;
    Menu menu;
    private static final int DATE_DIALOG_ID = 1;
    /**
     * Time of day captured once in onCreate and appended to any picked date. The parts are not
     * zero-padded, so hour 9, minute 5 and second 3 give "9:5:3".
     */
    private String time;
    private int date_picker_year;
    private int date_picker_month;
    private int date_picker_day;
    /**
     * Copies the picked year, zero-based month and day into the date_picker fields, then lets
     * updateDeliveryDate check the date against the order date and show it.
     */
    private DatePickerDialog.OnDateSetListener deliverydateListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int yr, int monthOfYear,
                                      int dayOfMonth) {
                    date_picker_year = yr;
                    date_picker_month = monthOfYear;
                    date_picker_day = dayOfMonth;
                    updateDeliveryDate();
                }
            };
    private TextView title;
    private ProgressBar leadProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setUpToolbar();
        ab = getSupportActionBar();
        DataSetter.arrayListActivity.add(this);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_sku = (TextView) findViewById(R.id.tv_sku);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_Order_no = (TextView) findViewById(R.id.tv_Order_no);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        tv_qty_unit = (TextView) findViewById(R.id.tv_qty_unit);
        tv_tffp = (TextView) findViewById(R.id.tv_tffp);
        tv_fulfill_order = (TextView) findViewById(R.id.tv_fulfill_order);
        tv_fulfill_close_line_item = (TextView) findViewById(R.id.tv_fulfill_close);
        tv_date_fulfilled = (TextView) findViewById(R.id.tv_date_fulfilled);
        tv_remaining_qty = (TextView) findViewById(R.id.tv_remaining_qty);
        linearlayout_date_fulfilled = (LinearLayout) findViewById(R.id.linearlayout_date_fulfilled);
        tv_unitpp = (EditText) findViewById(R.id.tv_unitpp);
        tv_unitsp = (EditText) findViewById(R.id.tv_unitsp);
        tv_fulfill_qty = (EditText) findViewById(R.id.tv_fulfill_qty);
        // With a quantity scale of 0 the quantity field accepts only whole numbers, so an entry
        // such as 2.5 cannot be typed. With any other scale the input type from the layout stays.
        int qtyDecimalValue = DBAdapter.getQuantityDecimalScale();
        if (qtyDecimalValue == 0) {
            tv_fulfill_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        leadProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        img_curr_unitpp = (ImageView) findViewById(R.id.img_curr_unitpp);
        img_curr_unitsp = (ImageView) findViewById(R.id.img_curr_unitsp);
        img_curr_tffp = (ImageView) findViewById(R.id.img_curr_tffp);
        setTitle("Fulfill Purchase Order");
        msgFulfill = getString(R.string.po_lineitem_fullfill_quantity_validation);
        msgGreaterFulfill = getString(R.string.po_greater_fulfill);
        msgFulfillClose = getString(R.string.po_lineitem_fullfill_click);
        Calendar calendar = Calendar.getInstance();
        // Joined from unpadded integers; updateDeliveryDate reuses this string for every date
        // picked while the screen stays open.
        time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE)
                + ":" + calendar.get(Calendar.SECOND);
        // Both extras are optional. Without bussinessLineItemGuid the screen shows no line item;
        // without quick_purchase, navigation after saving and on back goes to the order screens.
        if (getIntent().hasExtra("bussinessLineItemGuid")) {
            bussinessLineItemGUID = getIntent().getStringExtra("bussinessLineItemGuid");
            Log.i(TAG, "bussinessLineItemGUID***" + bussinessLineItemGUID);
        }
        if (getIntent().hasExtra("quick_purchase")) {
            quickPurchase = getIntent().getStringExtra("quick_purchase");
        }
        // All four views share this activity's onClick. The date row and its text both open the
        // picker, so a tap anywhere on the row works.
        linearlayout_date_fulfilled.setOnClickListener(this);
        tv_date_fulfilled.setOnClickListener(this);
        tv_fulfill_order.setOnClickListener(this);
        tv_fulfill_close_line_item.setOnClickListener(this);
        commonMethods = new CommonMethods(this);
        webMethods = new WebService(this);
        // The mode is read once here, so a change of mode while the screen is open does not affect
        // the upload decision.
        mode = DBAdapter.getMode();
        // Views are filled only when this task finishes. Until then the non-cancelable progress
        // dialog blocks input, so onClick cannot run on half-loaded fields.
        new LoadScreenAsyncTaskClass().execute();
    }

    /**
     * When BaseActivity supplies a toolbar, this swaps its navigation icon and routes it to
     * backClick, giving the same navigation as the hardware back key in onKeyDown.
     */
    private void setUpToolbar() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    FulFillLineItemDetailActivity.this.backClick();
                }
            });
        }

    }


    /**
     * Loads all rows for the screen on a background thread into the activity's fields. Then, on
     * the main thread, it fills the views, attaches the price watchers and dismisses the dialog.
     * onClick and the write methods depend on fields set here, such as converstionfactor,
     * fulfilledQuantityOnOrder, currentOrderStatusId and systemUserID.
     */
    private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        private String Error = null;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user cannot act before onPostExecute
            // dismisses it.
            mProgressDialog = new ProgressDialog(
                    FulFillLineItemDetailActivity.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            // Kept in the field so syncPurchareOrder can pass it to the upload later;
            // insertIntoInventoryItems also writes it as CreatedBy and ModifiedBy.
            systemUserID = PreferenceConnector.readString(FulFillLineItemDetailActivity.this,
                    "systemUserID", null);
            rowData = new RowData();
            // Loading is chained: the line item gives the order and the product, the product gives
            // the category and the image, and the per-user transaction GUID stored on the line
            // item gives the quantities and prices shown.
            if (bussinessLineItemGUID != null) {
                rowData = commonMethods.getAllValuesFromBusinessOrderLineItem(bussinessLineItemGUID);
                if (rowData != null) {
                    productGUID = rowData.getmR1C4();
                    isFulfill = rowData.getmR1C14();
                    bussinessOrderGUID = rowData.getmR1C3();
                    // The order number is looked up separately by the order GUID and used only for
                    // the header text.
                    orderNo = getvalueOrderTable(bussinessOrderGUID);
                    if (productGUID != null) {
                        rowDataForProduct = new RowData();
                        rowDataForProduct = getValuesFromProductByProductGUID(productGUID);
                        // Product row positions: C1 name, C2 product number, C3 primary image
                        // GUID, C4 sale price and C5 default category. The image lookup needs both
                        // the image GUID and the product GUID to match.
                        CategoryGUID = rowDataForProduct.getmR1C5();
                        ImageUrl = getImageUrlFromStroredFile(rowDataForProduct.getmR1C3(), productGUID);
                    }
                    if (CategoryGUID != null) {
                        CategoryName = getCategoryNameFromCategoryTable(CategoryGUID);
                    }
                    rowDataOfTransTable = new RowData();
                    businessOrderLineItemUserTransGUID = rowData.getmR1C23();
                    rowDataOfTransTable = commonMethods.getValuesFromBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
                    // Quantity and price already fulfilled, in the transaction unit. onClick adds
                    // the new entry to them to get the cumulative totals, so they must be loaded
                    // before any fulfill.
                    fulfilledQuantityOnOrder = rowDataOfTransTable.getmR1C3();
                    fulfilledPriceOnOrderFromTrans = rowDataOfTransTable.getmR1C7();
                    RowData rowDataForOrderTable = new RowData();
                    rowDataForOrderTable = getValuesFromBussinessOrderTable(bussinessOrderGUID);
                    // Order positions: C1 is the current status, which onClick uses to pick a
                    // validation branch, and C3 is the ordered-on date that the fulfill date must
                    // not precede.
                    currentOrderStatusId = rowDataForOrderTable.getmR1C1();
                    orderOnDate = rowDataForOrderTable.getmR1C3();
                    // Transaction unit, default unit and the factor between them, all from the
                    // line item. Later writes use the factor and the default unit.
                    TransUnitGUID = rowData.getmR1C5();
                    defUnitGUID = rowData.getmR1C7();
                    converstionfactor = rowData.getmR1C6();
                }
            }
            // Returns true whether or not rows were found; missing rows show up as null fields
            // instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Error != null && result == false) {
                Toast.makeText(FulFillLineItemDetailActivity.this, Error, Toast.LENGTH_LONG).show();
            }
            if (bussinessLineItemGUID != null) {
                // The product name falls back to "N/A"; the product number and category are shown
                // as loaded.
                if (rowDataForProduct.getmR1C1() != null) {
                    tv_product.setText(rowDataForProduct.getmR1C1());
                } else {
                    tv_product.setText("N/A");
                }
                tv_sku.setText(rowDataForProduct.getmR1C2());
                tv_category.setText(CategoryName);
                if (orderNo != null) {
                    tv_Order_no.setText("Order No.: " + orderNo);
                } else {
                    tv_Order_no.setText("Order No.: N/A");
                }
                // Prices are locked once part of the line item has been fulfilled.
                if (commonMethods.isZeroCheck(fulfilledQuantityOnOrder) || fulfilledQuantityOnOrder == null || fulfilledQuantityOnOrder.equals("")) {
                    tv_unitsp.setEnabled(true);
                    tv_unitpp.setEnabled(true);
                } else {
                    tv_unitpp.setEnabled(false);
                    tv_unitsp.setEnabled(false);
                }
                // The sale price is shown per transaction unit: the product's sale price is
                // multiplied by converstionfactor, for example 2.50 × 12 = 30.00. onClick divides
                // it back by the factor before saving it.
                tv_unitsp.setText(commonMethods.multiplyDecimal(rowDataForProduct.getmR1C4(), converstionfactor));
                img_icon.setImageBitmap(commonMethods.setImage(ImageUrl));
                // Unit purchase price and ordered quantity come from the per-user transaction row
                // through withoutDecimalFormator, and the unit name comes from the row's unit
                // GUID.
                tv_unitpp.setText(commonMethods.withoutDecimalFormator(rowDataOfTransTable.getmR1C4()));
                tv_quantity.setText(commonMethods.withoutDecimalFormator(rowDataOfTransTable.getmR1C2()));
                tv_qty_unit.setText(commonMethods.getUnitbyUnitGUID(rowDataOfTransTable.getmR1C1()));
                // Remaining quantity is ordered minus already fulfilled, for example 10 − 4 = 6.
                // When it is non-zero it pre-fills both the remaining and quantity fields, and the
                // total becomes 6 times the unit purchase price.
                String fulfillqty = commonMethods.subDecimal(rowDataOfTransTable.getmR1C2(), rowDataOfTransTable.getmR1C3());
                if (fulfillqty != null & BigDecimal.ZERO.compareTo(commonMethods.decimalConvertor(fulfillqty)) != 0) {
                    tv_remaining_qty.setText(fulfillqty);
                    tv_fulfill_qty.setText(fulfillqty);
                    tv_tffp.setText(commonMethods.multiplyDecimal(rowDataOfTransTable.getmR1C4(), fulfillqty));
                } else {
                    // With nothing left to fulfill, the quantity field stays empty and the total
                    // field shows the unit purchase price.
                    tv_tffp.setText(rowDataOfTransTable.getmR1C4());
                }
                // The date defaults to now. orderFulfillDate keeps the saved form, so onClick can
                // compare it with orderOnDate even if the picker is never used.
                tv_date_fulfilled.setText(commonMethods.getDateTime());
                orderFulfillDate = commonMethods.saveDateTimeUTC(tv_date_fulfilled.getText().toString().trim());
            }
            img_curr_unitsp.setImageBitmap(commonMethods.getCurrencyImage());
            img_curr_unitpp.setImageBitmap(commonMethods.getCurrencyImage());
            img_curr_tffp.setImageBitmap(commonMethods.getCurrencyImage());
            // The watchers are attached after the fields were filled above, so the initial setText
            // calls do not trigger them. Editing the unit price recomputes the total as price
            // times quantity; if either field is empty, the last total stays shown.
            tv_unitpp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String purchasePrice = tv_unitpp.getText().toString().trim();
                        String quntFulFill = tv_fulfill_qty.getText().toString().trim();
                        Log.i(TAG, "qunt********" + quntFulFill);
                        if (purchasePrice != null && !purchasePrice.equalsIgnoreCase("") && purchasePrice.length() > 0 && quntFulFill != null && !quntFulFill.equalsIgnoreCase("") && quntFulFill.length() > 0) {
                            // totalPurchagePrice is a field shared by both watchers, so it holds
                            // whichever total was computed last, whichever field was edited.
                            totalPurchagePrice = commonMethods.multiplyDecimal(purchasePrice, quntFulFill);
                            Log.i(TAG, "totalPurchagePrice********" + totalPurchagePrice);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (totalPurchagePrice != null) {
                        tv_tffp.setText(totalPurchagePrice);
                    }
                }
            });
            // Quantity edits recompute the same total. An empty field shows 0.00 only before any
            // total has been computed; after that, the last computed total remains.
            tv_fulfill_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String purchasePrice = tv_unitpp.getText().toString().trim();
                        String quntFulFill = tv_fulfill_qty.getText().toString().trim();
                        Log.i(TAG, "qunt********" + quntFulFill);
                        if (purchasePrice != null && !purchasePrice.equalsIgnoreCase("") && purchasePrice.length() > 0 && quntFulFill != null && !quntFulFill.equalsIgnoreCase("") && quntFulFill.length() > 0) {
                            totalPurchagePrice = commonMethods.multiplyDecimal(purchasePrice, quntFulFill);
                            Log.i(TAG, "totalPurchagePrice********" + totalPurchagePrice);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (totalPurchagePrice != null) {
                        tv_tffp.setText(totalPurchagePrice);
                    } else {
                        tv_tffp.setText("0.00");
                    }
                }
            });
            // The dialog is dismissed only after the views and watchers are in place.
            mProgressDialog.dismiss();
            // SyncErrorLogAsyncTaskClass is started on the thread pool executor only when NetInfo
            // reports a connection.
            if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(FulFillLineItemDetailActivity.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Reads from the cursor's current position without moving to the first row, so it expects
     * DBAdapter.getAllRows to return a cursor already positioned. When several rows match, the
     * last row's values remain. With no match it returns an empty RowData whose fields are null.
     */
    private RowData getValuesFromProductByProductGUID(String productGUID) {
        String condition = "ProductGUID = " + sqlLiteral(productGUID);
        RowData rowData = new RowData();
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
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return rowData;
    }

    /**
     * Matches the image row by both its own GUID and the owning product GUID, and returns its
     * FileUrl, or "" when no row matches.
     */
    private String getImageUrlFromStroredFile(String storedFileUrl, String ProductGUID) {
        String ImageUrl = "";
        Cursor cur = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = " + sqlLiteral(storedFileUrl) + " AND FileObjectGUID= " + sqlLiteral(ProductGUID));
        if (cur != null && cur.getCount() > 0) {
            ImageUrl = cur.getString(cur.getColumnIndex("FileUrl"));
        }
        cur.close();
        return ImageUrl;
    }

    /**
     * Returns the category's Name, or "" when no row matches the GUID.
     */
    private String getCategoryNameFromCategoryTable(String CategoryGUID) {
        String CategoryName = "";
        Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID = " + sqlLiteral(CategoryGUID));
        if (cur != null && cur.getCount() > 0) {
            CategoryName = cur.getString(cur.getColumnIndex("Name"));
        }
        cur.close();
        return CategoryName;
    }

    /**
     * Only status, total discount and ordered-on date are copied; other positions of the RowData
     * stay null.
     */
    private RowData getValuesFromBussinessOrderTable(String bussinessGUID) {
        RowData rowData = new RowData();
        Cursor cur = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID = " + sqlLiteral(bussinessGUID));
        if (cur != null && cur.getCount() > 0) {
            rowData.setmR1C1(cur.getString(cur.getColumnIndex("CurrentOrderStatusID")));
            rowData.setmR1C2(cur.getString(cur.getColumnIndex("TotalDiscountAmount")));
            rowData.setmR1C3(cur.getString(cur.getColumnIndex("OrderOn")));
        }
        cur.close();
        return rowData;
    }

    /**
     * Returns the number of line items on the order as text, for example "3", counting inactive
     * rows too. The close path compares it with "0" and "1" to decide whether to ask before
     * closing the whole order.
     */
    private String noOfBusinessLineItemByBusinessOrderGUID(String businessOrderGUID) {
        String businessLineItem = null;
        String qry = "Select count(*) as noOfBusinessLineItem FROM BusinessOrderLineItems where BusinessOrderGUID=" + sqlLiteral(businessOrderGUID);
        Cursor cur = DBAdapter.query(qry, null);
        if (cur != null && cur.getCount() > 0) {
            businessLineItem = cur.getString(cur.getColumnIndex("noOfBusinessLineItem"));
        }
        if (cur != null) {
            if (!cur.isClosed()) {
                cur.close();
            }
        }
        return businessLineItem;
    }

    /**
     * Dispatches by view identity. The four branches test different views, so only the clicked
     * view's block acts.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_date_fulfilled || v == linearlayout_date_fulfilled) {
            showFulfilledDatePicker();
        }
        // Plain fulfill: validate, derive default-unit values, choose an allowed path, and run the
        // write sequence, possibly after a confirmation dialog.
        if (v == tv_fulfill_order) {
            // Track the button click
            App.getInstance().trackEvent("FulfillLineItemDetailActivity Fullfill Event",
                    "User clicked on Fulfill Button", "Fulfill");

            // All four inputs must be non-empty and the quantity must be non-zero; otherwise the
            // else branch below shows the message for the first failing field. Zero prices pass
            // this check.
            if (tv_unitpp.getText().toString().trim() != null && !tv_unitpp.getText().toString().trim().equalsIgnoreCase("")
                    && tv_unitsp.getText().toString().trim() != null && !tv_unitsp.getText().toString().trim().equalsIgnoreCase("")
                    && tv_fulfill_qty.getText().toString().trim() != null && !tv_fulfill_qty.getText().toString().trim().equalsIgnoreCase("")
                    && !commonMethods.isZeroCheck(tv_fulfill_qty.getText().toString().trim())
                    && tv_date_fulfilled.getText().toString().trim() != null && !tv_date_fulfilled.getText().toString().trim().equalsIgnoreCase(""))
            {
                // Both dates are parsed into Date objects. A failure is logged and leaves that
                // Date null, in which case the ordering check below fails and the click does
                // nothing further.
                Date orderedDate = null;
                Date requestedDeliverydate = null;
                try {
                    if (orderOnDate != null) {
                        orderedDate = commonMethods.saveDateTimeUTCReturnDate(orderOnDate);
                    }
                    if (orderFulfillDate != null) {
                        requestedDeliverydate = commonMethods.saveDateTimeUTCReturnDate(orderFulfillDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (requestedDeliverydate != null && orderedDate != null) {
                    // A fulfill date earlier than the order date is rejected and the date field
                    // cleared, so later clicks fail validation until a new date is picked.
                    if (requestedDeliverydate.before(orderedDate)) {
                        String msg = "Requested Fulfil Date should be greater than Ordered Date.";
                        showDialogForFulfill(msg);
                        tv_date_fulfilled.setText("");
                    } else {
                        // Prices typed per transaction unit are divided by the factor and
                        // quantities multiplied by it. With factor 12, unit price 60 and quantity
                        // 2, the stored unit price is 5 and the fulfilled quantity is 24.
                        if (converstionfactor != null) {
                            //calculate fulfilled price
                            fulfilledPriceOnOrderBydefaultUnit = tv_tffp.getText().toString().trim();
                            fulfilledPriceOnOrderFromTransBydefaultUnitt = fulfilledPriceOnOrderFromTrans;
                            totalFulfillPrice = commonMethods.addDecimal(
                                    fulfilledPriceOnOrderBydefaultUnit,
                                    fulfilledPriceOnOrderFromTransBydefaultUnitt);
                            unitPurchagePrice = commonMethods.divideDecimal(tv_unitpp.getText().toString().trim(), converstionfactor);
                            unitSalePrice = commonMethods.divideDecimal(tv_unitsp.getText().toString().trim(), converstionfactor);
                            qunatityOrderedBydefaultUnit = commonMethods.multiplyDecimal(tv_quantity.getText().toString().trim(), converstionfactor);
                            qunatityFulfilledBydefaultUnit = commonMethods.multiplyDecimal(tv_fulfill_qty.getText().toString().trim(), converstionfactor);
                            fulfilledQuantityOnOrderFromTransBydefaultUnitt = commonMethods.multiplyDecimal(fulfilledQuantityOnOrder, converstionfactor);
                        }
                        // Cumulative quantity in default units: 12 already fulfilled plus 24 now
                        // gives 36. Against an ordered 3 × 12 = 36, the comparison is 0 and the
                        // line item will be marked fulfilled.
                        if (qunatityFulfilledBydefaultUnit != null && fulfilledQuantityOnOrderFromTransBydefaultUnitt != null) {
                            totalFulfillquantity = commonMethods.addDecimal(qunatityFulfilledBydefaultUnit, "" + fulfilledQuantityOnOrderFromTransBydefaultUnitt);
                        }
                        if (totalFulfillquantity != null) {
                            FulfilledQunt = commonMethods.decimalConvertor(totalFulfillquantity);
                        }
                        if (qunatityOrderedBydefaultUnit != null) {
                            OrderedQuant = commonMethods.decimalConvertor(qunatityOrderedBydefaultUnit);
                        }
                        if (FulfilledQunt != null && OrderedQuant != null) {
                            quantityComparison = FulfilledQunt.compareTo(OrderedQuant);
                        }
                        // Orders in status "5" get the line-item flag check first; if the item is
                        // already flagged fulfilled, this branch ends without a message or any
                        // write. Orders in any other status go to the last else branch.
                        if (currentOrderStatusId.equalsIgnoreCase("5")) {
                            if (lineItemNotFulfilled(bussinessLineItemGUID)) {
                                // This branch handles items with some quantity already fulfilled;
                                // items with none take the else branch further down.
                                if (!commonMethods.isZeroCheck(fulfilledQuantityOnOrderFromTransBydefaultUnitt)
                                        && (fulfilledQuantityOnOrderFromTransBydefaultUnitt != null || !fulfilledQuantityOnOrderFromTransBydefaultUnitt.equals(""))) {
                                    // The cumulative quantity may not exceed the ordered one
                                    // unless getPOFulfillGreaterThanOrderedQty returns "1";
                                    // otherwise msgFulfill is shown and nothing is written.
                                    if ((quantityComparison == -1 || quantityComparison == 0) || new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1")) {
                                        String productGUID = this.productGUID;
                                        if (this.productGUID != null) {
                                            // The product type is read only if the product is
                                            // active; otherwise productTypeValue keeps its earlier
                                            // value.
                                            Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = " + sqlLiteral(this.productGUID) + " AND ActiveStatus = '1' ");
                                            if (cur != null && cur.getCount() > 0) {
                                                for (int i = 0; i < cur.getCount(); i++) {
                                                    productTypeValue = cur.getString(cur.getColumnIndex("ProductType"));
                                                }
                                            }
                                            if (cur != null) {
                                                cur.close();
                                            }
                                        }
                                        // Going over the ordered quantity with the setting on
                                        // needs a Yes; No closes the dialog and writes nothing.
                                        // Equal or lower quantities go straight to the writes in
                                        // the else branch.
                                        if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && quantityComparison != -1 && quantityComparison != 0) {
                                            // The positive and negative buttons are set on the
                                            // same builder. The intermediate create() result is
                                            // not kept, and builder.show() builds the dialog with
                                            // both buttons.
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                            builder.setMessage(msgGreaterFulfill)
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(final DialogInterface dialog, final int id) {
                                                                    dialog.cancel();
                                                                    // Set before the writes so that updateOrderLineItem
                                                                    // marks the item fulfilled despite the quantity
                                                                    // mismatch.
                                                                    checkGreaterFulfilledQty = true;
                                                                    if (!productTypeValue.equals("3") && !productTypeValue.equals("4")) {
                                                                        // Order of the writes matters: the inventory insert
                                                                        // also writes the transaction log, and
                                                                        // updateBusinessOrder sums
                                                                        // TotalPurchasePriceOnFulfill and reads IsFulfilled
                                                                        // from the line items, so updateOrderLineItem must
                                                                        // run before it.
                                                                        insertIntoInventoryItems(bussinessOrderGUID);
                                                                    }
                                                                    updateIntoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
                                                                    updateOrderLineItem(bussinessLineItemGUID);
                                                                    updateBusinessOrder(bussinessOrderGUID);
                                                                    // Whether any active line item on the order still
                                                                    // lacks status 4. It is read after the writes so
                                                                    // that it reflects this fulfillment.
                                                                    boolean partialFulfillLeft = checkPartialFulfillLeft(bussinessOrderGUID);
                                                                    // In mode "1", a connection that passes
                                                                    // isOnlineByWifi or isOnlineByCareerWifi starts
                                                                    // syncPurchareOrder, which then chooses the next
                                                                    // screen itself. Otherwise a toast explains why
                                                                    // nothing was uploaded and navigation happens here,
                                                                    // with the local rows left at SyncStatus 0.
                                                                    if (mode.equalsIgnoreCase("1")) {
                                                                        if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                                                                            if (commonMethods.isOnlineByWifi()) {
                                                                                new syncPurchareOrder().execute();
                                                                            } else if (commonMethods.isOnlineByCareerWifi()) {
                                                                                new syncPurchareOrder().execute();
                                                                            } else {
                                                                                Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                                                                // Without quick purchase, the Orders screen is
                                                                                // brought forward with CLEAR_TOP. In quick purchase,
                                                                                // a new QuickPurchaseActivity with this order for
                                                                                // the PDF opens only when no line item is left; with
                                                                                // items left, this screen just finishes back to the
                                                                                // previous one.
                                                                                if (quickPurchase == null) {
                                                                                    Intent intent = new Intent(
                                                                                            FulFillLineItemDetailActivity.this,
                                                                                            Orders.class);
                                                                                    intent.setFlags(
                                                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    if (!partialFulfillLeft) {
                                                                                        clearQuickPurchaseActivity();
                                                                                        Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                                        intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                        startActivity(intent);
                                                                                    }
                                                                                }
                                                                                finish();
                                                                            }
                                                                        } else {
                                                                            // With no connection at all, the same navigation
                                                                            // rule as above follows after the toast.
                                                                            Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                                                            if (quickPurchase == null) {
                                                                                Intent intent = new Intent(
                                                                                        FulFillLineItemDetailActivity.this,
                                                                                        Orders.class);
                                                                                intent.setFlags(
                                                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                startActivity(intent);
                                                                            } else {
                                                                                if (!partialFulfillLeft) {
                                                                                    clearQuickPurchaseActivity();
                                                                                    Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                                    intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                    startActivity(intent);
                                                                                }
                                                                            }
                                                                            finish();
                                                                        }
                                                                    } else {
                                                                        // Any mode other than "1" never uploads from here;
                                                                        // navigation follows the same quick purchase rule
                                                                        // and the screen finishes.
                                                                        if (quickPurchase == null) {
                                                                            Intent intent = new Intent(
                                                                                    FulFillLineItemDetailActivity.this,
                                                                                    Orders.class);
                                                                            intent.setFlags(
                                                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                            startActivity(intent);
                                                                        } else {
                                                                            if (!partialFulfillLeft) {
                                                                                clearQuickPurchaseActivity();
                                                                                Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                                intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                        finish();
                                                                    }
                                                                }
                                                            }).create();
                                            builder.setMessage(msgGreaterFulfill)
                                                    .setCancelable(false)
                                                    .setNegativeButton("No",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        final DialogInterface dialog,
                                                                        final int which) {
                                                                    dialog.cancel();
                                                                }
                                                            });
                                            builder.show();
                                        } else {
                                            // Within the ordered quantity: the same write sequence
                                            // and navigation as the Yes handler, without
                                            // confirmation and without the product type check.
                                            insertIntoInventoryItems(bussinessOrderGUID);
                                            updateIntoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
                                            updateOrderLineItem(bussinessLineItemGUID);
                                            updateBusinessOrder(bussinessOrderGUID);
                                            boolean partialFulfillLeft = checkPartialFulfillLeft(bussinessOrderGUID);
                                            if (mode.equalsIgnoreCase("1")) {
                                                if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                                                    if (commonMethods.isOnlineByWifi()) {
                                                        new syncPurchareOrder().execute();
                                                    } else if (commonMethods.isOnlineByCareerWifi()) {
                                                        new syncPurchareOrder().execute();
                                                    } else {
                                                        Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                                        if (quickPurchase == null) {
                                                            Intent intent = new Intent(
                                                                    FulFillLineItemDetailActivity.this,
                                                                    Orders.class);
                                                            intent.setFlags(
                                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        } else {
                                                            if (!partialFulfillLeft) {
                                                                clearQuickPurchaseActivity();
                                                                Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                        finish();
                                                    }
                                                } else {
                                                    Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                                    if (quickPurchase == null) {
                                                        Intent intent = new Intent(
                                                                FulFillLineItemDetailActivity.this,
                                                                Orders.class);
                                                        intent.setFlags(
                                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                    } else {
                                                        if (!partialFulfillLeft) {
                                                            clearQuickPurchaseActivity();
                                                            Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                            intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    finish();
                                                }
                                            } else {
                                                if (quickPurchase == null) {
                                                    Intent intent = new Intent(
                                                            FulFillLineItemDetailActivity.this,
                                                            Orders.class);
                                                    intent.setFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } else {
                                                    if (!partialFulfillLeft) {
                                                        clearQuickPurchaseActivity();
                                                        Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                        intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                    }
                                                }
                                                finish();
                                            }
                                        }
                                    } else {
                                        // Reached when the cumulative quantity is over the ordered
                                        // one and the over-fulfill setting is off.
                                        showDialogForFulfill(msgFulfill);
                                    }
                                } else {
                                    // Nothing fulfilled before on this status "5" item:
                                    // over-fulfillment is refused unless the setting allows it.
                                    if (quantityComparison != -1 && quantityComparison != 0 && !new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1")) {
                                        showDialogForFulfill(msgFulfill);
                                    } else {
                                        // With the setting on and the quantity over, the user
                                        // confirms first, as in the branch above. In this handler
                                        // the inventory insert runs for every product type.
                                        if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && quantityComparison != -1 && quantityComparison != 0) {
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                            builder.setMessage(msgGreaterFulfill)
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(final DialogInterface dialog, final int id) {
                                                                    dialog.cancel();
                                                                    checkGreaterFulfilledQty = true;
                                                                    // The same write order as elsewhere: inventory and
                                                                    // log, per-user row, line item, then order totals.
                                                                    insertIntoInventoryItems(bussinessOrderGUID);
                                                                    updateIntoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
                                                                    updateOrderLineItem(bussinessLineItemGUID);
                                                                    updateBusinessOrder(bussinessOrderGUID);
                                                                    boolean partialFulfillLeft = checkPartialFulfillLeft(bussinessOrderGUID);
                                                                    if (mode.equalsIgnoreCase("1")) {
                                                                        if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                                                                            if (commonMethods.isOnlineByWifi()) {
                                                                                new syncPurchareOrder().execute();
                                                                            } else if (commonMethods.isOnlineByCareerWifi()) {
                                                                                new syncPurchareOrder().execute();
                                                                            } else {
                                                                                Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                                                                if (quickPurchase == null) {
                                                                                    Intent intent = new Intent(
                                                                                            FulFillLineItemDetailActivity.this,
                                                                                            Orders.class);
                                                                                    intent.setFlags(
                                                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    if (!partialFulfillLeft) {
                                                                                        clearQuickPurchaseActivity();
                                                                                        Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                                        intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                        startActivity(intent);
                                                                                    }
                                                                                }
                                                                                finish();
                                                                            }
                                                                        } else {
                                                                            Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                                                            if (quickPurchase == null) {
                                                                                Intent intent = new Intent(
                                                                                        FulFillLineItemDetailActivity.this,
                                                                                        Orders.class);
                                                                                intent.setFlags(
                                                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                startActivity(intent);
                                                                            } else {
                                                                                if (!partialFulfillLeft) {
                                                                                    clearQuickPurchaseActivity();
                                                                                    Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                                    intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                    startActivity(intent);
                                                                                }
                                                                            }
                                                                            finish();
                                                                        }
                                                                    } else {
                                                                        if (quickPurchase == null) {
                                                                            Intent intent = new Intent(
                                                                                    FulFillLineItemDetailActivity.this,
                                                                                    Orders.class);
                                                                            intent.setFlags(
                                                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                            startActivity(intent);
                                                                        } else {
                                                                            if (!partialFulfillLeft) {
                                                                                clearQuickPurchaseActivity();
                                                                                Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                                intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                        finish();
                                                                    }
                                                                }
                                                            }).create();
                                            builder.setMessage(msgGreaterFulfill)
                                                    .setCancelable(false)
                                                    .setNegativeButton("No",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        final DialogInterface dialog,
                                                                        final int which) {
                                                                    dialog.cancel();
                                                                }
                                                            });
                                            builder.show();
                                        } else {
                                            // Within the limit, the writes run at once, followed
                                            // by the same upload or navigation choice.
                                            insertIntoInventoryItems(bussinessOrderGUID);
                                            updateIntoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
                                            updateOrderLineItem(bussinessLineItemGUID);
                                            updateBusinessOrder(bussinessOrderGUID);
                                            boolean partialFulfillLeft = checkPartialFulfillLeft(bussinessOrderGUID);
                                            if (mode.equalsIgnoreCase("1")) {
                                                if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                                                    if (commonMethods.isOnlineByWifi()) {
                                                        new syncPurchareOrder().execute();
                                                    } else if (commonMethods.isOnlineByCareerWifi()) {
                                                        new syncPurchareOrder().execute();
                                                    } else {
                                                        Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                                        if (quickPurchase == null) {
                                                            Intent intent = new Intent(
                                                                    FulFillLineItemDetailActivity.this,
                                                                    Orders.class);
                                                            intent.setFlags(
                                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        } else {
                                                            if (!partialFulfillLeft) {
                                                                clearQuickPurchaseActivity();
                                                                Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                        finish();
                                                    }
                                                } else {
                                                    Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                                    if (quickPurchase == null) {
                                                        Intent intent = new Intent(
                                                                FulFillLineItemDetailActivity.this,
                                                                Orders.class);
                                                        intent.setFlags(
                                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                    } else {
                                                        if (!partialFulfillLeft) {
                                                            clearQuickPurchaseActivity();
                                                            Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                            intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    finish();
                                                }
                                            } else {
                                                if (quickPurchase == null) {
                                                    Intent intent = new Intent(
                                                            FulFillLineItemDetailActivity.this,
                                                            Orders.class);
                                                    intent.setFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } else {
                                                    if (!partialFulfillLeft) {
                                                        clearQuickPurchaseActivity();
                                                        Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                        intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                    }
                                                }
                                                finish();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Orders in any other status skip the line-item flag check but apply
                            // the same quantity rule, with the same confirmation when going over.
                            if (quantityComparison != -1 && quantityComparison != 0 && !new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1")) {
                                showDialogForFulfill(msgFulfill);
                            } else {
                                if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && quantityComparison != -1 && quantityComparison != 0) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setMessage(msgGreaterFulfill)
                                            .setCancelable(false)
                                            .setPositiveButton("Yes",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, final int id) {
                                                            dialog.cancel();
                                                            checkGreaterFulfilledQty = true;
                                                            // The Yes handler repeats the full write sequence,
                                                            // so the computed fields from the click must still
                                                            // hold when the user answers.
                                                            insertIntoInventoryItems(bussinessOrderGUID);
                                                            updateIntoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
                                                            updateOrderLineItem(bussinessLineItemGUID);
                                                            updateBusinessOrder(bussinessOrderGUID);
                                                            boolean partialFulfillLeft = checkPartialFulfillLeft(bussinessOrderGUID);
                                                            if (mode.equalsIgnoreCase("1")) {
                                                                if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                                                                    if (commonMethods.isOnlineByWifi()) {
                                                                        new syncPurchareOrder().execute();
                                                                    } else if (commonMethods.isOnlineByCareerWifi()) {
                                                                        new syncPurchareOrder().execute();
                                                                    } else {
                                                                        Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                                                        if (quickPurchase == null) {
                                                                            Intent intent = new Intent(
                                                                                    FulFillLineItemDetailActivity.this,
                                                                                    Orders.class);
                                                                            intent.setFlags(
                                                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                            startActivity(intent);
                                                                        } else {
                                                                            if (!partialFulfillLeft) {
                                                                                clearQuickPurchaseActivity();
                                                                                Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                                intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                        finish();
                                                                    }
                                                                } else {
                                                                    Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                                                    if (quickPurchase == null) {
                                                                        Intent intent = new Intent(
                                                                                FulFillLineItemDetailActivity.this,
                                                                                Orders.class);
                                                                        intent.setFlags(
                                                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        if (!partialFulfillLeft) {
                                                                            clearQuickPurchaseActivity();
                                                                            Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                            intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                            startActivity(intent);
                                                                        }
                                                                    }
                                                                    finish();
                                                                }
                                                            } else {
                                                                if (quickPurchase == null) {
                                                                    Intent intent = new Intent(
                                                                            FulFillLineItemDetailActivity.this,
                                                                            Orders.class);
                                                                    intent.setFlags(
                                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                } else {
                                                                    if (!partialFulfillLeft) {
                                                                        clearQuickPurchaseActivity();
                                                                        Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                                        intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        startActivity(intent);
                                                                    }
                                                                }
                                                                finish();
                                                            }
                                                        }
                                                    }).create();
                                    builder.setMessage(msgGreaterFulfill)
                                            .setCancelable(false)
                                            .setNegativeButton("No",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int which) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                    builder.show();
                                } else {
                                    // Within the limit for these statuses, the writes and
                                    // navigation run without a dialog.
                                    insertIntoInventoryItems(bussinessOrderGUID);
                                    updateIntoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
                                    updateOrderLineItem(bussinessLineItemGUID);
                                    updateBusinessOrder(bussinessOrderGUID);
                                    boolean partialFulfillLeft = checkPartialFulfillLeft(bussinessOrderGUID);
                                    if (mode.equalsIgnoreCase("1")) {
                                        if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                                            if (commonMethods.isOnlineByWifi()) {
                                                new syncPurchareOrder().execute();
                                            } else if (commonMethods.isOnlineByCareerWifi()) {
                                                new syncPurchareOrder().execute();
                                            } else {
                                                Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                                if (quickPurchase == null) {
                                                    Intent intent = new Intent(
                                                            FulFillLineItemDetailActivity.this,
                                                            Orders.class);
                                                    intent.setFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } else {
                                                    if (!partialFulfillLeft) {
                                                        clearQuickPurchaseActivity();
                                                        Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                        intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                    }
                                                }
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                            if (quickPurchase == null) {
                                                Intent intent = new Intent(
                                                        FulFillLineItemDetailActivity.this,
                                                        Orders.class);
                                                intent.setFlags(
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            } else {
                                                if (!partialFulfillLeft) {
                                                    clearQuickPurchaseActivity();
                                                    Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                    intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }
                                            }
                                            finish();
                                        }
                                    } else {
                                        if (quickPurchase == null) {
                                            Intent intent = new Intent(
                                                    FulFillLineItemDetailActivity.this,
                                                    Orders.class);
                                            intent.setFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } else {
                                            if (!partialFulfillLeft) {
                                                clearQuickPurchaseActivity();
                                                Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                                                intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        }
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // The checks are repeated one field at a time so the message names the first blank
                // field, in this order: purchase price, sale price, quantity, date.
                if (tv_unitpp.getText().toString().trim() != null && !tv_unitpp.getText().toString().trim().equalsIgnoreCase("")) {
                    if (tv_unitsp.getText().toString().trim() != null && !tv_unitsp.getText().toString().trim().equalsIgnoreCase("")) {
                        if (tv_fulfill_qty.getText().toString().trim() != null && !tv_fulfill_qty.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(tv_fulfill_qty.getText().toString().trim())) {
                            if (tv_date_fulfilled.getText().toString().trim() != null && !tv_date_fulfilled.getText().toString().trim().equalsIgnoreCase("")) {
                            } else {
                                showDialog("Please enter valid Fulfill Date");
                            }
                        } else {
                            showDialog(getString(R.string.po_lineitem_blank_quantity));
                        }
                    } else {
                        showDialog(getString(R.string.blank_unit_sales_price));
                    }
                } else {
                    showDialog(getString(R.string.blank_unit_purchase_price));
                }
            }
        }
        // Fulfill and Close uses the same validation and conversions as Fulfill, but its writes go
        // through fulFillCloseOrder, which also closes the order.
        if (v == tv_fulfill_close_line_item) {
            // Set before validation, so it stays true even when the inputs are then rejected.
            isFullfillClose = true;
            // Track the button click
            App.getInstance().trackEvent("FulfillLineItemDetailActivity Fulfill And Close Event",
                    "User clicked on Fulfill And Close Button", "Fulfill And Close");
            if (tv_unitpp.getText().toString().trim() != null && !tv_unitpp.getText().toString().trim().equalsIgnoreCase("")
                    && tv_unitsp.getText().toString().trim() != null && !tv_unitsp.getText().toString().trim().equalsIgnoreCase("")
                    && tv_fulfill_qty.getText().toString().trim() != null && !tv_fulfill_qty.getText().toString().trim().equalsIgnoreCase("")
                    && !commonMethods.isZeroCheck(tv_fulfill_qty.getText().toString().trim())
                    && tv_date_fulfilled.getText().toString().trim() != null && !tv_date_fulfilled.getText().toString().trim().equalsIgnoreCase(""))
            {
                // Same date parsing as in the fulfill branch; it runs before the default-unit
                // values are derived.
                Date orderedDate = null;
                Date requestedDeliverydate = null;
                try {
                    if (orderOnDate != null) {
                        orderedDate = commonMethods.saveDateTimeUTCReturnDate(orderOnDate);
                    }
                    if (orderFulfillDate != null) {
                        requestedDeliverydate = commonMethods.saveDateTimeUTCReturnDate(orderFulfillDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (requestedDeliverydate.before(orderedDate)) {
                    String msg = "Requested Fulfil Date should be greater than Ordered Date.";
                    showDialogForFulfill(msg);
                    tv_date_fulfilled.setText("");
                } else {
                    // Same default-unit conversions as in the fulfill branch. They must run before
                    // fulFillCloseOrder, which reads these fields.
                    if (converstionfactor != null) {
                        //calculate fulfilled price
                        fulfilledPriceOnOrderBydefaultUnit = tv_tffp.getText().toString().trim();
                        fulfilledPriceOnOrderFromTransBydefaultUnitt = fulfilledPriceOnOrderFromTrans;
                        totalFulfillPrice = commonMethods.addDecimal(
                                fulfilledPriceOnOrderBydefaultUnit,
                                fulfilledPriceOnOrderFromTransBydefaultUnitt);
                        unitPurchagePrice = commonMethods.divideDecimal(tv_unitpp.getText().toString().trim(), converstionfactor);
                        unitSalePrice = commonMethods.divideDecimal(tv_unitsp.getText().toString().trim(), converstionfactor);
                        qunatityOrderedBydefaultUnit = commonMethods.multiplyDecimal(tv_quantity.getText().toString().trim(), converstionfactor);
                        qunatityFulfilledBydefaultUnit = commonMethods.multiplyDecimal(tv_fulfill_qty.getText().toString().trim(), converstionfactor);
                        fulfilledQuantityOnOrderFromTransBydefaultUnitt = commonMethods.multiplyDecimal(fulfilledQuantityOnOrder, converstionfactor);
                    }
                    if (qunatityFulfilledBydefaultUnit != null && fulfilledQuantityOnOrderFromTransBydefaultUnitt != null) {
                        totalFulfillquantity = commonMethods.addDecimal(qunatityFulfilledBydefaultUnit, "" + fulfilledQuantityOnOrderFromTransBydefaultUnitt);
                    }
                    if (totalFulfillquantity != null) {
                        FulfilledQunt = commonMethods.decimalConvertor(totalFulfillquantity);
                    }
                    if (qunatityOrderedBydefaultUnit != null) {
                        OrderedQuant = commonMethods.decimalConvertor(qunatityOrderedBydefaultUnit);
                    }
                    if (FulfilledQunt != null && OrderedQuant != null) {
                        quantityComparison = FulfilledQunt.compareTo(OrderedQuant);
                    }
                    // Orders in status "5" check the line-item flag first; an item already flagged
                    // fulfilled gets no response at all.
                    if (currentOrderStatusId.equalsIgnoreCase("5")) {
                        if (lineItemNotFulfilled(bussinessLineItemGUID)) {
                            if (!commonMethods.isZeroCheck(fulfilledQuantityOnOrderFromTransBydefaultUnitt)
                                    && (fulfilledQuantityOnOrderFromTransBydefaultUnitt != null || !fulfilledQuantityOnOrderFromTransBydefaultUnitt.equals(""))) {
                                // For partly fulfilled items the quantity rule is the same as on
                                // the fulfill path; within it, the order is closed either directly
                                // or after a question.
                                if (quantityComparison != -1 && quantityComparison != 0 && !new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1")) {
                                    showDialogForFulfill(msgFulfill);
                                } else {
                                    if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && quantityComparison != -1 && quantityComparison != 0) {
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setMessage(msgGreaterFulfill)
                                                .setCancelable(false)
                                                .setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                                dialog.cancel();
                                                                checkGreaterFulfilledQty = true;
                                                                // With more than one line item on the order (a count
                                                                // that is neither "0" nor "1"), the user is asked
                                                                // whether to close the whole order; with "1", "0" or
                                                                // no count, it is closed at once. For example, "3"
                                                                // opens the question and "1" closes immediately.
                                                                String noOfBusinessLineItemByBusinessOrderGUID = noOfBusinessLineItemByBusinessOrderGUID(bussinessOrderGUID);
                                                                if (noOfBusinessLineItemByBusinessOrderGUID != null && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("1") && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("0")) {
                                                                    showDialogForCloseOrder(msgFulfillClose);
                                                                } else {
                                                                    fulFillCloseOrder();
                                                                }
                                                            }
                                                        }).create();
                                        builder.setMessage(msgGreaterFulfill)
                                                .setCancelable(false)
                                                .setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    final DialogInterface dialog,
                                                                    final int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                        builder.show();
                                    } else {
                                        // Within the limit, the same count decides between asking
                                        // and closing at once.
                                        String noOfBusinessLineItemByBusinessOrderGUID = noOfBusinessLineItemByBusinessOrderGUID(bussinessOrderGUID);
                                        if (noOfBusinessLineItemByBusinessOrderGUID != null && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("1") && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("0")) {
                                            showDialogForCloseOrder(msgFulfillClose);
                                        } else {
                                            fulFillCloseOrder();
                                        }
                                    }
                                }
                            } else {
                                // Nothing fulfilled before: over the ordered quantity is refused
                                // unless the setting allows it.
                                if (quantityComparison != -1 && quantityComparison != 0 && !new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1")) {
                                    showDialogForFulfill(msgFulfill);
                                } else {
                                    if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && quantityComparison != -1 && quantityComparison != 0) {
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setMessage(msgGreaterFulfill)
                                                .setCancelable(false)
                                                .setPositiveButton("Yes",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                                dialog.cancel();
                                                                checkGreaterFulfilledQty = true;
                                                                String noOfBusinessLineItemByBusinessOrderGUID = noOfBusinessLineItemByBusinessOrderGUID(bussinessOrderGUID);
                                                                if (noOfBusinessLineItemByBusinessOrderGUID != null && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("1") && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("0")) {
                                                                    showDialogForCloseOrder(msgFulfillClose);
                                                                } else {
                                                                    fulFillCloseOrder();
                                                                }
                                                            }
                                                        }).create();
                                        builder.setMessage(msgGreaterFulfill)
                                                .setCancelable(false)
                                                .setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    final DialogInterface dialog,
                                                                    final int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                        builder.show();
                                    } else {
                                        // Within the limit for an item with nothing fulfilled
                                        // before, the close goes through the same count check.
                                        String noOfBusinessLineItemByBusinessOrderGUID = noOfBusinessLineItemByBusinessOrderGUID(bussinessOrderGUID);
                                        if (noOfBusinessLineItemByBusinessOrderGUID != null && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("1") && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("0")) {
                                            showDialogForCloseOrder(msgFulfillClose);
                                        } else {
                                            fulFillCloseOrder();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Other statuses: allowed when within the ordered quantity or when the
                        // setting permits more; otherwise msgFulfill is shown and nothing is
                        // written.
                        if ((quantityComparison == -1 || quantityComparison == 0) || new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1")) {
                            if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && quantityComparison != -1 && quantityComparison != 0) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(msgGreaterFulfill)
                                        .setCancelable(false)
                                        .setPositiveButton("Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog, final int id) {
                                                        dialog.cancel();
                                                        checkGreaterFulfilledQty = true;
                                                        String noOfBusinessLineItemByBusinessOrderGUID = noOfBusinessLineItemByBusinessOrderGUID(bussinessOrderGUID);
                                                        if (noOfBusinessLineItemByBusinessOrderGUID != null && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("1") && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("0")) {
                                                            showDialogForCloseOrder(msgFulfillClose);
                                                        } else {
                                                            fulFillCloseOrder();
                                                        }
                                                    }
                                                }).create();
                                builder.setMessage(msgGreaterFulfill)
                                        .setCancelable(false)
                                        .setNegativeButton("No",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            final DialogInterface dialog,
                                                            final int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                builder.show();
                            } else {
                                // The whole order is closed without a question when it has at most
                                // one line item.
                                String noOfBusinessLineItemByBusinessOrderGUID = noOfBusinessLineItemByBusinessOrderGUID(bussinessOrderGUID);
                                if (noOfBusinessLineItemByBusinessOrderGUID != null && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("1") && !noOfBusinessLineItemByBusinessOrderGUID.equalsIgnoreCase("0")) {
                                    showDialogForCloseOrder(msgFulfillClose);
                                } else {
                                    fulFillCloseOrder();
                                }
                            }
                        } else {
                            showDialogForFulfill(msgFulfill);
                        }
                    }
                }
            } else {
                // Unlike the fulfill branch, these messages also treat a zero purchase or sale
                // price like a blank one. The checks run in order: purchase price, sale price,
                // quantity, date.
                if (tv_unitpp.getText().toString().trim() != null && !tv_unitpp.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(tv_unitpp.getText().toString().trim())) {
                    if (tv_unitsp.getText().toString().trim() != null && !tv_unitsp.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(tv_unitsp.getText().toString().trim())) {
                        if (tv_fulfill_qty.getText().toString().trim() != null && !tv_fulfill_qty.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(tv_fulfill_qty.getText().toString().trim())) {
                            if (tv_date_fulfilled.getText().toString().trim() != null && !tv_date_fulfilled.getText().toString().trim().equalsIgnoreCase("")) {
                            } else {
                                showDialog("Please enter valid Fulfill Date");
                            }
                        } else {
                            showDialog(getString(R.string.po_lineitem_blank_quantity));
                        }
                    } else {
                        showDialog(getString(R.string.blank_unit_sales_price));
                    }
                } else {
                    showDialog(getString(R.string.blank_unit_purchase_price));
                }
            }
        }
    }


    /**
     * Uses the activity's managed dialog mechanism, in which onCreateDialog builds the picker for
     * DATE_DIALOG_ID.
     */
    private void showFulfilledDatePicker() {
        showDialog(DATE_DIALOG_ID);
    }

    /**
     * Managed dialogs are created once per ID and reused, so the picker starts on today's date
     * only the first time it opens. Any other ID returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, deliverydateListener,
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                break;
        }
        return dialog;
    }

    /**
     * Builds a "year-MM-dd time" string from the picked values (for example, month index 2 and day
     * 7 give "-03-07"), converts it through dateTimeToUTC and saveDateTimeUTC, and compares it
     * with the order date. An earlier date is rejected with a toast and an empty field; a valid
     * date is shown and its saved form returned. The listener ignores the return value, and
     * orderFulfillDate keeps the unconverted string in both cases.
     */
    private String updateDeliveryDate() {
        // DatePicker months start at 0, so one is added before padding to two digits.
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
        String s = date_picker_year + "-" + formattedMonth + "-" + formattedDayOfMonth + " " + time;
        orderFulfillDate = date_picker_year + "-" + formattedMonth + "-" + formattedDayOfMonth + " " + time;
        // The picked string is taken through dateTimeToUTC and back through saveDateTimeUTC so
        // that it is in the same form as orderOnDate when parsed for the comparison.
        String beforeFormatDate = new CommonMethods(FulFillLineItemDetailActivity.this).saveDateTimeUTC(new CommonMethods(FulFillLineItemDetailActivity.this).dateTimeToUTC(orderFulfillDate));
        Date orderedDate = null;
        Date requestedDeliverydate = null;
        try {
            if (orderOnDate != null) {
                orderedDate = commonMethods.saveDateTimeUTCReturnDate(orderOnDate);
            }
            if (beforeFormatDate != null) {
                requestedDeliverydate = commonMethods.saveDateTimeUTCReturnDate(beforeFormatDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, orderOnDate + "****" + orderedDate + "*****" + requestedDeliverydate + "/////" + beforeFormatDate);
        // If either date could not be parsed, the field keeps its previous text and the saved form
        // computed above is returned.
        if (requestedDeliverydate != null && orderedDate != null) {
            if (requestedDeliverydate.before(orderedDate)) {
                Toast.makeText(this, "Requested Fulfil Date should be greater than Ordered Date.", Toast.LENGTH_SHORT).show();
                tv_date_fulfilled.setText("");
            } else {
                orderFulfillDate = date_picker_year + "-" + formattedMonth + "-" + formattedDayOfMonth + " " + time;
                tv_date_fulfilled.setText(new CommonMethods(FulFillLineItemDetailActivity.this).dateTimeToUTC(orderFulfillDate));
                beforeFormatDate = new CommonMethods(FulFillLineItemDetailActivity.this).saveDateTimeUTC(tv_date_fulfilled.getText().toString());
            }
        }
        return beforeFormatDate;
    }

    /**
     * Marks the line item fulfilled, with the fulfill date and status "4", when the over-fulfill
     * setting is on and the user confirmed, or when the cumulative quantity equals the ordered
     * one. Otherwise it sets flag 0 and status "5" and leaves OrderFulfilledOn untouched. For
     * example, 36 of 36 is marked fulfilled and 24 of 36 is not. Prices here are per default unit,
     * and SyncStatus is reset to 0.
     */
    private void updateOrderLineItem(String bussinessLineItemGUID) {
        String systemUserID = PreferenceConnector.readString(this, "systemUserID", null);
        ContentValues cv = new ContentValues();
        cv.put("QuantityFulfilled", totalFulfillquantity);
        if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && checkGreaterFulfilledQty == true) {
            cv.put("IsFulfilled", "1");
            cv.put("OrderFulfilledOn", orderFulfillDate);
            cv.put("CurrentItemOrderStatusID", "4");
        } else if (quantityComparison == 0) {
            cv.put("IsFulfilled", "1");
            cv.put("OrderFulfilledOn", orderFulfillDate);
            cv.put("CurrentItemOrderStatusID", "4");
        } else {
            cv.put("IsFulfilled", "0");
            cv.put("CurrentItemOrderStatusID", "5");
        }
        cv.put("UnitPurchasePriceOnFulfill", unitPurchagePrice);
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPrice);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(FulFillLineItemDetailActivity.this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID = " + sqlLiteral(bussinessLineItemGUID));
    }

    /**
     * Recomputes the order totals from the summed fulfilled line-item prices. The discount from
     * C14 is subtracted; sales, service and other tax from C28 to C30 are taken on the remainder;
     * and the delivery fee in C15 is added. For example, 1000 minus a 100 discount leaves 900,
     * taxes of 45, 18 and 0 make 63, and with a fee of 20 the total is 983.
     */
    private void updateBusinessOrder(String bussinessOrderGUID) {
        String total_Tax = "0";
        String totalFulfilledAmount = "0";
        String systemUserID = PreferenceConnector.readString(this, "systemUserID", null);
        String FulfilledAmount = getTotalFulfilledAmountByBussinessOrderGUID(bussinessOrderGUID);
        RowData rowDataforOrderTable = new RowData();
        rowDataforOrderTable = commonMethods.getAllValuesFromBusinessOrderTable(bussinessOrderGUID);
        String total_disc = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C14(), FulfilledAmount);
        String amtAftDis = commonMethods.subDecimal(FulfilledAmount, total_disc);
        String total_salesTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C28(), amtAftDis);
        String total_serviceTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C29(), amtAftDis);
        String total_otherTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C30(), amtAftDis);
        total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
        totalFulfilledAmount = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), rowDataforOrderTable.getmR1C15());
        Log.i(TAG, "totalFulfilledAmount##########" + totalFulfilledAmount);
        if (total_disc.equalsIgnoreCase("0")) {
            total_disc = "0";
        }
        if (total_salesTax.equalsIgnoreCase("0")) {
            total_salesTax = "0";
        }
        if (total_serviceTax.equalsIgnoreCase("0")) {
            total_serviceTax = "0";
        }
        if (total_otherTax.equalsIgnoreCase("0")) {
            total_otherTax = "0";
        }
        final ContentValues cv = new ContentValues();
        // The order gets status "4" and is closed only when no active line item has IsFulfilled
        // '0'; otherwise it gets "5" and stays open. A status log row is inserted in both cases,
        // so every fulfill adds one.
        if (isOrderFulfilled(bussinessOrderGUID)) {
            cv.put("CurrentOrderStatusID", "4");
            cv.put("IsOrderClosed", "1");
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
            insertOrderStatusLog("4", bussinessOrderGUID);
        } else {
            cv.put("CurrentOrderStatusID", "5");
            cv.put("IsOrderClosed", "0");
            insertOrderStatusLog("5", bussinessOrderGUID);
        }
        cv.put("FulfilledAmount", FulfilledAmount);
        cv.put("TotalFulfilledAmount", totalFulfilledAmount);
        cv.put("TotalDiscountAmount", total_disc);
        cv.put("TotalServiceTax", total_serviceTax);
        cv.put("TotalSalesTax", total_salesTax);
        cv.put("OtherTax", total_otherTax);
        cv.put("TotalTax", total_Tax);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = " + sqlLiteral(bussinessOrderGUID));
    }

    /**
     * Same fields and rules as updateOrderLineItem. Each branch writes CurrentItemOrderStatusID
     * again, so the stored status is the branch's, and closing does not by itself mark a short
     * line item fulfilled.
     */
    private void updateOrderLineItemForClose(String bussinessLineItemGUID) {
        String systemUserID = PreferenceConnector.readString(this, "systemUserID", null);
        ContentValues cv = new ContentValues();
        cv.put("CurrentItemOrderStatusID", "4");
        cv.put("QuantityFulfilled", totalFulfillquantity);
        if (new CommonMethods(FulFillLineItemDetailActivity.this).getPOFulfillGreaterThanOrderedQty().equals("1") && checkGreaterFulfilledQty == true) {
            cv.put("IsFulfilled", "1");
            cv.put("OrderFulfilledOn", orderFulfillDate);
            cv.put("CurrentItemOrderStatusID", "4");
        } else if (quantityComparison == 0) {
            cv.put("IsFulfilled", "1");
            cv.put("OrderFulfilledOn", orderFulfillDate);
            cv.put("CurrentItemOrderStatusID", "4");
        } else {
            cv.put("IsFulfilled", "0");
            cv.put("CurrentItemOrderStatusID", "5");
        }
        cv.put("UnitPurchasePriceOnFulfill", unitPurchagePrice);
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPrice);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID = " + sqlLiteral(bussinessLineItemGUID));
    }

    /**
     * Same totals as updateBusinessOrder, but each step runs only when its inputs are non-null,
     * otherwise keeping "0". The order is closed with OrderClosedOn in both status branches, so
     * closing with short items records status "5" together with closed.
     */
    private void updateBusinessOrderForClose(String bussinessOrderGUID) {
        String total_Tax = "0";
        String total_disc = "0";
        String amtAftDis = "0";
        String total_serviceTax = "0";
        String total_otherTax = "0";
        String deliveryFee = "0";
        String total_salesTax = "0";
        String totalFulfilledAmount = "0";
        String systemUserID = PreferenceConnector.readString(this, "systemUserID", null);
        String FulfilledAmount = getTotalFulfilledAmountByBussinessOrderGUID(bussinessOrderGUID);
        RowData rowDataforOrderTable = new RowData();
        rowDataforOrderTable = commonMethods.getAllValuesFromBusinessOrderTable(bussinessOrderGUID);
        if (rowDataforOrderTable.getmR1C14() != null && FulfilledAmount != null)
            total_disc = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C14(), FulfilledAmount);
        if (FulfilledAmount != null && total_disc != null)
            amtAftDis = commonMethods.subDecimal(FulfilledAmount, total_disc);
        if (rowDataforOrderTable.getmR1C28() != null && amtAftDis != null)
            total_salesTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C28(), amtAftDis);
        if (rowDataforOrderTable.getmR1C29() != null && amtAftDis != null)
            total_serviceTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C29(), amtAftDis);
        if (rowDataforOrderTable.getmR1C30() != null && amtAftDis != null)
            total_otherTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C30(), amtAftDis);
        if (total_salesTax != null && total_serviceTax != null && total_otherTax != null)
            total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
        deliveryFee = rowDataforOrderTable.getmR1C15();
        if (amtAftDis != null && total_Tax != null) {
            totalFulfilledAmount = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), deliveryFee);
            Log.i(TAG, "totalFulfilledAmount##########" + totalFulfilledAmount);
        }
        final ContentValues cv = new ContentValues();
        if (isOrderFulfilled(bussinessOrderGUID)) {
            cv.put("CurrentOrderStatusID", "4");
            cv.put("IsOrderClosed", "1");
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
            insertOrderStatusLog("4", bussinessOrderGUID);
        } else {
            cv.put("CurrentOrderStatusID", "5");
            cv.put("IsOrderClosed", "1");
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
            insertOrderStatusLog("5", bussinessOrderGUID);
        }
        cv.put("FulfilledAmount", FulfilledAmount);
        cv.put("TotalFulfilledAmount", totalFulfilledAmount);
        cv.put("TotalDiscountAmount", total_disc);
        cv.put("TotalServiceTax", total_serviceTax);
        cv.put("TotalSalesTax", total_salesTax);
        cv.put("OtherTax", total_otherTax);
        cv.put("TotalTax", total_Tax);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(FulFillLineItemDetailActivity.this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = " + sqlLiteral(bussinessOrderGUID));
    }


    /**
     * The query returns only active rows with IsFulfilled '0', so any returned row makes the
     * result false, and with no row it stays true. The loop lets the last row decide.
     */
    private boolean isOrderFulfilled(String BusinessOrderGUID) {
        ArrayList<String> arrayListIsFulfilled = new ArrayList<String>();
        boolean isOrderFulfilled = true;
        String qry = "Select IsFulfilled From BusinessOrderLineItems where BusinessOrderGUID = " + sqlLiteral(BusinessOrderGUID) + " AND IsFulfilled='0' AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.query(qry, null);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                arrayListIsFulfilled.add(cursor.getString(cursor.getColumnIndex("IsFulfilled")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        for (int i = 0; i < arrayListIsFulfilled.size(); i++) {
            if (arrayListIsFulfilled.get(i) != null) {
                if (arrayListIsFulfilled.get(i).equalsIgnoreCase("0")) {
                    isOrderFulfilled = false;
                } else {
                    isOrderFulfilled = true;
                }
            } else {
                isOrderFulfilled = true;
            }
        }
        return isOrderFulfilled;
    }

    /**
     * Returns false only when the active row's IsFulfilled is "1"; a missing or inactive row, or
     * any other value, counts as not fulfilled. With several matches, the last row's flag decides.
     */
    private boolean lineItemNotFulfilled(String businessOrderLineItemGUID) {
        String IsFulfilled = null;
        boolean isOrderFulfilled = true;
        String qry = "Select IsFulfilled From BusinessOrderLineItems where BusinessOrderLineItemGUID = " + sqlLiteral(businessOrderLineItemGUID) + " AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.query(qry, null);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                IsFulfilled = cursor.getString(cursor.getColumnIndex("IsFulfilled"));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        if (IsFulfilled != null) {
            if (IsFulfilled.equalsIgnoreCase("1")) {
                isOrderFulfilled = false;
            } else {
                isOrderFulfilled = true;
            }
        } else {
            isOrderFulfilled = true;
        }
        return isOrderFulfilled;
    }

    /**
     * Sums TotalPurchasePriceOnFulfill over all line items of the order, active or not. An
     * aggregate yields one row, and SUM over no non-null values is NULL, so the result can be null
     * instead of the "0" default.
     */
    private String getTotalFulfilledAmountByBussinessOrderGUID(String businessOrderGUID) {
        String totalFulfilledAmount = "0";
        String qry = "Select SUM( TotalPurchasePriceOnFulfill ) As TotalPurchasePriceOnFulfill  FROM BusinessOrderLineItems where BusinessOrderGUID = " + sqlLiteral(businessOrderGUID);
        Cursor cursor = DBAdapter.query(qry, null);
        if (cursor != null && cursor.getCount() > 0) {
            totalFulfilledAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnFulfill"));
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalFulfilledAmount;
    }

    /**
     * Logs the stock movement for the inventory item just inserted. The before quantity is the
     * product's current available quantity minus this fulfillment, and the after quantity adds it
     * back: available 50 and fulfilled 24 give 26 before and 50 after. The order and line-item
     * GUIDs come from the loaded line-item row, positions C3 and C1.
     */
    private void insertIntoTransactionLog(String InventoryGUID, String inventoryItemGUID, RowData rowDataBusinessOrderLineItem) {
        ContentValues cv = new ContentValues();
        UUID transLogGUID = UUID.randomUUID();
        transLogGuid = transLogGUID.toString();
        String systemUserID = PreferenceConnector.readString(FulFillLineItemDetailActivity.this, "systemUserID", null);
        unitPurchagePrice = commonMethods.divideDecimal(tv_unitpp.getText().toString().trim(), converstionfactor);
        String availableQuantityBeforeTrans = new CommonMethods(FulFillLineItemDetailActivity.this).getAvailableQty(productGUID);
        String xyz = qunatityFulfilledBydefaultUnit;
        availableQuantityBeforeTrans = new CommonMethods(FulFillLineItemDetailActivity.this).subDecimal(availableQuantityBeforeTrans, xyz);
        String totalQuantityAfterTrans = new CommonMethods(FulFillLineItemDetailActivity.this).addDecimal(qunatityFulfilledBydefaultUnit, availableQuantityBeforeTrans);
        cv.put("TransLogID", "0");
        cv.put("TransLogGUID", transLogGuid);
        cv.put("TransType", "1");
        cv.put("TransCategoryID", "3");
        cv.put("TransActionType", "1");
        cv.put("IsTrackSaleByInventory", "0");
        cv.put("InventoryItemGUID", inventoryItemGUID);
        cv.put("ProductGUID", productGUID);
        cv.put("BusinessOrderGUID", rowDataBusinessOrderLineItem.getmR1C3());
        cv.put("BusinessOrderLineItemGUID", rowDataBusinessOrderLineItem.getmR1C1());
        cv.put("InventoryGUID", InventoryGUID);
        cv.put("AvailableQuantityBeforeTrans", availableQuantityBeforeTrans);
        cv.put("TransQuantity", qunatityFulfilledBydefaultUnit);
        cv.put("TotalQuantityAfterTrans", totalQuantityAfterTrans);
        cv.put("UnitPurchasePrice", unitPurchagePrice);
        cv.put("UnitSalePrice", unitSalePrice);
        cv.put("UnitGUID", defUnitGUID);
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
     * Creates a new inventory item with a random GUID, whose on-hand quantity equals the fulfilled
     * quantity in the default unit, under the inventory GUID found for the order, then writes its
     * transaction log entry. Each call adds rows, so repeated fulfillments of one line item create
     * separate inventory items.
     */
    private void insertIntoInventoryItems(String bussinessOrderGUID) {
        ContentValues cv = new ContentValues();
        UUID InventoryItemGUID = UUID.randomUUID();
        newInventoryItemGUID = InventoryItemGUID.toString();
        unitPurchagePrice = commonMethods.divideDecimal(tv_unitpp.getText().toString().trim(), converstionfactor);
        String inventoryGUID = commonMethods.getInventoryGUID(bussinessOrderGUID);
        cv.put("InventoryItemID", "0");
        cv.put("InventoryItemGUID", newInventoryItemGUID);
        cv.put("InventoryGUID", inventoryGUID);
        cv.put("BusinessOrderGUID", bussinessOrderGUID);
        cv.put("BusinessOrderLineItemGUID", bussinessLineItemGUID);
        cv.put("ProductGUID", productGUID);
        cv.put("QuantityFulfilled", qunatityFulfilledBydefaultUnit);
        cv.put("QuantitySold", "0");
        cv.put("QuantitySoldShipped", "0");
        cv.put("QuantityOnHand", qunatityFulfilledBydefaultUnit);
        cv.put("UnitGUID", defUnitGUID);
        cv.put("UnitPurchasePrice", unitPurchagePrice);
        cv.put("UnitSalePrice", unitSalePrice);
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("CreatedBy", systemUserID);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("InventoryItems", cv);
        insertIntoTransactionLog(inventoryGUID, newInventoryItemGUID, rowData);
    }

    /**
     * Updates the per-user transaction row in the transaction unit, unlike the line item, which
     * holds default units. With 1 already fulfilled and 2 entered, the stored quantity is 3; with
     * a price of 60 already and a displayed total of "120.00", the stored total is 180. Commas are
     * stripped from the displayed total before adding, and when the earlier price is null the
     * total written is "0".
     */
    private void updateIntoBusinessOrderLineItemUserTrans(String businessOrderLineItemUserTrans) {
        String totalFulfillPurchasePrice = "0";
        String quntityFulfilled = tv_fulfill_qty.getText().toString().trim();
        String totalquntityFulfilled = commonMethods.addDecimal(quntityFulfilled, fulfilledQuantityOnOrder);
        String unitPurchasePrice = tv_unitpp.getText().toString().trim();
        if (tv_tffp.getText().toString().trim().replace(",", "") != null && fulfilledPriceOnOrderFromTrans != null) {
            totalFulfillPurchasePrice = commonMethods.addDecimal(tv_tffp.getText().toString().trim().replace(",", ""), fulfilledPriceOnOrderFromTrans);
        }
        String systemUserID = PreferenceConnector.readString(FulFillLineItemDetailActivity.this, "systemUserID", null);
        ContentValues cv = new ContentValues();
        cv.put("QuantityFulfilled", totalquntityFulfilled);
        cv.put("UnitPurchasePriceOnFulfill", unitPurchasePrice);
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPurchasePrice.replace(",", ""));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(FulFillLineItemDetailActivity.this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv, "BusinessOrderLineItemUserTransGUID = " + sqlLiteral(businessOrderLineItemUserTrans));
    }

    /**
     * Overload that takes a message, separate from Activity.showDialog(int). It shows a
     * non-cancelable alert with the shared custom layout, its title hidden, and a single OK button
     * that only dismisses it.
     */
    private void showDialog(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        if (msg != null) {
            message.setText(msg);
        }
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                            }
                        }).create();

        builder.show();
    }

    /**
     * Same dialog as showDialog(String); onClick and updateDeliveryDate's caller use it for rule
     * violations such as quantity limits and date order rather than blank fields.
     */
    private void showDialogForFulfill(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        if (msg != null) {
            message.setText(msg);
        }
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                            }
                        }).create();
        builder.show();
    }

    /**
     * Uploads the whole order containing this line item through
     * uploadBussinessOrderByBussinessGUID, refreshing businessOrderLineItemUserTransGUID along the
     * way. When non-empty, the returned list is read as message at index 0 and code at index 1, so
     * it needs at least two entries. The result is null when there is no line-item GUID.
     */
    private ArrayList<String> uploadFulfillOrderData(String systemUserID) {
        RowData rowDatabusinessOrderLineItem = null;
        ArrayList<String> arrayListError = null;
        String bussinessOrderGUIDByLinItemGUID = null;
        rowDatabusinessOrderLineItem = new RowData();
        if (bussinessLineItemGUID != null && !bussinessLineItemGUID.equalsIgnoreCase("")) {
            RowData rowDataLineItem = commonMethods.getAllValuesFromBusinessOrderLineItem(bussinessLineItemGUID);
            businessOrderLineItemUserTransGUID = rowDataLineItem.getmR1C23();
            bussinessOrderGUIDByLinItemGUID = rowDataLineItem.getmR1C3();
            ArrayList<String> arrayListErrorMsgValue = new ArrayList<String>();
            arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(bussinessOrderGUIDByLinItemGUID, systemUserID);
            if (arrayListError != null && arrayListError.size() > 0) {
                String s = arrayListError.get(0);
                String s1 = arrayListError.get(1);
            }
        }
        return arrayListError;
    }

    /**
     * Returns the OrderNumber of the order (the last row's, if several match) or null when none
     * does.
     */
    public String getvalueOrderTable(String businessOrderGUID) {
        String orderNumber = null;
        String qry = "Select OrderNumber From BusinessOrder where BusinessOrderGUID = " + sqlLiteral(businessOrderGUID);
        Cursor cursor = DBAdapter.query(qry, null);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                orderNumber = cursor.getString(cursor.getColumnIndex("OrderNumber"));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return orderNumber;
    }

    /**
     * Runs the upload off the main thread behind a non-cancelable progress dialog. Then, on the
     * main thread, it rolls back the local fulfillment for error code "310", picks the next
     * screen, passes it to showDialogAfterSyncResponse, and starts DownloadOrderAsynTask to
     * reconcile the order.
     */
    private class syncPurchareOrder extends AsyncTask<String, Void, String> {
        public String Error = null;
        public String errorCode = null;
        ProgressDialog m_ProgressDialog1;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(FulFillLineItemDetailActivity.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setMessage("Please wait...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the systemUserID field filled by the load task, so the load must have finished
            // before any fulfill starts this task.
            ArrayList<String> errorList = uploadFulfillOrderData(systemUserID);
            if (errorList != null && errorList.size() > 0) {
                Error = errorList.get(0);
                errorCode = errorList.get(1);
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            if (m_ProgressDialog1 != null)
                m_ProgressDialog1.dismiss();
            try {
                if (errorCode != null && errorCode.equals("310"))
                    commonMethods.purchaseOrderFulfillRollback(bussinessOrderGUID);
                Intent intent = null;
                // Next screen: Orders without quick purchase. In quick purchase, it is a new
                // QuickPurchaseActivity with the PDF extra when no line item is left, a plain one
                // when items are left but the close button was used, and otherwise null.
                if (quickPurchase == null) {
                    intent = new Intent(FulFillLineItemDetailActivity.this, Orders.class);
                } else {
                    boolean partialFulfillLeft = checkPartialFulfillLeft(bussinessOrderGUID);
                    if (!partialFulfillLeft) {
                        clearQuickPurchaseActivity();
                        intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                        intent.putExtra("poGuidForPdf", bussinessOrderGUID);
                    } else if (partialFulfillLeft && getIntent().hasExtra("quick_purchase") && isFullfillClose) {
                        clearQuickPurchaseActivity();
                        intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                    }
                }
                commonMethods.showDialogAfterSyncResponse(Error, FulFillLineItemDetailActivity.this, intent);
                // Started after the response dialog call, whether or not the upload reported an
                // error.
                new DownloadOrderAsynTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
                InsertData insertData = new InsertData(FulFillLineItemDetailActivity.this);
                // Exceptions from the rollback, navigation or download start are logged to the
                // local error log instead of reaching the framework.
                insertData.insertErrorLog("FulFillLineItemDetailActivity1584", e.toString(), "syncPurchareOrder AsyncTask");
            }
            if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(FulFillLineItemDetailActivity.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Back is consumed and sent to backClick. Other keys return false without reaching the
     * superclass handler.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean isKeyDown = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            isKeyDown = true;
            backClick();
        }
        return isKeyDown;
    }

    /**
     * Asks whether to close the order: Yes runs fulFillCloseOrder, and No dismisses with nothing
     * written. Both buttons are set on one builder, which show() turns into the dialog.
     */
    private void showDialogForCloseOrder(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                fulFillCloseOrder();
                            }
                        }).create();
        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                dialog.cancel();
                            }
                        });
        builder.show();
    }

    /**
     * Runs the close-variant writes in the same order as the fulfill path: inventory item and log,
     * per-user row, line item, then the order, which must follow the line item because it reads
     * the line-item totals and flags. In mode "1" it uploads when connected; otherwise it goes to
     * Orders, even in quick purchase. In other modes, quick purchase reopens QuickPurchaseActivity
     * without the PDF extra and without calling finish here.
     */
    private void fulFillCloseOrder() {
        insertIntoInventoryItems(bussinessOrderGUID);
        updateIntoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
        updateOrderLineItemForClose(bussinessLineItemGUID);
        updateBusinessOrderForClose(bussinessOrderGUID);
        if (mode.equalsIgnoreCase("1")) {
            if (new NetInfo(FulFillLineItemDetailActivity.this).isConnected()) {
                if (commonMethods.isOnlineByWifi()) {
                    new syncPurchareOrder().execute();
                } else if (commonMethods.isOnlineByCareerWifi()) {
                    new syncPurchareOrder().execute();
                } else {
                    Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(
                            FulFillLineItemDetailActivity.this,
                            Orders.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(FulFillLineItemDetailActivity.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(
                        FulFillLineItemDetailActivity.this,
                        Orders.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            if (getIntent().hasExtra("quick_purchase")) {
                clearQuickPurchaseActivity();
                Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(
                        FulFillLineItemDetailActivity.this,
                        Orders.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Appends a status history row with a random GUID for the order. Both order update methods
     * call it, so each fulfill or close leaves one row.
     */
    private void insertOrderStatusLog(String orderStatusID, String businessOrderGUIDFromOrder) {
        UUID uuidorderStatusLogGUID = UUID.randomUUID();
        String orderStatusLogGUID = uuidorderStatusLogGUID.toString();
        ContentValues cvStatus = new ContentValues();
        cvStatus.put("OrderStatusLogID", "0");
        cvStatus.put("OrderStatusLogGUID", orderStatusLogGUID);
        cvStatus.put("OrderGUID", businessOrderGUIDFromOrder);
        cvStatus.put("OrderTypeID", "1");
        cvStatus.put("OrderStatusID", orderStatusID);
        cvStatus.put("StatusDate", commonMethods.dateTimeToSave());
        cvStatus.put("ModifiedOn", commonMethods.dateTimeToSave());
        cvStatus.put("SyncStatus", "0");
        cvStatus.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cvStatus);
    }

    /**
     * Runs after an upload. If the order's local row has SyncStatus '2', an active order is
     * downloaded again with its vendor GUID, while an inactive one has its line items, their
     * per-user rows and its vendor contact map deleted locally. onPostExecute ignores the result.
     */
    private class DownloadOrderAsynTask extends AsyncTask<String, Void, String> {
        public String Error = null;
        private String businessOrderGUID = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            RowData rowDataBusinessOrderLineItem = new RowData();
            if (bussinessLineItemGUID != null && !bussinessLineItemGUID.equalsIgnoreCase("")) {
                // The order GUID is looked up again from the line item; with no line-item GUID it
                // stays null, and sqlLiteral makes the query look for the text 'null'.
                businessOrderGUID = commonMethods.getAllValuesFromBusinessOrderLineItem(bussinessLineItemGUID).getmR1C3();
            }
            String businessOrder = "Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID=" + sqlLiteral(businessOrderGUID);
            Cursor cursor = DBAdapter.query(businessOrder, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    Boolean ActiveStatus = false;
                    ActiveStatus = cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1");
                    if (ActiveStatus) {
                        Error = commonMethods.downloadOrderAndRelatedEntities(businessOrderGUID, cursor.getString(cursor.getColumnIndex("VendorGUID")));
                    } else {
                        rowDataBusinessOrderLineItem = new RowData();
                        RowData rowDataOrder = commonMethods.getAllValuesFromBusinessOrderTable(businessOrderGUID);
                        ArrayList<ArrayList<String>> arrayListAllValues = commonMethods.getOrderLineItemGUID(businessOrderGUID);
                        // Index 0 holds the line-item GUIDs and index 1 the per-user transaction
                        // GUIDs; each is deleted one row at a time.
                        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
                        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
                        String deleteBusinessOrderLineItemQry = null;
                        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
                            for (int j = 0; j < arrayListLineItemGUID.size(); j++) {
                                deleteBusinessOrderLineItemQry = "BusinessOrderLineItemGUID= " + sqlLiteral(arrayListLineItemGUID.get(j));
                                DBAdapter.deleteRow("BusinessOrderLineItems", deleteBusinessOrderLineItemQry);
                            }
                        }
                        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
                            for (int j = 0; j < arrayListLineItemTransGUID.size(); j++) {
                                deleteBusinessOrderLineItemQry = "BusinessOrderLineItemUserTransGUID= " + sqlLiteral(arrayListLineItemTransGUID.get(j));
                                DBAdapter.deleteRow("BusinessOrderLineItemUserTrans", deleteBusinessOrderLineItemQry);
                            }
                        }
                        if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {
                            deleteBusinessOrderLineItemQry = "VendorGUID= " + sqlLiteral(rowDataOrder.getmR1C21());
                            DBAdapter.deleteRow("VendorContactMap", deleteBusinessOrderLineItemQry);
                        }
                    }
                }
            }
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
        }
    }

    /**
     * True when any active line item on the order has a status other than 4, or no status. For
     * example, three items with statuses 4, 4 and 5 give true, while three at 4 give false. A null
     * cursor counts as nothing left.
     */
    private boolean checkPartialFulfillLeft(String newPurchaseOrderGuid) {
        boolean partialFulfillLeft = false;
        String qry = "Select * From BusinessOrderLineItems where BusinessOrderGUID = " + sqlLiteral(newPurchaseOrderGuid) + " AND (CurrentItemOrderStatusID != 4  OR CurrentItemOrderStatusID IS NULL) AND ActiveStatus = 1";
        Cursor cur = DBAdapter.query(qry, null);
        if (cur != null) {
            if (cur.getCount() > 0) {
                partialFulfillLeft = true;
            }
            cur.close();
        }
        return partialFulfillLeft;
    }

    /**
     * Finishes the QuickPurchaseActivity instance held in its static contextToFinish and clears
     * the reference, so an older quick purchase screen is gone before a new one starts. With no
     * instance held, it does nothing.
     */
    private void clearQuickPurchaseActivity() {
        if (QuickPurchaseActivity.contextToFinish != null) {
            ((QuickPurchaseActivity) QuickPurchaseActivity.contextToFinish).finish();
            QuickPurchaseActivity.contextToFinish = null;
        }
    }

    /**
     * Quotes and escapes a value for inline SQL, so it's becomes 'it''s'. String.valueOf turns
     * null into the text null, so a null GUID is searched as 'null' rather than as SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Sets BaseActivity's showbackIcon flag as a side effect and returns this screen's layout to
     * BaseActivity.
     */
    @Override
    protected int getLayoutResource() {
        showbackIcon = true;
        return R.layout.fulfill_lineitemdetail_screen;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is kept in the menu field; only the help item gets special handling.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Help opens HelpDetails; every item, help included, still reaches the superclass
            // handler afterwards.
            case R.id.action_help:
                menuHelpOrder();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the help screen at the FulfillPurchaseOrder section.
     */
    private void menuHelpOrder() {
        Intent intent = new Intent(FulFillLineItemDetailActivity.this, HelpDetails.class);
        intent.putExtra("SectionName", "FulfillPurchaseOrder");
        startActivity(intent);
    }
    /**
     * Back goes to QuickPurchaseActivity when the screen was opened from quick purchase. Otherwise
     * it goes to AddOrderLineItems, passing through the businessOrderGUID and arrayListOrderValue
     * extras from this screen's intent so that screen gets back the values it had. CLEAR_TOP plus
     * finish removes this screen.
     */
    private void backClick(){
        if (getIntent().hasExtra("quick_purchase")) {
            Intent intent = new Intent(FulFillLineItemDetailActivity.this, QuickPurchaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(FulFillLineItemDetailActivity.this, AddOrderLineItems.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("businessOrderGUID", (getIntent().getStringExtra("businessOrderGUID")));
            ArrayList<String> arrayListOrderValues = getIntent().getStringArrayListExtra("arrayListOrderValue");
            intent.putExtra("arrayListOrderValue", arrayListOrderValues);
            startActivity(intent);
            finish();
        }
    }
}
