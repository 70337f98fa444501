/*
 * Shows and edits the header of one sales order held in the local database, along with previews of
 * its order and delivery signatures. onCreate reads settings and intent extras, then loadScreen
 * fills the form from the SalesOrder row named by _selSalesGuid, or with defaults for a new order,
 * and onResume loads the signature images. Save inserts or updates the order plus an
 * OrderStatusLog row; in sync mode "1" with a connection it chains
 * UploadPurchareOrderAsyncTaskClass, DownloadPurchaseOrderAsynTask, SyncSalesAsyncTaskClass and
 * DownloadOrderAsynTask. Dispatch & Close checks back-orders, then runs the sync-prompt, sync and
 * dispatch tasks, which read conflictIssueId and msgError as SyncSale leaves them.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.orderstatuslog;
import com.cyreto.webservices.so;
import com.cyreto.webservices.statuslogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class SalesInfo extends AppCompatActivity implements View.OnClickListener,
		View.OnTouchListener, CommonMethods.DialogClickListener {

	private static final String TAG = "SalesInfo";
	private TextView tab_info;
	private TextView tab_orderitems;

	private TextView tab_customer;
	private TextView tv_disc_tax;

	private EditText edttxt_courier_name;
	private EditText edttxt_track_number;

	private EditText value_po_new;
	private EditText ref_value_new;

	private EditText edttxt_sale_note;
	private TextView edttxt_sale_number;
	private TextView edttxt_sale_date;
	private TextView edttxt_delivery_date;
	private Spinner spinner_order_status;
	private Spinner spinner_priority;
	private Spinner spinner_sale_location;

	private TextView sales_person;
	private TextView btn_del;
	private TextView btn_save_sale;
	private TextView btn_receipt;
	private TextView btn_dis_close;
	private ScrollView scrollView1;
	private CommonMethods cm;
	private String time;
	/**
	 * Sync mode string. onCreate overwrites it from DBAdapter.getMode() and the Dispatch & Close
	 * handler reads it again. Every upload, dispatch, delete-from-server and receipt path runs
	 * only when it equals "1".
	 */
	private String mode = "0";
	/**
	 * Set by the Dispatch & Close handler from checkAndGetCloseStatusForClose. It holds "6" for an
	 * order with a non-blank IsPickup and "0" otherwise.
	 */
	private String closeStatus = "";
	Paint paint;
	LinearLayout mContent;
	/**
	 * Year, zero-based month and day from the order-date picker. dateListener writes them and
	 * updateDate then reads them to build the "yyyy-MM-dd time" text.
	 */
	private int date_picker_day;
	private int date_picker_month;
	private int date_picker_year;

	Menu menu;

	private ImageView im_calender;
	private ImageView im_calender_delivery;
	private ArrayList<String> arrayListLocationName;
	private ArrayList<String> arrayListLocationGUID;
	private ArrayList<ArrayList<String>> arrayListlocation;
	private String defaultLocationName;
	private String defaultLocationGUID;

	/**
	 * GUID of the order on screen. It is null for a new order until saveNewSales assigns the GUID
	 * it inserted. Nearly every query in this class is keyed on it, and the tabs, signatures and
	 * dispatch refuse to act while it is null.
	 */
	private String _selSalesGuid;
	/**
	 * Business order GUIDs gathered by UploadPurchareOrderAsyncTaskClass from the inventory items
	 * behind this order's lines. DownloadPurchaseOrderAsynTask and cm.BOIsSynced read them next,
	 * so the list must be filled before that task runs.
	 */
	private ArrayList<String> arrayListInventoryItemsBOGuid = null;

	/**
	 * Activity-level progress dialog. UploadPurchareOrderAsyncTaskClass shows it and
	 * DownloadPurchaseOrderAsynTask dismisses it, so it stays up across both steps of the upload
	 * chain.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Set to true when Save inserts a new order and to false when it updates one.
	 * DownloadOrderAsynTask reads it to skip re-downloading an order that was just created on the
	 * device.
	 */
	private boolean neworder = false;

	private TextView title_right;

	private TextView title_left;
	private ProgressBar titleProgressBar;

	private Bundle extras;
	private RelativeLayout title_right_layout_help;

	private TextView title;
	/**
	 * Static reference to the latest instance, set in onCreate so that code outside this class can
	 * reach and finish this screen.
	 */
	public static Context contextToFinish = null;
	public static int categorySalesPosition = -1;
	public String salesPersonNameText;
	public String salesPersonID;
	private String salesFirstName;
	private String salesLastName;
	private String salesMiddleName;


	/* Signature Configuration */
	private LinearLayout layour_order_signt;
	private ImageView icon_order_sign_next;
	private ImageView image_order_sign;
	private ImageView image_delivery_sign;
	private TextView tv_printNameValue;
	private TextView tv_printNameValueDelivery;
	private TextView tv_signOnDateValue;
	private TextView tv_signOnDateValueDelivery;
	public static String signatureName = "";
	public static String signatureDate = "";
	private RelativeLayout layout_printName;
	private RelativeLayout layout_signOnDate;
	private TextView tv_order_sign;

	/* Delivery Signature Configuration */
	private LinearLayout layout_delivery;
	private RelativeLayout layout_delivery_sign;
	private RelativeLayout layout_printNameDelivery;
	private RelativeLayout layout_signOnDateDelivery;
	private ImageView icon_delivery_sign_next;
	/**
	 * Signature settings read in onCreate from SignatureSettings as text. The visibility rules
	 * compare them to "true", and a null value leaves the layout's own visibility in place.
	 */
	String showStatusOrder,showPnameOrder, showSignatureTextOrder, showCaptureLatLongOrder, showStatusDelivery, showPnameDelivery, showSignatureDelivery, showCaptureLatLongDelivery;
	String signOnDateOrder,signOnDateDelivery;

	private ArrayAdapter<CharSequence> adapter;
	private ArrayAdapter<CharSequence> adapter2;
	private ArrayAdapter<String> adapterLocation;

	private String systemUserID;
	/**
	 * SalesOptionID written with the order: "3", "2" or "1" for the sale options InventoryItems,
	 * InventoryOnHand and Product. It stays "" for any other option.
	 */
	String salesOptionIDValue = "";
	/**
	 * SaleUsingInventory written with the order: "0" when the sale option is Product, "1"
	 * otherwise.
	 */
	String salesUsingInv = "";
	/**
	 * Written as SaleTypeUsing by both saveNewSales and saveChangesInSales.
	 */
	int salesType = 2;


	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order matters here: views are bound first, the intent's _selSalesGuid is read
		// before loadScreen so the form knows whether it edits or creates, and listeners are
		// attached after the form is filled.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_info);
		setUpToolbar();

		// Keeps the soft keyboard closed when the screen opens, even though the first fields are
		// editable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Adds this activity to the shared DataSetter.arrayListActivity list so code elsewhere can
		// reach it.
		DataSetter.arrayListActivity.add(this);

		cm = new CommonMethods(this);
		// get sync mode
		mode = DBAdapter.getMode();

		// Time-of-day text taken once when the screen opens. updateDate and updateDeliveryDate
		// append it to every picked day before converting to UTC, so picked dates keep this time
		// rather than midnight.
		time = cm.gettime();

		ctx = this;
		
		// Set here so the static contextToFinish points at this instance for its whole life.
		contextToFinish = this;

		tab_info = (TextView) findViewById(R.id.tab_info);
		tab_orderitems = (TextView) findViewById(R.id.tab_orderitems);
		tab_customer = (TextView) findViewById(R.id.tab_customer);
		tv_disc_tax = (TextView) findViewById(R.id.tv_disc_tax);
		// Marks the info tab as the selected one in the tab strip. The other tabs open separate
		// activities.
		tab_info.setSelected(true);

		edttxt_sale_number = (TextView) findViewById(R.id.edttxt_sale_number);
		edttxt_sale_date = (TextView) findViewById(R.id.edttxt_sale_date);
		edttxt_delivery_date = (TextView) findViewById(R.id.edttxt_delivery_date);
		edttxt_courier_name = (EditText) findViewById(R.id.edttxt_courier_name);

		value_po_new = (EditText) findViewById(R.id.value_po_new);
		ref_value_new = (EditText) findViewById(R.id.ref_value_new);

		edttxt_track_number = (EditText) findViewById(R.id.edttxt_track_number);
		spinner_priority = (Spinner) findViewById(R.id.spinner_priority);
		spinner_order_status = (Spinner) findViewById(R.id.spinner_sale_status);
		spinner_sale_location = (Spinner) findViewById(R.id.spinner_sale_location);

		im_calender = (ImageView) findViewById(R.id.im_calender);
		im_calender_delivery = (ImageView) findViewById(R.id.im_calender_delivery);

		btn_save_sale = (TextView) findViewById(R.id.btn_save_sale);
		btn_receipt = (TextView) findViewById(R.id.btn_receipt);
		btn_dis_close = (TextView) findViewById(R.id.btn_dis_close);
		btn_del = (TextView) findViewById(R.id.btn_del);
		edttxt_sale_note = (EditText) findViewById(R.id.edttxt_sale_note);

		/* Signature Sections */
		icon_order_sign_next = (ImageView) findViewById(R.id.icon_order_sign_next);
		icon_delivery_sign_next = (ImageView) findViewById(R.id.icon_delivery_sign_next);

		image_order_sign = (ImageView) findViewById(R.id.image_order_sign);
		image_delivery_sign = (ImageView) findViewById(R.id.image_delivery_sign);

		tv_printNameValue = (TextView) findViewById(R.id.tv_printNameValue);
		tv_printNameValueDelivery = (TextView) findViewById(R.id.tv_printNameValueDelivery);
		tv_signOnDateValue = (TextView) findViewById(R.id.tv_signOnDateValue);
		tv_signOnDateValueDelivery = (TextView) findViewById(R.id.tv_signOnDateValueDelivery);

		layout_signOnDate = (RelativeLayout) findViewById(R.id.layout_signOnDate);

		tv_order_sign = (TextView) findViewById(R.id.tv_order_sign);
		layour_order_signt = (LinearLayout) findViewById(R.id.layour_order_signt);

		layout_printName = (RelativeLayout) findViewById(R.id.layout_printName);
		layout_signOnDate = (RelativeLayout) findViewById(R.id.layout_signOnDate);

		layout_delivery_sign = (RelativeLayout) findViewById(R.id.layout_delivery_sign);
		layout_printNameDelivery = (RelativeLayout) findViewById(R.id.layout_printNameDelivery);
		layout_signOnDateDelivery = (RelativeLayout) findViewById(R.id.layout_signOnDateDelivery);

		layout_delivery = (LinearLayout) findViewById(R.id.layout_delivery);

		sales_person = (TextView) findViewById(R.id.sales_person);
		// Default label until loadScreen shows the stored sales person or the edit-mode extras
		// replace it.
		sales_person.setText("Select");

		// Maps the sale option text to SaleUsingInventory. "Product" (any case) gives "0", and
		// every other value, including InventoryItems and InventoryOnHand, gives "1".
		int saleUsingInventory = 1;
		String saleUsingInventoryValue = String.valueOf(saleUsingInventory);

		int saleUsingProduct = 0;
		String saleUsingProductValue = String.valueOf(saleUsingProduct);

/*	Sale using inventory
	Integer values as follows
		1 - SaleUsing Inventory
		0 - SaleUsing Product*/


		if(DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")){

			salesUsingInv = saleUsingProductValue;

		}else{

			salesUsingInv = saleUsingInventoryValue;

		}


		// Maps the same option text to SalesOptionID: InventoryItems gives "3", InventoryOnHand
		// gives "2", Product gives "1". An unmatched option leaves salesOptionIDValue at "", which
		// saveNewSales and saveChangesInSales then write as is.
		int productList = 1;
		String productListValue = String.valueOf(productList);

		int individualStockEntries = 3;
		String individualStockEntriesValue = String.valueOf(individualStockEntries);

		int allAvailableStock = 2;
		String allAvailableStockValue = String.valueOf(allAvailableStock);


		if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")){

			salesOptionIDValue = individualStockEntriesValue;

		}else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")){

			salesOptionIDValue = allAvailableStockValue;

		}else if(DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")){

			salesOptionIDValue = productListValue;

		}




		icon_delivery_sign_next = (ImageView) findViewById(R.id.icon_delivery_sign_next);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);

		// Get Server URL
		Cursor curCustom = DBAdapter.getAllRows("ServerSettings",
				"IsApplied = '1'");
		// The base URL comes from the ServerSettings row with IsApplied = '1'. The "/handler.ashx"
		// suffix is cut off so onResume can append a relative signature path straight to the
		// remaining base. Without such a row serviceUrl stays "".
		if (curCustom != null && curCustom.getCount() > 0) {
			serviceUrl = curCustom.getString(curCustom
					.getColumnIndex("ServiceUrl"));
			serviceUrl = serviceUrl.replace("/handler.ashx", "");
		}

		if (_selSalesGuid != null && !_selSalesGuid.equals(""))
			setTitle("Sales");
		else
			setTitle("Sales");

		// Must run before loadScreen, which uses _selSalesGuid to choose between reading the
		// stored order and filling defaults.
		if (getIntent().hasExtra("_selSalesGuid"))
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");

		// Created empty here so the upload task can clear and fill it without a null check.
		arrayListInventoryItemsBOGuid = new ArrayList<String>();

		// Fills labels, spinners and text fields. The spinner adapters must exist before the save
		// paths read selected positions.
		loadScreen();

		tab_orderitems.setOnClickListener(this);
		tab_customer.setOnClickListener(this);
		tv_disc_tax.setOnClickListener(this);

		im_calender_delivery.setOnClickListener(this);
		im_calender.setOnClickListener(this);
		edttxt_sale_date.setOnClickListener(this);
		edttxt_delivery_date.setOnClickListener(this);
		btn_save_sale.setOnClickListener(this);
		btn_receipt.setOnClickListener(this);
		btn_dis_close.setOnClickListener(this);
		btn_del.setOnClickListener(this);

		/* Signature Onclick Section */
		icon_order_sign_next.setOnClickListener(this);
		icon_delivery_sign_next.setOnClickListener(this);

		sales_person.setOnClickListener(this);

		// Only a saved order gets the touch listener. onTouch then shows a message instead of
		// letting the location change, so an existing order keeps its InventoryGUID.
		if (_selSalesGuid != null)
			spinner_sale_location.setOnTouchListener(this);

		// When the device is connected, pending error-log rows are sent in the background on the
		// shared thread pool. Any exception is printed and the screen still opens.
		try {
			NetInfo netinfo = new NetInfo(this);
			if (netinfo.isConnected()) {
				SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
						this);
				syncErrorLogAsyncTaskClass.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The loop walks every matching settings row and overwrites the four fields each time, so
		// with several rows the last one wins. A failed read prints the exception and skips that
		// row's moveToNext.
		Cursor c = DBAdapter.getAllRows("SignatureSettings", "EntityName = 'Sales' AND EventTypeName='Order'");
		if (c != null && c.getCount() > 0) {
			// getCount bounds the loop; moveToNext advances the cursor, which DBAdapter hands over
			// already positioned on its first row.
			for (int i = 0; i < c.getCount(); i++) {
				try{
					showPnameOrder = c.getString(c.getColumnIndex("ShowPrintName"));
					showSignatureTextOrder = c.getString(c.getColumnIndex("ShowSignatureText"));
					showCaptureLatLongOrder = c.getString(c.getColumnIndex("CaptureLatLong"));
					showStatusOrder = c.getString(c.getColumnIndex("Status"));
					c.moveToNext();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		c.close();

		Cursor cDel = DBAdapter.getAllRows("SignatureSettings", "EntityName = 'Sales' AND EventTypeName='Delivery'");
		if (cDel != null && cDel.getCount() > 0) {
			for (int i = 0; i < cDel.getCount(); i++) {
				try{
					showPnameDelivery = cDel.getString(cDel.getColumnIndex("ShowPrintName"));
					showSignatureDelivery = cDel.getString(cDel.getColumnIndex("ShowSignatureText"));
					showCaptureLatLongDelivery = cDel.getString(cDel.getColumnIndex("CaptureLatLong"));
					showStatusDelivery = cDel.getString(cDel.getColumnIndex("Status"));
					cDel.moveToNext();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		cDel.close();


		/* Order SigntaureSettings*/
		if(showPnameOrder != null && showStatusOrder != null) {
			// The print-name row shows only when both ShowPrintName and the settings Status are
			// "true". For example, ShowPrintName "true" with Status "false" hides it.
			if (showPnameOrder.equals("true") && showStatusOrder.equals("true")) {
				layout_printName.setVisibility(View.VISIBLE);
			} else {
				layout_printName.setVisibility(View.GONE);
			}
		}
		// Status alone decides whether the whole order-signature block and its heading are shown.
		if(showStatusOrder != null){
			if (showStatusOrder.equals("true")) {
				tv_order_sign.setVisibility(View.VISIBLE);
				layour_order_signt.setVisibility(View.VISIBLE);
			} else {
				tv_order_sign.setVisibility(View.GONE);
				layour_order_signt.setVisibility(View.GONE);

			}
		}
		// The sign-on-date row needs both CaptureLatLong and Status to be "true".
		if(showCaptureLatLongOrder != null && showStatusOrder != null) {
			if (showCaptureLatLongOrder.equals("true") && showStatusOrder.equals("true")) {
				layout_signOnDate.setVisibility(View.VISIBLE);
			} else {
				layout_signOnDate.setVisibility(View.GONE);
			}
		}


		/* Delivery SigntaureSettings*/
		if(showPnameDelivery != null && showStatusDelivery != null) {
			// The same three rules repeat for the delivery signature, using the Delivery settings
			// row.
			if (showPnameDelivery.equals("true") && showStatusDelivery.equals("true")) {
				layout_printNameDelivery.setVisibility(View.VISIBLE);
			} else {
				layout_printNameDelivery.setVisibility(View.GONE);
			}
		}
		if(showStatusDelivery != null){
			if (showStatusDelivery.equals("true")) {
				layout_delivery_sign.setVisibility(View.VISIBLE);
				layout_delivery.setVisibility(View.VISIBLE);
			} else {
				layout_delivery_sign.setVisibility(View.GONE);
				layout_delivery.setVisibility(View.GONE);
			}
		}
		if(showCaptureLatLongDelivery != null && showStatusDelivery != null) {
			if (showCaptureLatLongDelivery.equals("true") && showStatusDelivery.equals("true")) {
				layout_signOnDateDelivery.setVisibility(View.VISIBLE);
			} else {
				layout_signOnDateDelivery.setVisibility(View.GONE);
			}
		}

		// With EDIT_MODE true, the caller passes the sales person's name parts, which replace the
		// label loadScreen set.
		extras = getIntent().getExtras();
		if (extras != null) {
			boolean isEditModeLead = extras.getBoolean("EDIT_MODE");
			if (isEditModeLead) {

				salesFirstName = extras.getString("FirstNameList");
				salesMiddleName = extras.getString("MiddleNameList");
				salesLastName = extras.getString("LastNameList");

				// The parts are joined with single spaces. Java concatenation renders a missing
				// part as the text null.
				sales_person.setText(salesFirstName+" "+salesMiddleName+" "+salesLastName);

			}
		}

	}

	/**
	 * Runs on every return to the screen, including after the signature-capture screen, so the
	 * signature images and texts shown here are re-read each time.
	 */
	@Override
	protected void onResume() {
		// The so record for the current GUID supplies soid, the SignatureCaptureId key of both
		// SignatureCapture lookups. Type 1 rows fill the order views and type 2 rows the delivery
		// views.
		super.onResume();

		/* Get the Signature */
		so SalesOrderData = cm.getSalesOrderRecords(_selSalesGuid);

		// Bitmaps and paths are looked up only for a saved order. For a new order they keep the
		// values from earlier runs or from saveNewSales.
		if(_selSalesGuid != null){
			// Stored image blobs for the order and delivery signatures. When a blob exists it is
			// shown directly and no network request is made.
			imageDbOrder = DBAdapter.getSignature("SignatureCapture", "SignatureType = 1 AND SignatureCaptureId = '"+sqlText(SalesOrderData.soid)+"'");
			imageDbDelivery = DBAdapter.getSignature("SignatureCapture", "SignatureType = 2 AND SignatureCaptureId = '"+sqlText(SalesOrderData.soid)+"'");

			// Server-relative SignaturePath values, used only when no blob is stored.
			imagePathOrder = DBAdapter.getDBSingleField("SignatureCapture","SignatureType = 1 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "SignaturePath");
			imagePathDelivery = DBAdapter.getDBSingleField("SignatureCapture", "SignatureType = 2 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "SignaturePath");

		}

		// Print names are filled unconditionally. The sign-on dates are filled below only when a
		// blob or a path exists.
		String gePrintNameOrder = DBAdapter.getDBSingleField("SignatureCapture","SignatureType = 1 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "PrintName");
		tv_printNameValue.setText(DBAdapter.getDBSingleField("SignatureCapture","SignatureType = 1 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "PrintName"));
		tv_printNameValueDelivery.setText(DBAdapter.getDBSingleField("SignatureCapture", "SignatureType = 2 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "PrintName"));

		// A stored blob takes precedence; with no blob but a path, the date and print name are
		// read again from the same row.
		if (imageDbOrder != null) {
			String signDateTimeOrder = DBAdapter.getDBSingleField("SignatureCapture","SignatureType = 1 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "SignOnDate");
			tv_signOnDateValue.setText(signDateTimeOrder);

		}else if(imagePathOrder != null){
			String signDateTimeOrder = DBAdapter.getDBSingleField("SignatureCapture","SignatureType = 1 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "SignOnDate");
			tv_signOnDateValue.setText(signDateTimeOrder);
			gePrintNameOrder = DBAdapter.getDBSingleField("SignatureCapture", "SignatureType = 1 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "PrintName");
			tv_printNameValue.setText(gePrintNameOrder);
		}

		if (imageDbDelivery != null) {
			String signDateTimeDelivery = DBAdapter.getDBSingleField("SignatureCapture","SignatureType = 2 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "SignOnDate");
			tv_signOnDateValueDelivery.setText(signDateTimeDelivery);
		}else if(imagePathDelivery != null){
			String signDateTimeDelivery = DBAdapter.getDBSingleField("SignatureCapture","SignatureType = 2 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "SignOnDate");
			tv_signOnDateValueDelivery.setText(signDateTimeDelivery);
			gePrintNameOrder = DBAdapter.getDBSingleField("SignatureCapture", "SignatureType = 2 AND SignatureCaptureId = '" + sqlText(SalesOrderData.soid) + "'", "PrintName");
			tv_printNameValueDelivery.setText(gePrintNameOrder);
		}

		// Image source order is blob first, then server path. With neither, the view keeps
		// whatever it showed before.
		if (imageDbOrder != null) {
			image_order_sign.setImageBitmap(imageDbOrder);
		}else if (imagePathOrder != null) {
			// Backslashes become forward slashes and the base URL is prefixed. For example, a
			// stored path "\sign\a.png" becomes serviceUrl + "/sign/a.png".
			imagePathOrder = imagePathOrder.replace("\\", "/");
			imagePathOrder = serviceUrl + imagePathOrder;
			// Volley ImageRequest with 0 for max width and height decodes at full size. The error
			// listener is null, so a failed download leaves the view unchanged.
			ImageRequest ir = new ImageRequest(imagePathOrder,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap responseOrder) {
							image_order_sign.setImageBitmap(responseOrder);
						}
					}, 0, 0, null, null);
			// One queue is created lazily and shared by both signature requests; onDestroy stops
			// it.
			if (requestQueue == null)
				requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(ir);
		}

		// The delivery signature follows the same blob-then-path rule as the order signature.
		if (imageDbDelivery != null) {
			image_delivery_sign.setImageBitmap(imageDbDelivery);
		}else if (imagePathDelivery != null) {
			imagePathDelivery = imagePathDelivery.replace("\\", "/");
			imagePathDelivery = serviceUrl + imagePathDelivery;
			ImageRequest ir = new ImageRequest(imagePathDelivery,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap responseDelivery) {
							image_delivery_sign.setImageBitmap(responseDelivery);
						}
					}, 0, 0, null, null);
			if (requestQueue == null)
				requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(ir);
		}
	}

	/**
	 * Stops the Volley queue so queued signature downloads are not dispatched after the activity
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		if (requestQueue != null)
			requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Uses toolbar2 as the action bar with an up arrow. Its navigation click goes through
	 * backClick like the hardware back key.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if(toolbar != null){
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("cek","home selected");
					backClick();
				}
			});

		}

	}
	/**
	 * Returns to the Sales list and finishes this screen. The "quicksale" marker is passed on so
	 * the list opens in the same mode it was entered from.
	 */
	private void backClick(){
		Intent intent = new Intent(SalesInfo.this, Sales.class);
		if (getIntent().hasExtra("quicksale")){
			intent.putExtra("quicksale","quicksale");
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Set up the Window Custom Tile Bar.
	 */
	private void setWindowCustomTitleBar() {
		// Starts a named background thread that shows the help layout, sets the title, clears the
		// right title background and hides the title progress bar. A failure showing the help
		// layout hides the progress bar and logs the message.
		new Thread(null, new Runnable() {
			@Override
			public void run() {
				try {
					title_right_layout_help.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				if (_selSalesGuid != null && !_selSalesGuid.equals(""))
					setTitle("Sales");
				else
					setTitle("Sales");
				title_right.setBackgroundDrawable(null);
				titleProgressBar.setVisibility(View.GONE);
			}
		}, "CustomTileBackground").start();
	}

	/**
	 * Time of the last location-change message shown by onTouch, in SystemClock.elapsedRealtime
	 * milliseconds; it is used to ignore touches within 1000 ms of each other.
	 */
	private long mLastClickTime = 0L;

	/**
	 * One handler for every clickable view. The checks are separate ifs, so one click runs the
	 * first matching block and the rest are skipped only because their views differ.
	 */
	@Override
	public void onClick(View v) {
		// Delete for a saved order, Cancel for a new one; the label is set in loadScreen.
		if (v.equals(btn_del)) {
			App.getInstance().trackEvent("SalesInfo Cancel Event", "User clicked on Cancel Button", "Cancel");
			if (_selSalesGuid != null) {
				// Looks only at a row that is active and still has SyncStatus '0'. A non-empty
				// DownloadOn or UploadedOn means the server has seen the order, so the
				// device-and-server choices are offered; otherwise the order can be removed from
				// the device only.
				Cursor curdown = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + sqlText(_selSalesGuid) + "' AND SyncStatus='0' AND ActiveStatus = '1' ");
				if (curdown != null && curdown.getCount() > 0) {
					if ((curdown.getString(curdown.getColumnIndex("DownloadOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase(""))
							|| (curdown.getString(curdown.getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase(""))) {
						curdown.close();
						deleteOptionsShow();
					} else {
						curdown.close();
						// Device-only delete: deletefromDevice flags the order and its lines
						// inactive and releases sold inventory, then the list screen opens.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
						alertDialogBuilder.setMessage("Delete Sales Order From").setCancelable(false)
								.setPositiveButton("Device", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										deletefromDevice();
										startActivity(new Intent(SalesInfo.this, Sales.class));
										finish();
									}
								}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
						alertDialogBuilder.create().show();
					}
				} else {
					// With no matching row (already synced or inactive), the device-and-server
					// dialog is offered.
					if (curdown != null)
						curdown.close();
					deleteOptionsShow();
				}
			} else {
				// A new order has nothing stored, so Cancel simply returns to the list with
				// CLEAR_TOP.
				Intent intent = new Intent(SalesInfo.this, Sales.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

		}
		// The items, customer and discount/tax tabs need a saved order. Each passes the GUID and
		// the quicksale marker, and finishes this screen.
		if (v.equals(tab_orderitems)) {
			if (_selSalesGuid != null) {
				Intent i = new Intent(SalesInfo.this, SalesItems.class);
				i.putExtra("_selSalesGuid", _selSalesGuid);
				if (getIntent().hasExtra("quicksale")) {
					i.putExtra("quicksale", "quicksale");
				}
				startActivity(i);
				finish();
			} else {
				showDialog(getResources().getString(R.string.so_save_lineitem));
			}
		}

		if (v.equals(tab_customer)) {
			if (_selSalesGuid != null) {
				Intent i = new Intent(SalesInfo.this, SalesCustomer.class);
				i.putExtra("_selSalesGuid", _selSalesGuid);
				if (getIntent().hasExtra("quicksale")) {
					i.putExtra("quicksale", "quicksale");
				}
				startActivity(i);
				finish();
			} else {
				showDialog(getResources().getString(R.string.so_customer_lineitem));
			}
		}
		if (v.equals(tv_disc_tax)) {
			if (_selSalesGuid != null) {
				Intent i = new Intent(SalesInfo.this, SalesTaxDiscount.class);
				i.putExtra("_selSalesGuid", _selSalesGuid);
				if (getIntent().hasExtra("quicksale")) {
					i.putExtra("quicksale", "quicksale");
				}
				startActivity(i);
				finish();
			} else {
				showDialog(getResources().getString(R.string.so_disc_tax_without_save));
			}
		}
		// Opens the sales person picker with request code 111; onActivityResult takes the chosen
		// name and ID from its result.
		if (v.equals(sales_person)) {
			Intent intent = new Intent(SalesInfo.this,
					SalesPersonNewField.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("SalesPerson", "SalesPerson");
			intent.putExtra("_selSalesGuid", _selSalesGuid);
			// The current GUID is passed along; it is null for an unsaved order.
			startActivityForResult(intent, 111);
		}

		// The calendar icons and the date texts open the same two picker dialogs by id.
		if (v.equals(im_calender)) {
			showDialog(DATE_DIALOG_ID);
		}
		if (v.equals(im_calender_delivery)) {
			showDialog(DELIVERY_DATE_DIALOG_ID);
		}
		if (v.equals(edttxt_sale_date)) {
			showDialog(DATE_DIALOG_ID);
		}
		if (v.equals(edttxt_delivery_date)) {
			showDialog(DELIVERY_DATE_DIALOG_ID);
		}
		// Save has two paths: update for a saved order (non-empty GUID) and insert for a new one,
		// which also requires a delivery date.
		if (v.equals(btn_save_sale)) {
			App.getInstance().trackEvent("SalesInfo Save Event", "User clicked on Save Button", "Save");
			if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
				neworder = false;
				// Upload here
				checkInsertOrderStatusLog();
				// checkInsertOrderStatusLog just above compares the stored CurrentOrderStatusID
				// with the spinner, so it has to run before this update overwrites that column;
				// reversed, no status change would ever be logged.
				saveChangesInSales();
				// Spinner position 3 is treated as a cancellation: cancelOrder releases the
				// inventory the lines sold and closes the order and its lines.
				if (spinner_order_status.getSelectedItemPosition() == 3) {
					cancelOrder();
					// In mode "1", a Wi-Fi or carrier connection starts the upload chain, which
					// decides the next screen itself. Without an acceptable connection the user is
					// told and, when offline, sent straight on.
					if (mode.equalsIgnoreCase("1")) {
						NetInfo netinfo = new NetInfo(SalesInfo.this);
						if (netinfo.isConnected()) {
							if (new CommonMethods(SalesInfo.this)
									.isOnlineByWifi()) {
								UploadPurchareOrderAsyncTaskClass uploadServiceRequestAsyncTaskClass = new UploadPurchareOrderAsyncTaskClass();
								uploadServiceRequestAsyncTaskClass
										.execute(new String[] {});
							} else if (new CommonMethods(SalesInfo.this)
									.isOnlineByCareerWifi()) {
								UploadPurchareOrderAsyncTaskClass uploadServiceRequestAsyncTaskClass = new UploadPurchareOrderAsyncTaskClass();
								uploadServiceRequestAsyncTaskClass
										.execute(new String[] {});
							} else {
								Toast.makeText(
										SalesInfo.this,
										getResources().getString(
												R.string.sync_setting_wifi),
										Toast.LENGTH_LONG).show();

							}
						} else {
							// No connection: the changes are already saved locally, so both
							// messages show and the list opens.
							Toast.makeText(
									SalesInfo.this,
									getResources().getString(
											R.string.internet_connection),
									Toast.LENGTH_LONG).show();

							Toast.makeText(
									SalesInfo.this,
									"Sales Order sucessfully cancelled",
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(SalesInfo.this,
									Sales.class));
							finish();
						}
					} else {
						Toast.makeText(SalesInfo.this,
								"Sales Order sucessfully cancelled",
								Toast.LENGTH_SHORT).show();
						startActivity(new Intent(SalesInfo.this, Sales.class));
						finish();
					}
				} else {
					// Any other status: same connection rules, but offline or in another mode the
					// screen moves to the items tab for this order.
					if (mode.equalsIgnoreCase("1")) {
						NetInfo netinfo = new NetInfo(SalesInfo.this);
						if (netinfo.isConnected()) {
							if (new CommonMethods(SalesInfo.this)
									.isOnlineByWifi()) {
								UploadPurchareOrderAsyncTaskClass uploadServiceRequestAsyncTaskClass = new UploadPurchareOrderAsyncTaskClass();
								uploadServiceRequestAsyncTaskClass
										.execute(new String[] {});
							} else if (new CommonMethods(SalesInfo.this)
									.isOnlineByCareerWifi()) {
								UploadPurchareOrderAsyncTaskClass uploadServiceRequestAsyncTaskClass = new UploadPurchareOrderAsyncTaskClass();
								uploadServiceRequestAsyncTaskClass
										.execute(new String[] {});
							} else {
								Toast.makeText(
										SalesInfo.this,
										getResources().getString(
												R.string.sync_setting_wifi),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									SalesInfo.this,
									getResources().getString(
											R.string.internet_connection),
									Toast.LENGTH_LONG).show();

							Toast.makeText(
									SalesInfo.this,
									getResources().getString(
											R.string.so_mod_save),
									Toast.LENGTH_SHORT).show();
							if (_selSalesGuid != null) {
								Intent i = new Intent(SalesInfo.this,
										SalesItems.class);
								i.putExtra("_selSalesGuid", _selSalesGuid);
								startActivity(i);
								finish();
							}
						}
					} else {
						Toast.makeText(SalesInfo.this,
								getResources().getString(R.string.so_mod_save),
								Toast.LENGTH_SHORT).show();
						if (_selSalesGuid != null) {
							Intent i = new Intent(SalesInfo.this,
									SalesItems.class);
							i.putExtra("_selSalesGuid", _selSalesGuid);
							startActivity(i);
							finish();
						}
					}
				}
			} else {
				// New order: the insert is refused until a delivery date is picked, and the cancel
				// status (position 3) is refused because there is nothing to cancel yet.
				neworder = true;

				if (edttxt_delivery_date.getText() != null
						&& !edttxt_delivery_date.getText().toString().trim()
								.equals("")) {
					if (spinner_order_status.getSelectedItemPosition() == 3) {
						showDialog("First save the order as new, in progress or ready");
					} else {
						// Upload here
						saveNewSales();
						// Must follow saveNewSales, which inserts the row and sets _selSalesGuid;
						// the log row needs both. The new order always gets one status log entry.
						checkInsertOrderStatusLogForAddSales();
						// The upload chain runs only in mode "1" on Wi-Fi or carrier data.
						// Otherwise the user goes to the items tab, which is where a new order
						// gets its lines.
						if (mode.equalsIgnoreCase("1")) {
							NetInfo netinfo = new NetInfo(SalesInfo.this);
							if (netinfo.isConnected()) {
								if (new CommonMethods(SalesInfo.this)
										.isOnlineByWifi()) {
									UploadPurchareOrderAsyncTaskClass uploadServiceRequestAsyncTaskClass = new UploadPurchareOrderAsyncTaskClass();
									uploadServiceRequestAsyncTaskClass
											.execute(new String[] {});
								} else if (new CommonMethods(SalesInfo.this)
										.isOnlineByCareerWifi()) {
									UploadPurchareOrderAsyncTaskClass uploadServiceRequestAsyncTaskClass = new UploadPurchareOrderAsyncTaskClass();
									uploadServiceRequestAsyncTaskClass
											.execute(new String[] {});
								} else {
									Toast.makeText(
											SalesInfo.this,
											getResources()
													.getString(
															R.string.sync_setting_wifi),
											Toast.LENGTH_LONG).show();

								}
							} else {
								Toast.makeText(
										SalesInfo.this,
										getResources().getString(
												R.string.internet_connection),
										Toast.LENGTH_LONG).show();
								// Offline in mode "1", the saved order opens on the items tab with
								// CLEAR_TOP and a saved-message toast.
								if (_selSalesGuid != null) {
									Intent i = new Intent(SalesInfo.this,
											SalesItems.class);
									i.putExtra("_selSalesGuid", _selSalesGuid);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									finish();
								}

								Toast.makeText(
										SalesInfo.this,
										getResources().getString(
												R.string.so_add_save),
										Toast.LENGTH_SHORT).show();

							}
						} else {
							if (_selSalesGuid != null) {
								Intent i = new Intent(SalesInfo.this,
										SalesItems.class);
								i.putExtra("_selSalesGuid", _selSalesGuid);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							}
							Toast.makeText(SalesInfo.this,
									getResources().getString(R.string.so_add_save),
									Toast.LENGTH_SHORT).show();

						}

					}

				} else {
					showDialog(getResources().getString(R.string.select_delivery_date));
				}
			}
		}
		// Dispatch & Close needs a saved order, a status other than position 3, a customer or
		// pickup shipment, mode "1", no back-ordered line and at least one active line item.
		if (v.equals(btn_dis_close)) {
			// The mode is read again on each click rather than relying on the value from onCreate,
			// since onYesClick repeats this click.
			mode = DBAdapter.getMode();
			App.getInstance().trackEvent("SalesInfo Dispatch & Close Event",	"User clicked on Dispatch & Close Button",	"Dispatch & Close");
			String backOrderValue = "";
			if (_selSalesGuid != null) {
				Log.e("Address 1 ", "SalesImfo Prob:1 ");
				if (spinner_order_status.getSelectedItemPosition() == 3) {
					Toast.makeText(
							SalesInfo.this,
							"Current selection of Order Status is not valid for dispatch",
							Toast.LENGTH_SHORT).show();
				} else {
					// Reads the order header for the customer and shipment checks below.
					Cursor cur = DBAdapter.getAllRows("SalesOrder",	"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
					if (cur != null && cur.getCount() > 0) {
						closeStatus = checkAndGetCloseStatusForClose(cur);

						String  custGuid = cur
								.getString(cur
										.getColumnIndex("CustomerGUID"));
						String curShipType = cur.getString(cur
									.getColumnIndex("IsPickup"));

						// Goes ahead when CustomerGUID passes the non-blank checks or when
						// IsPickup is anything but "0"; otherwise a customer must be chosen first.
						if ((custGuid != null
								&& !custGuid.trim().equals("")
								&& !custGuid
										.trim()
										.equals("00000000-0000-0000-0000-000000000000"))
								|| !curShipType.equalsIgnoreCase("0")) {
							// First back-order pass over the active lines. It stops at the first
							// line whose QuantityBackOrdered is not zero, so backOrderValue holds
							// that line's text, or the last line's text when all are zero.
							if (mode.equalsIgnoreCase("1")) {
								ContentValues cv = new ContentValues();
								cv.put("ActiveStatus", "0");
								Cursor cur1 = DBAdapter
										.getAllRows(
												"SalesOrderLineItems",
												"SalesOrderGUID = '"+ sqlText(_selSalesGuid)+"' AND ActiveStatus = '1' ");
								if (cur1 != null && cur1.getCount() > 0) {
									for (int i = 0; i < cur1.getCount(); i++) {
										backOrderValue = cur1.getString(cur1
												.getColumnIndex("QuantityBackOrdered"));
										if (cur1.getDouble(cur1.getColumnIndex("QuantityBackOrdered")) != 0) break;
										cur1.moveToNext();
									}
								}
								if (cur1 != null) {
									cur1.close();
								}

								new CommonMethods(SalesInfo.this)
										.quantityDecimalFormator("0");
								// The text is compared against the formatted zero and several zero
								// spellings. For example, "2.00" blocks dispatch with the
								// back_order_dispatch message, while "0.000" passes.
								if (backOrderValue != null
										&& !backOrderValue.equals(new CommonMethods(SalesInfo.this)
												.quantityDecimalFormator("0"))
										&& !backOrderValue.equals("")
										&& !backOrderValue.equals("0.000000000")
										&& !backOrderValue.equals("0")
										&& !backOrderValue.equals("0.00")
										&& !backOrderValue.equals("0.000")
										&& !backOrderValue.equals("0.0000")
										&& !backOrderValue.equals("0.0")
										&& !backOrderValue.equals("0.00000")) {
									Toast.makeText(
											SalesInfo.this,
											getResources().getString(
													R.string.back_order_dispatch),
											Toast.LENGTH_LONG).show();
								} else {
									// Second pass through the joined line-item query. Each row
									// reformats QuantityBackOrdered through
									// quantityDecimalFormator, and the value left after the loop
									// is the last row's, which is then checked the same way.
									Cursor cur11 = null;
									
									if (_selSalesGuid != null) {
										String queryAll = "SELECT sol.SalesOrderLineItemID, sol.SalesOrderLineItemGUID, sol.UserSalesOrderLineItemID, sol.SalesOrderGUID,sol.LineItemNumber, sol.InventoryGUID, sol.InventoryItemGUID, sol.SalesOrderLineItemUserTransID,sol.SalesOrderLineItemUserTransGUID, sol.ProductGUID, sol.CurrentItemOrderStatusID, sol.IsClosed,sol.UnitGUID, sol.ConversionFactorFromTransUnitID, solut.TransUnitGUID AS TransUnitGUID, sol.CurrencyID, sol.QuantitySold, sol.UnitPurchasePrice, sol.TotalPurchasePrice, sol.UnitSalePrice, sol.TotalSalesPrice, sol.DiscountAmount,sol.DiscountPercentage, sol.RequestDeliveryOn, sol.QuantityShipped, sol.OrderShippedDate, sol.QuantityBackOrdered,sol.QuantityCancelled, sol.ItemNote, sol.ShipTo_ContactName, sol.ShipTo_AddressGUID, sol.SaleUsingInventory,sol.CreatedBy, sol.CreatedOn, sol.ModifiedBy, sol.ModifiedOn, sol.DownloadOn, sol.SyncStatus, sol.ActiveStatus, sf.FileBinary, p.Name AS ProductName, p.ProductGUID AS ProductGUID, p.ProductNumber, p.Description, c.Name AS CategoryName, solut.QuantitySold AS QtyInSelUnit, solut.UnitPurchasePrice AS UPPInSelUnit, solut.UnitSalePrice AS USPInSelUnit FROM SalesOrderLineItems sol LEFT JOIN Product p ON upper(p.ProductGUID) = upper(sol.ProductGUID) AND p.ActiveStatus = 1 LEFT JOIN Category c ON upper(c.CategoryGUID) = upper(p.DefaultCategoryGUID) AND c.[ActiveStatus]=1 LEFT JOIN StoredFile sf ON upper(sf.StoredFileGUID) = upper(p.PrimaryImageGUID) AND sf.[ActiveStatus]=1 LEFT JOIN SalesOrderLineItemUserTrans solut ON upper(solut.SalesOrderLineItemUserTransGUID) = upper(sol.SalesOrderLineItemUserTransGUID) AND solut.ActiveStatus = 1 WHERE sol.SalesOrderGUID = '"
												+ sqlText(_selSalesGuid) + "' AND sol.ActiveStatus = '1' order by p.Name ASC";


										cur11 = DBAdapter
												.query(queryAll, null);
									}
									

									if (cur11 != null && cur11.getCount() > 0) {
										for (int i = 0; i < cur11.getCount(); i++) {
											backOrderValue = new CommonMethods(SalesInfo.this)
													.quantityDecimalFormator(cur11.getString(cur11
															.getColumnIndex("QuantityBackOrdered")));
											backOrderValue = new CommonMethods(SalesInfo.this)
													.quantityDecimalFormator(cur11.getString(cur11
															.getColumnIndex("QuantityBackOrdered")));

											cur11.moveToNext();
										}
									}

									if (cur11 != null) {
										cur11.close();
									}

									new CommonMethods(SalesInfo.this).quantityDecimalFormator("0");
									if (backOrderValue != null	&& !backOrderValue.equals(new CommonMethods(SalesInfo.this)
													.quantityDecimalFormator("0"))
											&& !backOrderValue.equals("")
											&& !backOrderValue.equals("0")
											&& !backOrderValue.equals("0.000000000")
											&& !backOrderValue.equals("0.00")
											&& !backOrderValue.equals("0.000")
											&& !backOrderValue.equals("0.0000")
											&& !backOrderValue.equals("0.0")
											&& !backOrderValue.equals("0.00000")) {
										Toast.makeText(
												SalesInfo.this,
												getResources().getString(
														R.string.back_order_dispatch),
												Toast.LENGTH_LONG).show();
									} else {
										// Counts active line items; dispatch is only offered when
										// there is at least one.
										String query="Select count(*) as noOfRecords From SalesOrderLineItems where SalesOrderGUID = '"	+ sqlText(_selSalesGuid) + "' AND ActiveStatus ='1' ";
										int noOfLineItem=cm.noOfRecord(query);
										if (_selSalesGuid != null	&& !_selSalesGuid.trim().equalsIgnoreCase("") && noOfLineItem>0) {
											AlertDialog.Builder builder = new AlertDialog.Builder(	SalesInfo.this);

											LayoutInflater inflater = (LayoutInflater) SalesInfo.this
													.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View layout = inflater.inflate(
													R.layout.alert_dialog_view,
													null);
											TextView title = (TextView) layout
													.findViewById(R.id.title);
											TextView message = (TextView) layout
													.findViewById(R.id.message);
											title.setText("GOIS");
											message.setText(getResources().getString(
													R.string.so_dis_close));
											builder.setView(layout);
											builder.setCancelable(true)
													.setNegativeButton(
															"Cancel",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																}
															})
													.setPositiveButton(
															"Yes",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																	// On Yes, the status change is logged, the header
																	// and lines are saved, and the online check then
																	// starts GetDeviceSyncPromptStatusAsyncTaskClass,
																	// which leads to the sync and dispatch tasks.
																	checkInsertOrderStatusLog();
																	saveChangesInSales();
																	if (mode.equalsIgnoreCase("1")) {
																		NetInfo netinfo = new NetInfo(
																				SalesInfo.this);
																		if (netinfo.isConnected()) {
																			if (new CommonMethods(
																					SalesInfo.this)
																					.isOnlineByWifi()) {
																				GetDeviceSyncPromptStatusAsyncTaskClass getDeviceSyncPromptStatusAsyncTaskClass = new GetDeviceSyncPromptStatusAsyncTaskClass();
																				getDeviceSyncPromptStatusAsyncTaskClass
																						.execute(new String[] {});

																			} else if (new CommonMethods(
																					SalesInfo.this)
																					.isOnlineByCareerWifi()) {
																				GetDeviceSyncPromptStatusAsyncTaskClass getDeviceSyncPromptStatusAsyncTaskClass = new GetDeviceSyncPromptStatusAsyncTaskClass();
																				getDeviceSyncPromptStatusAsyncTaskClass
																						.execute(new String[] {});

																			} else {
																				Toast.makeText(
																						SalesInfo.this,
																						getResources()
																								.getString(
																										R.string.sync_setting_wifi),
																						Toast.LENGTH_LONG)
																						.show();

																			}
																		} else {
																			Toast.makeText(
																					SalesInfo.this,
																					getResources()
																							.getString(
																									R.string.internet_connection),
																					Toast.LENGTH_LONG)
																					.show();

																		}
																	}
																}
															}).create();
											builder.show();
										} else {
											showDialog(getResources()
													.getString(
															R.string.so_dispatch_close_without_lineitem));

										}
									}
								}

							} else {
								// In any mode other than "1", the common online/offline prompt is
								// shown. This activity is its DialogClickListener, and onYesClick
								// performs this click again.
								cm.showDialogOnlineOfflineYesNo(getResources().getString(R.string.work_in_offline_mode),"1");
							}
						} else {
							Toast.makeText(
									SalesInfo.this,
									"Please select customer if it is a delivery type shipment",
									Toast.LENGTH_SHORT).show();
						}
					}

					// The header cursor is closed after every branch above, including the refusal
					// paths.
					if (cur != null) {
						cur.close();
					}
				}
			} else {
				showDialog(getResources().getString(R.string.so_lineitemtab_click_without_posave));
			}
		}
		// Receipt needs mode "1", a connection, Wi-Fi or carrier data, a saved order and active
		// line items. It then offers a PDF preview or an email.
		if (v.equals(btn_receipt)) {
			if (mode.equalsIgnoreCase("1")) {

				if (new NetInfo(ctx).isConnected()) {

					if (cm.isOnlineByWifi()) {

						if (_selSalesGuid != null) {

							String query="Select count(*) as noOfRecords From SalesOrderLineItems where SalesOrderGUID = '"	+ sqlText(_selSalesGuid) + "' AND ActiveStatus ='1' ";
							int noOfLineItem=cm.noOfRecord(query);
							if (_selSalesGuid != null	&& !_selSalesGuid.trim().equalsIgnoreCase("") && noOfLineItem>0) {

								String msg = "Would you like to?";

								showDialogToOpenMailFeature(msg);

							} else {
								showDialog(getResources().getString(
										R.string.so_receipt_without_lineitem));
							}
						} else
							showDialog(getResources()
									.getString(
											R.string.so_receipt_click_without_posave));
						
					} else if (cm.isOnlineByCareerWifi()) {

						if (_selSalesGuid != null) {

							String query="Select count(*) as noOfRecords From SalesOrderLineItems where SalesOrderGUID = '"	+ sqlText(_selSalesGuid) + "' AND ActiveStatus ='1' ";
							int noOfLineItem=cm.noOfRecord(query);
							if (_selSalesGuid != null	&& !_selSalesGuid.trim().equalsIgnoreCase("") && noOfLineItem>0) {

								String msg = "Would you like to?";

								showDialogToOpenMailFeature(msg);

							} else {
								showDialog(getResources().getString(
										R.string.so_receipt_without_lineitem));
							}
						} else
							showDialog(getResources()
									.getString(
											R.string.so_receipt_click_without_posave));

					} else {
						// Without acceptable Wi-Fi or carrier data, the screen restarts itself
						// with the same GUID after the message.
						Toast.makeText(ctx,
								getResources().getString(R.string.sync_setting_wifi),
								Toast.LENGTH_LONG).show();
						finish();
						startActivity(getIntent().putExtra("_selSalesGuid", _selSalesGuid));
					}

				} else {
					Toast.makeText(ctx, getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
					finish();
					startActivity(getIntent().putExtra("_selSalesGuid", _selSalesGuid));
				}

			} else {
				// In any mode other than "1", only a message is shown and the screen stays.
				Toast.makeText(ctx, getResources().getString(R.string.so_dispatch_close_offline), Toast.LENGTH_LONG).show();
			}

		}

		// Signature capture needs a saved order with active line items. The extra key tells
		// ReviewSalesOrderSignCapture whether the order or the delivery signature is captured;
		// onResume shows the result on return.
		if (v.equals(icon_order_sign_next)) {

			if (_selSalesGuid != null) {

				String query = "Select count(*) as noOfRecords From SalesOrderLineItems where SalesOrderGUID = '"
						+ sqlText(_selSalesGuid) + "' AND ActiveStatus ='1' ";
				int noOfLineItem = cm.noOfRecord(query);
				if (_selSalesGuid != null
						&& !_selSalesGuid.trim().equalsIgnoreCase("")
						&& noOfLineItem > 0) {

					Intent intent = new Intent(SalesInfo.this, ReviewSalesOrderSignCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("salesInfoOrderSignCapture","salesInfoOrderSignCapture");
					intent.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(intent);

				} else {
					showDialog(getResources()
							.getString(
									R.string.so_sign_close_without_lineitem));
				}
			} else {

				showDialog(getResources().getString(R.string.so_sign_click_without_posave));

			}
		}

		// Delivery signature, same checks with the delivery extra key.
		if (v.equals(icon_delivery_sign_next)) {

			if (_selSalesGuid != null) {

				String query = "Select count(*) as noOfRecords From SalesOrderLineItems where SalesOrderGUID = '"
						+ sqlText(_selSalesGuid) + "' AND ActiveStatus ='1' ";
				int noOfLineItem = cm.noOfRecord(query);
				if (_selSalesGuid != null
						&& !_selSalesGuid.trim().equalsIgnoreCase("")
						&& noOfLineItem > 0) {

					Intent intent = new Intent(SalesInfo.this, ReviewSalesOrderSignCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("salesInfoDeliverySignCapture","salesInfoDeliverySignCapture");
					intent.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(intent);

				} else {
					showDialog(getResources()
							.getString(
									R.string.so_sign_close_without_lineitem));
				}
			} else {

				showDialog(getResources().getString(R.string.so_sign_click_without_posave));

			}

		}

	}

	/**
	 * Returns the priority array entries trimmed of surrounding spaces, in resource order.
	 */
	public ArrayList<String> getArrayListOfPriority() {
		String[] mArray = getResources().getStringArray(R.array.priority_array);
		ArrayList<String> result = new ArrayList<String>(mArray.length);
		int n = mArray.length;
		for (int i = 0; i < n; i++) {
			result.add(mArray[i].trim());
		}
		return result;
	}

	/**
	 * Runs on a worker thread from the sync tasks. It uploads products, inventory and customer
	 * data the order depends on, then the order itself, and returns a list whose first entry is
	 * the message text and second the code. It also stores conflictIssueId and msgError for the
	 * dispatch tasks.
	 */
	private ArrayList<String> SyncSale() {
		ArrayList<String> arrayListError = new ArrayList<String>();
		String Error1 = "";
		String ErrorCode = "";
		
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "' AND ActiveStatus='1'");
		// One pass over the active line items. Each product GUID is uploaded when
		// cm.isProductSynced returns true for it.
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				if (cur.getString(cur.getColumnIndex("ProductGUID")) != null
						&& !cur.getString(cur.getColumnIndex("ProductGUID")).equalsIgnoreCase("")) {
					if (cm.isProductSynced(cur.getString(
							cur.getColumnIndex("ProductGUID")))) {

						cm.uploadProductBySyncStatus(systemUserID, cur.getString(
								cur.getColumnIndex("ProductGUID")));
					}
				}

				// For a line sold from inventory, the item set comes either from the line's own
				// InventoryItemGUID or, when that is blank, from the line's map rows. Each related
				// item is uploaded and then downloaded again.
				if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null && cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {

					if (cur.getString(cur.getColumnIndex("InventoryItemGUID")) != null && !cur.getString(cur.getColumnIndex("InventoryItemGUID")).equalsIgnoreCase("")) {
						ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
						arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(cur.getString(cur.getColumnIndex("InventoryItemGUID")));
						for (int j = 0; j < arrayListInventoryItems.size(); j++) {
							cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(this, "systemUserID", "0"), null, arrayListInventoryItems.get(j));
							cm.downloadInvItemByGuid(arrayListInventoryItems.get(j));
						}
					} else {
						// In the map data, get(0) holds the inventory item GUIDs for this line.
						ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
						arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid, cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
						if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
							for (int j = 0; j < arrayListInvetoryItem.get(0).size(); j++) {
								ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
								arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(j));
								for (int k = 0; k < arrayListInventoryItems.size(); k++) {
									cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(this, "systemUserID", "0"), null, arrayListInventoryItems.get(k));
									cm.downloadInvItemByGuid(arrayListInventoryItems.get(k));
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

		// The order's customer is uploaded before the order so the server can resolve
		// CustomerGUID.
		String custGuid = null;
		Cursor curso = DBAdapter.getAllRows("SalesOrder",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");

		if (curso != null && curso.getCount() > 0) {
			custGuid = curso.getString(curso
					.getColumnIndex("CustomerGUID"));
		}
        if (curso != null && !curso.isClosed()) {
        	curso.close();
        }
        
        if (custGuid != null) {
			cm.uploadUnSyncedCustomer(custGuid);
		}

		// The order upload. A 550 response with a connection renews the session and retries once;
		// the retry's response replaces the first.
		JsonResponse jsonResponseSales = new WebService(SalesInfo.this)
				.syncSales(
						_selSalesGuid,
						PreferenceConnector.readString(this, "systemUserID",
								"0"));
		if (jsonResponseSales != null) {
			if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.IsError
					.equalsIgnoreCase("true")) {
				if ((jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode) != null) {
					if (jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode
							.equalsIgnoreCase("550")) {
						NetInfo netinfo = new NetInfo(SalesInfo.this);
						if (netinfo.isConnected()) {
							if (CommonMethods.RenewSession()) {
								jsonResponseSales = new WebService(
										SalesInfo.this)
										.syncSales(
												_selSalesGuid,
												PreferenceConnector
														.readString(
																this,
																"systemUserID",
																"0"));
							}
						}
					} else if(jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("300")){
						// On code 300, the local copy of the order is deleted outright and a full
						// sync runs. The message says recent changes will be rolled back, and the
						// error branch below keeps that message.
						deletefromDeviceWhen300Case();
						new CommonMethods(SalesInfo.this).syncAll();
						Error1 = jsonResponseSales.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg + " Recent changes of this Sales order will be rolled back.";
					}
				}
			}

			// The status is read from the latest response, so after a retry it reflects the retry.
			ResStatus responseStatus = jsonResponseSales.ResponseCollection.Response
					.get(0).ResStatus;

			// On success, local rows are updated from the response and the message text and code
			// become the return values and conflictIssueId/msgError.
			if (responseStatus.IsError.equalsIgnoreCase("false")) {

				cm.updateSalesAfterSync(jsonResponseSales);
				try {
					Error1 = responseStatus.Message.Text.toString();
					ErrorCode = responseStatus.Message.Code.toString();
					// conflictIssueId and msgError are fields, so a value stays until a later
					// successful response overwrites it; the dispatch tasks compare it with 701
					// and 702.
					conflictIssueId = ErrorCode;
					msgError = Error1;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sync order status log

				if (responseStatus.Message.Code != null
						&& !responseStatus.Message.Code
								.equalsIgnoreCase("204")
						&& !responseStatus.Message.Code.equalsIgnoreCase("701")
						&& !responseStatus.Message.Code.equalsIgnoreCase("702")
						&& !responseStatus.Message.Code
								.equalsIgnoreCase("58")) {

					// Reached only when Message.Code is non-null and not 204, 701, 702 or 58. The
					// order's status log is then uploaded when cm.isOrderstatusLogSynced says so.
					if (cm.isOrderstatusLogSynced(_selSalesGuid)) {

						JsonResponse jsonResponseOrderStatus = new WebService(
								SalesInfo.this).syncOrderStatusLogByGUID(
								_selSalesGuid,
								PreferenceConnector.readString(this,
										"systemUserID", "0"));

						if (jsonResponseOrderStatus != null) {

							if (jsonResponseOrderStatus.ResponseCollection.Response
									.get(0).ResStatus.IsError
									.equalsIgnoreCase("false")) {
								orderstatuslog orderStatusResponse = jsonResponseOrderStatus.ResponseCollection.Response
										.get(0).ResData.orderstatuslog;

								if (orderStatusResponse != null) {
									ArrayList<statuslogs> statusLogsCollectionResponse = orderStatusResponse.statuslogs;
									for (int i = 0; i < statusLogsCollectionResponse
											.size(); i++) {
										// Each status log the server returns is marked SyncStatus
										// "1" locally by its GUID.
										ContentValues cv = new ContentValues();
										cv.put("SyncStatus", "1");
										DBAdapter
												.updateAllRow(
														"OrderStatusLog",
														cv,
														"OrderStatusLogGUID = '"
																+ sqlText(statusLogsCollectionResponse
																		.get(i).oslguid)
																+ "'");
									}
								}
							}
						}
					}
				}

			} else {
				try {
					// An error response keeps an earlier message (such as the 300 rollback text)
					// and otherwise takes ErrMsg; the code always comes from the error.
					if ("".equals(Error1))
						Error1 = responseStatus.Error.ErrMsg;
					ErrorCode = responseStatus.Error.ErrCode;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Both entries are added when non-null; they start as "", so with no response the list is
		// ["", ""].
		if (Error1 != null)
			arrayListError.add(Error1);
		if (ErrorCode != null)
			arrayListError.add(ErrorCode);

		return arrayListError;
	}

	/**
	 * Builds "yyyy-MM-dd time" from the picker fields. For example, month 0 and day 5 become "01"
	 * and "05". The local text is converted with dateTimeToUTC for display.
	 */
	private String updateDate() {
		int mon = (date_picker_month) + 1; // date_picker_month is
											// zero-based
		String formattedMonth = "";
		String formattedDayOfMonth = "";
		if (mon < 10)
			formattedMonth = "0" + mon;
		else if (mon >= 10) {
			formattedMonth = "" + mon;
			Log.i("DatePicker", "formattedMonth***************"
					+ formattedMonth);

		}
		// Days below 10 get a leading zero; 10 and above are used as is.
		if (date_picker_day < 10)
			formattedDayOfMonth = "0" + date_picker_day;
		else if (date_picker_day >= 10) {

			formattedDayOfMonth = "" + date_picker_day;
		}
		// Uses the time captured in onCreate, not the current time.
		String beforeFormatDate = date_picker_year + "-" + formattedMonth + "-"
				+ formattedDayOfMonth + " " + time;

		// The text shown is the converted value; the unconverted string is returned.
		edttxt_sale_date.setText(new CommonMethods(SalesInfo.this)
				.dateTimeToUTC(beforeFormatDate));
		// Clearing the delivery date forces it to be picked again, where updateDeliveryDate checks
		// it against this sale date.
		edttxt_delivery_date.setText("");
		return beforeFormatDate;
	}

	/**
	 * Same formatting as updateDate for the delivery picker, plus a check that the delivery day is
	 * not before the sale day.
	 */
	private String updateDeliveryDate() {
		int mon = (delivery_month) + 1; // delivery_month is zero-based
		String formattedMonth = "";
		String formattedDayOfMonth = "";
		if (mon < 10)
			formattedMonth = "0" + mon;
		else if (mon >= 10) {
			formattedMonth = "" + mon;
			Log.i("DatePicker", "formattedMonth***************"
					+ formattedMonth);

		}
		if (delivery_day < 10)
			formattedDayOfMonth = "0" + delivery_day;
		else if (delivery_day >= 10) {

			formattedDayOfMonth = "" + delivery_day;
		}
		// Two forms are built: with the time for display, and the bare day for the comparison.
		String beforeFormatDate = delivery_year + "-" + formattedMonth + "-"
				+ formattedDayOfMonth + " " + time;
		String beforeFormatDateWithoutTime = delivery_year + "-"
				+ formattedMonth + "-" + formattedDayOfMonth;

		SimpleDateFormat sdf;

		try {
			// Both days are parsed with yyyy-MM-dd. DateFormat.parse reads a leading match and
			// ignores trailing text, so the time part of the stored sale date does not affect the
			// comparison.
			sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date dDate = sdf.parse(beforeFormatDateWithoutTime);
			// The displayed sale date goes back through saveDateTimeUTC before parsing, so both
			// sides are compared in the same form.
			Date sDate = sdf.parse(cm.saveDateTimeUTC(edttxt_sale_date
					.getText().toString()));

			// before is strict, so a delivery on the same day as the sale is accepted. An earlier
			// day clears the field and shows a toast. A parse failure prints the exception and
			// leaves the field unchanged.
			if (dDate.before(sDate)) {
				edttxt_delivery_date.setText("");
				Toast.makeText(SalesInfo.this, "Requested Delivery Date should be greater than Ordered Date.", Toast.LENGTH_SHORT).show();
			} else {
				// A date in the year 1753 (the placeholder for no date) leaves the field empty,
				// the same rule loadScreen applies.
				if (new CommonMethods(SalesInfo.this)
				.dateTimeToUTC(beforeFormatDate).contains("1753"))
				edttxt_delivery_date.setText("");
				else
				edttxt_delivery_date.setText(new CommonMethods(SalesInfo.this)
				.dateTimeToUTC(beforeFormatDate));

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return beforeFormatDate;
	}

	// DATE DIALOG
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Ids for the managed Activity.showDialog(int) calls; onCreateDialog builds the matching
	 * picker.
	 */
	static final int DELIVERY_DATE_DIALOG_ID = 2;

	/**
	 * Both pickers open on today's date. Managed dialogs are created once per id and reused on
	 * later showDialog calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Calendar in the US locale, read for year, zero-based month and day.
		Calendar calendar = Calendar.getInstance(Locale.US);

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case DELIVERY_DATE_DIALOG_ID:
			// The delivery date uses the subclass below; the order date uses a plain
			// DatePickerDialog.
			dialog = new CustomDatePickerDialog(this, deliverydateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	/**
	 * Date picker dialog whose onDateChanged replaces the parent's handling.
	 */
	private class CustomDatePickerDialog extends
			android.app.DatePickerDialog {
		private Context mContext;

		public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			mContext = context;
		}

		/**
		 * Builds calendars for the changed day without storing them or calling the parent version;
		 * the picked date still reaches the listener through onDateSet.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			@SuppressWarnings("unused")
			Calendar currentdate = Calendar.getInstance(
					TimeZone.getDefault(), Locale.US);
			Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(),
					Locale.US);
			dynCal.set(year, month, day);
		}
	}

	/**
	 * Stores the delivery picker result in the delivery_* fields before updateDeliveryDate reads
	 * them.
	 */
	private DatePickerDialog.OnDateSetListener deliverydateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, final int yr, final int monthOfYear,
				final int dayOfMonth) {
			delivery_year = yr;
			delivery_month = monthOfYear;
			delivery_day = dayOfMonth;

			updateDeliveryDate();
		}
	};

	/**
	 * Stores the order picker result in the date_picker_* fields before updateDate reads them.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, final int yr, final int monthOfYear,
				final int dayOfMonth) {
			date_picker_year = yr;
			date_picker_month = monthOfYear;
			date_picker_day = dayOfMonth;

			updateDate();
		}
	};

	/**
	 * Delivery picker year, zero-based month and day, written by deliverydateListener.
	 */
	private int delivery_year;
	private int delivery_month;
	private int delivery_day;
	/**
	 * This activity as a Context, set in onCreate; the receipt path uses it for NetInfo and
	 * toasts.
	 */
	private Context ctx = null;

	/**
	 * Adds an OrderStatusLog row when the spinner's status differs from the stored one; callers
	 * must run it before the header update.
	 */
	private void checkInsertOrderStatusLog() {

		Cursor cur = DBAdapter.getAllRows("SalesOrder",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		if (cur != null && cur.getCount() > 0) {
			ContentValues cv = new ContentValues();
			// Status IDs are spinner position + 1. For example, stored "1" with position 2
			// selected gives "3", which differs, so a row with OrderStatusID 3 is inserted. A
			// blank or null stored status inserts nothing.
			if (cur.getString(cur
					.getColumnIndex("CurrentOrderStatusID")) != null
					&& !cur.getString(
							cur.getColumnIndex("CurrentOrderStatusID"))
							.equals("")
					&& !cur.getString(
							cur.getColumnIndex("CurrentOrderStatusID"))
							.equalsIgnoreCase(
									spinner_order_status
											.getSelectedItemPosition() + 1 + "")) {
				// The new log row gets a fresh GUID, OrderTypeID "2", now as its date, SyncStatus
				// "0" and ActiveStatus "1".
				cv.put("OrderStatusLogID", "0");
				cv.put("OrderStatusLogGUID", UUID.randomUUID()
						.toString());
				cv.put("OrderGUID", _selSalesGuid);
				cv.put("OrderTypeID", "2");
				cv.put("OrderStatusID",
						spinner_order_status.getSelectedItemPosition() + 1);
				cv.put("StatusDate", cm.dateTimeToSave());
				cv.put("Comment", "");
				cv.put("ModifiedOn", cm.dateTimeToSave());
				cv.put("SyncStatus", "0");
				cv.put("ActiveStatus", "1");

				DBAdapter.insertRow("OrderStatusLog", cv);

			}
		}
		if (cur != null) {
			cur.close();
		}
	}

	/**
	 * Unlike checkInsertOrderStatusLog, inserts a status log row without comparing, as long as the
	 * order row exists; used right after saveNewSales.
	 */
	private void checkInsertOrderStatusLogForAddSales() {

		Cursor cur = DBAdapter.getAllRows("SalesOrder",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		if (cur != null && cur.getCount() > 0) {
			ContentValues cv = new ContentValues();

			cv.put("OrderStatusLogID", "0");
			cv.put("OrderStatusLogGUID", UUID.randomUUID().toString());
			cv.put("OrderGUID", _selSalesGuid);
			cv.put("OrderTypeID", "2");
			cv.put("OrderStatusID",
					spinner_order_status.getSelectedItemPosition() + 1);
			cv.put("StatusDate", cm.dateTimeToSave());
			cv.put("Comment", "");
			cv.put("ModifiedOn", cm.dateTimeToSave());
			cv.put("SyncStatus", "0");
			cv.put("ActiveStatus", "1");

			DBAdapter.insertRow("OrderStatusLog", cv);
		}
		if (cur != null) {
			cur.close();
		}
	}

	/**
	 * Inserts a new SalesOrder from the form and makes its GUID current. Totals start at "0", tax
	 * rates come from settings, and SyncStatus starts at "0".
	 */
	private void saveNewSales() {
		int selectedLocationPosition = spinner_sale_location
				.getSelectedItemPosition();
		// The location lists are parallel: the spinner shows names and the same position in
		// arrayListLocationGUID gives the GUID.
		String selectedLocationGUID = arrayListLocationGUID
				.get(selectedLocationPosition);
		String overAllTaxPerc = "0";
		String saleTaxPerc = "0";
		String servicetaxPerc="0";
		String otherTaxPerc = "0";

		// Clears the previous signature bitmaps so onResume does not show them for the new order.
		imageDbOrder = null;
		imageDbDelivery = null;

		// The SalesOrderDiscountAndTaxRates setting is split on commas as discount, sales tax,
		// service tax and other tax. For example, "5,10,2,1" gives DiscountPercentage 5 and
		// TotalSalesTaxPercentage 10.
		String arrayTaxPercentes[] = new CommonMethods(SalesInfo.this)
				.getPurchaseOrderTaxesFromSettingTable("SalesOrderDiscountAndTaxRates").split(",");
		if (arrayTaxPercentes != null && arrayTaxPercentes.length > 0) {
			overAllTaxPerc = arrayTaxPercentes[0];
			saleTaxPerc = arrayTaxPercentes[1];
			servicetaxPerc=arrayTaxPercentes[2];
			otherTaxPerc = arrayTaxPercentes[3];
		}

		ContentValues cv = new ContentValues();
		// The local numeric ID is one more than the largest existing SalesOrderID (see
		// getCurrentSalesOrderId).
		cv.put("SalesOrderID", getCurrentSalesOrderId());

		UUID new_saleOrder_uuid = UUID.randomUUID();
		cv.put("SalesOrderGUID", new_saleOrder_uuid.toString());

		cv.put("UserSalesOrderID", "0");
		cv.put("OrderNumber", edttxt_sale_number.getText().toString());
		cv.put("DeviceOrderNumber", edttxt_sale_number.getText()
				.toString());
		// Status and priority are stored as spinner position + 1.
		cv.put("CurrentOrderStatusID",
				spinner_order_status.getSelectedItemPosition() + 1);
		cv.put("OrganizationGUID", DBAdapter.getORGGUID());
		cv.put("BusinessUnitGUID", DBAdapter.getBUGUID());
		cv.put("OwnerUserID", PreferenceConnector.readString(this,
				"systemUserID", "0"));
		cv.put("CourierName", edttxt_courier_name.getText().toString()
				.trim());
		
		cv.put("PO_Num", value_po_new.getText().toString().trim());
		cv.put("Ref_Num", ref_value_new.getText().toString().trim());
		
		cv.put("SalesPersonID", salesPersonID);
		cv.put("TrackingNumber", edttxt_track_number.getText()
				.toString().trim());
		cv.put("InventoryGUID", selectedLocationGUID);
		cv.put("PriorityCode",
				spinner_priority.getSelectedItemPosition() + 1);
		cv.put("SalesOrderNote", edttxt_sale_note.getText().toString());
		// The displayed dates are converted back with saveDateTimeUTC before storing.
		cv.put("SaleOn",
				cm.saveDateTimeUTC(edttxt_sale_date.getText().toString()));

		cv.put("CurrencyID", DBAdapter.getCurrencyId());

		// Amount Table
		cv.put("TotalDiscountAmount", "0");
		cv.put("DiscountPercentage", overAllTaxPerc);
		cv.put("TotalSalesTax", "0");
		cv.put("TotalSalesTaxPercentage", saleTaxPerc);
		cv.put("TotalServiceTax","0");
		cv.put("TotalServiceTaxPercentage", servicetaxPerc);
		cv.put("OtherTax", "0");
		cv.put("OtherTaxPercentage", otherTaxPerc);
		cv.put("OtherTaxLabel", "0");
		cv.put("TotalTax", "0");
		cv.put("TotalDeliveryFee", "0");

		// IsPickup is "1" when the configured shipment type is exactly "Pickup" and "0" otherwise.
		// A failure leaves the column out of the insert.
		try {
			if (DBAdapter.getShipmentType().equals("Pickup"))
				cv.put("IsPickup", "1");
			else
				cv.put("IsPickup", "0");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The one picked delivery date fills both ActualDeliveryOn and ExpectedDeliveryOn.
		cv.put("ActualDeliveryOn",
				cm.saveDateTimeUTC(edttxt_delivery_date.getText().toString().trim()));
		cv.put("ExpectedDeliveryOn",
				cm.saveDateTimeUTC(edttxt_delivery_date.getText().toString().trim()));
		


		cv.put("IsClosed", "0");
		cv.put("CreatedBy", PreferenceConnector.readString(this,
				"systemUserID", "0"));
		cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("ModifiedBy", PreferenceConnector.readString(this,
				"systemUserID", "0"));
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		// SaleTypeUsing, SalesOptionID and SaleUsingInventory come from the values derived in
		// onCreate.
		cv.put("SaleTypeUsing", salesType);
		cv.put("SalesOptionID", salesOptionIDValue);

		cv.put("SaleUsingInventory",salesUsingInv);

		DBAdapter.insertRow("SalesOrder", cv);

		// Set only after the insert, so the status log, uploads and navigation that follow all
		// target the new row.
		_selSalesGuid = new_saleOrder_uuid.toString();
	}

	/**
	 * Builds a SalesPersons row in which every column holds the value of getCurrentSalesOrderId
	 * (called once per column) and inserts it.
	 */
	private void saveSalesPerson() {

		ContentValues cvSP = new ContentValues();

		cvSP.put("SalesPersonID", getCurrentSalesOrderId());
		cvSP.put("SalesPersonGUID", getCurrentSalesOrderId());
		cvSP.put("UserSalesPersonID", getCurrentSalesOrderId());
		cvSP.put("OrganizationID", getCurrentSalesOrderId());
		cvSP.put("BusinessUnitID", getCurrentSalesOrderId());
		cvSP.put("OwnerUserGroupID", getCurrentSalesOrderId());
		cvSP.put("OwnerUserGroupTypeID", getCurrentSalesOrderId());
		cvSP.put("ContactTypeID", getCurrentSalesOrderId());
		cvSP.put("FirstName", getCurrentSalesOrderId());
		cvSP.put("MiddleName", getCurrentSalesOrderId());
		cvSP.put("LastName", getCurrentSalesOrderId());
		cvSP.put("SalesPersonName", getCurrentSalesOrderId());
		cvSP.put("Description", getCurrentSalesOrderId());
		cvSP.put("JobTitle", getCurrentSalesOrderId());
		cvSP.put("Phone1", getCurrentSalesOrderId());
		cvSP.put("Phone1Ext", getCurrentSalesOrderId());
		cvSP.put("Phone2", getCurrentSalesOrderId());
		cvSP.put("Phone2Ext", getCurrentSalesOrderId());
		cvSP.put("Mobile1", getCurrentSalesOrderId());
		cvSP.put("Mobile2", getCurrentSalesOrderId());
		cvSP.put("Fax", getCurrentSalesOrderId());
		cvSP.put("Email1", getCurrentSalesOrderId());
		cvSP.put("Email2", getCurrentSalesOrderId());
		cvSP.put("CreatedBy", getCurrentSalesOrderId());
		cvSP.put("CreatedOn", getCurrentSalesOrderId());
		cvSP.put("ModifiedBy", getCurrentSalesOrderId());
		cvSP.put("ModifiedOn", getCurrentSalesOrderId());
		cvSP.put("DeletedBy", getCurrentSalesOrderId());
		cvSP.put("DeletedOn", getCurrentSalesOrderId());
		cvSP.put("VersionNumber", getCurrentSalesOrderId());
		cvSP.put("ActiveStatus", getCurrentSalesOrderId());
		cvSP.put("SystemUserID", getCurrentSalesOrderId());

		DBAdapter.insertRow("SalesPersons", cvSP);

	}

	/**
	 * Writes the form back to the SalesOrder header, then stamps the delivery date on the order's
	 * line items.
	 */
	private void saveChangesInSales() {
		int selectedLocationPosition = spinner_sale_location
				.getSelectedItemPosition();
		// Same parallel-list lookup as in saveNewSales.
		String selectedLocationGUID = arrayListLocationGUID
				.get(selectedLocationPosition);

		ContentValues cv = new ContentValues();
		cv.put("CurrentOrderStatusID",
				spinner_order_status.getSelectedItemPosition() + 1);
		cv.put("PriorityCode",
				spinner_priority.getSelectedItemPosition() + 1);
		cv.put("CourierName", edttxt_courier_name.getText().toString()
				.trim());
		
		cv.put("PO_Num", value_po_new.getText().toString().trim());
		cv.put("Ref_Num", ref_value_new.getText().toString().trim());
		
		cv.put("SalesPersonID", salesPersonID);
		cv.put("TrackingNumber", edttxt_track_number.getText()
				.toString().trim());
		cv.put("SalesOrderNote", edttxt_sale_note.getText().toString());
		cv.put("SaleOn",
				cm.saveDateTimeUTC(edttxt_sale_date.getText().toString()));
		cv.put("InventoryGUID", selectedLocationGUID);
		cv.put("CurrencyID", DBAdapter.getCurrencyId());

		// Only ActualDeliveryOn is updated here; ExpectedDeliveryOn keeps its insert value.
		cv.put("ActualDeliveryOn",
				cm.saveDateTimeUTC(edttxt_delivery_date.getText().toString()));
			
		// Position 3 sets IsClosed "1"; other positions leave the stored IsClosed unchanged.
		if (spinner_order_status.getSelectedItemPosition() == 3)
			cv.put("IsClosed", "1");
		cv.put("ModifiedBy", PreferenceConnector.readString(this,
				"systemUserID", "0"));
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
		// SyncStatus goes back to "0" on every save, the value new rows also get.
		cv.put("SyncStatus", "0");

		cv.put("SaleTypeUsing", salesType);
		cv.put("SalesOptionID", salesOptionIDValue);

		cv.put("SaleUsingInventory", salesUsingInv);

		DBAdapter.updateAllRow("SalesOrder", cv,
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");

		// The query has no ActiveStatus filter, so inactive lines also get the new
		// RequestDeliveryOn.
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				saveChangesInItems(cur.getString(cur
						.getColumnIndex("SalesOrderLineItemGUID")));
				cur.moveToNext();
			}
		}
		if (cur != null) {
			cur.close();
		}
	}

	/**
	 * Sets one line item's RequestDeliveryOn to the form's delivery date and stamps the modifier
	 * and time.
	 */
	private void saveChangesInItems(String itmGuid) {
		ContentValues cv = new ContentValues();
		cv.put("RequestDeliveryOn",
				cm.saveDateTimeUTC(edttxt_delivery_date.getText().toString()));
		cv.put("ModifiedBy", PreferenceConnector.readString(this,
				"systemUserID", "0"));
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());

		DBAdapter.updateAllRow("SalesOrderLineItems", cv,
				"SalesOrderLineItemGUID = '" + sqlText(itmGuid) + "'");
	}

	/**
	 * Marks one line item closed; cancelOrder calls it for each line of the order.
	 */
	private void saveChangesInItemsForCancelORder(String itmGuid) {
		ContentValues cv = new ContentValues();
		cv.put("IsClosed", "1");
		cv.put("ModifiedBy", PreferenceConnector.readString(this,
				"systemUserID", "0"));
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());

		DBAdapter.updateAllRow("SalesOrderLineItems", cv,
				"SalesOrderLineItemGUID = '" + sqlText(itmGuid) + "'");
	}

	/**
	 * Moves a shipped quantity on one inventory item: shipped goes up, sold and on hand go down.
	 * For example, shipped 2, sold 5, on hand 10 and a shipment of 3 give 5, 2 and 7.
	 */
	private void ModifyInventoryOnSalesClose(String salesItmGuid,
			String invItmGuid, String QtyShipped) {
		Cursor cur = DBAdapter.getAllRows("InventoryItems",
				"InventoryItemGUID = '" + sqlText(invItmGuid) + "'");
		String newSalesNotShipped = "";
		String newQtyOnHand = "";
		if (cur != null && cur.getCount() > 0) {
			String oldShipped = cur
					.getString(cur
							.getColumnIndex("QuantitySoldShipped"));
			String oldSalesNotShipped = cur.getString(cur
					.getColumnIndex("QuantitySold"));
			String OldQtyOnHand = cur.getString(cur
					.getColumnIndex("QuantityOnHand"));
			String newShipped;
			// A blank QuantitySoldShipped starts from the shipped quantity itself. Blank sold or
			// on-hand values are written back as "".
			if ((oldShipped != null)
					&& (!oldShipped.trim().equalsIgnoreCase(""))) {
				newShipped = cm.addDecimal(oldShipped, QtyShipped);
			} else {
				newShipped = QtyShipped;
			}
			if ((oldSalesNotShipped != null)
					&& (!oldSalesNotShipped.trim().equalsIgnoreCase(""))) {
				newSalesNotShipped = cm.subDecimal(oldSalesNotShipped,
						QtyShipped);
			}
			if ((OldQtyOnHand != null) && (!OldQtyOnHand.trim().equalsIgnoreCase(""))) {
				newQtyOnHand = cm.subDecimal(OldQtyOnHand, QtyShipped);
			}

			// The item is marked SyncStatus "0" and then logged with its old and new on-hand
			// values.
			ContentValues cv1 = new ContentValues();
			cv1.put("QuantitySold", newSalesNotShipped);
			cv1.put("QuantitySoldShipped", newShipped);
			cv1.put("QuantityOnHand", newQtyOnHand);
			cv1.put("ModifiedOn", new CommonMethods(this)
					.dateTimeToSave());
			cv1.put("SyncStatus", "0");
			DBAdapter.updateAllRow("InventoryItems", cv1,
					"InventoryItemGUID = '" + sqlText(invItmGuid) + "'");

			saveTransLog(salesItmGuid, invItmGuid, OldQtyOnHand, newQtyOnHand);
		}
	}

	/**
	 * Spreads a shipped quantity over the inventory items mapped to one line, rewriting each
	 * item's sold, shipped and on-hand values and re-inserting its map row; subQtyShipped is the
	 * amount still to place.
	 */
	private void ModifyInventoryOnSalesCloseForAvailableStock(
			String salesItmGuid, String QtyShipped) {
		ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
		String newSalesNotShipped = "";
		String newQtyOnHand = "";
		String oldShipped;
		String oldSalesNotShipped;
		String OldQtyOnHand;
		String newShipped;
		String subQtyShipped = "";
		Cursor cursorInventoryOnHand;

		arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(
				_selSalesGuid, salesItmGuid);

		if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {

			for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
				// Deletes all map rows for this line at the start of each iteration; each
				// iteration re-inserts the current item's row further down.
				DBAdapter.deleteRow("SalesOrderLineItemInvItemMap",
						"SalesOrderGUID='" + sqlText(_selSalesGuid) + "' AND SalesOrderLineItemGUID='" + sqlText(salesItmGuid) + "'");
				cursorInventoryOnHand = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID = '" + sqlText(arrayListInvetoryItem.get(0).get(i)) + "'");

				if (cursorInventoryOnHand != null && cursorInventoryOnHand.getCount() > 0) {
					oldShipped = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySoldShipped"));
					oldSalesNotShipped = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"));
					OldQtyOnHand = cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));

					int compareResultFR;
					// The first item compares its on hand with the full shipment; later items
					// compare with what remains.
					if (i==0){

						compareResultFR = cm.decimalConvertor(OldQtyOnHand).compareTo(cm.decimalConvertor(QtyShipped));
						subQtyShipped = QtyShipped;
					} else {

						compareResultFR = cm.decimalConvertor(OldQtyOnHand).compareTo(cm.decimalConvertor(subQtyShipped));
					}

					// On hand greater than the remainder takes the whole remainder. For example,
					// with 3 remaining and an item holding 10 on hand, 0 shipped and 3 sold:
					// shipped becomes 3, sold 0, on hand 7, and the remainder becomes 3 − 3 = 0.
					if (compareResultFR != 0 && compareResultFR != -1) {

						if ((oldShipped != null) && (!oldShipped.trim().equalsIgnoreCase(""))) {
							newShipped = cm.addDecimal(oldShipped, subQtyShipped);
						} else {
							newShipped = QtyShipped;
						}

						if ((oldSalesNotShipped != null) && (!oldSalesNotShipped.trim().equalsIgnoreCase(""))) {
							newSalesNotShipped = cm.subDecimal(oldSalesNotShipped, subQtyShipped);
						}
						if ((OldQtyOnHand != null) && (!OldQtyOnHand.trim().equalsIgnoreCase(""))) {
							newQtyOnHand = cm.subDecimal(OldQtyOnHand, subQtyShipped);
						}

						ContentValues cv1 = new ContentValues();
						cv1.put("QuantitySold", newSalesNotShipped);
						cv1.put("QuantitySoldShipped", newShipped);
						cv1.put("QuantityOnHand", newQtyOnHand);
						cv1.put("ModifiedOn", cm.dateTimeToSave());
						cv1.put("SyncStatus", "0");
						DBAdapter.updateAllRow("InventoryItems", cv1, "InventoryItemGUID = '" + sqlText(arrayListInvetoryItem.get(0).get(i)) + "'");

						saveTransLog(salesItmGuid, arrayListInvetoryItem.get(0).get(i), OldQtyOnHand, newQtyOnHand);
						cm.insertIntoSalesOrderLineItemInvItemMap(arrayListInvetoryItem.get(0).get(i), salesItmGuid, _selSalesGuid, newSalesNotShipped, newShipped);
						subQtyShipped = cm.subDecimal(subQtyShipped, newShipped);

					} else if (cm.decimalConvertor(OldQtyOnHand).compareTo(cm.decimalConvertor(oldSalesNotShipped)) != 0
							&& cm.decimalConvertor(OldQtyOnHand).compareTo(cm.decimalConvertor(oldSalesNotShipped)) != -1) {

						// On hand not above the remainder but above the item's sold quantity: the
						// full shipped quantity is applied to this item.
						if ((oldShipped != null)
								&& (!oldShipped.trim().equalsIgnoreCase(""))) {
							newShipped = cm.addDecimal(oldShipped,
									QtyShipped);
						} else {
							newShipped = QtyShipped;
						}
						if ((oldSalesNotShipped != null)
								&& (!oldSalesNotShipped
										.trim()
										.equalsIgnoreCase(""))) {
							newSalesNotShipped = cm.subDecimal(
									oldSalesNotShipped, QtyShipped);
						}
						if ((OldQtyOnHand != null)
								&& (!OldQtyOnHand.trim().equalsIgnoreCase(""))) {
							newQtyOnHand = cm.subDecimal(OldQtyOnHand,
									QtyShipped);
						}

						ContentValues cv1 = new ContentValues();
						cv1.put("QuantitySold", newSalesNotShipped);
						cv1.put("QuantitySoldShipped", newShipped);
						cv1.put("QuantityOnHand", newQtyOnHand);
						cv1.put("ModifiedOn", cm.dateTimeToSave());
						cv1.put("SyncStatus", "0");
						DBAdapter
								.updateAllRow(
										"InventoryItems",
										cv1,
										"InventoryItemGUID = '"
												+ sqlText(arrayListInvetoryItem
														.get(0).get(i))
												+ "'");

						saveTransLog(salesItmGuid, arrayListInvetoryItem
								.get(0).get(i), OldQtyOnHand, newQtyOnHand);
						cm.insertIntoSalesOrderLineItemInvItemMap(
								arrayListInvetoryItem.get(0).get(i),
								salesItmGuid, _selSalesGuid,
								newSalesNotShipped, newShipped);
						// Here the remainder is recomputed from the full shipment minus the item's
						// new shipped total.
						subQtyShipped = cm.subDecimal(QtyShipped,
								newShipped);
					} else {
						// Otherwise the item ships all it has on hand. For example, on hand 5,
						// sold 5, shipped 0 with 8 to place: shipped becomes 5, sold 0, on hand 0,
						// and the remainder becomes 3.
						if ((oldShipped != null)
								&& (!oldShipped.trim().equalsIgnoreCase(""))) {
							newShipped = cm.addDecimal(oldShipped,
									OldQtyOnHand);
						} else {
							newShipped = OldQtyOnHand;
						}
						if ((oldSalesNotShipped != null)
								&& (!oldSalesNotShipped
										.trim()
										.equalsIgnoreCase(""))) {
							newSalesNotShipped = cm.subDecimal(
									oldSalesNotShipped, oldSalesNotShipped);
						}
						if ((OldQtyOnHand != null)
								&& (!OldQtyOnHand.trim().equalsIgnoreCase(""))) {
							newQtyOnHand = cm.subDecimal(OldQtyOnHand,
									newShipped);
						}

						ContentValues cv1 = new ContentValues();
						cv1.put("QuantitySold", newSalesNotShipped);
						cv1.put("QuantitySoldShipped", newShipped);
						cv1.put("QuantityOnHand", newQtyOnHand);
						cv1.put("ModifiedOn", cm.dateTimeToSave());
						cv1.put("SyncStatus", "0");
						DBAdapter
								.updateAllRow(
										"InventoryItems",
										cv1,
										"InventoryItemGUID = '"
												+ sqlText(arrayListInvetoryItem
														.get(0).get(i))
												+ "'");

						saveTransLog(salesItmGuid, arrayListInvetoryItem
								.get(0).get(i), OldQtyOnHand, newQtyOnHand);
						cm.insertIntoSalesOrderLineItemInvItemMap(
								arrayListInvetoryItem.get(0).get(i),
								salesItmGuid, _selSalesGuid,
								newSalesNotShipped, newShipped);
						// The remainder drops by the item's new shipped total.
						subQtyShipped = cm.subDecimal(subQtyShipped,
								newShipped);
					}

				}
				if (cursorInventoryOnHand != null
						&& !cursorInventoryOnHand.isClosed()) {
					cursorInventoryOnHand.close();
				}
			}

		}
	}

	/**
	 * Inserts a TransactionLog row for one line item and inventory item. For a line sold from
	 * inventory, it records product-wide on-hand totals before and after, plus the item's own
	 * before and after values.
	 */
	public void saveTransLog(String SalesitmGuid, String InvitmGuid, String oldAvlQuantity, String newAvlQuantity) {
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderLineItemGUID = '" + sqlText(SalesitmGuid) + "'");
		String totalOnHandBefrTrans = "0";
		String totalOnHandAftrTrans = "";
		String transLogGuid = UUID.randomUUID().toString();

		ContentValues cv = new ContentValues();
		cv.put("TransLogID", "0");
		cv.put("TransLogGUID", transLogGuid);

		// Branches on the line's SaleUsingInventory: "1" records inventory totals; any other value
		// records TransType "3" with the quantity fields blank.
		if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null
				&& cur.getString(
						cur.getColumnIndex("SaleUsingInventory"))
						.equals("1")) {

			Cursor curtotalOnHand = DBAdapter
					.getAllRows(
							"InventoryItems",
							"ProductGUID = '"
									+ sqlText(cur.getString(cur
											.getColumnIndex("ProductGUID")))
									+ "'");
			// Sums QuantityOnHand over all inventory items of the line's product.
			if (curtotalOnHand != null && curtotalOnHand.getCount() > 0) {
				for (int i = 0; i < curtotalOnHand.getCount(); i++) {

					// For the before-total, the item being changed counts at oldAvlQuantity and
					// the others at their stored values. For example, the changed item old 10 now
					// 7 plus another item at 4 gives 0 + 10 + 4 = 14.
					if (!curtotalOnHand
							.getString(
									curtotalOnHand
											.getColumnIndex("InventoryItemGUID"))
							.equalsIgnoreCase(InvitmGuid)) {
						if (curtotalOnHand
								.getString(curtotalOnHand
										.getColumnIndex("QuantityOnHand")) != null
								&& !curtotalOnHand
										.getString(
												curtotalOnHand
														.getColumnIndex("QuantityOnHand"))
										.trim().equalsIgnoreCase("")) {
							totalOnHandBefrTrans = cm
									.addDecimal(
											totalOnHandBefrTrans,
											curtotalOnHand
													.getString(curtotalOnHand
															.getColumnIndex("QuantityOnHand")));
						}
					} else {
						totalOnHandBefrTrans = cm.addDecimal(
								totalOnHandBefrTrans, oldAvlQuantity);
					}
					if (curtotalOnHand.getString(curtotalOnHand
							.getColumnIndex("QuantityOnHand")) != null
							&& !curtotalOnHand
									.getString(
											curtotalOnHand
													.getColumnIndex("QuantityOnHand"))
									.trim().equalsIgnoreCase("")) {
						// The after-total adds the stored values as they are now, so callers
						// update the item first and then call this.
						totalOnHandAftrTrans = cm
								.addDecimal(
										totalOnHandAftrTrans,
										curtotalOnHand
												.getString(curtotalOnHand
														.getColumnIndex("QuantityOnHand")));
					}
					curtotalOnHand.moveToNext();
				}
			}

			// Inventory branch codes: category "4", type "2", action "1". The transaction quantity
			// is the line's QuantityShipped.
			cv.put("TransCategoryID", "4");
			cv.put("TransType", "2");
			cv.put("TransActionType", "1");
			cv.put("IsTrackSaleByInventory",
					cur.getString(cur
							.getColumnIndex("SaleUsingInventory")));
			cv.put("InventoryGUID", cur.getString(cur
					.getColumnIndex("InventoryGUID")));
			cv.put("AvailableQuantityBeforeTrans",
					totalOnHandBefrTrans);
			cv.put("TransQuantity", cur.getString(cur
					.getColumnIndex("QuantityShipped")));
			cv.put("TotalQuantityAfterTrans", totalOnHandAftrTrans);
			cv.put("ItemAvlQtyBeforeTrans", oldAvlQuantity);
			cv.put("ItemAvlQtyAfterTrans", newAvlQuantity);

		} else {
			cv.put("TransType", "3");
			cv.put("TransActionType", "1");
			cv.put("IsTrackSaleByInventory",
					cur.getString(cur
							.getColumnIndex("SaleUsingInventory")));
			cv.put("InventoryItemGUID", "");
			cv.put("AvailableQuantityBeforeTrans", "");
			cv.put("TransQuantity", cur.getString(cur
					.getColumnIndex("QuantityShipped")));
			cv.put("TotalQuantityAfterTrans", "");

		}

		cv.put("ProductGUID", cur.getString(cur
				.getColumnIndex("ProductGUID")));

		cv.put("SalesOrderGUID", _selSalesGuid);
		cv.put("SalesOrderLineItemGUID", cur.getString(cur
				.getColumnIndex("SalesOrderLineItemGUID")));

		cv.put("UnitPurchasePrice", cur.getString(cur
				.getColumnIndex("UnitPurchasePrice")));
		cv.put("UnitSalePrice", cur.getString(cur
				.getColumnIndex("UnitSalePrice")));
		cv.put("UnitGUID", cur.getString(cur
				.getColumnIndex("UnitGUID")));
		cv.put("UnitID", "");
		cv.put("TransDate", cm.dateTimeToSave());
		cv.put("TransByUserID",
				PreferenceConnector.readString(this, "systemUserID", ""));
		cv.put("TransLocationTypeID", "");
		cv.put("TransDeviceID", cm.getDeviceID());
		cv.put("TransDeviceTypeID", "2");
		cv.put("DownloadOn", "");
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		// Shared columns (product, order, line, prices, unit, user, device, SyncStatus "0") are
		// added for both branches before the insert.
		DBAdapter.insertRow("TransactionLog", cv);
	}

	/**
	 * Fills the form: from the SalesOrder row when _selSalesGuid is set, otherwise with a new
	 * number, today's dates and default selections. It also builds the spinner adapters the save
	 * methods read.
	 */
	private void loadScreen() {
		if (_selSalesGuid != null) {
			btn_del.setText("Delete");
		} else {
			btn_del.setText("Cancel");
		}
		// Kept in a field and later passed to the product and inventory uploads.
		systemUserID = PreferenceConnector.readString(this, "systemUserID", null);

		String sales_order_no = "";
		String order_status = "";
		String priority = "";
		String order_date = "";
		String del_on = "";
		String cname = "";
		String track_no = "";
		String note = "";
		String poNewField = "";
		String refNewField = "";
		String salesPersNewField = "";
		String locationGUIDFromSalesOrder = null;

		// Edit case: every field is read from the stored header. Dates go through
		// showDateTimeSpecificTimeZone for display, and a blank ActualDeliveryOn leaves del_on as
		// "".
		if (_selSalesGuid != null) {
			Cursor cur = DBAdapter
					.getAllRows("SalesOrder", "SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
			if (cur != null && cur.getCount() > 0) {
				sales_order_no = cur.getString(cur
						.getColumnIndex("OrderNumber"));
				order_status = cur.getString(cur
						.getColumnIndex("CurrentOrderStatusID"));
				priority = cur.getString(cur
						.getColumnIndex("PriorityCode"));
				order_date = new CommonMethods(this).showDateTimeSpecificTimeZone(cur.getString(cur
						.getColumnIndex("SaleOn")));
				if (cur.getString(cur
						.getColumnIndex("ActualDeliveryOn")) != null
						&& !cur.getString(	cur.getColumnIndex("ActualDeliveryOn")).equalsIgnoreCase("")){
					del_on = new CommonMethods(this).showDateTimeSpecificTimeZone(cur.getString(cur.getColumnIndex("ActualDeliveryOn")));
				}

				cname = cur.getString(cur
						.getColumnIndex("CourierName"));
				poNewField = cur.getString(cur
						.getColumnIndex("PO_Num"));
				refNewField = cur.getString(cur
						.getColumnIndex("Ref_Num"));
				salesPersNewField = cur.getString(cur
						.getColumnIndex("SalesPersonID"));
				// The stored sales person ID becomes the current one, so a later save keeps it
				// unless the picker changes it.
				salesPersonID = salesPersNewField;
				track_no = cur.getString(cur
						.getColumnIndex("TrackingNumber"));
				note = cur.getString(cur
						.getColumnIndex("SalesOrderNote"));
				locationGUIDFromSalesOrder = cur.getString(cur
						.getColumnIndex("InventoryGUID"));

			}
			if (cur != null) {
				cur.close();
			}
		} else {
			// New order: the proposed number is the next SalesOrderID, and both dates default to
			// now.
			sales_order_no = getCurrentSalesOrderId();
			order_date = new CommonMethods(this).showDateTimeSpecificTimeZone();
			del_on = new CommonMethods(this).showDateTimeSpecificTimeZone();
		}
		arrayListlocation = new ArrayList<ArrayList<String>>();
		// Location data is two parallel lists: get(0) names for the spinner, get(1) GUIDs for
		// saving.
		arrayListlocation = cm.getLocationData();
		if (arrayListlocation != null && arrayListlocation.size() > 0) {
			arrayListLocationName = arrayListlocation.get(0);
			arrayListLocationGUID = arrayListlocation.get(1);
		}
		try {
			ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<String>();
			// The default location from user settings comes as GUID at index 0 and name at index
			// 1.
			arrayListDefaultLocationGUID = cm
					.getDefaultLocationFromUsersettingTable();
			if (arrayListDefaultLocationGUID != null
					&& arrayListDefaultLocationGUID.size() > 0) {
				defaultLocationGUID = arrayListDefaultLocationGUID.get(0);
				defaultLocationName = arrayListDefaultLocationGUID.get(1);
			}
			adapter = ArrayAdapter.createFromResource(this,
					R.array.priority_array, R.layout.spinner_order_text);
			adapter2 = ArrayAdapter
					.createFromResource(this,
							R.array.sale_new_status_array,
							R.layout.spinner_order_text);
			// Without location names the location spinner gets no adapter.
			if (arrayListLocationName != null) {
				adapterLocation = new ArrayAdapter<String>(this,
						R.layout.spinner_order_text, arrayListLocationName);
				adapterLocation
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_sale_location.setAdapter(adapterLocation);

			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_priority.setAdapter(adapter);

			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_order_status.setAdapter(adapter2);
		}

		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_selSalesGuid != null) {

			edttxt_sale_number.setText(sales_order_no);
			edttxt_courier_name.setText(cname);
			
			
			value_po_new.setText(poNewField);
			ref_value_new.setText(refNewField);
			
			if (salesPersNewField != null) {
				String salesPname = getSalesPersonName(salesPersNewField);
				sales_person.setText(salesPname);
			} else {
				sales_person.setText("Select");
			}
			
			
			edttxt_track_number.setText(track_no);
			edttxt_sale_note.setText(note);
			try {
				// Stored codes are one-based and spinner positions zero-based. For example,
				// priority "2" selects position 1. A parse failure here also skips the status and
				// location selections after it in the same try.
				spinner_priority.setSelection(Integer.parseInt(priority) - 1);
				// Status codes above 4 are not selected, leaving the spinner at its first entry.
				if (Integer.parseInt(order_status) <= 4) {
					spinner_order_status.setSelection(Integer
							.parseInt(order_status) - 1);
				}
				// The stored InventoryGUID selects its position in the GUID list.
				if (locationGUIDFromSalesOrder != null) {
					spinner_sale_location
							.setSelection(arrayListLocationGUID
									.indexOf(locationGUIDFromSalesOrder));
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			edttxt_sale_date.setText(order_date);
			if (del_on.contains("1753"))
				edttxt_delivery_date.setText("");
			else
				edttxt_delivery_date.setText(del_on);

		} else {
			try {
				edttxt_sale_number.setText(sales_order_no);
				try {
					// New orders start on the first priority and status, and on the user's default
					// location when both lists exist.
					spinner_priority.setSelection(0);
					spinner_order_status.setSelection(0);
					if (arrayListLocationGUID != null && defaultLocationGUID != null) {
						spinner_sale_location.setSelection(arrayListLocationGUID.indexOf(defaultLocationGUID));
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				edttxt_sale_date.setText(order_date);
				if (del_on.contains("1753")) {
					edttxt_delivery_date.setText("");
				} else {
					edttxt_delivery_date.setText(del_on);
				}
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
	}

	/**
	 * Overload of showDialog taking a message, distinct from the managed Activity.showDialog(int).
	 * It shows a non-cancelable message with an OK button and no title.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) SalesInfo.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(msg);
		builder.setView(layout);
		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}

	/**
	 * Returns "6" when IsPickup is non-blank, whichever value it has, and "0" when it is null or
	 * blank. CurrentOrderStatusID is read but not used in the result.
	 */
	private String checkAndGetCloseStatusForClose(Cursor cur) {
		String closeStatus = "0";
		String shipType = cur.getString(	cur.getColumnIndex("IsPickup"));

		String orderStatusID = cur.getString(cur
				.getColumnIndex("CurrentOrderStatusID"));
		if (shipType != null && !shipType.trim().equalsIgnoreCase("")) {
			if (shipType.equalsIgnoreCase("0")) {
				// delivery
				closeStatus = "6";
			} else {
				closeStatus = "6";
			}
		}
		return closeStatus;
	}

	/**
	 * Next local order number as text: the largest SalesOrderID plus one, or "1" when there is
	 * none.
	 */
	private String getCurrentSalesOrderId() {
		String sales_order_id = "1";
		// MAX over the column yields one row even on an empty table, with a null value, which the
		// check below turns into "1".
		Cursor cur = DBAdapter.query("SELECT Max(SalesOrderID) AS MaxSalesNo FROM SalesOrder", null);
		if (cur != null && cur.getCount() > 0) {
			try {
				// For example, MaxSalesNo "41" gives "42". A non-numeric value throws
				// NumberFormatException, which is printed, and "1" is returned.
				if (cur.getString(cur.getColumnIndex("MaxSalesNo")) != null
						&& !cur.getString(cur.getColumnIndex("MaxSalesNo"))
								.equalsIgnoreCase(""))
					sales_order_id = ""
							+ (Integer.parseInt(cur.getString(cur
									.getColumnIndex("MaxSalesNo"))) + 1);
				else
					sales_order_id = "1";
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cur != null) {
			cur.close();
		}
		return sales_order_id;
	}

	/**
	 * Dialog for orders the server already knows. "Device & Server" deletes through the server
	 * task; Cancel just closes.
	 */
	private void deleteOptionsShow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SalesInfo.this);
		LayoutInflater inflater = (LayoutInflater) SalesInfo.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText("Delete Sales Order From ");

		builder.setView(layout);
		// Display the alert dialog
		builder.setCancelable(false)
				.setNeutralButton("Device & Server",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The server delete runs only in mode "1" on Wi-Fi or carrier
								// data. Every other case shows a message and returns to the list
								// without deleting anything.
								if (mode.equalsIgnoreCase("1")) {
									NetInfo netinfo = new NetInfo(
											SalesInfo.this);
									if (netinfo.isConnected()) {
										if (new CommonMethods(SalesInfo.this)
												.isOnlineByWifi()) {
											DeleteSalesFromServerAsyncTaskClass deleteSalesFromServerAsyncTaskClass = new DeleteSalesFromServerAsyncTaskClass();
											deleteSalesFromServerAsyncTaskClass
													.execute(new String[] {});

										} else if (new CommonMethods(
												SalesInfo.this)
												.isOnlineByCareerWifi()) {
											DeleteSalesFromServerAsyncTaskClass deleteSalesFromServerAsyncTaskClass = new DeleteSalesFromServerAsyncTaskClass();
											deleteSalesFromServerAsyncTaskClass
													.execute(new String[] {});
										} else {
											Toast.makeText(
													SalesInfo.this,
													getResources()
															.getString(
																	R.string.sync_setting_wifi),
													Toast.LENGTH_LONG).show();
											// Wrong connection type: the list opens and the order
											// stays as it is.
											startActivity(new Intent(
													SalesInfo.this, Sales.class));
											finish();
										}
									} else {
										Toast.makeText(
												SalesInfo.this,
												getResources()
														.getString(
																R.string.check_internate_sync_data_delete),

												Toast.LENGTH_LONG).show();
										startActivity(new Intent(
												SalesInfo.this, Sales.class));
										finish();
									}
								} else {
									Toast.makeText(
											SalesInfo.this,
											getResources().getString(
													R.string.sync_data_delete),

											Toast.LENGTH_LONG).show();
									startActivity(new Intent(SalesInfo.this,
											Sales.class));
									finish();
								}
							}

						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							// The dialog closes itself when a button is pressed, so Cancel needs
							// no code.
							public void onClick(DialogInterface dialog, int id) {
							}
						}).create();

		builder.show();

	}

	/**
	 * Builds a DeletedRecordLog row for this order with a new ID, the current time, SyncStatus "0"
	 * and note "Delete", and inserts it.
	 */
	protected void insertDeleteLogDetails() {
		ContentValues cv = new ContentValues();
		cv.put("DeletedRecordLogID",
				new CommonMethods(this).getId("DeletedRecordLog"));
		cv.put("ObjectID", "");
		cv.put("ObjectGUID", _selSalesGuid);
		cv.put("ObjectType", "SalesOrder");
		cv.put("DeletedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("IsError", "");
		cv.put("ErrorLogGUID", "");
		cv.put("Note", "Delete");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("DeletedRecordLog", cv);
	}

	/**
	 * Removes the order's rows outright rather than flagging them: user trans and map rows per
	 * line, then all line items, then the header. SyncSale and DispNCloseAsyncTaskClass call it on
	 * code 300 before a full sync.
	 */
	private void deletefromDeviceWhen300Case() {
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {

				String lineTransGUID = cur
						.getString(cur
								.getColumnIndex("SalesOrderLineItemUserTransGUID"));

				String invitemGUID = cur
						.getString(cur
								.getColumnIndex("InventoryItemGUID"));
				String _selSalesItemGuid = cur
						.getString(cur
								.getColumnIndex("SalesOrderLineItemGUID"));
				// Per line, its user-trans row is removed by GUID.
				DBAdapter.deleteRow(
						"SalesOrderLineItemUserTrans",
						"SalesOrderLineItemUserTransGUID = '"
								+ sqlText(lineTransGUID) + "'");

				// The map row is matched by the line's InventoryItemGUID in the map GUID column
				// together with the order and line GUIDs.
				DBAdapter.deleteRow(
						"SalesOrderLineItemInvItemMap",
						"SalesOrderLineItemInvItemMapGUID='"
								+ sqlText(invitemGUID) + "' AND SalesOrderGUID='"
								+ sqlText(_selSalesGuid) + "' AND SalesOrderLineItemGUID= '"
								+ sqlText(_selSalesItemGuid) + "' AND ActiveStatus = '1'");

				cur.moveToNext();
			}
		}
		if (cur != null) {
			cur.close();
		}

		// Line items and header go last, after the cursor over the lines is closed.
		DBAdapter.deleteRow("SalesOrderLineItems",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		DBAdapter.deleteRow("SalesOrder", "SalesOrderGUID = '"
				+ sqlText(_selSalesGuid) + "'");
	}

	/**
	 * Soft delete: sets ActiveStatus "0" on user trans, line items and the header, and gives back
	 * the inventory that active inventory-sold lines had reserved.
	 */
	private void deletefromDevice() {
		ContentValues cv = new ContentValues();
		cv.put("ActiveStatus", "0");
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {

				String lineTransGUID = cur
						.getString(cur
								.getColumnIndex("SalesOrderLineItemUserTransGUID"));
				String fromInv = cur.getString(cur
						.getColumnIndex("SaleUsingInventory"));
				String invitemGUID = cur
						.getString(cur
								.getColumnIndex("InventoryItemGUID"));
				String _selSalesItemGuid = cur
						.getString(cur
								.getColumnIndex("SalesOrderLineItemGUID"));
				String qty = cur.getString(cur
						.getColumnIndex("QuantitySold"));

				// The same ContentValues (ActiveStatus "0") is reused for every update in this
				// method.
				DBAdapter.updateAllRow(
						"SalesOrderLineItemUserTrans", cv,
						"SalesOrderLineItemUserTransGUID = '"
								+ sqlText(lineTransGUID) + "'");
				// The ActiveStatus check reads the cursor taken before the bulk update below, so
				// each line is released once; calling this again after the flags are "0" releases
				// nothing more.
				if (fromInv.equalsIgnoreCase("1") && "1".equals(cur.getString(cur.getColumnIndex("ActiveStatus")))) {
					modifyInvItmForSaleDelete(qty, invitemGUID,
							_selSalesItemGuid);
				}

				cur.moveToNext();
			}
		}
		if (cur != null) {
			cur.close();
		}
		// Bulk updates run after the loop so the loop still sees the old ActiveStatus values.
		DBAdapter.updateAllRow("SalesOrderLineItems", cv,
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");

		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
	}

	/**
	 * Gives back a sold quantity. A line with its own inventory item has it subtracted from that
	 * item's QuantitySold; otherwise the line's map rows are walked, each item's sold quantity
	 * reduced and its map row deleted.
	 */
	private void modifyInvItmForSaleDelete(String qty, String inv_itm_guid, String _selSalesItemGuid) {
		String systemUserID = PreferenceConnector.readString(this,
				"systemUserID", null);
		String oldSales = null;
		ArrayList<ArrayList<String>> arrayListInvetoryItem = new ArrayList<ArrayList<String>>();
		arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(
				_selSalesGuid, _selSalesItemGuid);

		// Direct item: for example, QuantitySold 5 and qty 2 give 3. A blank or null QuantitySold
		// is written back unchanged.
		if (inv_itm_guid != null
				&& !inv_itm_guid.equalsIgnoreCase("")
				&& !inv_itm_guid
						.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
			ContentValues cv = new ContentValues();
			Cursor cur = DBAdapter.getAllRows("InventoryItems",
					"InventoryItemGUID = '" + sqlText(inv_itm_guid) + "'");
			if (cur != null && cur.getCount() > 0) {
				oldSales = cur.getString(cur
						.getColumnIndex("QuantitySold"));
			}
			if (cur != null) {
				cur.close();
			}
			String newSales;
			if ((oldSales != null)
					&& (!oldSales.trim().equalsIgnoreCase(""))) {
				newSales = cm.subDecimal(oldSales, qty);
			} else {
				newSales = oldSales;
			}
			cv.put("QuantitySold", newSales);
			cv.put("ModifiedOn", cm.dateTimeToSave());
			DBAdapter.updateAllRow(
					"InventoryItems", cv,
					"InventoryItemGUID = '" + sqlText(inv_itm_guid)
							+ "'");

		} else if (arrayListInvetoryItem != null
				&& arrayListInvetoryItem.size() > 0) {

			// Map case: newSaleItem is the quantity still to give back, starting at qty. Map data
			// holds item GUIDs at get(0) and map GUIDs at get(2).
			Cursor cursorInventoryOnHand;
			String QuantityOnHand;
			String oldSales1;
			// Starts equal to the line's sold quantity and shrinks as items give theirs back.
			String newSaleItem = qty;
			String newSales;
			int compareResult;

			// Items are handled in map order, and each one visited in any branch loses its map
			// row.
			for (int i = 0; i < arrayListInvetoryItem.get(0).size(); i++) {
				cursorInventoryOnHand = DBAdapter.getAllRows(
						"InventoryItems", "InventoryItemGUID = '"
								+ sqlText(arrayListInvetoryItem.get(0).get(i)) + "'");
				if (cursorInventoryOnHand != null
						&& cursorInventoryOnHand.getCount() > 0) {
					QuantityOnHand = cursorInventoryOnHand
							.getString(cursorInventoryOnHand
									.getColumnIndex("QuantityOnHand"));
					oldSales1 = cursorInventoryOnHand
							.getString(cursorInventoryOnHand
									.getColumnIndex("QuantitySold"));
					// For example, 4 left to release and an item with 10 on hand and 3 sold: 10 >
					// 4, so sold becomes 0 and the amount left becomes 4 − 3 = 1.
					compareResult = cm.decimalConvertor(QuantityOnHand)
							.compareTo(cm.decimalConvertor(newSaleItem));
					// -1: on hand < quantity to release, 0: equal, 1: on hand > quantity to release
					if (compareResult == 1) {
						if ((oldSales1 != null)
								&& (!oldSales1.trim().equalsIgnoreCase(""))) {
							if (cm.decimalConvertor(newSaleItem)
									.compareTo(cm.decimalConvertor(oldSales1)) == 1) {
								newSales = cm
										.subDecimal(newSaleItem, oldSales1);
							}
							else {
								newSales = cm
										.subDecimal(oldSales1, newSaleItem);
							}
							// The result is clamped: if the quantity to release reaches or exceeds the
							// item's current sold quantity, QuantitySold is set to zero.
							if (cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(oldSales1)) == 1
									|| cm.decimalConvertor(newSaleItem).compareTo(cm.decimalConvertor(oldSales1)) == 0) {
								newSales = cm
										.subDecimal(oldSales1, oldSales1);
							} else {
								newSales = cm
										.subDecimal(oldSales1, newSaleItem);
							}
						} else {
							newSales = oldSales;
						}
						ContentValues cv = new ContentValues();
						cv.put("QuantitySold", newSales);
						cv.put("ModifiedBy", systemUserID);
						cv.put("ModifiedOn", cm.dateTimeToSave());

						DBAdapter
								.updateAllRow(
										"InventoryItems",
										cv,
										"InventoryItemGUID = '"
												+ sqlText(arrayListInvetoryItem.get(
														0).get(i)) + "'");
						// The map row is removed once its item has been adjusted.
						DBAdapter
								.deleteRow(
										"SalesOrderLineItemInvItemMap",
										"SalesOrderLineItemInvItemMapGUID='"
												+ sqlText(arrayListInvetoryItem.get(
														2).get(i)) + "'");

						// The amount left drops by the item's sold quantity when that is smaller;
						// otherwise it becomes zero.
						if (cm.decimalConvertor(newSaleItem)
								.compareTo(cm.decimalConvertor(oldSales1)) == 1) {
							newSaleItem = cm.subDecimal(newSaleItem,
									oldSales1);
						} else {
							newSaleItem = cm.subDecimal(newSaleItem,
									newSaleItem);
						}
					} else if (compareResult == -1 || compareResult == 0) {

						// On hand at or below the amount left: the next step compares on hand with
						// the item's sold quantity.
						int compareNewSales = cm.decimalConvertor(QuantityOnHand)
								.compareTo(cm.decimalConvertor(oldSales1));

						// For example, on hand 0, sold 2 and 1 left: sold becomes 2 − 0 = 2, and
						// the amount left becomes 2 − 1 = 1 since 1 is not above 2.
						if ((compareNewSales == 0) || (compareNewSales == -1)) {

							if ((oldSales1 != null)
									&& (!oldSales1.trim()
											.equalsIgnoreCase(""))) {
								newSales = cm.subDecimal(oldSales1,
										QuantityOnHand);
							} else {
								newSales = oldSales;
							}

							ContentValues cv = new ContentValues();
							cv.put("QuantitySold", newSales);
							cv.put("ModifiedBy", systemUserID);
							cv.put("ModifiedOn", cm.dateTimeToSave());

							DBAdapter
									.updateAllRow(
											"InventoryItems",
											cv,
											"InventoryItemGUID = '"
													+ sqlText(arrayListInvetoryItem
															.get(0).get(i))
													+ "'");
							DBAdapter
									.deleteRow(
											"SalesOrderLineItemInvItemMap",
											"SalesOrderLineItemInvItemMapGUID='"
													+ sqlText(arrayListInvetoryItem
															.get(2).get(i))
													+ "'");
							// The remainder rule here subtracts the amount left from the item's
							// sold quantity when the sold quantity is not smaller.
							if (cm.decimalConvertor(newSaleItem)
									.compareTo(cm.decimalConvertor(oldSales1)) == 1) {
								newSaleItem = cm.subDecimal(newSaleItem,
										oldSales1);
							} else {
								newSaleItem = cm.subDecimal(oldSales1,
										newSaleItem);
							}
						} else {
							// On hand is above the item's sold quantity and at most the quantity
							// to release: the item gives back all it has sold.
							if (compareNewSales == 1) {
								if ((oldSales1 != null)
										&& (!oldSales1.trim()
												.equalsIgnoreCase(""))) {
									newSales = cm.subDecimal(oldSales1,
											oldSales1);
								} else {
									newSales = oldSales;
								}
								ContentValues cv = new ContentValues();
								cv.put("QuantitySold",
										newSales);
								cv.put("ModifiedBy", systemUserID);
								cv.put("ModifiedOn", cm.dateTimeToSave());

								DBAdapter
										.updateAllRow(
												"InventoryItems",
												cv,
												"InventoryItemGUID = '"
														+ sqlText(arrayListInvetoryItem
																.get(0).get(
																		i))
														+ "'");
								DBAdapter
										.deleteRow(
												"SalesOrderLineItemInvItemMap",
												"SalesOrderLineItemInvItemMapGUID='"
														+ sqlText(arrayListInvetoryItem
																.get(2).get(
																		i))
														+ "'");
								if (cm.decimalConvertor(newSaleItem)
										.compareTo(cm.decimalConvertor(oldSales1)) == 1) {
									newSaleItem = cm.subDecimal(newSaleItem,
											oldSales1);
								} else {
									newSaleItem = cm.subDecimal(newSales,
											newSaleItem);
								}
							}
						}
					}
				}
				if (cursorInventoryOnHand != null
						&& !cursorInventoryOnHand.isClosed()) {
					cursorInventoryOnHand.close();
				}
			}
		}
	}

	/**
	 * Cancels the order: for lines sold from inventory, releases their sold quantity, then sets
	 * the header's status, IsClosed and ClosedOn, and marks every line closed.
	 */
	private void cancelOrder() {
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		if (cur != null && cur.getCount() > 0) {
			for (int i = 0; i < cur.getCount(); i++) {
				// Lines with SaleUsingInventory "1" release their QuantitySold through the same
				// routine as a delete.
				if (cur.getString(
						cur.getColumnIndex("SaleUsingInventory"))
						.trim().equalsIgnoreCase("1")) {
					modifyInvItmForSaleDelete(
							cur.getString(cur
									.getColumnIndex("QuantitySold")),
							cur.getString(cur
									.getColumnIndex("InventoryItemGUID")),
							cur.getString(cur
									.getColumnIndex("SalesOrderLineItemGUID")));
				}

				cur.moveToNext();
			}

			// The header update sits inside the line-count check, so an order without lines is not
			// updated here; saveChangesInSales has already set IsClosed for position 3.
			ContentValues cv = new ContentValues();
			cv.put("CurrentOrderStatusID",
					spinner_order_status.getSelectedItemPosition() + 1);
			cv.put("IsClosed", "1");
			cv.put("ClosedOn", new CommonMethods(this).dateTimeToSave());
			cv.put("ModifiedBy", PreferenceConnector.readString(this,
					"systemUserID", "0"));
			cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
			cv.put("SyncStatus", "0");

			DBAdapter.updateAllRow("SalesOrder", cv,
					"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		}

		if (cur != null) {
			cur.close();
		}

		// A second pass over the lines marks each one IsClosed "1".
		Cursor cur1 = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "'");
		if (cur1 != null && cur1.getCount() > 0) {
			for (int i = 0; i < cur1.getCount(); i++) {
				saveChangesInItemsForCancelORder(cur1.getString(cur1
						.getColumnIndex("SalesOrderLineItemGUID")));
				cur1.moveToNext();
			}
		}
		if (cur1 != null) {
			cur1.close();
		}
	}

	/**
	 * The back key goes through backClick so the list reopens with the quicksale marker. Other
	 * keys return false without calling the parent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackHandled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			isBackHandled = true;
		}
		return isBackHandled;
	}

	/**
	 * Last success code and message text from SyncSale. The dispatch tasks compare the code with
	 * 701 and 702 and put the message in their error text.
	 */
	String conflictIssueId = null;
	String msgError = null;

	/**
	 * Asks whether to sync first. Yes starts SyncAllDispNCloseAsyncTaskClass, which syncs and then
	 * dispatches; No just closes.
	 */
	private void showDialogForDeviceSyncPromptStatus(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(SalesInfo.this);

		LayoutInflater inflater = (LayoutInflater) SalesInfo.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		message.setText(msg);
		builder.setView(layout);
		builder.setCancelable(false)

				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						new SyncAllDispNCloseAsyncTaskClass().execute(new String[] {});
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();

	}

	/**
	 * Uploads each inventory item with SyncStatus '0' and ActiveStatus '1' and collects non-empty
	 * error texts in a local list.
	 */
	private void uploadInventoryForSyncAllGetListTL() {
		ArrayList<String> arrayListError = new ArrayList<String>();
		Cursor curInventoryItemTable = DBAdapter.getAllRows("InventoryItems", "SyncStatus = '0' AND ActiveStatus='1'");
		if (curInventoryItemTable != null && curInventoryItemTable.getCount() > 0) {
			for (int i = 0; i < curInventoryItemTable.getCount(); i++) {
				String ErrorInventoryItem = new CommonMethods(SalesInfo.this)
						.uploadAllInventoryBySyncStatus(systemUserID, null,
								curInventoryItemTable.getString(curInventoryItemTable.getColumnIndex("InventoryItemGUID")));
				if (ErrorInventoryItem != null && !ErrorInventoryItem.equalsIgnoreCase("")) {
					arrayListError.add(ErrorInventoryItem);
				}
				curInventoryItemTable.moveToNext();
			}
			if (curInventoryItemTable != null && curInventoryItemTable.isClosed()) {
				curInventoryItemTable.close();
			}
		}
	}

	/**
	 * Sync-then-dispatch task started from the sync prompt: syncs this order, then everything
	 * else, then hands over to the dispatch task.
	 */
	private class SyncAllDispNCloseAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {

		String Error = null;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesInfo.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Syncing... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		/**
		 * SyncSale must finish first because it sets conflictIssueId; a 701 or 702 code skips the
		 * full sync and builds the error text instead.
		 */
		@Override
		protected Boolean doInBackground(String... url) {

			// Sync the sales order and its line items
			SyncSale();
			// A null msgError is replaced with a retry hint before it is used.
			if (!"701".equalsIgnoreCase(conflictIssueId)
					&& !"702".equalsIgnoreCase(conflictIssueId)) {
				// Sync all other business objects
				new CommonMethods(SalesInfo.this).syncAll();
			} else {
				if (msgError == null) {
					msgError = "Please try again.";
				}
				Error = "Unable to Dispatch Sales Order\n" + msgError;
			}
			return true;
		}

		/**
		 * On a conflict the error dialog leads to the list, and the order is refreshed from the
		 * server.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				mProgressDialog.dismiss();

				Intent intent = new Intent(SalesInfo.this, Sales.class);
				if ("701".equalsIgnoreCase(conflictIssueId)
						|| "702".equalsIgnoreCase(conflictIssueId)) {
					new CommonMethods(SalesInfo.this)
							.showDialogAfterSyncResponse(Error, SalesInfo.this,
									intent);
					DownloadOrderAsynTask downloadOrderAsynTask = new DownloadOrderAsynTask();
					downloadOrderAsynTask.execute(new String[] {});
				}
				else {
					// Without a conflict, the last sync time is stored and the dispatch call runs
					// next.
					insertLastSyncDateTime();
					new SyncAllDispNCloseConfilictAsyncTaskClass().execute(new String[] {});
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies UserSettings.transDate into the LastSyncDateTime setting row.
	 */
	private void insertLastSyncDateTime() {
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", UserSettings.transDate);
		DBAdapter.updateAllRow("UserSettings", cv,"SettingKey = 'LastSyncDateTime'");
	}

	/**
	 * Dispatch task that runs after the full sync. It requires at least one active line item, and
	 * dispatch messages and errors end on the list screen.
	 */
	private class SyncAllDispNCloseConfilictAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {

		ResStatus resStatus;
		String msg;
		ProgressDialog mProgressDialog;
		private String Error = "";
		int noOfLineItem = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(SalesInfo.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			// Counted again in the background, since lines may have changed during the sync.
			String query="Select count(*) as noOfRecords From SalesOrderLineItems where SalesOrderGUID = '"	+ sqlText(_selSalesGuid) + "' AND ActiveStatus ='1' ";
			noOfLineItem=cm.noOfRecord(query);
			
			if(noOfLineItem>0){
				JsonResponse jsonResponse = new WebService(SalesInfo.this)
				.salesOrderDispatch(_selSalesGuid, systemUserID);
		if (jsonResponse != null) {
			resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;

			// A 550 error renews the session and retries once, taking Error or msg from the retry.
			// Other errors take ErrMsg.
			if (resStatus.IsError.equalsIgnoreCase("true")) {
				if ((resStatus.Error.ErrCode).equalsIgnoreCase("550")) {
					new CommonMethods(SalesInfo.this);
					if (CommonMethods.RenewSession()) {
						jsonResponse = new WebService(SalesInfo.this)
								.salesOrderDispatch(_selSalesGuid, systemUserID);
						if (jsonResponse != null) {
							resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
							if (resStatus.IsError.equalsIgnoreCase("true"))
								Error = resStatus.Error.ErrMsg;
							else
								msg = resStatus.Message.Text;
						}
					}
				}else {
					Error = resStatus.Error.ErrMsg;
				}
			} else {
				msg = resStatus.Message.Text;

			}
		}
			}else {
				Error = "Unable to Dispatch\n"+getResources().getString(R.string.so_dispatch_close_without_lineitem);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				mProgressDialog.dismiss();
				Intent intent = new Intent(SalesInfo.this,
						Sales.class);
				
				// No line items: the stored error text is shown.
				if (noOfLineItem<=0) {
					new CommonMethods(SalesInfo.this)
					.showDialogAfterSyncResponse(Error,
							SalesInfo.this, intent);
				}
				
				// Success shows the server message and downloads the dispatched order and its
				// related data.
				if (resStatus.IsError.equalsIgnoreCase("true")) {
					new CommonMethods(SalesInfo.this)
							.showDialogAfterSyncResponse(Error,
									SalesInfo.this, intent);
				} else {

					new CommonMethods(SalesInfo.this)
							.showDialogAfterSyncResponse(msg, SalesInfo.this,
									intent);
					DownloadDispatchedSalesOrderAsynTask downloadOrderAsynTask = new DownloadDispatchedSalesOrderAsynTask();
					downloadOrderAsynTask.execute(new String[] {});
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Upload task at the end of the save chain: syncs the order through SyncSale and picks the
	 * next screen from the result.
	 */
	private class SyncSalesAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private String Error = null;
		private String ErrorCode = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesInfo.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		/**
		 * SyncSale's list gives the message at index 0 and the code at index 1; an empty list
		 * becomes "Sync Failed!!!".
		 */
		@Override
		protected Boolean doInBackground(String... url) {
			ArrayList<String> arrayListError = new ArrayList<String>();
			arrayListError = SyncSale();
			// Entries are read only when the list is non-empty.
			if (arrayListError != null && arrayListError.size() > 0) {
				if (arrayListError.get(0) != null)
					Error = arrayListError.get(0);
				if (arrayListError.get(1) != null)
					ErrorCode = arrayListError.get(1);
			} else {
				Error = "Sync Failed!!!";
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				Log.e("guide", "this:" + _selSalesGuid);
				// Next screen: the list for a cancelled order (position 3), otherwise the items
				// tab for this order.
				Intent i = null;
				if (_selSalesGuid != null) {
					if (spinner_order_status.getSelectedItemPosition() == 3) {
						i = new Intent(SalesInfo.this, Sales.class);
					} else {
						i = new Intent(SalesInfo.this, SalesItems.class);
						i.putExtra("_selSalesGuid", _selSalesGuid);
					}
				}
				if (Error != null) {
					mProgressDialog.dismiss();
					// Codes 702, 58 and 300 send the user to the list instead of the chosen
					// screen.
					if ((ErrorCode != null && ErrorCode.equalsIgnoreCase("702"))
							|| (ErrorCode.equalsIgnoreCase("58"))
							|| (ErrorCode.equalsIgnoreCase("300"))) {

						Intent intent = new Intent(SalesInfo.this, Sales.class);
						new CommonMethods(SalesInfo.this)
								.showDialogAfterSyncResponse(Error,
										SalesInfo.this, intent);
					} else {
						new CommonMethods(SalesInfo.this)
								.showDialogAfterSyncResponse(Error,
										SalesInfo.this, i);
					}

					// After any reported result, the order is refreshed from the server in the
					// background.
					DownloadOrderAsynTask downloadOrdrAsynTask = new DownloadOrderAsynTask();
					downloadOrdrAsynTask.execute(new String[] {});
				} else {
					mProgressDialog.dismiss();
					new CommonMethods(SalesInfo.this)
							.showDialogAfterSyncResponse("Sync Failed!!!",
									SalesInfo.this, i);

				}

			} catch (Exception e) {
				e.printStackTrace();
				try {
					// A failure while finishing is also written to the local error log with a
					// fixed location label.
					InsertData insertData = new InsertData(SalesInfo.this);
					insertData.insertErrorLog("SalesInfo.java" + 609,
							e.toString(), "SyncSalesAsyncTaskClass()");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Dispatch task started when the server reports no pending sync: syncs this order, then calls
	 * the dispatch service unless SyncSale left a 701 or 702 code.
	 */
	private class DispNCloseAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {

		ResStatus resStatus;
		String msg = null;
		ProgressDialog mProgressDialog;
		private String Error = "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesInfo.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			// Runs before the dispatch call so conflictIssueId reflects this run.
			SyncSale();
			if (!"701".equalsIgnoreCase(conflictIssueId)
					&& !"702".equalsIgnoreCase(conflictIssueId)) {

				JsonResponse jsonResponse = new WebService(SalesInfo.this)
						.salesOrderDispatch(_selSalesGuid, systemUserID);
				if (jsonResponse != null) {
					resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;

					if (resStatus.IsError.equalsIgnoreCase("true")) {
						if ((resStatus.Error.ErrCode)
								.equalsIgnoreCase("550")) {
							new CommonMethods(SalesInfo.this);
							if (CommonMethods.RenewSession()) {
								jsonResponse = new WebService(SalesInfo.this)
										.salesOrderDispatch(_selSalesGuid,
												systemUserID);
								if (jsonResponse != null) {
									resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
									if (resStatus.IsError.equalsIgnoreCase("true"))
										Error = resStatus.Error.ErrMsg;
									else
										msg = resStatus.Message.Text;
								}
							}
						}
						else if(resStatus.Error.ErrCode.equalsIgnoreCase("300")){
							// Code 300 removes the local order, runs a full sync and appends the
							// rollback notice to the server message.
							deletefromDeviceWhen300Case();
							new CommonMethods(SalesInfo.this).syncAll();
							Error = resStatus.Error.ErrMsg + " Recent changes of this Sales order will be rolled back.";
						} else {
							Error = resStatus.Error.ErrMsg;
						}
						
					} else {
						msg = resStatus.Message.Text;

					}
				}
			} else {
				if (msgError == null) {
					msgError = "Please try again.";
				}
				Error = "Unable to Dispatch Sales Order\n" + msgError;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				mProgressDialog.dismiss();

				Intent intent = new Intent(SalesInfo.this, Sales.class);
				// A conflict shows its error and refreshes the order; the response status is then
				// checked as well.
				if ("701".equalsIgnoreCase(conflictIssueId)
						|| "702".equalsIgnoreCase(conflictIssueId)) {
					new CommonMethods(SalesInfo.this)
							.showDialogAfterSyncResponse(Error, SalesInfo.this,
									intent);
					DownloadOrderAsynTask downloadOrderAsynTask = new DownloadOrderAsynTask();
					downloadOrderAsynTask.execute(new String[] {});
				}

				// Success shows the server message and downloads the dispatched order.
				if ("true".equalsIgnoreCase(resStatus.IsError)) {
					new CommonMethods(SalesInfo.this)
							.showDialogAfterSyncResponse(Error, SalesInfo.this,
									intent);
				} else {

					new CommonMethods(SalesInfo.this)
							.showDialogAfterSyncResponse(msg, SalesInfo.this,
									intent);
					DownloadDispatchedSalesOrderAsynTask downloadOrderAsynTask = new DownloadDispatchedSalesOrderAsynTask();
					downloadOrderAsynTask.execute(new String[] {});
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Deletes the order on the server and, once the server confirms, on the device.
	 */
	private class DeleteSalesFromServerAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private JsonResponse jsonResponse = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesInfo.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Deleting... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {

			// Sends the delete for this order's GUID as the user from preferences.
			jsonResponse = new WebService(SalesInfo.this)
					.deleteEntitiesFromServer("SalesOrder", "Delete",
							PreferenceConnector.readString(SalesInfo.this,
									"systemUserID", "0"), _selSalesGuid);

			ResStatus resStatus = jsonResponse != null ? jsonResponse.ResponseCollection.Response
					.get(0).ResStatus : null;
			// A 550 error renews the session and retries the delete once.
			if (resStatus != null && resStatus.IsError.equalsIgnoreCase("true")) {
				if ((resStatus.Error.ErrCode).equalsIgnoreCase("550")) {
					new CommonMethods(SalesInfo.this);
					boolean renewSession = CommonMethods.RenewSession();
					if (renewSession) {
						jsonResponse = new WebService(SalesInfo.this)
								.deleteEntitiesFromServer("SalesOrder",
										"Delete", systemUserID, _selSalesGuid);
					}
				}
			}
			// The local soft delete happens only when the latest response has IsError "false", on
			// the worker thread.
			if (jsonResponse != null) {

				if (jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError
						.equalsIgnoreCase("false")) {

					deletefromDevice();

				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();

			// With a response, a message is shown and the list opens; without one, the screen
			// stays and only the progress dialog closes.
			if (jsonResponse != null) {
				ResStatus resStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (resStatus.IsError.equalsIgnoreCase("false")) {
					if (resStatus.Message.Text.toString() != null)
						Toast.makeText(SalesInfo.this,
								resStatus.Message.Text.toString(),
								Toast.LENGTH_LONG).show();
					else
						Toast.makeText(SalesInfo.this,
								"Sales order line items successfully deleted.",
								Toast.LENGTH_LONG).show();

				} else {
					if (resStatus.Error.ErrMsg != null) {
						Toast.makeText(SalesInfo.this,
								resStatus.Error.ErrMsg, Toast.LENGTH_LONG)
								.show();

						// When the server refuses the delete ("cannot be deleted" or code 333),
						// the order is downloaded again so the device matches the server.
						if ((resStatus.Error.ErrMsg.contains("cannot be deleted"))
								|| ("333".equalsIgnoreCase(resStatus.Error.ErrCode))) {
							new DownloadDispatchedSalesOrderAsynTask().execute(new String[]{});
						}
					} else {
						Toast.makeText(SalesInfo.this, "Sync Failed ",
								Toast.LENGTH_LONG).show();
					}
				}

				startActivity(new Intent(SalesInfo.this, Sales.class));
				finish();
			}
		}
	}

	/**
	 * Downloads the order and related entities by GUID, then sends pending error logs when
	 * connected.
	 */
	private class DownloadDispatchedSalesOrderAsynTask extends android.os.AsyncTask<String, Void, String> {

		public String Error = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// The download call's result is both stored and returned.
			Error = cm.downloadSalesOrderAndRelatedEntities(_selSalesGuid);
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			try {
				// The error-log sync runs on the shared thread pool and does not wait on this
				// task.
				NetInfo netinfo =new NetInfo(SalesInfo.this);
				if (netinfo.isConnected()) {
					SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
							SalesInfo.this);

					syncErrorLogAsyncTaskClass.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new Boolean[]{

							});

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Brings the local order in line with the server after a sync, choosing the download by the
	 * row's SyncStatus and ActiveStatus.
	 */
	private class DownloadOrderAsynTask extends android.os.AsyncTask<String, Void, String> {
		public String Error = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			Cursor cursor = null;
			// A row with SyncStatus '2': when active, the order and related entities are
			// downloaded; when inactive, related local entities are deleted and inventory data is
			// fetched with "2".
			cursor = DBAdapter
					.query("Select * From SalesOrder Where SyncStatus ='2' And SalesOrderGUID='" + sqlText(_selSalesGuid)
							+ "'", null);

			if (cursor != null && cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					if (cursor.getString(
							cursor.getColumnIndex("ActiveStatus"))
							.equalsIgnoreCase("1")) {
					Error = cm.downloadSalesOrderAndRelatedEntities(_selSalesGuid);
					} else {
						cm.deleteSalesOrderReletedEntities(_selSalesGuid);
						cm.downloadInventoryItemData(_selSalesGuid, "2");
					}

				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

			}else {
				// With no such row, a new order is left alone. An existing order with SyncStatus
				// '1' goes through the same active/inactive choice with the ForSynced download.
				if(neworder == true){
					Log.i(TAG, " New Order Punched from..device..");
				}else{
					Log.i(TAG, "Old Order so downloading..");

					Cursor cursorold = null;
					cursorold = DBAdapter
							.query("Select * From SalesOrder Where SyncStatus ='1' And SalesOrderGUID='" + sqlText(_selSalesGuid)
									+ "'", null);

					if (cursorold != null && cursorold.getCount() > 0) {
						for (int i = 0; i < cursorold.getCount(); i++) {
							if (cursorold.getString(
									cursorold.getColumnIndex("ActiveStatus"))
									.equalsIgnoreCase("1")) {
								Error = cm.downloadSalesOrderAndRelatedEntitiesForSynced(_selSalesGuid);
							} else {
								cm.deleteSalesOrderReletedEntities(_selSalesGuid);
								cm.downloadInventoryItemData(_selSalesGuid, "2");
							}

						}
					}

					if (cursorold != null && !cursorold.isClosed()) {
						cursorold.close();
					}

				}


			}

			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			try {
				NetInfo netinfo = new NetInfo(SalesInfo.this);
				if (netinfo.isConnected()) {
					SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
							SalesInfo.this);

					syncErrorLogAsyncTaskClass.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new Boolean[]{

							});

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Asks the server for the device's last sync status before dispatch. The answer decides
	 * between prompting for a sync and dispatching directly.
	 */
	private class GetDeviceSyncPromptStatusAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private String Error = "";
		String lastsyncstatus = null;
		String syncstatusmsg = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(SalesInfo.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			// A 550 error renews the session and retries once. The status fields are set only from
			// a successful response that has devicelastsyncstatus.
			JsonResponse jsonResponse = new WebService(SalesInfo.this)
					.getDeviceSyncPromptStatus(systemUserID);
			if (jsonResponse != null) {
				ResStatus resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
				if (resStatus.IsError.equalsIgnoreCase("true")) {
					if ((resStatus.Error.ErrCode).equalsIgnoreCase("550")) {
						new CommonMethods(SalesInfo.this);
						if (CommonMethods.RenewSession()) {
							jsonResponse = new WebService(SalesInfo.this).getDeviceSyncPromptStatus(systemUserID);
							if (jsonResponse != null && "false".equalsIgnoreCase(jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError)
									&& jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus != null) {
								lastsyncstatus = jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus.lastsyncstatus;
								syncstatusmsg = jsonResponse.ResponseCollection.Response.get(0).ResData.devicelastsyncstatus.syncstatusmsg;
							}
						}
					}
				} else {
					ResData resData = jsonResponse.ResponseCollection.Response.get(0).ResData;
					if (resData.devicelastsyncstatus != null) {
						lastsyncstatus = resData.devicelastsyncstatus.lastsyncstatus;
						syncstatusmsg = resData.devicelastsyncstatus.syncstatusmsg;
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				mProgressDialog.dismiss();
				// "0" prompts with the server's message, and any other non-null value starts
				// dispatch. With no value, only the progress dialog closes.
				if (lastsyncstatus != null) {
					if (lastsyncstatus.equalsIgnoreCase("0")) {
						showDialogForDeviceSyncPromptStatus(syncstatusmsg);
					} else {
						new DispNCloseAsyncTaskClass().execute(new String[] {});
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Second step of the save chain: refreshes each business order linked to this order's
	 * inventory, then starts the order sync if cm.BOIsSynced accepts the list.
	 */
	private class DownloadPurchaseOrderAsynTask extends
			android.os.AsyncTask<String, Void, String> {
		public String Error = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Works through the GUIDs the upload task left in arrayListInventoryItemsBOGuid.
			for (int i = 0; i < arrayListInventoryItemsBOGuid.size(); i++) {
				Cursor cursor = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID='"
						+ sqlText(arrayListInventoryItemsBOGuid.get(i)) + "'", null);
				if (cursor != null && cursor.getCount() > 0) {
					for (int m = 0; m < cursor.getCount(); m++) {
						// SyncStatus '2' and active: the business order and its related entities
						// are downloaded using the row's VendorGUID.
						if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
							Error = cm.downloadOrderAndRelatedEntitiesForSalesOrder(arrayListInventoryItemsBOGuid.get(i),
									cursor.getString(cursor.getColumnIndex("VendorGUID")));
						} else {
							// Inactive: its line items, their user trans rows and, when getmR1C21
							// is non-blank, the vendor contact map rows are deleted locally.
							RowData rowDataOrder = new RowData();
							rowDataOrder = cm.getAllValuesFromBusinessOrderTable(arrayListInventoryItemsBOGuid.get(i));
							ArrayList<ArrayList<String>> arrayListAllValues = cm.getOrderLineItemGUID(arrayListInventoryItemsBOGuid.get(i));
							ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
							ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
							if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {
								for (int j = 0; j < arrayListLineItemGUID.size(); j++) {
									DBAdapter.deleteRow("BusinessOrderLineItems",
											"BusinessOrderLineItemGUID= '" + sqlText(arrayListLineItemGUID.get(j)) + "'");
								}
							}
							if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
								for (int j = 0; j < arrayListLineItemTransGUID.size(); j++) {
									DBAdapter.deleteRow("BusinessOrderLineItemUserTrans",
											"BusinessOrderLineItemUserTransGUID= '" + sqlText(arrayListLineItemTransGUID.get(j)) + "'");
								}
							}
							if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {
								DBAdapter.deleteRow("BusinessOrderVendorContactMap",
										"VendorGUID= '" + sqlText(rowDataOrder.getmR1C21()) + "'");
							}
						}
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				} else {
					if (cursor != null)
						cursor.close();
					// No SyncStatus '2' row: a SyncStatus '1' order is downloaded by GUID with its
					// inventory data ("1").
					Cursor cursor1 = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='1' And BusinessOrderGUID='"
							+ sqlText(arrayListInventoryItemsBOGuid.get(i)) + "'", null);
					if (cursor1 != null && cursor1.getCount() > 0) {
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
		protected void onPostExecute(String Error) {
			// Closes the activity-level progress dialog the upload task opened.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// The order sync starts only when cm.BOIsSynced accepts every collected business
			// order; otherwise the user is asked to retry.
			if (cm.BOIsSynced(arrayListInventoryItemsBOGuid)) {
				new SyncSalesAsyncTaskClass().execute(new String[] {});
			} else {
				Toast.makeText(SalesInfo.this, "Synced failed try again", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * First step of the save chain: uploads the business orders behind the inventory this order's
	 * lines draw on, then starts DownloadPurchaseOrderAsynTask.
	 */
	private class UploadPurchareOrderAsyncTaskClass extends
			android.os.AsyncTask<String, Void, String> {
		private String Error = null;
		private String ErrorCode = null;
		String systemUserID = "";
		private ArrayList<String> arrayListError = null;

		@Override
		protected void onPreExecute() {
			// Uses the activity-level dialog, which stays up until DownloadPurchaseOrderAsynTask
			// dismisses it.
			mProgressDialog = new ProgressDialog(SalesInfo.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			systemUserID = PreferenceConnector.readString(SalesInfo.this, "systemUserID", null);
			// Cleared first so each run collects GUIDs only from the current lines.
			arrayListInventoryItemsBOGuid.clear();
			Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",
					"SalesOrderGUID = '" + sqlText(_selSalesGuid) + "' AND ActiveStatus='1'");
			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					if (cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null
							&& cur.getString(cur.getColumnIndex("SaleUsingInventory")).equalsIgnoreCase("1")) {
						// Lines with their own InventoryItemGUID collect the business orders of
						// that item's related inventory items.
						String inventoryItemGUID = cur.getString(cur.getColumnIndex("InventoryItemGUID"));
						Log.i("Sales Order ", "inventoryItemGUID&&&&&&&&&" + inventoryItemGUID);
						if (inventoryItemGUID != null && !inventoryItemGUID.equalsIgnoreCase("")) {
							ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
							arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(cur.getString(cur.getColumnIndex("InventoryItemGUID")));
							for (int j = 0; j < arrayListInventoryItems.size(); j++) {
								arrayListInventoryItemsBOGuid.addAll(cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInventoryItems.get(j)));
								// Passing the list through a HashSet removes duplicate GUIDs; the
								// order afterwards follows the set's iteration.
								HashSet<String> hs = new HashSet<String>();
								hs.addAll(arrayListInventoryItemsBOGuid);
								arrayListInventoryItemsBOGuid.clear();
								arrayListInventoryItemsBOGuid.addAll(hs);
								for (int k = 0; k < arrayListInventoryItemsBOGuid.size(); k++) {
									// Each GUID for which cm.isBusinessOrderSynced returns true is
									// uploaded; the last upload that reports something sets Error
									// and ErrorCode.
									if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(k))) {
										arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(k),
												systemUserID);
										if (arrayListError != null && arrayListError.size() > 0) {
											Error = arrayListError.get(0);
											ErrorCode = arrayListError.get(1);
										}
									}
								}
							}
						} else {
							// Lines without their own item use their map rows to find inventory
							// items, then the same collect-and-upload steps.
							ArrayList<ArrayList<String>> arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid,
									cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")));
							if (arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0) {
								for (int j = 0; j < arrayListInvetoryItem.get(0).size(); j++) {
									ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
									arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(j));
									for (int k = 0; k < arrayListInventoryItems.size(); k++) {
										arrayListInventoryItemsBOGuid.addAll(cm.getArrayListForBOguidFromInventoryItemsForSalesOrder(arrayListInventoryItems.get(k)));
										HashSet<String> hs = new HashSet<String>();
										hs.addAll(arrayListInventoryItemsBOGuid);
										arrayListInventoryItemsBOGuid.clear();
										arrayListInventoryItemsBOGuid.addAll(hs);
										for (int m = 0; m < arrayListInventoryItemsBOGuid.size(); m++) {
											if (cm.isBusinessOrderSynced(arrayListInventoryItemsBOGuid.get(m))) {
												arrayListError = cm.uploadBussinessOrderByBussinessGUID(arrayListInventoryItemsBOGuid.get(m),
														systemUserID);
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
					cur.moveToNext();
				}
			}
			if (cur != null) {
				cur.close();
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			// Starts the download step whatever doInBackground returned.
			new DownloadPurchaseOrderAsynTask().execute(new String[] {});
		}
	}

	/**
	 * Attached only for a saved order. A touch shows the location-change message and returns true,
	 * consuming it so the spinner stays closed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (_selSalesGuid != null) {
			// A touch within 1000 ms of the last message returns false and shows nothing.
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
				return false;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			showDialog(getResources()
					.getString(R.string.salesorder_location_change_msg));
		}
		return true;
	}

	/**
	 * Offers three actions for a saved order: a PDF receipt preview, an email screen, or closing.
	 * Both screens receive the GUID and the "OldSales" marker.
	 */
	public void showDialogToOpenMailFeature(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SalesInfo.this);

		String message = msg;
		View layout = getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
		TextView view1 = (TextView) layout.findViewById(R.id.title);
		TextView message1 = (TextView) layout.findViewById(R.id.message);
		message1.setText(message);
		alertDialogBuilder.setView(layout);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Generate Receipt",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.dismiss();
								// Opens PreviewPDF with CLEAR_TOP; this screen stays open
								// underneath.
								Intent intent=new Intent(SalesInfo.this, PreviewPDF.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("OldSales", "OldSales");
								intent.putExtra("_selSalesGuid", _selSalesGuid);
								startActivity(intent);
							}
						})
				.setNegativeButton("Send Email",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								dialog.dismiss();
								// Opens SendEmail the same way.
								Intent intent=new Intent(SalesInfo.this,SendEmail.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("OldSales", "OldSales");
								intent.putExtra("_selSalesGuid", _selSalesGuid);
								startActivity(intent);
							}
						})
				.setNeutralButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Keeps the menu so isMenuAddSalesEnable can show or hide the help item later.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.help_menu, menu);
		
		isMenuAddSalesEnable(true);
		
		return true;
	}

	/**
	 * Sets the help item's visibility; does nothing until the menu has been created.
	 */
	private void isMenuAddSalesEnable(boolean isTrue) {
		if(null !=menu){
			MenuItem item_add = menu.findItem(R.id.action_help);
			if(null !=item_add){
				item_add.setVisible(isTrue);
			}
		}
		
	}

	/**
	 * Up goes through backClick, help opens the help screen, and other items go to the parent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean check=false;
		switch (item.getItemId()) {
			case android.R.id.home:
				check=true;
				backClick();
				break;
			case R.id.action_help:
				check=true;
				menuHelpSales();
				break;
			default:
				check=super.onOptionsItemSelected(item);
				break;
		}
		return check;
	}
	
	/**
	 * Opens help at the AddEditSalesOrder section.
	 */
	private void menuHelpSales() {
	
		Intent intent = new Intent(this, HelpDetails.class);
		intent.putExtra("SectionName", "AddEditSalesOrder");
		startActivity(intent);
	}

	/**
	 * @see com.cyreto.generalclasses.CommonMethods.DialogClickListener
	 */
	@Override
	public void onNoClick() {

	}

	/**
	 * @see com.cyreto.generalclasses.CommonMethods.DialogClickListener
	 */
	@Override
	public void onYesClick() {
		// Yes in the online/offline prompt repeats the Dispatch & Close click, which reads the
		// sync mode again.
		btn_dis_close.performClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled picker (RESULT_CANCELED) leaves the sales person
		// unchanged. For request 111 the picked name and ID are taken. Any other request resets
		// only the label to "Select".
		if (requestCode != 0 && resultCode != RESULT_CANCELED) {

			if (requestCode == 111) {
				// The extras salesPersonName and salesPersonID come from the picker started with
				// request code 111.
				salesPersonNameText = data.getStringExtra("salesPersonName");
				sales_person.setText(salesPersonNameText);
				// The ID stays in the field until saveNewSales or saveChangesInSales writes it to
				// the order.
				salesPersonID = data.getStringExtra("salesPersonID");
			} else {
				sales_person.setText("Select");
			}
		}

	}

	/**
	 * Looks up the display name for a SalesPersonID, returning "Select" when no row or no name is
	 * found.
	 */
	private String getSalesPersonName(String salesPersNewField) {
		String salesPname = "Select";
		String query = "Select SalesPersonName From SalesPersons where SalesPersonID = '"+ sqlText(salesPersNewField) + "'  ";
		Cursor cur = DBAdapter.query(query, null);
		if (cur != null && cur.getCount() > 0) {
			if (cur.getString(cur.getColumnIndex("SalesPersonName")) != null) {
				salesPname = cur.getString(	cur.getColumnIndex("SalesPersonName"));
			}
		}
		
		if (cur != null) {
			cur.close();
		}
		return salesPname;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal. For example, a'b
	 * becomes a''b. A null value becomes the text null.
	 */
	private static String sqlText(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Decodes an image file with a power-of-two sample size so both sides stay at or above 70
	 * pixels after halving. It reads the file twice: bounds first, then the scaled bitmap.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		// Decode image size
		int IMAGE_MAX_SIZE = 70;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// The scale doubles while half of each scaled side is still at least 70. For example,
			// 600×400 goes 1 → 2 → 4 and stops because 400/4/2 = 50.
			while ((o.outWidth / scale / 2) >= IMAGE_MAX_SIZE
					&& (o.outHeight / scale / 2) >= IMAGE_MAX_SIZE)
				scale *= 2;

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// inSampleSize makes the decoder skip pixels, so the 600×400 example decodes to about
			// 150×100.
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * External storage root, read once when the class loads.
	 */
	public static File sdCard = Environment.getExternalStorageDirectory();
	/**
	 * Signature blobs loaded in onResume and cleared by saveNewSales. A non-null value is shown
	 * instead of downloading the path.
	 */
	Bitmap imageDbOrder = null;
	Bitmap imageDbDelivery = null;
	/**
	 * Server-relative signature paths. onResume turns them into full URLs using serviceUrl.
	 */
	String imagePathOrder = "";
	String imagePathDelivery = "";
	/**
	 * Base service URL without "/handler.ashx", set in onCreate from ServerSettings.
	 */
	String serviceUrl = "";
	/**
	 * Lazily created Volley queue for signature downloads, stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
}
