/*
 * Shows quick-sale line items in a RecyclerView, lets the user edit quantity, unit price and
 * discount percentage in each row, and removes rows from the list only, from the local database,
 * or through the server. Binding fills each row from its RowData and attaches three TextWatchers.
 * They recompute the row total as quantity × price minus the percentage discount, write the values
 * back into that RowData and report the change through OnDataChangeListener. The item list is the
 * caller's own ArrayList, so every edit and removal here is visible to the activity. A device
 * delete marks the line inactive and recomputes the order totals. A server delete runs
 * DeleteSalesItemFromServerAsyncTaskClass, which changes the database only after the server
 * confirms, then chains DownloadOrderAsynTask; both confirmed paths cast the context to
 * QuickSaleActivity to call generatePDF.
 */
package com.cyreto.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.goodsorder.QuickSaleActivity;
import com.cyreto.goodsorder.R;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Fields written back into each RowData are mR1C1 (the quantity field's text), mR1C2 (unit price),
 * mR1C3 (discount percent), mR1C4 (row total) and mR1C9 (discount amount), as the bind and watcher
 * code shows.
 */
public class QuickSaleAdapter extends RecyclerView.Adapter<QuickSaleAdapter.ViewHolder> {

	private static final String TAG = "QuickSaleAdapter";

	/**
	 * Held by reference, not copied: removals and setters here change the list the caller passed
	 * in.
	 */
	private ArrayList<RowData> items;
	private int itemLayout;
	private Context mContext;
	private Activity mActivity;
	private CommonMethods cm;

	/**
	 * Last total computed by any watcher; shared by all rows, so it only means something right
	 * after a recalculation that also stores it into a row.
	 */
	String tsp = "0";
	RowData rowData;
	OnDataChangeListener mOnDataChangeListener;
	/**
	 * Read once in the constructor; "1" turns on time-zone conversion of expiry dates and is
	 * required before a server delete is offered.
	 */
	private String mode = "0";

	public QuickSaleAdapter(Context context, Activity activity,
                            int textViewResourceId, ArrayList<RowData> objects) {
		mContext = context;
		mActivity = activity;
		items = objects;
		itemLayout = textViewResourceId;
		cm = new CommonMethods(mContext);
		rowData = new RowData();
		mode = DBAdapter.getMode();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(mContext).inflate(itemLayout, null);
		return new ViewHolder(v);
	}

	/**
	 * Fills the row and rewires listeners for this position. The setText calls before the watchers
	 * are replaced run while the holder's previous watchers are still attached; those watchers act
	 * only when their field has focus, so filling the row does not recompute or overwrite any
	 * RowData.
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// One currency image serves the price, total and discount icons; when none is available
		// the icons keep their layout defaults.
		Bitmap bmp = new CommonMethods(mContext).getCurrencyImage();
		if(bmp != null){
			holder.im_currency_tsp.setImageBitmap(bmp);
			holder.im_currency_sp.setImageBitmap(bmp);
			holder.iv_currency_dis.setImageBitmap(bmp);
		}

		holder.lineitem_qty.setText(cm.quantityDecimalFormator(items.get(position).getmR1C1()));
		holder.lineitem_usp.setText(cm.priceDecimalFormator(items.get(position).getmR1C2()));
		try {
			// A non-empty mR1C2119 is shown first, whatever the description setting.
			if (items.get(position).getmR1C2119() != null && !items.get(position).getmR1C2119().equals("")) {
                items.get(position).getmR1C2119();
                holder.description.setText(items.get(position).getmR1C2119());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

		try {
			// With the setting "Yes", the fallback order is mR1C2119, then mR1C79, then mTT1.
			if (new CommonMethods(mContext).getProductDescriptionAsItemNote().equals("Yes")) {
				if (items.get(position).getmR1C2119() != null && !items.get(position).getmR1C2119().equals("")) {
					items.get(position).getmR1C2119();
					holder.description.setText(items.get(position).getmR1C2119());
				}else if (items.get(position).getmR1C79() != null && !items.get(position).getmR1C79().equals("")) {
					items.get(position).getmR1C79();
					holder.description.setText(items.get(position).getmR1C79());
				}else if (items.get(position).getmTT1() != null && !items.get(position).getmTT1().equals("")) {
					holder.description.setText(items.get(position).getmTT1());
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		try {
			// Copies the text chosen above into mTT1 before the later block may replace it with a
			// space-prefixed value, so mTT1 gets the unprefixed text.
			if (new CommonMethods(mContext).getProductDescriptionAsItemNote().equals("Yes")) {
				items.get(position).setmTT1(holder.description.getText().toString().trim());
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}


		holder.lineitem_disc.setText(cm.priceDecimalFormator(items.get(position).getmR1C3()));
		holder.lineitem_tsp.setText(cm.priceDecimalFormator(items.get(position).getmR1C4()));

		//ExpiryDate and salesEnable
		if(getExpiryDateSettings().equals("true") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")){
			// Reached only when the expiry setting is exactly "true" and the sale option is
			// InventoryItems; with no IsExpiryDateEnabled row the setting reads "UTC" and the
			// expiry row is hidden.
			holder.exp_date_layout.setVisibility(View.VISIBLE);

			if(items.get(position).getmR1C189() != null && !items.get(position).getmR1C189().contains("53")){
				// The "00:00:00" time text is removed before display; mode "1" also passes the
				// value through showDateSpecificTimeZoneExpDate.
				String expValue = items.get(position).getmR1C189().replace("00:00:00","");
				if(mode.equalsIgnoreCase("1")){
					holder.expiry_date.setText("Exp. : "+cm.showDateSpecificTimeZoneExpDate(expValue));
				}else{
					holder.expiry_date.setText("Exp. : "+expValue);
				}
			}else{
				holder.expiry_date.setText("");
			}
		}else{
			holder.exp_date_layout.setVisibility(View.GONE);
		}
		try {
			if (new CommonMethods(mContext).getProductDescriptionAsItemNote().equals("Yes")) {
				// In this later block a non-empty mR1C2119 still wins; otherwise the sale option
				// picks mR1C79 for "Product" and mR1C199 for anything else. The leading space is
				// only on screen, since mTT1 was copied earlier.
				String productSalesDescription = items.get(position).getmR1C199();
				String productSalesNote = items.get(position).getmR1C79();
				String itemNote = items.get(position).getmR1C2119();

				if (items.get(position).getmR1C2119() != null && !items.get(position).getmR1C2119().equals("")){
					holder.description.setText(" " + items.get(position).getmR1C2119());
				}else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")){
					if(items.get(position).getmR1C79() != null && !items.get(position).getmR1C79().equals("")){
						holder.description.setText(" " + items.get(position).getmR1C79());
					}
				}else{
					if(items.get(position).getmR1C199() != null && !items.get(position).getmR1C199().equals("")){
						holder.description.setText(" " + items.get(position).getmR1C199());
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		//showing lot#
		if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") &&
				(getLotNumberDisplaySettings()==null || getLotNumberDisplaySettings().equals("true")
						||getLotNumberDisplaySettings().equals(""))){

			// The lot label is made visible only when a lot value exists. Otherwise it is
			// hidden.
			if(items.get(position).getmR1C179() != null && !items.get(position).getmR1C179().equals("")){
				holder.lot_number.setVisibility(View.VISIBLE);
				holder.lot_number.setText(" LOT# "+items.get(position).getmR1C179());
			}else{
				holder.lot_number.setVisibility(View.GONE);
			}
		}else{
			// Hidden when the sale option is not InventoryItems or the lot setting holds any value
			// other than null, "true" or empty; with no IsLotNumberEnabled row the setting reads
			// "UTC" and ends here.
			holder.lot_number.setVisibility(View.GONE);
		}


		// Bold mR1C5 followed by mR1C99 in italics inside parentheses; string concatenation turns
		// a null value into the text "null".
		String sourceString = "<b>" + items.get(position).getmR1C5() + "</b> "
				+"<i> ("+ items.get(position).getmR1C99()+ "</i> )";
		holder.lineitem_pname.setText(Html.fromHtml(sourceString));
		// A missing discount amount is stored as "0" so the formatter and later totals get a
		// number.
		if(items.get(position).getmR1C9() == null)
		{
			items.get(position).setmR1C9("0");
		}
		holder.line_item_dis_detail.setText(cm.priceDecimalFormator(items.get(position).getmR1C9()));

		// Functionality on delete line item button
		holder.delete_lineitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final String personName = "It is a pleasure doing business with you!";

				// Hides the soft keyboard of whichever view has focus before any dialog opens.
				View view = mActivity.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				// mR1C13 is passed on as the sales order GUID and mR1C12 as the line item GUID. A
				// row without mR1C13, or one with no matching SalesOrderLineItems record, exists
				// only in the list and is removed there without touching the database.
				if (items.get(position).getmR1C13() != null && !items.get(position).getmR1C13().equalsIgnoreCase(""))
				{
					boolean status = isLineItemSaved(items.get(position).getmR1C13(), items.get(position).getmR1C12());

					if (status) {
						deleteLineItem(items.get(position).getmR1C13(), items.get(position).getmR1C12(), position, personName);
					}else {
						items.remove(position);
						// notifyDataSetChanged rebinds every visible row, which also refreshes the
						// positions captured by each row's listeners after the removal shifts
						// them.
						QuickSaleAdapter.this.notifyDataSetChanged();

						if(null!=mOnDataChangeListener){
							mOnDataChangeListener.onDataChanged(items,position);
						}
					}
				}else {
					items.remove(position);
					QuickSaleAdapter.this.notifyDataSetChanged();

					if(null!=mOnDataChangeListener){
						mOnDataChangeListener.onDataChanged(items,position);
					}
				}
			}

		});

		// Watchers are kept on the holder so a recycled view drops the one bound to its old
		// position; without the removal, one edit would update several RowData entries.
		if(holder.qtyWatcher != null){
			holder.lineitem_qty.removeTextChangedListener(holder.qtyWatcher);
		}
		holder.qtyWatcher = new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String qty = s.toString().trim();
				String Availablequnatity = items.get(position).getmR1C14();
				BigDecimal Availablequnatity1 ;
				if(holder.lineitem_qty.isFocused())
				{
					if(items.get(position).getmR1C14() != null)
					{
						// Caps the quantity at mR1C14 when that is set. Example: mR1C14 "5" and
						// typed "8" make compareTo return -1, so the dialog shows, the field is
						// reset to 5 and qty becomes "5"; that setText fires this watcher again,
						// and the second run passes the check. Empty text and a lone "." skip the
						// check.
						Availablequnatity1 = new BigDecimal(items.get(position).getmR1C14());
						if(qty != null && !qty.equalsIgnoreCase("") && !qty.equalsIgnoreCase("."))
						{
							try {
								BigDecimal qunatity = new BigDecimal(qty);
								if((Availablequnatity1.compareTo(qunatity)== -1))
								{
									cm.showDialogValidationForQuickSale(mContext.getString(R.string.quick_so_line_item_quantity_current_quantity,Availablequnatity1), mActivity);
									holder.lineitem_qty.setText(cm.quantityDecimalFormator(String.valueOf(Availablequnatity1)));
									qty=String.valueOf(Availablequnatity1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// The quantity is stored before the total is computed, including empty text.
					items.get(position).setmR1C1(qty);
					String dis =holder.lineitem_disc.getText().toString().trim();
					String disAmt = "0";
					String usp = holder.lineitem_usp.getText().toString().trim();

					// The discount amount is computed only when discount, quantity and price
					// fields are all non-empty; otherwise it stays "0".
					if(dis != null && !dis.equalsIgnoreCase("") && qty != null && !qty.equalsIgnoreCase("") && usp != null && !usp.equalsIgnoreCase("") )
					{
						disAmt = calculateDisPrice(dis, qty, usp);
					}

					// calculateDisPrice returns "" when its arithmetic throws, and the total then
					// falls back to quantity × price. Example: qty 3, price 20 and discount 10
					// give a discount amount of 6 and a total of 54.
					if(disAmt != null && !disAmt.equalsIgnoreCase("")){
						tsp = cm.subDecimal(cm.multiplyDecimal(qty,usp), disAmt);
					}else{
						tsp = cm.multiplyDecimal(qty,usp);
					}

					holder.lineitem_tsp.setText(cm.priceDecimalFormator(cm.priceDecimalFormator(tsp)));
					holder.line_item_dis_detail.setText(cm.priceDecimalFormator(disAmt));

					items.get(position).setmR1C4(tsp);
					items.get(position).setmR1C9(disAmt);

					// The listener is told after every recalculation, with the whole list and this
					// row's position.
					if(null!=mOnDataChangeListener){
						mOnDataChangeListener.onDataChanged(items,position);
					}
				}


			}
		};
		holder.lineitem_qty.addTextChangedListener(holder.qtyWatcher);

		if(holder.uspWatcher != null){
			holder.lineitem_usp.removeTextChangedListener(holder.uspWatcher);
		}
		holder.uspWatcher = new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same calculation as the quantity watcher but without the stock cap; the new
				// price goes into mR1C2 before the total is recomputed.
				if(holder.lineitem_usp.isFocused())
				{
					String qty =holder.lineitem_qty.getText().toString();
					String dis =holder.lineitem_disc.getText().toString().trim();
					String disAmt = "0";
					String usp = s.toString().trim();
					items.get(position).setmR1C2(usp);

					if(dis != null && !dis.equalsIgnoreCase("") && qty != null && !qty.equalsIgnoreCase("") && usp != null && !usp.equalsIgnoreCase(""))
					{
						disAmt = calculateDisPrice(dis, qty, usp); 	
					}

					if(disAmt != null && !disAmt.equalsIgnoreCase("")){
						tsp = cm.subDecimal(cm.multiplyDecimal(qty,usp), disAmt);
					}else{
						tsp = cm.multiplyDecimal(qty,usp);
					}

					holder.lineitem_tsp.setText(cm.priceDecimalFormator(tsp));
					holder.line_item_dis_detail.setText(cm.priceDecimalFormator(disAmt));

					items.get(position).setmR1C4(tsp);
					items.get(position).setmR1C9(disAmt);

					if(null!=mOnDataChangeListener){
						mOnDataChangeListener.onDataChanged(items,position);
					}
				}
			}
		};
		holder.lineitem_usp.addTextChangedListener(holder.uspWatcher);

		if(holder.discWatcher != null){
			holder.lineitem_disc.removeTextChangedListener(holder.discWatcher);
		}
		holder.discWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(holder.lineitem_disc.isFocused())
				{
					String qty =holder.lineitem_qty.getText().toString();
					String dis =s.toString().trim();
					// Stored before validation; a rejected value is overwritten when clearing the
					// field re-runs this watcher with empty text.
					items.get(position).setmR1C3(dis);

					String disAmt = "0";

					String usp = holder.lineitem_usp.getText().toString().trim();

					// An empty or zero discount takes the else branch and is priced with "0",
					// giving a zero discount amount.
					if(dis != null && !dis.equalsIgnoreCase("") && !cm.isZeroCheck(dis))
					{

						String ss = cm.quantityDecimalFormator(s.toString());
						String hh = cm.quantityDecimalFormator("100");
						BigDecimal ss1 = cm.decimalConvertor(ss);
						BigDecimal hh1 = cm.decimalConvertor(hh);

						// Accepts only values below 100, since compareTo returns 1 only when 100
						// is larger; entering 100 or 150 shows the error and clears the field.
						if(!s.toString().equals("") && hh1.compareTo(ss1) > 0)
						{
							if(qty != null && !qty.equalsIgnoreCase("") && usp != null && !usp.equalsIgnoreCase("") )
							{
								disAmt = calculateDisPrice(dis, qty, usp);
							}

						}else{
							holder.lineitem_disc.setError("Value should be less than 100");
							// clear() re-enters this watcher while the field still has focus; that
							// nested run recomputes the row with no discount before this run
							// finishes with disAmt "0".
							s.clear();
							holder.lineitem_disc.setSelection(holder.lineitem_disc.getText().length());
						}
					}else {

						if(qty != null && !qty.equalsIgnoreCase("") && usp != null && !usp.equalsIgnoreCase("") )
						{
							disAmt = calculateDisPrice("0", qty, usp);
						}
					}

					if(disAmt != null && !disAmt.equalsIgnoreCase("")){
						tsp = cm.subDecimal(cm.multiplyDecimal(qty, usp), disAmt);
					}else{
						tsp = cm.multiplyDecimal(qty, usp);
					}

					holder.lineitem_tsp.setText(cm.priceDecimalFormator(tsp));
					holder.line_item_dis_detail.setText(cm.priceDecimalFormator(disAmt));

					items.get(position).setmR1C4(tsp);
					items.get(position).setmR1C9(disAmt);

					if(null!=mOnDataChangeListener){
						mOnDataChangeListener.onDataChanged(items,position);
					}
				}

			}
		};
		holder.lineitem_disc.addTextChangedListener(holder.discWatcher);
	}
	@Override
	public int getItemCount() {
		return items.size();
	}

	// Method to calculate discount price
	private String calculateDisPrice(String disPer, String quantityValue, String usp)
	{
		String disPrice = "";
		try {
			// Computes disPer × (usp × quantityValue) / 100 with the CommonMethods decimal
			// helpers; 10 percent on 3 units at 20 is 10 × 60 / 100 = 6. Any exception leaves the
			// result "", which callers treat as no discount.
			disPrice = cm.divideDecimal(cm.multiplyDecimal(disPer, cm.multiplyDecimal(usp, quantityValue)),"100");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disPrice;
	}

	/**
	 * Called with the full list and the affected position after each edit and removal; the
	 * returned list is not read by this adapter.
	 */
	public interface OnDataChangeListener{
		public ArrayList<RowData> onDataChanged(ArrayList<RowData> rowDataList, int position);
	}

	public void setOnDataChangeListener(
			OnDataChangeListener mOnDataChangeListener) {
		this.mOnDataChangeListener = mOnDataChangeListener;
	}

	/**
	 * Holds the row's views and the three watchers currently attached, so the next bind can detach
	 * them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView im_currency_tsp, im_currency_sp, delete_lineitem, iv_currency_dis;
		EditText  lineitem_qty,  lineitem_usp, lineitem_disc;
		TextView lineitem_pname, expiry_date, line_item_dis_detail, lineitem_tsp,description;
		LinearLayout exp_date_layout;
		TextView lot_number;
		TextWatcher qtyWatcher, uspWatcher, discWatcher;

		public ViewHolder(View itemView) {
			super(itemView);

			im_currency_tsp = itemView.findViewById(R.id.im_currency_tsp);
			im_currency_sp = itemView.findViewById(R.id.im_currency_sp);
			delete_lineitem = itemView.findViewById(R.id.img_delete_line_item);
			iv_currency_dis = itemView.findViewById(R.id.iv_currency_dis);
			lineitem_qty = itemView.findViewById(R.id.et_qty_lineitem);
			lineitem_usp = itemView.findViewById(R.id.et_lineitem_usp);
			lineitem_disc = itemView.findViewById(R.id.et_lineitem_disc);
			lineitem_pname = itemView.findViewById(R.id.tv_quick_sale_lineitem_productname);
			expiry_date = itemView.findViewById(R.id.expiry_date);
			line_item_dis_detail = itemView.findViewById(R.id.tv_quick_sale_lineitem_taxdetail);
			lineitem_tsp = itemView.findViewById(R.id.tv_linritem_tsp);
			description = itemView.findViewById(R.id.description);
			exp_date_layout = itemView.findViewById(R.id.exp_date_layout);
			lot_number = itemView.findViewById(R.id.lot_number);


			// With a quantity scale of 0 the quantity field takes whole numbers only, so no
			// decimal point can be typed.
			int qtyDecimalValue = DBAdapter.getQuantityDecimalScale();
			if(qtyDecimalValue == 0) {
				lineitem_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
			}

		}
	}

	// delete items in list
	private void deleteLineItem(final String saleOrderGuid, final String _selSalesItemGuid, final int position, final String personName) {

		// A null or empty line GUID does nothing.
		if(_selSalesItemGuid != null && !_selSalesItemGuid.equals("")) {

			// Looks for the line among rows with SyncStatus '0'. A row with DownloadOn or
			// UploadedOn set, and a line not found here, both go to the device-and-server dialog;
			// a row with neither field set gets the device-only dialog.
			Cursor curdown = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = '" + _selSalesItemGuid + "' AND SyncStatus='0'");
			if(curdown != null && curdown.getCount()>0)
			{
				if((curdown.getString(curdown.getColumnIndex("DownloadOn"))!= null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase(""))
						||(curdown.getString(curdown.getColumnIndex("UploadedOn"))!= null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase("")))
				{
					curdown.close();
					deleteOptionsShow(saleOrderGuid, _selSalesItemGuid,position, personName);
				}else {
					curdown.close();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
					alertDialogBuilder.setMessage("Delete Sales Item From")
							.setCancelable(false)
							.setPositiveButton("Device",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// The device path removes the row from the list first, then
									// recomputes the order totals without this line, marks the
									// line inactive, and finally regenerates the PDF through the
									// activity.
									items.remove(position);
									QuickSaleAdapter.this.notifyDataSetChanged();

									if(mOnDataChangeListener != null){
										mOnDataChangeListener.onDataChanged(items,position);
									}

									updateSalesTableForItemDeleteFromDevice(saleOrderGuid, _selSalesItemGuid);
									deleteSalesItemFromDevice(saleOrderGuid, _selSalesItemGuid);
									((QuickSaleActivity)mContext).generatePDF(personName);
								}
							})
							.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}else {
				if(curdown != null){
					curdown.close();
				}
				deleteOptionsShow(saleOrderGuid, _selSalesItemGuid,position, personName);
			}
		} 
	}

	// Recalculate the sales order totals after removing a line item on the device only
	private void updateSalesTableForItemDeleteFromDevice(String _selSalesGuid, String _selSalesItemGuid) {
		ContentValues cv = new ContentValues();
		// The sum skips this line by GUID, so the result is the same whether it runs before or
		// after the line is deactivated.
		String salesAmt = getTotalSalesAmountForDelete(_selSalesGuid, _selSalesItemGuid);
		cv.put("SaleOrderAmount", salesAmt);

		String total_disc = "";
		String total_salesTax = "";
		String total_serviceTax = "";
		String total_otherTax = "";
		String total_Tax = "";
		String total_amtPayable = "";


		Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + _selSalesGuid + "'");
		if (cur != null && cur.getCount() > 0) {
			// Order discount and taxes are percentages read from the SalesOrder row, and taxes
			// apply to the amount after discount. Example: lines summing to 200 with 10% discount
			// give 20 off and 180; 5% sales tax with no other taxes gives 9; a delivery fee of 15
			// makes 204 payable.
			total_disc = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
			String amtAftDis = cm.subDecimal(salesAmt, total_disc);
			total_salesTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
			total_serviceTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
			total_otherTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);
			total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery = cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
			// A null delivery fee is left out of the payable amount.
			if(cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null){

				total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);

			}else {

				total_amtPayable = cm.addDecimal(amtAftDis, total_Tax);
			}
		}

		if(cur != null){
			cur.close();
		}

		// If no SalesOrder row matched, these columns are written as empty strings while
		// SaleOrderAmount still gets the recomputed sum.
		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);
		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);
		cv.put("ModifiedBy", PreferenceConnector.readString(mContext, "systemUserID", "0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());

		// SyncStatus is not changed here, unlike in updateSalesTableForItemDelete.
		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = '" + _selSalesGuid + "'");
	}

	// getTotalSalesAmountForDelete
	private String getTotalSalesAmountForDelete(String _selSalesGuid, String _selSalesItemGuid) {
		BigDecimal totalSalesAmt = new BigDecimal("0");
		// Sums TotalSalesPrice over the order's active lines, skipping the line being deleted.
		// Example: active lines of 50, 30 and 20 with the 30 line being deleted give 70; no active
		// lines give 0.
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + _selSalesGuid + "' AND ActiveStatus='1'");
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				if(!cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")).equalsIgnoreCase(_selSalesItemGuid))  
				{

					totalSalesAmt = new BigDecimal(cm.addDecimal(""+totalSalesAmt, cur.getString(cur.getColumnIndex("TotalSalesPrice"))));
				}
				cur.moveToNext();
			}
		}

		if(cur != null){
			cur.close();
		}

		return ""+totalSalesAmt;
	}

	// deleteSalesItemFromDevice
	private void deleteSalesItemFromDevice(String _selSalesGuid, String _selSalesItemGuid) {

		// Deactivates rather than deletes: ActiveStatus "0" is written to the line's
		// SalesOrderLineItemUserTrans row and then to the line itself.
		ContentValues cv = new ContentValues();
		cv.put("ActiveStatus", "0");
		
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderLineItemGUID = '" + _selSalesItemGuid + "'");
		if (cur != null && cur.getCount() > 0) 
		{
			String lineTransGUID = cur.getString(cur.getColumnIndex("SalesOrderLineItemUserTransGUID"));
			String fromInv = cur.getString(cur.getColumnIndex("SaleUsingInventory"));
			String invitemGUID = cur.getString(cur.getColumnIndex("InventoryItemGUID"));
			String qty = cur.getString(cur.getColumnIndex("QuantitySold"));
			String productGUID = cur.getString(cur.getColumnIndex("ProductGUID"));
			String inventoryGUID = cur.getString(cur.getColumnIndex("InventoryGUID"));

			DBAdapter.updateAllRow("SalesOrderLineItemUserTrans", cv, "SalesOrderLineItemUserTransGUID = '" + lineTransGUID + "'");

			// Only lines sold from inventory give quantity back; the map rows for this order and
			// line are loaded for the multi-item path of modifyInvItmForSalesItemDelete.
			if(fromInv.equalsIgnoreCase("1")){

				ArrayList<ArrayList<String>> arrayListInvetoryItem =  new CommonMethods(mContext).getDataFromSalesInventoryItemMapTable(_selSalesGuid, _selSalesItemGuid);
				modifyInvItmForSalesItemDelete(qty, invitemGUID, fromInv, arrayListInvetoryItem, productGUID, inventoryGUID);
			}


		}

		if(cur != null){
			cur.close();
		}

		// Runs even when the line was not found, since it only updates by GUID.
		DBAdapter.updateAllRow("SalesOrderLineItems", cv, "SalesOrderLineItemGUID = '" + _selSalesItemGuid + "'");
	}

	// modifyInvItmForSalesItemDelete
	private void modifyInvItmForSalesItemDelete(String qty, String inv_itm_guid, String salesUsingInvetory, ArrayList<ArrayList<String>> arrayListInvetoryItem, String productGUID, String inventoryGUID) {
		
		String systemUserID = PreferenceConnector.readString(mContext, "systemUserID",null);
		String QuantityOnHand = null;
		String oldSales = null;
		String newSales = null;
		// With a single inventory item GUID the sold quantity is reduced by qty directly;
		// otherwise the quantity is handed back across the mapped inventory items.
		if(salesUsingInvetory != null && !salesUsingInvetory.equalsIgnoreCase(""))
		{
			if(salesUsingInvetory.equalsIgnoreCase("1") && inv_itm_guid != null && !inv_itm_guid.equalsIgnoreCase("") && !inv_itm_guid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))
			{
				ContentValues cv = new ContentValues();
				
				Cursor cur = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + inv_itm_guid + "'");
				
				if(cur != null && cur.getCount()> 0)
					
				{
					
					oldSales = cur.getString(cur.getColumnIndex("QuantitySold"));
				}
				if(cur != null){
	                cur.close();
	            }
				if(oldSales != null && !oldSales.trim().equalsIgnoreCase(""))
				{
				 // Example: QuantitySold 8 and a deleted quantity of 3 store 5. A missing or blank
				 // QuantitySold is written back unchanged.
				 newSales = cm.subDecimal(oldSales,qty);
				}else{
					newSales = oldSales;
				}
				
				cv.put("QuantitySold", newSales);
				cv.put("ModifiedOn", cm.dateTimeToSave());
				DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + inv_itm_guid + "'");
				
			}else
			{

				// get(0) supplies the inventory item GUIDs that are looped over and get(2) the map
				// row GUIDs at the same index; newSaleItem is the quantity still to give back and
				// changes from item to item.
				if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
					String newSaleItem = qty;
					for(int i =0; i< arrayListInvetoryItem.get(0).size(); i++)
					{
						Cursor cursorInventoryOnHand = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + arrayListInvetoryItem.get(0).get(i) + "'");

						if(cursorInventoryOnHand != null && cursorInventoryOnHand.getCount()>0)
						{
							QuantityOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
							String oldSales1 = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));

							// var is 1 when this item's QuantityOnHand exceeds the quantity still
							// to give back.
							int var = cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(newSaleItem));
							// if quantityOnhand of new Guid is greater then new sale item
							if(var == 1 )
							{

								if(oldSales1 != null && !oldSales1.trim().equalsIgnoreCase(""))
								{
									if(cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(oldSales1)) == 1){
										newSales = cm.subDecimal(newSaleItem, oldSales1);
									}else{
										newSales = cm.subDecimal(oldSales1, newSaleItem);
									}

									// The value stored is zero when the remaining quantity is at
									// least this item's QuantitySold, else QuantitySold minus the
									// remaining quantity. Example: QuantitySold 5 with 3 remaining
									// stores 2; QuantitySold 2 with 3 remaining stores 0.
									if(cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(oldSales1)) ==1 || cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(oldSales1)) ==0 ){
										newSales = cm.subDecimal(oldSales1, oldSales1);
									}else{
										newSales = cm.subDecimal(oldSales1, newSaleItem);
									}

								}else{
									newSales = oldSales;
								}
								ContentValues cv = new ContentValues();
								cv.put("QuantitySold", newSales);
								cv.put("ModifiedBy", systemUserID);
								cv.put("ModifiedOn", cm.dateTimeToSave());
								DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + arrayListInvetoryItem.get(0).get(i) + "'");
								// In each of the three branches, the item's map row is deleted
								// once its quantity is adjusted.
								DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderLineItemInvItemMapGUID='"+ arrayListInvetoryItem.get(2).get(i)+"'");


								// Calculations for next loop
								if(cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(oldSales1))==1){
									newSaleItem = cm.subDecimal(newSaleItem, oldSales1);
								}else{
									newSaleItem = cm.subDecimal(newSaleItem, newSaleItem);
								}
							}else if(var ==-1 || var ==0)
							// if quantityOnhand of new Guid is less then new sale item or equal
							{
								// When QuantityOnHand is at most the remaining quantity, it is
								// compared with the item's QuantitySold to choose how the sold
								// count changes.
								int varforNewSales = cm.decimalConvertor(QuantityOnHand).compareTo(cm.decimalConvertor(oldSales1));

								if(varforNewSales == 0 || varforNewSales == -1){

									if(oldSales1 != null && !oldSales1.trim().equalsIgnoreCase(""))
									{
										newSales = cm.subDecimal(oldSales1, QuantityOnHand);
									}else{
										newSales = oldSales;
									}
									// Net effect: QuantitySold becomes 0 when on-hand equals it
									// and stays unchanged when on-hand is smaller.
									if(varforNewSales == -1){
										newSales = oldSales1;
									}

									ContentValues cv = new ContentValues();
									cv.put("QuantitySold", newSales);
									cv.put("ModifiedBy", systemUserID);
									cv.put("ModifiedOn", cm.dateTimeToSave());
									DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + arrayListInvetoryItem.get(0).get(i) + "'");
									DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderLineItemInvItemMapGUID='"+ arrayListInvetoryItem.get(2).get(i)+"'");

									// Calculations for next loop
									if(cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(oldSales1))==1){
										newSaleItem = cm.subDecimal(newSaleItem, oldSales1);
									}else{
										newSaleItem = cm.subDecimal(oldSales1, newSaleItem);
									}
									
								}else if(varforNewSales == 1){

									if(oldSales1 != null && !oldSales1.trim().equalsIgnoreCase("")){
									    newSales = cm.subDecimal(QuantityOnHand, oldSales1);
									}else{
										newSales = oldSales;
									}
									ContentValues cv = new ContentValues();
									// Here QuantitySold is set to QuantityOnHand, and newSales
									// holds on-hand minus the old sold count; the remaining
									// quantity then becomes its absolute difference from newSales.
									cv.put("QuantitySold", QuantityOnHand);
									cv.put("ModifiedBy", systemUserID);
									cv.put("ModifiedOn", cm.dateTimeToSave());
									DBAdapter.updateAllRow("InventoryItems", cv, "InventoryItemGUID = '" + arrayListInvetoryItem.get(0).get(i) + "'");
									DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderLineItemInvItemMapGUID='"+ arrayListInvetoryItem.get(2).get(i)+"'");


									// Calculations for next loop
									if(cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(newSales))==1){
										newSaleItem = cm.subDecimal(newSaleItem, newSales);
									}else{
										newSaleItem = cm.subDecimal(newSales, newSaleItem);
									}
								}
							}
						}
						// Each item's cursor is closed before the next item is read.
						if(cursorInventoryOnHand != null && !cursorInventoryOnHand.isClosed()){
							cursorInventoryOnHand.close();
						}
					}
				}
			}
		}  
	}

	// deleteOptionsShow
	private void deleteOptionsShow(final String salesOrderGuid, final String salesLineItemGuid, final int position, final String personName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final LayoutInflater inflater  = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale, null);
		TextView title =  layout.findViewById(android.support.design.R.id.title);
		TextView message = layout.findViewById(R.id.message);

		title.setVisibility(View.GONE);
		message.setText("Delete From ");
		builder.setView(layout);
		
		builder.setCancelable(false).setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {

			public void onClick(final DialogInterface dialog, final int id) {

				// A server delete needs mode "1", a connection, and either isOnlineByWifi or
				// isOnlineByCareerWifi; each failed condition shows its own toast and nothing is
				// deleted.
				if(mode.equalsIgnoreCase("1")) {
					if(new NetInfo(mContext).isConnected()){

						if(new CommonMethods(mContext).isOnlineByWifi()){

							// The row is removed from the list by the task, on success, after
							// the database is changed.
							new DeleteSalesItemFromServerAsyncTaskClass().execute(salesOrderGuid, salesLineItemGuid, personName);
						}else{

							boolean isOnlineWifi = cm.isOnlineByCareerWifi();
							if(isOnlineWifi){
								new DeleteSalesItemFromServerAsyncTaskClass().execute(salesOrderGuid, salesLineItemGuid, personName);
							}else{
								Toast.makeText(mContext, mContext.getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
							}
						}
					}else {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
					}

				}else{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sync_data_delete), Toast.LENGTH_LONG).show();
				}
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {

			}
		}).create();
		builder.show();
	}

	// Update sales item details after deletion
	private void updateSalesTableForItemDelete(String _selSalesGuid, String _selSalesItemGuid) {
		ContentValues cv = new ContentValues();
		// Runs only after the server confirms the delete; computes the same totals as the
		// device-only version and additionally resets SyncStatus to "0".
		String salesAmt = getTotalSalesAmountForDelete(_selSalesGuid, _selSalesItemGuid);
		cv.put("SaleOrderAmount", salesAmt);

		String total_disc = "";
		String total_salesTax = "";
		String total_serviceTax = "";
		String total_otherTax = "";
		String total_Tax = "";
		String total_amtPayable = "";


		Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + _selSalesGuid + "'");
		if (cur != null && cur.getCount() > 0) {
			total_disc = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
			String amtAftDis = cm.subDecimal(salesAmt, total_disc);
			total_salesTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
			total_serviceTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
			total_otherTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);
			total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);

			String total_delivery = cur.getString(cur.getColumnIndex("TotalDeliveryFee"));
			if(cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null){
				total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);
			}else {
				total_amtPayable = cm.addDecimal(amtAftDis, total_Tax);
			}
		}

		if(cur != null){
			cur.close();
		}

		cv.put("TotalAmountPayable", total_amtPayable);
		cv.put("TotalDiscountAmount", total_disc);
		cv.put("TotalSalesTax", total_salesTax);
		cv.put("TotalServiceTax", total_serviceTax);
		cv.put("OtherTax", total_otherTax);
		cv.put("TotalTax", total_Tax);
		cv.put("ModifiedBy", PreferenceConnector.readString(mContext, "systemUserID", "0"));
		cv.put("ModifiedOn", cm.dateTimeToSave());
		cv.put("SyncStatus", "0");

		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = '" + _selSalesGuid + "'");
	}
	// checking the both guid is avaliable in the saleorder line items
	public boolean isLineItemSaved(String saleorderGuid, String saleLineItemGuid){
		Cursor cursor;
		boolean isSaved = false;

		// True only when a SalesOrderLineItems row matches both GUIDs, whatever its ActiveStatus
		// or SyncStatus.
		cursor = DBAdapter.query("Select * From SalesOrderLineItems Where SalesOrderGUID ='"+saleorderGuid+"' And SalesOrderLineItemGUID='"+saleLineItemGuid+"'", null);
		if (cursor != null && cursor.getCount()>0) {
			isSaved = true;
		}
		if(cursor != null){
			cursor.close();
		}
		return isSaved;
	}

	//Method for UseExpiryDate
	public String getExpiryDateSettings() {
		// Returns the stored SettingValue, or "UTC" when no IsExpiryDateEnabled row exists; expiry
		// dates show only for the exact value "true".
		String expiryDateStatus = "UTC";
		Cursor cur = DBAdapter.getAllRows("UserSettings","SettingKey='IsExpiryDateEnabled'");
		if (cur != null && cur.getCount() > 0) {
			expiryDateStatus = cur.getString(cur.getColumnIndex("SettingValue"));
		}
		if(cur != null){
			cur.close();}
		return expiryDateStatus;
	}
	//Method for UseLotNumber
	public String getLotNumberDisplaySettings() {
		// Returns "UTC" when no IsLotNumberEnabled row exists, which the lot check treats as
		// disabled; a stored null or empty value counts as enabled there.
		String expiryDateStatus = "UTC";
		Cursor cur = DBAdapter.getAllRows("UserSettings","SettingKey='IsLotNumberEnabled'");
		if (cur != null && cur.getCount() > 0) {
			expiryDateStatus = cur.getString(cur.getColumnIndex("SettingValue"));
		}
		if(cur != null){
			cur.close();}
		return expiryDateStatus;
	}


	// this class is used to delete Sales item or lineitem from server
	private class DeleteSalesItemFromServerAsyncTaskClass extends AsyncTask<String, Void, Boolean> {

		/**
		 * Shared between doInBackground and onPostExecute; when it stays null, no toast or list
		 * change happens and only the order refresh runs afterwards.
		 */
		private JsonResponse jsonResponse = null;
		private String _selSalesGuid, _selSalesItemGuid, personName;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... param) {
			// Parameters arrive in the order passed to execute: sales order GUID, line item GUID,
			// then the text handed to generatePDF.
			_selSalesGuid = param[0];
			_selSalesItemGuid = param[1];
			personName = param[2];

			// On error code 550, the session is renewed and, if that succeeds, the same delete is
			// sent again.
			jsonResponse = CommonMethods.sendRenewing(() -> new WebService(mContext).deleteEntitiesFromServer("SalesOrderLineItems", "Delete_V2", PreferenceConnector.readString(mContext, "systemUserID", "0"), _selSalesItemGuid));
			// The local database changes only after the server reports IsError "false": totals are
			// recomputed first, then the line is deactivated, then the order is downloaded again.
			if(jsonResponse !=null && jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")){

				updateSalesTableForItemDelete(_selSalesGuid, _selSalesItemGuid);
				deleteSalesItemFromDevice(_selSalesGuid, _selSalesItemGuid);
				cm.downloadSalesOrderByGUID(_selSalesGuid);
			}
			// Always true; success is judged in onPostExecute from jsonResponse.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			if (jsonResponse != null) {
				ResStatus resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
				if (resStatus.IsError.equalsIgnoreCase("false")) {
					if(resStatus.Message.Text.toString() != null){
						Toast.makeText(mContext, resStatus.Message.Text.toString(), Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(mContext, "Sales order line items successfully deleted.", Toast.LENGTH_LONG).show();
					}

					// Removes the first list row whose mR1C12 equals the deleted line GUID; if
					// none matches, the list is left as it is.
					for (int i = 0; i < items.size(); i++) {
						if (_selSalesItemGuid.equals(items.get(i).getmR1C12())) {
							items.remove(i);
							QuickSaleAdapter.this.notifyDataSetChanged();
							if(null!=mOnDataChangeListener){
								mOnDataChangeListener.onDataChanged(items,i);
							}
							break;
						}
					}

					((QuickSaleActivity)mContext).generatePDF(personName);

				} else {
					if(resStatus.Error.ErrMsg != null){
						Toast.makeText(mContext, resStatus.Error.ErrMsg, Toast.LENGTH_LONG).show();
					} else
					{
						Toast.makeText(mContext, "Sync Failed ", Toast.LENGTH_LONG).show();
					}
				}
			}
			// Starts after every attempt, successful or not, including when no response arrived.
			new DownloadOrderAsynTask().execute(_selSalesGuid);
		}
	}

	// DownloadOrderAsyncTask
	private class DownloadOrderAsynTask extends AsyncTask<String, Void, String>{

		/**
		 * Holds the value returned by the last download call and is also the task's result.
		 */
		public String  Error = null;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(final String... params) {
			String _selSalesGuid = params[0];
			Cursor cursor;
			// A SyncStatus '2' order is checked first; only when none exists is a SyncStatus '1'
			// order looked up, which uses the ForSynced download variant.
			cursor = DBAdapter.query("Select * From SalesOrder Where SyncStatus ='2' And SalesOrderGUID='"+_selSalesGuid+"'", null);
			if (cursor != null && cursor.getCount()>0) {
				// If ActiveStatus is 1 the sales order is downloaded from the server, otherwise it is deleted from the device
				for (int i = 0; i < cursor.getCount(); i++) {
					if(cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")){
						Error = cm.downloadSalesOrderAndRelatedEntities(_selSalesGuid);
					}else{
						cm.deleteSalesOrderReletedEntities(_selSalesGuid);
					}
				}
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}else{
			if(cursor != null){
				cursor.close();
			}
			Cursor cursor1 = DBAdapter.query("Select * From SalesOrder Where SyncStatus ='1' And SalesOrderGUID='"+_selSalesGuid+"'", null);
			if (cursor1 != null && cursor1.getCount()>0) {
				// If ActiveStatus is 1 the sales order is downloaded from the server, otherwise it is deleted from the device
				for (int i = 0; i < cursor1.getCount(); i++) {
					if(cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")){
						Error = cm.downloadSalesOrderAndRelatedEntitiesForSynced(_selSalesGuid);
					}else{
						cm.deleteSalesOrderReletedEntities(_selSalesGuid);
					}
				}
			}
			if(cursor1 != null && !cursor1.isClosed()){
				cursor1.close();
			}
		}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			// Sync error logs are sent only when a connection exists, on the THREAD_POOL_EXECUTOR
			// of com.cyreto.generalclasses.AsyncTask.
			if(new NetInfo(mContext).isConnected()) {
				new SyncErrorLogAsyncTaskClass(mContext).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	/**
	 * Converts a string value to the perfect display value.<br>
	 * A perfect display value is a number with limit of character before point and with/out character after point.
	 *
	 * @param str - string which could be a number or characters and symbols also.
	 * @param MAX_BEFORE_POINT - maximum limit of character before the point.
	 * @param MAX_DECIMAL - maximum limit of character after the point.
	 * @return the string containing the perfect decimal value satisfying the above the condition.
	 */

	public String PerfectDecimal(String str, int MAX_BEFORE_POINT, int MAX_DECIMAL){
		// str must be non-empty, since charAt(0) throws on an empty string; a leading point gets a
		// 0 in front, so ".5" becomes "0.5".
		if (str.charAt(0) == '.'){
			str = "0"+str;//Preceding
		}
		int max = str.length();

		String rFinal = "";
		boolean after = false;
		int up = 0, decimal = 0;
		char t;
		// Copies characters until a limit is exceeded and returns what was copied so far. Example
		// with limits 3 and 2: "12345.6" returns "123" and "12.345" returns "12.34".
		for(int i = 0; i < max; i++){
			t = str.charAt(i);
			if(t != '.' && after == false){
				up++;
				if(up > MAX_BEFORE_POINT){
					return rFinal;
				}
			}else if(t == '.'){
				// A later point is copied too, without resetting either count: "1.2.3" with limits
				// 3 and 2 returns "1.2.3".
				after  = true;
			}else{
				decimal++;
				if(decimal > MAX_DECIMAL){
					return rFinal;
				}
			}
			rFinal = rFinal + t;
		}
		return rFinal;
	}

}
