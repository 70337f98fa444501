/*
 * Shows one product's details and lets the user move a quantity of it from one stock location to
 * another by sending the transfer to a web service. onCreate reads the product GUID from the
 * launching intent and starts LoadScreenAsyncTaskClass. That task reads the source and destination
 * location lists, the user's default location and the product row from the local database in the
 * background, then fills the header views and both spinners on the UI thread. When the user
 * touches the source spinner and picks another source, the task reruns with isSourceSelected set,
 * so the destination list is rebuilt without that source. The apply button or menu item validates
 * the fields, checks connectivity and runs SyncStockTransferDataAsyncTask, which on success stores
 * the returned location logs and opens StockTransferReport.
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
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.InformationStorageStockTransfer;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.destinationlocationlog;
import com.cyreto.webservices.sourcelocationlog;
import com.cyreto.webservices.translogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Acts as its own click listener, so onClick dispatches on the apply button. The location lists
 * below are index-aligned with the spinner entries, so one spinner position picks the matching
 * name, GUID and quantity.
 */
public class StockTransferDevice extends AppCompatActivity implements View.OnClickListener{

	private TextView selected_product_detail_st_tv, product_category_st_tv;
	private TextView product_name_st_tv, product_sku_st_tv;
	private EditText stock_trans_qty_tv;
	private ImageView product_image_st_iv;
	private Spinner spinner_source_location_st, spinner_dest_location_st;
	private Menu menu=null;
	private Button transfer_apply_btn;
	private ArrayList<String> arrayListSourceLocationName;
	private ArrayList<String> arrayListDestinationLocationName;
	/**
	 * Result of getLocationDataSourceForStockTransfer: element 0 holds names, element 1 GUIDs and
	 * element 2 net available quantities. These are split into the three source lists below.
	 */
	private ArrayList<ArrayList<String>> arrayListSourcelocation;
	/**
	 * Result of getLocationDataDestinationForStockTransfer: element 0 holds names and element 1
	 * GUIDs.
	 */
	private ArrayList<ArrayList<String>> arrayListDestinationlocation;
	/**
	 * Net available quantity per source position; validateField compares the entered quantity
	 * against it.
	 */
	private ArrayList<String> arrayListSourceNetAvailableQty;
	private ArrayList<String> arrayListDestinationLocationGUID;
	private ArrayList<String> arrayListSourceLocationGUID = null;
	private ArrayAdapter<String> adapterSourceLocation;
	private ArrayAdapter<String> adapterDestinationLocation;
	private EditText stock_transfer_et_note;
	String productGuid=null;
	/**
	 * Source GUID the user picked. It is set only by the source spinner listener and read when a
	 * reload runs with isSourceSelected true.
	 */
	private String selectedSourceLocationGuid=null;
	/**
	 * Tells LoadScreenAsyncTaskClass whether this load follows a user source choice (keep that
	 * choice, skip the default-location lookup) or is a first load (preselect the default
	 * location). Each onPostExecute resets it to false.
	 */
	private boolean isSourceSelected=false;
	private CommonMethods commonMethods;
	/**
	 * Guard for the source spinner listener: true means the next selection event is ignored. The
	 * touch listener clears it, so only touch-driven selections trigger a reload.
	 */
	private boolean isFirstTime=true;
	/**
	 * Default location GUID and name from the user settings, read on the first load only. They are
	 * used to preselect the source and to drop that location from the destinations.
	 */
	private String defaultLocationGUID;
	private String defaultLocationName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_transfer_device);
		
		setUpToolbar();
		transfer_apply_btn=(Button) findViewById(R.id.transfer_apply_btn);
		product_name_st_tv = (TextView) findViewById(R.id.product_name_st_tv);
		product_sku_st_tv = (TextView) findViewById(R.id.product_sku_st_tv);
		product_category_st_tv = (TextView) findViewById(R.id.product_category_st_tv);
		selected_product_detail_st_tv = (TextView) findViewById(R.id.selected_product_detail_st_tv);
		product_image_st_iv = (ImageView) findViewById(R.id.product_image_st_iv);

		spinner_source_location_st = (Spinner) findViewById(R.id.spinner_source_location_st);
		spinner_dest_location_st = (Spinner) findViewById(R.id.spinner_dest_location_st);
		stock_trans_qty_tv = (EditText) findViewById(R.id.stock_trans_qty_tv);
		stock_transfer_et_note = (EditText) findViewById(R.id.stock_transfer_et_note);
		// With a quantity scale of zero the field accepts only whole numbers; any other scale
		// keeps the input type set in the layout.
		int qtyDecimalValue = DBAdapter.getQuantityDecimalScale();
		if(qtyDecimalValue == 0)
		{
			stock_trans_qty_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		setTitle("Stock Transfer");
		transfer_apply_btn.setOnClickListener(this);
		// Without this extra productGuid stays null. In this class's own queries, sqlLiteral then
		// turns it into the quoted text 'null'.
		if(getIntent().hasExtra("_selProductGUID"))
			productGuid=getIntent().getStringExtra("_selProductGUID");
		commonMethods=new CommonMethods(this);
		isFirstTime=true;
		// The first load runs with isSourceSelected still false, so it takes the default-location
		// path.
		new LoadScreenAsyncTaskClass().execute();

	}

	/**
	 * Holds the product row built by getProductDetail on the background thread and read in
	 * onPostExecute. getProductDetail replaces the list on every call and adds at most one row to
	 * it.
	 */
	private ArrayList<RowData> _itemsList = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu=menu;
		getMenuInflater().inflate(R.menu.apply_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		switch(id){
		case R.id.apply:
			menuApply();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sends the toolbar apply item through the button's click path, so both use the same
	 * validation and upload.
	 */
	private void menuApply(){
		transfer_apply_btn.performClick();		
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
	 * Returns to QuickScanDevice and passes on the QuickScanDevice int extra, which is 0 when
	 * absent. FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance in the task and clears the
	 * activities above it; this screen then finishes.
	 */
	private void backClick(){
		Intent intentOk = new Intent(this, QuickScanDevice.class);
		intentOk.putExtra("QuickScanDevice", getIntent().getIntExtra("QuickScanDevice", 0));
		intentOk.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentOk);
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v==transfer_apply_btn){
			// The upload starts only after validation passes and a connection is reported.
			// Otherwise a dialog from validateField or a toast explains why.
			if(validateField()){
				NetInfo ni = new NetInfo(this);
				boolean isOnline = ni.isConnected();
				if(isOnline){
					new SyncStockTransferDataAsyncTask().execute();
				}
				else{
					Toast.makeText(this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{	Boolean value=false;
		// The back key is consumed and leads to the same screen as the toolbar arrow. Other keys
		// return false without calling super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			backClick();
			value=true;
		}
		return value;
	}
	
	

	private class SyncStockTransferDataAsyncTask extends AsyncTask<String, Void, String> {

		/**
		 * Message shown in onPostExecute. It keeps this failure text when the response is null and
		 * is replaced by the server's message or error text otherwise.
		 */
		private String Error = "Stock Transfer failed."+getResources().getString(R.string.check_internate);
		/**
		 * Set only on a successful response, to the IsError text "false"; onPostExecute opens the
		 * report only in that case.
		 */
		private String isError = null;
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(StockTransferDevice.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Reads the spinner positions and text fields from the background thread. The
			// positions index the GUID lists built by the latest load.
			int selectedSourceLocationPosition = spinner_source_location_st.getSelectedItemPosition();
			int selectedDistinationLocationPosition = spinner_dest_location_st.getSelectedItemPosition();
			String fromInvGuid = arrayListSourceLocationGUID.get(selectedSourceLocationPosition);
			String toInvGuid = arrayListDestinationLocationGUID.get(selectedDistinationLocationPosition);
			String transferQty= stock_trans_qty_tv.getText().toString();
			String notes = stock_transfer_et_note.getText().toString();
			// User ID stored in preferences, or null when it was never saved.
			String systemUserID = PreferenceConnector.readString(StockTransferDevice.this, "systemUserID", null);
			Log.d("StockTransfer", "productGuid "+productGuid +" fromInvGuid "+ fromInvGuid+" toInvGuid "+ toInvGuid+" transferQty "+transferQty+
					" notes "+ notes);
			JsonResponse syncStockTransferResponse = new WebService(
					StockTransferDevice.this).syncStockTransfer(productGuid, fromInvGuid, toInvGuid, transferQty, notes, systemUserID );

			// STARTS renew session here
			if(syncStockTransferResponse != null && syncStockTransferResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true") && syncStockTransferResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550"))
			{
				// When the first reply is an error with code 550, a CommonMethods is created for
				// this activity and the static RenewSession is called. If renewal succeeds, the
				// same request is sent once more and its reply replaces the first.
				new CommonMethods(StockTransferDevice.this);
				if(CommonMethods.RenewSession())
				{
					//call same execute method 
					syncStockTransferResponse = new WebService(
							StockTransferDevice.this).syncStockTransfer(productGuid, fromInvGuid, toInvGuid, transferQty, notes, systemUserID );
				}            	
			}
			// ENDS renew session here

			if(syncStockTransferResponse != null){
				// Only the first response element is read.
				ResStatus syncProductResponseStatus = syncStockTransferResponse.ResponseCollection.Response.get(0).ResStatus;
				if(syncProductResponseStatus.IsError.equalsIgnoreCase("false")){
					isError = syncProductResponseStatus.IsError.toString();
					Error = syncProductResponseStatus.Message.Text.toString();
					
					translogs translogs = syncStockTransferResponse.ResponseCollection.Response.get(0).ResData.translogs;
					if(translogs != null){
						
						destinationlocationlog destinationlocationlog = translogs.destinationlocationlog;
						if(destinationlocationlog != null){
							// Each log that is present is stored in the
							// InformationStorageStockTransfer instance. If a log is absent, its
							// setter is not called.
							InformationStorageStockTransfer.getInstance().setDestinationlocationlog(destinationlocationlog);
						}
						
						sourcelocationlog sourcelocationlog = translogs.sourcelocationlog;
						if(sourcelocationlog != null){
							InformationStorageStockTransfer.getInstance().setSourcelocationlog(sourcelocationlog);
						}
					}
					
				}else{
					// Failure path: the server's error message becomes the toast text, and isError
					// stays null, so no navigation follows.
					Error = syncProductResponseStatus.Error.ErrMsg.toString();
					Log.e("Error in ", "Categ: " + Error);
				}

			}
			// The return value is unused; the outcome reaches onPostExecute through isError and
			// Error.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			Toast.makeText(StockTransferDevice.this, Error, Toast.LENGTH_SHORT).show();
			// On success the report opens with the product GUID and the QuickScanDevice extra, and
			// this screen finishes.
			if ((isError != null)&& ("false".equalsIgnoreCase(isError))) {
				Intent intentOk = new Intent(StockTransferDevice.this, StockTransferReport.class);
				intentOk.putExtra("_selProductGUID", productGuid);
				intentOk.putExtra("QuickScanDevice", getIntent().getIntExtra("QuickScanDevice", 0));
				intentOk.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentOk);
				finish();
			}
		}
	}


	private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, String> {
		ProgressDialog mProgressDialog;
		/**
		 * The product's net available quantity at the default location, filled only on a load
		 * without a user source choice.
		 */
		String netAvailableQtyForDefaultLocation;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(StockTransferDevice.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			arrayListSourcelocation = new ArrayList<ArrayList<String>>();
			// The list returned here replaces the empty one just created, and the index-0/1/2
			// split below also replaces the fresh lists.
			arrayListSourcelocation = commonMethods.getLocationDataSourceForStockTransfer(productGuid);
			if(arrayListSourcelocation!=null && arrayListSourcelocation.size()>0){
				arrayListSourceLocationName = new ArrayList<String>();
				arrayListSourceLocationGUID = new ArrayList<String>();
				arrayListSourceNetAvailableQty = new ArrayList<String>();

				arrayListSourceLocationName = arrayListSourcelocation.get(0);
				arrayListSourceLocationGUID = arrayListSourcelocation.get(1);
				arrayListSourceNetAvailableQty = arrayListSourcelocation.get(2);
			}
			arrayListDestinationlocation = new ArrayList<ArrayList<String>>();
			arrayListDestinationlocation = commonMethods.getLocationDataDestinationForStockTransfer(productGuid);

			if(arrayListDestinationlocation!=null && arrayListDestinationlocation.size()>0){
				arrayListDestinationLocationName = new ArrayList<String>();
				arrayListDestinationLocationGUID = new ArrayList<String>();

				arrayListDestinationLocationName = arrayListDestinationlocation.get(0);
				arrayListDestinationLocationGUID = arrayListDestinationlocation.get(1);
			}
			// First load only: the default location GUID and name come from elements 0 and 1 of
			// the user-settings result, and the net quantity from element 0 of the inventory
			// lookup.
			if(!isSourceSelected){
				ArrayList<String> arrayListDefaultLocationGUID= new ArrayList<String>();
				arrayListDefaultLocationGUID=new CommonMethods(StockTransferDevice.this).getDefaultLocationFromUsersettingTable();
				if(arrayListDefaultLocationGUID!=null && arrayListDefaultLocationGUID.size()>0){
					defaultLocationGUID = arrayListDefaultLocationGUID.get(0);
					defaultLocationName = arrayListDefaultLocationGUID.get(1);
				}
				ArrayList<String> arrayListNetAvailableQty = commonMethods.getNetAvailableQuantityFromInvByLocation(defaultLocationGUID,productGuid);
				netAvailableQtyForDefaultLocation=arrayListNetAvailableQty.get(0);
			}


			// The product row is read here as well, so onPostExecute only touches views.
			getProductDetail(productGuid);	

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// The header is filled only when getProductDetail found the product.
			if(_itemsList.size()>0){
				product_name_st_tv.setText(_itemsList.get(0).getmR1C1());
				product_sku_st_tv.setText("SKU#: "+_itemsList.get(0).getmR1C4());
				if(_itemsList.get(0).getmR1C5()!=null)
					product_category_st_tv.setText("("+_itemsList.get(0).getmR1C5()+")");
				// Shows the number in parentheses before the name; for example, number A12 and
				// name Bolt give "(A12) Bolt".
				selected_product_detail_st_tv.setText("("+ _itemsList.get(0).getmR1C4()+") " + _itemsList.get(0).getmR1C1());

				try{
					if(_itemsList.get(0).getImgData()!=null){
						product_image_st_iv.setImageBitmap(_itemsList.get(0).getImgData());		
					}
					else{

						product_image_st_iv.setImageResource(R.drawable.noimage);

					}
				}catch (Exception e) {
					e.printStackTrace();
				}	
			}

			if(isSourceSelected ){
				// the chosen source location cannot also be the destination
				if(!selectedSourceLocationGuid.equalsIgnoreCase("Select")){
					// indexOf returns -1 when the source is not among the destinations. Entries
					// are removed only at an index from 1 to size-1, so -1 and 0 leave the lists
					// unchanged.
					int positionToRemove = arrayListDestinationLocationGUID.indexOf(selectedSourceLocationGuid);
					if(arrayListDestinationLocationGUID.size()>positionToRemove && positionToRemove>0){
						// The GUID and the name are removed at the same index so the two
						// destination lists stay aligned with the spinner.
						arrayListDestinationLocationGUID.remove(positionToRemove);
						arrayListDestinationLocationName.remove(positionToRemove);
					}
				}


				if(arrayListSourceLocationName != null){
					// New adapters wrap the lists rebuilt by this load, so the spinners show the
					// reloaded data.
					adapterSourceLocation = new ArrayAdapter<String>(StockTransferDevice.this, R.layout.spinner_order_text, arrayListSourceLocationName);
					adapterSourceLocation.notifyDataSetChanged();
				}
				
				if(arrayListDestinationLocationName != null){
					adapterDestinationLocation = new ArrayAdapter<String>(StockTransferDevice.this, R.layout.spinner_order_text, arrayListDestinationLocationName);
					adapterDestinationLocation.notifyDataSetChanged();
				}
				
				adapterSourceLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				if(arrayListSourceLocationName != null){
					spinner_source_location_st.setAdapter(adapterSourceLocation);
					spinner_source_location_st.bringToFront();
					// Restores the user's choice by looking up its GUID in the freshly loaded
					// source list.
					spinner_source_location_st.setSelection(arrayListSourceLocationGUID.indexOf(selectedSourceLocationGuid));
				}
				adapterDestinationLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_dest_location_st.setAdapter(adapterDestinationLocation);
				spinner_dest_location_st.bringToFront();
			}
			else{
				// On a first load the default location leaves the destination list only when the
				// product has a non-zero net quantity there, as judged by isZeroCheck.
				if(netAvailableQtyForDefaultLocation!=null && !commonMethods.isZeroCheck(netAvailableQtyForDefaultLocation)){
					int positionToRemove = arrayListDestinationLocationGUID.indexOf(defaultLocationGUID);
					if(arrayListDestinationLocationGUID.size()>positionToRemove && positionToRemove>0){
						arrayListDestinationLocationGUID.remove(positionToRemove);
						arrayListDestinationLocationName.remove(positionToRemove);
					}
				}

				if(arrayListSourceLocationName != null){
					adapterSourceLocation = new ArrayAdapter<String>(StockTransferDevice.this, R.layout.spinner_order_text, arrayListSourceLocationName);
				}
				adapterSourceLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				if(arrayListSourceLocationName != null){
					spinner_source_location_st.setAdapter(adapterSourceLocation);
					spinner_source_location_st.bringToFront();
					// Preselects the default location as the source by its position in the source
					// GUID list.
					spinner_source_location_st.setSelection(arrayListSourceLocationGUID.indexOf(defaultLocationGUID));
				}
				
				if(arrayListDestinationLocationName != null){
					adapterDestinationLocation = new ArrayAdapter<String>(StockTransferDevice.this, R.layout.spinner_order_text, arrayListDestinationLocationName);
				}
				adapterDestinationLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_dest_location_st.setAdapter(adapterDestinationLocation);
				spinner_dest_location_st.bringToFront();				
			}
			// Cleared so that the next load is a default load unless the spinner listener sets
			// this flag again.
			isSourceSelected=false;
			// With a single source entry, a dialog built from the business unit name is shown
			// instead of attaching the spinner listeners.
			if(arrayListSourceLocationGUID.size()==1){
				commonMethods.showDialogValidation(getString(R.string.stock_transfer_source_location_notAvail, getBusinessUnitName()), StockTransferDevice.this);
			}
			else{
				// only react to selections the user made by touching the spinner
				spinner_source_location_st.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returns false so the spinner still handles the touch as usual.
						isFirstTime = false;
						return false;
					}
				});

				spinner_source_location_st.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adv, View view, int position,long id) {
						if(!isFirstTime){
							// Re-arms the guard before reloading. The reload's setSelection then
							// fires this listener without a touch and is ignored, which prevents a
							// reload loop.
							isFirstTime=true;
							selectedSourceLocationGuid=arrayListSourceLocationGUID.get(position);
							isSourceSelected=true;
							if(arrayListSourceLocationGUID.size()==1){
								commonMethods.showDialogValidation(getString(R.string.stock_transfer_source_location_notAvail, getBusinessUnitName()), StockTransferDevice.this);
							}
							else{
								// Reloads both lists with isSourceSelected true, so the
								// destinations are rebuilt without the chosen source.
								new LoadScreenAsyncTaskClass().execute();
							}
							
						}
					}

					@Override
					public void onNothingSelected(AdapterView <?> p) {
					}
				});
			}	
		}
	}	

	/**
	 * Builds one RowData from the active, enabled Product row with this GUID. The row holds its
	 * ID, image GUID, name, number, category name, and a bitmap when a stored file path exists on
	 * disk. Only the cursor's current row is read. If the query returns nothing, or an exception
	 * is thrown before the add, _itemsList stays empty.
	 */
	private void getProductDetail(String productGuid) 
	{
		Bitmap bmp = null;
		Cursor curImg = null;
		Cursor cur = null;

		// Every value in these queries goes through sqlLiteral, so embedded quotes are escaped.
		String getProductDetailQuery = "Select * FROM Product WHERE" +

				" ProductGUID = " + sqlLiteral(productGuid) + " AND" +

				" IsDisabled='0' AND" + 

				" ActiveStatus = '1' ";

		if (getProductDetailQuery != null) {

			cur = DBAdapter.query(getProductDetailQuery, null);

		}

		// A new list is created on each call, even when the query returns no cursor, so
		// onPostExecute can call size() safely.
		_itemsList = new ArrayList<RowData>();

		if((cur != null) && (cur.getCount() > 0)){

			try {

				RowData row = new RowData();

				row.setm_ID(cur

						.getString(cur.getColumnIndex("ProductGUID")));

				row.seturl(cur

						.getString(cur.getColumnIndex("PrimaryImageGUID")));

				String projName = cur.getString(cur.getColumnIndex("Name"));

				row.setmR1C1(projName);

				String projNumber = cur.getString(cur.getColumnIndex("ProductNumber"));

				row.setmR1C4(projNumber);

				// getCategoryName returns null when no active category matches, and the header
				// then skips the category text.
				String defaultCategoryName=getCategoryName(cur.getString(cur.getColumnIndex("DefaultCategoryGUID")));

				row.setmR1C5(defaultCategoryName);

				if (row.geturl() != null

						&& !row.geturl().equals("00000000-0000-0000-0000-000000000000")

						&& !row.geturl().equals("")) {

					// The stored file must match both the image GUID and the product GUID as the
					// owning object.
					String getStoredFileQuery = "Select FileUrl from StoredFile" +

							" where StoredFileGUID = " + sqlLiteral(row.geturl()) +

							" AND FileObjectGUID= " + sqlLiteral(row.getm_ID()) + " ";

					curImg = DBAdapter.query(getStoredFileQuery, null);

					if((curImg != null) && (curImg.getCount() > 0)){

						String structurePath = curImg.getString(curImg

								.getColumnIndex("FileUrl"));

						File imagePathFile = null;

						if(structurePath != null){

							imagePathFile = new File(structurePath);

							// Only a path to an existing file is decoded. Otherwise no bitmap is
							// set on the row, and onPostExecute falls back to the noimage drawable
							// when getImgData is null.
							if(imagePathFile.exists()){

								bmp =  decodeFile(imagePathFile);

								row.setImgData(bmp);

							}

						}

						curImg.moveToNext();

					}

					if (curImg != null && curImg.isClosed() == false) {

						curImg.close();

					}

				}
				_itemsList.add(row);

			} catch (Exception e) {

				e.printStackTrace();

			}

		}
		// The product cursor is closed whether or not a row was read.
		if (cur != null && cur.isClosed() == false) {

			cur.close();

		}
	}

	/**
	 * Decodes an image file scaled down by a power of two to save memory. The first pass reads
	 * only the bounds; the second decodes the pixels with the chosen inSampleSize. A missing file
	 * or an IOException gives null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;

		if (f.exists()) {
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;

				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				// keep halving while both sides stay at least 70px
				int scale = 1;
				// For example, with a 1000x600 image: 500 and 300 pass, so the scale becomes 2;
				// 250 and 150 pass, so it becomes 4; 125 and 75 pass, so it becomes 8; 62 fails.
				// The bitmap is then decoded at about 125x75.
				while (o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70) {
					scale *= 2;
				}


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
	 * Returns the Name of the active category with this GUID from the cursor's current row, or
	 * null when none matches. The cursor is closed in both cases.
	 */
	private String getCategoryName(String isdefaultCatGUID) {

		String CatNames = null;
		Cursor cur = null;

		cur = DBAdapter.getAllRows("Category", "CategoryGUID = "+ sqlLiteral(isdefaultCatGUID) +" and ActiveStatus = '1' ");

		if (cur != null && cur.getCount() > 0) {

			CatNames = cur.getString(cur.getColumnIndex("Name"));

		}

		if (cur != null ) {

			cur.close();

		}

		return CatNames;

	}

	/**
	 * Wraps a value in single quotes and doubles any quotes inside it; for example, O'Hara becomes
	 * 'O''Hara'. A null value goes through String.valueOf and becomes 'null'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/*
	Checks for error, if there is a error returns false
	 */
	public boolean validateField() {
		// The checks run in order: source, destination, quantity, then stock. The first one that
		// fails shows its own dialog and the method returns false. The spinner positions index the
		// lists from the most recent load.
		boolean validate = false;
		int selectedSourceLocationPosition = spinner_source_location_st.getSelectedItemPosition();
		int selectedDistinationLocationPosition = spinner_dest_location_st.getSelectedItemPosition();
		String fromInvNetAvailbleQuantity = arrayListSourceNetAvailableQty.get(selectedSourceLocationPosition);
		String fromInvGuid = arrayListSourceLocationGUID.get(selectedSourceLocationPosition);
		String toInvGuid = arrayListDestinationLocationGUID.get(selectedDistinationLocationPosition);
		// An entry whose GUID is "Select" counts as no choice.
		if(fromInvGuid!=null && !fromInvGuid.equalsIgnoreCase("Select")){
			if(toInvGuid!=null && !toInvGuid.equalsIgnoreCase("Select")){
				// An empty or zero quantity shows the quantity prompt; isZeroCheck decides what
				// counts as zero.
				if(stock_trans_qty_tv.getText().toString().trim()!=null && !new CommonMethods(this).isZeroCheck(stock_trans_qty_tv.getText().toString().trim())){
					BigDecimal fromInvNetAvailble=null;
					try{
						fromInvNetAvailble = new BigDecimal(fromInvNetAvailbleQuantity);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					BigDecimal transferStock= new BigDecimal(stock_trans_qty_tv.getText().toString().trim());
					// compareTo returns -1 when the available quantity is smaller. For example, 5
					// available against 7 entered is rejected, while 7 against 7 passes.
					if (fromInvNetAvailble.compareTo(transferStock)== -1) {
						validate = false;
						commonMethods.showDialogValidation(getString(R.string.stock_transfer_quantity_validation), this);
					}
					else{
						validate = true;
					}									

				}
				else{
					validate = false;
					commonMethods.showDialogValidation(getString(R.string.stock_transfer_source_quantity), this);
				}

			}
			else{
				validate = false;
				commonMethods.showDialogValidation(getString(R.string.stock_transfer_destination_location), this);
			}
		}
		else{
			validate = false;
			commonMethods.showDialogValidation(getString(R.string.stock_transfer_source_location), this);
		}

		return validate;
	}

	/**
	 * Sums the on-hand and sold quantities of the product's active inventory items at one
	 * location. When sold has a value, it returns subDecimal of on-hand and sold; otherwise it
	 * returns on-hand as it stands. It returns null when no row matches.
	 */
	private String getAvailableQuantityFromInv(String ProductGUID, String selectedLocationGUID) {
		String old_Avlqty = null;
		String getProductAvailableQtyForInvQry = "Select P.Name AS ProductName," +

				"P.ProductNumber AS Number," +

				"P.DefaultCategoryGUID AS CategoryGUID," +

				"P.PrimaryImageGUID AS PrimaryImageGUID," +

				"Iv.UnitGUID AS UnitGUID," +

				"Iv.InventoryItemGUID AS InventoryItemGUID," +

				"Sum(Iv.QuantityOnHand) AS QuantityOnHand," +

				"Sum(Iv.QuantityFulfilled) AS QuantityFulfilled," +

				"Sum(Iv.QuantitySold) AS QuantitySold," +

				"Sum(Iv.QuantitySoldShipped) AS QuantitySoldShipped," +

				"Iv.UnitPurchasePrice AS UnitPurchasePrice," +

				"Iv.UnitSalePrice AS UnitSalePrice," +

				"Iv.ProductGUID As ProductGUID" +

				" From Product P Join InventoryItems Iv " +

				" where" +

				" Iv.InventoryGUID=" + sqlLiteral(selectedLocationGUID) + 

				" AND Iv.ProductGUID = " + sqlLiteral(ProductGUID) + 

				" AND P.ProductGUID=Iv.ProductGUID " + 

				" AND Iv.ActiveStatus='1' Group By Iv.ProductGUID";

		Cursor cursorInventoryOnHand = DBAdapter.query(getProductAvailableQtyForInvQry, null);

		if(cursorInventoryOnHand!=null && cursorInventoryOnHand.getCount()>0){
			// An empty sold value counts the same as a missing one, so the on-hand total is
			// returned unchanged.
			if(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold"))!=null
					&& !cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold")).equals("")){
				old_Avlqty=new CommonMethods(this).subDecimal(cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand")), 
						cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantitySold")));
			}
			else{
				old_Avlqty=cursorInventoryOnHand.getString(cursorInventoryOnHand.getColumnIndex("QuantityOnHand"));
			}


			if(cursorInventoryOnHand != null && cursorInventoryOnHand.isClosed() == false){

				cursorInventoryOnHand.close();

			}

		}
		return old_Avlqty;
	}

	/**
	 * Looks up the name of the business unit whose GUID is stored in UserSettings under the key
	 * BusinessUnitGUID, or returns null when none matches. The name fills the dialog shown when
	 * only one source entry exists.
	 */
	private String getBusinessUnitName() {
		String businessUnitName=null;
		boolean hasSelectedBU = false;
		Cursor cur2 = null;
		String businessUnitGuidName = "SELECT US.SettingKey, US.SettingValue, O.Name as Name" +
				" FROM UserSettings US" +
				" JOIN BusinessUnit O WHERE US.SettingKey = 'BusinessUnitGUID' And US.SettingValue = O.BusinessUnitGUID";
		cur2 = DBAdapter.query(businessUnitGuidName, null);
		hasSelectedBU = cur2 != null && cur2.getCount() > 0;
		if (hasSelectedBU) {
			businessUnitName = cur2.getString(cur2.getColumnIndex("Name"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return businessUnitName;
	}

}
