/*
 * Shows a list of sale options and stores the one the user picks, along with a stock adjust rule
 * shown on the first row. onCreate loads the title and description string arrays and binds them
 * through the inner adapter, whose rows read and write the choice in static DataSetter fields.
 * Checking a row's radio button stores its index and calls backClick, which returns to the screen
 * this one was opened from. The "FromAccount" intent extra decides both where back goes and
 * whether the note panel is hidden. Without that extra, pending error logs are uploaded in the
 * background when a network is available.
 */
package com.cyreto.goodsorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

/**
 * The onItemClick and onClick callbacks are empty; row selection is handled by each row's own
 * radio button listener.
 */
public class SaleOption extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SaleOption";
    ListView listView_sales_option;
    private Adapter_salesPtion adapter_salesPtion;
    /**
     * Titles and descriptions are matched by index, so row n shows entry n of each array.
     */
    private String arraysalesOptionTitle[];
    private String arraysalesOptionDes[];
    private LinearLayout sales_option_note_ll;

    /**
     * Holds the last rule picked in the spinner; it is also copied to DataSetter at once, and that
     * copy is what the rows read back.
     */
    String selectedAdjustRule = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_option);
        setUpToolbar();
        // Adds this activity to a static list shared through DataSetter.
        DataSetter.arrayListActivity.add(this);
        listView_sales_option = (ListView) findViewById(R.id.listview_sales_option);
        sales_option_note_ll = (LinearLayout) findViewById(R.id.sales_option_note_ll);

        setTitle("Sale Option");
        arraysalesOptionTitle = getResources().getStringArray(R.array.array_salesoption_title);
        arraysalesOptionDes = getResources().getStringArray(R.array.array_salesoption_des);
        adapter_salesPtion = new Adapter_salesPtion(SaleOption.this, arraysalesOptionTitle,arraysalesOptionDes);
        listView_sales_option.setAdapter(adapter_salesPtion);

        // The "FromAccount" extra marks an opening from the account setup flow; in that case the
        // note panel is hidden and no error log sync starts.
        if(getIntent().hasExtra("FromAccount")){
            sales_option_note_ll.setVisibility(View.GONE);
        }
        else{
            // Upload pending error logs when online
            if (new NetInfo(SaleOption.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(SaleOption.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true after backClick consumes the back key, so navigation goes through
        // backClick instead of the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return false;

    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag ;
        switch (item.getItemId())
        {
            case (android.R.id.home):
                backClick();
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Both branches pass "flag_saleoption" and finish this activity; only the "FromAccount" branch
     * also passes "FromAccount" back and goes to account setup instead of user settings.
     */
    private  void backClick(){
        if (getIntent().hasExtra("FromAccount")){
            Intent i = new Intent(SaleOption.this, AccountSetupFromDevice.class);
            i.putExtra("FromAccount", "true");
            i.putExtra("flag_saleoption", "true");
            // CLEAR_TOP makes the target reuse its existing instance if it is already in the task
            // and drops the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        else {
            Intent i = new Intent(SaleOption.this, UserSettings.class);
            i.putExtra("flag_saleoption", "true");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /***************************************************************************************************/
    /***************     ADAPTER FOR SALE OPTIONS     *********************/
    private class Adapter_salesPtion extends BaseAdapter {
        /**
         * Builds one row per option, with a radio button that reflects and sets the stored option
         * index and, on row 0 only, the adjust rule spinner.
         */
        private LayoutInflater mInflater;
        private String arraySalesOPtionTitel[];
        private String arraySalesOPtionDes[];
        private Context context;
        public Adapter_salesPtion(Context context,String arraySalesOPtionTitel[],String arraySalesOPtionDes[]) {
            this.context = context;
            this.arraySalesOPtionTitel =arraySalesOPtionTitel;
            this.arraySalesOPtionDes = arraySalesOPtionDes;
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The row count comes from the description array, so the title array must be at least
            // as long or getView would go out of bounds.
            return arraySalesOPtionDes.length;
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
            // Get view for row item
            View view = mInflater.inflate(R.layout.listing_salesoption, null);

            TextView tv_salesoption_title = (TextView)view.findViewById(R.id.tv_salesoption_title);
            TextView tv_salesoption_des = (TextView)view.findViewById(R.id.tv_salesoption_des);
            final LinearLayout Linearlayout_adjust_stock = (LinearLayout)view.findViewById(R.id.Linearlayout_adjust_stock);
            final RadioButton radioo_btn_sales_option = (RadioButton)view.findViewById(R.id.radioo_btn_sales_option);

            // The radio button is checked here before its listener is attached further down, so
            // restoring the saved choice never triggers backClick.
            tv_salesoption_title.setText(arraySalesOPtionTitel[position]);
            tv_salesoption_des.setText(arraySalesOPtionDes[position]);
            // Check Previous Position
            if (DataSetter.getR1C0()==position){
                radioo_btn_sales_option.setChecked(true);
            }
            else {
                radioo_btn_sales_option.setChecked(false);
            }
            // Adjust Stock
            if(position == 0){
                // Only row 0 shows the adjust stock panel; every other row hides it.
                Linearlayout_adjust_stock.setVisibility(View.VISIBLE);
                final Spinner spinner_select_adjust_rule = (Spinner) view.findViewById(R.id.spinner_select_adjust_rule);
                ArrayAdapter<CharSequence> adapter_adjust_rule = ArrayAdapter.createFromResource(SaleOption.this,
                        R.array.array_adjust_rule, R.layout.spinner_text);
                adapter_adjust_rule.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (spinner_select_adjust_rule != null) {
                    if (getIntent().hasExtra("FromAccount")){
                        spinner_select_adjust_rule.setClickable(false);
                        spinner_select_adjust_rule.setEnabled(false);
                    }
                    else {
                        // Either way the spinner is left disabled and unclickable, so it only
                        // displays the stored rule.
                        spinner_select_adjust_rule.setClickable(false);
                        spinner_select_adjust_rule.setEnabled(false);
                    }
                    spinner_select_adjust_rule.setAdapter(adapter_adjust_rule);
                    // Set Position of Spinner
                    try {
                        // The stored rule is matched case-insensitively against the first two
                        // entries of the rule array: a match with entry 1 selects position 1, and
                        // anything else, including no match, selects position 0.
                        if (DataSetter.getmR1C16().equalsIgnoreCase(getResources().getStringArray(R.array.array_adjust_rule)[0])){
                            spinner_select_adjust_rule.setSelection(0);
                        }
                        else if (DataSetter.getmR1C16().equalsIgnoreCase(getResources().getStringArray(R.array.array_adjust_rule)[1])) {
                            spinner_select_adjust_rule.setSelection(1);
                        }
                        else{
                            spinner_select_adjust_rule.setSelection(0);
                        }
                    }
                    catch(Exception ex){
                        // If the stored rule is null, equalsIgnoreCase throws, this catch logs it,
                        // and the spinner keeps its default first item.
                        ex.printStackTrace();
                    }
                    spinner_select_adjust_rule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                        @Override
                        public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
                            // Stores the text of the picked entry, not its index, which is why the
                            // selection code above compares strings.
                            selectedAdjustRule = av.getItemAtPosition(position).toString();
                            DataSetter.setmR1C16(selectedAdjustRule);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                }
            }
            else{
                Linearlayout_adjust_stock.setVisibility(View.GONE);
            }
            // Store the chosen sale option and go back
            radioo_btn_sales_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked counts; unchecking does nothing, so the stored
                    // index always names a row that was checked.
                    if (radioo_btn_sales_option.isChecked()){
                        // Saves this row's index, so for example checking the third row stores 2
                        // and marks that row when the list is built next time, then leaves the
                        // screen through backClick.
                        DataSetter.setR1C0(position);
                        backClick();
                    }
                }
            });
            return view;
        }
    }
}
