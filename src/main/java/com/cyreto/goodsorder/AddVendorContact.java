/*
 * Lets the user create, edit or delete one vendor contact, kept in the local Contact and
 * VendorContactMap tables. onCreate fills the form from a saved Contact row or from DataSetter's
 * static slots, loads active contact types into a spinner and routes every button to onClick.
 * Saving runs insertContact; when mode is "1" and a connection is found, syncContactItem then
 * uploads the whole vendor. Deleting either removes the rows on the device, or marks them inactive
 * and then calls deleteContactItem or writes the delete log. Back, cancel, delete confirmations
 * and the save paths that skip syncContactItem start ManageVendorContacts with the vendor and
 * vendor-address GUIDs.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddVendorContact extends AppCompatActivity implements View.OnClickListener {
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private static final String TAG = "AddVendorContact";
    private ArrayAdapter<String> adapterForSpinner_contact;
    /**
     * GUID of the Contact row on screen. It is null for a new contact until insertContact gives it
     * a fresh UUID. Every lookup, update and delete on Contact is keyed on it through sqlValue.
     */
    private String _selcontactGuid;
    /**
     * GUID of the VendorContactMap row that links this contact to the vendor. For a new contact,
     * insertContact assigns it. For an existing one, it comes from an extra or from the map lookup
     * in onCreate.
     */
    private String _selcontactMapGuid;
    private UUID contactGuid;
    private UUID contactMapGuid;
    private EditText tv_fname, tv_mname, tv_lname, tv_desc, tv_job_title, tv_phn_no, tv_mobile_no, tv_fax, tv_email;
    private TextView tv_save, tv_delete;
    private Spinner spinner_contact_type;
    private ImageView im_add_contact, im_contact;
    private String selectedContacttype, addContactType;
    /**
     * Built in onCreate and used only by deleteContactItem for the two server delete calls.
     */
    private WebService webMethods = null;
    private String edit_contact;
    /**
     * These default to "" so the intents that return to ManageVendorContacts carry empty strings,
     * not nulls, when the extras are absent.
     */
    private String _selVendorAddrGUID = "", _selVendorGUID = "";
    private Pattern emailPattern;
    private Matcher emailMatcher;
    /**
     * Read from DBAdapter in onCreate. Only the value "1" lets save and delete contact the server;
     * any other value keeps the work local.
     */
    private String mode = "0";
    /**
     * The empty string matches the GUID of the "Select Type" placeholder at index 0 of
     * m_contactGUID.
     */
    private String _selcontactTypeGuid = "";
    /**
     * m_contactList and m_contactGUID are parallel lists: index i holds the spinner label and its
     * ContactTypeGUID. Both are rebuilt by getContactList.
     */
    private ArrayList<String> m_contactList = null;
    private ArrayList<String> m_contactGUID = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_vendor_contact);
        setUpToolbar();
        // Registers this screen in DataSetter's shared static activity list.
        DataSetter.arrayListActivity.add(AddVendorContact.this);
        // Keeps the soft keyboard hidden when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mode = DBAdapter.getMode();
        emailPattern = Pattern.compile(EMAIL_PATTERN);
        webMethods = new WebService(AddVendorContact.this);

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_fname = (EditText) findViewById(R.id.tv_fname);
        tv_mname = (EditText) findViewById(R.id.tv_mname);
        tv_lname = (EditText) findViewById(R.id.tv_lname);
        tv_desc = (EditText) findViewById(R.id.tv_desc);
        tv_job_title = (EditText) findViewById(R.id.tv_job_title);
        tv_phn_no = (EditText) findViewById(R.id.tv_phn_no);
        tv_mobile_no = (EditText) findViewById(R.id.tv_mobile_no);
        tv_fax = (EditText) findViewById(R.id.tv_fax);
        tv_email = (EditText) findViewById(R.id.tv_email);
        im_add_contact = (ImageView) findViewById(R.id.im_add_contact);
        im_contact = (ImageView) findViewById(R.id.im_contact);
        setTitle("Add Vendor Contact");

        spinner_contact_type = (Spinner) findViewById(R.id.spinner_contact_type);
        tv_save.setOnClickListener(this);
        im_add_contact.setOnClickListener(this);
        im_contact.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        // The second button reads "Cancel" for a new contact. The edit_contact branch below
        // relabels it "Delete", and onClick uses the same extra to choose between backClick and
        // the delete flow.
        tv_delete.setText("Cancel");

        if (getIntent().hasExtra("_selVendorAddrGUID")) {
            _selVendorAddrGUID = getIntent().getStringExtra("_selVendorAddrGUID");
        }

        if (getIntent().hasExtra("_selVendorGUID")) {
            _selVendorGUID = getIntent().getStringExtra("_selVendorGUID");
        }

        // The contact GUID is taken from the intent only when the "first" extra is also present.
        // Otherwise it may come from setScreenData below, or stay null.
        if (getIntent().hasExtra("first") && getIntent().hasExtra("_selContactGUID")) {
            _selcontactGuid = getIntent().getStringExtra("_selContactGUID");
        }

        // The addContactType extra marks a return to this screen after setData saved the form. The
        // fields are restored from DataSetter before any database load.
        if (getIntent().hasExtra("addContactType")) {
            setScreenData();
        }

        if (getIntent().hasExtra("edit_contact")) {
            setTitle("Edit Vendor Contact");
            Log.i(TAG, " getIntent().getStringExtra(edit_contact) &&&&&&&&" + getIntent().getStringExtra("edit_contact"));
            tv_delete.setText("Delete");
        }

        // An explicit map GUID from the intent is applied here. The VendorContactMap lookup
        // further down can still overwrite it.
        if (getIntent().hasExtra("_selcontactMapGuid")) {
            _selcontactMapGuid = getIntent().getStringExtra("_selcontactMapGuid");

        }

        // The form is loaded from the database only when the intent names a contact and a GUID was
        // actually set. The loaded values overwrite anything setScreenData restored.
        if (getIntent().hasExtra("_selContactGUID") && _selcontactGuid != null) {
            setTitle("Edit Vendor Contact");

            // The fields are read without a move call, so this relies on getAllRows returning a
            // cursor already on its first row. The same holds for every cursor read in this class.
            Cursor curContact = DBAdapter.getAllRows(
                    "Contact", "ContactGUID=" + sqlValue(_selcontactGuid));
            if ((curContact != null) && (curContact.getCount() > 0)) {

                // The type GUID read here drives the next query, which turns it into the spinner
                // label held in selectedContacttype.
                _selcontactTypeGuid = curContact.getString(curContact.getColumnIndex("ContactTypeGUID"));
                tv_fname.setText(curContact.getString(curContact.getColumnIndex("FirstName")));
                tv_mname.setText(curContact.getString(curContact.getColumnIndex("MiddleName")));
                tv_lname.setText(curContact.getString(curContact.getColumnIndex("LastName")));
                tv_desc.setText(curContact.getString(curContact.getColumnIndex("Description")));
                tv_job_title.setText(curContact.getString(curContact.getColumnIndex("JobTitle")));
                tv_phn_no.setText(curContact.getString(curContact.getColumnIndex("Phone1")));
                tv_mobile_no.setText(curContact.getString(curContact.getColumnIndex("Mobile1")));
                tv_fax.setText(curContact.getString(curContact.getColumnIndex("Fax")));
                tv_email.setText(curContact.getString(curContact.getColumnIndex("Email1")));
                // The cursor is closed only inside this branch, after the last field is read.
                curContact.close();

                Cursor cur = DBAdapter.getAllRows("ContactType", "ContactTypeGUID=" + sqlValue(_selcontactTypeGuid));
                if ((cur != null) && (cur.getCount() > 0)) {
                    selectedContacttype = cur.getString(cur.getColumnIndex("ContactTypeName"));
                }
                if (cur != null) {
                    cur.close();
                }

                // Finds the vendor-contact link for this contact, so that delete and later screens
                // have its GUID. When several rows exist, only the first is used.
                Cursor cur1 = DBAdapter.getAllRows("VendorContactMap", "ContactGUID=" + sqlValue(_selcontactGuid));
                if ((cur1 != null) && (cur1.getCount() > 0)) {
                    _selcontactMapGuid = cur1.getString(cur1.getColumnIndex("VendorContactMapGUID"));
                }
                if (cur1 != null) {
                    cur1.close();
                }
            }
        }

        // The lists must be filled before the adapter is built, because the adapter is bound to
        // m_contactList.
        getContactList();

        adapterForSpinner_contact = new ArrayAdapter<String>(this, R.layout.spinner_order_text, m_contactList);
        adapterForSpinner_contact.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner_contact_type.setAdapter(adapterForSpinner_contact);

        // Each selection copies the GUID and label at the same index from the parallel lists.
        // These become the type saved by insertContact and passed on by setData.
        spinner_contact_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
                _selcontactTypeGuid = m_contactGUID.get(position);
                Log.i(TAG, "*************" + _selcontactTypeGuid);
                selectedContacttype = m_contactList.get(position);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Moves the spinner to the stored type label. A match at index 0 is the "Select Type"
        // placeholder, so no selection is made in that case.
        int position = m_contactList.indexOf(selectedContacttype);
        if (position != 0) {
            spinner_contact_type.setSelection(position);
        }

        // When a connection exists, SyncErrorLogAsyncTaskClass is started on the shared thread
        // pool so the UI thread is not blocked.
        if (new NetInfo(this).isConnected()) {
            new SyncErrorLogAsyncTaskClass(AddVendorContact.this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Boolean[0]);
        }

    }

    /**
     * Uses R.id.toolbar2 as the action bar when the layout has it, and makes its up arrow behave
     * like the back key through backClick.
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
     * Returns to ManageVendorContacts with the vendor and vendor-address GUIDs, then finishes this
     * screen. Nothing on the form is saved on this path.
     */
    private void backClick() {
        Intent intent = new Intent(AddVendorContact.this,
                ManageVendorContacts.class);
        intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
        intent.putExtra("_selVendorGUID", _selVendorGUID);
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds both parallel lists. Index 0 is always the "Select Type" placeholder with GUID "",
     * followed by each ContactType row whose ActiveStatus is '1'. For example, two active types
     * give three entries, at indexes 0 to 2.
     */
    private void getContactList() {
        m_contactList = new ArrayList<String>();
        m_contactGUID = new ArrayList<String>();
        m_contactGUID.add("");
        m_contactList.add("Select Type");
        Cursor cur1 = DBAdapter.getAllRows("ContactType", "ActiveStatus = '1' ");
        if (cur1 != null && cur1.getCount() > 0) {
            try {
                // Reads the current row, then steps forward. This needs the cursor to start on its
                // first row, as noted in onCreate.
                for (int i = 0; i < cur1.getCount(); i++) {
                    m_contactList.add(cur1.getString(cur1.getColumnIndex("ContactTypeName")));
                    m_contactGUID.add(cur1.getString(cur1.getColumnIndex("ContactTypeGUID")));
                    cur1.moveToNext();
                }
            } catch (Exception e) {
                Log.d("getData", e.getMessage());
                InsertData insertData = new InsertData(this);
                insertData.insertErrorLog("AddVendorContact187", e.toString(), "getContactList()");
            }
        }
        if (cur1 != null) {
            cur1.close();
        }

    }

    /**
     * One listener serves all four views. Each branch compares the clicked view by identity, so
     * only one branch runs per click.
     */
    @Override
    public void onClick(View v) {

        if (v.equals(im_add_contact)) {

            App.getInstance().trackEvent("Add Vendor Contact Event",
                    "User clicked on Add Image", "Add");
            // setData copies the unsaved form into DataSetter before this screen finishes.
            // setScreenData puts the values back when the screen is started again with an
            // addContactType extra.
            setData();

            Intent intent = new Intent(AddVendorContact.this, AddContactType.class);
            intent.putExtra("addContactType", "addContactType");
            intent.putExtra("_selcontactGuid", _selcontactGuid);
            intent.putExtra("_selcontactMapGuid", _selcontactMapGuid);
            if (getIntent().hasExtra("edit_contact")) {
                intent.putExtra("edit_contact", edit_contact);
            }
            startActivity(intent);
            finish();
        }

        // Same hand-off as the add-image branch, but it opens ContactTypelist instead of
        // AddContactType.
        if (v.equals(im_contact)) {

            setData();
            Intent intent = new Intent(AddVendorContact.this, ContactTypelist.class);
            intent.putExtra("addContactType", "addContactType");
            intent.putExtra("_selcontactGuid", _selcontactGuid);
            intent.putExtra("_selcontactMapGuid", _selcontactMapGuid);
            if (getIntent().hasExtra("edit_contact")) {
                intent.putExtra("edit_contact", edit_contact);
            }
            startActivity(intent);
            finish();
        }

        if (v.equals(tv_delete)) {
            App.getInstance().trackEvent("AddVendorContact Delete Event",
                    "User clicked on Delete Button", "Delete");
            // Delete is only possible for an existing contact. For a new contact, the same button
            // acts as Cancel and goes back.
            if (getIntent().hasExtra("edit_contact")) {
                // The check is by vendor, not by contact. Any BusinessOrder row for this vendor
                // blocks the delete and only shows a message.
                Cursor cur1 = DBAdapter.getAllRows(
                        "BusinessOrder", "VendorGUID=" + sqlValue(_selVendorGUID));
                if (cur1 != null && cur1.getCount() > 0) {
                    showDialog("This Contact is in use and cannot be deleted");
                    cur1.close();
                } else {
                    if (cur1 != null) {
                        cur1.close();
                    }
                    // Looks for this contact among rows whose SyncStatus is '0'. When no such row
                    // is found, the else branch below offers the full delete choice through
                    // showDelete.
                    Cursor curdown = DBAdapter.getAllRows(
                            "Contact", "ContactGUID=" + sqlValue(_selcontactGuid)
                                    + " AND SyncStatus='0'");
                    if (curdown != null && curdown.getCount() > 0) {
                        // Because && binds tighter than ||, the test passes when either
                        // DownloadedOn or UploadedOn is non-null and non-empty. For example, an
                        // empty DownloadedOn with a filled UploadedOn still leads to showDelete
                        // and its server option.
                        if (curdown.getString(curdown.getColumnIndex("DownloadedOn")) != null
                                && !curdown.getString(curdown.getColumnIndex("DownloadedOn")).equalsIgnoreCase("")
                                ||
                                curdown.getString(curdown.getColumnIndex("UploadedOn")) != null
                                        && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase("")) {
                            curdown.close();
                            showDelete();
                        } else {
                            curdown.close();
                            // A row that was never downloaded or uploaded is offered only a
                            // device-side delete, because there is no server copy to remove.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    AddVendorContact.this);
                            alertDialogBuilder
                                    .setMessage("Delete Contact From")
                                    .setCancelable(false)
                                    .setPositiveButton("Device",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {

                                                    // Both rows are removed outright, unlike the
                                                    // inactive flag set by the server option in
                                                    // showDelete.
                                                    DBAdapter.deleteRow(
                                                            "Contact", "ContactGUID="
                                                                    + sqlValue(_selcontactGuid));
                                                    DBAdapter.deleteRow(
                                                            "VendorContactMap",
                                                            "VendorContactMapGUID="
                                                                    + sqlValue(_selcontactMapGuid));
                                                    Intent intent = new Intent(
                                                            AddVendorContact.this,
                                                            ManageVendorContacts.class);
                                                    intent.putExtra(
                                                            "_selVendorAddrGUID",
                                                            _selVendorAddrGUID);
                                                    intent.putExtra(
                                                            "_selVendorGUID",
                                                            _selVendorGUID);
                                                    startActivity(intent);
                                                }
                                            })

                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    } else {
                        if (curdown != null) {
                            curdown.close();
                        }
                        showDelete();
                    }
                }
            } else {
                // With no edit_contact extra, the button reads "Cancel" and simply leaves the
                // screen.
                backClick();
            }

        }

        if (v.equals(tv_save)) {
            App.getInstance().trackEvent("AddVendorContact Save Event",
                    "User clicked on Save Button", "Save");

            // Checks run in order and stop at the first failure: first name, then last name, then
            // email. Only one message is shown at a time.
            if (tv_fname.getText().toString().trim().equals("")) {
                showDialog("Enter the First Name");

            } else if (tv_lname.getText().toString().trim().equals("")) {
                showDialog("Enter the Last Name");
            } else if (tv_email.getText().length() > 0 && !emailValidate(tv_email.getText().toString())) {
                showDialog("Please enter Valid Email");
            } else {
                // The local row is written before any upload, so the data is stored even when the
                // sync is skipped or fails.
                insertContact();

                // Only mode "1" tries the server. Either wifi check leads to syncContactItem,
                // which opens the return screen from its onPostExecute. A connection that passes
                // neither check returns at once without uploading.
                if (mode.equalsIgnoreCase("1")) {
                    if (new NetInfo(this).isConnected()) {
                        if (new CommonMethods(this).isOnlineByWifi()) {
                            new syncContactItem().execute();
                        } else if (new CommonMethods(this)
                                .isOnlineByCareerWifi()) {
                            new syncContactItem().execute();
                        } else {

                            Intent intent = new Intent(AddVendorContact.this,
                                    ManageVendorContacts.class);
                            intent.putExtra("_selVendorAddrGUID",
                                    _selVendorAddrGUID);
                            intent.putExtra("_selVendorGUID",
                                    _selVendorGUID);
                            startActivity(intent);

                        }
                    } else {
                        // With no connection, the contact stays saved locally and a message is
                        // shown before returning.
                        Toast.makeText(
                                AddVendorContact.this,
                                getResources().getString(
                                        R.string.internet_connection),
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AddVendorContact.this,
                                ManageVendorContacts.class);
                        intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
                        intent.putExtra("_selVendorGUID",
                                _selVendorGUID);
                        startActivity(intent);
                        finish();

                    }
                } else {
                    Intent intent = new Intent(AddVendorContact.this,
                            ManageVendorContacts.class);
                    intent.putExtra("_selVendorAddrGUID", _selVendorAddrGUID);
                    intent.putExtra("_selVendorGUID", _selVendorGUID);
                    startActivity(intent);
                    finish();
                }
            }

        }

    }

    /**
     * Offers three choices. "Device" deletes both rows locally. "Device & Server" marks them
     * inactive and removes them on the server now or later. "Cancel" closes the dialog.
     */
    private void showDelete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AddVendorContact.this);

        alertDialogBuilder
                .setMessage("Delete Vendor Contact From")
                .setCancelable(false)
                .setPositiveButton("Device",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DBAdapter.deleteRow("Contact",
                                        "ContactGUID=" + sqlValue(_selcontactGuid));
                                DBAdapter.deleteRow("VendorContactMap", "VendorContactMapGUID="
                                        + sqlValue(_selcontactMapGuid));
                                Intent intent = new Intent(
                                        AddVendorContact.this,
                                        ManageVendorContacts.class);
                                intent.putExtra(
                                        "_selVendorAddrGUID",
                                        _selVendorAddrGUID);
                                intent.putExtra(
                                        "_selVendorGUID",
                                        _selVendorGUID);
                                startActivity(intent);
                            }
                        })

                .setNeutralButton("Device & Server",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The rows are kept with ActiveStatus "0" rather than deleted, so
                                // deleteContactItem can set them back to "1" if the server refuses
                                // the delete.
                                final ContentValues convalue = new ContentValues();

                                convalue.put("ActiveStatus", "0");
                                DBAdapter.updateAllRow("Contact", convalue,
                                        "ContactGUID=" + sqlValue(_selcontactGuid));
                                DBAdapter.updateAllRow("VendorContactMap",
                                        convalue, "VendorContactMapGUID="
                                                + sqlValue(_selcontactMapGuid));

                                // The server call is tried only in mode "1" with a connection that
                                // passes one of the wifi checks. Every other case writes both
                                // GUIDs to the delete log instead.
                                if (mode.equalsIgnoreCase("1")) {
                                    if (new NetInfo(AddVendorContact.this)
                                            .isConnected()) {
                                        if (new CommonMethods(
                                                AddVendorContact.this)
                                                .isOnlineByWifi()) {
                                            new deleteContactItem().execute();
                                        } else if (new CommonMethods(
                                                AddVendorContact.this)
                                                .isOnlineByCareerWifi()) {
                                            new deleteContactItem().execute();
                                        } else {
                                            Toast.makeText(
                                                    AddVendorContact.this,
                                                    getResources()
                                                            .getString(
                                                                    R.string.sync_setting_wifi),
                                                    Toast.LENGTH_LONG).show();

                                            // Without a usable connection the delete is recorded
                                            // in the delete log under each record's own GUID, to
                                            // be sent later.
                                            new CommonMethods(AddVendorContact.this)
                                                    .insertIntoDeleteRecordLogTable(
                                                            _selcontactGuid,
                                                            "Contact");

                                            new CommonMethods(AddVendorContact.this)
                                                    .insertIntoDeleteRecordLogTable(
                                                            _selcontactMapGuid,
                                                            "VendorContactMap");
                                        }
                                    } else {
                                        Toast.makeText(
                                                AddVendorContact.this,
                                                getResources()
                                                        .getString(
                                                                R.string.internet_connection),
                                                Toast.LENGTH_LONG).show();

                                        new CommonMethods(AddVendorContact.this)
                                                .insertIntoDeleteRecordLogTable(
                                                        _selcontactGuid,
                                                        "Contact");

                                        new CommonMethods(AddVendorContact.this)
                                                .insertIntoDeleteRecordLogTable(
                                                        _selcontactMapGuid,
                                                        "VendorContactMap");

                                    }
                                } else {

                                    // Outside mode "1", the same connection message is shown, and
                                    // the delete is logged for both records.
                                    Toast.makeText(
                                            AddVendorContact.this,
                                            getResources()
                                                    .getString(
                                                            R.string.internet_connection),
                                            Toast.LENGTH_LONG).show();

                                    new CommonMethods(AddVendorContact.this)
                                            .insertIntoDeleteRecordLogTable(
                                                    _selcontactGuid,
                                                    "Contact");

                                    new CommonMethods(AddVendorContact.this)
                                            .insertIntoDeleteRecordLogTable(
                                                    _selcontactMapGuid,
                                                    "VendorContactMap");

                                }

                                // The return screen is opened straight after the task is started.
                                // deleteContactItem runs in the background and only shows a toast
                                // or starts the error-log sync when it ends.
                                Intent intent = new Intent(
                                        AddVendorContact.this,
                                        ManageVendorContacts.class);
                                intent.putExtra(
                                        "_selVendorAddrGUID",
                                        _selVendorAddrGUID);
                                intent.putExtra(
                                        "_selVendorGUID",
                                        _selVendorGUID);
                                startActivity(intent);
                                finish();

                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Stores every field, trimmed, plus the selected type and the current GUIDs in DataSetter's
     * static slots. The type GUID and map GUID are stored but not read back by setScreenData.
     */
    private void setData() {
        DataSetter.setmR1C31(tv_fname.getText().toString().trim());
        DataSetter.setmR1C32(tv_mname.getText().toString().trim());
        DataSetter.setmR1C33(tv_lname.getText().toString().trim());
        DataSetter.setmR1C34(tv_desc.getText().toString().trim());
        DataSetter.setmR1C35(tv_job_title.getText().toString().trim());
        DataSetter.setmR1C36(tv_phn_no.getText().toString().trim());
        DataSetter.setmR1C37(tv_mobile_no.getText().toString().trim());
        DataSetter.setmR1C38(tv_fax.getText().toString().trim());
        DataSetter.setmR1C39(tv_email.getText().toString().trim());
        DataSetter.setmR1C40(selectedContacttype);
        DataSetter.setmR1C41(_selVendorAddrGUID);
        DataSetter.setmR1C42(_selcontactTypeGuid);
        DataSetter.setmR1C43(_selcontactMapGuid);
        DataSetter.setmR1C44(_selVendorGUID);
        DataSetter.setmR1C46(_selcontactGuid);
    }

    /**
     * Restores the form text, the type label and both vendor GUIDs from the slots written by
     * setData. The map GUID and type GUID come back only through the intent or the spinner.
     */
    private void setScreenData() {
        tv_fname.setText(DataSetter.getmR1C31());
        tv_mname.setText(DataSetter.getmR1C32());
        tv_lname.setText(DataSetter.getmR1C33());
        tv_desc.setText(DataSetter.getmR1C34());
        tv_job_title.setText(DataSetter.getmR1C35());
        tv_phn_no.setText(DataSetter.getmR1C36());
        tv_mobile_no.setText(DataSetter.getmR1C37());
        tv_fax.setText(DataSetter.getmR1C38());
        tv_email.setText(DataSetter.getmR1C39());
        selectedContacttype = DataSetter.getmR1C40();
        _selVendorAddrGUID = DataSetter.getmR1C41();
        _selVendorGUID = DataSetter.getmR1C44();

        // The stored contact GUID is reused only when editing. A new contact keeps a null GUID
        // until insertContact assigns one.
        if(getIntent().hasExtra("edit_contact")){
            _selcontactGuid = DataSetter.getmR1C46();
        }
    }

    /**
     * Writes the form to Contact: an update of the existing row when editing, or an insert under a
     * fresh GUID. For a new contact it also inserts the VendorContactMap row linking the contact
     * to the vendor.
     */
    private void insertContact() {
        contactGuid = UUID.randomUUID();
        ContentValues cv = new ContentValues();

        // When editing, only the modified fields are set, so the creation and owner columns of the
        // stored row stay as they are.
        if (getIntent().hasExtra("edit_contact")) {
            cv.put("ContactID", "0");
            cv.put("ContactGUID", _selcontactGuid);
            cv.put("ModifiedOn", new CommonMethods(this).dateTimeToSave());
            cv.put("ModifiedBy", PreferenceConnector.readString(AddVendorContact.this, "systemUserID", null));
        } else {
            // The new GUID is stored in the field, so the delete, setData and intent code later in
            // this screen refer to the inserted row.
            _selcontactGuid = contactGuid.toString();
            cv.put("ContactID", "0");
            cv.put("ContactGUID", _selcontactGuid);
            cv.put("OrganizationGUID", DBAdapter.getORGGUID());
            cv.put("BusinessUnitGUID", DBAdapter.getBUGUID());
            cv.put("OwnerUserID", PreferenceConnector.readString(AddVendorContact.this, "systemUserID", null));
            cv.put("CreatedOn", new CommonMethods(this).dateTimeToSave());
            cv.put("CreatedBy", PreferenceConnector.readString(AddVendorContact.this, "systemUserID", null));
        }
        // The type comes from the spinner. With the placeholder selected, it is the empty string.
        cv.put("ContactTypeGUID", _selcontactTypeGuid);
        cv.put("FirstName", tv_fname.getText().toString().trim());
        cv.put("MiddleName", tv_mname.getText().toString().trim());
        cv.put("LastName", tv_lname.getText().toString().trim());
        // The full name joins the three trimmed parts with single spaces. For example, "Ann", ""
        // and "Lee" give "Ann  Lee", with two spaces.
        cv.put("ContactName", tv_fname.getText().toString().trim()
                + " " + tv_mname.getText().toString().trim() + " " + tv_lname.getText().toString().trim());
        cv.put("Description", tv_desc.getText().toString().trim());
        cv.put("JobTitle", tv_job_title.getText().toString().trim());
        cv.put("Phone1", tv_phn_no.getText().toString().trim());
        cv.put("Phone1Ext", "");
        cv.put("Phone2", "");
        cv.put("Phone2Ext", "");
        cv.put("Mobile1", tv_mobile_no.getText().toString().trim());
        cv.put("Mobile2", "");
        cv.put("Fax", tv_fax.getText().toString().trim());
        cv.put("Email1", tv_email.getText().toString().trim());
        cv.put("Email2", "");
        // Each save resets SyncStatus to "0" and ActiveStatus to "1", whether the row is new or
        // edited.
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        // An update happens only when a contact GUID is known. If it is null while editing, the
        // Contact row is left unchanged.
        if (getIntent().hasExtra("edit_contact")) {
            if (_selcontactGuid != null) {
                DBAdapter.updateAllRow("Contact", cv, "ContactGUID="
                        + sqlValue(_selcontactGuid));
            }
        } else {

            DBAdapter.insertRow("Contact", cv);

            contactMapGuid = UUID.randomUUID();
        }

        Log.i(TAG, "*************" + _selcontactTypeGuid);

        ContentValues cv1 = new ContentValues();

        // When editing, the existing map row is kept as it is, so changing a contact never relinks
        // it to another vendor.
        if (!getIntent().hasExtra("edit_contact")) {
            cv1.put("VendorContactMapID", "0");
            _selcontactMapGuid = contactMapGuid.toString();
            cv1.put("VendorContactMapGUID", _selcontactMapGuid);
            cv1.put("VendorGUID", _selVendorGUID);
            cv1.put("ContactGUID", _selcontactGuid);
            cv1.put("SyncStatus", "0");
            cv1.put("ActiveStatus", "1");

            DBAdapter.insertRow("VendorContactMap", cv1);
        }

    }

    /**
     * Shows a message in the custom alert layout, with its title hidden and a single OK button. A
     * null message leaves the layout's own text in place.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);

        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);

        if (msg != null)
            message.setText(msg);

        builder.setView(layout);

        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * The matcher is stored in a field and replaced on each call. Only a full match of
     * EMAIL_PATTERN returns true.
     */
    private boolean emailValidate(final String email) {
        emailMatcher = emailPattern.matcher(email);
        return emailMatcher.matches();

    }

    /**
     * Quotes a value for use in a WHERE clause. For example, "abc" becomes 'abc', and O'Neil
     * becomes 'O''Neil'. A null value is first turned into the text "null" by String.valueOf.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * The back key goes through backClick, the same as the toolbar arrow. Other keys return false,
     * so this method does not consume them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            handled = true;
        }
        return handled;
    }

    /**
     * Uploads the vendor record after a save, with a progress dialog that cannot be cancelled. It
     * then hands the return intent to the common sync-response dialog.
     */
    private class syncContactItem extends android.os.AsyncTask<String, Void, String> {
        private CommonMethods cm;
        private String systemUserID = "";
        private String Error;
        ProgressDialog mkProgressDialog;

        @Override
        protected void onPreExecute() {
            cm = new CommonMethods(AddVendorContact.this);

            // The first SystemUser row supplies the user ID for the upload. If the table is empty,
            // the ID stays "".
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if ((cur != null) && (cur.getCount() > 0)) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
                cur.close();
            }

            mkProgressDialog = new ProgressDialog(AddVendorContact.this);
            mkProgressDialog.setTitle("Please wait...");
            mkProgressDialog.setMessage("Loading... ");
            mkProgressDialog.setCancelable(false);
            mkProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The whole vendor is uploaded by its GUID, not just this contact. With a null vendor
            // GUID, nothing is sent and the result stays null.
            if (_selVendorGUID != null) {
               Error = cm.uploadVendorByGUID(systemUserID,_selVendorGUID);
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mkProgressDialog != null && mkProgressDialog.isShowing()) {
                mkProgressDialog.dismiss();
            }
            Intent intent = new Intent(AddVendorContact.this,
                    ManageVendorContacts.class);
            intent.putExtra("_selVendorAddrGUID",
                    _selVendorAddrGUID);
            intent.putExtra("_selVendorGUID",
                    _selVendorGUID);
            // In both cases, the result and the return intent go to showDialogAfterSyncResponse.
            if (Error != null) {
                cm.showDialogAfterSyncResponse(Error, AddVendorContact.this, intent);
            } else {
                cm.showDialogAfterSyncResponse(Error, AddVendorContact.this, intent);
            }

            // After the upload, any pending error log is sent on the shared thread pool while a
            // connection exists.
            if (new NetInfo(AddVendorContact.this)
                    .isConnected()) {
                new SyncErrorLogAsyncTaskClass(
                        AddVendorContact.this)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                new Boolean[0]);
            }
        }
    }

    /**
     * Deletes the contact and its vendor link on the server. If the server answers with code
     * "333", the local row is set back to active and the server's message is kept for a toast.
     */
    private class deleteContactItem extends android.os.AsyncTask<String, Void, String> {
        private String systemUserID = "";
        private String Error;
        /**
         * This one ContentValues is shared by both error paths and only ever holds ActiveStatus
         * "1".
         */
        ContentValues convalue = new ContentValues();
        String errorCode;
        String errorNew;

        @Override
        protected void onPreExecute() {

            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if ((cur != null) && (cur.getCount() > 0)) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
                cur.close();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The session is renewed before either delete call.
            new CommonMethods(AddVendorContact.this)
                    .RenewSession();

            // When the field is null or empty, the contact GUID falls back to the one setData
            // stored in DataSetter.
            if ((_selcontactGuid==null)|| _selcontactGuid.equalsIgnoreCase("")){
                _selcontactGuid = DataSetter.getmR1C46();
            }
            JsonResponse deleteContactItemsResponse = webMethods
                    .deleteContact(systemUserID, _selcontactGuid);

            if (deleteContactItemsResponse != null) {

                // Only the first entry of the response collection is read for the status.
                ResStatus deleteContactItemsResponseStatus = deleteContactItemsResponse.ResponseCollection.Response
                        .get(0).ResStatus;
                // IsError "false" means success, and the message text becomes the result.
                // Otherwise, the error code decides whether the local row is restored.
                if (deleteContactItemsResponseStatus.IsError
                        .equalsIgnoreCase("false")) {
                    Error = deleteContactItemsResponseStatus.Message.Text
                            .toString();
                } else {

                    // Code "333" reactivates the local Contact row that showDelete had marked
                    // inactive, and records the code and message for onPostExecute.
                    if (deleteContactItemsResponseStatus.Error.ErrCode != null
                            && "333".equalsIgnoreCase(deleteContactItemsResponseStatus.Error.ErrCode)) {
                        convalue.put("ActiveStatus", "1");

                        errorCode = deleteContactItemsResponseStatus.Error.ErrCode;
                        errorNew = deleteContactItemsResponseStatus.Error.ErrMsg
                                .toString();
                        DBAdapter.updateAllRow(
                                "Contact", convalue,
                                "ContactGUID=" + sqlValue(_selcontactGuid));
                    }

                    // Any error code other than "0" appends its message to the result.
                    if (deleteContactItemsResponseStatus.Error.ErrCode != null
                            && !deleteContactItemsResponseStatus.Error.ErrCode
                            .equalsIgnoreCase("0")) {
                        Error += deleteContactItemsResponseStatus.Error.ErrMsg
                                .toString();
                    }

                }

            }

            // Uses the same fallback to DataSetter as the contact GUID above, this time from the
            // slot that holds the map GUID.
            if ((_selcontactMapGuid==null)|| _selcontactMapGuid.equalsIgnoreCase("")) {
                _selcontactMapGuid = DataSetter.getmR1C43();
            }
            JsonResponse deleteVendorContactMapResponse = webMethods
                    .deleteVendorContactMap(_selcontactMapGuid, systemUserID);
            if (deleteVendorContactMapResponse != null) {

                ResStatus deleteVendorContactMapResponseStatus = deleteVendorContactMapResponse.ResponseCollection.Response
                        .get(0).ResStatus;

                // On success, the map response adds nothing to the result. Only error responses
                // are handled here, in the same way as for the contact.
                if (!deleteVendorContactMapResponseStatus.IsError
                        .equalsIgnoreCase("false")) {

                    if (deleteVendorContactMapResponseStatus.Error.ErrCode != null
                            && "333".equalsIgnoreCase(deleteVendorContactMapResponseStatus.Error.ErrCode)) {
                        convalue.put("ActiveStatus", "1");

                        errorCode = deleteVendorContactMapResponseStatus.Error.ErrCode;
                        errorNew = deleteVendorContactMapResponseStatus.Error.ErrMsg
                                .toString();
                        DBAdapter.updateAllRow(
                                "VendorContactMap", convalue,
                                "VendorContactMapGUID="
                                        + sqlValue(_selcontactMapGuid));
                    }

                    if (deleteVendorContactMapResponseStatus.Error.ErrCode != null
                            && !deleteVendorContactMapResponseStatus.Error.ErrCode
                            .equalsIgnoreCase("0")) {
                        Error += deleteVendorContactMapResponseStatus.Error.ErrMsg
                                .toString();
                    }

                }
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            // errorCode holds the last "333" seen, from either call. The toast shows the message
            // that came with it.
            if ("333".equals(errorCode)) {
                Toast.makeText(AddVendorContact.this, errorNew,
                        Toast.LENGTH_LONG).show();
            }
            if (new NetInfo(AddVendorContact.this)
                    .isConnected()) {
                new SyncErrorLogAsyncTaskClass(
                        AddVendorContact.this)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                new Boolean[0]);
            }
        }
    }

    /**
     * Runs vendorConfilictDownload for the current vendor in the background. Error is never
     * assigned here, so doInBackground returns null, and onPostExecute does nothing.
     */
    private class DownloadAsynTask extends android.os.AsyncTask<String, Void, String> {
        public String Error = null;
        private CommonMethods cm;

        @Override
        protected void onPreExecute() {
            cm = new CommonMethods(AddVendorContact.this);

        }

        @Override
        protected String doInBackground(String... params) {

            cm.vendorConfilictDownload(_selVendorGUID);

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

        }
    }
}
