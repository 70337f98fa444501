package com.cyreto.goodsorder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.QuickPurchaseItem;
import java.util.ArrayList;

/**
 * Screen for building a quick purchase order. It acts as the adapter's OnDataChangeListener so
 * item changes can reach the activity.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener,QuickPurchaseAdapter.OnDataChangeListener{

    private CommonMethods commonMethods;

    private TextView tv_user;
    private TextView tv_subtotal_value;
    private TextView tv_tax_value;
    private TextView tv_total_value;
    private TextView tv_estimated_value;
    private TextView tv_order_info_customer_select;
    private TextView associated_contact;
    private ImageView iv_estimated_curreny;
    private ImageView iv_tax_currency;
    private ImageView iv_total_currency;
    private ImageView iv_subtotal_currency;
    private ImageView iv_tax_amount_currency;
    private ImageView iv_shipping_currency;
    private Spinner spinner_purchase_priority;
    private Spinner spinner_purchase_location;
        private RecyclerView recyclerView_quick_purchase;

    private TextView et_order_date;
    private TextView et_customer_qp;
    private TextView et_delivery_date_qp;
    private String purchaseOrderId;
    private ArrayAdapter<CharSequence> adapterPrior;
    private ArrayList<String> arrayListstatus,arrayListLocationName;
    private ArrayAdapter <String> adapterStatus;
    private ArrayAdapter <String> adapterLocation;
    private String total_Amt;
    private String OrderValue;
    private Context ctx;

    public String orderDateTime;
    public String deliveryDateTime;

    private QuickPurchaseAdapter quickpurchaseAdapter;

    ArrayList<QuickPurchaseItem> arrayQuickItem;
     String fulfilledQuantity;
    private SearchView searchView;
    TextView tab_info;
    private String vendorguid;
    private boolean isButtonEditPartialFulfill=false;//to enable the edit button
    private String newPurchaseOrderGuid;
    private String newPurchaseOrderLineItemGuid;

    private String deliveryDate,ordersDate;
    private String systemUserID;
    private String fileType;
    private String invoicePath;

    private int selectedPriorityPosition,selectedLocationPosition;
    Spinner spinner;
    private boolean isAutosearchPguid;
    private String autoSearchString;


    /*
    Searches for the product entered in the quick purchase search.
    If the product is not found, the search string is passed to the Products activity.
    */

    private class LoadQuickSearchInfoAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = null;
        String query=null;


        /*
         Show a ProgressDialog while the product is looked up
        */
        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /*
         Look up the product in the background.
        */

        @Override
        protected Boolean doInBackground(String... args) {



            // The lookup result travels in Error, not in the return value, which is always true;
            // onPostExecute decides what to do only from Error.
            query = args[0];
            Error = isProductAvilable(query);



            return true;
        }

        /*
             Dismiss the ProgressDialog; on error either display the message
             or, if the product was not found, move to the Products activity with the search string.
		*/

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();

                // An auto search clears its flag here, so the next lookup result does not repeat
                // the suggestion and query reset.
                if(isAutosearchPguid)
                {




                    Log.e("AutoSearch", "AutoSearch started");
                    Log.e("AutoSearch", "AutoSearch " + autoSearchString);
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(QuickPurchaseActivity.this,
                            "com.cyreto.database.QuickPurchaseSuggestionProvider", 1);
                    suggestions.saveRecentQuery(autoSearchString, null);
                    searchView.setQuery("", false);
                    isAutosearchPguid=false;
                    suggestions.clearHistory();
                }
                if (!searchView.isFocusable())
                    searchView.setFocusable(true);
                 if (Error != null) {
                    // Only the product-not-found message moves on to the Products screen with the
                    // search text; any other message is shown as a toast. The check ignores case.
                    if (Error
                            .equalsIgnoreCase(getString(R.string.product_not_found))) {
                        Intent productScreen = new Intent(
                                QuickPurchaseActivity.this,
                                Products.class);
                        productScreen.putExtra(
                                "QuickPurchaseProductSearch",
                                query);
                        productScreen.putExtra(
                                "quickPurchaseActivity",
                                "quickPurchaseActivity");
                        // Request code 9 marks results coming back from the Products search.
                        startActivityForResult(
                                productScreen,
                                9);

                    } else {
                        Toast.makeText(QuickPurchaseActivity.this, ""
                                + Error, Toast.LENGTH_LONG).show();

                    }
                }
            // The subtotal is summed with addDecimal starting from "0", so an empty item list
            // still gives a subtotal of "0".
            String subTotalAmount="0";
            for (int i=0;i<arrayQuickItem.size();i++){
                subTotalAmount =commonMethods.addDecimal(subTotalAmount,arrayQuickItem.get(i).getTotalPurchasePrice());
            }
            tv_subtotal_value.setText(commonMethods.priceDecimalFormator(subTotalAmount));
               tv_tax_value.setText("0.00");

               if(subTotalAmount!= null)
                total_Amt = subTotalAmount;


                tv_total_value.setText("0.00");
                tv_estimated_value.setText("0.00");
            if(commonMethods.isZeroCheck(total_Amt))
                isEnable(false);
            else
                isEnable(false);

            ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
            arrayListRowDatasOfLineItem =  getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);//Get All Data from BusinessOrderLineItem Table

            // The loop overwrites fulfilledQuantity on each pass, so only the last line item's
            // value is kept.
            if(arrayListRowDatasOfLineItem!=null && arrayListRowDatasOfLineItem.size()>0)
                if(arrayListRowDatasOfLineItem!=null && arrayListRowDatasOfLineItem.size()>0)
                    for(int i=0;i<arrayListRowDatasOfLineItem.size();i++)
                        fulfilledQuantity = getFullQty(arrayListRowDatasOfLineItem.get(i));

            if(!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity!=null && !fulfilledQuantity.equals("")) {
                isButtonEditPartialFulfill = false;

            }
            // The adapter is rebuilt after every lookup so it holds the current item list and edit
            // flag; the change listener must be attached to this new instance.
            quickpurchaseAdapter = new QuickPurchaseAdapter(QuickPurchaseActivity.this,QuickPurchaseActivity.this,R.layout.quick_purchase_list_item,arrayQuickItem,isButtonEditPartialFulfill);
            recyclerView_quick_purchase.setAdapter(quickpurchaseAdapter);
            recyclerView_quick_purchase.setItemAnimator(new DefaultItemAnimator());

            quickpurchaseAdapter.setOnDataChangeListener(QuickPurchaseActivity.this);
                // A location can be picked only once the list has at least one item.
                if(arrayQuickItem.size()>0)
                    spinner_purchase_location.setEnabled(true);
                else
                    spinner_purchase_location.setEnabled(false);

        }

    }





    /**
     * Name and GUID lists are filled from the same location data in LoadAddInfoAsyncTask and are
     * read by position together.
     */
    private ArrayList<String> arrayListLocationGUID;
    private ArrayList<ArrayList<String>> arrayListlocation;
    private String defaultLocationGUID;
    private String defaultLocationName;



    /**
     * Fills the order header with the vendor name, locations, user name, order number, dates,
     * priority and currency images.
     */
    private class LoadAddInfoAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog;
        private String Error = null;
        String vendorName="",userName="";

        /*
       Show a ProgressDialog while the order data is loaded
      */
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(QuickPurchaseActivity.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /*
         *	 Load vendor, locations, user and order number in the background.
         */

        @SuppressWarnings("deprecation")
        @Override
        protected Boolean doInBackground(String... args) {

            if(vendorguid!=null  &&  !vendorguid.equals("00000000-0000-0000-0000-000000000000")){
                vendorName = getVendorName(vendorguid);}

            arrayListlocation = new ArrayList<>();
            arrayListlocation = commonMethods.getLocationData();
            if(arrayListlocation!=null && arrayListlocation.size()>0) {
                arrayListLocationName = new ArrayList<>();
                arrayListLocationGUID=new ArrayList<>();
                // Index 0 of getLocationData holds the names and index 1 the GUIDs, taken as
                // parallel lists, so a spinner position found in one list points at the same
                // location in the other.
                arrayListLocationName = arrayListlocation.get(0);
                arrayListLocationGUID=arrayListlocation.get(1);
            }

            // The adapters are only built here; they are attached to the spinners in
            // onPostExecute, on the UI thread.
            adapterPrior = ArrayAdapter
                    .createFromResource(QuickPurchaseActivity.this,
                            R.array.priority_array,
                            R.layout.spinner_order_text);
            adapterStatus = new ArrayAdapter<>(QuickPurchaseActivity.this,
                    R.layout.spinner_order_text, arrayListstatus);
            if(arrayListLocationName!=null)
                adapterLocation = new ArrayAdapter<>(QuickPurchaseActivity.this,
                    R.layout.spinner_order_text, arrayListLocationName);
            ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<>();
            arrayListDefaultLocationGUID = commonMethods.getDefaultLocationFromUsersettingTable();
            if(arrayListDefaultLocationGUID!=null && arrayListDefaultLocationGUID.size()>0){
                // Index 0 of the default-location row is the GUID and index 1 the name.
                defaultLocationGUID = arrayListDefaultLocationGUID.get(0);

                defaultLocationName = arrayListDefaultLocationGUID.get(1);
            }

            userName = getUserName();
            purchaseOrderId =  getOrderValue();

            return true;
        }

        /*
         *	Display any error message, fill in the order header
         *	and dismiss the progressdialog
		 */
        @Override
        protected void onPostExecute(Boolean result) {
            if (Error != null && !result)
                Toast.makeText(QuickPurchaseActivity.this, Error, Toast.LENGTH_LONG)
                        .show();
            if(vendorName!=null){
                et_customer_qp.setText(vendorName);
                tv_order_info_customer_select.setText(vendorName);
            }
            if (userName!=null)
                tv_user.setText(userName);

            // Both dates start as the current time and are replaced by the stored order dates only
            // in the vendor branch below.
            orderDateTime = commonMethods.getDateTime();
            et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

            deliveryDateTime = commonMethods.getDateTime();
            et_delivery_date_qp.setText(commonMethods.dateTimeToUTC(deliveryDateTime));

            adapterPrior.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_purchase_priority.setAdapter(adapterPrior);
            spinner_purchase_priority.bringToFront();
            // The same vendorguid check as in doInBackground decides whether the stored order's
            // priority, location, dates and contact replace the defaults.
            if(vendorguid!=null && !vendorguid.equals("00000000-0000-0000-0000-000000000000")) {
                spinner_purchase_priority.setSelection(selectedPriorityPosition);
                // This selection is made before the location adapter is attached further down.
                spinner_purchase_location.setSelection(selectedLocationPosition);

                orderDateTime = ordersDate;
                et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

                deliveryDateTime = deliveryDate;
                et_delivery_date_qp.setText(commonMethods.dateTimeToUTC(deliveryDateTime));

                String associatecontact= getCountVendorContactFromVendorContactMap(vendorguid);
                tab_info.setText("Order No. " + OrderValue + " In Review");
                if(associatecontact!=null)
                    associated_contact.setText(associatecontact);

            }

            iv_shipping_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_tax_amount_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_subtotal_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_tax_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_total_currency.setImageBitmap(commonMethods.getCurrencyImage());
            iv_estimated_curreny.setImageBitmap(commonMethods.getCurrencyImage());
            taxPercentageDefaultSetToEdittext();
            spinner.setSelection(0);
            if(arrayListLocationName!=null) {
                adapterLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_purchase_location.setAdapter(adapterLocation);
                spinner_purchase_location.bringToFront();
            }
            // This overrides the title set in the vendor branch: a known order GUID shows the
            // stored order number, otherwise the newly fetched number is shown as a new order.
            if(newPurchaseOrderGuid!=null)
                tab_info.setText("Order No. "+ OrderValue +" In Review");
            else
                tab_info.setText("Order No. "+purchaseOrderId+" New Order");
            if(arrayListLocationGUID!=null)
                spinner_purchase_location.setSelection(arrayListLocationGUID.indexOf(defaultLocationGUID));


           // The dialog is dismissed only after all header fields and spinners are filled.
           mProgressDialog.dismiss();
        }
    }


    /**
     * Downloads the order and its related entities again after a delete ends in conflict code 333.
     */
    public class  downloadDeleteConfilictOrderAsyncTask extends AsyncTask<String, Void, String> {
        ProgressDialog m_ProgressDialog1;

        public String Error = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            m_ProgressDialog1 = new ProgressDialog(QuickPurchaseActivity.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setTitle("Please wait");
            m_ProgressDialog1.setMessage("updating Order...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // The order is downloaded again by its GUID, passing an empty second argument.
            Error = commonMethods.downloadOrderAndRelatedEntities(newPurchaseOrderGuid, "");
            return Error;
        }
        /**
         * After completing the background task
         * dismiss the dialog and log the result
         * */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (m_ProgressDialog1 != null)
                m_ProgressDialog1.dismiss();
            Log.i("OrderInfo", " " + result);


        }
    }


    String fileName;
    /**
     * Builds the order PDF and then opens InvoiceActivity with its file name.
     */
    public class FileGenerationAsynctask extends com.cyreto.generalclasses.AsyncTask<String, Void, String> {
        ProgressDialog myProgressDialog ;
        Bitmap screen;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            myProgressDialog = ProgressDialog.show(ctx, "Creating file", "wait...", true);

        }
        @Override
        protected String doInBackground(String... args) {
            // A PDF is generated only when fileType is "pdf", in any case. onPostExecute still
            // opens InvoiceActivity for any other type.
            if ("pdf".equalsIgnoreCase(fileType)) {
                String personName = "It is a pleasure doing business with you!";
                generatePDF(personName,newPurchaseOrderGuid);
            }
               return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // dismiss the progress dialog
            myProgressDialog.dismiss();
            ArrayList<String> arrayListOrderValues = new ArrayList<>();
            arrayListOrderValues = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
            // Index 1 of the order values is the order number, which names the file: order number
            // "1025" gives "businessorder1025.pdf" under invoicePath.
            OrderValue = arrayListOrderValues.get(1);
            String fileName = "businessorder"+ OrderValue+".pdf";
            String invoiceFilePath = invoicePath + fileName;
            Toast.makeText(ctx, " " + invoiceFilePath, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(QuickPurchaseActivity.this, InvoiceActivity.class);
            intent.putExtra("fileName", fileName);
            // Request code 6 marks the return from the invoice screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("issavedreceipt",true);
            intent.putExtra("quick_purchase_receipt","quick_purchase_receipt");
            startActivityForResult(intent, 6);
        }
    }


    /**
     * Deletes the current order line item through the service and acts on the error code that
     * comes back.
     */
    private class deleteOrder extends AsyncTask<String, Void, String> {
        ProgressDialog m_ProgressDialog1;
        public String Error = null;
        public String errorCode =null;
        public ArrayList<String> arrayListError = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(QuickPurchaseActivity.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setTitle("Please wait");
            m_ProgressDialog1.setMessage("deleting Order...");
            m_ProgressDialog1.show();
        }

        @Override
        protected String doInBackground(String... param) {
            arrayListError = new ArrayList<>();
            // With no line item GUID nothing is sent and Error stays null, so onPostExecute shows
            // the sync failure toast.
            if (newPurchaseOrderLineItemGuid != null && newPurchaseOrderLineItemGuid.length() > 0) {
                arrayListError = commonMethods.deleteFromService("BusinessOrderLineItems", "Delete", systemUserID, newPurchaseOrderLineItemGuid);
                if (arrayListError != null && arrayListError.size() > 0) {
                    // The service reply holds the message at index 0 and the error code at index
                    // 1.
                    Error = arrayListError.get(0);
                    errorCode = arrayListError.get(1);
                    // "333" is a conflict: keep the local data and download the order again
                    if (errorCode != null && !errorCode.equalsIgnoreCase("333")) {
                        // Local files and device records are removed for any non-null code other
                        // than 333; a null code removes nothing.
                        deletePDFFromLocal();
                        deleteDeviceServer();
                    }

                }
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            if (m_ProgressDialog1 != null)
                m_ProgressDialog1.dismiss();
            {
                if (Error != null) {
                    Toast.makeText(QuickPurchaseActivity.this, Error, Toast.LENGTH_LONG)
                            .show();
                    // On 404 this screen is closed and a fresh quick purchase screen is started
                    // with CLEAR_TOP.
                    if("404".equalsIgnoreCase(errorCode)){
                        finish();
                        Intent i = new Intent(ctx, QuickPurchaseActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }
                }else {
                    Toast.makeText(QuickPurchaseActivity.this, "Sync Failed ", Toast.LENGTH_LONG).show();
                }
                if (errorCode != null && !errorCode.equalsIgnoreCase("333")) {

                }
                // On the 333 conflict the order and its related entities are downloaded again.
                if ("333".equalsIgnoreCase(errorCode)) {
                    new downloadDeleteConfilictOrderAsyncTask().execute();
                }
            }
        }
    }

}
