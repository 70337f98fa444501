/*
 * Lists sales people in rows of the open_transfer_list layout, showing first, middle and last name
 * joined by single spaces. The data comes as four parallel lists indexed by position. The row
 * count comes from the ID list alone, so each name list needs at least that many entries. getItem
 * returns the ID string, and a view holder stored in the row's tag caches the name TextView.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SalesPersonListAdapter extends BaseAdapter {

    private Context _context;
    private List<String> _FirstNameList, _MiddleNameList, _LastNameList, _SalesPersonIDList;
    private LayoutInflater inflater;

    public SalesPersonListAdapter(Context context, List<String> SalesPersonIDList, List<String> FirstNameList, List<String> MiddleNameList, List<String> LastNameList) {
        this._context = context;
        this._SalesPersonIDList = SalesPersonIDList;
        this._FirstNameList = FirstNameList;
        this._MiddleNameList = MiddleNameList;
        this._LastNameList = LastNameList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return _SalesPersonIDList.size();
    }

    @Override
    public Object getItem(int position) {
        return _SalesPersonIDList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports 0 as its item ID, so callers must use getItem to get the sales
        // person's ID.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MyViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.open_transfer_list, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        // An empty middle name leaves two spaces ("Ann" + "" + "Lee" gives "Ann  Lee"), and a null
        // entry is shown as the text "null".
        mViewHolder.sales_person_name.setText(_FirstNameList.get(position) + " " + _MiddleNameList.get(position) + " " + _LastNameList.get(position));


        return convertView;
    }

    private class MyViewHolder {
        TextView sales_person_name;

        public MyViewHolder(View item) {
            sales_person_name = (TextView) item.findViewById(R.id.sales_person_name);

        }
    }
}
