/*
 * Drives the main dashboard. onCreate wires a grid of tiles to onClick, which opens one feature
 * screen per tile and then finishes the dashboard; the sales and purchase tiles are wired only
 * when the role permission check returns false. Logout runs through background tasks that may
 * first upload display settings, then call the server with one session renewal on error code 550,
 * and then open the login screen. SyncAllAsyncTaskClass runs a full sync, hands any unfinished
 * lists to GetMoreLists, and on success stamps the last sync time and resets the download type.
 * doAutoSync sets a repeating alarm whose receiver starts the same sync, helpers read and prune
 * the FilterOption section of the display settings XML, and the back key opens an exit dialog that
 * finishes every tracked activity and kills the process.
 */
package com.cyreto.goodsorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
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

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as the click listener for every tile that onCreate wires; each handled tile opens one
 * feature screen and finishes this activity.
 */
public class DashBoard extends BaseActivity implements View.OnClickListener
{

	private static final String TAG = "DashBoard";
	public CoordinatorLayout coordinatorLayout;
	private RelativeLayout sync_dash_grid, manage_dash_grid, order_dash_grid, report_dash_grid, help_dash_grid,
			settings_dash_grid, product_dash_grid, sales_dash_grid, invntry_dash_grid, utility_dash_grid,
			user_dash_grid, quicksale_dashboard, quickpurchase_dashboard, quick_scan_grid, quick_scan_web,
			bulktransfer_dash_grid, quote_dash_grid;
	private static final long ONE_SECOND = 1000 * 1;
	private static final long TWENTY_SECONDS = ONE_SECOND;

	private String systemUserID;

	private CommonMethods cm;

	private WebService webMethods;

	private DrawerLayout drawerLayout;

	private TextView title_left;

	private TextView user_name_mode_tv, user_setting_tv;

	private TextView title_right;
	private TextView title;

	/**
	 * Working mode read from DBAdapter.getMode() in onCreate. Only "1" selects the logout dialog
	 * with the display-setting checkbox; any other value uses the common yes/no dialog from
	 * CommonMethods.
	 */
	private String mode = "0";

	/**
	 * Name and email parts start as empty strings and keep that value when the SystemUser row
	 * holds null in the matching column.
	 */
	String fName = "";
	String mName = "";
	String lName = "";
	String emailId = "";
	String regId = "";

	String loginID = null;
	boolean condition = false;

	/**
	 * Built once in onCreate and shown again on each press of the back key.
	 */
	private DashBoard.CustomExitDialog custExitDialog;
	/**
	 * Start hour, minute, second and repeat interval in minutes, filled by doAutoSync from the
	 * AutoSyncSettings table before the alarm is set.
	 */
	int hoursSyncTime = 0;
	int minutesSyncTime = 0;
	int secondsSyncTime = 0;
	int frequencySyncTime = 0;
	/**
	 * The alarm service, the broadcast PendingIntent and the receiver are created together by
	 * setup and stay null until doAutoSync schedules a sync.
	 */
	AlarmManager am;
	PendingIntent pi;
	BroadcastReceiver br;

	private ImageView quickpurchase_img, quick_sale_img, sales_img, order_img;

	private ProgressBar titleProgressBar;

	private TextView dashboardFooter;

	/**
	 * Record counts are held as the strings the loadData queries return. Each count starts as "0",
	 * and each date field stays null until loadData runs.
	 */
	private String prodTotal = "0", syncedProd = "0", orderTot = "0", ordersync = "0", inventoryTot = "0",
			inventorySync = "0", saleTot = "0", cateTot = "0", vendeTot = "0", custoTot = "0", saleSynced = "0",
			cateSynced = "0", vendeSynced = "0", custoSynced = "0", productSyncedDate, ordersyncedDate,
			inventorySyncedDate, saleSyncedDate, cateSyncedDate, vendeSyncedDate, custoSyncedDate;

	// Sets up the title bar with the logout action
	private Runnable returnres = new Runnable()
	{
		@Override
		public void run()
		{
			// Clears the left title icon, hides the title progress bar and turns the right title
			// text into the logout button.
			title_left.setBackgroundDrawable(null);
			title.setText("Goods Order Inventory");
			setTitle("Goods Order Inventory");
			title_right.setText("Logout");
			titleProgressBar.setVisibility(View.GONE);
			title_right.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					App.getInstance().trackEvent("Dashboard Logout Event", "User clicked on Logout Button", "Logout");
					// In mode "1" a custom dialog is built. Its checkbox and label are made
					// visible only when the filter option ID read from the display settings XML is
					// "3" and a network is available.
					if (mode.equalsIgnoreCase("1"))
					{
						final AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard.this);
						final View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.alert_dialog_view_logout, null);
						final TextView title = (TextView) layout.findViewById(R.id.tv_title);
						final TextView message = (TextView) layout.findViewById(R.id.tv_message);
						final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.cb_setting);
						final TextView checkboxMsg = (TextView) layout.findViewById(R.id.cb_setting_tv);
						title.setVisibility(View.GONE);
						if ("3".equals(getFilterOptionId()) && new NetInfo(DashBoard.this).isConnected())
						{
							checkBox.setVisibility(View.VISIBLE);
							checkboxMsg.setVisibility(View.VISIBLE);
						}
						message.setText("Do you want to logout ? ");
						builder.setView(layout);
						builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(final DialogInterface dialog, final int id)
							{
								// Filter tags are cleared before any logout attempt, so they are
								// removed even when no network is present.
								dialog.cancel();
								deletingFilterSetting();
								// Without a network the server logout is skipped, and the user
								// goes straight to the login screen, with activities above it in
								// the task cleared.
								if (!new NetInfo(DashBoard.this).isConnected())
								{
									final Intent intent = new Intent(DashBoard.this, UserLogin.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
								else
								{
									checkBox.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(final View v)
										{
											if (checkBox.isChecked())
											{
												checkBox.setChecked(true);
											}
										}
									});
									// A checked box uploads the display settings first.
									// SyncDisplaySettingAsyncTask starts syncLogout itself once
									// the upload ends, so the two tasks never run at the same
									// time.
									if (checkBox.isChecked())
									{
										new SyncDisplaySettingAsyncTask().execute(new String[] {});
									}
									else
									{
										new syncLogout().execute(new String[] {});
									}
								}
							}
						}).setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(final DialogInterface dialog, final int id)
							{
								dialog.cancel();
							}
						}).create();
						builder.show();
					}
					else
					{
						// Other modes clear the filter tags and pass both the confirmation and the
						// login intent to CommonMethods.showDialogYesNo.
						deletingFilterSetting();
						final Intent intent = new Intent(DashBoard.this, UserLogin.class);
						cm.showDialogYesNo("Do you want to logout", DashBoard.this, intent);
					}
				}
			});
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared list that the exit dialog walks to finish every tracked
		// screen.
		DataSetter.arrayListActivity.add(this);

		mode = DBAdapter.getMode();

		custExitDialog = new CustomExitDialog(this);
		webMethods = new WebService(this);
		cm = new CommonMethods(this);

		// The first SystemUser row supplies systemUserID, which logout() later sends to the
		// server. The self test runs only when such a row exists.
		Cursor cur = DBAdapter.getAllRows("SystemUser", null);
		if (cur != null && cur.getCount() > 0)
		{
			systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
			cur.close();
			testCode();
		}
		// When rows exist, the cursor is already closed inside the branch above. This check
		// therefore closes it only in the empty case, so it is never closed twice.
		if (cur != null && !cur.isClosed())
		{
			cur.close();
		}

		// dashboard grid view
		sync_dash_grid = (RelativeLayout) findViewById(R.id.sync_dash_grid);
		manage_dash_grid = (RelativeLayout) findViewById(R.id.manage_dash_grid);
		product_dash_grid = (RelativeLayout) findViewById(R.id.product_dash_grid);
		order_dash_grid = (RelativeLayout) findViewById(R.id.order_dash_grid);
		report_dash_grid = (RelativeLayout) findViewById(R.id.report_dash_grid);
		help_dash_grid = (RelativeLayout) findViewById(R.id.help_dash_grid);
		settings_dash_grid = (RelativeLayout) findViewById(R.id.settings_dash_grid);
		sales_dash_grid = (RelativeLayout) findViewById(R.id.sales_dash_grid);
		invntry_dash_grid = (RelativeLayout) findViewById(R.id.invntry_dash_grid);
		utility_dash_grid = (RelativeLayout) findViewById(R.id.utility_dash_grid);
		user_dash_grid = (RelativeLayout) findViewById(R.id.user_dash_grid);
		quick_scan_grid = (RelativeLayout) findViewById(R.id.quick_scan_grid);
		quick_scan_web = (RelativeLayout) findViewById(R.id.quick_scan_web);
		quicksale_dashboard = (RelativeLayout) findViewById(R.id.quicksale_dashboard);
		quickpurchase_dashboard = (RelativeLayout) findViewById(R.id.quickpurchase_dashboard);
		bulktransfer_dash_grid = (RelativeLayout) findViewById(R.id.bulktransfer_dash_grid);
		quote_dash_grid = (RelativeLayout) findViewById(R.id.quote_dash_grid);
		dashboardFooter = (TextView) findViewById(R.id.dashboard_footer);

		sales_img = (ImageView) findViewById(R.id.sales_img);
		order_img = (ImageView) findViewById(R.id.order_img);
		quick_sale_img = (ImageView) findViewById(R.id.quick_sale_img);
		quickpurchase_img = (ImageView) findViewById(R.id.quickpurchase_img);

		String[][] ss = new String[][] {
				{ null, "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ "Inventory", "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };

		// Sales access level for the current user's role
		int iID = 10080;
		// When accessPermission returns true for this ID, type and role, the sales and quick sale
		// tiles get the alternate images and no click listener, so tapping them does nothing. When
		// it returns false, they are wired to onClick.
		int iPermissionType = 17;
		int roleid = cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId());

		if (cm.accessPermission(iID, iPermissionType, roleid))
		{
			sales_img.setImageResource(R.drawable.sales1permission);
			quick_sale_img.setImageResource(R.drawable.quicksale1permission);
		}
		else
		{
			sales_dash_grid.setOnClickListener(this);
			quicksale_dashboard.setOnClickListener(this);

		}

		// Purchase access level for the current user's role
		iID = 10090;
		// Same check with the purchase ID, deciding the purchase order and quick purchase tiles in
		// the same way.
		iPermissionType = 17;
		roleid = cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId());

		if (cm.accessPermission(iID, iPermissionType, roleid))
		{
			order_img.setImageResource(R.drawable.purchaseorder1permission);
			quickpurchase_img.setImageResource(R.drawable.quickpurchase1permission);
		}
		else
		{
			order_dash_grid.setOnClickListener(this);
			quickpurchase_dashboard.setOnClickListener(this);

		}

		// These tiles are wired to onClick whatever the role.
		sync_dash_grid.setOnClickListener(this);
		manage_dash_grid.setOnClickListener(this);
		product_dash_grid.setOnClickListener(this);
		report_dash_grid.setOnClickListener(this);
		help_dash_grid.setOnClickListener(this);
		settings_dash_grid.setOnClickListener(this);
		invntry_dash_grid.setOnClickListener(this);
		utility_dash_grid.setOnClickListener(this);
		user_dash_grid.setOnClickListener(this);
		quick_scan_grid.setOnClickListener(this);
		quick_scan_web.setOnClickListener(this);
		bulktransfer_dash_grid.setOnClickListener(this);
		quote_dash_grid.setOnClickListener(this);

		// Uploads the stored error log on the shared thread pool whenever the screen opens with a
		// network.
		if (new NetInfo(this).isConnected())
		{
			new SyncErrorLogAsyncTaskClass(DashBoard.this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {});
		}

		// Reads the first SystemUser row again, this time for the name and email fields.
		Cursor usercur = DBAdapter.getAllRows("SystemUser", null);
		if (usercur != null && usercur.getCount() > 0)
		{

			if (usercur.getString(usercur.getColumnIndex("FirstName")) != null)
			{
				fName = usercur.getString(usercur.getColumnIndex("FirstName"));
			}

			if (usercur.getString(usercur.getColumnIndex("MiddleName")) != null)
			{
				mName = usercur.getString(usercur.getColumnIndex("MiddleName"));
			}
			if (usercur.getString(usercur.getColumnIndex("LastName")) != null)
			{
				lName = usercur.getString(usercur.getColumnIndex("LastName"));
			}

			if (usercur.getString(usercur.getColumnIndex("PrimaryEmailID")) != null)
			{
				emailId = usercur.getString(usercur.getColumnIndex("PrimaryEmailID"));
			}
		}
		if (usercur != null)
		{
			usercur.close();
		}

		// The count defaults to 1 when it was never stored, so GCM registration runs on each open
		// until the stored count reaches 2 or more.
		if (PreferenceConnector.readInteger(this, "serviceHitCount", 1) >= 2)
		{
			Log.d(TAG, "Already registered!!!");
		}
		else
		{
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
		}

		// The footer is shown only when the stored flag is false. A missing flag defaults to true
		// and keeps the footer hidden.
		boolean isAcctVerified = PreferenceConnector.readBoolean(this, "isAccountVerifiedDashboard", true);
		if (!isAcctVerified)
		{
			dashboardFooter.setVisibility(View.VISIBLE);
		}
		else
		{
			dashboardFooter.setVisibility(View.GONE);
		}

	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.dashboard;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(final View v)
	{
		// The checks are separate ifs rather than an else chain, but a click matches at most one
		// tile view, so at most one branch runs. Each branch starts its screen with
		// FLAG_ACTIVITY_CLEAR_TOP and then finishes the dashboard, so the dashboard is not left
		// below the new screen.
		if (v.equals(sync_dash_grid))
		{
			App.getInstance().trackEvent("Sync Event", "User clicked on Sync Button", "Sync");
			final Intent intent = new Intent(this, Sync.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Sync is the only screen here that receives an extra, the "Dashboard" marker.
			intent.putExtra("Dashboard", "Dashboard");
			this.startActivity(intent);
			finish();
		}

		if (v.equals(manage_dash_grid))
		{
			App.getInstance().trackEvent("Manage Event", "User clicked on Manage Button", "Manage");
			final Intent intent = new Intent(this, Manage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(product_dash_grid))
		{
			App.getInstance().trackEvent("Products Event", "User clicked on Products Button", "Products");
			final Intent intent = new Intent(this, Products.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(order_dash_grid))
		{
			App.getInstance().trackEvent("Purchase Orders Event", "User clicked on Purchase Orders Button",
					"Purchase Orders");
			final Intent intent = new Intent(this, Orders.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(report_dash_grid))
		{
			App.getInstance().trackEvent("Reports Event", "User clicked on Reports Button", "Reports");
			final Intent intent = new Intent(this, Reports.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(help_dash_grid))
		{
			App.getInstance().trackEvent("Help Event", "User clicked on Help Button", "Help");
			final Intent intent = new Intent(this, Help.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(settings_dash_grid))
		{
			App.getInstance().trackEvent("Settings Event", "User clicked on Settings Button", "Settings");
			final Intent intent = new Intent(this, UserSettings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(sales_dash_grid))
		{
			App.getInstance().trackEvent("Sales Event", "User clicked on Sales Button", "Sales");
			final Intent intent = new Intent(this, Sales.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v == quicksale_dashboard)
		{

			App.getInstance().trackEvent("Quick Sales Event", "User clicked on Quick Sales Button", "Quick Sales");
			final Intent intent = new Intent(this, QuickSaleActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v == quickpurchase_dashboard)
		{
			final Intent intent = new Intent(this, QuickPurchaseActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v == bulktransfer_dash_grid)
		{
		    final Intent intent = new Intent(this, BulkTransfer.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    this.startActivity(intent);
		    finish();
		}
		if (v == quote_dash_grid)
		{
		    final Intent intent = new Intent(this, Quotes.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    this.startActivity(intent);
		    finish();
		}
		
		if (v.equals(title_left))
		{

		}

		if (v.equals(invntry_dash_grid))
		{
			App.getInstance().trackEvent("Inventory Event", "User clicked on Inventory Button", "Inventory");
			final Intent intent = new Intent(this, Inventory.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(utility_dash_grid))
		{
			App.getInstance().trackEvent("Utility Event", "User clicked on Utility Button", "Utility");
			final Intent intent = new Intent(this, UtilityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(user_dash_grid))
		{
			App.getInstance().trackEvent("User Profile Event", "User clicked on User Profile Button", "User Profile");
			final Intent intent = new Intent(this, UserProfile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			finish();
		}

		if (v.equals(quick_scan_grid))
		{
			App.getInstance().trackEvent("Quick Scan Event", "User clicked on Quick Scan Button", "Quick Scan");
			// Both quick scan screens need a network. When offline, a toast is shown and the
			// dashboard stays open.
			if (new NetInfo(this).isConnected())
			{
				final Intent intentdevice = new Intent(this, QuickScanDevice.class);
				intentdevice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intentdevice);
				finish();
			}
			else
			{
				Toast.makeText(this, this.getResources().getString(R.string.check_internate), Toast.LENGTH_LONG)
						.show();
			}

		}

		if (v.equals(quick_scan_web))
		{

			App.getInstance().trackEvent("Quick Scan Web Event", "User clicked on Quick Scan Web Button",
					"Quick Scan Web");
			if (new NetInfo(this).isConnected())
			{
				final Intent intentService = new Intent(this, QuicScankAction.class);
				intentService.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intentService);
				finish();
			}
			else
			{
				Toast.makeText(this, this.getResources().getString(R.string.check_internate), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		boolean result = false;

		// The back key opens the exit confirmation and is consumed. Every other key returns false
		// without calling the superclass, so the system treats it as unhandled.
		if (event.getKeyCode() == event.KEYCODE_BACK)
		{
			custExitDialog.show();
			result = true;
		}
		return result;
	}

	/**
	 * Method to kill the application process from code
	 */
	public void killMyApplication()
	{

		// Sends SIGNAL_KILL to this process and then calls killProcess on the same pid, which ends
		// the app's process.
		android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);

		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();

	}

	private String logout()
	{
		// Returns the server's message text on success, the server's error text for a nonzero,
		// nonempty error code, and "Error in Logout!" when no response arrives. An error response
		// whose code is null, empty or "0" yields null.
		String Error1 = null;
		JsonResponse syncLogoutResponse = webMethods.syncLogout(systemUserID);
		if (syncLogoutResponse != null)
		{
			// Only the status of the first Response entry is examined, both here and after a
			// retry.
			ResStatus syncLogoutResponseStatus = syncLogoutResponse.ResponseCollection.Response.get(0).ResStatus;
			// on error 550 renew the session and try once more
			if (syncLogoutResponseStatus.IsError.equalsIgnoreCase("true")
					&& syncLogoutResponseStatus.Error.ErrCode.toString().equalsIgnoreCase("550"))
			{
				// If renewal fails, the original error response is kept and reaches the checks
				// below, which return its error text because "550" is neither empty nor "0".
				boolean isRenew = CommonMethods.RenewSession();
				if (isRenew)
				{
					syncLogoutResponse = webMethods.syncLogout(systemUserID);
				}
			}
		}
		// For example, a response with IsError "false" and message text "Logged out" returns
		// "Logged out". syncLogout treats that as a server reply and opens the login screen.
		if (syncLogoutResponse != null)
		{
			ResStatus syncLogoutResponseStatus = syncLogoutResponse.ResponseCollection.Response.get(0).ResStatus;
			if (syncLogoutResponseStatus.IsError.equalsIgnoreCase("false"))
			{
				Error1 = syncLogoutResponseStatus.Message.Text.toString();
			}
			else if (syncLogoutResponseStatus.Error.ErrCode != null
					&& !syncLogoutResponseStatus.Error.ErrCode.equalsIgnoreCase("")
					&& !syncLogoutResponseStatus.Error.ErrCode.equalsIgnoreCase("0"))
			{
				Error1 = syncLogoutResponseStatus.Error.ErrMsg.toString();
			}
		}
		else
		{
			Error1 = "Error in Logout!";
		}
		return Error1;
	}

	/**
	 * Runs CommonMethods.RenewSession off the UI thread. Its pre and post steps do nothing, and
	 * the result it returns is the Error field as it stands.
	 */
	private class renewSession extends android.os.AsyncTask<String, Void, String>
	{
		public String Error;

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected String doInBackground(final String... arg0)
		{
			final CommonMethods cm = DashBoard.this.cm;
			cm.RenewSession();
			return Error;
		}

		@Override
		protected void onPostExecute(final String result)
		{

		}
	}

	/**
	 * Uploads display settings only when the filter option ID is "3", then runs the full sync and
	 * refreshes the dashboard counters. Exceptions are written to the local error log and set
	 * Error, which onPostExecute shows in place of the success message.
	 */
	public class SyncAllAsyncTaskClass extends AsyncTask<String, Void, String>
	{
		public ProgressDialog m_ProgressDialog;
		public String Error = null;
		public String systemUserID = "";
		/**
		 * Names returned by syncAll for data still to be downloaded. A non-empty list hands the
		 * finishing steps to GetMoreLists.
		 */
		public ArrayList<String> downloadStatusNotFourList = null;

		@Override
		protected void onPreExecute()
		{

			m_ProgressDialog = new ProgressDialog(DashBoard.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setTitle("Please wait...");
			m_ProgressDialog.setMessage("Syncing  Data... ");

			// Read on the UI thread before doInBackground starts, so the background upload works
			// with a fixed user ID.
			systemUserID = cm.systemUserId();

		}

		@Override
		protected String doInBackground(final String... params)
		{
			try
			{

				// getFilterSetting returns null unless both an ID and a Value were found;
				// otherwise it returns exactly two entries, the ID and then the Value.
				if (getFilterSetting() != null && getFilterSetting().size() > 0)
				{
					if (getFilterSetting().get(0).equalsIgnoreCase("3"))
					{
						cm.uploadDisplaysettingXmlFile("10", systemUserID);
					}
					else
					{
						Log.i(TAG, " FilterOptionId " + getFilterSetting().get(0) + " And FilterOption: "
								+ getFilterSetting().get(1) + ":So not Syncing Display setting xml");
					}
				}
				// loadData refreshes the counter fields on this background thread, and only after
				// syncAll returns without throwing.
				downloadStatusNotFourList = cm.syncAll();
				loadData();
			}
			catch (Exception e)
			{

				e.printStackTrace();
				Error = "Error in sync!";
				// Writing the failure to the log has its own try, so an error while logging cannot
				// replace the sync error already set.
				try
				{
					InsertData insertData = new InsertData(DashBoard.this);
					String logInfo = insertData.getStackTrace(e);
					insertData.insertErrorLog("DashBoardDashBoard.this_913", logInfo, "Method:- layout_sync_all");
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
			return Error;
		}

		@Override
		protected void onProgressUpdate(final Void... values)
		{

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(final String Error)
		{
			m_ProgressDialog.dismiss();

			// When syncAll reports lists still to fetch, GetMoreLists records the sync time and
			// resets the download type itself. Either path does this exactly once, and neither
			// after an error.
			if (Error == null && downloadStatusNotFourList != null && downloadStatusNotFourList.size() > 0)
			{
				new GetMoreLists(downloadStatusNotFourList)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
			}
			else if (Error == null)
			{
				insertLastSyncDateTime();
				// After a download from a specific date, reset to download by last date
				if (PreferenceConnector.readString(DashBoard.this, "downloadType", "DownloadBySpecificdate") != null
						&& PreferenceConnector
								.readString(DashBoard.this, "downloadType", "DownloadBySpecificdate")
								.equalsIgnoreCase("DownloadBySpecificdate"))
				{

					// The preference is read with "DownloadBySpecificdate" as its default, so an
					// unset preference also takes this branch. The DownloadSeverChangesFromDate
					// setting is blanked and "DownloadByLastdate" is written, which makes the same
					// check false on the next sync.
					final ContentValues cv1 = new ContentValues();
					cv1.put("SettingValue", "");

					DBAdapter.updateAllRow("UserSettings", cv1,
							"SettingKey = 'DownloadSeverChangesFromDate'");
					PreferenceConnector.writeString(DashBoard.this, "downloadType", "DownloadByLastdate");
				}
			}

			// The success toast is shown only when doInBackground set no error.
			String msg = Error == null ? "Entities synchronized successfully." : Error;
			if (null != msg)
			{
				try
				{
					// A failure while showing the toast is caught, so it cannot stop
					// onPostExecute.
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Fetches the remaining lists that syncAll reported, then stamps the last sync time unless an
	 * Error is returned.
	 */
	private class GetMoreLists extends AsyncTask<String, Void, String>
	{
		public String Error = null;

		private ArrayList<String> downloadStatusNotFourList = null;

		/**
		 * Keeps the list from SyncAllAsyncTaskClass and passes it unchanged to getMoreDataTest.
		 */
		public GetMoreLists(ArrayList<String> downloadStatusNotFourList)
		{
			this.downloadStatusNotFourList = downloadStatusNotFourList;
		}

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected String doInBackground(final String... params)
		{
			// getMoreDataTest returns an error text; null or empty means the remaining lists were
			// fetched.
			Error = new CommonMethods(DashBoard.this).getMoreDataTest(downloadStatusNotFourList);
			return Error;
		}

		@Override
		protected void onPostExecute(final String Error)
		{
			// Any non-empty error text stops here. The last sync time and the download type stay
			// as they were, so the next sync again uses the same download type. An empty string
			// counts as success and goes on to stamp the sync time.
			if (Error != null && !Error.isEmpty())
			{
				return;
			}
			insertLastSyncDateTime();
			// After a download from a specific date, reset to download by last date
			if (PreferenceConnector.readString(DashBoard.this, "downloadType", "DownloadBySpecificdate") != null
					&& PreferenceConnector
							.readString(DashBoard.this, "downloadType", "DownloadBySpecificdate")
							.equalsIgnoreCase("DownloadBySpecificdate"))
			{

				// As in SyncAllAsyncTaskClass, an unset downloadType reads as the default value
				// and is also reset to download by last date.
				final ContentValues cv1 = new ContentValues();
				cv1.put("SettingValue", "");

				DBAdapter.updateAllRow("UserSettings", cv1, "SettingKey = 'DownloadSeverChangesFromDate'");
				PreferenceConnector.writeString(DashBoard.this, "downloadType", "DownloadByLastdate");

			}
		}

	}

	/**
	 * Writes the given mode string as the SettingValue of the WorkingMode row in UserSettings,
	 * replacing whatever value it held.
	 */
	private void updateWorkingMode(final String mode)
	{
		final ContentValues cv1 = new ContentValues();
		cv1.put("SettingValue", mode);
		DBAdapter.updateAllRow("UserSettings", cv1, "SettingKey = 'WorkingMode'");
	}

	/**
	 * Uploads the display settings XML and then starts syncLogout from onPostExecute, so logout
	 * always follows the upload on the UI thread, whatever the upload's outcome.
	 */
	private class SyncDisplaySettingAsyncTask extends AsyncTask<String, Void, String>
	{
		ProgressDialog mPDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			mPDialog = new ProgressDialog(DashBoard.this);
			mPDialog.setTitle("Please wait...");
			mPDialog.setMessage("Loading... ");
			// The dialog cannot be cancelled, so the user cannot dismiss it while the upload runs.
			mPDialog.setCancelable(false);
			mPDialog.show();

		}

		@Override
		protected String doInBackground(final String... params)
		{

			cm.uploadDisplaysettingXmlFile("10", systemUserID);
			return null;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			super.onPostExecute(result);
			if (mPDialog != null)
				mPDialog.dismiss();

			new syncLogout().execute(new String[] {});

		}
	}

	/**
	 * Logs out against the server in the background, then either opens the login screen or only
	 * shows the message.
	 */
	private class syncLogout extends android.os.AsyncTask<String, Void, String>
	{
		ProgressDialog mProgressDialog;
		private String Error;
		private CommonMethods cm;
		private String systemUserID = "";

		@Override
		protected void onPreExecute()
		{

			mProgressDialog = new ProgressDialog(DashBoard.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

			// This task fills its own cm and systemUserID. doInBackground calls the activity's
			// logout(), which reads the activity's systemUserID field, not the copy read here.
			cm = new CommonMethods(DashBoard.this);
			Cursor cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null && cur.getCount() > 0)
			{
				systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
			}
			if (cur != null && !cur.isClosed())
			{
				cur.close();
			}

		}

		@Override
		protected String doInBackground(final String... params)
		{

			Error = logout();
			return Error;
		}

		@Override
		protected void onPostExecute(final String Error)
		{

			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			// Any non-null text other than "Error in Logout!" counts as a server reply, including
			// a server error message, and leads to the login screen with the dashboard finished.
			// The fixed no-response text, or null, keeps the user on the dashboard with a toast.
			if (Error != null && !Error.equalsIgnoreCase("Error in Logout!"))
			{
				Toast.makeText(DashBoard.this, Error, Toast.LENGTH_LONG).show();
				final Intent intent = new Intent(DashBoard.this, UserLogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				DashBoard.this.finish();
			}
			else
			{
				Toast.makeText(DashBoard.this, Error, Toast.LENGTH_LONG).show();
			}

			// Once logout ends, whatever the outcome, the stored error log is uploaded if a
			// network is available.
			if (new NetInfo(DashBoard.this).isConnected())
			{
				new SyncErrorLogAsyncTaskClass(DashBoard.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {});
			}

		}
	}

	/**
	 * Reads the children of the FilterOption element in the display settings XML. All Filter
	 * Control tags under every Page are removed only when the ID is "2"; the Value child is read
	 * only for the log line.
	 */
	public void deletingFilterSetting()
	{

		String filterOptionValue = null, filterOptionId = null;
		final NodeList nodeList = new ReadWriteXml().readPageByPageId("/DisplaySettings/FilterOption");

		// If several ID or Value elements exist, the later one wins. A node with no text child
		// throws inside the try; the exception is caught and the earlier value stays in place.
		for (int i = 0; nodeList != null && i < nodeList.getLength(); i++)
		{
			final Node nod = nodeList.item(i);
			if (nod.getNodeType() == Node.ELEMENT_NODE)
			{

				try
				{
					if (nodeList.item(i).getNodeName().equalsIgnoreCase("ID"))
						filterOptionId = nod.getFirstChild().getNodeValue();
					if (nodeList.item(i).getNodeName().equalsIgnoreCase("Value"))
						filterOptionValue = nod.getFirstChild().getNodeValue();

				}
				catch (Exception e)
				{
					e.printStackTrace();

				}
			}
		}
		Log.i(TAG, "Xml FilterTags:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
		if ("2".equalsIgnoreCase(filterOptionId))
		{
			new ReadWriteXml().deleteAllFilterTags("/DisplaySettings/Pages/Page/Filter/Control");
		}

	}

	/**
	 * Same scan as deletingFilterSetting, returning only the ID text, or null when the XML has no
	 * ID element or it could not be read.
	 */
	public String getFilterOptionId()
	{

		String filterOptionId = null;
		final NodeList nodeList = new ReadWriteXml().readPageByPageId("/DisplaySettings/FilterOption");

		for (int i = 0; nodeList != null && i < nodeList.getLength(); i++)
		{
			final Node nod = nodeList.item(i);
			if (nod.getNodeType() == Node.ELEMENT_NODE)
			{

				try
				{
					if (nodeList.item(i).getNodeName().equalsIgnoreCase("ID"))
						filterOptionId = nod.getFirstChild().getNodeValue();

				}
				catch (Exception e)
				{
					e.printStackTrace();

				}
			}
		}

		return filterOptionId;
	}

	/**
	 * return Arraylist, Get FilterOption Xml
	 * 
	 * @return ArrayList<String> //FilterOptionTags
	 */
	@Override
	public ArrayList<String> getFilterSetting()
	{

		ArrayList<String> arrrayList = null;
		String filterOptionValue = null, filterOptionId = null;
		final NodeList nodeList = new ReadWriteXml().readPageByPageId("/DisplaySettings/FilterOption");

		for (int i = 0; nodeList != null && i < nodeList.getLength(); i++)
		{
			final Node nod = nodeList.item(i);
			if (nod.getNodeType() == Node.ELEMENT_NODE)
			{

				try
				{
					if (nodeList.item(i).getNodeName().equalsIgnoreCase("ID"))
						filterOptionId = nod.getFirstChild().getNodeValue();
					if (nodeList.item(i).getNodeName().equalsIgnoreCase("Value"))
						filterOptionValue = nod.getFirstChild().getNodeValue();

				}
				catch (Exception e)
				{
					e.printStackTrace();

				}
			}
		}

		Log.i(TAG, "Xml FilterTags:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
		// Both parts must be present. For ID "3" and Value "x" the result is ["3", "x"]; with
		// either part missing the method returns null rather than an empty list.
		if (filterOptionId != null && filterOptionValue != null)
		{
			arrrayList = new ArrayList<String>();
			arrrayList.add(filterOptionId);
			arrrayList.add(filterOptionValue);
		}
		return arrrayList;

	}

	// Update the value of last sync date time in UserSettings
	// table against key as LastSyncDateTime
	private void insertLastSyncDateTime()
	{

		final ContentValues cv1 = new ContentValues();
		// Copies the shared UserSettings.transDate value into the LastSyncDateTime row; both sync
		// tasks call this only after a successful sync.
		cv1.put("SettingValue", UserSettings.transDate);
		DBAdapter.updateAllRow("UserSettings", cv1, "SettingKey = 'LastSyncDateTime'");

	}

	// Fetch last sync date time for display
	private String getLastSyncDateTime()
	{
		String LastSyncDateTime = null;
		// Returns null when no LastSyncDateTime row exists. Otherwise the stored value is
		// formatted by showLastSyncDateTimeSpecificTimeZone.
		Cursor curlastSuncTime = DBAdapter.getAllRows("UserSettings", "SettingKey = 'LastSyncDateTime' ");
		if (curlastSuncTime != null && curlastSuncTime.getCount() > 0)
		{
			LastSyncDateTime = cm.showLastSyncDateTimeSpecificTimeZone(curlastSuncTime.getString(curlastSuncTime.getColumnIndex("SettingValue")));
			curlastSuncTime.close();
		}
		return LastSyncDateTime;
	}

	/**
	 * Uses the active AutoSyncSettings row to decide whether today and the current time fall in
	 * the sync window. If they do, it sets a repeating alarm that runs autoSyncMethod.
	 */
	private void doAutoSync()
	{
		String sunday = "", monday = "", tuesday = "", wednesday = "", thursday = "", friday = "", saturday = "", startTime = "", endTime = "";
		boolean autoSyncDay = false;

		Cursor cur = DBAdapter.getAllRows("AutoSyncSettings", "ActiveStatus = '1'");
		if (cur != null && cur.getCount() > 0)
		{
			// Each active row overwrites the values from the previous one, so with several active
			// rows the last one decides.
			for (int i = 0; i < cur.getCount(); i++)
			{
				sunday = cur.getString(cur.getColumnIndex("Sunday"));
				monday = cur.getString(cur.getColumnIndex("Monday"));
				tuesday = cur.getString(cur.getColumnIndex("Tuesday"));
				wednesday = cur.getString(cur.getColumnIndex("Wednesday"));
				thursday = cur.getString(cur.getColumnIndex("Thursday"));
				friday = cur.getString(cur.getColumnIndex("Friday"));
				saturday = cur.getString(cur.getColumnIndex("Saturday"));
				startTime = cur.getString(cur.getColumnIndex("StartTime"));
				endTime = cur.getString(cur.getColumnIndex("EndTime"));
				// FrequencyInMinutes is read but its value is not kept; the interval comes from
				// the constant "60" below.
				cur.getString(cur.getColumnIndex("FrequencyInMinutes"));
				final String freqInMins = "60";

				final String time = startTime;
				// startTime must be "HH:mm:ss"; "08:30:00" gives 8, 30 and 0. Fewer than three
				// parts, or a part that is not a number, throws an exception that the
				// ParseException catch below does not handle.
				final String[] splitTime = time.split(":"); // split the time
				hoursSyncTime = Integer.parseInt(splitTime[0]);
				minutesSyncTime = Integer.parseInt(splitTime[1]);
				secondsSyncTime = Integer.parseInt(splitTime[2]);
				frequencySyncTime = Integer.parseInt(freqInMins);
				cur.moveToNext();
			}
		}

		if (cur != null)
			cur.close();

		cm.showDateTimeSpecificTimeZone();
		// Day names come from the default locale and are compared with English names, so a day
		// matches only under a locale that formats them in English.
		final SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		final Date d = new Date();
		final String dayOfTheWeek = sdf.format(d);

		// A day's column must hold exactly "1". With no active row every day string is empty, and
		// autoSyncDay stays false.
		if ((dayOfTheWeek.equals("Sunday") && sunday.equals("1")) || (dayOfTheWeek.equals("Monday") && monday.equals("1"))
				|| (dayOfTheWeek.equals("Tuesday") && tuesday.equals("1"))
				|| (dayOfTheWeek.equals("Wednesday") && wednesday.equals("1"))
				|| (dayOfTheWeek.equals("Thursday") && thursday.equals("1"))
				|| (dayOfTheWeek.equals("Friday") && friday.equals("1"))
				|| (dayOfTheWeek.equals("Saturday") && saturday.equals("1")))
		{
			autoSyncDay = true;

		}

		final Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
		final String currentTime = mdformat.format(calendar.getTime());

		final String string1 = startTime;

		Date time1;
		try
		{
			// All three times are parsed without a date, so they fall on the same base day; end
			// and current are then moved one day forward, and start is not. For start 09:00:00,
			// end 18:00:00 and current 14:00:00, x is the next day at 14:00, which is after start
			// and before end, so the test passes; at 19:00 it fails. Because x is always a day
			// later than start, the result depends on x being before end.
			time1 = new SimpleDateFormat("HH:mm:ss").parse(string1);
			final Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(time1);

			final String string2 = endTime;
			final Date time2 = new SimpleDateFormat("HH:mm:ss").parse(string2);
			final Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(time2);
			calendar2.add(Calendar.DATE, 1);

			final String someRandomTime = currentTime;
			final Date d1 = new SimpleDateFormat("HH:mm:ss").parse(someRandomTime);
			final Calendar calendar3 = Calendar.getInstance();
			calendar3.setTime(d1);
			calendar3.add(Calendar.DATE, 1);

			final Date x = calendar3.getTime();
			if (x.after(calendar1.getTime()) && x.before(calendar2.getTime()) && autoSyncDay)
			{
				// setup must run first, because it creates the AlarmManager and the PendingIntent
				// used just below.
				setup();
				final Calendar calendarNew = Calendar.getInstance();
				calendarNew.setTimeInMillis(System.currentTimeMillis());
				// The first trigger is today at the start hour and minute, keeping the current
				// seconds. With a 60 minute frequency the repeat period is 60 * 1000 * 60 =
				// 3,600,000 ms, and AlarmManager fires a trigger time that has already passed at
				// once.
				calendarNew.set(Calendar.HOUR_OF_DAY, hoursSyncTime);
				calendarNew.set(Calendar.MINUTE, minutesSyncTime);

				am.setRepeating(AlarmManager.RTC_WAKEUP, calendarNew.getTimeInMillis(), (frequencySyncTime
						* 1000 * 60), pi);
				System.out.println("testing autoSync");
			}

		}
		catch (final ParseException e)
		{
			e.printStackTrace();
		}

	}

	private void setup()
	{
		// The receiver runs on the main thread and starts autoSyncMethod each time the alarm
		// broadcast arrives.
		br = new BroadcastReceiver()
		{
			@Override
			public void onReceive(final Context c, final Intent i)
			{
				Toast.makeText(c, "AutoSync1 Enable!", Toast.LENGTH_LONG).show();
				autoSyncMethod();
			}
		};

		registerReceiver(br, new IntentFilter("com.example.wakeywakey"));
		// The PendingIntent carries the same action string the receiver is registered for, so each
		// alarm reaches it.
		pi = PendingIntent.getBroadcast(this, 0, new Intent("com.example.wakeywakey"), 0);

		am = (AlarmManager) getSystemService(ALARM_SERVICE);

	}

	/**
	 * Starts a full sync only on a connection that cm reports as Wi-Fi or carrier Wi-Fi. Any other
	 * connection, or no network, only shows a toast.
	 */
	private void autoSyncMethod()
	{

		System.out.println("testing autoSync started");
		if (new NetInfo(this).isConnected())
		{

			if (cm.isOnlineByWifi())
			{

				// The Wi-Fi case runs on the shared thread pool; the carrier Wi-Fi case goes
				// through execute(), whose scheduling is set by the project's AsyncTask class.
				new SyncAllAsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});

			}
			else if (cm.isOnlineByCareerWifi())
			{
				new SyncAllAsyncTaskClass().execute(new String[] {});

			}
			else
			{
				Toast.makeText(this, this.getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

			}

		}
		else
		{
			Toast.makeText(this, this.getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
		}

	}

	// Method for export Databse
	public void exportDatabse(final String databaseName)
	{
		try
		{
			// Copies the database file named databaseName from /data/data/<package>/databases/ to
			// a file of the same name at the root of external storage. This happens only when
			// external storage is writable and the source file exists, and an existing backup is
			// overwritten.
			final File sd = Environment.getExternalStorageDirectory();
			final File data = Environment.getDataDirectory();
			if (sd.canWrite())
			{
				final String currentDBPath = "/data/" + getPackageName() + "/databases/" + databaseName;
				final String backupDBPath = databaseName;
				final File currentDB = new File(data, currentDBPath);
				final File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists())
				{
					final FileChannel src = new FileInputStream(currentDB).getChannel();
					final FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// transferFrom copies src.size() bytes into the destination, starting at its
					// position 0.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		}
		catch (final Exception e)
		{
			// if any IO error occurs
		}
	}

	/**
	 * Counts active rows per table for the dashboard totals. For each table the first query gives
	 * the active count and the newest ModifiedOn, and the second counts active rows with
	 * SyncStatus '1'. An aggregate query without GROUP BY returns one row even on an empty table,
	 * so the counts become "0" and the date null. For example, 10 active products of which 7 have
	 * SyncStatus '1' set prodTotal to "10" and syncedProd to "7".
	 */
	private void loadData()
	{
		Log.i("Started###", "Started###");
		Cursor curProdAll = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate, Count(SyncStatus) AS SyncedCount ,Count(ProductGUID) As TotalCount From Product Where ActiveStatus=1 ",
						null);
		if (curProdAll != null && curProdAll.getCount() > 0)
		{
			prodTotal = curProdAll.getString(curProdAll.getColumnIndex("TotalCount"));
			productSyncedDate = curProdAll.getString(curProdAll.getColumnIndex("SyncedDate"));
			curProdAll.close();

		}
		
		Log.i("Started###--1", "Started###");
		Cursor curProd = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate, Count(SyncStatus) AS SyncedCount ,Count(ProductGUID) As TotalCount From Product Where SyncStatus='1' AND  ActiveStatus=1  ",
						null);
		if (curProd != null && curProd.getCount() > 0)
		{
			syncedProd = curProd.getString(curProd.getColumnIndex("SyncedCount"));
			curProd.close();
		}
		Log.i("Started###--2", "Started###");
		Cursor curOrderAll = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(BusinessOrderGUID) As TotalCount From BusinessOrder Where ActiveStatus=1",
						null);
		if (curOrderAll != null && curOrderAll.getCount() > 0)
		{
			orderTot = curOrderAll.getString(curOrderAll.getColumnIndex("TotalCount"));
			ordersyncedDate = curOrderAll.getString(curOrderAll.getColumnIndex("SyncedDate"));
			curOrderAll.close();
		}

		Log.i("Started###--3", "Started###");
		Cursor curOrder = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(BusinessOrderGUID) As TotalCount From BusinessOrder Where SyncStatus='1' AND ActiveStatus=1",
						null);
		if (curOrder != null && curOrder.getCount() > 0)
		{
			ordersync = curOrder.getString(curOrder.getColumnIndex("SyncedCount"));
			curOrder.close();
		}
		Log.i("Started###--4", "Started###");
		Cursor curInventoryAll = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(InventoryItemGUID) As TotalCount From InventoryItems Where ActiveStatus=1 ",
						null);
		if (curInventoryAll != null && curInventoryAll.getCount() > 0)
		{
			inventoryTot = curInventoryAll.getString(curInventoryAll.getColumnIndex("TotalCount"));
			inventorySyncedDate = curInventoryAll.getString(curInventoryAll.getColumnIndex("SyncedDate"));
			curInventoryAll.close();
		}
		Cursor curInventory = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(InventoryItemGUID) As TotalCount From InventoryItems Where SyncStatus='1' AND ActiveStatus=1 ",
						null);
		if (curInventory != null && curInventory.getCount() > 0)
		{
			inventorySync = curInventory.getString(curInventory.getColumnIndex("SyncedCount"));
			curInventory.close();
		}
		Cursor curSaleAll = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(SalesOrderGUID) As TotalCount From SalesOrder Where ActiveStatus=1  ",
						null);
		if (curSaleAll != null && curSaleAll.getCount() > 0)
		{
			saleTot = curSaleAll.getString(curSaleAll.getColumnIndex("TotalCount"));
			saleSyncedDate = curSaleAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
			curSaleAll.close();
		}
		Cursor curSale = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(SalesOrderGUID) As TotalCount From SalesOrder Where SyncStatus='1' AND ActiveStatus=1",
						null);
		if (curSale != null && curSale.getCount() > 0)
		{
			saleSynced = curSale.getString(curSale.getColumnIndex("SyncedCount"));
			curSale.close();
		}
		Cursor curcateAll = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CategoryGUID) As TotalCount From Category Where ActiveStatus=1  ",
						null);
		if (curcateAll != null && curcateAll.getCount() > 0)
		{
			cateTot = curcateAll.getString(curSaleAll.getColumnIndex("TotalCount"));
			cateSyncedDate = curcateAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
			curcateAll.close();
		}
		Cursor curcate = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CategoryGUID) As TotalCount From Category Where SyncStatus='1' AND ActiveStatus=1",
						null);
		if (curcate != null && curcate.getCount() > 0)
		{
			cateSynced = curcate.getString(curSale.getColumnIndex("SyncedCount"));
			curcate.close();
		}
		Cursor curvendeAll = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(VendorGUID) As TotalCount From Vendor Where ActiveStatus=1  ",
						null);
		if (curvendeAll != null && curvendeAll.getCount() > 0)
		{
			vendeTot = curvendeAll.getString(curSaleAll.getColumnIndex("TotalCount"));
			vendeSyncedDate = curvendeAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
			curvendeAll.close();
		}
		Cursor curvende = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(VendorGUID) As TotalCount From Vendor Where SyncStatus='1' AND ActiveStatus=1",
						null);
		if (curvende != null && curvende.getCount() > 0)
		{
			vendeSynced = curvende.getString(curSale.getColumnIndex("SyncedCount"));
			curvende.close();
		}
		Cursor curcustoAll = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CustomerGUID) As TotalCount From Customer Where ActiveStatus=1  ",
						null);
		if (curcustoAll != null && curcustoAll.getCount() > 0)
		{
			custoTot = curcustoAll.getString(curSaleAll.getColumnIndex("TotalCount"));
			custoSyncedDate = curcustoAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
			curcustoAll.close();
		}
		Cursor curcusto = DBAdapter
				.query("Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CustomerGUID) As TotalCount From Customer Where SyncStatus='1' AND ActiveStatus=1",
						null);
		if (curcusto != null && curcusto.getCount() > 0)
		{
			custoSynced = curcusto.getString(curSale.getColumnIndex("SyncedCount"));
			curcusto.close();
		}

	}

	
	// For self test purpose
	private void testCode()
	{
		// Prints each value of number1 that also appears in numbers2, stopping the inner loop at
		// the first match. Every value here lies between 1 and 30, so all eight print to standard
		// output, 23 twice.
		int[] number1 = { 2, 3, 6, 14, 23, 8, 23, 19 };
		int[] numbers2 = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };
		
		
		for (int i : number1)
		{
			for (int j : numbers2)
			{
				if (i == j)
				{
					System.out.println(i);
					break;
				}
			}
		}

	}
	
	
	// Custom exit dialog
	public class CustomExitDialog extends Dialog implements android.view.View.OnClickListener
	{
		private Button okButton = null;
		private Button cancelButton = null;
		private CheckBox cb_setting_onfinish = null;

		/**
		 * Builds the dialog once, with no title bar. Buttons missing from finish_dialog are left
		 * null and skipped.
		 */
		public CustomExitDialog(final Context context)
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.finish_dialog);

			final TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
			dialog_text.setText("Are you sure, you want to close the application?");
			dialog_text.setTextColor(Color.BLACK);

			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);

			if (okButton != null)
			{
				okButton.setText("Yes");
				okButton.setOnClickListener(this);
			}

			if (cancelButton != null)
			{
				cancelButton.setText("No");
				cancelButton.setOnClickListener(this);
			}
		}

		@SuppressWarnings("static-access")
		@Override
		public void onClick(final View v)
		{
			// Yes clears the filter tags and finishes every tracked activity from newest to
			// oldest, removing each from the list. It then sets the list to null and ends the
			// process through killMyApplication.
			if (v == okButton)
			{
				this.dismiss();
				deletingFilterSetting();

				if (DataSetter.arrayListActivity != null && DataSetter.arrayListActivity.size() > 0)
				{
					for (int i = DataSetter.arrayListActivity.size() - 1; i >= 0; i--)
					{
						((Activity) DataSetter.arrayListActivity.get(i)).finish();
						DataSetter.arrayListActivity.remove(i);
					}
					DataSetter.arrayListActivity = null;

				}

				killMyApplication();
				System.exit(0);
				final Intent intent = new Intent(Intent.ACTION_MAIN);

				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

			// No only closes the dialog and leaves the app running.
			if (v == cancelButton)
			{
				this.dismiss();
			}
		}
	}

}
