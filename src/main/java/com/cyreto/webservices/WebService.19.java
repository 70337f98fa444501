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

/*
 * Builds JSON command payloads for logout, device push tokens, display settings,
 * sync prompt status, sales order dispatch and error log upload, then sends them over HTTP.
 */
public class WebService {

	/**
	 * Static, so it is shared by every WebService instance. Every CommonMethods created in this
	 * class is built from it.
	 */
	private static Context context ;


	/**
	 * Ends with '&' so "req=<value>" can be appended directly. It carries reqenc=true, so only the
	 * encrypted request bodies use it; the plain ones spell out reqenc=false inline.
	 */
	private String requestDescription ="" +
			"workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";



	/**
	 * This function sends the logout command to the server.
	 * @param systemUserID
	 * @return the parsed server response, or null on failure
	 */
	public JsonResponse syncLogout(String systemUserID) {

		// Starts as an empty JsonResponse rather than null. If sendDataHTTP throws, the exception
		// is caught below and this empty instance is returned. Null is returned only when the
		// server reply is null or cannot be parsed.
		JsonResponse jsonResponse = new JsonResponse();

		// A JSONException below is only printed, and the method still sends whatever the
		// collection set holds by then, which may be just "{}".
		JSONObject jsonObjCommand = new JSONObject(),
				jsonObjCommandCollection = new JSONObject(),
				jsonObjCommandCollectionSet = new JSONObject();

		try {
			/**
			 * Start Here For To Generate JSON For Server
			 */

			jsonObjCommand.put("Target", "User");
			jsonObjCommand.put("Method", "Logout");

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null ,systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			// toString(2) pretty-prints with a two-space indent for the log only. The request
			// itself uses the compact toString().
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Stays null if URL encoding fails, and the send below is still attempted with it.
		String data = null;
		try {
			/**
			 * reqenc=false: the request is sent unencrypted
			 */

			data ="workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+URLEncoder.encode("req", "UTF-8")+"="
					+URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {

			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString != null){
				/*  Mapping JSON RESPONSE DATA TO JsonResponse CLASS*/
				try{
					ObjectMapper mapper = new ObjectMapper();
					// Unknown fields in the reply are ignored instead of failing the parse, so
					// extra server fields do not turn the result into null.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				}catch(Exception ex){
					// A reply that is not valid JSON for JsonResponse yields null rather than a
					// partly filled object.
					jsonResponse =null;
					ex.printStackTrace();
				}
			}
			else{
				jsonResponse =null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return jsonResponse;

	}


	private int getNoOfPOItems(String BussinessOrderGUID){
		int NoOfItems = 0;

		String whereClause = "BusinessOrderGUID = '"+BussinessOrderGUID+"' AND ActiveStatus = '1' ";
		Cursor cur = DBAdapter.getAllRows("BusinessOrderLineItems",whereClause);
		// Counts active line items for the order; the result is 0 when the cursor is null or
		// empty.
		if(cur != null && cur.getCount() > 0){
			NoOfItems = cur.getCount();
		}
		if(cur != null)
			cur.close();
		return NoOfItems;
	}


	public int getNoOfItemsForSales(String  SalesOrderGUID){

		int NoOfItems = 0;

		String whereClause = "SalesOrderGUID = '"+SalesOrderGUID+"' AND ActiveStatus = '1' ";
		Cursor cur = DBAdapter.getAllRows("SalesOrderLineItems",whereClause);
		// Same rule as getNoOfPOItems, applied to sales order line items.
		if(cur != null && cur.getCount() > 0){
			NoOfItems = cur.getCount();
		}
		if(cur != null)
			cur.close();
		return NoOfItems;

	}


	/**
	 * This function is used for sending error logs to the server
	 * @return the parsed server response, or null on failure
	 */
	public JsonResponse ErrorLogSending() {

		// The user ID comes from a CommonMethods built on the shared static context, not from a
		// parameter.
		String systemUserID = new CommonMethods(context).systemUserId();
		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommandCollection = new JSONObject(),
				jsonObjCommandCollectionSet = new JSONObject(),
				jsonObjCommand = new JSONObject(),
				jsonObjErrorLogs =  new JSONObject(),
				jsonObjErrorLog =  new JSONObject();

		JSONArray jsonArrayObject = new JSONArray();

		try{
			JSONObject jsonObj;
			// Only rows not yet synced (SyncStatus '0') and still active are collected.
			String whereClause	=	"Select * FROM ErrorLog where SyncStatus = '0' AND ActiveStatus = '1' ";

			Cursor cur = DBAdapter.query(whereClause, null);
			if (cur != null && cur.getCount() > 0) {
				// The loop runs getCount() times and advances with moveToNext at the end of each
				// pass, so each row adds exactly one object.
				for( int i = 0 ; i < cur.getCount() ; i++){
					jsonObj = new JSONObject();

					jsonObj.put("elguid",cur.getString(cur.getColumnIndex("ErrorLogGUID")));
					jsonObj.put("moduleinfo",cur.getString(cur.getColumnIndex("ModuleInfo")));
					jsonObj.put("smallmsg",cur.getString(cur.getColumnIndex("SmallMessage")));
					jsonObj.put("fullmsg",cur.getString(cur.getColumnIndex("Message")));
					jsonObj.put("errordate",cur.getString(cur.getColumnIndex("AddedOn")));
					jsonArrayObject.put(jsonObj);
					cur.moveToNext();
				}

			}
			if(cur != null)
				cur.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}

		try {
			/**
			 * Start Here For To Generate JSON For Server
			 */
			jsonObjErrorLog.put("errorlog",jsonArrayObject);
			jsonObjErrorLogs.put("errorlogs",jsonObjErrorLog);
			jsonObjCommand.put("Target", "ErrorLog");
			jsonObjCommand.put("Method", "Save");
			jsonObjCommand.put("Args", jsonObjErrorLogs);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null ,systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));


		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			/**
			 * reqenc=false: the request is sent unencrypted
			 */

			data ="workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+URLEncoder.encode("req", "UTF-8")+"="
					+URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String jsonResponseString;
		try {
			jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				/*  Mapping JSON RESPONSE DATA TO JsonResponse CLASS*/
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					jsonResponse = mapper.readValue(jsonResponseString,
							JsonResponse.class);
				} catch (Exception xyz) {
					jsonResponse = null;
					xyz.printStackTrace();
				}
			} else {
				jsonResponse = null;
			}
		} catch (Exception abc) {
			abc.printStackTrace();
		}

		return jsonResponse;
	}


	/**
	 * This function registers the device push notification token with the server.
	 * @param devicetokenid
	 * @param deviceid
	 * @param devicetypeid
	 * @param emailid
	 * @param firstname
	 * @param middlename
	 * @param lastname
	 * @return the parsed server response, or null on failure
	 */
	public JsonResponse sendDevicePushNotificationToken(String devicetokenid,String deviceid,String devicetypeid,
			String emailid,String firstname,String middlename,String lastname) {
		String systemUserID = "";
		// The user ID comes from the shared static context, not from a parameter.
		systemUserID = new CommonMethods(context).systemUserId();

		// A null or empty user ID becomes "0", so the header always carries a non-empty ID.
		if(systemUserID== null || systemUserID.equals(""))
		{
			systemUserID = "0";
		}

		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommand = new JSONObject(),
				jsonObjArgs = new JSONObject(),
				jsonObjCommandCollection = new JSONObject(),
				jsonObjCommandCollectionSet = new JSONObject();

		try {
			/* Start Here For To Generate JSON For Server*/
			jsonObjArgs.put("devicetokenid", devicetokenid);
			jsonObjArgs.put("deviceid", deviceid);
			jsonObjArgs.put("devicetypeid", devicetypeid);
			jsonObjArgs.put("emailid", emailid);
			jsonObjArgs.put("firstname", firstname);
			jsonObjArgs.put("middlename", middlename);
			jsonObjArgs.put("lastname", lastname);			

			jsonObjCommand.put("Args", jsonObjArgs);
			jsonObjCommand.put("Target", "User");
			jsonObjCommand.put("Method", "SendDevicePushNotificationToken");

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null ,systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.d("SendDeviceTokenId ", jsonObjCommandCollectionSet.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {

			/* The request is AES-encrypted and hex-encoded (reqenc=true) */
			String encKey = "ENC_KEY_16_CHARS";
			// Order matters: the JSON is AES-encrypted, the result is hex-encoded, and then the
			// hex is URL-encoded. This matches the reqenc=true flag in requestDescription.
			String encData =  EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(),encKey);
			String encodedData = EncryptorHelper.stringToHex(encData);

			data =""+requestDescription 
					+URLEncoder.encode("req", "UTF-8")+"="
					+URLEncoder.encode(encodedData, "UTF-8");

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		// Not inside a try, so any unchecked exception from sendDataHTTP reaches the caller,
		// unlike in syncLogout.
		String jsonResponseString =ConnectionManger.sendDataHTTP(data);
		if(jsonResponseString != null){

			/*  Mapping JSON RESPONSE DATA TO JsonResponse CLASS*/
			try{
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
			}catch(Exception xyz){
				jsonResponse =null;
				xyz.printStackTrace();
			}
		}
		else{
			jsonResponse =null;
		}


		return jsonResponse;

	}


	/**
	 * This function is used for the sync process of application display setting file
	 * @param StroredFileTypeID
	 * @param systemUserID
	 * @return the parsed server response, or null on failure
	 */
	public JsonResponse syncDisplaySettingXmlFile(String StroredFileTypeID, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommand = new JSONObject(), jsonObjCommandArgs = new JSONObject(),
				jsonObjCommandCollection = new JSONObject(),
				jsonObjCommandCollectionSet = new JSONObject();

		byte[] images = null;

		try {
			/**
			 * Start Here For To Generate JSON For Server
			 */
			jsonObjCommand.put("Target", "User");
			jsonObjCommand.put("Method", "SaveDisplaySettings");

			String whereClause = "StroredFileTypeID = '"+ StroredFileTypeID +"' AND ActiveStatus='1'";
			Cursor cur = DBAdapter.getAllRows("StoredFile", whereClause);
			if (cur != null && cur.getCount() > 0) {
				// Each pass overwrites images, so when several active rows match, the blob of the
				// last row read is the one sent.
				for (int i = 0; i < cur.getCount(); i++) {
					images = cur.getBlob(cur.getColumnIndex("FileBinary"));
					cur.moveToNext();
				}
				cur.close();
			}

			// images is still null here when no active StoredFile row matched the type ID.
			jsonObjCommandArgs.put("dsxmlhexstring", Utils.byteArrayToHexString(images));
			jsonObjCommandArgs.put("buguid", DBAdapter.getBUGUID());
			// ddate is always sent as an empty string.
			jsonObjCommandArgs.put("ddate", "");
			jsonObjCommand.put("Args", jsonObjCommandArgs);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null ,systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("DisplaySetting", jsonObjCommandCollectionSet.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			/**
			 * reqenc=false: the request is sent unencrypted
			 */

			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		try {

			String jsonResponseString =ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString != null) {
				/* Mapping JSON RESPONSE DATA TO JsonResponse CLASS */

				try{
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				}catch(Exception ex){
					jsonResponse =null;
					ex.printStackTrace();
				}
			}
			else{
				jsonResponse =null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonResponse;

	}


	/**
	 * This function is used for the sync process for getting application sync prompt status
	 * @param systemUserID
	 * @return the parsed server response, or null if no last sync time is stored or on failure
	 */
	public JsonResponse getDeviceSyncPromptStatus(String systemUserID) {

		// Starts as null, unlike syncLogout, so any path that skips parsing returns null.
		JsonResponse jsonResponse =null;

		JSONObject jsonObjCommand = new JSONObject(), jsonObjArgs = new JSONObject(),
				jsonObjCommandCollection = new JSONObject(),
				jsonObjCommandCollectionSet = new JSONObject();

		/*Get lastsyncdatetimeutc from usersetting-----------------*/
		String lastsyncdatetimeutc =getlastsyncdatetimeutcFromUserSetting();

		// With no stored last sync time, no request is built or sent, and the method returns null.
		if(lastsyncdatetimeutc != null){
			try {
				/**
				 * Start Here For To Generate JSON For Server
				 */
				jsonObjArgs.put("lastsyncdatetimeutc", lastsyncdatetimeutc);
				jsonObjCommand.put("Args", jsonObjArgs);

				jsonObjCommand.put("Target", "User");
				jsonObjCommand.put("Method", "GetDeviceSyncPromptStatus");

				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData(null ,systemUserID));

				jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
				Log.i("getDeviceSyncPromptStatus", jsonObjCommandCollectionSet.toString(2));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String data = null;
			try {
				/* The request is AES-encrypted and hex-encoded (reqenc=true) */
				String encKey = "ENC_KEY_16_CHARS";
				String encData =  EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(),encKey);
				String encodedData = EncryptorHelper.stringToHex(encData);

				data = requestDescription + URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(encodedData, "UTF-8");

			} catch (UnsupportedEncodingException xyz) {
				xyz.printStackTrace();
			} catch (IOException abc) {
				abc.printStackTrace();
			}

			// Outside any try; an unchecked exception from sending reaches the caller.
			String jsonResponseString =ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString != null) {
				/* Mapping JSON RESPONSE DATA TO JsonResponse CLASS */

				try{
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				}catch(Exception ex){
					jsonResponse =null;
					ex.printStackTrace();
				}
			}
			else{
				jsonResponse =null;
			}
		}


		return jsonResponse;

	}



	/**
	 * This function is used for the dispatch the sales order
	 * @param salesguid
	 * @param systemUserID
	 * @return the parsed server response, or null on failure
	 */
	public JsonResponse salesOrderDispatch(String salesguid, String systemUserID) {

		// Starts as null, so a failed send or parse returns null.
		JsonResponse jsonResponse =null;

		JSONObject jsonObjCommand = new JSONObject(), jsonObjArgs = new JSONObject(),
				jsonObjCommandCollection = new JSONObject(),
				jsonObjCommandCollectionSet = new JSONObject();



		try {
			/**
			 * Start Here For To Generate JSON For Server
			 */
			jsonObjArgs.put("soguid", salesguid);
			jsonObjCommand.put("Args", jsonObjArgs);

			jsonObjCommand.put("Target", "SalesOrder");
			jsonObjCommand.put("Method", "Dispatch_V3");

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null ,systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("getDeviceSyncPromptStatus", jsonObjCommandCollectionSet.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			/**
			 * reqenc=false: the request is sent unencrypted
			 */

			if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
				// Debug markers go to the error log only when the auto-sync setting equals "1".
				new CommonMethods(context).logDebugMsgInErrorLog(" before encode called  ","line 2658 Webservice.java");
			}

			// The plain request is tried first. Only an exception from this block switches to the
			// encrypted fallback.
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");


			if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
				new CommonMethods(context).logDebugMsgInErrorLog(" after encode called  ","line 2660 Webservice.java");
			}

		} catch (Exception xyz) {


			// This fallback runs only when building the plain request above throws. On the normal
			// path the request is sent unencrypted and the encrypted form is never built.
			try {

				/* Fallback: AES-encrypted, hex-encoded request (reqenc=true) */
				String encKey = "ENC_KEY_16_CHARS";

				if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
					new CommonMethods(context).logDebugMsgInErrorLog(" before encode called in catch block ","line 2664 Webservice.java");
				}
				// The fallback uses requestDescription, so reqenc=true goes with the encrypted,
				// hex-encoded body.
				data = requestDescription + URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(),encKey)), "UTF-8");

				if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
					new CommonMethods(context).logDebugMsgInErrorLog(" after encode called in catch block ","line 2666 Webservice.java");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The original exception is printed after the fallback has been attempted. If the
			// fallback also fails, data keeps whatever it held, possibly null.
			xyz.printStackTrace();
		}
		String jsonResponseString=null;

			// Not inside a try; an unchecked exception from sending reaches the caller.
			jsonResponseString = ConnectionManger.sendDataHTTP(data);

			if (jsonResponseString != null) {
				/* Mapping JSON RESPONSE DATA TO JsonResponse CLASS */
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception ex) {
					jsonResponse = null;
					ex.printStackTrace();
				}
			} else {
				jsonResponse = null;
			}

		return jsonResponse;

	}


	/**
	 * This function is used for the dispatch the sales order
	 * @param salesguid
	 * @param systemUserID
	 * @return the parsed server response, or null on failure
	 */
	public JsonResponse salesOrderDispatchForQuickSales(String salesguid, String systemUserID) {

		// Sends the same SalesOrder/Dispatch_V3 command with the same soguid argument and the same
		// plain-then-encrypted logic as salesOrderDispatch.
		JsonResponse jsonResponse =null;

		JSONObject jsonObjCommand = new JSONObject(), jsonObjArgs = new JSONObject(),
				jsonObjCommandCollection = new JSONObject(),
				jsonObjCommandCollectionSet = new JSONObject();



		try {
			/**
			 * Start Here For To Generate JSON For Server
			 */
			jsonObjArgs.put("soguid", salesguid);
			jsonObjCommand.put("Args", jsonObjArgs);

			jsonObjCommand.put("Target", "SalesOrder");
			jsonObjCommand.put("Method", "Dispatch_V3");

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null ,systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("getDeviceSyncPromptStatus", jsonObjCommandCollectionSet.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			/**
			 * reqenc=false: the request is sent unencrypted
			 */

			if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
				new CommonMethods(context).logDebugMsgInErrorLog(" before encode called  ","line 2658 Webservice.java");
			}

			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");


			if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
				new CommonMethods(context).logDebugMsgInErrorLog(" after encode called  ","line 2660 Webservice.java");
			}

		} catch (Exception xyz) {


			try {

				/* Fallback: AES-encrypted, hex-encoded request (reqenc=true) */
				String encKey = "ENC_KEY_16_CHARS";

				if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
					new CommonMethods(context).logDebugMsgInErrorLog(" before encode called in catch block ","line 2664 Webservice.java");
				}
				data = requestDescription + URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(),encKey)), "UTF-8");

				if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
					new CommonMethods(context).logDebugMsgInErrorLog(" after encode called in catch block ","line 2666 Webservice.java");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			xyz.printStackTrace();
		}
		String jsonResponseString=null;

		// Not inside a try; an unchecked exception from sending reaches the caller.
		jsonResponseString = ConnectionManger.sendDataHTTP(data);

		if (jsonResponseString != null) {
			/* Mapping JSON RESPONSE DATA TO JsonResponse CLASS */
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
			} catch (Exception ex) {
				jsonResponse = null;
				ex.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}

		return jsonResponse;

	}







	/**
	 * Reads the last sync date-time from the UserSettings table.
	 * @return the stored value, or null if none is stored
	 */
	public String  getlastsyncdatetimeutcFromUserSetting(){
		String lastsyncdatetimeutc = null;
		// Looks up the single setting keyed LastSyncDateTime.
		String whereClause = "SettingKey = 'LastSyncDateTime'";
		Cursor cur = DBAdapter.getAllRows("UserSettings", whereClause);
		if (cur != null && cur.getCount() > 0) {
			lastsyncdatetimeutc  = cur.getString(cur.getColumnIndex("SettingValue"));
		}

		// Null when no matching row exists.
		return lastsyncdatetimeutc;

	}




}
