/*
 * Shows an account summary screen with the user's name and primary email from the SystemUser row,
 * the org and business-unit ids, and a verified or error badge. It also has tiles that open the
 * products, inventory, orders, sales and sync screens. The HelpToManage extra marks an entry from
 * Help and decides both the toolbar setup and which sections onCreate hides. The demo link opens
 * an email chooser, and the back key always returns to Help.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;

public class ManageGOIS extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout manage_product, manage_inventory, manage_sales, manage_orders, manageOnOff;
    /**
     * Empty-string defaults keep the name and email labels free of "null" when no SystemUser row
     * is found.
     */
    public String fName = "", lName = "", emailId = "", orgGuid = "", buGuid = "";
    TextView user_name, primary_email, org_business, mail, verified, error, support_mail, manage_gois2, manage_gois3,manage_gois9;
    /**
     * Rendered with Html.fromHtml, so the font tag colours the prompt and the br puts it on its
     * own line.
     */
    String text = "Let us help you in setting up your business on GOIS  <font color=#6b89bd><br>Schedule a demo</font>";
    CardView card_view4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_gois);
        //Initializing view variables
        setUpToolbar();
        this.setTitle("Manage GOIS");
        manage_product = (LinearLayout) findViewById(R.id.manage_product);
        manage_inventory = (LinearLayout) findViewById(R.id.manage_inventory);
        manage_orders = (LinearLayout) findViewById(R.id.manage_orders);
        manage_sales = (LinearLayout) findViewById(R.id.manage_sales);
        manageOnOff = (LinearLayout) findViewById(R.id.manage_on_off);
        user_name = (TextView) findViewById(R.id.user_name);
        primary_email = (TextView) findViewById(R.id.primary_email);
        org_business = (TextView) findViewById(R.id.org_business);
        mail = (TextView) findViewById(R.id.mail);
        verified = (TextView) findViewById(R.id.verified);
        error = (TextView) findViewById(R.id.error);
        card_view4 = (CardView) findViewById(R.id.card_view4);
        manage_gois2 = (TextView) findViewById(R.id.manage_gois2);
        manage_gois3 = (TextView) findViewById(R.id.manage_gois3);
        support_mail = (TextView) findViewById(R.id.support_mail);
        manage_gois9 = (TextView) findViewById(R.id.manage_gois9);


        manage_product.setOnClickListener(this);
        manage_inventory.setOnClickListener(this);
        manage_orders.setOnClickListener(this);
        manage_sales.setOnClickListener(this);

        mail.setOnClickListener(this);
        manageOnOff.setOnClickListener(this);

        // Each id comes from its own CommonMethods instance, and the label joins them as "org,
        // bu", e.g. "A1" and "B2" give "A1, B2".
        orgGuid = new CommonMethods(this).getOrgGuid();
        buGuid = new CommonMethods(this).getBuGuid();
        org_business.setText(orgGuid + ", " + buGuid);

        //Checking Account Verification Status
        boolean isAcctVerified = PreferenceConnector.readBoolean(ManageGOIS.this, "isAccountVerified", false);
        //isAccountVerified true means yes else no
        if (isAcctVerified) {
            // The stored flag defaults to false, so an unset flag shows the error view; one of the
            // two status views is visible either way.
            error.setVisibility(View.GONE);
            verified.setVisibility(View.VISIBLE);
        } else {
            verified.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
        }

        //USER NAme Section
        Cursor usercur = DBAdapter.getRow("SystemUser", null, null);
        // Values are read at the cursor's current position without moving it, so getRow is
        // expected to return it already on a row; any later rows are ignored.
        if (usercur != null && usercur.getCount() > 0) {
            fName = usercur.getString(usercur.getColumnIndex("FirstName"));
            lName = usercur.getString(usercur.getColumnIndex("LastName"));
            // A null or empty last name becomes a single space, so first name "X" yields the label
            // "X" followed by two spaces.
            if (lName == null || lName.equals("")) {
                lName = " ";
            }
            emailId = usercur.getString(usercur.getColumnIndex("PrimaryEmailID"));

        }
        //Cursor Close
        if (usercur != null)
            usercur.close();

        //User Name, Primary Email
        user_name.setText(fName + " " + lName);
        // Stays empty when no user row was read.
        primary_email.setText(emailId);

        //Schedule demo link
        mail.setText(Html.fromHtml(text));

        //Condition will true when user clicked on Help Fragment Text
        if (getIntent().hasExtra("HelpToManage")) {
            // Runs after the status branch, so hiding both status views here overrides whichever
            // one that branch showed; manage_gois2 takes the manage_gois9 string instead.
            card_view4.setVisibility(View.GONE);
            verified.setVisibility(View.GONE);
            support_mail.setVisibility(View.GONE);
            manage_gois3.setVisibility(View.GONE);
            manage_gois2.setText(R.string.manage_gois9);
            error.setVisibility(View.GONE);
        }

    }

    /**
     * Both branches install toolbar2 as the action bar; only the Help entry shows an up arrow, and
     * tapping it starts Help without finishing this screen.
     */
    private void setUpToolbar() {
        //Condition will true when user clicked on Help Fragment Text
        if (getIntent().hasExtra("HelpToManage")) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(ManageGOIS.this, Help.class);
                        startActivity(i);
                    }
                });
            }
        } else {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Back goes to Help whatever the entry point and finishes this screen; other keys return false
     * as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                Intent i = new Intent(this, Help.class);
                startActivity(i);
                finish();
                ret = true;
            }
            default:
        }
        return ret;
    }

    public void onClick(View view) {
        // Each navigation tile logs an event, then uses FLAG_ACTIVITY_CLEAR_TOP so an existing
        // instance of the target in the task is reused with the activities above it cleared, and
        // finishes this screen.
        if (view.equals(manage_product)) {
            App.getInstance().trackEvent("Manage GOIS Event", "User clicked on Manage Product Button", "Manage GOIS");
            Intent i = new Intent(ManageGOIS.this, Products.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        if (view.equals(manage_inventory)) {
            App.getInstance().trackEvent("Manage GOIS Event", "User clicked on Manage Inventory Button", "Manage GOIS");
            Intent i = new Intent(ManageGOIS.this, Inventory.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        if (view.equals(manage_orders)) {
            App.getInstance().trackEvent("Manage GOIS Event", "User clicked on Manage Orders Button", "Manage GOIS");
            Intent i = new Intent(ManageGOIS.this, Orders.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        if (view.equals(manage_sales)) {
            App.getInstance().trackEvent("Manage GOIS Event", "User clicked on Manage Sales Button", "Manage GOIS");
            Intent i = new Intent(ManageGOIS.this, Sales.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        if (view.equals(manageOnOff)) {
            App.getInstance().trackEvent("Manage GOIS Event", "User clicked on Manage Sync Button", "Manage GOIS");
            Intent i = new Intent(ManageGOIS.this, Sync.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        if (view.equals(mail)) {
            App.getInstance().trackEvent("Manage GOIS Event", "User clicked on Schedule Demo Button", "Manage GOIS");
            //intent to send mail.
            final String[] TO = {"support@company.example"};
            // ACTION_SEND is started through a chooser. Unlike the other entries, this screen
            // stays open.
            Intent mailer = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array of addresses, hence the one-element array.
            mailer.putExtra(Intent.EXTRA_EMAIL, TO);
            mailer.putExtra(Intent.EXTRA_SUBJECT, "Schedule a demo");
            // The plain-text type lets apps that handle text ACTION_SEND appear in the chooser.
            mailer.setType("text/plain");
            startActivity(Intent.createChooser(mailer, "Schedule a demo"));

        }

    }

}
