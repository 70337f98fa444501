package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MailList extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener
{
	private boolean isRightClick = false;
	private LinearLayout linearlayout_pagination;
	private TextView btn_first, btn_prev, btn_next, btn_last;
	private EditText page_no;
	int increment = 1;
	int offset = 0;
	private int pageCount;
	public  int TOTAL_LIST_ITEMS = 0;
	public int NUM_ITEMS_PAGE = 5;
	boolean isGoClicked = false;
	private String andQuery = null,startDate=null,endDate=null;
	int prevVisibleItem = 0;

	Menu menu;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = new Intent(MailList.this, Reports.class);
			// Clears the activities above Reports so Back returns to it instead of stacking a new
			// copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		
		// Keys other than Back are reported as unhandled.
		return false;
	}

	private void CheckEnable()
	{

		// With at most one page of items, all four buttons start disabled.
		if(TOTAL_LIST_ITEMS<=NUM_ITEMS_PAGE){
			btn_next.setEnabled(false);
			btn_last.setEnabled(false);
			btn_prev.setEnabled(false);
			btn_first.setEnabled(false);
		}

		// The checks below set every button again from the current page, so on page 1 of 1 all
		// four stay disabled.
		if (increment == pageCount) {
			btn_next.setEnabled(false);
			btn_last.setEnabled(false);
		}
		else {
			btn_next.setEnabled(true);
			btn_last.setEnabled(true);
		}

		if (increment == 1) {
			btn_prev.setEnabled(false);
			btn_first.setEnabled(false);

		} else {	

			btn_first.setEnabled(true);
			btn_prev.setEnabled(true);

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Acts only when the first visible row changes: scrolling down shows the pagination bar
		// and scrolling up hides it.
		if (prevVisibleItem != firstVisibleItem) {
			if (prevVisibleItem < firstVisibleItem) {
				Log.i("Vendors", "scrolling down...123");
				linearlayout_pagination.setVisibility(View.VISIBLE);
			}
			else {
				Log.i("Vendors", "scrolling up...321");
				linearlayout_pagination.setVisibility(View.GONE);
			}
			prevVisibleItem = firstVisibleItem;
		}	
	}

	private void performPageJump() {
		InputMethodManager imm = 
				(InputMethodManager) getBaseContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
		// This copy keeps the page shown before the jump, so invalid input can put it back in the
		// box after the field is changed.
		int increment = this.increment;
		try {
			if(((page_no.getText().toString().trim() != null)&&(page_no.getText().toString().trim().equals("")!=true))){
				// Non-numeric text throws NumberFormatException here; the catch only logs it, so
				// the field keeps the bad text.
				int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
				// Page 0 and pages past pageCount are rejected with a toast.
				if((checkpageNo != 0)&&(checkpageNo<=pageCount)){
					if(checkpageNo>=this.increment){
						this.increment = checkpageNo;
						offset += (checkpageNo-1)*NUM_ITEMS_PAGE;
						new LoadScreenAsyncTaskClass().execute();
					}
					else
					{
						if(checkpageNo<=this.increment)
						{
							if(checkpageNo >=1) this.increment = checkpageNo;
						offset += (checkpageNo-1)*NUM_ITEMS_PAGE;
						new LoadScreenAsyncTaskClass().execute();
						}
						else
						{
							if(checkpageNo==1)
							{
								this.increment = 1;
								offset = 0;
								new LoadScreenAsyncTaskClass().execute();
							}
							else
							{
								this.increment = pageCount;
								offset = pageCount*NUM_ITEMS_PAGE-NUM_ITEMS_PAGE;
								new LoadScreenAsyncTaskClass().execute();
							}
						}
					}
					// Reset only after an accepted page number.
					isGoClicked = false;
				}
				else
				{
					Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
					page_no.setText(increment + "");
				}
			}
			else
			{
				Toast.makeText(this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
				page_no.setText(increment + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get total number of records depending on query.
	 * 
	 * @param sqlQuery
	 *            String.
	 * @return total number of records.
	 */
	public int noOfRecord(String sqlQuery)
	{
		int noOfRecords = 0;
		// The query must return a column named noOfRecords.
		Cursor cursor = DBAdapter.query(sqlQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if(cursor.getString(cursor.getColumnIndex("noOfRecords"))!=null){
			// This counts the rows returned, not the value in the noOfRecords column.
			noOfRecords =  cursor.getCount();
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		// 0 when the cursor is null, has no rows, or the column is null.
		return noOfRecords;
	}

	private String getFirstDateOfWeek() {
	    Calendar cal = Calendar.getInstance(Locale.US);
	    Date d = Calendar.getInstance(Locale.US).getTime();
	    int currDay = d.getDay();
	    // Date.getDay() counts Sunday as 0, and the US calendar starts the week on Sunday (1), so
	    // startDay equals currDay. On a Wednesday: 3 - 1 + 1 = 3, and going back 3 days lands on
	    // Sunday.
	    int startDay = currDay - cal.getFirstDayOfWeek() + 1;
	    // A day below 1 is normalized into the previous month, so weeks that span a month boundary
	    // still resolve.
	    d.setDate(d.getDate()-startDay);
	    cal = Calendar.getInstance(Locale.US);
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	    return dateFormat.format(d);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.menu=menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mail_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.mail:
			// The mail item does nothing until isRightClick is true.
			if(isRightClick)
			{
				menuMailReports();
			}

			break;

		default:

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void menuMailReports()
	{
		Log.i("Time", "*******"+new CommonMethods(this).getTimeZone());
		Intent intent = new Intent(MailList.this,MailReports.class);
		if (getIntent().hasExtra("low_stock"))
		{	
			intent.putExtra("title","Low Stock Report");
			intent.putExtra("low_stock","low_stock");
			intent.putExtra("reportType", "lowstock");
		} 

		// These checks are independent, so if several extras are present, the later ones overwrite
		// title and reportType.
		if (getIntent().hasExtra("all_trans"))
		{	
			intent.putExtra("title","All Transaction Report");
			intent.putExtra("all_trans","all_trans");
			intent.putExtra("reportType", "transaction");
		}
		if (getIntent().hasExtra("inventory"))
		{	
			intent.putExtra("title","Inventory Report");
			intent.putExtra("inventory","inventory");
			intent.putExtra("reportType", "inventory");
		}
		if (getIntent().hasExtra("profit_loss"))
		{	
			intent.putExtra("title","Profit Loss Report");
			intent.putExtra("profit_loss","profit_loss");
			intent.putExtra("reportType", "ProfitLoss");
			// Only the profit and loss report passes the date range and the extra query on.
			intent.putExtra("startDate", startDate);
			intent.putExtra("endDate", endDate);
			intent.putExtra("andQuery", andQuery);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	class ViewHolder
	{
		TextView last_row;
		TextView tv_product_name;
		TextView tv_product_number;
		TextView tv_modified;
		TextView tv_category;
		TextView tv_sku;
		TextView tv_productname;
		TextView tv_inv_type;
		TextView tv_qty_avail;
		TextView tv_qty_on_hand;
		TextView tv_qty_booked;
		TextView tv_qty_current;
		TextView tv_qty_fulfilled;
		TextView tv_qty_projected;
		TextView tv_qty_transaction;
		TextView tv_loc;
		TextView tv_qty_sold;
		TextView tv_tax_excl;
		TextView tv_tax_excl_percent;
		TextView tv_tax_incl;
		TextView tv_tax_incl_percent;
		TextView tv_transaction_date;
		LinearLayout layout_last;
		TextView last_column;
		ImageView im_currency_tax_excl, 
		im_currency_tax_incl,im_currency_tot_disc,
		im_currency_tot_tax;
		ImageView im_currency_tsp;
		ImageView im_currency_usp;
		ImageView im_currency_tpp;
		ImageView im_currency_upp;
		TextView tv_tot_tax;
		TextView tv_tot_disc;
		TextView tv_tsp;
		TextView tv_tpp;
		TextView tv_usp;
		TextView tv_upp;
		TextView tv_order_closedon;
	}
}
