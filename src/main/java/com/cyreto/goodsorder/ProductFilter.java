/*
 * Lets the user pick one product filter (all, active, inactive, a category, or a start/end date
 * range) and routes to the next screen with that choice encoded as intent extras. onCreate reads
 * the caller's extras and, when an "xmlPageID" extra is given, the saved display settings, so the
 * last saved filter shows as selected. onClick and the date listener then decide the target
 * activity from whichever caller flag the launching intent carries. When saving is enabled, they
 * rewrite the Filter node of one page in the display settings through ReadWriteXml before starting
 * the next activity. The end date only becomes selectable after a start date has been picked.
 */
package com.cyreto.goodsorder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Both the filter rows and the start calendar icon use this activity as their click listener, so
 * every filter selection passes through onClick. Each extra this class reads is tested with
 * hasExtra, so only the presence of a key matters, not its value.
 */
public class ProductFilter extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The inactive and active rows are hidden, and get no click listener, when the launching
	 * intent carries "AddOrderLineItems" or "SalesItems_flag". For that reason onClick has no
	 * order-line-item branch for them.
	 */
	private LinearLayout layout_product_all, layout_active, layout_inactive;
	private LinearLayout layout_category;
	private ImageView im_calender_start;
	private ImageView im_calender_end;
	private TextView tv_start_date;
	private TextView tv_end_date;
	/**
	 * Used for the end-date calendar; DATE_DIALOG_ID1 below is used for the start calendar.
	 * onCreateDialog builds the same kind of dialog for both ids, so the two values matter only
	 * because the dialog for each id is created once and then reused.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 2;
	/**
	 * These two strings are not read anywhere in this class.
	 */
	private String name = "name";
	private String number = "number";
	/**
	 * Sent unchanged as the "category" extra to ProductFilterList whenever the category row is
	 * tapped.
	 */
	private String category = "cateory";
	private ImageView product_all_filter_selected,product_active_filter_selected,product_inactive_filter_selected,product_category_filter_selected;
	/**
	 * Set by onClick just before a dialog opens, and read in onDateSet to tell a start pick from
	 * an end pick.
	 */
	private Boolean start = false;
	private Boolean end = false;
	private Boolean allow = false;
	/**
	 * Holds the value of the "AddOrderLineItems" extra, but routing only tests
	 * hasExtra("AddOrderLineItems"), so the stored value plays no part in where the user goes.
	 */
	private String AddOrderLineItems;
	/**
	 * Stays null unless the launching intent carries "arrayListOrderValue". Every route back to
	 * AddOrderLineItems, and every order-line route to Products, passes it on so that screen gets
	 * back the list it sent.
	 */
	private ArrayList<String> arrayListOrderValue;
    private String _selSalesGuid;

	/**
	 * Static, so it is shared by every instance and keeps the last display-settings value. It
	 * defaults to "1" until onCreate loads settings. The save gates below read
	 * Products.filterOptionId, not this field.
	 */
	public static String filterOptionId = "1";
	public static String filterOptionValue = null;
	private String pageName = null;
	public static String TAG = "ProductFilter";
	/**
	 * Gates every XML write in this class. With the default "0", which stays unless display
	 * settings supply another value, no filter is ever written back.
	 */
	private String savefilter = "0";
	private String pageSize = null;
	private String controlType = null;
	/**
	 * controlId and controlValue hold the last SimpleList entry found in the saved settings. They
	 * drive the tick shown in onCreate and the category pre-fill in onClick.
	 */
	public  String controlId = null;
	public  String controlValue = null;
	/**
	 * Start and end pairs come from DatePicker entries whose ControlID is "StartDate" or
	 * "EndDate". onCreate puts them in the date text views only when no SimpleList selection
	 * matched first.
	 */
	public  String controlIdStartDate = null;
	public  String controlValueStartDate = null;
	public  String controlIdEndDate = null;
	public  String controlValueEndDate = null;
	/**
	 * Receives the value of a saved SearchBar entry but is not read again here. The search text
	 * written back comes from the "SearchString" extra instead.
	 */
	private  String queryString;
	/**
	 * Sorting values are read from display settings and only logged.
	 */
	private String ColumnName = null;
	private String SortingDirection = null;
	private String SortingOrder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_filter);

		setUpToolbar();

		// Adds this activity to the shared list held by DataSetter, so code that walks that list
		// can reach this screen.
		DataSetter.arrayListActivity.add(this);

		layout_category = (LinearLayout) findViewById(R.id.layout_category);
		layout_product_all = (LinearLayout) findViewById(R.id.layout_product_all);
		layout_active = (LinearLayout) findViewById(R.id.layout_active);
		layout_inactive = (LinearLayout) findViewById(R.id.layout_inactive);
		// The all and category rows always get listeners. The active and inactive rows get them
		// only in the else branch below, and the end calendar icon only after a start date is
		// picked in onDateSet.
		layout_product_all.setOnClickListener(this);
		layout_category.setOnClickListener(this);

		im_calender_start = (ImageView) findViewById(R.id.im_calender_start);
		im_calender_end = (ImageView) findViewById(R.id.im_calender_end);
		product_all_filter_selected = (ImageView) findViewById(R.id.product_all_filter_selected);
		product_active_filter_selected = (ImageView) findViewById(R.id.product_active_filter_selected);
		product_inactive_filter_selected = (ImageView) findViewById(R.id.product_inactive_filter_selected);
		product_category_filter_selected = (ImageView) findViewById(R.id.product_category_filter_selected);
		// Only the start calendar is wired at creation. This forces the start date to be chosen
		// before the end-date dialog can open.
		im_calender_start.setOnClickListener(this);

		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);

		// The title comes from the "text" extra. If the extra is absent the title is null.
		setTitle(getIntent().getStringExtra("text"));
		// Either flag hides the active and inactive rows. Only AddOrderLineItems also stores its
		// value, which stays null when only SalesItems_flag is present.
		if (getIntent().hasExtra("AddOrderLineItems") || getIntent().hasExtra("SalesItems_flag")) {
			AddOrderLineItems = getIntent().getStringExtra("AddOrderLineItems");
			layout_inactive.setVisibility(View.GONE);
			layout_active.setVisibility(View.GONE);
		}else{
			layout_inactive.setVisibility(View.VISIBLE);
			layout_active.setVisibility(View.VISIBLE);
			layout_inactive.setOnClickListener(this);
			layout_active.setOnClickListener(this);
		}




		// Copied so the list can be handed back unchanged on every route that returns to an order
		// screen.
		if (getIntent().hasExtra("arrayListOrderValue")) {
			arrayListOrderValue = new ArrayList<String>();
			arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
		}

		// Saved settings are loaded only when the caller names a page. Without "xmlPageID" every
		// filter field keeps its default, and no saved selection is shown.
		if(getIntent().hasExtra("xmlPageID")) {
			DisplaySettingXML displaySetting = new DisplaySettingXML();
			displaySetting = new ReadWriteXml().readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));

			ArrayList<ControlXML> arrayListControlXML = new ArrayList<>();
			if (displaySetting != null) {
				// These assignments overwrite the static filterOptionId and the instance
				// savefilter. Whatever the settings hold here decides whether the click handlers
				// later write XML.
				filterOptionId = displaySetting.getFilterOptionID();
				filterOptionValue = displaySetting.getFilterOptionValue();
				pageName = displaySetting.getPageName();
				savefilter = displaySetting.getSaveFilter();
				ColumnName = displaySetting.getColumnName();
				SortingDirection = displaySetting.getSortingDirection();
				SortingOrder = displaySetting.getSortingOrder();

				arrayListControlXML = displaySetting.getArrayListControlXML();
				// A null or empty control list leaves every control field null, so none of the
				// selection ticks in the chain below is shown.
				if (arrayListControlXML != null && arrayListControlXML.size() > 0) {
					// Entries are applied in list order, so a later entry of the same type
					// overwrites an earlier one. For example, two SimpleList entries leave only
					// the second one's id and value.
					for (int i = 0; i < arrayListControlXML.size(); i++) {
						String controlTypeVar = arrayListControlXML.get(i).getControlType();
						String ControlIdVar = arrayListControlXML.get(i).getControlID();
						String ControlValueVar = arrayListControlXML.get(i).getControlValue();
						if (controlTypeVar != null) {
							// A SearchBar entry only sets queryString. It does not touch the
							// SimpleList or date fields, so it can sit before them in the saved
							// list without effect.
							if (controlTypeVar.equalsIgnoreCase("SearchBar")) {
								queryString = ControlValueVar;
							}
							// SimpleList entries set the id and value that the tick chain and
							// category routing test below.
							if (controlTypeVar.equalsIgnoreCase("SimpleList")) {
								controlType = controlTypeVar;
								controlId = ControlIdVar;
								controlValue = ControlValueVar;

							}

							// A DatePicker entry nulls controlId and controlValue. If it comes
							// after a SimpleList entry, the list selection is dropped and only the
							// dates can be shown.
							if (controlTypeVar.equalsIgnoreCase("DatePicker")) {
								controlType = controlTypeVar;
								controlId = null;
								controlValue = null;
								// Only ControlIDs "StartDate" and "EndDate", compared without
								// case, are kept. Any other DatePicker id is ignored apart from
								// clearing the list fields.
								if (ControlIdVar != null) {
									if (ControlIdVar.equalsIgnoreCase("StartDate")) {
										controlIdStartDate = ControlIdVar;
										controlValueStartDate = ControlValueVar;
									}
									if (ControlIdVar.equalsIgnoreCase("EndDate")) {
										controlIdEndDate = ControlIdVar;
										controlValueEndDate = ControlValueVar;
									}

								}
							}

						}
					}
				}

			}
			// Logging only; pageSize is never assigned, so it is not part of the message.
			Log.i(TAG, "Xml Tags:-  pageName " + pageName + " savefilter " + savefilter + " pageSize ");
			Log.i(TAG, "Xml FilterTags:-  controllType " + controlType + " contollId " + controlId + " controllValue " + controlValue);
			Log.i(TAG, "Xml FilterTags:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
			Log.i("TAG", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);
		}
		// Kept so sales routes can pass the same "_selSalesGuid" value back to Products or
		// SalesItems.
		if(getIntent().hasExtra("_selSalesGuid")){
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
		}


		// The constant string comes first in each comparison, so null control fields simply fail
		// the test. The first match wins. For example, controlId "Active" with value "Yes" ticks
		// only the active row, and "Category" ticks the category row whatever its value.
		if ("All".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue)) {
			product_all_filter_selected.setVisibility(View.VISIBLE);
		}else if ("Active".equalsIgnoreCase(controlId) && "Yes".equalsIgnoreCase(controlValue)) {
			product_active_filter_selected.setVisibility(View.VISIBLE);
		}else if ("Inactive".equalsIgnoreCase(controlId) && "Yes".equalsIgnoreCase(controlValue)) {
			product_inactive_filter_selected.setVisibility(View.VISIBLE);
		}else if ("Category".equalsIgnoreCase(controlId)) {
			product_category_filter_selected.setVisibility(View.VISIBLE);
		}else if("StartDate".equalsIgnoreCase(controlIdStartDate) && "EndDate".equalsIgnoreCase(controlIdEndDate)) {
			tv_start_date.setText(controlValueStartDate);
			tv_end_date.setText(controlValueEndDate);
		}

		// Runs on every creation. When NetInfo reports a connection, SyncErrorLogAsyncTaskClass
		// runs on the thread pool executor, independently of the filter UI.
		boolean isConnected = new NetInfo(ProductFilter.this).isConnected();
		if (isConnected) {
			new SyncErrorLogAsyncTaskClass(ProductFilter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The toolbar's up arrow goes through backClick, the same route as the hardware back key. Both
	 * directions leave the screen the same way.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// getSupportActionBar is not null here, because setSupportActionBar has just installed
			// the toolbar.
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
	 * Chooses the return screen from the caller flags in a fixed order, and the first flag present
	 * wins. For example, an intent with both "inventory" and "AddOrderLineItems" returns to
	 * Products with "inventory". Every branch calls finish, so this screen never stays on the back
	 * stack.
	 */
	private void backClick() {
		if (getIntent().hasExtra("inventoryMain")) {
			// Inventory callers are relaunched with the same single flag, so Products rebuilds the
			// same inventory view without any filter extras.
			Intent intent = new Intent(ProductFilter.this, Products.class);
			intent.putExtra("inventoryMain", "inventoryMain");
			startActivity(intent);
			finish();
		} else if (getIntent().hasExtra("inventory")) {
			Intent intent = new Intent(ProductFilter.this, Products.class);
			intent.putExtra("inventory", "inventory");
			startActivity(intent);
			finish();
		} else if (getIntent().hasExtra("inventoryListing")) {
			Intent intent = new Intent(ProductFilter.this, Products.class);
			intent.putExtra("inventoryListing", "inventoryListing");
			startActivity(intent);
			finish();
		} else if (getIntent().hasExtra("AddOrderLineItems")) {
			// Only the order values are sent back, with no filter extras, so the line-item screen
			// restores its list unfiltered.
			Intent intent = new Intent(ProductFilter.this, AddOrderLineItems.class);
			intent.putExtra("arrayListOrderValue", arrayListOrderValue);
			startActivity(intent);
			finish();
		} else if (getIntent().hasExtra("orderline")) {
			Intent intent = new Intent(ProductFilter.this, Products.class);
			intent.putExtra("arrayListOrderValue", arrayListOrderValue);
			intent.putExtra("orderline", "orderline");
			startActivity(intent);
			finish();

		} else if (getIntent().hasExtra("quicksaleActivityFilterNav")) {
			finish();
		} else if (getIntent().hasExtra("sales_flag")) {
			// The sales guid is passed on unchanged. It stays null if the launching intent did not
			// carry it.
			Intent intent = new Intent(ProductFilter.this, Products.class);
			intent.putExtra("sales_flag", "sales_flag");
			intent.putExtra("_selSalesGuid", _selSalesGuid);
			startActivity(intent);
			finish();

		}else if (getIntent().hasExtra("SalesItems_flag")) {
			finish();
		}else if(getIntent().hasExtra("quickPurchaseActivityCategory")){
			finish();
		}else {
			// Any caller without a recognised flag is sent to a plain Products screen with no
			// extras.
			Intent intent = new Intent(ProductFilter.this, Products.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The all filter: each caller type gets its own target and extras. Inventory, order-line,
		// sales and default callers can also persist the choice as a SimpleList entry with
		// ControlID and ControlValue both "All".
		if (v.equals(layout_product_all)) {
			Intent intent;
			// Any one of the three inventory flags selects this branch. Each flag that is present
			// is copied on, so a caller carrying two of them passes both along.
			if (getIntent().hasExtra("inventoryMain") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("inventory")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("SimpleList", "SimpleList");
				if (getIntent().hasExtra("inventoryMain")) {
					intent.putExtra("inventoryMain", "inventoryMain");
				}
				if (getIntent().hasExtra("inventoryListing")) {
					intent.putExtra("inventoryListing", "inventoryListing");
				}
				if (getIntent().hasExtra("inventory")) {
					intent.putExtra("inventory", "inventory");
				}
				intent.putExtra("all", "all");
				// The save gate repeated in every branch: XML is written only when
				// Products.filterOptionId is not "1" and savefilter is not "0". For example, "2"
				// and "1" write; "1" and "1" skip.
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					// A non-empty search string is saved as a SearchBar entry before the list
					// entry. Because onCreate applies entries in order, the search does not
					// displace the list selection.
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						// deleteOldTags runs first so the Filter node holds only the new entries.
						// Without it, older entries would stay and could override the new one when
						// onCreate replays the list.
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					} else {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					}
				} else {
					// Printed instead of saving when the gate fails. The intent is still launched
					// below, so the filter applies for this visit only.
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}

			} else if (getIntent().hasExtra("AddOrderLineItems")) {
				intent = new Intent(ProductFilter.this, AddOrderLineItems.class);
				intent.putExtra("all", "all");
				intent.putExtra("text", "AddOrderLineItemsFilter");
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);
			} else if (getIntent().hasExtra("orderline")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);
				intent.putExtra("orderline", "orderline");
				intent.putExtra("orderlineAll", "orderlineAll");
				intent.putExtra("SimpleList", "SimpleList");
				Log.i("Product Filter","Filter Option Id:-- " +Products.filterOptionId);
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					} else {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			} else if (getIntent().hasExtra("sales_flag")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid",_selSalesGuid);
				intent.putExtra("salesAll", "salesAll");
				intent.putExtra("SimpleList", "SimpleList");
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					} else {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			}else if (getIntent().hasExtra("SalesItems_flag")) {
				intent = new Intent(ProductFilter.this, SalesItems.class);
				intent.putExtra("_selSalesGuid", _selSalesGuid);
				intent.putExtra("all", "all");
			}else {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("all", "all");
				intent.putExtra("SimpleList", "SimpleList");
				// A quick-purchase caller gets both quick-purchase flags. That second flag is what
				// backClick checks later to simply finish.
				if (getIntent().hasExtra("quickPurchaseActivity")){
					intent.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
					intent.putExtra("quickPurchaseActivityCategory", "quickPurchaseActivityCategory");
					// With FLAG_ACTIVITY_FORWARD_RESULT, a result set by the started Products
					// screen goes to whoever started this activity for a result, since this screen
					// finishes immediately.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}else if (getIntent().hasExtra("quicksaleActivityFilterNav")){
					intent.putExtra("quicksaleActivityFilterNav", "quicksaleActivityFilterNav");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}else {
					// The "text" extra becomes the next screen's title only when no quick flow is
					// in progress.
					intent.putExtra("text", "Product Filter");
				}
				Log.i("Product Filter","Filter Option Id:-- " +Products.filterOptionId);
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					} else {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			}
			// Finishing here keeps this screen off the back stack. Returning from Products goes to
			// the screen below instead.
			startActivity(intent);
			finish();
		}

		// The active filter follows the same routing as "all" but saves ControlID "Active" with
		// ControlValue "Yes". onCreate shows that pair as the active tick. There is no line-item
		// or SalesItems branch because the row is hidden for those callers.
		if (v.equals(layout_active)) {

			Intent intent;
			if (getIntent().hasExtra("inventoryMain") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("inventory")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("SimpleList", "SimpleList");
				if (getIntent().hasExtra("inventoryMain")) {
					intent.putExtra("inventoryMain", "inventoryMain");
				}
				if (getIntent().hasExtra("inventoryListing")) {
					intent.putExtra("inventoryListing", "inventoryListing");
				}
				if (getIntent().hasExtra("inventory")) {
					intent.putExtra("inventory", "inventory");
				}
				// Inventory screens get "inventoryActive" rather than "active", so Products can
				// tell an inventory filter from a plain one.
				intent.putExtra("inventoryActive", "inventoryActive");
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					} else {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}

			} else if (getIntent().hasExtra("orderline")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);
				intent.putExtra("orderline", "orderline");
				intent.putExtra("orderlineActive", "orderlineActive");
				intent.putExtra("SimpleList", "SimpleList");
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					} else {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			} else if (getIntent().hasExtra("sales_flag")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("SimpleList", "SimpleList");
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid",_selSalesGuid);
				intent.putExtra("salesActive", "salesActive");
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					} else {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			} else {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("active", "active");
				if (getIntent().hasExtra("quickPurchaseActivity")){
					intent.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
					intent.putExtra("quickPurchaseActivityCategory", "quickPurchaseActivityCategory");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}else if (getIntent().hasExtra("quicksaleActivityFilterNav")){
					intent.putExtra("quicksaleActivityFilterNav", "quicksaleActivityFilterNav");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}else {
					intent.putExtra("text", "Product Filter");
				}
				// Added after the quick-flow extras. Order of putExtra calls does not matter for
				// different keys.
				intent.putExtra("SimpleList", "SimpleList");

				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					} else {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			}
			startActivity(intent);
			finish();
		}
		// The inactive filter saves ControlID "Inactive" with ControlValue "Yes". Here order-line
		// and sales callers are checked before inventory callers, the reverse of the active
		// branch. An intent carrying both kinds of flag therefore routes differently in the two
		// branches.
		if (v.equals(layout_inactive)) {

			Intent intent;
			// The order-line route adds both "inactive" and "orderlineInActive", along with the
			// order values.
			if (getIntent().hasExtra("orderline")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);
				intent.putExtra("inactive", "inactive");
				intent.putExtra("orderlineInActive", "orderlineInActive");
				intent.putExtra("SimpleList", "SimpleList");
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					} else {
						 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			} else if (getIntent().hasExtra("sales_flag")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("SimpleList", "SimpleList");
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid",_selSalesGuid);
				intent.putExtra("salesInActive", "salesInActive");
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					} else {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			} else if (getIntent().hasExtra("inventoryMain") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("inventory")) {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("SimpleList", "SimpleList");
				if (getIntent().hasExtra("inventoryMain")) {
					intent.putExtra("inventoryMain", "inventoryMain");
				}
				if (getIntent().hasExtra("inventoryListing")) {
					intent.putExtra("inventoryListing", "inventoryListing");
				}
				if (getIntent().hasExtra("inventory")) {
					intent.putExtra("inventory", "inventory");
				}
				intent.putExtra("inventoryInActive", "inventoryInActive");
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					} else {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			} else {
				intent = new Intent(ProductFilter.this, Products.class);
				intent.putExtra("inactive", "inactive");
				intent.putExtra("SimpleList", "SimpleList");
				if (getIntent().hasExtra("quickPurchaseActivity")){
					intent.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
					intent.putExtra("quickPurchaseActivityCategory", "quickPurchaseActivityCategory");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}else if (getIntent().hasExtra("quicksaleActivityFilterNav")){
					intent.putExtra("quicksaleActivityFilterNav", "quicksaleActivityFilterNav");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}else {
					intent.putExtra("text", "Product Filter");
				}
				if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
					if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					} else {
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
					}
				} else {
					System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
				}
			}
			startActivity(intent);
			// Only order-line callers keep this screen on the stack after choosing inactive.
			// Returning from Products comes back to the filter screen.
			if (!getIntent().hasExtra("orderline")) {
				finish();
			}
		}


		// The category row opens ProductFilterList instead of applying a filter here, passing
		// along enough context for that screen to route and save by itself.
		if (v.equals(layout_category)) {
			Intent intent = new Intent(ProductFilter.this, ProductFilterList.class);
			intent.putExtra("SimpleList", "SimpleList");
			// Checked before the caller-specific branches, so a quick-sale caller also gets the
			// forward-result flag whichever branch runs next.
			if (getIntent().hasExtra("quicksaleActivityFilterNav")){
				intent.putExtra("quicksaleActivityFilterNav", "quicksaleActivityFilterNav");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}

			// When the saved selection is already a category, its value, the page id and the
			// caller's "categoryValue" are passed on. The list can then show the current choice.
			if("Category".equalsIgnoreCase(controlId)){
				intent.putExtra("CategoryValue", controlValue);
				intent.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
				intent.putExtra("categoryValue", getIntent().getStringExtra("categoryValue"));
			}

			// Line-item callers get no "SearchString" or "savefilter" extras, so the list screen
			// has nothing to persist for them.
			if (getIntent().hasExtra("AddOrderLineItems")) {
				intent.putExtra("category", category);
				intent.putExtra("AddOrderLineItems", "AddOrderLineItems");
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);
				intent.putExtra("text", "Filter");
			}else if(getIntent().hasExtra("orderline")){
				intent.putExtra("text", "Filter");
				intent.putExtra("orderline", "orderline");
				intent.putExtra("category", category);
				intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
				intent.putExtra("savefilter", savefilter);
				intent.putExtra("arrayListOrderValue", arrayListOrderValue);
			}else if(getIntent().hasExtra("sales_flag")){
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
				intent.putExtra("text", "Filter");
				intent.putExtra("category", category);
				intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
				intent.putExtra("savefilter", savefilter);
			}else if(getIntent().hasExtra("SalesItems_flag")){
				intent.putExtra("SalesItems_flag", "SalesItems_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
				intent.putExtra("text", "Filter");
				intent.putExtra("category", category);
			}
			else if (getIntent().hasExtra("inventoryMain") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("inventory")) {
				if (getIntent().hasExtra("inventoryMain")) {
					intent.putExtra("productinventoryMain", "productinventoryMain");
				}
				if (getIntent().hasExtra("inventoryListing")) {
					intent.putExtra("productinventoryListing", "productinventoryListing");
				}
				if (getIntent().hasExtra("inventory")) {
					intent.putExtra("productinventory", "productinventory");
				}
				intent.putExtra("text", "Filter");
				intent.putExtra("category", category);
				intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
				intent.putExtra("savefilter", savefilter);
			} else {
				intent.putExtra("category", category);
				intent.putExtra("text", "Product Filter");
				if (getIntent().hasExtra("quickPurchaseActivity")){
					intent.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
					intent.putExtra("quickPurchaseActivityCategory", "quickPurchaseActivityCategory");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				}else {
				intent.putExtra("Products", "Products");
				}
				intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
				intent.putExtra("savefilter", savefilter);
			}

			startActivity(intent);
			// This screen is finished only for quick flows. Other callers can return to it from
			// the category list.
			if(getIntent().hasExtra("quicksaleActivityFilterNav") || getIntent().hasExtra("quickPurchaseActivity") || getIntent().hasExtra("quickPurchaseActivityCategory")){
				finish();
			}
		}

		// Only reachable once onDateSet has attached this listener after a start date was picked.
		// Setting start false tells onDateSet that this pick is the end date.
		if (v.equals(im_calender_end)) {
			start = false;
			end = true;
			// showDialog builds the dialog for an id once through onCreateDialog and reuses it
			// after that. The end dialog keeps the date it last showed.
			showDialog(DATE_DIALOG_ID);
			// This check has an empty body and has no effect.
			if (end == true) {
			}

		}

		// The start calendar sets start true, so onDateSet stores the pick as the start date
		// instead of validating a range.
		if (v.equals(im_calender_start)) {
			start = true;
			end = false;
			showDialog(DATE_DIALOG_ID1);

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
			// adjustment is needed here.
			return new CustomDatePickerDialog(this, dateListener, Calendar
					.getInstance().get(Calendar.YEAR),
					Calendar.getInstance().get(Calendar.MONTH), Calendar
							.getInstance().get(Calendar.DATE));
		case DATE_DIALOG_ID1:
			return new CustomDatePickerDialog(this, dateListener, Calendar
					.getInstance().get(Calendar.YEAR),
					Calendar.getInstance().get(Calendar.MONTH), Calendar
							.getInstance().get(Calendar.DATE));
		}
		return null;
	}

	/**
	 * One listener serves both dialogs and uses the start flag to tell a start pick from an end
	 * pick. A start pick only records the date. An end pick validates the range, and on success
	 * routes and may persist the range like the list filters.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
			// monthOfYear is zero-based, so it is shifted by one below when the text is built.
			int date_picker_year = year;
			int date_picker_month = monthOfYear;
			int date_picker_day = dayOfMonth;
			String FormattedDate;

			// Month and day are each zero-padded to two digits, matching the "yyyy-MM-dd" pattern
			// parsed below. For example, month index 2 and day 5 give the suffix "-03-05"; month
			// index 10 and day 12 give "-11-12".
			if ((date_picker_month + 1) < 10) {
				if (date_picker_day < 10)
					FormattedDate = date_picker_year + "-" + "0"
							+ (date_picker_month + 1) + "-" + "0"
							+ date_picker_day;
				else
					FormattedDate = date_picker_year + "-" + "0"
							+ (date_picker_month + 1) + "-" + date_picker_day;
			} else {
				if (date_picker_day < 10)
					FormattedDate = date_picker_year + "-"
							+ (date_picker_month + 1) + "-" + "0"
							+ date_picker_day;
				else
					FormattedDate = date_picker_year + "-"
							+ (date_picker_month + 1) + "-" + date_picker_day;
			}

			// Logging only.
			Log.i("FormattedDate", "****" + FormattedDate);

			// Any pick that did not come from the start calendar counts as the end date
			end = !start;

			// End branch: the start date must already be shown, and the end must not be earlier
			// than it.
			if (end) {
				Date end_date = null;
				Date start_date = null;
				// The pattern matches the strings built above and the start text, which is also
				// written by this listener. Locale.US keeps digit parsing independent of the
				// device language.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				try {
					end_date = df.parse(FormattedDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// An empty start field gives the "select start date first" message instead. This
				// can happen when the end dialog is reused after the start text was cleared.
				if (tv_start_date.getText().toString().trim() != null && (tv_start_date.getText().toString().trim().length() > 0)) {
					try {
						// The start date is re-parsed from the text view rather than kept as a
						// Date. Whatever text is shown there is what gets compared.
						start_date = df.parse(tv_start_date.getText().toString().trim());
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// Date.after is strict, so an end date later than the start goes here. An
					// equal date falls to the next branch, which repeats the same routing.
					if (end_date.after(start_date) && end_date != null && start_date != null) {
						// The end text is set before routing, so the "end" extras and the saved
						// EndDate value below read the newly picked date.
						tv_end_date.setText(FormattedDate);

						Log.i("Hello", tv_start_date.getText().toString().trim() + "**********"
								+ tv_end_date.getText().toString().trim());
						Intent intent;
						// The line-item route sends only the range and the order values, without a
						// "DatePicker" marker or any XML write.
						if (getIntent().hasExtra("AddOrderLineItems")) {
							intent = new Intent(ProductFilter.this, AddOrderLineItems.class);
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());
							intent.putExtra("arrayListOrderValue", arrayListOrderValue);
						} else if (getIntent().hasExtra("orderline")) {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());
							intent.putExtra("arrayListOrderValue", arrayListOrderValue);
							intent.putExtra("orderline", "orderline");

							// The same save gate as the list filters. A non-empty search string is
							// saved first, then the two DatePicker entries, start before end.
							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						} else if (getIntent().hasExtra("sales_flag")) {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							intent.putExtra("sales_flag", "sales_flag");
							intent.putExtra("_selSalesGuid",_selSalesGuid);
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());

							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						}else if (getIntent().hasExtra("SalesItems_flag")) {
							intent = new Intent(ProductFilter.this, SalesItems.class);
							intent.putExtra("_selSalesGuid", _selSalesGuid);
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());
						}  else if (getIntent().hasExtra("inventoryMain") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("inventory")) {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							if (getIntent().hasExtra("inventoryMain")) {
								intent.putExtra("inventoryMain", "inventoryMain");
							}
							if (getIntent().hasExtra("inventoryListing")) {
								intent.putExtra("inventoryListing", "inventoryListing");
							}
							if (getIntent().hasExtra("inventory")) {
								intent.putExtra("inventory", "inventory");
							}
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());

							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						} else {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							// No "text" extra is added on this route, unlike the list-filter
							// default routes.
							if (getIntent().hasExtra("quickPurchaseActivity")){
								intent.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
								intent.putExtra("quickPurchaseActivityCategory", "quickPurchaseActivityCategory");
								intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
							}else if (getIntent().hasExtra("quicksaleActivityFilterNav")){
								intent.putExtra("quicksaleActivityFilterNav", "quicksaleActivityFilterNav");
								intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
							}
							intent.putExtra("end", tv_end_date.getText().toString().trim());

							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						}

						// Finishing after a valid range keeps the filter screen off the stack
						// behind the results.
						startActivity(intent);
						finish();
					} else if (end_date.equals(start_date)) {
						// Each case below mirrors the strictly-after branch, including targets,
						// extras and XML pages.
						tv_end_date.setText(FormattedDate);

						Log.i("Hello", tv_start_date.getText().toString().trim() + "**********"
								+ tv_end_date.getText().toString().trim());
						Intent intent;
						if (getIntent().hasExtra("AddOrderLineItems")) {
							intent = new Intent(ProductFilter.this, AddOrderLineItems.class);
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());
							intent.putExtra("arrayListOrderValue", arrayListOrderValue);
						} else if (getIntent().hasExtra("orderline")) {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());
							intent.putExtra("arrayListOrderValue", arrayListOrderValue);
							intent.putExtra("orderline", "orderline");

							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10090']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10090']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						} else if (getIntent().hasExtra("sales_flag")) {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							intent.putExtra("sales_flag", "sales_flag");
							intent.putExtra("_selSalesGuid",_selSalesGuid);
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());

							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10080']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10080']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						}else if (getIntent().hasExtra("SalesItems_flag")) {
							intent = new Intent(ProductFilter.this, SalesItems.class);
							intent.putExtra("_selSalesGuid", _selSalesGuid);
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());
						} else if (getIntent().hasExtra("inventoryMain") || getIntent().hasExtra("inventoryListing") || getIntent().hasExtra("inventory")) {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							if (getIntent().hasExtra("inventoryMain")) {
								intent.putExtra("inventoryMain", "inventoryMain");
							}
							if (getIntent().hasExtra("inventoryListing")) {
								intent.putExtra("inventoryListing", "inventoryListing");
							}
							if (getIntent().hasExtra("inventory")) {
								intent.putExtra("inventory", "inventory");
							}
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							intent.putExtra("end", tv_end_date.getText().toString().trim());

							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='10020']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10020']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						} else {
							intent = new Intent(ProductFilter.this, Products.class);
							intent.putExtra("DatePicker", "DatePicker");
							intent.putExtra("start", tv_start_date.getText().toString().trim());
							if (getIntent().hasExtra("quickPurchaseActivity")){
								intent.putExtra("quickPurchaseActivity", "quickPurchaseActivity");
								intent.putExtra("quickPurchaseActivityCategory", "quickPurchaseActivityCategory");
								intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
							}else if (getIntent().hasExtra("quicksaleActivityFilterNav")){
								intent.putExtra("quicksaleActivityFilterNav", "quicksaleActivityFilterNav");
								intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
							}
							intent.putExtra("end", tv_end_date.getText().toString().trim());

							if (!Products.filterOptionId.equalsIgnoreCase("1") && !savefilter.equalsIgnoreCase("0")) {
								if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								} else {
									new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='4010']/Filter");
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
									new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='4010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
								}
							} else {
								System.out.println("Filter Option ID is " + Products.filterOptionId + " so not writing xml");
							}
						}

						startActivity(intent);
						finish();
					} else {
						Toast.makeText(ProductFilter.this,
								"Requested End Date should be greater than Start Date.",
								Toast.LENGTH_SHORT).show();
						Log.i("Please", tv_start_date.getText().toString().trim() + "**********"
								+ tv_end_date.getText().toString().trim());
					}
				} else {
					Toast.makeText(ProductFilter.this,"Please Select Start date first.",Toast.LENGTH_SHORT).show();
				}

			} else {
				// allow is set here but not read anywhere in this class.
				allow = true;
				tv_start_date.setText(FormattedDate);
				// Attaching the listener again on a later start pick replaces the same listener,
				// so repeated start picks are harmless.
				im_calender_end.setOnClickListener(ProductFilter.this);
			}
		}
	};

	/**
	 * A date picker that blocks future dates while the user scrolls, so both start and end picks
	 * are today or earlier.
	 */
	public class CustomDatePickerDialog extends DatePickerDialog {
		/**
		 * Kept so the toast can be shown from inside onDateChanged.
		 */
		private Context mContext;

		public CustomDatePickerDialog(Context c, OnDateSetListener callBack,
									  int year, int monthOfYear, int dayOfMonth) {
			super(c, callBack, year, monthOfYear, dayOfMonth);
			this.mContext = c;
		}

		/**
		 * Runs on each change in the picker. A future day is snapped back to today with a message,
		 * and past or current days are accepted as they are.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int month,
								  int day) {

			// curCal holds the current moment. dynCal starts as a copy of it and then gets the
			// chosen date, so the time of day is the same on both.
			Calendar curCal = Calendar.getInstance(TimeZone.getDefault(),
					Locale.US);
			Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(),
					Locale.US);

			// Copying the current time first means only the date part differs. For example,
			// choosing today gives an equal instant, which is not "after", so today is allowed.
			dynCal.setTimeInMillis(curCal.getTimeInMillis());
			dynCal.set(year, month, day);

			// Choosing tomorrow gives the same clock time one day later, which is after now, so
			// the picker is reset.
			if (dynCal.after(curCal)) {

				Toast.makeText(mContext, "Requested  Date should be Current or Past date.",
						Toast.LENGTH_SHORT).show();
				// updateDate moves the picker back to today's year, zero-based month and day.
				updateDate(curCal.get(Calendar.YEAR),
						curCal.get(Calendar.MONTH),
						curCal.get(Calendar.DATE));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			// Returning true marks the back key as handled, so the default back handling does not
			// also run.
			return true;
		}


		// Any other key returns false without calling the superclass handler.
		return false;
	}

}
