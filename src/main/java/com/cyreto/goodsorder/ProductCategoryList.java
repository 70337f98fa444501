/*
 * Shows the categories chosen for a product as a list and lets the user mark one of them as the
 * default. onCreate reads intent extras and starts LoadScreenAsyncTaskClass, whose background step
 * removes duplicate category GUIDs and calls selectProductFromCategory once per GUID to fill four
 * parallel lists of name, description, image path and GUID. onPostExecute then picks the default
 * row and binds SelectCategoryListAdapter, or shows the empty view when no rows were found.
 * Tapping a row re-binds the adapter with a new default. Leaving through the add button or back
 * navigation forwards the same state as extras to ProductAddCategoryActivity or AddProduct and
 * finishes this screen.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;
import java.util.HashSet;

public class ProductCategoryList extends
		BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ActionBar ab;
	private static final String TAG = "ProductCategoryList";
	/**
	 * Parallel lists: index i in the name, description, image and GUID lists describes the same
	 * category row.
	 */
	ArrayList<String> arrayListName = null;
	ArrayList<String> arrayListDescription = null;
	ArrayList<String> arrayListImageUrl = null;
	ArrayList<String> arrayListCategoryGUID = null;
	SelectCategoryListAdapter categoryList = null;
	ArrayList<String> arrayListSelectedCategoryGUID = null;
	ArrayList<ArrayList<String>> arrayListValues = null;
	ArrayList<String> arrayListselectProductCategoryGUID = null;
	private ListView product_category_list;
	private TableLayout rec_not_found;
	private LinearLayout layout_add_img;
	/**
	 * Read from the intent and passed on unchanged to whichever screen is opened next.
	 */
	private boolean flag_product_details = false;
	private String _selSalesGuid,_selProductGUID = null;
	/**
	 * GUID of the row shown with a checkmark; it comes in as an extra, may be replaced by a tap or
	 * by the fallback in onPostExecute, and is passed on when leaving.
	 */
	private String isdefaultCatGUID = null;
	/**
	 * Number of loaded rows; zero selects the "not found" view in onPostExecute.
	 */
	private int totalRecords = 0;
	private int pos = -1;
	int rowPostion = -1;
	private ArrayList<String> arrayListOrderValue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setUpToolbar();
		// Adds this instance to the shared activity list held by DataSetter.
		DataSetter.arrayListActivity.add(this);

		ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);

		rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
		product_category_list = (ListView) findViewById(R.id.product_category_list);
		layout_add_img = (LinearLayout) findViewById(R.id.layout_add_img);

		if (getIntent().hasExtra("_selSalesGuid")) {
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		}

		if (getIntent().hasExtra("arrayListOrderValue")) {
			arrayListOrderValue = getIntent().getStringArrayListExtra(
					"arrayListOrderValue");
		}

		setTitle("Selected Categories");
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);

		product_category_list.setOnItemClickListener(this);
		layout_add_img.setOnClickListener(this);

		// Loading runs after the views and listeners exist, so onPostExecute can bind the adapter
		// to the list view.
		new LoadScreenAsyncTaskClass().execute();

	}

	@Override
	protected int getLayoutResource() {
		// Sets the back-icon flag as a side effect before returning the layout.
		showbackIcon = true;
		return R.layout.product_category_list_layout;
	}

	@Override
	public void onClick(View v) {

		// Passes the current selection, default GUID and order values to the category picker and
		// finishes, so the picker does not return to this stale list.
		if (v == layout_add_img) {
			Intent intent = new Intent(this, ProductAddCategoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("arrayListSelectedCategoryGUID",
					arrayListSelectedCategoryGUID);
			intent.putExtra("_selProductGUID", _selProductGUID);
			intent.putExtra("flag_product_details", flag_product_details);
			try {
				intent.putExtra("isdefaultCatGUID", isdefaultCatGUID);
			} catch (Exception e) {
				e.printStackTrace();
			}
            intent.putExtra("_selSalesGuid", _selSalesGuid);
			intent.putExtra("arrayListOrderValue", arrayListOrderValue);
			if (getIntent().hasExtra("productAdd")) {
				intent.putExtra("productAdd", "productAdd");
			}

			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adv, View v, int postion, long id) {

		// The tapped row's GUID becomes the default; indexOf returns its first occurrence, so with
		// GUIDs [A, B, A] a tap on row 2 gives position 0.
		isdefaultCatGUID = arrayListCategoryGUID.get(postion);
		int isdefaultPostion = arrayListCategoryGUID.indexOf(isdefaultCatGUID);

		// A new adapter is built rather than notifying the old one; getView reads isdefaultCatGUID
		// to place the checkmark.
		product_category_list.setAdapter(new SelectCategoryListAdapter(
				getApplicationContext(), arrayListName, arrayListDescription,
				arrayListImageUrl, arrayListCategoryGUID, isdefaultPostion));

	}

	private class LoadScreenAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		private String Error = null;
		private ProgressDialog Dialog = new ProgressDialog(
				ProductCategoryList.this);

		@Override
		protected void onPreExecute() {
			// Start Progress Dialog (Message)

			Dialog.setCancelable(false);
			Dialog.setTitle(" Please wait ");
			Dialog.setMessage(" Loading... ");
			Dialog.show();

		}

		// Call after onPreExecute method
		@Override
		protected Boolean doInBackground(final String... url) {

			// Fresh lists are created on each run; selectProductFromCategory appends into these
			// same objects.
			arrayListName = new ArrayList<String>();
			arrayListDescription = new ArrayList<String>();
			arrayListImageUrl = new ArrayList<String>();
			arrayListCategoryGUID = new ArrayList<String>();

			arrayListValues = new ArrayList<ArrayList<String>>();
			arrayListselectProductCategoryGUID = new ArrayList<String>();
			arrayListSelectedCategoryGUID = new ArrayList<String>();
			if (getIntent()
					.hasExtra("arrayListSelectedCategoryGUID")) {
				arrayListSelectedCategoryGUID = getIntent().getStringArrayListExtra("arrayListSelectedCategoryGUID");
				Log.i(TAG, "arrayListSelectedCategoryGUID**************"+arrayListSelectedCategoryGUID.toString());
			}

			if (getIntent().hasExtra("flag_product_details")) {
				flag_product_details = getIntent().getBooleanExtra(
						"flag_product_details", false);
			}

			if (getIntent().hasExtra("_selProductGUID")) {

				_selProductGUID = getIntent().getStringExtra("_selProductGUID");
			}
			if (getIntent().hasExtra("isdefaultCatGUID")) {
				isdefaultCatGUID = getIntent()
						.getStringExtra("isdefaultCatGUID");
			}

			// Remove duplicate category from selected category list

			HashSet<String> hs = new HashSet<String>();

			// Going through a HashSet drops duplicates but does not keep the original order, so
			// the row order can differ from the incoming extra.
			hs.addAll(arrayListSelectedCategoryGUID);

			arrayListSelectedCategoryGUID.clear();

			arrayListSelectedCategoryGUID.addAll(hs);

			if (arrayListSelectedCategoryGUID != null
					&& arrayListSelectedCategoryGUID.size() > 0) {

				arrayListselectProductCategoryGUID = new ArrayList<String>();

				// Each call appends the rows for one GUID to the shared lists and adds the same
				// four list objects to arrayListValues again, so get(0) to get(3) keep returning
				// the shared lists. Two GUIDs matching one row each give lists of size 2,
				// arrayListValues of size 8, and totalRecords 2.
				for (int i = 0; i < arrayListSelectedCategoryGUID.size(); i++) {
					ArrayList<ArrayList<String>> arrayListValues1 = selectProductFromCategory(arrayListSelectedCategoryGUID
							.get(i));
					arrayListName = arrayListValues1.get(0);
					arrayListDescription = arrayListValues1.get(1);
					arrayListImageUrl = arrayListValues1.get(2);
					arrayListCategoryGUID = arrayListValues1.get(3);
				}
				totalRecords = arrayListCategoryGUID.size();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Error != null && !result) {

				Toast.makeText(ProductCategoryList.this, Error,
						Toast.LENGTH_LONG).show();
			}

			if (totalRecords > 0) {

				// Only a non-empty GUID other than the all-zero literal is looked up among the
				// loaded rows.
				if (isdefaultCatGUID != null
						&& !isdefaultCatGUID.equalsIgnoreCase("")
						&& !isdefaultCatGUID
								.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {

					if (arrayListSelectedCategoryGUID != null
							&& arrayListSelectedCategoryGUID.size() > 0) {

						// The position comes from indexOf and is -1 when the incoming default is
						// not among the loaded GUIDs.
						int postion = arrayListCategoryGUID
								.indexOf(isdefaultCatGUID);
						categoryList = new SelectCategoryListAdapter(
								ProductCategoryList.this, arrayListName,
								arrayListDescription, arrayListImageUrl,
								arrayListCategoryGUID, postion);
						product_category_list.setAdapter(categoryList);
					}

				} else {

					if (arrayListSelectedCategoryGUID != null
							&& arrayListSelectedCategoryGUID.size() > 0) {

						// Otherwise the last loaded row becomes the default; with three rows,
						// position 2 and its GUID are taken.
						int postion = arrayListCategoryGUID.size() - 1;

						try {
							isdefaultCatGUID = arrayListCategoryGUID
									.get(postion);
						} catch (IndexOutOfBoundsException e) {
							isdefaultCatGUID = "0";
						}

						categoryList = new SelectCategoryListAdapter(
								ProductCategoryList.this, arrayListName,
								arrayListDescription, arrayListImageUrl,
								arrayListCategoryGUID, postion);
						product_category_list.setAdapter(categoryList);
					}
				}

			} else {
				// With no rows, the list is hidden and the "not found" table is shown in its
				// place.
				rec_not_found.setVisibility(View.VISIBLE);
				product_category_list.setVisibility(View.GONE);
			}

			// The dialog is dismissed on both paths, before the error-log upload starts.
			Dialog.dismiss();

			// Send error log
			NetInfo net = new NetInfo(ProductCategoryList.this);
			// Queued error-log entries are sent only when NetInfo reports a connection, on the
			// thread pool of the app's own AsyncTask class.
			if (net.isConnected()) {
				SyncErrorLogAsyncTaskClass sentLog = new SyncErrorLogAsyncTaskClass(
						ProductCategoryList.this);
				sentLog.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}

	}

	/**
	 * Binds the four parallel lists to rows; it stores references to the caller's lists, so later
	 * appends to them change what it shows.
	 */
	public class SelectCategoryListAdapter extends BaseAdapter {

		private Context context;

		private int clickedPosition = -1;
		ViewHolder1Class holder;
		private ArrayList<String> arrayListDeletePosition = new ArrayList<String>();
		private ArrayList<String> arrayListSelectedName = new ArrayList<String>();
		private ArrayList<String> arrayListName = new ArrayList<String>();
		private ArrayList<String> arrayListDescription = new ArrayList<String>();
		private ArrayList<String> arrayListImageUrl = new ArrayList<String>();
		private ArrayList<String> arrayListCategoryGUID = new ArrayList<String>();

		private LayoutInflater mInflater;

		public SelectCategoryListAdapter(Context context,
				ArrayList<String> arrayListName,
				ArrayList<String> arrayListDescription,
				ArrayList<String> arrayListImageUrl,
				ArrayList<String> arrayListCategoryGUID, int clickedPosition) {
			this.context = context;
			this.arrayListName = arrayListName;
			this.arrayListDescription = arrayListDescription;
			this.arrayListImageUrl = arrayListImageUrl;
			this.arrayListCategoryGUID = arrayListCategoryGUID;
			this.clickedPosition = clickedPosition; // Adding Clicked position

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// The row count comes from the name list only, so the other three lists must be at
			// least as long.
			return arrayListName.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call, and convertView is never reused.
			convertView = mInflater.inflate(
					R.layout.selected_listview_product_all_category, null);

			// The holder is an adapter field that setImage writes through, so it has to be set for
			// the current row before setImage is called.
			holder = new ViewHolder1Class();
			holder.item_name = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.tv_category_name = (TextView) convertView
					.findViewById(R.id.tv_category_name);
			holder.iv_checkbox = (ImageView) convertView
					.findViewById(R.id.iv_checkbox);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);

			convertView.setTag(holder);

			holder = (ViewHolder1Class) convertView.getTag();

			holder.iv_checkbox.setVisibility(View.GONE);
			// A null name or description leaves that text view at its layout default.
			if (arrayListName.get(position) != null) {

				holder.item_name.setText(arrayListName.get(position));
			}

			if (arrayListDescription.get(position) != null) {

				holder.tv_category_name.setText(arrayListDescription
						.get(position));
			}

			if (arrayListImageUrl.get(position) != null
					&& !arrayListImageUrl.get(position).equalsIgnoreCase("")) {

				// Set category image
				setImage(arrayListImageUrl.get(position));

			} else {
				holder.iv_image.setBackgroundResource(R.drawable.noimage);
			}

			// This passes for any non-null, non-empty GUID, and the all-zero literal is non-empty,
			// so it passes too.
			if (isdefaultCatGUID != null
					&& (!isdefaultCatGUID.equalsIgnoreCase("") || isdefaultCatGUID
							.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))) {

				// The match is a substring test (contains), not equality, on the row's GUID.
				if (isdefaultCatGUID.contains(arrayListCategoryGUID
						.get(position))) {
					holder.iv_checkbox.setVisibility(View.VISIBLE);
				} else {
					holder.iv_checkbox.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		public class ViewHolder1Class {

			private TextView item_name, tv_category_name;
			private ImageView iv_checkbox, iv_image;
		}

		/**
		 * Decodes a local file path into a small bitmap for the row icon; any failure is written
		 * to the error-log table instead of being thrown.
		 */
		private void setImage(String strImage) {
			 Bitmap bmp = null;
			try {

				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// First pass reads only the dimensions, without allocating pixels.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(strImage, o);
				if (o.outWidth != -1 && o.outHeight == -1) {
				}

				// Sample size: larger image dimension divided by the target size
				int IMAGE_MAX_SIZE = 32; // target dimension
				int scale = 1;
				// The larger side is divided by 32 to get the sample size: a 640x480 image gives
				// 640 / 32 = 20, and the decoder applies a power of two no larger than that. When
				// the bounds decode fails, the sides are -1 and the quotient is 0, which the
				// decoder treats as 1.
				if (o.outHeight > o.outWidth) {
					scale = o.outHeight;
				} else {
					scale = o.outWidth;
				}
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale / IMAGE_MAX_SIZE;
				bmp = BitmapFactory.decodeFile(strImage, o2);

			} catch (Exception e) {
				e.printStackTrace();
				InsertData insertUpdateData = new InsertData(
						ProductCategoryList.this);
				insertUpdateData
						.insertErrorLog("ProductCategoryList581",
								e.toString(), "setImage()");
			}

			// When decoding yields nothing, the image view is left as it was.
			if (bmp != null) {
				holder.iv_image.setImageBitmap(bmp);
			}
		}
	}

	/**
	 * Queries active Category rows for one GUID, appends their columns to the activity's shared
	 * lists, and returns arrayListValues with those lists appended again.
	 */
	private ArrayList<ArrayList<String>> selectProductFromCategory(
			String CatGUID) {
		// Escape single quotes so the GUID cannot break out of the SQL literal
		String safeCatGUID = CatGUID == null ? null : CatGUID.replace("'", "''");
		String condition = "CategoryGUID= '" + safeCatGUID + "' "
				+ "and ActiveStatus = '1' ";
		Cursor cursorCategory = DBAdapter.getAllRows("Category", condition);

		// A null or empty cursor adds no rows, but the four lists are still appended to
		// arrayListValues.
		if (cursorCategory != null && cursorCategory.getCount() > 0) {

			for (int i = 0; i < cursorCategory.getCount(); i++) {

				arrayListName.add(cursorCategory.getString(cursorCategory
						.getColumnIndex("Name")));
				arrayListDescription.add(cursorCategory
						.getString(cursorCategory
								.getColumnIndex("Description")));
				arrayListImageUrl.add(cursorCategory.getString(cursorCategory
						.getColumnIndex("ImageUrl")));
				arrayListCategoryGUID.add(cursorCategory
						.getString(cursorCategory
								.getColumnIndex("CategoryGUID")));
				cursorCategory.moveToNext();
			}
		}

		// The cursor is closed here whether or not it had rows.
		if (cursorCategory != null && !cursorCategory.isClosed()) {

			cursorCategory.close();
		}

		arrayListValues.add(arrayListName);
		arrayListValues.add(arrayListDescription);
		arrayListValues.add(arrayListImageUrl);
		arrayListValues.add(arrayListCategoryGUID);

		return arrayListValues;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean value = false;
		int action = event.getKeyCode();
		// Back is routed to backClick and consumed; every other key returns false without reaching
		// the superclass.
		if (action == KeyEvent.KEYCODE_BACK) {
			backClick();
			value = true;

		}
		return value;
	}

	private void setUpToolbar() {
		Toolbar toolbar = this.toolbar;
		// The navigation arrow uses the same backClick path as the hardware back key.
		if (toolbar != null) {

			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					backClick();
				}
			});
		}
	}
	/**
	 * Returns to AddProduct with the selection and the default category; the "backbutton" extra
	 * marks that this screen was left by going back.
	 */
	private void backClick() {
		Intent intent = new Intent(getApplicationContext(), AddProduct.class);
		intent.putExtra("flag_product_details", flag_product_details);
		intent.putExtra("_selProductGUID", _selProductGUID);
		intent.putStringArrayListExtra("arrayListSelectedCategoryGUID",
				arrayListSelectedCategoryGUID);
		intent.putExtra("isdefaultCatGUID", isdefaultCatGUID);
		intent.putExtra("_selSalesGuid", _selSalesGuid);

		intent.putExtra("arrayListOrderValue", arrayListOrderValue);
		intent.putExtra("backbutton", "backbutton");
		// The "productAdd" marker is passed on only when this screen received it.
		if (getIntent().hasExtra("productAdd")) {
			intent.putExtra("productAdd", "productAdd");
		}
		startActivity(intent);
		finish();
	}
}
