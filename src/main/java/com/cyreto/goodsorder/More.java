/*
 * Shows the "More" menu screen. onCreate inflates the layout, registers the activity in
 * DataSetter.arrayListActivity (onDestroy removes it), looks up the menu rows and builds the
 * bottom tabs through Toolbar.createTabs. Of all the rows, only the dashboard row gets a click
 * handler, which opens MainActivity. When NetInfo reports a connection, it starts
 * SyncErrorLogAsyncTaskClass. The title bar is set up in two steps: a worker thread looks up the
 * title views, then posts returnres to the UI thread to fill them.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.Toolbar;

public class More extends Activity {

	private TableRow profitloss;
	private TableRow register;

	private TableRow closed_orders;
	private TableRow transaction;
	private TableRow category;
	private TableRow export_db;
	private TableRow set;
	private TableRow help;
	private TableRow feedback;
	private TableRow dashboard;
	private TableRow inventory;

	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private String title1;
	private ProgressBar titleProgressBar;
	private String text, flag_currencyID = "0", unitTypeID = "0";
	private String flag_more = "false";
	private String help_check = "false";
	private String flag_unitID = "0";
	private TableRow privacy_policy;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);
		DataSetter.arrayListActivity.add(this);
		setWindowCustomTitleBar();
		
		profitloss = (TableRow) findViewById(R.id.profitloss);
		closed_orders = (TableRow) findViewById(R.id.closed_orders);
		inventory = (TableRow) findViewById(R.id.inventory);
		transaction = (TableRow) findViewById(R.id.transaction);
		category = (TableRow) findViewById(R.id.category);
		set = (TableRow) findViewById(R.id.set);
		register = (TableRow) findViewById(R.id.register);
		help = (TableRow) findViewById(R.id.help);
		feedback = (TableRow) findViewById(R.id.feedback);
		export_db = (TableRow) findViewById(R.id.export_db);
		privacy_policy = (TableRow) findViewById(R.id.privacy_policy);

		dashboard = (TableRow) findViewById(R.id.dashboard);
		dashboard.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(More.this, MainActivity.class);	
				startActivity(i);
			}
		});

		// Each row holds four strings for createTabs; the More row has null as its first entry.
		String[][] totalOption = new String[][] { { "ProductList", "tab1", "Products", "product" },
				{ "MyOrders", "tab2", "My Orders", "my_cart" }, { "InventoryOnHand", "tab3", "Inventory", "inventory" },
				{ "Sale", "tab4", "Sales", "sales" }, { null, "tab5", "More", "more" } };
		Toolbar tb = new Toolbar(More.this);
		tb.createTabs(totalOption);

		NetInfo ni = new NetInfo(this);
		if (ni.isConnected()) {

			SyncErrorLogAsyncTaskClass syncTask = new SyncErrorLogAsyncTaskClass(this);
			// Runs on the thread-pool executor of the AsyncTask class imported from
			// generalclasses, so it can run alongside other tasks.
			syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
		}
	}

	private void setWindowCustomTitleBar() {
		// The worker thread only looks up views and stores them in fields. All changes to them are
		// made in returnres on the UI thread.
		Thread tabChange = new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);

					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null) {
						Log.d("CustomTileBackground", e.getMessage());
					}
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		tabChange.start();
	}

	/**
	 * Runs only after the worker thread has assigned title, title_left, title_right and
	 * titleProgressBar, because it is posted at the end of that thread.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			title_right.setBackgroundDrawable(null);
			title.setText("More");
			title_left.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	public void onDestroy() {
		// Pairs with the add in onCreate, so the shared activity list drops this screen once it is
		// destroyed.
		DataSetter.arrayListActivity.remove(this);
		super.onDestroy();
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen directly, with no other screen started.
			finish();
			return true;
		}
		return false;
	}
}
