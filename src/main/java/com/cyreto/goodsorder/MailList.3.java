package com.cyreto.goodsorder;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity that turns one report type into rows: low stock, all transactions, inventory or profit
 * and loss. The report is picked by intent extras, or by the controlType, controlId and
 * controlValue fields. Rows are read from SQLite one page at a time and collected into RowData
 * objects.
 */
public class MailList
	extends BaseActivity
	implements View.OnClickListener, AbsListView.OnScrollListener
{
	private String unit;
	/**
	 * Every report block appends to this list and none clears it, so it holds all pages loaded so
	 * far.
	 */
	private ArrayList<RowData> arrayListRowData = null;
	/**
	 * Becomes true as soon as any report yields a row; this method never resets it.
	 */
	private boolean allow = false;
	/**
	 * Must not be null, since every branch calls replace and length on it. An empty string means
	 * no search.
	 */
	private String searchString = "";
	String controlType = null;
	String controlId = null;
	String controlValue = null;
	String controlValueStartDate = null;
	String controlValueEndDate = null;
	/**
	 * The sort column and direction persist between calls once an intent has supplied them.
	 */
	String ColumnName = null;
	String SortingDirection = null;
	/**
	 * Set by each report block from its count query, or to 0 when no query applies.
	 */
	int count = 0;
	/**
	 * The page id starts as "5010", which matches only the all_trans block's check. The low-stock,
	 * inventory and profit-loss blocks build queries only for "5040", "5070" and "5020". For any
	 * other id their queries stay null, so count becomes 0 and no rows are added.
	 */
	String xmlPageID = "5010";
	/**
	 * The number of rows to skip before the current page, used in the first part of LIMIT.
	 */
	int offset = 0;
	/**
	 * The page size, used as the second part of LIMIT. At 5, each page holds up to 5 rows.
	 */
	public int NUM_ITEMS_PAGE = 5;
	/**
	 * When true, the next low-stock load fetches every match at once and then clears the flag.
	 */
	private boolean searching = false;
	/**
	 * The date-range tail with ORDER BY from the last profit-loss period filter, kept for later
	 * use.
	 */
	private String andQuery = null;
	private String startDate = null;
	private String endDate = null;
	int prevVisibleItem = 0;

	// Builds the rows for the current report type: picks a query, counts the matches and
	// copies one page of results into RowData objects.
	private ArrayList<RowData> getAllValuesFrominventoryTable() {
		// Reset before any row is built, so each load starts with it at 0.
		prevVisibleItem = 0;
		if(getIntent().hasExtra("low_stock")){
			String paramsInsert = null;
			String queryNoProducts = null;
			// SQLite's "LIMIT a, b" skips a rows and returns the next b. With offset 10 and
			// NUM_ITEMS_PAGE 5 it returns rows 11 to 15 of the ordered result. Moving offset
			// forward by NUM_ITEMS_PAGE gives the next page without overlap.
			String limitLowStock= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			String orderByLowStock = "CreatedOn";
			String orderDirectionLowStock = "DESC";
			// These checks run on the field left from an earlier call, before the intent is read.
			// Unlike the intent check below, they accept only the spellings without a space. The
			// field is overwritten from the intent below, so a value set from the intent survives
			// into later calls.
			if(this.ColumnName!=null){
				if(this.ColumnName.equalsIgnoreCase("ProductName")){
					orderByLowStock="Name";
				}
				if(this.ColumnName.equalsIgnoreCase("ProductNumber")){
					orderByLowStock="ProductNumber";
				}
			}
			// Both extras must be present; one alone is ignored and the field values stay. The
			// intent values are copied into the fields, so they also drive the orderBy choice on
			// every later call.
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("ProductName") || this.ColumnName.equalsIgnoreCase("Product Name") ){
						orderByLowStock="Name";
					}
					if(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number") ){
						orderByLowStock="ProductNumber";
					}
				}
			}
			// Only "Ascending" or "ASC", in any case, selects ASC. Any other non-null text,
			// including "Descending" or a misspelling, gives DESC, and a null direction keeps the
			// DESC default.
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionLowStock="ASC";
				}else{
					orderDirectionLowStock="DESC";
				}
			}
			// For any other page id both queries stay null. Count then becomes 0 and nothing is
			// read.
			if ("5040".equalsIgnoreCase(xmlPageID)){
				// Every ORDER BY in this method is built from a fixed literal chosen above, never
				// from intent text. Column names cannot be bound as SQL parameters, so only such
				// literals may be assigned to the orderBy variables. A product counts as low stock
				// when MinQtyForLowStock minus QuantityOnHand is above 0. With a minimum of 10, on
				// hand 7 gives 3 and is listed, while on hand 10 gives 0 and is not. Group By
				// yields one row per inventory item.
				String paramsLowStockDefault = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
						+ "LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID "
						+ "WHERE P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";

				String paramsNoPrductsLowStockDefault=   "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
						+ "LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID "
						+ "WHERE P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";


				String paramsSearchLowStockDefault =  "Select Distinct  P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' "
						+ "OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";


				String paramsNoPrductsSearchLowStockDefault =  "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' "
						+ "OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";


				// This and the other strings ending in "AND " are incomplete on purpose. Each
				// branch below must append a condition, such as the IsDisabled test, or the
				// statement is invalid SQL.
				String paramsALLLowStockDefault =   "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where Iv.ActiveStatus='1' "
						+ "AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND ";

				String paramsNoPrductsALLLowStockDefault =   "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where Iv.ActiveStatus='1' "
						+ "AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND ";

				String paramsALLSearchLowStockDefault =  "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) "
						+ "AND ";

				String paramsNoPrductsALLSearchLowStockDefault =  "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) "
						+ "AND ";
				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					// The "active" choice keeps P.IsDisabled = '0' and "inactive" keeps '1'. The
					// branches are tested in this order, so an intent carrying both extras is
					// treated as active.
					if(getIntent().hasExtra("active") ||(controlValue!=null&&controlValue.equalsIgnoreCase("Active"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							// This writes the escaped text back into the searchString field. The
							// prebuilt search strings above were concatenated before this line, so
							// the changed value reaches SQL only on a later call. The inline
							// queries in the location and category branches are built after the
							// replacement, so they see it in the same call.
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsALLSearchLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLSearchLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}else{
							paramsInsert = paramsALLLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLLowStockDefault+"P.IsDisabled = '0' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}
					}else if(getIntent().hasExtra("inactive") || (controlValue!=null&&controlValue.equalsIgnoreCase("Inactive"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsALLSearchLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLSearchLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}else{
							paramsInsert = paramsALLLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsALLLowStockDefault+"P.IsDisabled = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
						}
					}else if(getIntent().hasExtra("location") || (controlValue!=null&&controlValue.equalsIgnoreCase("Location"))){
						String locationGUID =null;
						// An intent "location" extra takes precedence over controlValue.
						// controlValue is used as the GUID only when the extra is absent.
						if(getIntent().hasExtra("location")){
							locationGUID =getIntent().getStringExtra("location");
						}else{
							locationGUID =controlValue;
						}
						// The GUID is placed inside a quoted SQL literal, so embedded single
						// quotes are doubled first.
						locationGUID = escapeQuotes(locationGUID);
						// A null location leaves both queries null, which gives count 0 and no
						// rows.
						if(locationGUID!=null){
							if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
								// In this branch the replacement runs before the query below is
								// built, so the changed search text reaches SQL in this call.
								searchString = searchString.replace("%", "/%");
								// Category is an inner join here, unlike the LEFT JOIN in the
								// default queries. A product whose default category has no
								// matching row is left out of this location view.
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped"
										+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID "
										+ "JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
								queryNoProducts = "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";
							}else{
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped"
										+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID "
										+ "JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
								queryNoProducts = "Select count(*) as noOfRecords From Product P Join InventoryItems Iv ON Iv.ProductGUID = P.ProductGUID JOIN Category C ON C.CategoryGUID = P.DefaultCategoryGUID "
										+ "where Iv.InventoryGUID= '"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							}
						}
					}else if(getIntent().hasExtra("category") || (controlValue!=null&&controlValue.equalsIgnoreCase("Category"))){
						String CategoryGUID =null;
						// The order differs from the location branch: a non-null controlValue wins
						// here, and the "inventoryCategory" extra is read only when it is null.
						if(controlValue!=null){
							CategoryGUID =controlValue;
						}else{
							CategoryGUID =getIntent().getStringExtra("inventoryCategory");
						}
						CategoryGUID = escapeQuotes(CategoryGUID);

						// Product, InventoryItems and Category are joined without ON, with the
						// links written in WHERE. This behaves like inner joins, so products with
						// no matching category are excluded.
						String paramsCategoryLowStockDefault ="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv JOIN Category C where P.ProductGUID=Iv.ProductGUID AND C.CategoryGUID=P.DefaultCategoryGUID ";
						String paramsNoPrductsCategoryLowStockDefault =   "Select count(*) as noOfRecords From Product P Join InventoryItems Iv JOIN Category C where P.ProductGUID=Iv.ProductGUID AND C.CategoryGUID=P.DefaultCategoryGUID ";
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsCategoryLowStockDefault+"AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts =   paramsNoPrductsCategoryLowStockDefault+"AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC ";
						}else{
							paramsInsert =paramsCategoryLowStockDefault+"AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts = paramsNoPrductsCategoryLowStockDefault+"AND P.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) AND C.CategoryGUID = '"+CategoryGUID+"' Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC";
						}
					}else{
						// When no SimpleList option matches, this falls back to the unfiltered
						// low-stock list. The search variant is used when text is present.
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchLowStockDefault;
							queryNoProducts = paramsNoPrductsSearchLowStockDefault;
						}else{
							paramsInsert = paramsLowStockDefault;
							queryNoProducts =  paramsNoPrductsLowStockDefault;
						}
					}
				}
				else if(getIntent().hasExtra("DatePicker") || (controlType!=null&&controlType.equalsIgnoreCase("DatePicker"))){

					String startDate = null;
					String endDate = null;
					// The field pair is used only when both fields are set. Otherwise both dates
					// come from the "start" and "end" extras, so the two sources are never mixed.
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					// The dates are concatenated into quoted literals, so quotes are doubled
					// before use.
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					// Either date missing leaves both queries null, so count is 0 and no rows are
					// added. The dates are expected as yyyy-MM-dd. Appending " 00:00:00" and "
					// 23:59:59.999" turns one day into the whole span from midnight to the last
					// millisecond.
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							// strftime returns text, and the comparisons are text comparisons.
							// They order correctly only because both sides share the fixed
							// yyyy-MM-dd HH:MM:SS layout. A product matches if either its creation
							// time or its download time falls in the range. The CreatedOn upper
							// bound uses %f with .999, while the DownloadOn bound stops at whole
							// second 23:59:59.
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) Order By P."+orderByLowStock.trim()+" "+orderDirectionLowStock+"";
							queryNoProducts= "Select count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) ";
						}else{
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) ";
							queryNoProducts= "Select count(*) as noOfRecords From Product P Join InventoryItems Iv ON P.ProductGUID = Iv.ProductGUID LEFT JOIN Category C ON P.DefaultCategoryGUID = C.CategoryGUID where ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock - Iv.QuantityOnHand >0) ";
						}
					}
				}else {
					// This applies when neither SimpleList nor DatePicker is selected. It is the
					// same fallback as the unmatched SimpleList case.
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchLowStockDefault;
						queryNoProducts = paramsNoPrductsSearchLowStockDefault;
					}else{
						paramsInsert = paramsLowStockDefault;
						queryNoProducts =  paramsNoPrductsLowStockDefault;
					}
				}
			}

			// The count query carries no LIMIT, so it runs against all matches rather than just
			// the page.
			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			if(paramsInsert!=null){
				// a search run loads every match at once, otherwise one page is loaded
				if(searching){
					searching = false;
					cur = DBAdapter.query(paramsInsert, null);
				}else
					cur = DBAdapter.query(paramsInsert+limitLowStock, null);
			}
			if (cur!=null) {
				if (cur.getCount()>0) {
					// The bound is fixed at getCount(). Each pass reads the current row first and
					// only then calls moveToNext.
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						// allow is set here and never cleared in this method. Once any report
						// yields a row it stays true for the instance.
						allow=true;
						// The unit text gets a leading space. The field is overwritten on every
						// row, so after the loop it holds the last row's unit.
						unit= " "+new CommonMethods(this).getUnitbyUnitGUID(cur.getString(cur.getColumnIndex("UnitGUID")));
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						rowData.setmR1C2(cur.getString(cur.getColumnIndex("Number")));
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Category")));
						rowData.setmR1C4(cur.getString(cur.getColumnIndex("QtyOnHand")));
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("QtyFulfilled")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("QtySold")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("QtySoldShipped")));
						rowData.setmR1C8(unit);
						// Rows are appended to whatever the list already holds, and nothing in
						// this method clears it. Successive pages therefore pile up across calls.
						// Starting a fresh result means emptying the list and resetting offset
						// before calling.
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}

			if(cur!=null)
				cur.close();
		}
		// This is a plain if, not else-if, and the same holds for the inventory and profit-loss
		// blocks. An intent carrying several report extras runs every matching block in turn. All
		// their rows go into the same list, and count keeps only the value set by the last block
		// that ran.
		if(getIntent().hasExtra("all_trans")){
			String paramsInsert = null;
			String queryNoProducts = null;
			String limitAllTrans= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			// The default sort is product name, descending. Only a ProductNumber request changes
			// the column, so asking for product name keeps Name.
			String orderByAllTrans = "Name";
			String orderDirectionAllTrans = "DESC";
			if(this.ColumnName!=null && this.ColumnName.equalsIgnoreCase("ProductNumber")){
				// The leading space is harmless only because every use calls trim() before
				// appending. " ProductNumber".trim() after "P." gives "P.ProductNumber". Without
				// trim the SQL would read "P. ProductNumber".
				orderByAllTrans=" ProductNumber";
			}
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number") ){
						orderByAllTrans=" ProductNumber";
					}
				}
			}
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionAllTrans="ASC";
				}else{
					orderDirectionAllTrans="DESC";
				}
			}
			// This calls equalsIgnoreCase on xmlPageID itself, so a null page id throws here. The
			// low-stock and profit-loss checks put the literal first and simply skip on null.
			if (xmlPageID.equalsIgnoreCase("5010")){
				// Inventory is LEFT JOINed, but WHERE then requires inv.ActiveStatus = '1'. NULL =
				// '1' is never true, so log rows with no matching inventory are dropped just as an
				// inner join would drop them.
				String paramsAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ "From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";

				String paramsNoPrductsAllTransactionsDefault =   "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";

				// This search variant always orders by product name ascending, whatever sort was
				// requested.
				String paramsSearchStringAllTransactionsDefault =  "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
						+ "From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID"
						+ " where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P.Name ASC ";

				String paramsNoPrductsSearchStringAllTransactionsDefault =  "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID"
						+ " where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";

				// Like the other strings ending in "AND ", this needs a TransType or
				// TransActionType test appended before it is run.
				String paramsInOutAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";
				String paramsNoPrductsInOutAllTransactionsDefault = "SELECT count(*) as noOfRecords From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";

				String paramsInOutSearchStringAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";
				String paramsNoPrductsInOutSearchStringAllTransactionsDefault = "SELECT count(*) as noOfRecords From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";

				// The Added/Modified list uses an inner join with the active filters in its ON
				// clause. The appended WHERE tail then needs to hold only the TransActionType
				// test.
				String paramsAddedModifiedAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where ";
				String paramsNoPrductsAddedModifiedAllTransactionsDefault = "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where ";

				// This search variant uses a LEFT JOIN. Because WHERE still tests
				// inv.ActiveStatus, unmatched rows drop out as with the inner join above.
				String paramsSearchStringAddedModifiedAllTransactionsDefault =   "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate "
						+ " From TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";
				String paramsNoPrductsSearchStringAddedModifiedAllTransactionsDefault = "SELECT count(*) as noOfRecords FROM TransactionLog Tl "
						+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
						+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID where (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' AND ";

				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					// "Inventory In" selects TransType 1 and "Inventory Out" selects 2. These
					// match the "In" and "Out" labels given to rows below.
					if(getIntent().hasExtra("invin") || (controlValue!=null&&controlValue.equalsIgnoreCase("Inventory In"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsInOutSearchStringAllTransactionsDefault+" Tl.TransType =1  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutSearchStringAllTransactionsDefault+" Tl.TransType =1 ";
						}else{
							paramsInsert = paramsInOutAllTransactionsDefault+" Tl.TransType =1  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutAllTransactionsDefault+" Tl.TransType =1 ";
						}
					}else if(getIntent().hasExtra("invout") || (controlValue!=null&&controlValue.equalsIgnoreCase("Inventory Out"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsInOutSearchStringAllTransactionsDefault+" Tl.TransType =2  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutSearchStringAllTransactionsDefault+" Tl.TransType =2 ";
						}else{
							paramsInsert = paramsInOutAllTransactionsDefault+" Tl.TransType =2  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsInOutAllTransactionsDefault+" Tl.TransType =2 ";
						}
					}else if(getIntent().hasExtra("directSale") || (controlValue!=null&&controlValue.equalsIgnoreCase("Direct Sale"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							// Sale line items are joined on product alone. Each transaction is
							// therefore paired with every line item of the same product, and
							// DISTINCT removes rows that come out identical. The displayed
							// InventoryGUID and Location come from the line item, not from the log
							// row.
							String paramsSearchStringAllTransactionsDirectSale = "Select DISTINCT P.Name As ProductName ,soli.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
									+ "From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3 "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							paramsInsert = paramsSearchStringAllTransactionsDirectSale;
							queryNoProducts = "Select count(*) as noOfRecords From TransactionLog Tl  Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3 "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}else{
							String paramsAllTransactionsDirectSale =   "Select DISTINCT P.Name As ProductName ,soli.InventoryGUID AS InventoryGUID,Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate From TransactionLog Tl "
									+ "Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3  and soli.SaleUsingInventory = '0' "
									+ " AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							paramsInsert = paramsAllTransactionsDirectSale;
							queryNoProducts = "Select DISTINCT count(*) as noOfRecords From TransactionLog Tl Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "Join SalesOrderLineItems soli ON soli.ProductGUID = Tl.ProductGUID "
									+ "JOIN Inventory inv  ON inv.InventoryGUID = soli.InventoryGUID where TransType =3  and soli.SaleUsingInventory = '0' "
									+ " AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}
					}
					else if(getIntent().hasExtra("added") || (controlValue!=null&&controlValue.equalsIgnoreCase("Added"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							// This filters on the log's TransActionType column. The
							// TransActionType shown in each row comes from Tl.TransCategoryID
							// through the alias in the select list. The filtered column and the
							// displayed value are two different columns.
							paramsInsert = paramsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1' ";
						}else{
							paramsInsert = paramsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='1' ";
						}
					}
					else if(getIntent().hasExtra("modified") || (controlValue!=null&&controlValue.equalsIgnoreCase("Modified"))){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsSearchStringAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2' ";
						}else{
							paramsInsert = paramsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2'  ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts = paramsNoPrductsAddedModifiedAllTransactionsDefault+" Tl.TransActionType ='2' ";
						}
					}
					else if(getIntent().hasExtra("location") || (controlId!=null&&controlId.equalsIgnoreCase("Location"))){
						// Unlike the low-stock block, this tests controlId for "Location" and then
						// takes the GUID from controlValue.
						String LocationGUID =null;
						if(getIntent().hasExtra("location")){
							LocationGUID =getIntent().getStringExtra("location");
						}else{
							LocationGUID =controlValue;
						}
						LocationGUID = escapeQuotes(LocationGUID);
						if(LocationGUID!=null){
							if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
								searchString = searchString.replace("%", "/%");
								// Here the name/number match sits in the LEFT JOIN's ON clause,
								// not in WHERE. A log row that fails it gets NULL inventory
								// columns. It is then removed by inv.ActiveStatus = '1' in WHERE,
								// so the match still narrows the result.
								paramsInsert = "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
										+ "From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') where Tl.InventoryGUID= '"+LocationGUID+"' AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
								queryNoProducts=   "Select count(*) as noOfRecords From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') where Tl.InventoryGUID= '"+LocationGUID+"' AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'";
							}else{
								// In this variant the ActiveStatus tests are in the ON clause and
								// WHERE holds only the location. An inactive log row or product is
								// therefore kept, with NULL inventory columns and a NULL Location.
								paramsInsert = "Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate  "
										+ "From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where Tl.InventoryGUID= '"+LocationGUID+"' ORDER BY P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
								queryNoProducts=   "Select count(*) as noOfRecords From TransactionLog Tl "
										+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
										+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1'  where Tl.InventoryGUID= '"+LocationGUID+"' ";
							}
						}
					}
					else{
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringAllTransactionsDefault;
							queryNoProducts = paramsNoPrductsSearchStringAllTransactionsDefault;
						}else{
							paramsInsert = paramsAllTransactionsDefault;
							queryNoProducts = paramsNoPrductsAllTransactionsDefault;
						}
					}
				}
				else if(getIntent().hasExtra("DatePicker") || (controlType!=null&&controlType.equalsIgnoreCase("DatePicker"))){
					// The same rule as the low-stock date filter applies. Both field dates are
					// used or neither, otherwise both come from the intent, and a null date means
					// no query.
					String startDate = null;
					String endDate = null;
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							// Only the first 10 characters, the date part, of TransDate and
							// DownloadOn are compared with strftime('%Y-%m-%d', ...). Whole days
							// are therefore included at both ends, whatever time follows. A stored
							// "yyyy-MM-dd HH:MM:SS" is cut to "yyyy-MM-dd" first.
							paramsInsert="Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate, p.CreatedOn AS CreatedOn, p.DownloadOn AS DownloadOn  "
									+ "From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' Order By P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts= "Select count(*) as noOfRecords From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) "
									+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}
						else{
							paramsInsert="Select P.Name As ProductName ,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate, p.CreatedOn AS CreatedOn, p.DownloadOn AS DownloadOn  "
									+ "From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' Order By P."+orderByAllTrans.trim()+" "+orderDirectionAllTrans+"";
							queryNoProducts= "Select count(*) as noOfRecords From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((substr(Tl.TransDate, 1, 10) >= strftime('%Y-%m-%d', '"+startDate+"') AND substr(Tl.TransDate, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"') ) OR (substr(Tl.DownloadOn, 1, 10) >= strftime('%Y-%m-%d','"+startDate+"') AND substr(Tl.DownloadOn, 1, 10) <= strftime('%Y-%m-%d', '"+endDate+"'))) "
									+ "AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";
						}
					}
				}else	{
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchStringAllTransactionsDefault;
						queryNoProducts = paramsNoPrductsSearchStringAllTransactionsDefault;
					}else{
						paramsInsert = paramsAllTransactionsDefault;
						queryNoProducts = paramsNoPrductsAllTransactionsDefault;
					}
				}
			}

			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			// Transaction rows are always read one page at a time; the searching flag is not
			// consulted here.
			if(paramsInsert!=null)
				cur = DBAdapter.query(paramsInsert+limitAllTrans, null);
			if (cur!=null) {
				if (cur.getCount()>0) {
					// allow is set once before the loop here, while the low-stock block sets it on
					// every row.
					allow=true;
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						String TransType="";
						String TransAction="";
						cur.getString(cur.getColumnIndex("TotalQuantityAfterTrans"));
						// TransType 1 shows as "In", 2 as "Out" and 3 as "Direct Sale". Any other
						// value leaves the label empty.
						if(cur.getString(cur.getColumnIndex("TransType")).equals("1")){
							TransType = "In";
						}
						else if(cur.getString(cur.getColumnIndex("TransType")).equals("2")){
							TransType = "Out";
							new CommonMethods(this).subDecimal(cur.getString(cur.getColumnIndex("AvailableQuantityBeforeTrans")),cur.getString(cur.getColumnIndex("TransQuantity")));
						}
						else if(cur.getString(cur.getColumnIndex("TransType")).equals("3")){
							TransType = "Direct Sale";
						}
						// A NULL TransActionType, which is the TransCategoryID column, shows as
						// "Sale". Codes 3, 4, 1 and 2 get the labels below, and any other value
						// leaves the text empty.
						if(cur.getString(cur.getColumnIndex("TransActionType"))==null){
							TransAction="Sale";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("3")){
							TransAction="Purchase";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("4")){
							TransAction="Sales";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("1")){
							TransAction="Stock Adjustment";
						}
						else if(cur.getString(cur.getColumnIndex("TransActionType")).equals("2")){
							TransAction="Stock Transfer";
						}
						unit= " "+new CommonMethods(this).getUnitbyUnitGUID(cur.getString(cur.getColumnIndex("UnitGUID")));
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						// The RowData slots hold different fields per report. Here C2 is the
						// action text and C4 the type label, while in low stock C2 is the product
						// number. Whoever reads a row must know which report filled it.
						rowData.setmR1C2(TransAction);
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Number")));
						rowData.setmR1C4(TransType);
						rowData.setTransLocation(cur.getString(cur.getColumnIndex("Location")));
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("UnitSalePrice")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("AvailableQuantityBeforeTrans")));
						rowData.setmR1C8(cur.getString(cur.getColumnIndex("TransQuantity")));
						rowData.setmR1C9(cur.getString(cur.getColumnIndex("TotalQuantityAfterTrans")));
						rowData.setmR1C10(unit);
						rowData.setmR1C11(cur.getString(cur.getColumnIndex("TransDate")));
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}
			if(cur!=null)
				cur.close();
		}
		if(getIntent().hasExtra("inventory")){
			String paramsInsert = null;
			String queryNoProducts = null;
			String limitInventory= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			// Inventory defaults to newest product first; only name or number can be selected
			// instead.
			String orderByInventory = "CreatedOn";
			String orderDirectionInventory = "DESC";
			if(this.ColumnName!=null){
				if(this.ColumnName.equalsIgnoreCase("ProductName")){
					orderByInventory="Name";
				}
				if(this.ColumnName.equalsIgnoreCase("ProductNumber")){
					orderByInventory="ProductNumber";
				}
			}
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("ProductName") || this.ColumnName.equalsIgnoreCase("Product Name") ){
						orderByInventory="Name";
					}
					if(this.ColumnName.equalsIgnoreCase("ProductNumber") || this.ColumnName.equalsIgnoreCase("Product Number") ){
						orderByInventory="ProductNumber";
					}
				}
			}
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionInventory="ASC";
				}else{
					orderDirectionInventory="DESC";
				}
			}
			if (xmlPageID.equalsIgnoreCase("5070")){
				// The join has no ON clause and the link is in WHERE, which acts as an inner join.
				// Group By gives one row per inventory item.
				String paramsInventoryDefault =   "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
						+ "AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
				String paramsNoPrductsInventoryDefault =   "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv "
						+ " where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' ";

				String paramsSearchStringInventoryDefault =  "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
						+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
				String paramsNoPrductsSearchStringInventoryDefault = "SELECT count(*) as noOfRecords From Product P Join InventoryItems Iv "
						+ " where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND P.ActiveStatus = '1' ";


				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					// As in the transaction report, the location choice is read from controlId,
					// and the GUID from the extra or controlValue.
					if(getIntent().hasExtra("location") || (controlId!=null&&controlId.equalsIgnoreCase("Location"))){
						String locationGUID = null;
						if(getIntent().hasExtra("location")){
							locationGUID =getIntent().getStringExtra("location");
						}else{
							locationGUID =controlValue;
						}
						locationGUID = escapeQuotes(locationGUID);
						if(locationGUID!=null){
							if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
								searchString = searchString.replace("%", "/%");
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped, "
										+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' "
										+ "AND P.ActiveStatus = '1' AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
								queryNoProducts =   "Select count(*) as noOfRecords From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1'"
										+ "AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') ";
							}else{
								paramsInsert = "Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped, "
										+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' "
										+ "AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
								queryNoProducts =   "Select count(*) as noOfRecords From Product P "
										+ "Join InventoryItems Iv ON Iv.ProductGUID=P.ProductGUID "
										+ "where  Iv.InventoryGUID ='"+locationGUID+"' AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' ";
							}

						}
					}else{
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringInventoryDefault;
							queryNoProducts = paramsNoPrductsSearchStringInventoryDefault;
						}else{
							paramsInsert = paramsInventoryDefault;
							queryNoProducts = paramsNoPrductsInventoryDefault;
						}
					}
				}

				else if(getIntent().hasExtra("DatePicker") || (controlType!=null&&controlType.equalsIgnoreCase("DatePicker"))){
					String startDate = null;
					String endDate = null;
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							// Here the dates get no time suffix. strftime on a bare yyyy-MM-dd
							// resolves to midnight, so both bounds fall at 00:00 of their day.
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' and ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+"') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+"') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+"') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" '))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') Group By Iv.InventoryItemGUID Order By P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
							queryNoProducts= "Select count(*) as noOfRecords From TransactionLog Tl "
									+ " Join Product P ON P.ProductGUID  = Tl.ProductGUID "
									+ "left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE ((Tl.TransDate >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND Tl.TransDate <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') ) OR (Tl.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+" 00:00:00') AND Tl.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" 23:59:59'))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') AND Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ";

						}else{
							// The search filter is still present in this branch, where
							// searchString is empty. LIKE '%%' matches any non-null text, so only
							// products with both name and number NULL are excluded.
							paramsInsert="Select P.Name AS ProductName,P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped "
									+ ",Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' and ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+"') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+"') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+"') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" '))) AND (P.Name Like '%"+searchString.replace("'", "''")+"%' OR P.ProductNumber Like '%"+searchString.replace("'", "''")+"%') Group By Iv.InventoryItemGUID Order By P."+orderByInventory.trim()+" "+orderDirectionInventory+"";
							// This count uses the same date and active filters as the list query
							// above, but without its LIKE test and Group By.
							queryNoProducts= "Select count(*) as noOfRecords From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' and ((p.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+"') AND p.CreatedOn<= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+"') ) OR (p.DownloadOn >= strftime('%Y-%m-%d %H:%M:%S','"+startDate+"') AND p.DownloadOn <= strftime('%Y-%m-%d %H:%M:%S', '"+endDate+" '))) ";
						}
					}
				}else{
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchStringInventoryDefault;
						queryNoProducts = paramsNoPrductsSearchStringInventoryDefault;
					}else{
						paramsInsert = paramsInventoryDefault;
						queryNoProducts = paramsNoPrductsInventoryDefault;
					}
				}
			}

			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			if(paramsInsert!=null)
				cur = DBAdapter.query(paramsInsert+limitInventory, null);
			if (cur!=null) {
				if (cur.getCount()>0) {
					allow=true;
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						// Both totals use QtyOnHand and the unit price from the same row. The
						// values arrive as strings and the arithmetic is left to CommonMethods.
						String totalPurchase = new CommonMethods(this).multiplyDecimal(cur.getString(cur.getColumnIndex("UnitPurchasePrice")),cur.getString(cur.getColumnIndex("QtyOnHand")));
						String totalSale = new CommonMethods(this).multiplyDecimal(cur.getString(cur.getColumnIndex("UnitSalePrice")),cur.getString(cur.getColumnIndex("QtyOnHand")));
						unit= " "+new CommonMethods(this).getUnitbyUnitGUID(cur.getString(cur.getColumnIndex("UnitGUID")));
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						// This report fills C1 and C3 to C9 and leaves C2 unset.
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("Number")));
						rowData.setmR1C4(unit);
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("UnitSalePrice")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("QtyOnHand")));
						rowData.setmR1C8(totalPurchase);
						rowData.setmR1C9(totalSale);
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}
			if(cur!=null)
				cur.close();
		}
		if(getIntent().hasExtra("profit_loss")){
			String paramsInsert = null;
			String queryNoProducts = null;
			String limitProfitLoss= " LIMIT "+offset+", "+NUM_ITEMS_PAGE;
			String orderByProfitLoss = "CreatedOn";
			String orderDirectionProfitLoss = "DESC";
			if(this.ColumnName!=null){
				if(this.ColumnName.equalsIgnoreCase("OrderNumber")){
					// Casting to decimal sorts order numbers by value, not as text. Compared as
					// text "10" sorts before "9"; after the cast 9 comes first. This expression
					// goes straight after ORDER BY, so unlike the other reports it carries its own
					// table prefix.
					orderByProfitLoss="cast(so.OrderNumber as decimal)";
				}
				if(this.ColumnName.equalsIgnoreCase("ClosedDate")){
					orderByProfitLoss="so.ClosedOn";
				}
			}
			if(getIntent().hasExtra("sortParam") && getIntent().hasExtra("orderParam")){
				this.SortingDirection =getIntent().getStringExtra("sortParam");
				this.ColumnName =getIntent().getStringExtra("orderParam");
				if(this.ColumnName!=null){
					if(this.ColumnName.equalsIgnoreCase("OrderNumber") || this.ColumnName.equalsIgnoreCase("Order Number") ){
						orderByProfitLoss="cast(so.OrderNumber as decimal)";
					}
					if(this.ColumnName.equalsIgnoreCase("ClosedDate") || this.ColumnName.equalsIgnoreCase("Closed Date") ){
						orderByProfitLoss="so.ClosedOn";
					}
				}
			}
			if(this.SortingDirection!=null){
				if(this.SortingDirection.equalsIgnoreCase("Ascending") || this.SortingDirection.equalsIgnoreCase("ASC")){
					orderDirectionProfitLoss="ASC";
				}else{
					orderDirectionProfitLoss="DESC";
				}
			}
			if("5020".equalsIgnoreCase(xmlPageID)){

				// NetProfitAmt is TotalAmountPayable minus the purchase total of the order's
				// active lines. For example, payable 120 with purchase 100 gives 20, and
				// NetProfitLossPercent gives ROUND(20/100*100, 2) = 20.0. ProfitExclTax first
				// removes TotalTax and TotalDeliveryFee: 120 - (10 + 5) - 100 = 5. Its purchase
				// sums carry no ActiveStatus filter, so they count every line of the order. In
				// SQLite a division by zero yields NULL, so an order whose purchase total is 0
				// gets NULL percentages.
				String paramsProfitLossDefault = "SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],"
						+ "so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,"
						+ "c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
				String paramsNoPrductsProfitLossDefault = "SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) "
						+ "from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],"
						+ "so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,"
						+ "c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				String paramsSearchStringProfitLossDefault  ="SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) "
						+ "AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])"
						+ " AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND so.[ActiveStatus] = 1 AND so.IsClosed=1 ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
				String paramsNoPrductsSearchStringProfitLossDefault  = "SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.SalesOrderGUID)) AS ProfitExclTaxPercent,so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND so.[ActiveStatus] = 1 AND so.IsClosed=1 ";


				// The period bases stop after the WHERE filters, with no ORDER BY. Each period
				// branch appends its ClosedOn range and ORDER BY. The base ends in a space, so a
				// tail that starts with "AND" and no leading space still forms valid SQL.
				String paramsProfitLossTodayWeekMonthYearDefault ="SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				String paramsNoPrductsProfitLossTodayWeekMonthYearDefault ="SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from  SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				String paramsSearchStringProfitLossTodayWeekMonthYearDefault ="SELECT so.[OrderNumber],so.[SalesOrderID],so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount],so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax],so.[IsPickup],so.[IsClosed],so.[ClosedOn],"
						+ "(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				String paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault ="SELECT count(*) as noOfRecords, (select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,"
						+ "(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,"
						+ "((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1 "
						+ " -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,"
						+ "(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,"
						+ "ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,"
						+ "((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,"
						+ "ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,"
						+ "so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  "
						+ "LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  "
						+ "LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  "
						+ "LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  "
						+ "WHERE  so.[OrderNumber] LIKE'%"+searchString.replace("'", "''")+"%' AND  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ";

				if(getIntent().hasExtra("SimpleList") || (controlType!=null&&controlType.equalsIgnoreCase("SimpleList"))){
					if(getIntent().hasExtra("today") || "Today".equalsIgnoreCase(controlId) ){
						// A Locale.US calendar and format give a yyyy-MM-dd string free of locale
						// digits or month names. It is passed through getUTCDate and then widened
						// to the span from 00:00:00 to 23:59:59.
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						String today1 =  new CommonMethods(this).getUTCDate(currentDateandTime)+ " 00:00:00";
						String today2 =  new CommonMethods(this).getUTCDate(currentDateandTime)+ " 23:59:59";
						Log.i("Today"
								,  " today "+currentDateandTime+"today1 "+today1+" today2 "+today2);
						// The chosen range is kept on the instance, together with andQuery, so it
						// is still available after this call returns.
						this.startDate = today1;
						this.endDate = today2;
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+today1+" ') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+today2+" ')))  ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}

					}
					else if(getIntent().hasExtra("week") || "This Week".equalsIgnoreCase(controlId)){
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						currentDateandTime = new CommonMethods(this).getUTCDate(currentDateandTime)+ " 23:59:59";
						String currentDateandTimemonth;
						// Calendar.MONTH counts from 0, hence the +1. Months below 10 get a
						// leading zero, so MONTH 2 yields "-03" and MONTH 10 yields "-11".
						if((c.get(Calendar.MONTH) + 1) < 10){
							currentDateandTimemonth = c.get(Calendar.YEAR)+"-0"+(c.get(Calendar.MONTH) + 1);
						}else {
							currentDateandTimemonth = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1);
						}
						String week = getFirstDateOfWeek();
						Log.e("Week", " week "+week+" today "+currentDateandTime);
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							this.startDate = week;
							this.endDate = currentDateandTime;
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							this.startDate = week;
							this.endDate = currentDateandTime;
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+week+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
						Log.e("Week", " Query "+paramsInsert);
					}
					else if(getIntent().hasExtra("month") || "This Month".equalsIgnoreCase(controlId)){
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						// The end of the range is the current date joined with gettime(), passed
						// through filterDateTimeSpecificTimeZone.
						currentDateandTime = new CommonMethods(this).filterDateTimeSpecificTimeZone(currentDateandTime+" "+new CommonMethods(this).gettime());
						String month;
						if((c.get(Calendar.MONTH) + 1) < 10){
							month = c.get(Calendar.YEAR)+"-0"+(c.get(Calendar.MONTH) + 1);
						}
						else{
							month = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1);
						}
						// The month's first day is the start: MONTH 8 gives "yyyy-09", which
						// becomes "yyyy-09-01".
						month = month + "-01";
						this.startDate = month;
						this.endDate = currentDateandTime;
						Log.e("Month",
								" month "+month+" today "+currentDateandTime);
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+"AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+"AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+month+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
						Log.e("Month", " Query "+paramsInsert);
					}else if(getIntent().hasExtra("year") || "This Year".equalsIgnoreCase(controlId) ){
						Calendar c=Calendar.getInstance(Locale.US);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String currentDateandTime = df.format(c.getTime());
						currentDateandTime = new CommonMethods(this).filterDateTimeSpecificTimeZone(currentDateandTime+" "+new CommonMethods(this).gettime());
						// The year range starts at January 1 of the calendar's year and ends at
						// the adjusted current time.
						String year = c.get(Calendar.YEAR)+"-01-01";
						this.startDate = year;
						this.endDate = currentDateandTime;
						Log.i("Year"
								,  " Year "+year+" today "+currentDateandTime);
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+c.get(Calendar.YEAR)+"-01-01 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery= " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+"'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert= paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							andQuery= " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+year+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+currentDateandTime+" '))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
						Log.e("Year", " Query "+paramsInsert);
					}else{
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							searchString = searchString.replace("%", "/%");
							paramsInsert = paramsSearchStringProfitLossDefault;
							queryNoProducts = paramsNoPrductsSearchStringProfitLossDefault;
						}else{
							paramsInsert = paramsProfitLossDefault;
							queryNoProducts = paramsNoPrductsProfitLossDefault;
						}
					}
				}
				else if(getIntent().hasExtra("DatePicker") || "DatePicker".equalsIgnoreCase(controlType)){
					String startDate = null;
					String endDate = null;
					if(controlValueStartDate!=null &&controlValueEndDate!=null){
						startDate = controlValueStartDate;
						endDate = controlValueEndDate;
					}
					else{
						startDate =getIntent().getStringExtra("start");
						endDate =getIntent().getStringExtra("end");
					}
					// The fields receive the dates before escaping, so they keep the raw text.
					// Only the local copies are escaped for SQL.
					this.startDate = startDate;
					this.endDate = endDate;
					startDate = escapeQuotes(startDate);
					endDate = escapeQuotes(endDate);
					// A missing date leaves both queries null, so count is 0 and no profit rows
					// are read.
					if(startDate!=null&& endDate!=null){
						if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
							paramsInsert= paramsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsSearchStringProfitLossTodayWeekMonthYearDefault+" AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999')))";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}else{
							paramsInsert = paramsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
							queryNoProducts = paramsNoPrductsProfitLossTodayWeekMonthYearDefault+ " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999')))";
							andQuery = " AND ((so.ClosedOn >= strftime('%Y-%m-%d %H:%M:%S', '"+startDate+" 00:00:00') AND so.ClosedOn <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999'))) ORDER BY "+orderByProfitLoss.trim()+" "+orderDirectionProfitLoss+"";
						}
					}
				}
				else{
					if(searchString.length()>0&&!searchString.equalsIgnoreCase("")){
						searchString = searchString.replace("%", "/%");
						paramsInsert = paramsSearchStringProfitLossDefault;
						queryNoProducts = paramsNoPrductsSearchStringProfitLossDefault;
					}else{
						paramsInsert = paramsProfitLossDefault;
						queryNoProducts = paramsNoPrductsProfitLossDefault;
					}
				}
			}

			if(queryNoProducts!=null){
				count = new CommonMethods(this).noOfRecord(queryNoProducts);
			}else {
				count =0;
			}
			Cursor cur = null;
			if(paramsInsert!=null)
				cur = DBAdapter.query(paramsInsert+limitProfitLoss, null);
			if (cur!=null) {
				if (cur.getCount()>0) {
					allow=true;
					for(int i=0 ; i < cur.getCount() ; i++)
					{
						RowData rowData=new RowData();
						// Profit rows carry order data in C1 to C10. The percentage slots may hold
						// NULL when the purchase total is 0.
						rowData.setmR1C1(cur.getString(cur.getColumnIndex("OrderNumber")));
						rowData.setmR1C2(cur.getString(cur.getColumnIndex("NetProfitAmt")));
						rowData.setmR1C3(cur.getString(cur.getColumnIndex("NetProfitLossPercent")));
						rowData.setmR1C4(cur.getString(cur.getColumnIndex("ProfitExclTax")));
						rowData.setmR1C5(cur.getString(cur.getColumnIndex("ProfitExclTaxPercent")));
						rowData.setmR1C6(cur.getString(cur.getColumnIndex("TotalPurchasePriceAllItems")));
						rowData.setmR1C7(cur.getString(cur.getColumnIndex("TotalSalesPriceAllItems")));
						rowData.setmR1C8(cur.getString(cur.getColumnIndex("ClosedOn")));
						rowData.setmR1C9(cur.getString(cur.getColumnIndex("TotalTax")));
						rowData.setmR1C10(cur.getString(cur.getColumnIndex("TotalDiscountAmount")));
						arrayListRowData.add(rowData);
						cur.moveToNext();
					}
				}
			}
			if(cur!=null)
				cur.close();
		}
		// The returned list is the same instance that was appended to, not a copy.
		return arrayListRowData;
	}

	// Doubles single quotes so a value can be placed inside a quoted SQLite literal.
	private static String escapeQuotes(String value) {
		// A null value stays null, so callers' null checks still work. For example, it's becomes
		// it''s, which SQLite reads back as one quote inside '...'.
		return value == null ? null : value.replace("'", "''");
	}
}
