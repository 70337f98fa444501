package com.cyreto.webservices;
import android.database.Cursor;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds sync requests from local table rows and posts them to the server. Every request wraps its
 * records as CommandCollection with Command and Header, where each command holds Target, Method
 * and Args.
 */
public class WebService {


     /**
      * Sends a Customer Save command for every row with the given GUID, adding the ORGGUID and
      * BUGUID values from DBAdapter to each.
      */
     public JsonResponse syncCustomerBasedonGuid(String customerGuid,String systemUserID) {
        JsonResponse jsonResponse = new JsonResponse();

        String request;

        Log.e("CustWeb", "Guid" + customerGuid + " " + systemUserID);

        JSONObject jsonObjTransLog = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();

        JSONArray jsonArrayCustomer = new JSONArray();
        try {
            // single quotes are doubled so the GUID cannot break out of the SQL literal
            Cursor cur = DBAdapter.getAllRows("Customer", "CustomerGUID = '"
                    + (customerGuid == null ? null : customerGuid.replace("'", "''")) + "'");
            Log.v("Count", "Custom:" + cur.getCount());

                // The loop reads the current row before calling moveToNext, so it relies on the
                // cursor arriving already on its first row. Each row becomes one Customer Save
                // command in the array.
                if (cur != null && cur.getCount() > 0) {
                    for (int i = 0; i < cur.getCount(); i++) {

                        jsonObjTransLog = new JSONObject();
                        jsonObjCommand = new JSONObject();

                        // getColumnIndexOrThrow raises IllegalArgumentException for a missing
                        // column. The JSONException handler does not catch it, so it reaches the
                        // caller.
                        jsonObjTransLog.put("cguid", cur.getString(cur.getColumnIndexOrThrow("CustomerGUID")));

                        jsonObjTransLog.put("orgguid", DBAdapter.getORGGUID());
                        jsonObjTransLog.put("buguid", DBAdapter.getBUGUID());

                        jsonObjTransLog.put("fname", cur.getString(cur.getColumnIndexOrThrow("FirstName")));
                        jsonObjTransLog.put("mname", cur.getString(cur.getColumnIndexOrThrow("MiddleName")));
                        jsonObjTransLog.put("lname", cur.getString(cur.getColumnIndexOrThrow("LastName")));
                        jsonObjTransLog.put("fullname", cur.getString(cur.getColumnIndexOrThrow("FullName")));
                        jsonObjTransLog.put("email", cur.getString(cur.getColumnIndexOrThrow("Email")));
                        jsonObjTransLog.put("mobno", cur.getString(cur.getColumnIndexOrThrow("MobileNo")));
                        // Telephone and fax are always sent empty for customers.
                        jsonObjTransLog.put("telno", "");
                        jsonObjTransLog.put("faxno", "");
                        jsonObjTransLog.put("billaddguid", cur.getString(cur.getColumnIndexOrThrow("Bill_AddressGUID")));
                        jsonObjTransLog.put("shipaddguid", cur.getString(cur.getColumnIndexOrThrow("Ship_AddressGUID")));
                        // A null DownloadOn is sent as an empty string, so ddate is always
                        // present.
                        jsonObjTransLog.put("ddate", cur.getString(cur.getColumnIndex("DownloadOn")) != null ? cur.getString(cur.getColumnIndex("DownloadOn")) : "");

                        jsonObjCommand.put("Target", "Customer");
                        jsonObjCommand.put("Method", "Save");
                        jsonObjCommand.put("Args", jsonObjTransLog);

                        jsonArrayCustomer.put(jsonObjCommand);
                        cur.moveToNext();
                    }
                }
                if (cur!=null)
                cur.close();
            jsonObjCommandCollection.put("Command", jsonArrayCustomer);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            // The indented dump shows the exact JSON that is about to be encoded into the request.
            Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
        } catch (JSONException j) {
            // Whatever was added before the failure is still encoded and sent below.
            j.printStackTrace();
        }
        request = null;
        try {
            // The body is a form string in which only the JSON is percent-encoded. For example,
            // the JSON {"a":1} goes out as req=%7B%22a%22%3A1%7D after the fixed workingmode,
            // reqfmt, resfmt and reqenc pairs. Encoding "req" itself leaves it unchanged.
            request = "workingmode=" + "live" + "&reqfmt=json&resfmt=json&reqenc=false&"
                    + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String jsonResponseString = ConnectionManger.sendDataHTTP(request);
            if (jsonResponseString != null)
            {

                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Fields in the reply that JsonResponse does not declare are ignored instead
                    // of failing the whole parse.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false);
                    jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);

                } catch (Exception e) {
                    jsonResponse = null;
                    e.printStackTrace();
                }
            } else {
                jsonResponse = null;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Callers get one of three results: a parsed response; null when the server returned
        // nothing or a body Jackson could not map; or the empty JsonResponse created at the top of
        // the method when sendDataHTTP itself threw. Callers must tell the last two apart.
        return jsonResponse;
    }

    /**
     * Sends the active Address row for aguid as one Save command, with the caller's latitude and
     * longitude.
     */
    public JsonResponse  syncAddress(String aguid,String latitude,String longitude,String systemUserID ) {
        JsonResponse jsonResponse = new JsonResponse();
        JSONObject jsonObjTransLog = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        String request;
        try {
            // Quotes are doubled here as in the customer lookup. A null GUID is concatenated as
            // the text null, so the filter becomes AddressGUID='null' and matches only a row
            // holding that text.
            Cursor curAdd = DBAdapter
                    .getAllRows("Address", "AddressGUID"
                            + "='" + (aguid == null ? null : aguid.replace("'", "''")) + "'" + " AND " + "ActiveStatus" + " = '1'");

            // Only the row the cursor is on is read, and any further matches are ignored. With no
            // active row nothing is built, and the request below still goes out carrying an empty
            // JSON object, {}.
            if (curAdd != null && curAdd.getCount() > 0) {
                jsonObjTransLog.put("aguid", aguid);
                jsonObjTransLog.put("atypeid", curAdd.getString(curAdd.getColumnIndex("AddressTypeID")));
                jsonObjTransLog.put("objid", curAdd.getString(curAdd.getColumnIndex("ObjectID")));
                jsonObjTransLog.put("objguid", curAdd.getString(curAdd.getColumnIndex("ObjectGUID")));
                jsonObjTransLog.put("objtypeid", curAdd.getString(curAdd.getColumnIndex("ObjectTypeID")));
                jsonObjTransLog.put("fname", curAdd.getString(curAdd.getColumnIndex("FirstName")));
                jsonObjTransLog.put("mname", curAdd.getString(curAdd.getColumnIndex("MiddleName")));
                jsonObjTransLog.put("lname", curAdd.getString(curAdd.getColumnIndex("LastName")));
                jsonObjTransLog.put("addr1", curAdd.getString(curAdd.getColumnIndex("Address1")));
                jsonObjTransLog.put("addr2", curAdd.getString(curAdd.getColumnIndex("Address2")));
                jsonObjTransLog.put("city", curAdd.getString(curAdd.getColumnIndex("City")));
                // This sends StateName as otrstate, while the batch sync sends an empty otrstate.
                jsonObjTransLog.put("otrstate", curAdd.getString(curAdd.getColumnIndex("StateName")));
                jsonObjTransLog.put("stateid", curAdd.getString(curAdd.getColumnIndex("StateID")));
                jsonObjTransLog.put("countryid", curAdd.getString(curAdd.getColumnIndex("CountryID")));
                jsonObjTransLog.put("zip", curAdd.getString(curAdd.getColumnIndex("Zip")));
                jsonObjTransLog.put("phone1", curAdd.getString(curAdd.getColumnIndex("Phone1")));
                jsonObjTransLog.put("phone2", curAdd.getString(curAdd.getColumnIndex("Phone2")));
                jsonObjTransLog.put("phone2ext", "");
                jsonObjTransLog.put("mobile1", curAdd.getString(curAdd.getColumnIndex("Mobile1")));
                jsonObjTransLog.put("mobile2", curAdd.getString(curAdd.getColumnIndex("Mobile2")));
                jsonObjTransLog.put("fax", curAdd.getString(curAdd.getColumnIndex("Fax")));
                jsonObjTransLog.put("email1", curAdd.getString(curAdd.getColumnIndex("Email1")));
                // Coordinates come from the caller, not from the Address row. The batch sync sends
                // them as empty strings.
                jsonObjTransLog.put("latitude", latitude);
                jsonObjTransLog.put("longitude", longitude);
                jsonObjTransLog.put("ddate", curAdd.getString(curAdd.getColumnIndex("DownloadedOn")) != null ? curAdd.getString(curAdd.getColumnIndex("DownloadedOn")) : "");
               // skipconflict is present only for SyncStatus "2". For any other status the key is
               // left out rather than sent as "0".
               if (curAdd.getString(curAdd.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")){
                    jsonObjTransLog.put("skipconflict","1");
                }
                jsonObjCommand.put("Target", "Address");
                jsonObjCommand.put("Method", "Save");
                jsonObjCommand.put("Args", jsonObjTransLog);

                // A single-record call puts one command object under Command, while the batch
                // methods put an array there.
                jsonObjCommandCollection.put("Command", jsonObjCommand);

                jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
                jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
                curAdd.close();
                Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
        request = null;
        try {
            request = "workingmode=" + "live" + "&reqfmt=json&resfmt=json&reqenc=false&"
                    + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String jsonResponseString = ConnectionManger.sendDataHTTP(request);
            if (jsonResponseString != null)
            {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false);
                    jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);

                } catch (Exception e) {
                    jsonResponse = null;
                    e.printStackTrace();
                }
            } else {
                jsonResponse = null;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return jsonResponse;
    }

    /**
     * Sends the pending Payment row for paymentGuid as one Save command tied to the given sales
     * order.
     */
    public JsonResponse syncAddPayment(String paymentGuid, String salesorderguid,String paymentEntityMapGUIDNew, int entityTypeIdForSales, String systemUserID) {
        JsonResponse jsonResponse = new JsonResponse();
        JSONObject jsonObjTransLog = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        String request;
        try {
            // Only payments with SyncStatus '0' and ActiveStatus '1' are picked up. A payment that
            // was already synced builds no command, and the request carries {}.
            Cursor curAdd = DBAdapter
                    .getAllRows("Payment", "PaymentGUID" + "='"
                            + (paymentGuid == null ? null : paymentGuid.replace("'", "''")) + "'" + " AND " + "SyncStatus" + " = '0'" + " AND " + "ActiveStatus" + " = '1'");


            if (curAdd != null && curAdd.getCount() > 0) {
                jsonObjTransLog.put("payguid", paymentGuid);
                jsonObjTransLog.put("payenmapguid", paymentEntityMapGUIDNew);
                jsonObjTransLog.put("soguid", salesorderguid);
                // The entity map GUID, sales order GUID and entity type come from the caller, not
                // from the Payment row.
                jsonObjTransLog.put("enttypeid", entityTypeIdForSales);
                jsonObjTransLog.put("paytypeid", curAdd.getInt(curAdd.getColumnIndex("PaymentType")));
                jsonObjTransLog.put("paynote", curAdd.getString(curAdd.getColumnIndex("Note")));
                jsonObjTransLog.put("paydate", curAdd.getString(curAdd.getColumnIndex("PaymentDate")));
                // Every payment goes out with isfullpay 0 and skipconflict as the string "false",
                // whatever the row holds.
                jsonObjTransLog.put("isfullpay", 0);
                jsonObjTransLog.put("payrefno", curAdd.getString(curAdd.getColumnIndex("RefNo")));
                jsonObjTransLog.put("payamt", curAdd.getString(curAdd.getColumnIndex("Amount")));
                // The string "false" is sent here, while addresses and vendors send "1" only when
                // flagged.
                jsonObjTransLog.put("skipconflict", "false");
                // Unlike the other records, a missing DownloadedOn falls back to ModifiedOn rather
                // than to an empty string.
                jsonObjTransLog.put("ddate", curAdd.getString(curAdd.getColumnIndex("DownloadedOn")) != null ? curAdd.getString(curAdd.getColumnIndex("DownloadedOn")) : curAdd.getString(curAdd.getColumnIndex("ModifiedOn")));

                jsonObjCommand.put("Target", "Payment");
                jsonObjCommand.put("Method", "Save");
                jsonObjCommand.put("Args", jsonObjTransLog);

                jsonObjCommandCollection.put("Command", jsonObjCommand);

                jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
                jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
                curAdd.close();
                Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
        request = null;
        try {
            request = "workingmode=" + "live" + "&reqfmt=json&resfmt=json&reqenc=false&"
                    + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String jsonResponseString = ConnectionManger.sendDataHTTP(request);
            if (jsonResponseString != null) {

                try {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false);
                    jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
                } catch (Exception e) {
                    jsonResponse = null;
                    e.printStackTrace();
                }
            } else {
                jsonResponse = null;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return jsonResponse;
    }

    /**
     * Sends every address still marked SyncStatus '0' in one batch request.
     */
    public JsonResponse  syncAllAddress(String systemUserID ) {
        JsonResponse jsonResponse = new JsonResponse();
        JSONObject jsonObjTransLog;
        JSONObject jsonObjCommand;
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        JSONArray jsonArrayAddress = new JSONArray();
        String request;
        try {
            // Picks every address with SyncStatus '0', active or not, while syncAddress also
            // requires ActiveStatus '1'.
            Cursor curAddress = DBAdapter.getAllRows("Address", "SyncStatus = '0'");

            if (curAddress != null && curAddress.getCount() > 0) {
                for (int i = 0; i < curAddress.getCount(); i++) {
                    jsonObjTransLog = new JSONObject();
                    jsonObjCommand = new JSONObject();
                    jsonObjTransLog.put("aguid", curAddress.getString(curAddress.getColumnIndex("AddressGUID")));
                    jsonObjTransLog.put("atypeid", curAddress.getString(curAddress.getColumnIndex("AddressTypeID")));
                    jsonObjTransLog.put("objid", curAddress.getString(curAddress.getColumnIndex("ObjectID")));
                    jsonObjTransLog.put("objguid", curAddress.getString(curAddress.getColumnIndex("ObjectGUID")));
                    jsonObjTransLog.put("objtypeid", curAddress.getString(curAddress.getColumnIndex("ObjectTypeID")));
                    jsonObjTransLog.put("fname", curAddress.getString(curAddress.getColumnIndex("FirstName")));
                    jsonObjTransLog.put("mname", curAddress.getString(curAddress.getColumnIndex("MiddleName")));
                    jsonObjTransLog.put("lname", curAddress.getString(curAddress.getColumnIndex("LastName")));
                    jsonObjTransLog.put("addr1", curAddress.getString(curAddress.getColumnIndex("Address1")));
                    jsonObjTransLog.put("addr2", curAddress.getString(curAddress.getColumnIndex("Address2")));
                    jsonObjTransLog.put("city", curAddress.getString(curAddress.getColumnIndex("City")));
                    jsonObjTransLog.put("otrstate", "");
                    jsonObjTransLog.put("stateid", curAddress.getString(curAddress.getColumnIndex("StateID")));
                    jsonObjTransLog.put("countryid", curAddress.getString(curAddress.getColumnIndex("CountryID")));
                    jsonObjTransLog.put("zip", curAddress.getString(curAddress.getColumnIndex("Zip")));
                    jsonObjTransLog.put("phone1", curAddress.getString(curAddress.getColumnIndex("Phone1")));
                    jsonObjTransLog.put("phone2", curAddress.getString(curAddress.getColumnIndex("Phone2")));
                    // phone2ext is always sent empty.
                    jsonObjTransLog.put("phone2ext", "");
                    jsonObjTransLog.put("mobile1", curAddress.getString(curAddress.getColumnIndex("Mobile1")));
                    jsonObjTransLog.put("mobile2", curAddress.getString(curAddress.getColumnIndex("Mobile2")));
                    jsonObjTransLog.put("fax", curAddress.getString(curAddress.getColumnIndex("Fax")));
                    jsonObjTransLog.put("email1", curAddress.getString(curAddress.getColumnIndex("Email1")));
                    jsonObjTransLog.put("latitude", "");
                    jsonObjTransLog.put("longitude", "");
                    // A null DownloadedOn becomes an empty string here, so every address carries
                    // ddate.
                    jsonObjTransLog.put("ddate", curAddress.getString(curAddress.getColumnIndex("DownloadedOn")) != null ? curAddress.getString(curAddress.getColumnIndex("DownloadedOn")) : "");
                    jsonObjCommand.put("Target", "Address");
                    jsonObjCommand.put("Method", "Save");
                    jsonObjCommand.put("Args", jsonObjTransLog);

                    jsonArrayAddress.put(jsonObjCommand);
                    curAddress.moveToNext();
                }
            }
            if (curAddress != null && !curAddress.isClosed())
                curAddress.close();
            // With no pending rows the array stays empty, and a request with an empty Command
            // array plus the header is still sent.
            jsonObjCommandCollection.put("Command", jsonArrayAddress);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
        } catch (JSONException j) {
            j.printStackTrace();
        }
        request = null;
        try {
            request = "workingmode=" + "live" + "&reqfmt=json&resfmt=json&reqenc=false&"
                    + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String jsonResponseString = ConnectionManger.sendDataHTTP(request);
            if (jsonResponseString != null)
            {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false);
                    jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
                } catch (Exception e) {
                    jsonResponse = null;
                    e.printStackTrace();
                }
            } else {

                jsonResponse = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResponse;
    }


    /**
     * Sends the Vendor row for vguid as one Save_V2 command, with the ORGGUID and BUGUID values
     * added.
     */
    public JsonResponse syncVendor(String vguid, String systemUserID) {
        JsonResponse jsonResponse = new JsonResponse();
        JSONObject jsonObjTransLog = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        String request;
        try {
            Cursor curVend = DBAdapter
                    .getAllRows("Vendor", "VendorGUID"
                            + "='" + (vguid == null ? null : vguid.replace("'", "''")) + "'");
            if (curVend != null && curVend.getCount() > 0) {

                jsonObjTransLog.put("vguid", vguid);
                jsonObjTransLog.put("orgguid", DBAdapter.getORGGUID());
                jsonObjTransLog.put("buguid", DBAdapter.getBUGUID());
                jsonObjTransLog.put("vaddrguid", curVend.getString(curVend.getColumnIndex("VendorAddressGUID")));
                jsonObjTransLog.put("vname", curVend.getString(curVend.getColumnIndex("VendorName")));
                jsonObjTransLog.put("vtype", curVend.getString(curVend.getColumnIndex("VendorType")));
                jsonObjTransLog.put("vdesc", curVend.getString(curVend.getColumnIndex("Description")));
                jsonObjTransLog.put("vcatguid", curVend.getString(curVend.getColumnIndex("VendorCategoryGUID")));
                jsonObjTransLog.put("ddate", curVend.getString(curVend.getColumnIndex("DownloadOn")) != null ? curVend.getString(curVend.getColumnIndex("DownloadOn")) : "");
                // Same rule as for addresses: skipconflict "1" is added only for SyncStatus "2".
                if (curVend.getString(curVend.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")) {
                    jsonObjTransLog.put("skipconflict", "1");
                }
                jsonObjCommand.put("Target", "Vendor");
                // Vendors are saved through Save_V2 while the other targets use Save.
                jsonObjCommand.put("Method", "Save_V2");

                jsonObjCommand.put("Args", jsonObjTransLog);

                jsonObjCommandCollection.put("Command", jsonObjCommand);

                jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
                jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
                Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
        request = null;
        try {
            request = "workingmode=" + "live" + "&reqfmt=json&resfmt=json&reqenc=false&"
                    + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            String jsonResponseString = ConnectionManger.sendDataHTTP(request);
            if (jsonResponseString != null)
            {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false);
                    jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
                } catch (Exception e) {
                    jsonResponse = null;
                    e.printStackTrace();
                }
            } else {
                jsonResponse = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResponse;
    }
}
