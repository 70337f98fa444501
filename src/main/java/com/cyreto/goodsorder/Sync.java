/*
 * Runs a synchronization screen for products, purchase orders, inventory items, sales orders,
 * categories, vendors and customers. For each of these it shows how many active local rows have
 * SyncStatus '1' out of all active rows, and it lets the user push or pull one entity or
 * everything at once. loadData computes those figures into string fields on a worker thread, and
 * setData copies them into the TextViews on the UI thread; every task calls this pair after its
 * CommonMethods work. Every network action must first pass a connection check and a Wi-Fi check in
 * onClick. Sync All may chain GetMoreLists before it records the sync time, and Upload All ends by
 * restarting the activity.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.bol;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.address;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.ct;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.pd;
import com.cyreto.webservices.so;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vendors;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every clickable row registers this activity as its listener, so onClick receives all taps and
 * picks the action by comparing the tapped view with each stored layout field. The count and date
 * fields below are written by loadData on worker threads and read by setData on the UI thread.
 * Each task calls loadData in doInBackground and setData in onPostExecute, so the read always
 * follows the write.
 */
public class Sync extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Sync";
    /**
     * Created in onCreate and used only by UploadAllData, to push each customer's billing and
     * shipping addresses through syncAddress.
     */
    private WebService webService;
    ActionBar ab;
    Menu menu;
    private LinearLayout layout_inventory, layout_product, layout_order, layout_sales, layout_misc;
    private LinearLayout layout_sync_all;
    private LinearLayout layout_Upload_all;
    private LinearLayout layout_help;

    private TextView tv_synced_product, tv_synced_order, tv_synced_inventory, tv_synced_sale;
    private TextView tv_date_product, tv_date_order, tv_date_inventory, tv_date_sale;

    private LinearLayout layout_product_download, layout_product_upload, layout_order_download, layout_order_upload,
            layout_inventory_download, layout_inventory_upload, layout_sales_download, layout_sales_upload;

    private LinearLayout layout_sync_category, layout_sync_vendor, layout_sync_customerr;
    private LinearLayout layout_cate_download, layout_vendor_download, layout_customer_download, layout_cate_upload,
            layout_vendor_upload, layout_customer_upload;
    /**
     * Counts are kept as the strings the cursor returns. The "0" defaults are what setData shows
     * for an entity whose query returned no cursor.
     */
    private String prodTotal = "0";
    private String syncedProd = "0";
    /**
     * Latest-modified timestamps stay null until a query finds at least one active row, and
     * setData leaves the matching label untouched while they are null.
     */
    private String productSyncedDate;
    private String orderTot = "0";
    private String ordersync = "0";
    private String ordersyncedDate;
    private String inventoryTot = "0";
    private String inventorySync = "0";

    private String inventorySyncedDate;
    private String saleTot = "0";
    private String cateTot = "0";
    private String vendeTot = "0";
    private String custoTot = "0";
    private String saleSynced = "0";
    private String cateSynced = "0";
    private String vendeSynced = "0";
    private String custoSynced = "0";
    private String saleSyncedDate, cateSyncedDate, vendeSyncedDate, custoSyncedDate;
    private TextView tv_date_category, tv_date_vendor, tv_date_customer;
    private TextView tv_synced_category, tv_synced_vendor, tv_synced_customer;
    private ProgressDialog m_ProgressDialog;
    /**
     * Set in onCreate. UploadCustomerAsyncAction and UploadVendorAsyncAction read it in field
     * initializers, which works because those tasks are only constructed from onClick, after
     * onCreate has run.
     */
    private CommonMethods cm;
    /**
     * True when the activity was started with the "baseActivity" extra. The toolbar's navigation
     * button then toggles the left drawer instead of returning to MainActivity.
     */
    private boolean openDrawer = false;
    private TextView title;
    private TextView title_left, title_right;
    private ProgressBar titleProgressBar;

    /**
     * Builds the screen and decides whether Upload All is enabled. It then starts a background
     * load of the counts and, when online, a background upload of the error log. onCreate never
     * calls setData itself, so the labels change only when RenewSessionAsyncAction finishes.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before getSupportActionBar so the navigation handler is attached to the superclass
        // toolbar. setUpToolbar installs nothing when that toolbar is null.
        this.setUpToolbar();

        ab = getSupportActionBar();
        // With the extra, the up indicator becomes the menu drawable and openDrawer turns on. The
        // click handler reads openDrawer at tap time, so setting it here, after setUpToolbar,
        // still takes effect.
        if (getIntent().hasExtra("baseActivity")) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_menu2);
            openDrawer = true;
        } else {
            openDrawer = false;
        }
        // Adds this instance to the static activity list held by DataSetter before any view
        // lookup.
        DataSetter.arrayListActivity.add(this);
        layout_product = (LinearLayout) findViewById(R.id.layout_product);
        layout_order = (LinearLayout) findViewById(R.id.layout_order);
        layout_inventory = (LinearLayout) findViewById(R.id.layout_inventory);
        layout_sales = (LinearLayout) findViewById(R.id.layout_sales);
        layout_misc = (LinearLayout) findViewById(R.id.layout_misc);

        tv_synced_product = (TextView) findViewById(R.id.tv_synced_product);
        tv_synced_order = (TextView) findViewById(R.id.tv_synced_order);
        tv_synced_inventory = (TextView) findViewById(R.id.tv_synced_inventory);
        tv_synced_sale = (TextView) findViewById(R.id.tv_synced_sale);
        tv_date_product = (TextView) findViewById(R.id.tv_date_product);
        tv_date_inventory = (TextView) findViewById(R.id.tv_date_inventory);
        tv_date_order = (TextView) findViewById(R.id.tv_date_order);
        tv_date_sale = (TextView) findViewById(R.id.tv_date_sale);

        tv_date_category = (TextView) findViewById(R.id.tv_date_cate);
        tv_date_vendor = (TextView) findViewById(R.id.tv_date_vendor);
        tv_date_customer = (TextView) findViewById(R.id.tv_date_customer);
        tv_synced_category = (TextView) findViewById(R.id.tv_synced_cate);
        tv_synced_vendor = (TextView) findViewById(R.id.tv_synced_vendor);
        tv_synced_customer = (TextView) findViewById(R.id.tv_synced_customer);

        layout_help = (LinearLayout) findViewById(R.id.layout_help);
        layout_sync_all = (LinearLayout) findViewById(R.id.layout_sync_all);
        layout_Upload_all = (LinearLayout) findViewById(R.id.layout_upload_all);
        layout_product_download = (LinearLayout) findViewById(R.id.layout_product_download);
        layout_product_upload = (LinearLayout) findViewById(R.id.layout_product_upload);
        layout_order_download = (LinearLayout) findViewById(R.id.layout_order_download);
        layout_order_upload = (LinearLayout) findViewById(R.id.layout_order_upload);
        layout_inventory_download = (LinearLayout) findViewById(R.id.layout_inventory_download);
        layout_inventory_upload = (LinearLayout) findViewById(R.id.layout_inventory_upload);
        layout_sales_download = (LinearLayout) findViewById(R.id.layout_sales_download);
        layout_sales_upload = (LinearLayout) findViewById(R.id.layout_sales_upload);
        layout_sync_category = (LinearLayout) findViewById(R.id.layout_sync_category);
        layout_sync_vendor = (LinearLayout) findViewById(R.id.layout_sync_vendor);
        layout_sync_customerr = (LinearLayout) findViewById(R.id.layout_sync_customerr);
        layout_cate_download = (LinearLayout) findViewById(R.id.layout_cate_download);
        layout_vendor_download = (LinearLayout) findViewById(R.id.layout_vendor_download);
        layout_customer_download = (LinearLayout) findViewById(R.id.layout_customer_download);

        layout_cate_upload = (LinearLayout) findViewById(R.id.layout_cate_upload);
        layout_vendor_upload = (LinearLayout) findViewById(R.id.layout_vendor_upload);
        layout_customer_upload = (LinearLayout) findViewById(R.id.layout_customer_upload);

        // Upload All is enabled only when there are unsynced local records
        String buttonEnable = null;
        // Each branch can only yield the value '0', and UNION removes duplicates, so the result
        // has either no rows or exactly one row holding '0'. For example, two pending products and
        // one pending vendor still collapse to a single '0' row. SystemUser is checked here even
        // though the screen shows no count for it.
        String strQuery = "select SyncStatus from Product p  where p.SyncStatus = '0' AND p.ActiveStatus = '1'"
                + " UNION "
                + "select SyncStatus from BusinessOrder bo where bo.SyncStatus ='0' AND bo.ActiveStatus = '1'"
                + " UNION "
                + "select SyncStatus from InventoryItems inv where inv.SyncStatus = '0' AND inv.ActiveStatus = '1'"
                + " UNION "
                + "select SyncStatus from SalesOrder so where so.SyncStatus = '0'  AND so.ActiveStatus = '1'"
                + " UNION " + "select SyncStatus from  Vendor ven where ven.SyncStatus = '0'  AND ven.ActiveStatus = '1'"
                + " UNION "
                + "select SyncStatus from  Category cat where cat.SyncStatus = '0' AND cat.ActiveStatus = '1'" + " UNION "
                + "select SyncStatus from  Customer cust where cust.SyncStatus = '0' AND cust.ActiveStatus = '1'" + " UNION "
                + "select SyncStatus from SystemUser sysUser where sysUser.SyncStatus = '0' AND sysUser.ActiveStatus = '1' ";
        Cursor curEnable = DBAdapter.query(strQuery, null);
        if (curEnable != null && curEnable.getCount() > 0) {
            // The value is read without moveToFirst, which relies on DBAdapter.query returning a
            // cursor already placed on its first row. The other single-row reads in this class
            // make the same assumption.
            buttonEnable = curEnable.getString(curEnable.getColumnIndex("SyncStatus"));
            Log.e("Upload", " Button:" + buttonEnable);
        }
        curEnable.close();

        // The state is decided once per creation of the activity. The per-entity upload tasks do
        // not re-evaluate it, while UploadAllData restarts the activity so that this check runs
        // again.
        if (buttonEnable != null && buttonEnable.equals("0")) {
            layout_Upload_all.setEnabled(true);
        } else {
            layout_Upload_all.setEnabled(false);
        }
        setTitle("Synchronize");

        layout_product.setOnClickListener(this);
        layout_order.setOnClickListener(this);
        layout_inventory.setOnClickListener(this);
        layout_sales.setOnClickListener(this);
        layout_sync_category.setOnClickListener(this);
        layout_sync_vendor.setOnClickListener(this);
        layout_sync_customerr.setOnClickListener(this);
        layout_misc.setOnClickListener(this);
        layout_sync_all.setOnClickListener(this);
        layout_Upload_all.setOnClickListener(this);

        layout_product_download.setOnClickListener(this);
        layout_product_upload.setOnClickListener(this);
        layout_order_download.setOnClickListener(this);
        layout_order_upload.setOnClickListener(this);
        layout_inventory_download.setOnClickListener(this);
        layout_inventory_upload.setOnClickListener(this);
        layout_sales_download.setOnClickListener(this);
        layout_sales_upload.setOnClickListener(this);

        layout_cate_download.setOnClickListener(this);
        layout_vendor_download.setOnClickListener(this);
        layout_customer_download.setOnClickListener(this);

        layout_cate_upload.setOnClickListener(this);
        layout_vendor_upload.setOnClickListener(this);
        layout_customer_upload.setOnClickListener(this);

        layout_help.setOnClickListener(this);
        String[][] ss = new String[][] { { "DashBoard", "tab1", "Home", "home" }, { "Products", "tab2", "Products", "product" },
                { "Orders", "tab3", "Orders", "my_cart" }, { "Inventory", "tab4", "Inventory", "inventory" },
                { "Sales", "tab5", "Sales", "sales" } };

        webService = new WebService(this);
        cm = new CommonMethods(this);
        // Uses the platform AsyncTask's plain execute, so the count load runs on its default
        // serial executor. The load reads only the local database, so it starts even when the
        // device is offline.
        new RenewSessionAsyncAction().execute();
        // Any exception from the connectivity check or from starting the error-log task is printed
        // and swallowed, so the screen still opens.
        try {
            NetInfo netInfo = new NetInfo(Sync.this);
            if (netInfo.isConnected())
                new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add default toolbar
     */
    private void setUpToolbar() {

        // Reads the toolbar and drawer fields that the superclass sets up. When the toolbar is
        // null, no navigation handler is installed and the drawer reference is never used.
        final Toolbar toolbar = super.toolbar;
        final DrawerLayout drawer = super.drawerLayout;
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    // An open drawer closes on tap and a closed one opens, always on the left
                    // edge. Without the extra, the button behaves as back navigation through
                    // backClick.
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
     * Starts MainActivity and finishes this screen. Unlike the hardware back key handled in
     * onKeyDown, it sets no FLAG_ACTIVITY_CLEAR_TOP on the intent.
     */
    private void backClick() {
        Intent intent = new Intent(Sync.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutResource() {
        // Besides returning the layout, this sets the superclass flag showbackIcon to true as a
        // side effect every time it is called.
        showbackIcon = true;
        return R.layout.sync;
    }

    /**
     * Each block is a separate if rather than else-if, but View.equals is identity here, so a tap
     * matches at most one block. List rows open another screen and finish this one. Sync All,
     * Upload All and the per-entity upload and download buttons run a task only when NetInfo
     * reports a connection and CommonMethods reports either isOnlineByWifi or
     * isOnlineByCareerWifi; otherwise they show a toast.
     */
    public void onClick(View v) {
        if (v.equals(layout_product)) {
            // The list rows differ only in the title and in one extra whose key names the entity
            // ("Product", "Order", "catey", "vendy" and so on). The value repeats the key, except
            // for the vendor row, whose value is "Vendy".
            Intent intent = new Intent(Sync.this, SyncingListing.class);
            intent.putExtra("title", "Sync Product");
            intent.putExtra("Product", "Product");
            startActivity(intent);
            finish();
        }

        if (v.equals(layout_order)) {
            Intent intent = new Intent(Sync.this, SyncingListing.class);
            intent.putExtra("title", "Sync Order");
            intent.putExtra("Order", "Order");
            startActivity(intent);
            finish();
        }

        if (v.equals(layout_inventory)) {
            Intent intent = new Intent(Sync.this, SyncingListing.class);
            intent.putExtra("title", "Sync Inventory");
            intent.putExtra("Inventory", "Inventory");
            startActivity(intent);
            finish();
        }

        if (v.equals(layout_sales)) {
            Intent intent = new Intent(Sync.this, SyncingListing.class);
            intent.putExtra("title", "Sync Sale");
            intent.putExtra("Sale", "Sale");
            startActivity(intent);
            finish();
        }

        if (v.equals(layout_sync_category)) {
            Intent intent = new Intent(Sync.this, SyncingListing.class);
            intent.putExtra("title", "Category");
            intent.putExtra("catey", "catey");
            startActivity(intent);
            finish();
        }

        if (v.equals(layout_sync_vendor)) {
            Intent intent = new Intent(Sync.this, SyncingListing.class);
            intent.putExtra("title", "Vendor");
            intent.putExtra("vendy", "Vendy");
            startActivity(intent);
            finish();
        }

        if (v.equals(layout_sync_customerr)) {
            Intent intent = new Intent(Sync.this, SyncingListing.class);
            intent.putExtra("title", "Customer");
            intent.putExtra("custy", "custy");
            startActivity(intent);
            finish();

        }

        if (v.equals(layout_misc)) {
            Intent intent = new Intent(Sync.this, SyncMisc.class);
            startActivity(intent);
            finish();
        }

        // On the isOnlineByWifi branch the task runs on the thread-pool executor. On the
        // isOnlineByCareerWifi branch it uses plain execute, whose executor is decided by the
        // imported generalclasses AsyncTask class, not android.os.AsyncTask.
        if (v.equals(layout_sync_all)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new SyncAllAsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new SyncAllAsyncTaskClass().execute();
                    } else {
                        Toast.makeText(Sync.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(Sync.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }
        }

        // Uses the same connectivity gate as Sync All. Its toasts come from string resources,
        // whereas the per-entity buttons below use the literal texts "Wifi is not available" and
        // "Internet is not available".
        if (v.equals(layout_Upload_all)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadAllData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new UploadAllData().execute();
                    } else {
                        Toast.makeText(Sync.this, getResources().getString(R.string.sync_setting_wifi),
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(Sync.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }
        }

        // From here on, each per-entity button calls platform AsyncTask.execute on both Wi-Fi
        // branches. The two branches therefore run the same task the same way; they differ only in
        // which check admitted them.
        if (v.equals(layout_product_download)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new DownloadProductAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new Sync.DownloadProductAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
            }
        }

        if (v.equals(layout_product_upload)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadProductAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new Sync.UploadProductAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
            }
        }

        if (v.equals(layout_order_download)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new DownloadOrderAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new Sync.DownloadOrderAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
            }
        }

        // Purchase-order upload sends every pending order through one CommonMethods call, rather
        // than one call per row as the product and inventory uploads do.
        if (v.equals(layout_order_upload)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadPurchareOrderAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new UploadPurchareOrderAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_inventory_download)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new DownloadInventoryItemsAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new DownloadInventoryItemsAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_inventory_upload)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadInventoryAsyncTaskClass().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new UploadInventoryAsyncTaskClass().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_sales_download)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new DownloadSalesAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new DownloadSalesAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_sales_upload)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadSalesAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new UploadSalesAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_cate_download)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new DownloadCategoryAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new DownloadCategoryAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_cate_upload)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadCategoryAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new UploadCategoryAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_vendor_download)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new DownloadVendorAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new DownloadVendorAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_vendor_upload)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadVendorAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new UploadVendorAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_customer_download)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new DownloadCustomerAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new DownloadCustomerAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        if (v.equals(layout_customer_upload)) {
            NetInfo net = new NetInfo(Sync.this);
            if (net.isConnected()) {
                if (cm.isOnlineByWifi()) {
                    new UploadCustomerAsyncAction().execute();
                } else {
                    if (cm.isOnlineByCareerWifi()) {
                        new UploadCustomerAsyncAction().execute();
                    } else {
                        Toast.makeText(Sync.this, "Wifi is not available", Toast.LENGTH_LONG).show();
                    }
                }
            } else
                Toast.makeText(Sync.this, "Internet is not available", Toast.LENGTH_LONG).show();
        }

        // Help is the only row that does not finish this activity, so pressing back returns here.
        // The "HelpFileNotAvailable" section name is passed unchanged.
        if (v.equals(layout_help)) {
            Intent intent = new Intent(Sync.this, HelpDetails.class);
            intent.putExtra("SectionName", "HelpFileNotAvailable");
            startActivity(intent);
        }

    }

    /**
     * The back key always goes to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, finishes this screen
     * and returns true to consume the event. Any other key returns false without calling the
     * superclass handler.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return true;
        }
		return false;
    };

    /**
     * Runs on worker threads, since every task calls it from doInBackground, and it touches no
     * views. For each entity it runs two aggregate queries: one over active rows for the total and
     * the latest ModifiedOn, and one over active rows with SyncStatus '1' for the synced count. An
     * aggregate without GROUP BY returns exactly one row even for an empty table, so each branch
     * runs whenever a cursor comes back, and MAX over zero rows gives null.
     */
    private void loadData() {
        Log.i("Started###", "Started###");
        // Worked example: 10 active products, of which 7 have SyncStatus '1', give prodTotal "10"
        // and syncedProd "7", later shown as "Synced: 7 Of 10". The date is the latest ModifiedOn
        // among all active products, synced or not.
        String curProdAllString = "Select MAX(ModifiedOn)As SyncedDate, Count(SyncStatus) AS SyncedCount ,Count(ProductGUID) As TotalCount From Product Where ActiveStatus=1 ";
        Cursor curProdAll = DBAdapter.query(curProdAllString, null);
        if (curProdAll != null && curProdAll.getCount() > 0) {
            prodTotal = curProdAll.getString(curProdAll.getColumnIndex("TotalCount"));
            productSyncedDate = curProdAll.getString(curProdAll.getColumnIndex("SyncedDate"));
            curProdAll.close();
        }
        Log.i("Started###--1", "Started###");
        // With the SyncStatus '1' filter, every counted row has a non-null status, so
        // Count(SyncStatus) equals the number of synced active rows. Only that column is read from
        // this cursor.
        String curProdString = "Select MAX(ModifiedOn)As SyncedDate, Count(SyncStatus) AS SyncedCount ,Count(ProductGUID) As TotalCount From Product Where SyncStatus='1' AND  ActiveStatus=1  ";
        Cursor curProd = DBAdapter.query(curProdString, null);
        if (curProd != null && curProd.getCount() > 0) {
            syncedProd = curProd.getString(curProd.getColumnIndex("SyncedCount"));
            curProd.close();
        }
        Log.i("Started###--2", "Started###");
        // Purchase orders use the same pair of queries keyed on BusinessOrderGUID. Count over a
        // GUID column skips rows whose GUID is null.
        String curOrderAllString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(BusinessOrderGUID) As TotalCount From BusinessOrder Where ActiveStatus=1";
        Cursor curOrderAll = DBAdapter.query(curOrderAllString, null);
        if (curOrderAll != null && curOrderAll.getCount() > 0) {
            orderTot = curOrderAll.getString(curOrderAll.getColumnIndex("TotalCount"));
            ordersyncedDate = curOrderAll.getString(curOrderAll.getColumnIndex("SyncedDate"));
            curOrderAll.close();
        }
        Log.i("Started###--3", "Started###");
        String curOrderString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(BusinessOrderGUID) As TotalCount From BusinessOrder Where SyncStatus='1' AND ActiveStatus=1";

        Cursor curOrder = DBAdapter.query(curOrderString, null);
        if (curOrder != null && curOrder.getCount() > 0) {
            ordersync = curOrder.getString(curOrder.getColumnIndex("SyncedCount"));
            curOrder.close();
        }
        Log.i("Started###--4", "Started###");
        // The inventory figures come from the InventoryItems table, which the Upload All check in
        // onCreate also reads.
        String curInventoryAllString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(InventoryItemGUID) As TotalCount From InventoryItems Where ActiveStatus=1 ";
        Cursor curInventoryAll = DBAdapter.query(curInventoryAllString, null);
        if (curInventoryAll != null && curInventoryAll.getCount() > 0) {
            inventoryTot = curInventoryAll.getString(curInventoryAll.getColumnIndex("TotalCount"));
            inventorySyncedDate = curInventoryAll.getString(curInventoryAll.getColumnIndex("SyncedDate"));
            curInventoryAll.close();
        }
        String curInventoryString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(InventoryItemGUID) As TotalCount From InventoryItems Where SyncStatus='1' AND ActiveStatus=1 ";
        Cursor curInventory = DBAdapter.query(curInventoryString, null);
        if (curInventory != null && curInventory.getCount() > 0) {
            inventorySync = curInventory.getString(curInventory.getColumnIndex("SyncedCount"));
            curInventory.close();
        }
        // Sales orders follow the same two-query pattern over SalesOrder, keyed on SalesOrderGUID,
        // filling saleTot, saleSyncedDate and saleSynced.
        String curSaleAllString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(SalesOrderGUID) As TotalCount From SalesOrder Where ActiveStatus=1  ";
        Cursor curSaleAll = DBAdapter.query(curSaleAllString, null);
        if (curSaleAll != null && curSaleAll.getCount() > 0) {
            saleTot = curSaleAll.getString(curSaleAll.getColumnIndex("TotalCount"));
            saleSyncedDate = curSaleAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
            curSaleAll.close();
        }
        String saleString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(SalesOrderGUID) As TotalCount From SalesOrder Where SyncStatus='1' AND ActiveStatus=1";
        Cursor curSale = DBAdapter.query(saleString, null);
        if (curSale != null && curSale.getCount() > 0) {
            saleSynced = curSale.getString(curSale.getColumnIndex("SyncedCount"));
            curSale.close();
        }

        String curcateAllString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CategoryGUID) As TotalCount From Category Where ActiveStatus=1  ";
        Cursor curcateAll = DBAdapter.query(curcateAllString, null);
        if (curcateAll != null && curcateAll.getCount() > 0) {
            cateTot = curcateAll.getString(curSaleAll.getColumnIndex("TotalCount"));
            cateSyncedDate = curcateAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
            curcateAll.close();
        }
        String cateString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CategoryGUID) As TotalCount From Category Where SyncStatus='1' AND ActiveStatus=1";
        Cursor curcate = DBAdapter.query(cateString, null);
        if (curcate != null && curcate.getCount() > 0) {
            cateSynced = curcate.getString(curSale.getColumnIndex("SyncedCount"));
            curcate.close();
        }
        String curvendeAllString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(VendorGUID) As TotalCount From Vendor Where ActiveStatus=1  ";
        Cursor curvendeAll = DBAdapter.query(curvendeAllString, null);
        if (curvendeAll != null && curvendeAll.getCount() > 0) {
            vendeTot = curvendeAll.getString(curSaleAll.getColumnIndex("TotalCount"));
            vendeSyncedDate = curvendeAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
            curvendeAll.close();
        }
        String vendeString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(VendorGUID) As TotalCount From Vendor Where SyncStatus='1' AND ActiveStatus=1";
        Cursor curvende = DBAdapter.query(vendeString, null);
        if (curvende != null && curvende.getCount() > 0) {
            vendeSynced = curvende.getString(curSale.getColumnIndex("SyncedCount"));
            curvende.close();
        }
        String curcustoAllString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CustomerGUID) As TotalCount From Customer Where ActiveStatus=1  ";
        Cursor curcustoAll = DBAdapter.query(curcustoAllString, null);
        if (curcustoAll != null && curcustoAll.getCount() > 0) {
            custoTot = curcustoAll.getString(curSaleAll.getColumnIndex("TotalCount"));
            custoSyncedDate = curcustoAll.getString(curSaleAll.getColumnIndex("SyncedDate"));
            curcustoAll.close();
        }
        String curcustoString = "Select MAX(ModifiedOn)As SyncedDate,Count(SyncStatus) AS SyncedCount ,Count(CustomerGUID) As TotalCount From Customer Where SyncStatus='1' AND ActiveStatus=1";
        Cursor curcusto = DBAdapter.query(curcustoString, null);
        if (curcusto != null && curcusto.getCount() > 0) {
            custoSynced = curcusto.getString(curSale.getColumnIndex("SyncedCount"));
            curcusto.close();
        }
    }

    /**
     * Must run on the UI thread because it writes TextViews, and every caller is an onPostExecute.
     * Count labels are always rewritten. A date label changes only when its date is non-null, so
     * otherwise the layout's text or an earlier date stays in place.
     */
    private void setData() {
        // The stored ModifiedOn string passes through showLastSyncDateTimeSpecificTimeZone and
        // then showDateTimeSpecificTimeZone, each on a new CommonMethods instance, and is then
        // prefixed with "Last synced On: ".
        if (productSyncedDate != null)
			tv_date_product.setText("Last synced On: "
                    + new CommonMethods(Sync.this).showDateTimeSpecificTimeZone(new CommonMethods(Sync.this)
                    .showLastSyncDateTimeSpecificTimeZone(productSyncedDate)));

        tv_synced_product.setText("Synced: " + syncedProd + " Of " + prodTotal);

        if (ordersyncedDate != null)
			tv_date_order.setText("Last synced On: "
                    + new CommonMethods(Sync.this).showDateTimeSpecificTimeZone(new CommonMethods(Sync.this)
                    .showLastSyncDateTimeSpecificTimeZone(ordersyncedDate)));
        tv_synced_order.setText("Synced: " + ordersync + " Of " + orderTot);

        if (inventorySyncedDate != null)
			tv_date_inventory.setText("Last synced On: "
                    + new CommonMethods(Sync.this).showDateTimeSpecificTimeZone(new CommonMethods(Sync.this)
                    .showLastSyncDateTimeSpecificTimeZone(inventorySyncedDate)));

        tv_synced_inventory.setText("Synced: " + inventorySync + " Of " + inventoryTot);

        if (saleSyncedDate != null)
			tv_date_sale.setText("Last synced On: "
                    + new CommonMethods(Sync.this).showDateTimeSpecificTimeZone(new CommonMethods(Sync.this)
                    .showLastSyncDateTimeSpecificTimeZone(saleSyncedDate)));

        tv_synced_sale.setText("Synced: " + saleSynced + " Of " + saleTot);

        if (cateSyncedDate != null)
			tv_date_category.setText("Last synced On: "
                    + new CommonMethods(Sync.this).showDateTimeSpecificTimeZone(new CommonMethods(Sync.this)
                    .showLastSyncDateTimeSpecificTimeZone(cateSyncedDate)));
        tv_synced_category.setText("Synced: " + cateSynced + " Of " + cateTot);

        if (vendeSyncedDate != null)
			tv_date_vendor.setText("Last synced On: "
                    + new CommonMethods(Sync.this).showDateTimeSpecificTimeZone(new CommonMethods(Sync.this)
                    .showLastSyncDateTimeSpecificTimeZone(vendeSyncedDate)));

        tv_synced_vendor.setText("Synced: " + vendeSynced + " Of " + vendeTot);

        if (custoSyncedDate != null)
			tv_date_customer.setText("Last synced On: "
                    + new CommonMethods(Sync.this).showDateTimeSpecificTimeZone(new CommonMethods(Sync.this)
                    .showLastSyncDateTimeSpecificTimeZone(custoSyncedDate)));

        tv_synced_customer.setText("Synced: " + custoSynced + " Of " + custoTot);

    }

    /**
     * Copies the static UserSettings.transDate into the UserSettings row whose SettingKey is
     * 'LastSyncDateTime'. It is called only once a Sync All has finished, either directly from
     * SyncAllAsyncTaskClass or from GetMoreLists.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", UserSettings.transDate);
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
    }

    /**
     * Loads the counts in the background behind a non-cancelable dialog and then shows them. Error
     * is never assigned, so doInBackground returns null.
     */
    private class RenewSessionAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        private boolean isJsonResponse = false;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            setData();

            NetInfo net = new NetInfo(Sync.this);
            // The offline warning comes after setData because the counts come from the local
            // database and can be shown without a connection.
            if (!net.isConnected()) {
				Toast.makeText(Sync.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
            }

            if (m_ProgressDialog != null)
                m_ProgressDialog.dismiss();
        }
    }

    /**
     * Downloads products, fetches the deleted-product list and reloads the counts, all in
     * doInBackground. onPostExecute only dismisses the dialog and refreshes the labels.
     */
    private class DownloadProductAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        public String ErrorS = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            this.Error = cm.downloadProductData();
            // A null or empty result from downloadProductData counts as success and is replaced by
            // a success message.
            if (this.Error == null || Error.equalsIgnoreCase("")) {
                this.Error = "Product downloaded Successfully!";
            }
            // Runs whatever downloadProductData returned. Because loadData runs after both calls,
            // the counts include the changes made by each.
            this.ErrorS = cm.getProductDeletedList();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Follows the product-download sequence, using downloadBusinessOrderData and then
     * getBusinessOrderDeletedList before reloading the counts.
     */
    private class DownloadOrderAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        public String Error1 = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            this.Error = cm.downloadBusinessOrderData();
            if (this.Error == null || Error.equalsIgnoreCase("")) {
                this.Error = "Purchase Order downloaded successfully!";
            }
            this.Error1 = cm.getBusinessOrderDeletedList();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Follows the product-download sequence, using downloadInventoryData and then
     * getInventoryDeletedList before reloading the counts.
     */
    private class DownloadInventoryItemsAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        public String Error1 = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            this.Error = cm.downloadInventoryData();
            if (this.Error == null || Error.equalsIgnoreCase("")) {
                this.Error = "Inventory Item downloaded successfully!";
            }
            this.Error1 = cm.getInventoryDeletedList();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Follows the product-download sequence, using downloadSalesOrderData and then
     * getSalesOrderDeletedList before reloading the counts.
     */
    private class DownloadSalesAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        public String Error1 = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            this.Error = cm.downloadSalesOrderData();
            if (this.Error == null || Error.equalsIgnoreCase("")) {
                this.Error = "Sales downloaded Successfully!";
            }
            this.Error1 = cm.getSalesOrderDeletedList();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Downloads all categories with downloadAllCategory, then calls getCategoryDeletedList and
     * reloads the counts, behind a non-cancelable dialog.
     */
    private class DownloadCategoryAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        String Error1 = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            this.Error = cm.downloadAllCategory();
            if (this.Error == null || !Error.equalsIgnoreCase("")) {
                this.Error = "Sales downloaded Successfully!";
            }
            this.Error1 = cm.getCategoryDeletedList();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Downloads all vendors with downloadAllVendor, then calls getVendorDeletedList and reloads
     * the counts, behind a non-cancelable dialog.
     */
    private class DownloadVendorAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        String Error1 = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            this.Error = cm.downloadAllVendor();
            if (this.Error == null || !Error.equalsIgnoreCase("")) {
                this.Error = "Sales downloaded Successfully!";
            }
            this.Error1 = cm.getVendorDeletedList();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Downloads all customers with downloadAllCustomer, then calls getCustomerDeletedList and
     * reloads the counts, behind a non-cancelable dialog.
     */
    private class DownloadCustomerAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        public String Error1 = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            this.Error = cm.downloadAllCustomer();
            if (this.Error == null || !Error.equalsIgnoreCase("")) {
                this.Error = "Sales downloaded Successfully!";
            }
            this.Error1 = cm.getCustomerDeletedList();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Uploads all customers with a single uploadAllCustomer call. systemUserID is read when
     * onClick creates the task object on the UI thread, before onPreExecute runs.
     */
    private class UploadCustomerAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        String systemUserID = cm.systemUserId();

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Error = cm.uploadAllCustomer(systemUserID);
            if (Error == null || !Error.equalsIgnoreCase("")) {
                Error = "Sales downloaded Successfully!";
            }
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Uploads products one at a time: each row with SyncStatus '0' or '2' is passed by ProductGUID
     * to uploadProductBySyncStatus. The user id comes from the first SystemUser row, read on the
     * UI thread in onPreExecute, while most other tasks use cm.systemUserId().
     */
    private class UploadProductAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor curProductTable = DBAdapter.getAllRows("Product", "SyncStatus = '0' or SyncStatus='2'");
            if (curProductTable != null && curProductTable.getCount() > 0) {
                // The loop counter only bounds the number of iterations; moveToNext after each
                // read advances from the row the cursor starts on. Error keeps only the last
                // call's result, so with three pending products it holds the outcome of the third
                // upload.
                for (int i = 0; i < curProductTable.getCount(); i++) {
                    Error = cm.uploadProductBySyncStatus(systemUserID,
                            curProductTable.getString(curProductTable.getColumnIndex("ProductGUID")));

                    curProductTable.moveToNext();
                }
            }
            if (curProductTable != null)
                curProductTable.close();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Uploads inventory items individually. uploadAllInventoryBySyncStatus takes an order GUID and
     * an item GUID. This task passes null for the order and the item's own GUID, whereas the order
     * section of UploadAllData passes the order GUID and null for the item.
     */
    private class UploadInventoryAsyncTaskClass extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        private String systemUserID;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            systemUserID = cm.systemUserId();
        }

        @Override
        protected String doInBackground(String... url) {
            Cursor curInventoryItemTable = DBAdapter.getAllRows("InventoryItems", "SyncStatus = '0' or SyncStatus='2'");
            if (curInventoryItemTable != null && curInventoryItemTable.getCount() > 0) {
                for (int i = 0; i < curInventoryItemTable.getCount(); i++) {
                    Error = cm.uploadAllInventoryBySyncStatus(systemUserID, null, curInventoryItemTable
                            .getString(curInventoryItemTable.getColumnIndex("InventoryItemGUID")));
                    curInventoryItemTable.moveToNext();
                }
            }
            if (curInventoryItemTable != null)
                curInventoryItemTable.close();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Uploads each sales order with SyncStatus '0' or '2' by SalesOrderGUID. The user id is
     * fetched with cm.systemUserId() on the UI thread before the loop starts.
     */
    private class UploadSalesAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "", systemUserID;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            systemUserID = cm.systemUserId();
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor curSalesOrderTable = DBAdapter.getAllRows("SalesOrder", "SyncStatus = '0' or SyncStatus='2'");
            if (curSalesOrderTable != null && curSalesOrderTable.getCount() > 0) {
				for (int i = 0; i < curSalesOrderTable.getCount(); i++) {
                    Error = cm.uploadSalesBySyncStatus(systemUserID, curSalesOrderTable.getString(curSalesOrderTable
							.getColumnIndex("SalesOrderGUID")));
					curSalesOrderTable.moveToNext();
				}
            }
            if (curSalesOrderTable != null)
                curSalesOrderTable.close();
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Sends every pending purchase order through one uploadAllOrderBySyncStatus call, reloads the
     * counts and returns that call's result.
     */
    private class UploadPurchareOrderAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            systemUserID = cm.systemUserId();
        }

        @Override
        protected String doInBackground(String... params) {
            Error = cm.uploadAllOrderBySyncStatus(systemUserID);
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Uploads categories one by one. Here the user id is fetched inside doInBackground, on the
     * worker thread. syncAllCategory takes the category GUID first and the user id second, the
     * reverse of the product and sales upload calls.
     */
    private class UploadCategoryAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String systemUserID = cm.systemUserId();
            Cursor curCategory = DBAdapter.getAllRows("Category", "SyncStatus = '0' or SyncStatus='2'");
            if (curCategory != null && curCategory.getCount() > 0) {
                for (int i = 0; i < curCategory.getCount(); i++) {
                    Error = cm.syncAllCategory(
                            curCategory.getString(curCategory.getColumnIndex("CategoryGUID")), systemUserID);
                    curCategory.moveToNext();
                }
            }
            if (curCategory != null && !curCategory.isClosed()) {
                curCategory.close();
            }

            if (Error == null || !Error.equalsIgnoreCase("")) {
                Error = "Sales downloaded Successfully!";
            }
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * The Vendor cursor only tells whether any vendor has SyncStatus '0' or '2'. When one does, a
     * single uploadAllVendorBySyncStatus call uploads them; when none does, the server is not
     * contacted.
     */
    private class UploadVendorAsyncAction extends android.os.AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = "";
        String systemUserID = cm.systemUserId();

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor curVendor = DBAdapter.getAllRows("Vendor", "SyncStatus = '0' or SyncStatus='2'");
            if (curVendor != null && curVendor.getCount() > 0) {
                Error = cm.uploadAllVendorBySyncStatus(systemUserID);
            }
            if (curVendor != null && !curVendor.isClosed()) {
                curVendor.close();
            }

            if (Error == null || !Error.equalsIgnoreCase("")) {
                Error = "Sales downloaded Successfully!";
            }
            loadData();
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();
            setData();
        }
    }

    /**
     * Runs a full synchronization through cm.syncAll, optionally uploading the display-settings
     * XML first, and records the sync time when nothing further is pending. It extends the
     * imported generalclasses AsyncTask rather than android.os.AsyncTask, and unlike the other
     * tasks it is public.
     */
    public class SyncAllAsyncTaskClass extends AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";
        public ArrayList<String> downloadStatusNotFourList = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setTitle("Please wait...");
            m_ProgressDialog.setMessage("Loading... ");
            m_ProgressDialog.show();
            // The user id is read on the UI thread before doInBackground starts; it is used only
            // for the display-settings upload.
            systemUserID = cm.systemUserId();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Each getFilterSetting call here reads and parses the XML again. When the first
                // entry, the FilterOption ID, is "3", the display settings are uploaded with "10".
                // Upload All also requires the value to be "Across Sessions", but this branch
                // ignores the value.
                if (getFilterSetting() != null && getFilterSetting().size() > 0) {
                    if (getFilterSetting().get(0).equalsIgnoreCase("3")) {
                        cm.uploadDisplaysettingXmlFile("10", systemUserID);
                    } else {
                        Log.i("Sync",
                                " FilterOptionId " + getFilterSetting().get(0) + " And FilterOption: " + getFilterSetting().get(1)
                                        + ":So not Syncing Display setting xml");
                    }
                }
                // syncAll returns a list of further items to fetch. A non-null, non-empty list
                // later starts GetMoreLists, and the counts are reloaded right away so
                // onPostExecute can show them.
                downloadStatusNotFourList = cm.syncAll();
                loadData();
            } catch (Exception e) {
                e.printStackTrace();
                // A non-null Error is the only failure signal that onPostExecute checks: it shows
                // the failure toast and skips the sync-time bookkeeping. The exception is also
                // written to the local error log through InsertData, and a failure there is
                // printed and otherwise ignored.
                Error = e.toString();
                try {
                    InsertData insertData = new InsertData(Sync.this);
                    String error = insertData.getStackTrace(e);
                    insertData.insertErrorLog("Sync546", error, "Method:- layout_sync_all");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return Error;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String Error) {
            // Labels are refreshed before the failure check, so they update even after an
            // exception, using whatever loadData had produced before it.
            m_ProgressDialog.dismiss();

            setData();
            if (Error != null) {
                Toast.makeText(getApplicationContext(), "Entities synchronization failed.", Toast.LENGTH_SHORT).show();
                return;
            }
            // When more lists are pending, GetMoreLists updates the sync time and download-type
            // settings once it finishes; otherwise they are updated here. The success toast below
            // is shown in both cases, even while GetMoreLists is still running.
            if (downloadStatusNotFourList != null && downloadStatusNotFourList.size() > 0) {
                new GetMoreLists(downloadStatusNotFourList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
            } else {
                insertLastSyncDateTime();
                // readString falls back to "DownloadBySpecificdate" when the preference is absent,
                // so a first run takes this branch. DownloadSeverChangesFromDate is cleared and
                // the preference becomes "DownloadByLastdate", which keeps later runs out of this
                // branch.
                if (PreferenceConnector.readString(Sync.this, "downloadType", "DownloadBySpecificdate") != null) {
                    if (PreferenceConnector.readString(Sync.this, "downloadType", "DownloadBySpecificdate").equalsIgnoreCase(
							"DownloadBySpecificdate")) {
						ContentValues cv = new ContentValues();
						cv.put("SettingValue", "");
						DBAdapter.updateAllRow("UserSettings", cv,
								"SettingKey = 'DownloadSeverChangesFromDate'");
						PreferenceConnector.writeString(Sync.this, "downloadType", "DownloadByLastdate");
                    }
                }
            }

            // This point is reached only when doInBackground completed without an exception.
            String s = "Entities synchronized successfully.";
            if (s != null) {
                try {
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Start Upload All
    private class UploadAllData extends AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;

        public String Error = null;
        public String systemUserID = "";
        ArrayList<pd> arrayListproduct = null;

        JsonResponse jsonResponseProduct = null;

        ArrayList<bo> arrayListBussinessOrders = null;
        JsonResponse jsonResponseBusinesssOrder = null;

        ArrayList<bol> arrayListboBolineitems = null;
        ArrayList<bolut> arrayListBolut = null;

        JsonResponse jsonResponseInventoryItems = null;
        ArrayList<invitem> arrayListInventoryItems = null;

        ArrayList<so> arrayListSalesOrder = null;

        ArrayList<ct> arrayListCategory = null;
        ArrayList<vendor> arrayListVendor = null;
        ArrayList<customer> arrayListCustomer = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(Sync.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setTitle("Please wait...");
            m_ProgressDialog.setMessage("Uploading Data... ");
            m_ProgressDialog.show();
            // The user id for the product uploads comes from the first SystemUser row. Most other
            // calls in doInBackground read the "systemUserID" preference instead, falling back to
            // "0".
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();
        }

        /**
         * Pushes pending entities in a fixed sequence: categories, contact types, vendor
         * categories, vendors, customers, products, purchase orders, inventory items and sales
         * orders. Only rows with ActiveStatus '1' and SyncStatus '0' are selected. Each section
         * shares the single cursor variable and reassigns Error, so the value returned is whatever
         * the last assignment left.
         */
        @Override
        protected String doInBackground(String... params) {
            // Display settings are uploaded only when the FilterOption ID is "3" and its value is
            // "Across Sessions"; any other combination is only logged.
            if (getFilterSetting() != null && getFilterSetting().size() > 0) {
                if (getFilterSetting().get(0).equalsIgnoreCase("3")
                        && ((getFilterSetting().get(1).equalsIgnoreCase("Across Sessions")))) {
                    cm.uploadDisplaysettingXmlFile("10", systemUserID);
                } else {
                    Log.i(TAG, " FilterOptionId " + getFilterSetting().get(0) + " And FilterOption: " + getFilterSetting().get(1)
                            + ": So not Syncing Display setting xml");
                }
            }

            // start Category
            String query = "Select CategoryGUID,SyncStatus From Category " + " where ActiveStatus ='1' AND SyncStatus ='0'";
            // For each pending category, the upload runs first and the category is then looked up
            // again by GUID. For instance, category X that the upload leaves at SyncStatus '2'
            // with ActiveStatus '1' triggers downloadCategoryByGUID(X).
            Cursor cursor = DBAdapter.query(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                Log.e("Care", "Count: " + cursor.getCount());
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData rowData = new RowData();
                    rowData.setm_ID(cursor.getString(cursor.getColumnIndex("CategoryGUID")));
                    rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    // Upload Category
                    Error = cm.syncAllCategory(rowData.getm_ID(),
                            PreferenceConnector.readString(Sync.this, "systemUserID", "0"));
                    Log.i("Upload", "Category Uploded:" + Error);
                    // Advancing the outer cursor before the follow-up query does no harm, because
                    // the GUID is already saved in rowData.
                    cursor.moveToNext();

                    // when the category is left with SyncStatus '2', download it again
					query = "Select * From Category Where SyncStatus ='2' And CategoryGUID='"
							+ rowData.getm_ID() + "'";
                    Cursor cursor1 = DBAdapter.query(query, null);
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        for (int i11 = 0; i11 < cursor1.getCount(); i11++) {
                            if (cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                                Error = cm.downloadCategoryByGUID(rowData.getm_ID());
                            }
                            cursor1.moveToNext();
                        }
                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }
                }
            }
            if (cursor != null)
                cursor.close();
            // end Category

            // start Contact Type
            cm.uploadAllContactType(systemUserID);
            // Contact types and vendor categories are each uploaded and then downloaded as a whole
            // list before the vendor section runs. Their return values are not assigned to Error.
            cm.downloadContactTypeGetList();
            // end Contact Type

            // start Vendor Category
            cm.UploadAllVendorCategory(systemUserID);
            cm.downloadVendorCategoryGetList();
            // end Vendor Category

            // start Vendor
            query = "Select vende.VendorName, vendecate.VendorCategoryName, vende.VendorGUID, "
                    + "vende.CreatedOn, vende.ModifiedOn, vende.DownloadOn, vende.SyncStatus, vende.ActiveStatus"
                    + " From Vendor vende " + "left join VendorCategory vendecate "
                    + "on vendecate.VendorCategoryGUID = vende.VendorCategoryGUID"
                    + " where vende.ActiveStatus = '1' AND vende.SyncStatus ='0' ";
            // The left join keeps vendors that have no matching VendorCategory row. Only
            // VendorGUID and SyncStatus are read from the result.
            cursor = DBAdapter.query(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData rowData = new RowData();
                    rowData.setm_ID(cursor.getString(cursor.getColumnIndex("VendorGUID")));
                    rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    /* start uploadVendorByGUID */
                    Error = cm.uploadVendorByGUID(
                            PreferenceConnector.readString(Sync.this, "systemUserID", "0"), rowData.getm_ID());
                    // After each vendor upload, the vendor is fetched back through the web
                    // service's "GetListByGUID" call with the stored token and user id, and the
                    // returned records are written locally.
                    Log.i("Upload", "Vendor Uploded:" + Error);
                    /* end uploadVendorByGUID */
                    /* start syncing getVendor details */
                    JsonResponse jsonResponseSalesOrder = new WebService(Sync.this).getResponseDataByGUID("Vendor",
                            "GetListByGUID", rowData.getm_ID(),
                            PreferenceConnector.readString(Sync.this, "tokenid", null),
                            PreferenceConnector.readString(Sync.this, "systemUserID", null));
                    if (jsonResponseSalesOrder != null) {
                        // A response whose message code is "405" puts its message text into Error,
                        // and nothing is stored. Otherwise an IsError of "true" puts ErrMsg into
                        // Error, and any other value takes the vendor list from ResData.
                        if (jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
                            Error = jsonResponseSalesOrder.ResponseCollection.Response.get(0).ResStatus.Message.Text;

                        } else {
                            ResponseCollection responseCollectionSalesOrder = jsonResponseSalesOrder.ResponseCollection;
                            String isErrorSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.IsError;
                            String errorMsgSalesOrder = responseCollectionSalesOrder.Response.get(0).ResStatus.Error.ErrMsg;
                            if (isErrorSalesOrder.equalsIgnoreCase("true")) {
                                Error = errorMsgSalesOrder;
                            } else {
                                vendors vendor1 = responseCollectionSalesOrder.Response.get(0).ResData.vendors;
                                arrayListVendor = vendor1.vendor;
                            }
                        }
                    }
                    InsertData insertdata = new InsertData(Sync.this);
                    // Each returned vendor record goes to
                    // InsertData.getVendorDataFromServerResponse, one call per entry.
                    if (arrayListVendor != null && arrayListVendor.size() > 0) {
                        for (int j = 0; j < arrayListVendor.size(); j++) {
                            insertdata.getVendorDataFromServerResponse(arrayListVendor.get(j));
                        }
                    }
                    /* end syncing */
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            // end Vendor

            // start Customer
            query = "Select custy.FullName, custy.Email, custy.CustomerGUID, "
                    + "custy.CreatedOn, custy.ModifiedOn, custy.DownloadOn, custy.SyncStatus, custy.ActiveStatus"
                    + " From Customer custy"
                    + " where custy.ActiveStatus = '1' AND custy.SyncStatus ='0' ";
            cursor = DBAdapter.query(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData rowData = new RowData();
                    rowData.setm_ID(cursor.getString(cursor.getColumnIndex("CustomerGUID")));
                    rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));

                    /* Address */
                    String bill_AddressGuid = null;
                    String shippingGuid = null;
                    // The customer's billing and shipping address GUIDs are read from its own row.
                    // If the row is not found, both stay null and are still passed to syncAddress.
                    Cursor curAddress = DBAdapter.getAllRows("Customer", "CustomerGUID='" + rowData.getm_ID() + "'");
                    if (curAddress != null && curAddress.getCount() > 0) {
                        bill_AddressGuid = curAddress.getString(curAddress.getColumnIndex("Bill_AddressGUID"));
                        shippingGuid = curAddress.getString(curAddress.getColumnIndex("Ship_AddressGUID"));
                    }
                    if (curAddress != null && !curAddress.isClosed()) {
                        curAddress.close();
                    }
                    // The billing address is synced first, with two empty-string arguments. On
                    // success the returned address is written back through updateAddressAfterSync,
                    // and the response message becomes Error.
                    JsonResponse syncBillAddressItemsResponse = webService.syncAddress(bill_AddressGuid, "", "",
                            PreferenceConnector.readString(Sync.this, "systemUserID", "0"));
                    if (syncBillAddressItemsResponse != null) { // Response status Check condition
                        ResStatus syncBillAddressItemsResponseStatus = syncBillAddressItemsResponse.ResponseCollection.Response
								.get(0).ResStatus;
                        if (syncBillAddressItemsResponseStatus.IsError.equalsIgnoreCase("false")) { // Response data Check condition
                            Error = syncBillAddressItemsResponseStatus.Message.Text.toString();
                            ResData customerResponseData = syncBillAddressItemsResponse.ResponseCollection.Response.get(0).ResData;
                            address address = customerResponseData.address;
                            cm.updateAddressAfterSync(address);
                        } else {
                            // A failed response adds its ErrMsg to Error only when ErrCode is
                            // present and is not "0".
                            if (syncBillAddressItemsResponseStatus.Error.ErrCode != null
									&& !syncBillAddressItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                                Error = Error + syncBillAddressItemsResponseStatus.Error.ErrMsg.toString();
                            }
                        }
                    }
                    // The shipping address follows the same path, but its success message is
                    // appended to Error instead of replacing it. After both succeed, Error holds
                    // the two messages one after the other.
                    JsonResponse syncShipAddressResponse = webService.syncAddress(shippingGuid, "", "",
                            PreferenceConnector.readString(Sync.this, "systemUserID", "0"));
                    if (syncShipAddressResponse != null) { // Response status Check condition
                        ResStatus syncShipAddressResponseStatus = syncShipAddressResponse.ResponseCollection.Response.get(0).ResStatus;
                        if (syncShipAddressResponseStatus.IsError.equalsIgnoreCase("false")) { // Response data Check condition
                            Error = Error + syncShipAddressResponseStatus.Message.Text.toString();
                            ResData customerResponseData = syncShipAddressResponse.ResponseCollection.Response.get(0).ResData;
                            address address = customerResponseData.address;
                            cm.updateAddressAfterSync(address);
                        } else {
                            if (syncShipAddressResponseStatus.Error.ErrCode != null
									&& !syncShipAddressResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                                Error = Error + syncShipAddressResponseStatus.Error.ErrMsg.toString();
                            }
                        }
                    }
                    /* end Address */

                    /* start uploadCustomerGuid */
                    Error = cm.uploadCustomerGuid(rowData.getm_ID(), PreferenceConnector.readString(Sync.this,
							"systemUserID", "0"));
                    // Error now holds the result of the customer upload, which replaced the
                    // address messages collected above. The customer is uploaded only after both
                    // of its addresses.
                    Log.i("Upload", "Customer Uploded:" + Error);
                    /* end uploadCustomerGuid */
                    /* start syncing downloadCustmorByGUID */
					Cursor cursor1 = DBAdapter.query("Select * From Customer Where SyncStatus ='2' And CustomerGUID='"
							+ rowData.getm_ID() + "'", null);
                    // If the uploaded customer was left at SyncStatus '2' and is still active,
                    // downloadCustmorByGUID fetches it again. That call's result is not assigned
                    // to Error.
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        for (int i11 = 0; i11 < cursor1.getCount(); i11++) {
                            if (cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                                cm.downloadCustmorByGUID(rowData.getm_ID());
                            }
                            cursor1.moveToNext();
                        }
                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }
                    /* end */
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            // end Customer
            cursor = null;

            // start Products
            String q = "Select * From Product Where ActiveStatus ='1' AND SyncStatus ='0'";
            // Products are uploaded one by one with the user id read in onPreExecute. Each is then
            // looked up again, and one left active at SyncStatus '2' is refreshed with
            // downloadProductAndRelatedEntities.
            cursor = DBAdapter.query(q, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    RowData rowData = new RowData();
                    rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                    rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("ProductGUID")));
                    // primary image URL
                    Cursor curImage = DBAdapter.getAllRows("StoredFile", "StoredFileGUID='"
							+ cursor.getString(cursor.getColumnIndex("PrimaryImageGUID")) + "'");
                    // The FileUrl of the primary image is looked up in StoredFile by
                    // PrimaryImageGUID and kept in rowData with the status and GUID.
                    if (curImage != null && curImage.getCount() > 0) {
                        String url = curImage.getString(curImage.getColumnIndex("FileUrl"));
                        rowData.setmR1C10(url);
                    }
                    if (curImage != null)
                        curImage.close();

                    Error = cm.uploadProductBySyncStatus(systemUserID, rowData.getmR1C9());
                    Log.i("Upload", " Product Uploded:" + Error);
                    Cursor cursor1 = DBAdapter.query("Select * From Product Where SyncStatus ='2' And ProductGUID='"
							+ rowData.getmR1C9() + "'", null);
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        for (int i11 = 0; i11 < cursor1.getCount(); i11++) {
                            if (cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                                Error = cm.downloadProductAndRelatedEntities(rowData.getmR1C9());
                            }
                            cursor1.moveToNext();
                        }
                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }
                    cursor.moveToNext();
                }// for loop
            }// for cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            Log.i("Download", "Product Download:" + Error);
            // end Products

            // start Order
            q = "Select BusinessOrderGUID From BusinessOrder where ActiveStatus ='1' " + " AND SyncStatus ='0'";
            // Each pending purchase order is uploaded as a header by GUID. Its line items then go
            // through uploadAllInventoryBySyncStatus with the order GUID and a null item GUID, and
            // only that line-item result is stored in Error.
            cursor = DBAdapter.query(q, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i1 = 0; i1 < cursor.getCount(); i1++) {

                    RowData rowData = new RowData();
                    rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
                    // upload BusinessOrder
                    cm.uploadBussinessOrderByBussinessGUID(rowData.getmR1C1(), systemUserID);
                    // upload Bussiness Order Line Items
                    Error = cm.uploadAllInventoryBySyncStatus(
                            PreferenceConnector.readString(Sync.this, "systemUserID", "0"), rowData.getmR1C1(), null);

                    Log.i("Upload", "BusinessOrder Uploded:" + Error);

					Cursor cursor1 = DBAdapter.query("Select * From BusinessOrder Where SyncStatus ='2' And BusinessOrderGUID='"
							+ rowData.getmR1C1() + "'", null);
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        for (int i11 = 0; i11 < cursor1.getCount(); i11++) {
                            // An order left at SyncStatus '2' is re-downloaded with its VendorGUID
                            // when it is still active. When it is no longer active, its line
                            // items, their user-trans rows and the VendorContactMap rows of its
                            // vendor are deleted locally.
                            if (cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                                Error = cm.downloadOrderAndRelatedEntities(rowData.getmR1C1(),
                                        cursor1.getString(cursor1.getColumnIndex("VendorGUID")));
                            } else {
                                // delete order and related entities
                                RowData rowDataOrder = new RowData();
                                rowDataOrder = cm.getAllValuesFromBusinessOrderTable(rowData.getmR1C1());
                                ArrayList<ArrayList<String>> arrayListAllValues = cm.getOrderLineItemGUID(rowData.getmR1C1());
                                // getOrderLineItemGUID returns two lists. Index 0 holds
                                // BusinessOrderLineItemGUIDs and index 1 holds
                                // BusinessOrderLineItemUserTransGUIDs, and each GUID is deleted
                                // with its own deleteRow call.
                                ArrayList<String> arrayListLineItemGUID = arrayListAllValues.get(0);
                                ArrayList<String> arrayListLineItemTransGUID = arrayListAllValues.get(1);
                                if (arrayListLineItemGUID != null && arrayListLineItemGUID.size() > 0) {

                                    for (int i111 = 0; i111 < arrayListLineItemGUID.size(); i111++) {
										DBAdapter.deleteRow(
												"BusinessOrderLineItems",
												"BusinessOrderLineItemGUID= '"
														+ arrayListLineItemGUID.get(i111) + "'");
                                    }
                                }
                                if (arrayListLineItemTransGUID != null && arrayListLineItemTransGUID.size() > 0) {
                                    for (int i111 = 0; i111 < arrayListLineItemTransGUID.size(); i111++) {
										DBAdapter.deleteRow(
												"BusinessOrderLineItemUserTrans",
												"BusinessOrderLineItemUserTransGUID= '"
														+ arrayListLineItemTransGUID.get(i111) + "'");
                                    }
                                }
                                // The vendor GUID comes from the order's stored values; a null or
                                // empty value skips the VendorContactMap delete.
                                if (rowDataOrder.getmR1C21() != null && !rowDataOrder.getmR1C21().equalsIgnoreCase("")) {
									DBAdapter.deleteRow("VendorContactMap", "VendorGUID= '" + rowDataOrder.getmR1C21() + "'");
                                }
                            }
                        } // for
                        cursor1.moveToNext();
                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }
                    Log.i("Download", "BusinessOrder download:" + Error);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            // end Order

            // start Inventory Items
            q = "Select InventoryItemGUID From InventoryItems where ActiveStatus ='1' " + " AND SyncStatus ='0'";
            // Inventory items are uploaded one by one, with a null order GUID and their own GUID.
            // Unlike the other sections, this one has no follow-up download.
            cursor = DBAdapter.query(q, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i1 = 0; i1 < cursor.getCount(); i1++) {
                    // Upload Inventory Items
                    Error = cm.uploadAllInventoryBySyncStatus(
                            PreferenceConnector.readString(Sync.this, "systemUserID", "0"), null, cursor
							.getString(cursor.getColumnIndex("InventoryItemGUID")));
                    Log.i("Upload", "Inventory Uploded:" + Error);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            // end Inventory Items

            // start SalesOrder
            q = "Select SalesOrderGUID From SalesOrder " + " where ActiveStatus ='1' " + "AND SyncStatus ='0'";
            // Sales orders are uploaded by GUID. One left at SyncStatus '2' is re-downloaded with
            // its related entities if it is still active; otherwise
            // deleteSalesOrderReletedEntities is called for it.
            cursor = DBAdapter.query(q, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i1 = 0; i1 < cursor.getCount(); i1++) {
                    RowData rowData = new RowData();
                    rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("SalesOrderGUID")));
                    Error = cm.uploadSalesBySyncStatus(
                            PreferenceConnector.readString(Sync.this, "systemUserID", "0"), rowData.getmR1C1());
                    Log.i("Upload", "SalesOrder Uploded:" + Error);
					Cursor cursor1 = DBAdapter.query("Select * From SalesOrder Where SyncStatus ='2' And SalesOrderGUID='"
							+ rowData.getmR1C1() + "'", null);
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        for (int i11 = 0; i11 < cursor1.getCount(); i11++) {
                            if (cursor1.getString(cursor1.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1")) {
                                Error = cm.downloadSalesOrderAndRelatedEntities(rowData.getmR1C1());

                            } else {
                                cm.deleteSalesOrderReletedEntities(rowData.getmR1C1());
                            }

                        }
                        cursor1.moveToNext();
                    }
                    if (cursor1 != null && !cursor1.isClosed()) {
                        cursor1.close();
                    }
                    Log.i("Download", "SalesOrder download:" + Error);
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
            // end SalesOrder
            return Error;
        }

        @Override
        protected void onPostExecute(String abcd) {
            m_ProgressDialog.dismiss();
            try {
                Error = "Entities uploaded successfully.";
                Toast.makeText(getApplicationContext(), Error, Toast.LENGTH_SHORT).show();
                // Starting a new Sync and finishing this instance makes onCreate run again, which
                // re-evaluates the Upload All button and reloads the counts.
                startActivity(new Intent(getBaseContext(), Sync.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // After the restart request, an error-log upload starts when a connection exists;
                // any failure while starting it is printed and ignored.
                NetInfo netInfo = new NetInfo(Sync.this);
                if (netInfo.isConnected())
                    new SyncErrorLogAsyncTaskClass(Sync.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the lists that syncAll reported as pending, then does the same sync-time and
     * download-type bookkeeping as SyncAllAsyncTaskClass. It shows no dialog, so the screen stays
     * usable while it runs, and it does not reload the counts afterwards.
     */
    private class GetMoreLists extends AsyncTask<String, Void, String> {
        public String Error = null;
        private ArrayList<String> downloadStatusNotFourList = null;

        public GetMoreLists(ArrayList<String> downloadStatusNotFourList) {
            this.downloadStatusNotFourList = downloadStatusNotFourList;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // getMoreDataTest runs on a new CommonMethods instance rather than on cm.
            Error = new CommonMethods(Sync.this).getMoreDataTest(downloadStatusNotFourList);
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            insertLastSyncDateTime();
            // As in Sync All, an absent preference reads as "DownloadBySpecificdate".
            // DownloadSeverChangesFromDate is then cleared and the mode is switched to
            // "DownloadByLastdate".
            if (PreferenceConnector.readString(Sync.this, "downloadType", "DownloadBySpecificdate") != null) {
                if (PreferenceConnector.readString(Sync.this, "downloadType", "DownloadBySpecificdate").equalsIgnoreCase(
						"DownloadBySpecificdate")) {
					ContentValues cv = new ContentValues();
					cv.put("SettingValue", "");
					DBAdapter.updateAllRow("UserSettings", cv,
							"SettingKey = 'DownloadSeverChangesFromDate'");
					PreferenceConnector.writeString(Sync.this, "downloadType", "DownloadByLastdate");
                }
            }
        }
    }

    /**
     * 
     * @return ArrayList with filterOption ID and FilterOption Value
     */
    public ArrayList<String> getFilterSetting() {
        // Scans the nodes under /DisplaySettings/FilterOption returned by ReadWriteXml. It keeps
        // the text of the first child of elements named ID and Value, matched case-insensitively,
        // and a later match overwrites an earlier one. The result is the list [ID, Value] only
        // when both were found, and null otherwise, so callers must check for null before
        // indexing.
        ArrayList<String> resultArrayList = null;
        NodeList nodeList = null;
        String filterOptionId = null;
        String filterOptionValue = null;
        ReadWriteXml readWriteXml = new ReadWriteXml();
        nodeList = readWriteXml.readPageByPageId("/DisplaySettings/FilterOption");
        // A null node list skips the loop and yields null. For example, ID text "3" and Value text
        // "Across Sessions" give ["3", "Across Sessions"].
        for (int i = 0; nodeList != null && i < nodeList.getLength(); i++) {
            Node nod = nodeList.item(i);
            if (nod.getNodeType() == Node.ELEMENT_NODE) {
                // An element without a child makes getFirstChild return null; the resulting
                // exception is printed and that node is skipped.
                try {
                    if (nodeList.item(i).getNodeName().equalsIgnoreCase("ID"))
                        filterOptionId = nod.getFirstChild().getNodeValue();
                    if (nodeList.item(i).getNodeName().equalsIgnoreCase("Value")) {
                        filterOptionValue = nod.getFirstChild().getNodeValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "Xml FilterTags:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
        if (filterOptionId != null && filterOptionValue != null) {
            resultArrayList = new ArrayList<String>();
            resultArrayList.add(filterOptionId);
            resultArrayList.add(filterOptionValue);
        }
        return resultArrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is kept in a field; only its settings entry is acted on below.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_settings triggers an action, but every item is still passed to the
        // superclass, and its result is returned.
        switch (id) {
            case R.id.action_settings:
                menuSyncSettings();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void menuSyncSettings() {
        // Opens SyncSetting and finishes this screen, so leaving the settings screen does not
        // return to this instance.
        Intent intent = new Intent(Sync.this, SyncSetting.class);
        startActivity(intent);
        finish();
    }
}
