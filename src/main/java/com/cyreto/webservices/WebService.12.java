package com.cyreto.webservices;

import android.content.Context;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds CommandCollection requests for the sync server, posts them through
 * ConnectionManger.sendDataHTTP and maps the reply onto JsonResponse with Jackson. Each call
 * returns null when the server gives no body or a body that cannot be parsed, and returns an empty
 * JsonResponse when sending throws.
 */
public class WebService {
	private static Context context;
	/**
	 * Prefix used only by getAllDeleteListFromServer. reqenc=true tells the server that req
	 * carries encrypted hex. The other methods inline the same prefix with reqenc=false and send
	 * plain JSON.
	 */
	private String requestDescription ="workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";
	
	/**
	 * Asks for deleted records of eight targets in one request, one GetDeletedList command each,
	 * all sharing the same ddate.
	 */
	public JsonResponse getAllDeleteListFromServer(String systemUserID){
		CommonMethods cm=new CommonMethods(context);
		String downloadDate="";
		JsonResponse jsonResponse=new JsonResponse();
		JSONArray jsonArrayCommand = new JSONArray();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		String orgGuid=DBAdapter.getORGGUID();
		String buguid=DBAdapter.getBUGUID(); 
		String methodName="GetDeletedList";
		ArrayList<String> arrayListTarget =new ArrayList<String>();
		arrayListTarget.add("Product");
		arrayListTarget.add("BusinessOrder");
		arrayListTarget.add("SalesOrder");
		arrayListTarget.add("InventoryItems");
		arrayListTarget.add("Category");
		arrayListTarget.add("Customer");
		arrayListTarget.add("Vendor");
		arrayListTarget.add("Payment");
		// The download type is matched case-insensitively for DownloadByLastdate but exactly for
		// DownloadBySpecificdate. For a null or unmatched type, ddate stays the empty string.
		if(cm.downloadType()!=null && cm.downloadType().equalsIgnoreCase("DownloadByLastdate")){
			downloadDate=cm.getminDownloadDate("");
			Log.i("WebService", " DownloadByLastdate*********"+downloadDate);
		}else if(cm.downloadType()!=null && cm.downloadType().equals("DownloadBySpecificdate")){
			downloadDate=cm.getDownloadBySpecificdate();
			Log.d("WebService","getDownloadBySpecificdate "+ downloadDate);
		}
		try {
			// Commands go into the array in list order, so the server receives them Product first
			// and Payment last.
			for(int i=0;i<arrayListTarget.size();i++){
				JSONObject jsonObj = new JSONObject();
				JSONObject jsonObjCommand = new JSONObject();
				// Category is the only target sent without buguid.
				if(arrayListTarget.get(i).equalsIgnoreCase("Category")){
					jsonObj.put("orgguid",orgGuid);				
					jsonObj.put("ddate",downloadDate);
				}else{
					jsonObj.put("orgguid",orgGuid);
					jsonObj.put("buguid",buguid);
					jsonObj.put("ddate",downloadDate);
				}
				jsonObjCommand.put("Target",arrayListTarget.get(i));
				jsonObjCommand.put("Method",methodName);
				jsonObjCommand.put("Args",jsonObj);
				jsonArrayCommand.put(jsonObjCommand);
			}
			
			jsonObjCommandCollection.put("Command",jsonArrayCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
			// toString(2) indents the log output. It can throw JSONException, so it stays inside
			// the try.
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = null;
		try {
			String encKey="YOUR_AES_KEY_16B";
			// The command JSON is AES-encrypted and hex-encoded before URL-encoding, which matches
			// reqenc=true in the prefix. If building the JSON failed above, whatever partial
			// object exists is still encrypted and sent.
			data=requestDescription+URLEncoder.encode("req", "UTF-8")+"="+URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(),encKey)), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// Three outcomes reach the caller. A parsed reply is returned as is. A null body or a
			// parse failure gives null. An exception from sending is only printed, so the empty
			// JsonResponse created at the start is returned. Callers must treat null and empty as
			// different cases.
			String jsonResponseString=ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString!=null){
				try {
					ObjectMapper mapper =new ObjectMapper();
					// Unknown fields in the reply are ignored. Without this, any extra server
					// field would make parsing throw and the method would return null.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse= mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else{
				jsonResponse=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}
	
	
	/**
	 * The addressGuid argument is sent as vguid. Command is a single object here, not the array
	 * used by the delete-list request.
	 */
	public JsonResponse deleteVendor(String addressGuid,String systemUserID) {
		JsonResponse jsonResponse=new JsonResponse();
		JSONObject jsonObjAddress = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {
			jsonObjAddress.put("vguid",addressGuid);
			jsonObjCommand.put("Target","Vendor");
			jsonObjCommand.put("Method","Delete");
			jsonObjCommand.put("Args",jsonObjAddress);
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = null;
		try {
			// reqenc=false: the plain command JSON is URL-encoded and sent without encryption.
			data="workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"+URLEncoder.encode("req", "UTF-8")+"="+URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String jsonResponseString=ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString!=null){
				try {
					ObjectMapper mapper =new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse= mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else{
				jsonResponse=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}
	/**
	 * Sends one Product TransferStock command. Quantity and note are passed through as strings,
	 * with no conversion or checking here.
	 */
	public JsonResponse syncStockTransfer(String pdGuid, String fromInvGuid,String toInvGuid,String transferQty,String notes,String systemUserID) {
		JsonResponse jsonResponse=new JsonResponse();
		JSONObject jsonObjAddress = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {
			jsonObjAddress.put("pdguid",pdGuid);
			jsonObjAddress.put("frominvguid",fromInvGuid);
			jsonObjAddress.put("toinvguid",toInvGuid);
			jsonObjAddress.put("transferqty",transferQty);
			jsonObjAddress.put("note",notes);
			jsonObjCommand.put("Target","Product");
			jsonObjCommand.put("Method","TransferStock");
			jsonObjCommand.put("Args",jsonObjAddress);
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
			Log.i("StockTransfer", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = null;
		try {
			data="workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"+URLEncoder.encode("req", "UTF-8")+"="+URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String jsonResponseString=ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString!=null){
				try {
					ObjectMapper mapper =new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse= mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else{
				jsonResponse=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
		
	}
	/**
	 * Sends one Product AdjustStock command. It is logged under the StockTransfer tag, so its log
	 * lines mix with those of syncStockTransfer.
	 */
	public JsonResponse syncStockAdjustment(String invitemguid,String adjusttype,String adjustedqty,String adjustmentreason,String note, String systemUserID){
		JsonResponse jsonResponse=new JsonResponse();
		JSONObject jsonObjAddress = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {
			jsonObjAddress.put("invitemguid",invitemguid);
			jsonObjAddress.put("adjusttype",adjusttype);
			jsonObjAddress.put("adjustedqty",adjustedqty);
			jsonObjAddress.put("adjustmentreason",adjustmentreason);
			jsonObjAddress.put("note",note);
			jsonObjCommand.put("Target","Product");
			jsonObjCommand.put("Method","AdjustStock");
			jsonObjCommand.put("Args",jsonObjAddress);
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
			Log.i("StockTransfer", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = null;
		try {
			data="workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"+URLEncoder.encode("req", "UTF-8")+"="+URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String jsonResponseString=ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString!=null){
				try {
					ObjectMapper mapper =new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse= mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else{
				jsonResponse=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
		
	}
	/**
	 * Saves one business order with exactly one line item, that item's single user transaction,
	 * and the vendor contact maps, all as one BusinessOrder Save_V1 command. rowDataLineItem,
	 * rowDataOrder and rowDataTransTable must not be null. A NullPointerException from them is not
	 * caught here and leaves the method.
	 */
	public JsonResponse syncPurchageOrder(String systemUserID,RowData rowDataLineItem,
			RowData rowDataOrder,RowData rowDataTransTable,ArrayList<RowData> arrayListBusinessOrderVendorContactMap){
		JsonResponse jsonResponse=new JsonResponse();
		JSONObject jsonObjPurchageOrderLineItemUsertrans = new JSONObject();
		JSONObject jsonObjPurchageOrderLineItems = new JSONObject();
		JSONObject jsonObjPurchageOrderLineItem = new JSONObject();
		JSONObject jsonObjPurchageOrderBusinessOrderVendorContactMap = new JSONObject();
		JSONArray jsonArrayObjPurchageOrderBusinessOrderVendorContactMap = new JSONArray();
		JSONObject jsonObjPurchageOrder = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {
			jsonObjPurchageOrderLineItemUsertrans.put("bolutguid",rowDataTransTable.getmR1C9());// guid for each transaction that occurs around a BOLineItem
			jsonObjPurchageOrderLineItemUsertrans.put("transqtyordered",rowDataTransTable.getmR1C2());
			jsonObjPurchageOrderLineItemUsertrans.put("transqtycancel",rowDataTransTable.getmR1C8());
			jsonObjPurchageOrderLineItemUsertrans.put("transqtyfulfill",rowDataTransTable.getmR1C3());
			jsonObjPurchageOrderLineItemUsertrans.put("transunitpurpriceonorder",rowDataTransTable.getmR1C4());
			jsonObjPurchageOrderLineItemUsertrans.put("transunitpurpriceonfulfill",rowDataTransTable.getmR1C5());
			jsonObjPurchageOrderLineItemUsertrans.put("transtotpurpriceonorder",rowDataTransTable.getmR1C6());
			jsonObjPurchageOrderLineItemUsertrans.put("transtotpurpriceonfulfill",rowDataTransTable.getmR1C7());
			jsonObjPurchageOrderLineItemUsertrans.put("ddate",rowDataTransTable.getmR1C11());
			jsonObjPurchageOrderLineItem.put("bolineitemguid",rowDataLineItem.getmR1C1());
			jsonObjPurchageOrderLineItem.put("usrbolineitemid",rowDataLineItem.getmR1C2());
			jsonObjPurchageOrderLineItem.put("bolutguid",rowDataLineItem.getmR1C23());
			jsonObjPurchageOrderLineItem.put("boguid",rowDataLineItem.getmR1C3());
			jsonObjPurchageOrderLineItem.put("productguid",rowDataLineItem.getmR1C4());
			jsonObjPurchageOrderLineItem.put("transunitguid",rowDataLineItem.getmR1C5());
			jsonObjPurchageOrderLineItem.put("cfactorfromtransunit",rowDataLineItem.getmR1C6());
			jsonObjPurchageOrderLineItem.put("unitguid",rowDataLineItem.getmR1C7());
			jsonObjPurchageOrderLineItem.put("currid",rowDataLineItem.getmR1C8());
			jsonObjPurchageOrderLineItem.put("curritmstatusid",rowDataLineItem.getmR1C9());
			jsonObjPurchageOrderLineItem.put("qtyordered",rowDataLineItem.getmR1C10());
			jsonObjPurchageOrderLineItem.put("qtycancel",rowDataLineItem.getmR1C11());
			jsonObjPurchageOrderLineItem.put("qtyfulfill",rowDataLineItem.getmR1C12());
			jsonObjPurchageOrderLineItem.put("reqdeliveryon",rowDataLineItem.getmR1C13());
			jsonObjPurchageOrderLineItem.put("isfulfill",rowDataLineItem.getmR1C14());
			jsonObjPurchageOrderLineItem.put("orderfulfillon",rowDataLineItem.getmR1C15());
			jsonObjPurchageOrderLineItem.put("unitpurpriceonorder",rowDataLineItem.getmR1C16());
			jsonObjPurchageOrderLineItem.put("unitpurpriceonfulfill",rowDataLineItem.getmR1C17());
			jsonObjPurchageOrderLineItem.put("totpurpriceonorder",rowDataLineItem.getmR1C18());
			jsonObjPurchageOrderLineItem.put("totpurpriceonfulfill",rowDataLineItem.getmR1C19());
			jsonObjPurchageOrderLineItem.put("orderitemnote",rowDataLineItem.getmR1C20());
			jsonObjPurchageOrderLineItem.put("shipcontactname",rowDataLineItem.getmR1C21());
			jsonObjPurchageOrderLineItem.put("shipaddrguid",rowDataLineItem.getmR1C22());
			jsonObjPurchageOrderLineItem.put("ddate",rowDataLineItem.getmR1C25());
			
			jsonObjPurchageOrderLineItem.put("bolineitemusertrans",jsonObjPurchageOrderLineItemUsertrans);
			// bolineitems wraps a single bolineitem object, not an array, so only one line item is
			// sent per call.
			jsonObjPurchageOrderLineItems.put("bolineitem",jsonObjPurchageOrderLineItem);
			
			// A null or empty list still produces the vendorcontactmap key, holding an empty
			// array.
			if(arrayListBusinessOrderVendorContactMap!=null && arrayListBusinessOrderVendorContactMap.size()>0){
				for(int i=0;i<arrayListBusinessOrderVendorContactMap.size();i++){
					JSONObject jsonObjPurchageOrderBusinessOrderVendorContact = new JSONObject();
					// Each map row contributes its columns 2, 5 and 6 as bovcmguid, cguid and
					// ddate.
					Log.i("WebService", "bovcmguid &&&&&"+arrayListBusinessOrderVendorContactMap.get(i).getmR1C2());
					Log.i("WebService", "cguid &&&&&"+arrayListBusinessOrderVendorContactMap.get(i).getmR1C5());
					jsonObjPurchageOrderBusinessOrderVendorContact.put("bovcmguid",arrayListBusinessOrderVendorContactMap.get(i).getmR1C2());
					jsonObjPurchageOrderBusinessOrderVendorContact.put("cguid",arrayListBusinessOrderVendorContactMap.get(i).getmR1C5());
					jsonObjPurchageOrderBusinessOrderVendorContact.put("ddate",arrayListBusinessOrderVendorContactMap.get(i).getmR1C6());
					jsonArrayObjPurchageOrderBusinessOrderVendorContactMap.put(jsonObjPurchageOrderBusinessOrderVendorContact);
				}
			}
			// The resulting nesting is vendorcontactmaps → vendorcontactmap → array of contact
			// entries.
			jsonObjPurchageOrderBusinessOrderVendorContactMap.put("vendorcontactmap",jsonArrayObjPurchageOrderBusinessOrderVendorContactMap);
			
			jsonObjPurchageOrder.put("boguid",rowDataOrder.getmR1C1());
			jsonObjPurchageOrder.put("userboid",rowDataOrder.getmR1C2());
			jsonObjPurchageOrder.put("orgguid",rowDataOrder.getmR1C3());
			jsonObjPurchageOrder.put("buguid",rowDataOrder.getmR1C4());
			jsonObjPurchageOrder.put("invguid",rowDataOrder.getmR1C33());
			jsonObjPurchageOrder.put("orderno",rowDataOrder.getmR1C5());
			jsonObjPurchageOrder.put("prioritycode",rowDataOrder.getmR1C6());
			jsonObjPurchageOrder.put("currorderstatusid",rowDataOrder.getmR1C7());
			jsonObjPurchageOrder.put("ordernote",rowDataOrder.getmR1C8());
			jsonObjPurchageOrder.put("currid",rowDataOrder.getmR1C9());
			jsonObjPurchageOrder.put("totalorderamount",rowDataOrder.getmR1C10());
			jsonObjPurchageOrder.put("fulfillamt",rowDataOrder.getmR1C11());
			jsonObjPurchageOrder.put("totfulfillamt",rowDataOrder.getmR1C12());
			jsonObjPurchageOrder.put("totdiscountamt",rowDataOrder.getmR1C13());
			jsonObjPurchageOrder.put("discountpercent",rowDataOrder.getmR1C14());
			jsonObjPurchageOrder.put("totdeliveryfee",rowDataOrder.getmR1C15());
			jsonObjPurchageOrder.put("totsaletax",rowDataOrder.getmR1C16());
			jsonObjPurchageOrder.put("totsertax",rowDataOrder.getmR1C17());
			jsonObjPurchageOrder.put("othrtax",rowDataOrder.getmR1C18());
			jsonObjPurchageOrder.put("othrtaxlbl",rowDataOrder.getmR1C19());
			jsonObjPurchageOrder.put("tottax",rowDataOrder.getmR1C20());
			jsonObjPurchageOrder.put("vendorguid",rowDataOrder.getmR1C21());
			jsonObjPurchageOrder.put("billaddrguid",rowDataOrder.getmR1C22());
			jsonObjPurchageOrder.put("shipaddrguid",rowDataOrder.getmR1C23());
			jsonObjPurchageOrder.put("orderon",rowDataOrder.getmR1C24());
			jsonObjPurchageOrder.put("reqdeliveryon",rowDataOrder.getmR1C25());
			jsonObjPurchageOrder.put("isorderclosed",rowDataOrder.getmR1C26());
			jsonObjPurchageOrder.put("ordercloseon",rowDataOrder.getmR1C27());
			jsonObjPurchageOrder.put("saletaxpercent",rowDataOrder.getmR1C28());
			jsonObjPurchageOrder.put("sertaxpercent",rowDataOrder.getmR1C29());
			jsonObjPurchageOrder.put("othrtaxpercent",rowDataOrder.getmR1C30());
			jsonObjPurchageOrder.put("ddate",rowDataOrder.getmR1C32());
			jsonObjPurchageOrder.put("invnum",rowDataOrder.getmR1C35());
			jsonObjPurchageOrder.put("refnum",rowDataOrder.getmR1C36());
			// skipconflict is added only when column 31 is "2". Column 31 must be non-null, or
			// equalsIgnoreCase throws outside the JSONException catch.
			if(rowDataOrder.getmR1C31().equalsIgnoreCase("2")){
				jsonObjPurchageOrder.put("skipconflict",rowDataOrder.getmR1C32());
			}
			
			// Child objects are attached after all order fields, so they appear under the same
			// Args object as the order header.
			jsonObjPurchageOrder.put("bolineitems",jsonObjPurchageOrderLineItems);
			jsonObjPurchageOrder.put("vendorcontactmaps",jsonObjPurchageOrderBusinessOrderVendorContactMap);
			jsonObjCommand.put("Target","BusinessOrder");
			jsonObjCommand.put("Method","Save_V1");
			jsonObjCommand.put("Args",jsonObjPurchageOrder);
			jsonObjCommandCollection.put("Command",jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = null;
		try {
			data="workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"+URLEncoder.encode("req", "UTF-8")+"="+URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String jsonResponseString=ConnectionManger.sendDataHTTP(data);
			if(jsonResponseString!=null){
				try {
					ObjectMapper mapper =new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse= mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else{
				jsonResponse=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
		
	}
}
