package com.cyreto.goodsorder;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class AddSalesOrderLineItem extends AppCompatActivity implements  View.OnClickListener, AdapterView.OnItemSelectedListener
{
    private EditText tv_qty;
    private EditText tv_sp;
    private EditText tv_dis;
    private EditText tv_ship_qty; //Ship Quantity Field

    private String _selSalesGuid = "";
    private String _selInvItmGUID;
    private String _selSalesItemGuid = "";// selected sales line item guid
    private String ProductGUID;

    private String pGuid="";//product guid used for the stock queries
    private String new_qty = "";
    private CommonMethods cm;
    private String salesLineItemGUID = "";//used to insert value in salesOrderLineItemInvItemMap table
    private String existLotNumber="";
    String productTypeValue=null;

    /*
     * Allocates stock for the line item and updates the stock fields.
     * Here SaleOption is Used (InventoryItems OR InventoryOnHand)
     * If SalesOption is "InventoryItems", modify the Inventory Quantity Sold For Selected Inventory Item.
     * Else Update Quantity Sold According To StockAdjustment Rule(FIFO OR LIFO)
     */

    public void modifyInventory() {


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
            // A null or blank QuantitySold counts as nothing sold, so the request is stored as is.
            // Otherwise the two are added, for example sold 5 plus request 3 gives 8.
            if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {

                newSales = cm.addDecimal(oldSales, new_qty);
            } else
                newSales = new_qty;

            cv.put("QuantitySold", newSales);
            cv.put("ModifiedBy", systemUserID);
            cv.put("ModifiedOn", cm.dateTimeToSave());
            System.out.println(" 888888888888888888888888888888888888888888888888888888 ");
              // Only null skips LotNumber; the empty default is still written.
              if(existLotNumber!=null){
                  cv.put("LotNumber", existLotNumber);
              }
            DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + _selInvItmGUID + "'");

        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
            Cursor cursorInventoryOnHand = null;
            // FIFO draws from the oldest rows first (CreatedOn ascending), LIFO from the newest.
            // With any other rule the cursor stays null and no stock is allocated.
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
                // The loop ends when the cursor steps past the last row. Moving to the last row
                // and then calling moveToNext is how a finished allocation stops it early.
                while (cursorInventoryOnHand.getPosition() != cursorInventoryOnHand.getCount()){
                    String qtyOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand") );
                int compareResult = (cm.decimalConvertor(qtyOnHand)).compareTo(cm.decimalConvertor(new_qty));

                // A result of 0 or 1 means this row alone has at least the requested quantity on
                // hand.
                if ( compareResult ==0 || compareResult ==1){
                    oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                    // A row already sold up to its on-hand quantity is passed over; only
                    // moveToNext runs for it.
                    int varForCompare   = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(oldSales));
                    if(varForCompare !=0){
                    if ( oldSales != null && !oldSales.trim().equalsIgnoreCase("")){
                        // compare qtyOnHand with new quantity + old quantity
                        // to check whether the new + existing qty exceeds qtyOnHand
                        String newSalesquantity = cm.addDecimal(oldSales, new_qty);
                        int varquantity = cm.decimalConvertor(qtyOnHand).compareTo(cm.decimalConvertor(newSalesquantity));

                        // Only a strictly larger on-hand value takes the whole request here. When
                        // old plus new equals on hand exactly, the else branch runs instead: it
                        // fills the row and leaves new_qty at 0 for the following rows.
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
                            // The map row gets newSales, the row's new total sold, not only this
                            // line's share.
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

                            // Example: on hand 10, already sold 8, request 5. The row is set to
                            // 10, rest is 2, and new_qty becomes 3 for the next row in FIFO or
                            // LIFO order. The cursor is not moved to the last row, so allocation
                            // continues.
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
                        // With no QuantitySold recorded, the whole request goes to this row and
                        // the loop stops.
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

                    String quantityvariable = null;
                    String subQuantity = null;
                    int appliedCount=    rowNo;

                    // quantityvariable is the total allocated so far and subQuantity is what is
                    // still owed. With rowNo 0, the first usable row is filled with its full
                    // QuantityOnHand instead.
                    if(rowNo!=0){

                         subQuantity= new_qty;
                         quantityvariable = "0";
                    }

                    for (int iset= rowNo;iset<cursorInventoryOnHand.getCount();iset++) {

                        String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
                        String QuantitySold = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));

                        // Rows whose QuantitySold already equals QuantityOnHand are skipped and do
                        // not count toward appliedCount.
                        int varForCompare = cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(QuantitySold));
                        if(varForCompare !=0) {
                            oldSales = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
                            if (oldSales != null && !oldSales.trim().equalsIgnoreCase("")) {
                                if(appliedCount ==0) {
                                    newSales = cm.addDecimal(oldSales, QuantityOnHand);
                                    quantityvariable = QuantityOnHand ;
                                }else {
                                    newSales = cm.addDecimal(oldSales, subQuantity);
                                    // If old plus remaining exceeds on hand, the row gets its
                                    // on-hand quantity added. If below, it gets just the
                                    // remaining. If equal, newSales already holds old plus
                                    // remaining and the allocated total is unchanged.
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
                                // Example: a request of 12 with 5 on hand in the first row leaves
                                // subQuantity 7 for the next row.
                                subQuantity = cm.subDecimal(new_qty,QuantityOnHand);
                            }else {
                                // Remaining is the request minus everything allocated so far, or
                                // "0" once they are equal. Later rows are still written, with 0
                                // added.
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

                rowNo = rowNo+1;
            }

            }
            // Closes the cursor from either rule; it stays null when no rule matched.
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
            // Discount = percent × price × quantity ÷ 100, for example 10 × 20.00 × 5 ÷ 100 =
            // 10.00. Any failure, such as a non-numeric field, gives "0".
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
        // The parameter shadows the field of the same name and is matched against
        // SalesOrderLineItemGUID. The list is empty when no row matches; otherwise it holds
        // InventoryItemGUID, then SaleUsingInventory.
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
        // Returns "" when the order row is not found.
        String status = "";
        Cursor cur = DBAdapter.getAllRows("SalesOrder",
                "SalesOrderGUID = '" + _selSalesGuid + "'");

        if (cur != null && cur.getCount() > 0)
            status = cur.getString(cur.getColumnIndex("ActualDeliveryOn"));
        if(cur!=null)
            cur.close();
        return status;
    }

    /**
     * Sums TotalSalesPrice over the order's active lines, leaving out the selected line, which is
     * matched case-insensitively. An order with no such lines gives "0".
     */
    private String getTotalSalesAmountForDelete() {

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

        // Same sum, but including every active line.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed and routed to backClick; other keys report unhandled.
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
        boolean isSale = false;
        // An empty ProductGUID gives false without querying.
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

    Menu menu;

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu.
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
        switch (id)
        {
            case R.id.action_save:
                // Lines of composite products or their sub-products are never saved from here.
                if (getIntent().hasExtra("compositeProduct") || (getIntent().hasExtra("cpSubProduct"))) {
                    Toast.makeText(this, "Composite Product cannot be edited from device but can be done from web", Toast.LENGTH_LONG).show();
                } else {
                    //Ship Quantity cannot be left Blank
                    if (tv_ship_qty.getText().toString().equals("")) {
                        // Only an exactly empty field is rejected; a field of spaces goes on to
                        // the save.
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
    private void menuAddSalesOrderLineItem()
    {
        // Drops commas between two digits, so "1,250" becomes "1250". Only the quantity is cleaned
        // this way; price and discount are read as typed.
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

            // A discount of just "." is rejected; a blank discount passes this check.
            if(".".equals(tv_dis.getText().toString().trim())){
                showDialog(getResources().getString(R.string.invalid_discount_percentage));
            }else {
                // The save runs asynchronously, so this method returns before it completes.
                new SaveAsyncTaskClass().execute();// save the item
                Log.d("SOLineItem", " 1. save Method is called. ");
            }
        }else{
                    showDialog(getResources().getString(R.string.blank_sales_price));
        }
    }

}
