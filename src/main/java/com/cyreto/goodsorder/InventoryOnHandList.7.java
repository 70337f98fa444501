package com.cyreto.goodsorder;
import android.view.View;
import android.widget.AbsListView;
import java.util.ArrayList;

public class InventoryOnHandList extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private String queryString="",category;
	
	private String selectedProductGUID=null;
	private String controlType=null;
	private String controlId=null;
	private String controlValue=null;
	
	private String controlValueStartDate=null,controlValueEndDate=null;
	

	// Builds the list query and the matching record-count query for the active filter.
	private ArrayList<String> queriesforAddSalesItemAvailableStockEntries(String selectedInventoryGUID, String searchString,String sortingParam,
			String sortedBy)
	{
		
		ArrayList<String> arrayListquery= new ArrayList<String>();
		
		String query=null;
		String queryNoOfrecords = null;
		String queryDefaultInventoryOnHand = "";
		String queryNoOfRecordDefaultInventoryOnHand = "";
		String querySearchStringDefaultInventoryOnHand = ""; 
		String queryNoOfRecordSearchStringDefaultInventoryOnHand ="";
		String queryString = escapeSqlLiteral(this.queryString);
		String selectedProductGUID = escapeSqlLiteral(this.selectedProductGUID);
		selectedInventoryGUID = escapeSqlLiteral(selectedInventoryGUID);
		searchString = escapeSqlLiteral(searchString);


		if(selectedProductGUID!=null){
			queryDefaultInventoryOnHand="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
				+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
				+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;
			
			queryNoOfRecordDefaultInventoryOnHand="Select Count(*) as noOfRecords "
					+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
					+" AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;
			
			querySearchStringDefaultInventoryOnHand="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
			+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
			+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%' OR Iv.LotNumber Like '%"+searchString+"%') Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;
			
			queryNoOfRecordSearchStringDefaultInventoryOnHand="Select Count(*) as noOfRecords "
					+"From Product P  Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
			+"AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+searchString+"%' OR P.ProductNumber Like '%"+searchString+"%' OR Iv.LotNumber Like '%"+searchString+"%')"
					+"Group By Iv.InventoryItemGUID ORDER BY P."+sortingParam+sortedBy;

		}
		
		if(!getIntent().hasExtra("SimpleList") && (controlType==null || !controlType.equalsIgnoreCase("SimpleList"))){
			if(!getIntent().hasExtra("DatePicker") && (controlType==null || !controlType.equalsIgnoreCase("DatePicker")))
			{
				if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

					searchString.replace("%", "/%");
					query=querySearchStringDefaultInventoryOnHand ;
					queryNoOfrecords =queryNoOfRecordSearchStringDefaultInventoryOnHand;
					
				}
				else {
					
					query =queryDefaultInventoryOnHand;
					queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
					
				}
			}
			else {
				String start, end;
				if (controlValueStartDate != null	&& controlValueEndDate != null) {
						start= controlValueStartDate;
						end = controlValueEndDate ;
					} else {
						start = getIntent().getStringExtra("start");
						end = getIntent().getStringExtra("end");
					}
					start = escapeSqlLiteral(start);
					end = escapeSqlLiteral(end);
				
					if (start != null
							&& end != null) {

				if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){
					query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
							+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
							+" AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					
					queryNoOfrecords="Select count(*) as noOfRecords "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
							+" AND Iv.ActiveStatus='1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
							+" AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				}
				else {
					query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						    	+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
								+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
				+"  Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				
				queryNoOfrecords="Select  count(*) as noOfRecords "
								+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID "
								+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+start+" 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+end+" 23:59:59.999'))"
						+"  Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				}
					}
			}
		}
		else {
			if(!getIntent().hasExtra("category") && (controlId==null || !controlId.equalsIgnoreCase("category")))		
			{
				if(!getIntent().hasExtra("zero") && (controlId==null || !controlId.equalsIgnoreCase("ZeroStockItems")))
				{
					if(!getIntent().hasExtra("non_zero") && (controlId==null || !controlId.equalsIgnoreCase("NonZeroStockItems")))
					{
						if(!getIntent().hasExtra("low_stock") && (controlId==null || !controlId.equalsIgnoreCase("LowStockItems")))
						{
							
							if(!getIntent().hasExtra("location") && (controlId==null || !controlId.equalsIgnoreCase("Location")))
							{
								if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

									searchString.replace("%", "/%");
		  					

						query=querySearchStringDefaultInventoryOnHand ;
						queryNoOfrecords =queryNoOfRecordSearchStringDefaultInventoryOnHand;
					}
					else {
						
								query =queryDefaultInventoryOnHand;
								queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
						
					}
							}
							else
							{	
								String location;
								
								if(controlValue!=null){
									location=controlValue;
								}
								else {
									location=getIntent().getStringExtra("location");	
								}
								location = escapeSqlLiteral(location);
								
								if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){
									searchString.replace("%", "/%");
									query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
											+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
											+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%')"
								+" Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
							
							queryNoOfrecords="Select  Count(*) as noOfRecords "
									+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
									+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%')"
									+" Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
								}
								else {
									query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
											+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
											+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
									
									queryNoOfrecords="Select Count(*) as noOfRecords "
											+"From Product P Join InventoryItems Iv JOIN Inventory I  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1'"
											+" AND I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
								}
							}
						}
						else {
							
							if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

								searchString.replace("%", "/%");
								query="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,"
										+"Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,"
							+"(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
							queryNoOfrecords="Select Count(*) as noOfRecords "
									+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
									+"AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Order By P."+sortingParam+sortedBy;
								}
										else {
											
											query="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,"
						+"P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,"
						+"(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
											
											queryNoOfrecords="Select Count(*) as noOfRecords "
											+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
										}
						}
					}
					else {
						
						if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

							searchString.replace("%", "/%");
							query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
					+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0'"
					+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					
					queryNoOfrecords="Select Count(*) as noOfRecords "
									 +"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0'"
									 +" AND Iv.ActiveStatus='1'AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
						}
						else {
							
							query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
							queryNoOfrecords=" Select Count(*) as noOfRecords "
							+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND  P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
						
						}
					}
				}
				else {
					
					if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

						searchString.replace("%", "/%");
						query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
				+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0"
				+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				
				queryNoOfrecords="Select Count(*) as noOfRecords "
								 +"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0"
								 +" AND Iv.ActiveStatus='1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
						}	
					else {
						
						query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
					+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0 AND Iv.ActiveStatus='1' AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					queryNoOfrecords="Select Count(*) as noOfRecords "
						+"From Product P Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand= 0 AND Iv.ActiveStatus='1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				
					}
				}
			}
			else {
				if(controlValue!=null){
					category=controlValue;
				}
				else{
					category=getIntent().getStringExtra("category");
				}
				
				if(searchString.length()>0 && !searchString.equalsIgnoreCase("")){

					searchString.replace("%", "/%");
				query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
						+"From Product P Join InventoryItems Iv JOIN Category C  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND C.CategoryGUID=P.DefaultCategoryGUID AND C.Name ='"+escapeSqlLiteral(category)+"'"
						+" AND Iv.ActiveStatus='1' AND P.CanSale = '1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				queryNoOfrecords="Select Count(*) as noOfRecords "
									  	+"From Product P Join InventoryItems Iv JOIN Category C  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND C.CategoryGUID=P.DefaultCategoryGUID AND C.Name ='"+escapeSqlLiteral(category)+"'"
							+" AND Iv.ActiveStatus='1' AND (P.Name Like '%"+queryString+"%' OR P.ProductNumber Like '%"+queryString+"%') Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					}
				else {
					
					query="Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice "
							+"From Product P Join InventoryItems Iv JOIN Category C  where Iv.InventoryGUID='"+selectedInventoryGUID+"' AND P.ProductGUID='"+selectedProductGUID+"' AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND C.Name ='"+escapeSqlLiteral(category)+"' AND Iv.ActiveStatus='1' "
							+"AND P.CanSale = '1' Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
					
					queryNoOfrecords="Select Count(*) as noOfRecords "
							+"From Product P JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID Join InventoryItems Iv  where Iv.InventoryGUID='"+selectedInventoryGUID+"' "
							+"AND P.ProductGUID=Iv.ProductGUID AND C.Name ='"+escapeSqlLiteral(category)+"' AND Iv.ActiveStatus='1'  Group By Iv.InventoryItemGUID Order By P."+sortingParam+sortedBy;
				}
			}
		}
		
		if(query!=null){
		
	    	arrayListquery.add(query);
		}
		if(queryNoOfrecords!=null)
		{
		
			arrayListquery.add(queryNoOfrecords);
		}
		return arrayListquery;
		
	}

	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
