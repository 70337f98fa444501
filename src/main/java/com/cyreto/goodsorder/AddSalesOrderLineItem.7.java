package com.cyreto.goodsorder;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import java.util.ArrayList;

////////////////////////////////////////////////////////////////////
/////////////////////////  Add Sales Order  /////////////////////////
////////////////////////////////////////////////////////////////////
public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private String _selSalesGuid="";
	private String _selSalesItemGuid="";
	private String oldQty="";
	private String invItmGuid="";
	private String ship_qty="";

	private String salesUsingInvetory = null;

	private CommonMethods cm;
	private String existLotNumber = "";
	private String existExpiryDate = "";
	private ArrayList<ArrayList<String>> arrayListInvetoryItem;
	String productTypeValue = null;

	private void updateSalesTable() {
		ContentValues cv= new ContentValues();
		String salesAmt= getTotalSalesAmount();
		cv.put("SaleOrderAmount", salesAmt);

		String total_amtPayable= "";
		String total_disc= "";
		String total_serviceTax= "";
		String total_salesTax= "";
		String total_otherTax= "";
		String total_Tax= "";
		String table= "SalesOrder";
		String where= "SalesOrderGUID = '"+ _selSalesGuid +"'";
		Cursor cur=	DBAdapter.getAllRows(table, where);

		// With no matching SalesOrder row, the totals stay empty strings and are written that way
		// below. Only SaleOrderAmount gets a computed value.
		if (cur != null && cur.getCount() > 0) {
			total_disc= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);          // getDiscount
			// The discount comes off first, and all three taxes are taken as percentages of the
			// discounted amount.
			String amtAftDis= cm.subDecimal(salesAmt, total_disc);
			total_salesTax= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);	//get Sales Tax
			total_serviceTax= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis); //get Service Tax
			total_otherTax= cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);  //get Other Tax
			total_Tax= cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery= cur.getString(cur.getColumnIndex("TotalDeliveryFee"));  //get delivery Amount

			// The delivery fee is added only when the order row holds one.
			if (cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null) {
				total_amtPayable= cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);

			} else {
				total_amtPayable= cm.addDecimal(amtAftDis, total_Tax);
			}
		}
		if (cur != null) {
			cur.close();
		}

		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);

		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);

		cv.put("ModifiedBy", PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID","0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());
	    // SyncStatus "0" marks the order as changed.
	    cv.put("SyncStatus", "0");


		DBAdapter.updateAllRow("SalesOrder", cv, where);
	}

	/**
	 * updateInventoryItemsForAvailableStockCase
	 * @param newSales
	 * @param qtyOnHand
	 * When newSales exceeds qtyOnHand, the rest is booked as QuantitySold on the
	 * other inventory items of the same product and inventory.
	 * Returns the quantity sold from the current inventory item.
	 */
	private String updateInventoryItemsForAvailableStockCase(String newSales, String qtyOnHand, String prodGuid, String invGuid) {

		String new_qtySold= newSales;
		String qty_Diff= "";

		// compareTo returns 1 only when the new sales total exceeds qtyOnHand, so this item is
		// capped at its stock and the excess is spread over the product's other items in the same
		// inventory. For example, newSales 10 and qtyOnHand 6 return 6 and leave 4 to spread.
		if (cm.decimalConvertor(new_qtySold).compareTo(cm.decimalConvertor(qtyOnHand)) == 1) {
			qty_Diff= cm.subDecimal(new_qtySold,qtyOnHand);
			new_qtySold= qtyOnHand;
			Cursor curRestSale= DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID != '"+ invItmGuid +"' And ProductGUID = '"+ prodGuid +"' And InventoryGUID = '"+ invGuid +"'");

			if (curRestSale != null) {
				if (curRestSale.getCount() > 0) {
					for (int i=0; i<curRestSale.getCount(); i++) {
						String invItemGuid    = "";
						String qOnHand        = "";
						invItemGuid           = curRestSale.getString(curRestSale.getColumnIndex("InventoryItemGUID"));
						qOnHand               = curRestSale.getString(curRestSale.getColumnIndex("QuantityOnHand"));
						// A remainder no larger than this row's QuantityOnHand is booked here in
						// full and the loop stops; otherwise this row is booked and the remainder
						// shrinks by its stock.
						if (cm.decimalConvertor(qty_Diff).compareTo(cm.decimalConvertor(qOnHand)) != 1) {
							ContentValues cvSold= new ContentValues();
							cvSold.put("QuantitySold", qty_Diff);

							DBAdapter.updateAllRow("InventoryItems", cvSold, "InventoryItemGUID = '"+ invItemGuid +"'");
							break;// stop your loop
						} else {
							ContentValues cvSold= new ContentValues();
							cvSold.put("QuantitySold", qtyOnHand);
							DBAdapter.updateAllRow("InventoryItems", cvSold, "InventoryItemGUID = '"+ invItemGuid +"'");
							qty_Diff= cm.subDecimal(qty_Diff, qOnHand);
						}
						// Advances to the next candidate item; without it every pass would reread
						// the same row.
						curRestSale.moveToNext();
					}
				}
				curRestSale.close();
			}
		}
		return new_qtySold;
	}

	/**
	 * Updates the sold quantities of the inventory items for the edited line item
	 */
	public void modifyInventoryOnSaleUpdate(){

		String systemUserID = PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", null);
		String oldSales = null;
		String newSales = null;
		if (salesUsingInvetory!=null && !salesUsingInvetory.equalsIgnoreCase("")){

			if (salesUsingInvetory.equalsIgnoreCase("1") && invItmGuid!=null && !invItmGuid.equalsIgnoreCase("") && !invItmGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
					&& !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
				ContentValues cv= new ContentValues();

				Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + invItmGuid + "'");

				if (cur != null && cur.getCount() > 0) {
					oldSales = cur.getString(cur.getColumnIndex("QuantitySold"));
					existLotNumber = cur.getString(cur.getColumnIndex("LotNumber"));
					existExpiryDate = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
				}

				if (cur != null) {
					cur.close();
				}
				// An empty QuantitySold means nothing was booked yet, so the shipped quantity is
				// taken as is.
				if (oldSales == null || oldSales.trim().equalsIgnoreCase("")){
					newSales = ship_qty;
				} else {
					// The line's previous quantity is taken out before the new one is added, so
					// editing a line does not count it twice. For example, QuantitySold 10, oldQty
					// 3 and ship_qty 5 give 12.
					oldSales = cm.subDecimal(oldSales , oldQty);
					newSales = cm.addDecimal(oldSales , ship_qty);
				}
				cv.put("QuantitySold", newSales);
				cv.put("ModifiedBy", systemUserID);
				cv.put("ModifiedOn", cm.dateTimeToSave());

				System.out.println(" 666666666666666666666666666666666666666666666666666666666 ");
				try{
					// The stored lot number and expiry date are written back with the new sold
					// quantity.
					if (existLotNumber != null) {
						cv.put("LotNumber", existLotNumber);
					}
					if (existExpiryDate != null) {
						cv.put("ItemExpiryDate", existExpiryDate);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '"+ invItmGuid +"'");

			}


			else {


				if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
					String totalOldQuantity = null;
					for (int i=0; i<arrayListInvetoryItem.get(0).size(); i++){
						Cursor cursorInventoryOnHandForTotalOldQuantity = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '"+ arrayListInvetoryItem.get(0).get(i) +"'");
						if (cursorInventoryOnHandForTotalOldQuantity != null && cursorInventoryOnHandForTotalOldQuantity.getCount() > 0) {
							String QuantityOnHand = cursorInventoryOnHandForTotalOldQuantity.getString(cursorInventoryOnHandForTotalOldQuantity.getColumnIndex("QuantityOnHand"));
							String oldQuantitySold = cursorInventoryOnHandForTotalOldQuantity.getString(cursorInventoryOnHandForTotalOldQuantity.getColumnIndex("QuantitySold"));


							if (oldQuantitySold == null || oldQuantitySold.trim().equalsIgnoreCase("")) {
								//do nothing
							} else {
								// The total starts from the first item's sold quantity, and the
								// others are added to it.
								if (i == 0) {
									totalOldQuantity = oldQuantitySold;
								} else {
									totalOldQuantity = cm.addDecimal(oldQuantitySold, totalOldQuantity);
								}
							}


						}
						if (cursorInventoryOnHandForTotalOldQuantity != null && !cursorInventoryOnHandForTotalOldQuantity.isClosed()) {
							cursorInventoryOnHandForTotalOldQuantity.close();
						}
					}


					// Removing this line's previous quantity from the summed total gives the base
					// that the new shipped quantity is added to.
					totalOldQuantity = cm.subDecimal(totalOldQuantity, oldQty);

					if (totalOldQuantity == null || totalOldQuantity.trim().equalsIgnoreCase("")) {
						//do nothing
					} else {
						newSales = cm.addDecimal(totalOldQuantity, ship_qty);
					}



					ContentValues mmcc= new ContentValues();
					mmcc.put("ActiveStatus", "0");
					// The map rows for this line are deleted first, so the loop below rebuilds
					// them from the current allocation.
					DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderGUID='"+_selSalesGuid+"' AND SalesOrderLineItemGUID='"+_selSalesItemGuid+"'");
					for (int i=0; i<arrayListInvetoryItem.get(0).size(); i++){
						Cursor cursorInventoryOnHand = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '"+ arrayListInvetoryItem.get(0).get(i) +"'");
						if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
							String QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));

							int comparison = cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(newSales));
							// Stock above the remaining quantity closes the allocation. The map
							// row gets the remainder, and the remainder is then set to "0". Later
							// items with stock above zero also take this branch.
							if (comparison == 1) {
								ContentValues cv = new ContentValues();
								cv.put("QuantitySold", ship_qty);
								cv.put("ModifiedBy", systemUserID);
								cv.put("ModifiedOn", cm.dateTimeToSave());
								System.out.println(" BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB ");
								if (existLotNumber != null) {
									cv.put("LotNumber", existLotNumber);
								}
								DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + arrayListInvetoryItem.get(0).get(i) + "'");
								cm.insertIntoSalesOrderLineItemInvItemMap(arrayListInvetoryItem.get(0).get(i), _selSalesItemGuid, _selSalesGuid, newSales, "0");
								newSales = "0";
							} else if (comparison == -1 || comparison == 0) {
								ContentValues cv = new ContentValues();
								cv.put("QuantitySold", QuantityOnHand);
								String curRestSale = ship_qty;
								cv.put("ModifiedBy", systemUserID);
								cv.put("ModifiedOn", cm.dateTimeToSave());
								System.out.println(" 77777777777777777777777777777777777777777777777777 ");
								if (existLotNumber != null) {
									cv.put("LotNumber", existLotNumber);
								}
								DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '"+ arrayListInvetoryItem.get(0).get(i) +"'");
								cm.insertIntoSalesOrderLineItemInvItemMap(arrayListInvetoryItem.get(0).get(i), _selSalesItemGuid, _selSalesGuid, QuantityOnHand, "0");
								newSales = cm.subDecimal(newSales,QuantityOnHand);
							}
						}

						if (cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()) {
							cursorInventoryOnHand.close();
						}

					}

				}
			}

		}
	}
}
