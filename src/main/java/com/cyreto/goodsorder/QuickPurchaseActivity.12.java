package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.QuickPurchaseItem;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Screen for a quick purchase order. It lists the order's items in a RecyclerView and receives
 * item changes from the adapter through OnDataChangeListener.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {

    private QuickPurchaseAdapter quickpurchaseAdapter;
    ArrayList<QuickPurchaseItem> arrayQuickItem;
    private RecyclerView recyclerView_quick_purchase;
    private Context ctx;

    private boolean isButtonEditPartialFulfill;
    private EditText et_overall_disc_per;
    private TextView tv_subtotal_value, tv_tax_value;
    private CommonMethods commonMethods;
    private boolean isPurchaseEdit;
    private String total_Amt;
    private boolean isSaveNewBtnClick;
    private boolean isCancelBtnClick;
    TextView tab_info;
    private String invoicePath;
    String fileName;
    private String currOrderStatusId;
    private String mode;
    String fulfilledQuantity;
    private String OrderValue;
    private String newPurchaseOrderGuid;
    private boolean isFulfillAll;

    /**
     * Handles the save result. onPostExecute picks the messages, updates the status label,
     * rebuilds the list and recalculates totals from the flags that doInBackground leaves behind.
     */
    private class AsyncTaskSaveClass extends AsyncTask<String, Void, String> {
        private ProgressDialog m_ProgressDialog1 = null;
        private String isError;
        private String errorPurchase;
        private boolean isSyncSettingWifi = false;
        private boolean isInternetConnection = false;
        private String OrderStatus = "";

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            if (m_ProgressDialog1 != null) {
                m_ProgressDialog1.dismiss();
            }
            // The fulfil-all flow only shows messages and stays on this screen. The other flow
            // restarts the screen for "save and new" and uses dialogs for sync results.
            if (isFulfillAll) {
                // mode must be non-null here. Only "1" (in any letter case) reports a sync
                // outcome; other modes report a local save only.
                if (mode.equalsIgnoreCase("1")) {
                    // The Wi-Fi setting message takes priority over the connection message when
                    // both flags are set.
                    if (isSyncSettingWifi) {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(ctx, getResources().getString(R.string.sync_setting_wifi), 1).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                        }


                    } else if (isInternetConnection) {
                        Toast.makeText(ctx, getResources().getString(R.string.internet_connection), 1).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), 1).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                        }

                    } else {

                        // Only the text "false" in any letter case counts as a successful sync. A
                        // null or any other value goes to the sync-failed messages. Only the
                        // success path starts DownloadOrderAsynTask.
                        if (isError != null && isError.equalsIgnoreCase("false")) {
                            if (errorPurchase != null) {
                                // The save-new flag is cleared as soon as it is consumed, so the
                                // next plain save is not treated as "save and new".
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                                } else {
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                                }

                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                                } else {
                                    Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                                }

                            }
                            new DownloadOrderAsynTask().execute();
                        } else {


                            if (errorPurchase != null) {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), 1).show();
                                } else {
                                    Toast.makeText(ctx, errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), 1).show();
                                }
                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), 1).show();
                                } else {
                                    Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), 1).show();
                                }
                            }

                        }

                    }
                } else {
                    // Without sync, "save and new" takes priority over cancel. On this path only a
                    // cancel or a plain save shows a message.
                    if (isSaveNewBtnClick) {
                        isSaveNewBtnClick = false;
                    } else if (isCancelBtnClick) {
                        isCancelBtnClick = false;
                        Toast.makeText(ctx, getResources().getString(R.string.po_cancelled_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                    } else {
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                    }

                }
            } else {
                if (mode.equalsIgnoreCase("1")) {
                    if (isSyncSettingWifi) {
                        Toast.makeText(ctx, getResources().getString(R.string.sync_setting_wifi), 1).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                            // finish() runs before the new instance starts. With
                            // FLAG_ACTIVITY_CLEAR_TOP the blank form replaces this one instead of
                            // stacking on top of it.
                            finish();
                            Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }


                    } else if (isInternetConnection) {
                        Toast.makeText(ctx, getResources().getString(R.string.internet_connection), 1).show();
                        Toast.makeText(ctx, getResources().getString(R.string.po_sync_failed, OrderValue), 1).show();
                        if (isSaveNewBtnClick) {
                            isSaveNewBtnClick = false;
                            finish();
                            Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    } else {
                        // The intent goes to the dialog only on "save and new", so the screen
                        // reopens after the user dismisses it. The other calls use the overload
                        // without an intent.
                        final Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                        if (isError != null && isError.equalsIgnoreCase("false")) {
                            if (errorPurchase != null) {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this, intent);
                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this);
                                }
                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this, intent);
                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), QuickPurchaseActivity.this);
                                }
                            }
                            new DownloadOrderAsynTask().execute();

                        } else {

                            if (errorPurchase != null) {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this, intent);
                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(errorPurchase + getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this);
                                }
                            } else {
                                if (isSaveNewBtnClick) {
                                    isSaveNewBtnClick = false;
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this, intent);

                                } else {
                                    commonMethods.showDialogAfterSyncResponseForQuickSale(getResources().getString(R.string.po_sync_failed, OrderValue), QuickPurchaseActivity.this);
                                }
                            }

                        }

                    }
                } else {
                    if (isSaveNewBtnClick) {
                        isSaveNewBtnClick = false;
                        finish();
                        Intent intent = new Intent(ctx, QuickPurchaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (isCancelBtnClick) {
                        isCancelBtnClick = false;
                        Toast.makeText(ctx, getResources().getString(R.string.po_cancelled_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                    } else {
                        Toast.makeText(ctx, getResources().getString(R.string.po_add_save) + getResources().getString(R.string.po_order_number_created, OrderValue), 1).show();
                    }

                }
            }
            // In edit mode the label follows currOrderStatusId, which must be non-null here. Codes
            // 1 and 2 both read "In Review", 3 reads "Sent to Vendor" and 6 reads "Cancelled". Any
            // other code leaves the label unchanged.
            if (isPurchaseEdit) {
                if (currOrderStatusId.equalsIgnoreCase("1")) {
                    tab_info.setText("Order No. " + OrderValue + " In Review");
                } else if (currOrderStatusId.equalsIgnoreCase("2")) {
                    tab_info.setText("Order No. " + OrderValue + " In Review");
                } else if (currOrderStatusId.equalsIgnoreCase("3")) {
                    tab_info.setText("Order No. " + OrderValue + " Sent to Vendor");
                } else if (currOrderStatusId.equalsIgnoreCase("6")) {
                    tab_info.setText("Order No. " + OrderValue + " Cancelled");
                }

            } else {
                // A new order uses OrderStatus from the save result. An empty status falls back to
                // "In Review", and status 5 ("Partially Fulfilled") is only recognised on this
                // path.
                if (OrderStatus != null && !OrderStatus.equalsIgnoreCase("")) {
                    if (OrderStatus.equalsIgnoreCase("1"))
                        tab_info.setText("Order No. " + OrderValue + " In Review");
                    else if (OrderStatus.equalsIgnoreCase("2"))
                        tab_info.setText("Order No. " + OrderValue + " In Review");
                    else if (OrderStatus.equalsIgnoreCase("3"))
                        tab_info.setText("Order No. " + OrderValue + " Sent to Vendor");
                    else if (OrderStatus.equalsIgnoreCase("6"))
                        tab_info.setText("Order No. " + OrderValue + " Cancelled");
                    else if (OrderStatus.equalsIgnoreCase("5"))
                        tab_info.setText("Order No. " + OrderValue + " Partially Fulfilled");
                } else {
                    tab_info.setText("Order No. " + OrderValue + " In Review");
                }
            }
            // Every item is stamped with the new order GUID before the adapter is rebuilt, so
            // later edits refer to the saved order.
            for (int i = 0; i < arrayQuickItem.size(); i++) {
                QuickPurchaseItem item = arrayQuickItem.get(i);
                item.setNewBusinessOrderGuid(newPurchaseOrderGuid);
            }
            if (isFulfillAll) {
                taxPercentageDefaultSetToEdittext();
                // The subtotal is built as decimal strings starting from "0". An empty list
                // therefore yields a subtotal of "0".
                String totalPay = "0";
                for (int i = 0; i < arrayQuickItem.size(); i++) {
                    totalPay = commonMethods.addDecimal(totalPay, arrayQuickItem.get(i).getTotalPurchasePrice());
                }
                tv_subtotal_value.setText(commonMethods.priceDecimalFormator(totalPay));

                // Tax is reset to zero before taxAmountCalculationUpdate recomputes it. total_Amt
                // must be assigned first, because that update reads it.
                tv_tax_value.setText("0.00");

                // A null sum leaves the earlier total_Amt in place.
                if (totalPay != null)
                    total_Amt = totalPay;

                taxAmountCalculationUpdate();
                if (commonMethods.isZeroCheck(total_Amt)) {
                    isEnable(false);
                } else
                    isEnable(false);
            }
            ArrayList<RowData> arrayRowDatasOfLineItem = new ArrayList<>();
            arrayRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);
            if (arrayRowDatasOfLineItem != null && arrayRowDatasOfLineItem.size() > 0) {


                if (arrayRowDatasOfLineItem != null && arrayRowDatasOfLineItem.size() > 0) {
                    for (int i = 0; i < arrayRowDatasOfLineItem.size(); i++) {

                        // After the loop, fulfilledQuantity holds the value from the last line
                        // item.
                        fulfilledQuantity = getFullQty(arrayRowDatasOfLineItem.get(i));


                    }
                }
            }

            // A non-zero, non-empty fulfilled quantity locks partial-fulfil editing. Nothing in
            // this method sets the flag back to true.
            if (!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity != null && !fulfilledQuantity.equals("")) {
                isButtonEditPartialFulfill = false;
            }


            // The adapter is recreated, not just refreshed, because the edit flag is passed in
            // through its constructor. The change listener is attached to the new instance.
            quickpurchaseAdapter = new QuickPurchaseAdapter(QuickPurchaseActivity.this, QuickPurchaseActivity.this, R.layout.quick_purchase_list_item, arrayQuickItem, isButtonEditPartialFulfill);
            recyclerView_quick_purchase.setAdapter(quickpurchaseAdapter);
            recyclerView_quick_purchase.setItemAnimator(new DefaultItemAnimator());
            quickpurchaseAdapter.notifyDataSetChanged();
            quickpurchaseAdapter.setOnDataChangeListener(QuickPurchaseActivity.this);

            if (!isFulfillAll) {
                // The invoice path is a plain concatenation, so invoicePath must end with a
                // separator. For example, order 1024 gives "businessorder1024.pdf" appended to
                // invoicePath.
                fileName = "businessorder" + OrderValue + ".pdf";
                String invoiceFilePath = invoicePath + fileName;
                Toast.makeText(ctx, " " + invoiceFilePath, 1).show();
            }
            // Fulfil-all runs last, after the totals and the adapter reflect the saved order.
            if (isFulfillAll) {
                fulfillAllPurchaseOrder();

            }

        }
    }

    /**
     * Validates the overall discount percentage as it is typed. The tax and amount fields here
     * start at zero.
     */
    private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;
        private double perOverAll;
        private double perSalesTax;
        private double perServiceTax;
        private double perOtherTax;

        private double amtOverAll = 0;
        private double amtSalesTax = 0;
        private double amtServiceTax = 0;
        private double amtOtherTax = 0;
        private double amtShipCharge = 0;
        private double totalCurrent = 0;
        private double totalPay = 0;

        public CustomTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().trim();

            // An empty entry or a lone "." is treated as 0, so the decimal conversion below always
            // gets a number.
            if (text.equals("") || text.equals(".")) {
                text = "0";

            }

            switch (mEditText.getId()) {
                case R.id.et_overall_disc_per_qp:
                    // Validation runs only while the field has focus. Text set from code therefore
                    // does not trigger the error or the clearing.
                    if (et_overall_disc_per.isFocused()) {

                        String ss = commonMethods.quantityDecimalFormator(text);
                        String hh = commonMethods.quantityDecimalFormator("100");
                        BigDecimal ss1 = commonMethods.decimalConvertor(ss);
                        BigDecimal hh1 = commonMethods.decimalConvertor(hh);


                        // The value must be strictly below 100. For example, 99.5 is kept, while
                        // 100 or 150 shows the error and clears the field. Clearing fires this
                        // watcher again with empty text, which becomes 0 and passes.
                        if (!text.equals("") && hh1.compareTo(ss1) > 0) {

                        } else {
                            et_overall_disc_per.setError("Value should be less than 100");
                            et_overall_disc_per.getText().clear();

                            // After clearing, the length is 0, so the caret goes back to the start
                            // of the empty field.
                            et_overall_disc_per.setSelection(et_overall_disc_per.getText().length());
                        }

                    }

                    break;


            }
        }

        public void afterTextChanged(Editable s) {

        }

    }

}
