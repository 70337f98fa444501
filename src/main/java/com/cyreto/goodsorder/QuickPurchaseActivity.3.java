package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.QuickPurchaseItem;
import com.cyreto.webservices.BusinessOrder;
import com.twotechnologies.n5library.N5Information;
import java.util.ArrayList;

/**
 * Screen for building a quick purchase order. All clicks go through the single onClick dispatcher,
 * and results from the child screens come back through onActivityResult under the request codes 1,
 * 2, 4, 7, 8, 9 and 101.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {
    LinearLayout ll_quick_purchase_order_info;
    LinearLayout linearlayout_search;
    LinearLayout linar_layout_bottom_taxes;
    LinearLayout linar_layout_bottom_discount_taxes;
    TableRow table_row_taxes;
    Spinner spinner;
    TextView tab_item, tab_info, tab_add_info;
    TextView btn_back_order;
    private Context ctx;
    private CommonMethods commonMethods;
    private String mode ;
    private String invoiceNo, refValue, ordersDate, deliveryDate;
    private String closePurchase;
    private String barcode_obtained;
    private TextView  et_delivery_date_qp, et_order_date,et_customer_qp,
            tv_order_info_customer_select,tv_receipt_quickpurchase,tv_save_new_quickpurchase,tv_save_quickpurchase,
            tv_cancel_quiclpurchase,tv_fulfill_all_quickpurchase,
            associated_contact;

    private ImageView im_calender_pickup_dilivery, im_scanner,im_calender_orderDate,im_calender_one_time_qp;
    public ImageView im_calender_time_qp;

    private Button btn_save_taxes,btn_cancel_taxes;
    private EditText Invoice_value, Ref_value;
    private String vendorguid;
    private String newPurchaseOrderGuid;
    private String newPurchaseOrderLineItemGuid;
    ArrayList<QuickPurchaseItem> arrayQuickItem = null;
    String fulfilledQuantity;

    private ArrayList<String> arrayListOrderValue;
    private String OrderValue;
    private boolean isSaveNewBtnClick;
    private boolean isFulfillAll;
    private String productSku;
    private String productTypeValue;
    private String contactGUIDFromManageVContacts;
    String[] permissionsRequired;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 0 is RESULT_CANCELED, so a backed-out child screen changes nothing. The
        // branches below read the intent without null checks and depend on this early return.
        if (requestCode == 0 || resultCode == 0) {
            return;
        }
        if (requestCode == 1) {

            barcode_obtained = intent.getDataString();

            // String.valueOf turns a null barcode into the text "null" before sqlEscapeString
            // quotes it, so the where clause is always well-formed.
            Cursor cur1 = DBAdapter.getAllRows("Product", "ProductNumber = " + DatabaseUtils.sqlEscapeString(String.valueOf(barcode_obtained)) + "  ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int j = 0; j < cur1.getCount(); j++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }
            if (cur1 != null) {
                cur1.close();
            }
            // productTypeValue is a field, so when no product row matches, the type from an
            // earlier lookup is still in effect. Type "2" gets the composite_product_sales message
            // instead of a search, unless the do-not-deduct setting is "3".
            if (productTypeValue != null && productTypeValue.equals("2") && !commonMethods.getDoNotDeductSettings().equals("3")) {
                Toast.makeText(QuickPurchaseActivity.this, getResources().getString(R.string.composite_product_sales), Toast.LENGTH_LONG).show();
            } else {
                new LoadQuickSearchInfoAsyncTask().execute(barcode_obtained);
            }

        } else if (requestCode == 2) {
            // Unlike code 7, this path resets the spinner to its first entry before the reload.
            vendorguid = intent.getDataString();
            Log.e("vendorguid", vendorguid + "");
            spinner.setSelection(0);
            new LoadAddInfoAsyncTask().execute();
        }else if (requestCode == 4) {
            closePurchase = intent.getDataString();
            Log.e("closePurchase", closePurchase + "");
            spinner.setSelection(0);
        }
        else if (requestCode == 7) {
            vendorguid = intent.getDataString();
            Log.e("vendorguid", vendorguid + "");
            // Copies the typed dates, invoice number and reference into fields before the vendor
            // reload starts.
            ordersDate = et_order_date.getText().toString();
            deliveryDate = et_delivery_date_qp.getText().toString();
            invoiceNo = Invoice_value.getText().toString();
            refValue = Ref_value.getText().toString();
            new LoadAddInfoAsyncTask().execute();
        }
        else if(requestCode == 9){
            productSku = intent.getStringExtra("_selProductSKU");
            new LoadQuickSearchInfoAsyncTask().execute(productSku);

        }
        else if (requestCode == 8) {
            contactGUIDFromManageVContacts = intent.getStringExtra("ContactGUID");
            associated_contact.setText(intent.getStringExtra("vendorContactName"));
        }
        else if(requestCode == 101){
            // Checks the camera permission again on return, because the user may still have
            // refused it. If it is still refused, no scanner opens.
            if (ActivityCompat.checkSelfPermission(QuickPurchaseActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // On an N5 dock, scanning is done with the dock button, so only a hint is
                    // shown. If the N5 check throws, the code falls back to the camera scanner,
                    // the same as on other devices.
                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(QuickPurchaseActivity.this, "Please press dock scan button.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                        startActivityForResult(in, 1);
                    }
                } catch (Exception e) {
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);
                }
            }
        }

    }
    /**
     * A confirmation dialog before moving to open orders. Proceed clears everything above Orders
     * and finishes this screen. Cancel puts the spinner back on its first entry so the same choice
     * can be made again.
     */
    public void QuickPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("Moving to open orders page you will lose all unsaved data ");
        builder.setView(layout);
        builder
                .setCancelable(false)
                .setNeutralButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(QuickPurchaseActivity.this, Orders.class);
                        intent.putExtra("quickpurchase", "quickpurchase");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        spinner.setSelection(0);
                    }
                })
                .create();
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quick_purchase, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu entries reuse the click paths of the matching text views through performClick,
        // so the menu and the buttons run the same validation and tracking.
        switch (id){
            case R.id.quick_purchase_discard:
                deletePurchaseOrder();
                break;
            case R.id.quick_purchase_save:
                tv_save_quickpurchase.performClick();
                break;
            case R.id.quick_purchase_new:
                tv_save_new_quickpurchase.performClick();
                break;
            case R.id.quick_purchase_add:
                // A new order can be started only after a line item exists. An unset preference
                // reads as "false" and goes through newPurchaseOrderCreate. Otherwise the screen
                // is restarted fresh.
                if (isPOLineItemAdded()) {
                    if (PreferenceConnector.readString(ctx, "quickPurchaseCreatePurchasePopup", "false").equalsIgnoreCase("false")) {
                        newPurchaseOrderCreate();
                    } else {
                        // The current instance finishes before the new one starts, so only one
                        // quick purchase screen stays on the stack.
                        finish();
                        Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.quick_purchase_cancel:
                tv_cancel_quiclpurchase.performClick();
                break;
            case R.id.quick_purchase_fulfill_All:
                tv_fulfill_all_quickpurchase.performClick();
                break;
            case R.id.quick_purchase_receipts:
                tv_receipt_quickpurchase.performClick();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, not else-ifs, so every block whose view matches runs.
        // btn_back_order relies on this to forward to tab_item.
        if (v == table_row_taxes) {
            linar_layout_bottom_taxes.setVisibility(View.GONE);
            linar_layout_bottom_discount_taxes.setVisibility(View.VISIBLE);
        }

        if (v == tab_add_info) {
            ll_quick_purchase_order_info.setVisibility(View.VISIBLE);
            linearlayout_search.setVisibility(View.GONE);
            linar_layout_bottom_taxes.setVisibility(View.GONE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);

            tab_info.setSelected(false);
            tab_item.setSelected(false);
            tab_add_info.setSelected(true);

            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        if (v == et_customer_qp || v == tv_order_info_customer_select) {
            Intent in = new Intent(QuickPurchaseActivity.this, Vendors.class);
            in.putExtra("vendorguid",vendorguid);
            in.putExtra("quickpurchase","quickpurchase");
            startActivityForResult(in, 7);
        }
        if (v == associated_contact) {
            // An empty string and the all-zero GUID both count as no vendor chosen. Contacts can
            // be picked only after a vendor is set.
            if (vendorguid != null && !vendorguid.equalsIgnoreCase("") && !vendorguid.equals("00000000-0000-0000-0000-000000000000")){
                Intent intent = new Intent(QuickPurchaseActivity.this, ManageVendorContacts.class);
                intent.putExtra("vendorguid",vendorguid);
                intent.putExtra("quickpurchaseCount","quickpurchaseCount");
                startActivityForResult(intent,8);
            }else{
                showDialogforTab(getString(R.string.po_vendor_contact_click_without_posave));
            }
        }

        if (v == tab_item) {
            // Hide the keyboard if a view has focus
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            ll_quick_purchase_order_info.setVisibility(View.GONE);
            linar_layout_bottom_taxes.setVisibility(View.VISIBLE);
            linearlayout_search.setVisibility(View.VISIBLE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);
            tab_info.setSelected(false);
            tab_item.setSelected(true);
            tab_add_info.setSelected(false);
        }
        if (v == et_delivery_date_qp || v == im_calender_pickup_dilivery) {
            showDeliveyDatePicker();
        }
        if (v == im_calender_one_time_qp ) {
            showDeliveryTimePicker();
        }
        if (v == et_order_date || v == im_calender_orderDate) {
            showOrderDatePicker();
        }
        if (v == im_calender_time_qp ) {
            showOrderTimePicker();
        }
        if (v == btn_back_order) {
            tab_item.performClick();
        }
        if (v == btn_cancel_taxes) {
            linar_layout_bottom_taxes.setVisibility(View.VISIBLE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);
            // Cancel reloads the stored order and puts its taxes back. Save keeps the edited taxes
            // as temporary values on that order record.
            BusinessOrder businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
            resetTaxesToDeafult(businessOrder);
        }
        if (v == btn_save_taxes) {
            linar_layout_bottom_taxes.setVisibility(View.VISIBLE);
            linar_layout_bottom_discount_taxes.setVisibility(View.GONE);
            BusinessOrder businessOrder = commonMethods.getBusinessOrderRecords(newPurchaseOrderGuid);
            saveTemporaryTax(businessOrder);
        }

        if (v == im_scanner) {
            // From API 23 on, camera access needs a runtime grant, which continues through request
            // code 101. Older versions grant it at install, so the scanner opens directly.
            if(Build.VERSION.SDK_INT >= 23){
                getPermissionForCamera();

            }else{
                try {

                    if (N5Information.isServiceAvailable() || N5Information.isPlatformAvailable()) {
                        Toast.makeText(QuickPurchaseActivity.this, "Please press dock scan button.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                        startActivityForResult(in, 1);
                    }
                } catch (Exception e) {
                    Intent in = new Intent(QuickPurchaseActivity.this, BarcodeScanner.class);
                    startActivityForResult(in, 1);

                }
            }

        }

        if (v == tv_save_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase Save Event", "User clicked on Save Button", "Save");

                try {
                    ArrayList<RowData> arrayListRowDataForAllLineItemsForSalesOrder = new ArrayList<>();
                    // Each pass overwrites fulfilledQuantity, so only the last line item's
                    // quantity decides the check below. Any exception is swallowed, and the value
                    // from an earlier save remains.
                    arrayListRowDataForAllLineItemsForSalesOrder = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);
                    if (arrayListRowDataForAllLineItemsForSalesOrder != null && arrayListRowDataForAllLineItemsForSalesOrder.size() > 0) {
                        if (arrayListRowDataForAllLineItemsForSalesOrder != null && arrayListRowDataForAllLineItemsForSalesOrder.size() > 0) {
                            for (int i = 0; i < arrayListRowDataForAllLineItemsForSalesOrder.size(); i++) {

                                RowData rowDataForLineItemObj = arrayListRowDataForAllLineItemsForSalesOrder.get(i);
                                fulfilledQuantity = getFullQty(rowDataForLineItemObj);

                            }
                        }
                    }

                } catch (Exception e) {

                }
            // If a non-zero fulfilled quantity is present, the save runs without checkValidation.
            // Otherwise validation must pass first.
            if (!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity!=null && !fulfilledQuantity.equals("")) {
                isSaveNewBtnClick = false;
                new AsyncTaskSaveClass().execute();
            } else {
                if (checkValidation()) {
                    isSaveNewBtnClick = false;
                    new AsyncTaskSaveClass().execute();
                }
            }
        }

        if (v == tv_save_new_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase New Event", "User clicked on New Button", "New");

            if (checkValidation()) {
                // Set before the save task starts, so the task sees whether Save or New was
                // pressed.
                isSaveNewBtnClick = true;
                new AsyncTaskSaveClass().execute();
            }
        }

        if (v == tv_cancel_quiclpurchase){
            App.getInstance().trackEvent("QuickPurchase Cancel Event", "User clicked on Cancel Button", "Cancel");

            if(arrayQuickItem!=null  && arrayQuickItem.size()>0) {
                ArrayList<String> arrayListOrderValue = getvaluesFromBusOrderTable(newPurchaseOrderGuid);

                // Index 1 of the returned list holds the order value and index 2 holds the order
                // status. The list must have at least three entries.
                OrderValue = arrayListOrderValue.get(1);
                String OrderStatus = arrayListOrderValue.get(2);

                // Status "5" blocks cancelling. A fresh quick purchase screen is opened on top,
                // and this one is not finished.
                if (OrderStatus.equalsIgnoreCase("5")) {
                    Toast.makeText(ctx, getResources().getString(R.string.po_not_cancel), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ctx, QuickPurchaseActivity.class));
                }else if(newPurchaseOrderGuid != null){
                    cancelPurchaseOrderPopUp();
                }else{
                    if(arrayQuickItem!=null && arrayQuickItem.size()>0){
                        Toast.makeText(ctx, getResources().getString(R.string.quick_sale_cancel_before_save), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
                    }
                }

            }else{
                Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
            }

        }

        if (v == tv_receipt_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase Receipt Event", "User clicked on Receipt Button", "Receipt");


            // Receipts work only when mode is "1". Any other mode shows the
            // so_dispatch_close_offline message.
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(ctx).isConnected()) {

                    // On the first branch, only a saved order GUID is needed. On the
                    // carrier-or-WiFi branch, both the order and a line item GUID must be set.
                    if (commonMethods.isOnlineByWifi()) {
                        if (checkValidation()) {
                            if(newPurchaseOrderGuid !=null){
                                isSaveNewBtnClick = false;
                                String msg = "Would you like to?";
                                showDialogToOpenMailFeature(msg);
                            }else{
                                Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
                            }

                        }
                    }else{//For Wifi Or Mobile Data
                        if (commonMethods.isOnlineByCareerWifi()) {
                            if (checkValidation()) {
                                if(newPurchaseOrderGuid !=null && newPurchaseOrderLineItemGuid !=null){
                                    isSaveNewBtnClick = false;
                                    String msg = "Would you like to?";
                                    showDialogToOpenMailFeature(msg);
                                }else{
                                    Toast.makeText(ctx, getResources().getString(R.string.quick_sale_save_without_lineitem), Toast.LENGTH_LONG).show();
                                }
                            }
                        }else { // For Off line
                            // With no usable connection, the screen restarts. Unsaved input is
                            // dropped.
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
                Toast.makeText(ctx, getResources().getString(R.string.so_dispatch_close_offline), Toast.LENGTH_LONG).show();
            }
        }
        if (v == tv_fulfill_all_quickpurchase) {

            App.getInstance().trackEvent("QuickPurchase Fulfill All Event", "User clicked on Fulfill All Button", "Fulfill All");

            // productSku is set only by a product search result (code 9). Before any search it is
            // null and is looked up as the text "null".
            Cursor cur1 = DBAdapter.getAllRows("Product", "ProductNumber = " + DatabaseUtils.sqlEscapeString(String.valueOf(productSku)) + "  ");
            if (cur1 != null && cur1.getCount() > 0) {
                for (int j = 0; j < cur1.getCount(); j++) {
                    productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
                }
            }
            if (cur1 != null) {
                cur1.close();
            }

            if (checkValidation()) {

                // The flag is set before the dialog opens, so it is already true when the dialog's
                // choice is handled.
                isFulfillAll = true;
                showDialogFulfillAll();

            }
        }
    }

    /**
     * Returns whether the sales order has at least one active line item.
     */
    private boolean isLineItemAvailable(String salesOrderGuid) {
        boolean result = false;
        // Only rows with ActiveStatus '1' count, and a null GUID is quoted as the text "null". The
        // cursor is closed before returning whether or not rows were found.
        Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
                "SalesOrderGUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(salesOrderGuid)) + " AND ActiveStatus = '1'");
        if (cur != null) {
            if (cur.getCount() > 0) {
                result = true;
            }
            cur.close();
        }
        return result;
    }

}
