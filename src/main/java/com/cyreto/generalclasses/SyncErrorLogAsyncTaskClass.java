/*
 * Runs an error-log upload as a task: the constructor keeps the context, and doInBackground builds
 * CommonMethods from it, calls uploadErrorLog and returns true whatever the upload did.
 */
package com.cyreto.generalclasses;

import android.content.Context;

import com.cyreto.webservices.WebService;

public class SyncErrorLogAsyncTaskClass  extends AsyncTask<Boolean, Void, Boolean> {

	WebService webService = null;
	Context context = null;
	CommonMethods commonMethods = null;

	public SyncErrorLogAsyncTaskClass(Context context) {
		this.context =context;
		webService = new WebService(context);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		commonMethods = new CommonMethods(context);
		commonMethods.uploadErrorLog();
		return true;
	}

	@Override
	protected void onPostExecute(final Boolean Error) {

	}
}
