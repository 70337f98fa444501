/*
 * Shows a sales order's active line items and total beside a signature pad, then stores the drawn
 * signature as a PNG in SignatureCapture. onCreate loads the lines and the order row by the
 * _selSalesGuid extra and keeps the order's SalesOrderID, which saveSignature uses as
 * SignatureCaptureId. Save replaces the local row first. In mode "1" with a connection,
 * SyncSignatureAsyncTask then reads the image back by DocumentGUID through bytesOf, uploads it as
 * hex and finishes; otherwise the screen closes at once. SignatureView records the strokes and
 * renders them onto a white bitmap.
 */
package com.cyreto.goodsorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.adapter.ReviewSalesOrderSignCaptureAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Utils;
import com.cyreto.webservices.WebService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The order signature ("salesInfoOrderSignCapture", SignatureType 1) or the delivery signature
 * ("salesInfoDeliverySignCapture", SignatureType 2) of a sales order: the order's lines for review,
 * a pad to sign on and the printed name. Save keeps the signature in SignatureCapture under the
 * order's SalesOrderID, where SalesInfo reads it, and uploads it in online mode.
 */
public class ReviewSalesOrderSignCapture extends AppCompatActivity implements View.OnClickListener {

	private CommonMethods cm;
	private String _selSalesGuid, salesOrderId, systemUserID;
	/**
	 * 1 for an order signature, 2 for a delivery signature; it is stored as SignatureType and is
	 * part of the delete filter in saveSignature.
	 */
	private int signatureType;
	private SignatureView signature_pad;
	private EditText et_print_name;
	private TextView tv_clear_sign, tv_save_sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_sales_order_sign_capture);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cm = new CommonMethods(this);
		systemUserID = PreferenceConnector.readString(this, "systemUserID", "0");
		_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		// Only the presence of the delivery extra is checked, not its value; any other launch
		// counts as an order signature.
		signatureType = getIntent().hasExtra("salesInfoDeliverySignCapture") ? 2 : 1;
		setTitle(signatureType == 1 ? "Order Signature" : "Delivery Signature");

		signature_pad = (SignatureView) findViewById(R.id.signature_pad);
		et_print_name = (EditText) findViewById(R.id.et_print_name);
		tv_clear_sign = (TextView) findViewById(R.id.tv_clear_sign);
		tv_save_sign = (TextView) findViewById(R.id.tv_save_sign);
		tv_clear_sign.setOnClickListener(this);
		tv_save_sign.setOnClickListener(this);

		ArrayList<RowData> items = new ArrayList<RowData>();
		// Inactive lines are left out, and the LEFT JOIN keeps a line whose product row is
		// missing, giving it a null name and number.
		Cursor cur = DBAdapter.query("SELECT P.Name, P.ProductNumber, L.QuantitySold, L.UnitSalePrice, L.DiscountPercentage, L.TotalSalesPrice, L.DiscountAmount"
				+ " FROM SalesOrderLineItems L LEFT JOIN Product P ON P.ProductGUID = L.ProductGUID"
				+ " WHERE L.SalesOrderGUID = ? AND L.ActiveStatus = '1'", new String[]{String.valueOf(_selSalesGuid)});
		if (cur != null && cur.getCount() > 0) {
			// Reads the row the cursor stands on before calling moveToNext, and stops once
			// moveToNext returns false.
			do {
				RowData row = new RowData();
				row.setmR1C5(cur.getString(0));
				row.setmR1C99(cur.getString(1));
				// Quantity, unit price and discount percentage go through withoutDecimalFormator;
				// the line total and discount amount use priceDecimalFormator.
				row.setmR1C1(cm.withoutDecimalFormator(cur.getString(2)));
				row.setmR1C2(cm.withoutDecimalFormator(cur.getString(3)));
				row.setmR1C3(cm.withoutDecimalFormator(cur.getString(4)));
				row.setmR1C4(cm.priceDecimalFormator(cur.getString(5)));
				row.setmR1C9(cm.priceDecimalFormator(cur.getString(6)));
				items.add(row);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview_sign_capture);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new ReviewSalesOrderSignCaptureAdapter(this, this, R.layout.sign_capture_order_details_line_items, items));

		Cursor curOrder = DBAdapter.query("SELECT SalesOrderID, OrderNumber, TotalAmountPayable FROM SalesOrder WHERE SalesOrderGUID = ?",
				new String[]{String.valueOf(_selSalesGuid)});
		// When no SalesOrder row matches, salesOrderId stays null and the order number and total
		// keep their layout text.
		if (curOrder != null && curOrder.getCount() > 0) {
			salesOrderId = curOrder.getString(0);
			((TextView) findViewById(R.id.tv_order_no_sign)).setText("Order No. " + curOrder.getString(1));
			((TextView) findViewById(R.id.rsosc_total_value)).setText(cm.priceDecimalFormator(curOrder.getString(2)));
		}
		if (curOrder != null) {
			curOrder.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tv_clear_sign) {
			signature_pad.clear();
		}
		if (v == tv_save_sign) {
			// isEmpty turns false on the first touch event that is not ACTION_DOWN, so a single
			// tap (down, then up) already counts as a signature.
			if (signature_pad.isEmpty()) {
				Toast.makeText(this, "Please sign before saving.", Toast.LENGTH_LONG).show();
				return;
			}
			String documentGUID = saveSignature();
			// The row is saved locally in every mode; only the upload depends on mode "1" and a
			// live connection, and in that case onPostExecute closes the screen.
			if (DBAdapter.getMode().equalsIgnoreCase("1") && new NetInfo(this).isConnected()) {
				new SyncSignatureAsyncTask().execute(documentGUID);
			} else {
				finish();
			}
		}
	}

	/**
	 * Replaces the order's signature of this type. Returns the new row's DocumentGUID.
	 */
	private String saveSignature() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		signature_pad.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
		String documentGUID = UUID.randomUUID().toString();
		// Removes any earlier row for this order and signature type before inserting the new one;
		// doubling single quotes keeps the id inside the SQL string literal.
		DBAdapter.deleteRow("SignatureCapture", "SignatureType = " + signatureType + " AND SignatureCaptureId = '" + String.valueOf(salesOrderId).replace("'", "''") + "'");
		ContentValues cv = new ContentValues();
		// The row GUID and the DocumentGUID are two separate random values; only DocumentGUID is
		// returned, and bytesOf uses it to find this row again.
		cv.put("SignatureCaptureGUID", UUID.randomUUID().toString());
		cv.put("SignatureCaptureId", salesOrderId);
		cv.put("DocumentGUID", documentGUID);
		cv.put("PrintName", et_print_name.getText().toString().trim());
		cv.put("SignOnDate", cm.dateTimeToSave());
		cv.put("SignatureType", signatureType);
		cv.put("IsSignReview", "1");
		cv.put("UserID", systemUserID);
		cv.put("DeviceGUID", cm.getDeviceID());
		cv.put("IP", cm.getLocalIpAddress());
		cv.put("SignatureImage", stream.toByteArray());
		DBAdapter.insertSignature("SignatureCapture", cv, salesOrderId);
		return documentGUID;
	}

	/**
	 * Uploads the saved signature (SignatureCaptures.Save), then closes the screen.
	 */
	private class SyncSignatureAsyncTask extends AsyncTask<String, Void, JsonResponse> {
		@Override
		protected JsonResponse doInBackground(String... params) {
			// The image is read back from the database by DocumentGUID rather than taken from the
			// pad, then sent as hex together with that DocumentGUID.
			return new WebService(ReviewSalesOrderSignCapture.this).syncSignatures(salesOrderId, systemUserID, Utils.byteArrayToHexString(bytesOf(params[0])), params[0]);
		}

		@Override
		protected void onPostExecute(JsonResponse jsonResponse) {
			// Success needs a non-null response whose first ResStatus.IsError equals "false",
			// ignoring case; anything else shows the toast, and the screen closes either way while
			// the local row stays.
			if (jsonResponse == null || jsonResponse.ResponseCollection == null
					|| !"false".equalsIgnoreCase(jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError)) {
				Toast.makeText(ReviewSalesOrderSignCapture.this, "Sync Failed ", Toast.LENGTH_LONG).show();
			}
			finish();
		}
	}

	/**
	 * Returns the SignatureImage blob of the row with this DocumentGUID, or null when no row
	 * matches.
	 */
	private byte[] bytesOf(String documentGUID) {
		byte[] image = null;
		Cursor cur = DBAdapter.query("SELECT SignatureImage FROM SignatureCapture WHERE DocumentGUID = ?", new String[]{documentGUID});
		if (cur != null && cur.getCount() > 0) {
			image = cur.getBlob(0);
		}
		if (cur != null) {
			cur.close();
		}
		return image;
	}

	/**
	 * The pad: each touch stroke is drawn as a line; getBitmap gives it on white.
	 */
	public static class SignatureView extends View {
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean empty = true;

		public SignatureView(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Each ACTION_DOWN starts a new subpath, so separate strokes are not joined by a
				// connecting line.
				path.moveTo(event.getX(), event.getY());
			} else {
				path.lineTo(event.getX(), event.getY());
				empty = false;
			}
			invalidate();
			return true;
		}

		public boolean isEmpty() {
			return empty;
		}

		public void clear() {
			path.reset();
			empty = true;
			invalidate();
		}

		public Bitmap getBitmap() {
			// A view measures 0 before layout, and createBitmap rejects zero sizes, so Math.max
			// keeps each side at least 1; a view not yet laid out gives a 1x1 bitmap.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// A new ARGB_8888 bitmap starts transparent, so white is painted first to give the
			// strokes an opaque background in the PNG.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}
	}
}
