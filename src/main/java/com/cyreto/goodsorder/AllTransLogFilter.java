/*
 * Shows filter choices for the all-transactions list and hands the chosen filter to MailList as
 * intent extras. On start it reads stored display settings for the page whose ID arrives in the
 * "xmlPageID" extra and marks the previously chosen option. Picking an option can first replace
 * the Filter nodes under that page in the settings XML, but only when filterOptionId and
 * savefilter allow it, and then opens MailList and finishes. A date range needs two picks: the
 * start pick is only stored, and the end pick is checked against it before anything is saved or
 * opened.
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
 * Every tappable row and calendar icon uses this activity as its listener, so onClick tells the
 * choices apart by comparing the clicked view with the fields set in uiInit.
 */
public class AllTransLogFilter extends AppCompatActivity implements View.OnClickListener
{

    private static final String TAG = "AllTransLogFilter";
    /**
     * Both IDs build the same dialog in onCreateDialog. Separate IDs let Activity.showDialog keep
     * one cached dialog for start and one for end, so each remembers its own last selection.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID1 = 2;
    /**
     * Set to true when a start date is picked; no other code in this class reads it.
     */
    private boolean allow;
    ActionBar ab;
    private ImageView trans_calender_start, trans_calender_end,
            transaction_all_filter_selected, transtype_all_filter_selected,
            transtype_invin_filter_selected,
            transtype_invout_filter_selected,
            transtype_direct_filter_selected,
            trans_actiontype_filter_selected,
            trans_all_filter_selected,
            trans_type_filter_selected,
            transaction_added_filter_selected,
            transaction_modified_filter_selected;
    /**
     * Static, so the value read from the settings outlives this instance and is shared with any
     * later one. With the default "1", the XML write checks in onClick and the date listener skip
     * writing until the settings give another value.
     */
    public static String filterOptionId = "1";
    /**
     * Read from the display settings and logged; nothing else in this class uses it.
     */
    public static String filterOptionValue = null;
    private ImageView trans_location_filter_selected;
    private TextView trans_start_date, trans_end_date;
    private LinearLayout ll_main_filter_screen, ll_trans_type_main,
            ll_tran_action_type_main;
    private LinearLayout layout_trans_all, layout_trans_type,
            layout_trans_filter_all, layout_trans_filter_invin,
            layout_trans_filter_invout, layout_trans_filter_directsale,
            layout_trans_action, layout_trans_action_filter_all,
            layout_trans_action_filter_added,
            layout_trans_action_filter_modified, layout_trans_location;
    /**
     * The start date as a Date, kept from the start pick; the end pick must be after it or equal
     * to it.
     */
    private Date StartdateToCheck = null;
    /**
     * Display string of the start pick, kept until the end pick so both can be converted with
     * dateToUTC and saved together.
     */
    private String StartdateToShow = null;
    private String pageName = null;
    /**
     * The default "0" alone blocks every XML write, so with no settings loaded a choice only opens
     * the list and is not saved.
     */
    private String savefilter = "0";
    private String pageSize = null;
    private String controlType = null;
    /**
     * Restored from a SimpleList entry in the settings; onCreate and the sub-panel handlers
     * compare it with fixed IDs and values to decide which check mark to show.
     */
    public String controlId = null;
    public String controlValue = null;
    /**
     * Filled only from DatePicker entries whose ControlID is StartDate or EndDate. onCreate shows
     * the saved values in the date fields only when both IDs are present.
     */
    public String controlIdStartDate = null;
    public String controlValueStartDate = null;
    public String controlIdEndDate = null;
    public String controlValueEndDate = null;
    private String ColumnName = null;
    private String SortingDirection = null;
    private String SortingOrder = null;
    /**
     * Set by the calendar icon handlers before the dialog opens. The shared dateListener reads
     * start to decide whether a pick is the start or the end of the range.
     */
    private boolean start;
    private boolean end;
    Menu menu;
    /**
     * Receives the value of a SearchBar entry from the settings. Later saves take the search text
     * from the "SearchString" extra, not from this field.
     */
    private String queryString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_trans_filter);
        setUpToolbar();
        // Adds this activity to the list in DataSetter.arrayListActivity.
        DataSetter.arrayListActivity.add(AllTransLogFilter.this);

        // Must run before the settings are restored, because the selection code below sets
        // visibility on views that uiInit looks up.
        uiInit();

        if (getIntent().hasExtra("xmlPageID")) {
            DisplaySettingXML displaySetting = new DisplaySettingXML();
            // The page ID comes from the launching intent. When no settings are found the result
            // is null, and every field keeps its default.
            displaySetting = new ReadWriteXml().readXMLfromDisplaySetting(getIntent().getStringExtra("xmlPageID"));
            ArrayList<ControlXML> arrayListControlXML = new ArrayList<ControlXML>();
            if (displaySetting != null) {
                filterOptionId = displaySetting.getFilterOptionID();
                filterOptionValue = displaySetting.getFilterOptionValue();
                pageName = displaySetting.getPageName();
                savefilter = displaySetting.getSaveFilter();
                ColumnName = displaySetting.getColumnName();
                SortingDirection = displaySetting.getSortingDirection();
                SortingOrder = displaySetting.getSortingOrder();
                arrayListControlXML = displaySetting.getArrayListControlXML();
                // Entries are read in order, and a later entry of the same kind overwrites an
                // earlier one. A DatePicker entry also clears controlId and controlValue, so the
                // outcome depends on the order in the XML. Example: SearchBar then SimpleList
                // TransactionType / Inventory In gives queryString = search text, controlId =
                // TransactionType, controlValue = Inventory In.
                if (arrayListControlXML != null && arrayListControlXML.size() > 0) {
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
                            // Both date entries are kept whatever their order. Clearing the list
                            // fields lets the selection code in onCreate reach the date-range
                            // branch.
                            if (controlTypeVar.equalsIgnoreCase("DatePicker")) {
                                controlType = controlTypeVar;
                                controlId = null;
                                controlValue = null;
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

        // The literal is the receiver in each comparison, so a null controlId (no settings, or a
        // DatePicker entry last) just fails the test. Only one of the check marks or the date
        // texts is restored. The date texts appear only when controlId matches none of the three
        // list IDs.
        if ("All".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue)) {
            trans_all_filter_selected.setVisibility(View.VISIBLE);
        } else {
            if ("TransactionType".equalsIgnoreCase(controlId)) {
                trans_type_filter_selected.setVisibility(View.VISIBLE);
            } else if ("Trans.ActionType".equalsIgnoreCase(controlId)) {
                trans_actiontype_filter_selected.setVisibility(View.VISIBLE);
            } else if ("Location".equalsIgnoreCase(controlId)) {
                trans_location_filter_selected.setVisibility(View.VISIBLE);
            } else if ("StartDate".equalsIgnoreCase(controlIdStartDate) && "EndDate".equalsIgnoreCase(controlIdEndDate)) {
                trans_start_date.setText(controlValueStartDate);
                trans_end_date.setText(controlValueEndDate);
            }
        }
        // The error-log sync is started only with a connection. It runs on the thread-pool
        // executor so it does not wait behind other AsyncTasks.
        if (new NetInfo(AllTransLogFilter.this).isConnected()) {
            new SyncErrorLogAsyncTaskClass(AllTransLogFilter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Binds the toolbar's up arrow to backClick, so it acts like the hardware back key in
     * onKeyDown. Nothing is bound when the layout has no toolbar2.
     */
    private void setUpToolbar() {
        Toolbar toolbar_id = findViewById(R.id.toolbar2);
        if (toolbar_id != null) {
            setSupportActionBar(toolbar_id);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar_id.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /**
     * Steps back one level. From either sub-panel it returns to the main filter screen. From the
     * main screen it reopens MailList with only the title and all_trans extras and no filter
     * extra, then finishes this activity.
     */
    private void backClick() {
        // isShown is true only when the view and all of its ancestors are visible, so it tells
        // which panel is on screen.
        if (ll_trans_type_main.isShown()) {
            ll_main_filter_screen.setVisibility(View.VISIBLE);
            ll_trans_type_main.setVisibility(View.GONE);
        } else if (ll_tran_action_type_main.isShown()) {
            ll_main_filter_screen.setVisibility(View.VISIBLE);
            ll_trans_type_main.setVisibility(View.GONE);
            ll_tran_action_type_main.setVisibility(View.GONE);
        } else {
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("title", "All Transactions");
            startActivity(trans_all);
            finish();
        }
    }

    /**
     * Looks up every view and attaches this activity as the click listener. It must run after
     * setContentView, or findViewById returns null for these IDs.
     */
    private void uiInit() {
        trans_start_date = (TextView) findViewById(R.id.trans_start_date);
        trans_end_date = (TextView) findViewById(R.id.trans_end_date);
        layout_trans_all = (LinearLayout) findViewById(R.id.layout_trans_all);
        layout_trans_type = (LinearLayout) findViewById(R.id.layout_trans_type);
        layout_trans_action = (LinearLayout) findViewById(R.id.layout_trans_action);
        trans_calender_start = (ImageView) findViewById(R.id.trans_calender_start);
        trans_calender_end = (ImageView) findViewById(R.id.trans_calender_end);
        trans_all_filter_selected = (ImageView) findViewById(R.id.trans_all_filter_selected);
        trans_type_filter_selected = (ImageView) findViewById(R.id.trans_type_filter_selected);
        trans_actiontype_filter_selected = (ImageView) findViewById(R.id.trans_actiontype_filter_selected);
        trans_location_filter_selected = (ImageView) findViewById(R.id.trans_location_filter_selected);
        transtype_all_filter_selected = (ImageView) findViewById(R.id.transtype_all_filter_selected);
        transtype_invin_filter_selected = (ImageView) findViewById(R.id.transtype_invin_filter_selected);
        transtype_invout_filter_selected = (ImageView) findViewById(R.id.transtype_invout_filter_selected);
        transtype_direct_filter_selected = (ImageView) findViewById(R.id.transtype_direct_filter_selected);
        transaction_all_filter_selected = (ImageView) findViewById(R.id.transaction_all_filter_selected);
        transaction_added_filter_selected = (ImageView) findViewById(R.id.transaction_added_filter_selected);
        transaction_modified_filter_selected = (ImageView) findViewById(R.id.transaction_modified_filter_selected);
        ll_main_filter_screen = (LinearLayout) findViewById(R.id.ll_main_filter_screen);
        ll_trans_type_main = (LinearLayout) findViewById(R.id.ll_trans_type_main);
        ll_tran_action_type_main = (LinearLayout) findViewById(R.id.ll_tran_action_type_main);
        layout_trans_filter_all = (LinearLayout) findViewById(R.id.layout_trans_filter_all);
        layout_trans_filter_invin = (LinearLayout) findViewById(R.id.layout_trans_filter_invin);
        layout_trans_filter_invout = (LinearLayout) findViewById(R.id.layout_trans_filter_invout);
        layout_trans_filter_directsale = (LinearLayout) findViewById(R.id.layout_trans_filter_directsale);
        layout_trans_action_filter_all = (LinearLayout) findViewById(R.id.layout_trans_action_filter_all);
        layout_trans_action_filter_added = (LinearLayout) findViewById(R.id.layout_trans_action_filter_added);
        layout_trans_action_filter_modified = (LinearLayout) findViewById(R.id.layout_trans_action_filter_modified);
        layout_trans_location = (LinearLayout) findViewById(R.id.layout_trans_location);
        setTitle(" All Transactions Filter");

        layout_trans_all.setOnClickListener(AllTransLogFilter.this);
        layout_trans_type.setOnClickListener(AllTransLogFilter.this);
        layout_trans_filter_all.setOnClickListener(AllTransLogFilter.this);
        layout_trans_filter_invin.setOnClickListener(AllTransLogFilter.this);
        layout_trans_filter_invout.setOnClickListener(AllTransLogFilter.this);
        layout_trans_filter_directsale.setOnClickListener(AllTransLogFilter.this);
        layout_trans_action.setOnClickListener(AllTransLogFilter.this);
        layout_trans_action_filter_all.setOnClickListener(AllTransLogFilter.this);
        layout_trans_action_filter_added.setOnClickListener(AllTransLogFilter.this);
        layout_trans_action_filter_modified.setOnClickListener(AllTransLogFilter.this);
        trans_calender_start.setOnClickListener(AllTransLogFilter.this);
        trans_calender_end.setOnClickListener(AllTransLogFilter.this);
        layout_trans_location.setOnClickListener(AllTransLogFilter.this);
    }

    @Override
    public void onClick(View v) {
        if (v == layout_trans_all) {
            // The settings are written only when filterOptionId is not "1" and savefilter is not
            // "0", compared ignoring case. Otherwise the choice applies only to the MailList
            // opened below and is not saved.
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                // With a non-empty SearchString extra, a SearchBar node is written before the list
                // choice, so the search text is kept once the old Filter children are deleted.
                // Deleting first leaves only the new nodes under Filter.
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "All", "ControlValue", "All");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            // The intent is built and started whether or not the XML was written. finish() keeps
            // this filter screen off the back stack.
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            startActivity(trans_all);
            finish();
        }
        // Opens the transaction-type sub-panel and shows the check mark for a saved
        // TransactionType value. Check marks are only ever made visible here, never hidden.
        if (v == layout_trans_type) {
            ll_main_filter_screen.setVisibility(View.GONE);
            ll_trans_type_main.setVisibility(View.VISIBLE);
            if ("TransactionType".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue)) {
                transtype_all_filter_selected.setVisibility(View.VISIBLE);
            } else if ("TransactionType".equalsIgnoreCase(controlId) && "Inventory In".equalsIgnoreCase(controlValue)) {
                transtype_invin_filter_selected.setVisibility(View.VISIBLE);
            } else if ("TransactionType".equalsIgnoreCase(controlId) && "Inventory Out".equalsIgnoreCase(controlValue)) {
                transtype_invout_filter_selected.setVisibility(View.VISIBLE);
            } else if ("TransactionType".equalsIgnoreCase(controlId) && "Direct Sale".equalsIgnoreCase(controlValue)) {
                transtype_direct_filter_selected.setVisibility(View.VISIBLE);
            }
        }
        // Saves TransactionType = All. The extras match the ones from the "all" row, so the two
        // choices differ only in what goes into the settings XML.
        if (v == layout_trans_filter_all) {
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "All");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "All");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            startActivity(trans_all);
            finish();
        }
        // Saves TransactionType = Inventory In. The extra "invin" is the only part of the intent
        // that tells MailList which type was picked.
        if (v == layout_trans_filter_invin) {
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "Inventory In");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "Inventory In");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            trans_all.putExtra("invin", "invin");
            startActivity(trans_all);
            finish();
        }
        // Same steps as Inventory In, with the value Inventory Out and the extra "invout".
        if (v == layout_trans_filter_invout) {
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "Inventory Out");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "Inventory Out");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            trans_all.putExtra("invout", "invout");
            startActivity(trans_all);
            finish();
        }
        // Same steps, with the value Direct Sale and the extra "directSale".
        if (v == layout_trans_filter_directsale) {
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "Direct Sale");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "TransactionType", "ControlValue", "Direct Sale");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            trans_all.putExtra("directSale", "directSale");
            startActivity(trans_all);
            finish();
        }
        // Opens the action-type sub-panel. The type panel is hidden too, so only the action panel
        // stays visible.
        if (v == layout_trans_action) {
            ll_main_filter_screen.setVisibility(View.GONE);
            ll_trans_type_main.setVisibility(View.GONE);
            ll_tran_action_type_main.setVisibility(View.VISIBLE);
            if ("Trans.ActionType".equalsIgnoreCase(controlId) && "All".equalsIgnoreCase(controlValue)) {
                transaction_all_filter_selected.setVisibility(View.VISIBLE);
            } else if ("Trans.ActionType".equalsIgnoreCase(controlId) && "Added".equalsIgnoreCase(controlValue)) {
                transaction_added_filter_selected.setVisibility(View.VISIBLE);
            } else if ("Trans.ActionType".equalsIgnoreCase(controlId) && "Modified".equalsIgnoreCase(controlValue)) {
                transaction_modified_filter_selected.setVisibility(View.VISIBLE);
            }
        }
        // Saves Trans.ActionType = All and sends no action-specific extra, so MailList gets the
        // same extras as for the "all" row.
        if (v == layout_trans_action_filter_all) {
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Trans.ActionType", "ControlValue", "All");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Trans.ActionType", "ControlValue", "All");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            startActivity(trans_all);
            finish();
        }
        // Saves Trans.ActionType = Added and marks the intent with the extra "added".
        if (v == layout_trans_action_filter_added) {
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Trans.ActionType", "ControlValue", "Added");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Trans.ActionType", "ControlValue", "Added");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            trans_all.putExtra("added", "added");
            startActivity(trans_all);
            finish();
        }
        // Saves Trans.ActionType = Modified and marks the intent with the extra "modified".
        if (v == layout_trans_action_filter_modified) {
            if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Trans.ActionType", "ControlValue", "Modified");
                } else {
                    new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SimpleList", "ControlID", "Trans.ActionType", "ControlValue", "Modified");
                }
            } else {
                System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
            }
            Intent trans_all = new Intent(getBaseContext(), MailList.class);
            trans_all.putExtra("title", "All Transactions");
            trans_all.putExtra("all_trans", "all_trans");
            trans_all.putExtra("SimpleList", "SimpleList");
            trans_all.putExtra("modified", "modified");
            startActivity(trans_all);
            finish();
        }
        // The flags must be set before showDialog. Both dialogs share dateListener, and only the
        // start flag tells the listener which field the pick is for.
        if (v == trans_calender_start) {
            start = true;
            end = false;
            showDialog(DATE_DIALOG_ID);
            if (end) {
            }
        }
        if (v == trans_calender_end) {
            start = false;
            end = true;
            showDialog(DATE_DIALOG_ID1);
        }
        // The location choice is handed to ProductFilterList along with the current SearchString
        // extra. No settings are written here, and this screen finishes.
        if (v == layout_trans_location) {
            Intent trans_all = new Intent(getBaseContext(), ProductFilterList.class);
            trans_all.putExtra("text", "Filter");
            trans_all.putExtra("location", "location");
            trans_all.putExtra("allTransaction", "allTransaction");
            trans_all.putExtra("SimpleList", "SimpleList");
            trans_all.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
            startActivity(trans_all);
            finish();
        }
    }

    /**
     * Handles picks from both dialogs. It builds a zero-padded yyyy-MM-dd string, then either
     * stores the start date or checks and applies the end date.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear,
                              int dayOfMonth) {

            int date_picker_year = yr;
            int date_picker_month = monthOfYear;
            int date_picker_day = dayOfMonth;

            String Date = null, datetoshow = null;
            Date dateToCheck = null;
            // monthOfYear is zero-based, hence the +1. Months 1 to 9 and days 1 to 9 get a leading
            // zero. Example: monthOfYear 2 and day 5 give the year followed by "-03-05";
            // monthOfYear 10 and day 12 give "-11-12".
            if (date_picker_month + 1 < 10) {
                if (date_picker_day < 10) {
                    Date = date_picker_year + "-0" + (date_picker_month + 1)
                            + "-0" + date_picker_day;
                    // The padded date, a space and CommonMethods.gettime() go to two CommonMethods
                    // helpers. The string result is what gets saved through dateToUTC, and the
                    // Date result is what gets compared between start and end.
                    datetoshow = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                    dateToCheck = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                } else {
                    Date = date_picker_year + "-0" + (date_picker_month + 1)
                            + "-" + date_picker_day;
                    datetoshow = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                    dateToCheck = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-0" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                }
            } else {
                if (date_picker_day < 10) {
                    Date = date_picker_year + "-" + (date_picker_month + 1)
                            + "-0" + date_picker_day;
                    datetoshow = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                    dateToCheck = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-0" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                } else {
                    Date = date_picker_year + "-" + (date_picker_month + 1)
                            + "-" + date_picker_day;
                    datetoshow = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                    dateToCheck = new CommonMethods(AllTransLogFilter.this).showDateSpecificTimeZoneDateTypeForFilter(date_picker_year + "-" + (date_picker_month + 1) + "-" + date_picker_day + " " + new CommonMethods(AllTransLogFilter.this).gettime());
                }
            }
            Log.i("FormattedDate", "****" + datetoshow);
            // The end date is being picked whenever the start picker is not active
            if ((end = !start)) {
                Date pickedDate = dateToCheck;
                Date startDate = null;
                // An end date is handled only after a start date has been entered, judged by the
                // start field's text. Otherwise the user is told to pick the start first, and
                // nothing changes.
                if (trans_end_date.getText().toString().trim() != null && trans_start_date.getText().toString().trim().length() > 0) {
                    try {
                        startDate = StartdateToCheck;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A strictly later end date is accepted. The end field is set before the
                    // extras are read, so "end" carries this pick and "start" carries the earlier
                    // one.
                    if (pickedDate != null && startDate != null && pickedDate.after(startDate)) {
                        trans_end_date.setText(Date);

                        Intent trans_all = new Intent(AllTransLogFilter.this, MailList.class);
                        Log.i("Hello", trans_start_date.getText().toString().trim() + "**********" + trans_end_date.getText().toString().trim());
                        trans_all.putExtra("all_trans", "all_trans");
                        trans_all.putExtra("DatePicker", "DatePicker");
                        trans_all.putExtra("title", "All Transactions");
                        trans_all.putExtra("start", trans_start_date.getText().toString().trim());
                        trans_all.putExtra("end", trans_end_date.getText().toString().trim());
                        if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                            if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                // The saved XML holds the display strings passed through
                                // dateToUTC, while the MailList extras carry the plain yyyy-MM-dd
                                // text from the two fields.
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(StartdateToShow));
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(datetoshow));
                            } else {
                                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(StartdateToShow));
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(datetoshow));
                            }
                        } else {
                            System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                        }
                        // Starts MailList only after the XML writes are done, so whatever reads
                        // those settings on the next screen sees the new filter.
                        startActivity(trans_all);
                        finish();
                    } else if (pickedDate != null && pickedDate.equals(startDate)) {
                        trans_end_date.setText(Date);

                        Intent trans_all = new Intent(AllTransLogFilter.this, MailList.class);
                        Log.i("Hello", trans_start_date.getText().toString().trim() + "**********" + trans_end_date.getText().toString().trim());
                        trans_all.putExtra("all_trans", "all_trans");
                        trans_all.putExtra("DatePicker", "DatePicker");
                        trans_all.putExtra("title", "All Transactions");
                        trans_all.putExtra("start", trans_start_date.getText().toString().trim());
                        trans_all.putExtra("end", trans_end_date.getText().toString().trim());
                        if (!filterOptionId.equalsIgnoreCase("1") && !("0".equalsIgnoreCase(savefilter))) {
                            if (getIntent().getStringExtra("SearchString") != null && !getIntent().getStringExtra("SearchString").equals("")) {
                                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", getIntent().getStringExtra("SearchString"));
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(StartdateToShow));
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(datetoshow));
                            } else {
                                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='5010']/Filter");
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "StartDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(StartdateToShow));
                                new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='5010']/Filter", "ControlType", "DatePicker", "ControlID", "EndDate", "ControlValue", new CommonMethods(AllTransLogFilter.this).dateToUTC(datetoshow));
                            }
                        } else {
                            System.out.println("Filter Option ID is " + filterOptionId + " or savefilter " + savefilter + " so not writing xml");
                        }
                        startActivity(trans_all);
                        finish();
                    } else {
                        // An end date before the start leaves both fields as they are. The
                        // activity stays open so the user can pick again.
                        Toast.makeText(AllTransLogFilter.this, "Requested End Date should be greater than Start Date.", Toast.LENGTH_SHORT).show();
                        Log.i("Please", trans_start_date.getText().toString().trim() + "**********" + trans_end_date.getText().toString().trim());
                    }

                } else {
                    Toast.makeText(AllTransLogFilter.this, "Please Select Start date first.", Toast.LENGTH_SHORT).show();
                }

            } else {
                // A start pick only fills the start field and stores the values for the later end
                // check. Nothing is saved or opened until a valid end date is picked.
                allow = true;
                trans_start_date.setText(Date);
                StartdateToShow = datetoshow;
                StartdateToCheck = dateToCheck;
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Both dialogs open on today's date in the device's default time zone. Since showDialog
        // caches each dialog by ID, this runs once per ID, and later opens keep the last
        // selection.
        Calendar calendar = Calendar.getInstance(Locale.US);
        CustomDatePickerDialog datePickerDialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                datePickerDialog = new CustomDatePickerDialog(AllTransLogFilter.this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case DATE_DIALOG_ID1:
                datePickerDialog = new CustomDatePickerDialog(AllTransLogFilter.this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
        }
        // An ID other than the two dialog constants returns null, so no dialog is shown.
        return datePickerDialog;
    }

    /**
     * A date picker that will not stay on a future day. Date validation here applies only while
     * the user scrolls the picker, not when the dialog first opens.
     */
    public class CustomDatePickerDialog extends DatePickerDialog{
        private Context mContext;
        /**
         * The context is kept only so the toast in onDateChanged has a context to show in.
         */
        public CustomDatePickerDialog(
                Context context, OnDateSetListener callBack, int year,
                int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            mContext = context;
        }
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // dynCal takes curCal's time of day, and only year, month and day are replaced. Any
            // later day therefore always compares as after curCal.
            Calendar curCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            Calendar dynCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
            dynCal.setTimeInMillis(curCal.getTimeInMillis());
            dynCal.set(year, month, day);
            // Example: on day D, scrolling to day D + 1 shows the toast and snaps the picker back
            // to today, so the listener never receives a future date.
            if (dynCal.after(curCal)) {
                Toast.makeText(mContext,"Requested  Date should be Current or Past date.", Toast.LENGTH_SHORT).show();
                this.updateDate(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));
            }

        }
    }

    /**
     * Back goes through the same step-back logic as the toolbar arrow and is consumed. Any other
     * key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return false;
    }
}
