/*
 * Lets the user narrow an order list in one of two ways: by a list-style filter (all, priority,
 * status, vendor, location) or by a start/end date range. It then reopens the order list with that
 * choice. onCreate reads the saved display setting for the page named in the xmlPageID extra,
 * marks the current list filter or restores the saved dates, and wires the click targets. List
 * options other than All are handed to ProductFilterList. All and a valid date range are handled
 * here, optionally written back to the display setting XML, and sent to Orders, or to ClosedOrders
 * when the closedOrder extra is present. The shared dateListener relies on the start flag that
 * onClick sets before opening a dialog, and the end calendar icon only gets its listener once a
 * start date is picked.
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

import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements OnClickListener itself so the five option rows and both calendar icons share the
 * single onClick dispatcher, which tells them apart by comparing the clicked view.
 */
public class OrderFilter extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout layout_product_all, layout_priority, layout_status, layout_category, layout_location;
    private ImageView im_calender_start, im_calender_end;
    private ImageView order_all_filter_selected, order_priority_filter_selected, order_status_filter_selected, order_vendor_filter_selected, order_location_filter_selected;
    private String name = "name";
    private String number = "number";
    private String category = "cateory";
    /**
     * start is true while the start-date dialog is the one open; onClick sets it before
     * showDialog, and dateListener reads it to decide which field the picked date fills,
     * reassigning end from it.
     */
    private Boolean start = false, end = false;
    private String queryString;
    private Boolean allow = false;
    /**
     * savefilter defaults to "0", and with that value every XML filter write in this class is
     * skipped; it is replaced only when a display setting is loaded in onCreate, and it is
     * forwarded to ProductFilterList.
     */
    private String pageName = null, savefilter = "0", pageSize = null, controlType = null;
    /**
     * filterOptionId is static, so a value loaded by one instance stays in place for later
     * instances unless another display setting overrides it; its default of "1" also suppresses
     * the XML writes.
     */
    public static String TAG = "OrderFilter", filterOptionId = "1", filterOptionValue = null;

    private TextView tv_start_date, tv_end_date;
    /**
     * Both ids produce identical pickers in onCreateDialog; only the start flag set before
     * showDialog tells the shared listener which date is being picked.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;

    /**
     * controlId and controlValue hold the last SimpleList entry found in the saved filter;
     * onCreate uses the id to show a selection tick, and onClick forwards the value as
     * CategoryValue when the clicked row matches that id.
     */
    public String controlId = null;
    public String controlValue = null;

    /**
     * Filled from DatePicker entries whose ControlID is StartDate or EndDate; onCreate shows them
     * in the date fields only when no list filter id matched first.
     */
    public String controlIdStartDate = null;
    public String controlValueStartDate = null;

    public String controlIdEndDate = null;
    public String controlValueEndDate = null;

    /**
     * Sorting settings read from the page's display setting in onCreate.
     */
    private String ColumnName = null, SortingDirection = null, SortingOrder = null;

    /**
     * One listener serves both date dialogs. It formats the picked day as yyyy-MM-dd, then either
     * stores it as the start date and unlocks the end icon, or checks it as the end date against
     * the start field and, if accepted, saves and applies the range.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int yr, int monthOfYear,
                              int dayOfMonth) {
            int date_picker_year = yr;
            int date_picker_month = monthOfYear;
            int date_picker_day = dayOfMonth;


            String date;
            // DatePicker months are zero-based, hence the +1, and single-digit months and days get
            // a leading zero so the text matches the yyyy-MM-dd pattern used for parsing. For
            // example monthOfYear 2 with dayOfMonth 5 gives the suffix -03-05, while monthOfYear
            // 10 with dayOfMonth 21 gives -11-21.
            if (date_picker_month + 1 < 10) {
                if (date_picker_day < 10) {
                    date = date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day;

                } else {
                    date = date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day;

                }
            } else {
                if (date_picker_day < 10) {
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day;

                } else {
                    date = date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day;

                }
            }
            Log.i("FormattedDate", "****" + date);
            // a date picked while not choosing the start date is taken as the end date
            if (end = !start) {
                Date date1 = null;
                Date date2 = null;

                // Locale.US keeps the pattern and digits fixed whatever the device locale, so text
                // written to the fields parses back the same way; a parse failure is only printed
                // and leaves the Date null.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.US);

                try {
                    date1 = df.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An end date is only taken when the start field already holds text; otherwise the
                // toast in the else branch asks for the start date first and nothing is stored.
                if (tv_start_date.getText().toString().trim() != null && tv_start_date.getText().toString().trim().length() > 0) {

                    try {
                        date2 = df.parse(tv_start_date.getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Strictly later end dates are accepted here. Equal dates fall to the branch
                    // below, which does the same save and navigation. Earlier ones get a toast and
                    // leave the end field unchanged.
                    if (date1.after(date2) && date1 != null && date2 != null) {
                        tv_end_date.setText(date + "");

                        // The closedOrder extra selects the Filter path under PageID 3040 and
                        // ClosedOrders as the target; without it the path under PageID 3030 and
                        // Orders are used.
                        if (getIntent().hasExtra("closedOrder")) {
                            // The filter is written back only when filterOptionId is not "1" and
                            // savefilter is not "0"; otherwise only a console message is printed,
                            // and the range is still passed on through the intent.
                            if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                                // deleteOldTags runs first on the same Filter path, then one node
                                // is written per active control: a SearchBar entry when the caller
                                // passed a non-empty SearchString, followed by StartDate and
                                // EndDate DatePicker entries.
                                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());

                                } else {
                                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                                }
                            } else {
                                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                            }

                            // The list screen receives the two date strings as start and end plus
                            // a DatePicker marker extra.
                            Intent intent = new Intent(OrderFilter.this, ClosedOrders.class);
                            intent.putExtra("start", tv_start_date.getText().toString()
                                    .trim());
                            intent.putExtra("end", tv_end_date.getText().toString()
                                    .trim());
                            intent.putExtra("DatePicker", "DatePicker");
                            startActivity(intent);

                        } else {
                            // Same save rule as the closed-order branch, applied to the PageID
                            // 3030 Filter path.
                            if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());

                                } else {
                                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                                }
                            } else {
                                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                            }


                            // Orders receives the same start, end and DatePicker extras as
                            // ClosedOrders does above.
                            Intent intent = new Intent(OrderFilter.this, Orders.class);
                            Log.i("Hello",tv_start_date.getText().toString()
                                    .trim()+"**********"+tv_end_date.getText().toString()
                                    .trim());
                            intent.putExtra("start", tv_start_date.getText().toString()
                                    .trim());
                            intent.putExtra("end", tv_end_date.getText().toString()
                                    .trim());
                            intent.putExtra("DatePicker", "DatePicker");
                            startActivity(intent);
                        }
                        // Finishing removes the filter screen from the back stack, so leaving the
                        // order list does not return here.
                        finish();

                    } else {
                        // Same-day ranges are accepted as well; this branch repeats the
                        // save-and-navigate steps of the branch above.
                        if (date1.equals(date2)) {
                            tv_end_date.setText(date + "");

                            if (getIntent().hasExtra("closedOrder")) {
                                if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());

                                    } else {
                                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                                    }
                                } else {
                                    System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                                }

                                Intent intent = new Intent(OrderFilter.this, ClosedOrders.class);
                                intent.putExtra("start", tv_start_date.getText().toString()
                                        .trim());
                                intent.putExtra("end", tv_end_date.getText().toString()
                                        .trim());
                                intent.putExtra("DatePicker", "DatePicker");
                                startActivity(intent);
                            } else {
                                if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());

                                    } else {
                                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", tv_start_date.getText().toString().trim());
                                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", tv_end_date.getText().toString().trim());
                                    }
                                } else {
                                    System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                                }

                                Intent intent = new Intent(OrderFilter.this, Orders.class);
                                Log.i("Hello",tv_start_date.getText().toString()
                                        .trim()+"**********"+tv_end_date.getText().toString()
                                        .trim());
                                intent.putExtra("start", tv_start_date.getText().toString()
                                        .trim());
                                intent.putExtra("end", tv_end_date.getText().toString()
                                        .trim());
                                intent.putExtra("DatePicker", "DatePicker");
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            // An end date earlier than the start date is rejected: the end field
                            // keeps its previous text and the screen stays open so another date
                            // can be picked.
                            Toast.makeText(OrderFilter.this, "Requested End Date should be greater than Start Date.", Toast.LENGTH_SHORT)
                                    .show();
                            Log.i("Please",tv_start_date.getText().toString()
                                    .trim()+"**********"+tv_end_date.getText().toString()
                                    .trim());
                        }
                    }
                } else {
                    Toast.makeText(OrderFilter.this,
                            "Please Select Start date first.", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                // Start-date branch: the text is stored without any check against the end field.
                // Only now does the end calendar icon get its click listener, so the end picker
                // cannot be opened until a start date has been chosen on this screen.
                allow = true;
                tv_start_date.setText(date + "");
                im_calender_end.setOnClickListener(OrderFilter.this);
            }
        }
    };

    /**
     * Builds the screen, loads the saved filter for the page named in xmlPageID, and marks the
     * current selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_filter);

        setUpToolbar();
        // Adds this activity to the shared activity list held in DataSetter.
        DataSetter.arrayListActivity.add(this);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        layout_product_all = (LinearLayout) findViewById(R.id.layout_product_all);
        layout_priority = (LinearLayout) findViewById(R.id.layout_priority);
        layout_status = (LinearLayout) findViewById(R.id.layout_status);
        layout_location = (LinearLayout) findViewById(R.id.layout_location);

        // The end calendar icon is left without a listener here; dateListener attaches it after a
        // start date is picked.
        layout_product_all.setOnClickListener(this);
        layout_status.setOnClickListener(this);
        layout_priority.setOnClickListener(this);
        layout_category.setOnClickListener(this);
        layout_location.setOnClickListener(this);
        im_calender_start = (ImageView) findViewById(R.id.im_calender_start);
        im_calender_end = (ImageView) findViewById(R.id.im_calender_end);
        order_all_filter_selected = (ImageView) findViewById(R.id.order_all_filter_selected);
        order_vendor_filter_selected = (ImageView) findViewById(R.id.order_vendor_filter_selected);

        order_priority_filter_selected = (ImageView) findViewById(R.id.order_priority_filter_selected);
        order_status_filter_selected = (ImageView) findViewById(R.id.order_status_filter_selected);
        order_location_filter_selected = (ImageView) findViewById(R.id.order_location_filter_selected);
        im_calender_start.setOnClickListener(this);

        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);

        // Closed orders have no status filter, so that row is hidden and onClick never receives it
        // in that mode; the open-order variant shows it.
        if (getIntent().hasExtra("closedOrder")) {
            layout_status.setVisibility(View.GONE);
            setTitle("Filter");
        } else {
            setTitle("Purchase Order Filter");
            layout_status.setVisibility(View.VISIBLE);
        }


        // Without xmlPageID no display setting is read, so the fields keep their defaults and the
        // XML writes stay off because savefilter remains "0".
        if (getIntent().hasExtra("xmlPageID")) {
            DisplaySettingXML displaySettingXML = new DisplaySettingXML();
            // The DisplaySettingXML built on the line above is replaced by the reader's result,
            // which may be null; the null check below then skips all loading.
            displaySettingXML = new ReadWriteXml().readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));
            ArrayList<ControlXML> arrayListControlXML = new ArrayList<>();

            if (displaySettingXML != null) {
                filterOptionId = displaySettingXML.getFilterOptionID();
                filterOptionValue = displaySettingXML.getFilterOptionValue();
                pageName = displaySettingXML.getPageName();
                savefilter = displaySettingXML.getSaveFilter();


                ColumnName = displaySettingXML.getColumnName();
                SortingDirection = displaySettingXML.getSortingDirection();
                SortingOrder = displaySettingXML.getSortingOrder();
                arrayListControlXML = displaySettingXML.getArrayListControlXML();
                if (arrayListControlXML != null && arrayListControlXML.size() > 0) {
                    // Entries are applied in list order, so a later entry of the same type
                    // overrides an earlier one. A DatePicker entry clears controlId and
                    // controlValue, so a SimpleList entry listed before a date range leaves no
                    // list selection, while one listed after it does.
                    for (int i = 0; i < arrayListControlXML.size(); i++) {
                        String controlTypeVar = arrayListControlXML.get(i).getControlType();
                        String ControlIdVar = arrayListControlXML.get(i).getControlID();
                        String ControlValueVar = arrayListControlXML.get(i).getControlValue();
                        if (controlTypeVar != null) {
                            if (controlTypeVar.equalsIgnoreCase("SearchBar")) {
                                queryString = ControlValueVar;
                            }
                            if (controlTypeVar.equalsIgnoreCase("SimpleList")) {
                                controlType = controlTypeVar;
                                controlId = ControlIdVar;
                                controlValue = ControlValueVar;
                            }
                            if (controlTypeVar.equalsIgnoreCase("DatePicker")) {
                                controlType = controlTypeVar;
                                controlId = null;
                                controlValue = null;

                                // ControlID decides which of the two date slots the value fills; a
                                // DatePicker entry with any other id only clears the list
                                // selection.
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
        // The checks run in order and only the first match applies, so a list filter id wins over
        // saved dates. All needs both id and value to be All, and the dates are restored only when
        // both StartDate and EndDate entries were found.
        if ("All".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue)) {
            order_all_filter_selected.setVisibility(View.VISIBLE);
        } else if ("Priority".equalsIgnoreCase(controlId)) {
            order_priority_filter_selected.setVisibility(View.VISIBLE);
        } else if ("PurchaseOrderStatus".equalsIgnoreCase(controlId)) {
            order_status_filter_selected.setVisibility(View.VISIBLE);
        } else if ("Vendor".equalsIgnoreCase(controlId)) {
            order_vendor_filter_selected.setVisibility(View.VISIBLE);
        } else if ("Location".equalsIgnoreCase(controlId)) {
            order_location_filter_selected.setVisibility(View.VISIBLE);
        } else if ("StartDate".equalsIgnoreCase(controlIdStartDate) && "EndDate".equalsIgnoreCase(controlIdEndDate)) {
            tv_start_date.setText(controlValueStartDate);
            tv_end_date.setText(controlValueEndDate);
        }

    }

    /**
     * Uses toolbar2 as the action bar when the layout has one, and routes its up arrow to
     * backClick so it behaves like the hardware back key.
     */
    private void setUpToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /**
     * Returns to the list the filter was opened from without applying anything. ClosedOrders gets
     * the closedOrder extra back; otherwise Orders is started. This screen is then finished.
     */
    private void backClick() {
        if (getIntent().hasExtra("orderLineItem")) {
            Intent intent = new Intent(this, AddOrderLineItems.class);
        }
        Intent intent = null;
        if (getIntent().hasExtra("closedOrder")) {
            intent = new Intent(OrderFilter.this, ClosedOrders.class);
            intent.putExtra("closedOrder", "closedOrder");
        } else {
            intent = new Intent(OrderFilter.this, Orders.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Dispatches by the identity of the clicked view. The All row applies at once. The priority,
     * status, vendor and location rows open ProductFilterList carrying the page id, savefilter and
     * search string. The calendar icons set the start flag and open a date dialog.
     */
    @Override
    public void onClick(View paramView) {
        Intent intent = null;
        if (paramView.equals(layout_product_all)) {
            if (getIntent().hasExtra("closedOrder")) {
                intent = new Intent(OrderFilter.this, ClosedOrders.class);
                intent.putExtra("all", "all");
                intent.putExtra("SimpleList", "SimpleList");

                // Same save rule as for a date range. When allowed, the old Filter nodes are
                // deleted and rewritten as an optional SearchBar entry plus a SimpleList entry
                // with id and value All, which onCreate later reads back as the All selection.
                if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                    }
                } else {
                    System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                }
            } else {
                if (!filterOptionId.equalsIgnoreCase("1") && !"0".equalsIgnoreCase(savefilter)) {
                    if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");

                    } else {
                        new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3030']/Filter");
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3030']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                    }
                } else {
                    System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                }
                // Orders additionally gets a text extra that the ClosedOrders intent above does
                // not carry.
                intent = new Intent(OrderFilter.this, Orders.class);
                intent.putExtra("all", "all");
                intent.putExtra("SimpleList", "SimpleList");
                intent.putExtra("text", "Product Filter");
            }
            startActivity(intent);
            finish();
        }
        if (paramView.equals(layout_priority)) {
            // Priority selection is handed to ProductFilterList; the closedOrder or order extra
            // tells it which list it serves, and text carries the label for that screen.
            intent = new Intent(OrderFilter.this, ProductFilterList.class);

            intent.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            intent.putExtra("savefilter", savefilter);

            if (getIntent().hasExtra("closedOrder")) {
                intent.putExtra("priority", "priority");
                intent.putExtra("closedOrder", "closedOrder");
                intent.putExtra("text", "Priority");
                intent.putExtra("SimpleList", "SimpleList");
                intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
            } else {
                intent.putExtra("priority", "priority");
                intent.putExtra("order", "order");
                intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
                intent.putExtra("text", "Order Priority");
                intent.putExtra("SimpleList", "SimpleList");
            }
            // When the saved filter is already a priority filter its value is passed as
            // CategoryValue; for any other saved filter the extra is omitted.
            if ("Priority".equalsIgnoreCase(controlId)) {
                intent.putExtra("CategoryValue", controlValue);
            }
            startActivity(intent);
            finish();
        }
        if (paramView.equals(layout_status)) {
            // Status has no closed-order variant because the row is hidden in that mode by
            // onCreate, so this intent always carries the order extra.
            Intent intent1 = new Intent(OrderFilter.this, ProductFilterList.class);

            intent1.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            intent1.putExtra("savefilter", savefilter);

            if ("PurchaseOrderStatus".equalsIgnoreCase(controlId)) {
                intent1.putExtra("CategoryValue", controlValue);
            }
            intent1.putExtra("status", "status");
            intent1.putExtra("order", "order");
            intent1.putExtra("SimpleList", "SimpleList");
            intent1.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
            intent1.putExtra("text", "Order Status");
            startActivity(intent1);
            finish();
        }

        // The category row sends the vendors extra, and its saved value is forwarded as
        // CategoryValue only when controlId is Vendor.
        if (paramView.equals(layout_category)) {
            intent = new Intent(OrderFilter.this, ProductFilterList.class);
            intent.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            intent.putExtra("savefilter", savefilter);

            if (getIntent().hasExtra("closedOrder")) {
                intent.putExtra("vendors", "vendors");
                intent.putExtra("closedOrder", "closedOrder");
                intent.putExtra("text", "Vendors");
                intent.putExtra("SimpleList", "SimpleList");
                intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));

            } else {
                intent.putExtra("vendors", "vendors");
                intent.putExtra("order", "order");
                intent.putExtra("SimpleList", "SimpleList");
                intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
                intent.putExtra("text", "Order Filter");
            }
            if ("Vendor".equalsIgnoreCase(controlId)) {
                intent.putExtra("CategoryValue", controlValue);
            }
            startActivity(intent);
            finish();
        }

        // Location follows the vendor pattern, forwarding the saved value only when controlId is
        // Location.
        if (paramView.equals(layout_location)) {
            intent = new Intent(OrderFilter.this, ProductFilterList.class);

            intent.putExtra("xmlPageID", getIntent().getStringExtra("xmlPageID"));
            intent.putExtra("savefilter", savefilter);

            if (getIntent().hasExtra("closedOrder")) {
                intent.putExtra("location", "location");
                intent.putExtra("closedOrder", "closedOrder");
                intent.putExtra("text", "Location");
                intent.putExtra("SimpleList", "SimpleList");
                intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
            } else {
                intent.putExtra("location", "location");
                intent.putExtra("order", "order");
                intent.putExtra("SimpleList", "SimpleList");
                intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
                intent.putExtra("text", "Order Filter");
            }
            if ("Location".equalsIgnoreCase(controlId)) {
                intent.putExtra("CategoryValue", controlValue);
            }
            startActivity(intent);
            finish();
        }


        // Clearing start makes dateListener treat the picked date as the end date; this branch is
        // reachable only after dateListener attached the listener to this icon.
        if (paramView.equals(im_calender_end)) {
            start = false;
            end = true;
            showDialog(DATE_DIALOG_ID);
            if (end) {

            }

        }
        // Setting start makes the next picked date fill the start field instead of being checked
        // as an end date.
        if (paramView.equals(im_calender_start)) {
            start = true;
            end = false;
            showDialog(DATE_DIALOG_ID1);
        }
    }

    /**
     * Called through the activity's managed-dialog mechanism for showDialog, which creates each
     * id's dialog once and reuses it, so the initial date shown is the day of first opening. Both
     * known ids build the same picker with dateListener; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance(Locale.US);
        DatePickerDialog picker;

        switch (id) {
            case DATE_DIALOG_ID:
                picker = new CustomDatePickerDialog(this, dateListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                break;
            case DATE_DIALOG_ID1:
                picker = new CustomDatePickerDialog(this, dateListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                picker = null;
                break;
        }
        return picker;
    }


    /**
     * Date picker that refuses future days: each change of the selected date is compared with the
     * current time, and the picker is pushed back to today when the choice is later.
     */
    public class CustomDatePickerDialog extends DatePickerDialog {
        private Context mContext;

        public CustomDatePickerDialog(Context context,
                                      OnDateSetListener callBack, int year, int monthOfYear,
                                      int dayOfMonth) {

            super(context, callBack, year, monthOfYear, dayOfMonth);
            // The context is kept for showing the toast in onDateChanged.
            mContext = context;

        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // dynCal takes the chosen day at curCal's time of day, so the comparison is against
            // the current moment. A later date is reset to today with a
            // toast.
            Calendar curCal = Calendar.getInstance(TimeZone.getDefault() , Locale.US);
            Calendar dynCal = Calendar.getInstance(TimeZone.getDefault() , Locale.US);
            dynCal.setTimeInMillis(curCal.getTimeInMillis());
            dynCal.set(year, month, day);
            // Example: at 15:00, picking tomorrow makes dynCal tomorrow at 15:00, which is after
            // curCal and gets reset; picking today gives the same instant as curCal, which is not
            // after it, so it stays.
            if (dynCal.after(curCal)) {
                Toast.makeText(mContext, "Requested  Date should be Current or Past date." , Toast.LENGTH_SHORT).show();
                updateDate( curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DATE));
            }
        }
    }

    /**
     * Only the back key is handled. It calls backClick and returns true to mark the event
     * consumed; every other key returns false without reaching the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backbuttonpress = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:

                backClick();
                backbuttonpress = true;
                break;

            default:
                break;
        }
        return backbuttonpress;
    }

}
