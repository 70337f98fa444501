/*
 * Screen that lets the user narrow the low stock report by All, Category, Active, Inactive,
 * Location or a start/end date range. On creation it reads the saved display settings for the page
 * id passed in the intent and restores the last choice, either as a visible tick icon or as the
 * two date texts. A choice can rewrite the saved Filter node for the page, but only when the
 * restored filterOptionId is not "1" and savefilter is not "0"; any non-empty search string from
 * the intent is kept as a SearchBar entry ahead of the new entry. Each choice then starts MailList
 * or ProductFilterList with marker extras and finishes this screen. Back and the toolbar up button
 * both return to MailList the same way.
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
 * A single onClick serves all five option rows and both calendar icons, so every clickable view
 * registered in uiInit must be matched by identity there.
 */
public class LowStockFilter extends AppCompatActivity implements View.OnClickListener {

    /**
     * The date texts also hold state: when an end date is picked, the start date is parsed back
     * from this text, so it must stay in yyyy-MM-dd form.
     */
    private TextView lowstock_start_date, lowstock_end_date;
    /**
     * Only one of the tick icons is made visible in onCreate, the one matching the restored
     * selection.
     */
    private ImageView lowstock_calender_start, lowstock_calender_end, lowstock_all_filter_selected, lowstock_category_filter_selected, lowstock_active_filter_selected, lowstock_inactive_filter_selected, lowstock_location_filter_selected;
    private LinearLayout layout_lowstock_all, layout_lowstock_category, layout_lowstock_active, layout_lowstock_inactive, layout_lowstock_location;
    /**
     * Both dialog ids build the same dialog and share one listener, so the date is routed by the
     * start flag, not by the id.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    /**
     * start and end are set by the calendar icon clicks; onDateSet recomputes end from start, so
     * start alone decides which date text receives the picked value.
     */
    private boolean start, end, allow;

    public static String TAG = "LowStockFilter";
    /**
     * savefilter stays "0" when no xmlPageID extra arrives or the settings read returns null, and
     * with "0" every option skips the XML write and only navigates.
     */
    private String pageName = null, savefilter = "0", pageSize = null, controlType = null, ColumnName = null, SortingDirection = null, SortingOrder = null, queryString;
    /**
     * controlId and controlValue hold the last SimpleList entry read from the settings; the
     * StartDate/EndDate pairs hold the DatePicker entries.
     */
    public String controlId = null, controlValue = null, controlIdStartDate = null, controlValueStartDate = null, controlIdEndDate = null, controlValueEndDate = null;
    /**
     * Static, so the value outlives this instance and is shared with any other instance; it is
     * overwritten in onCreate whenever settings are read, and its default "1" blocks XML writes.
     */
    public static String filterOptionId = "1", filterOptionValue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lowstock_filter);

        // Runs before uiInit; it finds the toolbar on its own and does not depend on the fields
        // that uiInit fills.
        setUpToolbar();

        // Registers this activity in the shared activity list held by DataSetter.
        DataSetter.arrayListActivity.add(this);

        // Must run before the restore block below, which sets visibility and text on the views
        // this call looks up.
        uiInit();

        // XML Start Reading
        if (this.getIntent()
                .hasExtra("xmlPageID")) {

            DisplaySettingXML displayXML = new DisplaySettingXML();
            // The page id comes straight from the intent; a null result leaves all fields at their
            // defaults and nothing is restored.
            displayXML = (new ReadWriteXml()).readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));

            ArrayList<ControlXML> arrayListControlXML = new ArrayList<ControlXML>();
            if (displayXML != null) {

                filterOptionId = displayXML.getFilterOptionID();
                filterOptionValue = displayXML.getFilterOptionValue();

                pageName = displayXML.getPageName();
                savefilter = displayXML.getSaveFilter();

                ColumnName = displayXML.getColumnName();
                SortingDirection = displayXML.getSortingDirection();
                SortingOrder = displayXML.getSortingOrder();

                arrayListControlXML = displayXML.getArrayListControlXML();

                // Entries are applied in list order, so a later entry overrides an earlier one: a
                // DatePicker entry after a SimpleList entry clears controlId and controlValue,
                // while a SimpleList entry after a DatePicker entry leaves the restored dates set.
                if (arrayListControlXML != null && arrayListControlXML.size() > 0) {
                    // Extract values from arrayListControlXML
                    for (int j = 0; j < arrayListControlXML.size(); j++) {

                        String ControlTypeVar = arrayListControlXML.get(j)
                                .getControlType();
                        String ControlIdVar = arrayListControlXML.get(j)
                                .getControlID();
                        String ControlValueVar = arrayListControlXML.get(j)
                                .getControlValue();

                        if (ControlTypeVar != null) {
                            if (ControlTypeVar.equalsIgnoreCase("SearchBar")) {
                                // The restored search text is kept only in this field; the writes
                                // in the click handlers take the search string from the intent
                                // instead.
                                queryString = ControlValueVar;
                            }
                            if (ControlTypeVar.equalsIgnoreCase("SimpleList")) {
                                controlType = ControlTypeVar;
                                controlId = ControlIdVar;
                                controlValue = ControlValueVar;
                            }
                            // A DatePicker entry resets the SimpleList selection to null, which is
                            // what lets the date branch of the restore check below be reached.
                            if (ControlTypeVar.equalsIgnoreCase("DatePicker")) {
                                controlType = ControlTypeVar;
                                controlId = null;
                                controlValue = null;
                                // The StartDate and EndDate ids are matched case-insensitively; a
                                // DatePicker entry with any other id is ignored.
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

            Log.i(TAG, "Xml Tags:-  pageName " + pageName + " savefilter " + savefilter + " pageSize ");
            Log.i(TAG, "Xml FilterTags:-  controllType " + controlType + " contollId " + controlId + " controllValue " + controlValue);
            Log.i(TAG, "Xml FilterTags:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
            Log.i("TAG", "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);

        }
        // The checks run in order and the first match wins; All needs both id and value to be
        // "All", and the dates are restored only when no SimpleList id matched and both date ids
        // were read, as happens when the DatePicker entries came last.
        if ("All".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue)) {
            lowstock_all_filter_selected.setVisibility(View.VISIBLE);

        } else if ("Category".equalsIgnoreCase(controlId)) {
            lowstock_category_filter_selected.setVisibility(View.VISIBLE);

        } else if ("Active".equalsIgnoreCase(controlId)) {
            lowstock_active_filter_selected.setVisibility(View.VISIBLE);

        } else if ("Inactive".equalsIgnoreCase(controlId)) {
            lowstock_inactive_filter_selected.setVisibility(View.VISIBLE);

        } else if ("Location".equalsIgnoreCase(controlId)) {
            lowstock_location_filter_selected.setVisibility(View.VISIBLE);

        } else if ("StartDate".equalsIgnoreCase(controlIdStartDate) && "EndDate".equalsIgnoreCase(controlIdEndDate)) {
            lowstock_start_date.setText(controlValueStartDate);
            lowstock_end_date.setText(controlValueEndDate);
        }

        // The error log sync starts in the background only when NetInfo reports a connection;
        // offline, nothing is sent from this screen.
        NetInfo info = new NetInfo(LowStockFilter.this);
        if (info.isConnected()) {
            new SyncErrorLogAsyncTaskClass(LowStockFilter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * When the layout has no toolbar2 view, no action bar is set and there is no up button,
     * leaving the hardware back key as the only way out.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // Safe to dereference here because setSupportActionBar has just installed this toolbar
            // as the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The up button takes the same route as the hardware back key, so both behave alike.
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
     * Returns to MailList with only the low_stock and title extras, without a SimpleList or
     * DatePicker marker, and finishes so this screen is not left on the back stack.
     */
    private void backClick() {
        Intent refresh = new Intent(getBaseContext(), MailList.class);
        refresh.putExtra("low_stock", "low_stock");
        refresh.putExtra("title", "Low Stock Report");
        startActivity(refresh);
        finish();
    }

    private void uiInit() {

        lowstock_start_date = (TextView) findViewById(R.id.lowstock_start_date);
        lowstock_end_date = (TextView) findViewById(R.id.lowstock_end_date);

        lowstock_calender_start = (ImageView) findViewById(R.id.lowstock_calender_start);
        lowstock_calender_end = (ImageView) findViewById(R.id.lowstock_calender_end);
        lowstock_all_filter_selected = (ImageView) findViewById(R.id.lowstock_all_filter_selected);
        lowstock_category_filter_selected = (ImageView) findViewById(R.id.lowstock_category_filter_selected);
        lowstock_active_filter_selected = (ImageView) findViewById(R.id.lowstock_active_filter_selected);
        lowstock_inactive_filter_selected = (ImageView) findViewById(R.id.lowstock_inactive_filter_selected);
        lowstock_location_filter_selected = (ImageView) findViewById(R.id.lowstock_location_filter_selected);

        layout_lowstock_all = (LinearLayout) findViewById(R.id.layout_lowstock_all);
        layout_lowstock_category = (LinearLayout) findViewById(R.id.layout_lowstock_category);
        layout_lowstock_active = (LinearLayout) findViewById(R.id.layout_lowstock_active);
        layout_lowstock_inactive = (LinearLayout) findViewById(R.id.layout_lowstock_inactive);
        layout_lowstock_location = (LinearLayout) findViewById(R.id.layout_lowstock_location);

        // The toolbar was already installed as the action bar in setUpToolbar, so this title is
        // shown there.
        setTitle("Low Stock Filter");

        lowstock_calender_start.setOnClickListener(this);
        lowstock_calender_end.setOnClickListener(this);

        layout_lowstock_all.setOnClickListener(this);
        layout_lowstock_category.setOnClickListener(this);
        layout_lowstock_active.setOnClickListener(this);
        layout_lowstock_inactive.setOnClickListener(this);
        layout_lowstock_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // All: with settings filterOptionId "2" and savefilter "1", the Filter node is cleared and
        // rewritten with a SimpleList entry All/All; with the defaults "1" and "0", only the log
        // line is printed. Navigation to MailList happens in either case.
        if (v == layout_lowstock_all) {

            if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                // A non-null, non-empty SearchString extra is written as a SearchBar entry before
                // the list entry, so the saved search survives the change of filter.
                if (this.getIntent()
                        .getStringExtra("SearchString") != null && !this.getIntent()
                        .getStringExtra("SearchString")
                        .equals("")) {

                    (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", this.getIntent()
                            .getStringExtra("SearchString"));

                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                } else {
                    (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");

                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            // The SimpleList extra marks the list-based choice; All adds no further value extra.
            Intent refresh = new Intent(getBaseContext(), MailList.class);
            refresh.putExtra("low_stock", "low_stock");
            refresh.putExtra("title", "Low Stock Report");
            refresh.putExtra("SimpleList", "SimpleList");
            startActivity(refresh);
            finish();
        }

        // Category writes nothing here; it forwards the page id and search string to
        // ProductFilterList and finishes this screen.
        if (v == layout_lowstock_category) {

            Intent refresh = new Intent(this, ProductFilterList.class);
            refresh.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            refresh.putExtra("category", "category");
            refresh.putExtra("low_stock", "low_stock");
            refresh.putExtra("SimpleList", "SimpleList");
            refresh.putExtra("SearchString", this.getIntent()
                    .getStringExtra("SearchString"));
            refresh.putExtra("text", "Category");
            // Add data to the intent
            if ("Category".equalsIgnoreCase(controlId)) {
                refresh.putExtra("CategoryValue", controlValue);
            }

            startActivity(refresh);
            finish();
        }

        // Active follows the same gate and write order as All, but saves ControlID Active with
        // value "Yes" and adds an active extra to the MailList intent.
        if (v == layout_lowstock_active) {

            if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                if (this.getIntent()
                        .getStringExtra("SearchString") != null && !this.getIntent()
                        .getStringExtra("SearchString")
                        .equals("")) {
                    (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", this.getIntent()
                            .getStringExtra("SearchString"));

                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
                } else {
                    (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", "Active", "ControlValue", "Yes");
                }

            } else {

                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }

            Intent refresh = new Intent(getBaseContext(), MailList.class);
            refresh.putExtra("low_stock", "low_stock");
            refresh.putExtra("title", "Low Stock Report");
            refresh.putExtra("SimpleList", "SimpleList");
            refresh.putExtra("active", "active");
            startActivity(refresh);
            finish();
        }

        // Inactive mirrors Active, saving ControlID Inactive with value "Yes" and adding an
        // inactive extra.
        if (v == layout_lowstock_inactive) {

            if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                if (this.getIntent()
                        .getStringExtra("SearchString") != null && !this.getIntent()
                        .getStringExtra("SearchString")
                        .equals("")) {
                    (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", this.getIntent()
                            .getStringExtra("SearchString"));

                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
                } else {
                    (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
                    (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SimpleList", "ControlID", "Inactive", "ControlValue", "Yes");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent refresh = new Intent(getBaseContext(), MailList.class);
            refresh.putExtra("low_stock", "low_stock");
            refresh.putExtra("title", "Low Stock Report");
            refresh.putExtra("SimpleList", "SimpleList");
            refresh.putExtra("inactive", "inactive");
            startActivity(refresh);
            finish();

        }

        // Location also defers to ProductFilterList, but unlike Category it passes no previously
        // chosen value.
        if (v == layout_lowstock_location) {

            Intent refresh = new Intent(this, ProductFilterList.class);
            refresh.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            refresh.putExtra("location", "location");
            refresh.putExtra("low_stock", "low_stock");
            refresh.putExtra("text", "Location");
            refresh.putExtra("SimpleList", "SimpleList");
            refresh.putExtra("SearchString", this.getIntent()
                    .getStringExtra("SearchString"));
            startActivity(refresh);
            finish();

        }

        // Sets the flags before the dialog opens so that onDateSet writes the picked date into the
        // start field.
        if (v == lowstock_calender_start) {
            start = true;
            end = false;
            showDialog(DATE_DIALOG_ID);

        }
        // With start false, onDateSet treats the picked date as the end of the range and validates
        // it against the start text.
        if (v == lowstock_calender_end) {
            start = false;
            end = true;
            showDialog(DATE_DIALOG_ID1);

        }
    }

    /**
     * The back key is always consumed and routed to backClick; any other key returns false without
     * calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            handled = true;
        }
        return handled;
    }

    /**
     * Activity.showDialog calls this only the first time it sees an id and reuses that dialog
     * later, so a reopened picker shows the last picked date, not today; an unknown id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        // Uses the device's default time zone; the picker opens on today's year, month and day.
        Calendar calendar = Calendar.getInstance(Locale.US);

        DatePickerDialog _date = null;
        switch (id) {
            case DATE_DIALOG_ID:

                _date = new CustomDatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                return _date;
            case DATE_DIALOG_ID1:

                _date = new CustomDatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                return _date;

        }
        return null;
    }

    /**
     * An inner class, so it can reach the activity, and it keeps the context to show its toast.
     */
    public class CustomDatePickerDialog extends DatePickerDialog {
        private Context mContext;

        /**
         * Passes every argument to DatePickerDialog unchanged; the only addition is remembering
         * the context.
         */
        public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);

            this.mContext = context;
        }

        /**
         * The picked day takes curCal's time of day, and it is compared
         * with the current moment. A later day resets the picker to today with a toast, so future
         * dates cannot be chosen.
         */
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {

            Calendar curCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);

            // Copying curCal's millis gives dynCal the current time of day, so only the calendar
            // date differs between the two.
            dynCal.setTimeInMillis(curCal.getTimeInMillis());
            // Picking today yields an instant equal to curCal, so after() is false and the choice
            // stands; picking tomorrow is exactly one day later and snaps back.
            dynCal.set(year, month, day);
            // Future dates are not allowed; snap back to today
            if (dynCal.after(curCal)) {
                Toast.makeText(mContext, "Requested  Date should be Current or Past date.", Toast.LENGTH_SHORT).show();
                this.updateDate(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));
            }
        }

    }

    /**
     * Shared by both dialogs; which field the picked date fills is decided by the start flag, not
     * by the dialog that fired.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int date_picker_year, int date_picker_month, int date_picker_day) {

            // The picker month is zero-based, so one is added, and month and day are zero-padded
            // to two digits; month index 0 with day 5 gives year-01-05, which matches the
            // yyyy-MM-dd pattern parsed below.
            String date;
            if ((date_picker_month + 1) < 10) {
                if (date_picker_day < 10) {
                    date = date_picker_year + "-" + "0" + (date_picker_month + 1) + "-" + "0" + date_picker_day;
                } else {
                    date = date_picker_year + "-" + "0" + (date_picker_month + 1) + "-" + date_picker_day;
                }
            } else {
                if (date_picker_day < 10) {
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-" + "0" + date_picker_day;
                } else {
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day;
                }
            }

            Log.i("FormattedDate", "****" + date);

            // end becomes true whenever start is false, so only a click on the start icon makes
            // the picked date a start date.
            end = !start;
            if (end) {

                Date strDate1 = null;
                Date strDate2 = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    // A failed parse prints the trace and leaves strDate1 null.
                    strDate1 = sdf.parse(date);
                } catch (ParseException e) {

                    e.printStackTrace();
                }

                // The check that matters is that the start text is non-empty; with no start date
                // chosen, the user is asked to pick one first.
                if (lowstock_end_date.getText()
                        .toString()
                        .trim() != null && lowstock_start_date.getText()
                        .toString()
                        .trim()
                        .length() > 0) {
                    try {
                        // The start date is read back from the view text, so it must have been
                        // written by this listener or restored in the same format.
                        strDate2 = sdf.parse(lowstock_start_date.getText()
                                .toString()
                                .trim());
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                    // There are three outcomes: an end after the start is accepted, an equal day
                    // is accepted by the next branch, and an earlier day shows a toast and leaves
                    // the screen open with the end text unchanged. For example, a start of
                    // year-01-05 with an end of year-01-04 is rejected.
                    if (strDate1 != null && strDate2 != null && strDate1.after(strDate2)) {
                        // The end text is set before the intent extras are built, because the
                        // extras and the XML both read it back from the view.
                        lowstock_end_date.setText(date);
                        Intent intent = new Intent(LowStockFilter.this, MailList.class);
                        Log.i("Hello", lowstock_start_date.getText()
                                .toString()
                                .trim() + "**********" + lowstock_end_date.getText()
                                .toString()
                                .trim());
                        intent.putExtra("low_stock", "low_stock");
                        intent.putExtra("title", "Low Stock Report");
                        // The DatePicker marker together with the start and end strings carries
                        // the range to MailList.
                        intent.putExtra("DatePicker", "DatePicker");
                        intent.putExtra("start", lowstock_start_date.getText()
                                .toString()
                                .trim());
                        intent.putExtra("end", lowstock_end_date.getText()
                                .toString()
                                .trim());

                        // This uses the same gate as the list options; entries are written as
                        // SearchBar, then StartDate, then EndDate, the same ids that onCreate
                        // matches when it restores dates.
                        if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                            if (LowStockFilter.this.getIntent()
                                    .getStringExtra("SearchString") != null && !LowStockFilter.this.getIntent()
                                    .getStringExtra("SearchString")
                                    .equals("")) {

                                (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", LowStockFilter.this.getIntent()
                                        .getStringExtra("SearchString"));

                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", lowstock_start_date.getText()
                                        .toString()
                                        .trim());
                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", lowstock_end_date.getText()
                                        .toString()
                                        .trim());
                            } else {

                                (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");

                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", lowstock_start_date.getText()
                                        .toString()
                                        .trim());
                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", lowstock_end_date.getText()
                                        .toString()
                                        .trim());
                            }
                        } else {
                            System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                        }
                        // Navigation follows the optional write, so the saved settings are already
                        // updated when MailList starts.
                        startActivity(intent);
                        finish();
                    } else if (strDate1.equals(strDate2)) {
                        lowstock_end_date.setText(date);
                        Intent intent = new Intent(LowStockFilter.this, MailList.class);
                        Log.i("Hello", lowstock_start_date.getText()
                                .toString()
                                .trim() + "**********" + lowstock_end_date.getText()
                                .toString()
                                .trim());
                        intent.putExtra("low_stock", "low_stock");
                        intent.putExtra("title", "Low Stock Report");
                        intent.putExtra("DatePicker", "DatePicker");
                        intent.putExtra("start", lowstock_start_date.getText()
                                .toString()
                                .trim());
                        intent.putExtra("end", lowstock_end_date.getText()
                                .toString()
                                .trim());

                        if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                            if (LowStockFilter.this.getIntent()
                                    .getStringExtra("SearchString") != null && !LowStockFilter.this.getIntent()
                                    .getStringExtra("SearchString")
                                    .equals("")) {

                                (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");
                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", LowStockFilter.this.getIntent()
                                        .getStringExtra("SearchString"));

                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", lowstock_start_date.getText()
                                        .toString()
                                        .trim());
                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", lowstock_end_date.getText()
                                        .toString()
                                        .trim());
                            } else {

                                (new ReadWriteXml()).deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5040']/Filter");

                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", lowstock_start_date.getText()
                                        .toString()
                                        .trim());
                                (new ReadWriteXml()).writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", lowstock_end_date.getText()
                                        .toString()
                                        .trim());
                            }
                        } else {
                            System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // An end date before the start date is rejected; the user can pick again
                        // from the still-open screen.
                        Toast.makeText(LowStockFilter.this, "Requested End Date should be greater than Start Date.", Toast.LENGTH_SHORT).show();
                        Log.i("Please", lowstock_start_date.getText()
                                .toString()
                                .trim() + "**********" + lowstock_end_date.getText()
                                .toString()
                                .trim());
                    }
                } else {
                    Toast.makeText(LowStockFilter.this, "Please Select Start date first.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Picking a start date only stores its text: it is not checked against an existing
                // end date, nothing is saved and the screen stays open until an end date is
                // chosen.
                allow = true;
                lowstock_start_date.setText(date);
            }

        }
    };

}
