/*
 * Binds a list of purchase line items to rows that show the product name and number, an editable
 * quantity and unit price, and a derived total. Typing into either field writes the new quantity
 * or price and the recomputed total back into the matching QuickPurchaseItem, then reports the
 * whole list through OnDataChangeListener. Each row's lock state and fulfil label come from two
 * sources: the item's own fulfil flag and the CurrentItemOrderStatusID read from the local
 * BusinessOrderLineItems table. The delete icon drops unsaved items from the list at once. For
 * saved items it offers a device-only removal or a server delete, run by the deleteOrder task,
 * which may in turn start downloadDeleteConfilictOrderAsyncTask. The fulfil label opens a
 * confirmation that leads to FulFillLineItemDetailActivity for saved items.
 */
package com.cyreto.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.goodsorder.FulFillLineItemDetailActivity;
import com.cyreto.goodsorder.QuickPurchaseActivity;
import com.cyreto.goodsorder.R;
import com.cyreto.webservices.QuickPurchaseItem;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class QuickPurchaseAdapter extends
		RecyclerView.Adapter<QuickPurchaseAdapter.ViewHolder> {

	/**
	 * Replaced in the constructor by DBAdapter.getMode(); the server delete path in
	 * deleteOptionsShow runs only when this equals "1", ignoring case.
	 */
	private String mode = "0";
	private Context mContext;
	private Activity mActivity;
	/**
	 * The caller's list, held by reference, so removals made here also change the list the caller
	 * passed in.
	 */
	private ArrayList<QuickPurchaseItem> items;
	private CommonMethods cm;
	private static final String TAG = "QuickSaleAdapter";
	private int itemLayout;
	QuickPurchaseItem rowData;
	/**
	 * One field for every row: each bind overwrites it, and the quantity watcher reads it when the
	 * user edits, so it holds the value from the latest bind rather than a per-row value.
	 */
	String currentItemOrderStatusIDNew;
	OnDataChangeListener mOnDataChangeListener;
	Boolean isButtonEditPartialFulfillValue;
	/**
	 * Last total computed by either watcher, shared by all rows.
	 */
	String tpp="0";
	/**
	 * textViewResourceId is the row layout that onCreateViewHolder inflates for every row.
	 */
	public QuickPurchaseAdapter(Context context, Activity activity,
			int textViewResourceId, ArrayList<QuickPurchaseItem> objects,
			Boolean isButtonEditPartialFulfill) {
		this.mContext = context;
		this.mActivity = activity;
		this.items = objects;
		this.itemLayout = textViewResourceId;
		this.cm = new CommonMethods(mContext);
		this.rowData = new QuickPurchaseItem();
		mode = DBAdapter.getMode();
		isButtonEditPartialFulfillValue = isButtonEditPartialFulfill;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(mContext).inflate(itemLayout, null);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// A recycled holder still carries the watchers of the row it showed before; removing them
		// before setText keeps the new text from firing the old watcher and writing into another
		// item.
		if (holder.qtyWatcher != null)
			holder.lineitem_qty.removeTextChangedListener(holder.qtyWatcher);
		if (holder.uppWatcher != null)
			holder.lineitem_upp.removeTextChangedListener(holder.uppWatcher);
		// The currency image is set only when one exists, so a recycled row with a null bitmap
		// keeps whatever image it showed before.
		Bitmap bmp = new CommonMethods(mContext).getCurrencyImage();
		// Runs the same database query that the try block below runs again.
		currentItemOrderStatusIDNew=currentOrderStatus(items.get(position).getNewBusinessOrderGuid(),items.get(position).getBusinessOrderLineItemGUID(),items.get(position).getProductGuid());
		if (bmp !=null) {
			holder.im_currency_tpp.setImageBitmap(bmp);
			holder.im_currency_pp.setImageBitmap(bmp);
		}
		cm.quantityDecimalFormator(items.get(position).getLineItemQty());
		items.get(position).getLineItemQty();
		// The watchers are attached only after these setText calls, so filling the fields here
		// does not trigger a recompute.
		holder.lineitem_qty.setText(cm.quantityDecimalFormator(items.get(
				position).getLineItemQty()));
		
	
		holder.lineitem_upp.setText(cm.priceDecimalFormator(items.get(position)
				.getPurchasePrice()));
		
		
		
		// The item's fulfil flag "4" or "5" locks both inputs, and any other or missing flag
		// unlocks them. The database check further down sets both fields again in every branch, so
		// that check decides the final state.
		if (items.get(position).getLineitemfulfil()!=null && ! items.get(position).getLineitemfulfil().equalsIgnoreCase("")) {
			if (items.get(position).getLineitemfulfil().equalsIgnoreCase("4") || items.get(position).getLineitemfulfil().equalsIgnoreCase("5")) {
				holder.lineitem_qty.setClickable(false);
				holder.lineitem_qty.setEnabled(false);
				holder.lineitem_upp.setClickable(false);
				holder.lineitem_upp.setEnabled(false);
			}else {
				holder.lineitem_qty.setClickable(true);
				holder.lineitem_qty.setEnabled(true);
				holder.lineitem_upp.setClickable(true);
				holder.lineitem_upp.setEnabled(true);
			}
			
		}else {
			holder.lineitem_qty.setClickable(true);
			holder.lineitem_qty.setEnabled(true);
			holder.lineitem_upp.setClickable(true);
			holder.lineitem_upp.setEnabled(true);
		}
		
		holder.lineitem_tpp.setText(cm.priceDecimalFormator(items.get(position)
				.getTotalPurchasePrice()));

		// For name "Milk" and number "M1" this builds "<b>Milk</b> <i> (M1</i> )", which renders a
		// bold name followed by an italic " (M1" and a plain " )".
		String sourceString = "<b>" + items.get(position).getProductName()
				+ "</b> <i>" + " (" + items.get(position).getProductNumber()
				+ "</i>" + " )";
		holder.lineitem_pname.setText(Html.fromHtml(sourceString));// productnamewithpn
		
		// Copies the fulfil flag into the item's status and picks the label: "4" gives
		// "Fulfilled", "5" gives "Partial Fulfilled", and both hide delete. Any other, empty or
		// null flag clears the status, shows "Fulfill" and shows delete.
		if (items.get(position).getLineitemfulfil()!=null && ! items.get(position).getLineitemfulfil().equalsIgnoreCase("")) {
			if (items.get(position).getLineitemfulfil().equalsIgnoreCase("4")) {
				items.get(position).setCurrentItemOrderStatusID("4");
				holder.tv_fulfil_lineitem.setText("Fulfilled");
				holder.delete_lineitem.setVisibility(View.INVISIBLE);
			}else if (items.get(position).getLineitemfulfil().equalsIgnoreCase("5")) {
				items.get(position).setCurrentItemOrderStatusID("5");
				holder.tv_fulfil_lineitem.setText("Partial Fulfilled");
				holder.delete_lineitem.setVisibility(View.INVISIBLE);
			}else {
				items.get(position).setCurrentItemOrderStatusID("");
				holder.tv_fulfil_lineitem.setText("Fulfill");
				holder.delete_lineitem.setVisibility(View.VISIBLE);
			}
		}else {
			items.get(position).setCurrentItemOrderStatusID("");
			holder.tv_fulfil_lineitem.setText("Fulfill");
			holder.delete_lineitem.setVisibility(View.VISIBLE);
		}
		
		// Reconciles the label with the database. When the stored status is not "4" or "5", the
		// label goes back to "Fulfill" and the item status is cleared even if the fulfil flag said
		// otherwise. Delete visibility is left as set above. Any exception falls back to the same
		// "Fulfill" state.
		try {
			String newPurchaseGuid = items.get(position).getNewPurchaseGuid();
			String newPurchaseOrderLineItemGuid = items.get(position).getBusinessOrderLineItemGUID();
			String productguid = items.get(position).getProductGuid();
			String productName = items.get(position).getProductName();
			String newPurchaseOrderGuid = items.get(position).getNewBusinessOrderGuid();
			
			
			 currentItemOrderStatusIDNew =currentOrderStatus(items.get(position).getNewBusinessOrderGuid(),
					items.get(position).getBusinessOrderLineItemGUID(), items.get(position).getProductGuid());
			if (currentItemOrderStatusIDNew!=null && !currentItemOrderStatusIDNew.equalsIgnoreCase("")) {
				if (currentItemOrderStatusIDNew.equalsIgnoreCase("4") || currentItemOrderStatusIDNew.equalsIgnoreCase("5")) {
					
				}else {
					holder.tv_fulfil_lineitem.setText("Fulfill");
					items.get(position).setCurrentItemOrderStatusID("");
				}
			}else {
				items.get(position).setCurrentItemOrderStatusID("");
				holder.tv_fulfil_lineitem.setText("Fulfill");
			}
		} catch (Exception ex) {
			items.get(position).setCurrentItemOrderStatusID("");
			holder.tv_fulfil_lineitem.setText("Fulfill");
			ex.printStackTrace();
		}
		
		// A null status and any value other than "4" or "5" both leave the inputs editable.
		if (currentItemOrderStatusIDNew!=null ) {
			if (currentItemOrderStatusIDNew.equalsIgnoreCase("4") || currentItemOrderStatusIDNew.equalsIgnoreCase("5")) {
				holder.lineitem_qty.setClickable(false);
				holder.lineitem_qty.setEnabled(false);
				holder.lineitem_upp.setClickable(false);
				holder.lineitem_upp.setEnabled(false);
			}else {
				holder.lineitem_qty.setClickable(true);
				holder.lineitem_qty.setEnabled(true);
				holder.lineitem_upp.setClickable(true);
				holder.lineitem_upp.setEnabled(true);
			}
		}else {
			holder.lineitem_qty.setClickable(true);
			holder.lineitem_qty.setEnabled(true);
			holder.lineitem_upp.setClickable(true);
			holder.lineitem_upp.setEnabled(true);
		}
		
		// A copy of this row's database status taken at bind time, for use in the quantity
		// watcher, unlike the shared field.
		final String rowStatus = currentItemOrderStatusIDNew;
		holder.lineitem_qty.addTextChangedListener(holder.qtyWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Which branch runs depends on the item's fulfil flag. With "4" or "5" it updates only
			// if the shared status field is non-null. With any other non-null flag it always
			// updates. With a null flag it updates only if this row's captured status is non-null
			// and not "4" or "5". Each update path returns early unless the field has focus, so
			// only text the user types changes the model.
			@Override
			public void afterTextChanged(Editable s) {
				if (items.get(position).getLineitemfulfil() != null) {
					if (items.get(position).getLineitemfulfil().equalsIgnoreCase("4") || items.get(position).getLineitemfulfil().equalsIgnoreCase("5")) {
						if (currentItemOrderStatusIDNew != null) {
							
							
							// The quantity is stored as typed; the total is then derived from this
							// quantity and the unit price currently shown in the price field.
							String qty = s.toString().trim();
							if(holder.lineitem_qty.isFocused()){
								items.get(position).setLineItemQty(qty);
							}else {
								return;
							}
							String upp = holder.lineitem_upp.getText().toString().trim();
							tpp = cm.multiplyDecimal(qty,upp);
							holder.lineitem_tpp.setText(cm.priceDecimalFormator(tpp));
							items.get(position).setTotalPurchasePrice(tpp);
							if (mOnDataChangeListener!=null) {
								mOnDataChangeListener.onDataChanged(items, position);
							}
							
						}
						
					}
					else {
						String qty = s.toString().trim();
						if(holder.lineitem_qty.isFocused()){
							items.get(position).setLineItemQty(qty);
						}else {
							return;
						}
						String upp = holder.lineitem_upp.getText().toString().trim();
						tpp = cm.multiplyDecimal(qty,upp);
						holder.lineitem_tpp.setText(cm.priceDecimalFormator(tpp));
						items.get(position).setTotalPurchasePrice(tpp);
						if (mOnDataChangeListener!=null) {
							mOnDataChangeListener.onDataChanged(items, position);
						}
					}
				}else {
					// A null rowStatus means no edit path runs, so typed text stays in the field
					// but is not written to the item.
					if (rowStatus != null) {
						if (rowStatus.equalsIgnoreCase("4") || rowStatus.equalsIgnoreCase("5")) {
							
						}else {
							
							String qty = s.toString().trim();
							if(holder.lineitem_qty.isFocused()){
								items.get(position).setLineItemQty(qty);
							}else {
								return;
							}
							String upp = holder.lineitem_upp.getText().toString().trim();
							tpp = cm.multiplyDecimal(qty,upp);
							holder.lineitem_tpp.setText(cm.priceDecimalFormator(tpp));
							items.get(position).setTotalPurchasePrice(tpp);
							if (mOnDataChangeListener!=null) {
								mOnDataChangeListener.onDataChanged(items, position);
							}
						}
						
					}
					
				}
				
				
			}
		});

		holder.lineitem_upp.addTextChangedListener(holder.uppWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
				String upp = s.toString().trim();
				if(holder.lineitem_upp.isFocused()){
					items.get(position).setPurchasePrice(upp);
				}else {
					return;
				}
				String qty = holder.lineitem_qty.getText().toString().trim();
				tpp = cm.multiplyDecimal(qty,upp);
				holder.lineitem_tpp.setText(cm.priceDecimalFormator(tpp));
				items.get(position).setTotalPurchasePrice(tpp);
				if (mOnDataChangeListener!=null) {
					mOnDataChangeListener.onDataChanged(items, position);
				}
				
				
			
			}
		});

		// personName is a fixed message that is passed through to generatePDF on the delete paths.
		holder.delete_lineitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String personName = "It is a pleasure doing business with you!";
				// hide keyboard
				View view = mActivity.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// check databse based
				if (items.get(position).getNewBusinessOrderGuid() != null
						&& !items.get(position).getNewBusinessOrderGuid()
								.equalsIgnoreCase("")) {
					// Only a line already stored under its order goes through the database delete
					// flow; anything else is only in memory and is removed right away.
					if (isPOLineItemSaved(
							items.get(position).getNewBusinessOrderGuid(),
							items.get(position).getBusinessOrderLineItemGUID())) {
						String busenessOrderlineItemUserTransGUID = BusinessOrderLineItemUserTransGuid(
								items.get(position).getBusinessOrderLineItemGUID());
						deleteLineItem(
								items.get(position).getNewBusinessOrderGuid(),
								items.get(position)
										.getBusinessOrderLineItemGUID(),
								position, busenessOrderlineItemUserTransGUID,
								personName);
					} else {
						// The listener receives the list after removal, and position now refers to
						// the item that followed the removed one, or to the end of the list.
						items.remove(position);
						notifyDataSetChanged();
						if (mOnDataChangeListener != null) {
							mOnDataChangeListener.onDataChanged(items, position);
						}
					}

				} else {
					items.remove(position);
					notifyDataSetChanged();
					if (mOnDataChangeListener != null) {
						mOnDataChangeListener.onDataChanged(items, position);
					}
				}

			}

		});

		holder.tv_fulfil_lineitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Fulfilling needs a saved line. Without an order GUID or a stored row, only the
				// lineitem_fulfull message is shown.
				if (items.get(position).getNewBusinessOrderGuid() != null
						&& !items.get(position).getNewBusinessOrderGuid()
								.equalsIgnoreCase("")) {
					if (isPOLineItemSaved(
							items.get(position).getNewBusinessOrderGuid(),
							items.get(position).getBusinessOrderLineItemGUID())) {

						// Passes the item's fulfil flag, not the status read from the database, as
						// the status the popup checks.
						fulfilPurchaseOrderlinitemPopUp(
								items.get(position).getNewBusinessOrderGuid(),
								items.get(position)
										.getBusinessOrderLineItemGUID(),items.get(position).getLineitemfulfil());

					} else {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.lineitem_fulfull),
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.lineitem_fulfull),
							Toast.LENGTH_LONG).show();
				}

			}

		});

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
		this.mOnDataChangeListener = onDataChangeListener;
	}

	/**
	 * Called with the full list and a position after every edit and every removal. The adapter
	 * ignores the returned list.
	 */
	public interface OnDataChangeListener {
		public ArrayList<QuickPurchaseItem> onDataChanged(
				ArrayList<QuickPurchaseItem> items, int position);

	}

	/**
	 * Keeps the two watchers it attached so that the next bind can detach them before reuse.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView im_currency_tpp, im_currency_pp,delete_lineitem;
		EditText lineitem_qty, lineitem_upp;
		TextView lineitem_tpp, lineitem_pname,tv_fulfil_lineitem;
		TextWatcher qtyWatcher, uppWatcher;

		public ViewHolder(View v) {
			super(v);

			im_currency_tpp = (ImageView) itemView
					.findViewById(R.id.im_currency_tpp_qp);
			im_currency_pp = (ImageView) itemView
					.findViewById(R.id.im_currency_pp_qp);
			delete_lineitem = (ImageView) itemView
					.findViewById(R.id.img_delete_line_item_qp);
			lineitem_qty = (EditText) itemView
					.findViewById(R.id.et_qty_lineitem_qp);
			lineitem_upp = (EditText) itemView
					.findViewById(R.id.et_lineitem_upp_qp);
			lineitem_pname = (TextView) itemView
					.findViewById(R.id.tv_quick_purchase_lineitem_productname);
			lineitem_tpp = (TextView) itemView
					.findViewById(R.id.tv_linritem_tpp_qp);
			tv_fulfil_lineitem = (TextView) itemView
					.findViewById(R.id.tv_fulfil_lineitem);
			
			// With a quantity scale of zero the field accepts digits only; otherwise the layout's
			// own input type stays in force.
			int qtyDecimalValue= DBAdapter.getQuantityDecimalScale();
			// whole quantities only: restrict the keyboard to digits
			if (qtyDecimalValue==0) {
				lineitem_qty.setInputType( InputType.TYPE_CLASS_NUMBER);
			}
		}

	}

	/**
	 * Deletes a saved line item after asking where to delete it from. Because && binds tighter
	 * than ||, it proceeds when the line item GUID is non-empty or when the order GUID is exactly
	 * the empty string; otherwise it does nothing.
	 */
	private void deleteLineItem(final String businessOrderGuid,
			final String businessOrderItemGuid, final int position,
			final String busenessOrderlineItemUserTransGUID,
			final String personName) {
		if ((businessOrderItemGuid != null && !businessOrderItemGuid
				.equals("") || businessOrderGuid != null
				&& businessOrderGuid.equals(""))) {
			// Looks for an unsynced copy of the line, with SyncStatus '0'. If that copy has a
			// DownloadOn or UploadedOn value, or if no unsynced copy exists, the device-and-server
			// options are shown. Only an unsynced copy with neither value set gets the device-only
			// dialog.
			Cursor curdown = DBAdapter.getAllRows("BusinessOrderLineItems",
					"BusinessOrderLineItemGUID= '" + businessOrderItemGuid
							+ "'" + " AND " + "SyncStatus='0'");
			if (curdown != null && curdown.getCount() > 0) {
				String downloadon = curdown.getString(curdown
						.getColumnIndex("DownloadOn"));
				String uploadon = curdown.getString(curdown
						.getColumnIndex("UploadedOn"));
				if ((downloadon != null && !downloadon.equalsIgnoreCase(""))
						|| (uploadon != null && !uploadon.equalsIgnoreCase(""))) {
					curdown.close();
					deleteOptionsShow(businessOrderGuid, businessOrderItemGuid,
							position, busenessOrderlineItemUserTransGUID,
							personName);

				} else {
					curdown.close();
					// delete form device
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							mContext);
					alertDialogBuilder
							.setMessage("Delete Purchase Item From")
							.setCancelable(false)
							.setPositiveButton("Device",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// remove item from array and
											// update orderamount
											items.remove(position);
											notifyDataSetChanged();
											if (mOnDataChangeListener != null) {
												mOnDataChangeListener
														.onDataChanged(items,
																position);
											}
											// update database
											ContentValues cv = new ContentValues();
											cv.put("ActiveStatus", "0");
											if (businessOrderGuid != null
													&& businessOrderGuid
															.length() > 0
													&& businessOrderItemGuid != null
													&& businessOrderItemGuid
															.length() > 0) {
												// Recomputes the order total from the other active
												// lines before this line is deactivated. Because the
												// sum excludes this line by GUID, the order of these
												// two writes does not change the total.
												updateBusinessOrdeForDelete(
														businessOrderGuid,
														businessOrderItemGuid);
												DBAdapter
														.updateAllRow(
																"BusinessOrderLineItems",
																cv,
																"BusinessOrderLineItemGUID= '"
																		+ businessOrderItemGuid
																		+ "'");
											}
											if (busenessOrderlineItemUserTransGUID != null
													&& busenessOrderlineItemUserTransGUID
															.length() > 0) {
												DBAdapter
														.updateAllRow(
																"BusinessOrderLineItemUserTrans",
																cv,
																"BusinessOrderLineItemUserTransGUID= '"
																		+ busenessOrderlineItemUserTransGUID
																		+ "'");
											}

											((QuickPurchaseActivity) mContext)
													.generatePDF(personName,
															businessOrderGuid);
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Action for "Cancel".
											dialog.dismiss();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					// end delete
				}
			} else {
				if (curdown != null)
					curdown.close();
				deleteOptionsShow(businessOrderGuid, businessOrderItemGuid,
						position, busenessOrderlineItemUserTransGUID,
						personName);

			}
		}

	}

	/**
	 * The "Device & Server" button needs mode "1", a connection, and either isOnlineByWifi or
	 * isOnlineByCareerWifi. Otherwise it only shows one of three messages. When allowed, the row
	 * is removed locally right after the task starts, without waiting for the server's answer.
	 */
	private void deleteOptionsShow(final String businessOrderGuid,
			final String businessOrderItemGuid, final int position,
			final String busenessOrderlineItemUserTransGUID,
			final String personName) {
		// setup the alert builder
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale,
				null);

		// The title view is looked up by android.support.design.R.id.title in the inflated layout
		// and hidden, so the dialog shows only the message.
		TextView title = (TextView) layout
				.findViewById(android.support.design.R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText("Delete From ");
		builder.setView(layout);

		// add "Device & Server" button
		builder.setCancelable(false).setNeutralButton("Device & Server",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (mode.equalsIgnoreCase("1")) {
							NetInfo ni = new NetInfo(mContext);
							if (ni.isConnected()) {
								if (new CommonMethods(mContext).isOnlineByWifi()) {
									// send data in service
									new deleteOrder()
											.execute(new String[] {
													businessOrderGuid,
													businessOrderItemGuid,
													busenessOrderlineItemUserTransGUID,
													personName });
									items.remove(position);
									notifyDataSetChanged();
									if (mOnDataChangeListener != null) {
										mOnDataChangeListener.onDataChanged(
												items, position);
									}
								} else {
									if (cm.isOnlineByCareerWifi()) {
										new deleteOrder()
												.execute(new String[] {
														businessOrderGuid,
														businessOrderItemGuid,
														busenessOrderlineItemUserTransGUID,
														personName });
										items.remove(position);
										notifyDataSetChanged();
										if (mOnDataChangeListener != null) {
											mOnDataChangeListener
													.onDataChanged(items,
															position);
										}
									} else {
										Toast.makeText(
												mContext,
												mContext.getResources()
														.getString(
																R.string.sync_setting_wifi),
												Toast.LENGTH_LONG).show();
									}
								}
							} else {
								Toast.makeText(
										mContext,
										mContext.getResources()
												.getString(
														R.string.check_internate_sync_data_delete),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.sync_data_delete),
									Toast.LENGTH_LONG).show();
						}

					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		// create and show the alert dialog
		AlertDialog dialog = builder.create();
		builder.show();

	}

	/**
	 * Rewrites the order header after a line is removed. The total becomes the sum of the
	 * remaining active lines, formatted by withoutDecimalFormator. ModifiedBy is the stored
	 * systemUserID, default "0", with a fresh ModifiedOn. SyncStatus "0" and ActiveStatus "1" mark
	 * the order as changed and still active.
	 */
	private void updateBusinessOrdeForDelete(String businessOrderGUIDFromLineItem, String businessOrderLineItemGUID) {

		String totalOrderAmount = getTotalOrderAmountByBussinessOrderGUIDForDelete(
				businessOrderGUIDFromLineItem, businessOrderLineItemGUID);
		String totalOrderAmount1 = cm.withoutDecimalFormator(totalOrderAmount);
		Log.i(TAG, "totalOrderAmount##########"+totalOrderAmount1);
		ContentValues cv = new ContentValues();
		cv.put("TotalOrderAmount", totalOrderAmount1);
		cv.put("ModifiedBy", PreferenceConnector.readString(mContext, "systemUserID", "0"));
		cv.put("ModifiedOn", new CommonMethods(mContext).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = '"
				+ businessOrderGUIDFromLineItem + "'");

	}

	/**
	 * Sums TotalPurchasePriceOnOrder over the order's active lines, leaving out the given line.
	 * For lines of 10, 20 and 5 with the 5 being deleted, it returns "30". In SQLite, SUM over no
	 * rows is NULL, so when no other active line exists the result is null rather than "".
	 */
	private String getTotalOrderAmountByBussinessOrderGUIDForDelete(
			String businessOrderGUID, String businessOrderLineItemGUID) {
		String methods = "";
		Cursor cursor = DBAdapter
				.query("Select SUM( TotalPurchasePriceOnOrder ) As TotalPurchasePriceOnOrder  FROM BusinessOrderLineItems where BusinessOrderGUID = '"
						+ businessOrderGUID
						+ "'"
						+ " AND "
						+ "BusinessOrderLineItemGUID <> "
						+ "'"
						+ businessOrderLineItemGUID
						+ "'"
						+ " and ActiveStatus = 1 ", null);
		if (cursor != null && cursor.getCount() > 0) {
			methods = cursor.getString(cursor
					.getColumnIndex("TotalPurchasePriceOnOrder"));
		}
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		Log.d("method", " Methods: " + methods);

		return methods;

	}

	/**
	 * Reads the user-trans GUID stored on the given line item. The result is "" when no row matches.
	 */
	private String BusinessOrderLineItemUserTransGuid(String businessOrderLineItemGUID) {
		String businessOrderLineItemUserTransGUID = "";
		Cursor cur_BusinessOrderLineItemUserTransGUID = DBAdapter
				.query("SELECT BusinessOrderLineItemUserTransGUID FROM BusinessOrderLineItems WHERE BusinessOrderLineItemGUID = ?",
						new String[] { businessOrderLineItemGUID });
		if (cur_BusinessOrderLineItemUserTransGUID != null
				&& cur_BusinessOrderLineItemUserTransGUID.getCount() > 0) {
			businessOrderLineItemUserTransGUID = cur_BusinessOrderLineItemUserTransGUID
					.getString(cur_BusinessOrderLineItemUserTransGUID
							.getColumnIndex("BusinessOrderLineItemUserTransGUID"));

		}
		if (cur_BusinessOrderLineItemUserTransGUID != null)
			cur_BusinessOrderLineItemUserTransGUID.close();

		return businessOrderLineItemUserTransGUID;
	}

	/**
	 * Runs the server delete off the main thread while a non-cancelable progress dialog is shown.
	 * The result fields are written in doInBackground and read in onPostExecute.
	 */
	private class deleteOrder extends AsyncTask<String, Void, String> {
		ProgressDialog m_ProgressDialog1;
		private String businessOrderGuid = null;
		private String businessOrderLineItemGUID = null;
		private String busenessOrderlineItemUserTransGuids = null;
		private String personName = null;
		public String Error = null;
		public String errorCode = null;
		public ArrayList<String> arrayListError = null;

		@Override
		protected void onPreExecute() {
			m_ProgressDialog1 = new ProgressDialog(mContext);
			m_ProgressDialog1.setCancelable(false);
			m_ProgressDialog1.setTitle("Please wait");
			m_ProgressDialog1.setMessage("deleting Order...");
			m_ProgressDialog1.show();

		}

		@Override
		protected String doInBackground(String... param) {
			businessOrderGuid = param[0];
			businessOrderLineItemGUID = param[1];
			busenessOrderlineItemUserTransGuids = param[2];
			personName = param[3];

			// Nothing is sent when the line item GUID is null or empty; Error stays null and
			// onPostExecute then reports "Sync Failed ".
			arrayListError = new ArrayList<String>();
			if ((businessOrderLineItemGUID != null && businessOrderLineItemGUID
					.length() > 0)
			) {
				arrayListError = cm.deleteFromService(
						"BusinessOrderLineItems",
						"Delete",
						PreferenceConnector.readString(
								mContext, "systemUserID", "0"),
								businessOrderLineItemGUID);
				// A non-empty result is read as message at index 0 and code at index 1, so it must
				// have at least two entries.
				if (arrayListError != null && arrayListError.size() > 0) {
					Error = arrayListError.get(0);
					errorCode = arrayListError.get(1);
					// Any code other than "333" applies the delete locally, in the same way as the
					// device-only path. It then downloads the line's order again using the order
					// GUID read back from the line item row.
					if (errorCode != null
							&& !errorCode.equalsIgnoreCase("333")) {
						// update database
						ContentValues cv = new ContentValues();
						cv.put("ActiveStatus", "0");

						if (businessOrderGuid != null
								&& businessOrderGuid.length() > 0
								&& businessOrderLineItemGUID != null
								&& businessOrderLineItemGUID.length() > 0) {
							updateBusinessOrdeForDelete(businessOrderGuid,
									businessOrderLineItemGUID);
							DBAdapter.updateAllRow("BusinessOrderLineItems",
									cv,
									"BusinessOrderLineItemGUID= '"
											+ businessOrderLineItemGUID + "'");
						}
						if (busenessOrderlineItemUserTransGuids != null
								&& busenessOrderlineItemUserTransGuids
										.length() > 0) {
							DBAdapter
									.updateAllRow(
											"BusinessOrderLineItemUserTrans",
											cv,
											"BusinessOrderLineItemUserTransGUID= '"
													+ busenessOrderlineItemUserTransGuids
													+ "'");
						}
						// download the line item's order again
						RowData rowDataLineItem = cm.getAllValuesFromBusinessOrderLineItem(businessOrderLineItemGUID);
						String BusinessOrderGUID = rowDataLineItem.getmR1C3();
						cm.downloadOrderByGUID(BusinessOrderGUID);
					}

				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {

			if (m_ProgressDialog1 != null) {
				m_ProgressDialog1.dismiss();
			}

			if (Error != null) {
				Toast.makeText(mContext, Error, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, "Sync Failed ", Toast.LENGTH_LONG)
						.show();
			}
			if ("404".equalsIgnoreCase(errorCode)) {
				((QuickPurchaseActivity) mContext).generatePDF(personName,
						businessOrderGuid);

			}
			if (errorCode != null && !errorCode.equalsIgnoreCase("333")) {

			}
			if ("333".equalsIgnoreCase(errorCode)) {
				new downloadDeleteConfilictOrderAsyncTask()
						.execute(new String[] { businessOrderGuid });
			}

		}

	}

	/**
	 * Downloads the order and its related entities for the given order GUID with an empty second
	 * argument. The result is only logged, and the progress dialog blocks the screen until it
	 * finishes.
	 */
	public class downloadDeleteConfilictOrderAsyncTask extends
			AsyncTask<String, Void, String> {
		ProgressDialog m_ProgressDialog1;
		public String Error = null;
		String businessOrderGuid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			m_ProgressDialog1 = new ProgressDialog(mContext);
			m_ProgressDialog1.setCancelable(false);
			m_ProgressDialog1.setTitle("Please wait");
			m_ProgressDialog1.setMessage("updating Order...");
			m_ProgressDialog1.show();
		}

		@Override
		protected String doInBackground(String... params) {
			businessOrderGuid = params[0];
			// update purchase order
			Error = cm.downloadOrderAndRelatedEntities(businessOrderGuid, "");
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (m_ProgressDialog1 != null) {
				m_ProgressDialog1.dismiss();
			}
			Log.i(TAG, " "+result);
		}
	}

	/**
	 * True when any row matches both GUIDs, whatever its ActiveStatus or SyncStatus.
	 */
	public boolean isPOLineItemSaved(String boGuid, String boLineItemGuid) {
		boolean isSaved = false;
		Cursor cursor = DBAdapter.query(
				"Select * From BusinessOrderLineItems Where BusinessOrderGUID ='"
						+ boGuid + "' And BusinessOrderLineItemGUID='"
						+ boLineItemGuid + "'", null);
		if (cursor != null && cursor.getCount() > 0) {
			isSaved = true;
		}
		if (cursor != null)
			cursor.close();

		return isSaved;
	}

	/**
	 * Cuts str to at most MAX_BEFORE_POINT characters before the first '.' and MAX_DECIMAL after
	 * it. It stops at the first character over a limit rather than rounding. Any character except
	 * '.' counts as a digit. str must be non-empty or charAt(0) throws.
	 */
	public String PerfectDecimal(String str, int MAX_BEFORE_POINT,
			int MAX_DECIMAL) {
		// A leading point gets a zero in front, so ".5" is handled as "0.5" and counts one
		// character before the point.
		if (str.charAt(0) == '.')
			str = "0" + str;
		final int max = str.length();

		String rFinal = "";
		boolean after = false;
		int i = 0, up = 0, decimal = 0;
		char t;
		while (i < max) {
			t = str.charAt(i);
			// Worked cases: ("123.45", 2, 2) stops at the third leading digit and returns "12".
			// ("1.234", 3, 2) keeps "1.23" and stops at the '4', the third decimal.
			if (t != '.' && after == false) {
				up++;
				if (up > MAX_BEFORE_POINT)
					return rFinal;
			} else if (t == '.')
				after = true;
			else {
				decimal++;
				if (decimal > MAX_DECIMAL)
					return rFinal;
			}
			rFinal = rFinal + t;
			i++;
		}
		return rFinal;
	}

	/**
	 * Asks before fulfilling. "Yes" with status "4" only shows the already-fulfilled message. Any
	 * other status, including "5", empty or null, opens FulFillLineItemDetailActivity with both
	 * GUIDs and a "quick_purchase" extra. FLAG_ACTIVITY_CLEAR_TOP brings back an instance already
	 * in the task instead of stacking another.
	 */
	private void fulfilPurchaseOrderlinitemPopUp(final String boguid,
			final String bulineitemGuid, final String curOrderStatus) {
		// setup the alert builder
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view_quick_sale,
				null);

		TextView title = (TextView) layout
				.findViewById(android.support.design.R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setText(mContext.getResources()
				.getString(R.string.gois));
		message.setText(mContext.getResources()
				.getString(R.string.islineitem_fulfull));
		alertDialogBuilder.setView(layout);

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Action for "Yes".
								if (curOrderStatus != null && ! curOrderStatus.equalsIgnoreCase("")) {
									if (curOrderStatus.equalsIgnoreCase("4")) {
										Toast.makeText(mContext, mContext.getResources().getString(R.string.order_already_fulfilled), Toast.LENGTH_LONG).show();
										
									}else {
										Intent lineitemfulfil = new Intent(
												mContext,
												FulFillLineItemDetailActivity.class);
										lineitemfulfil
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										lineitemfulfil.putExtra("businessOrderGUID",
												boguid);
										lineitemfulfil.putExtra(
												"bussinessLineItemGuid",
												bulineitemGuid);
										
										
										lineitemfulfil
												.putExtra("quick_purchase", "quick_purchase");
										mContext.startActivity(lineitemfulfil);
										
									}
								}else {
									Intent lineitemfulfil = new Intent(
											mContext,
											FulFillLineItemDetailActivity.class);
									lineitemfulfil
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									lineitemfulfil.putExtra("businessOrderGUID",
											boguid);
									lineitemfulfil.putExtra(
											"bussinessLineItemGuid",
											bulineitemGuid);
									
									
									lineitemfulfil
											.putExtra("quick_purchase", "quick_purchase");
									mContext.startActivity(lineitemfulfil);
								}
								

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Action for "cancel".
						dialog.dismiss();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();
	}
	
	/**
	 * Reads CurrentItemOrderStatusID for the active line matching the order, line item and product
	 * GUIDs. Returns "" when no active row matches.
	 */
	private String currentOrderStatus(String newPurchaseOrderGuid, String newPurchaseOrderLineItemGuid, String productguid) {
		String currOrderStatusID="";
		Cursor cur = DBAdapter
				.query("Select CurrentItemOrderStatusID From BusinessOrderLineItems where BusinessOrderGUID = "
						+ "'" + newPurchaseOrderGuid + "'" + " And "
						+ "BusinessOrderLineItemGUID = " + "'"
						+ newPurchaseOrderLineItemGuid + "'" + " And "
						+ "ProductGUID = " + "'" + productguid + "'" + " AND ActiveStatus = 1", null);
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				
				currOrderStatusID = cur.getString(cur
						.getColumnIndex("CurrentItemOrderStatusID"));
			}
			
		}
		if (cur != null)
			cur.close();
		return currOrderStatusID;
		
	}

	

}
