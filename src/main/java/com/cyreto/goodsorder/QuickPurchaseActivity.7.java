package com.cyreto.goodsorder;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.webservices.QuickPurchaseItem;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Screen for creating or editing a quick purchase order and its items. The first save inserts the
 * order and its lines, and later saves update them in place.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {

    private CommonMethods commonMethods;
    private ArrayList<String> arrayListLocationGUID;
    private Spinner spinner_purchase_location,spinner_purchase_priority;
    private TextView et_order_date,et_delivery_date_qp,tv_subtotal_value,tv_tax_value;
    private EditText et_order_note_qp,et_overall_disc_amt,et_overall_disc_per,
            et_purchase_tax_amt,et_purchase_tax_per,et_service_tax_amt,et_service_tax_per,
            et_other_tax_amt,et_other_tax_per,et_other_tax_label,et_shipping_charge_amt,Ref_value,Invoice_value;
    private String systemUserID,newPurchaseOrderGuid,purchaseOrderId,OrderValue;
    private String refValue;

    ArrayList<QuickPurchaseItem> arrayQuickItem;
    private String newPurchaseOrderLineItemGuid,vendorguid,
            contactGUIDFromManageVContacts;


    /**
     * Returns exactly three entries in order: order ID, order number and current status ID.
     * Entries are empty strings when no active row matches, and the last row read wins when
     * several match.
     */
    private ArrayList<String> getvaluesFromBusOrderTable(String businessOrderGUID) {
        ArrayList<String> arrayListGetValuesFromBusOrderTable = new ArrayList<String>();
        String codition = "", businessOrderId = "", orderNumber = "", orderStatus = "";
        codition = "BusinessOrderGUID = '" + businessOrderGUID + "' AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("BusinessOrder", codition);
        if (cursor != null && cursor.getCount() > 0)
            do {
                businessOrderId = cursor.getString(cursor.getColumnIndex("BusinessOrderID"));
                orderNumber = cursor.getString(cursor.getColumnIndex("OrderNumber"));
                orderStatus = cursor.getString(cursor.getColumnIndex("CurrentOrderStatusID"));
            } while (cursor.moveToNext());
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        arrayListGetValuesFromBusOrderTable.add(businessOrderId);
        arrayListGetValuesFromBusOrderTable.add(orderNumber);
        arrayListGetValuesFromBusOrderTable.add(orderStatus);
        return arrayListGetValuesFromBusOrderTable;
    }

    //----this method is for saving whole purcahse order and its respective item--------
    private void saveNewPurchase() {
        ArrayList<String> arrayListGotValuesFromBUs = new ArrayList<String>();
        String closedOrder = "0";
        String orguid = DBAdapter.getORGGUID();
        String buguid = DBAdapter.getBUGUID();
        String currenyID = DBAdapter.getCurrencyId();
        String orderNote = et_order_note_qp.getText().toString().trim();
        // Both dates pass through saveDateTimeUTC before storing, and the item rows use the same
        // conversion.
        String delivery_date = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        String order_date = commonMethods.saveDateTimeUTC(et_order_date.getText().toString().trim());
        String subtotal = tv_subtotal_value.getText().toString().trim();
        String invoiceNo = Invoice_value.getText().toString().trim();
        refValue = Ref_value.getText().toString().trim();
        ArrayList<String> arrayListAddressValue = getAddressGUIDFromBU(buguid);
        String businessOrderGUID;
        // A fresh GUID is made only when no order has been saved yet from this screen.
        if (newPurchaseOrderGuid == null) {
            UUID strBusinessOrderGUID = UUID.randomUUID();
            businessOrderGUID = strBusinessOrderGUID.toString();
        } else {
            businessOrderGUID = newPurchaseOrderGuid;
        }
        int selectedLocationPosition = spinner_purchase_location.getSelectedItemPosition();
        // The GUID list must be index-aligned with the location spinner entries, or the wrong
        // inventory is stored.
        String selectedLocationGUID = arrayListLocationGUID.get(selectedLocationPosition);
        // Spinner positions start at 0, so the first priority entry is stored as code 1.
        int selectedPriority = spinner_purchase_priority.getSelectedItemPosition() + 1;
        ContentValues cv = new ContentValues();
        // Identity, owner and creation fields are set only on the first save. An update leaves the
        // stored values as they are.
        if(newPurchaseOrderGuid==null){
            cv.put("BusinessOrderID", purchaseOrderId);
            cv.put("BusinessOrderGUID", businessOrderGUID);
            cv.put("UserBusinessOrderID", "0");
            cv.put("OrganizationGUID", orguid);
            cv.put("BusinessUnitGUID", buguid);
            cv.put("OwnerUserID", systemUserID);
            cv.put("Invoice_Num", invoiceNo);
            cv.put("Ref_Num", refValue);
            cv.put("DeviceOrderNumber", purchaseOrderId);
            cv.put("OrderNumber", purchaseOrderId);
            Log.i("OrderInfo", "dateTimeToSave&&&&&&"+commonMethods.dateTimeToSave() );
            if (closedOrder.equalsIgnoreCase("1")) {
                cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
            }
            cv.put("CreatedBy", systemUserID);
            cv.put("CreatedOn", commonMethods.dateTimeToSave());
        }
        // On the first save the field passed here is still null, while the status log passes the
        // resolved order GUID.
        cv.put("CurrentOrderStatusID", isOpenPurchase(newPurchaseOrderGuid));
        cv.put("CurrencyID", currenyID);
        cv.put("DiscountPercentage", et_overall_disc_per.getText().toString().trim());
        cv.put("SalesTaxPercentage", et_purchase_tax_per.getText().toString().trim());
        cv.put("ServiceTaxPercentage", et_service_tax_per.getText().toString().trim());
        cv.put("OtherTaxPercentage", et_other_tax_per.getText().toString().trim());
        // The address list is read by position: 0 bill-to GUID, 1 ship-to GUID, 2 ship-to contact
        // name, 3 bill-to ID, 4 ship-to ID. It needs at least five entries.
        cv.put("BillTo_AddressID", arrayListAddressValue.get(3));
        cv.put("ShipTo_AddressID", arrayListAddressValue.get(4));
        cv.put("BillTo_AddressGUID", arrayListAddressValue.get(0));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        cv.put("TotalOrderAmount", subtotal);
        cv.put("InventoryGUID", selectedLocationGUID);
        cv.put("PriorityCode", selectedPriority);
        cv.put("OrderNote", orderNote);
        cv.put("VendorGUID", vendorguid);
        Log.i("OrderInfo", "OrderDate B4**********"+order_date);
        cv.put("OrderOn", order_date);
        cv.put("RequestDeliveryOn", delivery_date);
        cv.put("IsOrderClosed", closedOrder);
        cv.put("DiscountPercentage", et_overall_disc_per.getText().toString().trim());
        cv.put("SalesTaxPercentage", et_purchase_tax_per.getText().toString().trim());
        cv.put("ServiceTaxPercentage", et_service_tax_per.getText().toString().trim());
        cv.put("OtherTaxPercentage", et_other_tax_per.getText().toString().trim());
        cv.put("TotalDiscountAmount", et_overall_disc_amt.getText().toString().trim());
        cv.put("TotalSalesTax", et_purchase_tax_amt.getText().toString().trim());
        cv.put("TotalServiceTax", et_service_tax_amt.getText().toString().trim());
        cv.put("OtherTax", et_other_tax_amt.getText().toString().trim());
        cv.put("OtherTaxLabel", et_other_tax_label.getText().toString().trim());
        cv.put("TotalDeliveryFee", et_shipping_charge_amt.getText().toString().trim());
        cv.put("TotalTax", tv_tax_value.getText().toString().trim());
        if (closedOrder.equalsIgnoreCase("1")) {
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        }
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        // Every insert or update resets SyncStatus to "0", and ActiveStatus "1" keeps the row
        // visible to the ActiveStatus filters used in the queries.
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        // The vendor contact map is written only with the new order. Later saves refresh it
        // through getUpdateBusinessOrderContactMapFromVendorContactMap.
        if (newPurchaseOrderGuid == null) {
            DBAdapter.insertRow("BusinessOrder", cv);
            commonMethods.insertIntoBusinessOrderVendorContactMap(contactGUIDFromManageVContacts, vendorguid, businessOrderGUID);
            ArrayList<String> arrayListvaluesFromVendorContactMap = new ArrayList<String>();
            arrayListvaluesFromVendorContactMap  = commonMethods.getvaluesFromVendorContactMap(vendorguid);
        } else {
            // The update is matched on the order GUID alone.
            DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = '" + newPurchaseOrderGuid + "'");
            getUpdateBusinessOrderContactMapFromVendorContactMap(newPurchaseOrderGuid);
        }

        //---check and insert at orderStatusLog
        checkInsertOrderStatusLogForAddPurchase(businessOrderGUID);

        if (newPurchaseOrderGuid == null) {
            if (arrayQuickItem != null && arrayQuickItem.size() > 0)
                for (int i1 = 0; i1 < arrayQuickItem.size(); i1++) {
                    saveNewPurchaseItem(businessOrderGUID, arrayQuickItem.get(i1), arrayListAddressValue);
                }
        } else {
            if (arrayQuickItem != null && arrayQuickItem.size() > 0)
                for (int i1 = 0; i1 < arrayQuickItem.size(); i1++) {
                    // Existing items are matched by both order GUID and line item GUID among
                    // active rows. Items with no match are inserted as new lines on the existing
                    // order.
                    Cursor cur = DBAdapter.getAllRows("BusinessOrderLineItems", "BusinessOrderGUID = '" + newPurchaseOrderGuid + "'" + " AND " + "BusinessOrderLineItemGUID = '" + arrayQuickItem.get(i1).getBusinessOrderLineItemGUID() + "' AND ActiveStatus = '1'");
                    if (cur != null && cur.getCount() > 0) {
                        for (int j = 0; j < cur.getCount(); j++) {
                            // The user-trans row keeps quantity and price in the transaction unit.
                            // The line item row is rewritten in default-unit figures.
                            updatentoBusinessOrderLineItemUserTrans(cur.getString(cur.getColumnIndex("BusinessOrderLineItemUserTransGUID")), arrayQuickItem.get(i1));
                            updateOrderLineItem(cur.getString(cur.getColumnIndex("BusinessOrderLineItemUserTransGUID")), arrayQuickItem.get(i1), arrayListAddressValue, cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID")));
                            cur.moveToNext();
                        }
                    } else
                        saveNewPurchaseItem(businessOrderGUID, arrayQuickItem.get(i1), arrayListAddressValue);
                    if (cur != null && !cur.isClosed())
                        cur.close();
                }
        }
        // Remembering the GUID makes every later save of this screen take the update branches
        // instead of inserting a second order.
        newPurchaseOrderGuid = businessOrderGUID;
    }


    /**
     * Inserts one user-trans row and one line item row for an item not yet stored under this
     * order.
     */
    private void saveNewPurchaseItem(String purchaseOrderGuid, QuickPurchaseItem quickRowData, ArrayList<String> arrayListAddressValue) {
        String ordersNote = et_order_note_qp.getText().toString().trim();
        String deliveryDate = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        Invoice_value.getText().toString().trim();
        refValue = Ref_value.getText().toString().trim();

        String purchaseOrderLineItemGUID = quickRowData.getBusinessOrderLineItemGUID();
        String selectedUnitGUID = quickRowData.getTransUnitGuid();

        String defUnitGuid = quickRowData.getUnitGuid();
        String defaultconversionFactor = quickRowData.getConversionFactor();

        String unitPurchagePrice = "";
        String totalPurchagePrice = "";
        String qunatityBydefaultUnit = "";

        // These values go to the user-trans row. For example, qty 3 at price 24 with conversion
        // factor 12 gives new_qty 36, a unit price of 2 and a total of 72.
        String new_qty = commonMethods.multiplyDecimal(quickRowData.getLineItemQty().trim(), quickRowData.getConversionFactor());
        String uppInDefUnit = commonMethods.divideDecimal(quickRowData.getPurchasePrice().trim(), quickRowData.getConversionFactor());
        String totalPurchasePrice = commonMethods.multiplyDecimal(new_qty, uppInDefUnit);

        // The user-trans row is written first because its new GUID is stored on the line item row
        // below as BusinessOrderLineItemUserTransGUID, linking the two.
        String newBusinessOrderLineItemUserTransGUID = insertIntoBusinessOrderLineItemUserTrans(quickRowData, totalPurchasePrice);
        // With a null conversion factor, quantity, unit price and total stay empty strings and are
        // stored that way.
        if (defaultconversionFactor != null) {
            Log.i("OrderInfo", "defaultconversionFactorBeforeSave&&&&&"+ defaultconversionFactor);
            Log.i("OrderInfo", "defUnitGuid&&&&&"+ defUnitGuid);

            // When the chosen unit is the default unit, the factor is forced to "1" and price and
            // total are kept as entered. Otherwise price is divided and quantity multiplied by the
            // factor, so the line item holds default-unit figures. For example, 3 at 24 with
            // factor 12 gives 36 at 2, total 72.
            if (selectedUnitGUID.equalsIgnoreCase(defUnitGuid)) {
                defaultconversionFactor = "1";
                unitPurchagePrice = quickRowData.getPurchasePrice().trim();
                totalPurchagePrice = quickRowData.getTotalPurchasePrice().trim().replace(",", "");
                qunatityBydefaultUnit = commonMethods.multiplyDecimal(quickRowData.getLineItemQty(), defaultconversionFactor);
            } else {
                unitPurchagePrice = commonMethods.divideDecimal(quickRowData.getPurchasePrice().trim(), defaultconversionFactor);
                Log.i("OrderInfo", "unitPurchagePriceByDefaultUnit%%%%%%%%%%%%%"+ unitPurchagePrice);
                qunatityBydefaultUnit = commonMethods.multiplyDecimal(quickRowData.getLineItemQty().trim(), defaultconversionFactor);
                totalPurchagePrice = commonMethods.multiplyDecimal(unitPurchagePrice, qunatityBydefaultUnit);

            }
        }

        ContentValues cv = new ContentValues();
        cv.put("BusinessOrderLineItemID", "0");
        cv.put("BusinessOrderLineItemGUID", purchaseOrderLineItemGUID);
        cv.put("BusinessOrderLineItemUserTransID", "0");
        cv.put("BusinessOrderLineItemUserTransGUID", newBusinessOrderLineItemUserTransGUID);
        cv.put("UserBusinessOrderLineItemID", "0");
        cv.put("BusinessOrderID", OrderValue);
        cv.put("BusinessOrderGUID", purchaseOrderGuid);
        cv.put("ProductGUID", quickRowData.getProductGuid());
        cv.put("TransUnitGUID", quickRowData.getTransUnitGuid());
        cv.put("ConversionFactorFromTransUnitID", quickRowData.getConversionFactorFromTransUnitID());
        cv.put("UnitGUID", quickRowData.getUnitGuid());
        cv.put("CurrencyID", quickRowData.getCurrenyID());
        String currentItemOrderStatusID = quickRowData.getCurrentItemOrderStatusID();
        cv.put("CurrentItemOrderStatusID", currentItemOrderStatusID);
        cv.put("QuantityOrdered", qunatityBydefaultUnit);
        cv.put("QuantityFulfilled", "0.00");
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("IsFulfilled", "0");
        cv.put("UnitPurchasePriceOnOrder", unitPurchagePrice);
        cv.put("UnitPurchasePriceOnFulfill", "0.00");
        // Commas are stripped so a grouped total such as "1,234.50" is stored as "1234.50".
        cv.put("TotalPurchasePriceOnOrder", totalPurchagePrice.replace(",", ""));
        cv.put("TotalPurchasePriceOnFulfill", "0.00");
        cv.put("OrderItemNote", ordersNote);
        cv.put("ShipTo_ContactName", arrayListAddressValue.get(2));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("BusinessOrderLineItems", cv);
        // Holds the GUID of the most recently inserted line item.
        newPurchaseOrderLineItemGuid = purchaseOrderLineItemGUID;

    }

    /**
     * Stores the item in its transaction unit with zeroed fulfilment values and returns the new
     * row's GUID.
     */
    private String insertIntoBusinessOrderLineItemUserTrans(QuickPurchaseItem quickRowData, String totalPurchasePrice) {
        String purchaseItemGUID = UUID.randomUUID().toString();

        ContentValues cv = new ContentValues();
        cv.put("BusinessOrderLineItemUserTransGUID", purchaseItemGUID);
        cv.put("TransUnitGUID", quickRowData.getTransUnitGuid());
        cv.put("QuantityOrdered", quickRowData.getLineItemQty());
        cv.put("QuantityFulfilled", "0.00");
        cv.put("UnitPurchasePriceOnFulfill", "0.00");
        cv.put("UnitPurchasePriceOnOrder", quickRowData.getPurchasePrice());
        cv.put("TotalPurchasePriceOnOrder", totalPurchasePrice.replace(",", ""));
        cv.put("TotalPurchasePriceOnFulfill", "0.00");
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("BusinessOrderLineItemUserTrans", cv);
        return purchaseItemGUID;
    }


    /**
     * Adds one status log row for the order, with a new GUID on every call.
     */
    private void checkInsertOrderStatusLogForAddPurchase(String businessOrderGUID) {

        UUID uuidorderStatusLogGUID = UUID.randomUUID();
        String orderStatusLogGUID = uuidorderStatusLogGUID.toString();
        // Insert into OrderStatusLog Table

        ContentValues cvStatus = new ContentValues();
        cvStatus.put("OrderStatusLogID", "0");
        cvStatus.put("OrderStatusLogGUID", orderStatusLogGUID);
        cvStatus.put("OrderGUID", businessOrderGUID);
        cvStatus.put("OrderTypeID", "1");
        cvStatus.put("OrderStatusID", isOpenPurchase(businessOrderGUID));
        cvStatus.put("StatusDate", commonMethods.dateTimeToSave());
        cvStatus.put("SyncStatus", "0");
        cvStatus.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cvStatus);
    }

    /**
     * Rewrites the transaction-unit quantity and price. The total is quantity times price, for
     * example 3 × 24 = 72.
     */
    private void updatentoBusinessOrderLineItemUserTrans(String businessOrderLineItemUserTrans, QuickPurchaseItem arrayQuickItem) {
        String quntity = arrayQuickItem.getLineItemQty().trim();
        String unitPurchasePrice = arrayQuickItem.getPurchasePrice().trim();
        String totalPurchasePrice = commonMethods.multiplyDecimal(quntity, unitPurchasePrice);

        ContentValues cv = new ContentValues();
        cv.put("TransUnitGUID", arrayQuickItem.getTransUnitGuid());
        cv.put("QuantityOrdered", quntity);
        cv.put("UnitPurchasePriceOnOrder", unitPurchasePrice);
        cv.put("TotalPurchasePriceOnOrder", totalPurchasePrice.replace(",", ""));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        cv.put("SyncStatus", "0");

        DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv, "BusinessOrderLineItemUserTransGUID = '" + businessOrderLineItemUserTrans + "'");
    }

    /**
     * Rewrites the line item in default-unit figures, using the same unit rules as the insert
     * path. The row is matched by line item GUID.
     */
    private void updateOrderLineItem(String businessOrderLineItemUserTrans, QuickPurchaseItem arrayQuickItem, ArrayList<String> arrayListAddressValue, String businessOrderLineItemGuid) {
        String deliveryDate = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        String ordersNote = et_order_note_qp.getText().toString().trim();

        String selectedUnitGUID = arrayQuickItem.getTransUnitGuid();

        String defUnitGuid = arrayQuickItem.getUnitGuid();
        Invoice_value.getText().toString().trim();

        String defaultconversionFactor = arrayQuickItem.getConversionFactor();
        String unitPurchagePrice = "";
        String totalPurchagePrice = "";
        String qunatityBydefaultUnit = "";
        if (defaultconversionFactor != null) {
            Log.i("OrderInfo", "defaultconversionFactorBeforeSave&&&&&" + defaultconversionFactor);
            Log.i("OrderInfo", "defUnitGuid&&&&&" + defUnitGuid);


            if (selectedUnitGUID.equalsIgnoreCase(defUnitGuid)) {
                defaultconversionFactor = "1";
                unitPurchagePrice = arrayQuickItem.getPurchasePrice().trim();
                totalPurchagePrice = arrayQuickItem.getTotalPurchasePrice().trim().replace(",", "");
                qunatityBydefaultUnit = commonMethods.multiplyDecimal(arrayQuickItem.getLineItemQty(), defaultconversionFactor);
            } else {
                unitPurchagePrice = commonMethods.divideDecimal(arrayQuickItem.getPurchasePrice().trim(), defaultconversionFactor);
                Log.i("OrderInfo", "unitPurchagePriceByDefaultUnit%%%%%%%%%%%%%" + unitPurchagePrice);

                qunatityBydefaultUnit = commonMethods.multiplyDecimal(arrayQuickItem.getLineItemQty().trim(), defaultconversionFactor);
                totalPurchagePrice = commonMethods.multiplyDecimal(unitPurchagePrice, qunatityBydefaultUnit);

            }
        }

        ContentValues cv = new ContentValues();
        cv.put("TransUnitGUID", arrayQuickItem.getTransUnitGuid());
        // On update this column takes the default conversion factor, which is "1" when the default
        // unit is chosen, rather than the item's own ConversionFactorFromTransUnitID used on
        // insert.
        cv.put("ConversionFactorFromTransUnitID", defaultconversionFactor);
        String currentItemOrderStatusID = arrayQuickItem.getCurrentItemOrderStatusID();
        cv.put("CurrentItemOrderStatusID", currentItemOrderStatusID);
        cv.put("QuantityOrdered", qunatityBydefaultUnit);
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("IsFulfilled", "0");
        cv.put("UnitPurchasePriceOnOrder", unitPurchagePrice);
        cv.put("TotalPurchasePriceOnOrder",totalPurchagePrice.replace(",", ""));
        cv.put("OrderItemNote", ordersNote);
        cv.put("ShipTo_ContactName", arrayListAddressValue.get(2));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        DBAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID = '" + businessOrderLineItemGuid + "'");
    }


    /**
     * Sums the order totals of the active line items as a string. It returns an empty string when
     * the query gives no cursor.
     */
    private String getTotalOrderAmountByBussinessOrderGUID(String businessOrderGUID) {
        String totalOrderAmount = "";
        Cursor cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnOrder ) As TotalPurchasePriceOnOrder  FROM BusinessOrderLineItems where BusinessOrderGUID = '" + businessOrderGUID + "' and ActiveStatus = '1' ", null);
        if (cursor != null && cursor.getCount() > 0)
            totalOrderAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder"));
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return totalOrderAmount;
    }

}
