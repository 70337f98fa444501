/*
 * Shows a list of filter values (product names, SKU numbers or categories), each with a count read
 * from the local database, and reopens Sales with the value the user taps. The intent extras
 * choose the query: "inventory" joins Product with InventoryItems, "inventoryListing" handles only
 * categories, and otherwise the Product table is grouped on its own. getItemList turns the cursor
 * into RowData rows, with the label in mR1C1 and the count in m_ID. It then switches between the
 * list and the "no records" table and binds a ProgressAdapter. The toolbar back arrow returns to
 * SalesFilter and keeps the inventory mode.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class SalesFilterList extends BaseActivity implements View.OnClickListener {
	private ProgressAdapter m_adapter;
	private ListView product_filter;

	/**
	 * Counts the rows added by getItemList; zero selects the empty-state table instead of the
	 * list.
	 */
	private int totalRecordsInForm = 0;
	/**
	 * Backing list handed to ProgressAdapter; getItemList replaces it with a new list on every
	 * call.
	 */
	private ArrayList<RowData> _itemsList = null;
	/**
	 * name, number and category first take the intent value, then the first cursor row's label,
	 * and the click handler overwrites them with the tapped label.
	 */
	private String name, number, category, qty_booked, qty_sold_proj,
			qty_on_hand, qty_fulfilled, qty_sold, qty_projected;
	private TableLayout rec_not_found;
	ActionBar ab;
	Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpToolbar();

		ab = getSupportActionBar();

		/** Register the activity in the shared activity list */
		DataSetter.arrayListActivity.add(SalesFilterList.this);

		product_filter = (ListView) findViewById(R.id.product_filter);
		rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
		// getItemList may replace this title with " Name", " SKU Number" or " Category" in the
		// inventory modes.
		setTitle(getIntent().getStringExtra("text"));

		// The first element of one entry is null: the Inventory entry when the "inventory" extra
		// is present, the Products entry otherwise.
		String[][] tabData = null;

		if (getIntent().hasExtra("inventory")) {
			tabData = new String[][] { { "DashBoard", "tab1", "Home", "home" },
					{ "Products", "tab2", "Products", "product" },
					{ "Orders", "tab3", "Orders", "my_cart" },
					{ null, "tab4", "Inventory", "inventory" },
					{ "Sales", "tab5", "Sales", "sales" } };
		} else {
			tabData = new String[][] { { "DashBoard", "tab1", "Home", "home" },
					{ null, "tab2", "Products", "product" },
					{ "Orders", "tab3", "Orders", "my_cart" },
					{ "Inventory", "tab4", "Inventory", "inventory" },
					{ "Sales", "tab5", "Sales", "sales" } };
		}

		// An OutOfMemoryError while building the list is only logged, so the screen keeps whatever
		// views were set before the error.
		try {
			getItemList();

		} catch (OutOfMemoryError e) {
			if (e.getMessage() != null) {
				Log.d("AddProduct", e.getMessage());
			}
		}

		// The tapped row's label is sent back under each of the keys "name", "number" and
		// "category" that this screen was opened with, so with two keys both carry the same label.
		product_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ProgressAdapter adapter = (ProgressAdapter) parent
						.getAdapter();

				// finish() only marks this activity for closing, so the startActivity call below
				// still runs and Sales takes this screen's place.
				finish();

				Intent intent = new Intent(SalesFilterList.this, Sales.class);

				if (getIntent().hasExtra("name")) {
					name = adapter.getItem(position).getmR1C1();
					intent.putExtra("name", name);
				}
				if (getIntent().hasExtra("number")) {
					number = adapter.getItem(position).getmR1C1();
					intent.putExtra("number", number);
				}
				if (getIntent().hasExtra("category")) {
					category = adapter.getItem(position).getmR1C1();
					intent.putExtra("category", category);
				}
				startActivity(intent);
			}
		});

		/** Push pending error logs when a connection is available */
		try {
			NetInfo _netInfo = new NetInfo(SalesFilterList.this);
			if (_netInfo.isConnected()) {
				new SyncErrorLogAsyncTaskClass(this)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***
	 * Method created to setup Toolbar
	 */
	private void setUpToolbar() {
		// toolbar comes from BaseActivity; when it is null, no navigation icon or back handling is
		// installed.
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("cek", "home selected");
					backClick();
				}
			});

		}
	}

	@Override
	public void onClick(View v) {

	}

	/***
	 * Method created to navigate the user back to the filter screen
	 */
	private void backClick() {
		// The title and the "inventory" extra passed here let SalesFilter reopen in the same mode;
		// finish() keeps this list out of the back stack.
		Intent intent = new Intent(SalesFilterList.this, SalesFilter.class);
		if (getIntent().hasExtra("inventory")) {
			intent.putExtra("text", "Inventory Filter");
			intent.putExtra("inventory", "inventory");
		} else {
			intent.putExtra("text", "Product Filter");
		}
		startActivity(intent);
		finish();

	}

	@Override
	protected int getLayoutResource() {
		// Sets BaseActivity's showbackIcon flag as a side effect before returning the layout.
		showbackIcon = true;
		return R.layout.product_filter_layout_list;
	}

	/**
	 * Method created to fetch the filter List
	 * */
	private void getItemList() {
		// Resetting the counter and the list lets each call start from an empty result.
		totalRecordsInForm = 0;
		Cursor cur = null;
		_itemsList = new ArrayList<RowData>();

		if (getIntent().hasExtra("inventory")) {
			if (getIntent().hasExtra("name")) {
				setTitle(" Name");
				name = getIntent().getStringExtra("name");
				// Returns one row per product name; NoOfItems is the number of joined
				// inventory-item rows, and the quantity columns are summed per name.
				String qry_nm = "Select "
						+ "P.Name AS ProductName,"
						+ "P.ProductNumber AS Number,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "COUNT(P.Name) AS NoOfItems,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
						+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
						+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
						+ "SUM(Iv.QuantitySold) AS QtySold,"
						+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ "From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID Group By P.Name";

				cur = DBAdapter.query(qry_nm, null);

				if (cur != null && cur.getCount() > 0)
					name = cur.getString(cur.getColumnIndex("ProductName"));
			}
			if (getIntent().hasExtra("number")) {
				setTitle(" SKU Number");
				number = getIntent().getStringExtra("number");
				String qry_nm = "Select "
						+ "P.Name AS ProductName,"
						+ "P.ProductNumber AS Number,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "COUNT(P.ProductNumber) AS NoOfItems,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
						+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
						+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
						+ "SUM(Iv.QuantitySold) AS QtySold,"
						+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ "From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID Group By P.ProductNumber";

				// Each later query closes the previous cursor before replacing it, so the list is
				// built from the last matching filter: with both "name" and "number" extras, rows
				// come from the SKU query.
				if (cur != null)
					cur.close();
				cur = DBAdapter.query(qry_nm, null);

				if (cur != null && cur.getCount() > 0)
					number = cur.getString(cur.getColumnIndex("Number"));

			}
			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");
				setTitle(" Category");
				String qry_nm = "Select "
						+ "C.Name AS ProductName,"
						+ "P.ProductNumber AS Number,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "COUNT(P.DefaultCategoryGUID) AS NoOfItems,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID "
						+ "From Product P Join Inventory I Join Category C Join InventoryItems Iv  where C.CategoryGUID=P.DefaultCategoryGUID AND P.ProductGUID=Iv.ProductGUID Group By P.DefaultCategoryGUID ";
				if (cur != null)
					cur.close();
				cur = DBAdapter.query(qry_nm, null);
				// Inside this branch the "inventory" extra is always present, so this query
				// replaces the first category query, whose cursor is closed first.
				if (getIntent().hasExtra("inventory")) {
					qry_nm = "Select "
							+ "C.Name AS ProductName,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "COUNT(P.DefaultCategoryGUID) AS NoOfItems,"
							+ "P.ProductGUID AS ProductGUID "
							+ "From Product P  Join Category C Join InventoryItems Iv  where C.CategoryGUID=P.DefaultCategoryGUID AND P.ProductGUID=Iv.ProductGUID Group By P.DefaultCategoryGUID ";
					if (cur != null)
						cur.close();
					cur = DBAdapter.query(qry_nm, null);
				} else if (getIntent().hasExtra("inventoryListing")) {
					qry_nm = "Select "
							+ "C.Name AS ProductName,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "COUNT(P.DefaultCategoryGUID) AS NoOfItems,"
							+ "P.ProductGUID AS ProductGUID "
							+ "From Product P  Join Category C Join InventoryItems Iv  where C.CategoryGUID=P.DefaultCategoryGUID AND P.ProductGUID=Iv.ProductGUID Group By P.DefaultCategoryGUID ";
					cur = DBAdapter.query(qry_nm, null);
				}

				if (cur != null && cur.getCount() > 0)
					category = cur.getString(cur.getColumnIndex("ProductName"));

			}
			// Reads cur.getCount() rows and advances with moveToNext after each one.
			if (cur != null && cur.getCount() > 0) {

				for (int i = 0; i < cur.getCount(); i++) {
					RowData r = new RowData();

					// The label is the Number column for "number". With "qty_projected" it is
					// QtyOnHand minus QtySold (10 and 4 give "6.0"), and QtySold goes into mR1C2.
					// Otherwise it is ProductName, the same with or without "qty_booked".
					if (getIntent().hasExtra("number")) {
						r.setmR1C1(cur.getString(cur.getColumnIndex("Number")));
					} else {
						if (getIntent().hasExtra("qty_projected")) {
							Double projected_qty = Double.parseDouble(cur
									.getString(cur
											.getColumnIndex("QtyOnHand")))
									- Double.parseDouble(cur.getString(cur
											.getColumnIndex("QtySold")));
							r.setmR1C1(projected_qty.toString());
							r.setmR1C2(cur.getString(cur
									.getColumnIndex("QtySold")));
						} else {
							if (getIntent().hasExtra("qty_booked")) {
								r.setmR1C1(cur.getString(cur
										.getColumnIndex("ProductName")));
							} else {
								r.setmR1C1(cur.getString(cur
										.getColumnIndex("ProductName")));
							}
						}
					}

					// m_ID holds the group count, which the adapter shows in parentheses.
					r.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));

					_itemsList.add(r);

					totalRecordsInForm++;

					cur.moveToNext();

				}

			}
			if (cur != null)
				cur.close();

			// With no rows, the list is hidden and rec_not_found is shown. The else branch binds
			// whatever m_adapter held before, null on the first call, and the adapter built below
			// then replaces it.
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}

			// A new adapter is always created and bound, even for an empty list.
			m_adapter = new ProgressAdapter(SalesFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		}

		else if (getIntent().hasExtra("inventoryListing")) {
			// This mode only handles the "category" extra; with any other extra cur stays null, no
			// rows are added and rec_not_found is shown.
			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");
				setTitle(" Category");
				String qry_nm = "Select "
						+ "C.Name AS ProductName,"
						+ "P.ProductNumber AS Number,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "COUNT(P.DefaultCategoryGUID) AS NoOfItems,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID "
						+ "From Product P Join Inventory I Join Category C Join InventoryItems Iv  where C.CategoryGUID=P.DefaultCategoryGUID AND P.ProductGUID=Iv.ProductGUID Group By P.DefaultCategoryGUID ";
				cur = DBAdapter.query(qry_nm, null);

				if (cur != null && cur.getCount() > 0)
					category = cur.getString(cur.getColumnIndex("ProductName"));

			}
			if (cur != null && cur.getCount() > 0) {

				for (int i = 0; i < cur.getCount(); i++) {
					RowData r = new RowData();

					if (getIntent().hasExtra("number")) {
						r.setmR1C1(cur.getString(cur.getColumnIndex("Number")));
					} else {
						if (getIntent().hasExtra("qty_projected")) {
							Double projected_qty = Double.parseDouble(cur
									.getString(cur
											.getColumnIndex("QuantityOnHand")))
									- Double.parseDouble(cur.getString(cur
											.getColumnIndex("QtySold")));
							r.setmR1C1(projected_qty.toString());
							r.setmR1C2(cur.getString(cur
									.getColumnIndex("QtySold")));
						} else {
							if (getIntent().hasExtra("qty_booked")) {
								r.setmR1C1(cur.getString(cur
										.getColumnIndex("ProductName")));
							} else {
								r.setmR1C1(cur.getString(cur
										.getColumnIndex("ProductName")));
							}
						}
					}

					r.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));

					_itemsList.add(r);

					totalRecordsInForm++;

					cur.moveToNext();

				}

			}
			if (cur != null)
				cur.close();

			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}

			m_adapter = new ProgressAdapter(SalesFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		}

		else {

			// This mode groups the Product table alone, so NoOfItems counts products per name, SKU
			// number or category.
			if (getIntent().hasExtra("name")) {

				name = getIntent().getStringExtra("name");

				String qry_nm = "Select "
						+ "Name , "
						+ "COUNT(Name) AS NoOfItems "
						+ "From Product "
						+ "GROUP BY Name";
				cur = DBAdapter.query(qry_nm, null);

				if (cur != null && cur.getCount() > 0)
					name = cur.getString(cur.getColumnIndex("Name"));
			}

			if (getIntent().hasExtra("number")) {

				number = getIntent().getStringExtra("number");

				String qry_nm = "Select "
						+ "ProductNumber , "
						+ "COUNT(ProductNumber) AS NoOfItems "
						+ "From Product "
						+ "GROUP BY ProductNumber";
				if (cur != null)
					cur.close();
				cur = DBAdapter.query(qry_nm, null);

				if (cur != null && cur.getCount() > 0)
					number = cur.getString(cur.getColumnIndex("ProductNumber"));
			}

			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");
				// The category name is aliased to "Name" so the row loop can read the same label
				// column as the name query.
				String qry_nm = "Select "
						+ "P.Name AS PName,"
						+ "C.Name AS Name,"
						+ "COUNT(P.DefaultCategoryGUID) AS NoOfItems "
						+ "From Product P JOIN Category C WHERE C.CategoryGUID=P.DefaultCategoryGUID GROUP BY P.DefaultCategoryGUID";

				if (cur != null)
					cur.close();
				cur = DBAdapter.query(qry_nm, null);
				if (cur != null && cur.getCount() > 0)
					category = cur.getString(cur.getColumnIndex("Name"));

			}

			if (cur != null && cur.getCount() > 0) {

				for (int i = 0; i < cur.getCount(); i++) {
					RowData r = new RowData();

					// "number" reads ProductNumber; both the name query and the category query
					// expose their label as "Name".
					if (getIntent().hasExtra("number")) {
						r.setmR1C1(cur.getString(cur
								.getColumnIndex("ProductNumber")));
					} else {
						r.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
					}
					r.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));

					_itemsList.add(r);

					totalRecordsInForm++;

					cur.moveToNext();

				}

			}
			if (cur != null)
				cur.close();

			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}

			m_adapter = new ProgressAdapter(SalesFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		}

	}

	/*** Adapter that shows the filter rows in the list view */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		/**
		 * The same list given to ArrayAdapter's constructor; getView reads rows from it by
		 * position.
		 */
		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled view is reused as is; otherwise filter_list is inflated without a parent.
			// The text views are looked up again on every call.
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.filter_list, null);
			}

			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			TextView tv_count = (TextView) v.findViewById(R.id.tv_count);

			RowData row = items.get(position);

			tv_name.setText(row.getmR1C1());
			// The count is wrapped in parentheses, so "3" is shown as "(3)".
			tv_count.setText("(" + row.getm_ID() + ")");

			return v;
		}
	}

}
