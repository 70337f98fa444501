package com.cyreto.goodsorder;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import java.util.ArrayList;

public class UserSettings extends AppCompatActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener
{

	private ArrayList<String> downloadStatusNotFourList;
	private String selectedOrgGUID = null;
	private String selectedBusinessGUID = null;


	private ProgressDialog m_ProgressDialog = null;


	private class GetLists extends AsyncTask<String, Void, String>
	{

		private boolean shouldDismissAndDownload = true;

		@Override
		protected void onPostExecute(String Error)
		{
			// The sync time is recorded even when the follow-up download is skipped.
			insertLastSyncDateTime();

			if (shouldDismissAndDownload)
			{
				if (m_ProgressDialog != null)
				{
					m_ProgressDialog.dismiss();
				}

				downloadMoreData();
			}
		}
	}

	private class GetMoreLists extends AsyncTask<String, Void, String>
	{
		public String Error = null;

		@Override
		protected void onPreExecute()
		{
			// MainActivity is opened and this screen finished before the download starts, so the
			// background work runs against an already finished activity.
			Intent i = new Intent(UserSettings.this,
					MainActivity.class);
			startActivity(i);

			finish();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Unless both an organisation and a business GUID are set, nothing is downloaded and
			// null is returned.
			if (selectedOrgGUID != null && !selectedOrgGUID.equals("")
					&& selectedBusinessGUID != null
					&& !selectedBusinessGUID.equals(""))
			{
				Error	=	new CommonMethods(UserSettings.this).getMoreDataTest(downloadStatusNotFourList);
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error)
		{
			insertLastSyncDateTime();

			// After a download by a specific date, clear that date and switch back to downloading by last date
			if (PreferenceConnector.readString(UserSettings.this, "downloadType",
					"DownloadBySpecificdate") != null &&
					PreferenceConnector.readString(UserSettings.this, "downloadType",
					"DownloadBySpecificdate").equalsIgnoreCase("DownloadBySpecificdate"))
			{
				// With no stored downloadType the default makes this branch run, so a missing
				// preference is also reset to DownloadByLastdate.
				ContentValues cv = new ContentValues();
				cv.put("SettingValue", "");
				DBAdapter.updateAllRow("UserSettings", cv,
						"SettingKey = 'DownloadSeverChangesFromDate'");

				PreferenceConnector.writeString(UserSettings.this, "downloadType",
						"DownloadByLastdate");
			}
		}
	}
}
