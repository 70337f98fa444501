package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;

import java.math.BigDecimal;

public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{

	private CommonMethods cm;

	private EditText tv_ship_qty;
	private TextView tv_delete;
	private TextView tv_save;

	private String qty;
	private String _selSalesGuid="";
	private String _selSalesItemGuid="";
	/**
	 * Set to "1" to allow the server delete from the options dialog.
	 */
	private String mode="0";

	private void setUpToolbar(){

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if(toolbar!=null){
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("cek","home selected");
					backClick();
				}
			});
		}
	}

	private void backClick(){

		finish();

	}

	/**
	 * String.valueOf turns a null GUID into the text "null", so a missing value is matched as the
	 * quoted word, never as SQL NULL. Embedded quotes are doubled, e.g. O'Brien becomes
	 * 'O''Brien'.
	 */
	private static String sqlLiteral(String value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Clears the line item's QuantitySold when the active inventory rows for its inventory and
	 * product have sold nothing in total.
	 */
	private void setUpForZeroStockLineItem(){

		String sql = "";
		Cursor cur = DBAdapter.getRow("SalesOrderLineItems", "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid), null);
		if(cur!=null){
			if(cur.getCount()>0){
				String invGuid = cur.getString(cur.getColumnIndex("InventoryGUID"));
				String prodGuid = cur.getString(cur.getColumnIndex("ProductGUID"));

				sql = "Select Sum(QuantitySold) As QuantitySold From InventoryItems Where InventoryGUID = "+
						sqlLiteral(invGuid)+" And ProductGUID = "+sqlLiteral(prodGuid)+" And ActiveStatus = '1'";
				Cursor invCur = DBAdapter.query(sql, null);
				if(invCur!=null){
					String qtySoldTotal = invCur.getString(invCur.getColumnIndex("QuantitySold"));
					// SUM gives null when no active inventory rows match, and then the line item
					// is left untouched.
					if(qtySoldTotal!=null){
						BigDecimal x1 = new BigDecimal(qtySoldTotal);
						// compareTo ignores scale, so a stored sum of "0.00" counts as zero just
						// like "0"; equals would treat them as different.
						if (BigDecimal.ZERO.compareTo(x1) == 0){
							// Nothing sold from this stock: reset the line item's sold quantity
							ContentValues cv = new ContentValues();
							cv.put("QuantitySold", "0");
							DBAdapter.updateAllRow("SalesOrderLineItems", cv, "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid));
						}
					}

					invCur.close();
				}
			}
			cur.close();
		}
	}


	/* Sets the title for add or edit mode */
	private void setWindowCustomTitleBar(){

		new Thread(null, new Runnable() {
			public void run() {

				// Defaults to the add title and switches to edit when a line item GUID was passed
				// in.
				setTitle("Add Sales Item");

				if(getIntent().hasExtra("_selSalesItemGuid"))
					setTitle("Edit Sales Item");

			}
		},"CustomTileBackground").start();
	}


	public void onClick(View v) {
		if(v.equals(tv_save)){
			App.getInstance().trackEvent("AddSalesOrderLineItem Save Event", "User clicked on Save Button", "Save");
			
			// Composite products and their sub-products are blocked from both save and delete
			// here.
			if(!getIntent().hasExtra("compositeProduct") && !getIntent().hasExtra("cpSubProduct")){
				// Only an exactly empty field is rejected; any other text, including spaces, goes
				// on to menuAddSalesOrderLineItem.
				if(tv_ship_qty.getText().toString().equals("")){
					Toast.makeText(this,"Ship quantity cannot be left blank",Toast.LENGTH_LONG).show();
				}
				else {
					menuAddSalesOrderLineItem();
				}
			}
			else{
				Toast.makeText(this,"Composite Product cannot be edited from device but can be done from web",Toast.LENGTH_LONG).show();
			}
		}
		// Save and delete are checked separately, not as else branches. A view matches at most one
		// of them.
		if(v.equals(tv_delete)){
			App.getInstance().trackEvent("AddSalesOrderLineItem Cancel Event", "User clicked on Cancel Button", "Cancel");
			
			if(!getIntent().hasExtra("compositeProduct") && !getIntent().hasExtra("cpSubProduct")){
				// With no line item GUID there is nothing stored to delete, so the screen just
				// closes.
				if(_selSalesItemGuid!=null && !_selSalesItemGuid.equals(""))
				{
		// Only rows with SyncStatus '0' are examined. When no such row exists, the
		// device-and-server options are shown directly.
		Cursor curdown=DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid)+" AND SyncStatus='0'");
		 				if(curdown!=null && curdown.getCount()>0)
		 				{
		 					// An item already downloaded or uploaded can also be deleted from the server
		 					if((curdown.getString(curdown.getColumnIndex("DownloadOn"))!=null
			      					&& !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase(""))||
			      					(curdown.getString(curdown.getColumnIndex("UploadedOn"))!=null
				          					&& !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase("")))
			      			{
			      				deleteOptionsShow();
							}
			      			else
			      			{
			      				curdown.close();
			      				
			      				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddSalesOrderLineItem.this);
								alertDialogBuilder.setMessage("Delete Sales Item From")
								.setCancelable(false)
								.setPositiveButton("Device",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										updateSalesTableForItemDeleteFromDevice();
										deleteSalesItemFromDevice();
										
										// Reopens the item list for the same order, and finishing
										// keeps this screen off the back stack.
										Intent i = new Intent(AddSalesOrderLineItem.this,SalesItems.class);
										i.putExtra("_selSalesGuid", _selSalesGuid);
										startActivity(i);
										AddSalesOrderLineItem.this.finish();
									
									}
								  })
									
								.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.dismiss();
									}
								});
								 AlertDialog alertDialog = alertDialogBuilder.create();
								 alertDialog.show();
			      			}
			  		
		 				}
		else
		 				{
		deleteOptionsShow();
				
		 				}
				}
		else
				{
					backClick();
				}
			}
			else{
				Toast.makeText(this,"Composite Product cannot be deleted from device but can be done from web",Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Only "Device & Server" and "Cancel" are offered. With mode other than "1", the neutral
	 * button shows a message and returns to the list without deleting anything.
	 */
	private void deleteOptionsShow()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view,null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText("Delete From ");
		builder.setView(layout); // AlertDialog Layout
		builder.setCancelable(false)
		.setNeutralButton("Device & Server",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				if(mode.equalsIgnoreCase("1"))
				{
					if(new NetInfo(AddSalesOrderLineItem.this).isConnected())
					{
						if(cm.isOnlineByWifi())
						{
							new DeleteSalesItemFromServerAsyncTaskClass().execute();
						}
						else if(cm.isOnlineByCareerWifi())
						{
							new DeleteSalesItemFromServerAsyncTaskClass().execute();
						}
						else
						{
							Toast.makeText(AddSalesOrderLineItem.this,getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(AddSalesOrderLineItem.this,getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
					}
					// Returns to the item list whether or not the server delete task was started,
					// so a missing connection still leaves this screen.
					Intent i = new Intent(AddSalesOrderLineItem.this,SalesItems.class);
					i.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(i);
					AddSalesOrderLineItem.this.finish();

				}
				else
				{
					Toast.makeText(AddSalesOrderLineItem.this,getResources().getString(R.string.sync_data_delete), Toast.LENGTH_LONG).show();

					Intent i = new Intent(AddSalesOrderLineItem.this,SalesItems.class);
					i.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(i);
					AddSalesOrderLineItem.this.finish();
				}

			}


		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

			}
		})
		.create();
		builder.show();

	}


	/**
	 * Logs the deletion by GUID with an empty ObjectID and SyncStatus "0".
	 */
	protected void insertDeleteLogDetails(){

		ContentValues cv = new ContentValues();
		cv.put("DeletedRecordLogID", new CommonMethods(this).getId("DeletedRecordLog"));
		cv.put("ObjectID", "");
		cv.put("ObjectGUID", _selSalesItemGuid);
		cv.put("ObjectType", "SalesOrderLineItems");
		cv.put("DeletedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("IsError", "");
		cv.put("ErrorLogGUID", "");
		cv.put("Note", "Delete");
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("DeletedRecordLog", cv);
	}

	private void deleteSalesItemFromDevice(){

		ContentValues cv = new ContentValues();
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid));
		if(cur!=null && cur.getCount()>0){
			String lineTransGUID = cur.getString(cur.getColumnIndex("SalesOrderLineItemUserTransGUID"));
			String fromInv = cur.getString(cur.getColumnIndex("SaleUsingInventory"));
			String invitemGUID = cur.getString(cur.getColumnIndex("InventoryItemGUID"));
			String qty = cur.getString(cur.getColumnIndex("QuantitySold"));
			String productGUID = cur.getString(cur.getColumnIndex("ProductGUID"));
			String inventoryGUID = cur.getString(cur.getColumnIndex("InventoryGUID"));
			String qtyShip = cur.getString(cur.getColumnIndex("QuantityShipped"));
			String backOrd = cur.getString(cur.getColumnIndex("QuantityBackOrdered"));

			DBAdapter.updateAllRow("SalesOrderLineItemUserTrans", cv, "SalesOrderLineItemUserTransGUID = "+sqlLiteral(lineTransGUID));

			// Stock is given back only for items sold from inventory, marked by SaleUsingInventory
			// "1".
			if(fromInv.equalsIgnoreCase("1")){
				modifyInvItmForSalesItemDelete(qty, invitemGUID, productGUID, inventoryGUID, qtyShip, backOrd);
			}
		}
		if(cur!=null){
			cur.close();
		}
		//Deactivate sales item
		cv.put("ActiveStatus", "0");
		DBAdapter.updateAllRow("SalesOrderLineItems", cv, "SalesOrderLineItemGUID = "+sqlLiteral(_selSalesItemGuid));
	}


	//Recalculates the sales order totals after an item delete and marks the order for sync
	private void updateSalesTableForItemDelete(){

		ContentValues cv = new ContentValues();
		String salesAmt = getTotalSalesAmountForDelete();

		cv.put("SaleOrderAmount", salesAmt);

		String total_disc = "";
		String total_salesTax = "";
		String total_serviceTax = "";
		String total_otherTax = "";
		String total_Tax = "";
		String total_amtPayable = "";

		Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
		if(cur!=null && cur.getCount()>0){

			total_disc = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
			String amtAftDis = cm.subDecimal(salesAmt, total_disc);

			total_salesTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
			total_serviceTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
			total_otherTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);

			total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery = cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
			// A null delivery fee is left out of the payable total rather than added as zero.
			if(cur.getString(cur.getColumnIndex("TotalDeliveryFee"))!=null)
				total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);
			else
				total_amtPayable = cm.addDecimal(amtAftDis, total_Tax);
		}

		if(cur!=null)
			cur.close();

		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);
		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);

		// With no systemUserID stored, the order is attributed to "0".
		cv.put("ModifiedBy", PreferenceConnector.readString(this, "systemUserID", "0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus", "0");

		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
	}

	//Recalculates the sales order totals after an item delete from the device only
	private void updateSalesTableForItemDeleteFromDevice(){

		ContentValues cv = new ContentValues();
		String salesAmt = getTotalSalesAmountForDelete();

		cv.put("SaleOrderAmount", salesAmt);

		String total_disc = "";
		String total_salesTax = "";
		String total_serviceTax = "";
		String total_otherTax = "";
		String total_Tax = "";
		String total_amtPayable = "";

		Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
		if(cur!=null && cur.getCount()>0){

			total_disc = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
			String amtAftDis = cm.subDecimal(salesAmt, total_disc);

			total_salesTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
			total_serviceTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
			total_otherTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);

			total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery = cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
			if(cur.getString(cur.getColumnIndex("TotalDeliveryFee"))!=null)
				total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);
			else
				total_amtPayable = cm.addDecimal(amtAftDis, total_Tax);
		}

		if(cur!=null)
			cur.close();

		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);
		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);

		cv.put("ModifiedBy", PreferenceConnector.readString(this, "systemUserID", "0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());

		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = "+sqlLiteral(_selSalesGuid));
	}

}
