/*
 * Records a new sales order with a single line for one product, whose GUID arrives as the
 * "_selProductGUID" intent extra. On start, AsyncTaskClass reads product, unit, price and
 * inventory data from the local database into shared fields, and afterwards text watchers and the
 * unit spinner keep the displayed totals current. Saving validates the form, then writes the
 * order, its status log, its line item and its user-trans row, then the order totals, and for
 * inventory-backed sales it allocates the quantity across stock batches. In mode "1", the save
 * then uploads the dependent records and the order, and reports the server's answer. Saving relies
 * on the fields filled during loading: unit GUIDs, systemUserID, location and the inventory flag.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.TableDataSet;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.orderstatuslog;
import com.cyreto.webservices.statuslogs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * Acts as its own spinner listener; the View.OnClickListener method is empty, so clicks reach this
 * class only through the toolbar and the menu.
 */
public class QuickActionAddSalesOrder extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{


    /**
     * Built on the loading thread from the unit names and attached to the spinner in
     * onPostExecute.
     */
    private ArrayAdapter<String> arrayAdapter = null;
    /**
     * old_Avlqty is the free stock in the product's default unit, computed once while loading;
     * selectedLocationGUID comes from the user's default location and is used both for the
     * inventory queries and as InventoryGUID on the order and its line.
     */
    private String old_Avlqty = "", selectedLocationGUID,defaultLocationName;
    /**
     * Set by getRecordsOfSalesOrder. It decides whether validation checks the quantity against
     * stock, which SaleUsingInventory flag is written, whether modifyInventory runs, and which
     * sync branch syncAllEntites takes.
     */
    private boolean isSalesUsingInventory = false;
    /**
     * et_tpp_so, et_upp_so and et_inv_qty_so are read-only TextViews even though they are named
     * like inputs; the code writes them and reads their text back into calculations.
     */
    private TextView so_tv_product_name, so_tv_product_sku,
            so_tv_product_category, et_tpp_so,
            et_inv_qty_so, et_upp_so, so_et_tspp;

    private ImageView so_iv_prroductView;

    private ImageView iv_upp_currecy, so_iv_spp_currecy,
            iv_tupp_currecy, so_iv_tspp_currecy;

    /**
     * The editable inputs, namely unit sale price, quantity, discount percentage and note, are
     * read straight from their text by both the calculation and the save code.
     */
    private EditText et_usp_so, et_qty_so, et_discount_so,et_note_so;
    /**
     * Written only by changeTotalPrice and stored unchanged by the save, so the saved totals are
     * those of the last recalculation rather than values recomputed at save time.
     */
    private String total_pPrice = "";
    private String total_sPrice = "";
    /**
     * Factor from the unit selected in the spinner to the product's default unit, kept as a
     * decimal string. Saving multiplies quantities by it and divides unit prices by it, and it
     * stays "1" while the default unit is selected.
     */
    private String conversionFactor = "1";
    /**
     * Product type read while loading; the values "3" and "4" exclude the product from
     * inventory-based selling.
     */
    private String _selProductGUID, productTypeValue = "";

    private Spinner so_spinner_unit;

    private String productName = null, categoryName = null, prodDesc = null,
            productNumber = null, unitGUID = null, currenyID = null;
    /**
     * The price, unit and image values hold text copied from the Product row; defUnitGuid is the
     * product's UnitGUID and serves as the base unit for every conversion.
     */
    private String purchasePrice = null, salePrice = null, totalPurchagePrice = null,
            defUnitGuid = null, primaryImageGUID = null,
            ImageUrl = null, isFreeProduct = null, newSalesOrderGuid, newSalesOrderLineItemGuid;

    /**
     * selectedUnitGuid follows the spinner; systemUserID comes from preferences and is written as
     * creator and modifier on every row this activity inserts or updates.
     */
    private String selectedUnitGuid = null, systemUserID = null, orderDefUnitGuid = null;

    private LinearLayout linearlayout_inv_avl_qty;
    /**
     * Two parallel lists in which index i of the names matches index i of the GUIDs; the spinner
     * position is used to index the GUID list.
     */
    private ArrayList<String> arrayListUnitName = null;
    private ArrayList<String> arrayListunitGUID = null;
    private Menu menu;

    public  CommonMethods commonMethods;
    /**
     * Position of the ProductUnitMap row flagged IsDefaultSaleUnit. It is used both as the initial
     * spinner selection and to pick orderDefUnitGuid.
     */
    private int defaultSel=0;
    private static final String TAG = QuickActionAddSalesOrder.class.getSimpleName();
    /**
     * Only "1" triggers uploading to the web service after the local save; any other value saves
     * locally and returns to the scan screen.
     */
    private String mode="0";

    /**
     * Binds the views and reads the product GUID, then hands every database read to AsyncTaskClass
     * so the UI thread stays free.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_action_add_sales_order);
        setUpToolbar();
        so_tv_product_name=(TextView) findViewById(R.id.so_tv_product_name);
        so_tv_product_sku=(TextView) findViewById(R.id.so_tv_product_sku);
        so_tv_product_category=(TextView) findViewById(R.id.so_tv_product_category);
        so_iv_prroductView=(ImageView) findViewById(R.id.so_iv_prroductView);
        iv_upp_currecy=(ImageView) findViewById(R.id.iv_upp_currecy);
        so_iv_spp_currecy=(ImageView) findViewById(R.id.so_iv_spp_currecy);
        iv_tupp_currecy=(ImageView) findViewById(R.id.iv_tupp_currecy);
        so_iv_tspp_currecy=(ImageView) findViewById(R.id.so_iv_tspp_currecy);
        et_tpp_so=(TextView) findViewById(R.id.et_tpp_so);
        so_et_tspp=(TextView) findViewById(R.id.so_et_tspp);
        et_upp_so=(TextView) findViewById(R.id.et_upp_so);
        et_inv_qty_so=(TextView) findViewById(R.id.et_inv_qty_so);
        et_usp_so=(EditText) findViewById(R.id.et_usp_so);
        et_qty_so=(EditText) findViewById(R.id.et_qty_so);
        et_discount_so=(EditText) findViewById(R.id.et_discount_so);
        et_note_so=(EditText) findViewById(R.id.et_note_so);
        so_spinner_unit=(Spinner) findViewById(R.id.so_spinner_unit);
        linearlayout_inv_avl_qty=(LinearLayout) findViewById(R.id.linearlayout_inv_avl_qty);

        // With a quantity scale of zero, the quantity field accepts whole numbers only.
        int qtyDecimalValue = DBAdapter.getQuantityDecimalScale();

        if (qtyDecimalValue == 0)
            et_qty_so.setInputType(InputType.TYPE_CLASS_NUMBER);

        setTitle(R.string.title_add_sorder);

        so_spinner_unit.setOnItemSelectedListener(this);
        // Without this extra, _selProductGUID stays null, and the queries built through sqlLiteral
        // then search for the text null.
        if (getIntent().hasExtra("_selProductGUID")) {
            _selProductGUID = getIntent().getStringExtra("_selProductGUID");
        }

        // Created before the loading task starts, because that task's background and post-execute
        // steps both call commonMethods.
        commonMethods=new CommonMethods(this);
        // Read once here; both doInBackground and onPostExecute of the save task branch on this
        // value.
        mode= DBAdapter.getMode();
        new AsyncTaskClass().execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reference is kept but is not read anywhere else in this class.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    /**
     * Only the save action is handled here; every item, including that one, is still passed on to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                menuSave();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation runs on the UI thread because it may show dialogs; only a form that passes starts
     * the background save.
     */
    private void menuSave() {
        if (validation()) {
            new AsyncTaskSaveClass().execute();
        }
    }

    /**
     * The toolbar's up arrow is routed to backClick, so it behaves the same way as the hardware
     * back key handled in onKeyDown.
     */
    private void setUpToolbar() {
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
     * Starts QuickScanDevice again and passes on the caller's "QuickScanDevice" int extra (0 if
     * absent), then finishes this screen so it is not left on the back stack.
     */
    private void backClick() {
        Intent intent = new Intent(this, QuickScanDevice.class);

        int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
        intent.putExtra("QuickScanDevice", whichProduct);

        startActivity(intent);

        finish();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Checks run in a fixed order and only the first failure is shown: a non-empty sale price,
     * then a non-empty non-zero quantity, then a discount that is not just ".", and finally, for
     * inventory sales, enough stock. The method returns true only when the last check reached
     * passes.
     */
    private boolean validation() {
        boolean istrue = false;
        if (et_usp_so.getText().toString() != null && !et_usp_so.getText().toString().equalsIgnoreCase("")) {
            if (et_qty_so.getText().toString() != null
                    && !et_qty_so.getText().toString().equalsIgnoreCase("")
                    && !commonMethods.isZeroCheck(et_qty_so.getText().toString().trim())) {
                // A lone decimal point is the one discount text rejected here; range checks for
                // the discount are done by its text watcher.
                if (!".".equals(et_discount_so.getText().toString().trim())) {
                    //check sales from inventory or product
                    if(isSalesUsingInventory){

                        // Both numbers are in the selected unit, because onItemSelected divides
                        // the displayed stock by the conversion factor; with 5 available and 6
                        // requested, compareTo gives -1 and the dialog is shown.
                        BigDecimal currentQuantity=new BigDecimal(et_qty_so.getText().toString().trim());
                        BigDecimal AvailableQuantity=new BigDecimal(et_inv_qty_so.getText().toString().trim());

                        if (AvailableQuantity.compareTo(currentQuantity) == -1) {
                            istrue = false;
                            commonMethods.showDialogValidation(getString(R.string.so_line_item_quantity_cureent_quantity), this);
                        }else{
                            istrue = true;
                        }
                    }else{
                        istrue = true;
                    }
                } else {
                    commonMethods.showDialogValidation(getString(R.string.invalid_discount_percentage), this);
                }
            } else {
                commonMethods.showDialogValidation(getString(R.string.po_lineitem_blank_quantity), this);
            }
        } else {
            commonMethods.showDialogValidation(getString(R.string.blank_sales_price), this);
        }
        return istrue;
    }

    /**
     * Returns ten strings in fixed positions: name, category name, number, unit name, purchase
     * price, sale price, unit GUID, image GUID, free flag and description. AsyncTaskClass reads
     * them back by these indexes. When no row matches, every entry is an empty string, so the list
     * size is still ten.
     */
    private ArrayList<String> getDataFromProductTable(String _selProductGUID) {

        ArrayList<String> arrayListproductValue = new ArrayList<String>();

        String name = "", categoryName = "", productNo = "", unit = "",
                purchagePrice = "", salesPrice = "", unitGUID = "",
                primaryImageGUID = "", isFreeProduct = "", description = "";

        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID=" + sqlLiteral(_selProductGUID));
        if (cur != null && cur.getCount() > 0) {

            name = cur.getString(cur.getColumnIndex("Name"));

            // The stored category and unit GUIDs are turned into display names by separate
            // lookups.
            categoryName = getcategory(cur.getString(cur.getColumnIndex("DefaultCategoryGUID")));

            productNo = cur.getString(cur.getColumnIndex("ProductNumber"));

            unit = getunit(cur.getString(cur.getColumnIndex("UnitGUID")));

            purchagePrice = cur.getString(cur.getColumnIndex("PurchasePrice"));

            salesPrice = cur.getString(cur.getColumnIndex("SalePrice"));

            unitGUID = cur.getString(cur.getColumnIndex("UnitGUID"));

            primaryImageGUID = cur.getString(cur.getColumnIndex("PrimaryImageGUID"));

            isFreeProduct = cur.getString(cur.getColumnIndex("IsFreeProduct"));
            description = cur.getString(cur.getColumnIndex("Description"));
            cur.close();
        }

        arrayListproductValue.add(name);
        arrayListproductValue.add(categoryName);
        arrayListproductValue.add(productNo);
        arrayListproductValue.add(unit);
        arrayListproductValue.add(purchagePrice);
        arrayListproductValue.add(salesPrice);
        arrayListproductValue.add(unitGUID);
        arrayListproductValue.add(primaryImageGUID);
        arrayListproductValue.add(isFreeProduct);
        arrayListproductValue.add(description);

        return arrayListproductValue;
    }

    /**
     * Looks up UnitFullName by matching the UnitID column and returns an empty string when no row
     * is found.
     */
    private String getunit(String unitGUID) {
        String unitName = "";
        Cursor cur2 = DBAdapter.getAllRows("Unit", "UnitID='" + unitGUID + "'");

        if (cur2 != null && cur2.getCount() > 0) {
            unitName = cur2.getString(cur2.getColumnIndex("UnitFullName"));
            cur2.close();
        }

        return unitName;

    }

    /**
     * String.valueOf turns null into the text "null", and sqlEscapeString wraps the value in
     * single quotes and doubles any quote inside it, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Both GUIDs must match, so the image file must be the product's primary image and belong to
     * that product; the result is null when there is no such row.
     */
    private String getImageUrlFromStroredFile(String storedFileUrl, String ProductGUID) {
        String ImageUrl = null;
        Cursor cur = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = " + sqlLiteral(storedFileUrl) + " AND " +
                "FileObjectGUID= " + sqlLiteral(ProductGUID));
        if (cur != null && cur.getCount() > 0) {
            ImageUrl = cur.getString(cur.getColumnIndex("FileUrl"));

        }

        cur.close();
        return ImageUrl;
    }

    /**
     * Returns the category name, or an empty string when the GUID matches no row.
     */
    private String getcategory(String categoryGUID) {
        String categoryName = "";
        Cursor cur2 = DBAdapter.getAllRows("Category", "CategoryGUID='" + categoryGUID + "'");
        if (cur2 != null && cur2.getCount() > 0) {
            categoryName = cur2.getString(cur2.getColumnIndex("Name"));
            cur2.close();
        }

        return categoryName;

    }

    /**
     * Called at the end of the loading step, so the setText calls that fill the form there run
     * before any watcher exists and do not trigger recalculation.
     */
    private void editTextWatcher() {

        et_usp_so.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or zero discount is passed as "0", so changeTotalPrice still computes
                // totals without a discount.
                if (et_discount_so.getText().toString() != null && !et_discount_so.getText().toString().equalsIgnoreCase("") &&
                        !commonMethods.isZeroCheck(et_discount_so.getText().toString())) {
                    // Uses s for the price that just changed and reads the other inputs from their
                    // fields.
                    changeTotalPrice(et_upp_so.getText().toString(), s.toString(), et_qty_so.getText().toString(),
                            et_discount_so.getText().toString());
                } else {
                    changeTotalPrice(et_upp_so.getText().toString(), s.toString(), et_qty_so.getText().toString(), "0");
                }
            }
        });


        et_qty_so.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_discount_so.getText().toString() != null && !et_discount_so.getText().toString().equalsIgnoreCase("") &&
                        !commonMethods.isZeroCheck(et_discount_so.getText().toString())) {
                    // Same recalculation as the sale-price watcher, with the new quantity taken
                    // from s.
                    changeTotalPrice(et_upp_so.getText().toString(), et_usp_so.getText().toString(), s.toString(),
                            et_discount_so.getText().toString());
                } else {
                    changeTotalPrice(et_upp_so.getText().toString(), et_usp_so.getText().toString(), et_qty_so.getText().toString(), "0");
                }
            }
        });


        et_discount_so.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the discount and 100 go through the same quantity formatter before they are
                // compared, so the limit is checked at the same scale as the discount.
                if (s.toString() != null && !s.toString().equalsIgnoreCase("") && !commonMethods.isZeroCheck(s.toString())) {
                    String ss = commonMethods.quantityDecimalFormator(s.toString());
                    String hh = commonMethods.quantityDecimalFormator("100");
                    BigDecimal ss1 = commonMethods.decimalConvertor(ss);
                    BigDecimal hh1 = commonMethods.decimalConvertor(hh);
                    // The discount must be strictly below 100: "99.5" passes and "100" fails.
                    if (!s.toString().equals("") && hh1.compareTo(ss1) > 0) {
                        changeTotalPrice(et_upp_so.getText().toString(), et_usp_so.getText().toString(),
                                et_qty_so.getText().toString(), ss);
                    } else {
                        et_discount_so.setError("Value should be less than 100");
                        // Clearing the text fires this watcher again with an empty value, which
                        // takes the else branch and recomputes the totals with a discount of "0".
                        s.clear();
                        et_discount_so.setSelection(et_discount_so.getText().length());
                    }
                } else {
                    changeTotalPrice(et_upp_so.getText().toString(), et_usp_so.getText().toString(),
                            et_qty_so.getText().toString(), "0");
                }

            }
        });


    }

    /**
     * For each enabled ProductUnitMap row of the product it looks up the matching Unit rows and
     * appends their names and GUIDs to the two lists in step. It returns the pair [names, GUIDs],
     * and both lists are empty when no mapping is found.
     */
    private ArrayList<ArrayList<String>> getUnitList(String productGUID) {
        ArrayList<ArrayList<String>> arrayListAllValuesUnit = new ArrayList<ArrayList<String>>();
        ArrayList<String> arrayListUnit = new ArrayList<String>();
        ArrayList<String> arrayListUnitGUID = new ArrayList<String>();
        Cursor cur = DBAdapter.getAllRows("ProductUnitMap", "ProductGUID = " + sqlLiteral(productGUID) + " AND IsEnabled = '1'");
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                Cursor curUnit = DBAdapter.getAllRows("Unit", "UnitGUID = '" + cur.getString(cur.getColumnIndex("UnitGUID")) + "'");
                for (int j = 0; j < curUnit.getCount(); j++) {

                    // defaultSel takes the index of the mapping row rather than a count of list
                    // entries, so it matches the spinner position while each mapping finds exactly
                    // one unit.
                    if (cur.getString(cur.getColumnIndex("IsDefaultSaleUnit")).equalsIgnoreCase("1")) {
                        defaultSel =i;
                    }
                    arrayListUnit.add(curUnit.getString(curUnit.getColumnIndex("UnitName")));
                    arrayListUnitGUID.add(curUnit.getString(curUnit.getColumnIndex("UnitGUID")));
                }
                curUnit.close();
                // The outer cursor is advanced by hand, because the loop is driven by getCount
                // rather than by moveToNext.
                cur.moveToNext();
            }
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        arrayListAllValuesUnit.add(arrayListUnit);
        arrayListAllValuesUnit.add(arrayListUnitGUID);

        return arrayListAllValuesUnit;

    }


    /**
     * Decide whether the sale draws from inventory and, if so, load the available quantity
     */
    private void getRecordsOfSalesOrder() {

        // Only an active Product row is read; if none exists, productTypeValue keeps its earlier
        // value, which is an empty string on first load.
        Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = " + sqlLiteral(_selProductGUID) + " AND ActiveStatus = '1' ");

        if (cur1 != null && cur1.getCount() > 0) {

            for (int i = 0; i < cur1.getCount(); i++) {
                productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
            }
        }
        if (cur1 != null && !cur1.isClosed()) {
            cur1.close();
        }

        // Types "3" and "4" skip inventory whatever the sale setting says. For other types, the
        // SaleOption setting decides; a value other than the three handled leaves the flag as it
        // was, which is false on first load.
        if (productTypeValue != null && (productTypeValue.equals("3") || productTypeValue.equals("4"))) {
            isSalesUsingInventory = false;
        } else {
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") || DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                isSalesUsingInventory = true;
                // Stock is loaded only for inventory sales; otherwise old_Avlqty stays empty and
                // the stock row is hidden.
                old_Avlqty = getAvailableQuantityFromInv();
            } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                isSalesUsingInventory = false;
            }
        }

    }

    /**
     * Takes the default location from user settings, then sums the active batches of this product
     * at that location. It returns on-hand minus sold, for example 30 minus 12 gives 18, or
     * on-hand alone when the sold sum is null or empty, and an empty string when no batch row
     * exists.
     */
    private String getAvailableQuantityFromInv() {

        // This local variable shadows the field of the same name; the caller stores the returned
        // value in the field.
        String old_Avlqty = "";

        ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<String>();
        // get default location guid and locationname
        arrayListDefaultLocationGUID = commonMethods.getDefaultLocationFromUsersettingTable();
        if (arrayListDefaultLocationGUID != null && arrayListDefaultLocationGUID.size() > 0) {

            // Index 0 holds the location GUID and index 1 its name; when the list is empty,
            // selectedLocationGUID stays null and the stock query matches the text null.
            selectedLocationGUID = arrayListDefaultLocationGUID.get(0);
            defaultLocationName = arrayListDefaultLocationGUID.get(1);
        }


        Cursor cursorInventoryOnHand = null;
        // GROUP BY ProductGUID merges every batch into one row, so the SUM columns give totals for
        // the whole location.
        cursorInventoryOnHand = DBAdapter.query("Select " +
                "P.Name AS ProductName," +
                "P.ProductNumber AS Number," +
                "P.DefaultCategoryGUID AS CategoryGUID," +
                "P.PrimaryImageGUID AS PrimaryImageGUID," +
                "Iv.UnitGUID AS UnitGUID," +
                "Iv.InventoryItemGUID AS InventoryItemGUID," +
                "Sum(Iv.QuantityOnHand) AS QuantityOnHand," +
                "Sum(Iv.QuantityFulfilled) AS QuantityFulfilled," +
                "Sum(Iv.QuantitySold) AS QuantitySold," +
                "Sum(Iv.QuantitySoldShipped) AS QuantitySoldShipped," +
                "Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                "Iv.UnitSalePrice AS UnitSalePrice," +
                "Iv.ProductGUID As ProductGUID " +
                "From Product P " +
                "Join InventoryItems Iv  where Iv.InventoryGUID=" + sqlLiteral(selectedLocationGUID) + " AND Iv.ProductGUID = " + sqlLiteral(_selProductGUID) + " AND " +
                "P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' Group By Iv.ProductGUID", null);
        if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
            if (cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold")) != null &&
                    !cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold")).equals("")) {
                old_Avlqty = commonMethods.subDecimal(
                        cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand")),
                        cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold")));

            } else {
                old_Avlqty = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
            }

        }
        if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
            cursorInventoryOnHand.close();
        }

        return old_Avlqty;

    }


    /**
     * Total price calulation
     */
    private void changeTotalPrice(String uPP, String uSP, String qty, String dis) {

        // The discount amount is a percentage of sale price times quantity: with a sale price of
        // 20, a quantity of 3 and a discount of 10, it is 60 × 10 / 100 = 6.
        String disAmt = "0";
        if (dis != null && !dis.equalsIgnoreCase("")) {
            if (qty != null && !qty.equalsIgnoreCase("")) {
                disAmt = calculateDisPrice(dis, qty);
            }
        }


        try {

            // A blank quantity or sale price shows "0.00" for both totals, but the stored
            // total_pPrice and total_sPrice keep their previous values.
            if (qty.trim().equals("")) {
                et_tpp_so.setText("0.00");
                so_et_tspp.setText("0.00");

            } else if (uSP.trim().equals("")) {
                et_tpp_so.setText("0.00");
                so_et_tspp.setText("0.00");

            } else {
                // The purchase total is computed only when a purchase price is shown; with a blank
                // price, total_pPrice is not updated.
                if (!uPP.trim().equals("")) {

                    total_pPrice = commonMethods.multiplyDecimal(uPP, qty);
                    et_tpp_so.setText(commonMethods.priceDecimalFormator(total_pPrice));

                }

                if (!uSP.trim().equals("")) {
                    // Continuing the example, 20 × 3 − 6 gives a total of 54 for the line.
                    total_sPrice = commonMethods.subDecimal(commonMethods.multiplyDecimal(uSP, qty), disAmt);
                    so_et_tspp.setText(commonMethods.priceDecimalFormator(total_sPrice));

                }
            }
        } catch (
                Exception e
                )

        {
            // A parsing failure is only logged, so the display and the stored totals keep whatever
            // was last set before the failure.
            e.printStackTrace();

        }

    }

    /**
     * The sale price is read from its field rather than passed in, so callers such as the save
     * code use the price currently shown. An empty string is returned when the arithmetic throws.
     */
    private String calculateDisPrice(String disPer, String quantityValue) {
        String disPrice = "";
        try {

            disPrice = commonMethods.divideDecimal(commonMethods.multiplyDecimal(disPer,
                    commonMethods.multiplyDecimal(et_usp_so.getText().toString().trim(), quantityValue)), "100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disPrice;

    }

    /**
     * Inner class to save the sales order
     */
    private class AsyncTaskSaveClass extends AsyncTask<String, Void, String> {

        /**
         * errorSales and errorCodeSales take positions 0 and 1 of the sync result; errorSales is
         * also the value doInBackground returns.
         */
        String errorSales;
        String errorCodeSales;

        private ProgressDialog m_ProgressDialog1;

        private String isError;
        /**
         * isSyncSettingWifi means a network exists but neither online check passed;
         * isInternetConnection means no network at all. onPostExecute picks its messages from
         * these flags.
         */
        private boolean isSyncSettingWifi = false;
        private boolean isInternetConnection = false;
        /**
         * Starts as null and is passed into syncAllEntites, where the parameter is reassigned;
         * those reassignments do not change this field.
         */
        private ArrayList<String> arrayListBOGGUIDFromInventoryItem;
        private String orderNumber=null;
        private ArrayList<String> arrayListSalesErrors,arrayListBOErrors;
        private String errorBO;
        private String errorCodeBO;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the form cannot be changed while the rows are
            // being written.
            m_ProgressDialog1 = new ProgressDialog(QuickActionAddSalesOrder.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setMessage("Please wait...");
            m_ProgressDialog1.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // The local save runs before any network check, so the order exists in the database
            // even when the sync is skipped or fails.
            saveNewSales();
            arrayListSalesErrors = new ArrayList<String>();
            if (mode.equalsIgnoreCase("1")) {
                // Syncing runs only when a network is present and one of the two CommonMethods
                // online checks returns true; both checks lead to the same call.
                if (new NetInfo(QuickActionAddSalesOrder.this).isConnected()) {
                    if (commonMethods.isOnlineByWifi()) {
                        arrayListSalesErrors = syncAllEntites(arrayListBOGGUIDFromInventoryItem);
                    } else if (commonMethods.isOnlineByCareerWifi()) {
                        arrayListSalesErrors = syncAllEntites(arrayListBOGGUIDFromInventoryItem);
                    } else {
                        isSyncSettingWifi = true;
                    }
                } else {
                    isInternetConnection = true;
                }

                try {
                    // When syncing ran, the list holds exactly three entries: message, code and
                    // the IsError text. When it did not run, the list is empty and the three
                    // fields stay null.
                    if (arrayListSalesErrors != null && arrayListSalesErrors.size() > 0) {
                        errorSales = arrayListSalesErrors.get(0);
                        errorCodeSales = arrayListSalesErrors.get(1);
                        isError = arrayListSalesErrors.get(2);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                isSyncSettingWifi = false;
                isInternetConnection = false;
            }
            // Read after any sync, so the messages show the order number stored in the database at
            // that point.
            orderNumber=getOrderNoumber(newSalesOrderGuid);
            return errorSales;
        }

        /**
         * In mode "1", a Wi-Fi setting problem or a missing network only shows two toasts and
         * leaves this screen open; the remaining case shows a dialog that carries an intent back
         * to QuickScanDevice.
         */
        @Override
        protected void onPostExecute(String Error) {

            if ((m_ProgressDialog1 != null)) {
                m_ProgressDialog1.dismiss();
            }
            if (mode.equalsIgnoreCase("1")) {
                if (isSyncSettingWifi) {
                    Toast.makeText(QuickActionAddSalesOrder.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

                    Toast.makeText(QuickActionAddSalesOrder.this, getResources().getString(R.string.so_add_save)
                            + (getResources().getString(R.string.so_order_number_created,orderNumber)), Toast.LENGTH_LONG).show();
                } else if (isInternetConnection) {
                    Toast.makeText(QuickActionAddSalesOrder.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();

                    Toast.makeText(QuickActionAddSalesOrder.this, getResources().getString(R.string.so_sync_failed,orderNumber), Toast.LENGTH_LONG).show();

                } else {
                    Intent intent = new Intent(QuickActionAddSalesOrder.this, QuickScanDevice.class);

                    int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
                    intent.putExtra("QuickScanDevice", whichProduct);

                    // Only the text "false" counts as success; a null isError, left when the
                    // response was null or threw, follows the failure branch.
                    if (isError != null && isError.equalsIgnoreCase("false")) {

                        if(errorSales!=null){
                        commonMethods.showDialogAfterSyncResponse(errorSales + (getResources().getString(R.string.so_order_number_created,orderNumber)), QuickActionAddSalesOrder.this, intent);

                        }else{
                            commonMethods.showDialogAfterSyncResponse((getResources().getString(R.string.so_add_save)
                                    + (getResources().getString(R.string.so_order_number_created,orderNumber))), QuickActionAddSalesOrder.this, intent);
                        }

                        // Started only after a successful upload, to download the order and its
                        // related entities from the server.
                        new DownloadSalesOrderAsynTask().execute();
                    } else {
                        if(errorSales!=null){
                         commonMethods.showDialogAfterSyncResponse(errorSales+ (getResources().getString(R.string.so_sync_failed,orderNumber)) , QuickActionAddSalesOrder.this, intent);
                        }else{
                            commonMethods.showDialogAfterSyncResponse((getResources().getString(R.string.so_sync_failed,orderNumber)), QuickActionAddSalesOrder.this, intent);
                        }
                     }

                }

            } else {

                // Without online mode, the save is confirmed with a toast, and QuickScanDevice is
                // started with FLAG_ACTIVITY_CLEAR_TOP before this screen finishes.
                Toast.makeText(QuickActionAddSalesOrder.this, getResources().getString(R.string.so_add_save)
                        + (getResources().getString(R.string.so_order_number_created,orderNumber)), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(QuickActionAddSalesOrder.this, QuickScanDevice.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
                intent.putExtra("QuickScanDevice", whichProduct);

                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to backClick and consumed; any other key returns false without reaching
        // the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return false;
    }

    /**
     * Insert the all the data in sales table and line items
     *
     */
    private void saveNewSales() {
        // The setting is a comma-separated list read by position as overall discount, sales tax,
        // service tax and other tax percentages; "5,8,2,1" gives 5, 8, 2 and 1.
        String overAllTaxPerc = "0",saleTaxPerc="0",servicetaxPerc="0",otherTaxPerc="0";
        String[] arrayTaxPercentes = commonMethods.getPurchaseOrderTaxesFromSettingTable("SalesOrderDiscountAndTaxRates").split(",");
        if (arrayTaxPercentes != null && arrayTaxPercentes.length > 0) {
            overAllTaxPerc = arrayTaxPercentes[0];
            saleTaxPerc = arrayTaxPercentes[1];
            servicetaxPerc = arrayTaxPercentes[2];
            otherTaxPerc = arrayTaxPercentes[3];
        }
        // The GUID is random, while the numeric ID is the largest stored ID plus one, and that ID
        // also serves as both order numbers.
        UUID new_saleOrder_uuid = UUID.randomUUID();
        String salesOrderGUID = new_saleOrder_uuid.toString();
        String SalesOrderId = getCurrentSalesOrderId();

        ContentValues cv = new ContentValues();
        cv.put("SalesOrderID", SalesOrderId);
        cv.put("SalesOrderGUID", salesOrderGUID);
        cv.put("UserSalesOrderID", "0");
        cv.put("OrderNumber", SalesOrderId);
        cv.put("DeviceOrderNumber", SalesOrderId);
        cv.put("CurrentOrderStatusID", "1");
        cv.put("OrganizationGUID", DBAdapter.getORGGUID());
        cv.put("BusinessUnitGUID", DBAdapter.getBUGUID());
        // systemUserID is null here if the preference was never stored.
        cv.put("OwnerUserID", systemUserID);
        cv.put("InventoryGUID", selectedLocationGUID);
        cv.put("PriorityCode", "1");
        cv.put("SaleOn", commonMethods.dateTimeToSave());
        cv.put("CurrencyID", DBAdapter.getCurrencyId());
        // The amount fields start at "0" and are filled in by updateSalesTable once the line item
        // exists.
        cv.put("TotalDiscountAmount", "0");
        cv.put("DiscountPercentage", overAllTaxPerc);
        cv.put("TotalSalesTax", "0");
        cv.put("TotalSalesTaxPercentage", saleTaxPerc);
        cv.put("TotalServiceTax", "0");
        cv.put("TotalServiceTaxPercentage", servicetaxPerc);
        cv.put("OtherTax", "0");
        cv.put("OtherTaxPercentage", otherTaxPerc);
        cv.put("OtherTaxLabel", "0");
        cv.put("TotalTax", "0");
        cv.put("TotalDeliveryFee", "0");
        // IsPickup is "1" only when the shipment type setting is exactly "Pickup".
        if(DBAdapter.getShipmentType().equals("Pickup")){
            cv.put("IsPickup", "1");
        }else{
            cv.put("IsPickup", "0");
        }
        cv.put("ActualDeliveryOn", commonMethods.dateTimeToSave());
        cv.put("ExpectedDeliveryOn", commonMethods.dateTimeToSave());
        cv.put("IsClosed", "0");
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        // New rows start with SyncStatus "0"; the sync and download code in this class treats "1"
        // as synced.
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("SalesOrder", cv);

        // Stored in a field so that the line item, the sync methods, getOrderNoumber and the
        // download task can all find this order.
        newSalesOrderGuid = salesOrderGUID;
        checkInsertOrderStatusLogForAddSales(salesOrderGUID);
        // The status log is written before the line item; the line item in turn triggers the total
        // update and the stock allocation.
        saveNewSalesItem(salesOrderGUID);
    }

    /**
     * Records the first status of the new order, using the same status ID "1" that was written to
     * CurrentOrderStatusID.
     */
    private void checkInsertOrderStatusLogForAddSales(String salesOrderGUID) {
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
     * Save the line item of the sales order
     */
    private void saveNewSalesItem(String salesOrderGUID) {

        String salesLineItemGUID = UUID.randomUUID().toString();

        // Quantity is converted to the default unit by multiplying and unit prices by dividing:
        // with a factor of "12", a quantity of 2 at a sale price of 120 is stored as 24 at 10, and
        // the totals stay equal because 24 × 10 = 2 × 120.
        String new_qty = commonMethods.multiplyDecimal(et_qty_so.getText().toString().trim(), conversionFactor);
        String uppInDefUnit = commonMethods.divideDecimal(et_upp_so.getText().toString().trim(), conversionFactor);
        String uspInDefUnit = commonMethods.divideDecimal(et_usp_so.getText().toString().trim(), conversionFactor);
        // The discount is computed from the entered values without conversion, because the amount
        // is the same in either unit.
        String discountAmount = calculateDisPrice(et_discount_so.getText().toString().trim(), et_qty_so.getText().toString().trim());

        // The user-trans row is inserted first so its GUID can be stored on the line item.
        String salesOrderLineItemUserTransGUID = enterNewSalesTransactionalData();

        ContentValues cv = new ContentValues();
        cv.put("SalesOrderLineItemID", "0");
        cv.put("SalesOrderLineItemGUID", salesLineItemGUID);
        cv.put("UserSalesOrderLineItemID", "0");
        cv.put("SalesOrderGUID", salesOrderGUID);
        cv.put("InventoryGUID", selectedLocationGUID);
        // Both branches store the same product GUID; only the SaleUsingInventory flag differs.
        if (isSalesUsingInventory) {
            cv.put("ProductGUID", _selProductGUID);
            cv.put("SaleUsingInventory", "1");
        } else {
            cv.put("ProductGUID", _selProductGUID);
            cv.put("SaleUsingInventory", "0");
        }
        cv.put("SalesOrderLineItemUserTransID", "0");
        cv.put("SalesOrderLineItemUserTransGUID", salesOrderLineItemUserTransGUID);
        cv.put("CurrentItemOrderStatusID", "1");
        cv.put("IsClosed", "0");
        // UnitGUID holds the product's default unit and TransUnitGUID the unit chosen in the
        // spinner, so the row records the unit the user entered as well as the stored base.
        cv.put("UnitGUID", defUnitGuid);
        cv.put("ConversionFactorFromTransUnitID", conversionFactor);
        cv.put("TransUnitGUID", selectedUnitGuid);
        cv.put("CurrencyID", currenyID);
        cv.put("QuantitySold", new_qty);
        // The whole quantity is recorded as shipped, with nothing back-ordered.
        cv.put("QuantityShipped", new_qty);
        cv.put("QuantityBackOrdered", "0.00");
        cv.put("UnitPurchasePrice", uppInDefUnit);
        cv.put("TotalPurchasePrice", total_pPrice);
        cv.put("UnitSalePrice", uspInDefUnit);
        cv.put("TotalSalesPrice", total_sPrice);
        // A zero discount percentage stores a discount amount of "0" rather than the computed
        // value.
        if (commonMethods.isZeroCheck(et_discount_so.getText().toString().trim())) {
            cv.put("DiscountAmount", "0");
        } else {
            cv.put("DiscountAmount", discountAmount);
        }
        cv.put("DiscountPercentage", et_discount_so.getText().toString().trim());
        cv.put("RequestDeliveryOn", commonMethods.dateTimeToSave());
        cv.put("ItemNote", et_note_so.getText().toString().trim());
        cv.put("CreatedBy", systemUserID);

        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("DownloadOn", "");
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("SalesOrderLineItems", cv);
        newSalesOrderLineItemGuid = salesLineItemGUID;
        // Runs after the insert so that the total, summed from stored line items, includes this
        // line.
        updateSalesTable(salesOrderGUID, salesLineItemGUID);
    }


    /**
     * Unlike the line item, this row keeps quantity and prices exactly as entered in the selected
     * unit, with no conversion factor applied.
     */
    private String enterNewSalesTransactionalData() {
        String salesItemGUID = UUID.randomUUID().toString();
        ContentValues cv = new ContentValues();
        cv.put("SalesOrderLineItemUserTransID", "0");
        cv.put("SalesOrderLineItemUserTransGUID", salesItemGUID);
        cv.put("TransUnitGUID", selectedUnitGuid);
        cv.put("QuantitySold", et_qty_so.getText().toString().trim());
        cv.put("QuantityShipped", et_qty_so.getText().toString().trim());
        cv.put("QuantityBackOrdered", "0.00");
        cv.put("UnitPurchasePrice", et_upp_so.getText().toString().trim());
        cv.put("TotalPurchasePrice", total_pPrice);
        cv.put("UnitSalePrice", et_usp_so.getText().toString().trim());
        cv.put("TotalSalesPrice", total_sPrice);
        cv.put("QuantityBackOrdered", "");
        cv.put("QuantityCancelled", "");
        cv.put("DiscountAmount", calculateDisPrice(et_discount_so.getText().toString().trim(), et_qty_so.getText().toString().trim()));
        cv.put("DiscountPercentage", et_discount_so.getText().toString().trim());
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("SalesOrderLineItemUserTrans", cv);
        return salesItemGUID;
    }

    /**
     * Update the sales order totals, discount and taxes after a line item is added
     */
    private void updateSalesTable(String salesOrderGUID, String salesLineItemGUID) {
        // The order amount is the sum of the active line totals. The discount is a percentage of
        // that sum, each tax is a percentage of the amount after discount, and the payable total
        // adds the taxes and any delivery fee. For example, 200 with a 5 discount percentage and a
        // 10 sales-tax percentage gives 10 off, 190, 19 tax and 209 payable, with the other rates
        // at zero.
        ContentValues cv = new ContentValues();
        String salesAmt = getTotalSalesAmount(salesOrderGUID);
        cv.put("SaleOrderAmount", salesAmt);

        String total_disc = "",
                total_salesTax = "",
                total_serviceTax = "",
                total_otherTax = "",
                total_Tax = "", total_amtPayable = "";

        // The percentages are read back from the order row written by saveNewSales rather than
        // passed in.
        Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + salesOrderGUID + "'");
        if (cur != null && cur.getCount() > 0) {
            total_disc = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);

            String amtAftDis = commonMethods.subDecimal(salesAmt, total_disc);

            total_salesTax = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
            total_serviceTax = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
            total_otherTax = commonMethods.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);
            total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
            String total_delivery=cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
            // A null delivery fee is left out of the sum rather than treated as zero.
            if (cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null) {
                total_amtPayable = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), total_delivery);
            } else {
                total_amtPayable = commonMethods.addDecimal(amtAftDis, total_Tax);
            }

        }

        // When the order row is not found, every total stays an empty string and is written that
        // way.
        if (cur != null)
            cur.close();


        cv.put("TotalAmountPayable", total_amtPayable);
        cv.put("TotalDiscountAmount", total_disc);
        cv.put("TotalSalesTax", total_salesTax);
        cv.put("TotalServiceTax", total_serviceTax);
        cv.put("OtherTax", total_otherTax);
        cv.put("TotalTax", total_Tax);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");

        DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = '" + salesOrderGUID + "'");

        // Stock is reduced only after the order totals are stored, and only for inventory sales.
        if (isSalesUsingInventory) {
            modifyInventory(salesOrderGUID, salesLineItemGUID);
        }


    }


    /**
     * Spreads the sold quantity, in default units, over this product's active batches at the
     * chosen location, raising each batch's QuantitySold and recording a map row per batch
     * touched. FIFO walks the oldest batches first and LIFO the newest; any other rule setting
     * leaves the cursor null and changes nothing.
     */
    public void modifyInventory(String _selSalesGuid, String salesLineItemGUID) {
        Cursor cursorInventoryOnHand = null;
        String query;
        // The quantity is converted to default units here, the same way the line item stored it.
        String new_qty = commonMethods.multiplyDecimal(et_qty_so.getText().toString().trim(), conversionFactor);


        if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("FIFO")) {

            query = "Select " +
                    "P.Name AS ProductName," +
                    "P.ProductNumber AS Number," +
                    "P.DefaultCategoryGUID AS CategoryGUID," +
                    "P.PrimaryImageGUID AS PrimaryImageGUID," +
                    "Iv.UnitGUID AS UnitGUID," +
                    "Iv.InventoryItemGUID AS InventoryItemGUID," +
                    "Iv.QuantityOnHand AS QuantityOnHand," +
                    "Iv.QuantityFulfilled AS QuantityFulfilled," +
                    "Iv.QuantitySold AS QuantitySold," +
                    "Iv.QuantitySoldShipped AS QuantitySoldShipped," +
                    "Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                    "Iv.UnitSalePrice AS UnitSalePrice," +
                    "Iv.ProductGUID As ProductGUID " +
                    "From Product P " +
                    "Join InventoryItems Iv  where Iv.InventoryGUID=" + sqlLiteral(selectedLocationGUID) + " AND Iv.ProductGUID = " + sqlLiteral(_selProductGUID) + " AND " +
                    "P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' ORDER BY Iv.CreatedOn ASC";

            cursorInventoryOnHand = DBAdapter.query(query, null);

        } else if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("LIFO")) {

            query = "Select " +
                    "P.Name AS ProductName," +
                    "P.ProductNumber AS Number," +
                    "P.DefaultCategoryGUID AS CategoryGUID," +
                    "P.PrimaryImageGUID AS PrimaryImageGUID," +
                    "Iv.UnitGUID AS UnitGUID," +
                    "Iv.InventoryItemGUID AS InventoryItemGUID," +
                    "Iv.QuantityOnHand AS QuantityOnHand," +
                    "Iv.QuantityFulfilled AS QuantityFulfilled," +
                    "Iv.QuantitySold AS QuantitySold," +
                    "Iv.QuantitySoldShipped AS QuantitySoldShipped," +
                    "Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                    "Iv.UnitSalePrice AS UnitSalePrice," +
                    "Iv.ProductGUID As ProductGUID " +
                    "From Product P " +
                    "Join InventoryItems Iv  where Iv.InventoryGUID=" + sqlLiteral(selectedLocationGUID) + " AND Iv.ProductGUID = " + sqlLiteral(_selProductGUID) + " AND " +
                    "P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' ORDER BY Iv.CreatedOn DESC";

            cursorInventoryOnHand = DBAdapter.query(query, null);
        }

        if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
            int k = 0;
            // The loop ends when the cursor moves past the last row; the branches below force that
            // with moveToLast followed by moveToNext.
            while (cursorInventoryOnHand.getPosition() != cursorInventoryOnHand.getCount()) {
                String qtyOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
                BigDecimal QuantityOnHandNumber = commonMethods.decimalConvertor(qtyOnHand);
                BigDecimal new_qtyNumber = commonMethods.decimalConvertor(new_qty);
                int qtyCompare = QuantityOnHandNumber.compareTo(new_qtyNumber);
                String oldSales, newSales;
                // This branch handles a batch whose on-hand quantity covers the remaining request.
                if ((qtyCompare == 0) || (qtyCompare == 1)) {

                    oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));


                    BigDecimal varForCompare = commonMethods.decimalConvertor(qtyOnHand);
                    BigDecimal varForComparenew = commonMethods.decimalConvertor(oldSales);
                    int qtyComparetoCheck = varForCompare.compareTo(varForComparenew);

                    // A batch whose sold quantity already equals its on-hand quantity is skipped.
                    if (qtyComparetoCheck != 0) {
                        if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                            String newSalesquantity = commonMethods.addDecimal(oldSales, new_qty);

                            BigDecimal varquantity = commonMethods.decimalConvertor(qtyOnHand);
                            BigDecimal varquantitysold = commonMethods.decimalConvertor(newSalesquantity);
                            int varquantitynumber = varquantity.compareTo(varquantitysold);
                            // If the batch can take the request with room left over, it absorbs
                            // all of it and the loop ends: on hand 10, sold 3 and a request of 5
                            // give sold 8.
                            if (varquantitynumber == 1) {
                                newSales = commonMethods.addDecimal(oldSales, new_qty);
                                ContentValues cv = new ContentValues();
                                cv.put("QuantitySold", newSales);
                                cv.put("ModifiedBy", systemUserID);
                                cv.put("ModifiedOn", commonMethods.dateTimeToSave());
                                DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");

                                commonMethods.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                        salesLineItemGUID, _selSalesGuid, newSales, "0");

                                // moveToLast followed by moveToNext at the end of the branch puts
                                // the cursor past the end, which ends the while loop.
                                cursorInventoryOnHand.moveToLast();

                            } else {
                                // Otherwise the batch is filled and the rest is carried on: on
                                // hand 10, sold 3 and a request of 9 give sold 10, taking 7 and
                                // leaving 2 for the next batch. A request of exactly 7 also fills
                                // the batch and leaves 0.
                                newSales = qtyOnHand;
                                String restqunatity = commonMethods.subDecimal(qtyOnHand, oldSales);
                                new_qty = commonMethods.subDecimal(new_qty, restqunatity);
                                ContentValues cv = new ContentValues();
                                cv.put("QuantitySold", newSales);
                                cv.put("ModifiedBy", systemUserID);
                                cv.put("ModifiedOn", commonMethods.dateTimeToSave());
                                DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");
                                commonMethods.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                        salesLineItemGUID, _selSalesGuid, newSales, "0");

                            }


                        } else {
                            // With no sold value recorded, the batch's sold quantity becomes the
                            // whole request, and the loop ends.
                            newSales = new_qty;
                            ContentValues cv = new ContentValues();
                            cv.put("QuantitySold", newSales);
                            cv.put("ModifiedBy", systemUserID);
                            cv.put("ModifiedOn", commonMethods.dateTimeToSave());
                            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");
                            commonMethods.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                    salesLineItemGUID, _selSalesGuid, newSales, "0");

                            cursorInventoryOnHand.moveToLast();
                        }
                    }

                    // Moves on to the next batch; k counts the rows already passed before the
                    // request outgrows a batch.
                    cursorInventoryOnHand.moveToNext();
                    k++;

                } else {

                    // This branch is reached when a batch holds less than what remains of the
                    // request; from here, the for loop walks every remaining batch in the chosen
                    // order.
                    String quantityvariable = null;
                    String subQuantity = null;
                    int j = k;
                    // When earlier batches were already passed, the request has already been
                    // reduced, so all of it becomes the amount still owed and the allocated total
                    // starts at "0".
                    if (k != 0) {
                        subQuantity = new_qty;
                        quantityvariable = "0";
                    }
                    // The for loop visits each remaining row. After it, the cursor is past the
                    // end, so the outer while loop stops.
                    for (int m = k; m < cursorInventoryOnHand.getCount(); m++) {
                        String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
                        String QuantitySold = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));

                        BigDecimal varForCompare = commonMethods.decimalConvertor(QuantityOnHand);
                        BigDecimal varForComparenew = commonMethods.decimalConvertor(QuantitySold);
                        int varForCompareSold = varForCompare.compareTo(varForComparenew);
                        // Fully sold batches are skipped, and j counts only the batches that were
                        // actually written.
                        if (varForCompareSold != 0) {
                            oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                            if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                                // The first unsold batch of this pass takes the request up to
                                // its free quantity (on hand less sold).
                                if (j == 0) {
                                    quantityvariable = commonMethods.subDecimal(QuantityOnHand, oldSales);
                                    if (commonMethods.decimalConvertor(new_qty).compareTo(commonMethods.decimalConvertor(quantityvariable)) < 0) {
                                        quantityvariable = new_qty;
                                    }
                                    newSales = commonMethods.addDecimal(oldSales, quantityvariable);
                                } else {

                                    // On later batches the owed amount is added but capped at
                                    // on-hand: with sold 5 and 14 owed on a batch holding 20, sold
                                    // becomes 19; with 18 owed, sold becomes 20 and 15 is added to
                                    // the allocated total.
                                    newSales = commonMethods.addDecimal(oldSales, subQuantity);
                                    BigDecimal varnew = commonMethods.decimalConvertor(newSales);
                                    BigDecimal varnewcompare = commonMethods.decimalConvertor(QuantityOnHand);
                                    int varForCompareSale = varnew.compareTo(varnewcompare);
                                    // cr 1
                                    if (varForCompareSale == 1) {
                                        newSales = QuantityOnHand;
                                        quantityvariable = commonMethods.addDecimal(quantityvariable, commonMethods.subDecimal(QuantityOnHand, oldSales));

                                    } else if (varForCompareSale == -1) { // cr -1
                                        newSales = commonMethods.addDecimal(oldSales, subQuantity);
                                        quantityvariable = commonMethods.addDecimal(quantityvariable, subQuantity);
                                    } else if (varForCompareSale == 0) { // cr 0
                                        newSales = commonMethods.addDecimal(oldSales, subQuantity);
                                        quantityvariable = commonMethods.addDecimal(quantityvariable, subQuantity);
                                    }
                                }
                            } else {
                                // Without a sold value, the first batch written is marked fully
                                // sold, and later batches take the amount still owed.
                                if (j == 0) {
                                    newSales = QuantityOnHand;
                                } else {
                                    newSales = subQuantity;
                                }
                            }
                            // Every batch written here gets its new sold total and a map row
                            // linking it to this line item and order.
                            ContentValues cv = new ContentValues();
                            cv.put("QuantitySold", newSales);
                            cv.put("ModifiedBy", systemUserID);
                            cv.put("ModifiedOn", commonMethods.dateTimeToSave());
                            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");
                            commonMethods.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                    salesLineItemGUID, _selSalesGuid, newSales, "0");

                            // Recomputes what is still owed. After the first batch it is the
                            // request minus what that batch took, so 24 minus 10 leaves 14. After
                            // later batches it is the request minus the running allocated total,
                            // and exactly "0" once the two match.
                            if (j == 0) {

                                subQuantity = commonMethods.subDecimal(new_qty, quantityvariable != null ? quantityvariable : QuantityOnHand);

                            } else {
                                int varForSubtraction = commonMethods.decimalConvertor(quantityvariable).compareTo(commonMethods.decimalConvertor(new_qty));
                                if (varForSubtraction == 0) {
                                    subQuantity = "0";
                                } else {
                                    subQuantity = commonMethods.subDecimal(new_qty, quantityvariable);
                                }

                            }

                            // Counts the batches written in this pass, which moves the next unsold
                            // batch into the later-batch branches.
                            j++;
                        }
                        cursorInventoryOnHand.moveToNext();
                    }
                }
            }

        }
        if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
            cursorInventoryOnHand.close();
        }
    }


    /**
     * Adds up TotalSalesPrice over the active line items of the order and returns "0" when there
     * are none.
     */
    private String getTotalSalesAmount(String _selSalesGuid) {
        BigDecimal totalSalesAmt = new BigDecimal("0");
        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + _selSalesGuid + "' AND ActiveStatus='1'");
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                totalSalesAmt = new BigDecimal(commonMethods.addDecimal("" + totalSalesAmt, cur.getString(cur.getColumnIndex("TotalSalesPrice"))));
                cur.moveToNext();
            }

        }

        if (cur != null) {
            cur.close();
        }

        return "" + totalSalesAmt;
    }

    /**
     * Get the next sales order id (current max + 1)
     */
    private String getCurrentSalesOrderId() {

        // For example, a stored maximum of 41 gives "42". An empty table, a null maximum or a
        // value that fails to parse gives "1".
        String sales_order_id = "1";
        int max_sales_id = 0;
        Cursor cur = DBAdapter.query("SELECT Max(SalesOrderID) AS MaxSalesNo FROM SalesOrder", null);
        if (cur != null && cur.getCount() > 0) {
            try {

                if (cur.getString(cur.getColumnIndex("MaxSalesNo")) != null &&
                        !cur.getString(cur.getColumnIndex("MaxSalesNo")).equalsIgnoreCase("")) {
                    max_sales_id = Integer.parseInt(cur.getString(cur.getColumnIndex("MaxSalesNo")));
                    sales_order_id = "" + (max_sales_id + 1);
                } else {
                    sales_order_id = "1";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (cur != null)
            cur.close();

        return sales_order_id;
    }

    /**
     * Returns the stored OrderNumber, or null when no row has this GUID.
     */
    private String getOrderNoumber(String salesOrderGUID) {
        String OrderNumber=null;
        Cursor curPOID = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + salesOrderGUID + "'");
        if (curPOID != null && curPOID.getCount() > 0) {
            OrderNumber=curPOID.getString(curPOID.getColumnIndex("OrderNumber"));

        }

        if (curPOID != null && !curPOID.isClosed()) {
            curPOID.close();
        }
        return OrderNumber;
    }

    /**
     * For inventory sales, it first uploads the business orders behind the allocated batches,
     * downloads them again, and then syncs each allocated inventory item; for other sales it
     * uploads the product. Both paths then upload the customer and finally the order, whose
     * three-entry result is returned.
     */
    private ArrayList<String> syncAllEntites(ArrayList<String> arrayListBOGGUIDFromInventoryItem) {


        ArrayList<ArrayList<String>> arrayListInventoryItems = new ArrayList<ArrayList<String>>();
        if (isSalesUsingInventory) {

            // Index 0 of the result is taken as the list of inventory item GUIDs mapped to this
            // line.
            arrayListInventoryItems = commonMethods.getDataFromSalesInventoryItemMapTable(newSalesOrderGuid, newSalesOrderLineItemGuid);
            if (arrayListInventoryItems != null && arrayListInventoryItems.size() > 0) {
                ArrayList<String> arrayListAllBOGUID = new ArrayList<String>();

                for (int i = 0; i < arrayListInventoryItems.get(0).size(); i++) {

                    arrayListBOGGUIDFromInventoryItem = commonMethods.getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInventoryItems.get(0).get(i));

                    // The round trip through a HashSet removes duplicate GUIDs in place but does
                    // not keep their order.
                    HashSet<String> hs = new HashSet<>();
                    hs.addAll(arrayListBOGGUIDFromInventoryItem);
                    arrayListBOGGUIDFromInventoryItem.clear();
                    arrayListBOGGUIDFromInventoryItem.addAll(hs);

                    for (int k = 0; k < arrayListBOGGUIDFromInventoryItem.size(); k++) {
                        // Each business order is uploaded only when isBusinessOrderSynced returns
                        // true for it.
                        if (commonMethods.isBusinessOrderSynced(arrayListBOGGUIDFromInventoryItem.get(k))) {
                            commonMethods.uploadBussinessOrderByBussinessGUID(arrayListBOGGUIDFromInventoryItem.get(k), systemUserID);
                        }
                    }
                    arrayListAllBOGUID.addAll(arrayListBOGGUIDFromInventoryItem);
                }
                // A second de-duplication covers GUIDs shared between different inventory items.
                arrayListBOGGUIDFromInventoryItem = new ArrayList<String>(new HashSet<String>(arrayListAllBOGUID));
            }
            String errorDownloadBo = downloadBusinessOrder(arrayListBOGGUIDFromInventoryItem);
            Log.d(TAG, " error Download BusinessOrder " + errorDownloadBo);
            // The inventory items are uploaded and downloaded again only when BOIsSynced accepts
            // the whole business order list.
            if (commonMethods.BOIsSynced(arrayListBOGGUIDFromInventoryItem)) {


                ArrayList<ArrayList<String>> arrayListInvetoryItem = commonMethods.getDataFromSalesInventoryItemMapTable(newSalesOrderGuid, newSalesOrderLineItemGuid);

                if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
                    for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
                        commonMethods.uploadAllInventoryBySyncStatus(systemUserID, null, arrayListInvetoryItem.get(0).get(i));
                        commonMethods.downloadInvItemByGuid(arrayListInvetoryItem.get(0).get(i));
                    }
                }
            }


        } else {
            syncProduct();
        }
        syncCustomer();
        return syncSalesOrderNOrderSatatus();
    }

    /**
     * Download the complete business order related data
     *
     * @param arrayListInventoryItemsBOGuid business order GUIDs to download
     * @return the last download error, or null
     */
    private String downloadBusinessOrder(ArrayList<String> arrayListInventoryItemsBOGuid) {
        // For each GUID it checks the local BusinessOrder row. With SyncStatus '2', an active
        // order is downloaded with its vendor, while an inactive one has its local line items,
        // user-trans rows and vendor contact map deleted. With SyncStatus '1', the order and its
        // inventory data are downloaded. The error returned is the one from the last active
        // download, or null.
        String Error = null;
        for (int i = 0; i < arrayListInventoryItemsBOGuid.size(); i++) {
            Cursor cursor = null;
            cursor = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='2' And " +
                    "BusinessOrderGUID='" + arrayListInventoryItemsBOGuid.get(i) + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int m = 0; m < cursor.getCount(); m++) {
                    if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {

                        Error = commonMethods.downloadOrderAndRelatedEntitiesForSalesOrder(arrayListInventoryItemsBOGuid.get(i), cursor.getString(cursor.getColumnIndex("VendorGUID")));
                    } else {
                        RowData rowDataOrder = new RowData();
                        ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<ArrayList<String>>();
                        ArrayList<String> arrayListLineItemGUID = new ArrayList<String>();
                        ArrayList<String> arrayListLineItemTransGUID = new ArrayList<String>();
                        rowDataOrder = commonMethods.getAllValuesFromBusinessOrderTable(arrayListInventoryItemsBOGuid.get(i));
                        arrayListAllValues = commonMethods.getOrderLineItemGUID(arrayListInventoryItemsBOGuid.get(i));
                        // getOrderLineItemGUID returns line item GUIDs at index 0 and user-trans
                        // GUIDs at index 1.
                        arrayListLineItemGUID = arrayListAllValues.get(0);
                        arrayListLineItemTransGUID = arrayListAllValues.get(1);

                        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {

                            for (int i1 = 0; i1 < arrayListLineItemGUID.size(); i1++) {
                                DBAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderLineItemGUID= '" + arrayListLineItemGUID.get(i1) + "'");
                            }
                        }

                        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {

                            for (int i1 = 0; i1 < arrayListLineItemTransGUID.size(); i1++) {
                                DBAdapter.deleteRow("BusinessOrderLineItemUserTrans", "BusinessOrderLineItemUserTransGUID= '" + arrayListLineItemTransGUID.get(i1) + "'");
                            }
                        }


                        // The value returned by getmR1C21 is used as the VendorGUID when the
                        // contact map rows are deleted.
                        if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {
                            DBAdapter.deleteRow("BusinessOrderVendorContactMap", "VendorGUID= '" + rowDataOrder.getmR1C21() + "'");

                        }

                    }

                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                Cursor cursor1 = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='1' And " +
                        "BusinessOrderGUID='" + arrayListInventoryItemsBOGuid.get(i) + "'", null);
                if (cursor1 != null && cursor1.getCount() > 0) {
                    commonMethods.downloadOrderByGUID(arrayListInventoryItemsBOGuid.get(i));
                    commonMethods.downloadInventoryItemData(arrayListInventoryItemsBOGuid.get(i), "1");

                }
                if (cursor1 != null && !cursor1.isClosed()) {
                    cursor1.close();
                }
            }
        }
        return Error;
    }

    /**
     * Upload product
     */
    private void syncProduct() {

        // Only the new line item is checked, and only while it is unsynced and active; its product
        // is uploaded when isProductSynced returns true.
        Cursor curVendor = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID='" + newSalesOrderLineItemGuid + "' AND SyncStatus = '0' AND ActiveStatus='1'");
        if (curVendor != null && curVendor.getCount() > 0) {
            for (int i1 = 0; i1 < curVendor.getCount(); i1++) {
                if (curVendor.getString(curVendor.getColumnIndex("ProductGUID")) != null) {
                    if (commonMethods.isProductSynced(curVendor.getString(curVendor.getColumnIndex("ProductGUID")))) {
                        commonMethods.uploadProductBySyncStatus(systemUserID, curVendor.getString(curVendor.getColumnIndex("ProductGUID")));
                    }
                }
                curVendor.moveToNext();
            }
        }

        if (curVendor != null && !curVendor.isClosed()) {
            curVendor.close();
        }
    }

    /**
     * Upload the customer of the new sales order if it is not synced
     */
    private void syncCustomer() {
        // The customer GUID is read back from the stored order, and the upload is skipped when it
        // is null.
        String custGuid = null;
        Cursor curso = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + newSalesOrderGuid + "'");
        if (curso != null && curso.getCount() > 0) {
            custGuid = curso.getString(curso.getColumnIndex("CustomerGUID"));
        }

        if (curso != null && !curso.isClosed()) {
            curso.close();
        }

        if (custGuid != null) {
            commonMethods.uploadUnSyncedCustomer(custGuid);
        }


    }

    /**
     * Upload sales and order status log
     *
     */
    private ArrayList<String> syncSalesOrderNOrderSatatus() {
        // Uploads the order and, when the server returns error 550 while a network is present and
        // the session renews, tries the upload once more. It returns [message, code, isError],
        // with every entry null if the server gave no response.
        ArrayList<String> arrayListError = new ArrayList<String>();
        String error = null, errorCode = null, isError = null;

        JsonResponse jsonResponseSales = new WebService(this).syncSales(newSalesOrderGuid, systemUserID);
        if (jsonResponseSales != null) {
            try {

                if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                    // 550: session expired
                    if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode != null && jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                        if (new NetInfo(QuickActionAddSalesOrder.this).isConnected()) {
                            if (CommonMethods.RenewSession()) {
                                jsonResponseSales = new WebService(this).syncSales(newSalesOrderGuid, systemUserID);
                            }
                        }
                    }
                }


                // Taken after any retry, so it reflects the second response when one was made.
                isError = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError;

                if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {


                    try {
                        // On success, the message text and code are kept and the local rows are
                        // updated from the response before the status log is considered.
                        if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text != null) {
                            error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text.toString();
                        }
                        errorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Code.toString();
                        commonMethods.updateSalesAfterSync(jsonResponseSales);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (errorCode != null) {
                        // The status log is uploaded only when the code is not one of these four
                        // values and isOrderstatusLogSynced returns true for the order.
                        if ((!errorCode.equalsIgnoreCase("204")) && (!errorCode.equalsIgnoreCase("701")) && (!errorCode.equalsIgnoreCase("702")) && (!errorCode.equalsIgnoreCase("58"))) {
                            if (commonMethods.isOrderstatusLogSynced(newSalesOrderGuid)) {
                                JsonResponse jsonResponseOrderStatus = new WebService(this).syncOrderStatusLogByGUID(newSalesOrderGuid, systemUserID);
                                if (jsonResponseOrderStatus != null) {
                                    if (jsonResponseOrderStatus.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                                        orderstatuslog orderStatusResponse = jsonResponseOrderStatus.ResponseCollection.Response.get(0).ResData.orderstatuslog;
                                        if (orderStatusResponse != null) {
                                            try {
                                                ArrayList<statuslogs> statusLogsCollectionResponse = orderStatusResponse.statuslogs;
                                                for (int i = 0; i < statusLogsCollectionResponse.size(); i++) {
                                                    ContentValues cv = new ContentValues();
                                                    cv.put("SyncStatus", "1");
                                                    // Only the logs echoed back by the server are marked
                                                    // SyncStatus "1"; any other logs keep their status.
                                                    DBAdapter.updateAllRow("OrderStatusLog", cv, "OrderStatusLogGUID = '" + statusLogsCollectionResponse.get(i).oslguid + "'");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A server-side failure stores the error message and code for the result and
                    // also writes them to the local error log.
                    error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg.toString();
                    errorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.toString();

                    InsertData insertData = new InsertData(this);
                    insertData.insertErrorLog(TAG + "1267", error, "Sales.Save");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading the response is logged locally; the entries already
                // set are still returned.
                InsertData insertData = new InsertData(this);
                insertData.insertErrorLog(TAG + "1184", e.toString(), "SyncSalesAsyncTaskClass");
            }

        }

        arrayListError.add(error);
        arrayListError.add(errorCode);
        arrayListError.add(isError);
        return arrayListError;
    }

    /**
     * Runs after a successful upload. It downloads the order and its related entities only when
     * the local row is active and already marked SyncStatus '1', and then starts the error-log
     * sync if a network is present.
     */
    private class DownloadSalesOrderAsynTask extends AsyncTask<String, Void, String> {
        public String Error = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            Cursor cursor1 = DBAdapter.query("Select * From SalesOrder Where SyncStatus ='1' And " +
                    "SalesOrderGUID='" + newSalesOrderGuid + "'", null);
            if (cursor1 != null && cursor1.getCount() > 0) {
                for (int i = 0; i < cursor1.getCount(); i++) {
                    if (cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {

                        Error = commonMethods.downloadSalesOrderAndRelatedEntitiesForSynced(newSalesOrderGuid);
                    }
                }
            }
            if (cursor1 != null && !cursor1.isClosed()) {
                cursor1.close();
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            if (new NetInfo(QuickActionAddSalesOrder.this).isConnected()) {
                // Runs on the thread pool executor of the app's own AsyncTask class rather than
                // the serial default.
                new SyncErrorLogAsyncTaskClass(QuickActionAddSalesOrder.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

    }
    /**
     * Load product, unit and inventory data for the form
     */

    private class AsyncTaskClass extends AsyncTask<Void, String, String> {
        /**
         * Everything that touches the database runs in doInBackground, and every view update waits
         * for onPostExecute.
         */
        ProgressDialog progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar = new ProgressDialog(QuickActionAddSalesOrder.this);
            progressBar.setTitle("Please wait...");
            progressBar.setMessage("Loading... ");
            progressBar.setCancelable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            ArrayList<ArrayList<String>> arrayListAllValuesUnit = new ArrayList<ArrayList<String>>();
            // The unit list is built first so that defaultSel is known before orderDefUnitGuid is
            // chosen and before the spinner is filled.
            arrayListAllValuesUnit = getUnitList(_selProductGUID);
            if (arrayListAllValuesUnit != null) {
                arrayListUnitName = arrayListAllValuesUnit.get(0);
                arrayListunitGUID = arrayListAllValuesUnit.get(1);
                if (arrayListunitGUID != null && arrayListunitGUID.size() > 0) {
                    orderDefUnitGuid = arrayListunitGUID.get(defaultSel);
                }
            }

            ArrayList<String> arrayListgetDataFromProductTable = new ArrayList<String>();
            arrayListgetDataFromProductTable = getDataFromProductTable(_selProductGUID);
            // The list from getDataFromProductTable always holds ten entries, so the index reads
            // below are in range; index 3, the unit name, is not used.
            if (arrayListgetDataFromProductTable != null & arrayListgetDataFromProductTable.size() > 0) {
                productName = arrayListgetDataFromProductTable.get(0);
                categoryName = arrayListgetDataFromProductTable.get(1);
                productNumber = arrayListgetDataFromProductTable.get(2);
                purchasePrice = arrayListgetDataFromProductTable.get(4);
                salePrice = arrayListgetDataFromProductTable.get(5);
                unitGUID = arrayListgetDataFromProductTable.get(6);
                // The product's own unit becomes defUnitGuid, the base that onItemSelected
                // converts prices and stock from.
                defUnitGuid=arrayListgetDataFromProductTable.get(6);
                primaryImageGUID = arrayListgetDataFromProductTable.get(7);
                isFreeProduct = arrayListgetDataFromProductTable.get(8);
                prodDesc = arrayListgetDataFromProductTable.get(9);
                ImageUrl = getImageUrlFromStroredFile(primaryImageGUID, _selProductGUID);
            }

            currenyID = DBAdapter.getCurrencyId();

            // Reads the user ID from preferences with a null default; the save code writes
            // whatever value is found here.
            systemUserID = PreferenceConnector.readString(QuickActionAddSalesOrder.this, "systemUserID", null);

            arrayAdapter = new ArrayAdapter<String>(QuickActionAddSalesOrder.this,
                    R.layout.spinner_order_text, arrayListUnitName);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Called last because getAvailableQuantityFromInv needs the product GUID and
            // commonMethods, and it also sets the location used by the save.
            getRecordsOfSalesOrder();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressBar != null) {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            // The same currency image is shown next to all four price fields.
            Bitmap bmp = commonMethods.getCurrencyImage();
            if (bmp != null) {
                iv_tupp_currecy.setImageBitmap(bmp);
                iv_upp_currecy.setImageBitmap(bmp);
                so_iv_spp_currecy.setImageBitmap(bmp);
                so_iv_tspp_currecy.setImageBitmap(bmp);

            }

            so_tv_product_name.setText(productName);
            // The product description is pre-filled as the item note only when that setting is
            // exactly "Yes".
            if (new CommonMethods(QuickActionAddSalesOrder.this).getProductDescriptionAsItemNote().equals("Yes")) {
                et_note_so.setText(prodDesc);
            }
            so_tv_product_category.setText(categoryName);
            so_tv_product_sku.setText(productNumber);

            if (ImageUrl != null) {
                so_iv_prroductView.setImageBitmap(commonMethods.setImage(ImageUrl));
            } else {
                so_iv_prroductView.setImageResource(R.drawable.noimage);
            }


            // The quantity starts at 1 and the discount at 0.00; the watchers are not attached
            // yet, so no recalculation happens here.
            et_qty_so.setText("1");
            et_discount_so.setText("0.00");

            // Setting the adapter and selection leads to onItemSelected, which sets the conversion
            // factor, rescales prices and stock, and computes the first totals.
            so_spinner_unit.setAdapter(arrayAdapter);
            so_spinner_unit.setSelection(defaultSel);

            et_upp_so.setText(commonMethods.withoutDecimalFormator("" + purchasePrice));
            et_usp_so.setText(commonMethods.withoutDecimalFormator("" + salePrice));

            // For a free product, removing the key listener stops the sale price from being
            // edited.
            if (isFreeProduct != null && isFreeProduct.equalsIgnoreCase("1")) {
                et_usp_so.setKeyListener(null);
            }

            // The available quantity is shown in the default unit here; onItemSelected later
            // divides it by the conversion factor of the chosen unit.
            if (isSalesUsingInventory) {
                linearlayout_inv_avl_qty.setVisibility(View.VISIBLE);
                if (old_Avlqty != null && !old_Avlqty.equals("")) {
                    et_inv_qty_so.setText(old_Avlqty);
                } else {
                    et_inv_qty_so.setText("0");
                }
            } else {
                linearlayout_inv_avl_qty.setVisibility(View.GONE);
            }

            editTextWatcher();

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Each spinner position indexes the GUID list that was filled in step with the names.
        selectedUnitGuid = arrayListunitGUID.get(position);
        // Prices are first brought back to the default unit using the old factor, and are then
        // scaled by the new one.
        String usp = commonMethods.divideDecimal(et_usp_so.getText().toString().trim(), conversionFactor);
        String upp = commonMethods.divideDecimal(et_upp_so.getText().toString().trim(), conversionFactor);

        if (selectedUnitGuid.equalsIgnoreCase(defUnitGuid)) {
            conversionFactor = "1";
        } else {
            // If no conversion row has the selected unit as its from-unit, conversionFactor keeps
            // its previous value.
            ArrayList<TableDataSet> unitConversionList = commonMethods.GetProductUnitConversionList(_selProductGUID, defUnitGuid);
            if (unitConversionList != null) {
                for (int i = 0; i < unitConversionList.size(); i++) {
                    if (unitConversionList.get(i).getmFromUnitGUID() != null && unitConversionList.get(i).getmFromUnitGUID().equalsIgnoreCase(selectedUnitGuid)) {

                        conversionFactor = unitConversionList.get(i).getmCF();
                    }

                }
            }
        }

        if (et_upp_so.getText().toString() != null && !et_upp_so.getText().toString().equalsIgnoreCase("")) {
            // Switching from the default unit to one with factor "12" turns a purchase price of 10
            // into 120, and switching back turns it into 10 again.
            String upPrice = commonMethods.multiplyDecimal(upp, conversionFactor);
            et_upp_so.setText(commonMethods.withoutDecimalFormator(upPrice));
        }

        // A zero or empty sale price is left as it is rather than rescaled.
        if (usp != null && !usp.equalsIgnoreCase("") && !commonMethods.isZeroCheck(usp)) {
            et_usp_so.setText(commonMethods.withoutDecimalFormator(commonMethods.multiplyDecimal(usp, conversionFactor)));
        }
        if (isSalesUsingInventory) {
            if (old_Avlqty != null && !old_Avlqty.equalsIgnoreCase("")) {

                // With 36 in stock and a factor of "12", the field shows 3, in the same unit as
                // the quantity that validation compares against it.
                et_inv_qty_so.setText(commonMethods.divideDecimal(old_Avlqty, conversionFactor));
            }
        }

        // The totals are recomputed at the end because the prices, and possibly the factor, have
        // just changed.
        if (et_discount_so.getText().toString() != null && !et_discount_so.getText().toString().equalsIgnoreCase("") &&
                !commonMethods.isZeroCheck(et_discount_so.getText().toString().trim())) {
            changeTotalPrice(et_upp_so.getText().toString(), et_usp_so.getText().toString(), et_qty_so.getText().toString(),
                    et_discount_so.getText().toString().trim());
        } else {
            changeTotalPrice(et_upp_so.getText().toString(), et_usp_so.getText().toString(),
                    et_qty_so.getText().toString(), "0");
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
