/*
 * Shows a utility menu with three entries: database export, data clean-up and factory reset.
 * Export and clean-up open their own screens and close this one. Factory reset first asks for
 * confirmation; on YES, FactoryResetAsynTask wipes local data on a worker thread and then opens
 * the login screen. Whenever a network connection is reported, SyncErrorLogAsyncTaskClass is
 * started, both when the screen is created and after a reset. Back navigation, from the toolbar
 * arrow or the hardware key, returns to MainActivity through backClick.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

public class UtilityMain extends BaseActivity implements View.OnClickListener {

	private RelativeLayout layout_export;
	private RelativeLayout layout_factory_reset;
	private RelativeLayout layout_data_clean;

	private Menu menu;

	/**
	 * Body text of the factory reset confirmation dialog; showDialogFactoryReset puts it into the
	 * message view of the custom dialog layout.
	 */
	private String fatcoryReset = "This action will delete all data from this device, it is highly recommended that you"
			+ " Sync your data first with server before Factory Reset."
			+ " You may also consider exporting your database to GOIS Server or to your E-mail."
			+ " Do you wish to continue with Factory Reset?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUpToolbar();

		DataSetter.arrayListActivity.add(this);

		layout_export = (RelativeLayout) findViewById(R.id.layout_export);
		layout_data_clean = (RelativeLayout) findViewById(R.id.layout_data_clean);
		layout_factory_reset = (RelativeLayout) findViewById(R.id.layout_factory_reset);

		setTitle("Utility");

		layout_export.setOnClickListener(this);
		layout_factory_reset.setOnClickListener(this);
		layout_data_clean.setOnClickListener(this);

		String Menutab[][] = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };

		// NetInfo is checked first, so the error log sync is only started while a connection is
		// reported; it runs on AsyncTask.THREAD_POOL_EXECUTOR and gets no parameters (an empty
		// Boolean array).
		NetInfo isConnected = new NetInfo(this);

		if (isConnected.isConnected()) {
			new SyncErrorLogAsyncTaskClass(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Boolean[] {});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The help action opens the help screen through menuHelp; afterwards every item, help
		// included, is still passed on to the superclass.
		switch (id) {
		case R.id.action_help:
			menuHelp();

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void menuHelp() {
		Intent i = new Intent(UtilityMain.this, HelpDetails.class);
		i.putExtra("SectionName", "Utility");
		startActivity(i);
	}

	private void setUpToolbar() {

		// toolbar is inherited and may be null, so the back icon and its handler are only set when
		// it exists; the arrow takes the same backClick path as the hardware back key.
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("cek", "home selected");
					backClick();
				}
			});
		}
	}

	private void backClick() {

		Intent goham = new Intent(this, MainActivity.class);

		// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity is brought forward and the
		// activities above it are removed; finish() also ends this screen, so back from the
		// dashboard does not return here.
		goham.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goham);
		finish();
	}

	@Override
	protected int getLayoutResource() {
		// Besides giving the layout, this sets the inherited showbackIcon flag to true.
		showbackIcon = true;
		return R.layout.utility_mains;
	}

	@Override
	public void onClick(View v) {

		// User clicked on utility database export button
		if (v.equals(layout_export)) {
			// Each branch compares the clicked view against one of the three stored layouts;
			// export and clean-up are both logged as events, while clean-up just opens its screen.
			App.getInstance()
					.trackEvent(
							"UtilityMain Database Export Event",
							"User clicked on Database Export Button",
							"Database Export");

			Intent exportDB = new Intent(UtilityMain.this, Utility.class);
			// Export and clean-up replace this screen: the target starts with CLEAR_TOP and this
			// activity finishes, so back from there does not land here.
			exportDB.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(exportDB);
			finish();
		}

		if (v.equals(layout_data_clean)) {
			Intent cleanup = new Intent(UtilityMain.this, Cleanup.class);
			cleanup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(cleanup);
			finish();

		}

		if (v.equals(layout_factory_reset)) {
			App.getInstance()
					.trackEvent(
							"UtilityMain Factory Reset Event",
							"User clicked on Factory Reset Button",
							"Factory Reset");

			// Factory reset does not act at once; it only opens the confirmation dialog.
			showDialogFactoryReset();
		}
	}

	/*--
	 * Dialog appear when Factory Reset button is pressed
	 */
	private void showDialogFactoryReset() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				UtilityMain.this);

		View custTitleView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alert_dialog_view, null, false);

		TextView title = (TextView) custTitleView.findViewById(R.id.title);
		TextView message = (TextView) custTitleView.findViewById(R.id.message);

		title.setText("Warning");

		message.setText(fatcoryReset);

		// Setting custom view to the dialog
		alertDialogBuilder.setView(custTitleView);

		// setCancelable(false) means back presses and outside touches do not close the dialog; the
		// user must choose NO, which only dismisses it, or YES, which starts the reset task.
		alertDialogBuilder
				.setCancelable(false)
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								// Run the factory reset on positive button
								new FactoryResetAsynTask().execute();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * AsyncTask that runs in background and delete data from tables &
	 * deletes Display setting files
	 */
	private class FactoryResetAsynTask extends android.os.AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute; the task sets Error to "Deleted"
		 * when the background steps reach their end.
		 */
		ProgressDialog m_ProgressDialog;
		public String Error = null;

		@Override
		protected void onPreExecute() {

			m_ProgressDialog = new ProgressDialog(
					UtilityMain.this);
			// onPreExecute runs on the UI thread before doInBackground, so this non-cancelable
			// dialog stays up for the whole wipe.
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();

		}

		/**
		 * The steps run in this order on the worker thread: the display setting file, the database
		 * tables, the LastSyncDateTime setting, the SD card file, the settings table, and finally
		 * the PEOPLE_PREFERENCES preferences.
		 */
		protected String doInBackground(String... arg0) {

			/*
			 * Delete Display setting file
			 */
			new CommonMethods(UtilityMain.this)
					.deleteDisplaySettingFileFromEverywhere();

			DBAdapter.deleteTables();

			/*
			 * resetting Last sync date/time to blank
			 */
			ContentValues cv = new ContentValues();
			cv.put("SettingValue", "");
			// Only rows whose SettingKey is LastSyncDateTime are changed, and their SettingValue
			// becomes an empty string; this runs after DBAdapter.deleteTables.
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
			
			/*
			 * deleting file from SDcard 
			 */
			new CommonMethods(UtilityMain.this).deleteFileOfSdCard();
			
			/*
			 * resetting setting table
			 */
			new CommonMethods(UtilityMain.this).resetSettingsTable();
			
			/*
			 * clearing preferences
			 */
			SharedPreferences pre_sync=getSharedPreferences("PEOPLE_PREFERENCES",0);
			// commit() writes the cleared preferences synchronously, here on the worker thread,
			// before the task reports "Deleted".
			pre_sync.edit().clear().commit();

			Error = "Deleted";
			return Error;
		}

		protected void onPostExecute(String Error) {
			// Runs on the UI thread once the wipe ends; the returned string is not read. The
			// progress dialog is dismissed first, then the login screen opens with CLEAR_TOP and
			// this activity finishes.
			if (m_ProgressDialog != null) {
				m_ProgressDialog.dismiss();
			}

			// Change layout
			Intent userlogin = new Intent(UtilityMain.this, UserLogin.class);
			userlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(userlogin);
			finish();

			NetInfo isConnected = new NetInfo(UtilityMain.this);

			// If a connection is reported, the error log sync is started once more after the
			// reset, with UtilityMain.this as its context.
			if (isConnected.isConnected()) {
				new SyncErrorLogAsyncTaskClass(UtilityMain.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new Boolean[] {});
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key is handled here: it goes through backClick and is reported as
		// consumed. Any other key returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			backClick();
			handled = true;
		}
		return handled;

	}

}
