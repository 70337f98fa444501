package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.TableDataSet;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

public class  AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private String _selSalesGuid = "";
	private String _selSalesItemGuid = "";
	private String _selInvItmGUID;
	private String _selProductGUID;
	private String qtyUnitGuid = "00000000-0000-0000-0000-000000000000";
	
	private String pGuid ="";  
	private String unit_pPrice = "";
	private String conversionFactor = "1";
	private String total_pPrice = "";
	private String total_sPrice = "";
	private String old_Avlqty = "";
	private String new_qty = "";
	private String new_qty1 = "";
	private String uppInDefUnit = "";
	private String uspInDefUnit = "";
	private String salesLineItemGUID = "";
	private String avlBefrSale = "";
	private String defUnitGuid = null;
	private String ship_qty = "";
	private String back_qty = "";
	private ArrayList<String> unitArray = new ArrayList<>();
	private ArrayList<String> unitArrayGuid = new ArrayList<>();
	private String uspInDefUnitForSpinner = "";
	private String firsttimeScreenForEdit = "false";
	String salesOptionIDValue = "";
	String  productTypeValue = null;
	String saleUsingInventoryValue = String.valueOf(saleUsingInventory);
	String saleUsingProductValue = String.valueOf(saleUsingProduct);

	private TextView tv_qty_avl;
	private Spinner tv_qty_unit;
	private TextView tv_pp,tv_sale_price;
	private TextView tv_purchase_price; 
	private EditText tv_qty,tv_back_order_qty,tv_ship_qty,tv_sp,tv_sale_note,tv_dis;

	private CommonMethods cm;

	/**
	 * Totals use the quantity passed in, which callers take from the ship-quantity field. The sale
	 * total is unit sale price × quantity − the discount amount from calculateDisPrice; purchase
	 * has no discount.
	 */
	private void changeTotalPrice(String uPP,String uSP,String qty, String dis) {
		String disAmt = 	calculateDisPrice(dis,qty);
		try
		{
			// With an empty quantity or sale price both labels show zero, but total_pPrice and
			// total_sPrice keep their earlier values, and the save methods write those fields.
			if(qty.trim().equals("")) {
				tv_purchase_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
				tv_sale_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
			}
			else if(uSP.trim().equals("")) {
				tv_purchase_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
				tv_sale_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator("0.00"));
			}
			else
			{
				// Each total is recomputed only when its unit price is non-empty. Otherwise the
				// earlier total stays in the field.
				if(!uPP.trim().equals("")) {
					total_pPrice = 	 cm.multiplyDecimal(uPP, qty);
					tv_purchase_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.priceDecimalFormator(total_pPrice)));
				}
				if(!uSP.trim().equals("")) {
					total_sPrice = cm.subDecimal(cm.multiplyDecimal(uSP, qty),disAmt);
					tv_sale_price.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.priceDecimalFormator(total_sPrice)));
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Units are appended to unitArray and unitArrayGuid without clearing them, so the spinner
	 * position and the GUID list share one index.
	 */
	private void getUnitListInSpinner(String proGuid, String currentUnitguid) {
		
		Cursor cur  = DBAdapter.getAllRows("ProductUnitMap", "ProductGUID = '"+proGuid+"' AND IsEnabled = '1'");
		int defaultSel = 0;
		if((cur != null) && (cur.getCount() > 0)) {
			for (int i = 0; i < cur.getCount(); i++) {
				Cursor curUnit  = DBAdapter.getAllRows("Unit", "UnitGUID = '"+cur.getString(cur.getColumnIndex("UnitGUID"))+"'");
				for (int j = 0; j < curUnit.getCount(); j++) {
					// defaultSel counts ProductUnitMap rows, so it matches the spinner position
					// only when each map row yields exactly one Unit row.
					if(cur.getString(cur.getColumnIndex("IsDefaultSaleUnit")).equalsIgnoreCase("1"))
						defaultSel = i;
					unitArray.add(curUnit.getString(curUnit.getColumnIndex("UnitName")));
					unitArrayGuid.add(curUnit.getString(curUnit.getColumnIndex("UnitGUID")));
				}
				cur.moveToNext();
			}
			
			ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, unitArray);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tv_qty_unit.setAdapter(adapter2);
			// A known current unit is reselected; if no entry matches it, qtyUnitGuid is left as
			// it was. Without a current unit, the product's default sale unit is chosen.
			if(currentUnitguid != null && !currentUnitguid.equals("00000000-0000-0000-0000-000000000000")){
				if(unitArrayGuid != null && unitArrayGuid.size() > 0){
					for (int k = 0; k < unitArrayGuid.size(); k++) {
	                    if(unitArrayGuid.get(k).equalsIgnoreCase(currentUnitguid)) {
		                    tv_qty_unit.setSelection(k);
							qtyUnitGuid = unitArrayGuid.get(k);
	                    }
	                }
				}
			}
			else{
				tv_qty_unit.setSelection(defaultSel);
				qtyUnitGuid = unitArrayGuid.get(defaultSel);
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
		if(adv.equals(tv_qty_unit))
		{
			String sPrice;
			// On the first selection of an edit screen the sale-price field does not yet hold a
			// value in the old unit, so the stored default-unit price is used instead.
			if(firsttimeScreenForEdit.equalsIgnoreCase("true")){
				firsttimeScreenForEdit = "false";
				sPrice = uspInDefUnitForSpinner;
			}else
				sPrice = cm.divideDecimal(tv_sp.getText().toString().trim(), conversionFactor);
			qtyUnitGuid = unitArrayGuid.get(position);
			if(qtyUnitGuid.equalsIgnoreCase(defUnitGuid))
				conversionFactor = "1";
			else {
				// The factor is the rate from the chosen unit to the default unit. Quantities are
				// multiplied by it and prices are divided by it when saved.
				ArrayList<TableDataSet> unitConversionList = cm.GetProductUnitConversionList(pGuid, defUnitGuid);
				if(unitConversionList != null)
				{
					for (int i = 0; i < unitConversionList.size(); i++) {
						if(unitConversionList.get(i).getmFromUnitGUID() != null && unitConversionList.get(i).getmFromUnitGUID().equalsIgnoreCase(qtyUnitGuid))
							conversionFactor = unitConversionList.get(i).getmCF();
					}
				}
			}
			// Prices are shown per selected unit, e.g. a default-unit price of 5 with factor 6
			// shows 30. A zero sale price is left untouched.
			String upPrice = cm.multiplyDecimal(unit_pPrice, conversionFactor);
			tv_pp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(upPrice)));
			if(!cm.isZeroCheck(sPrice))
				tv_sp.setText(new CommonMethods(AddSalesOrderLineItem.this).priceDecimalFormator(cm.withoutDecimalFormator(cm.multiplyDecimal(sPrice, conversionFactor))));
			// Available stock is kept in the default unit and shown per selected unit, e.g. 48 ÷
			// 12 = 4.
			if(_selInvItmGUID != null && !_selInvItmGUID.equalsIgnoreCase(""))
			{
				if(old_Avlqty != null && !old_Avlqty.equalsIgnoreCase(""))
					tv_qty_avl.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(cm.divideDecimal(old_Avlqty, conversionFactor)));
			}
			else if(_selSalesItemGuid != null && !_selSalesItemGuid.equalsIgnoreCase(""))
			{
				if(avlBefrSale != null && !avlBefrSale.equalsIgnoreCase(""))
					tv_qty_avl.setText(new CommonMethods(AddSalesOrderLineItem.this).quantityDecimalFormator(cm.divideDecimal(avlBefrSale, conversionFactor)));
			}
			// Totals are refreshed after the unit change so they use the converted unit prices.
			if(cm.isZeroCheck(tv_dis.getText().toString().trim()))
				changeTotalPrice(tv_pp.getText().toString(),tv_sp.getText().toString(),tv_ship_qty.getText().toString(), "0");
			else
				changeTotalPrice(tv_pp.getText().toString(),tv_sp.getText().toString(),tv_ship_qty.getText().toString(), tv_dis.getText().toString().trim());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adv) {
	}

	private void showDialog(String msg) {
		AlertDialog.Builder	builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView)layout.findViewById(R.id.title);
		TextView message = (TextView)layout.findViewById(R.id.message);
		title.setVisibility(TextView.GONE);
		if (msg != null) {
			message.setText(msg);
		}
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}

	/**
	 * The line item stores quantities and prices in the default unit. The row from
	 * enterNewSalesTransactionalData keeps them as entered.
	 */
	private void saveNewSalesItem() {
		if(_selSalesGuid != null) {
			salesLineItemGUID = UUID.randomUUID().toString();
			ContentValues cv = new ContentValues();
			cv.put("SalesOrderLineItemID","0");
			cv.put("SalesOrderLineItemGUID",salesLineItemGUID);
			cv.put("UserSalesOrderLineItemID","0");
			cv.put("SalesOrderGUID",_selSalesGuid);
            cv.put("InventoryGUID",cm.getInventoryGUIDFromSaleOrder(_selSalesGuid));
			// removes thousands separators between digits
			String regex5 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p5 = Pattern.compile(regex5);
			String ordqty5 = tv_qty.getText().toString().trim();
			ordqty5 = p5.matcher(ordqty5).replaceAll("");
			System.out.println(ordqty5);
			new_qty1 = cm.multiplyDecimal(ordqty5, conversionFactor);
			new_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			
			ship_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			back_qty = cm.multiplyDecimal(tv_back_order_qty.getText().toString().trim(), conversionFactor);

			// productTypeValue must be set before saving. Types "3" and "4" always go to the
			// Product branch whatever the sale option is.
			if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !(productTypeValue.equals("3")) && !(productTypeValue.equals("4"))){
				// With the InventoryItems option and no selected item, no ProductGUID or
				// SaleUsingInventory is written.
				if(_selInvItmGUID != null && !_selInvItmGUID.equals("")){
					cv.put("InventoryItemGUID",_selInvItmGUID);
					System.out.println("_selInvItmGUID = " + _selInvItmGUID);
					cv.put("ProductGUID",pGuid);
					cv.put("SaleUsingInventory", saleUsingInventoryValue);
				}
			}else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand") && !(productTypeValue.equals("3")) && !(productTypeValue.equals("4"))) {
				cv.put("ProductGUID",pGuid);
				cv.put("SaleUsingInventory", saleUsingInventoryValue);
			}
			else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("Product") || (productTypeValue.equals("3")) || (productTypeValue.equals("4"))){
				cv.put("ProductGUID",_selProductGUID);
				cv.put("SaleUsingInventory", saleUsingProductValue);
			}
			cv.put("SalesOrderLineItemUserTransID","0");
			// The user-trans row is inserted first, and its GUID links it to this line item.
			cv.put("SalesOrderLineItemUserTransGUID",enterNewSalesTransactionalData());
			cv.put("CurrentItemOrderStatusID","1");
			cv.put("IsClosed","0");
			cv.put("UnitGUID",defUnitGuid);
			// Stored so the saved default-unit values can be converted back to the transaction
			// unit, e.g. 24 sold with factor 12 is 2 in TransUnitGUID.
			cv.put("ConversionFactorFromTransUnitID",conversionFactor);
			cv.put("TransUnitGUID",qtyUnitGuid);
            cv.put("CurrencyID",DBAdapter.getCurrencyId());
			cv.put("QuantitySold",new_qty1);
			cv.put("QuantityShipped",ship_qty);
			cv.put("QuantityBackOrdered",back_qty);
			
			uppInDefUnit = cm.divideDecimal(tv_pp.getText().toString().trim(), conversionFactor);
			cv.put("UnitPurchasePrice",uppInDefUnit);
			cv.put("TotalPurchasePrice",total_pPrice);
			uspInDefUnit = cm.divideDecimal(tv_sp.getText().toString().trim(), conversionFactor);
			cv.put("UnitSalePrice",uspInDefUnit);
			cv.put("TotalSalesPrice",total_sPrice);
			String regex51 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p51 = Pattern.compile(regex51);
			String ordqty51 = tv_qty.getText().toString().trim();
			ordqty51 = p51.matcher(ordqty51).replaceAll("");
			System.out.println(ordqty51);

			try
			{
				if(cm.isZeroCheck(tv_dis.getText().toString().trim()))
					cv.put("DiscountAmount","0");
				else
					cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),ordqty51));
			}
			catch(Exception ex){ex.printStackTrace();}
			// The raw field text is stored as the percentage, even when the amount is stored as
			// "0".
			cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
			cv.put("RequestDeliveryOn",getActualDelOnFromSalesTable());
			cv.put("ItemNote",tv_sale_note.getText().toString().trim());
			cv.put("CreatedBy",PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
			cv.put("CreatedOn",cm.dateTimeToSave());
			cv.put("ModifiedBy",PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
			cv.put("ModifiedOn",cm.dateTimeToSave());
			cv.put("DownloadOn","");
			cv.put("SyncStatus","0");
			cv.put("ActiveStatus","1");
			cv.put("SalesOptionID",salesOptionIDValue);
			
			DBAdapter.insertRow("SalesOrderLineItems",cv);
		}
	}
	
	/**
	 * Creation fields are not touched on update, and the user-trans row is updated to match.
	 */
	private void SaveChangesInSalesItem() {
		if(_selSalesGuid != null) 
		{
			ContentValues cv = new ContentValues();
			cv.put("InventoryGUID",cm.getInventoryGUIDFromSaleOrder(_selSalesGuid));
			cv.put("CurrentItemOrderStatusID","1");
			cv.put("UnitGUID",defUnitGuid);
			cv.put("ConversionFactorFromTransUnitID",conversionFactor);
			cv.put("TransUnitGUID",qtyUnitGuid);
            cv.put("CurrencyID",DBAdapter.getCurrencyId());
			String regex51 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p51 = Pattern.compile(regex51);
			String ordqty51 = tv_qty.getText().toString().trim();
			ordqty51 = p51.matcher(ordqty51).replaceAll("");
			System.out.println(ordqty51);
			new_qty1 = cm.multiplyDecimal(ordqty51, conversionFactor);
			cv.put("QuantitySold",new_qty1);
			new_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			ship_qty = cm.multiplyDecimal(tv_ship_qty.getText().toString().trim(), conversionFactor);
			cv.put("QuantityShipped",ship_qty);
			back_qty = cm.multiplyDecimal(tv_back_order_qty.getText().toString().trim(), conversionFactor);
			cv.put("QuantityBackOrdered",back_qty);
			uppInDefUnit = cm.divideDecimal(tv_pp.getText().toString().trim(), conversionFactor);
			cv.put("UnitPurchasePrice",uppInDefUnit);
			cv.put("TotalPurchasePrice",total_pPrice);
			uspInDefUnit = cm.divideDecimal(tv_sp.getText().toString().trim(), conversionFactor);
			cv.put("UnitSalePrice",uspInDefUnit);
			cv.put("TotalSalesPrice",total_sPrice);
			String regex511 = "(?<=[\\d])(,)(?=[\\d])";
			Pattern p511 = Pattern.compile(regex511);
			String ordqty511 = tv_qty.getText().toString().trim();
			ordqty511 = p511.matcher(ordqty511).replaceAll("");
			System.out.println(ordqty511);
			if(cm.isZeroCheck(tv_dis.getText().toString().trim()))
				cv.put("DiscountAmount","0");
			else
				cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),ordqty511));
			cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
			cv.put("RequestDeliveryOn",getActualDelOnFromSalesTable());
			cv.put("ItemNote",tv_sale_note.getText().toString().trim());
			cv.put("ModifiedBy",PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"));
			cv.put("ModifiedOn",cm.dateTimeToSave());
			cv.put("SalesOptionID",salesOptionIDValue);
			cv.put("SyncStatus", "0");
			
			DBAdapter.updateAllRow("SalesOrderLineItems",cv,"SalesOrderLineItemGUID = '"+_selSalesItemGuid+"'");
			
			/* ------------------- Enter Transactional Info -------------------*/
			Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = '"+_selSalesItemGuid+"'");
			if(cur != null && cur.getCount() > 0){
				SaveChangesInSalesTransactionalData(cur.getString(cur.getColumnIndex("SalesOrderLineItemUserTransGUID")));
			}

			if(cur != null)
			{
				cur.close();
			}
			/* ------------------- Enter Transactional Info ends-------------------*/
		}
	}
	
	/**
	 * Values are written as entered in the selected unit, with no conversion factor applied.
	 */
	private void SaveChangesInSalesTransactionalData(String salesTransGuid) 
	{
		ContentValues cv = new ContentValues();
		cv.put("TransUnitGUID", qtyUnitGuid);
		String regex511 = "(?<=[\\d])(,)(?=[\\d])";
		Pattern p511 = Pattern.compile(regex511);
		String ordqty511 = tv_qty.getText().toString().trim();
		ordqty511 = p511.matcher(ordqty511).replaceAll("");
		System.out.println(ordqty511);
		cv.put("QuantitySold",ordqty511);
		cv.put("QuantityShipped", tv_ship_qty.getText().toString().trim());
		cv.put("QuantityBackOrdered", tv_back_order_qty.getText().toString().trim());
		cv.put("UnitPurchasePrice", tv_pp.getText().toString().trim());
		cv.put("TotalPurchasePrice", total_pPrice);
		cv.put("UnitSalePrice", tv_sp.getText().toString().trim());
		cv.put("TotalSalesPrice", total_sPrice);
		cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),tv_ship_qty.getText().toString().trim()));
		cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus", "0");
		DBAdapter.updateAllRow("SalesOrderLineItemUserTrans",cv,"SalesOrderLineItemUserTransGUID = '"+salesTransGuid+"'");

	}

	private String enterNewSalesTransactionalData() {
		String salesItemGUID = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderLineItemUserTransID", "0");
		cv.put("SalesOrderLineItemUserTransGUID", salesItemGUID);

		cv.put("TransUnitGUID", qtyUnitGuid);
		String regex511 = "(?<=[\\d])(,)(?=[\\d])";
		Pattern p511 = Pattern.compile(regex511);
		String ordqty511 = tv_qty.getText().toString().trim();
		ordqty511 = p511.matcher(ordqty511).replaceAll("");
		System.out.println(ordqty511);
		cv.put("QuantitySold",ordqty511);
		cv.put("QuantityShipped", tv_ship_qty.getText().toString().trim());
		cv.put("QuantityBackOrdered", tv_back_order_qty.getText().toString().trim());
		cv.put("UnitPurchasePrice", tv_pp.getText().toString().trim());
		cv.put("TotalPurchasePrice", total_pPrice);
		cv.put("UnitSalePrice", tv_sp.getText().toString().trim());
		cv.put("TotalSalesPrice", total_sPrice);
		// QuantityCancelled starts empty, and the update path never sets it.
		cv.put("QuantityCancelled", "");
		cv.put("DiscountAmount",calculateDisPrice(tv_dis.getText().toString().trim(),tv_ship_qty.getText().toString().trim()));
		cv.put("DiscountPercentage",tv_dis.getText().toString().trim());
		cv.put("CreatedOn",cm.dateTimeToSave());
		cv.put("ModifiedOn",cm.dateTimeToSave());
		cv.put("DownloadOn",cm.dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("SalesOrderLineItemUserTrans", cv);

		return salesItemGUID;
	}
	
}
