package com.cyreto.goodsorder;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import java.util.ArrayList;

/**
 * Screen for adding a sales order line item. It fills itself either from a product or from an
 * inventory item. When a line item is deleted, it gives back the sold quantity that line held on
 * the inventory items.
 */
public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    private TextView tv_product,tv_sku, tv_category, tv_lotNumber;
    private EditText tv_sale_note, tv_sp;
    private TextView tv_pp, tv_qty_avl;
    private ImageView img_icon, img_curr_unitpp, img_curr_unitsp, img_curr_pp, img_curr_sp;
    private LinearLayout avl_qty_row;
    private CommonMethods cm;
    /**
     * isProductFree starts as "0" and is only ever raised to "1" in this file. It is never reset
     * when a non-free product loads.
     */
    private String _selProductGUID, _selInvItmGUID,prodDesc,productName="",
            sku="",pGuid="",unit_pPrice = "", old_Avlqty = "",isProductFree = "0";
    /**
     * "1" selects the single inventory item release in modifyInvItmForSalesItemDelete; null or
     * empty makes that method do nothing.
     */
    private String salesUsingInvetory = null;
    private String existLotNumber = "";
    private ArrayList<ArrayList<String>> arrayListInvetoryItem;
    String productTypeValue = null;

    /**
     * String.valueOf turns null into the text "null", so a null argument becomes the quoted
     * literal 'null' and never SQL NULL. Quotes inside are doubled, so a'b becomes 'a''b'.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void modifyInvItmForSalesItemDelete(String qty,String inv_itm_guid,String productGUID
            ,String inventoryGUID,String qtyShip,String backOrd) {

        String systemUserID = PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", null);
        String oldSales = null;

        // With salesUsingInvetory null or empty the method changes nothing. Only "1" with a usable
        // inv_itm_guid takes the single-item path; every other value releases through the mapped
        // list.
        if (salesUsingInvetory != null && !salesUsingInvetory.equalsIgnoreCase("")) {

            //Check if inv_itm_guid is NOT NULL,Blank etc. and check if "salesUsingInvetory:ONE"
            //Product types "3" and "4" are excluded
            if(salesUsingInvetory.equalsIgnoreCase("1") && inv_itm_guid != null && !inv_itm_guid.equalsIgnoreCase("")
                    && !inv_itm_guid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
                    && !productTypeValue.equals("3")
                    && !productTypeValue.equals("4")) {

                ContentValues cv = new ContentValues();

                // Values are read straight from the returned cursor, so getAllRows must hand it
                // back positioned on its first row. If no row matches, oldSales stays null.
                Cursor cur = DBAdapter.getAllRows("InventoryItems","InventoryItemGUID = " + sqlValue(inv_itm_guid));
                if (cur != null && cur.getCount() > 0) {
                    oldSales = cur.getString(cur.getColumnIndex("QuantitySold"));
                }
                if (cur != null) {
                    cur.close();
                }

                String newSales = null;
                // A null or blank QuantitySold is written back unchanged rather than reduced.
                if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                    newSales = cm.subDecimal( oldSales , qtyShip);
                }else{
                    newSales=oldSales;
                }

                cv.put("QuantitySold", newSales);
                cv.put("ModifiedOn", cm.dateTimeToSave());
                System.out.println(" 22222222222222222222222222222222222222222222222222 " );
                // A null existLotNumber leaves the stored LotNumber alone.
                if(existLotNumber!=null) {
                    cv.put("LotNumber", existLotNumber);
                }
                DBAdapter.updateAllRow("InventoryItems", cv,
                        "InventoryItemGUID = " + sqlValue(inv_itm_guid));


            }else{
                //Release the sold quantity from each inventory item mapped to this line item
                if(arrayListInvetoryItem!=null && arrayListInvetoryItem.size()>0) {

                    // oldSales is assigned only in the single-item branch above, so wherever this
                    // path falls back to oldSales it writes null. newSaleItem starts at qtyShip
                    // and holds the quantity still to release as the loop walks the items.
                    String newSaleItem=qtyShip;
                     // arrayListInvetoryItem is read as parallel lists. Index 0 holds inventory
                     // item GUIDs and index 2 holds the map row GUIDs at the same positions, so
                     // list 2 must be at least as long as list 0.
                     for(int i=0;i<arrayListInvetoryItem.get(0).size();i++){
                        Cursor cursorInventoryOnHand = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = " + sqlValue(arrayListInvetoryItem.get(0).get(i)));
                        if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
                            String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
                            String QuantitySold = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                            // Every branch below tests compareTo for exactly 1, 0 or -1. An item
                            // whose comparison returns any other value takes no branch, so its row
                            // is left untouched and its map row is kept.
                            int var = ( cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(newSaleItem)));

                            if (var == 1) { // 1: QuantityOnHand is greater than the quantity still to release
                                String newSales=null;
                                if (QuantitySold != null && !QuantitySold.trim().equalsIgnoreCase("")) {
                                    // The net result is subDecimal(QuantitySold, newSaleItem) when
                                    // the difference computed first is below QuantitySold, else
                                    // subDecimal(QuantitySold, QuantitySold). The first difference
                                    // only feeds that comparison. With QuantitySold 5 and 3 to
                                    // release, 5 and 3 give 2, which is below 5, so 2 is written.
                                    int var_for_newSales = ( cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(QuantitySold)));

                                    if (var_for_newSales == 1) {
                                        newSales = cm.subDecimal( newSaleItem, QuantitySold);
                                    }else{
                                        newSales = cm.subDecimal( QuantitySold,newSaleItem);
                                    }

                                    int var_for_newSales_for_cv = ( cm.decimalConvertor(newSales).compareTo(cm.decimalConvertor(QuantitySold)));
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

                                // The map row is deleted right after its item is updated. After
                                // the loop, only rows whose item was not found, or took no branch,
                                // remain mapped.
                                DBAdapter.deleteRow("SalesOrderLineItemInvItemMap","SalesOrderLineItemInvItemMapGUID="+sqlValue(arrayListInvetoryItem.get(2).get(i)));

                                // The larger operand is passed first, so the remainder is never
                                // formed from a smaller minus a larger value.
                                if (cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(QuantitySold)) == 1) {
                                    newSaleItem = cm.subDecimal(newSaleItem, QuantitySold);
                                }else{
                                    newSaleItem = cm.subDecimal(QuantitySold,newSaleItem);
                                }
                            }
                            else if (var == -1 || var == 0) {
                                // Reached when the quantity still to release is at least
                                // QuantityOnHand. The split below depends on how QuantityOnHand
                                // compares with QuantitySold.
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
                                    String newSales=null;

                                    if (QuantitySold!=null && !QuantitySold.trim().equalsIgnoreCase("")){
                                        newSales = cm.subDecimal(QuantityOnHand,QuantitySold);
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

                                    if (cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(newSales)) == 1) {
                                        newSaleItem = cm.subDecimal(newSaleItem, newSales);
                                    }else{
                                        newSaleItem = cm.subDecimal(newSales,newSaleItem);
                                    }
                                }
                            }
                        }
                        // Closed inside the loop, so each item's cursor is released before the
                        // next query opens.
                        if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
                            cursorInventoryOnHand.close();
                        }
                    }
                }

            }
        }
    }

    /**
     * Fills the screen from the active product _selProductGUID. Nothing is shown if the product is
     * missing or inactive. Any exception while filling is printed and leaves the fields set so
     * far.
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
                // A product alone has no inventory item, so the available quantity from an earlier
                // load is cleared.
                old_Avlqty = "";
                tv_sp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(
                        cm.withoutDecimalFormator(cur.getString(cur.getColumnIndex("SalePrice")))));

                // A free product's sale price is made read-only by dropping its key listener.
                if(cur.getString(cur.getColumnIndex("IsFreeProduct")).equalsIgnoreCase("1")){
                    tv_sp.setKeyListener(null);
                    isProductFree = "1";
                }

                unit_pPrice = cur.getString(cur.getColumnIndex("PurchasePrice"));
                prodDesc=cur.getString(cur.getColumnIndex("Description"));
                // The description replaces the note only when that setting is "Yes" and the
                // description is non-empty; otherwise any typed note stays.
                if(new CommonMethods(AddSalesOrderLineItem.this).getProductDescriptionAsItemNote().equals("Yes")) {
                    if (prodDesc != null && !prodDesc.equals("")) {
                         tv_sale_note.setText(prodDesc);
                    }
                }
                tv_pp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(unit_pPrice)));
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
        // This is closed outside the try, so the product cursor is released even after a caught
        // failure.
        if (cur != null) {
            cur.close();
        }
    }


        /**
         * Fills the screen from the active inventory item _selInvItmGUID and its active product.
         * Under the "InventoryItems" sale option, prices and available quantity come from the item
         * itself. Under "InventoryOnHand" they come from the product and the summed stock of its
         * inventory. For any other option, or for product types 3 and 4, they are left as they
         * were.
         */
        private void setScreenDataFromInv() {
        Cursor curInvItem = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = " + sqlValue(_selInvItmGUID) + " AND ActiveStatus='1'");

        if (curInvItem != null && curInvItem.getCount() > 0) {

               pGuid = curInvItem.getString(curInvItem.getColumnIndex("ProductGUID"));
               avl_qty_row.setVisibility(View.VISIBLE);
                // This is kept for modifyInvItmForSalesItemDelete, which writes it back to
                // InventoryItems whenever it is non-null.
                existLotNumber = curInvItem.getString(curInvItem.getColumnIndex("LotNumber"));

           // This productTypeValue check sits outside the try, so productTypeValue must already be
           // set before the method runs.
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

                        // Available is QuantityOnHand less QuantitySold, or QuantityOnHand alone
                        // when nothing is sold. Math.abs drops the sign, so a difference of -3
                        // becomes 3.0 before formatting. A non-numeric value makes parseFloat
                        // throw, which the catch below absorbs.
                        if (curInvItem.getString(curInvItem.getColumnIndex("QuantitySold")) != null && !curInvItem.getString(curInvItem.getColumnIndex("QuantitySold")).equals("")) {
                            String QuantityOnHand = curInvItem.getString(curInvItem.getColumnIndex("QuantityOnHand"));
                            String QuantitySold = curInvItem.getString(curInvItem.getColumnIndex("QuantitySold"));

                            old_Avlqty = cm.subDecimal(curInvItem.getString(curInvItem
                                    .getColumnIndex("QuantityOnHand")), curInvItem
                                    .getString(curInvItem.getColumnIndex("QuantitySold")));
                            old_Avlqty = String.valueOf(Math.abs(Float.parseFloat(old_Avlqty)));
                        } else {
                            String QuantityOnHand = curInvItem.getString(curInvItem.getColumnIndex("QuantityOnHand"));
                            String QuantitySold = curInvItem.getString(curInvItem.getColumnIndex("QuantitySold"));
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

                            // This sums every active item of this product in the same inventory as
                            // the chosen item, grouped to one row. Only QuantityOnHand and
                            // QuantitySold are read. The other item columns are not aggregated, so
                            // SQLite takes them from one row of the group. Two items with 10 and 6
                            // on hand and 4 and 1 sold give 16 and 5, so old_Avlqty becomes 11.0
                            // before formatting.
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

                            // SQLite's SUM is NULL when every QuantitySold is NULL, which sends
                            // this to the on-hand-only branch.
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
}
