package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import com.twotechnologies.n5library.N5Information;
import java.util.UUID;

/**
 * This activity is the quick purchase screen. The helpers below close a purchase order by
 * fulfilling each line item, logging stock and status, and then offering a receipt or email.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener,
        QuickPurchaseAdapter.OnDataChangeListener {

    private CommonMethods commonMethods;
    private String ordersDate, deliveryDate, refValue, invoiceNo;
    private String systemUserID, vendorguid, newPurchaseOrderGuid;
    private EditText Invoice_value, Ref_value, et_order_note;
    private int select_prior;
    private TextView et_delivery_date_qp, et_order_date;
    private boolean isFulfillAll, sentToSettings;
    String[] permissionsRequired;
    private SharedPreferences permissionStatus;

    /*
     * this method for insert the values on to the transaction log table for
     * fulfill
     */
    private void insertIntoTransactionLogForFulfill(String inventoryItemGUID, RowData rowDataForLineItem,
                                                    RowData rowDataForProduct) {

        ContentValues cv = new ContentValues();
        String transLogGuid;
        UUID transLogGUID = UUID.randomUUID();
        transLogGuid = transLogGUID.toString();
        String AvailableQty = new CommonMethods(QuickPurchaseActivity.this)
                .getAvailableQty(rowDataForLineItem.getmR1C4());
        String xyz = commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12());

        String fulfilledQty = "", AvailableQty2 = "", tempAvailableQty2 = "", totQty = "";
        float checkNegativexyz = 0;
        try {

            checkNegativexyz = Float.parseFloat(xyz);
            // The remaining quantity is getmR1C10 minus getmR1C12. When it is negative and
            // getPOFulfillGreaterThanOrderedQty is "1", it is clamped to 0.0 so the log adds
            // nothing. E.g. 5 and 7 give -2, stored as 0.0; 5 and 3 give 2.
            if ((checkNegativexyz < 0)
                    && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
                xyz = "0.0";
            } else {
                xyz = commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12());
            }

        } catch (Exception ex) {
            xyz = "0";
            ex.printStackTrace();
        }


        // AvailableQuantityBeforeTrans is back-computed as current stock minus the quantity this
        // fulfil adds, so TotalQuantityAfterTrans comes out equal to what getAvailableQty
        // returned. E.g. available 10 with 2 remaining gives before 8 and after 10; when clamped,
        // before and after are both 10.
        AvailableQty = new CommonMethods(QuickPurchaseActivity.this).subDecimal(AvailableQty, xyz);
        AvailableQty2 = rowDataForLineItem.getmR1C10();
        fulfilledQty = rowDataForLineItem.getmR1C12();
        tempAvailableQty2 = commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12());
        totQty = commonMethods.addDecimal(tempAvailableQty2, AvailableQty);

        String totalqty = totQty;
        if ((checkNegativexyz < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            totalqty = new CommonMethods(QuickPurchaseActivity.this).addDecimal("0.0", AvailableQty);
        } else {
            totalqty = new CommonMethods(QuickPurchaseActivity.this)
                    .addDecimal(commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                            rowDataForLineItem.getmR1C12()), AvailableQty);
        }
        cv.put("TransLogID", "0");
        cv.put("TransLogGUID", transLogGuid);
        cv.put("TransType", "1");
        cv.put("TransCategoryID", "3");
        cv.put("TransActionType", "1");
        cv.put("IsTrackSaleByInventory", "0");
        cv.put("InventoryItemGUID", inventoryItemGUID);
        cv.put("ProductGUID", rowDataForLineItem.getmR1C4());
        cv.put("BusinessOrderGUID", rowDataForLineItem.getmR1C3());
        cv.put("BusinessOrderLineItemGUID", rowDataForLineItem.getmR1C1());
        cv.put("InventoryGUID", commonMethods.getInventoryGUID(rowDataForLineItem.getmR1C3()));
        cv.put("AvailableQuantityBeforeTrans", AvailableQty);


        if ((checkNegativexyz < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            cv.put("TransQuantity", "0.0");
        } else {
            cv.put("TransQuantity", commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                    rowDataForLineItem.getmR1C12()));
        }

        cv.put("TotalQuantityAfterTrans", totalqty);

        cv.put("UnitPurchasePrice", rowDataForLineItem.getmR1C16());
        cv.put("UnitSalePrice", rowDataForProduct.getmR1C4());
        cv.put("UnitGUID", rowDataForLineItem.getmR1C7());
        cv.put("TransDate", commonMethods.dateTimeToSave());
        cv.put("TransByUserID", systemUserID);
        cv.put("TransLocationTypeID", "");
        cv.put("TransDeviceID", commonMethods.getDeviceID());
        cv.put("TransDeviceTypeID", "2");
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.insertRow("TransactionLog", cv);
    }

    /*
     * this method for update the values on to the
     * BusinessOrderLineItemUserTrans table fulfill
     */
    private void updateIntoBusinessOrderLineItemUserTransForFulfill(RowData rowDataForLineItem) {
        String totalFulfillquantity = "";
        String totalquntityFulfilledForTransTable = "", unitPurchasePriceForTransTable = "",
                fulfillPriceForTransTable = "",
                totalfulfillPriceForTransTable = "";
        String totalFulfillPurchasePrice = "0.0";
        // Unlike the transaction-log method, a value here that cannot be parsed is not caught, and
        // the NumberFormatException leaves this method.
        if ((Float.parseFloat(commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                rowDataForLineItem.getmR1C12())) < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            // In the clamped case adding "0.0" keeps the fulfilled quantity as getmR1C12.
            // Otherwise getmR1C12 plus the remainder equals getmR1C10.
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(), "0.0");

        } else {
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(),
                    commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        }
        // The quantity is divided by getmR1C6 and the unit price multiplied by it, so their
        // product equals price times raw quantity. E.g. 12 units, factor 6 and price 1.5 give 2
        // fulfilled at 9.0, a total of 18.0.
        totalquntityFulfilledForTransTable = commonMethods.divideDecimal(totalFulfillquantity,
                rowDataForLineItem.getmR1C6());
        unitPurchasePriceForTransTable = commonMethods.multiplyDecimal(rowDataForLineItem.getmR1C16(),
                rowDataForLineItem.getmR1C6());
        fulfillPriceForTransTable = commonMethods.multiplyDecimal(unitPurchasePriceForTransTable,
                totalquntityFulfilledForTransTable);
        if (fulfillPriceForTransTable != null && rowDataForLineItem.getmR1C19().replace(",", "") != null) {
            totalfulfillPriceForTransTable = commonMethods
                    .multiplyDecimal(rowDataForLineItem.getmR1C19().replace(",", ""), rowDataForLineItem.getmR1C6());
            // With isFulfillAll the stored total is only this fulfil's price. Otherwise the prior
            // getmR1C19 amount, commas removed and scaled by getmR1C6, is added on top.
            if (isFulfillAll) {
                totalFulfillPurchasePrice = fulfillPriceForTransTable;
            } else {
                totalFulfillPurchasePrice = commonMethods.addDecimal(fulfillPriceForTransTable,
                        totalfulfillPriceForTransTable);
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("QuantityFulfilled", totalquntityFulfilledForTransTable);
        cv.put("UnitPurchasePriceOnFulfill", unitPurchasePriceForTransTable);
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPurchasePrice.replace(",", ""));
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv,
                "BusinessOrderLineItemUserTransGUID = '" + rowDataForLineItem.getmR1C23()
                        + "'");

    }

    /*
     * this method for update the values on to the BusinessOrderLineItems
     * table fulfill
     */
    private void updateOrderLineItemForFulfill(RowData rowDataForLineItem) {
        ContentValues cv = new ContentValues();
        String totalFulfillquantity = "";
        String fulfillPrice = "", totalFulfillPrice = "";
        if ((Float.parseFloat(commonMethods.subDecimal(rowDataForLineItem.getmR1C10(),
                rowDataForLineItem.getmR1C12())) < 0)
                && (commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1"))) {
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(), "0.0");

        } else {
            totalFulfillquantity = commonMethods.addDecimal(rowDataForLineItem.getmR1C12(),
                    commonMethods.subDecimal(rowDataForLineItem.getmR1C10(), rowDataForLineItem.getmR1C12()));
        }

        // The line price is getmR1C16 times the total fulfilled quantity. E.g. 2.5 times 4 gives
        // 10.0; without isFulfillAll the earlier getmR1C19 amount is added.
        fulfillPrice = commonMethods.multiplyDecimal(rowDataForLineItem.getmR1C16(), totalFulfillquantity);
        if (isFulfillAll) {
            totalFulfillPrice = fulfillPrice;

        } else {
            // Commas are removed before the arithmetic so the amount reaches addDecimal as plain
            // digits.
            totalFulfillPrice = commonMethods.addDecimal(fulfillPrice,
                    rowDataForLineItem.getmR1C19().replace(",", ""));
        }
        cv.put("CurrentItemOrderStatusID", "4");
        cv.put("QuantityFulfilled", totalFulfillquantity);
        cv.put("IsFulfilled", "1");
        cv.put("OrderFulfilledOn", commonMethods.dateTimeToSave());
        cv.put("UnitPurchasePriceOnFulfill", rowDataForLineItem.getmR1C16());
        cv.put("TotalPurchasePriceOnFulfill", totalFulfillPrice);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrderLineItems", cv,
                "BusinessOrderLineItemGUID = '" + rowDataForLineItem.getmR1C1() + "'");
    }

    /*
     * this method update the record on BusinessOrder table for fulfill
     */
    private void updateBusinessOrderForFulfill(String businessOrderGUID) {
        String orderNote = et_order_note.getText().toString().trim();
        String totalFulfilledAmount;
        // The typed dates are converted to UTC before saving, and the same fields are written back
        // into the member variables.
        ordersDate = commonMethods.saveDateTimeUTC(et_order_date.getText().toString().trim());
        deliveryDate = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        invoiceNo = Invoice_value.getText().toString();
        refValue = Ref_value.getText().toString();
        String total_disc, total_salesTax, total_serviceTax, total_otherTax, total_Tax, amtAftDis;
        // This sums TotalPurchasePriceOnFulfill over the order's rows in BusinessOrderLineItems.
        // The line items must already be updated, or the header totals leave out this fulfil.
        String FulfilledAmount = getTotalFulfilledAmountByBussinessOrderGUID(businessOrderGUID);
        RowData rowDataforBusinessOrderProduct = new RowData();
        RowData rowDataforOrderTable = commonMethods.getAllValuesFromBusinessOrderTable(businessOrderGUID);
        // The discount is taken from the fulfilled amount and every tax from the amount after
        // discount. E.g. rates 10, 5, 2 and 0 on 100 give a discount of 10, a base of 90, taxes
        // 4.5 + 1.8 + 0 = 6.3, and a total of 96.3.
        total_disc = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C14(), FulfilledAmount);
        amtAftDis = commonMethods.subDecimal(FulfilledAmount, total_disc);
        total_salesTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C28(), amtAftDis);
        total_serviceTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C29(), amtAftDis);
        total_otherTax = commonMethods.getPercentageAmount(rowDataforOrderTable.getmR1C30(), amtAftDis);
        total_Tax = commonMethods.addDecimal(
                (commonMethods.addDecimal(total_salesTax, total_serviceTax)), total_otherTax);
        totalFulfilledAmount = commonMethods.addDecimal(amtAftDis, total_Tax);
        Log.i("OrderInfo", "totalFulfilledAmount##########" + totalFulfilledAmount);

        if (total_disc.equalsIgnoreCase("0") || total_salesTax.equalsIgnoreCase("0")
                || total_serviceTax.equalsIgnoreCase("0") || total_otherTax.equalsIgnoreCase("0")) {
            total_disc = "0.0";
            total_salesTax = "0.0";
            total_serviceTax = "0.0";
            total_otherTax = "0.0";
        }

        ContentValues cv = new ContentValues();

        cv.put("InventoryGUID", commonMethods.getInventoryGUID(businessOrderGUID));
        // select_prior counts from 0 and the stored PriorityCode from 1, so index 0 is saved as 1.
        cv.put("PriorityCode", select_prior + 1);
        cv.put("CurrentOrderStatusID", "4");
        cv.put("IsOrderClosed", "1");
        cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        cv.put("OrderNote", orderNote);
        cv.put("FulfilledAmount", FulfilledAmount);
        cv.put("TotalFulfilledAmount", totalFulfilledAmount);
        cv.put("TotalDiscountAmount", total_disc);
        cv.put("TotalServiceTax", total_serviceTax);
        cv.put("TotalSalesTax", total_salesTax);
        cv.put("OtherTax", total_otherTax);
        cv.put("TotalTax", total_Tax);
        cv.put("VendorGUID", vendorguid);
        cv.put("OrderOn", ordersDate);
        cv.put("RequestDeliveryOn", deliveryDate);
        cv.put("Invoice_Num", invoiceNo);
        cv.put("Ref_Num", refValue);

        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = '" + businessOrderGUID + "'");

        // The status row is keyed by the newPurchaseOrderGuid field, not by businessOrderGUID, so
        // that field must hold this order's GUID before this runs. Status "4" matches
        // CurrentOrderStatusID above.
        insertOrderStatusLog("4");

    }

    /*
     * this method used to track the status on Order Status Log table after
     * fullfill
     */
    private void insertOrderStatusLog(String orderStatusID) {
        UUID uuidorderStatusLogGUID = UUID.randomUUID();
        String orderStatusLogGUID = uuidorderStatusLogGUID.toString();
        ContentValues cvStatus = new ContentValues();
        cvStatus.put("OrderStatusLogID", "0");
        cvStatus.put("OrderStatusLogGUID", orderStatusLogGUID);
        cvStatus.put("OrderGUID", newPurchaseOrderGuid);
        cvStatus.put("OrderTypeID", "1");
        cvStatus.put("OrderStatusID", orderStatusID);
        cvStatus.put("StatusDate", commonMethods.dateTimeToSave());
        cvStatus.put("SyncStatus", "0");
        cvStatus.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cvStatus);
    }

    /*
     * this method used to get the records on Database for particular
     * transaction TotalFulfilledAmount
     */
    private String getTotalFulfilledAmountByBussinessOrderGUID(String businessOrderGUID) {

        String totalFulfilledAmount = "0.0";
        Cursor cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnFulfill ) As TotalPurchasePriceOnFulfill "
                + " FROM BusinessOrderLineItems where BusinessOrderGUID = '" + businessOrderGUID + "'", null);
        // With no cursor or no rows, "0.0" is returned. SQLite's SUM over no matching rows still
        // returns one row holding NULL, so null can come back instead.
        if (cursor != null && cursor.getCount() > 0) {
            totalFulfilledAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnFulfill"));
        }
        if (cursor != null && !cursor.isClosed()) {

            cursor.close();
        }
        return totalFulfilledAmount;
    }

    /**
     * function is use to open alert dialog for view pdf and send mail.
     */

    public void showDialogToOpenMailFeature(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuickPurchaseActivity.this);
        View layout = getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setText("GOIS");
        setTitle("GOIS");
        message.setText(msg);
        alertDialogBuilder.setView(layout);
        // The dialog cannot be cancelled, so the user must choose a button. Both targets get
        // newPurchaseOrderGuid and the "QuickPurchase" marker.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Generate Receipt", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(QuickPurchaseActivity.this, PreviewPDF.class);
                        // CLEAR_TOP finishes any activities above an existing instance of the
                        // target and brings that instance to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("newPurchaseOrderGuid", newPurchaseOrderGuid);
                        intent.putExtra("QuickPurchase", "QuickPurchase");
                        startActivity(intent);
                    }
                }).setNeutralButton("Send Email", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(QuickPurchaseActivity.this, SendEmail.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("QuickPurchase", "QuickPurchase");
                intent.putExtra("newPurchaseOrderGuid", newPurchaseOrderGuid);
                startActivity(intent);
            }
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * function to perfect decimal.
     *
     * @param str              string value
     * @param MAX_BEFORE_POINT chain limit
     * @param MAX_DECIMAL      decimal limit
     * @return string value
     */
    public String PerfectDecimal(String str, int MAX_BEFORE_POINT, int MAX_DECIMAL) {
        // str must be non-empty: charAt(0) throws on an empty string. A leading '.' gets a "0" in
        // front, and that digit counts toward MAX_BEFORE_POINT.
        if (str.charAt(0) == '.')
            str = "0" + str;
        int max = str.length();

        String rFinal = "";
        boolean after = false;
        int up = 0, decimal = 0;
        char t;
        // Characters are copied until the first one that breaks a limit, and the prefix is
        // returned. E.g. ("1234.567", 3, 2) gives "123", ("12.345", 3, 2) gives "12.34" and (".5",
        // 3, 2) gives "0.5".
        for (int i = 0; i < max; i++) {
            t = str.charAt(i);
            if (t != '.' && after == false) {
                up++;
                if (up > MAX_BEFORE_POINT)
                    return rFinal;

            } else if (t == '.')
                after = true;

            else {
                decimal++;
                if (decimal > MAX_DECIMAL)
                    return rFinal;
            }
            rFinal = rFinal + t;
        }
        return rFinal;
    }

    public void getPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this,
                permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionsRequired[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs Camera  permissions.");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(QuickPurchaseActivity.this, permissionsRequired,
                                        100);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera Permissions");
                builder.setMessage("This app needs  Camera  permissions.");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                sentToSettings = true;
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 101);
                                Toast.makeText(getBaseContext(),
                                        "Go to Permissions to Grant Camera  ",
                                        Toast.LENGTH_LONG).show();
                            }

                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, permissionsRequired,
                        100);
            }
            // The flag is saved on every path where permission is missing. Once it is set and no
            // rationale is due, the next call sends the user to app settings rather than
            // requesting again.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            try {
                // A dock scanner service or platform takes the place of the camera scanner. If the
                // availability check throws, the camera BarcodeScanner opens instead, with result
                // code 1.
                if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                    Toast.makeText(this,
                            "Please press dock scan button.",
                            Toast.LENGTH_LONG).show();
                } else {
                    //you have permission go ahead
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);
                }
            } catch (Exception e1) {
                //you have permission go ahead
                Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                startActivityForResult(in, 1);
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code used by every requestPermissions call in this class.
        if (requestCode == 100) {
            // An empty grantResults, as when the request is cancelled, leaves this false and
            // counts as denied. Any single denial also stops the loop as denied.
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }
            if (allgranted) {
                try {
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(this,
                                "Please press dock scan button.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        //you have permission go ahead
                        Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                        startActivityForResult(in, 1);
                    }
                } catch (Exception e1) {
                    //you have permission go ahead
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);
                }


            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissionsRequired[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This app needs Camera permissions.");
                builder.setPositiveButton("Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(QuickPurchaseActivity.this, permissionsRequired,
                                        100);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();

                Toast.makeText(getBaseContext(),
                        "If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission",
                        Toast.LENGTH_LONG).show();
            } else {
                //permission denied
                Toast.makeText(getBaseContext(), "Unable to get Permission",
                        Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(),
                        "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
