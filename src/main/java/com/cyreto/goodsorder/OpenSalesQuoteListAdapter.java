/*
 * Adapts parallel string lists, one per column, into rows of the open_sales_quotes layout, where
 * the same position in every list describes one quote. getCount and getItem use only the order
 * number list, so every list read in getView must be at least as long. Rows are recycled through
 * MyViewHolder, which caches the text views found once per inflated row.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyreto.generalclasses.CommonMethods;

import java.util.List;

public class OpenSalesQuoteListAdapter extends BaseAdapter{
	
	private Context _context = null;
	private List<String> _OrderNumberList = null,_NoteList = null,_SourceLocationList = null,_CreatedByList = null,_NoOfLineItemsList = null,_DestinationLocationList = null,_CreatedOnList = null,_OrderStatusList = null,_TransferOptionIDList = null,_CurrencyList = null;
	private LayoutInflater inflater = null;
	private TextView order_open_transfer;
	private TextView order_on_open_transfer;
	private TextView status_open_transfer;
	private TextView transfer_open_transfer;
	private TextView transfer_type_open_transfer;
	private TextView transfer_type_stock_open_transfer;
	private TextView transfer_note_open_transfer;
	private TextView transfer_noteName_open_transfer;
	private TextView order_date_open_transfer;
	private TextView sl_open_transfer;
	private TextView sl_name_open_transfer;
	private TextView status_type_open_transfer;
	private TextView item_number_open_transfer;
	private TextView dl_open_transfer;
	private TextView dl_name_open_transfer;
	private TextView order_number_open_transfer;
	private TextView numberStocks_open_transfer;
	private TextView items_open_quote;
	private String transferOptionIDNew;
	private Context mContext;
	private CommonMethods cm;

	/**
	 * Parameters arrive in a different order from the field declarations (NoteList comes sixth,
	 * after DestinationLocationList), so callers must follow this signature, not the field list.
	 */
	public OpenSalesQuoteListAdapter(Context context , List<String> OrderNumberList,List<String> SourceLocationList,List<String> CreatedByList,List<String> NoOfLineItemsList,List<String> DestinationLocationList,List<String> NoteList,List<String> CreatedOnList,List<String> OrderStatusList,List<String> TransferOptionIDList,List<String> CurrencyList){
		_context = context;
		_OrderNumberList = OrderNumberList;
		_SourceLocationList = SourceLocationList;
		_CreatedByList = CreatedByList;
		_NoOfLineItemsList = NoOfLineItemsList;
		_DestinationLocationList = DestinationLocationList;
		_NoteList = NoteList;
		_CreatedOnList = CreatedOnList;
		_OrderStatusList = OrderStatusList;
		_TransferOptionIDList = TransferOptionIDList;
		_CurrencyList = CurrencyList;
		inflater = LayoutInflater.from(_context);
		mContext = context;
		cm = new CommonMethods(mContext);
	}

	public int getCount() {
		// The row count; extra entries in other lists are ignored, and a shorter list throws once
		// getView reaches a missing position.
		return _OrderNumberList.size();
	}

	public Object getItem(int position) {
		return _OrderNumberList.get(position);
	}

	public long getItemId(int position) {
		// Always 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder mViewHolder = null;

		// A new row is inflated and tagged with a fresh holder; a recycled row gets its holder
		// back from the tag.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.open_sales_quotes, parent, false);
			mViewHolder =new MyViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (MyViewHolder)convertView.getTag();
		}

		items_open_quote = (TextView)convertView.findViewById(R.id.items_open_quote);
		
		mViewHolder.orderNumber.setText(_OrderNumberList.get(position));
		mViewHolder.sourceLocation.setText(_SourceLocationList.get(position));
		mViewHolder.createdBy.setText(_CreatedByList.get(position));
		mViewHolder.noOfLineItems.setText(_NoOfLineItemsList.get(position));
		mViewHolder.destinationLocation.setText(_DestinationLocationList.get(position));
		mViewHolder.note.setText(_NoteList.get(position));
		mViewHolder.createdOn.setText(_CreatedOnList.get(position));
		// The orderStatus view gets the currency code, a space, then the _OrderStatusList value
		// passed through CommonMethods.quantityDecimalFormator.
		mViewHolder.orderStatus.setText(_CurrencyList.get(position)+" "+cm.quantityDecimalFormator(_OrderStatusList.get(position)));
		
		return convertView;
	}
	/**
	 * Holds the eight TextViews of one row so getView does not search the layout again on every
	 * bind.
	 */
	private class MyViewHolder
	{
		TextView orderNumber,sourceLocation,createdBy,noOfLineItems,destinationLocation,note,createdOn,orderStatus;
		public MyViewHolder(View item) {
				orderNumber = (TextView)item.findViewById(R.id.order_number_open_transfer);
				sourceLocation = (TextView)item.findViewById(R.id.sl_name_open_transfer);
				createdBy = (TextView)item.findViewById(R.id.createdBy_name_open_transfer);
				noOfLineItems = (TextView)item.findViewById(R.id.item_number_open_transfer);
				destinationLocation = (TextView)item.findViewById(R.id.dl_name_open_transfer);
				note = (TextView)item.findViewById(R.id.transfer_noteName_open_transfer);
				createdOn = (TextView)item.findViewById(R.id.order_date_open_transfer);
				orderStatus = (TextView)item.findViewById(R.id.status_type_open_transfer);
		}
	}

}
