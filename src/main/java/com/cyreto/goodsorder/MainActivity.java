/*
 * Shows the app's dashboard: a three-column grid of feature tiles, each left out when a role
 * permission check for the current system user says so, with all tiles shown if any check throws.
 * onCreate also reads the user's name and email, starts an error-log sync when a network is up,
 * registers for GCM unless a stored count says it already has, and toggles a verification footer.
 * The back key opens an exit dialog that clears stored filter tags, finishes every activity in the
 * shared DataSetter.arrayListActivity list and kills the process. A timed auto-sync path reads
 * AutoSyncSettings, and within the allowed day and time window it arms a repeating alarm whose
 * broadcast starts a full sync; setup() must run first because it creates the receiver,
 * PendingIntent and AlarmManager that the alarm uses.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.WebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends BaseActivity {
	
	private static final String TAG = "DashBoard";	
	/**
	 * Made visible only when the stored account-verification flag is false; hidden otherwise.
	 */
	private TextView dashboardFooter;
	private String mode = "0";
	/**
	 * Built once in onCreate and shown again on every back press, so its buttons and listeners are
	 * set up only once.
	 */
	private CustomExitDialog custExitDialog;
	private WebService webMethods;
	/**
	 * Taken from whatever row the SystemUser cursor is on when its count is above zero; stays null
	 * when the table is empty.
	 */
	private String systemUserID;
	private CommonMethods cm;
	public CoordinatorLayout coordinatorLayout;

	private DrawerLayout drawerLayout;
	private RelativeLayout bulktransfer_dash_grid;
	private RelativeLayout help_dash_grid;
	private RelativeLayout invntry_dash_grid;
	private RelativeLayout manage_dash_grid;
	private RelativeLayout order_dash_grid;
	private RelativeLayout product_dash_grid;
	private RelativeLayout quick_scan_grid;
	private RelativeLayout quick_scan_web;
	private RelativeLayout quickpurchase_dashboard;
	private RelativeLayout quicksale_dashboard;
	private RelativeLayout quote_dash_grid;
	private RelativeLayout report_dash_grid;
	private RelativeLayout sales_dash_grid;
	private RelativeLayout settings_dash_grid;
	private RelativeLayout sync_dash_grid;
	private RelativeLayout user_dash_grid;
	private RelativeLayout utility_dash_grid;
	private ImageView order_img;
	private ImageView quick_sale_img;
	private ImageView quickpurchase_img;
	private ImageView sales_img;
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private TextView user_name_mode_tv;
	private TextView user_setting_tv;
	private ProgressBar titleProgressBar;

	private String cateSyncedDate;
	private String custoSyncedDate;
	private String inventorySyncedDate;
	private String ordersyncedDate;
	private String productSyncedDate;
	private String saleSyncedDate;
	private String vendeSyncedDate;
	
	/**
	 * Tiles in display order; the RecyclerView adapter is given this same list, so the order of
	 * the add calls is the order on screen.
	 */
	List<Book> lstBook;
	String fName = "";
	String mName = "";
	String lName = "";
	String emailId = "";
	String regId = "";
	String loginID = null;
	boolean condition = false;

	/**
	 * Filled by doAutoSync from the StartTime and frequency of the last active AutoSyncSettings
	 * row it reads; the hour and minute set the alarm's first trigger.
	 */
	int hoursSyncTime = 0;
	int minutesSyncTime = 0;
	int secondsSyncTime = 0;
	int frequencySyncTime = 0;

	private String prodTotal = "0";
	private String syncedProd = "0";
	private String orderTot = "0";
	private String ordersync = "0";
	private String inventoryTot = "0";
	private String inventorySync = "0";
	private String saleTot = "0";
	private String cateTot = "0";
	private String vendeTot = "0";
	private String custoTot = "0";
	private String saleSynced = "0";
	private String cateSynced = "0";
	private String vendeSynced = "0";
	private String custoSynced = "0";
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Joins the shared activity list so the exit dialog can finish this activity along with
		// the others it holds.
		DataSetter.arrayListActivity.add(this);
		dashboardFooter = (TextView) findViewById(R.id.dashboard_footer);
		mode = DBAdapter.getMode();
		custExitDialog = new CustomExitDialog(this);
		webMethods = new WebService(this);
		cm = new CommonMethods(this);
		// The cursor is closed on every path once the ID is read, including when it has no rows.
		Cursor cur = DBAdapter.getAllRows("SystemUser",null);
		if(cur != null && cur.getCount() > 0){
			systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
		}
		if(cur != null)
			cur.close();
		lstBook = new ArrayList();

		// These IDs, the hidden value and the user's role ID are passed to accessPermissionNew; a
		// true result keeps that tile off the grid.
		int productsIcon=11680;
		int quickPurchaseIcon=11690;
		int purchaseOrderIcon=11700;
		int inventoryIcon=11710;
		int bulkTransferIcon=11720;
		int quoteIcon=11730;
		int quickSalesIcon=11740;
		int salesIcon=11750;
		int manageIcon=11760;
		int quickScanIcon=11770;
		int quickScanWebIcon=11780;
		int reportsIcon=11790;
		int syncIcon=11800;
		int settingsIcon=11810;
		int utilityIcon=11820;
		int userProfileIcon=11830;
		int helpIcon=11840;

		int hidden=8;

		// The role ID is looked up again for each of the seventeen checks, so each check is a
		// fresh permission lookup for the same user.
		try {
			if(!cm.accessPermissionNew(productsIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))){
				lstBook.add(new Book("Products", "Category", "Description", R.drawable.product1));
			}

			if(!cm.accessPermissionNew(quickPurchaseIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))){
				lstBook.add(new Book("Quick Purchase", "Category", "Description", R.drawable.quickpurchase1));
			}

			if(!cm.accessPermissionNew(purchaseOrderIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))){
				lstBook.add(new Book("Purchase Orders", "Category", "Description", R.drawable.purchaseorder1));
			}

			if(!cm.accessPermissionNew(bulkTransferIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))){
				lstBook.add(new Book("Bulk Transfer", "Categorie Book", "Description book", R.drawable.bulk_transfer));
			}

			if(!cm.accessPermissionNew(inventoryIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))){
				lstBook.add(new Book("Inventory", "Categorie Book", "Description book", R.drawable.inventory1));
			}

			if(!cm.accessPermissionNew(quickSalesIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))){
				lstBook.add(new Book("Quick Sales", "Categorie Book", "Description book",R.drawable.quicksale1));
			}

			if(!cm.accessPermissionNew(salesIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))){
				lstBook.add(new Book("Sales", "Categorie Book", "Description book", R.drawable.sales1));
			}

			if(!cm.accessPermissionNew(quoteIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Quote", "Categorie Book", "Description book", R.drawable.quote));
			}

			if(!cm.accessPermissionNew(manageIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Manage", "Categorie Book", "Description book", R.drawable.manage1));
			}

			if(!cm.accessPermissionNew(reportsIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Reports", "Categorie Book", "Description book", R.drawable.report1));
			}

			if(!cm.accessPermissionNew(quickScanIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Quick Scan", "Categorie Book", "Description book", R.drawable.quickscan1));
			}

			if(!cm.accessPermissionNew(quickScanWebIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Quick Scan Web", "Categorie Book", "Description book", R.drawable.quickwebscan1));

			}

			if(!cm.accessPermissionNew(syncIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Sync", "Categorie Book", "Description book", R.drawable.sync1));
			}

			if(!cm.accessPermissionNew(settingsIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Settings", "Categorie Book", "Description book", R.drawable.setting1));
			}

			if(!cm.accessPermissionNew(utilityIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Utility", "Categorie Book", "Description book", R.drawable.utility1));
			}
			if(!cm.accessPermissionNew(userProfileIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("User Profile", "Categorie Book", "Description book", R.drawable.userprofile1));
			}
			if(!cm.accessPermissionNew(helpIcon,hidden,cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId()))) {
				lstBook.add(new Book("Help", "Categorie Book", "Description book", R.drawable.help1));
			}

		} catch (Exception ex) {
			// Any exception in the checks lands here and shows all seventeen tiles, in place of
			// whatever the checks had already added.
			lstBook.clear();
			lstBook.add(new Book("Products", "Category", "Description", R.drawable.product1));
			lstBook.add(new Book("Quick Purchase", "Category", "Description", R.drawable.quickpurchase1));
			lstBook.add(new Book("Purchase Orders", "Category", "Description", R.drawable.purchaseorder1));
			lstBook.add(new Book("Bulk Transfer", "Categorie Book", "Description book", R.drawable.bulk_transfer));
			lstBook.add(new Book("Inventory", "Categorie Book", "Description book", R.drawable.inventory1));
			lstBook.add(new Book("Quick Sales", "Categorie Book", "Description book",R.drawable.quicksale1));
			lstBook.add(new Book("Sales", "Categorie Book", "Description book", R.drawable.sales1));
			lstBook.add(new Book("Quote", "Categorie Book", "Description book", R.drawable.quote));
			lstBook.add(new Book("Manage", "Categorie Book", "Description book", R.drawable.manage1));
			lstBook.add(new Book("Reports", "Categorie Book", "Description book", R.drawable.report1));
			lstBook.add(new Book("Quick Scan", "Categorie Book", "Description book", R.drawable.quickscan1));
			lstBook.add(new Book("Quick Scan Web", "Categorie Book", "Description book", R.drawable.quickwebscan1));
			lstBook.add(new Book("Sync", "Categorie Book", "Description book", R.drawable.sync1));
			lstBook.add(new Book("Settings", "Categorie Book", "Description book", R.drawable.setting1));
			lstBook.add(new Book("Utility", "Categorie Book", "Description book", R.drawable.utility1));
			lstBook.add(new Book("User Profile", "Categorie Book", "Description book", R.drawable.userprofile1));
			lstBook.add(new Book("Help", "Categorie Book", "Description book", R.drawable.help1));
			ex.printStackTrace();
		}
			// Three columns per row, so seventeen tiles fill five full rows and two tiles in a
			// sixth.
			RecyclerView myrv = (RecyclerView) findViewById(R.id.recyclerview_id);
			RecyclerViewAdapter myAdapter = new RecyclerViewAdapter(this, lstBook);
			myrv.setLayoutManager(new GridLayoutManager(this,3));
			myrv.setAdapter(myAdapter);

		// The error-log sync is only started when NetInfo reports a connection, and it runs on the
		// thread pool so it does not wait behind tasks queued on the serial executor.
		NetInfo ni = new NetInfo(this);
		if (ni.isConnected()) {
			new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		// Each name and email column is copied only when not null, so a null column leaves that
		// field at its empty-string default.
		Cursor usercur = DBAdapter.getAllRows("SystemUser",null);
		if(usercur != null && usercur.getCount() > 0){
			if(usercur.getString(usercur.getColumnIndex("FirstName"))!= null)
				fName = usercur.getString(usercur.getColumnIndex("FirstName"));
			if(usercur.getString(usercur.getColumnIndex("MiddleName"))!= null)
				mName = usercur.getString(usercur.getColumnIndex("MiddleName"));
			if(usercur.getString(usercur.getColumnIndex("LastName"))!= null)
				lName = usercur.getString(usercur.getColumnIndex("LastName"));
			if(usercur.getString(usercur.getColumnIndex("PrimaryEmailID"))!= null)
				emailId = usercur.getString(usercur.getColumnIndex("PrimaryEmailID"));
		}
		if(usercur != null)
			usercur.close();
		// GCM already Registered
		if(PreferenceConnector.readInteger(this, "serviceHitCount",1) >= 2){//already registered!!!
			Log.d(TAG, "Already registered!!!");
		}else{
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
		}

		try {
			// The default of true hides the footer when the preference was never written; any
			// exception here is only logged.
			if(!PreferenceConnector.readBoolean(this, "isAccountVerifiedDashboard",true)){
				dashboardFooter.setVisibility(View.VISIBLE);
			}else{
				dashboardFooter.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		checkPermissionNew();
	}
	/**
	 * All three stay null until setup() runs, which is why doAutoSync calls setup() before using
	 * am and pi.
	 */
	AlarmManager am;
	PendingIntent pi;
	BroadcastReceiver br;

	private static final long ONE_SECOND = 1000;
	private static final long TWENTY_SECONDS = 1000;

	public void checkPermissionNew(){
	}
	
	/**
	 * Walks the FilterOption child nodes, keeping the text of ID and Value elements; if several
	 * match, the last one wins. A null node list skips the loop, and an element with no text child
	 * throws inside the per-node try, so the loop moves on. Only an ID of "2" deletes every stored
	 * Filter/Control tag; any other value, or no ID at all, leaves the XML as it is.
	 */
	public void deletingFilterSetting(){
		String filterOptionId = null,filterOptionValue = null;
		NodeList nodeList = new ReadWriteXml().readPageByPageId("/DisplaySettings/FilterOption");
		for(int i = 0; nodeList != null && i< nodeList.getLength(); i++){
			Node nod = nodeList.item(i);
			if(nod.getNodeType() == Node.ELEMENT_NODE){
				try{
					if(nodeList.item(i).getNodeName().equalsIgnoreCase("ID"))
						filterOptionId = nod.getFirstChild().getNodeValue();
					if(nodeList.item(i).getNodeName().equalsIgnoreCase("Value"))
						filterOptionValue = nod.getFirstChild().getNodeValue();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		Log.i(TAG, "Xml FilterTags:-  filterOptionId "+filterOptionId+" filterOptionValue "+filterOptionValue);
		if("2".equalsIgnoreCase(filterOptionId)){
			new ReadWriteXml().deleteAllFilterTags("/DisplaySettings/Pages/Page/Filter/Control");
		}
	}
	
	/**
	 * Sends signal 9 to its own process ID and then calls killProcess on the same ID, so the
	 * process is ended from two directions.
	 */
	public void killMyApplication() {
		android.os.Process.sendSignal(android.os.Process.myPid(), 9);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	/**
	 * Copies a database file from the app's data directory to the root of external storage under
	 * the same name. For example, "x.db" is read from data/data/<package>/databases/x.db and
	 * written to <external root>/x.db. Nothing is copied when external storage is not writable or
	 * the source file is absent.
	 */
	public void exportDatabse(String databaseName) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			if (sd.canWrite()) {
				String currentDBPath = "/data/"+ this.getPackageName() +"/databases/"+databaseName;
				String backupDBPath = databaseName;
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					
					// A new FileOutputStream truncates any earlier backup, and transferFrom writes
					// src.size() bytes starting at position 0, so the copy matches the source
					// length.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		} 
	    catch (Exception e) 
		{
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key asks for confirmation before closing the application
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			custExitDialog.show();
			return true;
		}
		return false;
	}

	/**
	 * Inner class so its click handler can call the activity's deletingFilterSetting,
	 * killMyApplication, startActivity and finish.
	 */
	public class CustomExitDialog extends Dialog implements android.view.View.OnClickListener{

		private Button okButton = null;
		private Button cancelButton = null;
		private CheckBox cb_setting_onfinish = null;

		public CustomExitDialog(Context context){
			super(context);
			// Android requires window features to be requested before setContentView, so this
			// order must stay.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.finish_dialog);

			TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
			dialog_text.setText("Are you sure, you want to close the application?");
			dialog_text.setTextColor(Color.BLACK);

			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);

			// The buttons are null-checked because findViewById returns null when the layout lacks
			// those IDs; a missing button simply gets no text or listener.
			if(okButton != null) {
				okButton.setText("Yes");
				okButton.setOnClickListener(this);
			}

			if(cancelButton != null){
				cancelButton.setText("No");
				cancelButton.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v){
			
			// Steps run in order: close the dialog, clear the stored filter tags, finish the
			// tracked activities, drop the list, then end the process.
			if(v == okButton){
				dismiss();
				deletingFilterSetting();
				
				if(DataSetter.arrayListActivity != null && DataSetter.arrayListActivity.size()>0){
					// Goes from the end so remove(i) never shifts an entry that is still to be
					// visited; with three entries it finishes and removes index 2, then 1, then 0.
					for(int i = DataSetter.arrayListActivity.size() - 1 ; i >= 0; i--){
						((Activity)DataSetter.arrayListActivity.get(i)).finish();
						DataSetter.arrayListActivity.remove(i);
					}
					DataSetter.arrayListActivity = null;
				}
				
				killMyApplication();
				
				System.exit(0);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				
				finish();
			}
			
			// No only closes the dialog; the app stays as it was.
			if(v == cancelButton){
				dismiss();
			}
		}
	}

	/**
	 * Reads every active AutoSyncSettings row, each one overwriting the day flags and times, so
	 * the values of the last row read are the ones used.
	 */
	private void doAutoSync(){
		String time = "";
		
		String sunday = "",monday = "",tuesday = "";
		String wednesday = "",thursday = "",friday = "",saturday = "";
		
		String startTime = "";
		String endTime = "";
		String freqInMins = "";
		boolean autoSyncDay = false;
		
		Cursor cur = DBAdapter.getAllRows("AutoSyncSettings","ActiveStatus = '1'");
		if(cur != null && cur.getCount() > 0){
			for (int i=0; i< cur.getCount(); i++){				
				sunday = cur.getString(cur.getColumnIndex("Sunday"));
				monday = cur.getString(cur.getColumnIndex("Monday"));
				tuesday = cur.getString(cur.getColumnIndex("Tuesday"));
				wednesday = cur.getString(cur.getColumnIndex("Wednesday"));
				thursday = cur.getString(cur.getColumnIndex("Thursday"));
				friday = cur.getString(cur.getColumnIndex("Friday"));
				saturday = cur.getString(cur.getColumnIndex("Saturday"));
				
				startTime = cur.getString(cur.getColumnIndex("StartTime"));
				endTime = cur.getString(cur.getColumnIndex("EndTime"));
				 freqInMins = cur.getString(cur.getColumnIndex("FrequencyInMinutes"));
				 freqInMins = "60";
				 
				time = startTime;
				// StartTime must be "HH:mm:ss"; for "09:30:00" the split gives 9, 30 and 0. A
				// value with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
				// non-number throws NumberFormatException; neither is caught here.
				String[] splitTime = time.split(":"); 
				hoursSyncTime = Integer.parseInt(splitTime[0]);
				minutesSyncTime = Integer.parseInt(splitTime[1]);
				secondsSyncTime = Integer.parseInt(splitTime[2]);
				frequencySyncTime = Integer.parseInt(freqInMins);
				// Advances after reading, so each pass reads the row the cursor sits on and the
				// next pass reads the row after it.
				cur.moveToNext();
			}
		}
		if(cur != null)
			cur.close();
					
		cm.showDateTimeSpecificTimeZone();
		
		/** Current Date of device */
		 SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		 Date d = new Date();
		 String dayOfTheWeek = sdf.format(d);
		 if((dayOfTheWeek.equals("Sunday") && sunday.equals("1"))
				 ||(dayOfTheWeek.equals("Monday") && monday.equals("1"))
				 ||(dayOfTheWeek.equals("Tuesday") && tuesday.equals("1"))
				 ||(dayOfTheWeek.equals("Wednesday") && wednesday.equals("1"))
				 ||(dayOfTheWeek.equals("Thursday") && thursday.equals("1"))
				 ||(dayOfTheWeek.equals("Friday") && friday.equals("1"))
				 ||(dayOfTheWeek.equals("Saturday") && saturday.equals("1"))){
			 autoSyncDay = true;
		 }
				
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
		String currentTime = mdformat.format(calendar.getTime());
		
		 // All three times are parsed as times of day on the same base date, then end and current
		 // are moved one day forward while start is not. For start 09:00:00, end 17:00:00 and now
		 // 12:00:00, current becomes day two 12:00, which is after day one 09:00 and before day
		 // two 17:00, so the sync is armed. At 18:00:00 current is day two 18:00, which is past
		 // day two 17:00, so nothing is armed.
		 Date startDate;
		 try {
		        String startTimeString = startTime;
		        startDate = new SimpleDateFormat("HH:mm:ss").parse(startTimeString);
		        Calendar startCalendar = Calendar.getInstance();
		        startCalendar.setTime(startDate);
		        
		        String endTimeString = endTime;
		        Date endDate = new SimpleDateFormat("HH:mm:ss").parse(endTimeString);
		        Calendar endCalendar = Calendar.getInstance();
		        endCalendar.setTime(endDate);
		        endCalendar.add(Calendar.DATE, +1);
		       
		       
		        String someRandomTime = currentTime;
		        Date currentDate = new SimpleDateFormat("HH:mm:ss").parse(someRandomTime);
		        Calendar currentCalendar = Calendar.getInstance();
		        currentCalendar.setTime(currentDate);
		        currentCalendar.add(Calendar.DATE, +1);
		        
		        Date syncCheckTime = currentCalendar.getTime();
		        if ( syncCheckTime.after(startCalendar.getTime()) && syncCheckTime.before(endCalendar.getTime()) && autoSyncDay) {
		           
		        	// Creates am and pi; calling setRepeating before this would hit a null
		        	// AlarmManager.
		        	setup();
		        	
		        	// Starts from now and replaces only the hour and minute, so the first trigger
		        	// keeps the current seconds and milliseconds.
		        	Calendar calendarNew = Calendar.getInstance();
		    		calendarNew.setTimeInMillis(System.currentTimeMillis());
		    		calendarNew.set(Calendar.HOUR_OF_DAY, hoursSyncTime);
		    		calendarNew.set(Calendar.MINUTE, minutesSyncTime);
		    		// The repeat interval is frequencySyncTime minutes times 60,000; a frequency
		    		// of 60 gives 3,600,000 ms, one hour.
		    		am.setRepeating(AlarmManager.RTC_WAKEUP, calendarNew.getTimeInMillis(), (frequencySyncTime * 1000 * 60), pi);
		    		System.out.println("testing autoSync");
		        }
		    	
		    } catch (ParseException e) {
		    	e.printStackTrace();
		    }
	}

	/**
	 * Registers a receiver for a custom action and builds a broadcast PendingIntent with the same
	 * action, so each alarm firing reaches this receiver. Each call registers a new receiver and
	 * overwrites br, so earlier receivers can no longer be reached through it.
	 */
	private void setup(){
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent){
			    // Runs on the main thread when the alarm broadcast arrives, so the toast and the
			    // start of the sync task happen there.
			    Toast.makeText(context, "AutoSync1 Enable!", Toast.LENGTH_LONG).show();
			    autoSyncMethod();
			}
		};
		
		registerReceiver( br, new IntentFilter( "com.example.wakeywakey" ) );
		pi = PendingIntent.getBroadcast( this, 0, new Intent("com.example.wakeywakey"), 0 );
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * Starts a full sync only when NetInfo reports a connection. Over Wi-Fi it runs on the thread
	 * pool; over the other connection checked by isOnlineByCareerWifi it uses execute(), the
	 * default executor. With a connection of neither kind it shows the Wi-Fi setting message, and
	 * with no connection it asks the user to check the internet.
	 */
	private void autoSyncMethod(){
		System.out.println("testing autoSync started");
		NetInfo netInfoAutoSynch = new NetInfo(this);
		if(netInfoAutoSynch.isConnected()){
			if(cm.isOnlineByWifi()){
				new SyncAllAsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if(cm.isOnlineByCareerWifi()){
				new SyncAllAsyncTaskClass().execute();
			} else {
				Toast.makeText(this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
		}
	}
}
