package com.cyreto.goodsorder;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for adding or editing one sales order line item. Saving runs in SaveAsyncTaskClass, and
 * optional server sync runs in the tasks that follow it.
 */
public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * A non-empty value means an existing line item is being edited. Empty means a new line item
     * is being added.
     */
    private String _selSalesItemGuid = "";
    /**
     * A non-empty value marks a new line tied to an inventory item. Only then are quantity checks
     * done on the add path.
     */
    private String _selInvItmGUID;
    private String _selSalesGuid ="";
    /**
     * "1" means the line being edited is an inventory line, so quantity checks and the inventory
     * update apply.
     */
    private String invSales ="";
    private CommonMethods cm = null;
    private EditText tv_qty;
    private TextView tv_qty_avl;
    private EditText tv_ship_qty;
    private String mode ="0";

    private ProgressDialog mProgressDialog = null;
    private String existLotNumber = "";
    /**
     * When true, the order quantity may exceed the available quantity (back order). When false,
     * such a save is refused.
     */
    private boolean backOrderSetting = false;

    /**
     * Writes the line item to the device off the UI thread. onPostExecute then navigates, uploads,
     * or keeps the screen open.
     */
    private class SaveAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        private String Error = null;
        /**
         * Set to "true" when the order quantity is above the available quantity and back orders
         * are off. onPostExecute then stays on this screen and shows the quantity warning instead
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


            if(_selSalesItemGuid!=null && !_selSalesItemGuid.equals(""))
            {

                if(invSales.trim().equalsIgnoreCase("1"))
                {
                    String qta1 = tv_qty_avl.getText().toString().trim();
                    // Removes only commas that have a digit on both sides, so "1,250.5" becomes
                    // "1250.5" before the decimal comparison. Other commas are left in place.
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

                    // The save is refused only when back orders are off. With backOrderSetting
                    // true, ordering more than is available goes through.
                    if(cm.decimalConvertor(ordqty5).compareTo(cm.decimalConvertor(qta1)) > 0 && !backOrderSetting)
                    {
                        dontClose = "true";
                    }
                    else
                    {

                        if(cm.decimalConvertor(tv_ship_qty.getText().toString().trim()).compareTo
                                (cm.decimalConvertor(ordqty5))> 0) {
                            showDialog(getResources().getString(R.string.ship_quantity_order_qty));
                        } else {
                            // The line item is written first, then the order header, then the
                            // inventory.
                            SaveChangesInSalesItem();      //modifying sales item
                            updateSalesTable();
                            modifyInventoryOnSaleUpdate();
                            Log.i("Sales guid :---------- ", _selSalesGuid);
                        }
                    }
                }
                else
                {
                    // For a non-inventory line there is no quantity check and no inventory change.
                    SaveChangesInSalesItem();      //modifying sales item
                    updateSalesTable();
                }


            }
            else
            {
                // A new inventory line follows the same available-quantity rule as the edit path.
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

                        // On the add path, the ship quantity is checked against the available
                        // quantity rather than the order quantity.
                        if (cm.decimalConvertor(tv_ship_qty.getText().toString().trim()).compareTo(cm.decimalConvertor(qta11)) > 0) {
                            try {
                                showDialog(getResources().getString(R.string.ship_quantity_order_qty));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Log.i("SELECTED SALESORDER", _selSalesGuid);
                            saveNewSalesItem();
                            updateSalesTable();
                            // New lines use modifyInventoryV2. Edited lines use
                            // modifyInventoryOnSaleUpdate.
                            modifyInventoryV2();
                        }
                    }
                }
                else {
                    saveNewSalesItem();
                    updateSalesTable();
                }
            }

            // Always true. The outcome reaches onPostExecute through dontClose, not through this
            // result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (!dontClose.equalsIgnoreCase("true")) {
                Intent i = null;

                // "1" means sync to the server after saving. Any other mode only closes the
                // screen.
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


                                // When started with salesCategory and neither "old..." navigation
                                // extra, the screen simply finishes back to its caller. Otherwise
                                // SalesItems is opened for this order. The same rule repeats in
                                // the other branches and in the sync task.
                                if (getIntent().hasExtra("salesCategory") && !getIntent().hasExtra("oldSalesFilterTotalStockNavigation") && !getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                                    finish();
                                } else {
                                    i = new Intent(AddSalesOrderLineItem.this, SalesItems.class);
                                    i.putExtra("_selSalesGuid", _selSalesGuid);
                                    // FLAG_ACTIVITY_FORWARD_RESULT makes SalesItems return its
                                    // result to the activity that started this screen.
                                    i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } else {
                            // Reached when online by Wi-Fi or by career Wi-Fi. The upload task
                            // then takes over, so the dialog is not dismissed here.
                            new UploadPurchareOrderAsyncTaskClass().execute();
                            Log.d("SOLineItem", " 2nd Async Task Called.");
                        }
                    } else {
                        // Without a connection the line item stays saved on the device only. The
                        // user is told, and the screen closes as usual.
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
                    // With no sync, nothing else will dismiss the progress dialog, so it must be
                    // closed before leaving.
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

                    // The screen stays open so the quantity can be changed and saved again.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        Log.d("SOLineItem", "1first Async Task Called.");
                    }


                    showDialog(getResources().getString(R.string.so_line_item_quantity_cureent_quantity));
                }
        }
    }


    /**
     * Uploads this sales order, then always downloads orders. The order's customer is passed to
     * uploadUnSyncedCustomer before the order is sent.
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

            // "systemUserID" falls back to "0" when nothing is stored.
            JsonResponse jsonResponseSales = new WebService(AddSalesOrderLineItem.this).syncSales(_selSalesGuid, PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
            if (jsonResponseSales != null) {
                try {
                    if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                        // Error code 550 renews the session and retries once. The second response
                        // is used as is, with no further retry.
                        if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode != null && jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                            if (new NetInfo(AddSalesOrderLineItem.this).isConnected()) {
                                boolean isRenew = CommonMethods.RenewSession();
                                if (isRenew) {
                                    jsonResponseSales = new WebService(AddSalesOrderLineItem.this).syncSales(_selSalesGuid, PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
                                }
                            }
                        }
                    }
                    // On success the server message and code are kept for the dialog, and the
                    // local order is updated from the response.
                    if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                        if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text != null)
                            Error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text.toString();
                        ErrorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Code.toString();
                        cm.updateSalesAfterSync(jsonResponseSales);
                    } else {
                        Error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg.toString();
                        ErrorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.toString();
                        InsertData db = new InsertData(AddSalesOrderLineItem.this);
                        // The tag strings given to insertErrorLog identify where the error was
                        // logged.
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

        @Override
        protected void onPostExecute(Boolean result) {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                Log.d("SOLineItem", "4th Async Task Called.");
            }

            // i stays null when the screen just finishes, and it is passed to
            // showDialogAfterSyncResponse as null.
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


            if (Error != null) {
                // Codes 702 and 58 send the user to the Sales screen instead of i.
                if (ErrorCode != null &&( ErrorCode.equalsIgnoreCase("702") || ErrorCode.equalsIgnoreCase("58"))) {
                    Intent newIntent = new Intent(AddSalesOrderLineItem.this, Sales.class);
                    new CommonMethods(AddSalesOrderLineItem.this).showDialogAfterSyncResponse(Error, AddSalesOrderLineItem.this, newIntent);
                } else {
                    new CommonMethods(AddSalesOrderLineItem.this).showDialogAfterSyncResponse(Error, AddSalesOrderLineItem.this, i);
                }
            } else {
                new CommonMethods(AddSalesOrderLineItem.this).showDialogAfterSyncResponse("Sync Failed!!!", AddSalesOrderLineItem.this, i);
            }

            // The download runs after every sync, whatever the result was.
            new DownloadOrderAsynTask().execute();

        }
    }


    /**
     * Deletes this line item on the server. Local rows change only after the server reports
     * IsError "false".
     */
    private class DeleteSalesItemFromServerAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        private JsonResponse jsonResponse = null;

        protected void onPreExecute() {

        }

        protected Boolean doInBackground(final String... url) {
            new CommonMethods(AddSalesOrderLineItem.this);
            // The session is renewed before every delete request, not only after a 550.
            CommonMethods.RenewSession();
            jsonResponse = new WebService(AddSalesOrderLineItem.this).deleteEntitiesFromServer("SalesOrderLineItems", "Delete_V2", PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), _selSalesItemGuid);
            if (jsonResponse != null && jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                // The order header is updated before the local item row is deleted. After that,
                // the whole order is downloaded again.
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
                    // Each 550 starts a new delete task, for as long as session renewal succeeds.
                    if (resStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                        boolean isRenew = CommonMethods.RenewSession();
                        if (isRenew) {
                            new DeleteSalesItemFromServerAsyncTaskClass().execute();
                        }
                    } else {
                        if (resStatus.Error.ErrMsg != null)
                            Toast.makeText(AddSalesOrderLineItem.this, resStatus.Error.ErrMsg, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(AddSalesOrderLineItem.this, "Sync Failed ", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // The download runs even when the response is null.
            new DownloadOrderAsynTask().execute();
        }
    }



}
