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

/**
 * Builds request payloads from the local database and sends them through ConnectionManger.
 */
public class WebService {

    private static Context context;

    /**
     * Builds an EmailReport command for the Reports target from local database rows and posts it.
     * reportType picks the query: transaction, inventory, ProfitLoss, lowstock, closepo or
     * closeso, compared ignoring case.
     */
    public JsonResponse sendMail(String toEmail, String mailid, String ccEmail, String bccEmail, String subj,
                                 String reportType, String systemUserID, String startDate, String endDate, String andQuery)
    {
        JsonResponse jsonResponse = new JsonResponse();
        JSONObject jsonObjEmail = new JSONObject();
        JSONObject jsonObjFilterOption = new JSONObject();
        JSONObject jsonObjReport_Info = new JSONObject();
        JSONObject jsonObjArgs = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        JSONObject jsonObjReport = new JSONObject();
        // These builders are shared by all branches. Only one branch runs per call, so rows from
        // different reports never mix.
        JSONArray jsonArrayObject = new JSONArray();
        JSONObject jsonObjRows = new JSONObject();
        JSONObject jsonObjRow = new JSONObject();
        String request = null;

        try {

            jsonObjEmail.put("from", "support@reports.example");
            jsonObjEmail.put("to", toEmail);
            jsonObjEmail.put("cc", ccEmail);
            jsonObjEmail.put("bcc", bccEmail);
            jsonObjEmail.put("subj", subj);
            jsonObjArgs.put("email", jsonObjEmail);


            // The filter always carries the GUIDs from DBAdapter, whether or not dates are given.
            jsonObjFilterOption.put("orgguid", DBAdapter.getORGGUID());
            jsonObjFilterOption.put("buguid", DBAdapter.getBUGUID());
            // Both dates must be present to filter. If either is null, both go out as empty
            // strings rather than one real date and one blank.
            if (startDate != null && endDate != null) {
                jsonObjFilterOption.put("startdate", startDate);
                jsonObjFilterOption.put("enddate", endDate);
            } else {
                jsonObjFilterOption.put("startdate", "");
                jsonObjFilterOption.put("enddate", "");
            }

            jsonObjArgs.put("filterOption", jsonObjFilterOption);

            // reportType must not be null, because equalsIgnoreCase would throw a
            // NullPointerException that the JSONException handler does not catch. A type matching
            // none of the branches is sent without a report, just like an empty result.
            if(reportType.equalsIgnoreCase("transaction"))
            {
                Cursor cursorTransReport = DBAdapter.query("Select P.Name As ProductName ,P.ProductNumber As ProductNumber,Tl.IsTrackSaleByInventory AS IsTrackSaleByInventory,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate From TransactionLog Tl  Join Product P ON P.ProductGUID  = Tl.ProductGUID left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ", null);

                // The report object is attached only when the query returns rows. An empty result
                // sends the email arguments with no "report" key at all.
                if (cursorTransReport != null && cursorTransReport.getCount() > 0) {
                    // Each pass reads the row under the cursor and only then advances, so the
                    // cursor must already sit on its first row when the query returns it. The same
                    // holds for every report loop below.
                    for (int i = 0; i < cursorTransReport.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        // Column names here must match the AS aliases in the query, since
                        // getColumnIndex returns -1 for a name that is not in the result.
                        jsonObj.put("pname", cursorTransReport.getString(cursorTransReport.getColumnIndex("ProductName")));
                        jsonObj.put("pnum", cursorTransReport.getString(cursorTransReport.getColumnIndex("ProductNumber")));
                        jsonObj.put("issalebyinv", cursorTransReport.getString(cursorTransReport.getColumnIndex("IsTrackSaleByInventory")));
                        jsonObj.put("upp", cursorTransReport.getString(cursorTransReport.getColumnIndex("UnitPurchasePrice")));
                        jsonObj.put("usp", cursorTransReport.getString(cursorTransReport.getColumnIndex("UnitSalePrice")));
                        jsonObj.put("qtybeforetrans", cursorTransReport.getString(cursorTransReport.getColumnIndex("AvailableQuantityBeforeTrans")));
                        jsonObj.put("transqty", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransQuantity")));
                        jsonObj.put("transactiontype", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransActionType")));
                        jsonObj.put("qtyaftertrans", cursorTransReport.getString(cursorTransReport.getColumnIndex("TotalQuantityAfterTrans")));
                        jsonObj.put("transtype", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransType")));
                        jsonObj.put("transdate", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransDate")));

                        jsonArrayObject.put(jsonObj);
                        cursorTransReport.moveToNext();
                    }
                    // Rows end up under report.rdata.rows.row as an array with one object per
                    // result row. Every report type uses this same shape.
                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);
                }
                // The close sits outside the row check so that a cursor with no rows is closed
                // too.
                if(cursorTransReport != null)
                    cursorTransReport.close();
            }
            else if(reportType.equalsIgnoreCase("inventory"))
            {
                // Grouping by InventoryItemGUID gives one row per inventory item, newest products
                // first.
                Cursor cursorInventory = DBAdapter.query("Select P.Name AS ProductName,P.ProductNumber AS ProductNumber,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC", null);

                if (cursorInventory != null && cursorInventory.getCount() > 0)
                {
                    for (int i = 0; i < cursorInventory.getCount(); i++)
                    {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("pname", cursorInventory.getString(cursorInventory.getColumnIndex("ProductName")));
                        jsonObj.put("pnum", cursorInventory.getString(cursorInventory.getColumnIndex("ProductNumber")));
                        jsonObj.put("qtyful", cursorInventory.getString(cursorInventory.getColumnIndex("QtyFulfilled")));
                        jsonObj.put("qtysold", cursorInventory.getString(cursorInventory.getColumnIndex("QtySold")));
                        jsonObj.put("avlqty", cursorInventory.getString(cursorInventory.getColumnIndex("QtyOnHand")));

                        // The totals are computed per row from the unit price and QtyOnHand, both
                        // read as strings, through multiplyDecimal. They are then sent as totalpp
                        // and totalsp.
                        String totpur = new CommonMethods(context).multiplyDecimal(cursorInventory.getString(cursorInventory.getColumnIndex("UnitPurchasePrice")), cursorInventory.getString(cursorInventory.getColumnIndex("QtyOnHand")));
                        String totsale = new CommonMethods(context).multiplyDecimal(cursorInventory.getString(cursorInventory.getColumnIndex("UnitSalePrice")), cursorInventory.getString(cursorInventory.getColumnIndex("QtyOnHand")));
                        jsonObj.put("totalpp", totpur);
                        jsonObj.put("totalsp", totsale);

                        jsonArrayObject.put(jsonObj);
                        cursorInventory.moveToNext();
                    }

                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype",reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report",jsonObjReport);

                }
                if(cursorInventory != null)
                    cursorInventory.close();
            }
            else if(reportType.equalsIgnoreCase("ProfitLoss"))
            {
                // Percentages divide the margin by the summed purchase price of the line items and
                // round to two places. For example, payable 120 and purchase total 100 give
                // NetProfitAmt 20 and 20.00 percent. ProfitExclTax first takes TotalTax and
                // TotalDeliveryFee off the payable amount, so with tax 10 and delivery 5 it is 5,
                // or 5.00 percent. An order with no matching line items sums to NULL, so its
                // amounts and percentages come back NULL. GUIDs are compared through upper() so
                // that case differences still match.
                Cursor cursorPandL = DBAdapter.query("SELECT so.[OrderNumber] AS OrderNumber , so.[SalesOrderID],so.[SaleOn] AS SaleOn,so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount] AS TotalDiscountAmount ,so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax] AS TotalTax,so.[IsPickup],so.[IsClosed],so.[ClosedOn] As ClosedOn,(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1  -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ",null);

                if (cursorPandL != null && cursorPandL.getCount() > 0) {
                    for (int i = 0; i < cursorPandL.getCount(); i++)
                    {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("orderno", cursorPandL.getString(cursorPandL.getColumnIndex("OrderNumber")));
                        jsonObj.put("plceon", cursorPandL.getString(cursorPandL.getColumnIndex("SaleOn")));
                        jsonObj.put("closeon", cursorPandL.getString(cursorPandL.getColumnIndex("ClosedOn")));
                        jsonObj.put("tpp", cursorPandL.getString(cursorPandL.getColumnIndex("TotalPurchasePriceAllItems")));
                        jsonObj.put("tsp", cursorPandL.getString(cursorPandL.getColumnIndex("TotalSalesPriceAllItems")));
                        jsonObj.put("tax", cursorPandL.getString(cursorPandL.getColumnIndex("TotalTax")));
                        jsonObj.put("disc", cursorPandL.getString(cursorPandL.getColumnIndex("TotalDiscountAmount")));
                        jsonObj.put("prolossincamt", cursorPandL.getString(cursorPandL.getColumnIndex("NetProfitAmt")));
                        jsonObj.put("prolossexcamt", cursorPandL.getString(cursorPandL.getColumnIndex("ProfitExclTax")));
                        jsonObj.put("perprolossinc", cursorPandL.getString(cursorPandL.getColumnIndex("NetProfitLossPercent")));
                        jsonObj.put("perprolossexc", cursorPandL.getString(cursorPandL.getColumnIndex("ProfitExclTaxPercent")));

                        jsonArrayObject.put(jsonObj);
                        cursorPandL.moveToNext();
                    }

                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report",jsonObjReport);
                }
                if(cursorPandL != null)
                    cursorPandL.close();
            }
            else if(reportType.equalsIgnoreCase("lowstock"))
            {
                // Only items strictly below their minimum are listed. With a minimum of 10, an
                // item with 10 on hand is left out and one with 9 on hand is included. Grouping by
                // InventoryItemGUID gives one row per inventory item.
                Cursor cursorlowstock = DBAdapter.query("Select P.Name AS ProductName,P.ProductNumber AS ProductNumber,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID WHERE P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock -Iv.QuantityOnHand) > 0  Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC", null);

                if (cursorlowstock != null && cursorlowstock.getCount() > 0) {
                    for (int i = 0; i < cursorlowstock.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("pname", cursorlowstock.getString(cursorlowstock.getColumnIndex("ProductName")));
                        jsonObj.put("pnum", cursorlowstock.getString(cursorlowstock.getColumnIndex("ProductNumber")));
                        jsonObj.put("cat", cursorlowstock.getString(cursorlowstock.getColumnIndex("Category")));
                        jsonObj.put("minqtyforlow", cursorlowstock.getString(cursorlowstock.getColumnIndex("MinQtyForLowStock")));
                        jsonObj.put("qtyonhand", cursorlowstock.getString(cursorlowstock.getColumnIndex("QtyOnHand")));
                        jsonObj.put("pp", cursorlowstock.getString(cursorlowstock.getColumnIndex("UnitPurchasePrice")));
                        jsonObj.put("sp", cursorlowstock.getString(cursorlowstock.getColumnIndex("UnitSalePrice")));

                        jsonArrayObject.put(jsonObj);
                        cursorlowstock.moveToNext();
                    }
                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);

                }
                if(cursorlowstock != null)
                    cursorlowstock.close();
            }
            else if(reportType.equalsIgnoreCase("closepo"))
            {
                // The query returns one row per active line item of a closed order, so an order
                // with several lines appears several times, ordered by OrderNumber.
                Cursor cursorClosePO = DBAdapter.query("Select P.Name AS Name ,B.OrderNumber As OrderNumber,B.PriorityCode AS PriorityCode,B.BusinessOrderGUID AS BusinessOrderGUID,B.OrderOn AS OrderOn,B.OrderNote AS OrderNote,V.VendorName AS VendorName,Bl.QuantityFulfilled AS QtyFulfilled,Bl.TotalPurchasePriceOnOrder As TotalPurchasePriceOnOrder,Bl.UnitPurchasePriceOnFulfill AS UnitPurchasePriceOnFulfill,B.CurrentOrderStatusID AS CurrentOrderStatusID, Bl.TransUnitGUID AS TransUnitGUID,B.OrderClosedOn AS OrderClosedOn From BusinessOrder B JOIN BusinessOrderLineItems Bl JOIN Product P  LEFT  JOIN Vendor V on V.VendorGUID = B.VendorGUID where Bl.BusinessOrderGUID = B.BusinessOrderGUID AND B.IsOrderClosed='1' AND P.ProductGUID=Bl.ProductGUID AND B.ActiveStatus ='1' AND Bl.ActiveStatus = '1' AND P.ActiveStatus='1' Order By B.OrderNumber", null);

                if (cursorClosePO != null && cursorClosePO.getCount() > 0) {
                    for (int i = 0; i < cursorClosePO.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("ordrno", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderNumber")));
                        // This is a constant, because each row stands for a single line item.
                        jsonObj.put("Items", "1");
                        jsonObj.put("vendor", cursorClosePO.getString(cursorClosePO.getColumnIndex("VendorName")));
                        jsonObj.put("ordron", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderOn")));
                        jsonObj.put("dateful", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderClosedOn")));
                        jsonObj.put("status", cursorClosePO.getString(cursorClosePO.getColumnIndex("CurrentOrderStatusID")));
                        jsonObj.put("tpp", cursorClosePO.getString(cursorClosePO.getColumnIndex("TotalPurchasePriceOnOrder")));
                        jsonObj.put("note", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderNote")));

                        jsonArrayObject.put(jsonObj);
                        cursorClosePO.moveToNext();
                    }
                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);

                }
                if(cursorClosePO != null)
                    cursorClosePO.close();
            }
            else if(reportType.equalsIgnoreCase("closeso"))
            {
                // As in the purchase report, there is one row per line item, so an order with
                // several lines repeats.
                Cursor cursorCloseSO = DBAdapter.query("Select P.Name AS Name ,S.OrderNumber As OrderNumber,S.PriorityCode AS PriorityCode,S.SalesOrderGUID AS SalesOrderGUID ,S.SaleOn AS SaleOn,S.IsPickup AS Ispickup,S.SalesOrderNote AS SalesOrderNote,C.FullName AS CustomerName,Sl.QuantitySold AS QuantitySold,Sl.TotalSalesPrice As TotalSalesPrice,Sl.UnitSalePrice AS UnitSalePrice,S.CurrentOrderStatusID AS CurrentOrderStatusID, Sl.TransUnitGUID AS TransUnitGUID,S.ClosedOn AS OrderClosedOn From SalesOrder S JOIN SalesOrderLineItems Sl JOIN Product P  LEFT  JOIN Customer C on C.CustomerGUID = S.CustomerGUID where Sl.SalesOrderGUID = S.SalesOrderGUID AND S.IsClosed='1' AND P.ProductGUID=Sl.ProductGUID AND S.ActiveStatus='1' AND Sl.ActiveStatus='1' AND P.ActiveStatus='1'  Order By S.OrderNumber", null);

                if (cursorCloseSO != null && cursorCloseSO.getCount() > 0) {
                    for (int i = 0; i < cursorCloseSO.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("ordrno", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("OrderNumber")));
                        // The count is looked up by the order's SalesOrderGUID on every row,
                        // including repeated rows of the same order.
                        jsonObj.put("Items", getNoOfItemsForSales(cursorCloseSO.getString(cursorCloseSO.getColumnIndex("SalesOrderGUID"))));
                        jsonObj.put("cust", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("CustomerName")));
                        jsonObj.put("ordron", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("SaleOn")));
                        jsonObj.put("closeon", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("OrderClosedOn")));
                        jsonObj.put("ispickup", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("Ispickup")));

                        jsonObj.put("status", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("CurrentOrderStatusID")));
                        jsonObj.put("tsp", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("TotalSalesPrice")));
                        jsonObj.put("note", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("SalesOrderNote")));

                        jsonArrayObject.put(jsonObj);
                        cursorCloseSO.moveToNext();
                    }

                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);

                }
                if(cursorCloseSO != null)
                    cursorCloseSO.close();
            }

            // The envelope nests as CommandCollection, holding Command (Target, Method, Args) and
            // Header. Args holds email, filterOption and, when rows exist, report.
            jsonObjCommand.put("Target", "Reports");
            jsonObjCommand.put("Method", "EmailReport");
            jsonObjCommand.put("Args", jsonObjArgs);

            jsonObjCommandCollection.put("Command", jsonObjCommand);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            // toString(2) indents by two spaces and can itself throw JSONException, which the
            // handler below catches.
            Log.i("Sync",jsonObjCommandCollectionSet.toString(2));

        } catch (JSONException e)
        {
            // A JSONException anywhere above ends the build early, but execution still continues
            // to encode and send whatever envelope was built up to that point.
            e.printStackTrace();
        }
        try
        {
            // Only the req value is URL-encoded; the leading parameters are fixed ASCII text and
            // go out as written. If encoding fails, request stays null.
            request = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"+
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {e.printStackTrace();}

        try
        {
            String jsondata = null;
            jsondata = ConnectionManger.sendDataHTTP(request);

            if(jsondata!=null)
            {
                try {
                    ObjectMapper Mapper = new ObjectMapper();
                    // Fields in the reply that JsonResponse does not declare are ignored rather
                    // than failing the parse.
                    Mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonResponse = Mapper.readValue(jsondata,JsonResponse.class);

                }catch (Exception e) {
                    // Any parse failure turns into a null result, the same as an empty reply.
                    jsonResponse=null;
                    e.printStackTrace();
                }
            }
            else {
                jsonResponse=null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Three outcomes reach the caller: the parsed response; null when the server returns
        // nothing or data that cannot be parsed; or the empty JsonResponse created at the start,
        // when sending itself throws.
        return jsonResponse;
    }


}
