/*
 * Lets a user add a stock entry for a product, or edit or delete an existing one, in the local
 * InventoryItems table, and records each save as a TransactionLog row. onCreate reads the intent
 * extras to choose add or edit mode and fills the form from InventoryItems, Product, Category and
 * StoredFile rows. It locks the form once the item has SyncStatus '1' and wires watchers that keep
 * the total prices equal to quantity times unit price. Saving, from the button or the menu,
 * validates the form and checks that the quantity is not below what is already sold and shipped.
 * It then writes through insertToInventory and either uploads in the background, navigates with an
 * offline message, or hands the new item to AddSalesOrderLineItem. Deleting marks rows inactive
 * and can also call the server delete service or log the deletion in DeletedRecordLog.
 */
package com.cyreto.goodsorder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RequestDemoDatePicker;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Activity that is its own click listener for the Save, Cancel/Delete and calendar views. Most
 * fields below are set in onCreate and read later by the save, delete and background-task paths,
 * so the order in which onCreate fills them matters.
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast", "HandlerLeak" })
public class AddInventory extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = "AddInventory";

	// Read-only labels for product details, plus the total purchase and sale prices that the text
	// watchers recompute as quantity times unit price.
	private TextView tv_save, tv_category, tv_product, tv_sku, tv_delete,
			tv_sale_price, tv_purchase_price, tv_qty_unit,
			tv_description_product;
	// Editable inputs: tv_unitpp and tv_unitsp hold the unit purchase and sale prices, and
	// tv_exp_date receives either the formatted stored expiry date or the year/MM/dd string built
	// by updateDeliveryDate.
	private EditText tv_unitpp, tv_unitsp, tv_quantity, tv_inventory_note,tv_lotNumber,tv_exp_date;
        // Wrappers that are shown or hidden in onCreate from the expiry date and lot number
        // display settings.
        private LinearLayout expiry_date_layout,lot_number_layout;
    private ImageView image_demo_date;
	// New random GUIDs are made on every insertToInventory call: uuid becomes a new item's
	// InventoryItemGUID and transLogGUID the GUID of the TransactionLog row.
	private UUID uuid, transLogGUID;
	// inventoryItemGUID comes from the intent when editing and is assigned in insertToInventory
	// for a new item. It must be set before any upload, delete, download or AddSalesOrderLineItem
	// hand-off reads it.
	private String inventoryItemGUID, _selProductGUID, _selSalesGuid,
			inventoryDetails, inventoryGuid;
	// inventory serves as both extra key and value when opening the stock list. final_qty_onhand
	// holds the shipped quantity during validation and then the on-hand quantity that an edit
	// writes.
	private String inventoryListing, categrGUID, unitGUID, inventory = "inventory",
			final_qty_onhand = "0";
	private ImageView img_curr_unitsp, img_curr_unitpp, img_icon,
			img_curr_sp, img_curr_pp;
	// qty_initial is the QuantityFulfilled read when an item is opened for editing; qty_final
	// becomes the quantity change written as TransQuantity.
	private String qty_final, qty_initial;
	private WebService webMethods = null;
	private CommonMethods cm;
	private ProgressDialog mSyncProgressDialog;
	// mode comes from DBAdapter.getMode(); only the value "1" sends saves and "Device & Server"
	// deletes toward the web service.
	private String primaryImage,mode = "0";
	// Working values for the TransactionLog row, recomputed on each insertToInventory call.
	private String transActionType = "1",
			availableQuantityBeforeTrans = "0",
			totalQuantityAfterTrans = "0";
	// Sale option read once in onCreate. It decides the IsTrackSaleByInventory flag, and when it
	// is null that column is left out of the TransactionLog row.
	private String selcetedSaleOption = null;
	private String downloadOn;
	// Copied from the intent and passed back to InventoryOnHandList, so the list reopens with the
	// matching title.
	private boolean isInventoryListing = false;
	private String selectedProductGUID,_selSalesItemGuid;
	// Stored by onCreateOptionsMenu. It is null until the menu exists, and
	// isMenuAddInventoryEnable does nothing while it is null.
	Menu menu;
	private String isFreeProduct = null;
	private String lotFlag;
	// SalesOrderGUID of the unsynced sales line item that uses this stock entry. It is found
	// during delete and read by updateSalesTableForItemDelete and getTotalSalesAmountForDelete.
	private String selSalesGuid;


	// Builds the screen in a fixed order: views, display settings, intent extras, edit-mode
	// checks, stored item values, product data, image, watchers, then the synced-item lock. In
	// edit mode the product GUID is only known after the InventoryItems row has been read, so the
	// item read must stay ahead of the product read.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_inventory);
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cm = new CommonMethods(AddInventory.this);
		mode = DBAdapter.getMode();
		webMethods = new WebService(AddInventory.this);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_sku = (TextView) findViewById(R.id.tv_sku);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_qty_unit = (TextView) findViewById(R.id.tv_qty_unit);
		tv_purchase_price = (TextView) findViewById(R.id.tv_purchase_price);
		tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
		img_curr_unitsp = (ImageView) findViewById(R.id.img_curr_unitsp);
		img_curr_unitpp = (ImageView) findViewById(R.id.img_curr_unitpp);
		img_icon = (ImageView) findViewById(R.id.img_icon);
		img_curr_pp = (ImageView) findViewById(R.id.img_curr_pp);
		img_curr_sp = (ImageView) findViewById(R.id.img_curr_sp);
		tv_unitpp = (EditText) findViewById(R.id.tv_unitpp);
		tv_unitsp = (EditText) findViewById(R.id.tv_unitsp);
        tv_lotNumber = (EditText) findViewById(R.id.tv_invDetails_lotNumber);
		tv_quantity = (EditText) findViewById(R.id.tv_quantity);
		tv_inventory_note = (EditText) findViewById(R.id.tv_inventory_note);
		tv_description_product = (TextView) findViewById(R.id.tv_description_product);
        image_demo_date = (ImageView)findViewById(R.id.image_demo_date);
        tv_exp_date = (EditText) findViewById(R.id.tv_exp_date);
        expiry_date_layout = (LinearLayout) findViewById(R.id.expiry_date_layout);
        lot_number_layout = (LinearLayout)findViewById(R.id.lot_number_layout);
		// With a quantity scale of zero the keyboard accepts digits only, so a whole quantity such
		// as 5 can be typed but 2.5 cannot.
		if (DBAdapter.getQuantityDecimalScale() == 0) {
			tv_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

        // The expiry date entry appears only when the setting is exactly "true".
        if (new CommonMethods(AddInventory.this).getExpiryDateSettings().equals("true")) {

            expiry_date_layout.setVisibility(View.VISIBLE);

        }else{
            expiry_date_layout.setVisibility(View.GONE);
        }

        String lotnumber=new CommonMethods(this).getLotNumberDisplaySettings();
        // The lot number entry is shown when the setting is "true" or empty, and hidden for any
        // other value.
        if (new CommonMethods(AddInventory.this).getLotNumberDisplaySettings().equals("true")||new CommonMethods(AddInventory.this).getLotNumberDisplaySettings().equals("")||new CommonMethods(AddInventory.this).getLotNumberDisplaySettings()==null) {


            lot_number_layout.setVisibility(View.VISIBLE);

        }else{
            lot_number_layout.setVisibility(View.GONE);
        }

        image_demo_date.setOnClickListener(this);
        setTitle("Add Stock");
        try {
        	// These lookups of the lot settings only print their values; any exception from them
        	// is printed and setup continues.
        	String str2 = DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsAuto'", "SettingValue");
        	System.out.println("DBAdapter.getLotSetting(\"UserSettings\",\"SettingKey = 'LotNoIsAuto'\",\"SettingValue\") = "+str2);
        	String inventoryitemidNumber = DBAdapter.getLotSetting("InventoryItems", "InventoryItemID= 2 " , "LotNumber");
        	System.out.println("DBAdapter.getLotSetting(\"InventoryItems\", \"InventoryItemGUID=\" + inventoryItemGUID + \"\", \"LotNumber\") = "+inventoryitemidNumber);

        	boolean editter = Boolean.getBoolean(DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsEditable'", "SettingValue"));
		    String str3 =  DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsEditable'", "SettingValue");
		   
		}
		catch (Exception exceptionfinally) {
    		exceptionfinally.printStackTrace();
    	}
		    
		  


        // SetLable
		tv_save.setOnClickListener(this);
		// Without an item GUID the second button is Cancel. Edit mode relabels it Delete just
		// below, and onClick chooses its behaviour by the same extra.
		tv_delete.setText("Cancel");
		tv_delete.setOnClickListener(this);

		// Check all intent values
		if (getIntent().hasExtra("_selProductGUID")) {
			_selProductGUID = getIntent().getStringExtra("_selProductGUID");
		}

		if (getIntent().hasExtra("_selSalesGuid")) {

			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		}
		if (getIntent().hasExtra("inventoryDetails")) {
			inventoryDetails = getIntent().getStringExtra("inventoryDetails");
		}


		if (getIntent().hasExtra("inventoryGUID")) {
			inventoryGuid = getIntent().getStringExtra("inventoryGUID");
		}

		if (getIntent().hasExtra("inventoryListing")) {
			inventoryListing = getIntent().getStringExtra("inventoryListing");

		}

		if (getIntent().hasExtra("isInventoryListing")) {
			isInventoryListing = getIntent().getBooleanExtra(
					"isInventoryListing", false);
		}

		if (getIntent().hasExtra("selectedProductGUID")) {
			selectedProductGUID = getIntent().getStringExtra("selectedProductGUID");
		}
		if (getIntent().hasExtra("FreeProduct")) {
			isFreeProduct = getIntent().getStringExtra("FreeProduct");
		}


		// Edit mode: the lot number is shown read-only, and Delete is hidden whenever an active
		// sales order line item refers to this stock entry, either directly or through
		// SalesOrderLineItemInvItemMap.
		if (getIntent().hasExtra("inventoryItemGUID")) {
			inventoryItemGUID = getIntent().getStringExtra("inventoryItemGUID");
			tv_delete.setText("Delete");
			setTitle("Edit Stock");
			Cursor cursor = null;
            String lotnumber1 =  getIntent().getStringExtra("LotNumber");
            tv_lotNumber.setText(getIntent().getStringExtra("LotNumber"));
            // The expiry extra is formatted only when present and not containing "53". The
            // InventoryItems read further down sets the field again from the stored row.
            if(getIntent().getStringExtra("ItemExpiryDate")!=null  &&  ! getIntent().getStringExtra("ItemExpiryDate").contains("53") ) {
                tv_exp_date.setText(cm.showDateSpecificTimeZoneExpDate(getIntent().getStringExtra("ItemExpiryDate")));
            }
			tv_lotNumber.setFocusable(false);
            tv_lotNumber.setFocusableInTouchMode(false);
            tv_lotNumber.setClickable(false);
			cursor = DBAdapter.getAllRows("SalesOrderLineItems",
					"InventoryItemGUID=" + sqlQuote(inventoryItemGUID)
					+ " AND ActiveStatus = '1' ");
			// Only the row count matters here; any active line item that references the entry
			// hides Delete.
			if (cursor != null && cursor.getCount() > 0) {
				String DownloadOnn = cursor.getString(cursor
						.getColumnIndex("DownloadOn"));
				String UploadedOnn = cursor.getString(cursor
						.getColumnIndex("UploadedOn"));
				tv_delete.setVisibility(View.GONE);
			}
			if (cursor != null) {
				cursor.close();
			}
			// The map table catches line items that reference the entry through
			// SalesOrderLineItemInvItemMap rather than through their own InventoryItemGUID.
			cursor = DBAdapter.getAllRows("SalesOrderLineItemInvItemMap",
					"InventoryItemGUID=" + sqlQuote(inventoryItemGUID)
					+ " AND ActiveStatus = '1' ");
			if (cursor != null && cursor.getCount() > 0) {
				String DownloadOnn = cursor.getString(cursor
						.getColumnIndex("DownloadOn"));
				String UploadedOnn = cursor.getString(cursor
						.getColumnIndex("UploadedOn"));
				tv_delete.setVisibility(View.GONE);
			}
			if (cursor != null) {
				cursor.close();
			}
		} else {
   	    System.out.println("test");
            try{	
        	// Each flag counts as set when Boolean.getBoolean, which reads a JVM system property
        	// named by its argument, returns true, or when the stored setting string equals
        	// "true".
        	boolean editter = Boolean.getBoolean(DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsEditable'", "SettingValue"));
		    String str3 =  DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsEditable'", "SettingValue");
boolean autogenerated = Boolean.getBoolean(DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsAuto'", "SettingValue"));
        String str2 = DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsAuto'", "SettingValue");
		    System.out.println("strEditable111111111111111111111111111111111 = "+str3);
			// With auto lot numbering on, the lot number is filled and its editability follows
			// LotNoIsEditable. For a new item the block after the watchers repeats this with
			// cm.getLotNumberBySetting(), and its text replaces any set here.
			if (autogenerated || str2.equals("true")) {
				if (DBAdapter.getLotNumberByDB(inventoryItemGUID) != null) {
					tv_lotNumber.setText(DBAdapter.getLotNumberByDB(inventoryItemGUID));
					System.out.println("inventoryItemGUID  in Edit mode= "+inventoryItemGUID);

				}
                    if (editter || str3.equals("true")) {
			  	     
			  	      tv_lotNumber.setFocusable(true);
					   tv_lotNumber.setFocusableInTouchMode(true);
					   tv_lotNumber.setClickable(true);
			  	}
				else {
					tv_lotNumber.setFocusable(false);
					tv_lotNumber.setFocusableInTouchMode(false);
					tv_lotNumber.setClickable(false);

				}
		    }
		    }
            catch (Exception exceptionfinally) {
				exceptionfinally.printStackTrace();
			}
		
		}

		// Get Item quantity and price by InventoryItemGUID
		if (getIntent().hasExtra("inventoryItemGUID")) {
			inventoryItemGUID = getIntent().getStringExtra("inventoryItemGUID");
			Cursor curInvItmGUID = DBAdapter.getAllRows("InventoryItems",
					"InventoryItemGUID=" + sqlQuote(inventoryItemGUID)
					+ " AND ActiveStatus = '1' ");
			if (curInvItmGUID != null && curInvItmGUID.getCount() > 0) {
				// The ProductGUID of the stored item replaces any _selProductGUID extra, so the
				// product lookup below matches this entry.
				_selProductGUID = curInvItmGUID.getString(curInvItmGUID
						.getColumnIndex("ProductGUID"));
				qty_initial = curInvItmGUID.getString(curInvItmGUID
						.getColumnIndex("QuantityFulfilled"));
				tv_quantity
				.setText(cm.quantityDecimalFormator(curInvItmGUID.getString(curInvItmGUID
						.getColumnIndex("QuantityFulfilled"))));
				tv_exp_date.setText(cm.showDateSpecificTimeZoneExpDate(curInvItmGUID.getString(curInvItmGUID.getColumnIndex("ItemExpiryDate"))));
				tv_inventory_note.setText(curInvItmGUID.getString(curInvItmGUID
						.getColumnIndex("Description")));
				String inventroyItemInvDetaisl = curInvItmGUID
						.getString(curInvItmGUID
								.getColumnIndex("Description"));
				tv_unitpp.setText(cm.priceDecimalFormator(curInvItmGUID
						.getString(curInvItmGUID
								.getColumnIndex("UnitPurchasePrice"))));
				tv_unitsp.setText(cm.priceDecimalFormator(curInvItmGUID
						.getString(curInvItmGUID
								.getColumnIndex("UnitSalePrice"))));
				tv_purchase_price.setText(new CommonMethods(AddInventory.this).priceDecimalFormator(new CommonMethods(AddInventory.this)
						.multiplyDecimal(
								curInvItmGUID.getString(curInvItmGUID
										.getColumnIndex("QuantityFulfilled")),
										curInvItmGUID
										.getString(curInvItmGUID
												.getColumnIndex("UnitPurchasePrice")))));
				tv_sale_price.setText(new CommonMethods(AddInventory.this).priceDecimalFormator(new CommonMethods(AddInventory.this)
						.multiplyDecimal(
								curInvItmGUID.getString(curInvItmGUID
										.getColumnIndex("QuantityFulfilled")),
										curInvItmGUID
										.getString(curInvItmGUID
												.getColumnIndex("UnitSalePrice")))));

				String storedLotNumber = curInvItmGUID
						.getString(curInvItmGUID
								.getColumnIndex("LotNumber"));
				// lotFlag keeps the LotNumber extra whenever the caller sent one.
				if(getIntent().hasExtra("LotNumber")) {
					lotFlag = getIntent().getStringExtra("LotNumber");
				}

			}
			curInvItmGUID.close();
		}

		
		// Get item data by GUID from Product table
		Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID="
				+ sqlQuote(_selProductGUID) + " AND ActiveStatus = '1' ");
		if (cur != null && cur.getCount() > 0) {
			tv_sku.setText(cur.getString(cur.getColumnIndex("ProductNumber")));
			tv_product.setText(cur.getString(cur.getColumnIndex("Name")));
			categrGUID = cur.getString(cur
					.getColumnIndex("DefaultCategoryGUID"));
			String catName = getcategory(cur.getString(cur
					.getColumnIndex("DefaultCategoryGUID")));
			tv_category.setText("Category: " + catName);
			if (getIntent().hasExtra("_selProductGUID")) {
				tv_unitpp.setText(cm.priceDecimalFormator(cur.getString(cur
						.getColumnIndex("PurchasePrice"))));
				tv_unitsp.setText(cm.priceDecimalFormator(cur.getString(cur
						.getColumnIndex("SalePrice"))));
			}
			tv_description_product.setText(cur.getString(cur
					.getColumnIndex("Description")));
			// The unit name is looked up from the product's UnitGUID and shown next to the
			// quantity.
			String unit = new CommonMethods(AddInventory.this)
			.getUnitbyUnitGUID(cur.getString(cur
					.getColumnIndex("UnitGUID")));
			primaryImage = cur.getString(cur
					.getColumnIndex("PrimaryImageGUID"));
			tv_qty_unit.setText(unit);

			Bitmap bmp;
			// The same currency image goes beside all four price fields; without one they keep
			// their layout defaults.
			bmp = new CommonMethods(AddInventory.this).getCurrencyImage();
			if (bmp != null) {
				img_curr_unitpp.setImageBitmap(bmp);
				img_curr_unitsp.setImageBitmap(bmp);
				img_curr_pp.setImageBitmap(bmp);
				img_curr_sp.setImageBitmap(bmp);
			}

		}
		if (cur != null) {
			cur.close();
		}

		// Download Image set
		Cursor cur2 = DBAdapter.getAllRows("StoredFile", "FileObjectGUID= "
				+ sqlQuote(_selProductGUID) + " AND StoredFileGUID=" + sqlQuote(primaryImage)
				+ " AND ActiveStatus = '1' ");
		if (cur2 != null && cur2.getCount() > 0) {

			Bitmap bitmap = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass decodes only the bounds, so the image size is known without
				// loading any pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(cur2.getString(cur2
						.getColumnIndex("FileUrl")), options);

				// BitmapFactory reports -1 when it cannot read the bounds; bitmap then stays null
				// and img_icon keeps its current image.
				if ((options.outWidth == -1) || (options.outHeight == -1)) {
					// the file could not be decoded; keep the rest of the setup going
				} else {

					// The sample size brings the larger side down to about 32 px: a 1024 by 768
					// image gives 1024 / 32 = 32 and decodes at 32 by 24. Images under 32 px give
					// 0, which BitmapFactory treats as 1.
					int originalSize = (options.outHeight > options.outWidth) ? options.outHeight
							: options.outWidth;

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = originalSize / 32;
					bitmap = BitmapFactory.decodeFile(cur2.getString(cur2
							.getColumnIndex("FileUrl")), opts);
				}
			} catch (Exception e) {
				// A decoding failure is written to the local error log and, when the device is
				// online, the error log upload starts at once.
				e.printStackTrace();

				// insert Error Log
				InsertData ObjInsertData = new InsertData(
						AddInventory.this);
				ObjInsertData.insertErrorLog("AddInventory226", e
						.toString(), "DBAdapter.getAllRows(StoredFile) method");
				if(new NetInfo(AddInventory.this).isConnected())
				{
					new SyncErrorLogAsyncTaskClass(AddInventory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
				}
			}

			if (bitmap != null) {
				img_icon.setImageBitmap(bitmap);
			}
			cur2.close();

		} else {

			img_icon.setImageResource(R.drawable.noimage);
			if (cur2 != null) {
				cur2.close();
			}
		}

		// Quantity and price listener
		tv_quantity.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				try {
					String purchaseprice = new CommonMethods(AddInventory.this)
					.multiplyDecimal(tv_quantity.getText().toString()
							.trim(), tv_unitpp.getText().toString()
							.trim());
					String salesprice = new CommonMethods(AddInventory.this)
					.multiplyDecimal(tv_quantity.getText().toString()
							.trim(), tv_unitsp.getText().toString()
							.trim());
					tv_purchase_price.setText(new CommonMethods(AddInventory.this)
					.priceDecimalFormator(purchaseprice));
					tv_sale_price.setText(new CommonMethods(AddInventory.this)
					.priceDecimalFormator(salesprice));
				} catch (Exception e) {
					Log.i(TAG, "" + e);
				}
			}
		});

		// Same recomputation as the quantity watcher, triggered by edits to the unit purchase
		// price.
		tv_unitpp.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				try {
					String purchaseprice = new CommonMethods(AddInventory.this)
					.multiplyDecimal(tv_quantity.getText().toString()
							.trim(), tv_unitpp.getText().toString()
							.trim());

					String salesprice = new CommonMethods(AddInventory.this)
					.multiplyDecimal(tv_quantity.getText().toString()
							.trim(), tv_unitsp.getText().toString()
							.trim());
					tv_purchase_price.setText(new CommonMethods(AddInventory.this)
					.priceDecimalFormator(purchaseprice));
					tv_sale_price.setText(new CommonMethods(AddInventory.this)
					.priceDecimalFormator(salesprice));

				} catch (Exception e) {
					Log.i(TAG, "" + e);
				}
			}
		});
		// Same recomputation as the quantity watcher, triggered by edits to the unit sale price.
		tv_unitsp.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				try {
					String purchaseprice = new CommonMethods(AddInventory.this)
					.multiplyDecimal(tv_quantity.getText().toString()
							.trim(), tv_unitpp.getText().toString()
							.trim());

					String salesprice = new CommonMethods(AddInventory.this)
					.multiplyDecimal(tv_quantity.getText().toString()
							.trim(), tv_unitsp.getText().toString()
							.trim());
					tv_purchase_price.setText(new CommonMethods(AddInventory.this)
					.priceDecimalFormator(purchaseprice));
					tv_sale_price.setText(new CommonMethods(AddInventory.this)
					.priceDecimalFormator(salesprice));

				} catch (Exception e) {
					Log.i(TAG, "" + e);
				}
			}
		});

		selcetedSaleOption = DBAdapter.getSaleOPtion();
		
		//if the Inventory item has been synced,the fields are not editable
		if (getIntent().hasExtra("inventoryItemGUID")) {
			inventoryItemGUID = getIntent().getStringExtra("inventoryItemGUID");
			Cursor curhide = DBAdapter.getAllRows("InventoryItems",
					"InventoryItemGUID=" + sqlQuote(inventoryItemGUID)
					+ " AND ActiveStatus = '1' AND SyncStatus = '1'");
			if (curhide != null && curhide.getCount() > 0) {

				isMenuAddInventoryEnable(false);
				tv_save.setVisibility(View.INVISIBLE);
				tv_delete.setVisibility(View.INVISIBLE);
				tv_unitpp.setEnabled(false);
				tv_unitsp.setEnabled(false);
				tv_quantity.setEnabled(false);
				tv_inventory_note.setEnabled(false);

			}
			if(curhide!=null){
			curhide.close();
			}
		} else{
             // New item: the form is fully enabled. With auto lot numbering on, the lot number
             // comes from cm.getLotNumberBySetting() and its editability follows LotNoIsEditable,
             // as in the earlier block.
             try {
			            isMenuAddInventoryEnable(true);
                        tv_save.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.VISIBLE);
                        tv_unitpp.setEnabled(true);
                        tv_unitsp.setEnabled(true);
                        tv_quantity.setEnabled(true);
                        tv_inventory_note.setEnabled(true);
            	boolean editter = Boolean.getBoolean(DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsEditable'", "SettingValue"));
 		    String str3 =  DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsEditable'", "SettingValue");
 boolean autogenerated = Boolean.getBoolean(DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsAuto'", "SettingValue"));
        String str2 = DBAdapter.getLotSetting("UserSettings", "SettingKey = 'LotNoIsAuto'", "SettingValue");
							if (autogenerated || str2.equals("true")) {
							  	
							    System.out.println("strEditable111111111111111111111111111111111 = "+cm.getLotNumberBySetting());
							    tv_lotNumber.setText(cm.getLotNumberBySetting());
							    if (editter || str3.equals("true")) {
							  	     
							  	      tv_lotNumber.setFocusable(true);
							  	      tv_lotNumber.setFocusableInTouchMode(true);
							  	      tv_lotNumber.setClickable(true);
							  	}else{
							  		tv_lotNumber.setFocusable(false);
							  		tv_lotNumber.setFocusableInTouchMode(false);
							  		tv_lotNumber.setClickable(false);
							  	}
						    } 
						  

			
             }
             catch (Exception exceptionfinally) {
				exceptionfinally.printStackTrace();
			}
			}
		// Pending error log rows are uploaded in the background whenever the device is connected.
		if (new NetInfo(AddInventory.this).isConnected())
		{
			new SyncErrorLogAsyncTaskClass(AddInventory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
		}
	}
	// Uses toolbar2 as the action bar when the layout has one; its up arrow goes through
	// backClick, like the back key.
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar2);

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
	// When opened from QuickScanDevice the screen just closes and returns to its caller; otherwise
	// Inventory is started before this screen finishes.
	private void backClick(){
		if(getIntent().hasExtra("QuickScanDevice")){
			finish();
		} else {
			startActivity(new Intent(AddInventory.this, Inventory.class));
			finish();
		}
	}
	// Handles three views. Save here and the menu save in menuSaveInventory run the same
	// validation and save sequence, so a change to one belongs in the other. Delete in edit mode
	// picks a flow by whether an unsynced sales line item or an unsynced item row exists; without
	// an item GUID it acts as Cancel.
	public void onClick(View view) {
		if(view.equals(tv_save))
		{
			App.getInstance().trackEvent("Add Stock Save Event", "User clicked on Save Button", "Save");
			// Validation stops at the first failing check, in this order: a blank or "." unit
			// purchase price, a blank or "." unit sale price, a zero quantity according to
			// cm.isZeroCheck, then a lot number that getUniqueLotNumberByDB reports as already
			// used.
			String newfinal = "0";
			if (tv_unitpp.getText().toString().trim().length() == 0) {
				showDialog(getResources().getString(
						R.string.po_lineitem_blank_purchase_price));
			}
			else if (tv_unitpp.getText().toString().trim().equals("."))
			{
				showDialog(getResources().getString(
						R.string.po_lineitem_blank_purchase_price));
			}
			else if (tv_unitsp.getText().toString().trim().length() == 0) {

				showDialog(getResources().getString(
						R.string.blank_unit_sales_price));
			}
			else if (tv_unitsp.getText().toString().trim().equals("."))
			{
				showDialog(getResources().getString(
						R.string.blank_unit_sales_price));
			}
			else if (cm.isZeroCheck(tv_quantity.getText().toString().trim())
					)
			{
				showDialog(getResources().getString(R.string.po_lineitem_blank_quantity));
			}
			else if (DBAdapter.getUniqueLotNumberByDB(tv_lotNumber.getText()
					.toString())) {
                Toast.makeText(this,"This Lot Number  already exist.", Toast.LENGTH_LONG).show();
            }
			else {

				// Sums QuantitySold plus QuantitySoldShipped over the matching rows into newfinal,
				// and leaves final_qty_onhand holding the last row's QuantitySoldShipped.
				if (getIntent().hasExtra("inventoryItemGUID")) {
					Cursor hide1 = DBAdapter.getAllRows("InventoryItems",
							"InventoryItemGUID=" + sqlQuote(inventoryItemGUID)
							+ " AND ActiveStatus = '1' ");
					if (hide1 != null && hide1.getCount() > 0) {

						for (int i = 0; i < hide1.getCount(); i++) {
							String availableQty = new CommonMethods(
									AddInventory.this)
							.addDecimal(hide1.getString(hide1
									.getColumnIndex("QuantitySold")),
									hide1.getString(hide1
											.getColumnIndex("QuantitySoldShipped")));
							newfinal = new CommonMethods(AddInventory.this)
							.addDecimal(newfinal, availableQty);

							final_qty_onhand = hide1.getString(hide1
									.getColumnIndex("QuantitySoldShipped"));

							hide1.moveToNext();
						}
						hide1.close();
					}

				}

				// BigDecimal.compareTo gives -1 when the entered quantity is below newfinal. With
				// 2 sold and 3 shipped, newfinal is 5, so entering 4 is refused and entering 5 or
				// more goes on. For a new item x stays 0 and the check is skipped.
				BigDecimal final_new;
				int x = 0;
				if (getIntent().hasExtra("inventoryItemGUID")) {

					final_new = new CommonMethods(AddInventory.this)
					.decimalConvertor(newfinal);

					x = new CommonMethods(AddInventory.this)
					.decimalConvertor(tv_quantity.getText().toString())
					.compareTo(final_new);
				}

				if (getIntent().hasExtra("inventoryItemGUID") && x == -1) {

					showDialog(getResources().getString(
							R.string.inv_quantity_sum_of_sold_booked));

				} else {
					// For an edit the on-hand quantity is the entered quantity minus the shipped
					// quantity; for example 10 entered with 3 shipped stores 7. For a new item
					// final_qty_onhand is still "0", and insertToInventory writes the typed
					// quantity instead.
					final_qty_onhand = new CommonMethods(AddInventory.this)
						.subDecimal(tv_quantity.getText().toString(),
								 final_qty_onhand);


					// insertToInventory runs before every route below because it assigns
					// inventoryItemGUID for a new item, which the upload task and the line item
					// hand-off both read.
					insertToInventory();
					if (_selSalesGuid != null) {
						// the line item screen is opened below instead
					} else if (mode.equalsIgnoreCase("1")) {
						if (new NetInfo(AddInventory.this).isConnected()) {
							if (cm.isOnlineByWifi()) {
								new syncInventoryItem().execute();
							} else {
								if (cm.isOnlineByCareerWifi()) {
									new syncInventoryItem().execute();
								} else {
									Toast.makeText(AddInventory.this,
											getResources().getString(R.string.sync_setting_wifi),
											Toast.LENGTH_LONG).show();
									screenNavigation();
								}
							}
						} else {
							Toast.makeText(AddInventory.this,
									getResources().getString(R.string.internet_connection),
									Toast.LENGTH_LONG).show();

							screenNavigation();
						}
					}
					else{

						screenNavigation();
					}

					// When opened from a sales order, the GUID of the item just written is passed
					// to AddSalesOrderLineItem. In that case the upload and navigation above are
					// skipped.
					if (_selSalesGuid != null) {
						Intent intent = new Intent(AddInventory.this,
								AddSalesOrderLineItem.class);
						intent.putExtra("_selInvItmGUID", inventoryItemGUID);
						intent.putExtra("_selSalesGuid", _selSalesGuid);
						startActivity(intent);
						finish();
					}


				}
			}
		}

		if(view.equals(tv_delete))
		{
			App.getInstance().trackEvent("Add Stock Save Event", "User clicked on Save Button", "Save");
			if (getIntent().hasExtra("inventoryItemGUID")) {
				// cvD only marks rows inactive; no row is removed, and every dialog below reuses
				// it.
				ContentValues cvD = new ContentValues();
				cvD.put("ActiveStatus", "0");

				// An unsynced active sales line item using this entry is checked first. The
				// confirm dialog appears only when that line has neither DownloadOn nor UploadedOn
				// set; otherwise the click ends here without a dialog.
				Cursor salesOrder = DBAdapter.getAllRows("SalesOrderLineItems",
						"InventoryItemGUID=" + sqlQuote(inventoryItemGUID) +" AND SyncStatus='0' AND ActiveStatus = '1'");
				if (salesOrder != null && salesOrder.getCount() > 0) {
					selSalesGuid = salesOrder.getString(salesOrder.getColumnIndex("SalesOrderGUID"));
					_selSalesItemGuid = salesOrder.getString(salesOrder.getColumnIndex("SalesOrderLineItemGUID"));
					String DownloadOnn = salesOrder.getString(salesOrder
									.getColumnIndex("DownloadOn"));
							String UploadedOnn = salesOrder.getString(salesOrder
									.getColumnIndex("UploadedOn"));
							if ((DownloadOnn == null
									|| DownloadOnn.equalsIgnoreCase(""))
									&& (UploadedOnn == null || UploadedOnn
											.equalsIgnoreCase(""))) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										AddInventory.this);

								// set dialog message
								alertDialogBuilder
										.setMessage(
												"This item is used in Sales Order.On choosing Yes will delete all the data from sales also.Do you still want to delete this item? ")
										.setCancelable(false).setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																// The sales order totals are recomputed without this
																// line, then the item, its TransactionLog rows and
																// the line item are marked inactive, and the listing
																// is reopened with CLEAR_TOP.
																updateSalesTableForItemDelete();
																DBAdapter
																		.updateAllRow(
																				"InventoryItems",
																				cvD,
																				"InventoryItemGUID="
																						+ sqlQuote(inventoryItemGUID));
																DBAdapter
																		.updateAllRow(
																				"TransactionLog",
																				cvD,
																				"InventoryItemGUID="
																						+ sqlQuote(inventoryItemGUID));
							
																DBAdapter.updateAllRow("SalesOrderLineItems", cvD, "SalesOrderLineItemGUID=" + sqlQuote(_selSalesItemGuid));

																Intent intent = new Intent(
																		AddInventory.this,
																		InventoryOnHandList.class);
																intent.putExtra(
																		"inventoryListing",
																		"inventoryListing");
																intent.putExtra(
																		"title",
																		"Inventory Listing");
																intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																startActivity(intent);
																finish();

															}
														})
										.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.dismiss();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								// show it
								alertDialog.show();
							}
					

					salesOrder.close();

				}

				else {
					if (salesOrder != null) {
						salesOrder.close();
					}
					// With no such line item, an unsynced item that has been downloaded or
					// uploaded gets the device or server choice in showDelete, while one never
					// exchanged with the server can only be removed from the device. An item that
					// does not match as unsynced and active, such as one already synced, also goes
					// to showDelete.
					Cursor invent = DBAdapter.getAllRows("InventoryItems",
							"InventoryItemGUID=" + sqlQuote(inventoryItemGUID) +" AND SyncStatus='0' AND ActiveStatus = '1' ");
					if (invent !=null && invent.getCount() > 0) {

							String DownloadedDate = invent.getString(invent
									.getColumnIndex("DownloadOn"));
							String UploadOnDate = invent.getString(invent
									.getColumnIndex("UploadedOn"));

							if ((DownloadedDate != null && !DownloadedDate
									.equalsIgnoreCase(""))
									|| (UploadOnDate != null && !UploadOnDate
											.equalsIgnoreCase(""))) {
								showDelete();
								invent.close();

							} else {
								invent.close();
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										AddInventory.this);
								alertDialogBuilder
										.setMessage(
												"Delete Inventory Item From")
										.setCancelable(false)
										.setPositiveButton(
												"Device",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														// Device-only delete: the item and its
														// TransactionLog rows become inactive, with no
														// server call and no DeletedRecordLog entry, then
														// backClick runs.
														DBAdapter
														.updateAllRow(
																"InventoryItems",
																cvD,
																"InventoryItemGUID="
																+ sqlQuote(inventoryItemGUID));
														DBAdapter
														.updateAllRow(
																"TransactionLog",
																cvD,
																"InventoryItemGUID="
																+ sqlQuote(inventoryItemGUID));
														backClick();

													}
												})
												.setNegativeButton(
														"Cancel",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.dismiss();
															}
														});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								// show it
								alertDialog.show();

							}

					} else {
						if (invent != null) {
							invent.close();
						}
						showDelete();
					}
				}
			} else {
				backClick();

			}
		}

        // The calendar icon opens the date picker, whose result lands in tv_exp_date through
        // updateDeliveryDate.
        if (view == image_demo_date) {
            showDemoDatePicker ();
        }
	}


    private FragmentManager fm;
    // Last picked expiry date as year/MM/dd; updateDeliveryDate also returns it.
    public String beforeFormatDate = null;
    // Shows RequestDemoDatePicker with demoDate as its callback.
    private void showDemoDatePicker() {

        fm = getSupportFragmentManager();
        RequestDemoDatePicker saleDatePickerFragment = new RequestDemoDatePicker();
        saleDatePickerFragment.setCallBack(demoDate);
        saleDatePickerFragment.show(fm, "DeliveyDatePicker");

    }
    // Date picker callback; it forwards the picked values to updateDeliveryDate.
    DatePickerDialog.OnDateSetListener demoDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            updateDeliveryDate(year, monthOfYear, dayOfMonth);

        }
    };

    public String updateOrderTime1 = null;

    // Builds a zero-padded year/MM/dd string from the picker values. The picker month is
    // zero-based, so monthOfYear 2 becomes "03", and day 7 becomes "07". beforeFormatDate is
    // written to tv_exp_date and returned.
    private String updateDeliveryDate(int year, int monthOfYear, int dayOfMonth) {
        String sysDate= cm.gettime();
        int mon = monthOfYear + 1;


        String formattedMonth = "";
        String formattedDayOfMonth="";


        if(mon < 10){

            formattedMonth = "0" + mon;
        } else if(mon >= 10){

            formattedMonth = mon + "";
        }
        if(dayOfMonth < 10){

            formattedDayOfMonth = "0" + dayOfMonth;
        } else if(dayOfMonth >= 10){

            formattedDayOfMonth = dayOfMonth + "";
        }
        beforeFormatDate = year + "/" + formattedMonth + "/" + formattedDayOfMonth;

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("HH:mm a");
// you can get seconds by adding  "...:ss" to it
        date.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));

        String localTime = date.format(currentLocalTime);

        String str = beforeFormatDate + localTime;

      tv_exp_date.setText(beforeFormatDate);
        return beforeFormatDate;
    }
	// Picks the next screen from the extras the activity was started with, checked in the order
	// inventoryListing, inventoryMain, QuickScanDevice, then a default stock list. In the listing
	// case an edit returns to InventoryOnHandList with the same product and a title chosen by
	// isInventoryListing. The offline-added toast is always shown before the screen starts and
	// this one finishes.
	private void screenNavigation() {
		Intent intent=null;
		if (getIntent().hasExtra("inventoryListing")) {
			if (getIntent().hasExtra("inventoryItemGUID")) {
				intent = new Intent(AddInventory.this,
						InventoryOnHandList.class);
				intent.putExtra("inventoryListing", "inventoryListing");
				intent.putExtra("isInventoryListing", isInventoryListing);
				intent.putExtra("selectedProductGUID", selectedProductGUID);
				if (isInventoryListing) {
					intent.putExtra("title", "Available Stock Entries");
				} else {
					intent.putExtra("title", "Select Available Stock");
				}
			} else {
				intent = new Intent(AddInventory.this,
						InventoryOnHandList.class);

				if (getIntent().hasExtra("inventoryListing")) {
					intent.putExtra("inventoryListing", "inventoryListing");
					intent.putExtra("title", "Select Available Stock");
				}
			}
		} else if (getIntent().hasExtra("inventoryMain")) {
			intent = new Intent(AddInventory.this, Inventory.class);
		} else if (getIntent().hasExtra("QuickScanDevice")) {
			intent = new Intent(AddInventory.this, QuickScanDevice.class);
			// The QuickScanDevice extra is read as an int with default 0 and passed on.
			intent.putExtra("QuickScanDevice",getIntent().getIntExtra("QuickScanDevice",0));
		} else {
			intent = new Intent(AddInventory.this, InventoryOnHandList.class);
			intent.putExtra(inventory, inventory);
			intent.putExtra("title", "Available Stock");
		}
		Toast.makeText(AddInventory.this,
				getResources().getString(R.string.inventory_added_offline_msg),
				Toast.LENGTH_LONG).show();
		startActivity(intent);
		finish();

	}

	// Recomputes the totals of the sales order selSalesGuid as if the deleted line were gone, and
	// sets SyncStatus '0' so the order is uploaded again.
	private void updateSalesTableForItemDelete() {
		
		ContentValues cvs = new ContentValues();
		String salesAmt = getTotalSalesAmountForDelete();
		String total_disc = "",total_salesTax = "",total_serviceTax = "",total_otherTax = "", total_Tax = "", total_amtPayable= "", total_delivery = "";
		
		cvs.put("SaleOrderAmount", salesAmt);
	
		// Get all disc tax total
		Cursor	ordr_cursor = DBAdapter.getAllRows("SalesOrder",
				"SalesOrderGUID = " + sqlQuote(selSalesGuid)
				+ " AND ActiveStatus = '1' ");
		if (ordr_cursor != null && ordr_cursor.getCount() > 0) {

			// The discount comes from the summed line totals, and every tax is taken on the amount
			// after discount. For example, with lines totalling 130 and a discount amount of 13,
			// the sales, service and other taxes are all computed on 117. TotalDeliveryFee is
			// added when that column is not null.
			total_disc = cm.getPercentageAmount(
					ordr_cursor.getString(ordr_cursor
							.getColumnIndex("DiscountPercentage")),
					salesAmt);
			String amtAftDis = cm.subDecimal(salesAmt, total_disc);

			
			total_salesTax = cm.getPercentageAmount(
					ordr_cursor.getString(ordr_cursor
							.getColumnIndex("TotalSalesTaxPercentage")),
							amtAftDis);
			total_serviceTax = cm.getPercentageAmount(
					ordr_cursor.getString(ordr_cursor
							.getColumnIndex("TotalServiceTaxPercentage")),
							amtAftDis);
			total_otherTax = cm.getPercentageAmount(
					ordr_cursor.getString(ordr_cursor
							.getColumnIndex("OtherTaxPercentage")),
							amtAftDis);
			total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax),total_otherTax);
			total_delivery = ordr_cursor.getString(ordr_cursor
					.getColumnIndex("TotalDeliveryFee"));
			
			if (ordr_cursor.getString(ordr_cursor
					.getColumnIndex("TotalDeliveryFee")) != null) {
				total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis, total_Tax), total_delivery);
			} else {
				total_amtPayable = cm.addDecimal(amtAftDis, total_Tax);
			}
			
			
		}
		// If the order row is missing, every total stays an empty string and is still written.
		if (ordr_cursor != null) {
			ordr_cursor.close();
		}
		cvs.put("TotalAmountPayable", total_amtPayable);	
		cvs.put("TotalDiscountAmount", total_disc);
		cvs.put("TotalSalesTax", total_salesTax);
		cvs.put("TotalServiceTax", total_serviceTax);
		cvs.put("OtherTax", total_otherTax);
		cvs.put("TotalTax", total_Tax);
		cvs.put("ModifiedBy",
				PreferenceConnector.readString(AddInventory.this, "systemUserID", "0"));
		cvs.put("ModifiedOn",
				new CommonMethods(AddInventory.this).dateTimeToSave());
		cvs.put("SyncStatus", "0");
		DBAdapter.updateAllRow("SalesOrder", cvs, "SalesOrderGUID = "
				+ sqlQuote(selSalesGuid));


	}
	// Adds TotalSalesPrice of every active line of the order except _selSalesItemGuid. Lines of
	// 100, 50 and 30, with the 50 line excluded, give "130"; no lines give "0".
	private String getTotalSalesAmountForDelete() {
		String totalAmount = "";
		BigDecimal totalSalesAmt = new BigDecimal("0");
		
		Cursor sale_order_line_item_cursor = DBAdapter.getAllRows(
				"SalesOrderLineItems", "SalesOrderGUID = " + sqlQuote(selSalesGuid)
				+ " AND ActiveStatus = '1' ");
		if (sale_order_line_item_cursor != null
				&& sale_order_line_item_cursor.getCount() > 0) {
			for (int i = 0; i < sale_order_line_item_cursor.getCount(); i++) {
			
				// The line GUIDs are compared without regard to case.
				if(!sale_order_line_item_cursor.getString(sale_order_line_item_cursor.getColumnIndex("SalesOrderLineItemGUID")).equalsIgnoreCase(_selSalesItemGuid)){

					totalSalesAmt = new BigDecimal(
							new CommonMethods(AddInventory.this).addDecimal(
									totalSalesAmt + "",
									sale_order_line_item_cursor
									.getString(sale_order_line_item_cursor
											.getColumnIndex("TotalSalesPrice"))));
				}
				sale_order_line_item_cursor.moveToNext();
			}
		}
		if (sale_order_line_item_cursor != null) {

			sale_order_line_item_cursor.close();
		}

		

		totalAmount = totalSalesAmt+"";
		return totalAmount;
	}

	// "Device" marks the item and its TransactionLog rows inactive, then returns to the listing.
	// "Device & Server" does the same and then calls the delete service, or writes a
	// DeletedRecordLog row when that service cannot be called or does not delete it.
	private void showDelete() {

		// cvDL is shared by both delete buttons. Either way the local rows are marked inactive
		// first, so the item leaves the lists whatever the server step does.
		ContentValues cvDL = new ContentValues();
		cvDL.put("ActiveStatus", "0");

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				AddInventory.this);
		alertDialogBuilder
		.setMessage("Delete Inventory Item From")
		.setCancelable(false)
		.setPositiveButton("Device",
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog,
					final int id) {
				DBAdapter.updateAllRow("InventoryItems", cvDL,
						"InventoryItemGUID=" + sqlQuote(inventoryItemGUID));
				DBAdapter.updateAllRow("TransactionLog", cvDL,
						"InventoryItemGUID=" + sqlQuote(inventoryItemGUID));

				// After a device-only delete the listing is reopened with CLEAR_TOP, which closes
				// screens above an existing listing instance.
				Intent intent = new Intent(AddInventory.this,
						InventoryOnHandList.class);
				intent.putExtra("inventoryListing",
						"inventoryListing");
				intent.putExtra("title", "Inventory Listing");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		})
		.setNeutralButton(
				"Device & Server",
				new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int id) {

						DBAdapter.updateAllRow(
								"InventoryItems", cvDL,
								"InventoryItemGUID="
										+ sqlQuote(inventoryItemGUID));
						DBAdapter.updateAllRow(
								"TransactionLog", cvDL,
								"InventoryItemGUID="
										+ sqlQuote(inventoryItemGUID));
						// The service is called only in mode "1" with a connection and either the
						// wifi check or, failing that, the carrier check passing. In every other
						// case a DeletedRecordLog row with SyncStatus '0' records the deletion and
						// backClick runs.
						if (mode
								.equalsIgnoreCase("1")) {
							if (new NetInfo(
									AddInventory.this)
									.isConnected())
							{
								if (cm.isOnlineByWifi()) {
									new deleteInventoryItems()
											.execute();
								} else {
									if (cm.isOnlineByCareerWifi()) {
										new deleteInventoryItems()
												.execute();
									} else {
										ContentValues cvDLog = new ContentValues();
										// getId supplies the next DeletedRecordLogID; ObjectID
										// stays empty because the object is identified by
										// ObjectGUID.
										cvDLog.put("DeletedRecordLogID",	new CommonMethods(AddInventory.this).getId("DeletedRecordLog"));
										cvDLog.put("ObjectID",	"");
										cvDLog.put("ObjectGUID",inventoryItemGUID );
										cvDLog.put("ObjectType","InventoryItems" );
										cvDLog.put("DeletedOn", new CommonMethods(AddInventory.this).dateTimeToSave());
										cvDLog.put("SyncStatus","0");
										cvDLog.put("IsError","" );
										cvDLog.put("ErrorLogGUID", "");
										cvDLog.put("Note", "");
										cvDLog.put("ActiveStatus", "1");
										DBAdapter.insertRow("DeletedRecordLog", cvDLog);
										backClick();
									}
								}
							} else {
								ContentValues cvDLog = new ContentValues();
								cvDLog.put("DeletedRecordLogID", new CommonMethods(AddInventory.this).getId("DeletedRecordLog"));
								cvDLog.put("ObjectID","");
								cvDLog.put("ObjectGUID", inventoryItemGUID);
								cvDLog.put("ObjectType", "InventoryItems");
								cvDLog.put("DeletedOn", new CommonMethods(AddInventory.this).dateTimeToSave());
								cvDLog.put("SyncStatus", "0");
								cvDLog.put("IsError", "");
								cvDLog.put("ErrorLogGUID", "");
								cvDLog.put("Note", "");
								cvDLog.put("ActiveStatus", "1");
								DBAdapter.insertRow("DeletedRecordLog", cvDLog);

								backClick();
							}
						}
						else{
							ContentValues cvDLog = new ContentValues();
							cvDLog.put("DeletedRecordLogID", new CommonMethods(AddInventory.this).getId("DeletedRecordLog"));
							cvDLog.put("ObjectID","");
							cvDLog.put("ObjectGUID", inventoryItemGUID);
							cvDLog.put("ObjectType", "InventoryItems");
							cvDLog.put("DeletedOn", new CommonMethods(AddInventory.this).dateTimeToSave());
							cvDLog.put("SyncStatus", "0");
							cvDLog.put("IsError", "");
							cvDLog.put("ErrorLogGUID", "");
							cvDLog.put("Note", "");
							cvDLog.put("ActiveStatus", "1");
							DBAdapter.insertRow("DeletedRecordLog", cvDLog);

							backClick();
						}

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int id) {
						dialog.dismiss();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	// Modal one-button message used for validation failures; setCancelable(false) keeps it from
	// closing without the Ok button.
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AddInventory.this);
		builder.setMessage(msg).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				dialog.dismiss();

			}
		}).create();
		builder.show();
	}

	// Writes the form into InventoryItems, inserting a new row or updating the edited one, then
	// always inserts one TransactionLog row recording the change.
	private void insertToInventory() {

		String systemUserID = PreferenceConnector.readString(
				AddInventory.this, "systemUserID", null);
		// The product's UnitGUID and DownloadOn are read here; if no active product matches,
		// unitGUID keeps its previous value.
		Cursor cur2 = DBAdapter.getAllRows("Product",
				"ProductGUID=" + sqlQuote(_selProductGUID)
				+ " AND ActiveStatus = '1' ");

		if (cur2 != null && cur2.getCount() > 0) {
			unitGUID = cur2.getString(cur2.getColumnIndex("UnitGUID"));
			downloadOn = cur2.getString(cur2.getColumnIndex("DownloadOn"));
			cur2.close();
		}
		transLogGUID = UUID.randomUUID();
		uuid = UUID.randomUUID();
		ArrayList<String> invGuidList = new ArrayList<String>();
		// A default location from the user settings, when one exists, replaces any inventoryGUID
		// extra.
		ArrayList<String> arrayListDefaultLocation = cm
				.getDefaultLocationFromUsersettingTable();
		if (arrayListDefaultLocation != null
				&& arrayListDefaultLocation.size() > 0) {
			inventoryGuid = arrayListDefaultLocation.get(0).toString();
		}

		// InventoryItems Inserting
		ContentValues cv1 = new ContentValues();
		// An ID is always generated but only stored on insert, so an edit keeps its existing
		// InventoryItemID.
		String id = new CommonMethods(AddInventory.this).getId(
				"InventoryItems", "InventoryItemID");
		if (!getIntent().hasExtra("inventoryItemGUID")) {
			cv1.put("InventoryItemID", id);
		}

		// An edit updates only the quantities, prices, note, expiry, lot, status and Modified
		// columns, leaving GUIDs, product and creation data as stored. An insert sets all identity
		// columns, with zero sold and shipped and the on-hand quantity equal to the typed
		// quantity.
		if (getIntent().hasExtra("inventoryItemGUID")) {
			cv1.put("QuantityOnHand", final_qty_onhand);
			cv1.put("ModifiedBy", systemUserID);
			cv1.put("ModifiedOn", new CommonMethods(AddInventory.this)
			.dateTimeToSave());
		} else {
			// The new GUID stays in the field so that the TransactionLog row and the later upload
			// or hand-off use it.
			inventoryItemGUID = uuid.toString();
			cv1.put("InventoryItemGUID", inventoryItemGUID);
			cv1.put("InventoryGUID", inventoryGuid);
			cv1.put("BusinessOrderGUID", "");
			cv1.put("BusinessOrderLineItemGUID", "");
			cv1.put("ProductGUID", _selProductGUID);
			cv1.put("QuantitySold", "0");
			cv1.put("QuantitySoldShipped", "0");
			cv1.put("QuantityOnHand", "" + tv_quantity.getText().toString().trim());
		cv1.put("CreatedOn", new CommonMethods(AddInventory.this).dateTimeToSave());
			cv1.put("UnitGUID", unitGUID);
			cv1.put("ManufactureDate", "");
			cv1.put("CreatedOn", new CommonMethods(AddInventory.this)
			.dateTimeToSave());
			cv1.put("CreatedBy", systemUserID);
			cv1.put("ModifiedBy", systemUserID);
			cv1.put("ModifiedOn", new CommonMethods(AddInventory.this)
			.dateTimeToSave());

		}	
		// Prices are stored exactly as typed and untrimmed, while the quantity and note are
		// trimmed.
		cv1.put("QuantityFulfilled", "" + tv_quantity.getText().toString().trim());
		cv1.put("UnitPurchasePrice", tv_unitpp.getText().toString());
		cv1.put("UnitSalePrice", tv_unitsp.getText().toString());
		cv1.put("Description", tv_inventory_note.getText()
				.toString().trim());
        String expirydate = tv_exp_date.getText()
				.toString().trim();

        try {
            cv1.put("ItemExpiryDate",
                    tv_exp_date.getText().toString().trim());
        }catch(Exception ex){
            ex.printStackTrace();
        }
		// SyncStatus '0' marks the row as pending upload; syncInventoryItem selects rows by this
		// value.
		cv1.put("SyncStatus", "0");
		cv1.put("ActiveStatus", "1");
       System.out.println( "id = "+id);
		// Spaces are stripped from the lot number before it is stored, so "AB 12" is saved as
		// "AB12".
		String replaced = tv_lotNumber.getText().toString().replace(" ", "");
		try {
		cv1.put("LotNumber", tv_lotNumber.getText()
				.toString().replace(" ", ""));
		}
	    catch (Exception e) {
			e.printStackTrace();
		}
		if (getIntent().hasExtra("inventoryItemGUID")) {
			DBAdapter.updateAllRow("InventoryItems", cv1,
					"InventoryItemGUID=" + sqlQuote(inventoryItemGUID));
            System.out.println("inventoryItemGUID = if " + inventoryItemGUID );
		} else {
			DBAdapter.insertRow("InventoryItems", cv1);
            System.out.println("inventoryItemGUID = else" + inventoryItemGUID );
		}

		// TransactionLog Inserting
		availableQuantityBeforeTrans = "" + availableQuantityBeforeTrans;
		// Before and after quantities: with getAvailableQty returning 25 and 10 typed, the before
		// value is 25 - 10 = 15 and the after value is 10 + 15 = 25.
		availableQuantityBeforeTrans = new CommonMethods(AddInventory.this)
		.getAvailableQty(_selProductGUID);

		String xyz = tv_quantity.getText().toString().trim();
		availableQuantityBeforeTrans = new CommonMethods(AddInventory.this)
		.subDecimal(availableQuantityBeforeTrans, xyz);

		totalQuantityAfterTrans = new CommonMethods(AddInventory.this)
		.addDecimal(tv_quantity.getText().toString().trim(),
				availableQuantityBeforeTrans);

		ContentValues cv2 = new ContentValues();
		cv2.put("TransLogID", "0");
		transLogGUID.toString();
		cv2.put("TransLogGUID", transLogGUID.toString());
		cv2.put("TransType", "1"); // transactionType
		cv2.put("TransCategoryID", "1"); // transactionCategory

		cv2.put("InventoryGUID", inventoryGuid);
		// For a new item TransQuantity is the typed quantity and TransActionType is "1". For an
		// edit it is the difference from qty_initial with TransActionType "2" and any minus sign
		// removed, so lowering 10 to 6 records "4".
		qty_final = tv_quantity.getText().toString().trim();
		if (getIntent().hasExtra("inventoryItemGUID")) {
			cv2.put("TransActionType", "2");
			cv2.put("InventoryItemGUID", inventoryItemGUID);
			qty_final = new CommonMethods(AddInventory.this).subDecimal(tv_quantity.getText().toString().trim(), qty_initial);
		} else {
			cv2.put("TransActionType", "1");
			cv2.put("InventoryItemGUID", inventoryItemGUID);
		}

		// IsTrackSaleByInventory for all mode
		if (selcetedSaleOption != null) {

			if (selcetedSaleOption.equalsIgnoreCase("InventoryItems")
					|| selcetedSaleOption.equalsIgnoreCase("InventoryOnHand")) {
				cv2.put("IsTrackSaleByInventory", "1");

			} else {
				cv2.put("IsTrackSaleByInventory", "0");
			}
		}

		cv2.put("ProductGUID", _selProductGUID);
		cv2.put("SalesOrderGUID", "");
		cv2.put("AvailableQuantityBeforeTrans", availableQuantityBeforeTrans);
		cv2.put("TransQuantity", qty_final.replace("-", ""));
		cv2.put("TotalQuantityAfterTrans", totalQuantityAfterTrans);
		cv2.put("UnitPurchasePrice", tv_unitpp.getText().toString());
		cv2.put("UnitSalePrice", tv_unitsp.getText().toString());
		cv2.put("UnitGUID", unitGUID);
		cv2.put("UnitID", "");
		cv2.put("TransDate", new CommonMethods(AddInventory.this)
		.dateTimeToSave());
		cv2.put("TransByUserID", systemUserID);
		cv2.put("TransLocationTypeID", "");
		// TransDeviceTypeID is the fixed "2" on every row written here.
		cv2.put("TransDeviceID", new CommonMethods(AddInventory.this)
		.getDeviceID());
		cv2.put("TransDeviceTypeID", "2");
		cv2.put("DownloadOn", "");
		cv2.put("UploadedOn", "");
		cv2.put("SyncStatus", "0");
		cv2.put("ActiveStatus", "1");

		DBAdapter.insertRow("TransactionLog", cv2);
	}

	// Returns the name of the active category with that GUID, or an empty string when none
	// matches.
	private String getcategory(String categoryGUID) {
		String catName = "";
		Cursor cur2 = DBAdapter.getAllRows("Category", "CategoryGUID="
				+ sqlQuote(categoryGUID) + " AND ActiveStatus = '1' ");

		if (cur2 != null && cur2.getCount() > 0) {

			catName = cur2.getString(cur2.getColumnIndex("Name"));

			cur2.close();
		}
		return catName;
	}

	// Turns a value into an SQL string literal for the hand-built WHERE clauses: quotes are
	// doubled, so O'Neil becomes 'O''Neil', and null becomes the literal 'null' through
	// String.valueOf.
	private static String sqlQuote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	// Back goes through backClick, and the space key is swallowed with a toast; both report the
	// key as handled. Other keys return false without calling the superclass.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			backClick();
			state = true;
		} else if(event.getKeyCode()==KeyEvent.KEYCODE_SPACE) {
			Toast.makeText(this, "Space is not allowed here...", Toast.LENGTH_LONG).show();
			state = true;
		}
		return state;
	}
	// Uploads the just-saved item behind a progress dialog that cannot be cancelled, then
	// navigates and starts a download of the same item by its GUID.
	private class syncInventoryItem extends android.os.AsyncTask<String, Void, String> {
		ProgressDialog mProgressDialog;
		public String Error = null;
		public String systemUserID = "";

		@Override
		protected void onPreExecute() {

			String tempPurchase = tv_unitpp.getText().toString().trim();
			String tempSales = tv_unitsp.getText().toString().trim();
			String tempDescription = tv_inventory_note.getText().toString()
			.trim();
			String tempQty = tv_quantity.getText().toString().trim();
			String temptv_exp_date = tv_exp_date.getText().toString().trim();


			// systemUserID is taken from the first SystemUser row, or stays empty when there is
			// none.
			Cursor syncstatus_Cursor = DBAdapter.getAllRows("SystemUser", null);
			if (syncstatus_Cursor != null && syncstatus_Cursor.getCount() > 0) {
				systemUserID = syncstatus_Cursor.getString(syncstatus_Cursor
						.getColumnIndex("SystemUserID"));
				syncstatus_Cursor.close();
			}
			mProgressDialog = new ProgressDialog(AddInventory.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... sUrl) {
			// Each unsynced active row with this GUID is uploaded. Error keeps the message
			// returned for the last one, and stays null when no row matched.
			if(inventoryItemGUID!=null && !inventoryItemGUID.equalsIgnoreCase("")){
				Cursor curdown = DBAdapter.getAllRows("InventoryItems", "InventoryItemGUID="+ sqlQuote(inventoryItemGUID)+" AND SyncStatus='0' AND ActiveStatus = '1' ");
				if(curdown!=null && curdown.getCount()>0){
					for(int i=0;i<curdown.getCount();i++){
						String invnetId = curdown.getString(curdown.getColumnIndex("InventoryItemGUID"));
						Error = new CommonMethods(AddInventory.this).uploadAllInventoryBySyncStatus(systemUserID, null, invnetId);
						curdown.moveToNext();
					}
				}
				if(curdown!=null && !curdown.isClosed()){
					curdown.close();
				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {

			try{
				mProgressDialog.dismiss();
				Intent intent=null;

				// The next screen follows the same extra order as screenNavigation, except that a
				// caller with inventoryListing always gets the "Select Available Stock" title.
				// With an error message, showDialogAfterSyncResponse receives this intent;
				// otherwise an identical intent is built and started directly.
				if (getIntent().hasExtra("inventoryListing")) {

						intent = new Intent(AddInventory.this,
								InventoryOnHandList.class);
						if (getIntent().hasExtra("inventoryListing")) {
							intent.putExtra("inventoryListing", "inventoryListing");
							intent.putExtra("title", "Select Available Stock");
						}


				} else if (getIntent().hasExtra("inventoryMain")) {
					intent = new Intent(AddInventory.this, Inventory.class);
				} else if (getIntent().hasExtra("QuickScanDevice")) {
					intent = new Intent(AddInventory.this, QuickScanDevice.class);
					intent.putExtra("QuickScanDevice",getIntent().getIntExtra("QuickScanDevice",0));
				} else {
					intent = new Intent(AddInventory.this,
							InventoryOnHandList.class);
					intent.putExtra(inventory, inventory);
					intent.putExtra("title", "Available Stock");
				}
				if (Error != null && !Error.equals("")) {
					cm.showDialogAfterSyncResponse(Error, AddInventory.this,
							intent);
				} else {

					Intent inten=null;
					if (getIntent().hasExtra("inventoryListing")) {

						inten = new Intent(AddInventory.this,
								InventoryOnHandList.class);
						if (getIntent().hasExtra("inventoryListing")) {
							inten.putExtra("inventoryListing", "inventoryListing");
							inten.putExtra("title", "Select Available Stock");
						}


					} else if (getIntent().hasExtra("inventoryMain")) {
						inten = new Intent(AddInventory.this, Inventory.class);
					} else if (getIntent().hasExtra("QuickScanDevice")) {
						inten = new Intent(AddInventory.this, QuickScanDevice.class);
						inten.putExtra("QuickScanDevice",getIntent().getIntExtra("QuickScanDevice",0));
					} else {
						inten = new Intent(AddInventory.this,
								InventoryOnHandList.class);
						inten.putExtra(inventory, inventory);
						inten.putExtra("title", "Available Stock");
					}
					startActivity(inten);
					finish();

				}

				// Runs after navigation has been started; the download task reads
				// inventoryItemGUID from this activity.
				new SyncdownloadInvItemByGuid().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

			}catch (Exception e){e.printStackTrace();
				InsertData ObjInsertData = new InsertData(
						AddInventory.this);
				ObjInsertData.insertErrorLog("AddInventory990", e
					.toString(), "syncInventoryItem AsyncTask");

			}

			if (new NetInfo(AddInventory.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(AddInventory.this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
			}
		}
	}
	// Shows or hides the menu save action; does nothing until onCreateOptionsMenu has stored menu.
	private void isMenuAddInventoryEnable(boolean enable){
		if(menu!=null) {
			MenuItem item_add = menu.findItem(R.id.action_save);
			if (item_add != null) {
				item_add.setVisible(enable);
			}
		}
	}
	// Inflates save_menu and hides its save action for an item that is already synced, matching
	// the read-only lock applied in onCreate.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.save_menu, menu);
		isMenuAddInventoryEnable(true);
		if (getIntent().hasExtra("inventoryItemGUID")) {
			inventoryItemGUID = getIntent().getStringExtra("inventoryItemGUID");
			Cursor curhide = DBAdapter.getAllRows("InventoryItems",
					"InventoryItemGUID=" + sqlQuote(inventoryItemGUID)
							+ " AND ActiveStatus = '1' AND SyncStatus = '1'");
			if (curhide != null && curhide.getCount() > 0) {

				isMenuAddInventoryEnable(false);
			}
			if(curhide!=null){
				curhide.close();
			}
		}
		return true;
	}
	// Save runs menuSaveInventory and home runs backClick; any other item goes to the superclass.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
			switch (id) {
			case R.id.action_save:
				menuSaveInventory();
				break;
			case android.R.id.home:
				backClick();
				break;
			default:
				return super.onOptionsItemSelected(item);
			}
			return true;
	}
	// Same validation, quantity check, save and routing as the Save button in onClick; only the
	// toast text for a duplicate lot number differs.
	private void menuSaveInventory() {
		App.getInstance().trackEvent("Add Stock Save Event", "User clicked on Save Button", "Save");
		String newfinal = "0";
		if (tv_unitpp.getText().toString().trim().length() == 0) {
			showDialog(getResources().getString(
					R.string.po_lineitem_blank_purchase_price));
		}
		else if (tv_unitpp.getText().toString().trim().equals("."))
		{
			showDialog(getResources().getString(
					R.string.po_lineitem_blank_purchase_price));
		}
		else if (tv_unitsp.getText().toString().trim().length() == 0) {

			showDialog(getResources().getString(
					R.string.blank_unit_sales_price));
		}
		else if (tv_unitsp.getText().toString().trim().equals("."))
		{
			showDialog(getResources().getString(
					R.string.blank_unit_sales_price));
		}
		else if (cm.isZeroCheck(tv_quantity.getText().toString().trim())
				)
		{
			showDialog(getResources().getString(R.string.po_lineitem_blank_quantity));
		}
		else if (DBAdapter.getUniqueLotNumberByDB(tv_lotNumber.getText()
				.toString())) {
			Toast.makeText(this,"This Lot Number is already exist.", Toast.LENGTH_LONG).show();
		}
		else {

			if (getIntent().hasExtra("inventoryItemGUID")) {
				Cursor hide1 = DBAdapter.getAllRows("InventoryItems",
						"InventoryItemGUID=" + sqlQuote(inventoryItemGUID)
								+ " AND ActiveStatus = '1' ");
				if (hide1 != null && hide1.getCount() > 0) {

					for (int i = 0; i < hide1.getCount(); i++) {
						String availableQty = new CommonMethods(
								AddInventory.this)
								.addDecimal(hide1.getString(hide1
												.getColumnIndex("QuantitySold")),
										hide1.getString(hide1
												.getColumnIndex("QuantitySoldShipped")));
						newfinal = new CommonMethods(AddInventory.this)
								.addDecimal(newfinal, availableQty);

						final_qty_onhand = hide1.getString(hide1
								.getColumnIndex("QuantitySoldShipped"));

						hide1.moveToNext();
					}
					hide1.close();
				}

			}

			BigDecimal final_new;
			int x = 0;
			if (getIntent().hasExtra("inventoryItemGUID")) {

				final_new = new CommonMethods(AddInventory.this)
						.decimalConvertor(newfinal);

				x = new CommonMethods(AddInventory.this)
						.decimalConvertor(tv_quantity.getText().toString())
						.compareTo(final_new);
			}

			if (getIntent().hasExtra("inventoryItemGUID") && x == -1) {

				showDialog(getResources().getString(
						R.string.inv_quantity_sum_of_sold_booked));

			} else {
				final_qty_onhand = new CommonMethods(AddInventory.this)
						.subDecimal(tv_quantity.getText().toString(),
								final_qty_onhand);


				insertToInventory();
				if (_selSalesGuid != null) {
					// the line item screen is opened below instead
				} else if (mode.equalsIgnoreCase("1")) {
					if (new NetInfo(AddInventory.this).isConnected()) {
						if (cm.isOnlineByWifi()) {
							new syncInventoryItem().execute();
						} else {
							if (cm.isOnlineByCareerWifi()) {
								new syncInventoryItem().execute();
							} else {
								Toast.makeText(AddInventory.this,
										getResources().getString(R.string.sync_setting_wifi),
										Toast.LENGTH_LONG).show();
								screenNavigation();
							}
						}
					} else {
						Toast.makeText(AddInventory.this,
								getResources().getString(R.string.internet_connection),
								Toast.LENGTH_LONG).show();

						screenNavigation();
					}
				}
				else{

					screenNavigation();
				}

				if (_selSalesGuid != null) {
					Intent intent = new Intent(AddInventory.this,
							AddSalesOrderLineItem.class);
					intent.putExtra("_selInvItmGUID", inventoryItemGUID);
					intent.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(intent);
					finish();
				}
			}
		}

	}
	// Calls the server delete service for inventoryItemGUID behind a progress dialog. backClick
	// runs afterwards whatever the outcome, and when the service did not confirm the delete an
	// entry is added through cm.insertIntoDeleteRecordLogTable.
	private class deleteInventoryItems extends android.os.AsyncTask<String, Void, String> {

		String systemUserID;
		String Error;
		boolean deleted = false;

		protected void onPreExecute() {

			Cursor syncstatus_Cursor = DBAdapter.getAllRows("SystemUser",
					null);
			if (syncstatus_Cursor != null
					&& syncstatus_Cursor.getCount() > 0) {
				systemUserID = syncstatus_Cursor
						.getString(syncstatus_Cursor
								.getColumnIndex("SystemUserID"));
				syncstatus_Cursor.close();
			}
			mSyncProgressDialog = new ProgressDialog(AddInventory.this);
			mSyncProgressDialog.setCancelable(false);
			mSyncProgressDialog.setMessage("Please wait...");
			mSyncProgressDialog.show();

		}

		protected String doInBackground(String... urls) {

			CommonMethods commonMethods = new CommonMethods(AddInventory.this);
			// The session is renewed before the delete call.
			CommonMethods.RenewSession();

			WebService webService = new WebService(AddInventory.this);

			JsonResponse deleteInventoryItems = webService
					.deleteInventoryItems(inventoryItemGUID, systemUserID);
			// Only the first Response entry is read. IsError "false" counts as deleted and keeps
			// the message text; otherwise the error message is kept when ErrCode is set and not
			// "0". A null response leaves deleted false.
			if (deleteInventoryItems != null) {
				ResStatus resStatus = deleteInventoryItems.ResponseCollection.Response.get(0).ResStatus;

				if (resStatus.IsError.equalsIgnoreCase("false")) {
					deleted = true;
					Error = resStatus.Message.Text.toString();

				} else {
					if (resStatus.Error.ErrCode != null
							&& !resStatus.Error.ErrCode.equalsIgnoreCase("0")) {
						Error = resStatus.Error.ErrMsg.toString();
					}
				}

			}
			return Error;
		}

		protected void onPostExecute(String Error) {
			// The dialog is dismissed before the log entry is written and the screen changes.
			mSyncProgressDialog.dismiss();
			if (!deleted) {
				cm.insertIntoDeleteRecordLogTable(inventoryItemGUID, "InventoryItems");
			}
			backClick();

		}
	}

	// Downloads the item by inventoryItemGUID on the thread pool; onPreExecute and onPostExecute
	// do nothing.
	public class SyncdownloadInvItemByGuid extends AsyncTask<String, Void, String> {


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... sUrl) {


			new CommonMethods(AddInventory.this).downloadInvItemByGuid(inventoryItemGUID);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {



		}
	}
}
