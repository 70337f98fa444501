/*
 * Binds four parallel lists of category names, descriptions, image paths and GUIDs to checkbox
 * rows. getView inflates a row or reuses one, caches its views in a ViewHolderClass kept in the
 * view's tag and in the shared holder field, and fills in the texts. It then calls setImage, which
 * draws into that same field. Checkbox changes keep two selection lists, names and GUIDs, and pass
 * them to RowData.
 */
package com.cyreto.generalclasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.goodsorder.R;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

	/**
	 * Points at the holder of the row that getView bound most recently. setImage draws through it,
	 * so it must be set before setImage runs.
	 */
	ViewHolderClass holder ;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * The selections live in the adapter rather than in the rows, so they outlive row recycling. A
	 * reused view restores its checked state from the GUID list.
	 */
	private ArrayList<String> arrayListSelectedName = new ArrayList<String>();
	private ArrayList<String> arrayListSelectedCategoryGUID = new ArrayList<String>();	
	private ArrayList<String> arrayListName = new ArrayList<String>();
	private ArrayList<String> arrayListDescription = new ArrayList<String>();
	private ArrayList<String> arrayListImageUrl = new ArrayList<String>();
	private ArrayList<String> arrayListCategoryGUID = new ArrayList<String>();

	/**
	 * Keeps references to the caller's lists, not copies. The row count comes from the name list,
	 * so each of the other three lists needs at least that many entries, or getView throws
	 * IndexOutOfBoundsException.
	 */
	public CategoryListAdapter(Context c, ArrayList<String> Name, ArrayList<String> Description, ArrayList<String> ImageUrl, ArrayList<String> CategoryGUID){
		
		context = c;
		arrayListName = Name;
		arrayListDescription = Description;
		arrayListImageUrl = ImageUrl;
		arrayListCategoryGUID = CategoryGUID;
		mInflater = LayoutInflater.from(c);

	}

	@Override
	public int getCount() {
		return arrayListName.size();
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



		if(convertView == null){




			convertView = mInflater.inflate(R.layout.listview_product_all_category, null);

			holder = new ViewHolderClass();

			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);						
			holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
			holder.cb_selcet = (CheckBox) convertView.findViewById(R.id.cb_selcet);

			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);			
			

			convertView.setTag(holder);
		}else{

			holder = (ViewHolderClass) convertView.getTag();
		}
		
		holder.item_name.setText(arrayListName.get(position));
		holder.tv_category_name.setText(arrayListDescription.get(position));
		// Must come after holder is assigned above, because setImage draws into the holder field
		// and is not given the row.
		setImage(arrayListImageUrl.get(position));
		
		
		// A recycled row gets a new listener, so the callback always uses this row's position.
		// Checking adds the row's entries and unchecking removes them. The whole selection list is
		// handed to RowData after each add, so RowData sees a removal too. A null name or GUID is
		// skipped, so the two selection lists can differ in length.
		holder.cb_selcet.setOnCheckedChangeListener(null);
		// The listener is still null here, so restoring the state adds or removes no selection
		// entries. GUIDs are added only when they are non-null, so a row with a null GUID always
		// shows unchecked.
		holder.cb_selcet.setChecked(arrayListSelectedCategoryGUID.contains(arrayListCategoryGUID.get(position)));
		holder.cb_selcet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){

					String categoryName = arrayListName.get(position);
					String CategoryGUID = arrayListCategoryGUID.get(position);

					
					if(categoryName != null){
						
						arrayListSelectedName.add(categoryName);
						RowData.setCategoryName(arrayListSelectedName);
					}
					if(CategoryGUID != null){

						arrayListSelectedCategoryGUID.add(CategoryGUID);
						RowData.setSelectedCategoryGUID(arrayListSelectedCategoryGUID);											
					}
				}else{
					// remove(Object) drops only the first equal entry. If two rows share a name,
					// unchecking either one removes a single copy.
					arrayListSelectedName.remove(arrayListName.get(position));
					arrayListSelectedCategoryGUID.remove(arrayListCategoryGUID.get(position));
				}
			}
		});
		
		return convertView;
	}



	public class ViewHolderClass {

		private TextView 	tv_category_name, item_name; 
		private CheckBox cb_selcet;
		private ImageView iv_image;

	}


	//-----------------------------SET IMAGE---------------------------------------

	private void setImage(String CIPL_Artwork){

		// decodeFile returns null when the file is missing or cannot be decoded as an image. A
		// dialog then appears each time such a row is bound, and the image view is left unchanged.
		if(CIPL_Artwork != null){

			Bitmap bmp = BitmapFactory.decodeFile(CIPL_Artwork);
			if(bmp != null){
				holder.iv_image.setImageBitmap(bmp);
			}else{

				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle("Image Not Found");
				alertDialog.setMessage("Image is not available at the location.");					
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});		

				// Showing Alert Message
				alertDialog.show();	
			}						
		}
		else{
			// The bitmap is cleared first because a recycled row may still show another row's
			// image, and the placeholder background then shows through.
			holder.iv_image.setImageDrawable(null);
			holder.iv_image.setBackgroundResource(R.drawable.noimage);
		}		
	}
}
