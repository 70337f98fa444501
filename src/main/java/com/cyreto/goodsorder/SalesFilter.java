/*
 * Runs a filter screen for a sales list. The "closedSales" extra switches it between the
 * ClosedSales screen with settings page 3020 and the Sales screen with page 3010. onCreate reads
 * the saved display settings for the page named by the "xmlPageID" extra and marks the current
 * filter. The "All" row and a valid date range may rewrite the page's Filter controls, then open
 * the list screen with the choice in extras. The other rows pass page id, save flag and search
 * text on to ProductFilterList. Dates come from two managed dialogs sharing one listener; the end
 * picker is only reachable after a start date is picked.
 */
package com.cyreto.goodsorder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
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

public class SalesFilter extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Tappable filter rows; onCreate registers this activity as listener on each of them, and
	 * onClick tells them apart by comparing the clicked view.
	 */
	private LinearLayout layout_customer, layout_priority,
			layout_product_all, layout_status,layout_sales_location,layout_sales_customercode;
	/**
	 * Check-mark images; onCreate makes at most one of them visible, matching the restored
	 * SimpleList selection.
	 */
	private ImageView im_calender_start, im_calender_end,
			sale_all_filter_selected, sale_customer_filter_selected,
			sale_priority_filter_selected, sale_status_filter_selected,sale_location_filter_selected;
	/**
	 * Both hold dates as yyyy-MM-dd; onDateSet parses the start text back with that same pattern
	 * to compare it against a chosen end date.
	 */
	private TextView tv_start_date, tv_end_date;
	private String queryString;
	

	/**
	 * DATE_DIALOG_ID is opened from the end-date icon and DATE_DIALOG_ID1 from the start-date
	 * icon; both build the same dialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 2;
	private String name = "name", number = "number", category = "cateory";
	ActionBar ab;
	/**
	 * Set by onClick before a dialog is shown; onDateSet reads start to decide whether the picked
	 * date is the start or the end of the range.
	 */
	private Boolean start = false;
	private Boolean end = false;
	private Boolean allow =false;
	


	
	/**
	 * savefilter stays "0" unless the settings XML supplies another value, and "0" blocks every
	 * XML write in this class.
	 */
	private String pageName=null,savefilter="0",pageSize=null,controlType=null;
	/**
	 * controlId and controlValue hold the restored SimpleList selection; the StartDate and EndDate
	 * pairs hold restored DatePicker entries.
	 */
	public String controlId=null,controlValue=null,controlIdStartDate=null,controlValueStartDate=null,controlIdEndDate=null,controlValueEndDate=null;

	
	private String ColumnName=null,SortingDirection=null,SortingOrder=null;
	
	
	/**
	 * Static, so the value is shared by every instance and survives between launches; without an
	 * "xmlPageID" extra it keeps whatever an earlier instance read. "1" blocks XML writes.
	 */
	public static String filterOptionId="1"  ;
	public static String filterOptionValue=null;
	Menu menu;

	public static String TAG = "SalesFilter";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_filter);
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);

		layout_customer = (LinearLayout) findViewById(R.id.layout_customer);
		layout_product_all = (LinearLayout) findViewById(R.id.layout_product_all);
		layout_priority = (LinearLayout) findViewById(R.id.layout_priority);
		layout_status = (LinearLayout) findViewById(R.id.layout_status);
		layout_sales_location = (LinearLayout) findViewById(R.id.layout_sales_location);
		layout_sales_customercode= (LinearLayout) findViewById(R.id.layout_sales_customercode);

		layout_product_all.setOnClickListener(SalesFilter.this);
		layout_priority.setOnClickListener(SalesFilter.this);
		layout_status.setOnClickListener(SalesFilter.this);
		layout_customer.setOnClickListener(SalesFilter.this);
		layout_sales_location.setOnClickListener(SalesFilter.this);
		layout_sales_customercode.setOnClickListener(SalesFilter.this);

		im_calender_start = (ImageView) findViewById(R.id.im_calender_start);
		im_calender_end = (ImageView) findViewById(R.id.im_calender_end);

		sale_all_filter_selected = (ImageView) findViewById(R.id.sale_all_filter_selected);
		sale_customer_filter_selected = (ImageView) findViewById(R.id.sale_customer_filter_selected);
		sale_priority_filter_selected = (ImageView) findViewById(R.id.sale_priority_filter_selected);
		sale_status_filter_selected = (ImageView) findViewById(R.id.sale_status_filter_selected);
		sale_location_filter_selected = (ImageView) findViewById(R.id.sale_location_filter_selected);
		
		

		// Only the start icon is clickable here; the end icon gets its listener in onDateSet once
		// a start date is picked, so an end date can't be chosen first, even when dates were
		// restored.
		im_calender_start.setOnClickListener(SalesFilter.this);

		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		setTitle(getIntent().getStringExtra("text"));
		
		// Closed sales have no status row; the same extra later picks ClosedSales and page 3020
		// instead of Sales and 3010.
		if(getIntent().hasExtra("closedSales")){
			layout_status.setVisibility(View.GONE);
		}else{
			layout_status.setVisibility(View.VISIBLE);
		}
		
		
		
		
		if(getIntent().hasExtra("xmlPageID")){
		
			
			DisplaySettingXML displaySettingXML=new DisplaySettingXML();
			 // Reads the Display Settings entry for the given page; a null result leaves every
			 // field at its default and skips the loop.
			 displaySettingXML=new ReadWriteXml().readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));
			 
			 ArrayList<ControlXML> arrayListControlXML=new ArrayList<ControlXML>();
			 if (displaySettingXML!=null) {
				 filterOptionId=displaySettingXML.getFilterOptionID();
			      filterOptionValue=displaySettingXML.getFilterOptionValue();
		    pageName=displaySettingXML.getPageName();
			savefilter=displaySettingXML.getSaveFilter();
			ColumnName=displaySettingXML.getColumnName();
			SortingDirection=displaySettingXML.getSortingDirection();
			SortingOrder=displaySettingXML.getSortingOrder();
			 arrayListControlXML=displaySettingXML.getArrayListControlXML();
			 if (arrayListControlXML!=null && arrayListControlXML.size()>0) {
				// Entries are applied in list order and later ones overwrite earlier ones. A
				// DatePicker entry also clears controlId and controlValue, so [SimpleList
				// Priority, DatePicker StartDate, DatePicker EndDate] ends with controlId null and
				// both date ids set.
				for (int i = 0; i < arrayListControlXML.size(); i++) {
					String controlTypeVar=arrayListControlXML.get(i).getControlType();
					String ControlIdVar=arrayListControlXML.get(i).getControlID();
					String ControlValueVar=arrayListControlXML.get(i).getControlValue();
					if (controlTypeVar!=null) {
						
						// The saved search text is kept separately from the filter selection,
						// since a SearchBar entry can sit beside a SimpleList or DatePicker entry.
						if(controlTypeVar.equalsIgnoreCase("SearchBar")){
							queryString=ControlValueVar;
						}
						if(controlTypeVar.equalsIgnoreCase("SimpleList")){
							controlType=controlTypeVar;
							controlId=ControlIdVar;
							controlValue=ControlValueVar;
						}if(controlTypeVar.equalsIgnoreCase("DatePicker")){
							controlType=controlTypeVar;
							controlId=null;
							controlValue=null;
							if (ControlIdVar!=null) {
								if(ControlIdVar.equalsIgnoreCase("StartDate")){
									controlIdStartDate=ControlIdVar;
									controlValueStartDate=ControlValueVar;
								}if(ControlIdVar.equalsIgnoreCase("EndDate")){
									controlIdEndDate=ControlIdVar;
									controlValueEndDate=ControlValueVar;
									}
								
							}
						}
					}
				}
				
			}
			}
			Log.i(TAG, "Xml Tags:-  pageName "+pageName+" savefilter "+savefilter+" pageSize ");
			Log.i(TAG, "Xml FilterTags:-  controllType "+controlType+" contollId "+controlId+" controllValue "+controlValue);
			Log.i(TAG, "Xml FilterTags:-  filterOptionId "+filterOptionId+" filterOptionValue "+filterOptionValue);
			Log.i("TAG", "Xml SortingTags:-  ColumnName "+ColumnName+" SortingDirection "+SortingDirection+" SortingOrder "+SortingOrder);

		}
		
		
		
		
		// The first match wins, so the date texts are filled only when no listed SimpleList id
		// matched, which is the case after a DatePicker entry cleared controlId. A "CustomerCode"
		// id marks no row and falls through to the date check.
		if("All".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue)){
			sale_all_filter_selected.setVisibility(View.VISIBLE);
		}else if("Priority".equalsIgnoreCase(controlId)){
			sale_priority_filter_selected.setVisibility(View.VISIBLE);
		}else if("SalesOrderStatus".equalsIgnoreCase(controlId)){
			sale_status_filter_selected.setVisibility(View.VISIBLE);
		}else if("Customer".equalsIgnoreCase(controlId)){
			sale_customer_filter_selected.setVisibility(View.VISIBLE);
		}else if("Location".equalsIgnoreCase(controlId)){
			sale_location_filter_selected.setVisibility(View.VISIBLE);
		}else if("StartDate".equalsIgnoreCase(controlIdStartDate) && "EndDate".equalsIgnoreCase(controlIdEndDate)){
			tv_start_date.setText(controlValueStartDate);
			tv_end_date.setText(controlValueEndDate);
		}	
		
		 // Error-log sync runs in the background only when online; any exception is caught and
		 // printed so the filter screen still opens.
		 try {
		    	if(new NetInfo(this).isConnected()){
		    		new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    	}
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
	}

	/**
	 * Uses toolbar2 as the action bar when the layout has one; without it the screen has no up
	 * arrow and only the back key leads out.
	 */
	private void setUpToolbar() {
		Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (myChildToolbar != null) {
			setSupportActionBar(myChildToolbar);
			ActionBar ab = getSupportActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			// The up arrow goes through backClick, the same path as the back key, so both return
			// to the same list screen.
			myChildToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("cek","home selected");
					backClick();
				}
			});
		}
	}

	/**
	 * Opens a fresh list screen without filter extras and finishes this one; the choice between
	 * ClosedSales and Sales follows the "closedSales" extra.
	 */
	private void backClick() {
		Intent i;
		if(getIntent().hasExtra("closedSales")){
			i = new Intent(SalesFilter.this, ClosedSales.class);
		}else{
			i = new Intent(SalesFilter.this, Sales.class);
		}
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {

		// The "All" row clears any filter, optionally saves that choice, and goes straight back to
		// the list screen.
		if (v.equals(layout_product_all)) {
			Intent i;
			
			
			if(getIntent().hasExtra("closedSales")){
			
				// Writes happen only when filterOptionId is not "1" and savefilter is not "0"; for
				// example filterOptionId "2" with savefilter "1" writes, while "1" with anything,
				// or anything with "0", only prints.
				if(filterOptionId.equalsIgnoreCase("1") || "0".equalsIgnoreCase(savefilter)){
		    		 System.out.println(TAG + " Filter Option ID is " + filterOptionId + " or savefilter " + savefilter+" so not writing xml");
		    	 }else {
		    		 if (getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals("")) {
		    			
			    			 // Old Control nodes are deleted before new ones are written so the
			    			 // page holds exactly the new set; a non-empty search string is kept
			    			 // as a SearchBar node beside the "All" SimpleList.
			    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter/Control");
							  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SearchBar","ControlID","SearchString","ControlValue",getIntent().getStringExtra("SearchString")); 
							  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SimpleList","ControlID","All","ControlValue","All");
		    		 }else {
						// Overwrite SimpleList with All
		    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter/Control");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SimpleList","ControlID","All","ControlValue","All");
		    		 }
				}	
			
				// These extras tell the list screen that the "All" filter was picked from a
				// SimpleList.
				i = new Intent(SalesFilter.this, ClosedSales.class);
				i.putExtra("all", "all");
				i.putExtra("SimpleList", "SimpleList");
			
			}else {
				if(filterOptionId.equalsIgnoreCase("1") || "0".equalsIgnoreCase(savefilter)){
		    		 System.out.println(TAG+ "Filter Option ID is " + filterOptionId + " or savefilter " + savefilter+" so not writing xml");
		    	 }else {
		    		 if (getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals("")) {
		    			
			    			 // Same delete-then-write sequence as above, against the open-sales
			    			 // page 3010.
			    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter/Control");
							 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar","ControlID","SearchString","ControlValue",getIntent().getStringExtra("SearchString")); 
							 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList","ControlID","All","ControlValue","All");
		    		 }else {
						// Overwrite SimpleList with All
		    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter/Control");
						 new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SimpleList","ControlID","All","ControlValue","All");
		    		 }
				}	
				
					i = new Intent(SalesFilter.this, Sales.class);
					i.putExtra("all", "all");
					i.putExtra("SimpleList", "SimpleList");
					i.putExtra("text", "Product Filter");
			
			}
				// Finishing keeps this screen off the back stack, so leaving the list screen does
				// not land here again.
				startActivity(i);
				finish();
		
		}
		// Priority, customer, location and customer code rows open ProductFilterList, passing page
		// id, save flag and search text along with a flag naming the category and a title.
		if (v.equals(layout_priority)) {
			
			Intent i = new Intent(SalesFilter.this, ProductFilterList.class);
			i.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
			i.putExtra("savefilter",savefilter);
			
			if(getIntent().hasExtra("closedSales")){
			
			i.putExtra("priority", "priority");
			i.putExtra("closedSales", "closedSales");
			i.putExtra("text", "Priority");
			
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("SimpleList", "SimpleList");
			
			}else {
			
			i.putExtra("priority", "priority");
			i.putExtra("sales", "sales");
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("text", "Sales Priority");
			i.putExtra("SimpleList", "SimpleList");
			
			}
			// The restored value is passed only when it belongs to this category, so a Customer
			// value is never sent with a Priority list.
			if("Priority".equalsIgnoreCase(controlId)){
				
				i.putExtra("CategoryValue", controlValue);
				
			}
			startActivity(i);
			finish();
		}
		// The status row has no closed-sales branch and always sends "sales"; onCreate hides this
		// row when "closedSales" is present.
		if (v.equals(layout_status)) {
			
		      Intent i = new Intent(SalesFilter.this, ProductFilterList.class);
			i.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
			i.putExtra("savefilter",savefilter);
			if("SalesOrderStatus".equalsIgnoreCase(controlId)){
				
				i.putExtra("CategoryValue", controlValue);
				
			}
			i.putExtra("status", "status");
			i.putExtra("sales", "sales");
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
			i.putExtra("text", "Sales Status");
			i.putExtra("SimpleList", "SimpleList");
			startActivity(i);
			finish();
		}
		// Same structure as the priority branch, with the customer flag and titles.
		if (v.equals(layout_customer)) {
			
			Intent i = new Intent(SalesFilter.this, ProductFilterList.class);
			i.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
			i.putExtra("savefilter",savefilter);
			if(getIntent().hasExtra("closedSales")){
			
			i.putExtra("customer", "customer");
			i.putExtra("closedSales", "closedSales");
			i.putExtra("text", "Customer");
			
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("SimpleList", "SimpleList");
			
			}else {
			
				i.putExtra("customer", "customer");
			i.putExtra("sales", "sales");
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("text", "Sales Customer");
			i.putExtra("SimpleList", "SimpleList");
			
			}
			// As with priority, the restored value is only forwarded when it was a Customer
			// selection.
			if("Customer".equalsIgnoreCase(controlId)){
				
				i.putExtra("CategoryValue", controlValue);
				
			}
			startActivity(i);
			finish();
		}
		// Same structure, with the location flag and titles.
		if(v.equals(layout_sales_location)){
			
			Intent i = new Intent(SalesFilter.this, ProductFilterList.class);
			i.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
			i.putExtra("savefilter",savefilter);
			
			if(getIntent().hasExtra("closedSales")){
			
			i.putExtra("location", "location");
			i.putExtra("closedSales", "closedSales");
			i.putExtra("text", "Location");
			
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("SimpleList", "SimpleList");
			
			}else {
				i.putExtra("location", "location");
			i.putExtra("sales", "sales");
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("text", "Sales Location");
			i.putExtra("SimpleList", "SimpleList");
			
			}
			
			if("Location".equalsIgnoreCase(controlId)){
				
				i.putExtra("CategoryValue", controlValue);
				
			}
			startActivity(i);
			finish();
		}
		
// Same structure, with the customercode flag; a restored "CustomerCode" value is forwarded though
// no check mark exists for it.
if(v.equals(layout_sales_customercode)){
			
			Intent i = new Intent(SalesFilter.this, ProductFilterList.class);
			i.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
			i.putExtra("savefilter",savefilter);
			
			if(getIntent().hasExtra("closedSales")){
			
			i.putExtra("customercode", "customercode");
			i.putExtra("closedSales", "closedSales");
			i.putExtra("text", "CustomerCode");
			
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("SimpleList", "SimpleList");
			
			}else {
				i.putExtra("customercode", "customercode");
			i.putExtra("sales", "sales");
			i.putExtra("SearchString", getIntent().getStringExtra("SearchString")); 
			i.putExtra("text", "Sales Customer Code");
			i.putExtra("SimpleList", "SimpleList");
			
			}
			if("CustomerCode".equalsIgnoreCase(controlId)){
				
				i.putExtra("CategoryValue", controlValue);
				
			}
			startActivity(i);
			finish();
		}

		// The flags must be set before showDialog, since onDateSet reads them to tell a start pick
		// from an end pick.
		if (v.equals(im_calender_end)) {

			start = false;
			end = true;
			showDialog(DATE_DIALOG_ID);
			if (end) {
				
			}
			
		}

		// Start pick: onDateSet will store the date and enable the end icon.
		if (v.equals(im_calender_start)) {
			start = true;
			end = false;
			showDialog(DATE_DIALOG_ID1);
		}
		
	}

	/**
	 * Shared by both dialogs; the start flag set in onClick decides which date the pick fills.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			int date_picker_year = yr;
			int date_picker_month = monthOfYear;
			int date_picker_day = dayOfMonth;
			String date = "";
			// monthOfYear is zero-based, hence the +1; values below ten get a leading zero, so
			// monthOfYear 2 with dayOfMonth 5 gives "-03-05" after the year, matching the
			// yyyy-MM-dd pattern used below.
			if ((date_picker_month + 1) < 10) {
				if (date_picker_day < 10) {
					date = date_picker_year + "-0" + (date_picker_month + 1)+ "-0" + date_picker_day;
				} else {
					date = date_picker_year + "-0" + (date_picker_month + 1)+ "-" + date_picker_day;
				}
			} else {
				if (date_picker_day < 10) {
					date = date_picker_year + "-" + (date_picker_month + 1)+ "-0" + date_picker_day;
				} else {
					date = date_picker_year + "-" + (date_picker_month + 1)+ "-" + date_picker_day;
				}
			}
			Log.i("FormattedDate", "****" + date);
			// Any pick made while start is false is treated as an end date.
			end =  !start;
			if (end) {
				Date convertedDate1 = null;
				Date convertedDate2 = null;
				// Locale.US keeps the digits ASCII so the fixed pattern parses the string built
				// above.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				try {
					convertedDate1 = df.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// An end date is only checked against a start date already shown; an empty start
				// text ends in a "select start date first" toast.
				if (tv_start_date.getText().toString().trim() != null
						&& tv_start_date.getText().toString().trim().length() > 0) {

					try {
						convertedDate2 = df.parse(tv_start_date
								.getText().toString().trim());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// A strictly later end date is accepted; an equal one is accepted by the next
					// branch; an earlier one only shows a toast. Example: start "...-03-05", end
					// "...-03-04" goes to the toast.
					if (convertedDate1.after(convertedDate2)
							&& (convertedDate1) != null
							&& (convertedDate2) != null) {
						
						tv_end_date.setText(date);
						Intent i;
						
						// Saving follows the same rule as the "All" row, but writes DatePicker
						// StartDate and EndDate nodes, plus a SearchBar node when search text is
						// present.
						if(getIntent().hasExtra("closedSales")){
							
							if(filterOptionId.equalsIgnoreCase("1") || "0".equalsIgnoreCase(savefilter)){
					    		 System.out.println("Filter Option ID is " + filterOptionId +" or savefilter " + savefilter+" so not writing xml");
					    	 }else {
					    		 if (getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals("")) {
					    			
						    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter/Control");
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SearchBar","ControlID","SearchString","ControlValue",getIntent().getStringExtra("SearchString")); 
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
					    		 } else {
									// Delete SimpleList Node from Filter
									// Overwrite DatePicker with Start and End Date
					    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter/Control");
							    	  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
									  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
									  
								}
							   }
										 // The list screen receives both trimmed date strings and
										 // the "DatePicker" flag telling it a range was picked.
										 i = new Intent(SalesFilter.this, ClosedSales.class);
										  i.putExtra("start", tv_start_date
														.getText().toString().trim());
												i.putExtra("end", tv_end_date
														.getText().toString().trim());
												i.putExtra("DatePicker", "DatePicker");
						}else {
							
							  // Open-sales twin of the closed-sales branch above, writing to page
							  // 3010.
							  if(filterOptionId.equalsIgnoreCase("1") || "0".equalsIgnoreCase(savefilter)){
					    		 System.out.println(TAG+ "Filter Option ID is " + filterOptionId +" or savefilter " + savefilter+" so not writing xml");
					    	 }else {
					    		 if (getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals("")) {
					    			
						    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter/Control");
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar","ControlID","SearchString","ControlValue",getIntent().getStringExtra("SearchString")); 
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
											new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
					    		 } else {
					    			 
									// Delete SimpleList Node from Filter
									// Overwrite DatePicker with Start and End Date
					    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter/Control");
										new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
										new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
										  
									
								}
							   }
							  i = new Intent(SalesFilter.this, Sales.class);
							  
							  Log.i("Hello",tv_start_date.getText().toString().trim()+"**********"+tv_end_date.getText().toString().trim());
								i.putExtra("start", tv_start_date
										.getText().toString().trim());
								i.putExtra("end", tv_end_date
										.getText().toString().trim());
								i.putExtra("DatePicker", "DatePicker");
						}
											

						startActivity(i);
					
						finish();
					} else if (convertedDate1.equals(convertedDate2)) {
						tv_end_date.setText(date);
						Intent i;
						
						if(getIntent().hasExtra("closedSales")){
							
							if(filterOptionId.equalsIgnoreCase("1") || "0".equalsIgnoreCase(savefilter)){
					    		 System.out.println("Filter Option ID is " + filterOptionId +" or savefilter " + savefilter+" so not writing xml");
					    	 }else {
					    		 if (getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals("")) {
					    			
						    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter/Control");
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "SearchBar","ControlID","SearchString","ControlValue",getIntent().getStringExtra("SearchString")); 
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
					    		 } else {
									// Delete SimpleList Node from Filter
									// Overwrite DatePicker with Start and End Date
					    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3020']/Filter/Control");
									  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
									  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3020']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
										  
								}
							   }
									 i = new Intent(SalesFilter.this, ClosedSales.class);
											i.putExtra("start", tv_start_date
													.getText().toString().trim());
											i.putExtra("end", tv_end_date
													.getText().toString().trim());
											i.putExtra("DatePicker", "DatePicker");
						}else {
							
							  if(filterOptionId.equalsIgnoreCase("1") || "0".equalsIgnoreCase(savefilter)){
					    		 System.out.println(TAG + " Filter Option ID is " + filterOptionId +" or savefilter " + savefilter+" so not writing xml");
					    	 }else {
					    		 if (getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals("")) {
					    			
						    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter/Control");
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "SearchBar","ControlID","SearchString","ControlValue",getIntent().getStringExtra("SearchString")); 
										  new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
											new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
					    		 } else {
					    			 
									// Delete SimpleList Node from Filter
									// Overwrite DatePicker with Start and End Date
					    			 new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3010']/Filter/Control");
										new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","StartDate","ControlValue",tv_start_date.getText().toString().trim());
										new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3010']/Filter", "ControlType", "DatePicker","ControlID","EndDate","ControlValue",tv_end_date.getText().toString().trim());
										  
									
								}
							   }
							  i = new Intent(SalesFilter.this, Sales.class);
							  
							  Log.i("Hello",tv_start_date.getText().toString().trim()+"**********"+tv_end_date.getText().toString().trim());
								i.putExtra("start", tv_start_date
										.getText().toString().trim());
								i.putExtra("end", tv_end_date
										.getText().toString().trim());
								i.putExtra("DatePicker", "DatePicker");
						}
						
						startActivity(i);
						finish();
					} else {
						Toast.makeText(
								SalesFilter.this,
								"Requested End Date should be greater than Start Date.",
								Toast.LENGTH_SHORT).show();
						Log.i("Please",tv_start_date.getText().toString().trim()+"**********"+tv_end_date.getText().toString().trim());
					}

				} else {
					Toast.makeText(SalesFilter.this,
							"Please Select Start date first.",
							Toast.LENGTH_SHORT).show();
				
				}
				
			} else {
				// Start pick: the date is shown and the end icon becomes clickable; picking a new
				// start later does not clear or recheck an already shown end date.
				allow =true;
				
					tv_start_date.setText(date);
					im_calender_end.setOnClickListener(SalesFilter.this);
				
			}
		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Calendar cal = Calendar.getInstance(Locale.US);
		switch (id) {
		case DATE_DIALOG_ID:
			// open datepicker dialog.
			// set date picker for current date

			dialog = new CustomDatePickerDialog(SalesFilter.this, dateListener,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DATE));

			break;

		case DATE_DIALOG_ID1:
			dialog = new CustomDatePickerDialog(SalesFilter.this, dateListener,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DATE));

			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Date picker dialog that refuses days after today, showing a toast and resetting the picker.
	 */
	public class CustomDatePickerDialog extends DatePickerDialog {
		private Context mContext;

		public CustomDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			mContext = context;
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			Calendar curCal = Calendar.getInstance(TimeZone.getDefault(),
					Locale.US);
			Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(),
					Locale.US);
			// set() changes only year, month and day, so dynCal keeps curCal's time of day and
			// the check compares calendar days against now.
			dynCal.setTimeInMillis(curCal.getTimeInMillis());
			dynCal.set(year, month, day);
			if (dynCal.after(curCal)) {
				Toast.makeText(mContext,
						"Requested  Date should be Current or Past date.",
						Toast.LENGTH_SHORT).show();
				// Resets the picker to today's year, month and day, so the dialog can't be
				// confirmed with a future day.
				updateDate(curCal.get(Calendar.YEAR),
						curCal.get(Calendar.MONTH), curCal.get(Calendar.DATE));
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			
			return true;
		}

		return false;
	}

	
}
