/*
 * Shows a single-choice list of time zone names, stores the picked name and id in
 * DataSetterForSystemUser, then returns to AccountSetupFromDevice. onCreate reads two parallel
 * lists from DataSetter, display strings and ids, where index i of one pairs with index i of the
 * other. The inner adapter builds one radio button row per display string. Tapping a row or
 * checking its button saves the choice and calls backClick. The toolbar up arrow and the hardware
 * back key also leave only through backClick, so every exit passes the FromTimeZone extra back to
 * the setup screen.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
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

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DataSetterForSystemUser;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class TimeZoneOption extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    ActionBar ab;
    Menu menu;

    ListView listView_timezone_option;
    private AdapterTimeZoneOption adapterTimezone;

    /**
     * Display strings and their ids, read by position; the adapter's click handlers read the id
     * list directly from this outer field.
     */
    ArrayList<String> timeZoneListDisplay;
    ArrayList<String> timeZoneListDisplayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezoneoptionlist);

        setUpToolbar();
        timeZoneListDisplay = new ArrayList<>();
        timeZoneListDisplayId = new ArrayList<>();
        listView_timezone_option = (ListView) findViewById(R.id.listview_timezone_option);
        setTitle("TimeZone Option");
        timeZoneListDisplay = DataSetter.getImageArrayList();
        timeZoneListDisplayId = DataSetter.getArrayListSelectedCategoryGUID();

        listView_timezone_option.setOnItemClickListener(this);

        // With a null or empty name list no adapter is set, so the list stays blank and nothing
        // can be picked.
        if ((timeZoneListDisplay != null) && (timeZoneListDisplay.size() > 0)) {
            adapterTimezone = new AdapterTimeZoneOption(TimeZoneOption.this, timeZoneListDisplay);
            listView_timezone_option.setAdapter(adapterTimezone);
        }

        //sync the error log unless opened from the device account setup
        if (!getIntent().hasExtra("AccountSetupFromdevice")) {
            // Errors from the connectivity check or from starting the sync are caught and printed,
            // so the screen still opens.
            try {
                if (new NetInfo(this).isConnected()) {
                    new SyncErrorLogAsyncTaskClass(TimeZoneOption.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * If the layout has no toolbar2 view, no action bar is set and there is no up arrow; only the
     * back key leads out.
     */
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

    private void backClick() {
        Intent i = new Intent(TimeZoneOption.this, AccountSetupFromDevice.class);
        i.putExtra("FromTimeZone", true);
        // CLEAR_TOP removes any activities above an existing AccountSetupFromDevice instead of
        // stacking a second one, and finish() takes this screen off the stack.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();

    }


    /**
     * Builds one radio button row per display string, checks the row that matches the stored id,
     * and saves a choice and navigates back when a row is tapped or its button becomes checked.
     */
    public class AdapterTimeZoneOption extends BaseAdapter {
        private Context context;
        private ArrayList<String> arrayTimeZoneOPtion;
        private LayoutInflater mInflater;

        public AdapterTimeZoneOption(Context context, ArrayList<String> arrayTimeZoneOPtion) {
            this.context = context;
            this.arrayTimeZoneOPtion = arrayTimeZoneOPtion;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayTimeZoneOPtion.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so each row gets its own listeners bound to its
            // own position.
            View view = mInflater.inflate(R.layout.listing_timezoneoption, null);
            final RadioButton timezone_radioButton = (RadioButton) view.findViewById(R.id.timezone_radioButton);


            timezone_radioButton.setText(arrayTimeZoneOPtion.get(position));
            String selectedTimeZone = DataSetterForSystemUser.getTimeZoneId();
            // The stored id is compared, ignoring case, with the row index as text; for example a
            // stored id of "2" checks the third row.
            if (selectedTimeZone.equalsIgnoreCase(position + "")) {
                timezone_radioButton.setChecked(true);
            } else {
                timezone_radioButton.setChecked(false);
            }
            // The listener is attached only after setChecked, so binding a preselected row does
            // not save it again or navigate away.
            timezone_radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking fires this listener too; only the change to checked saves the
                    // choice.
                    if (timezone_radioButton.isChecked()) {
                        int pos = position;
                        Log.e("tIMEzONE ", " id: " + pos);

                        DataSetterForSystemUser.setTimeZoneDisplay(arrayTimeZoneOPtion.get(position));
                        if ((timeZoneListDisplayId != null) && (timeZoneListDisplayId.size() > 0)) {
                            // The id is taken from the same position, so duplicate names keep
                            // their own id. The id list must be at least as long as the name list.
                            DataSetterForSystemUser.setTimeZoneId(timeZoneListDisplayId.get(position) + "");
                        } else {
                            // Without an id list the row index itself becomes the id, e.g. picking
                            // the fourth row stores "3".
                            DataSetterForSystemUser.setTimeZoneId(pos + "");
                        }

                        Log.e("tIMEzONE ", " id:Pos " + pos + " Setter: " + DataSetterForSystemUser.getTimeZoneId());
                        backClick();
                    }
                }
            });

            // A tap anywhere on the row saves the same name and id as checking its radio button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position;
                    Log.e("tIMEzONE ", " id: " + pos);

                    DataSetterForSystemUser.setTimeZoneDisplay(arrayTimeZoneOPtion.get(position));
                    if ((timeZoneListDisplayId != null) && (timeZoneListDisplayId.size() > 0)) {
                        DataSetterForSystemUser.setTimeZoneId(timeZoneListDisplayId.get(position) + "");
                    } else {
                        DataSetterForSystemUser.setTimeZoneId(pos + "");
                    }


                    Log.e("tIMEzONE ", " id:Pos " + pos + " Setter: " + DataSetterForSystemUser.getTimeZoneId());
                    backClick();
                }
            });


            return view;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // Handle hardback; other keys reach default handling
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
        }
        // Returning true for back stops the default handling, which would otherwise close this
        // screen a second time without the FromTimeZone extra.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
