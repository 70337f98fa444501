/*
 * Builds an HTML e-mail preview of one inventory or sales report and sends a report e-mail through
 * a web service. On start, a background task reads the business user's name and e-mail address and
 * the currency setting from the local database. It then picks a report by whichever intent extra
 * is present, runs that report's SQL and joins a header and zebra-striped rows into mailContent,
 * which is shown in a WebView. The send menu item does nothing until that task has produced at
 * least one row. Sending checks connectivity and the To address, then a second task posts
 * recipients, subject, report type, user ID, dates and filter to the server. Back navigation
 * returns to the list screen that matches the same extra.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State is held in fields that the two AsyncTasks fill and read. The load task writes systemUser,
 * mailid, currencyCode, sub, mailContent and allow. The send path reads mailid, reportType,
 * startDate, endDate and andQuery together with the recipient text fields, so the load task must
 * finish before sending is useful.
 */
public class MailReports extends AppCompatActivity implements View.OnClickListener {

    private TextView grey_bar;
    private LinearLayout bcc;
    /**
     * Set true by the load task only when the chosen report query returns at least one row;
     * onPostExecute copies it into isRightClick, which enables sending.
     */
    private boolean allow = false;
    /**
     * Accepts a local part of letters, digits, underscore and hyphen in dot-separated groups, then
     * @, then dot-separated alphanumeric domain labels ending in a label of two or more letters.
     * Hyphens are not allowed after the @, so a hyphenated domain label fails, and so does a plus
     * sign in the local part or a domain with no dot at all.
     */
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Compiled from EMAIL_PATTERN in onCreate; emailValidate reuses it for every check.
     */
    private Pattern emailPattern;
    /**
     * Replaced on each emailValidate call, so it only ever holds the matcher for the last input
     * checked.
     */
    private Matcher emailMatcher;
    private static final String TAG = "MailReports";
    /**
     * Shared by both tasks: each onPreExecute creates and shows a new non-cancellable dialog here,
     * and each onPostExecute dismisses whichever dialog this field refers to at that moment.
     */
    private ProgressDialog mSyncProgressDialog;
    /**
     * Display name of the user found in SystemUser, built from first, middle and last names; it
     * fills the greeting in every report and, in the low stock report, the Owner column.
     */
    private String systemUser;
    private EditText edttxt_tomail, mail_cc, mail_bcc, mail_subject, edt_support;
    private String mailContent, start = "&lt";
    /**
     * errCode records the server error code that triggered a resend; sub is the subject text
     * chosen per report and written into mail_subject after loading.
     */
    private String errCode = "0", sub;
    /**
     * currencyCode is the HTML currency code with a trailing space, prefixed to every price cell;
     * unit is reassigned per row to a space plus the unit name and appended after quantities.
     */
    private String currencyCode, unit, currencyUrl;
    /**
     * Set in onCreateOptionsMenu to the inflated options menu.
     */
    private Menu menu;
    /**
     * mailContent1 holds the greeting and table header, mailContent2 the accumulated rows; they
     * are joined into mailContent at the end of doInBackground.
     */
    private String mailContent1, mailContent2;
    /**
     * PrimaryEmailID of the same user whose name fills systemUser; sendMailMethod passes it as the
     * second argument, right after the To address.
     */
    private String mailid;
    /**
     * Shows the generated report HTML as an on-screen preview.
     */
    private WebView wb;
    /**
     * Copied from intent extras in onCreate when present, otherwise null. The load task uses
     * andQuery only to filter the profit loss SQL. sendMailMethod forwards all four to the server
     * and makes no call at all when reportType is null.
     */
    private String reportType = null, andQuery = null, startDate = null, endDate = null;
    /**
     * Gate for the send menu item; onPostExecute sets it only when allow is true, so an empty
     * report can never be sent.
     */
    private boolean isRightClick = false;

    /**
     * Inflates the layout, wires the toolbar and view fields, copies the optional report
     * parameters out of the intent, and starts the background report build. View lookups happen
     * before the task starts because onPostExecute writes into mail_subject and the WebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_new_report);
        setUpToolbar();
        // Registers this activity in DataSetter's shared static list before any view setup.
        DataSetter.arrayListActivity.add(this);
        wb = (WebView) findViewById(R.id.mail_report);
        // JavaScript and built-in zoom are enabled on the WebView that displays the generated
        // report tables.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setBuiltInZoomControls(true);
        // Compiled once here so emailValidate can build matchers from it without recompiling.
        emailPattern = Pattern.compile(EMAIL_PATTERN);
        wb.getSettings().setBuiltInZoomControls(true);
        edttxt_tomail = (EditText) findViewById(R.id.edttxt_tomail);
        mail_cc = (EditText) findViewById(R.id.mail_cc);
        mail_bcc = (EditText) findViewById(R.id.mail_bcc);
        mail_subject = (EditText) findViewById(R.id.mail_subject);
        edt_support = (EditText) findViewById(R.id.edt_support);
        bcc = (LinearLayout) findViewById(R.id.bcc);
        // The toolbar title comes from the caller's "title" extra; it is null when the extra is
        // absent.
        setTitle(getIntent().getStringExtra("title"));
        grey_bar = (TextView) findViewById(R.id.grey_bar);
        // Each extra is read only when present, so the fields keep their null defaults otherwise.
        // A null andQuery selects the unfiltered profit loss query, and a null reportType makes
        // sendMailMethod skip the web call.
        if (getIntent().hasExtra("reportType")) {
            reportType = getIntent().getStringExtra("reportType");
        }
        if (getIntent().hasExtra("andQuery")) {
            andQuery = getIntent().getStringExtra("andQuery");
        }
        if (getIntent().hasExtra("startDate")) {
            startDate = getIntent().getStringExtra("startDate");
        }
        if (getIntent().hasExtra("endDate")) {
            endDate = getIntent().getStringExtra("endDate");
        }
        // Report building runs off the main thread; until its onPostExecute runs, isRightClick
        // stays false and the send item does nothing.
        new MailRportLoadAsyncTask().execute();
    }

    /**
     * Installs toolbar2 as the action bar with an up arrow, but only when the layout contains it.
     * The arrow is routed to backClick, so it leaves the screen the same way the hardware back key
     * does in onKeyDown.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Debug log only; the navigation itself is done by backClick.
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /**
     * Maps the report extra this screen was started with back to a screen. The four MailList
     * report kinds go to MailList with a matching title and the same extra, while closed sales and
     * closed orders go to their own list activities. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * instance of the target to the front and removes activities above it. The checks are separate
     * ifs, so every present extra starts its own activity, and finish() runs in every case,
     * including when no extra matched.
     */
    private void backClick() {
        // One intent object is shared by the four MailList branches, each of which adds its own
        // title and extra before starting it; closed sales and closed orders build separate
        // intents.
        Intent intent = new Intent(this, MailList.class);
        if (getIntent().hasExtra("low_stock")) {
            intent.putExtra("title", "Low Stock Report");
            intent.putExtra("low_stock", "low_stock");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (getIntent().hasExtra("all_trans")) {
            intent.putExtra("title", "All Transaction Report");
            intent.putExtra("all_trans", "all_trans");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (getIntent().hasExtra("inventory")) {
            intent.putExtra("title", "Inventory Report");
            intent.putExtra("inventory", "inventory");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (getIntent().hasExtra("profit_loss")) {
            intent.putExtra("title", "Profit Loss Report");
            intent.putExtra("profit_loss", "profit_loss");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (getIntent().hasExtra("closedSales")) {
            Intent intent1 = new Intent(this, ClosedSales.class);
            intent1.putExtra("closedSales", "closedSales");
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }
        if (getIntent().hasExtra("closedOrder")) {
            Intent intent1 = new Intent(this, ClosedOrders.class);
            intent1.putExtra("closedOrder", "closedOrder");
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        }
        // Closes this screen after any navigation above, so it is not left on the back stack.
        finish();
    }

    /**
     * Builds the report: onPreExecute blocks the UI with a progress dialog, doInBackground reads
     * the database and writes the shared fields, and onPostExecute publishes them to the subject
     * field and WebView. The Boolean parameters and result carry no information.
     */
    private class MailRportLoadAsyncTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Runs on the main thread before the background work and replaces the shared dialog field
         * with a fresh dialog.
         */
        @Override
        protected void onPreExecute() {
            mSyncProgressDialog = new ProgressDialog(MailReports.this);
            // Not cancellable, so the user cannot leave or send until onPostExecute dismisses it.
            mSyncProgressDialog.setCancelable(false);
            mSyncProgressDialog.setMessage("Please wait...");
            mSyncProgressDialog.show();
        }

        /**
         * Resolves the user name, e-mail and currency, then builds the header and rows for each
         * report extra present. The report blocks are separate ifs, so if several extras were
         * present the last matching block wins, because each overwrites mailContent1, mailContent2
         * and sub.
         */
        @Override
        protected Boolean doInBackground(Boolean... arg0) {

            // Looks first for a user flagged as business owner, accepting both '1' and 'true' as
            // stored values. Only the row the cursor is on is read, so with several matching users
            // just one is used.
            Cursor cur2 = DBAdapter.getAllRows("SystemUser", "IsBusinessOwner='1' OR IsBusinessOwner='true'");
            if (cur2 != null && cur2.getCount() > 0) {

                // Name parts are joined with single spaces and null parts are skipped with their
                // space: first name A, middle null, last B gives "A B"; with all three present it
                // gives "A M B".
                systemUser = cur2
                        .getString(cur2.getColumnIndex("FirstName"));
                if (cur2.getString(cur2.getColumnIndex("MiddleName")) != null) {
                    systemUser = systemUser
                            + " "
                            + cur2.getString(cur2
                            .getColumnIndex("MiddleName"));
                }
                if (cur2.getString(cur2.getColumnIndex("LastName")) != null) {
                    systemUser = systemUser
                            + " "
                            + cur2.getString(cur2
                            .getColumnIndex("LastName"));
                }
                // The e-mail address comes from the same row as the name, so sender and greeting
                // always refer to one user.
                mailid = cur2.getString(cur2
                        .getColumnIndex("PrimaryEmailID"));
                // The cursor is closed only inside this branch, after every column has been read.
                cur2.close();
            }
            // Fallback when the owner query produced no name: the same name and e-mail fields are
            // read from a user flagged IsBusinessOwner='false'.
            if (systemUser == null) {
                Cursor cur21 = DBAdapter.getAllRows("SystemUser", "IsBusinessOwner='false'");
                if (cur21 != null && cur21.getCount() > 0) {
                    systemUser = cur21
                            .getString(cur21.getColumnIndex("FirstName"));
                    if (cur21.getString(cur21
                            .getColumnIndex("MiddleName")) != null) {
                        systemUser = systemUser
                                + " "
                                + cur21.getString(cur21
                                .getColumnIndex("MiddleName"));
                    }
                    if (cur21.getString(cur21
                            .getColumnIndex("LastName")) != null) {
                        systemUser = systemUser
                                + " "
                                + cur21.getString(cur21
                                .getColumnIndex("LastName"));
                    }
                    mailid = cur21.getString(cur21
                            .getColumnIndex("PrimaryEmailID"));
                    cur21.close();
                }
            }
            // Joins the CurrencyID user setting to the Currency table to get the HTML currency
            // code and symbol URL of the selected currency.
            Cursor curCurr = DBAdapter
                    .query("SELECT C.HtmlCurrencyCode AS HtmlCurrencyCode, C.SymbolUrl AS SymbolUrl FROM UserSettings US JOIN Currency C WHERE US.SettingKey = 'CurrencyID' And US.SettingValue = C.CurrencyID",
                            null);
            if (curCurr != null && curCurr.getCount() > 0) {
                // A space is appended to the code so price cells read as code, space, amount, for
                // example the code followed by 12.50.
                currencyCode = curCurr.getString(curCurr
                        .getColumnIndex("HtmlCurrencyCode")) + " ";
                currencyUrl = curCurr.getString(curCurr
                        .getColumnIndex("SymbolUrl"));
            }
            curCurr.close();
            // -----------------low stock-----------------------------------------------------------------------------------
            if (getIntent().hasExtra("low_stock")) {
                // Low stock report. The header has eight columns: product, SKU, category, minimum
                // quantity, quantity on hand, business unit, organization and owner. Below it
                // there is one row per active inventory item whose product minimum is greater than
                // its quantity on hand.
                mailContent1 = "<div style=\"font-family:Arial; font-size:12px;\"><p>    Hi "
                        + systemUser
                        + ","
                        + "</p>"
                        + "<p>Low Stock report generated by Goods Order Inventory System (GOIS ) </p>"
                        + "<table style=\"border:1px solid #999999;font-family:Arial; font-size:12px; \" cellspacing=\"0\" cellpadding=\"4\" >"
                        + "   <tr>" + "<th style=\"width: 80px;" + "text-align: left;"
                        + "background-color: #999999;\">Product</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">SKU No.</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Category</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Min.Qty.</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Qty.On Hand</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">BusinessUnit</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Organization</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Owner</th></tr>";
                // Reset before rows are appended so the row string for this report starts empty.
                mailContent2 = "";
                String color_Logic;
                // Selects active products joined to their active inventory items and left-joins
                // Category, so items without a category still appear. The condition
                // MinQtyForLowStock > QuantityOnHand keeps only short items: a minimum of 10 with
                // 4 on hand is listed, but 10 with 10 is not. Grouping by InventoryItemGUID gives
                // one row per item, newest product first.
                Cursor cur = DBAdapter
                        .query("Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
                                + ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID WHERE P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND p.MinQtyForLowStock > Iv.QuantityOnHand Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC",
                                null);
                // Rows are built only when the query returned something; otherwise mailContent2
                // stays empty and allow keeps its value.
                if (cur != null && cur.getCount() > 0) {

                    // Each pass reads the cursor's current row and ends with moveToNext, so the
                    // count bounds the walk to exactly the returned rows.
                    for (int i = 0; i < cur.getCount(); i++) {
                        String organisation = null, businessUnit = null;
                        // Zebra striping: odd indexes get a light grey background, so rows 0, 2
                        // and 4 are plain and rows 1, 3 and 5 are shaded. Every report below uses
                        // the same rule.
                        if (i % 2 != 0) {
                            color_Logic = "<tr style=\"background-color:#f0f0f0;\">";
                        } else {
                            color_Logic = "<tr>";
                        }
                        // Set inside the loop, so it turns true only when at least one low stock
                        // row exists.
                        allow = true;

                        // The business unit and organization names come from the currently
                        // selected GUIDs in DBAdapter, not from the item. Every row therefore
                        // shows the same two names, and each name stays null when its lookup finds
                        // no row.
                        String businessUnitGUID = DBAdapter.getBUGUID();
                        Cursor cursor = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID='" + businessUnitGUID + "'");
                        if (cursor != null && cursor.getCount() > 0) {
                            businessUnit = cursor.getString(cursor
                                    .getColumnIndex("Name"));

                            cursor.close();
                        }
                        // The unit name for this item's UnitGUID, with a leading space so
                        // quantities render as number, space, unit; for example 4 becomes 4
                        // followed by a space and the unit.
                        unit = " " + new CommonMethods(MailReports.this).getUnitbyUnitGUID(cur.getString(cur.getColumnIndex("UnitGUID")));

                        // The organization is looked up again on every row with the same GUID, so
                        // the value never changes within one report.
                        Cursor cursor1 = DBAdapter.getAllRows("Organization", "OrganizationGUID='" + DBAdapter.getORGGUID() + "'");
                        if (cursor1 != null && cursor1.getCount() > 0) {
                            organisation = cursor1.getString(cursor1
                                    .getColumnIndex("Name"));
                            cursor1.close();
                        }
                        String name = cur.getString(cur
                                .getColumnIndex("ProductName"));
                        String qty = cur.getString(cur
                                .getColumnIndex("QtyOnHand"));

                        // SKU comes from the product's ProductNumber column, aliased as Number in
                        // the query.
                        String sku = cur.getString(cur.getColumnIndex("Number"));
                        String category;
                        // A null category from the left join becomes an empty cell.
                        if (cur.getString(cur.getColumnIndex("Category")) != null) {
                            category = cur.getString(cur.getColumnIndex("Category"));
                        } else {
                            category = "";
                        }

                        // Appends one row: product name, SKU, category, the formatted minimum and
                        // on-hand quantities each with its unit, business unit, organization, and
                        // the owner name from systemUser.
                        mailContent2 = mailContent2
                                + color_Logic
                                + "<td>"
                                + name

                                + "</td><td>"
                                + sku

                                + "</td><td>"
                                + category

                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(cur.getString(cur.getColumnIndex("MinQtyForLowStock")))
                                + unit

                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(qty)
                                + unit

                                + "</td><td>"
                                + businessUnit

                                + "</td><td>"
                                + organisation

                                + "</td><td>"
                                + systemUser + "</td>";
                        // Moves to the next row for the following pass; the loop count stops the
                        // walk after the last row.
                        cur.moveToNext();
                    }
                }
                if (cur != null) {
                    cur.close();
                }
                // Becomes the editable subject text in onPostExecute and is then sent from
                // mail_subject.
                sub = "Low Stock";
            }
            // -----------------All report-----------------------------------------------------------------------------------
            if (getIntent().hasExtra("all_trans")) {
                // All transaction report: ten columns built from every TransactionLog entry joined
                // to its product, with no date or status filter.
                mailContent1 = "<div style=\"font-family:Arial; font-size:12px;\"><p>    Hi "
                        + systemUser
                        + ","
                        + "</p>"
                        + "<p>All Transaction Report generated by Goods Order Inventory System (GOIS ) </p>"
                        + "<table style=\"border:1px solid #999999;font-family:Arial; font-size:12px; \" cellspacing=\"0\" cellpadding=\"6\" >"
                        + "   <tr>" + "<th style=\"width: 80px;" + "text-align: left;"
                        + "background-color: #999999;\">Product Name</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">SKU No.</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Unit Purchase Price"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Unit Sale Price</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Avl.Qty before Transaction"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Transaction Qty."
                        + "</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Transaction Action Type</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Qty after Transaction</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Transaction Type</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Transaction Date</th></tr>";
                // Cleared so this report's rows do not follow rows from a block that ran earlier.
                mailContent2 = "";
                String color_Logic;
                // Joins each TransactionLog row to its product; the join condition sits in the
                // WHERE clause, so log rows without a matching product are dropped.
                Cursor cursor = DBAdapter
                        .query("Select P.Name As ProductName ,Tl.InventoryItemGUID AS InventoryItemGUID ,Tl.TransActionType AS TransActionType,Tl.TransType AS TransType,Tl.UnitGUID AS UnitGUID,Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice,P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans,Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity,Tl.TransDate AS TransDate  From TransactionLog Tl Join Product P WHERE Tl.ProductGUID=P.ProductGUID",
                                null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Here allow is set before the loop, as soon as the cursor has any rows.
                    allow = true;

                    for (int i = 0; i < cursor.getCount(); i++) {
                        // transtype starts empty so an unknown TransType code produces an empty
                        // cell.
                        String transtype = "", transactiontype;
                        if (i % 2 != 0) {
                            color_Logic = "<tr style=\"background-color:#f0f0f0;\">";
                        } else {
                            color_Logic = "<tr>";
                        }

                        // Defaults to the stored total after the transaction; only the Inventory
                        // Out branch replaces it.
                        String totalAfterTrans = cursor.getString(cursor.getColumnIndex("TotalQuantityAfterTrans"));
                        // TransType codes: 1 is Inventory In, 2 Inventory Out and 3 Direct Sale;
                        // any other value leaves the type cell empty.
                        if (cursor.getString(cursor.getColumnIndex("TransType"))
                                .equals("1")) {
                            transtype = "Inventory In";
                        } else if (cursor.getString(
                                cursor.getColumnIndex("TransType")).equals("2")) {
                            transtype = "Inventory Out";
                            // For Inventory Out the total is recomputed as quantity before minus
                            // transaction quantity through subDecimal; for example, 20 before and
                            // 5 out gives 15, which is then formatted as a quantity.
                            totalAfterTrans = new CommonMethods(MailReports.this).subDecimal(
                                    cursor.getString(cursor
                                            .getColumnIndex("AvailableQuantityBeforeTrans")),
                                    cursor.getString(cursor
                                            .getColumnIndex("TransQuantity")));
                        } else if (cursor.getString(
                                cursor.getColumnIndex("TransType")).equals("3")) {
                            transtype = "Direct Sale";
                        }
                        // TransActionType 1 is shown as Added; every other value is shown as
                        // Modified.
                        if (cursor.getString(
                                cursor.getColumnIndex("TransActionType"))
                                .equals("1")) {
                            transactiontype = "Added";
                        } else {
                            transactiontype = "Modified";
                        }
                        // A null unit name gives an empty suffix, so quantity cells then show only
                        // the number.
                        if(new CommonMethods(MailReports.this).getUnitbyUnitGUID(cursor.getString(cursor.getColumnIndex("UnitGUID"))) != null) {
                            unit =" "  + new CommonMethods(MailReports.this).getUnitbyUnitGUID(cursor.getString(cursor.getColumnIndex("UnitGUID")));
                        }else{
                            unit ="";
                        }
                        // Row cells are: product name and SKU, purchase and sale price each with
                        // the currency prefix, quantity before, transaction quantity, action,
                        // total after, transaction type, and the date converted by
                        // showDateSpecificTimeZone.
                        mailContent2 = mailContent2
                                + color_Logic

                                + "<td>"
                                + cursor.getString(cursor
                                .getColumnIndex("ProductName"))

                                + "</td><td>"
                                + cursor.getString(cursor
                                .getColumnIndex("Number"))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("UnitPurchasePrice")))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("UnitSalePrice")))

                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(cursor.getString(cursor
                                .getColumnIndex("AvailableQuantityBeforeTrans")))
                                + unit

                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(cursor
                                .getString(cursor
                                        .getColumnIndex("TransQuantity")))
                                + unit

                                + "</td><td>"
                                + transactiontype

                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(totalAfterTrans)
                                + unit

                                + "</td><td>"
                                + transtype

                                + "</td><td>"
                                + new CommonMethods(MailReports.this).showDateSpecificTimeZone(cursor
                                .getString(cursor
                                        .getColumnIndex("TransDate")))
                                + "</td>";
                        // Advances the cursor for the next pass of the loop.
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Subject for this report, shown in mail_subject after loading.
                sub = "All Transaction";
            }
            // ----------------------------------Inventory-----------------------------------------------------------------------
            if (getIntent().hasExtra("inventory")) {
                // Inventory report: nine columns covering unit prices, available quantity, stock
                // value at purchase price and at sale price, organization and business unit.
                mailContent1 = "<div style=\"font-family:Arial; font-size:12px;\"><p>    Hi "
                        + systemUser
                        + ","
                        + "</p>"
                        + "<p>Inventory Report Report generated by Goods Order Inventory System (GOIS ) </p>"
                        + "<table style=\"border:1px solid #999999;font-family:Arial; font-size:12px; \" cellspacing=\"0\" cellpadding=\"4\" >"
                        + "   <tr>" + "<th style=\"width: 80px;" + "text-align: left;"
                        + "background-color: #999999;\">Product Name</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">SKU No.</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Unit Purchase Price"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Unit Sale Price</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Avl.Qty"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Purchase Price"
                        + "</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Sale Price</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Organization</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Business Unit</th></tr>";
                mailContent2 = "";
                String color_Logic;
                // Takes every active inventory item joined to its product, one row per item
                // through the GROUP BY. Unlike the low stock query, it filters neither on product
                // status nor on quantity.
                Cursor cursor = DBAdapter
                        .query("Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
                                + ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID",
                                null);
                // allow is set once any inventory row exists.
                if (cursor != null && cursor.getCount() > 0) {
                    allow = true;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // Reset per row so a failed lookup on this pass never shows a previous
                        // row's name.
                        String organisation = null, businessUnit = null;
                        if (i % 2 != 0) {
                            color_Logic = "<tr style=\"background-color:#f0f0f0;\">";
                        } else {
                            color_Logic = "<tr>";
                        }

                        // A DBAdapter is constructed with this activity as its context and then
                        // discarded; the lookups that follow are static calls.
                        new DBAdapter(MailReports.this);
                        String businessUnitGUID = DBAdapter.getBUGUID();
                        // The business unit name comes from the currently selected unit, not from
                        // the item, so it is the same on every row.
                        Cursor cursor2 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID='" + businessUnitGUID + "'");
                        if (cursor2 != null && cursor2.getCount() > 0) {
                            businessUnit = cursor2.getString(cursor2
                                    .getColumnIndex("Name"));
                            cursor2.close();
                        }
                        Cursor cursor1 = DBAdapter.getAllRows("Organization", "OrganizationGUID='" + DBAdapter.getORGGUID() + "'");
                        if (cursor1 != null && cursor1.getCount() > 0) {
                            organisation = cursor1.getString(cursor1
                                    .getColumnIndex("Name"));
                            cursor1.close();
                        }
                        // Stock value at purchase price is the unit purchase price times quantity
                        // on hand through multiplyDecimal; for example 2.50 times 4 gives 10,
                        // which priceDecimalFormator formats later.
                        String totpur = new CommonMethods(MailReports.this).multiplyDecimal(cursor.getString(cursor.getColumnIndex("UnitPurchasePrice")),
                                cursor.getString(cursor.getColumnIndex("QtyOnHand")));

                        // Stock value at sale price uses the same multiplication with the unit
                        // sale price.
                        String totsale = new CommonMethods(MailReports.this).multiplyDecimal(cursor.getString(cursor.getColumnIndex("UnitSalePrice")), cursor.getString(cursor.getColumnIndex("QtyOnHand")));
                        // Unit suffix for the available quantity cell, with a leading space.
                        unit = " " + new CommonMethods(MailReports.this).getUnitbyUnitGUID(cursor.getString(cursor.getColumnIndex("UnitGUID")));
                        // Row cells are: name, SKU, both unit prices and both totals with the
                        // currency prefix, quantity on hand with its unit, organization, and
                        // business unit. Note that the column order of organization and business
                        // unit is reversed compared with the low stock report.
                        mailContent2 = mailContent2
                                + color_Logic
                                + "<td>"
                                + cursor.getString(cursor
                                .getColumnIndex("ProductName"))

                                + "</td><td>"
                                + cursor.getString(cursor.getColumnIndex("Number"))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("UnitPurchasePrice")))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("UnitSalePrice")))

                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(cursor.getString(cursor.getColumnIndex("QtyOnHand")))
                                + unit
                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(totpur)

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(totsale)

                                + "</td><td>"
                                + organisation

                                + "</td><td>"
                                + businessUnit
                                + "</td>";
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Subject for this report.
                sub = "Inventory Report";
            }
            // ----------------------------------Profit Loss-----------------------------------------------------------------------
            if (getIntent().hasExtra("profit_loss")) {
                // Profit loss report: one row per closed sales order, with purchase and sale
                // totals, tax, discount, and two profit figures that each carry a percentage.
                mailContent1 = "<div style=\"font-family:Arial; font-size:12px;\"><p>    Hi "
                        + systemUser
                        + ","
                        + "</p>"
                        + "<p>Profit Loss Report generated by Goods Order Inventory System (GOIS ) </p>"
                        + "<table style=\"border:1px solid #999999;font-family:Arial; font-size:12px; \" cellspacing=\"0\" cellpadding=\"4\" >"
                        + "   <tr>" + "<th style=\"width: 80px;" + "text-align: left;"
                        + "background-color: #999999;\">Order No</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Placed On</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Closed One"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Purchase Price"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Sale Price</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Tax"
                        + "</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Discount"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Profit/Loss Inc Tax & Disc</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Profit/Loss Excl Tax & Disc</th></tr>";
                mailContent2 = "";
                String color_Logic;
                Cursor cursor;
                // andQuery comes from the intent and is appended as raw SQL after the last WHERE
                // condition, so it must start with a connector such as AND. When it is absent, the
                // same query runs without it. The two variants are otherwise identical, so a
                // change to one has to be repeated in the other.
                if (andQuery != null) {
                    // Subqueries sum active line items into TotalSalesPriceAllItems and
                    // TotalPurchasePriceAllItems. NetProfitAmt is TotalAmountPayable minus the
                    // purchase sum, and NetProfitLossPercent divides it by the purchase sum, times
                    // 100, rounded to 2 places. ProfitExclTax first removes TotalTax and
                    // TotalDeliveryFee from the payable amount. Example: payable 120, purchases
                    // 80, tax 10 and fee 5 give a net of 40 at 50 percent and excl. 25 at 31.25
                    // percent. GUIDs are compared through upper(), so case differences still
                    // match.
                    cursor = DBAdapter
                            .query("SELECT so.[OrderNumber] AS OrderNumber , so.[SalesOrderID],so.[SaleOn] AS SaleOn,so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],"
                                            + "so.[TotalAmountPayable],so.[TotalDiscountAmount] AS TotalDiscountAmount ,so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],"
                                            + "so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax] AS TotalTax,so.[IsPickup],so.[IsClosed],so.[ClosedOn] As ClosedOn,"
                                            + "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
                                            + "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems"
                                            + ",((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
                                            + " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt"
                                            + " ,(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID])"
                                            + " AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
                                            + "ROUND((((so.TotalAmountPayable -"
                                            + " (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])"
                                            + " AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent"
                                            + ",((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) "
                                            + "from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,ROUND(((((so.[TotalAmountPayable] - "
                                            + "(so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))"
                                            + "/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent"
                                            + ",so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,"
                                            + "so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,"
                                            + "so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,"
                                            + "(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName"
                                            + " FROM  [SalesOrder] so "
                                            + " LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1 "
                                            + " LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1 "
                                            + " LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1 "
                                            + " WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 "+andQuery, null);
                } else {
                    // The unfiltered variant, used when no andQuery extra was given; it selects
                    // active, closed orders whose status is not 4, which the closed sales report
                    // below labels Cancelled.
                    cursor = DBAdapter
                            .query("SELECT so.[OrderNumber] AS OrderNumber , so.[SalesOrderID],so.[SaleOn] AS SaleOn,so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],"
                                            + "so.[TotalAmountPayable],so.[TotalDiscountAmount] AS TotalDiscountAmount ,so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],"
                                            + "so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax] AS TotalTax,so.[IsPickup],so.[IsClosed],so.[ClosedOn] As ClosedOn,"
                                            + "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
                                            + "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems"
                                            + ",((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
                                            + " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt"
                                            + " ,(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID])"
                                            + " AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
                                            + "ROUND((((so.TotalAmountPayable -"
                                            + " (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])"
                                            + " AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent"
                                            + ",((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) "
                                            + "from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,ROUND(((((so.[TotalAmountPayable] - "
                                            + "(so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))"
                                            + "/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent"
                                            + ",so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,"
                                            + "so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,"
                                            + "so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,"
                                            + "(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName"
                                            + " FROM  [SalesOrder] so "
                                            + " LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1 "
                                            + " LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1 "
                                            + " LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1 "
                                            + " WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ", null);
                }

                // allow is set once the order query returns any rows.
                if (cursor != null && cursor.getCount() > 0) {
                    allow = true;
                    for (int i = 0; i < cursor.getCount(); i++) {

                        // Odd indexes get the grey background, as in the other reports.
                        if (i % 2 != 0) {
                            color_Logic = "<tr style=\"background-color:#f0f0f0;\">";
                        } else {
                            color_Logic = "<tr>";
                        }

                        // SaleOn and ClosedOn are written as stored, without time zone conversion.
                        // The two profit cells show the percentage in parentheses, then the
                        // currency code and the amount exactly as SQL returned it, because these
                        // two amounts skip priceDecimalFormator.
                        mailContent2 = mailContent2
                                + color_Logic
                                + "<td>"

                                + cursor.getString(cursor
                                .getColumnIndex("OrderNumber"))

                                + "</td><td>"
                                + cursor.getString(cursor
                                .getColumnIndex("SaleOn"))

                                + "</td><td>"
                                + cursor.getString(cursor
                                .getColumnIndex("ClosedOn"))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceAllItems")))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("TotalSalesPriceAllItems")))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("TotalTax")))

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor
                                .getColumnIndex("TotalDiscountAmount")))

                                + "</td><td> ("
                                + cursor.getString(cursor
                                .getColumnIndex("NetProfitLossPercent"))

                                + "%)"
                                + currencyCode
                                + cursor.getString(cursor
                                .getColumnIndex("NetProfitAmt"))

                                + "</td><td> ("
                                + cursor.getString(cursor
                                .getColumnIndex("ProfitExclTaxPercent"))

                                + "%)"
                                + currencyCode
                                + cursor.getString(cursor
                                .getColumnIndex("ProfitExclTax")) + "</td>";
                        // Advances to the next order.
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Subject for this report.
                sub = "Profit Loss";
            }
            // ----------------------------------Closed Order-----------------------------------------------------------------------
            if (getIntent().hasExtra("closedOrder")) {
                // Closed purchase order report: one row per active line item of each closed,
                // active business order, with its product, vendor, priority and close date.
                mailContent1 = "<div style=\"font-family:Arial; font-size:12px;\"><p>    Hi "
                        + systemUser
                        + ","
                        + "</p>"
                        + "<p> Closed Purchase Order Report generated by Goods Order Inventory System (GOIS ) </p>"
                        + "<table style=\"border:1px solid #999999;font-family:Arial; font-size:12px; \" cellspacing=\"0\" cellpadding=\"4\" >"
                        + "   <tr>" + "<th style=\"width: 80px;" + "text-align: left;"
                        + "background-color: #999999;\">Product Name</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Order No.</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Unit Purchase Price"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Purchase Price</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Fulfilled Qty."
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Vendor Name"
                        + "</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Priority</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Order Closed On</th></tr>";
                mailContent2 = "";
                String color_Logic;
                // Inner joins tie line items to their order and product through the WHERE clause.
                // The vendor is left-joined so orders without one still appear, and rows are
                // sorted by order number.
                Cursor cursor = DBAdapter
                        .query("Select P.Name AS Name ,B.OrderNumber As OrderNumber," +
                                        "B.PriorityCode AS PriorityCode,V.VendorName AS VendorName,Bl.QuantityFulfilled AS QtyFulfilled,Bl.TotalPurchasePriceOnOrder As TotalPurchasePriceOnOrder,Bl.UnitPurchasePriceOnOrder AS UnitPurchasePriceOnOrder,B.CurrentOrderStatusID AS CurrentOrderStatusID, Bl.TransUnitGUID AS TransUnitGUID,B.OrderClosedOn AS OrderClosedOn" +
                                        " From BusinessOrder B JOIN BusinessOrderLineItems Bl JOIN Product P " +
                                        " LEFT  JOIN Vendor V on V.VendorGUID = B.VendorGUID" +
                                        " where Bl.BusinessOrderGUID = B.BusinessOrderGUID AND B.IsOrderClosed='1' AND P.ProductGUID=Bl.ProductGUID AND B.ActiveStatus ='1' AND Bl.ActiveStatus = '1' AND P.ActiveStatus='1'" +
                                        " Order By B.OrderNumber",
                                null);
                // allow is set once any closed order line exists.
                if (cursor != null && cursor.getCount() > 0) {
                    allow = true;

                    for (int i = 0; i < cursor.getCount(); i++) {
                        // Starts empty so an unmapped priority code gives an empty cell.
                        String priority = "";
                        if (i % 2 != 0) {
                            color_Logic = "<tr style=\"background-color:#f0f0f0;\">";
                        } else {
                            color_Logic = "<tr>";
                        }

                        // PriorityCode 1 to 4 maps to Low, Medium, High and Immediate; any other
                        // code leaves the cell empty. The closed sales block repeats the same
                        // mapping.
                        if (cursor.getString(cursor
                                .getColumnIndex("PriorityCode")).equals("1")) {
                            priority = "Low";
                        } else if (cursor.getString(
                                cursor.getColumnIndex("PriorityCode")).equals(
                                "2")) {
                            priority = "Medium";
                        } else if (cursor.getString(
                                cursor.getColumnIndex("PriorityCode")).equals(
                                "3")) {
                            priority = "High";
                        } else if (cursor.getString(
                                cursor.getColumnIndex("PriorityCode")).equals(
                                "4")) {
                            priority = "Immediate";
                        }
                        // Unit name for the line's TransUnitGUID, appended after the fulfilled
                        // quantity.
                        unit =" "+ new CommonMethods(MailReports.this).getUnitbyUnitGUID(cursor.getString(cursor.getColumnIndex("TransUnitGUID")));
                        String vendor = "";
                        // A vendor missing from the left join shows as an empty cell.
                        if (cursor.getString(cursor
                                .getColumnIndex("VendorName")) != null) {
                            vendor = cursor.getString(cursor
                                    .getColumnIndex("VendorName"));
                        }
                        // Percent signs are stripped from the order number before it is written,
                        // and the close date goes through showDateSpecificTimeZone.
                        mailContent2 = mailContent2
                                + color_Logic

                                + "<td>"
                                + cursor.getString(cursor
                                .getColumnIndex("Name"))

                                + "</td><td>"
                                + cursor.getString(cursor
                                .getColumnIndex("OrderNumber")).replace("%", "")

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("UnitPurchasePriceOnOrder")))
                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder")))
                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(cursor.getString(cursor
                                .getColumnIndex("QtyFulfilled")))
                                + unit
                                + "</td><td>"

                                + vendor
                                + "</td><td>"

                                + priority
                                + "</td><td>"

                                + new CommonMethods(MailReports.this).showDateSpecificTimeZone(cursor.getString(cursor
                                .getColumnIndex("OrderClosedOn"))) + "</td>";
                        // Advances to the next line item.
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Subject for this report.
                sub = "Closed Purchase Order";
            }
            // ---------------------------------Closed Sale-----------------------------------------------------------------------
            if (getIntent().hasExtra("closedSales")) {
                // Closed sales report: one row per active line item of each closed, active sales
                // order, with its product, customer, priority, current order status and close
                // date.
                mailContent1 = "<div style=\"font-family:Arial; font-size:12px;\"><p>    Hi "
                        + systemUser
                        + ","
                        + "</p>"
                        + "<p> Closed Sales Report generated by Goods Order Inventory System (GOIS ) </p>"
                        + "<table style=\"border:1px solid #999999;font-family:Arial; font-size:12px; \" cellspacing=\"0\" cellpadding=\"4\" >"
                        + "   <tr>" + "<th style=\"width: 80px;" + "text-align: left;"
                        + "background-color: #999999;\">Product Name</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Sales Order No.</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Unit Sale Price"
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Total Sale Price</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Sold Qty."
                        + "</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Customer Name"
                        + "</th>"

                        + " <th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Priority</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Current Order Status</th>"

                        + "<th style=\"width: 80px;"
                        + "text-align: left;"
                        + "background-color: #999999;\">Order Closed On</th></tr>";
                mailContent2 = "";
                String color_Logic;
                // Ties line items to their order and product through the WHERE clause, left-joins
                // the customer so orders without one still appear, and sorts by order number.
                Cursor cursor = DBAdapter
                        .query("Select P.Name AS Name ,S.OrderNumber As OrderNumber," +
                                        "S.PriorityCode AS PriorityCode,C.FullName AS CustomerName,Sl.QuantitySold AS QuantitySold,Sl.TotalSalesPrice As TotalSalesPrice,Sl.UnitSalePrice AS UnitSalePrice,S.CurrentOrderStatusID AS CurrentOrderStatusID, Sl.TransUnitGUID AS TransUnitGUID,S.ClosedOn AS OrderClosedOn" +
                                        " From SalesOrder S JOIN SalesOrderLineItems Sl JOIN Product P " +
                                        " LEFT  JOIN Customer C on C.CustomerGUID = S.CustomerGUID" +
                                        " where Sl.SalesOrderGUID = S.SalesOrderGUID AND S.IsClosed='1' AND P.ProductGUID=Sl.ProductGUID AND S.ActiveStatus='1' AND Sl.ActiveStatus='1' AND P.ActiveStatus='1' " +
                                        " Order By S.OrderNumber",
                                null);
                // allow is set once any closed sales line exists.
                if (cursor != null && cursor.getCount() > 0) {
                    allow = true;
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // Both labels start empty so unmapped codes give empty cells.
                        String priority = "", currentOrderStatus = "";
                        if (i % 2 != 0) {
                            color_Logic = "<tr style=\"background-color:#f0f0f0;\">";
                        } else {
                            color_Logic = "<tr>";
                        }

                        // Priority codes use the same 1 to 4 mapping as the closed purchase order
                        // report.
                        if (cursor.getString(cursor
                                .getColumnIndex("PriorityCode")).equals("1")) {
                            priority = "Low";
                        } else if (cursor.getString(
                                cursor.getColumnIndex("PriorityCode")).equals(
                                "2")) {
                            priority = "Medium";
                        } else if (cursor.getString(
                                cursor.getColumnIndex("PriorityCode")).equals(
                                "3")) {
                            priority = "High";
                        } else if (cursor.getString(
                                cursor.getColumnIndex("PriorityCode")).equals(
                                "4")) {
                            priority = "Immediate";
                        }

                        // CurrentOrderStatusID 1 to 7 maps to New Order, In Progress, Order is
                        // Ready, Cancelled, Partially Dispatched, Dispatched and Returned; other
                        // codes leave the status cell empty.
                        if (cursor.getString(
                                cursor.getColumnIndex("CurrentOrderStatusID"))
                                .equals("1")) {
                            currentOrderStatus = "New Order";
                        } else if (cursor
                                .getString(
                                        cursor.getColumnIndex("CurrentOrderStatusID"))
                                .equals("2")) {
                            currentOrderStatus = "In Progress";
                        } else if (cursor
                                .getString(
                                        cursor.getColumnIndex("CurrentOrderStatusID"))
                                .equals("3")) {
                            currentOrderStatus = "Order is Ready";
                        } else if (cursor
                                .getString(
                                        cursor.getColumnIndex("CurrentOrderStatusID"))
                                .equals("4")) {
                            currentOrderStatus = "Cancelled";
                        } else if (cursor
                                .getString(
                                        cursor.getColumnIndex("CurrentOrderStatusID"))
                                .equals("5")) {
                            currentOrderStatus = "Partially Dispatched";
                        } else if (cursor
                                .getString(
                                        cursor.getColumnIndex("CurrentOrderStatusID"))
                                .equals("6")) {
                            currentOrderStatus = "Dispatched";
                        } else if (cursor
                                .getString(
                                        cursor.getColumnIndex("CurrentOrderStatusID"))
                                .equals("7")) {
                            currentOrderStatus = "Returned";
                        }
                        // Unit name for the sold quantity, taken from the line's TransUnitGUID.
                        unit = " " +new CommonMethods(MailReports.this).getUnitbyUnitGUID(cursor.getString(cursor.getColumnIndex("TransUnitGUID")));
                        String customer = "";
                        // A customer missing from the left join shows as an empty cell.
                        if (cursor.getString(cursor
                                .getColumnIndex("CustomerName")) != null) {
                            customer = cursor.getString(cursor
                                    .getColumnIndex("CustomerName"));
                        }
                        // Row cells are: product, order number with percent signs removed, unit
                        // and total sale price with the currency prefix, sold quantity with its
                        // unit, customer, priority, status, and the close date converted to the
                        // local time zone.
                        mailContent2 = mailContent2
                                + color_Logic

                                + "<td>"
                                + cursor.getString(cursor
                                .getColumnIndex("Name"))

                                + "</td><td>"
                                + cursor.getString(cursor
                                .getColumnIndex("OrderNumber")).replace("%", "")

                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor
                                .getString(cursor
                                        .getColumnIndex("UnitSalePrice")))
                                + "</td><td>"
                                + currencyCode
                                + new CommonMethods(MailReports.this).priceDecimalFormator(cursor.getString(cursor.getColumnIndex("TotalSalesPrice")))
                                + "</td><td>"
                                + new CommonMethods(MailReports.this).quantityDecimalFormator(cursor.getString(cursor
                                .getColumnIndex("QuantitySold")))
                                + unit
                                + "</td><td>"

                                + customer
                                + "</td><td>"

                                + priority
                                + "</td><td>"

                                + currentOrderStatus
                                + "</td><td>"

                                + new CommonMethods(MailReports.this).showDateSpecificTimeZone(cursor.getString(cursor
                                .getColumnIndex("OrderClosedOn"))) + "</td>";
                        // Advances to the next line item.
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Subject for this report.
                sub = "Closed Sales";
            }
            // Joins the header and rows of whichever report block ran last into the HTML that
            // onPostExecute loads.
            mailContent = mailContent1 + mailContent2;
            // The result is the same in every path and onPostExecute does not read it.
            return true;
        }

        /**
         * Runs on the main thread after the build: it removes the dialog, fills the subject and
         * preview, enables sending when rows exist, and starts an error log sync.
         */
        @Override
        protected void onPostExecute(Boolean Error) {
            mSyncProgressDialog.dismiss();
            // Fills the subject field from sub; the user may still edit it before sending, since
            // sendMailMethod reads the field, not sub.
            mail_subject.setText(sub);
            // Loads the HTML string directly as text/html in UTF-8. This is the preview only;
            // sendMailMethod does not pass it to the web service.
            wb.loadData(mailContent, "text/html", "UTF-8");
            // Enables the send item only when the report produced rows; with an empty report,
            // pressing send does nothing.
            if (allow) {
                isRightClick = true;
            }
            // After loading, logged errors are pushed to the server in the background when NetInfo
            // reports a connection.
            NetInfo netInfo = new NetInfo(MailReports.this);
            if (netInfo.isConnected()) {
                SyncErrorLogAsyncTaskClass syncLog = new SyncErrorLogAsyncTaskClass(MailReports.this);
                // Uses the thread pool executor from the app's own AsyncTask class, so the sync
                // can run alongside other tasks.
                syncLog.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    public void onClick(View v) {

    }

    /**
     * Posts the mail request and turns the first response status into text for the user. It
     * returns the server message on success, and the server error message on a non-zero code other
     * than 550. It returns null when reportType is null, when there is no response, or when the
     * error code is null or 0. Code 550 is stored in errCode and the request is sent again with
     * the same user ID. It is called from sendMail's background thread.
     */
    private String sendMailMethod(String sytemUserId) {
        String Error = null;
        if (reportType != null) {
            WebService mail = new WebService(this);
            // Argument order is To, sender mailid, cc, bcc, subject, report type, user ID, start
            // date, end date and the raw filter; the four text fields are trimmed before sending.
            JsonResponse mailSendingResponse = mail.sendMail(edttxt_tomail
                            .getText().toString().trim(), mailid,
                    mail_cc.getText().toString().trim(), mail_bcc.getText().toString().trim(),
                    mail_subject.getText().toString().trim(), reportType, sytemUserId,
                    startDate, endDate, andQuery);

            if (mailSendingResponse != null) {

                // Only the first entry of ResponseCollection.Response is read.
                ResStatus mailSendingResponseStatus = mailSendingResponse.ResponseCollection.Response
                        .get(0).ResStatus;
                // IsError is a string compared case-insensitively; "false" means success, and the
                // returned text is then the server's message.
                if (mailSendingResponseStatus.IsError
                        .equalsIgnoreCase("false")) {
                    Error = mailSendingResponseStatus.Message.Text.toString();
                } else if (mailSendingResponseStatus.Error.ErrCode != null
                        && !(mailSendingResponseStatus.Error.ErrCode
                        .equalsIgnoreCase("0"))) {
                    // Error 550 is remembered in errCode and the request is repeated by a
                    // recursive call with the same user ID.
                    if (mailSendingResponseStatus.Error.ErrCode
                            .equals("550")) {
                        errCode = mailSendingResponseStatus.Error.ErrCode;
                        sendMailMethod(sytemUserId);
                    } else {
                        // Any other non-zero code becomes the returned error text.
                        Error = mailSendingResponseStatus.Error.ErrMsg
                                .toString();

                        // The error is also written to the local error log under the tag
                        // MailReports187 with the location Reports.EmailReport.
                        InsertData insertData = new InsertData(this);
                        insertData.insertErrorLog("MailReports187",
                                Error, "Reports.EmailReport");
                    }
                }
            }
        }
        return Error;
    }

    /**
     * Returns true when either the Wi-Fi or the mobile network info exists and is in state
     * CONNECTED. In every other case, including a null ConnectivityManager, it returns false.
     */
    public boolean isInternetAvailable(Context context) {

        boolean connceted = false;
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connec != null) {
            // && binds tighter than ||, so this reads as (Wi-Fi present and connected) or (mobile
            // present and connected); each getNetworkInfo result is null-checked before getState
            // is called.
            if (connec.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI) != null
                    && connec.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI)
                    .getState() == NetworkInfo.State.CONNECTED
                    || (connec.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE) != null && connec
                    .getNetworkInfo(
                            ConnectivityManager.TYPE_MOBILE)
                    .getState() == NetworkInfo.State.CONNECTED)) {
                // The only assignment of true; every other path keeps the initial false.
                connceted = true;
            } else if ((connec
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState() == NetworkInfo.State.DISCONNECTED)
                    || (connec.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI) != null && connec
                    .getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI)
                    .getState() == NetworkInfo.State.DISCONNECTED)) {
            }
        } else {
            // Logged when the system returns no ConnectivityManager; the method then reports no
            // connection.
            Log.i("Imoprt", "ConnectivityManager connec is null coming ");
        }
        return connceted;
    }

    /**
     * Escapes text for HTML by chaining String.replace calls. Each call works on the result of the
     * previous one, so the order of the calls decides the output. Quotes, angle brackets, the
     * ampersand and several punctuation marks become entities, and a few multi-character sequences
     * are mapped to entities or removed.
     */
    private String replaceString(String string) {
        // Replace single and double quotes and other strings and character
        return string.replace("\"", "&#34;")
                .replace("&", "&amp;")
                .replace("\u00e2\u20ac\u2122", "&#39;")
                .replace("<", "&lt;")
                .replace(">", "&gt;").replace("\u00c3\u00b7", "&#247;")
                .replace("\u00c3\u2014", "&#215;").replace("\u00c2\u00a3", "&#163;")
                .replace("\u00e2\u201a\u00ac", "&#8364;").replace("\u00e2\u201e\u00a2", "&#8482;")
                .replace("\u00c2\u00ae", "&#174;").replace("\u00c2\u00a9", "&#169;")
                .replace("\u00c2\u00a2", "&#162;").replace("^", "&#94;")
                .replace("\u00c2\u00b0", "&#176;").replace("`", "&#96;")
                .replace("\u00e2\u20ac\u00a2", "&#8226;").replace("\u00e2\u20ac\u00a6", "&#46;")
                .replace("\u00c2\u00a5", "&#165;")
                .replace("\u00ef\u00bf\u00a6", "")
                .replace("\u00c2\u00ab", "&#171;")
                .replace("\u00c2\u00bb", "&#187;").replace("\u00c2\u00bf", "&#191;")
                .replace("\u00e2\u02c6\u0161", "").replace("\u00ce\u00a0", "")
                .replace("\u00c2\u00b6", "&#182;").replace("\u00e2\u20ac\u017e", "&#8222;")
                .replace("!", "&#33;").replace("%", "&#37;")
                .replace("#", "&#35;");
    }

    /**
     * Returns whether the whole input matches EMAIL_PATTERN. matches() needs a full match, so any
     * leading or trailing text, such as a space, makes it fail.
     */
    private boolean emailValidate(final String hex) {
        emailMatcher = emailPattern.matcher(hex);
        return emailMatcher.matches();
    }


    /**
     * Sends the report e-mail off the main thread. onPreExecute reads the user ID and shows the
     * dialog. doInBackground renews the session and calls sendMailMethod. onPostExecute reports
     * the outcome and leaves the screen when a message came back.
     */
    private class sendMail extends AsyncTask<String, Void, String> {

        /**
         * Filled in onPreExecute on the main thread before doInBackground reads it; it stays null
         * when SystemUser has no rows.
         */
        String systemUserID;
        String Error =null;
        /**
         * Runs on the main thread, so the database read here happens before the progress dialog
         * appears.
         */
        @Override
        protected void onPreExecute() {
            // Reads SystemUserID from whichever SystemUser row the cursor is on, with no owner
            // filter, unlike the name lookup in the load task.
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
                cur.close();
            }

            // Replaces the shared dialog field; this task's onPostExecute dismisses it.
            mSyncProgressDialog = new ProgressDialog(MailReports.this);
            mSyncProgressDialog.setCancelable(false);
            mSyncProgressDialog.setMessage("Please wait...");
            mSyncProgressDialog.show();
        }

        /**
         * The network work runs here, on the background thread.
         */
        @Override
        protected String doInBackground(String... arg0) {
            // A CommonMethods instance is created with this activity and discarded before the
            // static RenewSession call, which runs before the mail request.
            new CommonMethods(MailReports.this);
            CommonMethods.RenewSession();
            // The result is kept in the task field and also returned to onPostExecute.
            Error= sendMailMethod(systemUserID);
            return Error;
        }

        /**
         * Runs on the main thread with sendMailMethod's result.
         */
        @Override
        protected void onPostExecute(String Error) {
            mSyncProgressDialog.dismiss();
            // A non-null result is either the success message or a server error message; both are
            // shown as a toast, and both leave the screen.
            if (Error != null) {
                try {
                    Toast.makeText(MailReports.this, Error,
                            Toast.LENGTH_SHORT).show();
                    // Callers started with the support extra return to Help and all others return
                    // to Reports, each with FLAG_ACTIVITY_CLEAR_TOP followed by finish().
                    if (getIntent().hasExtra("support")) {
                        Intent intent = new Intent(MailReports.this, Help.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(MailReports.this, Reports.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // An exception while showing the result or navigating is printed, logged
                    // locally under MailReports218, and the error log is synced when a connection
                    // exists.
                    e.printStackTrace();
                    // ==================Insert Error log inside data
                    // table====================================================
                    InsertData insertData = new InsertData(MailReports.this);
                    insertData.insertErrorLog("MailReports218",
                            e.toString(), "sendMail AsyncTaskClass");
                    NetInfo netInfo = new NetInfo(MailReports.this);
                    if (netInfo.isConnected()) {
                        SyncErrorLogAsyncTaskClass syncLog = new SyncErrorLogAsyncTaskClass(
                                MailReports.this);
                        syncLog.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                // A null result ends here: the user stays on this screen and can try sending
                // again.
                Toast.makeText(MailReports.this, "Email not sent try again",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a message with a single Ok button that closes it; the dialog cannot be dismissed any
     * other way. menuSend uses it for each validation failure.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create();
        builder.show();
    }

    /**
     * The back key goes through backClick instead of the default handling and is reported as
     * consumed; other keys return false without calling the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            eventConsumed = true;
        }
        return eventConsumed;
    }
//---------------------Menu---------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a reference to the menu and inflates send_menu, which supplies the send item
        // handled below.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.send_menu, menu);
        return true;
    }

    /**
     * The send item calls menuSend only after a report with rows has loaded. Every item, handled
     * or not, is still passed to the superclass, and the up arrow is handled by the toolbar
     * listener from setUpToolbar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.send:
                // While isRightClick is false, for example during loading or after an empty
                // report, the tap is ignored without any message.
                if (isRightClick) {
                    menuSend();
                }
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in this order and stop at the first failure: network through isInternetAvailable,
     * then an empty To field, then a To value that fails EMAIL_PATTERN. Only the To field is
     * validated; cc, bcc and subject are sent as typed, trimmed in sendMailMethod.
     */
    private void menuSend() {
        Boolean internet = isInternetAvailable(this);

        if (!internet) {
            showDialog(getResources().getString(R.string.check_internate));
        } else if (edttxt_tomail.getText().toString().equalsIgnoreCase("")) {
            showDialog("Please enter an EmailID");
        } else if (edttxt_tomail.getText().length() > 0
                && !emailValidate(edttxt_tomail.getText().toString())) {
            showDialog("Please enter Valid Email");
        } else {
            // All checks passed, so a new sendMail task starts; each tap that passes creates
            // another task.
            new sendMail().execute();
        }
    }
}
