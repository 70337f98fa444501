/*
 * Lets the user set an overall discount, sales, service and other taxes and a shipping charge on
 * one sales order. It keeps each percentage and amount pair in step, shows the resulting payable
 * total and writes the figures back to the SalesOrder row. LoadScreenAsyncTaskClass reads the
 * stored order in the background, and until its total is loaded the shared CustomTextWatcher does
 * no arithmetic. Saving always updates the local row; in mode "1" with a usable connection it then
 * runs a chain of tasks, each started from the previous one's onPostExecute.
 * UploadPurchareOrderAsyncTaskClass uploads business orders behind the inventory lines,
 * DownloadPurchaseOrderAsynTask refreshes them, SyncSalesAsyncTaskClass (when BOIsSynced allows)
 * pushes the order, and DownloadOrderAsynTask pulls it back, with the first two sharing the GUID
 * list and the outer progress dialog.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.WebService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Screen to add discount, taxes and shipping charges to the selected sales order.
 */
public class SalesTaxDiscount extends AppCompatActivity implements View.OnClickListener {
	public String TAG = "SalesTaxDiscount.java";
	private TextView tab_info, tab_orderitems, tab_customer, tv_order_total_dis, tv_reset;
	private ImageView cur_img, cur_over_all, cur_sales_tax, cur_service_tax, cur_other_tax, cur_ship_charge, cur_total_pay;
	private EditText amt_over_all, per_over_all, amt_sales_tax, per_sales_tax, amt_service_tax, per_service_tax, amt_ship_charge, per_other_tax, edttxt_other_tax_lbl,amt_other_tax;
	private TextView edttxt_total_pay;
	private CommonMethods cm;
	/**
	 * Progress dialog shown by UploadPurchareOrderAsyncTaskClass and dismissed by
	 * DownloadPurchaseOrderAsynTask, so it stays up across both tasks; LoadScreenAsyncTaskClass
	 * and SyncSalesAsyncTaskClass declare their own field of the same name instead.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * _selSalesGuid keeps "" when no extra is passed, which makes onCreate show the no-items
	 * dialog; mode defaults to "0" until onCreate replaces it with DBAdapter.getMode(). The other
	 * strings are raw SalesOrder column values filled by LoadScreenAsyncTaskClass; total_Amt stays
	 * null until then and, while null, every branch of CustomTextWatcher skips its arithmetic.
	 */
	private String _selSalesGuid = "", mode = "0", total_Amt, dis_amt, dis_per, salesT_amt, salesT_per, serviceT_amt, serviceT_per, otherT_amt, otherT_per, otherT_labl,
			ship_charge, total_payAbl;
    /**
     * Business-order GUIDs gathered by UploadPurchareOrderAsyncTaskClass, then walked by
     * DownloadPurchaseOrderAsynTask and passed to BOIsSynced; the upload task clears it at the
     * start of each run, so one save's list never carries over into the next.
     */
    private ArrayList<String> arrayListInventoryItemsBOGuid = null;

	/**
	 * Sets up the screen in order: layout and toolbar, registration in
	 * DataSetter.arrayListActivity, the mode, view lookups and currency icons, then the order GUID
	 * from the intent. Watchers are attached before LoadScreenAsyncTaskClass fills the fields, so
	 * the fill passes through them, and they act only on the focused field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_taxes);

        setUpToolbar();

        DataSetter.arrayListActivity.add(this);

		cm = new CommonMethods(SalesTaxDiscount.this);

		mode = DBAdapter.getMode();
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tab_info = (TextView) findViewById(R.id.tab_info);
		tab_orderitems = (TextView) findViewById(R.id.tab_orderitems);
		tab_customer = (TextView) findViewById(R.id.tab_customer);
		amt_over_all = (EditText) findViewById(R.id.amt_over_all);
		per_over_all = (EditText) findViewById(R.id.per_over_all);
		amt_sales_tax = (EditText) findViewById(R.id.amt_sales_tax);
		per_sales_tax = (EditText) findViewById(R.id.per_sales_tax);
		amt_service_tax = (EditText) findViewById(R.id.amt_service_tax);
		per_service_tax = (EditText) findViewById(R.id.per_service_tax);
		amt_other_tax = (EditText) findViewById(R.id.amt_other_tax);
		per_other_tax = (EditText) findViewById(R.id.per_other_tax);
		edttxt_other_tax_lbl = (EditText) findViewById(R.id.edttxt_other_tax_lbl);
		amt_ship_charge = (EditText) findViewById(R.id.amt_ship_charge);
		edttxt_total_pay = (TextView) findViewById(R.id.edttxt_total_pay);
		cur_img = (ImageView) findViewById(R.id.cur_img);
		cur_over_all = (ImageView) findViewById(R.id.cur_over_all);
		cur_sales_tax = (ImageView) findViewById(R.id.cur_sales_tax);
		cur_service_tax = (ImageView) findViewById(R.id.cur_service_tax);
		cur_other_tax = (ImageView) findViewById(R.id.cur_other_tax);
		cur_ship_charge = (ImageView) findViewById(R.id.cur_ship_charge);
		cur_total_pay = (ImageView) findViewById(R.id.cur_total_pay);

		setWindowCustomTitleBar();

		// A fresh CommonMethods is built for each icon; all seven views show the same currency
		// bitmap.
		cur_img.setImageBitmap(new CommonMethods(SalesTaxDiscount.this).getCurrencyImage());
		cur_over_all.setImageBitmap(new CommonMethods(SalesTaxDiscount.this).getCurrencyImage());
		cur_sales_tax.setImageBitmap(new CommonMethods(SalesTaxDiscount.this).getCurrencyImage());
		cur_service_tax.setImageBitmap(new CommonMethods(SalesTaxDiscount.this).getCurrencyImage());
		cur_other_tax.setImageBitmap(new CommonMethods(SalesTaxDiscount.this).getCurrencyImage());
		cur_ship_charge.setImageBitmap(new CommonMethods(SalesTaxDiscount.this).getCurrencyImage());
		cur_total_pay.setImageBitmap(new CommonMethods(SalesTaxDiscount.this).getCurrencyImage());
		tab_info.setSelected(true);

		tv_order_total_dis = (TextView) findViewById(R.id.tv_order_total_dis);
        arrayListInventoryItemsBOGuid = new ArrayList<String>();

		// Without the extra, _selSalesGuid keeps its empty default and the check below treats the
		// screen as having no items.
		if (getIntent().hasExtra("_selSalesGuid")) {
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		}

		// A blank GUID or zero line items means there is nothing to discount; the non-cancelable
		// dialog's only button returns to SalesInfo, though the rest of onCreate still runs behind
		// it.
		if (_selSalesGuid == null || (_selSalesGuid.trim().equalsIgnoreCase("")) || noOfItems() <= 0) {
			showDialog("Please add some order items before adding discount & taxes");
		}

		amt_over_all.addTextChangedListener(new CustomTextWatcher(amt_over_all));
		per_over_all.addTextChangedListener(new CustomTextWatcher(per_over_all));
		amt_sales_tax.addTextChangedListener(new CustomTextWatcher(amt_sales_tax));
		per_sales_tax.addTextChangedListener(new CustomTextWatcher(per_sales_tax));
		amt_service_tax.addTextChangedListener(new CustomTextWatcher(amt_service_tax));
		per_service_tax.addTextChangedListener(new CustomTextWatcher(per_service_tax));
		amt_other_tax.addTextChangedListener(new CustomTextWatcher(amt_other_tax));
		per_other_tax.addTextChangedListener(new CustomTextWatcher(per_other_tax));
		edttxt_other_tax_lbl.addTextChangedListener(new CustomTextWatcher(edttxt_other_tax_lbl));
		amt_ship_charge.addTextChangedListener(new CustomTextWatcher(amt_ship_charge));

		tab_orderitems.setOnClickListener(this);
		tab_customer.setOnClickListener(this);
		tv_reset.setOnClickListener(this);

		// Reads the stored order in the background; the error-log sync below starts on its own
		// when the device reports a connection, and any exception from that check is only printed.
		new LoadScreenAsyncTaskClass().execute();
        try {
            if (new NetInfo(this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Installs toolbar2 as the action bar when the layout has it; its navigation arrow goes
     * through backClick, the same path as the hardware back key and the home menu item.
     */
    private void setUpToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /**
     * Returns to SalesInfo for the same order and finishes this screen without calling
     * saveTaxInSales, so edits not yet saved are dropped.
     */
    private void backClick(){
        Intent i = new Intent(SalesTaxDiscount.this, com.cyreto.goodsorder.SalesInfo.class);
        i.putExtra("_selSalesGuid", _selSalesGuid);
        startActivity(i);
        finish();
    }

	private void setWindowCustomTitleBar() {
		if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
			setTitle("Sales Discount and Taxes");
		} else {
			setTitle("Sales Discount and Taxes");
		}
	}

	/**
	 * Tab taps open SalesItems or SalesCustomer for the same order and finish this screen without
	 * saving; Reset logs an analytics event and asks for confirmation before zeroing anything.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(tab_orderitems)) {
			Intent i = new Intent(SalesTaxDiscount.this, com.cyreto.goodsorder.SalesItems.class);
			i.putExtra("_selSalesGuid", _selSalesGuid);
			startActivity(i);
			finish();

		}
		if (v.equals(tab_customer)) {
			Intent i = new Intent(SalesTaxDiscount.this, com.cyreto.goodsorder.SalesCustomer.class);
			i.putExtra("_selSalesGuid", _selSalesGuid);
			startActivity(i);
			finish();
		}
		if (v.equals(tv_reset)) {
			App.getInstance().trackEvent("SalesTaxDiscount Reset Event", "User clicked on Reset Button", "Reset");
			showDialogReset("Are you Sure? Discount, taxes and shipping values will reset to 0 and grand total will be equal to line items total.");
		}
	}

	/**
	 * Shows msg in the custom alert layout with its title hidden; a null msg leaves the layout's
	 * default text. The dialog cannot be cancelled, so OK is the only way out and it always leads
	 * to SalesInfo with the order GUID.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SalesTaxDiscount.this);
		final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		if (msg != null) {
			message.setText(msg);
		}
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				Intent i = new Intent(SalesTaxDiscount.this, com.cyreto.goodsorder.SalesInfo.class);
				i.putExtra("_selSalesGuid", _selSalesGuid);
				startActivity(i);
				finish();

			}
		}).create();

		builder.show();

	}

	/**
	 * Counts every SalesOrderLineItems row for the order with no ActiveStatus filter; a null or
	 * empty cursor gives 0, and the cursor is closed either way.
	 */
	private int noOfItems() {
		int i = 0;
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = " + sqlString(_selSalesGuid));
		if (cur != null && cur.getCount() > 0) {
			i = cur.getCount();
		}
		if(cur!=null) {
			cur.close();
		}
		return i;
	}

	/**
	 * Quotes a value for the where-clauses this class builds by hand: sqlEscapeString wraps it in
	 * single quotes and doubles any embedded quote, so ab'c becomes 'ab''c'. String.valueOf turns
	 * a null GUID into the text null before quoting.
	 */
	private static String sqlString(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * On Ok, zeroes the nine numeric fields and clears the other-tax label, then calls
	 * setTotalPayable directly so the payable total is rebuilt from those zeros; with an order
	 * total of 200 it becomes 200. Cancel leaves every field as it was. The second setMessage call
	 * reapplies the same text while adding the negative button.
	 */
	private void showDialogReset(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SalesTaxDiscount.this);
		builder.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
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
				setTotalPayable();
			}
		}).create();
		builder.setMessage(msg).setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * Rebuilds the payable total from the four percentage fields and the shipping amount, not from
	 * the amount fields, using the decimal string helpers on CommonMethods. Example: total 200
	 * with a 10 percent discount gives 20 off and a base of 180; sales tax 5 adds 9, service tax 2
	 * adds 3.6, other tax 0 adds 0, and shipping 15 makes 180 + 9 + 3.6 + 15 = 207.6.
	 */
	private void setTotalPayable() {
		String discountAmt = "", salesTaxAmt = "", serviceTaxAmt = "", otherTaxAmt = "", shippingAmt = "";

		// A percentage that isZeroCheck reports as zero skips the arithmetic and contributes "0"
		// directly.
		if (!cm.isZeroCheck(per_over_all.getText().toString())) {
			discountAmt = cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100");
		}else{
            discountAmt = "0";
        }

		// Taxes are charged on the discounted base, total_Amt minus discountAmt, so changing the
		// discount moves every tax.
		if (!cm.isZeroCheck(per_sales_tax.getText().toString())) {
			salesTaxAmt = cm.divideDecimal(
					cm.multiplyDecimal(per_sales_tax.getText().toString(), cm.subDecimal(total_Amt, discountAmt)), "100");
		}else{
            salesTaxAmt = "0";
        }

		if (!cm.isZeroCheck(per_service_tax.getText().toString())) {
			serviceTaxAmt = cm.divideDecimal(cm.multiplyDecimal(per_service_tax.getText().toString(),
					cm.subDecimal(total_Amt, discountAmt)), "100");
		}else{
            serviceTaxAmt = "0";
        }

		if (!cm.isZeroCheck(per_other_tax.getText().toString())) {
			otherTaxAmt = cm.divideDecimal(
					cm.multiplyDecimal(per_other_tax.getText().toString(), cm.subDecimal(total_Amt, discountAmt)), "100");
		}else{
            otherTaxAmt = "0";
        }

		// Shipping is a flat amount, not a percentage, so its trimmed text goes straight into
		// addDecimal.
		shippingAmt = amt_ship_charge.getText().toString().trim();

		String PayableAmt = cm.addDecimal(cm.subDecimal(total_Amt, discountAmt), cm.addDecimal(
				cm.addDecimal(cm.addDecimal(salesTaxAmt, serviceTaxAmt), otherTaxAmt), shippingAmt));

		edttxt_total_pay.setText(PayableAmt);
	}

	/**
	 * One watcher class serves all ten editable fields, choosing its branch by the id of the
	 * EditText it was built with. Each branch runs only while its own field has focus and
	 * total_Amt is loaded; that focus test is what stops the setText calls on partner fields from
	 * re-running their own branches in a loop.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;
		private double perOverAll, amtOverAll = 0, amtSalesTax = 0, perSalesTax, amtServiceTax = 0, perServiceTax,
				amtOtherTax = 0, perOtherTax, amtShipCharge = 0, totalCurrent = 0, totalPay = 0;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		/**
		 * Works in onTextChanged, so the text already includes the edit. Empty input or a lone
		 * decimal point is read as 0 so the decimal helpers always receive a number.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = s.toString().trim();
			if (text.equals("") || text.equals(".")) {
				text = "0";
			}
			switch (mEditText.getId()) {
			case R.id.per_over_all:
				if (per_over_all.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					// Refuses a discount of 100 percent or more: compareTo gives 0 or less when
					// the entry is at least 100, so 100 and 150 are refused while 99.5 passes.
					// Clearing the field re-enters this watcher with empty text, which counts as
					// 0, and the code below also continues with 0.
					String ss = cm.quantityDecimalFormator(text);
					String hh = cm.quantityDecimalFormator("100");
					BigDecimal ss1 = cm.decimalConvertor(ss);
					BigDecimal hh1 = cm.decimalConvertor(hh);

					if (text.equals("") || hh1.compareTo(ss1) <= 0) {
						per_over_all.setError("Value should be less than 100");
						per_over_all.getText().clear();
						per_over_all.setSelection(per_over_all.getText().length());
						text = "0";
					}

					// Amount follows percentage: with a total of 200, 10 percent gives 20.
					amt_over_all.setText(cm.divideDecimal(cm.multiplyDecimal(text, total_Amt), "100"));

					// The three tax amounts are recomputed on the new discounted base from their
					// existing percentages, so the percentages stay fixed and only the amounts
					// move; a zero percentage forces its amount to 0.
					if (!cm.isZeroCheck(per_sales_tax.getText().toString())) {
						amt_sales_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_sales_tax.getText().toString(),
								cm.subDecimal(total_Amt, cm.divideDecimal(
										cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
								"100"));
					}else{
                        amt_sales_tax.setText("0");
                    }

					if (!cm.isZeroCheck(per_service_tax.getText().toString())) {
						amt_service_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_service_tax.getText().toString(),
								cm.subDecimal(total_Amt,
										cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
								"100"));
					}
					else{amt_service_tax.setText("0");
                        }

					if (!cm.isZeroCheck(per_other_tax.getText().toString())) {
						amt_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_other_tax.getText().toString(),
								cm.subDecimal(total_Amt, cm.divideDecimal(
										cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
								"100"));
					}else{
                        amt_other_tax.setText("0");
                    }

					// The payable total is refreshed only after every amount above has been
					// updated.
					setTotalPayable();
				}
				break;

			case R.id.amt_over_all:
				if (amt_over_all.isFocused() && total_Amt != null) {
					per_over_all.setError(null);
					// With a zero order total no percentage can be derived, so the percent field
					// keeps its value and only the taxes and the total are refreshed.
					if (Double.parseDouble(total_Amt) == 0.00d || Double.parseDouble(total_Amt) == 0d) {

					} else {
						// Percentage follows amount: 20 against a total of 200 gives 10, which is
						// then checked like a typed percentage.
						per_over_all.setText(cm.divideDecimal(cm.multiplyDecimal(text, "100"), total_Amt));
						String ss = cm.quantityDecimalFormator(per_over_all.getText().toString().trim());
						String hh = cm.quantityDecimalFormator("100");
						BigDecimal ss1 = cm.decimalConvertor(ss);
						BigDecimal hh1 = cm.decimalConvertor(hh);
						// A discount at or above the order total works out to 100 percent or more,
						// so both discount fields are cleared and no discount remains.
						if (per_over_all.getText().toString().trim().equals("") || hh1.compareTo(ss1) <= 0) {
							amt_over_all.setError("Value should be less than Order Total");
							per_over_all.getText().clear();
							amt_over_all.getText().clear();
							amt_over_all.setSelection(amt_over_all.getText().length());
						}
					}
					// Tax amounts are rebuilt from per_over_all as it now stands, which is empty
					// after a refused discount.
					if (!cm.isZeroCheck(per_sales_tax.getText().toString())) {
						amt_sales_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_sales_tax.getText().toString(),
								cm.subDecimal(total_Amt, cm.divideDecimal(
										cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
								"100"));
					}else{
                        amt_sales_tax.setText("0");
                    }

					if (!cm.isZeroCheck(per_service_tax.getText().toString())) {
						amt_service_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_service_tax.getText().toString(),
								cm.subDecimal(total_Amt,
										cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
								"100"));
					}else{
                        amt_service_tax.setText("0");
                    }

					if (!cm.isZeroCheck(per_other_tax.getText().toString())) {
						amt_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(per_other_tax.getText().toString(),
								cm.subDecimal(total_Amt, cm.divideDecimal(
										cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
								"100"));
					}else{
                        amt_other_tax.setText("0");
                    }

					setTotalPayable();
				}
				break;

			// Sales-tax percentage entered: amount = percent × (total − discount) ÷ 100, so with
			// total 200 and a 10 percent discount, 5 percent gives 9. Typing here also clears any
			// discount errors still shown.
			case R.id.per_sales_tax:
				if (per_sales_tax.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					per_over_all.setError(null);
					amt_sales_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,
							cm.subDecimal(total_Amt,
									cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
							"100"));

					setTotalPayable();
				}
				break;
			// Sales-tax amount entered: the percentage is recomputed against the discounted base,
			// so 9 on a base of 180 gives 5.
			case R.id.amt_sales_tax:
				if (amt_sales_tax.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					per_over_all.setError(null);
					per_sales_tax
							.setText(cm.divideDecimal(cm.multiplyDecimal(text, "100"), cm.subDecimal(total_Amt, cm
									.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))));

					setTotalPayable();
				}
				break;
			// Service tax mirrors the sales-tax pair, on the same discounted base.
			case R.id.per_service_tax:
				if (per_service_tax.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					per_over_all.setError(null);
					amt_service_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,
							cm.subDecimal(total_Amt,
									cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
							"100"));

					setTotalPayable();
				}
				break;
			case R.id.amt_service_tax:
				if (amt_service_tax.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					per_over_all.setError(null);
					per_service_tax
							.setText(cm.divideDecimal(cm.multiplyDecimal(text, "100"), cm.subDecimal(total_Amt, cm
									.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))));

					setTotalPayable();
				}
				break;
			// Other tax follows the same rules; its label field is watched too but has no case in
			// this switch, so editing the label never changes a total.
			case R.id.per_other_tax:
				if (per_other_tax.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					per_over_all.setError(null);
					amt_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text,
							cm.subDecimal(total_Amt,
									cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))),
							"100"));

					setTotalPayable();
				}
				break;
			case R.id.amt_other_tax:
				if (amt_other_tax.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					per_over_all.setError(null);
					per_other_tax.setText(cm.divideDecimal(cm.multiplyDecimal(text, "100"),
							cm.subDecimal(total_Amt,
									cm.divideDecimal(cm.multiplyDecimal(per_over_all.getText().toString(), total_Amt), "100"))));

					setTotalPayable();
				}
				break;
			// Shipping has no percentage partner; setTotalPayable reads the field directly.
			case R.id.amt_ship_charge:
				if (amt_ship_charge.isFocused() && total_Amt != null) {
					amt_over_all.setError(null);
					per_over_all.setError(null);

					setTotalPayable();
				}
				break;
			}
		}

		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * Copies each field's trimmed text to its SalesOrder column for the current GUID; nothing is
	 * recomputed here, so the stored payable total is whatever setTotalPayable or the load last
	 * put on screen.
	 */
	private void saveTaxInSales() {

		ContentValues cv = new ContentValues();

		cv.put("TotalAmountPayable", edttxt_total_pay.getText().toString().trim());
		cv.put("TotalDiscountAmount", amt_over_all.getText().toString().trim());
		cv.put("DiscountPercentage", per_over_all.getText().toString().trim());
		cv.put("TotalSalesTax", amt_sales_tax.getText().toString().trim());
		cv.put("TotalSalesTaxPercentage", per_sales_tax.getText().toString().trim());
		cv.put("TotalServiceTax", amt_service_tax.getText().toString().trim());
		cv.put("TotalServiceTaxPercentage", per_service_tax.getText().toString().trim());
		cv.put("OtherTax", amt_other_tax.getText().toString().trim());
		cv.put("OtherTaxPercentage", per_other_tax.getText().toString().trim());
		cv.put("OtherTaxLabel", edttxt_other_tax_lbl.getText().toString().trim());
		// TotalTax is the sum of the three tax amount fields, for example 9 + 3.6 + 0 = 12.6;
		// discount and shipping are not part of it.
		cv.put("TotalTax",
				cm.addDecimal(
						cm.addDecimal(amt_sales_tax.getText().toString().trim(), amt_service_tax.getText().toString().trim()),
						amt_other_tax.getText().toString().trim()));
		cv.put("TotalDeliveryFee", amt_ship_charge.getText().toString().trim());

		// ModifiedBy falls back to "0" when no systemUserID is stored, and SyncStatus is reset to
		// "0" on every save.
		cv.put("ModifiedBy", PreferenceConnector.readString(SalesTaxDiscount.this, "systemUserID", "0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus", "0");
		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = " + sqlString(_selSalesGuid));

	}

	/**
	 * Reads the order's SalesOrder row off the main thread into the outer string fields, then
	 * fills the inputs on the main thread. If no row matches, every field stays null; total_Amt
	 * then stays null and the watchers never compute.
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private String Error = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesTaxDiscount.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			// Runs in the background, so the outer fields are written on that thread and only read
			// back in onPostExecute.
			Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = " + sqlString(_selSalesGuid));
			if (cur != null && cur.getCount() > 0) {
				total_Amt = cur.getString(cur.getColumnIndex("SaleOrderAmount"));
				dis_amt = cur.getString(cur.getColumnIndex("TotalDiscountAmount"));
				dis_per = cur.getString(cur.getColumnIndex("DiscountPercentage"));
				salesT_amt = cur.getString(cur.getColumnIndex("TotalSalesTax"));
				salesT_per = cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage"));
				serviceT_amt = cur.getString(cur.getColumnIndex("TotalServiceTax"));
				serviceT_per = cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage"));
				otherT_amt = cur.getString(cur.getColumnIndex("OtherTax"));
				otherT_per = cur.getString(cur.getColumnIndex("OtherTaxPercentage"));
				otherT_labl = cur.getString(cur.getColumnIndex("OtherTaxLabel"));
				ship_charge = cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
				total_payAbl = cur.getString(cur.getColumnIndex("TotalAmountPayable"));
			}
			if (cur != null) {
				cur.close();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (Error != null && result != true) {
				Toast.makeText(SalesTaxDiscount.this, Error, Toast.LENGTH_LONG).show();
			}

			// Stored numbers are shown through withoutDecimalFormator; the other-tax label is set
			// exactly as stored.
			tv_order_total_dis.setText(cm.withoutDecimalFormator(total_Amt));
			if (dis_amt != null) {
				amt_over_all.setText(cm.withoutDecimalFormator(dis_amt));
			}
			per_over_all.setText(cm.withoutDecimalFormator(dis_per));
			amt_sales_tax.setText(cm.withoutDecimalFormator(salesT_amt));
			per_sales_tax.setText(cm.withoutDecimalFormator(salesT_per));
			amt_service_tax.setText(cm.withoutDecimalFormator(serviceT_amt));
			per_service_tax.setText(cm.withoutDecimalFormator(serviceT_per));
			amt_other_tax.setText(cm.withoutDecimalFormator(otherT_amt));
			per_other_tax.setText(cm.withoutDecimalFormator(otherT_per));
			edttxt_other_tax_lbl.setText(otherT_labl);
			amt_ship_charge.setText(cm.withoutDecimalFormator(ship_charge));
			edttxt_total_pay.setText(cm.withoutDecimalFormator(total_payAbl));

			// The progress dialog is dismissed only after every field is filled, so the user
			// cannot edit during the fill.
			mProgressDialog.dismiss();

            // After loading, another error-log sync starts when connected, alongside the one
            // started in onCreate.
            try {
                if (new NetInfo(SalesTaxDiscount.this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(SalesTaxDiscount.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

	}

	/**
	 * Back goes through backClick and is consumed by returning true; any other key returns false
	 * without reaching the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
			flag = true;
		}
		return flag;
	}

	// click option menu
	Menu menu;

	/**
	 * Shows or hides the save action; it does nothing before onCreateOptionsMenu has stored the
	 * menu or when the menu lacks action_save.
	 */
	private void isMenuAddSalesDiscEnable(boolean isEnabel) {
		if (menu != null) {
			MenuItem item_add = menu.findItem(R.id.action_save);
			if (item_add != null) {
				item_add.setVisible(isEnabel);
			}
		}
	}

	/**
	 * Keeps the menu so isMenuAddSalesDiscEnable can reach the save item, inflates save_menu and
	 * makes save visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.save_menu, menu);
		isMenuAddSalesDiscEnable(true);
		return true;
	}

	/**
	 * Home and save are handled here and consume the event; any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		switch (id) {
            case android.R.id.home:
                backClick();
                break;
            case R.id.action_save:
                menuSaveDiscSales();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Always saves locally first, then decides whether to sync. In mode "1", a connection with
	 * either network check passing starts the upload chain and leaves navigation to its final
	 * dialog; a connection with neither passing shows a toast and stays here; no connection shows
	 * a toast and returns to SalesInfo. Any other mode returns to SalesInfo straight away.
	 */
	private void menuSaveDiscSales() {
		Intent i = new Intent(SalesTaxDiscount.this, com.cyreto.goodsorder.SalesInfo.class);
		saveTaxInSales();
		// Only mode "1", compared case-insensitively, leads to syncing.
		if (mode.equalsIgnoreCase("1")) {
			if (new NetInfo(SalesTaxDiscount.this).isConnected()) {
				if (new CommonMethods(SalesTaxDiscount.this).isOnlineByWifi()) {
					new UploadPurchareOrderAsyncTaskClass().execute();
				} else if (new CommonMethods(SalesTaxDiscount.this).isOnlineByCareerWifi()) {
					new UploadPurchareOrderAsyncTaskClass().execute();
				} else {
					Toast.makeText(SalesTaxDiscount.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(SalesTaxDiscount.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
				i.putExtra("_selSalesGuid", _selSalesGuid);
				startActivity(i);
				finish();
			}
		} else {
			i.putExtra("_selSalesGuid", _selSalesGuid);
			startActivity(i);
			finish();
		}
	}

	//Online Mode method
	// Sync Purchase Order and line and almost all related entity
	private class UploadPurchareOrderAsyncTaskClass extends android.os.AsyncTask<String, Void, String> {

		/**
		 * Error and ErrorCode hold the first two entries of the last non-empty error list from
		 * uploadBussinessOrderByBussinessGUID, so an earlier failure is overwritten by a later
		 * one.
		 */
		private String Error = null;
		private String ErrorCode = null;
		String systemUserID = "";
		private ArrayList<String> arrayListError = null;
		/**
		 * Uses the outer mProgressDialog, which stays open until DownloadPurchaseOrderAsynTask
		 * dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesTaxDiscount.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			// Here a missing user id is passed on as null, while the save path falls back to "0".
			systemUserID = PreferenceConnector.readString(SalesTaxDiscount.this, "systemUserID", null);
			// Each run starts with an empty list so GUIDs from an earlier save are not processed
			// again.
			arrayListInventoryItemsBOGuid.clear();
			// Only active line items are scanned, and among them only lines with
			// SaleUsingInventory "1" contribute business orders.
			Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = " + sqlString(_selSalesGuid) + " AND ActiveStatus='1'");
			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null && cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {
						// Upload the unsynced business orders behind the line item's inventory items.
						if (cur.getString(cur.getColumnIndex("InventoryItemGUID")) != null && !cur.getString(cur.getColumnIndex("InventoryItemGUID")).equalsIgnoreCase("")) {
							// Inventory items reached from the line's own InventoryItemGUID; each
							// item's business orders are added to the shared list below.
							ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
							arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(cur.getString(cur.getColumnIndex("InventoryItemGUID")));
							for (int i1 = 0; i1 < arrayListInventoryItems.size(); i1++) {
								// The outer field collects the business orders of every inventory
								// item. DownloadPurchaseOrderAsynTask later walks this list, so the
								// two tasks must keep running in this order.
								arrayListInventoryItemsBOGuid.addAll(cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInventoryItems.get(i1)));
								// Going through a HashSet removes duplicate business order GUIDs,
								// so each one is checked once per inventory item. The original
								// list order is not kept.
								HashSet<String> hs = new HashSet<String>();
								hs.addAll(arrayListInventoryItemsBOGuid);
								arrayListInventoryItemsBOGuid.clear();
								arrayListInventoryItemsBOGuid.addAll(hs);
								for (int i11 = 0; i11 < arrayListInventoryItemsBOGuid.size(); i11++) {
									// A GUID is uploaded only when isBusinessOrderSynced returns
									// true for it.
									if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(i11))) {
										arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(i11), systemUserID);
										if (arrayListError != null && arrayListError.size() > 0) {
											Error = arrayListError.get(0);
											ErrorCode = arrayListError.get(1);

										}
									}
								}

							}
						} else {
							ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
							// Without a direct InventoryItemGUID the line's inventory items come
							// from the sales-inventory map; only the first inner list returned is
							// walked, each entry treated as an inventory item GUID.
							arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid, cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
							if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
								for (int i1 = 0; i1 < arrayListInvetoryItem.get(0).size(); i1++) {
									ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
									arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i1));
									for (int i11 = 0; i11 < arrayListInventoryItems.size(); i11++) {
										arrayListInventoryItemsBOGuid.addAll(cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInventoryItems.get(i11)));
										HashSet<String> hs = new HashSet<String>();
										hs.addAll(arrayListInventoryItemsBOGuid);
										arrayListInventoryItemsBOGuid.clear();
										arrayListInventoryItemsBOGuid.addAll(hs);
										for (int i111 = 0; i111 < arrayListInventoryItemsBOGuid.size(); i111++) {
											if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(i111))) {
												arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(i111), systemUserID);
												if (arrayListError != null && arrayListError.size() > 0) {
													Error = arrayListError.get(0);
													ErrorCode = arrayListError.get(1);

												}
											}
										}
									}
								}
							}
						}
					}
					// moveToNext at the end of each pass moves to the next line item, including
					// after lines that do not use inventory.
					cur.moveToNext();
				}
			}
			if (cur != null) {
				cur.close();
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {

			// DownloadPurchaseOrderAsynTask starts whatever the upload returned, taking over the
			// shared GUID list and the still-open progress dialog.
			new DownloadPurchaseOrderAsynTask().execute();
		}
	}

	/**
	 * For each collected business-order GUID, refreshes it or removes its local pieces depending
	 * on the BusinessOrder row's SyncStatus and ActiveStatus. With SyncStatus '2' an active row is
	 * downloaded with its vendor, and an inactive one has its line items, line-item user
	 * transactions and vendor contact map deleted; otherwise a SyncStatus '1' row triggers
	 * downloadOrderByGUID and downloadInventoryItemData, and a GUID with neither is skipped.
	 */
	private class DownloadPurchaseOrderAsynTask extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// Walks the list built and deduplicated by the upload task; an empty list means
			// nothing happens here.
			for (int i = 0; i < arrayListInventoryItemsBOGuid.size(); i++) {
				Cursor cursor = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID=" + sqlString(arrayListInventoryItemsBOGuid.get(i)), null);
				if (cursor != null && cursor.getCount() > 0) {
					for (int m = 0; m < cursor.getCount(); m++) {
						if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
							// Error keeps only the result of the last download made in this loop.
							Error = cm.downloadOrderAndRelatedEntitiesForSalesOrder(arrayListInventoryItemsBOGuid.get(i), cursor.getString(cursor.getColumnIndex("VendorGUID")));

						}
						// delete BO row And its Entity from database if
						// ActiveStatus is deactivate
						else {
							RowData rowDataOrder = new RowData();
							rowDataOrder = cm.getAllValuesFromBusinessOrderTable(arrayListInventoryItemsBOGuid.get(i));
							ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<ArrayList<String>>();
							// getOrderLineItemGUID returns two lists: index 0 holds line-item
							// GUIDs and index 1 holds user-transaction GUIDs, each deleted row by
							// row below.
							arrayListAllValues = cm.getOrderLineItemGUID(arrayListInventoryItemsBOGuid.get(i));
							ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
							ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
							if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
								for (int i1 = 0; i1 < arrayListLineItemGUID.size(); i1++) {
									DBAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderLineItemGUID= " + sqlString(arrayListLineItemGUID.get(i1)));
								}
							}
							if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
								for (int i1 = 0; i1 < arrayListLineItemTransGUID.size(); i1++) {
									DBAdapter.deleteRow("BusinessOrderLineItemUserTrans",
											"BusinessOrderLineItemUserTransGUID= " + sqlString(arrayListLineItemTransGUID.get(i1)));
								}
							}
							// The vendor contact map is cleared only when getmR1C21 gives a
							// non-blank value, which is matched against VendorGUID.
							if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {
								DBAdapter.deleteRow("BusinessOrderVendorContactMap", "VendorGUID= " + sqlString(rowDataOrder.getmR1C21()));
							}
						}
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				} else {
					// The first cursor is closed before the SyncStatus '1' query, so only one is
					// open at a time.
					if (cursor != null)
						cursor.close();
					Cursor cursor1 = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='1' And BusinessOrderGUID=" + sqlString(arrayListInventoryItemsBOGuid.get(i)),
							null);
					if (cursor1 != null && cursor1.getCount() > 0) {
						// downloadInventoryItemData is called with "1" for every GUID found in
						// this state.
						cm.downloadOrderByGUID(arrayListInventoryItemsBOGuid.get(i));
						cm.downloadInventoryItemData(arrayListInventoryItemsBOGuid.get(i), "1");
					}
					if (cursor1 != null && !cursor1.isClosed()) {
						cursor1.close();
					}
				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the progress dialog opened by the upload task, then lets BOIsSynced decide
			// over the whole GUID list whether the sales sync may start; otherwise a toast appears
			// and the user stays here with the order already saved locally.
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
			boolean ret = cm.BOIsSynced(arrayListInventoryItemsBOGuid);
			if (ret) {
				new SyncSalesAsyncTaskClass().execute();
			} else {
				Toast.makeText(SalesTaxDiscount.this, "Synced failed try again", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * to sync sales and related entity to server.
	 */
	private class SyncSalesAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {
		/**
		 * This task's own progress dialog, separate from the outer field used by the
		 * business-order tasks.
		 */
		ProgressDialog mProgressDialog;
		String Error = null;
		String ErrorCode = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesTaxDiscount.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		/**
		 * Pushes what the order depends on before the order itself: each line's product, its
		 * inventory items (each uploaded then downloaded again), the customer, and finally the
		 * sales order through WebService.syncSales. Always returns true; the outcome travels in
		 * Error and ErrorCode.
		 */
		@Override
		protected Boolean doInBackground(String... url) {
			String systemUserID = PreferenceConnector.readString(SalesTaxDiscount.this, "systemUserID", null);
			// All line items are scanned here with no ActiveStatus filter, unlike the
			// business-order upload.
			Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = " + sqlString(_selSalesGuid));
			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					// The product is uploaded only when the GUID is not blank and
					// isProductSynced returns true for it.
					if (cur.getString(cur.getColumnIndex("ProductGUID")) != null
							&& !cur.getString(cur.getColumnIndex("ProductGUID")).equalsIgnoreCase("") && cm.isProductSynced(cur.getString(cur.getColumnIndex("ProductGUID")))) {
						// The product upload uses systemUserID read with a null default, while the
						// inventory and sales calls read it again with a "0" default.
						cm.uploadProductBySyncStatus(systemUserID, cur.getString(cur.getColumnIndex("ProductGUID")));
					}
					if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null && cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {
						// Upload the unsynced inventory items of the line item and download them again.
						if (cur.getString(cur.getColumnIndex("InventoryItemGUID")) != null && !cur.getString(cur.getColumnIndex("InventoryItemGUID")).equalsIgnoreCase("")) {
							ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
							arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(cur.getString(cur.getColumnIndex("InventoryItemGUID")));
							for (int i1 = 0; i1 < arrayListInventoryItems.size(); i1++) {
								cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SalesTaxDiscount.this, "systemUserID", "0"), null,
										arrayListInventoryItems.get(i1));
								cm.downloadInvItemByGuid(arrayListInventoryItems.get(i1));
							}
						} else {
							ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
							arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid, cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
							if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
								for (int i1 = 0; i1 < arrayListInvetoryItem.get(0).size(); i1++) {
									ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
									arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i1));
									for (int i11 = 0; i11 < arrayListInventoryItems.size(); i11++) {
										cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(SalesTaxDiscount.this, "systemUserID", "0"),
												null, arrayListInventoryItems.get(i11));
										cm.downloadInvItemByGuid(arrayListInventoryItems.get(i11));
									}
								}
							}
						}
					}
					cur.moveToNext();
				}
			}
			if (cur != null) {
				cur.close();
			}
			// custGuid stays null when the order row is missing, and the customer upload is then
			// skipped.
			String custGuid = null;
			Cursor curso = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = " + sqlString(_selSalesGuid));
			if (curso != null && curso.getCount() > 0) {
				custGuid = curso.getString(curso.getColumnIndex("CustomerGUID"));
			}
			if (curso != null && !curso.isClosed()) {
				curso.close();
			}
			if (custGuid != null) {
				cm.uploadUnSyncedCustomer(custGuid);
			}
			JsonResponse jsonResponseSales = new WebService(SalesTaxDiscount.this).syncSales(_selSalesGuid,
					PreferenceConnector.readString(SalesTaxDiscount.this, "systemUserID", "0"));
			if (jsonResponseSales != null) {
				// Error code "550" leads to one session renewal and, when that succeeds while
				// still connected, a single retry of syncSales whose response replaces the first.
				if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
					if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode != null && jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
						if (new NetInfo(SalesTaxDiscount.this).isConnected()) {
							boolean isRenew = CommonMethods.RenewSession();
							if (isRenew) {
								jsonResponseSales = new WebService(SalesTaxDiscount.this).syncSales(_selSalesGuid,
										PreferenceConnector.readString(SalesTaxDiscount.this, "systemUserID", "0"));
							}
						}
					}
				}
				// On success Error carries the server's message text rather than an error, and
				// updateSalesAfterSync applies the response locally; on failure the server's error
				// message and code are kept. A null response leaves both null.
				if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {

					Error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Text.toString();
					ErrorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Message.Code.toString();
					cm.updateSalesAfterSync(jsonResponseSales);
				} else {
					Error = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg.toString();
					ErrorCode = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.toString();
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				Intent i = new Intent(SalesTaxDiscount.this, com.cyreto.goodsorder.SalesInfo.class);
				i.putExtra("_selSalesGuid", _selSalesGuid);

				if (Error != null) {
					// Codes "702" and "58" send the user to the Sales list after the dialog; every
					// other code, including a success message, leads to SalesInfo for this order.
					// A null Error shows "Sync Failed!!!".
					if ((ErrorCode != null && ErrorCode.equalsIgnoreCase("702")) || ErrorCode.equalsIgnoreCase("58")) {
						Intent intent1 = new Intent(SalesTaxDiscount.this, com.cyreto.goodsorder.Sales.class);
						new CommonMethods(SalesTaxDiscount.this).showDialogAfterSyncResponse(Error, SalesTaxDiscount.this, intent1);
					} else {
						new CommonMethods(SalesTaxDiscount.this).showDialogAfterSyncResponse(Error, SalesTaxDiscount.this, i);
					}
				} else {
					new CommonMethods(SalesTaxDiscount.this).showDialogAfterSyncResponse("Sync Failed!!!", SalesTaxDiscount.this, i);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// DownloadOrderAsynTask starts whatever the sync outcome, after the result dialog has
			// been shown.
			new DownloadOrderAsynTask().execute();
		}
	}

	/**
	 * Brings the local copy of the order in line with the server after the sync. A SalesOrder row
	 * with SyncStatus '2' is downloaded with its related entities when active and deleted with
	 * them when not; failing that, a SyncStatus '1' row gets the same choice through the ForSynced
	 * download, and a GUID with neither status is left alone.
	 */
	private class DownloadOrderAsynTask extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// The GUID is quoted through sqlString before it is put into the query text.
			Cursor cursor = DBAdapter.query("Select * From SalesOrder Where SyncStatus ='2' And SalesOrderGUID=" + sqlString(_selSalesGuid), null);
			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
						Error = cm.downloadSalesOrderAndRelatedEntities(_selSalesGuid);
					} else {
						// ------delete Sales Order and related record from
						// database if SalesOrder ActiveStatus is false--------
						cm.deleteSalesOrderReletedEntities(_selSalesGuid);
					}
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} else {
				Cursor cursor1 = DBAdapter.query("Select * From SalesOrder Where SyncStatus ='1' And SalesOrderGUID=" + sqlString(_selSalesGuid), null);
				if (cursor1 != null && cursor1.getCount() > 0) {
					for (int i = 0; i < cursor1.getCount(); i++) {
						if (cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
							Error = cm.downloadSalesOrderAndRelatedEntitiesForSynced(_selSalesGuid);
						} else {
							cm.deleteSalesOrderReletedEntities(_selSalesGuid);
						}
					}
				}
				if (cursor1 != null && !cursor1.isClosed()) {
					cursor1.close();
				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			// Ends the chain by starting the error-log sync on the thread pool when a connection
			// is available.
			if (new NetInfo(SalesTaxDiscount.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(SalesTaxDiscount.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
}
