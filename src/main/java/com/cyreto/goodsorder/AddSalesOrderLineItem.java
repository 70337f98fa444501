/*
 * Adds or edits one sales order line item in the local database and, in sync mode, pushes the
 * change to a server. onCreate reads intent extras to pick a source (a product, an inventory item
 * or an existing line item), fills the views, and wires text watchers that keep the ship, back
 * order and total price fields in step. SaveAsyncTaskClass writes the line and its user-trans row,
 * recomputes the order totals and moves QuantitySold on inventory items. It may then start a chain
 * of tasks: upload, purchase order download, inventory sync, sales sync, order download. Deleting
 * deactivates rows and gives stock back to the inventory items.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.TableDataSet;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

////////////////////////////////////////////////////////////////////
/////////////////////////  Add Sales Order  /////////////////////////
////////////////////////////////////////////////////////////////////
/**
 * Registers itself as both click and item-selected listener, so this one instance handles every
 * view click and spinner selection on the screen.
 *
 * Screen for adding or editing one sales order line item. The intent extras pick the source: a
 * product, an inventory item, or an existing line item. Stock-tracked sales also work out ship and
 * back order quantities from the available stock.
 *
 * Screen for adding a sales order line item. It fills itself either from a product or from an
 * inventory item. When a line item is deleted, it gives back the sold quantity that line held on
 * the inventory items.
 *
 * Screen for adding or editing one sales order line item. Flags such as invSales, mode and
 * isProductFree hold "0" or "1" as strings.
 *
 * Screen for adding a sales order line item. modifyInventoryV2 works from the selected order,
 * product, inventory item and quantity held in these fields.
 *
 * Screen for adding or editing one sales order line item. Saving runs in SaveAsyncTaskClass, and
 * optional server sync runs in the tasks that follow it.
 */
public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	private static final String TAG = "AddSalesOrderLineItem";
	private TextView tv_product, tv_sku,tv_category, tv_sale_price, tv_purchase_price,tv_qty_avl,tv_lotNumber, exp_date,tv_delete,tv_save,tv_pp;
    //Ship Quantity Field
	private EditText tv_sale_note, tv_qty,tv_sp,tv_dis, tv_back_order_qty, tv_ship_qty;
	/**
	 * Unit spinner. Its position indexes both unitArray and unitArrayGuid. A new selection reaches
	 * onItemSelected, which rescales the unit prices and the available quantity by the chosen
	 * unit's conversion factor.
	 */
	private Spinner tv_qty_unit;
	private ImageView img_icon,img_curr_pp,img_curr_sp,img_curr_unitpp,img_curr_unitsp;
	/**
	 * Kept from onCreateOptionsMenu so that isMenuAddSalesLineEnable can reach the add item later.
	 * It stays null until the menu has been created, which is why that method checks it first.
	 */
	Menu menu;
	/**
	 * Set to "1" to allow the server delete from the options dialog.
	 *
     * isProductFree starts as "0" and is only ever raised to "1" in this file. It is never reset
     * when a non-free product loads.
	 *
     * modifyInventoryV2 can lower this while spreading the quantity across rows, so keep a copy if
     * the original request is needed after that call.
	 *
     * Empty means no selection. The checks below treat null and "" alike.
	 *
     * A non-empty value means an existing line item is being edited. Empty means a new line item
     * is being added.
	 *
     * A non-empty value marks a new line tied to an inventory item. Only then are quantity checks
     * done on the add path.
	 *
     * "1" means the line being edited is an inventory line, so quantity checks and the inventory
     * update apply.
	 */
    // selected sales line item guid
    //product guid used for the stock queries
    //used to insert value in salesOrderLineItemInvItemMap table
	private String productName = "", sku = "", qtyUnitGuid = "00000000-0000-0000-0000-000000000000",_selSalesGuid="",_selSalesItemGuid="",
			pGuid = "", unit_pPrice = "",conversionFactor = "1", total_pPrice="",total_sPrice="", old_Avlqty="",new_qty = "",new_qty1="",qtyUnit,uppInDefUnit="",uspInDefUnit="", salesLineItemGUID="",invSales="",oldQty="",
			qty,invItmGuid="",avlBefrSale="",oldQty1="",defUnitGuid=null,prodDesc,_selInvItmGUID,_selProductGUID,ProductGUID,transLogGuid="",mode="0",lotNumb="",lotNumbEdit="",
			 ship_qty = "",back_qty = "";
	/**
	 * Two parallel lists filled by getUnitListInSpinner. unitArray holds the names shown in the
	 * spinner and unitArrayGuid the matching unit GUIDs at the same index. onItemSelected maps the
	 * chosen position back to a GUID through unitArrayGuid, so the two lists must always grow
	 * together.
	 */
	private ArrayList<String> unitArray = new ArrayList<String>();
	private ArrayList<String> unitArrayGuid = new ArrayList<String>();
	/**
	 * firsttimeScreenForEdit turns "true" whenever an existing line item is loaded, by
	 * setScreenDataToEdit or getAvailableQuantity. The next spinner selection then takes the
	 * stored unit sale price in uspInDefUnitForSpinner instead of dividing the sale price field,
	 * and onItemSelected sets the flag back to "false".
	 */
	private String isProductFree = "0",uspInDefUnitForSpinner="",firsttimeScreenForEdit = "false";
	/**
	 * Map rows tied to the edited line, as returned by getDataFromSalesInventoryItemMapTable. This
	 * file reads list 0 as inventory item GUIDs and list 2 as SalesOrderLineItemInvItemMap row
	 * GUIDs, always at the same index i. It stays null on the add path and is an empty list in
	 * edits whose line names one inventory item directly.
	 */
	private ArrayList<ArrayList<String>> arrayListInvetoryItem;
	private LinearLayout back_qty_layout,ship_qty_layout,avl_qty_row,lot_layout,expiry_date_layout;
	/**
	 * Shared helper for quantity and price formatting, decimal arithmetic on strings, settings
	 * reads and server calls. Some code below builds a fresh CommonMethods for a single call
	 * instead of using this field.
	 */
	private CommonMethods cm;
	/**
	 * The edited line's SaleUsingInventory value, read by setScreenDataToEdit and again by
	 * getAvailableQuantity. It stays null on the add path, and then both
	 * modifyInvItmForSalesItemDelete and modifyInventoryOnSaleUpdate leave inventory untouched.
	 */
	private String salesUsingInvetory = null ;
	/**
	 * Created and shown by SaveAsyncTaskClass.onPreExecute and dismissed by whichever task ends
	 * the flow, which may be a later task in the sync chain. Each dismiss therefore checks for
	 * null and isShowing first.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Business order GUIDs collected by UploadPurchareOrderAsyncTaskClass, then walked by
	 * DownloadPurchaseOrderAsynTask and checked by BOIsSynced. The upload task clears it, or
	 * replaces it with a new list, at the start of every run.
	 */
	ArrayList<String> arrayListInventoryItemsBOGuid = null;
	/**
	 * Lot number and expiry date of the inventory item behind the line. The inventory updates
	 * below write existLotNumber back as LotNumber whenever it is not null.
	 * modifyInventoryOnSaleUpdate also reloads both values from the item and writes
	 * existExpiryDate back as ItemExpiryDate.
	 */
	private String existLotNumber = "",existExpiryDate = "";
	private String lotNo= "";

	/**
	 * expiryDateValueFromFlag takes the expiryDateFlag extra on the edit path. When it is
	 * non-empty, it replaces the expiry date shown for the line.
	 */
	public String lotNumValueFromFlag = "", expiryDateValueFromFlag = "";
	/**
	 * True only when the back order setting is "1", the sale option is not Product and the product
	 * type is not "3" or "4". SaveAsyncTaskClass then lets the order quantity exceed the available
	 * quantity instead of refusing the save.
	 */
	private boolean backOrderSetting = false;
	/**
	 * Float working values shared by the quantity watchers. They persist across watcher calls, so
	 * shipqty, orderqty and backOrderQty carry the last computed values into the next keystroke,
	 * and the ship watcher reads the orderqty left by the order watcher.
	 */
	float orderqty = 0, qtyAvailable = 0, orderQtyValue = 0,qtaval = 0, qtaval1 = 0,orderQty = 0,shiqtydisplay = 0,shipqty = 0,backOrderQty = 0;
	/**
	 * Stored as SalesOptionID on the line item. onCreate sets it to "1" for the Product option and
	 * for product types "3" and "4", "3" for InventoryItems and "2" for InventoryOnHand. Any other
	 * sale option leaves it empty.
	 */
	String salesOptionIDValue = "";
	/**
	 * QuantityOnHand figure set by getAvailableQuantity for the edited line. The order and ship
	 * watchers parse it as a float to get the available quantity during an edit, so it must hold a
	 * number by then.
	 */
	public String availQtyEditBackOrder = "";

	/**
	 * ProductType of the product behind the screen, looked up in onCreate. Many checks call equals
	 * on it directly, so those paths need it to be non-null.
	 */
	String productTypeValue  = null;
	/**
	 * Sale option ids written to SalesOptionID: product list 1, all available stock 2, individual
	 * stock entries 3. The String copies are what the code compares and stores.
	 */
	int productList = 1;
	String productListValue = String.valueOf(productList);

	int individualStockEntries = 3;
	String individualStockEntriesValue = String.valueOf(individualStockEntries);

	int allAvailableStock = 2;
	String allAvailableStockValue = String.valueOf(allAvailableStock);

	/**
	 * SaleUsingInventory values written by saveNewSalesItem: "1" for lines taken from inventory
	 * and "0" for lines sold straight from the product.
	 */
	int saleUsingInventory = 1;
	String saleUsingInventoryValue = String.valueOf(saleUsingInventory);

	int saleUsingProduct = 0;
	String saleUsingProductValue = String.valueOf(saleUsingProduct);
	String invitemguidNew = "";

    /**
     * Builds the screen in a fixed order: read the extras, find the product type, bind the views,
     * set row visibility from the settings, load data from the chosen source, then attach the
     * listeners. The text watchers are added only after the fields are filled, so loading an
     * existing line does not run the ship and back order logic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sales_order_line_item);
        setUpToolbar();

        DataSetter.arrayListActivity.add(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setWindowCustomTitleBar();
        cm = new CommonMethods(this);
        // mode "1" selects the sync behaviour used by deletes and saves, and the time zone date
        // formatting used for expiry dates.
        mode = DBAdapter.getMode();
        arrayListInventoryItemsBOGuid = new ArrayList<>();
        // Each source extra is optional. Further down, the first non-empty one among
        // _selProductGUID, _selInvItmGUID and _selSalesItemGuid, in that order, decides how the
        // screen is filled.
        if (getIntent().hasExtra("_selSalesGuid")) {
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
        }

        if (getIntent().hasExtra("_selProductGUID")) {
            _selProductGUID = getIntent().getStringExtra("_selProductGUID");
        }
        if (getIntent().hasExtra("ProductGUID")) {
            ProductGUID = getIntent().getStringExtra("ProductGUID");
        }
        if (getIntent().hasExtra("_selInvItmGUID")) {
            _selInvItmGUID = getIntent().getStringExtra("_selInvItmGUID");
        }
        // Both _selSalesItemGuid and salesLineItemGUID take this extra. An edit therefore keeps
        // the existing line GUID as the key that map rows and the sync tasks use.
        if (getIntent().hasExtra("_selSalesItemGuid")) {
            _selSalesItemGuid = getIntent().getStringExtra("_selSalesItemGuid");
            salesLineItemGUID = getIntent().getStringExtra("_selSalesItemGuid");
        }
        if (getIntent().hasExtra("lotNumber")) {
           lotNo = getIntent().getStringExtra("lotNumber");
        }
        // Finds ProductType from the product extra or, failing that, from the product behind the
        // inventory item. The loop rereads the same current row on each pass, so the result is
        // that row's ProductType.
        if (_selProductGUID != null) {
            Cursor cur12 = DBAdapter.getAllRows("Product", "ProductGUID = '" + _selProductGUID + "' AND ActiveStatus = '1' ");
            if (cur12 != null && cur12.getCount() > 0) {
                for (int i = 0; i < cur12.getCount(); i++) {
                    productTypeValue = cur12.getString(cur12.getColumnIndex("ProductType"));
                }
            }
            if(cur12!=null){
                cur12.close();
            }
        }else if (ProductGUID != null) {
            Cursor cur12 = DBAdapter.getAllRows("Product", "ProductGUID = '" + ProductGUID + "' AND ActiveStatus = '1' ");
            if (cur12 != null && cur12.getCount() > 0) {
                for (int i = 0; i < cur12.getCount(); i++) {
                    productTypeValue = cur12.getString(cur12.getColumnIndex("ProductType"));
                }
            }
            if(cur12!=null){
                cur12.close();
            }
        }
        // With no product extra, the inventory item leads to its product. This step also sets
        // pGuid, which later queries use.
        if(productTypeValue==null){
            Cursor curInvItem = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + _selInvItmGUID + "' AND ActiveStatus='1'");
            if (curInvItem != null && curInvItem.getCount() > 0) {
                pGuid = curInvItem.getString(curInvItem.getColumnIndex("ProductGUID"));
                Cursor cur12 = DBAdapter.getAllRows("Product", "ProductGUID = '"+pGuid+"' AND ActiveStatus = '1' ");
                if (cur12 != null && cur12.getCount() > 0) {
                    for (int i = 0; i < cur12.getCount(); i++) {
                        productTypeValue = cur12.getString(cur12.getColumnIndex("ProductType"));
                    }
                }
                if(cur12!=null){
                    cur12.close();
                }
            }
            if(curInvItem!=null){
                curInvItem.close();
            }
        }

        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_pp = findViewById(R.id.tv_pp);
        tv_qty_avl = findViewById(R.id.tv_qty_avl);
        tv_lotNumber = findViewById(R.id.tv_addSalesOrderLineItem_lotNumber);
        lot_layout=(LinearLayout)findViewById(R.id.lot_layout);
        tv_qty = (EditText) findViewById(R.id.tv_qty);
        tv_ship_qty = (EditText) findViewById(R.id.tv_ship_qty);
        tv_back_order_qty = (EditText) findViewById(R.id.tv_back_order_qty);
        tv_dis = (EditText) findViewById(R.id.tv_dis);
        tv_sale_note = (EditText) findViewById(R.id.tv_sale_note);
        tv_sp = (EditText) findViewById(R.id.tv_sp);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_sku = (TextView) findViewById(R.id.tv_sku);
        tv_category = (TextView) findViewById(R.id.tv_category);
        avl_qty_row = (LinearLayout) findViewById(R.id.avl_qty_row);
        tv_qty_unit = (Spinner) findViewById(R.id.tv_qty_unit);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        img_curr_unitpp = (ImageView) findViewById(R.id.img_curr_unitpp);
        img_curr_unitsp = (ImageView) findViewById(R.id.img_curr_unitsp);
        img_curr_pp = (ImageView) findViewById(R.id.img_curr_pp);
        img_curr_sp = (ImageView) findViewById(R.id.img_curr_sp);
        tv_purchase_price = (TextView) findViewById(R.id.tv_purchase_price);
        tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);

        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        ship_qty_layout=(LinearLayout)findViewById(R.id.ship_qty_layout);
        back_qty_layout=(LinearLayout)findViewById(R.id.back_qty_layout);
        expiry_date_layout=(LinearLayout)findViewById(R.id.expiry_date_layout);
        exp_date = (TextView)findViewById(R.id.exp_date);
        tv_qty.requestFocus();
        // A quantity decimal scale of 0 limits both the order and the ship fields to whole numbers
        // through the number input type.
        int qtyDecimalValue= DBAdapter.getQuantityDecimalScale();
        if(qtyDecimalValue==0){
            tv_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_ship_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The expiry row shows only when the expiry setting is "true", the sale option is
        // InventoryItems and the product type is neither "3" nor "4".
        if(new CommonMethods(this).getExpiryDateSettings().equals("true")
                && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                && !productTypeValue.equals("3") && !productTypeValue.equals("4")){
            expiry_date_layout.setVisibility(View.VISIBLE);
        }else {
            expiry_date_layout.setVisibility(View.GONE);
        }

        // The lot row follows the same rule as the expiry row, except that an empty lot setting
        // also counts as shown.
        if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                && (new CommonMethods(this).getLotNumberDisplaySettings().equals("true")
                    || new CommonMethods(this).getLotNumberDisplaySettings().equals("")
                    || new CommonMethods(this).getLotNumberDisplaySettings() == null)
                && !productTypeValue.equals("3") && !productTypeValue.equals("4")){
            lot_layout.setVisibility(View.VISIBLE);
        }else {
            lot_layout.setVisibility(View.GONE);
        }

        // These locals shadow the fields of the same name and hold the same values. The lookup
        // that follows repeats the one above and gives the same productTypeValue.
        int productList = 1;
        String productListValue = String.valueOf(productList);
        int individualStockEntries = 3;
        String individualStockEntriesValue = String.valueOf(individualStockEntries);
        int allAvailableStock = 2;
        String allAvailableStockValue = String.valueOf(allAvailableStock);
        if (_selProductGUID != null) {
           Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + _selProductGUID + "' AND ActiveStatus = '1' ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int i = 0; i < cur1.getCount(); i++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }
            if(cur1!=null){
                cur1.close();
            }
        }else if (ProductGUID != null) {
            Cursor cur1 = DBAdapter.getAllRows("Product", "ProductGUID = '" + ProductGUID + "' AND ActiveStatus = '1' ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int i = 0; i < cur1.getCount(); i++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }
            if(cur1!=null){
                cur1.close();
            }
        }
        if(productTypeValue==null){
            Cursor curInvItem = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + _selInvItmGUID + "' AND ActiveStatus='1'");
            if (curInvItem != null && curInvItem.getCount() > 0) {
                pGuid = curInvItem.getString(curInvItem.getColumnIndex("ProductGUID"));
                Cursor cur12 = DBAdapter.getAllRows("Product", "ProductGUID = '"+pGuid+"' AND ActiveStatus = '1' ");
                if (cur12 != null && cur12.getCount() > 0) {
                    for (int i = 0; i < cur12.getCount(); i++) {
                        productTypeValue = cur12.getString(cur12.getColumnIndex("ProductType"));
                    }
                }
                if(cur12!=null){
                    cur12.close();
                }
            }
            if(curInvItem!=null){
                curInvItem.close();
            }
        }

        // Types "3" and "4" always use the product list option. Other products take the option
        // from the sale option setting. A setting matching none of the three names leaves
        // salesOptionIDValue empty.
        if(productTypeValue!=null){
            if(productTypeValue.equals("3") || productTypeValue.equals("4")){
                salesOptionIDValue = productListValue;
            }else {
                if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                    salesOptionIDValue = individualStockEntriesValue;
                } else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                    salesOptionIDValue = allAvailableStockValue;
                } else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                    salesOptionIDValue = productListValue;
                }
            }
        }else {
            if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                salesOptionIDValue = individualStockEntriesValue;
            } else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                salesOptionIDValue = allAvailableStockValue;
            } else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                salesOptionIDValue = productListValue;
            }
        }

        // Lines for a composite product, or for one of its sub-products, are read-only here.
        // onClick and the save menu also refuse to save or delete them.
        if (getIntent().hasExtra("compositeProduct") || getIntent().hasExtra("cpSubProduct")){
            tv_sp.setClickable(false);
            tv_qty.setClickable(false);
            tv_ship_qty.setClickable(false);
            tv_dis.setClickable(false);
            tv_sale_note.setClickable(false);
            tv_qty_unit.setEnabled(false);
            tv_qty.setEnabled(false);
            tv_sp.setEnabled(false);
            tv_ship_qty.setEnabled(false);
            tv_dis.setEnabled(false);
            tv_sale_note.setEnabled(false);
        }else {
            tv_sp.setClickable(true);
            tv_qty.setClickable(true);
            tv_ship_qty.setClickable(true);
            tv_dis.setClickable(true);
            tv_sale_note.setClickable(true);
            tv_qty_unit.setEnabled(true);
            tv_qty.setEnabled(true);
            tv_sp.setEnabled(true);
            tv_ship_qty.setEnabled(true);
            tv_dis.setEnabled(true);
            tv_sale_note.setEnabled(true);
        }
		
        // Product source: no stock is tracked on this path, so the available quantity row is
        // hidden. defUnitGuid becomes the product's UnitGUID, the unit that stored quantities and
        // prices are expressed in.
        if (_selProductGUID != null && !_selProductGUID.equals("")) {
            avl_qty_row.setVisibility(View.GONE);
            pGuid = _selProductGUID;
            setScreenData();
            Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '" + _selProductGUID + "'");
            if (cur != null && cur.getCount() > 0) {
                defUnitGuid = cur.getString(cur.getColumnIndex("UnitGUID"));
            }
            if(cur!=null){
                cur.close();
            }

        } else if (_selInvItmGUID != null && !_selInvItmGUID.equals("")) {
            // Inventory item source: setScreenDataFromInv fills the prices and the available
            // quantity. Here defUnitGuid, the lot number and the expiry date come from the item
            // row itself.
            setScreenDataFromInv();
            Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + _selInvItmGUID + "'");
            if (cur != null && cur.getCount() > 0) {
                defUnitGuid = cur.getString(cur.getColumnIndex("UnitGUID"));
                try {
                    if(cur.getString(cur.getColumnIndex("LotNumber"))!= null){
                        tv_lotNumber.setText(cur.getString(cur.getColumnIndex("LotNumber")));
                        existLotNumber = cur.getString(cur.getColumnIndex("LotNumber"));
                    }

                }catch (Exception e1){
                    e1.printStackTrace();
                }
                try {
                    if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                            && cur.getString(cur.getColumnIndex("ItemExpiryDate"))!= null
                            && !cur.getString(cur.getColumnIndex("ItemExpiryDate")).contains("53")
                            && !productTypeValue.equals("3") && !productTypeValue.equals("4")){
                        // The "00:00:00" time part is stripped before display. In mode "1" the
                        // date goes through the time zone formatter; otherwise it is shown as
                        // stored. existExpiryDate keeps the raw column value.
                        String expValue = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
                        expValue = expValue.replace("00:00:00", "");
                        String displayedExpiry = cm.showDateSpecificTimeZone(expValue);
                        System.out.println(displayedExpiry);
                        if (mode.equalsIgnoreCase("1")){
                            exp_date.setText(cm.showDateSpecificTimeZoneExpDate(expValue));
                        }
                        else {
                            exp_date.setText(expValue);
                        }
                        existExpiryDate = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
                    }else {
                        exp_date.setText("");
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
            if(cur!=null){
                cur.close();
            }
        } else if (_selSalesItemGuid != null && !_selSalesItemGuid.equals("")) {
            // Edit source: setUpForZeroStockLineItem runs first, so when nothing is sold from the
            // line's stock, setScreenDataToEdit already reads the line's QuantitySold as "0".
            setUpForZeroStockLineItem();
            setScreenDataToEdit();
            Cursor cur =DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = '" + _selSalesItemGuid + "'");
            if (cur != null && cur.getCount() > 0) {
                defUnitGuid = cur.getString(cur.getColumnIndex("UnitGUID"));
                try {
                    if(cur.getString(cur.getColumnIndex("LotNumber"))!= null){
                        tv_lotNumber.setText(cur.getString(cur.getColumnIndex("LotNumber")));
                        existLotNumber = cur.getString(cur.getColumnIndex("LotNumber"));
                    }

                }catch (Exception e1){
                    e1.printStackTrace();
                }
                try {
                    if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")){
                        if(cur.getString(cur.getColumnIndex("ItemExpiryDate"))!= null && !cur.getString(cur.getColumnIndex("ItemExpiryDate")).contains("53")){
                            if(!productTypeValue.equals("3") && !productTypeValue.equals("4")){
                                String expValue = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
                                expValue = expValue.replace("00:00:00", "");
                                if (mode.equalsIgnoreCase("1")){
                                    exp_date.setText(cm.showDateSpecificTimeZoneExpDate(expValue));
                                }
                                else {
                                    exp_date.setText(expValue);
                                }
                                existExpiryDate = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
                            }
                        }
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
            if(cur!=null){
                cur.close();
            }
            // On the edit path, an expiryDateFlag extra overrides the expiry date that was read
            // from the line.
            if (getIntent().hasExtra("expiryDateFlag")){
                expiryDateValueFromFlag = getIntent().getStringExtra("expiryDateFlag");
                if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !expiryDateValueFromFlag.equals("") && expiryDateValueFromFlag!=null){
                    if(!productTypeValue.equals("3") && !productTypeValue.equals("4")){
                        expiryDateValueFromFlag = expiryDateValueFromFlag.replace("00:00:00", "");
                        if (mode.equalsIgnoreCase("1")){
                            exp_date.setText(cm.showDateSpecificTimeZoneExpDate(expiryDateValueFromFlag));
                        }
                        else {
                            exp_date.setText(expiryDateValueFromFlag);
                        }
                    }
                }
            }
        }


        // On the add path the delete button reads Cancel, and onClick then simply closes the
        // screen.
        if(_selSalesItemGuid==null || _selSalesItemGuid.equals("")){
            tv_delete.setText("Cancel");
        }
        // Attached after the fill methods above have set the spinner's adapter.
        tv_qty_unit.setOnItemSelectedListener(this);

        // isProductSaleable returns true when the product named by the ProductGUID extra has
        // CanSale "0". Quantity entry is then turned off and the user is told the product cannot
        // be modified.
        if (isProductSaleable()){
            Toast.makeText(this, "This product is non saleable so unable to modify.", Toast.LENGTH_LONG).show();
            tv_qty.setEnabled(false);
        }

        // Sale price edits recompute the totals from the ship quantity. A discount that
        // isZeroCheck treats as zero is passed as "0".
        tv_sp.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                String dis = tv_ship_qty.getText().toString();

                if (cm.isZeroCheck(tv_dis.getText().toString())) {
                    changeTotalPrice(tv_pp.getText().toString(), s.toString(),tv_ship_qty.getText().toString(), "0");
                } else {
                    changeTotalPrice(tv_pp.getText().toString(), s.toString(), tv_ship_qty.getText().toString(), tv_dis.getText().toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Order quantity watcher. For the Product option and types "3" and "4", the ship quantity
        // simply follows the order quantity. For stock-tracked lines it caps the ship quantity at
        // the available quantity and puts the rest into back order.
        tv_qty.addTextChangedListener(new TextWatcher() {

         public void afterTextChanged(Editable s) {
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product") || productTypeValue.equals("3") || productTypeValue.equals("4")) {
                if(tv_qty.getText().toString().equals("")) {
                    orderqty = 0;
                }else {


                    try {
                        String ordqty5;
                        // Removes a comma only when it sits between two digits, so "1,250.5"
                        // becomes "1250.5". The same pattern is used wherever a quantity is parsed
                        // in this file.
                        String regex5 = "(?<=[\\d])(,)(?=[\\d])";
                        Pattern p5 = Pattern.compile(regex5);
                        ordqty5 = tv_qty.getText().toString().trim();

                        Matcher m5 = p5.matcher(ordqty5);
                        ordqty5 = m5.replaceAll("");
                        System.out.println(ordqty5);
                        try {
                            orderqty = Float.parseFloat(ordqty5);

                        }catch (Exception ex){
                            ex.printStackTrace();
                            orderqty = 0;
                        }




                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Both branches end with shipqty equal to orderqty. Only the first branch also
                // copies it into ship_qty.
                if (shipqty == 0) {
                    shipqty = orderqty;
                    ship_qty = Float.toString(shipqty);
                    tv_ship_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(shipqty)));

                    if (cm.isZeroCheck(tv_dis.getText().toString())) {
                        changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(),tv_ship_qty.getText().toString(), "0");
                    } else {
                        changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(), s.toString(), tv_dis.getText().toString());
                    }
                } else {
                    shipqty = orderqty;
                    tv_ship_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(shipqty)));
                    if (cm.isZeroCheck(tv_dis.getText().toString())) {
                        changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(),tv_ship_qty.getText().toString() , "0");
                    } else {
                        changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(), s.toString(), tv_dis.getText().toString());
                    }
                }
            }else {

              // In this stock-tracked branch a parse failure leaves orderqty at its previous
              // value, whereas the branch above resets it to 0.
              if(tv_qty.getText().toString().equals("")) {
                  orderqty = 0;
              }else {
                  try {
                      String ordqty5;
                      String regex5 = "(?<=[\\d])(,)(?=[\\d])";
                      Pattern p5 = Pattern.compile(regex5);
                      ordqty5 = tv_qty.getText().toString().trim();

                      Matcher m5 = p5.matcher(ordqty5);
                      ordqty5 = m5.replaceAll("");
                      System.out.println(ordqty5);
                      orderqty = Float.parseFloat(ordqty5);
                  }catch (Exception ex){
                      ex.printStackTrace();
                  }
              }

              // During an edit, the available quantity is the QuantityOnHand figure from
              // getAvailableQuantity. On the add path it is parsed from the available quantity
              // label.
              if (_selSalesItemGuid != null && !_selSalesItemGuid.equals("")){
                  getAvailableQuantity();
                  qtyAvailable=Float.parseFloat(availQtyEditBackOrder);

              }else {

                    if (tv_qty_avl.getText().equals("")) {
                        qtyAvailable = 0;
                    } else {

                        String regex = "(?<=[\\d])(,)(?=[\\d])";
                        Pattern p = Pattern.compile(regex);
                        String qta1 = tv_qty_avl.getText().toString();

                        Matcher m = p.matcher(qta1);
                        qta1 = m.replaceAll("");
                        System.out.println(qta1);
                        qtaval = Float.parseFloat(qta1);
                        qtyAvailable = Float.valueOf(qtaval);
                    }
                }

                String ship_qty1 = tv_ship_qty.getText().toString();
                if(shipqty==0){
                    shipqty = orderqty;
                    ship_qty = Float.toString(shipqty);
                }else {
                    shipqty = orderqty;
                }

                // Example: order 12, available 10. shipqty starts at 12. Since 12 > 10 and 12 >
                // 10, backOrderQty = 10 - 12 = -2, which is made 2 below, and the ship field is
                // then set to 10. An order of 8 gives back order 0 and ship 8.
                if (orderqty <= qtyAvailable) {
                    if (shipqty <= orderqty) {
                        backOrderQty = orderqty - shipqty;
                    }
                } else {
                    if (shipqty <= qtyAvailable) {
                        backOrderQty = orderqty - shipqty;
                    } else {
                        backOrderQty = qtyAvailable - orderqty;
                    }
                }
                if (backOrderQty < 0) {
                    backOrderQty = Math.abs(backOrderQty);
                }
                // Setting the ship field below fires the ship watcher, which is attached on this
                // stock-tracked path. That watcher checks the value again and recomputes the back
                // order and the totals.
                tv_back_order_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(backOrderQty)));

                if (orderqty <= qtyAvailable) {
                    shipqty = orderqty;
                    tv_ship_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(shipqty)));
                } else {

                    shipqty = qtyAvailable;
                    try {
                        tv_ship_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(shipqty)));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }


            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The discount must be below 100. The value is compared as a decimal after quantity
        // formatting. An entry of 100 or more shows an error and is cleared, which fires this
        // watcher again with empty text.
        tv_dis.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                String dis = tv_ship_qty.getText().toString();

                if (cm.isZeroCheck(s.toString())) {
                    changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(),tv_ship_qty.getText().toString(), "0");
                } else {
                    String ss = cm.quantityDecimalFormator(s.toString());
                    String hh = cm.quantityDecimalFormator("100");
                    BigDecimal ss1 = cm.decimalConvertor(ss);
                    BigDecimal hh1 = cm.decimalConvertor(hh);
                    if(!s.toString().equals("") && hh1.compareTo(ss1)>0){
                        changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(), tv_ship_qty.getText().toString(), ss);
                    }else {
                        tv_dis.setError("Value should be less than 100");
                        s.clear();
                        tv_dis.setSelection(tv_dis.getText().length());
                    }

                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The ship watcher exists only for stock-tracked sales. For the Product option and types
        // "3" and "4", the ship field is set by the order watcher alone.
        if (!DBAdapter.getSaleOPtion().equalsIgnoreCase("Product") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
            tv_ship_qty.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {

                    // A typed ship quantity is accepted only when it is at most both the available
                    // quantity and the order quantity, compared as BigDecimal after formatting and
                    // comma removal.
                    String regex9 = "(?<=[\\d])(,)(?=[\\d])";
                    Pattern p9 = Pattern.compile(regex9);
                    String ss =cm.quantityDecimalFormator(s.toString());
                    Matcher m9 = p9.matcher(ss);
                    ss = m9.replaceAll("");
                    System.out.println(ss);

                    String hh = "";
                    String zz="";
                    String yy="";

                    // The available quantity is found the same way as in the order watcher: from
                    // getAvailableQuantity in an edit, from the label otherwise.
                    if (_selSalesItemGuid != null && !_selSalesItemGuid.equals("")){
                        getAvailableQuantity();
                        qtyAvailable=Float.parseFloat(availQtyEditBackOrder);

                    }else {

                        String regex = "(?<=[\\d])(,)(?=[\\d])";
                        Pattern p = Pattern.compile(regex);
                        String qta1 = tv_qty_avl.getText().toString();

                        Matcher m = p.matcher(qta1);
                        qta1 = m.replaceAll("");
                        System.out.println(qta1);
                        try {
                            qtaval1 = Float.parseFloat(qta1);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        qtyAvailable = Float.valueOf(qtaval1);
                    }
                    try {
                        if(tv_qty.getText().toString()!=null && !tv_qty.getText().toString().equals("")) {
                            try {
                                String ordqty5;
                                String regex5 = "(?<=[\\d])(,)(?=[\\d])";
                                Pattern p5 = Pattern.compile(regex5);
                                ordqty5 = tv_qty.getText().toString().trim();

                                Matcher m5 = p5.matcher(ordqty5);
                                ordqty5 = m5.replaceAll("");
                                System.out.println(ordqty5);
                                orderQty = Float.parseFloat(ordqty5);
                                orderQtyValue = Float.valueOf(orderQty);

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        } else {
                            orderQtyValue = 0;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    hh = cm.quantityDecimalFormator(Float.toString(qtyAvailable));
                    yy = cm.quantityDecimalFormator(Float.toString(orderQtyValue));
                    zz = cm.quantityDecimalFormator(Float.toString(shipqty));
                    BigDecimal ss1 = cm.decimalConvertor(ss);
                    BigDecimal hh1 = cm.decimalConvertor(hh);
                    BigDecimal yy1 = cm.decimalConvertor(yy);
                    BigDecimal zz1 = cm.decimalConvertor(zz);


                    // Example: order 12, available 10, typed ship 9. Both checks pass, the totals
                    // use ship 9, and the back order becomes 12 - 9 = 3. Typing 11 fails the
                    // available check, so the field is cleared with an error and a toast.
                    if (hh1.compareTo(ss1)>=0 && yy1.compareTo(ss1)>=0) {

                        double d = Double.parseDouble(ss);
                        Float changesShip = (float)d; // ship qty

                        if (cm.isZeroCheck(tv_dis.getText().toString())) {
                            changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(),tv_ship_qty.getText().toString(), "0");
                        } else {
                            changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(), s.toString(), tv_dis.getText().toString());
                        }


                        // With the edit_mode1 extra, orderqty is parsed again from the order
                        // field; otherwise the value left by the order watcher is used. Both cases
                        // then subtract the typed ship quantity.
                        if (getIntent().hasExtra("edit_mode1")){
                            if(tv_qty.getText().toString()!=null && !tv_qty.getText().toString().equals("")) {

                                String ordqty5;
                                String regex5 = "(?<=[\\d])(,)(?=[\\d])";
                                Pattern p5 = Pattern.compile(regex5);
                                ordqty5 = tv_qty.getText().toString().trim();

                                Matcher m5 = p5.matcher(ordqty5);
                                ordqty5 = m5.replaceAll("");
                                System.out.println(ordqty5);
                                try {
                                    orderqty = Float.parseFloat(ordqty5);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                    orderqty = 0;
                                }

                            } else {
                                orderqty = 0;
                            }
                            backOrderQty = orderqty - changesShip;
                        }else {
                            backOrderQty = orderqty - changesShip;
                        }


                        if (backOrderQty < 0) {
                            backOrderQty = Math.abs(backOrderQty);

                        }
                        tv_back_order_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(backOrderQty)));

                    } else {
                        tv_ship_qty.setError("Value should be less than available quantity");

                        Toast.makeText(AddSalesOrderLineItem.this, getResources().getString(R.string.ship_qty_validation), Toast.LENGTH_LONG).show();
                        // Clearing the text fires this watcher once more with empty input.
                        s.clear();

                        tv_ship_qty.setSelection(tv_ship_qty.getText().length());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }

        // When back orders apply, the back order row shows and backOrderSetting lets saves exceed
        // the available quantity, with ship editable and back order read-only. Otherwise the ship
        // field cannot take focus and only follows the order quantity.
        try {
            if (new CommonMethods(this).getBackOrderSettings().equals("1")
                    && !DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")
                    && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {

                back_qty_layout.setVisibility(View.VISIBLE);
                backOrderSetting = true;

                if(!getIntent().hasExtra("editModeSalesItems")) {
                    tv_ship_qty.setFocusable(true);
                    tv_ship_qty.setClickable(true);
                    tv_back_order_qty.setClickable(false);
                    tv_back_order_qty.setFocusable(false);
                }else{
                    tv_ship_qty.setFocusable(true);
                    tv_ship_qty.setClickable(true);
                    tv_back_order_qty.setClickable(false);
                    tv_back_order_qty.setFocusable(false);
                }
            } else {
                tv_ship_qty.setFocusable(false);
                tv_ship_qty.setClickable(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

	/**
	 * Uses toolbar2 as the action bar when the layout has it. Its up arrow closes the screen the
	 * same way as the back key.
	 */
	private void setUpToolbar(){

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if(toolbar!=null){
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("cek","home selected");
					backClick();
				}
			});
		}
	}

	/**
	 * Closes the screen without saving. The toolbar arrow, the options menu home item, the back
	 * key and Cancel on a new line all end here.
	 */
	private void backClick(){

		finish();

	}

	/**
	 * Turns a value into an SQL string literal with its quotes escaped by
	 * DatabaseUtils.sqlEscapeString. Because of String.valueOf, a null value becomes the literal
	 * 'null'.
	 */
	private static String sqlLiteral(String value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Looks up the edited line's inventory and product and sums QuantitySold over their active
	 * inventory items. When that sum is zero, it resets the line's QuantitySold to "0". When no
	 * rows match, SQLite's SUM gives NULL and nothing is changed.
	 */
	private void setUpForZeroStockLineItem(){

		String sql = "";
		Cursor cur = DBAdapter.getRow("SalesOrderLineItems", "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid), null);
		if(cur!=null){
			if(cur.getCount()>0){
				String invGuid = cur.getString(cur.getColumnIndex("InventoryGUID"));
				String prodGuid = cur.getString(cur.getColumnIndex("ProductGUID"));

				sql = "Select Sum(QuantitySold) As QuantitySold From InventoryItems Where InventoryGUID = "+
						sqlLiteral(invGuid)+" And ProductGUID = "+sqlLiteral(prodGuid)+" And ActiveStatus = '1'";
				Cursor invCur = DBAdapter.query(sql, null);
				if(invCur!=null){
					String qtySoldTotal = invCur.getString(invCur.getColumnIndex("QuantitySold"));
					if(qtySoldTotal!=null){
						BigDecimal x1 = new BigDecimal(qtySoldTotal);
						if (BigDecimal.ZERO.compareTo(x1) == 0){
							// Nothing sold from this stock: reset the line item's sold quantity
							ContentValues cv = new ContentValues();
							cv.put("QuantitySold", "0");
							DBAdapter.updateAllRow("SalesOrderLineItems", cv, "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid));
						}
					}

					invCur.close();
				}
			}
			cur.close();
		}
	}


	/* Sets the title for add or edit mode */
	private void setWindowCustomTitleBar(){

		new Thread(null, new Runnable() {
			public void run() {

				setTitle("Add Sales Item");

				if(getIntent().hasExtra("_selSalesItemGuid"))
					setTitle("Edit Sales Item");

			}
		},"CustomTileBackground").start();
	}


	/**
	 * Save and delete both refuse composite lines. Save needs a non-empty ship quantity before
	 * menuAddSalesOrderLineItem validates the rest. Delete on an existing line picks a dialog from
	 * the line's sync state; on a new line it just closes the screen.
	 */
	public void onClick(View v) {
		if(v.equals(tv_save)){
			App.getInstance().trackEvent("AddSalesOrderLineItem Save Event", "User clicked on Save Button", "Save");
			
			if(!getIntent().hasExtra("compositeProduct") && !getIntent().hasExtra("cpSubProduct")){
				if(tv_ship_qty.getText().toString().equals("")){
					Toast.makeText(this,"Ship quantity cannot be left blank",Toast.LENGTH_LONG).show();
				}
				else {
					menuAddSalesOrderLineItem();
				}
			}
			else{
				Toast.makeText(this,"Composite Product cannot be edited from device but can be done from web",Toast.LENGTH_LONG).show();
			}
		}
		if(v.equals(tv_delete)){
			App.getInstance().trackEvent("AddSalesOrderLineItem Cancel Event", "User clicked on Cancel Button", "Cancel");
			
			if(!getIntent().hasExtra("compositeProduct") && !getIntent().hasExtra("cpSubProduct")){
				if(_selSalesItemGuid!=null && !_selSalesItemGuid.equals(""))
				{
		// Only a line with SyncStatus '0' and neither DownloadOn nor UploadedOn set can reach the
		// device-only dialog. Every other existing line, including one not found by this query,
		// gets the device-and-server dialog.
		Cursor curdown=DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid)+" AND SyncStatus='0'");
		 				if(curdown!=null && curdown.getCount()>0)
		 				{
		 					// An item already downloaded or uploaded can also be deleted from the server
		 					if((curdown.getString(curdown.getColumnIndex("DownloadOn"))!=null
			      					&& !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase(""))||
			      					(curdown.getString(curdown.getColumnIndex("UploadedOn"))!=null
				          					&& !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase("")))
			      			{
			      				deleteOptionsShow();
							}
			      			else
			      			{
			      				curdown.close();
			      				
			      				// Device choice: the order totals are recomputed without this line
			      				// first, then the line is deactivated and the list screen for the
			      				// order is opened.
			      				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddSalesOrderLineItem.this);
								alertDialogBuilder.setMessage("Delete Sales Item From")
								.setCancelable(false)
								.setPositiveButton("Device",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										updateSalesTableForItemDeleteFromDevice();
										deleteSalesItemFromDevice();
										
										Intent i = new Intent(AddSalesOrderLineItem.this,SalesItems.class);
										i.putExtra("_selSalesGuid", _selSalesGuid);
										startActivity(i);
										AddSalesOrderLineItem.this.finish();
									
									}
								  })
									
								.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.dismiss();
									}
								});
								 AlertDialog alertDialog = alertDialogBuilder.create();
								 alertDialog.show();
			      			}
			  		
		 				}
		else
		 				{
		deleteOptionsShow();
				
		 				}
				}
		else
				{
					backClick();
				}
			}
			else{
				Toast.makeText(this,"Composite Product cannot be deleted from device but can be done from web",Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Offers Device & Server or Cancel. In mode "1", with a connection and either Wi-Fi check
	 * passing, it starts the server delete; otherwise it shows a toast. In every mode "1" case,
	 * and in other modes after a toast, the screen opens SalesItems and finishes at once, without
	 * waiting for the task.
	 */
	private void deleteOptionsShow()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view,null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText("Delete From ");
		builder.setView(layout); // AlertDialog Layout
		builder.setCancelable(false)
		.setNeutralButton("Device & Server",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				if(mode.equalsIgnoreCase("1"))
				{
					if(new NetInfo(AddSalesOrderLineItem.this).isConnected())
					{
						if(cm.isOnlineByWifi())
						{
							new DeleteSalesItemFromServerAsyncTaskClass().execute();
						}
						else if(cm.isOnlineByCareerWifi())
						{
							new DeleteSalesItemFromServerAsyncTaskClass().execute();
						}
						else
						{
							Toast.makeText(AddSalesOrderLineItem.this,getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(AddSalesOrderLineItem.this,getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
					}
					Intent i = new Intent(AddSalesOrderLineItem.this,SalesItems.class);
					i.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(i);
					AddSalesOrderLineItem.this.finish();

				}
				else
				{
					Toast.makeText(AddSalesOrderLineItem.this,getResources().getString(R.string.sync_data_delete), Toast.LENGTH_LONG).show();

					Intent i = new Intent(AddSalesOrderLineItem.this,SalesItems.class);
					i.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(i);
					AddSalesOrderLineItem.this.finish();
				}

			}


		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

			}
		})
		.create();
		builder.show();

	}


	/**
	 * Adds a DeletedRecordLog row naming this line item's GUID, with ObjectType
	 * SalesOrderLineItems, SyncStatus "0" and an empty ObjectID.
	 */
	protected void insertDeleteLogDetails(){

		ContentValues cv = new ContentValues();
		cv.put("DeletedRecordLogID", new CommonMethods(this).getId("DeletedRecordLog"));
		cv.put("ObjectID", "");
		cv.put("ObjectGUID", _selSalesItemGuid);
		cv.put("ObjectType", "SalesOrderLineItems");
		cv.put("DeletedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("IsError", "");
		cv.put("ErrorLogGUID", "");
		cv.put("Note", "Delete");
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("DeletedRecordLog", cv);
	}

	/**
	 * Soft-deletes by setting ActiveStatus "0" on the line's user-trans row and on the line item,
	 * using the same ContentValues for both updates. For an inventory line it first gives stock
	 * back through modifyInvItmForSalesItemDelete, while the line row is still active and
	 * readable.
	 */
	private void deleteSalesItemFromDevice(){

		ContentValues cv = new ContentValues();
		//Deactivate the line's trans row and the sales item
		cv.put("ActiveStatus", "0");
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid));
		if(cur!=null && cur.getCount()>0){
			String lineTransGUID = cur.getString(cur.getColumnIndex("SalesOrderLineItemUserTransGUID"));
			String fromInv = cur.getString(cur.getColumnIndex("SaleUsingInventory"));
			String invitemGUID = cur.getString(cur.getColumnIndex("InventoryItemGUID"));
			String qty = cur.getString(cur.getColumnIndex("QuantitySold"));
			String productGUID = cur.getString(cur.getColumnIndex("ProductGUID"));
			String inventoryGUID = cur.getString(cur.getColumnIndex("InventoryGUID"));
			String qtyShip = cur.getString(cur.getColumnIndex("QuantityShipped"));
			String backOrd = cur.getString(cur.getColumnIndex("QuantityBackOrdered"));

			// The user-trans row is deactivated before any stock is released, and the line row
			// itself last of all.
			DBAdapter.updateAllRow("SalesOrderLineItemUserTrans", cv, "SalesOrderLineItemUserTransGUID = "+sqlLiteral(lineTransGUID));

			// Only lines sold from inventory (SaleUsingInventory "1") touch inventory items.
			if(fromInv.equalsIgnoreCase("1")){
				modifyInvItmForSalesItemDelete(qty, invitemGUID, productGUID, inventoryGUID, qtyShip, backOrd);
			}
		}
		if(cur!=null){
			cur.close();
		}
		DBAdapter.updateAllRow("SalesOrderLineItems", cv, "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid));
	}


	//Recalculates the sales order totals after an item delete and marks the order for sync
	private void updateSalesTableForItemDelete(){

		// The line sum excludes the selected line. The order's discount percentage is applied to
		// that sum, each of the three tax rates to the amount after discount, and TotalDeliveryFee
		// is added only when it is not null. A missing order row leaves every total empty.
		ContentValues cv = new ContentValues();
		String salesAmt = getTotalSalesAmountForDelete();

		cv.put("SaleOrderAmount", salesAmt);

		String total_disc = "";
		String total_salesTax = "";
		String total_serviceTax = "";
		String total_otherTax = "";
		String total_Tax = "";
		String total_amtPayable = "";

		Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
		if(cur!=null && cur.getCount()>0){

			total_disc = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
			String amtAftDis = cm.subDecimal(salesAmt, total_disc);

			total_salesTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
			total_serviceTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
			total_otherTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);

			total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery = cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
			if(cur.getString(cur.getColumnIndex("TotalDeliveryFee"))!=null)
				total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);
			else
				total_amtPayable = cm.addDecimal(amtAftDis, total_Tax);
		}

		if(cur!=null)
			cur.close();

		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);
		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);

		cv.put("ModifiedBy", PreferenceConnector.readString(this, "systemUserID", "0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());
		// SyncStatus "0" is set here. The device-only variant below computes the same totals but
		// leaves SyncStatus as it was.
		cv.put("SyncStatus", "0");

		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
	}

	//Recalculates the sales order totals after an item delete from the device only
	private void updateSalesTableForItemDeleteFromDevice(){

		// Same totals as updateSalesTableForItemDelete, without touching SyncStatus.
		ContentValues cv = new ContentValues();
		String salesAmt = getTotalSalesAmountForDelete();

		cv.put("SaleOrderAmount", salesAmt);

		String total_disc = "";
		String total_salesTax = "";
		String total_serviceTax = "";
		String total_otherTax = "";
		String total_Tax = "";
		String total_amtPayable = "";

		Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
		if(cur!=null && cur.getCount()>0){

			total_disc = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
			String amtAftDis = cm.subDecimal(salesAmt, total_disc);

			total_salesTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
			total_serviceTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
			total_otherTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);

			total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery = cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
			if(cur.getString(cur.getColumnIndex("TotalDeliveryFee"))!=null)
				total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);
			else
				total_amtPayable = cm.addDecimal(amtAftDis, total_Tax);
		}

		if(cur!=null)
			cur.close();

		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);
		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);

		cv.put("ModifiedBy", PreferenceConnector.readString(this, "systemUserID", "0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());

		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
	}

    /**
     * Same escaping as sqlLiteral.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Gives back the shipped quantity qtyShip that the line took from stock, and only when
     * salesUsingInvetory was loaded for an edit. A line naming one inventory item subtracts
     * qtyShip from that item's QuantitySold. Otherwise the mapped items are walked in map order:
     * each one's map row is deleted, and newSaleItem carries what is still to give back.
     */
    private void modifyInvItmForSalesItemDelete(String qty,String inv_itm_guid,String productGUID
            ,String inventoryGUID,String qtyShip,String backOrd) {

        String systemUserID = PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", null);
        String oldSales = null;

        if (salesUsingInvetory != null && !salesUsingInvetory.equalsIgnoreCase("")) {

            //Check if inv_itm_guid is NOT NULL,Blank etc. and check if "salesUsingInvetory:ONE"
            //Product types "3" and "4" are excluded
            if(salesUsingInvetory.equalsIgnoreCase("1") && inv_itm_guid != null && !inv_itm_guid.equalsIgnoreCase("")
                    && !inv_itm_guid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
                    && !productTypeValue.equals("3")
                    && !productTypeValue.equals("4")) {

                ContentValues cv = new ContentValues();

                Cursor cur = DBAdapter.getAllRows("InventoryItems","InventoryItemGUID = " + sqlValue(inv_itm_guid));
                if (cur != null && cur.getCount() > 0) {
                    oldSales = cur.getString(cur.getColumnIndex("QuantitySold"));
                }
                if (cur != null) {
                    cur.close();
                }

                // Example: QuantitySold 20 and qtyShip 5 give 15. A null or blank QuantitySold is
                // written back unchanged.
                String newSales = null;
                if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                    newSales = cm.subDecimal( oldSales , qtyShip);
                }else{
                    newSales=oldSales;
                }

                cv.put("QuantitySold", newSales);
                cv.put("ModifiedOn", cm.dateTimeToSave());
                System.out.println(" 22222222222222222222222222222222222222222222222222 " );
                if(existLotNumber!=null) {
                    cv.put("LotNumber", existLotNumber);
                }
                DBAdapter.updateAllRow("InventoryItems", cv,
                        "InventoryItemGUID = " + sqlValue(inv_itm_guid));


            }else{
                //Release the sold quantity from each inventory item mapped to this line item
                if(arrayListInvetoryItem!=null && arrayListInvetoryItem.size()>0) {

                    // newSaleItem starts at the shipped quantity and shrinks as each item takes
                    // its share.
                    String newSaleItem=qtyShip;
                     for(int i=0;i<arrayListInvetoryItem.get(0).size();i++){
                        Cursor cursorInventoryOnHand = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = " + sqlValue(arrayListInvetoryItem.get(0).get(i)));
                        if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
                            String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
                            String QuantitySold = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                            // var compares the item's QuantityOnHand with what is still to give
                            // back.
                            int var = ( cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(newSaleItem)));

                            if (var == 1) { // 1: QuantityOnHand is greater than the quantity still to release
                                String newSales=null;
                                if (QuantitySold != null && !QuantitySold.trim().equalsIgnoreCase("")) {
                                    // The net result is subDecimal(QuantitySold, newSaleItem) when
                                    // the quantity to release is below QuantitySold, else
                                    // subDecimal(QuantitySold, QuantitySold). With QuantitySold 5
                                    // and 3 to release, 2 is written.
                                    int var_for_newSales = ( cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(QuantitySold)));

                                    if (var_for_newSales == 1) {
                                        newSales = cm.subDecimal( newSaleItem, QuantitySold);
                                    }else{
                                        newSales = cm.subDecimal( QuantitySold,newSaleItem);
                                    }

                                    int var_for_newSales_for_cv = ( cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(QuantitySold)));
                                    if (var_for_newSales_for_cv != 1 && var_for_newSales_for_cv != 0) {
                                        newSales = cm.subDecimal(QuantitySold,newSaleItem);
                                    }else{
                                         newSales = cm.subDecimal(QuantitySold,QuantitySold);
                                    }
                                } else {
                                    newSales=oldSales;
                                }

                                ContentValues cv = new ContentValues();
                                cv.put("QuantitySold", newSales);
                                cv.put("ModifiedBy", systemUserID);
                                cv.put("ModifiedOn", cm.dateTimeToSave());
                                System.out.println(" 33333333333333333333333333333333333333333333333 ");
                                if (existLotNumber != null) {
                                    cv.put("LotNumber", existLotNumber);
                                }
                                DBAdapter.updateAllRow("InventoryItems", cv,
                                        "InventoryItemGUID = " + sqlValue(arrayListInvetoryItem.get(0).get(i)));

                                // The map row at the same index is removed whatever value was
                                // written to the item.
                                DBAdapter.deleteRow("SalesOrderLineItemInvItemMap","SalesOrderLineItemInvItemMapGUID="+sqlValue(arrayListInvetoryItem.get(2).get(i)));

                                // What this item did not take is left for the next one.
                                if (cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(QuantitySold)) == 1) {
                                    // Example: 3 to give back against QuantitySold 5. Since 3 is
                                    // not above 5, newSaleItem becomes 3 - 3 = 0. Later items then
                                    // keep their QuantitySold, because 0 is not above theirs, but
                                    // still lose their map rows.
                                    newSaleItem = cm.subDecimal(newSaleItem, QuantitySold);
                                }else{
                                    newSaleItem = cm.subDecimal(newSaleItem,newSaleItem);
                                }
                            }
                            else if (var == -1 || var == 0) {
                                // Here the item holds no more than what is still to give back. The
                                // outcome depends on how its QuantityOnHand compares with its
                                // QuantitySold. Example: on hand 3, sold 3, 5 to give back:
                                // QuantitySold becomes 0 and 2 remain.
                                int var_QuantityOnHand_greater_QuantitySold= ( cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(QuantitySold)));

                                if (var_QuantityOnHand_greater_QuantitySold == 0 || var_QuantityOnHand_greater_QuantitySold == -1) {

                                    String newSales=null;
                                    if (QuantitySold != null && !QuantitySold.trim().equalsIgnoreCase("")) {
                                        newSales = cm.subDecimal(QuantitySold,QuantityOnHand);
                                    }else{
                                        newSales=oldSales;
                                    }

                                    if (var_QuantityOnHand_greater_QuantitySold == -1) { // QOH < QS
                                        newSales=oldSales;
                                    }

                                    ContentValues cv = new ContentValues();
                                    cv.put("QuantitySold", newSales);
                                    cv.put("ModifiedBy", systemUserID);
                                    cv.put("ModifiedOn", cm.dateTimeToSave());
                                    System.out.println(" 44444444444444444444444444444444444444444444444444 ");

                                    if (existLotNumber != null) {
                                        cv.put("LotNumber", existLotNumber);
                                    }
                                    DBAdapter.updateAllRow("InventoryItems", cv,
                                            "InventoryItemGUID = " + sqlValue(arrayListInvetoryItem.get(0).get(i)));

                                    DBAdapter.deleteRow("SalesOrderLineItemInvItemMap","SalesOrderLineItemInvItemMapGUID="+sqlValue(arrayListInvetoryItem.get(2).get(i)));

                                    if (cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(QuantitySold)) == 1) {
                                        newSaleItem = cm.subDecimal(newSaleItem, QuantitySold);
                                    }else{
                                        newSaleItem = cm.subDecimal(QuantitySold,newSaleItem);
                                    }
                                }
                                else if (var_QuantityOnHand_greater_QuantitySold == 1) {
                                    // The item has sold less than the quantity still to release:
                                    // it gives back all it has sold.
                                    String newSales=null;

                                    // Example: on hand 4, sold 2, 6 to give back. QuantitySold
                                    // becomes 0 and newSaleItem becomes 6 - 2 = 4 for later items.
                                    if (QuantitySold!=null && !QuantitySold.trim().equalsIgnoreCase("")){
                                        newSales = cm.subDecimal(QuantitySold,QuantitySold);
                                    } else {
                                        newSales=oldSales;
                                    }

                                    ContentValues cv = new ContentValues();
                                    cv.put("QuantitySold", newSales);
                                    cv.put("ModifiedBy", systemUserID);
                                    cv.put("ModifiedOn", cm.dateTimeToSave());
                                    System.out.println(" 555555555555555555555555555555555555555555555555555555 ");
                                    if(existLotNumber!=null) {
                                        cv.put("LotNumber", existLotNumber);
                                    }
                                    DBAdapter.updateAllRow("InventoryItems", cv,
                                            "InventoryItemGUID = " + sqlValue(arrayListInvetoryItem.get(0).get(i)));

                                    DBAdapter.deleteRow("SalesOrderLineItemInvItemMap","SalesOrderLineItemInvItemMapGUID="+sqlValue(arrayListInvetoryItem.get(2).get(i)));

                                    if (cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(QuantitySold)) == 1) {
                                        newSaleItem = cm.subDecimal(newSaleItem, QuantitySold);
                                    }else{
                                        newSaleItem = cm.subDecimal(newSales,newSaleItem);
                                    }
                                }
                            }
                        }
                        // Each item's cursor is closed inside the loop.
                        if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
                            cursorInventoryOnHand.close();
                        }
                    }
                }

            }
        }
    }

    /**
     * Fills the screen from the active product in _selProductGUID: image, name, number, sale and
     * purchase prices from the product row, an optional description as the item note, the units
     * and the category. The whole fill is inside one try, so a failure partway leaves the later
     * views unset.
     */
    private void setScreenData() {
        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = " + sqlValue(_selProductGUID)+" AND ActiveStatus = '1'");
        if (cur != null && cur.getCount() > 0) {
            try {

                Cursor CurImg = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = " +
                        sqlValue(cur.getString(cur.getColumnIndex("PrimaryImageGUID"))));

                String imgloc = "";
                if (CurImg != null && CurImg.getCount() > 0) {
                    imgloc = CurImg.getString(CurImg.getColumnIndex("FileUrl"));
                }
                if (CurImg != null) {
                    CurImg.close();
                }

                // getProductImage decodes the file on each call, so the file is read twice when an
                // image exists. A path that cannot be decoded falls back to the noimage drawable.
                if (getProductImage(imgloc) != null) {
                    img_icon.setImageBitmap(getProductImage(imgloc)); // Set Image in Image View
                } else {
                    img_icon.setImageResource(R.drawable.noimage); // if no Image is selected then we set the default Image
                }

                productName = cur.getString(cur.getColumnIndex("Name"));
                tv_product.setText(productName);
                System.out.println("productName 111111111111111111111111= "+productName);
                sku = cur.getString(cur.getColumnIndex("ProductNumber"));
                tv_sku.setText(sku);
                Bitmap bmp = cm.getCurrencyImage();
                if (bmp != null) {
                    img_curr_unitpp.setImageBitmap(bmp);
                    img_curr_unitsp.setImageBitmap(bmp);
                    img_curr_pp.setImageBitmap(bmp);
                    img_curr_sp.setImageBitmap(bmp);
                }
                old_Avlqty = "";
                tv_sp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(
                        cm.withoutDecimalFormator(cur.getString(cur.getColumnIndex("SalePrice")))));

                // A free product locks the sale price field by removing its key listener.
                if(cur.getString(cur.getColumnIndex("IsFreeProduct")).equalsIgnoreCase("1")){
                    tv_sp.setKeyListener(null);
                    isProductFree = "1";
                }

                unit_pPrice = cur.getString(cur.getColumnIndex("PurchasePrice"));
                prodDesc=cur.getString(cur.getColumnIndex("Description"));
                // With the "Yes" setting, a non-empty product description becomes the item note.
                if(new CommonMethods(AddSalesOrderLineItem.this).getProductDescriptionAsItemNote().equals("Yes")) {
                    if (prodDesc != null && !prodDesc.equals("")) {
                         tv_sale_note.setText(prodDesc);
                    }
                }
                tv_pp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(unit_pPrice)));
                // Passing null makes the spinner select the product's default sale unit.
                getUnitListInSpinner(_selProductGUID,null);

                Cursor CurCat = DBAdapter.getAllRows("Category", "CategoryGUID = " + sqlValue(cur.getString(cur.getColumnIndex("DefaultCategoryGUID"))));
                if (CurCat != null && CurCat.getCount() > 0) {
                    tv_category.setText("Category: " + CurCat.getString(CurCat.getColumnIndex("Name")));
                } else {
                    tv_category.setText("Category: ");
                }
                if (CurCat != null) {
                    CurCat.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cur != null) {
            cur.close();
        }
    }


        /**
         * Fills the screen from the inventory item in _selInvItmGUID and its active product. Under
         * InventoryItems, prices come from the item row and availability is that item's on hand
         * minus sold. Under InventoryOnHand, prices come from the product and availability sums
         * over all active items of that product in the item's inventory. pGuid and existLotNumber
         * come from the item.
         */
        private void setScreenDataFromInv() {
        Cursor curInvItem = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = " + sqlValue(_selInvItmGUID) + " AND ActiveStatus='1'");

        if (curInvItem != null && curInvItem.getCount() > 0) {

               pGuid = curInvItem.getString(curInvItem.getColumnIndex("ProductGUID"));
               avl_qty_row.setVisibility(View.VISIBLE);
                existLotNumber = curInvItem.getString(curInvItem.getColumnIndex("LotNumber"));

           if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                   && !productTypeValue.equals("3")
                   && !productTypeValue.equals("4")) {
               tv_lotNumber.setVisibility(View.VISIBLE);
               tv_lotNumber.setText(existLotNumber);
           }

            Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = " + sqlValue(pGuid) +" AND ActiveStatus='1'");
            if (cur != null && cur.getCount() > 0) {
                try {
                    Cursor CurImg = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = " + sqlValue(cur.getString(cur.getColumnIndex("PrimaryImageGUID"))));
                    String imgloc = "";
                    if (CurImg != null && CurImg.getCount() > 0) {
                        imgloc = CurImg.getString(CurImg.getColumnIndex("FileUrl"));
                    }
                    if (CurImg != null) {
                        CurImg.close();
                    }

                    if (getProductImage(imgloc) != null) {
                        img_icon.setImageBitmap(getProductImage(imgloc)); // Set Image in Image View
                    } else {
                        img_icon.setImageResource(R.drawable.noimage); // if no Image is selected then we set the default Image
                    }

                    productName = cur.getString(cur.getColumnIndex("Name"));

                    prodDesc=cur.getString(cur.getColumnIndex("Description"));
                    if(new CommonMethods(AddSalesOrderLineItem.this).getProductDescriptionAsItemNote().equals("Yes")) {
                        if (prodDesc != null && !prodDesc.equals("")) {
                            tv_sale_note.setText(prodDesc);
                        }
                    }

                    tv_product.setText(productName);
                    System.out.println("productName 2222222222222222222222222= "+productName);
                    sku = cur.getString(cur.getColumnIndex("ProductNumber"));
                    tv_sku.setText(sku);
                    Bitmap bmp = cm.getCurrencyImage();
                    if (bmp != null) {
                        img_curr_unitpp.setImageBitmap(bmp);
                        img_curr_unitsp.setImageBitmap(bmp);
                        img_curr_pp.setImageBitmap(bmp);
                        img_curr_sp.setImageBitmap(bmp);
                    }

                    getUnitListInSpinner(pGuid,null);

                    Cursor CurCat = DBAdapter.getAllRows("Category", "CategoryGUID = " + sqlValue(cur.getString(cur.getColumnIndex("DefaultCategoryGUID"))) + " AND ActiveStatus='1'");
                    if (CurCat != null && CurCat.getCount() > 0) {
                        tv_category.setText("Category: " + CurCat.getString(CurCat.getColumnIndex("Name")));
                    } else {
                        tv_category.setText("Category: ");
                    }

                    if (CurCat != null) {
                        CurCat.close();
                    }

                    if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                            && !productTypeValue.equals("3")
                            && !productTypeValue.equals("4")) {


                        tv_sp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(curInvItem.getString(curInvItem.getColumnIndex("UnitSalePrice")))));
                        if(cur.getString(cur.getColumnIndex("IsFreeProduct")).equalsIgnoreCase("1")){
                            tv_sp.setKeyListener(null);
                            isProductFree = "1";
                        }
                        unit_pPrice = curInvItem.getString(curInvItem.getColumnIndex("UnitPurchasePrice"));
                        tv_pp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(unit_pPrice)));

                        if (curInvItem.getString(curInvItem.getColumnIndex("QuantitySold")) != null && !curInvItem.getString(curInvItem.getColumnIndex("QuantitySold")).equals("")) {
                            String QuantityOnHand = curInvItem.getString(curInvItem.getColumnIndex("QuantityOnHand"));
                            String QuantitySold = curInvItem.getString(curInvItem.getColumnIndex("QuantitySold"));

                            // Example: QuantityOnHand 50 and QuantitySold 20 give 30. Math.abs
                            // turns a negative difference positive, so 20 on hand with 25 sold
                            // shows 5.
                            old_Avlqty = cm.subDecimal(curInvItem.getString(curInvItem
                                    .getColumnIndex("QuantityOnHand")), curInvItem
                                    .getString(curInvItem.getColumnIndex("QuantitySold")));
                            old_Avlqty = String.valueOf(Math.abs(Float.parseFloat(old_Avlqty)));
                        } else {
                            String QuantityOnHand = curInvItem.getString(curInvItem.getColumnIndex("QuantityOnHand"));
                            String QuantitySold = curInvItem.getString(curInvItem.getColumnIndex("QuantitySold"));
                            // With no QuantitySold, the whole on-hand quantity counts as
                            // available.
                            old_Avlqty = curInvItem.getString(curInvItem
                                    .getColumnIndex("QuantityOnHand"));
                            old_Avlqty = String.valueOf(Math.abs(Float.parseFloat(old_Avlqty)));
                        }
                        tv_qty_avl.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(old_Avlqty));


                        if(new CommonMethods(AddSalesOrderLineItem.this).getProductDescriptionAsItemNote().equals("Yes")) {
                            if (prodDesc != null && !prodDesc.equals("")) {
                                tv_sale_note.setText(prodDesc);
                            }
                        }

                    } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")
                            && !productTypeValue.equals("3")
                            && !productTypeValue.equals("4")) {
                        // Under InventoryOnHand, prices come from the product row and the
                        // available quantity from the summed query below.
                        tv_sp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(cur.getString(cur.getColumnIndex("SalePrice")))));
                        if(cur.getString(cur.getColumnIndex("IsFreeProduct")).equalsIgnoreCase("1")){
                            tv_sp.setKeyListener(null);
                            isProductFree ="1";
                        }
                        unit_pPrice = cur.getString(cur.getColumnIndex("PurchasePrice"));
                        tv_pp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(unit_pPrice)));
                        if(new CommonMethods(AddSalesOrderLineItem.this).getProductDescriptionAsItemNote().equals("Yes")) {
                            if (prodDesc != null && !prodDesc.equals("")) {
                                tv_sale_note.setText(prodDesc);
                            }
                        }

                            // Sums the quantities of all active items of this product in the
                            // item's inventory, grouped into one row per product.
                            Cursor cursorInventoryOnHand = DBAdapter.query("Select P.Name AS ProductName,"
                                + "P.ProductNumber AS Number,"
                                + "P.DefaultCategoryGUID AS CategoryGUID,"
                                + "P.PrimaryImageGUID AS PrimaryImageGUID,"
                                + "Iv.UnitGUID AS UnitGUID,"
                                + "Iv.InventoryItemGUID AS InventoryItemGUID,"
                                + "Sum(Iv.QuantityOnHand) AS QuantityOnHand,"
                                + "Sum(Iv.QuantityFulfilled) AS QuantityFulfilled,"
                                + "Sum(Iv.QuantitySold) AS QuantitySold,"
                                + "Sum(Iv.QuantitySoldShipped) AS QuantitySoldShipped,"
                                + "Iv.UnitPurchasePrice AS UnitPurchasePrice,"
                                + "Iv.UnitSalePrice AS UnitSalePrice,"
                                + "Iv.ProductGUID As ProductGUID"
                                + " From Product P Join InventoryItems Iv  "
                                + "where Iv.InventoryGUID="
                                + sqlValue(curInvItem.getString(curInvItem.getColumnIndex("InventoryGUID"))) + " AND Iv.ProductGUID = "
                                + sqlValue(pGuid)
                                + " AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' Group By Iv.ProductGUID", null);

                        if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {

                            if (cursorInventoryOnHand.getString(cursorInventoryOnHand
                                    .getColumnIndex("QuantitySold")) != null && !cursorInventoryOnHand
                                    .getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"))
                                    .equals("")) {
                                old_Avlqty = cm.subDecimal(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand")),
                                        cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold")));
                                old_Avlqty = String.valueOf(Math.abs(Float.parseFloat(old_Avlqty)));

                            } else {

                                old_Avlqty = cursorInventoryOnHand.getString(cursorInventoryOnHand
                                        .getColumnIndex("QuantityOnHand"));
                                old_Avlqty = String.valueOf(Math.abs(Float.parseFloat(old_Avlqty)));
                            }

                        // old_Avlqty keeps the unscaled figure so that onItemSelected can divide
                        // it by the chosen unit's conversion factor.
                        tv_qty_avl.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(old_Avlqty));
                    }

                        if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
                            cursorInventoryOnHand.close();
                        }
                   }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (cur != null) {
                cur.close();
            }
        }
        if (curInvItem != null) {
            curInvItem.close();
        }
    }
	
	 /**
	  * Sets availQtyEditBackOrder for the edited line from QuantityOnHand, not on hand minus sold.
	  * The figure comes from the one named item, or is summed over every item of the line's
	  * inventory and pGuid. It also reloads salesUsingInvetory, invSales, invItmGuid and, for
	  * mapped lines, arrayListInvetoryItem, and it sets firsttimeScreenForEdit to "true". The
	  * order and ship watchers call it on each change during an edit.
	  */
	 private void getAvailableQuantity() {


	        Cursor curItem = DBAdapter.getAllRows("SalesOrderLineItems",
	                "SalesOrderLineItemGUID = '" + _selSalesItemGuid + "'");
	          if (curItem != null && curItem.getCount() > 0) {


	            salesUsingInvetory = curItem.getString(curItem.getColumnIndex("SaleUsingInventory"));

	            String invGuid = curItem.getString(curItem.getColumnIndex("InventoryGUID"));

	            firsttimeScreenForEdit = "true";

	            if (salesUsingInvetory != null && salesUsingInvetory.equals("1") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
	                invSales = "1";
	                invItmGuid = curItem.getString(curItem.getColumnIndex("InventoryItemGUID"));

	                if (invItmGuid != null && !invItmGuid.equalsIgnoreCase("") && !invItmGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {


	                    Cursor curinv = DBAdapter.getAllRows("InventoryItems",
	                            "InventoryItemGUID = '" + invItmGuid + "'");
	                        if (curinv != null && curinv.getCount() > 0) {
	                            availQtyEditBackOrder = curinv.getString(curinv.getColumnIndex("QuantityOnHand"));
	                        }
	                    if (curinv != null) {
	                        curinv.close();
	                    }

	                } else {


	                    arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid, _selSalesItemGuid);

	                    Cursor curinvItem = DBAdapter.getAllRows(
	                            "InventoryItems", "InventoryGUID = '" + invGuid
	                                    + "' And ProductGUID = '" + pGuid + "'");
	                    if (curinvItem != null && curinvItem.getCount() > 0) {
	                        for (int i = 0; i < curinvItem.getCount(); i++) {
	                                // Example: items with on hand 10, 4 and 6 give 20. The first
	                                // row starts the sum instead of adding to the previous value.
	                                availQtyEditBackOrder = i == 0 ? curinvItem.getString(curinvItem.getColumnIndex("QuantityOnHand"))
	                                        : cm.addDecimal(availQtyEditBackOrder, curinvItem.getString(curinvItem.getColumnIndex("QuantityOnHand")));
	                                curinvItem.moveToNext();
	                        }
	                    }
	                }
	            }
	            if (curItem != null) {
	                curItem.close();
	            }
	        }
	    }

	/**
	 * Loads an existing line for editing. For an inventory line it shows the stock that was
	 * available before this line's sale, plus the lot and expiry. It then fills the product
	 * details and units. Unit sale and purchase prices come from the line row, while the order,
	 * ship and discount values come from its user-trans row.
	 */
	private void setScreenDataToEdit() {

		arrayListInvetoryItem = new ArrayList<ArrayList<String>>();

		Cursor curItem = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderLineItemGUID = '" + _selSalesItemGuid + "'");

		if (curItem != null && curItem.getCount() > 0) {

			firsttimeScreenForEdit = "true";
			pGuid = curItem.getString(curItem.getColumnIndex("ProductGUID"));
			uspInDefUnitForSpinner = curItem.getString(curItem
					.getColumnIndex("UnitSalePrice"));

			salesUsingInvetory = curItem.getString(curItem.getColumnIndex("SaleUsingInventory"));

			
			String invGuid = curItem.getString(curItem.getColumnIndex("InventoryGUID"));

			// Only an inventory line (SaleUsingInventory "1", type not "3" or "4") shows the
			// available row and sets invSales to "1". Any other line hides the row and sets
			// invSales to "0".
			if (salesUsingInvetory != null && salesUsingInvetory.equals("1") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
				avl_qty_row.setVisibility(View.VISIBLE);
				invSales = "1";
				invItmGuid = curItem.getString(curItem.getColumnIndex("InventoryItemGUID"));

				if (invItmGuid != null && !invItmGuid.equalsIgnoreCase("") && !invItmGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {


			    Cursor curinv = DBAdapter.getAllRows("InventoryItems",
				"InventoryItemGUID = '" + invItmGuid + "'");

			if (curinv != null && curinv.getCount() > 0) {
				
				existLotNumber = curinv.getString(curinv.getColumnIndex("LotNumber"));
				
				if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
					if (existLotNumber != null
							&& !existLotNumber.equals("")) {
						tv_lotNumber.setVisibility(View.VISIBLE);
						tv_lotNumber.setText(existLotNumber);
					}
				}
				
				existExpiryDate = curinv.getString(curinv.getColumnIndex("ItemExpiryDate"));
				if (existExpiryDate != null && !existExpiryDate.equals("")) {
					
					if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !existExpiryDate.contains("53") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
						
						exp_date.setVisibility(View.VISIBLE);
						existExpiryDate = existExpiryDate.replace("00:00:00", "");
					if (mode.equalsIgnoreCase("1")) {
						exp_date.setText(cm.showDateSpecificTimeZoneExpDate(existExpiryDate));
					} else {
						exp_date.setText(existExpiryDate);
					}
					}
				}
				
				if(curinv.getString(curinv.getColumnIndex("QuantitySold"))!=null && !curinv.getString(curinv.getColumnIndex("QuantitySold")).equalsIgnoreCase("")){
				
					curinv.getString(curinv.getColumnIndex("QuantityOnHand"));
					curinv.getString(curinv.getColumnIndex("QuantitySold"));
					
					// Example: on hand 50, item sold 20, this line sold 5 gives 50 - 20 + 5 = 35.
					// The line's own sale is already counted in the item's QuantitySold, so it is
					// added back.
					avlBefrSale = cm.addDecimal(cm.subDecimal(
							curinv.getString(curinv
									.getColumnIndex("QuantityOnHand")),
									curinv.getString(curinv
											.getColumnIndex("QuantitySold"))), curItem.getString(curItem.getColumnIndex("QuantitySold")));
					try {
						avlBefrSale=String.valueOf(Math.abs(Float.parseFloat(avlBefrSale)));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					System.out.println(avlBefrSale);
				}
				else{
				
					avlBefrSale = cm.addDecimal(
						curinv.getString(curinv
								.getColumnIndex("QuantityOnHand")),curItem
								.getString(curItem
									.getColumnIndex("QuantitySold")));
					try {
						avlBefrSale=String.valueOf(Math.abs(Float.parseFloat(avlBefrSale)));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				
				}
				
				tv_qty_avl
						.setText(new CommonMethods(AddSalesOrderLineItem.this)
								.quantityDecimalFormator(avlBefrSale));

			}

			if (curinv != null) {
				curinv.close();
			}

       	}else {
	
			// A line without one named item reads its map rows and works over every item of the
			// line's inventory and product.
			arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid,_selSalesItemGuid);
			
			
			String availableBeforeSaleForAvailableStock = null;
						
			Cursor curinvItem = DBAdapter.getAllRows("InventoryItems", "InventoryGUID = '" + invGuid
											+ "' And ProductGUID = '"+ pGuid + "'");
			
			
									
									if (curinvItem != null && curinvItem.getCount() > 0) {
										   // Sum the available stock over all inventory items of this product
										   for (int i = 0; i < curinvItem.getCount(); i++) {
											   
                             				
                             			if(curinvItem.getString(curinvItem.getColumnIndex("QuantitySold"))!=null 
                             					&& !curinvItem.getString(curinvItem.getColumnIndex("QuantitySold")).equalsIgnoreCase("")){
                             			
                             				if(i == 0)
                             				{
                             					curinvItem.getString(curinvItem.getColumnIndex("QuantityOnHand"));
                         						curinvItem.getString(curinvItem.getColumnIndex("QuantitySold"));
                             					// Sums on hand minus sold over those items; the
                             					// line's own QuantitySold is added after the loop.
                             					// Example: items (10 on hand, 4 sold) and (8, 8)
                             					// with the line's sold 3 give 6 + 0 + 3 = 9.
                             					availableBeforeSaleForAvailableStock = 
                         							cm.subDecimal(curinvItem
                         									.getString(curinvItem
                         											.getColumnIndex("QuantityOnHand")), curinvItem
                         											.getString(curinvItem
                         													.getColumnIndex("QuantitySold")));
                             					curinvItem.getString(curinvItem.getColumnIndex("QuantitySold"));
                             					curinvItem.getString(curinvItem.getColumnIndex("QuantityOnHand"));
                             				}
                             				else
                             				{
                             					availableBeforeSaleForAvailableStock = cm.addDecimal(availableBeforeSaleForAvailableStock, 
                         							cm.subDecimal(curinvItem
                         									.getString(curinvItem
                         											.getColumnIndex("QuantityOnHand")), curinvItem
                         											.getString(curinvItem
                         													.getColumnIndex("QuantitySold"))));
                             				}
                             			}
                             			else
                             			{
                             				try {
                     							availableBeforeSaleForAvailableStock = cm.addDecimal(availableBeforeSaleForAvailableStock, cm.addDecimal(curinvItem
	                             									.getString(curinvItem
	                             											.getColumnIndex("QuantityOnHand")),curinvItem
	                         											.getString(curinvItem
	                         													.getColumnIndex("QuantitySold"))));
                         						
                                                    } catch (Exception ex) {
                     									ex.printStackTrace();
                     								}
                             			}
                     					
                     					curinvItem.moveToNext();
                             		
                             		}

                             	}

	       			 			if (availableBeforeSaleForAvailableStock != null && !availableBeforeSaleForAvailableStock.equals("")) {
	     					avlBefrSale = cm.addDecimal(availableBeforeSaleForAvailableStock, curItem.getString(curItem.getColumnIndex("QuantitySold")));
	     				}

	     					if (avlBefrSale != null && !avlBefrSale.equals("")){

							avlBefrSale=String.valueOf(Math.abs(Float.parseFloat(avlBefrSale)));

							tv_qty_avl
							.setText(new CommonMethods(AddSalesOrderLineItem.this)
									.quantityDecimalFormator(avlBefrSale));

						}
				}
		} else {
				avl_qty_row.setVisibility(View.GONE);
				invSales = "0";
			}

			Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '"
					+ pGuid + "'");
			if (cur != null && cur.getCount() > 0) {
				try {
					
					Cursor CurImg = DBAdapter.getAllRows("StoredFile","StoredFileGUID = '"
	       					+ cur.getString(cur.getColumnIndex("PrimaryImageGUID")) + "'");
	       			String imgloc;
	       			if(CurImg!=null && CurImg.getCount()>0)
	       			{
	       				imgloc = CurImg.getString(CurImg.getColumnIndex("FileUrl"));
	       			}
	       			else
	       			{
	       				imgloc ="";
	       			}
	       			
	       			if(CurImg!=null)
	       			{
	       				CurImg.close();
	       			}
	       			
	       			if(getProductImage(imgloc)!=null)
	       			{
	       				img_icon.setImageBitmap(getProductImage(imgloc));
	       			}
	       			else
	       			{
	       				img_icon.setImageResource(R.drawable.noimage);
	       			}
					
					productName = cur.getString(cur.getColumnIndex("Name"));
					tv_product.setText(productName);

					System.out.println("productName 333333333333333333333333333333333= "
							+ invItmGuid);

					sku = cur.getString(cur.getColumnIndex("ProductNumber"));
					tv_sku.setText(sku);
									
					Bitmap bmp = cm.getCurrencyImage();
					if (bmp != null) {
						img_curr_unitpp.setImageBitmap(bmp);
						img_curr_unitsp.setImageBitmap(bmp);
						img_curr_pp.setImageBitmap(bmp);
						img_curr_sp.setImageBitmap(bmp);
					}
					try {
						
						getUnitListInSpinner(pGuid, null);
					} catch (Exception e) {
						e.printStackTrace();
					}					
					
					Cursor curTrans = DBAdapter
							.getAllRows("SalesOrderLineItemUserTrans",
									"SalesOrderLineItemUserTransGUID = '"
											+ curItem.getString(curItem
													.getColumnIndex("SalesOrderLineItemUserTransGUID"))
											+ "'");

					// The trans row must exist for the prices, quantities, discount and unit to be
					// shown. The item note below is set either way.
					if (curTrans != null & (curTrans.getCount() > 0)) {
						tv_sp.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.priceDecimalFormator(cm
										.withoutDecimalFormator(curItem
												.getString(curItem
														.getColumnIndex("UnitSalePrice")))));

						if (cur.getString(cur.getColumnIndex("IsFreeProduct"))
								.equalsIgnoreCase("1")) {
							tv_sp.setKeyListener(null);
							isProductFree = "1";
						}
						unit_pPrice = curItem.getString(curItem
								.getColumnIndex("UnitPurchasePrice"));
						tv_pp.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.priceDecimalFormator(cm
										.withoutDecimalFormator(unit_pPrice)));

						// oldQty keeps the line item's stored QuantityShipped, what it took from
						// stock, while the field below shows the quantity from the user-trans record.
						oldQty = curItem.getString(curItem
								.getColumnIndex("QuantityShipped"));
						tv_qty.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.quantityDecimalFormator(cm
										.withoutDecimalFormator(curTrans
												.getString(curTrans
														.getColumnIndex("QuantitySold")))));
						
						try {
							
							tv_ship_qty.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.quantityDecimalFormator(cm
										.withoutDecimalFormator(curTrans
												.getString(curTrans
														.getColumnIndex("QuantityShipped")))));
							
							// The back order shown is the trans row's QuantitySold minus its
							// QuantityShipped. A parse failure is caught and only logged.
							Float qtyOrdered = Float.parseFloat(curTrans.getString(curTrans
									.getColumnIndex("QuantitySold")));
							Float qtyShipped = Float.parseFloat(curTrans.getString(curTrans
									.getColumnIndex("QuantityShipped")));
							Float backOrdered = qtyOrdered - qtyShipped;
							 
							if(backOrderQty<0)
							{
								backOrderQty = Math.abs(backOrderQty);
							}
							
							tv_back_order_qty.setText(new CommonMethods(
									AddSalesOrderLineItem.this)
									.quantityDecimalFormator(Float.toString(backOrdered)));
							
						} catch (Exception e) {
							e.printStackTrace();
						}

						tv_dis.setText(cm.priceDecimalFormator((curTrans
								.getString(curTrans
										.getColumnIndex("DiscountPercentage")))));

						String transUnitGuid = curTrans.getString(curTrans
								.getColumnIndex("TransUnitGUID"));
						// Selects the trans unit by its index in unitArrayGuid. indexOf returns -1
						// when that unit is not among the enabled units.
						int sel = unitArrayGuid.indexOf(transUnitGuid);
						tv_qty_unit.setSelection(sel);
					}
					tv_sale_note.setText(curItem.getString(curItem
							.getColumnIndex("ItemNote")));
					if (curTrans != null) {
						curTrans.close();
					}

					Cursor CurCat = DBAdapter.getAllRows("Category",
							"CategoryGUID = '"
									+ cur.getString(cur
											.getColumnIndex("DefaultCategoryGUID"))
									+ "'");
					if (CurCat != null && CurCat.getCount() > 0) {
						tv_category.setText("Category: "
								+ CurCat.getString(CurCat
										.getColumnIndex("Name")));
					} else {
						tv_category.setText("Category: ");
					}
					if (CurCat != null) {
						CurCat.close();
					}
                               
				} catch (Exception e) {
					e.printStackTrace();
					// Failures while filling are written to the error log table under a fixed tag,
					// and the screen still opens with whatever was set.
					InsertData insertData = new InsertData(AddSalesOrderLineItem.this);
					insertData.insertErrorLog("AddSalesOrderLineItem911", e.toString(), "Method:-setScreenDataToEdit()");
					
				}
			}
			if (cur != null) {
				cur.close();
			}
			if (curItem != null) {
				curItem.close();
			}
		}
	}

	/**
	 * Runs on the SyncInventoryAsyncTaskClass thread. For an inventory line, it uploads and then
	 * downloads each inventory item reached through getArrayListFomInventoryItemsForSalesOrder,
	 * from the one named item or from each mapped item. For other lines it uploads the product
	 * when isProductSynced allows. Edits use the fields loaded on screen; new lines are reread by
	 * salesLineItemGUID.
	 */
	private void inventorySync(){
    	if(_selSalesItemGuid != null && !_selSalesItemGuid.equals(""))
    	{
    		if(invSales != null && invSales.trim().equalsIgnoreCase("1"))
    		{
    				if(invItmGuid != null && !invItmGuid.equalsIgnoreCase(""))
    				{
		    			ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
		    			arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(invItmGuid);
		    			
			    			for(int i = 0; i < arrayListInventoryItems.size(); i++)
							{
									cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null, arrayListInventoryItems.get(i));
									cm.downloadInvItemByGuid(arrayListInventoryItems.get(i)); 
							}
			    		
    				}
    				else
    				{
    					if(arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0)
						{
    						for(int i = 0; i < arrayListInvetoryItem.get(0).size(); i++)
    						{
    							ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
				    			arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i));
				    			
					    			for(int j = 0; j < arrayListInventoryItems.size(); j++)
									{
							    		 cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null, arrayListInventoryItems.get(j));
										 cm.downloadInvItemByGuid(arrayListInventoryItems.get(j)); 
									}
    						}
    						
						}
    					
    				}
    		}
    		else
    		{
    			// Only an active line with SyncStatus '0' leads to a product upload.
    			Cursor curVendor = DBAdapter.getAllRows("SalesOrderLineItems","SalesOrderLineItemGUID='"
    					+ _selSalesItemGuid + "' AND SyncStatus = '0' AND ActiveStatus='1'");

    			if(curVendor!=null && curVendor.getCount()>0)
    			{
    				for(int i =0 ;i<curVendor.getCount();i++){

    					if(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))!=null && cm.isProductSynced(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))))
    					{
    						cm.uploadProductBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), curVendor.getString(curVendor.getColumnIndex("ProductGUID")));
    					}
    					curVendor.moveToNext();
    				}
    			}

    			if (curVendor != null && !curVendor.isClosed()) {
    				curVendor.close();
    			}
    		}

    	}
    	else if(salesLineItemGUID != null && !salesLineItemGUID.equalsIgnoreCase(""))
    	{
			ArrayList<String> arrayListSalesLineItemTableValue = new ArrayList<String>();
    		
    		String inventoryItemGUID = null, salesUsingInventory = null;
    		arrayListSalesLineItemTableValue =  getInventorYItemGUIDAndSalesUsingInvFromSalesLineItemTable(salesLineItemGUID);
    		if(arrayListSalesLineItemTableValue != null && arrayListSalesLineItemTableValue.size() > 0 )
    		{
    			inventoryItemGUID = arrayListSalesLineItemTableValue.get(0);
    			salesUsingInventory = arrayListSalesLineItemTableValue.get(1);
    		}
    		
    		
    			if(salesUsingInventory != null && salesUsingInventory.equalsIgnoreCase("1"))
    			{
    				if(inventoryItemGUID != null)
    				{
    					cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null,inventoryItemGUID);
    					cm.downloadInvItemByGuid(inventoryItemGUID);
    				}
    				else 
    				{
    					// This local list shadows the field and is read fresh from the map table.
    					ArrayList<ArrayList<String>> arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid, salesLineItemGUID);
    					
    					if(arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0)
						{
							for(int i = 0; i < arrayListInvetoryItem.get(0).size(); i++)
							{
									cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null, arrayListInvetoryItem.get(0).get(i));
									cm.downloadInvItemByGuid(arrayListInvetoryItem.get(0).get(i)); 
							}
						}
    				}
    			}
    			else
    			{
	    			Cursor curVendor = DBAdapter.getAllRows("SalesOrderLineItems","SalesOrderLineItemGUID='"
	    					+ salesLineItemGUID + "' AND SyncStatus = '0' AND ActiveStatus='1'");
	    			
	    			if(curVendor!=null && curVendor.getCount()>0)
	    			{	
	    				for(int i =0 ;i<curVendor.getCount();i++){

	    					if(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))!=null && cm.isProductSynced(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))))
	    					{
	    						cm.uploadProductBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), curVendor.getString(curVendor.getColumnIndex("ProductGUID")));
	    					}
	    					curVendor.moveToNext();
	    				}
	    			}
	
	    			if (curVendor != null && !curVendor.isClosed()) {
	    				curVendor.close();
	    			}
    			}
    	}
    }

	/**
	 * Reads only the bounds first. When they are known, the file is decoded with inSampleSize =
	 * longer side / 32, so a 640 x 480 image uses 20 and anything under 32 px gives 0. Unknown
	 * bounds give null. Any exception also gives null and is written to the error log.
	 */
	private Bitmap getProductImage(String loc)
	{
		Bitmap bmp = null;
		
		
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(loc, bounds);


			if((bounds.outWidth != -1) && (bounds.outHeight != -1))
			{

				// Downsample so the longer side ends up around 32 px
				int i = bounds.outHeight > bounds.outWidth ? bounds.outHeight : bounds.outWidth;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = i/32;
				bmp = BitmapFactory.decodeFile(loc, opts);
			} 
			else
			{
				bmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			InsertData insertData = new InsertData(AddSalesOrderLineItem.this);
			insertData.insertErrorLog("AddSalesOrderLineItem1266", e.toString(), "Method:- getProductImage");
		}
	
		
		return bmp;
		
	}

	/**
	 * Sets the total purchase and sale labels, plus the total_pPrice and total_sPrice fields that
	 * the saves store. A blank quantity or blank unit sale price shows 0.00 for both labels and
	 * leaves the fields as they were. Example: unit purchase 12, sale 20, quantity 3, discount 10:
	 * purchase 36, sale 60 - 6 = 54.
	 */
	private void changeTotalPrice(String uPP,String uSP,String qty, String dis) {
		// calculateDisPrice reads the sale price field itself, not the uSP argument.
		String disAmt = 	calculateDisPrice(dis,qty);
		try
		{
			if(qty.trim().equals("")) {
				tv_purchase_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
				tv_sale_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
			}
			else if(uSP.trim().equals("")) {
				tv_purchase_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
				tv_sale_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
			}
			else
			{
				if(!uPP.trim().equals("")) {
					total_pPrice = 	 cm.multiplyDecimal(uPP, qty);
					tv_purchase_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.priceDecimalFormator(total_pPrice)));
				}
				if(!uSP.trim().equals("")) {
					total_sPrice = cm.subDecimal(cm.multiplyDecimal(uSP, qty),disAmt);
					tv_sale_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.priceDecimalFormator(total_sPrice)));
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Appends one spinner entry per unit found for each enabled ProductUnitMap row of the product;
	 * the lists are not cleared first. defaultSel is the index of the map row flagged
	 * IsDefaultSaleUnit "1", which matches a list index only when each map row finds exactly one
	 * unit. Every call in this file passes null, so the default unit is selected and stored in
	 * qtyUnitGuid.
	 */
	private void getUnitListInSpinner(String proGuid, String currentUnitguid) {
		
		Cursor cur  = DBAdapter.getAllRows("ProductUnitMap", "ProductGUID = '"+proGuid+"' AND IsEnabled = '1'");
		int defaultSel = 0;
		if((cur != null) && (cur.getCount() > 0)) {
			for (int i = 0; i < cur.getCount(); i++) {
				Cursor curUnit  = DBAdapter.getAllRows("Unit", "UnitGUID = '"+cur.getString(cur.getColumnIndex("UnitGUID"))+"'");
				for (int j = 0; j < curUnit.getCount(); j++) {
					if(cur.getString(cur.getColumnIndex("IsDefaultSaleUnit")).equalsIgnoreCase("1"))
						defaultSel = i;
					unitArray.add(curUnit.getString(curUnit.getColumnIndex("UnitName")));
					unitArrayGuid.add(curUnit.getString(curUnit.getColumnIndex("UnitGUID")));
				}
				cur.moveToNext();
			}
			
			ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, unitArray);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tv_qty_unit.setAdapter(adapter2);
			if(currentUnitguid != null && !currentUnitguid.equals("00000000-0000-0000-0000-000000000000")){
				if(unitArrayGuid != null && unitArrayGuid.size() > 0){
					for (int k = 0; k < unitArrayGuid.size(); k++) {
	                    if(unitArrayGuid.get(k).equalsIgnoreCase(currentUnitguid)) {
		                    tv_qty_unit.setSelection(k);
							qtyUnitGuid = unitArrayGuid.get(k);
	                    }
	                }
				}
			}
			else{
				tv_qty_unit.setSelection(defaultSel);
				qtyUnitGuid = unitArrayGuid.get(defaultSel);
			}
		}
	}
	
	/**
	 * Recomputes prices for a new unit. The sale price is first brought back to the default unit
	 * by dividing by the current conversionFactor, or taken from the stored line price on the
	 * first selection after an edit load. Then the new factor is found and the prices and
	 * available quantity are rescaled. Example: default unit price 2, box CF 12: selecting the box
	 * shows 24.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
		if(adv.equals(tv_qty_unit))
		{
			String sPrice;
			if(firsttimeScreenForEdit.equalsIgnoreCase("true")){
				firsttimeScreenForEdit = "false";
				sPrice = uspInDefUnitForSpinner;
			}else
				sPrice = cm.divideDecimal(tv_sp.getText().toString().trim(), conversionFactor);
			qtyUnitGuid = unitArrayGuid.get(position);
			// The product's default unit always uses factor 1. defUnitGuid comes from the source
			// row read in onCreate. A unit with no matching conversion entry keeps the previous
			// factor.
			if(qtyUnitGuid.equalsIgnoreCase(defUnitGuid))
				conversionFactor = "1";
			else {
				ArrayList<TableDataSet> unitConversionList = cm.GetProductUnitConversionList(pGuid, defUnitGuid);
				if(unitConversionList != null)
				{
					for (int i = 0; i < unitConversionList.size(); i++) {
						if(unitConversionList.get(i).getmFromUnitGUID() != null && unitConversionList.get(i).getmFromUnitGUID().equalsIgnoreCase(qtyUnitGuid))
							conversionFactor = unitConversionList.get(i).getmCF();
					}
				}
			}
			String upPrice = cm.multiplyDecimal(unit_pPrice, conversionFactor);
			tv_pp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(upPrice)));
			// A zero sale price is left as it is.
			if(!cm.isZeroCheck(sPrice))
				tv_sp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(cm.multiplyDecimal(sPrice, conversionFactor))));
			// The available quantity is shown in the chosen unit: 120 in the default unit with CF
			// 12 shows 10. The source figure is old_Avlqty on the inventory path and avlBefrSale
			// on the edit path.
			if(_selInvItmGUID != null && !_selInvItmGUID.equalsIgnoreCase(""))
			{
				if(old_Avlqty != null && !old_Avlqty.equalsIgnoreCase(""))
					tv_qty_avl.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(cm.divideDecimal(old_Avlqty, conversionFactor)));
			}
			else if(_selSalesItemGuid != null && !_selSalesItemGuid.equalsIgnoreCase(""))
			{
				if(avlBefrSale != null && !avlBefrSale.equalsIgnoreCase(""))
					tv_qty_avl.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(cm.divideDecimal(avlBefrSale, conversionFactor)));
			}
			if(cm.isZeroCheck(tv_dis.getText().toString().trim()))
				changeTotalPrice(tv_pp.getText().toString(),tv_sp.getText().toString(),tv_ship_qty.getText().toString(), "0");
			else
				changeTotalPrice(tv_pp.getText().toString(),tv_sp.getText().toString(),tv_ship_qty.getText().toString(), tv_dis.getText().toString().trim());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adv) {
	}

	/**
	 * Shows an alert built from alert_dialog_view, with its title hidden and one OK button that
	 * closes it. A null message leaves the layout's own text.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder	builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView)layout.findViewById(R.id.title);
		TextView message = (TextView)layout.findViewById(R.id.message);
		title.setVisibility(TextView.GONE);
		if (msg != null) {
			message.setText(msg);
		}
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}

	/**
	 * Inserts a new line for _selSalesGuid under a fresh GUID kept in salesLineItemGUID, which
	 * modifyInventoryV2 and the sync tasks then use. Quantities are stored in the default unit
	 * (screen value times conversionFactor) and unit prices divided back to it, while the
	 * user-trans row keeps the screen values. Example: 2 boxes of CF 12 at 24 each store
	 * QuantitySold 24, UnitSalePrice 2.
	 */
	private void saveNewSalesItem() {
		if(_selSalesGuid != null) {
			salesLineItemGUID = UUID.randomUUID().toString();
			ContentValues cv = new ContentValues();
			cv.put("SalesOrderLineItemID","0");
			cv.put("SalesOrderLineItemGUID",salesLineItemGUID);
			cv.put("UserSalesOrderLineItemID","0");
			cv.put("SalesOrderGUID",_selSalesGuid);
            cv.put("InventoryGUID",cm.getInventoryGUIDFromSaleOrder(_selSalesGuid));
			// removes thousands separators between digits
			String regex5 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p5 = Pattern.compile(regex5);
			String ordqty5 = tv_qty.getText().toString().trim();
			ordqty5 = p5.matcher(ordqty5).replaceAll("");
			System.out.println(ordqty5);
			new_qty1 = cm.multiplyDecimal(ordqty5, conversionFactor);
			// new_qty is the shipped quantity in default units, the amount modifyInventoryV2
			// allocates from stock.
			new_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			
			ship_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			back_qty = cm.multiplyDecimal(tv_back_order_qty.getText().toString().trim(), conversionFactor);

			// The sale option sets ProductGUID and SaleUsingInventory: "1" for the two inventory
			// options, "0" for the Product option and types "3" and "4". Under InventoryItems,
			// these two columns are set only when an inventory item was chosen.
			if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !(productTypeValue.equals("3")) && !(productTypeValue.equals("4"))){
				if(_selInvItmGUID != null && !_selInvItmGUID.equals("")){
					cv.put("InventoryItemGUID",_selInvItmGUID);
					System.out.println("_selInvItmGUID = " + _selInvItmGUID);
					cv.put("ProductGUID",pGuid);
					cv.put("SaleUsingInventory", saleUsingInventoryValue);
				}
			}else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") && !(productTypeValue.equals("3")) && !(productTypeValue.equals("4"))) {
				cv.put("ProductGUID",pGuid);
				cv.put("SaleUsingInventory", saleUsingInventoryValue);
			}
			else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("Product") || (productTypeValue.equals("3")) || (productTypeValue.equals("4"))){
				cv.put("ProductGUID",_selProductGUID);
				cv.put("SaleUsingInventory", saleUsingProductValue);
			}
			cv.put("SalesOrderLineItemUserTransID","0");
			// enterNewSalesTransactionalData inserts the user-trans row at this point, before this
			// line row, and returns its GUID for the link column.
			cv.put("SalesOrderLineItemUserTransGUID",enterNewSalesTransactionalData());
			cv.put("CurrentItemOrderStatusID","1");
			cv.put("IsClosed","0");
			cv.put("UnitGUID",defUnitGuid);
			cv.put("ConversionFactorFromTransUnitID",conversionFactor);
			cv.put("TransUnitGUID",qtyUnitGuid);
            cv.put("CurrencyID",DBAdapter.getCurrencyId());
			cv.put("QuantitySold",new_qty1);
			cv.put("QuantityShipped",ship_qty);
			cv.put("QuantityBackOrdered",back_qty);
			
			// uppInDefUnit and uspInDefUnit are the screen unit prices divided by
			// conversionFactor, that is, per default unit. The totals beside them are whatever
			// changeTotalPrice last computed on screen.
			uppInDefUnit = cm.divideDecimal(tv_pp.getText().toString().trim(), conversionFactor);
			cv.put("UnitPurchasePrice",uppInDefUnit);
			cv.put("TotalPurchasePrice",total_pPrice);
			uspInDefUnit = cm.divideDecimal(tv_sp.getText().toString().trim(), conversionFactor);
			cv.put("UnitSalePrice",uspInDefUnit);
			cv.put("TotalSalesPrice",total_sPrice);
			String regex51 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p51 = Pattern.compile(regex51);
			String ordqty51 = tv_qty.getText().toString().trim();
			ordqty51 = p51.matcher(ordqty51).replaceAll("");
			System.out.println(ordqty51);

			try
			{
				// The line's DiscountAmount uses the order quantity, while the user-trans row's
				// uses the ship quantity.
				if(cm.isZeroCheck(tv_dis.getText().toString().trim()))
					cv.put("DiscountAmount","0");
				else
					cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),ordqty51));
			}
			catch(Exception ex){ex.printStackTrace();}
			cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
			cv.put("RequestDeliveryOn",getActualDelOnFromSalesTable());
			cv.put("ItemNote",tv_sale_note.getText().toString().trim());
			cv.put("CreatedBy",PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
			cv.put("CreatedOn",cm.dateTimeToSave());
			cv.put("ModifiedBy",PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
			cv.put("ModifiedOn",cm.dateTimeToSave());
			cv.put("DownloadOn","");
			cv.put("SyncStatus","0");
			cv.put("ActiveStatus","1");
			cv.put("SalesOptionID",salesOptionIDValue);
			
			DBAdapter.insertRow("SalesOrderLineItems",cv);
		}
	}
	
	/**
	 * Updates the edited line with the same unit conversions as saveNewSalesItem, sets SyncStatus
	 * "0", and then updates its user-trans row found through SalesOrderLineItemUserTransGUID. The
	 * ship_qty set here is what modifyInventoryOnSaleUpdate adds to stock, so this method has to
	 * run before it.
	 */
	private void SaveChangesInSalesItem() {
		if(_selSalesGuid != null) 
		{
			ContentValues cv = new ContentValues();
			cv.put("InventoryGUID",cm.getInventoryGUIDFromSaleOrder(_selSalesGuid));
			cv.put("CurrentItemOrderStatusID","1");
			cv.put("UnitGUID",defUnitGuid);
			cv.put("ConversionFactorFromTransUnitID",conversionFactor);
			cv.put("TransUnitGUID",qtyUnitGuid);
            cv.put("CurrencyID",DBAdapter.getCurrencyId());
			String regex51 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p51 = Pattern.compile(regex51);
			String ordqty51 = tv_qty.getText().toString().trim();
			ordqty51 = p51.matcher(ordqty51).replaceAll("");
			System.out.println(ordqty51);
			new_qty1 = cm.multiplyDecimal(ordqty51, conversionFactor);
			cv.put("QuantitySold",new_qty1);
			new_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			ship_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			cv.put("QuantityShipped",ship_qty);
			back_qty = cm.multiplyDecimal(tv_back_order_qty.getText().toString().trim(), conversionFactor);
			cv.put("QuantityBackOrdered",back_qty);
			uppInDefUnit = cm.divideDecimal(tv_pp.getText().toString().trim(), conversionFactor);
			cv.put("UnitPurchasePrice",uppInDefUnit);
			cv.put("TotalPurchasePrice",total_pPrice);
			uspInDefUnit = cm.divideDecimal(tv_sp.getText().toString().trim(), conversionFactor);
			cv.put("UnitSalePrice",uspInDefUnit);
			cv.put("TotalSalesPrice",total_sPrice);
			String regex511 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p511 = Pattern.compile(regex511);
			String ordqty511 = tv_qty.getText().toString().trim();
			ordqty511 = p511.matcher(ordqty511).replaceAll("");
			System.out.println(ordqty511);
			if(cm.isZeroCheck(tv_dis.getText().toString().trim()))
				cv.put("DiscountAmount","0");
			else
				cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),ordqty511));
			cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
			cv.put("RequestDeliveryOn",getActualDelOnFromSalesTable());
			cv.put("ItemNote",tv_sale_note.getText().toString().trim());
			cv.put("ModifiedBy",PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
			cv.put("ModifiedOn",cm.dateTimeToSave());
			cv.put("SalesOptionID",salesOptionIDValue);
			cv.put("SyncStatus", "0");
			
			// The line row is updated first. The trans GUID is then read back from that same row.
			DBAdapter.updateAllRow("SalesOrderLineItems",cv,"SalesOrderLineItemGUID = '"+_selSalesItemGuid+"'");
			
			/* ------------------- Enter Transactional Info -------------------*/
			Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = '"+_selSalesItemGuid+"'");
			if(cur != null && cur.getCount() > 0){
				SaveChangesInSalesTransactionalData(cur.getString(cur.getColumnIndex("SalesOrderLineItemUserTransGUID")));
			}

			if(cur != null)
			{
				cur.close();
			}
			/* ------------------- Enter Transactional Info ends-------------------*/
		}
	}
	
	/**
	 * Writes the screen values as typed, in the trans unit, to the user-trans row. Its discount
	 * amount is computed on the ship quantity.
	 */
	private void SaveChangesInSalesTransactionalData(String salesTransGuid) 
	{
		ContentValues cv = new ContentValues();
		cv.put("TransUnitGUID", qtyUnitGuid);
		String regex511 = "(?<=[\\d])(,)(?=[\\d])";
		Pattern p511 = Pattern.compile(regex511);
		String ordqty511 = tv_qty.getText().toString().trim();
		ordqty511 = p511.matcher(ordqty511).replaceAll("");
		System.out.println(ordqty511);
		cv.put("QuantitySold",ordqty511);
		cv.put("QuantityShipped", tv_ship_qty.getText().toString().trim());
		cv.put("QuantityBackOrdered", tv_back_order_qty.getText().toString().trim());
		cv.put("UnitPurchasePrice", tv_pp.getText().toString().trim());
		cv.put("TotalPurchasePrice", total_pPrice);
		cv.put("UnitSalePrice", tv_sp.getText().toString().trim());
		cv.put("TotalSalesPrice", total_sPrice);
		cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),tv_ship_qty.getText().toString().trim()));
		cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus", "0");
		DBAdapter.updateAllRow("SalesOrderLineItemUserTrans",cv,"SalesOrderLineItemUserTransGUID = '"+salesTransGuid+"'");

	}

	/**
	 * Inserts the user-trans row with the screen values in the trans unit and a new GUID, which
	 * the caller stores on the line. QuantityCancelled starts empty and DownloadOn is set to now.
	 */
	private String enterNewSalesTransactionalData() {
		String salesItemGUID = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderLineItemUserTransID", "0");
		cv.put("SalesOrderLineItemUserTransGUID", salesItemGUID);

		cv.put("TransUnitGUID", qtyUnitGuid);
		String regex511 = "(?<=[\\d])(,)(?=[\\d])";
		Pattern p511 = Pattern.compile(regex511);
		String ordqty511 = tv_qty.getText().toString().trim();
		ordqty511 = p511.matcher(ordqty511).replaceAll("");
		System.out.println(ordqty511);
		cv.put("QuantitySold",ordqty511);
		cv.put("QuantityShipped", tv_ship_qty.getText().toString().trim());
		cv.put("QuantityBackOrdered", tv_back_order_qty.getText().toString().trim());
		cv.put("UnitPurchasePrice", tv_pp.getText().toString().trim());
		cv.put("TotalPurchasePrice", total_pPrice);
		cv.put("UnitSalePrice", tv_sp.getText().toString().trim());
		cv.put("TotalSalesPrice", total_sPrice);
		cv.put("QuantityCancelled", "");
		cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),tv_ship_qty.getText().toString().trim()));
		cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
		cv.put("CreatedOn",cm.dateTimeToSave());
		cv.put("ModifiedOn",cm.dateTimeToSave());
		cv.put("DownloadOn",cm.dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("SalesOrderLineItemUserTrans", cv);

		return salesItemGUID;
	}

	/**
	 * Recomputes the order totals over every active line, including the one just saved, and sets
	 * SyncStatus "0". It must run after the line is written, since getTotalSalesAmount sums the
	 * stored TotalSalesPrice values.
	 */
	private void updateSalesTable() {
		ContentValues cv= new ContentValues();
		String salesAmt= getTotalSalesAmount();
		cv.put("SaleOrderAmount", salesAmt);

		String total_amtPayable= "";
		String total_disc= "";
		String total_serviceTax= "";
		String total_salesTax= "";
		String total_otherTax= "";
		String total_Tax= "";
		String table= "SalesOrder";
		String where= "SalesOrderGUID = '"+ _selSalesGuid +"'";
		Cursor cur=	DBAdapter.getAllRows(table, where);

		if (cur != null && cur.getCount() > 0) {
			// The discount is taken on the line sum and the taxes on the amount after discount.
			// Delivery is added only when TotalDeliveryFee is not null. A missing order row leaves
			// every total empty.
			total_disc= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);          // getDiscount
			String amtAftDis= cm.subDecimal(salesAmt, total_disc);
			total_salesTax= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);	//get Sales Tax
			total_serviceTax= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis); //get Service Tax
			total_otherTax= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);  //get Other Tax
			total_Tax= cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery= cur.getString(cur.getColumnIndex("TotalDeliveryFee"));  //get delivery Amount

			if (cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null) {
				total_amtPayable= cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);

			} else {
				total_amtPayable= cm.addDecimal(amtAftDis, total_Tax);
			}
		}
		if (cur != null) {
			cur.close();
		}

		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);

		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);

		cv.put("ModifiedBy", PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID","0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());
	    cv.put("SyncStatus", "0");


		DBAdapter.updateAllRow("SalesOrder", cv, where);
	}

	/**
	 * updateInventoryItemsForAvailableStockCase
	 * @param newSales
	 * @param qtyOnHand
	 * When newSales exceeds qtyOnHand, the rest is booked as QuantitySold on the
	 * other inventory items of the same product and inventory.
	 * Returns the quantity sold from the current inventory item.
	 */
	private String updateInventoryItemsForAvailableStockCase(String newSales, String qtyOnHand, String prodGuid, String invGuid) {

		String new_qtySold= newSales;
		String qty_Diff= "";

		// Example: newSales 12 against qtyOnHand 10. The method returns 10, and 2 goes to the
		// other items: an item with 5 on hand gets QuantitySold 2 and the loop stops. A newSales
		// of at most qtyOnHand is returned unchanged.
		if (cm.decimalConvertor(new_qtySold).compareTo(cm.decimalConvertor(qtyOnHand)) == 1) {
			qty_Diff= cm.subDecimal(new_qtySold,qtyOnHand);
			new_qtySold= qtyOnHand;
			// The line's own item, invItmGuid, is left out; the other items of the same product
			// and inventory are visited in query order.
			Cursor curRestSale= DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID != '"+ invItmGuid +"' And ProductGUID = '"+ prodGuid +"' And InventoryGUID = '"+ invGuid +"'");

			if (curRestSale != null) {
				if (curRestSale.getCount() > 0) {
					for (int i=0; i<curRestSale.getCount(); i++) {
						String invItemGuid    = "";
						String qOnHand        = "";
						invItemGuid           = curRestSale.getString(curRestSale.getColumnIndex("InventoryItemGUID"));
						qOnHand               = curRestSale.getString(curRestSale.getColumnIndex("QuantityOnHand"));
						// An item that can hold the rest gets it as its QuantitySold, and the loop
						// ends there. Otherwise the rest shrinks by that item's on-hand quantity.
						if (cm.decimalConvertor(qty_Diff).compareTo(cm.decimalConvertor(qOnHand)) != 1) {
							ContentValues cvSold= new ContentValues();
							cvSold.put("QuantitySold", qty_Diff);

							DBAdapter.updateAllRow("InventoryItems", cvSold, "InventoryItemGUID = '"+ invItemGuid +"'");
							break;// stop your loop
						} else {
							ContentValues cvSold= new ContentValues();
							cvSold.put("QuantitySold", qtyOnHand);
							DBAdapter.updateAllRow("InventoryItems", cvSold, "InventoryItemGUID = '"+ invItemGuid +"'");
							qty_Diff= cm.subDecimal(qty_Diff, qOnHand);
						}
						curRestSale.moveToNext();
					}
				}
				curRestSale.close();
			}
		}
		return new_qtySold;
	}

	/**
	 * Updates the sold quantities of the inventory items for the edited line item
	 */
	public void modifyInventoryOnSaleUpdate(){

		// Works on the fields loaded for the edit (salesUsingInvetory, invItmGuid, oldQty and
		// arrayListInvetoryItem) and on ship_qty as set by SaveChangesInSalesItem.
		String systemUserID = PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", null);
		String oldSales = null;
		String newSales = null;
		if (salesUsingInvetory!=null && !salesUsingInvetory.equalsIgnoreCase("")){

			if (salesUsingInvetory.equalsIgnoreCase("1") && invItmGuid!=null && !invItmGuid.equalsIgnoreCase("") && !invItmGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
					&& !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
				ContentValues cv= new ContentValues();

				Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + invItmGuid + "'");

				if (cur != null && cur.getCount() > 0) {
					oldSales = cur.getString(cur.getColumnIndex("QuantitySold"));
					existLotNumber = cur.getString(cur.getColumnIndex("LotNumber"));
					existExpiryDate = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
				}

				if (cur != null) {
					cur.close();
				}
				// Example: item sold 20, old ship 5, new ship 8 gives 20 - 5 + 8 = 23. When the
				// item has no QuantitySold, the new ship quantity is written.
				if (oldSales == null || oldSales.trim().equalsIgnoreCase("")){
					newSales = ship_qty;
				} else {
					oldSales = cm.subDecimal(oldSales , oldQty);
					newSales = cm.addDecimal(oldSales , ship_qty);
				}
				cv.put("QuantitySold", newSales);
				cv.put("ModifiedBy", systemUserID);
				cv.put("ModifiedOn", cm.dateTimeToSave());

				System.out.println(" 666666666666666666666666666666666666666666666666666666666 ");
				try{
					if (existLotNumber != null) {
						cv.put("LotNumber", existLotNumber);
					}
					if (existExpiryDate != null) {
						cv.put("ItemExpiryDate", existExpiryDate);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '"+ invItmGuid +"'");
				// The line's map is made again, as in the branch below, so that the server moves the stock.
				DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderGUID = ? AND SalesOrderLineItemGUID = ?", new String[]{_selSalesGuid, _selSalesItemGuid});
				cm.insertIntoSalesOrderLineItemInvItemMap(invItmGuid, _selSalesItemGuid, _selSalesGuid, newSales, "0");

			}


			else {


				// Mapped line: the line's old share is taken out of the summed QuantitySold of its
				// items and the new ship quantity is added. The result is then spread over the
				// same items in map order.
				if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
					String totalOldQuantity = null;
					for (int i=0; i<arrayListInvetoryItem.get(0).size(); i++){
						Cursor cursorInventoryOnHandForTotalOldQuantity = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '"+ arrayListInvetoryItem.get(0).get(i) +"'");
						if (cursorInventoryOnHandForTotalOldQuantity != null && cursorInventoryOnHandForTotalOldQuantity.getCount() > 0) {
							String QuantityOnHand = cursorInventoryOnHandForTotalOldQuantity.getString(cursorInventoryOnHandForTotalOldQuantity.getColumnIndex("QuantityOnHand"));
							String oldQuantitySold = cursorInventoryOnHandForTotalOldQuantity.getString(cursorInventoryOnHandForTotalOldQuantity.getColumnIndex("QuantitySold"));


							if (oldQuantitySold == null || oldQuantitySold.trim().equalsIgnoreCase("")) {
								//do nothing
							} else {
								if (i == 0) {
									totalOldQuantity = oldQuantitySold;
								} else {
									totalOldQuantity = cm.addDecimal(oldQuantitySold, totalOldQuantity);
								}
							}


						}
						if (cursorInventoryOnHandForTotalOldQuantity != null && !cursorInventoryOnHandForTotalOldQuantity.isClosed()) {
							cursorInventoryOnHandForTotalOldQuantity.close();
						}
					}


					// Example: mapped items sold 10 and 3, oldQty 13, new ship 15: 13 - 13 + 15 =
					// 15 to spread.
					totalOldQuantity = cm.subDecimal(totalOldQuantity, oldQty);

					if (totalOldQuantity == null || totalOldQuantity.trim().equalsIgnoreCase("")) {
						//do nothing
					} else {
						newSales = cm.addDecimal(totalOldQuantity, ship_qty);
					}



					ContentValues mmcc= new ContentValues();
					mmcc.put("ActiveStatus", "0");
					DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderGUID='"+_selSalesGuid+"' AND SalesOrderLineItemGUID='"+_selSalesItemGuid+"'");
					// Example with both items at 10 on hand: the first gets 10 and 5 remain. The
					// second, holding 10, more than 5, gets 5, and the rest becomes "0". Each
					// amount written also gets a new map row.
					for (int i=0; i<arrayListInvetoryItem.get(0).size(); i++){
						Cursor cursorInventoryOnHand = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '"+ arrayListInvetoryItem.get(0).get(i) +"'");
						if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
							String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));

							int comparison = cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(newSales));
							// Stock above the remaining quantity closes the allocation. The item
							// and its map row get the remainder, and the remainder is then set to
							// "0". Later items with stock above zero also take this branch.
							if (comparison == 1) {
								ContentValues cv = new ContentValues();
								cv.put("QuantitySold", newSales);
								cv.put("ModifiedBy", systemUserID);
								cv.put("ModifiedOn", cm.dateTimeToSave());
								System.out.println(" BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB ");
								if (existLotNumber != null) {
									cv.put("LotNumber", existLotNumber);
								}
								DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + arrayListInvetoryItem.get(0).get(i) + "'");
								cm.insertIntoSalesOrderLineItemInvItemMap(arrayListInvetoryItem.get(0).get(i), _selSalesItemGuid, _selSalesGuid, newSales, "0");
								newSales = "0";
							} else if (comparison == -1 || comparison == 0) {
								ContentValues cv = new ContentValues();
								cv.put("QuantitySold", QuantityOnHand);
								String curRestSale = ship_qty;
								cv.put("ModifiedBy", systemUserID);
								cv.put("ModifiedOn", cm.dateTimeToSave());
								System.out.println(" 77777777777777777777777777777777777777777777777777 ");
								if (existLotNumber != null) {
									cv.put("LotNumber", existLotNumber);
								}
								DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '"+ arrayListInvetoryItem.get(0).get(i) +"'");
								cm.insertIntoSalesOrderLineItemInvItemMap(arrayListInvetoryItem.get(0).get(i), _selSalesItemGuid, _selSalesGuid, QuantityOnHand, "0");
								newSales = cm.subDecimal(newSales,QuantityOnHand);
							}
						}

						if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
							cursorInventoryOnHand.close();
						}

					}
					// What the line's own items cannot hold is taken from the product's other items,
					// in the stock adjustment rule's order, as a new line takes its quantity.
					if (cm.decimalConvertor(newSales).signum() > 0) {
						// modifyInventoryV2 reads new_qty, so the leftover is placed there before
						// the call.
						new_qty = newSales;
						modifyInventoryV2();
					}

				}
			}

		}
	}

    /**
     * Allocates the requested quantity across the inventory rows of the product,
     * in FIFO or LIFO order depending on the stock adjustment rule, and records
     * each allocation against the sales order line item.
     */
    public void modifyInventoryV2(){
    // Expects new_qty to hold the quantity to allocate in default units, and salesLineItemGUID to
    // name the line that the new map rows point to.
    String systemUserID = "";
    systemUserID = PreferenceConnector
            .readString(this, "systemUserID",
                    null);


    // Because && binds tighter than ||, the type check here covers only the InventoryItems option.
    // The query branches below repeat the check for both options.
    if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") || DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
        int varForTotal = 0;
        String query = "";

        Cursor cursorInventoryOnHand = null;
        // FIFO orders the rows by CreatedOn ascending and LIFO descending. Under InventoryItems,
        // the query keeps only rows whose InventoryItemGUID is _selInvItmGUID.
        if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("FIFO")) {
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
                query = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,P.PrimaryImageGUID AS PrimaryImageGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QuantityOnHand,Iv.QuantityFulfilled AS QuantityFulfilled,Iv.QuantitySold AS QuantitySold,Iv.QuantitySoldShipped AS QuantitySoldShipped,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice,Iv.ProductGUID As ProductGUID " +
                        "From Product P Join InventoryItems Iv  where " +
                        "Iv.InventoryGUID='" + cm.getInventoryGUIDFromSaleOrder(_selSalesGuid) + "' AND Iv.ProductGUID = '" + pGuid + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' ORDER BY Iv.CreatedOn ASC";
            } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
                query = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID, P.PrimaryImageGUID AS PrimaryImageGUID,Iv.UnitGUID AS UnitGUID," +
                        "Iv.InventoryItemGUID AS InventoryItemGUID, Iv.QuantityOnHand AS QuantityOnHand,Iv.QuantityFulfilled AS QuantityFulfilled," +
                        "Iv.QuantitySold AS QuantitySold, Iv.QuantitySoldShipped AS QuantitySoldShipped," +
                        "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice, Iv.ProductGUID As ProductGUID " +
                        "From Product P Join InventoryItems Iv where " +
                        "Iv.InventoryGUID='" + cm.getInventoryGUIDFromSaleOrder(_selSalesGuid) + "'" +
                        " AND Iv.ProductGUID = '" + pGuid + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'  AND Iv.InventoryItemGUID = '" + _selInvItmGUID + "'ORDER BY Iv.CreatedOn ASC";
            }
            cursorInventoryOnHand = DBAdapter.query(query, null);
        } else if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("LIFO")) {
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
                query = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID, P.PrimaryImageGUID AS PrimaryImageGUID,Iv.UnitGUID AS UnitGUID," +
                        "Iv.InventoryItemGUID AS InventoryItemGUID, Iv.QuantityOnHand AS QuantityOnHand,Iv.QuantityFulfilled AS QuantityFulfilled," +
                        "Iv.QuantitySold AS QuantitySold, Iv.QuantitySoldShipped AS QuantitySoldShipped," +
                        "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice, Iv.ProductGUID As ProductGUID " +
                        "From Product P Join InventoryItems Iv where " +
                        "Iv.InventoryGUID='" + cm.getInventoryGUIDFromSaleOrder(_selSalesGuid) + "' AND Iv.ProductGUID = '" + pGuid + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' ORDER BY Iv.CreatedOn DESC";
            } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
                query = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID, P.PrimaryImageGUID AS PrimaryImageGUID,Iv.UnitGUID AS UnitGUID," +
                        "Iv.InventoryItemGUID AS InventoryItemGUID, Iv.QuantityOnHand AS QuantityOnHand,Iv.QuantityFulfilled AS QuantityFulfilled," +
                        "Iv.QuantitySold AS QuantitySold, Iv.QuantitySoldShipped AS QuantitySoldShipped," +
                        "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice, Iv.ProductGUID As ProductGUID " +
                        "From Product P Join InventoryItems Iv where " +
                        "Iv.InventoryGUID='" + cm.getInventoryGUIDFromSaleOrder(_selSalesGuid) + "' AND Iv.ProductGUID = '" + pGuid + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'  AND Iv.InventoryItemGUID = '" + _selInvItmGUID + "'ORDER BY Iv.CreatedOn DESC ";
            }
            cursorInventoryOnHand = DBAdapter.query(query, null);
        }
        // The loop ends when the cursor reaches position getCount(), so moveToLast followed by
        // moveToNext stops it early once the quantity is placed. k counts the rows passed in the
        // first branch and tells the second branch where to start.
        if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
            int k = 0;
            while (cursorInventoryOnHand.getPosition() != cursorInventoryOnHand.getCount()) {
                String qtyOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));

                int  var = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(new_qty));
                // The first branch handles a row whose on-hand quantity covers the whole request.
                // A row whose QuantitySold already equals its QuantityOnHand is skipped.
                if (var == 0 || var == 1) {

                    String oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));

                  int  varForCompare = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(oldSales));
                    if (varForCompare != 0) {

                        String newSales = "";
                        if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                            String newSalesquantity = cm.addDecimal(oldSales,new_qty);

                            // Example: on hand 10, sold 4, request 3: 10 > 7, so QuantitySold
                            // becomes 7 and the walk stops. With sold 8 and request 5, 13 is not
                            // below 10, so the row is filled to 10, 2 are taken, and the next row
                            // sees a request of 3.
                            varForTotal = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(newSalesquantity));
                            if (varForTotal == 1) {
                                newSales = cm.addDecimal(oldSales,new_qty);
                                ContentValues cv = new ContentValues();
                                cv.put("QuantitySold", newSales);
                                cv.put("ModifiedBy", systemUserID);
                                cv.put("ModifiedOn", cm.dateTimeToSave());
                                try {
                                    if(existLotNumber !=null){
                                        cv.put("LotNumber", existLotNumber);}

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");

                                // The map row records newSales, which is the row's new
                                // QuantitySold total.
                                cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),salesLineItemGUID,_selSalesGuid,newSales,"0");
                                cursorInventoryOnHand.moveToLast();
                            } else {
                                newSales = qtyOnHand;
                                String restqunatity = cm.subDecimal(qtyOnHand,oldSales);
                                new_qty = cm.subDecimal(new_qty,restqunatity);

                                ContentValues cv = new ContentValues();
                                cv.put("QuantitySold", newSales);
                                cv.put("ModifiedBy", systemUserID);
                                cv.put("ModifiedOn", cm.dateTimeToSave());
                                System.out.println(" 100000000000000000000000000000000000000000 ");
                                if(existLotNumber !=null){
                                    cv.put("LotNumber", existLotNumber);}

                                DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");

                                cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),salesLineItemGUID,_selSalesGuid,newSales,"0");
                            }

                        } else {
                            // With no QuantitySold on the row, the whole request becomes its
                            // QuantitySold and the walk stops.
                            newSales = new_qty;
                            ContentValues cv = new ContentValues();
                            cv.put("QuantitySold", newSales);
                            cv.put("ModifiedBy", systemUserID);
                            cv.put("ModifiedOn", cm.dateTimeToSave());
                            System.out.println(" AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA ");
                            if(existLotNumber !=null){
                                cv.put("LotNumber", existLotNumber);}

                            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");

                            cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),salesLineItemGUID,_selSalesGuid,newSales,"0");
                            cursorInventoryOnHand.moveToLast();
                        }


                    }
                    cursorInventoryOnHand.moveToNext();

                } else {

                    // Second branch: the current row holds less than the request, so the inner
                    // loop spreads the request from here to the last row, with j counting the rows
                    // that took something. The continue skips k++ and, with the cursor now past
                    // the end, ends the outer loop.
                    String oldSales;
                    String newSales = "";
                    String restqunatity;
                    String quantityvariable = null;
                    String subQuantity = null;
                    int j = k;
                    if (k !=0){
                        quantityvariable =  "0";
                        subQuantity = new_qty;
                    }
                    for (int m = k; m < cursorInventoryOnHand.getCount(); m++) {
                        String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
                        String QuantitySold = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));

                       int varForCompare = cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(QuantitySold));
                        if (varForCompare != 0) {
                            oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                            if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                                if (j == 0) {
                                    float f1 = 0,f2 =0;
                                    if(new_qty != null ){
                                        f1 = Math.abs(Float.parseFloat(new_qty));
                                    }
                                    if(QuantityOnHand != null){
                                        f2 = Math.abs(Float.parseFloat(QuantityOnHand));
                                    }

                                    String actualQty;
                                    // Compares absolute float values, so a negative quantity is
                                    // judged by its size. If the request covers the row's free
                                    // quantity (on hand minus sold), only that is taken.
                                    if (Math.abs(Float.parseFloat(new_qty)) >= Math.abs(Float.parseFloat(cm.subDecimal(QuantityOnHand,oldSales)))){
                                        actualQty = cm.subDecimal(QuantityOnHand,oldSales);
                                    } else {
                                        actualQty = new_qty;
                                    }

                                    newSales = cm.addDecimal(oldSales,actualQty);
                                    quantityvariable = actualQty;
                                } else {
                                    // Follow-on row: subQuantity is added to what is already sold,
                                    // up to on hand, and quantityvariable sums what all rows have
                                    // taken so far. Example: sold 2, subQuantity 6, on hand 10 gives
                                    // sold 8 and quantityvariable 12.
                                    restqunatity = cm.addDecimal(oldSales, subQuantity);
                                    newSales = restqunatity;
                                 varForTotal = cm.decimalConvertor(restqunatity).compareTo(cm.decimalConvertor(QuantityOnHand));
                                    if (varForTotal == 1) {
                                        newSales = QuantityOnHand;
                                        
                                        quantityvariable = cm.addDecimal(quantityvariable,cm.subDecimal(QuantityOnHand,oldSales));
                                        
                                    }else if (cm.decimalConvertor(restqunatity).compareTo(cm.decimalConvertor(QuantityOnHand)) == -1){
                                        newSales = cm.addDecimal(oldSales,subQuantity);
                                        
                                        quantityvariable = cm.addDecimal(quantityvariable,subQuantity);
                                        
                                    }else if(cm.decimalConvertor(restqunatity).compareTo(cm.decimalConvertor(QuantityOnHand)) == 0){
                                        quantityvariable = cm.addDecimal(quantityvariable,subQuantity);
                                        
                                    }


                                }
                            } else {
                                // A row with no QuantitySold gets its full on-hand quantity when
                                // it is the first row, or subQuantity after that.
                                if (j == 0) {
                                    newSales = QuantityOnHand;

                                    
                                } else {
                                    newSales = subQuantity;
                                    
                                }
                            }

                            ContentValues cv = new ContentValues();
                            cv.put("QuantitySold", newSales);
                            cv.put("ModifiedBy", systemUserID);
                            cv.put("ModifiedOn", cm.dateTimeToSave());
                            System.out.println(" 111111111111111111111111111111111111111111111111 ");
                            if(existLotNumber !=null){
                                cv.put("LotNumber", existLotNumber);}

                            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");

                            cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),salesLineItemGUID,_selSalesGuid,newSales,"0");

                            // Example: rows (on hand 5, sold 1) and (10, 0), request 8. The first
                            // row takes 4 to reach 5, and subQuantity becomes 8 - 4 = 4. The
                            // second goes to 4, with quantityvariable 8 and subQuantity "0". Later
                            // rows keep their QuantitySold but still get a map row.
                            if (j == 0) {
                                String actualSoldQty = cm.subDecimal(newSales,QuantitySold);
                                subQuantity = cm.subDecimal(new_qty,actualSoldQty);

                                
                            } else {
                                int varForSubtraction = cm.decimalConvertor(quantityvariable).compareTo(cm.decimalConvertor(new_qty));

                                if (varForSubtraction == 0) {
                                    subQuantity = "0";
                                } else {
                                    subQuantity = cm.subDecimal(new_qty,quantityvariable);
                                }
                                
                            }

                            j++;
                        }
                        cursorInventoryOnHand.moveToNext();
                    }
                    continue;
                }
                k++;
            }
        }
        if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
            cursorInventoryOnHand.close();
        }
    }

    }

    /*
     * Allocates stock for the line item and updates the stock fields.
     * Here SaleOption is Used (InventoryItems OR InventoryOnHand)
     * If SalesOption is "InventoryItems", modify the Inventory Quantity Sold For Selected Inventory Item.
     * Else Update Quantity Sold According To StockAdjustment Rule(FIFO OR LIFO)
     */

    public void modifyInventory() {


        // Under InventoryItems, adds new_qty to the QuantitySold of _selInvItmGUID and writes no
        // map row. Under InventoryOnHand, it walks the product's rows in FIFO or LIFO order as
        // modifyInventoryV2 does, with rowNo in place of k.
        String systemUserID = PreferenceConnector.readString(this,
                "systemUserID", null);
        String oldSales= null, newSales;
        // Check Sale option & StockAdjustment Rule
        if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
            ContentValues cv = new ContentValues();
            Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + _selInvItmGUID + "'");
            if (cur != null && cur.getCount() > 0) {
                oldSales = cur.getString(cur.getColumnIndex("QuantitySold"));
            }
            if(cur!=null)
                cur.close();
            // Example: sold 6 plus new_qty 4 gives 10. With no QuantitySold, 4 is written.
            if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {

                newSales = cm.addDecimal(oldSales, new_qty);
            } else
                newSales = new_qty;

            cv.put("QuantitySold", newSales);
            cv.put("ModifiedBy", systemUserID);
            cv.put("ModifiedOn", cm.dateTimeToSave());
            System.out.println(" 888888888888888888888888888888888888888888888888888888 ");
              if(existLotNumber!=null){
                  cv.put("LotNumber", existLotNumber);
              }
            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + _selInvItmGUID + "'");

        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
            Cursor cursorInventoryOnHand = null;
            if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("FIFO")) {
                String Query = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,P.PrimaryImageGUID AS PrimaryImageGUID,"
                        + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QuantityOnHand,Iv.QuantityFulfilled AS QuantityFulfilled,Iv.QuantitySold AS QuantitySold,Iv.QuantitySoldShipped AS QuantitySoldShipped,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice,Iv.ProductGUID As ProductGUID "
                        + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+cm.getInventoryGUIDFromSaleOrder(_selSalesGuid)+"' AND Iv.ProductGUID = '" + pGuid + "' "
                        + "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' ORDER BY Iv.CreatedOn ASC";
                cursorInventoryOnHand = DBAdapter.query(Query, null);

            } else if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("LIFO")) {

                String Query = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,P.PrimaryImageGUID AS PrimaryImageGUID,"
                        + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QuantityOnHand,Iv.QuantityFulfilled AS QuantityFulfilled,Iv.QuantitySold AS QuantitySold,Iv.QuantitySoldShipped AS QuantitySoldShipped,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice,Iv.ProductGUID As ProductGUID "
                        + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+cm.getInventoryGUIDFromSaleOrder(_selSalesGuid)+"' AND Iv.ProductGUID = '" + pGuid + "' "
                        + "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' ORDER BY Iv.CreatedOn DESC";
                cursorInventoryOnHand = DBAdapter.query(Query, null);

            }

            if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
                int rowNo = 0;
                while (cursorInventoryOnHand.getPosition() != cursorInventoryOnHand.getCount()){
                    String qtyOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand") );
                int compareResult = (cm.decimalConvertor(qtyOnHand)).compareTo(cm.decimalConvertor(new_qty));

                if ( compareResult ==0 || compareResult ==1){
                    oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                    int varForCompare   = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(oldSales));
                    if(varForCompare !=0){
                    if ( oldSales != null && !oldSales.trim().equalsIgnoreCase("")){
                        // compare qtyOnHand with new quantity + old quantity
                        // to check whether the new + existing qty exceeds qtyOnHand
                        String newSalesquantity = cm.addDecimal(oldSales, new_qty);
                        int varquantity = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(newSalesquantity));

                        if(varquantity ==1){
                            newSales = cm.addDecimal(oldSales, new_qty);
                            ContentValues cv = new ContentValues();
                            cv.put("QuantitySold", newSales);
                            cv.put("ModifiedBy", systemUserID);
                            cv.put("ModifiedOn", cm.dateTimeToSave());
                            System.out.println(" 99999999999999999999999999999999999999999999999911111111 "+existLotNumber);
                            if(existLotNumber!=null){
                                cv.put("LotNumber", existLotNumber);}

                            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '"+ cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID") )+ "'");
                            cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                    salesLineItemGUID, _selSalesGuid, newSales, "0");

                            cursorInventoryOnHand.moveToLast();
                        }
                        else {

                            // this row is sold out up to qtyOnHand.
                            newSales = qtyOnHand ;
                            // quantity that was still available in this row
                            String restqunatity = cm.subDecimal(qtyOnHand, oldSales);
                            // to minus the new qty and what is qty allocated.
                            new_qty = cm.subDecimal(new_qty,restqunatity);

                            ContentValues cv = new ContentValues();
                            cv.put("QuantitySold", newSales);

                            cv.put("ModifiedBy", systemUserID);
                            cv.put("ModifiedOn", cm.dateTimeToSave());
                            System.out.println(" 100000000000000000000000000000000000000000 ");

                            if(existLotNumber!=null){
                                cv.put("LotNumber", existLotNumber);
                            }

                            DBAdapter.updateAllRow("InventoryItems",cv, "InventoryItemGUID = '"+ cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID") )+ "'");
                            cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                    salesLineItemGUID, _selSalesGuid, newSales, "0");
                        }
                    } else {
                        newSales = new_qty;
                        ContentValues cv = new ContentValues();
                        cv.put("QuantitySold", newSales);
                        cv.put("ModifiedBy", systemUserID);
                        cv.put("ModifiedOn", cm.dateTimeToSave());
                        System.out.println(" AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA ");
                        if(existLotNumber!=null){
                            cv.put("LotNumber", existLotNumber);
                        }
                        DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '"+cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID") )+ "'");
                        cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                salesLineItemGUID, _selSalesGuid, newSales, "0");
                        cursorInventoryOnHand.moveToLast();
                    }
                }
                    cursorInventoryOnHand.moveToNext();
                }else {

                    // When the first row cannot cover the request, the rows from rowNo onward are
                    // filled in turn. subQuantity tracks what is left after the first row, and
                    // quantityvariable what has been placed so far.
                    String quantityvariable = null;
                    String subQuantity = null;
                    int appliedCount=    rowNo;

                    if(rowNo!=0){

                         subQuantity= new_qty;
                         quantityvariable = "0";
                    }

                    for (int iset= rowNo;iset<cursorInventoryOnHand.getCount();iset++) {

                        String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
                        String QuantitySold = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));

                        int varForCompare = cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(QuantitySold));
                        if(varForCompare !=0) {
                            oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                            if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                                if(appliedCount ==0) {
                                    newSales = cm.addDecimal(oldSales, QuantityOnHand);
                                    quantityvariable = QuantityOnHand ;
                                }else {
                                    newSales = cm.addDecimal(oldSales, subQuantity);
                                    if ((cm.decimalConvertor(newSales)).compareTo(cm.decimalConvertor(QuantityOnHand)) == 1) {
                                        newSales = cm.addDecimal(oldSales, QuantityOnHand);
                                        quantityvariable =cm.addDecimal(quantityvariable,QuantityOnHand);

                                    } else if ((cm.decimalConvertor(newSales)).compareTo(cm.decimalConvertor(QuantityOnHand)) == -1) {
                                        newSales = cm.addDecimal(oldSales, subQuantity);
                                        quantityvariable = cm.addDecimal(quantityvariable,subQuantity);
                                    }else if ((cm.decimalConvertor(newSales)).compareTo(cm.decimalConvertor(QuantityOnHand)) == 0) {
                                        quantityvariable = cm.addDecimal(quantityvariable,"0");
                                    }
                                }
                            } else {
                                    if(appliedCount ==0) {
                                        newSales = QuantityOnHand;
                                    }else {
                                        newSales =subQuantity;
                                    }
                            }
                            ContentValues cv = new ContentValues();
                            cv.put("QuantitySold", newSales);
                            cv.put("ModifiedBy", systemUserID);
                            cv.put("ModifiedOn", cm.dateTimeToSave());
                            System.out.println(" 111111111111111111111111111111111111111111111111 ");
                            if(existLotNumber!=null){
                                cv.put("LotNumber", existLotNumber);
                            }

                            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '"+ cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID") )+ "'");
                            cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),
                                    salesLineItemGUID, _selSalesGuid, newSales, "0");

                            if(appliedCount ==0) {
                                subQuantity = cm.subDecimal(new_qty,QuantityOnHand);
                            }else {
                                int varForSubtraction =   cm.decimalConvertor(quantityvariable).compareTo(cm.decimalConvertor(new_qty));
                                if(varForSubtraction ==0){
                                    subQuantity = "0";
                                }else {
                                    subQuantity = cm.subDecimal(new_qty, quantityvariable);
                                }
                            }
                            appliedCount= appliedCount +1;
                        }
                        cursorInventoryOnHand.moveToNext();
                    }
                }

                // rowNo also increases after the second branch. The walk still ends, because the
                // inner loop has moved the cursor past the last row.
                rowNo = rowNo+1;
            }

            }
            if ( cursorInventoryOnHand!=null && !cursorInventoryOnHand.isClosed()){
                cursorInventoryOnHand.close();
            }
        }
    }


    // Calculate Discount Price given discount Percentage
    private String calculateDisPrice(String disPer,String quantityValue)
    {
        String disPrice;
        try
        {
            // Computes disPer x (sale price field x quantity) / 100, so 10 percent of 20 x 3 gives
            // 6. Any exception yields "0".
            disPrice = cm.divideDecimal(cm.multiplyDecimal(disPer, cm.multiplyDecimal(tv_sp.getText().toString().trim(), quantityValue)), "100");
        } catch(Exception e)
        {
            e.printStackTrace();
            disPrice="0";
        }

        return disPrice;
    }

    // Get InventoryItemGUID AND Inventory Sales option value from SalesOrderLineItems Table
    private ArrayList<String> getInventorYItemGUIDAndSalesUsingInvFromSalesLineItemTable(String _selSalesGuid) {
        // Returns [InventoryItemGUID, SaleUsingInventory] of the line whose GUID is passed, or an
        // empty list when no such line exists.
        ArrayList<String> arrayListSalesLineItemTableValue = new ArrayList<String>();

        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = '" + _selSalesGuid + "'");
        if (cur != null && cur.getCount() > 0) {
            arrayListSalesLineItemTableValue.add(cur.getString(cur.getColumnIndex("InventoryItemGUID")));
            arrayListSalesLineItemTableValue.add(cur.getString(cur.getColumnIndex("SaleUsingInventory")));
        }
        if(cur!=null)
            cur.close();
        return arrayListSalesLineItemTableValue;
    }

    // To get ActualDeliveryOn from Sales_Table GUID
    private String getActualDelOnFromSalesTable(){
        // Returns the order's ActualDeliveryOn, which the saves store on the line as
        // RequestDeliveryOn. It returns empty when the order is not found.
        String status = "";
        Cursor cur = DBAdapter.getAllRows("SalesOrder",
                "SalesOrderGUID = '" + _selSalesGuid + "'");

        if (cur != null && cur.getCount() > 0)
            status = cur.getString(cur.getColumnIndex("ActualDeliveryOn"));
        if(cur!=null)
            cur.close();
        return status;
    }

    private String getTotalSalesAmountForDelete() {

        // Example: active lines of 100, 50 and 25, with the 50 line selected, give 125.
        // TotalSalesPrice values are summed as decimals through addDecimal.
        BigDecimal totalSalesAmt=new BigDecimal("0");
        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + _selSalesGuid + "' AND ActiveStatus='1'");
        if (cur != null && cur.getCount() > 0)
        {
            for (int i = 0; i < cur.getCount(); i++)
            {
                /*Do not want a selected item to appear in the total*/

                if (!cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")).equalsIgnoreCase(_selSalesItemGuid)) {
                 totalSalesAmt = new BigDecimal(cm.addDecimal(""+totalSalesAmt, cur.getString(cur.getColumnIndex("TotalSalesPrice"))));
                }
                cur.moveToNext();
            }
        }

        if(cur!=null)
        cur.close();
        return ""+totalSalesAmt;
    }

    /**
     * Get total sales amount
     */
    private String getTotalSalesAmount() {

        // Includes every active line, so the line just inserted or updated is counted.
        BigDecimal totalSalesAmt=new BigDecimal("0");
        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + _selSalesGuid + "' AND ActiveStatus='1'");
        if (cur != null && cur.getCount() > 0)
        {
            for (int i = 0; i < cur.getCount(); i++)
            {
                totalSalesAmt = new BigDecimal(cm.addDecimal(""+totalSalesAmt, cur.getString(cur.getColumnIndex("TotalSalesPrice"))));

                cur.moveToNext();
            }
        }
        if(cur!=null)
        cur.close();
        return ""+totalSalesAmt;
    }

    /**
     * The back key closes the screen. Any other key returns false without passing the event to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:
                backClick();
                return true;


        }
        return false;
    }


    /**
     * check product is sale-able or not
     *
     * @return true when the product's CanSale value is "0"
     */
    private boolean isProductSaleable() {
        Log.e("AddSalesOrderLineItem", " ProductGUID " + ProductGUID);
        // Reads only the product named by the ProductGUID extra, not _selProductGUID. A CanSale
        // value other than "0", or no matching row, gives false.
        boolean isSale = false;
        if (!"".equalsIgnoreCase(ProductGUID)) {
            String canSale[] = {"CanSale"};
            Cursor cur = DBAdapter.getAllRows("Product",
                    "ProductGUID = '" + ProductGUID + "'");
            if (cur != null && cur.getCount() > 0)
            {
                Log.e("AddSalesOrderLineItem", " CanSale " + cur.getString(cur.getColumnIndex("CanSale")));
                if (cur.getString(cur.getColumnIndex("CanSale")).equalsIgnoreCase("0"))
                    isSale = true;
            }
            if(cur!=null)
                cur.close();
        }
        Log.e("AddSalesOrderLineItem", " isProductSaleable " + isSale);
        return isSale;
    }

    /**
     * Shows or hides the add item when save_menu has one. Before the menu exists it does nothing.
     */
    private void isMenuAddSalesLineEnable(boolean isTrue) {
        if (menu != null) {
            final MenuItem item_add = menu.findItem(R.id.add);
            //Check menu also not null
            if (item_add != null) {
                item_add.setVisible(isTrue);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.save_menu, menu);
        isMenuAddSalesLineEnable(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // action_save runs the same checks as the Save view in onClick.
        switch (id)
        {
            case R.id.action_save:
                if (getIntent().hasExtra("compositeProduct") || (getIntent().hasExtra("cpSubProduct"))) {
                    Toast.makeText(this, "Composite Product cannot be edited from device but can be done from web", Toast.LENGTH_LONG).show();
                } else {
                    //Ship Quantity cannot be left Blank
                    if (tv_ship_qty.getText().toString().equals("")) {
                        Toast.makeText(this, "Ship quantity cannot be left blank", Toast.LENGTH_LONG).show();
                    } else {
                        menuAddSalesOrderLineItem();
                    }
                }
                return true;
            case android.R.id.home:
                backClick();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
    /**
     * Validates in this order. A quantity that isZeroCheck counts as zero shows the blank quantity
     * dialog. An empty sale price shows the blank price dialog. A discount of just "." shows the
     * invalid discount dialog. Only then does SaveAsyncTaskClass run, and the stock checks happen
     * inside it.
     */
    private void menuAddSalesOrderLineItem()
    {
        String regex511 = "(?<=[\\d])(,)(?=[\\d])";
        Pattern p511 = Pattern.compile(regex511);

//////////////////////////Quantity value validate//////////////////
        String ordqty511 = tv_qty.getText().toString().trim();
        ordqty511 = p511.matcher(ordqty511).replaceAll("");
        System.out.println(ordqty511);
        if(cm.isZeroCheck(ordqty511)){
            showDialog(getResources().getString(R.string.po_lineitem_blank_quantity));
        }
        else if(tv_sp.getText().toString().trim()!=null && !tv_sp.getText().toString().trim().equalsIgnoreCase("")) {

            if(".".equals(tv_dis.getText().toString().trim())){
                showDialog(getResources().getString(R.string.invalid_discount_percentage));
            }else {
                new SaveAsyncTaskClass().execute();// save the item
                Log.d("SOLineItem", " 1. save Method is called. ");
            }
        }else{
                    showDialog(getResources().getString(R.string.blank_sales_price));
        }
    }

    /**
     * Recomputes ship and back order from the fields. For the Product option and types "3" and
     * "4", back order is 0 and ship equals order. With back orders on, ship is capped by order and
     * available, back order is order minus ship, and the ship field is then reset to the order.
     * Example: order 12, available 10, ship 0 gives back order 2.
     */
    private void backOrderCase() {
        // strips thousands separators between digits
        String regex = "(?<=[\\d])(,)(?=[\\d])";
        Pattern p = Pattern.compile(regex);
        String qtaText = tv_qty_avl.getText().toString();
        qtaText = p.matcher(qtaText).replaceAll("");
        System.out.println(qtaText);
        // The available label must hold a number here, since Float.parseFloat throws on empty
        // text.
        qtaval = Float.parseFloat(qtaText);
        qtyAvailable = Float.valueOf(qtaval);

        tv_ship_qty.getText().toString();
        if (tv_ship_qty.getText().toString().equals("")
                || tv_ship_qty.getText().toString().equals("0.00")) {

            shipqty = 0;
        } else {

            shiqtydisplay = Float.parseFloat(tv_ship_qty.getText().toString());
            shipqty = Float.valueOf(shiqtydisplay);
        }

        String ordqty;
        if (tv_qty.getText().toString().equals(""))
            orderqty = 0;
        else {
            String regex1 = "(?<=[\\d])(,)(?=[\\d])";
            Pattern p1 = Pattern.compile(regex1);
            ordqty = tv_qty.getText().toString().trim();
            ordqty = p1.matcher(ordqty).replaceAll("");
            System.out.println(ordqty);

            orderqty = Float.parseFloat(ordqty);
        }
        if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")
                || productTypeValue.equals("3")
                || productTypeValue.equals("4")) {
            tv_back_order_qty.setText(new CommonMethods(this).quantityDecimalFormator("0.00"));

            shipqty = orderqty;
            tv_ship_qty.setText(new CommonMethods(this).quantityDecimalFormator(Float.toString(shipqty)));
        } else {


            if (new CommonMethods(AddSalesOrderLineItem.this).getBackOrderSettings().equals(
                    "1")) {
                if (shipqty > orderqty)
                    shipqty = orderqty;
                if (shipqty > qtyAvailable)
                    shipqty = qtyAvailable;

                if (orderqty <= qtyAvailable
                        && (shipqty == 0 || shipqty == orderqty)) {

                    shipqty = orderqty;

                    backOrderQty = orderqty - shipqty;
                } else if (orderqty <= qtyAvailable && shipqty != 0
                        && shipqty != orderqty) {

                    backOrderQty = orderqty - shipqty;
                } else if (orderqty > qtyAvailable
                        && (shipqty == 0 || shipqty == orderqty)) {

                    shipqty = qtyAvailable;

                    backOrderQty = orderqty - shipqty;
                } else if (orderqty > qtyAvailable && shipqty != 0
                        && shipqty != orderqty) {

                    backOrderQty = orderqty - shipqty;
                }

                if (backOrderQty < 0) {
                    backOrderQty = Math.abs(backOrderQty);
                }


                tv_back_order_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(backOrderQty)));

                shipqty = orderqty;
                tv_ship_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(shipqty)));

            } else {
                tv_back_order_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator("0.00"));

                shipqty = orderqty;
                tv_ship_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(shipqty)));

            }
        }

    }

    /**
     * Refreshes each business order in arrayListInventoryItemsBOGuid. A SyncStatus '2' order is
     * downloaded with related entities when active, or loses its local line items, trans rows and
     * vendor contact map when not. A SyncStatus '1' order is downloaded again with its inventory
     * data. onPostExecute continues to the inventory sync only when BOIsSynced accepts the list.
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

                Cursor cursor = DBAdapter.query(
                        "Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID='" + arrayListInventoryItemsBOGuid.get(i) + "'", null);
                if (cursor != null && cursor.getCount() > 0) {
                    for (int m = 0; m < cursor.getCount(); m++) {

                        if (cursor.getString(
                                cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {

                            Error = cm.downloadOrderAndRelatedEntitiesForSalesOrder(arrayListInventoryItemsBOGuid.get(i), cursor.getString(cursor.getColumnIndex("VendorGUID")));
                        } else {
                            RowData rowDataOrder = new RowData();
                            rowDataOrder = cm
                                    .getAllValuesFromBusinessOrderTable(arrayListInventoryItemsBOGuid.get(i));
                            ArrayList<ArrayList<String>> arrayListAllValues = cm
                                    .getOrderLineItemGUID(arrayListInventoryItemsBOGuid.get(i));
                            ArrayList<String> arrayListLineItemGUID = arrayListAllValues
                                    .get(0);

                            ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues
                                    .get(1);
                            if (arrayListLineItemGUID != null
                                    && arrayListLineItemGUID.size() > 0) {
                                for (int j = 0; j < arrayListLineItemGUID.size(); j++) {
                                    DBAdapter
                                            .deleteRow(
                                                    "BusinessOrderLineItems",
                                                    "BusinessOrderLineItemGUID"
                                                            + "= '"
                                                            + arrayListLineItemGUID
                                                            .get(j) + "'");

                                }
                            }

                            if (arrayListLineItemTransGUID != null
                                    && arrayListLineItemTransGUID.size() > 0) {
                                for (int j = 0; j < arrayListLineItemTransGUID
                                        .size(); j++) {
                                    DBAdapter
                                            .deleteRow(
                                                    "BusinessOrderLineItemUserTrans",
                                                    "BusinessOrderLineItemUserTransGUID"
                                                            + "= '"
                                                            + arrayListLineItemTransGUID
                                                            .get(j) + "'");

                                }
                            }

                            // Vendor contact map rows are removed by the value that getmR1C21()
                            // returns, when that value is non-empty.
                            if (rowDataOrder.getmR1C21() != null
                                    && !rowDataOrder.getmR1C21()
                                    .equalsIgnoreCase("")) {
                                DBAdapter
                                        .deleteRow(
                                                "BusinessOrderVendorContactMap",
                                                "VendorGUID"
                                                        + "= '"
                                                        + rowDataOrder.getmR1C21()
                                                        + "'");

                            }

                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } else {
                    Cursor cursor1 = DBAdapter
                            .query("Select * From BusinessOrder Where SyncStatus ='1' And BusinessOrderGUID='" + arrayListInventoryItemsBOGuid.get(i) + "'", null);
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        cm.downloadOrderByGUID(arrayListInventoryItemsBOGuid.get(i));
                        cm.downloadInventoryItemData(arrayListInventoryItemsBOGuid.get(i), "1");

                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }
                }
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            if (cm.BOIsSynced(arrayListInventoryItemsBOGuid)) {
                new SyncInventoryAsyncTaskClass().execute();
            } else {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                Toast.makeText(AddSalesOrderLineItem.this,
                        "Synced failed try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Collects the business orders behind the line's inventory items, removes duplicates through a
     * HashSet (which drops their order), and uploads each one that isBusinessOrderSynced accepts.
     * Error and ErrorCode keep the last failure. Lines not sold from inventory upload their
     * product instead. Whatever the result, onPostExecute starts DownloadPurchaseOrderAsynTask.
     */
    private class UploadPurchareOrderAsyncTaskClass extends
            android.os.AsyncTask<String, Void, String> {

        private String Error = null, ErrorCode = null;
        String systemUserID = "";
        private ArrayList<String> arrayListError = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... url) {

            systemUserID = PreferenceConnector.readString(
                    AddSalesOrderLineItem.this, "systemUserID", null);

            arrayListError = new ArrayList<String>();
            // The shared list is cleared first, so each run starts empty.
            arrayListInventoryItemsBOGuid.clear();
            if (_selSalesItemGuid != null && !_selSalesItemGuid.equals("")) {

                if (invSales != null
                        && invSales.trim().equalsIgnoreCase("1")) {


                    if (invItmGuid != null && !invItmGuid.equalsIgnoreCase("")) {
                        // This assignment replaces the shared list with the one returned.
                        arrayListInventoryItemsBOGuid = cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(invItmGuid);
                        HashSet<String> hs = new HashSet<String>();
                        hs.addAll(arrayListInventoryItemsBOGuid);
                        arrayListInventoryItemsBOGuid.clear();
                        arrayListInventoryItemsBOGuid.addAll(hs);

                        for (int i = 0; i < arrayListInventoryItemsBOGuid.size(); i++) {
                            if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(i))) {
                                arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(i), systemUserID);
                                if (arrayListError != null && arrayListError.size() > 0) {
                                    Error = arrayListError.get(0);
                                    ErrorCode = arrayListError.get(1);
                                }
                            }
                        }

                    } else if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
                        // Each pass adds to the shared list, so after this loop it holds the business
                        // orders of every inventory item, which the download task walks.
                        for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
                            arrayListInventoryItemsBOGuid.addAll(cm
                                    .getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i)));

                            HashSet<String> hs = new HashSet<String>();
                            hs.addAll(arrayListInventoryItemsBOGuid);
                            arrayListInventoryItemsBOGuid.clear();
                            arrayListInventoryItemsBOGuid.addAll(hs);
                            for (int j = 0; j < arrayListInventoryItemsBOGuid.size(); j++) {


                                if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(j))) {
                                    arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(j), systemUserID);
                                    if (arrayListError != null && arrayListError.size() > 0) {
                                        Error = arrayListError.get(0);
                                        ErrorCode = arrayListError.get(1);
                                    }
                                }
                            }

                        }
                    }

                } else {

                    Cursor curVendor = DBAdapter.getAllRows(
                            "SalesOrderLineItems",
                            "SalesOrderLineItemGUID" + "='" + _selSalesItemGuid
                                    + "' AND "
                                    + "SyncStatus" + " = '0' AND "
                                    + "ActiveStatus" + "='1'");
                    if (curVendor != null && curVendor.getCount() > 0) {
                        for (int j = 0; j < curVendor.getCount(); j++) {
                            if (curVendor
                                    .getString(curVendor
                                            .getColumnIndex("ProductGUID")) != null
                                    && cm.isProductSynced(curVendor
                                    .getString(curVendor
                                            .getColumnIndex("ProductGUID")))) {
                                cm
                                        .uploadProductBySyncStatus(
                                                PreferenceConnector
                                                        .readString(
                                                                AddSalesOrderLineItem.this,
                                                                "systemUserID",
                                                                "0"),
                                                curVendor
                                                        .getString(curVendor
                                                                .getColumnIndex("ProductGUID")));
                            }

                            curVendor.moveToNext();
                        }
                    }
                    if (curVendor != null && !curVendor.isClosed()) {
                        curVendor.close();
                    }

                }

            } else if (salesLineItemGUID != null && !salesLineItemGUID.equalsIgnoreCase("")) {


                // New line path: the line saved moments earlier is reread by salesLineItemGUID to
                // learn its inventory item and sale mode.
                ArrayList<String> useInventoryData = new ArrayList<String>();
                String inventoryItemGUID = null;
                String salesUsingInventory = null;
                useInventoryData = getInventorYItemGUIDAndSalesUsingInvFromSalesLineItemTable(salesLineItemGUID);

                if (useInventoryData != null && useInventoryData.size() > 0) {


                    inventoryItemGUID = useInventoryData.get(0);
                    salesUsingInventory = useInventoryData.get(1);
                }

                if (salesUsingInventory != null && salesUsingInventory.equalsIgnoreCase("1")) {

                    if (inventoryItemGUID != null) {
                        arrayListInventoryItemsBOGuid = cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(inventoryItemGUID);
                        HashSet<String> hs = new HashSet<String>();
                        hs.addAll(arrayListInventoryItemsBOGuid);
                        arrayListInventoryItemsBOGuid.clear();
                        arrayListInventoryItemsBOGuid.addAll(hs);

                        for (int i = 0; i < arrayListInventoryItemsBOGuid.size(); i++) {
                            if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(i))) {
                                arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(i), systemUserID);
                                if (arrayListError != null && arrayListError.size() > 0) {
                                    Error = arrayListError.get(0);
                                    ErrorCode = arrayListError.get(1);
                                }
                            }
                        }

                    } else {


                        try {
                            ArrayList<ArrayList<String>> arrayListInvetoryItem = cm
                                    .getDataFromSalesInventoryItemMapTable(_selSalesGuid, salesLineItemGUID);


                            if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {


                                for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
                                    arrayListInventoryItemsBOGuid.addAll(cm
                                            .getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0)
                                                    .get(i)));
                                    HashSet<String> hs = new HashSet<String>();
                                    hs.addAll(arrayListInventoryItemsBOGuid);
                                    arrayListInventoryItemsBOGuid.clear();
                                    arrayListInventoryItemsBOGuid.addAll(hs);
                                    for (int k = 0; k < arrayListInventoryItemsBOGuid.size(); k++) {
                                        if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(k))) {
                                            arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(k), systemUserID);
                                            if (arrayListError != null && arrayListError.size() > 0) {
                                                Error = arrayListError.get(0);
                                                ErrorCode = arrayListError.get(1);
                                            }
                                        }

                                    }

                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                }
            } else {


                Cursor curVendor = DBAdapter.getAllRows(
                        "SalesOrderLineItems",
                        "SalesOrderLineItemGUID" + "='" + salesLineItemGUID
                                + "' AND "
                                + "SyncStatus" + " = '0' AND "
                                + "ActiveStatus" + "='1'");
                if (curVendor != null && curVendor.getCount() > 0) {
                    for (int j = 0; j < curVendor.getCount(); j++) {
                        if (curVendor
                                .getString(curVendor
                                        .getColumnIndex("ProductGUID")) != null
                                && cm.isProductSynced(curVendor
                                .getString(curVendor
                                        .getColumnIndex("ProductGUID")))) {
                            cm
                                    .uploadProductBySyncStatus(
                                            PreferenceConnector
                                                    .readString(
                                                            AddSalesOrderLineItem.this,
                                                            "systemUserID",
                                                            "0"),
                                            curVendor
                                                    .getString(curVendor
                                                            .getColumnIndex("ProductGUID")));
                        }

                        curVendor.moveToNext();
                    }
                }
                if (curVendor != null && !curVendor.isClosed()) {
                    curVendor.close();
                }

            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            new DownloadPurchaseOrderAsynTask().execute();
        }
    }

    /**
     * Refreshes the sales order after a sync or a delete. For SyncStatus '2', an active order is
     * downloaded with related entities and an inactive one has them deleted. For SyncStatus '1',
     * an active order uses the download variant for deleted line items. When connected,
     * onPostExecute then starts SyncErrorLogAsyncTaskClass on its thread pool.
     */
    private class DownloadOrderAsynTask extends
            android.os.AsyncTask<String, Void, String> {

        public String Error = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor cursor = DBAdapter.query(
                    "Select * From SalesOrder Where SyncStatus ='2' And SalesOrderGUID='"
                            + _selSalesGuid + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {

                    if (cursor.getString(
                            cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                        Error = cm
                                .downloadSalesOrderAndRelatedEntities(_selSalesGuid);
                    } else {
                        cm.deleteSalesOrderReletedEntities(_selSalesGuid);
                    }

                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                Cursor cursor1 = DBAdapter
                        .query("Select * From SalesOrder Where SyncStatus ='1' And SalesOrderGUID='"
                                + _selSalesGuid + "'", null);
                if (cursor1 != null && cursor1.getCount() > 0) {
                    for (int i = 0; i < cursor1.getCount(); i++) {

                        if (cursor1.getString(
                                cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                            Error = cm
                                    .downloadSalesOrderAndRelatedEntitiesForSyncedForDeleteLineItem(_selSalesGuid);
                        } else {
                            cm.deleteSalesOrderReletedEntities(_selSalesGuid);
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

            if (new NetInfo(AddSalesOrderLineItem.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddSalesOrderLineItem.this)
                        .executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }

    /**
     * Runs inventorySync in the background, then always starts SyncSalesAsyncTaskClass.
     */
    private class SyncInventoryAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... url) {
            inventorySync();
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // task finished
            Log.d("SOLineItem", " 3rd Async Task Called.");
            new SyncSalesAsyncTaskClass().execute();
        }
    }

    /**
     * Checks quantities against the available label and saves in the background, behind a
     * non-cancelable progress dialog. The line is written before updateSalesTable, which sums
     * stored line totals, and before modifyInventoryOnSaleUpdate, which needs the ship_qty that
     * SaveChangesInSalesItem sets.
     */
    private class SaveAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        private String Error = null;
        /**
         * Set to "true" when the order quantity is above the available quantity and back orders
         * are off, or to "ship" when the ship quantity is above the order (edit) or available (add)
         * quantity. onPostExecute then stays on this screen and shows the matching warning instead
         * of leaving.
         */
        private String dontClose = "";

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(AddSalesOrderLineItem.this);
            mProgressDialog.setTitle("Please wait...");// Setting Title
            mProgressDialog.setMessage("Loading... "); // Setting Message
            mProgressDialog.setCancelable(false);
            mProgressDialog.show(); // Display Progress Dialog
        }

        @Override
        protected Boolean doInBackground(String... url) {


            // Edit path. Inventory lines check the order quantity against the available quantity,
            // unless back orders are on, and the ship quantity against the order quantity. Other
            // lines save without any stock check.
            if(_selSalesItemGuid!=null && !_selSalesItemGuid.equals(""))
            {

                if(invSales.trim().equalsIgnoreCase("1"))
                {
                    String qta1 = tv_qty_avl.getText().toString().trim();
                    String regex = "(?<=[\\d])(,)(?=[\\d])";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(qta1);
                    qta1 = m.replaceAll("");

                    System.out.println(qta1);


                    String ordqty5 = tv_qty.getText().toString().trim();
                    String regex5 = "(?<=[\\d])(,)(?=[\\d])";
                    Pattern p5 = Pattern.compile(regex5);
                    Matcher m5 = p5.matcher(ordqty5);
                    ordqty5 = m5.replaceAll("");

                    System.out.println(ordqty5);

                    // Example: available 10 and order 12 with back orders off set dontClose to
                    // "true", and nothing is saved. With back orders on and ship 10, the save goes
                    // ahead.
                    if(cm.decimalConvertor(ordqty5).compareTo(cm.decimalConvertor(qta1)) > 0 && !backOrderSetting)
                    {
                        dontClose = "true";
                    }
                    else
                    {

                        if(cm.decimalConvertor(tv_ship_qty.getText().toString().trim()).compareTo
                                (cm.decimalConvertor(ordqty5))> 0) {
                            dontClose = "ship";
                        } else {
                            SaveChangesInSalesItem();      //modifying sales item
                            updateSalesTable();
                            modifyInventoryOnSaleUpdate();
                            Log.i("Sales guid :---------- ", _selSalesGuid);
                        }
                    }
                }
                else
                {
                    SaveChangesInSalesItem();      //modifying sales item
                    updateSalesTable();
                }


            }
            else
            {
                // Add path. With an inventory item, the ship quantity must not exceed the
                // available quantity. Without one, the line is saved and no stock is moved.
                if(_selInvItmGUID!=null && !_selInvItmGUID.equals(""))
                {
                    String qta1 = tv_qty_avl.getText().toString().trim();
                    String regex = "(?<=[\\d])(,)(?=[\\d])";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(qta1);
                    qta1 = m.replaceAll("");

                    System.out.println(qta1);


                    String ordqty5 = tv_qty.getText().toString().trim();
                    String regex5 = "(?<=[\\d])(,)(?=[\\d])";
                    Pattern p5 = Pattern.compile(regex5);
                    Matcher m5 = p5.matcher(ordqty5);
                    ordqty5 = m5.replaceAll("");

                    System.out.println(ordqty5);

                    if(cm.decimalConvertor(ordqty5).compareTo(cm.decimalConvertor(qta1)) > 0 && !backOrderSetting)
                    {
                        dontClose = "true";
                    }
                    else
                    {

                        String shipqty = tv_ship_qty.getText().toString().trim();
                        String regex1 = "(?<=[\\d])(,)(?=[\\d])";
                        Pattern p1 = Pattern.compile(regex1);
                        String qta11 = tv_qty_avl.getText().toString().trim();
                        Matcher m1 = p1.matcher(qta1);
                        qta11 = m1.replaceAll("");

                        System.out.println(qta11);

                        if (cm.decimalConvertor(tv_ship_qty.getText().toString().trim()).compareTo(cm.decimalConvertor(qta11)) > 0) {
                            dontClose = "ship";
                        } else {
                            Log.i("SELECTED SALESORDER", _selSalesGuid);
                            saveNewSalesItem();
                            updateSalesTable();
                            // Runs after saveNewSalesItem, so new_qty and salesLineItemGUID are
                            // already set.
                            modifyInventoryV2();
                        }
                    }
                }
                else {
                    saveNewSalesItem();
                    updateSalesTable();
                }
            }

            return true;
        }

        /**
         * With dontClose empty: in mode "1", connected, with a Wi-Fi check passing, the upload
         * chain starts and the dialog stays up. Offline, or in other modes, the dialog closes and
         * the screen leaves. Leaving means finish alone when the salesCategory extra is present
         * without either oldSalesFilter extra; otherwise SalesItems for the order opens first.
         */
        @Override
        protected void onPostExecute(Boolean result) {

            if (dontClose.equals("")) {
                Intent i = null;

                if (mode.equalsIgnoreCase("1"))  //sync
                {
                    if (new NetInfo(AddSalesOrderLineItem.this).isConnected()) {
                        if (!cm.isOnlineByWifi() && !cm.isOnlineByCareerWifi()) {
                            if (cm.isOnlineByCareerWifi()) {
                                Log.d("SOLineItem", " 2nd Async Task Called.");
                                new UploadPurchareOrderAsyncTaskClass().execute();
                            } else {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                Toast.makeText(AddSalesOrderLineItem.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

                                if(getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
                                    String s = "test";
                                    System.out.println(s);
                                }


                                if (getIntent().hasExtra("salesCategory") && !getIntent().hasExtra("oldSalesFilterTotalStockNavigation") && !getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                                    finish();
                                } else {
                                    i = new Intent(AddSalesOrderLineItem.this, SalesItems.class);
                                    i.putExtra("_selSalesGuid", _selSalesGuid);
                                    i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } else {
                            // At least one Wi-Fi check passed, so the upload chain starts.
                            new UploadPurchareOrderAsyncTaskClass().execute();
                            Log.d("SOLineItem", " 2nd Async Task Called.");
                        }
                    } else {
                        Toast.makeText(AddSalesOrderLineItem.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            Log.d("SOLineItem", "1first Async Task Called.");
                        }

                        if(getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
                            String s = "test";
                            System.out.println(s);
                        }




                        if (getIntent().hasExtra("salesCategory") && !getIntent().hasExtra("oldSalesFilterTotalStockNavigation") && !getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                            finish();
                        } else {


                            i = new Intent(AddSalesOrderLineItem.this, SalesItems.class);
                            i.putExtra("_selSalesGuid", _selSalesGuid);
                            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(i);
                            finish();
                        }

                    }

                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        Log.d("SOLineItem", "1first Async Task Called.");
                    }

                    if(getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
                        String s = "test";
                        System.out.println(s);
                    }




                    if (getIntent().hasExtra("salesCategory") && !getIntent().hasExtra("oldSalesFilterTotalStockNavigation") && !getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                        finish();
                    } else {
                        i = new Intent(AddSalesOrderLineItem.this, SalesItems.class);
                        i.putExtra("_selSalesGuid", _selSalesGuid);
                        startActivity(i);
                        finish();
                    }

                }
            }
            else
                {

                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        Log.d("SOLineItem", "1first Async Task Called.");
                    }


                    // "ship" picks the ship-versus-order message; "true" picks the
                    // quantity-versus-available one.
                    showDialog(getResources().getString(dontClose.equals("ship") ? R.string.ship_quantity_order_qty : R.string.so_line_item_quantity_cureent_quantity));
                }
        }
    }


    /**
     * Uploads the order's customer when one is set, then the sales order through
     * WebService.syncSales. On error code 550 with a connection, the session is renewed and, when
     * that succeeds, the call is sent once more. Success passes the response to
     * updateSalesAfterSync and keeps its message; failure writes the error to the error log.
     */
    private class SyncSalesAsyncTaskClass extends AsyncTask<String, Void, Boolean> {

        String Error = null;
        String ErrorCode = null;

        protected void onPreExecute() {

        }

        protected Boolean doInBackground(final String... url) {

            String custGuid = null;
            Cursor curso = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + _selSalesGuid + "'");
            if (curso != null && curso.getCount() > 0) {
                custGuid = curso.getString(curso.getColumnIndex("CustomerGUID"));
            }
            if (curso != null && !curso.isClosed()) {
                curso.close();
            }
            if (custGuid != null) {
                cm.uploadUnSyncedCustomer(custGuid);
            }

            JsonResponse jsonResponseSales = new WebService(AddSalesOrderLineItem.this).syncSales(_selSalesGuid, PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
            if (jsonResponseSales != null) {
                try {
                    if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                        if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode != null && jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                            if (new NetInfo(AddSalesOrderLineItem.this).isConnected()) {
                                boolean isRenew = CommonMethods.RenewSession();
                                if (isRenew) {
                                    jsonResponseSales = new WebService(AddSalesOrderLineItem.this).syncSales(_selSalesGuid, PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
                                }
                            }
                        }
                    }
                    // A null response skips all of this. A response still carrying an error after
                    // the retry lands in the else branch.
                    if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                        if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text != null)
                            Error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text.toString();
                        ErrorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Code.toString();
                        cm.updateSalesAfterSync(jsonResponseSales);
                    } else {
                        Error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg.toString();
                        ErrorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.toString();
                        InsertData db = new InsertData(AddSalesOrderLineItem.this);
                        db.insertErrorLog("AddSalesOrderLineItem1308", Error, "Sales.Save");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    InsertData db = new InsertData(AddSalesOrderLineItem.this);
                    db.insertErrorLog("AddSalesOrderLineItem1313", e.toString(), "SyncSalesAsyncTaskClass");
                }
            }

            return true;
        }

        /**
         * Closes the progress dialog and leaves the screen the same way as SaveAsyncTaskClass,
         * also passing existLotNumber to SalesItems. It then shows the sync result and starts
         * DownloadOrderAsynTask. Error codes 702 and 58 point the result dialog at the Sales
         * screen instead.
         */
        @Override
        protected void onPostExecute(Boolean result) {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                Log.d("SOLineItem", "4th Async Task Called.");
            }

            final Intent i;
            if(getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
                String s = "test";
                System.out.println(s);
            }

            if (getIntent().hasExtra("salesCategory")&& !getIntent().hasExtra("oldSalesFilterTotalStockNavigation")&&!getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                i = null;
                finish();
            } else {
                i = new Intent(AddSalesOrderLineItem.this, SalesItems.class);
                i.putExtra("_selSalesGuid", _selSalesGuid);
                i.putExtra("existLotNumber", existLotNumber);
                startActivity(i);
                finish();
            }


            // Error stays null when there was no response, when an exception was caught, or on
            // success without message text. Each of these shows Sync Failed!!!.
            if (Error != null) {
                if (ErrorCode != null &&( ErrorCode.equalsIgnoreCase("702") || ErrorCode.equalsIgnoreCase("58"))) {
                    Intent newIntent = new Intent(AddSalesOrderLineItem.this, Sales.class);
                    new CommonMethods(AddSalesOrderLineItem.this).showDialogAfterSyncResponse(Error, AddSalesOrderLineItem.this, newIntent);
                } else {
                    new CommonMethods(AddSalesOrderLineItem.this).showDialogAfterSyncResponse(Error, AddSalesOrderLineItem.this, i);
                }
            } else {
                new CommonMethods(AddSalesOrderLineItem.this).showDialogAfterSyncResponse("Sync Failed!!!", AddSalesOrderLineItem.this, i);
            }

            new DownloadOrderAsynTask().execute();

        }
    }


    /**
     * Deletes the line on the server. Only when the server reports no error are the order totals
     * recomputed without the line, the line deactivated on the device, and the order downloaded
     * again. onPostExecute shows the server message or error, then refreshes the order with
     * DownloadOrderAsynTask.
     */
    private class DeleteSalesItemFromServerAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        private JsonResponse jsonResponse = null;

        protected void onPreExecute() {

        }

        protected Boolean doInBackground(final String... url) {
            new CommonMethods(AddSalesOrderLineItem.this);
            // The session is renewed before every delete request, and after a 550 once more, when
            // the request is sent again.
            CommonMethods.RenewSession();
            jsonResponse = CommonMethods.sendRenewing(() -> new WebService(AddSalesOrderLineItem.this).deleteEntitiesFromServer("SalesOrderLineItems", "Delete_V2", PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), _selSalesItemGuid));
            if (jsonResponse != null && jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                updateSalesTableForItemDelete();
                deleteSalesItemFromDevice();
                cm.downloadSalesOrderByGUID(_selSalesGuid);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (jsonResponse != null) {
                ResStatus resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                if (resStatus.IsError.equalsIgnoreCase("false")) {
                    if (resStatus.Message.Text.toString() != null) {
                        Toast.makeText(AddSalesOrderLineItem.this, resStatus.Message.Text.toString(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddSalesOrderLineItem.this, "Sales order line items successfully deleted.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A 550 was renewed and sent again in doInBackground; what still fails is shown.
                    if (resStatus.Error.ErrMsg != null)
                        Toast.makeText(AddSalesOrderLineItem.this, resStatus.Error.ErrMsg, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(AddSalesOrderLineItem.this, "Sync Failed ", Toast.LENGTH_LONG).show();
                }
            }
            new DownloadOrderAsynTask().execute();
        }
    }

}
