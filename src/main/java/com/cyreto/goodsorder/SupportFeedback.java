/*
 * Collects a support or feedback message and posts it to a web service in a background task. The
 * message has a type from a spinner, a subject, a body, an optional email and a phone. onCreate
 * fills in the email from the stored SystemUser row, presets the subject and, when given, the
 * body, and starts an error-log sync if a connection exists. Both the Send view and the toolbar
 * Send item lead to onClick, which checks the input and the network before starting sendMail.
 * sendMail shares errCode, x and mSyncProgressDialog with the activity: onPreExecute resets them
 * or creates them, doInBackground fills them in, and onPostExecute reads them to either ask for a
 * retry or return to Help.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportFeedback extends AppCompatActivity implements View.OnClickListener {
    private EditText edt_subject, edt_body, edt_email, edt_phone;
    private TextView tv_send;
    private Spinner spinner_msgtype;
    private ArrayAdapter<CharSequence> adapterMsgType;
    private Pattern emailPattern;
    private Matcher emailMatcher;
    /**
     * Accepts a local part of letters, digits, underscores and hyphens in dot-separated runs, then
     * @, then alphanumeric domain labels joined by dots. The address must end in a label of at
     * least two letters, so a single-label domain, a hyphenated domain or a final label with
     * digits fails.
     */
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private Menu menu;

    /**
     * Message type code sent to the server: the spinner's zero-based position plus one, so the
     * first entry goes out as "1".
     */
    private int x;
    /**
     * Reset to "0" before each send and set to "550" when the server returns that code;
     * onPostExecute reads it to decide on the retry toast.
     */
    private String errCode = "0";
    private ArrayList<String> arrayListstatus = null;

    public String TAG = "SupportFeedback.java";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_feedback);
        setUpToolbar();

        DataSetter.arrayListActivity.add(SupportFeedback.this);

        emailPattern = Pattern.compile(EMAIL_PATTERN);

        edt_body = (EditText) findViewById(R.id.edt_body);
        edt_subject = (EditText) findViewById(R.id.edt_subject);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        tv_send = (TextView) findViewById(R.id.tv_send);
        spinner_msgtype = (Spinner) findViewById(R.id.spinner_msgtype);

        setTitle("Support & Feedback");
        tv_send.setOnClickListener(this);
        edt_subject.setText("Support & Feedback");

        // Takes the email from the cursor's current SystemUser row; the field stays empty when the
        // cursor is null or has no rows.
        Cursor cur = DBAdapter.getAllRows("SystemUser", "");
        if (cur != null) {
            if (cur.getCount() > 0) {
                edt_email.setText(cur.getString(cur.getColumnIndex("PrimaryEmailID")));
            }
        }
        if (cur != null)
            cur.close();

        //Support and Feedback
        if (getIntent().hasExtra("support")) {
            // A caller can prefill the body by putting text in the "support" extra.
            edt_body.setText(getIntent().getStringExtra("support"));
        }

        arrayListstatus = new ArrayList<>();
        arrayListstatus.add("Enquiry");
        arrayListstatus.add("Suggestions");
        arrayListstatus.add("Feedback");
        arrayListstatus.add("ReportABug");

        // Spinner entries come from the msg_type array resource, so their order fixes the type
        // code computed in doInBackground.
        adapterMsgType = ArrayAdapter.createFromResource(this, R.array.msg_type,
                R.layout.spinner_order_text);
        adapterMsgType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_msgtype.setAdapter(adapterMsgType);
        spinner_msgtype.bringToFront();

        // Sends pending error logs when online; any failure is only printed so the screen still
        // opens.
        try {
            NetInfo netinfo = new NetInfo(this);
            if (netinfo.isConnected()) {
                new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.send_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The menu Send item reuses the Send view's click path, so both run the same checks.
            case R.id.send:
                menuSend();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void menuSend() {
        tv_send.performClick();
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Toolbar navigation and the hardware Back key both go through backClick, which starts
            // Help and finishes this screen rather than popping back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    private void backClick() {
        Intent intent = new Intent(SupportFeedback.this, Help.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tv_send)) {
            App.getInstance().trackEvent(
                    "SupportFeedback Send Event",
                    "User clicked on Send Button", "Send");
            // A body that is empty or only whitespace stops here with a dialog, and nothing is
            // sent.
            if (edt_body.getText().toString().trim().equals("")) {
                showDialog("Please Enter Some Text to send Feedback");
            } else if (edt_body.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.support_feedback));
            } else {
                // The email is optional: an empty field skips the pattern check, but any text
                // entered must match EMAIL_PATTERN completely.
                if (edt_email.getText().length() > 0
                        && emailValidate(edt_email.getText().toString()) == false) {
                    showDialog("Please enter Valid Email");
                } else {
                    NetInfo netinfo = new NetInfo(SupportFeedback.this);
                    // sendMail starts only when NetInfo reports a connection; otherwise only a
                    // toast is shown.
                    if (netinfo.isConnected()) {
                        sendMail sndmail = new sendMail();
                        sndmail.execute();
                    } else {
                        Toast.makeText(SupportFeedback.this,
                                "Internet Connection is not available",
                                Toast.LENGTH_LONG).show();
                    }

                }
            }

        }

    }

    private void showDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                SupportFeedback.this);
        alertDialogBuilder.setMessage(msg);
        // The dialog is not cancelable, so only Ok closes it.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private boolean emailValidate(String email) {
        // matches() needs the whole string to fit the pattern, so leading or trailing spaces make
        // the check fail.
        emailMatcher = emailPattern.matcher(email);
        return emailMatcher.matches();
    }

    private class sendMail extends android.os.AsyncTask<String, Void, String> {
        /**
         * Text for the final toast: the server's message on success, or its error message
         * otherwise. It stays null when there is no response, on code 550, or on an error whose
         * code is null or "0".
         */
        String Error;
        String systemUserID;

        @Override
        protected void onPreExecute() {
            errCode = "0";
            // If SystemUser has no rows, systemUserID stays null and null is passed to
            // MessageSending.
            Cursor cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
                }
                cur.close();
            }
            mSyncProgressDialog = new ProgressDialog(SupportFeedback.this);
            mSyncProgressDialog.setCancelable(false);
            mSyncProgressDialog.setMessage("Please wait...");
            mSyncProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Renews the session before the request is made.
            new CommonMethods(SupportFeedback.this).RenewSession();
            JsonResponse mailSendingResponse = null;

            x = spinner_msgtype.getSelectedItemPosition() + 1;

            mailSendingResponse = new WebService(SupportFeedback.this)
                    .MessageSending(edt_subject.getText().toString(), edt_body
                            .getText().toString(), "" + x, edt_email.getText().toString(), edt_phone.getText().toString(), systemUserID);

            // A null response skips parsing and returns a null Error, which onPostExecute treats
            // as a retry case.
            if (mailSendingResponse != null) {
                // Only the first Response entry in the collection is read.
                ResStatus mailSendingResponseStatus = mailSendingResponse.ResponseCollection.Response
                        .get(0).ResStatus;

                if (mailSendingResponseStatus.IsError
                        .equalsIgnoreCase("false")) {

                    Error = mailSendingResponseStatus.Message.Text
                            .toString();

                } else {

                    // An error reply whose code is null or "0" leaves Error null, which also ends
                    // in the retry toast.
                    if (mailSendingResponseStatus.Error.ErrCode != null
                            && !mailSendingResponseStatus.Error.ErrCode
                            .equalsIgnoreCase("0")) {
                        if (mailSendingResponseStatus.Error.ErrCode
                                .equals("550")) {

                            // Code 550 is recorded in the shared errCode and the session is
                            // renewed once more; the user then sees the retry toast.
                            errCode = mailSendingResponseStatus.Error.ErrCode;
                            new CommonMethods(SupportFeedback.this).RenewSession();
                        } else {
                            Error = mailSendingResponseStatus.Error.ErrMsg
                                    .toString();
                        } // error message
                    }
                }
                return Error;
            }
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            mSyncProgressDialog.dismiss();

            // Retry case: the screen stays open so the user can press Send again with the same
            // text.
            if (errCode.equals("550") || Error == null) {
                Toast.makeText(SupportFeedback.this, "Try Sending Mail Again",
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Any other outcome shows the server's text, whether a success or an error
                    // message, and then returns to Help with CLEAR_TOP.
                    Toast.makeText(SupportFeedback.this, Error,
                            Toast.LENGTH_SHORT).show();

                    Intent i = new Intent(SupportFeedback.this, Help.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        InsertData metaInsert = new InsertData(SupportFeedback.this);
                        // A failure in the toast or the navigation is stored in the local error
                        // log, tagged TAG plus "202" with context "sendMail()".
                        metaInsert.insertErrorLog(TAG + "202", e.toString(), "sendMail()");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // The error-log sync runs after every send, whatever the outcome, so a log written
            // just above can be uploaded.
            try {
                NetInfo netinfo = new NetInfo(SupportFeedback.this);
                if (netinfo.isConnected()) {
                    new SyncErrorLogAsyncTaskClass(SupportFeedback.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the screen
     * waits for the task to finish.
     */
    private ProgressDialog mSyncProgressDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean return_value = false;
        // Only Back is handled, by going to backClick; every other key returns false without
        // calling super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return_value = true;
        }
        return return_value;
    }

}
