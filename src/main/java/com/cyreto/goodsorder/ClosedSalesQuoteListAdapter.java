/*
 * Feeds closed sales quotes to a list view, one row per index across parallel string lists handed
 * to the constructor. getCount uses only the order-number list, so each list that getView reads
 * needs at least that many entries, or indexing throws. getView inflates closed_sales_quotes only
 * when no recycled row is given, and it caches that row's views in a MyViewHolder stored as the
 * row's tag. It then writes the strings for the position and derives the status text and the
 * converted-order block from the closed and converted flags.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.generalclasses.CommonMethods;

import java.util.List;

public class ClosedSalesQuoteListAdapter extends BaseAdapter {
	
	private List<String> _OrderNumberList;
	private List<String> _SourceLocationList;
	private List<String> _CreatedByList;
	private List<String> _NoOfLineItemsList;
	private List<String> _DestinationLocationList;
	private List<String> _NoteList;
	private List<String> _CreatedOnList;
	private List<String> _OrderStatusList;
	private List<String> _IsClosedList;
	private List<String> _IsConvertedList;
	private List<String> _ModifiedOnList;
	private List<String> _CurrencyList;
	private List<String> _TransferOptionIDList;
	private List<String> _ConvertedSalesOrderIDList;
	
	private Context _context;
	private LayoutInflater inflater;
	
	private TextView items_closed_quote;
	private TextView order_number_open_transfer;
	private TextView sl_name_open_transfer;
	private TextView transfer_noteName_open_transfer;
	private TextView item_number_open_transfer;
	private TextView dl_name_open_transfer;
	private TextView order_date_open_transfer;
	private TextView transfer_note_open_transfer;
	private TextView order_open_transfer;
	private TextView dl_open_transfer;
	private TextView sl_open_transfer;
	private TextView status_open_transfer;
	private TextView transfer_open_transfer;
	private TextView numberStocks_open_transfer;
	private TextView transfer_type_open_transfer;
	private TextView transfer_type_stock_open_transfer;
	private TextView status_type_open_transfer;
	private TextView order_on_open_transfer;
	private String transferOptionIDNew;
	private CommonMethods cm;

	
	private Context mContext;


	/**
	 * Stores the caller's lists by reference without copying, so later changes to them appear on
	 * the next getView. The same context builds the inflater and the CommonMethods formatter.
	 */
	public ClosedSalesQuoteListAdapter(Context context, List<String> orderNumberList,
			List<String> sourceLocationList, List<String> createdByList,
			List<String> noOfLineItemsList,
			List<String> destinationLocationList, List<String> noteList,
			List<String> createdOnList, List<String> orderStatusList,
			List<String> transferOptionIDList,
			List<String> isConvertedList, List<String> isClosedList,
			List<String> modifiedOnList, List<String> convertedSalesOrderIDList, List<String> currencyList) {
		
		_context = context;
		
		_OrderNumberList = orderNumberList;
		_SourceLocationList = sourceLocationList;
		_CreatedByList = createdByList;
		_NoOfLineItemsList = noOfLineItemsList;
		_DestinationLocationList = destinationLocationList;
		_NoteList = noteList;
		_CreatedOnList = createdOnList;
		_OrderStatusList = orderStatusList;
		_TransferOptionIDList = transferOptionIDList;
		_IsConvertedList = isConvertedList;
		_IsClosedList = isClosedList;
		_ModifiedOnList = modifiedOnList;
		_ConvertedSalesOrderIDList = convertedSalesOrderIDList;
		_CurrencyList = currencyList;
		inflater= LayoutInflater.from(_context);
		mContext = context;
		cm = new CommonMethods(mContext);
	}

	@Override
	public int getCount() {
		// The row count comes from the order-number list alone.
		return _OrderNumberList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the order-number string at that position.
		return _OrderNumberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		MyViewHolder mViewHolder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its holder is
		// attached as the tag. Otherwise the holder saved at the earlier inflation is reused,
		// which skips the findViewById calls.
		if (view == null) {
			view = inflater.inflate(R.layout.closed_sales_quotes, parent, false);
			mViewHolder = new MyViewHolder(view);
			view.setTag(mViewHolder);

		} else {
			mViewHolder = (MyViewHolder) view.getTag();
		}

		items_closed_quote = (TextView)view.findViewById(R.id.items_closed_quote);
		

		mViewHolder.orderNumber.setText(_OrderNumberList.get(position));

		mViewHolder.sourceLocation.setText(_SourceLocationList.get(position));

		mViewHolder.createdBy.setText(_CreatedByList.get(position));
		mViewHolder.noOfLineItems.setText(_NoOfLineItemsList.get(position));
		mViewHolder.destinationLocation.setText(_DestinationLocationList.get(position));
		mViewHolder.note.setText(_NoteList.get(position));
		mViewHolder.createdOn.setText(_CreatedOnList.get(position));
		

		// This view shows the currency, a space, then the value from _OrderStatusList run through
		// quantityDecimalFormator. For example, currency "USD" with value v gives "USD " followed
		// by the formatted v.
		mViewHolder.orderStatus.setText(_CurrencyList.get(position) + " " + cm.quantityDecimalFormator(_OrderStatusList.get(position)));
		
		// Both flags are compared case-insensitively with "true", so "TRUE" also matches. Entries
		// in _IsClosedList must not be null because equalsIgnoreCase is called on them. A quote
		// that is closed and converted reads "Converted", and the converted-order block is shown.
		if(_IsClosedList.get(position).equalsIgnoreCase("true") && _IsConvertedList.get(position).equalsIgnoreCase("true")){
			mViewHolder.convertedSalesQuoteIdLayout.setVisibility(View.VISIBLE);
			mViewHolder.status.setText("Converted");
			// Cleared first so that a recycled row never keeps another quote's id when this
			// quote's id is null or empty.
			mViewHolder.convertedSalesOrderID_value.setText("");
			if(_ConvertedSalesOrderIDList.get(position) != null && !_ConvertedSalesOrderIDList.get(position).equals("")) {
				mViewHolder.convertedSalesOrderID_value.setText(_ConvertedSalesOrderIDList.get(position));
			} 
		}
		else if(_IsClosedList.get(position).equalsIgnoreCase("true") && _IsConvertedList.get(position).equalsIgnoreCase("false")){
			// A quote that is closed but not converted reads "Archived" and hides the block. The
			// id text is still written when present, even though it is not visible.
			mViewHolder.status.setText("Archived");
			mViewHolder.convertedSalesQuoteIdLayout.setVisibility(View.GONE);
			if(_ConvertedSalesOrderIDList.get(position) != null && !_ConvertedSalesOrderIDList.get(position).equals("")) {
				mViewHolder.convertedSalesOrderID_value.setText(_ConvertedSalesOrderIDList.get(position));
			}
		}
		else {
			// Any other pairing, such as a quote that is not closed, blanks the status and hides
			// the block.
			mViewHolder.status.setText("");
			mViewHolder.convertedSalesQuoteIdLayout.setVisibility(View.GONE);
		}
	
		mViewHolder.modified_on_value.setText(_ModifiedOnList.get(position));
		

		return view;
	}

	/**
	 * Holds one row's views so they are looked up once per inflated row. Field names differ from
	 * their ids: orderStatus reads status_type_open_transfer and note reads
	 * transfer_noteName_open_transfer.
	 */
	private class MyViewHolder{
		TextView orderNumber, sourceLocation, createdBy, noOfLineItems, destinationLocation, note, createdOn, orderStatus;
		TextView status;
		TextView modified_on_value;
		TextView convertedSalesOrderID_value;
		LinearLayout convertedSalesQuoteIdLayout;
		
		
		public MyViewHolder(View item) {
			orderNumber = (TextView)item.findViewById(R.id.order_number_open_transfer); 
			sourceLocation = (TextView)item.findViewById(R.id.sl_name_open_transfer); 
			createdBy = (TextView)item.findViewById(R.id.createdBy_name_open_transfer);
			noOfLineItems = (TextView)item.findViewById(R.id.item_number_open_transfer);
			destinationLocation= (TextView)item.findViewById(R.id.dl_name_open_transfer); 
			note =  (TextView)item.findViewById(R.id.transfer_noteName_open_transfer);
			createdOn = (TextView)item.findViewById(R.id.order_date_open_transfer); 
			orderStatus = (TextView)item.findViewById(R.id.status_type_open_transfer); 
			
			status = (TextView)item.findViewById(R.id.status); 
			modified_on_value = (TextView)item.findViewById(R.id.modified_on_value);
			convertedSalesOrderID_value = (TextView)item.findViewById(R.id.convertedSalesOrderID_value);
			convertedSalesQuoteIdLayout = (LinearLayout)item.findViewById(R.id.convertedSalesQuoteIdLayout);
			
		}
		
	}

}
