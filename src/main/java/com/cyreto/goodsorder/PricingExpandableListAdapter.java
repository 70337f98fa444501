/*
 * Backs an expandable pricing list. Each group is a package whose title, price, currency symbol
 * and package id come from parallel lists at the same group position, and whose children are
 * looked up in the child map by that group's title. getGroupView fills the header row and switches
 * its arrows and labels by expanded state and by whether the title is the "Discounts & Custom
 * Pricing" literal; it also wires the register area to clickEvent. getChildView draws every child
 * except the last as an item row, and the last as a footer row. clickEvent opens either the
 * discounts screen or the registration screen.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class PricingExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * The header list decides the group count, so each list below must have an entry at every
     * index it has, because getGroupView and clickEvent read them by the same group position.
     */
    private List<String> _listDataHeader; // header titles
    private List<String> _listDataHeader1;
    private List<String> _listDataCurrencyCode;
    private List<String> _listDataPackageID;
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    private String pkgCurrencyCode;
    /**
     * These view fields are overwritten on every getGroupView call, so they only ever point at the
     * views of the header bound most recently.
     */
    private TextView click_reg,no_credit,trial_days,check_now;
    private LinearLayout clickToRegister,no_credit_card;
    ImageView imageview, imageview1;

    public PricingExpandableListAdapter(Context context, List<String> listDataHeader,List<String> listDataHeader1,
                                        HashMap<String, List<String>> listChildData, List<String> listDataCurrencyCode, List<String> listDataPackageID, String pkgCurrencyCode) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataHeader1 = listDataHeader1;
        this._listDataChild = listChildData;
        this._listDataCurrencyCode = listDataCurrencyCode;
        this._listDataPackageID = listDataPackageID;
        this.pkgCurrencyCode=pkgCurrencyCode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are keyed by the group's title, so two groups with equal titles share one child
        // list, and a title missing from the map makes the map return null and this call throw a
        // NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // surviving data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every child except the last gets the item layout. For example, with 4 children,
        // positions 0, 1 and 2 become item rows and position 3 becomes the footer. A new row is
        // inflated on each call and the recycled convertView is not reused.
        if (childPosition >= 0 && childPosition < getChildrenCount(groupPosition) - 1) {
            convertView = infalInflater.inflate(R.layout.list_item_pricing, null);
            TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
            txtListChild.setText(childText);
        }
        // The last child is rendered with the footer layout, and its text goes into the footer
        // label.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            convertView = infalInflater.inflate(R.layout.pricing_footer, null);
            TextView txtFooter = (TextView) convertView.findViewById(R.id.pricing_foot);
            txtFooter.setText(childText);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This uses the same title-keyed lookup as getChild, so the same missing-title case
        // applies.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        String headerDollar = _listDataHeader1.get(groupPosition);
        String currencySymbol = _listDataCurrencyCode.get(groupPosition);

        // A recycled header view is reused as given, and a new one is inflated only when none is
        // passed in.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_pricing, null);
        }

        imageview = convertView.findViewById(R.id.dropdown1);
        imageview1 = convertView.findViewById(R.id.dropdown);
        click_reg = convertView.findViewById(R.id.click_reg);
        no_credit_card = convertView.findViewById(R.id.no_credit_card);
        check_now = (TextView)convertView.findViewById(R.id.check_now);
        no_credit = (TextView) convertView.findViewById(R.id.no_credit);
        clickToRegister = convertView.findViewById(R.id.click_to_register);
        // The listener is replaced on every bind and captures this call's groupPosition, so a
        // recycled header opens the package it currently shows.
        clickToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(groupPosition);
            }
        });

        // Each of the four branches sets all five toggled views, so a recycled header never keeps
        // visibility from another group. When expanded, a normal package shows dropdown1 and hides
        // dropdown; when collapsed, it does the reverse. The discounts row hides both arrows and
        // the register labels, and shows check_now.
        if (isExpanded) {
            if (headerTitle.equals("Discounts & Custom Pricing")) {
                imageview1.setVisibility(View.GONE);
                imageview.setVisibility(View.GONE);
                click_reg.setVisibility(View.GONE);
                no_credit.setVisibility(View.GONE);
                check_now.setVisibility(View.VISIBLE);
            } else {
                imageview1.setVisibility(View.GONE);
                imageview.setVisibility(View.VISIBLE);
                check_now.setVisibility(View.GONE);
                no_credit.setVisibility(View.VISIBLE);
                click_reg.setVisibility(View.VISIBLE);
            }
        }else{
            if (headerTitle.equals("Discounts & Custom Pricing")) {

                imageview.setVisibility(View.GONE);
                imageview1.setVisibility(View.GONE);
                click_reg.setVisibility(View.GONE);
                no_credit.setVisibility(View.GONE);
                check_now.setVisibility(View.VISIBLE);
            } else {
                check_now.setVisibility(View.GONE);
                no_credit.setVisibility(View.VISIBLE);
                click_reg.setVisibility(View.VISIBLE);
                imageview.setVisibility(View.GONE);
                imageview1.setVisibility(View.VISIBLE);

            }
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // These five titles are formatted with the web_mobile string and every other title with
        // package_name. Both results are parsed as HTML.
        if (headerTitle.equals("Starter") || headerTitle.equals("Basic") || headerTitle.equals("Standard") || headerTitle.equals("Advance") || headerTitle.equals("Premium")) {
            lblListHeader.setText(Html.fromHtml(this._context.getString(R.string.web_mobile, headerTitle)));
        } else {
            lblListHeader.setText(Html.fromHtml(this._context.getString(R.string.package_name, headerTitle)));
        }

        TextView lblListHeader1 = (TextView) convertView
                .findViewById(R.id.lblListHeader1);
        lblListHeader1.setTypeface(null, Typeface.BOLD);
        // The symbol is passed through Html.fromHtml so an HTML-encoded symbol is decoded, then it
        // is concatenated into plain text before the price. The discounts row shows the price text
        // alone.
        if(!headerTitle.equals("Discounts & Custom Pricing")){
            lblListHeader1.setText(Html.fromHtml(currencySymbol) + headerDollar);
        }else{
            lblListHeader1.setText(headerDollar);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private void clickEvent(int groupPosition) {
        String pkgId = _listDataPackageID.get(groupPosition);
        String pkgName = _listDataHeader.get(groupPosition);
        String pkgPrice = _listDataHeader1.get(groupPosition);
        String currencyId = "$";

        // A null id or the id "27" opens DiscountsAndCustomPricing with no extras. Any other id
        // opens UserRegistration with the package id, name, price, a currency value and a
        // pricingActivity marker.
        if (pkgId == null || pkgId.equals("27")) {
            Intent intent = new Intent(_context, DiscountsAndCustomPricing.class);
            _context.startActivity(intent);
        }else{
            Intent intent = new Intent(_context, UserRegistration.class);
            intent.putExtra("pricingid", pkgId);
            intent.putExtra("pricingname", pkgName);
            intent.putExtra("pricingprice", pkgPrice);
            intent.putExtra("pricingCurrencyCode", currencyId);
            intent.putExtra("pricingActivity", "pricingActivity");
            _context.startActivity(intent);
        }

    }
}
