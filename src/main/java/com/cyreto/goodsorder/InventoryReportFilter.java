/*
 * Presents the filter choices for the inventory report and saves the chosen one into the
 * display-setting XML: "All", "Location", or a start/end date range. onCreate reads the saved
 * filter for the page ID in the intent and marks or refills the matching choice. Clicks route from
 * there: All returns to MailList, Location opens ProductFilterList, and each calendar icon opens a
 * date dialog. Both dialogs share one listener, which reads the start/end flags set on click to
 * decide which date a pick fills. A start pick is only stored. An end pick on or after the start
 * launches MailList with both dates as UTC strings. The XML is rewritten only when filterOptionId
 * is not "1" and savefilter is not "0".
 */
package com.cyreto.goodsorder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The layout comes from getLayoutResource. This class is also the click listener for every
 * tappable view that uiInit registers.
 */
public class InventoryReportFilter extends BaseActivity implements View.OnClickListener
{

	// Variable Declaration
	
	// GUI
	private TextView title, title_left, title_right , invreport_start_date , invreport_end_date;
	private ImageView invreport_calender_start , invreport_calender_end , invreport_all_filter_selected , invreport_location_filter_selected ;
	private LinearLayout layout_invreport_all , layout_invreport_location ;
	
	// variables for storing filter tags from xml
	public static String TAG = "InventoryReportFilter";
	/**
	 * Static, so a value loaded by one instance stays in place for later instances that get no
	 * xmlPageID. With the default "1" the XML write gate stays closed.
	 */
	public static String filterOptionId = "1";
	public static String filterOptionValue = null;
	private String pageName = null;
	/**
	 * With the default "0" no filter is written back unless the loaded settings supply another
	 * value.
	 */
	private String savefilter = "0";
	private String pageSize = null;
	private String controlType = null;
	/**
	 * Holds the SimpleList choice from the XML. Any DatePicker control that is read resets both
	 * fields to null.
	 */
	public String controlId = null , controlValue = null;
	/**
	 * The restored start/end IDs and values are used only to refill the date fields in onCreate.
	 */
	public String controlIdStartDate = null;
	public String controlValueStartDate = null;
	public String controlIdEndDate = null;
	public String controlValueEndDate = null;
	private String queryString;
	private String ColumnName  = null;
	private String SortingDirection = null;
	private String SortingOrder = null;
	/**
	 * The start date as a Date, compared against each end pick. It is null until a start date is
	 * picked or restored, and while null every end pick is refused.
	 */
	private Date StartdateToCheck = null;
	/**
	 * Each dialog ID is passed to showDialog and matched in onCreateDialog. Both IDs build the
	 * same kind of dialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	static final int DATE_DIALOG_ID1 = 2;
	/**
	 * The formatted start string. It is converted to UTC when it is sent to MailList or written to
	 * the XML.
	 */
	private String StartdateToShow = null ;
	private ProgressBar titleProgressBar;
	/**
	 * Set on each calendar click before the dialog opens. The date listener reads start to tell a
	 * start pick from an end pick.
	 */
	private boolean start;
	private boolean end;
	private boolean allow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DataSetter.arrayListActivity.add(this);
		// Must run before the visibility branch below, because that branch uses the views uiInit
		// looks up.
		uiInit();		
		
		// Without this extra the fields keep their defaults, or the static values from an earlier
		// instance, and no saved choice is restored.
		if(getIntent().hasExtra("xmlPageID"))
		{
			DisplaySettingXML displaySetting = new DisplaySettingXML();
			// Replaces the instance created above. The result may be null, and then only the
			// logging below runs.
			displaySetting = new ReadWriteXml().readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));
			ArrayList<ControlXML> arrayListControlXML = new ArrayList<ControlXML>();

			if (displaySetting != null)
			{
				// saving values fetched from Xml
				filterOptionId = displaySetting.getFilterOptionID();
				filterOptionValue = displaySetting.getFilterOptionValue();
				pageName = displaySetting.getPageName();
				savefilter = displaySetting.getSaveFilter();

				ColumnName = displaySetting.getColumnName();
				SortingDirection = displaySetting.getSortingDirection();
				SortingOrder = displaySetting.getSortingOrder();

				// getting Controls of Filters
				arrayListControlXML = displaySetting.getArrayListControlXML();
				if (arrayListControlXML != null && arrayListControlXML.size() > 0)
				{
					// Controls are applied in list order, so a later entry of the same type
					// overwrites an earlier one. Because DatePicker clears controlId, a list of
					// SimpleList All/All followed by a DatePicker StartDate ends with controlId
					// null, and "All" is not marked.
					for (int i = 0; i < arrayListControlXML.size(); i++)
					{
						String ControlTypeVar = arrayListControlXML.get(i).getControlType();
						String ControlIdVar = arrayListControlXML.get(i).getControlID();
						String ControlValueVar = arrayListControlXML.get(i).getControlValue();
						if (ControlTypeVar != null)
						{
							if (ControlTypeVar.equalsIgnoreCase("SearchBar"))
							{
								queryString = ControlValueVar;
							}
							if (ControlTypeVar.equalsIgnoreCase("SimpleList"))
							{
								controlType = ControlTypeVar;
								controlId = ControlIdVar;
								controlValue = ControlValueVar;
							}
							if (ControlTypeVar.equalsIgnoreCase("DatePicker"))
							{
								controlType = ControlTypeVar;
								controlId = null;
								controlValue = null;
								// IDs are matched without regard to case. A DatePicker entry with
								// any other ID still clears the SimpleList pair but sets no date.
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
			Log.i(TAG, "Xml Tags:-  pageName " + pageName + " savefilter " + savefilter + " pageSize ");
			Log.i(TAG, "Xml FilterTags:-  controllType " + controlType + " contollId " + controlId + " controllValue " + controlValue);
			Log.i(TAG, "Xml FilterTags:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
			Log.i("TAG", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);

		}
		
		// Checked in priority order: All/All, then Location with any value, then a date range only
		// when both date IDs were found. Restoring the range also sets StartdateToCheck, so the
		// user can pick only an end date.
		if("All".equalsIgnoreCase(controlId ) && "All".equalsIgnoreCase(controlValue))
		{
			invreport_all_filter_selected.setVisibility(View.VISIBLE);
		}
		else if("Location".equalsIgnoreCase(controlId ))
		{
			invreport_location_filter_selected.setVisibility(View.VISIBLE);
		}
		else if("StartDate".equalsIgnoreCase(controlIdStartDate)  && "EndDate".equalsIgnoreCase(controlIdEndDate) )
		{
			invreport_start_date.setText(controlValueStartDate);
			invreport_end_date.setText(controlValueEndDate);
			StartdateToShow = controlValueStartDate;
			StartdateToCheck = new CommonMethods(this).showDateSpecificTimeZoneDateTypeForFilter(controlValueStartDate);
		}
		// Runs on every create while connected: it starts the error-log sync task on the
		// thread-pool executor.
		if (new NetInfo(this).isConnected())
		{
			new SyncErrorLogAsyncTaskClass(InventoryReportFilter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
		}
	}
	
	@Override
	protected int getLayoutResource() 
	{
		return R.layout.inv_report_filter;
	}
	/**
	 * Looks up the views, fills the title bar with a "Back" label, and hides the right title and
	 * the progress bar. It registers this activity as the listener for the back label, both
	 * calendar icons and both option rows.
	 */
	private void uiInit()
	{
		title = (TextView) findViewById(R.id.title);
		title_left = (TextView) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
		invreport_start_date = (TextView) findViewById(R.id.invreport_start_date);
		invreport_end_date = (TextView) findViewById(R.id.invreport_end_date);
		invreport_calender_start = (ImageView) findViewById(R.id.invreport_calender_start);
		invreport_calender_end= (ImageView) findViewById(R.id.invreport_calender_end);
		invreport_all_filter_selected = (ImageView) findViewById(R.id.invreport_all_filter_selected);
		invreport_location_filter_selected = (ImageView) findViewById(R.id.invreport_location_filter_selected);
		layout_invreport_all = (LinearLayout) findViewById(R.id.layout_invreport_all);
		layout_invreport_location = (LinearLayout) findViewById(R.id.layout_invreport_location);
		titleProgressBar.setVisibility(View.GONE);
		title.setText("Inventory Report Filter");
		setTitle("Inventory Report Filter");
		title_left.setText("Back");
		title_right.setVisibility(View.GONE);
		title_left.setOnClickListener(this);
		invreport_calender_start.setOnClickListener(this);
		invreport_calender_end.setOnClickListener(this);
		layout_invreport_all.setOnClickListener(this);
		layout_invreport_location.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) 
	{
		// These are separate checks, but any one view matches only one of them.
		if(v==title_left)
		{
			// Back returns to MailList in inventory mode with no filter extras.
			Intent intent = new Intent(getBaseContext(), MailList.class);
			intent.putExtra("title","Inventory Report");
			intent.putExtra("inventory", "inventory");
			startActivity(intent);
			finish();
		}
		if(v==layout_invreport_all)
		{
			// This is the XML write gate. With the defaults "1" and "0" nothing is written. The
			// old Filter children are deleted first so the node holds only the new entries. A
			// non-empty search string is kept as a SearchBar entry ahead of the SimpleList one.
			if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
			{
				if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
				{
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
					new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue",getIntent().getStringExtra("SearchString"));
					new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue","All");
				}
				else
				{
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
					new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue","All");
				}
			}
			else
			{
				System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
			}
			// MailList is launched with the SimpleList extra whether or not the XML was written.
			Intent intent = new Intent(getBaseContext(), MailList.class);
			intent.putExtra("title","Inventory Report");
			intent.putExtra("inventory", "inventory");
			intent.putExtra("SimpleList", "SimpleList");
			startActivity(intent);
			finish();
			
		}
		if(v==layout_invreport_location)
		{
			// Forwards the page ID and the current search string unchanged and closes this screen.
			Intent intent = new Intent(this, ProductFilterList.class);
			intent.putExtra("location", "location");
			intent.putExtra("inventoryReport", "inventoryReport");
			intent.putExtra("SimpleList", "SimpleList");
			intent.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
			intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
			intent.putExtra("text", "Location");
			startActivity(intent);
			finish();
		}
		if(v==invreport_calender_start)
		{
			
				// The flags must be set before showDialog. The dialog opens without blocking, so
				// the pick arrives later in the listener, which reads them then.
				start = true;
			    end = false;
				showDialog(DATE_DIALOG_ID);
				if (end)
				{
				}
		}	
		if(v==invreport_calender_end)
		{
			start = false;
		    end = true;
			showDialog(DATE_DIALOG_ID1);
		}
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// The back key is routed through the Back label's click handling. Other keys return false
		// and are not passed to the superclass.
		boolean x = false;
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			title_left.performClick();
			x = true;
		}
		return x;
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The Activity's managed dialogs call this once per ID and reuse that dialog afterwards.
		// Each dialog therefore starts at the date on which it was first created.
		Calendar calendar = Calendar.getInstance(Locale.US);
		Dialog dialog = null;
		switch (id)
		{
		case DATE_DIALOG_ID:
			dialog = new CustomDatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case DATE_DIALOG_ID1:
			dialog = new CustomDatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;

	}

	/**
	 * Shared by both dialogs. It builds a date string in "year-MM-dd time" form, then turns it
	 * into a display string and a Date through CommonMethods.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			
				int date_picker_year = year;
				int date_picker_month = monthOfYear;
				int date_picker_day = dayOfMonth;
				Date dateToCheck;
				String datetoshow;
				// monthOfYear counts from zero, so 1 is added before padding. For example, month
				// index 2 with day 5 gives "-03-" and "-05", so month and day always have two
				// digits. The time part comes from gettime().
				if (date_picker_month + 1 < 10)
				{
					if (date_picker_day < 10)
					{
						// The same input string is passed to both conversions, so the shown text
						// and the compared Date refer to the same moment.
						datetoshow = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
						dateToCheck = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
					}
					else
					{
						datetoshow = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
						dateToCheck = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
					}
				}
				else
				{
					if (date_picker_day < 10)
					{
						datetoshow = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
						dateToCheck = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
					}
					else
					{
						datetoshow = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
						dateToCheck = new CommonMethods(InventoryReportFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(InventoryReportFilter.this).gettime());
					}
				}

				Log.i("FormattedDate", "****" + datetoshow);

				// end is set to the opposite of start; true means the end date was picked
				if (end = !start)
				{
					// set end date
					Date date2 = null;
					// date1 is the new end pick and date2 becomes the stored start.
					Date date1 = dateToCheck;

					// An end date is accepted only when a start date was picked or restored and the
					// start-date field holds text. Otherwise a toast asks for the start date first.
					if (StartdateToCheck != null && invreport_start_date.getText().toString().trim().length() > 0)
					{
						
						try
						{
							// StartdateToCheck is set by the start-date branch below, or from the
							// saved range restored in onCreate.
							date2 = StartdateToCheck;
					
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// An end date strictly after the start is accepted. An equal one is
						// accepted by the next branch. An earlier one falls through to the toast.
						if (date1 != null && date2 != null && date1.after(date2))
						{
							
							invreport_end_date.setText(datetoshow);

							Intent intent = new Intent(InventoryReportFilter.this,MailList.class);
							intent.putExtra("DatePicker", "DatePicker");

							Log.i("Hello",invreport_start_date.getText().toString().trim() + "**********" + invreport_end_date.getText().toString().trim());
							intent.putExtra("title", "Inventory Report");
							intent.putExtra("inventory","inventory");
							// Both dates are sent as UTC strings, and the same strings are written
							// to the XML that onCreate restores later.
							intent.putExtra("start",new CommonMethods(InventoryReportFilter.this).dateToUTC(StartdateToShow));
							intent.putExtra("end",new CommonMethods(InventoryReportFilter.this).dateToUTC(datetoshow));
							
							// The same gate as the All option. The order is delete, optional
							// SearchBar, then StartDate and EndDate, so the Filter node holds
							// exactly this range.
							if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
							{
							
							if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
							{
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(StartdateToShow));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(datetoshow));
								
							}
							else
							{
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(StartdateToShow));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(datetoshow));
								
								
							}
							} else
							{
								System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
							}
							// Launched whether or not the XML was written, then this screen
							// closes.
							startActivity(intent);
							finish();
						}
						else if(date1.equals(date2))
						{
							
							invreport_end_date.setText(datetoshow);

							Intent intent = new Intent(InventoryReportFilter.this,MailList.class);
							intent.putExtra("DatePicker", "DatePicker");

							Log.i("Hello",invreport_start_date.getText().toString().trim() + "**********" + invreport_end_date.getText().toString().trim());
							intent.putExtra("title", "Inventory Report");
							intent.putExtra("inventory","inventory");
							intent.putExtra("start",new CommonMethods(InventoryReportFilter.this).dateToUTC(StartdateToShow));
							intent.putExtra("end",new CommonMethods(InventoryReportFilter.this).dateToUTC(datetoshow));
							
							if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
							{
							
							if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
							{
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(StartdateToShow));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(datetoshow));
								
							}
							else
							{
								new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5070']/Filter");
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(StartdateToShow));
								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5070']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(InventoryReportFilter.this).dateToUTC(datetoshow));
								
								
							}
							} else
							{
								System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
							}
							startActivity(intent);
							finish();
						}
						else
						{
							// The end field keeps its old text and the screen stays open for
							// another pick.
							Toast.makeText(InventoryReportFilter.this,"Requested End Date should be greater than Start Date.",Toast.LENGTH_SHORT).show();
							Log.i("Please",invreport_start_date.getText().toString().trim() + "**********" + invreport_end_date.getText().toString().trim());
						}
					}
					else
					{
						Toast.makeText(InventoryReportFilter.this,"Please Select Start date first.",Toast.LENGTH_SHORT).show();
						    				
					}
				}
				else
				{
					// A start pick only fills the field and stores both forms. Navigation waits
					// for a valid end pick.
					allow = true;
					invreport_start_date.setText(datetoshow);
					StartdateToShow = datetoshow;
					StartdateToCheck = dateToCheck;
			    }

			

		}
	};
	/**
	 * Keeps the picker at today or earlier by checking every change the user makes while
	 * scrolling.
	 */
	public class CustomDatePickerDialog extends DatePickerDialog 
	{
		  
		  /**
		   * Kept for the toast shown when a future date is rejected.
		   */
		  private Context mContext; 
		  
		  public CustomDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, 
		    int monthOfYear, int dayOfMonth) { 
		   super(context, callBack, year, monthOfYear, dayOfMonth); 
		   this.mContext = context; 
		  } 
		  
		  @Override 
		  public void onDateChanged(DatePicker view, int year, 
		    int month, int day) { 
		    // dynCal takes curCal's time of day, since set(year, month, day) keeps the
		    // time fields. Any day after today is after the current moment, and the picker is
		    // moved back to today with a toast.
		    Calendar curCal = Calendar.getInstance(TimeZone.getDefault(),Locale.US);
		    Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(),Locale.US);
		    dynCal.setTimeInMillis(curCal.getTimeInMillis());
		    dynCal.set(year, month, day);
		  // Say the user scrolls to the day after today: dynCal then lies one day after curCal,
		  // the toast shows, and the picker snaps back to today. Today itself has an equal time
		  // and is allowed.
		  if (dynCal.after(curCal)) {
		   Toast.makeText(mContext, "Requested  Date should be Current or Past date."  ,  Toast.LENGTH_SHORT).show(); 
		   updateDate(curCal.get(Calendar.YEAR), 
		     curCal.get(Calendar.MONTH), 
		     curCal.get(Calendar.DAY_OF_MONTH)); 
		  } 
		 } 
		}
}
