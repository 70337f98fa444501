package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Paged report list. Intent extras "all_trans", "profit_loss", "low_stock" or "inventory" pick the
 * report, and xmlPageID picks its Filter node in the display-settings XML.
 */
public class MailList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	
		
	private RelativeLayout layout_searchbar, layout_help, layout_filter_searchbar;
	private TextView tv_filter,img_filter,tv_sorting,img_sorting,
						tv_help, btn_first, btn_last, reset_filter,
						tv_img_help, btn_prev, btn_next, tv_summary;
	private ImageView search_id, image_search;
	private TextView search_text;
	private EditText page_no;
	private int pageCount;
	private String searchString = "";
	String savefilter = "0";
	String controlType = null;
	String controlId = null;
	String controlValue = null;
	String controlIdStartDate = null;
	String controlValueStartDate = null;
	String controlIdEndDate = null;
	String controlValueEndDate = null;
	String xmlPageID = "5010";
	/**
	 * increment is the 1-based page shown, and offset is the index of its first row: (increment -
	 * 1) * NUM_ITEMS_PAGE.
	 */
	int increment = 1;
	int offset = 0;
	public int NUM_ITEMS_PAGE = 5; //number of records on each page
	/**
	 * Static, so this value is shared by every instance. A reset sets it to "0" for later screens
	 * too.
	 */
	static String filterOptionId = "1";
	private boolean searching = false;
	boolean isGoClicked = false;
	private Handler autoSearchHandler = null;
	int prevVisibleItem = 0;
	
	 @Override
		protected void onDestroy() {
		 // Drop any pending auto-search so it cannot run after the activity is destroyed.
		 if (autoSearchHandler != null) {
			autoSearchHandler.removeCallbacks(autoSearchRunnable);
		 }
		 autoSearchHandler = null;
		 super.onDestroy();
	}

	@Override
    public void onClick(View v) {
		if (v.equals(layout_searchbar)) {
			if (layout_filter_searchbar.getVisibility() == View.GONE) {
				layout_filter_searchbar.setVisibility(View.VISIBLE);
			} else {
				layout_filter_searchbar.setVisibility(View.GONE);
			}
		}
		
		
		// A new search always restarts at page 1. The keyboard is hidden before the text is read.
		if (v.equals(search_id)) {
			increment = 1;
			offset = 0;
			InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
	        searchString = search_text.getText().toString().trim();
	        
	        if(controlType != null && !"0".equalsIgnoreCase(savefilter)) {

				if("5010".equalsIgnoreCase(xmlPageID)
						|| "5040".equalsIgnoreCase(xmlPageID)
						|| "5070".equalsIgnoreCase(xmlPageID)
						|| "5020".equalsIgnoreCase(xmlPageID)) {

					if(controlType.equalsIgnoreCase("SimpleList")){
						// The old Filter node is cleared first so the saved filter holds only the
						// current combination. Entries are written only when the search text and
						// the control id/value are all set.
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
						if(searchString  != null && !searchString .equalsIgnoreCase("")) {
							if(controlId != null && controlValue != null) {

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", searchString);

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "SimpleList", "ControlID", controlId, "ControlValue", controlValue);
							}
							
						}
					} else if(controlType.equalsIgnoreCase("DatePicker")) {
						// A date filter is saved as three entries: search text, start date and end
						// date.
						new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
						if(searchString  != null && !searchString .equalsIgnoreCase("")) {
							if(controlIdStartDate != null && controlIdEndDate != null) {

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", searchString);

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "DatePicker", "ControlID", controlIdStartDate, "ControlValue", controlValueStartDate);

								new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
										"ControlType", "DatePicker", "ControlID", controlIdEndDate, "ControlValue", controlValueEndDate);
							}

						}
					}
				}
			} else {

				 // Without a list or date control, only pages 5010, 5040 and 5070 save the search
				 // text. They do so only when filterOptionId is not "1" and savefilter is not "0".
				 if("5010".equalsIgnoreCase(xmlPageID)
							|| "5040".equalsIgnoreCase(xmlPageID)
							|| "5070".equalsIgnoreCase(xmlPageID)) {
					
					new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
					if(!filterOptionId.equalsIgnoreCase("1")) {
					if (!"0".equalsIgnoreCase(savefilter)) {
						if(searchString  != null && !searchString .equalsIgnoreCase("")) {
							new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter",
									"ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", searchString);
						}
					}
					}
				}
			}
		}
		
		// Opens the filter screen for the current report, passing the search text and page ID.
		// This list is finished so the filter screen replaces it. The first matching extra wins.
		if (v.equals(tv_filter) || v.equals(img_filter)) {
			increment = 1;
			offset = 0;
			if (getIntent().hasExtra("all_trans")) {
				Intent intent = new Intent(MailList.this, AllTransLogFilter.class);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("profit_loss")) {
				Intent intent = new Intent(MailList.this, MailListFilter.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
				intent.putExtra("text", "Profit/Loss Filter");
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("low_stock")) {
                Intent intent = new Intent(MailList.this, LowStockFilter.class);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (getIntent().hasExtra("inventory")) {
                Intent intent = new Intent(MailList.this, InventoryReportFilter.class);
				intent.putExtra("SearchString", searchString);
				intent.putExtra("xmlPageID", xmlPageID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
		}
		
		// Each report opens Sorting with its own marker extra and title. This list is then
		// finished.
		if (v.equals(tv_sorting)|| v.equals(img_sorting)) {
			if (getIntent().hasExtra("profit_loss")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("profit_loss", "profit_loss");
				intent.putExtra("text", "Profit/Loss Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("all_trans")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("all_trans", "all_trans");
				intent.putExtra("text", "All Transactions Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("low_stock")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("low_stock", "low_stock");
				intent.putExtra("text", "Low Stock Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if (getIntent().hasExtra("inventory")) {
				Intent intent = new Intent(MailList.this, Sorting.class);
				intent.putExtra("invReport", "invReport");
				intent.putExtra("text", "Inventory Report Sorting");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		
		// Loads page 1 of the search results and shows the reset control.
		if (v.equals(image_search)) {
			reset_filter.setVisibility(View.VISIBLE);
			increment = 1;
			offset = 0;
			searching = true;
			new LoadScreenAsyncTaskClass().execute(new String[0]);
		}
		
		if (v.equals(layout_help) || v.equals(tv_help)
				|| v.equals(tv_img_help)) {
			Intent intent = new Intent(MailList.this, HelpDetails.class);
			// If several report extras are present, the later check overwrites SectionName.
			if (getIntent().hasExtra("profit_loss")) {
				intent.putExtra("SectionName", "ProfitAndLoss");
			}
			if (getIntent().hasExtra("all_trans")) {
				intent.putExtra("SectionName", "AllTransactions");
			}
			if (getIntent().hasExtra("low_stock")) {
				intent.putExtra("SectionName", "LowStockReport");
			}
			if (getIntent().hasExtra("inventory")) {
				intent.putExtra("SectionName", "InventoryReports");
			}
			startActivity(intent);
		}
		
		if (v.equals(tv_summary)) {
			Intent intent = new Intent(MailList.this, ProfitLossSummary.class);
			if (getIntent().hasExtra("today")) {
				intent.putExtra("today", "today");
			}
			if (getIntent().hasExtra("week")) {
				intent.putExtra("week", "week");
			}
			if (getIntent().hasExtra("month")) {
				intent.putExtra("month", "month");
			}
			if (getIntent().hasExtra("year")) {
				intent.putExtra("year", "year");
			}
			// Start and end dates are forwarded only as a pair.
			if (getIntent().hasExtra("start") && getIntent().hasExtra("end")) {
				intent.putExtra("start", getIntent().getStringExtra("start"));
				intent.putExtra("end", getIntent().getStringExtra("end"));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		// Clears the saved filter, then reopens this list with the title and report extra matching
		// xmlPageID.
		if(v == reset_filter) {
			controlType = null;
			controlId = null;
			filterOptionId = "0";
			
			new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+ xmlPageID + "']/Filter");
			
			Intent intent = new Intent(MailList.this, MailList.class);
			if("5010".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "All Transactions");
				intent.putExtra("all_trans", "all_trans");
			} 
			if("5040".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Low Stock Report");
				intent.putExtra("low_stock", "low_stock");
			} 
			if("5070".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Inventory Report");
				intent.putExtra("inventory", "inventory");
			}
			if("5020".equalsIgnoreCase(xmlPageID)) {
				intent.putExtra("title", "Profit & Loss");
				intent.putExtra("profit_loss", "profit_loss");
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		if (v == btn_first) {
			// An empty page box is refilled with the current page, and nothing is reloaded.
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				prevVisibleItem = 0;
				increment = 1;
				offset = 0;
				new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
		
		// The typed page number is only used after "Go" has been clicked. Otherwise the current
		// page is used, and the offset moves back one page of NUM_ITEMS_PAGE rows.
		if (v == btn_prev) {
			prevVisibleItem = 0;
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				int checkpageNo = increment;
				if(isGoClicked) {
					checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				}
			if (checkpageNo <= increment) {
				if (checkpageNo >= 1)
					increment = checkpageNo - 1;
				offset -= NUM_ITEMS_PAGE;
			}
			new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
		
		// Next page. offset is cleared first, so the "+=" below acts as a plain assignment. For
		// example, going from page 2 to 3 with 5 rows per page gives offset (3 - 1) * 5 = 10.
		if (v == btn_next) {
			prevVisibleItem = 0;
			offset = 0;
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				// Non-empty page_no text must parse as an integer here. If it equals pageCount,
				// the current page is used instead.
				int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				if(pageCount == checkpageNo) {
					checkpageNo = increment;
				}
			if (checkpageNo >= increment) {
				increment = checkpageNo + 1;
				// On the last page the offset is fixed at (pageCount - 1) * NUM_ITEMS_PAGE. With 4
				// pages that is 15.
				if (increment == pageCount)
					offset = (pageCount - 1) * NUM_ITEMS_PAGE;
				else
					offset += (increment - 1) * NUM_ITEMS_PAGE;
			}
			new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
		 
		// Jumps to page pageCount. With 4 pages of 5 rows, offset is (4 - 1) * 5 = 15.
		if (v == btn_last) {
			if(page_no.getText().toString().trim() == null || page_no.getText().toString().trim().equals("")) {
				page_no.setText(increment+"");
			}
			else {
				prevVisibleItem = 0;
				increment = pageCount;
				offset = (pageCount - 1) * NUM_ITEMS_PAGE;
				new LoadScreenAsyncTaskClass().execute(new String[0]);
			}
		}
	}

	@Override
	protected int getLayoutResource() {
		// Set before the layout is returned, so the back icon is shown.
		showbackIcon = true;
		return R.layout.mail_list;
	}

}
