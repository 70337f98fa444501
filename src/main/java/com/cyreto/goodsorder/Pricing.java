/*
 * Shows the subscription plans fetched from the web service as an expandable list and sends the
 * user on to registration with the chosen plan. onCreate sets up the layout and toolbar, then runs
 * PricingPackageAction only when NetInfo reports a connection. That task fills parallel fields on
 * a background thread: package IDs, names, price-or-description text, currency codes and a map of
 * feature rows keyed by name. onPostExecute either shows the error message in a dialog or builds
 * PricingExpandableListAdapter from those fields. Tapping the last child row of a group starts
 * UserRegistration with that group's values, and the back key and the toolbar arrow both return to
 * UserLogin and close this screen.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.webservices.Features;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Pricing extends AppCompatActivity{
    private ExpandableListView expListView;
    private HashMap<String, List<String>> listDataChild;
    /**
     * Index-aligned with the fetched package list: position i in each list belongs to package i.
     * listDataChild is keyed by the name at that position, so two packages with the same name
     * share one entry and the later one overwrites the earlier.
     */
    private List<String> listDataHeader,listDataPkgId,listDataHeader1, listDataCurrencyCode;
    /**
     * Scratch values overwritten for every package in doInBackground. After the loop they hold the
     * last package's values, and pkgCurrencyCode is then read by the child-click handler and
     * handed to the adapter.
     */
    private String pkgid, pkgName, pkgPrice, pkgCurrencyCode, pkgDescription;
    private TextView click_reg;
    private WebService webMethods = null;
    /**
     * Set to the index of the package named Basic when the response contains one; stays 0
     * otherwise.
     */
    private int selectedGroupIndex = 0;
    private PricingExpandableListAdapter listAdapter;
    /**
     * Currency text sent to UserRegistration, recomputed on each registration click.
     */
    public String currencyId;

    Menu menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pricing);
            setUpToolbar();
        setTitle("Plan and Pricing");

            webMethods = new WebService(this);
            expListView = (ExpandableListView) findViewById(R.id.lvExp);
            click_reg = (TextView) findViewById(R.id.click_reg);

            NetInfo net = new NetInfo(this);
            // Without a connection the fetch is skipped, no adapter is set and listAdapter stays
            // null, so the list shows no groups.
            if(net.isConnected()){
                new PricingPackageAction().execute();
            }else{
                Toast.makeText(this,getString(R.string.check_internate),Toast.LENGTH_LONG).show();
            }

        // Returning false lets ExpandableListView perform its default expand or collapse on a
        // group tap.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {}
        });
        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {}
        });
        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // listAdapter is assigned just before it is set on the list, so it is non-null
                // whenever a child can be clicked.
                int listSize = listAdapter.getChildrenCount(groupPosition);
                int groupId = groupPosition;
                // Group positions index the parallel lists directly, e.g. tapping a child in the
                // third group reads element 2 of the ID, name and price lists.
                String pkgIdselected = listDataPkgId.get(groupId);
                String pkgNameSelected = listDataHeader.get(groupId);
                String pkgPriceSelected = listDataHeader1.get(groupId);

                // The last child is the "Register Now" row
                if(childPosition == listSize-1){

                    // Html.fromHtml turns the HTML currency code into plain text. This is the last
                    // fetched package's code, not necessarily the tapped group's, and a dollar
                    // sign is used when it is null.
                    if(pkgCurrencyCode!=null) {
                        currencyId = String.valueOf(Html.fromHtml(pkgCurrencyCode));
                    }
                    else
                        currencyId = "$";

                    // Passes the group's ID, name and price-or-description text, the currency and
                    // a fixed pricingActivity marker as string extras; this screen stays open
                    // underneath.
                    Intent i= new Intent(Pricing.this, UserRegistration.class);
                    i.putExtra("pricingid",pkgIdselected);
                    i.putExtra("pricingname",pkgNameSelected);
                    i.putExtra("pricingprice",pkgPriceSelected);
                    i.putExtra("pricingCurrencyCode",currencyId);
                    i.putExtra("pricingActivity","pricingActivity");
                    startActivity(i);
                }
                return false;
            }
        });
    }
    /**
     * The toolbar is made the action bar only when the layout contains toolbar2; its arrow opens
     * UserLogin and finishes this activity.
     */
    private void setUpToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Pricing.this, UserLogin.class));
                    finish();
                }
            });
        }

    }
    /**
     * Runs the package fetch off the UI thread; doInBackground returns null on success or an error
     * message, and onPostExecute chooses between the dialog and the list from that.
     */
    public class PricingPackageAction  extends AsyncTask<String, Void, String> {
        String errorMsg = null;



        private ProgressDialog m_ProgressDialog = null;
        /**
         * Shows a non-cancelable wait dialog before the fetch; if showing it fails, the error is
         * printed and the fetch still runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{
                m_ProgressDialog = new ProgressDialog(Pricing.this);
                m_ProgressDialog.setCancelable(false);
                m_ProgressDialog.setMessage("Please wait...");
                m_ProgressDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... params) {

            // The lists are recreated on each run so a repeat fetch starts empty. They are written
            // here on the background thread and read in onPostExecute, which AsyncTask runs after
            // this method returns.
            listDataPkgId = new ArrayList<String>();
            listDataCurrencyCode = new ArrayList<String>();
            listDataHeader = new ArrayList<String>();
            listDataHeader1 = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();


            // A null response is treated as a connectivity problem and turned into the
            // check_internate message.
            JsonResponse jsonObject = webMethods.getPricingPackage(null,null);

            if(jsonObject!=null){

                ResponseCollection resCollection = jsonObject.ResponseCollection;
                // Only the first Response entry is read. Success requires IsError to be exactly
                // the string false; any other value, including null, takes the error branch and
                // reads ErrMsg.
                String isError = resCollection.Response.get(0).ResStatus.IsError;
                if(isError!=null && isError.equals("false")){
                    errorMsg = null;
                    ArrayList<com.cyreto.webservices.Package> pkgList = null;
                    // A failure while walking down to the package list is printed and leaves
                    // pkgList null. The result is then null with empty lists, so the screen shows
                    // an empty list rather than an error.
                    try{
                        pkgList = resCollection.Response.get(0).ResData.packages.pkg;
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    if(pkgList!=null && pkgList.size() > 0){
                        for(int index=0;index<pkgList.size();index++){
                            com.cyreto.webservices.Package pkgItem = pkgList.get(index);
                            //pkgid
                            pkgid = pkgItem.PackageID;
                            listDataPkgId.add(pkgid);
                            //pkgCurrencyCode
                            pkgCurrencyCode = pkgItem.HtmlCurrencyCode;
                            listDataCurrencyCode.add(pkgCurrencyCode);
                            //pkgName
                            pkgName = pkgItem.PackageName;
                            listDataHeader.add(pkgName);
                            //pkgPrice
                            pkgPrice = pkgItem.PackagePrice;
                            //pkgDescription
                            pkgDescription = pkgItem.PackageDescription;

                            // The second-line text for a group is the description when the package
                            // ID is the string 27 or the price is missing, and the price
                            // otherwise.
                            if(pkgid.equals("27") || pkgPrice== null){
                                listDataHeader1.add(pkgDescription);
                            }else{
                                listDataHeader1.add(pkgPrice);
                            }

                            // Only priced packages get feature rows, each built as the combined
                            // description, a space, then the feature name; e.g. 10 and Users give
                            // 10 Users. A priced package with no features, or any unpriced one,
                            // maps to an empty list.
                            if(pkgPrice!=null){
                                ArrayList<Features> featureList = pkgItem.PackageFeatures.PackageFeature.features;
                                if(featureList!=null ||  featureList == null){
                                    List<String> features = new ArrayList<String>();
                                    if(featureList!=null && featureList.size() > 0){

                                        for(int pkgFeaturesIndex=0;pkgFeaturesIndex<featureList.size();pkgFeaturesIndex++){
                                            Features featureItem = featureList.get(pkgFeaturesIndex);
                                            String featureName = featureItem.FeatureName;
                                            String featureValue = featureItem.PakageFeatureCombineDescription;
                                            features.add(featureValue+" "+featureName);
                                        }
                                        // Appended only after at least one feature row, and it
                                        // must stay last: the child-click handler treats the last
                                        // child as the registration trigger.
                                        features.add("14 Days Free Trial, Register Now!!");
                                    }
                                    listDataChild.put(listDataHeader.get(index), features);
                                }

                            }else{
                                listDataChild.put(listDataHeader.get(index), new ArrayList<String>());
                            }

                            if(pkgName!=null && pkgName.equals("Basic")){
                                selectedGroupIndex = index;
                            }
                        }
                    }
                }else{
                    errorMsg = resCollection.Response.get(0).ResStatus.Error.ErrMsg;
                }
            }else{
                errorMsg = getString(R.string.check_internate);
            }
            return errorMsg;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed only if the dialog was created and is still showing, since onPreExecute
            // may have failed to show it.
            if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
                m_ProgressDialog.dismiss();
            }
            if(result!=null){
                CommonMethods method = new CommonMethods(Pricing.this);
                method.showDialog(result);
            }else{
                // The adapter gets the parallel lists plus the last package's currency code; the
                // lists must still be index-aligned, or groups show mismatched names, prices and
                // features.
                listAdapter = new PricingExpandableListAdapter(Pricing.this,listDataHeader,listDataHeader1,listDataChild,listDataCurrencyCode,listDataPkgId,pkgCurrencyCode);
                expListView.setAdapter(listAdapter);

            }
        }
    }

    /**
     * Builds a fixed five-plan catalogue in the shape doInBackground produces: headers and price
     * lines at matching indexes, and a child list per header ending in the trial row. It replaces
     * listDataHeader, listDataHeader1 and listDataChild but leaves listDataPkgId and
     * listDataCurrencyCode as they were.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Starter");
        listDataHeader.add("Basic");
        listDataHeader.add("Standard");
        listDataHeader.add("Advanced");
        listDataHeader.add("Premium");

        listDataHeader1 = new ArrayList<String>();
        // Adding header price data
        listDataHeader1.add("$18.99/mo");
        listDataHeader1.add("$29.99/mo  (Most Popular)");
        listDataHeader1.add("$39.99/mo");
        listDataHeader1.add("$79.99/mo");
        listDataHeader1.add("$129.99/mo");

        // Adding child data
        List<String> starter = new ArrayList<String>();
        starter.add("1 User");
        starter.add("250 Products");
        starter.add("1 Organization");
        starter.add("1 Business Unit");
        starter.add("2 Locations");
        starter.add("100 Purchase Order/Month");
        starter.add("100 Sales Order/Month");
        starter.add("100 Vendors");
        starter.add("100 Customers");
        starter.add("100 MB of Cloud Space");
        starter.add("14 Days Free Trial, Register Now!!");

        // Adding child data
        List<String> basic = new ArrayList<String>();
        basic.add("3 Users");
        basic.add("500 Products");
        basic.add("1 Organization");
        basic.add("3 Business Units");
        basic.add("6 Locations");
        basic.add("250 Purchase Order/Month");
        basic.add("250 Sales Order/Month");
        basic.add("200 Vendors");
        basic.add("200 Customers");
        basic.add("250 MB of Cloud Space");
        basic.add("14 Days Free Trial, Register Now!!");

        // Adding child data
        List<String> standard = new ArrayList<String>();
        standard.add("6 Users");
        standard.add("1000 Products");
        standard.add("2 Organization");
        standard.add("6 Business Unit");
        standard.add("15 Locations");
        standard.add("500 Purchase Order/Month");
        standard.add("500 Sales Order/Month");
        standard.add("500 Vendors");
        standard.add("500 Customers");
        standard.add("500 MB of Cloud Space");
        standard.add("14 Days Free Trial, Register Now!!");

        // Adding child data
        List<String> advanced = new ArrayList<String>();
        advanced.add("10 Users");
        advanced.add("2500 Products");
        advanced.add("5 Organization");
        advanced.add("10 Business Unit");
        advanced.add("25 Locations");
        advanced.add("1000 Purchase Order/Month");
        advanced.add("1000 Sales Order/Month");
        advanced.add("Unlimited Vendors");
        advanced.add("Unlimited Customers");
        advanced.add("750 MB of Cloud Space");
        advanced.add("14 Days Free Trial, Register Now!!");

        // Adding child data
        List<String> premium = new ArrayList<String>();
        premium.add("25 Users");
        premium.add("5000 Products");
        premium.add("10 Organization");
        premium.add("25 Business Unit");
        premium.add("50 Locations");
        premium.add("Unlimited Purchase Order/Month");
        premium.add("Unlimited Sales Order/Month");
        premium.add("Unlimited Vendors");
        premium.add("Unlimited Customers");
        premium.add("1000 MB of Cloud Space");
        premium.add("14 Days Free Trial, Register Now!!");



        // Children are keyed by header name, so a group's lookup depends on the name at its index,
        // e.g. index 1 maps Basic to the basic list.
        listDataChild.put(listDataHeader.get(0), starter); // Header, Child data
        listDataChild.put(listDataHeader.get(1), basic);
        listDataChild.put(listDataHeader.get(2), standard);
        listDataChild.put(listDataHeader.get(3), advanced);
        listDataChild.put(listDataHeader.get(4), premium);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens UserLogin and finishes this activity, and returning true consumes the key.
        // Other keys return false without calling the superclass handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Pricing.this, UserLogin.class);
            startActivity(i);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.menu = menu;
        // Inflates the demo_pricing_text menu; returning true makes it visible.
        getMenuInflater().inflate(R.menu.demo_pricing_text,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case R.id.demo_pricing_text:menuDemo();break;
        }
        // The superclass handler is still called for every item, including the demo item.
        return super.onOptionsItemSelected(item);
    }
    private void menuDemo(){
        Intent i = new Intent(Pricing.this,RequestDemo.class);
        i.putExtra("demoPricing","demoPricing");
        // With FLAG_ACTIVITY_CLEAR_TOP, if RequestDemo is already in the task, the activities
        // above it are closed so it comes to the top instead of a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
