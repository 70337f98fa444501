/*
 * Fills a ListView with sales receipt rows built from parallel string lists. getCount uses the
 * file-name list. Each row, inflated from receipts_listing and recycled through a tagged view
 * holder, shows the file name and sales order number at its position. The PDF URL and GUID lists
 * are stored but not used here.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ReceiptListingSalesAdapter extends BaseAdapter {
    private Context _context;
    private List<String> _SalesFileNameList, _SalesOrderPdfURLList, _SalesOrderNumberList, _SalesOrderGUIDList;
    private TextView salesFileName,salesOrderNumber, salesOrderPdfURL,salesOrderGUID;
    private LayoutInflater inflater;

    public ReceiptListingSalesAdapter(Context context,
                           List<String> SalesFileNameList, List<String> SalesOrderPdfURLList,
                         List<String> SalesOrderNumberList, List<String> SalesOrderGUIDList) {
        _context = context;
        _SalesFileNameList = SalesFileNameList;
        _SalesOrderPdfURLList = SalesOrderPdfURLList;
        _SalesOrderNumberList = SalesOrderNumberList;
        _SalesOrderGUIDList = SalesOrderGUIDList;
        inflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
      return _SalesFileNameList.size();
    }

    @Override
    public Object getItem(int position) {
      return _SalesFileNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyViewHolder mViewHolder;

        // A layout is inflated only for a fresh row; recycled rows reuse the holder found in their
        // tag.
        if (convertView == null) {
              convertView = inflater.inflate(R.layout.receipts_listing,parent,false);
              mViewHolder = new MyViewHolder(convertView);
              convertView.setTag(mViewHolder);
        } else {
              mViewHolder = (MyViewHolder) convertView.getTag();
        }

        mViewHolder.salesFileName.setText(_SalesFileNameList.get(position));
        // The order-number list is indexed by the same position and must be at least as long as
        // the file-name list, or this throws.
        mViewHolder.salesOrderNumber.setText(_SalesOrderNumberList.get(position));
        return convertView;
    }

   /**
    * Holds the file-name and order-number TextViews looked up once per inflated row.
    */
   private class MyViewHolder {
       TextView salesFileName, salesOrderNumber;

       public MyViewHolder(View item) {
           salesFileName = (TextView) item.findViewById(R.id.tv_invoice_productname);
           salesOrderNumber = (TextView) item.findViewById(R.id.tv_invoice_ordertname);

       }

  }
}
