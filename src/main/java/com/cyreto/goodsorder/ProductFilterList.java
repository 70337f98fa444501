/*
 * Lists the distinct values of one filter field, such as category, location, priority, status,
 * vendor, customer, name or SKU number, each with a count of matching records, and opens the
 * matching list screen when a value is tapped. Intent extras drive everything: getItemList picks a
 * mode extra such as inventory, order, sales or low_stock plus a field extra, runs a grouped query
 * through DBAdapter and turns the rows into RowData for ProgressAdapter. The click listener set in
 * onCreate forwards the tapped value to a target activity and may rewrite a page's saved Filter
 * nodes through ReadWriteXml. Back presses and the toolbar arrow both go through backClick.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

/**
 * The activity keeps its state in the fields below. getItemList fills them from the launching
 * Intent and the database, and the item-click listener and backClick read them again. List taps
 * are handled by the AdapterView listener registered in onCreate, not by the onClick method this
 * class declares.
 */
public class ProductFilterList extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Support action bar fetched in onCreate and given a home-as-up arrow with a custom indicator
	 * drawable.
	 */
	ActionBar ab;
	/**
	 * Each of these first holds the matching Intent extra and is then replaced by the value in the
	 * first query row in getItemList. The click listener later overwrites category, location, name
	 * and number with the tapped row's value before putting it on the outgoing Intent.
	 */
	private String name, category, number, location;
	private ListView product_filter;
	/**
	 * Table shown instead of the list when a query yields no rows. It is looked up again in each
	 * empty branch of getItemList.
	 */
	private TableLayout rec_not_found;
	/**
	 * Rebuilt at the end of each getItemList branch over _itemsList and installed on
	 * product_filter. The click listener reaches it through the AdapterView rather than this
	 * field.
	 */
	private ProgressAdapter m_adapter;
	/**
	 * Number of RowData items added by the current getItemList run. Zero hides the list and shows
	 * rec_not_found.
	 */
	private int totalRecordsInForm = 0;
	/**
	 * Rows backing the list. ProgressAdapter keeps the same list reference in its items field, so
	 * getView and the click listener both read these objects.
	 */
	private ArrayList<RowData> _itemsList = null;

	private String qty_on_hand, qty_sold, qty_booked, qty_fulfilled,
			qty_projected, qty_sold_proj;

	/**
	 * GUID of the order whose line-item categories are listed in AddOrderLineItems mode. It is
	 * taken from index 7 of arrayListOrderValue and passed through sqlLiteral before it is placed
	 * in the query.
	 */
	private String businessOrderGUID = null;

	/**
	 * Sales order GUID from the _selSalesGuid extra. It selects the order in the SalesItems_flag
	 * query, is forwarded to SalesItems, Products and ProductFilter, and in inventory mode decides
	 * whether categoryInventory is added to the outgoing Intent.
	 */
	private String _selSalesGuid;

	/**
	 * Reassigned on every getView call, so it refers to the check image of the row view bound most
	 * recently, not of any fixed row.
	 */
	ImageView selected_count_img;

	/**
	 * Order values received through the arrayListOrderValue extra. The list is forwarded unchanged
	 * to AddOrderLineItems, to Products in orderline mode, and back to ProductFilter from
	 * backClick.
	 */
	private ArrayList<String> arrayListOrderValue;
	private static final String TAG = "ProductFilterList";

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// toolbar, used by setUpToolbar, and the layout returned by getLayoutResource belong to
		// BaseActivity. The toolbar and view lookups below therefore come after super.onCreate.
		super.onCreate(savedInstanceState);
		setUpToolbar();
		ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
		// Adds this activity to the shared static activity list kept in DataSetter.
		DataSetter.arrayListActivity.add(this);
		product_filter = (ListView) findViewById(R.id.product_filter);
		rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);

		// The title comes from the text extra. getItemList may then replace it with a fixed title
		// such as " Category" or "Location" in some modes.
		setTitle(getIntent().getStringExtra("text"));
		if (getIntent().hasExtra("inventory")) {
		} else if (getIntent().hasExtra("inventoryListing")) {
		} else if (getIntent().hasExtra("order")) {
		} else if (getIntent().hasExtra("closedOrder")) {
		} else if (getIntent().hasExtra("AddOrderLineItems")) {
		} else if (getIntent().hasExtra("orderline")) {
		} else if (getIntent().hasExtra("sales")) {
		} else if (getIntent().hasExtra("SalesItems_flag")) {
		} else if (getIntent().hasExtra("Sales_flag")) {
		} else if (getIntent().hasExtra("closedOrder")) {
		} else if (getIntent().hasExtra("closedSales")) {
		} else if (getIntent().hasExtra("allTransaction")) {
		} else if (getIntent().hasExtra("profit_loss")) {
		} else if (getIntent().hasExtra("low_stock")) {
		} else if (getIntent().hasExtra("inventoryReport")) {
		} else {
		}

		// Index 7 is read without a size check, so the list must have at least eight entries or
		// get throws IndexOutOfBoundsException. A null entry leaves businessOrderGUID null, and
		// sqlLiteral then turns it into the text literal 'null', which matches no order.
		if (getIntent().hasExtra("arrayListOrderValue")) {

			arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
			if (arrayListOrderValue.get(7) != null) {
				businessOrderGUID = arrayListOrderValue.get(7);
			}

		}

		if (getIntent().hasExtra("_selSalesGuid")) {
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		}

		// Only OutOfMemoryError is caught. It is logged and recorded through
		// InsertData.insertErrorLog with a tag and the method name, but only when the error has a
		// message. Any exception thrown while querying or building rows still propagates out of
		// onCreate.
		try {

			getItemList();
		}catch (OutOfMemoryError e){
			if(e.getMessage() != null ) {
				Log.d("AddProduct", e.getMessage());
				InsertData insertObj = new InsertData(this);
				insertObj.insertErrorLog("ProductFilterList129", e.toString(), "onCreate()");
			}
		}

		// Chooses the target screen by checking the mode extras in a fixed order, so the first
		// present one wins. The order differs from getItemList: orderline, sales_flag and the
		// productinventory extras have their own branches here but fall through to the generic
		// product query there. The tapped row's R1C1 holds the shown text and R1C2 holds a GUID
		// where the query supplied one.
		product_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				// Rows exist only after getItemList has installed a ProgressAdapter, so the cast
				// holds for any tap that reaches this listener.
				ProgressAdapter listAdapter_ = (ProgressAdapter) adapter
						.getAdapter();

				/**
				 * Stock List ((Inventory OnHand and Inventory Listing) with
				 * Categorization
				 **/
				if (getIntent().hasExtra("inventory")) {
					// Inventory mode opens InventoryOnHandList. The navigation extras below are
					// copied onto the new Intent so that the target screen knows which flow it
					// belongs to.
					Intent intent = new Intent(ProductFilterList.this,
							InventoryOnHandList.class);

					intent.putExtra("SimpleList", "SimpleList");

					if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")){
						intent.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");

						// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the
						// started screen, so a result set there goes to whoever started this one
						// for a result. This activity finishes right after the launch in these
						// flows.
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}

					if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")){
						intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
						intent.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");

						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}

					if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")){
						intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
						intent.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");

						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}

					if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
						intent.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
						intent.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");

						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}

					if (getIntent().hasExtra("onlyInventory")) {
						intent.putExtra("onlyInventory", "onlyInventory");
					}

					if (getIntent().hasExtra("onlyInventoryListing")) {
						intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
					}

					if (getIntent().hasExtra("quicksaleActivity1")){
						intent.putExtra("quicksaleActivity1", "quicksaleActivity1");
						intent.putExtra("quicksaleActivityCategory1", "quicksaleActivityCategory1");
					}

					// A non-empty sales GUID is forwarded with the result-forwarding flag. Without
					// one, the outgoing Intent gets categoryInventory. That key is checked at the
					// end of the listener only on this activity's own Intent, not on the outgoing
					// one.
					if (_selSalesGuid != null && !_selSalesGuid.equals("")){
						intent.putExtra("_selSalesGuid", _selSalesGuid);
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}else{
						intent.putExtra("categoryInventory", "categoryInventory");
					}

					if (getIntent().hasExtra("category")) {
						// R1C1 holds the category name from the ProductName column, so the name,
						// not a GUID, becomes the category extra.
						category = listAdapter_.getItem(pos).getmR1C1();
						intent.putExtra("category", category);
						intent.putExtra("inventory", "inventory");
						intent.putExtra("title", "Available Stock");
						// The saved filter is left untouched when
						// InventoryOnHandList.filterOptionId is "1" or the savefilter extra is
						// "0". filterOptionId is dereferenced directly, so it must be non-null at
						// this point.
						if((InventoryOnHandList.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +InventoryOnHandList.filterOptionId+ " so not writing xml");
						}else {
							// The page's Filter nodes are first deleted, then one node is written
							// with the attribute pairs ControlType=SimpleList, ControlID=Category
							// and ControlValue set to the tapped category name.
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "Category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}
					}
					if (getIntent().hasExtra("location")) {
						// For location rows R1C2 holds the InventoryGUID, so the target receives
						// the inventory GUID while the list showed the inventory name.
						location = listAdapter_.getItem(pos).getmR1C2();
						intent.putExtra("location", location);
						intent.putExtra("inventory", "inventory");
						intent.putExtra("title", "Available Stock");
						if((InventoryOnHandList.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +InventoryOnHandList.filterOptionId+ " so not writing xml");
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}
					}

					// The four checks after the launch finish this screen for quick-sale and
					// old-sales flows. The check at the end of the listener may call finish again,
					// which has no further effect.
					startActivity(intent);

					if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")){
						finish();
					}

					if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")){
						finish();
					}

					if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")){
						finish();
					}

					if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
						finish();
					}

				} else if (getIntent().hasExtra("inventoryListing")) {
					Intent intent = new Intent(ProductFilterList.this,
							InventoryOnHandList.class);
					intent.putExtra("SimpleList", "SimpleList");

					if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")){
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						intent.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
					}

					if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")){
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
						intent.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
					}

					if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")){
						intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
						intent.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");

						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}

					if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
						intent.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
						intent.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");

						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}

					if (getIntent().hasExtra("onlyInventory")) {
						intent.putExtra("onlyInventory", "onlyInventory");
					}

					if (getIntent().hasExtra("onlyInventoryListing")) {
						intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
					}

					if (getIntent().hasExtra("quicksaleActivity1")){
						intent.putExtra("quicksaleActivity1", "quicksaleActivity1");
						intent.putExtra("quicksaleActivityCategory1", "quicksaleActivityCategory1");
					}

					if (getIntent().hasExtra("category")) {
						category = listAdapter_.getItem(pos).getmR1C1();
						intent.putExtra("category", category);
						intent.putExtra("categoryInventory", "categoryInventory");
						intent.putExtra("inventoryListing", "inventoryListing");
						// Title depends on the boolean isInventoryListing extra: true gives
						// "Available Stock Entries" and false gives "Select Available Stock". When
						// the extra is absent no title is put here.
						if(getIntent().hasExtra("isInventoryListing")){
							boolean isInventoryListing = getIntent().getBooleanExtra("isInventoryListing",false);
							intent.putExtra("isInventoryListing", isInventoryListing);
							if(isInventoryListing){
								intent.putExtra("title", "Available Stock Entries");
							}else {
								intent.putExtra("title", "Select Available Stock");
							}
						}
						if(getIntent().hasExtra("selectedProductGUID")){
							intent.putExtra("selectedProductGUID", getIntent().getStringExtra("selectedProductGUID"));
						}
						if((InventoryOnHandList.filterOptionId).equalsIgnoreCase("1")|| ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +InventoryOnHandList.filterOptionId+ " so not writing xml");
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "Category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}
					}
					if (getIntent().hasExtra("location")) {
						location = listAdapter_.getItem(pos).getmR1C2();
						intent.putExtra("location", location);
						intent.putExtra("inventoryListing", "inventoryListing");
						intent.putExtra("SimpleList", "SimpleList");
						if(getIntent().hasExtra("isInventoryListing")){
							boolean isInventoryListing = getIntent().getBooleanExtra("isInventoryListing",false);
							intent.putExtra("isInventoryListing", isInventoryListing);
							if(isInventoryListing){
								intent.putExtra("title", "Available Stock Entries");
							}else {
								intent.putExtra("title", "Select Available Stock");
							}
						}
						if(getIntent().hasExtra("selectedProductGUID")){
							intent.putExtra("selectedProductGUID", getIntent().getStringExtra("selectedProductGUID"));
						}

						// putExtra replaces any title set above under the same key, so a location
						// pick always sends "Available Stock Entries", whatever isInventoryListing
						// held.
						intent.putExtra("title", "Available Stock Entries");
						if((InventoryOnHandList.filterOptionId).equalsIgnoreCase("1")|| ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +InventoryOnHandList.filterOptionId+ " so not writing xml");
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}
					}

					startActivity(intent);

					if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")){
						finish();
					}

					if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")){
						finish();
					}

					if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")){
						finish();
					}

					if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){
						finish();
					}
				} else if (getIntent().hasExtra("order")) {
					// Order mode opens Orders. Priority and status rows carry the label text built
					// in getItemList, such as "High" or "Review", in R1C1, so the label is what
					// the target receives. Vendor and location rows pass the GUID held in R1C2.
					Intent intent = new Intent(ProductFilterList.this,
							Orders.class);
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("priority")) {
						intent.putExtra("priority", listAdapter_.getItem(pos)
								.getmR1C1());
						if((Orders.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							// When a non-empty SearchString extra is present, a SearchBar node
							// holding the search text is written before the SimpleList node, so
							// the saved filter keeps both the search and the picked value.
							// Otherwise only the SimpleList node is written.
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "Priority", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "Priority", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}
						}
					}
					if (getIntent().hasExtra("status")) {
						intent.putExtra("status", listAdapter_.getItem(pos)
								.getmR1C1());
						if((Orders.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "PurchaseOrderStatus", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "PurchaseOrderStatus", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}
						}
					}
					if (getIntent().hasExtra("vendors")) {
						intent.putExtra("vendors", listAdapter_.getItem(pos)
								.getmR1C2());
						if((Orders.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "Vendor", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "Vendor", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}
						}					}
					if (getIntent().hasExtra("location")) {
						intent.putExtra("location", listAdapter_.getItem(pos)
								.getmR1C2());
						if((Orders.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}
						}
					}
					startActivity(intent);

				} else if (getIntent().hasExtra("closedOrder")) {
					// Closed-order mode collects a control type and value from whichever field
					// extra is present. When several are present the later checks overwrite the
					// earlier ones, so location beats vendors, which beats priority.
					Intent intent = new Intent(ProductFilterList.this,
							ClosedOrders.class);
					String controlType=null;
					String controlValue=null;
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("priority")) {
						intent.putExtra("priority", listAdapter_.getItem(pos).getmR1C1());
						controlType = "Priority";
						controlValue = listAdapter_.getItem(pos).getmR1C1();
					}
					if (getIntent().hasExtra("vendors")) {
						intent.putExtra("vendors", listAdapter_.getItem(pos).getmR1C2());
						controlType = "Vendor";
						controlValue = listAdapter_.getItem(pos).getmR1C2();
					}
					if (getIntent().hasExtra("location")) {
						intent.putExtra("location", listAdapter_.getItem(pos).getmR1C2());

						controlType = "Location";
						controlValue = listAdapter_.getItem(pos).getmR1C2();
					}
					if((ClosedOrders.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +ClosedOrders.filterOptionId+ " so not writing xml");
					}else {
						// A status-only Intent sets neither control variable, so nothing is
						// written for page 3040. The list screen is still opened.
						if (controlType != null && controlValue != null) {
							if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SimpleList", "ControlID", controlType, "ControlValue", controlValue);
							} else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SimpleList", "ControlID", controlType, "ControlValue", controlValue);
							}
						}
					}
					startActivity(intent);
				} else if (getIntent().hasExtra("AddOrderLineItems")) {
					// Line-item mode passes R1C2, which here holds the CategoryGUID from the
					// line-item query, together with the order values list. No filter is saved for
					// this mode.
					Intent intent = new Intent(ProductFilterList.this,
							AddOrderLineItems.class);
					if (getIntent().hasExtra("category")) {
						intent.putExtra("category", listAdapter_.getItem(pos)
								.getmR1C2());
					}
					intent.putExtra("arrayListOrderValue", arrayListOrderValue);
					startActivity(intent);

				} else if (getIntent().hasExtra("orderline")) {
					// The order-line category is sent under its own key, orderlineCategory. Its
					// R1C1 is the category name from the generic product query, because
					// getItemList has no orderline branch.
					Intent intent = new Intent(ProductFilterList.this,
							Products.class);
					if (getIntent().hasExtra("category")) {
						intent.putExtra("orderlineCategory", listAdapter_
								.getItem(pos).getmR1C1());

					}
					intent.putExtra("orderline", "orderline");
					intent.putExtra("arrayListOrderValue", arrayListOrderValue);
					intent.putExtra("SimpleList", "SimpleList");
					if((Products.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +Products.filterOptionId+ " so not writing xml");
					}else {
						if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}
					}					startActivity(intent);
				} else if (getIntent().hasExtra("SalesItems_flag")) {

					// The check image is shown on the tapped row view at once. The position is
					// also stored in SalesInfo.categorySalesPosition, which getView compares on
					// every bind, so the mark stays with that row after views are recycled.
					ImageView img = (ImageView) view.findViewById(R.id.selected_count_img);
					img.setVisibility(View.VISIBLE);

					SalesInfo.categorySalesPosition = pos;

					Intent intent = new Intent(ProductFilterList.this,
							SalesItems.class);
					if (getIntent().hasExtra("category")) {
						intent.putExtra("category", listAdapter_.getItem(pos)
								.getmR1C2());

					}
					intent.putExtra("_selSalesGuid", _selSalesGuid);
					startActivity(intent);

				} else if (getIntent().hasExtra("sales")) {
					// Sales mode opens Sales with the same pattern as order mode, including the
					// same label-or-GUID split between R1C1 and R1C2. The saved filter uses page
					// 3010 and ControlIDs such as SalesOrderStatus, Customer and Customer Code.
					Intent intent = new Intent(ProductFilterList.this,
							Sales.class);
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("priority")) {
						intent.putExtra("priority", listAdapter_.getItem(pos)
								.getmR1C1());
						if((Sales.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Priority", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Priority", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}
						}					}
					if (getIntent().hasExtra("status")) {
						intent.putExtra("status", listAdapter_.getItem(pos)
								.getmR1C1());
						if((Sales.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "SalesOrderStatus", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "SalesOrderStatus", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
							}
						}
					}
					if (getIntent().hasExtra("customer")) {
						intent.putExtra("customer", listAdapter_.getItem(pos)
								.getmR1C2());
						if((Sales.filterOptionId).equalsIgnoreCase("1") || "0".equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Customer", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Customer", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}
						}					}
					if (getIntent().hasExtra("customercode")) {
						intent.putExtra("customercode", listAdapter_
								.getItem(pos).getmR1C2());
						if((Sales.filterOptionId).equalsIgnoreCase("1") || "0".equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Customer Code", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Customer Code", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}
						}
					}
					if (getIntent().hasExtra("location")) {
						intent.putExtra("location", listAdapter_.getItem(pos)
								.getmR1C2());
						if((Sales.filterOptionId).equalsIgnoreCase("1") || "0".equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Orders.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
							}
						}
					}
					startActivity(intent);

				} else if (getIntent().hasExtra("closedSales")) {
					// Closed-sales mode uses the same last-present-extra-wins choice as closed
					// orders. When any of priority, customer, customercode or location is present,
					// one SimpleList node is written under page 3020.
					Intent intent = new Intent(ProductFilterList.this,
							ClosedSales.class);
					String controlType=null;
					String controlValue=null;
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("priority")) {
						intent.putExtra("priority", listAdapter_.getItem(pos)
								.getmR1C1());
						controlType = "Priority";
						controlValue = listAdapter_.getItem(pos).getmR1C1();

					}
					if (getIntent().hasExtra("customer")) {
						intent.putExtra("customer", listAdapter_.getItem(pos)
								.getmR1C2());
						controlType = "Customer";
						controlValue = listAdapter_.getItem(pos).getmR1C2();

					}
					if (getIntent().hasExtra("customercode")) {
						intent.putExtra("customercode", listAdapter_
								.getItem(pos).getmR1C2());
						controlType = "Customer Code";
						controlValue = listAdapter_.getItem(pos).getmR1C2();

					}
					if (getIntent().hasExtra("location")) {
						intent.putExtra("location", listAdapter_.getItem(pos)
								.getmR1C2());
						controlType = "Location";
						controlValue = listAdapter_.getItem(pos).getmR1C2();

					}
					if((ClosedSales.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +ClosedSales.filterOptionId+ " so not writing xml");
					}else {
						if(controlType != null && controlValue != null) {
							if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SimpleList", "ControlID", controlType, "ControlValue", controlValue);
							} else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SimpleList", "ControlID", controlType, "ControlValue", controlValue);
							}
						}
					}
					startActivity(intent);

				} else if(getIntent().hasExtra("productinventoryMain") || getIntent().hasExtra("productinventoryListing") || getIntent().hasExtra("productinventory")){
					// The productinventory extras are renamed on the way to Products:
					// productinventoryMain becomes inventoryMain, productinventoryListing becomes
					// inventoryListing and productinventory becomes inventory. The category name
					// goes under inventoryCategory.
					Intent intent = new Intent(ProductFilterList.this,
							Products.class);
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("category")) {
						intent.putExtra("inventoryCategory", listAdapter_.getItem(pos)
								.getmR1C1());

					}
					if(getIntent().hasExtra("productinventoryMain")){
						intent.putExtra("inventoryMain", "inventoryMain");
					}
					if(getIntent().hasExtra("productinventoryListing")){
						intent.putExtra("inventoryListing", "inventoryListing");
					}
					if(getIntent().hasExtra("productinventory")){
						intent.putExtra("inventory", "inventory");
					}
					if((Products.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +Products.filterOptionId+ " so not writing xml");
					}else {
						if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='1020']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='1020']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}
					}					startActivity(intent);
				} else if (getIntent().hasExtra("sales_flag")) {
					// This branch tests the lowercase sales_flag extra. It sends the category name
					// as salesCategory along with the sales GUID, and saves the filter under page
					// 10080.
					Intent intent = new Intent(ProductFilterList.this,
							Products.class);
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("category")) {
						intent.putExtra("salesCategory", listAdapter_
								.getItem(pos).getmR1C1());

					}
					category = listAdapter_.getItem(pos).getmR1C1();
					intent.putExtra("sales_flag", "sales_flag");
					intent.putExtra("_selSalesGuid", _selSalesGuid);
					if((Products.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +Products.filterOptionId+ " so not writing xml");
					}else {
						if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", listAdapter_.getItem(pos).getmR1C1());
						}
					}					startActivity(intent);

				} else if (getIntent().hasExtra("allTransaction")) {
					// Each report mode opens MailList with a fixed title and a mode extra, and
					// passes the location GUID from R1C2. All Transactions saves under page 5010,
					// Profit & Loss under 5020, Low Stock under 5040 and Inventory Report under
					// 5070.
					Intent intent = new Intent(ProductFilterList.this,
							MailList.class);
					if (getIntent().hasExtra("location")) {
						intent.putExtra("location", listAdapter_.getItem(pos)
								.getmR1C2());
					}
					intent.putExtra("title", "All Transactions");
					intent.putExtra("all_trans", "all_trans");
					intent.putExtra("SimpleList", "SimpleList");
					if((MailList.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +MailList.filterOptionId+ " so not writing xml");
					}else {
						if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}
					}					startActivity(intent);

				} else if (getIntent().hasExtra("profit_loss")) {
					Intent intent = new Intent(ProductFilterList.this,
							MailList.class);
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("location")) {
						intent.putExtra("location", listAdapter_.getItem(pos)
								.getmR1C2());
					}
					intent.putExtra("title", "Profit & Loss");
					intent.putExtra("profit_loss", "profit_loss");
					if((MailList.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +MailList.filterOptionId+ " so not writing xml");
					}else {
						if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}
					}					startActivity(intent);

				} else if (getIntent().hasExtra("low_stock")) {
					// For low stock the ControlID follows the field extra, Location or Category,
					// and is checked in that order. The category extra wins if both are present.
					// For both fields the value sent is R1C2, a GUID, because the category query
					// aliases CategoryGUID as InventoryGUID.
					String controlType= null;
					Intent intent = new Intent(ProductFilterList.this,
							MailList.class);
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("location")) {
						controlType = "Location";
						intent.putExtra("location", listAdapter_.getItem(pos)
								.getmR1C2());

					}
					if (getIntent().hasExtra("category")) {
						controlType = "Category";
						intent.putExtra("category", listAdapter_.getItem(pos)
								.getmR1C2());
					}
					intent.putExtra("low_stock", "low_stock");
					intent.putExtra("title", "Low Stock Report");
					if((MailList.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +MailList.filterOptionId+ " so not writing xml");
					}else {
						if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", controlType, "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", controlType, "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}
					}					startActivity(intent);

				} else if (getIntent().hasExtra("inventoryReport")) {
					Intent intent = new Intent(ProductFilterList.this,
							MailList.class);
					intent.putExtra("SimpleList", "SimpleList");
					if (getIntent().hasExtra("location")) {
						intent.putExtra("location", listAdapter_.getItem(pos)
								.getmR1C2());
					}
					intent.putExtra("inventory", "inventory");
					intent.putExtra("title", "Inventory Report");
					if((MailList.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
						System.out.println("Filter Option ID is " +MailList.filterOptionId+ " so not writing xml");
					}else {
						if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}else {
							new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SimpleList", "ControlID", "Location", "ControlValue", listAdapter_.getItem(pos).getmR1C2());
						}
					}					startActivity(intent);
				} else {
					// The fallback opens Products with the product name, SKU number or category
					// name from R1C1. Quick purchase and quick sale flows get the
					// result-forwarding flag, and only a category pick saves a filter, under page
					// 4010.
					Intent intent = new Intent(ProductFilterList.this,
							Products.class);
					if (getIntent().hasExtra("name")) {
						name = listAdapter_.getItem(pos).getmR1C1();
						intent.putExtra("name", name);
					}
					if (getIntent().hasExtra("number")) {
						number = listAdapter_.getItem(pos).getmR1C1();
						intent.putExtra("number", number);
					}

					if (getIntent().hasExtra("category")) {
						category = listAdapter_.getItem(pos).getmR1C1();

						intent.putExtra("category", category);
						if (getIntent().hasExtra("quickPurchaseActivity")){
							intent.putExtra("quickPurchaseActivityCategory", "quickPurchaseActivityCategory");
							intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						}
						if (getIntent().hasExtra("quicksaleActivityFilterNav")){
							intent.putExtra("quicksaleActivityFilterNav", "quicksaleActivityFilterNav");
							intent.putExtra("quicksaleActivityFilterNavNew", "quicksaleActivityFilterNavNew");
							intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						}
						intent.putExtra("SimpleList", "SimpleList");
						if((Products.filterOptionId).equalsIgnoreCase("1") || ("0").equalsIgnoreCase(getIntent().getStringExtra("savefilter"))){
							System.out.println("Filter Option ID is " +Products.filterOptionId+ " so not writing xml");
						}else {
							if(getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")){
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", category);
							}else {
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "category", "ControlValue", category);

							}
						}
					}
					startActivity(intent);
				}

				// This screen closes after every tap unless its own Intent carries
				// categoryInventory. The branches above that already finished for quick-sale or
				// old-sales flows do not depend on this check.
				if(!getIntent().hasExtra("categoryInventory")) {
					ProductFilterList.this.finish();
				}

			}
		});

		// Error-log syncing starts only when NetInfo reports a connection, and runs on the thread
		// pool executor of the project's own AsyncTask class instead of its default executor.
		if(new NetInfo(ProductFilterList.this).isConnected()){
			new SyncErrorLogAsyncTaskClass(ProductFilterList.this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
		}

	}


	/**
	 * Required by View.OnClickListener and left empty. List taps are handled by the item-click
	 * listener registered in onCreate.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Builds the filter rows for the current Intent. It picks a mode extra, then lets each present
	 * field extra run its query into the shared cursor, so the last matching field extra decides
	 * the rows. It converts each row into RowData, toggles the empty view and installs a new
	 * ProgressAdapter.
	 */
	private void getItemList() {
		// Resetting the count and replacing the list means each call starts from an empty row set
		// instead of adding to a previous one.
		totalRecordsInForm = 0;
		Cursor cur = null;
		_itemsList = new ArrayList<RowData>();

		if (getIntent().hasExtra("inventory")) {
			if (getIntent().hasExtra("name")) {
				setTitle(" Name");
				name = getIntent().getStringExtra("name");
				// Grouping by P.Name gives one row per product name, with NoOfItems as the count
				// of joined rows and the Qty columns as sums over the joined inventory items.
				cur = com.cyreto.database.DBAdapter
						.query("Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,COUNT(P.Name) AS NoOfItems,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,SUM(Iv.QuantityOnHand) AS QtyOnHand,SUM(Iv.QuantityFulfilled) AS QtyFulfilled,SUM(Iv.QuantitySold) AS QtySold,SUM(Iv.QuantitySoldShipped) AS QtySoldShipped From Product P Join Inventory I Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID AND  P.ActiveStatus = '1'  Group By P.Name", null);

				if (cur != null) {
					if (cur.getCount() > 0) {
						name = cur.getString(cur.getColumnIndex("ProductName"));

					}
				}
			}

			// The SKU query groups by ProductNumber in the same way, and its Number column becomes
			// R1C1 for every row because the number extra is present.
			if (getIntent().hasExtra("number")) {
				setTitle(" SKU Number");
				number = getIntent().getStringExtra("number");
				cur = com.cyreto.database.DBAdapter
						.query("Select P.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,COUNT(P.ProductNumber) AS NoOfItems,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,SUM(Iv.QuantityOnHand) AS QtyOnHand,SUM(Iv.QuantityFulfilled) AS QtyFulfilled,SUM(Iv.QuantitySold) AS QtySold,SUM(Iv.QuantitySoldShipped) AS QtySoldShipped From Product P Join Inventory I Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID AND P.ActiveStatus = '1' Group By P.ProductNumber", null);
				if (cur != null) {
					if (cur.getCount() > 0) {
						number = cur.getString(cur.getColumnIndex("Number"));

					}
				}
			}

			// Inside the inventory branch the hasExtra("inventory") test below is always true, so
			// the first category query is replaced. The rows come from the ProductCategoryMap
			// query, which counts distinct products with inventory items per category, ordered by
			// category name.
			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");
				setTitle(" Category");
				cur = com.cyreto.database.DBAdapter
						.query("Select C.Name AS ProductName,P.ProductNumber AS Number,P.DefaultCategoryGUID AS CategoryGUID,COUNT(P.DefaultCategoryGUID) AS NoOfItems,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID From Product P Join Inventory I Join Category C Join InventoryItems Iv  where C.CategoryGUID=P.DefaultCategoryGUID AND P.ProductGUID=Iv.ProductGUID AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND C.ActiveStatus = '1' Group By P.DefaultCategoryGUID ", null);

				if(getIntent().hasExtra("inventory")){
					// Both joins are left joins and the category's ActiveStatus test sits in the
					// ON clause. A mapping whose category is inactive still yields a row, with a
					// null ProductName.
					cur = com.cyreto.database.DBAdapter
							.query("select pcm.CategoryGUID, c.Name as ProductName, COUNT(distinct ii.ProductGUID) AS NoOfItems  from  InventoryItems  ii left join ProductCategoryMap pcm  on ii.ProductGUID=pcm.ProductGUID left join Category c ON pcm.[CategoryGUID]=c.CategoryGUID COLLATE NOCASE and c.ActiveStatus=1 where pcm.ActiveStatus=1 group by pcm.CategoryGUID, c.Name order by c.Name ", null);
				}else if(getIntent().hasExtra("inventoryListing")){
					cur = com.cyreto.database.DBAdapter
							.query("select pcm.CategoryGUID, c.Name as ProductName, COUNT(distinct ii.ProductGUID) AS NoOfItems  from  InventoryItems  ii left join ProductCategoryMap pcm  on ii.ProductGUID=pcm.ProductGUID left join Category c ON pcm.[CategoryGUID]=c.CategoryGUID COLLATE NOCASE and c.ActiveStatus=1 where pcm.ActiveStatus=1 group by pcm.CategoryGUID, c.Name order by c.Name ", null);

				}
				if (cur != null) {
					if (cur.getCount() > 0) {
						category = cur.getString(cur.getColumnIndex("ProductName"));

					}
				}
			}

			if (getIntent().hasExtra("location")) {
				location = getIntent().getStringExtra("location");
				setTitle("Location");
				cur = com.cyreto.database.DBAdapter
						.query("Select I.Name AS ProductName,I.InventoryGUID AS InventoryGUID,COUNT(Iv.InventoryGUID) AS NoOfItems,Iv.InventoryItemGUID AS InventoryItemGUID From Product P Join Inventory I Join InventoryItems Iv  where I.InventoryGUID=Iv.InventoryGUID AND P.ProductGUID=Iv.ProductGUID AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND I.ActiveStatus = '1' Group By Iv.InventoryGUID", null);

				// This test is also always true inside the inventory branch, so the location query
				// is run twice. The second text differs from the first only by a trailing space.
				if(getIntent().hasExtra("inventory") || getIntent().hasExtra("inventoryListing")){
					cur = com.cyreto.database.DBAdapter
							.query("Select I.Name AS ProductName,I.InventoryGUID AS InventoryGUID,COUNT(Iv.InventoryGUID) AS NoOfItems,Iv.InventoryItemGUID AS InventoryItemGUID From Product P Join Inventory I Join InventoryItems Iv  where I.InventoryGUID=Iv.InventoryGUID AND P.ProductGUID=Iv.ProductGUID AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND I.ActiveStatus = '1' Group By Iv.InventoryGUID ", null);
				}
				if (cur != null) {
					if (cur.getCount() > 0) {
						location = cur.getString(cur.getColumnIndex("ProductName"));

					}
				}
			}

			// Reads every row in turn and advances with moveToNext. totalRecordsInForm ends equal
			// to the cursor's row count, and the cursor is closed only when it had rows.
			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						// R1C1 takes Number when the number extra is present. Otherwise it takes a
						// projection or the ProductName column, depending on the qty extras.
						if (getIntent().hasExtra("number")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("Number")));
						} else if (getIntent().hasExtra("qty_projected")) {
							// The projection subtracts the parsed quantity sold from the parsed
							// quantity on hand and stores the double as text. For example, "10" on
							// hand and "3" sold give 10.0 − 3.0 = 7.0, stored as "7.0".
							double project=0.0;

							project = Double
									.parseDouble(cur.getString(cur
											.getColumnIndex("QuantityOnHand")))
									- Double.parseDouble(cur.getString(cur
											.getColumnIndex("QtySold")));

							rd.setmR1C1(project + "");

							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("QtySold")));
						} else if (getIntent().hasExtra("qty_booked")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
						} else {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));

						}

						// For location rows R1C2 receives the InventoryGUID. The click listener
						// passes this GUID on as the location extra.
						if (getIntent().hasExtra("location")) {

							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}

						// m_ID holds the group count as text. getView shows it in parentheses
						// beside the name.
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;
						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			// An adapter is built and installed even over an empty list, so the list always has a
			// ProgressAdapter after this branch, whatever the row count.
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else if (getIntent().hasExtra("inventoryListing")) {

			// In inventory-listing mode only category and location are queried. When neither extra
			// is present, cur stays null and the empty view is shown.
			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");
				setTitle(" Category");

				cur = com.cyreto.database.DBAdapter
						.query("select pcm.CategoryGUID, c.Name as ProductName, COUNT(distinct ii.ProductGUID) AS NoOfItems  from  InventoryItems  ii left join ProductCategoryMap pcm  on ii.ProductGUID=pcm.ProductGUID left join Category c ON pcm.[CategoryGUID]=c.CategoryGUID COLLATE NOCASE and c.ActiveStatus=1 where pcm.ActiveStatus=1 group by pcm.CategoryGUID, c.Name order by c.Name ", null);


				if (cur != null) {
					if (cur.getCount() > 0) {
						category = cur.getString(cur.getColumnIndex("ProductName"));

					}
				}
			}

			if (getIntent().hasExtra("location")) {
				location = getIntent().getStringExtra("location");
				setTitle("Location");
				cur = com.cyreto.database.DBAdapter
						.query("Select I.Name AS ProductName,I.InventoryGUID AS InventoryGUID,COUNT(Iv.InventoryGUID) AS NoOfItems,Iv.InventoryItemGUID AS InventoryItemGUID From Product P Join Inventory I Join InventoryItems Iv  where I.InventoryGUID=Iv.InventoryGUID AND P.ProductGUID=Iv.ProductGUID AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND I.ActiveStatus = '1' Group By Iv.InventoryGUID", null);

				// Inside this branch the inventoryListing test is always true, so the location
				// query is replaced by the same text with a trailing space.
				if(getIntent().hasExtra("inventory") || getIntent().hasExtra("inventoryListing")){
					cur = com.cyreto.database.DBAdapter
							.query("Select I.Name AS ProductName,I.InventoryGUID AS InventoryGUID,COUNT(Iv.InventoryGUID) AS NoOfItems,Iv.InventoryItemGUID AS InventoryItemGUID From Product P Join Inventory I Join InventoryItems Iv  where I.InventoryGUID=Iv.InventoryGUID AND P.ProductGUID=Iv.ProductGUID AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND I.ActiveStatus = '1' Group By Iv.InventoryGUID ", null);
				}
				if (cur != null) {
					if (cur.getCount() > 0) {
						location = cur.getString(cur.getColumnIndex("ProductName"));

					}
				}
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						// Same row mapping as the inventory branch: a display text in R1C1, the
						// InventoryGUID in R1C2 for locations, and the count in m_ID.
						if (getIntent().hasExtra("number")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("Number")));
						} else if (getIntent().hasExtra("qty_projected")) {
							double project=0.0;

							project = Double
									.parseDouble(cur.getString(cur
											.getColumnIndex("QuantityOnHand")))
									- Double.parseDouble(cur.getString(cur
											.getColumnIndex("QtySold")));

							rd.setmR1C1(project + "");

							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("QtySold")));
						} else if (getIntent().hasExtra("qty_booked")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
						} else {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));

						}

						if (getIntent().hasExtra("location")) {

							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}

						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;
						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else if (getIntent().hasExtra("order")) {

			// Order-mode queries count open purchase orders, those with IsOrderClosed '0',
			// ActiveStatus '1' and CurrentOrderStatusID not '4'. Each groups by one field and
			// aliases that field as ProductName so the row code reads a single column name.
			if (getIntent().hasExtra("priority")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  PriorityCode AS ProductName,Count(BusinessOrderGUID) AS NoOfItems From BusinessOrder where IsOrderClosed = '0' AND ActiveStatus = '1' AND CurrentOrderStatusID <> '4' Group By PriorityCode", null);
			}

			if (getIntent().hasExtra("status")) {
				// The status query additionally leaves out status 6. The label mapping below
				// therefore only meets codes 1, 2, 3 and 5 from this query.
				cur = com.cyreto.database.DBAdapter
						.query("Select  CurrentOrderStatusID AS ProductName,Count(BusinessOrderGUID) AS NoOfItems From BusinessOrder where IsOrderClosed = '0' AND ActiveStatus = '1' AND CurrentOrderStatusID <> '4' AND CurrentOrderStatusID<> 6 Group By CurrentOrderStatusID", null);
			}

			if (getIntent().hasExtra("vendors")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  V.VendorName AS ProductName,B.VendorGUID AS VendorGUID,Count(B.BusinessOrderGUID) AS NoOfItems From BusinessOrder B JOIN Vendor V where IsOrderClosed = '0'  AND V.VendorGUID=B.VendorGUID AND CurrentOrderStatusID <> '4' AND B.ActiveStatus = '1' AND v.ActiveStatus = '1'  Group By V.VendorGUID", null);
			}

			if (getIntent().hasExtra("location")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  Inv.Name AS ProductName,B.InventoryGUID AS InventoryGUID,Count(B.BusinessOrderGUID) AS NoOfItems From BusinessOrder B JOIN Inventory Inv where B.IsOrderClosed = '0' AND Inv.InventoryGUID=B.InventoryGUID AND B.CurrentOrderStatusID <> '4' AND B.ActiveStatus = '1' AND Inv.ActiveStatus ='1' Group By Inv.InventoryGUID", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();
						// ProductName holds a raw code for priority and status. Codes "1" to "4"
						// map to Low, Medium, High and Immediate for priority, and codes "1" to
						// "6" map to New Order through Cancelled for status. For example, status
						// "3" becomes "Sent to Vendor". A code outside these ranges leaves R1C1
						// unset.
						if (cur.getString(cur.getColumnIndex("ProductName"))
								.equals("1")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Low");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("New Order");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("2")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Medium");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("Review");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("3")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("High");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Sent to Vendor");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("4")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Immediate");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Fulfilled");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("5")) {
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Partially Fulfilled");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("6")) {
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Cancelled");
							}
						}
						// Vendor and location rows run after the code mapping and overwrite R1C1
						// with the real name. A vendor or inventory named "1" is therefore still
						// shown by its name and not as Low.
						if (getIntent().hasExtra("vendors")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("VendorGUID")));
						}
						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}

						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else if (getIntent().hasExtra("closedOrder")) {

			// Closed-order queries select IsOrderClosed '1' without any status exclusion. No
			// status query exists here, so a status extra alone leaves cur null and shows the
			// empty view.
			if (getIntent().hasExtra("priority")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  PriorityCode AS ProductName,Count(BusinessOrderGUID) AS NoOfItems From BusinessOrder where IsOrderClosed = '1' AND ActiveStatus = '1'  Group By PriorityCode", null);
			}

			if (getIntent().hasExtra("vendors")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  V.VendorName AS ProductName,B.VendorGUID AS VendorGUID,Count(B.BusinessOrderGUID) AS NoOfItems From BusinessOrder B JOIN Vendor V where B.IsOrderClosed = '1' AND V.VendorGUID=B.VendorGUID AND B.ActiveStatus = '1' AND V.ActiveStatus = '1' Group By V.VendorGUID", null);
			}

			if (getIntent().hasExtra("location")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  Inv.Name AS ProductName,B.InventoryGUID AS InventoryGUID,Count(B.BusinessOrderGUID) AS NoOfItems From BusinessOrder B JOIN Inventory Inv where B.IsOrderClosed = '1' AND Inv.InventoryGUID=B.InventoryGUID AND B.ActiveStatus = '1' AND Inv.ActiveStatus = '1' Group By Inv.InventoryGUID", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();
						// Uses the same code-to-label mapping as open orders. Only the priority
						// labels can apply here, because no status query feeds this branch.
						if (cur.getString(cur.getColumnIndex("ProductName"))
								.equals("1")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Low");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("New Order");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("2")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Medium");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("Review");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("3")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("High");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Sent to Vendor");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("4")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Immediate");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Fulfilled");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("5")) {
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Partially Fulfilled");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("6")) {
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Cancelled");
							}
						}
						if (getIntent().hasExtra("vendors")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("VendorGUID")));
						}
						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;
						cur.moveToNext();
					}

					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else if (getIntent().hasExtra("AddOrderLineItems")) {

			// In line-item mode rows are the categories of the products on one order's line items.
			// Without a category extra nothing is queried, and no adapter or visibility change is
			// made.
			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");
				setTitle("Filters");

				// businessOrderGUID passes through sqlLiteral, which quotes and escapes it before
				// it is placed into the query text.
				cur = com.cyreto.database.DBAdapter
						.query("Select C.Name AS ProductName,P.DefaultCategoryGUID AS CategoryGUID,COUNT(P.DefaultCategoryGUID) AS NoOfItems From Product P Join BusinessOrderLineItems Bl Join Category C where Bl.BusinessOrderGUID="
								+ sqlLiteral(businessOrderGUID)
								+ " AND C.CategoryGUID=P.DefaultCategoryGUID AND P.ProductGUID=Bl.ProductGUID AND P.ActiveStatus = '1' AND Bl.ActiveStatus = '1' AND C.ActiveStatus = '1' Group By P.DefaultCategoryGUID  ",
								null);

				if (cur != null) {
					if (cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							RowData rd = new RowData();
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							// R1C2 keeps the CategoryGUID, which the click listener sends to
							// AddOrderLineItems as the category.
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("CategoryGUID")));
							rd.setm_ID(cur.getString(cur
									.getColumnIndex("NoOfItems")));
							_itemsList.add(rd);
							totalRecordsInForm = totalRecordsInForm + 1;
							cur.moveToNext();
						}

					}
				}

				// The cursor is closed whenever it is still open, including when it returned no
				// rows. The wider branches close it only when it had rows.
				if (cur != null && !cur.isClosed())
					cur.close();
				if (totalRecordsInForm == 0) {
					product_filter.setVisibility(View.GONE);

					rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
					rec_not_found.setVisibility(View.VISIBLE);

				} else {
					product_filter.setVisibility(View.VISIBLE);
					product_filter.setAdapter(m_adapter);

					findViewById(R.id.rec_not_found).setVisibility(View.GONE);

				}
				m_adapter = new ProgressAdapter(ProductFilterList.this,
						R.layout.filter_list, _itemsList);
				product_filter.setAdapter(m_adapter);
			}

		} else if (getIntent().hasExtra("SalesItems_flag")) {

			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");
				setTitle("Filters");


				// Same structure as the line-item mode, but keyed on the sales order GUID and on
				// sales order line items.
				cur = com.cyreto.database.DBAdapter
						.query("Select C.Name AS ProductName,P.DefaultCategoryGUID AS CategoryGUID,COUNT(P.DefaultCategoryGUID) AS NoOfItems From Product P Join SalesOrderLineItems sl Join Category C where sl.SalesOrderGUID="
								+ sqlLiteral(_selSalesGuid)
								+ " AND C.CategoryGUID=P.DefaultCategoryGUID AND P.ProductGUID=sl.ProductGUID AND P.ActiveStatus = '1' AND C.ActiveStatus = '1' AND sl.ActiveStatus = '1' Group By P.DefaultCategoryGUID ",
								null);

				if (cur != null) {
					if (cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							RowData rd = new RowData();
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("CategoryGUID")));
							rd.setm_ID(cur.getString(cur
									.getColumnIndex("NoOfItems")));
							_itemsList.add(rd);
							totalRecordsInForm = totalRecordsInForm + 1;
							cur.moveToNext();
						}

					}
				}

				if (cur != null && !cur.isClosed())
					cur.close();

				if (totalRecordsInForm == 0) {
					product_filter.setVisibility(View.GONE);

					rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
					rec_not_found.setVisibility(View.VISIBLE);

				} else {
					product_filter.setVisibility(View.VISIBLE);
					product_filter.setAdapter(m_adapter);

					findViewById(R.id.rec_not_found).setVisibility(View.GONE);

				}

				m_adapter = new ProgressAdapter(ProductFilterList.this,
						R.layout.filter_list, _itemsList);
				product_filter.setAdapter(m_adapter);

			}
		} else if (getIntent().hasExtra("sales")) {

			// Sales-mode queries count open sales orders, those with IsClosed '0' and ActiveStatus
			// '1', grouped by one field aliased as ProductName. Priority, customer, customer code
			// and location also exclude status '4'.
			if (getIntent().hasExtra("priority")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  PriorityCode AS ProductName,Count(SalesOrderGUID) AS NoOfItems From SalesOrder where IsClosed = '0' AND ActiveStatus = '1' AND CurrentOrderStatusID <> '4' Group By PriorityCode", null);
			}

			if (getIntent().hasExtra("status")) {
				// The status query keeps codes up to '4', including 4, which the mapping below
				// labels Cancelled. The quoted bound is compared as text in SQL.
				cur = com.cyreto.database.DBAdapter
						.query("Select  CurrentOrderStatusID AS ProductName,Count(SalesOrderGUID) AS NoOfItems From SalesOrder where IsClosed = '0'AND ActiveStatus = '1' AND CurrentOrderStatusID <= '4'  Group By CurrentOrderStatusID", null);
			}

			if (getIntent().hasExtra("customer")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  C.FullName AS ProductName,B.CustomerGUID AS CustomerGUID,Count(B.SalesOrderGUID) AS NoOfItems From SalesOrder B JOIN Customer C where B.IsClosed = '0' AND C.CustomerGUID=B.CustomerGUID AND CurrentOrderStatusID <> '4' AND B.ActiveStatus = '1' AND C.ActiveStatus = '1' Group By C.CustomerGUID", null);
			}

			if (getIntent().hasExtra("customercode")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  C.CustomerCode AS ProductName,B.CustomerGUID AS CustomerGUID,Count(B.SalesOrderGUID) AS NoOfItems From SalesOrder B JOIN Customer C where B.IsClosed = '0' AND C.CustomerGUID=B.CustomerGUID AND CurrentOrderStatusID <> '4' AND B.ActiveStatus = '1'  AND C.CustomerCode NOTNULL AND  C.ActiveStatus = '1' Group By C.CustomerGUID", null);
			}

			if (getIntent().hasExtra("location")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  Iv.Name AS ProductName,Iv.InventoryGUID AS InventoryGUID,Count(B.SalesOrderGUID) AS NoOfItems From SalesOrder B JOIN Inventory Iv where B.IsClosed = '0' AND Iv.InventoryGUID=B.InventoryGUID AND CurrentOrderStatusID <> '4' AND B.ActiveStatus = '1' AND Iv.ActiveStatus = '1' Group By Iv.InventoryGUID", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();
						String text = cur.getString(cur
								.getColumnIndex("ProductName"));
						// Sales labels differ from purchase orders for status: "2" is In Progress,
						// "3" is Order is Ready and "4" is Cancelled. Priority codes use the same
						// four labels as orders.
						if (cur.getString(cur.getColumnIndex("ProductName"))
								.equals("1")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Low");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("New Order");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("2")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Medium");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("In Progress");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("3")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("High");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Order is Ready");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("4")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Immediate");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Cancelled");
							}
						}
						// Customer, customer-code and location rows overwrite R1C1 with the real
						// text and set R1C2 to the customer or inventory GUID that the click
						// listener forwards.
						if (getIntent().hasExtra("customer")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("CustomerGUID")));
						}
						if (getIntent().hasExtra("customercode")) {

							String text1 = cur.getString(cur
									.getColumnIndex("ProductName"));
							String text2 = cur.getString(cur
									.getColumnIndex("CustomerGUID"));

							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("CustomerGUID")));

						}
						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);
		} else if (getIntent().hasExtra("closedSales")) {

			// Closed-sales queries select IsClosed '1' and ActiveStatus '1' without any status
			// exclusion. A customercode extra has no query here and leaves cur null.
			if (getIntent().hasExtra("priority")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  PriorityCode AS ProductName,Count(SalesOrderGUID) AS NoOfItems From SalesOrder where IsClosed = '1'  AND ActiveStatus = '1' Group By PriorityCode", null);
			}

			if (getIntent().hasExtra("customer")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  C.FullName AS ProductName,B.CustomerGUID AS CustomerGUID,Count(B.SalesOrderGUID) AS NoOfItems From SalesOrder B JOIN Customer C where B.IsClosed = '1' AND C.CustomerGUID=B.CustomerGUID AND B.ActiveStatus = '1' AND C.ActiveStatus = '1' Group By C.CustomerGUID", null);
			}

			if (getIntent().hasExtra("location")) {
				cur = com.cyreto.database.DBAdapter
						.query("Select  Iv.Name AS ProductName,Iv.InventoryGUID AS InventoryGUID,Count(B.SalesOrderGUID) AS NoOfItems From SalesOrder B JOIN Inventory Iv where B.IsClosed = '1' AND Iv.InventoryGUID=B.InventoryGUID AND B.ActiveStatus = '1' AND Iv.ActiveStatus = '1' Group By Iv.InventoryGUID", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						if (cur.getString(cur.getColumnIndex("ProductName"))
								.equals("1")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Low");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("New Order");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("2")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Medium");
							}
							if (getIntent().hasExtra("status")) {
								rd.setmR1C1("In Progress");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("3")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("High");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Order is Ready");
							}
						} else if (cur.getString(
								cur.getColumnIndex("ProductName")).equals("4")) {
							if (getIntent().hasExtra("priority")) {

								rd.setmR1C1("Immediate");
							}
							if (getIntent().hasExtra("status")) {

								rd.setmR1C1("Cancelled");
							}
						}
						if (getIntent().hasExtra("customer")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("CustomerGUID")));
						}
						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}

					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else if (getIntent().hasExtra("allTransaction")) {

			if (getIntent().hasExtra("location")) {
				// Counts active transaction-log entries per active inventory location.
				cur = com.cyreto.database.DBAdapter
						.query("Select  Iv.Name AS ProductName,Iv.InventoryGUID AS InventoryGUID,Count(Tr.TransLogGUID) AS NoOfItems From TransactionLog Tr JOIN Inventory Iv where Iv.InventoryGUID=Tr.InventoryGUID AND Tr.ActiveStatus = '1' AND Iv.ActiveStatus = '1' Group By Iv.InventoryGUID", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else if (getIntent().hasExtra("profit_loss")) {

			if (getIntent().hasExtra("location")) {
				// Counts closed sales orders per location, excluding status 4, which this file
				// labels Cancelled for sales orders. The inventory's own ActiveStatus is not
				// tested in this query.
				cur = com.cyreto.database.DBAdapter
						.query("Select  Iv.Name AS ProductName,Iv.InventoryGUID AS InventoryGUID,Count(B.SalesOrderGUID) AS NoOfItems From SalesOrder B JOIN Inventory Iv where  B.ActiveStatus = '1' AND  B.IsClosed = '1' AND B.CurrentOrderStatusID <>4 AND Iv.InventoryGUID=B.InventoryGUID Group By Iv.InventoryGUID", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else if (getIntent().hasExtra("low_stock")) {
			if (getIntent().hasExtra("location")) {
				// A location counts an item when MinQtyForLowStock − QuantityOnHand > 0. For
				// example, a minimum of 10 with 4 on hand gives 6 and is counted, while 10 on hand
				// gives 0 and is not.
				cur = com.cyreto.database.DBAdapter
						.query("Select  Iv.Name AS ProductName,Iv.InventoryGUID AS InventoryGUID,Count(IvItem.InventoryItemGUID) AS NoOfItems From InventoryItems IvItem JOIN Product P ON P.ProductGUID = IvItem.ProductGUID JOIN Inventory Iv ON Iv.InventoryGUID=IvItem.InventoryGUID where P.ActiveStatus = '1'  AND IvItem.ActiveStatus = '1' AND Iv.ActiveStatus = '1'  AND ( p.MinQtyForLowStock - IvItem.QuantityOnHand >0) Group By Iv.InventoryGUID ", null);
			}
			if (getIntent().hasExtra("category")) {
				// The category query aliases C.CategoryGUID as InventoryGUID, so the row code
				// below reads the same column for both fields and R1C2 holds a category GUID here.
				cur = com.cyreto.database.DBAdapter
						.query("Select C.Name AS ProductName,C.CategoryGUID AS InventoryGUID,COUNT(P.DefaultCategoryGUID) AS NoOfItems From Product P Join Category C ON P.DefaultCategoryGUID=c.CategoryGUID JOIN InventoryItems IvItem ON P.ProductGUID = IvItem.ProductGUID WHERE p.ActiveStatus = '1' AND C.ActiveStatus = '1' AND (p.MinQtyForLowStock - IvItem.QuantityOnHand >0) Group By P.DefaultCategoryGUID ", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						if (getIntent().hasExtra("category")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);
		} else if (getIntent().hasExtra("inventoryReport")) {

			if (getIntent().hasExtra("location")) {
				// Counts active inventory items with active products per location. Unlike low
				// stock, the inventory's own ActiveStatus is not tested.
				cur = com.cyreto.database.DBAdapter
						.query("Select  Iv.Name AS ProductName,Iv.InventoryGUID AS InventoryGUID,Count(IvItem.InventoryItemGUID) AS NoOfItems From InventoryItems IvItem JOIN Product P ON P.ProductGUID = IvItem.ProductGUID JOIN Inventory Iv ON Iv.InventoryGUID=IvItem.InventoryGUID where P.ActiveStatus = '1'  AND IvItem.ActiveStatus = '1' Group By Iv.InventoryGUID", null);
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						if (getIntent().hasExtra("location")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductName")));
							rd.setmR1C2(cur.getString(cur
									.getColumnIndex("InventoryGUID")));
						}
						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}
					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);
				product_filter.setAdapter(m_adapter);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);

		} else {
			// The fallback mode covers product name, SKU number and category, reading the Product
			// table directly. It is also the path taken for the orderline, sales_flag and
			// productinventory extras.
			if (getIntent().hasExtra("name")) {
				name = getIntent().getStringExtra("name");
				cur = com.cyreto.database.DBAdapter
						.query("Select Name , COUNT(Name) AS NoOfItems From Product GROUP BY Name",
								null);

				if (cur != null) {
					if (cur.getCount() > 0) {
						name = cur.getString(cur.getColumnIndex("Name"));

					}
				}
			}

			if (getIntent().hasExtra("number")) {
				number = getIntent().getStringExtra("number");
				cur = com.cyreto.database.DBAdapter
						.query("Select ProductNumber , COUNT(ProductNumber) AS NoOfItems From Product GROUP BY ProductNumber",
								null);
				if (cur != null) {
					if (cur.getCount() > 0) {
						number = cur.getString(cur
								.getColumnIndex("ProductNumber"));

					}
				}
			}

			if (getIntent().hasExtra("category")) {
				category = getIntent().getStringExtra("category");

				// Counts product-to-category mappings per category through a left join. A mapping
				// whose category is inactive or absent still yields a row, with a null Name.
				cur = com.cyreto.database.DBAdapter
						.query("select pcm.CategoryGUID, c.Name as Name, COUNT(pcm.ProductGUID) AS NoOfItems from ProductCategoryMap pcm left join Category c ON pcm.[CategoryGUID]=c.CategoryGUID and c.ActiveStatus=1 where pcm.ActiveStatus=1 group by pcm.CategoryGUID, c.Name order by c.Name ", null);

				if (cur != null) {
					if (cur.getCount() > 0) {
						category = cur.getString(cur.getColumnIndex("Name"));

					}
				}
			}

			if (cur != null) {
				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						RowData rd = new RowData();

						// The category query aliases c.Name as Name, so the name and category
						// modes share the Name column, and only SKU rows read ProductNumber.
						if (getIntent().hasExtra("number")) {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("ProductNumber")));
						} else {
							rd.setmR1C1(cur.getString(cur
									.getColumnIndex("Name")));
						}

						rd.setm_ID(cur.getString(cur.getColumnIndex("NoOfItems")));
						_itemsList.add(rd);
						totalRecordsInForm = totalRecordsInForm + 1;

						cur.moveToNext();
					}

					cur.close();
				}
			}
			if (totalRecordsInForm == 0) {
				product_filter.setVisibility(View.GONE);

				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);

			} else {
				product_filter.setVisibility(View.VISIBLE);

				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
			m_adapter = new ProgressAdapter(ProductFilterList.this,
					R.layout.filter_list, _itemsList);
			product_filter.setAdapter(m_adapter);
		}
	}

	/**
	 * String.valueOf turns null into the text "null". sqlEscapeString then wraps the value in
	 * single quotes and doubles any embedded quote, so ab'c becomes 'ab''c'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns true only for the back key, which is routed to backClick. Every other key returns
	 * false without calling super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
		} else {
			result = false;
		}
		return result;
	}  // closed onKeyDown()


	/**
	 * Sets the base-class flag showbackIcon before returning this screen's layout resource.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
		return R.layout.product_filter_layout_list;
	}

	/**
	 * ArrayAdapter over the same RowData list built in getItemList. Each row shows the display
	 * text, the count in parentheses and a check image for the selected value.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled convertView is reused. A new row is inflated from filter_list only when
			// there is none to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.filter_list, null);
			}

			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			TextView tv_count = (TextView) v.findViewById(R.id.tv_count);
			selected_count_img = (ImageView) v.findViewById(R.id.selected_count_img);

			// The check image first follows the static SalesInfo.categorySalesPosition set by
			// SalesItems_flag taps. In other modes it uses whatever position that static field
			// currently holds, unless the CategoryValue check below overrides it.
			if(SalesInfo.categorySalesPosition==position){
				selected_count_img.setVisibility(View.VISIBLE);
			}else{
				selected_count_img.setVisibility(View.GONE);
			}

			RowData rd = items.get(position);


			// Counts are hidden for location rows in the inventory and inventory-listing modes and
			// shown everywhere else.
			if((getIntent().hasExtra("location") && getIntent().hasExtra("inventory")) || (getIntent().hasExtra("location") && getIntent().hasExtra("inventoryListing"))) {
				tv_count.setVisibility(View.GONE);
			}else{
				tv_count.setVisibility(View.VISIBLE);
			}

			tv_name.setText(rd.getmR1C1());
			// A count of "12" is shown as "(12)". A null m_ID would show as "(null)".
			tv_count.setText("(" + rd.getm_ID() + ")");


			//Validate selected item in FilterList
			if (getIntent().hasExtra("Products") || getIntent().hasExtra("orderline") || getIntent().hasExtra("productinventoryMain") || getIntent().hasExtra("productinventoryListing") || getIntent().hasExtra("productinventory") || getIntent().hasExtra("sales_flag") || getIntent().hasExtra("inventory") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("order") || getIntent().hasExtra("sales") || getIntent().hasExtra("low_stock")) {
				// A row is marked when the CategoryValue extra matches, case-insensitively, either
				// its display text or its GUID. This lets both name-based and GUID-based saved
				// values find their row. Without a CategoryValue extra, the position-based choice
				// above stands.
				if (getIntent().getStringExtra("CategoryValue") != null) {
					if (getIntent().getStringExtra("CategoryValue").equalsIgnoreCase(rd.getmR1C1()) || getIntent().getStringExtra("CategoryValue").equalsIgnoreCase(rd.getmR1C2())) {
						selected_count_img.setVisibility(View.VISIBLE);
					} else {
						selected_count_img.setVisibility(View.GONE);
					}
				}

			}


			return v;
		}
	}

	/**
	 * toolbar is inherited from BaseActivity and may be null. In that case no navigation icon or
	 * listener is set here, and only the action bar set up in onCreate remains.
	 */
	private void setUpToolbar() {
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

	/**
	 * Chooses where back leads. Most modes rebuild an Intent to the filter screen they came from
	 * and forward xmlPageID and mode extras, while quick-sale, quick-purchase, old-sales and
	 * categoryInventory flows simply finish.
	 */
	private void backClick() {

		Intent intent = null;
		// Plain inventory and inventory-listing screens return to InventoryFilter, but only when
		// no categoryInventory or old-sales navigation extra marks a nested flow.
		if ((getIntent().hasExtra("inventory") || getIntent().hasExtra("inventoryListing")) && !getIntent().hasExtra("categoryInventory") && !getIntent().hasExtra("oldSalesFilterNav") && !getIntent().hasExtra("oldSalesFilterEntriesNavigation") && !getIntent().hasExtra("oldSalesFilterTotalStockNavigation") && !getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
			intent = new Intent(this, InventoryFilter.class);
			if (getIntent().hasExtra("inventory")) {
				intent.putExtra("inventory", "inventory");
			} else {
				intent.putExtra("inventoryListing", "inventoryListing");
				// isInventoryListing and selectedProductGUID are carried back, so the filter
				// screen can rebuild the same listing context.
				if (getIntent().hasExtra("isInventoryListing")) {
					intent.putExtra("isInventoryListing", getIntent().getBooleanExtra("isInventoryListing", false));
				}
				if (getIntent().hasExtra("selectedProductGUID")) {
					intent.putExtra("selectedProductGUID", getIntent().getStringExtra("selectedProductGUID"));
				}
			}
			intent.putExtra("text", "Stock Filter");
			intent.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));

		} else if(getIntent().hasExtra("oldSalesFilterEntriesNavigation")){

			finish();

		} else if(getIntent().hasExtra("oldSalesFilterTotalStockNavigation")){

			finish();

		} else if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {

			finish();

		} else if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {

			finish();

		} else if (getIntent().hasExtra("oldSalesFilterNav")){
			finish();
		}else if (getIntent().hasExtra("quickPurchaseActivityCategory")) {

			finish();

		} else if (getIntent().hasExtra("quicksaleActivityFilterNav")) {

			finish();

		} else if (getIntent().hasExtra("categoryInventory")) {
			finish();
		} else if (getIntent().hasExtra("order")) {

			// Order and closed-order screens both return to OrderFilter. The closedOrder extra
			// tells that screen which of the two it serves.
			intent = new Intent(this,OrderFilter.class);
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		} else if (getIntent().hasExtra("closedOrder")) {
			intent = new Intent(this,OrderFilter.class);
			intent.putExtra("closedOrder","closedOrder");
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		}else if (getIntent().hasExtra("AddOrderLineItems")) {
			// Line-item and order-line screens return to ProductFilter together with the order
			// values list, so that screen can build this filter list again.
			intent = new Intent(this,ProductFilter.class);
			intent.putExtra("AddOrderLineItems","AddOrderLineItems");
			intent.putExtra("arrayListOrderValue",arrayListOrderValue);
			intent.putExtra("text","Filter");

		} else if (getIntent().hasExtra("orderline")) {

			intent = new Intent(this,ProductFilter.class);
			intent.putExtra("orderline","orderline");
			intent.putExtra("arrayListOrderValue",arrayListOrderValue);
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		} else if (getIntent().hasExtra("sales")) {

			intent = new Intent(this,SalesFilter.class);
			intent.putExtra("text","Sales Filter");
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		} else if (getIntent().hasExtra("sales_flag")) {

			// The sales_flag and SalesItems_flag screens carry the sales GUID back to
			// ProductFilter.
			intent = new Intent(this,ProductFilter.class);
			intent.putExtra("text","Filter");
			intent.putExtra("sales_flag","sales_flag");
			intent.putExtra("_selSalesGuid",_selSalesGuid);
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		} else if (getIntent().hasExtra("closedSales")) {
			intent = new Intent(this,SalesFilter.class);
			intent.putExtra("text","Filter");
			intent.putExtra("closedSales","closedSales");
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		} else if (getIntent().hasExtra("SalesItems_flag")) {

			intent = new Intent(this,ProductFilter.class);
			intent.putExtra("SalesItems_flag","SalesItems_flag");
			intent.putExtra("_selSalesGuid",_selSalesGuid);
			intent.putExtra("text","Filter");

		} else if (getIntent().hasExtra("allTransaction")) {

			intent = new Intent(this,AllTransLogFilter.class);
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));


		} else if (getIntent().hasExtra("profit_loss")) {

			intent = new Intent(this,MailListFilter.class);
			intent.putExtra("text","Profit/Loss Filter");
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		} else if (getIntent().hasExtra("low_stock")) {

			// Low-stock and inventory-report screens build their Intent from getBaseContext
			// instead of the activity itself. Each sends its own title text.
			intent = new Intent(getBaseContext(),LowStockFilter.class);
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));
			intent.putExtra("text","Low Stock Report");

		} else if(getIntent().hasExtra("inventoryReport")){

			intent = new Intent(getBaseContext(), InventoryReportFilter.class);
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));
			intent.putExtra("text","Inventory Report Filter");

		} else if(getIntent().hasExtra("productinventoryMain") || getIntent().hasExtra("productinventoryListing") || getIntent().hasExtra("productinventory")){

			// The productinventory extras are renamed here the same way as in the click listener
			// before returning to ProductFilter.
			intent = new Intent(this,ProductFilter.class);
			if(getIntent().hasExtra("productinventoryMain")){
				intent.putExtra("inventoryMain", "inventoryMain");
			}
			if(getIntent().hasExtra("productinventoryListing")){
				intent.putExtra("inventoryListing", "inventoryListing");
			}
			if(getIntent().hasExtra("productinventory")){
				intent.putExtra("inventory", "inventory");
			}
			intent.putExtra("text","Filter");
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		} else {

			intent = new Intent(this,ProductFilter.class);
			intent.putExtra("text","Product Filter");
			intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));

		}

		// The new screen is started and this one finished, except in the quick-purchase,
		// categoryInventory and quick-sale filter flows, whose branches above have already called
		// finish.
		if (!getIntent().hasExtra("quickPurchaseActivityCategory") && !getIntent().hasExtra("categoryInventory") && !getIntent().hasExtra("quicksaleActivityFilterNav")) {
			startActivity(intent);
			finish();
		}
	}
}
