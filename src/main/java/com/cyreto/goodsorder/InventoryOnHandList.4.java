package com.cyreto.goodsorder;

import android.view.View;
import android.widget.AbsListView;

import com.cyreto.database.DBAdapter;
import java.util.ArrayList;

/**
 * Stock list screen. Its query text is built by queryforAvailableStock from the intent extras and
 * the control filter fields.
 */
public class InventoryOnHandList extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	

	/**
	 * When non-null, the default and search queries are limited to this product.
	 */
	private String _selProductGUID;

	/**
	 * Text matched by the filter branches' LIKE clauses. An empty value gives '%%', which matches
	 * every non-null name.
	 */
	private String queryString = "";

	private String category;

	/**
	 * SimpleList or DatePicker, compared ignoring case. It works alongside the intent extras of
	 * the same names.
	 */
	private String controlType = null;
	/**
	 * Picks the SimpleList filter: category, ZeroStockItems, NonZeroStockItems, LowStockItems or
	 * Location.
	 */
	private String controlId = null;
	/**
	 * Category name or inventory GUID for the filter named by controlId. It takes precedence over
	 * the matching intent extra.
	 */
	private String controlValue = null;
	/**
	 * Used only when the end date is also set.
	 */
	private String controlValueStartDate = null;
	private String controlValueEndDate = null;


	/**
	 * Builds the list query and the matching record-count query for the stock list,
	 * chosen by the selected product, the search text, the intent extras and the
	 * control filter values.
	 */
	private ArrayList<String> queryforAvailableStock(String searchString,
			String sortingParam, String sortedBy) {
		// Holds the list query first, then the count query. Both are always set together, so the
		// list has two entries, or none when the DatePicker branch lacks a date.
		ArrayList<String> arrayListquery = new ArrayList<>();



		// sortingParam must name a Product column and sortedBy must start with a space: Name and "
		// DESC" give ORDER BY P.Name DESC. The default count queries always order by P.Name ASC
		// instead.
		String queryDefaultInventoryOnHand;
		String queryNoOfRecordDefaultInventoryOnHand;
		String querySearchStringDefaultInventoryOnHand;
		String queryNoOfRecordSearchStringDefaultInventoryOnHand;
		String query = null;
		String queryNoOfrecords = null;

		// Single quotes are doubled before these values are spliced into quoted SQL literals.
		// searchString must be non-null, since length() is called on it when a branch is chosen
		// below.
		searchString = escapeSqlText(searchString);
		// This local copy shadows the field; the field keeps its unescaped text.
		String queryString = escapeSqlText(this.queryString);
		String selProductGUID = escapeSqlText(_selProductGUID);


		// The selected product affects only the default and search fallbacks built here. The
		// SimpleList filters and DatePicker branch below replace them with their own queries.
		if (_selProductGUID != null) {

			// Grouped by ProductGUID, so this returns at most one row with that product's active
			// items summed.
			queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
					+ "P.Name AS ProductName,"
					+ "P.ProductNumber AS Number,"
					+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
					+ "P.DefaultCategoryGUID AS CategoryGUID,"
					+ "Iv.UnitGUID AS UnitGUID,"
					+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
					+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
					+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
					+ "SUM(Iv.QuantitySold) AS QtySold,"
					+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
					+ "From Product P "
					+ "Join InventoryItems Iv  "
					+ "where Iv.ProductGUID='" + selProductGUID + "' "
					+ "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
					+ "Group By Iv.ProductGUID " + "ORDER BY P." + sortingParam
					+ sortedBy;

			// With Group By, this yields one row per product holding that product's active item
			// count, not one overall total. For a single selected product, that is at most one
			// row.
			queryNoOfRecordDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
					+ "From Product P "
					+ "Join InventoryItems Iv  "
					+ "where Iv.ProductGUID='"
					+ selProductGUID
					+ "' "
					+ "AND P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
					+ "Group By Iv.ProductGUID "
					+ "ORDER BY P.Name ASC";
			// A search within the selected product matches name or product number only.
			querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
					+ " P.Name AS ProductName,"
					+ "P.ProductNumber AS Number,"
					+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
					+ "P.DefaultCategoryGUID AS CategoryGUID,"
					+ "Iv.UnitGUID AS UnitGUID,"
					+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
					+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
					+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
					+ "SUM(Iv.QuantitySold) AS QtySold,"
					+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
					+ "From Product P  "
					+ "Join InventoryItems Iv  "
					+ "where P.ProductGUID='"
					+ selProductGUID
					+ "' "
					+ "AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
					+ "AND (P.Name Like '%"
					+ searchString
					+ "%' OR P.ProductNumber Like '%"
					+ searchString
					+ "%')"
					+ "Group By Iv.ProductGUID "
					+ "ORDER BY P."
					+ sortingParam
					+ sortedBy;
			// queryNoOfRecordSearchStringDefaultInventoryOnHand
			queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
					+ "From Product P  "
					+ "Join InventoryItems Iv  "
					+ "where P.ProductGUID='"
					+ selProductGUID
					+ "' "
					+ "AND P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
					+ "AND (P.Name Like '%"
					+ searchString
					+ "%' OR P.ProductNumber Like '%"
					+ searchString
					+ "%')"
					+ "Group By Iv.ProductGUID "
					+ "ORDER BY P."
					+ sortingParam
					+ sortedBy;

		} else {

			// Either of these extras limits the default list to products that have active
			// inventory rows. Without them, the type 3 and 4 rows carry '' for UnitGUID and
			// InventoryItemGUID and 0 for every quantity.
			if (getIntent().hasExtra("onlyInventory")
					||getIntent().hasExtra("onlyInventoryListing")) {

				queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
						+ "P.Name AS ProductName, "
						+ "P.Description AS Description, "
						+ "P.ProductNumber AS Number,"
						+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
						+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
						+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
						+ "SUM(Iv.QuantitySold) AS QtySold,"
						+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ "From Product P "
						+ "Join InventoryItems Iv  "
						+ "where P.ProductGUID=Iv.ProductGUID "
						+ " AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "ORDER BY P."
						+ sortingParam
						+ sortedBy;

			} else {
				// also lists active products of type 3 and 4 that have no inventory rows
				queryDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
						+ "P.Name AS ProductName, "
						+ "P.Description AS Description,"
						+ "P.ProductNumber AS Number,"
						+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "Iv.UnitGUID AS UnitGUID,"
						+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
						+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
						+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
						+ "SUM(Iv.QuantitySold) AS QtySold,"
						+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
						+ "From Product P "
						+ "Join InventoryItems Iv  "
						+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "UNION "
						+ "Select P.ProductGUID As ProductGUID,"
						+ "P.Name AS ProductName, "
						+ "P.Description AS Description,"
						+ "P.ProductNumber AS Number,"
						+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
						+ "P.DefaultCategoryGUID AS CategoryGUID,"
						+ "'' AS UnitGUID,"
						+ "'' AS InventoryItemGUID,"
						+ "0 AS QtyOnHand,"
						+ "0 AS QtyFulfilled,"
						+ "0 AS QtySold,"
						+ "0 AS QtySoldShipped "
						+ "From Product P "
						+ "where P.ProductType in (3,4)"
						+ " AND P.ActiveStatus='1'"
						+ " ORDER BY P."
						+ sortingParam
						+ sortedBy;





			}

			if (getIntent().hasExtra("onlyInventory")
					||getIntent().hasExtra("onlyInventoryListing")) {

				queryNoOfRecordDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
						+ "From Product P "
						+ "Join InventoryItems Iv  "
						+ "where P.ProductGUID=Iv.ProductGUID "
						+ " AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "ORDER BY P.Name ASC";

			} else {
				// The second count sits in a subquery so its ORDER BY is legal inside the UNION
				// ALL.
				queryNoOfRecordDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
						+ " From Product P "
						+ "Join InventoryItems Iv where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
						+ "Group By Iv.ProductGUID "
						+ "UNION ALL SELECT * FROM ("
						+ "Select Count(1) as noOfRecords "
						+ " From Product P "
						+ "where P.ProductType in (3,4) "
						+ "Group By P.ProductGUID "
						+ "ORDER BY P.Name ASC"
						+") AS TABLET";

			}

			// In InventoryItems sale mode with either quicksale extra, search rows are grouped per
			// InventoryItemGUID, one row per inventory item, and the search also matches
			// description and lot number. getSaleOPtion must not return null, since
			// equalsIgnoreCase is called on its result.
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
					&& (getIntent().hasExtra("quicksaleActivity1") || getIntent()
					.hasExtra("quicksaleActivityStockEntriesNav"))) {

				if (!getIntent().hasExtra("onlyInventory")
						&& !getIntent().hasExtra("onlyInventoryListing")) {

					// Barcode rows are matched with ActiveStatus 'true', unlike the '1' used for
					// Product and InventoryItems.
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%' "

							+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By Iv.InventoryItemGUID "
							+"UNION "
							+ "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "'' AS UnitGUID,"
							+ "'' AS InventoryItemGUID,"
							+ "0 AS QtyOnHand,"
							+ "0 AS QtyFulfilled,"
							+ "0 AS QtySold,"
							+ "0 AS QtySoldShipped "
							+ "From Product P"
							+ " where P.ProductType in (3,4)"
							+ " AND P.ActiveStatus='1'"
							+ " AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"

							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true'))"
							+ " ORDER BY P."
							+ sortingParam
							+ sortedBy;

				} else {
					// The type 3 and 4 rows are left out because one of the only-inventory extras
					// is set.
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%')"
							+ "Group By Iv.InventoryItemGUID " + "ORDER BY P."
							+ sortingParam + sortedBy;
				}
			}

			else{

				// Other sale modes group search rows per product. The only-inventory variant
				// matches name and number only; the other also matches barcodes and adds type 3
				// and 4 products.
				if (getIntent().hasExtra("onlyInventory")
						||getIntent().hasExtra("onlyInventoryListing")) {

					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%')"
							+ "Group By Iv.ProductGUID " + "ORDER BY P."
							+ sortingParam + sortedBy;
				}else {
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By Iv.ProductGUID UNION "
							+ "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "'' AS UnitGUID,"
							+ "'' AS InventoryItemGUID,"
							+ "0 AS QtyOnHand,"
							+ "0 AS QtyFulfilled,"
							+ "0 AS QtySold,"
							+ "0 AS QtySoldShipped "
							+ "From Product P"
							+ " where P.ProductType in (3,4)"
							+ " AND P.ActiveStatus='1'"
							+ " AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true'))"
							+ "  ORDER BY P." + sortingParam
							+ sortedBy;
				}
			}

			// Runs after the block above and overwrites whatever search query it set whenever the
			// InventoryOnHand option and its extra are present.
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")
					&& getIntent().hasExtra("quicksaleActivity1AvalStock")) {

				if (!getIntent().hasExtra("onlyInventory")
						&& !getIntent().hasExtra("onlyInventoryListing")) {

					// Groups per product, unlike the InventoryItems mode, and does not search lot
					// numbers.
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "
							+ "Group By Iv.ProductGUID "
					+"UNION "
					+ "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "'' AS UnitGUID,"
							+ "'' AS InventoryItemGUID,"
							+ "0 AS QtyOnHand,"
							+ "0 AS QtyFulfilled,"
							+ "0 AS QtySold,"
							+ "0 AS QtySoldShipped "
							+ "From Product P"
							+ " where P.ProductType in (3,4)"
							+ " AND P.ActiveStatus='1'"
							+ " AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"

							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;


				} else {
					querySearchStringDefaultInventoryOnHand = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.Description AS Description,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' )"
							+ "Group By Iv.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;
				}

			}



			// queryNoOfRecordSearchStringDefaultInventoryOnHand
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")
					&& (getIntent().hasExtra("quicksaleActivity1") || getIntent()
					.hasExtra("quicksaleActivityStockEntriesNav"))) {

				// Count queries are chosen under the same conditions as the search queries above.
				// A filter changed in one must change in the other for the count to match the
				// list.
				if (!getIntent().hasExtra("onlyInventory")
						&& !getIntent().hasExtra("onlyInventoryListing")) {

					// The type 3 and 4 half sits in a subquery because SQLite allows ORDER BY only
					// after the last member of a compound select. Each half returns one count row
					// per group, not a single total.
					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
							+ " From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%'"

							+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "

					+"Group By Iv.InventoryItemGUID "
							+"UNION ALL SELECT * FROM ("
							+ "Select Count(1) as noOfRecords "
						+ " From Product P "
						+ "where P.ProductType in (3,4) AND P.ActiveStatus='1' "
						+ "AND (P.Name Like '%"
						+ searchString
						+ "%' OR P.ProductNumber Like '%"
						+ searchString
						+ "%' OR P.Description Like '%"
						+ searchString
						+ "%'"

											+ " OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%'  and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
						+ "Group By P.ProductGUID "
						+ "ORDER BY P."
						+ sortingParam
						+ sortedBy
						+") AS TABLET ";


				} else {
					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+

							"Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR Iv.LotNumber Like '%"
							+ searchString
							+ "%' )"
							+ "Group By Iv.InventoryItemGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;
				}

			}

		else{

				if (getIntent().hasExtra("onlyInventory")
						||getIntent().hasExtra("onlyInventoryListing")) {
					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%')"
							+ "Group By Iv.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;
				}else {
					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By Iv.ProductGUID "
							+"UNION ALL SELECT * FROM ("
							+ "Select Count(1) as noOfRecords "
							+ " From Product P "
							+ "where P.ProductType in (3,4) AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')) "
							+ "Group By P.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy
							+") AS TABLET ";

				}
			}


			// Like the search block above, this runs last and overwrites the count query when the
			// InventoryOnHand option and its extra are present.
			if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")
					&& getIntent().hasExtra("quicksaleActivity1AvalStock")) {

				if (getIntent().hasExtra("onlyInventory")
						||getIntent().hasExtra("onlyInventoryListing")) {

					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID"
							+ " AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%'  )"
							+ "Group By Iv.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy;


				} else {

					queryNoOfRecordSearchStringDefaultInventoryOnHand = "Select Count(1) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%' OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true')  ) "
							+ "Group By Iv.ProductGUID "
							+"UNION ALL SELECT * FROM ("

							+ "Select Count(1) as noOfRecords "
							+ " From Product P "
							+ "where P.ProductType in (3,4) AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ searchString
							+ "%' OR P.ProductNumber Like '%"
							+ searchString
							+ "%' OR P.Description Like '%"
							+ searchString
							+ "%'"


							+ "  OR P.ProductGUID IN (SELECT b.EntityGUID FROM Barcode b WHERE b.UserBarcode LIKE '%"+searchString+"%' and b.EntityTypeID = '1' and b.ActiveStatus ='true') ) "
							+ "Group By P.ProductGUID "
							+ "ORDER BY P."
							+ sortingParam
							+ sortedBy
							+") AS TABLET ";
				}
			}

		}

		// Intent extras take precedence: an extra selects its branch even when the control fields
		// name another. Filters are tried in the order category, zero, non_zero, low_stock,
		// location, and the first match wins. These filter queries ignore _selProductGUID.
		if (getIntent().hasExtra("SimpleList")
				|| (controlType != null && controlType
						.equalsIgnoreCase("SimpleList"))) {
			// category filter
			if (getIntent().hasExtra("category")
					|| (controlId != null && controlId
							.equalsIgnoreCase("category"))) {


				// A control value wins over the category extra, and the chosen text is also kept
				// in the category field.
				if (controlValue != null) {
					category = controlValue;
				} else {
					category = getIntent().getStringExtra("category");
				}
				String categoryName = escapeSqlText(category);

				// The search variant is chosen by searchString, but the text matched in LIKE is
				// the escaped queryString field. The same holds in the zero, non-zero, low-stock,
				// location and date branches.
				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					// Category is matched by name through ProductCategoryMap. The left join is
					// filtered in WHERE, so products without that category do not appear.
					query = "Select P.ProductGUID As ProductGUID,"
							+ " P.Name AS ProductName,"
							+ "P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
							+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
							+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
							+ "where C.Name = '"
							+ categoryName
							+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P."
							+ sortingParam
					+ sortedBy;

					queryNoOfrecords =  "Select Count(*) as noOfRecords "
					+ "From Product P "
					+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
					+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
					+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
					+ "where C.Name ='"
					+ categoryName
					+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
					+ "Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
							+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
							+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
							+ "where C.Name = '"
							+ categoryName
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords =  "Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "JOIN ProductCategoryMap pcm ON P.ProductGUID = pcm.ProductGUID "
							+ "left JOIN Category C ON pcm.CategoryGUID=C.CategoryGUID "
							+ "Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID "
							+ "where C.Name ='"
							+ categoryName
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";
				}
			} else if (getIntent().hasExtra("zero")
					|| (controlId != null && controlId
							.equalsIgnoreCase("ZeroStockItems"))) {

				// Zero stock is decided on the sum over all active items, so items holding +5 and
				// -5 count as zero. Inactive products are not excluded here, unlike the non-zero
				// branch.
				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							 + "Group By  Iv.ProductGUID "
					+"HAVING SUM(Iv.QuantityOnHand) = 0 "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
									+ "where P.ProductGUID=Iv.ProductGUID "
									+ " AND Iv.ActiveStatus='1' "
									+ "AND (P.Name Like '%"
									+ queryString
									+ "%' OR P.ProductNumber Like '%"
									+ queryString
									+ "%') "
									+ "Group By Iv.ProductGUID "
									+ "HAVING SUM(Iv.QuantityOnHand) = 0 "
									+"Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,"
							+ "P.ProductNumber AS Number,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ " HAVING SUM(Iv.QuantityOnHand) = 0 "
							+ "Order By P." + sortingParam + sortedBy;


					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P  "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "HAVING SUM(Iv.QuantityOnHand) = 0 "
							+ "Order By P.Name ASC";
				}
			} else if (getIntent().hasExtra("non_zero")
					|| (controlId != null && controlId
							.equalsIgnoreCase("NonZeroStockItems"))) {

				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					// Also requires P.ActiveStatus '1'. The purchase and sale prices are bare
					// columns in an aggregate, so SQLite takes them from one item of the group.
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,"
							+ "P.ProductNumber AS Number,"
							+ "P.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ,"
							+ "Iv.UnitPurchasePrice AS UnitPurchasePrice,"
							+ "Iv.UnitSalePrice AS UnitSalePrice "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+"AND Iv.ActiveStatus='1' AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
					+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
					+ "Order By P." + sortingParam
					+ sortedBy;

					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1' AND P.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "

					+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
									+ "Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock, "
							+ "P.DefaultCategoryGUID AS CategoryGUID, "
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID, "
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand , "
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled, "
							+ "SUM(Iv.QuantitySold) AS QtySold, "
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped ,"
							+ "Iv.UnitPurchasePrice AS UnitPurchasePrice, "
							+ "Iv.UnitSalePrice AS UnitSalePrice "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1'  "
							+ "AND P.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "

							+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
					+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = " Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
							+ "AND Iv.ActiveStatus='1'  AND P.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "

							+ "HAVING SUM(Iv.QuantityOnHand) > 0 "
									+ "Order By P.Name ASC";
				}
			} else if (getIntent().hasExtra("low_stock")
					|| (controlId != null && controlId
							.equalsIgnoreCase("LowStockItems"))) {

				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					// Rows are listed when projected stock, on hand minus sold, is at or below the
					// product minimum. For example, 12 on hand and 5 sold give 7, which is listed
					// against a minimum of 10 but not against a minimum of 6. Both sides are cast
					// to real so text-stored numbers compare as numbers, not strings.
					query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, "
							+ "pd.ProductNumber AS Number, "
							+ "pd.PurchasePrice as ProductPurchasePrice, "
							+ "pd.SalePrice AS ProductSalePrice,"
							+ "pd.ModifiedOn as ModifiedOn,"
							+ "max(pd.MinQtyForLowStock) as MinQtyForLowStock, "
							+ " pd.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "pd.DefaultCategoryGUID AS CategoryGUID,"
							+ "ii.UnitGUID AS UnitGUID,"
							+ "ii.InventoryGUID as InventoryGUID, "
							+ "ii.InventoryItemGUID AS InventoryItemGUID, "
							+ "sum(ii.QuantityOnHand) AS QtyOnHand,"
							+ "sum(ii.QuantityFulFilled) as QtyFulfilled, "
							+ "sum(ii.QuantitySoldShipped) AS QtySoldShipped, "
							+ " SUM(ii.QuantitySold) AS QtySold,"
							+ "(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, "
							+ "sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, "
							+ "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1 "
							+ "AND (pd.Name Like '%"
							+ queryString
							+ "%' OR Pd.ProductNumber Like '%"
							+ queryString
							+ "%')"
							+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
							+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) "
							+ "Order By pd."
							+ sortingParam
							+ sortedBy;


					// Keeps the same having test as its list query but has no ORDER BY. It returns
					// one count row per product group.
					queryNoOfrecords = "SELECT Count(*) as noOfRecords "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1 AND (pd.Name Like '%"
									+ queryString
									+ "%' OR Pd.ProductNumber Like '%"
									+ queryString
									+ "%')"
									+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
									+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";


				} else {
					// The ActiveStatus test on Product sits in the left join ON clause, so an
					// inactive product leaves the pd columns null instead of removing its
					// inventory rows. COLLATE NOCASE makes the GUID match ignore letter case.
					// UnitPurchasePrice and UnitSalePrice hold stock value, the sum of quantity
					// times price: 3 units at 2.50 and 4 at 3.00 give 19.50.
					query = "SELECT pd.ProductGUID As ProductGUID,pd.Name AS ProductName, "
							+ "pd.ProductNumber AS Number, "
							+ "pd.PurchasePrice as ProductPurchasePrice, "
							+ "pd.SalePrice AS ProductSalePrice,"
							+ "pd.ModifiedOn as ModifiedOn,"
							+ "max(pd.MinQtyForLowStock) as MinQtyForLowStock, "
							+ " pd.PrimaryImageGUID AS PrimaryImageGUID,"
							+ "pd.DefaultCategoryGUID AS CategoryGUID,"
							+ "ii.UnitGUID AS UnitGUID,"
							+ "ii.InventoryGUID as InventoryGUID, "
							+ "ii.InventoryItemGUID AS InventoryItemGUID, "

							+ "sum(ii.QuantityOnHand) AS QtyOnHand,"
							+ "sum(ii.QuantityFulFilled) as QtyFulfilled, "
							+ "sum(ii.QuantitySoldShipped) AS QtySoldShipped, "
							+ " SUM(ii.QuantitySold) AS QtySold,"
							+ "(sum(ii.QuantityOnHand) - sum(ii.QuantitySold))  as ProjectedOnHandInventory, "
							+ "sum(ii.QuantityOnHand * ii.UnitPurchasePrice) as UnitPurchasePrice, "
							+ "sum(ii.QuantityOnHand * ii.UnitSalePrice) as UnitSalePrice "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1"
							+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
							+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) "
							+ "Order By pd." + sortingParam + sortedBy;

					queryNoOfrecords = "SELECT Count(*) as noOfRecords "
							+ "FROM InventoryItems AS ii "
							+ "left join Product AS pd on ii.ProductGUID = pd.ProductGUID "
							+ " COLLATE NOCASE and pd.ActiveStatus = 1 "
							+ " WHERE  ii.ActiveStatus = 1"
							+ " Group BY ii.ProductGUID ,pd.ProductNumber , pd.Name "
									+ "having cast((sum(ii.QuantityOnHand) - sum(ii.QuantitySold)) as real) <= cast(MinQtyForLowStock as real) ";
				}
			} else if (getIntent().hasExtra("location")
					|| (controlId != null && controlId
							.equalsIgnoreCase("Location"))) {

				String location;
				// A control value wins over the location extra. It is compared with
				// Inventory.InventoryGUID, so it must be that GUID.
				if (controlValue != null) {
					location = escapeSqlText(controlValue);
				} else {
					location = escapeSqlText(getIntent().getStringExtra("location"));
				}

				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					searchString.replace("%","/%");
					// Inventory is joined without ON, and the WHERE equalities tie it to the
					// items. Dropping either equality turns the join into a cross product.
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  "
							+ "AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='"
							+ location
							+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P."
							+ sortingParam
							+ sortedBy;

					queryNoOfrecords = "Select Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID "
		+ " AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='" + location
							+ "' AND Iv.ActiveStatus='1' "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";


				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  "
							+ "AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='"
							+ location
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P."
							+ sortingParam
							+ sortedBy;

					queryNoOfrecords = "Select  Count(*) as noOfRecords "
							+ "From Product P "
							+ "Join Inventory I "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  "
				+ "AND I.InventoryGUID=Iv.InventoryGUID "
							+ "AND I.InventoryGUID ='"
							+ location
							+ "' AND Iv.ActiveStatus='1' "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";
				}

			} else if  (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
				searchString.replace("%","/%");
				// Falls back to the queries prepared above, which reflect _selProductGUID, the
				// sale option and the intent extras.
				query = querySearchStringDefaultInventoryOnHand;
				queryNoOfrecords = queryNoOfRecordSearchStringDefaultInventoryOnHand;

			} else {
				query = queryDefaultInventoryOnHand;
				queryNoOfrecords = queryNoOfRecordDefaultInventoryOnHand;
			}


		} else if (getIntent().hasExtra("DatePicker")
				|| (controlType != null && controlType
						.equalsIgnoreCase("DatePicker"))) {

			String start;
			String end;


			// Control dates are used only as a pair. If either is null, both dates come from the
			// start and end intent extras.
			if (controlValueStartDate != null && controlValueEndDate != null) {
				start = escapeSqlText(controlValueStartDate);
				end = escapeSqlText(controlValueEndDate);
			} else {
				start = escapeSqlText(getIntent().getStringExtra("start"));
				end = escapeSqlText(getIntent().getStringExtra("end"));
			}

			// If a start or end date is missing, query and count stay null and the returned list
			// is empty.
			if (start != null && end != null) {

				if (searchString.length() > 0 && !searchString.equalsIgnoreCase("")) {
					// This is an inclusive whole-day range on CreatedOn: start D becomes D
					// 00:00:00 and end E becomes E 23:59:59.999. Dates must be year-month-day
					// text. strftime yields NULL for text it cannot parse, and then no row passes
					// the comparison.
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999')) "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = "Select count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999')) "
							+ "AND (P.Name Like '%"
							+ queryString
							+ "%' OR P.ProductNumber Like '%"
							+ queryString
							+ "%') "
							+ "Group By Iv.ProductGUID "
							+ "Order By P.Name ASC";

				} else {
					query = "Select P.ProductGUID As ProductGUID, P.Name AS ProductName,P.ProductNumber AS Number,"
							+ "P.MinQtyForLowStock AS MinQtyForLowStock,"
							+ "P.DefaultCategoryGUID AS CategoryGUID,"
							+ "Iv.UnitGUID AS UnitGUID,"
							+ "Iv.InventoryItemGUID AS InventoryItemGUID,"
							+ "SUM(Iv.QuantityOnHand) AS QtyOnHand,"
							+ "SUM(Iv.QuantityFulfilled) AS QtyFulfilled,"
							+ "SUM(Iv.QuantitySold) AS QtySold,"
							+ "SUM(Iv.QuantitySoldShipped) AS QtySoldShipped "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999'))  "
							+ "Group By Iv.ProductGUID "
							+ "Order By P." + sortingParam + sortedBy;

					queryNoOfrecords = "Select  count(*) as noOfRecords "
							+ "From Product P "
							+ "Join InventoryItems Iv  "
							+ "where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' "
							+ "AND (Iv.CreatedOn >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ start
							+ " 00:00:00') AND Iv.CreatedOn <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ end
							+ " 23:59:59.999'))  "
							+ "Group By Iv.ProductGUID "

							+ "Order By P.Name ASC";
				}

			}
		} else {
			// Neither SimpleList nor DatePicker applies, so the same fallback is used as at the
			// end of the SimpleList chain.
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
		if (queryNoOfrecords != null) {
			arrayListquery.add(queryNoOfrecords);
		}

		return arrayListquery;

	}

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal: it's becomes
	 * it''s. Null is returned as null.
	 */
	private static String escapeSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}


}
