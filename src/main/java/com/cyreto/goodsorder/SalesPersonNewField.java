/*
 * Shows a list of sales persons and returns the one the user taps to the screen that opened it. On
 * creation it reads the signed-in system user. When online, it fetches sales persons from the web
 * service, inserts each one into the local SalesPersons table and fills parallel per-field lists.
 * It then reads the local table, filtered by the user's role, into RowData items that an inner
 * adapter binds to the list. Both background tasks work through the activity's own fields rather
 * than passing values to each other. Tapping a row puts its name and ID in a result intent with
 * code 111 and finishes the activity.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.SalesPerson;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;

public class SalesPersonNewField extends AppCompatActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {

    private CommonMethods commonMethods = null;
    /**
     * Created in onCreate before any task is started, because SalesPersonListAsyncAction calls it
     * from its background thread.
     */
    private WebService webMethods = null;

    // List View to display All Sales Persons
    private ListView sales_persons_list;
    /**
     * Shown when the local query returns no rows, and also by the adapter when a row has no name.
     */
    private TableLayout rec_not_found;
    /**
     * Variables stores Sales Person Data.
     */
    private String salesPersonID;
    private String salesPersonGUID;
    private String userSalesPersonID;
    private String organizationID;
    private String businessUnitID;
    private String ownerUserGroupID;
    private String ownerUserGroupTypeID;
    private String contactTypeID;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * Besides holding the record being copied from the server, getView and the row click overwrite
     * this with the name last bound or tapped, and the click sends it back to the caller.
     */
    private String salesPersonName;
    private String description;
    private String jobTitle;
    private String phone1;
    private String phone1Ext;
    private String phone2;
    private String phone2Ext;
    private String mobile1;
    private String mobile2;
    private String fax;
    private String email1;
    private String email2;
    private String createdBy;
    private String createdOn;
    private String modifiedBy;
    private String modifiedOn;
    private String deletedBy;
    private String deletedOn;
    private String versionNumber;
    private String activeStatus;
    private String systemUserID;

    /**
     * Parallel lists, rebuilt empty at the start of each server fetch, with one entry appended per
     * server record in the same order. Index i in every list refers to the same record. For
     * example, three records give each list a size of 3.
     */
    private List<String> SalesPersonIDList;
    private List<String> SalesPersonGUIDList;
    private List<String> UserSalesPersonIDList;
    private List<String> OrganizationIDList;
    private List<String> BusinessUnitIDList;
    private List<String> OwnerUserGroupIDList;
    private List<String> OwnerUserGroupTypeIDList;
    private List<String> ContactTypeIDList;
    private List<String> FirstNameList;
    private List<String> MiddleNameList;
    private List<String> LastNameList;
    private List<String> SalesPersonNameList;
    private List<String> DescriptionList;
    private List<String> JobTitleList;
    private List<String> Phone1List;
    private List<String> Phone1ExtList;
    private List<String> Phone2List;
    private List<String> Phone2ExtList;
    private List<String> Mobile1List;
    private List<String> Mobile2List;
    private List<String> FaxList;
    private List<String> Email1List;
    private List<String> Email2List;
    private List<String> CreatedByList;
    private List<String> CreatedOnList;
    private List<String> ModifiedByList;
    private List<String> ModifiedOnList;
    private List<String> DeletedByList;
    private List<String> DeletedOnList;
    private List<String> VersionNumberList;
    private List<String> ActiveStatusList;
    private List<String> SystemUserIDList;
    /**
     * Local-table adapter set after the local load; it replaces whatever adapter the list held
     * before.
     */
    private ProgressAdapter adapterOfSalesPersonList;

    /**
     * Counts records taken from the server. It is incremented once per record and set to 0 only
     * when the response holds no records.
     */
    private int totalRecordsInForm = 0;
    /**
     * Output list that getAllValuesFromSalesPersonTable appends to.
     * LoadScreenAsyncTaskClass.onPreExecute must create it before the query runs, or the append
     * has no list to add to.
     */
    private ArrayList<RowData> arrayListRowData = null;
    /**
     * Holds the same list instance returned by the local query, which the local-list adapter is
     * built on.
     */
    private ArrayList<RowData> arRowDatas = null;
    private String queryString = "";
    private String sales_person;
    String ColumnName = null;
    /**
     * SystemUserID from the current row of the SystemUser table; it stays null when the table is
     * empty. The owner filter of the local query compares against it.
     */
    String systemuserID = null;
    /**
     * Server-result adapter built from the ID and name lists after a successful fetch.
     */
    private SalesPersonListAdapter listAdapter;

    /**
     * RoleID read from the SystemUserRole table. It keeps its previous value when that table is
     * empty.
     */
    private String role;
    /**
     * "true" selects the organization and business unit filter in the local query; any other value
     * selects the owner filter.
     */
    private String isSubUser;
    private String subUserId;

    // start activity Request constant
    private final int PICK_CONTACT = 200;

    /**
     * Method to initialize and set the View of the Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_person);
        commonMethods = new CommonMethods(this);
        // Must follow setContentView, since the toolbar is looked up in the inflated layout.
        setUpToolbar();
        webMethods = new WebService(this); // instantiate the webservice class

        rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);

        // Set the Title of the Activity
        setTitle("Sales Persons");

        // Get Instance of Class Members
        sales_persons_list = (ListView) findViewById(R.id.sales_persons_list);
        // The scroll callbacks below are empty, so scrolling loads nothing extra.
        sales_persons_list.setOnScrollListener(this);

        // systemuserID stays null when the SystemUser table is empty or the cursor is null. The
        // cursor is closed whenever it is non-null.
        Cursor cS = DBAdapter.getAllRows("SystemUser", null);
        // The SystemUserID is read without moving the cursor, so the first row must already be
        // current when DBAdapter returns the cursor.
        if (cS != null && cS.getCount() > 0) {
            systemuserID = cS.getString(cS.getColumnIndex("SystemUserID"));
        }
        if (cS != null) {
            cS.close();
        }
        // The local list loads whether or not the device is online; online, the server's sales
        // persons are stored first (both tasks run in turn on the serial executor). Pending error
        // logs are synced only when a connection exists.
        if (new NetInfo(SalesPersonNewField.this).isConnected()) {
            new SalesPersonListAsyncAction().execute();
        }
        new LoadScreenAsyncTaskClass().execute();
        if (new NetInfo(SalesPersonNewField.this).isConnected()) {
            // Started on the project's own AsyncTask thread pool executor rather than with
            // execute(), so it is not queued behind the two tasks above.
            new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /*
    Set Up Toolbar
     */
    private void setUpToolbar() {
        //Initializing the Toolbar and putting it on the activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        // When the layout has no toolbar2 view, no action bar is set and there is no up button;
        // the hardware back key still finishes the activity.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Safe to read right after setSupportActionBar, which installs the toolbar as the
            // action bar.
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

    /* Method to handle the Click on the
    *  Back Button on the Toolbar.
    */
    private void backClick() {
        // No setResult call is made here, so the caller receives RESULT_CANCELED with no data.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;

        // Back finishes the activity and reports the key as handled. Any other key returns false,
        // and super.onKeyDown is not called for it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            isKeyDown = true;
            this.finish();
        }
        return isKeyDown;
    }

    /**
     * These interface callbacks are left empty: row taps are handled by the adapter's per-row
     * listener, and scrolling needs no action.
     */
    public void onClick(View v) {

    }


    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Method to save the current Sales Person fields in the local database
     */
    private void saveSalesPerson() {

        // Builds one row from the scalar fields, so the caller must assign every field for the
        // current record first. SalesPersonListAsyncAction does this on its background thread,
        // once per server record. Fields that are still null are stored as null values.
        ContentValues cvSP = new ContentValues();
        cvSP.put("SalesPersonID", salesPersonID);
        cvSP.put("SalesPersonGUID", salesPersonGUID);
        cvSP.put("UserSalesPersonID", userSalesPersonID);
        cvSP.put("OrganizationID", organizationID);
        cvSP.put("BusinessUnitID", businessUnitID);
        cvSP.put("OwnerUserGroupID", ownerUserGroupID);
        cvSP.put("OwnerUserGroupTypeID", ownerUserGroupTypeID);
        cvSP.put("ContactTypeID", contactTypeID);
        cvSP.put("FirstName", firstName);
        cvSP.put("MiddleName", middleName);
        cvSP.put("LastName", lastName);
        cvSP.put("SalesPersonName", salesPersonName);
        cvSP.put("Description", description);
        cvSP.put("JobTitle", jobTitle);
        cvSP.put("Phone1", phone1);
        cvSP.put("Phone1Ext", phone1Ext);
        cvSP.put("Phone2", phone2);
        cvSP.put("Phone2Ext", phone2Ext);
        cvSP.put("Mobile1", mobile1);
        cvSP.put("Mobile2", mobile2);
        cvSP.put("Fax", fax);
        cvSP.put("Email1", email1);
        cvSP.put("Email2", email2);
        cvSP.put("CreatedBy", createdBy);
        cvSP.put("CreatedOn", createdOn);
        cvSP.put("ModifiedBy", modifiedBy);
        cvSP.put("ModifiedOn", modifiedOn);
        cvSP.put("DeletedBy", deletedBy);
        cvSP.put("DeletedOn", deletedOn);
        cvSP.put("VersionNumber", versionNumber);
        cvSP.put("ActiveStatus", activeStatus);
        cvSP.put("SystemUserID", systemUserID);
        DBAdapter.insertRow("SalesPersons", cvSP);
    }

    /**
     * Gets the records of the SalesPersons table into an ArrayList
     *
     * @param queryString
     * @return ArrayList with Sales Person data records from SalesPersons table
     */
    private ArrayList<RowData> getAllValuesFromSalesPersonTable(String queryString) {

        queryString.replace("'", "''");
        // Only the row current in the returned cursor is read. If the table is empty, role keeps
        // its earlier value, which is null on first use.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
        // Example: role "4" gives isSubUser "false" and an empty subUserId, so the owner filter
        // applies. Role "9" falls into the final branch, giving "true" and the organization
        // filter. Roles 1, 2, 3, 5, 6, 7 and 8 store the role itself as subUserId.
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
        // The organization and business unit IDs are used only by the sub-user query.
        String orgGuid = DBAdapter.getORGID();
        String buGuid = DBAdapter.getBUID();
        Cursor cursor;

        // Roles 3, 5, 6, 7, 8 and any other non-empty role list every sales person of the current
        // organization and business unit. Roles 1, 2 and 4 list only those whose OwnerUserGroupID
        // equals systemuserID. When role is null or empty, isSubUser keeps whatever it held
        // before; if it was never set, the owner filter is used.
        if ("true".equals(isSubUser)) {
            cursor = DBAdapter.query("SELECT salesp.SalesPersonID, salesp.SalesPersonName FROM SalesPersons salesp WHERE salesp.OrganizationID = '" + orgGuid + "' AND  salesp.BusinessUnitID = '" + buGuid + "'", null);
        } else {
            cursor = DBAdapter.query("SELECT salesp.SalesPersonID, salesp.SalesPersonName FROM SalesPersons salesp WHERE salesp.OwnerUserGroupID = '" + systemuserID + "'", null);
        }

        // The loop reads the current row before moving on, so it relies on the first row being
        // current when the cursor comes back. A null or empty cursor adds nothing and leaves the
        // list empty.
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                RowData rowData = new RowData();
                // Column 1 holds the display name and column 2 the ID. The adapter shows the first
                // and returns both when a row is tapped.
                rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("SalesPersonName")));
                rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("SalesPersonID")));
                arrayListRowData.add(rowData);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns the shared field list itself, not a copy, so arRowDatas and arrayListRowData are
        // one object.
        return arrayListRowData;
    }

    /**
     * Binds the Sales Person data from stored ArrayList to List.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {
        private Context ctx = null;
        /**
         * The same list object passed to the ArrayAdapter, so positions here match the adapter's
         * own items.
         */
        private ArrayList<RowData> items;
        ImageView icon_check_cust;

        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            ctx = context;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses a recycled row view when one is given; a new view is inflated only when none
            // is available.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.sales_persons_list, null);
            }
            final RowData row = items.get(position);
            if (row != null) {
                TextView sales_person_name = (TextView) v.findViewById(R.id.sales_person_name);
                if (sales_person_name != null) {
                    // A row with a null name leaves the recycled text unchanged and makes the "not
                    // found" table visible, even though the list may hold other rows.
                    if (row.getmR1C1() != null) {
                        // Writes the activity-wide field as each row is bound, so its value
                        // follows the last row drawn.
                        salesPersonName = row.getmR1C1();
                        sales_person_name.setText(salesPersonName);
                    } else {
                        rec_not_found.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Each bound view gets a fresh listener that captures this position's row, so a
            // recycled view always returns the row it currently shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getIntent().hasExtra("sales_person");
                    // Sales Order Fields Data to display in list
                    if (row.getmR1C1() != null) {
                        // A null name or ID leaves the activity field unchanged, so the intent
                        // then carries the value from an earlier row or the last server record.
                        salesPersonName = row.getmR1C1();
                    }
                    if (row.getmR1C2() != null) {
                        salesPersonID = row.getmR1C2();
                    }

                    Intent intent = new Intent();
                    // Return the selected Sales Person to the calling page
                    intent.setData(Uri.parse(salesPersonName));// pass Sales Person Name
                    intent.putExtra("salesPersonName", salesPersonName);// pass Sales Person Name
                    intent.putExtra("salesPersonID", salesPersonID);// pass Sales Person ID
                    setResult(111, intent);
                    finish();//finishing activity

                }
            });
            return v;
        }
    }

    // Load the Sales Persons from the local database into the list view
    public class LoadScreenAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {

        private String Error = null;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            mProgressDialog = new ProgressDialog(SalesPersonNewField.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            // Created here on the UI thread, before doInBackground appends to it. A new list each
            // run keeps rows from an earlier run from piling up.
            arrayListRowData = new ArrayList<RowData>();
        }

        ArrayList<RowData> sort = null;

        @Override
        protected Boolean doInBackground(String... url) {

            // The query and cursor reads run off the UI thread. The method always reports true,
            // whatever the query returned.
            arRowDatas = getAllValuesFromSalesPersonTable(queryString);
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (Error != null && !success) {
                Toast.makeText(SalesPersonNewField.this, Error, Toast.LENGTH_LONG).show();
            }

            // A non-empty result replaces the list's adapter. Online, this runs after the server
            // task's onPostExecute, so the local adapter is the one left in place.
            if (arRowDatas != null && arRowDatas.size() > 0) {
                sales_persons_list.setVisibility(View.VISIBLE);
                adapterOfSalesPersonList = new SalesPersonNewField.ProgressAdapter(
                        SalesPersonNewField.this, R.layout.sales_persons_list, arRowDatas);
                sales_persons_list.setAdapter(adapterOfSalesPersonList);
            } else {
                // An empty or null result hides the list and shows the "not found" table.
                rec_not_found.setVisibility(View.VISIBLE);
                sales_persons_list.setVisibility(View.GONE);
            }


            mProgressDialog.dismiss();
        }
    }
    /**
     * SalesPersonListAsyncAction - This method will call the webservice to
     * call Sales Person list service
     */

    public class SalesPersonListAsyncAction extends android.os.AsyncTask<String, Void, String> {

        /**
         * Null means success. onPostExecute shows a dialog for any non-null value and builds the
         * server adapter only when it is null.
         */
        String errorMsg = null;
        private ProgressDialog m_ProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Every list starts empty on the UI thread before the fetch, so the appends in
            // doInBackground begin from index 0.
            SalesPersonIDList = new ArrayList<String>();
            SalesPersonGUIDList = new ArrayList<String>();
            UserSalesPersonIDList = new ArrayList<String>();
            OrganizationIDList = new ArrayList<String>();
            BusinessUnitIDList = new ArrayList<String>();
            OwnerUserGroupIDList = new ArrayList<String>();
            OwnerUserGroupTypeIDList = new ArrayList<String>();
            ContactTypeIDList = new ArrayList<String>();
            FirstNameList = new ArrayList<String>();
            MiddleNameList = new ArrayList<String>();
            LastNameList = new ArrayList<String>();
            SalesPersonNameList = new ArrayList<String>();
            DescriptionList = new ArrayList<String>();
            JobTitleList = new ArrayList<String>();
            Phone1List = new ArrayList<String>();
            Phone1ExtList = new ArrayList<String>();
            Phone2List = new ArrayList<String>();
            Phone2ExtList = new ArrayList<String>();
            Mobile1List = new ArrayList<String>();
            Mobile2List = new ArrayList<String>();
            FaxList = new ArrayList<String>();
            Email1List = new ArrayList<String>();
            Email2List = new ArrayList<String>();
            CreatedByList = new ArrayList<String>();
            CreatedOnList = new ArrayList<String>();
            ModifiedByList = new ArrayList<String>();
            ModifiedOnList = new ArrayList<String>();
            DeletedByList = new ArrayList<String>();
            DeletedOnList = new ArrayList<String>();
            VersionNumberList = new ArrayList<String>();
            ActiveStatusList = new ArrayList<String>();
            SystemUserIDList = new ArrayList<String>();

            // If showing the dialog fails, the exception is only printed. onPostExecute then
            // dismisses the dialog only when it is actually showing.
            try {
                m_ProgressDialog = new ProgressDialog(SalesPersonNewField.this);
                m_ProgressDialog.setCancelable(false);
                m_ProgressDialog.setMessage("Please wait...");
                m_ProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            JsonResponse res = webMethods.getSalesPersonList(null);
            if (res != null) {
                // Only the first response's status is inspected, here and below.
                ResStatus resStatus = res.ResponseCollection.Response.get(0).ResStatus;
                if (resStatus.IsError.equalsIgnoreCase("true")) {
                    // Error code 550 triggers one session renewal and, if renewal succeeds, one
                    // repeat of the request. If renewal fails or there is no connection, res keeps
                    // the 550 response, and its ErrMsg becomes errorMsg below.
                    if (resStatus.Error.ErrCode.equals("550")) {
                        // Session expired: renew it and retry once
                        if (new NetInfo(SalesPersonNewField.this)
                                .isConnected()) {
                            CommonMethods cm = new CommonMethods(SalesPersonNewField.this);
                            boolean val = cm.RenewSession();

                            if (val) {
                                // The retry result replaces res. If it is null, the connection
                                // message is reported.
                                res = webMethods.getSalesPersonList(null);
                            }
                        }
                    }
                }
            }
            if (res != null) {
                ResponseCollection resCollection = res.ResponseCollection;
                String isError = resCollection.Response.get(0).ResStatus.IsError;
                // Only the exact string "false" counts as success. A null or any other value falls
                // to the error branch.
                if (isError != null && isError.equals("false")) {
                    errorMsg = null;
                    ArrayList<SalesPerson> list = null;
                    // Any exception while walking ResData down to the list is swallowed and leaves
                    // the list null, which is then handled like an empty response.
                    try {

                        list = resCollection.Response.get(0).ResData.SalesPersons.SalesPerson;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (list != null && list.size() > 0) {
                        SalesPerson salespers = null;
                        for (int i = 0; i < list.size(); i++) {
                            salespers = list.get(i);
                            // For each record, every field is copied into its scalar field and
                            // appended to its list. When the loop ends, the scalar fields hold the
                            // last record.
                            totalRecordsInForm++;
                            salesPersonID = salespers.SalesPersonID;

                            SalesPersonIDList.add(salesPersonID);
                            salesPersonGUID = salespers.SalesPersonGUID;
                            SalesPersonGUIDList.add(salesPersonGUID);
                            userSalesPersonID = salespers.UserSalesPersonID;
                            UserSalesPersonIDList.add(userSalesPersonID);
                            organizationID = salespers.OrganizationID;
                            OrganizationIDList.add(organizationID);
                            businessUnitID = salespers.BusinessUnitID;
                            BusinessUnitIDList.add(businessUnitID);
                            ownerUserGroupID = salespers.OwnerUserGroupID;
                            OwnerUserGroupIDList.add(ownerUserGroupID);
                            ownerUserGroupTypeID = salespers.OwnerUserGroupTypeID;
                            OwnerUserGroupTypeIDList.add(ownerUserGroupTypeID);
                            contactTypeID = salespers.ContactTypeID;
                            ContactTypeIDList.add(contactTypeID);
                            firstName = salespers.FirstName;
                            FirstNameList.add(firstName);
                            middleName = salespers.MiddleName;
                            MiddleNameList.add(middleName);
                            lastName = salespers.LastName;
                            LastNameList.add(lastName);
                            salesPersonName = salespers.SalesPersonName;
                            SalesPersonNameList.add(salesPersonName);
                            description = salespers.Description;
                            DescriptionList.add(description);
                            jobTitle = salespers.JobTitle;
                            JobTitleList.add(jobTitle);
                            phone1 = salespers.Phone1;
                            Phone1List.add(phone1);
                            phone1Ext = salespers.Phone1Ext;
                            Phone1ExtList.add(phone1Ext);
                            phone2 = salespers.Phone2;
                            Phone2List.add(phone2);
                            phone2Ext = salespers.Phone2Ext;
                            Phone2ExtList.add(phone2Ext);
                            mobile1 = salespers.Mobile1;
                            Mobile1List.add(mobile1);
                            mobile2 = salespers.Mobile2;
                            Mobile2List.add(mobile2);
                            fax = salespers.Fax;
                            FaxList.add(fax);
                            email1 = salespers.Email1;
                            Email1List.add(email1);
                            email2 = salespers.Email2;
                            Email2List.add(email2);
                            createdBy = salespers.CreatedBy;
                            CreatedByList.add(createdBy);
                            createdOn = salespers.CreatedOn;
                            CreatedOnList.add(createdOn);
                            modifiedBy = salespers.ModifiedBy;
                            ModifiedByList.add(modifiedBy);
                            modifiedOn = salespers.ModifiedOn;
                            ModifiedOnList.add(modifiedOn);
                            deletedBy = salespers.DeletedBy;
                            DeletedByList.add(deletedBy);
                            deletedOn = salespers.DeletedOn;
                            DeletedOnList.add(deletedOn);
                            versionNumber = salespers.VersionNumber;
                            VersionNumberList.add(versionNumber);
                            activeStatus = salespers.ActiveStatus;
                            ActiveStatusList.add(activeStatus);
                            systemUserID = salespers.SystemUserID;
                            SystemUserIDList.add(systemUserID);
                            // Called only after every field for this record is set, because it
                            // reads those fields. Example: three records give three insertRow
                            // calls.
                            saveSalesPerson();

                        }
                    } else {
                        totalRecordsInForm = 0;
                    }
                } else {
                    // A server-side error: its message is returned and no lists or rows are
                    // touched.
                    errorMsg = resCollection.Response.get(0).ResStatus.Error.ErrMsg;
                }
            } else {
                // No response at all, from the first call or the retry, is reported as the
                // connectivity message from resources.
                errorMsg = getString(R.string.check_internate);
            }
            // The returned value reaches onPostExecute on the UI thread as result.
            return errorMsg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed before any message dialog opens, so the two dialogs never overlap.
            if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
                m_ProgressDialog.dismiss();
            }

            if (result != null) {
                new CommonMethods(SalesPersonNewField.this).showDialog(result);
            } else {
                // Built from the ID and name lists, so the server records are shown until the
                // local load's adapter replaces them.
                listAdapter = new SalesPersonListAdapter(SalesPersonNewField.this,
                        SalesPersonIDList,FirstNameList, MiddleNameList,
                        LastNameList);
                sales_persons_list.setAdapter(listAdapter);
            }
        }
    }
}
