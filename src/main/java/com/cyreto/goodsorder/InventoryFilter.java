/*
 * Lets the user pick one stock filter and opens the next screen with that choice carried as intent
 * extras. The choices are all, zero, non-zero or low-stock items, a category, a location, or a
 * start/end date range. onCreate restores the last saved choice from the display-settings XML for
 * the page id passed in, either ticking the matching row or refilling the date fields. Each row
 * tap in onClick builds an intent, copies the caller's navigation extras onto it, may rewrite the
 * page's saved filter through ReadWriteXml, starts the next screen and then usually finishes. The
 * date range is picked in two steps through one shared listener, whose start and end flags are set
 * by the row tapped just before the dialog opens.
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
 * Implements View.OnClickListener itself, so every filter row registered in onCreate reports to
 * the single onClick method, which tells the rows apart by comparing the tapped view with each
 * stored layout field.
 */
public class InventoryFilter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog: DATE_DIALOG_ID is opened
     * from the end-date row and DATE_DIALOG_ID1 from the start-date row. Activity.showDialog
     * builds the dialog for a given id once and reuses it afterwards, so each id keeps its own
     * picker instance for the life of the activity.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;

    Menu menu;
    private LinearLayout layout_all;
    private LinearLayout layout_category;
    private LinearLayout layout_zero;
    private LinearLayout layout_non_zero;
    private LinearLayout layout_low_stock;

    private ImageView inventory_all_filter_selected;
    private ImageView inventory_category_filter_selected;
    private ImageView inventory_zerostockitem_filter_selected;
    private ImageView inventory_nonzerostockitem_filter_selected;
    private ImageView inventory_lowstock_filter_selected;

    private LinearLayout layout_start_date;
    private LinearLayout layout_end_date;
    private LinearLayout layout_location;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView title;
    private String queryString;
    private TextView tv_record_not_found;

    private String pageName = null;

    private static final String TAG = "InventoryFilter";
    /**
     * Public and static, so the value is shared by every instance and visible to other classes;
     * onCreate overwrites it from the saved page settings. The save checks in this class read
     * InventoryOnHandList.filterOptionId, which is a separate field from this one.
     */
    public static String filterOptionId = "1";
    public static String filterOptionValue = null;
    /**
     * Save flag read from the page settings. While it stays "0", none of the tap handlers rewrite
     * the XML filter. It is also handed to ProductFilterList for category and location picks.
     */
    private String savefilter = "0";
    private String pageSize = null;
    private String controlType = null;
    /**
     * Holds the last SimpleList control restored from the XML, such as ControlID "Category" or
     * "ZeroStockItems" with its value. onCreate uses it to choose which tick to show, and the
     * category tap sends controlValue on as CategoryValue when the id is "Category". A restored
     * DatePicker entry resets both fields to null.
     */
    public String controlId = null;
    public String controlValue = null;
    /**
     * Saved start and end date entries. Their values are the yyyy-MM-dd strings built by the date
     * listener. They are put back into the two date text views only when no list-filter tick was
     * restored.
     */
    public String controlIdStartDate = null;
    public String controlValueStartDate = null;
    public String controlIdEndDate = null;
    public String controlValueEndDate = null;
    private String ColumnName = null;
    private String SortingDirection = null;
    private String SortingOrder = null;
    /**
     * Sales record id from the launching intent. When it is non-empty, it is forwarded with
     * FLAG_ACTIVITY_FORWARD_RESULT, so the result of the next screen goes to whoever started this
     * one instead of to this screen.
     */
    private String _selSalesGuid = "";
    private ImageView inventory_location_filter_selected;


    /**
     * Tells the shared date listener which field to fill. onClick sets start to true for the start
     * row and false for the end row just before showing the dialog. Both flags begin false.
     */
    private Boolean start = false;
    private Boolean end = false;
    /**
     * isInventoryListing and selectedProductGUID come from the launching intent and are passed
     * unchanged to every destination that is not an "inventory" one. isInventoryListing also picks
     * the list title: true gives "Available Stock Entries", false gives "Select Available Stock".
     */
    private Boolean isInventoryListing = false;
    private String selectedProductGUID;

    /**
     * Date picker setup for start and end date
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        // Receives the picked date from either picker and builds a zero-padded yyyy-MM-dd string
        // from it. monthOfYear is zero-based, so one is added. Example: year Y, monthOfYear 2 and
        // dayOfMonth 5 give "Y-03-05", while monthOfYear 10 and day 21 give "Y-11-21". The padding
        // keeps the text parseable by the yyyy-MM-dd format used below and lets it reload straight
        // into the date fields.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            int date_picker_year = year;
            int date_picker_month = monthOfYear;
            int date_picker_day = dayOfMonth;
            String date = null;
            // The four branches differ only in whether the month and the day get a leading zero. A
            // month of one to nine after adding one, and a day below ten, are each padded.
            if ((date_picker_month + 1) < 10) {
                if (date_picker_day < 10) {
                    date = date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day;        //2013-11-30
                } else {
                    date = date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day;        //2013-11-30
                }
            } else {
                if (date_picker_day < 10) {
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day;        //2013-11-30
                } else {
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day;        //2013-11-30

                }
            }

            Log.i("FormattedDate", "****" + date);
            // Turns the start flag into a choice of path. When the end row opened the dialog
            // (start false), the end-date path runs; otherwise the date goes into the start field.
            // After this block, end is always the opposite of start.
            if (start == false) {
                end = true;
                start = false;
            } else {
                start = true;
                end = false;
            }
            // End-date path. The picked date is accepted only when a start date is already shown
            // and the end date is not earlier than it. Both strings are parsed with the same
            // US-locale yyyy-MM-dd format, so they compare as whole days at midnight.
            if (end == true) {
                Date dateObj1 = null, dateObj2 = null;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    dateObj1 = df.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reads the start date back from its text view. If that field is empty, the else
                // branch shows a toast and the end field stays empty; nothing is saved or started.
                if (tv_start_date.getText().toString().trim() != null && tv_start_date.getText().toString().trim().length() > 0) {
                    try {
                        dateObj2 = df.parse(tv_start_date.getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Branch for an end date strictly later than the start date. Example: with
                    // start text "Y-03-05", picking "Y-03-09" takes this branch, picking "Y-03-05"
                    // again takes the equal branch below, and picking "Y-03-01" reaches the toast.
                    if (dateObj1.after(dateObj2) && dateObj1 != null && dateObj2 != null) {
                        // These locals share the names of the controlId and controlValue fields
                        // and shadow them, so the XML writes below never change the fields. path
                        // and PageIDValue default to page 2020 and are switched to 2030 for a
                        // listing caller.
                        String path = "/DisplaySettings/Pages/Page[@PageID='2020']/Filter";
                        String CommonPath = "/DisplaySettings/Pages/Page";
                        String controlName = "ControlType";
                        String controlId = "ControlID";
                        String controlValue = "ControlValue";
                        String controlTypeValue = "DatePicker";
                        String PageIDValue = "2020";
                        // The end date is shown before the intent is filled, because the "end"
                        // extra and the saved EndDate value are both read back from this text
                        // view.
                        tv_end_date.setText(date);
                        // Each navigation extra present on the incoming intent is copied onto the
                        // stock-list intent, most of them with a "New" twin.
                        // FLAG_ACTIVITY_FORWARD_RESULT is added so the list's result skips this
                        // screen and reaches this screen's caller.
                        Intent intent1 = new Intent(InventoryFilter.this, InventoryOnHandList.class);
                        if (getIntent().hasExtra("oldSalesFilterNav")) {
                            intent1.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
                        }
                        if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                            intent1.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                            intent1.putExtra("quicksaleActivityFilterNavAvalStockNew", "quicksaleActivityFilterNavAvalStockNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                            intent1.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                            intent1.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                            intent1.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                            intent1.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                            intent1.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                            intent1.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        Log.i("Hello", "" + tv_start_date.getText().toString().trim() + "**********" + tv_end_date.getText().toString().trim());
                        // The "DatePicker" extra marks the request as a date-range filter; the
                        // range itself follows in the "start" and "end" extras as yyyy-MM-dd
                        // strings.
                        intent1.putExtra("DatePicker", "DatePicker");
                        // When the caller passed neither "inventory" nor "inventoryListing", no
                        // page marker or title is added and path stays on page 2020.
                        if (getIntent().hasExtra("inventory")) {
                            path = "/DisplaySettings/Pages/Page[@PageID='2020']/Filter";
                            PageIDValue = "2020";

                            intent1.putExtra("inventory", "inventory");
                            intent1.putExtra("title", "Available Stock");
                        } else if (getIntent().hasExtra("inventoryListing")) {
                            path = "/DisplaySettings/Pages/Page[@PageID='2030']/Filter";
                            PageIDValue = "2030";

                            intent1.putExtra("inventoryListing", "inventoryListing");
                            // For listing callers, the listing flag and product id go along
                            // unchanged, exactly as received in onCreate.
                            intent1.putExtra("isInventoryListing", isInventoryListing);
                            intent1.putExtra("selectedProductGUID", selectedProductGUID);
                            intent1.putExtra("title", "Available Stock Entries");
                        }
                        intent1.putExtra("start", tv_start_date.getText().toString().trim());
                        intent1.putExtra("end", tv_end_date.getText().toString().trim());

                        // The saved filter is rewritten only when
                        // InventoryOnHandList.filterOptionId is not "1" and savefilter is not "0";
                        // otherwise the choice is only logged. Example: savefilter "1" with option
                        // "2" writes, while savefilter "0" never writes, whatever the option.
                        if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                            // With a non-empty search string, three Control entries are written in
                            // order: the search bar text, then StartDate, then EndDate. Without
                            // one, only the two dates are written. In both cases deleteOldTags is
                            // called on the page's Control path before any write.
                            if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                new ReadWriteXml().deleteOldTags(path + "/Control");

                                controlTypeValue = "SearchBar";
                                controlId = "SearchString";
                                controlValue = getIntent().getStringExtra("SearchString");
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);

                                controlTypeValue = "DatePicker";
                                controlId = "StartDate";
                                controlValue = tv_start_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);

                                controlTypeValue = "DatePicker";
                                controlId = "EndDate";
                                controlValue = tv_end_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);
                            } else {
                                new ReadWriteXml().deleteOldTags(path + "/Control");

                                controlTypeValue = "DatePicker";
                                controlId = "StartDate";
                                controlValue = tv_start_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);

                                controlTypeValue = "DatePicker";
                                controlId = "EndDate";
                                controlValue = tv_end_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);
                            }
                        } else {
                            System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                        }
                        // After the list is started, this screen stays open only when the caller
                        // sent "oldSalesFilterNav" and none of the four quick-sale or old-sales
                        // navigation extras. Any of those four forces finish even when
                        // oldSalesFilterNav is present.
                        startActivity(intent1);
                        if (!getIntent().hasExtra("oldSalesFilterNav")) {
                            finish();
                        }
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

                    } else if (dateObj1.equals(dateObj2)) {
                        String path = "/DisplaySettings/Pages/Page[@PageID='2020']/Filter";
                        String CommonPath = "/DisplaySettings/Pages/Page";
                        String controlName = "ControlType";
                        String controlId = "ControlID";
                        String controlValue = "ControlValue";
                        String controlTypeValue = "DatePicker";
                        String PageIDValue = "2020";
                        tv_end_date.setText(date);
                        Intent intent1 = new Intent(InventoryFilter.this, InventoryOnHandList.class);
                        if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                            intent1.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                            intent1.putExtra("quicksaleActivityFilterNavAvalStockNew", "quicksaleActivityFilterNavAvalStockNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                            intent1.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                            intent1.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                            intent1.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                            intent1.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                            intent1.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                            intent1.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        }
                        if (getIntent().hasExtra("oldSalesFilterNav")) {
                            intent1.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
                        }
                        Log.i("Hello", "" + tv_start_date.getText().toString().trim() + "**********" + tv_end_date.getText().toString().trim());
                        intent1.putExtra("DatePicker", "DatePicker");
                        if (getIntent().hasExtra("inventory")) {
                            path = "/DisplaySettings/Pages/Page[@PageID='2020']/Filter";
                            PageIDValue = "2020";

                            intent1.putExtra("inventory", "inventory");
                            intent1.putExtra("title", "Available Stock");
                        } else if (getIntent().hasExtra("inventoryListing")) {
                            path = "/DisplaySettings/Pages/Page[@PageID='2030']/Filter";
                            PageIDValue = "2030";

                            intent1.putExtra("inventoryListing", "inventoryListing");
                            intent1.putExtra("isInventoryListing", isInventoryListing);
                            intent1.putExtra("selectedProductGUID", selectedProductGUID);
                            intent1.putExtra("title", "Available Stock Entries");
                        }
                        intent1.putExtra("start", tv_start_date.getText().toString().trim());
                        intent1.putExtra("end", tv_end_date.getText().toString().trim());
                        if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                            if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                new ReadWriteXml().deleteOldTags(path + "/Control");

                                controlTypeValue = "SearchBar";
                                controlId = "SearchString";
                                controlValue = getIntent().getStringExtra("SearchString");
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);

                                controlTypeValue = "DatePicker";
                                controlId = "StartDate";
                                controlValue = tv_start_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);

                                controlTypeValue = "DatePicker";
                                controlId = "EndDate";
                                controlValue = tv_end_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);
                            } else {
                                new ReadWriteXml().deleteOldTags(path + "/Control");

                                controlTypeValue = "DatePicker";
                                controlId = "StartDate";
                                controlValue = tv_start_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);

                                controlTypeValue = "DatePicker";
                                controlId = "EndDate";
                                controlValue = tv_end_date.getText().toString().trim();
                                new ReadWriteXml().writeNewNodes(CommonPath + "[@PageID='" + PageIDValue + "']/Filter", controlName, controlTypeValue, "ControlID", controlId, "ControlValue", controlValue);
                            }
                        } else {
                            System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                        }
                        startActivity(intent1);
                        if (!getIntent().hasExtra("oldSalesFilterNav")) {
                            finish();
                        }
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
                    } else {
                        // Earlier end date: only a toast is shown. tv_end_date keeps its previous
                        // text and nothing is saved or started, so the user can pick again from
                        // the end row.
                        Toast.makeText(InventoryFilter.this, "Requested End Date should be greater than Start Date.", Toast.LENGTH_SHORT).show();
                        Log.i("Please", "" + tv_start_date.getText().toString().trim() + "**********" + tv_end_date.getText().toString().trim());


                    }
                } else {
                    Toast.makeText(InventoryFilter.this, "Please Select Start date first.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Start-date path: the date is only displayed here. Navigation happens later, when
                // an accepted end date is picked and reads this text back. Picking a new start
                // date does not clear or recheck an end date already shown.
                tv_start_date.setText(date);
                layout_end_date.setOnClickListener(InventoryFilter.this);
            }

        }

    };

    /**
     * Inflates the layout and toolbar, wires every filter row to onClick, then loads the caller's
     * extras and the saved page settings before restoring the tick or the dates. The error-log
     * sync at the end runs only when NetInfo reports a connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_filter);
        setUpToolbar();

        // Registers this activity in DataSetter.arrayListActivity, a static list that other
        // classes can reach.
        DataSetter.arrayListActivity.add(this);
        layout_all = (LinearLayout) findViewById(R.id.layout_all);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        layout_zero = (LinearLayout) findViewById(R.id.layout_zero);
        layout_non_zero = (LinearLayout) findViewById(R.id.layout_non_zero);
        layout_low_stock = (LinearLayout) findViewById(R.id.layout_low_stock);
        layout_start_date = (LinearLayout) findViewById(R.id.layout_start_date);
        layout_end_date = (LinearLayout) findViewById(R.id.layout_end_date);
        layout_location = (LinearLayout) findViewById(R.id.layout_location);

        inventory_all_filter_selected = (ImageView) findViewById(R.id.inventory_all_filter_selected);
        inventory_category_filter_selected = (ImageView) findViewById(R.id.inventory_category_filter_selected);
        inventory_zerostockitem_filter_selected = (ImageView) findViewById(R.id.inventory_zerostockitem_filter_selected);
        inventory_nonzerostockitem_filter_selected = (ImageView) findViewById(R.id.inventory_nonzerostockitem_filter_selected);
        inventory_lowstock_filter_selected = (ImageView) findViewById(R.id.inventory_lowstock_filter_selected);
        inventory_location_filter_selected = (ImageView) findViewById(R.id.inventory_location_filter_selected);

        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);

        setTitle("Stock Filters");

        // All eight rows, including both date rows, report to this class's onClick.
        layout_all.setOnClickListener(this);
        layout_category.setOnClickListener(this);
        layout_zero.setOnClickListener(this);
        layout_non_zero.setOnClickListener(this);
        layout_low_stock.setOnClickListener(this);
        layout_start_date.setOnClickListener(this);
        layout_end_date.setOnClickListener(this);
        layout_location.setOnClickListener(this);

        if (getIntent().hasExtra("inventoryListing")) {
            getIntent().getStringExtra("inventoryListing");
        }

        if (getIntent().hasExtra("inventory")) {
        }

        // The listing flag and product id are kept only to be forwarded. A missing extra leaves
        // isInventoryListing false and selectedProductGUID null, and that null is then forwarded
        // as the extra value.
        if (getIntent().hasExtra("isInventoryListing")) {
            isInventoryListing = getIntent().getBooleanExtra("isInventoryListing", false);
        }

        if (getIntent().hasExtra("selectedProductGUID")) {
            selectedProductGUID = getIntent().getStringExtra("selectedProductGUID");
        }

        //Receiving data from Xml
        if (getIntent().hasExtra("xmlPageID")) {
            // The "xmlPageID" extra selects which page's settings readXMLfromDisplaySetting
            // returns. Without that extra nothing is restored, no tick is shown, and savefilter
            // stays "0", so later taps write nothing.
            DisplaySettingXML temp = new DisplaySettingXML();
            temp = new ReadWriteXml().readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));

            ArrayList<ControlXML> arrayListControlXML = new ArrayList<>();
            // A null result leaves every field at its default, with the same effect as a missing
            // page id.
            if (temp != null) {
                // Overwrites the static filterOptionId, so the new value is seen by every instance
                // of this class.
                filterOptionId = temp.getFilterOptionID();
                filterOptionValue = temp.getFilterOptionValue();
                pageName = temp.getPageName();
                savefilter = temp.getSaveFilter();

                ColumnName = temp.getColumnName();
                SortingDirection = temp.getSortingDirection();
                SortingOrder = temp.getSortingOrder();

                arrayListControlXML = temp.getArrayListControlXML();

                if (arrayListControlXML != null && arrayListControlXML.size() > 0) {
                    // Controls are read in their saved order, and later entries overwrite earlier
                    // ones. A DatePicker entry clears controlId and controlValue. Example: a saved
                    // SimpleList "Category" control followed by StartDate and EndDate controls
                    // leaves no row ticked and shows the two dates instead.
                    for (int i = 0; i < arrayListControlXML.size(); i++) {
                        String controlTypeVar = arrayListControlXML.get(i).getControlType();
                        String ControlIdVar = arrayListControlXML.get(i).getControlID();
                        String ControlValueVar = arrayListControlXML.get(i).getControlValue();

                        // Entries without a control type are skipped entirely.
                        if (controlTypeVar != null) {

                            if (controlTypeVar.equalsIgnoreCase("SearchBar"))
                                queryString = ControlValueVar;


                            if (controlTypeVar.equalsIgnoreCase("SimpleList")) {
                                controlType = controlTypeVar;
                                controlId = ControlIdVar;
                                controlValue = ControlValueVar;
                            }

                            if (controlTypeVar.equalsIgnoreCase("DatePicker")) {
                                controlType = controlTypeVar;
                                controlId = null;
                                controlValue = null;

                                if (ControlIdVar != null) {
                                    // Only the ControlIDs StartDate and EndDate are recognised,
                                    // ignoring case. Any other id on a DatePicker control is
                                    // dropped after the list fields have been cleared.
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

        // Making visible tick on filter which is selected last time.
        if ("All".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue))
            inventory_all_filter_selected.setVisibility(View.VISIBLE);
        else if ("ZeroStockItems".equalsIgnoreCase(controlId) && "Yes".equalsIgnoreCase(controlValue))
            inventory_zerostockitem_filter_selected.setVisibility(View.VISIBLE);
        else if ("NonZeroStockItems".equalsIgnoreCase(controlId) && "Yes".equalsIgnoreCase(controlValue))
            inventory_nonzerostockitem_filter_selected.setVisibility(View.VISIBLE);
        else if ("LowStockItems".equalsIgnoreCase(controlId) && "Yes".equalsIgnoreCase(controlValue))
            inventory_lowstock_filter_selected.setVisibility(View.VISIBLE);
        else if ("Location".equalsIgnoreCase(controlId))
            inventory_location_filter_selected.setVisibility(View.VISIBLE);
        else if ("Category".equalsIgnoreCase(controlId))
            inventory_category_filter_selected.setVisibility(View.VISIBLE);

        else if ("StartDate".equalsIgnoreCase(controlIdStartDate) && "EndDate".equalsIgnoreCase(controlIdEndDate)) {
            // Reached only when none of the list checks above matched, so a restored list tick
            // always wins over dates. Dates are refilled only when both a StartDate and an EndDate
            // entry were found; a saved start date alone is not shown.
            tv_start_date.setText(controlValueStartDate);
            tv_end_date.setText(controlValueEndDate);
        }

        // Kept for forwarding; it stays the empty string when the extra is absent, and the tap
        // handlers treat that as no sales id.
        if (getIntent().hasExtra("_selSalesGuid")) {
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
        }

        // Checks connectivity with NetInfo. When connected, SyncErrorLogAsyncTaskClass is started
        // on AsyncTask.THREAD_POOL_EXECUTOR; otherwise the sync is skipped for this launch.
        NetInfo checkConn = new NetInfo(InventoryFilter.this);
        if (checkConn.isConnected()) {
            new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Method to set up toolbar for activity
     */
    private void setUpToolbar() {
        // If the layout has no toolbar2 view, nothing here is set up. When it does, the up-arrow
        // tap is routed to backClick, so the toolbar and the back key close the screen the same
        // way.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // getSupportActionBar returns the bar made from the toolbar just passed to
            // setSupportActionBar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("cek", "home selected");

                    backClick(); //handle your back click and navigation here

                }
            });
        }
    }

    /**
     * when back activity is clicked
     */
    private void backClick() {
        // Both branches call finish, so whatever extras the caller sent, this screen closes
        // without setting any result.
        if (getIntent().hasExtra("inventory") || getIntent().hasExtra("categoryInventory")) {
            finish();
        } else finish();
    }

    /**
     * Each tapped row is matched by equals against the stored layout fields; a view matches only
     * one block. The all, zero, non-zero and low-stock rows go to InventoryOnHandList, the
     * category and location rows go to ProductFilterList, and the two date rows only open pickers.
     */
    @Override
    public void onClick(View v) {
        // All-items row: marks the request with "SimpleList". Unlike the other rows, it forwards
        // "sales_flag_filter1" and adds FLAG_ACTIVITY_FORWARD_RESULT for "oldSalesFilterNav". It
        // saves ControlID and ControlValue both as "All", which onCreate later maps back to the
        // All tick.
        if (v.equals(layout_all)) {
            Intent intent = new Intent(this, InventoryOnHandList.class);
            intent.putExtra("SimpleList", "SimpleList");
            if (getIntent().hasExtra("sales_flag_filter1")) {
                intent.putExtra("sales_flag_filter1", "sales_flag_filter1");
            }
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                intent.putExtra("_selSalesGuid", _selSalesGuid);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterNav")) {
                intent.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                intent.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                intent.putExtra("quicksaleActivityFilterNavAvalStockNew", "quicksaleActivityFilterNavAvalStockNew");
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                intent.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                intent.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                intent.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                intent.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                intent.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                intent.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            // A caller with "inventory" is treated as the stock page 2020. Any other caller,
            // including one with no page marker, is treated as listing page 2030.
            if (getIntent().hasExtra("inventory")) {

                intent.putExtra("inventory", "inventory");
                intent.putExtra("title", "Available Stock");
                // Same save rule as the date path: writes happen only when
                // InventoryOnHandList.filterOptionId is not "1" and savefilter is not "0".
                // deleteOldTags is given the page's Filter path first. If the incoming intent
                // carries non-empty search text, the search bar entry is written next, followed by
                // the list choice.
                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }
            } else {

                intent.putExtra("inventoryListing", "inventoryListing");
                intent.putExtra("isInventoryListing", isInventoryListing);
                intent.putExtra("selectedProductGUID", selectedProductGUID);
                if (isInventoryListing)
                    intent.putExtra("title", "Available Stock Entries");
                else
                    intent.putExtra("title", "Select Available Stock");

                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }
            }

            // Same closing rule as the date path: the screen survives only for "oldSalesFilterNav"
            // callers that sent none of the four quick-sale or old-sales extras.
            startActivity(intent);
            if (!getIntent().hasExtra("oldSalesFilterNav")) {
                finish();
            }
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

        // Zero-stock row: like the All row, but it adds the "zero" extra and saves ControlID
        // "ZeroStockItems" with value "Yes", which onCreate maps back to the zero-stock tick. It
        // does not forward "sales_flag_filter1", and it copies "oldSalesFilterNav" without the
        // forward-result flag.
        if (v.equals(layout_zero)) {
            Intent intent1 = new Intent(this, InventoryOnHandList.class);
            intent1.putExtra("SimpleList", "SimpleList");
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                intent1.putExtra("_selSalesGuid", _selSalesGuid);
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }


            if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                intent1.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                intent1.putExtra("quicksaleActivityFilterNavAvalStockNew", "quicksaleActivityFilterNavAvalStockNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                intent1.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                intent1.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                intent1.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                intent1.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                intent1.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                intent1.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterNav")) {
                intent1.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
            }

            // For both page types, the "zero" extra is what marks the zero-stock choice for the
            // list. The title depends on the page and, for listings, on isInventoryListing.
            if (getIntent().hasExtra("inventory")) {

                intent1.putExtra("inventory", "inventory");
                intent1.putExtra("title", "Available Stock");
                intent1.putExtra("zero", "zero");

                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "ZeroStockItems", "ControlValue", "Yes");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "ZeroStockItems", "ControlValue", "Yes");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }
            } else {
                intent1.putExtra("inventoryListing", "inventoryListing");
                intent1.putExtra("isInventoryListing", isInventoryListing);
                intent1.putExtra("selectedProductGUID", selectedProductGUID);
                intent1.putExtra("zero", "zero");
                if (isInventoryListing)
                    intent1.putExtra("title", "Available Stock Entries");
                else
                    intent1.putExtra("title", "Select Available Stock");

                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "ZeroStockItems", "ControlValue", "Yes");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "ZeroStockItems", "ControlValue", "Yes");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }
            }

            startActivity(intent1);
            if (!getIntent().hasExtra("oldSalesFilterNav")) {
                finish();
            }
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

        // Non-zero row: the same shape as the zero row, with the "non_zero" extra and saved
        // ControlID "NonZeroStockItems" set to "Yes". In the listing branch the extra is added
        // after the XML writes, which has no effect because the intent is only started afterwards.
        if (v.equals(layout_non_zero)) {
            Intent intent1 = new Intent(this, InventoryOnHandList.class);
            intent1.putExtra("SimpleList", "SimpleList");
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                intent1.putExtra("_selSalesGuid", _selSalesGuid);
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                intent1.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                intent1.putExtra("quicksaleActivityFilterNavAvalStockNew", "quicksaleActivityFilterNavAvalStockNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                intent1.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                intent1.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                intent1.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                intent1.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                intent1.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                intent1.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterNav")) {
                intent1.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
            }

            if (getIntent().hasExtra("inventory")) {

                intent1.putExtra("inventory", "inventory");
                intent1.putExtra("title", "Available Stock");
                intent1.putExtra("non_zero", "non_zero");

                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "NonZeroStockItems", "ControlValue", "Yes");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "NonZeroStockItems", "ControlValue", "Yes");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }

            } else {
                intent1.putExtra("inventoryListing", "inventoryListing");
                intent1.putExtra("isInventoryListing", isInventoryListing);
                intent1.putExtra("selectedProductGUID", selectedProductGUID);
                if (isInventoryListing) {
                    intent1.putExtra("title", "Available Stock Entries");
                } else {
                    intent1.putExtra("title", "Select Available Stock");
                }

                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "NonZeroStockItems", "ControlValue", "Yes");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "NonZeroStockItems", "ControlValue", "Yes");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }

                intent1.putExtra("non_zero", "non_zero");
            }

            startActivity(intent1);
            if (!getIntent().hasExtra("oldSalesFilterNav")) {
                finish();
            }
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

        // Low-stock row: sends "low_stock" and saves ControlID "LowStockItems" with "Yes". For
        // "inventory" callers it also adds "categoryInventory" to the outgoing intent.
        if (v.equals(layout_low_stock)) {
            Intent intent1 = new Intent(InventoryFilter.this, InventoryOnHandList.class);
            intent1.putExtra("SimpleList", "SimpleList");
            if (getIntent().hasExtra("oldSalesFilterNav")) {
                intent1.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
            }
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                intent1.putExtra("_selSalesGuid", _selSalesGuid);
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                intent1.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                intent1.putExtra("quicksaleActivityFilterNavAvalStockNew", "quicksaleActivityFilterNavAvalStockNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                intent1.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                intent1.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                intent1.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                intent1.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                intent1.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                intent1.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("inventory")) {

                intent1.putExtra("inventory", "inventory");
                intent1.putExtra("categoryInventory", "categoryInventory");
                intent1.putExtra("title", "Available Stock");
                intent1.putExtra("low_stock", "low_stock");

                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "LowStockItems", "ControlValue", "Yes");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2020']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2020']/Filter", "ControlType", "SimpleList", "ControlID", "LowStockItems", "ControlValue", "Yes");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }

            } else {
                intent1.putExtra("inventoryListing", "inventoryListing");
                intent1.putExtra("isInventoryListing", isInventoryListing);
                intent1.putExtra("selectedProductGUID", selectedProductGUID);

                if (isInventoryListing) {
                    intent1.putExtra("title", "Available Stock Entries");
                } else {
                    intent1.putExtra("title", "Select Available Stock");
                }

                if (!InventoryOnHandList.filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");

                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "LowStockItems", "ControlValue", "Yes");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='2030']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='2030']/Filter", "ControlType", "SimpleList", "ControlID", "LowStockItems", "ControlValue", "Yes");
                    }
                } else {
                    System.out.println("Filter Option ID is " + InventoryOnHandList.filterOptionId + " so not writing xml");
                }

                intent1.putExtra("low_stock", "low_stock");
            }

            startActivity(intent1);
            // Unlike the other list rows, a caller that sent "categoryInventory" also keeps this
            // screen open, unless one of the four navigation extras below forces finish. Example:
            // a caller with only "inventory" and "categoryInventory" leaves this filter on the
            // back stack under the stock list.
            if (!getIntent().hasExtra("oldSalesFilterNav") && !getIntent().hasExtra("categoryInventory")) {
                finish();
            }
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

        // Category row: opens ProductFilterList in category mode instead of the stock list and
        // writes no XML here. It passes xmlPageID and savefilter on to that screen.
        if (v.equals(layout_category)) {
            Intent intent1 = new Intent(this, ProductFilterList.class);
            intent1.putExtra("category", "category");
            intent1.putExtra("SimpleList", "SimpleList");
            intent1.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            intent1.putExtra("savefilter", savefilter);
            if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                intent1.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                intent1.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                intent1.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                intent1.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                intent1.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                intent1.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                intent1.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("onlyInventory")) {
                intent1.putExtra("onlyInventory", "onlyInventory");
            }
            if (getIntent().hasExtra("onlyInventoryListing")) {
                intent1.putExtra("onlyInventoryListing", "onlyInventoryListing");
            }
            if (getIntent().hasExtra("quicksaleActivity1")) {
                intent1.putExtra("quicksaleActivity1", "quicksaleActivity1");
            }
            if (getIntent().hasExtra("oldSalesFilterNav")) {
                intent1.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
            }
            // When the restored filter was a category, its saved value is sent as "CategoryValue".
            // For any other restored id the extra is absent.
            if ("Category".equalsIgnoreCase(controlId)) {
                intent1.putExtra("CategoryValue", controlValue);
            }
            // Only "inventory" callers pass _selSalesGuid here. Listing callers always get
            // FLAG_ACTIVITY_FORWARD_RESULT, with or without a sales id.
            if (getIntent().hasExtra("inventory")) {

                intent1.putExtra("inventory", "inventory");
                intent1.putExtra("categoryInventory", "categoryInventory");
                if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                    intent1.putExtra("_selSalesGuid", _selSalesGuid);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
            } else {
                intent1.putExtra("inventoryListing", "inventoryListing");
                intent1.putExtra("isInventoryListing", isInventoryListing);
                intent1.putExtra("selectedProductGUID", selectedProductGUID);
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            intent1.putExtra("text", "Stock Filter");
            startActivity(intent1);
            // The screen stays open for "categoryInventory" or "oldSalesFilterNav" callers, again
            // unless one of the four navigation extras below is present.
            if (!getIntent().hasExtra("categoryInventory") && !getIntent().hasExtra("oldSalesFilterNav")) {
                finish();
            }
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

        // Location row: opens ProductFilterList in location mode with the page id and save flag.
        // It chooses between "inventory" and the listing extras the same way as the category row.
        if (v.equals(layout_location)) {
            Intent intent1 = new Intent(this, ProductFilterList.class);
            intent1.putExtra("location", "location");
            intent1.putExtra("SimpleList", "SimpleList");
            intent1.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            intent1.putExtra("savefilter", savefilter);
            if (_selSalesGuid != null && !_selSalesGuid.equals("")) {
                intent1.putExtra("_selSalesGuid", _selSalesGuid);
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")) {
                intent1.putExtra("quicksaleActivityFilterNavAvalStock", "quicksaleActivityFilterNavAvalStock");
                intent1.putExtra("quicksaleActivityFilterNavAvalStockNew", "quicksaleActivityFilterNavAvalStockNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("quicksaleActivityStockEntriesNav")) {
                intent1.putExtra("quicksaleActivityStockEntriesNav", "quicksaleActivityStockEntriesNav");
                intent1.putExtra("quicksaleActivityStockEntriesNavNew", "quicksaleActivityStockEntriesNavNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterEntriesNavigation")) {
                intent1.putExtra("oldSalesFilterEntriesNavigation", "oldSalesFilterEntriesNavigation");
                intent1.putExtra("oldSalesFilterEntriesNavigationNew", "oldSalesFilterEntriesNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }

            if (getIntent().hasExtra("oldSalesFilterTotalStockNavigation")) {
                intent1.putExtra("oldSalesFilterTotalStockNavigation", "oldSalesFilterTotalStockNavigation");
                intent1.putExtra("oldSalesFilterTotalStockNavigationNew", "oldSalesFilterTotalStockNavigationNew");
                intent1.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            if (getIntent().hasExtra("oldSalesFilterNav")) {
                intent1.putExtra("oldSalesFilterNav", "oldSalesFilterNav");
            }

            if (getIntent().hasExtra("inventory")) {

                intent1.putExtra("inventory", "inventory");
            } else {
                intent1.putExtra("inventoryListing", "inventoryListing");
                intent1.putExtra("isInventoryListing", isInventoryListing);
                intent1.putExtra("selectedProductGUID", selectedProductGUID);
            }


            intent1.putExtra("text", "Stock Filter");

            // The location picker is started only when none of the four quick-sale or old-sales
            // extras is present. With any of them, the tap starts nothing, and the next block
            // closes this screen unless "oldSalesFilterNav" was sent. Example: a caller with
            // "quicksaleActivityStockEntriesNav" alone just closes the filter, while one that also
            // sent "oldSalesFilterNav" sees no effect at all.
            if (!getIntent().hasExtra("quicksaleActivityFilterNavAvalStock")
                    && !getIntent().hasExtra("quicksaleActivityStockEntriesNav")
                    && !getIntent().hasExtra("oldSalesFilterEntriesNavigation")
                    && !getIntent().hasExtra("oldSalesFilterTotalStockNavigation")
                    ) {
                startActivity(intent1);
            }

            if (!getIntent().hasExtra("oldSalesFilterNav")) {
                finish();
            }
        }

        // End-date row: start is cleared before the dialog shows, so the shared listener treats
        // the next picked date as the end date and runs the range checks.
        if (v.equals(layout_end_date)) {
            start = false;
            end = true;
            showDialog(DATE_DIALOG_ID);
            if (end == true) {

            }
        }

        // Start-date row: start is set, so the listener only fills tv_start_date; the range is
        // applied when an end date is later accepted.
        if (v.equals(layout_start_date)) {
            start = true;
            end = false;
            showDialog(DATE_DIALOG_ID1);
        }
    }

    /**
     * Start and end date pickers
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the picker for each dialog id; both open at today, and any other id returns null.
        // Both dialogs use the same dateListener, so the start and end flags, not the dialog,
        // decide which field is filled. Because the activity keeps a created dialog for its id,
        // later openings of the same row reuse that dialog object.
        Dialog dialog = null;
        final Calendar calendar = Calendar.getInstance(Locale.US);

        switch (id) {
            case DATE_DIALOG_ID1:
                // The start picker opens on today's year, month and day from a US-locale calendar.
                // The month is zero-based, as DatePickerDialog expects.
                dialog = new CustomDatePickerDialog(this,
                        dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case DATE_DIALOG_ID:
                dialog = new CustomDatePickerDialog(this,
                        dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DATE));
                break;
        }
        return dialog;
    }

    /**
     * Date picker that refuses days after today. Every change is checked, and a later day is
     * swapped back to today with a toast, so neither date field can receive a future date.
     */
    public class CustomDatePickerDialog extends DatePickerDialog {
        private Context mContext;

        /**
         * Keeps the context only to show the toast in onDateChanged; the listener and the starting
         * date are passed straight to DatePickerDialog.
         */
        public CustomDatePickerDialog(Context context,
                                      DatePickerDialog.OnDateSetListener callBack,
                                      int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            mContext = context;
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // dynamicDate starts as the current moment and only its year, month and day are
            // replaced, so the check compares the picked day with the moment currentDate was
            // taken. Example: picking tomorrow puts dynamicDate a day ahead, so the toast shows
            // and updateDate moves the picker back to today.
            Calendar currentDate = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            Calendar dynamicDate = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            dynamicDate.set(year, month, day);
            if (dynamicDate.after(currentDate)) {
                Toast.makeText(mContext, "Requested  Date should be Current or Past date.", Toast.LENGTH_SHORT).show();
                this.updateDate(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
            }
        }
    }

    /**
     * Back click overridden
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to backClick, returning true. Any other key returns
        // false here without passing through the superclass handler.
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            ret = true;
        }
        return ret;
    }

}
