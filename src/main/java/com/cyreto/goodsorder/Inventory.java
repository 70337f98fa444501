/*
 * Shows the inventory menu screen and sends the user to the stock screen picked from six tappable
 * layouts. onCreate registers the activity in DataSetter's shared list, wires each layout to
 * onClick and reads the working mode and user role from DBAdapter. onClick depends on those two
 * values being loaded first. Most tiles log an analytics event and then go through permission,
 * mode and network checks before starting another activity. When a connection is present at
 * startup, the error-log sync task is also started.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

public class Inventory extends BaseActivity implements View.OnClickListener {
	ActionBar ab;
	private ProgressBar titleProgressBar;
	/**
	 * Starts as "0" and is replaced in onCreate. Only the value "1" makes the transfer and
	 * adjustment tiles require a live connection; every other value takes the offline-dialog path.
	 */
	private String mode = "0";
	/**
	 * Only role is assigned in the shown code, from the RoleID column of SystemUserRole.
	 */
	private String subUserId, isSubUser, role;
	private RelativeLayout title_right_layout_help;
	private RelativeLayout layout_add_inventory, layout_recieve,
			layout_transfer, layout_onhand, layout_inventory_listing,
			layout_adjustment;
	/**
	 * Holds the menu passed to onCreateOptionsMenu.
	 */
	Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this instance to a static list shared across activities.
		DataSetter.arrayListActivity.add(Inventory.this);
		layout_adjustment = (RelativeLayout) findViewById(R.id.layout_adjustment);
		setTitle("Inventory");
		layout_onhand = (RelativeLayout) findViewById(R.id.layout_onhand);
		layout_inventory_listing = (RelativeLayout)findViewById(R.id.layout_inventory_listing);
		layout_transfer = (RelativeLayout) findViewById(R.id.layout_transfer);
		layout_recieve = (RelativeLayout) findViewById(R.id.layout_recieve);
		layout_add_inventory = (RelativeLayout) findViewById(R.id.layout_add_inventory);
		// All six tiles share this activity as listener, so onClick tells them apart by comparing
		// the clicked view.
		layout_adjustment.setOnClickListener(this);
		layout_transfer.setOnClickListener(this);
		layout_recieve.setOnClickListener(this);
		layout_add_inventory.setOnClickListener(this);
		layout_onhand.setOnClickListener(this);
		layout_inventory_listing.setOnClickListener(this);

		String tabs[][] = { { "DashBoard", "tab1", "Home", "home" },
				{ "Products", "tab2", "Products", "product" },
				{ "Orders", "tab3", "Orders", "my_cart" },
				{ null, "tab4", "Inventory", "inventory" },
				{ "Sales", "tab5", "Sales", "sales" } };
		// mode and role must be set here, before any tap reaches onClick.
		mode = DBAdapter.getMode();
		Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
		// If the cursor is null or the table has no rows, role stays null, and onClick then skips
		// the permission check.
		if (curRole != null) {
			if (curRole.getCount() > 0) {
				role = curRole.getString(curRole.getColumnIndex("RoleID"));
			}
			// The cursor is closed whether or not a row was read.
			curRole.close();
		}

		// Any exception from the connectivity check or from starting the task is printed and
		// swallowed, so the screen still opens.
		try {
			if (new NetInfo(this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.inventory_on_hand;
	}

	@Override
	public void onClick(View v) {
		// These are separate if blocks rather than else-ifs. A view equals at most one tile, so
		// only one block runs per click.
		if (v.equals(layout_onhand)) {
			App.getInstance().trackEvent("Inventory Available Stock Event",
					"User clicked on Available Stock Button",
					"Available Stock");
			Intent i = new Intent(Inventory.this, InventoryOnHandList.class);
			i.putExtra("title", "Available Stock");
			i.putExtra("onlyInventory", "onlyInventory");
			startActivity(i);
			// finish removes this screen, so back from the stock list does not return here.
			finish();
		}
		if (v.equals(layout_inventory_listing)) {
			App.getInstance().trackEvent("Inventory Available Stock Entries Event",
					"User clicked on Available Stock Entries Button",
					"Available Stock Entries");
			Intent i = new Intent(Inventory.this, InventoryOnHandList.class);
			i.putExtra("inventoryListing", "inventoryListing");
			i.putExtra("onlyInventoryListing", "onlyInventoryListing");
			i.putExtra("title", "Select Available Stock");
			startActivity(i);
			finish();
		}
		if (v.equals(layout_transfer)) {

			App.getInstance().trackEvent("Inventory Stock Transfer Event",
					"User clicked on Stock Transfer Button", "Stock Transfer");
			// With mode "1" and no connection, the user sees only a toast and stays on this
			// screen.
			if (mode.equalsIgnoreCase("1")) {
				if (new NetInfo(Inventory.this).isConnected()) {
					Intent i = new Intent(Inventory.this, StockTransfer.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// StockTransfer is shared by both tiles. The extra key and value tell it
					// apart: "InvStockTransfer"/"2" here and "InvStockAdjustment"/"1" for
					// adjustment.
					i.putExtra("InvStockTransfer", "2");
					startActivity(i);
					finish();
				} else {
					Toast.makeText(Inventory.this,
							Inventory.this.getResources().getString(R.string.check_internate),
							Toast.LENGTH_LONG).show();
				}

			} else {
				// This intent is not started here. It is handed to CommonMethods.showDialogYesNo
				// together with the extra key/value pair and the offline-mode message.
				Intent i = new Intent(Inventory.this, StockTransfer.class);
				new CommonMethods(Inventory.this)
						.showDialogYesNo(
								getResources().getString(
										R.string.work_in_offline_mode),
								Inventory.this, i, "InvStockTransfer", "2",
								null, null, null, null);

			}

		}
		if (v.equals(layout_adjustment)) {
			App.getInstance().trackEvent("Inventory Stock Adjustment Event",
					"User clicked on Stock Adjustment Button",
					"Stock Adjustment");

			// A null or empty role skips the permission check and falls through to the same steps
			// as an allowed role.
			if (role != null && !role.equalsIgnoreCase("")) {
				// Role "7" gets a non-cancelable dialog. Its OK handler is empty, so the dialog
				// just closes and no screen is opened.
				if (role.equals("7")) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setMessage(
							"You don't have the permission to perform this action.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}

									});
					final AlertDialog alert = builder.create();
					alert.show();
				} else {
					if (mode.equalsIgnoreCase("1")) {
						if (new NetInfo(this).isConnected()) {
							Intent i = new Intent(Inventory.this,
									StockTransfer.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("InvStockAdjustment", "1");
							startActivity(i);
							finish();
						} else {
							Toast.makeText(Inventory.this,
									Inventory.this.getResources().getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}
					} else {
						Intent i = new Intent(Inventory.this,
								StockTransfer.class);
						new CommonMethods(Inventory.this)
								.showDialogYesNo(
										getResources().getString(
												R.string.work_in_offline_mode),
										Inventory.this, i,
										"InvStockAdjustment", "1", null, null,
										null, null);
					}
				}

			} else {
				// Same mode and network handling as the allowed-role branch above.
				if (mode.equalsIgnoreCase("1")) {
					if (new NetInfo(this).isConnected()) {
						Intent i = new Intent(Inventory.this,
								StockTransfer.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("InvStockAdjustment", "1");
						startActivity(i);
						finish();
					} else {
						Toast.makeText(Inventory.this,
								Inventory.this.getResources().getString(R.string.check_internate),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Intent i = new Intent(Inventory.this, StockTransfer.class);
					new CommonMethods(Inventory.this)
							.showDialogYesNo(
									getResources().getString(
											R.string.work_in_offline_mode),
									Inventory.this, i, "InvStockAdjustment",
									"1", null, null, null, null);
				}
			}

		}

		if (v.equals(layout_recieve)) {
			App.getInstance().trackEvent("Inventory Receive Delivery Event",
					"User clicked on Receive Delivery Button",
					"Receive Delivery");

			// Unlike the other tiles, this one does not call finish, so Inventory stays on the
			// back stack under Orders.
			Intent i = new Intent(Inventory.this, Orders.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("inventory", "inventory");
			i.putExtra("ReceiveDelivery", "ReceiveDelivery");
			startActivity(i);

		}
		if (v.equals(layout_add_inventory)) {

			App.getInstance().trackEvent("Inventory Add Stock Event",
					"User clicked on Add Stock Button", "Add Stock");

			// Uses the same role gate as adjustment, but Add Stock has no mode or connection
			// check.
			if (role != null && !role.equalsIgnoreCase("")) {
				if (role.equals("7")) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setMessage(
							"You don't have the permission to perform this action.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}

									});
					final AlertDialog alert = builder.create();
					alert.show();
				} else {

					Intent i = new Intent(Inventory.this, Products.class);
					i.putExtra("inventoryMain", "inventoryMain");
					startActivity(i);
					finish();
				}
			} else {
				Intent i = new Intent(Inventory.this, Products.class);
				i.putExtra("inventoryMain", "inventoryMain");
				startActivity(i);
				finish();

			}

		}

	}

	/**
	 * The back key always goes to MainActivity with CLEAR_TOP and finishes this screen, returning
	 * true to consume the event.
	 */
	public boolean onKeyDown(int keycode, KeyEvent e) {
		boolean flag = false;

		switch (e.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;

		}

		// flag is never changed, so every other key returns false, and super.onKeyDown is not
		// called.
		return flag;
	}

	/**
	 * The title view is hidden. Any non-null msg is replaced by fixed online-mode text, so the
	 * content of msg is never shown; a null msg leaves whatever text the layout already has. Both
	 * buttons only cancel the dialog.
	 */
	public void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view, null);

		TextView text = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);

		text.setVisibility(View.GONE);
		if (msg != null) {
			message.setText("This feature is available only in the online mode. Would you like to switch to online mode?");
		}

		builder.setView(layout);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert11 = builder.create();

		alert11.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.menu = menu;
		// Inflates help_menu; returning true makes the menu display.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id) {
		// Help is the only item handled here.
		case R.id.action_help:
			menuHelpInventory();
			break;

		}
		// super runs for every item, the help item included.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Logs a help event and opens HelpDetails with SectionName "Inventory". It does not finish, so
	 * back returns to this screen.
	 */
	private void menuHelpInventory() {
		App.getInstance().trackEvent("Inventory Help Event",
				"User clicked on Help Button", "Help");
		Intent i = new Intent(Inventory.this, HelpDetails.class);
		i.putExtra("SectionName", "Inventory");
		startActivity(i);
	}
}
