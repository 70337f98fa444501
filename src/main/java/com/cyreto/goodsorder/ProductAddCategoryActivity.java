/*
 * Lets the user pick categories for a product by checking rows in a list of active categories read
 * from the local Category table. onCreate reads the current selection, the default category and
 * pass-through values from the intent, then starts LoadScreenAsyncTaskClass. That task loads the
 * rows off the UI thread and then binds CategoryListAdapter, or shows the empty-state table.
 * Checkbox changes edit arrayListSelectedCategoryGUID in place. Save sends the edited selection
 * and default to ProductCategoryList; back, by key or toolbar, sends the copies taken in onCreate,
 * so leaving without saving discards the edits. Either way this activity finishes.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

/*This class is used to select categorys from All Category*/
public class ProductAddCategoryActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ProductAddCategoryActivity";
    private ListView category_list;
    private TableLayout rec_not_found;
    private ActionBar ab;
    private Menu menu;
    /**
     * These four lists are parallel and filled in doInBackground, so the same index always
     * describes the same category row.
     */
    private ArrayList<String> arrayListName = null;
    private ArrayList<String> arrayListDescription = null;
    private ArrayList<String> arrayListImageUrl = null;
    private ArrayList<String> arrayListCategoryGUID = null;
    private CategoryListAdapter categoryList = null;
    /**
     * The working selection is edited directly by the adapter's checkbox listener and sent on
     * save. It stays null when the intent has no such extra.
     */
    private ArrayList<String> arrayListSelectedCategoryGUID;
    private Boolean flag_product_details = false;
    /**
     * Each of these stays at its empty-string initializer when the matching intent extra is
     * absent.
     */
    private String _selProductGUID = "", isdefaultCatGUID = "",isdefaultCatGUIDFromAddCategory = "";
    private ArrayList<String> arrayListOrderValue = null;
    private ArrayList<String> arrayListCategoryGUIDFromAddCategory = null;
    /**
     * Incremented once per category row in selectProductFromCategory, and read in onPostExecute to
     * choose between the list and the empty-state table.
     */
    private int totalCount = 0;
    private String _selSalesGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpToolbar();

        DataSetter.arrayListActivity.add(this);

        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);

        category_list = (ListView) findViewById(R.id.category_list);
        rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);

        // getting value from previous activity using intent
        setTitle("Select Category");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
        // Every extra is read only if present, so a missing key leaves the field's initial value
        // in place.
        if (getIntent().hasExtra("flag_product_details")) {
            flag_product_details = getIntent().getBooleanExtra(
                    "flag_product_details", false);
        }
        if (getIntent().hasExtra("_selProductGUID")) {
            _selProductGUID = getIntent().getStringExtra("_selProductGUID");
        }
        if (getIntent().hasExtra("arrayListSelectedCategoryGUID")) {
            arrayListSelectedCategoryGUID = new ArrayList<String>();
            arrayListSelectedCategoryGUID = getIntent().getStringArrayListExtra(
                    "arrayListSelectedCategoryGUID");
            // copy of the incoming selection, passed back unchanged on back press
            arrayListCategoryGUIDFromAddCategory = new ArrayList<String>();
            arrayListCategoryGUIDFromAddCategory
                    .addAll(arrayListSelectedCategoryGUID);
        }
        if (getIntent().hasExtra("isdefaultCatGUID")) {
            isdefaultCatGUID = getIntent().getStringExtra("isdefaultCatGUID");
            Log.i(TAG, "isdefaultCatGUID-" + isdefaultCatGUID);
            // copy of the incoming default category, passed back unchanged on back press
            isdefaultCatGUIDFromAddCategory = isdefaultCatGUID;
        }
        if (getIntent().hasExtra("_selSalesGuid")) {
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
        }
        // This list is not read here; it is only forwarded to ProductCategoryList on both save and
        // back.
        if (getIntent().hasExtra("arrayListOrderValue")) {
            arrayListOrderValue = getIntent().getStringArrayListExtra(
                    "arrayListOrderValue");
        }

        /*
         * Creating an Async Task Class name
         * LoadScreenAsyncTaskClass ,to Populate UI
         */
        new LoadScreenAsyncTaskClass().execute();

    }

    /*
     * Creating an Class name LoadScreenAsyncTaskClass extends AsyncTask
     * ,to Populate UI
     */
    private class LoadScreenAsyncTaskClass extends AsyncTask<String, Void, Boolean> {
        /**
         * The dialog is non-cancelable; it is shown in onPreExecute and dismissed at the end of
         * onPostExecute, which blocks input while the rows load.
         */
        private ProgressDialog Dialog = new ProgressDialog(
                ProductAddCategoryActivity.this);
        private String Error = null;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setTitle(" Please wait ");
            Dialog.setMessage(" Loading... ");
            Dialog.show();

        }

        @Override
        protected Boolean doInBackground(String... url) {

            // Loading active categories from the local database into the lists
            // used by the adapter
            ArrayList<ArrayList<String>> arrayListValues = new ArrayList<ArrayList<String>>();
            // The database read runs on the background thread. The lists are stored in activity
            // fields and only read in onPostExecute, which runs on the UI thread after this method
            // returns.
            arrayListValues = selectProductFromCategory();
            // Indexes 0 to 3 follow the order in which selectProductFromCategory appends its
            // lists: names, descriptions, image URLs, then GUIDs.
            arrayListName = arrayListValues.get(0);
            arrayListDescription = arrayListValues.get(1);
            arrayListImageUrl = arrayListValues.get(2);
            arrayListCategoryGUID = arrayListValues.get(3);
            return true;

        }

        /**
         * If you need to modify the UI from within your AsyncTask, you should
         * perform these modifications inside onPostExecute()
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // If there is an Error thenMake A Toast Notification
            if (Error != null) {
                if (!result) {
                    Toast.makeText(ProductAddCategoryActivity.this, Error,
                            Toast.LENGTH_LONG).show();
                }
            }
            // With, say, 3 active rows, totalCount is 3 and the adapter is bound with 3 rows. With
            // none, the list is hidden and rec_not_found is shown instead.
            if (totalCount > 0) {
                categoryList = new CategoryListAdapter(
                        ProductAddCategoryActivity.this, arrayListName,
                        arrayListDescription, arrayListImageUrl,
                        arrayListCategoryGUID);
                category_list.setAdapter(categoryList);
                category_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            }else{
            	
            	category_list.setVisibility(View.GONE);
            	rec_not_found.setVisibility(View.VISIBLE);
            }
            Dialog.dismiss();

            /*
             * Sync Error Log
             */
            NetInfo netInfo = new NetInfo(ProductAddCategoryActivity.this);
            // The error-log upload is started only when NetInfo reports a connection, and runs on
            // the THREAD_POOL_EXECUTOR of com.cyreto.generalclasses.AsyncTask.
            if (netInfo.isConnected()) {
                // Async Task to send ErrorLogValues from device to server
                SyncErrorLogAsyncTaskClass syncErrorLogAsyncTaskClass = new SyncErrorLogAsyncTaskClass(
                        ProductAddCategoryActivity.this);
                syncErrorLogAsyncTaskClass.executeOnExecutor(
                        com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /* this is inner class to set checkbox to select category list */
    public class CategoryListAdapter extends BaseAdapter {
        private ArrayList<String> arrayListSelectedName = new ArrayList<String>();
        /**
         * The constructor replaces these initial lists with the activity's own list objects, so
         * the adapter and the activity share the same data.
         */
        private ArrayList<String> arrayListName = new ArrayList<String>();
        private ArrayList<String> arrayListDescription = new ArrayList<String>();
        private ArrayList<String> arrayListImageUrl = new ArrayList<String>();
        private ArrayList<String> arrayListCategoryGUID = new ArrayList<String>();
        private Context context;
        private LayoutInflater mInflater;
        ViewHolderClass holder;

        public CategoryListAdapter(Context context,
                                   ArrayList<String> arrayListName,
                                   ArrayList<String> arrayListDescription,
                                   ArrayList<String> arrayListImageUrl,
                                   ArrayList<String> arrayListCategoryGUID) {

            this.context = context;
            this.arrayListName = arrayListName;
            this.arrayListDescription = arrayListDescription;
            this.arrayListImageUrl = arrayListImageUrl;
            this.arrayListCategoryGUID = arrayListCategoryGUID;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // The row count comes from the names list; the other three lists are read at the same
            // positions and so must be at least as long.
            return arrayListName.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself rather than any category data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row gets
            // its own new holder and the shared holder field ends up pointing at the last row
            // bound.
            convertView = mInflater
                    .inflate(R.layout.listview_product_all_category, null);
            holder = new ViewHolderClass();
            holder.item_name = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.tv_category_name = (TextView) convertView
                    .findViewById(R.id.tv_category_name);
            holder.cb_selcet = (CheckBox) convertView
                    .findViewById(R.id.cb_selcet);
            holder.iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            convertView.setTag(holder);
            holder = (ViewHolderClass) convertView.getTag();

            holder.item_name.setText(arrayListName.get(position));
            holder.tv_category_name.setText(arrayListDescription.get(position));
            Bitmap bmp = null;
            try {
                // The image is loaded through CommonMethods.setImage. An OutOfMemoryError is
                // caught and written to the local error log under a fixed tag, and the row is then
                // left without an image.
                bmp = new CommonMethods(ProductAddCategoryActivity.this)
                        .setImage(arrayListImageUrl.get(position));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                InsertData insertData = new InsertData(
                        ProductAddCategoryActivity.this);
                insertData.insertErrorLog("ProductAddCategoryActivity312",
                        e.toString(), "CategoryListAdapter()");
            }
            if (bmp != null)
                holder.iv_image.setImageBitmap(bmp);
            // Checkbox state is set only when the selection has entries; otherwise the freshly
            // inflated checkbox keeps its layout default.
            if (arrayListSelectedCategoryGUID != null
                    && arrayListSelectedCategoryGUID.size() > 0) {
                if (arrayListSelectedCategoryGUID
                        .contains(arrayListCategoryGUID.get(position))) {
                    Log.i(TAG, "arrayListSelcetedCategoryGUIDByProduct-"
                            + arrayListSelectedCategoryGUID);
                    holder.cb_selcet.setChecked(true);
                } else {
                    holder.cb_selcet.setChecked(false);
                }
            }

            // The listener is attached after setChecked, so the initial state applied above does
            // not fire it and re-add GUIDs that are already selected.
            holder.cb_selcet
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            if (isChecked) {

                                String CategoryGUID = arrayListCategoryGUID
                                        .get(position);

                                // Null or empty GUIDs are never added to the selection.
                                if (CategoryGUID != null
                                        && !CategoryGUID.equalsIgnoreCase("")) {
                                    arrayListSelectedCategoryGUID
                                            .add(CategoryGUID);

                                }
                            } else {
                                String CategoryGUID = arrayListCategoryGUID
                                        .get(position);

                                // A null default is turned into an empty string so the
                                // equalsIgnoreCase call below cannot throw.
                                if (isdefaultCatGUID == null) {
                                    isdefaultCatGUID = "";
                                }
                                Log.i(TAG, "isdefaultCatGUID-"
                                        + isdefaultCatGUID);
                                Log.i(TAG, "CategoryGUID-" + CategoryGUID);
                                try {
                                    // Unchecking removes the first matching GUID. If that GUID was
                                    // the default, the default is also cleared. For example, with
                                    // default "A", unchecking A removes "A" from the selection and
                                    // sets isdefaultCatGUID to "", which is what save then sends.
                                    if (!isdefaultCatGUID
                                            .equalsIgnoreCase(CategoryGUID)) {
                                        arrayListSelectedCategoryGUID
                                                .remove(CategoryGUID);
                                    } else {
                                        arrayListSelectedCategoryGUID
                                                .remove(CategoryGUID);
                                        isdefaultCatGUID = "";
                                        Log.i(TAG, "arrayListSelectedCategoryGUID-"
                                                + arrayListSelectedCategoryGUID);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    });

            return convertView;
        }

        public class ViewHolderClass {
            private TextView item_name;
            private TextView tv_category_name;
            private CheckBox cb_selcet;
            private ImageView iv_image;
        }
    }

    /**
     * Reads the active categories from the local database and returns their
     * names, descriptions, image URLs and GUIDs as parallel lists, in that
     * order, for the adapter assigned to the list view.
     */

    private ArrayList<ArrayList<String>> selectProductFromCategory() {
        ArrayList<ArrayList<String>> arrayListValues = new ArrayList<ArrayList<String>>();
        ArrayList<String> arrayListName = new ArrayList<String>();
        ArrayList<String> arrayListDescription = new ArrayList<String>();
        ArrayList<String> arrayListImageUrl = new ArrayList<String>();
        ArrayList<String> arrayListCategoryGUID = new ArrayList<String>();

        // Only rows whose ActiveStatus is '1' are read, in the order the cursor returns them.
        Cursor cursorCategory = DBAdapter.getAllRows("Category",
                "ActiveStatus='1'");
        // An empty cursor skips the loop, so four empty lists are returned and totalCount stays
        // unchanged.
        if (cursorCategory.moveToFirst()) {
            do {
                // totalCount is an activity field updated here on the background thread; it is
                // read only in onPostExecute, after this method has returned.
                totalCount++;
                arrayListName.add(cursorCategory.getString(cursorCategory
                        .getColumnIndex("Name")));
                arrayListDescription.add(cursorCategory.getString(cursorCategory
                        .getColumnIndex("Description")));
                arrayListImageUrl.add(cursorCategory.getString(cursorCategory
                        .getColumnIndex("ImageUrl")));
                arrayListCategoryGUID.add(cursorCategory
                        .getString(cursorCategory
                                .getColumnIndex("CategoryGUID")));
            } while (cursorCategory.moveToNext());
        }
        if (cursorCategory != null && cursorCategory.isClosed() == false)
            cursorCategory.close();
        // The order in which the lists are added must match the get(0) to get(3) reads in
        // doInBackground.
        arrayListValues.add(arrayListName);
        arrayListValues.add(arrayListDescription);
        arrayListValues.add(arrayListImageUrl);
        arrayListValues.add(arrayListCategoryGUID);

        return arrayListValues;
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    protected int getLayoutResource() {
        // Supplying the layout also sets the inherited showbackIcon flag.
        showbackIcon = true;
        return R.layout.product_addcategory_screen;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * The save path sends the edited selection and the current default, which may have been
     * cleared by unchecking. CLEAR_TOP removes any activities above an existing
     * ProductCategoryList in the task, and finish closes this screen. The productAdd marker is
     * forwarded only when this screen received it.
     */
    private void InsertDataIntoCategoryMapping() {
        Intent intent = new Intent(ProductAddCategoryActivity.this,
                ProductCategoryList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("_selProductGUID", _selProductGUID);
        intent.putExtra("flag_product_details", flag_product_details);
        intent.putStringArrayListExtra("arrayListSelectedCategoryGUID",
                arrayListSelectedCategoryGUID);
        intent.putExtra("isdefaultCatGUID", isdefaultCatGUID);
        intent.putExtra("_selSalesGuid", _selSalesGuid);
        intent.putExtra("arrayListOrderValue", arrayListOrderValue);
        if (getIntent().hasExtra("productAdd")) {
            intent.putExtra("productAdd", "productAdd");
        }
        startActivity(intent);
        finish();
    }

    /*
     * Back key returns to the category list with the original selection;
     * other keys are reported as not handled
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent arg1) {
        boolean handled = false;
        if (arg1.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    private void setUpToolbar() {
        // The toolbar comes from the inherited field; when it is null, no navigation icon or back
        // handler is installed.
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /*
     * Inflating the save menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu2) {
        // The inflated menu is kept in the menu field.
        menu = menu2;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    /* Getting ID of the menu list */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                saveClick();
                break;

            default:
                break;
        }
        // The call is passed to super for every item, including after a save has started the next
        // screen.
        return super.onOptionsItemSelected(item);
    }

    private void backClick() {

        // Back sends the copies taken in onCreate instead of the working selection, so checkbox
        // edits are dropped. When no selection extra arrived, the copy is null and null is passed.
        Intent intent = new Intent(ProductAddCategoryActivity.this,
                ProductCategoryList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("_selProductGUID", _selProductGUID);
        intent.putExtra("flag_product_details", flag_product_details);
        intent.putStringArrayListExtra("arrayListSelectedCategoryGUID",
                arrayListCategoryGUIDFromAddCategory);
        intent.putExtra("isdefaultCatGUID", isdefaultCatGUIDFromAddCategory);
        intent.putExtra("_selSalesGuid", _selSalesGuid);
        intent.putExtra("arrayListOrderValue", arrayListOrderValue);
        if (getIntent().hasExtra("productAdd")) {
            intent.putExtra("productAdd", "productAdd");
        }
        startActivity(intent);
        finish();
    }

    private void saveClick() {
        InsertDataIntoCategoryMapping();
    }

}
