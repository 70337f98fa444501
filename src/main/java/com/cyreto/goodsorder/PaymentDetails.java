/*
 * Lists the active payments mapped to one entity GUID, read from the local Payment and
 * PaymentEntityMap tables one page at a time, and hands off to AddPayment to add or edit a
 * payment, or to QuickSaleActivity on back. onCreate reads the GUID and due amount from the
 * intent, and works out isSubUser, subUserId and systemUserID1 from the local role and
 * organization rows. It then resets the static page state and starts LoadScreenAsyncTaskClass.
 * That task reads the page size from the display settings, calls getAllValuesFromOrderTable for
 * the total and the current LIMIT page, and binds the rows through AdapterOfOrderListPayment,
 * which looks up a payment type label and a creator name for each row. The first, previous, next
 * and last buttons change the shared increment and offset and run the same task again.
 * PaymentOrderDetailsAction and loadList form a second path: they fetch transferred orders from
 * the web service into parallel lists and show them a page at a time from memory.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.Transferorders;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity object serves as the click listener for the four paging buttons and the page field,
 * and as the item-click and scroll listener of the payment list.
 */
public class PaymentDetails extends AppCompatActivity implements AdapterView.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {


    /**
     * payment_details_list shows whichever adapter was set on it last: the payment adapter from
     * LoadScreenAsyncTaskClass or the transfer-order adapter from loadList.
     */
    private ListView payment_details_list, ordered_items;
    private PaymentDetailsListAdapter paymentDetailsListAdapter;
    private AdapterOfOrderListPayment adapterOfOrderListpaymnet;

    private TableLayout rec_not_found;
    private ArrayList<RowData> _itemsList = null;

    private ProgressDialog m_ProgressDialog = null;
    int prevVisibleItem = 0, pageSize1 = 0;
    /**
     * Key passed to readXMLfromDisplaySetting. getAllValuesFromOrderTable also builds its queries
     * only when this equals that same value; any other value leaves both queries null, so the
     * count is 0 and no rows load.
     */
    String xmlPageID = "3010";
    /**
     * Of these, only pageName, savefilter and ColumnName are assigned, from the display setting
     * read in LoadScreenAsyncTaskClass.
     */
    String pageName = null, savefilter = "0", pageSize = null, controlType = null, controlId = null, controlValue = null, controlIdStartDate = null,
            controlValueStartDate = null, controlIdEndDate = null, controlValueEndDate = null, ColumnName = null;
    /**
     * Only logged and quote-escaped in this class; neither payment query includes it.
     */
    private String queryString = "";
    /**
     * Rows of the page on screen. It is replaced only when a load returns at least one row.
     * onItemClick and the adapter's getView index into it by list position.
     */
    private ArrayList<RowData> arRowDatas = null;
    /**
     * Written on the background thread by getAllValuesFromOrderTable from the count query. It is
     * copied into TOTAL_LIST_ITEMS right after that call returns.
     */
    int count = 0;
    /**
     * These are static, so every instance of this activity shares the page number and row offset.
     * onCreate sets them back to the first page each time the screen is created.
     * increment is the one-based page number; offset is the zero-based first row of that page.
     */
    public static int increment = 1, offset = 0;
    /**
     * Number of pages, rounded up. For example, 23 rows at 10 per page give 23 / 10 = 2, plus 1
     * because 23 % 10 is not 0, so 3 pages.
     */
    public int pageCount;
    public int TOTAL_LIST_ITEMS = 0;
    /**
     * Starts at 10. LoadScreenAsyncTaskClass replaces it with the page size from the display
     * setting before each query is built.
     */
    public int NUM_ITEMS_PAGE = 10;
    /**
     * When true, the next getAllValuesFromOrderTable call runs the payment query without LIMIT and
     * sets this back to false.
     */
    private boolean searching = false;
    RelativeLayout layout_searchbar, layout_search_order;
    LinearLayout search_bar;
    /**
     * Read only by the previous button. While false, that button pages back from increment and
     * ignores the typed page number.
     */
    boolean isGoClicked = false;
    private Handler autoSearchHandler = null;
    /**
     * Counts the transfer orders received by PaymentOrderDetailsAction. It is set to 0 only when a
     * response holds no orders; otherwise each order adds one to the current value.
     */
    private int totalRecordsInForm = 0;
    private WebService webMethods = null;
    /**
     * Makes loadList take its rows from the search lists instead of the full lists.
     */
    boolean ifSearched = false;
    private String role;
    private String isSubUser;
    /**
     * role, isSubUser and subUserId are set in onCreate and sent with every getTransferredOrder
     * call.
     */
    private String subUserId;
    private EditText search_text;
    private ImageView search_id;
    private RelativeLayout layout_help;
    private LinearLayout linearlayout_pagination,show_pagination;
    private TextView btn_prev, btn_next, btn_first, btn_last, display_page_no, display_page_count, page_display;
    private EditText page_no;
    private CommonMethods cm;
    private TextView add_payment_view;
    /**
     * soguid and newSalesOrderGuid hold the same intent extra. soguid goes back to
     * QuickSaleActivity; newSalesOrderGuid filters the payment queries and goes to AddPayment.
     */
    private String soguid;
    /**
     * Not used in this class; it only passes through to AddPayment. It stays 0 when the intent has
     * no dueAmt extra.
     */
    private float dueAmt;
    private String newSalesOrderGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        setUpToolbar();
        setTitle("Payment Details");
        cm = new CommonMethods(this);
        webMethods = new WebService(this);
        // The GUID and due amount are read only when one of these two markers is present. Without
        // them newSalesOrderGuid stays null, sqlLiteral turns it into the quoted text 'null', and
        // the queries match only an EntityGUID with that text.
        if (getIntent().hasExtra("PaymentDetails") || getIntent().hasExtra("AddPayment")) {
            newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
            soguid = newSalesOrderGuid;
            // The current field value is the default, which is 0 on a new instance.
            dueAmt = getIntent().getFloatExtra("dueAmt", dueAmt);
        }
        payment_details_list = (ListView) findViewById(R.id.payment_details_list);
        rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);


        search_id = (ImageView) findViewById(R.id.image_search);

        layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
        layout_search_order = (RelativeLayout) findViewById(R.id.layout_search_order);

        linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
        show_pagination = (LinearLayout) findViewById(R.id.show_pagination);
        btn_prev = (TextView) findViewById(R.id.prev);
        btn_next = (TextView) findViewById(R.id.next);
        btn_first = (TextView) findViewById(R.id.first);
        btn_last = (TextView) findViewById(R.id.last);
        display_page_no = (TextView) findViewById(R.id.display_page_no);
        display_page_count = (TextView) findViewById(R.id.display_page_count);
        page_display = (TextView) findViewById(R.id.display_page);
        page_no = (EditText) findViewById(R.id.jump_onpage_edittext);

        search_bar = (LinearLayout) findViewById(R.id.search_bar);
        search_text = (EditText) findViewById(R.id.search_text);

        // The pagination bar starts hidden. show_pagination is shown or hidden only by
        // PaymentOrderDetailsAction.
        linearlayout_pagination.setVisibility(View.GONE);
        btn_first.setOnClickListener(this);
        btn_last.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        // All four buttons and the page field go to the shared onClick, which compares the view
        // with each field.
        page_no.setOnClickListener(this);

        payment_details_list.setOnItemClickListener(this);
        payment_details_list.setOnScrollListener(this);

        // getString is called without moving the cursor. This depends on getAllRows returning it
        // already on its first row, so RoleID comes from that row.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
        // Roles 1, 2 and 4 set isSubUser to "false"; 3, 5, 6, 7, 8 and any other non-empty value
        // set it to "true". subUserId is the role text itself, except for 4 and unlisted values,
        // where it is empty. A null or empty role leaves both fields null.
        if (role != null && !role.equalsIgnoreCase("")) {
            if (role.equals("1")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("2")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("3")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("4")) {
                isSubUser = "false";
                subUserId = "";
            } else if (role.equals("5")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("6")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("7")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("8")) {
                isSubUser = "true";
                subUserId = role;
            } else {
                isSubUser = "true";
                subUserId = "";
            }
        }

        // Sub-users take OwnerUserID from the Organization row. Everyone else, including a missing
        // role, takes the saved "systemUserID" preference. The result is kept in systemUserID1 for
        // the payment type lookup in the adapter.
        String systemUserID = "";
        if (isSubUser != null && isSubUser.equals("true")) {
            Cursor sysUserCur = DBAdapter.getAllRows("Organization", null);
            if (sysUserCur != null) {
                if (sysUserCur.getCount() > 0) {
                    systemUserID = sysUserCur.getString(sysUserCur.getColumnIndex("OwnerUserID"));
                    systemUserID1 = systemUserID;
                }
                sysUserCur.close();
            }
        } else {
            systemUserID = PreferenceConnector.readString(PaymentDetails.this, "systemUserID", null);
            systemUserID1 = systemUserID;
        }

        // increment and offset are static, so a new screen would otherwise open on the page the
        // last instance left.
        increment = 1;
        offset = 0;
        // The first load runs with offset 0, so the LIMIT starts at row 0.
        new LoadScreenAsyncTaskClass().execute();


    }

    @Override
    public void onClick(View v) {
        // Every button acts only when the page field has text. An empty field is instead refilled
        // with the current page number and nothing loads.
        if (v == btn_first) {

            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                prevVisibleItem = 0;
                increment = 1;
                offset = 0;
                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }

        }
        // The offset drops by one page whenever the page in use is above 1 and not past increment, but
        // increment itself drops only when that page is at least 1. From increment 3 and offset 20
        // at 10 per page, this gives increment 2 and offset 10. While isGoClicked is false, the
        // typed page is ignored and increment is used.
        if (v == btn_prev) {
            prevVisibleItem = 0;
            int checkpageNo;
            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                if (isGoClicked) {
                    checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                } else {
                    checkpageNo = increment;
                }
                if (checkpageNo <= increment && checkpageNo > 1) {
                    if (checkpageNo >= 1)
                        increment = checkpageNo - 1;
                    offset = offset - NUM_ITEMS_PAGE;
                }

                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }

        }
        // The typed page counts as the current page. If it equals pageCount, increment is used
        // instead. When it is at least increment and below pageCount, increment becomes typed + 1
        // and offset becomes (increment - 1) * NUM_ITEMS_PAGE, or (pageCount - 1) * NUM_ITEMS_PAGE
        // on the last page. Example: page 2 of 5 at 10 per page gives increment 3 and offset 20. A
        // typed page below increment changes nothing, and the same page loads again.
        if (v == btn_next) {
            prevVisibleItem = 0;
            int checkpageNo;
            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                // Integer.valueOf throws NumberFormatException if the field holds text that is not
                // a whole number.
                checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                if (pageCount == checkpageNo) {
                    checkpageNo = increment;
                }
                if (checkpageNo >= increment && checkpageNo < pageCount) {
                    offset = 0;
                    increment = checkpageNo + 1;
                    if (increment == pageCount) {
                        offset = (pageCount - 1) * NUM_ITEMS_PAGE;
                    } else {
                        offset = offset + ((increment - 1) * NUM_ITEMS_PAGE);
                    }
                }

                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }
        }
        // Jumps to the last page. With 23 rows at 10 per page, pageCount is 3 and offset is 20, so
        // the LIMIT returns rows 21 to 23.
        if (v == btn_last) {
            if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                prevVisibleItem = 0;
                increment = pageCount;
                offset = (pageCount - 1) * NUM_ITEMS_PAGE;

                new LoadScreenAsyncTaskClass().execute();
            } else {
                page_no.setText("" + increment);
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes only the page on screen, because arRowDatas holds just that page. mR1C2
        // is PaymentGUID and mR1C12 is PaymentEntityMapGUID, as filled in
        // getAllValuesFromOrderTable.
        String PaymentGUID = arRowDatas.get(position).getmR1C2();
        String PaymentEntityMapGUID = arRowDatas.get(position).getmR1C12();


        // Opens AddPayment in edit mode for the tapped payment. CLEAR_TOP plus finish() leaves no
        // copy of this list behind it.
        Intent intent = new Intent(PaymentDetails.this, AddPayment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
        intent.putExtra("PaymentGUID", PaymentGUID);
        intent.putExtra("PaymentEntityMapGUID", PaymentEntityMapGUID);
        intent.putExtra("editMode", "editMode");
        intent.putExtra("AddPayment", "AddPayment");
        intent.putExtra("dueAmt", dueAmt);

        startActivity(intent);
        finish();
    }


    /**
     * The toolbar up arrow goes through backClick, the same as the hardware back key, so both
     * paths send the same extras.
     */
    private void setUpToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });

        }
    }

    /**
     * Sends the order GUID under both salesOrderGuid and newSalesOrderGuid, plus the
     * PaymentDetails marker. It then finishes this screen so that back does not return here.
     */
    private void backClick() {
        Intent intent = new Intent(PaymentDetails.this, QuickSaleActivity.class);
        intent.putExtra("PaymentDetails", "PaymentDetails");
        intent.putExtra("newSalesOrderGuid", soguid);
        intent.putExtra("sales_listing", true);
        intent.putExtra("salesOrderGuid", soguid);
        startActivity(intent);
        finish();
    }


    Menu menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.add_menu, menu);
        return true;
    }

    /**
     * Only add_product has its own action. Every item, that one included, is also passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.add_product:
                menuAddResetProduct();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike onItemClick, this sends no PaymentGUID or editMode extra, so AddPayment gets the
     * order and due amount only.
     */
    private void menuAddResetProduct() {
        Intent intent = new Intent(PaymentDetails.this, AddPayment.class);
        intent.putExtra("AddPayment", "AddPayment");
        intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
        intent.putExtra("sales_listing", true);
        intent.putExtra("salesOrderGuid", soguid);
        intent.putExtra("dueAmt", dueAmt);
        startActivity(intent);
        finish();
    }


    /**
     * Back is consumed after backClick. Other keys return false and super is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        int key = event.getKeyCode();
        switch (key) {
            case KeyEvent.KEYCODE_BACK:

                backClick();


                onKeyDown = true;
                break;
        }
        return onKeyDown;
    }


    private void CheckEnable() {
    }



    /**
     * Parallel lists filled by PaymentOrderDetailsAction: index i in each list belongs to the same
     * transfer order. loadList copies from them by that shared index.
     */
    private List<String> OrderNumberList;
    private List<String> SourceLocationList;
    private List<String> NoOfStocksList;
    private List<String> NoOfLineItemsList;
    private List<String> DestinationLocationList;
    private List<String> NoteList;
    private List<String> TransferOnList;
    private List<String> CreatedByList;
    private List<String> CreatedOnList;
    private List<String> TransferTypeList;
    private List<String> OrderStatusList;
    private List<String> TransferOptionIDList;
    private String orderNumber;
    private String sourceLocation;
    private String numberofStocks;
    private String numberofItems;
    private String destinationLocation;
    private String transferNote;
    private String createdBy;
    private String transferOn;
    private String status;
    private String createdOn;
    private String transferOptionID;
    private String transferType;
    private String manageorderpagestatus;
    private List<String> searchOrderNumberList;
    private List<String> searchSourceLocationList;
    private List<String> searchNoOfLineItemsList;
    private List<String> searchDestinationLocationList;
    private List<String> searchNoteList;
    private List<String> searchTransferOnList;
    private List<String> searchCreatedByList;
    private List<String> searchCreatedOnList;
    private List<String> searchOrderStatusList;
    private List<String> searchTransferOptionIDList;
    private List<String> searchNoOfStocksList;
    private List<String> rowno;
    private List<String> TrackingOnItemCount;
    private List<String> TrackingOffItemCount;
    private List<String> TransferOrderID;
    private List<String> IsTransferred;
    private List<String> SourceLocationId;
    private List<String> DestinationLocationId;
    private List<String> OrderStatusId;
    private List<String> CreatedOnID;
    private List<String> CreatedByID;
    private List<String> CreatedBy;
    private List<String> CreatedOn;
    private List<String> TransferOn;
    private List<String> ModifiedBy;
    private List<String> ModifiedOn;
    private List<String> BusinessUnit;
    private List<String> CurrentOrderStatusID;
    private List<String> PriorityText;
    private List<String> Organization;
    private List<String> usrid;
    private List<String> ModifiedByName;

    private List<String> childNoOfLineItemsList;
    private List<String> childCreatedByList;
    private List<String> childCreatedOnList;

    /**
     * Fetches transferred orders from the web service, stores each field in the parallel lists,
     * computes the page count and shows the first page through loadList.
     */
    public class PaymentOrderDetailsAction extends AsyncTask<String, Void, String> {


        private ProgressDialog m_ProgressDialog = null;

        String errorMsg = null;

        /**
         * New lists on every run, so each fetch starts from empty lists. The status sent is always
         * "Transferred".
         */
        protected void onPreExecute() {
            super.onPreExecute();

            OrderNumberList = new ArrayList<String>();
            searchOrderNumberList = new ArrayList<String>();
            SourceLocationList = new ArrayList<String>();
            searchSourceLocationList = new ArrayList<String>();
            NoOfStocksList = new ArrayList<String>();
            NoOfLineItemsList = new ArrayList<String>();
            searchNoOfLineItemsList = new ArrayList<String>();
            DestinationLocationList = new ArrayList<String>();
            searchDestinationLocationList = new ArrayList<String>();
            NoteList = new ArrayList<String>();
            searchNoteList = new ArrayList<String>();

            TransferOnList = new ArrayList<String>();
            searchTransferOnList = new ArrayList<String>();
            CreatedByList = new ArrayList<String>();
            searchCreatedByList = new ArrayList<String>();
            CreatedOnList = new ArrayList<String>();
            searchCreatedOnList = new ArrayList<String>();
            TransferTypeList = new ArrayList<String>();

            OrderStatusList = new ArrayList<String>();
            searchOrderStatusList = new ArrayList<String>();
            TransferOptionIDList = new ArrayList<String>();
            searchTransferOptionIDList = new ArrayList<String>();

            manageorderpagestatus = "Transferred";
            prevVisibleItem = 0;
            // A failure to show the dialog is only printed, and the task goes on without it.
            try {
                m_ProgressDialog = new ProgressDialog(PaymentDetails.this);
                m_ProgressDialog.setCancelable(false);
                m_ProgressDialog.setMessage("Please wait...");
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected String doInBackground(String... params) {
            JsonResponse jsonResponse = null;

            // Sends the status plus the isSubUser and subUserId values worked out in onCreate. The
            // last argument is null.
            jsonResponse = webMethods.getTransferredOrder(manageorderpagestatus, isSubUser, subUserId, null);

            if (jsonResponse != null) {
                ResStatus resStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
                if (resStatus.IsError.equalsIgnoreCase("true")) {
                    // Error code 550 with a working connection leads to a session renewal. The
                    // request is retried once, only if the renewal succeeds, and the retry's
                    // response replaces the first one.
                    if (resStatus.Error.ErrCode.equals("550")) {
                        if (new NetInfo(PaymentDetails.this).isConnected()) {
                            // session expired: renew it and retry once
                            boolean isJsonResponse = new CommonMethods(PaymentDetails.this).RenewSession();
                            if (isJsonResponse) {
                                jsonResponse = webMethods.getTransferredOrder(manageorderpagestatus, isSubUser, subUserId, null);
                            }
                        }
                    }
                }

            }

            if (jsonResponse != null) {
                JsonResponse res = jsonResponse;
                ResponseCollection responseCollection = res.ResponseCollection;
                // Success is the exact text "false"; any other value, or null, falls to the error
                // branch and shows the server's ErrMsg.
                String isError = responseCollection.Response.get(0).ResStatus.IsError;

                if (isError != null && isError.equals("false")) {
                    errorMsg = null;

                    ArrayList<Transferorders> transorder = null;
                    // A response without the nested order list throws here; the exception is
                    // caught and leaves transorder null, which counts as no orders.
                    try {
                        transorder = responseCollection.Response.get(0).ResData.transferorder.transorders;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (transorder != null && transorder.size() > 0) {
                        for (int i = 0; i < transorder.size(); i++) {
                            Transferorders transorders = transorder.get(i);
                            totalRecordsInForm++;

                            orderNumber = transorders.OrderNumber;
                            OrderNumberList.add(orderNumber);

                            sourceLocation = transorders.SourceLocation;
                            SourceLocationList.add(sourceLocation);

                            // Both NoOfStocksList and NoOfLineItemsList receive the NoOfLineItems
                            // value.
                            numberofStocks = transorders.NoOfLineItems;
                            NoOfStocksList.add(numberofStocks);

                            destinationLocation = transorders.DestinationLocation;
                            DestinationLocationList.add(destinationLocation);

                            transferNote = transorders.Note;
                            NoteList.add(transferNote);

                            numberofItems = transorders.NoOfLineItems;
                            NoOfLineItemsList.add(numberofItems);

                            createdBy = transorders.CreatedBy;
                            CreatedByList.add(createdBy);

                            status = transorders.OrderStatus;
                            OrderStatusList.add(status);

                            transferOn = transorders.TransferOn;
                            TransferOnList.add(transferOn);

                            createdOn = transorders.CreatedOn;
                            CreatedOnList.add(createdOn);

                            transferOptionID = transorders.TransferOptionID;
                            TransferOptionIDList.add(transferOptionID);

                        }
                    } else {
                        totalRecordsInForm = 0;
                    }

                } else {
                    errorMsg = res.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
                }

            } else {
                // A null response, even after a retry, is reported with the check_internate
                // string.
                errorMsg = getString(R.string.check_internate);
            }
            return errorMsg;
        }

        @Override
        protected void onPostExecute(String errorMsg) {
            super.onPostExecute(errorMsg);
            TOTAL_LIST_ITEMS = totalRecordsInForm;
            // Same rounded-up page count as the local load: for example 10 orders at 10 per page
            // give 1 page, and 11 give 2.
            pageCount = ((TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE == 0) ? 0 : 1) + TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE;
            if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
                m_ProgressDialog.dismiss();
            }
            // On error only the dialog is shown; the list and paging views keep their earlier
            // state.
            if (errorMsg != null) {
                new CommonMethods(PaymentDetails.this).showDialog(errorMsg);
            } else {

                if (totalRecordsInForm == 0) {
                    payment_details_list.setVisibility(View.GONE);
                    show_pagination.setVisibility(View.GONE);
                } else {
                    payment_details_list.setVisibility(View.VISIBLE);
                    loadList(0);
                    show_pagination.setVisibility(View.VISIBLE);
                    page_display.setText("Page ");
                    // This overwrites the page number loadList(0) has just written with increment
                    // + 1.
                    page_no.setText("" + (increment + 1));
                    page_no.setSelection(page_no.getText().length());
                    display_page_no.setText(" of " + pageCount);
                    int abc;
                    // The last row number shown is the smaller of TOTAL_LIST_ITEMS and offset +
                    // NUM_ITEMS_PAGE. Example: offset 20 and 23 rows show "21 to 23 out of 23".
                    if (TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE)
                        abc = TOTAL_LIST_ITEMS;
                    else
                        abc = offset + NUM_ITEMS_PAGE;
                    display_page_count.setText(Integer.toString(offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
                    CheckEnable();
                }
            }

        }

    }

    /**
     * number is a zero-based page index. The method copies indexes number * NUM_ITEMS_PAGE up to,
     * but not including, that value plus NUM_ITEMS_PAGE, from either the search lists or the full
     * lists. Indexes past the end of the list are skipped.
     */
    private void loadList(int number) {
        int valCounter = 0;
        ArrayList<String> childOrderNumberList = new ArrayList<String>();
        ArrayList<String> childSourceLocationList = new ArrayList<String>();
        ArrayList<String> childNoOfLineItemsList = new ArrayList<String>();
        ArrayList<String> childDestinationLocationList = new ArrayList<String>();
        ArrayList<String> childCreatedByList = new ArrayList<String>();
        ArrayList<String> childNoteList = new ArrayList<String>();
        ArrayList<String> childCreatedOnList = new ArrayList<String>();
        ArrayList<String> childOrderStatusList = new ArrayList<String>();
        ArrayList<String> childTransferOptionIDList = new ArrayList<String>();
        ArrayList<String> childNoOfStocksList = new ArrayList<String>();
        ArrayList<String> childTransferOnList = new ArrayList<String>();

        childOrderNumberList.clear();
        childSourceLocationList.clear();
        childNoOfLineItemsList.clear();
        childCreatedByList.clear();
        childDestinationLocationList.clear();
        childNoteList.clear();
        childCreatedOnList.clear();
        childOrderStatusList.clear();
        childTransferOptionIDList.clear();
        childNoOfStocksList.clear();
        childTransferOnList.clear();

        System.out.println("childOrderStatusList = " + childOrderStatusList);

        if (ifSearched) {
            // Example: 23 search results, page 2 at 10 per page: start is 20, three rows are
            // copied, and the label reads "21 to 23 out of 23".
            int start = (number) * NUM_ITEMS_PAGE;
            for (int i = start; i < start + NUM_ITEMS_PAGE; i++) {
                if (i < searchOrderNumberList.size()) {
                    childOrderNumberList.add(searchOrderNumberList.get(i));
                    childSourceLocationList.add(searchSourceLocationList.get(i));
                    childNoOfLineItemsList.add(searchNoOfLineItemsList.get(i));
                    childDestinationLocationList.add(searchDestinationLocationList.get(i));
                    childNoteList.add(searchNoteList.get(i));
                    childCreatedOnList.add(searchCreatedOnList.get(i));
                    childCreatedByList.add(searchCreatedByList.get(i));
                    childOrderStatusList.add(searchOrderStatusList.get(i));
                    childTransferOptionIDList.add(searchTransferOptionIDList.get(i));
                    childTransferOnList.add(searchTransferOnList.get(i));

                    valCounter++;
                }
            }
            page_display.setText("Page ");
            page_no.setText("" + (number + 1));
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            display_page_count.setText("" + (start + 1) + " to " + (start + valCounter) + " out of " + searchOrderNumberList.size());
        } else {
            System.out.println("childOrderStatusList = " + childOrderStatusList);
            int start = (number) * NUM_ITEMS_PAGE;
            for (int i = start; i < start + NUM_ITEMS_PAGE; i++) {
                // Only OrderNumberList's size is checked, so every other full list must hold at
                // least as many entries; PaymentOrderDetailsAction adds one entry to each per
                // order.
                if (i < OrderNumberList.size()) {
                    childOrderNumberList.add(OrderNumberList.get(i));
                    childSourceLocationList.add(SourceLocationList.get(i));
                    childCreatedByList.add(CreatedByList.get(i));
                    childNoOfLineItemsList.add(NoOfLineItemsList.get(i));
                    childDestinationLocationList.add(DestinationLocationList.get(i));
                    childNoteList.add(NoteList.get(i));
                    childCreatedOnList.add(CreatedOnList.get(i));

                    childOrderStatusList.add(OrderStatusList.get(i));
                    childTransferOptionIDList.add(TransferOptionIDList.get(i));
                    childTransferOnList.add(TransferOnList.get(i));

                    valCounter++;
                }
            }
            page_display.setText("Page ");
            page_no.setText("" + (number + 1));
            page_no.setSelection(page_no.getText().length());
            display_page_no.setText(" of " + pageCount);
            // The total comes from TOTAL_LIST_ITEMS here, while the search branch uses the size of
            // the search list.
            display_page_count.setText("" + (start + 1) + " to " + (start + valCounter) + " out of " + TOTAL_LIST_ITEMS);
        }

        // A new adapter is built on every call and replaces whatever adapter the list had,
        // including the payment adapter.
        paymentDetailsListAdapter = new PaymentDetailsListAdapter(PaymentDetails.this, childOrderNumberList, childSourceLocationList, childNoOfLineItemsList, childCreatedByList,
                childCreatedOnList, childNoOfStocksList, childDestinationLocationList, childNoteList, childTransferOnList, childOrderStatusList, childTransferOptionIDList);
        payment_details_list.setAdapter(paymentDetailsListAdapter);
        paymentDetailsListAdapter.notifyDataSetChanged();
    }



    /**
     * Loads one page of payments on a background thread behind a dialog that cannot be cancelled,
     * then binds it on the UI thread.
     */
    private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = null;

        ArrayList<RowData> loadedPage = null;

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(PaymentDetails.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(String... url) {
            DisplaySettingXML displaysettingxml = new DisplaySettingXML();
            // If no display setting is found, the page size keeps its earlier value (10 at first)
            // and the name fields stay as they were.
            displaysettingxml = new ReadWriteXml().readXMLfromDisplaySetting(xmlPageID);
            ArrayList<ControlXML> arrayListControlXML = new ArrayList<>();
            if (displaysettingxml != null) {
                pageName = displaysettingxml.getPageName();
                savefilter = displaysettingxml.getSaveFilter();
                // The page size is set before getAllValuesFromOrderTable builds its LIMIT. The
                // button handlers compute offset with the page size from the previous load.
                NUM_ITEMS_PAGE = displaysettingxml.getPageSize();
                ColumnName = displaysettingxml.getColumnName();
                arrayListControlXML = displaysettingxml.getArrayListControlXML();

                if (arrayListControlXML != null && arrayListControlXML.size() > 0) {
                    for (int i = 0; i < arrayListControlXML.size(); i++) {
                        arrayListControlXML.get(i).getControlType();
                        arrayListControlXML.get(i).getControlID();
                        arrayListControlXML.get(i).getControlValue();
                    }
                }
            }
            Log.i("SalesListing", "Xml Tags:-  pageName " + pageName + " savefilter " + savefilter +
                    " pageSize " + NUM_ITEMS_PAGE + " queryString " + queryString);


            loadedPage = new ArrayList<RowData>();
            // getAllValuesFromOrderTable also sets count, so TOTAL_LIST_ITEMS and pageCount are
            // read only after it returns.
            loadedPage = getAllValuesFromOrderTable();
            TOTAL_LIST_ITEMS = count;
            pageCount = ((TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE == 0) ? 0 : 1) + TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE;

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Error != null && result != true) {

                Toast.makeText(PaymentDetails.this, Error, Toast.LENGTH_LONG).show();
            }

            // Only a non-empty page replaces arRowDatas and the adapter. An empty page shows
            // rec_not_found and leaves the earlier rows and adapter in place.
            if (loadedPage != null && loadedPage.size() > 0) {
                arRowDatas = loadedPage;
                adapterOfOrderListpaymnet = new AdapterOfOrderListPayment(PaymentDetails.this, R.layout.payment_details_list, arRowDatas);
                payment_details_list.setAdapter(adapterOfOrderListpaymnet);
                page_display.setText("Page ");
                // The page field shows increment, the one-based page that offset points into.
                page_no.setText("" + increment);
                page_no.setSelection(page_no.getText().length());
                display_page_no.setText(" of " + pageCount);
                int abc;
                if (TOTAL_LIST_ITEMS < offset + NUM_ITEMS_PAGE)
                    abc = TOTAL_LIST_ITEMS;
                else
                    abc = offset + NUM_ITEMS_PAGE;
                display_page_count.setText(Integer.toString(offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
                CheckEnable();

            } else {
                rec_not_found.setVisibility(View.VISIBLE);
            }

            // The dialog is closed first. The error log sync starts only when NetInfo reports a
            // connection and runs on the thread pool executor of the project's own AsyncTask
            // class.
            mProgressDialog.dismiss();
            if (new NetInfo(PaymentDetails.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(PaymentDetails.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    /**
     * Runs the count query, then the page query for the current offset and page size, and turns
     * each result row into a RowData.
     */
    private ArrayList<RowData> getAllValuesFromOrderTable() {
        prevVisibleItem = 0;
        ArrayList<RowData> arrayListRowData = new ArrayList<RowData>();
        Cursor cursor = null;
        String queryDefaultSales = null;
        String queryNoOfRecordDefaultSales = null;
        String limit;

        // SQLite's "LIMIT offset, count" form: offset 20 at 10 per page gives " LIMIT 20, 10",
        // which is rows 21 to 30.
        limit = " LIMIT " + offset + ", " + NUM_ITEMS_PAGE;


        String query = null;
        String queryNoOfrecords = null;

        // Single quotes are doubled here, as in SQL text, but queryString is not put into either
        // query below.
        queryString = queryString.replace("\'", "\'\'");

        if (ColumnName != null) {
            if (ColumnName.equalsIgnoreCase("OrderNumber")) {
            }
            if (ColumnName.equalsIgnoreCase("OrderDate")) {
            }
            if (ColumnName.equalsIgnoreCase("CustomerName")) {
            }
        }






        if (xmlPageID != null && xmlPageID.equalsIgnoreCase("3010")) {
            // The WHERE test on pem.EntityGUID keeps only payments that have a map row for this
            // GUID, although the join is a LEFT JOIN. The page query has no ORDER BY.
            queryDefaultSales = "SELECT pm.PaymentID,  pm.PaymentGUID, pm.PaymentType, pm.Amount,pm.RefNo,   pm.Note , pm.ModifiedBy , pm.PaymentDate, pm.ModifiedOn, pm.CreatedBy ," +
                    "pm.ActiveStatus, pm.SyncStatus , pem.PaymentEntityMapGUID, pem.EntityTypeID ,pem.EntityID, pem.EntityGUID ,  pem.IsFullPayment  FROM Payment  pm " +
                    "LEFT JOIN PaymentEntityMap  pem ON pm.PaymentGUID = pem.PaymentGUID  WHERE  pm.ActiveStatus = 1 AND pem.EntityGUID  =  " + sqlLiteral(newSalesOrderGuid) + " ";
            queryNoOfRecordDefaultSales = "SELECT count(*) as noOfRecords FROM PaymentEntityMap  pem  WHERE  ActiveStatus = '1' AND pem.EntityGUID  =  " + sqlLiteral(newSalesOrderGuid) + " ORDER BY ModifiedOn DESC";
            query = queryDefaultSales;
            queryNoOfrecords = queryNoOfRecordDefaultSales;
        }


        // With no count query the total is 0, which gives 0 pages.
        if (queryNoOfrecords != null) {
            count = cm.noOfRecord(queryNoOfrecords);
        } else {
            count = 0;
        }


        if (query != null) {
            // A search load returns every matching row once and clears the flag, so the next load
            // is paged again.
            if (searching) {
                searching = false;
                cursor = DBAdapter.query(query, null);
            } else {
                cursor = DBAdapter.query(query + limit, null);
            }

        } else {
            cursor = null;
        }

        // The do-while reads the current row before moving, with no moveToFirst. This depends on
        // DBAdapter.query returning the cursor already on its first row.
        if (cursor != null && cursor.getCount() > 0) {
            do {
                RowData item = new RowData();
                int id = cursor.getInt(cursor.getColumnIndex("PaymentID"));
                String Name = null;
                try {
                    Name = cursor.getString(cursor.getColumnIndex("PaymentID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Column slots read elsewhere: mR1C3 (PaymentType) for the type label, mR1C4
                // amount, mR1C5 RefNo, mR1C6 Note, mR1C8 PaymentDate, mR1C9 CreatedBy for the
                // creator lookup, and mR1C2 and mR1C12 for editing.
                item.setmR1C1(String.valueOf(cursor.getInt(cursor.getColumnIndex("PaymentID"))));
                item.setmR1C2(cursor.getString(cursor.getColumnIndex("PaymentGUID")));
                // String.valueOf turns a null column into the text "null", so mR1C3, mR1C7, mR1C9
                // and mR1C11 are never null. getView's null checks on those slots therefore always
                // pass.
                item.setmR1C3(String.valueOf(cursor.getString(cursor.getColumnIndex("PaymentType"))));
                item.setmR1C4(cursor.getString(cursor.getColumnIndex("Amount")));
                item.setmR1C5(cursor.getString(cursor.getColumnIndex("RefNo")));
                item.setmR1C6(cursor.getString(cursor.getColumnIndex("Note")));
                item.setmR1C7(String.valueOf(cursor.getString(cursor.getColumnIndex("ModifiedBy"))));
                item.setmR1C8(cursor.getString(cursor.getColumnIndex("PaymentDate")));
                item.setmR1C18(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                item.setmR1C9(String.valueOf(cursor.getString(cursor.getColumnIndex("CreatedBy"))));
                item.setmR1C10(cursor.getString(cursor.getColumnIndex("ActiveStatus")));
                item.setmR1C11(String.valueOf(cursor.getString(cursor.getColumnIndex("SyncStatus"))));

                item.setmR1C12(cursor.getString(cursor.getColumnIndex("PaymentEntityMapGUID")));
                item.setmR1C13(cursor.getString(cursor.getColumnIndex("EntityTypeID")));
                item.setmR1C14(cursor.getString(cursor.getColumnIndex("EntityID")));
                item.setmR1C15(cursor.getString(cursor.getColumnIndex("EntityGUID")));
                item.setmR1C16(cursor.getString(cursor.getColumnIndex("IsFullPayment")));
                arrayListRowData.add(item);
            } while (cursor.moveToNext());
        }
        // The cursor is closed here, so the returned rows are plain objects that no longer depend
        // on it.
        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
            cursor = null;
        }
        return arrayListRowData;
    }

    /**
     * Quotes a value for inlining into SQL: inner single quotes are doubled and the result is
     * wrapped in quotes, so ab'c becomes 'ab''c'. A null value becomes the quoted text 'null'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * Adapter for the payment rows. It builds each row view and fills it with the reference, type
     * label, formatted amount, date, note, currency image and creator name.
     */
    public class AdapterOfOrderListPayment extends ArrayAdapter<RowData> {
        private ArrayList<RowData> aRowDatas = new ArrayList<RowData>();
        private LayoutInflater mInflater;
        private Context context;
        ViewHolderClass holder;

        public AdapterOfOrderListPayment(Context context, int textViewResourceId,
                                         ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            // The list is kept by reference; LoadScreenAsyncTaskClass passes arRowDatas, so
            // aRowDatas and arRowDatas are the same list while this adapter is in use.
            this.aRowDatas = objects;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return aRowDatas.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: each call inflates a new row and repeats its database
            // lookups, so scrolling pays that cost on every bind.
            View vi = mInflater.inflate(R.layout.payment_details_list, null);
            holder = new ViewHolderClass();

            holder.ref_number_value = (TextView) vi.findViewById(R.id.ref_number_value);

            holder.payment_type_value = (TextView) vi.findViewById(R.id.payment_type_value);

            holder.amount_value = (TextView) vi.findViewById(R.id.amount_value);

            holder.payment_on_value = (TextView) vi.findViewById(R.id.payment_on_value);

            holder.received_valueby = (TextView) vi.findViewById(R.id.received_valueby);

            holder.note_text = (TextView) vi.findViewById(R.id.note_text);

            holder.im_currency_pp = (ImageView) vi.findViewById(R.id.im_currency_pp);


            vi.setTag(holder);
            holder = (ViewHolderClass) vi.getTag();
            try {
                // The reference number comes from aRowDatas, and every other field comes from the
                // outer arRowDatas.
                if (aRowDatas.get(position).getmR1C5() != null) {

                    holder.ref_number_value.setText(aRowDatas.get(position).getmR1C5());
                }
                if (arRowDatas.get(position).getmR1C3() != null) {

                    String countryId = null;
                    String paymentType = arRowDatas.get(position).getmR1C3();
                    System.out.println(paymentType);

                    // Maps the stored PaymentType value to the OptionName of the active
                    // GTableColOptions row owned by systemUserID1. The cursor is read without a
                    // move. If no row matches, the label is set to null and shows empty.
                    Cursor cur = DBAdapter.getAllRows("GTableColOptions", "OptionValue= " + sqlLiteral(arRowDatas.get(position).getmR1C3()) + " AND OwnerUserGroupID= " + sqlLiteral(systemUserID1) + " AND  ActiveStatus = '1' ");
                    if (cur != null) {
                        if (cur.getCount() > 0) {
                            countryId = cur.getString(cur.getColumnIndex("OptionName"));
                            System.out.println(countryId);
                        }
                        cur.close();
                    }
                    holder.payment_type_value.setText(countryId);
                }
                if (arRowDatas.get(position).getmR1C4() != null) {
                    // The amount is formatted by priceDecimalFormator, and the date by
                    // showDateTimeSpecificTimeZone.
                    holder.amount_value.setText(cm.priceDecimalFormator(arRowDatas.get(position).getmR1C4()));
                }

                if (arRowDatas.get(position).getmR1C8() != null) {
                    holder.payment_on_value.setText(new CommonMethods(PaymentDetails.this).showDateTimeSpecificTimeZone(arRowDatas.get(position).getmR1C8()));


                }
                if (arRowDatas.get(position).getmR1C6() != null) {
                    holder.note_text.setText(arRowDatas.get(position).getmR1C6());
                }

                // The currency image is fetched again for every row. A null bitmap leaves the
                // layout's own image in place.
                Bitmap bmp = new CommonMethods(PaymentDetails.this).getCurrencyImage();
                if (bmp != null) {
                    holder.im_currency_pp.setImageBitmap(bmp);
                }




                // The creator ID is shown first. It is then replaced by the first and last name
                // of the SystemUser row with that ID when FirstName is not null; LastName is
                // optional.
                if (arRowDatas.get(position).getmR1C9() != null) {

                    holder.received_valueby.setText(arRowDatas.get(position).getmR1C9());

                    // The ID is passed as a bound argument rather than inlined. As with the other
                    // cursors, the row is read without a move.
                    Cursor cur1 = DBAdapter.query("SELECT * FROM SystemUser WHERE SystemUserID = ?",
                            new String[] {arRowDatas.get(position).getmR1C9()});

                    if (cur1 != null) {
                        if (cur1.getCount() > 0) {
                            if (cur1.getString(cur1.getColumnIndex("FirstName")) != null) {
                                String fname = cur1.getString(cur1.getColumnIndex("FirstName"));
                                String lname = cur1.getString(cur1.getColumnIndex("LastName"));
                                String name = lname != null ? fname + " " + lname : fname;
                                holder.received_valueby.setText(name);
                            }
                        }
                        cur1.close();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return vi;
        }

        public class ViewHolderClass {

            private TextView ref_number_value;
            private TextView payment_type_value;
            private TextView amount_value;
            private TextView payment_on_value;
            private TextView received_valueby;
            private TextView note_text;

            private ImageView im_currency_pp;

        }
    }

    /**
     * Set in onCreate: OwnerUserID for sub-users, otherwise the saved systemUserID preference. The
     * type label lookup in getView filters on it. It stays null if a sub-user has no Organization
     * row, and sqlLiteral then sends the text 'null'.
     */
    private String systemUserID1 = null;

    private class TransferredOrderAdapter extends ArrayAdapter<RowData> {
        private ArrayList<RowData> items;
        private boolean showDisabledPopup = false;

        public TransferredOrderAdapter(Context context, int textViewResourceId,
                                       ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike the payment adapter, this reuses convertView when the list passes one and
            // inflates transferred_list only otherwise.
            View vi = convertView;
            if (vi == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.transferred_list, null);
            }

            final RowData row = items.get(position);
            if (row != null) {
                TextView ol = (TextView) vi.findViewById(R.id.order_transferred);
                TextView onl = (TextView) vi.findViewById(R.id.order_number_transferred);
                TextView sll = (TextView) vi.findViewById(R.id.sl_transferred);
                TextView slnl = (TextView) vi.findViewById(R.id.sl_name_transferred);
                TextView il = (TextView) vi.findViewById(R.id.items_transferred);
                TextView inl = (TextView) vi.findViewById(R.id.item_number_transferred);
                TextView dll = (TextView) vi.findViewById(R.id.dl_transferred);
                TextView dlnl = (TextView) vi.findViewById(R.id.dl_name_transferred);
                TextView tnl = (TextView) vi.findViewById(R.id.transfer_note_transferred);
                TextView tnnl = (TextView) vi.findViewById(R.id.transfer_noteName_transferred);
                TextView ool = (TextView) vi.findViewById(R.id.order_on_transferred);
                TextView oonl = (TextView) vi.findViewById(R.id.order_date_transferred);
                TextView stl = (TextView) vi.findViewById(R.id.status_transferred);
                TextView stnl = (TextView) vi.findViewById(R.id.status_type_transferred);


            }

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

            return vi;
        }
    }

}
