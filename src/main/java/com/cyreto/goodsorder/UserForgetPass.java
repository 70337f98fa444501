/*
 * A password-reset screen: the user enters an email, prefilled from the "Email" extra, and taps
 * Send. The click checks that the address is non-blank, that it matches EMAIL_PATTERN and that the
 * network is up, then runs SendPassAsyncTaskClass. That task calls WebService.sendPass off the UI
 * thread and shows the server's message as a toast. When the server reports no error it opens
 * UserLogin; otherwise it relaunches this screen. Home, back and a configuration change all
 * restart or leave the activity through new intents and finish().
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.WebService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserForgetPass extends AppCompatActivity implements
		View.OnClickListener {
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private WebService webMethods = null;
	private EditText email_edittext;
	private TextView button_send;
	InsertData insertData = null;
	private String temp_email;

	public String TAG = "UserForgetPass.java";
	private Pattern emailPattern;
	private Matcher emailMatcher;
	/**
	 * Posted to the UI thread by setWindowCustomTitleBar, because setTitle has to run there.
	 */
	private Runnable returnres = new Runnable() {

		
		@Override
		public void run() {
			setTitle("Forgot Password");

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		setUpToolbar();
		DataSetter.arrayListActivity.add(this);
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		setWindowCustomTitleBar();
		webMethods = new WebService(this);

		email_edittext = (EditText) findViewById(R.id.email_edittext);
		button_send = (TextView) findViewById(R.id.button_send);
		button_send.setOnClickListener(this);
		if (getIntent().hasExtra("Email")) {
			temp_email = getIntent().getStringExtra("Email");
			email_edittext.setText(temp_email);
		}
		insertData = new InsertData(this);
	}

	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v7.app.AppCompatActivity#onOptionsItemSelected(android
	 * .view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case android.R.id.home:
				Intent i = new Intent(this, UserLogin.class);
				startActivity(i);
				finish();
				return true;

			// Help opens HelpDetails for the ForgotPassword section without finishing, so back
			// returns here.
			case R.id.action_help:
				Intent intent = new Intent(this, HelpDetails.class);
				intent.putExtra("SectionName", "ForgotPassword");
				startActivity(intent);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The thread only posts returnres back, so the title is set after onCreate has returned.
	 */
	private void setWindowCustomTitleBar() {
		Thread fortrd = new Thread(null, new Runnable() {

			@Override
			public void run() {
				runOnUiThread(returnres);

			}
		}, "CustomTileBackground");
		fortrd.start();
	}

	/**
	 * When called, this relaunches the screen with the typed text as the "Email" extra so that
	 * onCreate refills the field.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Intent in = new Intent(this, UserForgetPass.class);
		in.putExtra("Email", email_edittext.getText().toString());
		startActivity(in);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(button_send)) {
			App.getInstance().trackEvent("Forgot Password Send Event",
					"User clicked on Send Button", "Send");
			// quotes are doubled so the typed address stays inside the SQL literal
			String emailSql = email_edittext.getText().toString().replace("'", "''");
			Cursor cur = DBAdapter.getAllRows("SystemUser",
					"PrimaryEmailID = '" + emailSql
							+ "' OR AlternateEmailID = '"
							+ emailSql + "'");
			// The checks run in order (blank, format, connectivity), and the task starts only when
			// all three pass. Validation uses the trimmed text, but the task sends the raw field
			// text.
			if (email_edittext.getText().toString().trim().equals("")) {
				showDialogText(getString(R.string.blank_email_id));
			} else if (email_edittext.getText().toString().trim() != null
					&& !emailValidate(email_edittext.getText().toString()
							.trim())) {
				showDialogText(getString(R.string.Email_validation));
			}
			else if (new NetInfo(this).isConnected()) {
				new SendPassAsyncTaskClass().execute();
			} else {
				showDialogText(getString(R.string.check_internate));
			}
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * The dialog can't be dismissed by touching outside it; OK only closes it.
	 */
	private void showDialogText(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(txt)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				}).create();
		builder.show();
	}

	private boolean emailValidate(String email) {
		emailMatcher = emailPattern.matcher(email);
		return emailMatcher.matches();
	}

	
	/**
	 * Error holds the server's message text and isError its IsError flag; doInBackground sets them
	 * and onPostExecute decides from them, not from the Boolean result.
	 */
	private class SendPassAsyncTaskClass extends
			AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;

		private String Error = null, emailid = "", isError = "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(UserForgetPass.this);
			mProgressDialog.setMessage("Please wait...");

			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			// The address is read here on the UI thread, before doInBackground needs it.
			emailid = email_edittext.getText().toString();
		}

		@Override
		protected Boolean doInBackground(String... url) {

			// With a null response, Error stays null and isError stays "": the toast then shows
			// the generic retry message, and the screen is relaunched.
			JsonResponse jsonResponse = webMethods.sendPass(emailid);
			if (jsonResponse != null) {
				isError = jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError;
				if (isError.equalsIgnoreCase("false")) {

					Error = jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text;

				} else {
					Error = jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text;

				}

			}

			// The returned value carries no outcome; onPostExecute works only from the fields.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A screen destroyed by a rotation took its dialog's window with it.
			if (!isDestroyed())
				mProgressDialog.dismiss();

			try {
				if (Error != null) {
					Toast.makeText(UserForgetPass.this, Error,
							Toast.LENGTH_LONG).show();
				} else {
					Error = "Error occurred, Please retry";
					Toast.makeText(UserForgetPass.this, Error,
							Toast.LENGTH_LONG).show();
				}

				// A screen that a rotation finished or destroyed has been relaunched, so it opens
				// no other.
				if (isFinishing() || isDestroyed())
					return;
				// Only an IsError of "false" (ignoring case) counts as success. Any other value
				// relaunches this screen without an Email extra, leaving the field empty.
				if (isError.equalsIgnoreCase("false")) {
					startActivity(new Intent(UserForgetPass.this,
							UserLogin.class));
					finish();
				} else {
					startActivity(new Intent(UserForgetPass.this,
							UserForgetPass.class));
					finish();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as home: it opens UserLogin, finishes and consumes the event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this, UserLogin.class);
			startActivity(i);
			finish();
			return true;
		}
		return false;
	}
}
