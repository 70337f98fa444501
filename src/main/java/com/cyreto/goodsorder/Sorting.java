/*
 * Lets the user pick a sort column and a sort direction for one of many list screens, then reopens
 * that screen with the choice. The calling screen is identified only by which intent extras are
 * present. onCreate reads that screen's saved sort setting through ReadWriteXml, using a page key,
 * and orders the two spinners so the saved column and direction come first. When no setting is
 * found it falls back to a string-array resource. The spinner listeners keep the latest picks in
 * productParam and sortParam. The menu's sort action runs sorting(), which sends those picks to
 * the matching screen; the toolbar's up arrow and the back key run backClick(), which reopens that
 * screen without them.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

/**
 * Lets the user choose a sort column and direction, then returns to the calling list screen
 * with the chosen values.
 */
public class Sorting extends AppCompatActivity implements View.OnClickListener {

    /**
     * spinner_parameter holds the sort column and spinner_sortby holds the direction;
     * onItemSelected on each writes to productParam or sortParam.
     */
    private Spinner spinner_parameter, spinner_sortby;
    /**
     * Column names in display order when a saved setting exists; the saved column is always placed
     * first so the spinner opens on it.
     */
    private ArrayList<String> order_arrayList = null;
    /**
     * Direction entries when a saved setting exists; holds the two words "Ascending" and
     * "Descending", with the saved direction placed first.
     */
    private ArrayList<String> order_sortby_arrayList = null;
    /**
     * Adapter over order_sortby_arrayList; it is used only when a saved column and direction were
     * both found and the caller is not a closed-order or closed-sales screen.
     */
    private ArrayAdapter<String> Order_adapterSortBy;
    /**
     * Adapter over order_arrayList; it is built inside each settings block only when both
     * ColumnName and SortingDirection are non-null, and onCreate relies on that pairing when it
     * picks the column adapter.
     */
    private ArrayAdapter<String> Order_adapterParameter;
    /**
     * Column adapter built from a resource; it starts as product_array, so it is never null when
     * onCreate sets its drop-down layout, and each block replaces it with its own resource when no
     * saved setting is found.
     */
    private ArrayAdapter<CharSequence> adapterParameter;
    /**
     * Direction adapter built from a resource, used for closed screens or when no saved setting
     * exists.
     */
    private ArrayAdapter<CharSequence> adapterSortBy;
    private LinearLayout layout_name_ascend, layout_name_descend, layout_date_ascend,
            layout_date_descend;
    private String selectedProductGuid, selectedProductGUID;
    private String selectedLocationGuid;
    /**
     * Source of the saved per-page sort settings, queried with readXmlSortingByPageID using a page
     * key string.
     */
    private ReadWriteXml readWriteXml;
    private String nameascending_flag = "nameascending_flag";
    private String namedescending_flag = "namedescending_flag";
    private String dateascending_flag = "dateascending_flag";
    private String datedescending_flag = "datedescending_flag";
    private String sortID;
    /**
     * Copied from the incoming intent and passed back unchanged to InventoryOnHandList in both
     * sorting() and backClick().
     */
    private Boolean isInventoryListing = false;
    /**
     * Extra list passed through untouched to AddOrderLineItems, the order-line Products screen and
     * Vendors, so those screens get back the data they sent.
     */
    private ArrayList<String> arrayListOrderValue;
    /**
     * Latest spinner picks; productParam is the column text and sortParam the direction text, sent
     * on by sorting() under keys that depend on the target screen.
     */
    private String productParam, sortParam;
    /**
     * Pass-through value for the sales-item and sales-flag screens, read once in onCreate.
     */
    private String _selSalesGuid;
    private String _selProductGUID;
    /**
     * Pass-through int for StockAdjustmentDevice, read from the "QuickScanDevice" extra; it keeps
     * 0 when that extra is absent.
     */
    private int whichProduct = 0;

    /**
     * Saved setting for the current screen, shared by every block in onCreate; each block
     * overwrites them only when its read returns non-null, and they stay null when nothing was
     * read, which sends the spinners to the resource fallbacks.
     */
    String ColumnName = null, SortingDirection = null, SortingOrder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sorting);
        setUpToolbar();
        // Registers this instance in the static activity list kept by DataSetter.
        DataSetter.arrayListActivity.add(Sorting.this);
        spinner_parameter = (Spinner) findViewById(R.id.spinner_parameter);
        spinner_sortby = (Spinner) findViewById(R.id.spinner_sortby);
        // The title comes from the "text" extra; when that extra is missing, getStringExtra
        // returns null.
        setTitle(getIntent().getStringExtra("text"));
        // Default column list, kept for any caller whose extras match none of the blocks below,
        // for example "SalesItems_flag", "sales_flag" or the "productinventory" extras.
        adapterParameter = ArrayAdapter.createFromResource(this, R.array.product_array, R.layout.spinner_order_text);
        order_arrayList = new ArrayList<String>();
        order_sortby_arrayList = new ArrayList<String>();
        readWriteXml = new ReadWriteXml();

        // Stock-adjustment callers get their own column resource plus three pass-through values,
        // which both sorting() and backClick() send back to StockAdjustmentDevice.
        if (getIntent().hasExtra("stockAdjustmentDevice")) {
            adapterParameter = ArrayAdapter.createFromResource(this, R.array.array_stockAdjustmentDevice_sorting, R.layout.spinner_order_text);
            if (getIntent().hasExtra("_selProductGUID")) {
                _selProductGUID = getIntent().getStringExtra("_selProductGUID");
            }
            if (getIntent().hasExtra("QuickScanDevice")) {
                whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
            }
            if (getIntent().hasExtra("selectedLocationGuid")) {
                selectedLocationGuid = getIntent().getStringExtra("selectedLocationGuid");
            }
        }
        //Order
        if (getIntent().hasExtra("order")) {

            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            // The result may be null, in which case the fields keep whatever an earlier block set,
            // or stay null.
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("3030");

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }

            // SortingOrder is read with the other two values but is only logged here; nothing else
            // in this class uses it.
            Log.i("Sorting_Order", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);


            // Both values must be present; a saved column with no direction falls back to the
            // order_array resource, and the saved column is then ignored.
            if (ColumnName != null && SortingDirection != null) {
                // Example: a saved "OrderDate" with direction "desc" gives columns [Order Date,
                // Order Number, Vendor Name] and directions [Descending, Ascending], so both
                // spinners open on the saved choice.
                if (ColumnName.equalsIgnoreCase("OrderNumber")) {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Order Date");
                    order_arrayList.add("Vendor Name");
                } else if (ColumnName.equalsIgnoreCase("OrderDate")) {
                    order_arrayList.clear();
                    order_arrayList.add("Order Date");
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Vendor Name");
                } else if (ColumnName.equalsIgnoreCase("VendorName")) {
                    order_arrayList.clear();
                    order_arrayList.add("Vendor Name");
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Order Date");
                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Order Date");
                    order_arrayList.add("Vendor Name");
                }
                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                //order sortby array list
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_Order", " else condition.... for Order_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.order_array, R.layout.spinner_order_text);
            }
        }

        // products, all transactions, low stock, inventory report, inventory listing, inventory
        if (getIntent().hasExtra("Products") || getIntent().hasExtra("all_trans") || getIntent().hasExtra("low_stock") ||
                getIntent().hasExtra("invReport") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("inventory")) {

            String pageID = "";
            // The first matching extra picks the key, in the order all_trans, low_stock,
            // invReport, inventoryListing, inventory; the fallback "4010" covers the case where
            // only "Products" is present. For example, an intent carrying both all_trans and
            // low_stock reads "5010".
            if (getIntent().hasExtra("all_trans")) {
                pageID = "5010";
            } else if (getIntent().hasExtra("low_stock")) {
                pageID = "5040";
            } else if (getIntent().hasExtra("invReport")) {
                pageID = "5070";
            } else if (getIntent().hasExtra("inventoryListing")) {
                pageID = "2030";
            } else if (getIntent().hasExtra("inventory")) {
                pageID = "2020";
            } else {
                pageID = "4010";
            }

            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID(pageID);

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }

            Log.i("Sorting_Product", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);


            if (ColumnName != null && SortingDirection != null) {
                // Saved names here are compared without spaces ("ProductName"), while the
                // order-line block below compares the spaced form.
                if (ColumnName.equalsIgnoreCase("ProductName")) {
                    order_arrayList.clear();
                    order_arrayList.add("Product Name");
                    order_arrayList.add("Product Number");
                } else if (ColumnName.equalsIgnoreCase("ProductNumber")) {
                    order_arrayList.clear();
                    order_arrayList.add("Product Number");
                    order_arrayList.add("Product Name");
                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Product Name");
                    order_arrayList.add("Product Number");
                }
                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                //order sortby array list
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_Product", " else condition.... for Product_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.product_array, R.layout.spinner_order_text);
            }
        }

        //OrderLine
        if (getIntent().hasExtra("orderline")) {
            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("10090");

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }
            Log.i("Sorting_orderline", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);
            if (ColumnName != null && SortingDirection != null) {
                // Example: a saved "product number" gives [product number, Product Name], so the
                // first entry shows the lowercase text exactly as saved.
                if (ColumnName.equalsIgnoreCase("Product Name")) {
                    order_arrayList.clear();
                    order_arrayList.add(ColumnName);
                    order_arrayList.add("Product Number");
                } else if (ColumnName.equalsIgnoreCase("Product Number")) {
                    order_arrayList.clear();
                    order_arrayList.add(ColumnName);
                    order_arrayList.add("Product Name");
                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Product Name");
                    order_arrayList.add("Product Number");
                }

                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_OrderLine", " else condition.... for OrderLine_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.product_array, R.layout.spinner_order_text);
            }
        }

        //Closed_S0_P0
        if (getIntent().hasExtra("closedOrder") || getIntent().hasExtra("closedSales")) {

            String pageID = "";
            if (getIntent().hasExtra("closedOrder")) {
                pageID = "3040";
            } else {
                pageID = "3020";
            }

            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID(pageID);

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }

            Log.i("Sorting_Closed_S0_P0", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);

            if (ColumnName != null && SortingDirection != null) {
                // A saved "FulfillDate" gives [Fulfill Date, Order Number], with no Closed Date
                // entry; any unknown name falls back to Order Number first.
                if (("OrderNumber").equalsIgnoreCase(ColumnName)) {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Closed Date");
                } else if (("ClosedDate").equalsIgnoreCase(ColumnName)) {
                    order_arrayList.clear();
                    order_arrayList.add("Closed Date");
                    order_arrayList.add("Order Number");
                } else if (("FulfillDate").equalsIgnoreCase(ColumnName)) {
                    order_arrayList.clear();
                    order_arrayList.add("Fulfill Date");
                    order_arrayList.add("Order Number");
                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Closed Date");
                }
                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                // This direction list is built for consistency with the other blocks, but the
                // direction spinner for closed screens is later filled from closed_sortby_array
                // whatever is saved.
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_Closed_S0_P0", " else condition.... for Closed_S0_P0_Line_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.closed_sales_order_array, R.layout.spinner_order_text);
            }
        }

        //AddOrderLineItems
        if (getIntent().hasExtra("AddOrderLineItems")) {
            adapterParameter = ArrayAdapter.createFromResource(this, R.array.product_array, R.layout.spinner_order_text);
        }

        //profit_Loss
        if (getIntent().hasExtra("profit_loss")) {
            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("5020");

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }
            Log.i("Sorting_profit_loss", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);
            if (ColumnName != null && SortingDirection != null) {
                if (ColumnName.equalsIgnoreCase("OrderNumber")) {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Closed Date");
                } else if (ColumnName.equalsIgnoreCase("ClosedDate")) {
                    order_arrayList.clear();
                    order_arrayList.add("Closed Date");
                    order_arrayList.add("Order Number");
                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Closed Date");
                }

                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }

            } else {
                Log.i("Sorting_profit_loss", " else condition.... for profit_loss_Line_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.profit_array, R.layout.spinner_order_text);
            }
        }

        // Sales-list caller: the three columns mirror the order list, with Customer Name in place
        // of Vendor Name; a saved CustomerName orders the rest as Order Date then Order Number.
        if (getIntent().hasExtra("sales")) {

            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("3010");

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }

            Log.i("Sorting_salesListing", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);

            if (ColumnName != null && SortingDirection != null) {
                if (ColumnName.equalsIgnoreCase("OrderNumber")) {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Order Date");
                    order_arrayList.add("Customer Name");
                } else if (ColumnName.equalsIgnoreCase("OrderDate")) {
                    order_arrayList.clear();
                    order_arrayList.add("Order Date");
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Customer Name");
                } else if (ColumnName.equalsIgnoreCase("CustomerName")) {
                    order_arrayList.clear();
                    order_arrayList.add("Customer Name");
                    order_arrayList.add("Order Date");
                    order_arrayList.add("Order Number");
                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Order Number");
                    order_arrayList.add("Order Date");
                    order_arrayList.add("Customer Name");
                }
                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_Sales", " else condition.... for salesList_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.sales_array, R.layout.spinner_order_text);
            }
        }

        //Vendors
        if (getIntent().hasExtra("Vendors_sort") || getIntent().hasExtra("Vendors_sort_po")) {
            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            // Vendors sends "Vendors_sort_po" instead of "Vendors_sort" in the purchase-order flow,
            // which reads page ID 10010 instead of 1040.
            if (getIntent().hasExtra("Vendors_sort_po")) {
                xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("10010");
            } else {
                xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("1040");
            }
            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }

            Log.i("Sorting_Vendor", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);
            if (ColumnName != null && SortingDirection != null) {
                // Each vendor column accepts two saved spellings, for example "Type" or
                // "VendorType", both mapping to the Type entry first.
                if (ColumnName.equalsIgnoreCase("VendorName")) {
                    order_arrayList.clear();
                    order_arrayList.add("Vendor Name");
                    order_arrayList.add("Category");
                    order_arrayList.add("Type");

                } else if (ColumnName.equalsIgnoreCase("Category") || ColumnName.equalsIgnoreCase("VendorCategoryName")) {
                    order_arrayList.clear();
                    order_arrayList.add("Category");
                    order_arrayList.add("Vendor Name");
                    order_arrayList.add("Type");

                } else if (ColumnName.equalsIgnoreCase("Type") || ColumnName.equalsIgnoreCase("VendorType")) {
                    order_arrayList.clear();
                    order_arrayList.add("Type");
                    order_arrayList.add("Vendor Name");
                    order_arrayList.add("Category");

                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Vendor Name");
                    order_arrayList.add("Category");
                    order_arrayList.add("Type");
                }
                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_Vendor", " else condition.... for VendorList_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.vendors_array, R.layout.spinner_order_text);
            }
        }


        //Category
        if (getIntent().hasExtra("Category_sort")) {

            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("1070");

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }

            Log.i("Sorting_Category", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);


            if (ColumnName != null && SortingDirection != null) {
                if (ColumnName.equalsIgnoreCase("CategoryName")) {
                    order_arrayList.clear();
                    order_arrayList.add("Category Name");

                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Category Name");

                }
                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_Category", " else condition.... for CategoryList_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.category_array, R.layout.spinner_order_text);
            }
        }

        // Customer caller: as with Category, the column list always holds just Customer Name, and
        // only the direction order depends on the saved setting.
        if (getIntent().hasExtra("Customer_sort")) {

            DisplaySettingXML xmlSortedByEntries;
            xmlSortedByEntries = new DisplaySettingXML();
            xmlSortedByEntries = readWriteXml.readXmlSortingByPageID("1060");

            if (xmlSortedByEntries != null) {
                ColumnName = xmlSortedByEntries.getColumnName();
                SortingDirection = xmlSortedByEntries.getSortingDirection();
                SortingOrder = xmlSortedByEntries.getSortingOrder();
            }

            Log.i("Sorting_Customer", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);


            if (ColumnName != null && SortingDirection != null) {
                if (ColumnName.equalsIgnoreCase("CustomerName")) {
                    order_arrayList.clear();
                    order_arrayList.add("Customer Name");

                } else {
                    order_arrayList.clear();
                    order_arrayList.add("Customer Name");

                }
                Order_adapterParameter = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_arrayList);
                if ((SortingDirection.equalsIgnoreCase("Ascending")) || (SortingDirection.equalsIgnoreCase("Asc"))) {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Ascending");
                    order_sortby_arrayList.add("Descending");
                } else {
                    order_sortby_arrayList.clear();
                    order_sortby_arrayList.add("Descending");
                    order_sortby_arrayList.add("Ascending");
                }
            } else {
                Log.i("Sorting_Customer", " else condition.... for CustomerList_array..");
                adapterParameter = ArrayAdapter.createFromResource(this, R.array.customer_array, R.layout.spinner_order_text);
            }

        }


        // The extras below are only carried through to the screen reopened by sorting() or
        // backClick().
        if (getIntent().hasExtra("isInventoryListing")) {
            isInventoryListing = getIntent().getBooleanExtra("isInventoryListing", false);
        }
        if (getIntent().hasExtra("selectedProductGUID")) {
            selectedProductGUID = getIntent().getStringExtra("selectedProductGUID");
        }

        if (getIntent().hasExtra("arrayListOrderValue")) {
            arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
        }

        if (getIntent().hasExtra("_selSalesGuid")) {
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
        }

        // Safe to call without a null check because adapterParameter was given product_array at
        // the start and is only ever replaced by another resource adapter.
        adapterParameter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The same condition that built Order_adapterParameter in a settings block guards its use
        // here; whenever both values are set, some block has already created that adapter.
        if (ColumnName != null && SortingDirection != null) {
            Order_adapterParameter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_parameter.setAdapter(Order_adapterParameter);
        } else {
            spinner_parameter.setAdapter(adapterParameter);
        }

        spinner_parameter.bringToFront();
        // Android spinners also report their initial selection through this listener, so
        // productParam normally holds the first column even if the user never opens the spinner.
        spinner_parameter.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
                Log.i("Sorting", adv.getItemAtPosition(position) + "*************" + adv.getId());
                // The cast relies on every adapter used for this spinner holding strings or char
                // sequences that are Strings; both the resource adapters and order_arrayList do.
                productParam = (String) adv.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Closed screens always get the closed_sortby_array directions, even when a saved
        // direction was found.
        if (getIntent().hasExtra("closedOrder") || getIntent().hasExtra("closedSales")) {

            adapterSortBy = ArrayAdapter.createFromResource(this, R.array.closed_sortby_array, R.layout.spinner_order_text);
            adapterSortBy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_sortby.setAdapter(adapterSortBy);
        } else {
            // Elsewhere, a saved setting shows the reordered direction list; otherwise the
            // sortby_array resource is used.
            if (ColumnName != null && SortingDirection != null) {
                Log.i("SortedBy", " Showing xml Sorted By values..");
                Order_adapterSortBy = new ArrayAdapter<String>(this, R.layout.spinner_order_text, order_sortby_arrayList);
                Order_adapterSortBy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_sortby.setAdapter(Order_adapterSortBy);
            } else {
                adapterSortBy = ArrayAdapter.createFromResource(this, R.array.sortby_array, R.layout.spinner_order_text);
                adapterSortBy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_sortby.setAdapter(adapterSortBy);
            }
        }
        spinner_sortby.bringToFront();
        spinner_sortby.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
                Log.i("Sorting", adv.getItemAtPosition(position) + "*************" + adv.getId());
                // Holds the direction text exactly as displayed, such as "Descending", which the
                // target screen receives as "sortParam".
                sortParam = (String) adv.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // When a network connection is reported, pending error logs are sent on the shared thread
        // pool; any exception is printed and swallowed so the sorting screen still opens.
        try {
            if (new NetInfo(Sorting.this).isConnected()) {
                SyncErrorLogAsyncTaskClass syncAPIErrorLogAsyncTask = new SyncErrorLogAsyncTaskClass(Sorting.this);
                syncAPIErrorLogAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Kept from onCreateOptionsMenu so isMenuSortEnable can find the sort action later; it is null
     * until the menu is created.
     */
    Menu menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reference must be stored before isMenuSortEnable runs, because that method does
        // nothing while menu is null.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.sorting_menu, menu);
        // Makes sure the sort action is visible after inflation.
        isMenuSortEnable(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        // Only the sort action is handled here; every item, including that one, is also passed to
        // the superclass, whose result is returned.
        switch (id) {
            case R.id.action_sorting:
                sorting();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Starts the calling screen again with the chosen column and direction, then finishes this
     * one, instead of returning a result. The first matching extra decides the target, and the
     * order of checks here differs from onCreate: "inventory" is checked before "invReport", so an
     * intent carrying both goes to InventoryOnHandList. Screens of the order, sales and report
     * type get the column as "orderParam", while product-type screens get it as "productParam".
     * Both values may be null if the spinners never reported a selection.
     */
    private void sorting() {
        Intent intent;

        if (getIntent().hasExtra("inventory")) {
            intent = new Intent(Sorting.this, InventoryOnHandList.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
            intent.putExtra("inventory", "inventory");
            intent.putExtra("title", "Available Stock");

        } else if (getIntent().hasExtra("inventoryListing")) {
            intent = new Intent(Sorting.this, InventoryOnHandList.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
            intent.putExtra("inventoryListing", "inventoryListing");
            intent.putExtra("isInventoryListing", isInventoryListing);
            intent.putExtra("selectedProductGUID", selectedProductGUID);
            intent.putExtra("title", "Available Stock Entries");
        } else if (getIntent().hasExtra("order")) {
            intent = new Intent(Sorting.this, Orders.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("closedOrder")) {
            intent = new Intent(Sorting.this, ClosedOrders.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("AddOrderLineItems")) {
            intent = new Intent(Sorting.this, AddOrderLineItems.class);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
        } else if (getIntent().hasExtra("orderline")) {
            intent = new Intent(Sorting.this, Products.class);
            intent.putExtra("orderline", "orderline");
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
        } else if (getIntent().hasExtra("profit_loss")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("title", "Profit & Loss");
            intent.putExtra("profit_loss", "profit_loss");
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("all_trans")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("title", "All Transactions");
            intent.putExtra("all_trans", "all_trans");
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("invReport")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("title", "Inventory Report");
            intent.putExtra("inventory", "inventory");
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("low_stock")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("title", "Low Stock Report");
            intent.putExtra("low_stock", "low_stock");
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("sales")) {
            intent = new Intent(Sorting.this, Sales.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("closedSales")) {
            intent = new Intent(Sorting.this, ClosedSales.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("SalesItems_flag")) {
            intent = new Intent(Sorting.this, SalesItems.class);
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
        } else if (getIntent().hasExtra("sales_flag")) {
            intent = new Intent(Sorting.this, Products.class);
            intent.putExtra("sales_flag", "sales_flag");
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
        } else if (getIntent().hasExtra("Vendors_sort") || getIntent().hasExtra("Vendors_sort_po")) {
            intent = new Intent(Sorting.this, Vendors.class);
            if (arrayListOrderValue != null) {
                intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            }
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("Category_sort")) {
            intent = new Intent(Sorting.this, Category.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("Customer_sort")) {
            intent = new Intent(Sorting.this, Customer.class);
            // A customer sort started from a sales screen returns the sales GUID and marks the
            // customer pick as being for that sale.
            if (getIntent().hasExtra("_selSalesGuid")) {
                intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
                intent.putExtra("sales_customer", "true");
            } else if (getIntent().hasExtra("quicksale")) {
                intent.putExtra("quicksale", "quicksale");
                // With FLAG_ACTIVITY_FORWARD_RESULT, the result that Customer sets is delivered to
                // whichever activity started this one for a result, because this activity finishes
                // right away.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("orderParam", productParam);
        } else if (getIntent().hasExtra("productinventoryMain") || getIntent().hasExtra("productinventoryListing") || getIntent().hasExtra("productinventory")) {
            intent = new Intent(Sorting.this, Products.class);
            if (getIntent().hasExtra("productinventoryMain")) {
                intent.putExtra("inventoryMain", "inventoryMain");
            }
            if (getIntent().hasExtra("productinventoryListing")) {
                intent.putExtra("inventoryListing", "inventoryListing");
            }
            if (getIntent().hasExtra("productinventory")) {
                intent.putExtra("inventory", "inventory");
            }
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
        } else if (getIntent().hasExtra("stockAdjustmentDevice")) {
            intent = new Intent(Sorting.this, StockAdjustmentDevice.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
            intent.putExtra("_selProductGUID", _selProductGUID);
            intent.putExtra("QuickScanDevice", whichProduct);
            intent.putExtra("selectedLocationGuid", selectedLocationGuid);
        } else {
            intent = new Intent(Sorting.this, Products.class);
            intent.putExtra("sortParam", sortParam);
            intent.putExtra("productParam", productParam);
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the reopened list
        // does not come back here.
        finish();
    }

    /**
     * Shows or hides the sort action; it does nothing if the menu has not been created or the item
     * is missing from the inflated menu.
     */
    private void isMenuSortEnable(boolean bool) {
        if (menu != null) {
            MenuItem item_done = menu.findItem(R.id.action_sorting);
            if (item_done != null) {
                item_done.setVisible(bool);
            }
        }
    }

    /**
     * Uses toolbar2 as the action bar and sends its up arrow to backClick(); when the layout has
     * no such toolbar, none of this runs.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // setSupportActionBar has just been called with a non-null toolbar, so
            // getSupportActionBar() returns that bar here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
     * Reopens the calling screen with the same identifying extras it sent but without sort values,
     * then finishes. The order of checks differs from sorting(): here "sales_flag" is tested
     * before the sales screens, and the two vendor variants are handled separately so each gets
     * its own flag back.
     */
    private void backClick() {
        Intent intent;

        if (getIntent().hasExtra("inventory")) {
            intent = new Intent(Sorting.this, InventoryOnHandList.class);
            intent.putExtra("title", "Available Stock");
        } else if (getIntent().hasExtra("inventoryListing")) {
            intent = new Intent(Sorting.this, InventoryOnHandList.class);
            intent.putExtra("title", "Available Stock Entries");
            intent.putExtra("inventoryListing", "inventoryListing");
            intent.putExtra("isInventoryListing", isInventoryListing);
            intent.putExtra("selectedProductGUID", selectedProductGUID);
        } else if (getIntent().hasExtra("order")) {
            intent = new Intent(Sorting.this, Orders.class);
        } else if (getIntent().hasExtra("closedOrder")) {
            intent = new Intent(Sorting.this, ClosedOrders.class);
        } else if (getIntent().hasExtra("AddOrderLineItems")) {
            // The pass-through list is returned even when cancelling, so the caller sees the same
            // lines it sent.
            intent = new Intent(Sorting.this, AddOrderLineItems.class);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
        } else if (getIntent().hasExtra("orderline")) {
            intent = new Intent(Sorting.this, Products.class);
            intent.putExtra("orderline", "orderline");
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
        } else if (getIntent().hasExtra("sales_flag")) {
            intent = new Intent(Sorting.this, Products.class);
            intent.putExtra("sales_flag", "sales_flag");
            intent.putExtra("_selSalesGuid", _selSalesGuid);
        } else if (getIntent().hasExtra("closedSales")) {
            intent = new Intent(Sorting.this, ClosedSales.class);
        } else if (getIntent().hasExtra("sales")) {
            intent = new Intent(Sorting.this, Sales.class);
        } else if (getIntent().hasExtra("SalesItems_flag")) {
            intent = new Intent(Sorting.this, SalesItems.class);
            intent.putExtra("_selSalesGuid", _selSalesGuid);
        } else if (getIntent().hasExtra("profit_loss")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("title", "Profit & Loss");
            intent.putExtra("profit_loss", "profit_loss");
        } else if (getIntent().hasExtra("all_trans")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("title", "All Transactions");
            intent.putExtra("all_trans", "all_trans");
        } else if (getIntent().hasExtra("low_stock")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("low_stock", "low_stock");
            intent.putExtra("title", "Low Stock Report");
        } else if (getIntent().hasExtra("invReport")) {
            intent = new Intent(Sorting.this, MailList.class);
            intent.putExtra("title", "Inventory Report");
            intent.putExtra("inventory", "inventory");
        } else if (getIntent().hasExtra("Vendors_sort")) {
            intent = new Intent(Sorting.this, Vendors.class);
            intent.putExtra("title", "Vendors");
            intent.putExtra("Vendors_sort", "Vendors_sort");
        } else if (getIntent().hasExtra("Vendors_sort_po")) {
            intent = new Intent(Sorting.this, Vendors.class);
            intent.putExtra("title", "Vendors");
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            intent.putExtra("Vendors_sort_po", "Vendors_sort_po");
        } else if (getIntent().hasExtra("Category_sort")) {
            intent = new Intent(Sorting.this, Category.class);
            intent.putExtra("title", "Category");
            intent.putExtra("Category_sort", "Category_sort");
        } else if (getIntent().hasExtra("Customer_sort")) {
            intent = new Intent(Sorting.this, Customer.class);
            intent.putExtra("title", "Customers");
            if (getIntent().hasExtra("_selSalesGuid")) {
                intent.putExtra("_selSalesGuid", getIntent().getStringExtra("_selSalesGuid"));
                intent.putExtra("sales_customer", "true");
            } else if (getIntent().hasExtra("quicksale")) {
                intent.putExtra("quicksale", "quicksale");
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            intent.putExtra("Customer_sort", "Customer_sort");
        } else if (getIntent().hasExtra("stockAdjustmentDevice")) {
            intent = new Intent(Sorting.this, StockAdjustmentDevice.class);
            intent.putExtra("_selProductGUID", _selProductGUID);
            intent.putExtra("QuickScanDevice", whichProduct);
            intent.putExtra("selectedLocationGuid", selectedLocationGuid);
        } else if (getIntent().hasExtra("productinventoryMain") || getIntent().hasExtra("productinventoryListing") || getIntent().hasExtra("productinventory")) {
            intent = new Intent(Sorting.this, Products.class);
            if (getIntent().hasExtra("productinventoryMain")) {
                intent.putExtra("inventoryMain", "inventoryMain");
            }
            if (getIntent().hasExtra("productinventoryListing")) {
                intent.putExtra("inventoryListing", "inventoryListing");
            }
            if (getIntent().hasExtra("productinventory")) {
                intent.putExtra("inventory", "inventory");
            }
        } else {
            intent = new Intent(Sorting.this, Products.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Handles the hardware back key by returning to the calling screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to backClick() and consumed; any other key returns false,
        // reporting it as not handled here.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                backClick();
                return true;
        }
        return false;
    }
}
