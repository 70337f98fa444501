/*
 * Feeds an Android list with one row per open transfer order, filling each row of the
 * open_transfer_list layout from nine parallel string lists passed to the constructor. The order
 * number list sets the row count and the item value, and every other list is read at the same
 * index, so all of them must stay aligned and at least as long. getView inflates a row only when
 * the list offers no recycled view. It caches that row's TextView lookups in a holder stored as
 * the view's tag, so later binds skip findViewById.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class OpenTransferOrderListAdapter extends BaseAdapter {
    private List<String> _OrderNumberList;
    private List<String> _SourceLocationList;
    private List<String> _CreatedByList;
    private List<String> _NoOfLineItemsList;
    private List<String> _DestinationLocationList;
    private List<String> _NoteList;
    private List<String> _CreatedOnList;
    private List<String> _OrderStatusList;
    private List<String> _TransferOptionIDList;

    private String transferOptionIDNew;
    private Context _context;
    private LayoutInflater inflater;

    private TextView numberStocks_open_transfer,status_type_open_transfer,dl_open_transfer,transfer_type_stock_open_transfer
            , status_open_transfer,transfer_note_open_transfer,order_open_transfer,sl_open_transfer,transfer_type_open_transfer,
            item_number_open_transfer,sl_name_open_transfer,
            order_date_open_transfer,dl_name_open_transfer,
            transfer_noteName_open_transfer,transfer_open_transfer,order_number_open_transfer,items_open_transfer,order_on_open_transfer;

    /**
     * Keeps references to the caller's lists rather than copies, so changes the caller makes to
     * them appear the next time the list view asks for rows; the inflater is bound to the given
     * context once here for getView to reuse.
     */
    public OpenTransferOrderListAdapter(Context context, List<String> OrderNumberList, List<String> SourceLocationList,List<String> CreatedByList
            ,List<String> NoOfLineItemsList,List<String> DestinationLocationList,List<String> NoteList,List<String> CreatedOnList,
                                        List<String> OrderStatusList,List<String> TransferOptionIDList) {
        this._context = context;
        this._OrderNumberList = OrderNumberList;
         this._SourceLocationList = SourceLocationList;
        this._CreatedByList = CreatedByList;
        this._NoOfLineItemsList = NoOfLineItemsList;
        this. _DestinationLocationList = DestinationLocationList;
        this. _NoteList = NoteList;
        this. _CreatedOnList = CreatedOnList;
        this.  _OrderStatusList = OrderStatusList;
        this._TransferOptionIDList = TransferOptionIDList;
        this.inflater = LayoutInflater.from(_context);

    }

    @Override
    public int getCount() {
        // Row count comes only from the order number list; if any list read in getView is shorter,
        // binding a row past its end throws IndexOutOfBoundsException.
        return _OrderNumberList.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is its order number string, e.g. position 2 returns the third order
        // number.
        return this._OrderNumberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so rows cannot be told apart by ID.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        // A null convertView means the list has no recycled row to hand back, so a new one is
        // inflated with attachToRoot false (the list view attaches it) and its holder is saved in
        // the tag; otherwise the recycled row's holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.open_transfer_list, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Looked up on every call into a single adapter field, so it refers to the label of
        // whichever row was bound most recently.
        items_open_transfer = (TextView) convertView.findViewById(R.id.items_open_transfer);

        // All eight fields are set for every row, so a recycled view shows no text left over from
        // the row it held before.
        mViewHolder.orderNumber.setText(_OrderNumberList.get(position));
        mViewHolder.sourceLocation.setText(_SourceLocationList.get(position));
        mViewHolder.createdBy.setText(_CreatedByList.get(position));
        mViewHolder.noOfLineItems.setText(_NoOfLineItemsList.get(position));
        mViewHolder.destinationLocation.setText(_DestinationLocationList.get(position));
        mViewHolder.note.setText(_NoteList.get(position));
        mViewHolder.createdOn.setText(_CreatedOnList.get(position));
        mViewHolder.orderStatus.setText(_OrderStatusList.get(position));

        return convertView;
    }

    /**
     * Holds the eight TextViews of one inflated row so each is found once per row view, not on
     * every bind.
     */
    private class MyViewHolder {
        TextView orderNumber, sourceLocation,createdBy,noOfLineItems
                ,destinationLocation,note,createdOn,orderStatus;

        public MyViewHolder(View item) {
            orderNumber = (TextView) item.findViewById(R.id.order_number_open_transfer);
            sourceLocation = (TextView) item.findViewById(R.id.sl_name_open_transfer);
            createdBy = (TextView) item.findViewById(R.id.createdBy_name_open_transfer);
            noOfLineItems = (TextView) item.findViewById(R.id.item_number_open_transfer);

           destinationLocation = (TextView) item.findViewById(R.id.dl_name_open_transfer);
            note = (TextView) item.findViewById(R.id.transfer_noteName_open_transfer);
            createdOn = (TextView) item.findViewById(R.id.order_date_open_transfer);
            orderStatus = (TextView) item.findViewById(R.id.status_type_open_transfer);


        }

    }

}
