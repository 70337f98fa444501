package com.cyreto.goodsorder;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.webservices.QuickPurchaseItem;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Class to show quick purchase product order of item list.
 */

public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {

    // widgets
    TextView tab_info;
    TextView tab_item;
    TextView tab_add_info;
    TableRow table_row_taxes;
    LinearLayout linar_layout_bottom_discount_taxes, ll_quick_purchase_order_info, linar_layout_bottom_taxes;
    LinearLayout linearlayout_search;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView_quick_purchase;
    private ImageView im_scanner, im_calender_pickup_dilivery, im_calender_one_time_qp;
    public ImageView im_calender_time_qp;
    private ImageView im_calender_orderDate;
    private TextView tv_order_info_customer_select;
    private TextView et_customer_qp, et_delivery_date_qp, et_order_date;
    private Spinner spinner_purchase_location, spinner_purchase_priority;
    private EditText Invoice_value, et_other_tax_label, Ref_value, et_order_note, et_service_tax_per, et_purchase_tax_amt, et_order_note_qp, et_purchase_tax_per, et_overall_disc_per, et_overall_disc_amt, et_service_tax_amt, et_other_tax_amt, et_other_tax_per, et_shipping_charge_amt;
    private TextView tv_receipt_quickpurchase, tv_fulfill_all_quickpurchase, tv_cancel_quiclpurchase, tv_save_new_quickpurchase, tv_save_quickpurchase, associated_contact, tv_user, tv_subtotal_value, tv_total_value, tv_tax_value, tv_estimated_value;
    private ImageView iv_subtotal_currency, iv_tax_currency, iv_total_currency, iv_estimated_curreny, iv_shipping_currency, iv_tax_amount_currency;
    private Button btn_save_taxes, btn_cancel_taxes;


    // variables
    private int selectedLocationPosition;
    private int selectedPriorityPosition;
    Toolbar toolbar;
    Spinner spinner;
    TextView btn_back_order;
    private CommonMethods commonMethods;
    private boolean isAutosearchPguid;
    int count;
    private Handler autoSearchHandler;
    private String autoSearchString;
    private Runnable autoSearchRunnable;
    ArrayList<QuickPurchaseItem> arrayQuickItem;
    private ArrayList<String> arrayListOrderValue;
    private String OrderValue;
    private SearchView searchView;

    private String newPurchaseOrderGuid;

    /**
     * Must run after setContentView; before that, findViewById returns null for every id.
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
        // The view is looked up as a Button but stored in a TextView field, which works because
        // Button extends TextView.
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
        tab_item.setSelected(true);

        //setting up recyclerview
        recyclerView_quick_purchase.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView_quick_purchase.setLayoutManager(mLayoutManager);

    }

    private void onClickListners() {

        // toolbar and spinner are not assigned in initRegisterIds. They must be set before this
        // method runs, or these calls throw NullPointerException.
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
                // Position 0 has no case, so the selection callback a Spinner fires when it is
                // first laid out does nothing. The request codes 4, 2 and 5 must match those
                // checked in onActivityResult.
                switch (position) {
                    case 1:
                        QuickPurchaseDialog();
                        break;

                    //Selection of Closed Orders
                    case 2:

                        Intent in = new Intent(QuickPurchaseActivity.this, ClosedOrders.class);
                        in.putExtra("quickpurchase", "quickpurchase");
                        startActivityForResult(in, 4);

                        break;

                    case 3:
                        Intent in1 = new Intent(QuickPurchaseActivity.this, Vendors.class);
                        in1.putExtra("quickpurchaseback", "quickpurchaseback");
                        startActivityForResult(in1, 2);

                        break;

                    //Selection of Receipt
                    case 4:

                        Intent in2 = new Intent(QuickPurchaseActivity.this, ReceiptsListingPO.class);
                        in2.putExtra("issavedreceipt", true);
                        in2.putExtra("quickpurchase", "quickpurchase");
                        in2.putExtra("QuickPurchase", "QuickPurchase");
                        // Passes the current order GUID so the receipts screen works against this
                        // order.
                        in2.putExtra("newPurchaseOrderGuid", newPurchaseOrderGuid);

                        startActivityForResult(in2, 5);

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_purchase_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLocationPosition = position;

                // This local list hides the arrayListOrderValue field. At least three entries are
                // required, or get(2) throws.
                ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);

                OrderValue = arrayListOrderValue.get(1);

                // When entry 2 is "5", the location spinner is locked for the rest of the screen's
                // life. Nothing here enables it again.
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

        // Only the overall discount percentage gets a text watcher. The other amount and tax
        // fields have none attached here.
        et_overall_disc_per
                .addTextChangedListener(new CustomTextWatcher(et_overall_disc_per));
        tv_save_quickpurchase.setOnClickListener(this);
        tv_save_new_quickpurchase.setOnClickListener(this);
        tv_cancel_quiclpurchase.setOnClickListener(this);
        tv_receipt_quickpurchase.setOnClickListener(this);
        tv_fulfill_all_quickpurchase.setOnClickListener(this);

    }


    private void setupSearchView() {

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) findViewById(R.id.searchview_qp);
        // getSearchableInfo returns null unless this activity has searchable metadata declared for
        // its component.
        SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(info);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the SearchView handle submit itself, which sends the search
                // intent that onNewIntent receives.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.e("OrderInfo", "onQueryTextChange(" + s + ")");
                autoSearchString = s;
                // Empty text neither schedules a search nor cancels one already pending.
                if (autoSearchString != null && !autoSearchString.equals("")) {
                    if (autoSearchHandler != null) {
                        // The previous pending run is cancelled, so only the text present 800 ms
                        // after the last keystroke triggers a search.
                        autoSearchHandler.removeCallbacks(autoSearchRunnable);
                    }
                    autoSearchHandler = null;
                    autoSearchHandler = new Handler();
                    // debounce: run the search once typing pauses
                    autoSearchHandler.postDelayed(autoSearchRunnable, 800);
                }
                return true;
            }
        });
    }


    //on search perform this method call
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        count++;
        Log.e("Count is ", "" + count);
        // Only every second search intent is acted on. isProductAvilable resets count to 1, so the
        // next search intent brings it to 2, passes the parity check and opens Products.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && count % 2 == 0) {
            searchView.setFocusable(false);
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The action is cleared on the stored intent, so a later getIntent() no longer reports
            // ACTION_SEARCH and the same query is not handled again.
            intent.setAction("");
            //save in database
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(QuickPurchaseActivity.this,
                    "com.cyreto.database.QuickPurchaseSuggestionProvider", 1);
            suggestions.saveRecentQuery(query, null);
            Intent detailscreen = new Intent(QuickPurchaseActivity.this, Products.class);
            detailscreen.putExtra("QuickPurchaseProductSearch", query);
            detailscreen.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
            startActivityForResult(detailscreen, 9);
            // The query saved just above is wiped straight away, so the suggestion list holds at
            // most one entry and is empty again once this method returns.
            suggestions.clearHistory();
        }
    }


    /**
     * This method is used to check if product contains in database or not
     */

    public String isProductAvilable(String searchString) {
        // A null Error means the product was found and added or merged. Otherwise it holds the
        // message to show, and the list is left untouched.
        String Error = null;
        String productName = "", productGuid = "", productNumber = "",
                unitGuid = "", purchasePrice = "", salesPrice = "",
                isDisable = "", isPublished = "", activeStatus = "";

        // A new line uses the product's own unit, so both conversion factors start at "1" and
        // transUnitGuid copies UnitGUID.
        String conversionFactor = "1";
        String transUnitGuid = "";
        String ConversionFactorFromTransUnitID = "1";

        String currenyID = DBAdapter.getCurrencyId();
        String totalPurchasePrice = "";
        // The search text is pasted into SQL string literals, so each single quote is doubled. For
        // example, O'Neil becomes O''Neil and stays inside the literal.
        searchString = searchString.replace("'", "''");

        Cursor cur_product = DBAdapter
                .query("SELECT Name,ProductGUID,UnitGUID,ProductNumber,PurchasePrice,SalePrice," +
                        "IsPublished,IsDisabled,ActiveStatus FROM Product WHERE ProductNumber ='"
                        + searchString
                        + "' or Name = '"
                        + searchString
                        + "' AND IsDisabled='0' AND IsPublished='1' AND ActiveStatus='1'", null);

        // The LIKE fallback runs only when the exact-match query gives back no cursor at all. A
        // leading % matches any prefix, so "cola" also finds "Diet cola".
        if (cur_product == null) {
            cur_product = DBAdapter
                    .query("SELECT Name,ProductGUID,UnitGUID,ProductNumber,PurchasePrice," +
                            "SalePrice,IsPublished,IsDisabled,ActiveStatus FROM Product WHERE" +
                            " (Name LIKE '%" + searchString
                            + "' OR ProductNumber LIKE '%" + searchString
                            + "') AND IsDisabled='0' AND " +
                            "IsPublished='1' AND ActiveStatus='1'", null);
        }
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
                transUnitGuid = cur_product.getString(cur_product
                        .getColumnIndex("UnitGUID"));
                purchasePrice = commonMethods.withoutDecimalFormator(cur_product
                        .getString(cur_product
                                .getColumnIndex("PurchasePrice")));
                salesPrice = cur_product
                        .getString(cur_product
                                .getColumnIndex("SalePrice"));

                // The initial quantity is 1, so the total is the formatted purchase price times
                // one.
                totalPurchasePrice = commonMethods.multiplyDecimal("1", purchasePrice);

                isAutosearchPguid = true;

            } else if (cur_product
                    .getString(
                            cur_product
                                    .getColumnIndex("IsDisabled"))
                    .equalsIgnoreCase("1")) {
                Error = getString(R.string.product_enable);
            } else if (cur_product
                    .getString(
                            cur_product
                                    .getColumnIndex("IsPublished"))
                    .equalsIgnoreCase("0")) {
                Error = getString(R.string.product_publish);
            }
        } else {
            Error = getString(R.string.product_not_found);
        }

        if (cur_product != null) {
            cur_product.close();
        }

        // A line is only added or merged when name, number and purchase price are all non-empty.
        if (Error == null && productName != null && purchasePrice != null && productNumber != null && !productName.equalsIgnoreCase("") && !purchasePrice.equalsIgnoreCase("") && !productNumber.equalsIgnoreCase("")) {

            boolean containOneTime = false;

            for (int i = 0; i < arrayQuickItem.size(); i++) {
                // A matching GUID bumps the existing line instead of adding a row. containOneTime
                // is set even when the quantity is not raised, so a match never produces a
                // duplicate line.
                if (arrayQuickItem.get(i).getProductGuid().contains(productGuid)) {
                    containOneTime = true;

                    String updatedUPP = arrayQuickItem.get(i).getPurchasePrice();
                    // Integer.valueOf throws NumberFormatException if the stored quantity is not a
                    // plain integer string.
                    int qty = Integer.valueOf(arrayQuickItem.get(i).getLineItemQty());

                    if (arrayQuickItem.get(i).getLineitemfulfil() != null && !arrayQuickItem.get(i).getLineitemfulfil().equalsIgnoreCase("")) {
                        // Lines whose fulfil status is "4" or "5" keep their quantity; blank or
                        // other statuses get +1.
                        if (!arrayQuickItem.get(i).getLineitemfulfil().equalsIgnoreCase("4") && !arrayQuickItem.get(i).getLineitemfulfil().equalsIgnoreCase("5")) {
                            qty++;
                        }
                    } else {
                        qty++;
                    }

                    arrayQuickItem.get(i).setLineItemQty(qty + "");
                    // The total is recomputed from the line's own stored price and the new
                    // quantity, not from the price just read from the database.
                    arrayQuickItem.get(i).setTotalPurchasePrice(commonMethods.multiplyDecimal(qty + "", updatedUPP));
                }
            }
            if (!containOneTime) {

                // Each new line gets a fresh random GUID. Merged lines keep the GUID they already
                // had.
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
                quickitem.setLineitemfulfil("");

                // Inserted at index 0 so the latest scanned or searched product heads the list.
                arrayQuickItem.add(0, quickitem);
            }
        }

        // Resets the parity counter used by onNewIntent; see the count % 2 check there.
        count = 1;
        return Error;
    }
}
