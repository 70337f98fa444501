package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.QuickPurchaseTimePickerFragment;
import com.cyreto.generalclasses.QuickSaleDatePickerFragment;
import com.cyreto.webservices.QuickPurchaseItem;
import com.cyreto.webservices.bo;
import java.io.IOException;
import java.util.ArrayList;

public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {

    ArrayList<QuickPurchaseItem> arrayQuickItem;

    private BaseFont bfBold;

    private TextView et_delivery_date_qp;

    private TextView et_order_date;

    private FragmentManager fm;

    private String systemUserID;
    private Context ctx;
    private CommonMethods commonMethods;

    /**
     * A mode of "1" is the only value that lets a delete go to the server.
     */
    private String mode;

    public String updateOrderTime1;

    public String orderDateTime;

    private ArrayList<String> arrayListOrderValue;

    private String OrderValue;

    private String vendorguid;

    /**
     * A null or empty value means the current order has not been saved yet, and delete then only
     * discards the screen.
     */
    private String newPurchaseOrderGuid;

    /**
     * This is set together with isCancelBtnClick when the user confirms cancelling the order.
     */
    private boolean isSaveNewBtnClick;

    private boolean isCancelBtnClick;

    private String businessOrderGUIDFromOrder;

    DatePickerDialog.OnDateSetListener orderDate;

    TimePickerDialog.OnTimeSetListener orderTime;

    DatePickerDialog.OnDateSetListener deliveyDate;

    TimePickerDialog.OnTimeSetListener deliveryTime;

    private String orderStatus(bo businessOrder) {
        String orderStatus = "";
        // Status codes other than 1, 2, 3 and 6 map to an empty string.
        if (businessOrder.currstatusid.equalsIgnoreCase("1")) {
            orderStatus = "New Order";
        } else if (businessOrder.currstatusid.equalsIgnoreCase("2")) {
            orderStatus = "Review";
        } else if (businessOrder.currstatusid.equalsIgnoreCase("3")) {
            orderStatus = "Sent to Vendor";
        } else if (businessOrder.currstatusid.equalsIgnoreCase("6")) {
            orderStatus = "Cancelled";
        }
        return orderStatus;
    }

    private String priorityCodes(bo businessOrder) {
        String orderpriority = "";
        // Priority codes outside 1 to 4 map to an empty string.
        if (businessOrder.priocode.equalsIgnoreCase("1")) {
            orderpriority = "Low";
        } else if (businessOrder.priocode.equalsIgnoreCase("2")) {
            orderpriority = "Medium";
        } else if (businessOrder.priocode.equalsIgnoreCase("3")) {
            orderpriority = "High";
        } else if (businessOrder.priocode.equalsIgnoreCase("4")) {
            orderpriority = "Immediate";
        }
        return orderpriority;
    }

    private void initializeFonts() {
        // If creating the font fails, the error is only printed, and bfBold stays null for any
        // later use.
        try {
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void addEmptyLine(Paragraph paragraph, int number) {
        // Each blank line is a separate paragraph holding a single space. A count of zero or less
        // adds nothing.
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    private void deletePurchaseOrder() {
        if (newPurchaseOrderGuid != null && !newPurchaseOrderGuid.equalsIgnoreCase("")) {
            ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
            // Index 1 holds the order value and index 2 the order status, as returned by
            // getvaluesFromBusOrderTable. The list must have at least three entries.
            OrderValue = arrayListOrderValue.get(1);
            String OrderStatus = arrayListOrderValue.get(2);
            String currentStatusId = commonMethods.getCurrentStatusId(businessOrderGUIDFromOrder);
            //OrderStatus : 5 =cannot be deleted order
            if (OrderStatus.equalsIgnoreCase("5") || currentStatusId.equalsIgnoreCase("5")) {
                //Toast Message
                Toast.makeText(ctx, getResources().getString(R.string.po_not_delete), Toast.LENGTH_LONG).show();
                startActivity(new Intent(ctx, QuickPurchaseActivity.class));
            } else {
                // Only an active order that has not been synced yet (SyncStatus 0) counts here. If
                // no such row exists, the order is treated as already on the server and both
                // delete targets are offered.
                Cursor curdown = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID" + "= " + "'" + newPurchaseOrderGuid + "'" + " AND "
                        + "SyncStatus" + "=" + "'" + "0" + "'" + " AND " + "ActiveStatus" + " = '1' ");
                if (curdown != null && curdown.getCount() > 0) {
                    // A non-empty DownloadOn or UploadedOn means a server copy exists, so the
                    // device-and-server choice is shown. Otherwise the order has only ever lived
                    // on this device, and only a device delete is offered.
                    if ((curdown.getString(curdown.getColumnIndex("DownloadOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase(""))
                            || (curdown.getString(curdown.getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase(""))) {
                        deleteOptionsShow();
                    } else {
                        curdown.close();
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
                        TextView title = (TextView) layout.findViewById(R.id.title);
                        TextView message = (TextView) layout.findViewById(R.id.message);
                        title.setVisibility(View.GONE);
                        message.setText("Delete Purchase Order From ");
                        alertDialogBuilder.setView(layout);
                        alertDialogBuilder.setCancelable(false).setPositiveButton("Device", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                deletePDFFromLocal();
                                deletefromDevice();
                                finish();
                                startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } else {
                    deleteOptionsShow();
                }
            }
        } else {
            // With no saved GUID the order is still unsaved, so nothing is deleted from storage.
            // The discard prompt only appears when there are line items; otherwise
            // isPOLineItemAdded shows its own toast.
            if(isPOLineItemAdded()){
                deleteBeforesavingPopUp();
            }
        }
    }

    private void deleteBeforesavingPopUp() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setText(getResources().getString(R.string.gois));
        message.setText(getResources().getString(R.string.quicksale_delete_order));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
                Intent i = new Intent(ctx, QuickPurchaseActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private String BusinessOrderLineItemUserTransGuid() {
        String businessOrderLineItemUserTransGUID = "";
        Cursor cur_BusinessOrderLineItemUserTransGUID = DBAdapter.query("SELECT "
                + "BusinessOrderLineItemUserTransGUID" +
                " FROM " + "BusinessOrderLineItems", null);

        // This queries every line item with no filter and reads the column from whichever row the
        // cursor is on. It returns "" when the query gives no cursor.
        if (cur_BusinessOrderLineItemUserTransGUID != null && !cur_BusinessOrderLineItemUserTransGUID.equals("")) {
            businessOrderLineItemUserTransGUID = cur_BusinessOrderLineItemUserTransGUID.getString(cur_BusinessOrderLineItemUserTransGUID.getColumnIndex("BusinessOrderLineItemUserTransGUID"));
        }
        if (cur_BusinessOrderLineItemUserTransGUID != null) {
            cur_BusinessOrderLineItemUserTransGUID.close();
        }
        return businessOrderLineItemUserTransGUID;
    }

    private void deletefromDevice() {
        // This is a soft delete: rows are marked ActiveStatus 0 and never removed. The same
        // ContentValues is reused for the order, its line items, their user transactions and the
        // vendor contact map.
        ContentValues cv = new ContentValues();
        cv.put("ActiveStatus", "0");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + "= " + "'" + newPurchaseOrderGuid + "'");
        // Element 0 holds the line item GUIDs and element 1 holds the user transaction GUIDs. Each
        // list is updated one GUID at a time, and an empty or null list is skipped.
        ArrayList<ArrayList<String>> arrayListAllValues = commonMethods.getOrderLineItemGUID(newPurchaseOrderGuid);
        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);

        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItems",
                        cv, "BusinessOrderLineItemGUID" + "= " + "'" + arrayListLineItemGUID.get(i) + "'");
            }
        }

        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemTransGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans",
                        cv, "BusinessOrderLineItemUserTransGUID" + "= " + "'" + arrayListLineItemTransGUID.get(i) + "'");
            }
        }
        // The vendor contact map is only touched when a vendor GUID is set, and it is matched by
        // vendor rather than by order.
        if (vendorguid != null && !vendorguid.equalsIgnoreCase("")) {
            DBAdapter.updateAllRow("VendorContactMap",
                    cv, "VendorGUID" + "= " + "'" + vendorguid + "'");
        }
    }

    private void deleteOptionsShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("Delete Purchase Order From ");
        builder.setView(layout);
        builder.setCancelable(false).setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only mode "1" can reach the server. It needs an active connection and Wi-Fi or
                // carrier Wi-Fi before the delete task runs. Every other path shows a toast,
                // reopens this screen and deletes nothing.
                if (mode.equalsIgnoreCase("1")) {
                    NetInfo ni = new NetInfo(ctx);

                    if (ni.isConnected() == true) {
                        if (commonMethods.isOnlineByWifi()) {
                            new deleteOrder().execute();
                        } else {
                            if (commonMethods.isOnlineByCareerWifi()) {
                                new deleteOrder().execute();
                            } else {
                                Toast.makeText(ctx, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                finish();
                                startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                            }
                        }
                    } else {
                        Toast.makeText(ctx, getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
                        finish();
                        startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                    }
                } else {
                    finish();
                    Toast.makeText(ctx, getResources().getString(R.string.sync_data_delete), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create();
        builder.show();
    }

    private void deleteDeviceServer() {
        // This marks the same order, line items and user transactions inactive as the device-only
        // delete does.
        ContentValues cv = new ContentValues();
        cv.put("ActiveStatus", "0");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + "= " + "'" + newPurchaseOrderGuid + "'");
        ArrayList<ArrayList<String>> arrayListAllValues = commonMethods.getOrderLineItemGUID(newPurchaseOrderGuid);
        ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
        ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);

        if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItems",
                        cv, "BusinessOrderLineItemGUID" + "= " + "'" + arrayListLineItemGUID.get(i) + "'");
            }

        }

        if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
            for (int i = 0; i < arrayListLineItemTransGUID.size(); i++) {
                DBAdapter.updateAllRow("BusinessOrderLineItemUserTrans",
                        cv, "BusinessOrderLineItemUserTransGUID" + "= " + "'" + arrayListLineItemTransGUID.get(i) + "'");
            }
        }

        if (vendorguid != null && !vendorguid.equalsIgnoreCase("")) {
            DBAdapter.updateAllRow("BusinessOrderVendorContactMap",
                    cv, "BusinessOrderVendorContactMap" + "= " + "'" + newPurchaseOrderGuid + "'");
        }
    }

    private void updateBusinessOrdeForDelete(String businessOrderGUIDFromLineItem, String businessOrderLineItemGUID) {

        // total order amount
        String totalOrderAmount = getTotalOrderAmountByBussinessOrderGUIDForDelete(businessOrderGUIDFromLineItem, businessOrderLineItemGUID);

        String totalOrderAmount1 = commonMethods.withoutDecimalFormator(totalOrderAmount);
        Log.i("OrderInfo", "totalOrderAmount##########" + totalOrderAmount1);

        ContentValues cv = new ContentValues();
        cv.put("TotalOrderAmount", totalOrderAmount1);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
        // SyncStatus 0 queues the changed total for upload. ActiveStatus 1 keeps the order itself
        // active while one of its lines is removed.
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID" + " = " + "'" + businessOrderGUIDFromLineItem + "'");

    }

    private String getTotalOrderAmountByBussinessOrderGUIDForDelete(String businessOrderGUID, String businessOrderLineItemGUID) {
        String totalOrderAmount = "";
        // An aggregate query returns one row even when no active lines remain. SUM is NULL in that
        // case, so the string returned can be null rather than "0".
        Cursor cursor = DBAdapter.query("Select SUM( " + "TotalPurchasePriceOnOrder" + " ) As " +
                "TotalPurchasePriceOnOrder" + "  FROM " + "BusinessOrderLineItems" + " where " +
                "BusinessOrderGUID" + " = " + "'" + businessOrderGUID + "'" + " AND " +
                "BusinessOrderLineItemGUID" + " <> " + "'" + businessOrderLineItemGUID + "'" + " and " +
                "ActiveStatus" + " = 1 ", null);
        if (cursor != null && cursor.getCount() > 0) {
            totalOrderAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder"));
        }
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        Log.d("method", " Methods: " + totalOrderAmount);
        return totalOrderAmount;

    }

    /**
     * This returns false and shows a toast when there are no line items. Callers rely on the
     * toast, so they show nothing extra.
     */
    private boolean isPOLineItemAdded() {
        boolean isValid = false;
        if (arrayQuickItem != null && arrayQuickItem.size() > 0) {
            isValid = true;
        } else {
            Toast.makeText(ctx, getResources().getString(R.string.quick_purchase_save_without_lineitem), Toast.LENGTH_LONG).show();
        }

        return isValid;
    }

    private void newPurchaseOrderCreate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view_quicksale_plusicon, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.cb_selcet);

        title.setText("GOIS");
        message.setText(getResources().getString(R.string.quick_sale_plucicon_msg));

        builder.setView(layout);
        // The popup preference is stored as the string "true" or "false". When it has never been
        // written, it reads as "true" and the box starts checked.
        if ((PreferenceConnector.readString(ctx, "quickPurchaseCreatePurchasePopup", "true")).equalsIgnoreCase("true")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        builder.setCancelable(true).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The checkbox state is saved before the screen restarts, so the next popup starts
                // in that state.
                if (checkBox.isChecked()) {
                    PreferenceConnector.writeString(ctx, "quickPurchaseCreatePurchasePopup", "true");
                } else {
                    PreferenceConnector.writeString(ctx, "quickPurchaseCreatePurchasePopup", "false");
                }
                finish();
                Intent i = new Intent(ctx, QuickPurchaseActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }).create();
        builder.show();

    }

    private void cancelPurchaseOrderPopUp() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setText(getResources().getString(R.string.gois));
        message.setText(getResources().getString(R.string.quicksale_cancel_order));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Both flags are set before the save task starts, so that task runs as a cancel of
                // the order and not as a plain save.
                isSaveNewBtnClick = true;
                isCancelBtnClick = true;
                new AsyncTaskSaveClass().execute();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showDeliveyDatePicker() {
        fm = getSupportFragmentManager();
        QuickSaleDatePickerFragment qspa = new QuickSaleDatePickerFragment();
        qspa.setCallBack(deliveyDate);
        qspa.show(fm, "DeliveyDatePicker");
    }

    private void showDeliveryTimePicker() {
        fm = getSupportFragmentManager();
        QuickPurchaseTimePickerFragment tp = new QuickPurchaseTimePickerFragment();
        tp.setCallBack(deliveryTime);
        tp.show(fm, "DeliveryTimePicker");

    }

    private void showOrderDatePicker() {
        fm = getSupportFragmentManager();
        QuickSaleDatePickerFragment qspa = new QuickSaleDatePickerFragment();
        qspa.setCallBack(orderDate);
        qspa.show(fm, "DeliveyDatePicker");
    }

    public void showOrderTimePicker() {
        fm = getSupportFragmentManager();
        QuickPurchaseTimePickerFragment tpq = new QuickPurchaseTimePickerFragment();
        tpq.setCallBack(orderTime);
        tpq.show(fm, "DeliveryTimePicker");
    }

    /**
     * monthOfYear is zero-based, as the date picker passes it, hence the +1. Month and day are
     * zero-padded to two digits, so month index 0 and day 7 give "-01-07".
     */
    public String updateOrderDate(int year, int monthOfYear, int dayOfMonth) {
        String time = commonMethods.gettime();
        String formattedMonth = "";
        String formattedDayOfMonth = "";
        int mon = monthOfYear + 1;
        if (mon < 10) {
            formattedMonth = "0" + mon;
        } else if (mon >= 10) {
            formattedMonth = "" + mon;
        }

        if (dayOfMonth < 10) {
            formattedDayOfMonth = "0" + dayOfMonth;
        } else if (dayOfMonth >= 10) {
            formattedDayOfMonth = "" + dayOfMonth;
        }
        // The time part comes from the current time, not from the picker. A later call to
        // updateOrderTime replaces it.
        orderDateTime = year + "-" + formattedMonth + "-" + formattedDayOfMonth + " " + time;
        // The field shows the string converted by dateTimeToUTC, while orderDateTime keeps the
        // unconverted form that updateOrderTime later edits.
        et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

        // Changing the order date clears the delivery date, so a delivery date chosen against the
        // old order date cannot remain.
        et_delivery_date_qp.setText("");
        return orderDateTime;
    }

    /**
     * Hour and minute are zero-padded and seconds are fixed at 00, so hour 9 and minute 5 give
     * "09:05:00".
     */
    public String updateOrderTime(int hourOfDay, int minute) {
        String hd = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hd = "0" + hd;
        }
        String min = String.valueOf(minute);
        if (minute < 10) {
            min = "0" + min;
        }
        updateOrderTime1 = hd + ":" + min + ":00";
        // This keeps everything before the first space and replaces the rest. orderDateTime must
        // already be set and hold a space, or this call fails.
        orderDateTime = orderDateTime.substring(0, orderDateTime.indexOf(" ")) + " " + updateOrderTime1;

        et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));
        return updateOrderTime1;
    }
}
