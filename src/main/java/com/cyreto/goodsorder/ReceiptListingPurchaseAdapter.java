/*
 * Fills a ListView with purchase receipt rows built from parallel string lists. The row count
 * comes from the file-name list, and each row shows the file name and order number at the same
 * index. Rows are recycled through a view holder kept in the view's tag. The PDF URL and GUID
 * lists are stored but not read here.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ReceiptListingPurchaseAdapter extends BaseAdapter {
    private Context _context;
    private List<String> _BusinessOrderFileNameList, _BusinessOrderPdfURLList, _BusinessOrderNumberList, _BusinessOrderGUIDList;
    private String businessOrderFileName,businessOrderNumber, businessOrderPdfURL,businessOrderGUID;
    private LayoutInflater inflater;

    public ReceiptListingPurchaseAdapter(Context context,
                                 List<String> BusinessOrderFileNameList, List<String> BusinessOrderPdfURLList,
                                List<String> BusinessOrderNumberList, List<String> BusinessOrderGUIDList) {
        _context = context;
        _BusinessOrderFileNameList = BusinessOrderFileNameList;
        _BusinessOrderPdfURLList = BusinessOrderPdfURLList;
        _BusinessOrderNumberList = BusinessOrderNumberList;
        _BusinessOrderGUIDList = BusinessOrderGUIDList;
        inflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
      return _BusinessOrderFileNameList.size();
    }

    @Override
    public Object getItem(int position) {
      return _BusinessOrderFileNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyViewHolder mViewHolder;

        // A new row is inflated only when no recycled view is offered; its holder is stored in the
        // tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.receipts_listing_po,parent,false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
              mViewHolder = (MyViewHolder) convertView.getTag();
        }

        mViewHolder.businessOrderFileName.setText(_BusinessOrderFileNameList.get(position));
        // The number list is read at the same position, so it must be at least as long as the
        // file-name list or this throws IndexOutOfBoundsException.
        mViewHolder.businessOrderNumber.setText(_BusinessOrderNumberList.get(position));
        return convertView;
    }

   /**
    * Caches the row's two TextViews so recycled rows skip findViewById.
    */
   private class MyViewHolder {
       TextView businessOrderFileName, businessOrderNumber;

       public MyViewHolder(View item) {
           businessOrderFileName = (TextView) item.findViewById(R.id.tv_invoice_productname);
           businessOrderNumber = (TextView) item.findViewById(R.id.tv_invoice_ordertname);

       }

  }
}
