/*
 * Lets the user choose a filter for a profit and loss list: a preset period (all, today, this
 * week, this month or this year), a location, or a start and end date range. It then opens
 * MailList or ProductFilterList with extras that describe the choice. onCreate reads the saved
 * filter for the page named by the xmlPageID extra through ReadWriteXml, copies its values into
 * fields and marks the matching option. A preset or date choice rewrites the Filter children of
 * the page whose PageID is 5020 in the display-settings XML, but only when filterOptionId is not
 * "1" and savefilter is not "0". After that the activity finishes. A date range takes two picks in
 * order: the start date first, which enables the end-date icon, then an end date on or after it.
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

/**
 * Acts as the click listener for the option rows and calendar icons, so onClick tells them apart
 * by comparing the clicked view with each field.
 */
public class MailListFilter extends AppCompatActivity implements View.OnClickListener
{
    /**
     * im_calender_end gets its click listener only after a start date has been picked, so tapping
     * it does nothing until then.
     */
    private ImageView im_calender_start, im_calender_end;
    private TextView tv_start_date, tv_end_date;
    /**
     * These tappable rows each stand for one filter choice; their clicks all route to onClick.
     */
    private LinearLayout layout_today, layout_week, layout_month, layout_year;
    private LinearLayout layout_profit_all, layout_profit_loss_location;
    /**
     * The check-mark images below are all hidden until onCreate makes visible the one that matches
     * the saved choice.
     */
    private ImageView profit_all_filter_selected;
    private ImageView profit_location_filter_selected;
    private ImageView profit_today_filter_selected;
    private ImageView profit_week_filter_selected;
    private ImageView profit_month_filter_selected;
    private ImageView profit_year_filter_selected;
    ActionBar ab;
    Menu menu;
    /**
     * Dialog id used by the end-date icon, while DATE_DIALOG_ID1 is used by the start-date icon;
     * onCreateDialog builds the same kind of dialog for both ids.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    /**
     * start and end record which calendar icon opened the picker, and onDateSet reads start to
     * decide whether the picked date is a start date or an end date.
     */
    private Boolean start = false;
    private Boolean end = false;
    private Boolean allow = false;


    /**
     * Static, so the value outlives a single instance and is replaced only when a saved setting is
     * read; while it equals "1", every XML write in this class is skipped.
     */
    public static String filterOptionId = "1";
    public static String filterOptionValue = null;
    public static String TAG = "MailListFilter";
    /**
     * savefilter defaults to "0". Without an xmlPageID extra, or with a saved setting whose flag
     * is "0", no choice is ever written back.
     */
    private String pageName = null, savefilter = "0", pageSize = null;
    private String controlType = null;
    /**
     * The saved SimpleList choice, matched case-insensitively in onCreate to pick which check mark
     * to show.
     */
    public String controlId = null, controlValue = null;
    /**
     * Start and end values from a saved DatePicker filter. They are shown in the date text views
     * only when no preset choice matched.
     */
    public String controlIdStartDate = null, controlValueStartDate = null;
    public String controlIdEndDate = null, controlValueEndDate = null;
    /**
     * Holds the value of a saved SearchBar entry.
     */
    private String queryString;
    private String ColumnName = null, SortingDirection = null, SortingOrder = null;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_filter);

        setUpToolbar();

        // Adds this activity to the shared list that DataSetter keeps.
        DataSetter.arrayListActivity.add(MailListFilter.this);
        layout_today = (LinearLayout)findViewById(R.id.layout_today);
        layout_profit_all = (LinearLayout)findViewById(R.id.layout_profit_all);
        layout_week = (LinearLayout)findViewById(R.id.layout_week);
        layout_month = (LinearLayout)findViewById(R.id.layout_month);
        layout_year = (LinearLayout)findViewById(R.id.layout_year);
        layout_profit_loss_location = (LinearLayout)findViewById(R.id.layout_profit_loss_location);
        profit_all_filter_selected = (ImageView)findViewById(R.id.profit_all_filter_selected);
        profit_today_filter_selected = (ImageView)findViewById(R.id.profit_today_filter_selected);
        profit_week_filter_selected = (ImageView)findViewById(R.id.profit_week_filter_selected);
        profit_month_filter_selected = (ImageView)findViewById(R.id.profit_month_filter_selected);
        profit_year_filter_selected = (ImageView)findViewById(R.id.profit_year_filter_selected);
        profit_location_filter_selected = (ImageView)findViewById(R.id.profit_location_filter_selected);
        layout_profit_all.setOnClickListener(this);
        layout_week.setOnClickListener(this);
        layout_month.setOnClickListener(this);
        layout_year.setOnClickListener(this);
        layout_today.setOnClickListener(this);
        tv_start_date = (TextView)findViewById(R.id.tv_start_date);
        tv_end_date = (TextView)findViewById(R.id.tv_end_date);
        // The toolbar title comes from the "text" extra of the launching intent.
        setTitle(getIntent().getStringExtra("text"));
        im_calender_start = (ImageView)findViewById(R.id.im_calender_start);
        im_calender_end = (ImageView)findViewById(R.id.im_calender_end);
        // Only the start icon is hooked up here; the end icon is wired in dateListener once a
        // start date exists.
        im_calender_start.setOnClickListener(this);
        layout_profit_loss_location.setOnClickListener(this);

        // Without this extra no saved filter is loaded, so controlId stays null and savefilter
        // stays "0". As a result nothing is pre-selected and later choices are not saved.
        if(getIntent().hasExtra("xmlPageID"))
        {
            DisplaySettingXML displaySettingXML=new DisplaySettingXML();
            // A null result from the read skips all copying below and leaves the field defaults in
            // place.
            displaySettingXML=new ReadWriteXml().readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));
            ArrayList<ControlXML> arrayListControlXML=new ArrayList<ControlXML>();

            if(displaySettingXML!=null)
            {

                String controlIdVar = null, controlTypeVar = null, controlValueVar = null;

                // These overwrite the defaults, including the static filterOptionId, which later
                // gates every write.
                filterOptionId=displaySettingXML.getFilterOptionID();
                filterOptionValue=displaySettingXML.getFilterOptionValue();
                pageName=displaySettingXML.getPageName();
                savefilter=displaySettingXML.getSaveFilter();
                ColumnName=displaySettingXML.getColumnName();
                SortingDirection=displaySettingXML.getSortingDirection();
                SortingOrder=displaySettingXML.getSortingOrder();
                arrayListControlXML=displaySettingXML.getArrayListControlXML();

                if(arrayListControlXML!=null)
                {
                    if(arrayListControlXML.size()>0)
                    {
                        // Entries are applied in list order, so a later entry of the same type
                        // overwrites an earlier one.
                        for(int i=0;i<arrayListControlXML.size();i++)
                        {
                            controlTypeVar=arrayListControlXML.get(i).getControlType();
                            controlIdVar=arrayListControlXML.get(i).getControlID();
                            controlValueVar=arrayListControlXML.get(i).getControlValue();

                            if(controlTypeVar!=null)
                            {
                                // A SearchBar entry only fills queryString and plays no part in
                                // choosing a check mark.
                                if(controlTypeVar.equalsIgnoreCase("SearchBar"))
                                    queryString=controlValueVar;

                                if(controlTypeVar.equalsIgnoreCase("SimpleList"))
                                {
                                    controlType=controlTypeVar;
                                    controlId=controlIdVar;
                                    controlValue=controlValueVar;
                                }

                                // A DatePicker entry clears controlId and controlValue, so a date
                                // range read after a SimpleList entry wins the check-mark choice
                                // below. Its ControlID decides whether the value is kept as the
                                // start date or the end date.
                                if(controlTypeVar.equalsIgnoreCase("DatePicker"))
                                {
                                    controlType=controlTypeVar;
                                    controlId=null;
                                    controlValue=null;
                                    if(controlIdVar!=null)
                                    {
                                        if(controlIdVar.equalsIgnoreCase("StartDate"))
                                        {
                                            controlIdStartDate=controlIdVar;
                                            controlValueStartDate=controlValueVar;
                                        }
                                        if(controlIdVar.equalsIgnoreCase("EndDate"))
                                        {
                                            controlIdEndDate=controlIdVar;
                                            controlValueEndDate=controlValueVar;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

            // Logs the loaded settings under TAG so the values read from XML can be checked.
            Log.i(TAG,"Xml Tags:-  pageName "+pageName+" savefilter "+savefilter+" pageSize ");
            Log.i(TAG,"Xml FilterTags:-  controllType "+controlType+" contollId "+controlId+" controllValue "+controlValue);
            Log.i(TAG,"Xml FilterTags:-  filterOptionId "+filterOptionId+" filterOptionValue "+filterOptionValue);

            Log.i(TAG,"Xml SortingTags:-  ColumnName "+ColumnName+" SortingDirection "+SortingDirection+" SortingOrder "+SortingOrder);

        }

        // Only the first matching branch runs, so at most one check mark becomes visible. All
        // needs both id and value to be "All", while the period and location options match on id
        // alone. The date range fills the text views only when both StartDate and EndDate ids were
        // read and no preset matched.
        if("All".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue))
        {
            profit_all_filter_selected.setVisibility(View.VISIBLE);
        }
        else if("Today".equalsIgnoreCase(controlId))
        {
            profit_today_filter_selected.setVisibility(View.VISIBLE);
        }
        else if("This Week".equalsIgnoreCase(controlId))
        {
            profit_week_filter_selected.setVisibility(View.VISIBLE);
        }
        else if("This Month".equalsIgnoreCase(controlId))
        {
            profit_month_filter_selected.setVisibility(View.VISIBLE);
        }
        else if("This Year".equalsIgnoreCase(controlId))
        {
            profit_year_filter_selected.setVisibility(View.VISIBLE);
        }
        else if("Location".equalsIgnoreCase(controlId))
        {
            profit_location_filter_selected.setVisibility(View.VISIBLE);
        }
        else if("StartDate".equalsIgnoreCase(controlIdStartDate) && "EndDate".equalsIgnoreCase(controlIdEndDate))
        {
            tv_start_date.setText(controlValueStartDate);
            tv_end_date.setText(controlValueEndDate);
        }

        //Check For Internet Connectivity
        if(new NetInfo(this).isConnected())
        {
            //let's synchronize error logs
            new SyncErrorLogAsyncTaskClass(MailListFilter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Installs toolbar2 as the action bar with an up arrow whose tap runs backClick, the same path
     * as the hardware back key. If the layout has no toolbar2, nothing is set up.
     */
    private void setUpToolbar()
    {
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar2);
        if(toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d("cek","home selected");
                    backClick();
                }
            });
        }

    }

    /**
     * Returns to MailList with the same extras the All option sends but writes no filter. It then
     * finishes, so this screen is not kept behind MailList.
     */
    private void backClick()
    {
        Intent intent = new Intent(MailListFilter.this, MailList.class);
        intent.putExtra("title", "Profit  & Loss");
        intent.putExtra("profit_loss", "profit_loss");
        intent.putExtra("SimpleList", "SimpleList");
        startActivity(intent);
        MailListFilter.this.finish();
    }


    /**
     * Each preset row runs the same steps: save the choice if allowed, open MailList with an extra
     * naming the period, and finish. The branches are separate if statements, but the views are
     * distinct, so only one matches a click.
     */
    @Override
    public void onClick(View v)
    {
        if(v.equals(layout_profit_all))
        {
            // Writing happens only when filterOptionId is not "1" and savefilter is not "0". For
            // example, filterOptionId "2" with savefilter "1" writes, while savefilter "0" only
            // prints a message.
            if(!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
            {
                // A non-empty SearchString extra is written back as a SearchBar entry ahead of the
                // new choice, so the saved search survives the rewrite.
                if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
                {
                    // deleteOldTags clears the page's existing Filter children first. Without it,
                    // old entries would remain beside the new one and onCreate's loop would apply
                    // them as well.
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar","ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    // All is stored with value All, which onCreate needs to show the All check
                    // mark. The period presets store value Yes and are matched on id alone.
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "All", "ControlValue", "All");
                }
                else
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "All", "ControlValue", "All");
                }
            }
            else
                System.out.println("Filter Option ID is "+filterOptionId+" or savefilter "+savefilter+" so not writing xml");

            // The All choice sends no period extra; MailList gets only the title, profit_loss and
            // SimpleList markers.
            Intent intent = new Intent(MailListFilter.this, MailList.class);
            intent.putExtra("title", "Profit  & Loss");
            intent.putExtra("profit_loss", "profit_loss");
            intent.putExtra("SimpleList", "SimpleList");
            startActivity(intent);
            MailListFilter.this.finish();
        }

        if (v.equals(layout_today))
        {
            if(!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
            {
                if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar","ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "Today", "ControlValue", "Yes");
                }
                else
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "Today", "ControlValue", "Yes");
                }
            }
            else
                System.out.println("Filter Option ID is "+filterOptionId+" or savefilter "+savefilter+" so not writing xml");

            Intent intent = new Intent(MailListFilter.this, MailList.class);
            intent.putExtra("title", "Profit  & Loss");
            intent.putExtra("profit_loss", "profit_loss");
            // The today key tells MailList which period was picked; the week, month and year
            // branches send their own key in the same way.
            intent.putExtra("today", "today");
            intent.putExtra("SimpleList", "SimpleList");
            startActivity(intent);
            MailListFilter.this.finish();
        }

        if (v.equals(layout_week))
        {
            if(!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
            {
                if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar","ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "This Week", "ControlValue", "Yes");

                }
                else
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "This Week", "ControlValue", "Yes");
                }
            }
            else
                System.out.println("Filter Option ID is "+filterOptionId+" or savefilter "+savefilter+" so not writing xml");

            Intent intent = new Intent(MailListFilter.this, MailList.class);
            intent.putExtra("title", "Profit  & Loss");
            intent.putExtra("profit_loss", "profit_loss");
            intent.putExtra("week", "week");
            intent.putExtra("SimpleList", "SimpleList");
            startActivity(intent);
            MailListFilter.this.finish();

        }


        if (v.equals(layout_month)) {

            if(!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
            {
                if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar","ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "This Month", "ControlValue", "Yes");
                }
                else
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "This Month", "ControlValue", "Yes");
                }
            }
            else
                System.out.println("Filter Option ID is "+filterOptionId+" or savefilter "+savefilter+" so not writing xml");

            Intent intent = new Intent(MailListFilter.this, MailList.class);
            intent.putExtra("title", "Profit  & Loss");
            intent.putExtra("profit_loss", "profit_loss");
            intent.putExtra("month", "month");
            intent.putExtra("SimpleList", "SimpleList");
            startActivity(intent);
            MailListFilter.this.finish();
        }


        if (v.equals(layout_year)) {

            if(!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
            {
                if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar","ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "This Year", "ControlValue", "Yes");
                }
                else
                {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SimpleList","ControlID", "This Year", "ControlValue", "Yes");
                }
            }
            else
                System.out.println("Filter Option ID is "+filterOptionId+" or savefilter "+savefilter+" so not writing xml");

            Intent intent = new Intent(MailListFilter.this, MailList.class);
            intent.putExtra("title", "Profit  & Loss");
            intent.putExtra("profit_loss", "profit_loss");
            intent.putExtra("year", "year");
            intent.putExtra("SimpleList", "SimpleList");
            startActivity(intent);
            MailListFilter.this.finish();

        }
        // Location opens ProductFilterList instead and writes nothing here. It passes on xmlPageID
        // and SearchString from this activity's intent unchanged.
        if (v.equals(layout_profit_loss_location))
        {
            Intent intent = new Intent(MailListFilter.this, ProductFilterList.class);
            intent.putExtra("xmlPageID",getIntent().getStringExtra("xmlPageID"));
            intent.putExtra("text", "Location");
            intent.putExtra("profit_loss", "profit_loss");
            intent.putExtra("location", "location");
            intent.putExtra("SimpleList", "SimpleList");
            intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
            startActivity(intent);
            MailListFilter.this.finish();

        }

        // Marks the next picked date as an end date and opens the dialog kept under the end-date
        // id.
        if (v.equals(im_calender_end))
        {
            start = false;
            end = true;
            showDialog(DATE_DIALOG_ID);

            if(end)
            {
            }
        }
        // Marks the next picked date as a start date. This icon is the only calendar entry point
        // until a start date has been picked.
        if (v.equals(im_calender_start))
        {
            start = true;
            end = false;
            showDialog(DATE_DIALOG_ID1);
        }
    }


    /**
     * Called by showDialog the first time an id is used; the platform then reuses that dialog for
     * later calls with the same id. Both ids build a CustomDatePickerDialog that opens on today
     * and reports to dateListener, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        // Supplies today's year, zero-based month and day, which DatePickerDialog expects as its
        // starting date.
        Calendar cal = Calendar.getInstance(Locale.US);
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new CustomDatePickerDialog(this, dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                break;

            case DATE_DIALOG_ID1:
                dialog = new CustomDatePickerDialog(this, dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                break;
        }

        return dialog;
    }

    /**
     * Receives each picked date and formats it. A start pick is stored; an end pick is checked
     * against the start and, if valid, the range is saved and MailList is opened.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            final String date;
            int date_picker_year = year;
            int date_picker_month = monthOfYear;
            int date_picker_day = dayOfMonth;
            // Builds yyyy-MM-dd by hand: monthOfYear is zero-based, so 1 is added, and a month or
            // day below 10 gets a leading zero. For example, monthOfYear 2 and dayOfMonth 7 give
            // year-03-07, while monthOfYear 10 and dayOfMonth 15 give year-11-15.
            if (date_picker_month + 1 < 10) {
                if (date_picker_day < 10)
                    date = date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day;
                else
                    date = date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day;
            } else {
                if (date_picker_day < 10)
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day;
                else
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day;
            }

            Log.i("FormattedDate", "****" + date);

            // The condition assigns end the opposite of start and branches on it. A pick made from
            // the start icon (start true) goes to the else branch, and one made from the end icon
            // comes here.
            if (end = !start) {
                Date datex = null;
                Date datey = null;
                // Parses with the same pattern used to build the string above, so the formatted
                // date reads back. A ParseException prints its trace and leaves the value null.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    datex = df.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // An end date is accepted only once the start text view holds a date; otherwise
                // the user is told to pick the start first.
                if (tv_start_date.getText().toString().trim() != null && tv_start_date.getText().toString().trim().length() > 0)
                {

                    try {
                        // The start date is read back from the text view, which holds the
                        // yyyy-MM-dd string set by a start pick or loaded from the saved setting
                        // in onCreate.
                        datey = df.parse(tv_start_date.getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // An end date strictly after the start is shown and sent as start and end
                    // extras with the DatePicker marker. It is saved if the write conditions hold,
                    // and then this activity finishes.
                    if (datex.after(datey) && datex != null && datey != null)
                    {
                        tv_end_date.setText(date);
                        Intent intent = new Intent(MailListFilter.this, MailList.class);
                        Log.i("Hello", tv_start_date.getText().toString().trim() + "**********" +
                                tv_end_date.getText().toString().trim());
                        intent.putExtra("title", "Profit  & Loss");
                        intent.putExtra("profit_loss", "profit_loss");
                        intent.putExtra("DatePicker", "DatePicker");
                        intent.putExtra("start", tv_start_date.getText().toString().trim());
                        intent.putExtra("end", tv_end_date.getText().toString().trim());

                        // The rewrite stores the optional SearchBar entry, then the StartDate and
                        // EndDate DatePicker entries, which is the shape onCreate reads back into
                        // the date text views.
                        if(!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
                        {
                            if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
                            {
                                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar","ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                            }
                            else
                            {
                                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                            }
                        }
                        else
                            System.out.println("Filter Option ID is "+filterOptionId+" or savefilter "+savefilter+" so not writing xml");

                        MailListFilter.this.startActivity(intent);
                        MailListFilter.this.finish();

                    }
                    else
                    {
                        // An end date equal to the start takes the same path, so a one-day range
                        // is allowed. Both strings parse to the same midnight value, so equals
                        // holds.
                        if (datex.equals(datey))
                        {
                            tv_end_date.setText(date);

                            Intent intent = new Intent(MailListFilter.this, MailList.class);
                            Log.i("Hello", tv_start_date.getText().toString().trim() + "**********" + tv_end_date.getText().toString().trim());
                            intent.putExtra("title", "Profit  & Loss");
                            intent.putExtra("profit_loss", "profit_loss");
                            intent.putExtra("DatePicker", "DatePicker");
                            intent.putExtra("start", tv_start_date.getText().toString().trim());
                            intent.putExtra("end", tv_end_date.getText().toString().trim());

                            if(!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter))
                            {
                                if(getIntent().getStringExtra("SearchString")!=null && !getIntent().getStringExtra("SearchString").equals(""))
                                {
                                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "SearchBar","ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                                }
                                else
                                {
                                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5020']/Filter");
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5020']/Filter", "ControlType", "DatePicker","ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                                }
                            }
                            else
                                System.out.println("Filter Option ID is "+filterOptionId+" or savefilter "+savefilter+" so not writing xml");

                            MailListFilter.this.startActivity(intent);
                            MailListFilter.this.finish();

                        }
                        else
						{
                            // An earlier end date is rejected with a toast. The activity stays
                            // open and the end text view keeps its previous value.
                            Toast.makeText(MailListFilter.this, "Requested End Date should be greater than Start Date.", Toast.LENGTH_SHORT).show();
                            Log.i("Please", tv_start_date.getText().toString().trim() + "**********" + tv_end_date.getText().toString().trim());
                        }
                    }
                }
                else
                {
                    Toast.makeText(MailListFilter.this, "Please Select Start date first.", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {

                // For a start pick, the date goes into the start text view and the end icon starts
                // listening for clicks, which enables the end-date step.
                allow=true;

                tv_start_date.setText(date);

                im_calender_end.setOnClickListener(MailListFilter.this);
            }
        }
    };

    /**
     * Date picker dialog that pushes any future date back to today as the user changes it.
     */
    public class CustomDatePickerDialog extends DatePickerDialog
    {

        private Context mContext;

        public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) 
        {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            mContext = context;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day)
        {
            // cal is created first and only its year, month and day are replaced, keeping the
            // current time. Picking today therefore gives a value not after curCal, while any
            // later day is after it.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            Calendar curCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            cal.set(year, month, day);
            if(cal.after(curCal))
            {
                Toast.makeText(mContext, "Requested  Date should be Current or Past date.", Toast.LENGTH_SHORT).show();
                // After the toast, the picker is moved back to the current date, so onDateSet
                // never receives a day later than today from this dialog.
                this.updateDate(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));

            }
        }
    }

    /**
     * Back goes through backClick, the same as the toolbar arrow, and the key is reported as
     * handled. Every other key returns false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {

            backClick();
        }
        else
        {
            result = false;
        }
        return result;
    }

}
