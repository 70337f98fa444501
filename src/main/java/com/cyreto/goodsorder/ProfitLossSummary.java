/*
 * Shows a profit summary for closed sales orders in a date range, split into inventory-backed line
 * items and direct (non-inventory) line items, each as an amount without tax and an amount with
 * tax, followed by a percentage. onCreate picks the range from intent extras, keeps its start in
 * week and its end in today, and shows both in the header. It then rewrites both into the
 * timestamp strings bound to the SQL queries. getInventorySummary and getDirectSalesSummary read
 * those two fields, so they run only after that rewrite. Each one queries the local database
 * through DBAdapter, sums per-order values with the string-based CommonMethods decimal helpers and
 * writes two TextViews. The close image and the toolbar's close item both finish the activity.
 */
package com.cyreto.goodsorder;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfitLossSummary extends AppCompatActivity {

    /**
     * Tag for the Log.e calls that trace the chosen range and each query's text.
     */
    private static final String TAG = "ProfitLossSummary";

    /**
     * Header labels for the range start and end, filled once in onCreate from week and today
     * before those are converted for SQL.
     */
    TextView start_date;
    TextView end_date;
    /**
     * Result labels for inventory-backed lines, written only by getInventorySummary.
     */
    TextView inventory_exTax_Value;
    TextView inventory_inTax_Value;
    /**
     * Result labels for non-inventory lines, written only by getDirectSalesSummary.
     */
    TextView direct_exTax_Value;
    TextView direct_inTax_Value;
    /**
     * Close icon from the layout; its click listener finishes the activity, the same as the
     * action_close menu item.
     */
    ImageView close_dialog;


    /**
     * End of the reporting range. It starts as a yyyy-MM-dd string, or the raw "end" extra, and
     * onCreate then rewrites it into the timestamp string bound as the query upper bound.
     */
    private String today;
    /**
     * Start of the reporting range in every mode, not only the weekly one. It is bound as the
     * query lower bound once onCreate has converted it and appended a midnight time.
     */
    private String week;

    Menu menu;
    ActionBar ab;

    /**
     * Shared helper for the currency bitmap and all the decimal arithmetic; the date conversions
     * in onCreate create their own CommonMethods instances instead.
     */
    private CommonMethods cm;

    /**
     * Four currency icons shown beside the amounts; onCreate gives each the same bitmap.
     */
    ImageView summary_currency_img1, summary_currency_img2, summary_currency_img3, summary_currency_img4;


    /**
     * Builds the whole screen in one pass: bind views, resolve the range, fill the header, convert
     * the range for SQL, set the icons, then run the queries. The order matters because the header
     * needs week and today before conversion, and the summary methods need them after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, because the listener and setText calls
        // that follow use the looked-up views without null checks.
        setContentView(R.layout.custom_summary_dailog);

       // Runs before setTitle so that, when the layout has a toolbar, the title set just below
       // shows on it as the support action bar.
       setUpToolbar();

        // Kept in the cm field for reuse by the icon code and both summary methods.
        cm = new CommonMethods(ProfitLossSummary.this);
        setTitle("Profit Loss Summary");

        //initializing variable ids
        start_date = (TextView) findViewById(R.id.tv_date_start);
        end_date = (TextView) findViewById(R.id.tv_date_end);
        inventory_exTax_Value = (TextView) findViewById(R.id.tv_invt_ex_tax_value);
        inventory_inTax_Value = (TextView) findViewById(R.id.tv_invt_in_tax_value);
        direct_exTax_Value = (TextView) findViewById(R.id.tv_direct_ex_tax_value);
        direct_inTax_Value = (TextView) findViewById(R.id.tv_direct_in_taxt_value);
        close_dialog = (ImageView) findViewById(R.id.ib_close_summary);



        summary_currency_img1 = (ImageView) findViewById(R.id.summary_currency_img1);
        summary_currency_img2 = (ImageView) findViewById(R.id.summary_currency_img2);
        summary_currency_img3 = (ImageView) findViewById(R.id.summary_currency_img3);
        summary_currency_img4 = (ImageView) findViewById(R.id.summary_currency_img4);

        // Tapping the close image ends the screen without any further work.
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfitLossSummary.this.finish();
            }
        });


        //to get the start and end date
        if (getIntent().hasExtra("today")) {
            // The extras are checked in this order and the first match wins. For today, month and
            // year only the presence of the key matters and its value is never read. Today mode
            // sets both ends of the range to the current date.
            Calendar calendar = Calendar.getInstance(Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            today = sdf.format(calendar.getTime());
            week = sdf.format(calendar.getTime());

        } else if (getIntent().hasExtra("month")) {
            Calendar calendar = Calendar.getInstance(Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            today = sdf.format(calendar.getTime());
            String date;
            // Calendar.MONTH is zero-based, so 1 is added and single digits get a leading zero.
            // Month index 2 becomes "03", and week becomes "<year>-03-01", the first day of the
            // current month, while today stays the current date.
            if (calendar.get(Calendar.MONTH) + 1 < 10)
                date = calendar.get(Calendar.YEAR) + "-" + "0" + (calendar.get(Calendar.MONTH) + 1);
            else date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
            week = date + "-01";
            Log.e(TAG, " Month " + week + " Today " + today);

        } else if (getIntent().hasExtra("year")) {
            Calendar calendar = Calendar.getInstance(Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            today = sdf.format(calendar.getTime());
            // Year mode runs from the first of January of the current year up to the current date.
            week = calendar.get(Calendar.YEAR) + "-01-01";

            Log.e(TAG, " Year " + week + " Today " + today);


        } else if ((getIntent().hasExtra("start")) && (getIntent().hasExtra("end"))) {
            // An explicit range needs both extras; with only one of them present the code falls
            // through to the weekly default. The strings are taken as given and go through the
            // same CommonMethods date helpers as the computed yyyy-MM-dd values.
            week = getIntent().getStringExtra("start");
            today = getIntent().getStringExtra("end");
            Log.e(TAG, " Date1 " + week + " Date2 " + today);

        } else {
            // Default when no recognised extra is present: from the first day of the current week
            // up to today.
            Calendar calendar = Calendar.getInstance(Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            today = sdf.format(calendar.getTime());
            week = sdf.format(getFirstDateOfWeek());

            Log.e(TAG, "week: " + week);
        }


        /** Header start and end date **/
        start_date.setText((new CommonMethods(ProfitLossSummary.this).showfilterDateSpecificTimeZone(week)) + " 12:00 AM");

        // The end label uses the given end date only for an explicit range; every other mode shows
        // the current date and time from the helper instead.
        if ((getIntent().hasExtra("start")) && (getIntent().hasExtra("end"))) {
            end_date.setText((new CommonMethods(ProfitLossSummary.this).showfilterDateSpecificTimeZone(today)) + " 12:00 PM");
        } else {
            end_date.setText(new CommonMethods(ProfitLossSummary.this).showDateTimeSpecificTimeZone());
        }

        /** Date conversion GMT **/
        week = new CommonMethods(ProfitLossSummary.this).filterDateSpecificTimeZone(week) + " 00:00:00";

        // This conversion must stay after the header code, because it overwrites week and today
        // with their SQL forms. Today mode also passes both ends through getUTCDate, giving a
        // midnight start and a 23:59:59 end.
        if (getIntent().hasExtra("today")) {
            week = new CommonMethods(ProfitLossSummary.this).getUTCDate(week) + " 00:00:00";
            today = new CommonMethods(ProfitLossSummary.this).getUTCDate(today) + " 23:59:59";
        } else {
            // Outside today mode the end date is joined with the current time from gettime and
            // then converted. For computed ranges, the upper bound is therefore the moment the
            // screen opens.
            today = today + " " + new CommonMethods(ProfitLossSummary.this).gettime();
            today = new CommonMethods(ProfitLossSummary.this).filterDateTimeSpecificTimeZone(today);

        }

        // A failure in getCurrencyImage is only logged; the icons stay empty and the summaries
        // below are still computed.
        try {
            summary_currency_img1.setImageBitmap(cm.getCurrencyImage());
            summary_currency_img2.setImageBitmap(cm.getCurrencyImage());
            summary_currency_img3.setImageBitmap(cm.getCurrencyImage());
            summary_currency_img4.setImageBitmap(cm.getCurrencyImage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        /** Total Sales Calculation based on new query  **/
        String query = "";
        BigDecimal sumTPP = new BigDecimal("0");
        BigDecimal sumTSP = new BigDecimal("0");
        BigDecimal sumDisc = new BigDecimal("0");
        BigDecimal sumTotTax = new BigDecimal("0");
        BigDecimal sumTotPay = new BigDecimal("0");
        BigDecimal sumPlExclTax = new BigDecimal("0");
        BigDecimal sumPlInclTax = new BigDecimal("0");

        query =  "SELECT " +
                "so.[OrderNumber], " +
                "so.[TotalDiscountAmount] AS TotalDiscountAmount, " +
                "so.[TotalTax] AS TotalTax," +
                "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems," +
                "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems," +
                "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1  " +
                "-(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt " +
                ",(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt," +
                "((so.[TotalAmountPayable] - " +
                "(so.[TotalTax] + so.[TotalDeliveryFee])) - " +
                "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol " +
                "where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax " +
                "FROM  [SalesOrder] so LEFT JOIN SalesOrderLineItems sol ON so.SalesOrderGUID = sol.SalesOrderGUID " +
                "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 AND so.IsClosed=1 and sol.SaleUsingInventory ='1'" +
                " AND (so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', ?)) AND (so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', ?))" +
                " GROUP BY so.SalesOrderID, so.TotalAmountPayable, so.TotalTax, so.TotalDeliveryFee ";

        Log.e(TAG, "Query1 " + query);
        Cursor cursor = DBAdapter.query(query, new String[]{week, today});
        if (cursor != null && cursor.getCount() > 0) {
            int x = 0;
            while (x < cursor.getCount()) {
                sumTPP = new BigDecimal(cm.addDecimal("" + sumTPP, cursor.getString(cursor.getColumnIndex("TotalPurchasePriceAllItems"))));
                sumTSP = new BigDecimal(cm.addDecimal("" + sumTSP, cursor.getString(cursor.getColumnIndex("TotalSalesPriceAllItems"))));
                sumDisc = new BigDecimal(cm.addDecimal("" + sumDisc, cursor.getString(cursor.getColumnIndex("TotalDiscountAmount"))));
                sumTotTax = new BigDecimal(cm.addDecimal("" + sumTotTax, cursor.getString(cursor.getColumnIndex("TotalTax"))));
                sumTotPay = new BigDecimal(cm.addDecimal("" + sumTotPay, cursor.getString(cursor.getColumnIndex("TotalPurchasePriceAllItems"))));
                sumPlExclTax = new BigDecimal(cm.addDecimal("" + sumPlExclTax, cursor.getString(cursor.getColumnIndex("ProfitExclTax"))));
                sumPlInclTax = new BigDecimal((cm.addDecimal("" + sumPlInclTax, cursor.getString(cursor.getColumnIndex("NetProfitAmt")))));
                cursor.moveToNext();
                x++;
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        BigDecimal totalProfitInclTaxPer =  new BigDecimal("0");
        BigDecimal totalProfitExclTaxPer =  new BigDecimal("0");
        try {
            totalProfitInclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+sumPlInclTax,""+sumTPP),"100"));
            totalProfitExclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+sumPlExclTax,""+sumTPP),"100"));
        }catch(Exception e){
            totalProfitInclTaxPer = new BigDecimal("0");
            totalProfitExclTaxPer = new BigDecimal("0");
            e.printStackTrace();
        }

        //To get profit summary of Inventory enabled to fill the ex and inclusive tax and percentage

        getInventorySummary();

        BigDecimal totalInventoryInclTaxPer =  new BigDecimal("0");
        BigDecimal totalInventoryExclTaxPer =  new BigDecimal("0");

        sumTPP = new BigDecimal("0");
        sumTSP = new BigDecimal("0");
        sumDisc = new BigDecimal("0");
        sumTotTax = new BigDecimal("0");
        sumTotPay = new BigDecimal("0");
        sumPlExclTax = new BigDecimal("0");
        sumPlInclTax = new BigDecimal("0");

        /** Total Sales Calculation based on new query  **/
        query =  "SELECT " +
                "so.[OrderNumber], " +
                "so.[TotalDiscountAmount] AS TotalDiscountAmount, " +
                "so.[TotalTax] AS TotalTax," +
                "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems," +
                "(select sum(sol.[TotalPurchasePrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems," +
                "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1  " +
                "-(select sum(sol.[TotalPurchasePrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt " +
                ",(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt," +
                "((so.[TotalAmountPayable] - " +
                "(so.[TotalTax] + so.[TotalDeliveryFee])) - " +
                "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol " +
                "where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax " +


                "FROM  [SalesOrder] so LEFT JOIN SalesOrderLineItems sol ON so.SalesOrderGUID = sol.SalesOrderGUID " +
                "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 AND so.IsClosed=1 and sol.SaleUsingInventory ='0' "+
                " AND (so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', ?)) AND (so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', ?))" +
                " GROUP BY so.SalesOrderID, so.TotalAmountPayable, so.TotalTax, so.TotalDeliveryFee ";


        Log.e(TAG, "Query2 " + query);
        cursor = DBAdapter.query(query, new String[]{week, today});
        if (cursor != null && cursor.getCount() > 0) {
            int x = 0;
            while (x < cursor.getCount()) {
                sumTPP = new BigDecimal(cm.addDecimal("" + sumTPP, cursor.getString(cursor.getColumnIndex("TotalPurchasePriceAllItems"))));
                sumTSP = new BigDecimal(cm.addDecimal("" + sumTSP, cursor.getString(cursor.getColumnIndex("TotalSalesPriceAllItems"))));
                sumDisc = new BigDecimal(cm.addDecimal("" + sumDisc, cursor.getString(cursor.getColumnIndex("TotalDiscountAmount"))));
                sumTotTax = new BigDecimal(cm.addDecimal("" + sumTotTax, cursor.getString(cursor.getColumnIndex("TotalTax"))));
                sumTotPay = new BigDecimal(cm.addDecimal("" + sumTotPay, cursor.getString(cursor.getColumnIndex("TotalPurchasePriceAllItems"))));
                sumPlExclTax = new BigDecimal(cm.addDecimal("" + sumPlExclTax, cursor.getString(cursor.getColumnIndex("ProfitExclTax"))));
                sumPlInclTax = new BigDecimal((cm.addDecimal("" + sumPlInclTax, cursor.getString(cursor.getColumnIndex("NetProfitAmt")))));
                cursor.moveToNext();
                x++;
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        try {
            totalInventoryInclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+sumPlInclTax,""+sumTPP),"100"));
            totalInventoryExclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+sumPlExclTax,""+sumTPP),"100"));
        }catch(Exception e){
            totalInventoryInclTaxPer = new BigDecimal("0");
            totalInventoryExclTaxPer = new BigDecimal("0");
            e.printStackTrace();
        }

//Directional Sales
        getDirectSalesSummary();

    }

    /**
     * Makes the layout's toolbar2 the support action bar when the layout has one; if it is
     * missing, nothing is changed.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Returns the current date moved back to the start of its week. The time of day is kept, but
     * the caller formats only the date part.
     */
    private static Date getFirstDateOfWeek() {
        Calendar cal = Calendar.getInstance(Locale.US);

        //Get date today
        Calendar c = Calendar.getInstance(Locale.US);
        Date d = c.getTime();
        // Date.getDay counts from 0 for Sunday to 6 for Saturday, while getFirstDayOfWeek for
        // Locale.US returns Calendar.SUNDAY, which is 1. The +1 cancels that offset, so startDay
        // is the number of days since Sunday; on a Wednesday it is 3.
        int currDay = d.getDay();
        int startDay = currDay - cal.getFirstDayOfWeek() + 1;
        // setDate accepts values below 1 and rolls back into the previous month. A Tuesday that is
        // the 2nd has getDay 2, so setDate(0) lands on the last day of the previous month, which
        // is the Sunday before.
        d.setDate(d.getDate() - startDay);

        return d;
    }

    /**
     * Computes and shows profit for the inventory-backed lines of orders closed between week and
     * today. It runs one query, sums the rows, then works out percentages against the summed
     * purchase price.
     */
    private void getInventorySummary() {
        //Inventory
        BigDecimal inventorySumExclTax = new BigDecimal("0");
        BigDecimal inventorySumInclTax = new BigDecimal("0");

        BigDecimal totalInventoryInclTaxPer =  new BigDecimal("0");
        BigDecimal totalInventoryExclTaxPer =  new BigDecimal("0");
        // Total, over all matched orders, of the purchase price of their active inventory lines;
        // it is the denominator for both percentages.
        BigDecimal sumTPP = new BigDecimal("0");
        /** Total Sales Calculation based on new query  **/

        String query =  "SELECT " +
                "so.[OrderNumber]," +
                "so.[TotalDiscountAmount] AS TotalDiscountAmount," +
                "so.[TotalTax] AS TotalTax," +
                "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems," +
                "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 AND sol.SaleUsingInventory ='1') AS TotalPurchasePriceAllItems," +
                "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1  " +
                "-(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt," +
                "so.TotalAmountPayable," +
                "(select(sum(sol.[TotalSalesPrice])) - (sum(sol.[TotalPurchasePrice])) - so.[TotalDiscountAmount] from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 AND sol.SaleUsingInventory ='1') AS ProfitExclTax," +
                "(select(((sum(sol.[TotalSalesPrice])) - (sum(sol.[TotalPurchasePrice])) - so.[TotalDiscountAmount]) + (so.[TotalTax] + so.[TotalDeliveryFee])) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.SaleUsingInventory ='1') AS NetProfitAmt " +

                "FROM  [SalesOrder] so LEFT JOIN SalesOrderLineItems sol ON so.SalesOrderGUID = sol.SalesOrderGUID " +
                "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 AND so.IsClosed=1 and sol.SaleUsingInventory ='1' " +
                "AND (so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', ?)) AND (so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', ?)) " +
                "GROUP BY so.SalesOrderID, so.TotalAmountPayable, so.TotalTax, so.TotalDeliveryFee";


        // Each strftime reformats its bound string before the text comparison with ClosedOn. The
        // lower bound keeps whole seconds, the upper bound uses %f, which gives seconds with three
        // decimals, and a string SQLite cannot parse yields NULL, so no row would match.
        Log.e(TAG, "Query1 " + query);
        // Binds week and today to the two placeholders, in that order. The WHERE test on
        // SaleUsingInventory keeps only orders with at least one inventory line, and GROUP BY
        // SalesOrderID folds the joined line rows back into one row per order, so each order adds
        // to the totals once. Only active, closed orders whose status ID is not 4 are counted.
        Cursor cursor = DBAdapter.query(query, new String[]{week, today});
        if (cursor != null && cursor.getCount() > 0) {
            int x = 0;
            // The loop runs by row count rather than by testing the result of moveToNext. Each
            // running total is rebuilt on every step from a string sum, because the CommonMethods
            // helpers take and return strings.
            while (x < cursor.getCount()) {
                // ProfitExclTax is sales minus purchase for the order's active inventory lines,
                // less the order's discount. NetProfitAmt adds the order's tax and delivery fee to
                // that margin. For example, sales 120, purchase 80, tax 10 and fee 5 give 40 and 55.
                sumTPP = new BigDecimal(cm.addDecimal("" + sumTPP, cursor.getString(cursor.getColumnIndex("TotalPurchasePriceAllItems"))));
                inventorySumExclTax = new BigDecimal(cm.addDecimal("" + inventorySumExclTax, cursor.getString(cursor.getColumnIndex("ProfitExclTax"))));
                inventorySumInclTax = new BigDecimal(cm.addDecimal("" + inventorySumInclTax, cursor.getString(cursor.getColumnIndex("NetProfitAmt"))));
                cursor.moveToNext();
                x++;
            }
        }

        // The cursor is closed once every row has been read, before the percentages are worked
        // out.
        if (cursor != null) {
            cursor.close();
        }


        // Each percentage is a profit total set against sumTPP and scaled by 100, so a profit of
        // 40 on a purchase total of 80 reads as 50. If either helper throws, both percentages fall
        // back to 0 and the labels still get text.
        try {
            totalInventoryInclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+inventorySumInclTax,""+sumTPP),"100"));
            totalInventoryExclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+inventorySumExclTax,""+sumTPP),"100"));
        }catch(Exception e){
            totalInventoryInclTaxPer = new BigDecimal("0");
            totalInventoryExclTaxPer = new BigDecimal("0");
            e.printStackTrace();
        }


        if (inventorySumInclTax != null && !"0".equals(inventorySumInclTax) || inventorySumExclTax != null && !"0".equals(inventorySumExclTax)) {
            // Each label reads as an amount followed by its percentage in brackets, the same
            // layout as the "0.00(0.00 %)" text of the else branch.
            inventory_exTax_Value.setText( cm.priceDecimalFormator(""+inventorySumExclTax+"") + "("  + cm.priceDecimalFormator(""+ totalInventoryExclTaxPer) + " %)");
            inventory_inTax_Value.setText(cm.priceDecimalFormator(""+inventorySumInclTax+"") + "" + "("+cm.priceDecimalFormator(""+ totalInventoryInclTaxPer) + " %)");

        } else {

            inventory_exTax_Value.setText("0.00(0.00 %)");
            inventory_inTax_Value.setText("0.00(0.00 %)");
        }

        totalInventoryInclTaxPer = new BigDecimal("0");
        totalInventoryExclTaxPer = new BigDecimal("0");
    }

    /**
     * Mirrors getInventorySummary for lines with SaleUsingInventory '0': the same per-order
     * columns and sums, written to the direct labels instead.
     */
    private void getDirectSalesSummary() {
        //Direct sales
        BigDecimal inventorySumExclTax = new BigDecimal("0");
        BigDecimal inventorySumInclTax = new BigDecimal("0");

        BigDecimal totalInventoryInclTaxPer =  new BigDecimal("0");
        BigDecimal totalInventoryExclTaxPer =  new BigDecimal("0");
        BigDecimal sumTPP = new BigDecimal("0");
        /** Total Sales Calculation based on new query  **/

        String query =  "SELECT " +
                "so.[OrderNumber]," +
                "so.[TotalDiscountAmount] AS TotalDiscountAmount," +
                "so.[TotalTax] AS TotalTax," +
                "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems," +
                "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 AND sol.SaleUsingInventory ='0') AS TotalPurchasePriceAllItems," +
                "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1  " +
                "-(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt," +
                "so.TotalAmountPayable," +
                "(select(sum(sol.[TotalSalesPrice])) - (sum(sol.[TotalPurchasePrice])) - so.[TotalDiscountAmount] from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 AND sol.SaleUsingInventory ='0') AS ProfitExclTax," +
                "(select(((sum(sol.[TotalSalesPrice])) - (sum(sol.[TotalPurchasePrice])) - so.[TotalDiscountAmount]) + (so.[TotalTax] + so.[TotalDeliveryFee])) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.SaleUsingInventory ='0') AS NetProfitAmt " +

                "FROM  [SalesOrder] so LEFT JOIN SalesOrderLineItems sol ON so.SalesOrderGUID = sol.SalesOrderGUID " +
                "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 AND so.IsClosed=1 and sol.SaleUsingInventory ='0' " +
                "AND (so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', ?)) AND (so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', ?)) " +
                "GROUP BY so.SalesOrderID, so.TotalAmountPayable, so.TotalTax, so.TotalDeliveryFee";
        // Logged under the same "Query1" tag as the inventory query, so log readers have to tell
        // the two apart by the '0' filter in the text.
        Log.e(TAG, "Query1 " + query);
        // Uses the same converted week and today bounds as every other query on this screen, so
        // the two summaries cover the same period.
        Cursor cursor = DBAdapter.query(query, new String[]{week, today});
        if (cursor != null && cursor.getCount() > 0) {
            int x = 0;
            while (x < cursor.getCount()) {
                // Here the purchase total covers only the active non-inventory lines of each
                // order, and it is the base for both direct percentages.
                sumTPP = new BigDecimal(cm.addDecimal("" + sumTPP, cursor.getString(cursor.getColumnIndex("TotalPurchasePriceAllItems"))));
                inventorySumExclTax = new BigDecimal(cm.addDecimal("" + inventorySumExclTax, cursor.getString(cursor.getColumnIndex("ProfitExclTax"))));
                inventorySumInclTax = new BigDecimal(cm.addDecimal("" + inventorySumInclTax, cursor.getString(cursor.getColumnIndex("NetProfitAmt"))));
                cursor.moveToNext();
                x++;
            }
        }

        // The cursor is closed after the loop, whether or not any rows were found.
        if (cursor != null) {
            cursor.close();
        }


        // Same scaling as the inventory summary, but over the direct totals; any exception from
        // the helpers resets both percentages to 0.
        try {
            totalInventoryInclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+inventorySumInclTax,""+sumTPP),"100"));
            totalInventoryExclTaxPer = new BigDecimal( cm.multiplyDecimal( cm.divideDecimal(""+inventorySumExclTax,""+sumTPP),"100"));
        }catch(Exception e){
            totalInventoryInclTaxPer = new BigDecimal("0");
            totalInventoryExclTaxPer = new BigDecimal("0");
            e.printStackTrace();
        }


        if (inventorySumInclTax != null && !"0".equals(inventorySumInclTax) || inventorySumExclTax != null && !"0".equals(inventorySumExclTax)) {
            // Same amount-and-percentage text as the inventory labels, written to the direct-sale
            // labels.
            direct_exTax_Value.setText( cm.priceDecimalFormator(""+inventorySumExclTax+"") + "("  + cm.priceDecimalFormator(""+ totalInventoryExclTaxPer) + " %)");
            direct_inTax_Value.setText(cm.priceDecimalFormator(""+inventorySumInclTax+"") + "" + "("+cm.priceDecimalFormator(""+ totalInventoryInclTaxPer) + " %)");

        } else {

            direct_exTax_Value.setText("0.00(0.00 %)");
            direct_inTax_Value.setText("0.00(0.00 %)");
        }
    }


    /**
     * Inflates close_menu into the action bar; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);

        return true;
    }


    /**
     * Only action_close is handled here: it calls closeClick and returns true to consume the
     * event. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        int id = item.getItemId();

        if (id == R.id.action_close) {
            flag = true;
            closeClick();
            return flag;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Shared by the menu close item; finishing returns the user to the previous activity in the
     * back stack.
     */
    private void closeClick() {

        this.finish();
    }

}
