package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.BusinessOrder;
import java.util.ArrayList;
import java.util.UUID;

public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {
	private String systemUserID, newPurchaseOrderGuid, currOrderStatusId, fulfillAllmessage;
	private TextView tv_total_value, tv_estimated_value, et_order_date, et_delivery_date_qp, tv_tax_value;
	private Spinner spinner_purchase_priority;
	private int select_stat, select_prior;
	private CommonMethods commonMethods;
	
	private String ship_charge, otherT_labl, salesT_per, serviceT_per, otherT_per, overAllDis_per;
	
	private EditText et_other_tax_label, et_service_tax_per, et_service_tax_amt;
	private EditText et_purchase_tax_per, et_purchase_tax_amt, et_overall_disc_per, et_overall_disc_amt;
	private EditText et_other_tax_per, et_other_tax_amt, et_shipping_charge_amt;
	private boolean isFulfillAll, isPurchaseEdit;

	// Statuses "4" and "5" show the stored totals; any other status resets the amounts to zero.
	private void TaxCalculationAndUpdate(BusinessOrder objBusOrder) {
        String currStatus = objBusOrder.currstatusid;

        // With no status, every field and cached value keeps whatever it held before.
        if(currStatus == null || currStatus.equalsIgnoreCase("")) {
            return;
        }

        if(currStatus.equalsIgnoreCase("4")
                || currStatus.equalsIgnoreCase("5")) {

            if(objBusOrder.tottax != null) {
                tv_tax_value.setText(commonMethods.priceDecimalFormator(objBusOrder.tottax));
            }
            if(objBusOrder.totfulfillamt != null) {
                tv_total_value.setText(commonMethods.priceDecimalFormator(objBusOrder.totfulfillamt));
                // The estimated value is read from estimatedamount but is only set when
                // totfulfillamt is non-null.
                tv_estimated_value.setText(commonMethods.priceDecimalFormator(objBusOrder.estimatedamount));
            }
            if(objBusOrder.totservicetaxper != null) {
                et_service_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper));
                serviceT_per = commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper);
            }
            if(objBusOrder.totservicetax != null) {
                et_service_tax_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.totservicetax));
            }
            if(objBusOrder.totsaltxper != null) {
                et_purchase_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper));
                salesT_per = commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper);
            }
            if(objBusOrder.totsaltx != null) {
                et_purchase_tax_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.totsaltx));
            }
            if(objBusOrder.totdisper != null) {
                et_overall_disc_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totdisper));
                overAllDis_per = commonMethods.withoutDecimalFormator(objBusOrder.totdisper);
            }
            if(objBusOrder.totdisamt != null) {
                et_overall_disc_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.totdisamt));
            }
            if(objBusOrder.othtaxper != null) {
                et_other_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.othtaxper));
                otherT_per = commonMethods.withoutDecimalFormator(objBusOrder.othtaxper);
            }
            if(objBusOrder.othtax != null) {
                et_other_tax_amt.setText(commonMethods.withoutDecimalFormator(objBusOrder.othtax));
            }
            if(objBusOrder.totdelfee != null) {
                et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(objBusOrder.totdelfee));
                // The shipping field shows the price format, but ship_charge keeps the
                // withoutDecimal form.
                ship_charge = commonMethods.withoutDecimalFormator(objBusOrder.totdelfee);
            }
            if(objBusOrder.othtaxlbl != null) {
                et_other_tax_label.setText(objBusOrder.othtaxlbl);
                otherT_labl = objBusOrder.othtaxlbl;
            }
        } else {

            if(objBusOrder.totservicetaxper != null) {
                et_service_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper));
                serviceT_per = commonMethods.withoutDecimalFormator(objBusOrder.totservicetaxper);
            }

            if(objBusOrder.totsaltxper != null) {
                et_purchase_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper));
                salesT_per = commonMethods.withoutDecimalFormator(objBusOrder.totsaltxper);
            }

            if(objBusOrder.totdisper != null) {
                et_overall_disc_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.totdisper));
                overAllDis_per = commonMethods.withoutDecimalFormator(objBusOrder.totdisper);
            }

            if(objBusOrder.othtaxper != null) {
                et_other_tax_per.setText(commonMethods.withoutDecimalFormator(objBusOrder.othtaxper));
                otherT_per = commonMethods.withoutDecimalFormator(objBusOrder.othtaxper);
            }

            // From here on the amounts are written back into objBusOrder as well as the views. The
            // caller's object therefore holds "0.00" totals after this call, while the percentages
            // above are kept.
            objBusOrder.tottax = "0.00";
            tv_tax_value.setText(objBusOrder.tottax);

            objBusOrder.totfulfillamt = "0.00";
            tv_total_value.setText(commonMethods.priceDecimalFormator(objBusOrder.totfulfillamt));
            tv_estimated_value.setText(commonMethods.priceDecimalFormator(objBusOrder.totfulfillamt));

            objBusOrder.totservicetax = "0.00";
            et_service_tax_amt.setText(objBusOrder.totservicetax);

            objBusOrder.totsaltx = "0.00";
            et_purchase_tax_amt.setText(objBusOrder.totsaltx);

            objBusOrder.totdisamt = "0.00";
            et_overall_disc_amt.setText(objBusOrder.totdisamt);

            objBusOrder.othtax = "0.00";
            et_other_tax_amt.setText(objBusOrder.othtax);

            objBusOrder.totdelfee = "0.00";
            et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(objBusOrder.totdelfee));

            objBusOrder.othtaxlbl = "0.00";
            et_other_tax_label.setText(objBusOrder.othtaxlbl);
        }
    }

	// Maps the stored order status to the status kept on save; "1" (or no status) becomes "2".
	private String isOpenPurchase(String businessOrderGuid) {
        String orderOpenStatus = null;
        if(isPurchaseEdit) {
            // curOrderStatus never returns null, so equalsIgnoreCase is safe here. An empty status
            // in edit mode matches no branch and returns null, while outside edit mode it returns
            // "2". Any status other than 1 to 6 returns null in both modes.
            String curOrder = curOrderStatus(businessOrderGuid);
            if(curOrder.equalsIgnoreCase("1")) {
                orderOpenStatus = "2";
            } else if(curOrder.equalsIgnoreCase("2")) {
                orderOpenStatus = "2";
            } else if(curOrder.equalsIgnoreCase("3")) {
                orderOpenStatus = "3";
            } else if(curOrder.equalsIgnoreCase("6")) {
                orderOpenStatus = "6";
            } else if(curOrder.equalsIgnoreCase("4")) {
                orderOpenStatus = "4";
            } else if(curOrder.equalsIgnoreCase("5")) {
                orderOpenStatus = "5";
            }
        } else {
            String curOrder = curOrderStatus(businessOrderGuid);
            if(curOrder!=null && !curOrder.equalsIgnoreCase("")) {
                if(curOrder.equalsIgnoreCase("1")) {
                    orderOpenStatus = "2";
                } else if(curOrder.equalsIgnoreCase("2")) {
                    orderOpenStatus = "2";
                } else if(curOrder.equalsIgnoreCase("3")) {
                    orderOpenStatus = "3";
                } else if(curOrder.equalsIgnoreCase("6")) {
                    orderOpenStatus = "6";
                } else if(curOrder.equalsIgnoreCase("4")) {
                    orderOpenStatus = "4";
                } else if(curOrder.equalsIgnoreCase("5")) {
                    orderOpenStatus = "5";
                }
            } else {
                orderOpenStatus = "2";
            }
        }

        return orderOpenStatus;
    }

	/**
	 * Reads only the row the cursor is on when it is returned. A missing order or a null
	 * CurrentOrderStatusID is reported as "1".
	 */
	private String curOrderStatus(String businessOrderGuid) {
        String curOrder = null;
        Cursor cur = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID = '" + businessOrderGuid + "'");
        if (cur != null && cur.getCount() > 0) {
            curOrder = cur.getString(cur.getColumnIndex("CurrentOrderStatusID"));
        }

        if (cur != null) {
            cur.close();
        }

        if(curOrder == null) {
            curOrder = "1";
        }

        return curOrder;
    }

	public void fulfillAllPurchaseOrder() {
        // Statuses "4", "5" or any other value leave select_stat at its previous value.
        if (currOrderStatusId != null && !currOrderStatusId.equalsIgnoreCase("")) {
            if (currOrderStatusId.equalsIgnoreCase("1")) {
                select_stat = 1;
            } else if (currOrderStatusId.equalsIgnoreCase("2")) {
                select_stat = 2;
            } else if (currOrderStatusId.equalsIgnoreCase("3")) {
                select_stat = 3;
            } else if (currOrderStatusId.equalsIgnoreCase("6")) {
                select_stat = 6;
            }
        }

        select_prior = spinner_purchase_priority.getSelectedItemPosition();
        // Fulfilling needs a saved order GUID plus both an order date and a delivery date. The
        // order date is checked first, so only one prompt shows at a time.
        if (newPurchaseOrderGuid != null && !newPurchaseOrderGuid.equalsIgnoreCase("")) {
            if (et_order_date.getText().toString().trim() != null && !et_order_date.getText().toString().trim().equalsIgnoreCase("")
                    && et_delivery_date_qp.getText().toString().trim() != null && !et_delivery_date_qp.getText().toString().trim().equalsIgnoreCase("")) {

                ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
                arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);
                // Only active line items that are not yet fulfilled count, so an order whose items
                // are all fulfilled also gets the "no line item" message.
                if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {
                    new FulfillAllPurchareOrderAsyncTaskClass().execute();
                } else {
                    showDialogforTab(getString(R.string.po_fullfill_without_lineitem_save));
                }
            } else if (et_order_date.getText().toString().trim() != null && !et_order_date.getText().toString().trim().equalsIgnoreCase("")) {
                if (et_delivery_date_qp.getText().toString().trim() == null || et_delivery_date_qp.getText().toString().trim().equalsIgnoreCase("")) {
                    showDialogforTab("Please Select Requested Delivey Date");
                }
            } else {
                showDialogforTab("Please Select Order Date");
            }
        } else {
            showDialogforTab(getString(R.string.po_save_fullfill));
        }
    }

	/**
	 * Returns an empty list, never null, when no row matches. The column positions set below are
	 * fixed: insertIntoInventoryItemsForFulfill reads C1, C3, C4, C7, C10, C12 and C16 by these
	 * meanings.
	 */
	public ArrayList<RowData> getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(String BusinessOrderGUID) {
        ArrayList<RowData> arrayListRowData = new ArrayList<>();
        String condition = "BusinessOrderGUID = '" + BusinessOrderGUID + "' AND IsFulfilled = '0' AND ActiveStatus = '1' ";

        Cursor cursor = DBAdapter.getAllRows("BusinessOrderLineItems", condition);
        if (cursor != null && cursor.getCount() > 0) {
            // The do-while reads the current row before moving, so it relies on the cursor already
            // standing on the first row.
            do {
                RowData rowData = new RowData();
                rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("BusinessOrderLineItemGUID")));
                rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("UserBusinessOrderLineItemID")));
                rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
                rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("ProductGUID")));
                rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("TransUnitGUID")));
                rowData.setmR1C6(cursor.getString(cursor.getColumnIndex("ConversionFactorFromTransUnitID")));
                rowData.setmR1C7(cursor.getString(cursor.getColumnIndex("UnitGUID")));
                rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("CurrencyID")));
                rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("CurrentItemOrderStatusID")));
                rowData.setmR1C10(cursor.getString(cursor.getColumnIndex("QuantityOrdered")));
                rowData.setmR1C11(cursor.getString(cursor.getColumnIndex("QuantityCancelled")));
                rowData.setmR1C12(cursor.getString(cursor.getColumnIndex("QuantityFulfilled")));
                rowData.setmR1C13(cursor.getString(cursor.getColumnIndex("RequestDeliveryOn")));
                rowData.setmR1C14(cursor.getString(cursor.getColumnIndex("IsFulfilled")));
                rowData.setmR1C15(cursor.getString(cursor.getColumnIndex("OrderFulfilledOn")));
                rowData.setmR1C16(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnOrder")));
                rowData.setmR1C17(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnFulfill")));
                rowData.setmR1C18(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder")));
                rowData.setmR1C19(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnFulfill")));
                rowData.setmR1C20(cursor.getString(cursor.getColumnIndex("OrderItemNote")));
                rowData.setmR1C21(cursor.getString(cursor.getColumnIndex("ShipTo_ContactName")));
                rowData.setmR1C22(cursor.getString(cursor.getColumnIndex("ShipTo_AddressGUID")));
                rowData.setmR1C23(cursor.getString(cursor.getColumnIndex("BusinessOrderLineItemUserTransGUID")));
                arrayListRowData.add(rowData);
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return arrayListRowData;
    }

	/**
	 * The dialog cannot be dismissed without choosing NO or YES.
	 */
	private void showDialogFulfillAll() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuickPurchaseActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alert_dialog_view,null);
        TextView title = (TextView)layout.findViewById(R.id.title);
        TextView message = (TextView)layout.findViewById(R.id.message);
        title.setText("Order");
        title.setTextColor(Color.rgb(32, 32, 32));
        message.setTextColor(Color.rgb(32, 32, 32));
        message.setText(fulfillAllmessage);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(false).setNegativeButton("NO",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						dialog.dismiss();
                        // isFulfillAll is set before the save task starts, so the task sees the
                        // fulfill-all request. A failed validation leaves it unchanged and starts
                        // nothing.
                        if (checkValidation()) {
                            isFulfillAll = true;
                            new AsyncTaskSaveClass().execute();
                        }
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * If several rows match, the last one wins. If none match, an empty RowData is returned. C4
	 * holds SalePrice, which becomes the inventory UnitSalePrice.
	 */
	private RowData getValuesFromProductByProductGUID(String productGUID) {
		RowData rowData = new RowData();
		String condition = "ProductGUID = '" + productGUID + "' AND ActiveStatus = '1' ";

		Cursor cursor = DBAdapter.getAllRows("Product", condition);
		if (cursor != null && cursor.getCount() > 0) {
			do {
				rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("Name")));
				rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("ProductNumber")));
				rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("PrimaryImageGUID")));
				rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("SalePrice")));
				rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("DefaultCategoryGUID")));
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return rowData;
	}

    private void insertIntoInventoryItemsForFulfill(RowData rowDataForLineItem, RowData rowDataForProduct) {
		String qunatityOrdered = rowDataForLineItem.getmR1C10();
		String quantityFulfilled = rowDataForLineItem.getmR1C12();
		String fulfillqty;
		// Any non-null, non-empty fulfilled quantity takes this branch, "0" included. A null or
		// empty one falls to the else branch, which puts the whole ordered quantity (mR1C10) into
		// stock.
		if (quantityFulfilled != null && (!commonMethods.isZeroCheck(quantityFulfilled) || !quantityFulfilled.equals(""))) {
			String s = commonMethods.subDecimal(qunatityOrdered, quantityFulfilled);
			try {
				// A negative difference becomes "0" only when the setting returns "1"; with any
				// other setting the negative value is stored as is. For example, s = "-2" with the
				// setting at "1" stores "0". A value that Float cannot parse also stores "0"
				// through the catch.
				if (Float.parseFloat(s) < 0 && commonMethods.getPOFulfillGreaterThanOrderedQty().equals("1")) {
					fulfillqty = "0";
				} else {
					fulfillqty = commonMethods.subDecimal(qunatityOrdered,quantityFulfilled);
				}
			} catch (Exception ex) {
				fulfillqty = "0";
				ex.printStackTrace();
			}
		} else {
			fulfillqty = rowDataForLineItem.getmR1C10();
		}

		ContentValues cv = new ContentValues();
		UUID InventoryItemGUID = UUID.randomUUID();
        String newInventoryItemGUID = InventoryItemGUID.toString();
		String inventoryGUID = commonMethods.getInventoryGUID(newPurchaseOrderGuid);
		// InventoryItemID "0" and SyncStatus "0" mark the row as created locally. The random GUID
		// is its identity until it syncs.
		cv.put("InventoryItemID", "0");
		cv.put("InventoryItemGUID", newInventoryItemGUID);
		cv.put("InventoryGUID", inventoryGUID);
		cv.put("BusinessOrderGUID", rowDataForLineItem.getmR1C3());
		cv.put("BusinessOrderLineItemGUID", rowDataForLineItem.getmR1C1());
		cv.put("ProductGUID", rowDataForLineItem.getmR1C4());
		cv.put("QuantityFulfilled", fulfillqty);
		cv.put("QuantitySold", "0");
		cv.put("QuantitySoldShipped", "0");
		// On-hand stock starts equal to the quantity fulfilled here, and both sold counts start at
		// zero.
		cv.put("QuantityOnHand", fulfillqty);
		cv.put("UnitGUID", rowDataForLineItem.getmR1C7());
		cv.put("UnitPurchasePrice", rowDataForLineItem.getmR1C16());
		cv.put("UnitSalePrice", rowDataForProduct.getmR1C4());
		cv.put("CreatedOn", commonMethods.dateTimeToSave());
		cv.put("CreatedBy", systemUserID);
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", commonMethods.dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("InventoryItems", cv);
		// The inventory row is inserted first, so the transaction log can refer to the same new
		// InventoryItemGUID.
		insertIntoTransactionLogForFulfill(newInventoryItemGUID, rowDataForLineItem,rowDataForProduct);
	}

}
