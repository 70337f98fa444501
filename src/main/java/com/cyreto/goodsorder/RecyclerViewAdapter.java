/*
 * Binds a list of Book items to cards in a RecyclerView, each card showing a title and a drawable
 * thumbnail, and makes each card open one screen of the app. A card's click handler reads the
 * title currently shown on its holder and compares it with a fixed set of labels. It then logs an
 * analytics event through App.getInstance().trackEvent and starts the matching activity with
 * FLAG_ACTIVITY_CLEAR_TOP. Quick Scan Web is the one label that first checks connectivity, showing
 * a toast instead of navigating when offline.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.generalclasses.NetInfo;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private Context mContext ;
    /**
     * The caller's list is stored as is; getItemCount reads its size, and RecyclerView sees
     * changes to it only after the adapter is notified.
     */
    private List<Book> mData ;


    public RecyclerViewAdapter(Context mContext, List<Book> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still lets the layout params from cardveiw_item_book apply.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.cardveiw_item_book,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_book_title.setText(mData.get(position).getTitle());
        // getThumbnail has to return a drawable resource id, since the value goes to
        // setImageResource.
        holder.img_book_thumbnail.setImageResource(mData.get(position).getThumbnail());

        //Set event for item click
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    holder.tv_book_title.getText();

                    // Routing depends on the displayed title matching these labels exactly, case
                    // and spacing included. A title outside this set does nothing on click. The
                    // checks are separate ifs, but every label is distinct, so at most one branch
                    // fires per click; "Quick Scan" does not match "Quick Scan Web".
                    if (holder.tv_book_title.getText().equals("Products")) {
                        // The event is tracked before the activity starts, and each branch passes
                        // its own event name with the same action and label strings.
                        App.getInstance().trackEvent("Products Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Products.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if the target already sits in the task,
                        // every activity above it is closed instead of a new copy being stacked on
                        // top.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);

                    }
                    if (holder.tv_book_title.getText().equals("Quick Purchase")) {
                        App.getInstance().trackEvent("Quick Purchase Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, QuickPurchaseActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Purchase Orders")) {
                        App.getInstance().trackEvent("Purchase Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Orders.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Bulk Transfer")) {
                        App.getInstance().trackEvent("Bulk Transfer Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, BulkTransfer.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Inventory")) {
                        App.getInstance().trackEvent("Inventory Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Inventory.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Quick Sales")) {
                        App.getInstance().trackEvent("Quick Sales Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, QuickSaleActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Sales")) {
                        App.getInstance().trackEvent("Sales Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Sales.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Quote")) {
                        App.getInstance().trackEvent("Quote Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Quotes.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Manage")) {
                        App.getInstance().trackEvent("Manage Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Manage.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Reports")) {
                        App.getInstance().trackEvent("Reports Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Reports.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Quick Scan")) {
                        App.getInstance().trackEvent("Quick Scan Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, QuickScanDevice.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Quick Scan Web")) {
                        // Connectivity is checked before tracking, so an offline tap logs no event
                        // and only shows the toast.
                        if (new NetInfo(mContext).isConnected()) {
                            App.getInstance().trackEvent("Quick Scan Web Event", "User clicked on Products Button",
                                    "Products");
                            Intent i = new Intent(mContext, QuicScankAction.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(i);

                        } else {
                            Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }

                    }
                    if (holder.tv_book_title.getText().equals("Sync")) {
                        App.getInstance().trackEvent("Sync Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, Sync.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Settings")) {
                        App.getInstance().trackEvent("Settings Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, UserSettings.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("Utility")) {
                        App.getInstance().trackEvent("Utility Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, UtilityMain.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                    if (holder.tv_book_title.getText().equals("User Profile")) {
                        App.getInstance().trackEvent("User Profile Event", "User clicked on Products Button",
                                "Products");
                        Intent i = new Intent(mContext, UserProfile.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);
                    }
                // Last label checked; like the others it runs independently of the branches above.
                if (holder.tv_book_title.getText().equals("Help")) {
                    App.getInstance().trackEvent("Help Event", "User clicked on Products Button",
                            "Products");
                    Intent i=new Intent(mContext,Help.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equal to the number of Book items, so the list must not be null when RecyclerView first
        // asks for the count.
        return mData.size();
    }

    /**
     * Looks up the three views once per inflated item so binding does not repeat findViewById.
     * cardView takes the clicks, and tv_book_title is both set on bind and read back by the click
     * handler.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_book_title;
        ImageView img_book_thumbnail;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_book_title=itemView.findViewById(R.id.book_title_id);
            img_book_thumbnail=itemView.findViewById(R.id.book_img_id);
            cardView=itemView.findViewById(R.id.cardview_id);
        }
    }


}
