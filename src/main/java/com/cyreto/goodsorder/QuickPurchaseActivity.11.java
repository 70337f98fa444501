package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.bol;
import com.cyreto.webservices.QuickPurchaseItem;
import com.cyreto.webservices.bo;
import java.util.ArrayList;

public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener,
        QuickPurchaseAdapter.OnDataChangeListener {

    private Context ctx;
    private CommonMethods commonMethods;

    private ArrayList<ArrayList<String>> arrayListlocation;
    private ArrayList<String> arrayListLocationName;
    private ArrayList<String> arrayListLocationGUID;
    private ArrayAdapter<CharSequence> adapterPrior;
    private ArrayAdapter<String> adapterLocation;
    private ArrayAdapter<String> adapterStatus;
    ArrayList<QuickPurchaseItem> arrayQuickItem;
    private String newPurchaseOrderGuid, purchaseOrderId;
    private ArrayList<String> arrayListstatus,arrayListOrderValue;
    private String mode;
    private String OrderValue;
    String fileName;
    private String invoicePath;
    private String systemUserID;
    private String fileType;
    private boolean isFulfillAll,isCancelBtnClick;

    /**
     * Returns the line item's stored string as is, with no parsing or default.
     */
    private String getFullQty(RowData rowDataForLineItem){
        String fulfilledQuantity = rowDataForLineItem.getmR1C12();
        return fulfilledQuantity;
    }

    /**
     * Fulfills every line item of newPurchaseOrderGuid locally, uploads the order in mode "1", and
     * generates a PDF when fileType is "pdf".
     */
    private class FulfillAllPurchareOrderAsyncTaskClass extends AsyncTask<String, Void, String> {

        ProgressDialog m_ProgressDialog;
        String Error = null;
        String errorCode = null;

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            m_ProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {

            ArrayList<String> arr = new ArrayList<String>();

            ArrayList<RowData> arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);

            if(arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0){

                if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {

                    for (int i = 0; i < arrayListRowDatasOfLineItem.size(); i++) {

                        // The product row is looked up by the line item's product GUID and is
                        // passed on for the inventory insert.
                        RowData rowDatasFromProduct = getValuesFromProductByProductGUID(arrayListRowDatasOfLineItem.get(i).getmR1C4());

                        //When Fulfill All Is Clicked, Insert data into InventoryItems
                        insertIntoInventoryItemsForFulfill(arrayListRowDatasOfLineItem.get(i),rowDatasFromProduct);
                        //When Fulfill All Is Clicked, Update BusinessOrderLineItem User Trans
                        updateIntoBusinessOrderLineItemUserTransForFulfill(arrayListRowDatasOfLineItem.get(i));
                        //When Fulfill All is Clicked, Update the BusinessOrderLineItem
                        updateOrderLineItemForFulfill(arrayListRowDatasOfLineItem.get(i));
                        //When Fulfill All Is Clicked, Update the BusinessOrder
                        updateBusinessOrderForFulfill(newPurchaseOrderGuid);
                    }
                }
            }

            // Only mode "1" uploads to the server. Any other mode keeps the changes local and
            // reloads the screen in onPostExecute.
            if(mode.equalsIgnoreCase("1")){

                if(new NetInfo(QuickPurchaseActivity.this).isConnected())
                {
                    // Wi-Fi and carrier connections upload the same way. If neither applies, the
                    // sync-setting message becomes the error.
                    if(commonMethods.isOnlineByWifi()){

                        ArrayList<String> arrayListError = new ArrayList<>();

                        arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid, systemUserID);

                        if(arrayListError != null){
                            // The upload result must hold at least two entries, the message at
                            // index 0 and the code at index 1. Nothing here catches an index
                            // error.
                            Error = arrayListError.get(0);
                            errorCode = arrayListError.get(1);

                        }
                    }
                    else if (commonMethods.isOnlineByCareerWifi()) {

                        ArrayList<String> arrayListError = new ArrayList<>();

                        arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid,systemUserID);

                        if (arrayListError != null) {
                            Error = arrayListError.get(0);
                            errorCode = arrayListError.get(1);
                        }
                    }
                    else {
                        Error = getResources().getString(R.string.sync_setting_wifi);
                    }
                }
                else {
                    Error = getResources().getString(R.string.internet_connection);
                }
            }
            // The constant-first comparison means a null fileType simply skips PDF generation.
            if ("pdf".equalsIgnoreCase(fileType)) {
                String personName = "It is a pleasure doing business with you!";
                generatePDF(personName, newPurchaseOrderGuid);
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String Result) {

            if (m_ProgressDialog != null) {
                m_ProgressDialog.dismiss();
            }
            if(mode.equalsIgnoreCase("1")){

                if (Error != null) {

                    if (errorCode != null && errorCode.equals("310")) {
                        // When the upload answers with error code "310", the local fulfill changes
                        // for this order are rolled back before the result dialog is shown.
                        commonMethods.purchaseOrderFulfillRollback(QuickPurchaseActivity.this.newPurchaseOrderGuid);
                    }

                    Intent intent = new Intent(QuickPurchaseActivity.this, QuickPurchaseActivity.class);

                    commonMethods.showDialogAfterSyncResponse(Error, QuickPurchaseActivity.this, intent);
                }
                else {

                    Intent intent = new Intent(QuickPurchaseActivity.this, QuickPurchaseActivity.class);
                    commonMethods.showDialogAfterSyncResponse("Sync failed ", QuickPurchaseActivity.this, intent);
                }
            } else {
                // This activity finishes and starts itself again with CLEAR_TOP to show fresh
                // data.
                finish();

                Intent intent = new Intent(QuickPurchaseActivity.this, QuickPurchaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // The download task starts after every fulfill, whatever the mode or result.
            DownloadOrderAsynTask  downloadOrderAsynTask = new DownloadOrderAsynTask();
            downloadOrderAsynTask.execute();

            if (new NetInfo(QuickPurchaseActivity.this).isConnected()) {
                // The error log sync is started only when a connection is present.
                new SyncErrorLogAsyncTaskClass(QuickPurchaseActivity.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // OrderValue is only assigned by the save task. If it is still null here, the name
            // becomes "businessordernull.pdf".
            fileName = "businessorder" + OrderValue + ".pdf";
            String invoiceFilePath = invoicePath + fileName;
            Toast.makeText(ctx," " +invoiceFilePath,Toast.LENGTH_LONG).show();
        }
    }
    private class LoadAddInfoAsyncTaskFromEdit extends AsyncTask<String, Void, String> {

        ProgressDialog mProgressDialog;
        private String Error = null;
        bo businessOrder = null;
        String tpp =null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            arrayListlocation = new ArrayList<ArrayList<String>>();
            arrayListlocation = commonMethods.getLocationData();

            if (arrayListlocation != null && arrayListlocation.size() > 0) {

                arrayListLocationName = new ArrayList<String>();
                arrayListLocationGUID = new ArrayList<String>();

                // The location data holds two lists that match by index: names at index 0 and
                // GUIDs at index 1.
                arrayListLocationName = arrayListlocation.get(0);
                arrayListLocationGUID = arrayListlocation.get(1);

            }
            adapterPrior = ArrayAdapter.createFromResource(QuickPurchaseActivity.this,
                    R.array.priority_array, R.layout.spinner_order_text);

            adapterStatus = new ArrayAdapter<String>(QuickPurchaseActivity.this,R.layout.spinner_order_text,arrayListstatus);

            // If no names were loaded, adapterLocation keeps its previous value.
            if (arrayListLocationName != null) {

                adapterLocation = new ArrayAdapter<String>(QuickPurchaseActivity.this,
                        R.layout.spinner_order_text, arrayListLocationName);

            }
            // getBusinessOrderRecords must return a record here, because odrno and bol are read
            // from it directly.
            businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
            purchaseOrderId = businessOrder.odrno;

            ArrayList<QuickPurchaseItem> arr = new ArrayList<>();

            ArrayList<bol> arrayListbol = businessOrder.bol;

            if (arrayListbol != null && arrayListbol.size() > 0) {
                for (int i = 0; i < arrayListbol.size(); i++) {
                    QuickPurchaseItem quickitem = new QuickPurchaseItem();
                    String boliGuid = arrayListbol.get(i).bolguid;
                    String upp = arrayListbol.get(i).unitpurpriceonodr;
                    String unitGuid = arrayListbol.get(i).unitguid;
                    String transUnitGuid = arrayListbol.get(i).transUnitGUID;
                    String conversionFactorFromTransUnitID = arrayListbol.get(i).confactfromtransunitid;
                    String qtyOrder = arrayListbol.get(i).qtyorder;
                    String tpp = arrayListbol.get(i).totpurpriceonodr;
                    String curOrderStatusId = arrayListbol.get(i).curritmodrstatusid;

                    quickitem.setBusinessOrderLineItemGUID(boliGuid);
                    // Quantity, unit price and total price all go through withoutDecimalFormator
                    // before display.
                    quickitem.setLineItemQty(commonMethods.withoutDecimalFormator(qtyOrder));
                    quickitem.setPurchasePrice(commonMethods.withoutDecimalFormator(upp));
                    quickitem.setTotalPurchasePrice(commonMethods.withoutDecimalFormator(tpp));
                    quickitem.setProductName(arrayListbol.get(i).productName);
                    quickitem.setProductNumber(arrayListbol.get(i).productNumber);
                    quickitem.setProductGuid(arrayListbol.get(i).prodguid);
                    quickitem.setUnitguid(unitGuid);
                    quickitem.setNewPurchaseGuid(newPurchaseOrderGuid);
                    // The same GUID is stored as both the purchase GUID and the business order
                    // GUID.
                    quickitem.setNewBusinessOrderGuid(newPurchaseOrderGuid);
                    quickitem.setTransUnitGuid(transUnitGuid);
                    quickitem.setConversionFactor(conversionFactorFromTransUnitID);
                    quickitem.setLineitemfulfil(curOrderStatusId);
                    // Each item is inserted at index 0, so the items end up in reverse order of
                    // businessOrder.bol, ahead of whatever arrayQuickItem already holds. For bol
                    // lines A, B, C on an empty list the result is C, B, A.
                    arrayQuickItem.add(0, quickitem);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            // The order is bound to the UI on the main thread, after the dialog is dismissed.
            setReordsPurchaseToUI(businessOrder);
        }
    }
    /**
     * Refreshes the local copy of this order after a sync, with no dialog and no result handling.
     */
    private class DownloadOrderAsynTask extends AsyncTask<String, Void, String> {


        public String Error = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Only an order with SyncStatus '2' is selected, so for any other status nothing is
            // downloaded or deleted.
            String whereClausePurchase = "Select * From BusinessOrder" + " Where SyncStatus ='2'" + " And BusinessOrderGUID='" + newPurchaseOrderGuid + "'";
            Cursor cursorPurchase = DBAdapter.query(whereClausePurchase, null);

            if (cursorPurchase != null && cursorPurchase.getCount() > 0) {

                for (int i = 0; i < cursorPurchase.getCount(); i++) {

                    String status = cursorPurchase.getString(cursorPurchase.getColumnIndex("ActiveStatus"));

                    // An active order ("1") is downloaded again together with its related
                    // entities. Otherwise its local line items, their user trans rows and the
                    // vendor contact map rows are deleted.
                    if (status.equalsIgnoreCase("1")) {

                        Error = commonMethods.downloadOrderAndRelatedEntities(newPurchaseOrderGuid, cursorPurchase.getString(cursorPurchase.getColumnIndex("VendorGUID")));
                    } else {
                        RowData rowDataOrder = new RowData();

                        rowDataOrder = commonMethods.getAllValuesFromBusinessOrderTable(newPurchaseOrderGuid);

                        ArrayList<String> arrayListLineItemGUID;
                        ArrayList<String> arrayListLineItemTransGUID;
                        ArrayList<ArrayList<String>> arrayListAllValues = commonMethods.getOrderLineItemGUID(newPurchaseOrderGuid);

                        // getOrderLineItemGUID returns two parallel lists: index 0 holds line item
                        // GUIDs and index 1 holds user trans GUIDs.
                        arrayListLineItemGUID = arrayListAllValues.get(0);
                        arrayListLineItemTransGUID = arrayListAllValues.get(1);

                        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {

                            for (int j = 0; j < arrayListLineItemGUID.size(); j++) {
                                DBAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderLineItemGUID= '" + arrayListLineItemGUID.get(j) + "'");

                            }
                        }
                        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {

                            for (int k = 0; k < arrayListLineItemTransGUID.size(); k++) {

                                DBAdapter.deleteRow("BusinessOrderLineItemUserTrans", "BusinessOrderLineItemUserTransGUID= '" + arrayListLineItemTransGUID.get(k) + "'");

                            }
                        }
                        // A null or empty vendor GUID skips this delete, so the delete never runs
                        // with an empty VendorGUID key.
                        if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {

                            DBAdapter.deleteRow("BusinessOrderVendorContactMap", "VendorGUID= '" + rowDataOrder.getmR1C21() + "'");

                        }
                    }
                }
            }
            // The cursor is closed on every path, including when the query finds no rows.
            if (cursorPurchase != null && !cursorPurchase.isClosed()) {
                cursorPurchase.close();
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
        }
    }
    /**
     * Saves the order, optionally cancels it, uploads it in mode "1", then refreshes the order
     * value and the PDF.
     */
    private class AsyncTaskSaveClass extends AsyncTask<String, Void, String> {

        private ProgressDialog m_ProgressDialog1;
        private boolean isSyncSettingWifi = false, isInternetConnection = false;
        private ArrayList<String> arrayListBOErrors, arrayListPurchaseErrors, arrayListBOGGUIDFromInventoryItem = null;
        private String errorCodeBO, errorBO, errorCodePurchase, errorPurchase, isError = null;
        private String OrderStatus = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(ctx);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setMessage("Please wait...");
            m_ProgressDialog1.show();

        }

        @Override
        protected String doInBackground(String... params) {


            // The order is saved first, then cancelled if requested. Both happen before the
            // upload, so the upload sends the state after both steps.
            saveNewPurchase();
            if (isCancelBtnClick) {
                cancelOrder();
            }
            arrayListPurchaseErrors = new ArrayList<String>();

            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(QuickPurchaseActivity.this).isConnected()) {

                    if (commonMethods.isOnlineByWifi()) {
                        arrayListPurchaseErrors = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid, systemUserID);
                    } else if (commonMethods.isOnlineByCareerWifi()) {
                        arrayListPurchaseErrors = commonMethods.uploadBussinessOrderByBussinessGUID(newPurchaseOrderGuid, systemUserID);
                    } else {
                        isSyncSettingWifi = true;
                    }
                } else {
                    isInternetConnection = true;
                }

                try {
                    // The save path expects three entries: message, code and an error flag. A
                    // shorter list throws, and the catch below swallows it, leaving the remaining
                    // fields null.
                    if (arrayListPurchaseErrors != null && arrayListPurchaseErrors.size() > 0) {
                        errorPurchase = arrayListPurchaseErrors.get(0);
                        errorCodePurchase = arrayListPurchaseErrors.get(1);
                        isError = arrayListPurchaseErrors.get(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Outside mode "1" nothing is uploaded, and both connectivity flags stay false.
                isSyncSettingWifi = false;
                isInternetConnection = false;
            }

            // Any previously generated offline PDF is deleted before a new one may be generated
            // below.
            deleteOfflinePdf();

            // The returned list needs at least three entries. Index 1 is the order value used in
            // the PDF file name, and index 2 is the order status.
            ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
            OrderValue = arrayListOrderValue.get(1);
            OrderStatus = arrayListOrderValue.get(2);
            // The fulfill task also generates the PDF when fileType is "pdf", so it is skipped
            // here when isFulfillAll is set.
            if (!isFulfillAll)
            {
                if ("pdf".equalsIgnoreCase(fileType))
                {
                    String personName = "It is a pleasure doing business with you!";
                    generatePDF(personName, newPurchaseOrderGuid);
                }
            }
            // This returns null when no upload ran or when no error was returned.
            return errorPurchase;

        }

    }

}
