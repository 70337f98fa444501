/*
 * Lets the user choose how sync runs: over Wi-Fi only, or over carrier and Wi-Fi, and whether
 * server changes download after the last sync or after a chosen date. onCreate restores both
 * choices from PreferenceConnector. It also fills the auto-sync schedule labels from the
 * AutoSyncSettings table and the last sync time from UserSettings, then starts an error-log upload
 * when online. onCheckedChanged keeps the pending choices in value and value1, the date picker
 * fills myCalendar and selectSyncDateTime, and menuSyncDone writes them back before returning to
 * Sync. Leaving by the back key or the toolbar arrow returns to Sync without saving.
 */
package com.cyreto.goodsorder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SyncSetting extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "SyncSetting";
	// ActionBar
	ActionBar ab;

	private TextView select_sync_date_tv, selectlast_sync_date_tv;
	private TextView title, title_left, title_right;

	/**
	 * Placeholder label text; when the date label shows exactly this string, menuSyncDone treats
	 * it as no valid date chosen.
	 */
	private String pickdate = "Select Date";
    /**
     * Empty until a date is picked in this session; menuSyncDone writes the download-from date
     * only when this is non-empty.
     */
    String selectSyncDateTime = "";

	private RadioButton radiobutton_sync_by_wifi_only, radiobutton_sync_by_carrier_and_wifi;
	private RadioButton sync_afterlast_date_radiobutton, sync_onspecific_date_radiobutton;
	private ProgressBar titleProgressBar;
	private TextView sunday, monday, tuesday, wednesday, thursday, friday,
			saturday, start_time, end_time, frequency_time;
	private LinearLayout auto_sync;
	private ArrayAdapter<CharSequence> adapterPrior;
	private CommonMethods cm;
	/**
	 * Pending network setting (value) and download type (value1), set from the radio buttons and
	 * written to preferences only in menuSyncDone.
	 */
	private String value, value1;
	Menu menu;
	private long mLastClickTime = 0;
	private boolean isBackClick = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpToolbar();
		// getting action bar
		ab = getSupportActionBar();

		// Adds this activity to the static activity list held by DataSetter.
		DataSetter.arrayListActivity.add(this);

		select_sync_date_tv = (TextView) findViewById(R.id.select_sync_date_tv);
		selectlast_sync_date_tv = (TextView) findViewById(R.id.selectlast_sync_date_tv);
		sunday = (TextView) findViewById(R.id.sunday);
		monday = (TextView) findViewById(R.id.monday);
		tuesday = (TextView) findViewById(R.id.tuesday);
		wednesday = (TextView) findViewById(R.id.wednesday);
		thursday = (TextView) findViewById(R.id.thursday);
		friday = (TextView) findViewById(R.id.friday);
		saturday = (TextView) findViewById(R.id.saturday);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		frequency_time = (TextView) findViewById(R.id.frequency_time);

		auto_sync = (LinearLayout) findViewById(R.id.auto_sync);

		// The auto-sync panel is shown only when the auto-sync setting string is "1"; the same
		// check gates both AutoSyncSettings reads below.
		if (new CommonMethods(this).getAutoSyncSettings().equals("1")) {
			auto_sync.setVisibility(View.VISIBLE);
		} else {
			auto_sync.setVisibility(View.GONE);
		}

		radiobutton_sync_by_wifi_only = (RadioButton) findViewById(R.id.radiobutton_sync_by_wifi_only);
		radiobutton_sync_by_carrier_and_wifi = (RadioButton) findViewById(R.id.radiobutton_sync_by_carrier_and_wifi);

		sync_afterlast_date_radiobutton = (RadioButton) findViewById(R.id.sync_afterlast_date_radiobutton);
		// This button is checked before the listeners are attached below, so this call does not
		// set value1.
		sync_afterlast_date_radiobutton.setChecked(true);
		sync_onspecific_date_radiobutton = (RadioButton) findViewById(R.id.sync_onspecific_date_radiobutton);
		sync_onspecific_date_radiobutton.setChecked(false);

		setTitle("Synchronize");
		select_sync_date_tv.setOnClickListener(this);

		// Listeners are attached before preferences are restored, so each setChecked below that
		// changes a button's state also runs onCheckedChanged and fills value or value1.
		radiobutton_sync_by_wifi_only
				.setOnCheckedChangeListener(this);
		radiobutton_sync_by_carrier_and_wifi
				.setOnCheckedChangeListener(this);
		sync_afterlast_date_radiobutton
				.setOnCheckedChangeListener(this);
		sync_onspecific_date_radiobutton
				.setOnCheckedChangeListener(this);

		cm = new CommonMethods(this);

		String[][] dashboard = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" }, };

		Log.e(TAG,
				"DownloadByLastdate:>> "
						+ PreferenceConnector.readString(this, "downloadType",
								"DownloadByLastdate"));
		Log.e(TAG,
				"DownloadBySpecificdate:>> "
						+ PreferenceConnector.readString(this, "downloadType",
								"DownloadBySpecificdate"));

		// Wi-Fi-only is checked when the value read, with default byWifi, matches byWifi ignoring
		// case; the state change runs onCheckedChanged and sets value.
		if (PreferenceConnector.readString(this, "networkSetting", "byWifi") != null) {

			if (PreferenceConnector
					.readString(this, "networkSetting", "byWifi")
					.equalsIgnoreCase("byWifi")) {

				radiobutton_sync_by_wifi_only
						.setChecked(true);

			} else {
				radiobutton_sync_by_wifi_only
						.setChecked(false);
			}
		}
		// Read with a null default, so the carrier button is checked only when a stored value
		// equals byCareerWifi ignoring case.
		if (PreferenceConnector.readString(this, "networkSetting", null) != null) {

			if (PreferenceConnector
					.readString(this, "networkSetting", null)
					.equalsIgnoreCase("byCareerWifi")) {

				radiobutton_sync_by_carrier_and_wifi
						.setChecked(true);

			} else {
				radiobutton_sync_by_carrier_and_wifi
						.setChecked(false);
			}
		}
		// Last-date mode is chosen when downloadType, read with that mode as its default, equals
		// DownloadByLastdate.
		if (PreferenceConnector.readString(this, "downloadType",
				"DownloadByLastdate") != null) {

			if (PreferenceConnector.readString(this, "downloadType",
					"DownloadByLastdate").equalsIgnoreCase("DownloadByLastdate")) {

				// The button is already checked, so this call changes nothing and fires no
				// listener; value1 is therefore set directly further down.
				sync_afterlast_date_radiobutton
						.setChecked(true);
			        String systemUserIdAuto = cm.systemUserId();
			        String ownerUserIdAuto=cm.ownerUserID();
			        String systemUserFromService=null;
			        String ownerIdFromService=null;
			        String isEnabledService=null;
			 if (new CommonMethods(this).getAutoSyncSettings().equals("1")) {
			        // Compares each row's SystemUserID and OwnerUserGroupID with the current user,
			        // testing the system user match first; a row counts only when IsEnabled is 1.
			        // The result is only printed to standard output and changes no view or field.
			        Cursor curTest = DBAdapter.getAllRows("AutoSyncSettings", null);
			        if (curTest != null && curTest.getCount() > 0) {

			            // Each row is read before moveToNext, so the cursor from getAllRows is
			            // expected to sit on its first row. A null column keeps the value taken
			            // from an earlier row.
			            for (int i = 0; i < curTest.getCount(); i++) {
			                if (curTest.getString(curTest.getColumnIndex("SystemUserID"))!=null){
			                    	systemUserFromService=String.valueOf(curTest.getInt(curTest.getColumnIndex("SystemUserID")));
			                
			                }
			                if (curTest.getString(curTest.getColumnIndex("OwnerUserGroupID"))!=null){
			                		ownerIdFromService=String.valueOf(curTest.getInt(curTest.getColumnIndex("OwnerUserGroupID")));
			                
			                }
			                if (curTest.getString(curTest.getColumnIndex("IsEnabled"))!=null){
			                		isEnabledService=String.valueOf(curTest.getInt(curTest.getColumnIndex("IsEnabled")));
			                
			                }
			               
				            	if(systemUserIdAuto.equals(systemUserFromService)&& "1".equals(isEnabledService)){
				            		
				            		System.out.println("set auto sync as system user id matched");
				            		
				            	}else if(ownerUserIdAuto.equals(ownerIdFromService)&& "1".equals(isEnabledService)){
				            		
				            		System.out.println("set auto sync as owner user id matched");
				            	}else{
				            		System.out.println("set auto sync for default values as none id matched");
				            	}
			                
			                
			                curTest.moveToNext();
			            }
			        }
			        if (curTest != null) {
			            curTest.close();
			        }
			        
			 }
 // Fills the weekday, time and frequency labels. With several rows, each row overwrites the
 // labels, so the last row is what stays on screen.
 if (new CommonMethods(this).getAutoSyncSettings().equals("1")) {
			        Cursor cur = DBAdapter.getAllRows("AutoSyncSettings", null);
			        if (cur != null && cur.getCount() > 0) {

			            for (int i = 0; i < cur.getCount(); i++) {
			            	String sunValue = "",monValue="",tuesValue="",
			            			wedValue="",thursValue="",friValue="",
			            			saturValue="",startTime="",endTime="",
			            			frequency="";
			                if (cur.getString(cur.getColumnIndex("Sunday"))!=null){
			                	sunValue=cur.getString(cur.getColumnIndex("Sunday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Monday"))!=null){
			                	monValue=cur.getString(cur.getColumnIndex("Monday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Tuesday"))!=null){
			                	tuesValue=cur.getString(cur.getColumnIndex("Tuesday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Wednesday"))!=null){
			                	wedValue=cur.getString(cur.getColumnIndex("Wednesday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Thursday"))!=null){
			                	thursValue=cur.getString(cur.getColumnIndex("Thursday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Friday"))!=null){
			                	friValue=cur.getString(cur.getColumnIndex("Friday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Saturday"))!=null){
			                	saturValue=cur.getString(cur.getColumnIndex("Saturday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("StartTime"))!=null){
			                	startTime=cur.getString(cur.getColumnIndex("StartTime"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("EndTime"))!=null){
			                	endTime=cur.getString(cur.getColumnIndex("EndTime"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("FrequencyInMinutes"))!=null){
			                	frequency=cur.getString(cur.getColumnIndex("FrequencyInMinutes"));
			                
			                }
			                
				            	// Each day flag maps "1" to "True" and anything else, including an
				            	// empty or null column, to "False"; for example, a Monday value of
				            	// "0" shows "False".
				            	if(sunValue.equals("1")){
				            		sunValue="True";			            		
				            	}else{
				            		sunValue= "False";
				            	}
				            	if(monValue.equals("1")){
				            		monValue="True";			            		
				            	}else{
				            		monValue= "False";
				            	}
				            	if(tuesValue.equals("1")){
				            		tuesValue="True";			            		
				            	}else{
				            		tuesValue= "False";
				            	}
				            	if(wedValue.equals("1")){
				            		wedValue="True";			            		
				            	}else{
				            		wedValue= "False";
				            	}
				            	if(thursValue.equals("1")){
				            		thursValue="True";			            		
				            	}else{
				            		thursValue= "False";
				            	}
				            	if(friValue.equals("1")){
				            		friValue="True";			            		
				            	}else{
				            		friValue= "False";
				            	}
				            	if(saturValue.equals("1")){
				            		saturValue="True";			            		
				            	}else{
				            		saturValue= "False";
				            	}
				            	
				            	sunday.setText(sunValue);
			            		monday.setText(monValue);
			            		tuesday.setText(tuesValue);
			            		wednesday.setText(wedValue);
			            		thursday.setText(thursValue);
			            		friday.setText(friValue);
			            		saturday.setText(saturValue);
			            		start_time.setText("Start Time: "+startTime);
			            		end_time.setText("End Time: "+endTime);
			            		frequency_time.setText("Frequency in minutes: "+frequency);
			            	
			                cur.moveToNext();
			            }
			        }
			        if (cur != null) {
			            cur.close();
			        }
 }
			        // The last sync time is the SettingValue of the UserSettings row keyed
			        // LastSyncDateTime, reformatted for display by
			        // showLastSyncDateTimeSpecificTimeZone; only the current cursor row is read.
			        Cursor curTime = DBAdapter.getAllRows("UserSettings", "SettingKey='LastSyncDateTime'");
			        if (curTime != null && curTime.getCount() > 0) {

			            	selectlast_sync_date_tv.setText("Last Synced On : "+
									cm.showLastSyncDateTimeSpecificTimeZone(curTime.getString(curTime.getColumnIndex("SettingValue"))));
			            }
			        if (curTime != null) {
			        	curTime.close();
			        }
				
			// Last-date mode uses no date, so the label shows the placeholder.
			select_sync_date_tv.setText(pickdate);
				value1 = "DownloadByLastdate";
			} else {
				sync_afterlast_date_radiobutton
						.setChecked(false);
			}
		}

		// Specific-date mode requires downloadType, read with the last-date default, to equal
		// DownloadBySpecificdate.
		if (PreferenceConnector.readString(this, "downloadType",
				"DownloadBySpecificdate") != null) {

			if (PreferenceConnector.readString(this, "downloadType","DownloadByLastdate").equalsIgnoreCase("DownloadBySpecificdate")) {

				// This changes the button from unchecked to checked, so onCheckedChanged runs as
				// well; value1 is also set directly.
				sync_onspecific_date_radiobutton.setChecked(true);
				value1 = "DownloadBySpecificdate";
				// Shows the stored download-from date, converted for display.
				select_sync_date_tv.setText(cm.showDateTimeSpecificTimeZone(cm.getDownloadBySpecificdate()));
			if (new CommonMethods(this).getAutoSyncSettings().equals("1")) {
			        Cursor cur = DBAdapter.getAllRows("AutoSyncSettings", null);
			        if (cur != null && cur.getCount() > 0) {

			            	// Unlike the last-date branch, this reads only the current cursor row,
			            	// shows the raw day column values without the True/False mapping, and
			            	// uses slightly different label wording.
			            	String sunValue = "",monValue="",tuesValue="",
			            			wedValue="",thursValue="",friValue="",
			            			saturValue="",startTime="",endTime="",
			            			frequency="";
			                if (cur.getString(cur.getColumnIndex("Sunday"))!=null){
			                	sunValue=cur.getString(cur.getColumnIndex("Sunday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Monday"))!=null){
			                	monValue=cur.getString(cur.getColumnIndex("Monday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Tuesday"))!=null){
			                	tuesValue=cur.getString(cur.getColumnIndex("Tuesday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Wednesday"))!=null){
			                	wedValue=cur.getString(cur.getColumnIndex("Wednesday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Thursday"))!=null){
			                	thursValue=cur.getString(cur.getColumnIndex("Thursday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Friday"))!=null){
			                	friValue=cur.getString(cur.getColumnIndex("Friday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("Saturday"))!=null){
			                	saturValue=cur.getString(cur.getColumnIndex("Saturday"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("StartTime"))!=null){
			                	startTime=cur.getString(cur.getColumnIndex("StartTime"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("EndTime"))!=null){
			                	endTime=cur.getString(cur.getColumnIndex("EndTime"));
			                
			                }
			                if (cur.getString(cur.getColumnIndex("FrequencyInMinutes"))!=null){
			                	frequency=cur.getString(cur.getColumnIndex("FrequencyInMinutes"));
			                
			                }
			                
			                	sunday.setText(sunValue);
			                
			                	monday.setText(monValue);
			                
			                	tuesday.setText(tuesValue);
			                
			                	wednesday.setText(wedValue);
			                
			                	thursday.setText(thursValue);
			                
			              	friday.setText(friValue);
			                
			                	saturday.setText(saturValue);
			          
			                start_time.setText("Start Time :"+startTime);
			                end_time.setText("End Time :"+endTime);
			                frequency_time.setText("Frequency in mins. :"+frequency);
			        }
			        if (cur != null) {
			            cur.close();
			        }
			}
				 Cursor curTime = DBAdapter.getAllRows("UserSettings", "SettingKey='LastSyncDateTime'");
			        if (curTime != null && curTime.getCount() > 0) {

			           	selectlast_sync_date_tv.setText("Last Synced On : "+
									cm.showLastSyncDateTimeSpecificTimeZone(curTime.getString(curTime.getColumnIndex("SettingValue"))));
			        }
			        if (curTime != null) {
			        	curTime.close();
			        }

			} else {
				sync_onspecific_date_radiobutton.setChecked(false);
			}
		}
		// Runs SyncErrorLogAsyncTaskClass on the thread pool only when NetInfo reports a
		// connection; any exception is printed and swallowed, so the screen still opens.
		try {
			NetInfo netInfo = new NetInfo(this);
			if (netInfo.isConnected()) {

				SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(this);
				syncErrorLogAsyncTaskClass
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the inherited toolbar when present and makes its navigation arrow behave like the back
	 * key.
	 */
	private void setUpToolbar(){
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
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
	 * Starts Sync and finishes this activity; nothing is written here, so the pending choices in
	 * value and value1 are discarded.
	 */
	private void backClick() {
		startActivity(new Intent(SyncSetting.this, Sync.class));
		finish();
	}

	/**
	 * The date label opens the date picker only in specific-date mode; in last-date mode a toast
	 * points the user to that option.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(select_sync_date_tv)) {
			if (sync_onspecific_date_radiobutton.isChecked()) {
				showDialog(DATE_DIALOG_ID);
			} else {
				Toast.makeText(this, "Select Change after Specific Date",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The back key is consumed and routed to backClick, so the default back handling never runs;
	 * other keys are reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return false;
	}

	/**
	 * Only the newly checked button records anything and uncheck events are ignored, so value and
	 * value1 hold the last button turned on in each pair.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView
				.equals(radiobutton_sync_by_wifi_only)) {
			if (isChecked) {
				value = "byWifi";
			}
		}

		if (buttonView
				.equals(radiobutton_sync_by_carrier_and_wifi)) {
			if (isChecked) {
				value = "byCareerWifi";
			}
		}

		if (buttonView
				.equals(sync_afterlast_date_radiobutton)) {
			if (isChecked) {
				value1 = "DownloadByLastdate";
				// Resets the date label to the placeholder, which menuSyncDone treats as no date
				// chosen.
				select_sync_date_tv.setText(pickdate);
			}
		}

		if (buttonView
				.equals(sync_onspecific_date_radiobutton)) {
			if (isChecked) {
				value1 = "DownloadBySpecificdate";
			}
		}

	}

	/**
	 * Holds the picked date; it starts at the current moment and also seeds the picker dialog.
	 * Only year, month and day change later, so its time of day stays at the moment the activity
	 * was created.
	 */
	Calendar myCalendar = Calendar.getInstance(Locale.US);

	private DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// The month is zero-based, as DatePicker delivers it and as Calendar.MONTH expects.
			myCalendar.set(Calendar.YEAR, selectedYear);
			myCalendar.set(Calendar.MONTH, selectedMonth);
			myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
			updateLabel();
		}

	};

	/**
	 * Builds selectSyncDateTime from the picked day as yyyy-MM-dd, a space, and the current time
	 * from getCurrentTimeInAMPM. The future check compares myCalendar, whose time of day is when
	 * the activity was created, with now: picking today passes because that time has already
	 * passed, while picking tomorrow fails.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
         selectSyncDateTime=sdf.format(myCalendar.getTime())+ " "+ cm.getCurrentTimeInAMPM();
		if (myCalendar.getTime().after(new Date())) {
			Toast.makeText(this,
					"Selected date must be less than or equal to Current date",
					Toast.LENGTH_LONG).show();
			// A rejected date resets the label to the placeholder, so menuSyncDone will not save
			// in specific-date mode even though selectSyncDateTime keeps the rejected value.
			select_sync_date_tv.setText(pickdate);
		}else{
			select_sync_date_tv.setText(cm.showDateTimeSpecificTimeZone(selectSyncDateTime));
             }
				
			Log.i(TAG, "selectSyncDateTime*****" + selectSyncDateTime);
		
	}

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 1;

	/**
	 * Only DATE_DIALOG_ID yields a dialog: a DatePickerDialog opened on myCalendar's date. Any
	 * other id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;

		switch (id) {
		case DATE_DIALOG_ID:
			d = new DatePickerDialog(this, datePicker,
					myCalendar.get(Calendar.YEAR),
					myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH));
			break;

		default:
			d = null;
			break;
		}
		return d;
	}

	/**
	 * Sets the inherited showbackIcon flag before returning the layout id.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.sync_setting;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.done_menu, menu);
		return true;
	}

	/**
	 * The Done item saves through menuSyncDone; every item still falls through to the superclass
	 * handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_done:
			menuSyncDone();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Has three outcomes. Last-date mode saves and returns to Sync. Specific-date mode with the
	 * placeholder label shows a toast and stays. Otherwise it saves the mode and, when a date was
	 * picked, the date too.
	 */
	private void menuSyncDone() {

		// Written first on every path, including the toast path where nothing else is saved.
		PreferenceConnector.writeString(this, "networkSetting", value);
		if (sync_afterlast_date_radiobutton.isChecked()) {
			PreferenceConnector.writeString(this, "downloadType", value1);
			startActivity(new Intent(SyncSetting.this, Sync.class));
			finish();

		} else if (select_sync_date_tv.getText().toString().trim()
				.equalsIgnoreCase(pickdate)
				&& sync_onspecific_date_radiobutton.isChecked()) {
			// show toast
			Toast.makeText(getBaseContext(), "Select Valid Date",
					Toast.LENGTH_LONG).show();
		} else {
			PreferenceConnector.writeString(this, "downloadType", value1);
			Log.e(TAG, "Writing Date: " + select_sync_date_tv.getText().toString());
			// When specific-date mode was restored from preferences and no new date was picked,
			// this is skipped and the stored date stays unchanged.
			if (!selectSyncDateTime.isEmpty()) {
				ContentValues cv = new ContentValues();
				// The picked local date and time is stored as UTC via saveDateTimeUTC in the
				// DownloadSeverChangesFromDate row, with ModifiedOn stamped alongside.
				cv.put("SettingValue", cm.saveDateTimeUTC(selectSyncDateTime));
				cv.put("ModifiedOn", cm.dateTimeToSave());
				DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'DownloadSeverChangesFromDate'");
			}
           
			Intent intent = new Intent(SyncSetting.this, Sync.class);
			// If Sync is already in the task, CLEAR_TOP removes the activities above it instead of
			// stacking another Sync on top; the last-date path above does not set this flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}
	
}
