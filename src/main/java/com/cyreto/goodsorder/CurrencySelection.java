/*
 * Shows a radio-button list of currencies read from the local Currency table and saves the one the
 * user picks. Only rows with a non-empty SymbolExt or HtmlCurrencyCode are read, sorted by Name.
 * The row whose name matches the currency name already stored in DataSetterForSystemUser starts
 * out checked. Tapping a row, or checking its radio, writes that row's name and id to
 * DataSetterForSystemUser and returns to AccountSetupFromDevice through backClick. The adapter
 * reads selectedCurrency and currencyId directly from the enclosing activity.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetterForSystemUser;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class CurrencySelection extends AppCompatActivity implements View.OnClickListener , AdapterView.OnItemClickListener{
	ListView listView_currency_option ;
	/**
	 * currencyListDisplay and currencyId run in parallel: index i in both comes from the same
	 * cursor row, and the adapter relies on this when it saves a pick.
	 */
	ArrayList<String> currencyListDisplay, currencyId = null;
	/**
	 * Index of the stored currency name in currencyListDisplay. It is -1 when indexOf finds no
	 * match, and then no row shows as checked.
	 */
	int selectedCurrency = 0;
	private AdapterCurrencyOption adapterCurrency;
    Menu menu;
    ActionBar ab;
	Cursor currencyCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timezoneoptionlist);
        
        /**
         * Setup Action Bar
         */
        setUpToolbar();


        currencyListDisplay = new ArrayList<String>();
		currencyId = new ArrayList<String>();
		listView_currency_option= (ListView)findViewById(R.id.listview_timezone_option);

		setTitle("Currency Option");
		
		// The condition keeps currencies with at least one symbol form and appends ORDER BY Name,
		// so the cursor order becomes the on-screen order.
		currencyCursor = DBAdapter.getAllRows("Currency", " SymbolExt != '' OR HtmlCurrencyCode != '' ORDER BY Name ASC ") ;
		Log.e("CurrencySelection", " query: select Name, CurrencyID from Currency  where SymbolExt != '' OR HtmlCurrencyCode != ''");
		
		if(currencyCursor != null && currencyCursor.getCount() > 0) {
			
			// Each pass reads Name and CurrencyID from the same row before advancing, which keeps
			// the two lists aligned index for index.
			for (int i = 0; i < currencyCursor.getCount(); i++) {
				
				currencyListDisplay.add(currencyCursor.getString(currencyCursor.getColumnIndex("Name")));
				currencyId.add(currencyCursor.getString(currencyCursor.getColumnIndex("CurrencyID")));
				
				currencyCursor.moveToNext();
			}
		}
		// Both lists are filled by this point and nothing later reads the cursor, so it is closed
		// here.
		if (currencyCursor != null && !currencyCursor.isClosed())
			currencyCursor.close();
		
		// Matching is by exact display name. With duplicate names the first one wins, and a stored
		// name that is absent from the list gives -1.
		selectedCurrency = currencyListDisplay.indexOf(DataSetterForSystemUser.getCurrencyDisplay());

		listView_currency_option.setOnItemClickListener(this);
		
		adapterCurrency = new AdapterCurrencyOption(this,currencyListDisplay);
		listView_currency_option.setAdapter(adapterCurrency);


        // The error-log sync runs only when the AccountSetupFromdevice extra is absent and NetInfo
        // reports a connection.
        if(!getIntent().hasExtra("AccountSetupFromdevice")) {
            NetInfo cn = new NetInfo(this);
            if (cn.isConnected()) {
                SyncErrorLogAsyncTaskClass sync = new SyncErrorLogAsyncTaskClass(this);
                sync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
	}

    private void setUpToolbar(){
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

	/**
	 * Returns to AccountSetupFromDevice with the FromCurrency extra. CLEAR_TOP drops any
	 * activities above an existing instance, and finish keeps this screen off the back stack.
	 */
	private void backClick() {
        Intent i = new Intent(this,AccountSetupFromDevice.class);
        i.putExtra("FromCurrency", true);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
	}

	@Override
	public void onClick(View v) {
			
	}

	/**
	 * Back is consumed and goes through backClick instead; other keys reach default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		int code = event.getKeyCode();
		
		if (code == KeyEvent.KEYCODE_BACK) {
			
			backClick();
			
		}
		return code == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
	}
	public class AdapterCurrencyOption extends BaseAdapter
	{
		private Context context;
		private LayoutInflater mInflater;
		private ArrayList<String> arrayCurrencyOPtion;
		public AdapterCurrencyOption(Context context,
				ArrayList<String> arrayCurrencyOPtion)
		{
			this.context = context;
			this.arrayCurrencyOPtion = arrayCurrencyOPtion;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount()
		{
				
			return arrayCurrencyOPtion.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position boxed as an Integer, not the currency name.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Each call inflates a fresh row, so the listeners attached below belong to that
			// position alone.
			View view=mInflater.inflate(R.layout.listing_timezoneoption,null);
			final RadioButton  timezone_radioButton = (RadioButton)view.findViewById(R.id.timezone_radioButton);
			// Only the row at selectedCurrency is checked; when selectedCurrency is -1, every row
			// stays unchecked.
			if(selectedCurrency == position)
			{
				timezone_radioButton.setChecked(true);
			}
			else
				timezone_radioButton.setChecked(false);
			
			timezone_radioButton.setText(arrayCurrencyOPtion.get(position));
			timezone_radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
					
					// Only a change to checked saves the choice and leaves; an uncheck does
					// nothing.
					if (timezone_radioButton.isChecked() == true) {
						DataSetterForSystemUser.setCurrencyDisplay(arrayCurrencyOPtion.get(position));
						// The id is taken from the same position, so duplicate names keep their own id.
						DataSetterForSystemUser.setCurrencyId(currencyId.get(position));
						backClick();
					}
				}
			});
			
			// Tapping anywhere on the row saves the same name and id pair as checking its radio,
			// then leaves the screen.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DataSetterForSystemUser.setCurrencyDisplay(arrayCurrencyOPtion.get(position));
		    		DataSetterForSystemUser.setCurrencyId(currencyId.get(position));
		    		backClick();
				}
			});
			return view;
		}
		
	}
}
