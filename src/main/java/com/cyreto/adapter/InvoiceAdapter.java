/*
 * Binds a list of invoice entries to RecyclerView rows, each showing the entry's file name, an
 * order number cut out of its order name, and a selection checkbox. Checked entries are kept in a
 * list owned by the adapter, so the selection survives row recycling and scrolling. Each check or
 * uncheck updates that list and then hands the whole list to the OnDataChangeListner set through
 * setOnDataSetChangeListner. Changes made while no listener is set are applied to the list but
 * reported to no one.
 */
package com.cyreto.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.InvoiceData;
import com.cyreto.goodsorder.R;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {
    private static final String TAG = "InvoiceAdapter";
    private Context mContext;
    private Activity mActivity;
    private ArrayList<InvoiceData> items;
    private int itemLayout;
    InvoiceData data;
    private CommonMethods cm;
    public OnDataChangeListner OnDataChangeListner;
    /**
     * Entries the user has checked. Lookups use contains and remove, which compare by
     * InvoiceData.equals, and a row's checkbox state is derived from membership in this list.
     */
    private ArrayList<InvoiceData> arrayListCheckedItems;

    public InvoiceAdapter(Context context, Activity activity, int textViewResourceId, ArrayList<InvoiceData> objects) {
        super();
        items = objects;
        mContext = context;
        mActivity = activity;
        itemLayout = textViewResourceId;
        cm = new CommonMethods(mContext);
        data = new InvoiceData();
        arrayListCheckedItems = new ArrayList<InvoiceData>();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(itemLayout, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String file_name_orderName = items.get(position).getOrder_name();
        // Strips the extension first. For example, "Salesorder12.pdf" becomes "Salesorder12", and
        // then "12" once the prefix is removed below, provided the check below does not classify
        // it as businessorder.
        String fullOrderNo = file_name_orderName.replace(".pdf", "");
        holder.invoice_file_name.setText(items.get(position).getFile_name());
        String orderNo;
        // CommonMethods classifies the order name, and the comparison ignores case. Any other
        // result is treated as a sales order. The replace calls themselves are case-sensitive, so
        // a prefix spelled differently stays in the label.
        if (cm.getStringFromOrderName(file_name_orderName).equalsIgnoreCase("businessorder")) {
            orderNo = fullOrderNo.replace("businessorder", "");
        } else {
            orderNo = fullOrderNo.replace("Salesorder", "");
        }
        holder.invoice_order_name.setText(orderNo);
        // Detach the old listener before setting the state. Otherwise setChecked on a recycled
        // holder would fire the previous row's listener and add or remove the wrong entry.
        holder.checkbox_select.setOnCheckedChangeListener(null);
        holder.checkbox_select.setChecked(arrayListCheckedItems.contains(items.get(position)));
        // The position is captured at bind time, and the listener uses it to find the entry when
        // the box is toggled.
        holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    arrayListCheckedItems.add(items.get(position));

                    if (OnDataChangeListner != null) {
                        OnDataChangeListner.OnDataChange(arrayListCheckedItems);
                    }

                } else {
                    arrayListCheckedItems.remove(items.get(position));
                    if (OnDataChangeListner != null) {
                        OnDataChangeListner.OnDataChange(arrayListCheckedItems);
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        TextView invoice_file_name, invoice_order_name;
        CheckBox checkbox_select;

        public ViewHolder(View itemView) {
            super(itemView);

            invoice_file_name = (TextView) itemView.findViewById(R.id.tv_invoice_productname);
            invoice_order_name = (TextView) itemView.findViewById(R.id.tv_invoice_ordertname);
            checkbox_select = (CheckBox) itemView.findViewById(R.id.checkbox_select);


        }

    }

    /**
     * Receives the adapter's own checked list itself, not a copy, after every check or uncheck.
     */
    public interface OnDataChangeListner {
        public void OnDataChange(ArrayList<InvoiceData> selectedItems);
    }

    public void setOnDataSetChangeListner(OnDataChangeListner callBack) {
        this.OnDataChangeListner = callBack;
    }


}
