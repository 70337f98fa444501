/*
 * Applies a stock adjustment to one inventory item. onCreate fills the product header from the
 * local Product, Category and StoredFile tables and takes the item details from intent extras. The
 * Apply button, or the apply menu item that clicks it, runs validation and a network check, then
 * starts an AsyncTask that posts the adjustment to the web service. That task retries once after
 * renewing the session on error code 550, and on success it caches the returned adjustment and
 * opens StockTransferReport. The fields set in onCreate are read later by the task and forwarded
 * to the next screen, while back navigation returns to StockAdjustmentDevice.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.InformationStorageStockTransfer;
import com.cyreto.webservices.Invitemadjustment;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One onClick handles clicks for this screen; it is registered only on button_apply, at the end of
 * onCreate.
 */
public class QuickActionStockAdjustmentApplyActivity extends AppCompatActivity implements View.OnClickListener {
	private Spinner sp_adjustment_method, sp_adjustment_reason;
	private ArrayAdapter<CharSequence> adapterAdjustmentMethod,
			adapterAdjustmentreason;

	/**
	 * et_adjustment_quantity_unit is bound as a TextView and only shows unitName next to the
	 * quantity entry.
	 */
	private TextView tv_product_name, tv_product_number,
			tv_product_category, tv_stock_item_id_value,
			tv_current_quantity_stock_value, et_adjustment_quantity_unit,
			button_apply, tv_current_quantity_stock_value_unit;
	private EditText et_adjustment_quantity_value, et_note_value;
	private Menu menu;
	private String selectedProductGuid;
	private ImageView iv_product;
	private String productName = null;
	private String categoryName = null;
	private String productNumber = null;
	private String ImageUrl = null;
	private CommonMethods commonMethods;
	private String unitName = null;
	/**
	 * Filled from intent extras in onCreate; inventoryItemGuid identifies the item sent to the web
	 * service, and all of these except whichProduct are passed on to the report screen.
	 */
	private String inventoryItemGuid, whichProduct, inventoryItemId,
			netAvalableQuantity;
	private static final String TAG = QuickActionStockAdjustmentApplyActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_action_stock_adjustment_apply);
		setUpToolbar();
		iv_product = (ImageView) findViewById(R.id.iv_product);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_number = (TextView) findViewById(R.id.tv_product_number);
		tv_product_category = (TextView) findViewById(R.id.tv_product_category);

		tv_stock_item_id_value = (TextView) findViewById(R.id.tv_stock_item_id_value);
		tv_current_quantity_stock_value = (TextView) findViewById(R.id.tv_current_quantity_stock_value);
		et_adjustment_quantity_unit = (TextView) findViewById(R.id.et_adjustment_quantity_unit);
		button_apply = (TextView) findViewById(R.id.button_apply);
		tv_current_quantity_stock_value_unit = (TextView) findViewById(R.id.tv_current_quantity_stock_value_unit);
		sp_adjustment_method = (Spinner) findViewById(R.id.sp_adjustment_method);
		sp_adjustment_reason = (Spinner) findViewById(R.id.sp_adjustment_reason);
		et_adjustment_quantity_value = (EditText) findViewById(R.id.et_adjustment_quantity_value);
		et_note_value = (EditText) findViewById(R.id.et_note_value);

		commonMethods = new CommonMethods(this);
		// With a quantity scale of 0 the entry accepts whole numbers only; otherwise it keeps the
		// input type set by the layout.
		int qtyDecimalValue = DBAdapter.getQuantityDecimalScale();
		if (qtyDecimalValue == 0) {
			et_adjustment_quantity_value.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		setTitle("Stock Adjustment");
		if (getIntent().hasExtra("_selProductGUID")) {
			selectedProductGuid = getIntent().getStringExtra("_selProductGUID");
			// The helper always returns exactly four entries (name, category, number, image GUID),
			// using empty strings when no product row matches, so the display below runs whenever
			// the extra is present.
			ArrayList<String> arrayListProductDetails = getDataFromProductTable(selectedProductGuid);
			if (arrayListProductDetails != null
					&& arrayListProductDetails.size() > 0) {
				tv_product_name.setText(arrayListProductDetails.get(0));
				tv_product_category.setText(arrayListProductDetails.get(1));
				tv_product_number.setText(arrayListProductDetails.get(2));
				// The URL needs both the primary image GUID and the product GUID to match; a null
				// result falls back to the noimage drawable.
				ImageUrl = getImageUrlFromStroredFile(
						arrayListProductDetails.get(3), selectedProductGuid);
				if (ImageUrl != null) {
					iv_product.setImageBitmap(commonMethods.setImage(ImageUrl));
				} else {
					iv_product.setImageResource(R.drawable.noimage);
				}
			}
		}

		if (getIntent().hasExtra("unitName")) {
			unitName = getIntent().getStringExtra("unitName");
			et_adjustment_quantity_unit.setText(unitName);
		}
		if (getIntent().hasExtra("inventoryItemGuid")) {
			inventoryItemGuid = getIntent().getStringExtra("inventoryItemGuid");
			Log.i(TAG, "inventoryItemGuid&&&&&&" + inventoryItemGuid);
		}
		if (getIntent().hasExtra("QuickScanDevice")) {
			whichProduct = getIntent().getStringExtra("whichProduct");
		}
		if (getIntent().hasExtra("inventoryItemId")) {
			inventoryItemId = getIntent().getStringExtra("inventoryItemId");
			tv_stock_item_id_value.setText(inventoryItemId);
		}
		if (getIntent().hasExtra("netAvalableQuantity")) {
			netAvalableQuantity = getIntent().getStringExtra(
					"netAvalableQuantity");
			// Negative stock is shown as zero, e.g. "-3" becomes "0.0"; this clamped text is also
			// the current quantity that validation compares against and that is forwarded after a
			// successful apply.
			if (netAvalableQuantity != null
					&& Double.parseDouble(netAvalableQuantity.toString()) < 0) {
				double projectNegative = 0.0;
				netAvalableQuantity = String.valueOf(projectNegative);
			}
			tv_current_quantity_stock_value.setText(netAvalableQuantity);
			tv_current_quantity_stock_value_unit.setText(unitName);
		}

		// Position 0 of both spinners is treated by validation as "nothing chosen"; the selected
		// positions themselves are what the task sends to the service.
		adapterAdjustmentMethod = ArrayAdapter
				.createFromResource(this, R.array.adjusment_method,
						R.layout.spinner_order_text);
		adapterAdjustmentMethod
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_adjustment_method.setAdapter(adapterAdjustmentMethod);
		sp_adjustment_method.bringToFront();

		adapterAdjustmentreason = ArrayAdapter
				.createFromResource(this, R.array.adjustment_reason,
						R.layout.spinner_order_text);
		adapterAdjustmentreason
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_adjustment_reason.setAdapter(adapterAdjustmentreason);
		sp_adjustment_reason.bringToFront();

		button_apply.setOnClickListener(QuickActionStockAdjustmentApplyActivity.this);
	}

	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d("cek", "home selected");
					backClick();
				}
			});
		}
	}

	/**
	 * Returns to StockAdjustmentDevice with CLEAR_TOP, forwarding the QuickScanDevice int extra (0
	 * when absent) and the product GUID, then finishes this screen.
	 */
	private void backClick() {
		Intent intent = new Intent(QuickActionStockAdjustmentApplyActivity.this,
				StockAdjustmentDevice.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
		intent.putExtra("QuickScanDevice", whichProduct);
		intent.putExtra("_selProductGUID", selectedProductGuid);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.apply_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.apply:
			menuApply();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Routing the menu item through performClick makes it follow the same validation and sync path
	 * as the button.
	 */
	private void menuApply() {
		button_apply.performClick();
	}

	@Override
	public void onClick(View view) {
		if (view == button_apply) {
			App.getInstance().trackEvent(
					"QuickActionStockAdjustmentApply Apply Event",
					"User clicked on Apply Button", "Apply");
			// Validation runs before the connectivity check, so input errors are reported even
			// when offline; when there is no network only a toast is shown and no request is made.
			if (validation()) {
				if (new NetInfo(QuickActionStockAdjustmentApplyActivity.this)
						.isConnected()) {
					new SyncStockTransferDataAsyncTask().execute();
				} else {
					Toast.makeText(
							QuickActionStockAdjustmentApplyActivity.this,
							getResources().getString(R.string.check_internate),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Only the first failing check shows its dialog. Method position 0 is rejected. Both method 1
	 * and method 2 need a non-empty, non-zero quantity and a reason. Any method position above 2
	 * returns false without a dialog.
	 */
	private boolean validation() {
		boolean isValidated = false;
		int adjustmentMethod = sp_adjustment_method.getSelectedItemPosition();
		int adjustmentReason = sp_adjustment_reason.getSelectedItemPosition();
		if (adjustmentMethod == 0) {
			isValidated = false;
			commonMethods.showDialogValidation(
					getString(R.string.stockAdjustmetn_adjustment_method),
					QuickActionStockAdjustmentApplyActivity.this);
		} else if (adjustmentMethod == 1) {
			if (et_adjustment_quantity_value.getText().toString() != null
					&& !et_adjustment_quantity_value.getText().toString()
							.equalsIgnoreCase("")
					&& !commonMethods.isZeroCheck(et_adjustment_quantity_value
							.getText().toString())) {
				if (adjustmentReason == 0) {
					isValidated = false;
					commonMethods
							.showDialogValidation(
									getString(R.string.stockAdjustmetn_adjustment_reason),
									QuickActionStockAdjustmentApplyActivity.this);
				} else {
					isValidated = true;
				}
			} else {
				isValidated = false;
				commonMethods
						.showDialogValidation(
								getString(R.string.stockAdjustmetn_adjustment_quantity),
								QuickActionStockAdjustmentApplyActivity.this);
			}
		} else if (adjustmentMethod == 2) {
			if (et_adjustment_quantity_value.getText().toString() != null
					&& !et_adjustment_quantity_value.getText().toString()
							.equalsIgnoreCase("")
					&& !commonMethods.isZeroCheck(et_adjustment_quantity_value
							.getText().toString())) {
				// Method 2 may not remove more than is in stock: compareTo returns -1 when current
				// < adjustment, so current 5 with adjustment 7 is rejected, while 5 and 5.0
				// compare equal and pass. Text that BigDecimal cannot parse, such as ".", lands in
				// the catch block and shows the error dialog.
				try {
					BigDecimal currentQuantity = new BigDecimal(
							tv_current_quantity_stock_value.getText()
									.toString().trim());
					BigDecimal adjustmentQuantity = new BigDecimal(
							et_adjustment_quantity_value.getText().toString()
									.trim());
					if (currentQuantity.compareTo(adjustmentQuantity) == -1) {
						isValidated = false;
						commonMethods
								.showDialogValidation(
										getString(R.string.stockAdjustmetn_current_quantity),
										QuickActionStockAdjustmentApplyActivity.this);
					} else if (adjustmentReason == 0) {
						isValidated = false;
						commonMethods
								.showDialogValidation(
										getString(R.string.stockAdjustmetn_adjustment_reason),
										QuickActionStockAdjustmentApplyActivity.this);
					} else {
						isValidated = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					isValidated = false;
					commonMethods.showDialogValidation(
							getString(R.string.stockAdjustmetn_error),
							QuickActionStockAdjustmentApplyActivity.this);
				}

			} else {
				isValidated = false;
				commonMethods
						.showDialogValidation(
								getString(R.string.stockAdjustmetn_adjustment_quantity),
								QuickActionStockAdjustmentApplyActivity.this);
			}
		}
		return isValidated;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same route as the toolbar up arrow before the event is
		// passed to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Columns are read from the cursor's current row as DBAdapter.getAllRows returns it. The list
	 * order must match the indexes 0 to 3 that onCreate reads.
	 */
	private ArrayList<String> getDataFromProductTable(String _selProductGUID) {
		ArrayList<String> arrayListproductValue = new ArrayList<String>();
		String name = "", categoryName = "", productNo = "", primaryImageGUID = "";
		Cursor cur = DBAdapter.getAllRows("Product",
				"ProductGUID=" + sqlLiteral(_selProductGUID));
		if (cur != null && cur.getCount() > 0) {
			name = cur.getString(cur.getColumnIndex("Name"));
			categoryName = getcategory(cur.getString(cur
					.getColumnIndex("DefaultCategoryGUID")));
			productNo = cur.getString(cur.getColumnIndex("ProductNumber"));
			primaryImageGUID = cur.getString(cur
					.getColumnIndex("PrimaryImageGUID"));
		}
		if (cur != null) {
			cur.close();
		}
		arrayListproductValue.add(name);
		arrayListproductValue.add(categoryName);
		arrayListproductValue.add(productNo);
		arrayListproductValue.add(primaryImageGUID);
		return arrayListproductValue;

	}

	/**
	 * Returns an empty string when no category row matches the GUID.
	 */
	private String getcategory(String categoryGUID) {
		String categoryName = "";
		Cursor cur2 = DBAdapter.getAllRows("Category",
				"CategoryGUID=" + sqlLiteral(categoryGUID));
		if (cur2 != null && cur2.getCount() > 0) {
			categoryName = cur2.getString(cur2.getColumnIndex("Name"));
		}
		if (cur2 != null) {
			cur2.close();
		}

		return categoryName;

	}

	/**
	 * Wraps the value in single quotes and doubles any embedded quote, e.g. ab'c becomes 'ab''c'.
	 * String.valueOf turns null into the text "null", so a null GUID is compared as that literal
	 * and not as SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private String getImageUrlFromStroredFile(String storedFileUrl,
			String ProductGUID) {
		String ImageUrl = null;
		Cursor cur = DBAdapter.getAllRows("StoredFile",
				"StoredFileGUID = " + sqlLiteral(storedFileUrl)
						+ " AND FileObjectGUID= " + sqlLiteral(ProductGUID));
		if (cur != null && cur.getCount() > 0) {
			ImageUrl = cur.getString(cur.getColumnIndex("FileUrl"));
		}
		if (cur != null) {
			cur.close();
		}
		return ImageUrl;
	}

	/**
	 * The outcome is passed to onPostExecute through the Error and isError fields; the String
	 * result is always null.
	 */
	private class SyncStockTransferDataAsyncTask extends
			AsyncTask<String, Void, String> {
		ProgressDialog mProgressDialog;
		/**
		 * Starts as the failure text, so a null response still produces a failure toast; it is
		 * replaced by the server's message once a response arrives.
		 */
		private String Error = "Stock Transfer failed."+getResources().getString(R.string.check_internate);

		/**
		 * Stays null unless the server reports IsError "false"; onPostExecute navigates only in
		 * that case.
		 */
		private String isError = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(QuickActionStockAdjustmentApplyActivity.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			// A non-cancellable dialog keeps the user from resubmitting while the request is in
			// flight.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			int adjustmentMethod = sp_adjustment_method
					.getSelectedItemPosition();
			int adjustmentReason = sp_adjustment_reason
					.getSelectedItemPosition();
			String adjustedqty = et_adjustment_quantity_value.getText()
					.toString();
			String notes = et_note_value.getText().toString();
			String systemUserID = PreferenceConnector.readString(
					QuickActionStockAdjustmentApplyActivity.this, "systemUserID",
					null);
			WebService webService = new WebService(
					QuickActionStockAdjustmentApplyActivity.this);
			// Method and reason are sent as their spinner positions converted to strings, e.g.
			// position 2 becomes "2"; the quantity is sent as the text the user typed.
			JsonResponse syncStockAdjustmetResponse = webService
					.syncStockAdjustment(inventoryItemGuid, ""
							+ adjustmentMethod, adjustedqty, ""
							+ adjustmentReason, notes, systemUserID);
			// Error code 550: session expired, renew it and retry once
			if (syncStockAdjustmetResponse != null
					&& syncStockAdjustmetResponse.ResponseCollection.Response
							.get(0).ResStatus.IsError
							.equalsIgnoreCase("true")
					&& syncStockAdjustmetResponse.ResponseCollection.Response
							.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
				// Only when renewal succeeds is a fresh WebService built and the identical request
				// sent once more. If renewal fails, the 550 response is kept and reaches the error
				// branch below, whose message is then toasted.
				if (CommonMethods.RenewSession()) {
					webService = new WebService(
							QuickActionStockAdjustmentApplyActivity.this);
					syncStockAdjustmetResponse = webService.syncStockAdjustment(
							inventoryItemGuid, "" + adjustmentMethod,
							adjustedqty, "" + adjustmentReason, notes,
							systemUserID);
				}
			}
			if (syncStockAdjustmetResponse != null) {
				ResStatus syncProductResponseStatus = syncStockAdjustmetResponse.ResponseCollection.Response
						.get(0).ResStatus;
				// On success the server's message text becomes the toast. A returned adjustment is
				// cached in the shared InformationStorageStockTransfer instance for later screens.
				if (syncProductResponseStatus.IsError.equalsIgnoreCase("false")) {
					isError = syncProductResponseStatus.IsError.toString();
					Error = syncProductResponseStatus.Message.Text.toString();
					Invitemadjustment invitemadjustment = syncStockAdjustmetResponse.ResponseCollection.Response
							.get(0).ResData.invitemadjustment;
					if (invitemadjustment != null) {
						InformationStorageStockTransfer.getInstance()
								.setInvitemadjustment(invitemadjustment);
					}
				} else {
					// On a server error the toast shows the server's ErrMsg and isError stays
					// null, so the user stays on this screen and can edit and retry.
					Error = syncProductResponseStatus.Error.ErrMsg.toString();
					Log.e("Error in ", "Categ: " + Error);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the toast; the toast is shown on every outcome,
			// success or failure.
			if(mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			Toast.makeText(QuickActionStockAdjustmentApplyActivity.this, Error,
					Toast.LENGTH_SHORT).show();
			// After a successful apply, the extras this screen received are passed on to
			// StockTransferReport, plus a stockAdjustmetApply marker. CLEAR_TOP is set and this
			// screen finishes.
			if (isError != null && "false".equalsIgnoreCase(isError)) {
				Intent intent = new Intent(QuickActionStockAdjustmentApplyActivity.this,
						StockTransferReport.class);
				intent.putExtra("_selProductGUID", selectedProductGuid);
				intent.putExtra("stockAdjustmetApply", "stockAdjustmetApply");
				intent.putExtra("QuickScanDevice", getIntent().getIntExtra(
						"QuickScanDevice", 0));
				intent.putExtra("inventoryItemGuid", inventoryItemGuid);
				intent.putExtra("inventoryItemId", inventoryItemId);
				intent.putExtra("netAvalableQuantity", netAvalableQuantity);
				intent.putExtra("unitName", unitName);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	}

}
