/*
 * Lets the user enter a service base URL and credentials, checks the URL against the server, and
 * after confirmation resets local data and saves the new settings. onCreate fills the fields from
 * the applied ServerSettings row. The save button checks connectivity and a non-blank URL, then
 * runs urlValidation, which appends "handler.ashx" and calls the web service. A positive reply
 * opens a three-choice dialog: YesNBackup uploads first and stops on any upload error,
 * YesDeleteData resets without uploading, and No closes the dialog. Both reset tasks read the
 * serviceUrl, userName and password fields that urlValidation set, and on success open UserLogin.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;

public class ServerSettings extends AppCompatActivity implements View.OnClickListener
{
	public static final String TAG = "ServerSettings";
	private EditText service_url_edt_text;
	private EditText service_username_edt_text;
	private EditText service_password_edt_text;
	private TextView service_save_button;
	private String serverValid = "false";
	InsertData insertData = null;
	/**
	 * These three fields are written by urlValidation.doInBackground and read later by the reset
	 * tasks, so the URL saved to the database is the form with "handler.ashx" appended, not the
	 * text the user typed.
	 */
	private String serviceUrl = null;
	private String userName = null;
	private String password = null;
	private CommonMethods commonMethods;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_setting);

		setUpToolbar();
		DataSetter.arrayListActivity.add(this);
		//Hides the keyboard until it is not clicked on the edit text
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Sets the title by starting a new thread that posts returnres back to the UI thread, so
		// setTitle itself runs on the UI thread.
		setWindowCustomTitleBar();

		service_url_edt_text  = (EditText) findViewById(R.id.service_url_edt_text);
		service_username_edt_text = (EditText) findViewById(R.id.service_username_edt_text);
		service_password_edt_text = (EditText) findViewById(R.id.service_password_edt_text);
		service_save_button = (TextView) findViewById(R.id.service_save_button);
		commonMethods = new CommonMethods(ServerSettings.this);
		
		// Must come after the findViewById calls, because setScreenData writes into these EditText
		// fields.
		setScreenData();
		service_save_button.setOnClickListener(this);
		insertData = new InsertData(ServerSettings.this);
	}
	private void setUpToolbar()
	{
		Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar1 != null)
		{
			setSupportActionBar(toolbar1);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.help_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnValue = true;
		switch (item.getItemId())
		{
			// The Up arrow behaves like the back key in onKeyDown: it opens UserLogin and finishes
			// this screen.
			case android.R.id.home:
			{
				Intent intent = new Intent(ServerSettings.this,UserLogin.class);
				startActivity(intent);
				finish();
			}
			break;

			case R.id.action_help:
			{

				Intent intent = new Intent(ServerSettings.this,HelpDetails.class);
				// Passes "ServerSettings" under the "SectionName" key to HelpDetails.
				intent.putExtra("SectionName","ServerSettings");
				startActivity(intent);

			}
			break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}

		return returnValue;
	}
	private void setWindowCustomTitleBar()
	{
		Thread t = new Thread(null, new Runnable()
		{
			public void run()
			{
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");

		t.start();
	}
	private Runnable returnres = new Runnable()
	{
		public void run() 
		{
			setTitle("Server Settings");
		}
	};
	public void setScreenData() 
	{
		// Loads the row marked IsApplied = '1' and strips "/handler.ashx" so the field shows the
		// base URL the user typed; for example, a stored "host/app/handler.ashx" is shown as
		// "host/app".
		Cursor curCustom = DBAdapter.getAllRows("ServerSettings", "IsApplied = '1'");
		if(curCustom != null && curCustom.getCount()>0)
		{
			String serviceUrl = curCustom.getString(curCustom.getColumnIndex("ServiceUrl"));
			serviceUrl = serviceUrl.replace("/handler.ashx", "");
			service_url_edt_text.setText(serviceUrl);
			service_username_edt_text.setText(curCustom.getString(curCustom.getColumnIndex("UserName")));
			service_password_edt_text.setText(curCustom.getString(curCustom.getColumnIndex("Password")));
		}
		// Closes the cursor whether or not it returned rows.
		if(curCustom != null)
			curCustom.close();
	}

	@Override
	public void onClick(View v)
	{
		if(v.equals(service_save_button))
		{
			App.getInstance().trackEvent("Server Settings Event", "User clicked on Save Button", "Save");
			NetInfo info = new NetInfo(ServerSettings.this);
			if(info.isConnected()==true)
			{
				// Only the trimmed text is checked, so a URL made only of spaces counts as blank
				// and gets the field error instead of starting validation.
				if(service_url_edt_text.getText().toString().trim()!=null && !service_url_edt_text.getText().toString().trim().equalsIgnoreCase("") && service_url_edt_text.getText().toString().trim().length()>0)
				{
					new urlValidation().execute();
				}
				else
					service_url_edt_text.setError(getString(R.string.blank_service_url));
			}
			else
			{
				// Offline branch: shows the custom alert layout with its title hidden and the
				// connectivity message; the dialog can be dismissed only with Ok.
				AlertDialog.Builder builder = new AlertDialog.Builder(ServerSettings.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,null);
				TextView title=(TextView)layout.findViewById(R.id.title);
				TextView message=(TextView)layout.findViewById(R.id.message);
				title.setVisibility(View.GONE);
				message.setText(getString(R.string.check_internate));
				builder
				.setView(layout)
				.setCancelable(false)
				.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int id)
					{
						dialog.cancel();
					}
				}).create();
				builder.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isProcessed = false;
		// Back opens UserLogin and finishes this screen; other keys return false without calling
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(ServerSettings.this,UserLogin.class);
			startActivity(intent);
			finish();
			isProcessed = true;
		}
		return isProcessed;
	}

	/**
	 * Runs the server check off the UI thread, with a non-cancelable progress dialog shown until
	 * onPostExecute.
	 */
	private  class urlValidation extends AsyncTask<Boolean, Void, Boolean> 
	{
		private JsonResponse jsonResponse = null;
		private ProgressDialog m_ProgressDialog = null;
		public String Error = null;
		
		@Override
		protected void onPreExecute() 
		{
			m_ProgressDialog = new ProgressDialog(ServerSettings.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();
		
		}
		@Override
		protected Boolean doInBackground(Boolean... params)
		{
			serviceUrl = service_url_edt_text.getText().toString().trim();
			userName = service_username_edt_text.getText().toString().trim();
			password = service_password_edt_text.getText().toString().trim();
			if(serviceUrl != null)
			{
				// Adds the handler path without doubling the slash; both "host/app/" and
				// "host/app" become "host/app/handler.ashx".
				if(serviceUrl.endsWith("/"))
					serviceUrl = serviceUrl + "handler.ashx";
				else
					serviceUrl = serviceUrl + "/handler.ashx";
			}
			// Sends the stored systemUserID, or "0" if none is saved, along with the full handler
			// URL.
			jsonResponse = new WebService(ServerSettings.this).validateServerUrl(serviceUrl,PreferenceConnector.readString(ServerSettings.this, "systemUserID", "0"));
			// Always returns true; the outcome is carried in jsonResponse, which onPostExecute
			// inspects.
			return true;
		}
		@Override
		protected void onPostExecute(Boolean params) 
		{
			if(m_ProgressDialog != null && m_ProgressDialog.isShowing())
				m_ProgressDialog.dismiss();
			
			if(jsonResponse != null)
			{
				// Reads only the first entry of the response list.
				ResStatus ResponseStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;
				if(ResponseStatus != null)
				{
					if(ResponseStatus.IsError.equalsIgnoreCase("false"))
					{
						ResData responseData = jsonResponse.ResponseCollection.Response.get(0).ResData;
						// The change dialog opens only when IsError is "false" and the response
						// data says res "true".
						if(responseData!=null && responseData.res.equalsIgnoreCase("true"))
						{
							showDialog(serviceUrl, userName, password);
						}
						if(ResponseStatus.Message!= null)
							Error = ResponseStatus.Message.Text;
					}
					else
					{
						// A server error shows a toast only when ErrCode is present and not "0".
						if(ResponseStatus.Error.ErrCode != null && !ResponseStatus.Error.ErrCode.equalsIgnoreCase("0"))
						{
							Error = ResponseStatus.Error.ErrMsg.toString();
							Toast.makeText(ServerSettings.this, Error, Toast.LENGTH_LONG).show();
						}
					}
				}
				else
				{
					// A missing status and a missing response both produce the same "Invalid URL"
					// toast.
					Error = "Invalid URL";
					Toast.makeText(ServerSettings.this, Error, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Error = "Invalid URL";
				Toast.makeText(ServerSettings.this, Error, Toast.LENGTH_LONG).show();
			}
		}
	}

	//On Change url validation.
	private void showDialog(final String serviceUrl,final String userName, final String password) 
	{

		// Positive runs YesNBackup, neutral runs YesDeleteData, and negative just closes the
		// dialog; each button cancels the dialog before acting.
		AlertDialog.Builder builder = new AlertDialog.Builder(ServerSettings.this);
		builder.setMessage(getString(R.string.change_url)).setCancelable(false).setPositiveButton("Yes\n& Backup First",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			
				new YesNBackup().execute();
			}
		}).setNeutralButton("\nYes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				new YesDeleteData().execute();
			}
		}).setNegativeButton("\nNo",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create();
		builder.show();
	}

	/**
	 * Resets the app without uploading and saves the new server settings; onPostExecute treats a
	 * null result as success and a non-null string as the error message to show.
	 */
	private class YesDeleteData extends AsyncTask<String, Void,String>
	{

		private ProgressDialog m_ProgressDialog = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			m_ProgressDialog = new ProgressDialog(ServerSettings.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();;
		}
		@Override
		protected String doInBackground(String... params) {
			try {

				
				// Deletes the display setting file, all tables and the SD card files, then resets
				// the settings table, before clearing PEOPLE_PREFERENCES.
				new CommonMethods(ServerSettings.this).deleteDisplaySettingFileFromEverywhere();
				DBAdapter.deleteTables();
				new CommonMethods(ServerSettings.this).deleteFileOfSdCard();
				new CommonMethods(ServerSettings.this).resetSettingsTable();
				
				SharedPreferences preferences1 = getSharedPreferences("PEOPLE_PREFERENCES",Context.MODE_PRIVATE);
				preferences1.edit().clear().commit();

				// A null where clause clears IsApplied on every ServerSettings row, so only the
				// row written below ends up marked as applied.
				ContentValues cv1 = new ContentValues();
				cv1.put("IsApplied", "0");
				DBAdapter.updateAllRow("ServerSettings", cv1, null);

				ContentValues cv = new ContentValues();
				cv.put("ServiceUrl", serviceUrl);
				cv.put("UserName", userName);
				cv.put("Password", password);
				cv.put("IsSystemDefined", "0");
				cv.put("IsApplied", "1");
				// The user-entered setting is the row with IsSystemDefined = '0'. If such rows
				// exist they are overwritten; otherwise a new row is inserted.
				Cursor curCustom = DBAdapter.getAllRows("ServerSettings", "IsSystemDefined = '0'");
				if(curCustom != null && curCustom.getCount()>0)
				{
					DBAdapter.updateAllRow("ServerSettings", cv, "IsSystemDefined = '0'");
				}
				else
				{
					DBAdapter.insertRow("ServerSettings", cv);
				}
				if(curCustom != null)
					curCustom.close();
			
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				try 
				{
					InsertData insertData = new InsertData(ServerSettings.this);
					insertData.insertErrorLog("ServerSettings408", e.toString(), "ServerSettings()");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Any exception during the reset is logged and turned into this message, so
				// onPostExecute shows a toast and stays on this screen.
				return "Could not apply service settings. Please try again.";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(m_ProgressDialog!=null && m_ProgressDialog.isShowing())
				m_ProgressDialog.dismiss();
			if(result != null)
			{
				Toast.makeText(ServerSettings.this, result, Toast.LENGTH_LONG).show();
				return;
			}
			// Success path: sets firstTimeSettings to "true", then opens UserLogin with CLEAR_TOP
			// and finishes this activity.
			PreferenceConnector.writeString(ServerSettings.this, "firstTimeSettings", "true");
			Toast.makeText(ServerSettings.this, "Service settings applied successfully. Please login.", Toast.LENGTH_SHORT).show();
			Intent splashIntent1 = new Intent(ServerSettings.this, UserLogin.class);
			splashIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(splashIntent1);
			ServerSettings.this.finish();
		}

	}

	/**
	 * Same reset as YesDeleteData, but preceded by uploadAll; it returns the same null-or-message
	 * result to onPostExecute.
	 */
	private class YesNBackup extends AsyncTask<String, Void,String>
	{
		private ProgressDialog m_ProgressDialog = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			m_ProgressDialog = new ProgressDialog(ServerSettings.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait...");
			m_ProgressDialog.show();;
		}
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				ArrayList<String> arrayListError = new ArrayList<String>();
				// The upload runs before the tables and files are deleted, so local data is sent
				// while it still exists; if any errors are returned, nothing is deleted and the
				// reset stops.
				arrayListError = commonMethods.uploadAll();
				if(arrayListError != null && !arrayListError.isEmpty())
					return "Backup upload failed. Local data was not deleted.";
				
			
				new CommonMethods(ServerSettings.this).deleteDisplaySettingFileFromEverywhere();
				// At this point arrayListError is null or empty, because a non-empty list has
				// already returned above.
				Log.i(TAG, "arrayListError+++"+arrayListError.toString());

				DBAdapter.deleteTables();
				new CommonMethods(ServerSettings.this).deleteFileOfSdCard();

				new CommonMethods(ServerSettings.this).resetSettingsTable();
				SharedPreferences preferences1 = getSharedPreferences("PEOPLE_PREFERENCES",Context.MODE_PRIVATE);
				preferences1.edit().clear().commit();
				
				// As in YesDeleteData, every row is unmarked first so that only the saved
				// user-defined row is applied.
				ContentValues cv1 = new ContentValues();
				cv1.put("IsApplied", "0");
				DBAdapter.updateAllRow("ServerSettings", cv1, null);

				ContentValues cv = new ContentValues();
				cv.put("ServiceUrl", serviceUrl);
				cv.put("UserName", userName);
				cv.put("Password", password);
				cv.put("IsSystemDefined", "0");
				cv.put("IsApplied", "1");
				// The saved row replaces any rows with IsSystemDefined = '0', or is inserted when
				// there are none.
				Cursor curCustom = DBAdapter.getAllRows("ServerSettings", "IsSystemDefined = '0'");
				if(curCustom != null && curCustom.getCount()>0)
				{
					DBAdapter.updateAllRow("ServerSettings", cv, "IsSystemDefined = '0'");
				}
				else
				{
					DBAdapter.insertRow("ServerSettings", cv);
				}
				if(curCustom != null)
					curCustom.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				try
				{
					InsertData insertData = new InsertData(ServerSettings.this);
					// Logs under a tag different from the one YesDeleteData uses, so the two reset
					// paths can be told apart in the error log.
					insertData.insertErrorLog("ServerSettings363", e.toString(), "ServerSetting()");
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				return "Could not apply service settings. Please try again.";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if(m_ProgressDialog!=null && m_ProgressDialog.isShowing())
				m_ProgressDialog.dismiss();
			// A failed upload or a failed reset both end here with a long toast, and the user
			// stays on this screen.
			if(result != null)
			{
				Toast.makeText(ServerSettings.this, result, Toast.LENGTH_LONG).show();
				return;
			}
			PreferenceConnector.writeString(ServerSettings.this, "firstTimeSettings", "true");
			Toast.makeText(ServerSettings.this, "Service settings applied successfully. Please login.", Toast.LENGTH_SHORT).show();
			Intent splashIntent1 = new Intent(ServerSettings.this, UserLogin.class);
			splashIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(splashIntent1);
			ServerSettings.this.finish();
		}

	}
}
