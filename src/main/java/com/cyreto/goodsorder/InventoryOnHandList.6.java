package com.cyreto.goodsorder;

import android.view.View;
import android.widget.AbsListView;
import java.util.ArrayList;

/**
 * Builds the SQLite queries behind a product stock list and reacts to clicks and list scrolling.
 * When non-null, controlType, controlId and controlValue take the place of the matching intent
 * extras in choosing the list mode.
 */
public class InventoryOnHandList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private String category;
    private String queryString = "";
    private String controlType = null;
    private String controlId = null;
    private String controlValue = null;
    private String controlValueStartDate = null;
    private String controlValueEndDate = null;
    private String _selProductGUID;

    /**
     * Builds the SQL query used to load available stock items and its record-count query,
     * choosing the variant from the current search text, intent extras and control settings.
     */
    private ArrayList<String> queryforAddSalesItemAvailableStock(String selectedInventoryGUID, String searchString, String sortingParam, String sortedBy) {
        ArrayList<String> arrayListquery = new ArrayList<String>();
        String query = null;
        String queryNoOfrecords = null;

        String queryDefaultInventoryOnHand = null;
        String queryNoOfRecordDefaultInventoryOnHand = null;
        String querySearchStringDefaultInventoryOnHand = null;
        String queryNoOfRecordSearchStringDefaultInventoryOnHand = null;

        // Every value quoted into SQL is escaped once here and the parameters are rebound, so
        // later concatenations must use these locals. The local queryString shadows the field,
        // which keeps its raw text.
        selectedInventoryGUID = escapeSqlLiteral(selectedInventoryGUID);
        searchString = escapeSqlLiteral(searchString);
        String queryString = escapeSqlLiteral(this.queryString);
        String _selProductGUID = escapeSqlLiteral(this._selProductGUID);

        // A selected product narrows the default and search variants to that single product; the
        // other list modes ignore it.
        if (_selProductGUID != null) {
            // "ORDER BY P." is followed directly by sortingParam and then sortedBy, with no
            // separator. sortedBy must therefore start with its own space: "Name" and " ASC" give
            // "ORDER BY P.Name ASC". Neither value is escaped, so each must be a Product column
            // name and a sort direction.
            queryDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND Iv.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + "Group By Iv.ProductGUID ORDER BY P." + sortingParam + sortedBy;
            // Because of Group By, this count returns one row per product, holding that product's
            // number of matching item rows. A product with 3 item rows yields one row with
            // noOfRecords 3, so the number of products is the number of rows returned.
            queryNoOfRecordDefaultInventoryOnHand = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND Iv.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + "Group By Iv.ProductGUID ORDER BY P." + "Name" + " ASC";
            querySearchStringDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%' )" + "Group By Iv.ProductGUID ORDER BY P." + sortingParam + sortedBy;
            queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select " + "Count(*) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "='" + _selProductGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%')" + "Group By Iv.ProductGUID ORDER BY P." + sortingParam + sortedBy;

        } else {
            // UNION adds products of ProductType 3 or 4 with empty GUIDs and zero quantities,
            // whether or not they have inventory items. Both halves must list the same number of
            // columns in the same order. UNION also drops rows that are identical in every column,
            // and the final ORDER BY sorts the combined result.
            queryDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID, " + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled, " + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped," + "P.PurchasePrice,P.SalePrice " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "Group By Iv.ProductGUID " + " " + "UNION " + "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "'' AS UnitGUID, " + "'' AS InventoryItemGUID," + "0 AS QtyOnHand," + "0 AS QtyFulfilled," + "0 AS QtySold, " + "0 AS QtySoldShipped, " + "P.PurchasePrice,P.SalePrice " + "From Product P " + "where P.ProductType in (3,4) ORDER BY P." + sortingParam + sortedBy;
            // The second half is wrapped in a subquery because SQLite accepts ORDER BY only at the
            // end of a compound select, not inside one of its members. UNION ALL keeps every group
            // row from both halves, so the result has one row per product group rather than a
            // single total.
            queryNoOfRecordDefaultInventoryOnHand = "Select " + "Count(1) as noOfRecords  " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + "Group By Iv.ProductGUID " + "UNION ALL " + "SELECT * FROM " + "(" + "Select " + "Count(1) as noOfRecords  " + "From Product P " + " " + "where P.ProductType in (3,4) Group By P.ProductGUID ORDER BY P." + "ProductID" + " ASC" + ")" + " AS TABLET";
            // The two halves of this UNION have the same eleven columns; adding a column to one
            // half requires the same column in the other.
            querySearchStringDefaultInventoryOnHand = "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID, " + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand, " + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold, " + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%' )" + " Group By Iv.ProductGUID " + "UNION " + "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "'' AS UnitGUID, " + "'' AS InventoryItemGUID," + "0 AS QtyOnHand, " + "0 AS QtyFulfilled," + "0 AS QtySold, " + "0 AS QtySoldShipped " + "From Product P " + "where P.ProductType in (3,4) " + "AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%' )" + " " + " ORDER BY P." + sortingParam + sortedBy;
            queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select " + "Count(1) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv where Iv.InventoryGUID" + " ='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%' OR P.ProductNumber Like '%" + searchString + "%')" + " Group By Iv.ProductGUID UNION ALL SELECT * FROM " + "(" + "Select " + "Count(1) as noOfRecords  " + "From Product P " + " " + "where P.ProductType in (3,4)" + " " + " AND P.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " AND (P.Name Like '%" + searchString + "%'  " + " OR  P.ProductNumber Like '%" + searchString + "%')" + " Group By P.ProductGUID ORDER BY P." + sortingParam + sortedBy + " " + ")" + " AS TABLET ";
        }

        // SimpleList mode is on when the intent carries that extra or controlType names it,
        // compared case-insensitively; otherwise DatePicker mode is checked the same way. In
        // SimpleList mode the checks run in a fixed order: category, zero, non-zero, low stock,
        // location, then default. The first match wins.
        if (!getIntent().hasExtra("SimpleList") && (controlType == null || !controlType.equalsIgnoreCase("SimpleList"))) {
            if (!getIntent().hasExtra("DatePicker") && (controlType == null || !controlType.equalsIgnoreCase("DatePicker"))) {

                // The filtered variants are chosen only for non-empty text. searchString must not
                // be null here, since length() is called on it.
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString = searchString.replace("%", "/%");
                    query = querySearchStringDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
                } else {
                    query = queryDefaultInventoryOnHand;
                    queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
                }
            } else {
                String start, end;
                // The control dates are used only as a pair; if either is null, both come from the
                // intent extras.
                if (controlValueStartDate != null && controlValueEndDate != null) {
                    start = controlValueStartDate;
                    end = controlValueEndDate;
                } else {
                    start = getIntent().getStringExtra("start");
                    end = getIntent().getStringExtra("end");
                }
                start = escapeSqlLiteral(start);
                end = escapeSqlLiteral(end);
                // start and end are expected as YYYY-MM-DD. Appending 00:00:00 and 23:59:59.999
                // makes both days inclusive, so an equal start and end selects one whole day. If
                // either is null, neither query is set and the method returns an empty list.
                if (start != null && end != null) {
                    if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                        // In this and the other non-default branches, the LIKE pattern comes from
                        // queryString, not the searchString argument. searchString only decides
                        // whether the filtered variant is chosen. This row query has no
                        // InventoryGUID condition, so its rows come from every inventory.
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999')) AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = "Select " + "count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999')) AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                    } else {
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join InventoryItems Iv  where P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999')) " + " Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = "Select " + " count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '" + start + " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '" + end + " 23:59:59.999'))" + " " + " Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                    }
                }
            }
        } else if (!getIntent().hasExtra("category") && (controlId == null || !controlId.equalsIgnoreCase("category"))) {
            if (!getIntent().hasExtra("zero") && (controlId == null || !controlId.equalsIgnoreCase("ZeroStockItems"))) {
                if (!getIntent().hasExtra("non_zero") && (controlId == null || !controlId.equalsIgnoreCase("NonZeroStockItems"))) {
                    if (!getIntent().hasExtra("low_stock") && (controlId == null || !controlId.equalsIgnoreCase("LowStockItems"))) {
                        if (!getIntent().hasExtra("location") && (controlId == null || !controlId.equalsIgnoreCase("Location"))) {
                            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {

                                searchString = searchString.replace("%", "/%");
                                query = querySearchStringDefaultInventoryOnHand;
                                queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;
                            } else {
                                query = queryDefaultInventoryOnHand;
                                queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
                            }
                        } else {
                            String location;
                            // A non-null controlValue wins over the location extra; the value is
                            // matched against Inventory.InventoryGUID.
                            if (controlValue != null) {
                                location = controlValue;
                            } else {
                                location = getIntent().getStringExtra("location");
                            }
                            location = escapeSqlLiteral(location);
                            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                                searchString = searchString.replace("%", "/%");
                                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                                queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                            } else {
                                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                                queryNoOfrecords = "Select " + " Count(*) as noOfRecords " + "From Product P " + "Join Inventory I Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND I.InventoryGUID" + "=Iv.InventoryGUID " + "AND I.InventoryGUID" + " ='" + location + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                            }
                        }
                    } else {
                        if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                            searchString = searchString.replace("%", "/%");
                            // Quantities here are not summed. With Group By, SQLite takes each
                            // non-aggregate column from one row of the product's group. This
                            // variant adds PrimaryImageGUID and unit prices and has no ProductGUID
                            // column.
                            query = "Select " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "(Iv.QuantityOnHand) AS QtyOnHand," + "(Iv.QuantityFulfilled) AS QtyFulfilled," + "(Iv.QuantitySold) AS QtySold," + "(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice," + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                            // There is no Group By here, so this count returns a single row with
                            // the total number of matching item rows.
                            queryNoOfrecords = "Select " + "Count(*) as noOfRecords From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Order By P." + "Name" + " ASC";
                        } else {
                            query = "Select " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "(Iv.QuantityOnHand) AS QtyOnHand," + "(Iv.QuantityFulfilled) AS QtyFulfilled," + "(Iv.QuantitySold) AS QtySold," + "(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice," + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                            queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + "Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                        }
                    }
                } else {
                    if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                        searchString = searchString.replace("%", "/%");
                        // Only products whose summed on-hand quantity is above zero are listed,
                        // and both the product and its item rows must be active.
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice," + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + "AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + "AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.ActiveStatus" + "='" + 1 + "'" + " " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + "Name" + " ASC";
                    } else {
                        query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.PrimaryImageGUID AS PrimaryImageGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock, " + "P.DefaultCategoryGUID AS CategoryGUID, " + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID, " + "SUM(Iv.QuantityOnHand) AS QtyOnHand , " + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled, " + "SUM(Iv.QuantitySold) AS QtySold, " + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ," + "Iv.UnitPurchasePrice AS UnitPurchasePrice, " + "Iv.UnitSalePrice AS UnitSalePrice " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + "  " + "AND P.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + sortingParam + sortedBy;
                        queryNoOfrecords = " Select " + "Count(*) as noOfRecords " + "From Product P Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " " + " AND P.ActiveStatus" + "='" + 1 + "'" + " Group By Iv.ProductGUID HAVING SUM(Iv.QuantityOnHand) > 0 Order By P." + "Name" + " ASC";
                    }
                }
            } else {
                if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                    searchString = searchString.replace("%", "/%");
                    // HAVING keeps only products whose on-hand quantities sum to exactly zero, so
                    // a product with item rows of +2 and -2 is listed here.
                    query = "Select " + "P.ProductGUID As ProductGUID," + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + " " + "Join InventoryItems Iv  where  Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + "  " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By  Iv.ProductGUID " + "HAVING SUM(Iv.QuantityOnHand) = 0 Order By P." + sortingParam + sortedBy;
                    queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') " + "Group By Iv.ProductGUID " + "HAVING SUM(Iv.QuantityOnHand) = 0 " + "Order By P." + "Name" + " ASC";
                } else {
                    query = "Select " + "P.ProductGUID As ProductGUID," + " P.Name AS ProductName,P.ProductNumber AS Number," + "P.DefaultCategoryGUID AS CategoryGUID," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " " + "Group By Iv.ProductGUID  " + "HAVING SUM(Iv.QuantityOnHand) = 0 Order By P." + sortingParam + sortedBy;
                    queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + " " + "Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + "AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " " + "Group By Iv.ProductGUID " + "HAVING SUM(Iv.QuantityOnHand) = 0 " + "Order By P." + "Name" + " ASC";
                }
            }
        } else {
            // A non-null controlValue wins over the category extra. The raw name is stored in the
            // category field and only the local copy is escaped. Names are compared with =, which
            // is case-sensitive under SQLite's default collation.
            if (controlValue != null) {
                this.category = controlValue;
            } else {
                this.category = getIntent().getStringExtra("category");
            }
            String category = escapeSqlLiteral(this.category);
            if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
                searchString = searchString.replace("%", "/%");
                // With a search, the category must be the product's default category, not just any
                // mapped one.
                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName,P.ProductNumber AS Number," + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID," + "Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand," + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join Category C Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND C.CategoryGUID" + "=P.DefaultCategoryGUID " + "AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " " + "AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                // There is no Group By here, so this count returns a single row with the total
                // number of matching item rows across all products.
                queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "Join Category C Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND C.CategoryGUID" + "=P.DefaultCategoryGUID " + "AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + (" AND (P.Name Like '%" + queryString + "%' OR P.ProductNumber Like '%" + queryString + "%') Order By P.") + "Name" + " ASC";

            } else {
                // The C.Name test in WHERE drops rows where the left join found no category.
                // Without a search, any category mapped through ProductCategoryMap can match.
                query = "Select " + "P.ProductGUID As ProductGUID, " + "P.Name AS ProductName," + "P.ProductNumber AS Number, " + "P.MinQtyForLowStock AS MinQtyForLowStock," + "P.DefaultCategoryGUID AS CategoryGUID, " + "Iv.UnitGUID AS UnitGUID," + "Iv.InventoryItemGUID AS InventoryItemGUID," + "SUM(Iv.QuantityOnHand) AS QtyOnHand, " + "SUM(Iv.QuantityFulfilled) AS QtyFulfilled," + "SUM(Iv.QuantitySold) AS QtySold," + "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped " + "From Product P " + "Join ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID " + "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID " + " AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " AND P.CanSale" + " = '" + 1 + "'" + " " + " Group By Iv.ProductGUID Order By P." + sortingParam + sortedBy;
                queryNoOfrecords = "Select " + "Count(*) as noOfRecords " + "From Product P " + "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID " + "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID Join InventoryItems Iv  where Iv.InventoryGUID" + "='" + selectedInventoryGUID + "'" + " AND P.ProductGUID" + "=Iv.ProductGUID" + " AND C.Name" + " ='" + category + "'" + " AND Iv.ActiveStatus" + "='" + 1 + "'" + " Group By Iv.ProductGUID Order By P." + "Name" + " ASC";
                System.out.println("testing");
            }
        }
        // The result holds the row query and then its count query, or is empty when no branch set
        // them. Every branch sets both or neither.
        if (query != null) {
            arrayListquery.add(query);
        }
        if (queryNoOfrecords != null) {
            arrayListquery.add(queryNoOfrecords);
        }

        return arrayListquery;

    }

    /**
     * Doubles each single quote so the value stays one SQL string literal inside the quotes it is
     * placed in: 5' hose becomes 5'' hose. Null passes through as null, and the LIKE wildcards %
     * and _ are left as they are.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
