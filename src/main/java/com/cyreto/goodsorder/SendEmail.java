/*
 * Shows an email form for one order and sends it through the server. The flow is chosen by an
 * intent extra: OldSales, QuickSale, OldPurchase or QuickPurchase. onCreate copies the order guid
 * into soguid or boguid and starts a mapping task that fetches the prefilled recipient, subject
 * and template list; that task's onPostExecute fills the form and the template spinner. Picking a
 * template starts a lookup task keyed by the chosen title, which relies on the lists the mapping
 * task built. The Send menu item validates the form and runs the sales or purchase send task,
 * whose success dialog closes the activity.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.Templat;
import com.cyreto.webservices.Template;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity holding the form and acting as click listener for the preview text; all background
 * tasks are inner classes, so they read and write its fields directly instead of receiving them as
 * arguments.
 */
public class SendEmail extends AppCompatActivity implements View.OnClickListener
{
	//---------------- Email Form Views ------------------------//
	private EditText to_email, cC_email, bcc_email, subject_email,notes_email;
	/**
	 * Must be checked before anything is sent; menuSend refuses to send while it is unchecked and
	 * shows the check_attach_pdf message instead.
	 */
	private CheckBox checkbox_sign;
	/**
	 * Clickable text that opens PreviewPDF for the current order; see onClick.
	 */
	private TextView preview_receipt;
	/**
	 * Client for every server call here; the send, mapping and lookup tasks call it from their
	 * background threads.
	 */
	private WebService webMethods = null;
	//----------- Dynamic Variables -----------//
	private List<String> DynamicTemplateIDList, DynamicTitleList, DefaultDynamicTemplateIDList,DynamicTemplateTitleList;
	/**
	 * Scratch values from the latest template parse. defaultDynamicTemplateID ends up holding the
	 * last default template ID read, and it decides which title the sales spinner shows first.
	 */
	private String dynamicTemplateID, dynamicTitle, defaultDynamicTemplateID,dynamicTemplateTitle;
	/**
	 * Sales template titles in server order, parallel to DynamicTemplateIDList, so indexOf on a
	 * title gives the position of its ID. DynamicTitleList can differ in order because the default
	 * title is moved to its front.
	 */
	private List<String> GetDynamicTemplateIndexList;
	//---------------------------------//

	//------------ Quick Sale / Quick Purchase Variables ---------------//
	private String newSalesOrderGuid;
	/**
	 * Order guid passed in for the QuickPurchase flow; it is copied into boguid before any
	 * purchase call.
	 */
	private String newPurchaseOrderGuid;
	
	//-----------------------------------------------------//

	// ---- Old Sales Variables ----//
	private String _selSalesGuid;
	/**
	 * Public static, so other classes can read the PDF and HTML URLs of the last sales template
	 * picked without an instance. SendEmailSpinnerSelectionSales sets it, and the value outlives
	 * this activity instance.
	 */
	public static String selectedPdfURL="";
	public static String salectedHtmlURL="";
	/**
	 * Sales order guid used by every sales call; set from _selSalesGuid or newSalesOrderGuid,
	 * depending on the flow, before a task starts.
	 */
	private String soguid;
	/**
	 * Values from the mapping reply; only mailTo, mailSubject and, for purchase, mailCC are copied
	 * into the form.
	 */
	private String mailFrom, mailTo, mailCC, mailSubject, salesorderpdfurl,salesorderhtml;
	/**
	 * Recreated empty at the start of each task that fills them, so after a successful reply each
	 * holds one entry.
	 */
	private List<String> MailFromList, MailToList, MailCCList, MailSubjectList,SalesorderhtmlList,SelectedPdfURLlist,SalectedHtmlURLList;
	private List<String> SalesorderpdfurlList, BusinessOrderPdfURLList;
	//----------------------------//
	private CommonMethods commonMethods = null;
	/**
	 * Progress dialog shared by the two send tasks. The mapping and lookup tasks declare their own
	 * field with this name, which hides this one inside them.
	 */
	private ProgressDialog m_ProgressDialog = null;

	//------- Old Purchase Variables ----//
	private String businessOrderGUID;
	/**
	 * Purchase order guid used by every purchase call; set from businessOrderGUID or
	 * newPurchaseOrderGuid.
	 */
	private String boguid;
	private List<String> BusinessOrderHtmlList;
	private String businessOrderPdfURL,businessOrderHtml;
	/**
	 * Purchase counterparts of the sales template values; defaultDynamicTemplateIDOrder decides
	 * which title heads the purchase spinner.
	 */
	private String defaultDynamicTemplateIDOrder,dynamicTemplateIDOrder,dynamicTitleOrder,dynamicTemplateTitleOrder;
	private List<String> DefaultDynamicTemplateIDListOrder,DynamicTemplateTitleListOrder,DynamicTemplateIDListOrder;
	/**
	 * GetDynamicTemplateIndexOrderList keeps purchase titles in server order, parallel to
	 * DynamicTemplateIDListOrder, for the title-to-ID lookup in the spinner listener.
	 */
	private List<String> DynamicTitleListOrder,GetDynamicTemplateIndexOrderList,SelectedPdfURLOrderlist,SalectedHtmlURLOrderList;
	/**
	 * Gets an adapter only when a mapping task succeeds; its listener is set in onCreate and reads
	 * the lists of whichever flow is active.
	 */
	private Spinner spinner_templates;
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Purchase template URLs stored by SendEmailSpinnerSelectionPurchase; unlike the sales URLs
	 * these are instance fields.
	 */
	private String selectedPdfURLOrder,salectedHtmlURLOrder;

	//-----------------------------------//
	private Pattern emailPattern;
	/**
	 * Holds the matcher for the last address checked; emailValidate replaces it on every call.
	 */
	private Matcher emailMatcher;
	private Menu menu;
	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Order matters: the pattern, web client and views are set up before any flow starts a task,
	 * because each task's onPostExecute writes into those views. Each flow is tested with its own
	 * if rather than else-if, so an intent carrying more than one flow extra would start more than
	 * one task.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_email);
		commonMethods = new CommonMethods(SendEmail.this);
		setUpToolbar();
		this.setTitle("Send Email");
		emailPattern = Pattern.compile(EMAIL_PATTERN);
		webMethods = new WebService(SendEmail.this);
		to_email = (EditText) findViewById(R.id.to_email);
		cC_email = (EditText) findViewById(R.id.cC_email);
		bcc_email = (EditText) findViewById(R.id.bcc_email);
		subject_email = (EditText) findViewById(R.id.subject_email);
		notes_email = (EditText) findViewById(R.id.notes_email);
		checkbox_sign = (CheckBox) findViewById(R.id.checkbox_sign);
		preview_receipt = (TextView) findViewById(R.id.preview_receipt);
		spinner_templates = (Spinner) findViewById(R.id.spinner_templates);
		// The preview link is wired before any network call, so it works even when the mapping
		// request fails.
		preview_receipt.setOnClickListener(this);
		//----------calling asynctask for Old Sales Listing Flow ----------------------//
		if (getIntent().hasExtra("OldSales"))
		{
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
			soguid = _selSalesGuid;
			to_email.setHint("Enter Customer's Email ID*");
			// Without a connection only a toast is shown, so the form and spinner stay empty and
			// no template can be picked until the activity is reopened.
			if (new NetInfo(SendEmail.this).isConnected())
			{
				new SendEmailMappingActionOldSales().execute();
			}
			else
				{
				Toast.makeText(SendEmail.this, getString(R.string.check_internate),
						Toast.LENGTH_LONG).show();
			}
		}
		//------------------------------------------------------------------//
		//----------calling asynctask for Quick Sales Flow ----------------------//
		if (getIntent().hasExtra("QuickSale")) {
			newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
			soguid =newSalesOrderGuid;
			to_email.setHint("Enter Customer's Email ID*");
			if (new NetInfo(SendEmail.this).isConnected()) {
				// Quick sales reuse the old-sales mapping task; only the intent extra that feeds
				// soguid differs.
				new SendEmailMappingActionOldSales().execute();
			} else {
				Toast.makeText(SendEmail.this, getString(R.string.check_internate),
						Toast.LENGTH_LONG).show();
			}
		}
		//------------------------------------------------------------------//

		//---------calling api for Old Purchase Flow-----------------------//
		if (getIntent().hasExtra("OldPurchase")) {
			businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
			boguid = businessOrderGUID;
			to_email.setHint("Enter Vendor's Email ID*");
			if (new NetInfo(SendEmail.this).isConnected()) {
				new SendEmailMappingActionOldPurchase().execute();
			} else {
				Toast.makeText(SendEmail.this, getString(R.string.check_internate),
						Toast.LENGTH_LONG).show();
			}
		}
		//--------------------------------------------------------------//
		//---------calling api for Quick Purchase Flow-----------------------//
		if (getIntent().hasExtra("QuickPurchase")) {
			newPurchaseOrderGuid = getIntent().getStringExtra("newPurchaseOrderGuid");
			boguid = newPurchaseOrderGuid;
			to_email.setHint("Enter Vendor's Email ID*");
			if (new NetInfo(SendEmail.this).isConnected()) {
				// Quick purchases reuse the old-purchase mapping task; only the intent extra that
				// feeds boguid differs.
				new SendEmailMappingActionOldPurchase().execute();
			} else {
				Toast.makeText(SendEmail.this, getString(R.string.check_internate),
						Toast.LENGTH_LONG).show();
			}
		}
		//--------------------------------------------------------------//
		//---------Spinner onChange Code For All Flows--------------------//
		spinner_templates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Runs when a template is picked. Android also reports the first item once the spinner
			// lays out a newly set adapter, so the default template's URLs are fetched right after
			// the mapping loads. The displayed title is mapped back to its template ID through the
			// index list kept in server order, and a lookup task for that ID starts.
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id)
			{
				Object item = parent.getItemAtPosition(position);

				if (item != null)
				{
					// Echoes the chosen template title to the user before the lookup starts.
					Toast.makeText(SendEmail.this, item.toString(),
							Toast.LENGTH_SHORT).show();
					//-----------------Old Sales------------------------//
					if (getIntent().hasExtra("OldSales")) {
						_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
						soguid = _selSalesGuid;
						// Example: server templates A (ID 1), B (ID 2) and C (ID 3) with default
						// ID 2 give a spinner showing B, A, C, while the index list stays A, B, C.
						// Picking B at spinner position 0 finds index 1 here, which yields ID 2.
						// If two templates share a title, indexOf returns the first, so the
						// earlier ID is sent.
						int index = GetDynamicTemplateIndexList.indexOf(item.toString());
						DynamicTemplateIDList.get(index);
						if (new NetInfo(SendEmail.this).isConnected()) {
							new SendEmailSpinnerSelectionSales().execute(DynamicTemplateIDList.get(index));
						} else {
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}
					}
					//--------------------------------------------------------------//

					//-----------------Quick Sales------------------------//
					if (getIntent().hasExtra("QuickSale")) {
						newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
						soguid = newSalesOrderGuid;
						int index = GetDynamicTemplateIndexList.indexOf(item.toString());
						try
						{
							DynamicTemplateIDList.get(index);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (new NetInfo(SendEmail.this).isConnected())
						{
							new SendEmailSpinnerSelectionSales().execute(DynamicTemplateIDList.get(index));
						}
						else
						{
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}
					}
					//--------------------------------------------------------------//

					//-----------------Old Purchase ------------------------//
					if (getIntent().hasExtra("OldPurchase")) {
						businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
						boguid = businessOrderGUID;
						// Same title-to-ID mapping as the sales branch, using the purchase lists
						// built by SendEmailMappingActionOldPurchase.
						int index = GetDynamicTemplateIndexOrderList.indexOf(item.toString());
						try
						{
							DynamicTemplateIDListOrder.get(index);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (new NetInfo(SendEmail.this).isConnected())
						{
							try
							{
								// Any exception from the ID lookup or the task start is printed,
								// and no lookup runs.
								new SendEmailSpinnerSelectionPurchase().execute(DynamicTemplateIDListOrder.get(index));
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}
					}
					//--------------------------------------------------------------//
					//-----------------Quick Purchase ------------------------//
					if (getIntent().hasExtra("QuickPurchase")) {
						newPurchaseOrderGuid = getIntent().getStringExtra("newPurchaseOrderGuid");
						boguid = newPurchaseOrderGuid;
						int index = GetDynamicTemplateIndexOrderList.indexOf(item.toString());
						try
						{
							DynamicTemplateIDListOrder.get(index);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (new NetInfo(SendEmail.this).isConnected())
						{
							try
							{
								new SendEmailSpinnerSelectionPurchase().execute(DynamicTemplateIDListOrder.get(index));
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}
					}
					//--------------------------------------------------------------//
				}

			}

			// Nothing to do: with no selection, the URLs from the last lookup stay as they were.
			public void onNothingSelected(AdapterView<?> parent)
			{

			}

		});
	//------------------------------------------------------------------//
	}

	/**
	 * Installs toolbar2 as the action bar with an up arrow, but only if the layout has that view.
	 * The arrow goes through backClick instead of the default up navigation.
	 */
	private void setUpToolbar()
	{
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (myToolbar != null)
		{
			setSupportActionBar(myToolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			myToolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					Log.d("cek", "home selected");
					backClick();
				}
			});
		}
	}

	/**
	 * Closes the activity for any of the six known flow extras, including the two receipt
	 * listings; with none of them present, the up arrow does nothing.
	 */
	private void backClick()
	{
		// Quick Purchase
		if (getIntent().hasExtra("QuickPurchase")) {
			finish();

		}
		//Quick Sales
		else if (getIntent().hasExtra("QuickSale")) {
			finish();
		}
		// //Old Purchase
		else if (getIntent().hasExtra("OldPurchase")) {
			finish();
		}
		//Old Sales
		else if (getIntent().hasExtra("OldSales")) {
			finish();
		}
		else if (getIntent().hasExtra("ReceiptsListingSO")) {
			finish();
		}
		else if (getIntent().hasExtra("ReceiptsListingPO")) {
			finish();
		}
	}

	/**
	 * Every back key press is reported as handled, so the system default never runs; the activity
	 * finishes only when one of the six flow extras is present. Other keys return false without
	 * reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Quick Purchase
			if (getIntent().hasExtra("QuickPurchase"))
			{
				finish();

			}
			//Quick Sales
			else if (getIntent().hasExtra("QuickSale"))
			{
				finish();
			}
			//Old Purchase
			else if (getIntent().hasExtra("OldPurchase"))
			{
				finish();
			}
			//Old Sales
			else if (getIntent().hasExtra("OldSales"))
			{
				finish();
			}
			//Receipts List Sales
			else if (getIntent().hasExtra("ReceiptsListingSO"))
			{
				finish();
			}
			//Receipts List Purchase
			else if (getIntent().hasExtra("ReceiptsListingPO"))
			{
				finish();
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Keeps the menu in a field and inflates the send action; returning true makes it visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.send_menu, menu);
		return true;
	}

	/**
	 * The send item triggers validation and sending; super is still called afterwards for every
	 * item, and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.send:
				menuSend();
				break;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each with a dialog: recipient
	 * blank, recipient not matching EMAIL_PATTERN, subject blank, then the attach checkbox
	 * unchecked. CC, BCC and notes are not checked. Only when all checks pass does it start the
	 * send task for the active flow.
	 */
	private void menuSend()
	{
		if (to_email.getText().toString().trim().equals("")
				|| to_email.getText().toString().trim() == null)
		{
			// The blank-recipient message differs between the sales and purchase flows; with
			// neither flow extra present, no message is shown, but focus still returns to the
			// field.
			if (getIntent().hasExtra("OldSales")
					|| getIntent().hasExtra("QuickSale"))
			{
				showDialog(getString(R.string.blank_email_to_sales));
			}
			else if (getIntent().hasExtra("OldPurchase")
					|| getIntent().hasExtra("QuickPurchase"))
			{
				showDialog(getString(R.string.blank_email_to));
			}
			to_email.requestFocus();
		}
		else if (to_email.getText().toString().trim() != null)
		{
			if (!emailValidate((to_email.getText().toString().trim()))) {
				showDialog(getString(R.string.Email_validation));
				to_email.requestFocus();
			}
			else if (subject_email.getText().toString().trim().equals("")
					|| subject_email.getText().toString().trim() == null)
			{
				showDialog(getString(R.string.blank_email_subject));
				subject_email.requestFocus();
			}
			else
				{
				if (checkbox_sign.isChecked()==false)
				{
					showDialog(getString(R.string.check_attach_pdf));
				}
				else
				{
					//-------------------Send Email Api for Old Sales------------//
					if (getIntent().hasExtra("OldSales"))
					{
						// The guid is read from the intent again right before sending, so the task
						// posts for the order this activity was opened with.
						_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
						soguid = _selSalesGuid;
						if (new NetInfo(SendEmail.this).isConnected())
						{
							new SendEmailAsyncActionSales().execute();
						}
						else
						{
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}

					}
					//-----------------------------------------------------------//
					//-------------------Send Email Api for Quick Sales------------//
					if (getIntent().hasExtra("QuickSale"))
					{
						newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
						soguid = newSalesOrderGuid;
						if (new NetInfo(SendEmail.this).isConnected())
						{
							new SendEmailAsyncActionSales().execute();
						}
						else
						{
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}

					}
					//-----------------------------------------------------------//
					//-------------------Send Email Api for Old Purchase-----------//
					if (getIntent().hasExtra("OldPurchase")) {
						businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
						boguid = businessOrderGUID;
						if (new NetInfo(SendEmail.this).isConnected()) {
							new SendEmailAsyncActionPurchase().execute();
						} else {
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}

					}
					//-----------------------------------------------------------//
					//-------------------Send Email Api for Quick Purchase-----------//
					if (getIntent().hasExtra("QuickPurchase")) {
						newPurchaseOrderGuid = getIntent().getStringExtra("newPurchaseOrderGuid");
						boguid = newPurchaseOrderGuid;
						if (new NetInfo(SendEmail.this).isConnected()) {
							new SendEmailAsyncActionPurchase().execute();
						} else {
							Toast.makeText(SendEmail.this, getString(R.string.check_internate),
									Toast.LENGTH_LONG).show();
						}

					}
					//-----------------------------------------------------------//
				}
			}
		}

	}

	/**
	 * Shows a non-cancellable message with one OK button that only dismisses it; unlike
	 * showMessageDialog, it never closes the activity.
	 */
	private void showDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(SendEmail.this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns true only if the whole trimmed string matches EMAIL_PATTERN, because matches() needs
	 * a full match, not a substring.
	 */
	private boolean emailValidate(final String email) {
		emailMatcher = emailPattern.matcher(email);
		return emailMatcher.matches();
	}

	/**
	 * Only the preview text is handled. For each flow extra present, it opens PreviewPDF with that
	 * same extra, whose value repeats its key, plus that flow's order guid.
	 * FLAG_ACTIVITY_CLEAR_TOP makes an existing PreviewPDF in the task come forward, closing the
	 * activities above it.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.equals(preview_receipt))
		{
			if (getIntent().hasExtra("OldSales"))
			{
				Intent gotovendorlisting = new Intent(SendEmail.this,
						PreviewPDF.class);
				gotovendorlisting
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gotovendorlisting.putExtra("OldSales", "OldSales");
				gotovendorlisting.putExtra("_selSalesGuid", _selSalesGuid);
				startActivity(gotovendorlisting);
			}
			if (getIntent().hasExtra("QuickSale"))
			{
				Intent gotovendorlisting = new Intent(SendEmail.this,
				PreviewPDF.class);
				gotovendorlisting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gotovendorlisting.putExtra("QuickSale", "QuickSale");
				gotovendorlisting.putExtra("newSalesOrderGuid",newSalesOrderGuid);
				startActivity(gotovendorlisting);
			}
			if (getIntent().hasExtra("OldPurchase"))
			{
				Intent gotovendorlisting = new Intent(SendEmail.this,
						PreviewPDF.class);
				gotovendorlisting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gotovendorlisting.putExtra("OldPurchase", "OldPurchase");
				gotovendorlisting.putExtra("businessOrderGUID",businessOrderGUID);
				startActivity(gotovendorlisting);
			}
			if (getIntent().hasExtra("QuickPurchase"))
			{
				Intent gotovendorlisting = new Intent(SendEmail.this,
						PreviewPDF.class);
				gotovendorlisting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gotovendorlisting.putExtra("QuickPurchase", "QuickPurchase");
				gotovendorlisting.putExtra("newPurchaseOrderGuid",newPurchaseOrderGuid);
				startActivity(gotovendorlisting);
			}
		}
	}

	/**
	 * Runs on the sales send task's background thread. It reads the trimmed recipient, CC, BCC,
	 * subject and notes and posts them with soguid through querySendEmailForSales. Any exception
	 * is printed and null returned, which the caller treats as no reply.
	 */
	private JsonResponse submitSendEmailToServer()
	{
		JsonResponse jsonResponse = null;
		try
		{
			// The views are looked up again here before their text is read.
			to_email = (EditText) findViewById(R.id.to_email);
			cC_email = (EditText) findViewById(R.id.cC_email);
			bcc_email = (EditText) findViewById(R.id.bcc_email);
			subject_email = (EditText) findViewById(R.id.subject_email);
			notes_email = (EditText) findViewById(R.id.notes_email);
			//------ Setting values on variables -----//
			String sendEmail_to =to_email.getText().toString().trim();
			String sendEmail_cC = cC_email.getText().toString().trim();
			String sendEmail_bcC = bcc_email.getText().toString().trim();
			String sendEmail_subject = subject_email.getText().toString().trim();
			String sendEmail_notes = notes_email.getText().toString().trim();
			//----------------------------------------//

			jsonResponse = webMethods.querySendEmailForSales(soguid, sendEmail_to,
						sendEmail_cC, sendEmail_bcC, sendEmail_subject,
						sendEmail_notes, null);
			}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return jsonResponse;
	}

	/**
	 * Same as submitSendEmailToServer, but it posts against boguid through
	 * querySendEmailForPurchase; a failure likewise yields null.
	 */
	private JsonResponse submitSendEmailToServerPurchase()
	{
		JsonResponse jsonResponse = null;
		try
		{
			to_email = (EditText) findViewById(R.id.to_email);
			cC_email = (EditText) findViewById(R.id.cC_email);
			bcc_email = (EditText) findViewById(R.id.bcc_email);
			subject_email = (EditText) findViewById(R.id.subject_email);
			notes_email = (EditText) findViewById(R.id.notes_email);
			//------ Setting values on variables -----//
			String sendEmail_to =to_email.getText().toString().trim();
			String sendEmail_cC = cC_email.getText().toString().trim();
			String sendEmail_bcC = bcc_email.getText().toString().trim();
			String sendEmail_subject = subject_email.getText().toString().trim();
			String sendEmail_notes = notes_email.getText().toString().trim();
			//----------------------------------------//

			jsonResponse = webMethods.querySendEmailForPurchase(boguid, sendEmail_to,
					sendEmail_cC, sendEmail_bcC, sendEmail_subject,
					sendEmail_notes, null);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return jsonResponse;
	}

	/**
	 * Shown after a successful send. Pressing OK dismisses the dialog and then finishes the
	 * activity for any of the four order flows, returning the user to the previous screen; for
	 * receipt flows, the activity stays open.
	 */
	private void showMessageDialog(String Error)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(SendEmail.this);
		builder.setMessage(Error)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Quick Purchase
						if (getIntent().hasExtra("QuickPurchase")) {
							finish();

						}
						//Quick Sales
						else if (getIntent().hasExtra("QuickSale")) {
							finish();
						}
						// //Old Purchase
						else if (getIntent().hasExtra("OldPurchase")) {
							finish();
						}
						//Old Sales
						else if (getIntent().hasExtra("OldSales")) {
							finish();
						}
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	//---------------------------------Async Task Classes-------------------------------------------------------------//
	//----------------------------------Purchase Send Email--------------------------------------------------------------------//
	private class SendEmailAsyncActionPurchase extends AsyncTask<String, Void, String>
	{
		/**
		 * Set by doInBackground and read by onPostExecute. isError keeps the raw server flag so
		 * the post step can tell success from failure; uid is never assigned.
		 */
		public String Error = null;
		public String isError = null;
		public String text = null;
		public String uid = null;

		/**
		 * Blocks the screen with a non-cancellable dialog until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute()
			{
				m_ProgressDialog = new ProgressDialog(SendEmail.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait..");
				m_ProgressDialog.show();
			}

		/**
		 * Only the first Response entry is read. When its flag is true in any letter case, Error
		 * gets the server's ErrMsg, or a fixed retry message if that is null; otherwise Error gets
		 * the status message text. With no reply, Error and isError both stay null.
		 */
		@Override
		protected String doInBackground(String... params) {
			JsonResponse jsonResponse = submitSendEmailToServerPurchase();
			if (jsonResponse != null) {
				ResponseCollection responseCollection = jsonResponse.ResponseCollection;
				ArrayList<Response> response = responseCollection.Response;
				ResStatus responseStatus = response.get(0).ResStatus;
				isError = responseStatus.IsError;
				text = response.get(0).ResStatus.Message.Text;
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

		/**
		 * A flag of false means success: the server text goes to showMessageDialog, which closes
		 * the activity on OK. Any other case, including a missing reply where Error is null, goes
		 * to CommonMethods.showDialogAfterSyncResponsesendemail.
		 */
		protected void onPostExecute(String Error)
		{
			m_ProgressDialog.dismiss();
			if (isError != null && isError.equalsIgnoreCase("false"))
			{
				showMessageDialog(Error);
			}
			else {
				new CommonMethods(SendEmail.this).showDialogAfterSyncResponsesendemail(Error, SendEmail.this);
			}

		}
	}
	//-----------------------------------------------------------------------------------------------------------------------//
	//----------------------------------Sales Send Email--------------------------------------------------------------------//
	private class SendEmailAsyncActionSales extends AsyncTask<String, Void, String>
	{
		/**
		 * Same result fields as the purchase send task, filled the same way.
		 */
		public String Error = null;
		public String isError = null;
		public String text = null;
		public String uid = null;

		@Override
		protected void onPreExecute()
		{
			m_ProgressDialog = new ProgressDialog(SendEmail.this);
			m_ProgressDialog.setCancelable(false);
			m_ProgressDialog.setMessage("Please wait..");
			m_ProgressDialog.show();
	    }

		/**
		 * Mirrors the purchase send task, but posts through submitSendEmailToServer with soguid.
		 */
		@Override
		protected String doInBackground(String... params) {
			JsonResponse jsonResponse = submitSendEmailToServer();
			if (jsonResponse != null)
			{
				ResponseCollection responseCollection = jsonResponse.ResponseCollection;
				ArrayList<Response> response = responseCollection.Response;

				ResStatus responseStatus = response.get(0).ResStatus;
				isError = responseStatus.IsError;
				text = response.get(0).ResStatus.Message.Text;
				if (isError.equalsIgnoreCase("true"))
				{
					String ErrorMsg = responseStatus.Error.ErrMsg;
					if (ErrorMsg != null) {
						Error = ErrorMsg;
					} else {
						Error = "Error occurred, Please retry";
					}
				}
				else
				{
					Error = text;
				}
			}
			return Error;
		}


		protected void onPostExecute(String Error)
		{
			m_ProgressDialog.dismiss();
			if (isError != null && isError.equalsIgnoreCase("false"))
			{
				showMessageDialog(Error);
			}
			else
			{
				new CommonMethods(SendEmail.this).showDialogAfterSyncResponsesendemail(Error,SendEmail.this);
			}

		}

	}

	//-----------------------------------------------------------------------------------------------------------------------//

	public class SendEmailMappingActionOldSales extends AsyncTask<String, Void, String>
	{
		/**
		 * Null on success; onPostExecute uses a null result as the signal to fill the form.
		 */
		String errorMsg = null;
		/**
		 * Shadows the activity's dialog field so this task dismisses only its own dialog.
		 */
		private ProgressDialog m_ProgressDialog = null;

		/**
		 * Recreates every sales list before the request, so a repeated run starts from empty lists
		 * instead of appending to old entries.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			MailFromList = new ArrayList<String>();
			MailToList = new ArrayList<String>();
			MailCCList = new ArrayList<String>();
			MailSubjectList = new ArrayList<String>();
			SalesorderpdfurlList = new ArrayList<String>();
			SalesorderhtmlList = new ArrayList<String>();
			BusinessOrderPdfURLList = new ArrayList<String>();
			DynamicTemplateIDList = new ArrayList<String>();
			DynamicTitleList = new ArrayList<String>();
			DefaultDynamicTemplateIDList = new ArrayList<String>();
			DynamicTemplateTitleList = new ArrayList<String>();
			GetDynamicTemplateIndexList = new ArrayList<String>();
			try
			{
				m_ProgressDialog = new ProgressDialog(SendEmail.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * If the first reply has an error flag of true with ErrCode 550 and the device is online,
		 * CommonMethods.RenewSession is called. If it returns true, the same request is sent once
		 * more, and the second reply replaces the first and is handled below like any reply.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			JsonResponse jsonResponse = webMethods
					.getsendEmailMappingSales(soguid, null);
			if (jsonResponse != null)
			{
				ResStatus responseStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (responseStatus.IsError.equalsIgnoreCase("true")
						&& responseStatus.Error.ErrCode.equals("550"))
				{
					if (new NetInfo(SendEmail.this).isConnected())
					{
						new CommonMethods(SendEmail.this);
						boolean isJsonResponse = CommonMethods.RenewSession();
						if (isJsonResponse)
						{
							jsonResponse = webMethods.getsendEmailMappingSales(
									soguid, null);
						}

					}
				}

			}

			// A reply whose flag is not exactly "false", or no reply at all, becomes the
			// check_internate_sync message. This comparison is case-sensitive, unlike the error
			// check above.
			if (jsonResponse != null)
			{
				ResponseCollection responseCollection = jsonResponse.ResponseCollection;

				String isError = responseCollection.Response.get(0).ResStatus.IsError;
				if (isError != null && isError.equals("false"))
				{
					errorMsg = null;
					// Every value comes from the first Response's pdfandemailinfo block; the
					// scalars keep the values for onPostExecute, and each list gets one entry.
					mailFrom = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailFrom;
					MailFromList.add(mailFrom);
					mailTo = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailTo;
					MailToList.add(mailTo);
					mailCC = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailCC;
					MailCCList.add(mailCC);
					mailSubject = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.mailSubject;
					MailSubjectList.add(mailSubject);
					salesorderpdfurl = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.salesorderpdfurl;
					SalesorderpdfurlList.add(salesorderpdfurl);
					salesorderhtml = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.SalesOrderHtmlURL;
					SalesorderhtmlList.add(salesorderhtml);
					//---- Fetching Only Default Template ID for Old Sales -----//
					ArrayList<Templat> Defaulttemplates = null;
					// A missing default-template block is caught and printed. The default list
					// then stays empty and defaultDynamicTemplateID keeps its earlier value, which
					// then decides the ordering below.
					try
					{
						Defaulttemplates = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.salesordertemplateiddefault.DefaultTemplate.Template;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if (Defaulttemplates != null && Defaulttemplates.size() > 0)
					{
						// Each default template overwrites defaultDynamicTemplateID, so when
						// several are sent, only the last one's ID affects the spinner order.
						for (int i = 0; i < Defaulttemplates.size(); i++) {
							Templat tempDef = Defaulttemplates.get(i);
							defaultDynamicTemplateID = tempDef.DynamicTemplateID;
							DefaultDynamicTemplateIDList.add(defaultDynamicTemplateID);
                            dynamicTemplateTitle = tempDef.DynamicTemplateTitle;
                            DynamicTemplateTitleList.add(dynamicTemplateTitle);
                            System.out.println("-------------------"+dynamicTemplateTitle);
						}
					}
                    //-----------------------------------------------------------------//

					//----- Fetching All Templates of Old Sales -----------//
					ArrayList<Template> templates = null;
					try
					{
						templates = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.salesordertemplateid.TemplateIds.Templates;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if (templates != null && templates.size() > 0)
					{
						// Builds three views of the template list: IDs and titles in server order
						// for the lookup, and DynamicTitleList for display, with any title whose
						// ID equals the default inserted at position 0. If several match, the
						// later one ends up first.
						for (int i = 0; i < templates.size(); i++) {
							Template temp = templates.get(i);
							dynamicTemplateID = temp.DynamicTemplateID;
							DynamicTemplateIDList.add(temp.DynamicTemplateID);
							dynamicTitle = temp.DynamicTitle;
							GetDynamicTemplateIndexList.add(dynamicTitle);
							try
							{
								if (defaultDynamicTemplateID != null && defaultDynamicTemplateID.equals(dynamicTemplateID))
								{
									DynamicTitleList.add(0, temp.DynamicTitle);
								}
								else
								{
									DynamicTitleList.add(dynamicTitle);
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							System.out.println("-------------------"+dynamicTitle);
						}
					}
					//------------------------------------//

				}
				else
				{
					errorMsg = getString(R.string.check_internate_sync);
				}
			}
			else
			{
				errorMsg = getString(R.string.check_internate_sync);

			}
			return errorMsg;
		}

		/**
		 * Dismisses this task's dialog first, then either shows the error or fills To and Subject
		 * and installs DynamicTitleList in the spinner. From then on, the spinner's listener
		 * depends on the lists filled in doInBackground.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (m_ProgressDialog != null)
			{
				if (m_ProgressDialog.isShowing())
				{
					m_ProgressDialog.dismiss();
				}
			}
			if (result != null)
			{
				new CommonMethods(SendEmail.this).showDialog(result);
			}
			else
			{
				to_email.setText(mailTo);
				subject_email.setText(mailSubject);
				spinnerAdapter = new ArrayAdapter<String>(SendEmail.this,
						android.R.layout.simple_spinner_item, DynamicTitleList);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_templates.setAdapter(spinnerAdapter);
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------//
	//----------------------------------Old Purchase Email Mapping--------------------------------------------------------------------//
	public class SendEmailMappingActionOldPurchase extends AsyncTask<String, Void, String>
	{
		/**
		 * Null on success; onPostExecute uses a null result as the signal to fill the form.
		 */
		String errorMsg = null;
		private ProgressDialog m_ProgressDialog = null;

		/**
		 * Resets only the purchase lists; the sales lists are left as they were.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			MailFromList = new ArrayList<String>();
			MailToList = new ArrayList<String>();
			MailCCList = new ArrayList<String>();
			MailSubjectList = new ArrayList<String>();
			BusinessOrderPdfURLList = new ArrayList<String>();
			BusinessOrderHtmlList= new ArrayList<String>();
			DefaultDynamicTemplateIDListOrder = new ArrayList<String>();
			DynamicTemplateTitleListOrder = new ArrayList<String>();
			DynamicTemplateIDListOrder = new ArrayList<String>();
			GetDynamicTemplateIndexOrderList = new ArrayList<String>();
			DynamicTitleListOrder = new ArrayList<String>();
			try
			{
				m_ProgressDialog = new ProgressDialog(SendEmail.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Same single session renewal and retry on ErrCode 550 as the sales mapping, using
			// getsendEmailMappingPurchase.
			JsonResponse jsonResponse = webMethods
					.getsendEmailMappingPurchase(boguid, null);
			if (jsonResponse != null)
			{
				ResStatus responseStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (responseStatus.IsError.equalsIgnoreCase("true")
						&& responseStatus.Error.ErrCode.equals("550"))
				{
					if (new NetInfo(SendEmail.this).isConnected())
					{
						new CommonMethods(SendEmail.this);
						boolean isJsonResponse = CommonMethods.RenewSession();
						if (isJsonResponse)
						{
							jsonResponse = webMethods.getsendEmailMappingPurchase(
									boguid, null);
						}

					}
				}

			}

			if (jsonResponse != null)
			{
				ResponseCollection responseCollection = jsonResponse.ResponseCollection;

				String isError = responseCollection.Response.get(0).ResStatus.IsError;
				if (isError != null && isError.equals("false"))
				{
					// Values come from the dtpdf block of the first Response; the scalars feed
					// onPostExecute, and the lists get one entry each.
					mailFrom = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailFrom;
					MailFromList.add(mailFrom);
					mailTo = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailTo;
					MailToList.add(mailTo);
					mailCC = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailCC;
					MailCCList.add(mailCC);
					mailSubject = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.mailSubject;
					MailSubjectList.add(mailSubject);
					businessOrderPdfURL = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.BusinessOrderPdfURL;
					BusinessOrderPdfURLList.add(businessOrderPdfURL);
					businessOrderHtml = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.BusinessOrderHtmlURL;
					BusinessOrderHtmlList.add(businessOrderHtml);


					//---- Fetching Only Default Template ID for Old Purchase -----//
					ArrayList<Templte> Defaulttemplates = null;
					try
					{
						Defaulttemplates = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.BusinessOrdertemplateiddefault.DefaultTemplate.Template;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if (Defaulttemplates != null && Defaulttemplates.size() > 0)
					{
						// Each default template overwrites defaultDynamicTemplateIDOrder, so only
						// the last default ID read decides which purchase title goes first.
						for (int i = 0; i < Defaulttemplates.size(); i++) {
							Templte tempDef = Defaulttemplates.get(i);
							defaultDynamicTemplateIDOrder = tempDef.DynamicTemplateID;
							DefaultDynamicTemplateIDListOrder.add(defaultDynamicTemplateIDOrder);
							dynamicTemplateTitleOrder = tempDef.DynamicTemplateTitle;
							DynamicTemplateTitleListOrder.add(dynamicTemplateTitleOrder);
						}
					}
					//-----------------------------------------------------------------//

					//----- Fetching All Templates of Old Purchase -----------//
					ArrayList<Templ> templates = null;
					try
					{
						templates = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.BusinessOrdertemplateid.TemplateIds.Templates;
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if (templates != null && templates.size() > 0)
					{
						// Same ordering rule as the sales list: a title whose ID equals
						// defaultDynamicTemplateIDOrder goes to the front of
						// DynamicTitleListOrder, while the index and ID lists keep server order.
						for (int i = 0; i < templates.size(); i++) {
							Templ temp = templates.get(i);
							dynamicTemplateIDOrder = temp.DynamicTemplateID;
							DynamicTemplateIDListOrder.add(temp.DynamicTemplateID);
							dynamicTitle = temp.DynamicTitle;
							GetDynamicTemplateIndexOrderList.add(dynamicTitle);
							if (defaultDynamicTemplateIDOrder != null && defaultDynamicTemplateIDOrder.equals(dynamicTemplateIDOrder)) {
								DynamicTitleListOrder.add(0, temp.DynamicTitle);
							}
							else
							{
								DynamicTitleListOrder.add(dynamicTitle);
							}
						}
					}
					//------------------------------------//

				}
				else
				{
					errorMsg = getString(R.string.check_internate_sync);
				}
			}
			else
			{
				errorMsg = getString(R.string.check_internate_sync);

			}
			System.out.println(errorMsg);
			return errorMsg;
		}

		/**
		 * Besides To and Subject, the purchase flow also fills CC from the reply. Any exception
		 * while filling the form is printed, and the form is left as it stands.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (m_ProgressDialog != null)
			{
				if (m_ProgressDialog.isShowing())
				{
					m_ProgressDialog.dismiss();
				}
			}
			if (result != null)
			{
				new CommonMethods(SendEmail.this).showDialog(result);
			}
			else
			{
				try
				{
					to_email.setText(mailTo);
					cC_email.setText(mailCC);
					subject_email.setText(mailSubject);
					spinnerAdapter = new ArrayAdapter<String>(SendEmail.this,
							android.R.layout.simple_spinner_item, DynamicTitleListOrder);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_templates.setAdapter(spinnerAdapter);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------//

	//---------------------------------------------------Spinner Selection Asynctask----------------------------//
	// Spinner Selection For Old Sales or Quick Sales
	public class SendEmailSpinnerSelectionSales extends AsyncTask<String, Void, String>
	{
		String errorMsg = null;
		private ProgressDialog m_ProgressDialog = null;
		/**
		 * Each lookup starts with fresh URL lists, which hold one entry after success, and shows
		 * its own blocking dialog.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			SelectedPdfURLlist = new ArrayList<String>();
			SalectedHtmlURLList = new ArrayList<String>();
			try
			{
				m_ProgressDialog = new ProgressDialog(SendEmail.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Asks for the PDF and HTML URLs of the template ID in params[0] for soguid, with the same
		 * single session renewal and retry on ErrCode 550. On success, the URLs go into the public
		 * static fields; otherwise the check_internate_sync message is returned.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			JsonResponse jsonResponse = webMethods.getspinnerSelectionService(soguid,params[0],null);
			if (jsonResponse != null)
			{
				ResStatus responseStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (responseStatus.IsError.equalsIgnoreCase("true") && responseStatus.Error.ErrCode.equals("550"))
				{
					if (new NetInfo(SendEmail.this).isConnected())
					{
						new CommonMethods(SendEmail.this);
						boolean isJsonResponse = CommonMethods.RenewSession();
						if (isJsonResponse)
						{
							jsonResponse = webMethods.getspinnerSelectionService(
									soguid, params[0] ,null);
						}
					}
				}
			}

			if (jsonResponse != null)
			{
				ResponseCollection responseCollection = jsonResponse.ResponseCollection;
				String isError = responseCollection.Response.get(0).ResStatus.IsError;
				if (isError != null && isError.equals("false"))
				{
					errorMsg = null;
					selectedPdfURL =  responseCollection.Response.get(0).ResData.salesorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.SalectedPdfURL;
					SelectedPdfURLlist.add(selectedPdfURL);
					salectedHtmlURL =   responseCollection.Response.get(0).ResData.salesorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.SalectedHtmlURL;
					SalectedHtmlURLList.add(salectedHtmlURL);
				}
				else
				{
					errorMsg = getString(R.string.check_internate_sync);
				}
			}

			else
			{
				errorMsg = getString(R.string.check_internate_sync);
			}
			return errorMsg;
		}

		/**
		 * Only errors are shown. A successful lookup changes no view; its result is the stored
		 * URLs.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (m_ProgressDialog != null)
			{
				if (m_ProgressDialog.isShowing())
				{
					m_ProgressDialog.dismiss();
				}
			}
			if (result != null) {
				new CommonMethods(SendEmail.this).showDialog(result);
			}
		}

	}

	//-----------------------------------------------End Here--------------------------------------------------------//

	// Spinner Selection For Old Purchase or Quick Purchase
	public class SendEmailSpinnerSelectionPurchase extends AsyncTask<String, Void, String>
	{
		String errorMsg = null;
		private ProgressDialog m_ProgressDialog = null;
		/**
		 * Each purchase lookup starts with fresh URL lists and its own blocking dialog.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			SelectedPdfURLOrderlist = new ArrayList<String>();
			SalectedHtmlURLOrderList = new ArrayList<String>();
			try
			{
				m_ProgressDialog = new ProgressDialog(SendEmail.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Asks for the purchase PDF and HTML URLs of the template ID in params[0] for boguid,
		 * retrying once after a successful session renewal on ErrCode 550. On success, the URLs go
		 * into the instance fields.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			JsonResponse jsonResponse = webMethods.getspinnerSelectionPurchaseService(boguid,params[0],null);
			if (jsonResponse != null)
			{
				ResStatus responseStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;
				if (responseStatus.IsError.equalsIgnoreCase("true") && responseStatus.Error.ErrCode.equals("550"))
				{
					if (new NetInfo(SendEmail.this).isConnected())
					{
						new CommonMethods(SendEmail.this);
						boolean isJsonResponse = CommonMethods.RenewSession();
						if (isJsonResponse)
						{
							jsonResponse = webMethods.getspinnerSelectionPurchaseService(
									boguid, params[0] ,null);
						}
					}
				}
			}

			if (jsonResponse != null)
			{
				ResponseCollection responseCollection = jsonResponse.ResponseCollection;
				String isError = responseCollection.Response.get(0).ResStatus.IsError;
				if (isError != null && isError.equals("false"))
				{
					errorMsg = null;
					selectedPdfURLOrder =  responseCollection.Response.get(0).ResData.businessorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.BusinessOrderPdfURL;
					SelectedPdfURLOrderlist.add(selectedPdfURLOrder);
					salectedHtmlURLOrder =   responseCollection.Response.get(0).ResData.businessorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.BusinessOrderHtmlURL;
					SalectedHtmlURLOrderList.add(salectedHtmlURLOrder);
				}
				else
				{
					errorMsg = getString(R.string.check_internate_sync);
				}
			}

			else
			{
				errorMsg = getString(R.string.check_internate_sync);
			}
			return errorMsg;
		}

		/**
		 * As with sales, only a failure produces a dialog; success leaves the stored URLs as the
		 * only result.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (m_ProgressDialog != null)
			{
				if (m_ProgressDialog.isShowing())
				{
					m_ProgressDialog.dismiss();
				}
			}
			if (result != null) {
				new CommonMethods(SendEmail.this).showDialog(result);
			}
		}

	}
	//-----------------------------------
}
