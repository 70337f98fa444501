package com.cyreto.webservices;

import android.content.Context;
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
 * Builds one command object per target for a batch request; a target whose JSON building throws is
 * left out of the returned array and the loop carries on.
 */
public class WebService {
	private static Context context;

	/**
	 * Fixed query prefix; the trailing '&' lets "req=<hex>" be appended directly as the next
	 * parameter.
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";
	public JSONArray getCommonJsonArray(String methodName,int index,String... targets)	{

		CommonMethods cm = new CommonMethods(context);
		String downloadDate ="";
		String orgguid = DBAdapter.getORGGUID();
		String buguid = DBAdapter.getBUGUID();
		JSONArray commonJsonArray = new JSONArray();
		// Args and paging are created once, outside the loop, and the same instances are put into
		// every command. Keys set for one target therefore show up in every other command that
		// carries Args, and the last write to a key wins.
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjPaging =new JSONObject();

		// downloadDate is not reset per target. If no download type matches, a target keeps the
		// date worked out for the previous one, which starts as "".
		for (String target : targets) {
			JSONObject commonJsonObject = new JSONObject();
			try {
				commonJsonObject.put("Target", target);
				// These targets get a fixed Method whatever methodName is, but the Args branches
				// below still check methodName, not this per-target Method.
				if(target.equalsIgnoreCase("SystemFile"))
				{
					commonJsonObject.put("Method", "GetCommonHtmlList");
				}
				else if(target.equalsIgnoreCase("User"))
				{
					commonJsonObject.put("Method", "GetSetting_v2");
					jsonObjArgs.put("ddate", "");
					jsonObjArgs.put("orgguid", orgguid);
					jsonObjArgs.put("buguid",buguid);
					// User gets Args here for any methodName. Under GetList_TL its ddate and guids
					// are written again further down.
					commonJsonObject.put("Args", jsonObjArgs);
				}
				else if(target.equalsIgnoreCase("SignatureSettings"))
				{
					commonJsonObject.put("Method", "GetList");
					// Adds ownerid to the shared Args, but this command only carries Args when
					// methodName adds it below.
					jsonObjArgs.put("ownerid", "");
				}
				else if (target.equalsIgnoreCase("UnitConversion")){
					commonJsonObject.put("Method", "GetList");
				}
				else if (target.equalsIgnoreCase("Inventory")){
					commonJsonObject.put("Method", "GetList");
				}
				else if (target.equalsIgnoreCase("DeviceFilterSettings")){
					commonJsonObject.put("Method", "GetList");
				}
				else
				{
					commonJsonObject.put("Method", methodName);
				}
				// Args are attached only for GetList_TL and GetListByGUID (and User above); every
				// other method sends Target and Method only.
				if(methodName.equalsIgnoreCase("GetList_TL"))
				{
					if(cm.downloadType() != null && cm.downloadType().equalsIgnoreCase("DownloadByLastdate") )
					{
						downloadDate = cm.getminDownloadDate(target);
						Log.i("WebService", target+" downloadDate **********"+downloadDate);
					}
					else if(cm.downloadType() != null && cm.downloadType().equals("DownloadBySpecificdate"))
					{
						downloadDate = cm.getDownloadBySpecificdate();
						Log.d("WebService", "DownloadType:Product "+downloadDate);
					}
					// These targets always send an empty ddate, so the computed download date is
					// only logged.
					if(target.equalsIgnoreCase("Organization") || target.equalsIgnoreCase("BusinessUnit") || target.equalsIgnoreCase("Unit") || target.equalsIgnoreCase("User") || target.equalsIgnoreCase("Inventory"))
					{
						if(target.equalsIgnoreCase("User"))
						{
							jsonObjArgs.put("orgguid", orgguid);
							jsonObjArgs.put("buguid",buguid);

						}
						jsonObjArgs.put("ddate", "");
						Log.i("WebService", "BusinessOrder downloadDate **********"+downloadDate);
					}
					else if(downloadDate != null)
					{
						jsonObjArgs.put("ddate", downloadDate);	
					}
					else
					{
						jsonObjArgs.put("ddate", "");
					}

					if(target.equalsIgnoreCase("BusinessUnit"))
					{
						jsonObjArgs.put("orgguid", "");
					}
					if(target.equalsIgnoreCase("State"))
					{
						jsonObjArgs.put("countryid", "");
					}
					if(target.equalsIgnoreCase("ProductCategoryMap"))
					{
					}
					if(target.equalsIgnoreCase("DeviceFilterSettings"))
					{

					}
					if(target.equalsIgnoreCase("Product") || target.equalsIgnoreCase("Category") || target.equalsIgnoreCase("BusinessOrder") || target.equalsIgnoreCase("Vendor") || target.equalsIgnoreCase("VendorCategory") || target.equalsIgnoreCase("Contact") || target.equalsIgnoreCase("InventoryItems") || target.equalsIgnoreCase("SalesOrder") || target.equalsIgnoreCase("Customer") || target.equalsIgnoreCase("TransactionLog") || target.equalsIgnoreCase("ContactType") || target.equalsIgnoreCase("Address"))
					{
						// Without both org and BU guids, these targets get no paging and no guids.
						if(orgguid == null || orgguid.equals("") || buguid == null || buguid.equals("")){
						}
						else
						{
							if(target.equalsIgnoreCase("Product") || target.equalsIgnoreCase("Category") || target.equalsIgnoreCase("BusinessOrder") || target.equalsIgnoreCase("InventoryItems") || target.equalsIgnoreCase("SalesOrder"))
							{
								// pageindex is sent as a string taken from the caller's index,
								// e.g. index 3 gives "3", with 100 rows per page.
								jsonObjPaging.put("pageindex",""+index);
								jsonObjPaging.put("pagesize", "100");
								jsonObjArgs.put("paging", jsonObjPaging);
							}
							jsonObjArgs.put("orgguid", orgguid);
							jsonObjArgs.put("buguid",buguid);
						}
					}
					// Inventory is not in the list above, so its empty guids are not overwritten
					// there. The index is the caller's page number.
					if(target.equalsIgnoreCase("Inventory"))
					{
						jsonObjPaging.put("pageindex",""+index);
						jsonObjPaging.put("pagesize", "100");
						jsonObjArgs.put("paging", jsonObjPaging);
						jsonObjArgs.put("orgguid", "");
						jsonObjArgs.put("buguid", "");
					}


					commonJsonObject.put("Args", jsonObjArgs);
				}
				if(methodName.equalsIgnoreCase("GetListByGUID"))
				{
					if(orgguid == null || orgguid.equals("") || buguid == null || buguid.equals("")){
					}else{
						jsonObjArgs.put("ddate", "");
						jsonObjArgs.put("orgguid", orgguid);
						jsonObjArgs.put("buguid",buguid);
						commonJsonObject.put("Args", jsonObjArgs);
					}
				}					
				if(methodName.equalsIgnoreCase("GetCommonHtmlList"))
				{

				}
				commonJsonArray.put(commonJsonObject);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commonJsonArray;

	}

	/**
	 * Builds a CommandCollection request, encrypts it and posts it. Returns the parsed response,
	 * or null if the server returns null or the body does not parse. If sending throws, the empty
	 * JsonResponse created here is returned instead.
	 */
	public JsonResponse getMobileWebPageResponseData( String target,String methodName,String pageId,String optypeid,String invGuid,String pdGuid,String systemUserID){
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet =new JSONObject();		
		JSONObject jsonObjCommandArgs = new JSONObject();
		try {						
			String orgguid = DBAdapter.getORGGUID();
			String buguid = DBAdapter.getBUGUID();
			String loginid = DBAdapter.getLoginId();
			String encryptpwd = DBAdapter.getPassword();
			jsonObjCommand.put("Target",target);
			jsonObjCommand.put("Method",methodName);
			//API call for getmobilewebpageurl
			if(methodName.equalsIgnoreCase("GetMobileWebPageURL"))
			{
				jsonObjCommandArgs.put("loginid",loginid);
				jsonObjCommandArgs.put("encryptpwd", encryptpwd);
				jsonObjCommandArgs.put("pageid", pageId);
				jsonObjCommandArgs.put("optypeid", optypeid);
				jsonObjCommandArgs.put("orgguid",orgguid);
				jsonObjCommandArgs.put("buguid",buguid);
				jsonObjCommandArgs.put("invguid", invGuid);
				jsonObjCommandArgs.put("pdguid", pdGuid);
				jsonObjCommand.put("Args", jsonObjCommandArgs);
			}
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			// The Header sits beside Command inside CommandCollection, not inside the command.
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {						
			//Request Payload Attribute Encrypt;
			String _encKey = "YOUR_AES_KEY_16B";
			// Payload is the JSON, AES-encrypted, then hex-encoded, then URL-encoded. Hex digits
			// pass through URLEncoder unchanged. If encryption throws, data stays null and is
			// still passed to sendDataHTTP.
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), _encKey)), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try 
				{
					ObjectMapper mapper = new ObjectMapper();						
					// Fields in the response that JsonResponse does not declare are ignored
					// instead of failing the whole parse.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				}
				catch (Exception e)	
				{
					jsonResponse = null;
					e.printStackTrace();
				}
			} else {
				jsonResponse = null;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/**
	 * Same request flow as getMobileWebPageResponseData, with scan and sales-quote arguments added
	 * to the GetMobileWebPageURL Args.
	 */
	public JsonResponse getQuickScanResponseDataSalesQuotes( String target,String methodName,String pageId,String optypeid,String invGuid,String pdGuid,String pdno,String isscan, String isSubUser, String subUserId,String SalesQuotes,String quoteId,String systemUserID){
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet =new JSONObject();		
		JSONObject jsonObjCommandArgs = new JSONObject();
		try {						
			String orgguid = DBAdapter.getORGGUID();
			String buguid = DBAdapter.getBUGUID();
			String loginid = DBAdapter.getLoginId();
			String encryptpwd = DBAdapter.getPassword();
			jsonObjCommand.put("Target",target);
			jsonObjCommand.put("Method",methodName);
			//API call for getmobilewebpageurl
			if(methodName.equalsIgnoreCase("GetMobileWebPageURL"))
			{
				jsonObjCommandArgs.put("loginid",loginid);
				jsonObjCommandArgs.put("encryptpwd", encryptpwd);
				jsonObjCommandArgs.put("pageid", pageId);
				jsonObjCommandArgs.put("optypeid", optypeid);
				jsonObjCommandArgs.put("orgguid",orgguid);
				jsonObjCommandArgs.put("buguid",buguid);
				jsonObjCommandArgs.put("invguid", invGuid);
				jsonObjCommandArgs.put("pdguid", pdGuid);	
				jsonObjCommandArgs.put("pdno", pdno);	
				jsonObjCommandArgs.put("isscan", isscan);
				jsonObjCommandArgs.put("OwnerUserGroupID", systemUserID);
				jsonObjCommandArgs.put("sqid", quoteId);
				// Sends the same org and BU values a second time under these names.
				jsonObjCommandArgs.put("organizationID", orgguid);
				jsonObjCommandArgs.put("businessUnitID", buguid);
				jsonObjCommandArgs.put("isSubUser", isSubUser);
				jsonObjCommandArgs.put("subUserId", subUserId);
				jsonObjCommand.put("Args", jsonObjCommandArgs);

			}
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {						
			//Request Payload Attribute Encrypt;
			String _encKey = "YOUR_AES_KEY_16B";
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), _encKey)), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try 
				{
					ObjectMapper mapper = new ObjectMapper();						
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				}
				catch (Exception e)	
				{
					jsonResponse = null;
					e.printStackTrace();
				}
			} else {
				jsonResponse = null;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;

	}

	/**
	 * Same request flow as getMobileWebPageResponseData, adding pdno and isscan to the
	 * GetMobileWebPageURL Args.
	 */
	public JsonResponse getQuickScanResponseData( String target,String methodName,String pageId,String optypeid,String invGuid,String pdGuid,String pdno,String isscan,String systemUserID){
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet =new JSONObject();		
		JSONObject jsonObjCommandArgs = new JSONObject();
		try {						
			String orgguid = DBAdapter.getORGGUID();
			String buguid = DBAdapter.getBUGUID();
			String loginid = DBAdapter.getLoginId();
			String encryptpwd = DBAdapter.getPassword();
			jsonObjCommand.put("Target",target);
			jsonObjCommand.put("Method",methodName);
			//API call for getmobilewebpageurl
			if(methodName.equalsIgnoreCase("GetMobileWebPageURL"))
			{
				jsonObjCommandArgs.put("loginid",loginid);
				jsonObjCommandArgs.put("encryptpwd", encryptpwd);
				jsonObjCommandArgs.put("pageid", pageId);
				jsonObjCommandArgs.put("optypeid", optypeid);
				jsonObjCommandArgs.put("orgguid",orgguid);
				jsonObjCommandArgs.put("buguid",buguid);
				jsonObjCommandArgs.put("invguid", invGuid);
				jsonObjCommandArgs.put("pdguid", pdGuid);
				jsonObjCommandArgs.put("pdno", pdno);	
				jsonObjCommandArgs.put("isscan", isscan);	
				jsonObjCommand.put("Args", jsonObjCommandArgs);
			}
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {						
			//Request Payload Attribute Encrypt;
			String _encKey = "YOUR_AES_KEY_16B";
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), _encKey)), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try 
				{
					ObjectMapper mapper = new ObjectMapper();						
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				}
				catch (Exception e)	
				{
					jsonResponse = null;
					e.printStackTrace();
				}
			} else {
				jsonResponse = null;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;

	}


	/**
	 * Overload of the method above that also sends transferOrderId as "toid".
	 */
	public JsonResponse getQuickScanResponseData( String target,String methodName,String pageId,String optypeid,String invGuid,String pdGuid,String pdno,String isscan,String transferOrderId,String systemUserID){
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet =new JSONObject();		
		JSONObject jsonObjCommandArgs = new JSONObject();
		try {						
			String orgguid = DBAdapter.getORGGUID();
			String buguid = DBAdapter.getBUGUID();
			String loginid = DBAdapter.getLoginId();
			String encryptpwd = DBAdapter.getPassword();
			jsonObjCommand.put("Target",target);
			jsonObjCommand.put("Method",methodName);
			//API call for getmobilewebpageurl
			if(methodName.equalsIgnoreCase("GetMobileWebPageURL"))
			{
				jsonObjCommandArgs.put("loginid",loginid);
				jsonObjCommandArgs.put("encryptpwd", encryptpwd);
				jsonObjCommandArgs.put("pageid", pageId);
				jsonObjCommandArgs.put("optypeid", optypeid);
				jsonObjCommandArgs.put("orgguid",orgguid);
				jsonObjCommandArgs.put("buguid",buguid);
				jsonObjCommandArgs.put("invguid", invGuid);
				jsonObjCommandArgs.put("pdguid", pdGuid);
				jsonObjCommandArgs.put("pdno", pdno);  
				jsonObjCommandArgs.put("isscan", isscan);
				jsonObjCommandArgs.put("toid", transferOrderId);   
				jsonObjCommand.put("Args", jsonObjCommandArgs);
			}
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {						
			//Request Payload Attribute Encrypt;
			String _encKey = "YOUR_AES_KEY_16B";
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), _encKey)), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try 
				{
					ObjectMapper mapper = new ObjectMapper();						
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				}
				catch (Exception e)	
				{
					jsonResponse = null;
					e.printStackTrace();
				}
			} else {
				jsonResponse = null;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;

	}




}
