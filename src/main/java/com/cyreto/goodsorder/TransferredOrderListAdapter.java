/*
 * Binds transferred orders to a ListView from eleven parallel string lists, where the row at
 * position i shows entry i of each list. The row count comes from the order number list, so every
 * list that getView reads needs at least that many entries. getView inflates transferred_list only
 * when there is no recycled view. It keeps that row's ten TextViews in a MyViewHolder stored as
 * the view's tag, then fills each one from its list.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TransferredOrderListAdapter extends BaseAdapter {
    private Context _context;
    private List<String> _OrderNumberList;
    private List<String> _SourceLocationList;
    private List<String> _NoOfLineItemsList;
    private List<String> _CreatedByList;
    private List<String> _CreatedOnList;
    private List<String> _DestinationLocationList;
    private List<String> _NoteList;
    private List<String> _TransferOnList;
    private List<String> _OrderStatusList;
    private List<String> _NoOfStocksList;
    private List<String> _TransferOptionIDList;

    private TextView dl_name_open_transfer;
    private TextView dl_open_transfer;
    private TextView sl_name_open_transfer;
    private TextView sl_open_transfer;
    private TextView items_open_transfer;
    private TextView order_date_open_transfer;
    private TextView order_open_transfer;
    private TextView status_open_transfer;
    private TextView transfer_open_transfer;
    private TextView transfer_note_open_transfer;
    private TextView transfer_type_transferred;
    private TextView transfer_type_transferred_stock;
    private TextView transfer_type_open_transfer;
    private TextView transfer_noteName_open_transfer;
    private TextView order_number_open_transfer;
    private TextView status_type_open_transfer;
    private TextView item_number_open_transfer;
    private TextView order_on_open_transfer;
    private TextView items_transferred;
    private TextView noOfStocks_transferred;

    private LayoutInflater inflater;

    /**
     * The caller's list references are kept as they are, so later changes to those lists appear
     * after the adapter is told the data changed.
     */
    public TransferredOrderListAdapter(Context contex, List<String> OrderNumberList, List<String> SourceLocationList, List<String> NoOfLineItemsList,
                                       List<String> CreatedByList, List<String> CreatedOnList, List<String> NoOfStocksList, List<String> DestinationLocationList, List<String> NoteList,
                                       List<String> TransferOnList, List<String> OrderStatusList, List<String> TransferOptionIDList) {
        this._context = contex;
        this._OrderNumberList = OrderNumberList;
        this._SourceLocationList = SourceLocationList;
        this._NoOfStocksList = NoOfStocksList;
        this._CreatedByList = CreatedByList;
        this._DestinationLocationList = DestinationLocationList;
        this._NoOfLineItemsList = NoOfLineItemsList;
        this._NoteList = NoteList;
        this._TransferOnList = TransferOnList;
        this._OrderStatusList = OrderStatusList;
        this._CreatedOnList = CreatedOnList;
        this._TransferOptionIDList = TransferOptionIDList;

        inflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        return _OrderNumberList.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its order number string.
        return _OrderNumberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Looks up the row's TextViews once per inflated view, so recycled rows skip the findViewById
     * calls.
     */
    private class MyViewHolder {
        TextView orderNumber, sourceLocation, noOfLineItems, createdBy, createdOn, destinationLocation, noOfStocks, note, transferOn, orderStatus;

        public MyViewHolder(View item) {
            orderNumber = (TextView) item.findViewById(R.id.order_number_transferred);
            sourceLocation = (TextView) item.findViewById(R.id.sl_name_transferred);
            noOfLineItems = (TextView) item.findViewById(R.id.item_number_transferred);
            createdBy = (TextView) item.findViewById(R.id.createdBy_name_transferred);
            createdOn = (TextView) item.findViewById(R.id.createdOn_date_transferred);
            destinationLocation = (TextView) item.findViewById(R.id.dl_name_transferred);
            noOfStocks = (TextView) item.findViewById(R.id.noOfStocks_transferred);
            note = (TextView) item.findViewById(R.id.transfer_noteName_transferred);
            transferOn = (TextView) item.findViewById(R.id.order_date_transferred);
            orderStatus = (TextView) item.findViewById(R.id.status_type_transferred);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        if (convertView == null) {
            // Passing parent with attach set to false applies the parent's layout params without
            // adding the row; the ListView adds it itself.
            convertView = inflater.inflate(R.layout.transferred_list, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            // A recycled view already carries its holder in its tag from the branch above.
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        items_transferred = (TextView) convertView.findViewById(R.id.items_transferred);

        // If any list is shorter than the order number list, the get call throws and the remaining
        // setText calls for that row are skipped; on a recycled view those fields keep the text of
        // the row it showed before.
        try {

            mViewHolder.orderNumber.setText(_OrderNumberList.get(position));
            mViewHolder.sourceLocation.setText(_SourceLocationList.get(position));
            mViewHolder.createdBy.setText(_CreatedByList.get(position));
            mViewHolder.noOfLineItems.setText(_NoOfLineItemsList.get(position));
            mViewHolder.destinationLocation.setText(_DestinationLocationList.get(position));
            mViewHolder.note.setText(_NoteList.get(position));
            mViewHolder.transferOn.setText(_TransferOnList.get(position));
            mViewHolder.orderStatus.setText(_OrderStatusList.get(position));
            mViewHolder.createdOn.setText(_CreatedOnList.get(position));
            mViewHolder.noOfStocks.setText(_NoOfStocksList.get(position));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
}
