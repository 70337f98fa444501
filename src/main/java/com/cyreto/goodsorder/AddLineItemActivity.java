/*
 * Adds a product as a new line item to a purchase order, or edits or deletes an existing line
 * item, using the local SQLite tables behind DBAdapter. onCreate reads the order context and an
 * optional line item GUID from the Intent. LoadScreenAsyncTaskClass then reads the product, its
 * units and any stored line values off the UI thread, fills the views, and attaches watchers that
 * keep total = unit price × quantity. Saving writes two rows: a BusinessOrderLineItemUserTrans row
 * holding the values as entered in the selected unit, and a BusinessOrderLineItems row converted
 * into the product's default unit through defaultconversionFactor. It then recomputes the order's
 * TotalOrderAmount and, in mode "1" on Wi-Fi, uploads the order and downloads it again. Deleting
 * either deactivates the rows locally or asks the server first, and the fields set by the load
 * task feed every later save, delete and unit change.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.TableDataSet;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Serves as the click listener for the save and cancel/delete buttons and as the spinner listener
 * for unit changes, so onClick and onItemSelected compare the source view against fields.
 */
public class AddLineItemActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener
{
	public DBAdapter dbAdapter;
	public CommonMethods commonMethods;
	private static final String TAG = "AddLineItemActivity";
	private TextView tv_product,tv_category,tv_sku,edttxt_total_purchageprice,tv_save_order,tv_delete;
	private EditText edttxt_purchage_price,edttxt_note;
	private ImageView img_icon,img_curr_unitpp,img_curr_tpp;
	/**
	 * orderId through businessOrderGUIDFromOrder are copied from arrayListOrderValue at indices 0,
	 * 1, 2, 3, 5, 6 and 7; index 4 is not read. A non-null businessOrderLineItemGUID puts the
	 * screen in edit mode. statusCode must be an integer string because save stores statusCode +
	 * 1.
	 */
	private String orderId=null,orderNo=null,priorityCode=null,statusCode=null,deliveryDate=null,vendorGUID=null,productName=null,categoryName=null,productNumber=null,unitGUID=null,purchasePrice=null,salePrice=null,totalPurchagePrice=null,currenyID=null,qunt=null,systemUserID,businessOrderLineItemGUID,businessOrderGUIDFromOrder,businessOrderLineItemUserTransGUID;
	/**
	 * Set only by the insert path. A non-empty newBussinessOrderLineItemGUID makes uploadOrderData
	 * and DownloadOrderAsynTask look up the freshly inserted line instead of the edited one.
	 */
	private String newBussinessOrderLineItemGUID = null,newBusinessOrderLineItemUserTransGUID=null;
	private ArrayList<String> arrayListOrderValue;
	/**
	 * In edit mode rowData holds the stored line item: C1 ProductGUID, C3 quantity, C4 unit price,
	 * C5 total, C7 order GUID, C8 note, C9 UnitGUID, C10 trans GUID, C11 conversion factor.
	 * rowDataOfTransTable holds the matching trans row that prefills the inputs.
	 */
	private RowData rowData = null,rowDataOfTransTable=null;
	private String businessOrderGUIDFromLineItem,_selProductGUID;
	/**
	 * Taken from DBAdapter.getMode() in onCreate. Only the value "1" makes save upload the order
	 * and lets delete reach the server.
	 */
	private String mode = "0";
	/**
	 * Parallel lists filled by getUnitList: the same index gives a unit's display name and its
	 * GUID, and a spinner position indexes arrayListunitGUID directly.
	 */
	private ArrayList<String> arrayListunit=null,arrayListunitGUID=null;
	private ArrayAdapter<String> arrayAdapter = null;
	/**
	 * defUnitGuid is the unit that BusinessOrderLineItems quantities are stored in, and
	 * defaultconversionFactor is how many of those units one selected unit holds. orderDefUnitGuid
	 * is the unit preselected for a new line, and stays null in edit mode.
	 */
	private String primaryImageGUID=null,ImageUrl=null,selectedUnitGUID=null,defUnitGuid=null,orderDefUnitGuid=null,defaultconversionFactor=null;
	public static final String date = "MM-dd-yyyy HH:mm:ss";
	Menu menu;
	private EditText edttxt_quantity;
	private Spinner spinner_unit;
	/**
	 * Index into the unit lists of the map row flagged IsDefaultPurchaseUnit, written by
	 * getUnitList; it stays 0 when no row carries the flag.
	 */
	private int defaultSel=0;
	/**
	 * In edit mode, false makes onItemSelected skip conversion on the first selection after
	 * loading, so the stored price (already in the stored unit) is not rescaled. After that first
	 * call it is set to true.
	 */
	private boolean isfirstTime=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Registers this instance in the shared DataSetter.arrayListActivity list before any early
		// return can happen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_line_item_screen);
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_sku = (TextView) findViewById(R.id.tv_sku);
		edttxt_purchage_price= (EditText) findViewById(R.id.edttxt_purchage_price);
		edttxt_total_purchageprice = (TextView) findViewById(R.id.edttxt_total_purchageprice);
		edttxt_quantity = (EditText) findViewById(R.id.edttxt_quantity);
		edttxt_note = (EditText) findViewById(R.id.edttxt_note);
		spinner_unit=(Spinner)findViewById(R.id.spinner_unit);
		tv_save_order = (TextView) findViewById(R.id.tv_save_order);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setText( "Cancel");
		tv_delete.setOnClickListener(this);
		// A quantity scale of 0 switches the field to an integer-only keyboard; any other scale
		// keeps the layout's input type and allows decimals.
		int qtyDecimalValue=DBAdapter.getQuantityDecimalScale();
		if(qtyDecimalValue==0)
		{
			edttxt_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		img_icon = (ImageView) findViewById(R.id.img_icon);
		img_curr_unitpp = (ImageView)findViewById(R.id.img_curr_unitpp);
		img_curr_tpp = (ImageView)findViewById(R.id.img_curr_tpp);

		new WebService(this);
		commonMethods = new CommonMethods(this);

		// Product chosen on the previous screen, used in add mode. In edit mode the load task
		// overwrites it with the stored line's ProductGUID.
		if (getIntent().hasExtra("_selProductGUID")) 
		{
			_selProductGUID = getIntent().getStringExtra("_selProductGUID");
		}
		// The order values arrive as a positional string list, and the same list is passed back
		// unchanged whenever this screen returns to AddOrderLineItems.
		if(getIntent().hasExtra("arrayListOrderValue"))
		{
			arrayListOrderValue = new ArrayList<String>();
			arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
			orderId = arrayListOrderValue.get(0);
			orderNo = arrayListOrderValue.get(1);
			statusCode = arrayListOrderValue.get(2);
			priorityCode = arrayListOrderValue.get(3);
			deliveryDate = arrayListOrderValue.get(5);
			vendorGUID = arrayListOrderValue.get(6);
			businessOrderGUIDFromOrder = arrayListOrderValue.get(7);
			Log.i(TAG, "orderId******" + orderId);
			Log.i(TAG, "orderNo******" + orderNo);
			Log.i(TAG, "statusCode******" + statusCode);
			Log.i(TAG, "priorityCode******" + priorityCode);
			Log.i(TAG, "deliveryDate******" + deliveryDate);
			Log.i(TAG, "vendorGUID******" + vendorGUID);
			Log.i(TAG, "orderId******" + orderId);
			Log.i(TAG, "businessOrderGUIDFromOrder******" + businessOrderGUIDFromOrder);
		}
		// The presence of this extra decides edit mode: the second button becomes Delete instead
		// of Cancel, and the title changes to match.
		if (getIntent().hasExtra("businessOrderLineItemGUID")) 
		{
			businessOrderLineItemGUID = getIntent().getStringExtra("businessOrderLineItemGUID");
			Log.i(TAG, "businessOrderLineItemGUID&&&&&" + businessOrderLineItemGUID);
			tv_delete.setText("Delete");
			setTitle("Edit Line Item");
		}
		else
		{
			setTitle("Add Line Item");
		}

		// Created before the load task starts, because doInBackground and the helper queries read
		// through this instance.
		dbAdapter = new DBAdapter(this);
		
		tv_save_order.setOnClickListener(this);
		spinner_unit.setOnItemSelectedListener(this);
		edttxt_quantity.requestFocus();
		
		// The mode must be read before any save or delete. The load task then fills product, unit
		// and price fields, and the input views stay empty until its onPostExecute runs.
		mode = DBAdapter.getMode();
		new LoadScreenAsyncTaskClass().execute();
		// The error-log sync runs on the thread pool so it does not queue behind the load task on
		// the default serial executor.
		if(new NetInfo(AddLineItemActivity.this).isConnected())
		{
			new SyncErrorLogAsyncTaskClass(AddLineItemActivity.this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu is kept in a field.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.save_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
			// The toolbar save action reuses the button's handler through performClick, so
			// validation and saving follow a single path.
			case R.id.action_save:
				menuSave();
				break;
			default:
		}

		return super.onOptionsItemSelected(item);
	}

	private void menuSave(){
		tv_save_order.performClick();
	}
	/**
	 * Replaces the default up navigation with backClick, so the order list is reopened with
	 * arrayListOrderValue instead of being left to the system.
	 */
	private void setUpToolbar(){
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (myToolbar != null){
			setSupportActionBar(myToolbar);

			//Display the back arrow
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("cek","home selected");
					backClick();
				}
			});
		}
	}

	/**
	 * Returns to AddOrderLineItems with the same order values. FLAG_ACTIVITY_CLEAR_TOP reuses an
	 * instance already in the back stack and clears the activities above it, and finish() closes
	 * this screen either way.
	 */
	private void backClick()
	{
		DataSetter.setR1C1(-1);
		Intent intent1 = new Intent(this,AddOrderLineItems.class);
		intent1.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent1);
		finish();
	}

	/**
	 * Returns the Name of the Category row with this GUID, or "" when the cursor is null or empty.
	 * No move call is made before reading, so the cursor from getAllRows must already be on its
	 * first row.
	 */
	private String getcategory(String categoryGUID) 
	{
		String categoryName = "";

		Cursor cur2 = DBAdapter.getAllRows("Category", "CategoryGUID=" + sqlLiteral(categoryGUID));
		if(cur2 != null && cur2.getCount() > 0)
		{
			categoryName = cur2.getString(cur2.getColumnIndex("Name"));
		}	
		if(cur2 != null)
		{cur2.close();}
		return categoryName;
	}
	/**
	 * Matches the Unit table on its UnitID column and returns UnitFullName, or "" when no row
	 * matches.
	 */
	private String getunit(String unitGUID) 
	{
		String unitName = "";

		Cursor cur2 = DBAdapter.getAllRows("Unit", "UnitID=" + sqlLiteral(unitGUID));
		if(cur2 != null && cur2.getCount() > 0)
		{
			unitName = cur2.getString(cur2.getColumnIndex("UnitFullName"));
		}	
		if(cur2 != null)
		{cur2.close();}
		return unitName;
	}
	@Override
	public void onClick(View v) 
	{
		// Save path. Both branches check the same thing: the trimmed price is non-empty, and the
		// trimmed quantity is non-empty and not zero by isZeroCheck. trim() never yields null, so
		// the null tests always pass.
		if(v == tv_save_order)
		{
			App.getInstance().trackEvent("AddLineItemActivity Save Event", "User clicked on Save Button", "Save");
			
			/* 
			 * check if businessOrderLineItemGUID not null that means Update Order 
			 * else create new one 
			 */
			DataSetter.setR1C1(-1);
			if(businessOrderLineItemGUID!=null)
			{
				if(edttxt_purchage_price.getText().toString().trim()!=null && !edttxt_purchage_price.getText().toString().trim().equalsIgnoreCase("") 
						&& edttxt_quantity.getText().toString().trim()!=null && !edttxt_quantity.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(edttxt_quantity.getText().toString().trim()))
				{
					// The order matters: the trans row is updated first because
					// updateOrderLineItem reads it back for TransUnitGUID, and the order total is
					// recomputed last because it sums the line items that were just updated.
					updatentoBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
					updateOrderLineItem();
					updateBusinessOrder();
					// In mode "1", the order is uploaded only when a Wi-Fi check passes. When
					// connected without Wi-Fi, or offline, a toast is shown and the screen returns
					// to the list, and the rows stay pending with SyncStatus "0".
					if (mode.equalsIgnoreCase("1")) 
					{
						if (new NetInfo(AddLineItemActivity.this).isConnected()) 
						{
							if (commonMethods.isOnlineByWifi()) 
							{
								new syncPurchareOrder().execute();
							} 
							else if (commonMethods.isOnlineByCareerWifi()) 
							{
								new syncPurchareOrder().execute();
							} else 
							{
								Toast.makeText(this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

								Intent intent1 = new Intent(this, AddOrderLineItems.class);
								intent1.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
								intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent1);
								finish();
							}
						} else 
						{
							Toast.makeText(this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();

							Intent intent1 = new Intent(this, AddOrderLineItems.class);
							intent1.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent1);
							finish();
						}
					} 
					else 
					{
						Intent intent1 = new Intent(this, AddOrderLineItems.class);
						intent1.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent1);
						finish();
					}
				}
				else 
				{
					// A failed check shows one message, and the price takes precedence: a blank
					// price shows the purchase-price message, otherwise the quantity message
					// appears.
					if(edttxt_purchage_price.getText().toString().trim()!=null && !edttxt_purchage_price.getText().toString().trim().equalsIgnoreCase(""))
					{
						if(edttxt_quantity.getText().toString().trim()!=null && !edttxt_quantity.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(edttxt_quantity.getText().toString().trim()))
						{
							// Do Nothing
						}
						else
						{
							showDialog(getString(R.string.po_lineitem_blank_quantity));
						}
					}
					else
					{
						showDialog(getString(R.string.po_lineitem_blank_purchase_price));
					}
				}
			}
			else
			{
				if(edttxt_purchage_price.getText().toString().trim()!=null && !edttxt_purchage_price.getText().toString().trim().equalsIgnoreCase("") 
						&& edttxt_quantity.getText().toString().trim()!=null && !edttxt_quantity.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(edttxt_quantity.getText().toString().trim()))
				{
					// Insert order: the new trans row and its GUID come first, because the line
					// item copies TransUnitGUID from that row. The order total comes last, so the
					// SUM includes the new line.
					insertIntoBusinessOrderLineItemUserTrans();
					insertBusinessOrderLineItemsDetails();
					insertintoBusinessOrder();
					if (mode.equalsIgnoreCase("1")) 
					{
						if (new NetInfo(AddLineItemActivity.this).isConnected()) 
						{
							if (commonMethods.isOnlineByWifi()) 
							{
								new syncPurchareOrder().execute();
							} 
							else if (commonMethods.isOnlineByCareerWifi()) 
							{
								new syncPurchareOrder().execute();
							} else 
							{
								Toast.makeText(this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

								Intent intent1 = new Intent(this, AddOrderLineItems.class);
								intent1.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
								intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent1);
								finish();
							}
						} else 
						{
							Toast.makeText(this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();

							Intent intent1 = new Intent(this, AddOrderLineItems.class);
							intent1.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
							intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent1);
							finish();
						}
					} 
					else 
					{
						Intent intent1 = new Intent(this, AddOrderLineItems.class);
						intent1.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent1);
						finish();
					}
				}
				else 
				{
					if(edttxt_purchage_price.getText().toString().trim()!=null && !edttxt_purchage_price.getText().toString().trim().equalsIgnoreCase(""))
					{
						if(edttxt_quantity.getText().toString().trim()!=null && !edttxt_quantity.getText().toString().trim().equalsIgnoreCase("") && !commonMethods.isZeroCheck(edttxt_quantity.getText().toString().trim()))
						{
							// Do Nothing
						}
						else
						{
							showDialog(getString(R.string.po_lineitem_blank_quantity));
						}
					}
					else
					{
						showDialog(getString(R.string.po_lineitem_blank_purchase_price));
					}
				}
			}
		}
		// Without a line item GUID the button reads "Cancel" and only navigates back, so nothing
		// is deleted.
		if(v==tv_delete)
		{
			App.getInstance().trackEvent("AddLineItemActivity Delete Event", "User clicked on Delete Button", "Delete");
			
			// if businessOrderLineItemGUID not null  then delete Order
			if (getIntent().hasExtra("businessOrderLineItemGUID")) 
			{
				if(businessOrderLineItemGUID!=null && businessOrderGUIDFromOrder!=null)
				{				
					// A non-null inventory item GUID for this line stops the delete with a toast,
					// and no rows change.
					String inventoryItemGUID = commonMethods.getvalueFomInventoryItems(businessOrderGUIDFromOrder,businessOrderLineItemGUID); 
					if(inventoryItemGUID !=null)
					{
						Toast.makeText(this, "Partial Fulfilled Order Cannot be Deleted .", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Looks for the line among unsynced rows (SyncStatus '0'). A DownloadOn or
						// UploadedOn value means the server already has the line, so the Device &
						// Server dialog is offered; neither value means device only. When no
						// unsynced row matches, the server dialog is shown as well.
						Cursor curdown = DBAdapter.getAllRows("BusinessOrderLineItems","BusinessOrderLineItemGUID= "+sqlLiteral(businessOrderLineItemGUID)+" AND SyncStatus='0'");
						if(curdown !=null && curdown.getCount()>0)
						{
							if((curdown.getString(curdown.getColumnIndex("DownloadOn")) !=null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase("")) || (curdown.getString(curdown.getColumnIndex("UploadedOn")) !=null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase("")))
							{	
								// if order has uploadOn or DownloadOn date then delete order from device and server both
								showDelete();
							}
							else
							{
								// The cursor is closed before the dialog opens, and the isClosed
								// guard below keeps it from being closed twice.
								curdown.close();
								showDialogDeleteFromDeviceOnly();
							}
						}
						else
						{
							showDelete();
						}
						if(curdown != null && !curdown.isClosed())
						{curdown.close();}
					}
				}
			}
			else
			{
				backClick();
			}
		}
	}




	/**
	 * Updates the existing BusinessOrder row rather than inserting one. TotalOrderAmount is
	 * re-summed over the order's active lines, thousands separators are stripped, and the row is
	 * marked SyncStatus "0" so it is treated as pending. The order is found by
	 * businessOrderGUIDFromOrder from the Intent.
	 */
	private void insertintoBusinessOrder() 
	{
		String in = getTotalOrderAmountByBussinessOrderGUID(businessOrderGUIDFromOrder);
		String totalOrderAmount = commonMethods.withoutDecimalFormator(in);
		Log.i(TAG,"Inserted totalOrderAmount##########"+totalOrderAmount);
		
		ContentValues cv = new ContentValues();

		cv.put("OwnerUserID", systemUserID);
		cv.put("TotalOrderAmount", totalOrderAmount.replace(",",""));
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");

		dbAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = "+sqlLiteral(businessOrderGUIDFromOrder));


	}
	/**
	 * Builds the BusinessOrderLineItems row in the default unit. Example with a case of 12
	 * selected (factor "12"), price 24 and quantity 3: unit price is 24/12 = 2, quantity is 3×12 =
	 * 36, and the total is 2×36 = 72. When defaultconversionFactor is null, all three stay "".
	 */
	private void insertBusinessOrderLineItemsDetails() 
	{
		ArrayList<String> getvalueFromBU = getAddressGUIDFromBU(DBAdapter.getBUGUID());

		RowData rowDataForTrans = new RowData();
		rowDataForTrans = commonMethods.getValuesFromBusinessOrderLineItemUserTrans(newBusinessOrderLineItemUserTransGUID);
		UUID strUserBusinessOrderLineItemGUID = UUID
				.randomUUID();
		this.newBussinessOrderLineItemGUID = strUserBusinessOrderLineItemGUID
				.toString();

		String unitPurchagePrice="",totalPurchagePrice1="",qunatityBydefaultUnit = "";
		if(defaultconversionFactor!=null)
		{
			Log.i(TAG, "defaultconversionFactorBeforeSave&&&&&" + defaultconversionFactor);
			Log.i(TAG, "defUnitGuid&&&&&" + defUnitGuid);

			// When the default unit is selected, the price and the displayed total are stored as
			// shown, and the quantity is still multiplied by the factor, which onItemSelected sets
			// to "1" for this unit.
			if(selectedUnitGUID.equalsIgnoreCase(defUnitGuid))
			{
				unitPurchagePrice = edttxt_purchage_price.getText().toString().trim();
				totalPurchagePrice1 = edttxt_total_purchageprice.getText().toString().trim().replace(",", "");
				qunatityBydefaultUnit = commonMethods.multiplyDecimal(edttxt_quantity.getText().toString().trim(),defaultconversionFactor);
			}
			else
			{
				unitPurchagePrice = commonMethods.divideDecimal(edttxt_purchage_price.getText().toString().trim(),defaultconversionFactor);
				Log.i(TAG,"unitPurchagePriceByDefaultUnit%%%%%%%%%%%%%"+unitPurchagePrice);
				qunatityBydefaultUnit = commonMethods.multiplyDecimal(edttxt_quantity.getText().toString().trim(),defaultconversionFactor);
				totalPurchagePrice1 = commonMethods.multiplyDecimal(unitPurchagePrice,qunatityBydefaultUnit);
			}
		}
		
		String OrderItemNote = edttxt_note.getText().toString().trim();

		// The stored status is one above the order's status code; for example, "2" is stored as
		// "3". A null or non-numeric statusCode makes Integer.valueOf throw NumberFormatException,
		// and that aborts the save.
		int status = Integer.valueOf(statusCode);
		status = status + 1;

		ContentValues cv = new ContentValues();

		// The numeric ID columns start at "0". The rows in this screen are always located by their
		// GUID columns.
		cv.put("BusinessOrderLineItemID", "0");
		cv.put("BusinessOrderLineItemGUID", newBussinessOrderLineItemGUID);
		cv.put("BusinessOrderLineItemUserTransID", "0");
		cv.put("BusinessOrderLineItemUserTransGUID", newBusinessOrderLineItemUserTransGUID);
		cv.put("UserBusinessOrderLineItemID", "0");
		cv.put("BusinessOrderID", orderId);
		cv.put("BusinessOrderGUID", businessOrderGUIDFromOrder);
		cv.put("ProductGUID", _selProductGUID);
		cv.put("TransUnitGUID", rowDataForTrans.getmR1C1());
		cv.put("ConversionFactorFromTransUnitID", defaultconversionFactor);
		cv.put("UnitGUID", defUnitGuid);
		cv.put("CurrencyID", currenyID);
		cv.put("CurrentItemOrderStatusID", String.valueOf(status));
		cv.put("QuantityOrdered", qunatityBydefaultUnit);
		cv.put("QuantityFulfilled", "0.00");
		cv.put("RequestDeliveryOn", deliveryDate);
		cv.put("IsFulfilled", "0");
		cv.put("UnitPurchasePriceOnOrder", unitPurchagePrice);
		cv.put("UnitPurchasePriceOnFulfill", "0.00");
		cv.put("TotalPurchasePriceOnOrder", totalPurchagePrice1.replace(",", ""));
		cv.put("TotalPurchasePriceOnFulfill", "0.00");
		cv.put("OrderItemNote", OrderItemNote);
		// The ship-to values come from the current business unit: index 1 of the returned list is
		// the contact name and index 0 is the address GUID.
		cv.put("ShipTo_ContactName", getvalueFromBU.get(1));
		cv.put("ShipTo_AddressGUID", getvalueFromBU.get(0));
		cv.put("CreatedBy", systemUserID);
		cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");

		dbAdapter.insertRow("BusinessOrderLineItems", cv);

	}
	/**
	 * Returns a fixed eight-entry list: name, category, number, unit name, purchase price, sale
	 * price, unit GUID, image GUID. Entries are "" when the product is missing, so callers can
	 * index without size checks.
	 */
	private ArrayList<String> getDataFromProductTable(String _selProductGUID) {

		ArrayList<String> arrayListproductValue = new ArrayList<String>();
		String name="",categoryName="",productNo="",unit="",purchagePrice="",salesPrice="",unitGUID="",primaryImageGUID="";
		Cursor cur = dbAdapter.getAllRows("Product", "ProductGUID="+sqlLiteral(_selProductGUID));
		if (cur != null && cur.getCount() > 0) 
		{
			name = cur.getString(cur.getColumnIndex("Name"));
			categoryName = getcategory(cur.getString(cur.getColumnIndex("DefaultCategoryGUID")));
			productNo= cur.getString(cur.getColumnIndex("ProductNumber"));
			unit= getunit(cur.getString(cur.getColumnIndex("UnitGUID")));
			purchagePrice = cur.getString(cur.getColumnIndex("PurchasePrice"));
			Log.i(TAG,"purchagePrice*******"+purchagePrice);
			salesPrice = cur.getString(cur.getColumnIndex("SalePrice"));
			unitGUID = cur.getString(cur.getColumnIndex("UnitGUID"));
			primaryImageGUID=cur.getString(cur.getColumnIndex("PrimaryImageGUID"));


			cur.close();
		}
		arrayListproductValue.add(name);
		arrayListproductValue.add(categoryName);
		arrayListproductValue.add(productNo);
		arrayListproductValue.add(unit);
		arrayListproductValue.add(purchagePrice);
		arrayListproductValue.add(salesPrice);
		arrayListproductValue.add(unitGUID);
		arrayListproductValue.add(primaryImageGUID);

		return arrayListproductValue;
	}
	/**
	 * Reads only an active line (ActiveStatus '1'). When none matches, the returned RowData is
	 * non-null but its fields are left unset, and callers then read nulls from it.
	 */
	private RowData getValuesFromLineItemByBusinessOrderLineItemGUID(String businessOrderLineItemGUID) 
	{
		RowData rowData = new RowData();
		Cursor cursor = null;
		String condition = "BusinessOrderLineItemGUID = "+sqlLiteral(businessOrderLineItemGUID)+" AND ActiveStatus = '1'";
		cursor = dbAdapter.getAllRows("BusinessOrderLineItems", condition);
		if(cursor != null && cursor.getCount() > 0)
		{
			rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("ProductGUID")));
			rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("QuantityOrdered")));
			rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnOrder")));
			rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder")));
			rowData.setmR1C6(cursor.getString(cursor.getColumnIndex("BusinessOrderLineItemGUID")));
			rowData.setmR1C7(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
			rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("OrderItemNote")));
			rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("UnitGUID")));
			rowData.setmR1C10(cursor.getString(cursor.getColumnIndex("BusinessOrderLineItemUserTransGUID")));
			rowData.setmR1C11(cursor.getString(cursor.getColumnIndex("ConversionFactorFromTransUnitID")));
		}
		if(cursor != null && !cursor.isClosed())
		{cursor.close();}
		return rowData;
	}
	/**
	 * Uses the same default-unit conversion as insertBusinessOrderLineItemsDetails. It runs after
	 * the trans row update, so TransUnitGUID read back from that row already holds the newly
	 * selected unit.
	 */
	private void updateOrderLineItem()
	{
		RowData rowDataForTrans = new RowData();
		rowDataForTrans = commonMethods.getValuesFromBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
		ArrayList<String> getvalueFromBU = getAddressGUIDFromBU(dbAdapter.getBUGUID());
		String unitPurchagePrice="",totalPurchagePrice1="",qunatityBydefaultUnit = "";
		if(defaultconversionFactor!=null)
		{
			Log.i(TAG, "defaultconversionFactorBeforeSave&&&&&" + defaultconversionFactor);
			Log.i(TAG, "defUnitGuid&&&&&" + defUnitGuid);

			if(selectedUnitGUID.equalsIgnoreCase(defUnitGuid))
			{
				unitPurchagePrice = edttxt_purchage_price.getText().toString().trim();
				totalPurchagePrice1 = edttxt_total_purchageprice.getText().toString().trim().replace(",", "");
				qunatityBydefaultUnit = commonMethods.multiplyDecimal(edttxt_quantity.getText().toString().trim(),defaultconversionFactor);
			}
			else
			{
				unitPurchagePrice = commonMethods.divideDecimal(edttxt_purchage_price.getText().toString().trim(),defaultconversionFactor);
				Log.i(TAG,"unitPurchagePriceByDefaultUnit%%%%%%%%%%%%%"+unitPurchagePrice);
				qunatityBydefaultUnit = commonMethods.multiplyDecimal(edttxt_quantity.getText().toString().trim(),defaultconversionFactor);
				totalPurchagePrice1 = commonMethods.multiplyDecimal(unitPurchagePrice,qunatityBydefaultUnit);
			}
		}
		
		String OrderItemNote = edttxt_note.getText().toString().trim();

		int status = Integer.valueOf(statusCode);
		status = status + 1;

		ContentValues cv = new ContentValues();

		cv.put("TransUnitGUID", rowDataForTrans.getmR1C1());
		cv.put("ConversionFactorFromTransUnitID", defaultconversionFactor);
		cv.put("CurrentItemOrderStatusID", String.valueOf(status));
		cv.put("QuantityOrdered", qunatityBydefaultUnit);
		cv.put("RequestDeliveryOn", deliveryDate);
		cv.put("IsFulfilled", "0");
		cv.put("UnitPurchasePriceOnOrder", unitPurchagePrice);
		cv.put("TotalPurchasePriceOnOrder", totalPurchagePrice1.replace(",", ""));
		cv.put("OrderItemNote", OrderItemNote);
		cv.put("ShipTo_ContactName", getvalueFromBU.get(1));
		cv.put("ShipTo_AddressGUID", getvalueFromBU.get(0));
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());

		dbAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID = "+sqlLiteral(businessOrderLineItemGUID));
	}
	/**
	 * Re-sums the order that owns the loaded line, found through businessOrderGUIDFromLineItem,
	 * and marks the order SyncStatus "0".
	 */
	private void updateBusinessOrder() 
	{
		String in = getTotalOrderAmountByBussinessOrderGUID(businessOrderGUIDFromLineItem);
		String totalOrderAmount = commonMethods.withoutDecimalFormator(in);
		Log.i(TAG,"totalOrderAmount##########"+totalOrderAmount);
		
		ContentValues cv = new ContentValues();

		cv.put("TotalOrderAmount", totalOrderAmount);
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		dbAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = "+sqlLiteral(businessOrderGUIDFromLineItem));

	}
	
	/**
	 * The total is computed without the line being deleted, because this runs before that line's
	 * ActiveStatus is set to "0" and a plain SUM would still count it.
	 */
	private void updateBusinessOrdeForDelete(String businessOrderGUIDFromLineItem,String businessOrderLineItemGUID) 
	{
		String in = getTotalOrderAmountByBussinessOrderGUIDForDelete(businessOrderGUIDFromLineItem,businessOrderLineItemGUID);
		String totalOrderAmount = commonMethods.withoutDecimalFormator(in);
		Log.i(TAG,"totalOrderAmount##########"+totalOrderAmount);

		ContentValues cv = new ContentValues();

		cv.put("TotalOrderAmount", totalOrderAmount);
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		dbAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = "+sqlLiteral(businessOrderGUIDFromLineItem));

	}
	/**
	 * Sums TotalPurchasePriceOnOrder over the order's active lines. A SQLite SUM over no matching
	 * rows still returns one row whose value is NULL, so this can return null as well as "".
	 */
	private String getTotalOrderAmountByBussinessOrderGUID(String businessOrderGUID) {

		String totalOrderAmount = "";
		Cursor cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnOrder ) As TotalPurchasePriceOnOrder "
				+" FROM BusinessOrderLineItems "
				+" where BusinessOrderGUID = "+sqlLiteral(businessOrderGUID)+" and ActiveStatus = '1' ", null);
		
		if (cursor != null && cursor.getCount() > 0) {

			totalOrderAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder"));

		}
		if(cursor != null && !cursor.isClosed())
		{cursor.close();}
		return totalOrderAmount;
	}

	/**
	 * Same sum as above but leaves out one line GUID. Example: lines totalling 10, 20 and 30, with
	 * the 20 line excluded, give 40.
	 */
	private String getTotalOrderAmountByBussinessOrderGUIDForDelete(String businessOrderGUID,String businessOrderLineItemGUID) 
	{
		String totalOrderAmount = "";
		Cursor cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnOrder ) As TotalPurchasePriceOnOrder "
				+ " FROM BusinessOrderLineItems where BusinessOrderGUID = " + sqlLiteral(businessOrderGUID)
				+ " AND BusinessOrderLineItemGUID <> " + sqlLiteral(businessOrderLineItemGUID)
				+ " and ActiveStatus = 1 ", null);
		
		if (cursor != null && cursor.getCount() > 0) {

			totalOrderAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder"));

		}
		if(cursor != null && !cursor.isClosed())
		{cursor.close();}
		Log.d("method", " Methods: " + totalOrderAmount);
		return totalOrderAmount;
	}

	/**
	 * Uses the line inserted in this session when there is one, otherwise the edited line, to find
	 * its order GUID (C3 of getAllValuesFromBusinessOrderLineItem). It then uploads that whole
	 * order, and the caller reads index 0 as the message and index 1 as the code.
	 */
	private ArrayList<String> uploadOrderData(String systemUserID) 
	{

		ArrayList<String> arrayListError = new ArrayList<String>();
		RowData rowData = new RowData();

		String businessOrderGUID;
		if(newBussinessOrderLineItemGUID != null && !newBussinessOrderLineItemGUID.equalsIgnoreCase(""))
		{
			rowData = commonMethods.getAllValuesFromBusinessOrderLineItem(newBussinessOrderLineItemGUID);
			businessOrderGUID = rowData.getmR1C3();
		}
		else
		{
			rowData = commonMethods.getAllValuesFromBusinessOrderLineItem(businessOrderLineItemGUID);
			businessOrderGUID = rowData.getmR1C3();
		}

		arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(businessOrderGUID,systemUserID);

		return arrayListError;
	}


	/**
	 * For each enabled ProductUnitMap row, looks up the matching Unit rows and appends their names
	 * and GUIDs. It returns [names, GUIDs], and defaultSel gets the map row index, which matches
	 * the list position only while each map row finds exactly one Unit.
	 */
	private  ArrayList<ArrayList<String>> getUnitList(String productGUID) 
	{
		ArrayList<ArrayList<String>> arrayListAllValuesUnit = new ArrayList<ArrayList<String>>();
		ArrayList<String> arrayListUnit = new ArrayList<String>();
		ArrayList<String> arrayListUnitGUID = new ArrayList<String>();
		
		Cursor cur = dbAdapter.getAllRows("ProductUnitMap", "ProductGUID = "+sqlLiteral(productGUID)+" AND IsEnabled = '1'");
		if(cur != null && cur.getCount()>0)
		{
			for(int i=0;i< cur.getCount();i++)
			{
				Cursor curUnit = DBAdapter.getAllRows("Unit", "UnitGUID = "+sqlLiteral(cur.getString(cur.getColumnIndex("UnitGUID"))));		
				for(int j=0;j< curUnit.getCount();j++)
				{
					if((cur.getString(cur.getColumnIndex("IsDefaultPurchaseUnit"))).equalsIgnoreCase("1"))
					{
						defaultSel=i;
					}
					arrayListUnit.add(curUnit.getString(curUnit.getColumnIndex("UnitName")));
					arrayListUnitGUID.add(curUnit.getString(curUnit.getColumnIndex("UnitGUID")));
				}
				curUnit.close();
				cur.moveToNext();
			}		
		}
		if(cur != null && !cur.isClosed())
		{cur.close();}
		arrayListAllValuesUnit.add(arrayListUnit);
		arrayListAllValuesUnit.add(arrayListUnitGUID);
		return arrayListAllValuesUnit;
	}
	/**
	 * Returns FileUrl for the stored file that has this GUID and is owned by this product, or ""
	 * when none matches.
	 */
	private String getImageUrlFromStroredFile(String storedFileUrl,String ProductGUID)
	{
		String ImageUrl = "";

		Cursor cur = dbAdapter.getAllRows("StoredFile","StoredFileGUID = "+sqlLiteral(storedFileUrl)+" AND FileObjectGUID= "+sqlLiteral(ProductGUID));
		if(cur != null && cur.getCount() > 0)
		{
			ImageUrl= cur.getString(cur.getColumnIndex("FileUrl"));
		}
		cur.close();
		return ImageUrl;
	}
	/**
	 * Rescales the price when the unit changes. The current price is divided by the current factor
	 * to get a per-default-unit price, then multiplied by the new factor. Example: price 2 at
	 * factor "1", then a case with factor 12 is picked, giving 24; picking the default unit again
	 * gives 24/12 = 2 at factor "1".
	 */
	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position, long id) 
	{
		try
		{
			if (adv.equals(spinner_unit)) 
			{
				selectedUnitGUID = arrayListunitGUID.get(position);
				Log.i(TAG,"selectedUnitGUID&&&&&&&&&&&&&&&&&&&&&&&"+selectedUnitGUID);
				Log.i(TAG,"defUnitGuid&&&&&&&&&&&&&&&&&&&&&&&"+defUnitGuid);

			// Edit mode. The first call after loading comes from the spinner setting its restored
			// position, and the stored price is already in that unit, so conversion is skipped
			// once.
			if(businessOrderLineItemGUID!=null)
			{
				if(isfirstTime)
				{
					try
					{
						Log.i(TAG, "defaultconversionFactor&&&&&" + defaultconversionFactor);
						String upp = "";
						if (defaultconversionFactor != null) {
							upp = commonMethods.divideDecimal(edttxt_purchage_price.getText().toString().trim(), defaultconversionFactor);
						} else {
							upp = edttxt_purchage_price.getText().toString().trim();
						}
						Log.i(TAG, "selectedUnitGUID >>>>>>>" + selectedUnitGUID);
						Log.i(TAG, "defUnitGuid -------------------" + defUnitGuid);
						if (defUnitGuid.equalsIgnoreCase(selectedUnitGUID)) {
							defaultconversionFactor = "1";
							edttxt_purchage_price.setText(commonMethods.multiplyDecimal(upp, defaultconversionFactor));
							if (edttxt_quantity.getText().toString().trim() != null && edttxt_quantity.getText().toString().trim().length() > 0 && edttxt_purchage_price.getText().toString().trim() != null && edttxt_purchage_price.getText().toString().trim().length() > 0) {
								edttxt_total_purchageprice.setText(commonMethods.priceDecimalFormator(commonMethods.multiplyDecimal(edttxt_purchage_price.getText().toString().trim(), edttxt_quantity.getText().toString().trim())));
							}
						} else {
							// Searches the conversions toward the default unit for an entry whose
							// from-unit is the selected unit. With no match, the factor and the
							// price are left unchanged.
							ArrayList<TableDataSet> unitConversionListForDefault = commonMethods.GetProductUnitConversionList(_selProductGUID, defUnitGuid);
							if (unitConversionListForDefault != null) {
								for (int i5 = 0; i5 < unitConversionListForDefault.size(); i5++) {

									if (unitConversionListForDefault.get(i5).getmFromUnitGUID()!=null && unitConversionListForDefault.get(i5).getmFromUnitGUID().equalsIgnoreCase(selectedUnitGUID)) {
										defaultconversionFactor = unitConversionListForDefault.get(i5).getmCF();
										Log.i(TAG, "defaultconversionFactor&&&&&" + defaultconversionFactor);
										edttxt_purchage_price.setText(commonMethods.multiplyDecimal(upp, defaultconversionFactor));
										if (edttxt_quantity.getText().toString().trim() != null && edttxt_quantity.getText().toString().trim().length() > 0 && edttxt_purchage_price.getText().toString().trim() != null && edttxt_purchage_price.getText().toString().trim().length() > 0) {
											edttxt_total_purchageprice.setText(commonMethods.priceDecimalFormator(commonMethods.multiplyDecimal(edttxt_purchage_price.getText().toString().trim(), edttxt_quantity.getText().toString().trim())));
										}
									}
								}
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// From here on, every later selection in edit mode is converted.
				isfirstTime = true;
			}
			else
			{
				Log.i(TAG, "defaultconversionFactor&&&&&" + defaultconversionFactor);
				String upp="";
				if(defaultconversionFactor!=null)
				{
					 upp = commonMethods.divideDecimal(edttxt_purchage_price.getText().toString().trim(), defaultconversionFactor);
				}
				else
				{
					 upp = edttxt_purchage_price.getText().toString().trim();
				}
				// Add mode has no skip flag. The first call arrives while defaultconversionFactor
				// is still null, so the product's purchase price is taken as the per-default-unit
				// price.
				if(defUnitGuid.equalsIgnoreCase(selectedUnitGUID))
				{
					defaultconversionFactor ="1";
					edttxt_purchage_price.setText(commonMethods.multiplyDecimal(upp, defaultconversionFactor));
					if(edttxt_quantity.getText().toString().trim()!=null && edttxt_quantity.getText().toString().trim().length()>0 && edttxt_purchage_price.getText().toString().trim()!=null && edttxt_purchage_price.getText().toString().trim().length()>0)
					{
						edttxt_total_purchageprice.setText(commonMethods.priceDecimalFormator(commonMethods.multiplyDecimal(edttxt_purchage_price.getText().toString().trim(), edttxt_quantity.getText().toString().trim())));	
					}
				}
				else
				{
					ArrayList<TableDataSet> unitConversionListForDefault = commonMethods.GetProductUnitConversionList(_selProductGUID,defUnitGuid);
					if(unitConversionListForDefault !=null)
					{
						for(int i =0;i<unitConversionListForDefault.size();i++)
						{
							if(unitConversionListForDefault.get(i).getmFromUnitGUID()!=null && unitConversionListForDefault.get(i).getmFromUnitGUID().equalsIgnoreCase(selectedUnitGUID))
							{
								defaultconversionFactor = unitConversionListForDefault.get(i).getmCF();
								Log.i(TAG,"defaultconversionFactor&&&&&"+defaultconversionFactor);
								// Setting the price also fires the price watcher, which recomputes
								// the total from the new text, so the total is written on both
								// paths.
								edttxt_purchage_price.setText(commonMethods.multiplyDecimal(upp, defaultconversionFactor));
								if(edttxt_quantity.getText().toString().trim()!=null && !edttxt_quantity.getText().toString().trim().equalsIgnoreCase("") && edttxt_quantity.getText().toString().trim().length()>0 && edttxt_purchage_price.getText().toString().trim()!=null && edttxt_purchage_price.getText().toString().trim().length()>0)
								{
									edttxt_total_purchageprice.setText(commonMethods.priceDecimalFormator(commonMethods.multiplyDecimal(edttxt_purchage_price.getText().toString().trim(), edttxt_quantity.getText().toString().trim())));	
								}
								
							}
						}

					}
				}
			}


		}
		}
		catch (Exception e)
		{e.printStackTrace();}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		//This can be left empty
		
	}
	/**
	 * Records the line exactly as entered, in the selected unit, under a fresh random GUID. The
	 * GUID is kept in a field so the line item insert that follows can reference it.
	 */
	private void  insertIntoBusinessOrderLineItemUserTrans()
	{
		
		UUID strnewBusinessOrderLineItemUserTrans = UUID
				.randomUUID();
		this.newBusinessOrderLineItemUserTransGUID = strnewBusinessOrderLineItemUserTrans
				.toString();

		String quntity =edttxt_quantity.getText().toString().trim(); 
		String unitPurchasePrice = edttxt_purchage_price.getText().toString().trim();		
		String totalPurchasePrice = edttxt_total_purchageprice.getText().toString().trim();

		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderLineItemUserTransGUID",newBusinessOrderLineItemUserTransGUID);
		cv.put("TransUnitGUID", selectedUnitGUID);
		cv.put("QuantityOrdered", quntity);
		cv.put("QuantityFulfilled", "0.00");
		cv.put("UnitPurchasePriceOnFulfill", "0.00");
		cv.put("UnitPurchasePriceOnOrder", unitPurchasePrice);
		cv.put("TotalPurchasePriceOnOrder", totalPurchasePrice.replace(",", ""));
		cv.put("TotalPurchasePriceOnFulfill", "0.00");
		cv.put("CreatedBy", systemUserID);
		cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");

		dbAdapter.insertRow("BusinessOrderLineItemUserTrans", cv);
	}
	
	/**
	 * Overwrites the trans row with the current inputs and selected unit, and marks it SyncStatus
	 * "0" again.
	 */
	private void updatentoBusinessOrderLineItemUserTrans(String businessOrderLineItemUserTrans)
	{
		String quntity =edttxt_quantity.getText().toString().trim(); 
		String unitPurchasePrice = edttxt_purchage_price.getText().toString().trim();		
		String totalPurchasePrice = edttxt_total_purchageprice.getText().toString().trim();

		ContentValues cv = new ContentValues();
		cv.put("TransUnitGUID", selectedUnitGUID);
		cv.put("QuantityOrdered", quntity);
		cv.put("UnitPurchasePriceOnOrder", unitPurchasePrice);
		cv.put("TotalPurchasePriceOnOrder", totalPurchasePrice.replace(",", ""));
		cv.put("ModifiedBy", systemUserID);
		cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
		cv.put("SyncStatus", "0");

		dbAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv, "BusinessOrderLineItemUserTransGUID = "+sqlLiteral(businessOrderLineItemUserTrans));
		
	}

	/**
	 * Shows a message in a custom layout with the title hidden. The dialog cannot be dismissed by
	 * back or an outside touch; only OK closes it.
	 */
	public void showDialog(String msg)
	{
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);

		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);

		title.setVisibility(View.GONE);
		if (msg != null) {
			message.setText(msg);
		}
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
			}
		}).create();
		builder.show();
	}
	
	/**
	 * Returns [ship address GUID, business unit name], in that order. Either value is "" when the
	 * business unit row is missing.
	 */
	public ArrayList<String> getAddressGUIDFromBU(String businessUnitGUID)
	{

		ArrayList<String> arrayListaddresGUID = new ArrayList<String>();
		String shipAddressGUID = "";
		String shipContactName = "";

		Cursor cur1 = dbAdapter.getAllRows("BusinessUnit","BusinessUnitGUID = "+sqlLiteral(businessUnitGUID));
		if(cur1 !=null && cur1.getCount() >0)
		{

			shipContactName = cur1.getString(cur1.getColumnIndex("Name"));
			shipAddressGUID = cur1.getString(cur1.getColumnIndex("Ship_AddressGUID"));
		}
		cur1.close();
		arrayListaddresGUID.add(shipAddressGUID);
		arrayListaddresGUID.add(shipContactName);
		return arrayListaddresGUID;
	}

	/**
	 * Quotes a value for direct use in a WHERE clause; for example, ab'c becomes 'ab''c'.
	 * String.valueOf turns null into the text "null", so a null GUID is compared as the literal
	 * 'null' rather than SQL NULL.
	 */
	private static String sqlLiteral(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Fills fields from the database in doInBackground and touches views only in onPostExecute. A
	 * modal progress dialog blocks input in between.
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean>
	{
		private String Error = null;
		ProgressDialog mProgressDialog ;
		String upp=null;

		@Override
		protected void onPreExecute() 
		{
			mProgressDialog = new ProgressDialog(AddLineItemActivity.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) 
		{



			rowData = new RowData();
			arrayListunit=new ArrayList<String>();
			arrayListunitGUID=new ArrayList<String>();
			ArrayList<ArrayList<String>> arrayListAllValuesUnit = new ArrayList<ArrayList<String>>();
			ArrayList<String> arrayListproductValue = new ArrayList<String>();

			// Edit mode takes the unit, the factor and the product from the stored line, so the
			// screen starts in the unit and scale the line was saved with.
			if(businessOrderLineItemGUID != null)
			{
				rowData=getValuesFromLineItemByBusinessOrderLineItemGUID(businessOrderLineItemGUID);
				if(rowData!=null)
				{
					businessOrderGUIDFromLineItem=rowData.getmR1C7();
					purchasePrice=rowData.getmR1C4();
					defUnitGuid=rowData.getmR1C9();
					_selProductGUID=rowData.getmR1C1();
					defaultconversionFactor=rowData.getmR1C11();
					arrayListAllValuesUnit=getUnitList(rowData.getmR1C1());
					arrayListunit=arrayListAllValuesUnit.get(0);
					arrayListunitGUID=arrayListAllValuesUnit.get(1);
					arrayListproductValue=new ArrayList<String>();
					arrayListproductValue= getDataFromProductTable(rowData.getmR1C1());
					if(arrayListproductValue !=null & arrayListproductValue.size()>0)
					{
						productName =arrayListproductValue.get(0);
						
						categoryName =arrayListproductValue.get(1);						
						productNumber = arrayListproductValue.get(2);
						// The product's current purchase price replaces the line's stored price in
						// this field, while the price input is later filled from the trans row.
						purchasePrice = arrayListproductValue.get(4);
						salePrice = arrayListproductValue.get(5);
						unitGUID = arrayListproductValue.get(6);
						primaryImageGUID = arrayListproductValue.get(7);
						ImageUrl = getImageUrlFromStroredFile(primaryImageGUID,rowData.getmR1C1());

					}
					rowDataOfTransTable=new RowData();
					// Kept for updatentoBusinessOrderLineItemUserTrans, which updates this exact
					// trans row on save.
					businessOrderLineItemUserTransGUID=rowData.getmR1C10();
					rowDataOfTransTable=commonMethods.getValuesFromBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);
				}
			}
			else
			{
				// Add mode: defUnitGuid is the product's own unit, orderDefUnitGuid is the default
				// purchase unit at defaultSel, and defaultconversionFactor stays null until the
				// spinner reports a selection.
				arrayListAllValuesUnit=getUnitList(_selProductGUID);

				if(arrayListAllValuesUnit!=null)
				{
					arrayListunit =arrayListAllValuesUnit.get(0);
					arrayListunitGUID =arrayListAllValuesUnit.get(1);
					if(arrayListunitGUID !=null && arrayListunitGUID.size()>0)
					{
						orderDefUnitGuid=arrayListunitGUID.get(defaultSel);
					}
				}
				arrayListproductValue=new ArrayList<String>();
				arrayListproductValue= getDataFromProductTable(_selProductGUID);
				if(arrayListproductValue !=null & arrayListproductValue.size()>0)
				{
					productName =arrayListproductValue.get(0);
					
					categoryName =arrayListproductValue.get(1);					
					productNumber = arrayListproductValue.get(2);
					purchasePrice = arrayListproductValue.get(4);
					Log.i(TAG,"purchasePrice after cur*******"+purchasePrice);
					salePrice = arrayListproductValue.get(5);
					Log.i(TAG,"salePrice after cur*******"+salePrice);
					unitGUID = arrayListproductValue.get(6);
					defUnitGuid = arrayListproductValue.get(6);
					primaryImageGUID = arrayListproductValue.get(7);
					ImageUrl = getImageUrlFromStroredFile(primaryImageGUID,_selProductGUID);
				}
			}
			// Built here from the lists filled above; it is attached to the spinner only on the UI
			// thread in onPostExecute.
			arrayAdapter = new ArrayAdapter<String>(AddLineItemActivity.this,R.layout.spinner_order_text,arrayListunit);


			currenyID = dbAdapter.getCurrencyId();

			// Reads the user ID from preferences, null when absent. It is written into every
			// CreatedBy and ModifiedBy column on save.
			systemUserID = PreferenceConnector.readString(AddLineItemActivity.this, "systemUserID",null);

			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) 
		{
			if(Error  !=null && result==false)
			{
				Toast.makeText(AddLineItemActivity.this, Error, Toast.LENGTH_LONG).show();
			}
			// Attaching the adapter and calling setSelection lead the spinner to report a
			// selection, which runs onItemSelected with the state set by doInBackground.
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_unit.setAdapter(arrayAdapter);

			if(businessOrderLineItemGUID != null)
			{
				if(ImageUrl !=null && !ImageUrl.equalsIgnoreCase(""))
				{
					img_icon.setImageBitmap(commonMethods.setImage(ImageUrl));
				}
				tv_product.setText(productName);
				tv_sku.setText(productNumber);
				tv_category.setText(categoryName);
				// Prefills from the trans row: C4 is the unit price, C2 the quantity and C6 the
				// total, each shown in its display format.
				if(rowDataOfTransTable.getmR1C4()!=null && !rowDataOfTransTable.getmR1C4().equalsIgnoreCase(""))
				{
					edttxt_purchage_price.setText(commonMethods.priceDecimalFormator(rowDataOfTransTable.getmR1C4()));
				}
				if(rowDataOfTransTable.getmR1C2()!=null && !rowDataOfTransTable.getmR1C2().equalsIgnoreCase(""))
				{
					edttxt_quantity.setText(commonMethods.quantityDecimalFormator(rowDataOfTransTable.getmR1C2()));
				}
				if(rowDataOfTransTable.getmR1C6()!=null && !rowDataOfTransTable.getmR1C6().equalsIgnoreCase(""))
				{
					edttxt_total_purchageprice.setText(commonMethods.priceDecimalFormator(rowDataOfTransTable.getmR1C6()));
				}
				edttxt_note.setText(rowData.getmR1C8());
				// Selects the spinner entry whose GUID equals the trans row's unit, so the screen
				// reopens in the unit the user entered.
				if(rowDataOfTransTable.getmR1C1()!=null && !rowDataOfTransTable.getmR1C1().equals("00000000-0000-0000-0000-000000000000"))
				{
					for(int k=0;k<arrayListunitGUID.size();k++)
					{
						Log.i(TAG,"arrayListunitGUID******"+arrayListunitGUID.toString());
						Log.i(TAG,"rowDataOfTransTable.getmR1C1()"+rowDataOfTransTable.getmR1C1());
						if(arrayListunitGUID.get(k).equalsIgnoreCase(rowDataOfTransTable.getmR1C1()))
						{
							arrayListunitGUID.get(k);
							spinner_unit.setSelection(k);
						}			

					}
				}
				// Set after setSelection so the selection callback that follows skips conversion.
				isfirstTime=false;

			}
			else
			{
				if(ImageUrl !=null && !ImageUrl.equalsIgnoreCase(""))
				{
					img_icon.setImageBitmap(commonMethods.setImage(ImageUrl));
				}
				tv_product.setText(productName);
				tv_sku.setText(productNumber);
				tv_category.setText(categoryName);
				Log.i(TAG,"purchasePrice before set *******"+purchasePrice);
				// The product's purchase price is shown in the default unit first. The selection
				// of orderDefUnitGuid then rescales it; for example, price 2 with a default
				// purchase unit of factor 12 becomes 24.
				edttxt_purchage_price.setText(commonMethods.priceDecimalFormator(purchasePrice));
				if(orderDefUnitGuid!=null && !orderDefUnitGuid.equals("00000000-0000-0000-0000-000000000000"))
				{
					for(int k=0;k<arrayListunitGUID.size();k++)
					{
						Log.i(TAG,"arrayListunitGUID******"+arrayListunitGUID.toString());
						Log.i(TAG,"unitGUID-------"+unitGUID);
						if(arrayListunitGUID.get(k).equalsIgnoreCase(orderDefUnitGuid))
						{
							arrayListunitGUID.get(k);
							spinner_unit.setSelection(k);
						}			

					}
				}


			}
			img_curr_unitpp.setImageBitmap(commonMethods.getCurrencyImage());
			img_curr_tpp.setImageBitmap(commonMethods.getCurrencyImage());
			// The watchers are attached after prefilling, so the setText calls above do not
			// trigger recomputation. After any quantity edit the total becomes price × quantity,
			// or "0" when either field is blank.
			edttxt_quantity.addTextChangedListener(new TextWatcher()
			{

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{

				}
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after)
				{
				}
				public void afterTextChanged(Editable s)
				{
					try
					{
						qunt = s.toString().trim();
						Log.i(TAG,"qunt********"+qunt);
						upp = edttxt_purchage_price.getText().toString().trim();
						// Example: price 2.50 and quantity 4 give 10, which priceDecimalFormator
						// formats for display.
						if(qunt!=null && qunt.length()>0 && upp!=null && upp.length()>0)
						{
							totalPurchagePrice = new CommonMethods(AddLineItemActivity.this).multiplyDecimal(upp,qunt);
						}
						else
						{
							totalPurchagePrice = "0";
						}
						Log.i(TAG,"totalPurchagePrice********"+totalPurchagePrice);
						if(totalPurchagePrice!=null){

							edttxt_total_purchageprice.setText(commonMethods.priceDecimalFormator(totalPurchagePrice));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}


				}
			});
			// After a price edit the total is recomputed only when both fields have text.
			// Otherwise the last computed totalPurchagePrice is shown again.
			edttxt_purchage_price.addTextChangedListener(new TextWatcher()
			{

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{

				}
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after)
				{
				}
				public void afterTextChanged(Editable s)
				{

					try
					{
						qunt = edttxt_quantity.getText().toString().trim();

						Log.i(TAG,"qunt********"+qunt);
						upp = edttxt_purchage_price.getText().toString().trim();

						if(qunt!=null && qunt.length()>0 && upp!=null && upp.length()>0)
						{

							totalPurchagePrice = new CommonMethods(AddLineItemActivity.this).multiplyDecimal(upp,qunt);
						}
						Log.i(TAG,"totalPurchagePrice********"+totalPurchagePrice);
						if(totalPurchagePrice!=null)
						{
							edttxt_total_purchageprice.setText(commonMethods.priceDecimalFormator(totalPurchagePrice));
						}

					}
					catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// The dialog is dismissed only after every view and watcher is in place.
			mProgressDialog.dismiss();

			if(new NetInfo(AddLineItemActivity.this).isConnected())
			{
				new SyncErrorLogAsyncTaskClass(AddLineItemActivity.this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	}

	/**
	 * Uploads the saved order. onPreExecute takes SystemUserID from the first SystemUser row into
	 * a field that hides the activity's preference-based systemUserID.
	 */
	private class syncPurchareOrder extends android.os.AsyncTask<String, Void, String> 
	{
		ProgressDialog m_ProgressDialog1;
		public String systemUserID = "";
		public String Error = null;
		private String ErrorCode = null;
		private ArrayList<String> arrayListError = null;


		@Override
		protected void onPreExecute() 
		{

			m_ProgressDialog1 = new ProgressDialog(AddLineItemActivity.this);
			m_ProgressDialog1.setCancelable(false);
			m_ProgressDialog1.setMessage("Please wait...");
			m_ProgressDialog1.show();
			Cursor cur = dbAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0) {
				systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
			}
			cur.close();
		}

		@Override
		protected String doInBackground(String... params) 
		{

			arrayListError = new ArrayList<String>();

			arrayListError = uploadOrderData(systemUserID);
			if (arrayListError != null) {
				// The result list is read as [message, code], which needs at least two entries
				// whenever it is non-null.
				Error = arrayListError.get(0);
				ErrorCode = arrayListError.get(1);
			}
			return Error;}

		@Override
		protected void onPostExecute(String Error) 
		{

			if(m_ProgressDialog1 != null){
				m_ProgressDialog1.dismiss();}
			try
			{
				if (Error != null) 
				{
					// Codes 702 and 58 route the result dialog to the Orders screen, and any other
					// error returns to the line item list with the order values.
					if (ErrorCode != null && (ErrorCode.equalsIgnoreCase("702") || ErrorCode.equalsIgnoreCase("58"))) 
					{
						Intent intent = new Intent(AddLineItemActivity.this, Orders.class);

					
						commonMethods.showDialogAfterSyncResponse(Error, AddLineItemActivity.this,intent);
					}
					else
					{
						Intent intent = new Intent(AddLineItemActivity.this, AddOrderLineItems.class);
						intent.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
					
						commonMethods.showDialogAfterSyncResponse(Error, AddLineItemActivity.this,intent);
					}

				}


					// The download check runs after every upload, whether or not it reported an
					// error.
					new DownloadOrderAsynTask().execute();
			}
			catch (Exception e)
			{e.printStackTrace();
				InsertData insertData = new InsertData(AddLineItemActivity.this);
				// An exception while handling the result is stored in the local error log and
				// shown nowhere on screen. The error-log sync below can then send it.
				insertData.insertErrorLog("AddLineItemActivity1036",e.toString(),"syncPurchareOrder AsynTask() ");
			}
			if(new NetInfo(AddLineItemActivity.this).isConnected())
			{
				new SyncErrorLogAsyncTaskClass(AddLineItemActivity.this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	}

	/**
	 * Runs after an upload with no UI. It looks up the line's order with SyncStatus '2': an active
	 * order is downloaded again with its vendor, and an inactive one has its local line items,
	 * trans rows and vendor contact map removed.
	 */
	private class DownloadOrderAsynTask extends android.os.AsyncTask<String, Void, String>
	{
		public String Error = null;
		@Override
		protected void onPreExecute() 
		{


		}

		private String businessOrderGUID = null;

		@Override
		protected String doInBackground(String... params) 
		{
			RowData rowData = new RowData();

			if(newBussinessOrderLineItemGUID != null && !newBussinessOrderLineItemGUID.equalsIgnoreCase(""))
			{
				rowData = commonMethods.getAllValuesFromBusinessOrderLineItem(newBussinessOrderLineItemGUID);
				businessOrderGUID = rowData.getmR1C3();
			}
			else
			{
				rowData = commonMethods.getAllValuesFromBusinessOrderLineItem(businessOrderLineItemGUID);
				businessOrderGUID = rowData.getmR1C3();
			}

			Cursor cursor = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID="
					+ sqlLiteral(businessOrderGUID), null);
			if (cursor != null && cursor.getCount() > 0)
			{
				for (int i = 0; i < cursor.getCount(); i++) 
				{
					// Only the ActiveStatus of the current cursor row is read; the same order GUID
					// and vendor are used on every pass of the loop.
					if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) 
					{
						Error = commonMethods.downloadOrderAndRelatedEntities(businessOrderGUID,cursor.getString(cursor.getColumnIndex("VendorGUID")));
					} 
					else 
					{
						ArrayList<ArrayList<String>> arrayListAllValues = new ArrayList<ArrayList<String>>();
						RowData rowDataOrder = new RowData();
						ArrayList<String> arrayListLineItemGUID = new ArrayList<String>();
						ArrayList<String> arrayListLineItemTransGUID = new ArrayList<String>();

						rowDataOrder = commonMethods.getAllValuesFromBusinessOrderTable(businessOrderGUID);
						arrayListAllValues = commonMethods.getOrderLineItemGUID(businessOrderGUID);
						arrayListLineItemGUID = arrayListAllValues.get(0);
						arrayListLineItemTransGUID = arrayListAllValues.get(1);
						if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) 
						{
							for (int i1 = 0; i1 < arrayListLineItemGUID.size(); i1++) 
							{
								dbAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderLineItemGUID= " + sqlLiteral(arrayListLineItemGUID.get(i1)));
							}
						}
						if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) 
						{
							for (int i1 = 0; i1 < arrayListLineItemTransGUID.size(); i1++) 
							{
								dbAdapter.deleteRow("BusinessOrderLineItemUserTrans", "BusinessOrderLineItemUserTransGUID= " + sqlLiteral(arrayListLineItemTransGUID.get(i1)));
							}
						}
						if(rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase(""))
						{
							dbAdapter.deleteRow("BusinessOrderVendorContactMap", "VendorGUID= " + sqlLiteral(rowDataOrder.getmR1C21()));
						}
					}
				}
			}
			if(cursor != null && !cursor.isClosed())
			{cursor.close();}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) 
		{
		}
	}
	/**
	 * Deletes the line on the server. Unless the server answers 333, it then deactivates the line
	 * locally and downloads the order again. It reads rowData, so it depends on the load task
	 * having run in edit mode.
	 */
	private class deleteOrder extends android.os.AsyncTask<String, Void, String>
	{

		ProgressDialog m_ProgressDialog1;
		public String Error = null;
		public String errorCode =null;
		public ArrayList<String> arrayListError = null;

		@Override
		protected void onPreExecute()
		{
			m_ProgressDialog1 = new ProgressDialog(AddLineItemActivity.this);
			m_ProgressDialog1.setCancelable(false);
			m_ProgressDialog1.setTitle("Please wait");
			m_ProgressDialog1.setMessage("deleting Order...");
			m_ProgressDialog1.show();
		}

		@Override
		protected String doInBackground(String... arg0) 
		{

			arrayListError = new ArrayList<String>();
			if(businessOrderLineItemGUID !=null && businessOrderLineItemGUID.length()>0)
			{				
				arrayListError = commonMethods.deleteFromService("BusinessOrderLineItems","Delete",systemUserID,businessOrderLineItemGUID);

				if(arrayListError !=null && arrayListError.size()>0)
				{
					Error = arrayListError.get(0);
					errorCode = arrayListError.get(1);
					
					// unless the server reports a conflict (333), deactivate the line item locally
					if(errorCode !=null && !errorCode.equalsIgnoreCase("333"))
					{
						ContentValues cv = new ContentValues();
						cv.put("ActiveStatus", "0");
						if(rowData.getmR1C7() !=null && rowData.getmR1C7().length()>0)
						{
							if(businessOrderLineItemGUID !=null && businessOrderLineItemGUID.length()>0)
							{
								// The order total is recomputed before the line is deactivated,
								// because the exclusion query is what leaves this line out.
								updateBusinessOrdeForDelete(rowData.getmR1C7(),businessOrderLineItemGUID);
								dbAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID= " + sqlLiteral(businessOrderLineItemGUID));
							}
						}
						if(rowData.getmR1C10() !=null && rowData.getmR1C10().length()>0)
						{
							dbAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv, "BusinessOrderLineItemUserTransGUID= " + sqlLiteral(rowData.getmR1C10()));
						}
						// Reads the line again after deactivation to get its order GUID (C3) and
						// refreshes that order from the server.
						RowData rowDataLineItem = commonMethods.getAllValuesFromBusinessOrderLineItem(businessOrderLineItemGUID);
						commonMethods.downloadOrderByGUID(rowDataLineItem.getmR1C3());				
					}
				}						
			}
			return Error;
		}
		@Override
		protected void onPostExecute(String result) 
		{

			if(m_ProgressDialog1 != null){
				m_ProgressDialog1.dismiss();
			}
			// Shows the server message when one came back, otherwise "Sync Failed ".
			if(Error !=null)
			{
				Toast.makeText(AddLineItemActivity.this, Error, Toast.LENGTH_LONG).show();
			}
			else{Toast.makeText(AddLineItemActivity.this, "Sync Failed ", Toast.LENGTH_LONG).show();}
			// Any code other than 333 returns to the list now. For 333, the conflict task
			// downloads the order again and navigates once it finishes.
			if (!"333".equalsIgnoreCase(errorCode)) 
			{
				DataSetter.setR1C1(-1);
				Intent intent = new Intent(AddLineItemActivity.this, AddOrderLineItems.class);
				intent.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			if("333".equalsIgnoreCase(errorCode))
			{
				new downloadDeleteConfilictOrderAsyncTask().execute();
			}
		}
	}

	/**
	 * Offers a server delete. It runs deleteOrder only in mode "1" with a Wi-Fi check passing.
	 * Connected without Wi-Fi, it shows a toast and stays on this screen; offline, or in any other
	 * mode, it shows a toast and returns without changing any rows.
	 */
	private void showDelete()
	{
		ContentValues cv = new ContentValues();
		cv.put("ActiveStatus", "0");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set dialog message

		alertDialogBuilder
				.setMessage("Delete Order Line Item From")
				.setCancelable(false)
				.setNeutralButton("Device & Server",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(mode.equalsIgnoreCase("1"))
		    			{
		    				if(new NetInfo(AddLineItemActivity.this).isConnected())
		    				{  
		    					if(commonMethods.isOnlineByWifi())
		    					{
		    						new deleteOrder().execute();
		    					}
		    					else if(commonMethods.isOnlineByCareerWifi())
		    					{
		    						new deleteOrder().execute();
		    					}
		    					else
		    					{
		    						Toast.makeText(AddLineItemActivity.this,  getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
		    					}
		    				}
		    				// offline
		    				else 
		        			{
		        				Toast.makeText(AddLineItemActivity.this, getResources().getString(R.string.check_internate_sync_data_delete), Toast.LENGTH_LONG).show();
		        				DataSetter.setR1C1(-1);
		        				Intent intent = new Intent(AddLineItemActivity.this, AddOrderLineItems.class);
		        				intent.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
		        				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        				startActivity(intent);
		        				finish();
		        			}
		    			}
		    			else
		    			{
		    				Toast.makeText(AddLineItemActivity.this,
		        					getResources().getString(R.string.sync_data_delete),
		        					Toast.LENGTH_LONG).show();
		    				DataSetter.setR1C1(-1);
		    				Intent intent = new Intent(AddLineItemActivity.this, AddOrderLineItems.class);
		    				intent.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
		    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    				startActivity(intent);
		    				finish();
		    			}
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
         alertDialog.show();
	}
	// if order has not uploadOn or DownloadOn date then delete order from device only
	private void showDialogDeleteFromDeviceOnly()
	{
		// The Device button recomputes the order total without this line, then sets ActiveStatus
		// "0" on the line and its trans row, and returns to the list. No server call is made.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set dialog message

		alertDialogBuilder
				.setMessage("Delete Order Line Item From")
				.setCancelable(false)
				.setPositiveButton("Device", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						ContentValues cv = new ContentValues();
						cv.put("ActiveStatus", "0");
						// The total update and the line deactivation happen only when both the
						// order GUID from rowData and the line GUID are present. The trans row is
						// deactivated on its own GUID check.
						if(rowData.getmR1C7() !=null && rowData.getmR1C7().length()>0 && businessOrderLineItemGUID !=null && businessOrderLineItemGUID.length()>0)
						{				
							updateBusinessOrdeForDelete(rowData.getmR1C7(),businessOrderLineItemGUID);
							dbAdapter.updateAllRow("BusinessOrderLineItems", cv, "BusinessOrderLineItemGUID= " + sqlLiteral(businessOrderLineItemGUID));
						}
						if(rowData.getmR1C10() !=null && rowData.getmR1C10().length()>0)
						{
							dbAdapter.updateAllRow("BusinessOrderLineItemUserTrans", cv, "BusinessOrderLineItemUserTransGUID= " + sqlLiteral(rowData.getmR1C10()));
						}
						DataSetter.setR1C1(-1);
						Intent intent = new Intent(AddLineItemActivity.this, AddOrderLineItems.class);
						intent.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
			
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Handles a 333 delete response by downloading the order from the Intent again, passing an
	 * empty vendor GUID. It returns to the list whatever the result, and only logs that result.
	 */
	public class downloadDeleteConfilictOrderAsyncTask extends android.os.AsyncTask<String, Void, String>
	{

		public String Error = null;
		ProgressDialog m_ProgressDialog1;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			m_ProgressDialog1 = new ProgressDialog(AddLineItemActivity.this);
			m_ProgressDialog1.setCancelable(false);
			m_ProgressDialog1.setTitle("Please wait");
			m_ProgressDialog1.setMessage("updating Order...");
			m_ProgressDialog1.show();

		}

		@Override
		protected String doInBackground(String... params) 
		{

			Error = commonMethods.downloadOrderAndRelatedEntities(businessOrderGUIDFromOrder,"");
			return Error;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if(m_ProgressDialog1 != null){
				m_ProgressDialog1.dismiss();

			}
			Log.i(TAG, " "+result);

			DataSetter.setR1C1(-1);
			Intent intent = new Intent(AddLineItemActivity.this, AddOrderLineItems.class);
			intent.putStringArrayListExtra("arrayListOrderValue", arrayListOrderValue);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		}
	}

	/**
	 * The Back key is consumed and sent through backClick, so the list screen gets the order
	 * values back. Every other key is reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean isBackPressed = false;

		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			backClick();
			isBackPressed=true;
		}				
		return isBackPressed;
	}
}
