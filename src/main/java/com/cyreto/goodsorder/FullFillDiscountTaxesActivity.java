/*
 * Lets the user view and edit the order-level discount, sales, service and other taxes, and
 * shipping charge for a fulfilled order, then save them to the local BusinessOrder row. onCreate
 * reads the order GUID from the intent and starts LoadScreenAsyncTaskClass, which loads that row,
 * fills every field and only then attaches the CustomTextWatcher instances. The shared fields
 * total and grandTotal hold the fulfilled amount used as the base for every percentage and the
 * stored payable total. Saving writes the fields back; in mode "1" with a usable connection it
 * then runs an upload task, a refresh download task and an error-log sync, in that order.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.WebService;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FullFillDiscountTaxesActivity extends AppCompatActivity implements
		android.view.View.OnClickListener {
	/**
	 * Tag used for the Log.i calls in this activity.
	 */
	private static final String TAG = "FullFillDiscountTaxesActivity";
	private TextView tv_reset;
	/**
	 * Each discount or tax has an amount field and a percentage field that the text watcher keeps
	 * in step; shipping has only an amount.
	 */
	private EditText amt_over_all,per_over_all, amt_sales_tax,per_sales_tax,amt_service_tax,per_service_tax,amt_other_tax,per_other_tax,amt_ship_charge;
	/**
	 * Free-text label for the other tax, stored as OtherTaxLabel.
	 */
	private EditText edttxt_other_tax_lbl;
	/**
	 * Read-only view showing the payable total, recomputed by setTotalPayable and saved as
	 * TotalFulfilledAmount.
	 */
	private TextView edttxt_total_pay;
	private TextView tv_fulfill_amount;
	/**
	 * Currency-symbol images shown beside each amount, all set from the same CommonMethods bitmap.
	 */
	private ImageView cur_over_all,cur_sales_tax,cur_service_tax,cur_other_tax,cur_ship_charge,cur_total_pay,cur_total;
	public CommonMethods cm;
	/**
	 * Set in onCreateOptionsMenu; stays null until the menu is created, so isMenuDisTaxEnable
	 * skips its change before then.
	 */
	Menu menu;
	private TextView title_left, title,title_right;
	
	/**
	 * GUID of the order being edited, taken from the launching intent; used in every query and
	 * update here.
	 */
	private String bussinessOrderGUID = null;
	
	/**
	 * Stored TotalFulfilledAmount from the order row; only used to fill the payable view when the
	 * screen loads.
	 */
	private String grandTotal = "0";
	/**
	 * Fulfilled amount of the order (FulfilledAmount column), the base for the discount percentage
	 * and, after the discount is taken off, for every tax percentage; it can become null if the
	 * column is null.
	 */
	private String total = "0";
	
	/**
	 * Order row loaded in the background task and read on the UI thread in onPostExecute.
	 */
	private RowData rowData = null;
	/**
	 * Order values passed in by the caller and handed back unchanged whenever this screen returns
	 * to AddOrderInfo.
	 */
	private ArrayList<String> arrayListOrderValue = null;
	
	private WebService webMethods = null;
	/**
	 * Mode from DBAdapter; only "1" makes a save try to sync with the server.
	 */
	private String mode = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fulfill_discount_taxes);
		setUpToolbar();
		// Registers this activity in the shared activity list kept by DataSetter.
		DataSetter.arrayListActivity.add(this);
		tv_reset = (TextView) findViewById(R.id.tv_reset);		
		amt_over_all = (EditText) findViewById(R.id.amt_over_all);
		per_over_all = (EditText) findViewById(R.id.per_over_all);		
		amt_sales_tax = (EditText) findViewById(R.id.amt_sales_tax);
		per_sales_tax = (EditText) findViewById(R.id.per_sales_tax);	
		amt_service_tax = (EditText) findViewById(R.id.amt_service_tax);
		per_service_tax = (EditText) findViewById(R.id.per_service_tax);
		amt_other_tax = (EditText) findViewById(R.id.amt_other_tax);
		per_other_tax = (EditText) findViewById(R.id.per_other_tax);
		amt_ship_charge = (EditText) findViewById(R.id.amt_ship_charge);
		edttxt_other_tax_lbl = (EditText) findViewById(R.id.edttxt_other_tax_lbl);
		
		edttxt_total_pay = (TextView) findViewById(R.id.edttxt_total_pay);
		tv_fulfill_amount = (TextView) findViewById(R.id.tv_fulfill_amount);		
		
		cur_over_all = (ImageView) findViewById(R.id.cur_over_all);
		cur_sales_tax = (ImageView) findViewById(R.id.cur_sales_tax);
		cur_service_tax = (ImageView) findViewById(R.id.cur_service_tax);
		cur_other_tax = (ImageView) findViewById(R.id.cur_other_tax);
		cur_ship_charge = (ImageView) findViewById(R.id.cur_ship_charge);		
		cur_total_pay = (ImageView) findViewById(R.id.cur_total_pay);
		cur_total = (ImageView) findViewById(R.id.cur_total);
		
		setTitle("Discount and Taxes");
		cm = new CommonMethods(this);
		webMethods = new WebService(this);
		mode = DBAdapter.getMode();
		
		// The GUID extra is optional; without it the load task leaves every field empty.
		if(getIntent().hasExtra("bussinessOrderGUID"))
		{
			bussinessOrderGUID = getIntent().getStringExtra("bussinessOrderGUID");
			Log.i(TAG, "bussinessOrderGUID*"+bussinessOrderGUID);
		}
		
		if(getIntent().hasExtra("arrayListOrderValue"))
		{
			arrayListOrderValue = new ArrayList<String>();
			arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
		}
		
		// A failure while setting the currency images is logged to the local error log instead of
		// stopping the screen.
		try
		{
			cur_over_all.setImageBitmap(cm.getCurrencyImage());
			cur_sales_tax.setImageBitmap(cm.getCurrencyImage());
			cur_service_tax.setImageBitmap(cm.getCurrencyImage());
			cur_other_tax.setImageBitmap(cm.getCurrencyImage());
			cur_ship_charge.setImageBitmap(cm.getCurrencyImage());
			cur_total_pay.setImageBitmap(cm.getCurrencyImage());
			cur_total.setImageBitmap(cm.getCurrencyImage());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			InsertData mInsertData = new InsertData(FullFillDiscountTaxesActivity.this);
			mInsertData.insertErrorLog("FullFillDiscountTaxesActivity134",
					e.toString(), "onCreate()");
		}
		
		// Loads the order off the UI thread; the fields get their values and watchers only when
		// this task finishes.
		new LoadScreenAsyncTaskClass().execute();
	}

    /**
     * Uses toolbar2 as the action bar and shows the up arrow, whose android.R.id.home press is
     * handled in onOptionsItemSelected.
     */
    private void setUpToolbar(){
         Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar2);
         if(toolbar != null) {
            this.setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         }
      }
	
	/**
	 * Returns to AddOrderInfo with FLAG_ACTIVITY_CLEAR_TOP, passing back the order values and
	 * flagFullfill true, and finishes this screen without saving.
	 */
	private void backClick()
	{
		Intent i = new Intent(FullFillDiscountTaxesActivity.this,
				AddOrderInfo.class);
		i.putExtra("arrayListOrderValue", arrayListOrderValue);
		i.putExtra("flagFullfill", true);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) 
	{		
		// Reset is the only view registered with this listener, and it is registered only after
		// the load task finishes.
		if (v == tv_reset) 
		{
			App.getInstance().trackEvent("FulfillDiscountTaxes Reset  Event", "User clicked on Reset Button","Reset");
			showDialog("Are you Sure? Discount, taxes and shipping values will reset to 0 and grand total will be equal to fulfilled line items total.");
		}
	}
	
	/**
	 * Enables or disables every editable field at once; used to make orders in status "5"
	 * read-only.
	 */
	private void isEnable(Boolean isEnable) 
	{
		amt_over_all.setEnabled(isEnable);
		per_over_all.setEnabled(isEnable);
		amt_sales_tax.setEnabled(isEnable);
		per_sales_tax.setEnabled(isEnable);
		amt_service_tax.setEnabled(isEnable);
		per_service_tax.setEnabled(isEnable);
		amt_other_tax.setEnabled(isEnable);
		per_other_tax.setEnabled(isEnable);
		amt_ship_charge.setEnabled(isEnable);
		edttxt_other_tax_lbl.setEnabled(isEnable);
	}
	
	/**
	 * Asks for confirmation before a reset; Ok zeroes every amount and percentage, clears the
	 * other-tax label and shows the fulfilled total as the payable total, while Cancel only closes
	 * the dialog.
	 */
	private void showDialog(String msg) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(
				FullFillDiscountTaxesActivity.this);

		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();

								// None of these fields has focus here, so their watchers skip the
								// recalculation and the payable view is set directly below.
								amt_over_all.setText("0");
								per_over_all.setText("0");
								amt_sales_tax.setText("0");
								per_sales_tax.setText("0");
								amt_service_tax.setText("0");
								per_service_tax.setText("0");
								amt_other_tax.setText("0");
								per_other_tax.setText("0");
								amt_ship_charge.setText("0");
								
								edttxt_other_tax_lbl.setText("");
								if (total != null) {
									edttxt_total_pay.setText(cm.priceDecimalFormator(total));
								}
							}
						})
				.create();
		builder.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		builder.show();	
	}
	
	// Keeps each amount field and its percentage field in step and recalculates the payable total
	private class CustomTextWatcher implements TextWatcher 
	{		
		/**
		 * The field this watcher is attached to; its id selects the branch in onTextChanged.
		 */
		private EditText mEditText;

		public CustomTextWatcher(EditText e) 
		{
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) 
		{
		}

		public void onTextChanged(CharSequence s, int start, int before,
		                          int count) 
		{
		    // Empty text or a lone decimal point is treated as 0 so the decimal helpers always get
		    // a number.
		    String text = s.toString().trim();
		    if (text.equals("") || text.equals(".")) 
		    {
		        text = "0";
		    }
		    
		    try
		    {
		    	// Each branch runs only when its own field has focus, so the setText calls it
		    	// makes on other fields fire their watchers without recalculating again, which
		    	// avoids a feedback loop.
		    	switch (mEditText.getId()) 
			    {
			    	// Discount amount typed: percentage = amount * 100 / total, so 30 off a total
			    	// of 200 gives 15. Each non-zero tax percentage is then reapplied to total
			    	// minus the discount, and any zero percentage sets its amount to 0.
			    	case R.id.amt_over_all: 
			    		if(amt_over_all.isFocused()
			    				&& total != null)
			    		{
			    			per_over_all.setError(null);
			    			per_over_all.setText(cm.divideDecimal(cm.multiplyDecimal(text,"100"),total));
			    			
			    			if(!cm.isZeroCheck(per_sales_tax.getText().toString()))
			    				amt_sales_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_sales_tax.getText().toString(),
				    					cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			else
			    				amt_sales_tax.setText("0");
			    			
			    			if(!cm.isZeroCheck(per_service_tax.getText().toString()))
			    				amt_service_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_service_tax.getText().toString(),
			    				cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			else
			    				amt_service_tax.setText("0");
			    			
			    			if(!cm.isZeroCheck(per_other_tax.getText().toString()))
			    				amt_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_other_tax.getText().toString(),
			    				cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			else
			    				amt_other_tax.setText("0");
			    			
			    			setTotalPayable();
			    		}	    		
			    		break;	    	
			    	
			    	// Discount percentage typed: amount = percentage * total / 100, and taxes are
			    	// recomputed on the discounted base as in the amount branch.
			    	case R.id.per_over_all: 
			    		if(per_over_all.isFocused()
			    				&& total != null)
			    		{
			    			// Both the typed value and 100 go through the quantity formatter
			    			// before comparing, so they are compared on the same scale.
			    			String per_over_all_str = cm.quantityDecimalFormator(text);
			    			String onefVal = cm.quantityDecimalFormator("100");
			    			BigDecimal skipAmountBigDec = cm.decimalConvertor(per_over_all_str);
			    			BigDecimal onefValBigDec = cm.decimalConvertor(onefVal);
			    			if(text.equals(""))
			    			{
			    				
			    				per_over_all.setError("Value should be less than 100");
			    				per_over_all.getText().clear();
			    				per_over_all.setSelection(per_over_all.getText().length());
			    				text = "0";
			    			}
			    			else if(onefValBigDec.compareTo(skipAmountBigDec) <= 0)
			    			{
			    				per_over_all.setError("Value should be less than 100");
			    				per_over_all.getText().clear();
			    				per_over_all.setSelection(per_over_all.getText().length());
			    				text = "0";
			    			}
			    			
			    			amt_over_all.setText(cm.divideDecimal(cm.multiplyDecimal(text, total),"100"));
			    			if(!cm.isZeroCheck(per_sales_tax.getText().toString()))
			    				amt_sales_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_sales_tax.getText().toString(),
			    					cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			else
			    				amt_sales_tax.setText("0");
			    			
			    			if(!cm.isZeroCheck(per_service_tax.getText().toString()))
			    				amt_service_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_service_tax.getText().toString(),
			    				cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			else
			    				amt_service_tax.setText("0");
			    			
			    			if(!cm.isZeroCheck(per_other_tax.getText().toString()))
				    				amt_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_other_tax.getText().toString(),
				    				cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
				    			else
				    				amt_other_tax.setText("0");
			    			
			    			setTotalPayable();
			    		}
			    		break;
			    		
			    	// Sales tax amount typed: percentage = amount * 100 / (total - total *
			    	// discount% / 100); with total 200 and 10% discount the base is 180, so an
			    	// amount of 9 gives 5%.
			    	case R.id.amt_sales_tax: 
			    		if(amt_sales_tax.isFocused()
			    				&& total != null)
			    		{
			    			per_over_all.setError(null);
			    			// The discount is taken from the percentage field, not from the
			    			// discount amount field, so both fields must agree for the result to
			    			// match what is shown.
			    			per_sales_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,"100"),
			    					cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))));
			    			setTotalPayable();
			    		}	    		
			    		break;
			    	// Sales tax percentage typed: amount = percentage * (total minus the discount)
			    	// / 100, so 5% of 180 gives 9.
			    	case R.id.per_sales_tax: 
			    		if(per_sales_tax.isFocused()
			    				&& total != null)
			    		{
			    			
			    			per_over_all.setError(null);
			    			amt_sales_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,
			    					cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			setTotalPayable();
			    		}	    		
			    		break;
			    	
			    	// Service tax follows the same amount-to-percentage rule as sales tax, on the
			    	// same discounted base.
			    	case R.id.amt_service_tax: 
			    		if(amt_service_tax.isFocused()
			    				&& total != null)
			    		{
			    			per_over_all.setError(null);
			    			per_service_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,"100"),
			    					cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))));
			    			setTotalPayable();
			    		}	    		
			    		break;
			    	// Service tax percentage to amount, on the discounted base.
			    	case R.id.per_service_tax: 
			    		if(per_service_tax.isFocused()
			    				&& total != null)
			    		{
			    			
			    			per_over_all.setError(null);
			    			amt_service_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,
			    					cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			setTotalPayable();
			    		}	    		
			    		break;
			    		
			    	// Other tax amount to percentage, on the discounted base.
			    	case R.id.amt_other_tax: 
			    		if(amt_other_tax.isFocused()
			    				&& total != null)
			    		{
			    			per_over_all.setError(null);
			    			per_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,"100"),cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))));
			    			setTotalPayable();
			    		}	    		
			    		break;
			    	// Other tax percentage to amount, on the discounted base.
			    	case R.id.per_other_tax: 
			    		if(per_other_tax.isFocused()
			    				&& total != null)
			    		{
			    			
			    			per_over_all.setError(null);
			    			amt_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,cm.subDecimal(total, cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100"))),"100"));
			    			setTotalPayable();
			    		}	    		
			    		break;
			    	
			    	// Shipping has no percentage, so typing it only recomputes the payable total.
			    	case R.id.amt_ship_charge: 
			    		if(amt_ship_charge.isFocused()
			    				&& total != null)
			    		{
			    			
			    			per_over_all.setError(null);
			    			setTotalPayable();
			    		}	    		
			    		break;
			    		
		    	}
			    
		    }
		    catch(Exception e)
			{
			    e.printStackTrace();
			}
		}

		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * Payable = (total - discount) + sales + service + other + shipping, with each discount and
	 * tax amount recomputed from its percentage field rather than read from its amount field. With
	 * total 200, discount 10%, sales tax 5%, no other taxes and shipping 15: 180 + 9 + 15 = 204.
	 */
	private void setTotalPayable()
	{
		String overAllDiscAmt = "0", salesTaxAmt = "0", serviceTaxAmt = "0", otherTaxAmt = "0", shippingAmt = "0";

		if (!cm.isZeroCheck(per_over_all.getText().toString())) 
		{
			overAllDiscAmt = cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(),total),"100");
		}
		if (!cm.isZeroCheck(per_sales_tax.getText().toString())) 
		{
			salesTaxAmt = cm.divideDecimal(cm.multiplyDecimal(per_sales_tax.getText().toString(),
					cm.subDecimal(total, overAllDiscAmt)),"100");
		}
		if (!cm.isZeroCheck(per_service_tax.getText().toString())) 
		{
			serviceTaxAmt = cm.divideDecimal(cm.multiplyDecimal(per_service_tax.getText().toString(),
					cm.subDecimal(total, overAllDiscAmt)),"100");
		}
		if (!cm.isZeroCheck(per_other_tax.getText().toString())) 
		{
			otherTaxAmt = cm.divideDecimal(cm.multiplyDecimal(per_other_tax.getText().toString(),
					cm.subDecimal(total, overAllDiscAmt)),"100");
		}
		// Shipping is the trimmed raw text of its field, passed straight into the addition.
		shippingAmt = amt_ship_charge.getText().toString().trim();
		
		String PayableAmt = cm.addDecimal(cm.subDecimal(total, overAllDiscAmt),cm.addDecimal(cm.addDecimal(cm.addDecimal(salesTaxAmt, serviceTaxAmt),otherTaxAmt), shippingAmt));
		
		edttxt_total_pay.setText(cm.priceDecimalFormator(PayableAmt));
	}

	/**
	 * Reads the BusinessOrder row for the GUID into a RowData, using fixed slots: C2 order amount,
	 * C3 discount amount, C4 discount percentage, C5 delivery fee, C6 to C9 taxes and the
	 * other-tax label, C13 to C15 tax percentages, C16 fulfilled amount, C17 stored payable total
	 * and C18 status id.
	 */
	private RowData getAllValuesFromBusinessOrdeByBusinessGUID(String BusinessGUID)
	{
		RowData rowData = new RowData();
		// The GUID is escaped and quoted by sqlLiteral before it goes into the WHERE clause.
		String condition = "BusinessOrderGUID = " + sqlLiteral(BusinessGUID);
		Cursor cursor= DBAdapter.getAllRows("BusinessOrder", condition);
		
		if (cursor != null && cursor.getCount() > 0) 
		{
			// Every pass overwrites the same RowData, so if several rows matched, the last one
			// read would be kept. With no match the RowData comes back empty.
			do 
			{
				rowData.setmR1C1(BusinessGUID);
				rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("TotalOrderAmount")));
				rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("TotalDiscountAmount")));
				rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("DiscountPercentage")));
				rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("TotalDeliveryFee")));
				
				rowData.setmR1C6(cursor.getString(cursor.getColumnIndex("TotalSalesTax")));
				rowData.setmR1C7(cursor.getString(cursor.getColumnIndex("TotalServiceTax")));
				
				rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("OtherTax")));
				rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("OtherTaxLabel")));
				
				rowData.setmR1C10(cursor.getString(cursor.getColumnIndex("TotalTax")));
				rowData.setmR1C11(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
				rowData.setmR1C12(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
				
				rowData.setmR1C13(cursor.getString(cursor.getColumnIndex("SalesTaxPercentage")));
				rowData.setmR1C14(cursor.getString(cursor.getColumnIndex("ServiceTaxPercentage")));
				rowData.setmR1C15(cursor.getString(cursor.getColumnIndex("OtherTaxPercentage")));
				
				rowData.setmR1C16(cursor.getString(cursor.getColumnIndex("FulfilledAmount")));
				rowData.setmR1C17(cursor.getString(cursor.getColumnIndex("TotalFulfilledAmount")));
				rowData.setmR1C18(cursor.getString(cursor.getColumnIndex("CurrentOrderStatusID")));
												
			} while (cursor.moveToNext());
			
		}
		// The cursor is closed here whether or not any row was found.
		if(cursor != null && !cursor.isClosed())
	 		cursor.close();
		return rowData;
	}
	
	/**
	 * Loads the order row in the background, then on the UI thread sets the read-only state, fills
	 * the fields and attaches the watchers and the reset listener.
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> 
	{
		private String Error = null;
		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() 
		{
			mProgressDialog = new ProgressDialog(FullFillDiscountTaxesActivity.this);						
			// Set progressdialog title
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			
			
			// total and grandTotal are replaced only when an order GUID was passed; otherwise they
			// keep their initial "0".
			if(bussinessOrderGUID != null)
			{
				rowData = new RowData();				
				rowData = getAllValuesFromBusinessOrdeByBusinessGUID(bussinessOrderGUID);
				Log.i(TAG, "edttxt_total_pay-"+rowData.getmR1C2());
				total = rowData.getmR1C16();
				grandTotal = rowData.getmR1C17();
			}
		
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			if (Error != null && (!result)) {
				Toast.makeText(FullFillDiscountTaxesActivity.this, Error,
						Toast.LENGTH_LONG).show();
			}
			
				// An order whose CurrentOrderStatusID is "5" is shown read-only: fields disabled,
				// reset hidden and the save action hidden.
				if (rowData != null && rowData.getmR1C18() != null && rowData.getmR1C18().equalsIgnoreCase("5")) 
				{
					isEnable(false);
					isMenuDisTaxEnable(false);
					tv_reset.setVisibility(View.GONE);
				} 
				else 
				{
					isEnable(true);
					tv_reset.setVisibility(View.VISIBLE);
					isMenuDisTaxEnable(true);
					
				}
			
			try
			{
				// With no fulfilled amount, or a total held as one of these zero strings, the
				// amount fields are disabled, because the amount-to-percentage rules divide by
				// total.
				if(total == null || total.equalsIgnoreCase("0")
					|| total.equalsIgnoreCase("0")
					|| total.equalsIgnoreCase("000000000"))
				{
					amt_over_all.setEnabled(false);
					amt_sales_tax.setEnabled(false);
					amt_service_tax.setEnabled(false);
					amt_other_tax.setEnabled(false);
				} 
			}
			catch(Exception e)
			{
				e.printStackTrace();
				InsertData mInsertData = new InsertData(FullFillDiscountTaxesActivity.this);
				mInsertData.insertErrorLog("FullFillDiscountTaxesActivity429",
						e.toString(), "LoadScreenAsyncTaskClass");
			}
			
			// Fills each field from the loaded row, using "0" where the stored value is null; the
			// other-tax label is left as it is when null.
			if(bussinessOrderGUID != null)
			{
				if(rowData.getmR1C3() != null)
					amt_over_all.setText(cm.withoutDecimalFormator(rowData.getmR1C3()));
				else
					amt_over_all.setText("0");
				if(rowData.getmR1C4() != null)
					per_over_all.setText(cm.withoutDecimalFormator(rowData.getmR1C4()));
				else
					per_over_all.setText("0");
				if(rowData.getmR1C6() != null)
					amt_sales_tax.setText(cm.withoutDecimalFormator(rowData.getmR1C6()));
				else
					amt_sales_tax.setText("0");
				if(rowData.getmR1C7() != null)
					amt_service_tax.setText(cm.withoutDecimalFormator(rowData.getmR1C7()));
				else
					amt_service_tax.setText("0");
				if(rowData.getmR1C8() != null)
					amt_other_tax.setText(cm.withoutDecimalFormator(rowData.getmR1C8()));
				else
					amt_other_tax.setText("0");
				if(rowData.getmR1C9() != null)
					edttxt_other_tax_lbl.setText(rowData.getmR1C9());
				
				// The fulfilled amount and the payable total are formatted as prices; a null value
				// is shown as "0".
				if(total != null) {				
					tv_fulfill_amount.setText(cm.priceDecimalFormator(total));
				}
				else {
					tv_fulfill_amount.setText("0");
				}
				if(grandTotal != null) {				
					edttxt_total_pay.setText(cm.priceDecimalFormator(grandTotal));
				}
				else {
					edttxt_total_pay.setText("0");
				}
				if(rowData.getmR1C13() != null)
					per_sales_tax.setText(cm.withoutDecimalFormator(rowData.getmR1C13()));
				else
					per_sales_tax.setText("0");
				if(rowData.getmR1C14() != null)
					per_service_tax.setText(cm.withoutDecimalFormator(rowData.getmR1C14()));
				else
					per_service_tax.setText("0");
				if(rowData.getmR1C15() != null)
					per_other_tax.setText(cm.withoutDecimalFormator(rowData.getmR1C15()));
				else
					per_other_tax.setText("0");
				if(rowData.getmR1C5() != null)
					amt_ship_charge.setText(cm.withoutDecimalFormator(rowData.getmR1C5()));
				else
					amt_ship_charge.setText("0");
			}
			
			// Watchers are added only after every field is filled, so the prefill above does not
			// trigger any recalculation.
			amt_over_all.addTextChangedListener(
					new CustomTextWatcher(amt_over_all));
			per_over_all.addTextChangedListener(
					new CustomTextWatcher(per_over_all));
			amt_sales_tax.addTextChangedListener(
					new CustomTextWatcher(amt_sales_tax));
			per_sales_tax.addTextChangedListener(
					new CustomTextWatcher(per_sales_tax));
			
			amt_service_tax.addTextChangedListener(
					new CustomTextWatcher(amt_service_tax));
			per_service_tax.addTextChangedListener(
					new CustomTextWatcher(per_service_tax));
			
			amt_other_tax.addTextChangedListener(
					new CustomTextWatcher(amt_other_tax));
			per_other_tax.addTextChangedListener(
					new CustomTextWatcher(per_other_tax));
			
			amt_ship_charge.addTextChangedListener(
					new CustomTextWatcher(amt_ship_charge));
			
			tv_reset.setOnClickListener(FullFillDiscountTaxesActivity.this);
			// The progress dialog from onPreExecute is dismissed only after the whole screen is
			// ready.
			mProgressDialog.dismiss();
			
		}

	}

	/**
	 * Writes the current field values back to the order's BusinessOrder row. TotalTax is the sum
	 * of the sales, service and other tax amounts, for example 9 + 0 + 0 = 9.
	 */
	private void updateBusinessOrder()
	{
		// The modifying user id comes from saved preferences and is null if it was never stored.
		String systemUserID = PreferenceConnector.readString(this,
				"systemUserID", null);	
		// Commas are removed from the displayed payable total before it is saved as a plain
		// number.
		String totalFulfilledAmount = edttxt_total_pay.getText().toString().trim().replace(",", "");
		String amt_overall = String.valueOf(amt_over_all.getText().toString().trim());
		String amt_services = String.valueOf(amt_service_tax.getText().toString().trim());
		String amt_othertax = String.valueOf(amt_other_tax.getText().toString().trim());
		
		String amt_overall_services = cm.addDecimal(amt_sales_tax.getText().toString().trim(), amt_services);
		String amt_total_tax = cm.addDecimal(amt_overall_services, amt_othertax);
		ContentValues Udatecv = new ContentValues();					
		Udatecv.put("TotalDiscountAmount", amt_over_all.getText().toString().trim());
		Udatecv.put("DiscountPercentage", per_over_all.getText().toString().trim());
		Udatecv.put("TotalDeliveryFee", amt_ship_charge.getText().toString().trim());
		
		Udatecv.put("TotalServiceTax", amt_service_tax.getText().toString().trim());
		Udatecv.put("TotalSalesTax", amt_sales_tax.getText().toString().trim());
		Udatecv.put("OtherTax", amt_other_tax.getText().toString().trim());
		Udatecv.put("OtherTaxLabel", edttxt_other_tax_lbl.getText().toString().trim());

		Udatecv.put("TotalTax", amt_total_tax);
		Udatecv.put("SalesTaxPercentage", per_sales_tax.getText().toString().trim());
		Udatecv.put("ServiceTaxPercentage", per_service_tax.getText().toString().trim());
		Udatecv.put("OtherTaxPercentage", per_other_tax.getText().toString().trim());

		Udatecv.put("TotalFulfilledAmount", totalFulfilledAmount);
		Udatecv.put("ModifiedBy", systemUserID);
		Udatecv.put("ModifiedOn", cm.dateTimeToSave());		
		// SyncStatus is reset to "0" and ActiveStatus to "1" on every save.
		Udatecv.put("SyncStatus", "0");
		Udatecv.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("BusinessOrder", Udatecv, "BusinessOrderGUID = " + sqlLiteral(bussinessOrderGUID));

	}

	/**
	 * Escapes and quotes a value for use in a SQL string; String.valueOf turns a null argument
	 * into the text null, which is then quoted as well.
	 */
	private static String sqlLiteral(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
	/**
	 * Back returns to AddOrderInfo without saving; every other key returns false without calling
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			result = true;
			backClick();
		}
		return result;
	}
	
	/**
	 * Shows or hides the save action; it does nothing before the menu exists.
	 */
	private void isMenuDisTaxEnable(boolean mFlag) {
		if (menu != null) {
			MenuItem item_add = menu.findItem(R.id.action_save);
			if (item_add != null) {
				item_add.setVisible(mFlag);
			}
		}
	}
	
	/**
	 * Keeps a reference to the menu so the save action can be shown or hidden later.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.save_menu, menu);
		
		return true;
	}
	
	/**
	 * Save stores and maybe syncs, the up arrow goes back without saving, and any other item goes
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		boolean result = true;
		switch (id) {
				
			case R.id.action_save:
				menuSaveDiscTax();
				break;
				
			case android.R.id.home:
				backClick();
				break;
	
			default:            
				result = super.onOptionsItemSelected(item);				
		}
		return result;
	}
	
	/**
	 * Always saves locally first. In mode "1" with a connection over either of the two accepted
	 * network checks it starts the upload task; in every other case it returns to AddOrderInfo,
	 * with a toast when sync was expected but not possible.
	 */
	private void menuSaveDiscTax()
	{
			updateBusinessOrder();
			
			if (mode.equalsIgnoreCase("1"))
			{
				NetInfo empnetInfo = new NetInfo(FullFillDiscountTaxesActivity.this);
				
				if (empnetInfo.isConnected()) 
				{   		
					if(cm.isOnlineByWifi())
						new syncPurchareOrder().execute();
					else if(cm.isOnlineByCareerWifi())
					{
						new syncPurchareOrder().execute();			
					}
					else
					{
						Toast.makeText(FullFillDiscountTaxesActivity.this, getResources()
								.getString(R.string.sync_setting_wifi),
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(FullFillDiscountTaxesActivity.this,
								AddOrderInfo.class);
						i.putExtra("arrayListOrderValue", arrayListOrderValue);
						i.putExtra("flagFullfill", true);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}
				}
				else {
					Toast.makeText(FullFillDiscountTaxesActivity.this, getResources()
							.getString(R.string.internet_connection),
							Toast.LENGTH_LONG).show();
					Intent i = new Intent(FullFillDiscountTaxesActivity.this,
							AddOrderInfo.class);
					i.putExtra("arrayListOrderValue", arrayListOrderValue);
					i.putExtra("flagFullfill", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
		}
		else
		{
			Intent i = new Intent(FullFillDiscountTaxesActivity.this,
					AddOrderInfo.class);
			i.putExtra("arrayListOrderValue", arrayListOrderValue);
			i.putExtra("flagFullfill", true);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
	
	/**
	 * Uploads the saved order to the server, reports any error with a dialog, then starts the
	 * refresh download.
	 */
	private class syncPurchareOrder extends android.os.AsyncTask<String, Void, String> 
	{
		public String Error = null;
		public String systemUserID = "";
		ProgressDialog m_ProgressDialog1;
		private String ErrorCode = null;
		ArrayList<String> arrayListError = null;

		@Override
		protected void onPreExecute()
		{
			m_ProgressDialog1 = new ProgressDialog(FullFillDiscountTaxesActivity.this);
			m_ProgressDialog1.setCancelable(false);
			m_ProgressDialog1.setMessage("Please wait...");
			m_ProgressDialog1.show();			
		
			// Reads SystemUserID from the SystemUser table on the UI thread before the upload
			// starts.
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0)
			{
				systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));							
			}
			if (cur != null)
				cur.close();
		}

		@Override
		protected String doInBackground(String... params) 
		{	    	    
		    arrayListError = new ArrayList<String>();    	
		    // The upload result, when not null, carries the error message at index 0 and the error
		    // code at index 1.
		    arrayListError = cm.uploadBussinessOrderByBussinessGUID(bussinessOrderGUID, systemUserID);
			if(arrayListError != null)
			{
				Error = arrayListError.get(0);
				ErrorCode = arrayListError.get(1);
			}
			
			// A null result means the upload reported no error.
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) 
		{
			if(m_ProgressDialog1 != null)
				m_ProgressDialog1.dismiss();
			try
			{
				// Error codes 702 and 58 lead to the Orders screen after the dialog; other errors
				// lead back to AddOrderInfo with the order values and flagFullfill.
				if (Error != null)
				{
					if(ErrorCode != null
							&& (ErrorCode.equalsIgnoreCase("702") 
					   		|| ErrorCode.equalsIgnoreCase("58")))
					{
						Intent intent = new Intent(FullFillDiscountTaxesActivity.this, Orders.class);
				 		cm.showDialogAfterSyncResponse(Error, FullFillDiscountTaxesActivity.this, intent);
				        			
				    }
					else
					{
						Intent intent = new Intent(FullFillDiscountTaxesActivity.this, AddOrderInfo.class);	   		
				 		intent.putExtra("arrayListOrderValue", arrayListOrderValue);
				 		intent.putExtra("flagFullfill", true);					 		
						cm.showDialogAfterSyncResponse(Error, FullFillDiscountTaxesActivity.this, intent);
					}				        
				}
				// Refresh the local copy of the order after the upload
				new DownloadOrderAsynTask().execute();
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				InsertData mInsertData = new InsertData(FullFillDiscountTaxesActivity.this);
				mInsertData.insertErrorLog("FullFillDiscountTaxesActivity870",
						e.toString(), "syncPurchareOrder AsyncTaskClass");
			}
			

		}

	}
	
	/**
	 * Brings the local copy of the order in line with the server after an upload, then syncs the
	 * error log when a connection exists.
	 */
	private class DownloadOrderAsynTask extends com.cyreto.generalclasses.AsyncTask<String, Void, String> 
	{
		public String Error = null;
		
		@Override
		protected void onPreExecute() 
		{			
			
		}
		@Override
		protected String doInBackground(String... params) 
		{   
			// Only a row with SyncStatus '2' for this order is processed; with no such row nothing
			// is downloaded or deleted.
			Cursor cursor = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID="
					+ sqlLiteral(bussinessOrderGUID), null);
		
			if (cursor != null && cursor.getCount() > 0)
			{
				for (int i = 0; i < cursor.getCount(); i++) 
				{
					// An active order is downloaded again with its related entities, using the
					// order's VendorGUID.
					if (cursor.getString(cursor.getColumnIndex("ActiveStatus"))
							.equalsIgnoreCase("1")) 
					{
						Error = cm.downloadOrderAndRelatedEntities(bussinessOrderGUID, 
								cursor.getString(cursor.getColumnIndex("VendorGUID")));
									
						
					} 
					else 
					{
						
						// For an order that is not active, its line items, line-item user
						// transactions and vendor contact map rows are deleted locally.
						RowData rowDataOrder = new RowData();
						rowDataOrder = cm.getAllValuesFromBusinessOrderTable(bussinessOrderGUID);
						
						// The helper returns two lists: index 0 the line-item GUIDs and index 1
						// the line-item user transaction GUIDs.
						ArrayList<ArrayList<String>> arrayListAllValues  = cm.getOrderLineItemGUID(bussinessOrderGUID);
						ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
						ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
						
						if(arrayListLineItemGUID != null
								&& arrayListLineItemGUID.size() > 0)
						{
							for(int lineItemPointer = 0; lineItemPointer < arrayListLineItemGUID.size(); 
									lineItemPointer++)
							{
								DBAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderLineItemGUID= "
										+ sqlLiteral(arrayListLineItemGUID.get(lineItemPointer)));
							}
						}
						
						if(arrayListLineItemTransGUID != null
								&& arrayListLineItemTransGUID.size() > 0)
						{
							for(int lineItemTransPointer = 0; lineItemTransPointer < arrayListLineItemTransGUID.size(); 
									lineItemTransPointer++)
							{
								DBAdapter.deleteRow("BusinessOrderLineItemUserTrans", "BusinessOrderLineItemUserTransGUID= "
										+ sqlLiteral(arrayListLineItemTransGUID.get(lineItemTransPointer)));
							}
						}
						
						// The vendor contact map is deleted only when the order row has a
						// non-empty value in slot C21.
						if(rowDataOrder.getmR1C21() != null 
								&& !rowDataOrder.getmR1C21().equalsIgnoreCase(""))
						{
							DBAdapter.deleteRow("VendorContactMap", "VendorGUID= "
									+ sqlLiteral(rowDataOrder.getmR1C21()));
						}
						
					}
					
				}
			}
			if(cursor != null && !cursor.isClosed())
		 		cursor.close();
			
			return Error;
		}
		@Override
		protected void onPostExecute(String Error) 
		{
			// The error-log sync runs on the thread-pool executor, so it can run alongside other
			// tasks, and only when a connection is present.
			NetInfo nInfo = new NetInfo(FullFillDiscountTaxesActivity.this);			
			if (nInfo.isConnected())
			{
				SyncErrorLogAsyncTaskClass mSyncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
						FullFillDiscountTaxesActivity.this);
				mSyncErrorLogAsyncTaskClass
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		
	}
}
