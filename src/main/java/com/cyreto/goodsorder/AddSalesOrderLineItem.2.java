package com.cyreto.goodsorder;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for adding or editing one sales order line item. The intent extras pick the source: a
 * product, an inventory item, or an existing line item. Stock-tracked sales also work out ship and
 * back order quantities from the available stock.
 */
public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private CommonMethods cm;

    private TextView tv_save, tv_delete,tv_pp,tv_qty_avl, tv_lotNumber;
    private EditText tv_qty, tv_ship_qty, tv_back_order_qty, tv_dis, tv_sp,tv_sale_note;
    private TextView tv_product, tv_sku, tv_category, tv_purchase_price, tv_sale_price,exp_date;
    private LinearLayout avl_qty_row, lot_layout, ship_qty_layout, back_qty_layout;
    private Spinner tv_qty_unit;
    private ImageView img_icon, img_curr_unitpp, img_curr_unitsp, img_curr_pp, img_curr_sp;
    private LinearLayout expiry_date_layout;

    private String _selSalesGuid = "", _selProductGUID, ProductGUID, _selInvItmGUID, _selSalesItemGuid = "", pGuid = "", salesLineItemGUID = "";
    private String defUnitGuid = null, mode="0";
    private String ship_qty = "";

    ArrayList<String> arrayListInventoryItemsBOGuid = null;

    private String existLotNumber="", existExpiryDate="", lotNo="";
    public String expiryDateValueFromFlag="";

    private boolean backOrderSetting = false;
    float orderqty=0, qtyAvailable=0, orderQtyValue=0, qtaval=0, qtaval1=0, orderQty = 0, shipqty=0, backOrderQty=0;
    String salesOptionIDValue="";
    public String availQtyEditBackOrder="";
    String productTypeValue=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sales_order_line_item);
        setUpToolbar();

        DataSetter.arrayListActivity.add(this);
        // The keyboard starts hidden even though tv_qty asks for focus below, so the form opens
        // without the soft keyboard covering it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setWindowCustomTitleBar();
        cm = new CommonMethods(this);
        mode = DBAdapter.getMode();
        arrayListInventoryItemsBOGuid = new ArrayList<>();
        // Each extra is read only when present, so fields not passed keep their defaults ("" or
        // null).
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
        if (getIntent().hasExtra("_selSalesItemGuid")) {
            _selSalesItemGuid = getIntent().getStringExtra("_selSalesItemGuid");
            salesLineItemGUID = getIntent().getStringExtra("_selSalesItemGuid");
        }
        if (getIntent().hasExtra("lotNumber")) {
           lotNo = getIntent().getStringExtra("lotNumber");
        }
        // The product type is looked up from _selProductGUID first, then ProductGUID, and only
        // then from the inventory item's product. The visibility checks below call
        // productTypeValue.equals, so this lookup has to come before them.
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
        // Neither product id produced a type, so the inventory item's ProductGUID is used. That id
        // is also kept in pGuid.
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
        int qtyDecimalValue= DBAdapter.getQuantityDecimalScale();
        // A quantity scale of 0 means whole quantities only, so the order and ship fields get a
        // digits-only keyboard.
        if(qtyDecimalValue==0){
            tv_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_ship_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Expiry date is shown only when the expiry setting is "true", the sale option is
        // InventoryItems, and the product type is not "3" or "4".
        if(new CommonMethods(this).getExpiryDateSettings().equals("true")
                && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                && !productTypeValue.equals("3") && !productTypeValue.equals("4")){
            expiry_date_layout.setVisibility(View.VISIBLE);
        }else {
            expiry_date_layout.setVisibility(View.GONE);
        }

        // Lot number is shown when its setting is "true" or empty, so an unset setting still shows
        // it. The sale option and product type rules match the expiry date row.
        if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                && (new CommonMethods(this).getLotNumberDisplaySettings().equals("true")
                    || new CommonMethods(this).getLotNumberDisplaySettings().equals("")
                    || new CommonMethods(this).getLotNumberDisplaySettings() == null)
                && !productTypeValue.equals("3") && !productTypeValue.equals("4")){
            lot_layout.setVisibility(View.VISIBLE);
        }else {
            lot_layout.setVisibility(View.GONE);
        }

        // Sales option ids stored in salesOptionIDValue: 1 is the product list, 2 is all available
        // stock, 3 is individual stock entries.
        int productList = 1;
        String productListValue = String.valueOf(productList);
        int individualStockEntries = 3;
        String individualStockEntriesValue = String.valueOf(individualStockEntries);
        int allAvailableStock = 2;
        String allAvailableStockValue = String.valueOf(allAvailableStock);
        // Product type is resolved again with the same priority as above, before the sales option
        // id is chosen from it.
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

        // Product types "3" and "4" always use the product list id, whatever the sale option is. A
        // sale option matching none of the three names leaves salesOptionIDValue as "".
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

        // Composite products and their sub-products open read-only. Every editable field and the
        // unit spinner are disabled.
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
		
        // Data source priority: product, then inventory item, then existing line item. Only the
        // first non-empty id is used.
        if (_selProductGUID != null && !_selProductGUID.equals("")) {
            // A plain product row has no stock count, so the available quantity row is hidden.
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
            setScreenDataFromInv();
            Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + _selInvItmGUID + "'");
            if (cur != null && cur.getCount() > 0) {
                defUnitGuid = cur.getString(cur.getColumnIndex("UnitGUID"));
                try {
                    // The lot number is kept in existLotNumber as well as shown, so the stored
                    // value stays available after the field is edited.
                    if(cur.getString(cur.getColumnIndex("LotNumber"))!= null){
                        tv_lotNumber.setText(cur.getString(cur.getColumnIndex("LotNumber")));
                        existLotNumber = cur.getString(cur.getColumnIndex("LotNumber"));
                    }

                }catch (Exception e1){
                    e1.printStackTrace();
                }
                try {
                    // Expiry values that contain "53" are not shown. For such items the field is
                    // cleared instead.
                    if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
                            && cur.getString(cur.getColumnIndex("ItemExpiryDate"))!= null
                            && !cur.getString(cur.getColumnIndex("ItemExpiryDate")).contains("53")
                            && !productTypeValue.equals("3") && !productTypeValue.equals("4")){
                        String expValue = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
                        // A midnight time part is removed so only the date text remains for
                        // display.
                        expValue = expValue.replace("00:00:00", "");
                        String displayedExpiry = cm.showDateSpecificTimeZone(expValue);
                        System.out.println(displayedExpiry);
                        // Mode "1" shows the date converted through the time-zone helper. Any
                        // other mode shows the stored text as it is.
                        if (mode.equalsIgnoreCase("1")){
                            exp_date.setText(cm.showDateSpecificTimeZoneExpDate(expValue));
                        }
                        else {
                            exp_date.setText(expValue);
                        }
                        // existExpiryDate keeps the raw stored value, including its time part, not
                        // the trimmed display text.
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
            // Editing an existing line item. The zero-stock setup runs before the saved values are
            // loaded into the form.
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
            // An expiryDateFlag extra replaces the expiry date just read from the saved line item,
            // under the same sale option and product type rules.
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


        // With no existing line item there is nothing to delete, so the button becomes Cancel.
        if(_selSalesItemGuid==null || _selSalesItemGuid.equals("")){
            tv_delete.setText("Cancel");
        }
        tv_qty_unit.setOnItemSelectedListener(this);

        // When isProductSaleable() returns true, the order quantity is locked and a message says
        // the product cannot be modified.
        if (isProductSaleable()){
            Toast.makeText(this, "This product is non saleable so unable to modify.", Toast.LENGTH_LONG).show();
            tv_qty.setEnabled(false);
        }

        // Any sale price change recomputes the total from the current ship quantity. A zero or
        // blank discount is passed as "0".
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
        // Order quantity watcher. Without stock tracking (sale option Product, or product type "3"
        // or "4"), ship quantity simply follows order quantity. Otherwise ship quantity is capped
        // at the available stock and the rest becomes back order.
        tv_qty.addTextChangedListener(new TextWatcher() {

         public void afterTextChanged(Editable s) {
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product") || productTypeValue.equals("3") || productTypeValue.equals("4")) {
                if(tv_qty.getText().toString().equals("")) {
                    orderqty = 0;
                }else {


                    try {
                        String ordqty5;
                        // Removes commas between digits so grouped input parses. For example,
                        // "1,250.5" becomes "1250.5".
                        String regex5 = "(?<=[\\d])(,)(?=[\\d])";
                        Pattern p5 = Pattern.compile(regex5);
                        ordqty5 = tv_qty.getText().toString().trim();

                        Matcher m5 = p5.matcher(ordqty5);
                        ordqty5 = m5.replaceAll("");
                        System.out.println(ordqty5);
                        try {
                            // In this branch, unparseable input counts as an order quantity of 0.
                            orderqty = Float.parseFloat(ordqty5);

                        }catch (Exception ex){
                            ex.printStackTrace();
                            orderqty = 0;
                        }




                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // Both branches set ship quantity equal to order quantity. Only the first also
                // records it in ship_qty.
                if (shipqty == 0) {
                    shipqty = orderqty;
                    ship_qty = Float.toString(shipqty);
                    // Setting tv_ship_qty text fires its watcher, if one is attached, which checks
                    // the value and recomputes the back order.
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

              // While editing a saved line, available stock comes from getAvailableQuantity(). It
              // must leave availQtyEditBackOrder holding a plain number for parseFloat.
              if (_selSalesItemGuid != null && !_selSalesItemGuid.equals("")){
                  getAvailableQuantity();
                  qtyAvailable=Float.parseFloat(availQtyEditBackOrder);

              }else {

                    if (tv_qty_avl.getText().equals("")) {
                        qtyAvailable = 0;
                    } else {

                        // The displayed available quantity may hold grouping commas, so they are
                        // removed before parsing.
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
                // Ship quantity is reset to the order quantity here, so the comparisons below
                // start from ship == order.
                if(shipqty==0){
                    shipqty = orderqty;
                    ship_qty = Float.toString(shipqty);
                }else {
                    shipqty = orderqty;
                }

                // Back order, worked through. With order 4 and available 6, ship is 4 and back
                // order is 0. With order 10 and available 6, ship (10) exceeds available, so back
                // order = 6 - 10 = -4, which the sign fix below makes 4.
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
                // Back order is always shown as a non-negative amount.
                if (backOrderQty < 0) {
                    backOrderQty = Math.abs(backOrderQty);
                }
                tv_back_order_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(backOrderQty)));

                // Ship quantity is capped at available stock. With order 10 and available 6, ship
                // becomes 6. This runs after the back order text is set, and the new ship text
                // then fires the ship watcher.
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
        // Discount watcher. The discount must be strictly below 100. A value of 100 or more shows
        // an error and clears the field.
        tv_dis.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                String dis = tv_ship_qty.getText().toString();

                if (cm.isZeroCheck(s.toString())) {
                    changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(),tv_ship_qty.getText().toString(), "0");
                } else {
                    // Both the discount and 100 go through the same quantity formatter and are
                    // compared as BigDecimal, so rounding by the formatter applies to both sides
                    // alike.
                    String ss = cm.quantityDecimalFormator(s.toString());
                    String hh = cm.quantityDecimalFormator("100");
                    BigDecimal ss1 = cm.decimalConvertor(ss);
                    BigDecimal hh1 = cm.decimalConvertor(hh);
                    if(!s.toString().equals("") && hh1.compareTo(ss1)>0){
                        changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(), tv_ship_qty.getText().toString(), ss);
                    }else {
                        tv_dis.setError("Value should be less than 100");
                        // Clearing the Editable inside afterTextChanged fires this watcher again
                        // with empty text.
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

        // Ship quantity is validated only when stock is tracked. Under sale option Product, or
        // product type "3" or "4", no ship watcher is attached.
        if (!DBAdapter.getSaleOPtion().equalsIgnoreCase("Product") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
            tv_ship_qty.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {

                    String regex9 = "(?<=[\\d])(,)(?=[\\d])";
                    Pattern p9 = Pattern.compile(regex9);
                    // The ship text is run through the quantity formatter and has its grouping
                    // commas removed before it is compared and parsed.
                    String ss =cm.quantityDecimalFormator(s.toString());
                    Matcher m9 = p9.matcher(ss);
                    ss = m9.replaceAll("");
                    System.out.println(ss);

                    String hh = "";
                    String zz="";
                    String yy="";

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
                        // If available stock cannot be parsed, the last parsed value in qtaval1 is
                        // used.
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
                                // orderQtyValue is reset to 0 only when the order field is empty.
                                // A parse failure leaves the previous value in place.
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

                    // Available, order and ship quantities are brought to the same formatted scale
                    // and compared as BigDecimal. compareTo ignores scale, so "6" and "6.00" count
                    // as equal.
                    hh = cm.quantityDecimalFormator(Float.toString(qtyAvailable));
                    yy = cm.quantityDecimalFormator(Float.toString(orderQtyValue));
                    zz = cm.quantityDecimalFormator(Float.toString(shipqty));
                    BigDecimal ss1 = cm.decimalConvertor(ss);
                    BigDecimal hh1 = cm.decimalConvertor(hh);
                    BigDecimal yy1 = cm.decimalConvertor(yy);
                    BigDecimal zz1 = cm.decimalConvertor(zz);


                    // Ship quantity must not exceed either the available stock or the order
                    // quantity. With available 6 and order 10, a ship of 7 is rejected and a ship
                    // of 6 is accepted.
                    if (hh1.compareTo(ss1)>=0 && yy1.compareTo(ss1)>=0) {

                        double d = Double.parseDouble(ss);
                        // Ship quantity as float, used in the back order difference below.
                        Float changesShip = (float)d; // ship qty

                        if (cm.isZeroCheck(tv_dis.getText().toString())) {
                            changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(),tv_ship_qty.getText().toString(), "0");
                        } else {
                            changeTotalPrice(tv_pp.getText().toString(), tv_sp.getText().toString(), s.toString(), tv_dis.getText().toString());
                        }


                        // With edit_mode1, order quantity is re-read from the field before the
                        // difference. An empty or unparseable field counts as 0.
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
                            // Back order is order minus ship. For example, 10 - 6 = 4.
                            backOrderQty = orderqty - changesShip;
                        }else {
                            backOrderQty = orderqty - changesShip;
                        }


                        if (backOrderQty < 0) {
                            backOrderQty = Math.abs(backOrderQty);

                        }
                        tv_back_order_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(backOrderQty)));

                    } else {
                        // A rejected ship quantity is cleared. Clearing fires this watcher again
                        // with empty text.
                        tv_ship_qty.setError("Value should be less than available quantity");

                        Toast.makeText(AddSalesOrderLineItem.this, getResources().getString(R.string.ship_qty_validation), Toast.LENGTH_LONG).show();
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

        // The back order row appears only when the back order setting is "1" and stock is tracked.
        // In that case ship quantity is editable and back order is read-only, because it is always
        // derived.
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
                // Without the back order setting, ship quantity cannot take focus and only changes
                // through the order quantity watcher.
                tv_ship_qty.setFocusable(false);
                tv_ship_qty.setClickable(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }


}
