/*
 * Shows one image full-screen, taking its source from whichever intent extras are present: a file
 * path under "selecturl", "image_toshow" or "AddUrl" (with the "AddProduct" flag), or a StoredFile
 * row GUID under "product_image" whose FileUrl column gives the path. The extras are checked in
 * sequence, so a bitmap set by a later extra replaces one set earlier. Large files are first
 * measured with a bounds-only decode and then decoded subsampled, and a missing or unreadable
 * source leaves the noimage drawable as background. After loading, the error-log sync task runs
 * when a network connection exists.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

public class OpenImage extends Activity implements View.OnClickListener{
	private static final String TAG = "OpenImage";
	ImageView image_display, btn_close;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		// Registers this activity in the shared list DataSetter.arrayListActivity.
		DataSetter.arrayListActivity.add(this);
		image_display = (ImageView) findViewById(R.id.image_display);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);

		if(getIntent().hasExtra("selecturl"))
		{
			String url =  getIntent().getStringExtra("selecturl");
			if(url != null)
			{
				int  inSampleSize = 1; // default
				/* ----------- deciding sample size dynamic to image get ----------- */
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Bounds-only decode fills outWidth and outHeight without allocating pixels, so
				// the sample size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, options);

				if( (options.outWidth != -1) && (options.outHeight == -1) ) {
				}

				int originalSize = (options.outHeight > options.outWidth) ? options.outHeight : options.outWidth;
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				// Targets roughly 128 px on the longer side: a 1024x768 file gives 1024/128 = 8
				// and decodes near 128x96, while files under 128 px give 0, which the decoder
				// treats as 1. The decoder rounds other values down to a power of two, so 2000/128
				// = 15 acts as 8.
				inSampleSize = originalSize/128;
				options1.inSampleSize = inSampleSize;
				Bitmap bmp = null;
				bmp = BitmapFactory.decodeFile(url, options1); 
				image_display.setImageBitmap(bmp);
			}
			else{
				image_display.setBackgroundResource(R.drawable.noimage);
			}
		}
		if(getIntent().hasExtra("image_toshow"))
		{
			String image_toshow = getIntent().getStringExtra("image_toshow");
			if(image_toshow != null)
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(image_toshow);
				image_display.setImageBitmap(myBitmap);
			}
		}
		if(getIntent().hasExtra("selectImages"))
		{
			String selected_item = getIntent().getStringExtra("selectImages");
		}
		if(getIntent().hasExtra("product_image"))
		{
			String selected_item = getIntent().getStringExtra("product_image");
			if(selected_item != null)
			{
				// Looks up the active StoredFile row for the GUID; single quotes are doubled so a
				// quote in the GUID stays inside the SQL literal.
				Cursor cur = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = '"+ selected_item.replace("'", "''") +"' AND ActiveStatus = '1'");
				Bitmap bmp = null;
				if(cur!=null && cur.getCount()>0){
					try
					{
						int  inSampleSize = 1; // default
						/* ----------- deciding sample size dynamic to image get ----------- */
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(cur.getString(cur.getColumnIndex("FileUrl")), options);

						// A failed bounds decode leaves -1 in the size fields; returning here
						// closes the cursor but also skips the AddProduct branch and the network
						// check below.
						if( (options.outWidth == -1) || (options.outHeight == -1) ) {
							cur.close();
							return;
						}

						int originalSize = (options.outHeight > options.outWidth) ? options.outHeight : options.outWidth;
						BitmapFactory.Options options1 = new BitmapFactory.Options();
						// Same scheme aiming at about 200 px: a 3000x2000 photo gives 15, which
						// the decoder rounds down to 8, about 375x250.
						inSampleSize = originalSize/200;
						options1.inSampleSize = inSampleSize;
						bmp = BitmapFactory.decodeFile(cur.getString(cur.getColumnIndex("FileUrl")), options1); 
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						// A decode failure is recorded through InsertData.insertErrorLog with a
						// tag and the failing branch; bmp stays null, so the noimage fallback
						// follows.
						InsertData _insert  = new InsertData(OpenImage.this);
						_insert.insertErrorLog("OpenImage100", ex.toString(), "if(getIntent().hasExtra(product_image))");
					}
					if(bmp != null){
						image_display.setImageBitmap(bmp);
					}
					else
					{
						image_display.setBackgroundResource(R.drawable.noimage);
					}
				}else
				{
					image_display.setBackgroundResource(R.drawable.noimage);	
				}
				// Reached whether or not rows were found, so the cursor is closed on both paths.
				if(cur != null)
					cur.close();
			}else{
				image_display.setBackgroundResource(R.drawable.noimage);
			}
		}

		// When "AddProduct" is absent, the else branch sets noimage only if no earlier extra
		// produced a drawable.
		if(getIntent().hasExtra("AddProduct"))
		{
			Bitmap bmp = null;
			// The path comes from "AddUrl"; "AddProduct" only acts as a flag.
			String imgpath=	getIntent().getStringExtra("AddUrl");
			Log.e("imgpath","Getting"+imgpath);
			try
			{
				int  inSampleSize = 1; // default
				/* ----------- deciding sample size dynamic to image get ----------- */
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgpath, options);

				// Returning on an unreadable file also skips the network check at the end of
				// onCreate.
				if( (options.outWidth == -1) || (options.outHeight == -1) ) {
					return;
				}

				int originalSize = (options.outHeight > options.outWidth) ? options.outHeight : options.outWidth;
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				inSampleSize = originalSize/200;
				options1.inSampleSize = inSampleSize;
				bmp = BitmapFactory.decodeFile(imgpath, options1); 
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				InsertData _insert  = new InsertData(OpenImage.this);
				_insert.insertErrorLog("OpenImage100", ex.toString(), "if(getIntent().hasExtra(AddProduct))");
			}
			if(bmp != null){
				image_display.setImageBitmap(bmp);
			}
			else
			{
				image_display.setBackgroundResource(R.drawable.noimage);
			}
		}else if(image_display.getDrawable() == null)
		{
			/**
			 *   Default if not containing anything *
			 **/
			image_display.setBackgroundResource(R.drawable.noimage);	
		}

		/***************** CHECKING WHETHER NET IS CONNECTED OR NOT *****************/
		NetInfo ni = new NetInfo(OpenImage.this);
		// Starts SyncErrorLogAsyncTaskClass on the thread-pool executor only when NetInfo reports
		// a connection.
		if(ni.isConnected()){
			SyncErrorLogAsyncTaskClass cc = new SyncErrorLogAsyncTaskClass(OpenImage.this);
			cc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public void onClick(View v) {
		// Only the close button is wired to this listener; it finishes the activity and returns to
		// the caller.
		if (v.equals(btn_close)) {
			finish();
		}
	}

}
