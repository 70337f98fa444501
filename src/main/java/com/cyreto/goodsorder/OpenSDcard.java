/*
 * Lets the user browse external storage folder by folder and pick a database or CSV file to hand
 * to the Import screen. onCreate picks the root path, compareWithProductList lists a folder into
 * the adapter, and the item listener either descends into a folder or checks the chosen file's
 * suffix. The "csvopen" extra decides which type is accepted: without it only names ending in "db"
 * open Import, with it only names ending in "csv" do, and ProgressAdapter picks icons by the same
 * rule. row_path_value holds the folder being shown; the Back title button and the hardware back
 * key trim it one level, and at the root they return to Import.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.RowDataCard;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;

import java.io.File;
import java.util.ArrayList;

public class OpenSDcard extends Activity {
	private int totalRecordsInForm = 0;
	private ProgressDialog m_ProgressDialog = null;
	private TextView title;
	ArrayAdapter<RowDataCard> m_adapter;
	UnitDisplay.CustomAdapter c_adapter;
	private TableLayout rec_not_found;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	private Runnable viewItemList;
	File homeDir=Environment.getExternalStorageDirectory();
	String path="/mnt/";
	File file;
	String rowID;
	String rowPath;
	private ArrayList<RowDataCard> _itemsList = null;
	private ListView items_list;
	Bitmap bm;
	Button btn;
	String id1;
	ImageView Im;
	private String row_path_value = null;
	private String csvopen;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_list_layout);
		
		// The title views are looked up on a background thread, so they can still be null just
		// after onCreate; onKeyDown checks for that.
		setWindowCustomTitleBar();

		/**
		 * Root directory to browse: the external storage directory, or /mnt/
		 * when the storage is mounted below /mnt.
		 */

		path = Environment.getExternalStorageDirectory().toString() + "/";

		// Example: "/mnt/sdcard/" contains "mnt", so the root becomes "/mnt/" and the root filter
		// in compareWithProductList then lists only card mounts; "/storage/emulated/0/" stays as
		// it is.
		if(path.contains("mnt"))
		{
			path = "/mnt/"; 
		}
		items_list = (ListView)findViewById(R.id.items_list);
		_itemsList = new ArrayList<RowDataCard>();
		m_adapter = new ProgressAdapter(this,R.layout.list_item_card, _itemsList);
		items_list.setAdapter(m_adapter);
		String state = Environment.getExternalStorageState();
		// row_path_value starts equal to the root, so the first listing applies the root filter.
		row_path_value = path;
		if(getIntent().hasExtra("csvopen"))
		{
			this.csvopen = getIntent().getStringExtra("csvopen");
		}
		// Only a mounted card is browsed; otherwise a non-cancelable dialog returns to Import,
		// passing "csvopen" through.
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) 
		{
			getItemList(path);
		} 
		else 
		{

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Memory Card not accessible ");
			alertDialog.setMessage("Memory card is not available for file browsing");
			alertDialog.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getApplicationContext(), Import.class);
					if(getIntent().hasExtra("csvopen"))
					{
						intent.putExtra("csvopen", csvopen);
					}
					startActivity(intent);
					finish();
				}
			});
			alertDialog.show();
		}	

		items_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long parentrowid) {

				/**Getting Array Adapter used to insert the Data on Rows. Used if to get the Row Data **/
				ProgressAdapter mAdapter = (ProgressAdapter) parent.getAdapter();
				// m_ID holds only the last path segment (the file name) and path the full File, as
				// set in compareWithProductList.
				rowID = mAdapter.getItem(position).getm_ID();
				rowPath = mAdapter.getItem(position).getpath().toString();
				// An entry that is not a directory is treated as a file; a folder is opened in
				// place.
				if(!new File(rowPath).isDirectory())
				{
					// Plain suffix match with no dot, so a name such as "mydb" also counts as a
					// database file.
					if(rowID.endsWith("db"))
					{
						if(getIntent().hasExtra("csvopen"))
						{
							Toast.makeText(OpenSDcard.this, "Invalid File", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Intent intent = new Intent(getApplicationContext(), Import.class);
							intent.putExtra("path", rowID.toString());
							intent.putExtra("fullpath", rowPath);
							startActivity(intent);
							finish();
						}
					}
					else if(rowID.endsWith("csv"))
					{
						if(getIntent().hasExtra("csvopen"))
						{
							csvopen = getIntent().getStringExtra("csvopen");
							Intent intent = new Intent(getApplicationContext(), Import.class);
							intent.putExtra("path", rowID.toString());
							intent.putExtra("csvopen", csvopen);
							intent.putExtra("fullpath", rowPath);
							startActivity(intent);
							finish();
						}
						else
						{
							Toast.makeText(OpenSDcard.this, "Invalid File", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(OpenSDcard.this, "Invalid File", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// Entering a folder updates row_path_value before listing, so Back can later
					// trim it.
					row_path_value =  rowPath;
					if(rowPath!=null)
						compareWithProductList(rowPath);		
				}
			}
		});
		/**************** CHECKING WHETHER NET IS CONNECTED OR NOT ****************/
		NetInfo ni = new NetInfo(this);
		if(ni.isConnected() ){
			SyncErrorLogAsyncTaskClass cc = new SyncErrorLogAsyncTaskClass(this);
			cc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}


	private void setWindowCustomTitleBar()
	{

		final Thread thread_splash = new Thread( null, new Runnable()
		{
			public void run()
			{
				try
				{
					title = (TextView)findViewById(R.id.title);
					title_left = (TextView)findViewById(R.id.title_left);
					title_right = (TextView)findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Example: "/mnt/sdcard/Download" gives last segment "Download", and
							// cutting at the last "/Download" leaves "/mnt/sdcard"; one more Back
							// gives "/mnt", which gets a slash to equal the root "/mnt/".
							String [] mPath = row_path_value.split("/");
							String toSplit = mPath[mPath.length - 1];
							// At the root, Back leaves the browser and opens Import with
							// CLEAR_TOP, carrying "csvopen" when given.
							if(row_path_value.equalsIgnoreCase(path))
							{
								Intent intent = new Intent(getApplicationContext(), Import.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if(getIntent().hasExtra("csvopen"))
								{
									csvopen = getIntent().getStringExtra("csvopen");
									intent.putExtra("csvopen", csvopen);
								}
								startActivity(intent);
								finish();
							}
							else
							{
								row_path_value = row_path_value.substring(0, row_path_value.lastIndexOf("/"+toSplit));
								if(row_path_value.equalsIgnoreCase("/mnt"))
								{
									row_path_value = row_path_value + "/";
								}
								compareWithProductList(row_path_value);

							}
						}
					});
					title_right.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The right title button opens Import without finishing this activity
							// or passing "csvopen".
							Intent intent = new Intent(OpenSDcard.this, Import.class);
							startActivity(intent);
						}
					});
				}
				catch (Exception e)
				{
					if (OpenSDcard.this.titleProgressBar != null)
						OpenSDcard.this.titleProgressBar.setVisibility(View.GONE);

					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				// The text and progress bar changes are posted to the UI thread after the lookups,
				// whether or not they threw.
				runOnUiThread(returnres);
			}

		}, "CustomTileBackground");
		thread_splash.start();
	}
	/**
	 * Sets the title texts and hides the title progress bar; runs on the UI thread once the
	 * background lookup is done.
	 */
	private Runnable returnres = new Runnable() {

		@Override
		public void run() {

			OpenSDcard.this.title_left.setText("Back");
			OpenSDcard.this.title.setText("SD Card");
			OpenSDcard.this.title_right.setBackgroundDrawable(null);
			OpenSDcard.this.titleProgressBar.setVisibility(View.GONE);
		}
	};


	private void getItemList(String path1) {
		compareWithProductList(path1);
	}

	/**
	 * Rebuilds the listing for path2 from File.listFiles, which returns null for a non-folder or
	 * unreadable path; that case is treated like an empty folder.
	 */
	private void compareWithProductList(String path2) {
		totalRecordsInForm = 0;
		file = new File(path2);

		File [] d  = file.listFiles();
		// m_adapter.clear and add change the list object given to the constructor, which is also
		// ProgressAdapter.items; the new _itemsList below is only a scratch list copied in
		// afterwards.
		m_adapter.clear();
		_itemsList = new ArrayList<RowDataCard>();
		if(d == null || d.length == 0) {
		} else {

			int x = d.length;

			for(int i=0;i<x;i++) {
				String ext;
				RowDataCard row;
				String [] filenameArray;
				try {
					filenameArray = d[i].toString().split("/");
					ext = filenameArray[filenameArray.length - 1];
					row = new RowDataCard();
					row.setm_ID(ext);
					// Adds the trailing slash to a bare storage root, e.g. "/storage/emulated/0"
					// becomes "/storage/emulated/0/", so it compares equal to path.
					if(row_path_value.equalsIgnoreCase(Environment.getExternalStorageDirectory().toString()))
						row_path_value =  Environment.getExternalStorageDirectory().toString()+"/";
					// At the root only entries whose path contains "sdcard" or equals path +
					// "extsdcard" are kept, e.g. "/mnt/sdcard" is listed and "/mnt/asec" is
					// hidden.
					if(row_path_value.equalsIgnoreCase(path))
					{
						if((d[i].toString().contains("sdcard")) || (d[i].toString().equalsIgnoreCase(path+"extsdcard")))
						{
							row.setpath(d[i]);
							_itemsList.add(row);
						}
					}
					else
					{

						row.setpath(d[i]);
						_itemsList.add(row);
					}

					// Counts every entry read, including ones the root filter hid, so the
					// not-found table shows only when the folder has no entries at all.
					totalRecordsInForm += 1;
				}catch(Exception e) {
					if(e.getMessage() != null)
						Log.d("getData", e.getMessage());
				}
			}
		}

		for(int i=0;i<_itemsList.size();i++)
			m_adapter.add(_itemsList.get(i));

		if(totalRecordsInForm == 0){
			items_list.setVisibility(View.GONE);
			rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
			rec_not_found.setVisibility(View.VISIBLE);
		}else{
			items_list.setVisibility(View.VISIBLE);
			items_list.setAdapter(m_adapter);
			findViewById(R.id.rec_not_found).setVisibility(View.GONE);

		}
	}

	/**
	 * Renders each row as the file name plus an icon: folder, database, csv, or wrong when the
	 * current "csvopen" mode would reject the file.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowDataCard> {

		private ArrayList<RowDataCard> items;

		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowDataCard> strs) {

			super(context, textViewResourceId, strs);
			items = strs;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// Inflates a new row only when no recycled view is given.
			if (v == null) {

				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_item_card, null);
			}

			RowDataCard row = items.get(position);

			if (row != null) {

				TextView list_file = (TextView) v.findViewById(R.id.list_file);
				ImageView icon_file = (ImageView) v.findViewById(R.id.icon_file);
				list_file.setText(row.getm_ID());
				if(!row.getpath().isDirectory())
				{
					if(row.getm_ID().endsWith("db"))
					{
						if(getIntent().hasExtra("csvopen"))
						{
							csvopen = getIntent().getStringExtra("csvopen");
							icon_file.setImageResource(R.drawable.wrong);
						}
						else
						{
							icon_file.setImageResource(R.drawable.database);
						}
					}
					else if(row.getm_ID().endsWith("csv"))
					{
						if(getIntent().hasExtra("csvopen"))
						{
							csvopen = getIntent().getStringExtra("csvopen");
							icon_file.setImageResource(R.drawable.csv);
						}
						else
						{
							icon_file.setImageResource(R.drawable.wrong);
						}
					}
					else
					{
						icon_file.setImageResource(R.drawable.wrong);
					}
				}
				else
					icon_file.setImageResource(R.drawable.folder);
			}

			return v;
		}
	} 


	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Once the title views exist, the back key acts as the Back title button and walks up one
		// folder; before that it falls through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && title_left != null)
		{
			title_left.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
