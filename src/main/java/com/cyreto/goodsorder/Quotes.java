/*
 * Menu screen for quotes with three panels: create, open and closed. onCreate reads the working
 * mode from DBAdapter. Create then depends on the mode: mode "1" needs a network connection to
 * open CreateQuote, and any other mode first shows a yes/no offline-mode dialog. The open and
 * closed panels start their list screens and finish this one. The Back key and the toolbar's up
 * arrow return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;

public class Quotes extends AppCompatActivity implements View.OnClickListener {

    /**
     * Despite their names, these hold the create, open and closed quote panels.
     */
    private LinearLayout create_transfer_order, open_transfer_order, closed_transfer_order;
    /**
     * Holds "0" until onCreate reads the stored mode; it decides how the create panel behaves.
     */
    private String mode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        setUpToolbar();
        setTitle("Quote");

        create_transfer_order = (LinearLayout) findViewById(R.id.create_quote);
        open_transfer_order = (LinearLayout) findViewById(R.id.open_quote);
        closed_transfer_order = (LinearLayout) findViewById(R.id.closed_quote);
        create_transfer_order.setOnClickListener(this);
        open_transfer_order.setOnClickListener(this);
        closed_transfer_order.setOnClickListener(this);

        mode = DBAdapter.getMode();
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    private void backClick(){
        Intent intent = new Intent(Quotes.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Keys other than Back return false without calling super, so they do not reach the
        // default handling.
        boolean consumed = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Quotes.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            consumed = true;
        }

        return consumed;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(create_transfer_order)){
            // Mode "1" needs a connection; otherwise ask before working offline
            if(mode.equalsIgnoreCase("1")) {
                boolean isNetConnected = (new NetInfo(this)).isConnected();
                if(isNetConnected) {
                    Intent intent = new Intent(Quotes.this, CreateQuote.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", "Create quote");
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(Quotes.this, getResources().getString(R.string.check_internate), Toast.LENGTH_LONG).show();
                }
            }else {
                Intent intent = new Intent(Quotes.this, CreateQuote.class);
                // The intent and a "title" extra of "Create Quote" go to the yes/no dialog, which
                // decides what happens with the answer.
                new CommonMethods(this).showDialogYesNo(getResources().getString(R.string.work_in_offline_mode), Quotes.this, intent, "title", "Create Quote", null, null, null, null);
            }
        }

        // The checks are separate ifs, but a view matches at most one panel.
        if (v.equals(open_transfer_order)){
            Intent intent = new Intent(Quotes.this, OpenSalesQuote.class);
            // The list screens receive transfer-order titles even though they show quotes.
            intent.putExtra("title", "Open Transfer Order");
            startActivity(intent);
            finish();
        }

        if(v.equals(closed_transfer_order)){
            Intent intent = new Intent(Quotes.this, ClosedSalesQuote.class);
            intent.putExtra("title", "Transferred Order");
            startActivity(intent);
            finish();
        }
    }
}
