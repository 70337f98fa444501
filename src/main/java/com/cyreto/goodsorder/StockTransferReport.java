/*
 * Shows a read-only report after a stock transfer or a stock adjustment, then refreshes local
 * inventory data from the server in the background. onCreate reads the intent extras and starts
 * LoadScreenAsyncTaskClass, which loads the product row from the local database on a worker
 * thread, fills the product views, and fills eight label/value rows. Those rows come either from
 * the adjustment record or from the source and destination location logs, all held by the
 * InformationStorageStockTransfer singleton. Whether the "stockAdjustmetApply" extra is present,
 * not its value, picks the mode here, in onClick and in onPostExecute. After the views are filled,
 * DownloadInventoryItemsGetlistTLAsync runs, and when it ends it starts getDeletedListAsyncTask.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.InformationStorageStockTransfer;
import com.cyreto.webservices.Invitemadjustment;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.destinationlocationlog;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.sourcelocationlog;
import com.cyreto.webservices.transactions;
import com.cyreto.webservices.translog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StockTransferReport extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG = "StockTransferReport";
	private Button change_product_btn, do_another_transfer_btn;
	/**
	 * Rebuilt by getProductDetail on the worker thread and read in onPostExecute. It holds either
	 * no entries or exactly one, because only the first matching product row is read.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ImageView product_image_str_tv;
	private TextView product_name_str_tv, product_sku_str_tv,
					product_category_str_tv, header1_tv, header1_value1_tv,
					header1_value2_tv,header2_tv, header2_value1_tv,
			header3_tv, header3_value1_tv,header3_value2_tv,header4_tv,header4_value1_tv,
			header5_tv, header5_value1_tv,header5_value2_tv,header6_tv,header6_value1_tv,
			header7_tv, header7_value1_tv,header8_tv,header8_value1_tv;
	/**
	 * productGuid and whichProduct are sent back to whichever screen is opened next; whichProduct
	 * stays 0 when the extra is absent.
	 */
	String productGuid = null;
	/**
	 * Set only in transfer mode (no "stockAdjustmetApply" extra); onPostExecute dereferences them
	 * only in that mode.
	 */
	destinationlocationlog destinationlocationlog=null;
	sourcelocationlog sourcelocationlog =null;
	private String stockAdjustmetApply;
	/**
	 * Starts from the "unitName" extra, but onPostExecute replaces it with the product's own unit
	 * name whenever the product row is found.
	 */
	private String unitName;
	int whichProduct = 0;
	/**
	 * Passed through unchanged to StockAdjustmentDevice, except that onPostExecute overwrites
	 * netAvalableQuantity in adjustment mode.
	 */
	private String inventoryItemGuid,inventoryItemId,netAvalableQuantity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_transfer_report);

		setUpToolbar();

		change_product_btn = (Button) findViewById(R.id.change_product_btn);
		do_another_transfer_btn = (Button) findViewById(R.id.do_another_transfer_btn);

		product_name_str_tv = (TextView) findViewById(R.id.product_name_str_tv);
		product_sku_str_tv = (TextView) findViewById(R.id.product_sku_str_tv);
		product_category_str_tv = (TextView) findViewById(R.id.product_category_str_tv);
		product_image_str_tv = (ImageView) findViewById(R.id.product_image_str_tv);

		header1_tv = (TextView) findViewById(R.id.header1_tv);
		header2_tv= (TextView) findViewById(R.id.header2_tv);
		header3_tv= (TextView) findViewById(R.id.header3_tv);
		header4_tv= (TextView) findViewById(R.id.header4_tv);
		header5_tv= (TextView) findViewById(R.id.header5_tv);
		header6_tv= (TextView) findViewById(R.id.header6_tv);
		header7_tv= (TextView) findViewById(R.id.header7_tv);
		header8_tv = (TextView) findViewById(R.id.header8_tv);

		header1_value1_tv= (TextView) findViewById(R.id.header1_value1_tv);
		header1_value2_tv= (TextView) findViewById(R.id.header1_value2_tv);
		header2_value1_tv= (TextView) findViewById(R.id.header2_value1_tv);
		header3_value1_tv= (TextView) findViewById(R.id.header3_value1_tv);
		header3_value2_tv= (TextView) findViewById(R.id.header3_value2_tv);
		header4_value1_tv= (TextView) findViewById(R.id.header4_value1_tv);
		header5_value1_tv= (TextView) findViewById(R.id.header5_value1_tv);
		header5_value2_tv= (TextView) findViewById(R.id.header5_value2_tv);
		header6_value1_tv= (TextView) findViewById(R.id.header6_value1_tv);
		header7_value1_tv= (TextView) findViewById(R.id.header7_value1_tv);
		header8_value1_tv = (TextView) findViewById(R.id.header8_value1_tv);

		setTitle("Stock Transfer Report");

		change_product_btn.setOnClickListener(this);
		do_another_transfer_btn.setOnClickListener(this);

		// Each extra is optional; a missing one leaves its field at null, or at 0 for
		// whichProduct.
		if (getIntent().hasExtra("_selProductGUID")) {
			productGuid = getIntent().getStringExtra("_selProductGUID");
		}

		if (getIntent().hasExtra("QuickScanDevice")) {
			whichProduct = getIntent().getIntExtra("QuickScanDevice",0);
		}

		// In transfer mode the location logs are copied from the singleton now, so onPostExecute
		// uses the logs that were present when the screen was created.
		if (getIntent().hasExtra("stockAdjustmetApply")) {
			stockAdjustmetApply = getIntent().getStringExtra("stockAdjustmetApply");
		}else {
			destinationlocationlog = InformationStorageStockTransfer.getInstance().getDestinationlocationlog();
			sourcelocationlog= InformationStorageStockTransfer.getInstance().getSourcelocationlog();
		}

		if (getIntent().hasExtra("unitName")) {
			unitName = getIntent().getStringExtra("unitName");
		}


		if (getIntent().hasExtra("inventoryItemGuid")) {
			inventoryItemGuid = getIntent().getStringExtra("inventoryItemGuid");
		}

		if (getIntent().hasExtra("inventoryItemId")) {
			inventoryItemId = getIntent().getStringExtra("inventoryItemId");
		}

		if (getIntent().hasExtra("netAvalableQuantity")) {
			netAvalableQuantity = getIntent().getStringExtra("netAvalableQuantity");
		}

		// Started last because doInBackground reads productGuid, which must already be taken from
		// the intent.
		LoadScreenAsyncTaskClass fetchProductDetails = new LoadScreenAsyncTaskClass();
		fetchProductDetails.execute();
	}

	private void setUpToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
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
	 * FLAG_ACTIVITY_CLEAR_TOP returns to an existing QuickScanDevice in the task and removes the
	 * activities above it; finish() also removes this report.
	 */
	private void backClick(){
		Intent intent = new Intent(StockTransferReport.this,QuickScanDevice.class);
		intent.putExtra("_selProductGUID", productGuid);
		intent.putExtra("QuickScanDevice", whichProduct);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == change_product_btn) {
			// Changing the product is not implemented; the button only shows a toast.
			Toast.makeText(StockTransferReport.this, "This feature coming soon...", Toast.LENGTH_LONG).show();
		}
		if(v ==do_another_transfer_btn){

			// The "Do Another" button goes back to the screen that matches the current mode. The
			// adjustment screen also receives the inventory item values and the unit name.
			if (getIntent().hasExtra("stockAdjustmetApply")) {
				Intent intent=new Intent(StockTransferReport.this,StockAdjustmentDevice.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Reads the same extra with the same default as the whichProduct field, so the
				// local value matches the field.
				int whichProduct= getIntent().getIntExtra("QuickScanDevice", 0);
				intent.putExtra("QuickScanDevice", whichProduct);
				intent.putExtra("_selProductGUID", productGuid);
				intent.putExtra("inventoryItemGuid", inventoryItemGuid);
				intent.putExtra("inventoryItemId", inventoryItemId);
				intent.putExtra("netAvalableQuantity", netAvalableQuantity);
				intent.putExtra("unitName", unitName);
				startActivity(intent);
				finish();
			} else {


			// The transfer screen receives only the product GUID and whichProduct.
			Intent intent=new Intent(StockTransferReport.this,StockTransferDevice.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("_selProductGUID", productGuid);
			intent.putExtra("QuickScanDevice", whichProduct);
			startActivity(intent);
			finish();
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is reported handled; it navigates to QuickScanDevice instead of simply closing.
		// Other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the AsyncTask worker thread. The GUID is escaped into the SQL, and only enabled,
	 * active products match. String.valueOf turns a null GUID into the text "null", so the query
	 * does not fail on null.
	 */
	private void getProductDetail(String productGuid) {
		Cursor cur = null;
		String sQ = "Select * FROM Product WHERE ProductGUID = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(productGuid))
				+ " AND IsDisabled='0' AND ActiveStatus = '1' ";
		if (sQ != null) {
			cur = DBAdapter.query(sQ, null);
		}
		// A fresh list is assigned before the cursor is checked, so when no row matches,
		// onPostExecute sees an empty list and leaves the product views as they are.
		_itemsList = new ArrayList<RowData>();
		if (cur != null && cur.getCount() > 0) {
			try {

				RowData data = new RowData();
				// Only the current row is read: GUID, image id, name, product number, category
				// name and unit name go into one RowData.
				data.setm_ID(cur.getString(cur.getColumnIndex("ProductGUID")));
				data.seturl(cur.getString(cur.getColumnIndex("PrimaryImageGUID")));
				data.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
				data.setmR1C4(cur.getString(cur.getColumnIndex("ProductNumber")));
				// If Category in not added then return null otherwise returns
				// categoryName
				data.setmR1C5(getCategoryName(cur.getString(cur
						.getColumnIndex("DefaultCategoryGUID"))));
				data.setmR1C6(getUnit(cur.getString(cur.getColumnIndex("UnitGUID"))));
				String selectQuery;

				// If PrimaryImageGUID is available
				if (data.geturl() != null
						&& !data.geturl().equals(
						"00000000-0000-0000-0000-000000000000")
						&& !data.geturl().equals("")) {

					selectQuery = "Select " + "FileUrl" + " from "
							+ "StoredFile" + " where " + "StoredFileGUID" + " = "
							+ DatabaseUtils.sqlEscapeString(data.geturl()) + " AND " + "FileObjectGUID"
							+ "= " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getm_ID())) + " ";

					Cursor curImg = DBAdapter.query(selectQuery, null);

					if (curImg != null && curImg.getCount() > 0) {

						String filename = curImg.getString(curImg
								.getColumnIndex("FileUrl"));
						if (filename != null) {
							// FileUrl is used as a local file path; if no file exists there, the
							// image stays null and onPostExecute shows the noimage drawable.
							File dir = new File(filename);
							if (dir.exists()) {
								data.setImgData(decodeFile(dir));
							}

						}
						curImg.moveToNext();
					}
					if (curImg != null && !curImg.isClosed()) {
						curImg.close();
					}

				}
				// Added only after every step above succeeds. An exception before this line leaves
				// the list empty, and the cursor is still closed below.
				_itemsList.add(data);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (cur != null && !cur.isClosed()) {

			cur.close();
		}
	}

	/**
	 * Decodes in two passes: first only the bounds, then the pixels with a power-of-two sample
	 * size. Scale doubles while halving again would keep both sides at least 70. For example, a
	 * 400x300 image goes to scale 2 (200 and 150 are both at least 70), then to 4 (100 and 75),
	 * then stops because 50 is below 70, so the image is decoded at about 100x75. Returns null
	 * when the file is missing or an IOException occurs.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		final int IMAGE_MAX_SIZE = 70;
		if (f.exists()) {
			try {
				// decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int scale = 1;
				while ((o.outWidth / scale / 2 >= IMAGE_MAX_SIZE)
						&& (o.outHeight / scale / 2 >= IMAGE_MAX_SIZE)) {
					scale *= 2;
				}

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				fis = new FileInputStream(f);
				b = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return b;
	}

	/**
	 * Returns the Name of the first active Category row with that GUID, or null when none matches.
	 */
	private String getCategoryName(String isdefaultCatGUID) {

		String categoryName = null;
		Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(isdefaultCatGUID)) + " and ActiveStatus = '1' ");
		if (cur != null && cur.getCount() > 0) {
			categoryName = cur.getString(cur.getColumnIndex("Name"));

		}
		if (cur != null)
			cur.close();
		return categoryName;
	}

	private String getUnit(String unitid) {

		String unitName = null;
		// A null unit id skips the query and returns null; otherwise the first active row's
		// UnitFullName is returned.
		if (unitid != null) {
			Cursor cur = DBAdapter.getAllRows("Unit",
					"UnitGUID = " + DatabaseUtils.sqlEscapeString(unitid) + " and ActiveStatus = '1' ");
			if (cur != null && cur.getCount() > 0) {
				unitName = cur.getString(cur.getColumnIndex("UnitFullName"));
			}
			if (cur != null)
				cur.close();
		}
		return unitName;
	}



	/**
	 * onPreExecute shows a non-cancelable dialog on the UI thread, doInBackground fills
	 * _itemsList, and onPostExecute dismisses the dialog, fills the views and starts the server
	 * download. Views are touched only on the UI thread, after the list is complete.
	 */
	private class LoadScreenAsyncTaskClass extends
			AsyncTask<String, Void, String> {

		ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(StockTransferReport.this);

			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			getProductDetail(productGuid);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();

			if (_itemsList.size() > 0) {
				product_name_str_tv.setText(_itemsList.get(0).getmR1C1());
				product_sku_str_tv.setText("SKU#: "
						+ _itemsList.get(0).getmR1C4());
				// The category line is set, in parentheses, only when a non-empty category name
				// was found.
				if (_itemsList.get(0).getmR1C5() != null
						&& !_itemsList.get(0).getmR1C5().equals(""))
					product_category_str_tv.setText("("
							+ _itemsList.get(0).getmR1C5() + ")");

				try {
					if (_itemsList.get(0).getImgData() != null) {
						product_image_str_tv.setImageBitmap(_itemsList.get(0)
								.getImgData());
					} else {
						product_image_str_tv.setImageResource(R.drawable.noimage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Taken from the product before any quantity below is formatted, so every quantity
				// row shows the product's unit rather than the intent's.
				unitName = _itemsList.get(0).getmR1C6();
			}

			// Adjustment mode relabels all eight headers and hides the second value view of rows
			// 1, 3 and 5, because each adjustment value fits in one view.
			if (getIntent().hasExtra("stockAdjustmetApply")) {
				Invitemadjustment invitemadjustment= InformationStorageStockTransfer.getInstance().invitemadjustment;
				setTitle("Stock Adjustment Report");
				header1_tv.setText("Adjustment Method:");
				header2_tv.setText("Qty Before Adjustment:");
				header3_tv.setText("Quantity Adjusted:");
				header4_tv.setText("Qty After Adjustment:");
				header5_tv.setText("Adjustment Reason:");
				header6_tv.setText("Note/Comment:");
				header7_tv.setText("Adjusted On:");
				header8_tv.setText("Adjustment Done By:");
				do_another_transfer_btn.setText("Do Another Adjustment");

		        String adjustmenttype=invitemadjustment.adjustmenttype;
		        String qtybeforeadj=invitemadjustment.qtybeforeadj;
		        String qtyafteradj=invitemadjustment.qtyafteradj;
		        String adjustmentreason=invitemadjustment.adjustmentreason;
		        String note=invitemadjustment.note;
		        String adjustedon=invitemadjustment.adjustedon;
		        String adjustedby=invitemadjustment.adjustedby;

		        header1_value1_tv.setText(adjustmenttype);
		        header1_value2_tv.setVisibility(View.GONE);
		        // Each quantity is passed through CommonMethods.quantityDecimalFormator and
		        // followed by a space and the unit name.
		        header2_value1_tv.setText(new CommonMethods(StockTransferReport.this).quantityDecimalFormator(invitemadjustment.qtybeforeadj) +" "+ unitName);
				header3_value1_tv.setText(new CommonMethods(StockTransferReport.this).quantityDecimalFormator(invitemadjustment.adjustedqty) +" " + unitName);
				header3_value2_tv.setVisibility(View.GONE);
				header4_value1_tv.setText(new CommonMethods(StockTransferReport.this).quantityDecimalFormator(invitemadjustment.qtyafteradj) +" " + unitName);
				header5_value1_tv.setText(adjustmentreason);
				header5_value2_tv.setVisibility(View.GONE);
				header6_value1_tv.setText(note);
		        header7_value1_tv.setText(adjustedon);
		        header8_value1_tv.setText(adjustedby);


				// Stored so that "Do Another Adjustment" passes on the quantity after this
				// adjustment as the new available quantity.
				netAvalableQuantity = new CommonMethods(StockTransferReport.this).quantityDecimalFormator(invitemadjustment.qtyafteradj);

			} else {
                
                String sourcelocationname=sourcelocationlog.fromlocationname;
				String netqtyafter=sourcelocationlog.qtyaftertrans;


				// Transfer mode keeps the layout's header labels. Row 1 shows the moved quantity
				// with its unit. Rows 2 and 4 show the from and to location names. Rows 3 and 5
				// show before and after quantities for the source and the destination. For
				// example, with formatted values 10 and 3 and unit "Box", row 3 reads "Before: 10
				// Box(-3)", with no space before the bracket, and row 5 writes " (+3)" with one.
				header1_value1_tv.setText(new CommonMethods(StockTransferReport.this).quantityDecimalFormator
						(destinationlocationlog.transqty));
				header1_value2_tv.setText(" "+unitName);
				header2_value1_tv.setText(destinationlocationlog.fromlocationname +" " +
						sourcelocationlog.frombuname);
				header3_value1_tv.setText("Before: "+new CommonMethods(StockTransferReport.this).
						quantityDecimalFormator(sourcelocationlog.qtybeforetrans)+ " "+unitName +
						"(-" + new CommonMethods(StockTransferReport.this).quantityDecimalFormator
						(sourcelocationlog.transqty) + ")");
				header3_value2_tv.setText("After: " + new CommonMethods(StockTransferReport.this).quantityDecimalFormator
						(sourcelocationlog.qtyaftertrans) + " " + unitName);
				header4_value1_tv.setText(destinationlocationlog.tolocationname + " " +
						sourcelocationlog.tobuname);
				header5_value1_tv.setText("Before: " + new CommonMethods(StockTransferReport.this).quantityDecimalFormator
						(destinationlocationlog.qtybeforetrans) + " " + unitName + " (+" + new CommonMethods(StockTransferReport
						.this).quantityDecimalFormator(destinationlocationlog.transqty)
						+ ")");
				header5_value2_tv.setText(
						"After: " + new CommonMethods(StockTransferReport.this)
								.quantityDecimalFormator(destinationlocationlog.qtyaftertrans) + " " +
								unitName);
				header6_value1_tv.setText(destinationlocationlog.note);
		        header7_value1_tv.setText(destinationlocationlog.transdate);
		        header8_value1_tv.setText(destinationlocationlog.transby);

		    }

           //call getlist-tl to get latest translog details from server.
			DownloadInventoryItemsGetlistTLAsync downloadInventoryItemsGetlistTLAsync = new DownloadInventoryItemsGetlistTLAsync();
			downloadInventoryItemsGetlistTLAsync.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}


	/**
	 * Asks the web service for InventoryItems GetList_TL, using the stored token and user id. On
	 * error code 550 it renews the session and retries once. On success it stores each inventory
	 * item and its transaction logs locally. onPostExecute always starts getDeletedListAsyncTask,
	 * whether or not the download succeeded.
	 */
	private class DownloadInventoryItemsGetlistTLAsync extends com.cyreto.generalclasses.AsyncTask<String, Void, String> {

		JsonResponse jsonResponseInventoryItems;
		public String Error="";
		public String inventoryItemsList;
		public String ErrCode="";
		ResStatus syncInventoryItemsResponseStatus;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

				jsonResponseInventoryItems = new WebService(
						StockTransferReport.this).getResponseData(
						"InventoryItems", "GetList_TL", PreferenceConnector.readString(
								StockTransferReport.this,
								"tokenid", null),
						PreferenceConnector.readString(StockTransferReport.this,
								"systemUserID", null), 0);

				if (jsonResponseInventoryItems != null) {
					// Only the first Response in the collection is used; its paging DownloadStatus
					// is only logged.
					inventoryItemsList = jsonResponseInventoryItems.ResponseCollection.Response
							.get(0).ResStatus.Paging.DownloadStatus;
					Log.i(TAG, "DownloadStatus " + inventoryItemsList);
					syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response
							.get(0).ResStatus;

					if (syncInventoryItemsResponseStatus.IsError
							.equalsIgnoreCase("true")) {

						ErrCode = syncInventoryItemsResponseStatus.Error.ErrCode;

						// Error code 550 leads to one retry, and only if RenewSession returns
						// true. The token is read again so the retry uses the renewed one. If the
						// retry returns null, the old error status remains, and the success branch
						// below is skipped.
						if (ErrCode.equalsIgnoreCase("550")) {

							CommonMethods common = new CommonMethods(
									StockTransferReport.this);
							boolean status = common.RenewSession();
							if (status) {


									jsonResponseInventoryItems = new WebService(
											StockTransferReport.this)
											.getResponseData(
													"InventoryItems",
													"GetList_TL",
													PreferenceConnector
															.readString(
																	StockTransferReport.this,
																	"tokenid",
																	null),
													PreferenceConnector
															.readString(
																	StockTransferReport.this,
																	"systemUserID",
																	null), 0);

									if (jsonResponseInventoryItems != null) {
										syncInventoryItemsResponseStatus = jsonResponseInventoryItems.ResponseCollection.Response
												.get(0).ResStatus;
									}

							}

						}
					}

					// Data is stored only when the final status reports no error. A message code
					// of 405 records the message text and stores nothing.
					if (syncInventoryItemsResponseStatus.IsError
							.equalsIgnoreCase("false")) {

						if (syncInventoryItemsResponseStatus.Message.Code
								.equals("405")) {

							Error = syncInventoryItemsResponseStatus.Message.Text;
						} else {

							Error = syncInventoryItemsResponseStatus.Message.Text;

							ArrayList<invitem> arrayListInventoryItems = new ArrayList<>();
							arrayListInventoryItems =jsonResponseInventoryItems.ResponseCollection.Response.get(0).
									ResData.invitems.invitem;

							if (arrayListInventoryItems != null
									&& arrayListInventoryItems.size() > 0) {
								try {

										// Each item is handed to CommonMethods, then each of its
										// translog entries goes to InsertData one at a time. The
										// try covers the whole loop, so one exception stops the
										// remaining items, while the ones already stored stay
										// stored.
										for (int i = 0; i < arrayListInventoryItems
												.size(); i++) {
											CommonMethods commonMethods=new CommonMethods(StockTransferReport.this);
											commonMethods.getInventoryListDataFromServerResponse(arrayListInventoryItems
													.get(i));

											// Indexes the same invitem list as
											// arrayListInventoryItems, so transactions belongs to
											// the item handled just above.
											transactions transactions=jsonResponseInventoryItems.ResponseCollection.Response.get(0).
													ResData.invitems.invitem.get(i).transactions;
											ArrayList<translog> arrayListTransactionLog =new ArrayList<>();
											arrayListTransactionLog=transactions.translog;


											if (arrayListTransactionLog != null
													&& arrayListTransactionLog.size() > 0) {

                                                    //insert or update TransactionLog data in local DB
                                                     InsertData insertdata =new InsertData(StockTransferReport.this);
												for (int j = 0; j < arrayListTransactionLog
														.size(); j++) {
													insertdata.getTransLogDataFromServerResponse(arrayListTransactionLog.get(j));
												}
											}

										}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}


						}

					}

				}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Created and started on the UI thread in onPostExecute, so the deleted-list request
			// begins only after the GetList_TL work has ended.
			getDeletedListAsyncTask deletedListAsyncTask  = new getDeletedListAsyncTask();
			deletedListAsyncTask.execute();

		}

	}

	/**
	 * Calls CommonMethods.getDeletedList on a worker thread. It has no onPostExecute, so nothing
	 * on this screen changes when it finishes.
	 */
	private class getDeletedListAsyncTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			CommonMethods commonMethods = new CommonMethods(StockTransferReport.this);
			commonMethods.getDeletedList();
			return null;
		}
	}

}
