/*
 * Shows a sales or purchase order receipt as a PDF inside a WebView. onCreate checks which launch
 * extra the intent carries. If the device is online, it copies the order GUID into soguid or
 * boguid and starts the matching background task; if not, it shows a connection toast. Each task
 * asks the web service for the order's mail and PDF details, renews the session and retries once
 * when the server answers with error code 550, and stores the results in the activity's shared
 * fields and lists. On success it loads the PDF URL into the WebView; otherwise it shows an error
 * dialog.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;

public class ReceiptsMailPdf extends AppCompatActivity {

	private CommonMethods commonMethods = null;
	private ProgressDialog m_ProgressDialog = null;
	private WebService webMethods = null;
	private WebView webview;
	private String businessOrderGUID = null;
	private String salesOrderNumber = "";
	private String businessOrderNumber = "";

	/**
	 * Filled by whichever task runs: that task's onPreExecute replaces its lists with new empty
	 * ones, and doInBackground adds at most one entry per list from a successful response.
	 */
	private List<String> MailFromList;
	private List<String> MailToList;
	private List<String> MailCCList;
	private List<String> MailSubjectList;
	private List<String> SalesorderpdfurlList;
	private List<String> BusinessOrderPdfURLList;

	private Bundle extras;

	private String mailFrom;
	private String mailTo;
	private String mailCC;
	private String mailSubject;
	private String salesorderpdfurl;
	private String businessOrderPdfURL;

	/**
	 * soguid feeds the sales task and boguid the purchase task; onCreate sets them before starting
	 * that task, so they hold a value by the time doInBackground reads them.
	 */
	private String _selSalesGuid;
	private String newSalesOrderGuid;
	private String newPurchaseOrderGuid;
	private String soguid;
	private String boguid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipts_mail_pdf);

		commonMethods = new CommonMethods(this);
		webMethods = new WebService(this);

		setUpToolbar();
		setTitle("Receipt");

		webview = (WebView) findViewById(R.id.webview);
		// getBoolean is called on this bundle directly, so the activity expects to be launched
		// with extras.
		extras = getIntent().getExtras();
		if (extras.getBoolean("EDIT_MODE")) {
			salesOrderNumber = extras.getString("SalesOrderNumberList");

		}
		if (extras.getBoolean("EDIT_MODE")) {
			businessOrderNumber = extras.getString("BusinessOrderNumberList");
		}
		// These launch checks are independent ifs, not else-ifs, so an intent carrying several of
		// these extras starts each matching task, and those tasks write the same mail fields.
		if (getIntent().hasExtra("OldSales")) {
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
			soguid = _selSalesGuid;
			if (new NetInfo(this).isConnected()) {
				new SendEmailMappingActionOldSales().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
		}
		if (getIntent().hasExtra("QuickSale")) {
			newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
			soguid = newSalesOrderGuid;
			if (new NetInfo(this).isConnected()) {
				new SendEmailMappingActionOldSales().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
		}
		if (getIntent().hasExtra("OldPurchase")) {
			businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
			boguid = businessOrderGUID;
			if (new NetInfo(this).isConnected()) {
				new SendEmailMappingActionOldPurchase().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
		}
		if (getIntent().hasExtra("QuickPurchase")) {

			newPurchaseOrderGuid = getIntent().getStringExtra("newPurchaseOrderGuid");
			boguid = newPurchaseOrderGuid;
			if (new NetInfo(this).isConnected()) {
				new SendEmailMappingActionOldPurchase().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}

		}
	}

	private void setUpToolbar() {
		// Set a Toolbar to replace the ActionBar.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		// The toolbar is wired only when the layout contains toolbar2; the up arrow then goes to
		// backClick.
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
	 * Closes the screen only when the intent carries one of the six extras checked here; with none
	 * of them a tap does nothing.
	 */
	private void backClick() {
		if (getIntent().hasExtra("QuickPurchase")) {
			finish();
		} else if (getIntent().hasExtra("QuickSale")) {
			finish();
		} else if (getIntent().hasExtra("OldSales")) {
			finish();
		} else if (getIntent().hasExtra("OldPurchase")) {
			finish();
		} else if (getIntent().hasExtra("ReceiptsListingSO")) {
			finish();
		} else if (getIntent().hasExtra("ReceiptsListingPO")) {
			finish();
		}
	}


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns true whether or not an extra matched, so it is always consumed
		// here. Other keys return false without calling super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (getIntent().hasExtra("QuickPurchase")) {
			finish();
			} else if (getIntent().hasExtra("QuickSale")) {
			finish();
			} else if (getIntent().hasExtra("OldSales")) {
			finish();
			} else if (getIntent().hasExtra("OldPurchase")) {
			finish();
			} else if (getIntent().hasExtra("ReceiptsListingSO")) {
			finish();
			} else if (getIntent().hasExtra("ReceiptsListingPO")) {
			finish();
			}
			return true;
		}
		return false;
	}




	/**
	 * A fresh instance is needed for each run. doInBackground returns null on success and the
	 * connection message on any failure, and onPostExecute uses that to choose between loading the
	 * PDF and showing a dialog.
	 */
	public  class SendEmailMappingActionOldPurchase extends AsyncTask<String, Void, String> {

		String errorMsg = null;
		/**
		 * This task's own dialog, separate from the activity's m_ProgressDialog field.
		 */
		private ProgressDialog m_ProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Recreated on the UI thread before doInBackground runs, so entries from an earlier
			// run are dropped.
			MailFromList = new ArrayList<String>();
			MailToList = new ArrayList<String>();
			MailCCList = new ArrayList<String>();
			MailSubjectList = new ArrayList<String>();
			SalesorderpdfurlList = new ArrayList<String>();
			BusinessOrderPdfURLList = new ArrayList<String>();

			try {

				m_ProgressDialog = new ProgressDialog(ReceiptsMailPdf.this);
				// Not cancelable, so it stays up until onPostExecute dismisses it.
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// fetch the purchase order PDF and mail info
			JsonResponse sendEmailMappingResponsePurchase = webMethods.getsendEmailMappingPurchase(boguid, null);
			if (sendEmailMappingResponsePurchase != null) {
				// Expects at least one entry in Response and reads only the first.
				ResStatus sendEmailMappingResponseStatus = sendEmailMappingResponsePurchase.ResponseCollection.Response.get(0).ResStatus;

				if (sendEmailMappingResponseStatus.IsError.equalsIgnoreCase("true")) {

					// Error code 550 triggers one session renewal, and if that succeeds, a single
					// retry whose response replaces the first. Example: IsError "true", ErrCode
					// "550" and RenewSession returning false keep the original response, which
					// then fails the check below and sets errorMsg to the check_internate string.
					if (sendEmailMappingResponseStatus.Error.ErrCode.equals("550")) {

						if (new NetInfo(ReceiptsMailPdf.this).isConnected()) {
							CommonMethods obj = new CommonMethods(ReceiptsMailPdf.this);
							boolean stat = obj.RenewSession();
							if (stat) {
								// if session is renewed, re-send the request
								sendEmailMappingResponsePurchase = webMethods.getsendEmailMappingPurchase(boguid, null);
							}
						}
					}
				}
			}
			if (sendEmailMappingResponsePurchase != null) {
				ResponseCollection Rescollection = sendEmailMappingResponsePurchase.ResponseCollection;
				String responseResult = Rescollection.Response.get(0).ResStatus.IsError;

				// Only the exact lower-case "false" counts as success, whereas the error check
				// above ignores case.
				if (responseResult != null && responseResult.equals("false")) {

					errorMsg = null;
					// If reading a field throws, the trace is printed and errorMsg stays null, so
					// onPostExecute still takes the load branch with whatever businessOrderPdfURL
					// holds.
					try {

						mailFrom = Rescollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailFrom;
						MailFromList.add(mailFrom);

						mailTo = Rescollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailTo;
						MailToList.add(mailTo);

						mailCC = Rescollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailCC;
						MailCCList.add(mailCC);

						mailSubject = Rescollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailSubject;
						MailSubjectList.add(mailSubject);

						businessOrderPdfURL = Rescollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.BusinessOrderPdfURL;
						BusinessOrderPdfURLList.add(businessOrderPdfURL);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					errorMsg = getString(R.string.check_internate);
				}
			} else {
				errorMsg = getString(R.string.check_internate);
			}
			return errorMsg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// isShowing covers the case where creating or showing the dialog threw in
			// onPreExecute.
			if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}

			// A non-null result is the message from doInBackground; null means the URL fields were
			// filled.
			if (result != null) {
				CommonMethods commonMethods = new CommonMethods(ReceiptsMailPdf.this);
				commonMethods.showDialog(result);

			} else {

				webview.loadUrl(businessOrderPdfURL);

			}
		}
	}

    /**
     * Follows the same flow as the purchase task, but calls the sales endpoint with soguid, reads
     * the salesorderPdfAndEmailInfo block and loads salesorderpdfurl.
     */
    public  class SendEmailMappingActionOldSales extends AsyncTask<String, Void, String> {

		String errorMsg = null;
		private ProgressDialog m_ProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MailFromList = new ArrayList<String>();
			MailToList = new ArrayList<String>();
			MailCCList = new ArrayList<String>();
			MailSubjectList = new ArrayList<String>();
			SalesorderpdfurlList = new ArrayList<String>();

			try {

				m_ProgressDialog = new ProgressDialog(ReceiptsMailPdf.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// fetch the sales order PDF and mail info
			JsonResponse sendEmailMappingResponse = webMethods.getsendEmailMappingSales(soguid, null);
			if (sendEmailMappingResponse != null) {
				ResStatus sendEmailMappingResponseStatus = sendEmailMappingResponse.ResponseCollection.Response.get(0).ResStatus;

				if (sendEmailMappingResponseStatus.IsError.equalsIgnoreCase("true")) {

					// Same single renew-and-retry on error code 550 as the purchase task; a failed
					// renewal leaves the error response in place.
					if (sendEmailMappingResponseStatus.Error.ErrCode.equals("550")) {

						if (new NetInfo(ReceiptsMailPdf.this).isConnected()) {
							CommonMethods obj = new CommonMethods(ReceiptsMailPdf.this);
							boolean stat = obj.RenewSession();
							if (stat) {
								// if session is renewed, re-send the request
								sendEmailMappingResponse = webMethods.getsendEmailMappingSales(soguid, null);
							}
						}
					}
				}
			}

			if (sendEmailMappingResponse != null) {
				ResponseCollection Rescollection = sendEmailMappingResponse.ResponseCollection;
				String responseResult = Rescollection.Response.get(0).ResStatus.IsError;

				if (responseResult != null && responseResult.equals("false")) {

					errorMsg = null;

					mailFrom = Rescollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailFrom;
					MailFromList.add(mailFrom);

					mailTo = Rescollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailTo;
					MailToList.add(mailTo);

					mailCC = Rescollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailCC;
					MailCCList.add(mailCC);

					mailSubject = Rescollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailSubject;
					MailSubjectList.add(mailSubject);

					salesorderpdfurl = Rescollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.salesorderpdfurl;
					SalesorderpdfurlList.add(salesorderpdfurl);

				} else {
					errorMsg = getString(R.string.check_internate);
				}
			} else {
				errorMsg = getString(R.string.check_internate);
			}
			return errorMsg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}

			if (result != null) {
				CommonMethods commonMethods = new CommonMethods(ReceiptsMailPdf.this);
				commonMethods.showDialog(result);

			} else {

				// salesorderpdfurl was set by doInBackground in this run, because a null result is
				// only returned after that assignment.
				webview.loadUrl(salesorderpdfurl);

			}
		}
	}
	
}
