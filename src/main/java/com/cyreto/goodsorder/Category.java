/*
 * Shows a paged, searchable and sortable list of the active categories kept in the local database.
 * onCreate wires the views and starts Categoryscreen. On a background thread, Categoryscreen reads
 * this page's display settings (page size, sort column and direction, saved search text) from the
 * settings XML and calls compareWithItemList, which builds and runs the SQL for one page and loads
 * an image for each row. onPostExecute then refills ProgressAdapter and the pagination labels. The
 * paging buttons, the page-number field and the debounced search box change the static increment
 * (1-based current page) and offset (row offset for the LIMIT clause), then start a new
 * Categoryscreen. The two must stay consistent, because the query reads offset while the labels
 * read both.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.ControlXML;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.DisplaySettingXML;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class Category extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener
{
        private static final String TAG = "Category";
        private TextView tv_sorting,filter_Reset,img_sorting;
        private ListView category_list;
        /**
         * Built over the first _itemsList and refilled from arRowDatas in onPostExecute.
         * compareWithItemList later replaces _itemsList with a new list, so the adapter keeps the
         * list it was created with.
         */
        private ProgressAdapter m_adapter;
        private Runnable viewItemList;
        private ArrayList<RowData> _itemsList = null;
        /**
         * Hands the rows built in doInBackground over to onPostExecute.
         */
        private ArrayList<RowData> arRowDatas = null;
        private ProgressDialog m_ProgressDialog = null;
        private RelativeLayout layout_searchbar,layout_filter_searchbar,layout_help,layout_filter, layout_sorting;
        private EditText  search_text,page_no;
        private TextView display_page_no, display_page_count;
        private ImageView search_id;
        private LinearLayout linearlayout_pagination,layout_filter_bar;
        private TableLayout  rec_not_found;
        private TextView btn_prev,btn_next,btn_first,btn_last,page_display;
        /**
         * 1-based current page number. It is static, so it is shared by every instance of this
         * activity and survives reopening it.
         */
        public static int increment=1;
        /**
         * Ceiling of the total matching rows divided by NUM_ITEMS_PAGE, computed in
         * doInBackground. It is 0 when nothing matches.
         */
        private int pageCount;
        /**
         * Row offset for the SQL LIMIT clause, normally (increment - 1) * NUM_ITEMS_PAGE; for
         * example, page 3 with size 5 gives offset 10.
         */
        public static int offset=0;
        private String queryString = "";
        /**
         * Counts the rows actually built for the current load. Zero makes onPostExecute hide the
         * list and show rec_not_found.
         */
        private int totalRecordsInForm = 0;
        /**
         * Filled from the display-settings XML in doInBackground. The search text is written back
         * to the XML only when savefilter is not "0" and filterOptionId is not "1".
         */
        String pageName = null, savefilter = "0", pageSize = null, controlType = null, controlId = null, controlValue = null;
        String controlIdStartDate = null, controlValueStartDate = null, controlIdEndDate = null, controlValueEndDate = null;
        static String filterOptionId = "1", filterOptionValue = null;
        String ColumnName = null, SortingDirection = null, SortingOrder = null;
        /**
         * Total number of matching rows from the count query, ignoring LIMIT. It becomes
         * TOTAL_LIST_ITEMS.
         */
        int count = 0;
        /**
         * Selects this screen's Page node in the display-settings XML. It is also the only id for
         * which compareWithItemList builds queries.
         */
        String xmlPageID = "1070";
        /**
         * NUM_ITEMS_PAGE starts at 5 and is replaced by the page size read from the XML on each
         * load.
         */
        public int TOTAL_LIST_ITEMS=0, NUM_ITEMS_PAGE=5;
        private Menu menu;
        /**
         * When true, the next compareWithItemList runs its query without LIMIT and then resets the
         * flag to false. The search paths set it only for non-blank text.
         */
        private boolean searching = false;

        /**
         * Set by GO on the page field so that btn_prev reads the typed page instead of increment.
         * performPageJump clears it after a valid jump.
         */
        boolean isGoClicked = false;
        /**
         * Non-null only while a debounced search is pending; cancelling it and nulling it always
         * happen together.
         */
        private Handler autoSearchHandler = null;
        /**
         * Debounced search, run 800 ms after the last text change. It clears the pending handler,
         * returns to page 1 with offset 0, and sets searching only for non-blank text.
         */
        private Runnable autoSearchRunnable = new Runnable()
        {
            public void run()
            {
                if (autoSearchHandler != null)
                {
                    autoSearchHandler.removeCallbacks(this);
                }
                autoSearchHandler = null;
                queryString = search_text.getText().toString().trim();
                Category.increment = 1;
                Category.offset = 0;
                if(queryString != null && queryString.length() > 0 && !queryString.equalsIgnoreCase(""))
                    searching = true;
                else
                    searching = false;
                // Routes into the search_id branch of onClick, so the debounced path, the keyboard
                // path and a tap on the icon all reload the same way.
                search_id.performClick();
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState)
        {

           super.onCreate(savedInstanceState);
            setUpToolbar();
            DataSetter.arrayListActivity.add(this);
            layout_filter_bar = (LinearLayout)findViewById(R.id.layout_filter_bar);
            category_list = (ListView) findViewById(R.id.category_list);
            img_sorting = (TextView) findViewById(R.id.img_sorting);
            tv_sorting = (TextView) findViewById(R.id.tv_sorting);
            layout_help = (RelativeLayout) findViewById(R.id.layout_help);
            filter_Reset = (TextView) findViewById(R.id.tv_img_tv_reset);
            layout_help.setOnClickListener(this);
            setTitle("Category");
            layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
            layout_sorting = (RelativeLayout) findViewById(R.id.layout_sorting);
            search_id = (ImageView) findViewById(R.id.image_search);
            layout_searchbar = (RelativeLayout) findViewById(R.id.layout_searchbar);
            layout_filter_searchbar = (RelativeLayout) findViewById(R.id.layout_filter_searchbar);
            // The search bar stays hidden until layout_searchbar is tapped or onPostExecute
            // restores a saved search text.
            layout_filter_searchbar.setVisibility(View.GONE);
            search_text = (EditText) findViewById(R.id.search_text);
            page_no = (EditText) findViewById(R.id.jump_onpage_edittext);

            linearlayout_pagination =(LinearLayout)findViewById(R.id.linearlayout_pagination);
            btn_prev=(TextView)findViewById(R.id.prev);
            btn_next=(TextView)findViewById(R.id.next);
            btn_first=(TextView)findViewById(R.id.first);
            btn_last=(TextView)findViewById(R.id.last);
            display_page_no=(TextView)findViewById(R.id.display_page_no);
            display_page_count=(TextView)findViewById(R.id.display_page_count);
            page_display=(TextView)findViewById(R.id.display_page);
            // Keeps the keyboard closed when the screen opens, even though the search box can take
            // focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Each edit cancels the pending search in beforeTextChanged. afterTextChanged
            // schedules a new one only if the text really changed. Typing "a" then "b" quickly
            // schedules after "a", cancels on "b" and reschedules, so one search runs 800 ms after
            // "b".
            search_text.addTextChangedListener(new TextWatcher()
            {
                private String beforeTextChange = "";
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    beforeTextChange = s.toString();
                    if(autoSearchHandler != null)
                    {
                        autoSearchHandler.removeCallbacks(autoSearchRunnable);
                    }
                    autoSearchHandler = null;
                }
                public void afterTextChanged(Editable s)
                {
                    if (!s.toString().equalsIgnoreCase(beforeTextChange))
                    {
                        beforeTextChange = s.toString();
                        autoSearchHandler = new Handler();
                        autoSearchHandler.postDelayed(autoSearchRunnable, 800);
                    }

                }
            });

            // The Enter key (IME_NULL) or Done runs the search at once, with the same page reset
            // as autoSearchRunnable. Returning false lets the default editor handling continue.
            search_text.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                    if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_DONE))
                    {
                        queryString = search_text.getText().toString().trim();
                        increment = 1;
                        Category.offset = 0;
                        if(queryString != null && queryString.length() > 0 && !queryString.equalsIgnoreCase(""))
                            searching = true;
                        else
                            searching = false;
                        search_id.performClick();
                    }
                    return false;
                }
            });

            // GO zeroes offset first because performPageJump adds (page - 1) * size to the current
            // offset. With an empty field it shows a toast and puts back the current page number
            // and that page's offset.
            page_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_GO){
                        prevVisibleItem=0;
                        offset=0;
                        if(page_no.getText().toString().trim()!=null && !page_no.getText().toString().trim().equals("")){
                            isGoClicked = true;
                            performPageJump();
                        }else{
                            Toast.makeText(Category.this,getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                            offset = (increment - 1) * NUM_ITEMS_PAGE;
                            page_no.setText(""+increment);
                        }}
                    return false;
                }
            });

        	// Every control shares onClick, which tells them apart by comparing the view.
        	search_id.setOnClickListener(this);
        	img_sorting.setOnClickListener(this);
        	tv_sorting.setOnClickListener(this);
        	layout_searchbar.setOnClickListener(this);
        	filter_Reset.setOnClickListener(this);
            btn_first.setOnClickListener(this);
            btn_last.setOnClickListener(this);
            btn_next.setOnClickListener(this);
            btn_prev.setOnClickListener(this);

            // The adapter starts empty; the Categoryscreen started below fills it.
            _itemsList = new ArrayList<RowData>();
            this.m_adapter = new ProgressAdapter(this, R.layout.product_list, _itemsList);
            category_list.setAdapter(this.m_adapter);
            category_list.requestFocusFromTouch();
            category_list.setOnItemClickListener(this);
            category_list.setOnScrollListener(this);
            new Categoryscreen().execute();

        // Checks the page field while the user types. Empty counts as page 1, so no toast appears.
        // Zero or a page above pageCount shows a toast and clears the field; for example, with
        // pageCount 4, typing 7 clears it. Clearing calls this watcher again with empty text,
        // which passes.
        page_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                prevVisibleItem=0;
                String sss = page_no.getText().toString().trim();
                int checkpageNo;
                if(sss.equalsIgnoreCase("")){
                   checkpageNo=1;
                }else{
                    checkpageNo = Integer.valueOf(sss);
                }
                if (checkpageNo == 0 || checkpageNo > pageCount) {
                    Toast.makeText(Category.this,getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                    s.clear();
                    page_no.setSelection(page_no.getText().length());
                }

            }
        });

            String[][] ss = {
                    {"DashBoard","tab1","Home","home"},
                    {"Products","tab2","Products","product"},
                    {"Orders","tab3","Orders","my_cart"},
                    {"Inventory","tab4","Inventory","inventory"},
                    {"Sales","tab5","Sales","sales"}
            };

        }

        /**
         * Keeps a reference to the menu and adds the add_menu1 items. Returning true shows the
         * menu.
         */
        public boolean onCreateOptionsMenu(Menu menu)
        {
            this.menu=menu;
            getMenuInflater().inflate(R.menu.add_menu1, menu);
                return true;

        }

        /**
         * Only the add item is handled here; every selection still goes on to the superclass.
         */
        public boolean onOptionsItemSelected(MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.add:
                    menuAddCategory();
                    break;
            }
            return super.onOptionsItemSelected(item);
        }
        /**
         * Logs an analytics event and opens AddCategory with flagAddCategory set, then finishes
         * this screen.
         */
        private void menuAddCategory()
        {

            App.getInstance().trackEvent("Category Add Event","User clicked on Add Button","Add");
            Intent intent = new Intent(this, AddCategory.class);
            intent.putExtra("flagAddCategory",true);
            startActivity(intent);
            finish();

        }
        /**
         * Uses the toolbar field inherited from BaseActivity. Its navigation icon takes the same
         * path as the hardware back key.
         */
        private void setUpToolbar()
        {

            if (toolbar != null)
            {
                toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
                toolbar.setNavigationOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Log.d("cek","home selected");
                        backClick();
                    }
                });
            }

        }
        /**
         * Goes to the Manage screen and finishes this one. Both the toolbar arrow and the back key
         * end up here.
         */
        private void backClick()
        {
            App.getInstance().trackEvent("Category Back Event","User clicked on Back Button","Back");
            Intent intent = new Intent(this, Manage.class);
            startActivity(intent);
            finish();
        }



        /**
         * Cancels a pending debounced search so its runnable cannot call performClick after the
         * activity is gone.
         */
        @Override
        protected void onDestroy()
        {
            if(autoSearchHandler != null)
            {
                autoSearchHandler.removeCallbacks(autoSearchRunnable);
            }
            autoSearchHandler = null;
            super.onDestroy();
        }


        /**
         * Builds the SQL for the current page, stores the total match count in count, and returns
         * a new list of RowData with images loaded. Sorting defaults to CreatedOn DESC. A
         * CategoryName column sorts by Name, and sortParam and orderParam extras on the starting
         * intent take over ColumnName and SortingDirection. Only non-blank search text switches to
         * the LIKE queries.
         */
        private ArrayList<RowData> compareWithItemList(String queryString)
        {
            totalRecordsInForm = 0;
            prevVisibleItem=0;
            String query = null;
            String queryNoOfrecords = null;

            String queryDefaultCategory = null,queryNoOfRecordDefaultCategory = null,querySearchStringDefaultCategory = null,queryNoOfRecordSearchStringDefaultCategory = null;
            // SQLite LIMIT takes offset then count; offset 10 with size 5 gives " LIMIT 10, 5",
            // which returns rows 11 to 15.
            String limitClause = " LIMIT "+ offset +", "+ NUM_ITEMS_PAGE;
            String sortingParam = " cat.CreatedOn";
            String sortedBy = " DESC";

            // Doubles single quotes so that text such as it's becomes it''s inside the quoted LIKE
            // literal.
            queryString = queryString.replace("'", "''");

            if (ColumnName != null && ColumnName.equalsIgnoreCase("CategoryName")) {
                sortingParam = " cat.Name";
            }
            // This runs after doInBackground has read the XML, so extras on the starting intent
            // override the XML sort values on every load of this instance.
            if (getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam"))
            {
                SortingDirection = getIntent().getStringExtra("sortParam");
                ColumnName = getIntent().getStringExtra("orderParam");
                if (ColumnName != null) {
                    if (ColumnName.equalsIgnoreCase("CategoryName") || ColumnName.equalsIgnoreCase("Category Name")) {
                        sortingParam = " cat.Name";
                    }
                }
            }

            // Any direction other than Ascending or ASC, case ignored, sorts descending.
            if (SortingDirection != null) {
                if (SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC")) {
                    sortedBy = " ASC";
                } else {
                    sortedBy = " DESC";
                }
            }
            // For any other page id, query and queryNoOfrecords stay null, so count is 0 and no
            // rows load.
            if (xmlPageID.equalsIgnoreCase("1070"))
            {
                queryDefaultCategory = "SELECT cat.CategoryGUID, cat.ImageUrl, cat.ImageBinary, cat.ImageExt, cat.Name, cat.Description, cat.IsSystemDefined FROM Category cat WHERE cat.ActiveStatus = '1' ORDER BY " + sortingParam + sortedBy +"";
                // The count queries carry no LIMIT, so count is the full total that pageCount and
                // the range label use.
                queryNoOfRecordDefaultCategory = "SELECT count(*) as noOfRecords FROM Category WHERE ActiveStatus = '1' ORDER BY CreatedOn DESC ";
                querySearchStringDefaultCategory ="SELECT cat.CategoryGUID, cat.ImageUrl, cat.ImageBinary, cat.ImageExt, cat.Name, cat.Description, cat.IsSystemDefined FROM Category cat WHERE cat.Name LIKE '%" + queryString + "%' AND cat.ActiveStatus = '1' ORDER BY " + sortingParam + sortedBy +"";
                queryNoOfRecordSearchStringDefaultCategory = "SELECT count(*) as noOfRecords FROM Category WHERE Name LIKE '%" + queryString + "%' AND ActiveStatus = '1' ORDER BY Name ASC ";

                if(queryString.length() > 0 && !queryString.equalsIgnoreCase("") )
                {
                    queryString.replace("%", "/%");
                    query = querySearchStringDefaultCategory;
                    queryNoOfrecords = queryNoOfRecordSearchStringDefaultCategory;
                }
                else
                {
                    query = queryDefaultCategory;
                    queryNoOfrecords = queryNoOfRecordDefaultCategory;
                }
            }
            // CommonMethods.noOfRecord runs the count query for the total that doInBackground
            // turns into TOTAL_LIST_ITEMS.
            if(queryNoOfrecords!=null) count = new CommonMethods(this).noOfRecord(queryNoOfrecords);
            else count = 0;
            Cursor cur=null;
            if(query!=null)
            {

                // Consumes searching: a load started by a search fetches every matching row, and
                // later loads go back to paging with limitClause.
                if (searching)
                {
                    searching = false;
                    cur = DBAdapter.query(query, null);
                }
                else
                    cur = DBAdapter.query(query+limitClause, null);

            }
            _itemsList = new ArrayList<RowData>();
            Bitmap bmp = null;
            if(cur != null)
            {
                if(cur.getCount() > 0)
                {
                    // cur.moveToNext sits outside the try, so a row that throws is logged and
                    // skipped rather than read again.
                    for(int i=0; i<cur.getCount(); i++)
                    {
                        try{
                            RowData row=new RowData();
                            row.setm_ID(cur.getString(cur.getColumnIndex("CategoryGUID")));
                            row.seturl(cur.getString(cur.getColumnIndex("ImageUrl")));
                            row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
                            row.setmR1C2(cur.getString(cur.getColumnIndex("Description")));
                            // mR1C3 holds the stored image path. mR1C4 holds ImageExt here only to
                            // build the file name, and is overwritten with IsSystemDefined further
                            // down.
                            row.setmR1C3(cur.getString(cur.getColumnIndex("ImageUrl")));
                            row.setmR1C4(cur.getString(cur.getColumnIndex("ImageExt")));


                            if (row.getmR1C3() != null && !row.getmR1C3().equals("")) // image saved externally.
                            {
                                try
                                {
                                    BitmapFactory.Options o = new BitmapFactory.Options();
                                    // A bounds-only decode reads the image size without allocating
                                    // pixels.
                                    o.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(row.getmR1C3(), o);

                                    // Largest side of the stored image
                                    int originalSize = (o.outHeight > o.outWidth) ? o.outHeight : o.outWidth;

                                    int REQUIRED_SIZE=64;

                                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                                    // Shrinks the image toward 64 pixels; a 1024x768 file gives
                                    // inSampleSize 16 and decodes to about 64x48. A side under 64
                                    // gives 0, which BitmapFactory treats as 1. A missing file
                                    // leaves the sizes at -1, so bmp comes back null.
                                    o2.inSampleSize = originalSize / REQUIRED_SIZE;
                                    bmp = BitmapFactory.decodeFile(row.getmR1C3(), o2);

                                    // When the stored path cannot be decoded, the image is taken
                                    // from the ImageBinary blob and saved. ImageUrl is then
                                    // pointed at productImageFolderPath plus name and extension,
                                    // the path the next load will try to decode.
                                    if (bmp == null)
                                    {
                                        // fall back to the image stored in the database and save it to the gallery
                                        try{
                                            byte catImgBytes[] =  cur.getBlob(cur.getColumnIndex("ImageBinary"));
                                            if(catImgBytes != null)
                                            {
                                                bmp = BitmapFactory.decodeByteArray(catImgBytes, 0, catImgBytes.length);
                                                new CommonMethods(this).saveCategoryImageInGallery(row.getmR1C1(), row.getmR1C4(), catImgBytes);
                                                ContentValues cv1 = new ContentValues();
                                                cv1.put("ImageUrl", CommonMethods.productImageFolderPath + row.getmR1C1() + row.getmR1C4());
                                                DBAdapter.updateAllRow("Category", cv1, "CategoryGUID = '"+ row.getm_ID() +"'");
                                            }
                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                    row.setImgData(bmp);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // With no stored path, the blob is decoded, saved and recorded the
                                // same way, so later loads take the file branch.
                                try{
                                    byte catImgBytes[] =  cur.getBlob(cur.getColumnIndex("ImageBinary"));
                                    if(catImgBytes != null) {
                                        bmp = BitmapFactory.decodeByteArray(catImgBytes, 0, catImgBytes.length);
                                        row.setImgData(bmp);
                                        new CommonMethods(this).saveCategoryImageInGallery(row.getmR1C1(), row.getmR1C4(), catImgBytes);
                                        ContentValues cv1 = new ContentValues();
                                        cv1.put("ImageUrl", CommonMethods.productImageFolderPath +row.getmR1C1() + row.getmR1C4());
                                        DBAdapter.updateAllRow("Category", cv1, "CategoryGUID = '" + row.getm_ID() + "'");
                                    }
                                }catch (Exception e){e.printStackTrace();}
                            }

                            // From here on, mR1C4 holds IsSystemDefined. getView reads it to
                            // choose the row icon and arrow, and onItemClick reads it to allow
                            // editing only for "0".
                            row.setmR1C4(cur.getString(cur.getColumnIndex("IsSystemDefined")));

                            Log.i("systemDef","System Defined :--------"+cur.getString(cur.getColumnIndex("IsSystemDefined")));
                            _itemsList.add(row);
                            totalRecordsInForm++;
                        }
                        catch(Exception e)
                        {
                            // Only exceptions with a message are written to the error log, under
                            // code Category201. onPostExecute starts SyncErrorLogAsyncTaskClass
                            // when the device is online.
                            e.printStackTrace();
                            if(e.getMessage()!=null)
                            {
                                InsertData ID = new InsertData(this);
                                ID.insertErrorLog("Category201", e.toString(), "compareWithItemList(String searchString )");
                            }
                        }
                        cur.moveToNext();
                    }
                }
                cur.close();
            }
            return _itemsList;
        }

        /**
         * Each tapped view matches one branch, found by comparing it with the stored view fields.
         */
        public void onClick(View v)
        {
            if(v.equals(layout_help))
            {
                Intent i=new Intent(Category.this,HelpDetails.class);
                i.putExtra("SectionName", "Category");
                startActivity(i);
            }
            // Shows the search and sorting bars together, or hides both. The filter bar is hidden
            // either way.
            if(v.equals(layout_searchbar))
            {
                if(layout_filter_searchbar.getVisibility()==View.GONE)
                {
                    layout_filter_searchbar.setVisibility(View.VISIBLE);
                    layout_sorting.setVisibility(View.VISIBLE);
                    layout_filter.setVisibility(View.GONE);
                }
                else
                {
                    layout_filter_searchbar.setVisibility(View.GONE);
                    layout_sorting.setVisibility(View.GONE);
                    layout_filter.setVisibility(View.GONE);
                }
            }
            if (v.equals(search_id))
            {
                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);

                queryString = search_text.getText().toString().trim();

                // Saved filter nodes are deleted on every search. The search text is rewritten
                // only under the saved-filter condition, so otherwise the next doInBackground
                // finds no SearchBar entry and keeps the typed queryString.
                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter");

                if ( !filterOptionId.equalsIgnoreCase("1") &&  !"0".equalsIgnoreCase(savefilter)  )
                {
                    if (queryString != null && !queryString.equalsIgnoreCase(""))
                    {
                        new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='" + xmlPageID + "']/Filter", "ControlType", "SearchBar", "ControlID", "SearchString", "ControlValue", queryString);
                    }
                }
                // A new search always starts again at page 1.
                increment=1;
                offset=0;
                new Categoryscreen().execute();
            }
            // Opens the sorting screen and finishes this one. compareWithItemList reads sortParam
            // and orderParam from whichever intent starts this activity next.
            if (v.equals(img_sorting) || v.equals(tv_sorting))
            {
                Intent i=new Intent(this,Sorting.class);
                i.putExtra("Category_sort", "Category_sort");
                i.putExtra("text","Category "+"Sorting");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
            if(v.equals(layout_filter))
            {
                Toast.makeText(getApplicationContext(), "Filter", Toast.LENGTH_SHORT).show();	
            }
            // Each navigation button acts only when the page field has text; otherwise it just
            // puts back the current page number.
            if ( v == btn_first )
            {

                if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                    prevVisibleItem = 0;
                    increment = 1;
                    offset = 0;
                    new Categoryscreen().execute();
                }else{
                    page_no.setText(""+ increment);
                }
            }

            // For example, on page 3 at offset 10 with size 5, this moves to page 2 at offset 5.
            // After GO, the typed number is used instead of increment. A typed page above
            // increment changes neither value, but the list still reloads.
            if ( v == btn_prev )
            {
                prevVisibleItem=0;
                    if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                       int checkpageNo=0;
                        if(isGoClicked){
                           checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                        }else{
                            checkpageNo =increment ;
                        }
                        if (checkpageNo <= increment)
                        {
                            if(checkpageNo >= 1)
                            {
                                increment = checkpageNo - 1; 
                            }
                            offset-=NUM_ITEMS_PAGE;
                        }
                        new Categoryscreen().execute();
                    }else{
                        page_no.setText(""+increment);
                    }
            }

            // Offset is rebuilt from the page number. E.g. from page 2 with size 5, page 3 gets
            // offset 0 + 2 * 5 = 10. On the last page, or a page below the current one, the field
            // value falls back to increment.
            if( v == btn_next )
            {
                prevVisibleItem=0;
                offset=0;
                if(page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")){
                int checkpageNo = Integer.valueOf(page_no.getText().toString().trim());
                if (checkpageNo == pageCount || checkpageNo < increment) {
                    checkpageNo = increment;
                }
                if(checkpageNo >= increment){
                    increment = checkpageNo + 1;
                    // Offset was zeroed above, so the else branch gives (increment - 1) * size.
                    // With pageCount 4 and size 5, moving from page 3 sets increment 4 and offset
                    // 15, the same as btn_last.
                    if (increment == pageCount ) {
                        offset = (pageCount-1)*NUM_ITEMS_PAGE;
                    }
                    else {
                        offset = offset + (increment - 1)*NUM_ITEMS_PAGE;
                    }
                }
                new Categoryscreen().execute();
                }else{
                    page_no.setText(""+ increment);
                }
            }

            // With 23 rows and size 5, pageCount is 5 and offset is 20, which shows rows 21 to 23.
            if ( v == btn_last )
            {

                if (page_no.getText().toString().trim() != null && !page_no.getText().toString().trim().equals("")) {
                    prevVisibleItem=0;
                    increment = pageCount;
                    offset = (pageCount-1)*NUM_ITEMS_PAGE;
                    new Categoryscreen().execute();
                }else{
                    page_no.setText(""+increment);
                }
            }

            // Clears the saved filter nodes and starts this activity again with CLEAR_TOP. This
            // branch does not call finish.
            if(v.equals(filter_Reset))
            {
                new ReadWriteXml().deleteOldTags("/DisplaySettings/Pages/Page[@PageID='"+xmlPageID+"']/Filter");
                Intent i=new Intent(this,Category.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }

        /**
         * Runs one load cycle: read the settings XML, query a page, then refresh the list and the
         * pagination. The dialog cannot be cancelled, so it blocks input until onPostExecute
         * dismisses it.
         */
        private class Categoryscreen extends AsyncTask<String,Void,Boolean>
        {
            ProgressDialog progressDialog;
            ArrayList<RowData> sort = null;
            @Override
            protected void onPreExecute()
            {
                progressDialog =  new ProgressDialog(Category.this);
                progressDialog.setTitle("Please wait...");
                progressDialog.setMessage("Loading... ");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            @Override
            protected Boolean doInBackground(String... params)
            {
                DisplaySettingXML dsXML = new DisplaySettingXML();
                // If the read returns null, every setting keeps its value from the previous load.
                dsXML = (new ReadWriteXml()).readXMLfromDisplaySetting(xmlPageID);

                ArrayList<ControlXML> arrayListControlXML = new ArrayList<ControlXML>();
                if (dsXML != null)
                {
                    filterOptionId = dsXML.getFilterOptionID();
                    filterOptionValue = dsXML.getFilterOptionValue();
                    pageName = dsXML.getPageName();
                    savefilter = dsXML.getSaveFilter();
                    NUM_ITEMS_PAGE = dsXML.getPageSize();
                    ColumnName = dsXML.getColumnName();
                    SortingDirection = dsXML.getSortingDirection();
                    SortingOrder = dsXML.getSortingOrder();
                    arrayListControlXML = dsXML.getArrayListControlXML();

                    // A saved SearchBar entry replaces queryString, which is how a saved search
                    // comes back when the screen reopens. SimpleList and DatePicker values are
                    // only stored in fields and logged here.
                    if (arrayListControlXML != null && arrayListControlXML.size() > 0 )
                    {
                        for (int i = 0; i < arrayListControlXML.size(); i++)
                        {
                            String controlTypeVar = "", ControlIdVar = "", ControlValueVar = "";
                            controlTypeVar = arrayListControlXML.get(i).getControlType();
                            ControlIdVar = arrayListControlXML.get(i).getControlID();
                            ControlValueVar = arrayListControlXML.get(i).getControlValue();
                            if (controlTypeVar != null) {
                                if (controlTypeVar.equalsIgnoreCase("SearchBar")) {
                                    queryString = ControlValueVar;
                                }
                                if (controlTypeVar.equalsIgnoreCase("SimpleList"))
                                {
                                    controlType = controlTypeVar;
                                    controlId = ControlIdVar;
                                    controlValue = ControlValueVar;
                                }
                                if (controlTypeVar.equalsIgnoreCase("DatePicker"))
                                {
                                    controlType = controlTypeVar;
                                    if (ControlIdVar != null)
                                    {
                                        if (ControlIdVar.equalsIgnoreCase("StartDate")) {
                                            controlIdStartDate = ControlIdVar;
                                            controlValueStartDate = ControlValueVar;
                                        }
                                        if (ControlIdVar.equalsIgnoreCase("EndDate"))
                                        {
                                            controlIdEndDate = ControlIdVar;
                                            controlValueEndDate = ControlValueVar;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Log.i( TAG, "Xml Tags:-  pageName "+pageName+" savefilter "+savefilter+" pageSize "+NUM_ITEMS_PAGE + " queryString "+queryString);
                Log.i( TAG, "Xml FilterTags:-  controllType "+controlType+" contollId "+controlId 
                        +" controllValue "+controlValue);
                Log.i( TAG, "Xml FilterTags:-  controllType "+controlType+" controlIdStartDate "+controlIdStartDate 
                        +" controlValueStartDate "+controlValueStartDate + " controlIdEndDate "+controlIdEndDate+" controlValueEndDate "+controlValueEndDate);
                Log.i( TAG, "Xml FilterOption:-  filterOptionId "+filterOptionId +" filterOptionValue "+filterOptionValue);
                Log.i( TAG, "Xml SortingTags:-  ColumnName "+ColumnName+" SortingDirection "+SortingDirection+" SortingOrder "+SortingOrder);

                // compareWithItemList also sets count, which the page math below depends on.
                arRowDatas = compareWithItemList(queryString);

                TOTAL_LIST_ITEMS=count;
                // Ceiling division: 23 rows with size 5 give 4 + 1 = 5 pages, while 20 rows give
                // 4. Zero rows give pageCount 0.
                int val=TOTAL_LIST_ITEMS%NUM_ITEMS_PAGE==0?0:1;
                pageCount=(TOTAL_LIST_ITEMS/NUM_ITEMS_PAGE)+val;
                return true;
            }

            protected void onPostExecute(Boolean result)
            {
                // Restoring the text could schedule a debounced search, so the pending one is
                // cancelled right after setText to stop the load from repeating.
                if(queryString != null && !queryString.equals(""))
                {
                    layout_filter_searchbar.setVisibility(View.VISIBLE);
                    search_text.setText(queryString);
                    if (autoSearchHandler != null) {
                        autoSearchHandler.removeCallbacks(autoSearchRunnable);
                    }
                    autoSearchHandler = null;
                    search_text.requestFocus();
                    search_text.setSelection(search_text.getText().length());

                    filter_Reset.setVisibility(View.VISIBLE);
                    setTitle("Category (Filtered View)");
                }
                // The adapter is refilled only when rows came back. An empty result leaves the old
                // rows in it, but the list is hidden below because totalRecordsInForm is 0.
                if(arRowDatas!=null && arRowDatas.size() > 0)
                {
                    m_adapter.clear();
                    m_adapter.notifyDataSetChanged();
                    for(int i=0;i<arRowDatas.size();i++)
                    {
                        m_adapter.add(arRowDatas.get(i));
                    }
                }

                progressDialog.dismiss();
                m_adapter.notifyDataSetChanged();
                if(totalRecordsInForm == 0)
                {
                    category_list.setVisibility(View.GONE);
                    linearlayout_pagination.setVisibility(View.GONE);
                    rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
                    rec_not_found.setVisibility(View.VISIBLE);
                }
                else
                {
                    linearlayout_pagination.setVisibility(View.VISIBLE);
                    category_list.setVisibility(View.VISIBLE);
                    category_list.setAdapter(m_adapter);
                    findViewById(R.id.rec_not_found).setVisibility(View.GONE);
                    page_display.setText("Page ");
                    page_no.setText(""+ increment);
                    page_no.setSelection(page_no.getText().length());
                    display_page_no.setText(" of "+pageCount);
                    int abc;
                    // Caps the upper bound of the range label; offset 20 with size 5 and 23 total
                    // shows "21 to 23 out of 23".
                    if(TOTAL_LIST_ITEMS<(Category.offset + NUM_ITEMS_PAGE))
                    {
                        abc=TOTAL_LIST_ITEMS;
                    }
                    else
                    {
                        abc=Category.offset + NUM_ITEMS_PAGE;
                    }
                    display_page_count.setText((Category.offset+1)+" to "+ abc +" out of "+TOTAL_LIST_ITEMS);
                    CheckEnable();
                }
                // Pushes error-log entries, such as the ones compareWithItemList writes, only when
                // a network is connected.
                if(new NetInfo(Category.this).isConnected())
                {
                    new SyncErrorLogAsyncTaskClass(Category.this).executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }

        /**
         * Keeps its own reference to the list passed in. getView inflates R.layout.category_list
         * for new rows and reuses convertView for the rest.
         */
        private class ProgressAdapter extends ArrayAdapter<RowData>
        {
            private ArrayList<RowData> items;

            public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects)
            {
                super(context, textViewResourceId, objects);
                this.items = objects;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = convertView;
                if (v == null)
                {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.category_list,null);
                }
                final RowData row=items.get(position);
                if(row != null)
                {
                    ImageView category_img = (ImageView)v.findViewById(R.id.category_img);
                    TextView R1C1 = (TextView)v.findViewById(R.id.item_name);
                    TextView R1C2 = (TextView)v.findViewById(R.id.item_desc);
                    ImageView category_checked = (ImageView)v.findViewById(R.id.category_checked);
                    ImageView arrow_img = (ImageView)v.findViewById(R.id.arrow_img);

                    if(category_img!=null)
                    {
                        // The image is reset to noimage first so a reused row never shows the
                        // previous row's bitmap.
                        category_img.setImageResource(R.drawable.noimage);
                        if(row.getImgData() != null)
                            category_img.setImageBitmap(row.getImgData());
                        else
                            category_img.setImageResource(R.drawable.noimage);
                    }

                    if(R1C1!=null)
                    {
                        R1C1.setText(row.getmR1C1());
                    }
                    if(R1C2!=null)
                    {
                        R1C2.setText(row.getmR1C2());
                    }

                    // "1" marks a system-defined category: system icon and no arrow. Any other
                    // value, null included, shows the user-defined icon and the arrow.
                    if(row.getmR1C4()!= null && row.getmR1C4().equalsIgnoreCase("1"))
                    {
                        category_checked.setImageResource(R.drawable.system_defined);
                        arrow_img.setVisibility(View.GONE);
                    }
                    else
                    {
                        category_checked.setImageResource(R.drawable.user_defined);
                        arrow_img.setVisibility(View.VISIBLE);
                    }
                }
                return v;
            }
        }

        /**
         * Only rows whose IsSystemDefined is "0" open AddCategory in edit mode with their
         * CategoryGUID. System-defined rows and rows with null do nothing.
         */
        @Override
        public void onItemClick(AdapterView<?> adv, View v, int position, long id)
        {
            if(adv==category_list && _itemsList.get(position).getmR1C4()!= null && _itemsList.get(position).getmR1C4().equalsIgnoreCase("0"))
            {
                String categoryGUID = _itemsList.get(position).getm_ID();
                Intent intent = new Intent(Category.this, AddCategory.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("categoryGUID", categoryGUID);
                startActivity(intent);
                finish();
            }
        }

        /**
         * Back goes through backClick and is consumed. Every other key returns false without
         * calling super.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            boolean isbackClicked = false;

            int keyCodevar = event.getKeyCode();


            switch (keyCodevar)
            {
            case KeyEvent.KEYCODE_BACK:
                backClick();
                isbackClicked = true;
                break;
            }

            return isbackClicked;

        }


        /**
         * Sets showbackIcon and returns R.layout.category as this screen's layout.
         */
        @Override
        protected int getLayoutResource()
        {
            showbackIcon =true;
          return R.layout.category;
        }
        /**
         * First visible row index from the last scroll callback. Page changes reset it to 0, so
         * the next scroll direction is measured from the top.
         */
        int prevVisibleItem=0;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Scrolling down shows the pagination bar and scrolling up hides it. Nothing changes until
         * the first visible row changes.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        if(prevVisibleItem!=firstVisibleItem)
        {
        if(prevVisibleItem<firstVisibleItem)
        {
        Log.i(TAG,"scrolling down...123");
        linearlayout_pagination.setVisibility(View.VISIBLE);
        }
        else
        {
        Log.i(TAG,"scrolling up...321");
        linearlayout_pagination.setVisibility(View.GONE);
        }
        prevVisibleItem=firstVisibleItem;

        }
        }
        /**
         * The checks run in order, and later ones override earlier ones. Page 1 of 5 enables next
         * and last and disables prev and first. With a single page, increment and pageCount are
         * both 1, so all four stay disabled.
         */
        private void CheckEnable() {
        if (TOTAL_LIST_ITEMS <= NUM_ITEMS_PAGE)
        {
        btn_next.setEnabled(false);
        btn_last.setEnabled(false);
        btn_prev.setEnabled(false);
        btn_first.setEnabled(false);
        }

        if (increment == pageCount)
        {
        btn_next.setEnabled(false);
        btn_last.setEnabled(false);
        } else {
        btn_next.setEnabled(true);
        btn_last.setEnabled(true);
        }

        if (increment == 1 )
        {
        btn_prev.setEnabled(false);
        btn_first.setEnabled(false);
        } else {
        btn_first.setEnabled(true);
        btn_prev.setEnabled(true);
        }
        }
        /**
         * Text that is not a number keeps checkpageNo at increment. The GO handler has already
         * zeroed offset, so a jump to page 4 with size 5 sets offset 15.
         */
        private void performPageJump()
        {
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(page_no.getWindowToken(), 0);

            int checkpageNo= increment;

            try
            {
                checkpageNo = Integer.valueOf(page_no.getText().toString().trim() );
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }

            if (checkpageNo == 0 || checkpageNo > pageCount)
            {
                Toast.makeText(Category.this,getResources().getString(R.string.valid_page), Toast.LENGTH_LONG).show();
                // An out-of-range page puts back the current page and recomputes its offset,
                // undoing the zeroing done by the GO handler.
                offset = (increment - 1) * NUM_ITEMS_PAGE;
                page_no.setText(""+increment);
            }
            else
            {
                // forward case
                if (checkpageNo >= increment) {
                    increment = checkpageNo;
                    offset = offset + (checkpageNo - 1) * NUM_ITEMS_PAGE;
                    new Categoryscreen().execute();
                }

                // backward case
                else if (checkpageNo <= increment) {
                    if (checkpageNo >= 1) {
                        increment = checkpageNo;
                    }
                    offset = offset + (checkpageNo - 1) * NUM_ITEMS_PAGE;
                    new Categoryscreen().execute();
                } else if (checkpageNo == 1) {
                    increment = 1;
                    offset = 0;
                    new Categoryscreen().execute();
                } else {
                    increment = pageCount;
                    offset = (pageCount - 1) * NUM_ITEMS_PAGE;
                    new Categoryscreen().execute();
                }

                // Cleared only after a valid jump, so btn_prev goes back to using increment.
                isGoClicked = false;
            }
        }
}
