/*
 * Renders navigation-drawer entries as RecyclerView rows and turns a tap on a row into navigation.
 * Each row shows its entry's title and icon. The click handler compares the title text shown on
 * screen against fixed labels, logs an analytics event through App, and starts the matching screen
 * with FLAG_ACTIVITY_CLEAR_TOP. "Rate Us Now" opens the app's store listing instead. Because
 * routing depends on the displayed text, renaming a title in the data changes where its row leads,
 * and a title matching no label does nothing.
 */
package com.cyreto.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreto.goodsorder.App;
import com.cyreto.goodsorder.Inventory;
import com.cyreto.goodsorder.MainActivity;
import com.cyreto.goodsorder.Orders;
import com.cyreto.goodsorder.Products;
import com.cyreto.goodsorder.QuickScanDevice;
import com.cyreto.goodsorder.R;
import com.cyreto.goodsorder.Reports;
import com.cyreto.goodsorder.Sales;
import com.cyreto.goodsorder.Sync;
import com.cyreto.model.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * This empty default is replaced by the constructor's list. delete removes items from that
     * caller-supplied list, so the list must support remove.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Removes the entry at position and notifies only that one removal. The position must be
     * within 0..size-1, or the list's remove throws.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates using parent for layout params but without attaching the view, since
        // RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
    MyViewHolder holder = new MyViewHolder(view);
        return holder;
   }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final NavDrawerItem current = data.get(position);

        holder.title.setText(current.getTitle());
        holder.icon.setImageResource(current.getIcon());
        // Taps are taken on the row container as a whole, not just on the title.
        holder.nav_fragmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.title.getText();
                // Labels are matched by exact, case-sensitive text. Each check is a separate if,
                // but a given title can equal at most one label, so at most one action runs per
                // tap.
                if (holder.title.getText().equals("Home")) {
                    App.getInstance().trackEvent("Products Event", "User clicked on Products Button", "Products");
                    Intent produvtIntent = new Intent(context, MainActivity.class);
                    // With CLEAR_TOP, if the target activity is already in the task, the
                    // activities above it are finished instead of another copy being stacked.
                    produvtIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(produvtIntent);

                }

                if (holder.title.getText().equals("Quick Scan")) {
                    App.getInstance().trackEvent("Quick Scan Event", "User clicked on Products Button", "Products");
                    Intent scanIntent = new Intent(context, QuickScanDevice.class);
                    scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(scanIntent);

                }
                if (holder.title.getText().equals("Products")) {
                    App.getInstance().trackEvent("Products Event", "User clicked on Products Button", "Products");
                    Intent produvtIntent = new Intent(context, Products.class);
                    produvtIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(produvtIntent);

                }
                if (holder.title.getText().equals("Purchase")) {
                    App.getInstance().trackEvent("Purchase Event", "User clicked on Products Button", "Products");
                    Intent purchaseIntent = new Intent(context, Orders.class);
                    purchaseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(purchaseIntent);

                }
                if (holder.title.getText().equals("Sales")) {
                    App.getInstance().trackEvent("Sales Event", "User clicked on Products Button", "Products");
                    Intent salesIntent = new Intent(context, Sales.class);
                    salesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(salesIntent);
                }
                if (holder.title.getText().equals("Inventory")) {
                    App.getInstance().trackEvent("Inventory Event", "User clicked on Products Button", "Products");
                    Intent inventoryIntent = new Intent(context, Inventory.class);
                    inventoryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(inventoryIntent);
                }
                if (holder.title.getText().equals("Sync")) {
                    App.getInstance().trackEvent("Sync Event", "User clicked on Products Button", "Products");
                    Intent syncIntent = new Intent(context, Sync.class);
                    syncIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(syncIntent);
                }
                if (holder.title.getText().equals("Reports")) {
                    App.getInstance().trackEvent("Reports Event", "User clicked on Products Button", "Products");
                    Intent reportsIntent = new Intent(context, Reports.class);
                    reportsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(reportsIntent);
                }
                // Unlike the other labels, this one logs no analytics event and leaves the app for
                // a store page.
                if (holder.title.getText().equals("Rate Us Now")) {
                    rateApp();

                }

            }
        });


    }

    /**
     * Tries the Play Store app's market: URI first. If no activity handles it,
     * ActivityNotFoundException triggers the fallback, which opens the same listing through an
     * https URL, typically in a browser. Both URIs are built from this app's package name.
     */
    private void rateApp() {
        String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        RelativeLayout nav_fragmnet;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The title id comes from the design support library's R, so nav_drawer_row must give
            // its title view that id.
            title = (TextView) itemView.findViewById(android.support.design.R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icons);
            nav_fragmnet = (RelativeLayout) itemView.findViewById(R.id.nav_fragmnet);

        }

    }

}
