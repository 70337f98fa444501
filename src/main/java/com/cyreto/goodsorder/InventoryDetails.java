/*
 * Shows the stock transaction history of one product. onCreate reads the chosen inventory item's
 * GUID from the launching Intent, looks up that item's ProductGUID, and then starts
 * LoadScreenAsyncTaskClass. The task's background step calls getAllValuesFrominventoryTable, which
 * turns matching TransactionLog rows into RowData objects, and its UI step hands them to
 * ProgressAdapter or shows the no-record layout. The "in" and "out" Intent extras pick which rows
 * load: TransType 1, TransType 2, or every type when neither is present. A tab tap relaunches this
 * activity with the matching extra rather than refiltering, so each instance runs its load once.
 * The back key and the toolbar arrow both return to InventoryOnHandList.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

/**
 * The toolbar field and the showbackIcon flag used below are inherited from BaseActivity; the
 * content layout comes from getLayoutResource.
 */
public class InventoryDetails extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "InventoryDetails";
    /**
     * getAllValuesFrominventoryTable appends rows to this list and returns this same list. It is
     * created empty in onCreate, which must happen before the load task starts.
     */
    private ArrayList<RowData> arrayListRowData = null;
    /**
     * Set in the background task to the list returned by getAllValuesFrominventoryTable, which is
     * the same object as arrayListRowData. onPostExecute reads it to choose between the list and
     * the no-record layout.
     */
    private ArrayList<RowData> arRowDatas = null;

    /**
     * Created only when at least one row was loaded, and stays null otherwise.
     */
    private ProgressAdapter adapterOfInvnetoryList;
    ListView inventory_details_list;

    /**
     * ProductGUID of the chosen inventory item, found in onCreate. Every transaction query filters
     * on it, so it must be set before the load task runs. If the lookup finds no row it stays
     * null, and String.valueOf makes the queries search for the text "null".
     */
    private String _selProductGUID;
    /**
     * Shown in place of the list when no rows load.
     */
    private TableLayout rec_not_found;

    private String text = "Modified";
    private String inventoryItemGUID;
    private String inventoryDetails;
    /**
     * Read once from DBAdapter.getMode() in onCreate. The value "1" makes the adapter format
     * expiry dates through the time zone helper; any other value shows them as stored.
     */
    private String mode = "0";
    private String in,out;
    Menu menu;

    /**
     * Records which tab opened this instance: 0 for all, 1 for in, 2 for out. menuHelpStockDetails
     * reads it to pass the same tab extra on.
     */
    private int isPressed = 0;

    ActionBar ab;
    private TextView tab_inventory_out,tab_inventory_in,tab_inventory_all, title_left, title_right, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpToolbar();
        ab = getSupportActionBar();
        mode = DBAdapter.getMode();
        // Adds this activity to the static list held by DataSetter.
        DataSetter.arrayListActivity.add(this);
        arrayListRowData = new ArrayList<>();
        tab_inventory_out = (TextView) findViewById(R.id.tab_inventory_out);
        tab_inventory_in = (TextView) findViewById(R.id.tab_inventory_in);
        tab_inventory_all = (TextView) findViewById(R.id.tab_inventory_all);

        // The All tab is selected by default, and the "in" and "out" checks below override this.
        // If both extras were present, the later "out" check would win and isPressed would end as
        // 2.
        tab_inventory_all.setSelected(true);
        tab_inventory_out.setSelected(false);
        tab_inventory_in.setSelected(false);

        if (getIntent().hasExtra("in")) {
            in = getIntent().getStringExtra("inventoryDetails");
            tab_inventory_in.setSelected(true);
            tab_inventory_out.setSelected(false);
            tab_inventory_all.setSelected(false);
            isPressed = 1;
        }
        if (getIntent().hasExtra("out")) {
            out = getIntent().getStringExtra("out");
            tab_inventory_out.setSelected(true);
            tab_inventory_in.setSelected(false);
            tab_inventory_all.setSelected(false);
            isPressed = 2;
        }
        setTitle("Stock Details");

        inventory_details_list = (ListView) findViewById(R.id.inventory_details_list);
        rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);

        tab_inventory_in.setOnClickListener(this);
        tab_inventory_out.setOnClickListener(this);
        tab_inventory_all.setOnClickListener(this);

        // The item GUID and details are kept so that tab switches and the help screen can forward
        // them unchanged.
        if (getIntent().hasExtra("inventoryDetails")) {
            Intent intent = getIntent();
            inventoryDetails = intent.getStringExtra("inventoryDetails");
        }

        if (getIntent().hasExtra("inventoryItemGUID")) {
            Intent intent = getIntent();
            inventoryItemGUID = intent.getStringExtra("inventoryItemGUID");
        }

        /** get selected product GUID by inventory Item Guid */
        Cursor cur3 = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID="
                + DatabaseUtils.sqlEscapeString(String.valueOf(inventoryItemGUID)));
        // The column is read from the cursor's current row without moving it, so this relies on
        // DBAdapter.getAllRows returning a cursor already on its first row. If several rows match,
        // only that first one counts. With no matching row, _selProductGUID keeps its previous
        // value.
        if (cur3 != null && cur3.getCount() > 0) {
            _selProductGUID = cur3.getString(cur3.getColumnIndex("ProductGUID"));
        }
        // The cursor is closed whether or not a row was found.
        if (cur3 != null) {
            cur3.close();
        }

        String[][] ss = new String[][]{new String[]{"DashBoard", "tab1", "Home", "home"},
                new String[]{"Products", "tab2", "Products", "product"},
                new String[]{"Orders", "tab3", "Orders", "my_cart"},
                new String[]{null, "tab4", "Inventory", "inventory"},
                new String[]{"Sales", "tab5", "Sales", "sales"}};

        // The load runs last in onCreate because its queries depend on _selProductGUID, and its
        // result handling uses the list views and fields set above.
        new LoadScreenAsyncTaskClass().execute();
    }

    /**
     * Gives the toolbar a back arrow whose tap runs backClick, the same path the hardware back key
     * takes in onKeyDown. When the inherited toolbar is null, nothing is set up.
     */
    private void setUpToolbar() {
        Toolbar toolbar = this.toolbar;

        if (toolbar != null){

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
     * Every branch opens InventoryOnHandList titled "Available Stock" with CLEAR_TOP and then
     * finishes this activity. Only the marker extra differs, and it depends on how this screen was
     * opened. "onlyInventory" is checked first and wins over "onlyInventoryListing"; with neither
     * present, no marker extra is sent.
     */
    private void backClick() {
        if (getIntent().hasExtra("onlyInventory")) {
            Intent intent = new Intent(InventoryDetails.this,
                    InventoryOnHandList.class);
            intent.putExtra("title", "Available Stock");
            intent.putExtra("onlyInventory", "onlyInventory");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (getIntent().hasExtra("onlyInventoryListing")) {
            Intent intent = new Intent(InventoryDetails.this,
                    InventoryOnHandList.class);
            intent.putExtra("title", "Available Stock");
            intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(InventoryDetails.this,
                    InventoryOnHandList.class);
            intent.putExtra("title", "Available Stock");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A tab switch relaunches this activity with CLEAR_TOP and finishes the current one instead of
     * refiltering the list in place. The item GUID and details are carried over, and
     * "onlyInventory" and "onlyInventoryListing" are forwarded when received.
     */
    @Override
    public void onClick(View v) {
        // Each branch builds a fresh Intent that differs only in the extra "in" or "out". The All
        // branch sends neither, which sends getAllValuesFrominventoryTable down its unfiltered
        // query. finish() closes the current instance after the new one is started.
        if (v.equals(tab_inventory_in)) {
            Intent intent = new Intent(InventoryDetails.this,
                    InventoryDetails.class);
            intent.putExtra("inventoryItemGUID", inventoryItemGUID);
            intent.putExtra("inventoryDetails", inventoryDetails);
            if (getIntent().hasExtra("onlyInventory")) {
                intent.putExtra("onlyInventory", "onlyInventory");
            }
            if (getIntent().hasExtra("onlyInventoryListing")) {
                intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
            }
            intent.putExtra("in", "in");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }
        if (v.equals(tab_inventory_out)) {
            Intent intent = new Intent(InventoryDetails.this,
                    InventoryDetails.class);
            intent.putExtra("inventoryItemGUID", inventoryItemGUID);
            intent.putExtra("inventoryDetails", inventoryDetails);
            if (getIntent().hasExtra("onlyInventory")) {
                intent.putExtra("onlyInventory", "onlyInventory");
            }
            if (getIntent().hasExtra("onlyInventoryListing")) {
                intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
            }
            intent.putExtra("out", "out");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        if (v.equals(tab_inventory_all)) {
            Intent intent = new Intent(InventoryDetails.this,
                    InventoryDetails.class);
            intent.putExtra("inventoryItemGUID", inventoryItemGUID);
            intent.putExtra("inventoryDetails", inventoryDetails);
            if (getIntent().hasExtra("onlyInventory")) {
                intent.putExtra("onlyInventory", "onlyInventory");
            }
            if (getIntent().hasExtra("onlyInventoryListing")) {
                intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * get the transaction log rows of the selected product, filtered by the selected tab
     *
     * @return list of transaction rows
     */
    private ArrayList<RowData> getAllValuesFrominventoryTable() {
        // The three branches differ in the TransType filter of their query and in how rows are
        // labelled. Only the "all" branch wraps its work in try/finally. Each branch appends to
        // the arrayListRowData field rather than a new list.
        Cursor cur = null;
        /* get data of Transaction Log table for only out data */
        if (getIntent().hasExtra("out")) {
            // The left joins keep each TransactionLog row even when its related product, image,
            // unit, user, category or inventory record is missing or inactive; those columns then
            // come back null. Both sides of each GUID match pass through lower(), so GUIDs compare
            // without regard to case. This query keeps TransType "2" rows of the chosen product,
            // drops rows whose InventoryItemGUID equals the constant GUID written in the query,
            // and sorts by TransDate descending.
            cur = DBAdapter
                    .query("SELECT ii.InventoryItemID AS InventoryItemID, p.Description AS Description, "
                            + "tl.TransLogID,tl.TransLogGUID,tl.InventoryGUID,tl.TransType AS TransType,tl.TransCategoryID,tl.TransActionType AS TransActionType,"
                            +"tl.IsTrackSaleByInventory, tl.SalesOptionID, tl.StockAdjustmentRule, tl.FromInventoryGUID, "
                            + "tl.InventoryItemGUID AS InventoryItemGUID,bo.BusinessOrderGUID as BusinessOrderGUID,bo.UserBusinessOrderID as UserBusinessOrderID,p.OwnerUserID,tl.ProductGUID as ProductGUID,p.ProductID,p.UserProductID,p.Name as ProductName, "
                            + "p.ProductNumber AS Number, sf .FileBinary as ProductImage,su.FirstName as TransCreatedBy,"
                            + "u.UnitName AS UnitName,tl.SalesOrderGUID,so.SalesOrderID, tl.SalesOrderLineItemGUID, "
                            + " tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans,tl.TransQuantity AS TransQuantity,"
                            + "tl.TotalQuantityAfterTrans AS TotalQuantityAfterTrans,tl.TransDate As TransDate,"
                            + "tl.UnitPurchasePrice AS UnitPurchasePrice,tl.UnitSalePrice As UnitSalePrice, tl.UnitID, tl.DownloadOn, "
                            + "c.Name as CategoryName ,inv.Name "
                            + "FROM TransactionLog tl "
                            + "Left Join Product as p on lower(tl.ProductGUID) = lower(p.ProductGUID) and p.ActiveStatus = 1 "
                            + "Left Join StoredFile as sf on lower(p.PrimaryImageGUID) = lower(sf.StoredFileGUID) and sf.ActiveStatus = 1 "
                            + "Left Join InventoryItems as ii on lower(tl.InventoryItemGUID) = lower(ii.InventoryItemGUID) and ii.ActiveStatus = 1 "
                            + "Left Join BusinessOrder as bo on lower(ii.BusinessOrderGUID) = lower(bo.BusinessOrderGUID) and bo.ActiveStatus = 1 "
                            + "Left Join SalesOrder as so on lower(tl.SalesOrderGUID) = lower(so.SalesOrderGUID) and so.ActiveStatus = 1 "
                            + "and so.SalesOrderGUID <> '00000000-0000-0000-0000-000000000000' "
                            + "Left Join Unit as u on lower(p.UnitGUID) = lower(u.UnitGUID) and u.ActiveStatus = 1 "
                            + "Left Join SystemUser as su on tl.TransByUserID = su.SystemUserID and su.ActiveStatus = 1 "
                            + "left join Category AS c on lower(p.DefaultCategoryGUID) = lower(c.CategoryGUID) and c.ActiveStatus = 1 "
                            +"Left join Inventory AS inv on lower(tl.InventoryGUID) = lower(inv.InventoryGUID) and inv.ActiveStatus = 1 "
                            + "WHERE lower(tl.ProductGUID) = lower("
                            + DatabaseUtils.sqlEscapeString(String.valueOf(_selProductGUID))
                            + ") AND lower(tl.TransType) = lower('2') "
                            + "AND tl.InventoryItemGUID <> '00000000-0000-0000-0000-000000000000' "
                            + "ORDER BY tl.TransDate DESC ", null);
            // An empty or null cursor skips the loop and leaves the list empty. The cursor is
            // closed once this check is done, whether or not it had rows.
            if (cur != null && cur.getCount() > 0) {
                // The loop reads the current row before calling moveToNext, so it relies on the
                // cursor from DBAdapter.query already being on the first row. The row count bounds
                // the loop, so it stops after the last row.
                for (int i = 0; i < cur.getCount(); i++) {
                    RowData rowDataObj = new RowData();
                    // m_ID holds the InventoryItemGUID, which the lot number and expiry lookups
                    // below use as their key.
                    rowDataObj
                            .setm_ID(cur.getString(cur
                                    .getColumnIndex("InventoryItemGUID")));
                    rowDataObj.setmR1C1(cur.getString(cur
                            .getColumnIndex("ProductName")));
                    rowDataObj
                            .setmR1C12(cur.getString(cur.getColumnIndex("Number")));
                    rowDataObj.setStockId(cur.getString(cur
                            .getColumnIndex("InventoryItemID")));
                    rowDataObj.setProductDesc(cur.getString(cur
                            .getColumnIndex("Description")));
                    // Prices and quantities pass through CommonMethods formatters and are stored
                    // as strings. Prefixing "" turns whatever the formatter returns into a String.
                    rowDataObj.setmR1C3(""
                            + new CommonMethods(this)
                            .priceDecimalFormator(cur.getString(cur
                                    .getColumnIndex("UnitPurchasePrice"))));
                    rowDataObj.setmR1C4(""
                            + new CommonMethods(this)
                            .priceDecimalFormator(cur.getString(cur
                                    .getColumnIndex("UnitSalePrice"))));
                    // A TransActionType of "1", in any case, is labelled Added, and every other
                    // value Modified.
                    if (cur.getString(
                            cur.getColumnIndex("TransActionType"))
                            .equalsIgnoreCase("1")) {
                        rowDataObj.setmR1C13("Added");
                    } else {
                        rowDataObj.setmR1C13("Modified");
                    }
                    // This branch's query already keeps only TransType "2", so each row here is
                    // labelled Out with the colour tag Red.
                    if (cur.getString(cur.getColumnIndex("TransType"))
                            .equals("2")) {
                        rowDataObj.setmR1C2("Out");
                        rowDataObj.setmR1C11("Red");
                    }
                    rowDataObj
                            .setmR1C5(""
                                    + new CommonMethods(this)
                                    .quantityDecimalFormator(cur
                                            .getString(cur.getColumnIndex("AvailableQuantityBeforeTrans"))));
                    rowDataObj
                            .setmR1C6(""
                                    + new CommonMethods(this)
                                    .quantityDecimalFormator(cur
                                            .getString(cur
                                                    .getColumnIndex("TransQuantity"))));
                    rowDataObj
                            .setmR1C7(""
                                    + new CommonMethods(this)
                                    .quantityDecimalFormator(cur
                                            .getString(cur
                                                    .getColumnIndex("TotalQuantityAfterTrans"))));
                    // A missing unit becomes an empty string, so the quantity labels in the
                    // adapter do not print "null".
                    String unit = cur
                            .getString(cur.getColumnIndex("UnitName"));
                    if (unit != null) {
                        rowDataObj.setmR1C9(unit);
                    } else {
                        rowDataObj.setmR1C9("");
                    }
                    rowDataObj.setmR1C10(cur.getString(cur
                            .getColumnIndex("TransDate")));
                    // The row is added before its lot number and expiry date are set. The list
                    // holds this same object, so the later setters still reach the displayed row.
                    arrayListRowData.add(rowDataObj);

                    // Each lookup has its own catch. A failed lot number lookup does not stop the
                    // expiry lookup or the remaining rows; the affected field is just left unset.
                    try {

                        rowDataObj
                                .setLotNumber(DBAdapter
                                        .getLotNumberByDB(rowDataObj.getm_ID()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {

                        rowDataObj
                                .setExpiryDate(DBAdapter
                                        .getExpiryDateByDB(rowDataObj.getm_ID()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // Advances to the next row; without this the loop would read the same row on
                    // every pass.
                    cur.moveToNext();
                }
            }
            if (cur != null) {
                cur.close();
            }
        } else if (getIntent().hasExtra("in")) {
            /* get data of Transaction Log table for only in data */
            cur = DBAdapter
                    .query("SELECT ii.InventoryItemID AS InventoryItemID, p.Description AS Description, "
                            + "tl.TransLogID,tl.TransLogGUID,tl.InventoryGUID,tl.TransType AS TransType,tl.TransCategoryID,tl.TransActionType AS TransActionType,"
                            +"tl.IsTrackSaleByInventory, tl.SalesOptionID, tl.StockAdjustmentRule, tl.FromInventoryGUID, "
                            + "tl.InventoryItemGUID AS InventoryItemGUID,bo.BusinessOrderGUID as BusinessOrderGUID,bo.UserBusinessOrderID as UserBusinessOrderID,p.OwnerUserID,tl.ProductGUID as ProductGUID,p.ProductID,p.UserProductID,p.Name as ProductName, "
                            + "p.ProductNumber AS Number, sf .FileBinary as ProductImage,su.FirstName as TransCreatedBy,"
                            + "u.UnitName AS UnitName,tl.SalesOrderGUID,so.SalesOrderID, tl.SalesOrderLineItemGUID, "
                            + " tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans,tl.TransQuantity AS TransQuantity,"
                            + "tl.TotalQuantityAfterTrans AS TotalQuantityAfterTrans,tl.TransDate As TransDate,"
                            + "tl.UnitPurchasePrice AS UnitPurchasePrice,tl.UnitSalePrice As UnitSalePrice, tl.UnitID, tl.DownloadOn, "
                            + "c.Name as CategoryName ,inv.Name "
                            + "FROM TransactionLog tl "
                            + "Left Join Product as p on lower(tl.ProductGUID) = lower(p.ProductGUID) and p.ActiveStatus = 1 "
                            + "Left Join StoredFile as sf on lower(p.PrimaryImageGUID) = lower(sf.StoredFileGUID) and sf.ActiveStatus = 1 "
                            + "Left Join InventoryItems as ii on lower(tl.InventoryItemGUID) = lower(ii.InventoryItemGUID) and ii.ActiveStatus = 1 "
                            + "Left Join BusinessOrder as bo on lower(ii.BusinessOrderGUID) = lower(bo.BusinessOrderGUID) and bo.ActiveStatus = 1 "
                            + "Left Join SalesOrder as so on lower(tl.SalesOrderGUID) = lower(so.SalesOrderGUID) and so.ActiveStatus = 1 "
                            + "and so.SalesOrderGUID <> '00000000-0000-0000-0000-000000000000' "
                            + "Left Join Unit as u on lower(p.UnitGUID) = lower(u.UnitGUID) and u.ActiveStatus = 1 "
                            + "Left Join SystemUser as su on tl.TransByUserID = su.SystemUserID and su.ActiveStatus = 1 "
                            + "left join Category AS c on lower(p.DefaultCategoryGUID) = lower(c.CategoryGUID) and c.ActiveStatus = 1 "
                            +"Left join Inventory AS inv on lower(tl.InventoryGUID) = lower(inv.InventoryGUID) and inv.ActiveStatus = 1 "
                            + "WHERE lower(tl.ProductGUID) = lower("
                            + DatabaseUtils.sqlEscapeString(String.valueOf(_selProductGUID))
                            + ") AND lower(tl.TransType) = lower('1') "
                            + "AND tl.InventoryItemGUID <> '00000000-0000-0000-0000-000000000000' "
                            + "ORDER BY tl.TransDate DESC ", null);
            // The mapping here matches the "out" branch, except that rows are labelled In with the
            // colour tag Green, in line with this query's TransType "1" filter.
            if (cur != null && cur.getCount() > 0) {
                for (int i = 0; i < cur.getCount(); i++) {
                    RowData rowDataObj = new RowData();
                    rowDataObj
                            .setm_ID(cur.getString(cur
                                    .getColumnIndex("InventoryItemGUID")));
                    rowDataObj.setmR1C1(cur.getString(cur
                            .getColumnIndex("ProductName")));
                    rowDataObj
                            .setmR1C12(cur.getString(cur.getColumnIndex("Number")));
                    rowDataObj.setStockId(cur.getString(cur
                            .getColumnIndex("InventoryItemID")));
                    rowDataObj.setProductDesc(cur.getString(cur
                            .getColumnIndex("Description")));
                    rowDataObj.setmR1C3(""
                            + new CommonMethods(this)
                            .priceDecimalFormator(cur.getString(cur
                                    .getColumnIndex("UnitPurchasePrice"))));
                    rowDataObj.setmR1C4(""
                            + new CommonMethods(this)
                            .priceDecimalFormator(cur.getString(cur
                                    .getColumnIndex("UnitSalePrice"))));
                    if (cur.getString(
                            cur.getColumnIndex("TransActionType"))
                            .equalsIgnoreCase("1")) {
                        rowDataObj.setmR1C13("Added");
                    } else {
                        rowDataObj.setmR1C13("Modified");
                    }
                    if (cur.getString(cur.getColumnIndex("TransType"))
                            .equalsIgnoreCase("1")) {
                        rowDataObj.setmR1C2("In");
                        rowDataObj.setmR1C11("Green");
                    }
                    rowDataObj
                            .setmR1C5(""
                                    + new CommonMethods(this)
                                    .quantityDecimalFormator(cur
                                            .getString(cur.getColumnIndex("AvailableQuantityBeforeTrans"))));
                    rowDataObj
                            .setmR1C6(""
                                    + new CommonMethods(this)
                                    .quantityDecimalFormator(cur
                                            .getString(cur
                                                    .getColumnIndex("TransQuantity"))));
                    rowDataObj
                            .setmR1C7(""
                                    + new CommonMethods(this)
                                    .quantityDecimalFormator(cur
                                            .getString(cur
                                                    .getColumnIndex("TotalQuantityAfterTrans"))));
                    String unit = cur
                            .getString(cur.getColumnIndex("UnitName"));
                    if (unit != null) {
                        rowDataObj.setmR1C9(unit);
                    } else {
                        rowDataObj.setmR1C9("");
                    }
                    rowDataObj.setmR1C10(cur.getString(cur
                            .getColumnIndex("TransDate")));
                    arrayListRowData.add(rowDataObj);

                    try {

                        rowDataObj
                                .setLotNumber(DBAdapter
                                        .getLotNumberByDB(rowDataObj.getm_ID()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {

                        rowDataObj
                                .setExpiryDate(DBAdapter
                                        .getExpiryDateByDB(rowDataObj.getm_ID()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    cur.moveToNext();
                }
            }
            if (cur != null) {
                cur.close();
            }
        }
        else {
            /* get data of Transaction Log table for all data */
            try {
                // Only this branch catches exceptions. Any exception is printed and the rows
                // collected so far are still returned, and the finally block closes the cursor on
                // every path.
                cur = DBAdapter
                        .query("SELECT ii.InventoryItemID AS InventoryItemID, p.Description AS Description, "
                                + "tl.TransLogID,tl.TransLogGUID,tl.InventoryGUID,tl.TransType AS TransType,tl.TransCategoryID,tl.TransActionType AS TransActionType,"
                                +"tl.IsTrackSaleByInventory, tl.SalesOptionID, tl.StockAdjustmentRule, tl.FromInventoryGUID, "
                                + "tl.InventoryItemGUID AS InventoryItemGUID,bo.BusinessOrderGUID as BusinessOrderGUID,bo.UserBusinessOrderID as UserBusinessOrderID,p.OwnerUserID,tl.ProductGUID as ProductGUID,p.ProductID,p.UserProductID,p.Name as ProductName, "
                                + "p.ProductNumber AS Number, sf .FileBinary as ProductImage,su.FirstName as TransCreatedBy,"
                                + "u.UnitName AS UnitName,tl.SalesOrderGUID,so.SalesOrderID, tl.SalesOrderLineItemGUID, "
                                + " tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans,tl.TransQuantity AS TransQuantity,"
                                + "tl.TotalQuantityAfterTrans AS TotalQuantityAfterTrans,tl.TransDate As TransDate,"
                                + "tl.UnitPurchasePrice AS UnitPurchasePrice,tl.UnitSalePrice As UnitSalePrice, tl.UnitID, tl.DownloadOn, "
                                + "c.Name as CategoryName ,inv.Name "
                                + "FROM TransactionLog tl "
                                + "Left Join Product as p on lower(tl.ProductGUID) = lower(p.ProductGUID) and p.ActiveStatus = 1 "
                                + "Left Join StoredFile as sf on lower(p.PrimaryImageGUID) = lower(sf.StoredFileGUID) and sf.ActiveStatus = 1 "
                                + "Left Join InventoryItems as ii on lower(tl.InventoryItemGUID) = lower(ii.InventoryItemGUID) and ii.ActiveStatus = 1 "
                                + "Left Join BusinessOrder as bo on lower(ii.BusinessOrderGUID) = lower(bo.BusinessOrderGUID) and bo.ActiveStatus = 1 "
                                + "Left Join SalesOrder as so on lower(tl.SalesOrderGUID) = lower(so.SalesOrderGUID) and so.ActiveStatus = 1 "
                                + "and so.SalesOrderGUID <> '00000000-0000-0000-0000-000000000000' "
                                + "Left Join Unit as u on lower(p.UnitGUID) = lower(u.UnitGUID) and u.ActiveStatus = 1 "
                                + "Left Join SystemUser as su on tl.TransByUserID = su.SystemUserID and su.ActiveStatus = 1 "
                                + "left join Category AS c on lower(p.DefaultCategoryGUID) = lower(c.CategoryGUID) and c.ActiveStatus = 1 "
                                +"Left join Inventory AS inv on lower(tl.InventoryGUID) = lower(inv.InventoryGUID) and inv.ActiveStatus = 1 "
                                + "WHERE lower(tl.ProductGUID) = lower("
                                + DatabaseUtils.sqlEscapeString(String.valueOf(_selProductGUID))
                                + ") "
                                + "AND tl.InventoryItemGUID <> '00000000-0000-0000-0000-000000000000' "
                                + "ORDER BY tl.TransDate DESC ", null);
                if (cur != null && cur.getCount() > 0) {
                    for (int i = 0; i < cur.getCount(); i++) {
                        RowData rowDataObj = new RowData();
                        rowDataObj
                                .setm_ID(cur.getString(cur
                                        .getColumnIndex("InventoryItemGUID")));
                        rowDataObj.setmR1C1(cur.getString(cur
                                .getColumnIndex("ProductName")));
                        rowDataObj
                                .setmR1C12(cur.getString(cur.getColumnIndex("Number")));
                        rowDataObj.setStockId(cur.getString(cur
                                .getColumnIndex("InventoryItemID")));
                        rowDataObj.setProductDesc(cur.getString(cur
                                .getColumnIndex("Description")));
                        rowDataObj.setmR1C3(""
                                + new CommonMethods(this)
                                .priceDecimalFormator(cur.getString(cur
                                        .getColumnIndex("UnitPurchasePrice"))));
                        rowDataObj.setmR1C4(""
                                + new CommonMethods(this)
                                .priceDecimalFormator(cur.getString(cur
                                        .getColumnIndex("UnitSalePrice"))));
                        if (cur.getString(
                                cur.getColumnIndex("TransActionType"))
                                .equalsIgnoreCase("1")) {
                            rowDataObj.setmR1C13("Added");
                        } else {
                            rowDataObj.setmR1C13("Modified");
                        }
                        // TransType "2" becomes Out/Red and "1" becomes In/Green. Any other value
                        // also falls back to In/Green; a row with TransType "3", for example,
                        // shows as In.
                        if (cur.getString(cur.getColumnIndex("TransType"))
                                .equalsIgnoreCase("2")) {
                            rowDataObj.setmR1C2("Out");
                            rowDataObj.setmR1C11("Red");
                        } else if (cur.getString(cur.getColumnIndex("TransType"))
                                .equalsIgnoreCase("1")) {
                            rowDataObj.setmR1C2("In");
                            rowDataObj.setmR1C11("Green");
                        } else {
                            rowDataObj.setmR1C2("In");
                            rowDataObj.setmR1C11("Green");
                        }
                        rowDataObj
                                .setmR1C5(""
                                        + new CommonMethods(this)
                                        .quantityDecimalFormator(cur
                                                .getString(cur.getColumnIndex("AvailableQuantityBeforeTrans"))));
                        rowDataObj
                                .setmR1C6(""
                                        + new CommonMethods(this)
                                        .quantityDecimalFormator(cur
                                                .getString(cur
                                                        .getColumnIndex("TransQuantity"))));
                        rowDataObj
                                .setmR1C7(""
                                        + new CommonMethods(this)
                                        .quantityDecimalFormator(cur
                                                .getString(cur
                                                        .getColumnIndex("TotalQuantityAfterTrans"))));
                        String unit = cur
                                .getString(cur.getColumnIndex("UnitName"));
                        if (unit != null) {
                            rowDataObj.setmR1C9(unit);
                        } else {
                            rowDataObj.setmR1C9("");
                        }
                        rowDataObj.setmR1C10(cur.getString(cur
                                .getColumnIndex("TransDate")));
                        arrayListRowData.add(rowDataObj);
                        try {
                            rowDataObj.setLotNumber(DBAdapter.getLotNumberByDB(rowDataObj.getm_ID()));
                            // Prints each row's item GUID to standard output, but only after its
                            // lot number was set without an exception.
                            System.out.println("rowData.getm_ID() = "+rowDataObj.getm_ID());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            rowDataObj.setExpiryDate(DBAdapter.getExpiryDateByDB(rowDataObj.getm_ID()));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        cur.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        // The same list object is returned whichever branch ran. Since onCreate creates it and
        // nothing here sets it to null, an empty load returns an empty list, not null.
        return arrayListRowData;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to backClick, so the list screen is reopened with the
        // matching extras. Any other key returns false without calling the superclass handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResource() {
        // Sets the inherited showbackIcon flag as a side effect before returning the layout.
        showbackIcon = true;
        return R.layout.inventory_details;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {

            // After opening help the switch breaks, and the item is still passed to
            // super.onOptionsItemSelected.
            case R.id.action_help:
                menuHelpStockDetails();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
    Help onClick Click listener of Menu
     */
    private void menuHelpStockDetails() {
        // Sends "AvailableStock" as the section and forwards the item GUID and details. isPressed
        // decides the tab extra: 1 adds "in", 2 adds "out", and 0 adds neither.
        Intent intent = new Intent(InventoryDetails.this, HelpDetails.class);
        intent.putExtra("SectionName", "AvailableStock");
        intent.putExtra("inventoryItemGUID", inventoryItemGUID);
        intent.putExtra("inventoryDetails", inventoryDetails);
        if (isPressed == 1) {
            intent.putExtra("in", "in");
        } else if (isPressed == 2){
            intent.putExtra("out", "out");
        }
        Log.e("Tab_InvDetail", "selected: "+isPressed);
        startActivity(intent);
    }

    /**
     * Renders RowData rows for the list. items is the same list given to super, so positions index
     * the same rows the adapter counts.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {

        private ArrayList<RowData> items;
        private Context ctx;

        public ProgressAdapter(Context context, int textViewResourceId,
                               ArrayList<RowData> items) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.ctx = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is offered, and inflates list_inventory_details
            // only when none exists. Because views are reused, each conditional field below is
            // both shown and hidden in its branches, so no value carries over from an earlier row.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_inventory_details, null);
            }
            RowData o = items.get(position);
            if (o != null) {

                TextView tv_product_name = (TextView) v
                        .findViewById(R.id.tv_product_name);
                TextView tv_sku = (TextView) v.findViewById(R.id.tv_sku);
                TextView tv_lotNumber = (TextView) v
                        .findViewById(R.id.tv_invDetails_lotNumber);
                TextView tv_exp_date = (TextView) v
                        .findViewById(R.id.tv_exp_date);

                TextView tv_inv_description = (TextView) v
                        .findViewById(R.id.tv_inv_description);
                TextView tv_modified = (TextView) v
                        .findViewById(R.id.tv_modified);
                TextView tv_inv_type = (TextView) v
                        .findViewById(R.id.tv_inv_type);
                TextView tv_upp = (TextView) v.findViewById(R.id.tv_upp);
                TextView tv_usp = (TextView) v.findViewById(R.id.tv_usp);
                TextView tv_qty_avail = (TextView) v
                        .findViewById(R.id.tv_qty_avail);
                TextView tv_qty_transaction = (TextView) v
                        .findViewById(R.id.tv_qty_transaction);
                TextView tv_qty_current = (TextView) v
                        .findViewById(R.id.tv_qty_current);
                TextView tv_transaction_date = (TextView) v
                        .findViewById(R.id.tv_transaction_date);

                ImageView im_currency_pp = (ImageView) v
                        .findViewById(R.id.im_currency_pp);
                ImageView im_currency_sp = (ImageView) v
                        .findViewById(R.id.im_currency_sp);
                LinearLayout expiry_date_layout = (LinearLayout) v
                        .findViewById(R.id.expiry_date_layout);
                LinearLayout lot_layout = (LinearLayout) v
                        .findViewById(R.id.lot_layout);

                // The expiry layout shows only when the expiry setting is "true" and the sale
                // option is "InventoryItems", compared case-insensitively. Both settings are read
                // again for every row drawn.
                if (new CommonMethods(InventoryDetails.this)
                        .getExpiryDateSettings().equals("true")
                        && DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "InventoryItems")) {

                    expiry_date_layout.setVisibility(View.VISIBLE);
                } else {
                    expiry_date_layout.setVisibility(View.GONE);
                }

                // The lot layout shows when the lot setting is "true" or empty, and the sale
                // option is "InventoryItems".
                if ((new CommonMethods(InventoryDetails.this)
                        .getLotNumberDisplaySettings().equals("true")
                        || new CommonMethods(InventoryDetails.this)
                        .getLotNumberDisplaySettings().equals("")
                        || new CommonMethods(InventoryDetails.this)
                        .getLotNumberDisplaySettings() == null)
                        && DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "InventoryItems")) {

                    lot_layout.setVisibility(View.VISIBLE);
                } else {
                    lot_layout.setVisibility(View.GONE);
                }

                // When CommonMethods returns no currency image, both image views keep whatever
                // image they already had.
                Bitmap bmp = new CommonMethods(InventoryDetails.this)
                        .getCurrencyImage();
                if (bmp != null) {
                    im_currency_sp.setImageBitmap(bmp);
                    im_currency_pp.setImageBitmap(bmp);
                }

                // The Stock Id is the InventoryItemID from the joined InventoryItems row.
                tv_modified.setText("Stock Id : " + o.getStockId());

                if (o.getmR1C13().equalsIgnoreCase("Modified")) {
                }
                if (o.getmR1C13().equalsIgnoreCase("Added")) {
                }

                if (tv_product_name != null) {
                    tv_product_name.setText(o.getmR1C1());
                }
                tv_inv_description.setText(o.getProductDesc());
                if (tv_sku != null) {
                    tv_sku.setText("SKU : " + o.getmR1C12());
                }
                if (o.getmR1C11().equalsIgnoreCase("Red")) {
                } else if (o.getmR1C11().equalsIgnoreCase("Green")) {
                }
                if (tv_inv_type != null) {
                    tv_inv_type.setText(o.getmR1C2());
                }
                if (tv_upp != null) {
                    tv_upp.setText(o.getmR1C3());
                }
                if (tv_usp != null) {
                    tv_usp.setText(o.getmR1C4());
                }
                // Each quantity label joins the formatted amount and the unit with a space. A
                // formatted transaction quantity of 5 with unit "Box" shows "Trans. Qty. : 5 Box";
                // with no unit, a trailing space remains.
                if (tv_qty_avail != null) {
                    tv_qty_avail.setText("Avl. Qty. : " + o.getmR1C5() + " "
                            + o.getmR1C9());
                }
                if (tv_qty_transaction != null) {
                    tv_qty_transaction.setText("Trans. Qty. : " + o.getmR1C6()
                            + " " + o.getmR1C9());
                }
                if (tv_qty_current != null) {
                    tv_qty_current.setText("Curr. Qty. : " + o.getmR1C7() + " "
                            + o.getmR1C9());
                }
                // TransDate passes through the time zone helper before it is shown.
                if (tv_transaction_date != null) {
                    tv_transaction_date.setText("Date : "
                            + new CommonMethods(InventoryDetails.this)
                            .showDateTimeSpecificTimeZone(o.getmR1C10()));
                }

                // The lot number view is hidden when the row has none, so a recycled view cannot
                // show a previous row's lot.
                if (o.getLotNumber() != null) {
                    tv_lotNumber.setText("Lot No : " + o.getLotNumber());
                    tv_lotNumber.setVisibility(View.VISIBLE);
                } else {
                    tv_lotNumber.setVisibility(View.GONE);
                }
                // The expiry text shows only when the row has an expiry value, that value does not
                // contain "53", and the sale option is "InventoryItems"; otherwise it is hidden.
                if (o.getExpiryDate() != null
                        && !o.getExpiryDate().contains("53") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {


                    String expValue = o.getExpiryDate();
                    // Removes the "00:00:00" text, so a value stored with that time keeps only its
                    // date part followed by a space.
                    expValue = expValue.replace("00:00:00","");
                    // With mode "1" the value goes through showDateSpecificTimeZoneExpDate; any
                    // other mode prints the stripped value as it is.
                    if( mode.equalsIgnoreCase("1"))
                        tv_exp_date.setText("Exp. : "
                                + new CommonMethods(InventoryDetails.this)
                                .showDateSpecificTimeZoneExpDate(expValue));
                    else
                        tv_exp_date.setText("Exp. : " + expValue);

                    tv_exp_date.setVisibility(View.VISIBLE);
                } else {
                    tv_exp_date.setVisibility(View.GONE);
                }
            }
            return v;
        }
    }

    /*
    Loads the transaction log rows in the background and shows them in the list
     */
    private class LoadScreenAsyncTaskClass extends
            AsyncTask<String, Void, Boolean> {

        private String Error = null;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(InventoryDetails.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // Runs the database queries off the UI thread. It writes arRowDatas, which
            // onPostExecute reads after this method returns.
            arRowDatas = getAllValuesFrominventoryTable();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // if error occurred toast the error
            if (Error != null && !result) {
                Toast.makeText(InventoryDetails.this, Error,
                        Toast.LENGTH_LONG).show();
            }

            // A non-empty result shows the list with a new adapter, and an empty one shows
            // rec_not_found instead. The dialog is dismissed in both cases.
            if (arRowDatas != null && arRowDatas.size() > 0) {
                // set the visibilty of no record layout when there
                // is a record to show
                rec_not_found.setVisibility(View.GONE);

                // set the visibilty of inventory list when there is a
                // record to show
                inventory_details_list.setVisibility(View.VISIBLE);
                adapterOfInvnetoryList = new ProgressAdapter(
                        InventoryDetails.this, R.layout.list_inventory, arRowDatas);

                inventory_details_list.setAdapter(adapterOfInvnetoryList);
            } else {
                rec_not_found.setVisibility(View.VISIBLE);
                inventory_details_list.setVisibility(View.GONE);
            }
            mProgressDialog.dismiss();

            // Only after the screen is filled, and only when NetInfo reports a connection,
            // SyncErrorLogAsyncTaskClass starts on the thread pool executor of the project's own
            // AsyncTask class.
            if (new NetInfo(InventoryDetails.this).isConnected()) {
                // then start SyncErrorLogAsyncTaskClass to execute the task
                // of sending error log to server
                new SyncErrorLogAsyncTaskClass(InventoryDetails.this)
                        .executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);

            }

        }
    }
}
