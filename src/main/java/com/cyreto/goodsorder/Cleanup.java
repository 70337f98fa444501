/*
 * Runs one of five bulk deletions in the local database, chosen by tapping a row on the Data
 * Cleanup screen. onClick stores a number from 1 to 5 in cleanupType and starts a fresh
 * CleanupItemsAsyncTaskClass. That task shows a blocking progress dialog and reads cleanupType on
 * its background thread to pick which rows DBAdapter deletes. It then dismisses the dialog and
 * shows a toast. The Back label instead opens UtilityMain and finishes this activity.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.Toolbar;

public class Cleanup extends BaseActivity implements View.OnClickListener{
	
	private TextView title ;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	
	/**
	 * Shared between onClick and the background task: 1 disabled products, 2 closed business
	 * orders, 3 zero-stock inventory items, 4 closed sales orders, 5 rows marked inactive. It
	 * stays 0 until a row is tapped, and 0 matches no case, so nothing would be deleted.
	 */
	private int cleanupType = 0;
	
	private RelativeLayout layout_cleanup_product;
	private RelativeLayout layout_cleanup_purchase_order;
	private RelativeLayout layout_cleanup_inventory;
	private RelativeLayout layout_cleanup_sales_order;
	private RelativeLayout layout_cleanup_deleted_record;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
        title = (TextView)findViewById(R.id.title);   
		title_left= (TextView)findViewById(R.id.title_left);
		title_right = (TextView)findViewById(R.id.title_right);
		titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
		
		layout_cleanup_product = (RelativeLayout)findViewById(R.id.layout_cleanup_product);
		layout_cleanup_purchase_order = (RelativeLayout)findViewById(R.id.layout_cleanup_purchase_order);
		layout_cleanup_inventory = (RelativeLayout)findViewById(R.id.layout_cleanup_inventory);
		layout_cleanup_sales_order = (RelativeLayout)findViewById(R.id.layout_cleanup_sales_order);
		layout_cleanup_deleted_record = (RelativeLayout)findViewById(R.id.layout_cleanup_deleted_record);
		
        title_left.setText("Back");
        title.setText("Data Cleanup");
        setTitle("Data Cleanup");   
        title_right.setBackgroundDrawable(null);    
        // Nothing in this activity makes the title progress bar visible again.
        titleProgressBar.setVisibility(View.GONE);
        
        title_left.setOnClickListener(this);
        layout_cleanup_product.setOnClickListener(this);
        layout_cleanup_purchase_order.setOnClickListener(this);
        layout_cleanup_inventory.setOnClickListener(this);
        layout_cleanup_sales_order.setOnClickListener(this);
        layout_cleanup_deleted_record.setOnClickListener(this);
        
        String[][] totalOption = {{null,"tab1","Home", "home"},
        		{"Products", "tab2","Products", "product"},
        		{"Orders", "tab3","Orders", "my_cart"},
        		{"Inventory", "tab4", "Inventory", "inventory"},
        		{"Sales", "tab5","Sales", "sales"}};
		
        Toolbar tb = new Toolbar(this);
        tb.createTabs(totalOption);	
    }

	@Override
	protected int getLayoutResource() {
		return R.layout.cleanup;
	}


	@Override
	public void onClick(View v) {
		// Each branch tests a different field, so one tap matches at most one of these separate
		// ifs.
		if (v.equals(title_left)) {
			startActivity(new Intent(Cleanup.this, UtilityMain.class));
			finish();
		}
		
		// The field is set before execute() because the task reads it later on its own thread
		// rather than receiving it as an argument. An AsyncTask instance can run only once, so
		// every tap builds a new one.
		if (v.equals(layout_cleanup_product)) {
			cleanupType = 1;
			new CleanupItemsAsyncTaskClass().execute();
		}
		if (v.equals(layout_cleanup_purchase_order)) {
			cleanupType = 2;
			new CleanupItemsAsyncTaskClass().execute();
		}
		if (v.equals(layout_cleanup_inventory)) {
			cleanupType = 3;
			new CleanupItemsAsyncTaskClass().execute();
		}
		if (v.equals(layout_cleanup_sales_order)) {
			cleanupType = 4;
			new CleanupItemsAsyncTaskClass().execute();
		}
		if (v.equals(layout_cleanup_deleted_record)) {
			cleanupType = 5;
			new CleanupItemsAsyncTaskClass().execute();
		}
	}
	
	
	private class CleanupItemsAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		/**
		 * Created and shown on the UI thread in onPreExecute and dismissed in onPostExecute.
		 * Because it is not cancelable, the back key can't close it while rows are being deleted.
		 */
		private ProgressDialog m_ProgressDialog;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog = new ProgressDialog(Cleanup.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		/**
		 * Returns true whatever cleanupType holds, including a value with no case, so the result
		 * never reports whether any rows were removed.
		 */
		@Override
		protected Boolean doInBackground(final String... args) {
			// Removes the records that belong to the selected cleanup type.
			switch (cleanupType) {
				case 1: 
					DBAdapter.deleteRow("Product", "IsDisabled = '1'");					
				break;
				case 2: 
					// For each closed order, its line items are deleted before the order row, both
					// matched by the GUID read from the cursor's current row. The loop runs
					// getCount times and calls moveToNext after each row, so three closed orders
					// make six deleteRow calls.
					Cursor curOrder = DBAdapter.getAllRows("BusinessOrder", "IsOrderClosed = '1'");
					if (curOrder != null && curOrder.getCount() > 0) {
						for(int i=0; i<curOrder.getCount(); i++) {
							DBAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderGUID = '" + curOrder.getString(curOrder.getColumnIndex("BusinessOrderGUID")) + "'");
							DBAdapter.deleteRow("BusinessOrder", "BusinessOrderGUID = '" + curOrder.getString(curOrder.getColumnIndex("BusinessOrderGUID")) + "'");
							curOrder.moveToNext();
						}
					}
					// Closed whenever one was returned, including an empty result.
					if (curOrder != null) curOrder.close();					
				break;				
				case 3: 
					// Zero-stock items are deleted one at a time by GUID, which is passed as a
					// bound argument rather than joined into the clause.
					Cursor curInv = DBAdapter.getAllRows("InventoryItems", "QuantityOnHand = '0'");
					if (curInv != null && curInv.getCount() > 0) {
						for(int i=0; i<curInv.getCount(); i++) {
							DBAdapter.deleteRow("InventoryItems", "InventoryItemGUID = ?", new String[] {curInv.getString(curInv.getColumnIndex("InventoryItemGUID"))});
							curInv.moveToNext();		
						}							
					}
					if (curInv != null) curInv.close();
				break;					
				case 4: 
					// Works like case 2, except that each closed sales order also loses its
					// TransactionLog rows. Line items go first, then the order, then the log
					// entries, all keyed by the same SalesOrderGUID.
					Cursor curSales = DBAdapter.getAllRows("SalesOrder", "IsClosed = '1'");
					if (curSales != null && curSales.getCount() > 0) {
						for(int i=0; i<curSales.getCount(); i++) {
							DBAdapter.deleteRow("SalesOrderLineItems", "SalesOrderGUID = '" + curSales.getString(curSales.getColumnIndex("SalesOrderGUID")) + "'");
							DBAdapter.deleteRow("SalesOrder", "SalesOrderGUID = '" + curSales.getString(curSales.getColumnIndex("SalesOrderGUID")) + "'");
							DBAdapter.deleteRow("TransactionLog", "SalesOrderGUID = '" + curSales.getString(curSales.getColumnIndex("SalesOrderGUID")) + "'");
							curSales.moveToNext();
						}
					}
					if (curSales != null) curSales.close();					
				break;			
				// No cursor is read here. Each of the 21 listed tables gets one delete, with
				// ActiveStatus bound to "0".
				case 5:
					// The rows the app has marked deleted (ActiveStatus 0) in the tables its screens delete from.
					for (String table : new String[] {"Product", "StoredFile", "ProductUnitMap", "ProductCategoryMap", "Category", "Vendor", "Contact", "VendorContactMap", "Address", "Customer", "BusinessOrder", "BusinessOrderLineItems", "BusinessOrderLineItemUserTrans", "BusinessOrderVendorContactMap", "InventoryItems", "TransactionLog", "SalesOrder", "SalesOrderLineItems", "SalesOrderLineItemUserTrans", "Payment", "PaymentEntityMap"})
						DBAdapter.deleteRow(table, "ActiveStatus = ?", new String[] {"0"});
				break;
				
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The toast text does not depend on success; the flag is never read.
			if (m_ProgressDialog != null) {
				m_ProgressDialog.dismiss();
			}
			Toast.makeText(Cleanup.this, "Data cleaned up successfully", Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
