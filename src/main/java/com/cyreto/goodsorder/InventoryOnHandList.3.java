package com.cyreto.goodsorder;
import android.database.Cursor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Lists inventory on hand, one page at a time, with a low-stock mode and a single-product entry
 * mode.
 */
public class InventoryOnHandList extends BaseActivity implements
   View.OnClickListener,AbsListView.OnScrollListener  {
 
    /**
     * Static, so the paging position is shared by every instance of this activity.
     */
    public static int offset = 0;
    
    private String url,queryString="";
    private ArrayList<RowData> arrayListRowData = null;
    private String  _selSalesGuid="";
    private Boolean isInventoryListing = false;
    private String selectedProductGUID = null;
    private String controlId = null;
    
    private String ColumnName  		= 	null;
    private String SortingDirection	= 	null;
	private String SortingOrder		=	null;
    private String xmlPageID="2020";
    public int count=0;
  	public int NUM_ITEMS_PAGE = 5;
  	public int prevVisibleItem=0;
  	private boolean searching=false;
  
    /**
     * Builds the display rows for one page. Query is the search text. The page ID picks which
     * query builder is used, and the low-stock mode replaces the result.
     */
    private ArrayList<RowData> getAllValuesFrominventoryTable(String Query) {
 	   String query = null,queryNoOfrecords=null;
 	   // The scroll position is reset on each load.
 	   prevVisibleItem=0;
 	   Cursor cursor=null;
 	   String selectedInventoryGUID = null;
 	  // Offset and page size are SQLite LIMIT arguments: offset 10 with page size 5 gives " LIMIT
 	  // 10, 5", rows 11 to 15.
 	  String limit=" LIMIT "+offset+", "+NUM_ITEMS_PAGE;
 		// inventory entries of one product always start at the first row
 		if(isInventoryListing){
 			limit=" LIMIT 0, "+NUM_ITEMS_PAGE;
 	   }
 		
 		String OrderByParam="Name";
		String OrderByValue=" ASC";
		
		// Doubles single quotes so the text can sit inside an SQL string literal: O'Neil becomes
		// O''Neil.
		Query=Query.replace("'", "''");
		if(_selSalesGuid!=null && !_selSalesGuid.equalsIgnoreCase(""))
				selectedInventoryGUID=new CommonMethods(this).getInventoryGUIDFromSaleOrder(_selSalesGuid);
	
		// Both extras must be present. Otherwise sorting keeps the values already held in the
		// fields.
		if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("productParam")){
			SortingDirection = getIntent().getStringExtra("sortParam");
			ColumnName = getIntent().getStringExtra("productParam");
		}
	 
	 	 
	 	 	Log.i("InventoryOnHandList","Xml SortingTags:-  ColumnName "+ColumnName+" SortingDirection "+SortingDirection+ " SortingOrder "+SortingOrder);
	 	 	if(ColumnName!=null){
	 	 		// Only "Product Number" changes the sort column. Any other value keeps Name.
	 	 		if(ColumnName.equalsIgnoreCase("Product Number"))
	 	 	 	   OrderByParam="ProductNumber";
	 	 	}
	 	 	
	 	 	if(SortingDirection!=null){
	 	 		// Any direction other than Ascending or ASC sorts descending. A null direction
	 	 		// leaves ASC.
	 	 		if(SortingDirection.equalsIgnoreCase("Ascending") || SortingDirection.equalsIgnoreCase("ASC"))
	 	 	 	   OrderByValue=" ASC";
	 	 	 	else OrderByValue=" DESC";
	 	 	}
	 	 	
	 	// On "10110" rows are loaded only when the sale order gives an inventory GUID. Without
	 	// one, query stays null and the list comes back empty.
	 	if(xmlPageID.equalsIgnoreCase("10110")){
	 	
	 	 		if(selectedInventoryGUID!=null && !selectedInventoryGUID.equalsIgnoreCase("")){
	 	 			
	 	 			ArrayList<String> arrayListqueries=new ArrayList<String>();
	 		 		arrayListqueries=queryforAddSalesItemAvailableStock(selectedInventoryGUID,Query,OrderByParam,OrderByValue);
	 		 		if(arrayListqueries!=null && arrayListqueries.size()>0){
	 	 	       		// Each query builder returns the row query at index 0 and the count query
	 	 	       		// at index 1.
	 	 	       		query=arrayListqueries.get(0);
	 	 	       		queryNoOfrecords=arrayListqueries.get(1);
	 	 	       	}
	 	 	    }
		}else if(xmlPageID.equalsIgnoreCase("10100")){
			if(ColumnName!=null){
				if(ColumnName.equalsIgnoreCase("CreatedOn"))
						OrderByParam="CreatedOn";
			}
			
		 	 		if(selectedInventoryGUID!=null && !selectedInventoryGUID.equalsIgnoreCase("")){ 	 			
		 	 			// Inventory listing lists separate entries. Otherwise stock is shown per
		 	 			// product.
		 	 			if(isInventoryListing){ 	 			
		 	 				ArrayList<String> arrayListqueries=new ArrayList<String>();
			 		 		arrayListqueries=queriesforAddSalesItemAvailableStockEntries(selectedInventoryGUID,Query,OrderByParam,OrderByValue);
			 		 		if(arrayListqueries!=null && arrayListqueries.size()>0){
			 	 	       		query=arrayListqueries.get(0);
			 	 	       		queryNoOfrecords=arrayListqueries.get(1);
			 	 	       	}
		 	 				
		 	 			}else{
		 	 			ArrayList<String> arrayListqueries=new ArrayList<String>();
		 		 		arrayListqueries=queryforAddSalesItemAvailableStock(selectedInventoryGUID,Query,OrderByParam,OrderByValue);
		 		 		if(arrayListqueries!=null && arrayListqueries.size()>0){
		 	 	       		query=arrayListqueries.get(0);
		 	 	       		queryNoOfrecords=arrayListqueries.get(1);
		 	 	       	}
		 	 	    }
		 	 	    }
		}
		else if(xmlPageID.equalsIgnoreCase("2030")){
			if(ColumnName!=null){
				if(ColumnName.equalsIgnoreCase("CreatedOn"))
						OrderByParam="CreatedOn";
			}
			if(isInventoryListing){
  				 ArrayList<String> arrayListqueries=new ArrayList<String>();
					arrayListqueries=queriesforAvailableStockEntries(Query,OrderByParam,OrderByValue);					
					if(arrayListqueries!=null && arrayListqueries.size()>0){
	  	       		query=arrayListqueries.get(0);
	  	       		queryNoOfrecords=arrayListqueries.get(1);
	  	       		Log.i("InventoryOnHandList"," Query "+query);
	  	       		Log.i("InventoryOnHandList"," queryNoOfrecords "+queryNoOfrecords);
	  	       		
	  	       	}
			}else{
				  ArrayList<String> arrayListqueries=new ArrayList<String>();
					arrayListqueries=queryforAvailableStock(Query,OrderByParam,OrderByValue);
					if(arrayListqueries!=null && arrayListqueries.size()>0){
	  	       		query=arrayListqueries.get(0);
	  	       		queryNoOfrecords=arrayListqueries.get(1);
	  	       	}
			}
				
		}
		else{
	 		   ArrayList<String> arrayListqueries=new ArrayList<String>();
				arrayListqueries=queryforAvailableStock(Query,OrderByParam,OrderByValue);
				if(arrayListqueries!=null && arrayListqueries.size()>0){
	        		query=arrayListqueries.get(0);
	        		queryNoOfrecords=arrayListqueries.get(1);
	        	}
	 	 		
	 	}
	 	if(query!=null && !query.equalsIgnoreCase("")){
	 	
	 	// A search loads the whole result without LIMIT. The flag is cleared first, so the next
	 	// load pages again.
	 	if(searching){
		 		searching=false;
		        cursor = DBAdapter.query(query,null);	 		 
		      }
	 		 else{
	 			cursor = DBAdapter.query(query + limit,null);
	 		 }
	 	 
	 	}
	 	// The total comes from its own count query, not from the page cursor, so it can exceed the
	 	// rows on this page. It is 0 when there is no count query.
	 	if(queryNoOfrecords!=null && !queryNoOfrecords.equalsIgnoreCase(""))
	 		count=noOfRecord(queryNoOfrecords);
	 	else
	 		count=0;
 
		// Rebuilt on every load, so earlier pages are not kept in this list.
		arrayListRowData = new ArrayList<RowData>();
		RowData rowData;
		try {
					if (cursor != null) {
			            if (cursor.getCount() > 0) {
			            	
			                // Each row is read before any move, so the cursor must already be on
			                // its first row when returned. moveToNext() runs once at the end of
			                // every pass.
			                for (int i = 0; i < cursor.getCount(); i++) {
			                	rowData = new RowData();
			                	
			                   rowData.setm_ID(cursor.getString (cursor.getColumnIndex("InventoryItemGUID")));
			                   rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("ProductName")));
			                   rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("Number")));
			                   
			                   // "high" only when on hand is strictly above the minimum, so 10
			                   // against 10 is "low". If conversion throws, the flag stays unset
			                   // and the row is still added.
			                   try{
				                       BigDecimal bigD1=new CommonMethods(this).decimalConvertor(cursor.getString(cursor
							          				.getColumnIndex("QtyOnHand")));
								       
								       BigDecimal bigD2=new CommonMethods(this).decimalConvertor(cursor.getString(cursor
							          				.getColumnIndex("MinQtyForLowStock")));
								       int nCompare;
								       nCompare = bigD1.compareTo(bigD2);
								       
									     if (nCompare > 0){
									    	   rowData.setmR1C13("high");
									        }
									        else{
									           rowData.setmR1C13("low");
									        }									       
			                   }catch(Exception e){
									e.printStackTrace();
								
								}
				                   // Category is looked up per row. A missing category shows as an
				                   // empty string.
				                   Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID='"
				          				+ cursor.getString(cursor
				          				.getColumnIndex("CategoryGUID")) + "'");
				                
				  					if (cur != null && cur.getCount() > 0){
				  						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Name")));
				  					}else{
				  						rowData.setmR1C3("");
				  					}if(cur != null){
				  						cur.close();
				  					}
			                   
								rowData.setmR1C4(cursor.getString(cursor
				
				          				.getColumnIndex("QtyOnHand")));
								
								rowData.setmR1C5(cursor.getString(cursor
				          				.getColumnIndex("QtyFulfilled")));
					 			
									
								rowData.setmR1C6(cursor.getString(cursor
				          				.getColumnIndex("QtySold")));
								
							    String unitName=new CommonMethods(this).getUnitbyUnitGUID(cursor.getString(cursor.getColumnIndex("UnitGUID")));
								if(unitName!=null) rowData.setmR1C7(unitName);else rowData.setmR1C7("");
								
								rowData.setmR1C8(cursor.getString(cursor
				          				.getColumnIndex("QtySoldShipped")));
								
								cursor.getString(cursor
				          				.getColumnIndex("QtyOnHand"));
								
								cursor.getString(cursor
				          				.getColumnIndex("QtySoldShipped"));
								
								
								rowData.setmR1C14(cursor.getString(cursor
				       				.getColumnIndex("ProductGUID")));
								// Item ID, prices and image are filled only when listing a single
								// product's entries.
								if(isInventoryListing){
									
									rowData.setInvItemId(cursor.getString(cursor
						          				.getColumnIndex("InventoryItemID")));
									
									rowData.setmR1C10(cursor.getString(cursor
						          				.getColumnIndex("UnitPurchasePrice")));
									
									rowData.setmR1C11(cursor.getString(cursor
						          				.getColumnIndex("UnitSalePrice")));
									
									// Starts as null so rows without a stored image keep no URL.
									rowData.setmR1C12(null);
									
									String imageGUID=cursor.getString(cursor
						          				.getColumnIndex("PrimaryImageGUID"));
									
									// url ends up holding the file URL of the last row that had
									// one.
									if(imageGUID!=null){
									Cursor cursor1=DBAdapter.getAllRows("StoredFile", "StoredFileGUID='"+imageGUID+"'");
											if(cursor1!=null && cursor1.getCount()>0){
												try{
													url=cursor1.getString(cursor1.getColumnIndex("FileUrl"));
													
													rowData.setmR1C12(cursor1.getString(cursor1
								          				.getColumnIndex("FileUrl")));
												}catch(Exception e){
													e.printStackTrace();
												}
											}
											if(cursor1!=null){
												cursor1.close();
											}
									}
										}
								
										// Lot number and expiry date failures are only logged. The
										// row is still added.
										try {
											rowData.setLotNumber(DBAdapter.getLotNumberByDB(cursor
													.getString(cursor
															.getColumnIndex("InventoryItemGUID"))));
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										

										try {
											rowData.setExpiryDate(DBAdapter.getExpiryDateByDB(cursor
													.getString(cursor
															.getColumnIndex("InventoryItemGUID"))));
										} catch (Exception e) {
											e.printStackTrace();
										}
										arrayListRowData.add(rowData);
			                    		cursor.moveToNext();
			                   }
			            }
			        }
					// The cursor is closed on both the normal and the exception path.
					if (cursor != null && !cursor.isClosed())
						cursor.close();
		} catch (Exception e){
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

					// low stock items replace the rows read above
					if(getIntent().hasExtra("low_stock")  || "LowStockItems".equalsIgnoreCase(controlId)){
						// Groups by product and keeps only products whose projected stock (on hand
						// minus sold) is at or below the minimum. The casts make the comparison
						// numeric. UnitPurchasePrice and UnitSalePrice here are stock values
						// summed over items, not per-unit prices: 3 at 2.50 plus 4 at 3.00 gives
						// 19.50.
						String sql="SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber AS Number, pd.PurchasePrice as ProductPurchasePrice, pd.SalePrice AS ProductSalePrice,pd.ModifiedOn as ModifiedOn,max(pd.MinQtyForLowStock) as MinQtyForLowStock,  pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID,ii.UnitGUID AS UnitGUID,ii.InventoryGUID as InventoryGUID, ii.InventoryItemGUID AS InventoryItemGUID, sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, sum(ii.QuantitySoldShipped) AS QtySoldShipped,  SUM(ii.QuantitySold) AS QtySold,(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice FROM InventoryItems AS ii left join Product AS pd on ii.ProductGUID = pd.ProductGUID  COLLATE NOCASE and pd.ActiveStatus = 1  WHERE ii.ActiveStatus = 1 Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";
						 
						cursor=DBAdapter.query(sql,null);
						if(isInventoryListing){
							// Same aggregate, restricted to the selected product.
							sql="SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber AS Number, pd.PurchasePrice as ProductPurchasePrice, pd.SalePrice AS ProductSalePrice,pd.ModifiedOn as ModifiedOn,max(pd.MinQtyForLowStock) as MinQtyForLowStock,  pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID,ii.UnitGUID AS UnitGUID,ii.InventoryGUID as InventoryGUID, ii.InventoryItemGUID AS InventoryItemGUID, sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, sum(ii.QuantitySoldShipped) AS QtySoldShipped,  SUM(ii.QuantitySold) AS QtySold,(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice FROM InventoryItems AS ii left join Product AS pd on ii.ProductGUID = pd.ProductGUID  COLLATE NOCASE and pd.ActiveStatus = 1  WHERE pd.ProductGUID='"
									+ selectedProductGUID
									+ "' AND  ii.ActiveStatus = 1 Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";
							cursor=DBAdapter.query(sql,null);
						}
			 		  
				 		// A non-empty search replaces the low-stock cursor entirely, so the result
				 		// is no longer limited to low stock. Quotes are doubled the same way as in
				 		// the paged query.
				 		if(queryString.length()>0){
				 		String searchText=queryString.replace("'", "''");
				 		// One row per product. The variant below, for a single product, gives one
				 		// row per inventory item.
				 		sql = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (P.Name Like '%"
				 				+ searchText + "%' OR P.ProductNumber Like '%" + searchText + "%') Group By Iv.ProductGUID";
				 				
				 		cursor=DBAdapter.query(sql,null);
				 		
				 		if(isInventoryListing){
				 			
				 			sql = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID='"
				 					+ selectedProductGUID
				 					+ "' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (P.Name Like '%"
				 					+ searchText + "%' OR P.ProductNumber Like '%" + searchText
				 					+ "%') Group By Iv.InventoryItemGUID";
							 		
				 			 cursor=DBAdapter.query(sql,null);
				 		}
				 		}
					
						Log.i("InventoryOnHandList", " GOIng Through Low stock........>>");
			            // The low-stock path discards the rows built above and starts a new list.
			            arrayListRowData = new ArrayList<RowData>();

			            if (cursor != null) {
			                if (cursor.getCount() > 0) {			                	
			                    for (int i = 0; i < cursor.getCount(); i++) {
			                    	rowData = new RowData();
			                    	
			                    	if(getIntent().hasExtra("low_stock")  || "LowStockItems".equalsIgnoreCase(controlId)){
									   
				                       BigDecimal bigD1=(new CommonMethods(this)).decimalConvertor(cursor.getString(cursor
								          				.getColumnIndex("QtyOnHand")));
									       
									       BigDecimal bigD2=(new CommonMethods(this)).decimalConvertor(cursor.getString(cursor
								          				.getColumnIndex("MinQtyForLowStock")));
									       int nCompare;
									       // Rows are dropped here by raw QtyOnHand, not by the
									       // projected figure the query filters on. With 12 on
									       // hand, 5 sold and a minimum of 8, the query keeps the
									       // row (12 - 5 = 7 <= 8), but 12 > 8 skips it. The
									       // cursor still advances, so the loop runs getCount()
									       // times.
									       nCompare = bigD1.compareTo(bigD2);
											     if (nCompare > 0){
											    	 cursor.moveToNext();
											        }
											     else{
			                    	
			                    	 rowData.setm_ID(cursor.getString (cursor.getColumnIndex("InventoryItemGUID")));
			                                rowData.setmR1C1(cursor.getString(cursor.getColumnIndex("ProductName")));
			                                rowData.setmR1C2(cursor.getString(cursor.getColumnIndex("Number")));
			                                
			                                cursor.getString(cursor
						          				.getColumnIndex("ProductGUID"));
			           
			                                cursor.getString(cursor
						          				.getColumnIndex("ProductName"));
			                                
			                                cursor.getString(cursor
						          				.getColumnIndex("InventoryItemGUID"));
			                               
			                                
			                                rowData.setmR1C14(cursor.getString(cursor
						       				.getColumnIndex("ProductGUID")));
			                                
			                         	   Cursor cur = DBAdapter.getAllRows("Category", "CategoryGUID='"
					          				+ cursor.getString(cursor
					          				.getColumnIndex("CategoryGUID")) + "'");
			                         	   
			                         	   if (cur != null && cur.getCount() > 0){						                                		
			  									rowData.setmR1C3(cur.getString(cur.getColumnIndex("Name")));
			  								} else {
			  									// Unlike the first loop, a missing category here is
			  									// null rather than an empty string.
			  									rowData.setmR1C3(null);					  											    
			  								}
			                                
			                                if(cur != null)	cur.close();
			                                
			                                // Every row that reaches this point is flagged "low".
			                                rowData.setmR1C13("low");
			                                rowData.setmR1C4(cursor.getString(cursor
					             				.getColumnIndex("QtyOnHand")));
			                                rowData.setmR1C5(cursor.getString(cursor
					             				.getColumnIndex("QtyFulfilled")));
			                                rowData.setmR1C6(cursor.getString(cursor
					          					.getColumnIndex("QtySold")));
			                                
			                                String  unitName=(new CommonMethods(this)).getUnitbyUnitGUID(cursor.getString(cursor
					          				.getColumnIndex("UnitGUID")));
			                                
			                                if(unitName!=null) rowData.setmR1C7(unitName);
			                                else rowData.setmR1C7("");
			                                
			                                rowData.setmR1C8(cursor.getString(cursor
						          				.getColumnIndex("QtySoldShipped")));
			                                
			                                // Prices and image follow the same rule as in the
			                                // first loop.
			                                if(isInventoryListing){
								            	   
								            	   rowData.setmR1C10(cursor.getString(cursor
										          				.getColumnIndex("UnitPurchasePrice")));
								            	  
								            	   
								            	   rowData.setmR1C11(cursor.getString(cursor
										          				.getColumnIndex("UnitSalePrice")));
								            	
								            		rowData.setmR1C12(null);
								            	   
								            	   String imageGUID=cursor.getString(cursor
											          				.getColumnIndex("PrimaryImageGUID"));
								            	   
								            	   	if(imageGUID!=null){
								            	   		
								            	   		Cursor cursor1=DBAdapter.getAllRows("StoredFile", "StoredFileGUID='"+imageGUID+"'");
																if(cursor1!=null && cursor1.getCount()>0){
																	url=cursor1.getString(cursor1.getColumnIndex("FileUrl"));			
																	rowData.setmR1C12(cursor1.getString(cursor1
								          				.getColumnIndex("FileUrl")));
																}
																if(cursor1!=null)
																	cursor1.close();
															}	
							            	   		}
			                            
			                            	// Lookup failures are logged and the row is still
			                            	// added.
			                            	try{
			            						rowData.setLotNumber(DBAdapter.getLotNumberByDB(cursor.getString(cursor
			                    				.getColumnIndex("InventoryItemGUID"))));
			            					}catch(Exception e){
			            						e.printStackTrace();
			            					}
			                            	
			                            	

			            					try{
			            						rowData.setExpiryDate(DBAdapter.getExpiryDateByDB(cursor.getString(cursor
			                    					.getColumnIndex("InventoryItemGUID"))));
			            					}catch(Exception e){
			            						e.printStackTrace();
			            					}
			            		
			            		
			                            arrayListRowData.add(rowData);
			                            cursor.moveToNext();
											     }
										}
			                        }
			                }
			            }
				if (cursor != null && !cursor.isClosed())
					cursor.close();
					}

		return arrayListRowData;
	}
    
  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed. Every other key returns false without calling the
		// superclass.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			backClick();
			return true;
		
		default:
			return false;
	
		}
	}
}
