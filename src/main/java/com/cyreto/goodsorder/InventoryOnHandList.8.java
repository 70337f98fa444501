package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.RowData;
import java.util.ArrayList;

public class InventoryOnHandList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener{



    private LinearLayout layout_filter_bar;

    private RelativeLayout layout_sorting;

    private RelativeLayout layout_searchbar;
    private LinearLayout linearlayout_pagination;

    private RelativeLayout layout_help;
    private RelativeLayout layout_filter;

    private TextView btn_first;
    private TextView btn_prev;
    private TextView btn_next;
    private TextView btn_last;
    /**
     * Static, so the current page and offset are shared by every instance and outlive this screen;
     * setUpMenuOption resets them to page 1 and offset 0 for the sales entry points.
     */
    public  static int increment=1,offset = 0;
    private EditText page_no ;
    public int pageCount;
    private String inventory = "inventory";
    Menu menu;
    private String role;

    private EditText search_text;
    private String queryString = "";
    public int TOTAL_LIST_ITEMS = 0;
    public int NUM_ITEMS_PAGE = 5;
    public int prevVisibleItem = 0;
    boolean isGoClicked = false;

    String quickSaleProductSearch = null;

    private class ProgressAdapter extends ArrayAdapter<RowData> {
        private ArrayList<RowData> items;
        private boolean showDisabledPopup = false;
        private Context ctx;
        public ProgressAdapter(Context context, int resource, ArrayList<RowData> objects) {
            super(context, resource, objects);

            System.out.println("testttttttttttttttttttttttttttttttttttttttttttttttttt");
            items = objects;
            ctx = context;

        }

    }

    private void CheckEnable(){
        if(increment == pageCount){
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
        }
        else{
            btn_next.setEnabled(true);
            btn_last.setEnabled(true);
        }

        if(increment==1){
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
        }
        else{
            btn_first.setEnabled(true);
            btn_prev.setEnabled(true);
        }

        // A list that fits on one page disables all four buttons, overriding the page-based
        // choices above.
        if(TOTAL_LIST_ITEMS<=NUM_ITEMS_PAGE){
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // Shows the pagination bar while scrolling down and hides it while scrolling up.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(prevVisibleItem!=firstVisibleItem) {
            if (prevVisibleItem<firstVisibleItem) {
                Log.i("InventoryOnHandList", "scrolling down...123");
                linearlayout_pagination.setVisibility(View.VISIBLE);



            } else if (prevVisibleItem>firstVisibleItem) {
                Log.i("a", "scrolling up...321");
                linearlayout_pagination.setVisibility(View.GONE);


            }
            prevVisibleItem=firstVisibleItem;
        }
    }
    private void performPageJump(){
        // The keyboard is hidden before validation, so it closes whether or not the jump succeeds.
        InputMethodManager imm = (InputMethodManager)getBaseContext().
                getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);
        int  temp=increment;

        try{


            // An empty entry shows a toast and puts the current page back into the field.
            // Non-numeric text instead throws in valueOf, which the catch only prints, so the
            // field keeps the bad text.
            if((page_no.getText().toString().trim() != null) && (!page_no.getText().toString().trim().equals("")))
            {
                int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());

                // Zero and pages beyond pageCount are refused, and the field is reset to the
                // current page.
                if(checkpageNo != 0 && checkpageNo<=pageCount)
                {

                    if(checkpageNo>=increment){
                        increment=checkpageNo;
                        // The jump adds to the existing offset rather than replacing it. Starting
                        // from offset 0, jumping to page 3 with 5 items per page adds 10.
                        offset=offset+((checkpageNo-1)*NUM_ITEMS_PAGE);
                        new LoadScreenAsyncTaskClass().execute();

                    }
                    else if(checkpageNo<=increment) {

                        if(checkpageNo>=1){
                            increment=checkpageNo;
                        }
                        offset=offset+((checkpageNo-1)*NUM_ITEMS_PAGE);
                        new LoadScreenAsyncTaskClass().execute();
                    }
                    else if(checkpageNo == 1){
                        increment=1;
                        offset=0;
                        new LoadScreenAsyncTaskClass().execute();
                    }
                    else{
                        increment=pageCount;
                        offset=(pageCount-1)*NUM_ITEMS_PAGE;
                        new LoadScreenAsyncTaskClass().execute();


                    }
                    isGoClicked = false;

                }
                else
                {
                    Toast.makeText(this, getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    page_no.setText(""+increment+"");
                }
            }
            else
            {
                Toast.makeText(this, "Page No. is  not valid", Toast.LENGTH_LONG).show();
                page_no.setText(""+increment+"");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the cursor is null or has no rows. The cursor is closed here in every case.
     */
    public int noOfRecord(String query){
        int count=0;
        Cursor cr=null;
        Log.d("InvOnHand", "Query " + query);
        cr=DBAdapter.query(query, null);


        // If the cursor is null, getCount throws inside this try and is only printed. The null
        // checks below then skip it.
        try{

            cr.getCount();


            System.out.print(cr.getCount());

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if(cr != null && cr.getCount() > 0)
        {

            if(cr.getString(cr.getColumnIndex("noOfRecords")) != null)
            {
                count=cr.getCount();
            }

        }

        if(cr!=null)
            if(!cr.isClosed())
                cr.close();
        cr=null;
        return count;
    }

    @Override
    protected int getLayoutResource() {
        // The back icon flag is set as a side effect of supplying the layout.
        showbackIcon= true;
        return R.layout.inventory_screen;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        // The menu is kept so that isMenuAddInventoryEnable can find the add item after creation.
        this.menu = menu1;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_menu1, menu1);
        // This must run after inflate, because findItem only sees inflated items.
        setUpMenuOption();

        return true;
    }


    private void setUpMenuOption(){
        // When opened from a sales flow, the add item is hidden and paging restarts at page 1.
        if(getIntent().hasExtra("sales_flag") || getIntent().hasExtra("salesline")){
            isMenuAddInventoryEnable(false);
            increment = 1;
            offset = 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.add:
                // Role "7" gets a blocking dialog instead of the add screen. A null or empty role
                // is let through.
                if (role != null && !role.equalsIgnoreCase("")) {
                    if (role.equals("7")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                InventoryOnHandList.this);
                        builder.setMessage(
                                "You don't have the permission to perform this action.")
                                .setCancelable(false)
                                .setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            // The only button does nothing beyond dismissing,
                                            // because the dialog cannot be cancelled otherwise.
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                            }

                                        });
                        AlertDialog alert = builder
                                .create();
                        alert.show();

                    } else {
                        menuAddInventory();

                    }
                } else {
                    menuAddInventory();
                }
                break;


            default:
                break;
        }
        return super.onOptionsItemSelected(item);


    }


    private void menuAddInventory(){
        Intent intent = new Intent(this,Products.class);
        // The inventoryListing extra is passed on only when this screen received it.
        if(getIntent().hasExtra("inventoryListing"))
            intent.putExtra("inventoryListing", "inventoryListing");
        intent.putExtra("inventory", inventory);
        startActivity(intent);
        // This screen is finished, so going back from Products does not return here.
        finish();
    }

    private void isMenuAddInventoryEnable(boolean state){
        // Does nothing if the menu has not been created yet or has no such item.
        if(menu != null){
            MenuItem  item_add = menu.findItem(R.id.add_product);
            if(item_add != null)
                item_add.setVisible(state);
        }
    }

    private void quickSaleSearchProduct(){

        layout_sorting.setVisibility(View.VISIBLE);
        layout_filter.setVisibility(View.VISIBLE);
        layout_filter_bar.setVisibility(View.VISIBLE);
        layout_searchbar.setVisibility(View.VISIBLE);
        layout_help.setVisibility(View.VISIBLE);
        if(getIntent().hasExtra("quicksaleActivity")){
            search_text.setText(quickSaleProductSearch);
        }
        // Outside the quick sale flow, the query is whatever text is already in the search field.
        queryString = search_text.getText().toString().trim();


    }
}
