/*
 * Lists closed, active business orders from the local database one page at a time, with search,
 * filter and sort. onCreate wires the views and starts LoadScreenAsyncTaskClass. Its background
 * step reads the saved display settings for the page ID into fields, and then
 * getAllValuesFromOrderTable builds a count query and a page query from those fields and the
 * intent extras. onPostExecute binds AdapterOfOrderList and fills in the pagination labels. The
 * page buttons, the page box and the search box change the static increment and offset (and may
 * rewrite the saved Filter XML) before starting a new load; the filter, sort, mail and row clicks
 * hand off to other activities and finish this one.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

/**
 * Acts as the click listener for every button and as the list's scroll listener, so onClick tells
 * callers apart by comparing the clicked view against each field in turn.
 */
public class ClosedOrders extends AppCompatActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "Orders";
    private RelativeLayout layout_searchbar, layout_filter, layout_sorting, layout_filter_searchbar, layout_help;
    private TextView tv_record_not_found, tv_filter, tv_sorting;
    private ImageView search_id;

    public CommonMethods commonMethods;
    private EditText search_text, page_no;
    private ListView ordered_items;

    /**
     * Rows of the page now shown; each load replaces it, and the adapter reads rows from this
     * field as well as from its own copy.
     */
    private ArrayList<RowData> arRowDatas = null;
    private AdapterOfOrderList adapterOfOrderList;
    private LinearLayout layout_filter_bar, linearlayout_pagination;

    private TextView img_filter, img_sorting, filter_Reset, text_summary, btn_prev, btn_next, btn_first, btn_last, display_page_no, display_page_count, page_display;

    /**
     * Trimmed search text; it is also restored from a SearchBar control in the saved settings.
     * When it is non-empty, the queries use their OrderNumber LIKE variant.
     */
    private String queryString = "";
    String pageName = null;
    /**
     * Save-filter flag read from the display settings; when it is "0", a search click only clears
     * the saved Filter node and writes nothing back.
     */
    String savefilter = "0";
    /**
     * Filter state filled from the saved control entries during a load; they stay null until a
     * SimpleList or DatePicker entry is read, and a non-null controlType makes the title show the
     * filtered view.
     */
    String pageSize = null, controlType = null, controlId = null, controlValue = null, controlIdStartDate = null, controlValueStartDate = null, controlIdEndDate = null, controlValueEndDate = null;
    /**
     * Static, so the value outlives a single activity instance; a search click writes the search
     * bar entry only when this is not "1".
     */
    static String filterOptionId = "1";
    static String filterOptionValue = null;
    /**
     * Sort column and direction from the settings; getAllValuesFromOrderTable may overwrite both
     * with the intent's sortParam and orderParam extras.
     */
    String ColumnName = null, SortingDirection = null, SortingOrder = null;
    /**
     * Total number of matching rows, set by the count query and copied into TOTAL_LIST_ITEMS after
     * each load.
     */
    int count = 0;
    /**
     * Page ID passed to the settings reader; query building only happens when it equals "3040",
     * the same ID used in the XPath strings.
     */
    String xmlPageID = "3040";

    // Pagination Variable
    public int TOTAL_LIST_ITEMS = 0;
    /**
     * Rows per page; the default of 5 is replaced by the page size from the display settings
     * whenever they load, and it drives both the SQL LIMIT and all page arithmetic.
     */
    public int NUM_ITEMS_PAGE = 5;
    /**
     * Number of pages, rounded up from TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE during each load.
     */
    private int pageCount;
    /**
     * Current page, counted from 1; being static, every instance of the activity shares it, and
     * search, filter and the first-page button set it back to 1.
     */
    public static int increment = 1;
    /**
     * Zero-based row offset used in the LIMIT clause; most paths keep it at (increment - 1) *
     * NUM_ITEMS_PAGE, so page 3 with 5 rows per page gives 10.
     */
    public static int offset = 0;
    /**
     * Set before a search reload and cleared when the page query runs; both query branches run the
     * same SQL.
     */
    private boolean searching = false;
    /**
     * Set when the page box is submitted with GO, so the previous-page button takes its start page
     * from the typed number rather than from increment.
     */
    boolean isGoClicked = false;
    /**
     * Non-null only while an auto search is waiting to run; it is cleared whenever that pending
     * run is cancelled or fires.
     */
    private Handler autoSearchHandler = null;

    private Menu menu;
    /**
     * Becomes true once a load has shown at least one row, and only then does the mail menu item
     * open the mail screen.
     */
    private boolean isMailRightClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.closed_business_order);

        setUpToolbar();

        // Adds this activity to the shared activity list kept by DataSetter.
        DataSetter.arrayListActivity.add(this);


        layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
        layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
        tv_record_not_found = (TextView) findViewById(R.id.tv_record_not_found);
        ordered_items = (ListView) findViewById(R.id.ordered_items);
        search_id = (ImageView) findViewById(R.id.image_search);
        search_text = (EditText) findViewById(R.id.search_text);
        page_no = (EditText) findViewById(R.id.jump_onpage_edittext);

        layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
        layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
        layout_filter_bar = (LinearLayout) findViewById(R.id.layout_filter_bar);
        // The filter bar stays hidden until the search bar is tapped; the onClick toggle shows it
        // and hides it together with the search field.
        layout_filter_bar.setVisibility(View.GONE);

        linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);

        filter_Reset = (TextView) findViewById(R.id.tv_img_tv_reset);
        text_summary = (TextView) findViewById(R.id.textView_summary);
        btn_prev = (TextView) findViewById(R.id.prev);
        btn_next = (TextView) findViewById(R.id.next);
        btn_first = (TextView) findViewById(R.id.first);
        btn_last = (TextView) findViewById(R.id.last);
        display_page_no = (TextView) findViewById(R.id.display_page_no);
        display_page_count = (TextView) findViewById(R.id.display_page_count);
        page_display = (TextView) findViewById(R.id.display_page);
        text_summary.setVisibility(View.GONE);

        filter_Reset.setOnClickListener(this);
        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        ordered_items.setOnScrollListener(this);

        tv_sorting = (TextView) findViewById(R.id.tv_sorting);
        tv_filter = (TextView) findViewById(R.id.tv_filter);

        tv_sorting.setOnClickListener(this);
        tv_filter.setOnClickListener(this);

        img_filter = (TextView) findViewById(R.id.img_filter);
        img_sorting = (TextView) findViewById(R.id.img_sorting);

        img_filter.setOnClickListener(this);
        img_sorting.setOnClickListener(this);


        setTitle("Closed Orders");

        layout_searchbar.setOnClickListener(this);
        search_id.setOnClickListener(this);

        // Debounces typing: each change cancels any pending search, and a new one is posted 800 ms
        // after the last change, so typing several letters quickly triggers a single reload.
        search_text.addTextChangedListener(new TextWatcher() {
            private String beforeTextChange = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Keeps the old text so afterTextChanged can tell whether the text really changed,
                // and drops any search that is still waiting.
                beforeTextChange = s.toString();
                if (autoSearchHandler != null) {
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison ignores case, so changing "abc" to "ABC" starts no search. The
                // Handler is created on the UI thread, so the runnable later runs there and can
                // touch views.
                if (s.toString().equalsIgnoreCase(beforeTextChange) == false) {
                    beforeTextChange = s.toString();
                    autoSearchHandler = new Handler();
                    autoSearchHandler.postDelayed(autoSearchRunnable, 800);
                }
            }
        });

        search_text.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {

                // IME_NULL covers the Enter key; the search restarts from page 1 and reuses the
                // search icon's click path, which reads the text, saves filters and reloads.
                // Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {

                    increment = 1;
                    offset = 0;
                    searching = true;
                    search_id.performClick();
                }

                return false;
            }
        });

        page_no.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // offset is zeroed first because performPageJump adds (page - 1) * NUM_ITEMS_PAGE
                // to it; jumping to page 4 with 5 rows per page then gives 15 instead of adding
                // onto the old offset.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    offset = 0;
                    isGoClicked = true;
                    performPageJump();
                }
                return false;
            }
        });

        page_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets scroll tracking so the next scroll is compared against the top of the
                // list.
                prevVisibleItem = 0;

                String sss = page_no.getText().toString().trim();

                int checkpageNo;
                // An empty box counts as page 1, so clearing it is allowed. A 0 or a number above
                // pageCount shows a toast and clears the box; for example, with 5 pages, typing 7
                // empties the field. That clear runs this watcher again, and the empty text then
                // passes.
                if (sss.equalsIgnoreCase("")) {
                    checkpageNo = 1;
                } else {
                    checkpageNo = Integer.valueOf(sss);
                }

                if ((checkpageNo == 0) || (checkpageNo > pageCount)) {
                    Toast.makeText(ClosedOrders.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    s.clear();
                    page_no.setSelection(page_no.getText().length());
                }
            }
        });

        new ArrayList<RowData>();

        // Must exist before the load below starts, because the count query and the adapter's price
        // and date formatting call it.
        commonMethods = new CommonMethods(this);

        layout_help = (RelativeLayout) findViewById(R.id.layout_help);
        layout_help.setOnClickListener(this);
        // First load; it reads the saved settings and shows page increment, which starts at 1 but
        // may keep a value left from an earlier instance because it is static.
        new LoadScreenAsyncTaskClass().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the menu can be reached after it is inflated.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.mail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.mail:
                // Ignored until a load has shown rows, so an empty list never opens the mail
                // screen.
                if (isMailRightClick) {
                    menuMail();
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the mail report screen with the closed-order marker and report type, clears the
     * activities above it and finishes this one.
     */
    private void menuMail() {
        Intent i = new Intent(this, MailReports.class);
        i.putExtra("closedOrder", "closedOrder");
        i.putExtra("reportType", "closepo");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
//<editor-fold desc="method to setup action toolbar">


    //action bar
    private void setUpToolbar() {
        // The toolbar's up arrow is routed to backClick, so it behaves like the hardware back key;
        // without a toolbar in the layout, no action bar is set.
        android.support.v7.widget.Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
     * When opened from quick purchase, this returns result code 4 to the caller and closes;
     * otherwise it starts Reports with CLEAR_TOP and closes.
     */
    private void backClick() {
        if (getIntent().hasExtra("quickpurchase")) {
            Intent intent = new Intent(ClosedOrders.this, QuickPurchaseActivity.class);
            setResult(4, intent);
            finish();
        } else {
            Intent i = new Intent(ClosedOrders.this, Reports.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
//</editor-fold>

    @Override
    protected void onDestroy() {
        // Cancels a pending auto search so the runnable cannot click views after the activity is
        // gone.
        if (autoSearchHandler != null) {
            autoSearchHandler.removeCallbacks(autoSearchRunnable);
        }
        autoSearchHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and leads through backClick; other keys return false without
        // calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fires 800 ms after the last real text change. It drops the handler reference so the next
     * keystroke starts a fresh wait, goes back to page 1 and hands off to the search icon's click
     * path.
     */
    private Runnable autoSearchRunnable = new Runnable() {
        public void run() {
            if (autoSearchHandler != null) {
                autoSearchHandler.removeCallbacks(this);
            }
            autoSearchHandler = null;
            increment = 1;
            offset = 0;
            searching = true;
            search_id.performClick();
        }
    };

    @Override
    public void onClick(View v) {

        if (v.equals(layout_searchbar)) {

            // Toggles the search field and the filter bar together, so both are always in the same
            // visibility state.
            if (layout_filter_searchbar.getVisibility() == View.GONE) {
                layout_filter_searchbar.setVisibility(View.VISIBLE);
                layout_filter_bar.setVisibility(View.VISIBLE);
            } else {

                layout_filter_searchbar.setVisibility(View.GONE);
                layout_filter_bar.setVisibility(View.GONE);

            }
        }

        // Goes back to page 1 and passes the current search text and page ID to the filter screen,
        // then finishes this activity.
        if (v.equals(tv_filter) || v.equals(img_filter)) {
            increment = 1;
            offset = 0;
            Intent i = new Intent(this, OrderFilter.class);
            i.putExtra("closedOrder", "closedOrder");
            i.putExtra("SearchString", queryString);
            i.putExtra("xmlPageID", xmlPageID);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        // Opens the sorting screen with the closed-order marker and finishes this activity.
        if (v.equals(tv_sorting) || v.equals(img_sorting)) {


            Intent i = new Intent(this, Sorting.class);
            i.putExtra("text", "Sorting");
            i.putExtra("closedOrder", "closedOrder");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        if (v.equals(search_id)) {

            // Hides the keyboard before the progress dialog covers the screen.
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);

            queryString = search_text.getText().toString().trim();
            // Saves the search into the XML Filter node for the page. With no filter control
            // loaded, or with save-filter "0", the old entries are deleted; the search bar entry
            // is written only when save-filter is not "0", filterOptionId is not "1" and the text
            // is non-empty.
            if ((controlType == null || "0".equalsIgnoreCase(savefilter))) {
                // Each branch first deletes the old Filter entries, so the writes that follow
                // replace the saved filter instead of adding duplicate nodes.
                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                if (!filterOptionId.equalsIgnoreCase("1")) {
                    if (!"0".equalsIgnoreCase(savefilter)) {
                        if (queryString != null && !queryString.equalsIgnoreCase(""))
                            new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
                    }
                }
            } else if (controlType.equalsIgnoreCase("SimpleList")) {
                // A list filter is written back only when both its ID and value are present;
                // otherwise the Filter node is left empty after the delete.
                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                if (controlId != null && controlValue != null) {
                    if (queryString != null && !queryString.equalsIgnoreCase(""))
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SimpleList", "ControlID", controlId, "ControlValue", controlValue);
                }
            } else if (controlType.equalsIgnoreCase("DatePicker")) {
                // Both the start and end IDs must be present; two DatePicker entries are written,
                // one per boundary, plus the search bar entry when there is text.
                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
                if (controlIdStartDate != null && controlIdEndDate != null) {
                    if (queryString != null && !queryString.equalsIgnoreCase(""))
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", controlIdStartDate, "ControlValue", controlValueStartDate);
                    new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='3040']/Filter", "ControlType", "DatePicker", "ControlID", controlIdEndDate, "ControlValue", controlValueEndDate);
                }
            }
            // Restarts at page 1 and reloads; the load reads the XML again, so the entries just
            // written feed the next query.
            increment = 1;
            offset = 0;
            searching = true;

            new LoadScreenAsyncTaskClass().execute();
        }

        // Opens the help page for this section without finishing this screen.
        if (v.equals(layout_help)) {

            Intent i = new Intent(ClosedOrders.this, HelpDetails.class);
            i.putExtra("SectionName", "ClosedOrders");
            startActivity(i);

        }

        // Deletes the saved filter, resets to page 1 and starts this activity again with a new
        // intent; that intent has no filter or sort extras, so the next load sees only what the
        // XML still holds.
        if (v == filter_Reset) {
            new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='3040']/Filter");
            increment = 1;
            offset = 0;
            Intent i = new Intent(ClosedOrders.this, ClosedOrders.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Page 1 always starts at row offset 0.
        if (v == btn_first) {
            increment = 1;
            offset = 0;
            new LoadScreenAsyncTaskClass().execute();
        }

        // With an empty box, this only refills it with the current page and does not reload.
        if (v == btn_prev) {

            prevVisibleItem = 0;
            if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                page_no.setText("" + increment);
            } else {
                int checkpageNo;

                // After a GO the typed page is the start point; otherwise the current page is. For
                // example, increment 3 with offset 10 and 5 rows per page becomes page 2 with
                // offset 5.
                if (isGoClicked) {
                    checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                } else {
                    checkpageNo = increment;
                }
                if (checkpageNo <= increment) {
                    if (checkpageNo >= 1) {
                        increment = checkpageNo - 1;
                    }
                    offset -= NUM_ITEMS_PAGE;
                }
                new LoadScreenAsyncTaskClass().execute();
            }
        }

        // Next always lands one page past the larger of the typed page and the current page.
        // offset is rebuilt from 0, so on page 2 of 5 with 5 rows per page it becomes page 3 with
        // offset 10.
        if (v == btn_next) {

            prevVisibleItem = 0;
            offset = 0;
            if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                page_no.setText("" + increment);
            } else {
                int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                if (checkpageNo < increment) {
                    checkpageNo = increment;
                }
                if (checkpageNo >= increment) {
                    increment = checkpageNo + 1;
                    // Reaching the last page sets offset directly from pageCount instead of adding
                    // to it.
                    if (increment == pageCount) {
                        offset = (pageCount - 1) * NUM_ITEMS_PAGE;
                    } else {
                        offset += (increment - 1) * NUM_ITEMS_PAGE;
                    }
                }

                new LoadScreenAsyncTaskClass().execute();
            }
        }

        // For 5 pages of 5 rows, the last page starts at offset 20.
        if (v == btn_last) {
            increment = pageCount;
            offset = (pageCount - 1) * NUM_ITEMS_PAGE;
            new LoadScreenAsyncTaskClass().execute();
        }
    }

    // Doubles single quotes so the text can sit inside an SQL string literal
    private String escapeSqlLiteral(String value) {
        // Null stays null, so the callers' null checks on GUIDs and dates still work after
        // escaping. Text a'b becomes a''b, so the quote stays inside the literal instead of ending
        // it.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds a count query and a page query from the search text, the filter fields or intent
     * extras, and the sort settings. It runs the count through commonMethods, runs the page query
     * with LIMIT, and maps each row to RowData along with a vendor name and a line item count.
     * When no query can be built, it returns an empty list and count becomes 0.
     */
    private ArrayList<RowData> getAllValuesFromOrderTable() {

        // A new page starts from the top, so scroll tracking starts over too.
        prevVisibleItem = 0;

        ArrayList<RowData> arrayListRowData = new ArrayList<RowData>();

        Cursor cursor = null;
        String query = null;
        String queryNoOfrecords = null;
        // SQLite LIMIT offset, count form; offset 10 with 5 per page returns rows 11 to 15 of the
        // sorted result.
        String limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;

        // With no sort settings, the newest closed date comes first.
        String sortingParam = "OrderClosedOn";
        String sortedBy = " DESC";

        // Both "OrderNumber" and "FulfillDate" from the settings map to a real column; any other
        // name keeps the default OrderClosedOn.
        if (ColumnName != null) {
            if (ColumnName.equalsIgnoreCase("OrderNumber")) {
                sortingParam = "BusinessOrderID";
            }
            if (ColumnName.equalsIgnoreCase("FulfillDate")) {
                sortingParam = "OrderClosedOn";
            }
        }

        // Sort extras from the intent win over the saved settings and are stored back into the
        // fields. The labels with spaces, "Order Number" and "Fulfill Date", are accepted as well.
        if (getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")) {
            SortingDirection = getIntent().getStringExtra("sortParam");
            ColumnName = getIntent().getStringExtra("orderParam");
            if (ColumnName != null) {
                if (ColumnName.equalsIgnoreCase("OrderNumber") || ColumnName.equalsIgnoreCase("Order Number")) {
                    sortingParam = "BusinessOrderID";
                }
                if (ColumnName.equalsIgnoreCase("FulfillDate") || ColumnName.equalsIgnoreCase("Fulfill Date")) {
                    sortingParam = "OrderClosedOn";
                }
            }
        }

        // Only "Ascending" or "ASC", in any case, gives ascending order; any other value, or the
        // null default, stays descending.
        if (SortingDirection != null) {
            if (SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC")) {
                sortedBy = " ASC";
            } else {
                sortedBy = " DESC";
            }
        }

        // Queries are built only for page ID "3040"; for any other ID both stay null, and the page
        // shows no records.
        if ("3040".equalsIgnoreCase(xmlPageID)) {
            // Base query: orders that are both closed and active; the filter branches append
            // further AND conditions and the ORDER BY to it.
            String queryDefaultClosedOrders = "Select BO.CurrencyID, BO.BusinessOrderGUID, BO.UserBusinessOrderID, BO.OrganizationGUID, BO.BusinessUnitGUID, BO.OwnerUserID, BO.OrderNumber, BO.PriorityCode, " +
                    "BO.CurrentOrderStatusID, BO.DiscountPercentage, BO.TotalDeliveryFee, BO.TotalSalesTax,  BO.TotalTax, BO.VendorGUID,  BO.OrderOn, BO.RequestDeliveryOn, " +
                    "BO.OrderClosedOn, BO.CreatedOn, BO.ModifiedOn, BO.SyncStatus, BO.TotalOrderAmount, BO.TotalFulfilledAmount " +
                    "from BusinessOrder BO WHERE BO.IsOrderClosed = '1' AND BO.ActiveStatus = '1' ";

            // The count query uses the table without the BO alias, which is why the conditions
            // added to it use bare column names.
            String queryNoOfRecordDefaultClosedOrders = "SELECT count(*) as noOfRecords from BusinessOrder  WHERE IsOrderClosed = '1' AND ActiveStatus = '1' ";
            // Substring match on the order number: the search text "12" matches any order number
            // containing 12.
            String querySearchStringDefaultClosedOrders = "Select BO.CurrencyID, BO.BusinessOrderGUID, BO.UserBusinessOrderID, BO.OrganizationGUID, BO.BusinessUnitGUID, BO.OwnerUserID, BO.OrderNumber, BO.PriorityCode, " +
                    "BO.CurrentOrderStatusID, BO.DiscountPercentage, BO.TotalDeliveryFee, BO.TotalSalesTax,  BO.TotalTax, BO.VendorGUID,  BO.OrderOn, BO.RequestDeliveryOn, " +
                    "BO.OrderClosedOn, BO.CreatedOn, BO.ModifiedOn, BO.SyncStatus, BO.TotalOrderAmount, BO.TotalFulfilledAmount " +
                    "from BusinessOrder BO WHERE (BO.OrderNumber Like '%" + escapeSqlLiteral(queryString) + "%') AND BO.IsOrderClosed = '1' AND BO.ActiveStatus = '1' ";
            String queryNoOfRecordSearchStringDefaultClosedOrders = "SELECT count(*) as noOfRecords from BusinessOrder WHERE (OrderNumber Like '%" + escapeSqlLiteral(queryString) + "%') AND IsOrderClosed = '1' AND ActiveStatus = '1' ";

            if (getIntent().hasExtra("SimpleList") || (controlType != null && controlType.equalsIgnoreCase("SimpleList"))) {
                //POFilters
                if (getIntent().hasExtra("priority") || "Priority".equalsIgnoreCase(controlId)) {
                    // The saved list value wins over the intent extra. Priority labels map to
                    // codes Low 1, Medium 2, High 3 and Immediate 4, and any other value is used
                    // as it is; "High" gives PriorityCode='3'.
                    String priority;
                    if (controlValue != null) {
                        priority = controlValue;
                    } else {
                        priority = getIntent().getStringExtra("priority");
                    }
                    if ("Low".equalsIgnoreCase(priority)) {
                        priority = "1";
                    } else if ("Medium".equalsIgnoreCase(priority)) {
                        priority = "2";
                    } else if ("High".equalsIgnoreCase(priority)) {
                        priority = "3";
                    } else if ("Immediate".equalsIgnoreCase(priority)) {
                        priority = "4";
                    }
                    priority = escapeSqlLiteral(priority);
                    // Any non-empty search text picks the search variant of both queries, so the
                    // count and the page always use the same conditions.
                    if (queryString.length() > 0 & (!queryString.equalsIgnoreCase(""))) {
                        query = querySearchStringDefaultClosedOrders + " AND BO.PriorityCode='" + priority + "' ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                        queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedOrders + " AND PriorityCode='" + priority + "'";
                    } else {
                        query = queryDefaultClosedOrders + " AND BO.PriorityCode='" + priority + "' ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                        queryNoOfrecords = queryNoOfRecordDefaultClosedOrders + " AND PriorityCode='" + priority + "'";
                    }
                } else if (getIntent().hasExtra("vendors") || "Vendor".equalsIgnoreCase(controlId)) {
                    //VendorFilters
                    String vendorGUID;
                    // The saved value wins over the intent extra here; a null GUID builds no
                    // query, and the list then shows no records.
                    if (controlValue != null) {
                        vendorGUID = controlValue;
                    } else {
                        vendorGUID = getIntent().getStringExtra("vendors");

                    }
                    vendorGUID = escapeSqlLiteral(vendorGUID);
                    if (vendorGUID != null) {
                        if (queryString.length() > 0 & (!queryString.equalsIgnoreCase(""))) {
                            query = querySearchStringDefaultClosedOrders + " AND BO.VendorGUID='" + vendorGUID + "' ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                            queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedOrders + " AND VendorGUID='" + vendorGUID + "'";
                        } else {
                            query = queryDefaultClosedOrders + " AND BO.VendorGUID='" + vendorGUID + "' ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                            queryNoOfrecords = queryNoOfRecordDefaultClosedOrders + " AND VendorGUID='" + vendorGUID + "'";
                        }
                    }

                } else if (getIntent().hasExtra("location") || "Location".equalsIgnoreCase(controlId)) {

                    //LocationsFilters
                    String locationGUID;
                    // Unlike priority and vendor, the intent extra wins over the saved value for
                    // location, and the match is made on InventoryGUID.
                    if (getIntent().hasExtra("location")) {
                        locationGUID = getIntent().getStringExtra("location");
                    } else {
                        locationGUID = controlValue;
                    }
                    locationGUID = escapeSqlLiteral(locationGUID);
                    if (locationGUID != null) {
                        if (queryString.length() > 0 & (!queryString.equalsIgnoreCase(""))) {
                            query = querySearchStringDefaultClosedOrders + " AND BO.InventoryGUID='" + locationGUID + "' ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                            queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedOrders + " AND InventoryGUID='" + locationGUID + "'";
                        } else {
                            query = queryDefaultClosedOrders + " AND BO.InventoryGUID='" + locationGUID + "' ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                            queryNoOfrecords = queryNoOfRecordDefaultClosedOrders + " AND InventoryGUID='" + locationGUID + "'";
                        }
                    }
                } else {
                    // A list filter with no recognised ID only applies the search and the sort.
                    if (queryString.length() > 0 & (!queryString.equalsIgnoreCase(""))) {
                        query = querySearchStringDefaultClosedOrders + " ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                        queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedOrders;
                    } else {
                        query = queryDefaultClosedOrders + " ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                        queryNoOfrecords = queryNoOfRecordDefaultClosedOrders;
                    }
                }
            } else if (getIntent().hasExtra("DatePicker") || "DatePicker".equalsIgnoreCase(controlType)) {
                String start;
                String end;
                // Saved dates are used only when both are present, and the extras otherwise. The
                // start gets 00:00:00 appended; the end gets 23:59:59.999 for CreatedOn and
                // 23:59:59 for DownLoadOn. A row matches when either its created or its download
                // time falls in the range.
                if (controlValueStartDate != null && controlValueEndDate != null) {
                    start = controlValueStartDate;
                    end = controlValueEndDate;
                } else {
                    start = getIntent().getStringExtra("start");
                    end = getIntent().getStringExtra("end");
                }
                start = escapeSqlLiteral(start);
                end = escapeSqlLiteral(end);

                // If either date is missing, no query is built and the list shows no records.
                if (start != null && end != null) {
                    if (queryString.length() > 0 & (!queryString.equalsIgnoreCase(""))) {
                        query = querySearchStringDefaultClosedOrders + " AND ((BO.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND BO.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999') ) OR " +
                                "(BO.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND BO.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '" + end + " 23:59:59'))) " +
                                "ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                        queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedOrders + " AND ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999') ) OR " +
                                "(DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '" + end + " 23:59:59'))) ";
                    } else {
                        query = queryDefaultClosedOrders + " AND ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND BO.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999') ) OR " +
                                "(BO.DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND BO.DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '" + end + " 23:59:59'))) " +
                                "ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                        queryNoOfrecords = queryNoOfRecordDefaultClosedOrders + " AND ((CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999') ) OR " +
                                "(DownLoadOn >= strftime('%Y-%m-%d %H:%M:%S','" + start + " 00:00:00') AND DownLoadOn <= strftime('%Y-%m-%d %H:%M:%S', '" + end + " 23:59:59'))) ";
                    }
                }
            } else {
                // With no filter, only the optional search and the sort apply.
                if (queryString.length() > 0 & (!queryString.equalsIgnoreCase(""))) {
                    query = querySearchStringDefaultClosedOrders + " ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                    queryNoOfrecords = queryNoOfRecordSearchStringDefaultClosedOrders;
                } else {
                    query = queryDefaultClosedOrders + " ORDER BY BO." + sortingParam.trim() + sortedBy + "";
                    queryNoOfrecords = queryNoOfRecordDefaultClosedOrders;
                }
            }
        }


        // count feeds TOTAL_LIST_ITEMS and the page count after this method returns.
        if (queryNoOfrecords != null) {
            count = commonMethods.noOfRecord(queryNoOfrecords);
        } else {
            count = 0;
        }

        // The searching flag is cleared here, and both branches run the same paged query.
        if (query != null) {
            if (searching) {
                searching = false;
                cursor = DBAdapter.query(query + limit, null);
            } else {
                cursor = DBAdapter.query(query + limit, null);
            }
        }

        // Each row also runs two more lookups, one for the vendor name and one for the item count,
        // so the number of these lookups grows with the page size.
        if (cursor != null && cursor.getCount() > 0) {
            do {
                RowData rowData = new RowData();
                rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("CurrencyID")));
                rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
                // The number of active line items is stored as text in mR1C22, which the adapter
                // shows as it is.
                int noOfitem = getNoOfItems(cursor.getString(cursor.getColumnIndex("BusinessOrderGUID")));
                rowData.setmR1C22("" + noOfitem);
                rowData.setmR1C3(cursor.getString(cursor.getColumnIndex("UserBusinessOrderID")));
                rowData.setmR1C4(cursor.getString(cursor.getColumnIndex("OrganizationGUID")));
                rowData.setmR1C5(cursor.getString(cursor.getColumnIndex("BusinessUnitGUID")));
                rowData.setmR1C6(cursor.getString(cursor.getColumnIndex("OwnerUserID")));
                rowData.setmR1C7(cursor.getString(cursor.getColumnIndex("OrderNumber")));
                rowData.setmR1C8(cursor.getString(cursor.getColumnIndex("PriorityCode")));
                rowData.setmR1C9(cursor.getString(cursor.getColumnIndex("CurrentOrderStatusID")));
                rowData.setmR1C10(cursor.getString(cursor.getColumnIndex("DiscountPercentage")));
                rowData.setmR1C11(cursor.getString(cursor.getColumnIndex("TotalDeliveryFee")));
                rowData.setmR1C12(cursor.getString(cursor.getColumnIndex("TotalSalesTax")));
                rowData.setmR1C13(cursor.getString(cursor.getColumnIndex("TotalTax")));
                cursor.getString(cursor.getColumnIndex("TotalTax"));
                cursor.getString(cursor.getColumnIndex("TotalSalesTax"));
                // The vendor GUID is replaced by the vendor name in mR1C14; when no vendor is
                // found this is an empty string, so the row shows a blank rather than N/A.
                String VendorName = getVendorNameByVendorGUID(cursor.getString(cursor.getColumnIndex("VendorGUID")));
                rowData.setmR1C14(VendorName);
                rowData.setmR1C15(cursor.getString(cursor.getColumnIndex("OrderOn")));
                rowData.setmR1C16(cursor.getString(cursor.getColumnIndex("RequestDeliveryOn")));
                rowData.setmR1C17(cursor.getString(cursor.getColumnIndex("OrderClosedOn")));
                rowData.setmR1C18(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                rowData.setmR1C19(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                rowData.setmR1C20(cursor.getString(cursor.getColumnIndex("SyncStatus")));
                rowData.setmR1C21(cursor.getString(cursor.getColumnIndex("TotalOrderAmount")));
                rowData.setmR1C251(cursor.getString(cursor.getColumnIndex("TotalFulfilledAmount")));


                arrayListRowData.add(rowData);
            } while (cursor.moveToNext());
        }
        // Closed here, after all the values have been copied into RowData objects.
        if (cursor != null && (!cursor.isClosed())) {
            cursor.close();
        }
        return arrayListRowData;
    }

    /**
     * If more than one vendor row matches, the last row's name is kept; with no match, an empty
     * string is returned.
     */
    private String getVendorNameByVendorGUID(String vendorGUID) {
        Cursor cursor = null;
        String codition = "VendorGUID = '" + escapeSqlLiteral(vendorGUID) + "'";
        cursor = DBAdapter.getAllRows("Vendor", codition);
        String vendorName = "";
        if (cursor != null && cursor.getCount() > 0) {
            do {
                vendorName = cursor.getString(cursor.getColumnIndex("VendorName"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && (!cursor.isClosed())) {
            cursor.close();
        }
        return vendorName;
    }

    /**
     * Status codes start at 1 and index the string array, so "2" gives its second entry. A code
     * that is null or non-numeric throws NumberFormatException, and a code like "0" or one past
     * the end throws an array index exception, so these cases return "N/A".
     */
    private String getStatus(String statusCode) {
        String status = "N/A";
        try {
            String[] statusArray = getResources().getStringArray(R.array.status_order_listing_array);
            status = statusArray[Integer.parseInt(statusCode) - 1];
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Counts the order's active line item rows; it returns 0 when the cursor is null or empty.
     */
    private int getNoOfItems(String BussinessOrderGUID) {
        int i = 0;
        String codition = "BusinessOrderGUID = '" + escapeSqlLiteral(BussinessOrderGUID) + "' AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.getAllRows("BusinessOrderLineItems", codition);
        if (cursor != null && cursor.getCount() > 0) {
            i = cursor.getCount();
        }
        if (cursor != null)
            cursor.close();
        return i;
    }

    /**
     * Wraps one page of rows for the list; getItem returns the position rather than the RowData,
     * and the item ID is the position too.
     */
    public class AdapterOfOrderList extends BaseAdapter {

        private Context context;
        private LayoutInflater mInflater;
        ViewHolderClass holder;
        private ArrayList<RowData> aRowDatas = new ArrayList<RowData>();

        public AdapterOfOrderList(Context c, ArrayList<RowData> rowDatas) {

            context = c;
            aRowDatas = rowDatas;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return aRowDatas.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is never reused, so each
            // visible row is built from scratch.
            View view = mInflater.inflate(R.layout.closed_orderdetails_list, null);
            holder = new ViewHolderClass();
            holder.tv_orderno_value = (TextView) view.findViewById(R.id.tv_orderno_value);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_vendor_value = (TextView) view.findViewById(R.id.tv_vendor_value);
            holder.tv_orderdate_value = (TextView) view.findViewById(R.id.tv_orderdate_value);
            holder.tv_status_value = (TextView) view.findViewById(R.id.tv_status_value);
            holder.tv_items_count = (TextView) view.findViewById(R.id.tv_items_count);
            holder.im_priority_icon = (ImageView) view.findViewById(R.id.im_priority_icon);
            holder.im_curricon = (ImageView) view.findViewById(R.id.im_curricon);

            view.setTag(holder);
            holder = (ViewHolderClass) view.getTag();

            // Any exception while binding, such as a non-numeric priority code, is printed and
            // stops the binding; the row keeps whatever fields were already set.
            try {

                if (aRowDatas.get(position).getmR1C7() != null) {
                    holder.tv_orderno_value.setText(aRowDatas.get(position).getmR1C7());
                }
                // Shows the fulfilled amount formatted through commonMethods, or "0.00" when it is
                // missing.
                if (arRowDatas.get(position).getmR1C251() != null) {
                    holder.tv_price.setText(commonMethods.priceDecimalFormator(arRowDatas.get(position)
                            .getmR1C251()));
                } else {
                    holder.tv_price.setText("0.00");
                }
                if (arRowDatas.get(position).getmR1C14() != null) {
                    holder.tv_vendor_value.setText(arRowDatas.get(position).getmR1C14());
                } else {
                    holder.tv_vendor_value.setText("N/A");
                }

                if (arRowDatas.get(position).getmR1C17() != null) {
                    // The closed date is shown through the time-zone-aware formatter.
                    holder.tv_orderdate_value.setText(commonMethods.showDateSpecificTimeZone(arRowDatas.get(position).getmR1C17()));
                }

                if (arRowDatas.get(position).getmR1C9() != null) {
                    holder.tv_status_value.setText(getStatus(arRowDatas.get(position).getmR1C9()));
                }
                if (arRowDatas.get(position).getmR1C22() != null) {
                    holder.tv_items_count.setText(arRowDatas.get(position).getmR1C22());
                }
                // Priority codes 1 to 4 pick a coloured drawable and any other number gets a black
                // background.
                if (arRowDatas.get(position).getmR1C8() != null) {
                    switch (Integer.parseInt(arRowDatas.get(position).getmR1C8())) {
                        case 1:
                            holder.im_priority_icon.setBackgroundResource(R.drawable.low_priority_color);
                            break;
                        case 2:
                            holder.im_priority_icon.setBackgroundResource(R.drawable.medium_priority_color);
                            break;
                        case 3:
                            holder.im_priority_icon.setBackgroundResource(R.drawable.high_priority_color);
                            break;
                        case 4:
                            holder.im_priority_icon.setBackgroundResource(R.drawable.immediate_priority_color);
                            break;
                        default:
                            holder.im_priority_icon.setBackgroundColor(Color.rgb(0, 0, 0));
                            break;
                    }
                }

                // getCurrencyImage takes no argument, so the row's CurrencyID only decides whether
                // the icon is set, not which image is used.
                if (arRowDatas.get(position).getmR1C1() != null) {
                    holder.im_curricon.setImageBitmap(new CommonMethods(ClosedOrders.this).getCurrencyImage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //<editor-fold desc="OnHit List Item Listener">
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the line items screen for the tapped order with the closed-orders
                    // marker and finishes this one; a null GUID does nothing.
                    String BusinessGUID = arRowDatas.get(position).getmR1C2();
                    Log.i("CSO", "BGUID: " + BusinessGUID);
                    if (BusinessGUID != null) {
                        Intent i = new Intent(ClosedOrders.this, AddOrderLineItems.class);
                        i.putExtra("BusinessGUID", BusinessGUID);
                        i.putExtra("ClosedOrders", "ClosedOrders");
                        startActivity(i);
                        finish();
                    }

                }

            });
            //</editor-fold>

            return view;
        }

        /**
         * Holds the row's views; getView fills a new holder for every row it builds.
         */
        public class ViewHolderClass {
            private TextView tv_orderno_value;
            private TextView tv_price;
            private TextView tv_vendor_value;
            private TextView tv_orderdate_value;
            private TextView tv_status_value;
            private TextView tv_items_count;
            private ImageView im_priority_icon;
            private ImageView im_curricon;
        }
    }

    //<editor-fold desc="Check button enable or disable">
    private void CheckEnable() {
        // Example: 3 rows with 5 per page give one page, so all four buttons end up disabled. With
        // 23 rows on page 5 of 5, next and last are disabled while first and previous are enabled,
        // because the later checks decide each button's final state.
        if (TOTAL_LIST_ITEMS <= NUM_ITEMS_PAGE) {
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
        }
        if (increment == pageCount) {
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
            btn_last.setEnabled(true);
        }
        if (increment == 1) {
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
        } else {
            btn_first.setEnabled(true);
            btn_prev.setEnabled(true);
        }

    }
    //</editor-fold>

    //<editor-fold desc="Class for Load Screen">
    private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        /**
         * A new instance runs for each reload, since an AsyncTask can execute only once. The
         * dialog is modal and cannot be cancelled, which blocks input while settings and rows are
         * loading.
         */
        ProgressDialog mProgressDialog;
        private String Error = null;

        @Override
        protected void onPreExecute() {
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(ClosedOrders.this);
            // Set progressdialog message
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {

            DisplaySettingXML displaySetting = new DisplaySettingXML();

            // If the settings reader returns null, every field keeps its earlier value and the
            // query uses those.
            displaySetting = new ReadWriteXml().readXMLfromDisplaySetting(xmlPageID);

            ArrayList<ControlXML> arrayListControlXML = new ArrayList<>();

            if (displaySetting != null) {
                filterOptionId = displaySetting.getFilterOptionID();
                filterOptionValue = displaySetting.getFilterOptionValue();
                pageName = displaySetting.getPageName();
                savefilter = displaySetting.getSaveFilter();
                // The page size from the settings replaces the default of 5 before any paging math
                // runs.
                NUM_ITEMS_PAGE = displaySetting.getPageSize();
                ColumnName = displaySetting.getColumnName();
                SortingDirection = displaySetting.getSortingDirection();
                SortingOrder = displaySetting.getSortingOrder();
                arrayListControlXML = displaySetting.getArrayListControlXML();

                // A SearchBar entry restores the search text. A SimpleList entry sets the list ID
                // and value, and a later entry overwrites an earlier one. DatePicker entries are
                // told apart by the ControlID StartDate or EndDate.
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
            Log.i(TAG, "Xml Tags:-  pageName " + pageName + " savefilter " + savefilter + " pageSize " + NUM_ITEMS_PAGE + " queryString " + queryString);
            Log.i(TAG, "Xml FilterTags:-  controllType " + controlType + " contollId " + controlId + " controllValue " + controlValue);
            Log.i(TAG, "Xml FilterTags:-  controllType " + controlType + " controlIdStartDate " + controlIdStartDate + " controlValueStartDate " + controlValueStartDate
                    + " controlIdEndDate " + controlIdEndDate + " controlValueEndDate " + controlValueEndDate);
            Log.i(TAG, "Xml FilterOption:-  filterOptionId " + filterOptionId + " filterOptionValue " + filterOptionValue);
            Log.i(TAG, "Xml SortingTags:-  ColumnName " + ColumnName + " SortingDirection " + SortingDirection + " SortingOrder " + SortingOrder);

            // The new list is made on this background thread; onPostExecute then binds it.
            arRowDatas = new ArrayList<RowData>();
            arRowDatas = getAllValuesFromOrderTable();

            TOTAL_LIST_ITEMS = count;
            // Rounds up the page count: 23 rows at 5 per page give 4 + 1 = 5 pages, 20 rows give
            // exactly 4, and 0 rows give 0.
            int val2 = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
            val2 = val2 == 0 ? 0 : 1;
            pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val2;

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Error != null) {
                if (!result) {
                    Toast.makeText(ClosedOrders.this, Error, Toast.LENGTH_LONG).show();
                }
            }

            // The view counts as filtered when a saved control is loaded or a filter extra is
            // present; a date filter needs both the start and the end extras.
            if ((controlType != null || (controlId != null))) {
                setTitle("Closed Orders (Filtered View)");
                filter_Reset.setVisibility(View.VISIBLE);
            } else if ((getIntent().hasExtra("start") && getIntent().hasExtra("end")) || (getIntent().hasExtra("priority")) || (getIntent().hasExtra("vendors")) || (getIntent().hasExtra("location"))) {
                setTitle("Closed Orders (Filtered View)");
                filter_Reset.setVisibility(View.VISIBLE);
            } else {
                setTitle("Closed Orders");
                filter_Reset.setVisibility(View.GONE);
            }

            // Putting the saved text back fires the search box watcher, which posts an auto search
            // because the text changed. It is cancelled straight away, so restoring the text does
            // not start another reload.
            if (queryString != null && !queryString.equals("")) {
                layout_filter_searchbar.setVisibility(View.VISIBLE);
                search_text.setText(queryString);
                if (autoSearchHandler != null) {
                    autoSearchHandler.removeCallbacks(autoSearchRunnable);
                }
                autoSearchHandler = null;
                search_text.requestFocus();
                search_text.setSelection(search_text.getText().length());
                setTitle("Closed Orders (Filtered View)");
                filter_Reset.setVisibility(View.VISIBLE);
            }

            // A fresh adapter is set on every load and the pagination labels are rewritten. With
            // offset 20, 5 per page and 23 rows, the range reads "21 to 23 out of 23" because the
            // upper bound is capped at the total.
            if (arRowDatas != null && arRowDatas.size() > 0) {
                linearlayout_pagination.setVisibility(View.VISIBLE);
                ordered_items.setVisibility(View.VISIBLE);
                tv_record_not_found.setVisibility(View.GONE);
                adapterOfOrderList = new AdapterOfOrderList(ClosedOrders.this, arRowDatas);
                adapterOfOrderList.notifyDataSetChanged();
                ordered_items.setAdapter(adapterOfOrderList);
                isMailRightClick = true;
                page_display.setText("Page ");
                page_no.setText(increment + "");
                page_no.setSelection(page_no.getText().length());
                display_page_no.setText(" of " + pageCount);
                int abc;
                if (TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE) {
                    abc = TOTAL_LIST_ITEMS;
                } else {
                    abc = offset + NUM_ITEMS_PAGE;
                }
                display_page_count.setText((offset + 1) + " to " + abc + " out of " + (TOTAL_LIST_ITEMS));
                CheckEnable();
            } else {
                // With no rows, the list and the pagination are hidden and the not-found message
                // is shown; the mail flag keeps its previous value.
                ordered_items.setVisibility(View.GONE);
                tv_record_not_found.setVisibility(View.VISIBLE);
                linearlayout_pagination.setVisibility(View.GONE);
            }

            // Dismissed only after the views are updated, so the list is ready when the dialog
            // goes away.
            mProgressDialog.dismiss();

            // After each load, while a network connection is available, the error log sync runs on
            // the shared thread pool.
            if (new NetInfo(ClosedOrders.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(ClosedOrders.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[]{});
            }

        }
    }
    //</editor-fold>

    //<editor-fold desc="OnScrollListener = For Pagination">

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * First visible row from the previous scroll event; page changes and loads set it back to 0.
     */
    int prevVisibleItem = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Scrolling down shows the pagination bar and scrolling up hides it; events that leave the
        // first visible row unchanged are ignored.
        if (prevVisibleItem != firstVisibleItem) {
            if (prevVisibleItem < firstVisibleItem) {
                Log.i("Vendors", "scrolling down...123");
                linearlayout_pagination.setVisibility(View.VISIBLE);
            } else {
                Log.i("Vendors", "scrolling up...321");
                linearlayout_pagination.setVisibility(View.GONE);
            }
            prevVisibleItem = firstVisibleItem;
        }

    }

    //</editor-fold>

    //<editor-fold desc="Perform Jump by typing Page No.">
    private void performPageJump() {
        // Hides the keyboard, then checks the typed page. An empty or out-of-range value shows a
        // toast, puts the current page back in the box and rebuilds offset for that page, undoing
        // the zeroing done by the GO handler; page 3 with 5 per page gives 10.
        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);

        int increment = this.increment;

        try {
            if (page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
                Toast.makeText(ClosedOrders.this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
                offset = (this.increment - 1) * NUM_ITEMS_PAGE;
                page_no.setText("" + this.increment);
            } else {
                int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                if ((checkpageNo == 0) || (checkpageNo > pageCount)) {
                    Toast.makeText(ClosedOrders.this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
                    offset = (this.increment - 1) * NUM_ITEMS_PAGE;
                    page_no.setText("" + this.increment);
                } else {
                    // A valid page becomes increment, and offset adds (page - 1) * NUM_ITEMS_PAGE
                    // to the zero set by the GO handler; page 2 with 5 per page loads from offset
                    // 5.
                    if (checkpageNo >= this.increment) {
                        this.increment = checkpageNo;
                        offset += (checkpageNo - 1) * NUM_ITEMS_PAGE;
                        new LoadScreenAsyncTaskClass().execute();
                    } else if (checkpageNo <= this.increment) {
                        if (checkpageNo >= 1) {
                            this.increment = checkpageNo;
                        }
                        offset += (checkpageNo - 1) * NUM_ITEMS_PAGE;
                        new LoadScreenAsyncTaskClass().execute();
                    } else if (checkpageNo == 1) {
                        this.increment = 1;
                        offset = 0;
                        new LoadScreenAsyncTaskClass().execute();
                    } else {
                        this.increment = pageCount;
                        offset = (pageCount - 1) * NUM_ITEMS_PAGE;
                        new LoadScreenAsyncTaskClass().execute();
                    }
                    // Cleared only after a valid jump, so the previous-page button goes back to
                    // counting from increment.
                    isGoClicked = false;
                }
            }

        } catch (Exception e) {
            // A value that cannot be parsed is printed and no reload starts.
            e.printStackTrace();
        }
    }
    //</editor-fold>
}
