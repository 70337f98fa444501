package com.cyreto.goodsorder;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stock list screen with search, filter, sort, reset and paged loading through
 * LoadScreenAsyncTaskClass. Filter choices are kept in the display-settings XML under the Page
 * node whose PageID is xmlPageID.
 */
public class InventoryOnHandList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private TextView tv_filter, img_filter, tv_sorting, img_sorting;
	private RelativeLayout layout_searchbar, layout_help, layout_filter_searchbar;

	public static String filterOptionId = "1";

	private Boolean searchBarisVisible = false;
	private String inventory = "inventory";
	private EditText search_text, page_no;
	private ImageView search_id;
	private String queryString = "";
	private String _selSalesGuid = "";
	private Boolean isInventoryListing = false;

	private String selectedProductGUID = null;

	private TextView tv_img_tv_reset;
	private String savefilter = "0";
	private String controlType = null, controlId = null, controlValue = null;
	private String controlIdStartDate = null, controlValueStartDate = null;
	private String controlIdEndDate = null, controlValueEndDate = null;

	private String xmlPageID = "2020";

	/**
	 * These are static, so the current page, offset and filter option are shared by every instance
	 * of this screen and outlive it. Every path that starts a new result set resets them.
	 */
	public static int increment = 1;

	public int pageCount;
	public static int offset = 0;

	private TextView btn_first, btn_prev, btn_next, btn_last;
	private LinearLayout layout_filter_bar;

	private ProgressAdapter adapterOfInvnetoryList;
	public int NUM_ITEMS_PAGE = 5;
	public int prevVisibleItem = 0;

	boolean isGoClicked = false;
	@Override
	public void onClick(View v) {

		if (v.equals(search_id)) {
			// The keyboard is hidden before the search text is read and the list reloads.
			InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
			queryString = search_text.getText().toString().trim();

			// Filter state is written only when a filter control is set and savefilter is not "0".
			// Old Filter nodes are always cleared first, so an empty query leaves no stored
			// filter.
			if (controlType != null && !"0".equalsIgnoreCase(savefilter)) {
				if (controlType.equalsIgnoreCase("SimpleList")) {
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
					if (queryString != null && !queryString.equalsIgnoreCase("")) {
						if (controlId != null && controlValue != null) {
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SearchBar",
									"ControlID", "SearchString", "ControlValue", queryString);
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SimpleList",
									"ControlID", controlId, "ControlValue", controlValue);
						}
					}
				} else if (controlType.equalsIgnoreCase("DatePicker")) {
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
					if (queryString != null && !queryString.equalsIgnoreCase("")) {
						// Both date IDs must be present. The search string is then written
						// together with the start and end DatePicker entries.
						if (controlIdStartDate != null && controlIdEndDate != null) {
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SearchBar",
									"ControlID", "SearchString", "ControlValue", queryString);
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "DatePicker",
									"ControlID", controlIdStartDate, "ControlValue", controlValueStartDate);
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "DatePicker",
									"ControlID", controlIdEndDate, "ControlValue", controlValueEndDate);
						}
					}
				}
			} else {
				new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");
				// Without a filter control, only the search string is stored, and only when a
				// filter option other than "1" is active and saving is on.
				if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
					if (queryString != null && !queryString.equalsIgnoreCase("")) {
						new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SearchBar",
								"ControlID", "SearchString", "ControlValue", queryString);
					}
				}
			}

			try {
				adapterOfInvnetoryList.clear();
				adapterOfInvnetoryList.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Clearing the list before reloading keeps rows from the previous query out of the new
			// results.
			adapterOfInvnetoryList.clear();
			adapterOfInvnetoryList.notifyDataSetChanged();
			// Selecting all the text lets the next typed query replace the old one.
			search_text.selectAll();
			// A new search always restarts from the first page.
			increment = 1;
			offset = 0;
			new LoadScreenAsyncTaskClass().execute();
		}

		if (v.equals(tv_filter) || v.equals(img_filter)) {
			increment = 1;
			offset = 0;
			Intent intent = new Intent(InventoryOnHandList.this, InventoryFilter.class);
			intent.putExtra("xmlPageID", xmlPageID);
			intent.putExtra("SearchString", queryString);
			if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
				// FORWARD_RESULT passes this screen's result target to the filter screen, so the
				// filter's result goes to whoever opened this screen. This screen then finishes
				// below.
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
			}
			if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
			}
			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
				intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}
			if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
				intent.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			}

			if (getIntent().hasExtra("onlyInventory")) {
				intent.putExtra("onlyInventory", "onlyInventory");
			}
			if (getIntent().hasExtra("onlyInventoryListing")) {
				intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
			}

			if (getIntent().hasExtra("oldSalesFilterNav")) {
				intent.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
			}
			if (getIntent().hasExtra("quicksaleActivity1")) {
				intent.putExtra("quicksaleActivity1", "quicksaleActivity1");
			}
			if (getIntent().hasExtra("sales_flag")) {
				intent.putExtra("sales_flag_filter1", "sales_flag_filter1");
			}

			// The extras depend on the caller. A stock-entries listing passes the selected
			// product, a sale passes its GUID, and any other caller gets the category inventory
			// filter.
			if (getIntent().hasExtra("inventoryListing")) {
				intent.putExtra("isInventoryListing", isInventoryListing);
				intent.putExtra("selectedProductGUID", selectedProductGUID);
				intent.putExtra("inventoryListing", "inventoryListing");
				intent.putExtra("text", "Stock Filter");
				startActivity(intent);
			} else if ((_selSalesGuid != null) && (!(_selSalesGuid.equals("")))) {
				intent.putExtra("inventory", "inventory");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
				intent.putExtra("text", "Stock Filter");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
			} else {
				intent.putExtra("inventory", "inventory");
				intent.putExtra("categoryInventory", "categoryInventory");
				intent.putExtra("text", "Stock Filter");
				startActivity(intent);
			}
			// For the four forwarding navigations, this screen leaves the stack once the filter
			// screen has been started.
			if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
				finish();
			}

			if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				finish();
			}

			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
				finish();
			}
			if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
				finish();
			}
		}
		if (v.equals(tv_sorting) || v.equals(img_sorting)) {
			Intent intent = new Intent(InventoryOnHandList.this, Sorting.class);
			if (getIntent().hasExtra("inventoryListing")) {
				intent.putExtra("inventoryListing", "inventoryListing");
				intent.putExtra("isInventoryListing", isInventoryListing);
				intent.putExtra("selectedProductGUID", selectedProductGUID);
			} else {
				intent.putExtra("inventory", inventory);
			}
			intent.putExtra("text", "Stock Sorting");
			startActivity(intent);
			// The sorting screen always replaces this screen.
			finish();
		}
		if (v.equals(layout_searchbar)) {
			// This toggles the search bar. The filter bar is shown with it only when the screen
			// was opened from a sale.
			if (searchBarisVisible == false) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				if (getIntent().hasExtra("sales_flag")) {
					layout_filter_bar.setVisibility(View.VISIBLE);
				}
				searchBarisVisible = true;
			} else {
				layout_filter_searchbar.setVisibility(View.GONE);
				searchBarisVisible = false;
			}

		}
		if (v.equals(layout_help)) {
			App.getInstance().trackEvent("Inventory Available Stock Help Event", "User clicked on Help Button", "Help");
			Intent intent = new Intent(InventoryOnHandList.this, HelpDetails.class);
			if (getIntent().hasExtra("inventoryListing")) {
				intent.putExtra("SectionName", "AvailableStockEntries");
			} else {
				intent.putExtra("SectionName", "AvailableStock");
			}
			startActivity(intent);
		}
		// Reset clears the selected control and the stored filter, then reopens this screen with
		// extras rebuilt from xmlPageID.
		if (v == tv_img_tv_reset) {
			controlId = null;
			filterOptionId = "0";
			new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");

			Intent intent = new Intent(InventoryOnHandList.this, InventoryOnHandList.class);
			if ("2020".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Available Stock");
			}
			if ("2030".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("inventoryListing", "inventoryListing");
				intent.putExtra("title", "Select Available Stock");
			}
			if ("10110".equalsIgnoreCase(xmlPageID)) {
				// The two sale page IDs take their titles from entries 0 and 1 of
				// array_salesoption_title.
				intent.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[0]);
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
			}
			if ("10100".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", getResources().getStringArray(R.array.array_salesoption_title)[1]);
				intent.putExtra("sales_flag", "sales_flag");
				intent.putExtra("_selSalesGuid", _selSalesGuid);
			}

			if (getIntent().hasExtra("onlyInventoryListing")) {
				intent.putExtra("onlyInventoryListing", "onlyInventoryListing");
			}
			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
				intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				if (getIntent().hasExtra("oldSalesFilterEntriesNavigationNew")) {
					intent.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
					intent.putExtra("_selSalesGuid", _selSalesGuid);
				}
			}
			if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
				intent.putExtra("entriesReset", "entriesReset");
				if (getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")) {
					intent.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
					intent.putExtra("_selSalesGuid", _selSalesGuid);
				}
			}
			if (getIntent().hasExtra("quicksaleActivity1AvalStock")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				intent.putExtra("quicksaleActivity1AvalStock", "quicksaleActivity1AvalStock");
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (getIntent().hasExtra("oldSalesFilterEntriesNavigation") || getIntent().hasExtra("quicksaleActivityStockEntriesNav")
					|| getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
				finish();
			}
		}
		//////////////////////////////////////// Pagination/////////////////////////////////////
		if (v == btn_first) {
			try {
				if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
					prevVisibleItem = 0;
					increment = 1;
					offset = 0;
					new LoadScreenAsyncTaskClass().execute();
				} else {
					// An empty page field is refilled with the current page instead of loading.
					page_no.setText("" + increment);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (v == btn_prev) {
			prevVisibleItem = 0;
			try {
					if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
						int checkpageNo = 0;
					// After Go, the typed page number is the base. Otherwise the current page is.
					// Integer.valueOf throws on non-numeric text, which the catch below only
					// prints.
					if(isGoClicked){
						checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
					}else{
						checkpageNo = increment;
					}
					// Moving back is applied only when the base page is not ahead of the current
					// page. increment is lowered only from page 1 or higher.
					if (checkpageNo <= increment) {
						if (checkpageNo >= 1) {
							increment = checkpageNo - 1;
						}
						offset -= NUM_ITEMS_PAGE;

					}
					new LoadScreenAsyncTaskClass().execute();
				} else {
					page_no.setText("" + increment);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (v == btn_next) {
			prevVisibleItem = 0;
			offset = 0;
			try {
				if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
					int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
					// on the last page, step on from the current page instead of the typed one
					if (pageCount == checkpageNo) {
						checkpageNo = increment;
					}
					if (checkpageNo >= increment) {
						increment = checkpageNo + 1;
						 if (increment == pageCount) {
						 // offset was zeroed above, so either branch sets it from the new page
						 // alone. For example, stepping from page 2 with 5 per page gives
						 // increment 3 and offset 10.
						 offset =(pageCount-1)* NUM_ITEMS_PAGE;
						 } else {
						 offset += (increment-1)* NUM_ITEMS_PAGE;
						 }
					}
					new LoadScreenAsyncTaskClass().execute();
				} else {
					page_no.setText("" + increment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (v == btn_last) {
			try {
				if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
					prevVisibleItem = 0;
					increment = pageCount;
					// For example, 4 pages of 5 items each gives offset 15, the start of the last
					// page.
					offset = (pageCount - 1) * NUM_ITEMS_PAGE;
					new LoadScreenAsyncTaskClass().execute();
				} else {
					page_no.setText("" + increment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
