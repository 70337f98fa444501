/*
 * Provides the screen for creating or editing a product category in the local database, with
 * optional upload to a server. onCreate reads the intent extras: a categoryGUID extra means edit
 * mode, flag_gallery means the form is being restored after image selection, and selectImages
 * carries an image path. It then starts LoadScreenAsyncTaskClass, which fills the form. Save
 * writes the row through insertIntoCategory. When mode is "1" and a connection is found,
 * syncCategory then posts the row and chains DownloadAsynTask; otherwise the screen returns to the
 * Category list. Delete only sets ActiveStatus to "0", and can also ask the server to delete
 * through deleteCategory. The click handlers and background tasks share state through fields such
 * as strCategoryGUID, imageUrl and extension.
 */
package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.WebService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One onClick handles the Save, Delete/Cancel and select-image views by comparing the clicked view
 * against each field.
 */
public class AddCategory extends AppCompatActivity implements View.OnClickListener
{
	private final static String TAG = "AddCategory";
	private final static String CategoryTable = "Category";

	private TextView tv_save;
	private TextView tv_delete;
	private ImageView im_thmbnail;
	private TextView tv_select_image;
	private EditText et_cateogry_name;
	private EditText et_description;
	
	/**
	 * Set only when insertIntoCategory generates a new id; strCategoryGUID below is the form used
	 * in every query.
	 */
	private UUID categoryGUID = null;
	/**
	 * Key of the category row; null in add mode until the first save generates one, or supplied by
	 * the intent in edit mode.
	 */
	private String strCategoryGUID = null;
	/**
	 * Stays true until the first Save in add mode; later Saves skip the duplicate-name check and
	 * replace the row made by the first one.
	 */
	private boolean isFirst = true;
	private boolean flagAddCategory = false;
    /**
     * Written by LoadScreenAsyncTaskClass on its background thread and copied into the views in
     * its onPostExecute.
     */
    private String categoryName = null;
	private String categoryDescription = null;
	/**
	 * Image path saved with the row; when still null at save or sync time, selectImages is used
	 * instead.
	 */
	private String imageUrl = null;
	private String selectImages;
    /**
     * Only "1" enables any server call; onCreate replaces this default with DBAdapter.getMode().
     */
    private String mode = "0";
    /**
     * Text after the last dot of imageUrl, sent with a leading dot; stays "" when the path has no
     * dot, so just "." is sent.
     */
    private String extension = "";
	/**
	 * True when this screen is started again after image selection; the form is then refilled from
	 * DataSetter instead of the database.
	 */
	private boolean flag_gallery=false;
    private ProgressDialog mSyncProgressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_category);
		setUpToolbar();
		
    	DataSetter.arrayListActivity.add(this);
		
		// Keeps the soft keyboard closed when the screen opens, even though the form starts with
		// edit fields.
		this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		im_thmbnail = (ImageView) findViewById(R.id.im_thmbnail);
		tv_select_image = (TextView) findViewById(R.id.tv_select_image);
		
		et_cateogry_name = (EditText) findViewById(R.id.et_cateogry_name);
		et_description = (EditText) findViewById(R.id.et_description);
		
		tv_delete.setOnClickListener(this);
		// In add mode the same view acts as Cancel; onClick returns to the list when no
		// categoryGUID extra exists, and it is relabelled Delete below in edit mode.
		tv_delete.setText("Cancel");
		this.setTitle("Add Category");
        mode = DBAdapter.getMode();
		
		tv_select_image.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		
		if(getIntent().hasExtra("flagAddCategory"))
		{
			flagAddCategory = getIntent().getBooleanExtra("flagAddCategory", false);
		}
        if(getIntent().hasExtra("flag_gallery"))
        {
            flag_gallery = getIntent().getBooleanExtra("flag_gallery", false);
        }
		
		// Only the presence of this extra, not its value, decides edit mode here, in onClick and
		// in insertIntoCategory.
		if (getIntent().hasExtra("categoryGUID"))
		{
			strCategoryGUID = getIntent().getStringExtra("categoryGUID");
			this.setTitle("Edit Category");
			tv_delete.setText("Delete");
			
		}
		else
		{
			this.setTitle("Add Category");
		}
        if (getIntent().hasExtra("selectImages"))
        {
            selectImages = getIntent().getStringExtra("selectImages");
        }

        	 
		// Started after all extras are read, because its doInBackground reads flag_gallery and
		// strCategoryGUID.
		new LoadScreenAsyncTaskClass().execute();
		NetInfo info = new NetInfo(AddCategory.this);
		if (info.isConnected())
		{
			// Sends pending error-log entries on the thread-pool executor of the app's own
			// AsyncTask class when a connection is found.
			new SyncErrorLogAsyncTaskClass(AddCategory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Boolean[0]);
		}
	}

	private void setUpToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if(toolbar != null)
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					backClick();
				}
			});
		}
	}

	/**
	 * Returns to the Category list; FLAG_ACTIVITY_CLEAR_TOP reuses a Category instance already on
	 * the back stack and removes activities above it, and finish closes this screen.
	 */
	private void backClick()
	{
		Intent intent = new Intent(AddCategory.this, Category.class);
		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		if(v == tv_delete)
		{
			App.getInstance().trackEvent("Manage Edit Category Delete Event", "User clicked on Delete Button", "Delete");
			// Soft-delete values: rows are kept and marked inactive rather than removed.
			final ContentValues BV = new ContentValues();
			BV.put("ActiveStatus", "0");
			if(getIntent().hasExtra("categoryGUID"))
			{
				// A category still mapped to any active ProductCategoryMap row is refused deletion
				// with a message.
				Cursor cur = DBAdapter.getAllRows("ProductCategoryMap", "CategoryGUID='" + escapeSqlValue(strCategoryGUID) + "'AND ActiveStatus = '1' ");

				if(cur != null && cur.getCount()>0)
				{
					showDialog("This Category is in use and cannot be deleted.");
					cur.close();
				}
				else
				{
					if(cur != null)
					{
						cur.close();
					}
					// Only an active row with SyncStatus '0' is checked. A non-empty DownloadOn or
					// UploadedOn on it leads to showDelete, which also offers server deletion;
					// with both empty, only a Device delete is offered. When no such row matches,
					// showDelete is used as well.
					Cursor curdown = DBAdapter.getAllRows(CategoryTable, "CategoryGUID='" + escapeSqlValue(strCategoryGUID) + "' AND SyncStatus='0' AND ActiveStatus = '1' ");

					if(curdown!=null && curdown.getCount()>0)
					{
						if((curdown.getString(curdown.getColumnIndex("DownloadOn"))!=null && !curdown.getString(curdown.getColumnIndex("DownloadOn")).equalsIgnoreCase(""))||
								(curdown.getString(curdown.getColumnIndex("UploadedOn"))!=null && !curdown.getString(curdown.getColumnIndex("UploadedOn")).equalsIgnoreCase("")))
						{
							curdown.close();
							showDelete();
						}
						else
						{
							curdown.close();

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
							alertDialogBuilder.setMessage("Delete Category From")
									.setCancelable(false)
									.setPositiveButton("Device",	new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{

											// Marks every row with this GUID inactive and goes
											// back to the list; nothing is sent to the server.
											DBAdapter.updateAllRow(CategoryTable, BV, "CategoryGUID='" + escapeSqlValue(strCategoryGUID) + "'");

											Intent intent = new Intent(AddCategory.this,Category.class);
											intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
											finish();


										}
									})
									.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.dismiss();
										}
									});

							AlertDialog alertDialog = alertDialogBuilder.create();

							alertDialog.show();
						}
					}
					else
					{
						if(curdown != null)
						{
							curdown.close();
						}
						showDelete();
					}
				}
			}
			else
			{
				backClick();
			}
		}
		// This activity finishes when the picker opens, so the current name, description and image
		// path are parked in DataSetter; setValues reads the same slots when the screen is later
		// started with flag_gallery set.
		if(v.equals(tv_select_image))
		{
			DataSetter.setmR1C3(et_cateogry_name.getText().toString().trim());
			DataSetter.setmR1C4(et_description.getText().toString().trim());
			DataSetter.setmR1C5(imageUrl);
			Intent intent=new Intent(this, OpenGallery.class);
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Forwards the edit-mode extras so they can be passed back when this screen is
			// reopened.
			if(getIntent().hasExtra("flagAddCategory"))
			{
				intent.putExtra("flagAddCategory",flagAddCategory);
			}
			if (getIntent().hasExtra("categoryGUID"))
			{
				intent.putExtra("categoryGUID",strCategoryGUID);
			}
			startActivity(intent);
			finish();

		}
		if(v== tv_save)
		{
			App.getInstance().trackEvent("Manage Edit Category Save Event", "User clicked on Save Button", "Save");
			// Edit mode updates the existing row and never runs the duplicate-name check.
			if(getIntent().hasExtra("categoryGUID"))
			{
				if (!et_cateogry_name.getText().toString().trim().equals(""))
				{

					insertIntoCategory();	
					// The row is already saved locally at this point. Sync starts only with a
					// connection and either isOnlineByWifi or isOnlineByCareerWifi true; otherwise
					// a toast explains why and the list is reopened with flagAddCategory set.
					if(mode.equalsIgnoreCase("1"))
					{
						NetInfo netInfo = new NetInfo(AddCategory.this);

						if(netInfo.isConnected())
						{
							CommonMethods commonMethods = new CommonMethods(AddCategory.this);
							boolean	flag = commonMethods.isOnlineByWifi();
							if(flag==true)
							{
								// The screen stays open here; syncCategory.onPostExecute shows the
								// result dialog that leads back to the list.
								new syncCategory().execute();
							}
							else
							{
								boolean	flagCareer = commonMethods.isOnlineByCareerWifi();
								if(flagCareer==true)
								{
									new syncCategory().execute();
								}
								else
								{
									Toast.makeText(AddCategory.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

									Intent intent = new Intent(AddCategory.this, Category.class);
									intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("flagAddCategory",true);
									startActivity(intent);
									finish();
								}
							}
						}
						else
						{
							Toast.makeText(AddCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();

							Intent intent = new Intent(AddCategory.this, Category.class);
							intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flagAddCategory",true);
							startActivity(intent);
							finish();
						}
				    	
					}
					else
					{

						Intent intent = new Intent(AddCategory.this, Category.class);
						intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("flagAddCategory",true);
						startActivity(intent);
						finish();
					}
				}
				else
				{
					showDialog("Enter Category Name.");
				}
			}
			else
			{
				if (!et_cateogry_name.getText().toString().trim().equals(""))
				{
					// isFirst is cleared before the check, so a later Save in add mode goes to the
					// replace branch below.
					if(isFirst)
					{
						isFirst = false;
						// A name already used by an active category aborts the add: nothing is
						// saved and the list is reopened.
						if(isCategoryNameExist(et_cateogry_name.getText().toString().trim()))
						{
							Toast.makeText(AddCategory.this, getResources().getString(R.string.catsameName), Toast.LENGTH_LONG).show();
							Intent intent = new Intent(AddCategory.this, Category.class);
							intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flagAddCategory",true);
							startActivity(intent);
							finish();
						}
						else
						{
							insertIntoCategory();
							if(mode.equalsIgnoreCase("1"))
							{
								NetInfo netInfo = new NetInfo(AddCategory.this);

								if(netInfo.isConnected())
								{
									CommonMethods commonMethods = new CommonMethods(AddCategory.this);
									boolean	flag = commonMethods.isOnlineByWifi();
									if(flag==true)
									{
										new syncCategory().execute();
									}
									else
									{
										boolean	flagCareer = commonMethods.isOnlineByCareerWifi();
										if(flagCareer==true)
										{
											new syncCategory().execute();
										}
										else
										{
											Toast.makeText(AddCategory.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

											Intent intent = new Intent(AddCategory.this, Category.class);
											intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra("flagAddCategory",true);
											startActivity(intent);
											finish();
										}
									}
								}
								else
								{
									Toast.makeText(AddCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();

									Intent intent = new Intent(AddCategory.this, Category.class);
									intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("flagAddCategory",true);
									startActivity(intent);
									finish();
								}
						    	
							}
							else
							{

								Intent intent = new Intent(AddCategory.this, Category.class);
								intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("flagAddCategory",true);
								startActivity(intent);
								finish();
							}
						}
					}
					else
					{
						// Later Saves in add mode skip the name check. They replace the row that the
						// first insertIntoCategory call made under strCategoryGUID.
						DBAdapter.deleteRow("Category", "CategoryGUID = ?", new String[] {strCategoryGUID});

						insertIntoCategory();	
						if(mode.equalsIgnoreCase("1"))
						{
							NetInfo netInfo = new NetInfo(AddCategory.this);

							if(netInfo.isConnected())
							{
								CommonMethods commonMethods = new CommonMethods(AddCategory.this);
								boolean	flag = commonMethods.isOnlineByWifi();
								if(flag==true)
								{
									new syncCategory().execute();
								}
								else
								{
									boolean	flagCareer = commonMethods.isOnlineByCareerWifi();
									if(flagCareer==true)
									{
										new syncCategory().execute();
									}
									else
									{
										Toast.makeText(AddCategory.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();

										Intent intent = new Intent(AddCategory.this, Category.class);
										intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("flagAddCategory",true);
										startActivity(intent);
										finish();
									}
								}
							}
							else
							{
								Toast.makeText(AddCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();

								Intent intent = new Intent(AddCategory.this, Category.class);
								intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("flagAddCategory",true);
								startActivity(intent);
								finish();
							}
					    	
						}
						else
						{

							Intent intent = new Intent(AddCategory.this, Category.class);
							intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("flagAddCategory",true);
							startActivity(intent);
							finish();
						}
					}
				}
				else
				{
					showDialog("Enter Category Name.");
				}
			}
		}
	}
	
	/**
	 * Shows a three-choice dialog. Device only marks the row inactive. Device & Server also calls
	 * deleteCategory when mode is "1" and a Wi-Fi or carrier connection is found; in every other
	 * case the GUID is written through insertIntoDeleteRecordLogTable instead. The list is
	 * reopened at once, without waiting for deleteCategory to finish.
	 */
	private void showDelete()
	{
		final ContentValues bc = new ContentValues();
		bc.put("ActiveStatus", "0");

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("Delete Category From")
				.setCancelable(false)
				.setPositiveButton("Device",	new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{

						DBAdapter.updateAllRow(CategoryTable, bc, "CategoryGUID='" + escapeSqlValue(strCategoryGUID) + "'");

						Intent intent = new Intent(AddCategory.this,Category.class);
						intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();


					}
				})
				.setNeutralButton("Device & Server",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						DBAdapter.updateAllRow(CategoryTable, bc, "CategoryGUID='" + escapeSqlValue(strCategoryGUID) + "'");

						if(mode.equalsIgnoreCase("1"))
				    	{
							NetInfo netInfo = new NetInfo(AddCategory.this);

							if(netInfo.isConnected())
							{
								CommonMethods commonMethods = new CommonMethods(AddCategory.this);
								boolean	flag = commonMethods.isOnlineByWifi();
								if(flag==true)
								{
									new deleteCategory().execute();
								}
								else
								{
									boolean	flagCareer = commonMethods.isOnlineByCareerWifi();
									if(flagCareer==true)
									{
										new deleteCategory().execute();
									}
									else
									{
										Toast.makeText(AddCategory.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
										CommonMethods cm = new CommonMethods(AddCategory.this);
										cm.insertIntoDeleteRecordLogTable(strCategoryGUID,CategoryTable);
									}
								}
							}
							else
							{
								Toast.makeText(AddCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
								CommonMethods cm = new CommonMethods(AddCategory.this);
								cm.insertIntoDeleteRecordLogTable(strCategoryGUID,CategoryTable);
							}
					    	
				    	}
				    	else
				    	{
				    		// With server mode off, the same internet_connection toast is shown
				    		// and the delete is recorded in the log table.
				    		Toast.makeText(AddCategory.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
				    		CommonMethods cm = new CommonMethods(AddCategory.this);
				    		cm.insertIntoDeleteRecordLogTable(strCategoryGUID,CategoryTable);
				    	}
						Intent intent = new Intent(AddCategory.this, Category.class);
						intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
	
	/**
	 * Decodes in two passes. The inJustDecodeBounds pass reads only the size; a -1 width or height
	 * means the file could not be decoded, so the current image is kept. The second pass scales by
	 * the longer side divided by 32. For example, 1024x768 gives inSampleSize 32, which yields
	 * 32x24. Files under 32 pixels give 0, which BitmapFactory treats as 1.
	 */
	private void setImage(String url)
	{
		if(url != null)
		{
			Bitmap bmp = null;
			try
			{
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, bounds);

				if(bounds.outWidth == -1)
				{
					return;
				}
				if(bounds.outHeight == -1)
				{
					return;
				}
				int i1 = bounds.outHeight > bounds.outWidth ? bounds.outHeight : bounds.outWidth;

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = i1 / 32;
				bmp = BitmapFactory.decodeFile(url, opts);
			}
			catch (Exception e)
			{
				// Decode failures are stored in the error log, and the log is uploaded if a
				// connection is found; the thumbnail is left unchanged.
				e.printStackTrace();
				InsertData insertData=new InsertData(AddCategory.this);
				insertData.insertErrorLog("AddCategory419",e.toString(),"setImage()");
				NetInfo info = new NetInfo(AddCategory.this);
				if (info.isConnected())
				{
					new SyncErrorLogAsyncTaskClass(AddCategory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Boolean[0]);
				}
			}
			if(bmp != null)
			{
				im_thmbnail.setImageBitmap(bmp);
			}
		}
		else
		{
			// Sets the background, not the image, so a bitmap set earlier stays on top.
			im_thmbnail.setBackgroundResource(R.drawable.noimage);
		}
	}
	
	/**
	 * Builds the row values from the form and either updates or inserts, chosen by the
	 * categoryGUID extra. A GUID is generated only when none exists, so repeated saves in add mode
	 * reuse the same key. That reuse is what lets the replace branch in onClick delete the earlier
	 * row before inserting again.
	 */
	public void insertIntoCategory()
	{
		if (strCategoryGUID == null)
		{
			categoryGUID = UUID.randomUUID();
			strCategoryGUID = categoryGUID.toString();
		}
		if(imageUrl==null)
		{
			imageUrl = selectImages;
		}
		
		String orguid = DBAdapter.getORGGUID();
		String buguid = DBAdapter.getBUGUID();
		
		// Example: "img/cat.jpg" splits on dots to ["img/cat", "jpg"], so extension becomes "jpg"
		// and ".jpg" is saved.
		if (imageUrl != null && imageUrl.contains("."))
		{
           String[] ext = imageUrl.split("\\.");
		   extension = ext[ext.length - 1];
		}
		
		// Reads the user id from preferences; it stays null when none was stored.
		String systemUserID = PreferenceConnector.readString(AddCategory.this,"systemUserID", null);
		String categoryName = et_cateogry_name.getText().toString().trim();
		String description = et_description.getText().toString().trim();
		// The same timestamp is passed whether the row is inserted or updated.
		String createdOn = new CommonMethods(AddCategory.this).dateTimeToSave();
		
		InsertData insertData = new InsertData(AddCategory.this);
		if (getIntent().hasExtra("categoryGUID"))
		{
			insertData.updateCategoryDetails(strCategoryGUID, orguid, buguid, systemUserID, categoryName,description, imageUrl, "." + extension, createdOn,
					true);
		}
		else
		{
			insertData.insertCategoryDetails(strCategoryGUID, orguid, buguid, systemUserID, categoryName,description, imageUrl, "." + extension, createdOn,
					false);
		}
	}
		
	/**
	 * Restores the form from the DataSetter slots written before the image picker opened. imageUrl
	 * is replaced only when the image slot is non-null, so a saved image path is not cleared.
	 */
	public void setValues()
	{
		et_cateogry_name.setText(DataSetter.getmR1C3());
		et_description.setText(DataSetter.getmR1C4());
		if(DataSetter.getmR1C5()!= null)
		{
			this.setImage(DataSetter.getmR1C5());
			imageUrl= DataSetter.getmR1C5();
		}
	}

	/**
	 * Returns three strings per active row with this GUID, in the order Name, Description,
	 * ImageUrl, or an empty list when none match. Callers read only the first three entries.
	 */
	public static ArrayList<String> getValuesFromCategoryTable(String categoryGUID)
	{
		ArrayList<String> arrayListValues = new ArrayList<String>();
		Cursor cursorCategory = DBAdapter.getAllRows(CategoryTable, "CategoryGUID = '" + escapeSqlValue(categoryGUID) + "' AND ActiveStatus = '1' ");
		if (cursorCategory.moveToFirst())
		{
			do
			{
				arrayListValues.add(cursorCategory.getString(cursorCategory.getColumnIndex("Name")));
				arrayListValues.add(cursorCategory.getString(cursorCategory.getColumnIndex("Description")));
				// Concatenating with "" turns a null ImageUrl into the text "null". That text is
				// non-null, so insertIntoCategory will not fall back to selectImages, and setImage
				// fails to decode it and keeps the current image.
				arrayListValues.add(""+cursorCategory.getString(cursorCategory.getColumnIndex("ImageUrl")));
			}
			while (cursorCategory.moveToNext());
		}
		if (cursorCategory != null && !cursorCategory.isClosed())
		{
			cursorCategory.close();
		}
		return arrayListValues;
	}
	
	/**
	 * Shows a non-cancelable message with a single Ok button that closes it.
	 */
	private void showDialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Add the buttons
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		// Get the AlertDialog from create()
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The back key always reopens the Category list and returns true to consume the event. Every
	 * other key returns false without calling the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag=false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			   Intent intent = new Intent(AddCategory.this,Category.class);
			   intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			   startActivity(intent);
			   finish();
			flag=true;
		}
		return flag;
	}

	/**
	 * Uploads the saved category, then fetches it again through DownloadAsynTask. onPreExecute
	 * runs on the UI thread, so it reads the form text and database values there, before
	 * doInBackground needs them.
	 */
	private class syncCategory extends android.os.AsyncTask<String, Void, String>
	{
		public String Error=null;
		public String categoryName;
		public String description;
	   	public String systemUserID="";
	   	ProgressDialog mProgressDialog;
	   	String ddate= "";
	   	@Override
	   	protected void onPreExecute()
	   	{
	   		categoryName = et_cateogry_name.getText().toString().trim();
			description = et_description.getText().toString().trim();
	   		// Takes SystemUserID from the SystemUser table; if the table is empty, the default ""
	   		// is sent.
	   		Cursor cur = DBAdapter.getAllRows("SystemUser", null);
		   	if(cur!=null && cur.getCount()>0)
		   	{  
		   	   systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
		   	}
		   	cur.close();
            // The date sent to the server is DownloadOn, or ModifiedOn when DownloadOn is null or
            // empty.
            Cursor catddate = DBAdapter.getAllRows(CategoryTable, "CategoryGUID = '" + escapeSqlValue(strCategoryGUID) + "'");
            if(catddate!=null && catddate.getCount()>0)
            {
                ddate = catddate.getString(catddate.getColumnIndex("DownloadOn"));
				if(ddate==null || ddate.equals("")){
					ddate = catddate.getString(catddate.getColumnIndex("ModifiedOn"));
				}
            }
            catddate.close();
	   		mProgressDialog = new ProgressDialog(AddCategory.this);
	   		mProgressDialog.setTitle("Please wait...");
	   		mProgressDialog.setMessage("Loading... ");
	   		mProgressDialog.setCancelable(false);
	   		mProgressDialog.show();
	   	}
	
	   	@Override
	   	protected String doInBackground(String... params)
	   	{
	   		// Same image fallback as insertIntoCategory, applied again because imageUrl may still
	   		// be null.
	   		if(imageUrl==null)
			{
                imageUrl = selectImages;
            }

			String addedCategoryId="";
	   		JsonResponse syncProductResponse = new WebService(AddCategory.this).syncNewCategory(strCategoryGUID,categoryName,imageUrl,description,ddate,systemUserID,"."+extension);
			if (syncProductResponse != null) {
				// Error 550: session expired, renew it and retry once
				if (syncProductResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true") && syncProductResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equalsIgnoreCase("550")) {
					CommonMethods cm= new CommonMethods(AddCategory.this);
					if(cm.RenewSession()){
						syncProductResponse = new WebService(AddCategory.this).syncNewCategory(strCategoryGUID,categoryName,imageUrl,description,ddate,systemUserID, "." + extension);
					}
				}
			}
			// Whether or not the retry ran, the latest response is handled here. If RenewSession
			// returned false, the first error response remains.
			if (syncProductResponse != null)
			{
			   // On success, the returned category is written back locally and Error holds the
			   // server's success text. On failure, Error holds the server's error text. Error
			   // stays null only when no response came back.
			   ResStatus syncProductResponseStatus = syncProductResponse.ResponseCollection.Response.get(0).ResStatus;
			   if(syncProductResponseStatus.IsError.equalsIgnoreCase("false"))
			   {  
				   new CommonMethods(AddCategory.this).updateCategoryAfterSync(syncProductResponse.ResponseCollection.Response.get(0).ResData.category);
				   Error=syncProductResponseStatus.Message.Text.toString();
			   }
			   else
			   {
				   Error=syncProductResponseStatus.Error.ErrMsg.toString();
				   Log.e("Error in ", "Categ: "+Error);
			   }
		    }
			if(addedCategoryId!=null && !addedCategoryId.equalsIgnoreCase(""))
			{
				ContentValues cv = new ContentValues();
				cv.put("CategoryID",addedCategoryId);
				DBAdapter.updateAllRow(CategoryTable, cv, "CategoryGUID ='"+ escapeSqlValue(strCategoryGUID) +"'");
			}
			return Error;
	   	}
	   	@Override
	   	protected void onPostExecute(String abcdefg)
	   	{
			try {
				Intent intent= new Intent(AddCategory.this,Category.class);
				// Error is null only when the server gave no response, so "Sync Failed!!!" is
				// shown instead; the dialog receives an intent to the Category list.
				if(Error!=null){
					new CommonMethods(AddCategory.this).showDialogAfterSyncResponse(Error, AddCategory.this,intent);
				}
				else
				{
					new CommonMethods(AddCategory.this).showDialogAfterSyncResponse("Sync Failed!!!", AddCategory.this,intent);
				}
				mProgressDialog.dismiss();
				// Started after the dialog is shown and the progress dialog is dismissed.
				new DownloadAsynTask().execute();
			}catch (Exception e)
			{
				// Failures while showing the dialog are stored in the error log, which is then
				// uploaded below if a connection is found.
				e.printStackTrace();
				InsertData insertData =new InsertData(AddCategory.this);
				insertData.insertErrorLog("AddCategory589",e.toString(),"syncCategory.onPostExecute(String abcdefg)");
			}
			NetInfo info = new NetInfo(AddCategory.this);
			if (info.isConnected())
			{
				new SyncErrorLogAsyncTaskClass(AddCategory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Boolean[0]);
			}
	   	}
   }

	/**
	 * Asks the server to delete the category whose local row was already marked inactive; it shows
	 * no progress dialog.
	 */
	private class deleteCategory extends android.os.AsyncTask<String, Void, String>
	{
	   	public String Error=null;
	   	ContentValues bc = new ContentValues();
	   	public String systemUserID;
	   	String errorCode;
	   	@Override
	   	protected void onPreExecute()
	   	{
	   		Cursor cur = DBAdapter.getAllRows("SystemUser", null);
		   	if(cur!=null && cur.getCount()>0)
		   	{  
			   	systemUserID= cur.getString(cur.getColumnIndex("SystemUserID"));
			    cur.close();
		   	}
	   	}
	   	
	   	@Override
	   	protected String doInBackground(String... args)
	   	{
			CommonMethods cm = new CommonMethods(AddCategory.this);
			// The session is renewed before every delete request, whatever the result of the
			// previous call.
			cm.RenewSession();
	   		JsonResponse deleteCategoryItemsResponse = new WebService(AddCategory.this).deleteCategory(strCategoryGUID,systemUserID);
	   		
	   		if (deleteCategoryItemsResponse != null)
			{
	   			
	   			ResStatus deleteCategoryItemsResponseStatus = deleteCategoryItemsResponse.ResponseCollection.Response.get(0).ResStatus;
	   			
	   			// On success, Error holds the server's message, but onPostExecute shows a toast
	   			// only for code 333.
	   			if(deleteCategoryItemsResponseStatus.IsError.equalsIgnoreCase("false"))
	   			{
	   				Error=deleteCategoryItemsResponseStatus.Message.Text.toString();
	   			}
	   			else
				{
					// Error 333: server refused the delete, so reactivate the local category
					if (deleteCategoryItemsResponseStatus.Error.ErrCode!=null && "333".equalsIgnoreCase(deleteCategoryItemsResponseStatus.Error.ErrCode))
					{
						errorCode = deleteCategoryItemsResponseStatus.Error.ErrCode;
						Error=deleteCategoryItemsResponseStatus.Error.ErrMsg.toString();
						bc.put("ActiveStatus", "1");
						DBAdapter.updateAllRow(CategoryTable, bc, "CategoryGUID='" + escapeSqlValue(strCategoryGUID) + "'");
					}
					// Any non-zero code, 333 included, leaves the server's error message in Error.
					if (deleteCategoryItemsResponseStatus.Error.ErrCode!=null && !deleteCategoryItemsResponseStatus.Error.ErrCode.equalsIgnoreCase("0")) {
						Error = deleteCategoryItemsResponseStatus.Error.ErrMsg.toString();
					}
				}
	   		}
			return Error;
	   	}
		@Override
	   	protected void onPostExecute(String Error)
	   	{
			// errorCode is set only by the 333 branch, so every other outcome just triggers the
			// error-log upload.
			if("333".equalsIgnoreCase(errorCode))
			{
				Toast.makeText(AddCategory.this, Error, Toast.LENGTH_LONG).show();
			}
			NetInfo info = new NetInfo(AddCategory.this);
			if (info.isConnected())
			{
				new SyncErrorLogAsyncTaskClass(AddCategory.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Boolean[0]);
			}
	   	}
   }
	
	/**
	 * Fetches the category from the server again after a sync. downloadCategoryByGUID runs only
	 * when the row for strCategoryGUID has SyncStatus '2' and ActiveStatus '1'. Its result is
	 * returned, but onPostExecute does nothing with it.
	 */
	private class DownloadAsynTask extends android.os.AsyncTask<String, Void, String>
	{
		private CommonMethods cm;
		public String Error=null;

	   	@Override
	   	protected void onPreExecute()
	   	{
			cm = new CommonMethods(AddCategory.this);
	   	}

	   	@Override
	   	protected String doInBackground(String... params)
	   	{
	   		Cursor cursor = DBAdapter.query("Select * From Category Where SyncStatus ='2' And CategoryGUID='"+escapeSqlValue(strCategoryGUID)+"'", null);

            if (cursor != null && cursor.getCount() > 0)
            {
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    if (cursor.getString(cursor.getColumnIndex("ActiveStatus")).equalsIgnoreCase("1"))
                    {
                    	Error=cm.downloadCategoryByGUID(strCategoryGUID);
                    }
                }
            }
	   		if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
			return Error;
	   	}
	   	@Override
	   	protected void onPostExecute(String Error)
	   	{
	   		
	   	}
	}

	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal; for example, O'Neil
	 * becomes O''Neil. Null stays null, and concatenating it into the query gives the text null.
	 */
	private static String escapeSqlValue(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns true when any active category has exactly this name. Quotes are escaped the same way
	 * as in escapeSqlValue.
	 */
	public boolean isCategoryNameExist(String catname)
	{
		boolean istrue = false;
		String escapedName = catname == null ? null : catname.replace("'", "''");
		Cursor catcur = DBAdapter.getAllRows(CategoryTable, "Name = '"+escapedName+"' AND ActiveStatus = '1' ");
		if(catcur!= null  && catcur.getCount()>0)
		{		
			String catNameDuplicate = catcur.getString(catcur.getColumnIndex("Name"));
			Log.i(TAG," catNameDuplicate "+catNameDuplicate);
			istrue = true;
		}
		if(catcur != null)
		{
			catcur.close();
		}
		return istrue;
	}



	/**
	 * Fills the form when the screen opens, behind a non-cancelable progress dialog. Database
	 * reading happens in doInBackground; every view change happens in onPostExecute.
	 */
	private class LoadScreenAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean>
	{
		ProgressDialog mProgressDialog;
		private String Error = null;

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(AddCategory.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Signing in...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url)
		{
			// The database is read only in edit mode and when not coming back from the gallery; in
			// add mode the fields stay null, so the views get empty text and setImage shows the
			// noimage background.
			if((!flag_gallery) && (strCategoryGUID!=null))
			{
				ArrayList<String> arrayListvalues = getValuesFromCategoryTable(strCategoryGUID);
				if(arrayListvalues != null && !arrayListvalues.isEmpty())
				{
					// Only the first matching row's three values are used.
					categoryName = arrayListvalues.get(0);
					categoryDescription = arrayListvalues.get(1);
					imageUrl = arrayListvalues.get(2);
				}
			}
			// Always true, and Error is never assigned here, so the toast branch in onPostExecute
			// does not run.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if(Error!= null  && (!result))
			{
				Toast.makeText(AddCategory.this,Error,Toast.LENGTH_LONG).show();
			}
			if(flag_gallery)
			{
				setValues();
			}
			else
			{
				et_cateogry_name.setText(categoryName);
				et_description.setText(categoryDescription);
				setImage(imageUrl);
			}
			mProgressDialog.dismiss();
		}
	}
}
