/*
 * Lets the user pick which reference data sets to download from the web service, then writes each
 * one into the local database. When NetInfo reports a connection, pressing the sync button starts
 * SyncMiscAsyncTaskClass. Its doInBackground renews the session and fetches the common HTML file
 * list, handing each file to its own DownloadHtmlFiles task. Then, for each checked box, it calls
 * the matching service and stores the rows through InsertData, CommonMethods or the private
 * helpers below. The sync task and the file tasks share m_ProgressDialog, and either may dismiss
 * it. Back navigation, from the toolbar or the back key, returns to the Sync screen.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Org;
import com.cyreto.webservices.Orgs;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.ad;
import com.cyreto.webservices.addr;
import com.cyreto.webservices.bu;
import com.cyreto.webservices.bus;
import com.cyreto.webservices.cat;
import com.cyreto.webservices.cn;
import com.cyreto.webservices.cnt;
import com.cyreto.webservices.contact;
import com.cyreto.webservices.contacts;
import com.cyreto.webservices.ct;
import com.cyreto.webservices.curr;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.customers;
import com.cyreto.webservices.cy;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.st;
import com.cyreto.webservices.sts;
import com.cyreto.webservices.sysfiles;
import com.cyreto.webservices.ues;
import com.cyreto.webservices.us;
import com.cyreto.webservices.uss;
import com.cyreto.webservices.ut;
import com.cyreto.webservices.uts;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vendors;

import java.util.ArrayList;

public class SyncMisc extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Created once in onCreate; every getResponseData call in the sync task goes through this
	 * instance.
	 */
	private WebService webMethods = null;
	
	/**
	 * Read inside doInBackground. Each checked box selects one block of downloads, and some boxes
	 * pull several services: Unit adds UnitConversion; Vendor adds Contact, contact types, vendor
	 * categories and Address; Customer adds Address; User adds the profile.
	 */
	private CheckBox chk_syn_org,chk_syn_bu,chk_syn_cntry,chk_sync_state,chk_sync_curncy,
		chk_sync_unit,chk_sync_user,chk_sync_vendor,chk_sync_custmor,chk_sync_category;
	
	private TextView btn_sync_misc;
	
	public String TAG = "SyncMisc.java";
	
	private  boolean isBackClick = false;
	
	
    /**
     * Shared by the sync task and the DownloadHtmlFiles tasks. It is created in onPreExecute and
     * dismissed in onPostExecute, and again by the file task at the last position. The null checks
     * guard calls made before any run has created it.
     */
    private ProgressDialog m_ProgressDialog;
	private TextView title;   
	/**
	 * Passed as the last argument of each getResponseData call. doInBackground resets it to 0 and
	 * nothing here changes it afterward, so every request in a run sends 0.
	 */
	int index;
	
	
    private ProgressBar titleProgressBar;
    private TextView title_left;
    private TextView title_right;
    ActionBar ab;

	Menu menu;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         
        setUpToolbar();
        ab = getSupportActionBar();
		// The WebService is bound to this activity before any click can start a sync.
		webMethods = new WebService(this);
		
		chk_syn_org = (CheckBox) findViewById(R.id.chk_syn_org);
		chk_syn_bu = (CheckBox) findViewById(R.id.chk_syn_bu);
		chk_syn_cntry = (CheckBox) findViewById(R.id.chk_syn_cntry);
		chk_sync_state = (CheckBox) findViewById(R.id.chk_sync_state);
		chk_sync_curncy = (CheckBox) findViewById(R.id.chk_sync_curncy);
		chk_sync_unit = (CheckBox) findViewById(R.id.chk_sync_unit);
		chk_sync_user = (CheckBox) findViewById(R.id.chk_sync_user);
		chk_sync_vendor = (CheckBox) findViewById(R.id.chk_sync_vendor);
		chk_sync_custmor = (CheckBox) findViewById(R.id.chk_sync_custmor);
		chk_sync_category = (CheckBox) findViewById(R.id.chk_sync_category);
		
		// The sync button is a TextView with this activity as its listener; onClick tells it apart
		// by comparing the view with this field.
		btn_sync_misc = (TextView)findViewById(R.id.btn_sync_misc);
		setTitle("Sync Miscellaneous");
		btn_sync_misc.setOnClickListener(this);
		
		String[][] data = new String[][]{{"DashBoard","tab1","Home","home"},{"Products","tab2","Products","product"},
				{"Orders","tab3","Orders","my_cart"},{"Inventory","tab4","Inventory","inventory"},
				{"Sales","tab5","Sales","sales"}};
		
		// Sends pending sync error logs as the screen opens, only when NetInfo reports a
		// connection. Any exception is printed and the screen still opens.
		try {
			NetInfo info=new NetInfo(this);
			if(info.isConnected()){
				new SyncErrorLogAsyncTaskClass(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Does nothing when the inherited toolbar field is null. Otherwise the navigation icon behaves
	 * like the back key by calling backClick.
	 */
	private void setUpToolbar() {

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek","home selected");
                    backClick();
                }
            });

        }
    }

	
	/**
	 * Starts Sync as a new activity and finishes this one. Both the toolbar arrow and the back key
	 * therefore land on Sync rather than on whatever was beneath this screen.
	 */
	private void backClick(){

		startActivity(new Intent(this, Sync.class));
		finish();
	}
	
	/**
	 * Acts only for the sync button and only when connected. Without a connection it shows the
	 * check_internate toast and starts nothing. Each accepted click builds a new task instance.
	 */
	public void onClick(View v) {
		if (v.equals(btn_sync_misc)) {
			
			NetInfo info=new NetInfo(this);
			if(info.isConnected()){
				new SyncMiscAsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				Toast.makeText(this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}			
		} 
	}
	
	/**
	 * doInBackground always returns true and onPostExecute never reads the result. The success
	 * toast therefore appears after every run that finishes, whatever each request returned.
	 */
	private class SyncMiscAsyncTaskClass extends AsyncTask<String, Void, Boolean>{
		
		/**
		 * Holds error text recorded by the UnitConversion and GetProfile blocks. The local
		 * variables named Error in the other blocks shadow it and leave it unchanged.
		 */
		private String Error = null;
		private boolean shouldDismissAndDownload = true;
		
		@Override
		protected void onPreExecute() {
				// A fresh non-cancelable dialog is built for each run. The second setMessage
				// replaces the first, so "Loading... " is what shows.
				m_ProgressDialog = new ProgressDialog(SyncMisc.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.setMessage("Loading... ");
				m_ProgressDialog.show();                
		}
		
		@Override
		protected Boolean doInBackground(String... url) {
			// RenewSession runs before any request; each request after it reads tokenid and
			// systemUserID from preferences again.
			new CommonMethods(SyncMisc.this).RenewSession();
			index = 0;
			
			/* get common html file List*/
			JsonResponse resHtmlList = webMethods.getResponseData("SystemFile", "GetCommonHtmlList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
			
			// The common HTML file list is fetched on every run, whether or not any box is
			// checked.
			if(resHtmlList != null )
			{
				// Each block is checked the same way: a non-null JsonResponse, then a first
				// Response whose Message.Code is not "405", then IsError not "true". Any other
				// outcome skips that block and the run continues. Every check expects the Response
				// list to have at least one entry.
				if(!resHtmlList.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
				{
					ResponseCollection resCol = resHtmlList.ResponseCollection;
					
					String isError = resHtmlList.ResponseCollection.Response.get(0).ResStatus.IsError;
					final String Error = resHtmlList.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					
					if(!isError.equalsIgnoreCase("true"))
					{
						// Only a non-empty file list changes anything. Each file gets its own
						// DownloadHtmlFiles task, told its position i and the total size. With 3
						// files, the task built with i = 2 is the one that dismisses the dialog.
						sysfiles sysFiles =resHtmlList.ResponseCollection.Response.get(0).ResData.sysfiles; 
						
						ArrayList<file> files = sysFiles.file;
						
						if(files!=null && files.size()>0)
						{
							// One InsertData instance is shared by all file tasks of this run.
							InsertData insertdata = new InsertData(SyncMisc.this);
							shouldDismissAndDownload = false;
							for (int i = 0; i < files.size(); i++) 
							{
								new DownloadHtmlFiles(insertdata,i,files.size(),true).execute(files.get(i));
							}
						}						
					}
					else
					{
						
					}
				}
				else
				{
					
				}
			}

			/*download Organization start*/
			if(chk_syn_org.isChecked()){
				// The Organization, BusinessUnit, Currency and Unit requests default tokenid to an
				// empty string and systemUserID to "0". The other requests default both to null.
				JsonResponse resOrg=webMethods.getResponseData("Organization", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", ""),PreferenceConnector.readString(SyncMisc.this, "systemUserID", "0"),index);
				
				if(resOrg!=null)
				{
					if(!resOrg.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resOrg.ResponseCollection;
						// getOrgDataFromServerResponse checks IsError itself, so this block reads
						// only the code.
						getOrgDataFromServerResponse(resCol);
					}
					else
					{
						
					}
				}
			}
			

			/*download Business Unit start*/
			if(chk_syn_bu.isChecked()){
				JsonResponse resBu=webMethods.getResponseData("BusinessUnit", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", ""),PreferenceConnector.readString(SyncMisc.this, "systemUserID", "0"),index);
				
				if(resBu!=null)
				{
					if(!resBu.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resBu.ResponseCollection;
						getBuUnitDataFromServerResponse(resCol);
					}
					else
					{
						
					}
				}
			}

			/*download country start*/
			if(chk_syn_cntry.isChecked()){
				JsonResponse resCountry = webMethods.getResponseData("Country", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
				
				if(resCountry!=null)
				{
					if(!resCountry.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resCountry.ResponseCollection;
						// When IsError is "true", no country is stored. Otherwise countries are
						// passed to InsertData one by one, without clearing the table first.
						final String isError = resCountry.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String Error = resCountry.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						
						if(isError.equalsIgnoreCase("true"))
						{
							
						}
						else
						{
							cnt countries =resCountry.ResponseCollection.Response.get(0).ResData.cnt; 
							
							ArrayList<cn> country = countries.cn;
							
							if(country!=null && country.size()>0)
							{
								InsertData insertdata = new InsertData(SyncMisc.this);
								for (int i = 0; i < country.size(); i++) 
								{
									insertdata.getCountryDataFromServerResponse(country.get(i));
								}
							}
						}
					}
					else
					{
						
					}
				}
			}

			/*download state start*/
			if(chk_sync_state.isChecked()){
			// Follows the country pattern except for the delete below.
			JsonResponse resState = webMethods.getResponseData("State", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
			
			if(resState!=null)
			{
				if(!resState.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
				{
					ResponseCollection resCol=resState.ResponseCollection;
					final String isError = resState.ResponseCollection.Response.get(0).ResStatus.IsError;
					final String Error = resState.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
					
					if(isError.equalsIgnoreCase("true"))
					{
						
					}
					else
					{
						sts status =resState.ResponseCollection.Response.get(0).ResData.sts; 
						
						ArrayList<st> state = status.st;
						
						if(state!=null && state.size()>0)
						{
							InsertData insertdata = new InsertData(SyncMisc.this);
							// The table is emptied only when the response carries at least one
							// state. An error, a "405" code or an empty list keeps the old rows.
							DBAdapter.executeQuery("DELETE FROM State");
							for (int i = 0; i < state.size(); i++) 
							{
								insertdata.getStateDataFromServerResponse(state.get(i));
							}
						}
					}
				}
				else
				{
					
				}
			}				
		}
						
			/*download currency start*/
			if(chk_sync_curncy.isChecked()){
				JsonResponse resCurr = webMethods.getResponseData("Currency", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", ""),PreferenceConnector.readString(SyncMisc.this, "systemUserID", "0"),index);
				
				if(resCurr!=null)
				{
					if(!resCurr.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resCurr.ResponseCollection;
						// The currency helper also downloads each symbol image before storing the
						// row.
						getCurrencyDataFromServerResponse(resCol);
					}
					else
					{
						
					}
				}
				
			}		
			

			/*download Unit start*/
			if(chk_sync_unit.isChecked()){
				JsonResponse resUnit = webMethods.getResponseData("Unit", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", ""),PreferenceConnector.readString(SyncMisc.this, "systemUserID", "0"),index);
				
				if(resUnit!=null)
				{
					if(!resUnit.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resUnit.ResponseCollection;
						getUnitDataFromServerResponse(resCol);
					}
					else
					{
						
					}
				}
				
				// UnitConversion is requested whenever the Unit box is checked, even when the Unit
				// request failed or returned nothing.
				JsonResponse resUnitConversion = webMethods.getResponseData("UnitConversion", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);

				if(resUnitConversion!=null)
				{
					if(!resUnitConversion.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resUnitConversion.ResponseCollection;
						final String isError = resUnitConversion.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String errorMsg = resUnitConversion.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
							
						if(!isError.equalsIgnoreCase("true"))
						{
							new CommonMethods(SyncMisc.this).getUnitConversionFromServerResponse(resCol,0);	
						}
						else
						{
							// Unlike most blocks, a failure here is kept in the task's Error
							// field.
							Error=errorMsg;
						}
					}
					else
					{						
						// For the "405" code, the message Text, not ErrMsg, becomes the error.
						Error=resUnitConversion.ResponseCollection.Response.get(0).ResStatus.Message.Text;
					}
				}			
					
			}		
			

			/*download category start */
			if(chk_sync_category.isChecked()){
				JsonResponse resCategory = webMethods.getResponseData("Category", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
				
				if(resCategory!=null)
				{
					if(!resCategory.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resCategory.ResponseCollection;
						final String isError = resCategory.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String Error = resCategory.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						
						if(isError.equalsIgnoreCase("true"))
						{
							
						}
						else
						{
							// Categories are written by the helper in this class, which also
							// fetches each category image.
							getCategoryDataFromServerResponse(resCol);
						}
					}
					else
					{
						
					}
				}
			}
			

			/*download vendorget list start*/
			if(chk_sync_vendor.isChecked()){
				// The Vendor box drives five downloads in this order: vendors, contacts, contact
				// types, vendor categories and addresses. Each request is issued regardless of how
				// the previous one ended.
				JsonResponse resVendor = webMethods.getResponseData("Vendor", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
				
				if(resVendor!=null)
				{
					if(!resVendor.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resVendor.ResponseCollection;
						final String isError = resVendor.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String Error = resVendor.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						
						if(isError.equalsIgnoreCase("true"))
						{
							
						}
						else
						{
							// Vendors, and then contacts below, are each passed to InsertData one
							// entry at a time.
							vendors vendors =resVendor.ResponseCollection.Response.get(0).ResData.vendors; 
							
							ArrayList<vendor> vendr = vendors.vendor;
							
							if(vendr!=null && vendr.size()>0)
							{
								InsertData insertdata = new InsertData(SyncMisc.this);
								for (int i = 0; i < vendr.size(); i++) 
								{
									insertdata.getVendorDataFromServerResponse(vendr.get(i));
								}
							}
						}
					}
					else
					{
						
					}
				}

			/*download contactget list*/
				JsonResponse resContact = webMethods.getResponseData("Contact", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
				
				if(resContact!=null)
				{
					if(!resContact.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resContact.ResponseCollection;
						final String isError = resContact.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String Error = resContact.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						
						if(isError.equalsIgnoreCase("true"))
						{
							
						}
						else
						{
							contacts contacts =resContact.ResponseCollection.Response.get(0).ResData.contacts; 
							
							ArrayList<contact> contact = contacts.contact;
							
							if(contact!=null && contact.size()>0)
							{
								InsertData insertdata = new InsertData(SyncMisc.this);
								for (int i = 0; i < contact.size(); i++) 
								{
									insertdata.getContactDataFromServerResponse(contact.get(i));
								}
							}
						}
					}
					else
					{
						
					}
				}

			/* add here contacttype and vendor category*/			
			new CommonMethods(SyncMisc.this).downloadContactTypeGetList();
			// Contact types and vendor categories are requested and stored entirely through
			// CommonMethods.
			new CommonMethods(SyncMisc.this).downloadVendorCategoryGetList();
						
			/*download Address start*/
				JsonResponse resAddress = webMethods.getResponseData("Address", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
				
				// Addresses are also fetched in the Customer block: each download stores the changed ones.
				if(resAddress!=null)
				{
					// Addresses are stored only after the vendor and contact blocks have run.
					if(!resAddress.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resAddress.ResponseCollection;
						final String isError = resAddress.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String Error = resAddress.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						
						if(isError.equalsIgnoreCase("true"))
						{
							
						}
						else
						{
							addr addresses =resAddress.ResponseCollection.Response.get(0).ResData.addr; 
							
							ArrayList<ad> address = addresses.ad;
							
							if(address!=null && address.size()>0)
							{
								InsertData insertdata = new InsertData(SyncMisc.this);
								for (int i = 0; i < address.size(); i++) 
								{
									insertdata.getAddressDataFromServerResponse(address.get(i));
								}
							}
						}
					}
					else
					{
						
					}
				}
			}
				
			
				/*create downloadCustomerGetList start*/
				if(chk_sync_custmor.isChecked()){
					// Customers are stored before the Address list is requested in this block.
					JsonResponse resCustomer = webMethods.getResponseData("Customer", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
					
					if(resCustomer!=null)
					{
						if(!resCustomer.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
						{
							ResponseCollection resCol=resCustomer.ResponseCollection;
							final String isError = resCustomer.ResponseCollection.Response.get(0).ResStatus.IsError;
							final String Error = resCustomer.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
							
							if(isError.equalsIgnoreCase("true"))
							{
								
							}
							else
							{
								customers customers =resCustomer.ResponseCollection.Response.get(0).ResData.customers; 
								
								ArrayList<customer> customer = customers.customer;
								
								if(customer!=null && customer.size()>0)
								{
									InsertData insertdata = new InsertData(SyncMisc.this);
									for (int i = 0; i < customer.size(); i++) 
									{
										insertdata.getCustomerDataFromServerResponse(customer.get(i));
									}
								}
							}
						}
						else
						{
							
						}
					}
					
					
					/*download Address start*/
						JsonResponse resAddr = webMethods.getResponseData("Address", "GetList",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
						
						if(resAddr!=null)
						{
							if(!resAddr.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
							{
								ResponseCollection resCol=resAddr.ResponseCollection;
								final String isError = resAddr.ResponseCollection.Response.get(0).ResStatus.IsError;
								final String Error = resAddr.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
								
								if(isError.equalsIgnoreCase("true"))
								{
									
								}
								else
								{
									addr addresses =resAddr.ResponseCollection.Response.get(0).ResData.addr; 
									
									ArrayList<ad> address = addresses.ad;
									
									if(address!=null && address.size()>0)
									{
										InsertData insertdata = new InsertData(SyncMisc.this);
										for (int i = 0; i < address.size(); i++) 
										{
											insertdata.getAddressDataFromServerResponse(address.get(i));
										}
									}
								}
							}
							else
							{
								
							}
						}										
				}							
								
			/*download user setting start*/
			if(chk_sync_user.isChecked()){
				// Each es entry goes through insertSettingsDataFromServerResponse, which updates
				// or inserts it by SettingKey.
				JsonResponse resUserSetting =  webMethods.getResponseData("User", "GetSetting",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null),index);
				
				if(resUserSetting!=null)
				{
					if(!resUserSetting.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
					{
						ResponseCollection resCol=resUserSetting.ResponseCollection;
						final String isError = resUserSetting.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String Error = resUserSetting.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						
						if(isError.equalsIgnoreCase("true"))
						{
							
						}
						else
						{
							
							ues userEntryList =resUserSetting.ResponseCollection.Response.get(0).ResData.ues; 
							
							ArrayList<es> userSettings = userEntryList.es;
							
							if(userSettings!=null && userSettings.size()>0)
							{
								for (int i = 0; i < userSettings.size(); i++) 
								{
									insertSettingsDataFromServerResponse(userSettings.get(i));
								}
							}
						}
					}
					else
					{
						
					}
				}
				
				/*GetProfile user all information*/
				JsonResponse resAll = webMethods.getUserProfileResponse("User", "GetProfile",PreferenceConnector.readString(SyncMisc.this, "tokenid", null),PreferenceConnector.readString(SyncMisc.this, "systemUserID", null));
				
				// The profile call uses getUserProfileResponse, which takes no index. Its checks
				// run in the opposite order: IsError first, then the "405" code, each storing its
				// message in the task's Error field.
				if(resAll!=null)
				{					
						ResponseCollection resCol=resAll.ResponseCollection;
						final String isError = resAll.ResponseCollection.Response.get(0).ResStatus.IsError;
						final String errorMsg = resAll.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
						
						if(isError.equalsIgnoreCase("true"))
						{
							Error = errorMsg;
						}
						else
						{
							if(resAll.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405"))
							{
								Error = resAll.ResponseCollection.Response.get(0).ResStatus.Message.Text;
							}
							else
							{
								
								uss users =resAll.ResponseCollection.Response.get(0).ResData.uss; 
								
								ArrayList<us> user = users.us;
								
								if(user!=null && user.size()>0)
								{
									for (int i = 0; i < user.size(); i++) 
									{
										// A new CommonMethods is created for each profile entry
										// stored.
										new CommonMethods(SyncMisc.this).insertSystemUserProfile(user.get(i));
										
									}
								}
							}
						}										
				}			
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			if(m_ProgressDialog != null)
				m_ProgressDialog.dismiss();

			Toast.makeText(SyncMisc.this, "Entities successfully updated", Toast.LENGTH_LONG).show();

			try {
				NetInfo info=new NetInfo(SyncMisc.this);
				if(info.isConnected()){
					new SyncErrorLogAsyncTaskClass(SyncMisc.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Upserts one setting keyed by SettingKey. A null key is skipped. An existing key has its
	 * value, note, modified date and status overwritten in every matching row. A new key gets a
	 * fresh UserSettingID from CommonMethods.getId. The key is quoted with sqlEscapeString in both
	 * the lookup and the update clause.
	 */
	private void insertSettingsDataFromServerResponse(
			es userSetting) {
		if(userSetting.settkey != null)
		{
			Cursor cur = DBAdapter.getAllRows("UserSettings", "SettingKey = "+DatabaseUtils.sqlEscapeString(String.valueOf(userSetting.settkey)));
			
			if(cur != null && cur.getCount() > 0)
			{	
				ContentValues cv = new ContentValues();
				cv.put("SettingValue", userSetting.settval);
				cv.put("Note", userSetting.notes);
				cv.put("ModifiedOn", userSetting.modifiedon);
				cv.put("ActiveStatus", userSetting.activestatus);
				
				DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = "+DatabaseUtils.sqlEscapeString(String.valueOf(userSetting.settkey)));
			}
			else
			{
				ContentValues cv = new ContentValues();
				cv.put("UserSettingID", new CommonMethods(SyncMisc.this).getId("UserSettings"));
				cv.put("SettingKey", userSetting.settkey);
				cv.put("SettingValue", userSetting.settval);
				cv.put("Note", userSetting.notes);
				cv.put("ModifiedOn", userSetting.modifiedon);
				cv.put("ActiveStatus", userSetting.activestatus);
				
				DBAdapter.insertRow("UserSettings", cv);
			}
			// The cursor is closed on both paths, after the update or the insert.
			if(cur != null)
			{
				cur.close();
			}
		}
	}

	/**
	 * Inserts every organization from the response. It proceeds only when IsError is
	 * exactly "false", ignoring case, so any other value skips all rows.
	 */
	private void getOrgDataFromServerResponse(ResponseCollection resCol) {
		
		ArrayList<Response> array = resCol.Response;
		
		ResStatus resStatus=array.get(0).ResStatus;
		
		if (resStatus.IsError.equalsIgnoreCase("false")) {
			Orgs org=array.get(0).ResData.Orgs;
			

			ArrayList<Org> orgLst=org.Org;

			// Each entry becomes one insertRow call with no prior lookup or delete.
			for (int i = 0; i < orgLst.size(); i++) {
				  
					ContentValues cv=new ContentValues();
					
					cv.put("OrganizationID", orgLst.get(i).orgid);
					cv.put("OrganizationGUID", orgLst.get(i).orgguid);
					cv.put("ParentOrganizationGUID", orgLst.get(i).parentorgguid);
					cv.put("Name", orgLst.get(i).orgname);
					cv.put("Description", orgLst.get(i).orgdesc);
					cv.put("OwnerUserID", orgLst.get(i).userid);
					cv.put("IsRegistered", orgLst.get(i).isregd);
					cv.put("CreatedOn", orgLst.get(i).createdon);
					cv.put("ModifiedOn", orgLst.get(i).modifiedon);
					cv.put("DownloadedOn", orgLst.get(i).ddate);
					cv.put("ActiveStatus", orgLst.get(i).activestatus);

					
					DBAdapter.insertRow("Organization", cv);
			}

		}
	}

	/**
	 * Follows the organization helper: when IsError is "false", ignoring case, it inserts one
	 * BusinessUnit row per entry and marks each with SyncStatus "1".
	 */
	private void getBuUnitDataFromServerResponse(ResponseCollection resCol) {
		
		Response response =resCol.Response.get(0);
		
		ResStatus resStatus=response.ResStatus;
		
		if (resStatus.IsError.equalsIgnoreCase("false")) {
			bus businessUnit = response.ResData.bus;

			ArrayList<bu> orgLst=businessUnit.bu;

			for (int i = 0; i < orgLst.size(); i++) {

				ContentValues cv=new ContentValues();

				cv.put("BusinessUnitID", orgLst.get(i).buid);
				cv.put("BusinessUnitGUID", orgLst.get(i).buguid);
				cv.put("Name", orgLst.get(i).name);
				cv.put("Description", orgLst.get(i).desc);
				cv.put("OrganizationGUID", orgLst.get(i).orgguid);
				cv.put("ParentBusinessUnitID", orgLst.get(i).parentbuid);
				cv.put("ParentBusinessUnitGUID", orgLst.get(i).parentbuid);
				cv.put("OwnerUserID", orgLst.get(i).userid);
				cv.put("Bill_AddressGUID", orgLst.get(i).billtoaddrguid);
				cv.put("Ship_AddressGUID", orgLst.get(i).shiptoaddrguid);
				cv.put("WebSiteUrl", orgLst.get(i).weburl);
				cv.put("EMailAddress", orgLst.get(i).emailid);
				cv.put("CurrencyID", orgLst.get(i).currid);
				cv.put("CreatedOn", orgLst.get(i).createdon);
				cv.put("ModifiedOn", orgLst.get(i).modifiedon);
				cv.put("DownloadedOn", orgLst.get(i).ddate);
				cv.put("SyncStatus", "1");
				cv.put("ActiveStatus", orgLst.get(i).activestatus);

				DBAdapter.insertRow("BusinessUnit", cv);
			}

		}}
	

	/**
	 * For each category, inserts the row first and then fetches its image. The ImageUrl update
	 * finds that row by CategoryGUID, so it has to follow the insert. When getByteFromUrl returns
	 * null, ImageUrl stays unset.
	 */
	private void getCategoryDataFromServerResponse(ResponseCollection resCol) {
		
		Response response =resCol.Response.get(0);
		
		ResStatus resStatus=response.ResStatus;
		
		if (resStatus.IsError.equalsIgnoreCase("false")) {
			cat category = response.ResData.cat;

			ArrayList<ct> categoryList=category.ct;

			for (int i = 0; i < categoryList.size(); i++) {
				  
					ContentValues cv=new ContentValues();
					
					cv.put("CategoryID", categoryList.get(i).cid);
					cv.put("CategoryGUID", categoryList.get(i).cguid);
					cv.put("OrganizationGUID", categoryList.get(i).orgguid);
					cv.put("BusinessUnitGUID", categoryList.get(i).buguid);
					cv.put("OwnerUserID", categoryList.get(i).usrid);
					cv.put("Name", categoryList.get(i).cname);
					cv.put("Description", categoryList.get(i).desc);
					cv.put("CategoryLevel", categoryList.get(i).clbl);
					cv.put("ImageExt", categoryList.get(i).imgextn);
					cv.put("StorageType", categoryList.get(i).storagety);
					cv.put("Sequence", categoryList.get(i).seq);
					cv.put("IsSystemDefined", categoryList.get(i).issysdefine);
					cv.put("CreatedOn", categoryList.get(i).createdon);
					cv.put("ModifiedOn", categoryList.get(i).modifiedon);
					cv.put("DownloadOn", categoryList.get(i).ddate);
					cv.put("ActiveStatus", categoryList.get(i).activestatus);
					cv.put("SyncStatus", "1");

					DBAdapter.insertRow("Category", cv);
					
					byte[] b = new CommonMethods(SyncMisc.this).getByteFromUrl(categoryList.get(i).imgurl);
					
					if(b  != null)
					{
						new CommonMethods(SyncMisc.this).saveCategoryImageInGallery(categoryList.get(i).cname, categoryList.get(i).imgextn, b);
									
						ContentValues cv1 = new ContentValues();
						// The path is the product image folder followed by name and extension. For
						// example, a category "Fruits" with ".png" gives productImageFolderPath +
						// "Fruits.png", the same name and extension passed to
						// saveCategoryImageInGallery.
						cv1.put("ImageUrl",CommonMethods.productImageFolderPath +categoryList.get(i).cname + categoryList.get(i).imgextn);
						
						DBAdapter.updateAllRow("Category", cv1, "CategoryGUID = "+DatabaseUtils.sqlEscapeString(String.valueOf(categoryList.get(i).cguid)));						
					}									
			}

		}
	
	}

	/**
	 * When IsError is "false", inserts one Unit row per entry; no existing rows are removed first.
	 */
	private void getUnitDataFromServerResponse(ResponseCollection resCol) {
		
		Response response =resCol.Response.get(0);
		
		ResStatus resStatus=response.ResStatus;
		
		if (resStatus.IsError.equalsIgnoreCase("false")) {
			uts uts = response.ResData.uts;

			ArrayList<ut> utsList=uts.ut;

			for (int i = 0; i < utsList.size(); i++) {
				  
					ContentValues cv=new ContentValues();
					
					cv.put("UnitID", utsList.get(i).uid);
					cv.put("UnitGUID", utsList.get(i).uguid);
					cv.put("OrganizationGUID", utsList.get(i).orgguid);
					cv.put("BusinessUnitGUID", utsList.get(i).buguid);
					cv.put("UnitTypeID", utsList.get(i).utypeid);
					cv.put("UnitName", utsList.get(i).uname);
					cv.put("UnitFullName", utsList.get(i).ufullname);
					cv.put("Description", utsList.get(i).desc);
					cv.put("IsSystemDefined", utsList.get(i).sysdefined);
					cv.put("IsDefault", utsList.get(i).isdefault);
					cv.put("ModifiedOn", utsList.get(i).modifiedon);
					cv.put("ActiveStatus", utsList.get(i).activestatus);
					
					DBAdapter.insertRow("Unit", cv);
			}

		}		
	}

	private void getCurrencyDataFromServerResponse(ResponseCollection resCol) {
		
		Response response =resCol.Response.get(0);
		
		ResStatus resStatus=response.ResStatus;
		
		if (resStatus.IsError.equalsIgnoreCase("false")) {
			curr currencies = response.ResData.curr;

			ArrayList<cy> currencyLst=currencies.cy;

			for (int i = 0; i < currencyLst.size(); i++) {
				  
					ContentValues cv=new ContentValues();
					
					cv.put("CurrencyID", currencyLst.get(i).currid);
					cv.put("Name", currencyLst.get(i).name);
					cv.put("ISOCurrencyCode", currencyLst.get(i).isocode);
					cv.put("HtmlCurrencyCode", currencyLst.get(i).htmlcode);
					cv.put("Description", currencyLst.get(i).desc);
					cv.put("SymbolExt", currencyLst.get(i).symbolext);
					cv.put("StorageTypeID", currencyLst.get(i).storagetypeid);
					cv.put("Sequence", currencyLst.get(i).seq);
					cv.put("ModifiedOn", currencyLst.get(i).modifiedon);
					cv.put("DownloadedOn", currencyLst.get(i).ddate);
					cv.put("ActiveStatus", currencyLst.get(i).activestatus);
					
					// The symbol bytes are fetched before the insert so they go into SymbolImg; a
					// null result is still put.
					byte[] b = new CommonMethods(SyncMisc.this).getByteFromUrl(currencyLst.get(i).symbolurl);
					
					cv.put("SymbolImg", b);
					
					DBAdapter.insertRow("Currency", cv);
					
					// Only non-null bytes are also written to storage, and their path is then set
					// in SymbolUrl on the row matched by CurrencyID.
					if(b  != null)
					{
						new CommonMethods(SyncMisc.this).SaveFileInSdCard(currencyLst.get(i).name, currencyLst.get(i).symbolext, b);
									
						ContentValues cv1 = new ContentValues();
						// For example, name "Euro" with symbolext ".png" gives imageFolderPath +
						// "Euro.png".
						cv1.put("SymbolUrl",CommonMethods.imageFolderPath +currencyLst.get(i).name + currencyLst.get(i).symbolext);
						
						DBAdapter.updateAllRow("Currency", cv1, "CurrencyID = "+DatabaseUtils.sqlEscapeString(String.valueOf(currencyLst.get(i).currid)));						
					}									
			}

		}
		
	}
	
	/************************stores one downloaded system file entry*************************/
	
	private class DownloadHtmlFiles extends AsyncTask<file, Void, String>
	{
		/**
		 * Set by the constructor from the sync task's shared InsertData instance.
		 */
		private com.cyreto.database.InsertData insertdata = null;
		/**
		 * The file's position in the list and the list size; only their comparison in
		 * onPostExecute uses them.
		 */
		private int currentIndex,totalSize;
		private boolean shouldDownloadMoreData = true;
		
		public DownloadHtmlFiles(com.cyreto.database.InsertData insertdata, int currentIndex, int totalSize,boolean shouldDownloadMoreData)
		{
			this.insertdata = insertdata;
			this.currentIndex = currentIndex;
			this.totalSize = totalSize;
			this.shouldDownloadMoreData = shouldDownloadMoreData;
		}
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(file...params) {
			// Only stores the file details through InsertData and returns null, so onPostExecute
			// always receives null.
			insertdata.insertSystemFileDetails(params[0]);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(final String Error) 
		{
			try {
				// The task whose position equals totalSize - 1 dismisses the dialog. Exceptions
				// from dismiss are printed, not rethrown.
				if(currentIndex == totalSize-1) 
				{//if this is the last file, dismiss the progress dialog
					if(m_ProgressDialog != null)
					{	
						m_ProgressDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	
	
	/**
	 * Only the back key is consumed, and it is routed through backClick. For every other key this
	 * returns false without calling super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	backClick();
        	ret = true;
        }
        return ret;
    }
	
	/**
	 * Besides naming the sync_misc layout, this sets the inherited showbackIcon flag as a side
	 * effect.
	 */
	@Override
	protected int getLayoutResource() {
		showbackIcon = true;
        return R.layout.sync_misc;
	}
	
}
