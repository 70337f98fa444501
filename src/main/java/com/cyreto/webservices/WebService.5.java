package com.cyreto.webservices;

import android.content.Context;
import android.database.Cursor;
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

public class WebService {

    private static Context context;
    private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

    /**
     * Builds one SalesOrder Save_V4 command from the local tables for the order with this GUID,
     * sends it, and maps the reply onto JsonResponse. There are three outcomes. A mapped reply is
     * returned when the server answers with JSON Jackson can read. Null is returned when no reply
     * arrives or the reply cannot be mapped. The empty JsonResponse created below is returned
     * unchanged if sending throws.
     */
    public JsonResponse syncSales(String SalesOrderGUID, String systemUserID) {
        JsonResponse jsonResponseSF = new JsonResponse();
        JSONObject jsonObjCommandLineItemsObj = new JSONObject();
        JSONArray jsonArrayCommandLineItems = new JSONArray();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();

        // Debug entries go to the error log only when the auto-sync setting is exactly "1". A null
        // setting counts as off, and the null check must stay first so equals is never called on
        // null. The same guard wraps every debug entry in this method.
        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V4 service start point ", "line 2317 Webservice.java");
        }
        try {

            jsonObjCommand.put("Target", "SalesOrder");
            jsonObjCommand.put("Method", "Save_V4");

            // Header values are read from this cursor's current row further down. The cursor is
            // closed only after the last header read, so any new header field must be read above
            // that close.
            Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + SalesOrderGUID + "'");

            if (cur != null && cur.getCount() > 0) {


                // Only line items whose ActiveStatus is '1' are sent. Inactive lines are left out
                // of the request rather than sent as deleted.
                Cursor curItems = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + SalesOrderGUID + "' AND ActiveStatus ='1'");
                if (curItems != null && curItems.getCount() > 0) {
                    for (int i = 0; i < curItems.getCount(); i++) {

                        JSONObject jsonObjCommandLineItemsAttr = new JSONObject();

                        // The product is uploaded first when its GUID is non-empty and
                        // isProductSynced returns true for it. Null and empty GUIDs skip the check
                        // entirely.
                        if (curItems.getString(curItems.getColumnIndex("ProductGUID")) != null && !curItems.getString(curItems.getColumnIndex("ProductGUID")).equalsIgnoreCase("") && new CommonMethods(context).isProductSynced(curItems.getString(curItems.getColumnIndex("ProductGUID")))) {
                            new CommonMethods(context).uploadProductBySyncStatus(systemUserID, curItems.getString(curItems.getColumnIndex("ProductGUID")));
                        }

                        String dSoLinrItem = curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID"));
                        Log.i("WebService", "SalesOrderLineItemGUID******" + curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")));
                        // Every nullable column is sent as "" rather than omitted, so each key is
                        // always present in the line item object.
                        jsonObjCommandLineItemsAttr.put("solguid", curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")) != null ? curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("usrsolid", curItems.getString(curItems.getColumnIndex("UserSalesOrderLineItemID")) != null ? curItems.getString(curItems.getColumnIndex("UserSalesOrderLineItemID")) : "");
                        jsonObjCommandLineItemsAttr.put("soguid", curItems.getString(curItems.getColumnIndex("SalesOrderGUID")) != null ? curItems.getString(curItems.getColumnIndex("SalesOrderGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("invguid", curItems.getString(curItems.getColumnIndex("InventoryGUID")) != null ? curItems.getString(curItems.getColumnIndex("InventoryGUID")) : "");

                        if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                            String invItemID = curItems.getString(curItems.getColumnIndex("InventoryItemGUID"));
                            // In InventoryItems mode a null or empty InventoryItemGUID is replaced
                            // by the all-zero GUID string. Every other mode always sends that
                            // string, whatever the column holds.
                            jsonObjCommandLineItemsAttr.put("invitemguid", curItems.getString(curItems.getColumnIndex("InventoryItemGUID")) != null && !curItems.getString(curItems.getColumnIndex("InventoryItemGUID")).equals("") ? curItems.getString(curItems.getColumnIndex("InventoryItemGUID")) : "00000000-0000-0000-0000-000000000000");
                        } else {
                            jsonObjCommandLineItemsAttr.put("invitemguid", "00000000-0000-0000-0000-000000000000");
                        }

                        jsonObjCommandLineItemsAttr.put("solusertransguid", curItems.getString(curItems.getColumnIndex("SalesOrderLineItemUserTransGUID")) != null ? curItems.getString(curItems.getColumnIndex("SalesOrderLineItemUserTransGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("pdguid", curItems.getString(curItems.getColumnIndex("ProductGUID")) != null ? curItems.getString(curItems.getColumnIndex("ProductGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("curritemodrstaid", curItems.getString(curItems.getColumnIndex("CurrentItemOrderStatusID")) != null ? curItems.getString(curItems.getColumnIndex("CurrentItemOrderStatusID")) : "");
                        jsonObjCommandLineItemsAttr.put("isclosed", curItems.getString(curItems.getColumnIndex("IsClosed")) != null ? curItems.getString(curItems.getColumnIndex("IsClosed")) : "");
                        jsonObjCommandLineItemsAttr.put("transunitguid", curItems.getString(curItems.getColumnIndex("TransUnitGUID")) != null ? curItems.getString(curItems.getColumnIndex("TransUnitGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("cfactorfromtransunit", curItems.getString(curItems.getColumnIndex("ConversionFactorFromTransUnitID")) != null ? curItems.getString(curItems.getColumnIndex("ConversionFactorFromTransUnitID")) : "");
                        jsonObjCommandLineItemsAttr.put("unitguid", curItems.getString(curItems.getColumnIndex("UnitGUID")) != null ? curItems.getString(curItems.getColumnIndex("UnitGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("currid", curItems.getString(curItems.getColumnIndex("CurrencyID")) != null ? curItems.getString(curItems.getColumnIndex("CurrencyID")) : "");
                        String AvailableQty = curItems.getString(curItems.getColumnIndex("QuantitySold"));
                        jsonObjCommandLineItemsAttr.put("qtysold", curItems.getString(curItems.getColumnIndex("QuantitySold")) != null ? curItems.getString(curItems.getColumnIndex("QuantitySold")) : "");

                        jsonObjCommandLineItemsAttr.put("unitpurprice", curItems.getString(curItems.getColumnIndex("UnitPurchasePrice")) != null ? curItems.getString(curItems.getColumnIndex("UnitPurchasePrice")) : "");
                        jsonObjCommandLineItemsAttr.put("totpurprice", curItems.getString(curItems.getColumnIndex("TotalPurchasePrice")) != null ? curItems.getString(curItems.getColumnIndex("TotalPurchasePrice")) : "");
                        jsonObjCommandLineItemsAttr.put("unitsaleprice", curItems.getString(curItems.getColumnIndex("UnitSalePrice")) != null ? curItems.getString(curItems.getColumnIndex("UnitSalePrice")) : "");
                        jsonObjCommandLineItemsAttr.put("totsaleprice", curItems.getString(curItems.getColumnIndex("TotalSalesPrice")) != null ? curItems.getString(curItems.getColumnIndex("TotalSalesPrice")) : "");
                        jsonObjCommandLineItemsAttr.put("discamt", curItems.getString(curItems.getColumnIndex("DiscountAmount")) != null ? curItems.getString(curItems.getColumnIndex("DiscountAmount")) : "");
                        jsonObjCommandLineItemsAttr.put("discper", curItems.getString(curItems.getColumnIndex("DiscountPercentage")) != null ? curItems.getString(curItems.getColumnIndex("DiscountPercentage")) : "");
                        jsonObjCommandLineItemsAttr.put("reqdelivon", curItems.getString(curItems.getColumnIndex("RequestDeliveryOn")) != null ? curItems.getString(curItems.getColumnIndex("RequestDeliveryOn")) : "");
                        jsonObjCommandLineItemsAttr.put("qtyship", curItems.getString(curItems.getColumnIndex("QuantityShipped")) != null ? curItems.getString(curItems.getColumnIndex("QuantityShipped")) : "");
                        jsonObjCommandLineItemsAttr.put("odrshipdate", curItems.getString(curItems.getColumnIndex("OrderShippedDate")) != null ? curItems.getString(curItems.getColumnIndex("OrderShippedDate")) : "");
                        jsonObjCommandLineItemsAttr.put("qtybackodrd", curItems.getString(curItems.getColumnIndex("QuantityBackOrdered")) != null ? curItems.getString(curItems.getColumnIndex("QuantityBackOrdered")) : "");
                        jsonObjCommandLineItemsAttr.put("qtycancelled", curItems.getString(curItems.getColumnIndex("QuantityCancelled")) != null ? curItems.getString(curItems.getColumnIndex("QuantityCancelled")) : "");
                        jsonObjCommandLineItemsAttr.put("itemnote", curItems.getString(curItems.getColumnIndex("ItemNote")) != null ? curItems.getString(curItems.getColumnIndex("ItemNote")) : "");

                        jsonObjCommandLineItemsAttr.put("shiptocontname", curItems.getString(curItems.getColumnIndex("ShipTo_ContactName")) != null ? curItems.getString(curItems.getColumnIndex("ShipTo_ContactName")) : "");
                        jsonObjCommandLineItemsAttr.put("shiptoaddguid", curItems.getString(curItems.getColumnIndex("ShipTo_AddressGUID")) != null ? curItems.getString(curItems.getColumnIndex("ShipTo_AddressGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("saleusinginv", curItems.getString(curItems.getColumnIndex("SaleUsingInventory")) != null ? curItems.getString(curItems.getColumnIndex("SaleUsingInventory")) : "");

                        String dDate = curItems.getString(curItems.getColumnIndex("DownloadOn"));
                        // This writes a header-level key from the order row once per line item.
                        // The header block below writes the same key with the same value again, so
                        // the per-item write changes nothing in the result.
                        jsonObjCommandArgs.put("saletypeusing", cur.getString(cur.getColumnIndex("SaleTypeUsing")) != null ? cur.getString(cur.getColumnIndex("SaleTypeUsing")) : "");

                        jsonObjCommandLineItemsAttr.put("ddate", curItems.getString(curItems.getColumnIndex("DownloadOn")) != null ? curItems.getString(curItems.getColumnIndex("DownloadOn")) : "");


                        int sOptID1 = 1; // for product List
                        int sOptID3 = 3; // for individual stock entries
                        int sOptID2 = 2; //for inventory on hand
                        String qProdList = String.valueOf(sOptID1);
                        String qInvItems = String.valueOf(sOptID3);
                        String qInvHand = String.valueOf(sOptID2);
                        Cursor cur12 = null;
                        String itemGuid = curItems.getString(curItems.getColumnIndex("ProductGUID"));
                        String pType = null;
                        // A null ProductGUID skips the lookup, leaving pType null, so the sale
                        // option alone decides salesoptionid.
                        if (itemGuid != null) {
                            // Only an active product row supplies ProductType. With no match,
                            // pType stays null.
                            cur12 = DBAdapter.getAllRows("Product", "ProductGUID = '" + itemGuid + "'" + " AND ActiveStatus = '1' ");
                            if (cur12 != null
                                    && cur12.getCount() > 0) {
                                for (int i11 = 0; i11 < cur12.getCount(); i11++) {
                                    pType = cur12.getString(cur12.getColumnIndex("ProductType"));
                                }
                            }

                            if (cur12 != null)
                                cur12.close();
                        }
                        // Product types "3" and "4" always get the product-list code, whatever the
                        // sale option is. Otherwise the code follows the sale option. If the sale
                        // option matches none of the three names, salesoptionid is left out of
                        // this line item.
                        if (pType != null && (pType.equals("3") || pType.equals("4"))) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qProdList);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qInvItems);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qInvHand);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qProdList);
                        }

                        JSONObject jsonObjCommandLineItemsTransAttr;

                        // The user-trans row is looked up by the line's own
                        // SalesOrderLineItemUserTransGUID, and only active rows count.
                        Cursor curTrans = DBAdapter.getAllRows("SalesOrderLineItemUserTrans", "SalesOrderLineItemUserTransGUID = '" + curItems.getString(curItems.getColumnIndex("SalesOrderLineItemUserTransGUID")) + "' AND ActiveStatus ='1'");
                        // A line item reaches the request only inside this block. A line without
                        // an active user-trans row is still processed below but never added to the
                        // lineitem array.
                        if (curTrans != null && curTrans.getCount() > 0) {
                            jsonObjCommandLineItemsTransAttr = new JSONObject();
                            // Null columns become "" here as well, so the nested solusertrans
                            // object always carries all ten price, quantity and discount keys plus
                            // ddate.
                            jsonObjCommandLineItemsTransAttr.put("transunitpurprice", curTrans.getString(curTrans.getColumnIndex("UnitPurchasePrice")) != null ? curTrans.getString(curTrans.getColumnIndex("UnitPurchasePrice")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transtotpurprice", curTrans.getString(curTrans.getColumnIndex("TotalPurchasePrice")) != null ? curTrans.getString(curTrans.getColumnIndex("TotalPurchasePrice")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transunitsaleprice", curTrans.getString(curTrans.getColumnIndex("UnitSalePrice")) != null ? curTrans.getString(curTrans.getColumnIndex("UnitSalePrice")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transtotsaleprice", curTrans.getString(curTrans.getColumnIndex("TotalSalesPrice")) != null ? curTrans.getString(curTrans.getColumnIndex("TotalSalesPrice")) : "");

                            jsonObjCommandLineItemsTransAttr.put("transqtysold", curTrans.getString(curTrans.getColumnIndex("QuantitySold")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantitySold")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transqtyship", curTrans.getString(curTrans.getColumnIndex("QuantityShipped")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantityShipped")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transqtybckord", curTrans.getString(curTrans.getColumnIndex("QuantityBackOrdered")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantityBackOrdered")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transqtycan", curTrans.getString(curTrans.getColumnIndex("QuantityCancelled")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantityCancelled")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transdisamt", curTrans.getString(curTrans.getColumnIndex("DiscountAmount")) != null ? curTrans.getString(curTrans.getColumnIndex("DiscountAmount")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transdisper", curTrans.getString(curTrans.getColumnIndex("DiscountPercentage")) != null ? curTrans.getString(curTrans.getColumnIndex("DiscountPercentage")) : "");
                            String dTransDate = curTrans.getString(curTrans.getColumnIndex("DownloadOn"));
                            jsonObjCommandLineItemsTransAttr.put("ddate", curTrans.getString(curTrans.getColumnIndex("DownloadOn")) != null ? curTrans.getString(curTrans.getColumnIndex("DownloadOn")) : "");

                            jsonObjCommandLineItemsAttr.put("solusertrans", jsonObjCommandLineItemsTransAttr);

                            // The item is appended before its solinvitemmaps are attached. The
                            // maps still appear in the output because the array holds this same
                            // object and does not copy it.
                            jsonArrayCommandLineItems.put(jsonObjCommandLineItemsAttr);
                        }
                        if (curTrans != null)
                            curTrans.close();

                        String SOgUID = cur.getString(cur.getColumnIndex("SalesOrderGUID"));
                        String dSOGUID = curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID"));

                        JSONObject jsonObjcurSalesOrderLineItemInvItemMaps;

                        JSONArray jsonArraySalesOrderLineItemInvItemMap = new JSONArray();
                        // Map rows are matched on both the order GUID from the header row and this
                        // line's GUID. No ActiveStatus filter applies here, unlike the line item
                        // and user-trans lookups.
                        Cursor curSalesOrderLineItemInvItemMap = DBAdapter.getAllRows("SalesOrderLineItemInvItemMap", "SalesOrderGUID = '" + cur.getString(cur.getColumnIndex("SalesOrderGUID")) + "' AND SalesOrderLineItemGUID = '" + curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")) + "'");
                        int Count = curSalesOrderLineItemInvItemMap.getCount();
                        if (curSalesOrderLineItemInvItemMap != null && curSalesOrderLineItemInvItemMap.getCount() > 0) {
                            JSONObject jsonObjcurSalesOrderLineItemInvItemMapAttr;

                            // One JSON object is built per map row, in cursor order. Each nullable
                            // column is sent as "".
                            for (int j = 0; j < curSalesOrderLineItemInvItemMap.getCount(); j++) {
                                jsonObjcurSalesOrderLineItemInvItemMapAttr = new JSONObject();
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("solinvitemmapid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("solinvitemmapguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapGUID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("soguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderGUID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("solguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemGUID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("invitemguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("InventoryItemGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("InventoryItemGUID")) : "");
                                String dqtysoldqty = curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantitySold"));
                                String dqtysoldID = curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemGUID"));

                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("qtysold", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantitySold")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantitySold")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("qtyshipped", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantityShipped")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantityShipped")) : "");

                                String dToSOLDwNMAPDate = curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("DownloadOn"));
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("ddate", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("DownloadOn")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("DownloadOn")) : "");


                                jsonArraySalesOrderLineItemInvItemMap.put(jsonObjcurSalesOrderLineItemInvItemMapAttr);

                                // Advance only after every read for this row. A read placed after
                                // this call would take its value from the next map row.
                                curSalesOrderLineItemInvItemMap.moveToNext();

                            }

                        }
                        if (curSalesOrderLineItemInvItemMap != null)
                            curSalesOrderLineItemInvItemMap.close();

                        // solinvitemmaps is attached to every line item. It holds an empty
                        // solinvitemmap array when the line has no map rows.
                        jsonObjcurSalesOrderLineItemInvItemMaps = new JSONObject();

                        jsonObjcurSalesOrderLineItemInvItemMaps.put("solinvitemmap", jsonArraySalesOrderLineItemInvItemMap);

                        jsonObjCommandLineItemsAttr.put("solinvitemmaps", jsonObjcurSalesOrderLineItemInvItemMaps);


                        // This must stay the last statement of the pass, because every curItems
                        // read above expects the current line's row.
                        curItems.moveToNext();
                    }
                }

                if (curItems != null)
                    curItems.close();

                // The header fields are written after the line item loop and are taken from the
                // single order row.
                jsonObjCommandArgs.put("soguid", cur.getString(cur.getColumnIndex("SalesOrderGUID")) != null ? cur.getString(cur.getColumnIndex("SalesOrderGUID")) : "");
                jsonObjCommandArgs.put("usersoid", cur.getString(cur.getColumnIndex("UserSalesOrderID")) != null ? cur.getString(cur.getColumnIndex("UserSalesOrderID")) : "");
                jsonObjCommandArgs.put("orderno", cur.getString(cur.getColumnIndex("OrderNumber")) != null ? cur.getString(cur.getColumnIndex("OrderNumber")) : "");
                jsonObjCommandArgs.put("currodrstaid", cur.getString(cur.getColumnIndex("CurrentOrderStatusID")) != null ? cur.getString(cur.getColumnIndex("CurrentOrderStatusID")) : "");
                jsonObjCommandArgs.put("orgguid", cur.getString(cur.getColumnIndex("OrganizationGUID")) != null ? cur.getString(cur.getColumnIndex("OrganizationGUID")) : "");
                jsonObjCommandArgs.put("buguid", cur.getString(cur.getColumnIndex("BusinessUnitGUID")) != null ? cur.getString(cur.getColumnIndex("BusinessUnitGUID")) : "");

                jsonObjCommandArgs.put("couname", cur.getString(cur.getColumnIndex("CourierName")) != null ? cur.getString(cur.getColumnIndex("CourierName")) : "");
                jsonObjCommandArgs.put("ponum", cur.getString(cur.getColumnIndex("PO_Num")) != null ? cur.getString(cur.getColumnIndex("PO_Num")) : "");
                jsonObjCommandArgs.put("refnum", cur.getString(cur.getColumnIndex("Ref_Num")) != null ? cur.getString(cur.getColumnIndex("Ref_Num")) : "");
                jsonObjCommandArgs.put("saletypeusing", cur.getString(cur.getColumnIndex("SaleTypeUsing")) != null ? cur.getString(cur.getColumnIndex("SaleTypeUsing")) : "");

                jsonObjCommandArgs.put("salespersonid", cur.getString(cur.getColumnIndex("SalesPersonID")) != null ? cur.getString(cur.getColumnIndex("SalesPersonID")) : "");
                jsonObjCommandArgs.put("trckno", cur.getString(cur.getColumnIndex("TrackingNumber")) != null ? cur.getString(cur.getColumnIndex("TrackingNumber")) : "");
                jsonObjCommandArgs.put("invguid", cur.getString(cur.getColumnIndex("InventoryGUID")) != null ? cur.getString(cur.getColumnIndex("InventoryGUID")) : "");
                jsonObjCommandArgs.put("prioritycode", cur.getString(cur.getColumnIndex("PriorityCode")) != null ? cur.getString(cur.getColumnIndex("PriorityCode")) : "");
                jsonObjCommandArgs.put("sonote", cur.getString(cur.getColumnIndex("SalesOrderNote")) != null ? cur.getString(cur.getColumnIndex("SalesOrderNote")) : "");
                jsonObjCommandArgs.put("saleon", cur.getString(cur.getColumnIndex("SaleOn")) != null ? cur.getString(cur.getColumnIndex("SaleOn")) : "");
                // A null CustomerGUID, or the value "Select" in any letter case, is sent as the
                // all-zero GUID string instead.
                jsonObjCommandArgs.put("custguid", cur.getString(cur.getColumnIndex("CustomerGUID")) != null && !cur.getString(cur.getColumnIndex("CustomerGUID")).equalsIgnoreCase("Select") ? cur.getString(cur.getColumnIndex("CustomerGUID")) : "00000000-0000-0000-0000-000000000000");
                jsonObjCommandArgs.put("custins", cur.getString(cur.getColumnIndex("CustomerInstruction")) != null ? cur.getString(cur.getColumnIndex("CustomerInstruction")) : "");
                jsonObjCommandArgs.put("isregcust", cur.getString(cur.getColumnIndex("IsRegisteredCustomer")) != null ? cur.getString(cur.getColumnIndex("IsRegisteredCustomer")) : "");

                jsonObjCommandArgs.put("currid", cur.getString(cur.getColumnIndex("CurrencyID")) != null ? cur.getString(cur.getColumnIndex("CurrencyID")) : "");
                jsonObjCommandArgs.put("soamt", cur.getString(cur.getColumnIndex("SaleOrderAmount")) != null ? cur.getString(cur.getColumnIndex("SaleOrderAmount")) : "");
                jsonObjCommandArgs.put("totamtpay", cur.getString(cur.getColumnIndex("TotalAmountPayable")) != null ? cur.getString(cur.getColumnIndex("TotalAmountPayable")) : "");
                jsonObjCommandArgs.put("totdiscamt", cur.getString(cur.getColumnIndex("TotalDiscountAmount")) != null ? cur.getString(cur.getColumnIndex("TotalDiscountAmount")) : "");
                jsonObjCommandArgs.put("discper", cur.getString(cur.getColumnIndex("DiscountPercentage")) != null ? cur.getString(cur.getColumnIndex("DiscountPercentage")) : "");

                jsonObjCommandArgs.put("totsalestax", cur.getString(cur.getColumnIndex("TotalSalesTax")) != null ? cur.getString(cur.getColumnIndex("TotalSalesTax")) : "");
                jsonObjCommandArgs.put("totsalestaxper", cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")) != null ? cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")) : "");
                jsonObjCommandArgs.put("totsvctax", cur.getString(cur.getColumnIndex("TotalServiceTax")) != null ? cur.getString(cur.getColumnIndex("TotalServiceTax")) : "");
                jsonObjCommandArgs.put("totsvctaxper", cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")) != null ? cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")) : "");
                jsonObjCommandArgs.put("othertax", cur.getString(cur.getColumnIndex("OtherTax")) != null ? cur.getString(cur.getColumnIndex("OtherTax")) : "");
                jsonObjCommandArgs.put("othertaxper", cur.getString(cur.getColumnIndex("OtherTaxPercentage")) != null ? cur.getString(cur.getColumnIndex("OtherTaxPercentage")) : "");
                jsonObjCommandArgs.put("othertaxlabel", cur.getString(cur.getColumnIndex("OtherTaxLabel")) != null ? cur.getString(cur.getColumnIndex("OtherTaxLabel")) : "");

                jsonObjCommandArgs.put("totaltax", cur.getString(cur.getColumnIndex("TotalTax")) != null ? cur.getString(cur.getColumnIndex("TotalTax")) : "");

                jsonObjCommandArgs.put("totdelivfee", cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null ? cur.getString(cur.getColumnIndex("TotalDeliveryFee")) : "");
                jsonObjCommandArgs.put("ispickup", cur.getString(cur.getColumnIndex("IsPickup")) != null ? cur.getString(cur.getColumnIndex("IsPickup")) : "");
                jsonObjCommandArgs.put("billtoaddguid", cur.getString(cur.getColumnIndex("BillTo_AddressGUID")) != null ? cur.getString(cur.getColumnIndex("BillTo_AddressGUID")) : "");
                jsonObjCommandArgs.put("shiptoaddguid", cur.getString(cur.getColumnIndex("ShipTo_AddressGUID")) != null ? cur.getString(cur.getColumnIndex("ShipTo_AddressGUID")) : "");
                jsonObjCommandArgs.put("exptddelivon", cur.getString(cur.getColumnIndex("ExpectedDeliveryOn")) != null ? cur.getString(cur.getColumnIndex("ExpectedDeliveryOn")) : "");
                jsonObjCommandArgs.put("actualdelivon", cur.getString(cur.getColumnIndex("ActualDeliveryOn")) != null ? cur.getString(cur.getColumnIndex("ActualDeliveryOn")) : "");
                jsonObjCommandArgs.put("shiptocontactname", cur.getString(cur.getColumnIndex("ShipTo_ContactName")) != null ? cur.getString(cur.getColumnIndex("ShipTo_ContactName")) : "");
                jsonObjCommandArgs.put("saleusinginv", cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null ? cur.getString(cur.getColumnIndex("SaleUsingInventory")) : "");

                jsonObjCommandArgs.put("isclosed", cur.getString(cur.getColumnIndex("IsClosed")) != null ? cur.getString(cur.getColumnIndex("IsClosed")) : "");
                jsonObjCommandArgs.put("closedon", cur.getString(cur.getColumnIndex("ClosedOn")) != null ? cur.getString(cur.getColumnIndex("ClosedOn")) : "");

                String d_SO_Header_Date = cur.getString(cur.getColumnIndex("DownloadOn"));


                int sOptID1 = 1; // for product List
                int sOptID3 = 3; // for individual stock entries
                int sOptID2 = 2; //for inventory on hand
                String qProdList = String.valueOf(sOptID1);
                String qInvItems = String.valueOf(sOptID3);
                String qInvHand = String.valueOf(sOptID2);

                // The header salesoptionid has no product-type override, unlike the per-line
                // value. If the sale option matches none of the three names, the key is left out.
                if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                    jsonObjCommandArgs.put("salesoptionid", qInvItems);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                    jsonObjCommandArgs.put("salesoptionid", qInvHand);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                    jsonObjCommandArgs.put("salesoptionid", qProdList);
                }

                jsonObjCommandArgs.put("ddate", cur.getString(cur.getColumnIndex("DownloadOn")) != null ? cur.getString(cur.getColumnIndex("DownloadOn")) : "");

            }
            // When the order row is missing, Args ends up with only the empty line item list. The
            // request is still built and sent.
            if (cur != null)
                cur.close();

            // The line items are wrapped as {"lineitem": [...]} inside "salesorderlineitems". The
            // wrapper is present even when the array is empty.
            jsonObjCommandLineItemsObj.put("lineitem", jsonArrayCommandLineItems);

            jsonObjCommandArgs.put("salesorderlineitems", jsonObjCommandLineItemsObj);


            jsonObjCommand.put("Args", jsonObjCommandArgs);


            //Put Command and Command Item
            jsonObjCommandCollection.put("Command", jsonObjCommand);

            //Put Header
            jsonObjCommandCollection.put("Header", getHeaderJsonDataSalesSaveV4(null, systemUserID));

            //Put Json Object Collection in final Json Object
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V4 service  request called start point ", "line 2623 Webservice.java");
            }

            // The whole request is written to logcat with two-space indentation. toString(2) can
            // throw JSONException, which lands in the catch below.
            Log.i("Login", jsonObjCommandCollectionSet.toString(2));

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" SalesOrder Save_V4 service  request called  ", "line 2628 Webservice.java");
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // This stays null if both the plain and the encrypted encoding fail. That null is then
        // passed to sendDataHTTP.
        String data = null;

        try {

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before encode called  ", "line 2658 Webservice.java");
            }

            // The plain request declares reqenc=false with its own prefix rather than
            // requestDescription. Only the req value needs escaping. For example, a body starting
            // {"CommandCollection" goes out as req=%7B%22CommandCollection, and spaces become '+'.
            data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after encode called  ", "line 2660 Webservice.java");
            }

        } catch (Exception e) {

            // Fall back to an encrypted request
            try {

                String encKey = "<ENCRYPTION_KEY>";


                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" before encode called in catch block ", "line 2664 Webservice.java");
                }

                // This path uses requestDescription, which declares reqenc=true. The JSON text is
                // AES-encrypted with encKey, converted by stringToHex, and then URL-encoded as the
                // req value.
                data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), encKey)), "UTF-8");

                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" after encode called in catch block ", "line 2666 Webservice.java");
                }

            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            e.printStackTrace();
        }


        try {

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before SalesOrder Save_V4 service  response    ", "line 2680 Webservice.java");
            }

            // Any exception from sending is caught by the outer handler. In that case
            // jsonResponseSF stays the empty object created at the top, not null.
            String jsonResponse = ConnectionManger.sendDataHTTP(data);

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after getting  SalesOrder Save_V4 service  response    ", "line 2682 Webservice.java");
            }

            if (jsonResponse != null) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Keys in the reply that JsonResponse does not declare are ignored, so extra
                    // server fields do not turn a valid reply into a null result.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonResponseSF = mapper.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    // A reply that cannot be mapped is reported to the caller as null, the same as
                    // no reply at all.
                    jsonResponseSF = null;
                    e.printStackTrace();
                }
            } else {
                jsonResponseSF = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog(" response returned    ", "line 2701 Webservice.java");
        }

        return jsonResponseSF;
    }

}
