/*
 * Shows a menu screen with three tappable rows that each record an analytics event and open the
 * vendor, customer or category screen, closing this one. The toolbar back arrow and the hardware
 * back key both return to MainActivity, and the key also clears the activities above it. When a
 * network connection is found during creation, an error log sync is started in the background.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

public class Manage extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "Manage";


    private RelativeLayout layout_category, layout_vendor, layout_customer;

    private ProgressBar titleProgressBar;



    @Override
    protected int getLayoutResource() {
        // Besides returning the layout id, this hook turns on the inherited back-icon flag.
        showbackIcon = true;

        return R.layout.manage_order;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate; if the inherited toolbar is still null here, no navigation
        // handler is attached.
        setUpToolbar();
        this.setTitle("Manage");

        layout_category = (RelativeLayout) findViewById(R.id.layout_category);
        layout_vendor = (RelativeLayout) findViewById(R.id.layout_vendor);
        layout_customer = (RelativeLayout) findViewById(R.id.layout_customer);

        layout_category.setOnClickListener(this);
        layout_vendor.setOnClickListener(this);
        layout_customer.setOnClickListener(this);

        String[][] tmp = {{"DashBoard", "tab1", "Home", "home"}, {"Products", "tab2", "Products", "product"}, {"Orders", "tab3", "Orders", "my_cart"}, {"Inventory", "tab4", "Inventory", "inventory"}, {"Sales", "tab5", "Sales", "sales"}};

        NetInfo networkInfo = new NetInfo(this);

        // Check network connection is available or not
        if (networkInfo.isConnected()) {

            // Sync the error log in the background
            SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(this);
            // Started only when connected; when offline nothing is synced from this screen.
            syncErrorLogAsyncTaskClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void setUpToolbar() {
        if (toolbar != null) {

            //set icon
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

    /**
     * Finishing after starting MainActivity removes this screen from the back stack, so back from
     * MainActivity does not return here.
     */
    private void backClick() {
        Intent i = new Intent(Manage.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Rows are matched by identity, and distinct views can match at most one check, so one click
     * opens one screen and finishes this one.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(layout_vendor)) {
            App.getInstance().trackEvent("Manage Vendor Event", "User clicked on Vendor Button", "Vendor");
            Intent i = new Intent(Manage.this, Vendors.class);
            startActivity(i);
            finish();
        }
        if (v.equals(layout_customer)) {
            App.getInstance().trackEvent("Manage Customer Event", "User clicked on Customer Button", "Customer");
            Intent i = new Intent(Manage.this, Customer.class);
            startActivity(i);
            finish();
        }

        if (v.equals(layout_category)) {
            App.getInstance().trackEvent("Manage Category Event", "User clicked on Category Button", "Category");
            Intent i = new Intent(Manage.this, Category.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Only the back key is consumed: FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in
     * the task forward with everything above it cleared, then this screen finishes. Other keys
     * return false, marking them unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);

                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                ret = true;
            }
            default:
        }
        return ret;
    }

}
