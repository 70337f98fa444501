/*
 * Shows every image in the device's external media store as a checkable list and returns the
 * chosen paths to the screen that opened it. Intent extras decide the mode: with
 * flagAddProductImage set, checks pile up until the save action, which gathers them and passes
 * them to SelectedImageList. Otherwise, in category mode, the first tap on a checkbox hands that
 * one path to AddCategory through DataSetter and closes the screen. onResume starts
 * LoadScreenAsyncTaskClass once, which runs openImageGallery on a background thread and then
 * installs ImageAdapter. The loader, the adapter and both selection paths share the parallel
 * arrays thumbnails, arrPath and thumbnailsselection, plus the selectedimage list, all indexed by
 * cursor position.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.util.ArrayList;

public class OpenGallery extends AppCompatActivity implements
        View.OnClickListener {

    private static final String TAG = "OpenGallery";

    /**
     * Created in LoadScreenAsyncTaskClass.onPostExecute only after openImageGallery has run, so
     * the adapter never reads arrays that do not exist yet.
     */
    private ImageAdapter imageAdapter;
    /**
     * Paths that the caller passed in imageArraylist; openImageGallery checks each gallery row
     * against this list to decide whether it starts checked.
     */
    private ArrayList<String> imageList;
    private ListView imagegrid;
    /**
     * Number of rows ImageAdapter reports. It stays 0 until openImageGallery sets it to the cursor
     * size, so the list shows nothing before the first load.
     */
    private int count;
    /**
     * Stops onResume from reloading the gallery, and discarding the user's checks, each time the
     * screen returns. onPostExecute resets it to false when loading fails.
     */
    private boolean galleryLoaded = false;

    /**
     * Parallel arrays of the same length, filled by openImageGallery. Index i is row i of the
     * media cursor in _ID order. thumbnailsselection is the live checked state that the list and
     * the selection code read.
     */
    private Bitmap[] thumbnails;
    public boolean[] thumbnailsselection;
    public String[] arrPath;
    /**
     * Holds "true" or "false" for each position, matching thumbnailsselection. getView uses it to
     * force rows back on when they are rebound.
     */
    private ArrayList<String> selectedimage;

    /**
     * In category mode selectImages holds the path of the last image checked, and null after an
     * uncheck. The checkbox listener passes it to DataSetter.setmR1C5.
     */
    public String _selProductGUID, selectImages;
    private String _selSalesGuid;
    /**
     * A path supplied by the caller. selectImageForEditProduct sets it to null unless that path is
     * still among the checked images.
     */
    public String url;
    public String[] selimage;
    public int[] numb;
    /**
     * Incremented once for each checked image every time a selection method runs. Nothing in this
     * class resets it.
     */
    public int cnt = 0;

    /**
     * Kept from onCreateOptionsMenu so showSaveMenu and showRemoveMenu can find items. Both do
     * nothing while it is still null.
     */
    private Menu menu;

    /**
     * Mode flags copied from the incoming intent. fromAddProductImage alone decides the branch
     * taken by backClick and rightMenuClick.
     */
    private boolean fromAddCategory = false, flagEditCategory = false, fromAddProductImage = false, flag_product_details = false;

    private String strCategoryGUID = null;

    /**
     * Not read here; it is copied into every intent back to SelectedImageList so the caller's
     * order data survives the round trip.
     */
    private ArrayList<String> arrayListOrderValue = null;
    private ArrayList<String> imageArraylist = null;

    /**
     * One dialog shared by both background tasks. onResume and backClick dismiss it so it is not
     * left on screen.
     */
    ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.opengallery);

        setUpToolbar();

        // Ask the media scanner to refresh the external storage
        try {
            // Any exception from this broadcast is swallowed, so the screen still opens when the
            // platform rejects it.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception ex) {
        }

        // Create progress dialog
        mProgressDialog = new ProgressDialog(OpenGallery.this);

        // Adds this activity to the shared list held by DataSetter.
        DataSetter.arrayListActivity.add(OpenGallery.this);

        imageArraylist = new ArrayList<>();
        imagegrid = (ListView) findViewById(R.id.PhoneImageGrid);

        setTitle("Select Image");

        imageList = new ArrayList<>();
        selectedimage = new ArrayList<>();

        // Check intent
        if (getIntent().hasExtra("flag_product_details")) {
            flag_product_details = getIntent().getBooleanExtra("flag_product_details", false);
        }

        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        // imageArraylist becomes the list from the extra, which may be null. Its paths are copied
        // into imageList, the set openImageGallery uses to pre-check rows.
        if (getIntent().hasExtra("imageArraylist")) {
            imageArraylist = new ArrayList<>();
            imageArraylist = getIntent().getStringArrayListExtra("imageArraylist");

            // Add product image path to the list
            if (imageArraylist != null) {
                for (int i = 0; i < imageArraylist.size(); i++) {
                    imageList.add(imageArraylist.get(i));
                }
            }
        }

        if (getIntent().hasExtra("flagAddCategory")) {
            fromAddCategory = getIntent().getBooleanExtra("flagAddCategory", false);
        }

        if (getIntent().hasExtra("flagAddProductImage")) {
            fromAddProductImage = getIntent().getBooleanExtra("flagAddProductImage", false);
        }

        if (getIntent().hasExtra("_selProductGUID")) {
            _selProductGUID = getIntent().getStringExtra("_selProductGUID");
        }

        if (getIntent().hasExtra("categoryGUID")) {
            strCategoryGUID = getIntent().getStringExtra("categoryGUID");
        }

        if (getIntent().hasExtra("_selSalesGuid")) {
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
        }

        if (getIntent().hasExtra("arrayListOrderValue")) {
            arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
        }

        // If the net is connected, call sync error log api
        if (new NetInfo(OpenGallery.this).isConnected()) {
            // Runs only when NetInfo reports a connection. It is started again after each gallery
            // load in onPostExecute.
            new SyncErrorLogAsyncTaskClass(OpenGallery.this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Dismiss a progress dialog that is still showing
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Dismiss progress bar
            mProgressDialog.dismiss();
        }

        // Check status of SDCard
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            // The gallery is loaded once; later resumes keep the loaded images and check marks.
            if (!galleryLoaded) {
                // Set before the task starts, so a second resume while loading is still under way
                // does not launch a second load.
                galleryLoaded = true;
                new LoadScreenAsyncTaskClass().execute();
            }
        } else {
            // With no mounted storage the gallery cannot be read. Pressing OK always returns to
            // SelectedImageList with the product extras, even when the screen was opened for a
            // category.
            AlertDialog alertDialog = new AlertDialog.Builder(OpenGallery.this).create();
            alertDialog.setTitle("Memory Card not accessible ");
            alertDialog.setMessage("Memory card is not available for file browsing");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    Intent iSelectedimagelist = new Intent(
                            getApplicationContext(), SelectedImageList.class);
                    iSelectedimagelist
                            .putExtra("_selProductGUID", _selProductGUID);
                    iSelectedimagelist
                            .putExtra("_selSalesGuid", _selSalesGuid);
                    iSelectedimagelist
                            .putExtra("arrayListOrderValue", arrayListOrderValue);
                    if (OpenGallery.this.getIntent()
                            .hasExtra("productAdd")) {
                        iSelectedimagelist.putExtra("productAdd", "productAdd");
                    }
                    startActivity(iSelectedimagelist);
                    finish();
                }
            });

            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Select Image for category
     */
    private void selectImageForCategory() {
        int len = thumbnailsselection.length;

        // StoredFileID
        int StoredFileID = 1;

        // Get the table StoredFile
        Cursor curStoredMaster = DBAdapter.getAllRows("StoredFile", null);
        // Check the crusor and if not null then find the count
        if (curStoredMaster != null) {
            int count = curStoredMaster.getCount();
            while (count > 0) {
                StoredFileID++;
                curStoredMaster.moveToNext();
                count--;
            }
        }
        // Close crusor
        curStoredMaster.close();

        if (getIntent().hasExtra("selectImages")) {
            selectImages = getIntent().getStringExtra("selectImages");
        }

        for (int i = 0; i < len; i++) {
            if (thumbnailsselection[i]) {
                String value[] = null;
                cnt++;
                value = arrPath[i].split("\\.");

                String[] forfilepath = arrPath[i].split("\\/");

                String fileType = value[value.length - 1];
                String FileExtension = value[value.length - 1];
                String FileName = forfilepath[forfilepath.length - 1];
                String FilePath = arrPath[i];

                if (selectImages == null) {
                    selectImages = arrPath[i];
                } else {
                    selectImages = arrPath[i];
                }

                StoredFileID++;
            }
        }
        Intent intent = new Intent(OpenGallery.this, AddCategory.class);
        intent.putExtra("selectImages", selectImages);

        if (getIntent().hasExtra("flagEditCategory")) {
            intent.putExtra("flagEditCategory", true);
        }

        if (getIntent().hasExtra("flagAddCategory")) {
            intent.putExtra("flagAddCategory", true);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
        finish();
    }

    /**************************
     * Background thread of Load Screen
     ***************************/
    private class LoadScreenAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {

        private String Error = null;

        @Override
        protected void onPreExecute() {

            // Set the values
            mProgressDialog.setTitle("Please wait...");
            // Not cancelable, so the user cannot reach the list while the background thread is
            // still filling the shared arrays.
            mProgressDialog.setMessage("Loading... ");

            mProgressDialog.setCancelable(false);

            // Show progress bar
            mProgressDialog.show();
        }

        /**
         * Runs on a worker thread. An OutOfMemoryError is caught here as well as any Exception, so
         * a large gallery reports failure instead of crashing the task.
         */
        @Override
        protected Boolean doInBackground(String... url) {

            // Errors are printed and false is returned; onPostExecute still installs the adapter.
            // count then holds the last value set by openImageGallery, or 0 if it was never set.
            try {

                // Load the gallery images
                openImageGallery();

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            // On failure the adapter is still installed below. It shows whatever rows count
            // already allows, and 0 rows if openImageGallery failed before setting count.
            if (!result) {
                // Allow a later resume to try loading again
                galleryLoaded = false;
                Toast.makeText(OpenGallery.this, "Unable to load images", Toast.LENGTH_LONG).show();
            }

            // Set the adapter to the list view
            imageAdapter = new ImageAdapter();
            imagegrid.setAdapter(imageAdapter);

            // Dismiss progress bar
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // If the net is connected, call sync error log api
            if (new NetInfo(OpenGallery.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(OpenGallery.this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /*********
     * Open Gallery
     *********/
    public void openImageGallery() {
        // Ask the media scanner to scan the external storage
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        // Only two columns are needed: DATA gives the file path shown and returned, and _ID is
        // used to fetch the thumbnail.
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns._ID};

        // Sorting by _ID fixes the order of positions, so index i means the same image in every
        // parallel array. managedQuery ties the cursor's lifetime to this activity.
        Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns._ID);

        int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);

        // total sizes all three arrays. An empty media store gives zero-length arrays and an empty
        // list.
        int total = imagecursor.getCount();
        thumbnails = new Bitmap[total];
        arrPath = new String[total];
        thumbnailsselection = new boolean[total];
        // Cleared so that selectedimage gets exactly one entry per position, in order, when the
        // load runs again after a failure.
        selectedimage.clear();
        // The count is published only after the arrays it indexes are in place.
        count = total;

        for (int i = 0; i < count; i++) {
            imagecursor.moveToPosition(i);
            // The _ID of row i, used below to ask MediaStore for that image's thumbnail.
            int id = imagecursor.getInt(image_column_index);

            int dataColumnIndex = imagecursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);

            // Set the image height and width
            BitmapFactory.Options optionsImgHeightWidth = new BitmapFactory.Options();
            optionsImgHeightWidth.inJustDecodeBounds = true;

            int defaultHeightWidth = 0;

            if (optionsImgHeightWidth.outWidth != -1 && optionsImgHeightWidth.outHeight == -1) {

            }

            // Default value of heigth and width
            if (optionsImgHeightWidth.outHeight > optionsImgHeightWidth.outWidth) {
                defaultHeightWidth = optionsImgHeightWidth.outHeight;
            } else {
                defaultHeightWidth = optionsImgHeightWidth.outWidth;
            }

            // Full file path of row i. It is what the adapter displays as a file name and what the
            // selection methods return.
            arrPath[i] = imagecursor.getString(dataColumnIndex);

            // Paths passed in through imageArraylist start checked. selectedimage gets one
            // entry here, in position order, for every position.
            if (imageList.contains(arrPath[i])) {
                selectedimage.add("true");
                thumbnailsselection[i] = true;

                // selectedimage.get(i) is valid here because exactly one entry was just added for
                // position i.
                Log.i("ImageSelection1", i + "******" + arrPath[i] + "********" + selectedimage.get(i) + "******");

            } else {
                selectedimage.add("false");

                Log.i("ImageSelection2", i + "******" + arrPath[i] + "********" + selectedimage.get(i) + "******");
            }

            // Requests the small MICRO_KIND thumbnail for row i. If memory runs out, only that
            // slot stays null and the row shows no picture, while the loop carries on.
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // Set the space according to height and width
                options.inSampleSize = defaultHeightWidth / 64;

                thumbnails[i] = MediaStore.Images.Thumbnails.getThumbnail(
                        getApplicationContext().getContentResolver(), id,
                        MediaStore.Images.Thumbnails.MICRO_KIND,
                        options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Select the image for product for add
     */
    public void selectImageForEditProduct() {
        // Emptied first so that saving twice does not add the same paths twice.
        imageArraylist.clear();

        // Runs on the SaveAsyncTaskClass worker thread and reads the check state the UI thread
        // left in thumbnailsselection.
        int len = thumbnailsselection.length;

        // Add the items in imageArraylist
        for (int i = 0; i < len; i++) {
            // Checked paths are collected in position order, which is _ID order, not the order in
            // which the user tapped them.
            if (thumbnailsselection[i]) {
                cnt++;

                imageArraylist.add(arrPath[i]);
            }
        }

        // Check image path
        if (url != null) {
            // Check imageArraylist
            if (imageArraylist == null) {
                // Set the url null
                url = null;
            } else {
                // Check the image path in list
                if (!imageArraylist.contains(url)) {
                    url = null;
                }
            }
        }

    }

    /**
     * Caches the child views of one row layout so a recycled row does not need findViewById again.
     * id records the position the row was last bound to.
     */
    class ViewHolder {
        ImageView imageview;
        CheckBox checkbox;
        ImageView select_img;
        int id;
        TextView tv_img_name;
    }

    /**
     * Backs the list with the shared arrays. Each row shows the file name and thumbnail for its
     * position, and a checkbox whose listener depends on the mode set in the intent.
     */
    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ImageAdapter() {

            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // Stays 0 until openImageGallery has allocated the arrays, so getView is never asked
            // for a position beyond them.
            return count;
        }

        public Object getItem(int position) {
            // The item is just its position, because all row data lives in the parallel arrays.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A layout is inflated only for a new row; recycled rows reuse the holder stored in
            // the view's tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.galleryitem, null);

                holder.imageview = (ImageView) convertView
                        .findViewById(R.id.thumbImage);

                holder.checkbox = (CheckBox) convertView
                        .findViewById(R.id.itemCheckBox);

                holder.tv_img_name = (TextView) convertView
                        .findViewById(R.id.tv_img_name);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            try {

                // The checkbox id is set to the row position so the click listener can find its
                // index through getId. Rebinding a recycled row changes the id.
                holder.checkbox.setId(position);

                holder.imageview.setId(position);

                // A row whose selectedimage entry is "true" gets its flag forced on at each bind.
                // setSelected sets the view's selected state; the checked state is set near the
                // end of getView.
                if (selectedimage.get(position).equalsIgnoreCase("true")) {

                    thumbnailsselection[position] = true;
                    holder.checkbox.setSelected(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Category mode, used when adding or editing a category.
            if (getIntent().hasExtra("categoryGUID") || getIntent().hasExtra("flagAddCategory")) {

                holder.checkbox.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        CheckBox cb = (CheckBox) v;
                        int id = cb.getId();

                        try {

                            // Unchecking clears selectImages, so the value sent to AddCategory
                            // becomes null.
                            if (thumbnailsselection[id]) {

                                selectImages = null;

                                cb.setChecked(false);
                                thumbnailsselection[id] = false;

                                selectImages = null;

                                thumbnailsselection[id] = false;

                                Log.d(" Uncheck Selected Images ", "//*****" + thumbnailsselection[id] + "******" + id);

                            } else {

                                // Checking makes this row's path the single selected category
                                // image.
                                cb.setChecked(true);
                                thumbnailsselection[id] = true;

                                Log.i("Selected Images ", "//*****" + thumbnailsselection[id] + "******" + id);

                                if (getIntent().hasExtra("categoryGUID") || getIntent().hasExtra("flagAddCategory")) {
                                    selectImages = arrPath[id];
                                    Log.d("Selected Images category ", "//*****" + arrPath[id] + "******" + id);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Every tap in this mode ends the screen right away. It passes
                        // selectImages, possibly null, through DataSetter and returns to
                        // AddCategory with CLEAR_TOP, so only one image can be chosen per visit.
                        if (getIntent().hasExtra("categoryGUID") || getIntent().hasExtra("flagAddCategory")) {

                            // Set data into Add Category
                            DataSetter.setmR1C5(selectImages);

                            Intent intent = new Intent(OpenGallery.this, AddCategory.class);
                            intent.putExtra("flag_gallery", true);

                            if (OpenGallery.this.getIntent()
                                    .hasExtra("flagAddCategory")) {
                                intent.putExtra("flagAddCategory", true);
                            }

                            if (getIntent().hasExtra("categoryGUID")) {
                                intent.putExtra("categoryGUID", getIntent().getStringExtra("categoryGUID"));
                            }

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            } else {

                // Product mode: taps only toggle state, and the result is collected later by
                // selectImageForEditProduct.
                holder.checkbox.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        CheckBox cb = (CheckBox) v;
                        int id = cb.getId();

                        try {

                            if (thumbnailsselection[id]) {

                                // On uncheck, selectedimage is also set to "false". Otherwise the
                                // "true" entry would force the row back on the next time getView
                                // binds it.
                                cb.setChecked(false);
                                thumbnailsselection[id] = false;

                                try {
                                    selectedimage.set(id, "false");
                                    Log.i("selectedimage", "" + selectedimage.get(id).toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                thumbnailsselection[id] = false;
                                Log.i(" Uncheck Selected Images ", "//*****" + thumbnailsselection[id] + "******" + id);

                            } else {

                                // Checking writes only thumbnailsselection, so for images checked
                                // here that array alone holds the selection.
                                cb.setChecked(true);
                                thumbnailsselection[id] = true;

                                Log.i("Selected Images ", "//*****" + thumbnailsselection[id] + "******" + id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Split the arrPath
            if (arrPath[position] != null) {
                String[] arbit = arrPath[position].split("\\/");
                holder.tv_img_name.setText(arbit[arbit.length - 1]);
            }

            holder.imageview.setImageBitmap(thumbnails[position]);

            // The checked state comes from thumbnailsselection at every bind, so recycled rows
            // show their own position's state. setChecked does not fire the OnClickListener.
            holder.checkbox.setChecked(thumbnailsselection[position]);
            holder.id = position;

            return convertView;
        }

    }

    /**
     * Key event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean output = false;

        // Back is handled by backClick and consumed. Any other key returns false without calling
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();

            output = true;
        }
        return output;
    }

    /**
     * Set up toolbar
     */
    private void setUpToolbar() {
        // Get the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        // Without the toolbar view no action bar is set, and the up arrow does not appear.
        if (toolbar != null) {
            // Sets the Toolbar to act as the ActionBar for this Activity window.

            setSupportActionBar(toolbar);
            // Show the up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /*
     * Click on back
     */
    private void backClick() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Dismiss progress bar
            mProgressDialog.dismiss();
        }

        // Product mode discards the current checks. imageArraylist and url are reloaded from the
        // incoming intent, so the caller gets back exactly what it sent.
        if (fromAddProductImage) {
            Intent iSelectedimagelist = new Intent(OpenGallery.this, SelectedImageList.class);

            iSelectedimagelist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Put the extras which is sent from previous activity
            if (OpenGallery.this.getIntent().hasExtra("flag_product_details")) {

                // Check imageArraylist and put the value
                if (OpenGallery.this.getIntent().hasExtra("imageArraylist")) {
                    imageArraylist = getIntent()
                            .getStringArrayListExtra("imageArraylist");
                }

                // Check url
                if (OpenGallery.this.getIntent().hasExtra("url")) {
                    url = getIntent().getStringExtra("url");
                }

                iSelectedimagelist.putExtra("url", url);

                iSelectedimagelist.putExtra("imageArraylist", imageArraylist);
            }
            iSelectedimagelist.putExtra("_selProductGUID", _selProductGUID);
            iSelectedimagelist.putExtra("flag_product_details", flag_product_details);
            iSelectedimagelist.putExtra("_selSalesGuid", _selSalesGuid);
            iSelectedimagelist.putExtra("arrayListOrderValue", arrayListOrderValue);
            if (OpenGallery.this.getIntent().hasExtra("productAdd")) {
                iSelectedimagelist.putExtra("productAdd", "productAdd");
            }
            startActivity(iSelectedimagelist);
            finish();
        } else {
            // Category mode returns to AddCategory with flag_gallery set and does not touch the
            // value stored in DataSetter.
            Intent intent = new Intent(OpenGallery.this, AddCategory.class);

            // Check the intent
            if (getIntent().hasExtra("categoryGUID")) {
                intent.putExtra("categoryGUID", getIntent().getStringExtra("categoryGUID"));
            }

            if (getIntent().hasExtra("flagAddCategory")) {
                intent.putExtra("flagAddCategory", getIntent().getBooleanExtra("flagAddCategory", false));
            }

            intent.putExtra("flag_gallery", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Click on right menu
     */
    private void rightMenuClick() {
        // Save in product mode runs the collection on a background task. In category mode this is
        // the remove action: it stores null in DataSetter and returns to AddCategory.
        if (fromAddProductImage) {
            new SaveAsyncTaskClass().execute();
        } else {
            // Set data into Add Category
            DataSetter.setmR1C5(null);

            Intent intent = new Intent(OpenGallery.this, AddCategory.class);

            // Check the intent
            if (getIntent().hasExtra("categoryGUID")) {
                intent.putExtra("categoryGUID", getIntent().getStringExtra("categoryGUID"));
            }

            if (getIntent().hasExtra("flagAddCategory")) {
                intent.putExtra("flagAddCategory", getIntent().getBooleanExtra("flagAddCategory", false));
            }

            intent.putExtra("flag_gallery", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Create action menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.open_gallery_menu, menu);

        setUpMenuOption();

        return true;
    }

    /**
     * Click on action menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                backClick();
                result = true;
                break;
            // Save and remove both call rightMenuClick; fromAddProductImage, not the item pressed,
            // decides what happens.
            case R.id.action_save:
                rightMenuClick();
                result = true;
                break;
            case R.id.action_remove:
                rightMenuClick();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /*
     * Set up menu option
     */
    private void setUpMenuOption() {
        // Product details
        if (getIntent().hasExtra("flag_product_details")) {
            showSaveMenu(true);
            showRemoveMenu(false);
        }

        // Add category
        if (getIntent().hasExtra("flagAddCategory")) {
            showSaveMenu(false);
            showRemoveMenu(true);
        }

        // Edit category
        if (getIntent().hasExtra("categoryGUID")) {
            showSaveMenu(false);
            showRemoveMenu(true);
        }
    }

    /**
     * Show or hide save menu
     *
     * @param enable
     */
    private void showSaveMenu(boolean enable) {
        if (menu != null) {
            MenuItem menuSave = menu.findItem(R.id.action_save);
            if (menuSave != null) {
                menuSave.setVisible(enable);
            }
        }
    }

    /**
     * Show or hide remove menu
     *
     * @param enable
     */
    private void showRemoveMenu(boolean enable) {
        if (menu != null) {
            MenuItem menuRemove = menu.findItem(R.id.action_remove);
            if (menuRemove != null) {
                menuRemove.setVisible(enable);
            }
        }
    }

    /**************************
     * Background thread of Save
     ***************************/
    private class SaveAsyncTaskClass extends
            android.os.AsyncTask<String, Void, Boolean> {

        private String Error = null;

        @Override
        protected void onPreExecute() {

            // Set the values
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");

            mProgressDialog.setCancelable(false);

            // Show progress bar
            mProgressDialog.show();
        }

        /**
         * Collects the checked paths off the UI thread and always reports success.
         */
        @Override
        protected Boolean doInBackground(String... url) {

            // Select the image for product
            selectImageForEditProduct();

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            // Dismiss progress bar
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Returns to SelectedImageList with the collected imageArraylist and a url that may
            // now be null, along with the caller's identifiers passed back unchanged.
            Intent iSelectedimagelist = new Intent(OpenGallery.this, SelectedImageList.class);

            iSelectedimagelist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            iSelectedimagelist.putExtra("flag_product_details", flag_product_details);
            iSelectedimagelist.putExtra("imageArraylist", imageArraylist);
            iSelectedimagelist.putExtra("url", url);
            iSelectedimagelist.putExtra("_selProductGUID", _selProductGUID);
            iSelectedimagelist.putExtra("_selSalesGuid", _selSalesGuid);
            iSelectedimagelist.putExtra("arrayListOrderValue", arrayListOrderValue);
            if (OpenGallery.this.getIntent().hasExtra("productAdd")) {
                iSelectedimagelist.putExtra("productAdd", "productAdd");
            }
            startActivity(iSelectedimagelist);
            finish();
        }
    }
}
