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
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import java.util.ArrayList;

public class MailList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
{
	private ArrayList<RowData> arrayListRowData = null;
	private RelativeLayout layout_filter_searchbar;
	private TableLayout rec_not_found;
	private ListView products_list;
	private TextView search_text, reset_filter, display_page_count, display_page_no,page_display;
	private int pageCount;
	private EditText page_no;
	private LinearLayout linearlayout_pagination;
	private ProgressAdapter adapterOfInvnetoryList;

	private ArrayList<RowData> arRowDatas = null;
	private String searchString = "";

	static String filterOptionId = "1";
	static String filterOptionValue = null;

	String pageName = null;
	String savefilter = "0";
	String controlType = null;
	String controlId = null;
	String controlValue = null;
	String controlIdStartDate = null;
	String controlValueStartDate = null;
	String controlIdEndDate = null;
	String controlValueEndDate = null;
	String ColumnName = null;
	String SortingDirection = null;
	String SortingOrder = null;
	int count = 0;
	String xmlPageID = "5010";
	private boolean isRightClick = false;

	int increment = 1;
	int offset = 0;
	// Initially offset will be 0

	public int TOTAL_LIST_ITEMS = 0;

	public int NUM_ITEMS_PAGE = 5;

	private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean>
	{
		ProgressDialog mProgressDialog;
		private String Error = null;

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(MailList.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			arrayListRowData = new ArrayList<RowData>();

		}

		@Override
		protected Boolean doInBackground(String... url)
		{
			// Each later check overrides the earlier ones, so with several extras present
			// "profit_loss" wins over "inventory", then "low_stock", then "all_trans". With none
			// of them, the default "5010" stays.
			if (getIntent().hasExtra("all_trans"))
			{
				xmlPageID = "5010";
			}
			if (getIntent().hasExtra("low_stock"))
			{
				xmlPageID = "5040";
			}
			
			if (getIntent().hasExtra("inventory"))
			{
				xmlPageID = "5070";
			}
			if (getIntent().hasExtra("profit_loss"))
			{
				xmlPageID = "5020";
			}

			DisplaySettingXML xmlObj = new DisplaySettingXML();

			ReadWriteXml rw_Xml = new ReadWriteXml();
			xmlObj = rw_Xml.readXMLfromDisplaySetting(xmlPageID);
			ArrayList<ControlXML> objListControlXML = new ArrayList<ControlXML>();

			if (xmlObj != null)
			{
				// These two fields are static, so the values read here are shared by every
				// MailList instance and outlive this activity.
				filterOptionId = xmlObj.getFilterOptionID();
				filterOptionValue = xmlObj.getFilterOptionValue();
				pageName = xmlObj.getPageName();
				savefilter = xmlObj.getSaveFilter();
				// The page count below divides by this value, so it has to be above zero.
				NUM_ITEMS_PAGE = xmlObj.getPageSize();
				ColumnName = xmlObj.getColumnName();
				SortingDirection = xmlObj.getSortingDirection();
				SortingOrder = xmlObj.getSortingOrder();
				objListControlXML = xmlObj.getArrayListControlXML();

				if (objListControlXML != null && objListControlXML.size() > 0)
				{
					// Later entries of the same type overwrite earlier ones. A DatePicker entry
					// also replaces controlType, so a date filter alone still makes controlType
					// non-null.
					for (int i = 0; i < objListControlXML.size(); i++)
					{
						String controlTypeVar = objListControlXML.get(i).getControlType();
						String ControlIdVar = objListControlXML.get(i).getControlID();
						String ControlValueVar = objListControlXML.get(i).getControlValue();
						if (controlTypeVar != null)
						{
							if (controlTypeVar.equalsIgnoreCase("SearchBar"))
							{
								searchString = ControlValueVar;
							}
							if (controlTypeVar.equalsIgnoreCase("SimpleList"))
							{
								controlType = controlTypeVar;
								controlId = ControlIdVar;
								controlValue = ControlValueVar;
							}
							if (controlTypeVar.equalsIgnoreCase("DatePicker"))
							{
								controlType = controlTypeVar;
								if (ControlIdVar != null)
								{
									if (ControlIdVar.equalsIgnoreCase("StartDate"))
									{
										controlIdStartDate = ControlIdVar;
										controlValueStartDate = ControlValueVar;
									}

									if (ControlIdVar.equalsIgnoreCase("EndDate"))
									{
										controlIdEndDate = ControlIdVar;
										controlValueEndDate = ControlValueVar;
									}
								}
							}
						}

					}
				}
			}

			Log.i("MailList","Xml Tags:-  pageName " + pageName + " savefilter " + savefilter + " pageSize " + NUM_ITEMS_PAGE + " queryString " + searchString);
			Log.i("MailList","Xml FilterTags:-  controllType " + controlType + " contollId " + controlId + " controllValue " + controlValue);
			Log.i("MailList","Xml FilterTags:-  controllType " + controlType + " controlIdStartDate " + controlIdStartDate
							+ " controlValueStartDate " + controlValueStartDate + " controlIdEndDate " + controlIdEndDate
							+ " controlValueEndDate " + controlValueEndDate);
			Log.i("MailList","Xml FilterOption:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
			Log.i("MailList","Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);

			// get the all invnetory list
			arRowDatas = getAllValuesFrominventoryTable();

			// The pagination figures use count, which is read after the table query, not the size
			// of the returned list.
			TOTAL_LIST_ITEMS = count;

			// number of pages, rounding up for a partly filled last page
			int mod = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
			if (mod == 0)
			{
				mod = 0;
			}
			else
			{
				mod = 1;
			}
			pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + mod;
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Holds the number of the last row shown on the page. For example, offset 10, page
			// size 5 and 12 items gives "11 to 12 out of 12".
			int abc;
			if (Error != null)
			{
				if (!result)
				{
					// show error message now
					Toast.makeText(MailList.this, Error, Toast.LENGTH_LONG).show();
				}
			}
			
			// With no filter control from the XML, the intent extras alone decide whether the
			// title is marked as filtered. "start" counts only together with "end".
			if (controlType == null && controlId == null)
			{
				if ((getIntent().hasExtra("start") && getIntent().hasExtra("end")) || getIntent().hasExtra("active") || getIntent().hasExtra("inactive") || getIntent().hasExtra("category")
								|| getIntent().hasExtra("invin") || getIntent().hasExtra("invout") || getIntent().hasExtra("directSale") || getIntent().hasExtra("added") || getIntent().hasExtra("modified")
								|| getIntent().hasExtra("today") || getIntent().hasExtra("week") || getIntent().hasExtra("month") || getIntent().hasExtra("year") || getIntent().hasExtra("location")
								|| getIntent().hasExtra("SimpleList"))
				{

					setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
					reset_filter.setVisibility(View.VISIBLE);
				}
				else
				{

					setTitle(getIntent().getStringExtra("title"));
					reset_filter.setVisibility(View.GONE);
				}

			}
			else
			{

				setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
				reset_filter.setVisibility(View.VISIBLE);
			}


			// A non-empty saved search always forces the filtered title and the reset link,
			// whatever was decided above.
			if (searchString != null && !searchString.equals(""))
			{
				layout_filter_searchbar.setVisibility(View.VISIBLE);
				search_text.setText(searchString);
				search_text.requestFocus(View.FOCUS_RIGHT);
				setTitle(getIntent().getStringExtra("title") + " (Filtered View)");
				reset_filter.setVisibility(View.VISIBLE);
			}

			if (arRowDatas != null && arRowDatas.size() > 0)
			{
				// This is set only when rows exist, so an empty result leaves the previous value
				// in place.
				isRightClick = true;
				rec_not_found.setVisibility(View.GONE);
				products_list.setVisibility(View.VISIBLE);
				linearlayout_pagination.setVisibility(View.VISIBLE);

				adapterOfInvnetoryList = new ProgressAdapter(MailList.this, R.layout.list_inventory, arRowDatas);
				products_list.setAdapter(adapterOfInvnetoryList);

				page_display.setText("Page ");
				page_no.setText("" + increment);
				page_no.setSelection(page_no.getText().length());
				display_page_no.setText(" of " + pageCount);

				if (TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE))
				{
					abc = TOTAL_LIST_ITEMS;
				}
				else
				{
					abc = (offset + NUM_ITEMS_PAGE);
				}

				display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);

				CheckEnable();

			}
			else
			{
				rec_not_found.setVisibility(View.VISIBLE);
				products_list.setVisibility(View.GONE);
				linearlayout_pagination.setVisibility(View.GONE);
			}
			// The dialog cannot be cancelled, so the screen stays blocked until all of the views
			// above are updated.
			mProgressDialog.dismiss();
			NetInfo net = new NetInfo(MailList.this);
			if (net.isConnected())
			{
				SyncErrorLogAsyncTaskClass handelerThread = new SyncErrorLogAsyncTaskClass(MailList.this);
				// The error log is synced only when the device is connected. It runs on the thread
				// pool executor, so it runs alongside other tasks rather than queued behind them.
				handelerThread.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
			}

		}

	}

}
