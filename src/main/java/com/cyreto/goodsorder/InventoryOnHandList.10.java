package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import java.util.ArrayList;

public class InventoryOnHandList extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private ProgressAdapter adapterOfInvnetoryList;
	private EditText search_text, page_no;
	private ListView inventory_list;
	private TextView display_page_no, display_page_count,page_display;
	private TableLayout rec_not_found;
	private LinearLayout linearlayout_pagination;
	private RelativeLayout layout_reset, layout_filter_searchbar;

	/**
	 * Static, so the page number and offset are shared by all instances and survive reopening the
	 * screen.
	 */
	public static int increment = 1, offset = 0;
	boolean comingAgain = false;
	private String queryString = "", xmlPageID = "2020";
	public static String filterOptionId = "1", filterOptionValue = null;
	public int pageCount;
	private ArrayList<RowData> arRowDatas = null;
	private TextView tv_img_tv_reset;
	private Boolean isInventoryListing = false;

	private String pageName = null, savefilter = "0", controlType = null,
			controlId = null, controlValue = null, controlIdStartDate = null,
			controlValueStartDate = null, controlIdEndDate = null,
			controlValueEndDate = null, ColumnName = null,
			SortingDirection = null, SortingOrder = null;

	public int count = 0;
	public int TOTAL_LIST_ITEMS = 0;
	public int NUM_ITEMS_PAGE = 5;

	private class LoadScreenAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;
		private String Error = null;

		@Override
		protected void onPreExecute() {
			if (comingAgain
					|| getIntent().hasExtra("entriesReset")) {
				setTitle("Available Stock Entries");
			}

			mProgressDialog = new ProgressDialog(InventoryOnHandList.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it after the
			// list is bound.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... url) {

			// Choose the display-setting page according to how this screen was opened
			if (!getIntent().hasExtra("sales_flag")
					&& !getIntent().hasExtra("category")
					|| getIntent().hasExtra("categoryInventory")) {
				if (getIntent().hasExtra("inventoryListing")
						||getIntent().hasExtra("quicksaleActivityStockEntriesNavNew")
						||getIntent().hasExtra("oldSalesFilterEntriesNavigationNew")) {
					xmlPageID = "2030";
				} else {
					xmlPageID = "2020";
				}
			} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
				xmlPageID = "10110";
			} else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
				xmlPageID = "10100";
			}

			DisplaySettingXML readMDisplaySettingXml = new DisplaySettingXML();
			readMDisplaySettingXml = new ReadWriteXml().readXMLfromDisplaySetting(xmlPageID);

			ArrayList<ControlXML> listOfControlXML = new ArrayList<ControlXML>();

			// With no saved display setting, the filter, paging and sorting fields keep their
			// defaults or the values from an earlier load.
			if (readMDisplaySettingXml != null) {
				
				filterOptionId = readMDisplaySettingXml.getFilterOptionID();
				filterOptionValue = readMDisplaySettingXml.getFilterOptionValue();
				pageName = readMDisplaySettingXml.getPageName();
				savefilter = readMDisplaySettingXml.getSaveFilter();
				NUM_ITEMS_PAGE = readMDisplaySettingXml.getPageSize();
				ColumnName = readMDisplaySettingXml.getColumnName();
				SortingDirection = readMDisplaySettingXml.getSortingDirection();
				SortingOrder = readMDisplaySettingXml.getSortingOrder();

				listOfControlXML = readMDisplaySettingXml.getArrayListControlXML();

				// Controls are applied in order, so a later control of the same type overwrites an
				// earlier one, and SimpleList and DatePicker both write controlType, with the last
				// one winning.
				if (listOfControlXML != null && listOfControlXML.size() > 0) {
					for (int i = 0; i < listOfControlXML.size(); i++) {
						String controlTypeVar = null, ControlIdVar = null, ControlValueVar = null;
						controlTypeVar = listOfControlXML.get(i).getControlType();
						ControlIdVar = listOfControlXML.get(i).getControlID();
						ControlValueVar = listOfControlXML.get(i).getControlValue();
						if (controlTypeVar != null) {
							if (controlTypeVar.equalsIgnoreCase("SearchBar")) {
								// The saved search replaces any current query and may set it to
								// null, which the check before the search bar is shown allows for.
								queryString = ControlValueVar;
							}
							if (controlTypeVar.equalsIgnoreCase("SimpleList")) {
								controlType = controlTypeVar;
								controlId = ControlIdVar;
								controlValue = ControlValueVar;
							}
							if (controlTypeVar.equalsIgnoreCase("DatePicker")) {
								controlType = controlTypeVar;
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
			
			Log.i("InventoryOnHandList","Xml Tags:-  pageName " + pageName
							+ " savefilter " + savefilter + " pageSize "
							+ NUM_ITEMS_PAGE);

			Log.i("InventoryOnHandList",
					"Xml FilterTags:-  controllType " + controlType
							+ " contollId " + controlId + " controllValue "
							+ controlValue);

			Log.i("InventoryOnHandList",
					"Xml FilterTags:-  controllType " + controlType
							+ " controlIdStartDate " + controlIdStartDate
							+ " controlValueStartDate " + controlValueStartDate
							+ " controlIdEndDate " + controlIdEndDate
							+ " controlValueEndDate " + controlValueEndDate);

			Log.i("InventoryOnHandList",
					"Xml FilterTags:-  filterOptionId " + filterOptionId
							+ " filterOptionValue " + filterOptionValue);

			Log.i("TAG", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection "
							+ SortingDirection + " SortingOrder " + SortingOrder);

			// On failure arRowDatas keeps its previous value, which is null on the first load and
			// shows the "not found" layout.
			try {
				arRowDatas = getAllValuesFrominventoryTable(queryString);
			} catch (Exception e) {
				e.printStackTrace();
			}
          int pages = 0;
			try {
				TOTAL_LIST_ITEMS = count;
				// Rounds up to whole pages, so 23 items at 5 per page gives 4 + 1 = 5 pages and 20
				// items gives exactly 4. A page size of 0 throws ArithmeticException, which the
				// catch absorbs, leaving pageCount at its earlier value.
				pages = (TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE == 0) ? 0 : 1;
				pageCount = (TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE) + pages;
				pages =  (TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE) + pages;
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				adapterOfInvnetoryList = new ProgressAdapter(
						InventoryOnHandList.this, R.layout.list_inventory,
						arRowDatas);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (Error != null) {
				if (!result) {
					Toast.makeText(InventoryOnHandList.this, Error,
							Toast.LENGTH_LONG).show();
				}
			}

			// Any filter control loaded from the display setting marks the view as filtered;
			// otherwise the intent extras decide.
			if (controlType != null || controlId != null) {
				setTitle(getIntent().getStringExtra("title")+ " (Filtered View)");
				layout_reset.setVisibility(View.VISIBLE);
				tv_img_tv_reset.setVisibility(View.VISIBLE);
			} else {
				if ((getIntent().hasExtra("start") && getIntent().hasExtra("end"))
						|| getIntent().hasExtra("non_zero")
						|| getIntent().hasExtra("low_stock")
						|| getIntent().hasExtra("zero")||getIntent().hasExtra("category")||getIntent().hasExtra("location")) {
					setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
					layout_reset.setVisibility(View.VISIBLE);
					tv_img_tv_reset.setVisibility(View.VISIBLE);
				} else {
					layout_reset.setVisibility(View.GONE);
					tv_img_tv_reset.setVisibility(View.GONE);
					setTitle(getIntent().getStringExtra("title"));
				}
			}

			// A non-empty search query forces the filtered title and reset controls even when the
			// branch above hid them.
			if (queryString != null && !queryString.equals("")) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				search_text.setText(queryString);
				search_text.requestFocus();
				search_text.setSelection(search_text.getText().length());
				setTitle(getIntent().getStringExtra("title")+ " (Filtered View)");
				layout_reset.setVisibility(View.VISIBLE);
				tv_img_tv_reset.setVisibility(View.VISIBLE);
			}

			adapterOfInvnetoryList.notifyDataSetChanged();

			if (arRowDatas != null && arRowDatas.size() > 0) {

				rec_not_found.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.VISIBLE);
				inventory_list.setVisibility(View.VISIBLE);
				inventory_list.setAdapter(adapterOfInvnetoryList);

				page_display.setText(	  "Page ");
				page_no.setText(""+increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);

				int abc;

				// Last item number shown on the current page, capped at the total: offset 20, page
				// size 5 and 23 items give "21 to 23 out of 23".
				abc = TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE ? TOTAL_LIST_ITEMS	: offset + NUM_ITEMS_PAGE;
				display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);

				if (isInventoryListing) {
					// Inventory listing mode always reports the range from item 1, overriding the
					// offset-based text set just above.
					display_page_count.setText("1 to " + abc + " out of " + TOTAL_LIST_ITEMS);
				}
				CheckEnable();

			} else {
				rec_not_found.setVisibility(View.VISIBLE);
				inventory_list.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
			}
			mProgressDialog.dismiss();

			// Error logs are synced only when a network connection is present.
			if (new NetInfo(InventoryOnHandList.this).isConnected()) {
				new SyncErrorLogAsyncTaskClass(InventoryOnHandList.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	}

}
