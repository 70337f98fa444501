package com.cyreto.goodsorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import java.util.ArrayList;

public class MailList extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/*
	 * List adapter that fills each row's views from RowData; the row layout
	 * depends on which report the intent asks for.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> { // Adapter
		// class

		private ArrayList<RowData> items;
		private Context ctx;
		private LayoutInflater vi;

		/**
		 * items is the same list handed to ArrayAdapter, so items.get(position) reads the list
		 * that getCount() is based on.
		 */
		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			ctx = context;
			vi = (LayoutInflater) MailList.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Builds or reuses a row and fills it from items[position]. The layout and the fields
		 * bound are both chosen from the activity's intent extras, which stay the same for every
		 * row, so any recycled row already has the layout this call expects.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;

			// Views are looked up only when a row is first inflated. Recycled rows get their
			// holder back from the tag, so each layout's view ids have to match the fields read in
			// the binding part below.
			if (convertView == null) {
				holder = new ViewHolder();
				// Extras are tested here in the order all_trans, inventory, profit_loss, with
				// list_inventory as the fallback. The binding part tests low_stock first, so a
				// low_stock intent gets the fallback layout and its Q F, Q H, Q B, P Q O H and Q S
				// views.
				if (getIntent().hasExtra("all_trans")) {
					v = vi.inflate(R.layout.all_transactions_report, null);
					// Padding is set only on inflation. Recycled rows keep it from the first pass.
					v.setPadding(5, 0, 5, 0);

					// all transactions report start

					holder.tv_loc = (TextView) v
							.findViewById(R.id.tv_all_trans_loc_value);
					holder.tv_productname = (TextView) v
							.findViewById(R.id.tv_all_trans_pl_value);
					holder.tv_sku = (TextView) v
							.findViewById(R.id.tv_all_trans_skuno_value);
					holder.tv_modified = (TextView) v
							.findViewById(R.id.tv_all_trans_saletype);
					holder.tv_inv_type = (TextView) v
							.findViewById(R.id.tv_all_trans_stock);
					holder.tv_qty_avail = (TextView) v
							.findViewById(R.id.tv_all_trans_qbt_value);
					holder.tv_qty_transaction = (TextView) v
							.findViewById(R.id.tv_all_trans_transqty_value);
					holder.tv_qty_current = (TextView) v
							.findViewById(R.id.tv_all_trans_qat_value);
					holder.tv_transaction_date = (TextView) v
							.findViewById(R.id.tv_all_trans_transon_date);

					// all transactions report end
				}

				else if (getIntent().hasExtra("inventory")) {
					v = vi.inflate(R.layout.list_inventory_report, null);
					v.setPadding(5, 5, 5, 5);

					holder.tv_product_name = (TextView) v
							.findViewById(R.id.tv_product_name);
					holder.tv_inv_type = (TextView) v
							.findViewById(R.id.tv_inv_type);
					holder.tv_sku = (TextView) v.findViewById(R.id.tv_sku);
					holder.tv_upp = (TextView) v.findViewById(R.id.tv_upp);
					holder.tv_usp = (TextView) v.findViewById(R.id.tv_usp);
					holder.tv_tpp = (TextView) v.findViewById(R.id.tv_tpp);
					holder.tv_tsp = (TextView) v.findViewById(R.id.tv_tsp);
					holder.tv_qty_avail = (TextView) v
							.findViewById(R.id.tv_qty_avl);

					holder.im_currency_upp = (ImageView) v
							.findViewById(R.id.im_currency_upp);
					holder.im_currency_usp = (ImageView) v
							.findViewById(R.id.im_currency_usp);
					holder.im_currency_tpp = (ImageView) v
							.findViewById(R.id.im_currency_tpp);
					holder.im_currency_tsp = (ImageView) v
							.findViewById(R.id.im_currency_tsp);
				}

				else if (getIntent().hasExtra("profit_loss")) {
					v = vi.inflate(R.layout.list_profit_loss, null);
					v.setPadding(5, 5, 5, 5);

					holder.tv_product_name = (TextView) v
							.findViewById(R.id.tv_product_name);
					holder.tv_tot_disc = (TextView) v
							.findViewById(R.id.tv_tot_disc);
					holder.tv_tot_tax = (TextView) v
							.findViewById(R.id.tv_tot_tax);
					holder.tv_tpp = (TextView) v.findViewById(R.id.tv_tpp);
					holder.tv_tsp = (TextView) v.findViewById(R.id.tv_tsp);

					holder.im_currency_tax_incl = (ImageView) v
							.findViewById(R.id.im_currency_tax_incl);
					holder.im_currency_tax_excl = (ImageView) v
							.findViewById(R.id.im_currency_tax_excl);
					holder.im_currency_tpp = (ImageView) v
							.findViewById(R.id.im_currency_tpp);
					holder.im_currency_tsp = (ImageView) v
							.findViewById(R.id.im_currency_tsp);
					holder.im_currency_tot_tax = (ImageView) v
							.findViewById(R.id.im_currency_tot_tax);
					holder.im_currency_tot_disc = (ImageView) v
							.findViewById(R.id.im_currency_tot_disc);

					holder.tv_order_closedon = (TextView) v
							.findViewById(R.id.tv_order_closedon);
					holder.tv_tax_excl = (TextView) v
							.findViewById(R.id.tv_tax_excl);
					holder.tv_tax_incl = (TextView) v
							.findViewById(R.id.tv_tax_incl);

					holder.tv_tax_incl_percent = (TextView) v
							.findViewById(R.id.tv_tax_incl_percent);
					holder.tv_tax_excl_percent = (TextView) v
							.findViewById(R.id.tv_tax_excl_percent);
				}

				else {
					v = vi.inflate(R.layout.list_inventory, null);

					holder.tv_product_name = (TextView) v
							.findViewById(R.id.tv_product_name);
					holder.tv_category = (TextView) v
							.findViewById(R.id.tv_category);
					holder.tv_product_number = (TextView) v
							.findViewById(R.id.tv_product_number);
					holder.tv_qty_fulfilled = (TextView) v
							.findViewById(R.id.tv_qty_fulfilled);
					holder.tv_qty_on_hand = (TextView) v
							.findViewById(R.id.tv_qty_on_hand);
					holder.tv_qty_booked = (TextView) v
							.findViewById(R.id.tv_qty_booked);
					holder.tv_qty_projected = (TextView) v
							.findViewById(R.id.tv_qty_projected);
					holder.tv_qty_sold = (TextView) v
							.findViewById(R.id.tv_qty_sold);
					holder.last_column = (TextView) v
							.findViewById(R.id.last_column);
					holder.last_row = (TextView) v.findViewById(R.id.last_row);
					holder.layout_last = (LinearLayout) v
							.findViewById(R.id.layout_last);
				}

				// Stores the holder so a recycled convertView can skip the findViewById lookups.
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			RowData p = items.get(position);
			if (p != null) {
				if (getIntent().hasExtra("low_stock")) {
					String pqoh = null; // projected quantity on hand
					// The projected quantity is computed only when both column 4 and column 7 are
					// present. Otherwise the P Q O H label falls back to "0.0".
					if (p.getmR1C4() != null && p.getmR1C7() != null)
						pqoh = new CommonMethods(MailList.this).subDecimal(
								p.getmR1C4(), p.getmR1C7());
					if (holder.tv_product_name != null)
						holder.tv_product_name.setText(p.getmR1C1() + "");

					if (holder.tv_category != null && p.getmR1C3() != null)
						holder.tv_category.setText(p.getmR1C3() + "");
					else
						holder.tv_category.setText("");

					if (holder.tv_product_number != null && p.getmR1C2() != null)
						holder.tv_product_number.setText("SKU: "
								+ p.getmR1C2());

					// When a quantity is missing, the label shows "0.0" followed by the column 8
					// unit, for example "Q F: 0.0 " plus the unit text.
					if (holder.tv_qty_fulfilled != null && p.getmR1C5() != null)
						holder.tv_qty_fulfilled.setText("Q F: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C5()))
								+ " " + p.getmR1C8());
					else
						holder.tv_qty_fulfilled.setText("Q F: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_on_hand != null && p.getmR1C4() != null)
						holder.tv_qty_on_hand.setText("Q H:"
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C4()))
								+ " " + p.getmR1C8());
					else
						holder.tv_qty_on_hand.setText("Q H: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_booked != null && p.getmR1C6() != null)
						holder.tv_qty_booked.setText("Q B: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C6()))
								+ " " + p.getmR1C8());
					else
						holder.tv_qty_booked.setText("Q B: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_projected != null && pqoh != null)
						holder.tv_qty_projected.setText("P Q O H: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(pqoh)) + " "
								+ p.getmR1C8());
					else
						holder.tv_qty_projected.setText("P Q O H: 0.0 "
								+ p.getmR1C8());

					if (holder.tv_qty_sold != null && p.getmR1C7() != null)
						holder.tv_qty_sold
								.setText("Q S: "
										+ (new CommonMethods(MailList.this)
												.quantityDecimalFormator(p
														.getmR1C7())) + " "
										+ p.getmR1C8());
					else
						holder.tv_qty_sold.setText("Q S: 0.0 "
								+ p.getmR1C8());
				} else if (getIntent().hasExtra("inventory")) {
					// The currency bitmap is fetched again for every bound row. When it is null,
					// the image views keep whatever they showed before.
					Bitmap bmp = new CommonMethods(MailList.this)
							.getCurrencyImage();
					if (bmp != null) {
						holder.im_currency_usp.setImageBitmap(bmp);
						holder.im_currency_upp.setImageBitmap(bmp);
						holder.im_currency_tpp.setImageBitmap(bmp);
						holder.im_currency_tsp.setImageBitmap(bmp);
					}

					if (holder.tv_product_name != null)
						holder.tv_product_name.setText(p.getmR1C1() + "");

					if (holder.tv_sku != null && p.getmR1C3() != null)
						holder.tv_sku.setText("SKU: " + p.getmR1C3());

					if (holder.tv_upp != null && p.getmR1C5() != null)
						holder.tv_upp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C5()))
										+ "");

					if (holder.tv_usp != null && p.getmR1C6() != null)
						holder.tv_usp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C6()))
										+ "");

					if (holder.tv_tpp != null && p.getmR1C8() != null)
						holder.tv_tpp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C8()))
										+ "");

					if (holder.tv_tsp != null && p.getmR1C9() != null)
						holder.tv_tsp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C9()))
										+ "");

					// Available quantity takes its unit from column 4 here, while the all
					// transactions rows use column 10.
					if (holder.tv_qty_avail != null && p.getmR1C7() != null)
						holder.tv_qty_avail.setText("Avl. Qty.: "
								+ (new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C7()))
								+ " " + p.getmR1C4());

				} else if (getIntent().hasExtra("all_trans")) {
					// all transactions report start

					if (holder.tv_loc != null)
						holder.tv_loc.setText(p.getTransLocation());

					if (holder.tv_productname != null) {
						holder.tv_productname.setText(p.getmR1C1());
					}

					if (holder.tv_inv_type != null && p.getmR1C2() != null)
						holder.tv_inv_type.setText(p.getmR1C2());

					if (holder.tv_sku != null && p.getmR1C3() != null)
						holder.tv_sku.setText(p.getmR1C3());

					if (holder.tv_modified != null && p.getmR1C4() != null) {
						// The match is case-sensitive. "In" is dark green, "Out" is red, and any
						// other value, including different casing, is orange.
						if (p.getmR1C4().equals("In"))
							holder.tv_modified.setTextColor(MailList.this
									.getResources()
									.getColor(R.color.dark_green));
						else if (p.getmR1C4().equals("Out"))
							holder.tv_modified.setTextColor(MailList.this
									.getResources().getColor(R.color.red));
						else
							holder.tv_modified.setTextColor(MailList.this
									.getResources().getColor(R.color.orange));

						holder.tv_modified.setText(p.getmR1C4());
					}

					// The three quantities in a transaction row share the column 10 unit.
					if (holder.tv_qty_avail != null && p.getmR1C7() != null)
						holder.tv_qty_avail
								.setText((new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C7()))
										+ " " + p.getmR1C10());

					if (holder.tv_qty_transaction != null
							&& p.getmR1C8() != null)
						holder.tv_qty_transaction
								.setText((new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C8()))
										+ " " + p.getmR1C10());

					if (holder.tv_qty_current != null && p.getmR1C9() != null)
						holder.tv_qty_current
								.setText((new CommonMethods(MailList.this)
										.quantityDecimalFormator(p.getmR1C9()))
										+ " " + p.getmR1C10());

					if (holder.tv_transaction_date != null
							&& p.getmR1C11() != null) {
						holder.tv_transaction_date
								.setText((new CommonMethods(MailList.this))
										.showDateTimeSpecificTimeZone(p
												.getmR1C11()));
					}

					// all transactions report end
				} else if (getIntent().hasExtra("profit_loss")) {
					// The profit and loss layout has six currency icons, and all of them get the
					// same bitmap.
					Bitmap bmp = new CommonMethods(MailList.this)
							.getCurrencyImage();
					if (bmp != null) {
						holder.im_currency_tax_incl.setImageBitmap(bmp);
						holder.im_currency_tax_excl.setImageBitmap(bmp);
						holder.im_currency_tpp.setImageBitmap(bmp);
						holder.im_currency_tsp.setImageBitmap(bmp);
						holder.im_currency_tot_disc.setImageBitmap(bmp);
						holder.im_currency_tot_tax.setImageBitmap(bmp);
					}

					// Column 1 is shown as the sales order number here, not as a product name.
					if (holder.tv_product_name != null)
						holder.tv_product_name
								.setText("SO No: " + p.getmR1C1());

					// Missing totals show a plain "0" with no price formatting.
					if (holder.tv_tpp != null && p.getmR1C6() != null)
						holder.tv_tpp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C6()))
										+ "");
					else
						holder.tv_tpp.setText("0");

					if (holder.tv_tsp != null && p.getmR1C7() != null)
						holder.tv_tsp
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C7()))
										+ "");
					else
						holder.tv_tsp.setText("0");

					if (holder.tv_tot_tax != null && p.getmR1C9() != null)
						holder.tv_tot_tax
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C9()))
										+ "");
					else
						holder.tv_tot_tax.setText("0");

					if (holder.tv_tot_disc != null && p.getmR1C10() != null)
						holder.tv_tot_disc
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C10()))
										+ "");
					else
						holder.tv_tot_disc.setText("0");

					// The percent label defaults to "0" when column 3 is null, so it reads " ( 0 %
					// )". It is filled on both sides of this check.
					if (holder.tv_tax_incl != null && p.getmR1C2() != null) {
						String dis = "0";
						if (p.getmR1C3() != null)
							dis = p.getmR1C3();
						holder.tv_tax_incl_percent.setText(" ( " + dis + " % )");

						holder.tv_tax_incl
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C2()))
										+ "");
						// This is a string comparison, not a numeric one. '-' comes before '0' in
						// char order, so a formatted amount that starts with a minus sign turns
						// red and any other amount turns dark green. For example, "-12.50" is red
						// and "12.50" is green.
						if ((new CommonMethods(MailList.this)
								.priceDecimalFormator(p.getmR1C2()))
								.compareTo("0") < 0)
							holder.tv_tax_incl.setTextColor(Color.RED);
						else
							holder.tv_tax_incl.setTextColor(MailList.this
									.getResources()
									.getColor(R.color.dark_green));
					} else {
						// With no tax-inclusive value, the amount shows "0" in dark green, but the
						// percent still comes from column 3 when it is present.
						String dis1 = "0";
						if (p.getmR1C3() != null)
							dis1 = p.getmR1C3();
						holder.tv_tax_incl_percent.setText(" ( " + dis1
								+ " % )");

						holder.tv_tax_incl.setText("0");
						holder.tv_tax_incl.setTextColor(MailList.this
								.getResources().getColor(R.color.dark_green));
					}

					if (holder.tv_tax_excl != null && p.getmR1C4() != null) {
						String dis = "0";
						if (p.getmR1C5() != null)
							dis = p.getmR1C5();
						holder.tv_tax_excl_percent.setText(" ( " + dis + " % )");

						holder.tv_tax_excl
								.setText((new CommonMethods(MailList.this)
										.priceDecimalFormator(p.getmR1C4()))
										+ "");
						// This uses the same sign test as the tax-inclusive amount. A leading '-'
						// sorts before '0', so negative values are red.
						if ((new CommonMethods(MailList.this)
								.priceDecimalFormator(p.getmR1C4()))
								.compareTo("0") < 0)
							holder.tv_tax_excl.setTextColor(Color.RED);
						else
							holder.tv_tax_excl.setTextColor(MailList.this
									.getResources()
									.getColor(R.color.dark_green));
					} else {
						// With no tax-exclusive value, the amount shows "0" in dark green, but the
						// percent still comes from column 5 when it is present.
						String dis1 = "0";
						if (p.getmR1C5() != null)
							dis1 = p.getmR1C5();
						holder.tv_tax_excl_percent.setText(" ( " + dis1
								+ " % )");

						holder.tv_tax_excl.setText("0");
						holder.tv_tax_excl.setTextColor(MailList.this
								.getResources().getColor(R.color.dark_green));
					}

					// The closed-on date is formatted through the time-zone-aware date helper. If
					// column 8 is null the view is left untouched, so a recycled row keeps its
					// previous text.
					if (holder.tv_order_closedon != null
							&& p.getmR1C8() != null)
						holder.tv_order_closedon
								.setText("Closed On: "
										+ (new CommonMethods(MailList.this))
												.showDateSpecificTimeZone(p
														.getmR1C8()));
				}

			}

			// A new listener is attached every time a row is bound, replacing the one set on the
			// earlier pass.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return v;
		}

	}
}
