/*
 * Menu screen with three tiles, for creating transfer orders and for listing open and transferred
 * ones; each tile opens its screen and finishes this one. Creating an order checks the working
 * mode read in onCreate. In mode 1 it needs a connection; otherwise a yes/no dialog about offline
 * work is shown and handed the target intent. The toolbar's up arrow and the back key both return
 * to MainActivity.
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

public class BulkTransfer extends AppCompatActivity implements View.OnClickListener {

    /**
     * Defaults to 0 until onCreate reads the stored working mode, and is not reread if the mode
     * changes while this screen is open.
     */
    private String mode = "0";
    private LinearLayout create_transfer_order,open_transfer_order,transferred_order ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_transfer);
        setUpToolbar();

        setTitle("Bulk Transfer");

        create_transfer_order = (LinearLayout)findViewById(R.id.create_transfer_order);
        open_transfer_order = (LinearLayout)findViewById(R.id.open_transfer_order);
        transferred_order = (LinearLayout)findViewById(R.id.transferred_order);

        create_transfer_order.setOnClickListener(this);
        open_transfer_order.setOnClickListener(this);
        transferred_order.setOnClickListener(this);

        mode = DBAdapter.getMode();
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar2);
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek","home selected");
                    backClick();

                }
            });
        }
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and drops the screens above it; finish
     * removes this one as well.
     */
    private void backClick() {

        Intent mainactivity = new Intent(BulkTransfer.this, MainActivity.class);
        mainactivity.setFlags(mainactivity.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainactivity);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Only the back key is consumed; any other key returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent mainactivity = new Intent(BulkTransfer.this, MainActivity.class);
            mainactivity.setFlags(mainactivity.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainactivity);
            finish();
            handled = true;
        }
        return handled;
    }
    @Override
    public void onClick(View v) {
        // Tiles are compared with the view fields set in onCreate.
        if(v.equals(create_transfer_order)){
            // 1 is the value the drawer's online switch writes to WorkingMode.
            if(mode.equalsIgnoreCase("1")){
                if(new NetInfo(BulkTransfer.this).isConnected()){
                    Intent intent = new Intent(BulkTransfer.this, CreateTransferOrder.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title","Create Transfer Order");
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(BulkTransfer.this,getResources().getString(R.string.check_internate),Toast.LENGTH_LONG).show();
                }
            }
            else {
                final Intent intent = new Intent(BulkTransfer.this, CreateTransferOrder.class);
                // The intent and its title extra are handed to the dialog rather than started
                // here.
                new CommonMethods(BulkTransfer.this) .showDialogYesNo(getResources().getString(R.string.work_in_offline_mode), BulkTransfer.this, intent, "title", "Create Transfer Order", null, null,null,null);
            }
        }
        // The open and transferred lists need no mode or connection check, and start without
        // CLEAR_TOP.
        if(v.equals(open_transfer_order)){
            Intent intent = new Intent(BulkTransfer.this, OpenTransferOrder.class);
            intent.putExtra("title","Open Transfer Order");
            startActivity(intent);
            finish();
        }
        if(v.equals(transferred_order)){
            Intent intent = new Intent(BulkTransfer.this, TransferredOrder.class);
            intent.putExtra("title","Transferred Order");
            startActivity(intent);
            finish();
        }
    }
}
