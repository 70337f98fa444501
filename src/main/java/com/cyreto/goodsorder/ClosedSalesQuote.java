/*
 * Shows the user's closed sales quotes as a paged, searchable list. onCreate reads the user's role
 * from the local SystemUserRole table and derives the sub-user flags from it. When the device is
 * online, it starts ClosedSalesQuoteAction, which fetches the quotes from the web service into a
 * set of parallel string lists that share one index per quote. loadList copies one page of ten
 * entries into fresh lists for a new ClosedSalesQuoteListAdapter and updates the page labels;
 * ifSearched decides whether it reads the full lists or the search-filtered copies. Typing in the
 * search box rebuilds the filtered lists and reloads page 0, and the first, previous, next and
 * last buttons and the page-number box move the shared increment page index and reload.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Quotesales;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * this activity provide details of closed sales quotes
 */
public class ClosedSalesQuote extends AppCompatActivity  implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener  {

	private ArrayList<RowData> _itemsList = null;
	
	private CommonMethods cm;
	
	private ClosedSalesQuoteListAdapter closeListAdapter;
	
	private EditText search_text;
	
	/**
	 * Scratch holders for the quote being read in the doInBackground loop; each value is appended
	 * to its matching list straight away.
	 */
	private String orderNumber, numberofItems, sourceLocation, createdBy,customerName, transferType, transferNote, orderOn,status, transferOptionID, convertedSalesOrderID, currency, isConverted, isClosed, modifiedOn;

	/**
	 * Master lists filled in doInBackground, one entry per quote, so index i in every list
	 * describes the same quote; they are rebuilt in onPreExecute and must stay the same length for
	 * the search and paging loops.
	 */
	private List<String> OrderNumberList, TransferTypeList, NoteList, CreatedOnList, OrderStatusList,TransferOrderList,CurrencyList, 
						 NoOfLineItemsList,CreatedByList,SourceLocationList,TransferOptionIDList,CustomerNameList,ConvertedSalesOrderIDList,
						 PriorityText,CreatedByID,CreatedBy,Organization,TrackingOnItemCount,TrackingOffItemCount,OrderStatusId,CurrentOrderStatusID,DestinationLocationId,
						 SourceLocationId,IsConvertedList, IsClosedList, ModifiedOnList, ModifiedBy, ModifiedByName, ModifiedOn, IsTransferred, TransferOn,TransferOrderID,BusinessUnit,
						 rowno, usrid;		

	/**
	 * Filtered copies built by the search TextWatcher, kept index-aligned the same way; loadList
	 * reads them instead of the master lists while ifSearched is true.
	 */
	private List<String> searchOrderNumberList, searchNoteList, searchCreatedOnList, searchOrderStatusList, searchTransferOrderList,searchCurrencyList, 
						 searchNoOfLineItemsList, searchCreatedByList, searchSourceLocationList, searchTransferOptionIDList, searchCustomerNameList, searchConvertedSalesOrderIDList,
						 searchDestinationLocationList,searchIsConvertedList, searchIsClosedList, searchModifiedOnList;	

	private List<String> childOrderNumberList, childTransferTypeList, childNoteList, childCreatedOnList, childOrderStatusList, childSourceLocationList, 
						 childNoOfLineItemsList, childCreatedByList, childConvertedSalesOrderIDList, childCustomerNameList, childCurrencyList,
						 childIsConvertedList, childIsClosedList, childModifiedOnList;	
							
	private TableLayout rec_not_found;
	
	private ListView closed_quote_list;
	
	private ProgressDialog m_ProgressDialog = null;
	
	private TextView btn_prev, btn_next, btn_first, btn_last,
					 display_page_no, display_page_count, page_display;

	private LinearLayout search_bar, linearlayout_pagination, show_pagination;

	
	private EditText page_no;

	private ImageView search_id; 
	
	private RelativeLayout layout_help, layout_searchbar, layout_search_order;
		
	private String manageorderpagestatus;

	int prevVisibleItem = 0;
	
	/**
	 * Static, so the value is shared by every instance of this activity in the process;
	 * onPostExecute uses it as the zero-based first row of the shown page when writing the range
	 * label.
	 */
	public static int offset = 0;
	
	/**
	 * Zero-based index of the page on screen, also static and shared; the pagination buttons and
	 * the page box change it before calling loadList.
	 */
	public  static int increment = 0;
		
	public int TOTAL_LIST_ITEMS = 0;	

	/**
	 * Page size behind every page calculation: the page count, the slice start number *
	 * NUM_ITEMS_PAGE and the range labels.
	 */
	public int NUM_ITEMS_PAGE = 10; //Max Item Per Page

	public int pageCount;

	private boolean searching = false;	
	
	boolean isGoClicked = false;
	
	/**
	 * Holds a pending auto-search; each text edit and onDestroy remove autoSearchRunnable from it
	 * and drop the reference.
	 */
	private Handler autoSearchHandler = null;
	private String subUserId, isSubUser, role;

	private WebService webMethods = null;


	private int totalRecordsInForm = 0;

	int pageIndex = 0;

	int pageSize = 0;

	int rowCount = 0;

	int downloadStatus = 0;

	int totalRowCount = 0;	

	int pageFixedRow = 10;
	
	/** Called when the activity is first created. */
	
	@SuppressWarnings({ "unused", "deprecation" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_closed_sales_quote);

		setUpToolbar();
		setTitle("Closed Sales Quote");

		cm = new CommonMethods(ClosedSalesQuote.this);
		webMethods = new WebService(this);


		closed_quote_list = (ListView) findViewById(R.id.closed_quote_list);
		
		search_id = (ImageView) findViewById(R.id.image_search); 
		layout_searchbar  = (RelativeLayout) findViewById(R.id.layout_searchbar);
		layout_search_order = (RelativeLayout) findViewById(R.id.layout_search_order);
		
		linearlayout_pagination = (LinearLayout) findViewById(R.id.linearlayout_pagination);
		show_pagination = (LinearLayout) findViewById(R.id.show_pagination);
		
		btn_prev = (TextView) findViewById(R.id.prev);
		btn_next = (TextView) findViewById(R.id.next);
		btn_first = (TextView) findViewById(R.id.first);
		btn_last = (TextView) findViewById(R.id.last);
		
		display_page_no = (TextView) findViewById(R.id.display_page_no);
		display_page_count = (TextView) findViewById(R.id.display_page_count);
		page_display = (TextView) findViewById(R.id.display_page);
		page_no = (EditText)findViewById(R.id.jump_onpage_edittext);

		// For search
		search_bar = (LinearLayout) findViewById(R.id.search_bar);
		search_text = (EditText) findViewById(R.id.search_text);

		btn_first.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		page_no.setOnClickListener(this);
		
		// Role lookup: roles 1, 2 and 4 give isSubUser "false" and the rest give "true"; subUserId
		// copies the role string except for role 4 and unlisted roles, which get an empty string.
		// With no role row, both stay null and are sent as null.
		Cursor curRole = DBAdapter.getAllRows("SystemUserRole",null);
		if(curRole != null){
			if(curRole.getCount() > 0)
				role = curRole.getString(curRole.getColumnIndex("RoleID"));
			curRole.close();
		}
		if(role != null && !role.equalsIgnoreCase("")){
			if(role.equals("1")){
				isSubUser = "false";
				subUserId = role;
			}else if(role.equals("2")){
				isSubUser = "false";
				subUserId = role;
			}else if(role.equals("3")){
				isSubUser = "true";
				subUserId = role;
			}else if(role.equals("4")){
				isSubUser = "false";
				subUserId = "";
			}else if(role.equals("5")){
				isSubUser = "true";
				subUserId = role;
			}else if(role.equals("6")){
				isSubUser = "true";
				subUserId = role;
			}else if(role.equals("7")){
				isSubUser = "true";
				subUserId = role;
			}else if(role.equals("8")){
				isSubUser = "true";
				subUserId = role;
			}else{
				isSubUser = "true";
				subUserId = "";
			}
		}

		// The quotes are fetched only when online; offline, the lists stay null, so the search
		// watcher returns early and nothing is listed.
		if(new NetInfo(ClosedSalesQuote.this).isConnected()){
			new ClosedSalesQuoteAction().execute();
		}else{
			Toast.makeText(ClosedSalesQuote.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
		}		
		/*for trigering events*/
		search_text.addTextChangedListener(new TextWatcher() {
			private String beforeTextChange = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				beforeTextChange = s.toString();

				// Any typing cancels a queued auto-search before the new text is handled.
				if (autoSearchHandler != null
						&& autoSearchRunnable != null) {
					autoSearchHandler.removeCallbacks(autoSearchRunnable);
					autoSearchHandler = null;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The search lists are created in onPreExecute, so typing before the fetch starts
				// does nothing.
				if(searchOrderNumberList == null){
					return;
				}
				// Every filtered list is emptied first so that the filtered lists stay
				// index-aligned for the rebuild below.
				searchOrderNumberList.clear();
				searchSourceLocationList.clear();
				searchCustomerNameList.clear();
				searchCreatedOnList.clear();
				searchNoOfLineItemsList.clear();	
				searchOrderStatusList.clear();
				searchCurrencyList.clear();
				searchNoteList.clear();
				searchTransferOptionIDList.clear();
				searchCreatedByList.clear();
				searchIsConvertedList.clear();
				searchIsClosedList.clear();
				searchModifiedOnList.clear();
				searchConvertedSalesOrderIDList.clear();				

				 // Case-insensitive substring match of the typed text against order number, note,
				 // created-by, converted sales order ID and customer name; null or empty fields
				 // count as "". An empty box matches every row, because any string contains "", so
				 // clearing the search lists everything again.
				 for(int i=0; i<OrderNumberList.size();i++){
			            String strOrderNumberList = OrderNumberList.get(i).toLowerCase();
			            String strTypedList = s.toString().toLowerCase();
			            String strNoteList = "", strCreatedByList ="",strConvertedSalesOrderIDList = "",strCustomerNameList = "";

			            // A failure reading the optional fields is only logged; fields not yet
			            // lowercased stay "" and the row can still match on its order number.
			            try{
							if(NoteList.get(i) != null && !NoteList.get(i).equals("")){	
								strNoteList= NoteList.get(i).toLowerCase();
							}
							if(CreatedByList.get(i) != null && !CreatedByList.get(i).equals("")){
								strCreatedByList = CreatedByList.get(i).toLowerCase();		
							}		

							if(ConvertedSalesOrderIDList.get(i) != null && !ConvertedSalesOrderIDList.get(i).equals("")){
								strConvertedSalesOrderIDList = ConvertedSalesOrderIDList.get(i).toLowerCase();		
							}	

							if(CustomerNameList.get(i) != null && !CustomerNameList.get(i).equals("")){
								strCustomerNameList = CustomerNameList.get(i).toLowerCase();		
							}	
			            }catch(Exception e){
			            	e.printStackTrace();
			            }

				          	// A matching row copies the same index from every master list, keeping
				          	// the filtered lists parallel.
				          	if(strOrderNumberList.contains(strTypedList) || strNoteList.contains(strTypedList) || strCreatedByList.contains(strTypedList) || strConvertedSalesOrderIDList.contains(strTypedList) || strCustomerNameList.contains(strTypedList)){
				        	searchOrderNumberList.add(OrderNumberList.get(i));	
								searchSourceLocationList.add(SourceLocationList.get(i));
								searchCreatedByList.add(CreatedByList.get(i));									
								searchCustomerNameList.add(CustomerNameList.get(i));
								searchCreatedOnList.add(CreatedOnList.get(i));
								searchNoOfLineItemsList.add(NoOfLineItemsList.get(i));
								searchOrderStatusList.add(OrderStatusList.get(i));
								searchCurrencyList.add(CurrencyList.get(i));
								searchConvertedSalesOrderIDList.add(ConvertedSalesOrderIDList.get(i));
								searchNoteList.add(NoteList.get(i));
								searchTransferOptionIDList.add(TransferOptionIDList.get(i));
								searchIsConvertedList.add(IsConvertedList.get(i));
								searchIsClosedList.add(IsClosedList.get(i));
								searchModifiedOnList.add(ModifiedOnList.get(i));
				        	}	            
				 }
		            
		            
		            //for Loading The List After Search
		            if(searchOrderNumberList.size()>0){
		            	 // Page count is a ceiling division, for example 23 matches give 23 / 10 =
		            	 // 2 plus 1 for the remainder 3, so 3 pages; the view resets to page 0.
		            	 ifSearched = true;
		            	 TOTAL_LIST_ITEMS = searchOrderNumberList.size();

		       			int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
		    			val = val == 0 ? 0 : 1;
		    			pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
		    			increment = 0;
		    			loadList(0);
		    		} else{
		    			// With no match, a toast is shown and the full list is paged again from
		    			// page 0.
		    			Toast.makeText(ClosedSalesQuote.this, "No Records Found for "+s.toString()+" !!!", Toast.LENGTH_SHORT).show();		
		    			ifSearched = false;
		    			TOTAL_LIST_ITEMS = OrderNumberList.size();
		    			int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
		    			pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + (val == 0 ? 0 : 1);
		    			increment = 0;
		    			loadList(0);
		    		}   
			}
		});		
		

		//on page count enter jump on that page
		page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_GO) {	

					// Empty or non-numeric input becomes 0 and is rejected below.
					String pageText = page_no.getText().toString().trim();
					// Empty or non-numeric input becomes 0 and is rejected below.
					int sss;
					try{
						sss = pageText.equals("") ? 0 : Integer.parseInt(pageText);
					}catch(NumberFormatException e){
						sss = 0;
					}

					// Only pages 1 to pageCount are accepted; the typed one-based number is stored
					// as the zero-based increment, so typing 3 loads index 2 (rows 21 to 30).
					// Returning false lets the keyboard's default GO handling go on.
					if(sss > 0 && sss <= pageCount && !page_no.getText().toString().trim().equals("")){
						increment = sss-1;
						loadList(sss - 1);
					}
					else{
						Toast.makeText(ClosedSalesQuote.this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
					}				
				}
				return false;		
			}
		});
	
		search_id.setOnClickListener(this);	
	}
	
	/**
	 * When the layout has toolbar2, it becomes the action bar with an up arrow, and the arrow runs
	 * backClick.
	 */
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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
	 * Returns to Quotes: FLAG_ACTIVITY_CLEAR_TOP brings an existing Quotes instance forward and
	 * removes activities above it, and finish closes this screen.
	 */
	private void backClick(){
		Intent intent = new Intent(ClosedSalesQuote.this, com.cyreto.goodsorder.Quotes.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {

		// Cancels any queued auto-search so its runnable cannot click views after the activity is
		// gone.
		if (autoSearchHandler != null) {
			autoSearchHandler
					.removeCallbacks(autoSearchRunnable);
		}

		autoSearchHandler = null;

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and leads to Quotes through backClick; other keys return
		// false without calling super.
		if (event.getKeyCode() ==  KeyEvent.KEYCODE_BACK) {

			finish();
			backClick();	

			return true;

		}		
		return false;
	}
	
	/**
	 * Fetches closed quotes off the main thread: onPreExecute resets the lists and shows a dialog,
	 * doInBackground calls the web service and fills the lists, and onPostExecute sets the page
	 * count and shows page 0 or the empty layout. The result string is null on success and an
	 * error message otherwise.
	 */
	public class ClosedSalesQuoteAction extends AsyncTask<String, Void, String> {

		String errorMsg = null;
		/**
		 * The task keeps its own dialog, hiding the activity field of the same name, so
		 * onPostExecute dismisses the dialog this task showed.
		 */
		private ProgressDialog m_ProgressDialog = null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();	
								
			// Fresh lists on each run, so results from an earlier run are not mixed in and the
			// search watcher sees non-null lists from here on.
			OrderNumberList = new ArrayList<String>();
			searchOrderNumberList = new ArrayList<String>();	
			IsConvertedList = new ArrayList<String>();
			searchIsConvertedList = new ArrayList<String>();		
			IsClosedList = new ArrayList<String>();
			searchIsClosedList = new ArrayList<String>();
			ModifiedOnList = new ArrayList<String>();
			searchModifiedOnList = new ArrayList<String>();
			TransferOrderList = new ArrayList<String>();
			searchTransferOrderList = new ArrayList<String>();			
			SourceLocationList = new ArrayList<String>();
			searchSourceLocationList = new ArrayList<String>();	
			CreatedByList = new ArrayList<String>();
			searchCreatedByList = new ArrayList<String>();
			NoOfLineItemsList = new ArrayList<String>();
			searchNoOfLineItemsList = new ArrayList<String>();
			CustomerNameList = new ArrayList<String>();
			searchCustomerNameList = new ArrayList<String>();
			NoteList = new ArrayList<String>();
			searchNoteList = new ArrayList<String>();
			CreatedOnList = new ArrayList<String>();
			searchCreatedOnList = new ArrayList<String>();
			TransferTypeList = new ArrayList<String>();
			OrderStatusList = new ArrayList<String>();
			searchOrderStatusList = new ArrayList<String>();	
			CurrencyList  = new ArrayList<String>(); 
			searchCurrencyList = new ArrayList<String>(); 		
			ConvertedSalesOrderIDList   = new ArrayList<String>();
			searchConvertedSalesOrderIDList = new ArrayList<String>(); 
			TransferOptionIDList = new ArrayList<String>();
			searchTransferOptionIDList = new ArrayList<String>();
		
			// Status value sent as the first argument of the closed-quotes request.
			manageorderpagestatus = "Converted";	
			prevVisibleItem  = 0 ;
			try
			{
				//Show the Progress Dialog on Screen
				m_ProgressDialog = new ProgressDialog(ClosedSalesQuote.this);					
				// Non-cancelable, so the user waits for onPostExecute to dismiss it.
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();

			}
			catch(Exception e)
			{	
				e.printStackTrace();
			}	
		}

		@Override
		protected String doInBackground(String... params) {

			
			JsonResponse closedquoteResponse = webMethods.getclosedSalesQuotes(manageorderpagestatus, isSubUser, subUserId, null);

			if(closedquoteResponse != null){
				// Reads the first Response entry's status; the code expects the response to hold
				// at least one entry.
				ResStatus respStatus = closedquoteResponse.ResponseCollection.Response.get(0).ResStatus;
				// Error code "550" triggers one session renewal and, if that succeeds while still
				// online, one repeat of the same request; other errors fall through to the
				// handling below.
				if(respStatus.IsError.equalsIgnoreCase("true") && respStatus.Error.ErrCode.equals("550")){
					if(new NetInfo(ClosedSalesQuote.this).isConnected()){
						CommonMethods cm = new CommonMethods(ClosedSalesQuote.this);
						boolean sessionRenewed = cm.RenewSession();
						if(sessionRenewed){
							closedquoteResponse = webMethods.getclosedSalesQuotes(manageorderpagestatus, isSubUser, subUserId, null);
						}
					}
				}
			}
			if(closedquoteResponse != null){	

				ResponseCollection respcoll = closedquoteResponse.ResponseCollection;

				String isError = respcoll.Response.get(0).ResStatus.IsError;

				// Only the exact string "false" counts as success; any other value, including
				// null, takes the error branch below.
				if (isError != null && isError.equals("false")) { // no error
					errorMsg = null;

					ArrayList<Quotesales> quotesales = null;
					// get data
					try{
						// The nested data path can be missing; an exception here leaves quotesales
						// null, which is handled the same as an empty result.
						quotesales = respcoll.Response.get(0).ResData.quotesale.quotesales;
					}catch(Exception e){
						e.printStackTrace();
					}	

					if(quotesales != null && quotesales.size() > 0){

						for (int i = 0; i < quotesales.size(); i++) {
							Quotesales quotesAllData = quotesales.get(i);

							// Counts the rows parsed; onPostExecute uses this total for the page
							// count and the empty check.
							totalRecordsInForm +=1;
							orderNumber 		= quotesAllData.OrderNumber;
							OrderNumberList.add(orderNumber);	
							isConverted 		= quotesAllData.IsConverted;
							IsConvertedList.add(isConverted);						
							modifiedOn 			= quotesAllData.ModifiedOn;
							CommonMethods cm = new CommonMethods(ClosedSalesQuote.this);

							// for date calculation
							ModifiedOnList.add(cm.showDateTimeSpecificTimeZone(modifiedOn));			

							isClosed 			= quotesAllData.IsClosed;
							IsClosedList.add(isClosed);				
							TransferOrderList.add(quotesAllData.QuoteSalesID);				
							// SourceLocationList receives the quote date (QuoteOn), converted like
							// the other dates; the adapter reads it from this position.
							sourceLocation 		= quotesAllData.QuoteOn;
							// for date calculation
							SourceLocationList.add(cm.showDateTimeSpecificTimeZone(sourceLocation));

							createdBy 			=  quotesAllData.CreatedBy;
							CreatedByList.add(createdBy);						
							numberofItems 		= quotesAllData.NoOfLineItems;							
							NoOfLineItemsList.add(numberofItems);				
							customerName 		= quotesAllData.CustomerName;							
							CustomerNameList.add(customerName);
							transferNote 		= quotesAllData.Note;					
							NoteList.add(transferNote);
							// OrderStatusList receives TotalAmountPayable, and currency code is
							// kept beside it in CurrencyList at the same index.
							status 				= quotesAllData.TotalAmountPayable;
							OrderStatusList.add(status);
							currency 			= quotesAllData.HtmlCurrencyCode;
							CurrencyList.add(currency);				
							convertedSalesOrderID = quotesAllData.ConvertedSalesOrderID;
							ConvertedSalesOrderIDList.add(convertedSalesOrderID);					
							orderOn 			= quotesAllData.CreatedOn;
							CreatedOnList.add(cm.showDateTimeSpecificTimeZone(orderOn));					
							// TransferOptionIDList receives ConvertedSalesOrderID too, so these
							// two lists carry the same values.
							transferOptionID 	= quotesAllData.ConvertedSalesOrderID;
							TransferOptionIDList.add(transferOptionID);	
						}

						System.out.println("values"+ String.valueOf(OrderNumberList)+
								String.valueOf(SourceLocationList)+
								String.valueOf(NoOfLineItemsList)+
								String.valueOf(CustomerNameList)+
								String.valueOf(NoteList)+
								String.valueOf(OrderStatusList)+
								String.valueOf(CreatedOnList)+
								String.valueOf(IsConvertedList)+
								String.valueOf(IsClosedList)+
								String.valueOf(ConvertedSalesOrderIDList));

					}
					else {
						// An empty or missing quote list shows the "not found" layout in
						// onPostExecute.
						totalRecordsInForm = 0;
					}


				} else {
					// The server's own error message becomes the result shown in a dialog.
					errorMsg = respcoll.Response.get(0).ResStatus.Error.ErrMsg;
				}
			}else{
				// A null response is reported with the connection message.
				errorMsg = getString(R.string.check_internate);
			}

			return errorMsg;
		}

		@Override
		protected void onPostExecute(String result) {	

			super.onPostExecute(result);
			
			// Same ceiling division as the search, for example 0 records give 0 pages and 10
			// records give exactly 1.
			TOTAL_LIST_ITEMS = totalRecordsInForm;	
			
			int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
			val = val == 0 ? 0 : 1;
			pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

			// The dialog is dismissed before any error dialog or list is shown.
			if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}
			
			
			// A non-null result means failure: the message is shown in a dialog and the list views
			// are left as they are.
			if(result != null){
				CommonMethods cm = new CommonMethods(ClosedSalesQuote.this);
				cm.showDialog(result);
			}
			else{
				if (totalRecordsInForm == 0){
					closed_quote_list.setVisibility(View.GONE);
					
					rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
					rec_not_found.setVisibility(View.VISIBLE);
					show_pagination.setVisibility(View.GONE);
				}
				else{
					closed_quote_list.setVisibility(View.VISIBLE);
					increment = 0;
					// loadList(0) already fills the page labels; the lines below write them again
					// from offset, for example 23 records with offset 0 give "1 to 10 out of 23".
					loadList(0);		
					findViewById(R.id.rec_not_found).setVisibility(View.GONE);
					show_pagination.setVisibility(View.VISIBLE);
					
					page_display.setText("Page ");
					page_no.setText(""+(increment+1));
					page_no.setSelection(page_no.getText().length());
					display_page_no.setText(" of " + pageCount);
					int abc;
					// The upper bound is clipped to the total, so 7 records show "1 to 7 out of
					// 7".
					if (TOTAL_LIST_ITEMS < (offset + NUM_ITEMS_PAGE)) {
						abc = TOTAL_LIST_ITEMS;
					} else {
						abc = offset + NUM_ITEMS_PAGE;
					}
					display_page_count.setText((offset + 1) + " to " + abc + " out of " + TOTAL_LIST_ITEMS);
					CheckEnable();
				}
			}
		}
	}
	
	//for clicking pagination options
	public void onClick(View v)
	{
		// Each pagination button changes increment, then reloads that page; previous and next
		// clamp to 0 and pageCount - 1, so pressing next on the last page reloads the same page.
		if (v == btn_first)
		{
			increment = 0;
			System.out.println("increment = " + increment);
			loadList(increment);	
		}

		if (v == btn_prev)
		{
			if (increment > 0)
			{

				increment--;
			}

			System.out.println("increment = " + increment);
			loadList(increment);

		}

		if (v == btn_next)
		{
			System.out.println("v = " + v);

			if (increment < pageCount - 1)
			{

				increment++;

			}

			loadList(increment);
			System.out.println("increment = " + increment);
		}

		if (v == btn_last)
		{
			// Last jumps to index pageCount - 1, for example index 2 when there are 3 pages.
			increment = pageCount - 1;
			System.out.println("increment = " + increment);
			loadList(increment);
		}				
	}		

	private void CheckEnable()
	{


	}
	/**
	 * Chooses loadList's source: true after a search with matches, false after a search without
	 * matches; before any search it keeps its default of false.
	 */
	boolean ifSearched = false;
	/**
	 * Builds page number (zero-based) from the filtered or full lists, passes it to a new adapter
	 * and updates the "Page n of m" and range labels. Example with 23 rows: number 2 gives start
	 * 20, copies rows 20 to 22, and the label reads "21 to 23 out of 23".
	 */
	private void loadList(int number)
			
	{	
		// New local lists on every call, so each adapter gets its own page data and later searches
		// cannot change a page already shown.
		ArrayList<String> childOrderNumberList = new ArrayList<String>();
		ArrayList<String> childSourceLocationList = new ArrayList<String>();
		ArrayList<String> childCreatedByList = new ArrayList<String>();

		ArrayList<String> childNoOfLineItemsList = new ArrayList<String>();
		ArrayList<String> childCustomerNameList = new ArrayList<String>();
		ArrayList<String> childNoteList = new ArrayList<String>();
		ArrayList<String> childCreatedOnList = new ArrayList<String>();
		ArrayList<String> childOrderStatusList = new ArrayList<String>();	
		ArrayList<String> childCurrencyList = new ArrayList<String>();		
		ArrayList<String> childConvertedSalesOrderIDList = new ArrayList<String>();
		ArrayList<String> childTransferOptionIDList = new ArrayList<String>();
		ArrayList<String> childIsConvertedList = new ArrayList<String>();
		ArrayList<String> childIsClosedList = new ArrayList<String>();
		ArrayList<String> childModifiedOnList = new ArrayList<String>();
		
		childOrderNumberList.clear();
		childSourceLocationList.clear();
		childCreatedByList.clear();
		childNoOfLineItemsList.clear();
		childCustomerNameList.clear();
		childNoteList.clear();
		childCreatedOnList.clear();
		childOrderStatusList.clear();
		childCurrencyList.clear();
		childConvertedSalesOrderIDList .clear();
		childTransferOptionIDList .clear();
		childIsConvertedList.clear();
		childIsClosedList.clear();
		childModifiedOnList.clear();
		
		
		int valCounter = 0;
		
		if(ifSearched){
			int start = number * NUM_ITEMS_PAGE;
			for (int i = start; i < start+NUM_ITEMS_PAGE; i++)
			{		
				// The bound check lets the last page be short without indexing past the list end.
				if (i <searchOrderNumberList.size())
				{
					childOrderNumberList.add(searchOrderNumberList.get(i));
					childSourceLocationList.add(searchSourceLocationList.get(i));
					childCreatedByList.add(searchCreatedByList.get(i));
					childNoOfLineItemsList.add(searchNoOfLineItemsList.get(i));							
					childCustomerNameList.add(searchCustomerNameList.get(i));	
					childNoteList.add(searchNoteList.get(i));
					childCreatedOnList.add(searchCreatedOnList.get(i));
					childOrderStatusList.add(searchOrderStatusList.get(i));	
					childCurrencyList.add(searchCurrencyList.get(i));
					childConvertedSalesOrderIDList .add(searchConvertedSalesOrderIDList.get(i));
					childTransferOptionIDList .add(searchTransferOptionIDList.get(i));
					childIsConvertedList.add(searchIsConvertedList.get(i));
					childIsClosedList.add(searchIsClosedList.get(i));
					childModifiedOnList.add(searchModifiedOnList.get(i));
					valCounter++;		        
				}
			}
			
			page_display.setText("Page ");
			page_no.setText(""+(number+1));
			page_no.setSelection(page_no.getText().length());
			display_page_no.setText(" of " + pageCount);		
			// In search mode, the total in the label is the number of matches, not the full quote
			// count.
			display_page_count.setText((start + 1) + " to " + (start+valCounter) + " out of " + searchOrderNumberList.size());	
		}else{

			System.out.println("childOrderStatusList = "+childOrderStatusList);	

			int start = number * NUM_ITEMS_PAGE;

			for (int i = start; i < start+NUM_ITEMS_PAGE; i++)
			{		
				if (i < OrderNumberList.size())
				{
					childOrderNumberList.add(OrderNumberList.get(i));
					childSourceLocationList.add(SourceLocationList.get(i));
					childCreatedByList.add(CreatedByList.get(i));
					childNoOfLineItemsList.add(NoOfLineItemsList.get(i));							
					childCustomerNameList.add(CustomerNameList.get(i));	
					childNoteList.add(NoteList.get(i));
					childCreatedOnList.add(CreatedOnList.get(i));
					childOrderStatusList.add(OrderStatusList.get(i));	
					childCurrencyList.add(CurrencyList.get(i));
					childConvertedSalesOrderIDList .add(ConvertedSalesOrderIDList.get(i));
					childTransferOptionIDList .add(TransferOptionIDList.get(i));
					childIsConvertedList.add(IsConvertedList.get(i));
					childIsClosedList.add(IsClosedList.get(i));
					childModifiedOnList.add(ModifiedOnList.get(i));

					valCounter++;		        
				}
			}
			page_display.setText("Page ");
			page_no.setText(""+(number+1));
			page_no.setSelection(page_no.getText().length());
			display_page_no.setText(" of " + pageCount);		
			display_page_count.setText((start + 1) + " to " + (start+valCounter) + " out of " + TOTAL_LIST_ITEMS);
		}		

		System.out.println("childOrderNumberList ============================ "+childOrderNumberList);
		// The adapter takes the page lists in this fixed order; a new adapter replaces the old one
		// for every page.
		closeListAdapter = new ClosedSalesQuoteListAdapter(ClosedSalesQuote.this, childOrderNumberList, childSourceLocationList, childCreatedByList, childNoOfLineItemsList,
				childCustomerNameList, childNoteList, childCreatedOnList, childOrderStatusList, childTransferOptionIDList, childIsConvertedList, 
				childIsClosedList, childModifiedOnList, childConvertedSalesOrderIDList, childCurrencyList);
		closed_quote_list.setAdapter(closeListAdapter);
		closeListAdapter.notifyDataSetChanged();
	}	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
	}
	Menu menu;

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {			
	}

	/**
	 * Drops the handler reference, clicks the search icon, whose listener is this activity's
	 * onClick, and sets increment to 1 and offset to 0.
	 */
	private Runnable autoSearchRunnable = new Runnable() {
		public void run() {
			if (autoSearchHandler != null) {
				autoSearchHandler.removeCallbacks(this);
			}
			autoSearchHandler = null;

			search_id.performClick();

			increment = 1;
			offset = 0;

		}
	};

}
