package com.cyreto.webservices;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds sync requests from local database rows and posts them as form-encoded JSON.
 */
public class WebService {

    /**
     * Static, so every WebService instance and every CommonMethods created here share the same
     * Context.
     */
    private static Context context ;
    /**
     * Query-string prefix with reqenc=true, used only for the encrypted request body.
     */
    private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

    /**
     * The value is wrapped in single quotes with embedded quotes doubled, so O'Neil becomes
     * 'O''Neil'. String.valueOf turns a null argument into the text "null". A null GUID therefore
     * matches rows holding the literal string 'null', not SQL NULL rows.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * Builds a SalesOrder Save_V5 command from the local SalesOrder row for salesOrderGuid, its
     * active line items, their user-trans rows and their inventory-item map rows. It posts the
     * command and parses the reply. Products on the lines that isProductSynced reports true for
     * are uploaded first through uploadProductBySyncStatus.
     */
    public JsonResponse syncSalesForQuickSales(String salesOrderGuid, String systemUserID) {
        JsonResponse jsonResponse = new JsonResponse();

        JSONObject jsonObjCommandLineItemsObj = new JSONObject();
        JSONArray jsonArrayCommandLineItems = new JSONArray();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();

        // Debug entries go to the error log only when getAutoSyncSettings returns exactly "1". A
        // null or any other value skips them.
        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V5 service start point ", "line 2791 Webservice.java");
        }

        try {

            // Target and Method select the server operation; Args and Header are added after the
            // rows are read.
            jsonObjCommand.put("Target", "SalesOrder");
            jsonObjCommand.put("Method", "Save_V5");
            // getting sales order table details
            Cursor cur = DBAdapter.getAllRows("SalesOrder",
                    "SalesOrderGUID = " + sqlQuote(salesOrderGuid));
            // If no SalesOrder row matches, every order and line-item field is skipped. The
            // request is still sent, and its Args hold only salesorderlineitems with an empty
            // lineitem array.
            if (cur != null && cur.getCount() > 0) {
                Cursor curItems = DBAdapter.getAllRows(
                        "SalesOrderLineItems",
                        "SalesOrderGUID = "
                                + sqlQuote(salesOrderGuid)
                                + " AND ActiveStatus ='1'");
                if (curItems != null && curItems.getCount() > 0) {
                    // One pass per active (ActiveStatus '1') line item. The cursor is advanced by
                    // moveToNext at the end of each pass.
                    for (int i = 0; i < curItems.getCount(); i++) {
                        JSONObject jsonObjCommandLineItemsAttr = new JSONObject();
                        // Only a non-null, non-empty ProductGUID is checked for sync state. Lines
                        // without a product go straight to serialisation.
                        if (curItems.getString(
                                curItems.getColumnIndex("ProductGUID")) != null
                                && !curItems.getString(
                                curItems.getColumnIndex("ProductGUID"))
                                .equalsIgnoreCase("")) {

                            // The upload runs before this line's JSON is built and only when
                            // isProductSynced returns true for the product.
                            if (new CommonMethods(
                                    context).isProductSynced(curItems.getString(
                                    curItems.getColumnIndex("ProductGUID")))) {

                                new CommonMethods(
                                        context).uploadProductBySyncStatus(
                                        systemUserID,
                                        curItems.getString(
                                                curItems.getColumnIndex("ProductGUID")));
                            }

                        }

                        String salesoln = curItems.getString(
                                curItems.getColumnIndex("SalesOrderLineItemGUID"));
                        Log.i("WebService", "SalesOrderLineItemGUID******" + salesoln);

                        // Every column copied below follows the same rule: a null column becomes
                        // the empty string "", so the key is always present in the request.
                        jsonObjCommandLineItemsAttr
                                .put("solguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("SalesOrderLineItemGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("usrsolid",
                                        curItems.getString(curItems
                                                .getColumnIndex("UserSalesOrderLineItemID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UserSalesOrderLineItemID"))
                                                : "");

                        jsonObjCommandLineItemsAttr
                                .put("soguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("SalesOrderGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("invguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("InventoryGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("InventoryGUID"))
                                                : "");

                        // In InventoryItems mode a null or empty InventoryItemGUID is sent as the
                        // all-zero GUID. In every other mode invitemguid is always the all-zero
                        // GUID, whatever the column holds.
                        if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "InventoryItems")) {
                            String invItem = curItems.getString(curItems.getColumnIndex("InventoryItemGUID"));

                            jsonObjCommandLineItemsAttr
                                    .put("invitemguid",
                                            curItems.getString(curItems
                                                    .getColumnIndex("InventoryItemGUID")) != null
                                                    && !curItems.getString(curItems
                                                    .getColumnIndex("InventoryItemGUID")).equals("") ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("InventoryItemGUID"))
                                                    : "00000000-0000-0000-0000-000000000000");
                        } else {
                            jsonObjCommandLineItemsAttr
                                    .put("invitemguid",
                                            "00000000-0000-0000-0000-000000000000");
                        }
                        jsonObjCommandLineItemsAttr
                                .put("solusertransguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("SalesOrderLineItemUserTransGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemUserTransGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("pdguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("ProductGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ProductGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("curritemodrstaid",
                                        curItems.getString(curItems
                                                .getColumnIndex("CurrentItemOrderStatusID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("CurrentItemOrderStatusID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("isclosed",
                                        curItems.getString(curItems
                                                .getColumnIndex("IsClosed")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("IsClosed"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("transunitguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("TransUnitGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("TransUnitGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("cfactorfromtransunit",
                                        curItems.getString(curItems
                                                .getColumnIndex("ConversionFactorFromTransUnitID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ConversionFactorFromTransUnitID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("unitguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("UnitGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UnitGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("currid",
                                        curItems.getString(curItems
                                                .getColumnIndex("CurrencyID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("CurrencyID"))
                                                : "");


                        String qtysold = curItems.getString(curItems.getColumnIndex("QuantitySold"));


                        jsonObjCommandLineItemsAttr
                                .put("qtysold",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantitySold")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantitySold"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("unitpurprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("UnitPurchasePrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UnitPurchasePrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("totpurprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("TotalPurchasePrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("TotalPurchasePrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("unitsaleprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("UnitSalePrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UnitSalePrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("totsaleprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("TotalSalesPrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("TotalSalesPrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("discamt",
                                        curItems.getString(curItems
                                                .getColumnIndex("DiscountAmount")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("DiscountAmount"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("discper",
                                        curItems.getString(curItems
                                                .getColumnIndex("DiscountPercentage")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("DiscountPercentage"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("reqdelivon",
                                        curItems.getString(curItems
                                                .getColumnIndex("RequestDeliveryOn")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("RequestDeliveryOn"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("qtyship",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantityShipped")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantityShipped"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("odrshipdate",
                                        curItems.getString(curItems
                                                .getColumnIndex("OrderShippedDate")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("OrderShippedDate"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("qtybackodrd",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantityBackOrdered")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantityBackOrdered"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("qtycancelled",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantityCancelled")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantityCancelled"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("itemnote",
                                        curItems.getString(curItems
                                                .getColumnIndex("ItemNote")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ItemNote"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("shiptocontname",
                                        curItems.getString(curItems
                                                .getColumnIndex("ShipTo_ContactName")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ShipTo_ContactName"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("shiptoaddguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("ShipTo_AddressGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ShipTo_AddressGUID"))
                                                : "");


                        String ddate = curItems.getString(curItems
                                .getColumnIndex("DownloadOn"));

                        // This put repeats once per line item and is overwritten by the
                        // order-level saletypeusing put further down. Both read the same column of
                        // the same order row.
                        jsonObjCommandArgs
                                .put("saletypeusing",
                                        cur.getString(cur
                                                .getColumnIndex("SaleTypeUsing")) != null ? cur
                                                .getString(cur
                                                        .getColumnIndex("SaleTypeUsing"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("ddate",
                                        curItems.getString(curItems
                                                .getColumnIndex("DownloadOn")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("DownloadOn"))
                                                : "");

                        // Sales OrderType
                        int intsalesOptionId = 1;
                        // Sale option ids sent as strings: Product and product types 3/4 map to
                        // "1", InventoryOnHand to "2", and InventoryItems to "3".
                        int intSalesDirectStockEntry = 3;
                        int intsalesAvlOptionId = 2;

                        String strsalesOptionid = String.valueOf(intsalesOptionId);
                        String strsalesAvlOptionId = String
                                .valueOf(intsalesAvlOptionId);
                        String strSalesOrderTypeId = String
                                .valueOf(intSalesDirectStockEntry);
                        String prodType = null;
                        String existingProdGuid = curItems
                                .getString(curItems
                                        .getColumnIndex("ProductGUID"));
                        if (existingProdGuid != null) {
                            Cursor cur12 = DBAdapter
                                    .getAllRows(
                                            "Product",
                                            "ProductGUID = "
                                                    + sqlQuote(existingProdGuid)
                                                    + " AND ActiveStatus = '1' ");
                            if (cur12 != null && cur12.getCount() > 0) {
                                for (int i11 = 0; i11 < cur12
                                        .getCount(); i11++) {
                                    prodType = cur12
                                            .getString(cur12
                                                    .getColumnIndex("ProductType"));
                                }
                            }
                            if (cur12 != null)
                                cur12.close();
                        }

                        // Product types "3" and "4" take precedence over the sale option setting.
                        // They always send salesoptionid "1" and saleusinginv "0". prodType stays
                        // null when the line has no ProductGUID or no active Product row matches
                        // it.
                        if (prodType != null && (prodType.equals("3") || prodType
                                .equals("4"))) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strsalesOptionid);
                            jsonObjCommandLineItemsAttr.put("saleusinginv",
                                    "0");
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "InventoryItems")) {
                            jsonObjCommandLineItemsAttr
                                    .put("saleusinginv",
                                            curItems.getString(curItems
                                                    .getColumnIndex("SaleUsingInventory")) != null ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("SaleUsingInventory"))
                                                    : "");
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strSalesOrderTypeId);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "InventoryOnHand")) {
                            jsonObjCommandLineItemsAttr
                                    .put("saleusinginv",
                                            curItems.getString(curItems
                                                    .getColumnIndex("SaleUsingInventory")) != null ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("SaleUsingInventory"))
                                                    : "");
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strsalesAvlOptionId);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "Product")) {
                            jsonObjCommandLineItemsAttr
                                    .put("saleusinginv",
                                            curItems.getString(curItems
                                                    .getColumnIndex("SaleUsingInventory")) != null ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("SaleUsingInventory"))
                                                    : "");
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strsalesOptionid);
                        }
                        // The trans row is looked up by the line's
                        // SalesOrderLineItemUserTransGUID, restricted to active rows. A null GUID
                        // is quoted as 'null' by sqlQuote.
                        Cursor curTrans = DBAdapter
                                .getAllRows(
                                        "SalesOrderLineItemUserTrans",
                                        "SalesOrderLineItemUserTransGUID = "
                                                + sqlQuote(curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemUserTransGUID")))
                                                + " AND ActiveStatus ='1'");
                        // A line item enters the lineitem array only when its
                        // SalesOrderLineItemUserTransGUID matches an active
                        // SalesOrderLineItemUserTrans row. Otherwise its attributes are built and
                        // then dropped, so an order can go out with fewer line items than it has
                        // active rows.
                        if (curTrans != null && curTrans.getCount() > 0) {
                            JSONObject jsonObjCommandLineItemsTransAttr = new JSONObject();
                            // Trans-level figures use the same column names as the line item but
                            // are sent under trans-prefixed keys inside solusertrans. Nulls become
                            // "".
                            jsonObjCommandLineItemsTransAttr
                                    .put("transunitpurprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("UnitPurchasePrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("UnitPurchasePrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transtotpurprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("TotalPurchasePrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("TotalPurchasePrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transunitsaleprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("UnitSalePrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("UnitSalePrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transtotsaleprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("TotalSalesPrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("TotalSalesPrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtysold",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantitySold")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantitySold"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtyship",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantityShipped")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantityShipped"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtybckord",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantityBackOrdered")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantityBackOrdered"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtycan",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantityCancelled")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantityCancelled"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transdisamt",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("DiscountAmount")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("DiscountAmount"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transdisper",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("DiscountPercentage")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("DiscountPercentage"))
                                                    : "");


                            String ddate1 = curTrans.getString(curTrans
                                    .getColumnIndex("DownloadOn"));
                            jsonObjCommandLineItemsTransAttr
                                    .put("ddate",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("DownloadOn")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("DownloadOn"))
                                                    : "");

                            // The trans object is nested as solusertrans inside the line item, not
                            // listed beside it.
                            jsonObjCommandLineItemsAttr
                                    .put("solusertrans",
                                            jsonObjCommandLineItemsTransAttr);

                            jsonArrayCommandLineItems
                                    .put(jsonObjCommandLineItemsAttr);

                        }
                        // Each per-line cursor (trans, Product, map) is closed within the same
                        // pass, so only the order and line-item cursors stay open across passes.
                        if (curTrans != null)
                            curTrans.close();

                        final String soguid = cur
                                .getString(cur
                                        .getColumnIndex("SalesOrderGUID"));
                        final String solguid = curItems
                                .getString(curItems
                                        .getColumnIndex("SalesOrderLineItemGUID"));

                        // A fresh map array is built per line item and attached even when empty,
                        // so solinvitemmaps.solinvitemmap is [] for lines without map rows.
                        JSONArray jsonArraySalesOrderLineItemInvItemMap = new JSONArray();
                        // Map rows are matched on both the order GUID and the line item GUID, so
                        // one line never picks up another line's rows.
                        final Cursor curSalesOrderLineItemInvItemMap = DBAdapter
                                .getAllRows(
                                        "SalesOrderLineItemInvItemMap",
                                        "SalesOrderGUID = "
                                                + sqlQuote(cur.getString(cur
                                                .getColumnIndex("SalesOrderGUID")))
                                                + " AND SalesOrderLineItemGUID = "
                                                + sqlQuote(curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemGUID"))));
                        int x = curSalesOrderLineItemInvItemMap.getCount();
                        if (curSalesOrderLineItemInvItemMap != null
                                && curSalesOrderLineItemInvItemMap.getCount() > 0) {
                            // Each map row is appended and the cursor advanced with moveToNext,
                            // one object per row.
                            for (int j = 0; j < curSalesOrderLineItemInvItemMap
                                    .getCount(); j++) {
                                JSONObject jsonObjcurSalesOrderLineItemInvItemMapAttr = new JSONObject();
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("solinvitemmapid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("solinvitemmapguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapGUID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("soguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderGUID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("solguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemGUID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("invitemguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("InventoryItemGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("InventoryItemGUID"))
                                                        : "");
                                String qtyS = curSalesOrderLineItemInvItemMap
                                        .getString(curSalesOrderLineItemInvItemMap
                                                .getColumnIndex("QuantitySold"));
                                String salesOLI = curSalesOrderLineItemInvItemMap
                                        .getString(curSalesOrderLineItemInvItemMap
                                                .getColumnIndex("SalesOrderLineItemGUID"));
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("qtysold",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantitySold")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantitySold"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("qtyshipped",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantityShipped")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantityShipped"))
                                                        : "");


                                final String ddate2 = curSalesOrderLineItemInvItemMap
                                        .getString(curSalesOrderLineItemInvItemMap
                                                .getColumnIndex("DownloadOn"));
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("ddate",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("DownloadOn")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("DownloadOn"))
                                                        : "");
                                jsonArraySalesOrderLineItemInvItemMap
                                        .put(jsonObjcurSalesOrderLineItemInvItemMapAttr);
                                curSalesOrderLineItemInvItemMap.moveToNext();

                            }
                        }
                        if (curSalesOrderLineItemInvItemMap != null)
                            curSalesOrderLineItemInvItemMap.close();
                        JSONObject jsonObjcurSalesOrderLineItemInvItemMaps = new JSONObject();
                        jsonObjcurSalesOrderLineItemInvItemMaps
                                .put("solinvitemmap",
                                        jsonArraySalesOrderLineItemInvItemMap);
                        // The map object is attached after this line item was added to the
                        // lineitem array. It still appears in the request because the JSONArray
                        // holds a reference to the same JSONObject, not a copy. Items dropped for
                        // lack of a trans row still get their map lists built, but those lists are
                        // never sent.
                        jsonObjCommandLineItemsAttr
                                .put("solinvitemmaps",
                                        jsonObjcurSalesOrderLineItemInvItemMaps);

                        curItems.moveToNext();

                    }
                }
                // curItems is closed only after the loop, because every pass reads the current
                // row.
                if (curItems != null)
                    curItems.close();

                // Order-level Args are filled after the line-item loop. Keys put here replace any
                // same-named key put earlier in this object.
                jsonObjCommandArgs
                        .put("soguid",
                                cur.getString(cur
                                        .getColumnIndex("SalesOrderGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SalesOrderGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("usersoid",
                                cur.getString(cur
                                        .getColumnIndex("UserSalesOrderID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("UserSalesOrderID"))
                                        : "");
                jsonObjCommandArgs
                        .put("orderno",
                                cur.getString(cur
                                        .getColumnIndex("OrderNumber")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OrderNumber"))
                                        : "");
                jsonObjCommandArgs
                        .put("currodrstaid",
                                cur.getString(cur
                                        .getColumnIndex("CurrentOrderStatusID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CurrentOrderStatusID"))
                                        : "");
                jsonObjCommandArgs
                        .put("orgguid",
                                cur.getString(cur
                                        .getColumnIndex("OrganizationGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OrganizationGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("buguid",
                                cur.getString(cur
                                        .getColumnIndex("BusinessUnitGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("BusinessUnitGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("couname",
                                cur.getString(cur
                                        .getColumnIndex("CourierName")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CourierName"))
                                        : "");
                jsonObjCommandArgs
                        .put("ponum",
                                cur.getString(cur
                                        .getColumnIndex("PO_Num")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("PO_Num"))
                                        : "");
                jsonObjCommandArgs
                        .put("refnum",
                                cur.getString(cur
                                        .getColumnIndex("Ref_Num")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("Ref_Num"))
                                        : "");
                jsonObjCommandArgs
                        .put("saletypeusing",
                                cur.getString(cur
                                        .getColumnIndex("SaleTypeUsing")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleTypeUsing"))
                                        : "");
                jsonObjCommandArgs
                        .put("salespersonid",
                                cur.getString(cur
                                        .getColumnIndex("SalesPersonID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SalesPersonID"))
                                        : "");
                jsonObjCommandArgs
                        .put("trckno",
                                cur.getString(cur
                                        .getColumnIndex("TrackingNumber")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TrackingNumber"))
                                        : "");
                jsonObjCommandArgs
                        .put("invguid",
                                cur.getString(cur
                                        .getColumnIndex("InventoryGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("InventoryGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("prioritycode",
                                cur.getString(cur
                                        .getColumnIndex("PriorityCode")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("PriorityCode"))
                                        : "");

                jsonObjCommandArgs
                        .put("sonote",
                                cur.getString(cur
                                        .getColumnIndex("SalesOrderNote")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SalesOrderNote"))
                                        : "");
                jsonObjCommandArgs
                        .put("saleon",
                                cur.getString(cur
                                        .getColumnIndex("SaleOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleOn"))
                                        : "");
                // A null CustomerGUID, or the stored text "Select" in any letter case, is sent as
                // the all-zero GUID. Any other value is passed through as is.
                jsonObjCommandArgs
                        .put("custguid",
                                cur.getString(cur
                                        .getColumnIndex("CustomerGUID")) != null && !cur
                                        .getString(cur
                                                .getColumnIndex("CustomerGUID"))
                                        .equalsIgnoreCase("Select") ? cur
                                        .getString(cur
                                                .getColumnIndex("CustomerGUID"))
                                        : "00000000-0000-0000-0000-000000000000");
                jsonObjCommandArgs
                        .put("custins",
                                cur.getString(cur
                                        .getColumnIndex("CustomerInstruction")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CustomerInstruction"))
                                        : "");
                jsonObjCommandArgs
                        .put("isregcust",
                                cur.getString(cur
                                        .getColumnIndex("IsRegisteredCustomer")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("IsRegisteredCustomer"))
                                        : "");
                jsonObjCommandArgs
                        .put("currid",
                                cur.getString(cur
                                        .getColumnIndex("CurrencyID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CurrencyID"))
                                        : "");
                jsonObjCommandArgs
                        .put("soamt",
                                cur.getString(cur
                                        .getColumnIndex("SaleOrderAmount")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleOrderAmount"))
                                        : "");
                jsonObjCommandArgs
                        .put("totamtpay",
                                cur.getString(cur
                                        .getColumnIndex("TotalAmountPayable")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalAmountPayable"))
                                        : "");
                jsonObjCommandArgs
                        .put("totdiscamt",
                                cur.getString(cur
                                        .getColumnIndex("TotalDiscountAmount")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalDiscountAmount"))
                                        : "");
                jsonObjCommandArgs
                        .put("discper",
                                cur.getString(cur
                                        .getColumnIndex("DiscountPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("DiscountPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsalestax",
                                cur.getString(cur
                                        .getColumnIndex("TotalSalesTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalSalesTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsalestaxper",
                                cur.getString(cur
                                        .getColumnIndex("TotalSalesTaxPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalSalesTaxPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsvctax",
                                cur.getString(cur
                                        .getColumnIndex("TotalServiceTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalServiceTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsvctaxper",
                                cur.getString(cur
                                        .getColumnIndex("TotalServiceTaxPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalServiceTaxPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("othertax",
                                cur.getString(cur
                                        .getColumnIndex("OtherTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OtherTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("othertaxper",
                                cur.getString(cur
                                        .getColumnIndex("OtherTaxPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OtherTaxPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("othertaxlabel",
                                cur.getString(cur
                                        .getColumnIndex("OtherTaxLabel")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OtherTaxLabel"))
                                        : "");
                jsonObjCommandArgs
                        .put("totaltax",
                                cur.getString(cur
                                        .getColumnIndex("TotalTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("totdelivfee",
                                cur.getString(cur
                                        .getColumnIndex("TotalDeliveryFee")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalDeliveryFee"))
                                        : "");
                jsonObjCommandArgs
                        .put("ispickup",
                                cur.getString(cur
                                        .getColumnIndex("IsPickup")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("IsPickup"))
                                        : "");
                jsonObjCommandArgs
                        .put("billtoaddguid",
                                cur.getString(cur
                                        .getColumnIndex("BillTo_AddressGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("BillTo_AddressGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("shiptoaddguid",
                                cur.getString(cur
                                        .getColumnIndex("ShipTo_AddressGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ShipTo_AddressGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("exptddelivon",
                                cur.getString(cur
                                        .getColumnIndex("ExpectedDeliveryOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ExpectedDeliveryOn"))
                                        : "");
                jsonObjCommandArgs
                        .put("actualdelivon",
                                cur.getString(cur
                                        .getColumnIndex("ActualDeliveryOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ActualDeliveryOn"))
                                        : "");
                jsonObjCommandArgs
                        .put("shiptocontactname",
                                cur.getString(cur
                                        .getColumnIndex("ShipTo_ContactName")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ShipTo_ContactName"))
                                        : "");
                jsonObjCommandArgs
                        .put("saleusinginv",
                                cur.getString(cur
                                        .getColumnIndex("SaleUsingInventory")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleUsingInventory"))
                                        : "");
                jsonObjCommandArgs
                        .put("isclosed",
                                cur.getString(cur
                                        .getColumnIndex("IsClosed")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("IsClosed"))
                                        : "");
                jsonObjCommandArgs
                        .put("closedon",
                                cur.getString(cur
                                        .getColumnIndex("ClosedOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ClosedOn"))
                                        : "");
                String ddate3 = cur.getString(cur
                        .getColumnIndex("DownloadOn"));

                // Sales Order Type
                int intsalesOptionId = 1;
                int intSalesDirectStockEntry = 3;
                int intsalesAvlOptionId = 2;

                String strsalesOptionid = String.valueOf(intsalesOptionId);
                String strsalesAvlOptionId = String.valueOf(intsalesAvlOptionId);
                String strSalesOrderTypeId = String
                        .valueOf(intSalesDirectStockEntry);
                // The same option-to-id mapping applies at order level. An unmatched sale option
                // leaves salesoptionid out of Args.
                if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "InventoryItems")) {
                    jsonObjCommandArgs.put("salesoptionid",
                            strSalesOrderTypeId);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "InventoryOnHand")) {
                    jsonObjCommandArgs.put("salesoptionid",
                            strsalesAvlOptionId);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "Product")) {
                    jsonObjCommandArgs.put("salesoptionid",
                            strsalesOptionid);
                }
                // The order's DownloadOn is sent as ddate at order level. Each line item, trans
                // object and map row carries its own ddate.
                jsonObjCommandArgs.put("ddate",
                        cur.getString(cur
                                .getColumnIndex("DownloadOn")) != null ? cur
                                .getString(cur
                                        .getColumnIndex("DownloadOn"))
                                : "");
            }
            // cur must stay open until here, because the line-item loop reads order columns from
            // it for saletypeusing and the map query.
            if (cur != null)
                cur.close();
            // The nesting sent is
            // {"CommandCollection":{"Command":{"Target","Method","Args":{...,"salesorderlineitems":{"lineitem":[...]}}},"Header":...}}.
            jsonObjCommandLineItemsObj.put("lineitem", jsonArrayCommandLineItems);

            jsonObjCommandArgs.put("salesorderlineitems",
                    jsonObjCommandLineItemsObj);
            jsonObjCommand.put("Args", jsonObjCommandArgs);

            jsonObjCommandCollection.put("Command", jsonObjCommand);
            // The header is built with a null first argument and the caller's systemUserID.
            jsonObjCommandCollection.put("Header", getHeaderJsonDataSalesSaveV4(
                    null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection",
                    jsonObjCommandCollection);
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V4 service  request called start point ", "line 2623 Webservice.java");
            }
            // Logs the full request, indented by 2 spaces, under the tag Login.
            Log.i("Login", jsonObjCommandCollectionSet.toString(2));
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" SalesOrder Save_V4 service  request called  ", "line 2628 Webservice.java");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = null;

        try {
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before encode called  ", "line 2658 Webservice.java");
            }

            // This is the normal path: the JSON is sent unencrypted with reqenc=false. The prefix
            // differs from requestDescription only in that flag. URL encoding turns a body such as
            // {"a":1} into %7B%22a%22%3A1%7D, and the key "req" encodes to itself.
            data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
                    + URLEncoder.encode("req", "UTF-8") + "="
                    + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after encode called  ", "line 2660 Webservice.java");
            }

        } catch (Exception ex) {
            // The AES-encrypted form, with reqenc=true from requestDescription, is built only when
            // the plain encoding above throws. If both attempts fail, data stays null and is still
            // passed to sendDataHTTP.
            try {
                String encKey = "PLACEHOLDER_KEY!";
                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" before encode called in catch block ", "line 2664 Webservice.java");
                }

                // The cipher output is hex-encoded before URL encoding. Hex digits pass through
                // URLEncoder unchanged, so the req value is the bare hex string.
                data = requestDescription
                        + URLEncoder.encode("req", "UTF-8")
                        + "="
                        + URLEncoder
                        .encode(EncryptorHelper
                                        .stringToHex(EncryptorHelper
                                                .AESEncryptString(
                                                        jsonObjCommandCollectionSet
                                                                .toString(),
                                                        encKey)),
                                "UTF-8");


                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" after encode called in catch block ", "line 2666 Webservice.java");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }
        try {
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before SalesOrder Save_V4 service  response    ", "line 2680 Webservice.java");
            }
            // data is the whole form body: the working-mode, format and encoding flags, then
            // req=<encoded JSON>.
            String jsonResponseString = ConnectionManger.sendDataHTTP(data);
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after getting  SalesOrder Save_V4 service  response    ", "line 2682 Webservice.java");
            }
            if (jsonResponseString != null) {
                try {

                    ObjectMapper mapper = new ObjectMapper();
                    // Fields in the response that JsonResponse does not declare are ignored
                    // instead of failing the whole parse.
                    mapper.configure(
                            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false
                    );
                    jsonResponse = mapper.readValue(jsonResponseString,
                            JsonResponse.class);

                } catch (Exception e) {
                    // A response body that Jackson cannot map onto JsonResponse yields null rather
                    // than a partly filled object.
                    jsonResponse = null;
                    e.printStackTrace();
                }

            } else {
                // A null response string from sendDataHTTP also yields null.
                jsonResponse = null;
            }
        } catch (Exception e) {
            // Any exception from sending leaves jsonResponse as the empty JsonResponse created at
            // method start, not null. Callers therefore see three outcomes: a parsed response,
            // null (no body or unparseable body), or that empty default.
            e.printStackTrace();
        }
        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog(" response returned    ", "line 2701 Webservice.java");
        }
        return jsonResponse;

    }


}
