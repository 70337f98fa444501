/*
 * Lets the user create, edit or delete one contact type row in the local ContactType table, and
 * can push the change to the server through WebService. onCreate reads the intent extras once: the
 * "contactTypeGuid" extra switches the screen into edit mode, and "contactTypeList" decides which
 * screen every exit returns to. Save writes the row first. It then starts syncContactTypeItem only
 * when the stored mode is "1" and a Wi-Fi or carrier check passes; otherwise it navigates back at
 * once. Delete is refused while Contact rows use the type. A "Device & Server" delete removes the
 * local row before trying the server, and falls back to the delete-record log when it cannot reach
 * it.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.ctype;

import java.util.UUID;

/**
 * One screen for a single contact type record. The fields below keep the intent extras for the
 * whole life of the activity, because every exit path rebuilds its outgoing intent from them and
 * from getIntent().
 */
public class AddContactType extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AddContactType";
    /**
     * Built in onCreate with this activity as context. Both background tasks call through it, so
     * it must be set before either task can run.
     */
    private WebService webMethods = null;
    private EditText tv_name, tv_desc;
    private TextView tv_save, tv_delete;
    /**
     * contactTypeGuid stays null for a new record until Save generates a UUID. addContactType is
     * read from the intent, but every intent this class starts sets its own fixed marker value
     * instead.
     */
    private String contactTypeGuid,addContactType = "";
    private String _selVendorGUID = "";
    /**
     * Read from DBAdapter.getMode() in onCreate. Only "1" (case ignored) lets a save or a server
     * delete reach the web service; any other value keeps the work on the device.
     */
    private String mode = "0";
    private String selectedContacttype;
    /**
     * The selected contact and contact-map GUIDs taken from the intent, so they can be passed back
     * to the screen this one returns to.
     */
    private String _selcontactTypeGuid, _selcontactGuid, _selcontactMapGuid;
    /**
     * Kept only for logging. Outgoing intents check getIntent() for "edit_contact" directly rather
     * than reading this field.
     */
    private String edit_contact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_type);
        setUpToolbar();
        // Registers this activity in the shared DataSetter activity list.
        DataSetter.arrayListActivity.add(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_desc = (EditText) findViewById(R.id.tv_desc);
        setTitle("Add Vendor Contact Type");
        // Mode is read once here, so a change to the stored mode while this screen is open only
        // takes effect the next time it is opened.
        mode = DBAdapter.getMode();
        webMethods = new com.cyreto.webservices.WebService(AddContactType.this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // "Cancel" is the create-mode label. It is replaced by "Delete" below only in edit mode,
        // and the button's handler branches on the same extra.
        tv_delete.setText("Cancel");
        if (getIntent().hasExtra("addContactType")) {
            addContactType = getIntent().getStringExtra("addContactType");
        }
        _selcontactGuid = getIntent().getStringExtra("_selcontactGuid");
        _selcontactMapGuid = getIntent().getStringExtra("_selcontactMapGuid");
        if (getIntent().hasExtra("contactTypeGuid")) {
            tv_delete.setText("Delete");
            contactTypeGuid = getIntent().getStringExtra("contactTypeGuid");
            setTitle("Edit Vendor Contact Type");
            // The cursor is read at once with no move call, so getAllRows has to return it already
            // on its first row. Every cursor in this class is used the same way.
            Cursor cur = DBAdapter.getAllRows("ContactType", guidClause(contactTypeGuid));
            // With no matching row (count 0) the fields stay empty but the screen stays in edit
            // mode. The cursor is closed on both branches.
            if(cur != null && cur.getCount() > 0) {
                tv_name.setText(cur.getString(cur.getColumnIndex("ContactTypeName")));
                tv_desc.setText(cur.getString(cur.getColumnIndex("Description")));
                cur.close();
            } else if (cur != null) {
                cur.close();
            }
        }
        if (getIntent().hasExtra("edit_contact")) {
            edit_contact = getIntent().getStringExtra("edit_contact");
            Log.i(TAG, "edit_contact***"+edit_contact);
        }
    }

    /**
     * Builds the WHERE text used for every lookup, update and delete in this class.
     * sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so ab'c
     * becomes ContactTypeGUID='ab''c'. String.valueOf turns a null guid into the text null, so a
     * null guid yields a quoted clause rather than an exception.
     */
    private static String guidClause(String guid) {
        return "ContactTypeGUID=" + DatabaseUtils.sqlEscapeString(String.valueOf(guid));
    }

    /**
     * Installs toolbar2 as the action bar when the layout has it, and sends its up arrow to
     * backClick, the same handler the hardware back key uses, so both exits pass the same extras.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back
            // button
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
     * Picks the return screen: ContactTypelist when the intent carried "contactTypeList",
     * otherwise AddVendorContact. Both get the selected contact and map GUIDs, the addContactType
     * marker, and the edit_contact flag when it was present. finish() then removes this screen so
     * it is not left under the new one.
     */
    private void backClick() {
        Intent i = null;
        if (getIntent().hasExtra("contactTypeList")) {
            i = new Intent(this, ContactTypelist.class);
            if (getIntent().hasExtra(_selcontactMapGuid))
                _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);

            if (getIntent().hasExtra(_selcontactGuid))
                _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);

            i.putExtra("_selcontactGuid", _selcontactGuid);
            i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
            if (getIntent().hasExtra("edit_contact")) {
                i.putExtra("edit_contact", "edit_contact");
            }
        } else {
            i = new Intent(this, AddVendorContact.class);

            if (getIntent().hasExtra(_selcontactMapGuid))
                _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);

            if (getIntent().hasExtra(_selcontactGuid))
                _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);

            i.putExtra("_selcontactGuid", _selcontactGuid);
            i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
        }
        // Every intent started from this class carries this same marker extra, whichever screen it
        // targets.
        i.putExtra("addContactType", "addContactType");
        if (getIntent().hasExtra("edit_contact")) {
            i.putExtra("edit_contact", "edit_contact");
        }
        startActivity(i);
        finish();
    }

    /**
     * Two separate if blocks rather than else. Only tv_save and tv_delete register this listener,
     * so at most one block runs per click.
     */
    public void onClick(View v) {
        if (v.equals(tv_save)) {
            App.getInstance().trackEvent("Add Vendor Contact Type Save Event", "User clicked on Save Button", "Save");
            // Taken once, so a new record gets the same value in CreatedOn and ModifiedOn.
            String currentDateandTime = new CommonMethods(AddContactType.this).dateTimeToSave();
            // The name is trimmed before the check, so a name of only spaces is rejected and
            // nothing is written.
            if (tv_name.getText().toString().trim().equals("")) {
                showDialog("Enter the Contact Type Name");
            } else {
                ContentValues cv = new ContentValues();
                // The local ID is always "0"; every later lookup identifies the record by its GUID
                // instead.
                cv.put("ContactTypeID", "0");
                // Edit keeps the GUID the screen was opened with. Create makes a random UUID and
                // also sets CreatedOn/CreatedBy. An update never contains those two keys, so it
                // leaves the stored creation values untouched.
                if (getIntent().hasExtra("contactTypeGuid")) {
                    cv.put("ContactTypeGUID", contactTypeGuid);
                } else {
                    contactTypeGuid = UUID.randomUUID().toString();
                    cv.put("ContactTypeGUID", contactTypeGuid);
                    cv.put("CreatedOn", currentDateandTime);
                    // readString falls back to null, so CreatedBy and ModifiedBy are written as
                    // null when the preference is missing.
                    cv.put("CreatedBy", PreferenceConnector.readString(this, "systemUserID", null));
                }
                cv.put("ContactTypeName", tv_name.getText().toString().trim());
                cv.put("Description", tv_desc.getText().toString().trim());
                cv.put("OrganizationGUID", DBAdapter.getORGGUID());
                cv.put("BusinessUnitGUID", DBAdapter.getBUGUID());
                cv.put("OwnerUserID", "");
                cv.put("ModifiedOn", currentDateandTime);
                cv.put("ModifiedBy", PreferenceConnector.readString(this, "systemUserID", null));
                // Every save, insert or update, writes SyncStatus "0". That is the value the
                // delete path filters on, so an edited record is treated like a new one there.
                cv.put("SyncStatus", "0");
                cv.put("ActiveStatus", "1");

                // The same extra check as above chooses update by GUID or insert, keeping the GUID
                // choice and the write type consistent.
                if (getIntent().hasExtra("contactTypeGuid")) {
                    if (contactTypeGuid != null) {
                        DBAdapter.updateAllRow("ContactType", cv, guidClause(contactTypeGuid));
                    }
                } else {
                    DBAdapter.insertRow("ContactType", cv);
                }

                // The row is already saved at this point. The network is tried only when mode is
                // "1", NetInfo reports a connection and either the Wi-Fi or carrier check passes.
                // Every other outcome shows a toast (except mode not "1") and navigates back
                // straight away.
                if (mode.equalsIgnoreCase("1")) {
                    if (new NetInfo(this).isConnected()) {
                        if (new CommonMethods(this).isOnlineByWifi()) {
                            // The screen stays open under the task's progress dialog; the task's
                            // onPostExecute does the navigation.
                            new syncContactTypeItem().execute();
                        } else if (new CommonMethods(this).isOnlineByCareerWifi()) {
                            new syncContactTypeItem().execute();
                        } else {
                            // Connected, but neither check passed: shows the sync-settings message
                            // and returns without syncing.
                            Toast.makeText(AddContactType.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                Intent i = null;
                                if (getIntent().hasExtra("contactTypeList")) {
                                    i = new Intent(this, ContactTypelist.class);
                                    if (getIntent().hasExtra(_selcontactMapGuid))
                                        _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                                    if (getIntent().hasExtra(_selcontactGuid))
                                        _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                                    i.putExtra("_selcontactGuid", _selcontactGuid);
                                    i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
                                } else {
                                    i = new Intent(this, AddVendorContact.class);
                                    if (getIntent().hasExtra(_selcontactMapGuid))
                                        _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                                    if (getIntent().hasExtra(_selcontactGuid))
                                        _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                                    i.putExtra("_selcontactGuid", _selcontactGuid);
                                    i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
                                }
                                i.putExtra("addContactType", "addContactType");
                                if (getIntent().hasExtra("edit_contact")) {
                                    i.putExtra("edit_contact", "edit_contact");
                                }
                                startActivity(i);
                                finish();
                        }
                    } else {
                        // No connection at all: shows the internet message and returns. The local
                        // row keeps SyncStatus "0".
                        Toast.makeText(AddContactType.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                Intent i = null;
                                if (getIntent().hasExtra("contactTypeList")) {
                                    i = new Intent(this, ContactTypelist.class);
                                    if (getIntent().hasExtra(_selcontactMapGuid))
                                        _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                                    if (getIntent().hasExtra(_selcontactGuid))
                                        _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                                    i.putExtra("_selcontactGuid", _selcontactGuid);
                                    i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
                                } else {
                                    i = new Intent(this, AddVendorContact.class);
                                    if (getIntent().hasExtra(_selcontactMapGuid))
                                        _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                                    if (getIntent().hasExtra(_selcontactGuid))
                                        _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                                    i.putExtra("_selcontactGuid", _selcontactGuid);
                                    i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
                                }
                                i.putExtra("addContactType", "addContactType");
                                if (getIntent().hasExtra("edit_contact")) {
                                    i.putExtra("edit_contact", "edit_contact");
                                }
                                startActivity(i);
                                finish();
                    }
                } else {
                    // Mode is not "1": returns without any network call or toast.
                    Intent i = null;
                    if (getIntent().hasExtra("contactTypeList")) {
                        i = new Intent(this, ContactTypelist.class);
                        if (getIntent().hasExtra(_selcontactMapGuid))
                            _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                        if (getIntent().hasExtra(_selcontactGuid))
                            _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                        i.putExtra("_selcontactGuid", _selcontactGuid);
                        i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
                    } else {
                        i = new Intent(this, AddVendorContact.class);
                        if (getIntent().hasExtra(_selcontactMapGuid))
                            _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                        if (getIntent().hasExtra(_selcontactGuid))
                            _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                        i.putExtra("_selcontactGuid", _selcontactGuid);
                        i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
                    }
                    i.putExtra("addContactType", "addContactType");
                    if (getIntent().hasExtra("edit_contact")) {
                        i.putExtra("edit_contact", "edit_contact");
                    }
                    startActivity(i);
                    finish();
                }
            }
        }
        // Acts as Delete in edit mode and as plain Cancel in create mode, depending on the same
        // "contactTypeGuid" extra.
        if (v.equals(tv_delete)) {
            App.getInstance().trackEvent("Add Vendor Contact Type Cancel Event", "User clicked on Cancel Button", "Cancel");
            if (getIntent().hasExtra("contactTypeGuid")) {
                // Looks for Contact rows with this ContactTypeGUID. Any match, whatever the count,
                // blocks the delete with a message and leaves the row in place.
                Cursor cur = DBAdapter.getAllRows("Contact", guidClause(contactTypeGuid));
                if (cur != null && cur.getCount() > 0) {
                    showDialog("This Contact Type is in use and cannot be deleted.");
                    cur.close();
                } else {
                    if (cur != null) cur.close();
                    // This second lookup only finds the row while SyncStatus is '0'. If found, the
                    // DownloadedOn/UploadedOn check below picks the dialog. If not found (for
                    // example, SyncStatus '1'), the full three-choice dialog is shown.
                    Cursor curdown = DBAdapter.getAllRows("ContactType", guidClause(contactTypeGuid) + " AND SyncStatus='0'");
                    if (curdown != null && curdown.getCount() > 0) {
                        // A non-null, non-empty DownloadedOn or UploadedOn gives the three-choice
                        // dialog with the server option. When both are null or "" (for example,
                        // DownloadedOn "" and UploadedOn null), only a device delete is offered.
                        if ((curdown.getString(curdown.getColumnIndex("DownloadedOn")) != null && !curdown.getString(curdown.getColumnIndex("DownloadedOn")).equalsIgnoreCase(""))
                                || (curdown.getString(curdown.getColumnIndex("UploadedOn")) != null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase(""))) {
                            curdown.close();
                            showDelete();
                        } else {
                            curdown.close();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddContactType.this);
                            // The device-only dialog sets setCancelable(false), so the back key
                            // cannot dismiss it; showDelete's dialog sets setCancelable(true).
                            alertDialogBuilder.setMessage("Delete Contact Type From").setCancelable(false)
                                    .setPositiveButton("Device", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Removes only the local row. Unlike backClick, this
                                            // intent does not carry the selected contact and map
                                            // GUIDs.
                                            DBAdapter.deleteRow("ContactType", guidClause(contactTypeGuid));
                                            Intent i = null;
                                            if (getIntent().hasExtra("contactTypeList")) {
                                                i = new Intent(AddContactType.this, ContactTypelist.class);
                                            } else {
                                                i = new Intent(AddContactType.this,
                                                        AddVendorContact.class);
                                            }
                                            i.putExtra("addContactType", "addContactType");
                                            if (getIntent().hasExtra("edit_contact")) {
                                                i.putExtra("edit_contact", "edit_contact");
                                            }
                                            startActivity(i);
                                            finish();
                                        }
                                    })

                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                        }

                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    } else {
                        if (curdown != null) curdown.close();
                        showDelete();
                    }
                }
            } else {
                // In create mode, Cancel behaves exactly like the back key.
                backClick();
            }
        }
    }

    /**
     * Offers three choices. "Device" deletes only the local row. "Device & Server" deletes the
     * local row, then either starts the server delete or records the GUID in the delete-record
     * log. "Cancel" just closes the dialog.
     */
    private void showDelete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddContactType.this);
        alertDialogBuilder.setMessage("Delete Contact Type From").setCancelable(true)
                .setPositiveButton("Device", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DBAdapter.deleteRow("ContactType", guidClause(contactTypeGuid));

                        Intent i = null;
                        if (getIntent().hasExtra("contactTypeList")) {
                            i = new Intent(AddContactType.this, ContactTypelist.class);
                        } else {
                            i = new Intent(AddContactType.this, AddVendorContact.class);
                        }
                        i.putExtra("addContactType", "addContactType");
                        if (getIntent().hasExtra("edit_contact")) {
                            i.putExtra("edit_contact", "edit_contact");
                        }
                        startActivity(i);
                        finish();
                    }
                })

                .setNeutralButton("Device & Server", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The local row is deleted before any network attempt, so it is gone even
                        // when the server cannot be reached. Those cases write the GUID and table
                        // name to the delete-record log instead.
                        DBAdapter.deleteRow("ContactType", guidClause(contactTypeGuid));
                        if (mode.equalsIgnoreCase("1")) {
                            if (new NetInfo(AddContactType.this).isConnected()) {
                                if (new CommonMethods(AddContactType.this).isOnlineByWifi()) {
                                    // The task is started and the activity finishes right after
                                    // without waiting. The task has no onPostExecute, so its
                                    // result is never shown.
                                    new deleteContactTypeItem().execute();
                                } else if (new CommonMethods(AddContactType.this).isOnlineByCareerWifi()) {
                                    new deleteContactTypeItem().execute();
                                } else {
                                    Toast.makeText(AddContactType.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                                    // Connected, but neither Wi-Fi check passed: the server delete
                                    // is written to the delete-record log instead of being
                                    // attempted.
                                    new CommonMethods(AddContactType.this).insertIntoDeleteRecordLogTable(contactTypeGuid, "ContactType");
                                }
                            } else {
                                Toast.makeText(AddContactType.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                                new CommonMethods(AddContactType.this).insertIntoDeleteRecordLogTable(contactTypeGuid, "ContactType");
                            }

                            // In mode "1", this navigation runs after whichever branch above was
                            // taken.
                            Intent i = null;
                            if (getIntent().hasExtra("contactTypeList")) {
                                i = new Intent(AddContactType.this, ContactTypelist.class);
                            } else {
                                i = new Intent(AddContactType.this,
                                        AddVendorContact.class);
                            }
                            i.putExtra("addContactType", "addContactType");
                            if (getIntent().hasExtra("edit_contact")) {
                                i.putExtra("edit_contact", "edit_contact");
                                Log.i(TAG, "i.putExtra(edit_contact, edit_contact) #####"+getIntent().getStringExtra("edit_contact"));

                            }
                            startActivity(i);
                            finish();
                        } else {

                            // Mode not "1" is handled like being offline: the internet message is
                            // shown and the deletion is written to the delete-record log.
                            Toast.makeText(AddContactType.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                            new CommonMethods(AddContactType.this).insertIntoDeleteRecordLogTable(contactTypeGuid, "ContactType");
                            Intent i = null;
                            if (getIntent().hasExtra("contactTypeList")) {
                                i = new Intent(AddContactType.this, ContactTypelist.class);
                            } else {
                                i = new Intent(AddContactType.this,
                                        AddVendorContact.class);
                            }
                            i.putExtra("addContactType", "addContactType");
                            if (getIntent().hasExtra("edit_contact")) {
                                i.putExtra("edit_contact", "edit_contact");
                            }
                            startActivity(i);
                            finish();
                        }
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }

                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a message in the custom alert_dialog_view layout with its title hidden. The dialog
     * cannot be cancelled, so the user must tap OK. A null msg leaves the layout's own message
     * text unchanged.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddContactType.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dialog_view, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView message = (TextView) layout.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        if (msg != null) {
            message.setText(msg);
        }
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create();
        builder.show();
    }

    /**
     * Only the back key is consumed and sent to backClick. Other keys return false without calling
     * super, so they are reported as not handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        boolean backKeyPressed = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            backKeyPressed = true;
        }
        return backKeyPressed;
    }

    /**
     * Sends a server delete for contactTypeGuid. A null response, or an error with a non-zero
     * ErrCode, writes the GUID to the delete-record log. An error also starts the error-log sync
     * when connected. The returned string is not used by any callback.
     */
    private class deleteContactTypeItem extends AsyncTask<String, Void, String> {

        private String Error;
        private String systemUserID = "";

        @Override
        protected void onPreExecute() {
            // Reads SystemUserID from the cursor's current row of SystemUser, on the UI thread. If
            // the table is empty, systemUserID stays "", and that is what is sent.
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if(cur != null && cur.getCount() > 0) {
                systemUserID =cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            if (cur != null) cur.close();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The CommonMethods instance is created and not kept; RenewSession is then called as a
            // static method. The sync task uses the same pairing.
            new CommonMethods(AddContactType.this);
            CommonMethods.RenewSession();
            // Reads contactTypeGuid from the activity field. The local row has already been
            // deleted by the time this runs.
            JsonResponse deleteContactItemsResponse = webMethods.deleteContactType(systemUserID, contactTypeGuid);
            if (deleteContactItemsResponse == null) {
                new CommonMethods(AddContactType.this).insertIntoDeleteRecordLogTable(contactTypeGuid, "ContactType");
            }
            if (deleteContactItemsResponse != null) {
                // Only the first entry of the response collection is examined.
                ResStatus deleteContactItemsResponseStatus = deleteContactItemsResponse.ResponseCollection.Response.get(0).ResStatus;
                if (deleteContactItemsResponseStatus.IsError.equalsIgnoreCase("false")) {
                    Error = deleteContactItemsResponseStatus.Message.Text.toString();
                } else if (deleteContactItemsResponseStatus.Error.ErrCode != null && !deleteContactItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                    Error += deleteContactItemsResponseStatus.Error.ErrMsg.toString();
                    new CommonMethods(AddContactType.this).insertIntoDeleteRecordLogTable(contactTypeGuid, "ContactType");
                    if (new NetInfo(AddContactType.this).isConnected()) {
                        // Starts the shared error-log upload on the thread-pool executor, from
                        // inside this background task, only when a connection is present.
                        new SyncErrorLogAsyncTaskClass(AddContactType.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
            return Error;
        }
    }

    /**
     * Pushes the saved name and description to the server under a blocking progress dialog. It
     * retries once after a session renewal, and on success applies the returned ctype to local
     * data. onPostExecute always shows the result text and then navigates back.
     */
    private class syncContactTypeItem extends AsyncTask<String, Void, String> {
        private String systemUserID = "";
        /**
         * The default is shown when the response is null, or when it is an error whose ErrCode is
         * null or "0". A server error's ErrMsg is appended directly to it, so ErrMsg "X" gives the
         * toast "Error OccurredX".
         */
        private String Error = "Error Occurred";
        private ProgressDialog m_ProgressDialog = null;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            m_ProgressDialog = new ProgressDialog(AddContactType.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if(cur != null && cur.getCount() > 0) {
                systemUserID =cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            if (cur != null) cur.close();
        }

        @Override
        protected String doInBackground(String... params) {
            // Name and description are read again from the EditTexts at call time rather than from
            // the saved row, and are trimmed the same way Save trimmed them.
            JsonResponse syncContactTypeResponse = webMethods.syncContactType(contactTypeGuid,
                    DBAdapter.getORGGUID(), DBAdapter.getBUGUID(),
                    tv_name.getText().toString().trim(), tv_desc.getText().toString().trim(),
                    systemUserID);
            // A retry happens only for a non-null response with IsError "true" and ErrCode "550"
            // (case ignored), and only if RenewSession returns true. The second response replaces
            // the first and is not checked again, so there are at most two server calls.
            if (syncContactTypeResponse != null
                    && syncContactTypeResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")
                    && syncContactTypeResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550")) {
                new CommonMethods(AddContactType.this);
                if (CommonMethods.RenewSession()) {
                    syncContactTypeResponse = webMethods.syncContactType(contactTypeGuid,
                            DBAdapter.getORGGUID(), DBAdapter.getBUGUID(),
                            tv_name.getText().toString().trim(), tv_desc.getText().toString().trim(),
                            systemUserID);
                }
            }
            if (syncContactTypeResponse != null) {
                ResStatus syncContactTypeResponseStatus = syncContactTypeResponse.ResponseCollection.Response.get(0).ResStatus;
                if (syncContactTypeResponseStatus.IsError.equalsIgnoreCase("false")) {
                    // On success, the toast shows the server's message text instead of the
                    // default.
                    Error = syncContactTypeResponseStatus.Message.Text.toString();
                    ResData contactTypeResponseData = syncContactTypeResponse.ResponseCollection.Response.get(0).ResData;
                    ctype ctype = contactTypeResponseData.ctype;
                    // ResData may carry no ctype; in that case nothing local is updated after a
                    // successful sync.
                    if (ctype != null ) {
                        new CommonMethods(AddContactType.this).updatectypeAfterSync(ctype);
                    }
                } else if (syncContactTypeResponseStatus.Error.ErrCode != null && !syncContactTypeResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
                    Error += syncContactTypeResponseStatus.Error.ErrMsg.toString();
                }
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses only if the dialog is still showing, so a dialog already closed by some
            // other path causes no second dismiss.
            if (m_ProgressDialog != null && m_ProgressDialog.isShowing())
                m_ProgressDialog.dismiss();
            Toast.makeText(AddContactType.this, Error, Toast.LENGTH_SHORT).show();

            // The same destination choice and extras as backClick, so returning after a sync looks
            // the same to the next screen as returning without one.
            Intent i = null;
            if (getIntent().hasExtra("contactTypeList")) {
                i = new Intent(AddContactType.this, ContactTypelist.class);
                if (getIntent().hasExtra(_selcontactMapGuid))
                    _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                if (getIntent().hasExtra(_selcontactGuid))
                    _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                i.putExtra("_selcontactGuid", _selcontactGuid);
                i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
            } else {
                i = new Intent(AddContactType.this, AddVendorContact.class);
                if (getIntent().hasExtra(_selcontactMapGuid))
                    _selcontactMapGuid = getIntent().getStringExtra(_selcontactMapGuid);
                if (getIntent().hasExtra(_selcontactGuid))
                    _selcontactGuid = getIntent().getStringExtra(_selcontactGuid);
                i.putExtra("_selcontactGuid", _selcontactGuid);
                i.putExtra("_selcontactMapGuid", _selcontactMapGuid);
            }
            i.putExtra("addContactType", "addContactType");
            if (getIntent().hasExtra("edit_contact")) {
                i.putExtra("edit_contact", "edit_contact");
            }
            startActivity(i);
            finish();

            // Runs after finish(), with the finishing activity as context, and starts the
            // error-log upload whenever a connection is present, whether or not this sync
            // succeeded.
            if (new NetInfo(AddContactType.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(AddContactType.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

}
