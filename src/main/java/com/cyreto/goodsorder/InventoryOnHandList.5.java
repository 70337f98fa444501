package com.cyreto.goodsorder;

import android.view.View;
import android.widget.AbsListView;
import java.util.ArrayList;

public class InventoryOnHandList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private String queryString = "";
    private String category;

    private String controlType = null;
    private String controlId = null;
    private String controlValue = null;
    private String controlValueStartDate = null;
    private String controlValueEndDate = null;

    private String selectedProductGUID = null;

    /**
     * Builds the list query and the matching record-count query for the stock entries of the
     * selected product, chosen by the intent extras or the current control settings.
     */
    private ArrayList<String> queriesforAvailableStockEntries(String searchString,String sortingParam,String sortedBy){

        ArrayList<String> arrayListquery = new ArrayList<String>();

        String query = null;
        String queryNoOfrecords = null;

        String queryDefaultInventoryOnHand = "";
        String queryNoOfRecordDefaultInventoryOnHand = "";

        String querySearchStringDefaultInventoryOnHand = "";
        String queryNoOfRecordSearchStringDefaultInventoryOnHand = "";

        // Single quotes are doubled so that typed search text cannot end the SQL string literals.
        String escapedQueryString = queryString == null ? null : queryString.replace("'", "''");
        String escapedSearchString = searchString == null ? null : searchString.replace("'", "''");

        if (selectedProductGUID != null){

            queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                    "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                    "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                    "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                    ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                    "Iv.UnitSalePrice AS UnitSalePrice" +
                    "  FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    "AND Iv.ActiveStatus='1' " +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

            queryNoOfRecordDefaultInventoryOnHand = "Select " +
                    "Count(*) as noOfRecords " +
                    " FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    "AND Iv.ActiveStatus='1' " +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

            querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                    "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                    "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                    "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                    "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                    ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                    "Iv.UnitSalePrice AS UnitSalePrice" +
                    " FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    " AND Iv.ActiveStatus='1' " +
                    "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

            queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select " +
                    "Count(*) as noOfRecords " +
                    " FROM InventoryItems AS Iv " +
                    "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                    " where P.ProductGUID='" + selectedProductGUID + "' " +
                    "AND Iv.ActiveStatus='1' " +
                    "AND (P.Name Like '%" + escapedSearchString + "%' OR P.ProductNumber Like '%" + escapedSearchString + "%')" +
                    "Group By Iv.InventoryItemGUID " +
                    "ORDER BY P."+sortingParam + sortedBy;

        }

        if (getIntent().hasExtra("SimpleList") || (controlType != null && controlType.equalsIgnoreCase("SimpleList"))) {

            if (getIntent().hasExtra("category") || (controlId != null && controlId.equalsIgnoreCase("category"))) {

                if (controlValue != null) {

                     category = controlValue;

                }else {

                     category = getIntent().getStringExtra("category");
                }

                String escapedCategory = category == null ? null : category.replace("'", "''");

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                            "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords" +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%')  " +
                            "Order By P."+sortingParam + sortedBy;

                } else {

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                            "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Group By Iv.InventoryItemGUID " +
                                    "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select Count(*) as noOfRecords " +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  "+
                            "JOIN Category C " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.ActiveStatus='1' " +
                            "AND C.CategoryGUID=P.DefaultCategoryGUID AND " +
                            "C.Name ='"+escapedCategory+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "Order By P."+sortingParam + sortedBy;
                }

            }else if (getIntent().hasExtra("zero") || (controlId != null && controlId.equalsIgnoreCase("ZeroStockItems"))) {

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords " +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Order By P."+sortingParam + sortedBy;
                }else{

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.Description AS Description, P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS " +
                            "InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            "  FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID  " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            " AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1' " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords" +
                            " FROM InventoryItems AS Iv " +
                            "left join Product AS P on Iv.ProductGUID = P.ProductGUID " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND Iv.QuantityOnHand= 0 " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Order By P."+sortingParam + sortedBy;
                }


            } else if (getIntent().hasExtra("non_zero") || (controlId != null && controlId.equalsIgnoreCase("NonZeroStockItems"))) {

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1'" +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select Count(*) as noOfRecords " +
                            "From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1'" +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%')  " +
                            "Order By P."+sortingParam + sortedBy;

                }else{

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1' " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = " Select Count(*) as noOfRecords " +
                            "From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID AND Iv.QuantityOnHand>'0' AND Iv.ActiveStatus='1'  " +
                            "Order By P."+sortingParam + sortedBy;

                }


            } else if (getIntent().hasExtra("low_stock") ||
                    (controlId != null && controlId.equalsIgnoreCase("LowStockItems"))) {

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber " +
                            "AS Number, " +
                            "pd.PurchasePrice as ProductPurchasePrice, " +
                            "pd.SalePrice AS ProductSalePrice," +
                            "pd.ModifiedOn as ModifiedOn," +
                            "max(pd.MinQtyForLowStock) as MinQtyForLowStock,  " +
                            "pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID," +
                            "ii.UnitGUID AS UnitGUID," +
                            "ii.InventoryItemID AS InventoryItemID," +
                            "ii.InventoryGUID as InventoryGUID, " +
                            "ii.InventoryItemGUID AS InventoryItemGUID," +
                            " sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, " +
                            "sum(ii.QuantitySoldShipped) AS QtySoldShipped, " +
                            " SUM(ii.QuantitySold) AS QtySold,(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as " +
                            "ProjectedOnHandInventory, sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, " +
                            "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice " +
                            "FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE " +
                            "and pd.ActiveStatus = 1 " +
                            " WHERE pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "AND (pd.Name Like '%" + escapedQueryString + "%' OR Pd.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) " +
                            "Order By pd."+sortingParam + sortedBy;

                    queryNoOfrecords = "SELECT Count(*) as noOfRecords FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE and pd.ActiveStatus = 1 " +
                            " WHERE pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "AND (pd.Name Like '%" + escapedQueryString + "%' OR Pd.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) ";

                }else{


                    query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, pd.ProductNumber " +
                            "AS Number, " +
                            "pd.PurchasePrice as ProductPurchasePrice, " +
                            "pd.SalePrice AS ProductSalePrice," +
                            "pd.ModifiedOn as ModifiedOn," +
                            "max(pd.MinQtyForLowStock) as MinQtyForLowStock,  " +
                            "pd.PrimaryImageGUID AS PrimaryImageGUID,pd.DefaultCategoryGUID AS CategoryGUID," +
                            "ii.UnitGUID AS UnitGUID," +
                            "ii.InventoryGUID as InventoryGUID," +
                            "ii.InventoryItemID AS InventoryItemID, " +
                            "ii.InventoryItemGUID AS InventoryItemGUID," +
                            " sum(ii.QuantityOnHand) AS QtyOnHand,sum(ii.QuantityFulFilled) as QtyFulfilled, " +
                            "sum(ii.QuantitySoldShipped) AS QtySoldShipped, " +
                            " SUM(ii.QuantitySold) AS QtySold," +
                            "(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as " +
                            "ProjectedOnHandInventory, " +
                            "sum(ii.QuantityOnHand * ii.UnitPurchasePrice) " +
                            "as UnitPurchasePrice, " +
                            "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice " +
                            "FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE " +
                            "and pd.ActiveStatus = 1 " +
                            " WHERE  pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) " +
                            "Order By pd."+sortingParam + sortedBy;

                    queryNoOfrecords = "SELECT Count(*) as noOfRecords FROM InventoryItems AS ii " +
                            "left join Product AS pd on ii.ProductGUID = pd.ProductGUID " +
                            " COLLATE NOCASE " +
                            "and pd.ActiveStatus = 1 " +
                            " WHERE  pd.ProductGUID='" + selectedProductGUID + "' " +
                            "AND ii.ActiveStatus = 1 " +
                            "Group BY ii.ProductGUID ," +
                            "pd.ProductNumber , pd.Name " +
                            "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= " +
                            "cast(MinQtyForLowStock as real) ";
                }

            } else if(getIntent().hasExtra("location") || (controlId != null &&
                    controlId.equalsIgnoreCase("Location"))) {

                String location;

                if (controlValue != null) {

                    location = controlValue;
                }else {

                    location = getIntent().getStringExtra("location");
                }
                location = location == null ? null : location.replace("'", "''");
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID," +
                            "Iv.InventoryItemID AS InventoryItemID," +
                            "Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            "JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" + escapedQueryString + "%') " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy ;

                    queryNoOfrecords = "Select " +
                            " Count(*) as noOfRecords" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            "JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' " +
                            "AND Iv.ActiveStatus='1' " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" +
                            escapedQueryString + "%')  " +
                            "Order By P."+sortingParam + sortedBy ;

                }else{

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number," +
                            "P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID," +
                            "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemID AS InventoryItemID," +
                            "Iv.InventoryItemGUID AS InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand," +
                            "(Iv.QuantityFulfilled) AS QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                           " From " +
                            "Product P " +
                            "Join InventoryItems Iv JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID " +
                            "='"+location+"' " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            "Count(*) as noOfRecords " +
                            "From Product P " +
                            "Join InventoryItems Iv JOIN Inventory I " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "I.InventoryGUID=Iv.InventoryGUID AND I.InventoryGUID ='"+location+"' " +
                            "AND Iv.ActiveStatus='1'  " +
                            "Order By P."+sortingParam + sortedBy;

                }

            }else {

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString.replace("%","/%");
                    query = querySearchStringDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
                } else {
                    query = queryDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
                }
            }
        }
        else if (getIntent().hasExtra("DatePicker") || (controlType != null && controlType.equalsIgnoreCase("DatePicker"))) {

            String start;
            String end;

            if (controlValueStartDate != null && controlValueEndDate != null) {

                start = controlValueStartDate;
                end = controlValueEndDate;

            }else {

                start = getIntent().getStringExtra("start");
                end =  getIntent().getStringExtra("end");
            }

            if (start != null && end != null) {

                start = start.replace("'", "''");
                end = end.replace("'", "''");

                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {

                    //Product name or number search string

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID," +
                            "Iv.InventoryItemID AS InventoryItemID,Iv.InventoryItemGUID AS " +
                            "InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS " +
                            "QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From Product P " +
                            "Join InventoryItems Iv " +
                            " where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999')) " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" +
                            escapedQueryString + "%') Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy  ;

                    queryNoOfrecords = "Select " +
                            "count(*) as noOfRecords " +
                            "From Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999')) " +
                            "AND (P.Name Like '%" + escapedQueryString + "%' OR P.ProductNumber Like '%" +
                            escapedQueryString + "%')  Order By P."+sortingParam + sortedBy ;

                } else {

                    query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName," +
                            "P.ProductNumber AS Number,P.MinQtyForLowStock AS MinQtyForLowStock," +
                            "P.PrimaryImageGUID AS PrimaryImageGUID," +
                            "P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID," +
                            "Iv.InventoryItemID AS " + "InventoryItemID,Iv.InventoryItemGUID AS " +
                            "InventoryItemGUID," +
                            "(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS " +
                            "QtyFulfilled" +
                            ",(Iv.QuantitySold) AS QtySold" +
                            ",(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS " +
                            "UnitPurchasePrice," +
                            "Iv.UnitSalePrice AS UnitSalePrice" +
                            " From " +
                            "Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999'))  " +
                            "Group By Iv.InventoryItemGUID " +
                            "Order By P."+sortingParam + sortedBy;

                    queryNoOfrecords = "Select " +
                            " count(*) as noOfRecords " +
                            "From Product P Join InventoryItems Iv  where P.ProductGUID='" + selectedProductGUID + "' " +
                            "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND " +
                            "(Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" +
                            start + " 00:00:00') AND Iv.CreatedOn <= " +
                            "strftime('%Y-%m-%d %H:%M:%f', '" +
                            end + " 23:59:59.999')) " +
                            "Order By P."+sortingParam + sortedBy;

                }
            }
        }
        else {

            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                searchString.replace("%","/%");
                query = querySearchStringDefaultInventoryOnHand;
                queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
            } else {
                query = queryDefaultInventoryOnHand;
                queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
            }
        }

        if (query != null) {

            arrayListquery.add(query);
        }
        if ((queryNoOfrecords != null)) {

            arrayListquery.add(queryNoOfrecords);
        }

        return arrayListquery;
    }
}
