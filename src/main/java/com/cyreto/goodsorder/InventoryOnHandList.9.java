package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import java.util.ArrayList;

/**
 * An inventory list with two modes. When isInventoryListing is false, it shows one row per
 * product. When it is true, it shows stock entries, optionally filtered by selectedProductGUID.
 * The launching intent's extras decide what a tap does.
 */
public class InventoryOnHandList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private LinearLayout exp_date_layout;
	private String inventoryItemGUID;
	private String inventoryListing;
	private String role;
	private TextView tv_expiryDate;
	private TextView tv_invListing_lotNumber;
	/**
	 * Sent as the value of the "inventoryDetails" extra when opening InventoryDetails.
	 */
	private String inventoryDetails = "inventoryDetails";
	private String _selSalesGuid = "";
	/**
	 * Switching this to true changes both the row layout and the click routing on the next load.
	 */
	private Boolean isInventoryListing = false;
	private Boolean quicksaleActivityStockEntriesNav = true;
	private Boolean oldSalesFilterEntriesNavigation = true;
	private String selectedProductGUID = null;
	boolean comingAgain = false;
	/**
	 * Any value other than "1" shows stored expiry dates without time-zone conversion.
	 */
	private String mode = "0";
	String project = "";
	int projectNegative = 0;
	String productTypeValue = null;

	/**
	 * Binds each RowData to a row view. The layout is picked per call from isInventoryListing.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;

		public ProgressAdapter(Context cont, int textviewid,
				ArrayList<RowData> objects) {
			super(cont, R.layout.list_inventory, objects);
			this.items = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v;
			ImageView img_product = null;
			ImageView img_low = null, im_curr_upp = null, im_curr_usp = null;
			// A fresh row view is inflated every time, since the layout depends on isInventoryListing.
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (isInventoryListing) {
				v = vi.inflate(R.layout.list_inventorylisting, null);
			} else {
				v = vi.inflate(R.layout.list_inventory, null);
			}
			final RowData row = items.get(position);

			if (row != null) {
				TextView tv_product_name = (TextView) v
						.findViewById(R.id.tv_product_name);
				TextView tv_product_disc = (TextView) v
						.findViewById(R.id.tv_product_disc);
				TextView tv_product_number = (TextView) v
						.findViewById(R.id.tv_product_number);
				ImageView cp_image = (ImageView) v
						.findViewById(R.id.cp_image);

				// The lot and expiry widgets of the quick-sale row are handled only when the
				// screen was opened from those quick-sale flows.
				if ((getIntent().hasExtra("quicksaleActivity1") || getIntent()
						.hasExtra("quicksaleActivityStockEntriesNav"))) {
					TextView tv_lot_number = (TextView) v
							.findViewById(R.id.tv_lot_number);
					TextView expiry_date_text = (TextView) v
							.findViewById(R.id.expiry_date_text);
					try {
						// The lot number is shown when the setting is "true" or empty. If reading
						// the setting throws, the view keeps its inflated visibility.
						if (new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("true")
								|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("")
								|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings() == null)
						{
							tv_lot_number.setVisibility(View.VISIBLE);
						}
						else
						{
							tv_lot_number.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The expiry label needs both the setting "true" and the InventoryItems
						// sale option.
						if (new CommonMethods(InventoryOnHandList.this).getExpiryDateSettings().equals("true")
								&& DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
						{
							expiry_date_text.setVisibility(View.VISIBLE);
						}
						else
						{
							expiry_date_text.setVisibility(View.GONE);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					try {
						if (row.getLotNumber() != null) {
							tv_lot_number.setText("LOT# " + row.getLotNumber());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// An expiry is shown only when it is non-null, does not contain "53", and
						// the sale option is InventoryItems. In mode "1" the date is converted
						// through the time-zone helper; otherwise the stored string is shown as
						// is.
						if (row.getExpiryDate() != null && !row.getExpiryDate().contains("53") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
						{
							String expValue = row.getExpiryDate();
							if (mode.equalsIgnoreCase("1")) {
								expiry_date_text.setText("Exp. :" + new CommonMethods(InventoryOnHandList.this).showDateSpecificTimeZoneExpDate(expValue));
							} else {
								expiry_date_text.setText("Exp. :" + row.getExpiryDate());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try
				{
					// These three are activity fields, not locals, and every getView call
					// overwrites them. Code outside this call, including the click handler's
					// LotNumber extra, reads the views of whichever row was bound last, not
					// necessarily the row that was tapped.
					tv_invListing_lotNumber = (TextView) v.findViewById(R.id.tv_invListing_lotNumber);
					tv_expiryDate = (TextView) v.findViewById(R.id.tv_expiryDate);
					exp_date_layout = (LinearLayout) v.findViewById(R.id.exp_date_layout);
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				TextView tv_category = (TextView) v
						.findViewById(R.id.tv_category);
				TextView tv_qty_fulfilled = (TextView) v
						.findViewById(R.id.tv_qty_fulfilled);
				TextView tv_qty_on_hand = (TextView) v
						.findViewById(R.id.tv_qty_on_hand);
				TextView tv_qty_sold = (TextView) v
						.findViewById(R.id.tv_qty_sold);

				TextView tv_qty_projected = (TextView) v
						.findViewById(R.id.tv_qty_projected);
				TextView tv_qty_booked = (TextView) v
						.findViewById(R.id.tv_qty_booked);
				TextView tv_upp = null, tv_usp = null;
				TextView tv_invItemId = null;

				// These views exist only in the listing layout. In the other layout they stay
				// null, so every later use is guarded.
				if (isInventoryListing)
				{
					img_product = (ImageView) v.findViewById(R.id.img_product);
					img_low = (ImageView) v.findViewById(R.id.img_low);
					im_curr_upp = (ImageView) v.findViewById(R.id.im_curr_upp);
					im_curr_usp = (ImageView) v.findViewById(R.id.im_curr_usp);
					tv_upp = (TextView) v.findViewById(R.id.tv_upp);
					tv_usp = (TextView) v.findViewById(R.id.tv_usp);
					tv_invItemId = (TextView) v.findViewById(R.id.tv_invItem_id);
				}
				if (tv_product_disc != null && row.getProductDesc() != null) {
					System.out.println("row.getProductDesc() = " + row.getProductDesc());
					tv_product_disc.setText(row.getProductDesc());
				}
				if (tv_product_number != null)
					tv_product_number.setText("SKU: " + row.getmR1C2());
				if (tv_category != null && row.getmR1C3() != null)
					tv_category.setText("" + row.getmR1C3());

				try {
					if (row.getmR1C7() != null) {

						// Each quantity label is filled only when the unit name is present, and
						// each value is followed by that unit.
						if (row.getmR1C4() != null
								&& row.getmR1C4().length() > 0) {

							// productTypeValue is an activity field and is not reset per row. It
							// is refreshed only here, and only when mR1C4 is non-empty. If that is
							// skipped, or no active product matches, the previous row's type
							// drives the "-" placeholders and the icon below.
							Cursor cur1 = DBAdapter.getAllRows("Product",
									"ProductGUID = '" + row.getmR1C14() + "' AND ActiveStatus = '1' ");
							if (cur1 != null && cur1.getCount() > 0) {
								for (int j = 0; j < cur1.getCount(); j++) {
									productTypeValue = cur1.getString(cur1
											.getColumnIndex("ProductType"));
								}
							}
							if (cur1 != null) {
								cur1.close();
							}
							// For types "3" and "4" a dash replaces the quantity, here and in the
							// fulfilled, sold, booked and projected labels below.
							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_on_hand
										.setText("Q H: -");
							} else {
								tv_qty_on_hand
										.setText("Q H: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C4()) + " " + row.getmR1C7());
							}
						}

						if (row.getmR1C5() != null
								&& row.getmR1C5().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_fulfilled
										.setText("Q F: -");
							} else {
								tv_qty_fulfilled
										.setText("Q F: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C5()) + " " + row.getmR1C7());
							}
						}

						if (tv_qty_sold != null && row.getmR1C8() != null
								&& row.getmR1C8().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_sold
										.setText("Q S: -");
							} else {
								tv_qty_sold
										.setText("Q S: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C8()) + " " + row.getmR1C7());
							}
						}
						try {
							// Type "3" shows the servicecharge icon, type "4" the noninventory
							// icon, and any other type hides the icon.
							if (productTypeValue != null
									&& productTypeValue.equals("3")) {
								cp_image.setImageResource(R.drawable.servicecharge);
								cp_image.setVisibility(View.VISIBLE);

							} else {
								if (productTypeValue != null
										&& productTypeValue.equals("4")) {
									cp_image.setImageResource(R.drawable.noninventory);
									cp_image.setVisibility(View.VISIBLE);

								} else {
									cp_image.setVisibility(View.GONE);

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {

							// project is a field too. If subDecimal throws, it keeps the previous
							// row's value, and that value is what the projected label below
							// displays.
							project = new CommonMethods(InventoryOnHandList.this).subDecimal(row.getmR1C4(), row.getmR1C6());
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// Integer.parseInt accepts only whole numbers, so the clamp to zero
							// applies only to integer results. "-3" becomes "0". "-1.5" throws,
							// the exception is caught, and project keeps "-1.5", which is then
							// shown as the projected quantity.
							projectNegative = Integer.parseInt(project
									.toString());
							if (projectNegative < 0) {
								projectNegative = 0;
								project = String
										.valueOf(projectNegative);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						row.getmR1C6();
						// If mR1C6 is null, this length() call throws. Control then jumps to the
						// outer catch, which skips the booked and projected labels, every
						// listing-only binding and the image click listener for this row.
						row.getmR1C6().length();
						row.getmR1C2();

						try {
							String value = "";
							value = new CommonMethods(InventoryOnHandList.this)
									.quantityDecimalFormator(row
											.getmR1C6())
									+ " "
									+ row.getmR1C7();
							System.out.println(value);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (tv_qty_booked != null
								&& row.getmR1C6() != null
								&& row.getmR1C6().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_booked
										.setText("Q B: -");
							} else {
								tv_qty_booked
										.setText("Q B: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator(row
																.getmR1C6()) + " " + row.getmR1C7());
							}
						}

						if (tv_qty_projected != null
								&& row.getmR1C6() != null
								&& row.getmR1C6().length() > 0) {

							if (productTypeValue != null
									&& (productTypeValue.equals("3") || productTypeValue
											.equals("4"))) {
								tv_qty_projected
										.setText("P Q O H: -");
							} else {
								tv_qty_projected
										.setText("P Q O H: "
												+ new CommonMethods(InventoryOnHandList.this)
														.quantityDecimalFormator("" + project) + " " + row.getmR1C7());
							}
						}

						Log.i("InventoryOnHandList",
								"row.getmR1C8()) ###"
										+ row.getmR1C6() + row.getmR1C7());
					}

					if (isInventoryListing)
					{
						if (tv_invItemId != null)
						{
							tv_invItemId.setText("Stock ID:" + row.getInvItemId());
						}

						if (img_low != null)
							img_low.setVisibility(View.GONE);

						if (tv_upp != null && row.getmR1C10() != null)
						{
							tv_upp.setText(new CommonMethods(InventoryOnHandList.this).priceDecimalFormator(row.getmR1C10()));
						}
						if (tv_usp != null && row.getmR1C11() != null)
						{
							tv_usp.setText(new CommonMethods(InventoryOnHandList.this).priceDecimalFormator(row.getmR1C11()));
						}

						if (img_product != null) {
							if (row.getmR1C12() != null)
							{
								Bitmap bmp = null;

								try {
									BitmapFactory.Options dbo = new BitmapFactory.Options();
									dbo.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(row.getmR1C12(), dbo);

									// outWidth or outHeight is -1 when the file cannot be decoded
									// as an image.
									if (dbo.outWidth == -1 || dbo.outHeight == -1)
										return null;

									int originalSize = (dbo.outHeight > dbo.outWidth) ? dbo.outHeight
											: dbo.outWidth;

									BitmapFactory.Options opts = new BitmapFactory.Options();

									// The first decode reads only the dimensions, so the sample
									// size can be set before any pixels are allocated. The longer
									// side divided by 32 gives a preview about 32 pixels on its
									// longest edge. For example, 1024x768 gives inSampleSize 32
									// and a 32x24 bitmap. BitmapFactory treats values of 1 or less
									// as 1, so images under 64 pixels decode at full size.
									opts.inSampleSize = originalSize / 32;
									bmp = BitmapFactory.decodeFile(row.getmR1C12(), opts);
								} catch (Exception e) {
									e.printStackTrace();
									InsertData insertData = new InsertData(InventoryOnHandList.this);
									// An image decode failure is logged and the row falls back to
									// the noimage drawable.
									insertData.insertErrorLog("InventoryOnHandList820", e.toString(), "ProgressAdapter()");
								}
								if (bmp != null)
								{
									img_product.setImageBitmap(bmp);
								} else {
									img_product.setImageResource(R.drawable.noimage);
								}

							}
							else
							{
								img_product.setImageResource(R.drawable.noimage);
							}
						}
						// The low-stock marker, hidden above, is shown only when mR1C13 equals
						// "low", ignoring case.
						if (row.getmR1C13() != null && row.getmR1C13().equalsIgnoreCase("low"))
							if (img_low != null)
								img_low.setVisibility(View.VISIBLE);

						Bitmap bmp = new CommonMethods(InventoryOnHandList.this).getCurrencyImage();
						if (bmp != null)
						{
							if (im_curr_upp != null)
								im_curr_upp.setImageBitmap(bmp);
							if (im_curr_usp != null)
								im_curr_usp.setImageBitmap(bmp);
						}
					}
					// The image path is passed as is, even when it is null.
					if (img_product != null) {
						img_product.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent openImage = new Intent(InventoryOnHandList.this, OpenImage.class);
								openImage.putExtra("selecturl", row.getmR1C12());
								startActivity(openImage);
							}
						});
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					InsertData insertData = new InsertData(InventoryOnHandList.this);
					insertData.insertErrorLog("InventoryOnHandList868", e.toString(), "ProgressAdapter()"
							);
				}

				// The name is set outside the quantity try block, so it appears even when binding
				// the quantities failed.
				if (tv_product_name != null) {
					try {
						tv_product_name.setText(row.getmR1C1());

						if (tv_invListing_lotNumber != null && row.getLotNumber() != null)
						{
							tv_invListing_lotNumber.setText("Lot# " + row.getLotNumber());
							tv_invListing_lotNumber.setVisibility(View.VISIBLE);
						}

						try {
							if (row.getExpiryDate() != null && !row.getExpiryDate().contains("53") && DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
							{
								String exp_Date = row.getExpiryDate();
								// Removes a midnight time part and leaves the date text. The
								// replace does not trim, so "X 00:00:00" becomes "X ".
								String strRemove = "00:00:00";

								exp_Date = exp_Date.replace(strRemove, "");

								if (mode.equalsIgnoreCase("1")) {

									tv_expiryDate.setText("Exp. Date : " + new CommonMethods(InventoryOnHandList.this).showDateSpecificTimeZoneExpDate(exp_Date));
								}
								else
								{
									tv_expiryDate.setText("Exp. Date : " + exp_Date);
								}
								tv_expiryDate.setVisibility(View.VISIBLE);

							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						try {
							// This check runs after the lot label may have been made visible
							// above. It wins, hiding the label unless the setting allows it and
							// the sale option is InventoryItems.
							if (new CommonMethods(InventoryOnHandList.this).getExpiryDateSettings().equals("true")
									&& DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
							{
								exp_date_layout.setVisibility(View.VISIBLE);
							}
							else
							{
								exp_date_layout.setVisibility(View.GONE);
							}
							if ((new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("true")
									|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings().equals("")
									|| new CommonMethods(InventoryOnHandList.this).getLotNumberDisplaySettings() == null)
									&& DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems"))
							{
								tv_invListing_lotNumber.setVisibility(View.VISIBLE);
							}
							else
							{
								tv_invListing_lotNumber.setVisibility(View.GONE);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			// Branches are tested top to bottom and the first match wins. The product-type check
			// comes before any intent-extra check, so types "3" and "4" never reach the
			// stock-entry flows.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before routing because several branches pass this field on as the
					// selected stock entry.
					inventoryItemGUID = row.getm_ID();

					String productGuid = row.getmR1C14();
					Cursor cur = null, cur1 = null;
					String sku = null;
					String selectedInventoryItemGUID = null;

					String unitName = row.getmR1C7();

					String selectedInventoryGUID = new CommonMethods(InventoryOnHandList.this)
							.getInventoryGUIDFromSaleOrder(_selSalesGuid);
					cur1 = DBAdapter.getAllRows("Product",
							"ProductGUID = '" + productGuid + "' AND ActiveStatus = '1' ");
					if (cur1 != null && cur1.getCount() > 0) {
						for (int j = 0; j < cur1.getCount(); j++) {
							productTypeValue = cur1.getString(cur1.getColumnIndex("ProductType"));
							sku = cur1.getString(cur1.getColumnIndex("ProductNumber"));
						}
					}
					if (cur1 != null) {
						cur1.close();
					}
					// Product types "3" and "4" skip stock-entry selection entirely. Without
					// quicksaleActivitySearch they open a line item by product GUID. With it, they
					// return the product to the caller: code 20 under the InventoryOnHand sale
					// option and 19 otherwise.
					if (productTypeValue != null && (productTypeValue.equals("3") || productTypeValue.equals("4")) && !getIntent().hasExtra("quicksaleActivitySearch")) {
						Intent NewintentObj = new Intent(InventoryOnHandList.this, AddSalesOrderLineItem.class);
						NewintentObj.putExtra("_selProductGUID", productGuid);
						NewintentObj.putExtra("_selSalesGuid", _selSalesGuid);
						startActivity(NewintentObj);
					} else if (productTypeValue != null && (productTypeValue.equals("3") || productTypeValue.equals("4")) && getIntent().hasExtra("quicksaleActivitySearch")) {
						Intent intent1 = new Intent();
						intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						intent1.putExtra("_selProductGUID", productGuid);
						intent1.putExtra("_selProductSKU", sku);
						intent1.putExtra("productList", "productList");
						intent1.putExtra("checkFirstTime", "checkFirstTime");
						intent1.putExtra("productGuidNew123", productGuid);

						if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
								"InventoryOnHand")) {
							setResult(20, intent1);

						} else {
							setResult(19, intent1);
						}

						finish();
					} else if (getIntent().hasExtra("onlyInventory")) {
						// With onlyInventory, a tap always opens the details screen and closes
						// this list.
						Intent intent = new Intent(InventoryOnHandList.this,
								InventoryDetails.class);
						intent.putExtra("inventoryItemGUID", inventoryItemGUID);
						intent.putExtra("inventoryDetails", inventoryDetails);
						if (getIntent().hasExtra("onlyInventory")) {
							intent.putExtra("onlyInventory", "onlyInventory");
						}
						startActivity(intent);
						finish();
					} else if (getIntent().hasExtra("onlyInventoryListing")) {
						// In listing mode, role "7" gets a refusal dialog. Any other non-empty
						// role, or no role at all, opens AddInventory.
						if (isInventoryListing) {
							if (role != null && !role.equalsIgnoreCase("")) {
								if (role.equals("7")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											InventoryOnHandList.this);
									builder.setMessage(
											"You don't have the permission to perform this action.")
											.setCancelable(false)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int id) {

														}
													});
									AlertDialog alert = builder
											.create();
									alert.show();
								} else {
									Intent intent = new Intent(
											InventoryOnHandList.this,
											AddInventory.class);
									intent.putExtra("inventoryItemGUID",
											inventoryItemGUID);
									intent.putExtra("inventoryListing",
											inventoryListing);
									intent.putExtra("isInventoryListing",
											isInventoryListing);
									intent.putExtra("selectedProductGUID",
											row.getmR1C14());
									if (getIntent()
											.hasExtra("onlyInventoryListing")) {
										intent.putExtra("onlyInventoryListing",
												"onlyInventoryListing");
									}
									// Taken from the text of the shared field view, not from the
									// row's lot number. The text is stripped of "Lot#: " before it
									// is sent.
									intent.putExtra(
											"LotNumber",
											tv_invListing_lotNumber
													.getText()
													.toString()
													.replace("Lot#: ", ""));
									startActivity(intent);
								}

							} else {
								Intent intent = new Intent(
										InventoryOnHandList.this,
										AddInventory.class);
								intent.putExtra("inventoryItemGUID",
										inventoryItemGUID);
								intent.putExtra("inventoryListing",
										inventoryListing);
								intent.putExtra("isInventoryListing",
										isInventoryListing);
								intent.putExtra("selectedProductGUID",
										row.getmR1C14());
								if (getIntent()
										.hasExtra("onlyInventoryListing")) {
									intent.putExtra("onlyInventoryListing",
											"onlyInventoryListing");
								}
								intent.putExtra(
										"LotNumber",
										tv_invListing_lotNumber
												.getText()
												.toString()
												.replace("Lot#: ", ""));
								startActivity(intent);
							}
						} else {
							// First tap on a product row: switch to listing mode filtered to that
							// product and reload. A later tap in listing mode takes the
							// isInventoryListing branch above.
							comingAgain = true;
							isInventoryListing = true;
							selectedProductGUID = row.getmR1C14();
							(new LoadScreenAsyncTaskClass()).execute();
						}
					} else if (getIntent().hasExtra("quicksaleActivityStockEntriesNav") && getIntent().hasExtra("quicksaleActivityStockEntriesNavNew") && quicksaleActivityStockEntriesNav) {
						comingAgain = true;
						isInventoryListing = true;
						selectedProductGUID = row.getmR1C14();
						(new LoadScreenAsyncTaskClass()).execute();
						quicksaleActivityStockEntriesNav = false;
					} else if (getIntent().hasExtra("oldSalesFilterEntriesNavigation") && getIntent().hasExtra("oldSalesFilterEntriesNavigationNew") && oldSalesFilterEntriesNavigation) {
						// The same one-shot drill-down as above, for the old-sales filter
						// navigation; the flag is cleared after the first tap.
						comingAgain = true;
						isInventoryListing = true;
						selectedProductGUID = row.getmR1C14();
						(new LoadScreenAsyncTaskClass()).execute();
						oldSalesFilterEntriesNavigation = false;
					} else if (!getIntent().hasExtra("sales_flag")
							&& !getIntent()
									.hasExtra("quicksaleActivity1")
							&& !getIntent().hasExtra("category")
							&& !getIntent().hasExtra("quicksaleActivity1AvalStock")
							&& !getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")
							&& !getIntent().hasExtra("quicksaleActivityStockEntriesNav")
							&& !getIntent().hasExtra("oldSalesFilterEntriesNavigation")
							&& !getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {

						// These extras mark the plain inventory screen. quicksaleActivit drills
						// down; otherwise the details screen opens.
						if (!getIntent().hasExtra("inventoryListing") && !getIntent().hasExtra("quicksaleActivity")) {
							if (getIntent().hasExtra("quicksaleActivit")) {
								comingAgain = true;
								isInventoryListing = true;
								selectedProductGUID = row.getmR1C14();
								(new LoadScreenAsyncTaskClass()).execute();
							}

							else {

								Intent intent = new Intent(
										InventoryOnHandList.this,
										InventoryDetails.class);
								intent.putExtra("inventoryItemGUID",
										inventoryItemGUID);
								intent.putExtra("inventoryDetails",
										inventoryDetails);
								if (getIntent().hasExtra("onlyInventory")) {
									intent.putExtra("onlyInventory",
											"onlyInventory");
								}
								startActivity(intent);
								finish();

							}
						} else {

							if (isInventoryListing) {
								if (role != null && !role.equalsIgnoreCase("")) {
									if (role.equals("7")) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												InventoryOnHandList.this);
										builder.setMessage(
												"You don't have the permission to perform this action.")
												.setCancelable(false)
												.setPositiveButton(
														"OK",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {

															}
														});
										AlertDialog alert = builder
												.create();
										alert.show();
									} else {
										Intent intent = new Intent(
												InventoryOnHandList.this,
												AddInventory.class);
										intent.putExtra("inventoryItemGUID",
												inventoryItemGUID);
										intent.putExtra("inventoryListing",
												inventoryListing);
										intent.putExtra("isInventoryListing",
												isInventoryListing);
										intent.putExtra("selectedProductGUID",
												row.getmR1C14());
										if (getIntent()
												.hasExtra("onlyInventoryListing")) {
											intent.putExtra(
													"onlyInventoryListing",
													"onlyInventoryListing");
										}
										intent.putExtra(
												"LotNumber",
												tv_invListing_lotNumber
														.getText()
														.toString()
														.replace("Lot#: ", ""));
										startActivity(intent);
									}

								} else {
									Intent intent = new Intent(
											InventoryOnHandList.this,
											AddInventory.class);
									intent.putExtra("inventoryItemGUID",
											inventoryItemGUID);
									intent.putExtra("inventoryListing",
											inventoryListing);
									intent.putExtra("isInventoryListing",
											isInventoryListing);
									intent.putExtra("selectedProductGUID",
											row.getmR1C14());
									if (getIntent()
											.hasExtra("onlyInventoryListing")) {
										intent.putExtra(
												"onlyInventoryListing",
												"onlyInventoryListing");
									}
									intent.putExtra(
											"LotNumber",
											tv_invListing_lotNumber
													.getText()
													.toString()
													.replace("Lot#: ", ""));
									startActivity(intent);
								}
							} else {
								comingAgain = true;
								isInventoryListing = true;
								selectedProductGUID = row.getmR1C14();
								(new LoadScreenAsyncTaskClass()).execute();
							}

						}
					} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
							"InventoryOnHand")
							&& !getIntent().hasExtra("quicksaleActivity1AvalStock") && !getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {

						// Only the FIFO and LIFO rules pick a stock entry. Both take the first row
						// ordered by InventoryItemGUID text, ascending for FIFO and descending for
						// LIFO. Under any other rule cur stays null, and selectedInventoryItemGUID
						// stays null when it is forwarded.
						if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("FIFO")) {

							cur = DBAdapter
									.query(
											"Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,"
											+ "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QtyOnHand,"
											+ "Iv.QuantityFulfilled AS QtyFulfilled,Iv.QuantitySold AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped,"
											+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice"
											+ " From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"
											+ selectedInventoryGUID
											+ "' "
											+ "AND Iv.ProductGUID  = '" + productGuid + "' AND P.ProductGUID= Iv.ProductGUID "
											+ " AND Iv.ActiveStatus='1' AND P.CanSale = '1' ORDER BY Iv.InventoryItemGUID ASC LIMIT 1 "
											, null);
						} else if (DBAdapter.getStockAdjustmentRule().equalsIgnoreCase("LIFO")) {

							cur = DBAdapter
									.query(
											"Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,"
											+ "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,Iv.QuantityOnHand AS QtyOnHand,"
											+ "Iv.QuantityFulfilled AS QtyFulfilled,Iv.QuantitySold AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped,"
											+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice"
											+ " From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"
											+ selectedInventoryGUID
											+ "' "
											+ "AND Iv.ProductGUID  = '" + productGuid + "' AND P.ProductGUID= Iv.ProductGUID "
											+ " AND Iv.ActiveStatus='1' AND P.CanSale = '1' ORDER BY Iv.InventoryItemGUID DESC LIMIT 1 "
											, null);

						}

						if (cur != null && cur.getCount() > 0) {
							for (int j = 0; j < cur.getCount(); j++) {

								selectedInventoryItemGUID = cur.getString(cur
										.getColumnIndex("InventoryItemGUID"));
								cur.moveToNext();
							}
							if (cur != null && !cur.isClosed()) {
								cur.close();
							}
						}
						// Products that compositeButDoNotDeduct reports as true are refused with a
						// toast in every sales branch below. No screen is opened for them.
						if (getIntent().hasExtra("sales_flag")) {

							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {
								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selInvItmGUID",
										selectedInventoryItemGUID);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);
								Log.d("InvOnHand ", "AddingSOLineItem: GUId >>"
										+ selectedInventoryItemGUID);
								startActivity(NewintentObj);
							}
						} else if (getIntent().hasExtra("_selSalesGuid")
								&& getIntent().hasExtra("category")
								&& !getIntent()
										.hasExtra("oldSalesFilterTotalStockNavigation")) {
							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {

								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selInvItmGUID",
										selectedInventoryItemGUID);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);
								NewintentObj.putExtra("salesCategory",
										"salesCategory");
								startActivity(NewintentObj);
							}
						} else if (getIntent().hasExtra("_selSalesGuid")
								&& !getIntent().hasExtra("category")
								&& !getIntent()
										.hasExtra("oldSalesFilterTotalStockNavigation")) {
							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {

								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selInvItmGUID",
										selectedInventoryGUID);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);
								startActivity(NewintentObj);
							}
						} else if (getIntent()
										.hasExtra("oldSalesFilterTotalStockNavigation")) {
							if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
									.equals(true)) {
								Toast.makeText(
										InventoryOnHandList.this,
										getResources()
												.getString(R.string.composite_product_sales),
										Toast.LENGTH_LONG).show();
							} else {
								Intent NewintentObj = new Intent(
										InventoryOnHandList.this,
										AddSalesOrderLineItem.class);
								NewintentObj.putExtra("_selSalesGuid",
										_selSalesGuid);

								String selectProductGuid = null;
								// If no stock entry was found, or the stock rule is neither FIFO
								// nor LIFO, the row's own ID is sent instead.
								if (selectedInventoryItemGUID != null
										&& !selectedInventoryItemGUID
												.equals("")) {
									NewintentObj.putExtra("_selInvItmGUID",
											selectedInventoryItemGUID);
								} else {

									selectProductGuid = row.getm_ID();
									NewintentObj.putExtra("_selInvItmGUID",
											selectProductGuid);
								}

								NewintentObj.putExtra("salesCategory",
										"salesCategory");
								NewintentObj
										.putExtra(
												"oldSalesFilterTotalStockNavigation",
												"oldSalesFilterTotalStockNavigation");
								// FORWARD_RESULT, together with the finish() that follows, makes
								// AddSalesOrderLineItem answer this activity's caller directly.
								NewintentObj
										.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
								Log.d("InvOnHand ",
										"AddingSOLineItem: GUId >>"
												+ selectedInventoryItemGUID);
								startActivity(NewintentObj);
								finish();
							}
						}

					} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
							"InventoryItems")
							|| DBAdapter.getSaleOPtion().equalsIgnoreCase(
									"InventoryOnHand")) {
						// In item mode, without a quick-sale extra, a tap in listing mode adds the
						// tapped stock entry to the sale. Outside listing mode the tap first
						// drills down to the product's entries.
						if (!getIntent()
								.hasExtra("quicksaleActivity1")
								&& !getIntent()
										.hasExtra("quicksaleActivity1AvalStock")
								&& !getIntent()
										.hasExtra("quicksaleActivityFilterNavAvalStock")
								&& !getIntent()
										.hasExtra("quicksaleActivityStockEntriesNav")) {
							if (getIntent().hasExtra("category")) {

							}

							if (isInventoryListing) {

								if (getIntent().hasExtra("sales_flag")) {

									Intent NewintentObj = new Intent(
											InventoryOnHandList.this,
											AddSalesOrderLineItem.class);
									if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
											.equals(true)) {
										Toast.makeText(
												InventoryOnHandList.this,
												getResources()
														.getString(R.string.composite_product_sales),
												Toast.LENGTH_LONG).show();
									} else {
										NewintentObj.putExtra("_selInvItmGUID",
												inventoryItemGUID);
										NewintentObj.putExtra("_selSalesGuid",
												_selSalesGuid);
										if (getIntent().hasExtra("category")) {
											NewintentObj.putExtra(
													"salesCategory",
													"salesCategory");
										}
										startActivity(NewintentObj);
									}

								} else if (getIntent()
										.hasExtra("_selSalesGuid")
										&& !getIntent()
												.hasExtra("oldSalesFilterEntriesNavigation")) {
									if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
											.equals(true)) {
										Toast.makeText(
												InventoryOnHandList.this,
												getResources()
														.getString(R.string.composite_product_sales),
												Toast.LENGTH_LONG).show();
									} else {
										Intent NewintentObj = new Intent(
												InventoryOnHandList.this,
												AddSalesOrderLineItem.class);
										NewintentObj.putExtra("_selInvItmGUID",
												inventoryItemGUID);
										NewintentObj.putExtra("_selSalesGuid",
												_selSalesGuid);
										if (getIntent().hasExtra("category")) {
											NewintentObj.putExtra(
													"salesCategory",
													"salesCategory");
										}
										startActivity(NewintentObj);
									}

								} else if (getIntent()
										.hasExtra("oldSalesFilterEntriesNavigation")) {

									if (new CommonMethods(InventoryOnHandList.this).compositeButDoNotDeduct(productGuid)
											.equals(true)) {
										Toast.makeText(
												InventoryOnHandList.this,
												getResources()
														.getString(R.string.composite_product_sales),
												Toast.LENGTH_LONG).show();
									} else {
										Intent NewintentObj = new Intent(
												InventoryOnHandList.this,
												AddSalesOrderLineItem.class);
										NewintentObj.putExtra("_selInvItmGUID",
												inventoryItemGUID);
										NewintentObj.putExtra("_selSalesGuid",
												_selSalesGuid);
										NewintentObj.putExtra("salesCategory",
												"salesCategory");
										NewintentObj
												.putExtra(
														"oldSalesFilterEntriesNavigation",
														"oldSalesFilterEntriesNavigation");
										// As above, the line-item screen's result goes straight to
										// whoever started this list, because this activity
										// finishes right after.
										NewintentObj
												.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
										startActivity(NewintentObj);
										finish();
									}
								}
							} else {
								isInventoryListing = true;

								selectedProductGUID = row.getmR1C14();

								(new LoadScreenAsyncTaskClass()).execute();

							}
						} else {

							// Quick-sale flows return the tapped entry to the caller rather than
							// opening a line-item screen.
							isInventoryListing = true;

							if (isInventoryListing) {
								if (getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")) {
									String test = "testing";
									System.out.println(test);
								}
								if (getIntent().hasExtra("quicksaleActivityCategory1")) {
									String test = "testing1";
									System.out.println(test);
								}
								if (getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")) {
									String test = "testing2";
									System.out.println(test);
								}

								if (!getIntent().hasExtra("sales_flag")
										&& !getIntent()
												.hasExtra("quicksaleActivity1")
										&& !getIntent()
												.hasExtra("quicksaleActivity1AvalStock")
										&& !getIntent()
												.hasExtra("quicksaleActivityFilterNavAvalStock")
										&& !getIntent()
												.hasExtra("quicksaleActivityStockEntriesNav")) {
									if (getIntent()
											.hasExtra("_selSalesGuid")) {
										Intent i = new Intent();

										if (getIntent()
												.hasExtra("quicksaleActivity1")
												|| getIntent()
														.hasExtra("quicksaleActivityStockEntriesNav")) {
											// getCpStatus true blocks the selection with a toast,
											// and no result is set.
											if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
													.equals(true)) {
												Toast.makeText(
														InventoryOnHandList.this,
														getResources()
																.getString(R.string.composite_product_sales),
														Toast.LENGTH_LONG)
														.show();
											} else {
												i.putExtra(
														"_selInvItmGUID",
														inventoryItemGUID);
												setResult(19, i);
											}
										} else if (getIntent()
												.hasExtra("quicksaleActivity1AvalStock")) {
											if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
													.equals(true)) {
												Toast.makeText(
														InventoryOnHandList.this,
														getResources()
																.getString(R.string.composite_product_sales),
														Toast.LENGTH_LONG)
														.show();
											} else {
												i.putExtra(
														"_selInvItmGUID",
														inventoryItemGUID);
												setResult(20, i);
											}
										}

										finish();
									}
								} else {
									Intent i = new Intent();

									// Result code 19 answers the quicksaleActivity1 and
									// stock-entries flows, and 20 answers the available-stock
									// flows. The caller tells the flows apart by the code, so keep
									// these codes paired with their extras.
									if ((getIntent()
											.hasExtra("quicksaleActivity1")
											|| getIntent()
													.hasExtra("quicksaleActivityStockEntriesNav"))
											&& !getIntent()
													.hasExtra("quicksaleActivityCategory1")) {
										if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
												.equals(true)) {
											Toast.makeText(
													InventoryOnHandList.this,
													getResources()
															.getString(R.string.composite_product_sales),
													Toast.LENGTH_LONG)
													.show();
										} else {
											i.putExtra(
													"_selInvItmGUID",
													inventoryItemGUID);
											setResult(19, i);
										}

									} else if (getIntent()
											.hasExtra("quicksaleActivity1AvalStock")
											|| getIntent()
													.hasExtra("quicksaleActivityFilterNavAvalStock")) {

										if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
												.equals(true)) {
											Toast.makeText(
													InventoryOnHandList.this,
													getResources()
															.getString(R.string.composite_product_sales),
													Toast.LENGTH_LONG)
													.show();
										} else {
											i.putExtra(
													"_selInvItmGUID",
													inventoryItemGUID);
											setResult(20, i);
										}

									} else if (getIntent()
											.hasExtra("quicksaleActivityStockEntriesNavNew")) {

										if (new CommonMethods(InventoryOnHandList.this).getCpStatus(productGuid)
												.equals(true)) {
											Toast.makeText(
													InventoryOnHandList.this,
													getResources()
															.getString(R.string.composite_product_sales),
													Toast.LENGTH_LONG)
													.show();
										} else {
											i.putExtra(
													"_selInvItmGUID",
													inventoryItemGUID);
											setResult(19, i);
										}

									}

									// Without quicksaleActivityCategory1, the screen always closes
									// here. It also closes when the composite check only showed a
									// toast, and then no result was set. With Category1 and no
									// StockEntriesNavNew, it stays open and starts
									// QuickSaleActivity for request code 19 instead.
									if (!getIntent()
											.hasExtra("quicksaleActivityCategory1")) {
										finish();
									} else {
										if (getIntent()
												.hasExtra("quicksaleActivityStockEntriesNavNew")) {
											finish();
										} else {
											if (new CommonMethods(InventoryOnHandList.this).getCpStatus(
													productGuid).equals(
													true)) {
												Toast.makeText(
														InventoryOnHandList.this,
														getResources()
																.getString(
																		R.string.composite_product_sales),
														Toast.LENGTH_LONG)
														.show();
											} else {
												Intent ass = new Intent(
														InventoryOnHandList.this,
														QuickSaleActivity.class);

												ass.putExtra(
														"_selInvItmGUID",
														inventoryItemGUID);

												startActivityForResult(ass,
														19);
											}

										}
									}
								}
							}
						}
					}

				}
			});

			return v;
		}
	}
}
