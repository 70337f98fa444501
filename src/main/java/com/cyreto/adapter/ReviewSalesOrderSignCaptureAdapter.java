/*
 * Shows the line items of a sales order on a read-only review screen, one RecyclerView row per
 * RowData. onBindViewHolder copies the item's getmR1C* strings into the row's text views. It adds
 * parentheses around the discount and the SKU, and computes a line amount as getmR1C1 times
 * getmR1C2 when both parse as whole numbers. Rows are never edited here, and the list is only
 * read.
 */
package com.cyreto.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import com.cyreto.goodsorder.R;

import java.util.ArrayList;

public class ReviewSalesOrderSignCaptureAdapter extends RecyclerView.Adapter<ReviewSalesOrderSignCaptureAdapter.ViewHolder> {
    RowData rowData;
    private static final String TAG = "ReviewSalesOrderSignCaptureAdapter";
    private Context mContext;
    private Activity mActivity;
    private ArrayList<RowData> items;
    private int itemLayout;
    String tsp = "0";
    int value1;
    int value2;
    String value3;
    private String mode = "0";
    private CommonMethods cm;

    public ReviewSalesOrderSignCaptureAdapter(Context context, Activity activity, int textViewResourceId, ArrayList<RowData> objects) {
        super();
        mContext = context;
        mActivity = activity;
        items = objects;
        itemLayout = textViewResourceId;
        cm = new CommonMethods(mContext);
        rowData = new RowData();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Always inflates this fixed layout rather than the itemLayout given to the constructor,
        // so every id looked up in ViewHolder must exist in this layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.sign_capture_order_details_line_items, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        new CommonMethods(mContext).getCurrencyImage();


        holder.lineitem_qty.setText(items.get(position).getmR1C1());
        holder.lineitem_usp.setText(items.get(position).getmR1C2());
		// Wraps the getmR1C3 value in parentheses, so "5" is shown as "(5)".
		holder.lineitem_disc.setText("(" + items.get(position).getmR1C3() + ")");
        holder.sku_sign_review.setText(" (" + items.get(position).getmR1C99() + ")");
        holder.lineitem_tsp.setText(items.get(position).getmR1C4());

        // The amount is getmR1C1 × getmR1C2, so "3" and "40" give "120". A decimal such as
        // "40.50", an empty string or null makes parseInt throw, and the amount then shows empty.
        // The int product wraps silently on overflow.
        try {
            value1 = Integer.parseInt(items.get(position).getmR1C1());
            value2 = Integer.parseInt(items.get(position).getmR1C2());
            value3=String.valueOf(value1*value2);
        } catch (Exception ex) {
            ex.printStackTrace();
            value3 = "";
        }
        holder.amount_sign_review.setText(value3);
        // value1 and value2 are fields, so after a failed parse this prints a product built from
        // values left by an earlier row, or from a half-updated pair.
        System.out.println("The total multiplication that you have inserted is "+value1*value2+".");

        // Product name followed by the SKU in parentheses, for example "Soap (SK1)".
        holder.lineitem_pname.setText(items.get(position).getmR1C5() + " (" + items.get(position).getmR1C99() + ")");

		holder.line_item_dis_detail.setText(items.get(position).getmR1C9());


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView  tv_quick_sale_lineitem_taxdetail, lineitem_pname, sku_sign_review,
                lineitem_qty, lineitem_usp, lineitem_disc, lineitem_tsp,
                rsosc_total_value, rsosc_usp,  discount_percent_sign_review, line_item_dis_detail,amount_sign_review;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_quick_sale_lineitem_taxdetail = (TextView) itemView.findViewById(R.id.tv_quick_sale_lineitem_taxdetail);
            lineitem_pname = (TextView) itemView.findViewById(R.id.sign_capture_lineitem_productname);
            sku_sign_review = (TextView) itemView.findViewById(R.id.sku_sign_review);
            discount_percent_sign_review = (TextView) itemView.findViewById(R.id.discount_percent_sign_review);

            lineitem_qty = (TextView) itemView.findViewById(R.id.rsosc_qty);
            lineitem_usp = (TextView) itemView.findViewById(R.id.sign_capture_review_usp);
            // This uses the same id as discount_percent_sign_review above, so both fields refer to
            // one view. The "(…)" text set through lineitem_disc is what that view shows.
            lineitem_disc = (TextView) itemView.findViewById(R.id.discount_percent_sign_review);
            sku_sign_review = (TextView) itemView.findViewById(R.id.sku_sign_review);
            line_item_dis_detail=(TextView)itemView.findViewById(R.id.rsosc_discount_value);
             lineitem_tsp = (TextView) itemView.findViewById(R.id.tv_linritem_tsp);
            amount_sign_review=(TextView)itemView.findViewById(R.id.amount_sign_review);

        }

    }


}
