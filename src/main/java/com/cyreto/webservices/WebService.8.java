package com.cyreto.webservices;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each sync call wraps one Command (Target, Method, Args) plus a Header in a CommandCollection,
 * form-encodes it into the "req" field, posts it with ConnectionManger.sendDataHTTP and maps the
 * reply onto JsonResponse.
 */
public class WebService {
    private static Context context;

    /**
     * Sends the SignatureCapture row matching both the capture ID and the document GUID. The image
     * comes from hexValueImageOrder, not from the row. Returns null when there is no reply or it
     * cannot be parsed. Returns an empty JsonResponse when sending itself throws. If no row
     * matches, the envelope stays empty and "{}" is still posted.
     */
    public JsonResponse syncSignatures(String salesOrderIDSign, String systemUserID, String hexValueImageOrder, String documentGUID) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjResponse = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        JSONObject jsonObjHeader = new JSONObject();
        JSONObject jsonEntity = new JSONObject();
        JSONArray jsonArrSign = new JSONArray();
        JSONObject jsonObjCommandArgs = new JSONObject();
        try {
            // single quotes are doubled so the values stay inside their SQL string literals
            String where = "SignatureCaptureId = '" + String.valueOf(salesOrderIDSign).replace("'", "''")
                    + "'AND DocumentGUID='" + String.valueOf(documentGUID).replace("'", "''") + "'";
            Cursor curAdd = DBAdapter.getAllRows("SignatureCapture", where);
            if (curAdd != null && curAdd.getCount() > 0) {
                // Any failure while reading a column lands in this catch. Fields put before it
                // stay in Args, and the request is still built and sent with them.
                try {
                    jsonObjCommandArgs.put("sgncapguid", curAdd.getString(curAdd.getColumnIndex("SignatureCaptureGUID")));
                    jsonObjCommandArgs.put("docid", curAdd.getString(curAdd.getColumnIndex("DocumentId")));
                    jsonObjCommandArgs.put("docguid", curAdd.getString(curAdd.getColumnIndex("DocumentGUID")));
                    jsonObjCommandArgs.put("sgncaptexthtml", curAdd.getString(curAdd.getColumnIndex("SignatureTextHTML")));
                    jsonObjCommandArgs.put("sgncaptext", curAdd.getString(curAdd.getColumnIndex("SignatureText")));
                    jsonObjCommandArgs.put("sgncapaccptHTML", curAdd.getString(curAdd.getColumnIndex("SignatureAcceptedHTML")));
                    jsonObjCommandArgs.put("sgncapaccepted", curAdd.getString(curAdd.getColumnIndex("SignatureAccepted")));
                    jsonObjCommandArgs.put("sgncappath", curAdd.getString(curAdd.getColumnIndex("SignaturePath")));
                    jsonObjCommandArgs.put("sgncapimage", hexValueImageOrder);
                    jsonObjCommandArgs.put("sgncapprntname", curAdd.getString(curAdd.getColumnIndex("PrintName")));
                    jsonObjCommandArgs.put("sgncapReview", curAdd.getString(curAdd.getColumnIndex("IsSignReview")));
                    jsonObjCommandArgs.put("sgncapip", curAdd.getString(curAdd.getColumnIndex("IP")));
                    jsonObjCommandArgs.put("sgncaplat", curAdd.getString(curAdd.getColumnIndex("Latitude")));
                    jsonObjCommandArgs.put("sgncaplong", curAdd.getString(curAdd.getColumnIndex("Longitude")));
                    jsonObjCommandArgs.put("sgncapuserid", curAdd.getString(curAdd.getColumnIndex("UserID")));
                    jsonObjCommandArgs.put("sgndeviceguid", curAdd.getString(curAdd.getColumnIndex("DeviceGUID")));
                    jsonObjCommandArgs.put("sgndevicetypeid", curAdd.getString(curAdd.getColumnIndex("DeviceTypeId")));
                    jsonObjCommandArgs.put("sgncapdate", curAdd.getString(curAdd.getColumnIndex("SignOnDate")));
                    jsonObjCommandArgs.put("sgncapType", curAdd.getString(curAdd.getColumnIndex("SignatureType")));
                    jsonObjCommandArgs.put("ddate", curAdd.getString(curAdd.getColumnIndex("DownloadedOn")));
                    jsonObjCommandArgs.put("entity", "Sales");
                    // Only SignatureType "1" or "2" adds eventType. Any other value leaves the key
                    // out of Args.
                    if (curAdd.getString(curAdd.getColumnIndex("SignatureType")).equals("1")) {
                        jsonObjCommandArgs.put("eventType", "Order");
                    } else if (curAdd.getString(curAdd.getColumnIndex("SignatureType")).equals("2")) {
                        jsonObjCommandArgs.put("eventType", "Delivery");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObjCommand.put("Target", "SignatureCaptures");
                jsonObjCommand.put("Method", "Save");
                jsonObjCommand.put("Args", jsonObjCommandArgs);
                jsonObjCommandCollection.put("Command", jsonObjCommand);
                jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
                jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
                curAdd.close();
                int PRETTY_PRINT_INDENT_FACTOR = 2;
                Log.i("Sync", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            // The mode and format flags are fixed. Only the JSON is URL-encoded as UTF-8, so
            // quotes, braces and ampersands in it cannot split the form fields. If encoding fails,
            // param stays null and is still passed to sendDataHTTP.
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    // Unknown fields in the reply are ignored, so extra server properties do not
                    // turn a valid reply into a null result.
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    // A reply that cannot be parsed gives null, the same as no reply. Callers
                    // cannot tell the two apart.
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }

    /**
     * Static variant that takes every field from its arguments instead of a database row.
     * sgncapType must not be null: equals on it throws outside the JSONException catch, and the
     * exception reaches the caller.
     */
    public static JsonResponse syncNewSignature(String sgncapguid, String docid, String docguid, String sgncaptexthtml,
                                                String sgncaptext, String sgncapaccptHTML, String sgncapaccepted,
                                                String sgncappath, byte[] sgncapimage, String sgncapprntname,
                                                String sgncapReview, String sgncapip, String sgncaplat,
                                                String sgncaplong, String sgncapuserid, String sgndeviceguid,
                                                String sgndevicetypeid, String sgncapdate, String sgncapType,
                                                String ddate, String systemUserID) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjResponse = new JSONObject();
        JSONObject jsonObjHeader = new JSONObject();
        JSONArray jsonArrSign = new JSONArray();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        try {
            jsonObjCommand.put("Target", "SignatureCaptures");
            jsonObjCommand.put("Method", "Save");
            jsonObjCommandArgs.put("entity", "Sales");
            if (sgncapType.equals("1")) {
                jsonObjCommandArgs.put("eventType", "Order");
            } else if (sgncapType.equals("2")) {
                jsonObjCommandArgs.put("eventType", "Delivery");
            }
            jsonObjCommandArgs.put("sgncapguid", sgncapguid);
            jsonObjCommandArgs.put("docid", docid);
            jsonObjCommandArgs.put("docguid", docguid);
            jsonObjCommandArgs.put("sgncaptexthtml", sgncaptexthtml);
            jsonObjCommandArgs.put("sgncaptext", sgncaptext);
            jsonObjCommandArgs.put("sgncapaccptHTML", sgncapaccptHTML);
            jsonObjCommandArgs.put("sgncapaccepted", sgncapaccepted);
            jsonObjCommandArgs.put("sgncappath", sgncappath);
            // The image bytes are put in their own try, so a failure here drops only sgncapimage
            // and the remaining fields are still added.
            try {
                jsonObjCommandArgs.put("sgncapimage", sgncapimage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObjCommandArgs.put("sgncapprntname", sgncapprntname);
            jsonObjCommandArgs.put("sgncapReview", sgncapReview);
            jsonObjCommandArgs.put("sgncapip", sgncapip);
            jsonObjCommandArgs.put("sgncaplat", sgncaplat);
            jsonObjCommandArgs.put("sgncaplong", sgncaplong);
            jsonObjCommandArgs.put("sgncapuserid", sgncapuserid);
            jsonObjCommandArgs.put("sgndeviceguid", sgndeviceguid);
            jsonObjCommandArgs.put("sgndevicetypeid", sgndevicetypeid);
            jsonObjCommandArgs.put("sgncapdate", sgncapdate);
            jsonObjCommandArgs.put("sgncapType", sgncapType);
            jsonObjCommandArgs.put("ddate", ddate);
            jsonObjCommand.put("Args", jsonObjCommandArgs);
            jsonObjCommandCollection.put("Command", jsonObjCommand);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            int PRETTY_PRINT_INDENT_FACTOR = 2;
            Log.i("Login", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }

    /**
     * Sends one inventory item under Args.invitems.invitem with Method Save_V3, and invguid sits
     * beside invitems in Args. Values go out as the strings given. With org.json, putting a null
     * value removes the key, so a null argument means that field is absent rather than empty.
     */
    public JsonResponse syncInventoryItems(String systemUserID, String invguid, String invitemguid, String usrinvitemid, String boguid, String bolguid, String pguid, String catguid, String unitguid, String qtycancel, String qtyfulfill, String qtysold, String qtysoldshipped, String qtyonhand, String unitpurprice, String unitsaleprice, String manufactureby, String manufacturedate, String itemexpirydate, String itemnote) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjCommandInvitems = new JSONObject();
        JSONObject jsonObjInvitem = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        try {
            jsonObjInvitem.put("invitemguid", invitemguid);
            jsonObjInvitem.put("usrinvitemid", usrinvitemid);
            jsonObjInvitem.put("boguid", boguid);
            jsonObjInvitem.put("bolguid", bolguid);
            jsonObjInvitem.put("pguid", pguid);
            jsonObjInvitem.put("catguid", catguid);
            jsonObjInvitem.put("unitguid", unitguid);
            jsonObjInvitem.put("qtycancel", qtycancel);
            jsonObjInvitem.put("qtyfulfill", qtyfulfill);
            jsonObjInvitem.put("qtysold", qtysold);
            jsonObjInvitem.put("qtysoldshipped", qtysoldshipped);
            jsonObjInvitem.put("qtyonhand", qtyonhand);
            jsonObjInvitem.put("unitpurprice", unitpurprice);
            jsonObjInvitem.put("unitsaleprice", unitsaleprice);
            jsonObjInvitem.put("manufactureby", manufactureby);
            jsonObjInvitem.put("manufacturedate", manufacturedate);
            jsonObjInvitem.put("itemexpirydate", itemexpirydate);
            jsonObjInvitem.put("itemnote", itemnote);
            jsonObjCommandArgs.put("invguid", invguid);
            jsonObjCommandInvitems.put("invitem", jsonObjInvitem);
            jsonObjCommandArgs.put("invitems", jsonObjCommandInvitems);
            jsonObjCommand.put("Target", "InventoryItems");
            jsonObjCommand.put("Method", "Save_V3");
            jsonObjCommand.put("Args", jsonObjCommandArgs);
            jsonObjCommandCollection.put("Command", jsonObjCommand);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            int PRETTY_PRINT_INDENT_FACTOR = 2;
            Log.i("Sync", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }

    /**
     * Builds the Save_V3 item from the local InventoryItems row. Only a row with SyncStatus '0'
     * and ActiveStatus '1' is read. With no such row nothing is put, and "{}" is still posted.
     * Returns null or an empty JsonResponse under the same rules as syncSignatures.
     */
    public JsonResponse syncInventoryItemsByGUID(String invItemGuid, String systemUserID) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjCommandInvitems = new JSONObject();
        JSONObject jsonObjInvitem = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        try {
            // single quotes are doubled so the value stays inside its SQL string literal
            String where = "InventoryItemGUID = '" + String.valueOf(invItemGuid).replace("'", "''")
                    + "' AND SyncStatus = '0' AND ActiveStatus='1'";
            Cursor cur = DBAdapter.getAllRows("InventoryItems", where);
            if (cur != null && cur.getCount() > 0) {
                jsonObjInvitem.put("invitemguid", cur.getString(cur.getColumnIndex("InventoryItemGUID")));
                jsonObjInvitem.put("usrinvitemid", "");
                // Nullable GUID columns are sent as "" rather than null. A null put would drop the
                // key from the item entirely.
                if (cur.getString(cur.getColumnIndex("BusinessOrderGUID")) != null) {
                    jsonObjInvitem.put("boguid", cur.getString(cur.getColumnIndex("BusinessOrderGUID")));
                } else {
                    jsonObjInvitem.put("boguid", "");
                }
                if (cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID")) != null) {
                    jsonObjInvitem.put("bolguid", cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID")));
                } else {
                    jsonObjInvitem.put("bolguid", "");
                }
                jsonObjInvitem.put("pguid", cur.getString(cur.getColumnIndex("ProductGUID")));
                // The category is not a column of this row. It is looked up as the default
                // category of the row's product.
                jsonObjInvitem.put("catguid", new CommonMethods(context).getProductDefaultCategoryGUID(cur.getString(cur.getColumnIndex("ProductGUID"))));
                jsonObjInvitem.put("unitguid", cur.getString(cur.getColumnIndex("UnitGUID")));
                jsonObjInvitem.put("qtycancel", "");
                jsonObjInvitem.put("qtyfulfill", cur.getString(cur.getColumnIndex("QuantityFulfilled")));
                jsonObjInvitem.put("qtysold", cur.getString(cur.getColumnIndex("QuantitySold")));
                jsonObjInvitem.put("qtysoldshipped", cur.getString(cur.getColumnIndex("QuantitySoldShipped")));
                jsonObjInvitem.put("qtyonhand", cur.getString(cur.getColumnIndex("QuantityOnHand")));
                jsonObjInvitem.put("unitpurprice", cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
                jsonObjInvitem.put("unitsaleprice", cur.getString(cur.getColumnIndex("UnitSalePrice")));
                // manufactureby comes from the stored "systemUserID" preference, with "0" when
                // unset, not from the systemUserID argument used in the header.
                String systemuserId = PreferenceConnector.readString(context, "systemUserID", "0");
                jsonObjInvitem.put("manufactureby", systemuserId);
                jsonObjInvitem.put("manufacturedate", cur.getString(cur.getColumnIndex("ManufactureDate")));
                String invExpDate = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
                // A null expiry date is sent as "" so the key is always present.
                if (cur.getString(cur.getColumnIndex("ItemExpiryDate")) == null) {
                    jsonObjInvitem.put("itemexpirydate", "");
                } else {
                    jsonObjInvitem.put("itemexpirydate", cur.getString(cur.getColumnIndex("ItemExpiryDate")));
                }
                jsonObjInvitem.put("itemnote", cur.getString(cur.getColumnIndex("Description")));
                // Same null-to-empty rule as the GUIDs, so ddate is always present.
                jsonObjInvitem.put("ddate", cur.getString(cur.getColumnIndex("DownloadOn")) != null ? cur.getString(cur.getColumnIndex("DownloadOn")) : "");
                // A failure reading LotNumber only leaves out invitemlotno; the rest of the item
                // is still sent.
                try {
                    jsonObjInvitem.put("invitemlotno", cur.getString(cur.getColumnIndex("LotNumber")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Transfer fields and the five slots of each custom-field group are always sent
                // empty. This method never fills them.
                jsonObjInvitem.put("transunitid", "");
                jsonObjInvitem.put("transqty", "");

                jsonObjInvitem.put("cfdd1", "");
                jsonObjInvitem.put("cfdd2", "");
                jsonObjInvitem.put("cfdd3", "");
                jsonObjInvitem.put("cfdd4", "");
                jsonObjInvitem.put("cfdd5", "");

                jsonObjInvitem.put("cflabel1", "");
                jsonObjInvitem.put("cflabel2", "");
                jsonObjInvitem.put("cflabel3", "");
                jsonObjInvitem.put("cflabel4", "");
                jsonObjInvitem.put("cflabel5", "");

                jsonObjInvitem.put("cfrb1", "");
                jsonObjInvitem.put("cfrb2", "");
                jsonObjInvitem.put("cfrb3", "");
                jsonObjInvitem.put("cfrb4", "");
                jsonObjInvitem.put("cfrb5", "");

                jsonObjInvitem.put("cftbox1", "");
                jsonObjInvitem.put("cftbox2", "");
                jsonObjInvitem.put("cftbox3", "");
                jsonObjInvitem.put("cftbox4", "");
                jsonObjInvitem.put("cftbox5", "");

                jsonObjInvitem.put("cfgt1", "");
                jsonObjInvitem.put("cfgt2", "");
                jsonObjInvitem.put("cfgt3", "");
                jsonObjInvitem.put("cfgt4", "");
                jsonObjInvitem.put("cfgt5", "");
                if (cur.getString(cur.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")) {
                    jsonObjInvitem.put("skipconflict", "1");
                }
                // invguid is taken from the row and placed beside invitems in Args, not inside the
                // item.
                jsonObjCommandArgs.put("invguid", cur.getString(cur.getColumnIndex("InventoryGUID")));
                jsonObjCommandInvitems.put("invitem", jsonObjInvitem);
                jsonObjCommandArgs.put("invitems", jsonObjCommandInvitems);
                jsonObjCommand.put("Target", "InventoryItems");
                jsonObjCommand.put("Method", "Save_V3");
                jsonObjCommand.put("Args", jsonObjCommandArgs);
                jsonObjCommandCollection.put("Command", jsonObjCommand);
                jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
                jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
                int PRETTY_PRINT_INDENT_FACTOR = 2;
                Log.i("Sync", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
            }
            // The cursor is closed whether or not a row matched. An exception other than
            // JSONException skips this close and reaches the caller.
            if (cur != null) {
                cur.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }

}
