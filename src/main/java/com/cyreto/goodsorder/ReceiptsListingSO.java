/*
 * Lists sales-order receipts from the web service and lets the user view or email the receipt of a
 * tapped row. When online, onCreate starts ReceiptsListingSOAction. That task resets four parallel
 * lists, fetches the listing in the background, renews the session and retries once on error code
 * 550, then fills the lists and gives them to ReceiptListingSalesAdapter. A row tap copies the
 * order number and GUID at that position into fields that the dialog's buttons pass to
 * ReceiptsMailPdf or SendEmail. The toolbar's back arrow returns to QuickSaleActivity.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener interfaces are implemented with empty bodies; taps are handled by the anonymous
 * listener attached in onCreate.
 */
public class ReceiptsListingSO extends AppCompatActivity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener {

    private CommonMethods cm;
    private WebService webMethods = null;
    private int totalRecordsInForm = 0;
    private ListView receipts_listing;
    private ReceiptListingSalesAdapter receiptListingAdapter;
    /**
     * Parallel lists: position i in each belongs to the same receipt. They are recreated at the
     * start of every load.
     */
    private List<String> SalesFileNameList;
    private List<String> SalesOrderPdfURLList;
    private List<String> SalesOrderNumberList;
    private List<String> SalesOrderGUIDList;
    private String salesFileName;
    private String salesOrderPdfURL;
    /**
     * One String, not a list: the order number of the last tapped row, sent with "View Receipt".
     */
    String salesOrderNumberList;
    private String salesOrderNumber;
    private String salesOrderGUID;
    /**
     * newSalesOrderGuid is seeded from a QuickSale intent when present and is replaced by the GUID
     * of each tapped row before a dialog opens.
     */
    private String newSalesOrderGuid,soguid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts_listing_so_po);
        setUpToolbar();
        setTitle("Sales Order Listing");

        cm = new CommonMethods(this);
        //intialize webservice methods class
        webMethods = new WebService(this);

        receipts_listing = (ListView) findViewById(R.id.receipts_listing);

        //To get the sales order guid to show receipt view
        if (getIntent().hasExtra("QuickSale")) {
            newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
            soguid= newSalesOrderGuid;

        }

        /** this function is used to Retrieve the List of Receipt Listing Data */
        if (new NetInfo(this).isConnected()) {
            // onPreExecute resets the lists on the UI thread, doInBackground fills them off it,
            // and onPostExecute attaches the adapter back on the UI thread.
            new ReceiptsListingSO.ReceiptsListingSOAction().execute();
        } else {
            // Without a connection nothing is loaded, so the list has no adapter and no rows.
            Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
        }

        receipts_listing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                closeOptionsMenu();
                // Kept in fields because the dialog's buttons read them later: the receipt shown
                // or mailed is the tapped row's order.
                salesOrderNumberList = SalesOrderNumberList.get(position);
                newSalesOrderGuid = SalesOrderGUIDList.get(position);
                String msg = "Would you like to?";
                showDialogToOpenMailFeatureForView(msg);
            }
        });
    }

    /**
     * When the layout lacks toolbar2, no action bar or up arrow is configured.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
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


    private void backClick() {    // back to QuickSale activity
        Intent intent = new Intent(this, QuickSaleActivity.class);
        // With CLEAR_TOP, an existing QuickSaleActivity in the task is brought back with the
        // activities above it closed, and finish() drops this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Required by the interface but unused here; the ListView uses the listener from onCreate.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Both scroll callbacks are empty, since the listing is fetched once.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * To Display Alert Dialog For Options to open mail Feature
     */

    public void showDialogToOpenMailFeatureForView(String msg) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.alert_dialog_view, null);
        TextView view = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText(msg);
        alertDialogBuilder.setView(layout);
        // Cannot be dismissed by back or an outside tap; the user must choose one of the buttons.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("View Receipt", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Sends the tapped row's GUID and order number, EDIT_MODE as true, and two
                        // marker extras whose values equal their keys.
                        Intent intent = new Intent(ReceiptsListingSO.this, ReceiptsMailPdf.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("QuickSale", "QuickSale");  // check Intent is From QuickSale Activity
                        intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                        intent.putExtra("ReceiptsListingSO", "ReceiptsListingSO");
                        intent.putExtra("EDIT_MODE", true);
                        intent.putExtra("SalesOrderNumberList", salesOrderNumberList);
                        startActivity(intent);
                    }
                }).setNeutralButton("Send Email", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // This intent also omits EDIT_MODE.
                        Intent intent = new Intent(ReceiptsListingSO.this, SendEmail.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("QuickSale", "QuickSale");  // check Intent is From QuickSale Activity
                        intent.putExtra("ReceiptsListingSO", "ReceiptsListingSO");
                        // Unlike "View Receipt", this sends no row number, only the tapped row's
                        // GUID.
                        intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                        startActivity(intent);
                    }
                }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * This action is responsible to Retrieve the List of Receipt Listing Data
     */
    public class ReceiptsListingSOAction extends AsyncTask<String, Void, String> {
        String errorMsg = null;
        private ProgressDialog m_ProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // New lists are created before doInBackground runs, so each load starts from empty.
            SalesFileNameList = new ArrayList<String>();
            SalesOrderPdfURLList = new ArrayList<String>();
            SalesOrderNumberList = new ArrayList<String>();
            SalesOrderGUIDList = new ArrayList<String>();
            // If the progress dialog cannot be shown, the error is printed and the load still
            // proceeds.
            try {
                m_ProgressDialog = new ProgressDialog(ReceiptsListingSO.this);
                m_ProgressDialog.setCancelable(false);
                m_ProgressDialog.setMessage("Please wait...");
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            JsonResponse receiptListingSalesResponse = webMethods.getReceiptListingSales(null, null);
            if (receiptListingSalesResponse != null) {
                // Only the first Response entry's status is examined.
                ResStatus receiptListingSalesResponseResponseStatus = receiptListingSalesResponse.ResponseCollection.Response.get(0).ResStatus;
                String isError = receiptListingSalesResponseResponseStatus.IsError;
                if ("true".equalsIgnoreCase(isError)) {
                    String errCode = receiptListingSalesResponseResponseStatus.Error.ErrCode;
                    // On code 550, and only when online, the session is renewed once; if
                    // RenewSession returns true the listing is requested a second time, otherwise
                    // the error response is reported.
                    if (errCode.equals("550")) {
                        if (new NetInfo(ReceiptsListingSO.this).isConnected()) {
                            //on error 550 renew the session
                            CommonMethods commonMethods = new CommonMethods(ReceiptsListingSO.this);
                            boolean isJsonResponse = commonMethods.RenewSession();
                            if (isJsonResponse) {
                                //then call the same method again
                                receiptListingSalesResponse = webMethods.getReceiptListingSales(null, null);
                            }
                        }
                    }
                }
            }

            // Re-checked because the retry may have replaced the response, possibly with null.
            if (receiptListingSalesResponse != null) {
                ResponseCollection responseCollection = receiptListingSalesResponse.ResponseCollection;
                String isError = responseCollection.Response.get(0).ResStatus.IsError;
                // Exact, case-sensitive match: "false" reads the data, while "False" or a null
                // IsError falls to the error branch.
                if (isError != null && isError.equals("false")) {
                    errorMsg = null;
                    try {
                        // Only one dtpdf record is read, so each list ends with at most one entry,
                        // at index 0 in all four.
                        salesFileName = responseCollection.Response.get(0).ResData.salesorderpdflist.dtpdf.SalesFileName;
                        SalesFileNameList.add(salesFileName);

                        salesOrderPdfURL = responseCollection.Response.get(0).ResData.salesorderpdflist.dtpdf.SalesOrderPdfURL;
                        SalesOrderPdfURLList.add(salesOrderPdfURL);

                        salesOrderNumber = responseCollection.Response.get(0).ResData.salesorderpdflist.dtpdf.SalesOrderNumber;
                        SalesOrderNumberList.add(salesOrderNumber);

                        salesOrderGUID = responseCollection.Response.get(0).ResData.salesorderpdflist.dtpdf.SalesOrderGUID;
                        SalesOrderGUIDList.add(salesOrderGUID);


                    } catch (Exception ex) {
                        // Only printed; errorMsg remains null, so the adapter is still built from
                        // the entries added before the failure.
                        ex.printStackTrace();
                    }
                } else {
                    // Any server-side error, including a 550 that renewal did not clear, is shown
                    // with the same connectivity text as a null response; the server's ErrMsg is
                    // not read.
                    errorMsg = getString(R.string.check_internate);
                }
            } else {
                errorMsg = getString(R.string.check_internate);
            }
            // Null signals success; otherwise it is the message shown in onPostExecute.
            return errorMsg;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The null check covers the case where onPreExecute failed to create the dialog.
            if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
                m_ProgressDialog.dismiss();
            }

            if (result != null) {
                // On error the ListView is left without an adapter.
                new CommonMethods(ReceiptsListingSO.this).showDialog(result);
            } else {
                // The click listener indexes these same list objects by the tapped position.
                receiptListingAdapter = new ReceiptListingSalesAdapter(ReceiptsListingSO.this, SalesFileNameList, SalesOrderPdfURLList, SalesOrderNumberList, SalesOrderGUIDList);
                receipts_listing.setAdapter(receiptListingAdapter);
            }
        }
    }
}
