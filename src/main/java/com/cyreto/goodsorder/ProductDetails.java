/*
 * Shows one product from the local database, chosen by the GUID in the launching intent. onCreate
 * binds the views and tab toolbar, reads the Product row, swaps the unit GUID for the unit's full
 * name and decodes the primary image blob, using a placeholder drawable when any step yields
 * nothing. A named background thread looks up the title-bar views and then posts returnres to the
 * UI thread to set their texts and listeners. onClick routes taps to back, edit and full-image
 * screens, and opens or closes five detail sections.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.Toolbar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProductDetails extends BaseActivity implements View.OnClickListener
{
	private ImageView im_category_icon, im_logo, im_desc_icon, im_vendor_icon, im_sp_icon, im_unit_icon;
	private String name, description, pp, sp, unit, sku, vendor;
	private RelativeLayout round_decription, round_category, round_vendor, round_sale, round_unit;
	private TextView sku_num_value, tv_desc_details, tv_category_details, tv_vendor_details, tv_sale_details;
	private TextView tv_product_name, tv_pp_value, tv_sp_value, tv_unit_details;
	private String primaryimage;
	private TextView title_left, title_right, title;
	private ProgressBar titleProgressBar;
	private String _selProductGUID = null;
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared static list held by DataSetter.
		DataSetter.arrayListActivity.add(this);
	
		// Starts the title-bar thread. The title views get their texts and listeners later, when
		// returnres runs on the UI thread.
		setWindowCustomTitleBar();
	
		round_decription = (RelativeLayout) findViewById(R.id.round_decription);
		round_category = (RelativeLayout) findViewById(R.id.round_category);
		round_vendor = (RelativeLayout) findViewById(R.id.round_vendor);
		round_sale = (RelativeLayout) findViewById(R.id.round_sale);
		round_unit = (RelativeLayout) findViewById(R.id.round_unit);
		
		im_logo = (ImageView) findViewById(R.id.im_logo);
		im_unit_icon=(ImageView) findViewById(R.id.im_unit_icon);
		im_desc_icon = (ImageView) findViewById(R.id.im_desc_icon);
		im_vendor_icon = (ImageView) findViewById(R.id.im_vendor_icon);
		im_category_icon = (ImageView) findViewById(R.id.im_category_icon);
		im_sp_icon = (ImageView) findViewById(R.id.im_sp_icon);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		sku_num_value = (TextView) findViewById(R.id.sku_num_value);
		tv_pp_value = (TextView) findViewById(R.id.tv_pp_value);
		tv_sp_value = (TextView) findViewById(R.id.tv_sp_value);
		tv_desc_details = (TextView) findViewById(R.id.tv_desc_details);
		tv_category_details = (TextView) findViewById(R.id.tv_category_details);
		tv_vendor_details = (TextView) findViewById(R.id.tv_vendor_details);
		tv_sale_details = (TextView) findViewById(R.id.tv_sale_details);
		tv_unit_details=(TextView) findViewById(R.id.tv_unit_details);
		
		round_decription.setOnClickListener(this);
		round_category.setOnClickListener(this);
		round_vendor.setOnClickListener(this);
		round_sale.setOnClickListener(this);
		round_unit.setOnClickListener(this);

		// Each row describes one tab for Toolbar.createTabs. The Products row differs from the
		// others by a null first entry.
		String[][] totalOption =
		{
			{ "DashBoard", "tab1", "Home", "home" },
			{ null, "tab2", "Products", "product" },
			{ "Orders", "tab3", "Orders", "my_cart" },
			{ "Inventory", "tab4", "Inventory", "inventory" },
			{ "Sales", "tab5", "Sales", "sales" } };
		
		Toolbar tb = new Toolbar(this);
		tb.createTabs(totalOption);
		// Without this extra _selProductGUID stays null, and String.valueOf turns it into the text
		// "null" for the query below.
		if(getIntent().hasExtra("_selProductGUID")) {
			_selProductGUID = getIntent().getStringExtra("_selProductGUID");
		}
		
		// sqlEscapeString quotes the value and doubles inner quotes, so a GUID ab'c becomes
		// 'ab''c' and cannot end the literal early.
		String condition = "ProductGUID="+DatabaseUtils.sqlEscapeString(String.valueOf(_selProductGUID));
		Cursor cur = DBAdapter.getAllRows("Product",condition);
        // When no row matches, name, sku, pp, sp, unit and description all stay null, and the
        // image view keeps whatever the layout gives it.
        if(cur!=null && cur.getCount()>0 ) {
		
        	name = cur.getString(cur.getColumnIndex("Name"));
        	description = cur.getString(cur.getColumnIndex("Description"));
        	pp = cur.getString(cur.getColumnIndex("PurchasePrice"));
        	sp = cur.getString(cur.getColumnIndex("SalePrice"));
        	// This holds the UnitGUID until the lookup below replaces it by UnitFullName.
        	unit = cur.getString(cur.getColumnIndex("UnitGUID"));
        	sku= cur.getString(cur.getColumnIndex("ProductNumber"));
        	// Vendor is never read from the database, so the vendor section always shows empty
        	// text for a found product.
        	vendor = "";
        			
        	primaryimage=cur.getString(cur.getColumnIndex("PrimaryImageGUID"));
        	 // The unit GUID read above is used as the key into the Unit table.
        	 Cursor unitCursor = DBAdapter.getAllRows("Unit", "UnitGUID= "+DatabaseUtils.sqlEscapeString(String.valueOf(unit))) ;
        
        	// If no Unit row matches, unit keeps the raw GUID, and that GUID is what the unit
        	// section later displays.
        	if (unitCursor!=null && unitCursor.getCount() > 0)
			{
 
				unit = unitCursor.getString(unitCursor.getColumnIndex("UnitFullName"));
			}
        	unitCursor.close();
        	// Looks up the primary image by its StoredFileGUID in StoredFile. The image bytes are
        	// kept in the FileBinary column.
        	Cursor imageCursor = DBAdapter.getAllRows("StoredFile", "StoredFileGUID = "+DatabaseUtils.sqlEscapeString(String.valueOf(primaryimage)));
        	
        	imageCursor.getCount();
         	if(imageCursor!=null &&imageCursor.getCount()>0){
         	
        	
         		byte[] photo = imageCursor.getBlob(imageCursor.getColumnIndex("FileBinary"));
         		if(photo!=null)
     	    	{
         	        InputStream is = new ByteArrayInputStream(photo);
         	        if(is!=null)
		    	    {
		    	         // decodeByteArray returns null for bytes it cannot decode as an image,
		    	         // which leads to the placeholder branch below.
		    	         Bitmap theImage= BitmapFactory.decodeByteArray(photo, 0, photo.length);
		    	      
		    	         try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
		    	         if(theImage!=null){
		    	        	 im_logo.setImageBitmap(theImage);
		    	         }
		    	         else {
		    	        	 // The placeholder is set as the view's background, not as its image
		    	        	 // bitmap.
		    	        	 im_logo.setBackgroundResource(R.drawable.noimage);
		    	         }
		    	    }
				    
		    		else
		    		{
		    			
		    			im_logo.setBackgroundResource(R.drawable.noimage);
		    		}
     	        }
         		else
         		{
         			im_logo.setBackgroundResource(R.drawable.noimage);
         		}
     	         imageCursor.close();  
         	}
         	else{
         		if(imageCursor!=null)
         			imageCursor.close();
         		im_logo.setBackgroundResource(R.drawable.noimage);
         	}
         	
	
        }
        cur.close();
		// These texts are set after the cursors are read, so they show null fields as empty text
		// when no product was found.
		tv_product_name.setText(name);
		sku_num_value.setText(sku);
		tv_pp_value.setText(pp);
		tv_sp_value.setText(sp);
		
		// Tapping the image opens OpenImage with the primary image's GUID, even when only the
		// placeholder is shown.
		im_logo.setOnClickListener(this);
		NetInfo ni = new NetInfo(this);
		// The error-log sync runs only when NetInfo reports a connection. It is started on
		// THREAD_POOL_EXECUTOR.
		if (ni.isConnected())
		{
			SyncErrorLogAsyncTaskClass serror = new SyncErrorLogAsyncTaskClass(this);
			serror.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected int getLayoutResource()
	{
		// Overrides BaseActivity to name the product_details layout.
		return R.layout.product_details;
	}

	private void setWindowCustomTitleBar()
	{
		
		// The lookup runs on the thread named CustomTileBackground. All text and listener changes
		// are left to returnres, which is posted to the UI thread.
		new Thread(null, new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
				}
				catch (Exception e)
				{
					if(titleProgressBar!=null)
						titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}

				// Posted only after the four fields are assigned, because returnres dereferences
				// each of them.
				runOnUiThread(returnres);

			}
		}, "CustomTileBackground").start();
		
	}

	// Fills in the title bar texts and listeners on the UI thread
	private Runnable returnres = new Runnable()
	{

		@Override
		public void run()
		{
			// Until this runs, title_left and title_right have no click listener, so the Back and
			// Edit branches in onClick cannot fire.
			title_left.setText("Back");
			title.setText("Product Details");
			setTitle("Product Details");
			title_right.setText("Edit");
			titleProgressBar.setVisibility(View.GONE);
			title_left.setOnClickListener(ProductDetails.this);
			title_right.setOnClickListener(ProductDetails.this);
		
		}
	};


	@Override
	public void onClick(View v)
	{
		
		// Each branch compares against a different view, so at most one branch acts on a given
		// tap.
		if (v.equals(title_left))
		{
			// Back goes to the Products list and finishes this screen, so it does not stay on the
			// stack.
			Intent intent=new Intent(getApplicationContext(),Products.class);
			startActivity(intent);
			finish();
			
		}
		if(v.equals(title_right))
		{	
			// Edit opens AddProduct with the selected GUID and two true flags. It does not finish
			// this screen, which stays on the stack.
			Intent intent = new Intent(ProductDetails.this,AddProduct.class);
			intent.putExtra("flag_product_details", true);
			intent.putExtra("_selProductGUID", _selProductGUID);
			intent.putExtra("first_time", true);
			startActivity(intent);
		}
		if(v.equals(im_logo)){
			
			 Intent intent = new Intent(ProductDetails.this,OpenImage.class);
			 // OpenImage reads the StoredFileGUID of the primary image as a string.
			 intent.putExtra("product_image", primaryimage);
			 startActivity(intent);
		}
		// Each section follows the same toggle: if GONE, show the text and a minus icon; otherwise
		// hide it and show an add icon. The text is refilled from the field on every expand.
		if (v.equals(round_decription))
		{
			if (tv_desc_details.getVisibility() == View.GONE)
			{
				tv_desc_details.setVisibility(View.VISIBLE);
				if(description!=null)
					tv_desc_details.setText(description);
				im_desc_icon.setBackgroundResource(R.drawable.minus_icon);
				
			}
			else
			{
				tv_desc_details.setVisibility(View.GONE);
				im_desc_icon.setBackgroundResource(R.drawable.add_icon);
			}
		}
		// The category section only toggles visibility and its icon. No text is set here, so it
		// shows whatever the layout holds.
		if (v.equals(round_category))
		{
			if (tv_category_details.getVisibility() == View.GONE)
			{
				tv_category_details.setVisibility(View.VISIBLE);
				im_category_icon.setBackgroundResource(R.drawable.minus_icon);
			}
			else
			{
				tv_category_details.setVisibility(View.GONE);
				im_category_icon.setBackgroundResource(R.drawable.add_icon);
			}
		}
		if (v.equals(round_vendor))
		{
			if (tv_vendor_details.getVisibility() == View.GONE)
			{
				tv_vendor_details.setVisibility(View.VISIBLE);
				if(vendor!=null)
					tv_vendor_details.setText(vendor);
				im_vendor_icon.setBackgroundResource(R.drawable.minus_icon);
			}
			else
			{
				tv_vendor_details.setVisibility(View.GONE);
				im_vendor_icon.setBackgroundResource(R.drawable.add_icon);
			}
		}
		// The sale section repeats the sale price that tv_sp_value already shows.
		if (v.equals(round_sale))
		{
			if (tv_sale_details.getVisibility() == View.GONE)
			{
				tv_sale_details.setVisibility(View.VISIBLE);
				if(sp!=null)
				tv_sale_details.setText(sp);
				im_sp_icon.setBackgroundResource(R.drawable.minus_icon);
			}
			else
			{
				tv_sale_details.setVisibility(View.GONE);
				im_sp_icon.setBackgroundResource(R.drawable.add_icon);
			}
		}
		// The unit section shows the unit's full name, or the raw UnitGUID when the Unit lookup
		// found no row.
		if (v.equals(round_unit))
		{
			if (tv_unit_details.getVisibility() == View.GONE)
			{
				tv_unit_details.setVisibility(View.VISIBLE);
				if(unit!=null){
					tv_unit_details.setText(unit);
				}
				im_unit_icon.setBackgroundResource(R.drawable.minus_icon);
			}
			else
			{
				tv_unit_details.setVisibility(View.GONE);
				im_unit_icon.setBackgroundResource(R.drawable.add_icon);
			}
		}
	}

}
