/*
 * Collects a demo request (name, email entered twice, phone, optional source, country, preferred
 * date-time), validates it field by field and submits it on a background task. The country spinner
 * is filled from the local Country table behind a "Select Country" placeholder, and picking an
 * item looks up its CountryID. The date and time pickers edit beforeFormatDate, which
 * demo_date_text shows and which is sent as the preferred date-time. RequestDemoAsyncAction shows
 * a progress dialog, calls submitRequestDemoToServer and reports the server's reply. On success,
 * confirming the reply closes the screen when it was launched with the "demoPricing" or
 * "demoDiscountCustom" extra.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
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
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.QuickPurchaseTimePickerFragment;
import com.cyreto.generalclasses.RequestDemoDatePicker;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestDemo extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText demo_name, demo_mail, demo_confirm_mail, demo_phone, demo_source;
    private TextView submit_request;
    private Spinner spinner_country_demo;

    /**
     * Spinner items: index 0 is the "Select Country" placeholder, followed by the names of active
     * countries from the local database in name order.
     */
    private ArrayList<String> m_countryList = null;
    /**
     * Updated by onItemSelected. countryID holds the database id for this name, or null when no
     * active row has it.
     */
    private String selected_country = "";
    private String countryID = "";

    private CommonMethods commonMethods = null;

    private final int REQUEST_CODE = 121;

    private ProgressDialog m_ProgressDialog = null;

    private WebService webMethods = null;
    private InsertData insertData = null;

    private Matcher emailMatcher;
    private Pattern emailPattern;

    private ArrayAdapter<String> adapterForSpinner_country_demo;
    private ImageView image_demo_date, image_demo_time;
    private TextView demo_date_text;
    private TextView demo_date_time, et_order_date;
    /**
     * Last time picked, formatted "HH:mm:00" by updateOrderTime.
     */
    public String updateOrderTime1 = null;

    private FragmentManager fm;
    public static String format = "";
    /**
     * Holds the date-time shown in demo_date_text. The date picker rewrites the whole value; the
     * time picker replaces only the part after the first space.
     */
    public String beforeFormatDate = null;

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_request_demo);

        commonMethods = new CommonMethods(RequestDemo.this);

        setUpToolbar();
        setTitle("Request a Demo");

        emailPattern = Pattern.compile(EMAIL_PATTERN);

        demo_name = (EditText) findViewById(R.id.demo_name);
        demo_mail = (EditText) findViewById(R.id.demo_mail);
        demo_confirm_mail = (EditText) findViewById(R.id.demo_confirm_mail);
        demo_phone = (EditText) findViewById(R.id.demo_phone);
        demo_source = (EditText) findViewById(R.id.demo_source);
        submit_request = (TextView) findViewById(R.id.submit_request);
        spinner_country_demo = (Spinner) findViewById(R.id.spinner_country_demo);
        image_demo_date = (ImageView) findViewById(R.id.image_demo_date);
        demo_date_text = (TextView) findViewById(R.id.demo_date_text);
        image_demo_time = (ImageView) findViewById(R.id.image_demo_time);

        submit_request.setOnClickListener(this);
        spinner_country_demo.setOnItemSelectedListener(this);
        image_demo_date.setOnClickListener(this);
        image_demo_time.setOnClickListener(this);

        // The list must exist before the adapter below is built, because the adapter wraps
        // m_countryList.
        getCountryList();

        adapterForSpinner_country_demo = new ArrayAdapter<String>(
                this, R.layout.spinner_order_text, m_countryList);
        adapterForSpinner_country_demo
                .setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner_country_demo.setAdapter(adapterForSpinner_country_demo);

        int position = m_countryList.indexOf(selected_country);

        if (position != 0) {
            spinner_country_demo.setSelection(position);
        }

        // Seeds beforeFormatDate from commonMethods.dateTimeToSave(), so the time picker has a
        // value to edit even before a date is chosen. The label then shows the placeholder text,
        // which submit validation treats as no selection.
        beforeFormatDate = commonMethods.dateTimeToSave();

        demo_date_text.setText(beforeFormatDate);
        demo_date_text.setText("Select Preferred Date-Time");

        webMethods = new WebService(RequestDemo.this);
        insertData = new InsertData(RequestDemo.this);

    }

    private void setUpToolbar() {

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);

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
     * Closes the screen only when launched with "demoPricing" or "demoDiscountCustom"; with
     * neither extra, the tap has no effect.
     */
    private void backClick() {

        if (getIntent().hasExtra("demoPricing")) {
            finish();
        } else if (getIntent().hasExtra("demoDiscountCustom")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, and it finishes the activity only under the same two extras as
        // backClick.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getIntent().hasExtra("demoPricing")) {
                finish();
            } else if (getIntent().hasExtra("demoDiscountCustom")) {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {


        // Checks run in order and stop at the first failure, which shows a dialog and focuses the
        // field: name, email, email format, confirmation, phone, country, date-time. demo_source
        // is never checked, so it may be empty.
        if (view.equals(submit_request)) {

            if (demo_name.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.blank_demo_name));
                demo_name.requestFocus();
            } else if (demo_mail.getText().toString().trim().equals("")) {
                showDialog(getString(R.string.blank_email_id));
                demo_mail.requestFocus();
            } else if (demo_mail.getText().toString().trim() != null
                    && !emailValidate(demo_mail.getText().toString().trim())) {
                showDialog(getString(R.string.Email_validation));
                demo_mail.requestFocus();
            } else if (!demo_confirm_mail.getText().toString().trim()
                    .equals("")
                    && demo_mail.getText().toString()
                    .equals(demo_confirm_mail.getText().toString())) {
                if (demo_phone.getText().toString().trim().equals("")) {
                    showDialog(getString(R.string.blank_mobileno));
                    demo_phone.requestFocus();
                } else if (spinner_country_demo.getSelectedItem().toString().trim().equals("") || spinner_country_demo.getSelectedItem().toString().trim().equals("Select Country")) {
                    showDialog(getString(R.string.blank_country_demo));
                    spinner_country_demo.requestFocus();
                } else if (demo_date_text.getText().toString().trim().equals("") || demo_date_text.getText().toString().trim().equals("Select Preferred Date-Time")) {
                    showDialog(getString(R.string.blank_preferred_demo_time));
                    demo_date_text.requestFocus();

                } else {
                    // The request is sent only after every check passes and NetInfo reports a
                    // connection.
                    if (new NetInfo(RequestDemo.this).isConnected()) {
                        new RequestDemoAsyncAction().execute();
                    } else {
                        Toast.makeText(RequestDemo.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                showDialog(getString(R.string.Email_match));
                demo_confirm_mail.requestFocus();
            }


        }

        if (view == image_demo_date) {
            showDemoDatePicker();
        }

        if (view == image_demo_time) {
            showDemoTimePicker();
        }

    }

    DatePickerDialog.OnDateSetListener demoDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDeliveryDate(year, monthOfYear, dayOfMonth);

        }
    };

    private void showDemoDatePicker() {
        fm = getSupportFragmentManager();
        RequestDemoDatePicker saleDatePickerFragment = new RequestDemoDatePicker();
        saleDatePickerFragment.setCallBack(demoDate);
        saleDatePickerFragment.show(fm, "DeliveyDatePicker");
    }

    TimePickerDialog.OnTimeSetListener demoTime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            updateOrderTime(hourOfDay, minute);
        }
    };

    public void showDemoTimePicker() {
        fm = getSupportFragmentManager();
        QuickPurchaseTimePickerFragment purchaseTimePickerFragment = new QuickPurchaseTimePickerFragment();
        purchaseTimePickerFragment.setCallBack(demoTime);
        purchaseTimePickerFragment.show(fm, "DeliveryTimePicker");
    }

    /**
     * monthOfYear is zero-based, so it is incremented before padding: monthOfYear 8 with
     * dayOfMonth 5 gives "-09-05". The time part comes from commonMethods.gettime(), not from the
     * time picker.
     */
    private String updateDeliveryDate(int year, int monthOfYear,
                                      int dayOfMonth) {
        String time = commonMethods.gettime();
        String month = "", day = "";
        int mon = monthOfYear + 1;

        if (mon < 10) {
            month = "0" + mon;
        } else if (mon >= 10) {
            month = "" + mon;
        }
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else if (dayOfMonth >= 10) {
            day = "" + dayOfMonth;
        }
        beforeFormatDate = year + "-" + month + "-" + day + " " + time;
        demo_date_text.setText(beforeFormatDate);

        return beforeFormatDate;
    }

    public String updateOrderTime(int hourOfDay, int minute) {
        String hd = String.valueOf(hourOfDay);

        if (hourOfDay < 10) {
            hd = "0" + hd;
        }

        String min = String.valueOf(minute);

        if (minute < 10) {
            min = "0" + min;
        }

        // Example: hourOfDay 9 with minute 5 gives "09:05:00".
        updateOrderTime1 = hd + ":" + min + ":00";


        // Keeps everything before the first space of beforeFormatDate, which is the date part
        // written by updateDeliveryDate, and appends the new time.
        beforeFormatDate = beforeFormatDate.substring(0, beforeFormatDate.indexOf(" ")) + " " + updateOrderTime1;
        demo_date_text.setText(beforeFormatDate);

        return updateOrderTime1;
    }

    /**
     * Non-cancelable message box used for validation errors; OK only dismisses it.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestDemo.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.create();
        builder.show();
    }

    private boolean emailValidate(final String email) {
        emailMatcher = emailPattern.matcher(email);
        return emailMatcher.matches();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position,
                               long arg3) {
        if (parent == spinner_country_demo) {
            selected_country = parent.getItemAtPosition(position).toString();
            countryID = getCountryID(selected_country);
            Log.i("Billing", countryID + "********" + selected_country);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns the CountryID of the matching active row, or null when none matches, as with the
     * "Select Country" placeholder. The cursor is closed whenever it is non-null.
     */
    private String getCountryID(String selected_country2) {
        String countryId = null;
        // single quotes are doubled so names like "Cote d'Ivoire" keep the SQL valid
        Cursor cur = DBAdapter.getAllRows("Country", "Name='"
                + selected_country2.replace("'", "''")
                + "' AND ActiveStatus = '1' ORDER BY Name ASC");

        if (cur != null && cur.getCount() > 0) {

            countryId = cur.getString(cur.getColumnIndex("CountryID"));
        }
        if (cur != null) {
            cur.close();
        }
        return countryId;
    }

    /**
     * Rebuilds m_countryList from scratch on each call. If an exception occurs, the list keeps the
     * placeholder and any names already read, and the cursor is still closed.
     */
    public void getCountryList() {

        m_countryList = new ArrayList<String>();
        m_countryList.add("Select Country");

        Cursor cur1 = DBAdapter.getAllRows("Country",
                "ActiveStatus = '1' ORDER BY Name ASC");
        if (cur1 != null && cur1.getCount() > 0) {
            try {
                for (int i = 0; i < cur1.getCount(); i++) {
                    m_countryList.add(cur1.getString(cur1
                            .getColumnIndex("Name")));
                    cur1.moveToNext();
                }
            } catch (Exception e) {
                Log.d("getData", e.getMessage());
            }

            cur1.close();
        }

    }

    /**
     * Runs submitRequestDemoToServer off the UI thread behind a blocking progress dialog. The
     * fields below carry the parsed result from doInBackground to onPostExecute.
     */
    private class RequestDemoAsyncAction extends AsyncTask<String, Void, String> {

        public String Error = null, isError = null, text = null, uid = null;

        @Override
        protected void onPreExecute() {

            m_ProgressDialog = new ProgressDialog(RequestDemo.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait..");
            m_ProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            JsonResponse jsonResponse = submitRequestDemoToServer();

            // A null response, from a failed call or any exception in submitRequestDemoToServer,
            // leaves every field null. Null is then returned, and onPostExecute takes the failure
            // branch.
            if (jsonResponse != null) {

                ResponseCollection responseCollection = jsonResponse.ResponseCollection;
                ArrayList<Response> response = responseCollection.Response;
                // Only the first Response entry is read.
                ResStatus responseStatus = response.get(0).ResStatus;
                isError = responseStatus.IsError;
                text = response.get(0).ResStatus.Message.Text;

                // Error ends up holding the server's ErrMsg, a fixed retry message when ErrMsg is
                // null, or the server's message text on success.
                if (isError.equalsIgnoreCase("true")) {

                    String ErrorMsg = responseStatus.Error.ErrMsg;

                    if (ErrorMsg != null) {
                        Error = ErrorMsg;
                    } else {
                        Error = "Error occurred, Please retry";
                    }
                } else {
                    Error = text;
                }
            }

            return Error;
        }


        @Override
        protected void onPostExecute(String Error) {
            m_ProgressDialog.dismiss();

            // Only an explicit "false" IsError counts as success, and then the message dialog may
            // close the screen. Everything else, including a missing response, goes to
            // showDialogAfterSyncResponse with the possibly null Error.
            if (isError != null && isError.equalsIgnoreCase("false")) {

                showMessageDialog(Error);
            } else {
                CommonMethods commonMethods = new CommonMethods(RequestDemo.this);
                commonMethods.showDialogAfterSyncResponse(Error, RequestDemo.this);
            }
        }
    }

    /**
     * Sends the trimmed form values, with the country sent as the spinner's display name rather
     * than countryID. Any exception is printed and yields a null result.
     */
    private JsonResponse submitRequestDemoToServer() {

        JsonResponse jsonResponse = null;

        try {

            String demoName = this.demo_name.getText().toString().trim();
            String demoEmailId = this.demo_mail.getText().toString().trim();
            String demoMobNo = this.demo_phone.getText().toString().trim();
            String demoSource = this.demo_source.getText().toString().trim();
            String democountry = this.spinner_country_demo.getSelectedItem().toString().trim();
            String demoDateTime = this.demo_date_text.getText().toString().trim();


            jsonResponse = webMethods.queryRequestDemo(demoName, demoEmailId, demoMobNo, demoSource, democountry, demoDateTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonResponse;
    }

    /**
     * Works like showDialog, but OK also finishes the screen under the same two launch extras as
     * backClick, so confirming a successful request closes it.
     */
    private void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(RequestDemo.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                if (getIntent().hasExtra("demoPricing")) {
                                    finish();
                                } else if (getIntent().hasExtra("demoDiscountCustom")) {
                                    finish();
                                }
                            }
                        });
        builder.create();
        builder.show();
    }

    private void getCurrentDateTime() {
    }

}
