/*
 * Shows the signed-in user's profile from the local SystemUser, SystemUserRole and UserSettings
 * tables, with every field locked read-only. onCreate fills the views from those cursors, turns
 * the RoleID into a label, and starts an error-log sync when the device is online. A click on the
 * update view first checks the names and email. In mode "1" with a usable connection it then runs
 * the syncUserProfile task, which calls syncUserprofile off the UI thread. That method calls the
 * web service, stores the returned user data, and retries once after a session renewal; the
 * sessionRenewed field is shared between the nested calls. The back key and the toolbar arrow
 * share the same exit rule.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserProfile extends BaseActivity implements View.OnClickListener {

    private EditText tv_fname, tv_mname, tv_lname, tv_login, tv_email;
    private TextView update_profile_tv, tv_signup, tv_modified, tv_last_login, tv_role, tv_mobile;

    /**
     * Replaced in onCreate by DBAdapter.getMode(). In onClick only "1" leads to a server sync; any
     * other value sends the user back to MainActivity.
     */
    private String mode = "0";
    // Email Pattern
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private Pattern pattern;
    /**
     * Replaced on every emailValidate call, so it only ever holds the last address checked.
     */
    private Matcher matcher;
    /**
     * Stays null if SystemUser has no rows or the column is null, and is still passed to the web
     * service in that case.
     */
    private String systemUserID;
    private String role;
    /**
     * Set just before the single retry after a "550" error and cleared in a finally block. This
     * stops the nested call from renewing again, while a later click can still renew.
     */
    private boolean sessionRenewed = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setUpToolbar();

        // Must happen before onClick, because emailValidate uses pattern.
        pattern = Pattern.compile(EMAIL_PATTERN);

        DataSetter.arrayListActivity.add(UserProfile.this);

        // The input fields are disabled below, so the soft keyboard is kept hidden.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tv_fname = (EditText) findViewById(R.id.tv_fname);
        tv_mname = (EditText) findViewById(R.id.tv_mname);
        tv_lname = (EditText) findViewById(R.id.tv_lname);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_login = (EditText) findViewById(R.id.tv_login);
        tv_email = (EditText) findViewById(R.id.tv_email);

        update_profile_tv = (TextView) findViewById(R.id.update_profile_tv);
        update_profile_tv.setVisibility(View.GONE);

        tv_signup = (TextView) findViewById(R.id.tv_signup);
        tv_modified = (TextView) findViewById(R.id.tv_modified);
        tv_last_login = (TextView) findViewById(R.id.tv_last_login);

        setTitle("User Profile");

        update_profile_tv.setVisibility(View.GONE);

        update_profile_tv.setOnClickListener(this);

        // Read once here; onClick uses this value and does not re-read it.
        mode = DBAdapter.getMode();

        Cursor cur = DBAdapter
                .getAllRows("SystemUser", null);

        // On a null or empty cursor, a non-null cursor is still closed, the views stay blank and
        // systemUserID stays null.
        if (cur == null || cur.getCount() <= 0) {
            if (cur != null) {
                cur.close();
            }
        } else {

            String name = "";
            String mname = "";
            String lname = "";

            // Each name column is null-checked, so setText gets "" instead of null. The same check
            // sets systemUserID below.
            if (cur.getString(cur
                    .getColumnIndex("FirstName")) != null) {
                name = cur.getString(cur
                        .getColumnIndex("FirstName"));
            }

            if (cur.getString(cur
                    .getColumnIndex("MiddleName")) != null) {
                mname = cur.getString(cur
                        .getColumnIndex("MiddleName"));
            }

            if (cur.getString(cur
                    .getColumnIndex("LastName")) != null) {
                lname = cur.getString(cur
                        .getColumnIndex("LastName"));
            }

            if (cur.getString(cur
                    .getColumnIndex("SystemUserID")) != null) {
                systemUserID = cur.getString(cur
                        .getColumnIndex("SystemUserID"));
            }

            // The fields are made non-clickable and disabled so they only display data, even
            // though they are EditText views.
            tv_fname.setClickable(false);
            tv_mname.setClickable(false);
            tv_lname.setClickable(false);
            tv_login.setClickable(false);

            tv_email.setClickable(false);

            tv_fname.setEnabled(false);
            tv_mname.setEnabled(false);
            tv_lname.setEnabled(false);
            tv_login.setEnabled(false);

            tv_email.setEnabled(false);

            tv_fname.setText(name);
            tv_mname.setText(mname);
            tv_lname.setText(lname);

            // This cursor is closed right after use. With no rows, role stays null and tv_role
            // keeps its layout text.
            Cursor curRole = DBAdapter
                    .getAllRows("SystemUserRole", null);
            if (curRole != null) {
                if (curRole.getCount() > 0) {
                    role = curRole.getString(curRole
                            .getColumnIndex("RoleID"));
                }
                curRole.close();
            }
            // Example mapping: "3" shows Manager and "8" shows Vendor; "9" or any other non-empty
            // value shows Others. An empty role leaves the view unchanged.
            if (role != null && !role.equalsIgnoreCase("")) {
                if (role.equals("1")) {
                    tv_role.setText("Super Admin");
                } else if (role.equals("2")) {
                    tv_role.setText("Admin");
                } else if (role.equals("3")) {
                    tv_role.setText("Manager");
                } else if (role.equals("4")) {
                    tv_role.setText("Business Owner");
                } else if (role.equals("5")) {
                    tv_role.setText("Business Admin");
                } else if (role.equals("6")) {
                    tv_role.setText("Business Manager");
                } else if (role.equals("7")) {
                    tv_role.setText("Sales Executive");
                } else if (role.equals("8")) {
                    tv_role.setText("Vendor");
                }else {
                    tv_role.setText("Others");
                }
            }
            // Unlike the name columns, LoginID and PrimaryEmailID are set without a null check.
            tv_login.setText(cur.getString(cur
                    .getColumnIndex("LoginID")));
            tv_email.setText(cur.getString(cur
                    .getColumnIndex("PrimaryEmailID")));
            // Raw CreatedOn and ModifiedOn values are formatted by
            // CommonMethods.showDateTimeSpecificTimeZone before display.
            tv_signup.setText(new CommonMethods(UserProfile.this)
                    .showDateTimeSpecificTimeZone(cur.getString(cur
                            .getColumnIndex("CreatedOn"))));
            tv_modified.setText(new CommonMethods(UserProfile.this)
                    .showDateTimeSpecificTimeZone(cur.getString(cur
                            .getColumnIndex("ModifiedOn"))));

            // Only the setting row keyed LastLoginDate is read. If it is missing, tv_last_login
            // keeps its layout text.
            Cursor curSettings = DBAdapter.getAllRows("UserSettings", "SettingKey = 'LastLoginDate'");

            if (curSettings == null || curSettings.getCount() <= 0) {


            } else {

                tv_last_login.setText(new CommonMethods(UserProfile.this)
                        .showDateTimeSpecificTimeZone(curSettings.getString(curSettings
                                .getColumnIndex("SettingValue"))));
            }

            // Closed whether or not a row was found.
            if (curSettings != null){
                curSettings.close();
            }

            // Closed last, because all the lines above still read columns from it.
            if (cur != null) {
                cur.close();
            }

        }

        String[][] ss = {
                {"DashBoard", "tab1", "Home",
                        "home"},
                {"Products", "tab2", "Products",  "product"},
                {"Orders",
                        "tab3", "Orders", "my_cart"},
                {"Inventory", "tab4",
                        "Inventory",  "inventory"},
                {"Sales",
                        "tab5", "Sales", "sales"}};

        // The error-log sync runs only when NetInfo reports a connection. Exceptions are printed
        // and not rethrown, so onCreate always completes.
        try {
            if (new NetInfo(this).isConnected()) {

                new SyncErrorLogAsyncTaskClass(UserProfile.this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * toolbar comes from BaseActivity and may be null, in which case no navigation icon is set. A
     * click on the arrow goes through backClick.
     */
    private void setUpToolbar() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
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
     * If the intent has the "accountSetUpFromdevice" extra, the activity just finishes and returns
     * to its caller. Otherwise it opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * activities above an existing MainActivity instance, and then finishes.
     */
    private void backClick() {
        if (getIntent().hasExtra("accountSetUpFromdevice")) {
            finish();
        } else {
            Intent intent = new Intent(UserProfile.this,
                    MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Sets showbackIcon as a side effect each time it is called, then returns the layout id.
     */
    protected int getLayoutResource() {
        showbackIcon = true;
        return R.layout.user_profile;
    }


    /**
     * The checks run in order and the first failure shows a dialog and stops: first name, last
     * name, blank email, then email format. For example, a first name of "   " trims to "" and
     * shows blank_first_name.
     */
    public void onClick(View v) {

        if (v.equals(update_profile_tv)) {

            App.getInstance().trackEvent("UserProfile Update Event",
                    "User clicked on Update Button", "Update");

            if (tv_fname.getText().toString().trim() == null
                    || tv_fname.getText().toString().trim().equals("")) {
                showDialogText(getString(R.string.blank_first_name));
            } else if (tv_lname.getText().toString().trim() == null
                    || tv_lname.getText().toString().trim().equals("")) {
                showDialogText(getString(R.string.blank_last_name));
            } else if (tv_email.getText().toString().trim() == null
                    || tv_email.getText().toString().trim().equals("")) {
                showDialogText(getString(R.string.blank_email_id));
            } else if (tv_email.getText().toString().trim() != null
                    && !emailValidate(tv_email.getText().toString()
                    .trim())) {
                showDialogText(getString(R.string.Email_validation));
            } else if (mode.equalsIgnoreCase("1")) {
                // Needs a connection and then either CommonMethods.isOnlineByWifi or
                // isOnlineByCareerWifi. Both paths start a new syncUserProfile task; otherwise a
                // toast explains what is missing.
                if (new NetInfo(UserProfile.this).isConnected()) {

                    if (new CommonMethods(UserProfile.this)
                            .isOnlineByWifi()) {
                        new syncUserProfile().execute();
                    } else if (new CommonMethods(UserProfile.this)
                            .isOnlineByCareerWifi()) {
                        new syncUserProfile().execute();
                    } else {
                        Toast.makeText(
                                UserProfile.this,
                                getResources().getString(
                                        R.string.sync_setting_wifi),
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(
                            UserProfile.this,
                            getResources().getString(
                                    R.string.internet_connection),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // When mode is not "1", no server call is made and the user goes back to
                // MainActivity.
                Intent intent = new Intent(UserProfile.this,
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * @param EMAIL the address to check
     * @return boolean
     * Validate your email if it fits your pattern.
     */
    private boolean emailValidate(final String EMAIL) {
        // matches() requires the whole trimmed string to fit the pattern, not just part of it.
        matcher = pattern.matcher(EMAIL);
        return matcher.matches();
    }

    /**
     * Shows message text in a custom layout with the title hidden.
     */
    private void showDialogText(String ti) {
        // acquire an alert builder object from the factory
        AlertDialog.Builder builder = new AlertDialog.Builder(
                UserProfile.this);

        // acquire the layout inflater object from the activity context
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // acquire the reference to the layout
        View datePickerDialog = inflater.inflate(R.layout.alert_dialog_view,
                null);

        // populate the UI data, to do this, acquire the references to the UI
        // elements present in the dialog layout reference
        TextView title = (TextView) datePickerDialog.findViewById(R.id.title);

        // R.id.message is looked up inside the inflated view, not in the activity layout.
        TextView message = (TextView) datePickerDialog
                .findViewById(R.id.message);

        // hide the popup title

        title.setVisibility(View.GONE);

        // set the message text

        message.setText(ti);

        // set the view of the dialog in the alert builder object
        builder.setView(datePickerDialog);

        // With setCancelable(false), neither the back key nor an outside tap closes the dialog;
        // only OK does. The result of create() is discarded, and show() below builds and shows the
        // dialog.
        builder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        }).create();

        builder.show();
    }


    /**
     * The progress dialog appears on the UI thread before the network call and is dismissed in
     * onPostExecute, whatever the result.
     */
    private class syncUserProfile extends android.os.AsyncTask<String, Void, String> {


        ProgressDialog m_ProgressDialog;
        /**
         * Holds the value returned by syncUserprofile. Despite its name, on success this is the
         * server's message text.
         */
        public String Error = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UserProfile.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setTitle("Please wait...");
            m_ProgressDialog.setMessage("Loading... ");
            m_ProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs the web service call and the database update away from the UI thread.
            Error = syncUserprofile();

            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {

            m_ProgressDialog.dismiss();
            // A non-null result, either a success message or a server ErrMsg, is shown as a toast
            // and then MainActivity opens. A null result, which comes from no JSON response, shows
            // "Sync Failed" and leaves the user on this screen.
            if (Error != null) {
                Toast.makeText(UserProfile.this, Error,
                        Toast.LENGTH_LONG).show();

                startActivity(new Intent(UserProfile.this, MainActivity.class));
                finish();

            } else {
                Toast.makeText(UserProfile.this, "Sync Failed",
                        Toast.LENGTH_LONG).show();

            }

        }

    }

    /**
     * Returns the server message text on success, ErrMsg on a server error, the retry's result
     * after a session renewal, or null when the web service gives no response.
     */
    public String syncUserprofile() {

        String error = null;

        JsonResponse as_JSONResponse;


        WebService webService = new WebService(this);
        as_JSONResponse = webService.syncUserProfile(systemUserID);

        if (as_JSONResponse != null) {

            ResponseCollection responseCollection = as_JSONResponse.ResponseCollection;

            // Only the first Response element is read, and IsError is compared to "false" ignoring
            // case.
            ArrayList<Response> response = responseCollection.Response;

            ResStatus responseStatus = response.get(0).ResStatus;

            if (responseStatus.IsError.equalsIgnoreCase("false")) {
                ResData responseData = response.get(0).ResData;
                String text = response.get(0).ResStatus.Message.Text;

                // The returned systemuser data is written locally through CommonMethods before the
                // message is handed back.
                new CommonMethods(this).
                        updateUserProfileAfterSync(responseData.systemuser);
                error = text;
            } else {

                // This is the final result whenever the error code is not "550", the device is
                // offline, or RenewSession returns false.
                error = responseStatus.Error.ErrMsg;
                // ErrCode "550" triggers a session renewal while online, then one call back into
                // this method. The retry's result is returned to the caller.
                if (responseStatus.Error.ErrCode.equals("550") && !sessionRenewed) {

                    if (new NetInfo(UserProfile.this).isConnected()) {
                        CommonMethods commonMethods = new CommonMethods(UserProfile.this);

                        // Only a true result from RenewSession leads to the retry.
                        boolean isJsonResponse = commonMethods.RenewSession();
                        if (isJsonResponse) {
                            sessionRenewed = true;
                            // Trace: the first call gets "550" and sets the flag to true. If the
                            // retry gets "550" again, it skips renewal because the flag is set and
                            // returns its ErrMsg. The finally block then sets the flag back to
                            // false, even if the retry throws.
                            try {
                                error = syncUserprofile();
                            } finally {
                                sessionRenewed = false;
                            }
                        }
                    }
                }

            }

        }
        return error;

    }

    /**
     * The back key follows the same rule as backClick and returns true to consume the event. Any
     * other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (getIntent().hasExtra("accountSetUpFromdevice")) {
                finish();
            } else {
                Intent intent = new Intent(UserProfile.this,
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            return true;
        }
        return false;
    }

}
