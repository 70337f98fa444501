/*
 * Feeds an Android list with one row per payment entry, using the payment_details_list layout and
 * the same recycle-and-holder pattern: a row is inflated only when no recycled view is given, and
 * its TextView lookups are cached in a holder kept in the view's tag. The constructor takes eleven
 * parallel string lists. The order number list sets the row count and the item value, and the
 * others are read at the same position. Three row fields get fixed literal text instead of list
 * values, and all binding runs inside one try block.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class PaymentDetailsListAdapter extends BaseAdapter {

    private List<String> _OrderNumberList;
    private List<String> _SourceLocationList;
    private List<String> _NoOfLineItemsList;
    private List<String> _CreatedByList;
    private List<String> _CreatedOnList;
    private List<String> _NoOfStocksList;
    private List<String> _DestinationLocationList;
    private List<String> _NoteList;
    private List<String> _TransferOnList;
    private List<String> _OrderStatusList;
    private List<String> _TransferOptionIDList;
    private Context _context;
    private LayoutInflater inflater;

    private TextView noOfStocks_transferred,transfer_type_transferred
            ,status_type_open_transfer,dl_open_transfer,transfer_type_open_transfer
            , status_open_transfer,transfer_note_open_transfer,order_open_transfer,sl_open_transfer,transfer_type_transferred_stock,
            item_number_open_transfer,sl_name_open_transfer,items_transferred,
            order_date_open_transfer,dl_name_open_transfer,
            transfer_noteName_open_transfer,transfer_open_transfer,order_number_open_transfer,items_open_transfer,
    order_on_open_transfer;

    /**
     * Stores references, not copies; the assignment order differs from the parameter order, but
     * each list lands in the field of its own name.
     */
    public PaymentDetailsListAdapter(Context context, List<String> OrderNumberList, List<String> SourceLocationList
            , List<String> NoOfLineItemsList, List<String> CreatedByList
            , List<String> CreatedOnList, List<String> NoOfStocksList, List<String> DestinationLocationList,
                                     List<String> NoteList, List<String> TransferOnList,
                                     List<String> OrderStatusList, List<String> TransferOptionIDList) {
        this._context = context;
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

        this.inflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        // Row count comes only from the order number list, so every list read in getView must be
        // at least as long.
        return _OrderNumberList.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its order number string.
        return this._OrderNumberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        // A new row is inflated only when the list passes no recycled view; a recycled view
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_details_list, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        items_transferred = (TextView) convertView.findViewById(R.id.items_transferred);
        // Any exception while binding, such as IndexOutOfBoundsException when a list is shorter
        // than the order number list, is printed and swallowed. Fields not yet set then keep
        // whatever text the recycled view held for an earlier row, and the row is still returned.
        try {

            mViewHolder.orderNumber.setText(_OrderNumberList.get(position));
            // Source location, line item count and destination location show the same literal text
            // on every row, so the matching constructor lists do not change what is shown.
            mViewHolder.sourceLocation.setText("CreditCard");
            mViewHolder.createdBy.setText(_CreatedByList.get(position));
            mViewHolder.noOfLineItems.setText("$ 20");
            mViewHolder.destinationLocation.setText("29/10/2018");
            mViewHolder.note.setText(_NoteList.get(position));
            // The transfer date goes to the order_date_transferred view, while the creation date
            // goes to createdOn_date_transferred.
            mViewHolder.transferOn.setText(_TransferOnList.get(position));
            mViewHolder.orderStatus.setText(_OrderStatusList.get(position));
            mViewHolder.createdOn.setText(_CreatedOnList.get(position));
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's TextViews; noOfStocks is not assigned in the constructor and stays null, so
     * calling setText on it would throw NullPointerException.
     */
    private class MyViewHolder {
        TextView orderNumber, sourceLocation,noOfStocks,noOfLineItems
                ,destinationLocation,note,transferOn,orderStatus,createdBy,createdOn;

        public MyViewHolder(View item) {
            orderNumber = (TextView) item.findViewById(R.id.order_number_transferred);

            sourceLocation = (TextView) item.findViewById(R.id.sl_name_transferred);

            noOfLineItems = (TextView) item.findViewById(R.id.item_number_transferred);
            createdBy = (TextView) item.findViewById(R.id.createdBy_name_transferred);
            createdOn = (TextView) item.findViewById(R.id.createdOn_date_transferred);

            destinationLocation = (TextView) item.findViewById(R.id.dl_name_transferred);
            note = (TextView) item.findViewById(R.id.transfer_noteName_transferred);
            transferOn = (TextView) item.findViewById(R.id.order_date_transferred);
            orderStatus = (TextView) item.findViewById(R.id.status_type_transferred);
        }

    }

}
