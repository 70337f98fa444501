package com.cyreto.goodsorder;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import java.util.ArrayList;

/**
 * Screen for adding or editing one sales order line item. Flags such as invSales, mode and
 * isProductFree hold "0" or "1" as strings.
 */
public class AddSalesOrderLineItem extends AppCompatActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private CommonMethods cm;
	private ImageView img_icon, img_curr_sp, img_curr_unitsp, img_curr_unitpp,
			img_curr_pp;
	private String productName = "", sku = "", _selSalesGuid = "",
			_selSalesItemGuid = "", pGuid = "", unit_pPrice = "",
			salesLineItemGUID = "", invSales = "", oldQty = "", invItmGuid = "",
			avlBefrSale = "",mode = "0";
	private TextView tv_product, tv_sku, tv_category, tv_pp, tv_qty_avl,
			exp_date,tv_lotNumber;
	private EditText tv_sp, tv_qty, tv_dis, tv_sale_note,tv_ship_qty, tv_back_order_qty;
	private Spinner tv_qty_unit;
	private ArrayList<String> unitArrayGuid = new ArrayList<String>();
	private ArrayList<ArrayList<String>> arrayListInvetoryItem;
	private String isProductFree = "0", uspInDefUnitForSpinner = "",
			firsttimeScreenForEdit = "false", salesUsingInvetory = null;
	private String existLotNumber = "", existExpiryDate = "";
	private LinearLayout avl_qty_row;
	float backOrderQty = 0;
	public String availQtyEditBackOrder = "";
	String productTypeValue = null;
	
	 /**
	  * For an existing line item sold from inventory, stores QuantityOnHand in
	  * availQtyEditBackOrder. If the line row is missing or not an inventory sale, the field keeps
	  * its earlier value.
	  */
	 private void getAvailableQuantity() {


	        Cursor curItem = DBAdapter.getAllRows("SalesOrderLineItems",
	                "SalesOrderLineItemGUID = '" + _selSalesItemGuid + "'");
	          if (curItem != null && curItem.getCount() > 0) {


	            salesUsingInvetory = curItem.getString(curItem.getColumnIndex("SaleUsingInventory"));

	            String invGuid = curItem.getString(curItem.getColumnIndex("InventoryGUID"));

	            firsttimeScreenForEdit = "true";

	            // productTypeValue must be set before this runs. Once SaleUsingInventory is "1", a
	            // null type throws here. Types "3" and "4" never count as inventory sales.
	            if (salesUsingInvetory != null && salesUsingInvetory.equals("1") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
	                invSales = "1";
	                invItmGuid = curItem.getString(curItem.getColumnIndex("InventoryItemGUID"));

	                // An empty or all-zero item GUID means the stock comes from every inventory
	                // row of the product in this inventory, not from a single item.
	                if (invItmGuid != null && !invItmGuid.equalsIgnoreCase("") && !invItmGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {


	                    Cursor curinv = DBAdapter.getAllRows("InventoryItems",
	                            "InventoryItemGUID = '" + invItmGuid + "'");
	                        if (curinv != null && curinv.getCount() > 0) {
	                            availQtyEditBackOrder = curinv.getString(curinv.getColumnIndex("QuantityOnHand"));
	                        }
	                    if (curinv != null) {
	                        curinv.close();
	                    }

	                } else {


	                    arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid, _selSalesItemGuid);

	                    Cursor curinvItem = DBAdapter.getAllRows(
	                            "InventoryItems", "InventoryGUID = '" + invGuid
	                                    + "' And ProductGUID = '" + pGuid + "'");
	                    if (curinvItem != null && curinvItem.getCount() > 0) {
	                        for (int i = 0; i < curinvItem.getCount(); i++) {
	                                availQtyEditBackOrder = curinvItem.getString(curinvItem.getColumnIndex("QuantityOnHand"));
	                        }
	                    }
	                }
	            }
	            if (curItem != null) {
	                curItem.close();
	            }
	        }
	    }

	/**
	 * Fills the form from a saved line item: stock, product, image, prices, quantities, unit,
	 * discount, note and category. Nothing changes when the line row is missing.
	 */
	private void setScreenDataToEdit() {

		arrayListInvetoryItem = new ArrayList<ArrayList<String>>();

		Cursor curItem = DBAdapter.getAllRows("SalesOrderLineItems",
				"SalesOrderLineItemGUID = '" + _selSalesItemGuid + "'");

		if (curItem != null && curItem.getCount() > 0) {

			firsttimeScreenForEdit = "true";
			// pGuid must be read before the inventory query below and the Product lookup, since
			// both filter on it.
			pGuid = curItem.getString(curItem.getColumnIndex("ProductGUID"));
			uspInDefUnitForSpinner = curItem.getString(curItem
					.getColumnIndex("UnitSalePrice"));

			salesUsingInvetory = curItem.getString(curItem.getColumnIndex("SaleUsingInventory"));

			
			String invGuid = curItem.getString(curItem.getColumnIndex("InventoryGUID"));

			if (salesUsingInvetory != null && salesUsingInvetory.equals("1") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
				avl_qty_row.setVisibility(View.VISIBLE);
				invSales = "1";
				invItmGuid = curItem.getString(curItem.getColumnIndex("InventoryItemGUID"));

				// An empty or all-zero item GUID takes the else branch, which sums stock over all
				// matching inventory rows instead of reading one item.
				if (invItmGuid != null && !invItmGuid.equalsIgnoreCase("") && !invItmGuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {


			    Cursor curinv = DBAdapter.getAllRows("InventoryItems",
				"InventoryItemGUID = '" + invItmGuid + "'");

			if (curinv != null && curinv.getCount() > 0) {
				
				existLotNumber = curinv.getString(curinv.getColumnIndex("LotNumber"));
				
				// The lot number is shown only when the sale option is "InventoryItems" and the
				// row has a non-empty lot.
				if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
					if (existLotNumber != null
							&& !existLotNumber.equals("")) {
						tv_lotNumber.setVisibility(View.VISIBLE);
						tv_lotNumber.setText(existLotNumber);
					}
				}
				
				existExpiryDate = curinv.getString(curinv.getColumnIndex("ItemExpiryDate"));
				if (existExpiryDate != null && !existExpiryDate.equals("")) {
					
					if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems") && !existExpiryDate.contains("53") && !productTypeValue.equals("3") && !productTypeValue.equals("4")) {
						
						exp_date.setVisibility(View.VISIBLE);
						// The "00:00:00" time part is dropped before display. Mode "1" converts
						// the date to the specific time zone.
						existExpiryDate = existExpiryDate.replace("00:00:00", "");
					if (mode.equalsIgnoreCase("1")) {
						exp_date.setText(cm.showDateSpecificTimeZoneExpDate(existExpiryDate));
					} else {
						exp_date.setText(existExpiryDate);
					}
					}
				}
				
				if(curinv.getString(curinv.getColumnIndex("QuantitySold"))!=null && !curinv.getString(curinv.getColumnIndex("QuantitySold")).equalsIgnoreCase("")){
				
					curinv.getString(curinv.getColumnIndex("QuantityOnHand"));
					curinv.getString(curinv.getColumnIndex("QuantitySold"));
					
					avlBefrSale = cm.subDecimal(
							curinv.getString(curinv
									.getColumnIndex("QuantityOnHand")),
									curinv.getString(curinv
											.getColumnIndex("QuantitySold")));
					try {
						// Only the magnitude is shown, e.g. on hand 5 and sold 8 gives -3, shown
						// as 3. A value that does not parse keeps the unsigned difference.
						avlBefrSale=String.valueOf(Math.abs(Float.parseFloat(avlBefrSale)));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					System.out.println(avlBefrSale);
				}
				else{
				
					// When the inventory row has no QuantitySold, this line's own QuantitySold is
					// added back to on-hand, e.g. on hand 10 and line sold 4 shows 14 available.
					avlBefrSale = cm.addDecimal(
						curinv.getString(curinv
								.getColumnIndex("QuantityOnHand")),curItem
								.getString(curItem
									.getColumnIndex("QuantitySold")));
					try {
						avlBefrSale=String.valueOf(Math.abs(Float.parseFloat(avlBefrSale)));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				
				}
				
				tv_qty_avl
						.setText(new CommonMethods(AddSalesOrderLineItem.this)
								.quantityDecimalFormator(avlBefrSale));

			}

			if (curinv != null) {
				curinv.close();
			}

       	}else {
	
			arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid,_selSalesItemGuid);
			
			
			// Stays null when no inventory rows match, so avlBefrSale is not overwritten.
			String availableBeforeSaleForAvailableStock = null;
						
			Cursor curinvItem = DBAdapter.getAllRows("InventoryItems", "InventoryGUID = '" + invGuid
											+ "' And ProductGUID = '"+ pGuid + "'");
			
			
									
									if (curinvItem != null && curinvItem.getCount() > 0) {
										   // Sum the available stock over all inventory items of this product
										   for (int i = 0; i < curinvItem.getCount(); i++) {
											   
                             				
                             			if(curinvItem.getString(curinvItem.getColumnIndex("QuantitySold"))!=null 
                             					&& !curinvItem.getString(curinvItem.getColumnIndex("QuantitySold")).equalsIgnoreCase("")){
                             			
                             				// The first row starts the total and later rows add
                             				// their on-hand minus sold, e.g. rows (10,3) and (6,1)
                             				// give 7 + 5 = 12.
                             				if(i == 0)
                             				{
                             					curinvItem.getString(curinvItem.getColumnIndex("QuantityOnHand"));
                         						curinvItem.getString(curinvItem.getColumnIndex("QuantitySold"));
                             					availableBeforeSaleForAvailableStock = 
                         							cm.subDecimal(curinvItem
                         									.getString(curinvItem
                         											.getColumnIndex("QuantityOnHand")), curinvItem
                         											.getString(curinvItem
                         													.getColumnIndex("QuantitySold")));
                             					curinvItem.getString(curinvItem.getColumnIndex("QuantitySold"));
                             					curinvItem.getString(curinvItem.getColumnIndex("QuantityOnHand"));
                             				}
                             				else
                             				{
                             					availableBeforeSaleForAvailableStock = cm.addDecimal(availableBeforeSaleForAvailableStock, 
                         							cm.subDecimal(curinvItem
                         									.getString(curinvItem
                         											.getColumnIndex("QuantityOnHand")), curinvItem
                         											.getString(curinvItem
                         													.getColumnIndex("QuantitySold"))));
                             				}
                             			}
                             			else
                             			{
                             				try {
                     							availableBeforeSaleForAvailableStock = cm.addDecimal(curinvItem
	                             									.getString(curinvItem
	                             											.getColumnIndex("QuantityOnHand")),curinvItem
	                         											.getString(curinvItem
	                         													.getColumnIndex("QuantitySold")));
                         						
                                                    } catch (Exception ex) {
                     									ex.printStackTrace();
                     								}
                             			}
                     					
                     					curinvItem.moveToNext();
                             		
                             		}

                             	}

	       			 			// avlBefrSale is only replaced when the sum produced a value. With
	       			 			// no matching inventory rows it keeps its earlier contents.
	       			 			if (availableBeforeSaleForAvailableStock != null && !availableBeforeSaleForAvailableStock.equals("")) {
	     					avlBefrSale = availableBeforeSaleForAvailableStock;
	     				}

	     					if (avlBefrSale != null && !avlBefrSale.equals("")){

							avlBefrSale=String.valueOf(Math.abs(Float.parseFloat(avlBefrSale)));

							tv_qty_avl
							.setText(new CommonMethods(AddSalesOrderLineItem.this)
									.quantityDecimalFormator(avlBefrSale));

						}
				}
		} else {
				// Non-inventory sales hide the available-quantity row, and invSales "0" makes
				// inventorySync take the product upload path.
				avl_qty_row.setVisibility(View.GONE);
				invSales = "0";
			}

			Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID = '"
					+ pGuid + "'");
			if (cur != null && cur.getCount() > 0) {
				try {
					
					// The image path comes from the StoredFile row named by the product's
					// PrimaryImageGUID. An empty path when none is found gives no bitmap.
					Cursor CurImg = DBAdapter.getAllRows("StoredFile","StoredFileGUID = '"
	       					+ cur.getString(cur.getColumnIndex("PrimaryImageGUID")) + "'");
	       			String imgloc;
	       			if(CurImg!=null && CurImg.getCount()>0)
	       			{
	       				imgloc = CurImg.getString(CurImg.getColumnIndex("FileUrl"));
	       			}
	       			else
	       			{
	       				imgloc ="";
	       			}
	       			
	       			if(CurImg!=null)
	       			{
	       				CurImg.close();
	       			}
	       			
	       			if(getProductImage(imgloc)!=null)
	       			{
	       				img_icon.setImageBitmap(getProductImage(imgloc));
	       			}
	       			else
	       			{
	       				img_icon.setImageResource(R.drawable.noimage);
	       			}
					
					productName = cur.getString(cur.getColumnIndex("Name"));
					tv_product.setText(productName);

					System.out.println("productName 333333333333333333333333333333333= "
							+ invItmGuid);

					sku = cur.getString(cur.getColumnIndex("ProductNumber"));
					tv_sku.setText(sku);
									
					Bitmap bmp = cm.getCurrencyImage();
					if (bmp != null) {
						img_curr_unitpp.setImageBitmap(bmp);
						img_curr_unitsp.setImageBitmap(bmp);
						img_curr_pp.setImageBitmap(bmp);
						img_curr_sp.setImageBitmap(bmp);
					}
					try {
						
						getUnitListInSpinner(pGuid, null);
					} catch (Exception e) {
						e.printStackTrace();
					}					
					
					Cursor curTrans = DBAdapter
							.getAllRows("SalesOrderLineItemUserTrans",
									"SalesOrderLineItemUserTransGUID = '"
											+ curItem.getString(curItem
													.getColumnIndex("SalesOrderLineItemUserTransGUID"))
											+ "'");

					if (curTrans != null & (curTrans.getCount() > 0)) {
						tv_sp.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.priceDecimalFormator(cm
										.withoutDecimalFormator(curItem
												.getString(curItem
														.getColumnIndex("UnitSalePrice")))));

						// A free product gets a read-only price field because clearing the key
						// listener blocks typing. isProductFree records this for later use.
						if (cur.getString(cur.getColumnIndex("IsFreeProduct"))
								.equalsIgnoreCase("1")) {
							tv_sp.setKeyListener(null);
							isProductFree = "1";
						}
						unit_pPrice = curItem.getString(curItem
								.getColumnIndex("UnitPurchasePrice"));
						tv_pp.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.priceDecimalFormator(cm
										.withoutDecimalFormator(unit_pPrice)));

						// oldQty keeps the line item's stored QuantitySold, while the field below
						// shows the quantity from the user-trans record.
						oldQty = curItem.getString(curItem
								.getColumnIndex("QuantitySold"));
						tv_qty.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.quantityDecimalFormator(cm
										.withoutDecimalFormator(curTrans
												.getString(curTrans
														.getColumnIndex("QuantitySold")))));
						
						try {
							
							tv_ship_qty.setText(new CommonMethods(
								AddSalesOrderLineItem.this)
								.quantityDecimalFormator(cm
										.withoutDecimalFormator(curTrans
												.getString(curTrans
														.getColumnIndex("QuantityShipped")))));
							
							Float qtyOrdered = Float.parseFloat(curTrans.getString(curTrans
									.getColumnIndex("QuantitySold")));
							Float qtyShipped = Float.parseFloat(curTrans.getString(curTrans
									.getColumnIndex("QuantityShipped")));
							// Back order is ordered minus shipped, e.g. 10 ordered and 4 shipped
							// shows 6. If either value fails to parse, the shipped field is
							// already filled and the back-order field is left unchanged.
							Float backOrdered = qtyOrdered - qtyShipped;
							 
							if(backOrderQty<0)
							{
								backOrderQty = Math.abs(backOrderQty);
							}
							
							tv_back_order_qty.setText(new CommonMethods(
									AddSalesOrderLineItem.this)
									.quantityDecimalFormator(Float.toString(backOrdered)));
							
						} catch (Exception e) {
							e.printStackTrace();
						}

						tv_dis.setText(cm.priceDecimalFormator((curTrans
								.getString(curTrans
										.getColumnIndex("DiscountPercentage")))));

						String transUnitGuid = curTrans.getString(curTrans
								.getColumnIndex("TransUnitGUID"));
						// sel is -1 when TransUnitGUID is not in unitArrayGuid. That list must
						// already be filled by getUnitListInSpinner above.
						int sel = unitArrayGuid.indexOf(transUnitGuid);
						tv_qty_unit.setSelection(sel);
					}
					tv_sale_note.setText(curItem.getString(curItem
							.getColumnIndex("ItemNote")));
					if (curTrans != null) {
						curTrans.close();
					}

					Cursor CurCat = DBAdapter.getAllRows("Category",
							"CategoryGUID = '"
									+ cur.getString(cur
											.getColumnIndex("DefaultCategoryGUID"))
									+ "'");
					if (CurCat != null && CurCat.getCount() > 0) {
						tv_category.setText("Category: "
								+ CurCat.getString(CurCat
										.getColumnIndex("Name")));
					} else {
						// The label stays "Category: " with no name when the default category is
						// not found.
						tv_category.setText("Category: ");
					}
					if (CurCat != null) {
						CurCat.close();
					}
                               
				} catch (Exception e) {
					e.printStackTrace();
					InsertData insertData = new InsertData(AddSalesOrderLineItem.this);
					// Any failure while filling product details is logged with this tag. Fields
					// set before the failure keep their values.
					insertData.insertErrorLog("AddSalesOrderLineItem911", e.toString(), "Method:-setScreenDataToEdit()");
					
				}
			}
			if (cur != null) {
				cur.close();
			}
			if (curItem != null) {
				curItem.close();
			}
		}
	}

	/**
	 * Syncs what the line touches. Inventory sales upload and then re-download each inventory item
	 * by GUID, while other sales upload the product of an unsynced active line.
	 */
	private void inventorySync(){
    	// An existing line is keyed by _selSalesItemGuid. A newly saved line falls through to
    	// salesLineItemGUID.
    	if(_selSalesItemGuid != null && !_selSalesItemGuid.equals(""))
    	{
    		if(invSales != null && invSales.trim().equalsIgnoreCase("1"))
    		{
    				if(invItmGuid != null && !invItmGuid.equalsIgnoreCase(""))
    				{
		    			ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
		    			arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(invItmGuid);
		    			
			    			for(int i = 0; i < arrayListInventoryItems.size(); i++)
							{
									// The user ID falls back to "0" when no systemUserID
									// preference is stored.
									cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null, arrayListInventoryItems.get(i));
									cm.downloadInvItemByGuid(arrayListInventoryItems.get(i)); 
							}
			    		
    				}
    				else
    				{
    					if(arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0)
						{
    						// Only the first list returned from the map table is walked for item
    						// GUIDs.
    						for(int i = 0; i < arrayListInvetoryItem.get(0).size(); i++)
    						{
    							ArrayList<String> arrayListInventoryItems = new ArrayList<String>();
				    			arrayListInventoryItems = cm.getArrayListFomInventoryItemsForSalesOrder(arrayListInvetoryItem.get(0).get(i));
				    			
					    			for(int j = 0; j < arrayListInventoryItems.size(); j++)
									{
							    		 cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null, arrayListInventoryItems.get(j));
										 cm.downloadInvItemByGuid(arrayListInventoryItems.get(j)); 
									}
    						}
    						
						}
    					
    				}
    		}
    		else
    		{
    			Cursor curVendor = DBAdapter.getAllRows("SalesOrderLineItems","SalesOrderLineItemGUID='"
    					+ _selSalesItemGuid + "' AND SyncStatus = '0' AND ActiveStatus='1'");

    			if(curVendor!=null && curVendor.getCount()>0)
    			{
    				for(int i =0 ;i<curVendor.getCount();i++){

    					// A product is uploaded only when isProductSynced returns true for its
    					// GUID.
    					if(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))!=null && cm.isProductSynced(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))))
    					{
    						cm.uploadProductBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), curVendor.getString(curVendor.getColumnIndex("ProductGUID")));
    					}
    					curVendor.moveToNext();
    				}
    			}

    			if (curVendor != null && !curVendor.isClosed()) {
    				curVendor.close();
    			}
    		}

    	}
    	else if(salesLineItemGUID != null && !salesLineItemGUID.equalsIgnoreCase(""))
    	{
			ArrayList<String> arrayListSalesLineItemTableValue = new ArrayList<String>();
    		
    		String inventoryItemGUID = null, salesUsingInventory = null;
    		arrayListSalesLineItemTableValue =  getInventorYItemGUIDAndSalesUsingInvFromSalesLineItemTable(salesLineItemGUID);
    		if(arrayListSalesLineItemTableValue != null && arrayListSalesLineItemTableValue.size() > 0 )
    		{
    			// A non-empty result is read as [InventoryItemGUID, SaleUsingInventory], so it
    			// must hold at least two entries.
    			inventoryItemGUID = arrayListSalesLineItemTableValue.get(0);
    			salesUsingInventory = arrayListSalesLineItemTableValue.get(1);
    		}
    		
    		
    			if(salesUsingInventory != null && salesUsingInventory.equalsIgnoreCase("1"))
    			{
    				if(inventoryItemGUID != null)
    				{
    					cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null,inventoryItemGUID);
    					cm.downloadInvItemByGuid(inventoryItemGUID);
    				}
    				else 
    				{
    					// This local list shadows the field of the same name and is used only for
    					// a newly saved line.
    					ArrayList<ArrayList<String>> arrayListInvetoryItem = cm.getDataFromSalesInventoryItemMapTable(_selSalesGuid, salesLineItemGUID);
    					
    					if(arrayListInvetoryItem != null && arrayListInvetoryItem.size() > 0)
						{
							for(int i = 0; i < arrayListInvetoryItem.get(0).size(); i++)
							{
									cm.uploadAllInventoryBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), null, arrayListInvetoryItem.get(0).get(i));
									cm.downloadInvItemByGuid(arrayListInvetoryItem.get(0).get(i)); 
							}
						}
    				}
    			}
    			else
    			{
	    			Cursor curVendor = DBAdapter.getAllRows("SalesOrderLineItems","SalesOrderLineItemGUID='"
	    					+ salesLineItemGUID + "' AND SyncStatus = '0' AND ActiveStatus='1'");
	    			
	    			if(curVendor!=null && curVendor.getCount()>0)
	    			{	
	    				for(int i =0 ;i<curVendor.getCount();i++){

	    					if(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))!=null && cm.isProductSynced(curVendor.getString(curVendor.getColumnIndex("ProductGUID"))))
	    					{
	    						cm.uploadProductBySyncStatus(PreferenceConnector.readString(AddSalesOrderLineItem.this, "systemUserID", "0"), curVendor.getString(curVendor.getColumnIndex("ProductGUID")));
	    					}
	    					curVendor.moveToNext();
	    				}
	    			}
	
	    			if (curVendor != null && !curVendor.isClosed()) {
	    				curVendor.close();
	    			}
    			}
    	}
    }

	private Bitmap getProductImage(String loc)
	{
		Bitmap bmp = null;
		
		
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(loc, bounds);


			// The bounds-only pass sets outWidth and outHeight to -1 when the file cannot be
			// decoded, so a missing or unreadable path returns null and the caller shows the
			// noimage drawable.
			if((bounds.outWidth != -1) && (bounds.outHeight != -1))
			{

				// Downsample so the longer side ends up around 32 px
				int i = bounds.outHeight > bounds.outWidth ? bounds.outHeight : bounds.outWidth;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize is the longer side divided by 32, e.g. 1024 px gives 32 and about
				// 32 px out. The decoder rounds this down to a power of two, so 800 px gives 25,
				// decoded as 16 and about 50 px. Images under 64 px give 0 or 1 and decode at full
				// size.
				opts.inSampleSize = i/32;
				bmp = BitmapFactory.decodeFile(loc, opts);
			} 
			else
			{
				bmp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			InsertData insertData = new InsertData(AddSalesOrderLineItem.this);
			insertData.insertErrorLog("AddSalesOrderLineItem1266", e.toString(), "Method:- getProductImage");
		}
	
		
		return bmp;
		
	}

	}
