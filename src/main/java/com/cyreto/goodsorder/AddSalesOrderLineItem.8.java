package com.cyreto.goodsorder;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;

/**
 * Screen for adding a sales order line item. modifyInventoryV2 works from the selected order,
 * product, inventory item and quantity held in these fields.
 */
public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    private CommonMethods cm;
    private String _selSalesGuid = "";
    private String pGuid = "";
    /**
     * modifyInventoryV2 can lower this while spreading the quantity across rows, so keep a copy if
     * the original request is needed after that call.
     */
    private String new_qty = "";
    private String _selInvItmGUID;
    private String salesLineItemGUID = "";
    private String existLotNumber = "";
    String productTypeValue = null;

    /**
     * Allocates the requested quantity across the inventory rows of the product,
     * in FIFO or LIFO order depending on the stock adjustment rule, and records
     * each allocation against the sales order line item.
     */
    public void modifyInventoryV2(){
    String systemUserID = "";
    systemUserID = PreferenceConnector
            .readString(this, "systemUserID",
                    null);


    // && binds tighter than ||, so here the product type is tested only for InventoryItems. For
    // InventoryOnHand it is tested only in the inner branches, where type 3 or 4 leaves query
    // empty.
    if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") || DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
        int varForTotal = 0;
        String query = "";

        Cursor cursorInventoryOnHand = null;
        // FIFO uses the oldest rows first (CreatedOn ASC) and LIFO the newest first (DESC). Any
        // other rule leaves the cursor null, and nothing is changed.
        if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("FIFO")) {
            if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
                query = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,P.PrimaryImageGUID AS PrimaryImageGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QuantityOnHand,Iv.QuantityFulfilled AS QuantityFulfilled,Iv.QuantitySold AS QuantitySold,Iv.QuantitySoldShipped AS QuantitySoldShipped,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice,Iv.ProductGUID As ProductGUID " +
                        "From Product P Join InventoryItems Iv  where " +
                        "Iv.InventoryGUID='" + cm.getInventoryGUIDFromSaleOrder(_selSalesGuid) + "' AND Iv.ProductGUID = '" + pGuid + "' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' ORDER BY Iv.CreatedOn ASC";
            } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
                // In InventoryItems mode the rows are limited to the one item in _selInvItmGUID.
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
        // A null or empty result changes no inventory row and adds no map entry.
        if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
            int k = 0;
            // The loop ends when the position reaches getCount(), one past the last row. It reads
            // the current row before any move, so it relies on the cursor already sitting on its
            // first row.
            while (cursorInventoryOnHand.getPosition() != cursorInventoryOnHand.getCount()) {
                String qtyOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));

                int  var = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(new_qty));
                if (var == 0 || var == 1) {

                    String oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));

                  int  varForCompare = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(oldSales));
                    // Rows already sold out (on hand equal to sold) are skipped, but the cursor
                    // still moves on below.
                    if (varForCompare != 0) {

                        String newSales = "";
                        // With no sold value yet, the whole request is written as QuantitySold and
                        // allocation stops at this row.
                        if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                            String newSalesquantity = cm.addDecimal(oldSales,new_qty);

                            varForTotal = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(newSalesquantity));
                            // Only a strict "less than on hand" keeps the whole request in this
                            // row. Example: on hand 10, sold 3, request 5 gives sold 8 and stops.
                            // An exact fill (sold 5, request 5) takes the else branch and leaves
                            // new_qty at 0.
                            if (varForTotal == 1) {
                                newSales = cm.addDecimal(oldSales,new_qty);
                                ContentValues cv = new ContentValues();
                                cv.put("QuantitySold", newSales);
                                cv.put("ModifiedBy", systemUserID);
                                cv.put("ModifiedOn", cm.dateTimeToSave());
                                try {
                                    // A null lot number leaves the row's LotNumber column as it
                                    // is.
                                    if(existLotNumber !=null){
                                        cv.put("LotNumber", existLotNumber);}

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")) + "'");

                                // The map entry gets the row's new total QuantitySold, not just
                                // the part added by this order line. The same holds for every
                                // other insert in this method.
                                cm.insertIntoSalesOrderLineItemInvItemMap(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("InventoryItemGUID")),salesLineItemGUID,_selSalesGuid,newSales,"0");
                                // moveToLast plus the moveToNext below puts the position at
                                // getCount(), which ends the loop once the whole request fits in
                                // this row.
                                cursorInventoryOnHand.moveToLast();
                            } else {
                                newSales = qtyOnHand;
                                String restqunatity = cm.subDecimal(qtyOnHand,oldSales);
                                // Only the free part of this row is used, and new_qty is lowered
                                // to the remainder for the next row. Example: on hand 10, sold 7,
                                // request 5 gives sold 10, rest 3, new_qty 2.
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

                    String oldSales;
                    String newSales = "";
                    String restqunatity;
                    String quantityvariable = null;
                    String subQuantity = null;
                    // j counts rows updated inside this loop. When earlier rows were already
                    // handled (k != 0), the first row here is treated as a follow-on row that
                    // takes subQuantity rather than new_qty.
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
                                    // judged by its size. If the request covers the row, only the
                                    // row's free quantity (on hand minus sold) is taken.
                                    if (Math.abs(Float.parseFloat(new_qty)) >= Math.abs(Float.parseFloat(QuantityOnHand))){
                                        actualQty = cm.subDecimal(QuantityOnHand,oldSales);
                                    } else {
                                        actualQty = new_qty;
                                    }

                                    // Example: request 12, on hand 10, sold 4 gives actualQty 6,
                                    // sold 10, quantityvariable 6. Line 231 then sets subQuantity
                                    // to 6.
                                    newSales = cm.addDecimal(oldSales,actualQty);
                                    quantityvariable = actualQty;
                                } else {
                                    // Follow-on row: subQuantity is added to what is already sold,
                                    // and quantityvariable sums what all rows have taken so far.
                                    // Example: sold 2, subQuantity 6, on hand 10 gives sold 8 and
                                    // quantityvariable 12.
                                    restqunatity = cm.addDecimal(oldSales, subQuantity);
                                    newSales = restqunatity;
                                 varForTotal = cm.decimalConvertor(restqunatity).compareTo(cm.decimalConvertor(QuantityOnHand));
                                    if (varForTotal == 1) {
                                        newSales = cm.addDecimal(oldSales,QuantityOnHand);
                                        
                                        quantityvariable = cm.addDecimal(quantityvariable,QuantityOnHand);
                                        
                                    }else if (cm.decimalConvertor(restqunatity).compareTo(cm.decimalConvertor(QuantityOnHand)) == -1){
                                        newSales = cm.addDecimal(oldSales,subQuantity);
                                        
                                        quantityvariable = cm.addDecimal(quantityvariable,subQuantity);
                                        
                                    }else if(cm.decimalConvertor(restqunatity).compareTo(cm.decimalConvertor(QuantityOnHand)) == 0){
                                        quantityvariable = cm.addDecimal(quantityvariable,"0");
                                        
                                    }


                                }
                            } else {
                                // With no sold value yet, the first row is written as fully sold
                                // and a later row gets just subQuantity.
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

                            if (j == 0) {
                                String actualSoldQty = cm.subDecimal(QuantityOnHand,QuantitySold);
                                subQuantity = cm.subDecimal(new_qty,actualSoldQty);

                                
                            } else {
                                // Once the rows taken add up to new_qty, subQuantity becomes 0.
                                // Later rows still get an update and a map entry, with
                                // QuantitySold left as it was.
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
                    // Skips k++. The for loop above has already walked every remaining row and
                    // left the cursor past the last one, so the while loop ends here.
                    continue;
                }
                k++;
            }
        }
        // The cursor is closed whichever branch ran, and only if a query was made.
        if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
            cursorInventoryOnHand.close();
        }
    }

    }
    
}
