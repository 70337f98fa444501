/*
 * Collects a name, email, phone and optional message, then sends them to the server as a discount
 * and custom-pricing enquiry. onClick checks the fields in a fixed order and stops at the first
 * failure, showing a dialog and focusing that field. When every check passes and the device is
 * online, DiscountSubmitAsyncAction shows a progress dialog and calls submitDiscountToServer in
 * the background. A success reply appears in a dialog that closes the screen on OK; any other
 * outcome goes to CommonMethods.showDialogAfterSyncResponse. The options menu opens RequestDemo.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscountsAndCustomPricing extends AppCompatActivity implements View.OnClickListener {
	
	private EditText name_discount,email_discount,phone_discount,message_discount;
	private TextView submit_discount;
	private ProgressDialog m_ProgressDialog = null;
	private WebService webMethods = null;
	private InsertData insertData = null;
    private Pattern emailPattern;
    private Matcher emailMatcher;
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_discounts_and_custom_pricing);
        setUpToolbar();
		
		
		setTitle("Discounts & Custom Pricing");
        emailPattern = Pattern.compile(EMAIL_PATTERN);
        name_discount = (EditText)findViewById(R.id.name_discount);
        email_discount = (EditText)findViewById(R.id.email_discount);
        phone_discount = (EditText)findViewById(R.id.phone_discount);
        message_discount = (EditText)findViewById(R.id.message_discount);
        submit_discount = (TextView) findViewById(R.id.submit_discount);
		submit_discount.setOnClickListener(this);
		
		webMethods = new WebService(this);
        insertData = new InsertData(this);
	}

    private void setUpToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


	@Override
	public boolean onKeyDown (int keyCode,KeyEvent event) {
		// Only back is handled: it finishes the screen and returns true. Every other key returns
		// false here without reaching super.
		boolean consumed = false; 
		if (event.getKeyCode()== KeyEvent.KEYCODE_BACK)
		{
			finish();
			consumed = true;
		}

		return consumed;
	} 	
	
	@Override
	public void onClick(View v) {
		
		// Name, email, email format and phone are checked in that order, and the first failure
		// ends the chain. The message field is never checked.
		if (v.equals(submit_discount)) {
			
			if (name_discount.getText().toString().trim().equals("")) {
				
				 showDialog(getString(R.string.blank_demo_name));
				 name_discount.requestFocus();				
			}
			
			else if (email_discount.getText().toString().trim().equals("")) {
				
				showDialog(getString(R.string.blank_email_id));
				email_discount.requestFocus();
				
			}
			else if (email_discount.getText().toString().trim() != null && !emailValidate(email_discount.getText().toString().trim())) {
                // Reached only with a non-blank email that does not match EMAIL_PATTERN.
                showDialog(getString(R.string.Email_validation));
                email_discount.requestFocus();
            }
			
			else if (phone_discount.getText().toString().trim().equals("")) {
				
				 showDialog(getString(R.string.blank_mobileno));
				 phone_discount.requestFocus();
				
			}
			
			else {
				
				// The request starts only when NetInfo reports a connection; otherwise a toast is
				// shown and nothing is sent.
				NetInfo cn=new NetInfo(this);
				if(cn.isConnected()) 
				{
					new DiscountSubmitAsyncAction().execute();
				}
				else
				{
					Toast.makeText(DiscountsAndCustomPricing.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void showDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}
	
	/**
	 * isError is written in doInBackground and read in onPostExecute, which decides between the
	 * success dialog and the shared error dialog.
	 */
	private class DiscountSubmitAsyncAction extends AsyncTask<String,Void,String>
	{
		public String isError = null, text = null,Error = null ,
				uid = null;
		
		@Override
		protected void onPreExecute()
		{
			 m_ProgressDialog = new ProgressDialog(DiscountsAndCustomPricing.this); 
			 m_ProgressDialog.setCancelable(false);
			 m_ProgressDialog.setMessage("Please wait..");
			 m_ProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... param)
		{
			// Only the first Response entry is read. If IsError is "true", the result is ErrMsg or
			// a fixed retry text; otherwise it is Message.Text. A null response leaves isError and
			// Error both null.
			JsonResponse response = submitDiscountToServer();
			if(response != null)
			{
				ResponseCollection responseCollection = response.ResponseCollection;
				ArrayList<Response> Response = responseCollection.Response;
				ResStatus ResStatus = Response.get(0).ResStatus;
				isError = ResStatus.IsError;
				text = Response.get(0).ResStatus.Message.Text;
				
				if(isError.equalsIgnoreCase("true"))
				{
					String ErrorMsg =  ResStatus.Error.ErrMsg;
					if(ErrorMsg != null)
					{
						Error = ErrorMsg;
					}
					else
						Error = "Error occurred, Please retry";
				}
				else
				{
					Error = text;

				}
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result)
		{
			m_ProgressDialog.dismiss();
			// Only an explicit "false" counts as success. A null isError (no response) and "true"
			// both go to the shared sync-response dialog, the first with a null message.
			if(isError != null && isError.equalsIgnoreCase("false"))
			{	
			   showMessageDialog(result);
			}
            else {
				CommonMethods cmd = new CommonMethods(DiscountsAndCustomPricing.this);
				cmd.showDialogAfterSyncResponse(result,DiscountsAndCustomPricing.this);
			}
		}
		
	}
	/**
	 * Reads the four trimmed field texts and passes them to the web call. Any exception is printed
	 * and turns into a null return.
	 */
	private JsonResponse submitDiscountToServer() 
	{
		JsonResponse response = null;
		try
		{
			String discountName = name_discount.getText().toString().trim() ;
			String emailId = email_discount.getText().toString().trim() ;
			String mobNo = phone_discount.getText().toString().trim() ;
			String discountMessage = message_discount.getText().toString().trim() ;
		
			response = webMethods.queryDiscountAndCustomPackagePrice(discountName, emailId, mobNo, discountMessage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return response;
	}

    /**
     * Validate Email with regular expression
     *
     * @param email
     * @return true for Valid Email and false for Invalid Email
     */
    private boolean emailValidate(final String email) {

        emailMatcher = emailPattern.matcher(email);
        return emailMatcher.matches();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.demo_discount, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.demo_discount:

                menuDemo();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    private void menuDemo() {

        // Opens RequestDemo with the demoDiscountCustom extra; this screen is not finished here.
        Intent intent=new Intent(this,RequestDemo.class);
        intent.putExtra("demoDiscountCustom", "demoDiscountCustom");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

	/**
	 * Unlike showDialog, pressing OK here also finishes the activity; it is used only after a
	 * successful submission.
	 */
	private void showMessageDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});
		builder.create();
		builder.show();
	}


}
