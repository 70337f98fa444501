package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

public class AddSalesOrderLineItem extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Empty means no selection. The checks below treat null and "" alike.
     */
    private String _selSalesGuid = "", _selSalesItemGuid = "", salesLineItemGUID = "";
    private ArrayList<ArrayList<String>> arrayListInvetoryItem;
    private CommonMethods cm;

    private String invSales = "", invItmGuid = "";
    private ProgressDialog mProgressDialog = null;
    /**
     * Written by UploadPurchareOrderAsyncTaskClass and then read by DownloadPurchaseOrderAsynTask
     * and by cm.BOIsSynced. The download task calls size() on it, so it must be non-null before
     * that task runs.
     */
    ArrayList<String> arrayListInventoryItemsBOGuid = null;

    private EditText tv_back_order_qty, tv_qty, tv_ship_qty;
    float orderqty = 0, qtyAvailable = 0, qtaval = 0, shiqtydisplay = 0.00f, shipqty = 0,
            backOrderQty = 0;
    private TextView tv_qty_avl;
    String productTypeValue = null;

    /**
     * Recomputes ship and back-order quantities from the three text fields and writes the
     * formatted results back to them.
     */
    private void backOrderCase() {
        // strips thousands separators between digits
        String regex = "(?<=[\\d])(,)(?=[\\d])";
        Pattern p = Pattern.compile(regex);
        String qtaText = tv_qty_avl.getText().toString();
        qtaText = p.matcher(qtaText).replaceAll("");
        System.out.println(qtaText);
        // Throws NumberFormatException if the available text is empty or still non-numeric after
        // the separators are removed.
        qtaval = Float.parseFloat(qtaText);
        qtyAvailable = Float.valueOf(qtaval);

        tv_ship_qty.getText().toString();
        // Only the exact strings "" and "0.00" are treated as zero here. Other text is parsed as
        // is, without removing separators.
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
        // productTypeValue must be non-null whenever the sale option is not "Product", or this
        // check throws. For products, or types "3" and "4", nothing goes to back order and ship
        // equals order.
        if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")
                || productTypeValue.equals("3")
                || productTypeValue.equals("4")) {
            tv_back_order_qty.setText(new CommonMethods(this).quantityDecimalFormator("0.00"));

            shipqty = orderqty;
            tv_ship_qty.setText(new CommonMethods(this).quantityDecimalFormator(Float.toString(shipqty)));
        } else {


            // Back ordering applies only when this setting is "1". Any other value ships the full
            // order with zero back order.
            if (new CommonMethods(AddSalesOrderLineItem.this).getBackOrderSettings().equals(
                    "1")) {
                // Clamping ship to both the order quantity and the available quantity keeps the
                // four cases below from producing a ship value larger than either.
                if (shipqty > orderqty)
                    shipqty = orderqty;
                if (shipqty > qtyAvailable)
                    shipqty = qtyAvailable;

                // Worked example: order 10, available 6, ship field blank. Ship becomes 6 and back
                // order becomes 10 - 6 = 4. With order 5 and available 6, ship is 5 and back order
                // is 0.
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

                // This keeps the displayed back-order quantity non-negative whatever the inputs
                // were.
                if (backOrderQty < 0) {
                    backOrderQty = Math.abs(backOrderQty);
                }


                tv_back_order_qty.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(Float.toString(backOrderQty)));

                // The field is always reset to show the full order quantity here. The clamped ship
                // value computed above is used only to derive the back-order quantity and is never
                // displayed.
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
     * Third step of the sync chain. It runs after the upload task and hands off to
     * SyncInventoryAsyncTaskClass only when every listed business order reports synced.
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
                // Business orders with SyncStatus '2' are refreshed from the server when active
                // and have their local child rows removed when inactive.
                if (cursor != null && cursor.getCount() > 0) {
                    for (int m = 0; m < cursor.getCount(); m++) {

                        if (cursor.getString(
                                cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {

                            // Error is overwritten on each order, so only the last download result
                            // is returned.
                            Error = cm.downloadOrderAndRelatedEntitiesForSalesOrder(arrayListInventoryItemsBOGuid.get(i), cursor.getString(cursor.getColumnIndex("VendorGUID")));
                        } else {
                            RowData rowDataOrder = new RowData();
                            rowDataOrder = cm
                                    .getAllValuesFromBusinessOrderTable(arrayListInventoryItemsBOGuid.get(i));
                            ArrayList<ArrayList<String>> arrayListAllValues = cm
                                    .getOrderLineItemGUID(arrayListInventoryItemsBOGuid.get(i));
                            // Index 0 holds the line item GUIDs and index 1 holds the matching
                            // user-trans GUIDs.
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

                            // The vendor contact map rows are removed only when getmR1C21() gives
                            // a non-empty value.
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
                    // Orders with SyncStatus '1' are downloaded again along with their inventory
                    // item data.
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
            // The result string is ignored here; moving on depends only on cm.BOIsSynced. On
            // failure the progress dialog is closed and the chain stops.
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
     * First step of the chain. It uploads business orders tied to the selected line item's
     * inventory, or its product, and always continues with the download task.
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
            // Three paths apply. A selected sales item GUID comes first, then salesLineItemGUID,
            // and otherwise the product upload for the line item.
            if (_selSalesItemGuid != null && !_selSalesItemGuid.equals("")) {

                if (invSales != null
                        && invSales.trim().equalsIgnoreCase("1")) {


                    if (invItmGuid != null && !invItmGuid.equalsIgnoreCase("")) {
                        arrayListInventoryItemsBOGuid = cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(invItmGuid);
                        // Passing through a HashSet removes duplicate GUIDs but leaves the upload
                        // order unspecified.
                        HashSet<String> hs = new HashSet<String>();
                        hs.addAll(arrayListInventoryItemsBOGuid);
                        arrayListInventoryItemsBOGuid.clear();
                        arrayListInventoryItemsBOGuid.addAll(hs);

                        for (int i = 0; i < arrayListInventoryItemsBOGuid.size(); i++) {
                            // An order is uploaded only when isBusinessOrderSynced returns true
                            // for it.
                            if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(i))) {
                                arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(i), systemUserID);
                                if (arrayListError != null && arrayListError.size() > 0) {
                                    Error = arrayListError.get(0);
                                    // A non-empty error list must hold at least two entries,
                                    // message then code. Only the last failure is kept.
                                    ErrorCode = arrayListError.get(1);
                                }
                            }
                        }

                    } else if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
                        // Each pass replaces the shared list, so after this loop it holds only the
                        // business orders of the last inventory item. Only that list is walked by
                        // the download task.
                        for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
                            arrayListInventoryItemsBOGuid = cm
                                    .getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i));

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

                    // When the line item does not sell from inventory, only its product is
                    // uploaded. This applies only to active, unsynced rows.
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
                                // This read defaults the user ID to "0", while systemUserID above
                                // defaults to null.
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


                ArrayList<String> useInventoryData = new ArrayList<String>();
                String inventoryItemGUID = null;
                String salesUsingInventory = null;
                // Index 0 is the inventory item GUID and index 1 is the sales-using-inventory
                // flag. Both stay null if the list comes back empty.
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


                        // Any exception in this path is only printed. onPostExecute still starts
                        // the download task.
                        try {
                            // This local list shadows the field of the same name, and the field is
                            // left unchanged.
                            ArrayList<ArrayList<String>> arrayListInvetoryItem = cm
                                    .getDataFromSalesInventoryItemMapTable(_selSalesGuid, salesLineItemGUID);


                            if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {


                                for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
                                    arrayListInventoryItemsBOGuid = cm
                                            .getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0)
                                                    .get(i));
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


                // Reached when both _selSalesItemGuid and salesLineItemGUID are null or empty. The
                // value is still inserted into the query as it stands.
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
            // Download always follows the upload, whether or not an error was recorded.
            new DownloadPurchaseOrderAsynTask().execute();
        }
    }

    /**
     * Refreshes the selected sales order from the server, or deletes its local related entities
     * when it is inactive.
     */
    private class DownloadOrderAsynTask extends
            android.os.AsyncTask<String, Void, String> {

        public String Error = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // SyncStatus '2' uses the full download. SyncStatus '1' uses the variant for a deleted
            // line item.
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

            // The error log is sent only when a connection is present. It runs on the thread-pool
            // executor instead of through plain execute().
            if (new NetInfo(AddSalesOrderLineItem.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddSalesOrderLineItem.this)
                        .executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }

    /**
     * Fourth step of the chain. It always reports success and then starts SyncSalesAsyncTaskClass.
     */
    private class SyncInventoryAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... url) {
            inventorySync();
            // inventorySync() is not checked, so the next step always runs.
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // task finished
            Log.d("SOLineItem", " 3rd Async Task Called.");
            new SyncSalesAsyncTaskClass().execute();
        }
    }

}
