/*
 * Shows a menu of report tiles and sends each tap to the matching report screen, finishing itself
 * afterwards. onCreate sets up the toolbar and adds this instance to DataSetter.arrayListActivity.
 * It then wires six tiles to one click handler and starts a background error-log sync when a
 * network connection is present. The "baseActivity" launch extra decides whether the toolbar
 * button toggles the navigation drawer or returns to MainActivity. The hardware back key always
 * returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

public class Reports extends BaseActivity implements View.OnClickListener {
	/**
	 * Read each time the toolbar navigation button is tapped: true toggles the drawer, false
	 * returns to MainActivity. Set from the "baseActivity" launch extra in onCreate.
	 */
	private boolean openDrawer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // setUpToolbar runs before openDrawer is assigned below. This still works because the
        // click listener reads the field at tap time, not when it is registered.
        setUpToolbar();
        ab = getSupportActionBar();

        // With "baseActivity" present, the up indicator replaces the icon set in setUpToolbar, so
        // the same button shows a menu icon and opens the drawer.
        if (getIntent().hasExtra("baseActivity")) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_menu2);//your custom drawable
            openDrawer = true;
        }
        else
        {
            openDrawer = false;
        }

		DataSetter.arrayListActivity.add(this);

		layout_all_trans = (LinearLayout) findViewById(R.id.layout_all_trans);
		layout_profit_loss = (LinearLayout) findViewById(R.id.layout_profit_loss);
		layout_low_stock = (LinearLayout) findViewById(R.id.layout_low_stock);
		layout_inventory = (LinearLayout) findViewById(R.id.layout_inventory);
        layout_closed_order = (LinearLayout) findViewById(R.id.layout_closed_order);
        layout_closed_sales = (LinearLayout) findViewById(R.id.layout_closed_sales);

		// All six tiles share this activity's onClick, which tells them apart by comparing the
		// tapped view with the stored fields.
		layout_inventory.setOnClickListener(this);
		layout_all_trans.setOnClickListener(this);
		layout_profit_loss.setOnClickListener(this);
		layout_low_stock.setOnClickListener(this);
        layout_closed_order.setOnClickListener(this);
        layout_closed_sales.setOnClickListener(this);


        String[][] title = { { "DashBoard", "tab1", "Home", "home" },
                { "Products", "tab2", "Products", "product" },
                { "Orders", "tab3", "Orders", "my_cart" },
                { "Inventory", "tab4", "Inventory", "inventory" },
                { "Sales", "tab5", "Sales", "sales" } };

        setTitle("Reports");

        // The sync runs on the shared thread-pool executor and starts only when NetInfo reports a
        // connection. When offline nothing is queued, and the next onCreate checks again.
        if (new NetInfo(Reports.this).isConnected()) {
            new SyncErrorLogAsyncTaskClass(Reports.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }
	}

    Menu menu;
    ActionBar ab;

    /**
     * Uses the toolbar and drawerLayout inherited from BaseActivity. When the toolbar is null, no
     * navigation listener is set at all.
     */
    private void setUpToolbar() {
        final Toolbar toolbar = super.toolbar;

        final DrawerLayout drawer = drawerLayout;

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");

                    if (openDrawer) {
                        if (drawer.isDrawerOpen(Gravity.LEFT)) {
                            drawer.closeDrawer(Gravity.LEFT);
                        } else {
                            drawer.openDrawer(Gravity.LEFT);
                        }
                    } else {
                        backClick();
                    }
                }
            });
        }
    }

    /**
     * Starts MainActivity and finishes this one, so this screen is not left on the back stack.
     */
    private void backClick()
    {
        Intent intent = new Intent(Reports.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

	@Override
	protected int getLayoutResource() {
		// Sets the inherited showbackIcon flag as a side effect of supplying the layout id.
		showbackIcon = true;
		return R.layout.reports;
	}

    private LinearLayout layout_all_trans, layout_profit_loss, layout_low_stock, layout_inventory, layout_closed_order, layout_closed_sales;

	/**
	 * Each tile logs an analytics event through App.trackEvent, opens its report screen and
	 * finishes this activity. The two stock reports need a connection; when offline they show a
	 * toast and stay on this screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(layout_low_stock)) {
			App.getInstance().trackEvent("Reports Low Stock Report Event",
					"User clicked on Low Stock Report Button",
					"Low Stock Report");
			if (new NetInfo(Reports.this).isConnected()) {
				// StockTransfer receives a marker extra plus pageid "104" for the low-stock
				// report; the inventory branch below sends "105".
				Intent i = new Intent(Reports.this, StockTransfer.class);
				i.putExtra("low_stock", "low_stock");
				i.putExtra("pageid", "104");
				startActivity(i);
				finish();
			} else {
				Toast.makeText(
						Reports.this,
						this.getResources().getString(R.string.check_internate),
						Toast.LENGTH_LONG).show();
			}

		}
		if (v.equals(layout_all_trans)) {
			App.getInstance().trackEvent("Reports All Transactions Event",
					"User clicked on All Transactions Button",
					"All Transactions");
			// MailList gets a display title plus a marker extra whose key and value are the same
			// string, e.g. "all_trans" → "all_trans".
			Intent all_trans = new Intent(Reports.this, MailList.class);
			all_trans.putExtra("title", "All Transactions");
			all_trans.putExtra("all_trans", "all_trans");
			startActivity(all_trans);
			finish();
		}

		if (v.equals(layout_profit_loss)) {
			App.getInstance().trackEvent("Reports Profit & Loss Event",
					"User clicked on Profit & Loss Button", "Profit & Loss");
			Intent profit_loss = new Intent(Reports.this, MailList.class);
			profit_loss.putExtra("title", "Profit & Loss");
			profit_loss.putExtra("profit_loss", "profit_loss");
			startActivity(profit_loss);
			finish();
		}
		if (v.equals(layout_inventory)) {
			App.getInstance().trackEvent("Reports Inventory Report Event",
					"User clicked on Inventory Report Button",
					"Inventory Report");
			if (new NetInfo(Reports.this).isConnected()) {
				Intent i = new Intent(Reports.this, StockTransfer.class);
				i.putExtra("inventory", "inventory");
				i.putExtra("pageid", "105");
				startActivity(i);
				finish();
			} else {
				Toast.makeText(
						Reports.this,
						this.getResources().getString(R.string.check_internate),
						Toast.LENGTH_LONG).show();
			}

		}
        if (v == layout_closed_order) {
            App.getInstance().trackEvent("Reports Closed Purchase Order Event",
                    "User clicked on Closed Purchase Order Button",
                    "Closed Purchase Order");
            Intent i = new Intent(Reports.this, ClosedOrders.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ClosedOrders in the task and clears the
            // activities above it, instead of stacking a second copy.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        if (v == layout_closed_sales) {
            App.getInstance().trackEvent("Reports Closed Sales Order Event",
                    "User clicked on Closed Sales Order Button",
                    "Closed Sales Order");
            Intent i = new Intent(Reports.this, ClosedSales.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and leads to MainActivity. Any other key returns false, so it is not
		// marked as handled here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		}
		return false;
	}

}
