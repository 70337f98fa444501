/*
 * Shows the units of one unit type in a list, loaded from the local Unit table on a background
 * thread, and passes the tapped unit's GUID on to the screen that opened it. onCreate gathers the
 * caller's context from intent extras, UserSettings rows and DataSetter, then starts getData,
 * which builds a fresh row list and posts returnRes to the UI thread to fill the CustomAdapter.
 * CustomAdapter.getView marks the preselected unit and attaches a click handler that picks the
 * next screen from the extras the intent carries. backClick routes back the same way without a
 * choice. The unitID and unitGUID fields carry the tapped unit and the preselected unit between
 * these pieces.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class UnitDisplay extends AppCompatActivity implements GestureDetector.OnGestureListener {
	private ListView units;
	private Runnable viewUnits;
	private ArrayList<RowData> _unitList = null;
	/**
	 * Replaced in onCreate by the UnitTypeID of the UnitType row with IsDefault = 1 when such a
	 * row exists, so that row wins over any flag_unitID extra.
	 */
	private String flag_unitID = "0";
	private String unitTypeID = "1";
	private String flag_more = "false";
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	private String unitID;
	private String unitSwipeID;
	private ThreadGroup tg;
	private String selectedOrg;
	private String selectedOrgGUID;
	private String selectedBusiness;
	private String selectedBusinessGUID;
	private String selectedUnit;
	private String selectedUnitGUID;
	private String selectedCurrency;
	private String selectedCurrencyGUID;
	private String selectedUnitType;
	/**
	 * Static, so its value is shared by every instance and outlives this activity; it is written
	 * only when the intent carries a flag_currencyID extra.
	 */
	public static String flag_currencyID = "";
	private String unitGUID;
	/**
	 * Receives the touches forwarded from the list rows; the listener methods below all leave the
	 * event unconsumed.
	 */
	private GestureDetector detector = new GestureDetector(this);
	private CustomAdapter m_adapter;
	private boolean flag_product_details;
	private String _selProductGUID;
	private String _selSalesGuid;
	private String businessOrderGUID;
	private ArrayList<String> arrayListOrderValue = null;
	public String TAG = "UnitDisplay.java";
	String SelectedUnitDisplay = "";
	/**
	 * Called when the activity is first created.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.units);
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);
		setWindowCustomTitleBar();
		// The stored default unit type is only a first value; several later steps in onCreate and
		// getData can replace it.
		Cursor cur2 = DBAdapter.getAllRows("UserSettings","SettingKey='DefaultUnitType'");
		if(cur2!=null && cur2.getCount()>0){
			selectedUnitType = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if(cur2!=null){
			cur2.close();
		}
		// getUnitGuid already stores the looked-up GUID in DataSetter, and this call stores it
		// again, so a name with no match leaves null there.
		if(getIntent().hasExtra("SelectedUnitDisplay")){
			SelectedUnitDisplay = getIntent().getStringExtra("SelectedUnitDisplay");
			DataSetter.setmR1C13(getUnitGuid(SelectedUnitDisplay));
		}
		if(getIntent().hasExtra("businessOrderGUID")){
			businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
		}
		if(getIntent().hasExtra("_selProductGUID")){
			_selProductGUID = getIntent().getStringExtra("_selProductGUID");
		}if (getIntent().hasExtra("_selProductGUID")) {
			_selProductGUID = getIntent().getStringExtra("_selProductGUID");
		}
		if(getIntent().getStringExtra("selectedUnitType")!=null){
			if (getIntent().hasExtra("selectedUnitType")) {
				selectedUnitType = getIntent().getStringExtra("selectedUnitType");
			}
		}
		if(getIntent().hasExtra("_selSalesGuid")){
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		}
		if(getIntent().hasExtra("arrayListOrderValue")){
			arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
		}
		units = (ListView) findViewById(R.id.units);
		units.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// units of measure in list view

		_unitList = new ArrayList<RowData>();
		// The adapter keeps this list object as its backing store; getData later assigns a new
		// list to _unitList, so returnRes copies rows into the adapter instead of swapping lists.
		m_adapter = new CustomAdapter(UnitDisplay.this, R.layout.unitdisplay_list, _unitList);
		units.setAdapter(m_adapter);
		// The DefaultUnitGUID setting decides which row shows the check mark unless a
		// product-details intent supplies its own unitid below.
		Cursor cur1 = DBAdapter.getAllRows("UserSettings","SettingKey='DefaultUnitGUID'");
		if(cur1!=null && cur1.getCount()>0){
			unitGUID = cur1.getString(cur1.getColumnIndex("SettingValue"));
		}
		if(cur1!=null){
			cur1.close();
		}
		if(getIntent().hasExtra("flag_product_details")){
			flag_product_details = getIntent().getBooleanExtra("flag_product_details", false);
			unitGUID = getIntent().getStringExtra("unitid");
		}
		


		// Converts dp thresholds to pixels with rounding; at densityDpi 320, for example, 120
		// becomes (int)(120*320/160 + 0.5) = 240 px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);
		
		// This replaces whatever unit type the setting or the selectedUnitType extra gave above,
		// so DataSetter's value holds unless a later step changes it.
		selectedUnitType = DataSetter.getmR1C9();
		selectedUnit = DataSetter.getmR1C10();
		if(getIntent().hasExtra("flag_currencyID")){
			flag_currencyID = getIntent().getStringExtra("flag_currencyID");
		}

		if(getIntent().hasExtra("flag_more")){
			flag_more = getIntent().getStringExtra("flag_more");
		}
		if(getIntent().hasExtra("flag_unitID")){
			flag_unitID = getIntent().getStringExtra("flag_unitID");
		}
		if(getIntent().getStringExtra("selectedOrg")!=null){
			if (getIntent().hasExtra("selectedOrg")) {
				selectedOrg = getIntent().getStringExtra("selectedOrg");
			}
		}
		if (getIntent().hasExtra("selectedOrgGUID")){
			if(getIntent().getStringExtra("selectedOrgGUID") != null){
				selectedOrgGUID = getIntent().getStringExtra("selectedOrgGUID");
			}

		}
		if(getIntent().getStringExtra("selectedBusiness")!=null){
			if (getIntent().hasExtra("selectedBusiness")) {
				selectedBusiness = getIntent().getStringExtra("selectedBusiness");
			}
		}
		if(getIntent().hasExtra("selectedBusinessGUID")){
			if(getIntent().getStringExtra("selectedBusinessGUID") != null){
				selectedBusinessGUID = getIntent().getStringExtra("selectedBusinessGUID");
			}

		}
		if (getIntent().getStringExtra("selectedUnit") != null) {
			if (getIntent().hasExtra("selectedUnit")) {
				selectedUnit = getIntent().getStringExtra("selectedUnit");
			}
		}
		if(getIntent().hasExtra("selectedUnitGUID")){
			if(getIntent().getStringExtra("selectedUnitGUID")!= null){
				selectedUnitGUID = getIntent().getStringExtra("selectedUnitGUID");
			}
		}

		if (getIntent().getStringExtra("selectedCurrency") != null) {
			if (getIntent().hasExtra("selectedCurrency")) {
				selectedCurrency = getIntent().getStringExtra("selectedCurrency");
			}
		}
		if(getIntent().hasExtra("selectedCurrencyGUID")){
			if(getIntent().getStringExtra("selectedCurrencyGUID") != null){
				selectedCurrencyGUID = getIntent().getStringExtra("selectedCurrencyGUID");
			}
		}

		// Precedence for the unit type is therefore: a unitType extra read in getData, else the
		// DefaultUnitType setting when _selProductGUID is present, else DataSetter.getmR1C9().
		if (getIntent().hasExtra("_selProductGUID")) {
			Cursor cur3 = DBAdapter.getAllRows("UserSettings","SettingKey='DefaultUnitType'");
			if(cur3!=null && cur3.getCount()>0){
				selectedUnitType = cur3.getString(cur3.getColumnIndex("SettingValue"));
			}
			if(cur3!=null){
				cur3.close();
			}
		}
		
		// Unlike the other cursors here, this one is closed without a null check.
		Cursor cur = DBAdapter.getRow("UnitType", "IsDefault = 1", null);
		if(cur!=null && cur.getCount()>0){
			flag_unitID = cur.getString(cur.getColumnIndex("UnitTypeID"));
		}
		cur.close();
		// The query runs off the UI thread; any exception, and also an OutOfMemoryError, is
		// written to the error log rather than stopping the thread, and in that case returnRes is
		// never posted.
		viewUnits = new Runnable() {
			public void run() {
				try {
					getData();
				}catch (OutOfMemoryError e) {
					try {
						InsertData insertData = new InsertData(UnitDisplay.this);
						insertData.insertErrorLog(TAG+"200",e.toString(),"viewUnits()");
					} catch (Exception e1) {e1.printStackTrace();
					}
				}catch (Exception e) {
					try {
						InsertData insertData = new InsertData(UnitDisplay.this);
						insertData.insertErrorLog(TAG+"208",e.toString(),"viewUnits()");
					} catch (Exception e1) {e1.printStackTrace();
					}
				}

				
			}
		};

		tg = new ThreadGroup("CustomThreads");
		Thread thread2 = new Thread(tg, viewUnits, "UnitDisplayBackground");
		thread2.start();

		// Only records the tapped row's GUID; navigation happens in the click listener that
		// getView sets on each row view.
		units.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
				unitID = adapter.getItem(position).getm_ID();
			}
		});

		// When the device is online, pending error-log entries are sent in the background; any
		// failure here is only printed.
		try {
			NetInfo cn = new NetInfo(this);
			if (cn.isConnected()) {
				SyncErrorLogAsyncTaskClass errorLog = new SyncErrorLogAsyncTaskClass(
						UnitDisplay.this);
				errorLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The worker thread immediately posts returnres back to the UI thread, because setTitle must
	 * run there.
	 */
	private void setWindowCustomTitleBar(){
		Thread thread = new Thread(null, new Runnable() {
			public void run() {
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}

	private Runnable returnres = new Runnable() {
		public void run() {
			setTitle("Units");
		}
	};

	/**
	 * Runs on the background thread; it must finish building the list before posting returnRes,
	 * which reads _unitList.
	 */
	private void getData() {
		if(getIntent().hasExtra("unitType")){
			selectedUnitType = getIntent().getStringExtra("unitType");
		}
		// Doubling single quotes keeps the value inside the SQL string literal, e.g. Men's becomes
		// Men''s.
		String safeUnitType = selectedUnitType != null ? selectedUnitType.replace("'", "''") : null;
		Cursor cur1 = DBAdapter.getAllRows("Unit", "UnitTypeID='"+safeUnitType+"'");
		_unitList = new ArrayList<RowData>();
		if(cur1!=null && cur1.getCount()>0){
			// moveToNext sits outside the try, so a row that throws is skipped but the cursor
			// still advances to the next row.
			for(int i=0;i< cur1.getCount();i++){
				try{
					RowData row = new RowData();
					// IsSystemDefined 1 gives the badge S and any other number gives U; a
					// non-numeric value throws, and the row is dropped and logged only when the
					// exception has a message.
					int u_id = Integer.parseInt(cur1.getString(cur1.getColumnIndex("IsSystemDefined")));
					row.setm_ID(cur1.getString(cur1.getColumnIndex("UnitGUID")));
					// Overwritten on each pass, so after the loop it holds the GUID of the last
					// row read.
					unitSwipeID  = row.getm_ID();
					row.setmR1C1(cur1.getString(cur1.getColumnIndex("UnitFullName")));
					if(u_id == 1){
						row.setmR1C2("S");
					}else{
						row.setmR1C2("U");
					}
					_unitList.add(row);
				}
				catch(Exception e){
					if(e.getMessage()!=null){
						Log.d("getData", e.getMessage());
						try {
							InsertData insertData = new InsertData(UnitDisplay.this);
							insertData.insertErrorLog(TAG+"357",e.toString(),"getData()");
						} catch (Exception e1) {e1.printStackTrace();
						}
					}

				}
				cur1.moveToNext();
			}
		}else
		{
			// With no matching units, the list gets a single row with only the not-found text and
			// no GUID, so tapping it leaves unitID null.
			RowData row = new RowData();
			row.setmR1C1(getString(R.string.record_not_found));
			_unitList.add(row);
		}
		cur1.close();
		// Posting to the UI thread is needed because the adapter may only be changed there.
		runOnUiThread(returnRes);
	}

    /**
     * Inner class so that its listeners can read the intent and write the activity's unitID,
     * unitGUID and detector fields directly.
     */
    public class CustomAdapter extends ArrayAdapter<RowData> {
        private ArrayList<RowData> items;
        private Context ctx;
        public CustomAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.ctx = context;
        }
		/**
		 * Rows are recycled through convertView, so every visible part is reset on each call
		 * rather than only when the view is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.unitdisplay_list, null);
				v.setClickable(true);
			}

			final RowData row = items.get(position);

			if (row != null) {
				TextView unitType = (TextView) v.findViewById(R.id.unit_type);
				TextView unitIm = (TextView) v.findViewById(R.id.im_unit);
				final ImageView u_select = (ImageView) v.findViewById(R.id.im_unit_checked);
				// Hidden first because a recycled view may still show the mark from another row;
				// it is shown again only for the matching GUID below.
				u_select.setVisibility(View.GONE);
				if (unitType != null && row.getmR1C1()!=null) {
					unitType.setText(row.getmR1C1());
					// Forwards the touch to the gesture detector and records this row's GUID;
					// returning false lets the touch carry on to the row's click handling.
					unitType.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							detector.onTouchEvent(event);
							unitID = row.getm_ID();
							
							return false;
						}
					});
				}

				if (unitIm != null && row.getmR1C2()!=null) {
					unitIm.setText(row.getmR1C2());
					// System-defined units (S) appear in magenta and user units (U) in green.
					if(row.getmR1C2().equalsIgnoreCase("U")){
						unitIm.setTextColor(Color.GREEN);
					}else{
						unitIm.setTextColor(Color.MAGENTA);
					}
					
					
					unitIm.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							detector.onTouchEvent(event);
							unitID = row.getm_ID();
							
							return false;
						}
					});
				}
				// The preselected unit comes from DataSetter when set, but a product-details
				// intent's unitid overrides it, matching how onCreate chose unitGUID.
				if (DataSetter.getmR1C13()!=null) {
					unitGUID = DataSetter.getmR1C13();
				}
				if(getIntent().hasExtra("flag_product_details")){
					unitGUID = getIntent().getStringExtra("unitid");
				}
				
				if (unitGUID!=null && unitGUID.equals(row.getm_ID())) {
					u_select.setVisibility(View.VISIBLE);
				}
			}
			
			// Branches are tried in order: AddOrder, unit_flag, unitType, then the product path;
			// an AddOrder or unit_flag extra that is false does nothing and skips the later
			// branches.
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					unitID = row.getm_ID();
					
					
					if(getIntent().hasExtra("AddOrder")){	
						if(getIntent().getBooleanExtra("AddOrder", false))
						{
							Intent i = new Intent(UnitDisplay.this,AddOrderInfo.class);
							i.putExtra("unitid", unitID);
							startActivity(i);
							UnitDisplay.this.finish();
						}
					}else if(getIntent().hasExtra("unit_flag")){
						if(getIntent().getBooleanExtra("unit_flag", false)){
							DataSetter.setmR1C13(unitID);
							Intent i = new Intent(UnitDisplay.this,UnitSelection.class);
							i.putExtra("unit_flag", true);
							startActivity(i);
							UnitDisplay.this.finish();
						}
					}else if(getIntent().hasExtra("unitType")){
						DataSetter.setmR1C13(unitID);
						Intent i = new Intent(UnitDisplay.this,UnitSelection.class);
						i.putExtra("Unit", getIntent().getStringExtra("Unit"));
						i.putExtra("unitType", getIntent().getStringExtra("unitType"));
						startActivity(i);
						UnitDisplay.this.finish();
					}else{
						try{
							// Picking the product's current unit returns straight to AddProduct;
							// any other unit first asks for confirmation. With the placeholder row
							// unitID is null, so this call throws and the catch logs it.
							if(unitID.equalsIgnoreCase(getIntent().getStringExtra("unitid"))){
								Intent i1 = new Intent(UnitDisplay.this,
										AddProduct.class);
								i1.putExtra("unitid", unitID);
								i1.putExtra("_selProductGUID", _selProductGUID);
								i1.putExtra("flag_product_details", flag_product_details);
								i1.putExtra("selectedOrg", selectedOrg);
								i1.putExtra("selectedBusiness", selectedBusiness);
								i1.putExtra("selectedUnit", selectedUnit);
								i1.putExtra("selectedCurrency", selectedCurrency);
								i1.putExtra("selectedOrgGUID", selectedOrgGUID);
								i1.putExtra("selectedBusinessGUID",selectedBusinessGUID);
								i1.putExtra("selectedCurrencyGUID",selectedCurrencyGUID);
								i1.putExtra("_selSalesGuid", _selSalesGuid);
								i1.putExtra("arrayListOrderValue", arrayListOrderValue);
								if(getIntent().hasExtra("productAdd")){
									i1.putExtra("productAdd", "productAdd");
								}
								startActivity(i1);
								UnitDisplay.this.finish();
							}else{
								// Yes forwards the same extras as the direct path; No only closes
								// the dialog and stays on this screen.
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UnitDisplay.this);
								alertDialogBuilder.setTitle("Warning");
								alertDialogBuilder.setMessage(getString(R.string.products_default_unit_change)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										Intent i1 = new Intent(UnitDisplay.this,AddProduct.class);
										i1.putExtra("unitid", unitID);
										i1.putExtra("_selProductGUID", _selProductGUID);
										i1.putExtra("flag_product_details", flag_product_details);
										i1.putExtra("selectedOrg", selectedOrg);
										i1.putExtra("selectedBusiness", selectedBusiness);
										i1.putExtra("selectedUnit", selectedUnit);
										i1.putExtra("selectedCurrency", selectedCurrency);
										i1.putExtra("selectedOrgGUID", selectedOrgGUID);
										i1.putExtra("selectedBusinessGUID",selectedBusinessGUID);
										i1.putExtra("selectedCurrencyGUID",selectedCurrencyGUID);
										i1.putExtra("_selSalesGuid", _selSalesGuid);
										i1.putExtra("arrayListOrderValue", arrayListOrderValue);
										if(getIntent().hasExtra("productAdd")){
											i1.putExtra("productAdd", "productAdd");
										}
										startActivity(i1);
										UnitDisplay.this.finish();
									}
								}).setNegativeButton("No",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int id) {
										dialog.cancel();
									}
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							try {
								InsertData insertData = new InsertData(UnitDisplay.this);
								insertData.insertErrorLog(TAG+"545",e.toString(),"CustomAdapter()");
							} catch (Exception e1) {e1.printStackTrace();
							}
						}
					}	
					
				}
			});

			return v;
		}

	}

	/**
	 * Runs on the UI thread after getData; each row of the fresh list is appended to the adapter,
	 * and adding the rows one at a time triggers a refresh each time by default in ArrayAdapter.
	 */
	private Runnable returnRes = new Runnable() {

		public void run() {

			if (_unitList != null && _unitList.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _unitList.size(); i++)
					m_adapter.add(_unitList.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Back is redirected to backClick and reported as handled; every other key returns false
	 * without being passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean eventProcessed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			backClick();
			eventProcessed = true;
		} 
		return eventProcessed;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Finds the GUID of the unit whose full name matches, also storing it in DataSetter; returns
	 * null and leaves DataSetter unchanged when no row matches.
	 */
	public String getUnitGuid(String unitNames){
		String unitguid = null;
		// Quotes are doubled for the same reason as in getData.
		String safeName = unitNames != null ? unitNames.replace("'", "''") : null;
		Cursor curUnitGuid = DBAdapter.getAllRows("Unit","UnitFullName = '"+safeName+"'");
		if(curUnitGuid !=null && curUnitGuid.getCount()>0){
			unitguid = curUnitGuid.getString(curUnitGuid.getColumnIndex("UnitGUID"));
			DataSetter.setmR1C13(unitguid);
		}
		if(curUnitGuid !=null){
			curUnitGuid.close();
		}
		return unitguid;
	}
	private void setUpToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	/**
	 * The toolbar's up arrow goes through backClick, so it routes exactly like the hardware back
	 * key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean eventProcessed = false;
		switch(item.getItemId()) {
			case android.R.id.home:
				backClick();
				eventProcessed = true;
				break;
			default:
				eventProcessed = super.onOptionsItemSelected(item);
		}
		return eventProcessed;
	}
	/**
	 * Leaves without a choice: callers that sent unitType go back to UnitSelection with their
	 * extras echoed, product-details callers go to AddProduct with the preselected unitGUID, and
	 * all others go to UnitSelection with unit_flag.
	 */
	private void backClick() {
		if(getIntent().hasExtra("unitType")){
			Intent i = new Intent(UnitDisplay.this,UnitSelection.class);
			i.putExtra("unit_flag", true);
			i.putExtra("Unit", getIntent().getStringExtra("Unit"));
			i.putExtra("unitType", getIntent().getStringExtra("unitType"));
			i.putExtra("SelectedUnitDisplay",getIntent().getStringExtra("SelectedUnitDisplay"));
			startActivity(i);
			UnitDisplay.this.finish();
		}else{
			Intent i = new Intent(UnitDisplay.this,UnitSelection.class);
			if(getIntent().hasExtra("flag_product_details")){
				i = new Intent(UnitDisplay.this,AddProduct.class);
				i.putExtra("backbutton", "backbutton");
				i.putExtra("unitid", unitGUID);
				i.putExtra("_selProductGUID", _selProductGUID);
				i.putExtra("flag_product_details", flag_product_details);
				if(getIntent().hasExtra("productAdd")){
					i.putExtra("productAdd", "productAdd");
				}
			}else{
				i.putExtra("unit_flag", true);
			}
			// Added on both the AddProduct and UnitSelection paths so the sales and order context
			// reaches whichever screen opens next.
			i.putExtra("_selSalesGuid", _selSalesGuid);
			i.putExtra("arrayListOrderValue", arrayListOrderValue);
			startActivity(i);
			UnitDisplay.this.finish();
		}
	}
}
