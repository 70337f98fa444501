/*
 * Runs a sign-up screen: it validates a form, registers the account with the web service, logs the
 * new user in and prepares local data before opening the next screen. A valid submit starts
 * RegisterationAsyncAction, whose success starts LoginAsyncAction; that task blocks its worker in
 * showPopup until the UI thread sets the shared proceed field and calls letUsNotify. Depending on
 * proceed and the server's setup flag, login downloads organization, unit, setting, inventory and
 * signature data, or chains GetTimeZonesList and SyncMiscAsyncTaskClass. Country choices come from
 * a bundled JSON asset, and a geo-IP lookup preselects one.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DataSetterForSystemUser;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.Country;
import com.cyreto.webservices.CountryList;
import com.cyreto.webservices.EncryptorHelper;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.ResponseHeader;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.inv;
import com.cyreto.webservices.invs;
import com.cyreto.webservices.sysfiles;
import com.cyreto.webservices.timezone;
import com.cyreto.webservices.ues;
import com.cyreto.webservices.us;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserRegistration extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Compiled once in onCreate from EMAIL_PATTERN and reused by emailValidate, which keeps its
	 * latest Matcher in emailMatcher.
	 */
	private Pattern emailPattern;

	private Matcher emailMatcher;

	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private ImageView  country_img_down;
	private ImageView  check_accept_terms_and_condition;
	private RelativeLayout  check_accept_terms_and_condition_with_image;
	private TextView read_terms_and_condition,registration_entry,spinner_edittext;
	private EditText mail_ID_edittext;
	private EditText password_edittext;
	private EditText confirm_mail_ID_edittext;
	private EditText first_name_edittext;
	private EditText middle_name_edittext;
	private EditText last_name_edittext;
	/**
	 * Three parallel lists filled in onCreate: one index gives one country's dial code, display
	 * name and code, and index 0 holds a blank placeholder. The spinner adapter is backed by the
	 * dial-code list, so that list's size sets the row count.
	 */
	private ArrayList<String> arrayList_countryDialCode,arrayList_countryName,arrayList_countryCode;
	private EditText mobileno_edittext;
	private EditText industry_edittext;
	private EditText knowus_edittext;
	private EditText referral_edittext;
	/**
	 * Held as the text "true" or "false" and flipped by taps on the checkbox row; registration is
	 * refused while it equals "false", ignoring case.
	 */
	private String termsAccepted = "false";
	/**
	 * Shared by every task here that shows a wait dialog; each onPreExecute replaces it, so a
	 * later dismiss acts on the most recently created dialog.
	 */
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Last service response collection stored by LoginAsyncAction, GetTimeZonesList or
	 * SendRegistrationLink, and handed to ErrorPopUp by showPopup.
	 */
	private ResponseCollection responseCollection;
	private EditText confirm_password_edittext;
	InsertData insertData=null;
	public String TAG="UserRegistration.java";

	private EditText login_ID_edittext=null;
	private Spinner spinner_countrycode=null;

	/**
	 * Set in LoginAsyncAction.onPreExecute: userId is the trimmed email, used for authentication,
	 * for the same-user check in showErrorPopUp and for the resend-link call; pass is the password
	 * as typed.
	 */
	private String userId;
	private String pass;

	//Service Response Variables Authenticate
	private String isErrorAuthenticate = "";
	/**
	 * Together with isErrorAuthenticate above, these hold the status of the first authentication
	 * response entry; when no response arrives, isErrorAuthenticate keeps its empty initial value,
	 * which matches neither "true" nor "false" in onPostExecute.
	 */
	private String errorMsgAuthenticate = "";
	private String MsgAuthenticate = "";
	/**
	 * Session token and server user id taken from the authentication response and passed to the
	 * bulk GetList download; tokenID is also written to the "tokenid" preference.
	 */
	private String tokenID="";
	private String uid = "";
	private WebService webMethods = null;
	private CommonMethods cm;
	/**
	 * Outcome of the account-switch check, set on the UI thread by showErrorPopUp or its dialog
	 * buttons and read by the login worker after showPopup returns: "yesButNotDownload" for the
	 * same user, "backup" or "no" from the dialog, otherwise left unchanged, which is the empty
	 * string on a first run.
	 */
	private String proceed="";
	/**
	 * Plan details copied from the launching intent when it carries "pricingActivity", forwarded
	 * to the terms screen and finally stored in DataSetterForSystemUser before account setup.
	 */
	private String pricingid;
	private String pricingname;
	private String pricingprice;
	private String pricingCurrencyCode;

	/**
	 * Posted to the UI thread by the helper thread in setWindowCustomTitleBar to set the screen
	 * title.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			setTitle("Registration");
		}
	};
	/**
	 * isSelected is raised on any spinner selection; pos is the selected index into the three
	 * country lists, 0 meaning the placeholder, and it builds the mobile number and marks the
	 * checked radio row.
	 */
	private boolean isSelected=false;
	private int pos=0;

	/**
	 * Views and listeners are bound before the country lists are built, and getData runs only
	 * after the spinner has its adapter, because it restores the saved spinner position with
	 * setSelection.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		setUpToolbar();
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		// Adds this activity to a shared static list held by DataSetter.
		DataSetter.arrayListActivity.add(UserRegistration.this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setWindowCustomTitleBar();
		cm = new CommonMethods(this);
		webMethods = new WebService(this);

		first_name_edittext=(EditText)this.findViewById(R.id.first_name_edittext);
		middle_name_edittext=(EditText)this.findViewById(R.id.middle_name_edittext);
		last_name_edittext=(EditText)this.findViewById(R.id.last_name_edittext);
		mail_ID_edittext=(EditText)this.findViewById(R.id.mail_ID_edittext);
		login_ID_edittext=(EditText)this.findViewById(R.id.login_ID_edittext);
		password_edittext=(EditText)this.findViewById(R.id.password_edittext);
		confirm_password_edittext=(EditText)this.findViewById(R.id.confirm_password_edittext);
		spinner_countrycode=(Spinner)this.findViewById(R.id.spinner_countrycode);
		registration_entry=(TextView)this.findViewById(R.id.registration_entry);
		check_accept_terms_and_condition=(ImageView)this.findViewById(R.id.check_accept_terms_and_condition);
		check_accept_terms_and_condition_with_image=(RelativeLayout)this.findViewById(R.id.check_accept_terms_and_condition_with_image);
		read_terms_and_condition=(TextView)this.findViewById(R.id.read_terms_and_condition);
		country_img_down=(ImageView)this.findViewById(R.id.country_img_down);
		confirm_mail_ID_edittext=(EditText)this.findViewById(R.id.confirm_mail_ID_edittext);
		mobileno_edittext=(EditText)this.findViewById(R.id.mobileno_edittext);
		industry_edittext=(EditText)this.findViewById(R.id.industry_edittext);
		knowus_edittext=(EditText)this.findViewById(R.id.knowus_edittext);
		referral_edittext=(EditText)this.findViewById(R.id.referral_edittext);
		spinner_edittext=(TextView)this.findViewById(R.id.spinner_edittext);

		// Only these five views route to onClick; the spinner list itself is opened from onClick
		// through performClick.
		read_terms_and_condition.setOnClickListener(this);
		country_img_down.setOnClickListener(this);
		spinner_edittext.setOnClickListener(this);
		registration_entry.setOnClickListener(this);
		check_accept_terms_and_condition_with_image.setOnClickListener(this);
		insertData = new InsertData(this);
		arrayList_countryName=new ArrayList<String>();
		arrayList_countryCode=new ArrayList<String>();
		arrayList_countryDialCode=new ArrayList<String>();

		// Index 0 of the parsed list is not copied; its slot receives the placeholder entry, so
		// after "Country code*" the spinner shows the file's entries from index 1 onward.
		CountryList countryList = getCountryCode();
		ArrayList<Country> country=countryList.country;
		for(int i=0;i<country.size();i++){
			if(i==0){
				arrayList_countryCode.add("");
				arrayList_countryDialCode.add("");
				arrayList_countryName.add("Country code*");
			}
			else{
				arrayList_countryCode.add(country.get(i).code);
				arrayList_countryDialCode.add(country.get(i).dial_code);
				arrayList_countryName.add(country.get(i).name);
			}
		}
		// The adapter is handed the dial-code list, but MyAdapter draws the name, code and dial
		// code of each row from all three lists by position.
		MyAdapter myAdapter = new MyAdapter(UserRegistration.this, R.layout.spinner_text_country, arrayList_countryDialCode);
		spinner_countrycode.setAdapter(myAdapter);

		// Besides recording pos, the listener mirrors the choice into spinner_edittext as code and
		// dial code, so an entry with code "IN" and dial code "+91" shows "IN +91", and then moves
		// focus to the mobile field.
		spinner_countrycode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adv, View v, int position, long id) {
				int index=adv.getSelectedItemPosition();
				pos=index;
				isSelected=true;
				spinner_edittext.setFocusable(true);
				// The placeholder text set here is one of the two values the register check
				// rejects as no country chosen.
				if(pos==0)
				{
					spinner_edittext.setText("Country code*");
				}
				else
				{
					spinner_edittext.setText(arrayList_countryCode.get(pos).toString()+" "+arrayList_countryDialCode.get(pos).toString());
				}
				mobileno_edittext.requestFocus();
				Log.i(TAG,"Your Favourite is - "+pos);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// When the launching intent has a "FileName" extra, the fields are refilled from the
		// DataSetter slots that setData wrote.
		if(getIntent().hasExtra("FileName"))
		{
			getData();
		}
		// Without "pricingActivity" the four plan fields stay null and are passed on as null.
		if (getIntent().hasExtra("pricingActivity")){
			pricingid = getIntent().getStringExtra("pricingid");
			pricingname = getIntent().getStringExtra("pricingname");
			pricingprice = getIntent().getStringExtra("pricingprice");
			pricingCurrencyCode = getIntent().getStringExtra("pricingCurrencyCode");

		}
		// Installs the whitespace filter before the geo-IP task starts; that task may later move
		// the spinner selection when its result arrives.
		passwordSpaceRestriction();
		//Asynchronous Response
		new BackgroundAsyncRequestTask().execute();
	}

	/************
	 * setUpToolbar
	 *************/
	private void setUpToolbar(){
		// Only when the layout has this toolbar does it become the action bar with an up arrow;
		// that arrow arrives in onOptionsItemSelected as android.R.id.home.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/*****
	 * onCreateOptionsMenu
	 ****/
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getMenuInflater().inflate(R.menu.help_menu, menu);

		return true;
	}

	/******
	 * onOptionsItemSelected
	 ******/
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes this screen and help opens HelpDetails for the "Registration" section; any
		// other item goes to the superclass.
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_help:
				Intent about = new Intent(this, HelpDetails.class);
				about.putExtra("SectionName","Registration");
				startActivity(about);	

				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}

	/******************************************************************************
	 *  Name: setWindowCustomTitleBar
	 *  Description: To set Window CustomTitleBar
	 ******************************************************************************/

	private void setWindowCustomTitleBar()
	{
		// The named thread does nothing but post returnres back to the UI thread, so the title is
		// applied after onCreate has returned.
		Thread t = new Thread(null, new Runnable() {
			public void run() {
				UserRegistration.this
						.runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		t.start();
	}
	/******************************************************************************
	 *  Name: onClick
	 *  Description: onClick method --click listener
	 ******************************************************************************/
	public void onClick(View v) {

		// Tapping the arrow or the text view opens the spinner's list and hides the keyboard.
		if(v.equals(country_img_down) || v.equals(spinner_edittext)){
			spinner_countrycode.performClick();
			hideSoftKeypad();
		}

		if(v.equals(read_terms_and_condition))
		{
			// setData parks the form in static DataSetter slots before this activity finishes, and
			// the plan extras travel with the intent, so a new instance can restore both.
			setData();
			Intent intent=new Intent(UserRegistration.this,About.class);
			intent.putExtra("title", "Terms & Conditions");
			intent.putExtra("FileName", "TermsAndConditions.htm");
			intent.putExtra("pricingid", pricingid);
			intent.putExtra("pricingname", pricingname);
			intent.putExtra("pricingprice", pricingprice);
			intent.putExtra("pricingCurrencyCode", pricingCurrencyCode);
			startActivity(intent);
			finish();
		}

		if(v.equals(check_accept_terms_and_condition_with_image))
		{

			// Toggles between the two string states and swaps the checkbox drawable to match.
			if (termsAccepted.equalsIgnoreCase("false"))
			{
				termsAccepted = "true";
				check_accept_terms_and_condition.setBackgroundResource(R.drawable.checked_box);
			}
			else {
				termsAccepted = "false";
				check_accept_terms_and_condition.setBackgroundResource(R.drawable.uncheck_box);
			}
		}

		if(v.equals(registration_entry))
		{
			// Checks run in a fixed order and stop at the first failure, which shows a dialog and
			// focuses that field: first name, last name, email presence, email format, country
			// code, mobile number, password presence, password length of at least six after
			// trimming, then acceptance of the terms.
			App.getInstance().trackEvent("Registration Register Event", "User clicked on Register Button", "Register");
			{
				if(first_name_edittext.getText().toString().trim().equals(""))
				{
					showDialog(getString(R.string.blank_first_name));
					
					first_name_edittext.requestFocus();

				}
				else if(last_name_edittext.getText().toString().trim().equals(""))
				{
					showDialog(getString(R.string.blank_last_name));
										
					last_name_edittext.requestFocus();

				}

				else if(mail_ID_edittext.getText().toString().trim().equals(""))
				{
					showDialog(getString(R.string.blank_email_id));
										
					mail_ID_edittext.requestFocus();
				}
				else if( mail_ID_edittext.getText().toString().trim() != null && !emailValidate( mail_ID_edittext.getText().toString().trim() ) )
				{

					showDialog(getString(R.string.Email_validation));
										
					mail_ID_edittext.requestFocus();

				}
				else if(spinner_edittext.getText().toString().trim().equals("") || "Country code*".equalsIgnoreCase(spinner_edittext.getText().toString().trim()))
				{
					showDialog(getString(R.string.blank_country_code));
					spinner_edittext.requestFocus();	
				}

				else if(mobileno_edittext.getText().toString().trim().equals(""))
				{
					showDialog(getString(R.string.blank_mobileno));
										
						mobileno_edittext.requestFocus();

				}

				else if(password_edittext.getText().toString().trim().equals(""))
				{
					showDialog(getString(R.string.blank_password));
										
					password_edittext.requestFocus();

				}

				else if(password_edittext.getText().toString().trim().length()<6)
				{
					showDialog(getString(R.string.valid_password));
										
					password_edittext.requestFocus();

				}
				else if(termsAccepted.equalsIgnoreCase("false"))
				{
					showDialog(getString(R.string.term_and_condition));
				}
				else
				{
					// Registration is sent only while NetInfo reports a connection; otherwise a
					// long toast is shown and nothing is sent.
					NetInfo currentNetInfo = new NetInfo(this);
					if(currentNetInfo.isConnected())
					{
						new RegisterationAsyncAction().execute();
					}
					else
					{
						Toast.makeText(UserRegistration.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();


					}

				}
			}
		}

	}

	/**
	 * Hides the soft keyboard for whichever view holds focus; with no focused view it does
	 * nothing.
	 */
	private void hideSoftKeypad() {
		View view  = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 *setData
	 */
	private void setData()
	{
		// Writes each form field into its numbered static DataSetter slot and the spinner index
		// into slot C2; getData reads the same slots back. The confirm-password field has no slot,
		// since getData fills it from the password slot.
		DataSetter.setmR1C10(first_name_edittext.getText().toString().trim());
		DataSetter.setmR1C11(middle_name_edittext.getText().toString().trim());
		DataSetter.setmR1C12(last_name_edittext.getText().toString().trim());
		DataSetter.setmR1C13(login_ID_edittext.getText().toString().trim());

		DataSetter.setmR1C14(mail_ID_edittext.getText().toString().trim());
		DataSetter.setmR1C15(password_edittext.getText().toString().trim());
		DataSetter.setmR1C16(confirm_mail_ID_edittext.getText().toString().trim());
		DataSetter.setmR1C2(pos);
		DataSetter.setmR1C18(mobileno_edittext.getText().toString().trim());
		DataSetter.setmR1C19(industry_edittext.getText().toString().trim());
		DataSetter.setmR1C20(knowus_edittext.getText().toString().trim());
		DataSetter.setmR1C21(referral_edittext.getText().toString().trim());

	}
	/**
	 *getData
	 */
	public void getData()
	{
		// Reverse of setData: both password fields receive the saved password, and the spinner
		// index is restored through setSelection.
		first_name_edittext.setText(DataSetter.getmR1C10());
		middle_name_edittext.setText(DataSetter.getmR1C11());
		last_name_edittext.setText(DataSetter.getmR1C12());
		login_ID_edittext.setText(DataSetter.getmR1C13());
		mail_ID_edittext.setText(DataSetter.getmR1C14());
		password_edittext.setText(DataSetter.getmR1C15());
		confirm_password_edittext.setText(DataSetter.getmR1C15());
		confirm_mail_ID_edittext.setText(DataSetter.getmR1C16());
		// This local variable shadows the pos field and only feeds setSelection.
		int pos= DataSetter.getmR1C2();
		spinner_countrycode.setSelection(pos);
		mobileno_edittext.setText(DataSetter.getmR1C18());
		industry_edittext.setText(DataSetter.getmR1C19());
		knowus_edittext.setText(DataSetter.getmR1C20());
		referral_edittext.setText(DataSetter.getmR1C21());

	}


	/**************************************
	 * User Registration Service
	 ***************************************/


	private JsonResponse UserRegister() {
		// Runs on the worker thread of RegisterationAsyncAction. It returns the parsed service
		// reply, null when the reply cannot be parsed, or the freshly constructed empty
		// JsonResponse when an earlier step throws.
		JsonResponse jsonResponseObj = new JsonResponse();
		try {
			String firstName = first_name_edittext.getText().toString().trim();//first name
			String middleName = middle_name_edittext.getText().toString().trim();//middle name
			String lastName = last_name_edittext.getText().toString().trim();//last name
			String emailId =mail_ID_edittext.getText().toString().trim();//primary email
			String loginId = login_ID_edittext.getText().toString().trim();//login id
			String password = password_edittext.getText().toString().trim();//password
			// The number sent is the selected dial code, a space and the typed digits; with dial
			// code "+91" and "9800000000" it becomes "+91 9800000000".
			String mobNo=arrayList_countryDialCode.get(pos).toString()+" "+mobileno_edittext.getText().toString().trim();//mobile
			String industry = industry_edittext.getText().toString().trim();//industry
			String knowUs = knowus_edittext.getText().toString().trim();//knowus
			String referral = referral_edittext.getText().toString().trim();//referralby

			// Sends the trimmed form values plus the plan fields from the intent; the literal
			// empty strings fill parameters this form does not collect.
			String jsonResponse			=	webMethods.registerUserV3(loginId,firstName,middleName,lastName,password,"","",emailId,"",mobNo,industry,knowUs,referral,
					pricingid,pricingname,pricingprice);

			try {
				ObjectMapper mapper = new ObjectMapper();
				// Unknown JSON properties are ignored, so extra fields in the reply do not abort
				// parsing.
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				jsonResponseObj				=	mapper.readValue(jsonResponse, JsonResponse.class);
			}
			catch(Exception e) {
				jsonResponseObj				=	null;
				e.printStackTrace();
				try
				{
					// Parse failures are also handed to InsertData.getStackTrace; a failure there
					// is only printed.
					insertData.getStackTrace(e);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			try
			{
				insertData.getStackTrace(e);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return jsonResponseObj;	
	}

	private void showDialog(String msg)
	{

		// Non-cancelable message box whose single OK button closes it; each rejected validation
		// step uses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistration.this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		builder.create();

		builder.show();

	}

	/**
	 * Uses matches(), so the pattern must cover the whole string and an address embedded in longer
	 * text fails.
	 */
	private boolean emailValidate(final String hex) {
		emailMatcher = emailPattern.matcher(hex);
		return emailMatcher.matches();

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back finishes the activity; every other key returns false without reaching the
		// superclass handler.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Reads countries.json in one read sized by available() and decodes it as UTF-8; any failure
	 * before decoding finishes leaves the result null.
	 */
	public String loadJSONFromAsset() {
		String json = null;
		try {
			InputStream is = getAssets().open("countries.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return json;

	}

	/**************************************
	 * Country codes from the assets
	 ***************************************/
	public CountryList getCountryCode() {

		// Parses the asset text into CountryList with unknown properties ignored; a missing file
		// or a parse error yields null instead of the empty CountryList created first.
		CountryList jsonResponse = new CountryList();
		try {
			String response =	loadJSONFromAsset();
			if(response!=null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse= mapper.readValue(response, CountryList.class);
				}
				catch(Exception e) {
					jsonResponse= null;
					e.printStackTrace();
				}
			}
			else {

				jsonResponse = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}   
		return jsonResponse;
	}

	/***********************************
	 * custom adapter for the country spinner
	 **********************************/

	public class MyAdapter extends ArrayAdapter<String>{

		/**
		 * The list given to the superclass sets how many rows the spinner has; row contents come
		 * from the outer lists.
		 */
		public MyAdapter(final Context ctx, final int txtViewResourceId, final ArrayList<String> arrayList_countrycode2) {
			super(ctx, txtViewResourceId, arrayList_countrycode2);

		}

		@Override
		public View getDropDownView(final int position, final View cnvtView, final ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}
		@Override
		public View getView(final int pos, final View cnvtView, final ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Reuses convertView when the spinner supplies one and inflates spinner_text_country
		 * otherwise, then fills the three text views from the outer lists at this position.
		 */
		public View getCustomView(final int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.spinner_text_country, null);
			}

			TextView country_name = (TextView) convertView.findViewById(R.id.country_name_tv);
			country_name.setText(arrayList_countryName.get(position).toString());

			TextView country_code = (TextView) convertView.findViewById(R.id.country_code_tv);
			country_code.setText(arrayList_countryCode.get(position).toString());

			TextView country_dailcode = (TextView) convertView.findViewById(R.id.country_dialcode_tv);
			country_dailcode.setText(arrayList_countryDialCode.get(position).toString());

			RadioButton country_button = (RadioButton) convertView.findViewById(R.id.country_select_radiobutton);
			// Here pos is the activity's field, not a parameter, so only the row of the current
			// selection gets a checked radio button.
			if(pos==position)
			{
				country_button.setChecked(true);
			}
			else {
				country_button.setChecked(false);
			}

			return convertView;
		}

	}

	/**
	 * Sets the tracker's email and user name from the form and its user id from the argument, then
	 * records a "registration" event.
	 */
	public void trackEventRegistrationForMAT(String stringID) {
		MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();

		mobileAppTracker.setUserEmail(mail_ID_edittext.getText().toString().trim());
		mobileAppTracker.setUserName(login_ID_edittext.getText().toString().trim());
		mobileAppTracker.setUserId(stringID);
		mobileAppTracker.measureEvent("registration");
	}

	private class BackgroundAsyncRequestTask extends AsyncTask<String, Void, String> {

		/**
		 * Stays null unless a connected lookup returns a JSON body with a countryCode field.
		 */
		private String countryCode = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {

			String jsonString;
			// Public geo-IP endpoint queried over plain HTTP; its JSON reply carries the
			// countryCode read below.
			String geoIPUrl = "http://ip-api.com/json/";
			try {
				NetInfo currentNetInfo = new NetInfo(UserRegistration.this);
				if (currentNetInfo.isConnected()) {
					jsonString = makeHttpCall(geoIPUrl);
					if(jsonString != null && !jsonString.equals("")) {

						JSONObject jobj = new JSONObject(jsonString);
						// getString throws when the key is absent, and the catch below turns that
						// into a null result.
						countryCode = jobj.getString("countryCode");
					}
				}
			} catch (Exception e) {
				countryCode = null;
			}
			return countryCode;
		}

		@Override
		protected void onPostExecute(final String cc) {
			// The code is applied only when it appears in arrayList_countryCode; the spinner then
			// moves to that index and the code is stored in DataSetterForSystemUser.
			if (cc != null && arrayList_countryCode != null && arrayList_countryCode.contains(cc)) {
				spinner_countrycode.setSelection(arrayList_countryCode.indexOf(cc));
				DataSetterForSystemUser.setCountryCode(cc);
			}
		}


	}

	/**
	 * AES-encrypts the password through EncryptorHelper with the key literal below, converts the
	 * cipher output to hex and URL-encodes it as UTF-8. Any exception is printed and PasswordData
	 * keeps its initial value. The result is sent to authenticateUser and written into SystemUser.
	 */
	public String saveEncryptedPassword(String uPassword) {
		String PasswordData = "";

		String encKeyPass = "YOUR_16_CHAR_KEY";
		try {
			PasswordData = URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(uPassword, encKeyPass)), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return PasswordData;
	}

	/**
	 * Called from the LoginAsyncAction worker, it posts ErrorPopUp to the UI thread and then waits
	 * on this activity's monitor. Because the method holds the monitor from before the post until
	 * wait releases it, the synchronized letUsNotify cannot deliver its notify early, even when
	 * showErrorPopUp calls it at once. An interrupt ends the wait and is logged through
	 * InsertData.insertErrorLog.
	 */
	public synchronized void showPopup() {
		runOnUiThread(new ErrorPopUp(responseCollection));
		try {
			Log.i("----Thread----", "Wait");
			this.wait();
		} catch (InterruptedException e1) {
			try {
				InsertData insertData = new InsertData(UserRegistration.this);
				insertData.insertErrorLog(TAG + "1351", e1.toString(), "showPopup()");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Runnable that carries the response collection to showErrorPopUp on the UI thread.
	 */
	public class ErrorPopUp implements Runnable {
		ResponseCollection responseCollection;
		public ErrorPopUp(ResponseCollection responseCollection) {
			super();
			this.responseCollection = responseCollection;
		}

		public void run() {
			showErrorPopUp(responseCollection);
		}
	}

	/**
	 * Decides proceed from the stored SystemUser table and releases the waiting login worker
	 * through letUsNotify; in the different-user case the dialog's button handlers do the release.
	 */
	private void showErrorPopUp(final ResponseCollection responseCollection) {
		// the following code is for showing popup

		Cursor cur = DBAdapter.getAllRows("SystemUser", null);
		if (cur != null && cur.getCount() > 0) {
			// Not show pop up as previous logged in user is same as the current
			// logged in user...
			if (cur.getString(cur.getColumnIndex("PrimaryEmailID")).equalsIgnoreCase(userId)) {
				cur.close();

				// Update the locally stored password
				String PasswordData = saveEncryptedPassword(pass);
				// For the same user the stored password is replaced by the freshly encrypted one,
				// and the worker will skip the data download.
				DBAdapter.executeQuery("UPDATE SystemUser SET Password = '"+ PasswordData + "' " + "WHERE PrimaryEmailID = '"+ userId + "'");
				proceed = "yesButNotDownload";
				letUsNotify();
			}

			// Show pop up as previous logged in user is different from the
			// current logged in user...
			else {
				cur.close();
				AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistration.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View layout = inflater.inflate(R.layout.alert_dialog_view,null);
				TextView title = (TextView) layout.findViewById(R.id.title);				
				TextView message = (TextView) layout.findViewById(R.id.message);
				title.setVisibility(View.GONE);
				message.setText(getString(R.string.another_user));

				builder.setView(layout);

				// "Yes & Backup First" sets "backup", making the worker upload everything and wipe
				// local data before downloading; plain "Yes" wipes local data here on the UI
				// thread and leaves proceed unchanged, so the worker continues to the download;
				// "No" sets "no", which skips all further work.
				builder.setCancelable(false).setPositiveButton("Yes\n& Backup First",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								proceed = "backup";
								letUsNotify();
							}
						}).setNeutralButton("\nYes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								try {
									// Clears display-setting files, the service hit counter, all
									// tables and stored files, then restores default settings and
									// currency symbols and marks first-time settings as pending.
									new CommonMethods(UserRegistration.this).deleteDisplaySettingFileFromEverywhere();
									PreferenceConnector.writeInteger(UserRegistration.this, "serviceHitCount", 0);
									DBAdapter.deleteTables();//deleteing all the tables
									new CommonMethods(UserRegistration.this).deleteFileOfSdCard();
									new CommonMethods(UserRegistration.this).resetSettingsTable();//inserting default settings
									cm.insertDeviceSymbolUrlIntoCurrency();
									PreferenceConnector.writeString(UserRegistration.this, "firstTimeSettings", "true");//to handle first time settings
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								letUsNotify();
							}
						}).setNegativeButton("\nNo",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.cancel();
								proceed = "no";
								letUsNotify();
							}
						});
				builder.create();

				builder.show();
			}
		}

		// If cursor is null or count value of cursor is zero than do
		// nothing just let go to next process...
		else {
			// No stored user: proceed keeps its current value, empty on a first run, so the worker
			// continues into the setup check and download.
			letUsNotify();
		}
	}

	/**
	 * Wakes one thread waiting in showPopup; synchronized is needed because notify must be called
	 * while holding the monitor.
	 */
	public synchronized void letUsNotify() {
		try {
			Log.i("===Thread===", "notify");
			this.notify();
		} catch (Exception e) {
		}
	}

	/**
	 * Authenticates the just-registered user; by the value of proceed and the setup flag the
	 * worker then stops, refreshes the token, or replaces local data with server data, and
	 * onPostExecute routes to the next screen.
	 */
	private class LoginAsyncAction extends AsyncTask<String, Void, String>
	{
		/**
		 * Error carries the message returned to onPostExecute, errCode the server error code used
		 * to spot an unactivated account, and settingCheckUp the account-setup flag.
		 */
		public String Error=null;
		public String errCode=null;
		String settingCheckUp=null;

		protected void onPreExecute(){
			userId = mail_ID_edittext.getText().toString().trim();// login id to primary email                       
			pass = password_edittext.getText().toString();//password

			m_ProgressDialog = new ProgressDialog(UserRegistration.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();	
		}

		@Override
		protected String doInBackground(String... arg0) {

			// Currency symbol data is inserted before authentication, again after a backup wipe,
			// and once more before the bulk download.
			cm.insertDeviceSymbolUrlIntoCurrency();

			String PasswordData = saveEncryptedPassword(pass);
			JsonResponse jsonResponseObj;

			jsonResponseObj = webMethods.authenticateUser(userId, PasswordData);
			if (jsonResponseObj != null) {

				responseCollection = jsonResponseObj.ResponseCollection;
				// Status, message and user data are all read from the first response entry.
				isErrorAuthenticate = responseCollection.Response.get(0).ResStatus.IsError;
				MsgAuthenticate = responseCollection.Response.get(0).ResStatus.Message.Text;

				if (isErrorAuthenticate.equalsIgnoreCase("true")) {
					errorMsgAuthenticate = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					errCode = responseCollection.Response.get(0).ResStatus.Error.ErrCode;
					Error = errorMsgAuthenticate;
				} else {

					String isAcctVerified = responseCollection.Response.get(0).ResData.us.isAccountVerified;

					// A missing or empty verification flag records the account as unverified while
					// setting the dashboard flag to true; otherwise both keys take Boolean.valueOf
					// of the text, so "TRUE" gives true and any other text false.
					if (isAcctVerified == null || isAcctVerified.equals("")) {
						PreferenceConnector.writeBoolean(UserRegistration.this, "isAccountVerified", false);
						PreferenceConnector.writeBoolean(UserRegistration.this, "isAccountVerifiedDashboard", true);

					} else {
						PreferenceConnector.writeBoolean(UserRegistration.this, "isAccountVerified", Boolean.valueOf(isAcctVerified));
						PreferenceConnector.writeBoolean(UserRegistration.this, "isAccountVerifiedDashboard", Boolean.valueOf(isAcctVerified));
					}

					// A successful login leaves Error non-null, either the server message or a
					// fixed text, which onPostExecute needs to take its main branch.
					if (MsgAuthenticate != null) {
						Error = MsgAuthenticate;
					} else {
						Error = "Login Successful";
					}

					// Blocks here until the UI thread has set proceed and called letUsNotify.
					showPopup();

					// "no" skips all work; "yesButNotDownload" only refreshes the stored token;
					// "backup" uploads and wipes first; any other value, empty included, goes
					// straight to the setup check and download.
					if (!proceed.equalsIgnoreCase("no")) {
						if (proceed.equalsIgnoreCase("yesButNotDownload")) {
							tokenID = responseCollection.ResponseHeader.SessionID;
							PreferenceConnector.writeString(UserRegistration.this, "tokenid", tokenID);
						} else {
							if (proceed.equalsIgnoreCase("backup")) {
								cm.uploadAll();

								try {
									PreferenceConnector.writeInteger(UserRegistration.this, "serviceHitCount", 0);
									new CommonMethods(UserRegistration.this).deleteDisplaySettingFileFromEverywhere();
									DBAdapter.deleteTables();//deleteing all the tables
									new CommonMethods(UserRegistration.this).deleteFileOfSdCard();
									new CommonMethods(UserRegistration.this).resetSettingsTable();//inserting default settings
									cm.insertDeviceSymbolUrlIntoCurrency();
									PreferenceConnector.writeString(UserRegistration.this, "firstTimeSettings", "true");//to handle first time settings

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							//Get the Account Setup Trigger from the Authentication response
							settingCheckUp = getIsSetUpDoneFromAuthenticationResponse(responseCollection);
							// Only the exact text "false" skips the download; null or any other
							// value proceeds.
							if((!(settingCheckUp==null)) &&(settingCheckUp.equals("false")))
							{
								Log.i("Account SetUp ", " Not Done... So Aborting Organization and related download..");
							}
							else {
								// Writes the user into SystemUser and SystemUserRole and records a
								// login tracking event; the flag it returns is not used here.
								getDataFromAuthenticationResponse(responseCollection);
								//Organization Service call Starts here

								int index = 0;

								cm.insertDeviceSymbolUrlIntoCurrency();

								// One request fetches six lists, and the reply entries are read by
								// position in the same order: 0 organization, 1 business unit, 2
								// unit, 3 user settings, 4 inventory, 5 signature settings.
								JsonResponse jsonResponseObjAll = webMethods.getResponseAllData("GetList", tokenID, uid, index, "Organization", "BusinessUnit", "Unit", "User", "Inventory", "SignatureSettings");

								if (jsonResponseObjAll != null) {
									// The batch is stored only when the first entry reports no
									// error; within it, an entry whose message code is "405" is
									// skipped.
									if (jsonResponseObjAll.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
										if (!jsonResponseObjAll.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollection = jsonResponseObjAll.ResponseCollection;
											cm.getOrgDataFromServerResponse(responseCollection, 0);
										}
										//BUSINESS UNITS
										if (!jsonResponseObjAll.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollection = jsonResponseObjAll.ResponseCollection;
											cm.getBuUnitDataFromServerResponse(responseCollection, 1);
										}
										//UNITS
										if (!jsonResponseObjAll.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollection = jsonResponseObjAll.ResponseCollection;
											cm.getUnitDataFromServerResponse(responseCollection, 2);

										}
										//USERSETTINGS
										if (!jsonResponseObjAll.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollection = jsonResponseObjAll.ResponseCollection;
											String isError = responseCollection.Response.get(3).ResStatus.IsError;
											String ErrorMsg = responseCollection.Response.get(3).ResStatus.Error.ErrMsg;

											// User settings are stored one es record at a time
											// when the entry reports no error and the list is
											// non-empty.
											if (isError.equalsIgnoreCase("true")) {

											} else {
												ues jsonResponseTemp = responseCollection.Response.get(3).ResData.ues;
												ArrayList<es> userSettingArrayList = jsonResponseTemp.es;
												if (userSettingArrayList != null && userSettingArrayList.size() > 0) {
													for (int i = 0; i < userSettingArrayList.size(); i++) {
														cm.insertSettingsDataFromServerResponse(userSettingArrayList.get(i));
													}

												}
											}
										}
										//Inventory
										if (!jsonResponseObjAll.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollection = jsonResponseObjAll.ResponseCollection;
											String isError = responseCollection.Response.get(4).ResStatus.IsError;
											String ErrorMsg = responseCollection.Response.get(4).ResStatus.Error.ErrMsg;

											if (isError.equalsIgnoreCase("true")) {

											} else {
												invs jsonResponseTemp = responseCollection.Response.get(4).ResData.invs;
												ArrayList<inv> inventoryArrayList = jsonResponseTemp.inv;

												// Inventory records are inserted one by one through
												// a single InsertData instance.
												if (inventoryArrayList != null && inventoryArrayList.size() > 0) {
													InsertData insertdata = new InsertData(UserRegistration.this);
													for (int i = 0; i < inventoryArrayList.size(); i++) {
														insertdata.getInventoryDataFromServerResponse(inventoryArrayList.get(i));
													}
												}
											}
										}
										//SignatureSettings
										if (!jsonResponseObjAll.ResponseCollection.Response.get(5).ResStatus.Message.Code.equals("405")) {
											ResponseCollection responseCollection = jsonResponseObjAll.ResponseCollection;
											cm.getSignSettingsDataFromServerResponse(responseCollection,5);
										}
									}
								}
							}
						}
					}
				}
			} else {
				// A null authentication response leaves isErrorAuthenticate at its empty initial
				// value, so onPostExecute falls through to the generic "Error in Login" toast.
				Error = "Error in Authentication";
			}
			return Error;
		}

		/**
		 * "no" resets proceed and stays here; "yesButNotDownload" records the login date and opens
		 * UserSettings, or MainActivity when first-time settings are done and organization,
		 * business unit and default location all resolve; any other outcome with a successful
		 * login either starts account setup when the setup flag is "false" or records the login
		 * and opens UserSettings.
		 */
		protected void onPostExecute(String Error)
		{
			if(m_ProgressDialog!=null)
			{
				m_ProgressDialog.dismiss();
			}
			if(Error!=null){
				if (proceed.equalsIgnoreCase("no")) {

					// Resetting to empty keeps a later login that finds no stored user from
					// inheriting this refusal, since that path leaves proceed unchanged.
					proceed = "";
				} else if (proceed.equalsIgnoreCase("yesButNotDownload")) {
					insertLoginDate();
					// The preference defaults to "true" when unset, so a missing value also routes
					// to UserSettings.
					if (PreferenceConnector.readString(UserRegistration.this, "firstTimeSettings", "true").equals("true")) {
						Intent intent = new Intent(UserRegistration.this, UserSettings.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						if (isOrgBuLocation()) {
							Intent intent = new Intent(UserRegistration.this, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							cm.deletingFilterSetting();
						} else {
							Intent intent = new Intent(UserRegistration.this, UserSettings.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
					finish();
				} else {
					if (isErrorAuthenticate.equalsIgnoreCase("false")) {
						// Setup not yet done on the server: the time zone and common file tasks
						// are both started, and GetTimeZonesList later opens
						// AccountSetupFromDevice.
						if ((!(settingCheckUp == null)) && (settingCheckUp.equals("false"))) {

							NetInfo currentNetInfo = new NetInfo(UserRegistration.this);
							if (currentNetInfo.isConnected()) {
								new GetTimeZonesList().execute();
								new SyncMiscAsyncTaskClass().execute();
							} else {
								Toast.makeText(UserRegistration.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
							}
						} else {

							insertLoginDate();
							// Sets the "networkSetting" preference to "byWifi" before opening
							// UserSettings.
							PreferenceConnector.writeString(UserRegistration.this, "networkSetting", "byWifi");
							Intent intent = new Intent(UserRegistration.this, UserSettings.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}


					}  else if ((isErrorAuthenticate != null) && (errCode != null)) {
						if (isErrorAuthenticate.equalsIgnoreCase("true")) {
							// Server code 221 offers to resend the activation link; other server
							// errors are shown as a toast.
							if (errCode.equals("221")) {
								showUserLoginNotActivatedDialog();
							}else
								Toast.makeText(UserRegistration.this, Error, Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(UserRegistration.this, "Error in Login", Toast.LENGTH_LONG).show();
					}
				}
			}else{
				Toast.makeText(UserRegistration.this, "Error in Login", Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Stores the session id and, when authentication succeeded, the user record in
	 * DataSetterForSystemUser, returning the isusrsettingscreated text or null. An exception while
	 * reading the user record is printed and leaves the result null.
	 */
	private String getIsSetUpDoneFromAuthenticationResponse(ResponseCollection responseCollection) {
		ResponseHeader responseHeaderObj;
		Response responseObj;
		String accSetupTrigger = null;

		responseHeaderObj = responseCollection.ResponseHeader;
		responseObj = responseCollection.Response.get(0);

		tokenID = responseHeaderObj.SessionID;
		PreferenceConnector.writeString(UserRegistration.this, "tokenid", tokenID);

		try {
			// User fields are read only when the stored authentication status equals "false",
			// ignoring case.
			if (isErrorAuthenticate.equalsIgnoreCase("false")) {

				us us = responseObj.ResData.us;
				uid = us.uid;
				PreferenceConnector.writeString(UserRegistration.this, "systemUserID", uid);
				DataSetterForSystemUser.setuR1C1(us.uid);
				DataSetterForSystemUser.setuR1C2(us.uguid);
				DataSetterForSystemUser.setuR1C3(us.lid);
				DataSetterForSystemUser.setuR1C4(us.pwd);
				DataSetterForSystemUser.setuR1C5(us.pwdq);
				DataSetterForSystemUser.setuR1C6(us.pwda);
				DataSetterForSystemUser.setuR1C7(us.isbuowner);
				DataSetterForSystemUser.setuR1C8(us.fname);
				DataSetterForSystemUser.setuR1C9(us.mname);
				DataSetterForSystemUser.setuR1C10(us.lname);
				DataSetterForSystemUser.setuR1C11(us.email);
				DataSetterForSystemUser.setuR1C12(us.altemail);
				DataSetterForSystemUser.setuR1C13(us.isregd);
				DataSetterForSystemUser.setuR1C14(us.createdon);
				DataSetterForSystemUser.setuR1C15(us.modifiedon);
				DataSetterForSystemUser.setuR1C16(us.activestatus);
				DataSetterForSystemUser.setuR1C17(us.ddate);
				DataSetterForSystemUser.setuR1C18(us.rid);
				accSetupTrigger = us.isusrsettingscreated;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accSetupTrigger;
	}


	/**
	 * Persists the authenticated user into the SystemUser and SystemUserRole tables, stores the
	 * token and user id in preferences, and records a login tracking event.
	 */
	private String getDataFromAuthenticationResponse(ResponseCollection responseCollection) {
		ResponseHeader responseHeaderObj;
		Response responseObj;
		String accSetupTrigger = null;

		responseHeaderObj = responseCollection.ResponseHeader;
		responseObj = responseCollection.Response.get(0);

		tokenID = responseHeaderObj.SessionID;
		PreferenceConnector.writeString(UserRegistration.this, "tokenid", tokenID);

		if (isErrorAuthenticate.equalsIgnoreCase("false")) {

			us us = responseObj.ResData.us;
			uid = us.uid;
			PreferenceConnector.writeString(UserRegistration.this, "systemUserID", uid);

			//us table
			ContentValues cvus = new ContentValues();
			cvus.put("SystemUserID",us.uid);
			cvus.put("SystemUserGUID",us.uguid);
			cvus.put("LoginID",us.lid);
			cvus.put("Password",us.pwd);
			cvus.put("SecurityQuestion",us.pwdq);
			cvus.put("SecurityAnswer",us.pwda);
			cvus.put("IsBusinessOwner",us.isbuowner);
			cvus.put("FirstName",us.fname);
			cvus.put("MiddleName",us.mname);
			cvus.put("LastName",us.lname);
			cvus.put("PrimaryEmailID",us.email);
			cvus.put("AlternateEmailID",us.altemail);
			cvus.put("IsRegistered",us.isregd);
			cvus.put("CreatedOn",us.createdon);
			cvus.put("ModifiedOn",us.modifiedon);
			cvus.put("ActiveStatus",us.activestatus);
			cvus.put("DownloadOn",us.ddate);
			DBAdapter.insertRow("SystemUser", cvus);

			//usr table
			ContentValues cvusr =new ContentValues();
			// The role id fills both SystemUserRoleID and RoleID.
			cvusr.put("SystemUserRoleID",us.rid);
			cvusr.put("SystemUserID",us.uid);
			cvusr.put("SystemUserGUID",us.uguid);
			cvusr.put("RoleID",us.rid);
			cvusr.put("ActiveStatus",us.activestatus);
			DBAdapter.insertRow("SystemUserRole", cvusr);
			accSetupTrigger = us.isusrsettingscreated;

			//MobileAppTracker login event
			trackEventLoginForMAT(us.uid,us.lid,us.email);
		}
		return accSetupTrigger;

	}


	//Inserting Date Into DB
	private void insertLoginDate(){
		// Stores the current time, as formatted by CommonMethods.dateTimeToSave, as the
		// LastLoginDate value in UserSettings.
		ContentValues cv = new ContentValues();
		cv.put("SettingValue",new CommonMethods(this).dateTimeToSave());
		DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastLoginDate'");
	}


	/**
	 * Sets the tracker's email, user name and user id from the server record, then records a
	 * "login" event.
	 */
	public void trackEventLoginForMAT(String stringID, String loginID,String emailid) {
		MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
		//Taking Email, User Name(LoginID), User ID(System User ID)
		mobileAppTracker.setUserEmail(emailid);
		mobileAppTracker.setUserName(loginID);
		mobileAppTracker.setUserId(stringID);
		mobileAppTracker.measureEvent("login");
	}

	/**
	 * True only when the organization, business unit and default location saved in UserSettings
	 * each join to at least one row of their tables; all three cursors are opened before the check
	 * and closed afterwards if still open.
	 */
	private Boolean isOrgBuLocation() {
		Boolean status = false;
		String queryORG = "SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN Organization O "
				+ "WHERE US.SettingKey = 'OrganizationGUID' And US.SettingValue = O.OrganizationGUID";

		String queryBU = "SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN BusinessUnit O "
				+ "WHERE US.SettingKey = 'BusinessUnitGUID' And US.SettingValue = O.BusinessUnitGUID";

		String queryLocation =  "SELECT US.SettingKey as SettingKey, US.SettingValue as SettingValue, inv.InventoryGUID as"
				+ "InventoryGUID ,inv.Name as Name FROM UserSettings US JOIN Inventory inv  WHERE US.SettingKey = 'DefaultLocationGUID' And US.SettingValue = inv.InventoryGUID";


		Cursor cur = DBAdapter.query(queryORG, null);
		Cursor cur2 = DBAdapter.query(queryBU, null);
		Cursor cur1 = DBAdapter.query(queryLocation, null);


		if ((cur != null && cur.getCount() > 0) && (cur2 != null && cur2.getCount() > 0) && (cur1 != null && cur1.getCount() > 0))
		{
			status = true;
		}

		if ((cur != null) && (!cur.isClosed())) {
			cur.close();
		}

		if ((cur1 != null) && (!cur1.isClosed())) {
			cur1.close();
		}

		if ((cur2 != null) && (!cur2.isClosed())) {
			cur2.close();
		}
		return status;
	}

	/**
	 * Yes starts, when online, the same time zone and file downloads as the setup-not-done path of
	 * LoginAsyncAction; No marks first-time settings as pending.
	 */
	public void showUserAccountNotSetupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistration.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view,null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);

		title.setVisibility(View.GONE);
		message.setText(getResources().getString(R.string.user_account_not_setup));
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
				NetInfo currentNetInfo = new NetInfo(UserRegistration.this);
				if (currentNetInfo.isConnected()) {
					new GetTimeZonesList().execute();
					new SyncMiscAsyncTaskClass().execute();
				} else {
					Toast.makeText(UserRegistration.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
				}
			}
		}).setCancelable(false).setNegativeButton("No",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				PreferenceConnector.writeString(UserRegistration.this, "firstTimeSettings", "true");
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Send asks the server, when online, to mail the activation link again for userId; Cancel just
	 * closes.
	 */
	public void showUserLoginNotActivatedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistration.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alert_dialog_view,null);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView message = (TextView) layout.findViewById(R.id.message);

		title.setVisibility(View.GONE);
		message.setText(getResources().getString(R.string.user_not_activated));
		builder.setView(layout);
		builder.setCancelable(false).setPositiveButton("Send", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
				NetInfo currentNetInfo = new NetInfo(UserRegistration.this);
				if (currentNetInfo.isConnected()) {
					new SendRegistrationLink().execute();
				} else {
					Toast.makeText(UserRegistration.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
				}
			}
		}).setCancelable(false).setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create();
		builder.show();
	}


	/**
	 * Downloads the server's time zone list, matches the device zone against it, then downloads
	 * units; on success it hands the lists and plan details to AccountSetupFromDevice, otherwise
	 * it offers a retry.
	 */
	public class GetTimeZonesList extends AsyncTask<String, Void, String> {
		String isError = null;
		String errorCode = null;
		String ErrorMsg = null;
		ArrayList<timezone> timezoneParameter=null;
		ArrayList<ArrayList<String>>  arrayListTimeZone=null;
		ArrayList<String> timeToDisplay=null;
		ArrayList<String> timeToDisplayID=null;
		String tzID=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try
			{
				// Device zone id, such as "Europe/London", compared later with each entry's
				// androidtz.
				TimeZone tz = TimeZone.getDefault();
				tzID = tz.getID();
				timezoneParameter=new ArrayList<timezone>();
				timeToDisplay=new ArrayList<String>();
				arrayListTimeZone=new ArrayList<ArrayList<String>>();
				timeToDisplayID=new ArrayList<String>();
				m_ProgressDialog = new ProgressDialog(UserRegistration.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			JsonResponse TimezoneListResponse 		= webMethods.downloadTimezoneList(PreferenceConnector.readString(UserRegistration.this, "systemUserID", "0"),"User","GetTimeZonesList");

			if(TimezoneListResponse != null){
				responseCollection = TimezoneListResponse.ResponseCollection;
				// Error code 550 triggers one session renewal and one retry; if renewal fails or
				// the retry returns null, the earlier collection is checked below.
				if(responseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true") && (responseCollection.Response.get(0).ResStatus.Error.ErrCode).equalsIgnoreCase("550")){
					new CommonMethods(UserRegistration.this);
					if(CommonMethods.RenewSession()){
						TimezoneListResponse = webMethods.downloadTimezoneList(PreferenceConnector.readString(UserRegistration.this, "systemUserID", "0"),"User","GetTimeZonesList");
						if(TimezoneListResponse != null){
							responseCollection 	=	TimezoneListResponse.ResponseCollection;
						}
					}
				}
				isError = responseCollection.Response.get(0).ResStatus.IsError;
				if(!(isError == null) && isError.equals("false"))
				{
					ErrorMsg = responseCollection.Response.get(0).ResStatus.Message.Text;

					timezoneParameter 	= responseCollection.Response.get(0).ResData.timezones.timezone;

					if(timezoneParameter!=null && timezoneParameter.size()>0)
					{
						// Display texts and ids are collected in matching order, and an entry
						// whose androidtz equals the device id becomes the default time zone; with
						// several matches the last one wins.
						for(int i=0;i<timezoneParameter.size();i++)
						{
							timeToDisplay.add(timezoneParameter.get(i).tzdisplay);
							timeToDisplayID.add(timezoneParameter.get(i).tzid);
							String androidTZ = timezoneParameter.get(i).androidtz;
							if(androidTZ != null && androidTZ.equals(tzID)){
								DataSetterForSystemUser.setTimeZoneId(timezoneParameter.get(i).tzid);
								DataSetterForSystemUser.setTimeZoneDisplay(timezoneParameter.get(i).tzdisplay);
							}
						}

					}
					arrayListTimeZone.add(timeToDisplayID);
					arrayListTimeZone.add(timeToDisplay);
					Log.e("Total Time"," to display:-"+timeToDisplay.size());
				}else{
					ErrorMsg = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					errorCode = responseCollection.Response.get(0).ResStatus.Error.ErrCode;
					Log.i("TimeZineDownload ","Error-"+ErrorMsg+errorCode);
				}
			}

			//Download Units
			JsonResponse UnitListResponse 		= webMethods.downloadTimezoneList(PreferenceConnector.readString(UserRegistration.this, "systemUserID", "0"),"Unit","GetFullList");

			// Units are fetched through downloadTimezoneList with the "Unit" service and
			// "GetFullList" method, whatever the time zone outcome, and stored from entry 0.
			if(UnitListResponse != null){
				responseCollection = UnitListResponse.ResponseCollection;
				new CommonMethods(UserRegistration.this).getUnitDataFromServerResponse(responseCollection, 0);
			}

			// Returns the message text, but onPostExecute decides success from the isError field.
			return ErrorMsg;
		}



		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(m_ProgressDialog != null && m_ProgressDialog.isShowing())
			{
				m_ProgressDialog.dismiss();
			}
			// Success stores the plan details and resets DataSetter's R1C0 slot before opening
			// AccountSetupFromDevice with the time zone display texts and ids.
			if(!(isError == null) && isError.equals("false"))
			{
				DataSetterForSystemUser.setToggleButton("true");
				DataSetter.setR1C0(0);
				DataSetterForSystemUser.setPkgId(pricingid);
				DataSetterForSystemUser.setPkgName(pricingname);
				DataSetterForSystemUser.setPkgPrice(pricingprice);
				DataSetterForSystemUser.setPkgCurrency(pricingCurrencyCode);

				Intent intent=new Intent(UserRegistration.this,AccountSetupFromDevice.class);
				intent.putExtra("RegistrationActivity", "RegistrationActivity");
				intent.putStringArrayListExtra("TimeZoneList", timeToDisplay);
				intent.putStringArrayListExtra("TimeZoneListID", timeToDisplayID);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistration.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,null);
				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout.findViewById(R.id.message);

				title.setVisibility(View.GONE);
				message.setText("Some Error Occurred. Please Retry");
				builder.setView(layout);
				builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						// Retries with a new task instance, since an AsyncTask instance can be
						// executed only once.
						new GetTimeZonesList().execute();
					}
				}).setCancelable(false).setNegativeButton("No",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.create();
				builder.show();
			}
		}
	}

	/**
	 * Requests a new activation email for userId, with one renewal and retry on error 550, then
	 * shows a toast on success or a retry dialog otherwise.
	 */
	public class SendRegistrationLink extends AsyncTask<String, Void, String> {

		String isError=null;
		String errorCode=null;
		String ErrorMsg=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			m_ProgressDialog = new ProgressDialog(UserRegistration.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			JsonResponse ResponseObj;

			ResponseObj = webMethods.sendAuthenticationlinkAgain(userId);
			if (ResponseObj != null) {
				responseCollection 	= ResponseObj.ResponseCollection;
				if(responseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true") && (responseCollection.Response.get(0).ResStatus.Error.ErrCode).equalsIgnoreCase("550")){
					new CommonMethods(UserRegistration.this);
					if(CommonMethods.RenewSession()){
						ResponseObj	= webMethods.sendAuthenticationlinkAgain(userId);
						if(ResponseObj != null){
							responseCollection 	=	ResponseObj.ResponseCollection;
						}
					}
				}

				isError=responseCollection.Response.get(0).ResStatus.IsError;
				if(!(isError==null)&&isError.equals("false")){
					ErrorMsg=responseCollection.Response.get(0).ResStatus.Message.Text;
				}
				else{
					ErrorMsg=responseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					errorCode=responseCollection.Response.get(0).ResStatus.Error.ErrCode;
				}
			}
			return ErrorMsg;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(m_ProgressDialog != null)
			{
				m_ProgressDialog.dismiss();

			}
			if(!(isError==null)&&isError.equals("false")){
				Toast.makeText(UserRegistration.this, "Activation link sent to your registered Email. To activate your account please click on the link sent to your email.", Toast.LENGTH_LONG).show();
			}
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistration.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,null);
				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout.findViewById(R.id.message);

				title.setVisibility(View.GONE);
				message.setText("Some Error Occurred. Please Retry");
				builder.setView(layout);
				builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
						// A new instance is needed for the retry, as an AsyncTask runs only once.
						new SendRegistrationLink().execute();
					}
				}).setCancelable(false).setNegativeButton("No",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.create();
				builder.show();

			}
		}


	}

	/**
	 * Fetches the common HTML file list and starts one DownloadHtmlFiles task per file;
	 * doInBackground returns true on every path.
	 */
	private class SyncMiscAsyncTaskClass extends AsyncTask<String, Void, Boolean> {


		private String Error = null;

		String isErrorTransactionLog = null;


		@Override
		protected void onPreExecute() {

		}


		@Override
		protected Boolean doInBackground(String... arg0) {

			//Download Commmon HTML list Data from server
			int index = 0;
			JsonResponse jsonResponseTemp 		= webMethods.getResponseData("SystemFile", "GetCommonHtmlList", PreferenceConnector.readString(UserRegistration.this, "tokenid", null), PreferenceConnector.readString(UserRegistration.this, "systemUserID", null),index);

			if(jsonResponseTemp != null){
				// A "405" message code on the first entry skips the list entirely.
				if(!jsonResponseTemp.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
				{
					ResponseCollection responseCollection=jsonResponseTemp.ResponseCollection;
					isErrorTransactionLog = responseCollection.Response.get(0).ResStatus.IsError;
					String ErrorMsg = responseCollection.Response.get(0).ResStatus.Error.ErrMsg;

					if(isErrorTransactionLog.equalsIgnoreCase("true"))
					{

					}
					else
					{
						sysfiles jsonResponseTemp1= responseCollection.Response.get(0).ResData.sysfiles;
						ArrayList<file> systemFileArrayList=jsonResponseTemp1.file;
						if(systemFileArrayList != null && systemFileArrayList.size() > 0){
							InsertData insertdata = new InsertData(UserRegistration.this);
							for(int i=0;i<systemFileArrayList.size();i++)
							{
								// Each file gets its own task, given its index and the list size,
								// while all tasks share one InsertData.
								new DownloadHtmlFiles(insertdata, i, systemFileArrayList.size()).execute(systemFileArrayList.get(i));
							}

						}
					}
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// When the list request reported an error, a fresh sync task is started, and this
			// repeats while the server keeps reporting an error.
			if (isErrorTransactionLog != null && isErrorTransactionLog.equalsIgnoreCase("true")) {
				//if response is error then again calling sync service.
				new SyncMiscAsyncTaskClass().execute();
			}
		}


	}
	/**
	 * Built on the application's own AsyncTask class; its background step inserts the given file's
	 * details through InsertData.
	 */
	private class DownloadHtmlFiles extends com.cyreto.generalclasses.AsyncTask<file, Void, String> {

		private InsertData insertdata = null;

		private int currentIndex;
		private int totalSize;


		public DownloadHtmlFiles(InsertData insertdata, int currentIndex, int totalSize) {

			this.insertdata 	= insertdata;
			this.currentIndex 	= currentIndex;
			this.totalSize 		= totalSize;
		}

		@Override
		protected void onPreExecute() {


		}

		@Override
		protected String doInBackground(file... params) {

			insertdata.insertSystemFileDetails(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(String Error) {

		}

	}

	/**
	 * Registers through UserRegister, keeps the server's status and message, and on success starts
	 * LoginAsyncAction; failures are shown through CommonMethods.showDialogAfterSyncResponse.
	 */
	private class RegisterationAsyncAction extends AsyncTask<String, Void, String>
	{
		public String Error=null;
		public String isError=null;
		public String text=null;
		/**
		 * This uid shadows the activity's uid field; only the "systemUserID" preference carries it
		 * further.
		 */
		public String uid=null;

		protected void onPreExecute(){
			m_ProgressDialog = new ProgressDialog(UserRegistration.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Registering User..");
			m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			JsonResponse jsonResponseObj = UserRegister();
			if (jsonResponseObj != null) {
				ResponseCollection responseCollection = jsonResponseObj.ResponseCollection;
				ArrayList<Response> response = responseCollection.Response;
				ResStatus responseStatus = response.get(0).ResStatus;
				isError = responseStatus.IsError;
				text = response.get(0).ResStatus.Message.Text;

				// Remember the new user's id when the server returns it
				if (response.get(0).ResData != null && response.get(0).ResData.systemuser != null && response.get(0).ResData.systemuser.uid != null) {
					uid = response.get(0).ResData.systemuser.uid;
					PreferenceConnector.writeString(UserRegistration.this, "systemUserID", uid);
				}

				if (isError.equalsIgnoreCase("true")) {
					String ErrorMsg = responseStatus.Error.ErrMsg;
					Error = ErrorMsg;
				} else {
					Error = text;
				}
			}
			return Error;
		}

		protected void onPostExecute(String Error)
		{
			m_ProgressDialog.dismiss();
			// isError stays null when UserRegister returned null, so that case reaches the error
			// dialog with a null message.
			if (isError != null && isError.equalsIgnoreCase("false")) {
				NetInfo currentNetInfo = new NetInfo(UserRegistration.this);
				if (currentNetInfo.isConnected()) {
					new LoginAsyncAction().execute();
				} else {
					new CommonMethods(UserRegistration.this).showDialogAfterSyncResponse("Please check your internet connection", UserRegistration.this);
				}
			} else {
				try {
					new CommonMethods(UserRegistration.this).showDialogAfterSyncResponse(Error, UserRegistration.this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}


	/**
	 * Rebuilds each inserted chunk without whitespace characters, so typing or pasting "ab c" into
	 * either password field leaves "abc". Each field receives its own array holding the same
	 * filter, replacing any filters set in the layout.
	 */
	private void passwordSpaceRestriction() {
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start,
									   int end, Spanned dest, int dstart, int dend) {
				StringBuilder builder = new StringBuilder();
				for (int i = start; i < end; i++) {
					char currentChar = source.charAt(i);
					if (Character.isWhitespace(currentChar)){
						builder.append("");
					}
					else {
						builder.append(currentChar);
					}

				}
				return builder.toString();
			}
		};

		password_edittext.setFilters(new InputFilter[]{filter});
		confirm_password_edittext.setFilters(new InputFilter[]{filter});

	}

	/************************************************************************
	 * Name: makeHttpCall
	 * Description: make http call for getting the country code via URL
	 *************************************************************************/
	private String makeHttpCall(String Url) {
		// Opens a POST connection, reads the body in 1024-byte chunks into a StringBuilder and
		// returns it as text. Any exception is swallowed, so the caller gets whatever was read
		// before the failure, possibly nothing; the finally block closes the stream when one was
		// opened.
		InputStream is = null;
		StringBuilder sb = new StringBuilder();
		try {
			URL url = new URL(Url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.connect();
			is = con.getInputStream();
			byte[] b = new byte[1024];
			int read;
			while ((read = is.read(b)) != -1) {
				sb.append(new String(b, 0, read));
			}
			con.disconnect();

		} catch (Exception e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
