/*
 * Shows the images of one product, each a local file path or an http URL, as a list of thumbnails,
 * and lets the user pick the primary image, enter a remove mode, and add images by camera or
 * through the OpenGallery screen. State arrives as intent extras, and imageArraylist feeds
 * LoadScreenAsyncTaskClass. Its doInBackground calls getItemList to decode small thumbnails into
 * two arrays parallel to _itemsList, and its onPostExecute attaches ProgressAdapter. editflag,
 * editrow, url and del_url are read by getView, so each change to them is followed by a new load
 * task. A camera image passes through the permission checks, selectImage, the capture and
 * onActivityResult, which shrinks and rotates the file in place before adding its path and
 * reloading; leaving the screen hands the product, image list and order values back to AddProduct.
 */
package com.cyreto.goodsorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as both click listeners itself: onClick dispatches by comparing the clicked view with
 * stored fields, and onItemClick handles taps on list rows.
 */
public class SelectedImageList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code passed to requestPermissions for the camera and storage pair;
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app settings screen; onActivityResult uses it to recheck the camera
     * permission on return.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;

    private TextView tv_remove_img;
    private LinearLayout layout_add_img;
    private ListView product_image_list;
    private ProgressAdapter m_adapter;
    private Button btn_delete;
    private Runnable viewItemList;
    private CheckBox im_CheckBox;
    private ImageView im_delete_icon;
    /**
     * Parallel to _itemsList by position: bmpForImage holds thumbnails of local files and
     * theImageHttp thumbnails of http paths read from the StoredFile table. At each index at most
     * one of the two is set, and getView picks the array by the same http test.
     */
    private Bitmap[] bmpForImage, theImageHttp;

    /**
     * Path of the primary image; the row whose path equals it shows the check mark, and when no
     * extra supplies it getItemList takes the first image.
     */
    private String url;
    private String primaryimageid;
    private String _selProductGUID;
    private String _selSalesGuid;
    /**
     * Path of the row tapped in edit mode; getView shows the delete button only on the row whose
     * path matches it, ignoring case.
     */
    private String del_url;

    private ArrayList<RowData> _itemsList = null;
    /**
     * Count of rows built by the last getItemList; zero makes onPostExecute show the not-found
     * table instead of the list.
     */
    private int totalRecordsInForm = 0;
    public static final String TAG = "SelectedImageList";
    private String queryString = "";
    /**
     * editflag is the remove-image mode, and editrow becomes true once a row has been tapped in
     * that mode. Both are read by getView, so every change to them is followed by a fresh load
     * task.
     */
    private boolean editflag = false;
    private boolean editrow = false;
    private boolean flag_product_details = false;
    private ProgressDialog m_ProgressDialog = null;
    private ArrayList<String> arrayListOrderValue = null;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_CAMERA = 115;
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 112;
    private TableLayout rec_not_found;
    /**
     * Preferences recording whether the permission pair has been requested before, keyed by the
     * camera permission name; getPermissionForCamera uses this to tell a first request from a
     * permanent denial.
     */
    private SharedPreferences permissionStatus;
    private ActionBar ab;
    /**
     * Image paths for this product, each a local file path or an http URL; it starts empty and is
     * replaced by the extra when one is passed.
     */
    private ArrayList<String> imageArraylist = null;
    /**
     * Request code of the camera capture, matched in onActivityResult.
     */
    int REQUEST_CAMERA = 120;
    public static File sdCard = Environment.getExternalStorageDirectory();
    /**
     * File path the last camera capture writes to; it is set just before the capture starts and
     * read when the result arrives.
     */
    private String galaryImagePath = null;
    /**
     * Order matters: index 0 is the camera permission and index 1 storage, and several checks look
     * only at index 0.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True while the user has been sent to the app settings screen; onActivityResult and
     * onPostResume clear it once the camera permission is granted.
     */
    private boolean sentToSettings = false;


    Bitmap photo1;

    /**
     * Reads the product, sale, order values, primary path and image list from the intent, wires
     * the click listeners and starts the first load task. Each extra is read only when present, so
     * absent ones keep their defaults.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpToolbar();

        // Registers this activity in the shared list held by DataSetter.
        DataSetter.arrayListActivity.add(this);

        ab = getSupportActionBar();
        LoadScreenAsyncTaskClass taskLoadScreen;
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
        }

        imageArraylist = new ArrayList<String>();

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        tv_remove_img = (TextView) findViewById(R.id.tv_remove_img);
        // The remove-image label starts hidden.
        tv_remove_img.setVisibility(View.GONE);
        product_image_list = (ListView) findViewById(R.id.product_image_list);
        layout_add_img = (LinearLayout) findViewById(R.id.layout_add_img);

        if (getIntent().hasExtra("flag_product_details")) {
            flag_product_details = getIntent().getBooleanExtra(
                    "flag_product_details", false);
        }
        if (getIntent().hasExtra("_selProductGUID")) {
            _selProductGUID = getIntent().getStringExtra("_selProductGUID");
        }

        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        if (getIntent().hasExtra("_selSalesGuid")) {
            _selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
        }

        if (getIntent().hasExtra("arrayListOrderValue")) {
            arrayListOrderValue = getIntent().getStringArrayListExtra("arrayListOrderValue");
        }

        if (getIntent().hasExtra("imageArraylist")) {
            imageArraylist = getIntent().getStringArrayListExtra("imageArraylist");
        }
        layout_add_img.setOnClickListener(this);
        product_image_list.setOnItemClickListener(this);
        // editflag is still false at this point, so the title set here is Product Image.
        if (editflag) {
            setTitle("Delete Images");
        } else {
            setTitle("Product Image");
        }
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
        }
        // Thumbnails are decoded behind a progress dialog; the list gets its adapter only in
        // onPostExecute.
        taskLoadScreen = new LoadScreenAsyncTaskClass();
        taskLoadScreen.execute();


    }


    /**
     * Rebuilds _itemsList and both thumbnail arrays from imageArraylist, then creates a new
     * adapter over them. It runs from the load task's doInBackground and does not attach the
     * adapter; onPostExecute does that.
     */
    private void getItemList() {

        totalRecordsInForm = 0;
        _itemsList = new ArrayList<>();


        // The label follows the mode: Done while removing, Remove Image otherwise.
        if (editflag) {
            tv_remove_img.setText("Done");
        } else {
            tv_remove_img.setText("Remove Image");
        }

        // Copies the list into a map keyed by index and back again; the keys run from 0 upward, so
        // the paths return in their original order.
        HashMap<Integer, String> hm = new HashMap<>();
        for (int i = 0; i < imageArraylist.size(); i++) {
            hm.put(i, imageArraylist.get(i));
        }
        imageArraylist.clear();
        for (int i = 0; i < hm.size(); i++) {
            imageArraylist.add(i, hm.get(i));
        }


        // The arrays are sized fresh on each load so that every index matches a row of _itemsList.
        bmpForImage = new Bitmap[imageArraylist.size()];
        theImageHttp = new Bitmap[imageArraylist.size()];
        if(imageArraylist!=null)
        {
            for (int j = 0; j < imageArraylist.size(); j++) {

                RowData row = new RowData();
                // With no primary image given, the first path in the list becomes the primary one.
                if (url == null) {
                    url = imageArraylist.get(j);
                }
                row.setmR1C1(imageArraylist.get(j));
                row.setm_ID(imageArraylist.get(j));

                File imgFile = new File(imageArraylist.get(j));
                // This first decode reads only the image bounds, so no pixels are allocated; for a
                // missing or unreadable file the bounds stay -1.
                final BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bounds);
                int originalSize;


                if (bounds.outWidth != -1 && bounds.outHeight == -1)
                    ;

                // The longer side decides the sampling.
                if (bounds.outHeight > bounds.outWidth) {
                    originalSize = bounds.outHeight;
                } else {
                    originalSize = bounds.outWidth;
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Aims at thumbnails about 64 pixels on the longer side. A 4000 by 3000 photo
                // gives 4000 / 64 = 62, which the decoder rounds down to the power of two 32,
                // yielding about 125 by 93; images under 64 pixels give 0 and decode at full size.
                options.inSampleSize = originalSize / 64;

                if (imgFile.getPath().toString().contains("http:/")) {
                    // Looks the URL up by FileUrl, doubling any single quote so the value stays
                    // inside the SQL string literal.
                    Cursor cur = DBAdapter.getAllRows("StoredFile", "FileUrl ='" + row.getmR1C1().replace("'", "''") + "'");
                    if (cur != null && cur.getCount() > 0) {
                        byte[] photo = cur.getBlob(cur.getColumnIndex("FileBinary"));
                        if (photo != null) {
                            ByteArrayInputStream imageStream = new ByteArrayInputStream(photo);


                            if (imageStream != null) {

                                theImageHttp[j] = BitmapFactory.decodeByteArray(photo, 0,
                                        photo.length, options);
                                try {
                                    imageStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The cursor is closed whether or not a blob was found.
                    if (cur != null && !cur.isClosed()) {
                        cur.close();
                    }

                } else {
                    if (imgFile != null) {
                        try {
                            // A missing local file decodes to null, which getView shows as the
                            // no-image picture.
                            bmpForImage[j] = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Every path gets a row even when no thumbnail could be decoded.
                _itemsList.add(row);

                Log.i(TAG, "_itemsList  " + _itemsList.size());
                totalRecordsInForm++;
            }
        }


        // The adapter shares _itemsList, so it shows exactly the rows built above.
        m_adapter = new ProgressAdapter(this, R.layout.product_imagelist, _itemsList);


    }


    /**
     * Dispatches by comparing the clicked view with stored fields; a view matching none of the
     * three does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.equals(layout_add_img)) {
            // From API 23 the camera and storage permissions are checked at run time before the
            // chooser opens; earlier versions grant them at install.
            if (Build.VERSION.SDK_INT >= 23) {
                getPermissionForCamera();
            } else {
                selectImage();
            }

        }

        if (v.equals(tv_remove_img)) {

            LoadScreenAsyncTaskClass taskLoadScreen;

            // Entering remove mode starts a reload and also installs a new adapter over the
            // current _itemsList at once; leaving it clears both flags and reloads.
            if (!editflag) {
                try {
                    editflag = true;

                    taskLoadScreen = new LoadScreenAsyncTaskClass();
                    taskLoadScreen.execute();

                } catch (OutOfMemoryError e) {
                    if (e.getMessage() != null) {
                        Log.d("ProductList", e.getMessage());
                        m_ProgressDialog.dismiss();
                    }
                }

                m_adapter = new ProgressAdapter(this, R.layout.product_imagelist, _itemsList);
                product_image_list.setAdapter(m_adapter);
            } else {
                editflag = false;
                editrow = false;
                taskLoadScreen = new LoadScreenAsyncTaskClass();
                taskLoadScreen.execute();
            }

        }
        // im_delete_icon holds the icon view of the row inflated last; a click on it returns to
        // AddProduct with the sale and order values and closes this screen.
        if (v.equals(im_delete_icon)) {
            Intent intent = new Intent(getApplicationContext(), AddProduct.class);
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Shows a three-option chooser: Camera starts a capture into a new file, Photo Album hands
     * this screen's state to OpenGallery, and Cancel closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Photo Album", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(SelectedImageList.this);
        builder.setTitle("Do you want to add image?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {

                    try {

                        // On API 23 and above the capture starts only when both permissions are
                        // held; otherwise choosing Camera does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(getApplicationContext(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED) {


                                // The timestamp in milliseconds gives each capture its own file
                                // name under DCIM/GOIS on external storage.
                                galaryImagePath = sdCard.getAbsolutePath() + "/DCIM/GOIS/" + System.currentTimeMillis() + ".jpg";

                                File file = new File(galaryImagePath);
                                // From API 24 a file URI cannot be passed to another app, so the
                                // file is wrapped in a content URI from the FileProvider whose
                                // authority is the package name plus .provider, and a URI grant
                                // flag is added to the intent.
                                Uri outputFileUri = FileProvider.getUriForFile(getApplicationContext()
                                        , getApplicationContext().getPackageName() + ".provider", file);


                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        outputFileUri);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityForResult(intent, REQUEST_CAMERA);

                            }
                        } else {
                            // Before API 23 a plain file URI is passed to the camera app.
                            galaryImagePath = sdCard.getAbsolutePath() + "/DCIM/GOIS/" + System.currentTimeMillis() + ".jpg";

                            File file = new File(galaryImagePath);
                            Uri outputFileUri = Uri.fromFile(file);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    outputFileUri);
                            startActivityForResult(intent, REQUEST_CAMERA);
                        }
                    } catch (Exception ex) {
                        // Any failure while starting the capture falls back to the same
                        // OpenGallery screen the Photo Album option opens.
                        ex.printStackTrace();
                        Intent intent = new Intent(SelectedImageList.this, OpenGallery.class);
                        intent.putExtra("url", url);
                        intent.putExtra("_selProductGUID", _selProductGUID);
                        intent.putExtra("imageArraylist", imageArraylist);

                        intent.putExtra("flag_product_details", flag_product_details);
                        intent.putExtra("flagAddProductImage", true);
                        intent.putExtra("_selSalesGuid", _selSalesGuid);
                        intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                        intent.putExtra("backbutton", "backbutton");
                        if (getIntent().hasExtra("productAdd")) {
                            intent.putExtra("productAdd", "productAdd");
                        }
                        startActivity(intent);
                        scanMedia(CommonMethods.productImageFolderPath);
                    }
                } else if (items[item].equals("Photo Album")) {
                    // Passes all of this screen's state so OpenGallery can hand it back;
                    // flagAddProductImage marks the visit as adding an image, and productAdd is
                    // forwarded only when this screen received it.
                    Intent intent = new Intent(SelectedImageList.this, OpenGallery.class);
                    intent.putExtra("url", url);
                    intent.putExtra("_selProductGUID", _selProductGUID);
                    intent.putExtra("imageArraylist", imageArraylist);

                    intent.putExtra("flag_product_details", flag_product_details);
                    intent.putExtra("flagAddProductImage", true);
                    intent.putExtra("_selSalesGuid", _selSalesGuid);
                    intent.putExtra("arrayListOrderValue", arrayListOrderValue);
                    intent.putExtra("backbutton", "backbutton");
                    if (getIntent().hasExtra("productAdd"))
                        intent.putExtra("productAdd", "productAdd");
                    startActivity(intent);
                    // Asks the media scanner to index the product image folder.
                    scanMedia(CommonMethods.productImageFolderPath);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();


    }

    /**
     * Handles two results, the return from app settings and a finished camera capture; other
     * request codes and cancelled captures do nothing beyond the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // Only the camera permission is rechecked here; clearing sentToSettings now keeps
            // onPostResume, which runs afterwards, from opening the chooser a second time.
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                sentToSettings = false;
                selectImage();
            }
        } else {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CAMERA) {

                    try {
                        // Shrinks the captured file and applies its EXIF rotation in place, then
                        // asks the media scanner to index it and broadcasts a media-mounted intent
                        // for the storage root.
                        resizeAndRotateImage(galaryImagePath);
                        MediaScannerConnection.scanFile(this, new String[]{galaryImagePath}, new String[]{"image/jpeg"}, null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The path is added and the list reloaded even when the steps above threw,
                    // since the catch only logs.
                    imageArraylist.add(galaryImagePath);
                    new LoadScreenAsyncTaskClass().execute();

                }
            }
        }
    }

    /**
     * Decodes the file at half size, rotates it by the angle its EXIF orientation tag gives and
     * writes it back over the same path as a quality 100 JPEG.
     */
    private void rotateImage(String ImagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            Bitmap bmp = BitmapFactory.decodeFile(ImagePath, options);

            ExifInterface exif = null;
            try {
                exif = new ExifInterface(ImagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (exif != null) {
                String Orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                // An image without an orientation tag yields null here, parseInt throws, and the
                // outer catch leaves the file untouched.
                int orientation = Integer.parseInt(Orientation);
                Matrix matrix = new Matrix();
                matrix.postRotate(getBitmapRotation(orientation));
                if (bmp != null)
                    bmp = Bitmap.createBitmap(bmp, 0, 0,
                            bmp.getWidth(), bmp.getHeight(), matrix, true);
                if (bmp != null) {
                    try {
                        // Overwrites the original file, which afterwards holds the sampled bitmap
                        // at half the original width and height.
                        FileOutputStream out = new FileOutputStream(ImagePath);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the three rotating EXIF orientations to degrees; normal, undefined and mirrored values
     * give 0.
     */
    private int getBitmapRotation(int orientation) {
        int rotation = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return rotation;
    }

    /**
     * Picks a power-of-two sample size, decodes at that size and passes the bitmap on to be
     * rotated and written back. For a 4000 by 3000 photo: size 2 gives 1000 and 750, 4 gives 500
     * and 375, 8 gives 250 and 187, 16 gives 125 and 93, which is below 100, so 16 is used and the
     * file decodes at 250 by 187.
     */
    public void resizeAndRotateImage(String galaryImagePath) { //for image of custom dimension
        final int THUMBNAIL_SIZE = 100;
        Bitmap imageBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode; an unreadable file leaves both sizes at -1, the loop below stops at
        // once and the full decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(galaryImagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int samplesize = 2;
        while (true) {
            if (width / 2 / samplesize < THUMBNAIL_SIZE || height / 2 / samplesize < THUMBNAIL_SIZE) {
                break;
            }
            samplesize *= 2;
        }
        options.inSampleSize = samplesize;
        options.inJustDecodeBounds = false;
        imageBitmap = BitmapFactory.decodeFile(galaryImagePath, options);
        rotateImageFromGalary(galaryImagePath, imageBitmap);
    }

    /**
     * Reads the file's EXIF orientation, rotates the given bitmap by that many degrees and
     * overwrites the file with a quality 100 JPEG. A null bm throws a NullPointerException at
     * bm.getWidth(), which this method does not catch, so it reaches the caller.
     */
    public void rotateImageFromGalary(String selectedImagePath, Bitmap bm) {
        File curFile = new File(selectedImagePath);
        Bitmap rotatedBitmap = null;
        try {
            ExifInterface exif = new ExifInterface(curFile.getPath());
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationInDegrees = exifToDegrees(rotation);
            Matrix matrix = new Matrix();
            // The test is on the EXIF code, not the angle; a normal image still gets preRotate(0),
            // which leaves the matrix unchanged.
            if (rotation != 0f) {
                matrix.preRotate(rotationInDegrees);
            }
            // With filtering on, the bitmap is redrawn through the matrix, and for 90 or 270
            // degrees its width and height swap.
            rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            if (rotatedBitmap != null) {
                try {
                    FileOutputStream out = new FileOutputStream(selectedImagePath);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException ex) {
            // When EXIF cannot be read, neither rotation nor writing happens, so the file keeps
            // its original content.
            Log.e("GalaryImage", "Failed to get Exif data", ex);
        }
    }

    /**
     * Same mapping as getBitmapRotation: the three rotating EXIF orientations to degrees,
     * everything else to 0.
     */
    private static int exifToDegrees(int exifOrientation) { // get the orientation of the image
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        return 0;
    }


    /**
     * Saves the small bitmap a camera returns in the data extra as a quality 90 JPEG, named by the
     * current time, at the external storage root.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * Caches the views of one list row so a recycled row skips the view lookups.
     */
    class ViewHolder {
        TextView tv_image_name;
        Button btn_delete;
        ImageView im_delete_icon, im_CheckBox, im_product_logo;
        TextView tv_image_dimension;
        TextView tv_image_size;
    }

    // Adapter class for Listing
    private class ProgressAdapter extends ArrayAdapter<RowData> {


        /**
         * items is the same list object the constructor receives, _itemsList, so rows are read by
         * the position the list view gives.
         */
        private ArrayList<RowData> items;
        private LayoutInflater mInflater;

        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Fills one row: the check mark for the primary image, file size, thumbnail and its pixel
         * size, and file name, plus the delete icon and button in edit mode; a tap on the
         * thumbnail opens the image in OpenImage.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row is inflated only when no recycled one is offered; otherwise the holder stored
            // in its tag supplies the views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.product_imagelist, null);
                // The delete icon goes into the activity field, not the holder, so the field
                // refers to the icon of the row inflated last; the edit-mode styling below and
                // onClick act on that view.
                im_delete_icon = (ImageView) convertView.findViewById(R.id.im_delete_icon);
                holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
                holder.im_product_logo = (ImageView) convertView.findViewById(R.id.im_product_logo);
                holder.tv_image_name = (TextView) convertView.findViewById(R.id.tv_image_name);
                holder.im_CheckBox = (ImageView) convertView.findViewById(R.id.im_CheckBox);
                holder.tv_image_dimension = (TextView) convertView.findViewById(R.id.tv_image_dimension);
                holder.tv_image_size = (TextView) convertView.findViewById(R.id.tv_image_size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RowData row = items.get(position);
            if (row == null || (row != null && row.equals(""))) {

            } else {

                // The check mark and delete button are hidden first, because a recycled row keeps
                // what it showed for its previous position.
                holder.im_CheckBox.setVisibility(View.GONE);

                if (row.getmR1C1().equals(url)) {
                    holder.im_CheckBox.setVisibility(View.VISIBLE);
                }
                final File imgFiless = new File(row.getmR1C1());

                final String pathofImg = imgFiless.getPath().toString();
                holder.btn_delete.setVisibility(View.GONE);

                if (holder.im_product_logo != null) {
                    File imgFile = new File(row.getmR1C1());
                    // Size in whole kilobytes, rounded down: a 153600-byte file shows 150KB. An
                    // http path has no local file, so its length is 0 and it shows 0KB.
                    holder.tv_image_size.setText(imgFile.length() / 1024 + "KB");

                    // Same http test as getItemList, so the thumbnail comes from the array that
                    // load filled for this index.
                    if (imgFile.getPath().toString().contains("http:/")) {

                        try {
                            if (theImageHttp[position] != null) {
                                holder.im_product_logo.setImageBitmap(theImageHttp[position]);
                                holder.tv_image_dimension.setText(theImageHttp[position].getWidth() + " X " + theImageHttp[position].getHeight());
                            } else {
                                // No thumbnail was decoded for this index, so the no-image
                                // drawable is shown as the background.
                                holder.im_product_logo.setBackgroundResource(R.drawable.noimage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {

                        try {
                            if (bmpForImage[position] != null) {
                                holder.im_product_logo.setImageBitmap(bmpForImage[position]);
                                holder.tv_image_dimension.setText(bmpForImage[position].getWidth() + " X " + bmpForImage[position].getHeight());
                            } else {
                                holder.im_product_logo.setBackgroundResource(R.drawable.noimage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }

                if (holder.tv_image_name != null) {
                    // The name is the part after the last slash; a path without any slash shows
                    // whole.
                    String[] name = row.getm_ID().split("\\/");
                    holder.tv_image_name.setText(name[name.length - 1]);
                }

                // In edit mode the icon is shown; after a row tap, the row matching del_url gets
                // its delete button and the rotated icon, and every other row the plain icon.
                if (editflag) {
                    im_delete_icon.setVisibility(View.VISIBLE);
                    if (editrow) {


                        if (row.getmR1C1().equalsIgnoreCase(del_url)) {
                            holder.btn_delete.setVisibility(View.VISIBLE);
                            im_delete_icon.setBackgroundResource(R.drawable.delete_icon_rotate);


                        } else {
                            im_delete_icon.setBackgroundResource(R.drawable.delete_icon);
                        }
                    } else {
                        im_delete_icon.setBackgroundResource(R.drawable.delete_icon);
                    }
                }

                // pathofImg is captured per binding, so each tap opens the image the row showed
                // when it was bound.
                holder.im_product_logo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(SelectedImageList.this,
                                OpenImage.class);
                        intent.putExtra("AddProduct", "AddProduct");
                        intent.putExtra("AddUrl", pathofImg);
                        Log.e("imgpath", "imhList" + pathofImg);
                        startActivity(intent);

                    }

                });
            }
            return convertView;
        }


    }

    /**
     * A tap in edit mode marks that row for deletion and redraws; outside edit mode it makes the
     * row the primary image in the database and redraws.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
        LoadScreenAsyncTaskClass taskLoadScreen;

        if (editflag) {
            // editrow and del_url together make getView show the delete button on this row only.
            editrow = true;

            del_url = _itemsList.get(pos).getmR1C1();
            try {
                taskLoadScreen = new LoadScreenAsyncTaskClass();
                taskLoadScreen.execute();
            } catch (OutOfMemoryError e) {
                if (e.getMessage() != null) {
                    Log.d("ProductList", e.getMessage());
                    m_ProgressDialog.dismiss();
                }
            }

        } else {

            if (editflag) {
                del_url = _itemsList.get(pos).getmR1C1();
            } else {
                // Outside edit mode the tapped image becomes the primary one: url changes, the
                // product's stored image with that FileUrl becomes its default (sent as isprimary
                // on the next upload) and the product's PrimaryImageGUID; the product is left to upload.
                url = _itemsList.get(pos).getmR1C1();
                ContentValues cv = new ContentValues();
                // First clears IsDefault on every active stored file of the product and sets
                // SyncStatus 0 on each of them.
                cv.put("IsDefault", "0");
                cv.put("SyncStatus", "0");
                String[] product = {String.valueOf(_selProductGUID)};
                DBAdapter.updateAllRow("StoredFile", cv, "FileObjectGUID = ? AND ActiveStatus='1'", product);
                // cv still carries SyncStatus 0, so the row turned default is also marked for
                // upload. If no active row has this FileUrl, none becomes default and the Product
                // row is not touched.
                cv.put("IsDefault", "1");
                String[] primary = {String.valueOf(_selProductGUID), url};
                DBAdapter.updateAllRow("StoredFile", cv, "FileObjectGUID = ? AND ActiveStatus='1' AND FileUrl = ?", primary);
                // Reads the GUID of the file just made default so the product can point at it.
                Cursor cur = DBAdapter.query("SELECT StoredFileGUID FROM StoredFile WHERE FileObjectGUID = ? AND ActiveStatus='1' AND FileUrl = ?", primary);
                if (cur != null && cur.moveToFirst()) {
                    ContentValues cvProduct = new ContentValues();
                    cvProduct.put("PrimaryImageGUID", cur.getString(0));
                    cvProduct.put("SyncStatus", "0");
                    DBAdapter.updateAllRow("Product", cvProduct, "ProductGUID = ?", product);
                }
                if (cur != null)
                    cur.close();
                try {

                    taskLoadScreen = new LoadScreenAsyncTaskClass();
                    taskLoadScreen.execute();
                } catch (OutOfMemoryError e) {
                    if (e.getMessage() != null) {
                        Log.d("ProductList", e.getMessage());
                        m_ProgressDialog.dismiss();
                    }
                }
            }
        }


    }

    /**
     * Back is consumed and routed through backClick, the same path as the toolbar arrow; every
     * other key returns false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backClick();
            handled = true;

        }
        return handled;

    }

    /**
     * Asks the media scanner to index one path as a JPEG, with no completion callback.
     */
    private void scanMedia(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"image/jpeg"}, null);

    }

    /**
     * Sets the inherited showbackIcon flag and returns image_list_layout as this screen's layout.
     */
    @Override
    protected int getLayoutResource() {
        showbackIcon = true;
        return R.layout.image_list_layout;
    }

    /**
     * Uses the inherited toolbar; when it is null this step is skipped.
     */
    private void setUpToolbar() {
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


    /**
     * Back first leaves edit mode and redraws. Only outside edit mode does it return to
     * AddProduct, clearing the activities above it and handing back the product, primary path,
     * image list, sale and order values.
     */
    private void backClick() {
        if (editflag) {
            editflag = false;
            editrow = false;

            LoadScreenAsyncTaskClass taskLoadScreen;
            taskLoadScreen = new LoadScreenAsyncTaskClass();
            taskLoadScreen.execute();
        } else {
            Intent intent = new Intent(getApplicationContext(), AddProduct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("flag_product_details", flag_product_details);
            intent.putExtra("flag_product_detailsNew", "flag_product_detailsNew");
            intent.putExtra("_selProductGUID", _selProductGUID);
            intent.putExtra("url", url);
            intent.putExtra("imageArraylist", imageArraylist);
            intent.putExtra("_selSalesGuid", _selSalesGuid);
            intent.putExtra("arrayListOrderValue", arrayListOrderValue);
            intent.putExtra("backbutton", "backbutton");
            if (getIntent().hasExtra("productAdd"))
                intent.putExtra("productAdd", "productAdd");
            startActivity(intent);
            finish();
        }
    }


    /**
     * Each list refresh runs a new instance: a modal dialog is shown, getItemList rebuilds rows
     * and thumbnails in doInBackground, and onPostExecute attaches the adapter and may start the
     * error-log upload.
     */
    private class LoadScreenAsyncTaskClass extends
            AsyncTask<String, Void, Boolean> {

        private String Error = null;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {

            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            mProgressDialog = new ProgressDialog(SelectedImageList.this);

            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... url) {

            try {
                getItemList();
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError while decoding ends the load early; when it carries a
                // message, the dialog is dismissed and the error is stored through InsertData. The
                // task still returns true.
                if (e.getMessage() != null) {
                    Log.d("AddProduct", e.getMessage());
                    mProgressDialog.dismiss();
                    InsertData insertData = new InsertData(SelectedImageList.this);
                    insertData.insertErrorLog("SelectedImageList543", e.toString(), "LoadScreenAsyncTaskClass()");
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {

            // No rows: the list is hidden and the not-found table is shown.
            if (totalRecordsInForm == 0) {
                product_image_list.setVisibility(View.GONE);
                rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
                rec_not_found.setVisibility(View.VISIBLE);
            } else {
                product_image_list.setVisibility(View.VISIBLE);
                product_image_list.setAdapter(m_adapter);
                findViewById(R.id.rec_not_found)
                        .setVisibility(View.GONE);
            }

            // The adapter is set again in both cases, so the list shows the rows of the latest
            // load.
            product_image_list.setAdapter(m_adapter);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            // After each load, when the device is online, pending error logs are uploaded on the
            // thread pool of the project's own AsyncTask class.
            NetInfo ni = new NetInfo(SelectedImageList.this);
            if (ni.isConnected()) {
                SyncErrorLogAsyncTaskClass uploadErrorLog = new SyncErrorLogAsyncTaskClass(SelectedImageList.this);
                uploadErrorLog.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    /**
     * Opens the chooser when both permissions are held; otherwise it takes one of three paths.
     * First tap: no stored flag, so a plain request; after a denial, the rationale dialog that
     * asks again; after a denial with do not ask again, no rationale is offered and the flag is
     * set, so the settings dialog.
     */
    public void getPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
            selectImage();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera and Storage Permissions");
                builder.setMessage("This app needs Camera and Storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The result is handled in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(SelectedImageList.this,
                                permissionsRequired,
                                PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Camera and Storage Permissions");
                builder.setMessage("This app needs  Camera and Storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The flag lets onPostResume reopen the chooser if the permission was
                        // granted in settings.
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Camera  ", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

            // Each path that lacks the permissions records that a request was made, which turns a
            // later case without a rationale into the settings path.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0],true);
            editor.commit();
        }
    }

    /**
     * Acts only on the pair's request code. allgranted ends true only if every result is granted;
     * an empty result array, given when the request is interrupted, leaves it false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allgranted = false;

        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            // When denied but a rationale may still be shown, it explains and offers to ask again;
            // otherwise it only shows toasts pointing the user to the phone settings.
            if (allgranted) {
                selectImage();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This app needs Camera permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(SelectedImageList.this,
                                permissionsRequired,
                                PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

                Toast.makeText(getBaseContext(), "If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();

                Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On return from settings, reopens the chooser once the camera permission is granted.
     * onActivityResult runs before resume, so when it has already cleared sentToSettings this does
     * nothing.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                sentToSettings = false;
                selectImage();
            }
        }
    }

}
