/*
 * Records, edits and deletes one payment against a sales order in the local database, and can push
 * it to the server. onCreate reads the intent extras to choose between new and edit mode. It then
 * works out the user's owner group from the role and organization tables, fills the payment-type
 * spinner, and in edit mode loads the stored row. Saving validates the form and writes a Payment
 * row plus a PaymentEntityMap row, both marked SyncStatus "0". When mode is "1" and the network
 * allows, the syncAddPayment task sends the payment to the server. Deleting sets ActiveStatus to
 * "0" on both tables and either calls the server through deletePayment or writes the GUID to the
 * delete-record log. The fields paymentGUID, paymentEntityMapGUIDNew, paymentTypeId,
 * beforeFormatDate1 and dueAmt carry state between these steps, and each return to PaymentDetails
 * passes the same five extras.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.QuickPurchaseTimePickerFragment;
import com.cyreto.generalclasses.RequestDemoDatePicker;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.payment;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The activity is its own click listener and spinner listener. Taps on save, delete and the date
 * and time icons all arrive in one onClick, which tells them apart by comparing views, and
 * payment-type changes arrive in onItemSelected.
 */
public class AddPayment extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private TextView submit_request, et_order_date,received_by_value,tv_save, tv_delete;
    private ImageView image_demo_date,image_demo_time;
    private TextView demo_date_text, demo_date_time;
    private FragmentManager fm;
    private TextView demo_country;
    /**
     * Starts as "0" and is replaced in onCreate by DBAdapter.getMode(). The server sync and delete
     * calls run only when it equals "1", ignoring case; any other value keeps the change on the
     * device.
     */
    private String mode = "0";
    /**
     * beforeFormatDate1 holds the chosen payment time as a date part, one space and a time part.
     * updateOrderTime cuts it at the first space, so it must always contain one; onCreate seeds it
     * from cm.dateTimeToSave() for that reason.
     */
    public String updateOrderTime1 = null, beforeFormatDate = null, beforeFormatDate1 = null;
    private ArrayAdapter<String> adapterForSpinner_country_demo;
    /**
     * Holds the payment-type option names shown in the spinner. Index 0 is always the placeholder
     * "Select Payment Type", so real options start at position 1.
     */
    private ArrayList<String> m_countryList = null;
    /**
     * Last name picked in the spinner. It starts empty, so the initial selection in onCreate finds
     * nothing unless an option really has an empty name.
     */
    private String selected_country = "";
    private Spinner spinner_payment_type;
    /**
     * OptionValue of the selected payment type, resolved by getPaymentId on every spinner change.
     * It stays null when no active option matches the shown name.
     */
    private String paymentTypeId = "";
    UUID paymentGUIDUUID = null;
    private WebService webMethods = null;
    private EditText ref_number, amount_payment, notes_email;
    /**
     * A non-empty paymentGUID switches save from insert to update. In edit mode it comes from the
     * intent; in new mode insertPaymentTable generates it. newSalesOrderGuid and soguid are the
     * order the payment belongs to and are passed back to PaymentDetails.
     */
    private String paymentGUID, paymentEntityMapGUIDNew, newSalesOrderGuid, salesOrderGuid, soguid;
    private CommonMethods cm;
    /**
     * systemUserID1 is the owner group used to filter the option tables. ownerUserIdOrg is set
     * only when getPaymentTypeList falls back to the organization owner, and lookups then prefer
     * it, so names and values come from the same group.
     */
    private String systemUserID1 = null,systemUserID12 = null, ownerUserIdOrg = null;
    private boolean keyToCheckAmount = false;
    /**
     * Outstanding amount received through the intent. It caps the amount that can be saved and is
     * passed back on every return to PaymentDetails. If no extra is present it stays 0f.
     */
    private float dueAmt;
    /**
     * role is read from SystemUserRole. isSubUser and subUserId are derived from it in onCreate,
     * and isSubUser decides where the owner group comes from.
     */
    private String role = null, isSubUser = null, subUserId = null;
    /**
     * Both are fixed in onCreate to 1 and 2. Only entityTypeIdForSales is written into
     * PaymentEntityMap and sent to the server.
     */
    int entityTypeIdForSales,entityTypeIdForPurchase;


    /**
     * Set-up order matters here. The owner group must be known before getPaymentTypeList runs, the
     * spinner adapter must exist before setScreenDataToEdit looks up a position in it, and the
     * date field must be seeded before any time is picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);
        m_countryList = new ArrayList<>();
        setUpToolbar();
        setTitle("Add Payment");

        webMethods  = new WebService(AddPayment.this);
        cm = new CommonMethods(AddPayment.this);
        // Read once here, so a mode change made elsewhere while this screen is open is not seen
        // until it is recreated.
        mode = DBAdapter.getMode();

        entityTypeIdForSales = 1;
        String entityTypeIdForSaless=String.valueOf(entityTypeIdForSales);
        entityTypeIdForPurchase = 2;
        String entityTypeIdForPurchase1=String.valueOf(entityTypeIdForPurchase);

        tv_delete = (TextView) findViewById(R.id.tv_delete);
        received_by_value = (TextView) findViewById(R.id.received_by_value);

        // Shows the first SystemUser's name as the receiver; see receiverName for how an empty
        // name arises.
        received_by_value.setText(receiverName());

        // Comes from the new-payment path. soguid mirrors newSalesOrderGuid so that the return
        // intents can hand it back as "salesOrderGuid". getFloatExtra uses the current dueAmt (0f
        // at this point) as its default.
        if(getIntent().hasExtra("AddPayment")) {
            newSalesOrderGuid =  getIntent().getStringExtra("newSalesOrderGuid");
            soguid = newSalesOrderGuid;
            dueAmt  = getIntent().getFloatExtra("dueAmt",dueAmt);
        }

        // Edit mode needs both extras; a PaymentGUID without "editMode" is ignored here. The
        // delete control is relabelled "Delete" only in this case. Without "editMode", a tap on it
        // just goes back (see onClick).
        if(getIntent().hasExtra("PaymentGUID") && getIntent().hasExtra("editMode")) {
            paymentGUID =  getIntent().getStringExtra("PaymentGUID");
            paymentEntityMapGUIDNew = getIntent().getStringExtra("PaymentEntityMapGUID");
            dueAmt  = getIntent().getFloatExtra("dueAmt",dueAmt);
            tv_delete.setText("Delete");
        }

        // Reads SystemUserID straight from the returned cursor, without moving it first. The
        // cursor is closed only when it has rows.
        Cursor cur = DBAdapter.getAllRows("SystemUser", null);
        if (cur != null && cur.getCount() > 0) {
            systemUserID12 = cur.getString(cur.getColumnIndex("SystemUserID")) ;
            cur.close();
        }

        // Unlike the SystemUser cursor above, this one is closed even when it is empty.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole",null);
        if(curRole !=null){
            if(curRole.getCount() >0){
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }

        // The role code is mapped as the branches below show. Codes "1" and "2" give a non-sub
        // user whose subUserId is the code, and "4" gives a non-sub user with an empty id. Codes
        // "3", "5", "6", "7" and "8" give a sub user whose subUserId is the code, and any other
        // non-empty code gives a sub user with an empty id. For example, role "6" yields isSubUser
        // "true" and subUserId "6". A null or empty role leaves both null, which the next step
        // treats as not a sub user.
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



        // Sub users filter options by the organization's OwnerUserID; everyone else uses the
        // "systemUserID" preference, which is null if unset. For example, with role "2" the group
        // is the preference value even when an Organization row exists.
        if(isSubUser!=null && isSubUser.equals("true")){
            Cursor  sysUserCur = DBAdapter.getAllRows("Organization",null);
            if(sysUserCur!=null && sysUserCur.getCount()>0){
                systemUserID1 = sysUserCur.getString(sysUserCur.getColumnIndex("OwnerUserID"));
                sysUserCur.close();
            }
        }else{
            systemUserID1 = PreferenceConnector.readString(this, "systemUserID", null);
        }
        System.out.println(systemUserID1);

        // Looks up the PaymentTermID options for the owner group and only prints their names;
        // nothing is kept. The fallback to group '0' runs only when DBAdapter.query returns null;
        // an empty cursor does not trigger it.
        String queryForPaymentType = "SELECT * from GTableColOptions WHERE ColumnID = (Select ColumnID FROM GTableColumns WHERE ColumnName = 'PaymentTermID') AND OwnerUserGroupID =  '"
                + systemUserID1 + "' ";
            Cursor cursor = null;
            if (queryForPaymentType != null) {
                cursor = DBAdapter.query(queryForPaymentType, null);
            }
            if (cursor == null) {
                 queryForPaymentType = "SELECT * from GTableColOptions WHERE ColumnID = (Select ColumnID FROM GTableColumns WHERE ColumnName = 'PaymentTermID') AND OwnerUserGroupID =  '0' ";

                if (queryForPaymentType != null) {
                    cursor = DBAdapter.query(queryForPaymentType, null);
                }
            }

            // A do-while reads the current row before calling moveToNext, so the first row is
            // printed before the cursor advances.
            if (cursor != null && cursor.getCount() > 0) {
                do {
                    String paymmentName = cursor.getString(cursor.getColumnIndex("OptionName"));
                    System.out.println(paymmentName);
                }
                while (cursor.moveToNext());
            }
        if (cursor != null && !cursor.isClosed()) {
                    cursor.close();

        }
        spinner_payment_type = (Spinner)findViewById(R.id.spinner_payment_type);
        ref_number = (EditText) findViewById(R.id.ref_number);
        amount_payment = (EditText) findViewById(R.id.amount_payment);
        notes_email = (EditText) findViewById(R.id.notes_email);
        tv_save = (TextView) findViewById(R.id.tv_save);

        image_demo_date = (ImageView) findViewById(R.id.image_demo_date);
        demo_date_text = (TextView) findViewById(R.id.demo_date_text);

        image_demo_time = (ImageView) findViewById(R.id.image_demo_time);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        image_demo_date.setOnClickListener(this);
        image_demo_time.setOnClickListener(this);
        spinner_payment_type.setOnItemSelectedListener(this);

        // Must run before the adapter is built, because it replaces m_countryList with a new list
        // object and the adapter keeps the list it is given. It may also set ownerUserIdOrg, which
        // getPaymentId and setScreenDataToEdit depend on.
        getPaymentTypeList();
        adapterForSpinner_country_demo = new ArrayAdapter<String>(AddPayment.this,
                R.layout.spinner_order_text, m_countryList);
        adapterForSpinner_country_demo.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner_payment_type.setAdapter(adapterForSpinner_country_demo);

        // Set Initially selected value
        int position = m_countryList.indexOf(selected_country);
        // position > 0 skips both "not found" (-1) and the placeholder at 0, so the spinner stays
        // on the placeholder by default.
        if (position > 0)
            spinner_payment_type.setSelection(position);

        // Seeds beforeFormatDate1 with the current time in save format, so that picking only a
        // time still has a date part to keep. The visible text comes from a separate display call.
        beforeFormatDate1 = cm.dateTimeToSave();
        demo_date_text.setText(new CommonMethods(AddPayment.this).showDateTimeSpecificTimeZone());

        // Runs last because it selects a spinner position through the adapter built above.
        if (paymentGUID != null && !paymentGUID.equals(""))
            setScreenDataToEdit();

    }

    /**
     * Loads the stored Payment row by paymentGUID and fills the form. The stored integer
     * PaymentType is turned back into its option name (OptionValue to OptionName), and that name
     * gives the spinner position. The map-joined query is run and its cursor closed without
     * reading it. Nothing is filled if the GUID has no row.
     */
    private void setScreenDataToEdit() {

        Cursor curItem = DBAdapter.getAllRows("Payment", "PaymentGUID = '" + paymentGUID + "'");

        String queryDefaultSales = "SELECT pm.PaymentID,  pm.PaymentGUID, pm.PaymentType, pm.Amount,pm.RefNo, pm.PaymentDate,   pm.Note , pm.ModifiedBy , pm.ModifiedOn, pm.CreatedBy ,pm.ActiveStatus, pm.SyncStatus , pem.PaymentEntityMapGUID, pem.EntityTypeID ,pem.EntityID, pem.EntityGUID ,  pem.IsFullPayment  "
                + " FROM Payment  pm LEFT JOIN PaymentEntityMap  pem ON pm.PaymentGUID = pem.PaymentGUID  "
                + " WHERE  pm.ActiveStatus = 1 AND pem.EntityGUID  =  '"
                + newSalesOrderGuid
                + "' ";
        if (queryDefaultSales != null) {
            Cursor curDefault = DBAdapter.query(queryDefaultSales, null);
            if (curDefault != null)
                curDefault.close();
        }


        if (curItem != null && curItem.getCount() > 0) {
            String paymentTypeEdit = String.valueOf(curItem.getInt(curItem.getColumnIndex("PaymentType")));
            String refNumberEdit = curItem.getString(curItem.getColumnIndex("RefNo"));
            String amountEdit = curItem.getString(curItem.getColumnIndex("Amount"));
            String paymentDateEdit = curItem.getString(curItem.getColumnIndex("PaymentDate"));
            String paymentDateEdit1 = new CommonMethods(AddPayment.this).showDateTimeSpecificTimeZone(curItem.getString(curItem.getColumnIndex("PaymentDate")));
            String soByRole = String.valueOf(curItem.getInt(curItem.getColumnIndex("ModifiedBy")));
            String noteEdit = curItem.getString(curItem.getColumnIndex("Note"));

            String countryId = null;
            // Uses the same owner group that getPaymentTypeList took the spinner names from,
            // ownerUserIdOrg when the fallback ran, so that the name found here exists in the
            // adapter. Only active options match.
            Cursor cur = DBAdapter.getAllRows("GTableColOptions", "OptionValue= '"
                    + paymentTypeEdit
                    + "'  AND OwnerUserGroupID= '"
                    + (ownerUserIdOrg != null ? ownerUserIdOrg : systemUserID1)
                    + "'  AND ActiveStatus = '1' ");
            if (cur != null && cur.getCount() > 0) {
                countryId = cur.getString(cur.getColumnIndex("OptionName")) ;
                System.out.println(countryId);
                cur.close();
            }

            String name = receiverName();

            ref_number.setText(refNumberEdit);
            // The raw stored amount is shown in the app's price format, so re-saving writes that
            // formatted text back.
            amount_payment.setText(cm.priceDecimalFormator(amountEdit));

            // getPosition finds the option name in the adapter's list. Changing the selection
            // reaches onItemSelected, which resolves paymentTypeId again from the shown name
            // before save.
            int s3 = adapterForSpinner_country_demo.getPosition(countryId);
            spinner_payment_type.setSelection(s3);
            // The stored PaymentDate goes through the time-zone display conversion, while
            // beforeFormatDate1 keeps its onCreate value until a picker is used.
            demo_date_text.setText(paymentDateEdit1);
            received_by_value.setText(name);
            notes_email.setText(noteEdit);
        }
        if (curItem != null)
            curItem.close();
    }



    /**
     * Routes the toolbar's up arrow to backClick, so it leaves the screen the same way as the
     * hardware back key. If the layout has no toolbar, no action bar is set.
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

    /**
     * Starts PaymentDetails again with the order GUID, the listing flag and dueAmt, then finishes
     * this activity, instead of returning to whatever was below it on the stack.
     */
    private void backClick(){
        Intent i = new Intent(AddPayment.this, PaymentDetails.class);
        i.putExtra("AddPayment", "AddPayment");
        i.putExtra("newSalesOrderGuid", newSalesOrderGuid);
        i.putExtra("sales_listing", true);
        i.putExtra("salesOrderGuid",soguid);
        i.putExtra("dueAmt",dueAmt);
        startActivity(i);
        finish();
    }
    /**
     * Consumes only the back key, sending it to backClick; for every other key it returns false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            flag = true;
        }
        return flag;
}



    /**
     * Save checks its inputs in a fixed order: blank amount, then blank or placeholder payment
     * type, then blank date. The first failure shows its message and stops. The later checks for
     * the picker icons and delete are separate ifs, so one tap never matches two branches.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(tv_save)) {
            if(amount_payment.getText().toString().trim().equals(""))
                showDialog(getString(R.string.blank_amount));
            else if(spinner_payment_type.getSelectedItem().toString().trim().equals("") || spinner_payment_type.getSelectedItem().toString().trim().equals("Select Payment Type"))
                showDialog(getString(R.string.blank_payment_type));
            else if (demo_date_text.getText().toString().trim().equals(""))
                showDialog(getString(R.string.blank_payment_on));
            else {
                float enteredAmt;
                try {
                    // A value that cannot be parsed, such as "12.5a", gets the same message as a
                    // blank amount, and nothing is written.
                    enteredAmt = Float.parseFloat(amount_payment.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showDialog(getString(R.string.blank_amount));
                    return;
                }
                // Amounts equal to the due amount are allowed. With dueAmt 100, an entry of 100 is
                // saved and 100.01 is rejected. Because the comparison uses float, the check works
                // at float precision.
                if(enteredAmt > dueAmt){
                    Float amc = Float.parseFloat(amount_payment.getText().toString().trim());
                    Float dAmt = Float.valueOf(dueAmt);
                    showDialog(getString(R.string.greater_amount));
                }else {
                    // In new mode the order matters: insertPaymentTable creates paymentGUID, and
                    // insertPaymentEntityMapTable writes that value into the map row. Either way,
                    // the local write happens before any network step, so the rows exist even when
                    // sync is skipped.
                    if (paymentGUID != null && !paymentGUID.equals("")) {
                        updatePaymentTable();
                        updatePaymentEntityMapTable();
                    } else {
                        insertPaymentTable();
                        insertPaymentEntityMapTable();
                    }
                    // Sync is tried only when mode is "1" and NetInfo reports a connection, then
                    // if WiFi is up or the carrier option allows. Every other case shows a toast
                    // and returns to PaymentDetails, leaving the rows with SyncStatus "0".
                    if (mode.equalsIgnoreCase("1")) {
                        NetInfo netInfo = new NetInfo(AddPayment.this);
                        if (netInfo.isConnected()) {
                            boolean isWifiConnected = new CommonMethods(AddPayment.this).isOnlineByWifi();
                            if (isWifiConnected == true) {
                                // No navigation here, because syncAddPayment builds the return
                                // intent in onPostExecute.
                                new syncAddPayment().execute();
                            }else{
                                boolean isCarrierOption = new CommonMethods(AddPayment.this).isOnlineByCareerWifi();
                                if (isCarrierOption == true) {
                                    new syncAddPayment().execute();
                                } else {
                                    Toast.makeText(AddPayment.this,
                                            getResources().getString(R.string.sync_setting_wifi),
                                            Toast.LENGTH_LONG).show();

                                    Intent i = new Intent(AddPayment.this, PaymentDetails.class);
                                    i.putExtra("AddPayment", "AddPayment");
                                    i.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                                    i.putExtra("sales_listing", true);
                                    i.putExtra("salesOrderGuid", soguid);
                                    i.putExtra("dueAmt", dueAmt);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        }else{
                            Toast.makeText(AddPayment.this,
                                    getResources().getString(R.string.internet_connection),
                                    Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(AddPayment.this, PaymentDetails.class);
                            intent.putExtra("AddPayment", "AddPayment");
                            intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                            intent.putExtra("sales_listing", true);
                            intent.putExtra("salesOrderGuid", soguid);
                            intent.putExtra("dueAmt", dueAmt);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Reached when mode is not "1". It shows the same internet_connection
                        // toast as the offline case and returns with the standard extras.
                        Toast.makeText(AddPayment.this,
                                getResources().getString(R.string.internet_connection),
                                Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(AddPayment.this, PaymentDetails.class);
                        intent.putExtra("AddPayment", "AddPayment");
                        intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                        intent.putExtra("sales_listing", true);
                        intent.putExtra("salesOrderGuid", soguid);
                        intent.putExtra("dueAmt", dueAmt);
                        startActivity(intent);
                        finish();
                    }
                }
            }

        }
            if(view == image_demo_date)
                showDemoDatePicker();
            if(view == image_demo_time)
                showDemoTimePicker();
            // Delete is possible only in edit mode; otherwise the control behaves like back.
            if(view == tv_delete){
                if(getIntent().hasExtra("editMode")) {
                    // Looks for this payment as an active, unsynced row (SyncStatus "0"). If that
                    // row has a non-empty DownloadedOn or CreatedOn, the full three-way choice is
                    // offered. If both are empty, only a device delete is offered. If there is no
                    // such row, for example after a sync set SyncStatus to something else, the
                    // full choice is offered too.
                    Cursor curdown = DBAdapter.getAllRows("Payment", "PaymentGUID='"
                            + paymentGUID + "'" + " AND SyncStatus='" + "0' and ActiveStatus = '1'");
                    if (curdown != null && curdown.getCount() > 0) {
                        if ((curdown.getString(curdown.getColumnIndex("DownloadedOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadedOn")).equalsIgnoreCase(""))
                                || (curdown.getString(curdown.getColumnIndex("CreatedOn")) != null && !curdown.getString(curdown.getColumnIndex("CreatedOn")).equalsIgnoreCase(""))) {
                            curdown.close();
                            showDelete();
                        } else {
                            curdown.close();
                            // Device-only delete sets ActiveStatus to "0" on the Payment row and
                            // on every PaymentEntityMap row with this GUID. Nothing is removed,
                            // and the server is not contacted or logged.
                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                    AddPayment.this);
                            alertDialogBuilder
                                    .setMessage("Delete Payment From").setCancelable(false).setPositiveButton("Device",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            ContentValues cv = new ContentValues();
                                            cv.put("ActiveStatus","0");
                                            DBAdapter.updateAllRow("Payment",cv,"PaymentGUID='" + paymentGUID + "'");
                                            DBAdapter.updateAllRow("PaymentEntityMap",cv,"PaymentGUID='" + paymentGUID + "'");
                                            Intent intent = new Intent(AddPayment.this, PaymentDetails.class);
                                            intent.putExtra("AddPayment", "AddPayment");
                                            intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                                            intent.putExtra("sales_listing", true);
                                            intent.putExtra("salesOrderGuid", soguid);
                                            intent.putExtra("dueAmt", dueAmt);
                                            AddPayment.this.startActivity(intent);
                                            AddPayment.this.finish();
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    } else {
                        if (curdown != null)
                            curdown.close();
                        showDelete();
                    }
                }else{
                    backClick();
                }
            }

    }
    /**
     * Offers three buttons. "Device" soft-deletes the payment locally. "Device & Server"
     * soft-deletes it and then reaches the server or the delete log. "Cancel" just dismisses.
     */
    private void showDelete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AddPayment.this);
        alertDialogBuilder
                .setMessage("Delete Payment From").setCancelable(false).setPositiveButton("Device",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ContentValues cv = new ContentValues();
                        cv.put("ActiveStatus", "0");

                        DBAdapter.updateAllRow("Payment",cv,"PaymentGUID='" + paymentGUID + "'");
                        DBAdapter.updateAllRow("PaymentEntityMap",cv,"PaymentGUID='" + paymentGUID + "'");
                        Intent intent = new Intent(AddPayment.this, PaymentDetails.class);
                        intent.putExtra("AddPayment", "AddPayment");
                        intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                        intent.putExtra("sales_listing", true);
                        intent.putExtra("salesOrderGuid", soguid);
                        intent.putExtra("dueAmt", dueAmt);
                        AddPayment.this.startActivity(intent);
                        AddPayment.this.finish();
                    }
                }).setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {

            // The local soft delete runs first and does not depend on the server outcome, so the
            // payment disappears from active local queries even when the server call fails later.
            public void onClick(DialogInterface dialog, int id) {
                ContentValues cv = new ContentValues();
                cv.put("ActiveStatus", "0");
                DBAdapter.updateAllRow("Payment", cv, "PaymentGUID='" + paymentGUID+ "'");
                DBAdapter.updateAllRow("PaymentEntityMap",cv,"PaymentGUID='" + paymentGUID + "'");

                // The server call runs only when mode is "1", the device is connected, and WiFi or
                // the carrier option allows. In every other branch the GUID is written to the
                // delete-record log through CommonMethods under the table name "Payment".
                if(mode.equalsIgnoreCase("1")) {
                    NetInfo net = new NetInfo(AddPayment.this);
                    if (net.isConnected()) {

                        boolean isWifiOnline = (new CommonMethods(
                                AddPayment.this)).isOnlineByWifi();
                        if (isWifiOnline == true) {
                            new deletePayment().execute();
                        }
                        else{
                            boolean isCareerWiFiOnline = (new CommonMethods(
                                    AddPayment.this)).isOnlineByCareerWifi();

                            if (isCareerWiFiOnline == true)
                                new deletePayment().execute();
                            else{
                                (new CommonMethods(AddPayment.this)).insertIntoDeleteRecordLogTable(paymentGUID, "Payment");
                            }
                        }
                    } else {
                        Toast.makeText(
                                AddPayment.this,
                                getResources().getString(
                                        R.string.internet_connection),
                                Toast.LENGTH_LONG).show();


                        (new CommonMethods(AddPayment.this)).insertIntoDeleteRecordLogTable(paymentGUID, "Payment");
                    }
                }else{
                    (new CommonMethods(AddPayment.this)).insertIntoDeleteRecordLogTable(paymentGUID, "Payment");
                }

                // Navigation starts right after execute(), so deletePayment finishes in the
                // background after this screen has finished, using the paymentGUID and
                // newSalesOrderGuid fields it captured.
                Intent intent = new Intent(AddPayment.this,
                        PaymentDetails.class);
                intent.putExtra("AddPayment", "AddPayment");
                intent.putExtra("newSalesOrderGuid", newSalesOrderGuid);
                intent.putExtra("sales_listing", true);
                intent.putExtra("salesOrderGuid", soguid);
                intent.putExtra("dueAmt", dueAmt);
                AddPayment.this.startActivity(intent);
                AddPayment.this.finish();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * The chosen date reaches updateDeliveryDate through the demoDate listener passed as the
     * callback.
     */
    private void showDemoDatePicker() {
        fm = getSupportFragmentManager();
        RequestDemoDatePicker sae = new RequestDemoDatePicker();
        sae.setCallBack(demoDate);
        sae.show(fm, "DeliveyDatePicker");
    }
    /**
     * The chosen time reaches updateOrderTime through the demoTime listener.
     */
    public void showDemoTimePicker(){
        fm = getSupportFragmentManager();
        QuickPurchaseTimePickerFragment day = new QuickPurchaseTimePickerFragment();
        day.setCallBack(demoTime);
        day.show(fm, "DeliveryTimePicker");
    }


    /**
     * Maps a displayed option name back to its OptionValue for the current owner group, or for the
     * organization owner group when the list came from it, and returns
     * null when no active option matches. Single quotes are doubled so the name stays inside the
     * SQL literal, for example "Owner's" becomes "Owner''s".
     */
    private String getPaymentId(String payment) {
        String countryId = null;
        if (payment != null && payment.contains("'"))
            payment = payment.replace("'", "''");
        Cursor cur = DBAdapter.getAllRows("GTableColOptions", "OptionName= '"
                + payment
                + "' AND OwnerUserGroupID= '"
                + (ownerUserIdOrg != null ? ownerUserIdOrg : systemUserID1)
                + "' AND ActiveStatus = '1' ");
        if (cur != null && cur.getCount() > 0) {
            countryId = cur.getString(cur.getColumnIndex("OptionValue")) ;
            System.out.println(countryId);
            cur.close();
        }
        return countryId;
    }
    /**
     * Each change resolves the shown name to its OptionValue. The placeholder goes through the
     * same lookup; save is blocked for it by the text check in onClick, not by paymentTypeId.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        selected_country = parent.getItemAtPosition(position).toString();
        paymentTypeId = getPaymentId(selected_country);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Created with the activity, so the date picker's callback can reach this instance's fields.
     */
    DatePickerDialog.OnDateSetListener demoDate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            updateDeliveryDate(year, monthOfYear, dayOfMonth);
        }
    };
    TimePickerDialog.OnTimeSetListener demoTime = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker arg0, int hourOfDay, int minute) {
            updateOrderTime(hourOfDay, minute);
        }

    };

    /**
     * Builds the save-format date from the picker values. The 0-based month gets 1 added, and
     * month and day are zero-padded. For example, monthOfYear 2 and dayOfMonth 5 give month "03"
     * and day "05", followed by the time from cm.gettime(). The display text is that string passed
     * through dateTimeToUTC. The returned string is ignored by the listener.
     */
    private String updateDeliveryDate(int year, int monthOfYear, int dayOfMonth) {
        String time = cm.gettime();
        int mon;
        mon = monthOfYear + 1;
        String Month = "";
        String DayOfMonth = "";
        if (mon < 10) {
            Month = "0" + mon;
        } else if (mon >= 10) {
            Month = "" + mon;
        }
        if (dayOfMonth < 10) {
            DayOfMonth = "0" + dayOfMonth;
        } else if (dayOfMonth >= 10) {
            DayOfMonth = "" + dayOfMonth;
        }
        beforeFormatDate1 = year + "-" + Month + "-" + DayOfMonth + " " + time;
        demo_date_text.setText(new CommonMethods(AddPayment.this).dateTimeToUTC(beforeFormatDate1));
        return beforeFormatDate1;
    }

    /**
     * Zero-pads the hour and minute and adds ":00" seconds, so hour 9 and minute 5 give
     * "09:05:00". That time then replaces everything after the first space in beforeFormatDate1,
     * keeping its date part, and the display is refreshed through dateTimeToUTC.
     */
    public String updateOrderTime(int hourOfDay, int minute) {

        String hd = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hd = "0" + hd;
        }
        String min = String.valueOf(minute);
        if (minute < 10) {
            min = "0" + min;
        }

        updateOrderTime1 = hd + ":" + min + ":00";
        beforeFormatDate1 = beforeFormatDate1.substring(0,
                beforeFormatDate1.indexOf(" "))
                + " " + updateOrderTime1;
        demo_date_text.setText(new CommonMethods(AddPayment.this).dateTimeToUTC(beforeFormatDate1));
        return updateOrderTime1;
    }
    /**
     * Shows a message dialog with one Ok button that can't be dismissed by tapping outside. The
     * dialog from create() is discarded; builder.show() creates and shows another.
     */
    private void showDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AddPayment.this);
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
     * Inserts a new Payment row under a random UUID, which becomes paymentGUID for the map row and
     * the sync call. PaymentType is stored as an int when paymentTypeId parses. If it is null or
     * non-numeric, parseInt throws and the raw value is stored instead. The date is converted from
     * the displayed text by saveDateTimeUTC. paymentGUID was set just above, so the ModifiedOn
     * branch is the one taken. SyncStatus "0" is what the delete check in onClick looks for.
     */
    private void insertPaymentTable() {

        ContentValues cv = new ContentValues();
        paymentGUIDUUID = UUID.randomUUID();

        paymentGUID = paymentGUIDUUID.toString();
        cv.put("PaymentGUID", paymentGUID);
            try{
                Integer entityTypeIdForSales = Integer.parseInt(paymentTypeId);
                cv.put("PaymentType", Integer.parseInt(paymentTypeId));
            }catch (Exception ex){
                ex.printStackTrace();
                cv.put("PaymentType", paymentTypeId);
            }
            cv.put("PaymentDate", cm.saveDateTimeUTC(demo_date_text.getText().toString().trim()));
            cv.put("Amount", amount_payment.getText().toString().trim());
            cv.put("RefNo", ref_number.getText().toString().trim());
            cv.put("Note", notes_email.getText().toString().trim());
            cv.put("ModifiedBy", PreferenceConnector.readString(AddPayment.this,"systemUserID","0"));
            cv.put("CreatedBy", PreferenceConnector.readString(AddPayment.this,"systemUserID","0"));
            if(paymentGUID!=null && !paymentGUID.equals("")) {
                cv.put("ModifiedOn", cm.dateTimeToSave());
            }else{
                cv.put("CreatedOn", cm.dateTimeToSave());
            }
            cv.put("ActiveStatus", "1");
            cv.put("SyncStatus", "0");
            DBAdapter.insertRow("Payment", cv);
    }
    /**
     * Links the new payment to the sales order with its own random GUID. That GUID is kept in
     * paymentEntityMapGUIDNew for syncAddPayment. It stores EntityTypeID 1, the same amount text
     * as the payment, and IsFullPayment 0. It must run after insertPaymentTable, since it reads
     * paymentGUID.
     */
    private void insertPaymentEntityMapTable(){

        ContentValues cv = new ContentValues();
        UUID paymentEntityMapGUID = UUID.randomUUID();
        paymentEntityMapGUIDNew = paymentEntityMapGUID.toString();
        cv.put("PaymentEntityMapGUID", paymentEntityMapGUIDNew);
        cv.put("EntityTypeID",entityTypeIdForSales);
        cv.put("EntityGUID", newSalesOrderGuid);
        cv.put("PaymentGUID", paymentGUID.toString());
        cv.put("Amount", amount_payment.getText().toString().trim());
        cv.put("IsFullPayment", 0);
        cv.put("CreatedBy", PreferenceConnector.readString(AddPayment.this,"systemUserID","0"));
        cv.put("ModifiedBy", PreferenceConnector.readString(AddPayment.this,"systemUserID","0"));
        if(paymentGUID!=null && !paymentGUID.equals("")) {
            cv.put("ModifiedOn", cm.dateTimeToSave());
        }else{
            cv.put("CreatedOn", cm.dateTimeToSave());
        }
        cv.put("ActiveStatus", "1");
        cv.put("SyncStatus", "0");
        DBAdapter.insertRow("PaymentEntityMap", cv);
    }
    /**
     * Replaces m_countryList with the placeholder followed by the active Country names in
     * ascending order. The loop reads the current row and then advances, once per row. An
     * exception is logged and leaves the names read so far.
     */
    public void getCountryList() {
        m_countryList = new ArrayList<String>();
        m_countryList.add("Select Payment Type");
        Cursor cur1 = DBAdapter.getAllRows("Country",
                "ActiveStatus = '1' ORDER BY Name ASC");
        if (cur1 != null && cur1.getCount() > 0) {
            try {
                for (int i = 0; i < cur1.getCount(); i++) {
                    m_countryList.add(cur1.getString(cur1.getColumnIndex("Name")));
                    cur1.moveToNext();
                }
            } catch (Exception e) {
                Log.d("getData", e.getMessage());
            }
            cur1.close();
        }
    }
    /**
     * Fills m_countryList with the placeholder plus the active Payment.PaymentType option names
     * for the owner group systemUserID1. If that query returns null or no rows, the Organization's
     * OwnerUserID is stored in ownerUserIdOrg and the query is repeated for that group.
     * getPaymentId and setScreenDataToEdit then use that group, so names and values stay
     * consistent. Without a second result the list holds only the placeholder.
     */
    public void getPaymentTypeList() {
        m_countryList = new ArrayList<String>();
        m_countryList.add("Select Payment Type");
        String queryForPaymentType = "Select * FROM GTableColOptions gtCo "+
                " Left Join GTableColumns gtC ON gtCo.ColumnID = gtC.ColumnID "+
                    " Left Join Gtables gt ON gt.TableID = gtC.TableID "+
                        " WHERE gtC.ColumnName = 'PaymentType'"+
                        "AND gt.TableName = 'Payment' "+
                            "AND gtC.ActiveStatus = 1 "+
                            "AND gtCo.ActiveStatus = 1 "+
                            " AND gt.ActiveStatus = 1 "+
                        "AND gtCo.OwnerUserGroupID = '"
                        + systemUserID1+ "'";

        Cursor cur1 = null;
        if (queryForPaymentType != null) {
             cur1 = DBAdapter.query(queryForPaymentType, null);
        }

        if (cur1 == null || cur1.getCount() <= 0) {
            Cursor cur = DBAdapter.getAllRows("Organization", null);
            if (cur != null && cur.getCount() > 0) {
                ownerUserIdOrg = cur.getString(cur.getColumnIndex("OwnerUserID"));
                cur.close();
            }
            queryForPaymentType = "Select * FROM GTableColOptions gtCo "+
                    " Left Join GTableColumns gtC ON gtCo.ColumnID = gtC.ColumnID "+
                    " Left Join Gtables gt ON gt.TableID = gtC.TableID "+
                    " WHERE gtC.ColumnName = 'PaymentType'"+
                    "AND gt.TableName = 'Payment' "+
                    "AND gtC.ActiveStatus = 1 "+
                    "AND gtCo.ActiveStatus = 1 "+
                    " AND gt.ActiveStatus = 1 "+
                    "AND gtCo.OwnerUserGroupID = '"
                    + ownerUserIdOrg + "'";
            if (queryForPaymentType != null)
                cur1 = DBAdapter.query(queryForPaymentType, null);

        }
        if (cur1 != null && cur1.getCount() > 0) {
            try {
                for (int i = 0; i < cur1.getCount(); i++) {
                    m_countryList.add(cur1.getString(cur1.getColumnIndex("OptionName")));
                    cur1.moveToNext();
                }
            } catch (Exception e) {
                Log.d("getData", e.getMessage());
            }
            cur1.close();
        }
    }

    /**
     * Rewrites the Payment row for paymentGUID from the form. CreatedBy and CreatedOn are left as
     * they were. SyncStatus goes back to "0", so an edited row counts as unsynced again.
     * PaymentType is parsed directly here, unlike the insert path.
     */
    private void updatePaymentTable() {
        ContentValues cv = new ContentValues();

        cv.put("PaymentGUID", paymentGUID);
        cv.put("PaymentType", Integer.parseInt(paymentTypeId));
        cv.put("PaymentDate", cm.saveDateTimeUTC(demo_date_text.getText().toString().trim()));
        cv.put("Amount", amount_payment.getText().toString().trim());
        cv.put("RefNo", ref_number.getText().toString().trim());
        cv.put("Note", notes_email.getText().toString().trim());
        cv.put("ModifiedBy", PreferenceConnector.readString(AddPayment.this,"systemUserID","0"));
        if(paymentGUID!=null && !paymentGUID.equals("")) {
            cv.put("ModifiedOn", cm.dateTimeToSave());
        }else{
            cv.put("CreatedOn", cm.dateTimeToSave());
        }
        cv.put("ActiveStatus", "1");
        cv.put("SyncStatus", "0");
        DBAdapter.updateAllRow("Payment", cv, "PaymentGUID = '"+ paymentGUID + "'");
    }

    /**
     * Updates every PaymentEntityMap row with this PaymentGUID, setting its own GUID to the value
     * from the "PaymentEntityMapGUID" extra. The order, amount, type and audit fields are
     * rewritten the same way as in the insert.
     */
    private void updatePaymentEntityMapTable(){
        ContentValues cv = new ContentValues();
        cv.put("PaymentEntityMapGUID", paymentEntityMapGUIDNew);
        cv.put("EntityTypeID",entityTypeIdForSales);
        cv.put("EntityGUID", newSalesOrderGuid);
        cv.put("PaymentGUID", paymentGUID.toString());
        cv.put("Amount", amount_payment.getText().toString().trim());
        cv.put("IsFullPayment", 0);
        cv.put("ModifiedBy", PreferenceConnector.readString(AddPayment.this,"systemUserID","0"));
        if(paymentGUID!=null && !paymentGUID.equals("")) {
            cv.put("ModifiedOn", cm.dateTimeToSave());
        }else{
            cv.put("CreatedOn", cm.dateTimeToSave());
        }
        cv.put("ActiveStatus", "1");
        cv.put("SyncStatus", "0");
        DBAdapter.updateAllRow("PaymentEntityMap", cv, "PaymentGUID = '"+ paymentGUID + "'");

    }
    /**
     * Sends the saved payment to the server behind a non-cancelable progress dialog. The payment,
     * order and map GUIDs, the entity type and the SystemUser id go to webMethods.syncAddPayment.
     * The resulting message is shown and then control returns to PaymentDetails.
     */
    private class syncAddPayment extends
            AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        private CommonMethods cm;
        public String systemUserID = "";
        /**
         * Default result. It is returned unchanged when the web call gives no response, or when it
         * reports an error with code "0".
         */
        public String Error = "Payment successfully synchronized";

        /**
         * Runs on the UI thread before the background work, so the dialog is visible for the whole
         * call.
         */
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(AddPayment.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        /**
         * On error code "550" the session is renewed through RenewSession and the call is retried
         * once, only if renewal returned true. On success the server message becomes the result
         * and the returned payment object goes to cm.updatePaymentAfterSync. On an error with a
         * non-"0" code, ErrMsg becomes the result. Only the first Response element is read.
         */
        protected String doInBackground(String... arg0) {
            cm = new CommonMethods(AddPayment.this);
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID")) ;
                cur.close();
            }
            JsonResponse syncPaymentSaveResponse = webMethods.syncAddPayment( paymentGUID,newSalesOrderGuid,paymentEntityMapGUIDNew,entityTypeIdForSales,systemUserID);
            if (syncPaymentSaveResponse != null) {
                if (syncPaymentSaveResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                    if (syncPaymentSaveResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                        boolean isJsonResponse = new CommonMethods(
                                AddPayment.this).RenewSession();
                        if (isJsonResponse)
                            syncPaymentSaveResponse = webMethods.syncAddPayment( paymentGUID,newSalesOrderGuid,paymentEntityMapGUIDNew,entityTypeIdForSales,systemUserID);
                    }
                }
            }
            if (syncPaymentSaveResponse != null) {
                ResStatus syncPaymentSaveResponseStatus = syncPaymentSaveResponse.ResponseCollection.Response.get(0).ResStatus;
                if (syncPaymentSaveResponseStatus.IsError.equalsIgnoreCase("false")) {
                    ResData salesCommissionResponseData = syncPaymentSaveResponse.ResponseCollection.Response.get(0).ResData;
                    Error = syncPaymentSaveResponseStatus.Message.Text.toString();
                    payment obj = salesCommissionResponseData.payment;
                    cm.updatePaymentAfterSync(obj);
                } else if (syncPaymentSaveResponseStatus.Error.ErrCode != null && !syncPaymentSaveResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                    Error = syncPaymentSaveResponseStatus.Error.ErrMsg.toString();
                }
            }
            return Error;
        }

        /**
         * Builds the same return intent as backClick and hands it with the message to
         * showDialogAfterSyncResponse. It then dismisses the progress dialog and, if connected,
         * starts SyncErrorLogAsyncTaskClass on the thread pool.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Intent i = new Intent(AddPayment.this, PaymentDetails.class);
            i.putExtra("AddPayment", "AddPayment");
            i.putExtra("newSalesOrderGuid", newSalesOrderGuid);
            i.putExtra("sales_listing", true);
            i.putExtra("salesOrderGuid",soguid);
            i.putExtra("dueAmt",dueAmt);

            if (Error != null) {
                cm.showDialogAfterSyncResponse(Error, AddPayment.this, i);
            } else {
                cm.showDialogAfterSyncResponse(Error, AddPayment.this, i);
            }
            mProgressDialog.dismiss();
            NetInfo net1 = new NetInfo(AddPayment.this);
            if (net1.isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddPayment.this)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
    /**
     * Asks the server to delete the payment for this order. Any failure to get a success response
     * ends with the GUID in the delete-record log.
     */
    private class deletePayment extends
            AsyncTask<String, Void, String> {
        public String systemUserID = "";
        /**
         * Starts null and is set only from the server's message or error text.
         */
        public String Error;

        /**
         * Reads SystemUserID on the UI thread before the background call; it stays "" when the
         * SystemUser table is empty.
         */
        protected void onPreExecute() {
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID")) ;
                cur.close();
            }
        }
        /**
         * On error code "550" a retry follows only when NetInfo still reports a connection and
         * RenewSession returns true. A success response stores its message. An error with a code
         * other than "0", or no response at all, writes the GUID to the delete-record log.
         */
        protected String doInBackground(String... arg0) {
            JsonResponse deletePaymentResponse = webMethods
                    .deletePayment(
                            paymentGUID,newSalesOrderGuid,
                            systemUserID);
            if (deletePaymentResponse != null) {
                ResStatus deletePaymentResponseStatus = deletePaymentResponse.ResponseCollection.Response.get(0).ResStatus;
                if (deletePaymentResponseStatus.IsError.equalsIgnoreCase("true")) {
                    if (deletePaymentResponseStatus.Error.ErrCode
                            .equals("550")) {
                        boolean isOnline = new NetInfo(
                                AddPayment.this).isConnected();
                        if (isOnline) {
                            boolean isJsonResponse = new CommonMethods(
                                    AddPayment.this).RenewSession();
                            if (isJsonResponse) {
                                deletePaymentResponse = webMethods
                                        .deletePayment(
                                                paymentGUID,newSalesOrderGuid,
                                                systemUserID);

                            }
                        }
                    }
                }
            }

            if (deletePaymentResponse != null) {
                ResStatus deletePaymentResponseStatus = deletePaymentResponse.ResponseCollection.Response.get(0).ResStatus;
                if (deletePaymentResponseStatus.IsError
                        .equalsIgnoreCase("false")) {
                    Error = deletePaymentResponseStatus.Message.Text.toString();

                } else if (deletePaymentResponseStatus.Error.ErrCode != null
                        && !deletePaymentResponseStatus.Error.ErrCode
                        .equalsIgnoreCase("0")) {
                    Error += deletePaymentResponseStatus.Error.ErrMsg
                            .toString();
                    new CommonMethods(AddPayment.this).insertIntoDeleteRecordLogTable(paymentGUID, "Payment");
                }
            } else {
                new CommonMethods(AddPayment.this).insertIntoDeleteRecordLogTable(paymentGUID, "Payment");
            }
            return Error;
        }

        /**
         * Ignores the result and only starts the error-log sync when connected. Any exception from
         * that is caught and dropped, since the screen has usually finished by now.
         */
        protected void onPostExecute(String parm) {
            try {

                NetInfo net = new NetInfo(
                        AddPayment.this);
                if (net.isConnected()) {
                    new SyncErrorLogAsyncTaskClass(
                            AddPayment.this)
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds "FirstName LastName" from the first SystemUser row, or just the first name when
     * LastName is null. It returns "" when there is no row or FirstName is null. For example,
     * FirstName "Ana" with a null LastName gives "Ana".
     */
    private String receiverName() {
        String name="";
        Cursor cur1 = DBAdapter.getAllRows("SystemUser", null);
        if (cur1 != null && cur1.getCount() > 0) {
            if(cur1.getString(cur1.getColumnIndex("FirstName")) != null){
                String fname = cur1.getString(cur1.getColumnIndex("FirstName"));
                String lname =cur1.getString(cur1.getColumnIndex("LastName"));
                if(lname!=null){
                    name = fname + " " + lname;
                }else{
                    name = fname;
                }
            }
        }
        if (cur1 != null)
            cur1.close();
        return name;
    }
}
